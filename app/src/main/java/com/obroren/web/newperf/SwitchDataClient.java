/*
 * Reads switch web pages through the inherited get helpers and turns them into the data a
 * SwitchData caches. Each getX(SwitchData) method fetches one page, parses its records or raw
 * lines, and stores the result on the given SwitchData through a setter, which is how SwitchData's
 * lazy getters receive their values. Ports are built through PortFactory using the domain already
 * stored on the SwitchData. putDoc and getDoc return null.
 */
package com.obroren.web.newperf;

import com.obroren.web.common.hc.HardwareCapabilityImpl;
import com.obroren.web.common.hc.HardwareCharImpl;
import com.obroren.web.common.hc.SwType;
import com.obroren.web.common.hc.SwitchLocation;
import com.obroren.web.common.hc.SwitchPos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

public class SwitchDataClient extends DocClient implements PerfConstants {
    // ------------------------- Static Constants --------------------------------
    // for getFabInfo() method
    private static final String WORLDNAME = "worldname";
    private static final String SWITCHNAME = "switchname";
    private static final String ETHERIP = "switchetherIP";
    private static final String FCIP = "switchfcIP";
    private static final String ETHERMASK = "switchetherMsk";
    private static final String GWIP = "switchgwIP";
    private static final String SWITCHTYPE = "switchType";
    private static final String DOMAINID = "domainid";
    private static final String SLOTNUM = "SlotNum";
    private static final String PORTNUM = "PortNum";
    private static final String USERPORTNUM = "UserPortNumber";
    private static final String PORTTYPE = "jPortType";
    private static final String PORTNAME = "jPortName";
    private static final String MAXPORTS = "maxPort";
    private static final String POSITION = "subSwitch";

    // for getBasicSwitchInfo() method
    private static final String PERFLICENSE = "perfLicense";
    private static final String HARDWARE = "swHWBase";
    private static final String SWTYPE = "swType";

    // for getTrunkingInfo() method
    private static final String MEMBER_PORTS = "memberPorts";
    private static final String MASTER_PORT = "masterPort";
    private static final String MASTER_USER_PORT = "masterUserPort";

    // for getPortInfo() method
    private static final String LUNFILTERLIMIT = "lunFilterLimit";
    private static final String ALPACRCERRORCOUNTAVAILABLE = "alpaCRCErrorAvailable";

    // pages' name
    private static final String NSINFO_HTML = "nsinfo.htm";
    private static final String FABRIC_HTML = "FabricInfo.html?getslotinfo";
    private static final String TRUNKING_HTML = "TrunkingInfo.html";
    private static final String SWITCH_HTML = "NewSwitch.html";
    private static final String PORTINFO_HTML = "switch.html";

    //-------------------- SwitchData access Methods --- *BEGIN* ------------------
    // Unused implementation, since currently NOT used for general Document retrivel
    public Object putDoc(Doc doc) throws PerformanceException {
        return null;
    }

    // Unused implementation, since currently NOT used for general Document retrivel
    public Doc getDoc() throws PerformanceException {
        return null;
    }

    /**
     * Only lines between a line starting with --BEGIN and one starting with --END are parsed;
     * everything else is skipped, and an NsInfo is stored even when no entry was read.
     */
    public void getNsInfo(SwitchData _data) throws Exception {
        boolean record = false;
        HashMap _info = new HashMap();
        String ns = doRawGet(NSINFO_HTML);
        // Splitting on both CR and LF makes CRLF line ends and blank lines yield no empty tokens.
        StringTokenizer st1 = new StringTokenizer(ns, "\n\r");
        while (st1.hasMoreTokens()) {
            String line = st1.nextToken();
            if (line.startsWith("--BEGIN")) {
                record = true;
                continue;
            } else if (line.startsWith("--END")) {
                record = false;
                continue;
            }
            if (record == false)
                continue;
            parseNsEntry(line, _info);
        }
        _data.setNsInfo(new NsInfo(_info));
    }

    /**
     * Indexes one semicolon-separated entry under three keys in the same map, so it needs at least
     * three fields. For the line "A;B;C", "A,B" and "A" each map to a list that gains the entry
     * [A, B, C], while "C" maps to that entry directly.
     */
    private void parseNsEntry(String line, HashMap _info) {
        StringTokenizer st2 = new StringTokenizer(line, ";");
        // A line made only of semicolons gives no tokens and is skipped.
        if (!st2.hasMoreTokens()) {
            return;
        }
        ArrayList list = new ArrayList();
        while (st2.hasMoreTokens()) {
            list.add(st2.nextToken());
        }
        // first key is for querying local ports,
        // made of wwn and port id

        String temp = (String) list.get(0) + "," + (String) list.get(1);
        if (!_info.containsKey(temp)) {
            ArrayList tl = new ArrayList();
            tl.add(list);
            _info.put(temp, tl);
        } else {
            ArrayList tl = (ArrayList) _info.get(temp);
            // Several entries can share the first two fields, so each key keeps a list of entries
            // rather than a single one.
            tl.add(list);
        }

        // second key is for querying remote ports,
        // which are wwn-based
        temp = (String) list.get(0);
        if (!_info.containsKey(temp)) {
            ArrayList tl = new ArrayList();
            tl.add(list);
            _info.put(temp, tl);
        } else {
            ArrayList tl = (ArrayList) _info.get(temp);
            tl.add(list);
        }

        // third key is only the port
        _info.put((String) list.get(2), list);
    }

