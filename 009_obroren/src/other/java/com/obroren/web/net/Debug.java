/*
 * Debug output behind two separate switches. print(module, str) writes to standard error only for
 * modules switched on with setDebug(module, true). The other print overloads, printBuffer and
 * printTrace are gated by the global debug flag and write to standard output. All of the state is
 * static, so every caller shares the same switches.
 */
package com.obroren.web.net;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

public class Debug implements Serializable {
    public static boolean debug = false;
    /**
     * Maps a module name to a Boolean. A module that was never set counts as disabled, just like
     * false.
     */
    public static HashMap modules = new HashMap();
    public static final String HTTP_TRANSPORT_MODULE = "HTTP";
    private static boolean logTimeStamp = true;

    public static synchronized void print(String module, String str) {

        // A null module or message throws instead of printing anything.
        if (module == null || str == null) {
            throw new IllegalArgumentException(
                    "module=" + module + "message=" + str);
        }
        Boolean isSet = (Boolean) modules.get(module);

        if (isSet == null) {
            return;
        }
        if (isSet.booleanValue()) {
            System.err.println("[" + module + "] " +
                    ((logTimeStamp) ? (new Date(System.currentTimeMillis()).toString() + ": ") : "") +
                    str);
        }
    }

    public static synchronized void setDebug(String module, boolean b) {

        if (module == null) {
            throw new IllegalArgumentException("Null Module");
        }
        modules.put(module, new Boolean(b));
    }

    public static synchronized boolean isModuleEnabled(String module) {

        Boolean isSet = (Boolean) modules.get(module);

        if (isSet == null) {
            return false;
        }
        return isSet.booleanValue();
    }

    public static void hexPrint(int b, int width) {

        String hexdigit = new String("0123456789ABCDEF");
        // Prints the low width nibbles of b, most significant first. For example, b=0x1A5 with
        // width 2 gives 0xA, then 5, printing "A5". A negative byte such as -1 sign-extends, so it
        // prints "FF".
        for (int i = width - 1; i >= 0; i--) {
            System.out.print(hexdigit.charAt((b >> (i * 4)) & 0xF));
        }
    }

    public static void print(byte[] s) {

        printBuffer(s, s.length);
    }


    public static void print(Object s) {
        print(s.toString());
    }

    public static void print(String s) {
        if (debug && s != null)
            System.out.println("[Net] " + s);
    }

    public static void print(String s, byte[] buf) {

        print(s);
        printBuffer(buf);
    }

    public static void printBuffer(byte[] buf) {

        printBuffer(buf, buf.length);
    }

    public static void printBuffer(byte[] buf, int length) {
        if (!debug) return;
        // Holds the ASCII column for the current 16-byte row and is blanked after each row is
        // printed.
        StringBuffer ascii = new StringBuffer("                ");
        System.out.print("; 00000000: ");

        for (int i = 0; i < length; i++) {
            // Starts a new row every 16 bytes, prefixed with the offset in 8 hex digits. For
            // example, i=16 prints "; 00000010: ".
            if (i % 16 == 0 && i != 0) {
                System.out.println("[" + ascii + "]");
                System.out.print("; ");
                hexPrint(i, 8);
                System.out.print(": ");
                for (int j = 0; j < 16; j++) {
                    ascii.setCharAt(j, ' ');
                }
            }

            hexPrint(buf[i], 2);
            System.out.print(" ");

            // Bytes are signed, so values at or above 0x80 are negative and fall into the '.'
            // branch together with control bytes.
            if (buf[i] >= 0x20 && buf[i] <= 0x7F) {
                ascii.setCharAt(i % 16, (char) buf[i]);
            } else {
                ascii.setCharAt(i % 16, '.');
            }
        }

        // Pads a partial last row with three spaces per missing byte so the ASCII column lines up.
        // For example, length 20 gives 20%16=4, so 12 pads; length 0 gives 16.
        if (length % 16 != 0 || length == 0) {
            for (int i = 0; i < 16 - length % 16; i++) {
                System.out.print("   ");
            }
        }


        System.out.println("[" + ascii + "]");
    }

    public static void printTrace(Throwable t) {

        if (!debug) return;
        // Exceptions print a stack trace, while other Throwables print only their toString through
        // print(String).
        if (t instanceof Exception) {
            ((Exception) t).printStackTrace();
        } else {
            print(t.toString());
        }
    }

    /**
     * set debug
     */

    public static void setDebug(boolean debug) {
        Debug.debug = debug;
    }

    /**
     * return the status of log timestamp for debug messages
     */
    public boolean isLogTimeStamp() {
        // The field is static, so these instance accessors change the timestamp setting for all
        // callers.
        return logTimeStamp;
    }

    /**
     * set the status of log timestamp for debug messages
     * default = true.
     */
    public void setLogTimeStamp(boolean newLogTimeStamp) {
        logTimeStamp = newLogTimeStamp;
    }
}
