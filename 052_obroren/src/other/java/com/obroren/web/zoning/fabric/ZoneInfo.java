/*
 * Parses a zone-info text block into five keyed lists (configurations, zones, aliases, quick loops
 * and fabric-assist zones), lets callers create, find, rename and remove entries, and writes them
 * back out as text. parseData keeps only the text between the begin and end markers, clears all
 * state, and splits each line on the control characters CFG..ENABLE into one temporary vector per
 * kind. The vectors are then turned into objects in a fixed order, with configurations last,
 * because configurations resolve member names against the zone, fabric-assist and quick-loop lists
 * that were already filled. The enabled configuration is looked up by name after that. The save
 * and enable strings write a configuration name after the ENABLE marker and end with CFG_END.
 */
package com.obroren.web.zoning.fabric;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class ZoneInfo extends SWInfo  {

	/**
	 * Indexed by the *_LIST constants; that index order also sets the output order of
	 * toFormatedString and the checking order of validateZoneSettings.
	 */
	private ZoningComponentList[] infoLists = null;
	
	/**
	 * Raw text that followed the CFG_END marker; it is parsed as an int only in
	 * getMaxBufferSizeAllowed, and clear() does not reset it, so it keeps the value from an
	 * earlier parse.
	 */
	private String maxCfgBufferSize = null;
	/**
	 * Set from the ENABLE entry at the end of parsing and written out by toFormatedSaveString.
	 */
	private Configuration enabledCFG = null; 

	/**
	 * Read only by toFormatedEnableString; it is held apart from enabledCFG so an enable request
	 * can be built without changing the current enabled state.
	 */
	private Configuration cfgToBeEnabled= null;

	//temp vectors for storage. 
	private Vector tmpAlias = null;
	/**
	 * Each vector holds the raw value strings of one marker kind until the matching parse method
	 * converts them; parseZoneInfo empties each one afterwards.
	 */
	private Vector tmpZones = null;
	private Vector tmpFAs = null;
	private Vector tmpQLs = null;
	private Vector tmpCfgs = null;

	//parsing keywords
	public static final String BEGIN_ZONE_INFO="--BEGIN ZONE INFO";
	public static final String END_ZONE_INFO="--END ZONE INFO";
	
	// Define special characters to indicate the start of a new line
	public static final char CFG = 0x01;
	public static final char ZONE = 0x02;
	public static final char ALIAS = 0x03;
	public static final char QLP = 0x04;
	public static final char CFG_END = 0x05;
	public static final char IPO = 0x06;
	public static final char ENABLE = 0x07;
	
	//index consts.
	private static final int CFG_LIST = 0;
	private static final int ZONE_LIST = 1;
	private static final int ALIAS_LIST = 2;
	private static final int QLP_LIST = 3;
	private static final int IPO_LIST = 4;

	public ZoneInfo() {
		super();
		
		// One slot per index constant, and every slot is filled below, so no code that loops over
		// the lists meets a null.
		infoLists = new ZoningComponentList[5];
		
		tmpAlias = new Vector();
		tmpZones = new Vector();
		tmpFAs = new Vector();
		tmpQLs = new Vector();
		tmpCfgs = new Vector();
		
		infoLists[CFG_LIST] = new ZoningComponentList("Configuration");
		infoLists[ZONE_LIST] = new ZoningComponentList("Zones");
		infoLists[ALIAS_LIST] = new ZoningComponentList("Aliases");
		infoLists[QLP_LIST] = new ZoningComponentList("Quick Loops");
		infoLists[IPO_LIST] = new ZoningComponentList("FA Zones");
		
	}
	 
	/**
	 * Resets every list, the temporary vectors and both configuration references before a new
	 * parse; maxCfgBufferSize is left unchanged.
	 */
	protected void clear(){
		int i = 0;
		for ( i = 0; i < infoLists.length; i++){
			infoLists[i].clear();		
		}
		
		tmpAlias.clear();
		tmpZones.clear();
		tmpFAs.clear();
		tmpQLs.clear();
		tmpCfgs.clear();
		enabledCFG = null;
		cfgToBeEnabled= null;
	}

	/**
	 * responsible to parse the data. 
	 */
	public void parseData(String newData) {
		String localData = ParseHelper.getTextBetween(newData, BEGIN_ZONE_INFO,
				END_ZONE_INFO);
		
		// clear the old data.
		clear();
		
		// The raw data stored here is the text between the markers, not the full input.
		setRawData(localData);
		parseZoneInfo(localData);
	}
	
	private void parseZoneInfo(String zoneInfo) {

		// Tab counts as a line break too, so each tab-separated field is handled as its own line;
		// any token whose first character is '<' is skipped.
		StringTokenizer st = new StringTokenizer(zoneInfo, "\r\n\t");
		String line = null;
		char[] temp = null;
		String effectedCfgName = null;

		while (st.hasMoreTokens()) {
			line = st.nextToken();
			temp = line.toCharArray();
			if(temp[0] == '<'){
				continue;
			}
			if (line.equals("")) {
				continue;
			}
			StringTokenizer token = new StringTokenizer(line,
					new String(new char[] { CFG, ZONE, ALIAS, QLP, CFG_END, IPO, ENABLE}), true);
			int index = 0;
			String value = null;
			while (token.hasMoreTokens()) {
				char delim = token.nextToken().charAt(0);
				if( delim < CFG ||
					delim > ENABLE){
					continue;
				}
				value = token.nextToken();
				switch (delim) {
				case CFG:
					tmpCfgs.addElement(value.trim());
					break;
				case ZONE:
					tmpZones.addElement(value.trim());
					break;
				case ALIAS:
					tmpAlias.addElement(value.trim());
					break;
				case QLP:
					tmpQLs.addElement(value.trim());
					break;
				case CFG_END:
					// last line
					maxCfgBufferSize = value.trim();
					break;
				case IPO:
					tmpFAs.addElement(value.trim());
					break;
				case ENABLE:
					//enabled configuration, ignore the zone info.
					effectedCfgName = value.substring(0, value.indexOf(" ")).trim();
					break;
				default:
					throw new IllegalArgumentException(
							"Invalid delimiter in Zone info String");
				}// end of switch
			}
		}
		// Configurations must be parsed last, because cfgFromString looks members up in the zone,
		// fabric-assist and quick-loop lists filled just before it.
		parseAliases(tmpAlias);
		tmpAlias.clear();
		parseQuickLoops(tmpQLs);
		tmpQLs.clear();
		parseIpos(tmpFAs);
		tmpFAs.clear();
		parseZones(tmpZones);
		tmpZones.clear();
		parseCfgs(tmpCfgs);
		tmpCfgs.clear();
		
		// The name is resolved only after parseCfgs, so it matches against the configurations from
		// this same parse.
		if( effectedCfgName !=null){
			enabledCFG = (Configuration)infoLists[CFG_LIST].get(effectedCfgName);
		}
	}
	
	private void parseQuickLoops(Vector vec) {
		Iterator iter = vec.iterator();
		ZoningElement zoningElement =  null;
		while (iter.hasNext()) {
			zoningElement = quickLoopFromString((String)iter.next());
			// Each list is keyed by the element's toString(), which is the key the find and get
			// lookups use later.
			infoLists[QLP_LIST].put(zoningElement.toString(), zoningElement);
		}
	}

	private void parseAliases(Vector vec) {
		Iterator iter = vec.iterator();
		ZoningElement zoningElement =  null;
		while (iter.hasNext()) {
			zoningElement = Alias.fromString((String)iter.next());
			infoLists[ALIAS_LIST].put(zoningElement.toString(), zoningElement);
		}
	}
	
	

	private void parseZones(Vector vec) {
		Iterator iter = vec.iterator();
		ZoningElement zoningElement =  null;
		while (iter.hasNext()) {
			zoningElement = ZoneFactory.getInstance().fromString((String)iter.next());
			infoLists[ZONE_LIST].put(zoningElement.toString(), zoningElement);
		}
	}

	private void parseCfgs(Vector vec) {
		Iterator iter = vec.iterator();
		ZoningElement zoningElement =  null;
		while (iter.hasNext()) {
			zoningElement = cfgFromString((String)iter.next());
			infoLists[CFG_LIST].put(zoningElement.toString(), zoningElement);
		}
	}

	private void parseIpos(Vector vec) {
		Iterator iter = vec.iterator();
		ZoningElement zoningElement =  null;
		while (iter.hasNext()) {
			zoningElement = faZoneFromString((String)iter.next());
			infoLists[IPO_LIST].put(zoningElement.toString(), zoningElement);
		}
	}

	/**
	 * The input has the form "name m1;m2;...". Each member name is looked up in the zone,
	 * fabric-assist and quick-loop lists, and it is added once for every list that holds it. A
	 * name found in none of them becomes a new Zone, which is not put into the zone list.
	 */
	private Configuration cfgFromString(String name) {

		int position = name.indexOf(" ");
		if (position == -1) {
			return new Configuration(name); // no members
		}

		String cfgName = name.substring(0, position);
		Configuration cfg = new Configuration(cfgName);

		// Trimming drops the separating space, but the member tokens split on ';' are not trimmed,
		// so "z1; z2" yields " z2".
		name = name.substring(position).trim();
		StringTokenizer st = new StringTokenizer(name, ";");
		String temp = null;
		Zone zone = null;
		FabricAssistZone ipos = null;
		QuickLoop ql = null;
		while (st.hasMoreTokens()) {
			temp = st.nextToken();
			zone = (Zone) infoLists[ZONE_LIST].get(temp);
			if (zone != null) { //The zone is a regular zone
				cfg.addMember(zone);
				zone.addLogicalParent(cfg);
			}
			
			ipos = (FabricAssistZone) infoLists[IPO_LIST].get(temp);
			if( ipos != null){ //the zone is defined in IPO list.
				cfg.addMember(ipos);
				ipos.addLogicalParent(cfg);
			}
			
			ql = (QuickLoop) infoLists[QLP_LIST].get(temp);
			if( ql!=null ){ //the zone is defined in ql list
				cfg.addMember(ql);
				ql.addLogicalParent(cfg);
			}
			
			if(zone ==null && ipos ==null && ql ==null){
				//the zone is not defined in zone ,ipo of ql
				//use the regular zone as default.
				zone = new Zone(temp);
				cfg.addMember(zone);
				zone.addLogicalParent(cfg);
			}
		}

		return cfg;
	}

	/**
	 * Each member token is classified by the first test it matches, in this order: '{' gives an FA
	 * host, '(' a lun, '[' an ALPA, ',' a port, ':' a WWN, and anything else an alias. For
	 * example, "1,4" becomes a Port, while "(2:3)" becomes a Lun because '(' is tested before ':'.
	 */
	private FabricAssistZone faZoneFromString(String name) {

		int position = name.indexOf(" ");
		FabricAssistZone iposZone = null;
		if (position == -1) {
			return new FabricAssistZone(name); // no members
		}

		String iposName = name.substring(0, position);
		iposZone = new FabricAssistZone(iposName);

		name = name.substring(position).trim();
		StringTokenizer st = new StringTokenizer(name, ";");
		String temp = null;
		ZoningElement zone = null;
		while (st.hasMoreTokens()) {
			temp = st.nextToken();
			if(temp.indexOf("{") !=-1){
				iposZone.addFAHost(FAHost.fromString(temp));
			}else if(temp.indexOf("(") != -1){
				//lun
				iposZone.addMember(Lun.fromString(temp));
			}else if(temp.indexOf("[") != -1){
				//alpa
				iposZone.addMember(ALPA.fromString(temp));
			}else if (temp.indexOf(",") != -1) { // a port
				iposZone.addMember(Port.fromString(temp + ", "));
			} else if (temp.indexOf(":") != -1) {
				//a fabric wwn
				// wwn
				iposZone.addMember(WWN.fromString(temp));
			} else{
				// An alias already held by AliasFactory is reused before a new one is built from
				// the token; either way this fabric-assist zone is recorded as its logical parent.
				zone = (Alias) AliasFactory.getInstance().get(temp);
				if( zone == null){
					zone = Alias.fromString(temp);
				}
				iposZone.addMember(zone);
				zone.addLogicalParent(iposZone);
			}
		}
		return iposZone;
	}
	
	/**
	 * The input has the same "name m1;m2" shape. A token with ':' after its first character is
	 * handled as a WWN, and it is replaced by the fabric's switch when the WWN maps to one. Every
	 * other token is resolved as an alias, without recording a logical parent.
	 */
	public QuickLoop quickLoopFromString(String name) {

		int position = name.indexOf(" ");
		QuickLoop ql = null;
		if (position == -1) {
			return new QuickLoop(name); // no members
		}

		String qlName = name.substring(0, position);
		ql = new QuickLoop(qlName);

		name = name.substring(position).trim();
		StringTokenizer st = new StringTokenizer(name, ";");
		String temp = null;
		Alias zone = null;
		while (st.hasMoreTokens()) {
			temp = st.nextToken();
			if (temp.indexOf(":") > 0) { // a wwn?
				WWN wwn = WWNFactory.getInstance().createWWN(temp);
				// When WWNFactory cannot build a WWN, the raw token is kept as a plain WWN member.
				if (wwn == null) {
					ql.addMember(new WWN(temp));
					continue;
				}
				if (Fabric.getInstance().WWNToSwitch(wwn) == null) {
					ql.addMember(new WWN(temp));
				} else {
					ql.addMember(Fabric.getInstance().WWNToSwitch(wwn));
				}
			} else {
				zone = (Alias) AliasFactory.getInstance().get(temp);
				if (zone == null) {
					zone = Alias.fromString(temp);
				}
				ql.addMember(zone);
			}
		}
		return ql;
	}

	public Object[] getAliasArray(){
		return infoLists[ALIAS_LIST].toArray();
	}
	
	public Alias getAlias(String name){
		return (Alias)infoLists[ALIAS_LIST].get(name);
	}
	
	/**
	 * Unlike parsed aliases, this entry is keyed by the passed string itself, not by the result of
	 * toString().
	 */
	public Alias createAlias(String name){
		
		Alias alias = Alias.fromString(name);
		infoLists[ALIAS_LIST].put(name, alias);
		return alias;
	}

	public Alias findAlias(String name){
		
		return (Alias)infoLists[ALIAS_LIST].get(name);
	}
	
	
	/**
	 * The old name is read before rename so that the AliasFactory entry under that name can be
	 * replaced. If the alias is not in the list, neither the list nor the factory changes.
	 */
	public void renameAlias(Alias alias, String newName){
		String oldName = alias.toString();
		Alias theObj = (Alias)infoLists[ALIAS_LIST].remove(alias);
		if(theObj !=null){
			theObj.rename(newName);
			infoLists[ALIAS_LIST].put(newName, theObj);
			AliasFactory.getInstance().remove(oldName);
			AliasFactory.getInstance().put(newName, theObj);
		}
	}
	
	/**
	 * The alias is removed from zones, FA zones and quick loops, not from configs.
	 */
	public void removeAlias(Alias theObj){
		
		//remove from aliasList
		infoLists[ALIAS_LIST].remove(theObj);
		//remove all occurrence 
		Zone zone = null;
		// Fabric-assist zones are cast to Zone here and in the next loop. Configurations are not
		// searched.
		for( Iterator iter = infoLists[ZONE_LIST].iterator(); iter.hasNext(); ){
			zone = (Zone)iter.next();
			zone.removeMember(theObj);
		}
		for( Iterator iter = infoLists[IPO_LIST].iterator(); iter.hasNext(); ){
			zone = (Zone)iter.next();
			zone.removeMember(theObj);
		}
		for( Iterator iter = infoLists[QLP_LIST].iterator(); iter.hasNext(); ){
			((QuickLoop)iter.next()).removeMember(theObj);
		}
		
		//remove from alias factory.
		AliasFactory.getInstance().remove(theObj.toString());
	}

	public QuickLoop findQuickLoop(String name) {
		return (QuickLoop) infoLists[QLP_LIST].get(name);
	}

	public Object[] getQLArray(){
		return infoLists[QLP_LIST].toArray();
	}
	
	public QuickLoop createQuickLoop(String name){
		
		QuickLoop ql = new QuickLoop(name);
		infoLists[QLP_LIST].put(name, ql);
		return ql;
	}
	
	/**
	 * Unlike aliases and zones, quick loops have no factory entry to update.
	 */
	public void renameQuickLoop(QuickLoop theObj, String newName){
		
		QuickLoop ql = (QuickLoop)infoLists[QLP_LIST].remove(theObj);
		if(ql !=null){
			ql.rename(newName);
			infoLists[QLP_LIST].put(newName, ql);
		}
	}
	
	/**
	 * The quick loop is stripped from the members of configurations, zones, fabric-assist zones
	 * and aliases, using the object returned by the list removal.
	 */
	public void removeQuickLoop(QuickLoop theObj){
		QuickLoop ql = (QuickLoop)infoLists[QLP_LIST].remove(theObj);
		
		Configuration cfg = null;
		for( Iterator iter = infoLists[CFG_LIST].iterator(); iter.hasNext(); ){
			cfg = (Configuration)iter.next();
			cfg.removeMember(ql);
		}
		
		Zone zone = null;
		for( Iterator iter = infoLists[ZONE_LIST].iterator(); iter.hasNext(); ){
			zone = (Zone)iter.next();
			zone.removeMember(ql);
		}
		
		for( Iterator iter = infoLists[IPO_LIST].iterator(); iter.hasNext(); ){
			zone = (Zone)iter.next();
			zone.removeMember(ql);
		}
		Alias alias = null;
		for( Iterator iter = infoLists[ALIAS_LIST].iterator(); iter.hasNext(); ){
			alias = (Alias)iter.next();
			alias.removeMember(ql);
		}
	}

	
	public Object[] getZoneArray(){
		return infoLists[ZONE_LIST].toArray();
	}
	
	public Zone createZone(String name) {

		Zone zone = new Zone(name);
		infoLists[ZONE_LIST].put(name, zone);
		return zone;
	}
	
	public Zone findZone(String name) {
		return (Zone) infoLists[ZONE_LIST].get(name);
	}

	public void renameZone(Zone theObj, String newName){
		String oldName = theObj.toString();
		Zone zone = (Zone)infoLists[ZONE_LIST].remove(theObj);
		if(zone!=null){
			zone.rename(newName);
			infoLists[ZONE_LIST].put(newName, zone);
			
			//updates the zone factory.
			ZoneFactory.getInstance().remove(oldName);
			ZoneFactory.getInstance().put(newName, zone);
		}		
	}
	
	/**
	 * Only configurations are searched for the zone. The ZoneFactory entry is dropped under the
	 * zone's current name.
	 */
	public void removeZone(Zone theObj){
		infoLists[ZONE_LIST].remove(theObj);
		
		Configuration cfg= null;
		Iterator iter = infoLists[CFG_LIST].iterator();
		//the zone also needs to be removed from the ZoneFactory
		ZoneFactory.getInstance().remove(theObj.toString());
		
		while(iter.hasNext()){
			cfg = (Configuration)iter.next();
			cfg.removeMember(theObj);
		}
	}
	
	public FabricAssistZone createFabricAssistZone( String name){
		
		FabricAssistZone ipos = new FabricAssistZone(name);
		infoLists[IPO_LIST].put(name, ipos);
		return ipos;
	}

	/**
	 * This drops the fabric-assist zone from the list and from every configuration; no factory is
	 * involved.
	 */
	public void removeFabricAssistZone(FabricAssistZone theObj){
		infoLists[IPO_LIST].remove(theObj);
		Configuration cfg= null;
		Iterator iter = infoLists[CFG_LIST].iterator();
		while(iter.hasNext()){
			cfg = (Configuration)iter.next();
			cfg.removeMember(theObj);
		}
	}
	
	public void renameFabricAssistZone(FabricAssistZone theObj, String newName){
		FabricAssistZone ipos = (FabricAssistZone)infoLists[IPO_LIST].remove(theObj);
		
		if(ipos !=null){
			ipos.rename(newName);
			infoLists[IPO_LIST].put(newName, ipos);
		}
	}
	
	
	public Object[] getCfgArray(){
		return infoLists[CFG_LIST].toArray();
	}
	
	public Configuration createConfig(String name){
		Configuration cfg = new Configuration(name);
		infoLists[CFG_LIST].put(name, cfg);
		return cfg;
	}
	
	/**
	 * This only removes the entry from the list. enabledCFG and cfgToBeEnabled keep any reference
	 * to it.
	 */
	public void removeConfig(Configuration theObj){
		infoLists[CFG_LIST].remove(theObj);
	}
	
	public Configuration findConfig(String name){
		return (Configuration)infoLists[CFG_LIST].get(name);
	}
	
	public void renameConfig(Configuration theObj, String newName){
		Configuration cfg = (Configuration)infoLists[CFG_LIST].remove(theObj);
		if( cfg!=null){
			cfg.rename(newName);
			infoLists[CFG_LIST].put(newName, cfg);
		}
	}
	
	public Object[] getFaArray(){
		
		return infoLists[IPO_LIST].toArray();
	}
	
	public FabricAssistZone findFabricAssistZone(String name){
		return (FabricAssistZone) infoLists[IPO_LIST].get(name);
	}
	
	public DefaultMutableTreeNode getAliasTreeNode(){
		
		return infoLists[ALIAS_LIST].toTreeNode1();
	}
	
	public DefaultMutableTreeNode getQlTreeNode(){
		
		return infoLists[QLP_LIST].toTreeNode();
	}
	
	/**
	 * The three children are the zone, fabric-assist and quick-loop lists, which are the same
	 * three kinds that cfgFromString accepts as configuration members.
	 */
	public DefaultMutableTreeNode getCfgTreeNode(){
		
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Config Members");
		root.add(infoLists[ZONE_LIST].toTreeNode());
		root.add(infoLists[IPO_LIST].toTreeNode());
		root.add(infoLists[QLP_LIST].toTreeNode());
		return root;
	}

	public Configuration getEnabledConfig(){
		return enabledCFG;
	}

	public void setEnabledConfig(Configuration newCfg){
    enabledCFG = newCfg;
	}
	
  public void setCfgToEnable(Configuration newCfg){
  	cfgToBeEnabled = newCfg;
  }
  
  public Configuration getCfgToEnable(){
  	return cfgToBeEnabled; 
  }
	
	/**
	 * Integer.parseInt throws NumberFormatException when no CFG_END value was parsed (null) or
	 * when the text is not numeric.
	 */
	public int getMaxBufferSizeAllowed() {
		return Integer.parseInt(maxCfgBufferSize);
	}
	
	public String toFormatedString() {
		StringBuffer ret = new StringBuffer();
		//format: cfg, zone, alias, ql, fa zone
		ZoningComponentList toPrint = null;
		
		// The lists print in index order: configurations, zones, aliases, quick loops, then
		// fabric-assist zones.
		for ( int i = 0; i< infoLists.length ; i++){
			toPrint = infoLists[i];
			ret.append(toPrint.toFormatedString());
		}
		
		return ret.toString();
	}

	public String toFormatedSaveString(){
		StringBuffer ret = new StringBuffer();
		ret.append(toFormatedString());
		if (enabledCFG !=null){
			ret.append(ENABLE);
			// The configuration is appended through its toString(), and " null " follows it so the
			// parser can cut the name at the first space.
			ret.append(enabledCFG);
			ret.append(" null ");
		}
  	
  	ret.append(CFG_END);
  	return ret.toString();
	}
	
	public String toFormatedEnableString(){
		StringBuffer ret = new StringBuffer();
		ret.append(toFormatedString());

		ret.append(ENABLE);
		// This is appended even when it is null, in which case StringBuffer writes the text "null"
		// as the name.
		ret.append(cfgToBeEnabled);
		ret.append(" null ");
			
  	ret.append(CFG_END);
  	return ret.toString();
	}
	
	public String toFormatedDisableClearString(){
		StringBuffer ret = new StringBuffer();
		
		// No ENABLE entry is written, only the lists and the end marker.
		ret.append(toFormatedString());
  	ret.append(CFG_END);
		return ret.toString();
	}
	
	/**
	 * ensures that zone definitions have at least one member. 
	 */
	public String validateZoneSettings(){
		
		ZoningElement zone= null;
		Object[] elements = null;

		// The method returns at the first element with no members, checking the lists in index
		// order; for example, an empty zone z1 gives "Empty Zone found: z1". It returns "OK" only
		// when every element in all five lists has at least one member.
		for ( int i = 0; i < infoLists.length; i++){
			elements = infoLists[i].toArray();
			for (int j=0; j< elements.length; j++){
				zone = (ZoningElement)elements[j];
				if(zone.getMemberArray().length ==0){
					
					String elemType = null;
					if(zone instanceof Configuration){
						elemType= "Configuration";
					}else if(zone instanceof Zone && !(zone instanceof FabricAssistZone)){
						elemType= "Zone";
					}else if(zone instanceof Alias){
						elemType="Alias"; 
					}else if(zone instanceof QuickLoop){
						elemType="Quickloop"; 
					}else if(zone instanceof FabricAssistZone){
						elemType="Fabric Assit Zone"; 
					}else{
						elemType="zoning definition"; 
					}
					return "Empty "+elemType+" found: "+zone.toString();
				}
			}
		}
		return "OK";
	}
	
	public void validateZoningLicenses() throws ZoningLicenseMissingException{
		// Zoning edits depend on the fabric-wide license flag; callers get a checked exception
		// rather than a status string.
		if(!Fabric.getInstance().isZoneLicensed()){
			throw new ZoningLicenseMissingException("Zoning license missing");
		}
	}
	
}
