/*
 * Reads extended fabric settings from the switch page into an ExtendedFabricDoc, and writes back
 * only what changed on the selected blade. getDoc parses each reply block into a table keyed by
 * block id. It then builds, for every present blade, a map of parallel per-port lists (status,
 * distance, link init, speed, trunking, current and new weight), stored on the doc as its port
 * info. putDoc compares the edited doc against the backup doc for one blade. It emits SWITCH,
 * BLADE and PORT sections, ordering ports by how much their weight changes, and posts them with
 * doSet.
 */
package com.obroren.web.admin;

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
* ExtendedFabricClient handles the communication with the switch and has
* functionality implemented to get/put a doc to the switch.
*/
public class ExtendedFabricClient extends DocClient implements SwitchAdminConstantsIf {
    // Fields
    private ExtendedFabricDoc psd, bpsd;

    // Switch HTML file name
    private final String swHtml = "ExtendedFabric.html";
    private final String setKey="ExtendedFabric";
    private final String STATE = "state";
    private final String DISTANCE = "distance";
    private final String ISPRESENT="isPresent";
    private final String PORTCOUNT = "portCount";
    private final String EXTFABLICENSE = "extFabLicense";
    private final String VCXLTLINKINIT = "vcXltLinkInit";
    private final String SPEED="portSpeed";
    private final String EXTFM="extfm";
    private final String HEADER="SWITCH";
    private final String ISTRUNKED="isTrunked";


    /**
     * Rebuilt by every getDoc call; holds startBlade, bladeCount and one map per blade keyed
     * "BLADE_<slot>", and becomes the doc's port info.
     */
    private HashMap portMap;


