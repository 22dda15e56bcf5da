package com.obroren.web.zoning.fabric;

/**
 * Factory of the LUN members of Fabric Assist zones, cleared with the other zoning element factories when the
 * fabric is reloaded.
 */
public class LunFactory extends ZoningElementFactory {
    private static LunFactory inst = null;

    private LunFactory() {
    }

    public static LunFactory getInstance() {
        if (inst == null)
            inst = new LunFactory();
        return inst;
    }
}
