/*
 * Percent-scale version of the throughput bar chart: the x axis runs 0–100% and the row text is
 * "percent%-speed". setPanelFromDoc loads the parallel lists from the PerfSnapshotDoc in one of
 * three ways: filtered to the selected ports, grouped under slot header rows for chassis switches,
 * or taken whole. It then sets the tooltip, title and size and repaints.
 */
package com.obroren.web.newperf;

import java.util.ArrayList;

public class SwitchThroughputPercentGraph extends SwitchThroughputGraph {
    private static final String[] X_COORD = { "0", "10", "20", "30", "40",  "50", "60", "70", "80", "90", "100%"};
    
    protected String[] getXCoord() { return X_COORD; }
    
    /**
     * Linear scale. Example: 50 with wid=370 gives 185 px; values over 100 extend past wid.
     */
    protected int getBarWidth(Double d, int wid) {
        return (int)(d.doubleValue()*wid/100);
    }
    
    /**
     * Slot header rows get no value text. Port rows join the percent's Double string with the
     * speed entry, such as 42.5 giving "42.5%-" followed by the speed.
     */
    protected String getYString(int i) {
    	if (m_portStr.get(i) instanceof SlotNodeView)
    		return "";
        return m_thruput.get(i) + "%-" + m_portSpeed.get(i);
    }

    public void setPanelFromDoc() {
        super.setPanelFromDoc();
        
 
        PerfSnapshotDoc pd = (PerfSnapshotDoc) getDoc();
        if(!isShowDefault()) // false if showing selection in combo box
        {
        	// Every list goes through the same filter, so indices stay aligned with m_portStr.
        	m_thruput = filterDataToSelectedPortsOnly(pd.getThroughputPercent());
            m_thruputLow = filterDataToSelectedPortsOnly(pd.getPortGraphDataLow(6));
            m_thruputHigh = filterDataToSelectedPortsOnly(pd.getPortGraphDataHigh(6));
            m_thruputAverage = filterDataToSelectedPortsOnly(pd.getPortGraphDataAverage(6));
            m_portStr = filterDataToSelectedPortsOnly(pd.getPortString());
            m_portSpeed = filterDataToSelectedPortsOnly(pd.getPortSpeed());
        }
        else
        { 
        	if(getContext().isSwitchChassisBased())
            {
        		pd.getThroughputPercent();
        		// For each monitored slot, adds a header row holding blade-level values and an
        		// empty speed, then that slot's port rows when its model status is 0.
        		int[] slots = pd.getMonitoredSlots();
        		m_portStr = new ArrayList();
        		m_thruput = new ArrayList();
        		m_thruputLow = new ArrayList();
        		m_thruputHigh = new ArrayList();
        		m_thruputAverage = new ArrayList();
        		m_portSpeed = new ArrayList();
        		for(int i = 0; i < slots.length; i++) {
        			Integer slotkey = new Integer(slots[i]);
            		SlotExpandStatusModel slotModel = null;
            		// slotModelMap keeps one model per slot across refreshes, so a slot's status
            		// persists. New models start with status 1, under which no port rows are
            		// added, and register this panel as a listener.
            		if (slotModelMap.containsKey(slotkey)) { 
            			slotModel = (SlotExpandStatusModel)slotModelMap.get(slotkey);
            		} else {
            			slotModel = new SlotExpandStatusModel(slots[i], 1);
            			slotModel.addModelChangeListener(this);
            			slotModelMap.put(slotkey, slotModel);
            		}
            		m_portStr.add(new SlotNodeView(slotModel));
            		m_thruput.add(new Double(pd.getBladePerfData(slots[i], 6)));
            		m_thruputLow.add(new Double(pd.getBladeLowPerfData(slots[i], 6)));
            		m_thruputHigh.add(new Double(pd.getBladeHighPerfData(slots[i], 6)));
            		m_thruputAverage.add(new Double(pd.getBladeAveragePerfData(slots[i], 6)));
            		// Empty speed keeps m_portSpeed aligned with m_portStr for the header row.
            		m_portSpeed.add("");
            		if (slotModel.getSlotStatus() == 0) { 
                		m_portStr.addAll(filterDataToSlot(slots[i], pd.getPortString()));
                		m_thruput.addAll(filterDataToSlot(slots[i], pd.getThroughputPercent()));
                		m_thruputLow.addAll(filterDataToSlot(slots[i], pd.getPortGraphDataLow(6)));
                		m_thruputHigh.addAll(filterDataToSlot(slots[i], pd.getPortGraphDataHigh(6)));
                		m_thruputAverage.addAll(filterDataToSlot(slots[i], pd.getPortGraphDataAverage(6)));
                		m_portSpeed.addAll(filterDataToSlot(slots[i], pd.getPortSpeed()));
            			
            		}
            	}
            }
        	else
        	{	
        		m_thruput = pd.getThroughputPercent();
        		m_thruputLow = pd.getPortGraphDataLow(6);
        		m_thruputHigh = pd.getPortGraphDataHigh(6);
        		m_thruputAverage = pd.getPortGraphDataAverage(6);
        		m_portStr = pd.getPortString();
        		m_portSpeed = pd.getPortSpeed();
        	}
        }
        setToolTipText(getTip());
        // The title appends the refresh rate in seconds to the report title at index 5.
        m_title = PerfConstants.REPORT_TITLE[5]
                  +" Ref rate = "+m_refrate+" Secs";
        setGraphSize();
        repaint();
    }
    
    /**
     * Returns the doc's top-five summary text, or an empty string if getting it throws any
     * exception.
     */
    public String getTip() {
        try {
            PerfSnapshotDoc pd = (PerfSnapshotDoc) getDoc();
            return  pd.getTop5PortsInThruputPercent();
        } catch (Exception e) {
            return "";
        }
    }
}
