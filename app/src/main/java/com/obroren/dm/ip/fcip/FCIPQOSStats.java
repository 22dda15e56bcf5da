/*
 * Read-only view of one tunnel's QoS counters: its identifying numbers plus byte totals and
 * averages, both raw and compressed.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.dm.DomainObjectI;

/**
 * QoS statistics of an FCIP tunnel (Obroren_FCIPQOSStats).
 */
public interface FCIPQOSStats extends DomainObjectI {

    int getSlotNum();

    int getGigEPortNum();

    int getTunnelIndex();

    long getBytes();

    long getBytesBpsAvg();

    long getBytesBpsLifetimeAvg();

    long getCompressedBytes();

    long getCompressedBytesBpsAvg();

    long getCompressedBytesBpsLifetimeAvg();

}
