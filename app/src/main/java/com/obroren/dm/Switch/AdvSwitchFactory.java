/*
 * Builds and caches the single Switch model for the applet. loadSwitchObj fetches switch.html and
 * SwitchUtil parses the text into one HashMap per block. getSwitchInfo then builds the Switch from
 * the switch block, Slots from slot blocks through AdvSlotFactory, and FC, GigE, FCoE and ICL port
 * objects through AdvPortFactory, and binds ports to slots by slot number. The first result
 * becomes the cached object, and later loads are merged into that same instance slot by slot and
 * port map by port map. Every HTTP request here uses the code base and applet stored on the shared
 * instance, so setContext or the public getSwitchInfo must run before any load.
 */
package com.obroren.dm.Switch;

import com.obroren.da.DaoException;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObject;
import com.obroren.dm.ErrorInfo;
import com.obroren.web.admin.SwitchAdminUtil;
import com.obroren.web.ag.AGDeviceFactory;
import com.obroren.web.common.Debug;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.hc.SwType;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Response;
import com.obroren.web.port.SwitchFCPortFactory;
import com.obroren.web.port.view.DeletePortWWN;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JApplet;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * This class is responsible for creation of SAN Switch objects. The switch
 * object is built from the switch data returned by the switch and cached.
 */

public class AdvSwitchFactory {
	/**
	 * Keys read from the SWITCH_INFORMATION block by createSwitch to fill in the Switch.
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
	 * Key whose value names each parsed block; getSwitchInfo compares that value with SWITCHKEY,
	 * or checks its prefix against SLOTKEY and the port keys, to decide what each block map
	 * becomes.
	 */
	private final String BLOCKID = "BLOCK_ID";

	private final String SWITCHKEY = "SWITCH_INFORMATION";

	private final String SLOTKEY = "BLADE_";

	// keys to retrieve information of FC Ports, Ethernet Ports & GigE ports from XML output
	private final String PORTKEY = "PORT_STATUS";

	private final String TEPORTKEY = "TEPORT_STATUS";

	private final String GIGEPORTKEY = "GIGEPORT_STATUS";

	private final String FCOEPORTKEY = "VIRTUALFCOEPORT_STATUS";

	private final String ICLPORTKEY = "ICLPORT_STATUS";

	private final String SWWWN = "swWwn";

	private final String MORPHEDSWWWN = "morphSwWwn";

	private final String LICENSEDFEATURE = "licensedFeature";

	private final String ISFCRSUPPORTED = "isFCRSupported";

	private final String ISFCRENABLED = "isFCREnabled";

	private final String ISFCRLICENSED = "isFCRLicensed";

    private final String ISISCSISUPPORTED = "isISCSISupported";

    private final String ISISCSIENABLED = "isISCSIEnabled";

	private final String ISFABRICSECURED = "isFabricSecured";

	private final String ISPORTSWAPFEATUREENABLED = "portSwapEnabled";
	
	private final String FMSMODE = "fmsMode";
	
	private final String INTEROPMODE = "interOpMode";

	/**
	 * Created lazily by getInstance; getCodeBase and getContext read their fields through it.
	 */
	private static AdvSwitchFactory inst = null;

	/**
	 * Cached switch. It is replaced when empty or busy, and otherwise updated in place by
	 * updateSwitchObject.
	 */
	private Switch m_switchObj = null;

	/**
	 * Code base and applet used to build every SecureRequest in this class; set by setContext,
	 * setCodeBase or the public getSwitchInfo.
	 */
	private URL codeBaseURL = null;

	private JApplet context = null;

	/**
	 * Only stored and returned here; no load in this class sets it.
	 */
	private Date m_lastRetirevalTime = null;

	/**
	 * Licensed and available port counts are read as integers by createSwitch.
	 */
	private final String MAX_NUM_LICENSED_PORTS = "maxNumOfLIcensedPorts";

	private final String MAX_NUM_LICENSED_PORTS_SFP = "maxNumOfSFPLIcensedPorts";

    private final String MAX_NUM_LICENSED_PORTS_QSFP = "maxNumOfQSFPLIcensedPorts";

	/**
	 * POD, DPOD, EPOD and DHCP flags arrive as strings and count as true only when exactly "1".
	 */
	private final String IS_POD_SUPPORTED = "isPodSupported";
	private final String IS_POD_DYNAMIC = "isPodDynamic";

	private final String IS_AG_ENABLED = "isAGEnabled";
	private final String IS_AG_SUPPORTED = "isAGSupported";
	
	// Keys for FCoE Related Information Extraction from XML.
	private final String IS_FCoE_SUPPORTED = "isFCoESupported";
	private final String IS_FCOE_ENABLED =  "isFCoEEnabled";
	private final String IS_FCoE_LGGIN_MGMT_ENABLED =  "isFCoELoginMgmtEnabled";

	private static Logger logger = WTLoggerFactory.getLogger(AdvSwitchFactory.class);

	private final String IS_PRIMARY_FCS = "isPrimaryFcs";

	private final String IS_FCS_ENABLED = "isFcsEnabled";

	private final String AM_I_FCS_ENABLED = "amIFCS";

	private final String IS_FCS_PRESENT = "isFCSPresent";

	private String IS_TAP_QOS_ENABLED = "vTapQosHiZnCompMod";
	
	private String IS_DPOD_SUPPORTED = "isDPODSupported";

	private String IS_EPOD_SUPPORTED = "isEPodPlatform";

	private String AVAILABLELIC = "swAvailablePODLic";

	private String AVAILABLELIC_SFP = "swAvailableSFPLic";

	private String AVAILABLELIC_QSFP = "swAvailableQSFPLic";

	private String IS_DHCP_CAPABLE = "isDHCPCapable";

    private static final String FCFASTWRITE_FEATURE = "FCFastwriteFeature";
    
    private final String USBKEY = "USBPORT_STATUS";

	private final String MODEL_TYPE = "swModelType";

	/**
	 * isOnLoad stays true until a switch with a non-null licensed feature string is built; that
	 * first string alone decides is7500EUpgradeLicenseInstalled, which has7500UpgradeLicense
	 * reads.
	 */
	private boolean isOnLoad = true;

	private boolean is7500EUpgradeLicenseInstalled = false;
    
    private final String IS_VF_ENABLED = "isVFEnabled";

    private final String IS_LF_ENABLED = "isLFEnabled";

    private final String IS_BASE_SWITCH = "isBaseSwitch";

    private final String IS_DEFAULT_SWITCH = "isDefaultSwitch";	
    private final String IS_AUTOMODE_ENABLED = "addressingMode";
    private final String IS_IPEXTN_ENABLED = "isIPExtModeEnabled";

	/**
	 * Static list of FCoE ports from the latest parse, swapped by setFCoEPortList on every parse.
	 */
	private static ArrayList fcoeportList = new ArrayList();

