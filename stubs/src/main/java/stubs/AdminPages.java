/*
 * Stand-in for the switch's Switch Administration pages (the tabs of web.admin.MainPanel): SwitchSetting.html,
 * SwitchInfo.html, RoutingConfig.html, NetworkConfig.html, SnmpConfig.html, LicenseAdmin.html, addLicense.html, UserAdmin.html,
 * FileXfer.html (firmware download and configuration upload/download), rebootAdmin.html, FiconStatus.html,
 * RemoteSwitch.html, Configure.html and
 * AAAConfig.html (RADIUS servers in order, authentication mode), Trace.html (trace dump upload to a host) and
 * cupPdcm.html (the PDCM matrix of a FICON CUP configuration file); ficonCup.html is HaPages', which hands the
 * FICON CUP tab's fields, files and posts to ficonCupFields / ficonCupFiles / ficonCupPost here.
 * Each GET answers "--BEGIN ..." / key=value / "--END ..." blocks computed from SwitchState; each POST (one form
 * field holding such blocks) changes the state and answers ErrorCode/ErrorMessage. Users and licences are the
 * state's own tables (user.<name>.*, license.<feature>), so a user added here can sign in. A licence key is
 * accepted only when the data file lists it (admin.licenseKey.<key> = its features); the stand-in makes none.
 * No file transfer leaves the machine: the hosts' files are the state's admin.host.<host>.<file> keys (a
 * firmware file's value names the version it installs; an uploaded configuration is written there).
 */
