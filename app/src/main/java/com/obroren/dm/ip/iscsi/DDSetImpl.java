package com.obroren.dm.ip.iscsi;

import com.obroren.da.DTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A DD set read from the switch, or a new (disabled) one of this name.
 */
public class DDSetImpl extends DDSet implements Cloneable, Comparable {

    public DDSetImpl(DTO dto) {
        super(dto);
    }

    public DDSetImpl(String name) {
        super(null);
        setString("Name", name);
        setString("Status", "0");
        setList("Members", new ArrayList<String>());
    }

    /** A copy with its own attributes, no listeners. */
    public Object clone() {
        DDSetImpl copy = new DDSetImpl(getName());
        copy.attributes.clear();
        for (Map.Entry<String, List<String>> e : attributes.entrySet()) {
            copy.attributes.put(e.getKey(), new ArrayList<String>(e.getValue()));
        }
        return copy;
    }

    /** By name. */
    public int compareTo(Object o) {
        return getName().compareTo(((DDSet) o).getName());
    }
}
