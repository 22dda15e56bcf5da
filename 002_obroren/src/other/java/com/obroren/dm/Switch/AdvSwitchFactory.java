/*
 * Builds one Switch domain object, with its slots and ports, from the block-structured text that
 * switch pages return, and keeps it cached in a lazily created singleton. loadSwitchObj and
 * loadADFilterSwitchObj request "switch.html", reject HTTP 401/403 and missing web licenses, then
 * hand the text to getSwitchInfo(String). That method parses it into block maps, and
 * getSwitchInfo(Iterator) routes each block by its BLOCK_ID to createSwitch, AdvSlotFactory or
 * AdvPortFactory before attaching ports to slots. The first parsed switch becomes the cached
 * object; later loads merge into it through updateSwitchObject, so references callers already hold
 * stay current. Slot licenses come from "LicenseAdmin.html" and AG port details from
 * "agportcfg.html". Every request reads the codebase and applet through the singleton, so
 * setContext, setCodeBase or getSwitchInfo(String, JApplet) must run on it before any load.
 */
package com.obroren.dm.Switch;

import com.obroren.da.DaoException;
import com.obroren.dm.DomainObject;
import com.obroren.dm.ErrorInfo;
import com.obroren.web.admin.SwitchAdminUtil;
import com.obroren.web.common.Debug;
import com.obroren.web.common.InterruptionException;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.hc.SwType;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Response;
import com.obroren.web.port.SwitchFCPortFactory;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.wtcommon.access.AccessController;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JApplet;

/**
 * Stateful singleton factory: the cached switch, the applet context and the license flags below
 * are shared by every caller of getInstance.
 */
public class AdvSwitchFactory {
	
	/**
	 * Field names looked up in the SWITCH_INFORMATION block map by createSwitch; each must match
	 * the key text in the parsed response.
	 */
	private final String SWDOMAIN = "swDomain";
	private final String SWETHERIP = "swEtherIP";
	private final String SWETHERIPV6 = "swEtherIPV6";
	private final String SWFWVERSION = "swFWVersion";
	private final String SWITCHTYPE = "swType";
    private final String MCDATAFABRICMODE = "McDataFabricMode";
    private final String DOMAINIDOFFSET = "didOffset";
	private final String SWITCHMINORTYPE = "swMinorType";
	private final String SWNAME = "swName";
	private final String SWSTATE = "swState";
	/**
	 * BLOCK_ID values that classify each parsed block: SWITCHKEY is compared ignoring case, while
	 * the slot, port, GigE, ICL and USB keys are case-sensitive prefixes.
	 */
	private final String BLOCKID = "BLOCK_ID";
	private final String SWITCHKEY = "SWITCH_INFORMATION";
	private final String SLOTKEY = "BLADE_";
	private final String PORTKEY = "PORT_STATUS";
	private final String GIGEPORTKEY = "GIGEPORT_STATUS";
	private final String ICLPORTKEY = "ICLPORT_STATUS";
	private final String SWWWN = "swWwn";
	private final String MORPHEDSWWWN = "morphSwWwn";
    private final String LICENSEDFEATURE = "licensedFeature";
    private final String ISFCRSUPPORTED = "isFCRSupported";
    private final String ISFCRENABLED = "isFCREnabled";
    private final String ISDLSENABLED = "DLS";
    private final String ISFCRLICENSED = "isFCRLicensed";
    private static final String FCFASTWRITE_FEATURE = "FCFastwriteFeature";
    private final String ISISCSISUPPORTED = "isISCSISupported";
    private final String ISISCSIENABLED = "isISCSIEnabled";
    private final String ISFABRICSECURED = "isFabricSecured";
    private final String ISPORTSWAPFEATUREENABLED= "portSwapEnabled";
    private final String FMSMODE = "fmsMode";
    private final String INTEROPMODE = "interOpMode";
    /**
     * Created on first getInstance call; getCodeBase and getContext read their values through this
     * reference rather than through this.
     */
    private static AdvSwitchFactory inst = null;
	/**
	 * Cached switch; assigned only while null, and afterwards updated in place by
	 * updateSwitchObject so it keeps its identity across reloads.
	 */
	private Switch m_switchObj = null;
	private URL codeBaseURL = null;
	private JApplet context = null;
    /**
     * Only stored and returned by the accessors in this class.
     */
    private Date m_lastRetirevalTime = null;
    private final String MAX_NUM_LICENSED_PORTS = "maxNumOfLIcensedPorts";
    private final String IS_POD_SUPPORTED = "isPodSupported";
    private final String IS_POD_DYNAMIC = "isPodDynamic"; 
    private final String IS_AG_ENABLED = "isAGEnabled";
	private final String IS_AG_SUPPORTED = "isAGSupported";
	private final String IS_FCoE_SUPPORTED = "isFCoESupported";
    private final String IS_FCOE_ENABLED = "isFCoEEnabled";
    private final String IS_FCoE_LGGIN_MGMT_ENABLED = "isFCoELoginMgmtEnabled";
	private final String IS_PRIMARY_FCS = "isPrimaryFcs";
	private final String IS_FCS_ENABLED = "isFcsEnabled";
	private final String AM_I_FCS_ENABLED = "amIFCS";
	private final String IS_FCS_PRESENT = "isFCSPresent";
	private String IS_DPOD_SUPPORTED = "isDPODSupported";
	private String IS_DHCP_CAPABLE = "isDHCPCapable";
	private final String USBKEY = "USBPORT_STATUS";
	private final String MODEL_TYPE = "swModelType";
	/**
	 * Cleared the first time a parsed switch carries a non-null licensed-feature string, so the
	 * 7500E flag below is computed once per factory and not on reloads.
	 */
	private boolean isOnLoad = true;
	/**
	 * Read by has7500UpgradeLicense to decide whether user ports 2 to 15 are excluded.
	 */
	private boolean is7500EUpgradeLicenseInstalled = false;
		
	private final String IS_VF_ENABLED ="isVFEnabled";
    private final String IS_LF_ENABLED ="isLFEnabled";
    private final String IS_BASE_SWITCH ="isBaseSwitch";
    private final String IS_DEFAULT_SWITCH ="isDefaultSwitch";
    private final String IS_AUTOMODE_ENABLED ="addressingMode";
    /**
     * Keeps only Port elements, keyed by getKey(); other objects are dropped, and when two ports
     * share a key the later one in the list wins.
     */
    private HashMap convertToPortMap(ArrayList portList){
		int sz = portList.size();
		HashMap portMap = new HashMap();
		for(int i=0;i<sz;i++){
			if(portList.get(i) instanceof Port){
				Port p = (Port)portList.get(i);
				portMap.put(p.getKey(),p);
			}
		}
		return portMap;
	}
	
