package com.obroren.dm.datatypes;

/** Text helpers for the data types. */
public class StringUtil {

    /**
     * The bytes as two-digit numbers in the radix (16: "10:00:00:05"), joined by the separator.
     */
    public static String byteArrayToString(byte[] bytes, char separator, int radix) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            String s = Integer.toString(bytes[i] & 0xff, radix);
            if (s.length() < 2) {
                sb.append('0');
            }
            sb.append(s);
        }
        return sb.toString();
    }
}
