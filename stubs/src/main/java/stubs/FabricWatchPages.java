/*
 * Stand-in for the switch's Fabric Watch pages (the switch is a device and is not rebuilt): FWAlarms.html,
 * FWFruAlarms.html, FWAreaCfg.html, FWElemCfg.html, FWFruCfg.html, FWEmailCfg.html, FWSysMonitor.html (the system
 * resource monitors) and CommitTransResponse.html.
 * Both Fabric Watch applets (web.fabricwatch and web.newfw) read text blocks "--BEGIN <id> <args>" / key=value /
 * "--END" and post "<Key>=<urlencoded blocks>". Every answer is computed from the Fabric Watch data of SwitchState
 * (keys fw.*, seeded in switch.properties); a post is checked the way the switch checks it and then changes that
 * data. A post with "updateFlash" answers ErrorCode=0 and a poll file that CommitTransResponse.html then answers.
 */
package stubs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the Fabric Watch pages from SwitchState. register binds each page name to a handler. Each
 * GET handler except the commit poll first requires a signed-in user, then writes one
 * --BEGIN/--END block per area, element, FRU or monitor from the fw.* keys; many of these lookups
 * fall back from an area key to a class key to a fixed default. Posts to the area, element, FRU
 * and e-mail pages go through post, which answers 403 to any role other than admin, root or
 * factory and parses the blocks. Holding the SwitchState lock, post runs check on every block and
 * runs apply on every block only when no check added an error, so a rejected post changes nothing.
 * check turns any RuntimeException from a malformed number or a missing header word into an
 * invalid-data error, and apply relies on check having passed. With updateFlash, the final answer
 * is stored as commit.fwcommit followed by the value st.changed returns, and commitResponse hands
 * it back.
 */
final class FabricWatchPages {
    /** Element types: classes whose areas watch ports, and the one fabric area that does (SFP state changes). */
    private static final int[] PORT_CLASSES = {1, 2, 4, 5, 6, 7, 8, 9};
    private static final String[] ACTION_KEYS = {"deliveryMechChanged", "deliveryMechExceeded", "deliveryMechBelow",
            "deliveryMechAbove", "deliveryMechInBet"};
    private static final int FRU_AREAS = 4;

    private FabricWatchPages() {
    }

    static void register(SwitchStandIn sw) {
        sw.register("FWAlarms.html", FabricWatchPages::alarms);
        sw.register("FWFruAlarms.html", FabricWatchPages::fruAlarms);
        sw.register("FWAreaCfg.html", FabricWatchPages::areaCfg);
        sw.register("FWElemCfg.html", FabricWatchPages::elemCfg);
        sw.register("FWFruCfg.html", FabricWatchPages::fruCfg);
        sw.register("FWEmailCfg.html", FabricWatchPages::emailCfg);
        sw.register("CommitTransResponse.html", FabricWatchPages::commitResponse);
        sw.register("FWSysMonitor.html", FabricWatchPages::sysMonitor);
    }

    // ---------------------------------------------------------------- pages

    /** GET ?class=C&area=A: the last reading of each watched element of the area, judged against its boundaries. */
    static void alarms(Exchange ex) throws IOException {
        if (!signedIn(ex)) return;
        SwitchState st = ex.getState();
        StringBuilder sb = new StringBuilder();
        int c = intParam(ex, "class");
        int a = intParam(ex, "area");
        if (hasArea(st, c, a)) {
            int[] th = thresholds(st, c, a);
            for (String e : elements(st, c, a)) {
                String reading = st.get("fw.value." + c + "." + a + "." + e);
                if (reading == null) continue;
                String[] r = split(reading, 3);
                int now = Integer.parseInt(r[1]);
                int reason = now > th[3] ? 4 : now < th[2] ? 3 : 5;
                int[] cfg = element(st, c, a, e);
                String id = "ALARM " + c + " " + a + " " + e.replace('.', ' ');
                begin(sb, id);
                kv(sb, "isValid", 1);
                kv(sb, "thresholdName", st.get("fw.class." + c + ".name", "class" + c) + a + "_" + e.replace('.', '_'));
                kv(sb, "isEnabled", cfg[0]);
                kv(sb, "triggerType", cfg[1]);
                kv(sb, "time", cfg[2]);
                kv(sb, "lastState", reason == 5 ? 1 : 2);
                kv(sb, "reason", reason);
                kv(sb, "oldValue", r[0]);
                kv(sb, "newValue", r[1]);
                kv(sb, "theLastEventTime", r[2]);
                end(sb, id);
            }
        }
        ex.reply(200, sb.toString());
    }

