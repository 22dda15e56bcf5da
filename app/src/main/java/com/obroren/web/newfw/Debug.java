package com.obroren.web.newfw;

import java.io.Serializable;
import java.util.Date;

/**
 * A debug class to control debugging actions
 */
public class Debug implements Serializable {
    // The debug message control flag
    public static boolean debug = false; // set default value

    /**
     * Prints a given value in hex format.
     * @param value a given value
     * @param digits digit values of the given value
     */
    public static void hexPrint(int value, int digits) {
        String hexchars = new String("0123456789ABCDEF");

        // Prints the low digits hex nibbles, highest first. hexPrint(0x1A, 4) prints "001A", and a
        // byte of -1 with 2 digits prints "FF".
        for (int i = (digits - 1); i >= 0; i--) {
            System.out.print(hexchars.charAt((value >> (i * 4)) & 0x0F));
        }
    }

    /**
     * Prints a given buffer
     * @param buffer a given buffer
     */
    public static void print(byte[] buffer) {
        printBuffer(buffer, buffer.length);
    }

    /**
     * Prints a given object
     * @param argv a given object
     */
    public static void print(Object argv) {
        // argv must not be null, since toString is called unconditionally.
        print(argv.toString());
    }

    /**
     * Prints a given string
     * @param s a given string
     */
    public static void print(String s) {
        // Nothing prints unless debug is set, and a null string is ignored.
        if (debug && (s != null)) {
            System.out.println("[FabricWatch] " + s);
        }
    }

    /**
     * Prints a string and a buffer
     * @param s a string
     * @param buffer a buffer
     */
    public static void print(String s, byte[] buffer) {
        print(s);
        printBuffer(buffer);
    }

    /**
     * Prints a given buffer.
     * @param buffer a given buffer
     */
    public static void printBuffer(byte[] buffer) {
        printBuffer(buffer, buffer.length);
    }

    /**
     * Prints a given buffer.
     * @param buffer a given buffer
     * @param length max. length of the original byte buffer
     */
    public static void printBuffer(byte[] buffer, int length) {
        // buffer must be non-null and length must not exceed buffer.length. Output is 16 bytes per
        // line: the offset, the hex bytes, then the ASCII column.
        if (!debug) return;

        print("[Buffer]");
        // Holds the 16-character ASCII column, reused for each line.
        StringBuffer sb = new StringBuffer("                ");
        System.out.print("; 00000000: "); // offset

        for (int i = 0; i < length; i++) {
            // Each line after the first starts with its offset in 8 hex digits; for example, 16
            // prints "00000010".
            if ((i % 16) == 0 && i != 0) {
                // Print ascii buffer
                System.out.println("[" + sb + "]");
                System.out.print("; ");
                hexPrint(i, 8);
                System.out.print(": ");

                // Clear the line for another character
                for (int j = 0; j < 16; j++) {
                    sb.setCharAt(j, ' ');
                }
            }

            // Print the byte as a hex character
            hexPrint(buffer[i], 2);
            System.out.print(" ");

            // Bytes are signed, so 0x80 to 0xFF are negative and shown as '.'.
            if (buffer[i] >= 0x20 && buffer[i] <= 0x7F) {
                // Print printable ascii character
                sb.setCharAt(i % 16, (char)buffer[i]);
            }
            else {
                // Print a period
                sb.setCharAt(i % 16, '.');
            }
        }

        // Pad out the strings to print ascii
        if ((length % 16) != 0 || (length == 0)) {
            // Need to pad out the buffer to print ascii
            for (int i = 0; i < 16 - (length % 16); i++) {
                // Each missing byte is three columns wide. With length 20 the last line gets 12
                // pads, so its ASCII column lines up. A length of 0 pads a full empty line.
                System.out.print("   ");
            }
        }

        // Print the last line
        System.out.println("[" + sb + "]");
    }

    /**
     * Prints a trace of a given exception
     * @param ex a given throwable exception
     */
    public static void printTrace(Throwable ex) {
        if (!debug) return;

        print("[Exception]");

        // Stack traces of Exceptions go to System.err while other output goes to System.out. Other
        // Throwables print only their toString.
        if (ex instanceof Exception) {
            ((Exception)ex).printStackTrace();
        }
        else {
            print(ex.toString());
        }
    }

    /**
     * Records a task trace
     * @param task a given task
     */
    public static void traceTask(Object task) {
        Debug.print("[Task] " + task + " [trace at " + new Date(System.currentTimeMillis()) + "]");
    }

    /**
     * Records a start task
     * @param task a given task
     */
    public static void startTask(Object task) {
        Debug.print("[Start Task] " + task + " [started at " + new Date(System.currentTimeMillis()) + "]");
    }

    /**
     * Records an end task
     * @param task a given task
     */
    public static void endTask(Object task) {
        Debug.print("[End Task] " + task + " [ended at " + new Date(System.currentTimeMillis()) + "]");
    }

    /**
     * Sets the value of debug flag
     * @param value the value of debug flag
     */
    public static void setDebug(boolean value) {
        // The flag is static, so it switches all output for every caller at once.
        debug = value;
    }
}
