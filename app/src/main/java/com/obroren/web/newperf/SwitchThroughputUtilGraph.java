/*
 * Draws a horizontal bar graph of switch throughput that reads its rows from a performance
 * snapshot document and rebuilds them on each refresh. setPanelFromDoc fills parallel lists of
 * labels, throughput values, low/high/average figures and port speeds, so the same index describes
 * one row in every list. On chassis-based switches, rows are grouped per monitored slot, and an
 * expanded slot is followed by its own ports. Bar lengths and axis labels switch between a linear
 * scale and a doubling scale depending on whether the switch is chassis-based.
 */
package com.obroren.web.newperf;

import java.util.ArrayList;

public class SwitchThroughputUtilGraph extends SwitchThroughputGraph {

   /**
    * Throughput text per row, kept index-aligned with m_portStr and the other row lists.
    */
   private ArrayList m_thruputStr = new ArrayList();
   private static final String[] X_COORD = { "0", "0.4", "0.8", "1.2", "1.6", "2.0",
			"2.4", "2.8", "3.2", "3.6", "4.0Gb/sec" };
   private static final String[] X_COORDWITHBLADE = { "0", "0.2", "0.4", "0.8", "1.6", "3.2",
                                                  "6.4", "12.8", "25.6", "51.2", "102.4Gb/Sec" };   
   private static final String THRUPUTSTR="999.9M-2G";
   
   protected String[] getXCoord() {
       // Chassis labels double at each tick from 0.2 up to 102.4, matching the logarithmic bars in
       // getBarWidth.
       return (getContext().isSwitchChassisBased()) ? X_COORDWITHBLADE : X_COORD;   
   }
   
   protected int getBarWidth(Double d, int wid) {
       // shall scale by "4.0"
       if (!getContext().isSwitchChassisBased()) {
           // Linear scale where 4.0 fills the width, e.g. d=2.0 and wid=200 gives 100.
           return (int)(d.doubleValue()*wid/4);   
       }
       
       // for blade system, log
       if (d.doubleValue() <= 0.0) {
           return 0;  
       }    
       double retVal = Math.max(d, 0.11);
       // Equals log2(10*d)/10 of the width, e.g. d=0.2 gives wid/10 and d=102.4 gives the full
       // width; values under 0.1 go negative and are clamped to 0 below.
       retVal = Math.log(d.doubleValue()*10)/(10*Math.log(2))*wid;
       return (retVal > 0) ? (int) retVal : 0;
   }
   
   protected String getYString(int i) {
   	    // Slot header rows show no throughput text.
   	    if (m_portStr.get(i) instanceof SlotNodeView)
   	    	return "";
        return new StringBuffer().append(m_thruputStr.get(i)).append("-").append(m_portSpeed.get(i)).toString();        
   }
   
