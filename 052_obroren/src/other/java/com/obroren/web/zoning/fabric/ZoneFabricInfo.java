/*
 * Wraps a fabric's Switch array in ZoneSwitch objects and indexes them by domain id and by WWN, so
 * zoning code can find the switch for a WWN or a domain and build a switch tree. The two-argument
 * constructor does all setup: getZoneSwitches creates both maps and the ZoneSwitch array, then the
 * constructor fills the maps with the ZoneSwitch objects. A WWN lookup asks the wrapped FabricInfo
 * for the switch's domain id and then scans the ZoneSwitch array for it.
 */
package com.obroren.web.zoning.fabric;

import com.obroren.web.common.fabric.FabricInfo;
import com.obroren.web.common.fabric.FabricSettingInfo;
import com.obroren.web.common.fabric.Switch;
import com.obroren.web.zoning.ZoneConstants;

import java.util.Iterator;
import java.util.TreeMap;

import javax.swing.tree.DefaultMutableTreeNode;

/**
* This class is responsible for managing the mapping of switch representations.
*/
public class ZoneFabricInfo implements ZoneConstants {
    private FabricSettingInfo m_fabricSettingInfo;
    private FabricInfo m_fabricInfo;
    private ZoneSwitch[] m_zoneSwitches;
    /**
     * TreeMap keeps its keys sorted, so getSwitchTreeNode lists switches in ascending domain id
     * order; for example, domains 3, 1 and 2 come out as 1, 2, 3.
     */
    private TreeMap switchMapByWwn = null;
    private TreeMap switchMapByDomainId = null;
    private DefaultMutableTreeNode treeNode = null;    
    /**
     * Stays zero until setMaxBufferSizeAllowed is called; the getter and setter use the name
     * MaxBufferSize for this same value.
     */
    private int maxZoneCfgSizeAllowed = 0;
    
    public ZoneFabricInfo() {
    }
    
    public ZoneFabricInfo(FabricSettingInfo fabricSettingInfo, FabricInfo fabricInfo) {
        m_fabricSettingInfo = fabricSettingInfo;
        m_fabricInfo = fabricInfo;
        
        Switch[] switches = fabricInfo.getSwitchArray();
        
        // getZoneSwitches also creates both maps, so it has to run before the loop below puts
        // entries into them.
        m_zoneSwitches = getZoneSwitches(switches);
        //use zoneSwitch's WWN and domain id as the key to the map
        for (int i = 0; i < m_zoneSwitches.length; i++) {
            // Puts ZoneSwitch objects under the same kinds of keys the helper used for raw Switch
            // objects, so an equal key here replaces the Switch entry.
            switchMapByDomainId.put(new Integer(m_zoneSwitches[i].getDomainId()),m_zoneSwitches[i]);
            switchMapByWwn.put(m_zoneSwitches[i].getWwn(),m_zoneSwitches[i]);
        }
    }
    private ZoneSwitch[] getZoneSwitches(Switch[] switches) {
        
        if (switches == null) {
            return null;
        }
        
        int size = switches.length;
        
        // The maps are created fresh on each call, so entries from an earlier call are dropped.
        switchMapByWwn = new TreeMap();
        switchMapByDomainId = new TreeMap();
        //use Switch's WWN and its domain id as the key to the map
        for (int i = 0; i < switches.length; i++) {
            switchMapByDomainId.put(new Integer(switches[i].getDomainId()), switches[i]);
            switchMapByWwn.put(switches[i].getWwn(),switches[i]);
        }
        
        ZoneSwitch[] zsArray = new ZoneSwitch[size];
        for (int k = 0; k < size; k++) {
            zsArray[k] = new ZoneSwitch(switches[k]);
        }
        
        return zsArray ;
    }
    
    protected void clear(){
    	//removing main reference
    	treeNode = null;    	
    	m_fabricSettingInfo = null;
    	// The maps and the ZoneSwitch array are kept; only the tree reference and the setting info
    	// are released here.
    	m_fabricInfo.clear();
    }
    public int getMaxBufferSizeAllowed(){
    	return maxZoneCfgSizeAllowed;
    }
    public void setMaxBufferSizeAllowed(int size){
    	maxZoneCfgSizeAllowed = size;
    }
    
    public DefaultMutableTreeNode getSwitchTreeNode(String name) {
        // Builds a new root on each call and keeps it in treeNode, which clear later releases.
        treeNode = new DefaultMutableTreeNode(name);
        Iterator itr = switchMapByDomainId.values().iterator(); 
		while(itr.hasNext()){
			ZoneSwitch sw = (ZoneSwitch)itr.next();
            DefaultMutableTreeNode swNode = sw.toTreeNode();            
            treeNode.add(swNode);
        }
        
        return treeNode;
    }
    public Object[] getSwitchArray() {
        return m_zoneSwitches;
    }
    public ZoneSwitch WWNToSwitch(WWN wwn) {
        // Resolves the switch through FabricInfo, then turns its domain id into a string and back
        // to find the matching ZoneSwitch with domainToSwitch.
        Switch sw = m_fabricInfo.WWNToSwitch(wwn.toString());
        return domainToSwitch(String.valueOf(sw.getDomainId()));
    }
    public ZoneSwitch domainToSwitch(String domain) {
        // Throws NumberFormatException for a non-numeric domain; a domain with no matching switch
        // gives null after a linear scan.
        int domainId = Integer.parseInt(domain);
		ZoneSwitch zs = null;
		for(int j=0, k = m_zoneSwitches.length ; j < k ; j++){
			zs = m_zoneSwitches[j];
			if ( zs.getSwitch().getDomainId() == domainId )
	       		return zs;
        }
        return null;
        
    }
    public void setFabricSettingInfo(FabricSettingInfo fsi) {
        m_fabricSettingInfo = fsi;
    }
    public FabricSettingInfo getFabricSettingInfo() {
        return m_fabricSettingInfo;
    }
}
