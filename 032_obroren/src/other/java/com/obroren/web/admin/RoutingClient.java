/*
 * Reads a switch's routing settings from the "RoutingConfig.html" page and writes edits back to
 * it. getDoc turns the page's blocks into a nested map stored in a RoutingDoc: switch-wide DLS,
 * IOD and static-route-support flags, plus one entry per blade holding its port count, state,
 * unicast routes, static routes and per-port link costs. putDoc compares an edited RoutingDoc with
 * the backup doc from the base client, for the one selected blade and table. It turns the
 * differences into "--BEGIN/--END" sections and sends them with doSet. putDoc reads the map layout
 * that getDoc builds, so both must agree on the keys "staticRoute", "linkCost", "portCount", "iod"
 * and "dls".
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

/**
 * This class defines switch routing client class.
 */
public class RoutingClient extends DocClient implements SwitchAdminConstantsIf {
    /**
     * rd is the doc that getDoc fills and returns; putDoc replaces it with the doc passed in. brd
     * holds the backup doc used as the baseline for the diff.
     */
    private RoutingDoc rd, brd;
    /**
     * The same page name is used for reading in getDoc and as the target of doSet in putDoc.
     */
    private final String swHtml = "RoutingConfig.html";
    private final String setKey = "RoutingConfig";
    private final String DLS = "DLS";
    private final String IOD = "IOD";
    private final String LINKCOST = "linkCost";
    private final String DESTDOMAIN = "destDomain";
    private final String OUTPORT = "outPort";
    private final String METRIC = "metric";
    private final String HOPS = "hops";
    private final String FLAGS = "flags";
    private final String NEXTDOMAIN = "nextDom";
    private final String NEXTPORT = "nextPort";
    private final String STATICDESTDOMAIN = "staticDestDomain";
    private final String STATICOUTPORT = "staticOutPort";
    private final String CONFIGDESTDOMAIN = "configDestDomain";
    private final String CONFIGOUTPORT = "configOutPort";
    private final String REMOVEDESTDOMAIN = "removeDestDomain";
    private final String PORTCOUNT = "portCount";
    private final String ISPRESENT = "isPresent";
    private final String BLBLADESTATE = "blBladeState";
    private final String HEADER = "SWITCH";
    private final String STATICROUTESUPPORT = "isStaticRouteSupported";
    /**
     * Rebuilt on every getDoc call. It holds the keys "startBlade", "bladeCount", "iod", "dls" and
     * "isStaticRouteSupported", plus one "BLADE_n" map per blade block found.
     */
    private HashMap portMap;

