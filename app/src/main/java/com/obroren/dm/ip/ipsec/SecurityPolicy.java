/*
 * Base of the security policies, identified by type and number and carrying the encryption and
 * authentication algorithm names and a lifetime. The key and checksum strings are built from those
 * fields. updateFrom copies the settings from a fresh copy and fires one change event when the
 * checksums differed.
 */
package com.obroren.dm.ip.ipsec;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;

/**
 * An IKE or IPsec policy of the switch (PolicyType "IKE" or "IPSEC"), by its number: encryption and
 * authentication algorithms and the SA lifetime in seconds (-1: none given).
 */
public abstract class SecurityPolicy extends DomainObject {

    private int policyNumber;
    private String policyType;
    private String encryptionAlgo;
    private String authenticationAlgo;
    /**
     * Stays -1 until set, which shows as "lifetime=-1" in the checksum.
     */
    private long secLifeInSec = -1;

    protected SecurityPolicy(int policyNumber, String policyType) {
        this.policyNumber = policyNumber;
        this.policyType = policyType;
    }

    public int getPolicyNumber() {
        return policyNumber;
    }

    public String getPolicyType() {
        return policyType;
    }

    public void setPolicyType(String policyType) {
        this.policyType = policyType;
    }

    public String getEncryptionAlgo() {
        return encryptionAlgo;
    }

    public void setEncryptionAlgo(String encryptionAlgo) {
        this.encryptionAlgo = encryptionAlgo;
    }

    public String getAuthenticationAlgo() {
        return authenticationAlgo;
    }

    public void setAuthenticationAlgo(String authenticationAlgo) {
        this.authenticationAlgo = authenticationAlgo;
    }

    public long getSecLifeInSec() {
        return secLifeInSec;
    }

    public void setSecLifeInSec(long secLifeInSec) {
        this.secLifeInSec = secLifeInSec;
    }

    /** Keyed by type and number, e.g. "IKE:3". */
    public Object getKey() {
        // String.valueOf lets a null type through as "null", and upper-casing makes "ike" and
        // "IKE" give the same key.
        return String.valueOf(policyType).toUpperCase() + ":" + policyNumber;
    }

    public String toChecksumString() {
        return getKey() + ",encryption=" + encryptionAlgo + ",authentication=" + authenticationAlgo
            + ",lifetime=" + secLifeInSec;
    }

    public void updateFrom(DomainObjectI other) {
        SecurityPolicy p = (SecurityPolicy) other;
        // Compared before copying, since afterwards the two checksums would match. Only the three
        // settings are copied, never the number or the type.
        boolean changed = !toChecksumString().equals(p.toChecksumString());
        encryptionAlgo = p.encryptionAlgo;
        authenticationAlgo = p.authenticationAlgo;
        secLifeInSec = p.secLifeInSec;
        if (changed) {
            fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
        }
    }

    public String toString() {
        return policyType + " " + policyNumber;
    }
}
