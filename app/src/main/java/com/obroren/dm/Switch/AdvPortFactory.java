/*
 * Turns the key/value maps of a switch's port status data into port objects: plain and FCIP ports,
 * GigE ports, ICL connectors and FCoE ports. Each value is read through SwitchUtil getters keyed
 * by the string constants below. createPort fills a PortStatusModel first, picks FCIPPort or Port
 * by protocol and copies the remaining fields. It then derives enablement, locked-type flags,
 * controllability and the bitmask-driven trunk and top-talker flags, in that order. The
 * associateAGDetails methods run later, on ports already placed in a Switch's slots, and overlay
 * N-Port mapping, failover and speed data from a second set of maps; two static helpers split a
 * hex address string into domain and area numbers.
 */
package com.obroren.dm.Switch;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ip.fcip.FCIPGigEPortImpl;
import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.dm.ip.iscsi.ISCSIPortImpl;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.web.switchview.PortStatusModel;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Port related Advanced Information Factory class
 */

public class AdvPortFactory {

	private final static Logger logger = WTLoggerFactory.getLogger(AdvPortFactory.class);
	
	/** singleton instance */
	private static AdvPortFactory inst = null;
	
	/** Port parameters */
	private final String SWDOMAIN 					    = "swDomain";			// switch domain for the port
	private final String SLOTNUM 					    = "SlotNum";		// slot number
	private final String PORTNUM 					    = "PortNum";		// port number in domain
	private final String USERPORTNUM				    = "UserPortNum";		// user port numbering
	/**
	 * jPortType feeds the status model and the GigE and ICL port types, and is the fallback when
	 * getAllowedPortType finds no locked-type rule.
	 */
	private final String PORTTYPE     					= "jPortType";		// port type. e.g. F-Port, E-Port etc
	private final String PORTWWN 						= "jPortWwn";		// port WWN
	private final String PORTNAME						= "jPortName";
	private final String AREAID		    				= "jAreaID";		// area id for the port
	private final String PORTINDEX 						= "jIndexID";		// port index for the port
	/**
	 * Read as a boolean and copied to the port's trunk-enabled flag.
	 */
	private final String TRUNKENABLED					= "trunkable";
	private final String PORTKIND						= "portKind";
	private final String PERSISTENTDISABLE 				= "persistentDisable";		
	/**
	 * The locked type drives getAllowedPortType, the G/L/EX lock flags in createPort and the
	 * N-Port override in the AG methods.
	 */
	private final String LOCKED_PORT_TYPE				= "jLockedPortType";
	private final static String FCFASTWRITE_ENABLED 			= "FCFastwriteEnabled";	
	/**
	 * EPORTDISABLED below holds the same key; the methods here read this constant.
	 */
	private final String EPORT_DISABLED					= "ePortDisabled";
	private final String PROTOCOL 						= "jPortProtocol";		// port protocol
	private final String SPEED 							= "jPortSpeed";		    // port speed
	private final String MACADDRESS 					= "jMACaddress";
	private final String PID 							= "jPortID";
	private final String PHYSICALSTATE 					= "jPortPhysical";	// physical state of the port
	private final String ISPHYSICAL 					= "isPhysical";
	private final String DISTANCE 						= "distance";
	private final String ESTIMATED_DISTANCE 			= "estimatedDistance";
	private final String SPEED_SUPPORTED 				= "portSpeedsSupported";
	private final String VCXLTLINKINIT 					= "vcXltLinkInit";
	private final String EPORTDISABLED 					= "ePortDisabled";
	/**
	 * Besides filling the status model, this value decides the port's enabled flag: any status
	 * other than the two "Disabled" forms counts as enabled.
	 */
	private final String STATUS 						= "jPortStatus";			// port status
	private final String STATE 							= "jPortState";			// port state
	private final String DEGRADED_PORT 					= "jDegradedPort";
	private final String LICENSE 						= "jLicensedPort";
	private final String HEALTH 						= "jFwHealth";
	private final String PORTMOD 						= "jPortMod";
	/**
	 * Mapped to an LED code by getLEDState; jPortSpeedLedState below goes through
	 * getSpeedLEDState.
	 */
	private final String LIGHT_STATE					= "jlightState";
	private final String PORT_SPEED_LED_STATE			= "jPortSpeedLedState";
	private final String IS_SPEED_NEGOTIATED			= "isSpeedNegotiated";
	private final String PORT_STATUS_MSG				= "portStatusMsg";
	private final String PORT_TYPE						= "portType";
	private final String PORT_NPIV_CAPABLE				= "npivCapable";
	private final String PORT_NPIV_ENABLED				= "npivEnabled";
	private final String PORT_RATELIMIT_CAPABILITY 		= "RateLimitCapability";
	private final String PORT_RATELIMIT 				= "RateLimit";
	private final String PORT_RATELIMITS_SUPPORTED 		= "RateLimitsSupported";
	private final String PORT_QOS_CAPABILITY			= "QOSCapability";
	private final String PORT_QOS_ENABLED				= "iSQosEnabled";
	private final String IS_SWAPPED						= "isSwapped";
	private final String PORTBANDWIDTH					= "portBandwidth";
	private final String ISL_RRDY_ENABLED				= "islRRdyEnabled";
	/**
	 * A missing access level is treated as Read/Write in createPort, which then makes the port
	 * controllable.
	 */
	private final String ACCESS_LEVEL					= "accessLevel"; 
	private final String ACCESS_LEVEL_RW				= "Read/Write";
	private final String ACCESS_LEVEL_R					= "Read";
	private final String ISTRUNKMASTER					= "isTrunkMaster"; 
	private final String TRUNKMASTERPORTID				= "trunkMasterPortId"; 
	private final String N_PORT_ENABLED					= "nPortEnabled";
	private final String N_PORT_CFG_ENABLED				= "nPortCfgEnabled";
	private final String MAPPED_PORT_NUMS				= "mappedPortNums"; 
	private final String IS_FAIL_OVER					= "isFailOver";
	private final String IS_FAIL_BACK					= "isFailBack";
	private final String CFG_PORT_NUMS					= "configuredPortNums";
	private final String PREFERRED_F_PORT_NUMS			= "preferredFPortNums";
	private final String IS_MEMBER_OF_NPORT				= "isMemberOfNPort";
	private final String IS_PREF_MEMBER_OF_NPORT		= "isPrefMemberOfNPort";
	private final String PREFERRED_NPORT				= "PreferredNPort";
	private final String MAPPED_NPORT					= "MappedNPort";
	private final String PORT_GROUP_ID					= "portgroupID";
	/**
	 * Signed speed in AG maps, where the sign carries the negotiation flag and the magnitude
	 * becomes the model's speed.
	 */
	private final String SPEED_AG						= "portSpeed";
	private final static String FPORT_BB_CREDIT			= "bufferReserved"; // Buffer to buffer credits reserved for f-port.
	private final String LINK_STATE						= "linkState"; 
	private final String ATTENTION_STATE					= "attentionState";
	/**
	 * Instance state refreshed by every createGigEPort call; since callers share the single
	 * instance, they share this wrapper too.
	 */
	private HardwareCapWrapper wrapper = null;
	private final static String AUTHENTICATION							= "Authentication";
	
