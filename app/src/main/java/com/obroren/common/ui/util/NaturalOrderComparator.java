/*
 * Orders objects by their toString text, walking both strings in step. Where both sides have a
 * digit, each whole run of digits is compared as a number; otherwise single characters are
 * compared lowercased. Null objects compare as empty text.
 */
package com.obroren.common.ui.util;

import java.util.Comparator;

/**
 * Compares the texts of two objects so that runs of digits compare by their number value:
 * "port2" comes before "port10". Letters compare without regard to case.
 */
public class NaturalOrderComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        String a = o1 == null ? "" : o1.toString();
        String b = o2 == null ? "" : o2.toString();
        int i = 0;
        int j = 0;
        while (i < a.length() && j < b.length()) {
            char ca = a.charAt(i);
            char cb = b.charAt(j);
            if (Character.isDigit(ca) && Character.isDigit(cb)) {
                int si = i;
                int sj = j;
                while (i < a.length() && Character.isDigit(a.charAt(i))) {
                    i++;
                }
                while (j < b.length() && Character.isDigit(b.charAt(j))) {
                    j++;
                }
                String na = stripZeros(a.substring(si, i));
                String nb = stripZeros(b.substring(sj, j));
                // With leading zeros stripped, a longer run is the larger number, so no parsing or
                // overflow is involved: "9" against "10" gives 1 - 2 = -1.
                if (na.length() != nb.length()) {
                    return na.length() - nb.length();
                }
                int c = na.compareTo(nb);
                if (c != 0) {
                    return c;
                }
            } else {
                int c = Character.toLowerCase(ca) - Character.toLowerCase(cb);
                if (c != 0) {
                    return c;
                }
                i++;
                j++;
            }
        }
        // The text with more characters left over sorts later. When both texts are used up, the
        // case-sensitive compareTo decides, for example "a01" before "a1".
        int rest = (a.length() - i) - (b.length() - j);
        return rest != 0 ? rest : a.compareTo(b);
    }

    private static String stripZeros(String digits) {
        int k = 0;
        // The bound of length - 1 keeps one digit, so "000" becomes "0" rather than empty.
        while (k < digits.length() - 1 && digits.charAt(k) == '0') {
            k++;
        }
        return digits.substring(k);
    }
}
