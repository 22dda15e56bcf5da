package com.obroren.dm.datatypes;

/**
 * Boolean values as the switch writes them: "yes" or "true" (any case) is true, anything else
 * (also null) is false.
 */
public class ObrorenBoolean {

    public static boolean toBooleanValue(String s) {
        if (s == null) {
            return false;
        }
        s = s.trim();
        return s.equalsIgnoreCase("yes") || s.equalsIgnoreCase("true");
    }

    public static Boolean toBoolean(String s) {
        return Boolean.valueOf(toBooleanValue(s));
    }

    public static String toYesString(boolean b) {
        return b ? "yes" : "no";
    }
}
