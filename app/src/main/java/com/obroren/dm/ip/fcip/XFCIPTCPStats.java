/*
 * Wraps one DTO of TCP connection statistics and exposes its properties as typed values, reading
 * them through the FCIPStatsObject getters at each call instead of copying them into fields.
 * FCIPCircuitDao builds one of these for each XFCIPTCPStats instance associated with a circuit.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.da.DTO;

/**
 * TCP statistics of one TCP connection of a circuit (association XFCIPTCPStats of XFCIPCircuit).
 * The counters are the instance's properties of the same name (getInBytes reads InBytes).
 */
public class XFCIPTCPStats extends FCIPStatsObject {

    /**
     * The DTO given here is the only source of every value returned by the getters.
     */
    public XFCIPTCPStats(DTO dto) {
        super(dto);
    }

    /**
     * SlotNumber, VEPortNumber, TunnelIndex, CircuitIndex, TCPPriority and TCPConnNumber identify
     * the connection the counters belong to, and they are read as int while the counters are read
     * as long.
     */
    public int getSlotNumber() {
        return getInt("SlotNumber");
    }

    public int getVEPortNumber() {
        return getInt("VEPortNumber");
    }

    public int getTunnelIndex() {
        return getInt("TunnelIndex");
    }

    public int getCircuitIndex() {
        return getInt("CircuitIndex");
    }

    public int getTCPPriority() {
        return getInt("TCPPriority");
    }

    public int getTCPConnNumber() {
        return getInt("TCPConnNumber");
    }

    /**
     * The byte and packet counters, and the compressed and uncompressed byte counts further down,
     * are each read as long under the property name that matches the getter.
     */
    public long getInBytes() {
        return getLong("InBytes");
    }

    public long getInPackets() {
        return getLong("InPackets");
    }

    public long getOutBytes() {
        return getLong("OutBytes");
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

    /**
     * The keep-alive values are read as long like the counters; this class sets no unit for them.
     */
    public long getKeepAliveIdleConnectionProbeIntv() {
        return getLong("KeepAliveIdleConnectionProbeIntv");
    }

    public long getKeepAliveSinceLastAct() {
        return getLong("KeepAliveSinceLastAct");
    }

    public long getKeepAliveTimeout() {
        return getLong("KeepAliveTimeout");
    }

    /**
     * The Recvr values describe the receiving side's window and queued packets, and the Sender
     * values further down describe the sending side; all of them are read as long.
     */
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

    public long getRecvrQueuedPktsMaxSeqNo() {
        return getLong("RecvrQueuedPktsMaxSeqNo");
    }

    public long getRecvrQueuedPktsMinSeqNo() {
        return getLong("RecvrQueuedPktsMinSeqNo");
    }

    public long getRecvrQueuedPktsNxtSeqNo() {
        return getLong("RecvrQueuedPktsNxtSeqNo");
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

    public long getSenderSlowRetransmits() {
        return getLong("SenderSlowRetransmits");
    }

    public long getSenderInFightPackets() {
        return getLong("SenderInFightPackets");
    }

    public long getSenderMaxFastRetransmits() {
        return getLong("SenderMaxFastRetransmits");
    }

    public long getSenderMaxReTransmits() {
        return getLong("SenderMaxReTransmits");
    }

    /**
     * This is the only text property here, so it is read with getString instead of getLong.
     */
    public String getSenderOperationalMode() {
        return getString("SenderOperationalMode");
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

    public long getSenderRoundTripTime() {
        return getLong("SenderRoundTripTime");
    }

    public long getSenderUnAcknowledgedSeqNo() {
        return getLong("SenderUnAcknowledgedSeqNo");
    }

    public long getSenderVariance() {
        return getLong("SenderVariance");
    }

    public long getSenderVarianceHigh() {
        return getLong("SenderVarianceHigh");
    }
}
