/*
 * Holds the rules of one policy as a domain object keyed by the policy name. The factory in the
 * same package fills it through the package-private setRules.
 */
package com.obroren.dm.ipfilter;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.ArrayList;
import java.util.Collection;

/** The rules of one IP filter policy, in rule-number order. */
public class IPFilterRuleContainer extends DomainObject {
    private final String policyName;
    private Collection rules = new ArrayList();

    public IPFilterRuleContainer(String policyName) {
        this.policyName = policyName;
    }

    public Collection getRules() {
        return rules;
    }

    void setRules(Collection rules) {
        this.rules = rules;
    }

    public Object getKey() {
        return policyName;
    }

    public String toChecksumString() {
        // The policy name followed by each rule's checksum in current collection order, for
        // example "p1|1|any|22|tcp|permit" for one rule. Reordering the rules changes the result.
        StringBuffer sb = new StringBuffer(policyName);
        for (Object r : rules) {
            sb.append('|').append(((IPFilterRule) r).toChecksumString());
        }
        return sb.toString();
    }

    public void updateFrom(DomainObjectI other) {
        // Copies the other container's rules into a new list instead of sharing the collection.
        // The policy name stays the same and no change event is fired.
        rules = new ArrayList(((IPFilterRuleContainer) other).rules);
    }
}
