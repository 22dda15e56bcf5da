/*
 * Three fixed permission values; the private constructor allows no others, and toString returns
 * the name each was built with.
 */
package com.obroren.dm.ad;

/**
 * Permission of a session on a managed component.
 */
public class Permission {
    public static final Permission NONE = new Permission("none");
    public static final Permission VIEW = new Permission("view");
    public static final Permission MODIFY = new Permission("modify");

    private final String name;

    private Permission(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
