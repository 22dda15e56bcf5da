package com.obroren.common.util;

/**
 * Conversions of IPv4 addresses between dotted strings, bytes and ints (first octet in the high
 * byte).
 */
public class Converters {

    /**
     * "10.1.2.3" gives 0x0A010203.
     *
     * @throws NumberFormatException unless the text is four dot-separated numbers 0..255.
     */
    public static int DotStringToInt(String dotString) {
        String[] parts = dotString.split("\\.", -1);
        if (parts.length != 4) {
            throw new NumberFormatException("not an IP address: " + dotString);
        }
        int value = 0;
        for (int i = 0; i < 4; i++) {
            int octet = Integer.parseInt(parts[i]);
            if (octet < 0 || octet > 255) {
                throw new NumberFormatException("not an IP address: " + dotString);
            }
            value = (value << 8) | octet;
        }
        return value;
    }

    public static String intToDotString(int value) {
        return ((value >>> 24) & 0xff) + "." + ((value >>> 16) & 0xff) + "."
            + ((value >>> 8) & 0xff) + "." + (value & 0xff);
    }

    /**
     * The first four bytes, first byte highest.
     */
    public static int byteArrayToInt(byte[] bytes) {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value = (value << 8) | (bytes[i] & 0xff);
        }
        return value;
    }
}
