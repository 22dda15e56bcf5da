/*
 * Stand-in for the switch's sign-in, session and licence pages (SecInfo.html, Authenticate.html, SwitchCert.html,
 * session.html, securityBanner.html, changePassword.html, licenseCheck.html, weblicchk.html), answered from
 * SwitchState: its user table, admin domains, sessions and licences.
 */
package stubs;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateEncodingException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

final class LoginPages {
    /** Name of the physical-fabric admin domain and its id. */
    static final String PHYSICAL_FABRIC = "Physical Fabric";
    static final int PHYSICAL_FABRIC_ID = 255;

    private LoginPages() {
    }

    static void register(SwitchStandIn sw) {
        sw.register("SecInfo.html", LoginPages::secInfo);
        sw.register("Authenticate.html", LoginPages::authenticate);
        sw.register("SwitchCert.html", LoginPages::switchCert);
        sw.register("session.html", LoginPages::session);
        sw.register("securityBanner.html", LoginPages::securityBanner);
        sw.register("changePassword.html", LoginPages::changePassword);
        sw.register("licenseCheck.html", LoginPages::licenseCheck);
        sw.register("weblicchk.html", LoginPages::weblicchk);
    }

    /**
     * Security context of the switch, asked before any sign-in (without the lost-licence mark: the program learns of
     * a lost licence from Authenticate.html and the pages after it).
     */
    static void secInfo(Exchange ex) throws IOException {
        SwitchState st = ex.getState();
        ex.withoutLicenseMark();
        ex.reply(200, new Block("SECINFO")
                .put("switchType", st.getSwitchType())
                .put("SECURITY", st.getBool("security.on") ? "ON" : "OFF")
                .put("primaryFCS", st.getBool("security.primaryFCS") ? "yes" : "no")
                .put("REALM", st.get("security.realm", ""))
                .put("resource", st.getSwitchName())
                .put("RANDOM", st.getRandom()).toString());
    }

    /** Verifies the Authorization credentials against the user table and opens the session. */
    static void authenticate(Exchange ex) throws IOException {
        SwitchState st = ex.getState();
        String[] auth = ex.getAuthorization();
        int err = ex.getAuthError();
        if (err == 6) err = 0; // a dropped session: signing in again opens a new one
        if (err == 0 && st.getBool("security.on") != "Custom_RSA".equalsIgnoreCase(auth[0])) err = 7;
        Block b = new Block("AUTHENTICATE");
        if (err == 0) {
            st.login(auth[0], auth[1]);
            String user = ex.getCredentials()[0];
            b.put("authenticated", "yes").put("errCode", "E0");
            String days = st.get("user." + user + ".daysToPwdExpiration");
            if (days != null && !days.isEmpty()) b.put("daysToPwdExpiration", days);
            st.addEvent(4, "Security: user " + user + " logged in");
        } else {
            b.put("authenticated", "no").put("errCode", "E" + err);
        }
        ex.reply(200, b.toString());
    }

    /** The switch certificate, whose public key encrypts Custom_RSA credentials. */
    static void switchCert(Exchange ex) throws IOException {
        try {
            String der = Base64.getEncoder().encodeToString(ex.getState().getKeyEntry().getCertificate().getEncoded());
            ex.reply(200, new Block("SWITCHCERT").put("certificate", der).toString());
        } catch (CertificateEncodingException e) {
            throw new IOException(e);
        }
    }

    /** session.html?action=query reports the session; a POST "Session=" block with action=apply changes its AD. */
    static void session(Exchange ex) throws IOException {
        SwitchState st = ex.getState();
        SwitchState.Session s = ex.getSession();
        if (s == null) {
            ex.challenge(ex.getAuthError());
            return;
        }
        if (ex.isPost()) {
            Map<String, String> req = Block.parse(ex.form("Session"), "SESSION");
            if ("apply".equals(req.get("action")) && s.valid) {
                apply(ex, s, req);
                return;
            }
        }
        Block b = new Block("SESSION").put("valid", s.valid ? "true" : "false").put("user", s.user)
                .put("userRole", st.getRole(s.user)).put("sessionId", s.id);
        if (s.valid && st.isADCapable()) {
            List<String> effective = new ArrayList<>();
            for (int id : st.getADIds()) effective.add(st.getADName(id));
            String current = adName(st, s.currentAD);
            b.put("currentAD", current).put("currentADId", s.currentAD)
                    .put("pfAdmin", isAllADs(st, s.user) ? "true" : "false")
                    .put("adCapable", "true").put("trueADEnvironment", st.getADIds().size() > 1 ? "true" : "false")
                    .put("switchIsMember", "true")
                    .put("adList", userADList(st, s.user))
                    .put("homeAD", adName(st, st.getHomeAD(s.user)))
                    .put("effectiveADList", String.join(",", effective))
                    .put("adName", current).put("adId", s.currentAD);
        }
        if (s.valid) b.put("egmLicense", "present".equals(st.getLicense("egm")) ? "yes" : "no");
        b.put("rc", 0);
        ex.reply(200, b.toString());
    }

