/*
 * Holds one flag telling whether the command line password is set. Its key is a fixed string, its
 * checksum is "true" or "false", and updateFrom copies the flag without firing any change event.
 */
package com.obroren.dm.cee;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

/**
 * The CEE command line's password state: whether a password is set.
 */
public class CeeAuthenticate extends DomainObject {

    private boolean passwordSet;

    public boolean isPasswordSet() {
        return passwordSet;
    }

    public void setPasswordSet(boolean passwordSet) {
        this.passwordSet = passwordSet;
    }

    public Object getKey() {
        return "CeeAuthenticate";
    }

    public String toChecksumString() {
        return String.valueOf(passwordSet);
    }

    public void updateFrom(DomainObjectI other) {
        passwordSet = ((CeeAuthenticate) other).passwordSet;
    }
}
