package com.obroren.dm.ip.iscsi;

import com.obroren.da.DTO;

/**
 * A CHAP record read from the switch, or a new one for a user name.
 */
public class CHAPRecordImpl extends CHAPRecord {

    public CHAPRecordImpl(DTO dto) {
        super(dto);
    }

    public CHAPRecordImpl(String userName) {
        super(null);
        setString("UserName", userName);
    }
}