	/**
	 * Creates a hashmap from an arraylist containing Port objects, keyed by
	 * the port keys.
	 */

	private HashMap convertToPortMap(ArrayList ar) {
		// Elements that are not Port are skipped, and when two ports share a key the later one
		// wins. An empty list gives an empty map.
		int size = ar.size();
		HashMap ht = new HashMap();
		for (int i = 0; i < size; i++) {
			if (ar.get(i) instanceof Port) {
				Port p = (Port) ar.get(i);
				ht.put(p.getKey(), p);
			}
		}
		return ht;
	}

	// Mainly used for mapping GigE Ports & ICL connectors to Slot
	private HashMap convertToMap(ArrayList ar) {
		// GigE ports, ICL connectors and plain ports are tested in that order and each is keyed by
		// its own getKey; anything else is dropped. Serves the GigE, ICL and logical port maps
		// alike.
		int size = ar.size();
		HashMap ht = new HashMap();

		for (int i = 0; i < size; i++) {
			if (ar.get(i) instanceof GigEPort) {
				GigEPort p = (GigEPort) ar.get(i);
				ht.put(p.getKey(), p);
			} else if (ar.get(i) instanceof ICLConnector) {
				ICLConnector p = (ICLConnector) ar.get(i);
				ht.put(p.getKey(), p);
			} else if (ar.get(i) instanceof Port) {
				Port p = (Port) ar.get(i);
				ht.put(p.getKey(), p);
			}
		}

		return ht;
	}

	private HashMap convertToSlotMap(ArrayList ar) {
		int i = 0;
		int size = ar.size();
		HashMap ht = new HashMap();
		Object obj = null;
		Slot s = null;

		// Keeps only Slot elements, keyed by getKey; updateSwitchObject later matches these keys
		// ignoring case.
		while (i < size) {
			obj = ar.get(i);
			if (obj instanceof Slot) {
				s = (Slot) obj;
				ht.put(s.getKey(), s);
			}

			i++;
		}
		return ht;
	}

	/**
	 * Gets the basic switch details & constructs a basic Switch object.
	 * 
	 * @param hmp
	 * @return Switch
	 */
	private Switch createSwitch(HashMap hmp) {
		Switch s = null;
		// A null map yields null. getSwitchInfo calls this only for the block whose BLOCK_ID is
		// SWITCH_INFORMATION.
		if (hmp != null) {
			int switchId = SwitchUtil.getSafeIntValue(hmp, SWDOMAIN);
			s = new Switch(switchId);

			// A parsed switch starts not busy. Only the placeholder built when no switch block
			// arrives is busy, and that flag decides between replacing and merging the cache.
			s.setSwitchBusy(false);
			s.setSwitchState(SwitchUtil.getSafeStringValue(hmp, SWSTATE));
			s.setSwitchName(SwitchUtil.getSafeStringValue(hmp, SWNAME));
			int swType = SwitchUtil.getSafeIntValue(hmp, SWITCHTYPE);
			s.setSwitchType(swType);
			s.setSwitchMinorType(SwitchUtil.getSafeStringValue(hmp, SWITCHMINORTYPE));
			s.setIPExtnMode(SwitchUtil.getSafeStringValue(hmp, IS_IPEXTN_ENABLED));
			// setIsQLSupported is given the numeric switch type rather than a value of its own
			// key.
			s.setIsQLSupported(swType);
			s.setMcDataFabricMode(SwitchUtil.getSafeIntValue(hmp, MCDATAFABRICMODE));
			s.setDomainIdOffset(SwitchUtil.getSafeIntValue(hmp, DOMAINIDOFFSET));
			String wwn = SwitchUtil.getSafeStringValue(hmp, SWWWN);
			s.setWwn(wwn);
			s.setMorphedWWN(SwitchUtil.getSafeStringValue(hmp, MORPHEDSWWWN));
			s.setSwitchEtherIP(SwitchUtil.getSafeStringValue(hmp, SWETHERIP));
			s.setSwitchEtherIPv6((SwitchUtil.getSafeStringValue(hmp, SWETHERIPV6)));
			s.setFosVersion(SwitchUtil.getSafeStringValue(hmp, SWFWVERSION));
			s.setFmsMode(SwitchUtil.getSafeBooleanValue(hmp, FMSMODE));
			s.setLicensedFeature(SwitchUtil.getSafeStringValue(hmp, LICENSEDFEATURE));
			s.setFCRFeatureSupport(SwitchUtil.getSafeStringValue(hmp, ISFCRSUPPORTED));
			s.setFCREnabled(SwitchUtil.getSafeStringValue(hmp, ISFCRENABLED));
			s.setFCRLicensed(SwitchUtil.getSafeBooleanValue(hmp, ISFCRLICENSED));
			s.setISCSIFeatureSupport(SwitchUtil.getSafeStringValue(hmp, ISISCSISUPPORTED));
			s.setISCSIEnabled(SwitchUtil.getSafeStringValue(hmp, ISISCSIENABLED));
            s.setInterOpMode(SwitchUtil.getSafeBooleanValue(hmp, INTEROPMODE));
            s.setPortSwapFeatureEnabled(SwitchUtil.getSafeStringValue(hmp,ISPORTSWAPFEATUREENABLED));
			s.setSecuredFabric(SwitchUtil.getSafeStringValue(hmp, ISFABRICSECURED));
			s.setMaxLicensedPort(SwitchUtil.getSafeIntValue(hmp, MAX_NUM_LICENSED_PORTS));
			s.setMaxLicensedPortSFP(SwitchUtil.getSafeIntValue(hmp, MAX_NUM_LICENSED_PORTS_SFP));
			s.setMaxLicensedPortQSFP(SwitchUtil.getSafeIntValue(hmp, MAX_NUM_LICENSED_PORTS_QSFP));
			// Only the exact string "1" gives true here; for instance "0" or "true" give false.
			s.setPodSupported(("1".equals(SwitchUtil.getSafeStringValue(hmp, IS_POD_SUPPORTED))) ? true : false);
			s.setPodDynamic("1".equals(SwitchUtil.getSafeStringValue(hmp, IS_POD_DYNAMIC)));

			s.setAGEnabled(SwitchUtil.getSafeBooleanValue(hmp, IS_AG_ENABLED));
			s.setAGSupported(SwitchUtil.getSafeBooleanValue(hmp, IS_AG_SUPPORTED));
			s.setFCSEnabled(SwitchUtil.getSafeBooleanValue(hmp, IS_FCS_ENABLED));
			s.setPrimaryFCS(SwitchUtil.getSafeBooleanValue(hmp, IS_PRIMARY_FCS));
			s.setFCSPresent(SwitchUtil.getSafeBooleanValue(hmp, IS_FCS_PRESENT));
			s.setTapQos(SwitchUtil.getSafeBooleanValue(hmp, IS_TAP_QOS_ENABLED));
			s.setAmIFCS(SwitchUtil.getSafeBooleanValue(hmp, AM_I_FCS_ENABLED));
			s.setFCFastWriteModeEnabled(SwitchUtil.getSafeBooleanValue(hmp, FCFASTWRITE_FEATURE));
			s.setDPODSupported(("1".equals(SwitchUtil.getSafeStringValue(hmp,
					IS_DPOD_SUPPORTED))) ? true : false);
			s.setEPODSupported(("1".equals(SwitchUtil.getSafeStringValue(hmp,
					IS_EPOD_SUPPORTED))) ? true : false);
			s.setAvailableLicense(SwitchUtil.getSafeIntValue(hmp, AVAILABLELIC));
			s.setAvailableLicenseSFP(SwitchUtil.getSafeIntValue(hmp, AVAILABLELIC_SFP));
			s.setAvailableLicenseQSFP(SwitchUtil.getSafeIntValue(hmp, AVAILABLELIC_QSFP));
			s.setDHCPCapable(("1".equals(SwitchUtil.getSafeStringValue(hmp, IS_DHCP_CAPABLE))) ? true : false);
			
			s.setFCoESupported(SwitchUtil.getSafeBooleanValue(hmp, IS_FCoE_SUPPORTED));
			s.setFCoEEnabled(SwitchUtil.getSafeBooleanValue(hmp, IS_FCOE_ENABLED));
			s.setFCoELoginMgmtEnabled(SwitchUtil.getSafeBooleanValue(hmp,IS_FCoE_LGGIN_MGMT_ENABLED));
			s.setModelType(SwitchUtil.getSafeIntValue(hmp, MODEL_TYPE));

			// The 7500E upgrade license is only checked on the first load
			if(isOnLoad){
				if(s.getLicensedFeature() != null){
					is7500EUpgradeLicenseInstalled = s.getLicensedFeature().indexOf("7500E Upgrade")!= -1 ? true : false;
					isOnLoad = false;
				}
			}
			  
			s.setMcDataFabricMode(SwitchUtil.getSafeIntValue(hmp, MCDATAFABRICMODE));
			s.setDomainIdOffset(SwitchUtil.getSafeIntValue(hmp, DOMAINIDOFFSET));

			s.setVFEnabled(SwitchUtil.getSafeBooleanValue(hmp, IS_VF_ENABLED));

			s.setLFEnabled(SwitchUtil.getSafeBooleanValue(hmp, IS_LF_ENABLED));

			s.setBaseSwitch(SwitchUtil.getSafeBooleanValue(hmp, IS_BASE_SWITCH));

			s.setDefaultSwitch(SwitchUtil.getSafeBooleanValue(hmp, IS_DEFAULT_SWITCH));

			s.setPortAddressingMode(SwitchUtil.getSafeIntValue(hmp, IS_AUTOMODE_ENABLED));
			
			// Persistent ALPA state is looked up by the switch WWN only for AG-enabled switches;
			// otherwise the Switch keeps its own default.
			if(s.isAGEnabled())
				s.setPersistantALPAEnabled(DeletePortWWN.isPersistantALPAEnabled(wwn));
		}

		return s;
	}

