package com.obroren.web.admin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The Trunk Client <tt>Trunk</tt> DocClient implementation
 * object represents the Trunk data in the model layer which
 * interacts with external entities.
 * This particular DocClient communicates to the external sources
 * and relevant local Doc objects.
 *
 * <P><dt><b> see {@link TrunkDoc } </b>
 *        <dt><b> see {@link Doc }  </b>
 */
public class TrunkClient extends DocClient implements SwitchAdminConstantsIf{

    /**
     *  Trunk Object which interacts with switch
     */
    private TrunkDoc td;

    private TrunkDoc btd;

    /**
     *  Trunk Template file
     */
    private final String swHtml = "TrunkingInfo.html";
    
    /**
     *  Trunk   KEY.
     */
    private final String swKey = "TrunkInfo";

    private final String MSG = "msg";

    private HashMap trunkInfo;
    private HashMap slotToGroup;

    // Next group id per slot, for up to 11 slots
    private int[] groupIds = { 1,1,1,1,1,1,1,1,1,1,1 };

    /**
     * Retrieves the TrunkDoc object corresponding to this client
     *
     * @return Doc A Doc object
     *
     * @exception SwitchException Get on config failed
     */
    public Doc getDoc() throws SwitchException {
    	HashMap result=null;
        ArrayList activeSlots = null;

        if (td == null) {
            td = (TrunkDoc) getDocInstance();
        }
        try {     
            // hasNext does not consume a map, so the loop below still sees every map. A null or
            // empty iterator throws.
            Iterator it = doGet(swHtml); 
            if (it != null && it.hasNext()) {
                result = new HashMap();
            }

            if (result == null) {
                throw new SwitchException("TrunkInfo: doGet failed.");
            }


            // get the trunking info for each slot and also get the active slot list
            int bladeCount = 0;
            slotToGroup = new HashMap();
            Arrays.fill(groupIds, 1);
            activeSlots = new ArrayList();
			BitSet bc = new BitSet();
            while (it.hasNext()) {
                HashMap m = (HashMap)it.next();
                // if there is a post response, throw an exception
                if (hasPostResponse(m)) {
                    int ec = getErrorCode(m);
                    String msg = getErrorMessage(m);
                    td.setHasTrunkInfo(false);
                    td.setMessage(msg);
                    throw new SwitchException (msg + "[" + ec + "]");
                }
                // A map with a msg key ends the read. The Doc is returned with that message and no
                // trunk info, and maps gathered before it are dropped.
                Object o =  m.get(MSG);
                if (o != null) {
                    td.setHasTrunkInfo(false);
                    td.setMessage((String)o);
                    return td;
                }
                td.setHasTrunkInfo(true);      

                // Get the slot number and the next group id for it
                ArrayList argv = (ArrayList)m.get("argv");
                int slot = SwitchAdminUtil.getInt((String)argv.get(1));
                // Group ids for a slot start at 1 and rise in arrival order, so three maps for
                // slot 2 get groups 1, 2 and 3.
                int groupId = groupIds[slot];
                groupIds[slot] = groupId + 1;

                // Hashmap with slot numbers along with active group id (Ports).
                if (!bc.get(slot)) {
                    bc.set(slot);
                    BitSet b = new BitSet();
                    b.set(groupId);
                    slotToGroup.put(new Integer(slot), b);
                    activeSlots.add(new Integer(slot));
                } else {
                    BitSet grp = (BitSet)slotToGroup.get(new Integer(slot));
                    grp.set(groupId);
                }
                // Maps are keyed by BLOCK_ID. The lookup below finds them by keys of the form
                // TRUNK_GROUP_<slot>_<n>.
                result.put(m.get("BLOCK_ID"), m);
            }

			// This is the highest slot number seen, not the count of slots. Slots 1 and 4 give 4,
			// and no slots gives 0.
			bladeCount = bc.length() == 0 ? 0 : bc.length() - 1;

            Debug.print ("Slot to Group Map: \n" + slotToGroup);
			// Sort the active slots
			if (activeSlots.size() > 0) {
				Object[] o = activeSlots.toArray();
				// The entries are Integers, so they sort numerically.
				Arrays.sort(o);
                activeSlots.clear();
                activeSlots.addAll(Arrays.asList(o));
			}

            trunkInfo = new HashMap();
            trunkInfo.put("bladeCount", new Integer(bladeCount));
            trunkInfo.put("activeSlots", activeSlots);
            
            //for each slot, get the group 
            ArrayList masterPort = null;
            ArrayList memberPort = null;
            ArrayList trunkGroup = null;
            Iterator slots = slotToGroup.entrySet().iterator();
            while (slots != null && slots.hasNext()) {
            	Map.Entry me = (Map.Entry)slots.next();
            	int slot = ((Integer)me.getKey()).intValue();
                // The highest group id set for the slot. Ids run from 1 without gaps, so bits 1 to
                // 3 give length 4 and 3 groups.
                int groups = ((BitSet)me.getValue()).length() - 1;
                Debug.print("groups = " + groups);

            	trunkGroup = new ArrayList();
            	masterPort = new ArrayList();
            	memberPort = new ArrayList();

            	int startPort = 0;
            	for (int j = 1; j <= groups; j++) {
            		// Keys are tried from n = 0 upward. A missing key searches ahead up to 254 and
            		// resumes after the match. If nothing is found, the group adds no entries.
            		HashMap m = (HashMap)result.get(getId(slot, startPort));
                    if (m == null) {
                        for (int k = startPort + 1; k < 255; k++) {
                            m = (HashMap)result.get(getId(slot, k));
                            if (m != null) {
                                startPort = k + 1;
                                break;
                            }
                        }
                    } else {
                        startPort++;
                    }
                    if (m != null) {
                		masterPort.add(m.get("masterPort"));
                        // A missing memberPorts key throws NullPointerException, which is reported
                        // as a SwitchException. For example, "1,2,3," becomes "1,2,3".
                        String memberPortVal = m.get("memberPorts").toString().trim();
                        // strip a trailing comma
	                    if (memberPortVal != null && memberPortVal.endsWith(",")) {
	                        memberPortVal = memberPortVal.substring(0, memberPortVal.length() - 1);
	                    }						
                		memberPort.add(memberPortVal);
                		trunkGroup.add(new Integer(j));
                	}
                		
            	}

            	//details for this slot
                HashMap slotInfo = new HashMap ();
	            // This count can exceed the list lengths when a group was not found.
	            slotInfo.put("trunkGroupCount", new Integer (groups));
	            slotInfo.put("trunkGroup", trunkGroup);
	            slotInfo.put("masterPort", masterPort);
	            slotInfo.put("memberPorts", memberPort);
            	// Each slot's details sit under TRUNK_GROUP_<slot>, next to bladeCount and
            	// activeSlots.
            	trunkInfo.put(getId(slot), slotInfo);
            	
            }

            Debug.print ("TrunkInfo: \n" + trunkInfo);
            td.setTrunkInfo(trunkInfo);
            
            
        } catch (SwitchException se) {
            // The message is kept without logging. Other exceptions are logged with a stack trace
            // first.
            throw new SwitchException(se.getMessage());
        } catch (Exception  e) {
            Debug.print("TrunkInfo: getDoc failed: " + e.getMessage());
            Debug.printTrace(e);
            throw new SwitchException(e.getMessage());
        }

        return td;
    }

    private String getId(int slot) {
       	String id = "TRUNK_GROUP_" + slot;
       	return id;
    }

    private String getId(int slot, int group) {
       	String id = "TRUNK_GROUP_" + slot + "_" + group;
       	return id;
    }

    /**
     * Not supported; always throws.
     *
     * @param d  A Doc object containing data modified by user 
     *
     * @return Object never returns normally
     */
    public Object putDoc(Doc d) throws SwitchException {

        // Trunk data is read-only through this client.
        throw new SwitchException("TrunkInfo: Method not implemented");
    }

}