	/**
	 * Admits GigEPort, ICLConnector or Port elements, each keyed by its own getKey(); any other
	 * object is skipped, and an empty list gives an empty map.
	 */
	private HashMap convertToMap(ArrayList pList){
		int sz = pList.size();
		HashMap portMap = new HashMap();
		for(int i=0;i<sz;i++){
			if(pList.get(i) instanceof GigEPort){
				GigEPort p = (GigEPort)pList.get(i);
				portMap.put(p.getKey(),p);
			}
			else if(pList.get(i) instanceof ICLConnector){
				ICLConnector p = (ICLConnector)pList.get(i);
				portMap.put(p.getKey(),p);
			}
			else if(pList.get(i) instanceof Port){
				Port p = (Port)pList.get(i);
				portMap.put(p.getKey(),p);
			}
		}
		return portMap;
	}

	
	/**
	 * Keeps only Slot elements keyed by getKey(); the caller's sorted list order does not carry
	 * into the HashMap.
	 */
	private HashMap convertToSlotMap(ArrayList slotList){
		int sz = slotList.size();
		HashMap slotMap = new HashMap();
		for(int i=0;i<sz;i++){
			Object o = slotList.get(i);
			if(o instanceof Slot){
					Slot s = (Slot)slotList.get(i);
					slotMap.put(s.getKey(),s);
			}
		}
		return slotMap;
	}	
	
	/**
	 * Returns null for a null map; otherwise every attribute is read through SwitchUtil's getSafe
	 * helpers, so the domain id from SWDOMAIN is fixed before any setter runs.
	 */
	private Switch createSwitch(HashMap switchObjMap){
		Switch s = null;
		if(switchObjMap != null){
            int dId = SwitchUtil.getSafeIntValue(switchObjMap, SWDOMAIN);
			s = new Switch(dId);
			String swState = SwitchUtil.getSafeStringValue(switchObjMap, SWSTATE);
			s.setSwitchState(swState);
			String sName = SwitchUtil.getSafeStringValue(switchObjMap, SWNAME);
			s.setSwitchName(sName);
			int swType = SwitchUtil.getSafeIntValue(switchObjMap, SWITCHTYPE);

			s.setSwitchType(swType);

			String swMinorType = SwitchUtil.getSafeStringValue(switchObjMap, SWITCHMINORTYPE);

			s.setSwitchMinorType(swMinorType);
			// The switch type integer itself is what decides QL support.
			s.setIsQLSupported(swType);
            int swFabricMode = SwitchUtil.getSafeIntValue(switchObjMap, MCDATAFABRICMODE);
            s.setMcDataFabricMode(swFabricMode);

            int swOffset = SwitchUtil.getSafeIntValue(switchObjMap, DOMAINIDOFFSET);
            s.setDomainIdOffset(swOffset);

            String sWwn = SwitchUtil.getSafeStringValue(switchObjMap, SWWWN);
            s.setWwn(sWwn);
            String morphedWwn = SwitchUtil.getSafeStringValue(switchObjMap, MORPHEDSWWWN);
            s.setMorphedWWN(morphedWwn);
            String swIP = SwitchUtil.getSafeStringValue(switchObjMap, SWETHERIP);

            s.setSwitchEtherIP(swIP);
            String swIPv6 = SwitchUtil.getSafeStringValue(switchObjMap, SWETHERIPV6);
            s.setSwitchEtherIPv6(swIPv6);
            String fosV = SwitchUtil.getSafeStringValue(switchObjMap, SWFWVERSION);
            s.setFosVersion(fosV);

            boolean isFmsMode = SwitchUtil.getSafeBooleanValue(switchObjMap,FMSMODE);
            s.setFmsMode(isFmsMode);
            String lFeat = SwitchUtil.getSafeStringValue(switchObjMap, LICENSEDFEATURE);
            s.setLicensedFeature(lFeat);

          
            String isFCRSupportedTemp = SwitchUtil.getSafeStringValue(switchObjMap, ISFCRSUPPORTED);
            s.setFCRFeatureSupport(isFCRSupportedTemp);

            String isFCREnabledTemp = SwitchUtil.getSafeStringValue(switchObjMap, ISFCRENABLED);
            s.setFCREnabled(isFCREnabledTemp);

            String isDLSEnabledTemp = SwitchUtil.getSafeStringValue(switchObjMap, ISDLSENABLED);
            s.setDLSEnabled(isDLSEnabledTemp);

            boolean isFCRLicensed = SwitchUtil.getSafeBooleanValue(switchObjMap, ISFCRLICENSED);
            s.setFCRLicensed(isFCRLicensed);

            String isIscsiSupportedTemp = SwitchUtil.getSafeStringValue(switchObjMap, ISISCSISUPPORTED);
            s.setISCSIFeatureSupport(isIscsiSupportedTemp);

            String isIscsiEnabledTemp = SwitchUtil.getSafeStringValue(switchObjMap, ISISCSIENABLED);
            s.setISCSIEnabled(isIscsiEnabledTemp);
            
            boolean boolVal = SwitchUtil.getSafeBooleanValue(switchObjMap, INTEROPMODE);
            s.setInterOpMode(boolVal);           
            String isPortSwapEnabledTemp = SwitchUtil.getSafeStringValue(switchObjMap, ISPORTSWAPFEATUREENABLED);
            s.setPortSwapFeatureEnabled(isPortSwapEnabledTemp);

            String isFabricSecuredTemp = SwitchUtil.getSafeStringValue(switchObjMap, ISFABRICSECURED);
            s.setSecuredFabric(isFabricSecuredTemp);

            int maxLicPort = SwitchUtil.getSafeIntValue(switchObjMap, MAX_NUM_LICENSED_PORTS);
            s.setMaxLicensedPort(maxLicPort);

            // POD flags count as true only for the exact string "1"; null or any other text gives
            // false, unlike the getSafeBooleanValue reads used for other flags.
            String isPodSupportedTemp = SwitchUtil.getSafeStringValue(switchObjMap, IS_POD_SUPPORTED);
			boolean isPodSupported = false;
            if (isPodSupportedTemp != null && isPodSupportedTemp.equals("1")){
				isPodSupported = true; 
            }
			s.setPodSupported(isPodSupported);
			String isPodDynamicTemp = SwitchUtil.getSafeStringValue(switchObjMap, IS_POD_DYNAMIC);
			boolean isPodDynamic = false;
            if (isPodDynamicTemp != null && isPodDynamicTemp.equals("1")){
				isPodDynamic = true;
            } 
			s.setPodDynamic(isPodDynamic);
			
			boolean isAGEnabled = SwitchUtil.getSafeBooleanValue(switchObjMap, IS_AG_ENABLED);
			s.setAGEnabled(isAGEnabled);
			boolean isAGSupported = SwitchUtil.getSafeBooleanValue(switchObjMap, IS_AG_SUPPORTED);
			s.setAGSupported(isAGSupported);
			boolean isFCSEnabled = SwitchUtil.getSafeBooleanValue(switchObjMap, IS_FCS_ENABLED);
			s.setFCSEnabled(isFCSEnabled);
			boolean isPrimaryFCS = SwitchUtil.getSafeBooleanValue(switchObjMap, IS_PRIMARY_FCS);
			s.setPrimaryFCS(isPrimaryFCS);
			boolean isFCSPresent = SwitchUtil.getSafeBooleanValue(switchObjMap, IS_FCS_PRESENT);
			s.setFCSPresent(isFCSPresent);
			boolean amIFCS = SwitchUtil.getSafeBooleanValue(switchObjMap, AM_I_FCS_ENABLED);
			s.setAmIFCS(amIFCS);
			boolean isFCFastWriteModeEnabled = SwitchUtil.getSafeBooleanValue(switchObjMap, FCFASTWRITE_FEATURE);
			s.setFCFastWriteModeEnabled(isFCFastWriteModeEnabled);
			String isDPODSupportedTemp = SwitchUtil.getSafeStringValue(switchObjMap, IS_DPOD_SUPPORTED);
			// Writing "1".equals(...) makes a null value read as false without a null check.
			s.setDPODSupported("1".equals(isDPODSupportedTemp)); 
			String isDHCPCapableTemp = SwitchUtil.getSafeStringValue(switchObjMap, IS_DHCP_CAPABLE);
			s.setDHCPCapable("1".equals(isDHCPCapableTemp));

			boolean isFCoESupported = SwitchUtil.getSafeBooleanValue(switchObjMap, IS_FCoE_SUPPORTED);
			s.setFCoESupported(isFCoESupported);
			boolean isFCoEEnabled = SwitchUtil.getSafeBooleanValue(switchObjMap, IS_FCOE_ENABLED);
			s.setFCoEEnabled(isFCoEEnabled);
			boolean isFCoELoginMgmtEnabled = SwitchUtil.getSafeBooleanValue(switchObjMap, IS_FCoE_LGGIN_MGMT_ENABLED);
            s.setFCoELoginMgmtEnabled(isFCoELoginMgmtEnabled);
            int modelType = SwitchUtil.getSafeIntValue(switchObjMap, MODEL_TYPE);
			s.setModelType(modelType);
			
			// Runs only on the first switch that has a licensed-feature string; a switch without
			// one leaves isOnLoad set, so a later load can still set the flag.
			if(isOnLoad){
				if(s.getLicensedFeature() != null){
					// Plain substring search in the licensed-feature text; the text "7500E
					// Upgrade" anywhere in it sets the flag.
					is7500EUpgradeLicenseInstalled =  s.getLicensedFeature().indexOf("7500E Upgrade")!= -1;
					isOnLoad =  false;
				}
			}

			      // Fabric mode and domain id offset are read again from the same map with the
			      // same keys, so these calls store the values already set above.
			      int switchMFMode = SwitchUtil.getSafeIntValue(switchObjMap, MCDATAFABRICMODE);
            s.setMcDataFabricMode(switchMFMode);

            int switchDomainIdOffset = SwitchUtil.getSafeIntValue(switchObjMap, DOMAINIDOFFSET);
            s.setDomainIdOffset(switchDomainIdOffset);

            //Virtual fabric settings
            boolean VFEnabled= SwitchUtil.getSafeBooleanValue(switchObjMap,IS_VF_ENABLED);
            s.setVFEnabled(VFEnabled);
            
            boolean LFEnabled= SwitchUtil.getSafeBooleanValue(switchObjMap,IS_LF_ENABLED);
            s.setLFEnabled(LFEnabled);
            
            boolean BaseSwitchEnabled= SwitchUtil.getSafeBooleanValue(switchObjMap,IS_BASE_SWITCH);
            s.setBaseSwitch(BaseSwitchEnabled);
            
            boolean defSwitch= SwitchUtil.getSafeBooleanValue(switchObjMap,IS_DEFAULT_SWITCH);
            s.setDefaultSwitch(defSwitch);
            
            int autoModeEnabled= SwitchUtil.getSafeIntValue(switchObjMap,IS_AUTOMODE_ENABLED);
            s.setPortAddressingMode(autoModeEnabled);

        }
		return s;
	}
	
