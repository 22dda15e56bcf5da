package com.obroren.web.switchexplorer.misc;

/**
 * Tells the firmware generation of a switch from its firmware version text, e.g. "v2.6.1" is
 * 2.x; a leading "v" is optional.
 */
public class Version {

	public static boolean is2x(String version) {
		return isMajor(version, '2');
	}

	public static boolean is3x(String version) {
		return isMajor(version, '3');
	}

	public static boolean is4x(String version) {
		return isMajor(version, '4');
	}

	private static boolean isMajor(String version, char major) {
		if (version == null) {
			return false;
		}
		String v = version.trim();
		if (v.startsWith("v") || v.startsWith("V")) {
			v = v.substring(1);
		}
		return v.length() > 1 && v.charAt(0) == major && v.charAt(1) == '.';
	}
}
