package com.obroren.da;

import com.obroren.transport.Property;

import java.util.Map;

/**
 * Data transfer object: one managed object of the switch, named by its class (for example
 * "Obroren_VLAN") and carrying its properties by name.
 */
public interface DTO {
    String getClassName();

    /** The properties keyed by name. */
    Map getProperties();

    /** The named property, or null when the object does not carry it. */
    Property getProperty(String name);

    /** The first value of the named property as text, or null when it is absent. */
    String getPropertyStringValue(String name);

    int getPropertyIntValue(String name);
}
