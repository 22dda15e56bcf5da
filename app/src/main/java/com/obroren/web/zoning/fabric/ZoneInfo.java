package com.obroren.web.zoning.fabric;

import com.obroren.web.zoning.ZoneConstants;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class encapsulates all the zoning objects (aliases, zones , config, quickloops)
 *
 */
public class ZoneInfo extends SWInfo implements ZoneConstants {

    private ZoningComponentList[] infoLists = null;
    private String maxCfgBufferSize = null;
    private Configuration enabledCFG=null;
    private Configuration cfgToBeEnabled = null;
    private Vector tmpAlias = null;
    private Vector tmpZones = null;
    private Vector tmpFAs = null;
    private Vector tmpQLs = null;
    private Vector tmpCfgs = null;
    private long lastZoneChangeTimeStamp = -1;    
    
    
    private final static int CFG_LIST = 0;
    private final static int ZONE_LIST = 1;
    private final static int ALIAS_LIST = 2;
    private final static int QLP_LIST = 3;
    private final static int IPO_LIST = 4;

    public ZoneInfo() {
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

    /** destory the zoneinfo completely. memory free */
    @SuppressWarnings("unchecked")
	protected void clear() {
        for (int i = 0; i < infoLists.length; i++) {
            Object[] znArray = infoLists[i].toArray();
            for (int j = 0; j < znArray.length; j++) {
                ZoningElement ze = (ZoningElement) znArray[j];
                ze.removeAll();
            }
            infoLists[i].clear();
        }
        
        tmpAlias.clear();
        tmpZones.clear();
        tmpFAs.clear();
        tmpQLs.clear();
        tmpCfgs.clear();
        enabledCFG = null;
        cfgToBeEnabled = null;
    }

    public void parseData(String data) {
        String zoneStr = "";
        try {
            zoneStr = ParseHelper.getTextBetween(data, "--BEGIN ZONE INFO", "--END ZONE INFO");
        } catch (Exception e) {
            throw new IllegalArgumentException("Missing or malformed zone info section", e);
        }
        clear();
        setRawData(zoneStr);
        parseZoneInfo(zoneStr);
        try {
    		String zoneChangeStr = ParseHelper.getTextBetween(data, "--BEGIN ZONE CHANGE", "--END ZONE CHANGE");
    		if (zoneChangeStr != null) {
    			lastZoneChangeTimeStamp = parseZoneChangeData(zoneChangeStr);
    		}
    	}catch (IllegalArgumentException iae) {
    	}    
    }
    
    protected long parseZoneChangeData(String zoneChangeStr) {
    	//--BEGIN ZONE CHANGE 
    	//LastZoneChangeTime <timestamp>
		//--END ZONE CHANGE
   		long retValue = -1;
    	StringTokenizer stk = new StringTokenizer(zoneChangeStr, "\r\n\t");
    	while (stk.hasMoreTokens()){
    		String tok = stk.nextToken();
    		int i = tok.indexOf("LastZoneChangeTime");
    		if (i == -1) {
    			continue;
    		}
    		String zoneChangeValue = tok.substring(Math.min(i + new String("LastZoneChangeTime").length() + 1, tok.length()));
    		try {
    			
    			retValue = new Long(zoneChangeValue.trim()).longValue();
    		} catch (NumberFormatException nfe) {
    			retValue = -1;
    		}    		 
    	}
		return retValue;
    }
    
    protected void setZoneTimeStamp(long zoneChangeTime) {
    	lastZoneChangeTimeStamp = zoneChangeTime;
    }
    
    protected long getZoneTimeStamp() {
    	return lastZoneChangeTimeStamp;
    }

    private void parseZoneInfo(String zoneStr) {
        StringTokenizer stk = new StringTokenizer(zoneStr, "\r\n\t");
        String line = null;
        String enabledCFGName = null;
        while (stk.hasMoreTokens()) {
            line = stk.nextToken();
            if (line.charAt(0) == '<' || line.equals("")) {
                continue;
            }
            int flag = 0;
            String data = null;
            StringTokenizer lineTok = new StringTokenizer(line, "\u0001\u0002\u0003\u0004\u0005\u0006\u0007", true);
            while (lineTok.hasMoreTokens()) {
                String tok = lineTok.nextToken();
                flag = ((int) tok.charAt(0));
                if (flag > 0 && flag < 8) {
                    data = lineTok.nextToken();
                } else {
                    continue;
                }
                switch (flag) {
                case 1: //cfg
                    tmpCfgs.addElement(data.trim());
                    break;
                case 2: //zone
                    tmpZones.addElement(data.trim());
                    break;
                case 3: //alias
                    tmpAlias.addElement(data.trim());
                    break;
                case 4: //quickloop
                    tmpQLs.addElement(data.trim());
                    break;
                case 5: //maxsize
                    maxCfgBufferSize = data.trim();
                    break;
                case 6: //FA zone
                    tmpFAs.addElement(data.trim());
                    break;
                case 7: //enabled cfg
                    enabledCFGName = data.substring(0, data.indexOf(" ")).trim();
                    break;
                default:
                    throw new IllegalArgumentException("Invalid delimiter in Zone info String");
                }
            }
        }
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
        if (enabledCFGName != null) {
            enabledCFG = (Configuration) infoLists[CFG_LIST].get(enabledCFGName);
        }
        if ("d__efault__Cfg".equalsIgnoreCase(enabledCFGName)) {
            enabledCFG = new Configuration("d__efault__Cfg");
        }

    }

    /**
     * Create Quickloops from the collected definition strings
     */
    @SuppressWarnings("unchecked")
	private void parseQuickLoops(Vector v) {
        Iterator itr = v.iterator();
        while (itr.hasNext()) {
            QuickLoop ql = quickLoopFromString((String) itr.next());
            infoLists[QLP_LIST].put(ql.toString(), ql);
        }
    }

    /**
     * Create Aliases from the collected definition strings
     */
    @SuppressWarnings("unchecked")
	private void parseAliases(Vector v) {
        Iterator itr = v.iterator();
        while (itr.hasNext()) {
            Alias a = Alias.fromString((String) itr.next());
            infoLists[ALIAS_LIST].put(a.toString(), a);
        }
    }

    /**
     * Create Zones from the collected definition strings
     * This method must be called after all the
     * alias creations
     */
    @SuppressWarnings("unchecked")
	private void parseZones(Vector v) {
        Iterator itr = v.iterator();
        while (itr.hasNext()) {
            Zone z = ZoneFactory.getInstance().fromString((String) itr.next());
            infoLists[ZONE_LIST].put(z.toString(), z);
        }
    }

    /**
     * Create cfgs from the collected definition strings
     */
    @SuppressWarnings("unchecked")
	private void parseCfgs(Vector v) {
        Iterator itr = v.iterator();
        while (itr.hasNext()) {
            Configuration c = cfgFromString((String) itr.next());
            infoLists[CFG_LIST].put(c.toString(), c);
        }
    }

    /**
     * Create IPO zones from the collected definition strings
     */
    @SuppressWarnings("unchecked")
	private void parseIpos(Vector v) {
        Iterator itr = v.iterator();
        while (itr.hasNext()) {
            Zone zone = faZoneFromString((String) itr.next());
            infoLists[IPO_LIST].put(zone.toString(), zone);
        }
    }


    /**
     * Return a Config object corresponding to the input string.
     * <Note> This method looks up the zone, FA zone and quickloop lists
     * to add members to the Configuration object. It must be called
     * only after those lists are populated
     */
    private Configuration cfgFromString(String str) {
        int space = str.indexOf(" ");
        if (space == -1) {
            return new Configuration(str);
        }
        String name = str.substring(0, space);
        Configuration cfg = new Configuration(name);
        str = str.substring(space).trim();
        StringTokenizer stk = new StringTokenizer(str, ";");
        while (stk.hasMoreTokens()) {
            String tok = stk.nextToken();
            Zone z = (Zone) infoLists[ZONE_LIST].get(tok);
            if (z != null) {
                cfg.addMember(z);
                z.addLogicalParent(cfg);
            }
            FabricAssistZone fa = (FabricAssistZone) infoLists[IPO_LIST].get(tok);
            if (fa != null) {
                cfg.addMember(fa);
                fa.addLogicalParent(cfg);
            }
            QuickLoop ql = (QuickLoop) infoLists[QLP_LIST].get(tok);
            if (ql != null) {
                cfg.addMember(ql);
                ql.addLogicalParent(cfg);
            }
            if (z == null && fa == null && ql == null) {
                Zone newZone = new Zone(tok);
                cfg.addMember(newZone);
                newZone.addLogicalParent(cfg);

            }
        }
        return cfg;
    }

    /**
     * Return a FabricAssitZone object corresponding to the input string.
     * <Note> Alias members are looked up in the AliasFactory
     */
    private FabricAssistZone faZoneFromString(String str) {
        int space = str.indexOf(" ");
        if (space == -1) {
            return new FabricAssistZone(str);
        }
        String name = str.substring(0, space);
        FabricAssistZone zone = new FabricAssistZone(name);
        str = str.substring(space).trim();
        Alias alias;
        int flag;
        StringTokenizer stk = new StringTokenizer(str, ";");
        while (stk.hasMoreTokens()) {
            String tok = stk.nextToken();
            flag = tok.indexOf("{");
            if (flag != -1) {
                zone.addFAHost(FAHost.fromString(tok));
                continue;
            } //host entry
            flag = tok.indexOf("(");
            if (flag != -1) {
                zone.addMember(Lun.fromString(tok));
                continue;
            } //lun entry
            flag = tok.indexOf("[");
            if (flag != -1) {
                zone.addMember(ALPA.fromString(tok));
                continue;
            } //alpa entry
            flag = tok.indexOf(",");
            if (flag != -1) {
                zone.addMember(ZonePort.fromString(tok + ", "));
                continue;
            } //port entry
            flag = tok.indexOf(":");
            if (flag != -1) {
                zone.addMember(WWN.fromString(tok));
                continue;
            } //wwn entry
            alias = (Alias) AliasFactory.getInstance().get(tok);
            if (alias == null) {
                alias = Alias.fromString(tok);
            }
            zone.addMember(alias);
            alias.addLogicalParent(zone);
        }
        return zone;
    }

    /**
     * Return a QuickLoop object corresponding to the input string.
     * <Note> WWN members are resolved to switches of the fabric
     * where possible, alias members are looked up in the AliasFactory
     */
    public QuickLoop quickLoopFromString(String str) {
        int space = str.indexOf(" ");
        if (space == -1) {
            return new QuickLoop(str);
        }
        String name = str.substring(0, space);
        QuickLoop ql = new QuickLoop(name);
        str = str.substring(space).trim();
        StringTokenizer stk = new StringTokenizer(str, ";");
        while (stk.hasMoreTokens()) {
            String memberStr = stk.nextToken();
            if (memberStr.indexOf(":") > 0) {
                WWN wwn = WWNFactory.getInstance().createWWN(memberStr);
                if (wwn == null) {
                    ql.addMember(new WWN(memberStr));
                } else {
                    ZoneSwitch sw = Fabric.getInstance().WWNToSwitch(wwn);
                    if (sw == null){
                        ql.addMember(new WWN(memberStr));
                    } else {
                        ql.addMember(Fabric.getInstance().WWNToSwitch(wwn));
                    }
                }
            } else {
                Alias alias = (Alias) AliasFactory.getInstance().get(memberStr);
                if (alias == null) {
                    alias = Alias.fromString(memberStr);
                }
                ql.addMember(alias);
            }

        }
        return ql;
    }

    /**
     * Returns an array of alias objects
     */
    public Object[] getAliasArray() {
        return infoLists[ALIAS_LIST].toArray();
    }

    /**
     * Creates a new Alias with a specific name
     */
    @SuppressWarnings("unchecked")
	public Alias createAlias(String name) {
        Alias a = Alias.fromString(name);
        infoLists[ALIAS_LIST].put(name, a);
        return a;
    }

    /**
     * Find an alias with a specific name
     * @ return null, if no match found
     */
    public Alias findAlias(String name) {
        return (Alias) infoLists[ALIAS_LIST].get(name);
    }

    /**
     * Rename an alias.
     */
    @SuppressWarnings("unchecked")
	public void renameAlias(Alias a, String newName) {
        String oldName = a.toString();
        Alias alias = (Alias) infoLists[ALIAS_LIST].remove(a);
        if (alias != null) {
            alias.rename(newName);
            infoLists[ALIAS_LIST].put(newName, alias);
            AliasFactory.getInstance().remove(oldName);
            AliasFactory.getInstance().put(newName, alias);
        }
    }

    /**
     * Delete an alias object and remove it from all zones.
     */
    @SuppressWarnings("unchecked")
	public void removeAlias(Alias alias) {
        infoLists[ALIAS_LIST].remove(alias);
        Iterator itr = infoLists[ZONE_LIST].iterator();
        Zone z = null;
        while (itr.hasNext()) {
            z = (Zone) itr.next();
            z.removeMember(alias);
        }
        itr = infoLists[IPO_LIST].iterator();
        while (itr.hasNext()) {
            z = (Zone) itr.next();
            z.removeMember(alias);
        }
        itr = infoLists[QLP_LIST].iterator();
        while (itr.hasNext()) {
            ((QuickLoop) itr.next()).removeMember(alias);
        }
        AliasFactory.getInstance().remove(alias.toString());
    }

    /**
     * Find a QuickLoop object with a specific name.
     */
    public QuickLoop findQuickLoop(String name) {
        return (QuickLoop) infoLists[QLP_LIST].get(name);
    }

    /**
     * Returns an array of quickloop objects.
     */
    public Object[] getQLArray() {
        return infoLists[QLP_LIST].toArray();
    }

    /**
     * create a QuickLoop object with a specific name.
     */
    @SuppressWarnings("unchecked")
	public QuickLoop createQuickLoop(String name) {
        QuickLoop ql = new QuickLoop(name);
        infoLists[QLP_LIST].put(name, ql);
        return ql;
    }

    /**
     * Rename a QuickLoop object. 
     */
    @SuppressWarnings("unchecked")
	public void renameQuickLoop(QuickLoop ql, String newName) {
        QuickLoop qloop = (QuickLoop) infoLists[QLP_LIST].remove(ql);
        if (qloop != null) {
            qloop.rename(newName);
            infoLists[QLP_LIST].put(newName, qloop);
        }
    }

    /**
     * Remove a QuickLoop object. 
     */
    @SuppressWarnings("unchecked")
	public void removeQuickLoop(QuickLoop ql) {
        QuickLoop qloop = (QuickLoop) infoLists[QLP_LIST].remove(ql);
        Iterator itr = infoLists[CFG_LIST].iterator();
        Configuration cfg;
        Zone z;
        Alias a;
        while (itr.hasNext()) {
            cfg = (Configuration) itr.next();
            cfg.removeMember(qloop);
        }
        itr = infoLists[ZONE_LIST].iterator();
        while (itr.hasNext()) {
            z = (Zone) itr.next();
            z.removeMember(qloop);
        }
        itr = infoLists[IPO_LIST].iterator();
        while (itr.hasNext()) {
            z = (Zone) itr.next();
            z.removeMember(qloop);
        }
        itr = infoLists[ALIAS_LIST].iterator();
        while (itr.hasNext()) {
            a = (Alias) itr.next();
            a.removeMember(qloop);
        }
    }

    /**
     * Returns an array of zone objects. 
     */
    public Object[] getZoneArray() {
        return infoLists[ZONE_LIST].toArray();
    }

    /**
     * Create a Zone with a specific name. 
     */
    @SuppressWarnings("unchecked")
	public Zone createZone(String name) {
        Zone z = new Zone(name);
        infoLists[ZONE_LIST].put(name, z);
        return z;
    }

    /**
     * Find a Zone with a specific name. 
     * @return null, if no match found
     */
    public Zone findZone(String name) {
        return (Zone) infoLists[ZONE_LIST].get(name);
    }

    /**
     * Rename a Zone object. 
     */
    @SuppressWarnings("unchecked")
	public void renameZone(Zone z, String newName) {
        String oldName = z.toString();
        Zone zone = (Zone) infoLists[ZONE_LIST].remove(z);
        if (zone != null) {
            zone.rename(newName);
            infoLists[ZONE_LIST].put(newName, zone);
            ZoneFactory.getInstance().remove(oldName);
            ZoneFactory.getInstance().put(newName, zone);
        }

    }

    /**
     * Remove a zone object and remove it from all configurations
     */
    @SuppressWarnings("unchecked")
	public void removeZone(Zone zone) {
        infoLists[ZONE_LIST].remove(zone);
        Iterator itr = infoLists[CFG_LIST].iterator();
        ZoneFactory.getInstance().remove(zone.toString());
        Configuration c;
        while (itr.hasNext()) {
            c = (Configuration) itr.next();
            c.removeMember(zone);
        }
    }
    /**
     * Create an instance of Fabric Assit zone with a specificed name
     * @param name The name of the fabric assitzone.
     */
    @SuppressWarnings("unchecked")
	public FabricAssistZone createFabricAssistZone(String name) {
        FabricAssistZone z = new FabricAssistZone(name);
        infoLists[IPO_LIST].put(name, z);
        return z;
    }
    /**
     * Remove a Fabric Assist Zone
     * @param zone The zone to be removed.
     */
    @SuppressWarnings("unchecked")
	public void removeFabricAssistZone(FabricAssistZone zone) {
        infoLists[IPO_LIST].remove(zone);
        Iterator itr = infoLists[CFG_LIST].iterator();
        Configuration c;
        while (itr.hasNext()) {
            c = (Configuration) itr.next();
            c.removeMember(zone);
        }
    }
    /**
     * Rename a Fabric Assist Zone
     * @param newName The new name of the zone.
     */
    @SuppressWarnings("unchecked")
	public void renameFabricAssistZone(FabricAssistZone z, String newName) {
        FabricAssistZone zone = (FabricAssistZone) infoLists[IPO_LIST].remove(z);
        if (zone != null) {
            zone.rename(newName);
            infoLists[IPO_LIST].put(newName, zone);
        }
    }
    /**
     * Get an array of configuration objects
     */
    public Object[] getCfgArray() {
        return infoLists[CFG_LIST].toArray();
    }

    /**
     * Create a cfg with a specific name
     */
    @SuppressWarnings("unchecked")
	public Configuration createConfig(String name) {
        Configuration cfg = new Configuration(name);
        infoLists[CFG_LIST].put(name, cfg);
        return cfg;
    }

    /**
     * Remove a configuration object
     */
    @SuppressWarnings("unchecked")
	public void removeConfig(Configuration cfg) {
        infoLists[CFG_LIST].remove(cfg);
    }

    /**
     * Find a configuration object with a specific name
     */
    public Configuration findConfig(String name) {
        return (Configuration) infoLists[CFG_LIST].get(name);
    }

    /**
     * Rename a config object 
     */
    @SuppressWarnings("unchecked")
	public void renameConfig(Configuration c, String newName) {
        Configuration cfg = (Configuration) infoLists[CFG_LIST].remove(c);
        if (cfg != null) {
            cfg.rename(newName);
            infoLists[CFG_LIST].put(newName, cfg);
        }

    }

    /**
     * Returns an array of Fabric Assist zones
     */
    public Object[] getFaArray() {
        return infoLists[IPO_LIST].toArray();
    }

    /**
     * Find a Fabric Assit Zone with a specific name
     */
    public FabricAssistZone findFabricAssistZone(String name) {
        return (FabricAssistZone) infoLists[IPO_LIST].get(name);
    }

    /**
     * Returns a Treenode containing all the aliases
     *
     */
    public DefaultMutableTreeNode getAliasTreeNode() {
        return infoLists[ALIAS_LIST].toTreeNode1();
    }

    /**
     * Returns a Treenode containing all the quickloops
     *
     */
    public DefaultMutableTreeNode getQlTreeNode() {
        return infoLists[QLP_LIST].toTreeNode();
    }

    /**
     * Returns a Treenode with the possible config members
     * (zones, FA zones and quickloops)
     *
     */
    public DefaultMutableTreeNode getCfgTreeNode() {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode("Config Members");
        node.add(infoLists[ZONE_LIST].toTreeNode());
        node.add(infoLists[IPO_LIST].toTreeNode());
        node.add(infoLists[QLP_LIST].toTreeNode());
        return node;
    }
    /**
    * Get the active config
    * 
    */
    public Configuration getEnabledConfig() {
        return enabledCFG;
    }
    /**
    * Set the enabled config
    * 
    */
    public void setEnabledConfig(Configuration cfg) {
        enabledCFG = cfg;
    }
    /**
     * Set the config marked for enabling.
     * 
     */
    public void setCfgToEnable(Configuration cfg) {
        cfgToBeEnabled = cfg;
    }
    /**
     * Get the config marked for enabling.
     * 
     */
    public Configuration getCfgToEnable() {
        return cfgToBeEnabled;
    }
    /**
     * Get configuration buffersize
     * 
     */
    public int getMaxBufferSizeAllowed() {
        return Integer.parseInt(maxCfgBufferSize);
    }
    /**
     * Get Zoning objects as a well formatted string.
     * 
     */
    public String toFormatedString() {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < infoLists.length; i++) {
            buffer.append(infoLists[i].toFormatedString());
        }
        String content = buffer.toString();
        return content;
    }

