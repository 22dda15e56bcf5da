/*
 * Reads and writes a switch's routing configuration through the DocClient block protocol on the
 * RoutingConfig.html page. getDoc fetches every block and indexes them by block id. From them it
 * builds a port-info map with switch-wide IOD and DLS flags, plus one entry per blade holding
 * unicast routes, sorted static routes, link costs and port numbers, and stores that map on the
 * RoutingDoc. putDoc compares an edited RoutingDoc with the backup document and sends only the
 * differences for the selected blade and table, as BEGIN/END sections. The rd and portMap fields
 * are shared between calls: putDoc replaces rd with the document it is given, and each getDoc
 * replaces portMap.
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
 * The <code>RoutingClient</code> class is a class extends the DocClient class. 
 * The class provides the capability to get or put a Routing configuration 
 * to the switch. Information is passed via <code>RoutingDoc</code> object.
 * 
 * <p> The RoutingClient class associates itself with a namespace in a web 
 * page file which resides on the switch as RoutingConfig.html.
 * </p>
 */
public class RoutingClient extends DocClient 
                           implements SwitchAdminConstantsIf {

    /**
     * Document filled by getDoc; it is created on the first getDoc only, and putDoc replaces it
     * with the document passed in, so a later getDoc refills that one.
     */
    private RoutingDoc rd;
    /**
     * Baseline that putDoc diffs against, taken from getBackupDoc at the start of each putDoc.
     */
    private RoutingDoc brd;
    /**
     * One page name serves both doGet and doSet, while setKey names the set request.
     */
    private final String swHtml   = "RoutingConfig.html";
    private final String setKey   = "RoutingConfig";
    private final String DLS      = "DLS";
    private final String IOD      = "IOD";
    /**
     * Keys of the per-port blocks; their values are comma-separated lists, and "-" marks a port
     * with no routes of that kind.
     */
    private final String LINKCOST = "linkCost";
    private final String DESTDOMAIN = "destDomain";
    private final String OUTPORT  = "outPort";
    private final String METRIC   = "metric";
    private final String HOPS     = "hops";
    private final String FLAGS    = "flags";  
    private final String NEXTDOMAIN = "nextDom";
    private final String NEXTPORT   = "nextPort";
    private final String STATICDESTDOMAIN = "staticDestDomain";
    private final String STATICOUTPORT    = "staticOutPort";
    /**
     * Keys that putDoc writes per port. The config keys add or change static routes, and
     * removeDestDomain lists destination domains to drop.
     */
    private final String CONFIGDESTDOMAIN = "configDestDomain";
    private final String CONFIGOUTPORT    = "configOutPort";
    private final String REMOVEDESTDOMAIN = "removeDestDomain";
    /**
     * Keys read from BLADE blocks and copied into each blade's map.
     */
    private final String PORTCOUNT = "portCount";
    private final String ISPRESENT = "isPresent";
    private final String BLBLADESTATE = "blBladeState";
    private final String HEADER = "SWITCH";
    private final String STATICROUTESUPPORT = "isStaticRouteSupported";
    private final String DLSCONFIGSUPPORT = "dlsConfigSupported";
    /**
     * Rebuilt by each getDoc with startBlade, bladeCount, iod, dls, the two support flags, and one
     * BLADE_n map per slot that has a BLADE block.
     */
    private HashMap portMap;

    /**
     * Gets the current routing configuration information from the switch.
     * @return A <code>RoutingDoc</code> object filled with the  
     * Routing information retrieved from the switch.
     * @exception SwitchException Thrown in the case that the process 
     * of retrieving routing information from switch fails.
     * @see RoutingDoc
     */
    public Doc getDoc() 
        throws SwitchException {
        HashMap result = null;
        BitSet slots = null;
        int startBlade = -1;

        // The same RoutingDoc is reused across calls rather than recreated.
        if (rd == null) {
            rd = (RoutingDoc)this.getDocInstance();
        }
		
        try { 
            Iterator portInfo = this.doGet(swHtml);
            // An empty reply leaves result null and counts as a failure; the catch below rethrows
            // it as a new SwitchException with the same message.
            if (portInfo.hasNext())
                result = new HashMap();
            if (result == null) {
					throw new SwitchException("RoutingClient: doGet Failed.");
				}

			int bladeCount = 0;
            int portCount = 0;
            HashMap m;
            
            portMap = new HashMap();
            slots = new BitSet();

            // Each block's argv list starts with its type, and a BLADE block carries its slot
            // number as argv[1]. Every block, whatever its type, is indexed by BLOCK_ID for the
            // lookups below.
            while (portInfo.hasNext()) {
                m = (HashMap) portInfo.next();
                ArrayList argv = (ArrayList)m.get("argv");
                String type = (String)argv.get(0);
                if (type.equalsIgnoreCase("PORT")) {
                    portCount++;
                } else if (type.equalsIgnoreCase("BLADE")) {
                    Object o = argv.get(1);
                    if (o != null) {
                        int id = SwitchAdminUtil.getInt((String)o);
                        slots.set(id);
                    }
                }
                result.put(m.get("BLOCK_ID"), m);
            }

            // BitSet.length is the highest set bit plus one, so bladeCount is the highest slot
            // number rather than a count. Slots 1 and 3 give length 4 and bladeCount 3, and with
            // no BLADE block it is -1.
            bladeCount = slots.length()-1;

            Debug.print("Total Slots: "+(slots.length()-1));
            Debug.print("Total Ports: "+portCount);

            // startBlade becomes the lowest slot seen and stays -1 when no slot was set.
            for (int i = 0; i < slots.length(); i++) {
                if (slots.get(i)) {
                    startBlade = i;
                    break;
                }
            }

            Debug.print("StartBlade: "+startBlade);

            portMap.put("startBlade", new Integer(startBlade));
            portMap.put("bladeCount", new Integer(bladeCount));

            // The SWITCH block and its four values are required; if any is missing, a dereference
            // below throws and the catch turns that into a SwitchException.
            HashMap hm = (HashMap)result.get(HEADER);

            String dls = "";
            String iod = "";
            String srs = "";
            String dlsSupport = "";
            
            dls = (String) hm.get(DLS);
            iod = (String) hm.get(IOD);

            srs = (String) hm.get(STATICROUTESUPPORT);

            dlsSupport = (String) hm.get(DLSCONFIGSUPPORT);

            Debug.print("srs="+srs);

            // DLS and IOD are one-bit flags: bit 0 is set when the switch reported "1", and the
            // set is empty for any other value. putDoc writes them back using length() > 0.
            BitSet dlsb = new BitSet(1);
            if (dls.equals("1"))
                dlsb.set(0);

            BitSet iodb = new BitSet(1);
            if (iod.equals("1"))
                iodb.set(0);

            // The support flags use a different encoding: "0" sets bit 0 and any other value sets
            // bit 1, so the set is never empty. For example, "1" gives {1}.
            BitSet srsb = new BitSet(1);
            if(srs.equals("0"))
                srsb.set(0);
            else
                srsb.set(1);

            BitSet dlsS = new BitSet(1);
            if(dlsSupport.equals("0"))
                dlsS.set(0);
            else
                dlsS.set(1);


            Debug.print("srsb="+srsb);
            portMap.put("iod", iodb);
            portMap.put("dls", dlsb);
            portMap.put(STATICROUTESUPPORT, srsb);
            portMap.put(DLSCONFIGSUPPORT, dlsS);
            
            // A slot between startBlade and bladeCount that has no BLADE block gets no entry, so
            // readers must handle a missing BLADE_n key.
            for (int i = startBlade; i <= bladeCount; i++) {
                m = new HashMap();

                m.put("unicastRoute", new RoutingDoc.RouteList()); 
                m.put("staticRoute",  new RoutingDoc.RouteList()); 
                m.put("linkCost", new ArrayList()); 
                m.put("portNo", new ArrayList()); 
                
                HashMap p = (HashMap)result.get(this.getId(i));
                if (p != null) {
                    String s = (String)p.get(ISPRESENT);
                    m.put(ISPRESENT, s);
                    // A vacant blade gets a port count of zero, so the port pass below reads
                    // nothing for it.
                    if (s.equals("0")) {
                        m.put(PORTCOUNT, Integer.valueOf("0"));
                        m.put(BLBLADESTATE, "VACANT");
                    } else {
                        // A non-numeric portCount throws NumberFormatException, which aborts the
                        // whole read.
                        m.put(PORTCOUNT, Integer.valueOf((String)p.get(PORTCOUNT)));
                        m.put(BLBLADESTATE, p.get(BLBLADESTATE));
                    }
                    portMap.put(this.getId(i), m);
                }
            }

            // Second pass: each blade's lists are filled from its PORT_slot_port blocks. A port
            // whose block is missing adds nothing, not even a link cost.
            for (int i = startBlade; i <= bladeCount; i++) {
                m = (HashMap)portMap.get(this.getId(i));
                if (m != null) {
                    Integer pcount = (Integer)m.get(PORTCOUNT);
                    for (int j = 0; j < pcount.intValue(); j++) {
                        HashMap p = (HashMap)result.get(this.getId(i, j));
                        if (p != null) {
                            String str = (String)p.get(DESTDOMAIN);
                            // Unicast fields arrive as parallel lists with one element per route.
                            // Every other list must have at least as many elements as destDomain,
                            // or a get below throws.
                            if (!str.equals("-")) {
                                String dds = (String)p.get(DESTDOMAIN);
                                String ops = (String)p.get(OUTPORT);
                                String mts = (String)p.get(METRIC);
                                String hps = (String)p.get(HOPS);
                                String fgs = (String)p.get(FLAGS);
                                String nds = (String)p.get(NEXTDOMAIN);
                                String nps = (String)p.get(NEXTPORT);
                                
                                ArrayList ddal = SwitchAdminUtil.toArrayList(dds, ",");
                                ArrayList opal = SwitchAdminUtil.toArrayList(ops, ",");
                                ArrayList mtal = SwitchAdminUtil.toArrayList(mts, ",");
                                ArrayList hpal = SwitchAdminUtil.toArrayList(hps, ",");
                                ArrayList fgal = SwitchAdminUtil.toArrayList(fgs, ",");
                                ArrayList ndal = SwitchAdminUtil.toArrayList(nds, ",");
                                ArrayList npal = SwitchAdminUtil.toArrayList(nps, ",");

                                RoutingDoc.RouteList urList = 
                                    (RoutingDoc.RouteList)m.get("unicastRoute");
                                // Route k takes element k of every list, with port j as its
                                // in-port. For example, destDomain "1,4" and outPort "2,5" give
                                // routes to domain 1 out port 2 and to domain 4 out port 5.
                                for (int k = 0; k < ddal.size(); k++) {
                                    int dd = Integer.parseInt((String)ddal.get(k));
                                    int op = Integer.parseInt((String)opal.get(k));
                                    int mt = Integer.parseInt((String)mtal.get(k));
                                    int hp = Integer.parseInt((String)hpal.get(k));
                                    String fg = ((String)fgal.get(k));
                                    int nd = Integer.parseInt((String)ndal.get(k));
                                    int np = Integer.parseInt((String)npal.get(k));
                                    RoutingDoc.UnicastRoute ur = new RoutingDoc.UnicastRoute(j, dd, op, mt, hp, fg, nd, np);
                                    urList.add(ur);
                                }
                            } 

                            // Static routes use the same parallel-list scheme with only a
                            // destination domain and an out port.
                            str = (String)p.get(STATICDESTDOMAIN);
                            if (!str.equals("-")) {
                                String dds = (String)p.get(STATICDESTDOMAIN);
                                String ops = (String)p.get(STATICOUTPORT);
                                ArrayList ddal = SwitchAdminUtil.toArrayList(dds, ",");
                                ArrayList opal = SwitchAdminUtil.toArrayList(ops, ",");

                                RoutingDoc.RouteList srList = 
                                    (RoutingDoc.RouteList)m.get("staticRoute");
                                for (int k = 0; k < ddal.size(); k++) {
                                    int dd = Integer.parseInt((String)ddal.get(k));
                                    int op = Integer.parseInt((String)opal.get(k));
                                    RoutingDoc.StaticRoute sr =
                                        new RoutingDoc.StaticRoute(j, dd, op);
                                    srList.add(sr);
                                }
                            }

                            // linkCost and portNo grow together, so position i of linkCost belongs
                            // to port portNo[i]; putDoc relies on this pairing.
                            str = (String) p.get(LINKCOST);
                            ArrayList lcal = (ArrayList)m.get(LINKCOST);
                            lcal.add(str);
                            ArrayList pnal = (ArrayList)m.get("portNo");
                            pnal.add(new Integer(j));
                        }
                    }
                    // Sort the static routes
                    RoutingDoc.RouteList srList = 
                        (RoutingDoc.RouteList)m.get("staticRoute");
                    // Sorting puts the static routes in the order set by their compareTo, whatever
                    // order the switch reported them in.
                    Collections.sort(srList);
                }
            }

            Debug.print("PortMap:\n" + portMap);
            rd.setPortInfo(portMap);
			
        } catch (Exception e) {
            Debug.print("RoutingClient doGet failed:" + e.getMessage());
            Debug.printTrace(e);
            throw new SwitchException(e.getMessage());
        }
        
        return rd;
    } 

    /**
     * Builds the keys used to find blocks in the result map: slot 2 gives BLADE_2, and slot 2 port
     * 5 gives PORT_2_5.
     */
    private String getId (int slot) {
        return "BLADE_"+slot;
    }

    private String getId (int slot, int port) {
        return "PORT_"+slot+ "_"+port;
    }

    /**
     * Updates the routing configuration to the switch.
     * @return The last response map returned
     * from the HTTP set request.
     * @exception SwitchException Thrown in the case that the process 
     * of updating routing info to switch fails.
     * @param d A <code>Doc</code> object for reference to the <code>
     * RoutingDoc</code> object.
     * @see RoutingDoc
     */
    public Object putDoc(Doc d) throws SwitchException {
        HashMap response = null;
        HashMap pmap = null;
        HashMap bmap = null;
        BitSet iod = null;
        BitSet biod = null;
        BitSet dls = null;
        BitSet bdls = null;
        RoutingDoc.RouteList sr = null;
        RoutingDoc.RouteList bsr = null; 
        ArrayList lc = null;
        ArrayList blc = null;
        ArrayList pn = null;
        ArrayList bpn = null;

        ArrayList cdd = null;
        ArrayList cop = null;
        ArrayList rdd = null;

        StringBuffer cddsb = null;
        StringBuffer copsb = null;
        StringBuffer rddsb = null;

        RoutingDoc.StaticRoute r = null;
        RoutingDoc.StaticRoute br = null;
        int sblade = -1;
        Iterator it = null;

        // The null check sits outside the try, so its exception reaches the caller without the
        // wrapping below.
        rd = (RoutingDoc)d;
        brd = (RoutingDoc)getBackupDoc();

        if (rd == null || brd == null)
            throw new SwitchException("RoutingClient: Doc objects are null");

        try {
            StringBuffer sb = new StringBuffer();
            // Only the selected blade is written. Table 2 diffs static routes, table 3 diffs link
            // costs, and the IOD and DLS flags are diffed whatever the table.
            sblade = rd.getSelectedBlade();
            int stable = rd.getSelectedTable();

            Debug.print("Selected Table: "+stable);

            Debug.print("Selected Blade: "+sblade);

            if (sblade < 0) {
                throw new SwitchException("No Active Slot to Change.");
            }

            pmap = (HashMap)rd.getPortInfo().get(getId(sblade));
            bmap = (HashMap)brd.getPortInfo().get(getId(sblade));

            // Both documents must hold an entry for the selected blade; a missing one throws and
            // is wrapped as a SwitchException.
            Integer pcount = (Integer)pmap.get(PORTCOUNT);
            Debug.print("PortCount : " + pcount);

            sr = (RoutingDoc.RouteList) pmap.get("staticRoute");
            lc = (ArrayList) pmap.get(LINKCOST);
            pn = (ArrayList) pmap.get("portNo");

            iod = (BitSet) rd.getPortInfo().get("iod");
            dls = (BitSet) rd.getPortInfo().get("dls");

            bsr = (RoutingDoc.RouteList) bmap.get("staticRoute");
            blc = (ArrayList) bmap.get(LINKCOST);
            bpn = (ArrayList) pmap.get("portNo");


            biod = (BitSet) brd.getPortInfo().get("iod");
            bdls = (BitSet) brd.getPortInfo().get("dls");

            // Only the flags that changed go into a single SWITCH section. For example, IOD set
            // now but clear in the backup gives the line IOD=1.
            if (!iod.equals(biod) || !dls.equals(bdls)) {
                sb.append("--BEGIN " + HEADER + "\n");
                if (!iod.equals(biod)) {
                    sb.append(IOD+"="+((iod.length() > 0)?1:0)+"\n");
                }
                if (!dls.equals(bdls)) 
                    sb.append(DLS+"="+((dls.length() > 0)?1:0)+"\n");
                sb.append("--END " + HEADER + "\n");
            }

            if (stable == 2 && !sr.equals(bsr)) {
                // ArrayList(n) only reserves capacity, so each list is padded with n nulls to make
                // get and set by port index valid. Every route's in-port must be below the port
                // count.
                cdd = new ArrayList(pcount.intValue());
                cop = new ArrayList(pcount.intValue());
                rdd = new ArrayList(pcount.intValue());
                for (int i = 0; i < pcount.intValue(); i++) {
                    cdd.add(i, null);
                    cop.add(i, null);
                    rdd.add(i, null);
                }
               
                // A route not found in the backup by indexOf is new or changed. Its domain and out
                // port are appended to its in-port's two buffers in the same order, so the two
                // comma-separated lists stay paired.
                for (int i = 0; i < sr.size(); i++) {
                    r = (RoutingDoc.StaticRoute)sr.get(i);
                    int bi = bsr.indexOf(r);
                    
                    if (bi == -1) {
                        cddsb = (StringBuffer) cdd.get(r.getInPort());
                        copsb = (StringBuffer) cop.get(r.getInPort());
                        
                        if (cddsb == null) {
                            cddsb = new StringBuffer();
                            copsb = new StringBuffer();
                            cdd.set(r.getInPort(), cddsb);
                            cop.set(r.getInPort(), copsb);
                        } else {
                            cddsb.append(",");
                            copsb.append(",");
                        }
                            
                        cddsb.append(String.valueOf(r.getDestDomain()));
                        copsb.append(String.valueOf(r.getOutPort()));
                    }
                }

                // A backup route whose key no longer appears in the current list is queued for
                // removal by its destination domain alone.
                for (int i = 0; i < bsr.size(); i++) {
                    br = (RoutingDoc.StaticRoute)bsr.get(i);
                    if (sr.indexOfByKey(br) == -1) {
                        rddsb = (StringBuffer) rdd.get(br.getInPort());
                        if (rddsb == null) {
                            rddsb = new StringBuffer();
                            rdd.set(br.getInPort(), rddsb);
                        } else 
                            rddsb.append(",");
                        rddsb.append(String.valueOf(br.getDestDomain()));
                    }
                }

                // One PORT section is written per port with any change. For example, new routes to
                // domain 5 out port 7 and to domain 9 out port 2 on port 3 of blade 1 give BEGIN
                // PORT 1 3, configDestDomain=5,9, configOutPort=7,2, END PORT 1 3. The buffer is
                // cleared after each port so lines do not carry over.
                StringBuffer s = new StringBuffer();
                for (int i = 0; i < pcount.intValue(); i++) {
                    if (cdd.get(i) != null)
                        s.append(CONFIGDESTDOMAIN+"="+cdd.get(i)+"\n");

                    if (cop.get(i) != null)
                        s.append(CONFIGOUTPORT+"="+cop.get(i)+"\n");

                    if (rdd.get(i) != null)
                        s.append(REMOVEDESTDOMAIN+"="+rdd.get(i)+"\n");

                    if (s.length() > 0) {
                        sb.append("--BEGIN PORT "+sblade+" "+i+"\n");
                        sb.append(s);
                        sb.append("--END PORT "+sblade+" "+i+"\n");
                        s.delete(0, s.length());
                    }
                }
            } else if (stable == 3 && !lc.equals(blc)) {
                StringBuffer s = new StringBuffer();
                // Link costs are compared by position, so pn supplies the real port number for the
                // section header. The backup list must be at least as long as the current one.
                for (int i = 0; i < lc.size(); i++) {
                    if (!lc.get(i).equals(blc.get(i)))
                        s.append(LINKCOST+"="+lc.get(i)+"\n");
                    if (s.length() > 0) {
                        sb.append("--BEGIN PORT "+sblade+" "+pn.get(i)+"\n");
                        sb.append(s);
                        sb.append("--END PORT "+sblade+" "+pn.get(i)+"\n");
                        s.delete(0, s.length());
                    }
                }
            }
            Debug.print("Changed data: \n"+sb.toString()+"\n");
            // doSet runs even when no section was written, and then sends an empty body.
            it = doSet(setKey, sb.toString(), swHtml);
            // Only the last response map is kept and returned; a null or empty iterator returns
            // null.
            while(it != null && it.hasNext()) {
                response = (HashMap) it.next();
            }
        } catch (Exception e) {
            Debug.print("RoutingClient doPut failed:" + e.getMessage());
            Debug.printTrace(e);
            throw new SwitchException(e.getMessage());
        }
        return response;
    }
}
