/*
 * Orders Port ID strings by the numeric value of their hex digits, so "0xFF" (255) sorts before
 * "0x100" (256), even though plain text order would put it after.
 */
package com.obroren.web.zoning;

import java.util.Comparator;

/**
 * 
 * PortIDComparator class is implements a custom Sorting order for Port ID
 * column.
 * 
 */
public class PortIDComparator implements Comparator {
	public PortIDComparator() {
		
	}

	/**
	 * Anything other than two Strings, including null, compares as equal.
	 */
	public int compare(Object o1, Object o2) {
		int result = 0;
		if (o1 instanceof String && o2 instanceof String) {
			String ob1 = (String) o1;
			String ob2 = (String) o2;
			result = comparePortID(ob1, ob2);
		}
		return result;
	}

	private int comparePortID(String param1, String param2) {
		int result = 0;
		String Port_IdLong1 = null;
		String Port_IdLong2 = null;

		Port_IdLong1 = getPortIdLong(param1);
		Port_IdLong2 = getPortIdLong(param2);
		int i1 = Integer.valueOf(Port_IdLong1, 16).intValue();
		int i2 = Integer.valueOf(Port_IdLong2, 16).intValue();
		if (i1 != i2) {
			if (i1 < i2)
				result = -1;
			else
				result = 1;
		}
		return result;
	}

	private String getPortIdLong(String param) {
		String PortIdLong = null;
		String PortID = param;
		// Drops the first two characters whenever "0x" appears anywhere; without it the result is
		// null, and Integer.valueOf then throws NumberFormatException.
		if (PortID.contains("0x")) {

			PortIdLong = PortID.substring(2, PortID.length());

		}
		return PortIdLong;
	}

}