	private final static String LOGICAL_PWWN	    = "logicalPortWWN";
	private final static String LOGICAL_PORT_NUMBER	= "logicalPortNumber";
	/**
	 * A decimal string parsed into an int and tested against the bit values below.
	 */
	private final static String PORT_BM	            = "portBM";
	private final static String MASTER_PORT         = "masterPort";
	
	/**
	 * Parsed with Integer.parseInt only when the TRUNKAREAVALID bit is set in portBM.
	 */
	private final static String DEFAULT_AREA_ID = "defaultArea";
	
	// Bit mask values for the trunkable areas.
	private final static int NORMAL             = 0;    // Normal port
	/**
	 * The bits combine; for example a portBM of 13 (1 + 4 + 8) marks a trunk area, the trunk
	 * master and top talker, while bit 2 stays clear.
	 */
	private final static int TRUNKAREAVALID     = 1;    // Set if this port is part of a trunk area
	private final static int TRUNKFPORT         = 2;    // Set if the F-Port trunk is online
	private final static int TRUNKFPORTMASTER   = 4;    // Set if this port is the trunk master
			
	private final static int TOPTALKERONPORT   = 8;    // Top talker enabled on this port
	
	/**
	 * Stored as the remote port id by the AG association methods.
	 */
	private static final String PORT_ID = "portId";
	 
	/**
	 * Any non-empty value marks an N-Port trunk as present; an empty or missing value clears that
	 * flag.
	 */
	private static final String N_PORT_MASTER_PORT	= "nPortTmasterPort";
	
	/**
	 * Read only for the switch type tested in createGigEPort.
	 */
	private static final String INBAND_MGMT_PORT_STATUS = "inBandMgmtEnabled";
                          
	/**
	 * private default constructor
	 */
	private AdvPortFactory(){
	}
    
	/**
	 * The constructor already receives name, user port number and domain; the setters write them
	 * again and add the WWN, which the constructor does not take. FCIPPort is assignable to Port,
	 * so createPort can treat both builders' results alike.
	 */
	private FCIPPort createFCIPPort(int swDomain, int userPortNumber, String portName,
			int portNumber, int slotNumber, String wwn) {
		FCIPPort port = null;
		port = new FCIPPort(swDomain,userPortNumber,portName, portNumber, slotNumber);
		port.setPortName(portName);
		port.setUserPortNumber(userPortNumber);
		port.setDomainId(swDomain);
		port.setWwn(wwn);
		return port;
	}
	
