/*
 * Base for the SCC and DCC policy containers. It holds one policy type's policies with the switch
 * WWN, whether distributed policies are accepted, and the consistency scope. The checksum
 * concatenates type, accept flag, scope and WWN, then each policy's checksum after a bar, e.g.
 * "SCCtrue2wwn|...". When checksums differ, updateFrom takes all of another container's settings
 * and a copy of its policy list, then fires one changed event. The type is fixed at construction
 * and never copied.
 */
package com.obroren.dm.acl;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The policies of one type as the switch keeps them, with the switch's setting for their
 * distribution (accepts distributed policies or not) and their fabric-wide consistency scope.
 */
public abstract class PolicySetContainer extends DomainObject {
    private final String type;
    private boolean acceptDistribution = true;
    private int scope;
    private String switchWWN = "";
    protected Collection policies = new ArrayList();

    protected PolicySetContainer(String type) {
        this.type = type;
    }

    public boolean getAcceptDistribution() {
        return acceptDistribution;
    }

    public void setAcceptDistribution(boolean acceptDistribution) {
        this.acceptDistribution = acceptDistribution;
    }

    public int getScope() {
        return scope;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public String getSwitchWWN() {
        return switchWWN;
    }

    public void setSwitchWWN(String switchWWN) {
        this.switchWWN = switchWWN;
    }

    public void addPolicy(ACLPolicy policy) {
        policies.add(policy);
    }

    public Object getKey() {
        return type;
    }

    public String toChecksumString() {
        StringBuffer sb = new StringBuffer(type).append(acceptDistribution).append(scope).append(switchWWN);
        for (Object p : policies) {
            // Every added policy must be a DomainObjectI, or this cast fails.
            sb.append('|').append(((DomainObjectI) p).toChecksumString());
        }
        return sb.toString();
    }

    public void updateFrom(DomainObjectI other) {
        if (other != null && !toChecksumString().equals(other.toChecksumString())) {
            PolicySetContainer c = (PolicySetContainer) other;
            acceptDistribution = c.acceptDistribution;
            scope = c.scope;
            switchWWN = c.switchWWN;
            // The list is new, but the policy objects in it are shared with the other container.
            policies = new ArrayList(c.policies);
            fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
        }
    }
}
