/*
 * Holds one FCoE login as five strings filled in by FCoETrunkFactory. The key joins the device WWN
 * and the session MAC. toChecksumString joins all five fields, which lets updateFrom tell whether
 * a re-read changed anything before it copies the new values and tells listeners.
 */
package com.obroren.dm.fcoe;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;

/**
 * A device logged in through an FCoE port (FCoE login): the switch port, FCoE port number, device WWN, device MAC and session MAC.
 */
public class FCoEPeer extends DomainObject {

    private String switchPort;
    private String fcoePortNumber;
    private String deviceWWN;
    private String deviceMAC;
    private String sessionMAC;

    public String getSwitchPort() {
        return switchPort;
    }

    public void setSwitchPort(String switchPort) {
        this.switchPort = switchPort;
    }

    public String getFcoePortNumber() {
        return fcoePortNumber;
    }

    public void setFcoePortNumber(String fcoePortNumber) {
        this.fcoePortNumber = fcoePortNumber;
    }

    public String getDeviceWWN() {
        return deviceWWN;
    }

    public void setDeviceWWN(String deviceWWN) {
        this.deviceWWN = deviceWWN;
    }

    public String getDeviceMAC() {
        return deviceMAC;
    }

    public void setDeviceMAC(String deviceMAC) {
        this.deviceMAC = deviceMAC;
    }

    public String getSessionMAC() {
        return sessionMAC;
    }

    public void setSessionMAC(String sessionMAC) {
        this.sessionMAC = sessionMAC;
    }

    /**
     * The switch port is not part of the key. A null field shows as "null", so a missing WWN with
     * session MAC m gives "null/m".
     */
    public Object getKey() {
        return deviceWWN + "/" + sessionMAC;
    }

    /**
     * Each field is followed by ';' and nulls are written as "null", so fields a, b, c, d, e give
     * "a;b;c;d;e;".
     */
    public String toChecksumString() {
        StringBuffer sb = new StringBuffer();
        sb.append(switchPort).append(";");
        sb.append(fcoePortNumber).append(";");
        sb.append(deviceWWN).append(";");
        sb.append(deviceMAC).append(";");
        sb.append(sessionMAC).append(";");
        return sb.toString();
    }

    /** Takes the values read again from the switch; listeners are told when they differ. */
    public void updateFrom(DomainObjectI other) {
        FCoEPeer o = (FCoEPeer) other;
        // Computed before the fields are overwritten; after the copy the two checksums would
        // always match.
        boolean changed = !toChecksumString().equals(o.toChecksumString());
        switchPort = o.switchPort;
        fcoePortNumber = o.fcoePortNumber;
        deviceWWN = o.deviceWWN;
        deviceMAC = o.deviceMAC;
        sessionMAC = o.sessionMAC;
        if (changed) {
            fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
        }
    }
}
