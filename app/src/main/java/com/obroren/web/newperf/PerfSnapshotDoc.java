package com.obroren.web.newperf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Class handling snapshot data
 *
 */
public class PerfSnapshotDoc extends PerfDoc implements PerfConstants {
	
	/* 
	 * m_prevAllPortData: snapshot data of previous sampling
	 * m_currAllPortData: snapshot data of current sampling
	 * m_portStr: complete port strings
	 * m_portSimpleStr: simple port strings
	 * m_portSpeed: port speed in String
	 * m_thruputInStr: throughput in String
	 * m_thruput: throughput in gigabits
	 * m_thruputPercent: throughput percentage
	 * m_lowPortData: lowest values
	 * m_highPortData: highest values
	 * m_averagePortData: average values
	 * refCnt: has to be initialized to 0
	 * m_elementList: element list for graphing purpose
	 * m_graphBladeDataArrays: array to store blade data for graphing purpose
	 * m_lowBladeDataArrays: array to store blade lowest values for graphing purpose
	 * m_highBladeDataArrays: array to store blade highest values for graphing purpose
	 * m_averageBladeDataArrays: array to store blade average values for graphing purpose
	 * portMap: Port to index
	 * m_slots: slot numbers in which blades are populated
	 * bladeNumMap: slot number to blade index
	 */
	protected ArrayList m_prevAllPortData;
	protected ArrayList m_currAllPortData;
	protected ArrayList m_portStr;
	protected ArrayList m_portSimpleStr;
	protected ArrayList m_portSpeed;
	protected ArrayList m_thruputInStr;
	protected ArrayList m_thruput;
	protected ArrayList m_thruputPercent;
	protected ArrayList m_elementList;
	/**
	 * Seven data kinds: 0..4 match PerfPortData indexes, 5 is throughput in gigabits, 6 is
	 * throughput percent.
	 */
	protected ArrayList[] m_lowPortData = new ArrayList[7];
	protected ArrayList[] m_highPortData = new ArrayList[7];
	protected ArrayList[] m_averagePortData = new ArrayList[7];
	
	// Index related fields
	protected int refCnt = 0;
	
	// For blades
	protected double m_lowBladeDataArrays[][] = null;
	protected double m_highBladeDataArrays[][] = null;
	protected double m_averageBladeDataArrays[][] = null;
	protected double m_graphBladeDataArrays[][] = null;

	// Map between Port to Index
	protected HashMap portMap = new HashMap();

	// Blade number related fields
	protected int[] m_slots = null;
	/**
	 * Maps a slot number to the column index in the blade arrays; null for fixed-port switches.
	 */
	protected HashMap bladeNumMap;

	/**
	 * Perform initialization for blades. This function has to be called
	 * after its creation
	 * 
	 * @param bnum blade number array
	 */
	public void initBladeNum(int[] bnum) {
		// With null slots the blade arrays and bladeNumMap stay null, so every getBlade* call
		// returns 0 after printing a stack trace.
		m_slots = bnum;

		// Do nothing if it's for fixed-port switches
		if (m_slots == null) return;

		// Otherwise, conduct more
		m_lowBladeDataArrays = new double[7][m_slots.length];
		m_highBladeDataArrays = new double[7][m_slots.length];
		m_averageBladeDataArrays = new double[7][m_slots.length];
		m_graphBladeDataArrays = new double[7][m_slots.length];
		m_elementList = new ArrayList();
		bladeNumMap = new HashMap();

		// Initialize the data structure for holding low, average, high data
		for (int i=0; i<bnum.length; i++) {
			// Blade Map
			bladeNumMap.put(new Integer(bnum[i]), new Integer(i));

			// Blade Data Array
			for (int dataKind=0; dataKind<=6; dataKind++) {
				m_lowBladeDataArrays[dataKind][i] = 0;
				m_highBladeDataArrays[dataKind][i] = 0;
				m_averageBladeDataArrays[dataKind][i] = 0;
				m_graphBladeDataArrays[dataKind][i] = 0;
			}
			
			// Element List
			m_elementList.add(new Integer(bnum[i]));
		}
	}

