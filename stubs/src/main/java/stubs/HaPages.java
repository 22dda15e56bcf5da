/*
 * Stand-in for the switch's high-availability pages (the device is not rebuilt): HaInfo.html (services, control
 * processors and summary; POST of a COMMON block: forceFailover swaps the active and standby CP, SyncServices brings
 * the standby services in sync), HaCp.html, HaService.html, and ficonCup.html (FICON CUP reset allegiance), computed
 * from SwitchState (seed block "HA administration" of switch.properties, with the ha.cp.<n>.* keys of the switch view
 * block). ficonCup.html also serves the Switch Admin's FICON CUP tab (AdminPages).
 */
package stubs;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class HaPages {
    private HaPages() {
    }

    static void register(SwitchStandIn sw) {
        sw.register("HaInfo.html", ex -> haPage(ex, "HaInfo", true, true, true));
        sw.register("HaCp.html", ex -> haPage(ex, "HaCp", true, false, false));
        sw.register("HaService.html", ex -> haPage(ex, "HaService", false, true, false));
        sw.register("ficonCup.html", HaPages::ficonCup);
        // the switch's HTTPS side, when its data says it has one
        if (sw.getState().getBool("switch.https")) HttpsFront.start(sw, sw.getState().getInt("switch.httpsPort", 443));
    }

    /** The time zone as SwitchTimeInfo reads the switch's "Localtime +N" (N hours behind GMT: GMT-N). */
    static TimeZone zone(SwitchState st) {
        String tz = st.get("switch.timeZone", "Localtime +0").replace("Localtime", "").trim();
        if (tz.startsWith("+")) return TimeZone.getTimeZone("GMT-" + tz.substring(1).trim());
        if (tz.startsWith("-")) return TimeZone.getTimeZone("GMT+" + tz.substring(1).trim());
        return TimeZone.getTimeZone("GMT");
    }

    /** A time kept in seconds since 1970, written as the switch writes it ("EEE MMM dd HH:mm:ss yyyy"); 0 = "". */
    static String time(SwitchState st, long seconds) {
        if (seconds <= 0) return "";
        SimpleDateFormat f = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy", Locale.US);
        f.setTimeZone(zone(st));
        return f.format(new Date(seconds * 1000));
    }

    static List<String> cps(SwitchState st) {
        return st.names("ha.cp.");
    }

    static String role(SwitchState st, String cp) {
        return st.get("ha.cp." + cp + ".role", "Standby");
    }

    static boolean healthy(SwitchState st, String cp) {
        return "Healthy".equalsIgnoreCase(st.get("ha.cp." + cp + ".health", "Healthy"));
    }

    /** The CP of this role, or null. */
    static String cpOf(SwitchState st, String role) {
        for (String cp : cps(st)) if (role.equalsIgnoreCase(role(st, cp))) return cp;
        return null;
    }

    /** The standby CP can take over: there is one, it is healthy and HA is enabled. */
    static boolean redundant(SwitchState st) {
        String standby = cpOf(st, "Standby");
        return standby != null && healthy(st, standby) && !"false".equals(st.get("ha.enabled", "true"));
    }

    static boolean allInSync(SwitchState st) {
        for (String s : st.names("ha.svc.")) if (!st.getBool("ha.svc." + s + ".inSync")) return false;
        return true;
    }

    /** Summary status: 1 non-disruptive failover ready, 2 disruptive failover ready, 0 not ready. */
    static int summary(SwitchState st) {
        if (!redundant(st)) return 0;
        return allInSync(st) ? 1 : 2;
    }

    static String event(SwitchState st) {
        return st.get("ha.event", "");
    }

    static String eventTime(SwitchState st) {
        return time(st, st.getInt("ha.eventTime", 0));
    }

    /** Services: per service an active block on the active CP and a standby block on the standby CP. */
    static String services(SwitchState st) {
        StringBuilder sb = new StringBuilder();
        String active = cpOf(st, "Active");
        String standby = cpOf(st, "Standby");
        boolean redundant = redundant(st);
        int n = 0;
        for (String s : st.names("ha.svc.")) {
            String k = "ha.svc." + s + ".";
            String name = st.get(k + "name", s);
            boolean inSync = st.getBool(k + "inSync");
            sb.append(new Block(String.format("SERVICE %02d", n++))
                    .put("svcName", name)
                    .put("svcRole", "Active")
                    .put("svcStatus", "Healthy")
                    .put("svcLocation", "CP" + active)
                    .put("haEvent", event(st))
                    .put("haEventTime", eventTime(st))
                    .put("svcLastSyncTime", time(st, st.getInt(k + "lastSync", 0)))
                    .put("svcLastOutSyncTime", time(st, st.getInt(k + "lastOutSync", 0)))
                    .put("svcStatusDetails", "Service is active on CP" + active)
                    .put("svcStandbyCount", standby == null ? 0 : 1));
            if (standby == null) continue;
            String status = !redundant ? "Not Ready" : inSync ? "Non-Disruptive Failover Ready" : "Disruptive Failover Ready";
            sb.append(new Block(String.format("SERVICE %02d", n++))
                    .put("svcName", name)
                    .put("svcRole", "Standby")
                    .put("svcStatus", status)
                    .put("svcLocation", "CP" + standby)
                    .put("haEvent", "")
                    .put("haEventTime", "")
                    .put("svcLastSyncTime", time(st, st.getInt(k + "lastSync", 0)))
                    .put("svcLastOutSyncTime", time(st, st.getInt(k + "lastOutSync", 0)))
                    .put("svcStatusDetails", (inSync ? "In sync with" : "Out of sync with") + " the active service'"
                            + "Standby CP" + standby + " is " + st.get("ha.cp." + standby + ".health", "Healthy")));
        }
        return sb.toString();
    }

    static String cpBlocks(SwitchState st) {
        StringBuilder sb = new StringBuilder();
        for (String cp : cps(st)) {
            String k = "ha.cp." + cp + ".";
            sb.append(new Block("CP " + cp)
                    .put("cpName", "CP" + cp)
                    .put("cpRole", role(st, cp))
                    .put("cpStatus", st.get(k + "health", "Healthy"))
                    .put("cpSlot", st.get(k + "slot", ""))
                    .put("cpType", st.get(k + "type", "1"))
                    .put("cpFOSVersion", st.get(k + "firmware", st.getFirmware()))
                    .put("haEvent", event(st))
                    .put("haEventTime", eventTime(st))
                    .put("cpStatusDetails", "CP" + cp + " in slot " + st.get(k + "slot", "") + "'" + role(st, cp)
                            + ", " + st.get(k + "health", "Healthy")));
        }
        return sb.toString();
    }

    static String summaryBlock(SwitchState st) {
        return new Block("SUMMARY")
                .put("chassisId", st.get("switch.chassisName", st.getSwitchName()))
                .put("summary", summary(st))
                .put("failovertime", time(st, st.getInt("ha.failoverTime", 0))).toString();
    }

    /** GET: the blocks of the page; POST (admin roles): the COMMON block of the request. */
    static void haPage(Exchange ex, String key, boolean cps, boolean services, boolean summary) throws IOException {
        SwitchState st = ex.getState();
        if (ex.isPost()) {
            if (!ex.requireUser()) return;
            if (!AppletPages.WRITE_ROLES.contains(st.getRole(ex.getUser()))) {
                ex.reply(403, "");
                return;
            }
            String holder = st.get("ficon.allegiance", "");
            if (!holder.isEmpty()) {
                ex.reply(200, new Block("RESPONSE").put("ErrorCode", -2)
                        .put("ErrorMessage", "Switch is busy: FICON CUP allegiance is held by " + holder).toString());
                return;
            }
            ex.reply(200, new Block("RESPONSE").put("ErrorCode", apply(st, Block.parse(ex.form(key), "COMMON"))).toString());
            return;
        }
        // HaCp.html is also what the program reads, without credentials, to see whether the switch answers again
        if (!"HaCp".equals(key) && !ex.requireUser()) return;
        StringBuilder sb = new StringBuilder();
        if (services) sb.append(services(st));
        if (cps) sb.append(cpBlocks(st));
        if (summary) sb.append(summaryBlock(st));
        ex.reply(200, sb.toString());
    }

    /**
     * A failover makes the standby CP active (refused when the standby cannot take over, or when ActiveCP names a
     * CP that is not the active one); a synchronize brings every standby service in sync. Returns the ErrorCode.
     */
    static int apply(SwitchState st, Map<String, String> common) {
        synchronized (st) {
            long now = st.getSwitchTime();
            String active = cpOf(st, "Active");
            boolean failover = "true".equalsIgnoreCase(common.get("forceFailover"));
            boolean sync = "true".equalsIgnoreCase(common.get("SyncServices"));
            if (failover) {
                String standby = cpOf(st, "Standby");
                if (!redundant(st) || active == null || !active.equals(common.getOrDefault("ActiveCP", active))) return -1;
                st.set("ha.cp." + active + ".role", "Standby");
                st.set("ha.cp." + standby + ".role", "Active");
                st.set("switch.activeCp", standby);
                st.set("ha.failoverTime", String.valueOf(now));
                st.set("ha.event", "Failover");
                st.set("ha.eventTime", String.valueOf(now));
                st.addEvent(3, "HA failover: CP" + standby + " is now active, CP" + active + " standby");
            }
            if (sync) {
                if (!redundant(st)) return -1;
                for (String s : st.names("ha.svc.")) {
                    st.set("ha.svc." + s + ".inSync", "true");
                    st.set("ha.svc." + s + ".lastSync", String.valueOf(now));
                }
                st.set("ha.event", "Services synchronized");
                st.set("ha.eventTime", String.valueOf(now));
                st.addEvent(4, "HA services synchronized");
            }
            if (failover || sync) st.changed("lastHAChanged");
            return 0;
        }
    }

    /**
     * ficonCup.html: POST ficonCup= block FICON_CUP; resetAllegiance=1 releases the allegiance a host holds, any other
     * post is the FICON CUP tab's (AdminPages). GET: the FICON_CUP block with the CUP fields and files.
     */
    static void ficonCup(Exchange ex) throws IOException {
        if (!ex.requireUser()) return;
        SwitchState st = ex.getState();
        if (ex.isPost()) {
            Map<String, String> m = Block.parse(ex.form("ficonCup"), "FICON_CUP");
            if ("1".equals(m.get("resetAllegiance"))) {
                st.set("ficon.allegiance", "");
                st.addEvent(4, "FICON CUP allegiance reset");
            } else {
                // the FICON CUP tab of the Switch Admin: FMS mode / mode register / CUP file actions
                AdminPages.ficonCupPost(ex);
                return;
            }
        }
        Block b = new Block("FICON_CUP").put("allegiance", st.get("ficon.allegiance", ""));
        AdminPages.ficonCupFields(st, b);
        ex.reply(200, b + AdminPages.ficonCupFiles(st));
    }
}