    /** GET ?area=A: the enabled FRUs of the area whose present state is one their alarm mask watches. */
    static void fruAlarms(Exchange ex) throws IOException {
        if (!signedIn(ex)) return;
        SwitchState st = ex.getState();
        StringBuilder sb = new StringBuilder();
        int a = intParam(ex, "area");
        for (int e = 0; e < fruCount(st, a); e++) {
            int[] cfg = fruElement(st, a, e);
            int state = st.getInt("fw.fru." + a + "." + e + ".state", 0);
            if (cfg[4] != 1 || (cfg[0] & state) == 0) continue;
            String id = "FRU " + a + " " + e;
            begin(sb, id);
            kv(sb, "isValid", 1);
            kv(sb, "fruArea", a);
            kv(sb, "fruIndex", e);
            kv(sb, "serial", st.get("fw.fru." + a + "." + e + ".serial", ""));
            kv(sb, "lastState", state);
            kv(sb, "frequency", cfg[2]);
            kv(sb, "timeBase", cfg[3]);
            kv(sb, "time", st.get("fw.fru." + a + "." + e + ".time", ""));
            end(sb, id);
        }
        ex.reply(200, sb.toString());
    }

    /** GET ?config=DEFAULT|CUSTOM&class=C&area=A: the area's boundaries and alarm actions; POST FWAreaCfg=. */
    static void areaCfg(Exchange ex) throws IOException {
        if (!signedIn(ex)) return;
        if (ex.isPost()) {
            post(ex, "FWAreaCfg");
            return;
        }
        SwitchState st = ex.getState();
        String config = ex.query("config");
        StringBuilder sb = new StringBuilder();
        if (config != null) {
            int c = intParam(ex, "class");
            int a = intParam(ex, "area");
            boolean custom = "CUSTOM".equalsIgnoreCase(config);
            String id = "AREA " + c + " " + a;
            begin(sb, id);
            if (hasArea(st, c, a)) {
                kv(sb, "isValid", 1);
                String[] t = custom ? split(threshString(st, c, a), 5) : split(defaultThresh(st, c, a), 5);
                kv(sb, "unit", t[0]);
                kv(sb, "timeBase", t[1]);
                kv(sb, "low", t[2]);
                kv(sb, "high", t[3]);
                kv(sb, "bufferSize", t[4]);
                kv(sb, "validActions", st.getInt("fw.class." + c + ".validActions", 27));
                int[] act = custom ? actions(st, c, a) : defaultActions(st, c);
                for (int i = 0; i < ACTION_KEYS.length; i++) kv(sb, ACTION_KEYS[i], act[i]);
                if (custom) {
                    kv(sb, "boundaryLevel", st.getInt(areaKey(c, a) + "boundaryLevel", 1));
                    kv(sb, "triggerLevel", st.getInt(areaKey(c, a) + "triggerLevel", 1));
                }
            } else {
                kv(sb, "isValid", 0);
            }
            end(sb, id);
        }
        ex.reply(200, sb.toString());
    }

    /** GET ?class=C&area=A: the elements of the area with their alarm behaviour; POST FWElemCfg=. */
    static void elemCfg(Exchange ex) throws IOException {
        if (!signedIn(ex)) return;
        if (ex.isPost()) {
            post(ex, "FWElemCfg");
            return;
        }
        SwitchState st = ex.getState();
        StringBuilder sb = new StringBuilder();
        if (ex.query("class") != null) {
            int c = intParam(ex, "class");
            int a = intParam(ex, "area");
            if (hasArea(st, c, a)) {
                if (isPortArea(c, a)) {
                    String info = "CLASSINFO " + c + " " + a;
                    begin(sb, info);
                    kv(sb, "isValid", 1);
                    kv(sb, "maxSlots", st.getSlots());
                    kv(sb, "position", st.getInt("fw.position", 0));
                    end(sb, info);
                }
                for (String e : elements(st, c, a)) {
                    int[] cfg = element(st, c, a, e);
                    String id = "ELEM " + c + " " + a + " " + e.replace('.', ' ');
                    begin(sb, id);
                    kv(sb, "isValid", 1);
                    kv(sb, "isEnabled", cfg[0]);
                    kv(sb, "triggerType", cfg[1]);
                    kv(sb, "time", cfg[2]);
                    if (isPortArea(c, a)) kv(sb, "portName", st.get("fw.portName." + e, ""));
                    end(sb, id);
                }
            }
        }
        ex.reply(200, sb.toString());
    }

