/*
 * Stand-in for the switch pages that the older switch view (001 switchview: SwitchApplet, HaDetailInfo) and the
 * older performance monitor (001 perfview.perfFrame) read: switch and fabric data, trunks, the name server, the
 * port performance counters with their end-to-end/filter references, the saved canvases and the HA detail.
 * Every answer is computed from SwitchState: the counters advance with the stand-in's clock at the rates of the
 * data file, so two reads some seconds apart give those rates; references and canvases are what the applets
 * asked for before.
 */
package stubs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SwitchViewPages {
    /** End-to-end reference slots of a port: EERef0..7; filter slots: FLTRef24..31 (as ActiveRefs.html lists them). */
    private static final int EE_FIRST = 0;
    private static final int FLT_FIRST = 24;
    private static final int SLOTS = 8;
    private static final int ALL_PORTS = 9999;

    private SwitchViewPages() {
    }

    static void register(SwitchStandIn sw) {
        SwitchState st = sw.getState();
        if (st.get("perf.clock.start") == null) st.set("perf.clock.start", String.valueOf(now()));
        sw.register("TrunkingInfo.html", ex -> ex.reply(200, trunking(ex.getState())));
        sw.register("NewPerformance.html", SwitchViewPages::newPerformance);
        sw.register("portperformance.html", ex -> ex.reply(200, portPerformance(ex.getState())));
        sw.register("ConfigPerformance.html", SwitchViewPages::configPerformance);
        sw.register("ActiveRefs.html", ex -> ex.reply(200, activeRefs(ex.getState())));
        sw.register("haDetail.html", ex -> ex.reply(200, haDetail(ex.getState())));
        sw.register("HaApplet.html", new AppletPage("High Availability", "com.obroren.web.switchview.HaDetailInfo",
                700, 240, (ex, p) -> p.put("chassisname", ex.getState().get("switch.chassisName", ex.getState().getSwitchName()))));
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static int ports(SwitchState st) {
        return st.getSlots() * st.getPortsPerSlot();
    }

    static boolean perfLicensed(SwitchState st) {
        return "present".equals(st.getLicense("perf"));
    }

    static String hex2(int v) {
        String s = Integer.toHexString(v).toUpperCase();
        return s.length() < 2 ? "0" + s : s;
    }

    // ---------------------------------------------------------------- trunks, name server (NewSwitch.html, switch.html and
    // FabricInfo.html come from SwitchPages)

    static List<Integer> members(SwitchState st, String group) {
        List<Integer> l = new ArrayList<>();
        for (String m : st.get("trunk." + group + ".members", "").split(",")) {
            if (!m.isBlank()) l.add(Integer.parseInt(m.trim()));
        }
        return l;
    }

    /** TrunkingInfo.html: one block per trunk group, header {@code --BEGIN TRUNK_GROUP <slot> <group>}. */
    static String trunking(SwitchState st) {
        StringBuilder sb = new StringBuilder();
        for (String g : st.names("trunk.")) {
            String head = "TRUNK_GROUP " + st.get("trunk." + g + ".slot", "0") + " " + g;
            sb.append("--BEGIN ").append(head).append('\n');
            sb.append("masterPort=").append(st.get("trunk." + g + ".master")).append('\n');
            sb.append("masterUserPort=").append(st.get("trunk." + g + ".master")).append('\n');
            sb.append("memberPorts=").append(st.get("trunk." + g + ".members")).append('\n');
            sb.append("--END ").append(head).append('\n');
        }
        return sb.toString();
    }

    /** State of port p (numbered through the slots): {@code port.<slot>.<port>.<key>}. */
    static String portValue(SwitchState st, int p, String key) {
        return st.getPortValue(p / st.getPortsPerSlot(), p % st.getPortsPerSlot(), key);
    }

    static boolean portOnline(SwitchState st, int p) {
        return "Online".equalsIgnoreCase(portValue(st, p, "state"));
    }

    /** nsinfo.htm: one line per online F/FL port, "domain;port;portid;type;portwwn;nodewwn;name;fc4type;cos;fxPort;ipname;hardaddr;zone". */
    static String nsInfo(SwitchState st) {
        StringBuilder sb = new StringBuilder("--BEGIN NS INFO\n");
        for (int p = 0; p < ports(st); p++) {
            String type = portValue(st, p, "type");
            if (!portOnline(st, p) || !type.startsWith("F")) continue;
            String wwn = portValue(st, p, "wwn");
            String alpa = portValue(st, p, "alpa").isEmpty() ? "00" : portValue(st, p, "alpa").toUpperCase();
            sb.append(st.getDomain()).append(';').append(p).append(';').append(hex2(st.getDomain())).append(hex2(p)).append(alpa)
                    .append(';').append(type.startsWith("FL") ? "NL" : "N").append(';').append(wwn).append(';')
                    .append(wwn.replaceFirst("^21", "20")).append(';').append(portValue(st, p, "name").isEmpty() ? "-" : portValue(st, p, "name"))
                    .append(';').append("FCP;3;").append(st.getWwn()).append(";-;").append(alpa).append(";-\n");
        }
        sb.append("--END NS INFO\n");
        return sb.toString();
    }

    // ---------------------------------------------------------------- performance counters and references

    /** The query of a performance page, "cmd=EE_GETDATA,port=3,ref=1" (the program separates with ','). */
    static Map<String, String> perfQuery(Exchange ex) {
        Map<String, String> q = new LinkedHashMap<>();
        for (String part : ex.getRawQuery().split("[,&]")) {
            int i = part.indexOf('=');
            if (i > 0) q.put(part.substring(0, i).trim(), Exchange.decode(part.substring(i + 1)).trim());
        }
        return q;
    }

    private static final String[] KINDS = {"rx", "tx", "crc", "ip", "scsi"};

    /**
     * Advances every port's counters to time t (seconds of the stand-in's clock): an Online port counts at the rate
     * of the data file times (p+1)/ports, any other port stands still. Counters are kept in the state as
     * {@code perf.count.<port>.<kind>}.
     */
    static void advance(SwitchState st, long t) {
        synchronized (st) {
            long last = Long.parseLong(st.get("perf.clock.last", st.get("perf.clock.start", String.valueOf(t))));
            if (t <= last) return;
            for (int p = 0; p < ports(st); p++) {
                if (!portOnline(st, p)) continue;
                for (String kind : KINDS) {
                    double rate = st.getInt("perf.rate." + kind, 0) * (p + 1) / (double) ports(st);
                    double c = Double.parseDouble(st.get("perf.count." + p + "." + kind, "0"));
                    st.set("perf.count." + p + "." + kind, String.valueOf(c + rate * (t - last)));
                }
            }
            st.set("perf.clock.last", String.valueOf(t));
        }
    }

    /** A counter of a port as last advanced, times the share that the query watches (a flow, a filter). */
    static long counter(SwitchState st, String kind, int port, long t, double factor) {
        return (long) (Double.parseDouble(st.get("perf.count." + port + "." + kind, "0")) * factor);
    }

    static void record(StringBuilder sb, SwitchState st, int port, long t, String ref, double factor,
                       double scsiFactor, double crcFactor) {
        int pps = st.getPortsPerSlot();
        int slotNum = st.getSlots() > 1 ? port / pps + 1 : 0;
        int portNum = st.getSlots() > 1 ? port % pps : port;
        // the header names the port, so that each port's block has an id of its own
        sb.append("--BEGIN PORT PERFORMANCE ").append(slotNum).append(' ').append(portNum).append('\n');
        sb.append("ErrText=GOOD\n");
        sb.append("SlotNum=").append(slotNum).append('\n');
        sb.append("PortNum=").append(portNum).append('\n');
        sb.append("PortSpeed=").append(st.get("perf.portSpeed", "2")).append('\n');
        sb.append("PortRX=").append(Long.toHexString(counter(st, "rx", port, t, factor))).append('\n');
        sb.append("PortTX=").append(Long.toHexString(counter(st, "tx", port, t, factor))).append('\n');
        sb.append("PortCRC=").append(Long.toHexString(counter(st, "crc", port, t, crcFactor))).append('\n');
        sb.append("IpTraffic=").append(Long.toHexString(counter(st, "ip", port, t, factor))).append('\n');
        sb.append("ScsiTraffic=").append(Long.toHexString(counter(st, "scsi", port, t, scsiFactor))).append('\n');
        sb.append("SampleTime=").append(t).append('\n');
        if (ref != null) sb.append("EERef=").append(ref).append('\n');
        sb.append("--END PORT PERFORMANCE ").append(slotNum).append(' ').append(portNum).append('\n');
    }

    static String error(String text) {
        return "--BEGIN PORT PERFORMANCE\nErrText=" + text + "\n--END PORT PERFORMANCE\n";
    }

    /**
     * The ports a query names: one port, or every port for 9999; null when out of range. The newer monitor
     * (web.newperf) names them as {@code portlist=<slot>/<port>;...} (slot 0 on a single switch, 1.. on a chassis;
     * port 9999 = every port).
     */
    static List<Integer> portsOf(SwitchState st, Map<String, String> q) {
        List<Integer> l = new ArrayList<>();
        if (q.containsKey("portlist")) {
            int pps = st.getPortsPerSlot();
            for (String sp : q.get("portlist").split(";")) {
                String[] a = sp.trim().split("/");
                try {
                    int slot = Integer.parseInt(a[0].trim());
                    int p = Integer.parseInt(a[1].trim());
                    if (p == ALL_PORTS) {
                        for (int i = 0; i < ports(st); i++) if (!l.contains(i)) l.add(i);
                        continue;
                    }
                    int index = st.getSlots() > 1 ? (slot - 1) * pps + p : p;
                    if (p < 0 || p >= pps || index < 0 || index >= ports(st) || (st.getSlots() <= 1 && slot != 0)) return null;
                    if (!l.contains(index)) l.add(index);
                } catch (RuntimeException e) {
                    return null;
                }
            }
            return l.isEmpty() ? null : l;
        }
        int port;
        try {
            port = Integer.parseInt(q.getOrDefault("port", ""));
        } catch (NumberFormatException e) {
            return null;
        }
        if (port == ALL_PORTS) {
            for (int p = 0; p < ports(st); p++) l.add(p);
        } else if (port >= 0 && port < ports(st)) {
            l.add(port);
        } else {
            return null;
        }
        return l;
    }

    /** What a reference watches, as kept in the state: {@code perf.ref.<port>.<slot>}. */
    static String refKind(Map<String, String> q) {
        String cmd = q.get("cmd");
        if (cmd.startsWith("FLT")) return "FLT " + q.get("flt") + (q.get("lun") != null ? " lun=" + q.get("lun") : "");
        return "EE sid=" + q.get("sid") + " did=" + q.get("did");
    }

    /** The reference slot of this kind that port p holds (a filter named by its kind alone), or null. */
    static String refOfKind(SwitchState st, int p, String kind) {
        for (String k : st.keys("perf.ref." + p + ".")) {
            if (st.get(k).equals(kind)) return k.substring(k.lastIndexOf('.') + 1);
        }
        return null;
    }

    static void newPerformance(Exchange ex) throws IOException {
        SwitchState st = ex.getState();
        Map<String, String> q = perfQuery(ex);
        String cmd = q.getOrDefault("cmd", "");
        List<Integer> ports = portsOf(st, q);
        long t = now();
        advance(st, t);
        if (ports == null) {
            ex.reply(200, error("Invalid port " + q.getOrDefault("port", q.get("portlist"))));
            return;
        }
        boolean advanced = cmd.startsWith("FLT") || cmd.startsWith("ALPA") || q.containsKey("sid");
        if (advanced && !perfLicensed(st)) {
            ex.reply(200, error("NO LICENSE: the Performance Monitor license is not installed on this switch."));
            return;
        }
        StringBuilder sb = new StringBuilder();
        synchronized (st) {
            switch (cmd) {
                case "EE_GETREF":
                case "FLT_GETREF": {
                    int first = cmd.startsWith("FLT") ? FLT_FIRST : EE_FIRST;
                    int slot = -1;
                    for (int s = first; s < first + SLOTS && slot < 0; s++) {
                        boolean free = true;
                        for (int p : ports) free &= st.get("perf.ref." + p + "." + s) == null;
                        if (free) slot = s;
                    }
                    if (slot < 0) {
                        ex.reply(200, error("No free reference on port " + q.getOrDefault("port", q.get("portlist"))));
                        return;
                    }
                    for (int p : ports) st.set("perf.ref." + p + "." + slot, refKind(q));
                    sb.append("--BEGIN PORT PERFORMANCE\nErrText=GOOD\nEERef=").append(slot).append("\n--END PORT PERFORMANCE\n");
                    break;
                }
                case "EE_DELREF":
                case "FLT_DELREF": {
                    // the newer monitor hands a filter back by its kind on the listed ports, without the number
                    String ref = q.containsKey("ref") ? q.get("ref") : refOfKind(st, ports.get(0), refKind(q));
                    boolean found = false;
                    for (int p : ports) {
                        if (st.get("perf.ref." + p + "." + ref) != null) {
                            st.remove("perf.ref." + p + "." + ref);
                            found = true;
                        }
                    }
                    sb.append(found ? "--BEGIN PORT PERFORMANCE\nErrText=GOOD\n--END PORT PERFORMANCE\n"
                            : error("Invalid reference " + ref));
                    break;
                }
                case "EE_GETDATA":
                case "FLT_GETDATA": {
                    String ref = q.containsKey("ref") || !cmd.startsWith("FLT") ? q.get("ref") : refOfKind(st, ports.get(0), refKind(q));
                    boolean needsRef = cmd.startsWith("FLT") || q.containsKey("sid");
                    if (needsRef && (ref == null || st.get("perf.ref." + ports.get(0) + "." + ref) == null)) {
                        ex.reply(200, error("Invalid reference " + ref));
                        return;
                    }
                    // a flow between two devices carries a quarter of the port's traffic; a filter on
                    // one LUN half of the port's SCSI frames, on reads or writes alone half again
                    double flow = q.containsKey("sid") ? 0.25 : 1;
                    double scsi = 1;
                    String flt = q.getOrDefault("flt", "");
                    if (flt.endsWith("_RD") || flt.endsWith("_WR")) scsi /= 2;
                    if (q.get("lun") != null || (ref != null && st.get("perf.ref." + ports.get(0) + "." + ref, "").contains("lun="))) scsi /= 2;
                    for (int p : ports) record(sb, st, p, t, ref, flow, scsi, flow);
                    break;
                }
                case "ALPA_GETDATA": {
                    String alpa = q.getOrDefault("alpa", "").toUpperCase();
                    boolean known = portOnline(st, ports.get(0)) && portValue(st, ports.get(0), "type").startsWith("FL")
                            && alpa.equalsIgnoreCase(portValue(st, ports.get(0), "alpa"));
                    if (!known) {
                        ex.reply(200, error("No device with AL_PA " + alpa + " on port " + q.getOrDefault("port", q.get("portlist"))));
                        return;
                    }
                    for (int p : ports) record(sb, st, p, t, null, 1, 1, 1);
                    break;
                }
                default:
                    ex.reply(200, error("Unknown command " + cmd));
                    return;
            }
        }
        ex.reply(200, sb.toString());
    }

    /** portperformance.html (switches of the older hardware base): the counters of every port. */
    static String portPerformance(SwitchState st) {
        StringBuilder sb = new StringBuilder();
        long t = now();
        advance(st, t);
        for (int p = 0; p < ports(st); p++) record(sb, st, p, t, null, 1, 1, 1);
        return sb.toString();
    }

    /** ActiveRefs.html: per port the end-to-end slots EERef0..7 and filter slots FLTRef24..31 in use. */
    static String activeRefs(SwitchState st) {
        StringBuilder sb = new StringBuilder();
        int pps = st.getPortsPerSlot();
        for (int p = 0; p < ports(st); p++) {
            sb.append("--BEGIN PORT REFS\n");
            sb.append("SlotNum=").append(st.getSlots() > 1 ? p / pps + 1 : 0).append('\n');
            sb.append("PortNum=").append(st.getSlots() > 1 ? p % pps : p).append('\n');
            for (int s = 0; s < SLOTS; s++) {
                String ee = st.get("perf.ref." + p + "." + (EE_FIRST + s));
                String flt = st.get("perf.ref." + p + "." + (FLT_FIRST + s));
                sb.append("EERef").append(EE_FIRST + s).append('=').append(ee == null ? "Free" : "Active Sys=Web").append('\n');
                sb.append("FLTRef").append(FLT_FIRST + s).append('=').append(flt == null ? "Free" : "Active Sys=Web").append('\n');
            }
            sb.append("--END PORT REFS\n");
        }
        return sb.toString();
    }

    /** ConfigPerformance.html: GET lists the saved canvases; POST newPerfConfiguration= replaces them. */
    static void configPerformance(Exchange ex) throws IOException {
        SwitchState st = ex.getState();
        if (ex.isPost()) {
            String cfg = ex.form("newPerfConfiguration");
            if (cfg == null) {
                ex.reply(200, "retVal=-1\n");
                return;
            }
            st.set("perf.canvases", cfg.trim());
            ex.reply(200, "retVal=0\n");
            return;
        }
        ex.reply(200, st.get("perf.canvases", ""));
    }

    // ---------------------------------------------------------------- HA detail

    /** haDetail.html: one block per control processor, {@code ha.cp.<n>.*}; a CP whose status is not OK carries it in ErrText. */
    static String haDetail(SwitchState st) {
        StringBuilder sb = new StringBuilder();
        for (String cp : st.names("ha.cp.")) {
            String k = "ha.cp." + cp + ".";
            sb.append("--BEGIN CP ").append(cp).append('\n');
            sb.append("ErrText=").append(st.get(k + "status", "OK")).append('\n');
            sb.append("ROLE=").append(st.get(k + "role")).append('\n');
            sb.append("CP=").append(cp).append('\n');
            sb.append("SLOT=").append(st.get(k + "slot")).append('\n');
            sb.append("HEALTH=").append(st.get(k + "health", "healthy")).append('\n');
            sb.append("AF_ENABLED=").append(st.get("ha.autoFailover", "true")).append('\n');
            sb.append("HA_ENABLED=").append(st.get("ha.enabled", "true")).append('\n');
            sb.append("REDUNDANT=").append(st.get("ha.redundant", "true")).append('\n');
            sb.append("--END CP ").append(cp).append('\n');
        }
        return sb.toString();
    }
}
