package com.obroren.dm.ip.iscsi;

import com.obroren.da.DTO;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.transport.Property;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the iSCSI model objects: the attributes of one switch instance (CAL class Obroren_ISCSI*),
 * each a list of text values, as the switch answered them or the user set them. The key is the
 * value of the class's key attribute; updateFrom takes the values read again and tells the
 * listeners when they changed.
 */
public abstract class ISCSIObject extends DomainObject {

    protected final Map<String, List<String>> attributes = new LinkedHashMap<String, List<String>>();

    protected ISCSIObject() {
    }

    protected ISCSIObject(DTO dto) {
        if (dto == null) {
            return;
        }
        for (Iterator it = dto.getProperties().values().iterator(); it.hasNext();) {
            Property p = (Property) it.next();
            List<String> values = new ArrayList<String>();
            List raw = p.getValues();
            if (raw != null) {
                for (Iterator v = raw.iterator(); v.hasNext();) {
                    Object o = v.next();
                    if (o != null) {
                        values.add(o.toString());
                    }
                }
            }
            attributes.put(p.getName(), values);
        }
    }

    /** The name of the attribute that names the instance on the switch. */
    protected abstract String getKeyAttribute();

    public Object getKey() {
        return getString(getKeyAttribute());
    }

    protected String getString(String name) {
        List<String> l = attributes.get(name);
        return l == null || l.isEmpty() ? "" : l.get(0);
    }

    protected int getInt(String name) {
        try {
            return Integer.parseInt(getString(name).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    protected long getLong(String name) {
        try {
            return Long.parseLong(getString(name).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    protected boolean getBoolean(String name) {
        String v = getString(name).trim();
        return "1".equals(v) || "true".equalsIgnoreCase(v) || "yes".equalsIgnoreCase(v);
    }

    protected List<String> getList(String name) {
        List<String> l = attributes.get(name);
        return l == null ? new ArrayList<String>() : new ArrayList<String>(l);
    }

    protected void setString(String name, String value) {
        List<String> l = new ArrayList<String>();
        if (value != null) {
            l.add(value);
        }
        attributes.put(name, l);
    }

    protected void setList(String name, List<String> values) {
        attributes.put(name, new ArrayList<String>(values));
    }

    /** The attributes as CAL properties (lists as string arrays), by name. */
    public Map toPropertyMap() {
        Map map = new LinkedHashMap();
        for (Map.Entry<String, List<String>> e : attributes.entrySet()) {
            map.put(e.getKey(), toProperty(e.getKey(), e.getValue(), isListAttribute(e.getKey())));
        }
        return map;
    }

    /** The key attribute alone, as a CAL property map. */
    public Map toKeyMap() {
        Map map = new LinkedHashMap();
        map.put(getKeyAttribute(), new Property(getKeyAttribute(), getString(getKeyAttribute())));
        return map;
    }

    /** Attributes kept as lists of values. */
    protected boolean isListAttribute(String name) {
        return false;
    }

    static Property toProperty(String name, List<String> values, boolean list) {
        if (!list) {
            return new Property(name, values.isEmpty() ? "" : values.get(0));
        }
        Property p = new Property(name, "string_array", Property.NO_ENCODING);
        for (String v : values) {
            p.addValue(v);
        }
        p.setItemCount(values.size());
        p.setMemberCount(values.size());
        return p;
    }

    public void updateFrom(DomainObjectI other) {
        ISCSIObject o = (ISCSIObject) other;
        if (!toChecksumString().equals(o.toChecksumString())) {
            attributes.clear();
            attributes.putAll(o.attributes);
            fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
        }
    }

    public String toChecksumString() {
        return attributes.toString();
    }

    /** Tells the listeners that this object changed. */
    public void fireChanged() {
        fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
    }
}
