/*
 * Maps each FCIPTCPStats getter onto the property of the same name in the map that FCIPStatsObject
 * filled from the DTO; nothing is stored here. Numeric getters go through getLong (the int ones
 * through getInt), so a counter that is absent from the reply or blank reads as 0. The two text
 * getters return null when the property is absent. The property name strings must match the
 * switch's names exactly, spelling included.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.da.DTO;

/**
 * TCP statistics of an FCIP tunnel's control or data connection (Obroren_FCIPTCPStats, StatsType control|data).
 * The counters are the instance's properties of the same name (getInBytes reads InBytes).
 */
public class FCIPTCPStatsImpl extends FCIPStatsObject implements FCIPTCPStats {

    public FCIPTCPStatsImpl(DTO dto) {
        super(dto);
    }

    /**
     * SlotNum text such as "2" gives 2, via getLong followed by a narrowing cast to int.
     */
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
     * Raw text with no parsing, and null if the instance carried no StatsType. The same value ends
     * the key that getKey builds.
     */
    public String getStatsType() {
        return getString("StatsType");
    }

    /**
     * A value such as "1048576.0" is parsed as a double and read as 1048576.
     */
    public long getInBytes() {
        return getLong("InBytes");
    }

    public long getInBytes30sAvg() {
        return getLong("InBytes30sAvg");
    }

    public long getInBytesLifeAvg() {
        return getLong("InBytesLifeAvg");
    }

    public long getInPackets() {
        return getLong("InPackets");
    }

    public long getInPackets30sAvg() {
        return getLong("InPackets30sAvg");
    }

    public long getInPacketsLifeAvg() {
        return getLong("InPacketsLifeAvg");
    }

    public long getOutBytes() {
        return getLong("OutBytes");
    }

    public long getOutBytes30sAvg() {
        return getLong("OutBytes30sAvg");
    }

    public long getOutBytesLifeAvg() {
        return getLong("OutBytesLifeAvg");
    }

    public long getOutPackets() {
        return getLong("OutPackets");
    }

    public long getOutPackets30sAvg() {
        return getLong("OutPackets30sAvg");
    }

    public long getOutPacketsLifeAvg() {
        return getLong("OutPacketsLifeAvg");
    }

    public long getKeepAliveIdleConnectionProbeIntv() {
        return getLong("KeepAliveIdleConnectionProbeIntv");
    }

    public long getKeepAliveSinceLastAct() {
        return getLong("KeepAliveSinceLastAct");
    }

    /**
     * Read from this statistics instance, not from the keep-alive setting configured in
     * FCIPCircuit.
     */
    public long getKeepAliveTimeout() {
        return getLong("KeepAliveTimeout");
    }

    public long getRecvrAdvertisedWindowMax() {
        return getLong("RecvrAdvertisedWindowMax");
    }

    public long getRecvrNegotiatedWindowScale() {
        return getLong("RecvrNegotiatedWindowScale");
    }

    public long getRecvrQueuedOutofOrderPkts() {
        return getLong("RecvrQueuedOutofOrderPkts");
    }

    public long getRecvrQueuedPkts() {
        return getLong("RecvrQueuedPkts");
    }

    public long getRecvrQueuedPktsNxtSeqNo() {
        return getLong("RecvrQueuedPktsNxtSeqNo");
    }

    public long getSendMSS() {
        return getLong("SendMSS");
    }

    public long getSenderCongestionWindow() {
        return getLong("SenderCongestionWindow");
    }

    public long getSenderDuplicateACKs() {
        return getLong("SenderDuplicateACKs");
    }

    public long getSenderFastRetransmits() {
        return getLong("SenderFastRetransmits");
    }

    /**
     * The property name is spelled InFight; changing the string would make this read 0 rather than
     * fail.
     */
    public long getSenderInFightPackets() {
        return getLong("SenderInFightPackets");
    }

    public long getSenderMaxReTransmits() {
        return getLong("SenderMaxReTransmits");
    }

    public long getSenderNegotiatedWindowScale() {
        return getLong("SenderNegotiatedWindowScale");
    }

    /**
     * Text, like the StatsType getter, so an absent mode reads as null rather than 0.
     */
    public String getSenderOperationalMode() {
        return getString("SenderOperationalMode");
    }

    public long getSenderPeerAdvertisedWindow() {
        return getLong("SenderPeerAdvertisedWindow");
    }

    public long getSenderQueuedPackages() {
        return getLong("SenderQueuedPackages");
    }

    public long getSenderQueuedPackagesSeqMax() {
        return getLong("SenderQueuedPackagesSeqMax");
    }

    public long getSenderQueuedPackagesSeqMin() {
        return getLong("SenderQueuedPackagesSeqMin");
    }

    public long getSenderQueuedPackagesSeqNxt() {
        return getLong("SenderQueuedPackagesSeqNxt");
    }

    public long getSenderReTransmits() {
        return getLong("SenderReTransmits");
    }

    public long getSenderRetransmitTimeout() {
        return getLong("SenderRetransmitTimeout");
    }

    public long getSenderSlowStartThreshold() {
        return getLong("SenderSlowStartThreshold");
    }

    /**
     * The string keeps the spelling Smothed; a corrected spelling would silently return 0.
     */
    public long getSenderSmothedRoundTrip() {
        return getLong("SenderSmothedRoundTrip");
    }

    public long getSenderUnAcknowledged() {
        return getLong("SenderUnAcknowledged");
    }

    public long getSenderUnAcknowledgedSeqNo() {
        return getLong("SenderUnAcknowledgedSeqNo");
    }

    public long getSenderVariance() {
        // As with every counter here, a value beyond the long range is clamped by the
        // double-to-long cast rather than throwing.
        return getLong("SenderVariance");
    }
}