	/**
	 * Switch object will be created from the switch data. Switch object will be
	 * cached and cached object will be used untill we behold for a fresh switch
	 * data ( next call of loadSwitchObj method).
	 * 
	 * @param data
	 * @param context
	 * @return Switch
	 * @throws SwitchException
	 */
	public Switch getSwitchInfo(String data, JApplet context) throws SwitchException {
		// Code base and applet are stored before parsing because the parse itself sends requests
		// built from them (slot licenses, AG ports). A null context fails here with
		// NullPointerException.
		this.codeBaseURL = context.getCodeBase();
		this.context = context;
		return getSwitchInfo(data);
	}


	private Switch getSwitchInfo(String data) throws SwitchException {

		// SwitchUtil turns the response text into an iterator over one HashMap per block.
		Iterator it = SwitchUtil.parseInputStream(data);
		Switch newSwitchInfo = getSwitchInfo(it);

		// An empty or busy cache is replaced outright, even by a new busy placeholder. Otherwise
		// the cached instance is updated, so the same Switch object keeps being returned to
		// callers.
		if (m_switchObj == null || m_switchObj.isSwitchBusy())
			m_switchObj = newSwitchInfo;
		else
			updateSwitchObject(newSwitchInfo);
		return m_switchObj;
	}

	private void updateSwitchObject(Switch newSwitchInfo) {

		// A busy placeholder carries no switch data, so the cached switch is left untouched.
		if ( newSwitchInfo.isSwitchBusy() )
			return;

		if (m_switchObj == null)
			m_switchObj = newSwitchInfo;
		else {
			// Incoming Switch Object is different from Created Switch Object
			// Need to update each value
			if (!m_switchObj.equals(newSwitchInfo) ){
				// updateFrom runs only when equals reports a difference. The two flags below are
				// copied every time, whatever equals returned.
				m_switchObj.updateFrom(newSwitchInfo);
			}
		}
		
		m_switchObj.setFCoELoginMgmtEnabled(newSwitchInfo.isFCoELoginMgmtEnabled());
		m_switchObj.setPersistantALPAEnabled(newSwitchInfo.isPersistantALPAEnabled());

		// Slot List Updation
		HashMap newSlotsMap = newSwitchInfo.getSlotsMap();
		// The slot loop below walks existingSlotMap as it was read here, before setSlotsMap
		// replaces it with the merged map. Meanwhile the switch holds the new slots beside the
		// cached ones, so listeners told of an added slot find it there.
		HashMap existingSlotMap = m_switchObj.getSlotsMap();
		HashMap slotsDuringMerge = new HashMap(newSlotsMap);
		slotsDuringMerge.putAll(existingSlotMap);
		m_switchObj.setSlotsMap(slotsDuringMerge);
		HashMap updatedExistingSlotMap = DomainObject.updateCachedMapFromNewMap(existingSlotMap, newSlotsMap,
				m_switchObj);
		m_switchObj.setSlotsMap(updatedExistingSlotMap);

		Slot newSlot = null;
		Slot existingSlot = null;
		HashMap newAllPortMap = null;
		HashMap existingAllPortMap = null;

		// Walks the slots that were cached before the merge. Each one with a new slot of the same
		// key, ignoring case, has its FC, GigE and logical port maps merged through
		// updateCachedMapFromNewMap, with the slot as owner. Cached slots without a match keep
		// their port maps as they were.
		Iterator it = existingSlotMap.keySet().iterator();
		String key = null;
		while (it.hasNext()) {
			key = (String) it.next();
			existingSlot = (Slot) existingSlotMap.get(key);
			existingAllPortMap = existingSlot.getPortsMap();
			HashMap existingAllGigEPortMap = existingSlot.getGigEPortsMap();
			HashMap existingAllPortLogicalMap = existingSlot.getLogicalPortsMap();
			String existingSlotLicense = existingSlot.getSlotLicenseFeatures();

			Iterator newSlotsIt = newSlotsMap.keySet().iterator();
			while (newSlotsIt.hasNext()) {
				String newKey = (String) newSlotsIt.next();
				if (key.equalsIgnoreCase(newKey)) {
					newSlot = (Slot) newSlotsMap.get(newKey);
					newAllPortMap = newSlot.getPortsMap();
					HashMap newAllGigEPortMap = newSlot.getGigEPortsMap();
					HashMap newAllPortLogicalMap = newSlot.getLogicalPortsMap();
					String newSlotLicense = newSlot.getSlotLicenseFeatures();
					HashMap updatedPortMap = DomainObject.updateCachedMapFromNewMap(existingAllPortMap, newAllPortMap,
							existingSlot);
					existingSlot.setPortsMap(updatedPortMap);
					HashMap updatedGigePortMap = DomainObject.updateCachedMapFromNewMap(existingAllGigEPortMap,
							newAllGigEPortMap, existingSlot);
					existingSlot.setGigePortsMap(updatedGigePortMap);
					HashMap updatedLogicalPortMap = DomainObject.updateCachedMapFromNewMap(existingAllPortLogicalMap,
							newAllPortLogicalMap, existingSlot);
					existingSlot.setLogicalPortsMap(updatedLogicalPortMap);
					// License strings are merged only when both the cached and the new slot report
					// blade ID 75.
					if(existingSlot.getBladeId()==75 &&  newSlot.getBladeId()==75 ){
						String updatedLicenses = DomainObject.updateCachedLicenseStringFromNewString(existingSlotLicense, newSlotLicense,
								existingSlot,existingSlot);				
						
						existingSlot.setSlotLicenseFeatures(updatedLicenses);
					}
					// Keys are unique within the map, so the first match ends the inner scan.
					break;
				}
			}
		}
	}

