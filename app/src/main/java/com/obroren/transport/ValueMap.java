package com.obroren.transport;

/**
 * One typed entry of a value-map property: a type name (for example "ifName" or "Marginal") and
 * its value.
 */
public class ValueMap {
    private String type;
    private String value;

    public ValueMap(String type, String value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String toString() {
        return type + "=" + value;
    }
}