    /**
    * Retrieve message content using doGet and does some parsing
    * on received data and stores it in the doc.
    * @return Doc object
    * @throws SwitchException
    */
    public Doc getDoc() throws SwitchException {
        HashMap cmd = null;
        int sBlade = -1;

        if (psd == null)
            psd = (ExtendedFabricDoc) getDocInstance();

        try {
            // The cmd table is created only when the reply has at least one block, so an empty
            // reply ends in the "doGet Failed" exception below.
            Iterator k = doGet(swHtml);
            if (k.hasNext()) {
                cmd = new HashMap();
            }
            if (cmd == null) {
                throw new SwitchException("ExtendedFabricClient: doGet Failed.");
            }

            int portCount = 0;
            portMap = new HashMap();
            BitSet slots = new BitSet();

            while (k.hasNext()) {
                HashMap blockMap = (HashMap) k.next();

                // A block carrying a post response is a switch-side error; its message and code
                // are rethrown, and the catch below rewraps them as a SwitchException.
                if(hasPostResponse(blockMap)) {
                    int pkgErr = getErrorCode(blockMap);
                    String errMsg = getErrorMessage(blockMap);
                    throw new SwitchException(errMsg + "["+pkgErr+"]");

                }

                // Get to the right value.
                ArrayList s = (ArrayList) blockMap.get("argv");
                // The first argv entry names the block type; for BLADE blocks the second entry is
                // the slot number.
                String block = (String) s.get(0);

                // Count ports and collect the slots of the blades.
                if (block.equalsIgnoreCase("PORT")) {
                    portCount++;
                } else if (block.equalsIgnoreCase("BLADE")) {
                    Object slot = s.get(1);
                    if (slot != null) {
                        slots.set(SwitchAdminUtil.getInt((String) slot));
                    }
                }

                // Blocks are indexed by BLOCK_ID so later steps can fetch "SWITCH", "BLADE_n" and
                // "PORT_n_m" directly; a repeated id keeps only the last block.
                cmd.put(blockMap.get("BLOCK_ID"),blockMap);

            }

            // BitSet.length() is the highest set bit plus one, so this is the highest slot number
            // rather than a count. For example, slots {1, 2, 4} give length 5 and numOfBlade 4.
            int numOfBlade = slots.length() - 1;
            Debug.print("Total Slots: " + numOfBlade);
            Debug.print("Total Ports: " + portCount);
            //
            // Set up some common info for later.
            //
            for (int j = 0; j < slots.length(); j++) {
                // The lowest set slot becomes the start blade; with no blades sBlade stays -1.
                if (slots.get(j)) {
                    sBlade = j;
                    break;
                }
            }
            Debug.print("StartBlade: " + sBlade );

            portMap.put("startBlade", new Integer(sBlade));
            portMap.put("bladeCount", new Integer(numOfBlade));

            HashMap switchBlock = (HashMap) cmd.get(HEADER);
            String firstLongDist = "";
            // Only "0" or "1" changes the doc's mode; any other value leaves the previous setting,
            // and a missing SWITCH block fails here with a null pointer that the catch turns into
            // a SwitchException.
            String efMode = (String) switchBlock.get(EXTFM);
                if(efMode.equals("0")){
                    psd.setExtMode(false);
                }
                else if(efMode.equals("1")){
                    psd.setExtMode(true);
                }
            Debug.print("efmode= "+efMode);

            //
            // Build port Info for each blade.
            // Create the lists for the port info
            //
            for (int i = sBlade; i <= numOfBlade; i++) {

                HashMap bladeMap = new HashMap();
                // portCount is only the initial capacity (the total across all blades); every list
                // starts empty and is filled per port below.
                bladeMap.put("portStatus", new ArrayList(portCount));
                bladeMap.put("portDistance", new ArrayList(portCount));
                bladeMap.put("vcXltLinkInit", new ArrayList( portCount));
                bladeMap.put("portSpeed", new ArrayList( portCount));
                bladeMap.put("isTrunked", new ArrayList(portCount));
                bladeMap.put("currentWeight", new ArrayList(portCount));
                bladeMap.put("newWeight", new ArrayList(portCount));


                // Slots between start and end that sent no BLADE block get no entry in portMap,
                // and the fill loop skips them.
                HashMap currKey = (HashMap) cmd.get(getId(i));
                if(currKey!=null){
                    String isPresent = (String)currKey.get(ISPRESENT);
                    bladeMap.put(ISPRESENT,isPresent);
                    if(isPresent.equals("0")){
                        // An absent blade is given zero ports, so the fill loop adds nothing to
                        // its lists.
                        bladeMap.put(PORTCOUNT,Integer.valueOf("0"));
                    }
                    else
                        bladeMap.put(PORTCOUNT,Integer.valueOf((String)currKey.get(PORTCOUNT)));

                    Debug.print("blade isPrenent = " + isPresent);
                    String fabLicense = (String)currKey.get(EXTFABLICENSE);
                    // This attribute is rewritten for each blade found, so the last blade in slot
                    // order decides its final value.
                    if(fabLicense!=null&&fabLicense.equals("1")){
                        getContext().setAttribute(EXTFABLICENSE,Boolean.TRUE);
                    }
                    else
                        getContext().setAttribute(EXTFABLICENSE,Boolean.FALSE);

                    portMap.put(getId(i),bladeMap);
                    Debug.print("blade portMap = " + portMap);
               }



            }

            //
            // Fill in the data.
            //
            String distance = "";
            String state = "";
            String vcXltLinkInit = "";
            String portSpeed = "";
            String isTrunked = "";

            for (int i = sBlade; i <= numOfBlade; i++) {
                HashMap blade = (HashMap) portMap.get(getId(i));
                if(blade!=null){
	                Integer portCt = (Integer)blade.get("portCount");
	                for (int j=0; j < portCt.intValue(); j++) {
	                    HashMap p = (HashMap) cmd.get(getId(i, j));
	                    // A missing PORT block is skipped without a placeholder, so list positions
	                    // match port numbers only when every port of the blade was reported.
	                    if(p!=null){
	                    	state = (String)p.get(STATE);
	                    	distance = (String)p.get(DISTANCE);
	                    	vcXltLinkInit = (String)p.get(VCXLTLINKINIT);
	                    	portSpeed = (String)p.get(SPEED);
	                    	isTrunked = (String)p.get(ISTRUNKED);

	                    	ArrayList portStatus = (ArrayList) blade.get("portStatus");
	                    	ArrayList portDistance = (ArrayList) blade.get("portDistance");
	                    	ArrayList vcXlt = (ArrayList) blade.get("vcXltLinkInit");
	                    	ArrayList portSpeedA = (ArrayList) blade.get("portSpeed");
	                    	ArrayList isTrunkedA = (ArrayList) blade.get("isTrunked");
	                    	ArrayList currentWeight = (ArrayList) blade.get("currentWeight");
	                    	ArrayList newWeight = (ArrayList) blade.get("newWeight");

	                        portStatus.add((state.equals("1")) ? Boolean.TRUE : Boolean.FALSE);
	                        vcXlt.add((vcXltLinkInit.equals("1")) ? Boolean.TRUE : Boolean.FALSE);
	                        isTrunkedA.add((isTrunked.equals("1")) ? Boolean.TRUE : Boolean.FALSE);
	                        // A distance of -1 is stored as level 0.
	                        if (distance.equals("-1")) {
	                            portDistance.add(Integer.valueOf("0"));
	                        } else {
	                            portDistance.add(Integer.valueOf(distance));
	                        }
	                        Debug.print("GetDoc port " + j + "   " + "distance = " + distance);

	                        int speedVal = Integer.valueOf(portSpeed).intValue();
	                        portSpeedA.add(new Integer(speedVal));

	                        // Now get weights for current and new.
	                        if (speedVal <= 0) {
	                            // Use default speed.
	                            //
	                            speedVal = 2; // Auto
	                        } else {
	                            // Maps the switch speed onto the weight matrix columns (1G, 2G,
	                            // AUTO): 1 becomes 0 and 2 becomes 1, while 0 or less uses column
	                            // 2. For example, speed "2" at distance "2" reads row L2, column
	                            // 1, giving weight 7.
	                            speedVal -= 1;
	                        }

	                        int localDist = Integer.valueOf(distance).intValue();
	                        if (localDist < 0) {
	                            localDist = 0;
	                        }
	                        // getWeight returns 0 when the level or speed index falls outside the
	                        // matrix.
	                        int weight = ExtendedFabricDoc.getWeight(localDist,speedVal);
	                        currentWeight.add(new Integer(weight));
	                        // Current and new weights start equal; putDoc later works from the
	                        // difference between them.
	                        newWeight.add(new Integer(weight));
	                    }
	                }
                }
            }

            Debug.print("PortMap:\n" + portMap);
           psd.setPortInfo(portMap);

        } catch (Exception e) {
            Debug.print("ExtendedFabricClient doGet failed:" + e.getMessage());
            Debug.printTrace(e);
            // Every failure, including casts and number parsing, leaves as a SwitchException
            // carrying only the message.
            throw new SwitchException(e.getMessage());
        }
        return(psd);
    }

