/*
 * Static console debug helpers that share one global debug flag. The print, printBuffer and
 * printTrace methods output nothing until setDebug(true) is called, but hexPrint always prints.
 * Buffer dumps show 16 bytes per row, as hex followed by their characters in brackets.
 */
package com.obroren.web.admin;

import java.io.Serializable;

public class Debug implements Serializable
{
	static public boolean debug = false;

	public Debug()
	{  
	}

	public static void hexPrint(int i, int length)
	{
		String s = new String("0123456789ABCDEF");
		// Prints length nibbles, most significant first; for example, i=0x1A with length 2 gives
		// "1A", and a byte of -1 gives "FF".
		for (int j = length - 1; j >= 0; j--)
			System.out.print(s.charAt(i >> j * 4 & 0xf));
	}

	public static void print(Object o)
	{
		print(o.toString());
	}

	public static void print(String s)
	{
		if (debug && s != null)
			System.out.println("[SwitchAdmin] " + s);
	}

	public static void print(String s, byte bytes[])
	{
		print(s);
		printBuffer(bytes);
	}

	public static void print(byte bytes[])
	{
		printBuffer(bytes, bytes.length);
	}

	public static void printBuffer(byte bytes[])
	{
		printBuffer(bytes, bytes.length);
	}

	public static void printBuffer(byte bytes[], int i)
	{
		if (!debug)
			return;
		StringBuffer stringbuffer = new StringBuffer("                ");
		System.out.print("; 00000000: ");
		for (int j = 0; j < i; j++)
		{
			// Each new row of 16 bytes first closes the previous row with its characters, then
			// prints the offset as 8 hex digits.
			if (j % 16 == 0 && j != 0)
			{
				System.out.println("[" + stringbuffer + "]");
				System.out.print("; ");
				hexPrint(j, 8);
				System.out.print(": ");
				for (int k = 0; k < 16; k++)
					stringbuffer.setCharAt(k, ' ');
			}
			hexPrint(bytes[j], 2);
			System.out.print(" ");
			if (bytes[j] < 32 || bytes[j] > 127)
				stringbuffer.setCharAt(j % 16, '.');
			else
				stringbuffer.setCharAt(j % 16, (char) bytes[j]);
		}

		// Pads a short last row, three spaces per missing byte, so the bracketed text lines up; 20
		// bytes need 12 pads.
		if (i % 16 != 0 || i == 0)
		{
			for (int l = 0; l < 16 - i % 16; l++)
				System.out.print("   ");

		}
		System.out.println("[" + stringbuffer + "]");
	}

	public static void printTrace(Throwable throwable)
	{
		if (!debug)
			return;
		// Only Exceptions get a stack trace; other Throwables print just their toString.
		if (throwable instanceof Exception)
			((Exception) throwable).printStackTrace();
		else
			print(throwable.toString());
	}

	public static void setDebug(boolean debug_)
	{
		debug = debug_;
	}
}
