/*
 * Holds a world wide name as its raw bytes, parsed from and written back to colon-separated hex.
 * Equality and hashing compare the byte contents.
 */
package com.obroren.dm.datatypes;

import java.util.Arrays;

/** A world wide name: eight bytes, written as colon-separated hex pairs ("10:00:00:05:1e:00:00:01"). */
public class WWN {
    /**
     * Kept by reference: the constructor and getWwn share this array with the caller.
     */
    private byte[] wwn;

    public WWN(byte[] wwn) {
        this.wwn = wwn;
    }

    /** Parses colon-separated hex pairs; anything else throws IllegalArgumentException. */
    public static WWN fromString(String text) {
        if (text == null) {
            throw new IllegalArgumentException("null WWN");
        }
        String[] parts = text.trim().split(":");
        // One byte per part, so the length follows the input rather than being fixed at eight.
        byte[] b = new byte[parts.length];
        try {
            for (int i = 0; i < parts.length; i++) {
                // Each part must have one or two hex digits: "1e" becomes 0x1e, "ff" becomes byte
                // -1, and "100" is rejected.
                if (parts[i].length() == 0 || parts[i].length() > 2) {
                    throw new NumberFormatException(parts[i]);
                }
                b[i] = (byte) Integer.parseInt(parts[i], 16);
            }
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Not a WWN: " + text);
        }
        return new WWN(b);
    }

    public byte[] getWwn() {
        return wwn;
    }

    public String toString() {
        return StringUtil.byteArrayToString(wwn, ':', 16);
    }

    public boolean equals(Object o) {
        return o instanceof WWN && Arrays.equals(wwn, ((WWN) o).wwn);
    }

    public int hashCode() {
        return Arrays.hashCode(wwn);
    }

}
