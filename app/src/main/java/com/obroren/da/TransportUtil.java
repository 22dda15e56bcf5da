package com.obroren.da;

import java.util.HashMap;
import java.util.Map;

/**
 * Credentials for switch URLs. After authenticate, every CAL request to that switch carries them
 * as an HTTP Basic Authorization header.
 */
public class TransportUtil {
    private static final Map<String, String> authorizations = new HashMap<String, String>();

    public static void authenticate(String url, String user, String password) {
        String token = java.util.Base64.getEncoder().encodeToString(
            (user + ":" + password).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        synchronized (authorizations) {
            authorizations.put(new UrlDataSource(url).getUrl(), "Basic " + token);
        }
    }

    /** The Authorization header value for the switch at this base URL, or null. */
    static String getAuthorization(String baseUrl) {
        synchronized (authorizations) {
            return authorizations.get(baseUrl);
        }
    }
}