	/**
	 * Creates a SAN Switch object using the details passed in via the list of
	 * HashMap objects. Each smaller hashmap contains FC switch, slot & port
	 * information.
	 * 
	 * @param it
	 * @return Switch
	 * @throws SwitchException
	 */

	// First every FC Port & GigE Port is constructed,
	// then they are bound to the respective slots.

	private Switch getSwitchInfo(Iterator it) throws SwitchException {

		// Any exception from parsing, the factories or the busy dialog is logged and rethrown as a
		// SwitchException that carries only the message.
		try {

			HashMap ht = null;
			Switch s = null;
			Object key = null;

			// To hold the slot objects, keyed by slot number
			HashMap portInfoMap = new HashMap();

			// To hold the FC ports that belong to a slot
			HashMap portMap = new HashMap();

			// To hold logical port map. Port Group
			HashMap portLogicalMap = new HashMap();

			// To hold the GigE port blocks
			ArrayList gigPortMap = new ArrayList();

			ArrayList gigFCoEPortMap = new ArrayList();

			ArrayList iclPortMap = new ArrayList();

			int slotNum = -1;

			int portNum = -1;

			HashMap gigPortInfoMap = null;

			HashMap iclPortInfoMap = null;

			Port port = null;

			GigEPort gigPort = null;

			ICLConnector iclPort = null;

			String portKey = null;

			String fcoePortKey = null;

			String switchId = null;

			String tempKey = null;

			boolean isSlotPresentOnChassis = false;

			// Slot licenses are fetched from LicenseAdmin.html once per parse, before any slot is
			// built, keyed by decimal slot number.
			Map slotLicenseFeatures = getSlotLicenses();

			String blockId = "";
			boolean hasUSB    = false;

			// First pass: each block map becomes a switch, slot or FC port object. GigE, FCoE and
			// ICL blocks are only queued here, because their factories need the finished slot map.
			while (it.hasNext()) {

				ht = (HashMap) it.next();

				Iterator keyIt = ht.keySet().iterator();

				while (keyIt.hasNext()) {

					tempKey = ((String) keyIt.next()).trim();
					// blockId is reset for each key and set only on the BLOCK_ID key, so each
					// block map is acted on once, when that key comes up in the key walk.
					blockId = "";

					if (tempKey.equalsIgnoreCase(BLOCKID)) {

						blockId = (String) ht.get(tempKey);
					}

					// Construct Switch Object

					if (blockId.equalsIgnoreCase(SWITCHKEY)) {

						// switchId is the domain ID as text. Slots built before this block arrives
						// receive a null switchId.
						s = createSwitch(ht);
						switchId = String.valueOf(s.getDomainId());
					}

					if (blockId.startsWith(SLOTKEY)) {

						isSlotPresentOnChassis = true;

						// Create slot only if slot structure is populated

						slotNum = 0;

						// A slot block without blBladeId yields no Slot but still marks the switch
						// as having slots. continue skips only the remaining checks for this key.
						if (!ht.containsKey("blBladeId"))
							continue;

						// A non-numeric blSlotNum throws NumberFormatException, which fails the
						// whole parse.
						slotNum = Integer.parseInt((String) ht.get("blSlotNum"));

						// ******************************************
						// Slot Factory will be called from this method
						// ******************************************

						Slot sl = AdvSlotFactory.getInstance().createSlot(ht, switchId, (String)slotLicenseFeatures.get(String.valueOf(slotNum)),(HashMap)slotLicenseFeatures);						
						
						slotNum = sl.getSlotNumber();

						// Setting the slot object
						tempKey = String.valueOf(slotNum);
						// Slots are keyed by the decimal slot number reported by the created Slot,
						// for example "3".
						portInfoMap.put(tempKey, sl);
					}

					if (blockId.startsWith(PORTKEY) || blockId.startsWith(TEPORTKEY)) {

						boolean isTEPort = blockId.startsWith(TEPORTKEY);

						// ******************************************
						// Port Factory will be called from this method
						// ******************************************

						port = AdvPortFactory.getInstance().createPort(ht, isTEPort);

						slotNum = port.getSlotNumber();

						portNum = port.getPortNumber();

						// Key has the form slot_port, so slot 3 port 12 gives "3_12". A port with
						// slot -1 gives "-1_12" and goes to the logical map instead.
						portKey = String.valueOf(slotNum + "_" + portNum);

						// A port with a slot number belongs to that slot,
						// otherwise it is treated as a logical port
						if (port != null) {
							if(port.getSlotNumber()!=-1)
								portMap.put(portKey, port);
							else{
								port.setIsLogicalPort(true);
								portLogicalMap.put(portKey, port);
							}
						}

					}

					// FCoE, GigE and ICL blocks are kept as raw maps and turned into objects after
					// the loop.
					if (blockId.startsWith(FCOEPORTKEY)) {

						gigFCoEPortMap.add(ht);
					}

					if (blockId.startsWith(GIGEPORTKEY)) {

						gigPortMap.add(ht);
					}

					if (blockId.startsWith(ICLPORTKEY)) {

						iclPortMap.add(ht);
					}

					// Any USB block sets USB support. With no switch block the flag is discarded.
					if (blockId.startsWith(USBKEY)) {
						
					       hasUSB=true;

					}
					
				}// while (keyIt.hasNext()) ends

			} // while( it.hasNext()) ends

			if(s != null){
				s.setUSBSupported(hasUSB);

			}

			// Iterate & create GigE Port Objects
			// --------------------------------------------------------------------------------
			HashMap gigOPortMap = new HashMap();

			gigPortInfoMap = null;

			gigPort = null;

			Iterator it2 = gigPortMap.iterator();
			while (it2.hasNext()) {

				gigPortInfoMap = (HashMap) it2.next();

				// ******************************************
				// Port Factory will be called from this method
				// ******************************************

				gigPort = AdvPortFactory.getInstance().createGigEPort(gigPortInfoMap, portInfoMap);

				// Keyed slot:port, for example "2:0"; the slot loop compares the text before the
				// colon with the slot number.
				gigOPortMap.put(new String(gigPort.getSlotNumber() + ":" + gigPort.getPortNumber()), gigPort);
			}
			
			ArrayList fcoePortObjectList = new ArrayList();
			gigPortInfoMap = null;
			FCoEPort fcoePortObj = null;
			
			Iterator fcoeItr = gigFCoEPortMap.iterator();
			while (fcoeItr.hasNext())
			{
				gigPortInfoMap = (HashMap) fcoeItr.next();				
				fcoePortObj = AdvPortFactory.getInstance().createFCoEPort(gigPortInfoMap, portInfoMap); 
				fcoePortKey = (new String(fcoePortObj.getPortNumber() + ""));
				fcoePortObjectList.add(fcoePortObj);
			}
			
			// Replaces the static FCoE list on each parse; these ports are not attached to any
			// slot here.
			this.setFCoEPortList(fcoePortObjectList);

			// Create ICL connector objects
			HashMap iclPortObjMap = new HashMap();

			iclPortInfoMap = null;

			iclPort = null;

			it2 = iclPortMap.iterator();

			while (it2.hasNext()) {

				iclPortInfoMap = (HashMap) it2.next();

				// ******************************************
				// Port Factory will be called from this method
				// ******************************************

				iclPort = AdvPortFactory.getInstance().createICLPort(iclPortInfoMap, portInfoMap);

				// Keyed slot:connector and matched to slots the same way as GigE ports.
				iclPortObjMap.put(new String(iclPort.getSlotNumber() + ":" + iclPort.getConnectorNumber()), iclPort);
			}

			// --------------------------------------------------------------------------------
			// Now, slot has to be associated with some ports
			// and ICL connectors

			// The map existing will be the map containing slot information

			boolean isPortPresent = false;
			if (isSlotPresentOnChassis && s != null)      
				s.setSlotPresenceOnChassis(true);

			ArrayList blades = new ArrayList();
			it2 = portInfoMap.keySet().iterator();

			// Binding runs only when a switch block was seen and at least one slot was built.
			if (s != null && it2.hasNext()) {

				key = null;

				Object slotKey = null;

				Slot sl = null;
				ArrayList slotPortList = new ArrayList();
				ArrayList slotGigEPortList = new ArrayList();
				ArrayList iclSlotPortList = new ArrayList();
				boolean isVE = false;
				while (it2.hasNext()) {

					isPortPresent = false;
					isVE = false;
					// The three list buffers are reused across slots. Each is cleared before
					// filling and copied into a fresh map by the convert methods, so earlier slots
					// keep their own maps.
					slotPortList.clear();
					sl = (Slot) portInfoMap.get((String) it2.next());
					sl.setSwitch(s);
					slotKey = String.valueOf(sl.getSlotNumber());
					sl.setDomainId(Integer.parseInt(switchId));

					Iterator it3 = portMap.keySet().iterator();

					int id = -1;

					while (it3.hasNext()) {

						key = it3.next();

						id = ((String)key).indexOf("_");
						// The whole prefix before the underscore is compared, so port "12_0" does
						// not match slot "1". The slot number check below repeats the test on the
						// objects.
						if(slotKey.equals(((String)key).substring(0,id))) {
							port = (Port) portMap.get((String) key);
							if (port.getSlotNumber() == sl.getSlotNumber()) {
								isPortPresent = true;
								port.setSlot(sl);
								port.setDomainId(Integer.parseInt(switchId));
								slotPortList.add(port);
								String protocolName = port.getProtocol();
								if(protocolName != null && protocolName.equals("FCIP")) {
									isVE = true;
								}
								// Any FCIP port marks the slot as holding VE ports. The slot's
								// additional info is copied onto the port only when it is 20VE or
								// 10VE.
								if(protocolName != null && protocolName.equals("FCIP") && ( (sl.getAdditionalPortInfo().equalsIgnoreCase("20VE"))
																							|| (sl.getAdditionalPortInfo().equalsIgnoreCase("10VE"))) ) { 
									//Set VE port information
									port.setAdditionalPortInfo(sl.getAdditionalPortInfo());
								}
							}
						}
					}// while ends for FC Ports

					it3 = gigOPortMap.keySet().iterator();
					
					slotGigEPortList.clear();
					while (it3.hasNext()) {

						key = it3.next();

						if(slotKey.equals(((String) key).substring(0, ((String) key).indexOf(":")))) {
							gigPort = (GigEPort) gigOPortMap.get((String) key);
							//Set domain Id
							gigPort.setDomainID(Integer.parseInt(switchId));
							if (gigPort.getSlotNumber() == sl.getSlotNumber()) {
								isPortPresent = true;
								gigPort.setSlot(sl);
								//Set domain Id
								gigPort.setDomainID(Integer.parseInt(switchId));
								slotGigEPortList.add(gigPort);
								
							}
						}
					}// while ends for GigE Ports
					
					// ICL Ports
					it3 = iclPortObjMap.keySet().iterator();

					String keyCon = "";
					iclSlotPortList.clear();
					int index = -1;
					while (it3.hasNext()) {

						key = it3.next();
						keyCon = ((String) key).substring(0, ((String) key).indexOf(":"));
						index = slotKey.toString().indexOf("_");
						if(slotKey.equals(keyCon)){
							iclPort = (ICLConnector) iclPortObjMap.get((String) key);
							if (iclPort.getSlotNumber() == sl.getSlotNumber()) {
								isPortPresent = true;
								iclPort.setSlot(sl);
								iclSlotPortList.add(iclPort);
							}
						}
					}// while for iclports ends

					// With FCoE enabled, a slot with blade ID 74 counts as populated even when it
					// has no ports.
					if (s.isFCoEEnabled() && sl.getBladeId() == 74) { 	// FCoE util slot
						isPortPresent = true;
					}
									
					// Only populated slots go into blades. Unpopulated slots are bound to the
					// switch but left out of the final slot map.
					if (isPortPresent) {
						sl.setIsPopulated(true);
						blades.add(sl);
						s.setChassisBased(true);
					}

					// Collections.sort needs the Port objects to be mutually Comparable; any
					// failure here surfaces as a SwitchException.
					Collections.sort(slotPortList);

					sl.setPortsMap(convertToPortMap(slotPortList));
					sl.setPortCount(slotPortList.size());
					sl.setVEPortPresent(isVE);
					sl.setGigePortsMap(convertToMap(slotGigEPortList));
					sl.setICLPortsMap(convertToMap(iclSlotPortList));

				}// while ends i.e iterating slots
				
			}// if ends

			boolean isVE = false;
			ArrayList portList = null;
			
			if (s != null) {
				// No populated slot means a switch without blades. Every FC and GigE port that
				// passes the license checks below goes into one synthetic slot 0.
				if (blades.size() == 0) {
					isVE = false;
					portList = new ArrayList();

					// No populated slot: all ports go into a single unpopulated slot 0
					s.setChassisBased(false);

					Slot sl = SlotFactory.getInstance().createSlot(s.getDomainId(), 0);
					sl.setIsPopulated(false);
					sl.setSwitch(s);
					blades.add(sl);

					it2 = portMap.keySet().iterator();

					while (it2.hasNext()) {

						key = it2.next();
						port = (Port) portMap.get((String) key);

						// Ports that fail the license check are left out of slot 0, so they do not
						// appear in the model at all.
						if (s.isSpike()) {
							if (hasSpikeUpgradeLicense(s, port.getUserPortNumber())) {
								port.setSlot(sl);
								port.setDomainId(Integer.parseInt(switchId));
								portList.add(port);
							}
						} else {
							if (has7500UpgradeLicense(s, port.getUserPortNumber())) {
								port.setSlot(sl);
								port.setDomainId(Integer.parseInt(switchId));
								portList.add(port);
							}
						}

						// The FCIP test runs for every port in the map, including ports the
						// license check left out.
						String protocolName = port.getProtocol();
						if(protocolName != null && protocolName.equals("FCIP")) {
							isVE = true;
						}
					}

					it2 = gigOPortMap.keySet().iterator();

					ArrayList gigEList = new ArrayList();
					while (it2.hasNext()) {

						key = it2.next();
						gigPort = (GigEPort) gigOPortMap.get((String) key);
						// The GigE filter applies to every switch type in this branch, not only
						// when isSpike is true.
						if (hasSpikeUpgradeLicenseForGigE(s, gigPort.getPortNumber())) {
							 gigPort.setDomainID(Integer.parseInt(switchId));
							gigPort.setSlot(sl);
							gigEList.add(gigPort);
						}
					}
					
					sl.setGigePortsMap(convertToMap(gigEList));
					sl.setPortsMap(convertToPortMap(portList));
					sl.setVEPortPresent(isVE);
					sl.setPortCount(portList.size());
					sl.setSwitch(s);

				}

				// Logical ports, those reported with slot -1, go into a separate slot -1 marked
				// populated, added after slot 0 or the blade slots.
				if(portLogicalMap.size() >0) {
					portList = new ArrayList();

					Slot sl = SlotFactory.getInstance().createSlot(s.getDomainId(), -1);
					sl.setIsPopulated(true);
					sl.setSwitch(s);
					blades.add(sl);

					it2 = portLogicalMap.keySet().iterator();

					while (it2.hasNext()) {

						key = it2.next();
						port = (Port) portLogicalMap.get((String) key);

						port.setSlot(sl);
						port.setDomainId(Integer.parseInt(switchId));
						port.setIsLogicalPort(true);
						portList.add(port);
					}
					sl.setLogicalPortsMap(convertToMap(portList));
					sl.setLogicalPortCount(portList.size());
				}

				// The slot count and slot map then cover populated blade slots plus the synthetic
				// slot 0 and the logical slot -1 where they were created.
				Collections.sort(blades);

				s.setNumSlots(blades.size());

				s.setSlotsMap(convertToSlotMap(blades));
			} else {
				// No SWITCH_INFORMATION block was seen, so a busy placeholder is returned instead
				// of a parsed switch. On the first load this placeholder becomes the cached
				// object until the next load, which getSwitch makes while it is busy.
				// invokeAndWait blocks until the dialog closes and throws an Error if called on
				// the event dispatch thread.
				s = new Switch(true);
				SwingUtilities.invokeAndWait(new Runnable() {

					public void run() {
						if (SecureSANManager.getInstance().isAuthenticated()) {
							JOptionPane.showMessageDialog(null, "The switch is Busy, Please wait for few minutes...",
									"Info", JOptionPane.INFORMATION_MESSAGE);
						}
					}
				});
				return s;
			}

			// AG port details are attached last, once the slot map exists; when AG is enabled this
			// sends further requests.
			loadAGPortDetails(s);

			return s;

		} catch (Exception e) {
			logger.error("Error Occurred:",e);
			e.printStackTrace();
			throw new SwitchException(e.getMessage());
		}

	}
	
