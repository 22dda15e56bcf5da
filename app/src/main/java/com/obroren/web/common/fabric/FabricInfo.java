/*
 * Holds one fabric's switches and indexes them by domain id and by WWN, so lookups need no scan of
 * the array. Both constructors pass the array to initialize, which builds both maps and keeps the
 * array reference for getSwitchArray.
 */
package com.obroren.web.common.fabric;

import java.io.Serializable;
import java.util.TreeMap;

public class FabricInfo implements Serializable {

    private TreeMap m_switchMapByWwn = null;
    private TreeMap m_switchMapByDomainId = null;
    private FabricSettingInfo m_fabricSettingInfo = null;
    private Switch m_launchSwitch;
    
    Switch[] m_swInfoArray = null;
    
    public FabricInfo(FabricSettingInfo fsi, Switch[] swInfoArray){
        m_fabricSettingInfo = fsi;
        initialize(swInfoArray);
    }

    public FabricInfo(Switch[] swInfoArray){
        initialize(swInfoArray);
    }
    
    public void initialize(Switch[] swInfoArray) {
        m_switchMapByWwn = new TreeMap();
        m_switchMapByDomainId = new TreeMap();
        m_swInfoArray = swInfoArray;
        for (int i=0; i<swInfoArray.length; i++) {
            // Domain ids are stored as decimal strings, so getSwitch must convert the same way; a
            // repeated domain id or WWN leaves only the later switch in that map.
            m_switchMapByDomainId.put(Integer.toString(swInfoArray[i].getDomainId()), swInfoArray[i]);
            m_switchMapByWwn.put(swInfoArray[i].getWwn(), swInfoArray[i]);
        }
    }

    public void clear() {
        m_switchMapByWwn.clear();
        m_switchMapByDomainId.clear();
    }
    
    public Switch WWNToSwitch(String wwn) {
        return (Switch)m_switchMapByWwn.get(wwn);
    }

    public Switch getSwitch(int domainId) {
        return (Switch)m_switchMapByDomainId.get(Integer.toString(domainId));
    }

    public Switch[] getSwitchArray() {
        return m_swInfoArray;
    }

    /**
     * Only a fabric-level load replaces the array, and the maps are not rebuilt, so WWNToSwitch
     * and getSwitch still answer from the array given to initialize.
     */
    public void setSwitchArray(Switch[] swInfoArray, boolean isFabricLevelLoad) {
        if(isFabricLevelLoad)
          m_swInfoArray = swInfoArray;
    }
    
    public FabricSettingInfo getFabricSettingInfo() {
        return m_fabricSettingInfo;
    }
    
    public void setFabricSettingInfo(FabricSettingInfo info) {
        m_fabricSettingInfo = info;
    }

	public Switch getLaunchSwitch() {
		return m_launchSwitch;
	}

	public void setLaunchSwitch(Switch launchSwitch) {
		this.m_launchSwitch = launchSwitch;
	}
}
