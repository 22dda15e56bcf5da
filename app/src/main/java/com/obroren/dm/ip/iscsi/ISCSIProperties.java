/*
 * Gives read access to one port's iSCSI settings. ISCSIPortImpl builds it from the instance keyed
 * "slot/port" and later refreshes it through updateFrom.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.da.DTO;

/**
 * The iSCSI settings of an iSCSI GigE port (CAL class Obroren_ISCSIPortProperties, Key "slot/port").
 */
public class ISCSIProperties extends ISCSIObject {

    public static final String CLASS_NAME = "Obroren_ISCSIPortProperties";

    /**
     * The DTO may be null when no instance matched the port.
     */
    public ISCSIProperties(DTO dto) {
        super(dto);
    }

    protected String getKeyAttribute() {
        return "Key";
    }

    public int getNoOfISCSISessions() {
        return getInt("NoOfISCSISessions");
    }

    public int getErrorRecoveryLevel() {
        return getInt("ErrorRecoveryLevel");
    }

    public int getTcpConnections() {
        return getInt("TcpConnections");
    }

    /**
     * This is the one setting read as a long instead of an int or boolean.
     */
    public long getFirstBurstLength() {
        return getLong("FirstBurstLength");
    }

    public boolean isDataDigestEnabled() {
        return getBoolean("DataDigest");
    }

    public boolean isHeaderDigestEnabled() {
        return getBoolean("HeaderDigest");
    }

    public boolean isImmediateDataEnabled() {
        return getBoolean("ImmediateData");
    }
}
