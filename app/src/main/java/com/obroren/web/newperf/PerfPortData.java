package com.obroren.web.newperf;

import java.io.Serializable;

/**
 * The data class described performance data for a port
 *
 */
public class PerfPortData implements Serializable, PerfConstants {
	/*
	 * m_port: Port Object, containing DisplayPort, Port, Slot, and switch domain ID
	 * m_perf: performance data, for TX, RX, CRC, SCSI traffic, and IP traffic
	 * m_time: sample time
	 * m_speed: configured port speed
	 */
	private Port m_port;
	/**
	 * Slots are fixed by the constructor: 0 TX, 1 RX, 2 CRC, 3 SCSI traffic, 4 IP traffic;
	 * PerfSnapshotDoc reads them through the same indexes.
	 */
	private long[] m_perf = new long[5];
	private int m_speed;
	private long m_time;

	/**
	 * Create a data object for a port
	 * 
	 * @param port Port
	 * @param tx TX counter
	 * @param rx RX counter
	 * @param crc CRC counter
	 * @param scsi SCSI traffic
	 * @param ip IP traffic
	 * @param time sampling time
	 * @param speed configured speed (1, 2, 4, etc)
	 */
	public PerfPortData(Port port, long tx, long rx, long crc, long scsi,
			long ip, long time, int speed) {
		m_port = port;
		m_perf[0] = tx;
		m_perf[1] = rx;
		m_perf[2] = crc;
		m_perf[3] = scsi;
		m_perf[4] = ip;
		
		m_time = time;
		m_speed = speed;
	}

	/**
	 * Convenient class for retrieving displayport
	 * 
	 * @return port
	 */
	public int getPortArea(){
		// Returns the port's user port, not an area number; a null port given to the constructor
		// fails here with NullPointerException.
		return m_port.getUserPort();
	}

	/**
	 * Retrieve corresponding port object
	 * 
	 * @return port
	 */
	public Port getPort(){
		return m_port;
	}

	/**
	 * Retrieve one particular perf data based upon specified type (TX, RX, CRC)
	 * 
	 * @param idx index of perf data (TX, RX, CRC, etc)
	 * @return one particular data
	 */
	public long getPerfData(int idx){
		// idx must be 0..4; anything else throws ArrayIndexOutOfBoundsException.
		return m_perf[idx];
	}

	/**
	 * Set perf data to a particular type (TX, RX, CRC)
	 * 
	 * @param idx index of perf data (TX, RX, CRC, etc)
	 * @param val value
	 */
	public void setPerfData(int idx, long val){
		m_perf[idx] = val;
	}

	/**
	 * Retrieve configured port speed, in 1, 2, 4
	 * 
	 * @return configured port speed
	 */
	public int getPortSpeed(){
		return m_speed;
	}

	/**
	 * Retrieve sampling time
	 * 
	 * @return sampling time
	 */
	public long getSampleTime(){
		return m_time;
	}

	/**
	 * Compose a simple String for the port, for example, "0", "12", "2/11"
	 * 
	 * @return a simple String
	 */
	public String getSimplePortString(){
		String str = null;
		// Only a slot above 0 is shown; slot 0 or the -1 used for an unparsed slot gives the bare
		// port, e.g. "11", while slot 2 port 11 gives "2/11".
		if (m_port.getSlot() > 0) {
			str = "" + m_port.getSlot() + "/" + m_port.getPort();
		} else {
			str = "" + m_port.getPort();
		}
		return str;
	}

	/**
	 * Compose a detailed String for the port, for example, "P0", "S2/P11"
	 * 
	 * @return a detailed String
	 */
	public String getPortString(){
		String str = null;
		if (m_port.getSlot() > 0) {
			str = "S" + m_port.getSlot() + "/" + "P" + m_port.getPort();
		} else {
			str = "P" + m_port.getPort();
		}
		return str;
	}
	
} // End of PerfPortData class