	/**
	 * Public entry point: records the applet and its codebase for later requests, then treats
	 * inputFile as response text to parse, not as a path.
	 */
	public Switch getSwitchInfo(String inputFile,JApplet applet) throws SwitchException{
		codeBaseURL = applet.getCodeBase();
		context = applet;
		return getSwitchInfo(inputFile);
	}
	
	/**
	 * Returns the cached object rather than the newly parsed one: the first call caches it, and
	 * later calls copy the new data into the existing instance.
	 */
	private Switch getSwitchInfo(String inputFile) throws SwitchException{
		String switchData = inputFile;
		Iterator blockIter=SwitchUtil.parseInputStream(switchData);
		Switch newSwitchObj = getSwitchInfo(blockIter);
		if(m_switchObj == null) {
			m_switchObj = newSwitchObj;
		}else {
			updateSwitchObject(newSwitchObj);
		}
		return m_switchObj;
	}
	
	/**
	 * Switch attributes are copied only when equals reports a difference, but the FCoE login
	 * management flag and the slot and port maps are merged every time.
	 */
	private void updateSwitchObject(Switch newSwitchObj) {
		if(m_switchObj == null) {
			m_switchObj = newSwitchObj;		
		}else if(!m_switchObj.equals(newSwitchObj)) {
			m_switchObj.updateFrom(newSwitchObj);
		}
		m_switchObj.setFCoELoginMgmtEnabled(newSwitchObj.isFCoELoginMgmtEnabled());
		HashMap newSlotsMap = newSwitchObj.getSlotsMap();
		HashMap oldSlotsMap = m_switchObj.getSlotsMap();
		// oldSlotsMap still refers to the previous map after setSlotsMap, so the loop below walks
		// the slots that were cached before this merge.
		m_switchObj.setSlotsMap(DomainObject.updateCachedMapFromNewMap(oldSlotsMap,newSlotsMap,m_switchObj));
		// Each old slot is matched with the new slot under the same key; old slots missing from
		// the new map are skipped. Port maps are merged only when the keys match ignoring case.
		Iterator oldKeyIterator = oldSlotsMap.keySet().iterator();
		Iterator newKeyIterator = newSlotsMap.keySet().iterator();
		while(oldKeyIterator.hasNext()) {
			
			String oldSlotKey = (String)oldKeyIterator.next();
			Slot oldSlotObj = (Slot)oldSlotsMap.get(oldSlotKey);
			HashMap oldPortMap = oldSlotObj.getPortsMap();
			HashMap oldGigEPortMap = oldSlotObj.getGigEPortsMap();
			HashMap oldLogicalPortsMap = oldSlotObj.getLogicalPortsMap();
			
			// The new slot is looked up with the old key itself, so the case-insensitive
			// comparison below always reaches the merge branch for a slot found in both maps.
			String newSlotKey = oldSlotKey;
			Slot newSlotObj = (Slot)newSlotsMap.get(newSlotKey);
			if(newSlotObj == null) {
				continue;
			}
			HashMap newPortMap = newSlotObj.getPortsMap();
			HashMap newGigEPortMap = newSlotObj.getGigEPortsMap();
			HashMap newLogicalPortsMap = newSlotObj.getLogicalPortsMap();
			
			if(!oldSlotKey.equalsIgnoreCase(newSlotKey)){
			}else {
				oldSlotObj.setPortsMap(DomainObject.updateCachedMapFromNewMap(oldPortMap, newPortMap, oldSlotObj));
				oldSlotObj.setGigePortsMap(DomainObject.updateCachedMapFromNewMap(oldGigEPortMap,newGigEPortMap,oldSlotObj));
				oldSlotObj.setLogicalPortsMap(DomainObject.updateCachedMapFromNewMap(oldLogicalPortsMap,newLogicalPortsMap,oldSlotObj));
			}
		}
	}
	
