package com.obroren.common.ui.util;

import java.util.Comparator;

/**
 * Compares World Wide Names by their hex digits, without regard to case or separators.
 */
public class WWNComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        return digits(o1).compareTo(digits(o2));
    }

    private static String digits(Object wwn) {
        return wwn == null ? "" : wwn.toString().replaceAll("[^0-9A-Fa-f]", "").toLowerCase();
    }
}
