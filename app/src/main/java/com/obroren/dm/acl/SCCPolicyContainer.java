package com.obroren.dm.acl;

import java.util.Collection;

/** The SCC policies of the switch: the defined one and the active one (each at most one). */
public class SCCPolicyContainer extends PolicySetContainer {
    public SCCPolicyContainer() {
        super("SCC");
    }

    public Collection getSCCPolicies() {
        return policies;
    }
}