    private static void apply(Exchange ex, SwitchState.Session s, Map<String, String> req) throws IOException {
        SwitchState st = ex.getState();
        int id = -1;
        String name = req.get("adName");
        if (req.get("adId") != null) {
            try {
                id = Integer.parseInt(req.get("adId"));
            } catch (NumberFormatException e) {
                id = -1;
            }
        } else if (name != null) {
            id = PHYSICAL_FABRIC.equals(name) ? PHYSICAL_FABRIC_ID : st.getADId(name);
        }
        boolean known = id == PHYSICAL_FABRIC_ID || st.getADIds().contains(id);
        boolean allowed = known && (isAllADs(st, s.user) || st.getUserADs(s.user).contains(id));
        if (!st.isADCapable() || !allowed) {
            ex.reply(200, new Block("SESSION").put("rc", -1).put("adId", -1).put("adName", name)
                    .put("ErrorCode", -1).put("ErrorMessage", known
                            ? "User does not have access to the selected admin domain" : "Invalid Admin Domain Name")
                    .toString());
            return;
        }
        s.currentAD = id;
        ex.reply(200, new Block("SESSION").put("rc", 0).put("adId", id).put("adName", adName(st, id)).toString());
    }

    /** A user whose AD list is empty or ALL may use every AD and the physical fabric. */
    static boolean isAllADs(SwitchState st, String user) {
        String l = st.get("user." + user + ".adList", "");
        return l.isEmpty() || l.equalsIgnoreCase("ALL");
    }

    static String userADList(SwitchState st, String user) {
        if (isAllADs(st, user)) return "ALL";
        List<String> names = new ArrayList<>();
        for (int id : st.getUserADs(user)) names.add(adName(st, id));
        return String.join(",", names);
    }

    static String adName(SwitchState st, int id) {
        return id == PHYSICAL_FABRIC_ID ? PHYSICAL_FABRIC : st.get("ad." + id + ".name", "");
    }

    /** The text shown before sign-in, Base64 encoded; empty when the switch has none. */
    static void securityBanner(Exchange ex) throws IOException {
        String banner = ex.getState().get("security.banner", "");
        ex.reply(200, new Block("SECURITY_BANNER")
                .put("banner", Base64.getEncoder().encodeToString(banner.getBytes(StandardCharsets.ISO_8859_1))).toString());
    }

    /** POST "UserAdmin=" ACCOUNT block, action=changeExpiredPwd: checks the current password and sets the new one. */
    static void changePassword(Exchange ex) throws IOException {
        SwitchState st = ex.getState();
        Map<String, String> req = Block.parse(ex.form("UserAdmin"), "ACCOUNT");
        String user = req.get("name");
        boolean encrypted = "1".equals(req.get("encrypted"));
        String pw = password(st, req.get("passwd"), encrypted);
        String newPw = password(st, req.get("newPasswd"), encrypted);
        String error = null;
        if (!ex.isPost() || !"changeExpiredPwd".equals(req.get("action"))) {
            error = "Invalid request";
        } else if (!st.hasUser(user) || pw == null || !st.checkPassword(user, pw)) {
            error = "Invalid user name or password";
        } else if (newPw == null || newPw.length() < st.getInt("password.minLength", 8)) {
            error = "Invalid number of minimum length;The password needs at least "
                    + st.getInt("password.minLength", 8) + " characters.";
        } else if (newPw.equals(pw)) {
            error = "Invalid password history;The new password must differ from the old one.";
        }
        Block b = new Block("USER_ADMIN");
        if (error != null) {
            b.put("ErrorCode", -1).put("ErrorMessage", error);
        } else {
            st.setPassword(user, newPw);
            st.setPasswordExpired(user, false);
            st.addEvent(4, "Security: password of user " + user + " changed");
            b.put("ErrorCode", 0);
        }
        ex.reply(200, b.toString());
    }

    /** A posted password: Base64 of the text, or (encrypted=1) Base64 of RSA(":pw[:]"). */
    private static String password(SwitchState st, String value, boolean encrypted) {
        if (value == null) return null;
        if (encrypted) {
            String s = st.decrypt(value);
            if (s == null) return null;
            if (s.startsWith(":")) s = s.substring(1);
            if (s.endsWith(":")) s = s.substring(0, s.length() - 1);
            return s;
        }
        try {
            return new String(Base64.getDecoder().decode(value.trim()), StandardCharsets.ISO_8859_1);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Whether the switch holds a valid web licence (from state; never granted unless the data says so). */
    static void licenseCheck(Exchange ex) throws IOException {
        String web = ex.getState().getLicense("web");
        ex.reply(200, new Block("LICENSE")
                // lower case: the 008 fabric/icon applets compare it with "true" as written; the other readers ignore case
                .put("checkWebLicense", "present".equals(web) ? "true" : "false")
                .put("isExceeded", "expired".equals(web) ? "Web license expired" : "false").toString());
    }

    /**
     * The page that a browser is sent to when the web licence is lost: while the licence is not present it says so;
     * once it is present again it forwards to originalURL.
     */
    static void weblicchk(Exchange ex) throws IOException {
        String web = ex.getState().getLicense("web");
        String orig = ex.query("originalURL");
        if ("present".equals(web)) {
            String target = orig == null || orig.isEmpty() ? "index.html" : orig;
            ex.reply(200, "<html><head><meta http-equiv=\"refresh\" content=\"0; url=" + AppletPage.esc(target)
                    + "\"></head><body>Web license present.</body></html>");
            return;
        }
        ex.reply(200, "<html><head><title>Web License</title></head><body><h3>Web License Check</h3>"
                + "<p>The switch web license is " + ("expired".equals(web) ? "expired" : "missing") + ".</p>"
                + "<p>Add a valid license on the switch, then reload this page.</p></body></html>");
    }
}