	/**
	 * Same steps as createFCIPPort but for a plain Port, used for every protocol other than FCIP.
	 */
	private Port createPort(int swDomain, int userPortNumber, String portName, int portNumber, int slotNumber, String wwn) {
		Port port = null;
		port = new Port(swDomain,userPortNumber,portName, portNumber, slotNumber);
		port.setPortName(portName);
		port.setUserPortNumber(userPortNumber);
		port.setDomainId(swDomain);
		port.setWwn(wwn);
		return port;
	}
   
	
	/**
	 * Create a Port based on input parameters.
	 * @param portParmHash
	 * @return
	 * @throws SwitchException
	 */
	public Port createPort(HashMap portParmHash) throws SwitchException {
		String status;
		Port port = null;
		int userPortNumber = 0;
		boolean trunkable;          // Whether this port is enabled to trunking
		boolean persistentDisable;  // Whether port is persistently disabled.
		
		// An empty map is rejected before any key is read; a map that lacks some keys is not
		// rejected here, and what those fields become depends on SwitchUtil's getters.
		if(portParmHash.size() <= 0) {
			throw new SwitchException("Port Information not found.");
		}
		
		String portProtocol = SwitchUtil.getSafeStringValue(portParmHash,PROTOCOL);
		int swDomain = SwitchUtil.getSafeIntValue(portParmHash,SWDOMAIN);
		userPortNumber = SwitchUtil.getSafeIntValue(portParmHash,USERPORTNUM);
		int portNumber = SwitchUtil.getSafeIntValue(portParmHash,PORTNUM);
		int slotNumber = SwitchUtil.getSafeIntValue(portParmHash,SLOTNUM);
		String portName =  SwitchUtil.getSafeStringValue(portParmHash,PORTNAME);
		String wwn = SwitchUtil.getSafeStringValue(portParmHash,PORTWWN);
		// The status model is filled before the port exists because the enabled flag further down
		// is derived from its status.
		PortStatusModel portStatusModel = new PortStatusModel(slotNumber,portNumber);
		portStatusModel.setPortName(portName);
        setPortStatusInfo(portStatusModel, portParmHash);
			
				
		// The protocol test ignores case, so "fcip" also yields an FCIPPort; a missing or any
		// other protocol gives a plain Port.
		if ("FCIP".equalsIgnoreCase(portProtocol)) {
			port = createFCIPPort(swDomain,userPortNumber,portName, portNumber, slotNumber, wwn);
		} else {
			port = createPort(swDomain,userPortNumber,portName, portNumber, slotNumber, wwn);
		}
		port.setPortId(SwitchUtil.getSafeStringValue(portParmHash,PID));  
		port.setPortStatusModel(portStatusModel);
		port.setSlotNumber(slotNumber);
		port.setAreaId(SwitchUtil.getSafeIntValue(portParmHash,AREAID));  
		port.setPortKind(SwitchUtil.getSafeStringValue(portParmHash,PORTKIND));
		
		// An empty remote node or remote port string is shown as "N/A" instead.
		String remoteNode = SwitchUtil.getSafeStringValue(portParmHash,"Remotenode");
		if("".equals(remoteNode))
			remoteNode ="N/A";
		
		port.setRemoteNode(remoteNode);  
		String remotePort = SwitchUtil.getSafeStringValue(portParmHash,"Remoteport");
		if("".equals(remotePort))
			remotePort ="N/A";
		
		port.setRemotePort(remotePort);
		
		
		port.setPortIndex(SwitchUtil.getSafeIntValue(portParmHash,PORTINDEX));         
		String phyStatus = SwitchUtil.getSafeStringValue(portParmHash,ISPHYSICAL);
		// isPhysical is applied only when non-empty; Boolean.valueOf returns true only for "true"
		// in any case, so "1" or "yes" become false.
		if (phyStatus != null && phyStatus.length() != 0) {
			port.setPhysicalStatus(Boolean.valueOf(phyStatus));
		}
		port.setPhysicalState(SwitchUtil.getSafeStringValue(portParmHash,PHYSICALSTATE)); 
		port.setProtocol(portProtocol);
		port.setLinkDistance(SwitchUtil.getSafeStringValue(portParmHash,DISTANCE));     
		port.setEstimatedDistance(SwitchUtil.getSafeStringValue(portParmHash,ESTIMATED_DISTANCE));
		port.setSpeedSupported(SwitchUtil.getSafeStringValue(portParmHash, SPEED_SUPPORTED));
		port.setvcLinkInit(SwitchUtil.getSafeBooleanValue(portParmHash,VCXLTLINKINIT));   
		// The allowed type combines the locked type and the E-Port disable flag; see
		// getAllowedPortType for the table.
		port.setAllowPortType(getAllowedPortType(portParmHash));
		port.setSpeedNegotiated(SwitchUtil.getSafeBooleanValue(portParmHash, IS_SPEED_NEGOTIATED));
		port.setPortType(SwitchUtil.getSafeStringValue(portParmHash, PORT_TYPE));
		port.setAdditionalPortInfo(SwitchUtil.getSafeStringValue(portParmHash,PORT_STATUS_MSG));
		port.setAuthenticationType(SwitchUtil.getSafeStringValue(portParmHash,AUTHENTICATION));
		port.setNPIVCapability(SwitchUtil.getSafeIntValue(portParmHash, PORT_NPIV_CAPABLE));
		port.setNPIVEnabled(SwitchUtil.getSafeIntValue(portParmHash,PORT_NPIV_ENABLED));
		port.setPortBeaconEnabled(SwitchUtil.getSafeBooleanValue(portParmHash, "portBeaconing"));
		port.setBufferReserved(SwitchUtil.getSafeIntValue(portParmHash,FPORT_BB_CREDIT));
		port.setRateLimit(SwitchUtil.getSafeIntValue(portParmHash,PORT_RATELIMIT));
		port.setRateLimitCapability(SwitchUtil.getSafeIntValue(portParmHash,PORT_RATELIMIT_CAPABILITY));
		port.setRateLimitsSupported(SwitchUtil.getSafeStringValue(portParmHash,PORT_RATELIMITS_SUPPORTED));
		port.setQOSEnabled(SwitchUtil.getSafeBooleanValue(portParmHash,PORT_QOS_ENABLED));
		port.setIsQOSCapable(SwitchUtil.getSafeIntValue(portParmHash,PORT_QOS_CAPABILITY));
		// Bandwidth is copied only for FCIP ports, using the same case-insensitive protocol test
		// as above.
		if ("FCIP".equalsIgnoreCase(portProtocol)) {
			port.setBandwidth(SwitchUtil.getSafeStringValue(portParmHash, PORTBANDWIDTH));
		}
		port.setIslRRdyEnabled(SwitchUtil.getSafeBooleanValue(portParmHash,ISL_RRDY_ENABLED));
		trunkable = SwitchUtil.getSafeBooleanValue(portParmHash,TRUNKENABLED);
		
		persistentDisable = SwitchUtil.getSafeBooleanValue(portParmHash,PERSISTENTDISABLE);
		
		port.setSwapped(SwitchUtil.getSafeBooleanValue(portParmHash,IS_SWAPPED));
		
		
		// Example: a trimmed status of "disabled" or "Disabled (FMS mode)" gives a disabled port,
		// while "Online" or an empty status gives an enabled one.
		status = portStatusModel.getStatus().trim();
		if(!"Disabled".equalsIgnoreCase(status) && !"Disabled (FMS mode)".equalsIgnoreCase(status)) 
			port.setPortEnabled(true);
		else
			port.setPortEnabled(false);
		
		
		port.setTrunkEnabled(trunkable);
		port.setPersistentDisable(persistentDisable);
		
		String lockedPortType =  SwitchUtil.getSafeStringValue(portParmHash,LOCKED_PORT_TYPE);
		port.setLockedPortType(lockedPortType);
		
		// The trunk master fields are set only when the key is present with any non-null value,
		// even "false"; otherwise the port's values are left untouched.
		if((portParmHash.get(ISTRUNKMASTER))!=null){
			port.setTrunkMasterPort(SwitchUtil.getSafeBooleanValue(portParmHash, ISTRUNKMASTER));
			port.setTrunkMasterPortId(SwitchUtil.getSafeStringValue(portParmHash,TRUNKMASTERPORTID));
		}

		port.setFCFastWriteEnabled(SwitchUtil.getSafeBooleanValue(portParmHash, FCFASTWRITE_ENABLED));
		port.setCompression(SwitchUtil.getSafeStringValue(portParmHash, "PortCfgCompression"));
		port.setEncryption(SwitchUtil.getSafeStringValue(portParmHash, "PortCfgEncryption"));
		port.setCSCTLEnabled(SwitchUtil.getSafeBooleanValue(portParmHash, "CSCTLEnabled"));
		port.setTdzCfg(SwitchUtil.getSafeStringValue(portParmHash, "portTDZcfg"));
				
		port.setIsEPortDisabled(SwitchUtil.getSafeBooleanValue(portParmHash, EPORT_DISABLED));
				
		// At most one lock flag is set true. For G, L or EX/VEX types, only that flag is touched;
		// any other locked type, including an empty one, clears all three.
		if("G-Port".equalsIgnoreCase(lockedPortType)) {
			port.setIsGPortLocked(true);
		}
		else if("L-Port".equalsIgnoreCase(lockedPortType)) {
			port.setIsLPortLocked(true);
		}
		else if("EX-Port".equalsIgnoreCase(lockedPortType) || "VEX-Port".equalsIgnoreCase(lockedPortType)) {
			port.setIsExPortLocked(true);
		}
		else {
			port.setIsGPortLocked(false);
			port.setIsLPortLocked(false);
			port.setIsExPortLocked(false);
		}
		// The default has to be applied here, before setPortControllable reads the access level.
		port.setAccessLevel(SwitchUtil.getSafeStringValue(portParmHash,ACCESS_LEVEL));
		if(port.getAccessLevel() == null){
			port.setAccessLevel(ACCESS_LEVEL_RW);
		}
		
		// Cast straight from the map, so the value under masterPort must be a String or absent.
		String masterPort = (String)portParmHash.get(MASTER_PORT);
		
		if (masterPort != null && masterPort.length() > 0) {
			port.setMasterPort(masterPort);
		}
            
		// Compared as text with the decimal user port number: masterPort "12" on user port 12
		// marks the port as master, while "012" does not.
		if (masterPort != null && masterPort.length() > 0 && masterPort.equalsIgnoreCase(String.valueOf(port.getUserPortNumber()))) {
			port.setIsMasterPort(true);
		}
		else
			port.setIsMasterPort(false);
		// Controllability is derived from the access level that was just settled above.
		setPortControllable(port);
		// Runs last, so the trunk-master bit can turn the master flag back on after the comparison
		// above set it false; it never turns it off.
		setOtherAssociatedDetails(portParmHash,port);

		return port;
	}
	
	
	/**
	 * With no portBM or an empty one, neither helper runs and the trunk and top-talker flags keep
	 * their prior values. An unparsable portBM is logged and treated as 0, so the trunk flags are
	 * untouched and top talker is set false.
	 */
	private void setOtherAssociatedDetails(HashMap portParmHash, Port port) {
		String portBM = (String)portParmHash.get(PORT_BM);
		int portBMval = 0;
		if (portBM != null && portBM.length() > 0) {
			try {
				portBMval = Integer.parseInt(portBM);
			}
			catch (Exception e) {
				logger.error("Error Occurred:",e);
			}
			
			associateFPortTrunkingDetails(portBMval,portParmHash,port);
            associateTopTalkerDetails(portBMval,port);
		
		}
		
	}


