package com.obroren.dm.ip.iscsi;

import com.obroren.da.DTO;

/**
 * An iSCSI initiator logged in to the switch (CAL class Obroren_ISCSIInitiator, named by its IQN).
 */
public class ISCSIInitiator extends ISCSIObject {

    public static final String CLASS_NAME = "Obroren_ISCSIInitiator";

    public ISCSIInitiator(DTO dto) {
        super(dto);
    }

    protected String getKeyAttribute() {
        return "Name";
    }

    public String getName() {
        return getString("Name");
    }

    public String getIpAddress() {
        return getString("IpAddress");
    }

    public String toString() {
        return getName();
    }
}
