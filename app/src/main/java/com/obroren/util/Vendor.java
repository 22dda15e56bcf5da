package com.obroren.util;

/**
 * Tells whether a WWN belongs to a vendor, by the IEEE company id (OUI) that the WWN carries.
 */
public class Vendor {

    /**
     * @param oui the vendor's company id, e.g. "08:00:88"
     * @param wwn e.g. "10:00:08:00:88:12:34:56"; the OUI is hex digits 2-7 for a WWN whose first
     *            digit (NAA) is 5 or 6, and hex digits 5-10 otherwise
     * @return false for a null or malformed WWN
     */
    public static boolean isVendorForWWN(String oui, String wwn) {
        if (oui == null || wwn == null) {
            return false;
        }
        String hex = wwn.replaceAll("[:\\-\\s]", "").toUpperCase();
        if (hex.length() != 16 || !hex.matches("[0-9A-F]+")) {
            return false;
        }
        char naa = hex.charAt(0);
        String id = (naa == '5' || naa == '6') ? hex.substring(1, 7) : hex.substring(4, 10);
        return id.equals(oui.replaceAll("[:\\-\\s]", "").toUpperCase());
    }
}
