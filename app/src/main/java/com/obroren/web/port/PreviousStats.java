/*
 * Holds one reading of a port's statistics and serves it back unchanged, so callers can compare it
 * with a later reading. The constructor clones the model it is given, and every getter reads that
 * clone rather than the model passed in. The two static helpers work on counter text: getDelta
 * gives the size of the change between two readings, and convertToMega scales a byte count.
 */
package com.obroren.web.port;

import com.obroren.web.switchview.PortStatisticModel;

/**
 * The counters of a port at the previous reading, kept so that the statistics views can show the
 * change since then (delta mode).
 */
public class PreviousStats {

    private final PortStatisticModel snapshot;

    public PreviousStats(PortStatisticModel model) {
        // The model must not be null, and its clone must be a PortStatisticModel or the cast
        // throws ClassCastException.
        snapshot = (PortStatisticModel) model.clone();
    }

    /** The difference between two counter readings; the new reading when either is not a number. */
    public static String getDelta(String previous, String current) {
        try {
            // Both texts are trimmed and parsed as longs. For example, previous "100" and current
            // " 250 " give "150". Math.abs makes a counter that dropped, from 250 to 100, also
            // give "150".
            return String.valueOf(Math.abs(Long.parseLong(current.trim()) - Long.parseLong(previous.trim())));
        } catch (Exception e) {
            // This catches null input, which throws NullPointerException from trim, and text that
            // is not a whole number; either one returns current as it is, null included.
            return current;
        }
    }

    /** A byte count in megabytes, two decimals; the text itself when it is not a number. */
    public static String convertToMega(String bytes) {
        try {
            // Divides by 1048576, so "3145728" gives "3.00". String.format uses the default
            // locale, so the decimal separator may be a comma.
            return String.format("%.2f", Double.parseDouble(bytes.trim()) / (1024 * 1024));
        } catch (Exception e) {
            // Null or non-numeric input comes back unchanged.
            return bytes;
        }
    }

    /**
     * Each getter returns the value captured at construction, whatever the live model holds now.
     */
    public String getStatWrx() { return snapshot.getStatWrx(); }
    public String getStatWtx() { return snapshot.getStatWtx(); }
    public String getStatFrx() { return snapshot.getStatFrx(); }
    public String getStatFtx() { return snapshot.getStatFtx(); }
    public String getSwFbsy() { return snapshot.getSwFbsy(); }
    public String getSwFrjt() { return snapshot.getSwFrjt(); }
    public String getSwLossOfSync() { return snapshot.getSwLossOfSync(); }
    public String getTotalError() { return snapshot.getTotalError(); }
    public String getBytesReceived() { return snapshot.getBytesReceived(); }
    public String getBytesTransmitted() { return snapshot.getBytesTransmitted(); }
    public String getFramesReceived() { return snapshot.getFramesReceived(); }
    public String getFramesTransmitted() { return snapshot.getFramesTransmitted(); }
    public String getCarrierLossErr() { return snapshot.getCarrierLossErr(); }
    public String getErrorAbort() { return snapshot.getErrorAbort(); }
    public String getErrorCollition() { return snapshot.getErrorCollition(); }
    public String getErrorCrc() { return snapshot.getErrorCrc(); }
    public String getErrorDribbling() { return snapshot.getErrorDribbling(); }
    public String getErrorFifoOverflow() { return snapshot.getErrorFifoOverflow(); }
    public String getErrorJabber() { return snapshot.getErrorJabber(); }
    public String getErrorOverrun() { return snapshot.getErrorOverrun(); }
    public String getErrorRunt() { return snapshot.getErrorRunt(); }
    public String getUnicastFramesReceived() { return snapshot.getUnicastFramesReceived(); }
    public String getUnicastFramesTransmitted() { return snapshot.getUnicastFramesTransmitted(); }
    public String getMulticastFramesReceived() { return snapshot.getMulticastFramesReceived(); }
    public String getMulticastFramesTransmitted() { return snapshot.getMulticastFramesTransmitted(); }
    public String getBroadcastFramesReceived() { return snapshot.getBroadcastFramesReceived(); }
    public String getBroadcastFramesTransmitted() { return snapshot.getBroadcastFramesTransmitted(); }
    public String getVlanFramesReceived() { return snapshot.getVlanFramesReceived(); }
    public String getVlanFramesTransmitted() { return snapshot.getVlanFramesTransmitted(); }
    public String getPauseFramesReceived() { return snapshot.getPauseFramesReceived(); }
    public String getPauseFramesTransmitted() { return snapshot.getPauseFramesTransmitted(); }
    public String getTotalGigEErrors() { return snapshot.getTotalGigEErrors(); }
    public String getInCompressed() { return snapshot.getInCompressed(); }
    public String getInUnCompressed() { return snapshot.getInUnCompressed(); }
    public String getOutCompressed() { return snapshot.getOutCompressed(); }
    public String getOutUnCompressed() { return snapshot.getOutUnCompressed(); }
}
