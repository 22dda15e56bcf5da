/*
 * Holds one IP filter policy as a domain object keyed by its name, with defaults of an empty name,
 * IPV4 and Defined. clone and updateFrom copy the fields by hand. updateFrom compares checksum
 * strings, and only when they differ does it take the other policy's type and status and fire a
 * change event.
 */
package com.obroren.dm.ipfilter;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;

/** An IP filter policy of the switch: its name, address type and whether it is the active policy of its type. */
public class IPFilterPolicy extends DomainObject implements Cloneable {
    public enum IP_TYPE { IPV4, IPV6 }

    public enum POLICY_STATUS { Defined, Active }

    private String ipFilterPolicyName = "";
    private IP_TYPE ipFilterPolicyType = IP_TYPE.IPV4;
    private POLICY_STATUS ipFilterPolicyStatus = POLICY_STATUS.Defined;

    public String getIpFilterPolicyName() {
        return ipFilterPolicyName;
    }

    public void setIpFilterPolicyName(String name) {
        ipFilterPolicyName = name;
    }

    public IP_TYPE getIpFilterPolicyType() {
        return ipFilterPolicyType;
    }

    public void setIpFilterPolicyType(IP_TYPE type) {
        ipFilterPolicyType = type;
    }

    public POLICY_STATUS getIpFilterPolicyStatus() {
        return ipFilterPolicyStatus;
    }

    public void setIpFilterPolicyStatus(POLICY_STATUS status) {
        ipFilterPolicyStatus = status;
    }

    /**
     * Builds a new instance rather than calling super.clone, so only these three fields carry
     * over. Whatever DomainObject holds starts as it would for a new object.
     */
    public Object clone() throws CloneNotSupportedException {
        IPFilterPolicy p = new IPFilterPolicy();
        p.ipFilterPolicyName = ipFilterPolicyName;
        p.ipFilterPolicyType = ipFilterPolicyType;
        p.ipFilterPolicyStatus = ipFilterPolicyStatus;
        return p;
    }

    public Object getKey() {
        return ipFilterPolicyName;
    }

    public String toChecksumString() {
        // Name, type and status joined by "|", for example "p1|IPV4|Active". updateFrom compares
        // these strings to detect a change.
        return ipFilterPolicyName + "|" + ipFilterPolicyType + "|" + ipFilterPolicyStatus;
    }

    public void updateFrom(DomainObjectI other) {
        // The name is the key and is not copied. other must be an IPFilterPolicy, or the cast
        // throws ClassCastException.
        if (other != null && !toChecksumString().equals(other.toChecksumString())) {
            IPFilterPolicy p = (IPFilterPolicy) other;
            ipFilterPolicyType = p.ipFilterPolicyType;
            ipFilterPolicyStatus = p.ipFilterPolicyStatus;
            fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
        }
    }

    public String toString() {
        return ipFilterPolicyName;
    }
}