    /** GET ?area=A: the FRUs of the area; GET without area: the FRU areas with their alarm states and actions. */
    static void fruCfg(Exchange ex) throws IOException {
        if (!signedIn(ex)) return;
        if (ex.isPost()) {
            post(ex, "FWFruCfg");
            return;
        }
        SwitchState st = ex.getState();
        StringBuilder sb = new StringBuilder();
        if (ex.query("area") != null) {
            int a = intParam(ex, "area");
            for (int e = 0; e < fruCount(st, a); e++) {
                int[] cfg = fruElement(st, a, e);
                String id = "FRU " + a + " " + e;
                begin(sb, id);
                kv(sb, "isValid", 1);
                kv(sb, "fruID", e);
                kv(sb, "serial", st.get("fw.fru." + a + "." + e + ".serial", ""));
                kv(sb, "alarms", cfg[0]);
                kv(sb, "actions", cfg[1]);
                kv(sb, "frequency", cfg[2]);
                kv(sb, "timeBase", cfg[3]);
                kv(sb, "isEnabled", cfg[4]);
                end(sb, id);
            }
        } else {
            begin(sb, "CONFIG FRU");
            kv(sb, "isValid", fruAreas(st).isEmpty() ? 0 : 1);
            end(sb, "CONFIG FRU");
            for (int a : fruAreas(st)) {
                String[] cfg = split(st.get("fw.fru." + a + ".config", st.get("fw.fru.config", "0,0")), 2);
                begin(sb, "FRU " + a);
                kv(sb, "isValid", 1);
                kv(sb, "type", a);
                kv(sb, "name", st.get("fw.fru." + a + ".name", "FRU" + a));
                kv(sb, "alarms", cfg[0]);
                kv(sb, "actions", cfg[1]);
                end(sb, "FRU " + a);
            }
        }
        ex.reply(200, sb.toString());
    }

    /** GET ?class=C: the e-mail alert settings of the class (name servers and domain are the switch's); POST FWEmailCfg=. */
    static void emailCfg(Exchange ex) throws IOException {
        if (!signedIn(ex)) return;
        if (ex.isPost()) {
            post(ex, "FWEmailCfg");
            return;
        }
        SwitchState st = ex.getState();
        StringBuilder sb = new StringBuilder();
        if (ex.query("class") != null) {
            int c = intParam(ex, "class");
            String id = "CLASS " + c;
            begin(sb, id);
            kv(sb, "isValid", isEmailClass(c) ? 1 : 0);
            if (isEmailClass(c)) {
                kv(sb, "domainName", st.get("fw.email.domainName", ""));
                kv(sb, "nameServer1", st.get("fw.email.nameServer1", ""));
                kv(sb, "nameServer2", st.get("fw.email.nameServer2", ""));
                kv(sb, "mailTo", st.get("fw.email." + c + ".mailTo", st.get("fw.email.mailTo", "NONE")));
                kv(sb, "isMailEnabled", st.get("fw.email." + c + ".isMailEnabled", "no"));
            }
            end(sb, id);
        }
        ex.reply(200, sb.toString());
    }

    /** GET ?area=A: the system resource monitor of the area (1 CPU, 2 memory) with its present usage. */
    static void sysMonitor(Exchange ex) throws IOException {
        if (!signedIn(ex)) return;
        int a = intParam(ex, "area");
        String m = ex.getState().get("fw.sysmon." + a);
        StringBuilder sb = new StringBuilder();
        String id = "SYSMONITOR " + a;
        begin(sb, id);
        if (m == null) {
            kv(sb, "isValid", 0);
        } else {
            String[] v = split(m, 5);
            kv(sb, "isValid", 1);
            kv(sb, "currentUsage", v[0]);
            kv(sb, "totalAvailable", v[1]);
            kv(sb, "action", v[2]);
            kv(sb, "pollingInterval", v[3]);
            kv(sb, "retries", v[4]);
        }
        end(sb, id);
        ex.reply(200, sb.toString());
    }

