package com.obroren.web.common;

import java.io.Serializable;

/**
 * <code>Debug</code> used for log and debug.
 */
public class Debug implements Serializable {

    /**
     * Shared by all callers; while false, print and printBuffer write nothing.
     */
    public static boolean debug = false;

    /**
     * Prints value in hex value
     *
     * @param value <code>int</code> value
     * @param padding <code>int</code> number of hex digits to print
     */
    public static void hexPrint(int value, int padding) {
        // Prints the lowest padding hex digits, most significant first: value 0x1A with padding 4
        // prints "001A".
        String hexString = new String("0123456789ABCDEF");

        for (int i = padding - 1; i >= 0; i--) {
            System.out.print(hexString.charAt((value >> (i * 4)) & 0xF));
        }
    }

    /**
     * Prints byte array to the standard output
     * @param buf <code>byte[]</code>
     */
    public static void print(byte[] buf) {
        printBuffer(buf, buf.length);
    }

    /**
     * Prints <code>Object</code>'s toString() value to the
     * standard output.
     * @param obj <code>Object</code> to print
     */
    public static void print(Object obj) {
        // obj must not be null, because toString runs before the debug flag is checked.
        print(obj.toString());
    }

    /**
     * prints <code>String</code> to the standard out
     * @param str <code>String</code> to print
     */
    public static void print(String str) {
        if (debug) {
            if (str != null) {
                System.out.println(new StringBuffer().append("[Common] ").append(str).toString());
            }
        }
    }

    /**
     * Print buffer in Hex dump format
     * @param s <code>String</code> Message to print before dumping
     * @param buf <code>byte[]</code> respresenting buffer contents
     */
    public static void print(String s, byte[] buf) {
        print(s);
        printBuffer(buf);
    }

    /**
     * Print buffer in Hex dump format to Standard out
     * @param byteArray <code>byte[]</code> respresenting buffer contents
     */
    public static void printBuffer(byte byteArray[]) {
        printBuffer(byteArray, byteArray.length);
    }

    /**
     * Print buffer in Hex dump format
     * @param byteArray <code>byte[]</code> respresenting buffer contents
     * @param length <code>int</code> Number of bytes
     */
    public static void printBuffer(byte byteArray[], int length) {

        if (!debug)
            return;

        // One 16-character ASCII column, cleared and reused for each row.
        StringBuffer textLine = new StringBuffer("                ");

        System.out.print("; 00000000: ");
        for (int i = 0; i < length; i++) {
            // A new row every 16 bytes, labelled with its byte offset in 8 hex digits.
            if ((i % 16 == 0) && (i != 0)) {
                System.out.println(new StringBuffer().append("[").append(textLine).append("]").toString());
                System.out.print("; ");
                hexPrint(i, 8);
                System.out.print(": ");
                for (int j = 0; j < 16; j++) {
                    textLine.setCharAt(j, ' ');
                }
            }

            // The byte is sign-extended, but only two nibbles print, so -1 shows as "FF".
            hexPrint(byteArray[i], 2);
            System.out.print(" ");

            if ((byteArray[i] >= 32) && (byteArray[i] <= 127)) {
                textLine.setCharAt(i % 16, (char) byteArray[i]);
            } else {
                textLine.setCharAt(i % 16, '.');
            }
        }
        // Pads a short last row with three spaces per missing byte so the ASCII column lines up:
        // 20 bytes leave 12 missing, 36 spaces.
        if (length % 16 != 0 || length == 0) {
            for (int i = 0; i < (16 - (length % 16)); i++) {
                System.out.print("   ");
            }
        }

        System.out.println(new StringBuffer().append("[").append(textLine).append("]").toString());
    }

    /**
     * Prints stack trace of <code>Throwable</code> only if debug mode is
     * enabled.
     *
     * @param printName <code>Throwable</code> to print
     */
    public static void printTrace(Throwable printName) {
        if (!debug) {
            return;
        }

        // Only Exceptions get a stack trace; Errors print just their toString.
        if (printName instanceof Exception) {
            printName.printStackTrace();
        } else {
            print(printName.toString());
        }
    }

    /**
     * Enable or disable debug mode (debug prints to standard out)
     *
     * @param val <code>true</code> or <code>false</code> value to enable or disable debug mode
     */
    public static void setDebug(boolean val) {
        debug = val;
    }
}
