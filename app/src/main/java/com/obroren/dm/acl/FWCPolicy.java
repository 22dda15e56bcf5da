/*
 * Holds the fabric wide consistency scopes for SCC, DCC and password policies under the fixed key
 * FWC_POLICY. When told a value is a user change, the SCC and DCC setters pass the old and new
 * values to updatePropertyMap before storing; the password setter never does. updateFrom copies
 * all three scopes only when the checksums differ, and then fires one changed event.
 */
package com.obroren.dm.acl;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;

/**
 * The fabric wide consistency policy: per distributable policy type the consistency behaviour,
 * 0 absent, 1 tolerant, 2 strict.
 */
public class FWCPolicy extends DomainObject {
    public static final String FWC_POLICY = "FWC_POLICY";

    private int sccPolicyScope;
    private int dccPolicyScope;
    private int passwdPolicyScope;

    public int getSCCPolicyScope() {
        return sccPolicyScope;
    }

    public int getDCCPolicyScope() {
        return dccPolicyScope;
    }

    public int getPasswdPolicyScope() {
        return passwdPolicyScope;
    }

    /**
     * Pass modified false when loading values read from the switch, as the factory does, so that
     * no change is recorded.
     */
    public void setSCCPolicyScope(int scope, boolean modified) {
        if (modified) {
            updatePropertyMap("SCCScope", Integer.valueOf(sccPolicyScope), Integer.valueOf(scope));
        }
        sccPolicyScope = scope;
    }

    public void setDCCPolicyScope(int scope, boolean modified) {
        if (modified) {
            updatePropertyMap("DCCScope", Integer.valueOf(dccPolicyScope), Integer.valueOf(scope));
        }
        dccPolicyScope = scope;
    }

    public void setPasswdPolicyScope(int scope) {
        passwdPolicyScope = scope;
    }

    public Object getKey() {
        return FWC_POLICY;
    }

    /**
     * The scopes joined by bars, e.g. 2, 1 and 0 give "2|1|0".
     */
    public String toChecksumString() {
        return sccPolicyScope + "|" + dccPolicyScope + "|" + passwdPolicyScope;
    }

    public void updateFrom(DomainObjectI other) {
        if (other != null && !toChecksumString().equals(other.toChecksumString())) {
            FWCPolicy p = (FWCPolicy) other;
            sccPolicyScope = p.sccPolicyScope;
            dccPolicyScope = p.dccPolicyScope;
            passwdPolicyScope = p.passwdPolicyScope;
            fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
        }
    }
}
