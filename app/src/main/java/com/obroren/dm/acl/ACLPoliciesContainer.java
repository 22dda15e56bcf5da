/*
 * Groups the SCC, DCC and fabric wide consistency policy objects read from the switch under the
 * single key "ACL". Its checksum is the three parts' checksums joined in that order. updateFrom
 * hands each part of the other container to the matching part here, so the part objects held here
 * stay the same and are changed in place. The package-private set swaps all three at once.
 */
package com.obroren.dm.acl;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

/** All the ACL policies of the switch as read in one go: SCC, DCC and the fabric wide consistency policy. */
public class ACLPoliciesContainer extends DomainObject {
    private SCCPolicyContainer sccPolicies = new SCCPolicyContainer();
    private DCCPoliciesContainer dccPolicies = new DCCPoliciesContainer();
    private FWCPolicy fwcPolicy = new FWCPolicy();

    public SCCPolicyContainer getSCCPolicies() {
        return sccPolicies;
    }

    public DCCPoliciesContainer getAllDCCPolicies() {
        return dccPolicies;
    }

    public FWCPolicy getFWCPolicy() {
        return fwcPolicy;
    }

    void set(SCCPolicyContainer scc, DCCPoliciesContainer dcc, FWCPolicy fwc) {
        sccPolicies = scc;
        dccPolicies = dcc;
        fwcPolicy = fwc;
    }

    public Object getKey() {
        return "ACL";
    }

    public String toChecksumString() {
        return sccPolicies.toChecksumString() + dccPolicies.toChecksumString() + fwcPolicy.toChecksumString();
    }

    public void updateFrom(DomainObjectI other) {
        ACLPoliciesContainer c = (ACLPoliciesContainer) other;
        sccPolicies.updateFrom(c.sccPolicies);
        dccPolicies.updateFrom(c.dccPolicies);
        fwcPolicy.updateFrom(c.fwcPolicy);
    }
}
