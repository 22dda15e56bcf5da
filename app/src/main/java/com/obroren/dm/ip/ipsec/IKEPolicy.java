package com.obroren.dm.ip.ipsec;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;

/**
 * An IKE policy: also the Diffie-Hellman group and perfect forward secrecy (pfs 0 off, 1 on).
 */
public class IKEPolicy extends SecurityPolicy {

    private int dhGroup;
    private int pfs;

    public IKEPolicy(int policyNumber) {
        super(policyNumber, "IKE");
    }

    public int getDHGroup() {
        return dhGroup;
    }

    public void setDHGroup(int dhGroup) {
        this.dhGroup = dhGroup;
    }

    public int getpfs() {
        return pfs;
    }

    public void setpfs(int pfs) {
        this.pfs = pfs;
    }

    public String toChecksumString() {
        return super.toChecksumString() + ",dh=" + dhGroup + ",pfs=" + pfs;
    }

    public void updateFrom(DomainObjectI other) {
        IKEPolicy p = (IKEPolicy) other;
        boolean changed = dhGroup != p.dhGroup || pfs != p.pfs;
        dhGroup = p.dhGroup;
        pfs = p.pfs;
        // The parent tells of a change only where its own fields differ; a change of these alone is
        // told here.
        if (changed && toChecksumString().equals(p.toChecksumString())) {
            fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
        }
        super.updateFrom(other);
    }
}