	/**
	 * Retrieve slot numbers in which blades are populated
	 * 
	 * @return slot number
	 */
	public int[] getMonitoredSlots() {
		return m_slots;
	}

	/**
	 * Return performance data for graphing purpose
	 * 
	 * @param bnum blade number (ie: slot)
	 * @param dataKind data kind (TX, RX, CRC, SCSI%, IP%, throughput, throughput%)
	 * @return value of performance data
	 */
	public double getBladePerfData(int bnum, int dataKind) {
		try {
			// A slot not passed to initBladeNum gives a null index; the exception is caught and 0
			// returned.
			Integer blade = (Integer)bladeNumMap.get(new Integer(bnum));
			return m_graphBladeDataArrays[dataKind][blade.intValue()];
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
	
	/**
	 * Return low performance data
	 * 
	 * @param bnum blade number (ie: slot)
	 * @param dataKind data kind (TX, RX, CRC, SCSI%, IP%, throughput, throughput%)
	 * @return lowest value of performance data
	 */
	public double getBladeLowPerfData(int bnum, int dataKind) {
		try {
			Integer blade = (Integer)bladeNumMap.get(new Integer(bnum));
			return m_lowBladeDataArrays[dataKind][blade.intValue()];
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
	
	/**
	 * Return high performance data
	 * 
	 * @param bnum blade number (ie: slot)
	 * @param dataKind data kind (TX, RX, CRC, SCSI%, IP%, throughput, throughput%)
	 * @return highest value of performance data
	 */
	public double getBladeHighPerfData(int bnum, int dataKind) {
		try {
			Integer blade = (Integer)bladeNumMap.get(new Integer(bnum));
			return m_highBladeDataArrays[dataKind][blade.intValue()];
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
	
	/**
	 * Return average performance data
	 * 
	 * @param bnum blade number (ie: slot)
	 * @param dataKind data kind (TX, RX, CRC, SCSI%, IP%, throughput, throughput%)
	 * @return average value of performance data
	 */
	public double getBladeAveragePerfData(int bnum, int dataKind) {
		try {
			Integer blade = (Integer)bladeNumMap.get(new Integer(bnum));
			return m_averageBladeDataArrays[dataKind][blade.intValue()];
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
	
	/**
	 * This perform group operation on all ports and perform low, average, and high
	 * data computation
	 * 
	 * @param al array list containing all ports and their performance data
	 */
	public void setCurrData(ArrayList al) {
		if (refCnt == 0) { // first time, previous data == current data
			// The first sample is paired with itself because no earlier one exists.
			m_prevAllPortData = al;
		} else {
			m_prevAllPortData = m_currAllPortData; // rotate current data to previous 
		}
		m_currAllPortData = al;	
		
		// Initialize data structures
		constructPortArrays();

		// Construct port strings; both simple String or detailed String
		constructPortStr();

		// Construct graph data, plus low, high, and average data computation
		constructGraphData();

		// constructGraphData reads refCnt before this increment: the call that sees refCnt == 1
		// appends the first low/high/average entries, and later calls update them in place by port
		// index.
		refCnt++; // has to be incremented last
	}

	/**
	 * Initialize extra data to hold performance data
	 */
	private void constructPortArrays() {
		// Lists are created once and never cleared, so each port must keep the same index in every
		// sample.
		for (int i = 0; i <= 6; ++i) {
			if (m_lowPortData[i]== null) {
				m_lowPortData[i] = new ArrayList();
			}
			if (m_highPortData[i] == null) {
				m_highPortData[i] = new ArrayList();
			}
			if (m_averagePortData[i] == null) {
				m_averagePortData[i] = new ArrayList();
			}
		}
	}

	/**
	 * Build port strings, port speeds and the port map for the current data
	 */
	private void constructPortStr() {
		if ( m_portSimpleStr == null) {
			m_portSimpleStr=new ArrayList();
		}

		if ( m_portStr == null) {
			m_portStr=new ArrayList();
		}

		if (m_portSpeed == null) {
			m_portSpeed=new ArrayList();
		}

		if (m_currAllPortData != null) {
			m_portSimpleStr.clear();
			m_portStr.clear();
			m_portSpeed.clear();
			
			int max = m_currAllPortData.size();
			for (int i=0; i<max; i++) {
				PerfPortData tempPPD = (PerfPortData)m_currAllPortData.get(i);
				m_portSimpleStr.add(tempPPD.getSimplePortString());
				m_portStr.add(tempPPD.getPortString());
				m_portSpeed.add("" + tempPPD.getPortSpeed() + "G");
				
				// portMap is never cleared, so a port missing from this sample keeps its earlier
				// index.
				portMap.put(tempPPD.getPort(), new Integer(i));
			}			
		}
	}

	/**
	 * Reference to PortIndex
	 * 
	 * @return port map
	 */
	public HashMap getPortMap() {
		return portMap;
	}

	/**
	 * Retrieve and calculate graph data
	 */
	private void constructGraphData() {
		double temp[] = new double[5];
		final int USE_CURR = 1;

		// Create array list for holding performance data for graphing purpose
		for (int i = 0; i <= 4; ++i) {
			// Rebuilt on every call, so after a size mismatch below the graph data stays empty.
			m_graphdata[i] = new ArrayList();
		}

		// Blade level array clean up for graph later
		if (m_slots != null) {
			for (int i=0; i<m_slots.length; i++) {
				for (int j=0; j<=6; j++) {
					m_graphBladeDataArrays[j][i] = 0;
				}
			}
		}

		try {
			if (m_prevAllPortData != null && m_currAllPortData != null) {
				// When the port count changes, nothing is updated: low, high and average keep
				// their old values and the blade graph sums stay 0.
				if (m_prevAllPortData.size() != m_currAllPortData.size()) {
					return;
				}

				int len = m_prevAllPortData.size();
				int[] bladePortCnt = new int[(m_slots != null) ? m_slots.length : 0];
				for (int i=0; i<len; i++) {
					temp = computePerfData((PerfPortData)m_prevAllPortData.get(i),(PerfPortData)m_currAllPortData.get(i));
					int bladeIdx = 0;
					
					// Map slot number to index starting from 0
					if (m_slots != null) {
						int blade = ((PerfPortData)m_currAllPortData.get(i)).getPort().getSlot();
						// Every port's slot must be one of the populated slots; an unmapped slot
						// fails on unboxing and is not caught here.
						bladeIdx = (Integer) bladeNumMap.get(new Integer(blade));
					}
					
					// Process TX, RX, CRC, SCSI%, IP% here
					for (int j = 0; j <= 4; ++j) {
						m_graphdata[j].add(new Double(temp[j]));
						if (m_slots != null) {
							m_graphBladeDataArrays[j][bladeIdx] += temp[j];
						}
						if (refCnt == USE_CURR) {
							m_lowPortData[j].add(new Double(temp[j]));
							m_highPortData[j].add(new Double(temp[j]));
							m_averagePortData[j].add(new Double(temp[j]));
						} else {
							if (((Double)(m_lowPortData[j].get(i))).doubleValue() > temp[j]) {
								m_lowPortData[j].set(i, new Double(temp[j]));
							}
							if (((Double)(m_highPortData[j].get(i))).doubleValue() < temp[j]) {
								m_highPortData[j].set(i, new Double(temp[j]));
							}

							double tempDouble = ((Double)(m_averagePortData[j].get(i))).doubleValue();
							// Running mean over refCnt samples, e.g. stored 10, refCnt 2, new 40
							// gives (10*1 + 40)/2 = 25.
							tempDouble = ((tempDouble * (refCnt - USE_CURR)) + temp[j]) / refCnt;
							m_averagePortData[j].set(i, new Double(tempDouble));
						}
					}
					
					// Process throughput here
					double thruput = getThroughput(i);
					double thruputPerc = getThroughputPercent(i);
					if (m_slots != null) {
						m_graphBladeDataArrays[5][bladeIdx] += thruput;
						m_graphBladeDataArrays[6][bladeIdx] += thruputPerc;
						bladePortCnt[bladeIdx]++;
					}
					if (refCnt == USE_CURR) {
						m_lowPortData[5].add(new Double(thruput));
						m_lowPortData[6].add(new Double(thruputPerc));
						m_highPortData[5].add(new Double(thruput));
						m_highPortData[6].add(new Double(thruputPerc));
						m_averagePortData[5].add(new Double(thruput));
						m_averagePortData[6].add(new Double(thruputPerc));
					} else {
						if (((Double)(m_lowPortData[5].get(i))).doubleValue() > thruput) {
							m_lowPortData[5].set(i, new Double(thruput));
						}
						if (((Double)(m_highPortData[5].get(i))).doubleValue() < thruput) {
							m_highPortData[5].set(i, new Double(thruput));
						}
						double tempDouble = ((Double)(m_averagePortData[5].get(i))).doubleValue();
						tempDouble = ((tempDouble*(refCnt - USE_CURR)) + thruput) / refCnt;
						m_averagePortData[5].set(i, new Double(tempDouble));

						if (((Double)(m_lowPortData[6].get(i))).doubleValue() > thruputPerc) {
							m_lowPortData[6].set(i, new Double(thruputPerc));
						}
						if (((Double)(m_highPortData[6].get(i))).doubleValue() < thruputPerc) {
							m_highPortData[6].set(i, new Double(thruputPerc));
						}
						tempDouble = ((Double)(m_averagePortData[6].get(i))).doubleValue();
						tempDouble = ((tempDouble*(refCnt - USE_CURR)) + thruputPerc) / refCnt;
						m_averagePortData[6].set(i, new Double(tempDouble));
					}
					
				} // End of loop i

				// At the end of loop, let's do some wrap-up for blades
				if (m_slots == null) return;
				
				// Since the sum has been obtained, divide the throughput percentage sum
				// by the blade's port count to get the blade average
				for (int i=0; i<m_slots.length; i++) {
					// The divisor is the number of ports counted on the blade, e.g. a sum of 160
					// across 16 ports gives 10.0.
					m_graphBladeDataArrays[6][i] = (bladePortCnt[i] > 0) ? (m_graphBladeDataArrays[6][i]/bladePortCnt[i]) : 0;
				}
				
				// Final update procedure for lowest, highest, and average performance data
				for (int j=0; j<=6; j++) {
					for (int i=0; i<m_slots.length; i++) {
						if (refCnt == USE_CURR || m_lowBladeDataArrays[j][i] > m_graphBladeDataArrays[j][i]) {
							m_lowBladeDataArrays[j][i] = m_graphBladeDataArrays[j][i];
						}
						if (m_highBladeDataArrays[j][i] < m_graphBladeDataArrays[j][i]) {
							m_highBladeDataArrays[j][i] = m_graphBladeDataArrays[j][i];
						}
						m_averageBladeDataArrays[j][i] = ((m_averageBladeDataArrays[j][i]*(refCnt - USE_CURR)) + m_graphBladeDataArrays[j][i])/refCnt;
					}
				}
			} // End of if
		} catch (PerformanceException e) {
			Debug.print(e.getMessage());
			Debug.print("Invalid data.");
		} // End of try-catch
	}

	public ArrayList getPortString() {
		return m_portStr;	
	}

	public ArrayList getSimplePortString() {
		return m_portSimpleStr;
	}

	public ArrayList getPortSpeed() {
		return m_portSpeed;
	}

	public int getNumOfPorts() {
		return (m_currAllPortData != null) ? m_currAllPortData.size() : 0; 
	}

	public ArrayList getScsiPercent() {
		ArrayList scsiPerc = new ArrayList();
		
		final int rdTrafficVal = 3;
		final int wrTrafficVal = 4;
		
		for (int i=0, len=m_graphdata[rdTrafficVal].size(); i<len; ++i) {
			double scsi = ((Double)(m_graphdata[rdTrafficVal].get(i))).doubleValue();
			double ip = ((Double)(m_graphdata[wrTrafficVal].get(i))).doubleValue();
			// When both SCSI and IP are 0 this yields NaN (0.0/0.0).
			double thru = scsi/(scsi+ip);
			
			scsiPerc.add(new Double(thru));
		}
		return scsiPerc;
	}

	public ArrayList getIpPercent() {
		ArrayList ipPerc = new ArrayList();
		
		final int rdTrafficVal = 3;
		final int wrTrafficVal = 4;
		
		for (int i=0, len=m_graphdata[wrTrafficVal].size(); i<len; ++i) {
			double scsi = ((Double)(m_graphdata[rdTrafficVal].get(i))).doubleValue();
			double ip = ((Double)(m_graphdata[wrTrafficVal].get(i))).doubleValue();
			// When both SCSI and IP are 0 this yields NaN (0.0/0.0).
			double thru = ip/(scsi+ip);
			
			ipPerc.add(new Double(thru));
		}
		return ipPerc;
	}

	/**
	 * m_thruput and m_thruputInStr stay null until this runs; getThroughput() and
	 * getTop5PortsInThruput depend on it being called after setCurrData.
	 */
	public void computeThruput() {
		m_thruputInStr = new ArrayList();
		m_thruput = new ArrayList();
		
		// formula: ((tx + rx)/2) *8/1000000000; convert from bytes to gigabits
		final long numerator = 8;	 				// convert thruput from bytes to bits
		final long denominator1 = 1000000000; 		// bits to gigabits
		final long denominator2 = 2;
		
		for (int i=0, len=m_graphdata[0].size(); i<len; ++i){
			double tx = ((Double)(m_graphdata[0].get(i))).doubleValue();
			double rx = ((Double)(m_graphdata[1].get(i))).doubleValue();
			double speed = tx+rx;
			
			// First to add it into String
			String thruputStr = PerfMonUtil.convertDoubleToStr(speed);
			// The string holds raw tx+rx, before conversion to gigabits.
			m_thruputInStr.add(thruputStr);
			// Then, generate thruput raw value in gigabits
			speed = speed/denominator2*numerator/(double)denominator1;
			m_thruput.add(new Double(speed));
		}
	}

	public ArrayList getThroughputString() {
		return m_thruputInStr;
	}

	// Get throughput for a particular port referenced by portIdx, and, currently
	// the unit is gigabits
	private double getThroughput(int portIdx) {
		// formula: ((tx + rx)/2) *8/1000000000; convert from bytes to gigabits
		final long numerator = 8;	 				// convert thruput from bytes to bits
		final long denominator1 = 1000000000; 		// bits to gigabits
		final long denominator2 = 2;

		double tx = ((Double)(m_graphdata[0].get(portIdx))).doubleValue();
		double rx = ((Double)(m_graphdata[1].get(portIdx))).doubleValue();
		double speed = tx+rx;
		speed = speed/denominator2*numerator/(double)denominator1;
		
		return speed;
	}

	
	public ArrayList getThroughput() {
		return m_thruput;
	}

	// Get throughput percentage for a particular port referenced by portIdx
	private double getThroughputPercent(int portIdx) {
		// formula: ((tx + rx)/2) *8/(portSpeed*1000000000) *100; convert from bytes to gigabits
		final double numerator = 8;	 				// convert thruput from bytes to bits
		final double denominator1 = 1000000000; 		// bits to gigabits
		final long denominator2 = 2;
		final double denominator3 = 1000; //rounding factor
		final int denominator4 = 10;		
	
		
		double tx = ((Double)(m_graphdata[0].get(portIdx))).doubleValue();
		double rx = ((Double)(m_graphdata[1].get(portIdx))).doubleValue();
		double speed = tx+rx;
		speed = speed/denominator2;				// (tx+rx)/2
		speed = speed*numerator/denominator1;                 // in Gb;
	
		double portSpeed =((PerfPortData )(m_currAllPortData.get(portIdx))).getPortSpeed();
		speed = speed/portSpeed;	// divide by port speed in Gb
		// E.g. a fraction of 0.4567 of port speed gives round(456.7) = 457, so 45.7 percent; a
		// port speed of 0 gives Infinity or NaN.
		speed = Math.round(speed*denominator3)/((double)denominator4) ;              // percentage rounded to one decimal place
		
		return speed;
	}
	
	public ArrayList getThroughputPercent() {
		// Rebuilt on each call; getTop5PortsInThruputPercent reads this list, so call this first.
		m_thruputPercent = new ArrayList();

		// formula: ((tx + rx)/2) *8/(portSpeed*1000000000) *100
		
		for (int i=0, len=m_graphdata[0].size(); i<len; ++i){
			double tx = ((Double)(m_graphdata[0].get(i))).doubleValue();
			double rx = ((Double)(m_graphdata[1].get(i))).doubleValue();
			double percent = (tx+rx)/2*8/(double)1000000000/((PerfPortData )(m_currAllPortData.get(i))).getPortSpeed();
			Debug.print("percent = "+percent);
			percent = Math.round(percent*1000)/10.0 ;  // percentage rounded to one decimal place
			m_thruputPercent.add(new Double(percent));
		}
		return m_thruputPercent;
	}

	public ArrayList getPortGraphDataLow(int category) {
		return m_lowPortData[category];
	}

	public ArrayList getPortGraphDataHigh(int category) {
		return m_highPortData[category];
	}

	public ArrayList getPortGraphDataAverage(int category) {
		return m_averagePortData[category];
	}

	public String getTop5PortsInThruput() {
		final int MAX = 5;
		final String COMMA = ",";
		final int OFFSET = 1;
		
		ArrayList clone = new ArrayList(m_thruput);
		ArrayList used = new ArrayList();
		// Sorted ascending, so the loop walks from the end; it stops at the first zero and returns
		// null when no port is above 0.
		Collections.sort(clone);
		
		int size = clone.size();
		String str = "";
		// Pick top 5 out
		for (int i=0; size>0 && i<MAX; size--, i++) {
			Double val = (Double) clone.get(size-OFFSET);
			Debug.print("thruput = "+val);
			if (val.doubleValue() == 0) break;
			
			// Ports already listed are skipped, so ports with tied throughput are each reported
			// once.
			int idx = m_thruput.indexOf(val);
			while (used.contains(new Integer(idx))) {
				idx = idx + 1 + m_thruput.subList(idx + 1, m_thruput.size()).indexOf(val);
			}
			used.add(new Integer(idx));
			str += "(" + m_portStr.get(idx) + ")" + "=" + m_thruputInStr.get(idx) + COMMA;
		}
		if (str.length() > 0) {
			// Drops the trailing comma.
			str = str.substring(0, str.length()-OFFSET);
			return "Top 5 busiest ports:" + str;
		}
		return null;
	}
	
public String getTop5PortsInThruputPercent() {
		
		final int MAX = 5;
		final String COMMA = ",";
		final int OFFSET = 1;
		
		ArrayList clone = new ArrayList(m_thruputPercent);
		ArrayList used = new ArrayList();
		Collections.sort(clone);
		
		int size = clone.size();
		String str = "";
		// Pick top 5 out
		for (int i=0; size>0 && i<MAX; size--, i++) {
			Double val = (Double) clone.get(size-OFFSET);
			Debug.print("thruput = "+val);
			if (val.doubleValue() == 0) break;
			
			// Ports already listed are skipped, so ports with tied percentages are each reported
			// once.
			int idx = m_thruputPercent.indexOf(val);
			while (used.contains(new Integer(idx))) {
				idx = idx + 1 + m_thruputPercent.subList(idx + 1, m_thruputPercent.size()).indexOf(val);
			}
			used.add(new Integer(idx));
			str += "(" + m_portStr.get(idx) + ")" + "=" + m_thruputPercent.get(idx) + "%" + COMMA;
		}
		if (str.length() > 0) {
			str = str.substring(0, str.length()-OFFSET);
			return "Top 5 busiest ports:" + str;
		}
		return null;
	}
	
}// End of PerfSnapshotDoc class
