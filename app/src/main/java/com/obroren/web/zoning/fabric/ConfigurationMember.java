package com.obroren.web.zoning.fabric;

/**
 * A member of a zone configuration: a zone (also a Fabric Assist zone) or a QuickLoop. Members and parents are kept
 * by ZoningElement; each subclass writes its own text form.
 */
public abstract class ConfigurationMember extends ZoningElement implements Formatable {
    protected ConfigurationMember(String name) {
        super(name, null);
    }
}
