package com.obroren.util;

/**
 * The kind of change that a MapChangedEvent reports: a key added, its value changed, or deleted.
 */
public final class ModType {
    public static final ModType ADD = new ModType("add");
    public static final ModType CHANGE = new ModType("change");
    public static final ModType DELETE = new ModType("delete");

    private final String m_name;

    private ModType(String name) {
        m_name = name;
    }

    public String toString() {
        return m_name;
    }
}
