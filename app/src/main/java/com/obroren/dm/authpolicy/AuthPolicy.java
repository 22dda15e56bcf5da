/*
 * Holds the five authentication policy settings as strings, each starting from a default. Setters
 * that take a modified flag, when it is true, pass the switch property name with the old and new
 * value to the inherited updatePropertyMap before overwriting the field; reads from the switch
 * pass false. updateFrom merges a freshly read policy into this one and fires one change event
 * only when the checksum strings differ.
 */
package com.obroren.dm.authpolicy;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;

/**
 * The switch's authentication policy: protocol (fcap, dhchap or All), hash type, DH group ("*" for all, or
 * 0..4), and the switch (On, Off, Active, Passive) and device (Off, Passive) policy modes.
 */
public class AuthPolicy extends DomainObject implements Cloneable {
    private String authenticationType = "All";
    private String hashType = "";
    private String dhGroupType = "*";
    private String switchPolicyMode = "Passive";
    private String devicePolicyMode = "Off";

    public String getAuthenticationType() {
        return authenticationType;
    }

    /**
     * The old value must be passed before the assignment below, or updatePropertyMap would receive
     * the new value as the old one too.
     */
    public void setAuthenticationType(String value, boolean modified) {
        if (modified) {
            updatePropertyMap("AuthType", authenticationType, value);
        }
        authenticationType = value;
    }

    public String getHashType() {
        return hashType;
    }

    /**
     * Takes no modified flag and never calls updatePropertyMap, so a hash type change alone is not
     * recorded as a modified property.
     */
    public void setHashType(String hashType) {
        this.hashType = hashType;
    }

    public String getDHGroupType() {
        return dhGroupType;
    }

    public void setDHGroupType(String value, boolean modified) {
        if (modified) {
            updatePropertyMap("DHGroup", dhGroupType, value);
        }
        dhGroupType = value;
    }

    public String getSwitchPolicyMode() {
        return switchPolicyMode;
    }

    public void setSwitchPolicyMode(String value, boolean modified) {
        if (modified) {
            updatePropertyMap("SwitchPolicy", switchPolicyMode, value);
        }
        switchPolicyMode = value;
    }

    public String getDevicePolicyMode() {
        return devicePolicyMode;
    }

    public void setDevicePolicyMode(String value, boolean modified) {
        if (modified) {
            updatePropertyMap("DevicePolicy", devicePolicyMode, value);
        }
        devicePolicyMode = value;
    }

    /**
     * Copies the five fields into a new instance instead of calling super.clone, so the copy
     * shares no inherited DomainObject state with this one.
     */
    public Object clone() throws CloneNotSupportedException {
        AuthPolicy p = new AuthPolicy();
        p.authenticationType = authenticationType;
        p.hashType = hashType;
        p.dhGroupType = dhGroupType;
        p.switchPolicyMode = switchPolicyMode;
        p.devicePolicyMode = devicePolicyMode;
        return p;
    }

    public Object getKey() {
        return "AUTH";
    }

    /**
     * Joins the five fields with "|" in a fixed order, so two policies match only when all five
     * strings match; updateFrom relies on this.
     */
    public String toChecksumString() {
        return authenticationType + "|" + hashType + "|" + dhGroupType + "|" + switchPolicyMode + "|" + devicePolicyMode;
    }

    public void updateFrom(DomainObjectI other) {
        // A null or unchanged source leaves this object alone and fires nothing; only a differing
        // source is cast, so one of another class throws ClassCastException.
        if (other != null && !toChecksumString().equals(other.toChecksumString())) {
            AuthPolicy p = (AuthPolicy) other;
            authenticationType = p.authenticationType;
            hashType = p.hashType;
            dhGroupType = p.dhGroupType;
            switchPolicyMode = p.switchPolicyMode;
            devicePolicyMode = p.devicePolicyMode;
            fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
        }
    }
}
