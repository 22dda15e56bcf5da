/*
 * Turns successive per-port samples into points for five graph series. Each setCurrData call moves
 * the current sample into m_prevData and builds the new point from that pair. It sums the per-port
 * results of computePerfData over either a chosen port list or every port in the previous sample.
 * Series length is capped by maxpoint, and setMaxPoint and setAggPorts affect only points built
 * after they are called.
 */
package com.obroren.web.newperf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class PerfLineDoc extends PerfDoc {
    
    /**
     * Capacity per series before trimming; at the default of 1, every new point first reduces its
     * series to the single last point.
     */
    private int maxpoint = 1;
    /**
     * When null, every port of the previous sample is aggregated; otherwise only the listed Ports
     * are, and getPortSpeed reads this list too.
     */
    private ArrayList m_ports = null;
    protected HashMap m_prevData, m_currData;
    
    public PerfLineDoc() {
        super();
    }
    
    public void setMaxPoint(int limit) {
        maxpoint = limit;
        Debug.print("maxpoint =" + maxpoint);
    }
    
    public void setAggPorts(ArrayList alist) {
        m_ports = alist;
    }
    
    /**
     * The old current sample must become the previous one before the new map is stored, and
     * construction runs only once both are in place.
     */
    public void setCurrData(HashMap currdata) {
        m_prevData = m_currData;
        m_currData = currdata;
        constructGraphData();
    }
    
    /**
     * Adds one aggregated point, computed from the previous and current
     * samples, to each of the five graph series.
     */
    private void constructGraphData() {
        
        double[] data = new double[5];
        int i;
        Object o;
        
        for (i = 0; i <= 4; i++) {
            if (m_graphdata[i] == null) {
                m_graphdata[i] = new ArrayList(maxpoint);
            }
            // A full series is cut down to its last point rather than emptied; with maxpoint 3,
            // [a, b, c] becomes [c] and the next point makes it [c, d].
            if (m_graphdata[i].size() >= maxpoint) {
                o = m_graphdata[i].get(m_graphdata[i].size() - 1);
                m_graphdata[i].clear();
                m_graphdata[i].add(o);
            }
            data[i] = 0;
        }
        
        Set set;
        Iterator iter;
        
        try {
            
            // On the first sample m_prevData is null, so trimming may still happen but no point is
            // added.
            if (m_prevData != null && m_currData != null) {
                if (m_ports == null) { // aggregate ALL ports
                    // Keys come from the previous sample, so a port present only in the current
                    // sample is not aggregated.
                    set = m_prevData.keySet();
                    iter = set.iterator();
                    while (iter.hasNext()) {
                        Port portData = (Port) iter.next();
                        data = aggPort(data, portData);
                    }
                } else { // aggregate only ports in list
                    int col;
                    int listlen = m_ports.size();
                    
                    for (col = 0; col < listlen; col++) {
                        data = aggPort(data, (Port) m_ports.get(col));
                    }
                }
                
                // Points are appended only after every port is summed, so a PerformanceException
                // from any port leaves all five series without a new point and equal in length.
                for (i = 0; i <= 4; i++) {
                    m_graphdata[i].add(new Double(data[i]));
                }
            }
        } catch (PerformanceException e) {
            Debug.print(e.getMessage());
            Debug.print("Invalid Tx data.");
        }
    }
    
    private double[] aggPort(double data[], Port port) throws PerformanceException {
        return arrayAdd(data, computePerfData(
                (PerfPortData) m_prevData.get(port),
                (PerfPortData) m_currData.get(port)));
    }
    
    /**
     * Adds element-wise in place over dataA's length, five here, so dataB needs at least that many
     * entries.
     */
    private double[] arrayAdd(double[] dataA, double[] dataB) {
        int i;
        for (i = 0; i < dataA.length; i++) {
            dataA[i] += dataB[i];
        }
        return dataA;
    }
    
    /**
     * Sums the current port speeds of the listed ports; it needs setAggPorts to have supplied a
     * non-null list and a current sample that holds each listed port.
     */
    public int getPortSpeed() {
        int ps = 0;
        int col;
        int listlen = m_ports.size();
        for (col = 0; col < listlen; col++) {
            ps += ((PerfPortData) m_currData.get(m_ports.get(col)))
                    .getPortSpeed();
        }
        return ps;
    }
    
}