    /**
     * Works in two passes over the fetched blocks. The first indexes every block by BLOCK_ID and
     * notes which blade slots exist. The second walks each known blade's ports and parses their
     * route and link-cost strings into route lists. Any failure is logged and rethrown as a
     * SwitchException carrying the original message.
     */
    public Doc getDoc() throws SwitchException {
        HashMap map = null, objMap;
        Iterator itr;
        int blCount = -1, startBlade = -1;
        String slotCount;
        // The doc instance is created once and reused, so later calls overwrite its port info
        // rather than making a new doc.
        if (rd == null) {
            rd = (RoutingDoc)getDocInstance();
        }
        try {
            itr = doGet(swHtml);
            // An empty response leaves map null and leads to the throw below. Because that throw
            // sits inside the try, it is caught and rethrown with the same message.
            if (itr.hasNext()) {
                map = new HashMap();
            }
            if (map == null) {
                throw new SwitchException("RoutingClient: doGet Failed.");
            }
            String serverVal[], strPr;
            BitSet slotStat;
            HashMap objMap1;
            ArrayList argv;
            int index = 0, port = 0;
            slotStat = new BitSet();
            portMap = new HashMap();
            // argv element 0 names the block kind. Only PORT blocks are counted, and only BLADE
            // blocks add to the slot set, but every block is stored by BLOCK_ID.
            while (itr.hasNext()) {
                objMap = (HashMap)itr.next();
                argv = (ArrayList)objMap.get("argv");
                strPr = (String)argv.get(0);
                if (strPr.equalsIgnoreCase("PORT")) {
                    port++;
                } else if (strPr.equalsIgnoreCase("BLADE")) {
                    slotCount = (String)argv.get(1);
                    if (slotCount != null) {
                        // argv element 1 is the blade's slot number, recorded as a bit so that the
                        // lowest and highest slots can be found afterwards.
                        slotStat.set(SwitchAdminUtil.getInt(slotCount));
                    }
                }
                map.put(objMap.get("BLOCK_ID"), objMap);
            }
            // BitSet.length() is the highest set bit plus one, so blCount is the highest slot
            // number. For example, slots 1 and 4 give a length of 5 and a blCount of 4. Unfilled
            // slots in between are still visited by the blade loops.
            blCount = slotStat.length() - 1;
            
            Debug.print("Total Slots: " + (slotStat.length() - 1));
            Debug.print("Total Ports: " + port);
            
            // startBlade becomes the lowest set slot. With no BLADE blocks it stays -1, and
            // blCount is also -1.
            for (int i = 0; i < slotStat.length(); i++) {
                if(slotStat.get(i)) {
                    startBlade = i;
                    break;
                }
            }
            Debug.print("StartBlade: " + startBlade);
            portMap.put("startBlade", new Integer(startBlade));
            portMap.put("bladeCount", new Integer(blCount));
            // The "SWITCH" block must be present. Without it, iodMap is null and the reads below
            // throw, which the catch turns into a SwitchException.
            HashMap iodMap = (HashMap)map.get(HEADER);
            serverVal = new String[3];
            serverVal[0] = serverVal[1] = serverVal[2] = "";
            serverVal[0] = (String)iodMap.get(DLS);
            serverVal[1] = (String)iodMap.get(IOD);
            // isStaticRouteSupported=0 marks static routes as unsupported; any other value counts as supported
            serverVal[2] = (String) iodMap.get(STATICROUTESUPPORT);            
            Debug.print("srs="+serverVal[2]);
            BitSet dlsBS = new BitSet(1);
            // Only the exact string "1" sets bit 0. Any other value leaves the BitSet empty, and
            // putDoc reads an empty set as "0".
            if (serverVal[0].equals("1")) {
                dlsBS.set(0);
            }
            BitSet iodBS = new BitSet(1);
            if (serverVal[1].equals("1")) {
                iodBS.set(0);
            }
            BitSet srsBS = new BitSet(1);
            // The support flag is encoded by which bit is set: bit 0 when the value is "0", bit 1
            // for any other value. Callers must test a specific bit rather than just emptiness.
            if ((serverVal[2]).equals("0")) {
            	srsBS.set(0); 
            }
            else  srsBS.set(1); //Default
            Debug.print("srsb="+srsBS);
            portMap.put("iod", iodBS);
            portMap.put("dls", dlsBS);
            portMap.put("isStaticRouteSupported", srsBS);
            ArrayList temp;
            // First pass over the slot range: every blade gets empty unicast and static route
            // lists and a link-cost list. The list's capacity is the switch-wide port count, but
            // it starts with no elements.
            for (int i = startBlade; i <= blCount; i++) {
                objMap1 =  new HashMap();
                //Initialize the ArrayList and RoutList
                objMap1.put("unicastRoute", new RoutingDoc.RouteList());
                objMap1.put("staticRoute", new RoutingDoc.RouteList());
                objMap1.put("linkCost", new ArrayList(port));
                objMap = (HashMap)map.get(getId(i));
                // Slots with no BLADE block are left out of portMap, so later lookups of "BLADE_n"
                // for them return null.
                if (objMap !=  null) {
                    strPr = (String)objMap.get(ISPRESENT);
                    objMap1.put(ISPRESENT, strPr);
                    // A blade marked not present gets a port count of 0 and the state "VACANT".
                    // The port loop below then reads no PORT blocks for it.
                    if (strPr.equals("0")) {
                    	objMap1.put(PORTCOUNT, Integer.valueOf("0"));
                    	objMap1.put(BLBLADESTATE, "VACANT");
                    } else {
                        objMap1.put(PORTCOUNT, Integer.valueOf((String)objMap.get(PORTCOUNT)));
                        objMap1.put(BLBLADESTATE, objMap.get(BLBLADESTATE));
                    }
                    
                    portMap.put(getId(i), objMap1);
                }
            }
            String Instr, outstr, metricStr, hopStr, flagsStr;
            String nextDomStr, nextPrtStr;
            ArrayList at1, at2, at3, at4, at5, at6, at7;
            int j, dd, op, mt, hp, nd, np;
            String temp6;
            RoutingDoc.RouteList al;
            HashMap hm;
            // Second pass: for each blade in portMap, look up "PORT_blade_port" for ports 0 to
            // portCount-1 and parse its fields.
            for (int i = startBlade; i <= blCount; i++) {
                hm = (HashMap)portMap.get(getId(i));
                if (hm !=  null) {
                    Integer pt = (Integer)hm.get(PORTCOUNT);
                    for (j = 0; j < pt.intValue(); j++) {
                        objMap = (HashMap)map.get(getId(i, j));
                        if (objMap !=  null) {
                            // Unicast Routing
                            for (index = 0; index < 1; index++) {
                                if (((String)objMap.get(DESTDOMAIN)).equals("-")) {
                                    break;
                                }
                                Instr = (String)objMap.get(DESTDOMAIN);
                                outstr = (String)objMap.get(OUTPORT);
                                metricStr = (String)objMap.get(METRIC);
                                hopStr = (String)objMap.get(HOPS);
                                flagsStr = (String)objMap.get(FLAGS);
                                nextDomStr = (String)objMap.get(NEXTDOMAIN);
                                nextPrtStr = (String)objMap.get(NEXTPORT);
                                // Each field is a comma-separated list, and the seven lists are
                                // read in parallel by index. The destination list sets how many
                                // routes are built, so the other lists need at least as many
                                // entries.
                                at1 = SwitchAdminUtil.toArrayList(Instr,
                                                                   ",");
                                at2 = SwitchAdminUtil.toArrayList(outstr,
                                                                   ",");
                                at3 = SwitchAdminUtil.toArrayList(metricStr,
                                                                   ",");
                                at4 = SwitchAdminUtil.toArrayList(hopStr,
                                                                   ",");
                                at5 = SwitchAdminUtil.toArrayList(flagsStr,
                                                                   ",");
                                at6 = SwitchAdminUtil.toArrayList(nextDomStr,
                                                                   ",");
                                at7 = SwitchAdminUtil.toArrayList(nextPrtStr,
                                                                   ",");
                                al = (RoutingDoc.RouteList)hm.get("unicastRoute");
                                // Add the parsed routes to the blade's
                                // unicast route list
                                int k;
                                // For example, destDomain "5,7" with outPort "2,3" gives two
                                // routes from this port: 5 via 2 and 7 via 3, each carrying its
                                // own metric, hops, flags, next domain and next port.
                                for (k = 0; k < at1.size(); k++) {
                                    dd = Integer.parseInt((String)at1.get(k));
                                    op = Integer.parseInt((String)at2.get(k));
                                    mt = Integer.parseInt((String)at3.get(k));
                                    hp = Integer.parseInt((String)at4.get(k));
                                    flagsStr = (String)at5.get(k);
                                    nd = Integer.parseInt((String)at6.get(k));
                                    np = Integer.parseInt((String)at7.get(k));
        
                                    // The port number j is stored as the route's in-port; putDoc
                                    // later groups static routes by this value.
                                    al.add(new RoutingDoc.UnicastRoute(j, dd, op, mt,
                                                                                        hp,
                                                                                        flagsStr, nd,
                                                                                        np));
                                }
                            }
                            // Static Routing
                            for (index = 0; index < 1; index++) {
                                if (((String)objMap.get(STATICDESTDOMAIN)).equals("-")) {
                                    break;
                                }
                                Instr =(String)objMap.get(STATICDESTDOMAIN);
                                outstr = (String)objMap.get(STATICOUTPORT);
                                at1 = SwitchAdminUtil.toArrayList(Instr, ",");
                                at2 = SwitchAdminUtil.toArrayList(outstr,
                                                                   ",");
                                al = (RoutingDoc.RouteList)hm.get("staticRoute");
                                // Add the parsed routes to the blade's
                                // static route list
                                int k;
                                for (k = 0; k < at1.size(); k++) {
                                    dd = Integer.parseInt((String)at1.get(k));
                                    op = Integer.parseInt((String)at2.get(k));
                                    al.add(new RoutingDoc.StaticRoute (j, dd, op));
                                }
                            }
                            
                            // Link cost
                            temp6 = (String)objMap.get(LINKCOST);
                            temp = (ArrayList)hm.get(LINKCOST);
                            temp.add(temp6);
                        }
                    }
                    RoutingDoc.RouteList al1 = 
                        (RoutingDoc.RouteList)hm.get("staticRoute");
                    // Static routes are sorted so that lists from different fetches can be
                    // compared in a stable order.
                    Collections.sort(al1);
                }
            }
            Debug.print("PortMap:" + "\n" + portMap);
            
            // The whole nested map becomes the doc's port info; putDoc reads it back through
            // getPortInfo.
            rd.setPortInfo(portMap);
        } catch (Exception ex) {
            Debug.print("RoutingClient doGet failed:" + ex.getMessage());
            Debug.printTrace(ex);
            throw new SwitchException(ex.getMessage());
        }
        
        return (rd);
    }
    
