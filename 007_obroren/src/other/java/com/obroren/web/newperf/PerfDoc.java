package com.obroren.web.newperf;

import com.obroren.dm.Switch.GigEPort;

import java.util.ArrayList;

/*
 * PerfDoc handles the actual data to be displayed by the
 * graphs.
 */
public class PerfDoc extends Doc implements PerfConstants {

    /**
     * One list per sample index, PERFINDEX_TX through PERFINDEX_MAX.
     */
    protected ArrayList[] m_graphdata = new ArrayList[5];
    private long oldPrev;
    private boolean isGige = false;

    /**
     * Computes the performance numbers for a port from two
     * consecutive samples.
     */
    protected double[] computePerfData(PerfPortData prev, PerfPortData curr)
      throws PerformanceException {
        isGige = false;
        double[] results = new double[PERFINDEX_MAX + 1];
        double timeDelta =
          curr.getSampleTime() - prev.getSampleTime();

        // A zero or negative delta would divide by zero, or flip the sign of GigE rates.
        if (timeDelta <= 0.0) {
            throw new PerformanceException("Invalid sample time");
        }
        for (int i = 0; i <= PERFINDEX_MAX; ++i) {
           // instanceof is false for null, so a sample without a GigE port takes the plain path.
           if(curr.getGigePort() instanceof GigEPort) {
              isGige = true;
              results[i] = computePerfData(
                    prev.getPerfData(i),
                  curr.getPerfData(i),
                  timeDelta,
                  i,
                  isGige
             );
            }  else {

                results[i] = computePerfData(
                prev.getPerfData(i),
                curr.getPerfData(i),
                timeDelta,
                i,
                false
                );
        }
        }

        return results;
    }

     /**
      * GigE values become rates: prev 1000 and curr 4000 over 30 seconds gives 100 per second.
      * Other ports keep curr unchanged, apart from the TX/RX scaling below, so 250 becomes 1000.
      */
     private double computePerfData(
            long prev,
            long curr,
            double timeDelta,
            int index,
            boolean isGigePort) {
            // A value of -1 marks a missing sample.
            if (prev == -1 && curr == -1) {

                // When both are missing, the value is taken as 0. oldPrev is a single field
                // shared by every index and port, so it cannot stand in for this counter.
                prev = 0;
                curr = 0;
            } else {
                if (curr == -1) {
                    oldPrev = prev;
                    curr = prev;
                } else if (prev == -1) {
                    prev = curr;
                }
            }
        double data = (double) curr;
        if (isGigePort) {
            data = (curr - prev) / timeDelta;
        }
        // Negative results, such as from a counter that went backwards, are clamped to 0.
        if (data < 0) {
           data = 0.0;
        }
        // Non-GigE tx/rx counters are scaled by four.
        if (index == PERFINDEX_TX || index == PERFINDEX_RX) {
            if(!isGigePort) {
                data = data * 4.0;
            }
            }
        return data;
    }

    public ArrayList getGraphData(int graphIndex) {
        return m_graphdata[graphIndex];
    }

  public int getAttributeCount() {
        return 0;
    }

    public void setAttributes(ArrayList attributes) {
    }

    public ArrayList getAttributes() {
        ArrayList attributes = new ArrayList();

        return attributes;
    }

    public void validate() {
    }



}