    /**
    * Retrieve block id of a blade.
    *
    * @param slot
    * @return String
    */
    private String getId(int slot) {
        return("BLADE_" + slot);
    }

    /**
    * Retrieve block id.
    *
    * @param slot
    * @param port
    * @return String
    */
    private String getId(int slot, int port) {
        return("PORT_" + slot + "_" + port);
    }

    /**
    * putDoc posts data to the switch.
    * @param doc
    * @throws SwitchException
    * @return Object
    */
    public Object putDoc(Doc doc) throws SwitchException {
        HashMap cmd = null;
        HashMap mapR1 = null;
        HashMap stMap = null;
        int ntl = -1;
        int numPort = 0;
        HashMap upMap = null;
        String probUnit = null;
        StringBuffer val = null;
        // The incoming doc replaces psd; the backup doc supplies the values the switch last
        // reported.
        psd = (ExtendedFabricDoc) doc;
        bpsd = (ExtendedFabricDoc) getBackupDoc();
        if (psd == null || bpsd == null) {
            throw new SwitchException("ExtendedFabricClient: Doc objects are null");
        }

        try {
            val = new StringBuffer();
            //
            // Collect the changed items of the selected blade.
            //
            int sBlade = psd.getSelectedBlade();
            Debug.print("Selected Blade: " + sBlade);
            // Only the selected blade is written, so a negative selection means there is nothing
            // to post.
            if (sBlade < 0) {
                throw new SwitchException("No Active Slot to Change.");
            }

            HashMap bm = (HashMap) psd.getPortInfo().get(getId(sBlade));
            HashMap obm = (HashMap) bpsd.getPortInfo().get(getId(sBlade));

            int localPr = ((Integer) bm.get(PORTCOUNT)).intValue();
            Debug.print("PortCount : "+localPr);

            ArrayList portStatus = (ArrayList) bm.get("portStatus");
            ArrayList portDistance = (ArrayList) bm.get("portDistance");
            ArrayList vcXltLinkInit = (ArrayList) bm.get("vcXltLinkInit");

            ArrayList backupPortStatus = (ArrayList) obm.get("portStatus");
            ArrayList backupPortDistance = (ArrayList) obm.get("portDistance");
            ArrayList backupVcXltLinkInit = (ArrayList) obm.get("vcXltLinkInit");


        	// The SWITCH section is emitted only when the mode differs from the backup.
        	if(psd.getExtMode()!=bpsd.getExtMode()){
        		int mode = psd.getExtMode()?1:0;
		    	val.append("--BEGIN SWITCH \n");
		   		val.append(EXTFM+"="+mode+"\n");
		   		val.append("--END SWITCH \n");
            }

        	// List equality compares element by element, so the BLADE and PORT sections appear
        	// only if some status, distance or link-init value changed.
        	if(!portStatus.equals(backupPortStatus)||
        			!portDistance.equals(backupPortDistance)||
        			!vcXltLinkInit.equals(backupVcXltLinkInit)){

        		val.append("--BEGIN BLADE " + sBlade + "\n");
        		// The blade header with its port count goes before any PORT section of that blade.
        		val.append("portCount="+localPr+"\n");
        	    val.append("--END BLADE " + sBlade + "\n");

	            // Compute the weight change of each port.
	            ArrayList currentWeight = (ArrayList) bm.get(
	                    "currentWeight");
	            ArrayList newWeight = (ArrayList) bm.get(
	                    "newWeight");
	            Vector vw = new Vector();
	            for (int i = 0; i < localPr; i++) {
	                int oldw = ((Integer) currentWeight.get(i)).intValue();
	                int neww = ((Integer) newWeight.get(i)).intValue();
	                int chgw = oldw - neww;
	                // Stores newWeight minus oldWeight as the sort key, so ports whose weight
	                // drops the most are written first. For example, a port going from 7 to 0 gets
	                // key -7 and precedes one going from 0 to 6 with key 6.
	                vw.add(new EFSortableItem(i, chgw * -1));
	                // Current weight is set to the new weight, so the edited doc's baseline now
	                // matches what is being posted.
	                currentWeight.set(i, new Integer(neww));
	            }

	            // Collections.sort is stable, so ports with equal weight change keep their
	            // port-number order.
	            Collections.sort(vw);
	            // Now write them out in ascending order of weight change.
	            //
	            StringBuffer hjg = new StringBuffer();
	            for (int i = 0; i < localPr; i++) {
	                int portN = ((EFSortableItem) vw.elementAt(i)).getPortNumber();

		                // Each field is written only when it differs from the backup; booleans are
		                // sent as 1 or 0.
		                if(!portStatus.get(portN).equals(backupPortStatus.get(portN))) {
		                    boolean b1 = (((Boolean) portStatus.get(portN)).booleanValue());
		                    hjg.append(STATE+"=" + ((b1) ? "1" : "0") + "\n");
		                }

		                if(!portDistance.get(portN).equals(backupPortDistance.get(portN))){
		                    Debug.print("putDoc port "+portN+"   ");
		                    hjg.append(DISTANCE+"=" + portDistance.get(portN) + "\n");
		                }

		                if(!vcXltLinkInit.get(portN).equals(backupVcXltLinkInit.get(portN))){

		                    boolean b2 = false;

		                    b2 = (((Boolean) vcXltLinkInit.get(portN)).booleanValue());
		                    hjg.append(VCXLTLINKINIT+"=" + ((b2) ? "1" : "0") + "\n");

		                }



	                // A PORT section is written only for ports with at least one change; the
	                // buffer is then cleared for the next port.
	                if (hjg.length() > 0) {

		                val.append("--BEGIN PORT " + sBlade + " " + portN + "\n");
		                val.append(hjg);
		                val.append("--END PORT " + sBlade + " " + portN + "\n");
		                hjg.delete(0, hjg.length());
		            }
	            }
        	}

            //
            // Start throwing stuff out to the switch.
            //
           Debug.print("Changed data: \n" + val.toString() + "\n");

            // Do post.
            for(Iterator k = doSet(setKey, val.toString(), swHtml); (k != null) && k.hasNext(); ) {
               // Only the last map returned by doSet is kept as the result; it stays null if the
               // iterator is null or empty.
               mapR1 = (HashMap) k.next();
            }

        } catch (Exception e) {
            Debug.print("ExtendedFabricClient doPut failed:" + e.getMessage());
            Debug.printTrace(e);
            throw new SwitchException(e.getMessage());
        }
        return (mapR1);
    }


    // INNER CLASS

    private class EFSortableItem implements Comparable {
        /**
         * port is the port number within the selected blade; netWeight is the sort key computed in
         * putDoc.
         */
        int port, netWeight;

        public EFSortableItem(int port, int netWeight) {
            this.port = port;
            this.netWeight = netWeight;
        }

        public int getNetWeight() {
            return this.netWeight;
        }

        public int getPortNumber() {
            return this.port;
        }

        public int compareTo (Object o) {

            EFSortableItem xro = (EFSortableItem) o;
            // Orders items by netWeight ascending, using Integer.compareTo.
            return(intCompare(new Integer(this.netWeight), new Integer(xro.getNetWeight())));

        }

        private int intCompare(Integer i, Integer j) {
            return(i.compareTo(j));
        }
    }

}
