/*
 * Holds one statistics instance as a map from property name to text, filled once from the DTO, and
 * gives subclasses typed readers over it. The key is built from whichever identifying properties
 * the instance carries. updateFrom swaps in another instance's map and notifies listeners only
 * when some value differs, so a refresh with unchanged counters stays silent.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.da.DTO;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.transport.Property;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Base of the FCIP statistics objects (QoS, TCP, tunnel counters): the property values of one
 * statistics instance read from the switch, by property name. Keyed by its identifying numbers
 * (slot, port, tunnel, circuit, priority, kind).
 */
public abstract class FCIPStatsObject extends DomainObject {

    /**
     * Both spellings of slot and port are listed; whichever ones the instance carries are
     * appended, in this order.
     */
    private static final String[] KEY_PROPERTIES = {"SlotNum", "SlotNumber", "GigEPortNum", "GigEPortNumber",
        "VEPortNumber", "TunnelIndex", "CircuitIndex", "TCPPriority", "TCPConnNumber", "StatsType"};

    private Map values = new HashMap();

    protected FCIPStatsObject(DTO dto) {
        for (Iterator it = dto.getProperties().values().iterator(); it.hasNext();) {
            Property p = (Property) it.next();
            values.put(p.getName(), p.getStringValue());
        }
    }

    protected String getString(String name) {
        return (String) values.get(name);
    }

    /** A missing or empty counter reads as 0. */
    protected long getLong(String name) {
        String v = getString(name);
        if (v == null || v.trim().length() == 0) {
            return 0;
        }
        // The value is parsed as a double and truncated toward zero: "12.9" reads 12 and "1e3"
        // reads 1000. Text that is not a number throws NumberFormatException.
        return (long) Double.parseDouble(v.trim());
    }

    protected int getInt(String name) {
        return (int) getLong(name);
    }

    public Object getKey() {
        StringBuffer key = new StringBuffer(getClass().getName());
        // Example: a TCP instance with SlotNum 1, GigEPortNum 0, TunnelIndex 3 and StatsType data
        // gets "com.obroren.dm.ip.fcip.FCIPTCPStatsImpl:1:0:3:data"; absent names add nothing.
        for (int i = 0; i < KEY_PROPERTIES.length; i++) {
            if (values.containsKey(KEY_PROPERTIES[i])) {
                key.append(':').append(values.get(KEY_PROPERTIES[i]));
            }
        }
        return key.toString();
    }

    public String toChecksumString() {
        return new TreeMap(values).toString();
    }

    public void updateFrom(DomainObjectI other) {
        FCIPStatsObject o = (FCIPStatsObject) other;
        // The event fires only when some name or value differs. The copy keeps this object from
        // sharing the other instance's map.
        if (!values.equals(o.values)) {
            values = new HashMap(o.values);
            fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
        }
    }

    public String toString() {
        return toChecksumString();
    }
}
