/*
 * Holds an IPv4 address as text. fromString checks the dotted form before building one, while the
 * constructor takes any string unchecked. Equality and hashing use the stored text.
 */
package com.obroren.dm.datatypes;

/** An IPv4 address in dotted form. */
public class IpAddress {
    private String ipAddress;

    public IpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    /** Checks the dotted IPv4 form; anything else throws IllegalArgumentException. */
    public static IpAddress fromString(String text) {
        if (text == null) {
            throw new IllegalArgumentException("null IP address");
        }
        String t = text.trim();
        // Limit -1 keeps trailing empty parts, so "1.2.3." splits into four parts with an empty
        // last one and then fails parsing, instead of counting as three parts.
        String[] parts = t.split("\\.", -1);
        if (parts.length != 4) {
            throw new IllegalArgumentException("Not an IP address: " + text);
        }
        for (int i = 0; i < 4; i++) {
            int v;
            try {
                v = Integer.parseInt(parts[i]);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Not an IP address: " + text);
            }
            if (v < 0 || v > 255) {
                throw new IllegalArgumentException("Not an IP address: " + text);
            }
        }
        return new IpAddress(t);
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String toString() {
        return ipAddress;
    }

    public boolean equals(Object o) {
        return o instanceof IpAddress && ipAddress.equals(((IpAddress) o).ipAddress);
    }

    public int hashCode() {
        return ipAddress.hashCode();
    }

}
