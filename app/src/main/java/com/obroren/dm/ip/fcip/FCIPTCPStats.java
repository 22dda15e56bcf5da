/*
 * Read-only view of one tunnel connection's TCP counters, identified by slot, GigE port, tunnel
 * index and a StatsType text. All counters are longs except StatsType and SenderOperationalMode,
 * which are text.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.dm.DomainObjectI;

/**
 * TCP statistics of an FCIP tunnel's control or data connection (Obroren_FCIPTCPStats, StatsType control|data).
 */
public interface FCIPTCPStats extends DomainObjectI {

    int getSlotNum();

    int getGigEPortNum();

    int getTunnelIndex();

    /**
     * Text; it tells apart the two connections that share the same slot, port and tunnel index.
     */
    String getStatsType();

    /**
     * The in and out byte and packet counters each come as a total, a 30-second average and a
     * lifetime average.
     */
    long getInBytes();

    long getInBytes30sAvg();

    long getInBytesLifeAvg();

    long getInPackets();

    long getInPackets30sAvg();

    long getInPacketsLifeAvg();

    long getOutBytes();

    long getOutBytes30sAvg();

    long getOutBytesLifeAvg();

    long getOutPackets();

    long getOutPackets30sAvg();

    long getOutPacketsLifeAvg();

    long getKeepAliveIdleConnectionProbeIntv();

    long getKeepAliveSinceLastAct();

    long getKeepAliveTimeout();

    long getRecvrAdvertisedWindowMax();

    long getRecvrNegotiatedWindowScale();

    long getRecvrQueuedOutofOrderPkts();

    long getRecvrQueuedPkts();

    long getRecvrQueuedPktsNxtSeqNo();

    long getSendMSS();

    long getSenderCongestionWindow();

    long getSenderDuplicateACKs();

    long getSenderFastRetransmits();

    long getSenderInFightPackets();

    long getSenderMaxReTransmits();

    long getSenderNegotiatedWindowScale();

    /**
     * Returned as text, not parsed into a number like the other counters.
     */
    String getSenderOperationalMode();

    long getSenderPeerAdvertisedWindow();

    long getSenderQueuedPackages();

    long getSenderQueuedPackagesSeqMax();

    long getSenderQueuedPackagesSeqMin();

    long getSenderQueuedPackagesSeqNxt();

    long getSenderReTransmits();

    long getSenderRetransmitTimeout();

    long getSenderSlowStartThreshold();

    long getSenderSmothedRoundTrip();

    long getSenderUnAcknowledged();

    long getSenderUnAcknowledgedSeqNo();

    long getSenderVariance();

}