	/**
	 * Each bit is tested on its own. Bits only ever set flags true here; a clear bit leaves the
	 * matching flag as it was.
	 */
	private void associateFPortTrunkingDetails(int portBMval,HashMap portParmHash, Port port) {
		
		if((portBMval & TRUNKAREAVALID) == TRUNKAREAVALID) {
		
			port.setTrunkAreaPresent(true);
			// The trunk area id is taken from the port index that createPort has already stored.
			port.setTrunkAreaId(port.getPortIndex());
			// We will store the logical port WWN  & default area ID 
			
			port.setLogicalPortWWN((String)portParmHash.get(LOGICAL_PWWN));
					
			// A missing or non-numeric defaultArea makes Integer.parseInt throw
			// NumberFormatException, which is not caught here and leaves createPort.
			port.setDefaultAreaID(Integer.parseInt((String)portParmHash.get(DEFAULT_AREA_ID)));

		}
		
		
		if((portBMval & TRUNKFPORT) == TRUNKFPORT) {
			
			port.setFTrunkOnline(true);
			
		}
		
		if((portBMval & TRUNKFPORTMASTER) == TRUNKFPORTMASTER) {
			
			port.setIsMasterPort(true);
		
		}
		
	}
	
   /**
    * Unlike the trunk flags, this one is always written: a portBM of 8 or 13 gives true, and 5
    * gives false.
    */
   private void associateTopTalkerDetails(int portBMval, Port port) {
		
	   port.setTopTalkerEnabled((portBMval&TOPTALKERONPORT) == TOPTALKERONPORT?true:false);
			
	}
	