	/**
	 * Each iterator element must be a HashMap block; a ClassCastException or any other failure is
	 * caught at the end and rethrown as SwitchException with only its message.
	 */
	private Switch getSwitchInfo(Iterator switchIterator) throws SwitchException{
		Switch s = null;
		Object nextObj = null;
		HashMap slotsMap = new HashMap();
		HashMap portsMap = new HashMap();
		HashMap logicalPortsMap = new HashMap();
		ArrayList gigEPortsRawList = new ArrayList();
		ArrayList iclPortsRawList = new ArrayList();
		ArrayList gigEPortsList = new ArrayList();
		HashMap gigEPortsMap = new HashMap();
		boolean hasAtleastOneSlot = false;
		boolean hasUSB = false;
		String swDomainId = null;
		try{
			// License data is fetched once per load, before parsing, and passed to every slot
			// creation as a map from slot number to feature names.
			HashMap lcnsMap = getSlotLicenses();
			while(switchIterator.hasNext()){
				nextObj = switchIterator.next();
				HashMap switchMap = (HashMap)nextObj;
				Set keySet = switchMap.keySet();
				Iterator keyIterator = keySet.iterator();
				while(keyIterator.hasNext()){
					String key = (String)keyIterator.next();
					
					// value stays empty unless this key is BLOCK_ID, so only the BLOCK_ID entry of
					// each block can match one of the checks below.
					key = key.trim();
					String value = "";
					if(key.equalsIgnoreCase(BLOCKID))
						value = (String)switchMap.get(key);
					
					if(value.equalsIgnoreCase(SWITCHKEY)){
						s = createSwitch(switchMap);
						// Slot blocks read before the switch block get a null domain id, so the
						// parse assumes the switch block comes first.
						swDomainId = String.valueOf(s.getDomainId());
					}
					if(value.startsWith(SLOTKEY)){
						hasAtleastOneSlot = true;
						// A BLADE_ block without "blBladeId" still marks the chassis as having
						// slots but creates no Slot.
						if((switchMap.containsKey("blBladeId"))){	
								Slot slot = AdvSlotFactory.getInstance().createSlot(switchMap,swDomainId, lcnsMap);
								slotsMap.put(String.valueOf(slot.getSlotNumber()), slot);
						}
					}
					if(value.startsWith(PORTKEY)){
						Port p = AdvPortFactory.getInstance().createPort(switchMap);
						// Ports are keyed "slot_port": slot 3 port 5 gives "3_5"; a slot number of
						// -1 sends the port to the logical-port map, for example under "-1_5".
						String key1 = p.getSlotNumber()+"_"+p.getPortNumber();
						if(p != null && p.getSlotNumber() != -1){
							portsMap.put(key1,p);
						}
						else{
							p.setIsLogicalPort(true);
							logicalPortsMap.put(key1,p);
						}
					}
					// GigE and ICL blocks are only collected here because their factories need the
					// complete slotsMap, which exists only after the whole response is read.
					if(value.startsWith(GIGEPORTKEY)){
						gigEPortsRawList.add(switchMap);
					}
					if(value.startsWith(ICLPORTKEY)){
						iclPortsRawList.add(switchMap);
					}
					if(value.startsWith(USBKEY))
						hasUSB = true;
				}
			}
			if(s != null)
				s.setUSBSupported(hasUSB);
			Iterator it = gigEPortsRawList.iterator();
			while(it.hasNext()){
				GigEPort gigport = null;
				HashMap tMap = (HashMap)it.next();
				gigport = AdvPortFactory.getInstance().createGigEPort(tMap,slotsMap);
				// GigE and ICL keys use ":" as the separator, for example "2:1", unlike the "_"
				// keys of plain ports.
				gigEPortsMap.put(new String(gigport.getSlotNumber()+":"+gigport.getPortNumber()),gigport);
			}
			HashMap iclPortsMap = new HashMap();
			it = iclPortsRawList.iterator();
			while(it.hasNext()){
				ICLConnector iclport = null;
				HashMap tMap = (HashMap)it.next();
				iclport = AdvPortFactory.getInstance().createICLPort(tMap,slotsMap);
				iclPortsMap.put(new String(iclport.getSlotNumber()+":"+iclport.getConnectorNumber()),iclport);
			}

			// From here on s is dereferenced unconditionally, so the response must contain a
			// SWITCH_INFORMATION block.
			if(hasAtleastOneSlot){
				s.setSlotPresenceOnChassis(true);
			}
			//Iterate over ports and set proper slot and blades to ports
			ArrayList populatedSlotsList = new ArrayList();
			// For each parsed slot, every port collection is scanned and the entries whose key
			// prefix names that slot are attached to it.
			Iterator slotsIterator = slotsMap.keySet().iterator();
			if(slotsIterator.hasNext()){	
				ArrayList tempPortsMap = new ArrayList();
				ArrayList tempGigEMap = new ArrayList();
				ArrayList tempICLMap = new ArrayList();
				while(slotsIterator.hasNext()){
					// The temporary lists are reused for each slot, which is harmless because
					// convertToPortMap and convertToMap copy their contents into new maps.
					tempPortsMap.clear();
					String slotKey = (String)slotsIterator.next();
					Slot currentSlot = (Slot)slotsMap.get(slotKey);
					currentSlot.setSwitch(s);
					String slotNum = String.valueOf(currentSlot.getSlotNumber());
					currentSlot.setDomainId(s.getDomainId());
					Iterator portIterator = portsMap.keySet().iterator();
					boolean isPopulated = false;
					while(portIterator.hasNext()){
						String portKey = (String)portIterator.next();
						// The text before the first "_" is the slot part: "3_5" gives "3", which
						// is compared with the slot number as a string.
						String pSlotToMatch = portKey.substring(0,portKey.indexOf("_"));
						
						if(slotNum.equals(pSlotToMatch)) {
							Port currentPort =  (Port)portsMap.get(portKey);
							// The numeric slot number is checked as well, so a port is attached
							// only when both its key and its own slot number agree with this slot.
							if(currentPort.getSlotNumber() == currentSlot.getSlotNumber()){
								isPopulated = true;
								currentPort.setSlot(currentSlot);
								currentPort.setDomainId(s.getDomainId());
								tempPortsMap.add(currentPort);
							}
						}
					}
					Iterator iter2 = gigEPortsMap.keySet().iterator();
					tempGigEMap.clear();
					while(iter2.hasNext()){
						String portKey = (String)iter2.next();
						String pSlotToMatch = portKey.substring(0,portKey.indexOf(":"));
						if(slotNum.equals(pSlotToMatch)){
							GigEPort gigEPort =  (GigEPort)gigEPortsMap.get(portKey);
							// Domain id is set on every GigE port whose key names this slot, even
							// before the numeric slot check below.
							gigEPort.setDomainID(s.getDomainId());
							if(gigEPort.getSlotNumber() == currentSlot.getSlotNumber()){
								isPopulated = true;
								gigEPort.setSlot(currentSlot);
								gigEPort.setDomainID(s.getDomainId());
								tempGigEMap.add(gigEPort);
							}
						}
					}
					iter2 = iclPortsMap.keySet().iterator();
					tempICLMap.clear();
					while(iter2.hasNext()){
						String portKey = (String)iter2.next();
						String pSlotToMatch = portKey.substring(0,portKey.indexOf(":"));
						int delimPos2 = slotNum.indexOf("_");
						if(slotNum.equals(pSlotToMatch)){
							ICLConnector iclPort =  (ICLConnector)iclPortsMap.get(portKey);
							if(iclPort.getSlotNumber() == currentSlot.getSlotNumber()){
								isPopulated = true;
								iclPort.setSlot(currentSlot);
								tempICLMap.add(iclPort);
							}
						}
					}
					// On an FCoE-supported switch a slot with blade id 74 counts as populated even
					// when no port was matched to it.
					if(s.isFCoESupported() && (currentSlot.getBladeId() == 74)) {
						isPopulated = true;
					}
					if(isPopulated){
						currentSlot.setIsPopulated(true);
						populatedSlotsList.add(currentSlot);
						// One populated slot is enough to mark the whole switch as chassis based.
						s.setChassisBased(true);
					}
					// Sorting requires Port to be Comparable; the port count comes from the list
					// size, not from the map size.
					Collections.sort(tempPortsMap);
					currentSlot.setPortsMap(convertToPortMap(tempPortsMap));
					currentSlot.setPortCount(tempPortsMap.size());
					currentSlot.setGigePortsMap(convertToMap(tempGigEMap));
					currentSlot.setICLPortsMap(convertToMap(tempICLMap));

				}
			}
			// With no populated slot the switch is treated as fixed: one unpopulated slot 0
			// receives all ports that pass the license checks below.
			if(populatedSlotsList.size() == 0){
				s.setChassisBased(false);
				Slot tempSlot = SlotFactory.getInstance().createSlot(s.getDomainId(),0);
				tempSlot.setIsPopulated(false);
				tempSlot.setSwitch(s);
				populatedSlotsList.add(tempSlot);
				ArrayList tmpPortList = new ArrayList();
				Set portSet = portsMap.keySet();
				Iterator it2 = portSet.iterator();
				while(it2.hasNext()){
					Port port = (Port)portsMap.get((String)it2.next());
					// Ports that fail the license check are left out of slot 0 entirely and so
					// disappear from the switch model.
					if (s.isSpike())    
					{
						if(hasSpikeUpgradeLicense(s, port.getUserPortNumber()))
						{
							port.setSlot(tempSlot);
							port.setDomainId(s.getDomainId());
							tmpPortList.add(port);
						}
					}
					else
					{
						if(has7500UpgradeLicense(s, port.getUserPortNumber()))
						{
							port.setSlot(tempSlot);
							port.setDomainId(s.getDomainId());
							tmpPortList.add(port);
						}
					}
				}
				ArrayList tmpGigEList = new ArrayList();
				Set gigESet = gigEPortsMap.keySet();
				it2 = gigESet.iterator();
				while(it2.hasNext()){
					GigEPort gigEport = (GigEPort)gigEPortsMap.get((String)it2.next());
					// The GigE license filter applies whether or not the switch is a Spike.
					if (hasSpikeUpgradeLicenseForGigE(s, gigEport.getPortNumber()))
					{
						gigEport.setDomainID(s.getDomainId());
						gigEport.setSlot(tempSlot);
						tmpGigEList.add(gigEport);
					}
				}
				tempSlot.setGigePortsMap(convertToMap(tmpGigEList));
				tempSlot.setPortsMap(convertToPortMap(tmpPortList));
				tempSlot.setPortCount(tmpPortList.size());
				tempSlot.setSwitch(s);
			}
			//Create a dummy slot for Logical ports. Set slot to -1 and domain to switchobj.
			if(logicalPortsMap.size() > 0){
				Slot tempSlot = SlotFactory.getInstance().createSlot(s.getDomainId(),-1);
				tempSlot.setIsPopulated(true);
				tempSlot.setSwitch(s);
				populatedSlotsList.add(tempSlot);
				ArrayList tmpPortList = new ArrayList();
				Set portKeySet = logicalPortsMap.keySet();
				Iterator it2 = portKeySet.iterator();
				while(it2.hasNext()){
					Object key = it2.next();
					String sKey = (String)key;
					Port port = (Port)logicalPortsMap.get(sKey);
					port.setSlot(tempSlot);
					port.setDomainId(s.getDomainId());
					port.setIsLogicalPort(true);
					tmpPortList.add(port);
				}
				tempSlot.setLogicalPortsMap(convertToMap(tmpPortList));
				tempSlot.setLogicalPortCount(tmpPortList.size());
			}
			// Only populated slots, slot 0 and slot -1 reach the switch; real slots with no
			// attached ports are dropped, and setNumSlots counts what remains.
			Collections.sort(populatedSlotsList);
			s.setNumSlots(populatedSlotsList.size());
			s.setSlotsMap(convertToSlotMap(populatedSlotsList));
			// AG details are loaded last because they work on ports that are already attached to
			// slots.
			loadAGPortDetails(s);
			return s;
		}catch(Exception e){
			e.printStackTrace();
			throw new SwitchException(e.getMessage());
		}
	}

	
    /**
     * Returns a map from Integer slot numbers 1 to 12 to "~"-joined feature names; any failure is
     * printed and an empty or partial map is returned.
     */
    private HashMap getSlotLicenses() {
        Hashtable paramTable = new Hashtable();

        SecureRequest secureRequest = new SecureRequest("LicenseAdmin.html",paramTable,null,context);
        Response response = secureRequest.sendWithRetry(getCodeBase());
        response.getStatus();
        ArrayList licenseMap= new ArrayList();
        final String ISOLICENSEKEY = "key";
        final String ISOLICEFEATURE = "feature";
        final String LICENSETYPE = "licenseType";
        final String NUMBEROFLICENSABLESLOTS = "numberOfLicensableSlots";
        final String LICENSEDSLOTSTRING = "licensedSlots";
        final String EXPIRYDATESTRING = "expiryDate";
        
        String numOfLicensableSlots = "";
        String licensedslots = "";
        String featureName = "";


        HashMap tempFeatureHashMap = new HashMap();
        ArrayList slotLicFeatArrLst = new ArrayList();
        String featureNm = "";
        String slotNumForMap = "";
        try{
            // Each parsed block is one license; semicolons in values become spaces and values are
            // trimmed, and fields other than key are kept only when the block has a key.
            Iterator licenseIterator = SwitchUtil.parseInputStream(response.getData());
            if(licenseIterator.hasNext()){	
                    while(licenseIterator.hasNext()){
                        HashMap licenseHashMap = new HashMap();
                        HashMap switchMap = (HashMap)licenseIterator.next();
                        String key = (String) switchMap.get(ISOLICENSEKEY);
                        if(key != null){
                            key = key.replace(';',' ');
                            key= key.trim();
                            licenseHashMap.put(ISOLICENSEKEY,key);
                        }
                        String feature = (String) switchMap.get(ISOLICEFEATURE);
                        if((feature != null) && (key != null)){

                        	feature = feature.replace(';',' ').trim();						

                            licenseHashMap.put(ISOLICEFEATURE,feature);
                        }
                        if(switchMap.containsKey(LICENSETYPE)){
                            String licenseTypeS = (String) switchMap.get(LICENSETYPE);
                            if((licenseTypeS != null) && (key != null)){
                                licenseTypeS = licenseTypeS.replace(';',' ');						
                                licenseHashMap.put(LICENSETYPE,licenseTypeS.trim());
                            }
                        }
                        if(switchMap.containsKey(NUMBEROFLICENSABLESLOTS)){
                            numOfLicensableSlots  = (String) switchMap.get(NUMBEROFLICENSABLESLOTS);					
                            if((numOfLicensableSlots != null) && (key != null)){
                                numOfLicensableSlots = numOfLicensableSlots.replace(';',' ');
                                licenseHashMap.put(NUMBEROFLICENSABLESLOTS,numOfLicensableSlots.trim());

                            }
                        }
                        if(switchMap.containsKey(LICENSEDSLOTSTRING)){
                            licensedslots = (String) switchMap.get(LICENSEDSLOTSTRING);
                            if((licensedslots != null) && (key != null)){
                                licensedslots = licensedslots.replace(';',' ');
                                licenseHashMap.put(LICENSEDSLOTSTRING,licensedslots.trim());
                            }}
                                String expiryDate = (String) switchMap.get(EXPIRYDATESTRING);
                                if((expiryDate != null) && (key != null)){
                                	expiryDate= expiryDate.replace(';',' ').trim();
                                    licenseHashMap.put(EXPIRYDATESTRING,expiryDate);
                                }
                        
                        // A block without a key produces an empty map and is skipped.
                        if(!licenseHashMap.isEmpty()){
                            licenseMap.add(licenseHashMap);
                        }
                        licenseHashMap = null;
                    }
                for(int i =0; i < licenseMap.size();i++){
                    HashMap licensemap = (HashMap) licenseMap.get(i);
                    HashMap slotLicFeatHashMap = new HashMap();
                    // Only licenses that list both licensed slots and a feature contribute to the
                    // per-slot map.
                    if(!licensemap.isEmpty() && licensemap.containsKey(LICENSEDSLOTSTRING) && licensemap.containsKey(ISOLICEFEATURE)){
                        Set set = licensemap.entrySet();
                        // Get an iterator
                        Iterator licitr = set.iterator();
                        while(licitr.hasNext()) {
                            Map.Entry me = (Map.Entry)licitr.next();

                            String validate = (String) me.getKey();

                            // The names contain no regex metacharacters, so matches behaves like
                            // an exact equals here.
                            if(validate.matches(LICENSEDSLOTSTRING)){
                                licensedslots =(String) me.getValue();							
                            }else if(validate.matches(ISOLICEFEATURE)){
                                featureNm = (String) me.getValue();
                            }
                        }
                        // Entries are split on commas without trimming, so "1, 2" yields the key "
                        // 2", which never matches slot 2.
                        String[] result = licensedslots.split(",");


                        for(int j=0; j<result.length;j++){		
                            slotLicFeatHashMap.put(result[j],featureNm);
                        }
                        slotLicFeatArrLst.add(slotLicFeatHashMap);
                        licitr = null;
                    }					
                }
                // Example: license A on "1,2" and license B on "2" give slot 1 "A" and slot 2
                // "~A~B", trimmed to "A~B", while slots 3 to 12 map to "".
                for(int k =1; k <= 12 ;k++){
                    featureName = "";
                    slotNumForMap = "";
                    for(int ii =0; ii < slotLicFeatArrLst.size() ;ii++){
                       String featureName1 = "";
                        HashMap slotnumberHash = (HashMap) slotLicFeatArrLst.get(ii);					 
                        slotNumForMap =Integer.toString(k);	

                        if(slotnumberHash.containsKey(slotNumForMap)){
                            featureName1 = (String) slotnumberHash.get(slotNumForMap);							
                            featureName = featureName + "~" +featureName1;																				
                        }
                        featureName1= null;
                        slotnumberHash = null;	
                    }

                    if(featureName.startsWith("~")){
                        // Replacing the leading "~" with a space and then trimming removes it, so
                        // the stored value never starts with "~".
                        featureName =  featureName.replaceFirst("~"," ");		
                    }

                    tempFeatureHashMap.put(k,featureName.trim());
                    featureName= null;
                    slotNumForMap = null;
                }
            }
        }
    	catch (InterruptionException ie){
    		ie.printStackTrace();
    	}
        catch (Exception e){
    		e.printStackTrace();
    	}
        return tempFeatureHashMap;
    }
	
