/*
 * Turns DTO property sets into models for CEE interfaces, SFPs, port statistics, LLDP statistics,
 * FCoE statistics and LLDP neighbours, and fetches those models through a DAO built from the
 * session context and URL current at each call. One lazily created instance holds the cached
 * containers and models, the flags saying whether each was filled, and the slot, port or interface
 * name each cache belongs to. A get method called with update false returns its cache when the
 * flag and key match; otherwise it fetches, then either stores the result or merges it into the
 * existing cache with updateFrom. The create methods catch every exception: the interface, SFP and
 * port-stats builders log it and return a partly filled object, while the LLDP stats, FCoE stats
 * and neighbour builders return null.
 */
package com.obroren.dm.cee;

import com.obroren.da.DTO;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.cee.dao.CEEInterfaceDao;
import com.obroren.dm.cee.dao.CEEInterfaceDaoImpl;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;
import com.obroren.web.admin.DCBConstants;
import com.obroren.web.port.LLDPNeighbour;
import com.obroren.web.port.view.FCoEStatsModel;
import com.obroren.web.port.view.LLDPStatsModel;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Callers reach the single instance through getInstance, so every cache field below is shared by
 * all of them.
 */
public final class CEEInterfaceFactory implements DCBConstants{

	private static Logger logger =
		 WTLoggerFactory.getLogger(CEEInterfaceFactory.class);
	
	/**
	 * Set on the first getInstance call and never cleared afterwards.
	 */
	private static CEEInterfaceFactory instance;
	
	/**
	 * Null until the first fetch that succeeds; after that the same object is kept and later
	 * fetches are merged into it.
	 */
	private CEEPhysicalInterfaceContainer ceeInterfaceContainer;
	private LLDPNbrsContainer lldpNbrsContainer;
	/**
	 * Unlike the interface and neighbour containers, this and the stats caches are filled on the
	 * first call even when the fetch fails.
	 */
	private CEESFPContainer ceeSFPContainer;
	private CEEPortStatsContainer ceePortStatsContainer;
	private LLDPStatsModel lldpStatsModel;
	private FCoEStatsModel fcoeStatsModel;

	CEEPhysicalInterface ceeInterface= new CEEPhysicalInterfaceImpl();

	/**
	 * Keys looked up in each DTO; INTERFACE_NUMBER names a list property whose entries are matched
	 * by their type against INTERFACE_NAME.
	 */
	private static final String INTERFACE_NUMBER = "Index";
	private static final String INTERFACE_NAME = "ifName";
	private static final String ENABLED = "Enabled";
	private static final String MAC_ADDRESS = "MACAddress";
	private static final String IP_ADDRESS = "IPAddress";
	/**
	 * portState and portStatus are separate keys, and createCEEInterface reads both.
	 */
	private static final String STATE = "portState";
	private static final String PORTSTATUS = "portStatus";
	private static final String LLDP_STATUS = "LLDPStatus";
	private static final String SPEED = "speed";
	private static final String LLDP_DCBXVer = "LLDPDCBXVer";
	private static final String VLAN_ID = "VlanID";
	private static final String LAG_ID = "lagId";
	private static final String LAG_NAME = "lagName";
	private static final String IFINDEX = "Ifindex";
	private static final String CEEMAP = "Ceemap";
	private static final String TCMAP = "TCMap";
	private static final String LDDPPROFILE = "LLDPProfile";
	/**
	 * Same key text as LLDP_STATUS, so both reads in createCEEInterface see the same property.
	 */
	private static final String LLDPSTATUS = "LLDPStatus";
	private static final String FCOEPROVISION = "FCoEProvision";
	private static final String FCOEPRIORITYBITS = "FCoEPriorityBits";
	private static final String DEFAULTCOS = "DefaultCoS";

	/**
	 * Set true only after a fetch that succeeds and never set back to false; an update of true
	 * bypasses them.
	 */
	private boolean isAllCeeInterfaceRetrieved = false;
	private boolean isAllLLDPNbrsRetrieved = false;
	
	/**
	 * Private, so the only instance is the one getInstance creates.
	 */
	private CEEInterfaceFactory() {
	}

