/*
 * Each getter reads its value from the property map that FCIPStatsObject built from the DTO.
 * Identifiers go through getInt and counters through getLong, so an absent or blank value reads as
 * 0.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.da.DTO;

/**
 * QoS statistics of an FCIP tunnel (Obroren_FCIPQOSStats).
 * The counters are the instance's properties of the same name (getInBytes reads InBytes).
 */
public class FCIPQOSStatsImpl extends FCIPStatsObject implements FCIPQOSStats {

    public FCIPQOSStatsImpl(DTO dto) {
        super(dto);
    }

    public int getSlotNum() {
        return getInt("SlotNum");
    }

    public int getGigEPortNum() {
        return getInt("GigEPortNum");
    }

    public int getTunnelIndex() {
        return getInt("TunnelIndex");
    }

    /**
     * Counters are parsed as decimals and truncated, so a reported 10.9 reads as 10.
     */
    public long getBytes() {
        return getLong("Bytes");
    }

    public long getBytesBpsAvg() {
        return getLong("BytesBpsAvg");
    }

    public long getBytesBpsLifetimeAvg() {
        return getLong("BytesBpsLifetimeAvg");
    }

    public long getCompressedBytes() {
        return getLong("CompressedBytes");
    }

    public long getCompressedBytesBpsAvg() {
        return getLong("CompressedBytesBpsAvg");
    }

    public long getCompressedBytesBpsLifetimeAvg() {
        return getLong("CompressedBytesBpsLifetimeAvg");
    }
}