    /**
     * GET ?pollfile=F: the outcome of the commit that a set answered with this poll file (text kept under
     * commit.&lt;F&gt;, so any area's commit can use it); an unknown file is an error.
     */
    static void commitResponse(Exchange ex) throws IOException {
        String f = ex.query("pollfile");
        String text = f == null ? null : ex.getState().get("commit." + f);
        ex.reply(200, text != null ? text : "retval=-1;Unknown transaction " + f + "\n");
    }

    // ---------------------------------------------------------------- posts

    /** One posted block: the header words after "--BEGIN" and its key=value lines. */
    static final class Posted {
        final List<String> args = new ArrayList<>();
        final Map<String, String> values = new LinkedHashMap<>();

        int arg(int i) { return Integer.parseInt(args.get(i)); }
    }

    /** Checks every posted block, then applies them all, or none when a check fails. */
    private static void post(Exchange ex, String key) throws IOException {
        SwitchState st = ex.getState();
        if (!isAdmin(st.getRole(ex.getUser()))) {
            ex.reply(403, "403 Forbidden: the user may not change the switch\n");
            return;
        }
        String data = ex.form(key);
        boolean updateFlash = false;
        List<Posted> blocks = new ArrayList<>();
        Posted cur = null;
        for (String line : (data == null ? "" : data).split("\r?\n")) {
            String l = line.trim();
            if (l.isEmpty()) continue;
            if (l.startsWith("--BEGIN")) {
                cur = new Posted();
                for (String w : l.substring(7).trim().split("\\s+")) if (!w.isEmpty()) cur.args.add(w);
                blocks.add(cur);
            } else if (l.startsWith("--END")) {
                cur = null;
            } else if (cur == null) {
                if (l.equals("updateFlash")) updateFlash = true;
            } else {
                int i = l.indexOf('=');
                cur.values.put(i < 0 ? l : l.substring(0, i), i < 0 ? "" : l.substring(i + 1));
            }
        }
        List<String> errors = new ArrayList<>();
        synchronized (st) {
            for (Posted b : blocks) check(st, key, b, errors);
            if (errors.isEmpty()) for (Posted b : blocks) apply(st, key, b);
        }
        StringBuilder sb = new StringBuilder();
        begin(sb, "RESPONSE");
        if (!errors.isEmpty()) {
            kv(sb, "ErrorCode", -1);
            kv(sb, "ErrorMessage", String.join(";", errors));
        } else if (updateFlash) {
            String file = "fwcommit" + st.changed("FabricWatchCommit");
            StringBuilder done = new StringBuilder();
            begin(done, "RESPONSE");
            kv(done, "ErrorCode", 1);
            kv(done, "ErrorMessage", "Configuration saved to flash");
            end(done, "RESPONSE");
            st.set("commit." + file, done.toString());
            kv(sb, "ErrorCode", 0);
            kv(sb, "ErrorMessage", "Saving to flash");
            kv(sb, "pollfile", file);
        } else {
            kv(sb, "ErrorCode", 1);
            kv(sb, "ErrorMessage", "Configuration applied");
        }
        end(sb, "RESPONSE");
        ex.reply(200, sb.toString());
    }