	/**
	 * A port of a PORT_STATUS block, or of a TEPORT_STATUS block (an Ethernet port of a
	 * converged blade, isTEPort): both carry the same keys, so both are built the same way.
	 */
	public Port createPort(HashMap portParmHash, boolean isTEPort) throws SwitchException {
		// The isTEPort flag does not change the result; both calls build the same port from the
		// same keys.
		return createPort(portParmHash);
	}

	/**
	 * Create a virtual FCoE port from a VIRTUALFCOEPORT_STATUS block; the slots are those of the
	 * switch being built.
	 */
	public FCoEPort createFCoEPort(HashMap portParmHash, HashMap slots) throws SwitchException {
		// Only an empty map is rejected. The port is keyed by its slot and port numbers, and the
		// remaining fields are copied as strings.
		if(portParmHash.size() <= 0) {
			throw new SwitchException("FCoEPort Information not found.");
		}
		FCoEPort port = new FCoEPort(SwitchUtil.getSafeIntValue(portParmHash,SLOTNUM),
				SwitchUtil.getSafeIntValue(portParmHash,PORTNUM));
		port.setPortStatus(SwitchUtil.getSafeStringValue(portParmHash,STATUS));
		port.setState(SwitchUtil.getSafeStringValue(portParmHash,STATE));
		port.setProtocolType(SwitchUtil.getSafeStringValue(portParmHash,PROTOCOL));
		port.setWWN(SwitchUtil.getSafeStringValue(portParmHash,PORTWWN));
		port.setVlanID(SwitchUtil.getSafeStringValue(portParmHash,"vlanID"));
		return port;
	}

	/**
	 * singleton method
	 * @return
	 */
	public static AdvPortFactory getInstance() {
		// Created on the first call and reused afterwards, so every caller shares the instance and
		// its wrapper field.
		if(inst == null) {
			inst = new AdvPortFactory();
		}
		return inst;
	}
	/** 
	 * @param portParmHash
	 * @return
	 */
	private String getAllowedPortType(HashMap portParmHash) {
		// Example: with ePortDisabled "1", a locked "G-Port" allows "F-Port". With any other
		// ePortDisabled value, the same lock allows "E-Port,F-Port", and "L-Port" allows
		// "E-Port,L-Port".
		String retVal = null;
		String lockedPortType = SwitchUtil.getSafeStringValue(portParmHash,LOCKED_PORT_TYPE);
		String ePortDisable = SwitchUtil.getSafeStringValue(portParmHash,EPORT_DISABLED);
		
		// Only the exact string "1" selects the disabled branch; "true" or an empty value falls
		// into the else branch.
		if("1".equals(ePortDisable)){
			if("L-Port".equalsIgnoreCase(lockedPortType)) {
				retVal = "L-Port";
			}
			else if("G-Port".equalsIgnoreCase(lockedPortType)) {
				retVal = "F-Port";
			}
			else if("U-Port".equalsIgnoreCase(lockedPortType)) {
				retVal = "F-Port,L-Port";
			}
		}else {
			if("L-Port".equalsIgnoreCase(lockedPortType)) {
				retVal = "E-Port,L-Port";
			}
			else if("G-Port".equalsIgnoreCase(lockedPortType)) {
				retVal = "E-Port,F-Port";
			}
			else if("U-Port".equalsIgnoreCase(lockedPortType)) {
				retVal = "U-Port";
			}
		}
		// Any locked type containing "EX-Port", which includes "VEX-Port", replaces whatever the
		// table above chose.
		if(lockedPortType != null && lockedPortType.indexOf("EX-Port") != -1) {
			retVal = lockedPortType;
		}
		// With no rule matched, for example an empty locked type or "N-Port", the reported port
		// type jPortType is used.
		if(retVal == null) {
			retVal = SwitchUtil.getSafeStringValue(portParmHash,PORTTYPE);
		}
		return retVal;
	}
	
	/**
	 * Copies the status fields for plain and GigE ports; a null model is skipped without error.
	 */
	private void setPortStatusInfo(PortStatusModel portStatusModel, HashMap portParmHash) {
		if(portStatusModel != null) {
			portStatusModel.setStatus(SwitchUtil.getSafeStringValue(portParmHash,STATUS));
			portStatusModel.setPhysicalState(SwitchUtil.getSafeStringValue(portParmHash,PHYSICALSTATE));
			portStatusModel.setPortType(SwitchUtil.getSafeStringValue(portParmHash,PORTTYPE));
			portStatusModel.setPortState(SwitchUtil.getSafeStringValue(portParmHash,STATE));
			portStatusModel.setAreaID(SwitchUtil.getSafeStringValue(portParmHash,AREAID));
			portStatusModel.setPortIndex(SwitchUtil.getSafeStringValue(portParmHash,PORTINDEX));
			portStatusModel.setDegradedPort(SwitchUtil.getSafeStringValue(portParmHash,DEGRADED_PORT));
			portStatusModel.setLicensedPort(SwitchUtil.getSafeStringValue(portParmHash,LICENSE));  
			portStatusModel.setFwHealth(SwitchUtil.getSafeStringValue(portParmHash,HEALTH));
			portStatusModel.setGbicType(SwitchUtil.getSafeStringValue(portParmHash,PORTMOD));
			portStatusModel.setPortSpeed(SwitchUtil.getSafeIntValue(portParmHash, SPEED));
			portStatusModel.setLedState(getLEDState(portParmHash));
			portStatusModel.setSpeedLedState(getSpeedLEDState(portParmHash));
			String accessLevel = SwitchUtil.getSafeStringValue(portParmHash,ACCESS_LEVEL);
			// Only the exact text "None" gives access level 0; anything else, including a missing
			// value, gives 1.
			if("None".equals(accessLevel)) {
				portStatusModel.setAccessLevel(0);
			}
			else {
				portStatusModel.setAccessLevel(1);
			}
		}
	}
	