	/**
	 * The previous list is cleared before the reference is replaced, so a caller still holding the
	 * old list from getFCoEPortList sees it emptied.
	 */
	private void setFCoEPortList(ArrayList FcoePortList){
		if(fcoeportList!=null)
			fcoeportList.clear();
		fcoeportList = FcoePortList;
	}
	
	/**
	 * Returns the live static list, not a copy.
	 */
	public ArrayList getFCoEPortList(){
		return fcoeportList;
	}
	
	private Map getSlotLicenses() {
		Hashtable ht = new Hashtable();
		
		// Sends a request with an empty filter table for LicenseAdmin.html to the stored code
		// base.
		SecureRequest req = new SecureRequest("LicenseAdmin.html", ht, null, context);
        Response res = req.sendWithRetry(getCodeBase());
        int httpCode = res.getStatus();
        
		
		Map SlotLicenseMap = new HashMap();
		try{
			
			Iterator it = SwitchUtil.parseInputStream(res.getData());
			
			// Only blocks whose BLOCK_ID contains INFO and whose licenseType, with semicolons
			// removed, is 2 contribute. Their feature is added to every slot listed in
			// licensedSlots.
			while (it.hasNext()) {
				Map ht1 = (Map) it.next();
				String tmpblockId = ht1.get("BLOCK_ID").toString();
				if (tmpblockId.contains("INFO")) {
					int feature_nolic=Integer.parseInt(ht1.get("licenseType").toString().replace(";",""));
					if(feature_nolic == 2){
						String feature = ht1.get("feature").toString().replace(";","");
						String slots = ht1.get("licensedSlots").toString().replace(";","");
						slots = slots.trim();
																		
						StringTokenizer tok = new StringTokenizer(slots, ",");
						while (tok.hasMoreTokens()) {
							String slot = tok.nextToken().toString().trim();
							// Several features for one slot are joined with ~. For example,
							// feature A on slots "1, 3" followed by feature B on slot "1" gives
							// {"1":"A~B", "3":"A"}.
							if(SlotLicenseMap.containsKey(slot)){	
								String ex_features = (String) SlotLicenseMap.get(slot);
								SlotLicenseMap.put(slot, ex_features + "~" + feature);
							}
							else{
								SlotLicenseMap.put(slot, feature);
							}							
						}
					}
				}
			}
				
		}catch(Exception e){
			// A parsing failure is logged and the map built so far is returned, so slots may be
			// created without license data.
			logger.error("Error Occurred:",e);
		}
		return SlotLicenseMap;
	}