    private static void check(SwitchState st, String key, Posted b, List<String> err) {
        String what = String.join(" ", b.args);
        try {
            switch (key) {
                case "FWAreaCfg": {
                    int c = b.arg(1), a = b.arg(2);
                    if (!hasArea(st, c, a)) { err.add(what + ": no such class/area"); return; }
                    String[] t = split(threshString(st, c, a), 5);
                    String unit = b.values.getOrDefault("unit", t[0]);
                    int tb = num(b, "timeBase", t[1]);
                    int low = num(b, "low", t[2]), high = num(b, "high", t[3]), buf = num(b, "bufferSize", t[4]);
                    if (unit.length() > 10) err.add("Unit is longer than 10 characters");
                    if (tb < 0 || tb > 4) err.add("Time base out of range (0..4): " + tb);
                    if (low > high) err.add("Low boundary " + low + " is above high boundary " + high);
                    if (buf < 0 || buf > high - low) err.add("Buffer size out of range (0.." + Math.max(0, high - low) + "): " + buf);
                    for (String lv : new String[] {"boundaryLevel", "triggerLevel"}) {
                        int v = num(b, lv, "1");
                        if (v != 1 && v != 2) err.add(lv + " must be 1 (default) or 2 (custom): " + v);
                    }
                    int valid = st.getInt("fw.class." + c + ".validActions", 27);
                    for (String k : ACTION_KEYS) {
                        int v = num(b, k, "0");
                        if ((v & ~valid) != 0) err.add(k + " uses an alarm action the area does not offer: " + v);
                    }
                    return;
                }
                case "FWElemCfg": {
                    int c = b.arg(1), a = b.arg(2);
                    String e = String.join(".", b.args.subList(3, b.args.size()));
                    if (!hasArea(st, c, a) || !elements(st, c, a).contains(e)) { err.add(what + ": no such element"); return; }
                    int en = num(b, "isEnabled", "0"), tt = num(b, "triggerType", "0"), time = num(b, "time", "1");
                    if (en != 0 && en != 1) err.add("isEnabled must be 0 or 1: " + en);
                    if (tt != 0 && tt != 1) err.add("triggerType must be 0 or 1: " + tt);
                    if (time < 1 || time > 1000) err.add("Behavior interval out of range (1..1000): " + time);
                    return;
                }
                case "FWFruCfg": {
                    int a = b.arg(1);
                    if (!fruAreas(st).contains(a)) { err.add(what + ": no such FRU area"); return; }
                    if (b.args.size() > 2 && b.arg(2) >= fruCount(st, a)) { err.add(what + ": no such FRU"); return; }
                    int al = num(b, "alarms", "0"), ac = num(b, "actions", "0");
                    if (al < 0 || al > 127) err.add("Alarm states out of range: " + al);
                    if (ac < 0 || ac > 31) err.add("Alarm actions out of range: " + ac);
                    int fr = num(b, "frequency", "1"), tb = num(b, "timeBase", "1"), en = num(b, "isEnabled", "1");
                    if (fr < 1 || fr > 5) err.add("Frequency out of range (1..5): " + fr);
                    if (tb != 1 && tb != 2) err.add("Time base must be 1 (minute) or 2 (hour): " + tb);
                    if (en != 0 && en != 1) err.add("isEnabled must be 0 or 1: " + en);
                    return;
                }
                case "FWEmailCfg": {
                    int c = b.arg(1);
                    if (!isEmailClass(c)) { err.add(what + ": no such class"); return; }
                    String dom = b.values.get("domainName");
                    if (dom != null && (dom.length() < 4 || dom.length() > 59)) err.add("Invalid domain name length (4..59)");
                    String to = b.values.getOrDefault("mailTo", st.get("fw.email." + c + ".mailTo", st.get("fw.email.mailTo", "NONE")));
                    if (!to.equals("NONE") && !to.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) err.add("Invalid mail address: " + to);
                    String on = b.values.getOrDefault("isMailEnabled", st.get("fw.email." + c + ".isMailEnabled", "no"));
                    if (!on.equals("yes") && !on.equals("no")) err.add("isMailEnabled must be yes or no: " + on);
                    if ("yes".equals(b.values.get("sendTestMail")) && (to.equals("NONE") || !on.equals("yes")))
                        err.add("Cannot send a test mail: e-mail alert is disabled or has no recipient");
                    return;
                }
                default:
                    err.add(what + ": unknown setting");
            }
        } catch (RuntimeException e) {
            err.add(what + ": invalid data (" + e.getMessage() + ")");
        }
    }

