package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

/**
 * An IQN name as a DD member in the DD wizard's lists; its object state says whether the wizard
 * adds (1), keeps (0) or removes (3) it.
 */
public class Iqn extends DomainObject {

    private final String name;

    public Iqn(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Object getKey() {
        return name;
    }

    public void updateFrom(DomainObjectI other) {
    }

    public String toChecksumString() {
        return name;
    }

    public boolean equals(Object o) {
        return o instanceof Iqn && name.equals(((Iqn) o).name);
    }

    public int hashCode() {
        return name.hashCode();
    }

    public String toString() {
        return name;
    }
}
