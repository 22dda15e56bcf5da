/*
 * Reads the port settings of every blade of a switch into a PortSettingDoc, and writes one blade's
 * changed settings back as text blocks. getDoc fetches records from PortSetting.html through doGet
 * and indexes them by BLOCK_ID. It finds the slot range from the BLADE records, then builds
 * per-blade maps of parallel lists with one entry per port record, and hands them to the doc.
 * putDoc compares the selected blade's lists in the given doc with those of the backup doc, and
 * sends one BEGIN/END block per changed port through doSet. putDoc expects per-blade maps of the
 * shape getDoc builds, and EFSortableItem orders ports by their change in weight.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.fabric.Port;
import com.obroren.web.common.fabric.Slot;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Port Setting Client class.
 */
public class PortSettingClient extends DocClient
	implements SwitchAdminConstantsIf {
    /**
     * Doc filled by getDoc and reused on later calls; putDoc replaces it with the doc it is given.
     */
    private PortSettingDoc psd;
    /**
     * Backup doc whose lists putDoc compares against to find which values differ.
     */
    private PortSettingDoc bpsd;
	/**
	 * Page read by doGet in getDoc and named again in the doSet call of putDoc.
	 */
	private final String swHtml="PortSetting.html";
	/**
	 * Key passed to doSet together with the command text.
	 */
	private final String setKey="PortSetting";
        /**
         * Record id of the switch-wide header record and the keys read from it.
         */
        private final String HEADER = "SWITCH";
        private final String STATUS = "status";
        private final String EXTFM = "extfm";
        private final String EXTFABLICENSE = "extFabLicenses";

        /**
         * Keys of fields in the BLADE_n and PORT_slot_port records; most of them also name lists
         * in the per-blade map.
         */
        private final String ISPRESENT = "isPresent";
        private final String PORTCOUNT = "portCount";
        private final String BLBLADESTATE = "blBladeState";
        private final String TYPE = "type";
        private final String PERSISTENTDISABLE = "persistentDisable";
        private final String STATE = "state";
        private final String INTEROPMODE = "interOpMode";
        private final String SPEED = "speed";
        private final String TRUNKABLE = "trunkable";
        private final String MASTER = "master";
        private final String DISTANCE = "distance";
        private final String STATENAME = "stateName";
        private final String PORTNAME = "portName";
        private final String PORTLICENSE = "licensedPort";
        private final String AREAID = "areaId";
        private final String VCXLTLINKINIT = "vcXltLinkInit";
        private final String BUFFER_ALLOCATED = "bufferAllocated";
        private final String ACTUAL_DISTANCE = "actualDistance";
        private final String ESTIMATED_DISTANCE = "estimatedDistance";
        private final String BUFFERDESIRED = "desiredCredits";
        private final String DEGRADEDMODE = "portDegraded";
        private final String PORTSPEEDCAP = "portSpeedsSupported";

		  /**
		   * Record id holding the port-to-area map, and the key of its entry count.
		   */
		  private final String MAPHEADER = "PORT_AREA_MAP";
		  private final String PORTMAPCOUNT = "portAreaMapCount";

		  /**
		   * Public keys of port fields; the same strings also serve as keys of per-blade lists.
		   */
		  public static final String PTYPE = "portType";
		  public static final String EPORT = "ePortDisabled";
		  public static final String FPORT = "allowFPort";
		  public static final String FLPORT = "allowFLPort";
		  public static final String GPORTLOCKED = "gPortLocked";
		  public static final String LPORTLOCKED = "lPortLocked";
		  public static final String LOGICALSTATE = "logicalState";
		  public static final String PHYSICALSTATE = "physicalState";
                  public static final String ISL_RRDY_ENABLED = "islRRdyEnabled";

        /**
         * Built anew by each getDoc: one map per present blade, keyed BLADE_n, plus the Integer
         * entries bladeCount and startBlade. It is then handed to psd.
         */
        private HashMap portMap;
		/**
		 * Rebuilt from the PORT_AREA_MAP entries by each getDoc; keys have the form
		 * PORT_slot_port, matching getId(slot, port).
		 */
		private HashMap slotPortMap; // area id per port, keyed by port id

        /**
         * Returns psd after filling it from the switch records. Any failure is rethrown as a
         * SwitchException carrying the message, including a missing header or area-map record, a
         * non-numeric count or a non-numeric speed.
         */
        public Doc getDoc() throws SwitchException {
            HashMap result = null;
            HashMap m = null;
            BitSet slots = null;

            Iterator portInfo;
            int i, j, portCount;
            int startBlade = -1;
            int bladeCount = 0;

            // The doc is created once and refilled on each later call.
            if(psd == null) {
                psd = (PortSettingDoc)getDocInstance();
            }
            try {

                // An empty iterator leaves result null, which ends the call with an exception
                // before any parsing.
                portInfo = (Iterator)doGet(swHtml);
                if(portInfo.hasNext()) {
                    result = new HashMap();
                }
                if(result == null) {
                    throw new SwitchException("PortSettingClient: doGet Failed.");
                }

                portCount = 0;
                // The port map and slot set are reset, so nothing from a previous call carries
                // over.
                portMap = new HashMap();
                slots = new BitSet();

                // The switch object is used only to check slot numbers and to count FC ports per
                // slot.
                com.obroren.web.common.fabric.Switch switchObj =
                    com.obroren.web.common.fabric.domain.
                    AdvSwitchFactory.
                    getInstance().
                    getSwitch(false);
                Slot slotObj = null;

                // Each record goes into result under its BLOCK_ID, and a repeated id keeps the
                // last record. Element 0 of argv is the record type; for BLADE, element 1 is the
                // slot number, which is set in the slots bit set.
                while(portInfo.hasNext()) {
                    m = (HashMap)portInfo.next();
                    ArrayList argv = (ArrayList) m.get("argv");
                    String type = (String) argv.get(0);
                    if(type.equalsIgnoreCase("PORT")) {
                        portCount++;
                    }
                    else if( type.equalsIgnoreCase("BLADE")){
                        Object o = argv.get(1);
                        if( o != null ) {
                            int id = SwitchAdminUtil.getInt((String)o);
                            slots.set(id);
                        }
                    }
                    result.put(m.get("BLOCK_ID"), m);
                }
                // BitSet.length is the highest set bit plus one, so bladeCount is the highest slot
                // number rather than a count. Blades 1, 2 and 3 give length 4 and bladeCount 3.
                bladeCount = slots.length()-1;

                Debug.print("Total Slots: "+(slots.length()-1));
                Debug.print("Total Ports: "+portCount);
                // startBlade is the lowest set slot, 1 in that example; with no BLADE record it
                // stays -1.
                for(i=0; i<slots.length(); i++) {
                    if(slots.get(i)) {
                        startBlade = i;
                        break;
                    }
                }
                Debug.print("StartBlade: "+startBlade);

                portMap.put("bladeCount", new Integer(bladeCount));
                portMap.put("startBlade", new Integer(startBlade));

                HashMap hm = (HashMap)result.get(HEADER);
                String switchStatus = (String)hm.get(STATUS);
                Debug.print("Switch Status = "+switchStatus);

				// Only the string 1 marks the switch as up; null or any other value gives false.
				if (switchStatus != null && switchStatus.equals("1")) {
					psd.setSwitchStatus(true);
				} else {
					psd.setSwitchStatus(false);
				}

			   String extLic = (String)hm.get(EXTFABLICENSE);
				Debug.print ("Ext Fabric License= " + extLic);
				// Stored on the context rather than on the doc, as Boolean.TRUE only for the
				// string 1.
				if (extLic != null && extLic.equals("1"))
				{
				    getContext().setAttribute("extFabLicense",Boolean.TRUE);
				}
				else
				{
				    getContext().setAttribute("extFabLicense",Boolean.FALSE);
				}

				String interOpMode = (String)SwitchAdminUtil.ifNull(hm.get(INTEROPMODE));
				// Interop mode is true only when the field equals 1.
				psd.setInterOpMode(interOpMode.equals("1"));


				// The map record holds a count and comma-separated entries. Only String values are
				// parsed, and only entries with more than four fields are used: fields 1 and 2
				// give slot and port, field 4 the area id. The entry s,2,5,t,17 maps PORT_2_5 to
				// 17. With a count of 0 or less the map stays empty.
				HashMap hm1 = (HashMap)result.get( MAPHEADER);
				int portMapCount = Integer.parseInt( (String)hm1.get(PORTMAPCOUNT) );
				Debug.print("portMapCount = "+portMapCount);
				Iterator imap = hm1.values().iterator();
				slotPortMap = new HashMap();
				if ( portMapCount > 0)
				{
					while(imap.hasNext())
					{
						Object areamap = imap.next();
						if (areamap instanceof String)
						{
							ArrayList at = SwitchAdminUtil.toArrayList(areamap.toString(), ",");
							if (at.size() > 4)
							{
								slotPortMap.put("PORT_"+at.get(1)+"_"+at.get(2), at.get(4));
							}
						}
					}
				}
               // First pass: for each slot from startBlade to bladeCount, an empty list is made
               // for every field, sized by the FC port count of a valid slot. For an invalid slot,
               // portCount keeps its previous value, which on the first slot is the number of PORT
               // records.
               for( i = startBlade; i <= bladeCount; i++ ) {
                    m = new HashMap();
                    if( switchObj.isValidSlot(i) ) {
                        slotObj = switchObj.getSlot( i );
                        portCount = getPhysicalPortCount (slotObj);
                    }
                    // The size is only an initial capacity; every list starts empty and grows as
                    // port records are added.
                    m.put(PERSISTENTDISABLE, new ArrayList(portCount));
                    m.put("portStatus", new ArrayList(portCount));
                    m.put("portLicensed", new ArrayList(portCount));
                    m.put("portSpeed", new ArrayList(portCount));
                    m.put("trunkStatus", new ArrayList(portCount));
                    m.put(STATENAME, new ArrayList(portCount));
                    m.put(PORTNAME, new ArrayList(portCount));
                    m.put(AREAID, new ArrayList(portCount));
                    m.put("portDistance", new ArrayList(portCount));
		    m.put(VCXLTLINKINIT, new ArrayList(portCount));
                    m.put("currentWeight", new ArrayList(portCount));
                    m.put("newWeight", new ArrayList(portCount));
                    m.put(BUFFER_ALLOCATED, new ArrayList(portCount));
                    m.put(ACTUAL_DISTANCE, new ArrayList(portCount));
					m.put(ESTIMATED_DISTANCE, new ArrayList(portCount));
                    m.put(DEGRADEDMODE, new ArrayList(portCount));
                    m.put( BUFFERDESIRED, new ArrayList(portCount) );
                    m.put( "portSpeedCapability", new ArrayList(portCount) );
                    m.put( ISL_RRDY_ENABLED, new ArrayList(portCount));
                    m.put( PTYPE, new ArrayList(portCount) );
                    m.put( "EPortEnable", new ArrayList(portCount) );
                    m.put( FPORT, new ArrayList(portCount) );
                    m.put( FLPORT, new ArrayList(portCount) );
                    m.put( "GPortLocked", new ArrayList(portCount) );
                    m.put( "LPortLocked", new ArrayList(portCount) );
                    m.put( PHYSICALSTATE, new ArrayList(portCount) );
                    m.put( LOGICALSTATE, new ArrayList(portCount) );
                    m.put( "portNo", new ArrayList(portCount) );

                    // Only slots with a BLADE_n record enter portMap. An isPresent of 0 marks the
                    // blade VACANT with port count 0, so the second pass adds no ports for it;
                    // otherwise the FC count and the reported blade state are kept.
                    HashMap p = (HashMap)result.get(getId(i));

                    if(p != null) {
                        String s = (String)p.get(ISPRESENT);
                        m.put(ISPRESENT, s);
                        if(s.equals("0")) {
                            m.put(PORTCOUNT, Integer.valueOf("0"));
                            m.put(BLBLADESTATE, "VACANT");
                        }
                        else {
                            m.put(PORTCOUNT, new Integer(portCount));
                            m.put(BLBLADESTATE, p.get(BLBLADESTATE));
                        }
                        portMap.put(getId(i), m);
                    }
                }

                //load data from portMap into psd

		BitSet slotWithPortSwap = new BitSet(bladeCount);

                // Scratch values, reused for each port record in the second pass.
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
                String portType = "";
                String allowEPort = "";
                String allowFPort = "";
                String allowFLPort = "";
                String GPortLocked = "";
                String LPortLocked = "";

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

                // Second pass: fills each blade's lists from its PORT_slot_port records, adding
                // one entry to every list per record, so all lists of a blade keep the same length
                // and index.
                for( i = startBlade; i <= bladeCount; i++ ) {
                    m = (HashMap)portMap.get(getId(i));
                    if(m != null) {
                        Integer pcount = (Integer)m.get(PORTCOUNT);
                        // Ports without a PORT record are skipped, so each list holds only the
                        // ports that have one. "portNo" records the port number of each position.
                        for(j=0; j<pcount.intValue(); j++) {

                            HashMap p = (HashMap)result.get(getId(i, j));
                            if(p != null) {
                                persistentDisable = (String)p.get(PERSISTENTDISABLE);
				// The area id is looked up by the same PORT_slot_port key used for the record
				// itself.
				String psAreaID = (String)slotPortMap.get(getId(i,j));
                                state = (String)p.get(STATE);
				portLicense = (String) p.get(PORTLICENSE);
                                speed = (String)p.get(SPEED);
                                trunkable = (String)p.get(TRUNKABLE);
                                master = (String)p.get(MASTER);
                                distance = (String)p.get(DISTANCE);
                                stateName = (String)p.get(STATENAME);
                                portName = (String)p.get(PORTNAME);
                                vcxlinit = (String)p.get(VCXLTLINKINIT);
								bufferAllocated = (String)SwitchAdminUtil.ifNull(p.get(BUFFER_ALLOCATED));
								actualDistance = (String)SwitchAdminUtil.ifNull(p.get(ACTUAL_DISTANCE));
								estimatedDistance = (String)SwitchAdminUtil.ifNull(p.get(ESTIMATED_DISTANCE));
                                bufferDesired = (String) SwitchAdminUtil.ifNull( p.get(BUFFERDESIRED) );
								degradeMode = (String) SwitchAdminUtil.ifNull( p.get(DEGRADEDMODE) );
                                portSpeedCap = (String) SwitchAdminUtil.ifNull( p.get( PORTSPEEDCAP) );
                                physicalState = (String) p.get(PHYSICALSTATE);
                                logicalState = (String) p.get(LOGICALSTATE);
                                islRRdyEnabled = (String) p.get(ISL_RRDY_ENABLED);
                                portType = (String) p.get( PTYPE );
                                // The record stores whether E mode is disabled, while the doc
                                // stores whether it is allowed, so 1 becomes 0 and any other value
                                // becomes 1.
                                allowEPort = (String) p.get( EPORT );
                                if( allowEPort.equals("1") ) {
                                    allowEPort = "0";
                                }
                                else {
                                    allowEPort = "1";
                                }
                                GPortLocked = (String) p.get( GPORTLOCKED );
                                LPortLocked = (String) p.get( LPORTLOCKED );
                                // Both F and FL start allowed. A G lock forbids FL; otherwise an L
                                // lock forbids F. With both locks set, only FL is cleared.
                                allowFPort = "1";
                                allowFLPort = "1";
                                if( GPortLocked.equals("1")) {
                                    allowFLPort = "0";
                                }
                                else if( LPortLocked.equals("1")) {
                                    allowFPort = "0";
                                }

                                // The list references are fetched again for each port because m
                                // changes with each blade.
                                alPPStatus = (ArrayList)m.get(PERSISTENTDISABLE);
                                alPStatus = (ArrayList)m.get("portStatus");
                                alSpeed = (ArrayList)m.get("portSpeed");
                                alTStatus = (ArrayList)m.get("trunkStatus");
                                alStateName = (ArrayList)m.get(STATENAME);
                                alPortName = (ArrayList)m.get(PORTNAME);
                                alPState = (ArrayList)m.get(PHYSICALSTATE);
                                alLState = (ArrayList)m.get(LOGICALSTATE);
                                alPortLicense = (ArrayList)m.get("portLicensed");
                                alAreaID = (ArrayList)m.get(AREAID);
                                alDistance = (ArrayList)m.get("portDistance");
                                alLinkInit = (ArrayList)m.get(VCXLTLINKINIT);
								alBufferAllocated = (ArrayList) m.get(BUFFER_ALLOCATED);
								alActualDistance = (ArrayList) m.get(ACTUAL_DISTANCE);
								alEstimatedDistance = (ArrayList)m.get(ESTIMATED_DISTANCE);
								alBufferDesired = (ArrayList) m.get( BUFFERDESIRED );
	        	                alDegradeMode = (ArrayList) m.get(DEGRADEDMODE);
                                alPortSpeedCap = (ArrayList) m.get( "portSpeedCapability" );
                                alIslRRdyEnabled = (ArrayList) m.get(ISL_RRDY_ENABLED);
                                alPCurrentWeight = (ArrayList)m.get("currentWeight");
                                alPNewWeight = (ArrayList)m.get("newWeight");
                                alPType = (ArrayList)m.get(PTYPE);
                                alEPort = (ArrayList)m.get("EPortEnable");
                                alFPort = (ArrayList)m.get(FPORT);
                                alFLPort = (ArrayList)m.get(FLPORT);
                                alGPortLocked = (ArrayList)m.get("GPortLocked");
                                alLPortLocked = (ArrayList)m.get("LPortLocked");

                                // Each flag is TRUE only when its text equals 1. islRRdyEnabled is
                                // compared from the constant side, so a missing value gives FALSE.
                                Boolean psb = persistentDisable.equals("1") ? Boolean.TRUE : Boolean.FALSE;
                                Boolean sb = state.equals("1") ? Boolean.TRUE : Boolean.FALSE;
                                Boolean tb = trunkable.equals("1") ? Boolean.TRUE : Boolean.FALSE;
                                Boolean lb = vcxlinit.equals("1") ? Boolean.TRUE : Boolean.FALSE;
                                Boolean islRRdy = "1".equals(islRRdyEnabled) ? Boolean.TRUE : Boolean.FALSE;
                                Boolean ept = allowEPort.equals("1") ? Boolean.TRUE : Boolean.FALSE;
                                Boolean gpt = GPortLocked.equals("1") ? Boolean.TRUE : Boolean.FALSE;
                                Boolean lpt = LPortLocked.equals("1") ? Boolean.TRUE : Boolean.FALSE;
                                Boolean fpt = allowFPort.equals("1") ? Boolean.TRUE : Boolean.FALSE;
                                Boolean alpt = allowFLPort.equals("1") ? Boolean.TRUE : Boolean.FALSE;

                                alPPStatus.add(psb);
                                alPStatus.add(sb);
                                alTStatus.add(tb);
                                // Speed is stored as the raw reported integer; the index mapping
                                // below affects only the weight.
                                alSpeed.add(Integer.valueOf(speed));
                                alStateName.add(stateName);
                                alPortName.add(portName);
                                ((ArrayList)m.get("portNo")).add(new Integer(j));
                                alPState.add(physicalState);
                                alLState.add(logicalState);
                                alPType.add(portType);
                                alEPort.add(ept);
                                alFPort.add(fpt);
                                alFLPort.add(alpt);
                                alGPortLocked.add(gpt);
                                alLPortLocked.add(lpt);
				alPortLicense.add(portLicense);
				// Ports missing from the area map get an empty string, which keeps this list
				// aligned with the others.
				if( psAreaID != null ) {
				    alAreaID.add( psAreaID);
				    slotWithPortSwap.set( i );
				}
				else {
				    alAreaID.add("");
				}
                                alLinkInit.add(lb);
				alBufferAllocated.add(bufferAllocated);
				alActualDistance.add(actualDistance);
				alEstimatedDistance.add(estimatedDistance);
                                alBufferDesired.add(bufferDesired);
		        	alDegradeMode.add(degradeMode);
                                alPortSpeedCap.add(portSpeedCap);


				            // Distance is kept in the range 0 to 6: 4 stays 4, while 9 or
				            // non-numeric text becomes 0.
				            int idistance = 0;
				            try
				            {
					            idistance = Integer.valueOf(distance).intValue();
					            if(idistance < 0 || idistance > 6)
						            idistance = 0;
				            }
				            catch(Exception e)
				            {
					            Debug.printTrace(e);
					            idistance = 0;
				            }
				            alDistance.add(new Integer(idistance));
                                alIslRRdyEnabled.add(islRRdy);
                                // Map the reported speed onto the index used by the weight table
                                int ispeed = 0;
                                // A reported value of 0 or below becomes 3, 1 becomes 0, 2 becomes
                                // 1 and 4 becomes 2. A value of 3, or one above 4, passes through
                                // unchanged, and non-numeric text gives 3.
                                try {
                                    ispeed = Integer.valueOf(speed).intValue();
                                    if( ispeed <= 0 ) {
                                        ispeed = 3;
                                    }
                                    else if( ispeed < 3 ) {
                                        ispeed--;
                                    }
                                    else if ( ispeed == 4 ) {
                                        ispeed-=2;
                                    }
				}
                                catch(Exception e)
                                {
                                    ispeed = 3;
                                }

                                // Both weights start equal; putDoc orders ports by the difference
                                // between them.
                                int wt = PortSettingDoc.getWeight(idistance, ispeed);
                                alPCurrentWeight.add(new Integer(wt));
                                alPNewWeight.add(new Integer(wt));
                            }
                        }
                    }
                }
                Debug.print("PortMap:\n"+portMap);
                // Hands the finished maps and the area-map slot set to the doc.
                psd.setPortInfo(portMap);
		psd.setPsSlots(slotWithPortSwap);
            }
            catch(Exception e) {
                Debug.print("PortSettingClient doGet failed:"+e.getMessage());
                Debug.printTrace(e);
                throw new SwitchException(e.getMessage());
            }
            return(psd);
        }

        /**
         * Record id of a blade, e.g. slot 2 gives BLADE_2; the same string is that blade's key in
         * portMap.
         */
        private String getId(int slot) {
            return("BLADE_"+slot);
        }

        /**
         * Record id of a port, e.g. slot 2, port 5 gives PORT_2_5; slotPortMap keys have the same
         * form.
         */
        private String getId(int slot, int port) {
            return("PORT_"+slot+"_"+port);
        }

        /**
         * Sends the changes of one blade to the switch and returns the last response map from
         * doSet, or null when doSet yields none. The given doc and the backup doc must both be
         * non-null and must hold a BLADE_n map for the chosen slot.
         */
        public Object putDoc(Doc d) throws SwitchException {
            HashMap response = null, pmap = null, bmap = null;
            ArrayList
                ppst=null, pst=null, ps=null , tst=null,
                pn = null, pdist = null, vcx = null, estdist = null,
                gp = null, ep = null, lkp = null
                ,bgp = null, bep = null , blkp = null
                , fp = null, lp = null, bfp = null, blp = null
                , topo = null, btopo = null
                ;
            ArrayList 
                bppst=null, bpst=null, bps=null , btst=null,
                bpn = null, bpdist = null, bvcx = null, bestdist = null;
			ArrayList currentWeight = null;
			ArrayList newWeight = null;
			Vector hashTableVector = null;
			int sblade= -1, startBlade = 0;
            Iterator it=null;
            boolean isUnlockNeeded = false;
            int i, j;

            // The given doc replaces psd, so a later getDoc refills this same object.
            psd = (PortSettingDoc)d;

            bpsd = (PortSettingDoc) getBackupDoc();
            if(psd == null || bpsd == null) {
                throw new SwitchException("PortSettingClient: Doc objects are null");
            }
            try {

                StringBuffer sb = new StringBuffer();

                // With startBlade 0, slot 0 is used; otherwise the doc's selected blade is used.
                startBlade = psd.getStartBlade();
                if(startBlade == 0)
                    sblade = startBlade;
                else
                    sblade = psd.getSelectedBlade();

                Debug.print("Selected Blade: "+sblade);
                if(sblade < 0) {
                    throw new SwitchException("No Active Slot to Change.");
                }
                pmap = (HashMap)psd.getPortInfo().get(getId(sblade));

                bmap = (HashMap) bpsd.getPortInfo().get(getId(sblade));

                // The header count is the FC count from getDoc, which can exceed the number of
                // list entries when some ports had no record.
                Integer pcount = (Integer)pmap.get(PORTCOUNT);
                Debug.print("PortCount : "+pcount);

                ppst = (ArrayList)pmap.get(PERSISTENTDISABLE);
                pst = (ArrayList)pmap.get("portStatus");
                ps = (ArrayList)pmap.get("portSpeed");
                tst = (ArrayList)pmap.get("trunkStatus");
                pn = (ArrayList)pmap.get(PORTNAME);
                pdist = (ArrayList)pmap.get("portDistance");
                vcx = (ArrayList)pmap.get(VCXLTLINKINIT);
				estdist = (ArrayList)pmap.get(ESTIMATED_DISTANCE);
				
                fp = (ArrayList)pmap.get(FPORT);
                ep = (ArrayList)pmap.get("EPortEnable");
                lp = (ArrayList) pmap.get(FLPORT);
                // Maps each list position back to its real port number for the block headers.
                ArrayList pno = (ArrayList)pmap.get("portNo");

                gp = (ArrayList)pmap.get("GPortLocked");
                lkp = (ArrayList)pmap.get("LPortLocked");

                bppst = (ArrayList)bmap.get(PERSISTENTDISABLE);
                bpst = (ArrayList)bmap.get("portStatus");
                bps = (ArrayList)bmap.get("portSpeed");
                btst = (ArrayList)bmap.get("trunkStatus");
                bpn = (ArrayList)bmap.get(PORTNAME);
                bpdist = (ArrayList)bmap.get("portDistance");
                bvcx = (ArrayList)bmap.get(VCXLTLINKINIT);
                bestdist = (ArrayList)bmap.get(ESTIMATED_DISTANCE);

                bfp = (ArrayList)bmap.get(FPORT);
                bep = (ArrayList)bmap.get("EPortEnable");
                blp = (ArrayList) bmap.get(FLPORT);

                // Eleven list pairs are compared element by element with ArrayList.equals. If all
                // match, sb stays empty and doSet still runs with empty text. The lock lists are
                // not compared here.
                if(!ppst .equals( bppst ) || !pst.equals( bpst )
                    || !ps.equals( bps )    || !tst.equals( btst )
                    || !pn.equals( bpn ) || !pdist.equals( bpdist )
                    || !vcx.equals( bvcx ) || !estdist.equals( bestdist )
                    || !ep.equals( bep ) || !fp.equals( bfp ) || !lp.equals( blp ) ) {

                    // The blade block, carrying the port count, precedes all port blocks.
                    sb.append("--BEGIN BLADE "+sblade+"\n");
                    sb.append("portCount="+pcount+"\n");
                    sb.append("--END BLADE "+sblade+"\n");
                    currentWeight = (ArrayList)pmap.get("currentWeight");
                    newWeight = (ArrayList)pmap.get("newWeight");
                    hashTableVector = new java.util.Vector();
                    // Order the ports by their change in weight
                    for (j = 0; j < currentWeight.size(); j++)
                    {
                        // diff is the new weight minus the current weight, so the ascending sort
                        // puts the largest drops first. Current 5 and new 2 give -3, which sorts
                        // before current 2 and new 5 at +3. Collections.sort is stable, so ports
                        // with equal changes keep their order.
                        int curr = ((Integer) currentWeight.get( j )).intValue();
                        int newWt = ((Integer) newWeight.get( j )).intValue();
                        int diff = curr - newWt;
                        diff *= -1;
                        hashTableVector.add( new EFSortableItem( j, diff ) );
                        // The current weight takes the new value, so the doc's current weights
                        // match what is about to be sent.
                        currentWeight.set( j, new Integer( newWt ) );
                    }
                    Collections.sort( hashTableVector );

                    StringBuffer s = new StringBuffer();
                    StringBuffer s1 = new StringBuffer();
                    // These flags are reused across ports. s gathers one port's settings and s1
                    // its unlocking block.
                    boolean b = true, e = true, f = true, l = true;
                    // n walks list positions; the real port number comes from pno.
                    for (int n=0; n<ppst.size(); n++)  {
                        i = n;
                        // When one of the distance lists differs, ports are visited in the
                        // weight-sorted order, and i is the port whose settings are written.
                        if( !pdist.equals( bpdist ) || !vcx.equals( bvcx )
                                || !estdist.equals( bestdist ) ) {
                            i = ((EFSortableItem)hashTableVector.elementAt(n)).
                                       getPortNumber();
                        }
                        // Each field is written only when it differs from the backup, with flags
                        // written as 1 or 0.
                        if( !ppst.get(i).equals( bppst.get(i) )) {
                            b = ((Boolean)ppst.get(i)).booleanValue();
                            s.append("persistentDisable="+(b?"1":"0")+"\n");
                        }
                        if( !pst.get(i).equals( bpst.get(i) )) {
                            b = ((Boolean)pst.get(i)).booleanValue();
                            s.append("state="+(b?"1":"0")+"\n");
                        }
                        if( !ps.get(i).equals( bps.get(i) )) {
                            // speed index 3 is sent to the switch as 4
                            Debug.print("ps.get(i)="+ps.get(i));
                            Integer I= (Integer)ps.get(i);
                            if(I.intValue()==3) {
                                   s.append("speed=4\n");
                            } else {
                                   s.append("speed="+ps.get(i)+"\n");
                            }
                        }
                        if( !tst.get(i).equals( btst.get(i) ) ) {
                            b = ((Boolean)tst.get(i)).booleanValue();
                            s.append("trunkable="+(b?"1":"0")+"\n");
                        }
                        // The port name is written as stored, with no escaping.
                        if( !pn.get(i).equals( bpn.get(i) )) {
                            s.append("portName="+pn.get(i)+"\n");
                        }
                        int k = i; // index into the Item vector
					    if( !pdist.equals( bpdist )
						                        || !vcx.equals( bvcx )
						                        || !estdist.equals( bestdist )
											    )
					    {
                            // k follows the weight-sorted order when one of the distance lists
                            // differs. i follows the same order, so k equals i and every setting
                            // and the block header use the same port.
                            k = ((EFSortableItem)hashTableVector.elementAt(n)).
                                       getPortNumber();

                            // distance and estimatedDistance are compared only inside this branch,
                            // which runs whenever any of the three distance-related lists differs.
                            if( !pdist.get(k).equals(bpdist.get(k)))
                            {

					           	s.append("distance="+pdist.get(k)+"\n");
					            Debug.print("(Integer)pdist.get(k) "  + ((Integer)pdist.get(k)).intValue());
					            // A change to distance 0 writes no vcXltLinkInit line.
					            if(((Integer)pdist.get(k)).intValue() != 0)
					            {
						        Debug.print("value != 0  "  + ((Integer)pdist.get(k)).intValue());
						        s.append("vcXltLinkInit=1\n");  // If dist != 0, enable bm credit after changing distance
					            }
                            }
                            if(!estdist.get(k).equals(bestdist.get(k)))
                            {
                              s.append("estimatedDistance="+estdist.get(k)+"\n");
                            }
                       }
                       // Any change to E, F or FL re-evaluates the locks from the new F and FL
                       // flags and from the lock flags gp and lkp read by getDoc.
                       if(!ep.get(i).equals( bep.get(i)) || !fp.get(i).equals( bfp.get(i) )
                                || !lp.get(i).equals( blp.get(i))) {
                            e = ((Boolean)ep.get(i)).booleanValue();
                            f = ((Boolean)fp.get(i)).booleanValue();
                            l = ((Boolean)lp.get(i)).booleanValue();
                            // if changing e port, ensure g/l locked is applied
                            if( !ep.get(i).equals( bep.get(i) )) {
                                // Inverted back to the switch form: an allowed E port is sent as
                                // ePortDisabled=0.
                                s.append("ePortDisabled="+(e?"0":"1")+"\n");
                            }
                            if( l ) {
                                if( f ) {
                                    //All LIP and fabric, clear both
                                    if( ((Boolean)gp.get(i)).booleanValue() ) {
                                        s.append("gPortLocked=0\n");
                                    }
                                    if( ((Boolean)lkp.get(i)).booleanValue() ) {
                                        s.append("lPortLocked=0\n");
                                    }
                                }
                                else {
                                    //All LIP, no fabric, set l lock if not set
                                    if( !((Boolean)lkp.get(i)).booleanValue() ) {
                                        s.append("lPortLocked=1\n");
                                        isUnlockNeeded = true;
                                    }
                                }
                            }
                            else if( f ) {
                                if( !((Boolean)gp.get(i)).booleanValue() ) {
                                    // No LIP, all fabric, set g lock
                                    isUnlockNeeded = true;
                                    s.append("gPortLocked=1\n");
                                }
                            }
                            else {
                                //Neither allowed, clear locks
                                if( ((Boolean)gp.get(i)).booleanValue() ) {
                                        s.append("gPortLocked=0\n");
                                }
                                if( ((Boolean)lkp.get(i)).booleanValue() ) {
                                        s.append("lPortLocked=0\n");
                                  }
                            }
                        }
                        // When a new lock is set, an earlier block for the same port clears the
                        // locks already on it, so that port gets two blocks. Example: a port with
                        // an L lock, where F alone is now allowed, queues gPortLocked=1 and sets
                        // isUnlockNeeded. A block with lPortLocked=0 then goes out before the
                        // block with gPortLocked=1.
                        if( s.length()> 0 ) {
                            if( isUnlockNeeded ) {
                                if(((Boolean)gp.get(i)).booleanValue()) {
                                        s1.append("gPortLocked=0\n");
                                  }
                                  if( ((Boolean)lkp.get(i)).booleanValue()) {
                                        s1.append("lPortLocked=0\n");
                                  }
                                  if( s1.length() > 0 ) {
                                    sb.append("--BEGIN PORT "+sblade+" "+pno.get(k)+"\n");
                                    sb.append( s1 );
                                    sb.append("--END PORT "+sblade+" "+pno.get(k)+"\n");
                                    s1.delete(0, s1.length());
                                  }
                                  // Reset so the next port starts without an unlocking block.
                                  isUnlockNeeded = false;
                            }
                            sb.append("--BEGIN PORT "+sblade+" "+pno.get(k)+"\n");
                            sb.append(s);
                            sb.append("--END PORT "+sblade+" "+pno.get(k)+"\n");
                            // s is emptied so the next port's block starts fresh; a port with no
                            // change writes no block at all.
                            s.delete(0, s.length());
                        }
                    }
                }
                Debug.print("Changed data: \n"+sb.toString()+"\n");
				// doSet receives the whole text at once; the loop keeps only the last map it
				// yields.
				it = (Iterator)doSet(setKey, sb.toString(), swHtml);
                     while(it!=null && it.hasNext()) {
                          response = (HashMap)it.next();
                     }
				return response;
            }
            catch (Exception e) {
                Debug.print("PortSettingClient doPut failed:"+e.getMessage());
                Debug.printTrace(e);
                throw new SwitchException(e.getMessage());
            }
        }

        /**
         * Counts the ports on the slot that are non-null and whose protocol is FC, ignoring case;
         * other ports are left out of the list sizes.
         */
        private int getPhysicalPortCount (Slot slot){

            int portCount = 0;

            Port [] portList = slot.getPorts();
            for(int i = 0; i < portList.length; i++){
                if (portList[i] != null && "FC".equalsIgnoreCase(portList[i].getProtocol())){
                    portCount++;
                }
            }
            return portCount;
        }


    /**
     * Pairs a list position with its change in weight, so that sorting orders positions by that
     * change, ascending.
     */
    private class EFSortableItem implements Comparable {

		int netWeight;
		int port;

		public EFSortableItem(int p, int w) {
			port = p;
			netWeight = w;
		}

		public int getNetWeight() {
			return netWeight;
		}

		public int getPortNumber() {
			return port;
		}

		/**
		 * Compares by netWeight only; the port number plays no part in the order.
		 */
		public int compareTo(Object o) {
			EFSortableItem efItem = (EFSortableItem) o;
			return intCompare(new Integer(netWeight), new Integer(efItem.getNetWeight()));
		}

		private int intCompare(Integer first, Integer second) {
			int retval;
			retval = (first).compareTo(second);
			return retval;
		}
	}


}