    private static void apply(SwitchState st, String key, Posted b) {
        switch (key) {
            case "FWAreaCfg": {
                int c = b.arg(1), a = b.arg(2);
                String[] t = split(threshString(st, c, a), 5);
                String[] names = {"unit", "timeBase", "low", "high", "bufferSize"};
                for (int i = 0; i < names.length; i++) t[i] = b.values.getOrDefault(names[i], t[i]).trim();
                st.set(areaKey(c, a) + "custom", String.join(",", t));
                for (String lv : new String[] {"boundaryLevel", "triggerLevel"})
                    if (b.values.containsKey(lv)) st.set(areaKey(c, a) + lv, b.values.get(lv).trim());
                int[] act = actions(st, c, a);
                for (int i = 0; i < ACTION_KEYS.length; i++) act[i] = num(b, ACTION_KEYS[i], String.valueOf(act[i]));
                st.set(areaKey(c, a) + "actions", join(act));
                return;
            }
            case "FWElemCfg": {
                int c = b.arg(1), a = b.arg(2);
                String e = String.join(".", b.args.subList(3, b.args.size()));
                int[] cfg = element(st, c, a, e);
                cfg[0] = num(b, "isEnabled", String.valueOf(cfg[0]));
                cfg[1] = num(b, "triggerType", String.valueOf(cfg[1]));
                cfg[2] = num(b, "time", String.valueOf(cfg[2]));
                st.set("fw.elem." + c + "." + a + "." + e, join(cfg));
                return;
            }
            case "FWFruCfg": {
                int a = b.arg(1);
                if (b.args.size() > 2) {
                    setFru(st, a, b.arg(2), b);
                } else {
                    // the area's alarm states and actions apply to every FRU of the area
                    String[] cfg = split(st.get("fw.fru." + a + ".config", st.get("fw.fru.config", "0,0")), 2);
                    st.set("fw.fru." + a + ".config", b.values.getOrDefault("alarms", cfg[0]).trim() + ","
                            + b.values.getOrDefault("actions", cfg[1]).trim());
                    for (int e = 0; e < fruCount(st, a); e++) setFru(st, a, e, b);
                }
                return;
            }
            case "FWEmailCfg": {
                int c = b.arg(1);
                for (String k : new String[] {"domainName", "nameServer1", "nameServer2"})
                    if (b.values.containsKey(k)) st.set("fw.email." + k, b.values.get(k).trim());
                for (String k : new String[] {"mailTo", "isMailEnabled"})
                    if (b.values.containsKey(k)) st.set("fw.email." + c + "." + k, b.values.get(k).trim());
                if ("yes".equals(b.values.get("sendTestMail"))) {
                    // no mail leaves the machine: the switch only records the test mail it was asked for
                    st.set("fw.email." + c + ".testMails", String.valueOf(st.getInt("fw.email." + c + ".testMails", 0) + 1));
                    st.set("fw.email.lastTestMail", st.get("fw.email." + c + ".mailTo", st.get("fw.email.mailTo", "NONE")));
                }
                return;
            }
            default:
        }
    }

    private static void setFru(SwitchState st, int a, int e, Posted b) {
        int[] cfg = fruElement(st, a, e);
        String[] names = {"alarms", "actions", "frequency", "timeBase", "isEnabled"};
        for (int i = 0; i < names.length; i++) cfg[i] = num(b, names[i], String.valueOf(cfg[i]));
        st.set("fw.fru." + a + "." + e, join(cfg));
    }

    // ---------------------------------------------------------------- the Fabric Watch data

    private static String areaKey(int c, int a) { return "fw.area." + c + "." + a + "."; }

    static boolean hasArea(SwitchState st, int c, int a) {
        return a >= 0 && a < st.getInt("fw.class." + c + ".areas", 0);
    }

    static boolean isPortArea(int c, int a) {
        for (int p : PORT_CLASSES) if (p == c) return true;
        return c == 3 && a == 7;
    }

    /** Element ids of an area: "blade.port" for port areas, else "0".."n-1". */
    static List<String> elements(SwitchState st, int c, int a) {
        List<String> l = new ArrayList<>();
        if (isPortArea(c, a)) {
            for (int s = 0; s < st.getSlots(); s++)
                for (int p = 0; p < st.getPortsPerSlot(); p++) l.add(s + "." + p);
        } else {
            int n = st.getInt(areaKey(c, a) + "elements", st.getInt("fw.class." + c + ".elements", 1));
            for (int i = 0; i < n; i++) l.add(String.valueOf(i));
        }
        return l;
    }

