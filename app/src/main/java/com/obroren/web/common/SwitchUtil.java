package com.obroren.web.common;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Utility functions for the switch's replies. The parser reads blocks
 * "--BEGIN id args" ... "--END" of key=value lines, one HashMap per block, with the header's
 * tokens under "argc", "argv" and "BLOCK_ID" (e.g. "--BEGIN getPort 3" gives BLOCK_ID
 * "getPort_3").
 */
public class SwitchUtil {
    private static final String BEGIN_DELIM = "--BEGIN";
    private static final String END_DELIM = "--END";
    private static final String KEY_VALUE_DELIM = "=";
    private static final String BLOCK_ID = "BLOCK_ID";
    /**
     * Never reset, so generated ids such as BLOCK_ID_1 stay unique for the life of the class.
     */
    private static int blockCount = 0;
    /**
     * The text of the last reply parsed; each parse replaces it.
     */
    private static String swResponse = "";

    /**
     * Parses the switch's reply into one HashMap per block. A null reply gives no block.
     */
    public static Iterator parseInputStream(String data) {
        swResponse = (data == null) ? "" : data;
        return parseInputStream(data == null ? null : new StringReader(data));
    }

    /**
     * Parses the switch's reply into one HashMap per block, in the order the switch sent them
     * (blocks with the same id are all kept).
     */
    public static Iterator parseOrderedInputStream(String data) {
        swResponse = (data == null) ? "" : data;
        ArrayList blocks = new ArrayList();
        Iterator it = parseBlocks(data);
        while (it.hasNext()) {
            HashMap block = new HashMap();
            parseBuffer(block, (String) it.next());
            blocks.addAll(block.values());
        }
        return blocks.iterator();
    }

    /**
     * The text of each --BEGIN ... --END block, in order.
     */
    private static Iterator parseBlocks(String data) {
        ArrayList texts = new ArrayList();
        if (data == null) {
            return texts.iterator();
        }
        StringBuffer buffer = new StringBuffer();
        boolean inBlock = false;
        StringTokenizer lines = new StringTokenizer(data, "\r\n");
        while (lines.hasMoreTokens()) {
            String line = lines.nextToken();
            if (line.trim().startsWith(BEGIN_DELIM)) {
                inBlock = true;
                buffer.setLength(0);
                buffer.append(line).append("\n");
            } else if (line.trim().startsWith(END_DELIM)) {
                if (inBlock) {
                    buffer.append(line).append("\n");
                    texts.add(buffer.toString());
                    inBlock = false;
                }
            } else if (inBlock) {
                buffer.append(line).append("\n");
            }
        }
        return texts.iterator();
    }

    /**
     * The text of the last reply parsed.
     */
    public static String getResponse() {
        return swResponse;
    }

    public static Iterator parseInputStream(InputStream in) {
        return parseInputStream(in == null ? null : new InputStreamReader(in));
    }

    /**
     * Blocks with the same id replace each other; the iteration order is unspecified.
     */
    public static Iterator parseInputStream(Reader reader) {
        HashMap blocks = new HashMap();
        StringBuffer buffer = new StringBuffer();
        boolean inBlock = false;
        try {
            if (reader != null) {
                BufferedReader in = new BufferedReader(reader);
                String line;
                while ((line = in.readLine()) != null) {
                    if (line.trim().startsWith(BEGIN_DELIM)) {
                        inBlock = true;
                        buffer.append(line).append("\n");
                    } else if (line.trim().startsWith(END_DELIM)) {
                        buffer.append(line).append("\n");
                        if (inBlock) {
                            parseBuffer(blocks, buffer.toString());
                            inBlock = false;
                            buffer.setLength(0);
                        }
                    } else if (inBlock) {
                        buffer.append(line).append("\n");
                    }
                }
            } else {
                Debug.print("Null input to parse.");
            }
        } catch (Exception e) {
            // blocks parsed before the failure are still returned
            Debug.print("Exception in parseInputStream: " + e.getMessage());
        }
        return blocks.values().iterator();
    }

    private static void parseBuffer(Map blocks, String buffer) {
        HashMap keyValues = new HashMap();
        StringTokenizer tokenizer = new StringTokenizer(buffer, "\n");
        while (tokenizer.hasMoreTokens()) {
            String line = tokenizer.nextToken();
            if (line.trim().startsWith(BEGIN_DELIM) || line.trim().startsWith(END_DELIM)) {
                parseHeader(keyValues, line);
            } else {
                parseKeyValue(keyValues, line);
            }
        }
        String id = (String) keyValues.get(BLOCK_ID);
        if (id != null) {
            blocks.put(id, keyValues);
        } else {
            blocks.put(BLOCK_ID + "_" + ++blockCount, keyValues);
        }
    }