	/**
	 * The ICL form copies only the port type, and only when isICL is true; status, speed, LED and
	 * access fields of the model stay unset.
	 */
	private void setPortStatusInfo(PortStatusModel portStatusModel, HashMap portParmHash, boolean isICL) {
		if(portStatusModel != null) {
			if(isICL) {
				portStatusModel.setPortType(SwitchUtil.getSafeStringValue(portParmHash,PORTTYPE));
			}
		}
	}
	
	/**
	 * Unmatched or missing light states return 0, the same code as FLICKERING, so the two cannot
	 * be told apart from the result.
	 */
	private int getLEDState(HashMap portParmHash) {
		int led_state = 0;
		String state = SwitchUtil.getSafeStringValue(portParmHash,LIGHT_STATE);
		if("STEADY_BLACK".equals(state)) {
			led_state = 0x8;
		}
		else if("STEADY_YELLOW".equals(state)) {
			led_state = 0x7;
		}
		else if("SLOW_YELLOW".equals(state)) {
			led_state = 0x6;
		}
		else if("FAST_YELLOW".equals(state)) {
			led_state = 0x5;
		}
		else if("STEADY_GREEN".equals(state)) {
			led_state = 0x3;
		}
		else if("SLOW_GREEN".equals(state)) {
			led_state = 0x2;
		}
		else if("FAST_GREEN".equals(state)) {
			led_state = 0x1;
		}
		else if("FLICKERING".equals(state)) {
			led_state = 0x0;
		}
		else if("YELLOW_GREEN".equals(state)) {
			led_state = 0x4;
		}
		return led_state;
	}
	
	/**
	 * Only three speed LED states are recognised; every other value returns 0.
	 */
	private int getSpeedLEDState(HashMap portParmHash) {
		int led_state = 0;
		String state = SwitchUtil.getSafeStringValue(portParmHash,PORT_SPEED_LED_STATE);
		if("STEADY_BLACK".equals(state)) {
			led_state = 0x8;
		}
		else if("STEADY_GREEN".equals(state)) {
			led_state = 0x3;
		}
		else if("STEADY_YELLOW".equals(state)) {
			led_state = 0x7;
		}
		return led_state;
	}
	
	/** 
	 * Create a GigEPort based on input parameters.
	 * @param portParmHash
	 * @param slots -- represents all the slots in the switch
	 * @return
	 */
	public GigEPort createGigEPort(HashMap portParmHash, HashMap slots) throws SwitchException {
		GigEPort gigEPort = null;
		boolean persistentDisable = false;
			
		int speed;
		int portNumber, slotNumber, swdomain;		
		
		// As with the other factories, only an empty map is rejected.
		if(portParmHash.size() <= 0) {
			throw new SwitchException("GigEPort Information not found.");
		}
		
		swdomain = SwitchUtil.getSafeIntValue(portParmHash,SWDOMAIN);
		portNumber = SwitchUtil.getSafeIntValue(portParmHash,PORTNUM);

		slotNumber = SwitchUtil.getSafeIntValue(portParmHash,SLOTNUM);
		// A negative slot is clamped to 0, and that 0 is then used both to look up the slot and to
		// build the status model.
		if (slotNumber < 0) {
			slotNumber = 0;
		}
		
		try {
			// The wrapper is fetched again on each call. If the fetch fails, the error is logged
			// and the field keeps its previous value, which is null before any successful fetch.
			wrapper = SwitchHAMonitor.getHardwareCapWrapper();
		}
		catch(Exception e) {
			logger.error("Error Occurred:",e);
		}
		
		String protocol = SwitchUtil.getSafeStringValue(portParmHash,PROTOCOL);
	
		persistentDisable = SwitchUtil.getSafeBooleanValue(portParmHash,PERSISTENTDISABLE);
			
		// Slots are keyed by the decimal string of the slot number. A slot that is not found is
		// passed as null, which instantiateGigEPort turns into an FCIP port on slot 0.
		gigEPort = instantiateGigEPort(swdomain,portNumber,(Slot)slots.get(String.valueOf(slotNumber)));
		gigEPort.setSlotNumber(slotNumber);
		gigEPort.setProtocol(protocol);
		gigEPort.setMACAddress(SwitchUtil.getSafeStringValue(portParmHash,MACADDRESS));

		// For this switch type the port is cast to FCIPGigEPortImpl, so instantiateGigEPort must
		// not have chosen the iSCSI class here.
		if(wrapper.getSwType().getType() == 46) {
			((FCIPGigEPortImpl)gigEPort).setINBANDMgmtPortStatus(SwitchUtil.getSafeStringValue(portParmHash,INBAND_MGMT_PORT_STATUS));
		}
		
		speed = SwitchUtil.getSafeIntValue(portParmHash,SPEED);
		
		gigEPort.setSpeed(speed);
		gigEPort.setPortType(SwitchUtil.getSafeStringValue(portParmHash,PORTTYPE));
		// GigE ports get the full status model, unlike ICL connectors.
		PortStatusModel model = new PortStatusModel(slotNumber,portNumber);
        setPortStatusInfo(model, portParmHash);
        gigEPort.setPortStatusModel(model);
        gigEPort.setGbicType(SwitchUtil.getSafeStringValue(portParmHash,PORTMOD));	
		gigEPort.setPersistentDisable(persistentDisable);
		
		return gigEPort;
	}
	
