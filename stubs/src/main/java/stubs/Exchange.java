/*
 * Stand-in part: one HTTP request to the switch stand-in and its answer.
 */
package stubs;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Exchange {
    private final SwitchStandIn sw;
    private final String method;
    private final String path;
    private final String rawQuery;
    private final Map<String, List<String>> headers;
    private final String body;
    private final Map<String, String> query;
    private final Map<String, String> form;
    private boolean replied;
    private boolean licenseMark = true;
    int status = 200;
    byte[] data = new byte[0];
    final List<String[]> replyHeaders = new ArrayList<>();

    Exchange(SwitchStandIn sw, String method, String target, Map<String, List<String>> headers, byte[] body) {
        this.sw = sw;
        this.method = method;
        int q = target.indexOf('?');
        String rawPath = q < 0 ? target : target.substring(0, q);
        if (rawPath.matches("(?i)https?://[^/]*(/.*)?")) rawPath = rawPath.replaceFirst("(?i)https?://[^/]*", "");
        this.path = decode(rawPath.replace("+", "%2B")).replaceFirst("^/+", "");
        this.rawQuery = q < 0 ? "" : target.substring(q + 1);
        this.headers = Collections.unmodifiableMap(headers);
        this.body = new String(body, StandardCharsets.ISO_8859_1);
        this.query = parse(rawQuery, "&");
        String type = header("Content-Type");
        this.form = isPost() && (type == null || type.contains("form-urlencoded")) ? parse(this.body, "&") : new LinkedHashMap<>();
    }

    /** Splits {@code a=1&b=2} (URL-decoded). A part without '=' maps to "". */
    static Map<String, String> parse(String s, String sepRegex) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String part : s.split(sepRegex)) {
            if (part.isEmpty()) continue;
            int i = part.indexOf('=');
            String k = i < 0 ? part : part.substring(0, i);
            String v = i < 0 ? "" : part.substring(i + 1);
            m.put(decode(k), decode(v));
        }
        return m;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.ISO_8859_1);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    public SwitchStandIn getSwitch() { return sw; }
    public SwitchState getState() { return sw.getState(); }
    public String getMethod() { return method; }
    public boolean isPost() { return "POST".equalsIgnoreCase(getMethod()); }
    /** Path without the leading '/', e.g. {@code session.html}. */
    public String getPath() { return path; }
    /** The raw (still encoded) query string, or "". */
    public String getRawQuery() { return rawQuery; }
    /** Query parameters split at '&' and URL-decoded. */
    public Map<String, String> getQuery() { return query; }
    public String query(String name) { return query.get(name); }
    /** Form parameters of an x-www-form-urlencoded POST body, URL-decoded. */
    public Map<String, String> getForm() { return form; }
    public String form(String name) { return form.get(name); }
    /** A parameter from the form body, else from the query. */
    public String param(String name) { String v = form.get(name); return v != null ? v : query.get(name); }
    public String getBody() { return body; }
    /** A request header (name case ignored; names may hold blanks, e.g. "AD ID"), or null. */
    public String header(String name) {
        List<String> l = headers.get(name);
        return l == null || l.isEmpty() ? null : l.get(0);
    }
    /** All request headers, by name (case ignored). */
    public Map<String, List<String>> getHeaders() { return headers; }
    /** The page URL as the client asked for it, e.g. {@code http://127.0.0.1:1234/admin.html?x=1}. */
    public String getUrl() {
        return sw.getBaseUrl() + getPath() + (rawQuery.isEmpty() ? "" : "?" + rawQuery);
    }

    /** Authorization type and credential: {@code "Custom_Basic", "dXNlcjpwdw=="}, or null when absent. */
    public String[] getAuthorization() {
        String a = header("Authorization");
        if (a == null) return null;
        a = a.trim();
        int i = a.indexOf(' ');
        return i < 0 ? new String[] {"", a} : new String[] {a.substring(0, i), a.substring(i + 1).trim()};
    }

    /** The Base64 credential of the Authorization header (the program's token), or null. */
    public String getToken() {
        String[] a = getAuthorization();
        return a == null ? null : a[1];
    }

    /** {user, password} of the Authorization header (Custom_Basic, Basic or Custom_RSA), or null. */
    public String[] getCredentials() {
        String[] a = getAuthorization();
        return a == null ? null : getState().decodeCredentials(a[0], a[1]);
    }

    /** The session of the Authorization credentials (see SwitchState.session): null when they are not accepted. */
    public SwitchState.Session getSession() {
        String[] a = getAuthorization();
        return a == null ? null : getState().session(a[0], a[1]);
    }

    /** The signed-in user: accepted credentials with a session the switch has not dropped; else null. */
    public String getUser() {
        SwitchState.Session s = getSession();
        return s != null && s.valid ? s.user : null;
    }

    /** The error code (SecureSANConstants) for which this request's credentials are refused; 0 = accepted. */
    public int getAuthError() {
        String[] a = getAuthorization();
        return a == null ? 2 : getState().tokenError(a[0], a[1]);
    }

    /**
     * For a page that needs a signed-in user: true when there is one; otherwise answers with the switch's challenge
     * (status 200 so that the program reads the headers: WWW-Authenticate, AuthError, LastPass) and returns false.
     */
    public boolean requireUser() throws IOException {
        int err = getAuthError();
        if (err == 0) return true;
        challenge(err);
        return false;
    }

    /** Answers with an authentication challenge for this error code. */
    public void challenge(int err) throws IOException {
        challenge(err, getToken());
    }

    /** Answers with an authentication challenge for this error code and rejected token. */
    public void challenge(int err, String token) throws IOException {
        SwitchState st = getState();
        replyHeader("WWW-Authenticate", (st.getBool("security.on") ? "Custom_RSA" : "Custom_Basic")
                + " realm=" + st.get("security.realm", ""));
        replyHeader("AuthError", "E" + err);
        if (token != null) replyHeader("LastPass", token);
        reply(200, new Block("AUTHENTICATE").put("authenticated", "no").put("errCode", "E" + err).toString());
    }

    public void replyHeader(String name, String value) { replyHeaders.add(new String[] {name, value}); }

    public void reply(int status, String body) throws IOException {
        reply(status, body == null ? new byte[0] : body.getBytes(StandardCharsets.ISO_8859_1), "text/html");
    }

    /** Sets the answer (sent when the page returns); the first reply counts. */
    public void reply(int status, byte[] data, String contentType) throws IOException {
        if (replied) return;
        replied = true;
        boolean typed = false;
        for (String[] h : replyHeaders) typed |= h[0].equalsIgnoreCase("Content-Type");
        if (!typed) replyHeader("Content-Type", contentType);
        if (licenseMark && getState().isWebLicenseLost()) replyHeader("Weblicense", "Lost");
        this.status = status;
        this.data = data;
    }

    /** This answer goes without the "Weblicense: Lost" mark (pages read before the licence is checked). */
    public void withoutLicenseMark() { licenseMark = false; }

    /** The page failed: answer 500 unless it had answered already. */
    void fail() {
        if (replied) return;
        replied = true;
        status = 500;
        data = new byte[0];
    }

    boolean isReplied() { return replied; }
}
