/*
 * Holds one interface's counters as read from the switch, keyed by the interface index. Setters
 * only store values; none fires an event or checks a range. updateFrom takes a fresh read: it
 * first compares the two checksum strings, which join all thirty-three fields in one fixed order,
 * then copies every field and fires a single change event only when the strings differed, so
 * listeners hear nothing when a re-read brings identical counters.
 */
package com.obroren.dm.cee;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;

/**
 * Counters of one CEE interface (Obroren_IFStats / Obroren_EthernetStats).
 */
public class CEEPortStats extends DomainObject {

    /**
     * The only int field and the source of getKey, so setting it changes the object's key.
     */
    private int ifIndex;
    /**
     * Counters are long and start at 0 until set; any value, including a negative one, is stored
     * as given.
     */
    private long macTxErr;
    private long mcastPktRx;
    private long bcastPktRx;
    private long mcastPktTx;
    private long bcastPktTx;
    private long byte64;
    private long over127;
    private long over255;
    private long over511;
    private long over1023;
    private long underSizePkts;
    private long fragmentPkts;
    private long overSizePkts;
    private long jabberPkts;
    private long macRcvErr;
    private long badCRC;
    private long reset;
    private long totalPktsRcv;
    private long totalPktsSent;
    private long totalOctetsRcv;
    private long totalOctetsSent;
    private long over65;
    private long over1518;
    private long errPktsSent;
    private long errPktsRcv;
    /**
     * The four rate fields are stored and compared like the counters; nothing here computes them
     * from the totals.
     */
    private long bitRateSent;
    private long bitRateRcv;
    private long pktRateSent;
    private long pktRateRcv;
    private long portInOverFlow;
    private long portOutOverFlow;
    /**
     * Last of the thirty-three fields; toChecksumString and updateFrom list the fields in this
     * same declaration order, so a new field must be added to both or its changes go unnoticed or
     * uncopied.
     */
    private long portInOverFlowDiscards;

    public int getIfIndex() {
        return ifIndex;
    }

    /**
     * No check against other objects, so two stats with the same index have equal keys.
     */
    public void setIfIndex(int ifIndex) {
        this.ifIndex = ifIndex;
    }

    public long getMacTxErr() {
        return macTxErr;
    }

    /**
     * Like every setter here, fires no event; and since updateFrom compares against current
     * values, a value set directly that equals the next read makes that read fire nothing.
     */
    public void setMacTxErr(long macTxErr) {
        this.macTxErr = macTxErr;
    }

    public long getMcastPktRx() {
        return mcastPktRx;
    }

    public void setMcastPktRx(long mcastPktRx) {
        this.mcastPktRx = mcastPktRx;
    }

    public long getBcastPktRx() {
        return bcastPktRx;
    }

    public void setBcastPktRx(long bcastPktRx) {
        this.bcastPktRx = bcastPktRx;
    }

    public long getMcastPktTx() {
        return mcastPktTx;
    }

    public void setMcastPktTx(long mcastPktTx) {
        this.mcastPktTx = mcastPktTx;
    }

    public long getBcastPktTx() {
        return bcastPktTx;
    }

    public void setBcastPktTx(long bcastPktTx) {
        this.bcastPktTx = bcastPktTx;
    }

    public long getByte64() {
        return byte64;
    }

    public void setByte64(long byte64) {
        this.byte64 = byte64;
    }

    public long getOver127() {
        return over127;
    }

    public void setOver127(long over127) {
        this.over127 = over127;
    }

    public long getOver255() {
        return over255;
    }

    public void setOver255(long over255) {
        this.over255 = over255;
    }

    public long getOver511() {
        return over511;
    }

    public void setOver511(long over511) {
        this.over511 = over511;
    }

    public long getOver1023() {
        return over1023;
    }

    public void setOver1023(long over1023) {
        this.over1023 = over1023;
    }

    public long getUnderSizePkts() {
        return underSizePkts;
    }

    public void setUnderSizePkts(long underSizePkts) {
        this.underSizePkts = underSizePkts;
    }

