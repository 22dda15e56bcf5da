/*
 * Holds one login group member, keyed by its WWN. updateFrom copies type, slot, trunk index and
 * WWN but not the conflict flag. The checksum also leaves that flag out, so an active member and a
 * conflicting one with type "te", slot 1, trunk 0 and WWN "w1" both give "te|1|0|w1".
 */
package com.obroren.dm.cee;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

/** Domain object of one FCoE login group member, keyed by its WWN. */
public class FCoELoginMemberImpl extends DomainObject implements FCoELoginMember {

    private String type;
    private int slotNo;
    private int trunkIndex;
    private String wwn;
    private boolean conflict;

    public boolean isConflict() { return conflict; }
    public void setConflict(boolean conflict) { this.conflict = conflict; }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public int getSlotNo() { return slotNo; }
    public void setSlotNo(int slotNo) { this.slotNo = slotNo; }
    public int getTrunkIndex() { return trunkIndex; }
    public void setTrunkIndex(int trunkIndex) { this.trunkIndex = trunkIndex; }
    public String getWwn() { return wwn; }
    public void setWwn(String wwn) { this.wwn = wwn; }

    public Object getKey() {
        return wwn;
    }

    public void updateFrom(DomainObjectI other) {
        FCoELoginMember o = (FCoELoginMember) other;
        setType(o.getType());
        setSlotNo(o.getSlotNo());
        setTrunkIndex(o.getTrunkIndex());
        // Copying the WWN also changes the key getKey returns.
        setWwn(o.getWwn());
    }

    public String toChecksumString() {
        return type + "|" + slotNo + "|" + trunkIndex + "|" + wwn;
    }

    public String toString() {
        return wwn;
    }
}