    //**********
    // Switch (Fab Info) Design Notes : one PerfSwitchData object is added for each
    // (sub)switch entry of the fabric page.
    //**********
    public void getFabInfo(SwitchData _data) throws Exception {
        ArrayList result = new ArrayList();
        // One record per switch or sub-switch; an empty page is an error rather than an empty
        // fabric.
        Iterator it = doOrderedGet(FABRIC_HTML);
        if (!it.hasNext()) {
            throw new PerformanceException("Empty data page.");
        }
        while (it.hasNext()) {
            HashMap fab = (HashMap) it.next();
            Debug.print("domain = " + fab.get(DOMAINID));
            PerfSwitchData psd = new PerfSwitchData();
            psd.setWorldname((String) fab.get(WORLDNAME));
            psd.setSwitchname((String) fab.get(SWITCHNAME));
            psd.setSwitchetherIP((String) fab.get(ETHERIP));
            psd.setSwitchetherMsk((String) fab.get(ETHERMASK));
            psd.setSwitchfcIP((String) fab.get(FCIP));
            psd.setSwitchgwIP((String) fab.get(GWIP));
            psd.setDomainId(PerfMonUtil.getInt((String) fab.get(DOMAINID),
                                               10, 0));
            HardwareCharImpl hc;
            int type = PerfMonUtil.getInt((String) fab.get(SWITCHTYPE), 10, 0);
            int maxports = PerfMonUtil.getInt((String) fab.get(MAXPORTS), 10, 0);
            int pos = PerfMonUtil.getInt((String) fab.get(POSITION), 10, 0);
            // The switch type, maximum ports and position together decide the chassis and slot
            // answers asked for below.
            hc = new HardwareCharImpl(SwType.getInstance(type), maxports, SwitchPos.getInstance(pos));
            psd.setSwitchChar(hc);

            if (HardwareCapabilityImpl.getInstance().isChassisBased(hc)) {
                //slots
                int maxslot;
                maxslot = HardwareCapabilityImpl.getInstance().getLastSlot(hc);
                // The last slot index is inclusive, so the array needs one more element.
                int[] slots = new int[maxslot + 1];
                int populated = 0;

                // A slot counts as present when the page has a key such as "SlotNum2"; its value
                // is the slot's port count from the hardware capabilities, not from the page. With
                // last slot 3 and keys for slots 1 and 3, slots becomes [0, n1, 0, n3] and
                // popslots [1, 3].
                for (int i = 0; i <= maxslot; i++) {
                    slots[i] = 0;
                    String temp = SLOTNUM + i;
                    if (fab.containsKey(temp)) {
                        slots[i] = HardwareCapabilityImpl.getInstance().getPortsForSlot(hc, i).length;
                        populated++;
                    }
                }
                // When no slot key is present, setPopulatedSlots is never called.
                if (populated > 0) {

                    int count = 0;
                    int[] popslots = new int[populated];
                    for (int i = 0; i < slots.length; i++) {
                        if (slots[i] > 0) {
                            popslots[count++] = i;
                        }
                    }
                    psd.setPopulatedSlots(popslots);
                }

                psd.setSlots(slots);
            } else {
                // simplify it for now
                psd.setSlots(new int[]{0});
            }
            result.add(psd);
        }
        // Replaces the fabric info as a whole with the switches read on this call.
        _data.setFabInfo(new FabInfo(result));
    }