	/**
	 * Lazy creation; every caller shares one instance and therefore one cached switch and applet
	 * context.
	 */
	public static AdvSwitchFactory getInstance(){
		if(inst == null){
			inst = new AdvSwitchFactory();
		}
		return inst;
	}
	
	/**
	 * Returns true for "true" in any case or for "1"; null and any other text give false.
	 */
	private boolean returnBoolValue(String inputStr){
		boolean retVal = false;
		if (inputStr!=null && inputStr.equalsIgnoreCase("true")){
			retVal = true;
		}
		if (inputStr!=null && inputStr.equalsIgnoreCase("1")){
			retVal = true;
		}
		
		return retVal;
	}
	
	/**
	 * Loads when nothing is cached or reload is set. If loading fails while a switch is cached,
	 * the error is recorded on it and the stale object is returned; only with no cache is the
	 * error thrown.
	 */
	public Switch getSwitch(boolean reload) throws SwitchRuntimeException{
		try {
			if(m_switchObj == null || reload){
					loadSwitchObj();
			}
		}
		catch (Exception e){
			if(m_switchObj != null){
				ErrorInfo ei = new ErrorInfo(Switch.class.getName(),"",false,e);
				m_switchObj.addError(ei);				
			}
			else{
				throw new SwitchRuntimeException(e);
			}
		}
		return m_switchObj;
	}
	/**
	 * Same caching and error rules as getSwitch, but the failure's stack trace is also printed.
	 */
	public Switch getADFilterSwitch(boolean reload) throws SwitchRuntimeException{
		try {
			if(m_switchObj == null || reload){
					loadADFilterSwitchObj();
			}
		}
		catch (Exception e){
			e.printStackTrace();
			if(m_switchObj != null){
				ErrorInfo ei = new ErrorInfo(Switch.class.getName(),"",false,e);
				m_switchObj.addError(ei);				
			}
			else{
				throw new SwitchRuntimeException(e);
			}
		}
		return m_switchObj;
	}
	/**
	 * Fixed sequence: fetch switch.html, throw SecureSANException on 401 or 403, throw
	 * SwitchException when the response lacks a web license, then parse into the cache.
	 */
	private void loadADFilterSwitchObj() throws SecureSANException, SwitchException {
		Response resp = null;
		Hashtable paramTable = new Hashtable();
		SecureRequest secureReq = null;
		secureReq = new SecureRequest("switch.html",paramTable,null,context);
		resp = secureReq.sendWithRetry(getCodeBase());
		int status = resp.getStatus();
		if ( status == 401 || status == 403)
			throw new SecureSANException("HTTP "+status);
		// Now check to make sure web license is present !
		LicenseHandler lhObject = LicenseHandler.getInstance();
		boolean webLicensePresent = lhObject.hasWebLicense(resp);
		if (!webLicensePresent)
			throw new SwitchException("Web License is not present");
		String respString = resp.getData();
		getSwitchInfo(respString);
		secureReq = null;
	}
	
