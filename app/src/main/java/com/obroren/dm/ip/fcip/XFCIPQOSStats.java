package com.obroren.dm.ip.fcip;

import com.obroren.da.DTO;

/**
 * QoS statistics of a VE port (Obroren_XFCIPQOSStats), one per priority.
 * The counters are the instance's properties of the same name (getInBytes reads InBytes).
 */
public class XFCIPQOSStats extends FCIPStatsObject {

    public XFCIPQOSStats(DTO dto) {
        super(dto);
    }

    public int getSlotNumber() {
        return getInt("SlotNumber");
    }

    public int getVEPortNumber() {
        return getInt("VEPortNumber");
    }

    public int getTCPPriority() {
        return getInt("TCPPriority");
    }

    public long getInBytes() {
        return getLong("InBytes");
    }

    public long getInBytesBpsAvg() {
        return getLong("InBytesBpsAvg");
    }

    public long getInPackets() {
        return getLong("InPackets");
    }

    public long getOutBytes() {
        return getLong("OutBytes");
    }

    public long getOutBytesBpsAvg() {
        return getLong("OutBytesBpsAvg");
    }

    public long getOutPackets() {
        return getLong("OutPackets");
    }
}
