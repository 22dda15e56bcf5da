package com.obroren.dm.ad;

/**
 * Which members of an admin domain a query returns: the explicit (direct) members only, or all of
 * them including the implicit ones (members of its aliases, the automatic members of AD0).
 */
public class ADMemberPersonality {
    public static final ADMemberPersonality EXPLICIT = new ADMemberPersonality("explicit");
    public static final ADMemberPersonality ALL = new ADMemberPersonality("all");

    private final String name;

    private ADMemberPersonality(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
