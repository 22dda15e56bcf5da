package com.obroren.dm.ip.iscsi;

import com.obroren.da.DTO;

/**
 * A virtual target as read from the switch, or a new one (null) that the create wizard fills in.
 */
public class VirtualTargetImpl extends VirtualTarget {

    public VirtualTargetImpl(DTO dto) {
        super(dto);
        if (dto == null) {
            setIqnName("");
            setString("AuthMode", "None");
        }
    }
}