	/** 
	 * Create a ICLPort based on input parameters.
	 * @param portParmHash
	 * @param slots  -- represents all the slots in the switch
	 * @return
	 */
	public ICLConnector createICLPort(HashMap portParmHash, HashMap slots) throws SwitchException {
		ICLConnector port = null;	
		int portNumber, slotNumber;
		
		if(portParmHash.size() <= 0) {
			throw new SwitchException("ICLPort Information not found.");
		}
		
		portNumber = SwitchUtil.getSafeIntValue(portParmHash,PORTNUM);
		slotNumber = SwitchUtil.getSafeIntValue(portParmHash,SLOTNUM);
		
			
		// The slot comes from the same string-keyed lookup as for GigE ports and may be null when
		// the slot is not in the map.
		port = instantiateICLPort(portNumber,(Slot)slots.get(String.valueOf(slotNumber)));
		
		port.setSlotNumber(slotNumber);
		port.setPortType(SwitchUtil.getSafeStringValue(portParmHash,PORTTYPE));
		PortStatusModel model = new PortStatusModel(slotNumber,portNumber);
        setPortStatusInfo(model, portParmHash, true);
        port.setPortStatusModel(model);
		return port;
	}

	private ICLConnector instantiateICLPort(int portNumber, Slot slot) {
		return new ICLConnectorImpl(portNumber,slot);
	}

	/**
	 * A slot that supports iSCSI yields an ISCSIPortImpl; any other slot yields an FCIP GigE port
	 * on its own number, and a null slot gives one on slot 0.
	 */
	private GigEPort instantiateGigEPort(int swdomain, int portNumber, Slot slot) {
		int slotnumber = 0;
		if(slot != null) {
			 if (slot.isISCSISupported()) {
				return new ISCSIPortImpl(swdomain,portNumber,slot.getSlotNumber());	
			 }
		    slotnumber = slot.getSlotNumber();
		}
		return new FCIPGigEPortImpl(swdomain,portNumber,slotnumber);
		
	}
	
	/**
	 * Only an access level equal to "Read/Write", ignoring case, gives "Yes"; "Read", any other
	 * value or a null port or level gives "No".
	 */
	private void setPortControllable(Port port) {
		if(port != null && port.getAccessLevel() != null) {
			if(port.getAccessLevel().equalsIgnoreCase(ACCESS_LEVEL_RW)) {
				port.setControllable("Yes");
			}
			else {
				port.setControllable("No");
			}
		}
		else {
			port.setControllable("No");
		}
	}
	
