package com.obroren.web.zoning.fabric;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.rmi.server.UID;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class ZoneInfo extends SWInfo implements ZoneConstants {

  private static Logger logger = WTLoggerFactory.getLogger(ZoneInfo.class);

  private ZoningComponentList[] infoLists = null;

  private String maxCfgBufferSize = null;

  private Configuration enabledCFG = null;

  private Configuration cfgToBeEnabled = null;

  private Vector tmpAlias = null;

  private Vector tmpZones = null;

  private Vector tmpFAs = null;

  private Vector tmpQLs = null;

  private Vector tmpCfgs = null;

  private Vector tmpTICfgs = null;

  private Vector tmpTIZones = null;
  
  private Vector tmpPeerZones = null;

  private final String TIZONE_CFG_NAME = "t_r_a_f_f_i_c_i_s_o_c__fg";
  
  public static final String SPCL_TIZONE_NAME = "t_r_a_f_f_i_c_i_s_o_prop__zn";

  private HashMap tiMap = null;

  private long lastZoneChangeTimeStamp = -1;

  private String fabricName = null;

  private String adName = null;

  private String zoneDBName = null;

  private String uniqueZoneIdentifier = null;

  /*
   * UUID is used for fabric based zoneDB. For SW based zoneDB, set to null.
   */
  private String uuid = null;
  
  public static final String RESERVERVED_PEER_ZONE_WWN_OCTET = "([A-f]{1,2}|[0-9]{1,2})";
  
  public static String WWN_OCTET_ZERO = "00"; 
  
  public static String COLLON = ":"; 
  
  public static final String PEER_ZONE_NAME = "^"+WWN_OCTET_ZERO+":(0[1-2])" +":"
    +WWN_OCTET_ZERO + COLLON
    +WWN_OCTET_ZERO + COLLON
    +WWN_OCTET_ZERO + COLLON
    +"0[1-3]"+COLLON
     + WWN_OCTET_ZERO + COLLON
      	  + RESERVERVED_PEER_ZONE_WWN_OCTET;
  
  public static String message = "Zone, Zone Config, and Zone Alias "
      + "names cannot start with the following reserved prefixes: \n "
      +"\"red_0917\",\"red_1109\",\"red_______base\", "
      + "\"r" + "_e_d_" + "i_" + "r_"
      + "c__fg\", \"msfr_zn_\", \"msfr_cfg_\" ,\n "
      + "\"" + "m" + "_u_l_" + "t_i_r_" + "e_d_i_"
      + "r_"
      + "_" + "c" + "fg\",\"t_r_a_f_f_i_c_i_s_o_prop_"
      + "_zn\",\"t_r_a_f_f_i_c_i_"
      + "s_"
      + "o_"
      + "c"
      + "_"
      + "_f"
      + "g\" "
      + "or \"d_"
      + "_efau" + "lt" + "_"
      + "_\". \n"
      + " Please try a different name prefix."; 

  /**
   * Generate a zoneDBIdentifier in the format adName;fabricName;zoneDBName[;uuid].
   */
  private void formUniqueZoneDBIdentifier() {
    uniqueZoneIdentifier = adName
        + ";"
        + fabricName
        + ";"
        + zoneDBName
        + (uuid == null ? "" : (";" + uuid));
  }

  public ZoneInfo(String fabricName, String adName, String zoneDBName, String uuid) {
    infoLists = new ZoningComponentList[8];

    this.fabricName = (fabricName != null ? fabricName : "defaultFabric");
    this.adName = (adName != null ? adName : "defaultAD");
    this.zoneDBName = (zoneDBName != null ? zoneDBName : "defaultZoneDB");
    /*
     * If uuid is not null, its for fabricbased zoneDB.
     */
    this.uuid = uuid;

    formUniqueZoneDBIdentifier();

    tmpAlias = new Vector();
    tmpZones = new Vector();
    tmpFAs = new Vector();
    tmpQLs = new Vector();
    tmpCfgs = new Vector();
    tmpTICfgs = new Vector();
    tmpTIZones = new Vector();
    tmpPeerZones = new Vector();

    tiMap = new HashMap();

    infoLists[CFG_LIST] = new ZoningComponentList("Configuration");
    infoLists[ZONE_LIST] = new ZoningComponentList("Zones");
    infoLists[ALIAS_LIST] = new ZoningComponentList("Aliases");
    infoLists[QLP_LIST] = new ZoningComponentList("Quick Loops");
    infoLists[IPO_LIST] = new ZoningComponentList("FA Zones");
    infoLists[TICFG_LIST] = new ZoningComponentList("TI Config");
    infoLists[TIZONE_LIST] = new ZoningComponentList("TI Zones");
    infoLists[PEER_ZONE_LIST] = new ZoningComponentList("PeerZones");
  }

  /**
   * Default constructor
   */
  public ZoneInfo() {
    this(null, null, null, null);
  }


  /**
   * Constructs a ZoneInfo with zoneDBName specified. FabricName and adName are set to defaults. That is, most likely, this ZoneInfo object is a
   * workarea for a S/W based ZoneDB.
   * 
   * @param zoneDBName
   */
  public ZoneInfo(String zoneDBName) {
    this(null, null, zoneDBName, null);
  }

  /**
   * Constructs a ZoneInfo for the given fabricname, adName and zoneDBName with a generated UID.
   * 
   * @param fabricName
   * @param adName
   * @param zoneDBName
   */
  public ZoneInfo(String fabricName, String adName, String zoneDBName) {
    this(fabricName, adName, zoneDBName, new UID().toString());
  }

  /**
   * Override parent method to flush all the lists
   */
  @Override
  protected void clear() {
    int size = 0;
    if (ZoneAdministration.getIsNameServer()) {
      size = 3;
    }
    for (int i = size; i < infoLists.length; i++) {
      Object[] arry = infoLists[i].toArray();
      for (int j = 0; j < arry.length; j++) {
        ((ZoningElement) arry[j]).removeAll();
      }
      infoLists[i].clear();
    }
    tmpAlias.clear();
    tmpZones.clear();
    tmpFAs.clear();
    tmpQLs.clear();
    tmpCfgs.clear();
    tmpTICfgs.clear();
    tmpTIZones.clear();
    tiMap.clear();
    enabledCFG = null;
    cfgToBeEnabled = null;
  }

  public static String getRawZoneDataFromHtml(String redirUrlResp) {
    return ParseHelper.getTextBetween(redirUrlResp, "--BEGIN ZONE INFO", "--END ZONE INFO");
  }

  public static String getStringAfterExtractingSize(String rawZoneDBData, boolean getLiveData) {
    String parsedRes = "";

    int index = rawZoneDBData.lastIndexOf('\u0005');
    if (index != -1) {
      parsedRes = rawZoneDBData.substring(0, index).trim();
    }
    return parsedRes;
  }

  public static String getEnabledCfgFrom(String redirUrlResp) {
    String enabCfgName = "";
    String rawZoneInfoData = getRawZoneDataFromHtml(redirUrlResp);
    int index = rawZoneInfoData.indexOf('\u0007');
    if (index != -1) {
      int eIndex = rawZoneInfoData.indexOf(' ', index);
      if (eIndex != -1) {
        enabCfgName = rawZoneInfoData.substring(index, eIndex).trim();
      }
    }
    return enabCfgName;
  }

  public String setRawZoneDataFromHtml(String redirUrlResp) {
    String zoneInfo = "";
    try {
      zoneInfo = getRawZoneDataFromHtml(redirUrlResp);
    }
    catch(Exception e) {
        logger.error("Failed to set Raw zone data from html", e, new Object[0]);
    }
    setRawData(zoneInfo);
    return zoneInfo;
  }
  
  @Override
  public void parseData(String ipURLResponse) {
    String zoneInfo = "";
    try {
      zoneInfo = setRawZoneDataFromHtml(ipURLResponse);
    }
    catch(Exception e) {
      logger.error("Error in parsing the data", e, new Object[0]);
    }
    parseZoneInfo(zoneInfo);

    try {
      String zoneChangeTime = ParseHelper.getTextBetween(ipURLResponse, "--BEGIN ZONE CHANGE",
          "--END ZONE CHANGE");
      if (zoneChangeTime != null) {
        this.lastZoneChangeTimeStamp = parseZoneChangeData(zoneChangeTime);
        gZoneInfoHtmlPrefix = null;
      }
    }
    catch (IllegalArgumentException e) {
      // This is not fatal, so lets ignore this.
    }
  }

  /**
   * Extracts the last zone change timestamp from the data passed.
   * 
   * @param zoneChangeTime
   *          the data containing the timestamp.
   * @return the timestamp, or -1 if none could be parsed
   */
  protected long parseZoneChangeData(String zoneChangeTime) {
    long timeStamp = -1;
    StringTokenizer st = new StringTokenizer(zoneChangeTime, "\r\n\t");
    while (st.hasMoreTokens()) {
      String token = st.nextToken();
      if (token.indexOf("LastZoneChangeTime") == -1) {
        continue;
      }
      String date = token.substring(Math.min(token.indexOf("LastZoneChangeTime") + "LastZoneChangeTime".length() + 1, token.length()));
      try {
        timeStamp = new Long(date.trim()).longValue();
      }
      catch (NumberFormatException e) {
        timeStamp = -1;
      }
    }

    return timeStamp;
  }

  /**
   * The last zone change timestamp.
   * 
   * @param ts
   */
  protected void setZoneTimeStamp(long ts) {
    lastZoneChangeTimeStamp = ts;
    gZoneInfoHtmlPrefix = null;
  }

  /**
   * The last zone change timestamp.
   * 
   * @return
   */
  protected long getZoneTimeStamp() {
    return lastZoneChangeTimeStamp;
  }

  private void parseZoneInfo(String rawzoneInfo) {
    // put stuff into individial vector
    StringTokenizer mainST = new StringTokenizer(rawzoneInfo, "\r\n\t");
    int delimFound = 0;
    String delimData = null;
    String cfgName = null;
    while (mainST.hasMoreTokens()) {
      String token = mainST.nextToken();
      // check if token is a begin or end token
      if (token.charAt(0) == '<' || token.equals("")) {
        continue;
      }
      char tmpDelim = 0;
      String delimData1 = null;
      // check if token has more data
      StringTokenizer st2 = new StringTokenizer(token,
          "\u0001\u0002\u0003\u0004\u0005\u0006\u0007", true);
      if(token.contains("|zone ")) {
        //checking the multiline-peer zone entry
        String[] multiLineString = token.split("\\|zone");
        for(int i=0 ; i < multiLineString.length ;i++ ) {
          String str = multiLineString[i];
          if(i == 0) {
            parsedData(1, token);//case to handle config line
          }
          else {
            parsedData(2, str);//case to handle peer zone entry here.
          }
        }
        continue;
      }
      while (st2.hasMoreTokens()) {
        token = st2.nextToken();
        tmpDelim = token.charAt(0);

        if ((tmpDelim >= 0x01 && tmpDelim <= 0x06)) {
          delimFound = tmpDelim;
          delimData = st2.nextToken();
          parsedData(delimFound, delimData);
        }
        if (0x07 == tmpDelim) {
          delimData1 = st2.nextToken();
          cfgName = delimData1.substring(0, delimData1.indexOf(" ")).trim();
        }
      }
    }

    parseAliases(tmpAlias);
    tmpAlias.clear();

    parseQuickLoops(tmpQLs);
    tmpQLs.clear();

    parseIpos(tmpFAs);
    tmpFAs.clear();
    
    parsePeerZones(tmpPeerZones);
    tmpPeerZones.clear();
    
    parseZones(tmpZones);
    tmpZones.clear();

    parseTIZones(tmpTIZones);
    tmpTIZones.clear();
    
    parseCfgs(tmpCfgs);
    tmpCfgs.clear();

    parseTICfgs(tmpTICfgs);
    tmpTICfgs.clear();

    if (cfgName != null) {
      enabledCFG = (Configuration) infoLists[CFG_LIST].get(cfgName);
    }

    // The default configuration is not part of the config list, so the
    // enabled configuration is created here.
    if ("d__efault__Cfg".equalsIgnoreCase(cfgName)) {
      enabledCFG = new Configuration("d__efault__Cfg");
    }

  }
  
  private void parsePeerZones(Vector peerZoneInfo) {
    Iterator iter = peerZoneInfo.iterator();
    while (iter.hasNext()) {
      PeerZone parsedPZone = ZoneFactory.getInstance(uniqueZoneIdentifier).
      fromtheString((String) iter.next());
      
      if (infoLists[PEER_ZONE_LIST].get(parsedPZone.toString()) == null) {
        infoLists[PEER_ZONE_LIST].put(parsedPZone.toString(), parsedPZone);
        continue;
      }
      
      if (((PeerZone)infoLists[PEER_ZONE_LIST].get(parsedPZone.toString()))
          .getChildrenList().size() != parsedPZone.getChildrenList().size()) {
        infoLists[PEER_ZONE_LIST].remove(parsedPZone);
        infoLists[PEER_ZONE_LIST].put(parsedPZone.toString(), parsedPZone);
      }
    }
  }

  private void parsedData(int delimFound, String delimData) {
    switch (delimFound) {
    case 3:
      // remove spaces
      tmpAlias.addElement(delimData.trim());
      break;
    case 6:
      // remove spaces
      tmpFAs.addElement(delimData.trim());
      break;
    case 4:
      tmpQLs.addElement(delimData.trim());
      break;
    case 5:
      maxCfgBufferSize = delimData.trim();
      break;
    case 1:
      if (delimData.trim().startsWith(TIZONE_CFG_NAME)) {
        tmpTICfgs.addElement(delimData.trim());
        ticfgFromString(delimData.trim());
      }
      else {
        tmpCfgs.addElement(delimData.trim());
      }
      break;
    case 2:
      String trimData = delimData.trim();
      if (verifyIfTIZone(trimData)) {
        tmpTIZones.addElement(trimData);
      }
      else if(verifyifPeerZone(trimData)) {
        tmpPeerZones.addElement(trimData);
      }
      else {
        tmpZones.addElement(trimData);
      }
      break;
    default:
      throw new IllegalArgumentException("Invalid delimiter in Zone info String");
    }
  }

  private boolean verifyifPeerZone(String trimData) {
    
    //split trimData
    String [] end = trimData.split(" ");
    // a zone without members cannot be a peer zone
    if (end.length < 2) {
      return false;
    }
    trimData = end[1];
    String[] remaining = trimData.split(";");
    
    String firstString = remaining[0];
    
    Pattern pattern = null;
    
    boolean result = false;
    if(remaining[0] != null) {
      pattern = Pattern.compile(PEER_ZONE_NAME.toUpperCase());
      Matcher m = pattern.matcher(firstString.toUpperCase());
      result = m.find();
    }
    return result;
  }
  
  private void parseQuickLoops(Vector quicklPInfo) {
    Iterator iter = quicklPInfo.iterator();
    while (iter.hasNext()) {
      QuickLoop parsedqlp = quickLoopFromString((String) iter.next());
      infoLists[QLP_LIST].put(parsedqlp.toString(), parsedqlp);
    }

  }

  private void parseAliases(Vector alisInfo) {
    Iterator iter = alisInfo.iterator();
    while (iter.hasNext()) {
      Alias parsedAlias = Alias.fromString(uniqueZoneIdentifier, (String) iter.next());
      infoLists[ALIAS_LIST].put(parsedAlias.toString(), parsedAlias);
    }
  }

  private void parseZones(Vector zoneInfo) {
    Iterator iter = zoneInfo.iterator();
    while (iter.hasNext()) {
      Zone parsedZone = ZoneFactory.getInstance(uniqueZoneIdentifier).fromString(
          (String) iter.next());
      if (infoLists[ZONE_LIST].get(parsedZone.toString()) == null) {
        infoLists[ZONE_LIST].put(parsedZone.toString(), parsedZone);
        continue;
      }
      if (((Zone) infoLists[ZONE_LIST].get(parsedZone.toString())).getChildrenList().size() != parsedZone
          .getChildrenList().size()) {
        infoLists[ZONE_LIST].remove(parsedZone);
        infoLists[ZONE_LIST].put(parsedZone.toString(), parsedZone);
      }
    }
  }

  private void parseTIZones(Vector tizoneInfo) {
    Iterator iter = tizoneInfo.iterator();
    while (iter.hasNext()) {
      Zone parsedZone = ZoneFactory.getInstance(uniqueZoneIdentifier).fromString(
          (String) iter.next());
      infoLists[TIZONE_LIST].put(parsedZone.toString(), parsedZone);
    }
  }
  
  private void parseCfgs(Vector cfgInfo) {
    infoLists[CFG_LIST].clear();
    Iterator iter = cfgInfo.iterator();
    while (iter.hasNext()) {
      Configuration parsedcfg = cfgFromString((String) iter.next());
      if (infoLists[CFG_LIST].get(parsedcfg.toString()) == null) {
        infoLists[CFG_LIST].put(parsedcfg.toString(), parsedcfg);
        continue;
      }
      if (((Configuration) infoLists[CFG_LIST].get(parsedcfg.toString())).getChildrenList().size() != parsedcfg
          .getChildrenList().size()) {
        infoLists[CFG_LIST].remove(parsedcfg);
        infoLists[CFG_LIST].put(parsedcfg.toString(), parsedcfg);
      }
      else {
        updateList(parsedcfg);
      }
    }
  }

  private void parseTICfgs(Vector ticfgInfo) {
    Iterator iter = ticfgInfo.iterator();
    while (iter.hasNext()) {
      Configuration parsedcfg = ticfgFromString((String) iter.next());
      infoLists[TICFG_LIST].put(parsedcfg.toString(), parsedcfg);
    }
  }

  private void updateList(Configuration cfg) {
    // update only if needed
    Configuration origCfg = (Configuration) infoLists[CFG_LIST].get(cfg.toString());
    Iterator iter = origCfg.getChildrenList().iterator();
    while (iter.hasNext()) {
      Zone zone = (Zone) iter.next();
      if (!cfg.getChildrenList().contains(zone)) {
        infoLists[CFG_LIST].remove(cfg);
        infoLists[CFG_LIST].put(cfg.toString(), cfg);
        break;
      }
    }
  }

  private void parseIpos(Vector iPOInfo) {
    Iterator iter = iPOInfo.iterator();
    while (iter.hasNext()) {
      Zone parsedZone = faZoneFromString((String) iter.next());
      infoLists[IPO_LIST].put(parsedZone.toString(), parsedZone);
    }

  }

  private boolean verifyIfTIZone(String rawData) {
    boolean result = false;

    int index1 = rawData.indexOf(" ");
    if (index1 != -1) {
      String keyValue = rawData.substring(0, index1).trim();
      
      if (tiMap.get(keyValue) != null) {
        result = true;
      }
      
      // The special TI zone is always treated as a TI zone.
      if(SPCL_TIZONE_NAME.equalsIgnoreCase(keyValue)) {
        tiMap.put(keyValue, new Zone(keyValue));
        result = true;
      }
    }
    return result;
  }

  private Configuration cfgFromString(String rawData) {
    String data = null;
    Configuration cfg = null;

    int index1 = rawData.indexOf(" ");
    if (index1 == -1) {
      return new Configuration(rawData);
    }
    if (rawData.contains("|zone ")) {
      //multi-line peer zone entry
      String keyValue = rawData.substring(0, rawData.indexOf("|"));
      cfg = new Configuration(keyValue);
      HashSet zoneSet = ZoneFactory.getInstance(uniqueZoneIdentifier).getZoneSet();
      logger.debug("zone set is : {0}", new Object [] {zoneSet});
      Iterator iterator = zoneSet.iterator();
      while (iterator.hasNext()) {
        Zone zone = (Zone) iterator.next();
        cfg.addMember(zone);
        zone.addLogicalParent(cfg);
      }
      //cleared after using the sets.
      ZoneFactory.getInstance(uniqueZoneIdentifier).clearHashSet();
      
    } else {
      String keyValue = rawData.substring(0, index1);
      cfg = new Configuration(keyValue);
      // check for children
      data = rawData.substring(index1).trim();
      StringTokenizer st = new StringTokenizer(data, ";");
      while (st.hasMoreTokens()) {
        String token = st.nextToken();
        Zone tempZone = (Zone) infoLists[ZONE_LIST].get(token);
        if (tempZone != null) {
          cfg.addMember(tempZone);
          tempZone.addLogicalParent(cfg);
        }
        FabricAssistZone faZone = (FabricAssistZone) infoLists[IPO_LIST].get(token);
        if (faZone != null) {
          cfg.addMember(faZone);
          faZone.addLogicalParent(cfg);
        }
        QuickLoop qlpZone = (QuickLoop) infoLists[QLP_LIST].get(token);
        if (qlpZone != null) {
          cfg.addMember(qlpZone);
          qlpZone.addLogicalParent(cfg);
        }
        if (tempZone == null && faZone == null && qlpZone == null) {
          /*
           * non-existing zone, lets add the zone too
           * so that we dont loose it
           */
          Zone nZone = new Zone(token);
          cfg.addMember(nZone);
          nZone.addLogicalParent(cfg);
        }
      }
    }
    return cfg;
  }
  
  private Configuration ticfgFromString(String rawData) {
    String data = null;
    Configuration cfg = null;

    int index1 = rawData.indexOf(" ");
    if (index1 == -1) {
      return new Configuration(rawData);
    }
    String keyValue = rawData.substring(0, index1);
    cfg = new Configuration(keyValue);
    // check for children
    data = rawData.substring(index1).trim();
    StringTokenizer st = new StringTokenizer(data, ";");
    while (st.hasMoreTokens()) {
      String token = st.nextToken();
      Zone tempZone = (Zone) tiMap.get(token);
      if (tempZone == null) {
        tempZone = new Zone(token);
        tiMap.put(token, tempZone);
      }
      cfg.addMember(tempZone);
      tempZone.addLogicalParent(cfg);
    }
    return cfg;
  }

  private FabricAssistZone faZoneFromString(String rawData) {
    FabricAssistZone zone = null;
    String data = null;
    Alias alias = null;

    int index1 = rawData.indexOf(" ");
    if (index1 == -1) {
      return new FabricAssistZone(rawData);
    }

    String keyValue = rawData.substring(0, index1);
    zone = new FabricAssistZone(keyValue);

    data = rawData.substring(index1).trim();
    StringTokenizer st = new StringTokenizer(data, ";");
    while (st.hasMoreTokens()) {
      String token = st.nextToken();
      /*
       * Depending on what this is, i.e. a WWN an alias monitor port lun
       * initiator etc, create the corresponding object and add it to the
       * list.
       */
      // first check FA host
      int tindex = token.indexOf("{");
      if (tindex != -1) {
        zone.addFAHost(FAHost.fromString(token));
        continue;
      }
      // then check LUN
      tindex = token.indexOf("(");
      if (tindex != -1) {
        zone.addMember(Lun.fromString(token));
        continue;
      }
      // then check ALPA
      tindex = token.indexOf("[");
      if (tindex != -1) {
        zone.addMember(ALPA.fromString(uniqueZoneIdentifier, token));
        continue;
      }
      tindex = token.indexOf(",");
      if (tindex != -1) {
        ZonePort z = ZonePort.fromString(uniqueZoneIdentifier, token + ", ");
        zone.addMember(z);
        continue;
      }
      // WWN
      tindex = token.indexOf(":");
      if (tindex != -1) {
        zone.addMember(WWN.fromString(uniqueZoneIdentifier, token));
        continue;
      }

      // if we are here it has to be Alias
      alias = (Alias) AliasFactory.getInstance(uniqueZoneIdentifier).get(token);
      if (alias == null) {
        // create a new Alias
        alias = Alias.fromString(uniqueZoneIdentifier, token);
      }
      zone.addMember(alias);
      alias.addLogicalParent(zone);
    }
    return zone;
  }

  // QuickLoop definition format
  // quickloop name
  // member1;member2;....member n
  public QuickLoop quickLoopFromString(String rawData) {
    QuickLoop qLP = null;
    String data = null;
    WWN wwn = null;
    Alias alias = null;

    int index1 = rawData.indexOf(" ");
    if (index1 == -1) {
      return new QuickLoop(rawData);
    }

    String keyValue = rawData.substring(0, index1);
    qLP = new QuickLoop(keyValue);

    data = rawData.substring(index1).trim();
    StringTokenizer st = new StringTokenizer(data, ";");
    int tindex = 0;
    while (st.hasMoreTokens()) {
      String token = st.nextToken();
      /*
       * Depending on what this is, i.e. a WWN or a alias create the
       * corresponding object and add it to the list.
       */
      // first check wwn
      tindex = token.indexOf(":");
      if (tindex > 0) {
        wwn = WWNFactory.getInstance().createWWN(token);
        // XXX: WWN parsing failed, lets treat this as a normal wwn with
        // lower case.
        if (wwn == null) {
          qLP.addMember(new WWN(token.toLowerCase()));
        }
        else {
          if (Fabric.getInstance() != null) {
            if (Fabric.getInstance().WWNToSwitch(wwn) == null) {
              qLP.addMember(new WWN(token.toLowerCase()));
            }
            else {
              qLP.addMember(Fabric.getInstance().WWNToSwitch(wwn));
            }
          }
          else {
            qLP.addMember(new WWN(token.toLowerCase()));
          }
        }
        continue;
      }
      // if we are here it has to be Alias
      alias = (Alias) AliasFactory.getInstance(uniqueZoneIdentifier).get(token);
      if (alias == null) {
        // create a new Alias
        alias = Alias.fromString(uniqueZoneIdentifier, token);
      }
      qLP.addMember(alias);
    }
    return qLP;
  }

  public Object[] getAliasArray() {
    Object[] tempList = infoLists[ALIAS_LIST].toArray();
    for (int i = 0; i < tempList.length; i++) {
      Alias tempali = (Alias) tempList[i];
      String tmpName = tempali.name;
      if (tmpName.contains("(")) {
        tempali.name = tmpName.substring(0, tmpName.indexOf("("));
      }
      tempList[i] = tempali;
    }

    return tempList;
  }

  public Alias createAlias(String name) {
    // Check for MSFR/TI alias here.
    if (isMSFRZone(name) || isFRZone(name) || isMSFRCfg(name) || isFRZoneCfg(name)
        || isMSFRMasterConfig(name) || isTIReservedCfg(name)) {
      JOptionPane.showMessageDialog(null, message, "Zone Creation", JOptionPane.ERROR_MESSAGE);
      return null;
    }
    Alias alias = Alias.fromString(uniqueZoneIdentifier, name);
    infoLists[ALIAS_LIST].put(name, alias);
    return alias;
  }

  public Alias findAlias(String name) {
    return (Alias) infoLists[ALIAS_LIST].get(name);
  }

  public void renameAlias(Alias tempAlias, String newName) {
    String oldName = tempAlias.toString();
    // Check for MSFR/TI alias here.
    if (isMSFRZone(newName) || isFRZone(newName) || isMSFRCfg(newName) || isFRZoneCfg(newName)
        || isMSFRMasterConfig(newName) || isTIReservedCfg(newName)) {
      JOptionPane.showMessageDialog(null, message, "Zone Creation", JOptionPane.ERROR_MESSAGE);
      return;
    }

    tempAlias = (Alias) infoLists[ALIAS_LIST].remove(tempAlias);
    if (tempAlias != null) {
      tempAlias.rename(newName);
      infoLists[ALIAS_LIST].put(newName, tempAlias);

      AliasFactory.getInstance(uniqueZoneIdentifier).remove(oldName);
      AliasFactory.getInstance(uniqueZoneIdentifier).put(newName, tempAlias);
    }
  }

  public void removeAlias(Alias tempAlias) {
    infoLists[ALIAS_LIST].remove(tempAlias);
    // also remove it from Zone and FA Zone
    Iterator iter = infoLists[ZONE_LIST].iterator();
    while (iter.hasNext()) {
      Zone zn = (Zone) iter.next();
      zn.removeMember(tempAlias);
    }
    iter = infoLists[IPO_LIST].iterator();
    while (iter.hasNext()) {
      Zone fazn = (Zone) iter.next();
      fazn.removeMember(tempAlias);
    }
    iter = infoLists[QLP_LIST].iterator();
    while (iter.hasNext()) {
      ((QuickLoop) iter.next()).removeMember(tempAlias);
    }
    String aliasName = tempAlias.toString();
    AliasFactory.getInstance(uniqueZoneIdentifier).remove(aliasName);
  }

  public QuickLoop findQuickLoop(String name) {
    return (QuickLoop) infoLists[QLP_LIST].get(name);
  }

  public Object[] getQLArray() {
    return infoLists[QLP_LIST].toArray();
  }

  public QuickLoop createQuickLoop(String keyValue) {
    QuickLoop quick = new QuickLoop(keyValue);
    infoLists[QLP_LIST].put(keyValue, quick);
    return quick;
  }

  public void renameQuickLoop(QuickLoop quick, String newName) {
    quick = (QuickLoop) infoLists[QLP_LIST].remove(quick);
    if (quick != null) {
      quick.rename(newName);
      infoLists[QLP_LIST].put(newName, quick);
    }
  }

  public void removeQuickLoop(QuickLoop quikLp) {
    quikLp = (QuickLoop) infoLists[QLP_LIST].remove(quikLp);
    // remove it from all cfgs and from zones and Alias
    Iterator iter = infoLists[CFG_LIST].iterator();
    while (iter.hasNext()) {
      Configuration cfg = (Configuration) iter.next();
      cfg.removeMember(quikLp);
    }
    iter = infoLists[ZONE_LIST].iterator();
    while (iter.hasNext()) {
      Zone zn = (Zone) iter.next();
      zn.removeMember(quikLp);
    }
    iter = infoLists[IPO_LIST].iterator();
    while (iter.hasNext()) {
      Zone fazn = (Zone) iter.next();
      fazn.removeMember(quikLp);
    }
    iter = infoLists[ALIAS_LIST].iterator();
    while (iter.hasNext()) {
      Alias alias = (Alias) iter.next();
      alias.removeMember(quikLp);
    }
  }

  public Object[] getZoneArray() {
    Object[] tempList = infoLists[ZONE_LIST].toArray();
    for (int i = 0; i < tempList.length; i++) {
      Zone tempZone = (Zone) tempList[i];
      String tempName = tempZone.name;
      if (tempName.contains("(")) {
        tempZone.name = tempName.substring(0, tempName.indexOf("("));
      }
      tempList[i] = tempZone;
    }
    return this.getPeerZoneArray(tempList);
  }

  public Object[] getPeerZoneArray(Object[] listZones) {
    Object[] tempList = infoLists[PEER_ZONE_LIST].toArray();

    ArrayList<Object> list = new ArrayList<Object>(Arrays.asList(listZones));

    for (int i = 0; i < tempList.length; i++) {
      PeerZone tempPZone = (PeerZone) tempList[i];
      String tempName = tempPZone.name;
      if (tempName.contains("(")) {
        tempPZone.name = tempName.substring(0, tempName.indexOf("("));
      }
      tempList[i] = tempPZone;
      list.add(tempList[i]);
    }
    return list.toArray();
  }

  public Zone createZone(String name) {
    Zone newZone = new Zone(name);
    infoLists[ZONE_LIST].put(name, newZone);
    return newZone;
  }

  public PeerZone createPeerZone(String name) {
    PeerZone peerZone = new PeerZone(name);
    infoLists[PEER_ZONE_LIST].put(name, peerZone);
    return peerZone;
  }
  /**
   * Verify if a name is reserved and put out a error message.
   * 
   * @param name
   * @return true if reserved false otherwise
   */
  public static boolean reservedZoneNameMessage(String name) {
    if (isMSFRZone(name) || isFRZone(name) || isMSFRCfg(name) || isFRZoneCfg(name)
        || isMSFRMasterConfig(name) || isTIReservedCfg(name)) {
      JOptionPane.showMessageDialog(null, message, "Zone Creation", JOptionPane.ERROR_MESSAGE);
      return true;
    }
    return false;
  }
  
  /**
   * Function to verify if a name is RESERVED
   */
  
  public static boolean isReservedZoneNameMessage(String name) {
    if (isMSFRZone(name) || isFRZone(name) || isMSFRCfg(name) || isFRZoneCfg(name)
        || isMSFRMasterConfig(name) || isTIReservedCfg(name)) {
      return true;
    }
    return false;
  }

  public static boolean isMSFRZone(String name) {
    if (name.startsWith("msfr_zn_")) {
      if (name.length() <= 64) {
        return true;
      }
      return false;
    }
    return false;
  }

  /**
   * Name of the multifabric master config
   * 
   * @param name
   * @return
   */
  public static boolean isMSFRMasterConfig(String name) {
    if (name.startsWith("m_u_l_t_i_r_e_d_i_r__cfg")) {
      return true;
    }
    return false;
  }
  
  /*
   * Verifies if this name uses one of the frame redirection zone prefixes.
   */
  public static boolean isFRZone(String name) {
    if (name.startsWith("red_0917") 
        || name.startsWith("red_1109")
        || name.startsWith("red_______base")) {
      if (Pattern.compile("red_0917").matcher(name).find()) {
        return true;
      }
      else if (Pattern.compile("red_1109").matcher(name).find()) {
        return true;
      }
      else if (Pattern.compile("red_______base").matcher(name).find()) {
        return true;
      }
      return false;
    }
    else
      return false;
  }

  public static boolean isMSFRCfg(String name) {
    if (name.startsWith("msfr_cfg_")) {
      if (name.length() <= 56) {
        return true;
      }
      return false;
    }
    return false;
  }

  public static boolean isFRZoneCfg(String name) {
    if (name.startsWith("r_e_d_i_r_c__fg")) {
      return true;
    }
    return false;
  }

  public static boolean isTIReservedCfg(String name) {
    if (name.startsWith("t_r_a_f_f_i_c_i_s_o_c__fg") || name.startsWith(SPCL_TIZONE_NAME)) {
      return true;
    }
    return false;
  }

  // following methods act on zones
  public Zone findZone(String zneName) {
    return (Zone) infoLists[ZONE_LIST].get(zneName);
  }
  
  public PeerZone findPeerZone(String zneName) {
    return (PeerZone) infoLists[PEER_ZONE_LIST].get(zneName);
  }

  public void renameZone(Zone tempZone, String newName) {
    String oldName = tempZone.toString();
    // Check for MSFR/TI zone here.
    if (isMSFRZone(newName) || isFRZone(newName) || isMSFRCfg(newName) || isFRZoneCfg(newName)
        || isMSFRMasterConfig(newName) || isTIReservedCfg(newName)) {
      JOptionPane.showMessageDialog(null, message, "Zone Creation", JOptionPane.ERROR_MESSAGE);
      return;
    }
    tempZone = (Zone) infoLists[ZONE_LIST].remove(tempZone);
    if (tempZone != null) {
      tempZone.rename(newName);
      infoLists[ZONE_LIST].put(newName, tempZone);

      ZoneFactory.getInstance(uniqueZoneIdentifier).remove(oldName);
      ZoneFactory.getInstance(uniqueZoneIdentifier).put(newName, tempZone);
    }
  }
  
  public void renamePeerZone(PeerZone tempPeerZone, String newName) {
    String oldName = tempPeerZone.toString();
    
    if (isMSFRZone(newName) || isFRZone(newName) || isMSFRCfg(newName) || isFRZoneCfg(newName)
        || isMSFRMasterConfig(newName) || isTIReservedCfg(newName)) {
      JOptionPane.showMessageDialog(null, message, "Zone Creation", JOptionPane.ERROR_MESSAGE);
      return;
    }
    tempPeerZone = (PeerZone) infoLists[PEER_ZONE_LIST].remove(tempPeerZone);
    if (tempPeerZone != null) {
      tempPeerZone.rename(newName);
      infoLists[PEER_ZONE_LIST].put(newName, tempPeerZone);

      ZoneFactory.getInstance(uniqueZoneIdentifier).remove(oldName);
      ZoneFactory.getInstance(uniqueZoneIdentifier).put(newName, tempPeerZone);
    }
  }

  public void removeZone(Zone tempZone) {
    infoLists[ZONE_LIST].remove(tempZone);
    // also remove it from the config
    Iterator iter = infoLists[CFG_LIST].iterator();
    String zoneName = tempZone.toString();
    // remove it from the factory also
    ZoneFactory.getInstance(uniqueZoneIdentifier).remove(zoneName);
    while (iter.hasNext()) {
      Configuration cf = (Configuration) iter.next();
      cf.removeMember(tempZone);
    }
  }
  
  public void removePeerZone(PeerZone tempPeerZone) {
    infoLists[PEER_ZONE_LIST].remove(tempPeerZone);
    Iterator iter = infoLists[CFG_LIST].iterator();
    String peerZoneName = tempPeerZone.toString();
    //remove it from factory as well
    ZoneFactory.getInstance(uniqueZoneIdentifier).remove(peerZoneName);
    while (iter.hasNext()) {
      Configuration cf = (Configuration) iter.next();
      cf.removeMember(tempPeerZone);
    }
  }
  public Zone findTIZone(String tizoneName) {
    return (Zone) infoLists[TIZONE_LIST].get(tizoneName);
  }

  public Configuration findTIZoneCfg(String ticfgName) {
    return (Configuration) infoLists[TICFG_LIST].get(ticfgName);
  }

  // following methods act on Fabric assist zones
  public FabricAssistZone createFabricAssistZone(String name) {
    FabricAssistZone newZone = new FabricAssistZone(name);
    infoLists[IPO_LIST].put(name, newZone);
    return newZone;
  }

  public void removeFabricAssistZone(FabricAssistZone faZone) {
    infoLists[IPO_LIST].remove(faZone);
    // also remove it from the config
    Iterator iter = infoLists[CFG_LIST].iterator();
    while (iter.hasNext()) {
      Configuration cf = (Configuration) iter.next();
      cf.removeMember(faZone);
    }
  }

  public void renameFabricAssistZone(FabricAssistZone faZone, String newName) {
    faZone = (FabricAssistZone) infoLists[IPO_LIST].remove(faZone);
    if (faZone != null) {
      faZone.rename(newName);
      infoLists[IPO_LIST].put(newName, faZone);
    }
  }

  // following methods act on Configurations
  public Object[] getCfgArray() {
    return infoLists[CFG_LIST].toArray();
  }

  public Configuration createConfig(String name) {
    Configuration newCfg = new Configuration(name);
    infoLists[CFG_LIST].put(name, newCfg);
    return newCfg;
  }

  public void removeConfig(Configuration cfg) {
    infoLists[CFG_LIST].remove(cfg);
  }

  public Configuration findConfig(String name) {
    return (Configuration) infoLists[CFG_LIST].get(name);
  }

  public void renameConfig(Configuration tempCfg, String newName) {
    // Check for MSFR/TI cfg here.
    if (isMSFRZone(newName) || isFRZone(newName) || isMSFRCfg(newName) || isFRZoneCfg(newName)
        || isMSFRMasterConfig(newName) || isTIReservedCfg(newName)) {
      JOptionPane.showMessageDialog(null, message, "Zone Creation", JOptionPane.ERROR_MESSAGE);
      return;
    }
    tempCfg = (Configuration) infoLists[CFG_LIST].remove(tempCfg);
    if (tempCfg != null) {
      tempCfg.rename(newName);
      infoLists[CFG_LIST].put(newName, tempCfg);
    }
  }

  public Object[] getFaArray() {
    return infoLists[IPO_LIST].toArray();
  }

  public FabricAssistZone findFabricAssistZone(String ipoName) {
    return (FabricAssistZone) infoLists[IPO_LIST].get(ipoName);
  }

  public DefaultMutableTreeNode getAliasTreeNode() {
    return infoLists[ALIAS_LIST].toTreeNode1();
  }

  public DefaultMutableTreeNode getQlTreeNode() {
    return infoLists[QLP_LIST].toTreeNode();
  }

  public DefaultMutableTreeNode getCfgTreeNode() {
    DefaultMutableTreeNode cfgHolder = new DefaultMutableTreeNode("Config Members");
    cfgHolder.add(infoLists[ZONE_LIST].toTreeNode());
    cfgHolder.add(infoLists[PEER_ZONE_LIST].toTreeNode());
    if (ZoneAdministration.isWebToolsUser()) {
      DefaultMutableTreeNode faList = infoLists[IPO_LIST].toTreeNode();
      if (faList != null && faList.getChildCount() > 0) {
        cfgHolder.add(faList);
      }
      DefaultMutableTreeNode qlList = infoLists[QLP_LIST].toTreeNode();
      if (qlList != null && qlList.getChildCount() > 0) {
        cfgHolder.add(qlList);
      }
    }
    return cfgHolder;
  }

  public Configuration getEnabledConfig() {
    return enabledCFG;
  }

  public void setEnabledConfig(Configuration cfg) {
    enabledCFG = cfg;
  }

  public void setCfgToEnable(Configuration cfg) {
    cfgToBeEnabled = cfg;
  }

  public void setCfgToEnable(String name) {
    setCfgToEnable((Configuration) infoLists[CFG_LIST].get(name));
  }

  public Configuration getCfgToEnable() {
    return cfgToBeEnabled;
  }

  public int getMaxBufferSizeAllowed() {
    return Integer.parseInt(maxCfgBufferSize);
  }

  public String toFormatedString() {
    StringBuffer tempBuff = new StringBuffer();
    DefaultMutableTreeNode tempNode;
    Alias tempAls = null;
    Zone tempZn = null;
    Configuration tempCfg = null;
    ZoningComponentList tiList = null;
    ZoningComponentList tiCfgList = null;
    ZoningComponentList newCfgList = null;


    Iterator iter = infoLists[ALIAS_LIST].iterator();
    ZoningComponentList zcList = new ZoningComponentList("Aliases");
    tiList = new ZoningComponentList("Temporary TIZone List");
    tiCfgList = new ZoningComponentList("Temporary TICfg List");
    newCfgList = new ZoningComponentList("Peer Zone");
    while (iter.hasNext()) {
      tempNode = new DefaultMutableTreeNode(iter.next());
      tempAls = (Alias) tempNode.getUserObject();
      String tmpName = tempAls.name;
      if (tmpName.contains("(")) {
        tempAls.name = tmpName.substring(0, tmpName.indexOf('('));
      }
      tempNode.setUserObject(tempAls);
      zcList.put(tempAls.toString(), tempAls);
    }
    // put the new components back in the list
    infoLists[ALIAS_LIST] = zcList;
    iter = infoLists[ZONE_LIST].iterator();
    zcList = new ZoningComponentList("Zones");
    while (iter.hasNext()) {
      tempNode = new DefaultMutableTreeNode(iter.next());
      tempZn = (Zone) tempNode.getUserObject();
      String tmpName = tempZn.name;
      if (tmpName.contains("(")) {
        tempZn.name = tmpName.substring(0, tmpName.indexOf('('));
      }
      tempNode.setUserObject(tempZn);
      zcList.put(tempZn.toString(), tempZn);
      tiList.put(tempZn.toString(), tempZn);
    }
    // put the new components back in the list
    infoLists[ZONE_LIST] = zcList;
    
    iter = infoLists[TIZONE_LIST].iterator();
    while (iter.hasNext()) {
      tempNode = new DefaultMutableTreeNode(iter.next());
      tempZn = (Zone) tempNode.getUserObject();
      tiList.put(tempZn.toString(), tempZn);
    }
    
    iter = infoLists[PEER_ZONE_LIST].iterator();
    while (iter.hasNext()) {
      tempNode = new DefaultMutableTreeNode(iter.next());
      PeerZone peerZoneObj = (PeerZone) tempNode.getUserObject();
      newCfgList.put(peerZoneObj.toString(), peerZoneObj);
    }

    iter = infoLists[CFG_LIST].iterator();
    while (iter.hasNext()) {
      tempNode = new DefaultMutableTreeNode(iter.next());
      tempCfg = (Configuration) tempNode.getUserObject();
      tiCfgList.put(tempCfg.toString(), tempCfg);
    }
    
    iter = infoLists[TICFG_LIST].iterator();
    while (iter.hasNext()) {
      tempNode = new DefaultMutableTreeNode(iter.next());
      tempCfg = (Configuration) tempNode.getUserObject();
      tiCfgList.put(tempCfg.toString(), tempCfg);
    }

    // iterate thru the zonedb list
    for (int i = 0; i < infoLists.length; i++) {
      if (i == TICFG_LIST || i == TIZONE_LIST) {
        continue;
      }
      if (i == CFG_LIST) {
        tempBuff.append(tiCfgList.toFormatedString());
      }
      else if (i == ZONE_LIST) {
        tempBuff.append(tiList.toFormatedString());
      }
      else if (i == PEER_ZONE_LIST) {
        tempBuff.append(newCfgList.toFormatedString());    
      }
      else {
        tempBuff.append(infoLists[i].toFormatedString());
      }
    }
    return tempBuff.toString();
  }
  
  public String toFormatedSaveString() {
    StringBuffer tempBuff = new StringBuffer();

    // build the zone string
    tempBuff.append(this.toFormatedString());

    // tack on cfg info
    if (enabledCFG != null) {
      tempBuff.append('\u0007');
      tempBuff.append(enabledCFG);
      tempBuff.append(" null ");
    }
    // tack on format mask
    tempBuff.append('\u0005');
    return tempBuff.toString();
  }

  public String toFormattedDefZoneString(String defZoneEntry) {
    StringBuffer dstatBuff = new StringBuffer();
    dstatBuff.append(defZoneEntry);
    return dstatBuff.toString();
  }

  // returns the string to enable the zoning parameters
  public String toFormatedEnableString() {
    StringBuffer tempBuff = new StringBuffer();

    // build the zone string
    tempBuff.append(this.toFormatedString());

    // tack on enable info
    tempBuff.append('\u0007');
    tempBuff.append(cfgToBeEnabled);
    tempBuff.append(" null ");

    // tack on format mask
    tempBuff.append('\u0005');
    return tempBuff.toString();
  }

  // returns the string to disable or clear the zoning parameters
  public String toFormatedDisableClearString() {
    StringBuffer tempBuff = new StringBuffer();
    // make this an disable operation
    // build the zone string
    tempBuff.append(this.toFormatedString());
    // tack on format mask
    tempBuff.append('\u0005');
    return tempBuff.toString();
  }

  // Check database zone settings
  public String validateZoneSettings() {
    for (int i = 0; i < infoLists.length; i++) {
      Object[] tempList = infoLists[i].toArray();
      for (int j = 0; j < tempList.length; j++) {
        ZoningElement elm = (ZoningElement) tempList[j];
        ZoningElement[] childArray = elm.getMemberArray();
        if (childArray.length == 0) {
          String tempString = null;
          if (elm instanceof Configuration) {
            tempString = "Configuration";
          }
          else if (elm instanceof Zone && !(elm instanceof FabricAssistZone)) {
            tempString = "Zone";
          }
          else if (elm instanceof Alias) {
            tempString = "Alias";
          }
          else if (elm instanceof QuickLoop) {
            tempString = "Quickloop";
          }
          else if (elm instanceof FabricAssistZone) {
            tempString = "Fabric Assit Zone";
          }
          else {
            tempString = "zoning definition";
          }
          return "Empty " + tempString + " found: " + elm.toString();
        }
      }
    }
    return "OK";
  }
  
  public void validateZoningLicenses() throws ZoningLicenseMissingException {
    if(!Fabric.getInstance().isZoneLicensed()) {
      throw new ZoningLicenseMissingException("Zoning license missing");
    }
    
  }
 
  @Override
  protected void finalize() throws Throwable {
    /*
     * Remove all objects in the factory pertaining to zoneIdentifier.
     */

    ZonePortFactory.removeZoneDBFromCache(uniqueZoneIdentifier);
    ZoneFactory.removeZoneDBFromCache(uniqueZoneIdentifier);
    AliasFactory.removeZoneDBFromCache(uniqueZoneIdentifier);
    ALPAFactory.removeZoneDBFromCache(uniqueZoneIdentifier);

    super.finalize();
  }

  private StringBuffer gZoneInfoHtmlPrefix = null;

  private StringBuffer gZoneInfoHtmlSuffix = null;

  private static final int CFG_LIST = 0;

  private static final int ZONE_LIST = 1;

  private static final int ALIAS_LIST = 2;

  private static final int QLP_LIST = 3;

  private static final int IPO_LIST = 4;
  
  private static final int TICFG_LIST = 5;
  
  private static final int TIZONE_LIST = 6;
  
  private static final int PEER_ZONE_LIST = 7; //list maintains all peer zone info
  
  public String constructGzoneinfoHtml(String rawData) {
    if (gZoneInfoHtmlPrefix == null)
      constructHtmlPrefixTags();

    if (gZoneInfoHtmlSuffix == null)
      constructHtmlSuffixTags();

    StringBuffer gzoneinfoHtml = new StringBuffer();
    gzoneinfoHtml.append(gZoneInfoHtmlPrefix);
    gzoneinfoHtml.append(rawData);
    gzoneinfoHtml.append("1048576");
    gzoneinfoHtml.append("\n");
    gzoneinfoHtml.append(this.gZoneInfoHtmlSuffix);

    return gzoneinfoHtml.toString();
  }

  public String getGzoneinfoHtml() {
    return constructGzoneinfoHtml(toFormatedSaveString());
  }

  private void constructHtmlPrefixTags() {
    gZoneInfoHtmlPrefix = new StringBuffer();
    gZoneInfoHtmlPrefix.append("<HTML>\n");
    gZoneInfoHtmlPrefix.append(("<HEAD>\n"));
    gZoneInfoHtmlPrefix.append(("<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\">\n"));
    gZoneInfoHtmlPrefix.append(("<META HTTP-EQUIV=\"Expires\" CONTENT=\"-1\">\n"));
    gZoneInfoHtmlPrefix.append(("<TITLE>Zone Configuration Information</TITLE>\n"));
    gZoneInfoHtmlPrefix.append(("</HEAD>\n"));
    gZoneInfoHtmlPrefix.append(("<BODY>\n"));
    gZoneInfoHtmlPrefix.append(("<PRE>\n"));
    gZoneInfoHtmlPrefix.append(("--BEGIN ZONE CHANGE\n"));
    gZoneInfoHtmlPrefix.append(("LastZoneChangeTime="));
    gZoneInfoHtmlPrefix.append(getZoneTimeStamp());
    gZoneInfoHtmlPrefix.append(("\n"));
    gZoneInfoHtmlPrefix.append(("--END ZONE CHANGE\n"));
    gZoneInfoHtmlPrefix.append(("ZoneLicense=\n"));
    gZoneInfoHtmlPrefix.append(("QuickLoopLicense=\n"));
    gZoneInfoHtmlPrefix.append(("DefZoneStatus=\n"));
    gZoneInfoHtmlPrefix.append(("--BEGIN ZONE INFO\n"));
  }

  private void constructHtmlSuffixTags() {
    gZoneInfoHtmlSuffix = new StringBuffer();
    gZoneInfoHtmlSuffix.append(("--END ZONE INFO\n"));
    gZoneInfoHtmlSuffix.append(("</PRE>\n"));
    gZoneInfoHtmlSuffix.append(("</BODY>\n"));
    gZoneInfoHtmlSuffix.append(("</HTML>"));
  }

  /**
   * Get the uniqueZoneDBIdentifier.
   * 
   * @return
   */
  public String getUniqueZoneIdentifier() {
    return uniqueZoneIdentifier;
  }

  public void addZone(Zone z) {
    infoLists[ZONE_LIST].put(z.toString(), z);
  }

  public void addAlias(Alias a) {
    infoLists[ALIAS_LIST].put(a.toString(), a);
  }

  public Alias getAlias(String alstr) {
    return ((Alias) infoLists[ALIAS_LIST].get(alstr));
  }

}
