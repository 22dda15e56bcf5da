/*
 * Stand-in for the switch's own configuration and run-time state (the device is not rebuilt): switch identity,
 * users, admin domains, licences, sessions and whatever the area pages keep. Seeded from
 * stubs/switch.properties; what the applets send changes it, what they read is computed from it.
 */
package stubs;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Base64;
import javax.crypto.Cipher;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public class SwitchState {
    /** Key/value data, seeded from the data file; areas read and write their own keys. */
    private final Map<String, String> data = new TreeMap<>();
    /** Sessions by token (the Base64 credential that the program sends as its token). */
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private int nextSessionId = 1;
    private final List<Event> events = new ArrayList<>();
    private final String random = Long.toHexString(new SecureRandom().nextLong() & Long.MAX_VALUE);
    private KeyStore.PrivateKeyEntry keyEntry;

    /** One signed-in user's session on the switch. */
    public static class Session {
        public final String token;
        public final String user;
        public final int id;
        public int currentAD;
        public boolean valid = true;

        Session(String token, String user, int id, int currentAD) {
            this.token = token;
            this.user = user;
            this.id = id;
            this.currentAD = currentAD;
        }
    }

    public SwitchState() {
        Properties p = new Properties();
        try (InputStream in = SwitchState.class.getResourceAsStream("/stubs/switch.properties")) {
            if (in != null) p.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read stubs/switch.properties", e);
        }
        for (String k : p.stringPropertyNames()) data.put(k, p.getProperty(k).trim());
        if (getInt("switch.upSince", 0) == 0) data.put("switch.upSince", String.valueOf(System.currentTimeMillis() / 1000));
        for (String k : keys("log.")) {
            String[] e = get(k).split("\\|", 2);
            addEvent(Integer.parseInt(e[0].trim()), e.length > 1 ? e[1].trim() : "");
        }
    }

    // ---- plain data ----
    public synchronized String get(String key) { return data.get(key); }
    public synchronized String get(String key, String def) { String v = data.get(key); return v == null ? def : v; }
    public synchronized int getInt(String key, int def) {
        String v = data.get(key);
        try { return v == null ? def : Integer.parseInt(v.trim()); } catch (NumberFormatException e) { return def; }
    }
    public synchronized boolean getBool(String key) { return Boolean.parseBoolean(data.get(key)); }
    public synchronized void set(String key, String value) {
        if (value == null) data.remove(key); else data.put(key, value);
    }
    public synchronized void remove(String key) { data.remove(key); }
    /** Keys starting with {@code prefix}, in sorted order. */
    public synchronized List<String> keys(String prefix) {
        List<String> l = new ArrayList<>();
        for (String k : data.keySet()) if (k.startsWith(prefix)) l.add(k);
        return l;
    }
    /** The distinct next parts after {@code prefix}, e.g. user names from {@code user.}: "admin", "user", ... */
    public synchronized List<String> names(String prefix) {
        List<String> l = new ArrayList<>();
        for (String k : data.keySet()) {
            if (!k.startsWith(prefix)) continue;
            String rest = k.substring(prefix.length());
            int i = rest.indexOf('.');
            String n = i < 0 ? rest : rest.substring(0, i);
            if (!l.contains(n)) l.add(n);
        }
        return l;
    }

    /**
     * Records a change that WTLastEvent.html reports, by its attribute name there (e.g. "lastZoneChanged",
     * "lastNSChanged", "lastHAChanged", "lastFcrChanged", "lastEffectiveADChanged"): bumps {@code event.<attribute>}.
     */
    public synchronized int changed(String attribute) {
        int n = getInt("event." + attribute, 0) + 1;
        data.put("event." + attribute, String.valueOf(n));
        return n;
    }

    /** The switch's clock, in seconds since 1970 (this machine's clock plus switch.clockOffset). */
    public long getSwitchTime() {
        return System.currentTimeMillis() / 1000 + getInt("switch.clockOffset", 0);
    }

    // ---- switch identity ----
    public String getSwitchName() { return get("switch.name"); }
    public int getDomain() { return getInt("switch.domain", 1); }
    public String getWwn() { return get("switch.wwn"); }
    public int getSwitchType() { return getInt("switch.type", 0); }
    public String getFirmware() { return get("switch.firmware"); }
    public int getSlots() { return getInt("switch.slots", 1); }
    public int getPortsPerSlot() { return getInt("switch.portsPerSlot", 16); }

    /** A port's value {@code port.<slot>.<port>.<key>}, else {@code port.default.<key>}, else "". */
    public String getPortValue(int slot, int port, String key) {
        String v = get("port." + slot + "." + port + "." + key);
        return v != null ? v : get("port.default." + key, "");
    }

    public void setPortValue(int slot, int port, String key, String value) {
        set("port." + slot + "." + port + "." + key, value);
    }

    // ---- users ----
    public List<String> getUsers() { return names("user."); }
    public boolean hasUser(String user) { return user != null && get("user." + user + ".password") != null; }
    public String getPassword(String user) { return get("user." + user + ".password"); }
    public void setPassword(String user, String pw) { set("user." + user + ".password", pw); }
    public String getRole(String user) { return get("user." + user + ".role", "user"); }
    public boolean isPasswordExpired(String user) { return getBool("user." + user + ".expired"); }
    public void setPasswordExpired(String user, boolean b) { set("user." + user + ".expired", String.valueOf(b)); }
    public boolean isLocked(String user) { return getBool("user." + user + ".locked"); }
    /** Admin domain ids the user may use, from {@code user.<u>.adList} (comma separated; empty/absent = all). */
    public List<Integer> getUserADs(String user) {
        List<Integer> l = new ArrayList<>();
        String s = get("user." + user + ".adList", "");
        if (s.isEmpty() || s.equalsIgnoreCase("ALL")) return getADIds();
        for (String p : s.split(",")) if (!p.isBlank()) l.add(Integer.parseInt(p.trim()));
        return l;
    }
    public int getHomeAD(String user) { return getInt("user." + user + ".homeAD", getUserADs(user).isEmpty() ? 0 : getUserADs(user).get(0)); }

    /** true when user and password match the user table. */
    public boolean checkPassword(String user, String pw) {
        return hasUser(user) && pw != null && pw.equals(getPassword(user));
    }

    // ---- admin domains ----
    public boolean isADCapable() { return getBool("ad.capable"); }
    public List<Integer> getADIds() {
        List<Integer> l = new ArrayList<>();
        for (String n : names("ad.")) {
            try { l.add(Integer.parseInt(n)); } catch (NumberFormatException e) { /* not an AD entry */ }
        }
        l.sort(null);
        return l;
    }
    public String getADName(int id) { return get("ad." + id + ".name"); }
    /** The AD id of a name, or -1. */
    public int getADId(String name) {
        for (int id : getADIds()) if (getADName(id).equals(name)) return id;
        return -1;
    }

    // ---- licences ----
    /** {@code license.<name>}: "present", "missing" or "expired"; absent means missing. */
    public String getLicense(String name) { return get("license." + name, "missing"); }
    public void setLicense(String name, String status) { set("license." + name, status); }
    public boolean isWebLicenseLost() { return !"present".equals(getLicense("web")); }

    // ---- credentials ----
    /** The RANDOM that SecInfo.html hands out; a Custom_RSA credential must carry it. */
    public String getRandom() { return random; }

    /** The switch certificate's key pair (stubs/switchcert.p12). */
    public synchronized KeyStore.PrivateKeyEntry getKeyEntry() {
        if (keyEntry == null) {
            try (InputStream in = SwitchState.class.getResourceAsStream("/stubs/switchcert.p12")) {
                KeyStore ks = KeyStore.getInstance("PKCS12");
                ks.load(in, "standin".toCharArray());
                keyEntry = (KeyStore.PrivateKeyEntry) ks.getEntry("switch",
                        new KeyStore.PasswordProtection("standin".toCharArray()));
            } catch (IOException | GeneralSecurityException e) {
                throw new IllegalStateException("cannot read stubs/switchcert.p12", e);
            }
        }
        return keyEntry;
    }

    /** Decrypts a Custom_RSA credential (Base64 of RSA/ECB/PKCS1Padding) to its text, or null. */
    public String decrypt(String base64) {
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, getKeyEntry().getPrivateKey());
            return new String(c.doFinal(Base64.getDecoder().decode(base64.trim())), StandardCharsets.ISO_8859_1);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * {user, password} of an Authorization credential: Base64("user:pw") for Custom_Basic/Basic, or
     * Base64(RSA("user:pw:RANDOM")) for Custom_RSA (the RANDOM must be the current one); null when it does not decode.
     */
    public String[] decodeCredentials(String type, String token) {
        if (token == null || token.isBlank()) return null;
        if ("Custom_RSA".equalsIgnoreCase(type)) {
            String s = decrypt(token);
            if (s == null) return null;
            int i = s.indexOf(':');
            int j = s.lastIndexOf(':');
            if (i < 0 || j == i || !s.substring(j + 1).equals(random)) return null;
            return new String[] {s.substring(0, i), s.substring(i + 1, j)};
        }
        try {
            String s = new String(Base64.getDecoder().decode(token.trim()), StandardCharsets.ISO_8859_1);
            int i = s.indexOf(':');
            return i < 0 ? null : new String[] {s.substring(0, i), s.substring(i + 1)};
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Why a sign-in with these credentials is refused, as the program's error code
     * (SecureSANConstants): 0 = accepted, 4 invalid user, 30 disabled, 16 locked out, 8 invalid password,
     * 15 password expired.
     */
    public int authError(String user, String pw) {
        if (!hasUser(user)) return 4;
        if (getBool("user." + user + ".disabled")) return 30;
        if (isLocked(user)) return 16;
        if (!checkPassword(user, pw)) return 8;
        if (isPasswordExpired(user)) return 15;
        return 0;
    }

    /**
     * Why a request with this Authorization credential is refused (error code as in authError(user, pw));
     * 2 missing, 3/10 undecodable, 9 stale RANDOM, 6 when the switch has dropped its session; 0 = accepted.
     */
    public synchronized int tokenError(String type, String token) {
        if (token == null || token.isBlank()) return 2;
        String[] c = decodeCredentials(type, token);
        if (c == null) {
            if (!"Custom_RSA".equalsIgnoreCase(type)) return 10;
            return decrypt(token) != null ? 9 : 3; // decrypts, but not with the current RANDOM
        }
        int err = authError(c[0], c[1]);
        if (err != 0) return err;
        Session s = session(type, token);
        return s == null || !s.valid ? 6 : 0;
    }

    // ---- sessions ----
    /** Signs in: opens a new session for valid credentials (replacing a dropped one); else null. */
    public synchronized Session login(String type, String token) {
        String[] c = decodeCredentials(type, token);
        if (c == null || authError(c[0], c[1]) != 0) return null;
        Session s = sessions.get(token);
        if (s == null || !s.valid) {
            s = new Session(token, c[0], nextSessionId++, getHomeAD(c[0]));
            sessions.put(token, s);
        }
        return s;
    }

    /**
     * The session of a credential: null when the credentials are not accepted; a session whose {@code valid} is
     * false when the switch has dropped it. Accepted credentials without a session open one (the switch takes the
     * credential itself as the session key).
     */
    public synchronized Session session(String type, String token) {
        String[] c = decodeCredentials(type, token);
        if (c == null || authError(c[0], c[1]) != 0) return null;
        Session s = sessions.get(token);
        return s != null ? s : login(type, token);
    }

    /** The switch drops every session (e.g. a reboot or a time-out). */
    public synchronized void dropSessions() {
        for (Session s : sessions.values()) s.valid = false;
    }

    public synchronized void logout(String token) {
        Session s = sessions.get(token);
        if (s != null) s.valid = false;
    }

    // ---- event log (events.html) ----
    /** One entry of the switch's event log. */
    public static class Event {
        public final int number;
        public final long time;
        public final int level;
        public final String text;

        Event(int number, long time, int level, String text) {
            this.number = number;
            this.time = time;
            this.level = level;
            this.text = text;
        }
    }

    /** Adds an entry to the switch's event log (level: 1 critical .. 4 info). */
    public synchronized void addEvent(int level, String text) {
        events.add(new Event(events.size() + 1, System.currentTimeMillis(), level, text));
    }

    public synchronized List<Event> getEvents() { return new ArrayList<>(events); }
}
