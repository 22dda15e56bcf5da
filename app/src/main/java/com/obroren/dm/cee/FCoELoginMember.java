package com.obroren.dm.cee;

import com.obroren.dm.DomainObjectI;

/**
 * One member of an FCoE login group (Obroren_FCOELoginGrpMember): the device WWN and the port
 * type, slot and trunk index it logs in through.
 */
public interface FCoELoginMember extends DomainObjectI {

    public String getType();
    public void setType(String type);

    public int getSlotNo();
    public void setSlotNo(int slotNo);

    public int getTrunkIndex();
    public void setTrunkIndex(int trunkIndex);

    /** True for a member that conflicts with the fabric's login configuration. */
    public boolean isConflict();
    public void setConflict(boolean conflict);

    public String getWwn();
    public void setWwn(String wwn);
}