    /**
     * This method constructs a formated zone info string
     * including the enabled cfg, if any.
     */
    public String toFormatedSaveString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(toFormatedString());
        if (enabledCFG != null){
            buffer.append('\u0007');
            buffer.append(enabledCFG);
            buffer.append(" null ");
        }
        buffer.append('\u0005');
        return buffer.toString();
    }

    /**
     * This method returns the given default zone string.
     */
    public String toFormattedDefZoneString(String defZone) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(defZone);
        return buffer.toString();
    }

    /**
     * This method constructs a partial zoneinfo string
     * that contains the cfg name to be enabled
     */
    public String toFormatedEnableString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(toFormatedString());
        buffer.append('\u0007');
        buffer.append(cfgToBeEnabled);
        buffer.append(" null ");
        buffer.append('\u0005');
        return buffer.toString();
    }
    
    public String toFormatedDisableClearString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(toFormatedString());
        buffer.append('\u0005');
        return buffer.toString();
    }    

    /**
     * validate the zoning changes and return an error message if empty Configuration, aliases, zones, or quiclloop is found
     */
    @SuppressWarnings("unchecked")
	public String validateZoneSettings() {
        for (int i = 0; i < infoLists.length; i++) {
            Object[] objs = infoLists[i].toArray();
            for (int j = 0; j < objs.length; j++) {
                ZoningElement member = (ZoningElement) objs[j];
                if (member.getMemberArray().length == 0) {
                    String type = null;
                    if (member instanceof Configuration) {
                        type = "Configuration";
                    } else if (member instanceof FabricAssistZone) {
                        type = "Fabric Assit Zone";
                    } else if (member instanceof Zone) {
                        type = "Zone";
                    } else if (member instanceof Alias) {
                        type = "Alias";
                    } else if (member instanceof QuickLoop) {
                        type = "Quickloop";
                    } else {
                        type = "zoning definition";
                    }

                    String msg = "Empty " + type + " found: " + member.toString();
                    return msg;
                }
            }
        }
        return "OK";
    }

    public void validateZoningLicenses() throws ZoningLicenseMissingException {
        if (!Fabric.getInstance().isZoneLicensed()) {
            {
                throw new ZoningLicenseMissingException("Zoning license missing");
            }
        }
    }

}
