package com.obroren.web.secsan;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Helpers for the switch's security pages.
 */
public class SecureSANUtil {

    /**
     * Parses the block of data between the begin and end tags: one "key=value" per line, split
     * at the first separator, keys and values trimmed. For example
     * "--BEGIN SECINFO\nSECURITY=OFF\n--END SECINFO" gives {SECURITY=OFF}. Lines outside the
     * block, and lines without a separator, are skipped.
     */
    public static Map parseData(String data, String beginTag, String endTag, String separator) {
        Map map = new HashMap();
        if (data == null) {
            return map;
        }
        BufferedReader reader = new BufferedReader(new StringReader(data));
        boolean inBlock = false;
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                String trimmed = line.trim();
                if (!inBlock) {
                    inBlock = trimmed.startsWith(beginTag);
                    continue;
                }
                if (trimmed.startsWith(endTag)) {
                    break;
                }
                int i = trimmed.indexOf(separator);
                if (i > 0) {
                    map.put(trimmed.substring(0, i).trim(),
                            trimmed.substring(i + separator.length()).trim());
                }
            }
        } catch (IOException e) {
            // reading a string does not fail
        }
        return map;
    }

    /**
     * Whether the two strings are equal, ignoring case; false when either is null.
     */
    public static boolean match(String s1, String s2) {
        return s1 != null && s2 != null && s1.equalsIgnoreCase(s2);
    }
}
