package com.obroren.dm.ip.iscsi;

import com.obroren.da.DTO;

import java.util.ArrayList;

/**
 * An FC target port the iSCSI blade can map LUNs of (CAL class Obroren_FCTarget, named by its
 * port WWN): its domain and area, and its LUN ids (hexadecimal text). The LUNs count as not yet
 * fetched (getNumberOfLuns() -1) until populated.
 */
public class FCTarget extends ISCSIObject {

    public static final String CLASS_NAME = "Obroren_FCTarget";

    private boolean lunsPopulated;

    public FCTarget(DTO dto, boolean lunsPopulated) {
        super(dto);
        this.lunsPopulated = lunsPopulated;
    }

    protected String getKeyAttribute() {
        return "PortWWN";
    }

    protected boolean isListAttribute(String name) {
        return "LUNs".equals(name);
    }

    public String getPortWWN() {
        return getString("PortWWN");
    }

    public int getDomainId() {
        return getInt("DomainId");
    }

    public int getAreaId() {
        return getInt("AreaId");
    }

    /** The LUN ids (hexadecimal); none until populated. */
    public ArrayList getLunIdList() {
        return lunsPopulated ? new ArrayList(getList("LUNs")) : new ArrayList();
    }

    public int getNumberOfLuns() {
        return lunsPopulated ? getList("LUNs").size() : -1;
    }

    void setLunsPopulated(boolean populated) {
        lunsPopulated = populated;
    }

    public String toString() {
        return getPortWWN();
    }
}