   public void setPanelFromDoc() {
	   super.setPanelFromDoc();
	   PerfSnapshotDoc pd = (PerfSnapshotDoc)getDoc();
	   // Must run before the throughput lists are read below.
	   pd.computeThruput();     
	   
	   if( !isShowDefault() )	{
		   m_thruputStr = filterDataToSelectedPortsOnly(pd.getThroughputString());
		   
		   m_thruput = filterDataToSelectedPortsOnly(pd.getThroughput());
		   m_thruputLow = filterDataToSelectedPortsOnly(pd.getPortGraphDataLow(5));
		   m_thruputHigh = filterDataToSelectedPortsOnly(pd.getPortGraphDataHigh(5));
		   m_thruputAverage = filterDataToSelectedPortsOnly(pd.getPortGraphDataAverage(5)); 
		   m_portStr = filterDataToSelectedPortsOnly(pd.getPortString());
		   m_portSpeed = filterDataToSelectedPortsOnly(pd.getPortSpeed());
	   }   
	   else {
	           if (getContext().isSwitchChassisBased()) {
			   // Each row list is rebuilt from empty so that slot and port rows stay
			   // index-aligned.
			   int[] slots = pd.getMonitoredSlots();
			   m_thruputStr = new ArrayList();
			   m_portStr = new ArrayList();
			   m_thruput = new ArrayList();
			   m_thruputLow = new ArrayList();
			   m_thruputHigh = new ArrayList();
			   m_thruputAverage = new ArrayList();
			   m_portSpeed = new ArrayList();
		       for (int i=0; i < slots.length; i++) {
		       	   Integer slotkey = new Integer(slots[i]);
		       	   SlotExpandStatusModel slotModel = null;
		       	   // Slot models are cached by slot number, so a slot's expand state survives
		       	   // refreshes and its listener is registered only once.
		       	   if (slotModelMap.containsKey(slotkey)) {
		       	       slotModel  = (SlotExpandStatusModel)slotModelMap.get(slotkey);
		           }
		       	   else {
		       	   	   slotModel = new SlotExpandStatusModel(slots[i], 1);
		       	       slotModel.addModelChangeListener(this); 
		       	       slotModelMap.put(slotkey, slotModel);
		           }
			       m_portStr.add(new SlotNodeView(slotModel));       
			       m_thruput.add(new Double(pd.getBladePerfData(slots[i], 5)));
				   m_thruputLow.add(new Double(pd.getBladeLowPerfData(slots[i], 5)));
				   m_thruputHigh.add(new Double(pd.getBladeHighPerfData(slots[i], 5)));
				   m_thruputAverage.add(new Double(pd.getBladeAveragePerfData(slots[i], 5))); 
				   // Empty speed keeps the slot row aligned with the other lists.
				   m_portSpeed.add("");
			       m_thruputStr.add(PerfMonUtil.convertDoubleToStr(pd.getBladePerfData(slots[i], 5)));

			       // expanded slot: also list its ports
			       if ((slotModel.getSlotStatus() == 0)) {
				       m_portStr.addAll(filterDataToSlot(slots[i], pd.getPortString()));
				       m_thruput.addAll(filterDataToSlot(slots[i], pd.getThroughput()));
				       m_thruputLow.addAll(filterDataToSlot(slots[i], pd.getPortGraphDataLow(5)));
				       m_thruputHigh.addAll(filterDataToSlot(slots[i], pd.getPortGraphDataHigh(5)));
				       m_thruputAverage.addAll(filterDataToSlot(slots[i], pd.getPortGraphDataAverage(5)));				       
                       m_portSpeed.addAll(filterDataToSlot(slots[i], pd.getPortSpeed()));				       
                       
				       m_thruputStr.addAll(filterDataToSlot(slots[i], pd.getThroughputString()));
			       }
		       }
           }
	       else {
			   m_thruputStr = pd.getThroughputString();
			   m_thruput = pd.getThroughput();
			   m_thruputLow = pd.getPortGraphDataLow(5);
			   m_thruputHigh = pd.getPortGraphDataHigh(5);
			   m_thruputAverage = pd.getPortGraphDataAverage(5);   
			   m_portStr = pd.getPortString();
			   m_portSpeed = pd.getPortSpeed();		  
	       }              
	    }  

	   
	   setToolTipText(getTip());
       // Title appends the refresh rate from m_refrate.
       m_title = new StringBuffer().append(PerfConstants.REPORT_TITLE[2]).append(
				" Ref rate = ").append(m_refrate).append(" Secs").toString();
		Debug.print(new StringBuffer().append("tile is ").append(m_title).toString());
		setGraphSize();
		repaint();                      
   }
   
   public String getTip() {
	   // Any failure, including a document of another type, yields an empty tooltip.
	   try {
			PerfSnapshotDoc pd = (PerfSnapshotDoc)getDoc();
			return pd.getTop5PortsInThruput();
	   }
	   catch (Exception e) {
			return "";	   
	   }
   }
   
}
