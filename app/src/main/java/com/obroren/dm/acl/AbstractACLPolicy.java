/*
 * Keeps the name and status shared by SCC and DCC policies and keys each policy by both, as in
 * "SCC_POLICY/1" for the active SCC policy, so the defined and active copies stay apart.
 * updateFrom copies another policy's contents only when the checksums differ and then fires one
 * changed event. Subclasses supply the copy.
 */
package com.obroren.dm.acl;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;

/** Name and status shared by the ACL policies; the key is name and status (defined and active sets). */
public abstract class AbstractACLPolicy extends DomainObject implements ACLPolicy {
    private String policyName = "";
    private int status;

    public String getPolicyName() {
        return policyName;
    }

    public void setPolicyName(String policyName) {
        this.policyName = policyName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getKey() {
        return policyName + "/" + status;
    }

    public String toString() {
        return policyName;
    }

    public void updateFrom(DomainObjectI other) {
        if (other != null && !toChecksumString().equals(other.toChecksumString())) {
            copyFrom(other);
            fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
        }
    }

    protected abstract void copyFrom(DomainObjectI other);
}