	// ****************************************************************
	// Singleton
	// ****************************************************************

	public static AdvSwitchFactory getInstance() {
		// Created on the first call and then reused by every caller.
		if (inst == null)
			inst = new AdvSwitchFactory();
		return inst;
	}

	/**
	 * True for "true" in any case or for exactly "1"; null or any other text gives false.
	 */
	private boolean returnBoolValue(String boolValue) {
		boolean isBool = false;

		if (boolValue != null) {
			if (boolValue.equalsIgnoreCase("true"))
				isBool = true;
		}

		if (boolValue != null) {
			if (boolValue.equalsIgnoreCase("1"))
				isBool = true;
		}

		return isBool;
	}

	/**
	 * Returns currently cached switch object is there is a cache data. If the
	 * isLoadNew flag is set to true , the method will retrieve new data &
	 * returns an updated object structure.
	 * 
	 * @param isLoadNew
	 * @return Switch
	 */
	public Switch getSwitch(boolean isLoadNew) throws SwitchRuntimeException {
		// The switch is loaded when nothing or only a busy placeholder is cached, or when
		// isLoadNew is true. If loading fails
		// and a cached switch exists, the error is attached to it and the cached object is
		// returned; otherwise the failure is rethrown wrapped.
		try {
			if (m_switchObj == null || isLoadNew || m_switchObj.isSwitchBusy()) {
				loadSwitchObj();
			}
			return m_switchObj;
		} catch (Exception ex) {
			if (m_switchObj != null) {
				// The error is recorded on the cached switch, so a failed refresh shows only
				// through that switch's error list.
				ErrorInfo error = new ErrorInfo(Switch.class.getName(), "", false, ex);
				m_switchObj.addError(error);
				return m_switchObj;
			} 
			throw new SwitchRuntimeException(ex);
		}
	}