    public long getFragmentPkts() {
        return fragmentPkts;
    }

    public void setFragmentPkts(long fragmentPkts) {
        this.fragmentPkts = fragmentPkts;
    }

    public long getOverSizePkts() {
        return overSizePkts;
    }

    public void setOverSizePkts(long overSizePkts) {
        this.overSizePkts = overSizePkts;
    }

    public long getJabberPkts() {
        return jabberPkts;
    }

    public void setJabberPkts(long jabberPkts) {
        this.jabberPkts = jabberPkts;
    }

    public long getMacRcvErr() {
        return macRcvErr;
    }

    public void setMacRcvErr(long macRcvErr) {
        this.macRcvErr = macRcvErr;
    }

    public long getBadCRC() {
        return badCRC;
    }

    public void setBadCRC(long badCRC) {
        this.badCRC = badCRC;
    }

    public long getReset() {
        return reset;
    }

    public void setReset(long reset) {
        this.reset = reset;
    }

    public long getTotalPktsRcv() {
        return totalPktsRcv;
    }

    public void setTotalPktsRcv(long totalPktsRcv) {
        this.totalPktsRcv = totalPktsRcv;
    }

    public long getTotalPktsSent() {
        return totalPktsSent;
    }

    public void setTotalPktsSent(long totalPktsSent) {
        this.totalPktsSent = totalPktsSent;
    }

    public long getTotalOctetsRcv() {
        return totalOctetsRcv;
    }

    public void setTotalOctetsRcv(long totalOctetsRcv) {
        this.totalOctetsRcv = totalOctetsRcv;
    }

    public long getTotalOctetsSent() {
        return totalOctetsSent;
    }

    public void setTotalOctetsSent(long totalOctetsSent) {
        this.totalOctetsSent = totalOctetsSent;
    }

    public long getOver65() {
        return over65;
    }

    public void setOver65(long over65) {
        this.over65 = over65;
    }

    public long getOver1518() {
        return over1518;
    }

    public void setOver1518(long over1518) {
        this.over1518 = over1518;
    }

    public long getErrPktsSent() {
        return errPktsSent;
    }

    public void setErrPktsSent(long errPktsSent) {
        this.errPktsSent = errPktsSent;
    }

    public long getErrPktsRcv() {
        return errPktsRcv;
    }

    public void setErrPktsRcv(long errPktsRcv) {
        this.errPktsRcv = errPktsRcv;
    }

    public long getBitRateSent() {
        return bitRateSent;
    }

    public void setBitRateSent(long bitRateSent) {
        this.bitRateSent = bitRateSent;
    }

    public long getBitRateRcv() {
        return bitRateRcv;
    }

    public void setBitRateRcv(long bitRateRcv) {
        this.bitRateRcv = bitRateRcv;
    }

    public long getPktRateSent() {
        return pktRateSent;
    }

    public void setPktRateSent(long pktRateSent) {
        this.pktRateSent = pktRateSent;
    }

    public long getPktRateRcv() {
        return pktRateRcv;
    }

    public void setPktRateRcv(long pktRateRcv) {
        this.pktRateRcv = pktRateRcv;
    }

    public long getPortInOverFlow() {
        return portInOverFlow;
    }

    public void setPortInOverFlow(long portInOverFlow) {
        this.portInOverFlow = portInOverFlow;
    }

    public long getPortOutOverFlow() {
        return portOutOverFlow;
    }

    public void setPortOutOverFlow(long portOutOverFlow) {
        this.portOutOverFlow = portOutOverFlow;
    }

    public long getPortInOverFlowDiscards() {
        return portInOverFlowDiscards;
    }

    public void setPortInOverFlowDiscards(long portInOverFlowDiscards) {
        this.portInOverFlowDiscards = portInOverFlowDiscards;
    }

    /**
     * Boxes the index so equal indexes give equal keys by Integer.equals; index 7 gives Integer 7.
     */
    public Object getKey() {
        return Integer.valueOf(ifIndex);
    }

