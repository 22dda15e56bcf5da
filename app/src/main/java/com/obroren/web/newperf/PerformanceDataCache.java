/*
 * Turns successive cumulative FCIP counter samples into per-interval rates for graphing. Each
 * public get method builds a key from the sample and keeps the sample in a map under that key.
 * When an earlier sample exists under the same key, it computes rates from the pair; the first
 * sample for a key yields an all-zero array. The interval passed to each call is stored in a field
 * that the private calculate methods divide by. The tunnel path also reads QoS byte totals through
 * a DAO and keeps them in throughputMap and two fields that calculateTunnelDelta reads.
 */
package com.obroren.web.newperf;

import com.obroren.dm.DaoException;
import com.obroren.dm.ip.fcip.XFCIPQOSSTATSFactory;
import com.obroren.dm.ip.fcip.XFCIPQOSStats;
import com.obroren.dm.ip.fcip.XFCIPTCPStats;
import com.obroren.dm.ip.fcip.XFcipTunnelStats;
import com.obroren.dm.ip.fcip.dao.XFCIPQOSStatsDao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class PerformanceDataCache {

    /**
     * Divisor for every rate; each public call overwrites it before any calculate method runs, so
     * the rates use the caller's latest interval.
     */
    private int interval = 3;
    private static int counter = 1;
    /**
     * Last TCP sample per "circuit:priority:connection" key, used as the baseline for the next
     * sample with that key.
     */
    public HashMap<String, XFCIPTCPStats> tcpMap = new HashMap<String, XFCIPTCPStats>();
    public HashMap<String, XFcipTunnelStats> tunnelMap = new HashMap<String, XFcipTunnelStats>();
    /**
     * Last non-negative QoS byte total per "slot:VEPort" tunnel key; a failed query leaves the
     * entry unchanged.
     */
    private HashMap<String, Long> throughputMap = new HashMap<String, Long>();
    private static PerformanceDataCache instance = null;
    private float bytetoMB = 1.0485760000E6f;
    /**
     * Written by getDeltaTunnelStats just before calculateTunnelDelta reads it, so the two must
     * run in that order within one call.
     */
    private long currentThroughput = 0;
    private long previousThroughput = 0;

    public float[] getDeltaTCPStats(XFCIPTCPStats currentTcpStats, int interval) {
        this.interval = interval;
        // For circuit 2, priority 1 and connection 0 the key is "2:1:0", so each connection keeps
        // its own baseline.
        String tcpStatsKey = currentTcpStats.getCircuitIndex() + ":" + currentTcpStats.getTCPPriority() + ":" + currentTcpStats.getTCPConnNumber();
        XFCIPTCPStats previousTcpStats = null;
        // Left all zeros when no earlier sample exists, so the first call for a key reports no
        // change.
        float deltaData[] = new float[11];
        
        if(tcpMap.containsKey(tcpStatsKey)) {
            previousTcpStats = tcpMap.get(tcpStatsKey);
            deltaData = calculateDelta(previousTcpStats, currentTcpStats);
            // Replacing the stored sample makes this call's sample the baseline for the next call
            // with the same key.
            tcpMap.remove(tcpStatsKey);
            tcpMap.put(tcpStatsKey, currentTcpStats);
        } else {
            tcpMap.put(tcpStatsKey, currentTcpStats);
        }
        counter++;
        return deltaData;

    }

    public float[] getDeltaTunnelStats(XFcipTunnelStats currentTunnelStats, int interval) {
        this.interval = interval;
        // Tunnels are told apart only by slot and VE port, so slot 1 and port 16 give "1:16".
        String tunnelStatsKey = currentTunnelStats.getSlotNumber()+":"+currentTunnelStats.getVEPortNumber();

        // These two fields are set on every call from the last total stored for this tunnel key,
        // so the tunnel delta compares this call with the previous sample of the same tunnel.
        currentThroughput = getQOSStats(
                currentTunnelStats.getSlotNumber(),
                currentTunnelStats.getVEPortNumber());
        Long lastThroughput = throughputMap.get(tunnelStatsKey);
        // A negative value can only be the -1 that getQOSStats returns when the query fails.
        if (currentThroughput < 0) {
            // No total is available for this sample, so the last one is kept and no change is reported.
            currentThroughput = (lastThroughput != null) ? lastThroughput : 0;
        } else {
            throughputMap.put(tunnelStatsKey, currentThroughput);
        }
        // On the first total for a key, previous equals current, so throughput comes out 0 rather
        // than the whole running total.
        previousThroughput = (lastThroughput != null) ? lastThroughput : currentThroughput;


        XFcipTunnelStats previousTunnelStats = null;
        float deltaData[] = new float[3];
        if(tunnelMap.containsKey(tunnelStatsKey)) {
            previousTunnelStats = tunnelMap.get(tunnelStatsKey);
            deltaData = calculateTunnelDelta(previousTunnelStats, currentTunnelStats);
            tunnelMap.remove(tunnelStatsKey);
            tunnelMap.put(tunnelStatsKey, currentTunnelStats);
        } else {
            tunnelMap.put(tunnelStatsKey, currentTunnelStats);
        }
        counter++;
        return deltaData;

    }

    // Sum of in and out bytes over all QoS entries of the given tunnel
    private long getQOSStats (int slotNumber, int vePortNumber) {
        long throughput = 0;
        Collection<XFCIPQOSStats> xfcipqosStatsList = new ArrayList<XFCIPQOSStats>();
        XFCIPQOSStatsDao xfcipqosStatsDao = XFCIPQOSSTATSFactory.getInstance().getXFCIPQOSStatsDao();
        try {
            // The loop adds both directions of every QoS entry, so an empty result gives a total
            // of 0.
            xfcipqosStatsList = xfcipqosStatsDao.getQOSStats(
                    slotNumber, vePortNumber);
            for (XFCIPQOSStats xfcipqosStats : xfcipqosStatsList) {
                throughput = throughput + xfcipqosStats.getInBytes() + xfcipqosStats.getOutBytes();
            }
        } catch (DaoException daoe) {
            // If the query fails, the method returns -1 so the caller can tell it from a real total.
            daoe.printStackTrace();
            return -1;
        }
        return throughput;
    }

    private float[] calculateDelta(XFCIPTCPStats previousStats, XFCIPTCPStats currentStats) {
        float delta[] = new float[11];

        float latencyRoundTrip = 0.0f;
        // Each TCP figure is the difference of two cumulative counters divided by the interval,
        // and latency is also divided by 1000. A negative result, as when a counter falls back, is
        // clamped to 0. For example, duplicate ACKs going from 40 to 70 over an interval of 3 give
        // 10.
        latencyRoundTrip = ((currentStats.getSenderRoundTripTime() - previousStats.getSenderRoundTripTime()) / (interval * 1000));
        if (latencyRoundTrip < 0) {
            latencyRoundTrip = 0;
        }
        delta[GraphConstants.getLatencyRoundTripId()] = Math.abs(latencyRoundTrip);

        float latencyRoundTripVariance = 0.0f;
        latencyRoundTripVariance = ((currentStats.getSenderVariance() - previousStats.getSenderVariance()) / (interval * 1000));
        if (latencyRoundTripVariance < 0) {
            latencyRoundTripVariance = 0;
        }
        delta[GraphConstants.getLatencyRoundTripVarianceId()] = Math.abs(latencyRoundTripVariance);

        float tcpDuplicateAck = 0.0f;
        tcpDuplicateAck = ((currentStats.getSenderDuplicateACKs() - previousStats.getSenderDuplicateACKs()) / (interval));
        if (tcpDuplicateAck < 0) {
            tcpDuplicateAck = 0;
        }
        delta[GraphConstants.getTCPDuplicatedAckId()] = Math.abs(tcpDuplicateAck);

        float tcpSlowStarts = 0.0f;
        tcpSlowStarts = ((currentStats.getSenderSlowRetransmits() - previousStats.getSenderSlowRetransmits()) / (interval));
        if (tcpSlowStarts < 0) {
            tcpSlowStarts = 0;
        }
        delta[GraphConstants.getTCPSlowStartsId()] = Math.abs(tcpSlowStarts);

        float outOfOrders = 0.0f;
        outOfOrders = ((currentStats.getRecvrQueuedOutofOrderPkts() - previousStats.getRecvrQueuedOutofOrderPkts()) / (interval));
        if (outOfOrders < 0) {
            outOfOrders = 0;
        }
        delta[GraphConstants.getTCPOOSId()] = Math.abs(outOfOrders);

        float fastRetransmit = 0.0f;
        fastRetransmit = ((currentStats.getSenderFastRetransmits() - previousStats.getSenderFastRetransmits()) / (interval));
        if (fastRetransmit < 0) {
            fastRetransmit = 0;

        }
        delta[GraphConstants.getTCPFastRetransmitsId()] = Math.abs(fastRetransmit);

        float txBytesMB = 0.0f;
        float txBytes = 0.0f;
        // Byte differences per interval are converted with toMegaBytes before the negative clamp.
        txBytes = ((currentStats.getOutBytes() - previousStats.getOutBytes()) / (interval));
        txBytesMB = toMegaBytes(txBytes);
        if (txBytesMB < 0) {
            txBytesMB = 0;
        }
        delta[GraphConstants.getTCPTxId()] = Math.abs(txBytesMB);

        float rxBytesMB = 0.0f;
        float rxBytes = 0.0f;
        rxBytes = ((currentStats.getInBytes() - previousStats.getInBytes()) / (interval));
        rxBytesMB = toMegaBytes(rxBytes);
        if (rxBytesMB < 0) {
            rxBytesMB = 0;
        }
        delta[GraphConstants.getTCPRxId()] = Math.abs(rxBytesMB);

        return delta;
    }

    private float[] calculateTunnelDelta(XFcipTunnelStats previousStats, XFcipTunnelStats currentStats) {
        float[] delta = new float[3];
        float throughPut = 0f;
        float compressionRatio = 0f;
        float effectiveThroughPut = 0f;
        float throughPutBytes = 0f;

        // With a stored total of 5000, a new total of 11000 and an interval of 3, this gives 2000
        // bytes per interval unit before conversion.
        throughPutBytes = (float) (currentThroughput - previousThroughput);
        throughPutBytes = throughPutBytes / interval;
        throughPut = toMegaBytes(throughPutBytes);
        if (throughPut < 0) {
            throughPut = 0;
        }
        delta[GraphConstants.getThroughPutId()] = Math.abs(throughPut);

        // The ratio uses the current cumulative counters, not a difference: 800 uncompressed over
        // 200 compressed gives 4.0. A zero compressed count gives 0 instead of dividing by zero.
        if (currentStats.getCompressedBytes() != 0) {
            compressionRatio = ((float) currentStats.getUncompressedBytes()) / (currentStats.getCompressedBytes());
        } else {
            compressionRatio = 0;

        }
        delta[GraphConstants.getCompressionRatioId()] = compressionRatio;

        // Effective throughput is the change in uncompressed bytes per interval, so it is measured
        // before compression.
        effectiveThroughPut = ((float) currentStats.getUncompressedBytes() - (float) previousStats.getUncompressedBytes()) / interval;
        effectiveThroughPut = toMegaBytes(effectiveThroughPut);
        if (effectiveThroughPut < 0) {
            effectiveThroughPut = 0;
        }
        delta[GraphConstants.getEffectiveThroughPutId()] = Math.abs(effectiveThroughPut);
        return delta;
    }

    private long calcualteThroughPut(long receivedBytes, long transmittedBytes) {
        long throughPut = 0;
        // Received and sent bytes are summed and divided by twice the interval: 600 and 600 over
        // an interval of 3 give 200.
        throughPut = (receivedBytes + transmittedBytes) / (2 * interval);
        return throughPut;
    }
    
    private float toMegaBytes(float bytes) {
        // Every megabyte figure in this class goes through this single division by bytetoMB.
        return (float) bytes / bytetoMB;
    }
}
