package com.obroren.util;

/**
 * Base64 text of bytes and strings, handed on to java.util.Base64. Strings are turned into bytes
 * and back with the platform's default charset.
 */
public class Base64 {

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static String encode(String s) {
        return encode(s.getBytes());
    }

    public static byte[] decode(String s) {
        return java.util.Base64.getMimeDecoder().decode(s);
    }

    /**
     * Decodes len characters of the text, from off on.
     */
    public byte[] decode(char[] data, int off, int len) {
        return decode(new String(data, off, len));
    }

    public static String getString(byte[] data) {
        return new String(data);
    }
}