    public void getTrunkingInfo(SwitchData _data) throws Exception {
        HashMap result = new HashMap();
        try {
            // Every exception in this method is caught and printed, so callers never see a
            // failure, and on failure nothing is stored.
            Iterator it = doGet(TRUNKING_HTML);
            while (it.hasNext()) {
                HashMap trunkdata = (HashMap) it.next();
                Object msg = trunkdata.get("msg");
                Object err = trunkdata.get("ErrorCode");
                // A record carrying a message or error code marks an error page; whatever trunks
                // were read before it are stored and the rest is ignored.
                if (null != msg || null != err) {
                    // error page returned
                    _data.setTrunkingInfo(result);
                    return;
                }
                // Slot and group number are argv
                ArrayList argv = (ArrayList) trunkdata.get(PerfMonUtil.ARGV);
                int slot = PerfMonUtil.getInt((String) argv.get(1),
                                              10, 0);
                int group = PerfMonUtil.getInt((String) argv.get(2),
                                               10, 0);
                int masterport = PerfMonUtil.getInt((String)
                                                    trunkdata.get(MASTER_PORT), 10, 0);
                int masteruserport = PerfMonUtil.getInt((String)
                                                        trunkdata.get(MASTER_USER_PORT), 10, 0);
                String portlist = (String) trunkdata.get(MEMBER_PORTS);

                PerfTrunkData td = new PerfTrunkData();
                td.setGroupNo(group);
                // The master port gets its user port, port number and slot, while member ports are
                // created from their user port numbers alone.
                Port aport = PortFactory.createPort(_data.getSwitchDomain(),
                                                    masteruserport,
                                                    null, masterport, slot);
                td.setMasterPort(aport);
                StringTokenizer st1 = new StringTokenizer(portlist, ",");
                ArrayList ports = new ArrayList();
                while (st1.hasMoreTokens()) {
                    // A member token that isn't a number throws, which the outer catch absorbs, so
                    // no trunking map is stored.
                    int port = Integer.parseInt(st1.nextToken().trim());
                    Port portObj =
                            PortFactory.createPort(_data.getSwitchDomain(),
                                                   port, null);
                    ports.add(portObj);
                }
                td.setMemberPorts(ports);
                // Trunks are keyed by their master Port object, and a trunk with the same master
                // replaces the earlier one.
                result.put(aport, td);
            }
            _data.setTrunkingInfo(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the trunking fetch, this lets exceptions reach the caller, and then neither the flag
     * nor the type map is updated.
     */
    public void getPortInfo(SwitchData data) throws Exception {
        boolean alpaCrcErrCntSupported = false;
        HashMap types = new HashMap();
        Iterator it = doGet(PORTINFO_HTML);

        while (it.hasNext()) {
            HashMap portinfo = (HashMap) it.next();

            // only entries with a port type describe a port
            String ptype = (String) portinfo.get(PORTTYPE);
            if (null != ptype) {
                int slot = PerfMonUtil.getInt((String) portinfo.get(
                        SLOTNUM), 10, 0);
                int port = PerfMonUtil.getInt((String) portinfo.get(
                        PORTNUM), 10, 0);

                // The page gives slot and port; the user port is derived from them through the
                // hardware capability wrapper.
                Port p = PortFactory.createPort(data.getSwitchDomain(),
                        data.getHardwareCapWrapper().getUserPortForSwitchLocation(
                                new SwitchLocation(slot, port)),
                        null, port, slot);
                p.setPortType(ptype);
                // A later record with the same user port overwrites the type stored for it.
                types.put(new Integer(p.getUserPort()), ptype);

                // do not pass back null port name
                String portname = (String) portinfo.get(PORTNAME);
                if (null != portname) {
                    p.setPortName(portname.trim());
                }

                p.setLunFilterLimit(PerfMonUtil.getInt((String) portinfo.get(LUNFILTERLIMIT), 10, 8));
                // The per-port flag is kept on the port and also ORed into one switch-wide flag.
                boolean supported = PerfMonUtil.getBoolean((String) portinfo.get(ALPACRCERRORCOUNTAVAILABLE), true);
                if (supported) {
                    alpaCrcErrCntSupported = true;
                }
                p.setALPACRCErrorCountAvailable(supported);
            }
        }
        data.setAlpaCrcErrCntSupported(alpaCrcErrCntSupported);
        data.setPorttypeInfo(types);
    }

    public void getPortNameForDomain(int domain) throws Exception {

        // The domain is passed as a query parameter so the page lists that switch's ports.
        Iterator it = doGet(PORTINFO_HTML + "?domain=" + domain);
        while (it.hasNext()) {
            HashMap portinfo = (HashMap) it.next();
            String portName = (String) portinfo.get(PORTNAME);
            // Records without a port name carry nothing to apply.
            if (portName == null) {
                continue;
            }

            int userPort = PerfMonUtil.getInt((String)
                                              portinfo.get(USERPORTNUM), 10, 0);
            // ports that are not known are skipped
            try {
                // Only ports PortFactory already knows are renamed, and a failure on one record is
                // printed without stopping the loop.
                Port port = PortFactory.getPort(domain,
                                                userPort);
                if (port == null) {
                    continue;
                }
                port.setPortName(portName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Uses only the first record of the switch page; every failure, including an empty page, is
     * caught and just logged, and setters already called keep their new values.
     */
    public void getBasicSwitchInfo(SwitchData _data) {
        try {
            Iterator it = doGet(SWITCH_HTML);
            if (!it.hasNext()) {
                throw new Exception();
            }
            HashMap attr = (HashMap) it.next();
            boolean license = false;
            String perf = (String) attr.get(PERFLICENSE);
            // The license is on only when the field reads "true" in any case; missing or other
            // values leave it off.
            if (null != perf && perf.equalsIgnoreCase("true")) {
                license = true;
            }
            _data.setPerfLicense(license);

            // Stored before any other fetch, since the trunking and port fetches create ports with
            // this domain.
            _data.setSwitchDomain(PerfMonUtil.getInt((String) attr.get(DOMAINID), 10, 0));

            int hw = 1;
            perf = (String) attr.get(HARDWARE);
            if (null != perf && perf.equalsIgnoreCase("Bloom"))
                hw = 2;
            _data.setHardwareType(hw);
            _data.setSwitchName((String) attr.get(SWITCHNAME));
        } catch (Exception e) {
            Debug.print("Exception in getBasicSwitchInfo()");
        }
    }
    //-------------------- SwitchData access Methods --- *END* --------------------
}
