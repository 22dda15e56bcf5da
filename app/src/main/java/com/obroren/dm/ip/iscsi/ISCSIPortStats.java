/*
 * Gives read access to one port's iSCSI, FCP and non-FCP counters, as held in the DTO it is built
 * from. Each getter reads one named attribute as a long through ISCSIObject. ISCSIPortImpl builds
 * the object from the instance whose Key matches its "slot/port", and ISCSITCPConnection builds it
 * for the port a connection runs on.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.da.DTO;

/**
 * The iSCSI and FCP counters of an iSCSI GigE port (CAL class Obroren_ISCSIPortStats, named by
 * slot and port: Key "slot/port").
 */
public class ISCSIPortStats extends ISCSIObject {

    /**
     * ISCSIPortImpl and ISCSITCPConnection use this name to fetch all instances, and
     * clearStatistics uses it as the target class.
     */
    public static final String CLASS_NAME = "Obroren_ISCSIPortStats";

    public ISCSIPortStats(DTO dto) {
        super(dto);
    }

    /**
     * This is the attribute that names the instance; ISCSIPortImpl and ISCSITCPConnection compare
     * its value with "slot/port".
     */
    protected String getKeyAttribute() {
        return "Key";
    }

    /**
     * These getters read the Fc-prefixed attributes.
     */
    public long getFcDataIn() {
        return getLong("FcDataIn");
    }

    public long getFcDataOut() {
        return getLong("FcDataOut");
    }

    public long getFcErrorPdu() {
        return getLong("FcErrorPdu");
    }

    public long getFcRsp() {
        return getLong("FcRsp");
    }

    public long getFcXferRdy() {
        return getLong("FcXferRdy");
    }

    /**
     * These getters read the Fcp-prefixed attributes.
     */
    public long getFcpCmd() {
        return getLong("FcpCmd");
    }

    public long getFcpInPdu() {
        return getLong("FcpInPdu");
    }

    public long getFcpOutPdu() {
        return getLong("FcpOutPdu");
    }

    /**
     * These getters read the ISCSI-prefixed attributes.
     */
    public long getISCSIAbortTask() {
        return getLong("ISCSIAbortTask");
    }

    public long getISCSIAbortTaskSet() {
        return getLong("ISCSIAbortTaskSet");
    }

    public long getISCSIClearAca() {
        return getLong("ISCSIClearAca");
    }

    public long getISCSIClearTaskSet() {
        return getLong("ISCSIClearTaskSet");
    }

    public long getISCSICmd() {
        return getLong("ISCSICmd");
    }

    public long getISCSIDataIn() {
        return getLong("ISCSIDataIn");
    }

    public long getISCSIDataOut() {
        return getLong("ISCSIDataOut");
    }

    public long getISCSIErrorPdu() {
        return getLong("ISCSIErrorPdu");
    }

    public long getISCSIInPdu() {
        return getLong("ISCSIInPdu");
    }

    public long getISCSILogout() {
        return getLong("ISCSILogout");
    }

    public long getISCSILunRst() {
        return getLong("ISCSILunRst");
    }

    public long getISCSINopOut() {
        return getLong("ISCSINopOut");
    }

    public long getISCSIOutPdu() {
        return getLong("ISCSIOutPdu");
    }

    public long getISCSIR2t() {
        return getLong("ISCSIR2t");
    }

    public long getISCSIRsp() {
        return getLong("ISCSIRsp");
    }

    public long getISCSISnack() {
        return getLong("ISCSISnack");
    }

    public long getISCSITaskMgmt() {
        return getLong("ISCSITaskMgmt");
    }

    public long getISCSITaskReassign() {
        return getLong("ISCSITaskReassign");
    }

    public long getISCSIText() {
        return getLong("ISCSIText");
    }

    public long getISCSITmRsp() {
        return getLong("ISCSITmRsp");
    }

    /**
     * These getters read the NonFcp-prefixed attributes.
     */
    public long getNonFcpInPdu() {
        return getLong("NonFcpInPdu");
    }

    public long getNonFcpOutPdu() {
        return getLong("NonFcpOutPdu");
    }
}
