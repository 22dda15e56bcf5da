/*
 * Holds one FCoE trunk as plain fields set from outside. Its key is built from slot and trunk
 * index, and toChecksumString extends that key with every other field. updateFrom uses the
 * checksum to fire a change event only when a re-read differs. toString gives the display label.
 */
package com.obroren.dm.fcoe;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * One FCoE trunk (port) of an FCoE blade or switch: slot, trunk index, name, type ("1" VF, "2" E),
 * peer FCF MAC, WWN, speed (bit/s), status (enabled), state text, logged-in device count, VLANs
 * and MAC addresses.
 */
public class FCoETrunk extends DomainObject {
    private int slotNumber;
    private int trunkIndex;
    private String trunkName;
    private String trunkType;
    private String peerFCFMac;
    private String trunkWwn;
    private long speed;
    private boolean status;
    private String state;
    private int deviceCount;
    /**
     * Both start as empty lists, so a trunk whose lists were never set shows "[]" in the checksum.
     */
    private List vlanIDs = new ArrayList();
    private List macAddress = new ArrayList();

    public int getSlotNumber() { return slotNumber; }
    public void setSlotNumber(int slotNumber) { this.slotNumber = slotNumber; }
    public int getTrunkIndex() { return trunkIndex; }
    public void setTrunkIndex(int trunkIndex) { this.trunkIndex = trunkIndex; }
    public String getTrunkName() { return trunkName; }
    public void setTrunkName(String trunkName) { this.trunkName = trunkName; }
    public String getTrunkType() { return trunkType; }
    public void setTrunkType(String trunkType) { this.trunkType = trunkType; }
    public String getPeerFCFMac() { return peerFCFMac; }
    public void setPeerFCFMac(String peerFCFMac) { this.peerFCFMac = peerFCFMac; }
    public String getTrunkWwn() { return trunkWwn; }
    public void setTrunkWwn(String trunkWwn) { this.trunkWwn = trunkWwn; }
    public long getSpeed() { return speed; }
    public void setSpeed(long speed) { this.speed = speed; }
    public boolean isStatus() { return status; }
    public void setStatus(boolean status) { this.status = status; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public int getDeviceCount() { return deviceCount; }
    public void setDeviceCount(int deviceCount) { this.deviceCount = deviceCount; }
    public List getVlanIDs() { return vlanIDs; }
    public void setVlanIDs(List vlanIDs) { this.vlanIDs = vlanIDs; }
    public List getMacAddress() { return macAddress; }
    public void setMacAddress(List macAddress) { this.macAddress = macAddress; }

    /**
     * Slot 2 with trunk 5 gives "SlotNumber=2, TrunkIndex=5". Two trunks with the same slot and
     * index share a key.
     */
    public Object getKey() {
        return "SlotNumber=" + slotNumber + ", TrunkIndex=" + trunkIndex;
    }

    /**
     * Lists enter through List.toString, so VLANs 10 and 20 appear as "[10, 20]", and their order
     * changes the result.
     */
    public String toChecksumString() {
        return getKey() + ";" + trunkName + ";" + trunkType + ";" + peerFCFMac + ";" + trunkWwn + ";" + speed + ";"
            + status + ";" + state + ";" + deviceCount + ";" + vlanIDs + ";" + macAddress;
    }

    public void updateFrom(DomainObjectI other) {
        FCoETrunk o = (FCoETrunk) other;
        // Computed before the copy, so the old values are compared with the new ones.
        boolean changed = !toChecksumString().equals(o.toChecksumString());
        slotNumber = o.slotNumber;
        trunkIndex = o.trunkIndex;
        trunkName = o.trunkName;
        trunkType = o.trunkType;
        peerFCFMac = o.peerFCFMac;
        trunkWwn = o.trunkWwn;
        speed = o.speed;
        status = o.status;
        state = o.state;
        deviceCount = o.deviceCount;
        // After this the trunk shares the other object's list instances rather than holding
        // copies.
        vlanIDs = o.vlanIDs;
        macAddress = o.macAddress;
        if (changed) {
            fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
        }
    }

    public String toString() {
        // Falls back to the trunk index when no name was set.
        return trunkName != null ? trunkName : String.valueOf(trunkIndex);
    }
}
