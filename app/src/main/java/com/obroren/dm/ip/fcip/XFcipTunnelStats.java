package com.obroren.dm.ip.fcip;

import com.obroren.da.DTO;

/**
 * Counters of a VE port tunnel (Obroren_XFCIPTunnelStats).
 * The counters are the instance's properties of the same name (getInBytes reads InBytes).
 */
public class XFcipTunnelStats extends FCIPStatsObject {

    public XFcipTunnelStats(DTO dto) {
        super(dto);
    }

    public int getSlotNumber() {
        return getInt("SlotNumber");
    }

    public int getVEPortNumber() {
        return getInt("VEPortNumber");
    }

    public long getInBytes() {
        return getLong("InBytes");
    }

    public long getOutBytes() {
        return getLong("OutBytes");
    }

    public long getInPackets() {
        return getLong("InPackets");
    }

    public long getOutPackets() {
        return getLong("OutPackets");
    }

    public long getCompressedBytes() {
        return getLong("CompressedBytes");
    }

    public long getUncompressedBytes() {
        return getLong("UncompressedBytes");
    }
}