	public Switch getADFilterSwitch(boolean isLoadNew) throws SwitchRuntimeException {
		// Same caching rule and fallback as getSwitch, except that the failure is also logged and
		// loading goes through loadADFilterSwitchObj.
		try {
			if (m_switchObj == null || isLoadNew || m_switchObj.isSwitchBusy()) {
				loadADFilterSwitchObj();
			}
			return m_switchObj;
		} catch (Exception ex) {
			logger.error("Error Occurred:", ex);
			if (m_switchObj != null) {
				ErrorInfo error = new ErrorInfo(Switch.class.getName(), "", false, ex);
				m_switchObj.addError(error);
				return m_switchObj;
			} else {
				throw new SwitchRuntimeException(ex);
			}
		}
	}

	/**
	 * 
	 * @throws SecureSANException
	 * @throws SwitchException
	 */
	private void loadADFilterSwitchObj() throws SecureSANException, SwitchException {
		Hashtable filters = new Hashtable();
		Object is = null;

		// Sends the same switch.html request as loadSwitchObj, with an empty filter table.
		SecureRequest req = new SecureRequest("switch.html", filters, null, context);
		Response res = req.sendWithRetry(getCodeBase());
		int httpCode = res.getStatus();

		// A 401 or 403 is reported as a SecureSANException before the license is checked; any
		// other status goes on to the license check.
		if (httpCode == 401 || httpCode == 403)
			throw new SecureSANException("HTTP " + httpCode);

		if (LicenseHandler.getInstance().hasWebLicense(res)) {
			getSwitchInfo(res.getData());
		} else {
			throw new SwitchException("Web License is not present");
		}
	}

	/**
	 * Loads switch object from http on first call, subsequent calls will reuse
	 * cached version.
	 * 
	 * @throws SecureSANException
	 * @throws SwitchException
	 */ 
	private void loadSwitchObj() throws SecureSANException, SwitchException {
		Hashtable filters = new Hashtable();

		// Every call sends a fresh request; whether to call at all is decided by getSwitch.
		SecureRequest req = new SecureRequest("switch.html", filters, null, context);
		Response res = req.sendWithRetry(getCodeBase());
		int httpCode = res.getStatus();

		if (httpCode == 401 || httpCode == 403)
			throw new SecureSANException("HTTP " + httpCode);

		// Without a web license nothing is parsed and the cache is left as it was.
		if (LicenseHandler.getInstance().hasWebLicense(res)) {
			getSwitchInfo(res.getData());
		} else {
			throw new SwitchException("Web License is not present");
		}
	}
	
	public boolean isUSBSupported()
	{
	
		Hashtable filters = new Hashtable();

		    // The request is sent before any check, so it goes out even when the switch type alone
		    // decides the answer.
		    SecureRequest req = new SecureRequest("switch.html?position=1", filters, null, context);
			Response res = req.sendWithRetry(getCodeBase());
			int httpCode = res.getStatus();
			
			// getSwitch(false) loads the switch if nothing, or only a busy placeholder, is cached.
			// Switch type 156 always reports no USB.
			if(getSwitch(false).getSwitchType() == 156){
				return false;
			}
			
			// An authorization failure returns false with a debug print instead of throwing.
			if (httpCode == 401 || httpCode == 403)
		    {
				Debug.print("HTTP " + httpCode);
				return false;
		    }
			
					
			if (res != null)
			{
				String output = res.getData();
				// USB support is decided by the raw response text containing USBPORT anywhere, not
				// by the parsed blocks.
				if (output.contains("USBPORT")) 
				{
					return true;
				} 
				else 
				{
					return false;
				}
			}
			
				return false;	
	}

	public Date getLastRetirevalTime() {
		return m_lastRetirevalTime;
	}

	public void setLastRetirevalTime(Date lastRetirevalTime) {
		this.m_lastRetirevalTime = lastRetirevalTime;
	}

	public void setCodeBase(URL code) {
		this.codeBaseURL = code;
	}

	public URL getCodeBase() {
		// Reads through inst, the shared instance, rather than through this.
		return inst.codeBaseURL;
	}

	public JApplet getContext() {
		return inst.context;
	}