    /**
     * "key=value" with the value split off at the first '='; a line without '=' maps to "".
     */
    private static void parseKeyValue(Map keyValues, String line) {
        if (line.length() == 0) {
            return;
        }
        int i = line.indexOf(KEY_VALUE_DELIM);
        if (i < 0) {
            keyValues.put(line, "");
        } else {
            keyValues.put(line.substring(0, i), line.substring(i + 1));
        }
    }

    private static void parseHeader(Map keyValues, String line) {
        StringTokenizer t = new StringTokenizer(line);
        if (t.hasMoreTokens()) {
            t.nextToken(); // the delimiter itself
        }
        int numTokens = t.countTokens();
        if (numTokens > 0) {
            ArrayList tokens = new ArrayList();
            StringBuffer id = new StringBuffer();
            while (t.hasMoreTokens()) {
                String token = t.nextToken();
                tokens.add(token);
                if (id.length() > 0) {
                    id.append("_");
                }
                id.append(token);
            }
            keyValues.put("argc", new Integer(numTokens));
            keyValues.put("argv", tokens);
            keyValues.put(BLOCK_ID, id.toString());
        }
    }

    /**
     * The value of the key as a string; "" when absent.
     */
    public static String getSafeStringValue(HashMap map, String key) {
        Object value = (map == null) ? null : map.get(key);
        return (value == null) ? "" : value.toString().trim();
    }

    /**
     * The value of the key as an int; 0 when absent or not a number.
     */
    public static int getSafeIntValue(HashMap map, String key) {
        try {
            return Integer.parseInt(getSafeStringValue(map, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * True when the value of the key is "true", "yes" or "1" (any case).
     */
    public static boolean getSafeBooleanValue(HashMap map, String key) {
        String value = getSafeStringValue(map, key);
        return value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes") || value.equals("1");
    }

    /**
     * The number in the string.
     * @throws NumberFormatException when it is not one
     */
    public static int getInt(String value) {
        return Integer.parseInt(value.trim());
    }

    /**
     * The number in the string; -1 when it is not one.
     */
    public static int getIntegerParsedValue(String value) {
        try {
            return getInt(value);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * "" for null, else the string itself.
     */
    public static String ifNull(Object s) {
        return (s == null) ? "" : (String) s;
    }

    /**
     * Whether the string holds only the digits 0 to 9.
     */
    public static boolean isNumber(String argString) {
        int count = 0;
        while ((argString != null) && (count < argString.length())
                && Character.isDigit(argString.charAt(count))) {
            count++;
        }
        return (argString != null) && (count == argString.length());
    }

    /**
     * Whether the string is a number between low and high, both included.
     */
    public static boolean isValidRange(String argString, int low, int high) {
        if (!isNumber(argString) || argString.length() == 0) {
            return false;
        }
        int num;
        try {
            num = getInt(argString);
        } catch (NumberFormatException e) {
            return false;
        }
        return num >= low && num <= high;
    }

    /**
     * Whether the string is a dotted IPv4 address, four numbers of 0 to 255.
     */
    public static boolean isValidIpAddress(String str) {
        if ((str == null) || (str.trim().length() > 15)) {
            return false;
        }
        StringTokenizer st = new StringTokenizer(str, ".");
        if (st.countTokens() != 4 || str.startsWith(".") || str.endsWith(".") || str.indexOf("..") != -1) {
            return false;
        }
        while (st.hasMoreTokens()) {
            if (!isValidRange(st.nextToken(), 0, 255)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A switch name: up to 15 letters, digits or "_", starting with a letter.
     */
    public static boolean isValidSwitchName(String name) {
        if (name == null || name.length() < 1 || name.length() > 15
                || !Character.isLetter(name.charAt(0))) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!(Character.isLetterOrDigit(c) || c == '_')) {
                return false;
            }
        }
        return true;
    }

    /**
     * A password of at least 8 characters.
     */
    public static boolean isValidPassword(String password) {
        return password != null && password.length() >= 8;
    }

    /**
     * The tokens of the string between the delimiters; empty tokens are skipped, null gives an
     * empty list.
     */
    public static ArrayList toArrayList(String tokString, String delim) {
        ArrayList ar = new ArrayList();
        if (tokString != null) {
            StringTokenizer str = new StringTokenizer(tokString, delim);
            while (str.hasMoreTokens()) {
                ar.add(str.nextToken());
            }
        }
        return ar;
    }
}
