/*
 * Serializable value holder for one area's thresholds: a unit string, time base, low and high
 * limits, and buffer size. Equality compares all five, treating two null units as equal.
 */
package com.obroren.web.newfw;

import java.io.Serializable;

public class FWAreaThresh implements Serializable {
    private int m_low;
    private int m_high;
    private int m_bufferSize;
    private int m_timebase;
    private String m_unit;

    /**
     * Stores the arguments as given; no ordering between low and high is enforced.
     */
    public FWAreaThresh(String unit, int timebase, int low, int high, int bz) {
        m_low = low;
        m_high = high;
        m_bufferSize = bz;
        m_timebase = timebase;
        m_unit = unit;
    }

    public void setHigh(int high) {
        m_high = high;
    }

    public int getHigh() {
        return m_high;
    }

    public void setLow(int low) {
        m_low = low;
    }

    public int getLow() {
        return m_low;
    }

    public int getBufferSize() {
        return m_bufferSize;
    }

    public void setBufferSize(int bz) {
        m_bufferSize = bz;
    }

    public int getTimeBase() {
        return m_timebase;
    }

    public void setTimeBase(int timebase) {
        m_timebase = timebase;
    }

    public String getUnit() {
        return m_unit;
    }

    public void setUnit(String u) {
        m_unit = u;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("FWAreaThresh[timebase=").
                append(getTimeBase());
        sb.append(", unit=").append(getUnit());
        sb.append(", low=").append(getLow());
        sb.append(", high=").append(getHigh());
        sb.append(", buffersz=").append(getBufferSize());
        sb.append("]\n");
        return sb.toString();
    }

    /**
     * A null unit matches only another null unit; otherwise the units must be equal strings, and
     * then the four integers must match exactly.
     */
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof FWAreaThresh)) return false;
        FWAreaThresh th = (FWAreaThresh)obj;
        if (getUnit() == null) {
            if (th.getUnit() != null)
                return false;
        } else if (! getUnit().equals(th.getUnit())) {
            return false;
        }
        return (getLow() == th.getLow() &&
                getHigh() == th.getHigh() &&
                getBufferSize() == th.getBufferSize() &&
                getTimeBase() == th.getTimeBase());
    }
}
