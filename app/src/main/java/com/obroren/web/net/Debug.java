/*
 * Debug logging helpers built around a shared static module map: print(module, message) logs only
 * when that module's flag is true, prefixing the module name and an optional timestamp. The other
 * print overloads skip the map and log directly, including hex dumps built with hexPrint. Map
 * access and the shared SimpleDateFormat sit inside synchronized static methods.
 */
package com.obroren.web.net;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Debug implements Serializable {
    public static Logger logger = WTLoggerFactory.getLogger(Debug.class);
    public static boolean debug = false;
    /**
     * A module with no entry counts as disabled; setDebug(String, boolean) adds or overwrites
     * entries.
     */
    public static Map<String, Boolean> modules = new HashMap<String, Boolean>();
    public static final String HTTP_TRANSPORT_MODULE = "HTTP";
    public static final String COMMUNICATION = "Communication";

    /**
     * Static, so the instance setter below changes timestamping for every caller.
     */
    private static boolean logTimeStamp = true;

    /**
     * SimpleDateFormat is not thread-safe; it is only used inside the synchronized print.
     */
    private static final SimpleDateFormat TIMESTAMP =
             new SimpleDateFormat("[HH:mm:ss dd-MM-yyyy]");

    public static  synchronized void print(String moduleName, String message) {
        if (moduleName == null || message == null) {
            throw new IllegalArgumentException("module=" + moduleName + "message=" + message);
        }

        // A missing entry and a false entry both suppress output.
        Boolean printDebug = modules.get(moduleName);

        if (printDebug == null) {
            return;
        }

        if (!printDebug.booleanValue()) {
            return;
        }

        StringBuilder builder = null;

        builder = new StringBuilder();

        builder.append("[").append(moduleName).append("]");

        if (logTimeStamp) {
            builder.append(TIMESTAMP.format(new Date(System.currentTimeMillis())));
        }

        builder.append(" ").append(message);
        logger.debug(builder.toString());
        builder = null;
    }

    public static  synchronized void setDebug(String moduleName, boolean newDebug) {

        if (moduleName == null) {
            throw new IllegalArgumentException("Null Module");
        }
        modules.put(moduleName, new Boolean(newDebug));
    }



    public static synchronized boolean isModuleEnabled(String moduleName) {
        Boolean flagbool = modules.get(moduleName);

        if (flagbool == null) {
            return false;
        } else {
            return flagbool.booleanValue();
        }
    }

    /**
     * Emits precision hex digits, most significant first, masking each nibble. Digits above
     * precision are dropped, so 0x1234 with precision 2 gives "34", and a byte of -1 gives "FF"
     * despite sign extension.
     */
    public static String hexPrint(int value, int precision) {
        String hexstr = new String("0123456789ABCDEF");
        int v;
        StringBuffer result = new StringBuffer();

        for (int x = precision - 1; x >= 0; x--) {
            v = (value >> (x * 4)) & 0x0F;
            result.append(hexstr.charAt(v));
        }

        return result.toString();
    }

    public static void print(byte packet[]) {
        printBuffer(packet, packet.length);
    }

    public static void print(Object o) {
        print(o.toString());
    }

    public static void print(String str) {
        // The message goes in through the logger's {0} placeholder rather than by concatenation.
        logger.debug("[Net]:{0}", str);
    }

    public static void print(String str, byte packet[]) {
        print(str);
        printBuffer(packet);
    }

    public static void printBuffer(byte packet[]) {
        printBuffer(packet, packet.length);
    }

    // Logs a hex dump: 16 bytes per line with offset and printable characters.
    public static void printBuffer(byte packet[], int len) {
        StringBuffer buf = new StringBuffer();
        // Holds the printable-character column for the current 16-byte row.
        StringBuffer ansbuf = new StringBuffer("                ");
        int i, j;

        buf.append("; 00000000: ");

        for (i = 0; i < len; i++) {
            // At each row boundary after the first, the previous row is closed and a new offset is
            // written; i=16 starts "; 00000010: ".
            if ((i % 16) == 0) {
                if (i != 0) {
                    buf.append("[" + ansbuf + "]\n");

                    buf.append("; ");
                    buf.append(hexPrint(i, 8));
                    buf.append(": ");

                    // Clears the column so a short final row shows spaces, not the previous row's
                    // characters.
                    for (j = 0; j < 16; j++) {
                        ansbuf.setCharAt(j, ' ');
                    }
                }
            }

            buf.append(hexPrint(packet[i], 2));
            buf.append(" ");

            // Java bytes are signed, so 128–255 are negative and print as '.'.
            if ((packet[i] >= 32) && (packet[i] <= 127)) {
                ansbuf.setCharAt((i % 16), (char) packet[i]);
            } else {
                ansbuf.setCharAt((i % 16), '.');
            }
        }

        // Pads missing hex cells three characters each to line up the bracket: len 20 pads 12
        // cells and len 0 pads 16.
        if (((len % 16) != 0) || (len == 0)) {
            for (j = 0; j < (16 - (len % 16)); j++) {
                buf.append("   ");
            }
        }

        buf.append("[" + ansbuf + "]");

        logger.debug(buf.toString());
    }

    public static void printTrace(Throwable e) {
        // Exceptions are logged at error level with their stack trace; other Throwables only log
        // toString at debug level.
        if (e instanceof Exception) {
             logger.error("Error:", e);
        } else {
            logger.debug(e.toString());
        }
    }

    public static void setDebug(boolean flag) {
        debug = flag;
    }

    public boolean isLogTimeStamp() {
        return logTimeStamp;
    }

    public void setLogTimeStamp(boolean flag) {
        logTimeStamp = flag;
    }
}
