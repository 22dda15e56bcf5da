package com.obroren.util;

/**
 * Small helpers for the IP addresses of switch URLs.
 */
public class IPAddressUtil {

    /**
     * The host part of a URL text: "http://10.1.2.3/x" gives "10.1.2.3"; a text without a scheme is
     * taken as starting with the host.
     */
    public static String removeHTTP(String url) {
        if (url == null) {
            return null;
        }
        String s = url.trim();
        int scheme = s.indexOf("://");
        if (scheme >= 0) {
            s = s.substring(scheme + 3);
        }
        int slash = s.indexOf('/');
        if (slash >= 0) {
            s = s.substring(0, slash);
        }
        return s;
    }

    /**
     * True for an unassigned address: every part of the dotted address is 0 ("0.0.0.0").
     */
    public static boolean isIPZeros(String ip) {
        if (ip == null || ip.length() == 0) {
            return false;
        }
        String host = ip;
        int colon = host.indexOf(':');
        if (colon >= 0) {
            host = host.substring(0, colon);
        }
        String[] parts = host.split("\\.");
        for (int i = 0; i < parts.length; i++) {
            if (!parts[i].matches("0+")) {
                return false;
            }
        }
        return true;
    }
}