	/**
	 * Same request and checks as loadADFilterSwitchObj; the parsed result is merged into the
	 * cached switch, not returned.
	 */
	private void loadSwitchObj() throws SecureSANException, SwitchException {
		Response resp = null;
		Hashtable paramTable = new Hashtable();
		SecureRequest secureReq = null;
		secureReq = new SecureRequest("switch.html",paramTable,null,context);
		resp = secureReq.sendWithRetry(getCodeBase());
		int status = resp.getStatus();
		if ( status == 401 || status == 403)
			throw new SecureSANException("HTTP "+status);
		// Now check to make sure web license is present !
		LicenseHandler lhObject = LicenseHandler.getInstance();
		boolean webLicensePresent = lhObject.hasWebLicense(resp);
		if (!webLicensePresent)
			throw new SwitchException("Web License is not present");
		String respString = resp.getData();
		getSwitchInfo(respString);
		secureReq = null;
	}
	/**
	 * Sends its own request with position=1 and does not touch the cache; 401 or 403 gives false,
	 * otherwise "USBPORT" anywhere in the text gives true.
	 */
	public boolean isUSBSupported()
	{
		Response resp = null;
		Hashtable paramTable = new Hashtable();
		SecureRequest secureReq = null;
		secureReq = new SecureRequest("switch.html?position=1",paramTable,null,context);
		resp = secureReq.sendWithRetry(getCodeBase());
		int status = resp.getStatus();
		if ( status == 401 || status == 403){
			Debug.print("HTTP "+status);
			return false;
		}
		String respString = resp.getData();
		boolean supported = false;
		if (respString.contains("USBPORT"))
			supported = true;
		secureReq = null;
		return supported;
	}
	