    //Helper function to build the block id of a blade
    private String getId(int i) {
        // For example, slot 3 gives "BLADE_3", which matches the BLOCK_ID of that blade's block.
        return new StringBuffer().append("BLADE_").append(i).toString();
    }
    
    //Helper function to build the port id from blade id and port number
    private String getId(int slot, int portNum) {
        // For example, slot 3 port 5 gives "PORT_3_5".
        return new StringBuffer().append("PORT_").append(slot).
        append("_").append(portNum).toString();
    }
    
    /**
     * Diffs the edited doc against the backup doc for the selected blade. It always emits a SWITCH
     * section when IOD or DLS changed. It then emits port sections only for table 2 (static
     * routes) or table 3 (link costs). It returns the last map in the doSet response, or null if
     * there was none.
     */
    public Object putDoc(Doc doc) throws SwitchException {
        HashMap map = null;
        Iterator itr;
        RoutingDoc.RouteList routeList, routeList1;
        ArrayList temp, temp1;
        ArrayList destDomList = null, outPortList = null, delDomList = null;
        BitSet iod, iod1, dls, dls1;
        Integer port;
        HashMap hm, hm1;
        
        rd = (RoutingDoc)doc;
        // The backup doc is the baseline, so only values that differ from it are sent.
        brd = (RoutingDoc) getBackupDoc();
        if ((rd !=  null) && (brd !=  null)) {
            try {
                // Building the StringBuffer for Switch Parameter
                int currTableID, currBladeID;
                StringBuffer modBuff = new StringBuffer();
                
                currBladeID = rd.getSelectedBlade();
                currTableID = rd.getSelectedTable();
                
                Debug.print("Selected Table: " + currTableID);
                Debug.print("Selected Blade: " + currBladeID);
                // A negative blade index means no blade was selected. The rest of the method needs
                // a "BLADE_n" entry in both docs.
                if (currBladeID < 0) {
                    throw new SwitchException("No Active Slot to Change.");
                }
                hm = ((HashMap)rd.getPortInfo().get(getId(currBladeID)));
                hm1 = ((HashMap)brd.getPortInfo().get(getId(currBladeID)));
                port = (Integer)hm.get(PORTCOUNT);
                Debug.print("PortCount : " + port);
                routeList = 
                        (RoutingDoc.RouteList)hm.get("staticRoute");
                temp = (ArrayList)hm.get(LINKCOST);
                iod = (BitSet)rd.getPortInfo().get("iod");
                dls = (BitSet)rd.getPortInfo().get("dls");
                routeList1 = 
                        (RoutingDoc.RouteList)hm1.get("staticRoute");
                temp1 = (ArrayList)hm1.get(LINKCOST);
                iod1 = (BitSet)brd.getPortInfo().get("iod");
                dls1 = (BitSet)brd.getPortInfo().get("dls");
                
                // The SWITCH section appears only when at least one of the two flags differs, and
                // it lists only the flags that changed.
                if ((!iod.equals(iod1)) || (!dls.equals(dls1))) {
                    modBuff.append("--BEGIN SWITCH"+"\n");
                    if (!iod.equals(iod1)) {
                        modBuff.append(
                                       new StringBuffer().append(IOD).append("=").append(iod.length() > 0 ? "1" : "0").
                                       append("\n").toString());
                    }
                    if (!dls.equals(dls1)) {
                        modBuff.append(
                                       new StringBuffer().append(DLS).append("=").append(dls.length() > 0 ? "1" : "0").
                                       append("\n").toString());
                    }
                    modBuff.append("--END SWITCH"+"\n");
                }
                
                // The three lists are indexed by port number and hold comma-joined values per
                // port: destinations to add, their out-ports, and destinations to remove.
                if ((currTableID == 2) && (!routeList.equals(routeList1))) {
                    destDomList = new ArrayList(port.intValue());
                    outPortList = new ArrayList(port.intValue());
                    delDomList = new ArrayList(port.intValue());
                    int j;
                    // The lists start filled with nulls because set() on an empty ArrayList would
                    // throw; capacity alone creates no slots. This requires every route's in-port
                    // to be below the blade's port count.
                    for (int i = 0; i < port.intValue(); i++) {
                        destDomList.add(i, null);
                        outPortList.add(i, null);
                        delDomList.add(i, null);
                    }
                    StringBuffer strBuff, strBuff1;
                    // Routes in the edited list with no equal route in the backup are treated as
                    // additions.
                    for (int i = 0; i < routeList.size(); i++) {
                        RoutingDoc.StaticRoute srt = (RoutingDoc.StaticRoute)routeList.get(i);
                        j = routeList1.indexOf(srt);
                        if (j == -1) {
                            strBuff = (StringBuffer)destDomList.get(srt.getInPort());
                            strBuff1 = (StringBuffer)outPortList.get(srt.getInPort());
                            // The first addition for a port creates both buffers; later additions
                            // prepend a comma, keeping the destination and out-port lists aligned
                            // by index.
                            if (strBuff == null) {
                                strBuff = new StringBuffer();
                                strBuff1 = new StringBuffer();
                                destDomList.set(srt.getInPort(), strBuff);
                                outPortList.set(srt.getInPort(), strBuff1);
                            } else {
                                strBuff.append(",");
                                strBuff1.append(",");
                            }
                            strBuff.append(new StringBuffer().append(srt.getDestDomain()));
                            strBuff1.append(new StringBuffer().append(srt.getOutPort()));
                        }
                    }
                    // Backup routes are matched against the edited list by key rather than by full
                    // equality, so a route whose key still exists is not removed even if other
                    // fields changed.
                    for (int i = 0; i < routeList1.size(); i++) {
                        RoutingDoc.StaticRoute srt = (RoutingDoc.StaticRoute)routeList1.get(i);
                        j = routeList.indexOfByKey(srt);
                        if (j == -1) {
                            strBuff = (StringBuffer)delDomList.get(srt.getInPort());
                            if (strBuff == null) {
                                strBuff = new StringBuffer();
                                delDomList.set(srt.getInPort(), strBuff);
                            } else {
                                strBuff.append(",");
                            }
                            strBuff.append(new StringBuffer().append(srt.getDestDomain()));
                        }
                    }
                    StringBuffer sbuffer = new StringBuffer();
                    // For example, if port 1 gains the route "5 via 3" and loses destination 7,
                    // its section reads configDestDomain=5, configOutPort=3 and removeDestDomain=7
                    // between "--BEGIN PORT blade 1" and "--END PORT blade 1". Ports with no
                    // changes produce no section.
                    for (int i = 0; i < port.intValue(); i++) {
                        if (destDomList.get(i) != null) {
                            sbuffer.append(new StringBuffer().append(CONFIGDESTDOMAIN).append("=").
                                       append(destDomList.get(i)).append("\n").toString());
                        }
                        if (outPortList.get(i) != null) {
                            sbuffer.append(new StringBuffer().append(CONFIGOUTPORT).append("=").append(outPortList.get(i)).
                                       append("\n").toString());
                        }
                        if (delDomList.get(i) != null) {
                            sbuffer.append(new StringBuffer().append(REMOVEDESTDOMAIN).append("=").
                                       append(delDomList.get(i)).append("\n").toString());
                        }
                        if (sbuffer.length() > 0) {
                            modBuff.append(
                                           new StringBuffer().append("--BEGIN PORT ").append(currBladeID)
                                        .append(" ")
                                           .append(i).append("\n").
                                           toString());
                            modBuff.append(sbuffer);
                            modBuff.append(
                                           new StringBuffer().append("--END PORT ").append(currBladeID)
                                        .append(" ")
                                           .append(i).append("\n").
                                           toString());
                            // The buffer is cleared after each port so that one port's lines never
                            // carry into the next port's section.
                            sbuffer.delete(0, sbuffer.length());
                        }
                    }
                } else if ((currTableID == 3) && (!temp.equals(temp1))) {
                    StringBuffer sbuffer = new StringBuffer();
                    for (int i = 0; i < port.intValue(); i++) {
                        if (!temp.get(i).equals(temp1.get(i))) {
                            sbuffer.append(
                                           new StringBuffer().append(LINKCOST).append("=").
                                           append(temp.get(i)).
                                           append("\n").toString());
                        }
                        if (sbuffer.length() > 0) {
                            modBuff.append(
                                           new StringBuffer().append("--BEGIN PORT ").append(currBladeID)
                                        .append(" ")
                                           .append(i).append("\n").
                                           toString());
                            modBuff.append(sbuffer);
                            modBuff.append(
                                           new StringBuffer().append("--END PORT ").append(currBladeID)
                                        .append(" ")
                                           .append(i).append("\n").
                                           toString());
                            sbuffer.delete(0, sbuffer.length());
                        }
                    }
                }
                
                Debug.print("Changed data: " + "\n" + modBuff.toString() + "\n");
                // doSet is called even when nothing differs, in which case an empty change string
                // is sent.
                itr = doSet(setKey, modBuff.toString(), swHtml);
                // Only the last response map is kept, and that is what the method returns.
                while ((itr != null) && itr.hasNext()) {
                    map = (HashMap)itr.next();
                }
                
            } catch (Exception ex) {
                Debug.print("RoutingClient doPut failed:" + ex.getMessage());
                Debug.printTrace(ex);
                throw new SwitchException(ex.getMessage());
            }
        } else {
            throw new SwitchException("RoutingClient: Doc objects are null");
        }
        return (map);
    }    
}