	/** The DAO of the session context and URL current at this call. */
	private CEEInterfaceDao getDao() {
		// The session context and URL are read afresh on each call, so every fetch uses whatever
		// session is current at that moment.
		return CEEInterfaceDaoImpl.getCEEInterfaceDao(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()));	
	}
		
	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static CEEInterfaceFactory getInstance() {
		if (instance == null) {
			instance = new CEEInterfaceFactory();
		}
		return instance;
	}
	
	 
	
	/* To create the CEE interface object consisting of the property values */
	
	public CEEPhysicalInterface createCEEInterface(DTO dto) {
		 
		// Any exception after this point reaches the outer catch, which logs it; the object is
		// still returned, filled only up to the failing read, and is never null.
		CEEPhysicalInterface ceepi= new CEEPhysicalInterfaceImpl();
		try {
			if (dto == null) {
				throw new IllegalArgumentException("null dto");
			}
			
			// Only entries whose type equals ifName, ignoring case, set the name, slot and port;
			// entries of other types are skipped.
			Property p = dto.getProperty(INTERFACE_NUMBER);
			if(p!=null){
				List<ValueMap> vList= (List<ValueMap>) p.getValues();
				try {
						for (ValueMap v : vList) {
							if (((v.getType()).equalsIgnoreCase(INTERFACE_NAME))){
									ceepi.setName(v.getValue());
									// A name of "3/12" gives slot 3 and port 12. A name with no
									// slash or with non-numeric parts throws; the inner catch
									// prints the trace and the loop stops, leaving the name set
									// but the slot and port unset, while the rest of the DTO is
									// still read.
									String[] intrfaceNumber = v.getValue().split("/");
									ceepi.setSlotNumber(Integer.parseInt(intrfaceNumber[0]));
									ceepi.setPortNumber(Integer.parseInt(intrfaceNumber[1]));
								}
						}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			
			// The status text is "Enabled" for a positive portStatus, and "Disabled" for zero, a
			// negative value, or a missing property.
			Property enabledProp = dto.getProperty(PORTSTATUS);
			if (enabledProp != null && enabledProp.getIntValue() > 0) {
				ceepi.setStatus(ENABLED);
			}else {
				ceepi.setStatus("Disabled");
			}	
			
			
			// These reads take the LLDPDCBXVer and MACAddress properties as present; if one of
			// them throws, the outer catch ends the method with only the earlier fields set.
			ceepi.setLldpDcbVer(dto.getProperty(LLDP_DCBXVer).getIntValue());
			
			ceepi.setMacAdress(dto.getProperty(MAC_ADDRESS).getStringValue());
			
			Property state = dto.getProperty(LLDP_STATUS);
			if(state!=null && state.getIntValue()==0){
				ceepi.setLldpStatus(false);
			}else{
				ceepi.setLldpStatus(true);
			}
			
			// Both boolean flags are optional and are left at their defaults when the property is
			// absent.
			Property l_state =  dto.getProperty(STATE);
			if(l_state!=null ){
				ceepi.setState(l_state.getBooleanValue());
			}
			Property l_portState = dto.getProperty(PORTSTATUS);
			if(l_portState!=null ){
				ceepi.setPortStatus(l_portState.getBooleanValue());
			}

			// The speed arrives as text and is parsed as a long, so "10000" gives 10000; text that
			// is not numeric throws NumberFormatException, and the outer catch skips every later
			// field.
			ceepi.setMaxSpeed(Long.valueOf(dto.getProperty(SPEED).getStringValue()));

			// The LAG name and ifIndex are optional and are left unset when absent.
			Property d_lagId = dto.getProperty(LAG_NAME);
			if(d_lagId!=null){
				ceepi.setLagName(d_lagId.getStringValue());
			}
			Property d_ifIndex = dto.getProperty(IFINDEX);
			if(d_ifIndex!=null){
				ceepi.setIfIndex(d_ifIndex.getStringValue());
			}
			
			// The profile, the priority bits and the DCBX version are read unconditionally, so a
			// failure in any of them ends the method early.
			ceepi.setLldpProfile(dto.getProperty(LDDPPROFILE).getStringValue());
			ceepi.setFCoEPriorityBits(dto.getProperty(FCOEPRIORITYBITS).getIntValue());
			ceepi.setLldpDcbVer(dto.getProperty(LLDP_DCBXVer).getIntValue());
			
			// This is the LLDP status the object ends with: true only for exactly 1. A value of 2
			// sets true in the earlier check but false here.
			if((dto.getProperty(LLDPSTATUS).getIntValue() == 1)){
				ceepi.setLldpStatus(true);
			}
			
			else{
				ceepi.setLldpStatus(false);
			}
			// Looked up by its literal key, which is the same text as FCOEPROVISION; when absent,
			// the provisioning value is left unset.
			Property fcoeProv = dto.getProperty("FCoEProvision");
			if(fcoeProv!=null){
				ceepi.setFCoEProvisioned(fcoeProv.getIntValue());
			}
			
				}
		catch (Exception e) {
			logger.error("Failed to create {0} Physical interface model object", e, "CEE");
		}
		return ceepi;
	}
	
	/*To get all CEE interfaces*/
	
	public CEEPhysicalInterfaceContainer getAllCEEInterface(boolean update) {
		
		// With update false, the cache is returned without any DAO call once a fetch has
		// succeeded; update true always refetches.
		if ((update == false) && (isAllCeeInterfaceRetrieved == true)) {
			return ceeInterfaceContainer;
		}
		
		
		Collection<CEEPhysicalInterface> values = new ArrayList<CEEPhysicalInterface>();
		try {
			// A null result is turned into an exception so that it takes the same fallback path as
			// a failed fetch.
			values = getDao().getAllCEEInterface();
			if (values == null) {
				throw new DaoException("no CEE Interfaces read");
			}
			
		} catch (Exception e) {
			logger.error("Failed to get all {0}", e, "CEE Interfaces");
			// On failure the cache and the retrieved flag are left untouched; a fresh empty
			// container is returned only when nothing was cached, and it is not stored.
			if (ceeInterfaceContainer != null) {
				return ceeInterfaceContainer;
			}
			return new CEEPhysicalInterfaceContainer(new ArrayList<CEEPhysicalInterface>());
		}
		// The container is built and merged only when the fetch succeeded, and only then is the
		// retrieved flag set.
		CEEPhysicalInterfaceContainer tempContainer = new CEEPhysicalInterfaceContainer(
				values);
		if (ceeInterfaceContainer == null) {
			ceeInterfaceContainer = tempContainer;
		} else {				
			// The existing container object is kept and updateFrom merges into it, so callers
			// holding an earlier reference keep the same object.
			ceeInterfaceContainer.updateFrom(tempContainer);
		}
		isAllCeeInterfaceRetrieved = true;
		return ceeInterfaceContainer;
	}
	
	
	/*To get Lldp neighbours */
	
	public LLDPNbrsContainer getAllLLDPNbrs(boolean update) {
		
		// This has its own flag and cache, so the neighbour list and the interface list are each
		// fetched separately even though they come from the same DAO call.
		if ((update == false) && (isAllLLDPNbrsRetrieved == true)) {
			return lldpNbrsContainer;
		}
		
		Collection<CEEPhysicalInterface> values = new ArrayList<CEEPhysicalInterface>();
		try {
			values = getDao().getAllCEEInterface();
			if (values == null) {
				throw new DaoException("no CEE Interfaces read");
			}
		} catch (Exception e) {
			logger.error("Failed to get all {0}", e, "CEE Interfaces");
			// On failure this falls back as getAllCEEInterface does: the cached neighbours, or an
			// uncached empty container.
			if (lldpNbrsContainer != null) {
				return lldpNbrsContainer;
			}
			return new LLDPNbrsContainer(new ArrayList<CEEPhysicalInterface>());
		}
		// Neighbours are built from the same interface list that the DAO returns for
		// getAllCEEInterface, and only when that fetch succeeded.
		LLDPNbrsContainer tempContainer = new LLDPNbrsContainer(values);
		if (lldpNbrsContainer == null) {
			lldpNbrsContainer = tempContainer;
		} else {				
			// The same object is kept here, as with the interface container.
			lldpNbrsContainer.updateFrom(tempContainer);
		}
		isAllLLDPNbrsRetrieved = true;
		return lldpNbrsContainer;
	}

	
	/* To get CEE specific Interface with port number and slot number*/
	
	public CEEPhysicalInterface getCeeInterface(int slotnum,int portnum)throws DaoException{
		
		// Nothing is cached here: each call fetches the full interface list again and scans it in
		// order.
		CEEPhysicalInterface ceep = null;

		Collection<CEEPhysicalInterface> values = new ArrayList<CEEPhysicalInterface>();
		values = getDao().getAllCEEInterface();
		// The first interface whose slot and port both match is returned; for slot 1 and port 5,
		// an entry at 1/4 is skipped.
		for (Iterator iterator = values.iterator(); iterator.hasNext();) {
			ceep = (CEEPhysicalInterface) iterator.next();

			if (ceep.getSlotNumber() == slotnum
					&& ceep.getPortNumber() == portnum) {
				return ceep;
			}

		}
		// When no interface matches, this returns null, and a DaoException from the fetch reaches
		// the caller.
		return null;
	}
	
	
	/* To create CEE SFP object consisting sfp's properties */

	public CEESFP createCEESFP(DTO dto) {
		// Any exception is logged by the catch, and the SFP object is still returned, filled only
		// up to the failing read.
		CEESFP ceesfp= new CEESFP();
		try {
			if (dto == null) {
				throw new IllegalArgumentException("null dto");
			}


			// The descriptive fields are copied as text without any parsing.
			ceesfp.setIdentifier(dto.getProperty("Identifier").getStringValue());
			ceesfp.setConnector(dto.getProperty("Connector").getStringValue());
			ceesfp.setMedia(dto.getProperty("Media").getStringValue());
			ceesfp.setSpeed(dto.getProperty("Speed").getStringValue());
			ceesfp.setName(dto.getProperty("Name").getStringValue());
			ceesfp.setDistance(dto.getProperty("Distance").getStringValue());
			ceesfp.setEncoding(dto.getProperty("Encoding").getStringValue());
			ceesfp.setEncoding(dto.getProperty("Encoding").getStringValue());
			ceesfp.setOptions(dto.getProperty("Options").getStringValue());
			ceesfp.setNumPhysicalPins(dto.getProperty("NumPhysicalPins").getStringValue());
			ceesfp.setLocation(dto.getProperty("Location").getStringValue());
			ceesfp.setConnectorGender(dto.getProperty("ConnectorGender").getStringValue());
			ceesfp.setVendorName(dto.getProperty("VendorName").getStringValue());
			ceesfp.setVendorOUI(dto.getProperty("VendorOUI").getStringValue());
			ceesfp.setVendorPN(dto.getProperty("VendorPN").getStringValue());
			ceesfp.setVendorRev(dto.getProperty("VendorRev").getStringValue());
			ceesfp.setSerialNo(dto.getProperty("SerialNo").getStringValue());
			ceesfp.setDateCode(dto.getProperty("DateCode").getStringValue());
			// Voltage, current, the two powers and temperature arrive as text and are parsed as
			// Float, so "3.3" gives 3.3f; text that is not numeric throws and leaves this field
			// and every later one unset.
			Property p = dto.getProperty("Voltage");
			ceesfp.setVoltage(new Float(p.getStringValue()));
			Property A = dto.getProperty("Current");
			ceesfp.setCurrent(new Float(A.getStringValue()));
			Property P = dto.getProperty("RxPower");
			ceesfp.setRxPower(new Float(P.getStringValue()));
			Property q = dto.getProperty("TxPower");
			ceesfp.setTxPower(new Float(q.getStringValue()));
			Property t = dto.getProperty("Temperature");
			ceesfp.setTemperature(new Float(t.getStringValue()));
			// The baud rates and the lengths for each fibre or copper type are read through
			// getIntValue.
			ceesfp.setBaudrate(dto.getProperty("Baudrate").getIntValue());
			ceesfp.setBaudrateMax(dto.getProperty("BaudrateMax").getIntValue());
			ceesfp.setBaudrateMin(dto.getProperty("BaudrateMin").getIntValue());
			ceesfp.setLength9u(dto.getProperty("Length9u").getIntValue());
			ceesfp.setLength50u(dto.getProperty("Length50u").getIntValue());
			ceesfp.setLength625u(dto.getProperty("Length625u").getIntValue());
			ceesfp.setLengthCU(dto.getProperty("LengthCU").getIntValue());
			}
		catch (Exception e) {
			logger.error("Failed to create {0} SFP Model object", e, "CEE");
		}
		return ceesfp;
	}


	/* To get the CEE  Interface SFP*/
	private boolean isCeeSfp = false;
	/**
	 * The slot and port of the last fetch; only one port's SFP is cached at a time, so asking for
	 * another port replaces it.
	 */
	private int sfpSlot;
	private int sfpPort;
	public CEESFPContainer getCEESFP(int slotnum,int portnum,boolean update) {
		
		// The cache is keyed on slot and port, so once filled, a non-update call for the same
		// slot and port returns the earlier container.
		if ((update == false) && (isCeeSfp == true) && (slotnum == sfpSlot) && (portnum == sfpPort)) {
			return ceeSFPContainer;
		}
		
		Collection<CEESFP> values = new ArrayList<CEESFP>();
		
		try {
			values.add(getDao().getCEESFP(slotnum,portnum));
		} catch (Exception e) {
			logger.error("Failed to get the  SFP for Port: {0}/{1}", e, slotnum,portnum);
		}
		CEESFPContainer tempContainer = new CEESFPContainer(values);
		if (ceeSFPContainer == null) {
			ceeSFPContainer = tempContainer;
		} else {				
			ceeSFPContainer.updateFrom(tempContainer);
		}
		// The key is recorded whether or not the fetch succeeded.
		isCeeSfp = true;
		sfpSlot = slotnum;
		sfpPort = portnum;
		return ceeSFPContainer;
	}
	
	
	/* To create the stats object consisting of the values like pkt ,rx/tx etc of cee interface */

	public CEEPortStats createCEEStats(DTO dto) {
		// The counters arrive as text and each is parsed with Long.valueOf, so "1024" gives 1024;
		// on the first failure the catch logs it and the partly filled object is returned.
		CEEPortStats ceeStats = new CEEPortStats();
		try{
			if (dto == null) {
				throw new IllegalArgumentException("null dto");
			}
			// The interface index is the one value here read through getIntValue rather than
			// parsed from text.
			ceeStats.setIfIndex(dto.getProperty("IfIndex").getIntValue());
			ceeStats.setMacTxErr(Long.valueOf(dto.getProperty("MacTxErr").getStringValue()));
			ceeStats.setMcastPktRx(Long.valueOf(dto.getProperty("McastPktRx").getStringValue()));
			ceeStats.setBcastPktRx(Long.valueOf(dto.getProperty("BcastPktRx").getStringValue()));
			ceeStats.setMcastPktTx(Long.valueOf(dto.getProperty("McastPktTx").getStringValue()));
			ceeStats.setBcastPktTx(Long.valueOf(dto.getProperty("BcastPktTx").getStringValue()));
			ceeStats.setByte64(Long.valueOf(dto.getProperty("64byte").getStringValue()));
			ceeStats.setOver127(Long.valueOf(dto.getProperty("Over127").getStringValue()));
			ceeStats.setOver255(Long.valueOf(dto.getProperty("Over255").getStringValue()));
			ceeStats.setOver511(Long.valueOf(dto.getProperty("Over511").getStringValue()));
			ceeStats.setOver1023(Long.valueOf(dto.getProperty("Over1023").getStringValue()));
			ceeStats.setUnderSizePkts(Long.valueOf(dto.getProperty("UnderSizePkts").getStringValue()));
			ceeStats.setFragmentPkts(Long.valueOf(dto.getProperty("FragmentPkts").getStringValue()));
			ceeStats.setOverSizePkts(Long.valueOf(dto.getProperty("OverSizePkts").getStringValue()));
			ceeStats.setJabberPkts(Long.valueOf(dto.getProperty("JabberPkts").getStringValue()));
			ceeStats.setMacRcvErr(Long.valueOf(dto.getProperty("MacRcvErr").getStringValue()));
			ceeStats.setBadCRC(Long.valueOf(dto.getProperty("BadCRC").getStringValue()));
			ceeStats.setReset(Long.valueOf(dto.getProperty("Reset").getStringValue()));
			ceeStats.setTotalPktsRcv(Long.valueOf(dto.getProperty("TotalPktsRcv").getStringValue()));
			ceeStats.setTotalPktsSent(Long.valueOf(dto.getProperty("TotalPktsSent").getStringValue()));
			ceeStats.setTotalOctetsRcv(Long.valueOf(dto.getProperty("TotalOctetsRcv").getStringValue()));
			ceeStats.setTotalOctetsSent(Long.valueOf(dto.getProperty("TotalOctetsSent").getStringValue()));
			ceeStats.setOver65(Long.valueOf(dto.getProperty("Over65").getStringValue()));
			ceeStats.setOver1518(Long.valueOf(dto.getProperty("Over1518").getStringValue()));
			ceeStats.setErrPktsSent(Long.valueOf(dto.getProperty("ErrPktsSent").getStringValue()));
			ceeStats.setErrPktsRcv(Long.valueOf(dto.getProperty("ErrPktsRcv").getStringValue()));
			ceeStats.setBitRateSent(Long.valueOf(dto.getProperty("BitRateSent").getStringValue()));
			ceeStats.setBitRateRcv(Long.valueOf(dto.getProperty("BitRateRcv").getStringValue()));
			ceeStats.setPktRateSent(Long.valueOf(dto.getProperty("PktRateSent").getStringValue()));
			ceeStats.setPktRateRcv(Long.valueOf(dto.getProperty("PktRateRcv").getStringValue()));
			ceeStats.setPortInOverFlow(Long.valueOf(dto.getProperty("PortInOverflow").getStringValue()));
			ceeStats.setPortOutOverFlow(Long.valueOf(dto.getProperty("PortOutOverflow").getStringValue()));
			ceeStats.setPortInOverFlowDiscards(Long.valueOf(dto.getProperty("PortInOverflowDiscards").getStringValue()));
		}catch (Exception e) {
			logger.error("Failed to create the {0} model object", e, "DCB Stats");
		}
		return ceeStats;
	}

	/* To get the statistics of  CEE Interface */
	
private boolean isCeeStats = false;
	/**
	 * The interface whose stats are cached; one interface at a time, so a new name replaces it.
	 */
	private String ceeStatsName;
	public CEEPortStatsContainer getCEEStats(String intName,boolean update) {

		// The cache is keyed on intName, so a non-update call returns the stats fetched earlier
		// for the same interface.
		if ((update == false) && (isCeeStats == true) && intName != null && intName.equals(ceeStatsName)) {
			return ceePortStatsContainer;
		}
		// A null intName never matches the cache and so always refetches.
		Collection<CEEPortStats> values = new ArrayList<CEEPortStats>();
	
		try {
			values.add(getDao().getCEEStats(intName));
		} catch (Exception e) {
			// After a failure the empty list is still wrapped, cached or merged, and marked as
			// fetched for this name.
			logger.error("Failed to get the {0} ", e, "DCB Stats");
		}
		CEEPortStatsContainer tempContainer = new CEEPortStatsContainer(
				values);
		if (ceePortStatsContainer == null) {
			ceePortStatsContainer = tempContainer;
		} else {				
			ceePortStatsContainer.updateFrom(tempContainer);
		}
		isCeeStats = true;
		ceeStatsName = intName;
		return ceePortStatsContainer;
	}
	
	/* To get the statistics of  CEE interface Lldp Stats */
	
private boolean isLldpStats = false;
	/**
	 * The interface whose LLDP stats are cached in lldpStatsModel.
	 */
	private String lldpStatsName;

	public LLDPStatsModel getLLDPStats(String intName,boolean update) {

		// The cache is keyed on intName in the same way as getCEEStats.
		if ((update == false) && (isLldpStats == true) && intName != null && intName.equals(lldpStatsName)) {
			return lldpStatsModel;
		}

		Collection<LLDPStatsModel> values = new ArrayList<LLDPStatsModel>();
		// The model starts empty, so if the DAO call throws, that empty model is what gets cached
		// or merged.
		LLDPStatsModel model= new LLDPStatsModel();
		
		try {
			// The DAO result replaces the starting model; the values list is filled but not used
			// to build the cache.
			model = getDao().getLLDPStatsforInterface(intName);
			values.add(model);
			
		} catch (Exception e) {
			logger.error("Failed to get the {0} ", e, "DCB Stats");
		}
		
		// The first call stores the model itself; later calls merge into it so that the same
		// object is kept.
		if (lldpStatsModel == null) {
			lldpStatsModel = model;
		} else {
			lldpStatsModel.updateFrom(model);
		}
		isLldpStats = true;
		lldpStatsName = intName;
		return lldpStatsModel;
		
	}
	
	/* To get the statistics of  CEE interface Lldp Stats with the interface name */
	
	public LLDPStatsModel getLLDPStatsforInterface(String interface_name) {
		// Uncached; only a DaoException is caught, and it is printed, after which null is
		// returned. Other exceptions reach the caller.
		LLDPStatsModel stats=null;
		try {
			stats= getDao().getLLDPStatsforInterface(interface_name);
		} catch (DaoException e) {
			e.printStackTrace();
		}
		return stats;
	}
	
	
	/* To create the stats object consisting of the values like frames transmitted,frames aged out etc of LLDP */

	public LLDPStatsModel createLLDPStats(DTO dto) {
		// Unlike createCEEStats, any failure makes this return null instead of a partly filled
		// object.
		LLDPStatsModel lldpStats = new LLDPStatsModel();

		try {
			if (dto == null) {
				throw new IllegalArgumentException("null dto");
			}
			// All seven frame and TLV counters are copied as text without parsing.
			lldpStats.setTxFrames(dto.getProperty("FramesTransmitted").getStringValue());
			lldpStats.setAgedOutFrames(dto.getProperty("FramesAgedOut").getStringValue());
			lldpStats.setFramesDiscarded(dto.getProperty("FramesDiscarded").getStringValue());
			lldpStats.setErrorFrames(dto.getProperty("ErrorFrames").getStringValue());
			lldpStats.setRxFrames(dto.getProperty("ReceivedFrames").getStringValue());
			lldpStats.setTlvDiscarded(dto.getProperty("TlvDiscarded").getStringValue());
			lldpStats.setTlvUnrecogonised(dto.getProperty("TlvUnrecognized").getStringValue());
		} catch (Exception e) {
			lldpStats = null;
		}
		return lldpStats;
	}

	/* To create the stats object consisting of the values like VLANReq,VNKeepAlive etc of  FCOE */
	
	public FCoEStatsModel createFCoEStats(DTO dto) {

		// The Tx and RX list properties are walked separately; any failure, including a missing
		// list, makes the method return null.
		FCoEStatsModel fcoeStats = new FCoEStatsModel();

		try {

			if (dto == null) {
				throw new IllegalArgumentException("null dto");
			}
			Property tx = dto.getProperty("Tx");
			List<ValueMap> vList = (List<ValueMap>) tx.getValues();
			String val;

			// Each entry is matched by its type, ignoring case: a "flogi" entry with value "7"
			// sets the transmitted FLOGI count to "7". Unknown types are skipped, and a repeated
			// type keeps its last value.
			for (ValueMap map : vList) {

				val = map.getValue();

				if (map.getType().equalsIgnoreCase("VLANReq")) {
					fcoeStats.setTxVlanDisco(val);
				}

				else if (map.getType().equalsIgnoreCase("FIPDiscSA")) {
					fcoeStats.setTxDiscoverySA(val);
				}
				else if (map.getType().equalsIgnoreCase("FIPDiscUA")) {
					fcoeStats.setTxDiscoveryUA(val);
				} else if (map.getType().equalsIgnoreCase("FLOGI")) {
					fcoeStats.setTxFLogiFDiscAccs(val);
				} else if (map.getType().equalsIgnoreCase("FDISC")) {
					fcoeStats.setTxFDiscAccs(val);
				} else if (map.getType().equalsIgnoreCase("REJECT")) {
					fcoeStats.setTxLSRjt(val);
				}

				else if (map.getType().equalsIgnoreCase("CVL")) {
					fcoeStats.setTxCVL(val);
				}

				else if (map.getType().equalsIgnoreCase("Error")) {
					fcoeStats.setTxErrors(val);
				}
			}

			// The receive list uses the key "RX" and its own set of types; DiscSolic, LOGO and the
			// two keep-alive types appear only on this side.
			Property rx = dto.getProperty("RX");
			List<ValueMap> vList_Rx = (List<ValueMap>) rx.getValues();
			String val_rx;

			for (ValueMap map : vList_Rx) {

				val_rx = map.getValue();

				if (map.getType().equalsIgnoreCase("VLANReq")) {
					fcoeStats.setRxVlanDisco(val_rx);
				}

				else if (map.getType().equalsIgnoreCase("DiscSolic")) {
					fcoeStats.setRxDiscoSolicitations(val_rx);
				} 
				else if (map.getType().equalsIgnoreCase("FLOGI")) {
					fcoeStats.setRxFipFLOGI(val_rx);
				} else if (map.getType().equalsIgnoreCase("FDISC")) {
					fcoeStats.setRxNpivFdisc(val_rx);
				}

				else if (map.getType().equalsIgnoreCase("LOGO")) {
					fcoeStats.setRxFipLogo(val_rx);
				}

				else if (map.getType().equalsIgnoreCase("EKeepAlive")) {
					fcoeStats.setRxEnodeKA(val_rx);
				}
				else if (map.getType().equalsIgnoreCase("VNKeepAlive")) {
					fcoeStats.setRxVNPortKA(val_rx);
				}
				else if (map.getType().equalsIgnoreCase("Error")) {
					fcoeStats.setRxErrors(val_rx);
				}
			}
		} catch (Exception e) {
			fcoeStats = null;
		}

		return fcoeStats;
	}
	
	/* To get the statistics of  CEE interface fcoe with interface name*/
	
	public FCoEStatsModel getFCoEStatsforInterface(String interface_name) {
		// Uncached; starting from an empty model means a DaoException returns that empty model,
		// where getLLDPStatsforInterface returns null in the same case.
		FCoEStatsModel stats = new FCoEStatsModel();
		try {
			stats= getDao().getFCoEStatsforInterface(interface_name);
		} catch (DaoException e) {
			e.printStackTrace();
		}
		return stats; 
	}
	
	/* To get the statistics of  CEE interface fcoe with interface name*/
	
	
	private boolean isFcoeStats = false;
	/**
	 * The interface whose FCoE stats are cached in fcoeStatsModel.
	 */
	private String fcoeStatsName;
	public FCoEStatsModel getFCoEStats(String intName,boolean update) {
		
		// The cache is keyed on intName, and a failed fetch stores or merges an empty model, as in
		// getLLDPStats.
		if ((update == false) && (isFcoeStats == true) && intName != null && intName.equals(fcoeStatsName)) {
			return fcoeStatsModel;
		}

		Collection<FCoEStatsModel> values = new ArrayList<FCoEStatsModel>();
		// The empty starting model is what gets cached or merged when the DAO call throws.
		FCoEStatsModel model= new FCoEStatsModel();
		
		try {
			model = getDao().getFCoEStatsforInterface(intName);
			values.add(model);
			
		} catch (Exception e) {
			logger.error("Failed to get the {0} ", e, "DCB Stats");
		}
		
		// Stored on the first call, merged afterwards, as in getLLDPStats.
		if (fcoeStatsModel == null) {
			fcoeStatsModel = model;
		} else {
			fcoeStatsModel.updateFrom(model);
		}
		isFcoeStats = true;
		fcoeStatsName = intName;
		return fcoeStatsModel;
	}
	
	/* To create the lldp neighbour object consisting of the values like deadinterval,rxpackets etc */
	
	public LLDPNeighbour createLLDPNbr(DTO dto) {
		// Any failure makes this return null instead of a partly filled neighbour.
		LLDPNeighbour lldpNbr = new LLDPNeighbour();

		try {

			if (dto == null) {
				throw new IllegalArgumentException("null dto");
			}

			Property p = dto.getProperty(INTERFACE_NUMBER);
			
			if(null != p){
				List<ValueMap> vList= (List<ValueMap>) p.getValues();
			
			// Each ifName entry in the index list overwrites the local port, so the last one found
			// wins.
			Iterator iterator = vList.iterator();
			 while(iterator.hasNext()){
					ValueMap v=(ValueMap) iterator.next();
				 
				
				if (((v.getType()).equalsIgnoreCase(INTERFACE_NAME))){
					lldpNbr.setLocalPort(v.getValue());
				}
			 }
			}
			// A LocalInterface property, when present, replaces any local port taken from the
			// index list.
			Property local_interfaceName = dto.getProperty("LocalInterface");
			if (local_interfaceName != null) {
				lldpNbr.setLocalPort(local_interfaceName.getStringValue());
			}

			// The remaining fields are required text values; the first one that fails to read
			// makes the method return null.
			lldpNbr.setDeadInterval(dto.getProperty("DeadInterval").getStringValue());
			lldpNbr.setRemainingLife(dto.getProperty("RemainingLife").getStringValue());
			lldpNbr.setRemotePort(dto.getProperty("RemoteInterface").getStringValue());
			lldpNbr.setChassisId(dto.getProperty("ChassisId").getStringValue());
			lldpNbr.setTx(dto.getProperty("TxPackets").getStringValue());
			lldpNbr.setRx(dto.getProperty("RxPackets").getStringValue());
			lldpNbr.setSysName(dto.getProperty("SystemName").getStringValue());

		} catch (Exception e) {
			lldpNbr = null;
		}

		return lldpNbr;
		
		
	}
	
	}