	/**
	 * 
	 * Associate the AG details to the ports
	 * @param j 
	 */
	public void associateAGDetails(Iterator j, Switch wiSwitch) {
		// Each element must be a HashMap. Rows with an invalid slot or no port at that slot and
		// port number are skipped without error, so only ports already built by createPort are
		// updated.
		String slot_key = "slot";
		String portNumber_key = "portNumber";
		
		HashMap hMap = null;
		while(j.hasNext()) {
			hMap = (HashMap)j.next();
			hMap.keySet().iterator();
			
			int slotNumber = SwitchUtil.getInt((String)hMap.get(slot_key));
			
			int portNum = SwitchUtil.getInt((String)hMap.get(portNumber_key));
			if(wiSwitch.isValidSlot(slotNumber)) {
				Port port = wiSwitch.getSlot(slotNumber).getPort(portNum);
				if(port != null) {
					port.setNportEnabled(SwitchUtil.getSafeBooleanValue(hMap,N_PORT_ENABLED));
					port.setNportCfgEnabled(SwitchUtil.getSafeBooleanValue(hMap,N_PORT_CFG_ENABLED));
					port.setOnlineFportNums((SwitchUtil.getSafeStringValue(hMap,MAPPED_PORT_NUMS)));
					port.setPrimaryPortNums((SwitchUtil.getSafeStringValue(hMap,CFG_PORT_NUMS)));
					port.setSecondaryPortNums((SwitchUtil.getSafeStringValue(hMap,PREFERRED_F_PORT_NUMS)));
					port.setFailOver(SwitchUtil.getSafeBooleanValue(hMap,IS_FAIL_OVER));
					port.setFailBack(SwitchUtil.getSafeBooleanValue(hMap,IS_FAIL_BACK));
					port.setMemberOfPrimaryNPort(SwitchUtil.getSafeBooleanValue(hMap,IS_MEMBER_OF_NPORT));
					port.setMemberofSecondaryNPort(SwitchUtil.getSafeBooleanValue(hMap,IS_PREF_MEMBER_OF_NPORT));
					port.setSecondaryNPort(SwitchUtil.getSafeStringValue(hMap,PREFERRED_NPORT));
					port.setPrimaryNPort(SwitchUtil.getSafeStringValue(hMap,MAPPED_NPORT));
					
					String lockedPortType = SwitchUtil.getSafeStringValue(hMap,LOCKED_PORT_TYPE);
					// The reported port type is written first and then replaced by "N-Port" when
					// that is the locked type, so a locked N-Port always shows as N-Port.
					port.setPortType(SwitchUtil.getSafeStringValue(hMap,PORTTYPE));
					port.setRemotePortId(SwitchUtil.getSafeStringValue(hMap,PORT_ID));
					if("N-Port".equalsIgnoreCase(lockedPortType)) {
						port.setPortType(lockedPortType);
				    }
	
					String trunkPort = SwitchUtil.getSafeStringValue(hMap,N_PORT_MASTER_PORT);
					
					if(trunkPort != null && trunkPort.length()>0)
						port.setIsnPortTrunkPresent(true);
					else
						port.setIsnPortTrunkPresent(false);
	
					port.setNPortGroupID(SwitchUtil.getSafeStringValue(hMap,PORT_GROUP_ID));
					// Example: a portSpeed of -8 marks the speed as negotiated and stores 8 in the
					// status model, while 4 stores 4 and clears the flag.
					int portSpeed = SwitchUtil.getSafeIntValue(hMap,SPEED_AG);
					// only when autonegotiation is enabled is speed displayed as -ve value
					port.setSpeedNegotiated(portSpeed < 0);
					PortStatusModel portModel = port.getPortStatusModel();
					if(portModel != null) {
						portModel.setPortSpeed(Math.abs(portSpeed));
					}
				}
			}
		}
	}
	
	
	/**
	 * 
	 * Associate the AG details to the ports
	 * @param j 
	 */
	// Ports not found in the switch slot are looked up in portMap by port number.
	// Returns the ports that were updated.
	public ArrayList associateAGDetailsForElara(Iterator j, Switch wiSwitch, Map portMap) {
		String slot_key = "slot";
		String portNumber_key = "portNumber";
		// Collects every port that was updated, in the order the rows arrive.
		ArrayList list = new ArrayList();
		HashMap hMap = null;
		while(j.hasNext()) {
			hMap = (HashMap)j.next();
			hMap.keySet().iterator();
			
			int slotNumber = SwitchUtil.getInt((String)hMap.get(slot_key));
			
			int portNum = SwitchUtil.getInt((String)hMap.get(portNumber_key));
			if(wiSwitch.isValidSlot(slotNumber)) {
				Port port = wiSwitch.getSlot(slotNumber).getPort(portNum);
				if (port == null) {
					// portMap is keyed by the decimal string of the port number and is consulted
					// only when the slot itself is valid.
					port = (Port) portMap.get(Integer.toString(portNum));
				}
				if(port != null) {
					port.setNportEnabled(SwitchUtil.getSafeBooleanValue(hMap,N_PORT_ENABLED));
					port.setNportCfgEnabled(SwitchUtil.getSafeBooleanValue(hMap,N_PORT_CFG_ENABLED));
					port.setOnlineFportNums((SwitchUtil.getSafeStringValue(hMap,MAPPED_PORT_NUMS)));
					port.setPrimaryPortNums((SwitchUtil.getSafeStringValue(hMap,CFG_PORT_NUMS)));
					port.setSecondaryPortNums((SwitchUtil.getSafeStringValue(hMap,PREFERRED_F_PORT_NUMS)));
					port.setFailOver(SwitchUtil.getSafeBooleanValue(hMap,IS_FAIL_OVER));
					port.setFailBack(SwitchUtil.getSafeBooleanValue(hMap,IS_FAIL_BACK));
					port.setMemberOfPrimaryNPort(SwitchUtil.getSafeBooleanValue(hMap,IS_MEMBER_OF_NPORT));
					port.setMemberofSecondaryNPort(SwitchUtil.getSafeBooleanValue(hMap,IS_PREF_MEMBER_OF_NPORT));
					port.setSecondaryNPort(SwitchUtil.getSafeStringValue(hMap,PREFERRED_NPORT));
					port.setPrimaryNPort(SwitchUtil.getSafeStringValue(hMap,MAPPED_NPORT));
					
					String lockedPortType = SwitchUtil.getSafeStringValue(hMap,LOCKED_PORT_TYPE);
					port.setPortType(SwitchUtil.getSafeStringValue(hMap,PORTTYPE));
					port.setRemotePortId(SwitchUtil.getSafeStringValue(hMap,PORT_ID));
					if("N-Port".equalsIgnoreCase(lockedPortType)) {
						port.setPortType(lockedPortType);
				    }
	
					String trunkPort = SwitchUtil.getSafeStringValue(hMap,N_PORT_MASTER_PORT);
					
					if(trunkPort != null && trunkPort.length()>0)
						port.setIsnPortTrunkPresent(true);
					else
						port.setIsnPortTrunkPresent(false);
	
					port.setNPortGroupID(SwitchUtil.getSafeStringValue(hMap,PORT_GROUP_ID));
					int portSpeed = SwitchUtil.getSafeIntValue(hMap,SPEED_AG);
					// only when autonegotiation is enabled is speed displayed as -ve value
					port.setSpeedNegotiated(portSpeed < 0);
					PortStatusModel portModel = port.getPortStatusModel();
					if(portModel != null) {
						portModel.setPortSpeed(Math.abs(portSpeed));
					}
					// Only ports that were actually found, in the slot or in portMap, are added to
					// the returned list.
					list.add(port);
				}
			}
		}
		return list;
	}
	
	/**
	 * @param value
	 * @return
	 */
	private boolean getBooleanValue(String value) {
		// Only the exact string "1" yields true; null, "true" or any other text yields false.
		boolean retVal = false;
		if(value != null && "1".equals(value)) {
			retVal = true;
		}		
		return retVal;
	}
	/**
	 * @param LPA
	 * @return
	 */
	public static int calculateDomain(String LPA) {
		// The string is read as hex. An all-zero value gives -1; otherwise the first two digits
		// give the domain, so "0A1B00" yields 10. Non-hex text makes Integer.parseInt throw.
		int domain = 0;
		if (Integer.parseInt(LPA, 16) == 0)
			domain = -1;
		else
			domain = Integer.parseInt(LPA.substring(0, 2), 16);
		return domain;
	}
	/**
	 * @param LPA
	 * @return
	 */
	public static int calculateArea(String LPA) {
		int area = 0;
		// An all-zero value gives -1. Otherwise digits 3-4 give the area, and it is shifted only
		// when digit 5 is 8 and the area exceeds 127. Example: "0A9080" gives area 144, and (144 -
		// 128) % 16 = 0, so 136 is added for 280. "0A9880" gives 152, and 24 % 16 = 8, so 120 is
		// added for 272. A non-zero value needs at least five characters for the substring calls.
		if (Integer.parseInt(LPA, 16) == 0)
			area = -1;
		else {
			area = Integer.parseInt(LPA.substring(2, 4), 16);
			if (Integer.parseInt(LPA.substring(4, 5), 16) == 8
					&& area > 127) {
				if(((area - 128) % 16) > 7) {
				   area = area + 120;
				}
				else {
				   area = area + 136;
				}  
			} 
		}
		return area;
	}
}
