package com.obroren.dm.ip.iscsi;

import com.obroren.da.DTO;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * An iSCSI discovery domain set (CAL class Obroren_ISCSIDDSet, named by its name): its member
 * DDs and whether it is enabled (the effective set; at most one is).
 */
public class DDSet extends ISCSIObject {

    public static final String CLASS_NAME = "Obroren_ISCSIDDSet";

    protected DDSet(DTO dto) {
        super(dto);
    }

    protected String getKeyAttribute() {
        return "Name";
    }

    protected boolean isListAttribute(String name) {
        return "Members".equals(name);
    }

    public String getName() {
        return getString("Name");
    }

    /** The member DD names. */
    public List getMemberNames() {
        return getList("Members");
    }

    public void setMemberNames(List names) {
        setList("Members", names);
    }

    public int getMemberCount() {
        return getList("Members").size();
    }

    public boolean isEnabled() {
        return getBoolean("Status");
    }

    public void setStatus(boolean enabled) {
        updatePropertyMap("Status", getString("Status"), enabled ? "1" : "0");
        setString("Status", enabled ? "1" : "0");
    }

    /** The member DDs as the DD cache holds them, by name. */
    public HashMap getAssociatedDDs() {
        HashMap result = new HashMap();
        HashMap all;
        try {
            all = DiscoveryDomainFactory.getInstance().getAllDDs(false).getDDs();
        } catch (Exception e) {
            all = new HashMap();
        }
        for (Object name : getMemberNames()) {
            Object dd = all.get(name);
            result.put(name, dd != null ? dd : new DDImpl((String) name));
        }
        return result;
    }

    public String getFormattedConfigStatus() {
        return isEnabled() ? "Enabled" : "Disabled";
    }

    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && Objects.equals(((DDSet) o).getName(), getName());
    }

    public int hashCode() {
        return Objects.hashCode(getName());
    }

    public String toString() {
        return getName();
    }
}