	public Date getLastRetirevalTime() {
		return m_lastRetirevalTime;
	}

	public void setLastRetirevalTime(Date aLastRetirevalTime) {
		m_lastRetirevalTime = aLastRetirevalTime;
	}
	public void setCodeBase(URL aCodeBaseURL){
		codeBaseURL = aCodeBaseURL;
	}
	/**
	 * Reads the field through the singleton, so the value stored on the getInstance object is
	 * returned even when called on another instance.
	 */
	public URL getCodeBase(){
		return inst.codeBaseURL;
	}
	
	public JApplet getContext() {
		return inst.context;
	}

	/**
	 * Also derives the codebase from the applet, so a null applet throws here.
	 */
	public void setContext(JApplet aParentApplet) {
		context = aParentApplet;
		codeBaseURL = context.getCodeBase();
	}

	
	/**
	 * Private inner class, so code outside this class can only catch it as a RuntimeException.
	 */
	private class SwitchRuntimeException extends RuntimeException {
		SwitchRuntimeException(Exception e){
			super(e);
		}
	}
	
	/**
	 * Runs only when AG is enabled; an auth failure (401/403) skips the details silently instead
	 * of failing the load.
	 */
	public void loadAGPortDetails(Switch s) {
		if(s.isAGEnabled()) {
			Response resp = null;
			Hashtable paramTable = new Hashtable();
			SecureRequest secureReq = null;
			secureReq = new SecureRequest("agportcfg.html", paramTable, null, getContext());
			resp = secureReq.sendWithRetry(getCodeBase());
			int status = resp.getStatus();
			if (status == 401 || status == 403) {
				return;
			}
			String respString = resp.getData();
			Iterator npivIterator = SwitchUtil.parseInputStream(respString);
			AdvPortFactory.getInstance().associateAGDetails(npivIterator, s);
			// For the ELARA switch type, FCoE ports numbered above 7 are keyed by their port
			// number string and matched against the AG response.
			if(s.getSwitchType() == SwType.ELARA.getType()) {
				try{
					HashMap fcoeMapTmp = new HashMap();
					SwitchFCPortFactory.getInstance();
					for(Port p:SwitchFCPortFactory.getAllSwitchFCoEPorts()){
						if(p.getPortNumber() > 7){
							String portNumDummyName = Integer.toString(p.getPortNumber());
							fcoeMapTmp.put(portNumDummyName, p);
						}
					}
					// The response is parsed a second time because associateAGDetails has already
					// consumed the first iterator.
					npivIterator = SwitchUtil.parseInputStream(respString);
					s.setFCoEPortList(AdvPortFactory.getInstance().associateAGDetailsForElara(npivIterator, s, fcoeMapTmp));
				} catch (DaoException e){
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Ports are restricted only when switch type is 46, model type is 1 and the 7500E upgrade flag
	 * is not set; then user ports 2 to 15 give false (port 9 false, port 16 true).
	 */
	public boolean has7500UpgradeLicense(Switch s, int userportNumber) {
		if (s.getSwitchType() == 46 && s.getModelType() == 1 && !is7500EUpgradeLicenseInstalled){
			if(userportNumber >= 2 && userportNumber <= 15 )
				return false;
			else
				return true;
		}
		else
			return true;
	}
	/**
	 * On a switch that is not fully loaded, user ports 0 to 3 and 16 to 23 are allowed; 4 to 15
	 * and 24 upward are not (port 20 true, port 24 false).
	 */
	public boolean hasSpikeUpgradeLicense(Switch s, int userportNumber) {
		boolean hasLicense = true;
		if (!s.isFullyLoadedSpike()){
			if((userportNumber > 3 && userportNumber < 16) || (userportNumber > 23 )){
				hasLicense =  false;
			}
			else{
				hasLicense = true;
			}			
		}
		return hasLicense;
	}
	/**
	 * On a switch that is not fully loaded only GigE ports 0 and 1 are allowed; a fully loaded one
	 * allows every port.
	 */
	public boolean hasSpikeUpgradeLicenseForGigE(Switch s, int portNumber) {
		boolean hasLicense = true;
		if (!s.isFullyLoadedSpike()){
			if(portNumber < 2){
				hasLicense =  true;
			}
			else{
				hasLicense = false;
			}			
		}
		return hasLicense;
	}
	
	/* Returns true if the logged-in user's account has a chassis access value.
	 */
	public boolean isChassisAccess() throws SecureSANException, SwitchException {
		// Reads the user account blocks from UserAdmin.html after the same status and web-license
		// checks as loadSwitchObj, then looks for the logged-in name, compared ignoring case.
		String loggedInUserName=AccessController.getContext().getSessionContext().getUserName();
		Response resp = null;
		Hashtable paramTable = new Hashtable();
		SecureRequest secureReq = null;
		secureReq = new SecureRequest("UserAdmin.html",paramTable,null,context);
		resp = secureReq.sendWithRetry(getCodeBase());
		int status = resp.getStatus();
		if ( status == 401 || status == 403)
			throw new SecureSANException("HTTP "+status);
		LicenseHandler lhObject = LicenseHandler.getInstance();
		boolean webLicensePresent = lhObject.hasWebLicense(resp);
		if (!webLicensePresent)
			throw new SwitchException("Web License is not present");
		String respString = resp.getData();
		Iterator userAcconutsIterator =SwitchUtil.parseInputStream(respString);
		String chassisAccess="";
		
		int numberOfAccounts=0;
		HashMap userAcconutsHashMap=new HashMap();
		
		// Blocks whose first argv entry is "ACCOUNT" are counted and stored by their BLOCK_ID.
		while(userAcconutsIterator.hasNext()) {
			HashMap temp=(HashMap)userAcconutsIterator.next();
			String value=((String)((ArrayList)temp.get("argv")).get(0));
			if(value.equalsIgnoreCase("ACCOUNT")){
				numberOfAccounts++;
				userAcconutsHashMap.put(temp.get("BLOCK_ID"),temp);
			}
		}
		// Ids are tried in sequence from ACCOUNT_1 up to the count: with blocks ACCOUNT_1 and
		// ACCOUNT_3, only ACCOUNT_1 and ACCOUNT_2 are looked up. The first matching account
		// decides the result.
		for(int i=1;i<=numberOfAccounts;i++) {
			HashMap userMap=(HashMap)userAcconutsHashMap.get(getAccountId(i));
			if(userMap==null)continue;
			if(loggedInUserName.equalsIgnoreCase(SwitchAdminUtil.ifNull(userMap.get("name")))) {
				chassisAccess=SwitchAdminUtil.ifNull(userMap.get("chassisAccess"));
				break;
			}
		}
		// An empty chassisAccess value, or no matching account, gives false; any other value gives
		// true.
		if(chassisAccess.equals("")) {
			 return false;
		}
		 else {
			return true;
		}
	}
	/**
	 * Builds the BLOCK_ID key for an account: 3 gives "ACCOUNT_3".
	 */
	private String getAccountId(int accountNumber) {

		return "ACCOUNT"+"_"+(accountNumber);
	}

	/**
	 * Returns whether Virtual Fabrics is enabled for the current session.
	 */
	public boolean isVFEnabled(){
        // Reads the session context, not the VF flag parsed into the cached switch.
        boolean VFEnabledLocally=AccessController.getContext().getSessionContext().isVFEnabled();
		 return VFEnabledLocally;
	}
}
