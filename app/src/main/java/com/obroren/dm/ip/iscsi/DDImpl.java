package com.obroren.dm.ip.iscsi;

import com.obroren.da.DTO;

/**
 * A discovery domain read from the switch, or a new one of this name.
 */
public class DDImpl extends DD implements Cloneable {

    public DDImpl(DTO dto) {
        super(dto);
    }

    public DDImpl(String name) {
        super(null);
        setString("Name", name);
        setString("ConfigStatus", "Defined");
    }

    public String getFormattedConfigStatus() {
        return getString("ConfigStatus");
    }

    /** A copy with its own attributes, no listeners. */
    public Object clone() throws CloneNotSupportedException {
        DDImpl copy = new DDImpl(getName());
        copy.attributes.clear();
        for (java.util.Map.Entry<String, java.util.List<String>> e : attributes.entrySet()) {
            copy.attributes.put(e.getKey(), new java.util.ArrayList<String>(e.getValue()));
        }
        copy.setAssociatedDDSets(getAssociatedDDSets());
        return copy;
    }
}
