package com.obroren.dm.ad;

/**
 * The admin domain configuration a read is taken from: the defined (saved) one, the effective
 * (enforced) one, or the open transaction's.
 */
public class ADSource {
    public static final ADSource DEFINED = new ADSource("Defined");
    public static final ADSource EFFECTIVE = new ADSource("Effective");
    public static final ADSource TRANSACTION = new ADSource("Transaction");

    private final String name;

    private ADSource(String name) {
        this.name = name;
    }

    /** The name the switch knows the configuration by. */
    public String getName() {
        return name;
    }

    public String toString() {
        return name;
    }
}
