/*
 * A security policy of type "IPSEC" that adds nothing to SecurityPolicy.
 */
package com.obroren.dm.ip.ipsec;

/**
 * An IPsec policy.
 */
public class IPSecPolicy extends SecurityPolicy {

    public IPSecPolicy(int policyNumber) {
        super(policyNumber, "IPSEC");
    }
}
