package com.obroren.web.common;

import java.util.Comparator;

/**
 * Orders zoning elements (aliases, zones, ports, WWNs, ...) for the member trees by their natural order (their
 * names).
 */
public class ZoningElementComparator implements Comparator {
    public int compare(Object o1, Object o2) {
        return ((Comparable) o1).compareTo(o2);
    }
}
