package com.obroren.dm.acl;

import com.obroren.dm.DomainObjectI;

/**
 * An access-control policy of the switch (SCC, DCC or FWC), in its defined (status 0) or active
 * (status 1) set.
 */
public interface ACLPolicy extends DomainObjectI {
    String getPolicyName();

    void setPolicyName(String policyName);

    int getStatus();

    void setStatus(int status);
}
