/*
 * Converts between the switch's port-setting page and a PortSettingDoc in both directions. getDoc
 * fetches the page with doGet and indexes every returned block by its BLOCK_ID. It then builds one
 * map per present blade, holding parallel per-port lists such as status, speed, distance and
 * weights, and stores them in the doc together with switch-wide flags. putDoc takes an edited doc
 * and the backup doc from getBackupDoc, compares the selected blade's lists, and builds a
 * BEGIN/END BLADE and PORT block text of key=value lines that it sends with doSet. Both methods
 * share the psd field and the list key names, so each list created in getDoc is the one putDoc
 * reads back.
 */
package com.obroren.web.admin;

import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Client for the port settings page; the string constants name both the keys of the page's blocks
 * and the lists kept in each per-blade map.
 */
public class PortSettingClient extends DocClient 
                               implements SwitchAdminConstantsIf {

    /**
     * Working doc; created once through getDocInstance on the first getDoc and reused afterwards,
     * and replaced in putDoc by the doc passed in.
     */
    private PortSettingDoc psd;
    /**
     * Baseline doc fetched in putDoc; its per-blade lists are what the edited lists are compared
     * against to find changes.
     */
    private PortSettingDoc bpsd;
    /**
     * Page name passed to both doGet and doSet.
     */
    private final String swHtml = "PortSetting.html";
    /**
     * Key under which putDoc sends its change text to doSet.
     */
    private final String setKey = "PortSetting";

    // html doc keys
    private final String HEADER        = "SWITCH";
    private final String STATUS        = "status";
    private final String EXTFM         = "extfm";
    private final String EXTFABLICENSE = "extFabLicenses";
    private final String ISPRESENT     = "isPresent";
    private final String PORTCOUNT     = "portCount";
    private final String BLBLADESTATE  = "blBladeState";
    private final String TYPE          = "type";
    private final String PERSISTENTDISABLE = "persistentDisable";
    private final String STATE         = "state";
    private final String INTEROPMODE   = "interOpMode";
    private final String SPEED         = "speed";
    private final String TRUNKABLE     = "trunkable";
    private final String MASTER        = "master";
    private final String DISTANCE      = "distance";
    private final String STATENAME     = "stateName";
    private final String PORTNAME      = "portName";
    private final String PORTLICENSE   = "licensedPort";
    private final String AREAID        = "areaId";
    private final String VCXLTLINKINIT = "vcXltLinkInit";
    private final String BUFFER_ALLOCATED  = "bufferAllocated";
    private final String ACTUAL_DISTANCE   = "actualDistance";
    private final String ESTIMATED_DISTANCE = "estimatedDistance";
    private final String BUFFERDESIRED  = "desiredCredits";
    private final String DEGRADEDMODE   = "portDegraded";
    private final String PORTSPEEDCAP   = "portSpeedsSupported";
    /**
     * Block holding the port-to-area mapping; its values are comma-separated lines whose fields 1,
     * 2 and 4 are read in getDoc.
     */
    private final String MAPHEADER      = "PORT_AREA_MAP";
    private final String PORTMAPCOUNT   = "portAreaMapCount";
    public  static final String PTYPE   = "portType";
    /**
     * The switch reports a disabled flag under this key; getDoc inverts it into the "EPortEnable"
     * list and putDoc inverts it back when writing.
     */
    public  static final String EPORT   = "ePortDisabled";
    public  static final String FPORT   = "allowFPort";
    public  static final String FLPORT  = "allowFLPort";
    public  static final String GPORTLOCKED = "gPortLocked";
    public  static final String LPORTLOCKED = "lPortLocked";
    public  static final String LOGICALSTATE = "logicalState";
    public  static final String PHYSICALSTATE = "physicalState";
    public  static final String ISL_RRDY_ENABLED = "islRRdyEnabled";
    public  static final String ISLOGICAL = "isLogical";
    private final String MAX_NUM_LICENSED_PORTS = "maxNumOfLIcensedPorts";
    public final  String DPOD_ISLICENSABLE      = "isLicensable";
    private final String IS_POD_SUPPORTED       = "isPodSupported";
    public final  String IS_POD_DYNAMIC	= "isPodDynamic";

    /**
     * Rebuilt on each getDoc; holds "bladeCount" and "startBlade" as Integers next to one
     * "BLADE_n" map of per-port lists for each present blade.
     */
    private HashMap portMap;
    /**
     * Maps "PORT_slot_port" to the area id text from the port-area map block; a port has an entry
     * only when its map line has at least five fields.
     */
    private HashMap slotPortMap;

    /**
     * Reads the port settings of the switch and builds the per-blade
     * port information of the document.
     */
    public Doc getDoc() throws SwitchException {
        HashMap result = null;
        BitSet slots = null;
	int startBlade = -1;

	// The doc is kept between calls, so a later getDoc overwrites the fields of the same doc
	// object.
	if (psd == null) {
	    psd = (PortSettingDoc) getDocInstance();
	}
        
        try {
            // Each returned element is a map whose "argv" list starts with the block type and
            // whose "BLOCK_ID" names the block, for example BLADE_1 or PORT_1_0.
            Iterator portInfo = doGet(swHtml);
            if (portInfo.hasNext()) {
                result = new HashMap();
            }
            // An empty iterator leaves result null; the exception thrown here is caught by the
            // outer catch below and rethrown as a new SwitchException with the same message.
            if (result == null) {
                throw new SwitchException("PortSettingClient: " +
                                          "doGet Failed.");
            }

	    int bladeCount = 0;
	    int portCount = 0;

	    // Create HashMap to hold the entire Ports info.
	    portMap = new HashMap();
	    
	    slots = new BitSet();

	    // Traverse through the entire ports info to calculate
	    // the number of slots/blades and ports.
	    while(portInfo.hasNext()) {
		HashMap m = (HashMap) portInfo.next();
		ArrayList argv = (ArrayList) m.get("argv");
		String type = (String) argv.get(0);
        
		// Type is compared case-insensitively; this port count is only printed and is reset per
		// blade further down.
		if (type.equalsIgnoreCase("PORT")) {
		    portCount++;
		} else if (type.equalsIgnoreCase("BLADE")) {
		    // Element 1 of a BLADE block's argv is its slot number; slots go into a BitSet so gaps
		    // between slot numbers are allowed.
		    Object o = argv.get(1);
		    if (o != null) {
			int id = SwitchAdminUtil.getInt((String) o);
			slots.set(id);
		    }
		}
		// Blocks are indexed by BLOCK_ID, so a later block with the same id replaces an earlier
		// one.
		result.put(m.get("BLOCK_ID"), m);

	    }

	    // Calculate total number of Slots attached.
	    bladeCount = slots.length() - 1;

	    // BitSet.length is the highest set bit plus one, so bladeCount holds the highest slot
	    // number, not a count: slots {1,2,3,4} give 4 and slots {0,1} give 1, which is why the
	    // loops below run from startBlade to bladeCount inclusive. With no BLADE blocks both
	    // bladeCount and startBlade stay -1.
	    Debug.print("Total Slots: " + (slots.length() - 1));
	    Debug.print("Total Ports: " + portCount);

	    // Calculate the start slot number.
	    for (int i = 0; i < slots.length(); i++) {
		// The first set bit is the lowest slot present; slots {1,4} give startBlade 1.
		if (slots.get(i)) {
		    startBlade = i;
		    break;
		}
	    }

	    Debug.print("StartBlade: " + startBlade);

	    // These two entries share portMap with the BLADE_n maps, so code that walks the map must
	    // expect Integer values besides the blade maps.
	    portMap.put("bladeCount", new Integer(bladeCount));
	    portMap.put("startBlade", new Integer(startBlade));

	    // The SWITCH block carries the switch-wide values read below; if it is absent, hm is null
	    // and the first get fails into the outer catch.
	    HashMap hm = (HashMap) result.get(HEADER);
            String switchStatus = (String) hm.get(STATUS);
	    Debug.print("Switch Status = " + switchStatus);

	    // set the switch status in doc
            if (switchStatus != null && switchStatus.equals("1")) {
                psd.setSwitchStatus(true);
            } else {
                psd.setSwitchStatus(false);
            }

	    // get the extended fabric license status
            String extLic = (String) hm.get(EXTFABLICENSE);
            Debug.print("Ext Fabric License= " + extLic);
            
	    // set the extended fabric license status in context
            if (extLic != null && extLic.equals("1")) {
                // This flag goes on the context rather than the doc; any value other than "1",
                // including a missing one, stores FALSE.
                getContext().setAttribute("extFabLicense", 
                                          Boolean.TRUE);
            } else {
                getContext().setAttribute("extFabLicense", 
                                          Boolean.FALSE);
            }

	    // get and set the interOpMode
            String interOpMode = SwitchAdminUtil.ifNull(hm.get(INTEROPMODE));
            psd.setInterOpMode(interOpMode.equals("1"));
            
            // get and set the podStatus
            String isPodSupported = SwitchAdminUtil.ifNull(hm.get(IS_POD_SUPPORTED));
            // These two values are trimmed before the comparison, so "1 " counts as set;
            // interOpMode above is compared untrimmed.
            psd.setPodSupported(isPodSupported.trim().equals("1"));

            // get and set the isPodDynamic
            String isPodDynamic = SwitchAdminUtil.ifNull(hm.get(IS_POD_DYNAMIC));
            psd.setPodDynamic(isPodDynamic.trim().equals("1"));

	    psd.setMaxNumOfLicensedPorts(
			    SwitchAdminUtil.getInt((String)
				hm.get(MAX_NUM_LICENSED_PORTS)));

	    // Port and AREAID Mapping.
	    HashMap hm1 = (HashMap) result.get(MAPHEADER);
        // parseInt makes a missing or non-numeric count fail the whole call through the outer
        // catch.
        int portMapCount = Integer.parseInt((String) hm1.get(PORTMAPCOUNT));
	    Debug.print("portMapCount = " + portMapCount);
	    // All values of the block are walked, including the count entry itself; only String values
	    // that split into more than four comma fields are used, so the count and other short
	    // values are skipped.
	    Iterator imap = hm1.values().iterator();
	    slotPortMap = new HashMap() ;
	    if (portMapCount > 0) {
	        while (imap.hasNext()) {
		Object areamap = imap.next();
                if (areamap instanceof String) {
			    ArrayList at =
                    SwitchAdminUtil.toArrayList(areamap.toString(), ",");
                    if (at.size() > 4) {
					// The key built from fields 1 and 2 matches getId(slot, port); for example the
					// line "a,2,5,b,7" maps PORT_2_5 to "7".
					slotPortMap.put("PORT_" + at.get(1) 
						+ "_" + at.get(2), at.get(4));
				    }
			    }
		    }
	    }


	    // One map is built per BLADE block found; slot numbers without a block get no portMap
	    // entry and are skipped by the port loop below.
	    for (int i = startBlade; i <= bladeCount; i++) {
		HashMap m = new HashMap();
		HashMap p = (HashMap) result.get(getId(i));

		if (p != null) {
		    String s = (String) p.get(ISPRESENT);
		    m.put(ISPRESENT, s);
		    portCount = 0;

		    // isPresent "0" marks a vacant slot with a port count of zero, so the port loop adds
		    // nothing for it; any other value requires a portCount entry that parses as an
		    // integer.
		    if (s.equals("0")) {
			m.put(PORTCOUNT, Integer.valueOf("0"));
			m.put(BLBLADESTATE, "VACANT");
		    } else {
			portCount = Integer.parseInt((String)
			    p.get(PORTCOUNT));
			// Negative port counts are clamped to 0, so such a blade also gets empty lists.
			if (portCount < 0)
				portCount = 0;
			m.put(PORTCOUNT, new Integer(portCount));
			m.put(BLBLADESTATE, p.get(BLBLADESTATE));
		    }

		    // One empty list per per-port attribute; the port loop appends exactly one element to
		    // each list for each port it finds, so index n refers to the same port in every list
		    // and "portNo" records that port's number.
		    m.put(PERSISTENTDISABLE, new ArrayList());
		    m.put("portStatus",       new ArrayList());
		    m.put("portLicensed",       new ArrayList());
		    m.put("portSpeed",       new ArrayList());
		    m.put("trunkStatus",       new ArrayList());
		    m.put(STATENAME,       new ArrayList());
		    m.put(PORTNAME,       new ArrayList());
		    m.put(AREAID,       new ArrayList());
		    m.put("portDistance",       new ArrayList());
		    m.put(VCXLTLINKINIT,       new ArrayList());
		    m.put("currentWeight",       new ArrayList());
		    m.put("newWeight",       new ArrayList());
		    m.put(BUFFER_ALLOCATED,       new ArrayList());
		    m.put(ACTUAL_DISTANCE,       new ArrayList());
		    m.put(ESTIMATED_DISTANCE,       new ArrayList());
		    m.put(ISLOGICAL,          new ArrayList());
		    m.put(DEGRADEDMODE,          new ArrayList());
		    m.put(BUFFERDESIRED,          new ArrayList());
		    m.put("portSpeedCapability",          new ArrayList());
		    m.put(ISL_RRDY_ENABLED,	         new ArrayList());
		    m.put(PTYPE,          new ArrayList());
		    m.put("EPortEnable",          new ArrayList());
		    m.put(FPORT,          new ArrayList());
		    m.put(FLPORT,         new ArrayList());
		    m.put("GPortLocked",    new ArrayList());
		    m.put("LPortLocked",    new ArrayList());
		    m.put(PHYSICALSTATE,  new ArrayList());
		    m.put(LOGICALSTATE,   new ArrayList());
		    m.put("portNo",        new ArrayList());
		    m.put(DPOD_ISLICENSABLE,      new ArrayList());
		    portMap.put(getId(i), m);
		}
	    }

	    // Marks slots where at least one port got an area id from the port-area map; handed to the
	    // doc through setPsSlots.
	    BitSet slotWithPortSwap = new BitSet(bladeCount);

	    // Per-port values, overwritten for each port inside the loop below.
	    String persistentDisable = "";
	    String state = "";
	    String speed = "";
	    String trunkable = "";
	    String portLicense = ""; 
	    String master = "";
	    String distance = "";
	    String stateName = "";
	    String portName = "";
	    String areaID = "";
	    String vcxlinit = ""; 
	    String bufferAllocated = "";
	    String actualDistance = "";
	    String estimatedDistance = "";
	    String bufferDesired = "";
	    String degradeMode = "";
	    String portSpeedCap = "";
	    String physicalState = "";
	    String logicalState = "";
	    String islRRdyEnabled = "";
	    String portState = "";
	    String portType = "";
	    String allowEPort = "";
	    String allowFPort = "";
	    String allowFLPort = "";
	    String GPortLocked = "";
	    String LPortLocked = "";
	    String dpodLicense = "";

	    // References to the current blade's lists, fetched again for each port from the blade map
	    // m.
	    ArrayList alPPStatus = null; 
	    ArrayList alPStatus = null; 
	    ArrayList alSpeed = null; 
	    ArrayList alTStatus = null;
	    ArrayList alStateName = null;
	    ArrayList alPortName = null;
	    ArrayList alAreaID = null;
	    ArrayList alPortLicense = null;
	    ArrayList alDistance = null;
	    ArrayList alLinkInit = null;
	    ArrayList alPCurrentWeight = null;
	    ArrayList alPNewWeight = null;
	    ArrayList alBufferAllocated = null;
	    ArrayList alActualDistance = null;
	    ArrayList alEstimatedDistance = null;
	    ArrayList alBufferDesired = null;
	    ArrayList alDegradeMode = null;
	    ArrayList alPortSpeedCap = null;
	    ArrayList alPType = null;
	    ArrayList alEPort = null;
	    ArrayList alFPort = null;
	    ArrayList alFLPort = null;
	    ArrayList alGPortLocked = null;
	    ArrayList alLPortLocked = null;
	    ArrayList alTopo = null;
	    ArrayList alPState = null;
	    ArrayList alLState = null;
		ArrayList alIslRRdyEnabled = null;	    
		
		ArrayList alPortState = null;
	    ArrayList alDpodRelease = null;
	    ArrayList alPortNo = null;

	    for (int i = startBlade; i <= bladeCount; i++) {

		HashMap m = (HashMap) portMap.get(getId(i));
		if (m != null) {
		    Integer pcount = (Integer) m.get(PORTCOUNT);

		    // A PORT block missing for an index skips that port completely, so list positions can
		    // differ from port numbers; this is why portNo is kept alongside the other lists.
		    for (int j = 0; j < pcount.intValue(); j++) {

			HashMap p = (HashMap) result.get(getId(i, j));

			if (p != null) {
			    persistentDisable = (String)
				p.get(PERSISTENTDISABLE);

			    // Null when the port-area map had no line for this port.
			    String psAreaID = (String)
			    		slotPortMap.get(getId(i, j));
			    // Values read by plain cast are later used with equals, so the keys for
			    // persistentDisable, state, trunkable, vcXltLinkInit, ePortDisabled, gPortLocked
			    // and lPortLocked must be present, or the call fails into the outer catch.
			    state = (String) p.get(STATE);
			    portLicense = (String) p.get(PORTLICENSE);
			    speed = (String) p.get(SPEED);
			    trunkable = (String) p.get(TRUNKABLE);
			    master = (String) p.get(MASTER);
			    distance = (String) p.get(DISTANCE);
			    stateName = (String) p.get(STATENAME);
			    portName = (String) p.get(PORTNAME);
			    vcxlinit =  (String) p.get(VCXLTLINKINIT);
			    bufferAllocated = SwitchAdminUtil.ifNull(p.get(BUFFER_ALLOCATED));
			    actualDistance = SwitchAdminUtil.ifNull(p.get(ACTUAL_DISTANCE));
			    estimatedDistance = SwitchAdminUtil.ifNull(p.get(ESTIMATED_DISTANCE));
			    bufferDesired = SwitchAdminUtil.ifNull(p.get(BUFFERDESIRED));
			    degradeMode = SwitchAdminUtil.ifNull(p.get(DEGRADEDMODE));
			    portSpeedCap = SwitchAdminUtil.ifNull(p.get(PORTSPEEDCAP));
			    dpodLicense = SwitchAdminUtil.ifNull(p.get(DPOD_ISLICENSABLE));
			    physicalState = (String) p.get(PHYSICALSTATE);
			    logicalState = (String) p.get(LOGICALSTATE);
			    islRRdyEnabled = (String)p.get(ISL_RRDY_ENABLED);
			    portState = (String) p.get(ISLOGICAL);
			    portType = (String) p.get(PTYPE);
			    allowEPort = (String) p.get(EPORT);
			    // Inverts the disabled flag into an enable flag: "1" (disabled) becomes "0", and
			    // any other value becomes "1".
			    if (allowEPort.equals("1")) {
				allowEPort = "0";
			    } else {
				allowEPort = "1";
			    }
			    GPortLocked = (String) p.get(GPORTLOCKED);
			    LPortLocked = (String) p.get(LPORTLOCKED);
			    // F and FL start allowed; a G lock clears FL, otherwise an L lock clears F. With
			    // both locks set, only the G lock counts, giving F allowed and FL not.
			    allowFPort = "1"; 
			    allowFLPort = "1";
			    if (GPortLocked.equals("1")) {
				allowFLPort = "0";
			    } else if (LPortLocked.equals("1")) {
				allowFPort = "0";
			    }

			    alPortNo = (ArrayList) m.get("portNo");
			    alPPStatus = (ArrayList)m.get(PERSISTENTDISABLE);
			    alPStatus = (ArrayList)m.get("portStatus");
			    alSpeed = (ArrayList)m.get("portSpeed");
			    alTStatus = (ArrayList)m.get("trunkStatus");
			    alStateName = (ArrayList)m.get(STATENAME);
			    alPortName = (ArrayList)m.get(PORTNAME);
			    alPState = (ArrayList)
				m.get(PHYSICALSTATE);
			    alLState = (ArrayList) 
				m.get(LOGICALSTATE);
			    alPortLicense = (ArrayList)m.get("portLicensed");
			    alAreaID = (ArrayList)m.get(AREAID);
			    alDistance = (ArrayList)m.get("portDistance");
			    alLinkInit = (ArrayList)m.get(VCXLTLINKINIT);
			    alBufferAllocated = (ArrayList)
                    m.get(BUFFER_ALLOCATED);
			    alActualDistance = (ArrayList)
                    m.get(ACTUAL_DISTANCE);
			    alEstimatedDistance = (ArrayList)
                    m.get(ESTIMATED_DISTANCE);
			    alBufferDesired = (ArrayList)
                    m.get(BUFFERDESIRED);
			    alDegradeMode = (ArrayList)m.get(DEGRADEDMODE);
			    alPortSpeedCap = (ArrayList)m.get("portSpeedCapability");
				alIslRRdyEnabled =(ArrayList)m.get(ISL_RRDY_ENABLED);
			    alPortState = (ArrayList)m.get(ISLOGICAL);
			    alPCurrentWeight = (ArrayList)m.get("currentWeight");
			    alPNewWeight = (ArrayList)m.get("newWeight");
			    alPType = (ArrayList)m.get(PTYPE);
			    alEPort = (ArrayList)m.get("EPortEnable");
			    alFPort = (ArrayList)m.get(FPORT);
			    alFLPort = (ArrayList)m.get(FLPORT);
			    alGPortLocked = (ArrayList)m.get("GPortLocked");
			    alLPortLocked = (ArrayList)m.get("LPortLocked");
			    alDpodRelease = (ArrayList)m.get(DPOD_ISLICENSABLE);

			    Boolean psb = persistentDisable.equals("1") ?
				Boolean.TRUE : Boolean.FALSE;
			    Boolean sb = state.equals("1") ?
				Boolean.TRUE : Boolean.FALSE;
			    Boolean tb = trunkable.equals("1") ?
				Boolean.TRUE : Boolean.FALSE;
			    Boolean lb = vcxlinit.equals("1") ?
				Boolean.TRUE : Boolean.FALSE;
				// The "1".equals form accepts a missing value and yields FALSE for these two
				// flags.
				Boolean islRRdy = "1".equals(islRRdyEnabled)?
								Boolean.TRUE : Boolean.FALSE;
			    Boolean isLogical = "1".equals(portState)?
                    Boolean.TRUE : Boolean.FALSE;
			    Boolean ept = allowEPort.equals("1") ?
				Boolean.TRUE : Boolean.FALSE;
			    Boolean gpt = GPortLocked.equals("1") ?
				Boolean.TRUE : Boolean.FALSE;
			    Boolean lpt = LPortLocked.equals("1") ?
				Boolean.TRUE : Boolean.FALSE;
			    Boolean fpt = allowFPort.equals("1") ?
				Boolean.TRUE : Boolean.FALSE;
			    Boolean alpt = allowFLPort.equals("1") ?
				Boolean.TRUE : Boolean.FALSE;
							    
				alPortNo.add(new Integer(j));

			    alPPStatus.add (psb);
			    alPStatus.add(sb); 
			    alTStatus.add(tb);
			    // The stored speed is the raw value; Integer.valueOf fails on a non-numeric speed
			    // and aborts getDoc, unlike the guarded parse further down.
			    alSpeed.add(Integer.valueOf(speed));
			    alStateName.add(stateName);
			    alPortName.add(portName);
			    alPState.add(physicalState);
			    alLState.add(logicalState);
			    alPType.add(portType);
			    alEPort.add(ept);
			    alFPort.add(fpt);
			    alFLPort.add(alpt);
			    alGPortLocked.add(gpt);
			    alLPortLocked.add(lpt);
			    alPortLicense.add(portLicense);
			    // An empty string is added when there is no mapping so the area id list stays
			    // aligned with the other lists.
			    if (psAreaID != null) {
			        alAreaID.add(psAreaID);
					slotWithPortSwap.set(i);
			    } else {
			        alAreaID.add("");
			    }
			    alLinkInit.add(lb);
				alDpodRelease.add(dpodLicense);
				alBufferAllocated.add(bufferAllocated);
				alActualDistance.add(actualDistance);
				alEstimatedDistance.add(estimatedDistance);
				alBufferDesired.add(bufferDesired);
				alDegradeMode.add(degradeMode);
				alPortSpeedCap.add(portSpeedCap);
				
				// Distance becomes an index through getMappedDistance: raw 5 gives 2, raw 4 gives
				// 0 through the default, and unparsable text gives 0, so the stored value lies in
				// 0 to 3.
				int idistance = 0; 
				try {
					idistance = Integer.valueOf(distance).intValue() ;
					idistance = getMappedDistance(idistance);				
					if ((idistance < 0) || (idistance > 6)) {
					    idistance = 0;
					}
				} catch (Exception e) {
				    Debug.printTrace(e);
					idistance = 0;
				}
			    alDistance.add(new Integer(idistance));
			    alIslRRdyEnabled.add (islRRdy);
			    alPortState.add (isLogical);
			    // Speed index used only for the weight: values at or below 0 become 3, 1 becomes
			    // 0, 2 becomes 1, 3 stays 3, 4 becomes 2, larger values are kept, and unparsable
			    // text becomes 3.
			    int ispeed = 0;
			    try {
			         ispeed = Integer.valueOf(speed).intValue();
				 if (ispeed <= 0) {
				     ispeed = 3;
				 } else if (ispeed < 3) {
				     ispeed--;
				 } else if (ispeed == 4) {
				     ispeed = ispeed - 2;
				 }
			    } catch (Exception e) {
				 ispeed = 3;
			    }

			    // Current and new weights start equal; putDoc orders ports by the difference
			    // between them once newWeight has been edited.
			    int wt = PortSettingDoc.getWeight(idistance, ispeed);
			    alPCurrentWeight.add(new Integer(wt));
			    alPNewWeight.add(new Integer(wt));
			}
		    }
		}
	    }

	    Debug.print("PortMap:\n" + portMap);

	    psd.setPortInfo(portMap);
	    psd.setPsSlots(slotWithPortSwap);
        } catch (Exception e) {
            Debug.print("PortSettingClient doGet failed:" + e.getMessage());
            Debug.printTrace(e);
            throw new SwitchException(e.getMessage());
        }

	return (Doc) psd;
    }

	/**
	 * Maps a raw distance code to an index: 0 to 0, 3 to 1, 5 to 2, 6 to 3, and any other code to
	 * 0.
	 */
	private int getMappedDistance(int distance) {
	    int mappedDistance = 0;
	    switch (distance) {
			case 0 : mappedDistance = 0;
					 break;
			case  3: mappedDistance = 1;
					 break;
			case  5: mappedDistance = 2;
					 break;
			case 6 : mappedDistance = 3;
					 break;
			default : break;
	    }
		return mappedDistance;
	}

	/**
	 * Maps an index back to a raw distance code: 1 to 3, 2 to 5, 3 to 6, and any other index to 0,
	 * so getMappedDistance(5) gives 2 and this maps 2 back to 5.
	 */
	private Integer getMappedDistanceInteger(int dist) {
	    Integer distance = new Integer(0);
	    switch (dist) {
			case 0 : distance = new Integer(0);
					 break;
			case   1: distance = new Integer(3);
					 break;
			case   2: distance = new Integer(5);
					 break;
			case   3: distance = new Integer(6);
					 break;
			default : break;
	    }
		return distance;
	}

     /**
      * Builds the BLOCK_ID of a blade block, which is also the key of that blade's map in portMap.
      */
     private String getId(int slot) {
        return "BLADE_" + slot;
    }

    /**
     * Builds the BLOCK_ID of a port block, which is also the key format of slotPortMap.
     */
    private String getId(int slot, int port) {
        return "PORT_" + slot + "_" + port;
    }

    /**
     * Sends the changed port settings of the selected blade to the
     * switch and returns the last response block, if any.
     */
    public Object putDoc(Doc d) throws SwitchException {
        HashMap response = null;
        HashMap pmap    = null;
        HashMap bmap    = null;
        ArrayList ppst  = null;
        ArrayList pst   = null;
        ArrayList ps    = null;
        ArrayList tst   = null;
        ArrayList pn    = null;
        ArrayList pdist  = null;
        ArrayList vcx  = null;
        ArrayList estdist = null;
        ArrayList gp  = null;
        ArrayList ep  = null;
        ArrayList lkp  = null;
        ArrayList bgp  = null;
        ArrayList bep  = null;
        ArrayList blkp  = null;
        ArrayList fp  = null;
        ArrayList lp  = null;
        ArrayList bfp  = null;
        ArrayList blp  = null;
        ArrayList topo = null;
        ArrayList btopo = null;
        ArrayList bppst  = null;
        ArrayList bpst   = null;
        ArrayList bps    = null;
        ArrayList btst   = null;
        ArrayList bpn    = null;
        ArrayList bpdist  = null;
        ArrayList bvcx  = null;
        ArrayList bestdist = null;
        ArrayList bconfigureDpod = null;
        ArrayList currentWeight = null;
        ArrayList newWeight = null;
        Vector hashTableVector = null;

        int sblade = -1;
	int startBlade = 0;
        Iterator it = null;

	boolean isUnlockNeeded = false;

        // The passed doc replaces psd, so a later getDoc fills this doc object.
        psd = (PortSettingDoc) d;
        bpsd = (PortSettingDoc) getBackupDoc();

	if (psd == null || bpsd == null) {
	    throw new SwitchException("PortSettingClient: " +
				       "Doc objects are null");
	}
	
	try {
	    StringBuffer sb = new StringBuffer();
	    startBlade = psd.getStartBlade();
	    
	    // With a start blade of 0, blade 0 is used regardless of the selected blade; otherwise the
	    // doc's selected blade is used. A negative result is rejected and rewrapped by the catch
	    // below.
	    if (startBlade == 0) {
	    	sblade = startBlade;
	    } else {
	    	sblade = psd.getSelectedBlade();
	    }
	    Debug.print("Selected Blade: " + sblade);
	    if (sblade < 0) {
		throw new SwitchException("No Active Slot to Change.");
	    }
	    
	    // Both docs must hold a map for the blade; a missing entry fails with a null reference
	    // that the catch turns into a SwitchException.
	    pmap = (HashMap) psd.getPortInfo().get(getId(sblade));
	    bmap = (HashMap) bpsd.getPortInfo().get(getId(sblade));
	    
	    Integer pcount = (Integer) pmap.get(PORTCOUNT);
	    
	    Debug.print("PortCount : " + pcount );
	    
	    ppst = (ArrayList) pmap.get(PERSISTENTDISABLE);
	    pst = (ArrayList)  pmap.get("portStatus");
	    ps  = (ArrayList)  pmap.get("portSpeed");
	    tst = (ArrayList)  pmap.get("trunkStatus");
	    pn  = (ArrayList)  pmap.get(PORTNAME);
	    pdist = (ArrayList)pmap.get("portDistance");
	    vcx = (ArrayList)  pmap.get(VCXLTLINKINIT);
	    estdist = (ArrayList)pmap.get(ESTIMATED_DISTANCE);
	    fp  = (ArrayList)  pmap.get(FPORT);
	    ep  = (ArrayList)  pmap.get("EPortEnable");
	    lp  = (ArrayList)  pmap.get(FLPORT);
	    gp  = (ArrayList)  pmap.get("GPortLocked");
        lkp = (ArrayList)  pmap.get("LPortLocked");
	    ArrayList pno = (ArrayList) pmap.get("portNo");
				
	    bppst = (ArrayList) bmap.get(PERSISTENTDISABLE);
	    bpst = (ArrayList)  bmap.get("portStatus");
	    bps  = (ArrayList)  bmap.get("portSpeed");
	    btst = (ArrayList)  bmap.get("trunkStatus");
	    bpn  = (ArrayList)  bmap.get(PORTNAME);
	    bpdist = (ArrayList)bmap.get("portDistance");
	    bvcx = (ArrayList)  bmap.get(VCXLTLINKINIT);
	    bestdist = (ArrayList)bmap.get(ESTIMATED_DISTANCE);
	    bfp  = (ArrayList)  bmap.get(FPORT);
	    bep  = (ArrayList)  bmap.get("EPortEnable");
	    blp  = (ArrayList)  bmap.get(FLPORT);
	    
	    // Per-port POD setting; "Reserve" and "Release" are matched case-insensitively further
	    // down, and "None" adds nothing.
	    ArrayList configureDpod = psd.getConfiguredPOD(sblade);
	    bconfigureDpod = bpsd.getConfiguredPOD(sblade);

	    // The G and L lock lists are read for decisions but not compared; when nothing here
	    // differs sb stays empty and doSet is still called with empty text.
	    if ( !ppst.equals(bppst)  ||
		 !pst.equals(bpst)    ||
		 !ps.equals(bps)      ||
		 !tst.equals(btst)    ||
		 !pn.equals(bpn)      ||
		 !pdist.equals(bpdist)||
		 !vcx.equals(bvcx)    ||
		 !estdist.equals(bestdist) ||
		 !ep.equals(bep)  || 
		 !fp.equals(bfp)  || 
		 !lp.equals(blp)  ||
		 !configureDpod.equals(bconfigureDpod)
	    )  {	

	        // The blade header block carries the port count and comes before all port blocks.
	        sb.append("--BEGIN BLADE " + sblade + "\n");
		sb.append("portCount=" + pcount + "\n");
		sb.append("--END BLADE " + sblade + "\n");
		
		currentWeight = (ArrayList) pmap.get("currentWeight");
		newWeight = (ArrayList) pmap.get("newWeight");
	
		// order the ports by the change of their weight
		hashTableVector = new Vector();
       
		// Each entry holds newWeight minus currentWeight, e.g. current 4 and new 7 give 3. The
		// current weight is then set to the new one in the doc's own list, so a later putDoc on
		// the same doc sees no weight change.
		for ( int j  = 0; j < currentWeight.size(); j++  )  {
		    int curr = (Integer)currentWeight.get(j);        
		    int newWt = (Integer) newWeight.get(j);
	   
		    int diff = curr-newWt;
		    diff  = diff* -1; 
		    hashTableVector.add(new EFSortableItem(j, diff));
        	    currentWeight.set(j, new Integer(newWt));
		
		}
		// Ascending by weight change, so ports whose weight falls most come first;
		// Collections.sort is stable, so equal changes keep list order.
		Collections.sort(hashTableVector);
		
		// s gathers one port's changed keys and s1 its unlock lines; both are cleared after they
		// are appended to sb.
		StringBuffer s = new StringBuffer();
		StringBuffer s1 = new StringBuffer();
		boolean b = true;
		boolean e = true;
		boolean f = true;
		boolean l = true;
		int k;

		for (int n = 0; n < ppst.size(); n++) {
		    // i is the list index of the port at position n, in sorted weight order when the
		    // distance settings differ.
		    int i = (pdist.equals(bpdist) && vcx.equals(bvcx) && estdist.equals(bestdist)) ?
			n : ((EFSortableItem)hashTableVector.elementAt(n)).getPortNumber();
		    if (!ppst.get(i).equals(bppst.get(i)))  {
			b = ((Boolean)ppst.get(i)).booleanValue();
			s.append(PERSISTENTDISABLE + "=" + 
				 (b ? "1" : "0") + "\n");
		    }

		    // A licensedPort line is added whenever the POD setting is Reserve or Release, even if
		    // it matches the backup, which makes that port's block non-empty.
		    String dpodStatus = (String)configureDpod.get(i);
		    if(!"None".equalsIgnoreCase(dpodStatus)){
			if("Reserve".equalsIgnoreCase(dpodStatus))
                           s.append("licensedPort=Yes\n");

			if("Release".equalsIgnoreCase(dpodStatus))
                           s.append("licensedPort=No\n");
		    }
		    if(!pst.get(i).equals(bpst.get(i))) {
			b = ((Boolean)pst.get(i)).booleanValue(); 
			s.append(STATE + "=" + (b ? "1" : "0") + "\n");
		    }
		    
		    // A stored speed of 3 is written as "speed=4"; other values are sent as stored, e.g. 2
		    // gives "speed=2".
		    if(!ps.get(i).equals(bps.get(i))){
			Debug.print("ps.get(i)=" + ps.get(i));
			Integer I = (Integer)ps.get(i);
			if(I.intValue() == 3){
			    s.append("speed=4\n");
			} else
			    s.append(SPEED + "=" + ps.get(i) + "\n");
		    }
		    
		    if (!tst.get(i).equals(btst.get(i))) {
			b = ((Boolean)tst.get(i)).booleanValue();
			s.append(TRUNKABLE + "=" + (b ? "1" : "0") + "\n");
		    }
		    if (!pn.get(i).equals(bpn.get(i))) {
				s.append(PORTNAME + "=" + pn.get(i) + "\n");
			}
		    
		    if(pdist.equals(bpdist) && vcx.equals(bvcx) && 
		    	estdist.equals(bestdist)){
			    k = i;
	        } else {
		    	// k is the port at position n of the sorted weight order. Distance and estimated
		    	// distance are read for k, and the PORT block header below names the port of k.
		    	k = i;
		    	// Distance keys are written only in this branch; a new index of 2 writes
		    	// "distance=5" and, being nonzero, also "vcXltLinkInit=1".
		    	if ((!pdist.get(k).equals(bpdist.get(k)))) {
				    int distance = ((Integer)pdist.get(k)).intValue();
				    s.append(DISTANCE + "=" + 
					     getMappedDistanceInteger(distance) +"\n");
				    Debug.print("(Integer)pdist.get(k) " + ((Integer)pdist.get(k)).intValue());
				    if((((Integer)pdist.get(k)).intValue()) != 0) {
						Debug.print("value != 0  " + ((Integer)pdist.get(k)).intValue());
						s.append("vcXltLinkInit=1\n");
				    }
			    }
			    if(!estdist.get(k).equals(bestdist.get(k))){
					s.append(ESTIMATED_DISTANCE + "=" + estdist.get(k) +"\n");
			    }
		     }
		     // Port type keys are considered when any of the E, F or FL flags differs; the E flag
		     // is written inverted, so an enabled E port sends ePortDisabled=0.
		     if ((!ep.get(i).equals(bep.get(i)))   || 
			(!fp.get(i).equals(bfp.get(i)) ) || 
			(!lp.get(i).equals(blp.get(i))    )) {
			e = ((Boolean)ep.get(i)).booleanValue();
			f = ((Boolean)fp.get(i)).booleanValue();
			l = ((Boolean)lp.get(i)).booleanValue();
			
			if(!ep.get(i).equals(bep.get(i))){
			    s.append(EPORT + "=" + 
				    (e ? "0" : "1") +"\n");
			}
			    // Lock rules: FL and F allowed clears any set locks; FL only sets the L lock if it
			    // is not set; F only sets the G lock if it is not set; neither clears any set
			    // locks. Setting a lock marks isUnlockNeeded.
			    if(l){ //FL port
				if(f){	//FL & F 
				    if(((Boolean)gp.get(i)).booleanValue()) {
					s.append("gPortLocked=0\n");
				    }
				    if(((Boolean)lkp.get(i)).booleanValue()){
					s.append("lPortLocked=0\n");
				    }
				} else {	//FL & !F
		            if (!((Boolean)lkp.get(i)).booleanValue()) {
						s.append("lPortLocked=1\n");
					    isUnlockNeeded = true;
					}
				}
			    } else {	//!FL port
				if(f){		//F
				    if(!((Boolean)gp.get(i)).booleanValue()){
					isUnlockNeeded = true;
					s.append("gPortLocked=1\n");
				    }
				} else{		//!F
				    if(((Boolean)gp.get(i)).booleanValue()){
					s.append("gPortLocked=0\n");
				    }
				    if(((Boolean)lkp.get(i)).booleanValue()){
					s.append("lPortLocked=0\n");
				    }
				}
			    }
			}
			
			// When a lock is being set, a separate PORT block clearing the locks currently set
			// comes first. For example, a G-locked port changed to FL only gets one block with
			// gPortLocked=0, then one with lPortLocked=1.
			if (s.length() > 0) {
			    if (isUnlockNeeded) {
				if(((Boolean)gp.get(i)).booleanValue()){
				      s1.append("gPortLocked=0\n");
				}
			        if(((Boolean)lkp.get(i)).booleanValue()){
				      s1.append("lPortLocked=0\n");
				}
				if(s1.length() > 0) {
					// Block headers use the port number stored at list position k rather than the
					// position itself.
					sb.append("--BEGIN PORT " + sblade + " " + pno.get(k) + "\n");
			        	sb.append(s1);
					sb.append("--END PORT " + sblade + " " + pno.get(k) + "\n");
					s1.delete(0, s1.length());
				}
			    	isUnlockNeeded = false;
			    }
				sb.append("--BEGIN PORT " + sblade + " " + pno.get(k) + "\n");
				sb.append(s);
				sb.append("--END PORT " + sblade + " " + pno.get(k) + "\n");
				s.delete(0, s.length());
			}
		}

	    }
        
	    Debug.print("Changed data: \n" +  sb.toString() + "\n");

	    // The response is the last block returned, or null when doSet gives no iterator or an
	    // empty one.
	    it = doSet(setKey, sb.toString(), swHtml);

	    while((it != null) && it.hasNext()) {
	        response = (HashMap) it.next();
	    }
	} catch(Exception e) {
	    // Every failure, including the SwitchException thrown above, is rethrown as a new
	    // SwitchException carrying only its message.
	    Debug.print("PortSettingClient doPut failed:" + e.getMessage());
	    Debug.printTrace(e);
	    throw new SwitchException(e.getMessage());
	}

        return response;
    }

	private int getPhysicalPortCount(Slot slot) {

        int portCount = 0;
        Port[] portList = slot.getPorts();
        for(int i=0; i<portList.length; i++) {
            if((portList[i] != null) && 
                ("FC".equalsIgnoreCase(portList[i].getProtocol()))) {
                portCount++ ;
            }
        }
        return portCount;
    }

	/**
	 * Pairs a port's list index with its weight change; the natural order is by weight change,
	 * ascending.
	 */
	private class EFSortableItem implements Comparable {
		
	    int port;
	    int netWeight;

	    public EFSortableItem(int p, int w) {
			port = p;
			netWeight = w;
	    }

	    public int getNetWeight() {
			return netWeight;
	    }

	    public int getPortNumber() {
			return port ;
	    }
	    /**
	     * Compares by netWeight alone; e.g. changes of -2 and 3 put the -2 item first, and equal
	     * changes compare as 0.
	     */
	    public int compareTo(Object o) {
		EFSortableItem efItem = ((EFSortableItem)o);
		return intCompare(new Integer(netWeight), new Integer(efItem.getNetWeight()));
	    }
	
	    private int intCompare(Integer first, Integer second) {
		int retval = first.compareTo(second);
		return retval;
    	}
	}		    

}
