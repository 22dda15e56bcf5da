/*
 * Fetches trunking data from the web tools GET page and reshapes it into a per-slot map that is
 * stored on a TrunkDoc. getDoc first scans the returned blocks, keeping each one by its BLOCK_ID
 * and recording in a BitSet which group numbers appear for each slot. It then walks those slots,
 * looks each block back up by a TRUNK_GROUP_<slot>_<group> key and gathers master and member ports
 * per slot. An error block ends the scan by throwing, and a msg block ends it by returning the doc
 * marked as having no trunk info.
 */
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

public class TrunkClient extends DocClient implements SwitchAdminConstantsIf {

    /**
     * Created lazily on the first getDoc and then reused, so each call fills and returns the same
     * TrunkDoc instance.
     */
    private TrunkDoc td;
    private TrunkDoc btd;
    
    /** HTML File used by Web Tools Server */
    private final String swHtml = "TrunkingInfo.html";
    private final String swKey = "TrunkInfo";
    
    /** Arguments used in the GET query. */
    private final String MSG = "msg";
    
    private HashMap trunkInfo;
    /**
     * Rebuilt on every getDoc call; it maps an Integer slot to a BitSet whose set bits are the
     * group numbers seen for that slot.
     */
    private HashMap slotToGroup;
    
    /**
    * Method queries the GET servlet on the web tools for
    * getting Trunking Information.  Returns the TrunkDoc object.
    *
    * @return Doc  TrunkDoc returned with the info.
    * @exception com.obroren.web.common.SwitchException
    */
    public Doc getDoc() throws SwitchException {
        HashMap result = null;
        Iterator sInfo = null;
        
        if (td == null) {
            td = (TrunkDoc) getDocInstance();
        }
        
        try {
            sInfo = doGet(swHtml);
            
            // result exists only if doGet returned at least one block, so a null or empty iterator
            // ends in the doGet failed exception below.
            if (sInfo != null && sInfo.hasNext())
                result = new HashMap();
            
            if (result == null)
                throw new SwitchException(swKey + ": doGet failed.");
            
            int trunkTotal = 0;
            slotToGroup = new HashMap();
            ArrayList activeSlots = new ArrayList();
            BitSet gfinder = new BitSet();
            
            while (sInfo.hasNext()) {
                HashMap temp = (HashMap)sInfo.next();
                
                // A post-style error response aborts the whole read: the doc is flagged as lacking
                // trunk info, and the server's code is appended in brackets to the exception
                // message.
                if(TrunkClient.this.hasPostResponse(temp)){
                    int cpResStatus = TrunkClient.this.getErrorCode(temp);
                    String cpMessage = TrunkClient.this.getErrorMessage(temp);
                    this.td.setHasTrunkInfo(false);
                    this.td.setMessage(cpMessage);
                    throw new SwitchException(cpMessage +
                                              "["+cpResStatus+"]");
                }
                
                Object tObj= temp.get(MSG);
                
                if (tObj != null) { //No trunk group info
                    td.setHasTrunkInfo(false);
                    td.setMessage((String)tObj);
                    return td;
                } else {
                    td.setHasTrunkInfo(true);
                    ArrayList argv = (ArrayList)temp.get("argv");
                    // argv index 1 is the slot and index 2 the group; gfinder remembers which
                    // slots already have a BitSet.
                    int slot = SwitchAdminUtil.getInt((String)argv.get(1));
                    int group = SwitchAdminUtil.getInt((String)argv.get(2));
                    
                    if(!gfinder.get(slot)){
                        gfinder.set(slot);
                        BitSet blist = new BitSet();
                        blist.set(group);
                        slotToGroup.put(new Integer(slot), blist);
                        activeSlots.add(new Integer(slot));
                    }else{
                        BitSet found = (BitSet)slotToGroup.get((new Integer(slot)));
                        found.set(group);
                    }
                }
                
                // Blocks are kept for the lookup pass, which only finds one if its BLOCK_ID has
                // the TRUNK_GROUP_<slot>_<group> form that getId builds.
                result.put(temp.get("BLOCK_ID"), temp);
            }

            // BitSet.length is one past the highest set bit, so bladeCount is the highest slot
            // number seen: slots 1 and 3 give length 4 and a count of 3, and no slots gives 0.
            int bladeCount = gfinder.length() == 0 ? 0 : gfinder.length()-1;
            Debug.print("Slot to Group Map: \n" + slotToGroup);
            if (activeSlots.size() > 0) {
                // Sorting the Integer objects gives ascending slot order, so slots seen as 3 then
                // 1 become [1, 3].
                Object[] arr = activeSlots.toArray();
                java.util.Arrays.sort(arr);
                
                activeSlots.clear();
                activeSlots.addAll(java.util.Arrays.asList(arr));
            }
            
            // Construct the trunk information HashMap
            trunkInfo = new HashMap();
            
            trunkInfo.put("bladeCount", new Integer(bladeCount));
            trunkInfo.put("activeSlots", activeSlots);
            ArrayList trunkGroup = null;
            ArrayList masterPort = null;
            ArrayList memberPorts = null;
            
            Iterator iter = slotToGroup.entrySet().iterator();
            
            while (iter != null && iter.hasNext()) {
                Map.Entry pair = (Map.Entry) iter.next();
                int tSlot = ((Integer)pair.getKey()).intValue();
                BitSet tmp = (BitSet)pair.getValue();
                
                // tCount is the highest group number for the slot. With groups {1, 3}, i runs
                // 1..3, i = 2 finds no block, and the slot ends with trunkGroup [1, 3] and a count
                // of 2; group 0 is never read.
                int tCount = tmp.length()-1;
                trunkGroup = new ArrayList();
                masterPort = new ArrayList();
                memberPorts = new ArrayList();
                
                HashMap slotInfo = null;
                
                // Groups are read as 1..tCount. A missing group number gives a null block and
                // is skipped.
                for (int i=1; i <= tCount; i++) {
                    slotInfo = (HashMap) result.get(getId(tSlot, i));
                    if (slotInfo == null) continue;
                    masterPort.add(slotInfo.get("masterPort"));
                    memberPorts.add(slotInfo.get("memberPorts"));
                    trunkGroup.add(new Integer(i));
                }
                
                HashMap tmpMap = new HashMap();
                tmpMap.put("trunkGroupCount", new Integer(trunkGroup.size()));
                tmpMap.put("trunkGroup", trunkGroup);
				tmpMap.put("masterPort", masterPort);
				tmpMap.put("memberPorts", memberPorts);
                // Stored under TRUNK_GROUP_<slot>, so the HashMap's iteration order over slots
                // does not change the result.
                trunkInfo.put(getId(tSlot), tmpMap);
            }
            Debug.print("TrunkInfo: \n" + trunkInfo);
            td.setTrunkInfo(trunkInfo);
            
            
        } catch (SwitchException se) {
            // Rethrown with only the message; other exceptions are logged with a stack trace
            // before being wrapped the same way.
            throw new SwitchException(se.getMessage());
        }catch (Exception e) {
            Debug.print(swKey + ": getDoc failed: " + e.getMessage());
            Debug.printTrace(e);
            throw new SwitchException(e.getMessage());
        }
        
        return td;
    }
    
    private String getId(int slot) {
        StringBuffer sb = new StringBuffer();
        sb.append("TRUNK_GROUP").append("_").append(slot);
        return sb.toString();
    }
    
    /**
     * Builds the per-group key, so slot 2 and group 5 give TRUNK_GROUP_2_5.
     */
    private String getId(int slot, int tgroup) {
        StringBuffer sb = new StringBuffer();
        sb.append(getId(slot)).append("_").append(tgroup);
        return sb.toString();
    }
    
    /**
     * Trunking is read-only here: every call throws.
     */
    public Object putDoc(Doc doc)
    throws SwitchException {
        throw new SwitchException(swKey + ": Method not implemented");
    }
}
