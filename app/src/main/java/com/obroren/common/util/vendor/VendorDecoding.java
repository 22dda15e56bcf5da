package com.obroren.common.util.vendor;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Finds the vendor of a device from the IEEE company id (OUI) in its WWN. The table of ids and
 * names is the resource vendors.properties next to this class (six hex digits = name).
 */
public class VendorDecoding {

    private static Properties s_vendors = null;

    /**
     * @param wwn e.g. "10:00:00:00:c9:12:34:56"; the OUI is hex digits 2-7 for a WWN whose first
     *            digit (NAA) is 5 or 6, and hex digits 5-10 otherwise.
     * @return the vendor name; null for a null WWN, "" when the WWN is malformed or its OUI is not in the table (the
     *         callers put the name straight into tables and maps).
     */
    public static synchronized String getVendorFromWWNString(String wwn) {
        if (wwn == null) {
            return null;
        }
        String hex = wwn.replaceAll("[:\\-\\s]", "").toUpperCase();
        if (hex.length() != 16 || !hex.matches("[0-9A-F]+")) {
            return "";
        }
        char naa = hex.charAt(0);
        String oui = (naa == '5' || naa == '6') ? hex.substring(1, 7) : hex.substring(4, 10);
        return getVendors().getProperty(oui, "");
    }

    private static Properties getVendors() {
        if (s_vendors == null) {
            s_vendors = new Properties();
            InputStream in = VendorDecoding.class.getResourceAsStream("vendors.properties");
            try {
                if (in != null) {
                    s_vendors.load(in);
                    in.close();
                }
            } catch (IOException e) {
                // an unreadable table finds no vendor
            }
        }
        return s_vendors;
    }
}
