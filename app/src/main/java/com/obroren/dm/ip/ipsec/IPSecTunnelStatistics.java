/*
 * Holds one snapshot of the IPsec counters of an FCIP tunnel: packet totals in and out, bypassed
 * and discarded packets, security association counts and failure counts. The tunnel is fixed at
 * construction. Every counter starts at zero and is set one by one through its setter, and no
 * setter checks its value or relates one counter to another.
 */
package com.obroren.dm.ip.ipsec;

import com.obroren.dm.ip.fcip.FCIPTunnel;

/**
 * The IPsec counters of an FCIP tunnel (association IPSecStatsofTunnel of Obroren_FCIPTunnelCfg),
 * filled by FCIPTunnelFactory.createIPSecStatistics.
 */
public class IPSecTunnelStatistics {

    /**
     * Set only by the constructor and with no setter, so a snapshot belongs to one tunnel for its
     * whole life.
     */
    private FCIPTunnel tunnel;
    /**
     * Each counter is a long left at zero until its setter runs, and setters store the value as
     * given, negative or not.
     */
    private long totalOutPackects;
    private long totalInPackets;
    private long outDiscardPackets;
    private long outByPassPackets;
    private long totalCreateSAs;
    private long totalMatchSAs;
    private long totalSABundles;
    private long totalMismatchSAs;
    private long outEncryptFail;
    private long outAuthFail;
    private long inByPassPackets;
    private long inDiscardPackets;
    private long inUnknownProtocol;
    private long inUnknownAlgorithm;

    /**
     * A null tunnel is stored as is.
     */
    public IPSecTunnelStatistics(FCIPTunnel tunnel) {
        this.tunnel = tunnel;
    }

    public FCIPTunnel getTunnel() {
        return tunnel;
    }

    public long getTotalOutPackects() {
        return totalOutPackects;
    }

    public void setTotalOutPackects(long totalOutPackects) {
        this.totalOutPackects = totalOutPackects;
    }

    public long getTotalInPackets() {
        return totalInPackets;
    }

    public void setTotalInPackets(long totalInPackets) {
        this.totalInPackets = totalInPackets;
    }

    public long getOutDiscardPackets() {
        return outDiscardPackets;
    }

    public void setOutDiscardPackets(long outDiscardPackets) {
        this.outDiscardPackets = outDiscardPackets;
    }

    public long getOutByPassPackets() {
        return outByPassPackets;
    }

    public void setOutByPassPackets(long outByPassPackets) {
        this.outByPassPackets = outByPassPackets;
    }

    public long getTotalCreateSAs() {
        return totalCreateSAs;
    }

    public void setTotalCreateSAs(long totalCreateSAs) {
        this.totalCreateSAs = totalCreateSAs;
    }

    public long getTotalMatchSAs() {
        return totalMatchSAs;
    }

    public void setTotalMatchSAs(long totalMatchSAs) {
        this.totalMatchSAs = totalMatchSAs;
    }

    public long getTotalSABundles() {
        return totalSABundles;
    }

    public void setTotalSABundles(long totalSABundles) {
        this.totalSABundles = totalSABundles;
    }

    public long getTotalMismatchSAs() {
        return totalMismatchSAs;
    }

    public void setTotalMismatchSAs(long totalMismatchSAs) {
        this.totalMismatchSAs = totalMismatchSAs;
    }

    public long getOutEncryptFail() {
        return outEncryptFail;
    }

    public void setOutEncryptFail(long outEncryptFail) {
        this.outEncryptFail = outEncryptFail;
    }

    public long getOutAuthFail() {
        return outAuthFail;
    }

    public void setOutAuthFail(long outAuthFail) {
        this.outAuthFail = outAuthFail;
    }

    public long getInByPassPackets() {
        return inByPassPackets;
    }

    public void setInByPassPackets(long inByPassPackets) {
        this.inByPassPackets = inByPassPackets;
    }

    public long getInDiscardPackets() {
        return inDiscardPackets;
    }

    public void setInDiscardPackets(long inDiscardPackets) {
        this.inDiscardPackets = inDiscardPackets;
    }

    public long getInUnknownProtocol() {
        return inUnknownProtocol;
    }

    public void setInUnknownProtocol(long inUnknownProtocol) {
        this.inUnknownProtocol = inUnknownProtocol;
    }

    public long getInUnknownAlgorithm() {
        return inUnknownAlgorithm;
    }

    public void setInUnknownAlgorithm(long inUnknownAlgorithm) {
        // Like every setter here, it fires no change event, since the class has no listeners, so
        // nothing is told of new values.
        this.inUnknownAlgorithm = inUnknownAlgorithm;
    }}
