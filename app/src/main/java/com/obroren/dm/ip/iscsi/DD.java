package com.obroren.dm.ip.iscsi;

import com.obroren.da.DTO;
import com.obroren.dm.DomainObjectI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

/**
 * An iSCSI discovery domain (CAL class Obroren_ISCSIDD, named by its name): its members (IQN
 * names of initiators and virtual targets) and, when it is created or edited, the DD sets it is
 * to belong to.
 */
public class DD extends ISCSIObject {

    public static final String CLASS_NAME = "Obroren_ISCSIDD";

    private List associatedDDSets;

    protected DD(DTO dto) {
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

    /** The member IQN names. */
    public Vector getMembers() {
        return new Vector(getList("Members"));
    }

    public int getMemberCount() {
        return getList("Members").size();
    }

    public void setMemberCount(int count) {
        // the count is that of the members list
    }

    /** The members by their names; a member the wizard marks deleted (object state 3) is left out. */
    public void setDDMembers(Vector members) {
        List<String> names = new ArrayList<String>();
        for (Object m : members) {
            if (m instanceof DomainObjectI && ((DomainObjectI) m).getObjectState() == 3) {
                continue;
            }
            names.add(m.toString());
        }
        updatePropertyMap("Members", getList("Members"), names);
        setList("Members", names);
    }

    /** The DD sets (DDSet objects or names) the DD is to belong to once saved; a set marked deleted (state 3) not. */
    public void setAssociatedDDSets(Collection ddSets) {
        if (ddSets == null) {
            associatedDDSets = null;
            return;
        }
        List sets = new ArrayList();
        for (Object s : ddSets) {
            if (s instanceof DomainObjectI && ((DomainObjectI) s).getObjectState() == 3) {
                continue;
            }
            sets.add(s);
        }
        associatedDDSets = sets;
    }

    public List getAssociatedDDSets() {
        return associatedDDSets;
    }

    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && Objects.equals(((DD) o).getName(), getName());
    }

    public int hashCode() {
        return Objects.hashCode(getName());
    }

    public String toString() {
        return getName();
    }
}
