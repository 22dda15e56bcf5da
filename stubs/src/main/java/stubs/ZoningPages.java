/*
 * Stand-in for the switch's zoning and name server pages: gzoneinfo.htm (the defined zone database, the effective
 * configuration, the last zone change, zone commits as transactions with a txnId to poll), gzoneinfo1.htm (save),
 * AbortZoneTrans.html, qlinfo.htm, nsinfo.htm (the name server: the plain "NS INFO" lines, format=1 DEVICEPORT
 * records, zone members of a device, the last change), fabswitch.html (switches, blades and ports of the fabric),
 * zfabinfo.htm (the older zoning applet).
 *
 * The zone database lives in SwitchState: zone.db.<kind>.<name> = members separated by ';' (kinds cfg, zone,
 * alias, ql, fa), zone.effective (the effective configuration's name; absent = none), zone.effective.members (its
 * zones as enabled), zone.defZone (allaccess | noaccess). The name server's devices are the online F/FL ports
 * that have a WWN (port.<slot>.<port>.wwn, .hostVsTarget, .name). A commit changes these keys; the next read
 * returns them. The fabric port name of a device (its F-port, DEVICEPORT fxpname) is written as the switch's WWN,
 * as the plain name server lines have it.
 */
package stubs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ZoningPages {
    /** Zone database kinds in the order the switch writes them (each sorted by name), with their item marks. */
    static final String[] KINDS = {"cfg", "zone", "alias", "ql", "fa"};
    static final char[] MARKS = {'\u0001', '\u0002', '\u0003', '\u0004', '\u0006'};
    static final char ENABLED = '\u0007';
    static final char MAXSIZE = '\u0005';
    /** The reserved configuration that stands for "default zone: no access" when no configuration is effective. */
    static final String DEFAULT_CFG = "d__efault__Cfg";

    private ZoningPages() {
    }

    static void register(SwitchStandIn sw) {
        sw.register("gzoneinfo.htm", ZoningPages::gzoneinfo);
        sw.register("gzoneinfo1.htm", ZoningPages::gzoneinfo);
        sw.register("AbortZoneTrans.html", ZoningPages::abortTransaction);
        sw.register("qlinfo.htm", ex -> ex.reply(200, "--BEGIN QLOOP INFO\n" + quickLoops(ex.getState()) + "--END QLOOP INFO\n"));
        sw.register("nsinfo.htm", ZoningPages::nsinfo);
        sw.register("fabswitch.html", ZoningPages::fabswitch);
        sw.register("zfabinfo.htm", ZoningPages::zfabinfo);
    }

    // ------------------------------------------------------------------ zone database

    /** The defined database as the switch writes it: one item per alias, loop, FA zone, zone and configuration. */
    static String definedString(SwitchState st) {
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < KINDS.length; k++) {
            for (String name : st.names("zone.db." + KINDS[k] + ".")) {
                sb.append(MARKS[k]).append(name).append(' ').append(st.get("zone.db." + KINDS[k] + "." + name, "")).append(' ');
            }
        }
        return sb.toString();
    }

    /** The effective configuration's name, the default one in "no access" mode, or null. */
    static String enabledName(SwitchState st) {
        String eff = st.get("zone.effective");
        if (eff != null) return eff;
        return "noaccess".equals(st.get("zone.defZone", "allaccess")) ? DEFAULT_CFG : null;
    }

    static String licenses(SwitchState st) {
        return "ZoneLicense=" + ("present".equals(st.getLicense("zoning")) ? "true" : "false") + "\n"
                + "QuickLoopLicense=" + ("present".equals(st.getLicense("quickloop")) ? "true" : "false") + "\n";
    }

    static void gzoneinfo(Exchange ex) throws IOException {
        SwitchState st = ex.getState();
        if (ex.isPost()) {
            commit(ex);
            return;
        }
        String txn = ex.query("txnId");
        if (txn != null) {
            ex.reply(200, txnBlock(st, txn));
            return;
        }
        String cmd = ex.query("cmd");
        if ("getLastZoneChange".equals(cmd)) {
            ex.reply(200, zoneChange(st));
        } else if ("getActiveZone".equals(cmd)) {
            ex.reply(200, activeZone(st));
        } else {
            String enabled = enabledName(st);
            // the default zone mode as the iSCSI zone code reads it (DefZoneStatus=NoAccess|AllAccess)
            ex.reply(200, licenses(st) + "DefZoneStatus=" + ("noaccess".equals(st.get("zone.defZone", "allaccess"))
                    ? "NoAccess" : "AllAccess") + "\n--BEGIN ZONE INFO\n" + definedString(st)
                    + (enabled == null ? "" : ENABLED + enabled + " null ")
                    + MAXSIZE + st.get("zone.maxCfgSize", "131072") + "\n--END ZONE INFO\n" + zoneChange(st));
        }
    }

    static String zoneChange(SwitchState st) {
        return "--BEGIN ZONE CHANGE\nLastZoneChangeTime " + st.get("zone.changeTime", "0") + "\n--END ZONE CHANGE\n";
    }

    /**
     * The default zone mode, then the effective configuration as "cfg|zone name:m1;m2|..." (aliases
     * resolved); an empty block when none is effective.
     */
    static String activeZone(SwitchState st) {
        StringBuilder sb = new StringBuilder("DefZoneMode=" + st.get("zone.defZone", "allaccess") + "\n--BEGIN ZONE INFO\n");
        String eff = st.get("zone.effective");
        if (eff != null) sb.append(eff).append(st.get("zone.effective.members", "")).append('\n');
        return sb.append("--END ZONE INFO\n").toString();
    }

    /** "|zone z1:m1;m2|qloop q1:...|fazone f1:..." for the members of a configuration, aliases resolved. */
    static String expand(SwitchState st, String cfg) {
        StringBuilder sb = new StringBuilder();
        for (String member : split(st.get("zone.db.cfg." + cfg, ""))) {
            String kind = st.get("zone.db.zone." + member) != null ? "zone"
                    : st.get("zone.db.ql." + member) != null ? "qloop" : st.get("zone.db.fa." + member) != null ? "fazone" : null;
            if (kind == null) continue;
            String members = st.get("zone.db." + ("zone".equals(kind) ? "zone" : "qloop".equals(kind) ? "ql" : "fa") + "." + member, "");
            List<String> resolved = new ArrayList<>();
            for (String m : split(members)) {
                String alias = st.get("zone.db.alias." + m);
                if (alias != null) resolved.addAll(split(alias)); else resolved.add(m);
            }
            sb.append('|').append(kind).append(' ').append(member).append(':').append(String.join(";", resolved));
        }
        return sb.toString();
    }

    static List<String> split(String members) {
        List<String> l = new ArrayList<>();
        for (String m : members.split(";")) if (!m.trim().isEmpty()) l.add(m.trim());
        return l;
    }

    /** The items of a zone database string: mark -> list of {name, members}; the enabled name under ENABLED. */
    static Map<Character, List<String[]>> parse(String db) {
        Map<Character, List<String[]>> items = new LinkedHashMap<>();
        int i = 0;
        while (i < db.length()) {
            char mark = db.charAt(i);
            if (mark < 1 || mark > 7) {
                i++;
                continue;
            }
            int j = i + 1;
            while (j < db.length() && (db.charAt(j) < 1 || db.charAt(j) > 7)) j++;
            String item = db.substring(i + 1, j).trim();
            int sp = item.indexOf(' ');
            String name = sp < 0 ? item : item.substring(0, sp);
            String members = sp < 0 ? "" : item.substring(sp + 1).trim();
            if (!name.isEmpty() || mark == MAXSIZE) items.computeIfAbsent(mark, c -> new ArrayList<>()).add(new String[] {name, members});
            i = j;
        }
        return items;
    }

    // ------------------------------------------------------------------ commits (transactions)

    /**
     * POST gzoneinfo.htm zonecfginfo=...&saveonly=true|false, gzoneinfo1.htm zonecfgsave=..., or gzoneinfo.htm with
     * the body defZoneNoAccess=true|false. With firmware 4.x or later the commit is a transaction: the answer is its
     * id and the outcome is read with ?txnId=.
     */
    static void commit(Exchange ex) throws IOException {
        SwitchState st = ex.getState();
        if (!ex.requireUser()) return;
        if (!"true".equals(AppletPages.is4x(ex))) {
            // firmware before 4.x: the commit is done at once, answered "returnCode=<n>" and the reason text
            String user = ex.getUser();
            String error = AppletPages.WRITE_ROLES.contains(st.getRole(user)) ? apply(ex, st)
                    : "Permission denied: user " + user + " may not change zoning.";
            ex.reply(200, "returnCode=" + (error == null ? "0\n" : "-1\n" + error + "\n"));
            return;
        }
        int id = st.getInt("zone.txn.next", 1);
        st.set("zone.txn.next", String.valueOf(id + 1));
        String prefix = "zone.txn." + id + ".";
        String user = ex.getUser();
        String error = null;
        int code = 0;
        String open = st.get("zone.txn.open", "");
        if (!AppletPages.WRITE_ROLES.contains(st.getRole(user))) {
            code = -1;
            error = "Permission denied: user " + user + " may not change zoning.";
        } else if (!open.isEmpty()) {
            code = -3;
            st.set(prefix + "openTxnId", open);
            st.set(prefix + "openTxnAbortable", st.get("zone.txn.openAbortable", "1"));
        } else {
            error = apply(ex, st);
            if (error != null) code = -1;
        }
        st.set(prefix + "errorCode", String.valueOf(code));
        if (error != null) st.set(prefix + "errorMessage", error);
        // the older zoning applet reads "retval=" and "pollfile=" lines and polls CommitTransResponse.html?pollfile=
        // (FabricWatchPages answers it with the text kept under commit.<pollfile>); the newer one reads the block
        String pollfile = "zonetxn" + id;
        st.set("commit." + pollfile, "retval=" + code + ";" + (error != null ? error
                : code == -3 ? "Blocked by the open zoning transaction " + open : "Zone commit succeeded"));
        ex.reply(200, "retval=0\npollfile=" + pollfile + "\n"
                + new Block("ZONE_TXN_INFO").put("txnId", id).put("errorCode", 0).toString());
    }

    /** Applies a commit to the zone database; returns the switch's error message, or null. */
    static String apply(Exchange ex, SwitchState st) {
        String defZone = ex.param("defZoneNoAccess");
        if (defZone != null) {
            st.set("zone.defZone", Boolean.parseBoolean(defZone.trim()) ? "noaccess" : "allaccess");
            changed(st);
            return null;
        }
        String db = ex.param("zonecfgsave");
        boolean saveOnly = true;
        if (db == null) {
            db = ex.param("zonecfginfo");
            saveOnly = !"false".equalsIgnoreCase(ex.param("saveonly"));
        }
        if (db == null) return "No zone configuration in the request.";
        Map<Character, List<String[]>> items = parse(db);
        String enable = null;
        if (!saveOnly && items.containsKey(ENABLED)) enable = items.get(ENABLED).get(0)[0];
        if (enable != null && !DEFAULT_CFG.equals(enable)) {
            String members = null;
            for (String[] cfg : items.getOrDefault(MARKS[0], new ArrayList<>())) if (cfg[0].equals(enable)) members = cfg[1];
            if (members == null) return "Configuration " + enable + " does not exist.";
            if (split(members).isEmpty()) return "Configuration " + enable + " has no members.";
        }
        for (String kind : KINDS) {
            for (String key : st.keys("zone.db." + kind + ".")) st.remove(key);
        }
        for (int k = 0; k < KINDS.length; k++) {
            for (String[] item : items.getOrDefault(MARKS[k], new ArrayList<>())) st.set("zone.db." + KINDS[k] + "." + item[0], item[1]);
        }
        if (!saveOnly) {
            if (enable != null && !DEFAULT_CFG.equals(enable)) {
                st.set("zone.effective", enable);
                st.set("zone.effective.members", expand(st, enable));
            } else {
                st.remove("zone.effective");
                st.remove("zone.effective.members");
            }
        }
        changed(st);
        return null;
    }

    static void changed(SwitchState st) {
        long now = System.currentTimeMillis() / 1000;
        st.set("zone.changeTime", String.valueOf(Math.max(now, Long.parseLong(st.get("zone.changeTime", "0")) + 1)));
        st.changed("lastZoneChanged");
    }

    static String txnBlock(SwitchState st, String txn) {
        String prefix = "zone.txn." + txn.trim() + ".";
        Block b = new Block("ZONE_TXN_INFO").put("txnId", txn.trim());
        if (st.get(prefix + "errorCode") == null) {
            return b.put("status", "done").put("errorCode", -1).put("errorMessage", "Unknown transaction " + txn).toString();
        }
        b.put("status", "done").put("errorCode", st.get(prefix + "errorCode"));
        for (String k : new String[] {"errorMessage", "openTxnId", "openTxnAbortable"}) {
            if (st.get(prefix + k) != null) b.put(k, st.get(prefix + k));
        }
        return b.toString();
    }

    /** POST AbortZoneTrans.html transtoken=n: ends the open zoning transaction n of another owner. */
    static void abortTransaction(Exchange ex) throws IOException {
        SwitchState st = ex.getState();
        if (!ex.requireUser()) return;
        String token = ex.param("transtoken");
        String open = st.get("zone.txn.open", "");
        Block b = new Block("ZONE_TXN_ABORT");
        if (token == null || open.isEmpty() || !open.equals(token.trim())) {
            b.put("errorCode", -1).put("errorMessage", "No open zoning transaction " + token + ".");
        } else if (!"1".equals(st.get("zone.txn.openAbortable", "1"))) {
            b.put("errorCode", -1).put("errorMessage", "Zoning transaction " + token + " cannot be aborted.");
        } else {
            st.remove("zone.txn.open");
            b.put("errorCode", 0);
        }
        ex.reply(200, b.toString());
    }

    // ------------------------------------------------------------------ quick loops, switches

    /** QuickLoops of the fabric: the loops of the defined database with their AL_PAs, "name;alpa;alpa". */
    static String quickLoops(SwitchState st) {
        StringBuilder sb = new StringBuilder();
        for (String name : st.names("zone.db.ql.")) {
            sb.append(name);
            for (String m : split(st.get("zone.db.ql." + name, ""))) sb.append(';').append(m);
            sb.append('\n');
        }
        return sb.toString();
    }

    /** fabswitch.html[?domain=n]: the switch (one in this fabric), its blades and its ports. */
    static void fabswitch(Exchange ex) throws IOException {
        SwitchState st = ex.getState();
        String domain = ex.query("domain");
        StringBuilder sb = new StringBuilder();
        if (domain != null && !domain.trim().equals(String.valueOf(st.getDomain()))) {
            ex.reply(200, new Block("SWITCH_INFORMATION " + domain.trim()).put("errorCode", -1)
                    .put("errorMessage", "No switch with domain " + domain).toString());
            return;
        }
        int d = st.getDomain();
        sb.append(new Block("SWITCH_INFORMATION " + d)
                .put("swDomain", d)
                .put("swName", st.getSwitchName())
                .put("swWwn", st.getWwn())
                .put("swType", st.getSwitchType())
                .put("swState", st.get("switch.state", "Online"))
                .put("swEtherIP", SwitchPages.connectionIp(ex))
                .put("swEtherMsk", st.get("switch.mask", ""))
                .put("swFCIP", st.get("switch.fcIp", ""))
                .put("swFWVersion", st.getFirmware())
                .put("maxZoneCfgSize", st.get("zone.maxCfgSize", "131072"))
                .put("numSlots", st.getSlots())
                .put("errorCode", 1));
        for (int slot = 0; slot < st.getSlots(); slot++) {
            if (st.getSlots() > 1) {
                sb.append(new Block("BLADE " + d + " " + slot).put("swDomain", d).put("slotNum", slot)
                        .put("portCount", st.getPortsPerSlot()));
            }
            for (int port = 0; port < st.getPortsPerSlot(); port++) {
                int userPort = slot * st.getPortsPerSlot() + port;
                sb.append(new Block("PORT_STATUS " + d + " " + slot + " " + port)
                        .put("swDomain", d)
                        .put("slotNum", slot)
                        .put("portNum", port)
                        .put("userPortNum", userPort)
                        .put("areaID", userPort)
                        .put("portType", st.getPortValue(slot, port, "type"))
                        .put("PortWwn", st.getPortValue(slot, port, "wwn"))
                        .put("portName", st.getPortValue(slot, port, "name")));
            }
        }
        ex.reply(200, sb.toString());
    }

    /**
     * zfabinfo.htm (older applet): fabric name, zone features and licences, then one line per switch
     * "domain;name;wwn;ethernet ip;fc ip;port count;ports;swType=t;position=p" (p: 0 left, else right half of a
     * chassis).
     */
    static void zfabinfo(Exchange ex) throws IOException {
        SwitchState st = ex.getState();
        StringBuilder ports = new StringBuilder();
        int n = st.getSlots() * st.getPortsPerSlot();
        for (int p = 0; p < n; p++) ports.append(p == 0 ? "" : ",").append(p);
        ex.reply(200, "FabricName=" + st.getWwn() + "\n"
                + "ZoneFeatures=" + st.get("zone.features", "") + "\n"
                + licenses(st)
                + "--BEGIN FABRIC INFO\n"
                + st.getDomain() + ";" + st.getSwitchName() + ";" + st.getWwn() + ";" + st.get("switch.ip", "") + ";"
                + st.get("switch.fcIp", "") + ";" + n + ";" + ports + ";swType=" + st.getSwitchType()
                + ";position=" + st.getInt("switch.subSwitch", 0) + "\n"
                + "--END FABRIC INFO\n");
    }

    // ------------------------------------------------------------------ name server

    /** One attached device: an online F/FL port with a WWN. */
    static final class Device {
        int port;
        String type;
        String portWwn;
        String nodeWwn;
        String name;
        String pid;
        String hostVsTarget;
        String fxPort;
    }

    static List<Device> devices(SwitchState st) {
        List<Device> l = new ArrayList<>();
        int n = st.getSlots() * st.getPortsPerSlot();
        for (int p = 0; p < n; p++) {
            int slot = p / st.getPortsPerSlot();
            int port = p % st.getPortsPerSlot();
            String type = st.getPortValue(slot, port, "type");
            String wwn = st.getPortValue(slot, port, "wwn");
            if (!"Online".equalsIgnoreCase(st.getPortValue(slot, port, "state")) || !type.startsWith("F") || wwn.isEmpty()) continue;
            Device d = new Device();
            d.port = p;
            d.type = type.startsWith("FL") ? "NL" : "N";
            d.portWwn = wwn;
            d.nodeWwn = wwn.replaceFirst("^21", "20");
            String name = st.getPortValue(slot, port, "name");
            d.name = name.isEmpty() ? "-" : name;
            String alpa = st.getPortValue(slot, port, "alpa");
            d.pid = SwitchViewPages.hex2(st.getDomain()) + SwitchViewPages.hex2(p) + (alpa.isEmpty() ? "00" : alpa.toUpperCase());
            String hvt = st.getPortValue(slot, port, "hostVsTarget");
            d.hostVsTarget = hvt.isEmpty() ? "Initiator" : hvt;
            d.fxPort = st.getWwn();
            l.add(d);
        }
        return l;
    }

    static void nsinfo(Exchange ex) throws IOException {
        SwitchState st = ex.getState();
        if (ex.query("lastChanged") != null) {
            ex.reply(200, "--BEGIN NS_CHANGES\nlastChanged=" + st.get("ns.changeTime", "0") + "\n--END NS_CHANGES\n");
            return;
        }
        List<Device> devices = devices(st);
        if (!"1".equals(ex.query("format"))) {
            ex.reply(200, nsLines(st, devices));
            return;
        }
        if ("zonemembers".equals(ex.query("type"))) devices = zoneMembers(st, devices, ex.query("pid"));
        String fxPort = ex.query("fabricportwwn");
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (Device d : devices) {
            if (fxPort != null && !fxPort.equalsIgnoreCase(d.fxPort)) continue;
            sb.append(devicePort(st, d, ++i));
        }
        ex.reply(200, sb.toString());
    }

    /** The plain name server: "domain;port;portid;type;portwwn;nodewwn;name;fc4type;cos;fxPort;ipname;hardaddr;zone". */
    static String nsLines(SwitchState st, List<Device> devices) {
        StringBuilder sb = new StringBuilder("--BEGIN NS INFO\n");
        for (Device d : devices) {
            sb.append(st.getDomain()).append(';').append(d.port).append(';').append(d.pid).append(';').append(d.type).append(';')
                    .append(d.portWwn).append(';').append(d.nodeWwn).append(';').append(d.name).append(';')
                    .append("FCP;3;").append(d.fxPort).append(";-;").append(d.pid.substring(4)).append(";-\n");
        }
        return sb.append("--END NS INFO\n").toString();
    }

    /**
     * One DEVICEPORT record (format=1). The key order is fixed: the switch view's port details read the lines by
     * position.
     */
    static String devicePort(SwitchState st, Device d, int n) {
        return new Block("DEVICEPORT " + n)
                .put("deviceport.fxpname", d.fxPort)
                .put("deviceport.domain", st.getDomain())
                .put("node.wwn", d.nodeWwn)
                .put("node.hostVsTarget", d.hostVsTarget)
                .put("node.physicalVsVirtual", "Physical")
                .put("node.Capability", "-")
                .put("node.inqname", d.name)
                .put("node.fdmihostname", "-")
                .put("deviceport.portSymbolicName", d.name)
                .put("deviceport.portid", d.pid)
                .put("deviceport.portnum", d.port)
                .put("deviceport.porttype", d.type)
                .put("deviceport.portwwn", d.portWwn)
                .put("deviceport.portIndex", d.port)
                .put("deviceport.portsharedArea", 0)
                .put("deviceport.cos", 3)
                .put("deviceport.fc4type", "FCP")
                .put("deviceport.ipport", "0.0.0.0.0.0.0.0.0.0.0.0.0.0.0.0")
                .put("deviceport.hardaddr", "000000")
                .toString();
    }

    /**
     * The devices that the device with this PID may reach: under the effective configuration, those sharing a
     * zone with it (members named by port "domain,port", port WWN, node WWN or through an alias); with none
     * effective, every other device in "all access" mode and none in "no access" mode.
     */
    static List<Device> zoneMembers(SwitchState st, List<Device> devices, String pid) {
        Device self = null;
        for (Device d : devices) if (d.pid.equalsIgnoreCase(pid == null ? "" : pid.trim())) self = d;
        List<Device> l = new ArrayList<>();
        if (self == null) return l;
        String eff = st.get("zone.effective");
        if (eff == null) {
            if (!"noaccess".equals(st.get("zone.defZone", "allaccess"))) {
                for (Device d : devices) if (d != self) l.add(d);
            }
            return l;
        }
        for (String zone : st.get("zone.effective.members", "").split("\\|")) {
            int colon = zone.indexOf(':');
            if (colon < 0) continue;
            List<String> members = split(zone.substring(colon + 1));
            if (!matches(st, self, members)) continue;
            for (Device d : devices) if (d != self && !l.contains(d) && matches(st, d, members)) l.add(d);
        }
        return l;
    }

    static boolean matches(SwitchState st, Device d, List<String> members) {
        for (String m : members) {
            if (m.equalsIgnoreCase(d.portWwn) || m.equalsIgnoreCase(d.nodeWwn)
                    || m.replace(" ", "").equals(st.getDomain() + "," + d.port)) return true;
        }
        return false;
    }
}
