package com.obroren.web.zoning.fabric;

import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;

import java.rmi.server.UID;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class ZoneInfo extends SWInfo implements ZoneConstants {

	private ZoningComponentList infoLists [] = null;
    private String maxCfgBufferSize = null;
    private Configuration enabledCFG = null;
    private Configuration cfgToBeEnabled = null;


//vectors for temporary storage in between stages.
    private Vector tmpAlias = null, tmpZones = null, tmpFAs = null, tmpQLs = null, tmpCfgs = null,
        tmpTICfgs = null, tmpTIZones = null;

//TI set related consts.
    private final String TIZONE_CFG_NAME = "t_r_a_f_f_i_c_i_s_o_c__fg";
    public static final String SPCL_TIZONE_NAME = "t_r_a_f_f_i_c_i_s_o_prop__zn";
    private HashMap tiMap = null;


    private long lastZoneChangeTimeStamp = -1;

    private String fabricName = null;
    private String adName = null;
    private String zoneDBName = null;
    private String uniqueZoneIdentifier  = null;
    private String uuid = null;
    public static String message = "Zone, Zone Config, and Zone Alias names cannot start with the following reserved prefixes: \n "
             + "\"red_0917\",\"red_1109\",\"red_______base\", \"r_e_d_i_r_c__fg\", \"msfr_zn_\", \"msfr_cfg_\" ,\n "
             + "\"m_u_l_t_i_r_e_d_i_r__cfg\","
             + "\"t_r_a_f_f_i_c_i_s_o_prop__zn\",\"t_r_a_f_f_i_c_i_s_o_c__fg\" or \"d__efault__\". \n" +" Please try a different name prefix.";

    private StringBuffer gZoneInfoHtmlPrefix = null;
    private StringBuffer gZoneInfoHtmlSuffix = null;

//indexes into infoLists.
    private static final int CFG_LIST = 0;
    private static final int ZONE_LIST = 1;
    private static final int ALIAS_LIST = 2;
    private static final int QLP_LIST = 3;
    private static final int IPO_LIST = 4;
    private static final int TICFG_LIST = 5;
    private static final int TIZONE_LIST = 6;

	private void formUniqueZoneDBIdentifier () {
		this.uniqueZoneIdentifier =
							adName+";"+fabricName+";"+zoneDBName+(uuid==null? "": ";"+uuid );
	}
    
    public ZoneInfo(String fabricName, String adName, String zoneDB, String uuid) {
    	this.infoLists = new ZoningComponentList[7];
    	this.fabricName = (fabricName == null) ? "defaultFabric": fabricName;
    	this.adName = (adName == null) ? "defaultAD": adName;
    	this.zoneDBName = (zoneDB == null) ? "defaultZoneDB": zoneDB;
    	this.uuid = uuid;
    	formUniqueZoneDBIdentifier ();
        this.tmpAlias = new Vector();
        this.tmpZones = new Vector();
        this.tmpFAs = new Vector();
        this.tmpQLs = new Vector();
        this.tmpCfgs = new Vector();
        this.tmpTICfgs = new Vector();
        this.tmpTIZones = new Vector();
        this.tiMap = new HashMap();

        infoLists[CFG_LIST] = new ZoningComponentList("Configuration");
        infoLists[ZONE_LIST] = new ZoningComponentList("Zones");
        infoLists[ALIAS_LIST] = new ZoningComponentList("Aliases");
        infoLists[QLP_LIST] = new ZoningComponentList("Quick Loops");
        infoLists[IPO_LIST] = new ZoningComponentList("FA Zones");
        infoLists[TICFG_LIST] = new ZoningComponentList("TI Config");
        infoLists[TIZONE_LIST] = new ZoningComponentList("TI Zones");
    }

    public ZoneInfo() {
    	this(null, null, null, null);
    }

    public ZoneInfo(String zoneDB) {
        this(null, null, zoneDB, null);
    }
//use this contructor when ever you use multiple zones DBs.
    public ZoneInfo(String fabricName, String adName, String zoneDB) {
//generate a unique id to append to the zoneDB name.
    	this (fabricName, adName, zoneDB, new UID().toString());
    }
    @Override
    protected void clear(){

        for (int j, i = 0; i < infoLists.length; i++) {

            Object [] objArray = infoLists[i].toArray();

            ZoningElement currElement = null;

            for (j = 0; j < objArray.length; j++) {
                // remove logical parents

                currElement = (ZoningElement) objArray[j];
                currElement.removeAll();
            }

            infoLists[i].clear();
        }

//remove all tmp buffers
        tmpAlias.clear();
        tmpZones.clear();
        tmpFAs.clear();
        tmpQLs.clear();
        tmpCfgs.clear();
        tmpTICfgs.clear();
        tmpTIZones.clear();

        enabledCFG = cfgToBeEnabled = null;
    }
//returns the zone data between the "--BEGIN ZONE INFO" and "--END ZONE INFO" markers.
    public static String getRawZoneDataFromHtml(String zoneHtml){

	String zoneData = ParseHelper.getTextBetween(zoneHtml,"--BEGIN ZONE INFO","--END ZONE INFO");
	return zoneData;
    }
        public static String getStringAfterExtractingSize(String zoneDataStr, boolean all) {
        String strones = "";
        int pos;
        pos = zoneDataStr.lastIndexOf(0x05);
        if (pos != -1) {
            strones = zoneDataStr.substring(0, pos).trim();
        }
        return strones;
    }

    public static String getEnabledCfgFrom(String zoneDataStr){

	String delimitedData = null;
	String cfgName = "";
	delimitedData = getRawZoneDataFromHtml(zoneDataStr);

	int pos = delimitedData.indexOf(0x07);
	if(pos != -1) {
	    int start = pos;
	    int end = 0;	    

	    end = delimitedData.indexOf(' ',start);

            if(end != -1){

		cfgName = delimitedData.substring(start,end).trim();
	    }
	}
	return cfgName;
    }


    public String setRawZoneDataFromHtml(String zoneHtml){
	String zoneData = "";

	try{
	    zoneData = getRawZoneDataFromHtml(zoneHtml);
	}catch(Exception e){
	    throw new IllegalArgumentException("Missing or malformed zone info section", e);
	}
	this.clear();
	setRawData(zoneData);
	return zoneData;
    }

    @Override
    public void parseData(String zoneHtml){

	String zoneData = "";
	try{
//setRawZoneDataFromHtml takes care of resetting the zone info object.
            zoneData =setRawZoneDataFromHtml(zoneHtml);

	} catch(Exception e){
	    throw new IllegalArgumentException("Missing or malformed zone info section", e);
	}

        this.parseZoneInfo(zoneData);

	 //extract the last time stamp from the html.
        try {
            zoneData = ParseHelper.getTextBetween(zoneHtml,
                    "--BEGIN ZONE CHANGE", "--END ZONE CHANGE");

            if (zoneData != null) {
                lastZoneChangeTimeStamp = parseZoneChangeData(zoneData);
                gZoneInfoHtmlPrefix = null;
            }

        } catch(IllegalArgumentException e){
		//means zone change info does not return any thing. ignore this as we can
		//default it to -1.

	}
    }

//this function gets the lastzonetimechange timestamp in long.
// if it finds any error it returns -1.

    protected long parseZoneChangeData(String strData) {
        long output = -1;
        StringTokenizer strParser = new StringTokenizer(strData, "\r\n\t");

        while (strParser.hasMoreTokens()) {
            String strToken = strParser.nextToken();
            // skip lines other than LastZoneChangeTime.

            if (strToken.indexOf("LastZoneChangeTime") == -1) {
                continue;
            }
            strToken = strToken.substring(Math.min(strToken.indexOf("LastZoneChangeTime") + "LastZoneChangeTime".length() + 1, strToken.length()));

            try {
                output = new Long(strToken.trim()).longValue();
            } catch (NumberFormatException e) {
                output = -1;
            }



        }
        return output;
    }

    protected void setZoneTimeStamp(long time){
	this.lastZoneChangeTimeStamp = time;
	gZoneInfoHtmlPrefix = null;
    }

    protected long getZoneTimeStamp(){
	return this.lastZoneChangeTimeStamp;
    }
	
    private void parseZoneInfo(String zoneData){
	  int pos = 0;
	  StringTokenizer strParser = new StringTokenizer(zoneData, "\r\n\t");

	  String strToken = null;
	  String enabledCfgStr = null;

	  while(strParser.hasMoreTokens()) {

	    strToken = strParser.nextToken();

	    pos = strToken.charAt(0);

	    // skip html tag lines and empty tokens.
            if ((pos == '<') || (strToken.equals(""))) {
                continue;
            }

	    pos = 0;

	    String tmp = null;
	    char ch;

//tokenize on the control delimiters, returning the delimiters as tokens too.
	    StringTokenizer params = new StringTokenizer(strToken, "\u0001\u0002\u0003\u0004\u0005\u0006\u0007", true);

	    while(params.hasMoreTokens()) {

	      tmp = params.nextToken();

	      ch = tmp.charAt(0);

	      // test condition to see if control delimiter string
		  // probably we need to throw an exception instead of the following check.

			if(!((ch >= '\u0001') && (ch <= '\u0007'))) {
				continue;
			}

	      tmp = params.nextToken();

	      switch(ch) {

              case '\u0001':
                  tmp = tmp.trim();
                  if (tmp.startsWith(TIZONE_CFG_NAME)) {
                      ticfgFromString(tmp);
                      tmpTICfgs.addElement(tmp);
                  } else {

                      tmpCfgs.addElement(tmp);
                  }

                  break;

	      case '\u0002':
                      tmp = tmp.trim();

                      if (verifyIfTIZone(tmp)) {
                          tmpTIZones.addElement(tmp);
                      } else {
                          tmpZones.addElement(tmp);
                      }

                      break;

	      case '\u0003':
			tmp = tmp.trim();

			tmpAlias.addElement(tmp);

			tmp = null;

			break;

	      case '\u0004':

			tmpQLs.addElement(tmp.trim());

			tmp = null;

			break;

	      case '\u0006':

			tmpFAs.addElement(tmp.trim());

			tmp = null;

			break;

		  case '\u0007':

			enabledCfgStr = tmp.substring (0, tmp.indexOf(" ")).trim();

			tmp = null;

			break;


	      case '\u0005':
              maxCfgBufferSize = tmp.trim();

			tmp = null;

			break;

             default:
                 throw new IllegalArgumentException("Invalid delimiter in Zone info String");

	      }
	    }
	  }

//free up the vector used to form all the objects.
	  parseAliases(tmpAlias);
	  tmpAlias.clear();

	  parseQuickLoops(tmpQLs);
	  tmpQLs.clear();

	  parseIpos(tmpFAs);
	  tmpFAs.clear();

	  parseZones(tmpZones);
	  tmpZones.clear();

      parseTIZones(tmpTIZones);
	  tmpTIZones.clear();

	  parseCfgs(tmpCfgs);
	  tmpCfgs.clear();

      parseTICfgs(tmpTICfgs);
      tmpTICfgs.clear();

	  if (enabledCfgStr != null) {
              enabledCFG = (Configuration)infoLists[CFG_LIST].get(enabledCfgStr);
	  }

// the default config is not in the config list, so create it here.
      if ("d__efault__Cfg".equalsIgnoreCase(enabledCfgStr))
          enabledCFG = new Configuration("d__efault__Cfg");
  }
  private void parseQuickLoops(Vector gcfgset){
	Iterator ql_iterator=gcfgset.iterator();
	  while(ql_iterator.hasNext()){
	    String qlStr = (String) ql_iterator.next();
	    QuickLoop qL=quickLoopFromString(qlStr);
            infoLists[QLP_LIST].put(qL.toString(),qL);
	}
  }

  private void parseAliases(Vector aliases){

	  Iterator iterator = aliases.iterator();

		while(iterator.hasNext()) {

		  	String aliasName = (String) iterator.next();

			Alias alias = Alias.fromString(this.uniqueZoneIdentifier, aliasName);

                        infoLists[ALIAS_LIST].put(alias.toString(), alias);
		}

   }

  private void parseZones(Vector zones){

	  Iterator iterator = zones.iterator();

		while(iterator.hasNext()) {

		  	String zoneName = (String) iterator.next();
			ZoneFactory factory = ZoneFactory.getInstance(this.uniqueZoneIdentifier);

			Zone zone = factory.fromString(zoneName);

			factory = null;

                      infoLists[ZONE_LIST].put(zone.toString(), zone);
		}
   }

  private void parseTIZones(Vector zones){

	  Iterator iterator = zones.iterator();

	  while(iterator.hasNext()) {

	      String zoneName = (String) iterator.next();
	      ZoneFactory factory = ZoneFactory.getInstance(this.uniqueZoneIdentifier);

	      Zone zone = factory.fromString(zoneName);

	      factory = null;

	      infoLists[TIZONE_LIST].put(zone.toString(), zone);
	  }
  }
    private void parseCfgs(Vector cfgs){

	  Iterator iterator = cfgs.iterator();

	  while(iterator.hasNext()) {

	    String cfgName = (String) iterator.next();

	    Configuration cfg = cfgFromString(cfgName);

            infoLists[CFG_LIST].put(cfg.toString(), cfg);

	  }
   }

    private void parseTICfgs(Vector tiCfgs){

	  Iterator iterator = tiCfgs.iterator();

	  while(iterator.hasNext()) {

	      String cfgName = (String) iterator.next();

	      Configuration tiCfg = ticfgFromString(cfgName);

	      infoLists[TICFG_LIST].put(tiCfg.toString(), tiCfg);
	  }
    }

  private void parseIpos(Vector ipos){

	  Iterator iterator = ipos.iterator();

	  while(iterator.hasNext()) {

	    String ipoName = (String) iterator.next();

	    Zone ipo = faZoneFromString(ipoName);

            infoLists[IPO_LIST].put(ipo.toString(), ipo);

	  }
    }

    private boolean verifyIfTIZone(String zoneName) {
        boolean isTIZone = false;
        //actual name specification terminates with the first space.

        int pos = zoneName.indexOf(" ");
        if (pos != -1) {
            String actualZName = zoneName.substring(0, pos).trim();
            Object content = tiMap.get(actualZName);
            if (content != null) {
                isTIZone = true;
            }
            if (SPCL_TIZONE_NAME.equalsIgnoreCase(actualZName)) {
                tiMap.put(actualZName, new Zone(actualZName));
                isTIZone = true;
            }

        }

        return isTIZone;
    }

  private Configuration cfgFromString(String cfgName){

	 int pos = cfgName.indexOf(" ");
	 if(pos == -1){

	   Configuration cfg = new Configuration(cfgName);
	   cfgName = null;
	   return cfg;

	 }

	 String name = cfgName.substring(0, pos);

	 Configuration cfg = new Configuration(name);
	 name = null;

	 cfgName = cfgName.substring(pos).trim();

	 StringTokenizer strParser = new StringTokenizer(cfgName, ";");

	 Zone foo = null;

         Zone zne = null;
         FabricAssistZone faZne = null;
         QuickLoop qlp = null;
	 while(strParser.hasMoreTokens()) {

	   String zoneName = strParser.nextToken();

	   zne = (Zone)infoLists[ZONE_LIST].get(zoneName);

	   if(zne != null) {
	     cfg.addMember(zne);
	     zne.addLogicalParent(cfg);
	   }

	   faZne = (FabricAssistZone)infoLists[IPO_LIST].get(zoneName);

	   if(faZne != null) {
	     cfg.addMember(faZne);
	     faZne.addLogicalParent(cfg);
	   }

	   qlp = (QuickLoop)infoLists[QLP_LIST].get(zoneName);

	   if(qlp != null) {
	     cfg.addMember(qlp);
	     qlp.addLogicalParent(cfg);
	   }

	   if(zne == null && faZne == null && qlp == null){
		 foo = new Zone(zoneName);
		 cfg.addMember(foo);
		 foo.addLogicalParent(cfg);
	   }

         zne = null;
         faZne = null;
         qlp = null;
       }
       cfgName = null;
       return cfg;
     }

    private Configuration ticfgFromString(String tiCfgName) {
        int pos = tiCfgName.indexOf(" ");
        if (pos == -1) {
            Configuration cfg = new Configuration(tiCfgName);
            tiCfgName = null;
            return cfg;
        }

        String name = tiCfgName.substring(0, pos);

        Configuration tiCfg = new Configuration(name);
        name = null;

        tiCfgName = tiCfgName.substring(pos).trim();

        StringTokenizer strParser = new StringTokenizer(tiCfgName, ";");

        while (strParser.hasMoreTokens()) {

            String zoneName = strParser.nextToken();

            Zone zne = (Zone) tiMap.get(zoneName);

            if (zne == null) {
                zne = new Zone(zoneName);
                tiMap.put(zoneName, zne);
            }

            tiCfg.addMember(zne);
            zne.addLogicalParent(tiCfg);
        }

        return tiCfg;
    }


  private FabricAssistZone faZoneFromString(String zoneName){

	 int pos = zoneName.indexOf(" ");

	 if(pos == -1){

	   FabricAssistZone zne = new FabricAssistZone(zoneName);

	   zoneName = null;

	   return zne;
	 }

	 String name = zoneName.substring(0, pos);
	 FabricAssistZone zne = new FabricAssistZone(name);

         
         String members = zoneName.substring(pos).trim();
         zoneName = members;

	 StringTokenizer strParser = new StringTokenizer(zoneName, ";");

	 while(strParser.hasMoreTokens()) {

	   String memberString = strParser.nextToken();


	  //what if the host is defined with a name? NOT YET HANDLED

	  if(memberString.indexOf("{") != -1) {

	    FAHost host = FAHost.fromString(memberString);
            zne.addFAHost(host);

	  } else if(memberString.indexOf("(") != -1) {
		  //is Lun.
          zne.addMember(Lun.fromString(memberString));

	  }
          else if (memberString.indexOf("[") != -1) {

          zne.addMember(ALPA.fromString(uniqueZoneIdentifier, memberString));

          }
          else if (memberString.indexOf(",") != -1) {
	      //is ZonePort
              zne.addMember(ZonePort.fromString(uniqueZoneIdentifier, memberString + ", "));

          }

          else if (memberString.indexOf(":") != -1) {

//is wwn
              zne.addMember(WWN.fromString(uniqueZoneIdentifier, memberString));

          }
	  else {

	      Alias al = (Alias) AliasFactory.getInstance(uniqueZoneIdentifier).get(memberString);

	      if(al == null) {
		al = Alias.fromString(this.uniqueZoneIdentifier, memberString);
	      }

	      zne.addMember(al);
	      al.addLogicalParent(zne);
	      al = null;
	    }
	}
       return zne;
     }



  public QuickLoop quickLoopFromString(String quickLoopString){

	 int pos = quickLoopString.indexOf(" ");
	 if(pos == -1){

	   QuickLoop qloop = new QuickLoop(quickLoopString);
	   quickLoopString = null;
	   return qloop;

	 }

	 String name = quickLoopString.substring(0, pos);
	 QuickLoop qloop = new QuickLoop(name);

	 name = null;

	 quickLoopString = quickLoopString.substring(pos).trim();

	 StringTokenizer strParser = new StringTokenizer(quickLoopString, ";");


	 while(strParser.hasMoreTokens()){

	  String memberString = strParser.nextToken();

          //what if the host is defined with a name? NOT YET HANDLED

	  if(memberString.indexOf(":") > 0){
			WWN wwn = WWNFactory.getInstance().createWWN(memberString);


			if (wwn == null){

                qloop.addMember(new WWN(memberString.toLowerCase()));
			}
			else{
				if (Fabric.getInstance() != null){
					if (Fabric.getInstance().WWNToSwitch(wwn) == null)
                        qloop.addMember(new WWN(memberString.toLowerCase()));

					else
						qloop.addMember(Fabric.getInstance().WWNToSwitch(wwn));
				}
				else
					qloop.addMember(new WWN(memberString.toLowerCase()));
			}

	  } else{

         Alias al = (Alias) AliasFactory.getInstance(uniqueZoneIdentifier).get(memberString);

	      if(al == null) {
		  al = Alias.fromString(uniqueZoneIdentifier, memberString);
	      }

	      qloop.addMember(al);

	    }
	}
        return qloop;
   }
//*******************LOGICAL OPERATIONS********************//

    /**
     *
     * Gets Alias Array.
     *
     * @return object
     */

  public Object[] getAliasArray(){

	  Object [] aliases = infoLists[ALIAS_LIST].toArray();

// strip the parenthesized suffix from the alias names.
   for (int i = 0; i < aliases.length; i++) {
       Alias alias = (Alias) aliases[i];
       String name = alias.name;


       if (name.contains("(")) {
	alias.name = name.substring(0, name.indexOf("("));

       }

       aliases[i] = alias;

   }

	  return aliases;
	 }

    /**
     *
     * Creates an alias.
     *
     * @param aliasName string
     * @return the created alias
     */
  public Alias createAlias(String aliasName){

// reserved prefixes are rejected
    if((isMSFRZone(aliasName)) ||(isFRZone(aliasName)) || isMSFRCfg(aliasName) || (isFRZoneCfg(aliasName)) || (isMSFRMasterConfig(aliasName))||(isTIReservedCfg(aliasName))){
     JOptionPane.showMessageDialog(null, message,"Zone Creation", JOptionPane.ERROR_MESSAGE);
     return null;
    }

	Alias alias = Alias.fromString(uniqueZoneIdentifier, aliasName);

        infoLists[ALIAS_LIST].put(aliasName, alias);

	return alias;

      }

    /**
     *
     * Finds an alias.
     *
     * @param aliasName string
     * @return object
     */

  public Alias findAlias(String aliasName){
	return (Alias)infoLists[ALIAS_LIST].get(aliasName);
    }

    /**
     *
     * Renames an alias.
     *
     * @param alias the old alias
     * @param newName string
     */

  public void renameAlias(Alias alias, String newName){
        String oldStr = alias.toString();
      if((isMSFRZone(newName)) ||(isFRZone(newName)) || isMSFRCfg(newName) || (isFRZoneCfg(newName)) || (isMSFRMasterConfig(newName))||(isTIReservedCfg(newName))) {
          JOptionPane.showMessageDialog(null, message,"Zone Creation", JOptionPane.ERROR_MESSAGE);
          return ;
      }

	Alias al = (Alias)infoLists[ALIAS_LIST].remove(alias);

	if(null != al){
	  al.rename(newName);

          infoLists[ALIAS_LIST].put(newName, al);
         AliasFactory.getInstance(uniqueZoneIdentifier).remove(oldStr);
         AliasFactory.getInstance(uniqueZoneIdentifier).put(newName, al);
	}
   }

    /**
     *
     * Removes an alias.
     *
     * @param alias the one to be removed
     */
public void removeAlias(Alias alias){
    infoLists[ALIAS_LIST].remove(alias);
	Iterator iterator = infoLists[ZONE_LIST].iterator();

	while(iterator.hasNext()) {

	  ((Zone) iterator.next()).removeMember(alias);
	}

	iterator = infoLists[IPO_LIST].iterator();

	while(iterator.hasNext()) {

	  ((Zone) iterator.next()).removeMember(alias);
	}

	iterator = infoLists[QLP_LIST].iterator();

	while(iterator.hasNext()) {

	  ((QuickLoop) iterator.next()).removeMember(alias);
	}

      String aliaName = alias.toString();
    AliasFactory.getInstance(uniqueZoneIdentifier).remove(aliaName);
     
  }

    /**
     *
     * Finds a quick loop.
     *
     * @param quickLoopName string
     * @return object
     */
public QuickLoop findQuickLoop(String quickLoopName){
	return (QuickLoop)infoLists[QLP_LIST].get(quickLoopName);
   }

    /**
     *
     * Gets quick loop array.
     *
     * @return object
     */
public Object[] getQLArray(){
        return infoLists[QLP_LIST].toArray();
}

  /**
     *
     * Creates a quick loop.
     *
     * @param quickLoopName
     */

public QuickLoop createQuickLoop(String quickLoopName){

	QuickLoop qloop = new QuickLoop(quickLoopName);

        infoLists[QLP_LIST].put(quickLoopName, qloop);

	return qloop;
   }

/*    *
     *
     * Renames a quick loop.
     *
     * @param qloop Quick Loop
     * @param newName string
     */

public void renameQuickLoop(QuickLoop qloop, String newName){

	QuickLoop ql = (QuickLoop) infoLists[QLP_LIST].remove(qloop);

	if(null != ql){

	  ql.rename(newName);

          infoLists[QLP_LIST].put(newName, ql);
	}
   }

    /**
     *
     * Removes a quick loop.
     *
     * @param qloop Quick Loop
     */

public void removeQuickLoop(QuickLoop qloop){


	QuickLoop ql = (QuickLoop) infoLists[QLP_LIST].remove(qloop);

	Iterator iterator = infoLists[CFG_LIST].iterator();

	while(iterator.hasNext()){

	  ((Configuration) iterator.next()).removeMember(ql);
	}


	iterator = infoLists[ZONE_LIST].iterator();

	while(iterator.hasNext()){

	  ((Zone) iterator.next()).removeMember(ql);
	}

	iterator = infoLists[IPO_LIST].iterator();

	while(iterator.hasNext()){

	  ((Zone) iterator.next()).removeMember(ql);
	}

	iterator = infoLists[ALIAS_LIST].iterator();

	while(iterator.hasNext()){

	  ((Alias) iterator.next()).removeMember(ql);

   }
}
    /**
     *
     * Gets zone array.
     *
     * @return object
     */

public Object[] getZoneArray(){
  Object []zones = infoLists[ZONE_LIST].toArray();

   // strip the parenthesized suffix from the zone names.
   for (int i = 0; i < zones.length; i++) {
       Zone zone = (Zone) zones[i];
       String name = zone.name;


       if (name.contains("(")) {
	zone.name= name.substring(0, name.indexOf("("));

       }

       zones[i] = zone;

   }
   return zones;
	 }
    /**
     *
     * Creates zone.
     *
     * @param zoneName string
     * @return zone
     */
public Zone createZone(String zoneName){

     if((isMSFRZone(zoneName)) ||(isFRZone(zoneName)) || isMSFRCfg(zoneName) || (isFRZoneCfg(zoneName)) || (isMSFRMasterConfig(zoneName))||(isTIReservedCfg(zoneName))){
     JOptionPane.showMessageDialog(null, message,"Zone Creation", JOptionPane.ERROR_MESSAGE);
     return null;
  }
        Zone zone = new Zone(zoneName);
      
        infoLists[ZONE_LIST].put(zoneName, zone);
        
	return zone;
   }
    /**
     *
     * Checks for the reserved MSFR zone prefix.
     *
     * @param compName string
     * @return boolean
     */

  public static boolean isMSFRZone(String compName){

   boolean sResult =false;
   if(compName.startsWith("msfr_zn_")){

     if(compName.length()<=64){
       sResult =true;

     }else{
      sResult=false;
     }

   }
   return sResult;
 }
    /**
     *
     * Checks for the reserved multi-redirect master config prefix.
     *
     * @param compName string
     * @return boolean
     */
public static boolean isMSFRMasterConfig(String compName){

  boolean sResult =false;
  if(compName.startsWith("m_u_l_t_i_r_e_d_i_r__cfg")){
    sResult =true;
  }
  return sResult;
  }
    /**
     *
     * Checks for the reserved FR zone prefixes.
     *
     * @param compName string
     * @return boolean
     */
 public static boolean isFRZone(String compName){

  boolean sResult =false;
  Pattern p= null;
  Matcher m = null;

    if(compName.startsWith("red_0917")|| compName.startsWith("red_1109")|| compName.startsWith("red_______base")){


   p = Pattern.compile("red_0917");
    m = p.matcher(compName);
    if(m.find())
    {
        sResult =true;
    }
    else
    {
        p = Pattern.compile("red_1109");
        m = p.matcher(compName);
        if(m.find())
        {
            sResult = true;
        }
        else
        {
            p = Pattern.compile("red_______base");
            m = p.matcher(compName);
            if(m.find())
            {
                sResult = true;
            }
            else
            {
                sResult = false;
            }
        }
    }
}
  else {
      sResult =false;
  }
  return sResult;
}
    /**
     *
     * Checks for the reserved MSFR config prefix.
     *
     * @param compName string
     * @return boolean
     */
public static boolean isMSFRCfg(String compName){
   boolean sResult =false;
   int len=0;
   if(compName.startsWith("msfr_cfg_")){

     if((compName.length())<=56){
       sResult =true;

     }else{
      sResult=false;
     }

   }
   return sResult;

}
    /**
     *
     * Checks for the reserved FR config prefix.
     *
     * @param compName string
     * @return boolean
     */

public static boolean isFRZoneCfg(String compName){
  boolean sResult =false;
  if(compName.startsWith("r_e_d_i_r_c__fg")){
     sResult =true;
  }
  return sResult;
 }
    /**
     *
     * Validates TI Reserved configs.
     *
     * @param cmpName string
     * @return boolean
     */
public static boolean isTIReservedCfg(String cmpName){

    boolean sResult = false;

    if (cmpName.startsWith(SPCL_TIZONE_NAME) || cmpName.startsWith("t_r_a_f_f_i_c_i_s_o_c__fg")) {
        sResult = true;
    }
    return sResult;
}
    /**
     *
     * Finds zone.
     *
     * @param zoneName string
     * @return zone
     */

public Zone findZone(String zoneName){
	return (Zone)infoLists[ZONE_LIST].get(zoneName);
    }
    /**
     * 
     * Renames zone.
     *
     * @param zone zone
     * @param newName string
     */
public void renameZone(Zone zone, String newName){
        String oldStr = zone.toString();
        
      if((isMSFRZone(newName)) ||(isFRZone(newName)) || isMSFRCfg(newName) || (isFRZoneCfg(newName)) || (isMSFRMasterConfig(newName))||(isTIReservedCfg(newName))) {
              JOptionPane.showMessageDialog(null, message,"Zone Creation", JOptionPane.ERROR_MESSAGE);
              return ;

      }


	Zone z = (Zone) infoLists[ZONE_LIST].remove(zone);
	
	if(null != z){

	  z.rename(newName);

          infoLists[ZONE_LIST].put(newName, z);

//Logical remove of reference to old name.
         ZoneFactory.getInstance(uniqueZoneIdentifier).remove(oldStr);
         ZoneFactory.getInstance(uniqueZoneIdentifier).put(newName, z);
        }
   }
    /**
     *
     * Removes zone.
     *
     * @param zone zone
     */

public void removeZone(Zone zone){

	infoLists[ZONE_LIST].remove(zone);

	Iterator iterator = infoLists[CFG_LIST].iterator();

        ZoneFactory.getInstance(uniqueZoneIdentifier).remove(zone.toString());

	while(iterator.hasNext()){

	  ((Configuration) iterator.next()).removeMember(zone);
	}
  }

    /**
     *
     * Finds TI Zone.
     *
     * @param name string
     * @return Zone
     */
//only uses the TI zone list.
    public Zone findTIZone(String name) {
        return (Zone) infoLists[TIZONE_LIST].get(name);
    }

    /**
     *
     * Finds TI Cfg.
     *
     * @param name string
     * @return Configuration
     */


//only uses the TI config list.
    public Configuration findTIZoneCfg(String name) {
        return (Configuration) infoLists[TICFG_LIST].get(name);
    }

    /**
     *
     * Creates fabric assist zone.
     *
     * @param zoneName string
     * @return FabricAssistZone
     */
  
  public FabricAssistZone createFabricAssistZone(String zoneName){
  	FabricAssistZone ipo = new FabricAssistZone(zoneName);
	
        infoLists[IPO_LIST].put(zoneName, ipo);
	
	return ipo;

    }

    /**
     *
     * Removes fabric assit zone.
     *
     * @param ipo FabricAssistZone
     */

  public void removeFabricAssistZone(FabricAssistZone ipo){
	
      infoLists[IPO_LIST].remove(ipo);

	Iterator iterator = infoLists[CFG_LIST].iterator();

	while(iterator.hasNext()){

	  ((Configuration) iterator.next()).removeMember(ipo);
	}
   }
    /**
     *
     * Renames fabric asist zone.
     *
     * @param ipo FabricAssistZone
     * @param newName string
     */
   public void renameFabricAssistZone(FabricAssistZone ipo, String newName){

	FabricAssistZone z = (FabricAssistZone) infoLists[IPO_LIST].remove(ipo);

	if(null != z){

	  z.rename(newName);
 
          infoLists[IPO_LIST].put(newName, z);

	}
}
    /**
     *
     * Gets configuration array.
     *
     * @return object
     */


  
  public Object[] getCfgArray(){
      return infoLists[CFG_LIST].toArray();
    }
    /**
     *
     * Create configuration.
     *
     * @param cfgName string
     * @return Configuration
     */
  public Configuration createConfig(String cfgName){
      if (isMSFRCfg(cfgName) || (isFRZoneCfg(cfgName)) || (isMSFRZone(cfgName)) ||(isFRZone(cfgName))|| (isMSFRMasterConfig(cfgName)) || (isTIReservedCfg(cfgName))) {
          JOptionPane.showMessageDialog(null, message, "ZoneCfg Creation", JOptionPane.ERROR_MESSAGE);
          return null;
      }

	Configuration config = new Configuration(cfgName);

        infoLists[CFG_LIST].put(cfgName, config);

	return config;

  }

    /**
     *
     * Removes configuration.
     *
     * @param config Configuration
     */

  public void removeConfig(Configuration config){

        infoLists[CFG_LIST].remove(config);

  }

    /**
     *
     * Find configuration.
     *
     * @param cfgName string
     * @return Configuration
     */

  public Configuration findConfig(String cfgName){
        return (Configuration)infoLists[CFG_LIST].get(cfgName);
  }

    /**
     *
     * Rename configuration.
     *
     * @param config Configuration
     * @param newName string
     */

  public void renameConfig(Configuration config, String newName){
      if((isMSFRZone(newName)) ||(isFRZone(newName)) || isMSFRCfg(newName) || (isFRZoneCfg(newName)) || (isMSFRMasterConfig(newName))||(isTIReservedCfg(newName))) {
              JOptionPane.showMessageDialog(null, message,"Zone Creation", JOptionPane.ERROR_MESSAGE);
              return ;
      }

	Configuration cfg = (Configuration) infoLists[CFG_LIST].remove(config);

	if(null != cfg){

	  cfg.rename(newName);

          infoLists[CFG_LIST].put(newName, cfg);
	}
   }
    /**
     *
     * Gets fabric assist array.
     *
     * @return Object
     */

public Object[] getFaArray(){
     return infoLists[IPO_LIST].toArray();

   }

    /**
     *
     * Finds fabric assist Zone.
     *
     * @param fazoneName string
     * @return FabricAssistZone
     */


public FabricAssistZone findFabricAssistZone(String fazoneName){
     return (FabricAssistZone)infoLists[IPO_LIST].get(fazoneName);

   }
    /**
     *
     * Gets Tree Node of Alias.
     *
     * @return DefaultMutableTreeNode
     */

public DefaultMutableTreeNode getAliasTreeNode(){
  return infoLists[ALIAS_LIST].toTreeNode1();
}

    /**
     *
     * Gets tree node of QuickLoop.
     *
     * @return DefaultMutableTreeNode
     */

public DefaultMutableTreeNode getQlTreeNode(){
  return infoLists[QLP_LIST].toTreeNode ();
}
    /**
     *
     * Gets tree node of configuration.
     *
     * @return DefaultMutableTreeNode
     */

public DefaultMutableTreeNode getCfgTreeNode(){
   DefaultMutableTreeNode node1 = new DefaultMutableTreeNode("Config Members");
   node1.add(infoLists[ZONE_LIST].toTreeNode());

 if ( ZoneAdministration.isWebToolsUser()){
   DefaultMutableTreeNode nodetemp = infoLists[IPO_LIST].toTreeNode();
   if(nodetemp!=null)
   		if(nodetemp.getChildCount()>0)
   			node1.add(nodetemp);		   
   nodetemp = infoLists[QLP_LIST].toTreeNode();
   if(nodetemp!=null)
   		if(nodetemp.getChildCount()>0)
   node1.add(nodetemp);
 }
   return node1;
}
    /**
     *
     * Gets Enable Config.
     *
     * @return Configuration
     */

public Configuration getEnabledConfig(){
	return enabledCFG;
   }

    /**
     *
     * Sets Enabled Config.
     *
     * @param cfg Configuration
     */

  public void setEnabledConfig(Configuration cfg){
	enabledCFG = cfg;
	}

    /**
     *
     * Set Cfg to enable.
     *
     * @param cfg Configuration
     */

  public void setCfgToEnable(Configuration cfg){
	cfgToBeEnabled = cfg;
}

    /**
     *
     * Sets Cfg to enable.
     *
     * @param cfgName string
     */
public void setCfgToEnable(String cfgName){

      setCfgToEnable((Configuration)infoLists[CFG_LIST].get(cfgName));
}
/**
     *
     * gets Cfg to enable.
     *
     * @return cfgToBeEnabled
     */
public Configuration getCfgToEnable(){
	return cfgToBeEnabled;
      }

    /**
     *
     * Returns the maximum config buffer size parsed from the zone data.
     *
     * @return maxavailable
     
*/

public int getMaxBufferSizeAllowed(){
    return Integer.parseInt(this.maxCfgBufferSize);
}

/*    *
     *
     * Converts data to formatted string.
     *
     * @return output String 
     */


public String toFormatedString(){

	StringBuffer output = new StringBuffer();

        Iterator iterator = null;
	ZoningComponentList tmpZoningList = null;

      // strip the parenthesized suffix from the alias and zone names.

      //alias and their cleanup
	iterator = infoLists[ALIAS_LIST].iterator();
	tmpZoningList = new ZoningComponentList("Aliases");
        
	while(iterator.hasNext()){
               DefaultMutableTreeNode tempTreeNode = new DefaultMutableTreeNode (iterator.next());
               Alias al = (Alias)tempTreeNode.getUserObject();
               String alname = al.name;
               if (alname.contains("(")) {
                al.name = alname.substring(0, alname.indexOf('('));
               }

	  tempTreeNode.setUserObject(al);
	  tmpZoningList.put(al.toString(), al);
	}
	infoLists[ALIAS_LIST] = tmpZoningList;

        //zones and its cleanup; zones and TI zones are written out together.
        ZoningComponentList zoneDSstr = new ZoningComponentList("Temporary TIZone List");
	iterator = infoLists[ZONE_LIST].iterator();
	tmpZoningList = new ZoningComponentList("Zones");

	while(iterator.hasNext()){
               DefaultMutableTreeNode tempTreeNode = new DefaultMutableTreeNode (iterator.next ());
               Zone zn = (Zone)tempTreeNode.getUserObject();
               String zoneName = zn.name;
               if (zoneName.contains("(")) {
                zn.name = zoneName.substring(0, zoneName.indexOf('('));
               }

	  tempTreeNode.setUserObject(zn);
	  tmpZoningList.put(zn.toString(), zn);
	  zoneDSstr.put(zn.toString(), zn);
	}
	infoLists[ZONE_LIST] = tmpZoningList;

        iterator = infoLists[TIZONE_LIST].iterator();
        while (iterator.hasNext()) {
            DefaultMutableTreeNode tempTreeNode = new DefaultMutableTreeNode (iterator.next ());
            Zone zn = (Zone)tempTreeNode.getUserObject();
	  zoneDSstr.put(zn.toString(), zn);
        }
        
        //configs and TI configs are written out together.
        iterator = infoLists[CFG_LIST].iterator();
        ZoningComponentList cfgDSstr = new ZoningComponentList("Temporary TICfg List");
        while (iterator.hasNext()) {
            DefaultMutableTreeNode tempTreeNode = new DefaultMutableTreeNode (iterator.next ());
            Configuration cfg = (Configuration)tempTreeNode.getUserObject();
	    cfgDSstr.put(cfg.toString(), cfg);
        }
        iterator = infoLists[TICFG_LIST].iterator();
        while (iterator.hasNext()) {
            DefaultMutableTreeNode tempTreeNode = new DefaultMutableTreeNode (iterator.next ());
            Configuration cfg = (Configuration)tempTreeNode.getUserObject();
	    cfgDSstr.put(cfg.toString(), cfg);
        }

//********************** for all the other sets not needing cleanup **********************************
	for(int i=0; i<infoLists.length; i++) {
//TI lists are skipped here as they are already part of the config and zone lists.
            if (i != TICFG_LIST && i != TIZONE_LIST) {
                if (i == CFG_LIST) {
                    output.append(cfgDSstr.toFormatedString());
                } else if(i==ZONE_LIST){
                     output.append(zoneDSstr.toFormatedString());
                }else {
                    output.append(infoLists[i].toFormatedString());
                }
            }
	}

	return output.toString();
   }

public String toFormatedSaveString(){

	StringBuffer output = new StringBuffer();

	output.append(this.toFormatedString());

	if(enabledCFG != null){

	  output.append('\u0007');
	  output.append(enabledCFG);
	  output.append(" null ");
    }

	output.append('\u0005');

	return output.toString();
}

public String toFormattedDefZoneString(String cfgName){

	StringBuffer output = new StringBuffer();

	output.append(cfgName);

	return output.toString();
}


//********************************************************************************************************************

    /**
     *
     * For Enabling.
     *
     * @return string
     */

  public String toFormatedEnableString(){

	StringBuffer output = new StringBuffer();

	output.append(this.toFormatedString());

	output.append('\u0007');
	output.append(this.cfgToBeEnabled);
	output.append(" null ");

	output.append('\u0005');

	return output.toString();
   }

    /**
     *
     * For Disabling.
     *
     * @return string
     */

public String toFormatedDisableClearString(){

	StringBuffer output = new StringBuffer();

	output.append(this.toFormatedString());

	output.append('\u0005');

	return output.toString();
   }

    /**
     *
     * Checks that no zoning element is empty.
     *
     * @return "OK", or a message naming the first empty element
     */
public String validateZoneSettings(){

	for(int i=0; i<infoLists.length; i++) {

	  Object [] objArray = infoLists[i].toArray();

	  for(int j=0; j<objArray.length; j++) {

	    ZoningElement element = (ZoningElement) objArray[j];

	    if(element.getMemberArray().length == 0) {

	      String elementType;

	      if(element instanceof Configuration) {
		elementType = "Configuration";
	      } else if(element instanceof Zone && !(element instanceof FabricAssistZone)) {
		elementType = "Zone";
	      } else if(element instanceof Alias) {
		elementType = "Alias";
	      } else if(element instanceof QuickLoop) {
		elementType = "Quickloop";
	      } else if(element instanceof FabricAssistZone) {
		elementType = "Fabric Assit Zone";
	      } else {
		elementType = "zoning definition";
	      }

	      return "Empty " + elementType + " found: " + element.toString();
	    }
	  }
	}

	return "OK";
   }

    /**
     *
     * Checks that the fabric has a zoning license.
     *
     * @throws ZoningLicenseMissingException if the license is missing
     */
    public void validateZoningLicenses() throws ZoningLicenseMissingException
    {
        boolean zoneLicenseEnabled = Fabric.getInstance().isZoneLicensed();

        if (!zoneLicenseEnabled)
        {
            throw new ZoningLicenseMissingException("Zoning license missing");
        }
    }

    /**
     *
     * Finalize method, drops this zone DB from the factory caches.
     *
     * @throws Throwable
     */
    @Override
    protected void finalize() throws Throwable{

      ZonePortFactory.removeZoneDBFromCache( this.uniqueZoneIdentifier);
      ZoneFactory.removeZoneDBFromCache    ( this.uniqueZoneIdentifier);
      AliasFactory.removeZoneDBFromCache   ( this.uniqueZoneIdentifier);
      ALPAFactory.removeZoneDBFromCache    ( this.uniqueZoneIdentifier);

	super.finalize();
    }


/* Function: constructGzoneinfoHtml
 * Description: returns the gzoneinfoHtml representation of the passed in zone data
 */

public String constructGzoneinfoHtml(String zoneData) {

	//construct the tags only once
	if(gZoneInfoHtmlPrefix == null) {
		constructHtmlPrefixTags();
	}

	if(gZoneInfoHtmlSuffix == null) {
		constructHtmlSuffixTags();
	}

	StringBuffer gZoneInfoHtml = new StringBuffer();

	gZoneInfoHtml.append(gZoneInfoHtmlPrefix);

	gZoneInfoHtml.append(zoneData);

	gZoneInfoHtml.append("1048576");
	gZoneInfoHtml.append("\n");

	gZoneInfoHtml.append(gZoneInfoHtmlSuffix);

	return gZoneInfoHtml.toString();

}


/* Function: getGzoneinfoHtml
 * Description: returns the gzoneinfoHtml representation of the the data currently loaded.
 */


public String getGzoneinfoHtml() {

    return constructGzoneinfoHtml(this.toFormatedSaveString());

}



/* Function: constructHtmlPrefixTags
 * Description: creates the prefix of the html page.
 */

private void constructHtmlPrefixTags () {

	gZoneInfoHtmlPrefix = new StringBuffer();

	gZoneInfoHtmlPrefix.append("<HTML>\n");
    gZoneInfoHtmlPrefix.append("<HEAD>\n");
    gZoneInfoHtmlPrefix.append("<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\">\n");
    gZoneInfoHtmlPrefix.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"-1\">\n");
    gZoneInfoHtmlPrefix.append("<TITLE>Zone Configuration Information</TITLE>\n");
    gZoneInfoHtmlPrefix.append("</HEAD>\n");
    gZoneInfoHtmlPrefix.append("<BODY>\n");
    gZoneInfoHtmlPrefix.append("<PRE>\n");

	gZoneInfoHtmlPrefix.append("--BEGIN ZONE CHANGE\n");

	gZoneInfoHtmlPrefix.append("LastZoneChangeTime="); //NOTE: no space b/w the '=' sign

	gZoneInfoHtmlPrefix.append(getZoneTimeStamp());  //Zone Time Stamp
	gZoneInfoHtmlPrefix.append("\n");

	gZoneInfoHtmlPrefix.append("--END ZONE CHANGE\n");

	gZoneInfoHtmlPrefix.append("ZoneLicense=\n");
	gZoneInfoHtmlPrefix.append("QuickLoopLicense=\n");

	gZoneInfoHtmlPrefix.append("DefZoneStatus=\n");

	gZoneInfoHtmlPrefix.append("--BEGIN ZONE INFO\n");

}

/* Function: constructHtmlSuffixTags
 * Description: creates the suffix of the html page
 */

private void constructHtmlSuffixTags () {

	gZoneInfoHtmlSuffix = new StringBuffer();

	gZoneInfoHtmlSuffix.append("--END ZONE INFO\n");

    gZoneInfoHtmlSuffix.append("</PRE>\n");
    gZoneInfoHtmlSuffix.append("</BODY>\n");
    gZoneInfoHtmlSuffix.append("</HTML>");

}

public String getUniqueZoneIdentifier () {
	return this.uniqueZoneIdentifier;
}

public void addZone (Zone zone) {
    infoLists[ZONE_LIST].put(zone.toString(), zone);
}
public void addAlias (Alias alias) {
    infoLists[ALIAS_LIST].put(alias.toString(), alias);
}
public Alias getAlias (String aliasName) {
    return (Alias)infoLists[ALIAS_LIST].get(aliasName);
}
}
