/*
 * Static helpers for reading the switch's line-based text responses and for formatting numbers. In
 * a response, a block opens with a line beginning with the begin delimiter and closes with one
 * beginning with the end delimiter. parseInputString and parseOrderedInputString cut out each
 * block, and parseBuffer or parseOrderedBuffer turn it into a map of header arguments and
 * key-value pairs. The delimiters, the block counter and the raw-response buffer are static and
 * shared by every caller, so a delimiter change affects all later parses.
 */
package com.obroren.web.newperf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class PerfMonUtil implements PerfConstants {
    
    private static String beginDelim = "--BEGIN";
    private static String endDelim = "--END";
    private static String keyValueDelim = "=";
    private static String blockId = "BLOCK_ID";
    /**
     * Numbers blocks whose header has no arguments; it is never reset, so generated names keep
     * increasing across calls.
     */
    private static int blockCount = 0;
    
    public static String ARGV = "argv";
    public static String ARGC = "argc";
    
    /**
     * Holds the raw lines of the most recent parse, and each parse call replaces it; getResponse
     * returns "" before the first one.
     */
    private static StringBuffer swResponse;
    
    /**
     * Returns "" for null; a non-null argument must be a String or the cast throws
     * ClassCastException.
     */
    public static String ifNull(Object obj) {
        return (obj == null) ? "" : (String) obj;
    }
    
    /**
     * Parses in the given radix and returns nullvalue on NumberFormatException, which
     * Integer.parseInt also throws for a null string; getInt("x", 10, 7) returns 7.
     */
    public static int getInt(String str, int fmt, int nullvalue) {
        int lval = nullvalue;
        try {
            lval = Integer.parseInt(str, fmt);
        } catch (NumberFormatException e) {
            Debug.print("string s = " + str);
        }
        return lval;
    }
    
    /**
     * Zero means false and any other number true; an unparsable string falls back to nullvalue.
     */
    public static boolean getBoolean(String str, boolean nullvalue) {
        int lval = getInt(str, 10, (nullvalue ? 1 : 0));
        
        if (lval == 0) {
            return false;
        }
        
        return true;
    }
    
    /**
     * Same fallback as getInt but without logging; getLong("ff", 16, 0) returns 255.
     */
    public static long getLong(String str, int fmt, long nullvalue) {
        long lval = nullvalue;
        try {
            lval = Long.parseLong(str, fmt);
        } catch (NumberFormatException e) {
        }
        return lval;
    }
    
    /**
     * Every character of seperator acts as a delimiter and empty tokens are skipped, so "a,,b"
     * with "," gives [a, b]; null gives an empty list.
     */
    public static ArrayList toArrayList(String str, String seperator) {
        ArrayList list = new ArrayList();
        
        try {
            if (str != null) {
                StringTokenizer st = new StringTokenizer(str, seperator);
                while (st.hasMoreTokens()) {
                    list.add(st.nextToken());
                }
            }
        } catch (Exception e) {
        }
        
        return list;
    }
    
    public static void setBeginDelim(String value) {
        beginDelim = value;
    }
    
    public static void setEndDelim(String value) {
        endDelim = value;
    }
    
    public static void setKeyValueDelim(String value) {
        keyValueDelim = value;
    }
    
    /**
     * Drops the first token, the delimiter word, and only when arguments follow records their
     * count, their list and an id joined by underscores; "--BEGIN PORT 3" yields argc 2, argv
     * [PORT, 3] and BLOCK_ID "PORT_3".
     */
    private static void parseHeader(Map map, String data) {
        
        int argc = 0;
        ArrayList list = null;
        
        StringTokenizer st = new StringTokenizer(data);
        
        if (st.hasMoreTokens()) {
            st.nextToken(); // beginDelim or endDelim
        }
        
        argc = st.countTokens();
        
        // Because nothing is stored when argc is 0, a bare end line keeps the begin line's values,
        // while an end line with arguments overwrites them.
        if (argc > 0) {
            list = new ArrayList();
            while (st.hasMoreTokens()) {
                list.add(st.nextToken());
            }
            
            map.put(ARGC, new Integer(argc));
            map.put(ARGV, list);
            
            StringBuffer lsb = new StringBuffer();
            int size = list.size();
            int i = 0;
            for (i = 0; i < size; i++) {
                lsb.append(list.get(i));
                if (i != (size - 1)) {
                    lsb.append("_");
                }
                
            }
            
            map.put(blockId, lsb.toString());
        }
    }
    
    /**
     * The key is the first token before any delimiter character and the value is everything after
     * the first occurrence of delim, so "A=b=c" gives key "A" and value "b=c"; a line without
     * delim maps to "".
     */
    public static void parseKeyValue(Map map, String data, String delim) {
        StringTokenizer st = new StringTokenizer(data, delim);
        String key = "";
        String value = "";
        int pos;
        
        if (st.hasMoreTokens()) {
            key = st.nextToken();
            pos = data.indexOf(delim);
            if (pos >= 0) {
                value = data.substring(pos + 1);
            }
            
            map.put(key, value);
        }
    }
    
    /**
     * Gathers one block's header and key-value lines into a new map and files it under its
     * BLOCK_ID, or under BLOCK_ID_ plus the next counter value when the header had no arguments; a
     * later block with the same id replaces the earlier one.
     */
    public static void parseBuffer(Map map, String data) {
        HashMap lmap = new HashMap();
        StringTokenizer st;
        String line = null;
        
        st = new StringTokenizer(data, "\n\r");
        
        while (st.hasMoreTokens()) {
            line = st.nextToken();
            if (line.startsWith(beginDelim) || line.startsWith(endDelim)) {
                parseHeader(lmap, line);
            } else {
                parseKeyValue(lmap, line, keyValueDelim);
            }
        }
        
        if (map != null) {
            String id = (String) lmap.get(blockId);
            if (id != null) {
                map.put(id, lmap);
            } else {
                map.put(blockId + "_" + String.valueOf(++blockCount), lmap);
            }
        }
    }
    
    public static String getResponse() {
        return swResponse == null ? "" : swResponse.toString();
    }
    
    /**
     * Every line is recorded in swResponse, but only lines from a begin marker through the next
     * end marker are parsed; lines outside blocks are dropped. Blocks are returned through
     * map.values(), so their order is not defined.
     */
    public static Iterator parseInputString(String str) {
        HashMap map = null;
        StringTokenizer st = null;
        String token = null;
        
        boolean isEnclosed = false;
        boolean foundEndDelim = false;
        
        StringBuffer stringData = null;
        
        map = new HashMap();
        
        stringData = new StringBuffer();
        swResponse = new StringBuffer();
        
        try {
            if (str != null) {
                st = new StringTokenizer(str, "\n\r");
                while (st.hasMoreTokens()) {
                    token = st.nextToken();
                    swResponse.append(token + "\n");
                    
                    if (token.trim().startsWith(beginDelim)) {
                        isEnclosed = true;
                        stringData.append(token + "\n");
                    } else if (token.trim().startsWith(endDelim)) {
                        foundEndDelim = true;
                        stringData.append(token + "\n");
                        
                        if (isEnclosed && foundEndDelim) {
                            parseBuffer(map, stringData.toString());
                            isEnclosed = false;
                            foundEndDelim = false;
                            // The delete keeps the buffer's last character, a newline, which the
                            // line tokenizer in parseBuffer skips.
                            stringData.delete(0, stringData.length() - 1);
                        }
                    } else if (isEnclosed) {
                        stringData.append(token + "\n");
                    }
                }
            }
        } catch (Exception e) {
        }
        return map.values().iterator();
    }
    
    /*
     * Parses and stores data into a ArrayList in the order that it is received.
     * Id kept in the map. HashMap store the data which is not ordered. Any data
     * that has no identifier is stored in the order received.
     */
    public static Iterator parseOrderedInputString(String str) {
        // Blocks with the same id stay as separate entries here, whereas in parseInputString the
        // later one replaces the earlier.
        ArrayList alist = null;
        StringTokenizer st = null;
        String token = null;
        
        boolean isEnclosed = false;
        boolean foundEndDelim = false;
        
        StringBuffer stringData = null;
        
        alist = new ArrayList();
        
        stringData = new StringBuffer();
        
        swResponse = new StringBuffer();
        
        try {
            if (str != null) {
                st = new StringTokenizer(str, "\n\r");
                while (st.hasMoreTokens()) {
                    token = st.nextToken();
                    swResponse.append(token + "\n");
                    
                    if (token.trim().startsWith(beginDelim)) {
                        isEnclosed = true;
                        stringData.append(token + "\n");
                    } else if (token.trim().startsWith(endDelim)) {
                        foundEndDelim = true;
                        stringData.append(token + "\n");
                        
                        if (isEnclosed && foundEndDelim) {
                            parseOrderedBuffer(alist, stringData.toString());
                            isEnclosed = false;
                            foundEndDelim = false;
                            stringData.delete(0, stringData.length() - 1);
                        }
                    } else if (isEnclosed) {
                        stringData.append(token + "\n");
                    }
                }
            }
        } catch (Exception e) {
        }
        return alist.iterator();
    }
    
    /*
     * Stores parsed data as an ordered collection of HashMaps.
     */
    public static void parseOrderedBuffer(List alist, String data) {
        HashMap lmap = new HashMap();
        StringTokenizer st;
        String line = null;
        
        st = new StringTokenizer(data, "\n\r");
        
        while (st.hasMoreTokens()) {
            line = st.nextToken();
            if (line.startsWith(beginDelim) || line.startsWith(endDelim)) {
                parseHeader(lmap, line);
            } else {
                parseKeyValue(lmap, line, keyValueDelim);
            }
        }
        
        // A block is appended even when its header has no arguments; a null list discards the
        // result.
        if (alist != null) {
            alist.add(lmap);
        }
    }
    
    /**
     * Scales by thousands to one decimal with K, M or G: 1234567 becomes 12.34567 after dividing
     * and multiplying by 10, rounds to 12 and prints "1.2M". Values below 1000, negatives
     * included, print unscaled, so 999.96 becomes "1000.0".
     */
    public static String convertDoubleToStr(double data) {
        String str = "";
        double val1 = data;
        
        if (val1 >= 1e9) {
            str = (Math.round(val1 / 1e9 * 10) / 10.0) + "G";
        } else if (val1 >= 1e6) {
            str = (Math.round(val1 / 1e6 * 10) / 10.0) + "M";
        } else if (val1 >= 1000) {
            str = (Math.round(val1 / 1e3 * 10) / 10.0) + "K";
        } else {
            str = String.valueOf((Math.round(val1 * 10) / 10.0));
        }
        
        return str;
    }
    
    /**
     * Uses the same decimal thresholds of 1000 rather than 1024, with byte suffixes: 2500 becomes
     * "2.5KB" and 12 becomes "12.0Bytes".
     */
    public static String convertDoubleToStrInBytes(double data) {
        String str = "";
        double val1 = data;
        
        if (val1 >= 1e9) {
            str = (Math.round(val1 / 1e9 * 10) / 10.0) + "GB";
        } else if (val1 >= 1e6) {
            str = (Math.round(val1 / 1e6 * 10) / 10.0) + "MB";
        } else if (val1 >= 1000) {
            str = (Math.round(val1 / 1e3 * 10) / 10.0) + "KB";
        } else {
            str = String.valueOf((Math.round(val1 * 10) / 10.0)) + "Bytes";
        }
        
        return str;
    }
    
}