package stubs;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AdminPages {
    private AdminPages() {
    }

    static void register(SwitchStandIn sw) {
        sw.register("SwitchSetting.html", AdminPages::switchSetting);
        sw.register("SwitchInfo.html", AdminPages::switchInfo);
        sw.register("NetworkConfig.html", AdminPages::networkConfig);
        sw.register("SnmpConfig.html", AdminPages::snmpConfig);
        sw.register("LicenseAdmin.html", AdminPages::licenseAdmin);
        sw.register("addLicense.html", AdminPages::addLicensePage);
        sw.register("UserAdmin.html", AdminPages::userAdmin);
        sw.register("FileXfer.html", AdminPages::fileXfer);
        sw.register("filexfer.html", AdminPages::fileXfer);
        sw.register("Configure.html", AdminPages::configure);
        sw.register("AAAConfig.html", AdminPages::aaaConfig);
        sw.register("Trace.html", AdminPages::trace);
        sw.register("cupPdcm.html", AdminPages::cupPdcm);
        sw.register("RoutingConfig.html", AdminPages::routing);
        sw.register("rebootAdmin.html", AdminPages::reboot);
        sw.register("FiconStatus.html", AdminPages::ficonStatus);
        sw.register("RemoteSwitch.html", AdminPages::remoteSwitch);
    }

    // ---- reply helpers ----

    private static void ok(Exchange ex) throws IOException {
        answer(ex, 0, "");
    }

    private static void answer(Exchange ex, int code, String message) throws IOException {
        ex.reply(200, new Block("RESPONSE").put("ErrorCode", code).put("ErrorMessage", message).toString());
    }

    /** The posted text: the value of the form field (e.g. "SwitchSetting=--BEGIN ..."), or the raw body. */
    private static String posted(Exchange ex, String field) {
        String v = ex.form(field);
        return v != null ? v : ex.getBody();
    }

    /** Every "--BEGIN name ..." block of a posted text, in order, as key=value maps (header under "#header"). */
    static List<Map<String, String>> blocks(String text) {
        List<Map<String, String>> list = new ArrayList<>();
        if (text == null) return list;
        Map<String, String> cur = null;
        for (String line : text.split("\r?\n|\r")) {
            String t = line.trim();
            if (t.startsWith("--BEGIN")) {
                cur = new LinkedHashMap<>();
                cur.put("#header", t.substring(7).trim());
                list.add(cur);
            } else if (t.startsWith("--END")) {
                cur = null;
            } else if (cur != null) {
                int i = t.indexOf('=');
                if (i > 0) cur.put(t.substring(0, i).trim(), t.substring(i + 1).trim());
            }
        }
        return list;
    }

    // ---- Switch tab ----

    private static void switchSetting(Exchange ex) throws IOException {
        if (!ex.requireUser()) return;
        SwitchState st = ex.getState();
        if (ex.isPost()) {
            Map<String, String> m = Block.parse(posted(ex, "SwitchSetting"), "SWITCH_SETTING");
            String name = m.get("name");
            if (name != null && (name.isEmpty() || name.length() > 15)) {
                answer(ex, -1, "Invalid switch name");
                return;
            }
            String domain = m.get("domainId");
            int min = st.getInt("admin.minDomain", 1), max = st.getInt("admin.maxDomain", 239);
            if (domain != null) {
                int d;
                try {
                    d = Integer.parseInt(domain);
                } catch (NumberFormatException e) {
                    d = -1;
                }
                if (d < min || d > max) {
                    answer(ex, -1, "Domain ID must be between " + min + " and " + max);
                    return;
                }
                if (!"Offline".equals(st.get("switch.state")) && !"0".equals(m.get("status"))) {
                    answer(ex, -1, "Switch must be disabled to change the domain ID");
                    return;
                }
            }
            if ("0".equals(m.get("status"))) st.set("switch.state", "Offline");
            if (name != null) st.set("switch.name", name);
            if (domain != null) st.set("switch.domain", domain);
            for (String k : new String[] {"dnsServer1", "dnsServer2", "domainName"}) {
                if (m.containsKey(k)) st.set("admin." + k, m.get(k));
            }
            if (m.containsKey("agMode")) st.set("switch.agMode", String.valueOf("1".equals(m.get("agMode"))));
            // the switch's FC FastWrite feature (port administration, switch view; switch.html FCFastwriteFeature)
            if (m.containsKey("FCFastwriteFeature")) st.set("switch.fastwrite", "Yes".equalsIgnoreCase(m.get("FCFastwriteFeature")) ? "1" : "0");
            if ("1".equals(m.get("status"))) st.set("switch.state", "Online");
            ok(ex);
            return;
        }
        ex.reply(200, new Block("SWITCH_SETTING")
                .put("name", st.getSwitchName())
                .put("domainId", st.getDomain())
                .put("ssn", st.get("switch.serial", ""))
                .put("SupplierSerialNumber", st.get("admin.supplierSerial", ""))
                .put("wwn", st.getWwn())
                .put("type", st.getSwitchType())
                .put("minDomain", st.getInt("admin.minDomain", 1))
                .put("maxDomain", st.getInt("admin.maxDomain", 239))
                .put("status", "Offline".equals(st.get("switch.state")) ? "0" : "1")
                .put("dnsServer1", st.get("admin.dnsServer1", ""))
                .put("dnsServer2", st.get("admin.dnsServer2", ""))
                .put("domainName", st.get("admin.domainName", ""))
                .put("fmsMode", st.get("admin.fmsMode", "0"))
                .put("isFabricSecured", st.get("admin.fabricSecured", "0"))
                .put("isPrimaryFcs", st.get("admin.primaryFcs", "0"))
                .put("isHttpsSupported", st.get("admin.httpsSupported", "0"))
                .put("agMode", st.getBool("switch.agMode") ? "1" : "0")
                .put("InsistentDomainIdMode", st.get("admin.insistentDomainId", "0"))
                .toString());
    }

    /** The switch report page "View Report" opens. */
    private static void switchInfo(Exchange ex) throws IOException {
        SwitchState st = ex.getState();
        StringBuilder sb = new StringBuilder("<html><head><title>Switch Report</title></head><body><h2>Switch Report: ")
                .append(st.getSwitchName()).append("</h2><table>");
        String[][] rows = {{"Name", st.getSwitchName()}, {"Domain ID", String.valueOf(st.getDomain())},
                {"WWN", st.getWwn()}, {"State", st.get("switch.state", "")}, {"Firmware", st.getFirmware()},
                {"Ethernet IP", st.get("switch.ip", "")}, {"Serial", st.get("switch.serial", "")}};
        for (String[] r : rows) sb.append("<tr><td>").append(r[0]).append("</td><td>").append(r[1]).append("</td></tr>");
        ex.reply(200, sb.append("</table></body></html>").toString());
    }

    // ---- Network tab ----

    private static void networkConfig(Exchange ex) throws IOException {
        if (!ex.requireUser()) return;
        SwitchState st = ex.getState();
        if (ex.isPost()) {
            Map<String, String> m = Block.parse(posted(ex, "NetworkConfig"), "NETWORK_CONFIG");
            String[][] keys = {{"ethernetIP", "switch.ip"}, {"ethernetSM", "switch.mask"}, {"gatewayIP", "switch.gateway"},
                    {"fibreIP", "switch.fcIp"}, {"fibreSM", "switch.fcMask"}};
            for (String[] k : keys) {
                String v = m.get(k[0]);
                if (v != null && !isIp(v)) {
                    answer(ex, -1, "Invalid address for " + k[0] + ": " + v);
                    return;
                }
            }
            for (String[] k : keys) {
                if (m.containsKey(k[0])) st.set(k[1], m.get(k[0]));
            }
            List<String> syslog = split(st.get("admin.syslogIP", ""));
            if (m.containsKey("syslogIPRemove")) syslog.removeAll(split(m.get("syslogIPRemove")));
            if (m.containsKey("syslogIPAdd")) {
                for (String ip : split(m.get("syslogIPAdd"))) {
                    if (!isIp(ip)) {
                        answer(ex, -1, "Invalid syslog address: " + ip);
                        return;
                    }
                    if (!syslog.contains(ip)) syslog.add(ip);
                }
                if (syslog.size() > st.getInt("admin.maxSyslogIp", 6)) {
                    answer(ex, -1, "Too many syslog servers");
                    return;
                }
            }
            st.set("admin.syslogIP", String.join(",", syslog));
            ok(ex);
            return;
        }
        ex.reply(200, new Block("NETWORK_CONFIG")
                .put("ethernetIP", st.get("switch.ip", ""))
                .put("ethernetSM", st.get("switch.mask", ""))
                .put("fibreIP", st.get("switch.fcIp", ""))
                .put("fibreSM", st.get("switch.fcMask", ""))
                .put("gatewayIP", st.get("switch.gateway", ""))
                .put("syslogIP", st.get("admin.syslogIP", ""))
                .put("maxSyslogIp", st.getInt("admin.maxSyslogIp", 6))
                .put("DHCP", st.get("admin.dhcp", "Off"))
                .put("cpNum", st.get("switch.activeCp", "0"))
                .toString());
    }

    private static boolean isIp(String s) {
        String[] p = s.trim().split("\\.", -1);
        if (p.length != 4) return false;
        for (String x : p) {
            if (!x.matches("\\d{1,3}") || Integer.parseInt(x) > 255) return false;
        }
        return true;
    }

    private static List<String> split(String s) {
        List<String> l = new ArrayList<>();
        for (String x : s.split(",")) if (!x.trim().isEmpty()) l.add(x.trim());
        return l;
    }

    // ---- SNMP tab: every key the tab shows is kept under admin.snmp.<key> ----

    private static final String[] SNMP_KEYS = {"name", "description", "location", "trapEnabled", "snmpv1Enabled",
            "communityString1", "communityString2", "communityString3", "communityString4", "communityString5",
            "communityString6", "acl1", "acl2", "acl3", "acl4", "acl5", "acl6", "snmpv3users", "snmpv3trap1",
            "snmpv3trap2", "snmpv3trap3", "snmpv3trap4", "snmpv3trap5", "snmpv3trap6"};

    private static void snmpConfig(Exchange ex) throws IOException {
        if (!ex.requireUser()) return;
        SwitchState st = ex.getState();
        if (ex.isPost()) {
            Map<String, String> m = Block.parse(posted(ex, "SnmpConfig"), null);
            // each aclN is "host,access" (access 0 read only, 1 read write); the host is checked
            for (int i = 1; i <= 6; i++) {
                List<String> acl = split(m.getOrDefault("acl" + i, ""));
                if (acl.isEmpty()) continue;
                String ip = acl.get(0);
                String host = ip.contains("/") ? ip.substring(0, ip.indexOf('/')) : ip;
                if (!isIp(host)) {
                    answer(ex, -1, "Invalid access host: " + ip);
                    return;
                }
            }
            for (Map.Entry<String, String> e : m.entrySet()) st.set("admin.snmp." + e.getKey(), e.getValue());
            ok(ex);
            return;
        }
        Block b = new Block("SNMP_CONFIG")
                .put("isFabricSecured", st.get("admin.fabricSecured", "0"))
                .put("isFcsPrimary", st.get("admin.primaryFcs", "0"));
        for (String k : SNMP_KEYS) b.put(k, st.get("admin.snmp." + k, ""));
        ex.reply(200, b.toString());
    }

    // ---- License tab (S6) ----

    /** Keys installed now: admin.installedKeys (comma separated); each key's features from admin.licenseKey.<key>. */
    private static void licenseAdmin(Exchange ex) throws IOException {
        if (!ex.requireUser()) return;
        SwitchState st = ex.getState();
        List<String> installed = split(st.get("admin.installedKeys", ""));
        if (ex.isPost()) {
            Map<String, String> m = Block.parse(posted(ex, "LicenseAdmin"), "LICENSE_INFO");
            // the add-licence page's form posts key=<key> alone: an add
            String key = m.getOrDefault("key", ex.form("key"));
            String action = m.getOrDefault("action", ex.form("key") == null ? null : "add");
            if (key == null || action == null) {
                ok(ex);
                return;
            }
            String features = st.get("admin.licenseKey." + key);
            if ("add".equals(action)) {
                if (features == null) {
                    answer(ex, -1, "Invalid license key: " + key);
                    return;
                }
                if (installed.contains(key)) {
                    answer(ex, -1, "License key already installed: " + key);
                    return;
                }
                installed.add(key);
                for (String f : split(features)) st.setLicense(feature(f), "present");
            } else if ("remove".equals(action)) {
                if (!installed.remove(key)) {
                    answer(ex, -1, "License key not found: " + key);
                    return;
                }
                for (String f : split(features == null ? "" : features)) {
                    boolean stillGiven = false;
                    for (String k : installed) stillGiven |= split(st.get("admin.licenseKey." + k, "")).contains(f);
                    if (!stillGiven) st.setLicense(feature(f), "missing");
                }
            }
            st.set("admin.installedKeys", String.join(",", installed));
            ok(ex);
            return;
        }
        StringBuilder sb = new StringBuilder(new Block("LICENSE_ADMIN")
                .put("isFabricSecured", st.get("admin.fabricSecured", "0"))
                .put("isFcsPrimary", st.get("admin.primaryFcs", "0")).toString());
        int n = 0;
        for (String k : installed) {
            String f = st.get("admin.licenseKey." + k, "");
            sb.append(new Block("LICENSE " + (++n)).put("key", k).put("feature", f).put("displayNames", f));
        }
        ex.reply(200, sb.toString());
    }

    /** The feature name of the licence table (license.<name>) for a feature as the licence tab names it. */
    private static String feature(String f) {
        return f.trim().toLowerCase().replace(" ", "");
    }

    /** The page the "Add" button opens in its own window: a form that posts a key to LicenseAdmin.html. */
    private static void addLicensePage(Exchange ex) throws IOException {
        ex.reply(200, "<html><head><title>Add New License</title></head><body>"
                + "<form method=\"post\" action=\"LicenseAdmin.html\">License key: <input name=\"key\">"
                + " <input type=\"submit\" value=\"Add License\"></form></body></html>");
    }

    // ---- User tab: the accounts are the state's users (user.<name>.*) ----

    private static final String[] RULE_KEYS = {"minPasswordAge", "maxPasswordAge", "history", "minLength",
            "requiredUppercase", "requiredLowercase", "requiredDigit", "requiredPunctuation", "lockoutThreshold",
            "lockoutDuration", "warningPeriod"};

    private static void userAdmin(Exchange ex) throws IOException {
        if (!ex.requireUser()) return;
        SwitchState st = ex.getState();
        if (ex.isPost()) {
            postUsers(ex, st, blocks(posted(ex, "UserAdmin")));
            return;
        }
        List<String> users = st.getUsers();
        Block head = new Block("USER_ADMIN")
                .put("maxAccountNo", st.getInt("admin.maxAccounts", 15))
                .put("currentAccountNo", users.size())
                .put("isFabricSecured", st.get("admin.fabricSecured", "0"))
                .put("definedADList", definedADs(st));
        for (String k : RULE_KEYS) head.put(k, st.get("admin.password." + k, "0"));
        StringBuilder sb = new StringBuilder(head.toString());
        int n = 0;
        for (String u : users) {
            sb.append(new Block("ACCOUNT " + (++n))
                    .put("name", u)
                    .put("description", st.get("user." + u + ".description", ""))
                    .put("role", st.getRole(u))
                    .put("status", st.get("user." + u + ".status", "Enabled"))
                    .put("lockoutStatus", st.isLocked(u) ? "1" : "0")
                    .put("expirationStatus", st.isPasswordExpired(u) ? "1" : "0")
                    .put("expirationDate", st.get("user." + u + ".expirationDate", ""))
                    .put("homeAD", "AD" + st.getHomeAD(u))
                    .put("adList", adNames(st, st.get("user." + u + ".adList", "")))
                    .put("pfAdmin", st.get("user." + u + ".pfAdmin", "0")));
        }
        ex.reply(200, sb.toString());
    }

    private static String definedADs(SwitchState st) {
        List<String> l = new ArrayList<>();
        for (int id : st.getADIds()) l.add("AD" + id);
        return String.join(",", l);
    }

    private static String adNames(SwitchState st, String ids) {
        List<String> l = new ArrayList<>();
        for (String id : split(ids)) l.add("AD" + id);
        return String.join(",", l);
    }

    private static String adIds(String names) {
        List<String> l = new ArrayList<>();
        for (String n : split(names)) l.add(n.startsWith("AD") ? n.substring(2) : n);
        return String.join(",", l);
    }

    private static String password(Map<String, String> b, String key) {
        String v = b.get(key);
        if (v == null || v.isEmpty()) return null;
        return new String(Base64.getDecoder().decode(v), StandardCharsets.UTF_8);
    }

    private static void postUsers(Exchange ex, SwitchState st, List<Map<String, String>> posted) throws IOException {
        int minLen = st.getInt("admin.password.minLength", 8);
        for (Map<String, String> b : posted) {
            String header = b.get("#header");
            if (header.startsWith("USER_ADMIN")) {
                for (String k : RULE_KEYS) if (b.containsKey(k)) st.set("admin.password." + k, b.get(k));
                continue;
            }
            if (!header.startsWith("ACCOUNT")) continue;
            String action = b.get("action");
            String name = b.get("name");
            if ("restore".equals(action)) {
                continue;
            }
            if (name == null || name.isEmpty()) {
                answer(ex, -1, "Account name missing");
                return;
            }
            if ("add".equals(action)) {
                if (st.hasUser(name)) {
                    answer(ex, -1, "Account " + name + " already exists");
                    return;
                }
                if (st.getUsers().size() >= st.getInt("admin.maxAccounts", 15)) {
                    answer(ex, -1, "Maximum number of accounts reached");
                    return;
                }
                String pw = password(b, "passwd");
                // Only the minimum-length rule is checked here. The other password rules this tab
                // stores (uppercase, lowercase, digit, punctuation, history and the rest) are kept
                // only for display and are not enforced, whereas a real switch applies its whole
                // password policy to a new password.
                if (pw == null || pw.length() < minLen) {
                    answer(ex, -1, "Password must be at least " + minLen + " characters");
                    return;
                }
                st.setPassword(name, pw);
                userFields(st, name, b);
            } else if ("modify".equals(action)) {
                if (!st.hasUser(name)) {
                    answer(ex, -1, "Account " + name + " does not exist");
                    return;
                }
                String newPw = password(b, "newPasswd");
                if (newPw != null) {
                    if (newPw.length() < minLen) {
                        answer(ex, -1, "Password must be at least " + minLen + " characters");
                        return;
                    }
                    st.setPassword(name, newPw);
                }
                if ("0".equals(b.get("lockoutStatus"))) st.set("user." + name + ".locked", "false");
                if (b.containsKey("expirationStatus")) {
                    st.setPasswordExpired(name, "1".equals(b.get("expirationStatus")));
                }
                userFields(st, name, b);
            } else if ("delete".equals(action)) {
                if (!st.hasUser(name)) {
                    answer(ex, -1, "Account " + name + " does not exist");
                    return;
                }
                for (String k : st.keys("user." + name + ".")) st.remove(k);
            }
        }
        ok(ex);
    }

    private static void userFields(SwitchState st, String name, Map<String, String> b) {
        if (b.containsKey("role")) st.set("user." + name + ".role", b.get("role"));
        if (b.containsKey("description")) st.set("user." + name + ".description", b.get("description"));
        if (b.containsKey("status")) st.set("user." + name + ".status", b.get("status"));
        if (b.containsKey("adList")) st.set("user." + name + ".adList", adIds(b.get("adList")));
        if (b.containsKey("homeAD")) {
            String h = adIds(b.get("homeAD"));
            st.set("user." + name + ".homeAD", h.equals("255") ? "0" : h);
        }
        if (b.containsKey("pfAdmin")) st.set("user." + name + ".pfAdmin", b.get("pfAdmin"));
    }

    // ---- Firmware tab and configuration upload/download: FileXfer.html, rebootAdmin.html ----

    private static final String[] FWDL_STEPS = {"Firmware download started.", "Checking the firmware file.",
            "Installing the firmware.", "Firmware has been downloaded to the switch."};

    private static void fileXfer(Exchange ex) throws IOException {
        if (!ex.requireUser()) return;
        SwitchState st = ex.getState();
        if (ex.isPost()) {
            Map<String, String> m = Block.parse(posted(ex, "FileXfer"), null);
            String host = m.getOrDefault("host", "").trim(), file = m.getOrDefault("filename", "").trim();
            String type = m.getOrDefault("type", "1");
            if (host.isEmpty() || file.isEmpty() || m.getOrDefault("user", "").trim().isEmpty()) {
                xferAnswer(ex, -1, "Host, user and file name are required");
                return;
            }
            String hostFile = "admin.host." + host + "." + file;
            if ("2".equals(type) && "2".equals(m.get("action"))) {
                // upload: the switch's configuration is written to the host
                StringBuilder cfg = new StringBuilder();
                for (String k : new String[] {"switch.name", "switch.domain", "admin.snmp.location", "admin.syslogIP"}) {
                    cfg.append(k).append(':').append(st.get(k, "")).append(';');
                }
                st.set(hostFile, "config " + cfg);
                st.set("admin.xfer.status", "done");
            } else if (st.get(hostFile) == null) {
                st.set("admin.xfer.status", "failed");
                xferAnswer(ex, -1, "Cannot read " + file + " on host " + host);
                return;
            } else if ("2".equals(type)) {
                // download: a configuration file of the host is applied to the switch
                String v = st.get(hostFile);
                if (!v.startsWith("config ")) {
                    xferAnswer(ex, -1, file + " is not a configuration file");
                    return;
                }
                for (String kv : v.substring(7).split(";")) {
                    int i = kv.indexOf(':');
                    if (i > 0) st.set(kv.substring(0, i), kv.substring(i + 1));
                }
                st.set("admin.xfer.status", "done");
            } else {
                String v = st.get(hostFile);
                if (!v.startsWith("firmware ")) {
                    xferAnswer(ex, -1, file + " is not a firmware file");
                    return;
                }
                st.set("admin.fwdl.version", v.substring(9).trim());
                st.set("admin.fwdl.step", "0");
                st.set("admin.fwdl.state", "running");
            }
            xferAnswer(ex, 0, "");
            return;
        }
        String query = ex.getRawQuery() == null ? "" : ex.getRawQuery();
        if (query.contains("fosversion")) {
            String secondary = st.get("admin.fwdl.secondary", st.getFirmware());
            ex.reply(200, new Block("FOS_VERSION").put("activeCPPrimaryFWVersion", st.getFirmware())
                    .put("activeCPSecondaryFWVersion", secondary)
                    .put("ActivePrimaryVersion", st.getFirmware()).put("ActiveSecondaryVersion", secondary)
                    .put("StandByPrimaryVersion", st.getFirmware()).put("StandBySecondaryVersion", secondary).toString());
        } else if (query.startsWith("type=3")) {
            ex.reply(200, new Block("FILE_XFER").put("status", st.getInt("switch.cpCount", 1) > 1 ? "dual" : "single").toString());
        } else if (query.startsWith("type=2")) {
            String status = st.get("admin.xfer.status", "done");
            ex.reply(200, new Block("FILE_XFER").put("status", status).put("errorCode", "failed".equals(status) ? -1 : 0)
                    .put("errorMsg", "").toString());
        } else if (query.startsWith("type=4")) {
            // each poll reports the next step of a running firmware download; the last one installs the version
            int step = st.getInt("admin.fwdl.step", FWDL_STEPS.length);
            boolean running = "running".equals(st.get("admin.fwdl.state"));
            if (running && step < FWDL_STEPS.length - 1) {
                st.set("admin.fwdl.step", String.valueOf(step + 1));
            } else if (running) {
                st.set("switch.firmware", st.get("admin.fwdl.version"));
                st.set("admin.fwdl.state", "ok");
            }
            ex.reply(200, new Block("FWDL_STATUS")
                    .put("status", running ? "progress" : "done")
                    .put("statusIndex", Math.min(step + 1, FWDL_STEPS.length))
                    .put("statusCode", 0)
                    .put("statusString", FWDL_STEPS[Math.min(step, FWDL_STEPS.length - 1)])
                    .put("statusMore", running ? 1 : 0)
                    .put("errorCode", 0)
                    .put("errorMsg", "")
                    .put("fwdlFinalState", running ? "running" : st.get("admin.fwdl.state", "ok"))
                    .put("activeCP", st.get("switch.activeCp", "0"))
                    .put("fwdlType", 1)
                    .put("haStatus", 0).toString());
        } else {
            ex.reply(200, new Block("FILE_XFER").put("status", st.get("admin.xfer.status", "done")).toString());
        }
    }

    /** The transfer pages answer with both spellings the tabs read: ErrorCode/ErrorMessage and errorCode/errorMsg. */
    private static void xferAnswer(Exchange ex, int code, String message) throws IOException {
        ex.reply(200, new Block("RESPONSE").put("ErrorCode", code).put("ErrorMessage", message)
                .put("errorCode", code).put("errorMsg", message).toString());
    }

    /** rebootAdmin.html: "RebootSwitch" / "FastbootSwitch" restart the switch: it is up again from now on. */
    private static void reboot(Exchange ex) throws IOException {
        if (!ex.requireUser()) return;
        SwitchState st = ex.getState();
        if (ex.isPost() && (ex.form("RebootSwitch") != null || ex.form("FastbootSwitch") != null)) {
            // Nothing goes down here: the handler only records a new up time, counts the reboot
            // and logs an event, then answers at once. A real reboot or fastboot takes the switch
            // and its web server offline for a while.
            st.set("switch.upSince", String.valueOf(System.currentTimeMillis() / 1000));
            st.set("admin.reboots", String.valueOf(st.getInt("admin.reboots", 0) + 1));
            st.addEvent(4, ex.form("RebootSwitch") != null ? "Switch rebooted" : "Switch fastbooted");
        }
        ok(ex);
    }

    // ---- FICON settings (FiconStatus.html: admin.ficon.status 0/1) and Remote Switch (RemoteSwitch.html) ----

    private static void ficonStatus(Exchange ex) throws IOException {
        if (!ex.requireUser()) return;
        SwitchState st = ex.getState();
        if (ex.isPost()) {
            String v = Block.parse(posted(ex, "FiconStatus"), "FICON_SETTING").get("ficonStatus");
            if (v != null) st.set("admin.ficon.status", "1".equals(v.trim()) ? "1" : "0");
            ok(ex);
            return;
        }
        ex.reply(200, new Block("FICON_SETTING").put("ficonStatus", st.get("admin.ficon.status", "0")).toString());
    }

    /** Remote switch on/off (admin.remoteSwitch.status); turning it on needs the licence (license.remoteswitch). */
    private static void remoteSwitch(Exchange ex) throws IOException {
        if (!ex.requireUser()) return;
        SwitchState st = ex.getState();
        if (ex.isPost()) {
            String v = Block.parse(posted(ex, "RemoteSwitch"), "REMOTE_SWITCH").get("status");
            if ("1".equals(v == null ? null : v.trim()) && !"present".equals(st.getLicense("remoteswitch"))) {
                answer(ex, -1, "Remote Switch license is not installed");
                return;
            }
            if (v != null) st.set("admin.remoteSwitch.status", "1".equals(v.trim()) ? "1" : "0");
            ok(ex);
            return;
        }
        ex.reply(200, new Block("REMOTE_SWITCH").put("status", st.get("admin.remoteSwitch.status", "0")).toString());
    }

    // ---- Configure tab: the fabric parameters, kept under admin.configure.<key> ----

    private static void configure(Exchange ex) throws IOException {
        if (!ex.requireUser()) return;
        SwitchState st = ex.getState();
        String p = "admin.configure.";
        if (ex.isPost()) {
            Map<String, String> m = Block.parse(posted(ex, "Configure"), "CONFIGURE_INFO");
            String[][] ranges = {{"BBC", "minBBCredit", "maxBBCredit"}, {"DataSize", "minDFSize", "maxDFSize"},
                    {"RAT", "minRATov", "maxRATov"}, {"EDT", "minEDTov", "maxEDTov"}};
            for (String[] r : ranges) {
                String v = m.get(r[0]);
                if (v == null) continue;
                int n;
                try {
                    n = Integer.parseInt(v.trim());
                } catch (NumberFormatException e) {
                    n = Integer.MIN_VALUE;
                }
                if (n < st.getInt(p + r[1], 0) || n > st.getInt(p + r[2], Integer.MAX_VALUE)) {
                    answer(ex, -1, r[0] + " out of range: " + v);
                    return;
                }
            }
            // the dynamic port-name format is no fabric parameter; Port Index (I) and Slot/Port (C) exclude each other
            String format = m.get("DynamicPortNameFormat");
            if (format != null && format.contains("I") && format.contains("C")) {
                answer(ex, -1, "Port Index and Slot number/Port number are mutually exclusive: " + format);
                return;
            }
            boolean fabric = m.keySet().stream().anyMatch(k -> !k.startsWith("DynamicPortName"));
            if (fabric && !"Offline".equals(st.get("switch.state"))) {
                answer(ex, -1, "Switch must be disabled to change the fabric parameters");
                return;
            }
            for (Map.Entry<String, String> e : m.entrySet()) st.set(p + e.getKey(), e.getValue());
            ok(ex);
            return;
        }
        Block b = new Block("CONFIGURE_INFO");
        for (String k : st.keys(p)) b.put(k.substring(p.length()), st.get(k));
        ex.reply(200, b.toString());
    }

    // ---- AAA Service tab: RADIUS servers (admin.radius.order = names in order; admin.radius.<name>.<key>) ----

    private static final String[] RADIUS_KEYS = {"port", "secret", "timeout", "authentication"};

    private static void aaaConfig(Exchange ex) throws IOException {
        if (!ex.requireUser()) return;
        SwitchState st = ex.getState();
        List<String> order = split(st.get("admin.radius.order", "").replace(';', ','));
        int max = st.getInt("admin.radius.max", 5);
        if (ex.isPost()) {
            for (Map<String, String> b : blocks(posted(ex, "AAAConfig"))) {
                String action = b.getOrDefault("action", "");
                String server = b.get("server");
                switch (action) {
                    case "add":
                        if (order.contains(server)) {
                            answer(ex, -1, "RADIUS server " + server + " is already configured");
                            return;
                        }
                        if (order.size() >= max) {
                            answer(ex, -1, "At most " + max + " RADIUS servers can be configured");
                            return;
                        }
                        order.add(server);
                        for (String k : RADIUS_KEYS) st.set("admin.radius." + server + "." + k, b.getOrDefault(k, ""));
                        break;
                    case "modify":
                        if (!order.contains(server)) {
                            answer(ex, -1, "RADIUS server " + server + " is not configured");
                            return;
                        }
                        for (String k : RADIUS_KEYS) if (b.containsKey(k)) st.set("admin.radius." + server + "." + k, b.get(k));
                        break;
                    case "remove":
                        if (!order.remove(server)) {
                            answer(ex, -1, "RADIUS server " + server + " is not configured");
                            return;
                        }
                        for (String k : st.keys("admin.radius." + server + ".")) st.remove(k);
                        break;
                    case "changeOrder":
                        List<String> next = split(b.getOrDefault("serverOrder", "").replace(';', ','));
                        if (!(next.containsAll(order) && order.containsAll(next))) {
                            answer(ex, -1, "The new order must name the configured servers");
                            return;
                        }
                        order = next;
                        break;
                    case "changeRadius":
                        st.set("admin.radius.primary", b.getOrDefault("primaryAAAService", ""));
                        break;
                    case "changeLocal":
                        st.set("admin.radius.backup", b.getOrDefault("backupAAAService", "None"));
                        break;
                    default:
                        break;
                }
            }
            st.set("admin.radius.order", String.join(";", order));
            ok(ex);
            return;
        }
        StringBuilder sb = new StringBuilder(new Block("AAASERVICE")
                .put("primaryAAAService", st.get("admin.radius.primary", "Switch Database"))
                .put("backupAAAService", st.get("admin.radius.backup", "None"))
                .put("maxRADIUSCount", max)
                .put("currentRADIUSCount", order.size()).toString());
        int n = 0;
        for (String server : order) {
            Block b = new Block("AAASETTING " + (++n)).put("server", server).put("serverOrder", n);
            for (String k : RADIUS_KEYS) b.put(k, st.get("admin.radius." + server + "." + k, ""));
            sb.append(b);
        }
        ex.reply(200, sb.toString());
    }

    // ---- Trace tab: FTP settings (admin.trace.<key>) and the trace dump of the CP (admin.trace.dump.*) ----

    private static final String[] TRACE_KEYS = {"host", "user", "password", "remoteDirectory", "remoteFileName",
            "autoFtpEnabled"};

    private static void trace(Exchange ex) throws IOException {
        if (!ex.requireUser()) return;
        SwitchState st = ex.getState();
        if (ex.isPost()) {
            Map<String, String> m = Block.parse(posted(ex, "Trace"), "OBROREN_TRACE");
            if (m.containsKey("host") && !m.get("host").isEmpty() && !isIp(m.get("host"))) {
                answer(ex, -1, "Invalid host address: " + m.get("host"));
                return;
            }
            for (String k : TRACE_KEYS) if (m.containsKey(k)) st.set("admin.trace." + k, m.get(k));
            if ("1".equals(m.get("ftpNow"))) {
                String dump = st.get("admin.trace.dump.file", "");
                if (dump.isEmpty()) {
                    answer(ex, -1, "There is no trace dump to upload");
                    return;
                }
                String host = st.get("admin.trace.host", "");
                if (host.isEmpty()) {
                    answer(ex, -1, "No FTP host is set");
                    return;
                }
                String target = st.get("admin.trace.remoteDirectory", "") + "/" + st.get("admin.trace.remoteFileName", dump);
                st.set("admin.host." + host + "." + target, "trace " + dump);
                st.set("admin.trace.dump.uploaded", "1");
                st.set("admin.trace.dump.error", "");
            }
            ok(ex);
            return;
        }
        Block b = new Block("OBROREN_TRACE");
        for (String k : TRACE_KEYS) b.put(k, st.get("admin.trace." + k, k.equals("autoFtpEnabled") ? "0" : ""));
        b.put("ftpNow", "0")
                .put("activeCpIndex", st.get("switch.activeCp", "0"))
                .put("dumpTimeFormatted_cp0", st.get("admin.trace.dump.time", ""))
                .put("dumpFileName_cp0", st.get("admin.trace.dump.file", ""))
                .put("autoFtpDumpStatus_cp0", st.get("admin.trace.dump.uploaded", "0"))
                .put("autoFtpErrorMessage_cp0", st.get("admin.trace.dump.error", ""));
        ex.reply(200, b.toString());
    }

    // ---- FICON CUP tab: FMS mode, mode register, CUP configuration files (admin.cup.*) ----
    // The files are admin.cup.files in order; "Active" is the configuration in use (it cannot be deleted or
    // activated), "IPL" the one loaded at initial program load (it cannot be deleted). Activating a file copies its
    // PDCM matrix into Active.

    private static final String ACTIVE_FILE = "Active";

    private static List<String> cupFiles(SwitchState st) {
        return split(st.get("admin.cup.files", ""));
    }

    /** The FMS fields of the FICON_CUP block of ficonCup.html. */
    static void ficonCupFields(SwitchState st, Block b) {
        List<String> files = cupFiles(st);
        b.put("fmsMode", st.get("admin.cup.fmsMode", "0"))
                .put("modeRegister", st.get("admin.cup.modeRegister", "0"))
                .put("currentCodePage", st.get("admin.cup.codePage", "0037"))
                .put("smState", st.get("admin.cup.smState", "0"))
                .put("smStartTime", st.get("admin.cup.smStartTime", "0"))
                .put("maxFileNum", st.getInt("admin.cup.maxFiles", 16))
                .put("totalFileNum", files.size())
                .put("portRouting", st.get("admin.cup.portRouting", "0"))
                .put("changeRoutingPolicySupported", st.get("admin.cup.routingChangeable", "1"))
                .put("cupport", st.get("admin.cup.cupPorts", "254"))
                .put("ficonReservedPort", st.get("admin.cup.reservedPorts", "-1"));
    }

    /** One FILE block per CUP configuration file. */
    static String ficonCupFiles(SwitchState st) {
        StringBuilder sb = new StringBuilder();
        int n = 0;
        for (String f : cupFiles(st)) {
            sb.append(new Block("FILE " + (++n)).put("fileName", f).put("fileDesc", st.get("admin.cup.file." + f + ".desc", "")));
        }
        return sb.toString();
    }

    /** A post to ficonCup.html other than the allegiance reset: the FMS mode and register, or an action on a file. */
    static void ficonCupPost(Exchange ex) throws IOException {
        SwitchState st = ex.getState();
        for (Map<String, String> b : blocks(posted(ex, "ficonCup"))) {
            String header = b.get("#header");
            if (header.startsWith("FICON_CUP")) {
                if (b.containsKey("portRouting")) {
                    // the switch changes its routing policy only while it is disabled
                    if (!"Offline".equals(st.get("switch.state"))) {
                        answer(ex, -1, "Please disable the switch prior to changing device routing");
                        return;
                    }
                    st.set("admin.cup.portRouting", b.get("portRouting"));
                }
                if (b.containsKey("fmsMode")) st.set("admin.cup.fmsMode", b.get("fmsMode"));
                if (b.containsKey("modeRegister")) {
                    long value = Long.parseLong(b.get("modeRegister"));
                    long mask = Long.parseLong(b.getOrDefault("changeMask", "4294967295"));
                    long old = Long.parseLong(st.get("admin.cup.modeRegister", "0"));
                    st.set("admin.cup.modeRegister", String.valueOf((old & ~mask) | (value & mask)));
                }
            } else if (header.startsWith("FILE")) {
                String err = cupFileAction(st, b.getOrDefault("action", ""), b.get("fileName"), b.get("newFileName"),
                        b.get("newFileDesc"));
                if (err != null) {
                    answer(ex, -1, err);
                    return;
                }
            }
        }
        ok(ex);
    }

    /** Copies the PDCM matrix of one file onto another. */
    private static void copyMatrix(SwitchState st, String from, String to) {
        String src = "admin.cup.file." + from + ".port.", dst = "admin.cup.file." + to + ".port.";
        for (String k : st.keys(dst)) st.remove(k);
        for (String k : st.keys(src)) st.set(dst + k.substring(src.length()), st.get(k));
    }

    private static String cupFileAction(SwitchState st, String action, String file, String newName, String newDesc) {
        List<String> files = cupFiles(st);
        if (file == null || !files.contains(file)) return "No CUP configuration file " + file;
        switch (action) {
            case "activate":
                if (file.equals(ACTIVE_FILE)) return "The active configuration is already active";
                copyMatrix(st, file, ACTIVE_FILE);
                break;
            case "delete":
                if (file.equals(ACTIVE_FILE) || file.equals("IPL")) return "The " + file + " configuration cannot be deleted";
                files.remove(file);
                for (String k : st.keys("admin.cup.file." + file + ".")) st.remove(k);
                break;
            case "copy":
                if (newName == null || newName.isEmpty() || files.contains(newName)) return "Invalid new file name " + newName;
                if (files.size() >= st.getInt("admin.cup.maxFiles", 16)) return "No room for another configuration file";
                copyMatrix(st, file, newName);
                st.set("admin.cup.file." + newName + ".desc", newDesc == null ? "" : newDesc);
                files.add(newName);
                break;
            default:
                return "Unknown action " + action;
        }
        st.set("admin.cup.files", String.join(",", files));
        return null;
    }

    /** cupPdcm.html: GET the PDCM matrix of a file (?fileName=, else the active one); POST saves a matrix. */
    private static void cupPdcm(Exchange ex) throws IOException {
        if (!ex.requireUser()) return;
        SwitchState st = ex.getState();
        List<String> files = cupFiles(st);
        int ports = st.getInt("admin.cup.ports", st.getPortsPerSlot());
        if (ex.isPost()) {
            List<Map<String, String>> bl = blocks(posted(ex, "cupPdcm"));
            Map<String, String> head = bl.isEmpty() ? new LinkedHashMap<>() : bl.get(0);
            String file = head.get("fileName");
            String newName = head.get("newFileName");
            if (newName != null) {
                if (newName.isEmpty() || files.contains(newName)) {
                    answer(ex, -1, "Invalid new file name " + newName);
                    return;
                }
                files.add(newName);
                st.set("admin.cup.file." + newName + ".desc", head.getOrDefault("newFileDesc", ""));
                file = newName;
            } else if (file == null) {
                file = ACTIVE_FILE;
            }
            if (file == null || !files.contains(file)) {
                answer(ex, -1, "No CUP configuration file " + file);
                return;
            }
            for (Map<String, String> b : bl.subList(1, bl.size())) {
                String port = b.get("#header").substring(4).trim();
                for (String k : new String[] {"portName", "isBlocked", "prohibitPorts"}) {
                    if (b.containsKey(k)) st.set("admin.cup.file." + file + ".port." + port + "." + k, b.get(k));
                }
            }
            if ("1".equals(head.get("active")) && !file.equals(ACTIVE_FILE)) copyMatrix(st, file, ACTIVE_FILE);
            st.set("admin.cup.files", String.join(",", files));
            ok(ex);
            return;
        }
        String file = ex.query("fileName");
        if (file == null) file = ACTIVE_FILE;
        if (!files.contains(file)) {
            ex.reply(200, new Block("RESPONSE").put("ErrorCode", -1).put("ErrorMessage", "No CUP configuration file " + file).toString());
            return;
        }
        StringBuilder sb = new StringBuilder(new Block("PDCM").put("totalNumPdcmPorts", ports)
                .put("currentCodePage", st.get("admin.cup.codePage", "0037")).put("switchName", st.getSwitchName()).toString());
        for (int i = 0; i < ports; i++) {
            String k = "admin.cup.file." + file + ".port." + i + ".";
            sb.append(new Block("PORT " + i).put("portName", st.get(k + "portName", ""))
                    .put("isBlocked", st.get(k + "isBlocked", "0")).put("prohibitPorts", st.get(k + "prohibitPorts", "")));
        }
        ex.reply(200, sb.toString());
    }

    // ---- Routing tab: DLS, in-order delivery, static routes and link cost per port (admin.route.*) ----

    private static void routing(Exchange ex) throws IOException {
        if (!ex.requireUser()) return;
        SwitchState st = ex.getState();
        int slots = st.getSlots(), ports = st.getPortsPerSlot();
        if (ex.isPost()) {
            for (Map<String, String> b : blocks(posted(ex, "RoutingConfig"))) {
                String[] h = b.get("#header").split("\\s+");
                if (h[0].equals("SWITCH")) {
                    if (b.containsKey("DLS")) st.set("admin.route.dls", b.get("DLS"));
                    if (b.containsKey("IOD")) st.set("admin.route.iod", b.get("IOD"));
                    continue;
                }
                if (!h[0].equals("PORT") || h.length < 3) continue;
                int slot = Integer.parseInt(h[1]), in = Integer.parseInt(h[2]);
                String k = "admin.route." + slot + "." + in + ".";
                Map<String, String> routes = new LinkedHashMap<>();
                for (String r : split(st.get(k + "static", ""))) routes.put(r.split(":")[0], r.split(":")[1]);
                for (String dd : split(b.getOrDefault("removeDestDomain", ""))) routes.remove(dd);
                List<String> dds = split(b.getOrDefault("configDestDomain", ""));
                List<String> ops = split(b.getOrDefault("configOutPort", ""));
                for (int i = 0; i < dds.size() && i < ops.size(); i++) {
                    int dd = Integer.parseInt(dds.get(i)), op = Integer.parseInt(ops.get(i));
                    if (dd < 1 || dd > 239 || dd == st.getDomain()) {
                        answer(ex, -1, "Invalid destination domain " + dd);
                        return;
                    }
                    if (op < 0 || op >= ports || op == in) {
                        answer(ex, -1, "Invalid output port " + op + " for input port " + in);
                        return;
                    }
                    routes.put(String.valueOf(dd), String.valueOf(op));
                }
                List<String> l = new ArrayList<>();
                for (Map.Entry<String, String> e : routes.entrySet()) l.add(e.getKey() + ":" + e.getValue());
                st.set(k + "static", String.join(",", l));
                if (b.containsKey("linkCost")) {
                    int cost;
                    try {
                        cost = Integer.parseInt(b.get("linkCost"));
                    } catch (NumberFormatException e) {
                        cost = -1;
                    }
                    if (cost < 0 || cost > 65535) {
                        answer(ex, -1, "Invalid link cost " + b.get("linkCost"));
                        return;
                    }
                    st.set(k + "cost", String.valueOf(cost));
                }
            }
            ok(ex);
            return;
        }
        StringBuilder sb = new StringBuilder(new Block("SWITCH").put("DLS", st.get("admin.route.dls", "0"))
                .put("IOD", st.get("admin.route.iod", "0")).put("isStaticRouteSupported", 1)
                .put("dlsConfigSupported", 1).toString());
        for (int s = 0; s < slots; s++) {
            sb.append(new Block("BLADE " + s).put("isPresent", 1).put("portCount", ports).put("blBladeState", "ENABLED"));
            for (int p = 0; p < ports; p++) {
                String k = "admin.route." + s + "." + p + ".";
                List<String> dd = new ArrayList<>(), op = new ArrayList<>();
                for (String r : split(st.get(k + "static", ""))) {
                    dd.add(r.split(":")[0]);
                    op.add(r.split(":")[1]);
                }
                sb.append(new Block("PORT " + s + " " + p)
                        .put("destDomain", "-")
                        .put("staticDestDomain", dd.isEmpty() ? "-" : String.join(",", dd))
                        .put("staticOutPort", op.isEmpty() ? "-" : String.join(",", op))
                        .put("linkCost", st.get(k + "cost", "1000")));
            }
        }
        ex.reply(200, sb.toString());
    }
}