	/**
	 * Also takes the code base from the applet, so the two fields stay consistent; a null context
	 * throws.
	 */
	public void setContext(JApplet context) {
		this.context = context;
		this.codeBaseURL = context.getCodeBase();
	}

	/**
	 * Loads the AG port details for an AG switch.
	 * 
	 * @param sw Switch
	 */
	public void loadAGPortDetails(Switch sw) {
		// for showing AG Port Details
		if (sw.isAGEnabled()) {
			Hashtable ht = new Hashtable();
			SecureRequest req = new SecureRequest("agportcfg.html", ht, null, getContext());
			
			Response res = req.sendWithRetry(getCodeBase());
			int httpCode = res.getStatus();

			Iterator it = null;
			// On 401 or 403 the port association is skipped, but the AG device refresh below still
			// runs.
			if (httpCode == 401 || httpCode == 403)
			{
			}
			else
			{	
				
				String agportcfgData = res.getData();
				it = SwitchUtil.parseInputStream(agportcfgData);
				AdvPortFactory.getInstance().associateAGDetails(it, sw);
				
				// For ELARA switches, FCoE ports numbered above 7 are indexed by decimal port
				// number, so port 8 is stored under "8". The same response is parsed again into a
				// new iterator for associateAGDetailsForElara, whose list replaces the switch's
				// FCoE list.
				if(sw.getSwitchType() == SwType.ELARA.getType()){
					try{
					HashMap fcoeportlookup = new HashMap();
					for (Port currentport : SwitchFCPortFactory.getInstance().getAllSwitchFCoEPorts()) {
						if(currentport.getPortNumber()>7){
							String conpcsup = Integer.toString(currentport.getPortNumber());
							fcoeportlookup.put(conpcsup,currentport );
						}
					} 
					Iterator it_new =SwitchUtil.parseInputStream(agportcfgData);
					ArrayList pList = AdvPortFactory.getInstance().associateAGDetailsForElara(it_new, sw,fcoeportlookup);
					sw.setFCoEPortList(pList);
					}catch (DaoException e) {
						logger.error("AdvSwitchFactory: DaoException in loadAGPortDetails",e);
					}
				}
			}

			// AG devices are reloaded on every call for an AG switch. Failures are logged and do
			// not stop the switch load.
			try {
				AGDeviceFactory.getInstance().getAGDevices(true);
			} catch (SwitchException e) {
				logger.error("AdvSwitchFactory: SwitchException in loadAGPortDetails",e);
			} catch(Exception e) {
				logger.error("AdvSwitchFactory: Exception in loadAGPortDetails",e);
			}
		}
	}

	/**
	 * Wraps a load failure as its cause. Because the class is private, callers outside this class
	 * can catch it only as RuntimeException.
	 */
	private class SwitchRuntimeException extends RuntimeException {
		
		SwitchRuntimeException(Exception e){
			super(e);
		}
		
		
	}


	public boolean has7500UpgradeLicense(Switch sw, int portNumber) {
		// Ports are restricted only for switch type 46 with model type 1 and no 7500E upgrade
		// license. In that case user ports 2 to 15 are excluded, so port 5 gives false while ports
		// 1 and 16 give true. Every other case gives true.
		if (sw.getSwitchType() == 46 && sw.getModelType() == 1) {
			if (!is7500EUpgradeLicenseInstalled) {
				if (portNumber >= 2 && portNumber <= 15) {
					return false;
				} else
					return true;
			} else
				return true;
		} else
			return true;
	}


	public boolean hasSpikeUpgradeLicense(Switch sw, int portNumber) {
		boolean hasLic = true;

		// A fully loaded switch licenses every port. Otherwise ports up to 3 and ports 16 to 23
		// are licensed, while 4 to 15 and anything above 23 are not; for example, 2 and 20 give
		// true, 10 and 30 give false.
		if (!sw.isFullyLoadedSpike()) {
			if (!(portNumber > 3 && portNumber < 16) && portNumber <= 23) {
				hasLic = true;
			} else
				hasLic = false;
		}
		return hasLic;
	}

	public boolean hasSpikeUpgradeLicenseForGigE(Switch sw, int portNumber) {
		boolean hasLic = true;

		// Without a full load, only GigE port numbers below 2 are licensed.
		if (!sw.isFullyLoadedSpike()) {
			if (portNumber >= 2)
				hasLic = false;
		}
		return hasLic;
	}
	
	public boolean isChassisAccess() throws SecureSANException, SwitchException {
		// The session user name is later compared, ignoring case, with each account's name.
		String username=AccessController.getContext().getSessionContext().getUserName();
		Hashtable filters = new Hashtable();

		SecureRequest req = new SecureRequest("UserAdmin.html", filters, null, context);
		Response res = req.sendWithRetry(getCodeBase());
		int httpCode = res.getStatus();

		if (httpCode == 401 || httpCode == 403)
			throw new SecureSANException("HTTP " + httpCode);

		if (LicenseHandler.getInstance().hasWebLicense(res)) {
			String data = res.getData();
			String chassisAccess = "";
			Iterator it = SwitchUtil.parseInputStream(data);
			HashMap tempMap = null;
			int usersCount = 0;
			HashMap userMap = new HashMap();
			ArrayList argv = null;
			
			// Blocks whose first argv entry is ACCOUNT, in any case, are counted and kept by their
			// BLOCK_ID.
			while (it.hasNext()) {
				// get the hashmap
				tempMap = (HashMap) it.next();
				argv = (ArrayList) tempMap.get("argv");
				
				if (((String)argv.get(0)).equalsIgnoreCase("ACCOUNT")) {
					usersCount++;
					userMap.put(tempMap.get(BLOCKID), tempMap);
				}
			}
			
			// Accounts are looked up as ACCOUNT_1 up to ACCOUNT_n, where n is the number of
			// account blocks; three blocks give ACCOUNT_1 to ACCOUNT_3. The first account whose
			// name matches supplies chassisAccess.
			for(int i=1;i<=usersCount;i++) {
				tempMap = (HashMap) userMap.get(getAccountId(i));
				if(tempMap != null && username.equalsIgnoreCase(SwitchAdminUtil.ifNull(tempMap.get("name")))) {
					chassisAccess = SwitchAdminUtil.ifNull(tempMap.get("chassisAccess"));
					break;
				}
			}
			
			//If no chassisAccess key and value, return false, else return true;
			if(chassisAccess.equals(""))
				return false;
			return true;
		} else {
			throw new SwitchException("Web License is not present");
		}
	}

	private String getAccountId(int id) {
		// Builds the BLOCK_ID of the n-th account; 2 gives ACCOUNT_2.
		return "ACCOUNT_"+id;
	}

	public boolean isVFEnabled() {
		// Answers from the session context, not from the cached switch's own VF flag.
		return AccessController.getContext().getSessionContext().isVFEnabled();
	}


}
