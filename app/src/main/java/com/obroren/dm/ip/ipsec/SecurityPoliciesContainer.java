/*
 * Holds all IKE and IPsec policies of the switch in one map keyed by each policy's key. It answers
 * queries over that map: the policies of one type sorted by number, a single policy by type and
 * number, and which numbers from 1 to MAX_POLICIES are taken or free. Each query rebuilds its
 * answer from the map on every call, so results follow the latest updateFrom.
 */
package com.obroren.dm.ip.ipsec;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * The IKE and IPsec policies of the switch, by key; the policy numbers 1..MAX_POLICIES of each type
 * that are in use and free.
 */
public class SecurityPoliciesContainer extends DomainObject {

    /** Policy numbers of each type run from 1 to this. */
    public static final int MAX_POLICIES = 32;

    private HashMap policies;

    public SecurityPoliciesContainer(Collection policies) {
        this.policies = DomainObject.convertCollectionOfDomainObjectsToMap(policies);
    }

    public HashMap getPolicies() {
        return policies;
    }

    private Collection byType(Class type) {
        TreeMap sorted = new TreeMap();
        for (Iterator it = policies.values().iterator(); it.hasNext();) {
            SecurityPolicy p = (SecurityPolicy) it.next();
            if (type.isInstance(p)) {
                // The TreeMap sorts by policy number in ascending order; two policies of one type
                // with the same number would collapse to the last one seen.
                sorted.put(Integer.valueOf(p.getPolicyNumber()), p);
            }
        }
        return new ArrayList(sorted.values());
    }

    public Collection getIKEPolicies() {
        return byType(IKEPolicy.class);
    }

    public Collection getIPSecPolicies() {
        return byType(IPSecPolicy.class);
    }

    /** The policy of that number, or null. */
    public IKEPolicy getIKEPolicy(int number) {
        // The lookup string has the form SecurityPolicy.getKey builds, type in upper case then
        // number, such as "IKE:3". An unknown number gives null.
        return (IKEPolicy) policies.get("IKE:" + number);
    }

    public IPSecPolicy getIPSecPolicy(int number) {
        return (IPSecPolicy) policies.get("IPSEC:" + number);
    }

    private int[] numbers(Class type, boolean created) {
        Collection used = new ArrayList();
        for (Iterator it = byType(type).iterator(); it.hasNext();) {
            used.add(Integer.valueOf(((SecurityPolicy) it.next()).getPolicyNumber()));
        }
        ArrayList result = new ArrayList();
        for (int n = 1; n <= MAX_POLICIES; n++) {
            // One loop serves both questions: with created true a number is kept when it is in
            // use, with false when it is free. For example, IKE policies 1 and 3 in use give {1,
            // 3} and {2, 4, 5, ..., 32}. Numbers above MAX_POLICIES are never returned.
            if (used.contains(Integer.valueOf(n)) == created) {
                result.add(Integer.valueOf(n));
            }
        }
        int[] a = new int[result.size()];
        for (int i = 0; i < a.length; i++) {
            a[i] = ((Integer) result.get(i)).intValue();
        }
        return a;
    }

    public int[] getCreatedIKEPolicyNum() {
        return numbers(IKEPolicy.class, true);
    }

    public int[] getCreatedIPSecPolicyNum() {
        return numbers(IPSecPolicy.class, true);
    }

    public int[] getUnCreatedIKEPolicyNum() {
        return numbers(IKEPolicy.class, false);
    }

    public int[] getUnCreatedIPSecPolicyNum() {
        return numbers(IPSecPolicy.class, false);
    }

    public void updateFrom(DomainObjectI other) {
        // The merged map from the other container replaces this one's.
        policies = DomainObject.updateCachedMapFromNewMap(policies, ((SecurityPoliciesContainer) other).getPolicies(), this);
    }

    public String toChecksumString() {
        return "";
    }

    public Object getKey() {
        return "";
    }
}
