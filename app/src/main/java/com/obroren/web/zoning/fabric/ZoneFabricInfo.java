package com.obroren.web.zoning.fabric;

import com.obroren.web.common.fabric.FabricInfo;
import com.obroren.web.common.fabric.FabricSettingInfo;
import com.obroren.web.common.fabric.Switch;
import com.obroren.web.zoning.ZoneConstants;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Stores a fabric of zones in the Zoning applet.
 */
public class ZoneFabricInfo implements ZoneConstants{

    private FabricSettingInfo	m_fabricSettingInfo;
    private FabricInfo      	m_fabricInfo;
    private ZoneSwitch[]    	m_zoneSwitches;
    private TreeMap switchMapByWwn = null;
    private TreeMap switchMapByDomainId = null;
	private DefaultMutableTreeNode  treeNode = null;
    
    // max allowed zoning cfg buffer size
    private int maxZoneCfgSizeAllowed = 0;
    
 
    /** Construct an empty fabric. */
    public ZoneFabricInfo() {
    }// end constructor
    
    /** 
     * Construct this object based on the input arguments. 
     */
    public ZoneFabricInfo(FabricSettingInfo fabricSettingInfo, FabricInfo fabricInfo) {
        m_fabricSettingInfo = fabricSettingInfo;
        m_fabricInfo = fabricInfo;        

        // Get an array of the switches in the fabric. 
        Switch[] switches = fabricInfo.getSwitchArray();
        m_zoneSwitches = this.getZoneSwitches(switches);
        for (int i = 0; i < m_zoneSwitches.length; i++) {
        	// getZoneSwitches must run first because it creates both maps. This loop then replaces
        	// its raw Switch values with ZoneSwitch objects under the same keys, which
        	// getSwitchTreeNode relies on when it casts. On a duplicate domain id or WWN, the
        	// later switch wins in the map while the array keeps both.
        	switchMapByDomainId.put(new Integer(m_zoneSwitches[i].getDomainId()), m_zoneSwitches[i]);
        	switchMapByWwn.put(m_zoneSwitches[i].getWwn(), m_zoneSwitches[i]);
		}
    }// end constructor

    /**
     * Convert an array of Switch objects into an array of ZoneSwitch objects.
     */
    private ZoneSwitch[] getZoneSwitches(Switch[] switches) { 
	if(switches==null)return null;

	int size = switches.length;
		
	switchMapByWwn = new TreeMap();
	switchMapByDomainId = new TreeMap();
	for (int i = 0; i < switches.length; i++) {
		// These entries are placeholders holding Switch objects; the constructor overwrites each
		// of them with a ZoneSwitch.
		switchMapByDomainId.put(new Integer(switches[i].getDomainId()), switches[i]);
		switchMapByWwn.put(switches[i].getWwn(), switches[i]);
	}

        ZoneSwitch[] zsArray = new ZoneSwitch[size];
        for(int k=0; k < size; k++) 
		zsArray[k] = new ZoneSwitch(switches[k]);
	
	return zsArray;
    }// end getZoneSwitches

    /**
     * Erase information from this object: drops the tree node and the fabric
     * setting info, and clears the underlying FabricInfo.
     */
    protected void clear() {
		treeNode = null;
        m_fabricSettingInfo = null;
        // The switch array and both maps are left in place. m_fabricInfo must be non-null here.
        m_fabricInfo.clear();
    }// end clear

    /* Returns the max zoning CFG size allowed */
    public int getMaxBufferSizeAllowed(){
        return maxZoneCfgSizeAllowed;
    }
    
    /* Set max zoning CFG size allowed */
    public void setMaxBufferSizeAllowed(int size){
        maxZoneCfgSizeAllowed = size;
    }
        
    /** Return an iterator of all the switches in this fabric. */
    public Iterator getSwitches() {
		// The keys are Integer domain ids, so switches come back in ascending domain id order.
		return switchMapByDomainId.values().iterator();
    }

	public Map getSwitchMapByWwn()
	{
		// The live map is returned, so caller changes affect this fabric.
		return switchMapByWwn;
	}

	public Map getSwitchMapByDomainID()
	{
		return switchMapByDomainId;
	}

	public DefaultMutableTreeNode getSwitchTreeNode(String name)
	{
		// This replaces any previously built tree node. Switch nodes are added in ascending domain
		// id order.
		treeNode = new DefaultMutableTreeNode(name);
		Iterator itr=switchMapByDomainId.values().iterator();
		while(itr.hasNext()) {
			ZoneSwitch sw=(ZoneSwitch)itr.next();
			DefaultMutableTreeNode swNode=sw.toTreeNode();
			treeNode.add(swNode);
		}
		return treeNode;
	}
	
    
    /** Returns an array of all the switches in the fabric. */
    public Object[] getSwitchArray() {
        // The internal array itself is returned, not a copy.
        return m_zoneSwitches;
    }// end getSwitchArray

    /**
     * Receives a WWN and returns the ZoneSwitch containing that WWN.
     */
    public ZoneSwitch WWNToSwitch(WWN wwn)
    {
       Switch sw = m_fabricInfo.WWNToSwitch(wwn.toString());
       // The domain id is turned into a string only to be parsed back by domainToSwitch.
       return domainToSwitch(String.valueOf(sw.getDomainId()));
    }
    

    /** Convert a domain id string to the corresponding ZoneSwitch object
     * in the fabric.
     */
    public ZoneSwitch domainToSwitch(String domain) {
        // A non-numeric domain throws NumberFormatException.
        int domainId = Integer.parseInt(domain);
        ZoneSwitch zs = null;
        
        for(int j=0,k=m_zoneSwitches.length; j<k;j++ ){
                zs = m_zoneSwitches[j];
                if(zs.getSwitch().getDomainId()==domainId)
                        break;
         }
        return zs;
    }

    ///*************************************************
    //  setter and getter methods       
    //*************************************************

    public void setFabricSettingInfo(FabricSettingInfo fsi) {
        m_fabricSettingInfo = fsi;
    }
    
    public FabricSettingInfo getFabricSettingInfo() {
        return m_fabricSettingInfo;
    }
    
}// end class
