package com.obroren.web.common.hc;

/**
 * The kinds of environment monitors a switch may have.
 */
public class EnvType {
    public static final EnvType FAN = new EnvType("Fan");
    public static final EnvType POWERSUPPLY = new EnvType("Power Supply");
    public static final EnvType TEMPERATURE = new EnvType("Temperature");

    private String name;

    private EnvType(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