    /** {isEnabled, triggerType, time} of an element. */
    static int[] element(SwitchState st, int c, int a, String e) {
        return ints(st.get("fw.elem." + c + "." + a + "." + e, st.get("fw.elem.default", "1,0,1")), 3);
    }

    /** "unit,timeBase,low,high,bufferSize" of the area's defaults. */
    static String defaultThresh(SwitchState st, int c, int a) {
        return st.get(areaKey(c, a) + "default", st.get("fw.class." + c + ".default", ",0,0,0,0"));
    }

    /** The area's custom boundaries (the defaults until a custom value is set). */
    static String threshString(SwitchState st, int c, int a) {
        return st.get(areaKey(c, a) + "custom", defaultThresh(st, c, a));
    }

    /** {unit index unused, timeBase, low, high, bufferSize} of the boundaries in force (custom level 2, else default). */
    static int[] thresholds(SwitchState st, int c, int a) {
        boolean custom = st.getInt(areaKey(c, a) + "boundaryLevel", 1) == 2;
        String[] t = split(custom ? threshString(st, c, a) : defaultThresh(st, c, a), 5);
        return new int[] {0, Integer.parseInt(t[1].trim()), Integer.parseInt(t[2].trim()),
                Integer.parseInt(t[3].trim()), Integer.parseInt(t[4].trim())};
    }

    static int[] defaultActions(SwitchState st, int c) {
        return ints(st.get("fw.class." + c + ".actions", "0,0,0,0,0"), 5);
    }

    static int[] actions(SwitchState st, int c, int a) {
        String s = st.get(areaKey(c, a) + "actions");
        return s == null ? defaultActions(st, c) : ints(s, 5);
    }

    static List<Integer> fruAreas(SwitchState st) {
        List<Integer> l = new ArrayList<>();
        for (int a = 0; a < FRU_AREAS; a++) if (fruCount(st, a) > 0) l.add(a);
        return l;
    }

    static int fruCount(SwitchState st, int a) {
        return a < 0 || a >= FRU_AREAS ? 0 : st.getInt("fw.fru." + a + ".count", 0);
    }

    /** {alarms, actions, frequency, timeBase, isEnabled} of one FRU. */
    static int[] fruElement(SwitchState st, int a, int e) {
        String s = st.get("fw.fru." + a + "." + e);
        if (s != null) return ints(s, 5);
        int[] area = ints(st.get("fw.fru." + a + ".config", st.get("fw.fru.config", "0,0")), 2);
        int[] d = ints(st.get("fw.fru.default", "0,0,1,1,1"), 5);
        d[0] = area[0];
        d[1] = area[1];
        return d;
    }

    static boolean isEmailClass(int c) {
        return c >= 0 && c <= 13;
    }

    // ---------------------------------------------------------------- helpers

    /** A signed-in user, else the switch's authentication challenge. */
    private static boolean signedIn(Exchange ex) throws IOException {
        return ex.requireUser();
    }

    private static boolean isAdmin(String role) {
        return "admin".equals(role) || "root".equals(role) || "factory".equals(role);
    }

    private static int intParam(Exchange ex, String name) {
        try {
            return Integer.parseInt(ex.query(name).trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static int num(Posted b, String key, String def) {
        return Integer.parseInt(b.values.getOrDefault(key, def).trim());
    }

    /** Splits a comma list into exactly n parts (missing parts are ""). */
    private static String[] split(String s, int n) {
        String[] p = s.split(",", -1);
        String[] r = new String[n];
        for (int i = 0; i < n; i++) r[i] = i < p.length ? p[i].trim() : "";
        return r;
    }

    private static int[] ints(String s, int n) {
        String[] p = split(s, n);
        int[] r = new int[n];
        for (int i = 0; i < n; i++) r[i] = p[i].isEmpty() ? 0 : Integer.parseInt(p[i]);
        return r;
    }

    private static String join(int[] v) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < v.length; i++) sb.append(i == 0 ? "" : ",").append(v[i]);
        return sb.toString();
    }

    private static void begin(StringBuilder sb, String id) { sb.append("--BEGIN ").append(id).append('\n'); }

    private static void end(StringBuilder sb, String id) { sb.append("--END ").append(id).append('\n'); }

    private static void kv(StringBuilder sb, String k, Object v) { sb.append(k).append('=').append(v).append('\n'); }
}