    public String toChecksumString() {
        // Every field followed by ";" in declaration order; index 3 with all counters at 0 gives
        // "3;" then thirty-two "0;". Numbers are unpadded, so the separator keeps 1 then 23 apart
        // from 12 then 3.
        StringBuffer sb = new StringBuffer();
        sb.append(ifIndex).append(";");
        sb.append(macTxErr).append(";");
        sb.append(mcastPktRx).append(";");
        sb.append(bcastPktRx).append(";");
        sb.append(mcastPktTx).append(";");
        sb.append(bcastPktTx).append(";");
        sb.append(byte64).append(";");
        sb.append(over127).append(";");
        sb.append(over255).append(";");
        sb.append(over511).append(";");
        sb.append(over1023).append(";");
        sb.append(underSizePkts).append(";");
        sb.append(fragmentPkts).append(";");
        sb.append(overSizePkts).append(";");
        sb.append(jabberPkts).append(";");
        sb.append(macRcvErr).append(";");
        sb.append(badCRC).append(";");
        sb.append(reset).append(";");
        sb.append(totalPktsRcv).append(";");
        sb.append(totalPktsSent).append(";");
        sb.append(totalOctetsRcv).append(";");
        sb.append(totalOctetsSent).append(";");
        sb.append(over65).append(";");
        sb.append(over1518).append(";");
        sb.append(errPktsSent).append(";");
        sb.append(errPktsRcv).append(";");
        sb.append(bitRateSent).append(";");
        sb.append(bitRateRcv).append(";");
        sb.append(pktRateSent).append(";");
        sb.append(pktRateRcv).append(";");
        sb.append(portInOverFlow).append(";");
        sb.append(portOutOverFlow).append(";");
        sb.append(portInOverFlowDiscards).append(";");
        // Each call builds a new string, so every updateFrom builds two.
        return sb.toString();
    }

    /** Takes the values read again from the switch; listeners are told when they differ. */
    public void updateFrom(DomainObjectI other) {
        // A source of any other class throws ClassCastException, and a null one
        // NullPointerException, before anything is copied.
        CEEPortStats o = (CEEPortStats) other;
        // Must be computed before copying, since afterwards both strings would match and no event
        // would fire. If only totalPktsRcv went from 100 to 101, the strings differ and one event
        // fires after the copy.
        boolean changed = !toChecksumString().equals(o.toChecksumString());
        // The index is copied too, so this object takes the source's key.
        ifIndex = o.ifIndex;
        macTxErr = o.macTxErr;
        mcastPktRx = o.mcastPktRx;
        bcastPktRx = o.bcastPktRx;
        mcastPktTx = o.mcastPktTx;
        bcastPktTx = o.bcastPktTx;
        byte64 = o.byte64;
        over127 = o.over127;
        over255 = o.over255;
        over511 = o.over511;
        over1023 = o.over1023;
        underSizePkts = o.underSizePkts;
        fragmentPkts = o.fragmentPkts;
        overSizePkts = o.overSizePkts;
        jabberPkts = o.jabberPkts;
        macRcvErr = o.macRcvErr;
        badCRC = o.badCRC;
        reset = o.reset;
        totalPktsRcv = o.totalPktsRcv;
        totalPktsSent = o.totalPktsSent;
        totalOctetsRcv = o.totalOctetsRcv;
        totalOctetsSent = o.totalOctetsSent;
        over65 = o.over65;
        over1518 = o.over1518;
        errPktsSent = o.errPktsSent;
        errPktsRcv = o.errPktsRcv;
        bitRateSent = o.bitRateSent;
        bitRateRcv = o.bitRateRcv;
        pktRateSent = o.pktRateSent;
        pktRateRcv = o.pktRateRcv;
        portInOverFlow = o.portInOverFlow;
        portOutOverFlow = o.portOutOverFlow;
        // Fields are copied one by one and the source is left unchanged, so it can be dropped
        // after the merge.
        portInOverFlowDiscards = o.portInOverFlowDiscards;
        // Fires only after every field is copied, so listeners read the new values; one event
        // covers all changes.
        if (changed) {
            fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
        }
    }
}
