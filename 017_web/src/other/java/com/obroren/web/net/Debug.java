package com.obroren.web.net;

import java.io.Serializable;

/**
 * Debug class for Net processing
 */
public class Debug
    implements Serializable
{
    /**
     * If the class has not been disabled, then the
     * the specified string is printed preceded
     * by "[Net] ". If the string is null, it is
     * not printed.
     *
     * @param dstr String to print
     */
    public static void print(String dstr)
    {
        if (debug == false)
            return;
        if (dstr == null)
            return;
        System.out.println("[Net] " + dstr);
    }

    /**
     * If the class has not been disabled, then the
     * byte buffer is written with a buffer header.
     *
     * @param buf Byte buffer to process
     */
    public static void print(byte buf[])
    {
        // buf.length is read before the debug check, so a null buffer throws even when printing is
        // disabled.
        printBuffer(buf, buf.length);
    }

    /**
     * If the class has not been disabled, then the object's
     * toString() result is printed.
     *
     * @param obj Object to print
     */
    public static void print(Object obj)
    {
        // toString() runs even when printing is disabled; a null obj throws NullPointerException.
        print(obj.toString());
    }

    /**
     * If the class has not been disabled, then the
     * specified message is followed with the byte buffer
     * data.
     *
     * @param msg Message to print
     * @param buf Buffer to print
     */
    public static void print(String msg, byte buf[])
    {
        print(msg);
        printBuffer(buf);
    }

    /**
     * If the class has not been disabled, then the
     * byte buffer is written with a buffer header.
     *
     * @param buf Data buffer
     */
    public static void printBuffer(byte buf[])
    {
        printBuffer(buf, buf.length);
    }

    /**
     * If the class has not been disabled, then the
     * byte buffer is written with a buffer header.
     *
     * @param buf  Data buffer
     * @param size Size of the data to process
     */
    public static void printBuffer(byte buf[], int size)
    {
        if (debug == false)
            return;

        // ASCII column for the current 16-byte line, blanked at each line break so a short last
        // line shows spaces after its final byte.
        StringBuffer asciiBuf = new StringBuffer("                ");

        // Each line holds an 8-digit hex offset, 16 hex bytes, then the ASCII column. Later
        // offsets come from hexPrint(i, 8), e.g. i = 32 prints 00000020.
        System.out.print("; 00000000: ");

        for (int i = 0; i < size; i++)
        {
            // A line is printed when the next one starts, so the last line is printed after the
            // loop.
            if ((i % 16) == 0 && i != 0)
            {
                System.out.println("[" + asciiBuf + "]");
                System.out.print("; ");
                hexPrint(i, 8);
                System.out.print(": ");
                for (int z = 0; z < 16; z++)
                    asciiBuf.setCharAt(z, ' ');
            }

            hexPrint(buf[i], 2);
            System.out.print(" ");

            // Bytes are signed, so 0x80 to 0xFF are negative here and shown as '.'.
            if (((int) buf[i]) >= 0x20 && ((int) buf[i]) <= 0x7F)
                asciiBuf.setCharAt(i % 16, (char) buf[i]);
            else
                asciiBuf.setCharAt(i % 16, '.');
        }
        // Three spaces per missing byte keep the ASCII column aligned, e.g. size 20 leaves 4 bytes
        // on the last line and 36 spaces. Size 0 pads all 16 slots.
        if (((size % 16) != 0) || size == 0)
        {
            for (int k = 0; k < (16 - (size % 16)); k++)
                System.out.print("   ");
        }
        System.out.println("[" + asciiBuf + "]");
    }

    /**
     * Sets the printing on or off based on the debug
     * flag passed in.
     *
     * @param bUseDebug True if bit is to be enabled
     */
    public static void setDebug(boolean bUseDebug)
    {
        debug = bUseDebug;
    }

    /**
     * If the class has not been disabled, then the
     * the exception's stacktrace is printed.
     *
     * @param except Exception to print
     */
    public static void printTrace(Throwable except)
    {
        if (debug == false)
            return;

        // Exceptions print their stack trace; other Throwables print only toString() through
        // print.
        if (except instanceof Exception)
            ((Exception) except).printStackTrace();
        else
            print(except.toString());
    }

    /**
     * Prints out a value in hex format with the specified number
     * of characters set.
     *
     * @param value  Value to print
     * @param nchars Number of characters used to format
     */
    public static void hexPrint(int value, int nchars)
    {
        // Prints the lowest nchars hex digits, most significant first, dropping higher ones:
        // hexPrint(-1, 2) prints FF and hexPrint(0x1234, 2) prints 34.
        String map = new String("0123456789ABCDEF");

        for (int i = (nchars - 1); i >= 0; i--)
        {
            int shift = (i * 4);
            System.out.print(map.charAt((value >> shift) & 0xF));
        }
    }

    /**
     * One flag for every caller; setDebug turns all printing in this class on or off.
     */
    public static boolean debug = false;
}
