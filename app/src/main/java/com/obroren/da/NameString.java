package com.obroren.da;

/**
 * A name value that is sent as given, without trimming or case change (the switch's login group
 * names, for example).
 */
public class NameString {
    private String name;

    private NameString(String name) {
        this.name = name;
    }

    public static NameString getObject(String name) {
        return new NameString(name);
    }

    public String toString() {
        return name;
    }
}
