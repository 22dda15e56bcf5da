/*
 * Holds one switch object as a class name and a map of Property values keyed by name, and reads
 * single values from that map as text or as an int.
 */
package com.obroren.da;

import com.obroren.transport.Property;

import java.util.HashMap;
import java.util.Map;

/** A DTO over a map of properties keyed by name. */
public class DtoImpl implements DTO {
    private String className;
    private Map properties;

    public DtoImpl(String className, Map properties) {
        this.className = className;
        // A null map becomes an empty HashMap, so getProperty and toString never meet a null map.
        this.properties = properties == null ? new HashMap() : properties;
    }

    public String getClassName() {
        return className;
    }

    public Map getProperties() {
        return properties;
    }

    public Property getProperty(String name) {
        return (Property) properties.get(name);
    }

    public String getPropertyStringValue(String name) {
        Property p = getProperty(name);
        return p == null ? null : p.getStringValue();
    }

    public int getPropertyIntValue(String name) {
        // A missing property gives null here, and Integer.parseInt throws NumberFormatException on
        // null just as on a non-numeric value such as "te0/1".
        return Integer.parseInt(getPropertyStringValue(name));
    }

    public String toString() {
        return className + properties.values();
    }
}
