/*
 * Turns two port samples into per-second rates, one per performance index, and keeps a graph data
 * list per index. The public computePerfData checks the time gap, then has the private overload
 * compute each index's rate.
 */
package com.obroren.web.newperf;

import java.util.ArrayList;

public class PerfDoc extends Doc
    implements PerfConstants
{
    /**
     * Sized PERFINDEX_MAX + 1 so indexes 0 through PERFINDEX_MAX all fit; each slot starts null.
     */
    protected ArrayList m_graphdata[] = new ArrayList[PERFINDEX_MAX + 1];

     public void validate() {

    }

     public void setAttributes(ArrayList al) {
    }

    public ArrayList getAttributes() {
       return new ArrayList();
    } // getAttributes()

    public int getAttributeCount() {
        return 0;
    }

    /*** Calculates the perf data
     * @return 5 indexes: 0=tx, 1=rx, 2=crc, 3=scsi, 4=ip
     */
    protected double[] computePerfData(PerfPortData prevdata, PerfPortData currdata)
        throws PerformanceException
    {
        double result[] = new double[PERFINDEX_MAX + 1];
        double deltatime = currdata.getSampleTime() - prevdata.getSampleTime();
        // A zero gap would divide by zero, and a negative one would flip every rate's sign.
        if (deltatime <= 0.0) {
            throw new PerformanceException("Invalid sample time");
        }
        for (int i = 0; i <= PERFINDEX_MAX; ++i) {
            result[i] = computePerfData(prevdata.getPerfData(i),
                                        currdata.getPerfData(i),
                                        deltatime,
                                        i);
        }
        return result;
    }

    private double computePerfData(long prevdata, long currdata, double deltatime, int perfindex) {
        // Counters 100 then 300 over 2.0 seconds give 100 per second; a falling counter clamps to
        // 0.
        double result = (currdata - prevdata) / deltatime;
        if (result < 0.0) {
            result = 0;
        }
        if ((perfindex == PERFINDEX_TX) || (perfindex == PERFINDEX_RX)) {
            // Only TX and RX rates are multiplied by 4.
            result *= 4;
        }
        return result;
    }

    public ArrayList getGraphData(int perfindex) {
        // Yields null for a slot never assigned.
        return m_graphdata[perfindex];
    }
}
