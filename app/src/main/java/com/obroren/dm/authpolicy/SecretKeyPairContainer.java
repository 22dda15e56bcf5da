/*
 * Holds the SecretKeyPair list read from the switch under one fixed key; AuthPolicyConfig swaps in
 * new lists through the package-private setter.
 */
package com.obroren.dm.authpolicy;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.ArrayList;
import java.util.List;

/** The secret key pairs of the switch as read. */
public class SecretKeyPairContainer extends DomainObject {
    private List keyPairs = new ArrayList();

    public List getKeyPairs() {
        return keyPairs;
    }

    void setKeyPairs(List keyPairs) {
        this.keyPairs = keyPairs;
    }

    public Object getKey() {
        return "SecretKeyPairs";
    }

    public String toChecksumString() {
        return keyPairs.toString();
    }

    /**
     * Copies the source's list into a new ArrayList and fires no change event.
     */
    public void updateFrom(DomainObjectI other) {
        keyPairs = new ArrayList(((SecretKeyPairContainer) other).keyPairs);
    }
}
