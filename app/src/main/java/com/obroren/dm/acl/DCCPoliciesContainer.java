package com.obroren.dm.acl;

import java.util.Collection;

/** The DCC policies of the switch, defined and active. */
public class DCCPoliciesContainer extends PolicySetContainer {
    public DCCPoliciesContainer() {
        super("DCC");
    }

    public Collection getDCCPolicies() {
        return policies;
    }
}
