package com.obroren.transport;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One attribute of a managed object as it travels between the program and the switch: a name, a
 * type, an encoding and one or more values. A value is a String, or a ValueMap for the value-map
 * types.
 */
public class Property {
    public static final String TYPE_STRING = "string";
    public static final String TYPE_VALUEMAP_ARRAY = "valuemap_array";
    public static final String NO_ENCODING = "No Encoding";

    private String name;
    private String type = TYPE_STRING;
    private String encoding = NO_ENCODING;
    private List values = new ArrayList();
    private int itemCount = -1;
    private int memberCount = -1;

    public Property() {
    }

    public Property(String name) {
        this.name = name;
    }

    public Property(String name, String value) {
        this.name = name;
        setValue(value);
    }

    /** A property of the given type and encoding, without value yet. */
    public Property(String name, String type, String encoding) {
        this.name = name;
        this.type = type;
        this.encoding = encoding;
    }

    public Property(String name, int value) {
        this(name, String.valueOf(value));
    }

    public Property(String name, ValueMap value) {
        this.name = name;
        this.type = TYPE_VALUEMAP_ARRAY;
        addValue(value);
    }

    /** Any other value (Integer, StringBuffer, NameString, ...) travels as its text. */
    public Property(String name, Object value) {
        this.name = name;
        if (value instanceof ValueMap) {
            this.type = TYPE_VALUEMAP_ARRAY;
            addValue((ValueMap) value);
        } else if (value != null) {
            setValue(value.toString());
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    /** The first value, or null when the property has none. */
    public Object getValue() {
        return values.isEmpty() ? null : values.get(0);
    }

    /** All values: Strings, or ValueMaps for a value-map property. */
    public List getValues() {
        return values;
    }

    public void setValue(String value) {
        values.clear();
        if (value != null) {
            values.add(value);
        }
    }

    public void setValue(ValueMap value) {
        values.clear();
        addValue(value);
    }

    public void addValue(String value) {
        values.add(value);
    }

    public void addValue(ValueMap value) {
        type = TYPE_VALUEMAP_ARRAY;
        values.add(value);
    }

    public String getStringValue() {
        Object v = getValue();
        return v == null ? null : v.toString();
    }

    public int getIntValue() {
        return Integer.parseInt(getStringValue().trim());
    }

    /** "1", "true", "yes" and "on" (any case) are true; everything else is false. */
    public boolean getBooleanValue() {
        String v = getStringValue();
        if (v == null) {
            return false;
        }
        v = v.trim();
        return v.equals("1") || v.equalsIgnoreCase("true") || v.equalsIgnoreCase("yes")
            || v.equalsIgnoreCase("on");
    }

    /** Keys the properties by name, in the order given. */
    public static Map convertPropertyCollectionToMap(Collection properties) {
        Map map = new HashMap();
        for (Iterator it = properties.iterator(); it.hasNext();) {
            Property p = (Property) it.next();
            map.put(p.getName(), p);
        }
        return map;
    }

    public String toString() {
        return name + "=" + (values.size() == 1 ? String.valueOf(values.get(0)) : values.toString());
    }
}
