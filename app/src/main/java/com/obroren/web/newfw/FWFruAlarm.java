package com.obroren.web.newfw;

import java.io.Serializable;

/**
 * <strong>FWFruAlarm</strong> holds status, serial number and event time stamp of FRU.</br>
 * This class holds element id, state, element serial number and the element's last event time stamp.
 * @see FabricWatchConstants
 */
public class FWFruAlarm implements Serializable, FabricWatchConstants, Comparable {
	
	private int elemId;
	private int state;
	private String serialNum;
	private String lastEveTime;

	public FWFruAlarm(int elemId, int state, String serialNum, String eventTime) {
		this.elemId = elemId;
		this.state = state;
		this.serialNum = serialNum;
		this.lastEveTime = eventTime;
	}
	
	public int getElementId() {
		return elemId;
	}
	
	public int getState() {
		return state;
	}
	
	/**
	 * state is a bit mask and the lowest set bit picks the name, e.g. state 0x06 has bits 1 and 2
	 * set and gives FRUSTATE_NAMES[1].
	 */
	public String getStateString() {
		int stateVal;
		String msg;
		for (int i=0; i<FRUSTATE_NAMES.length; i++) {
			stateVal = (state >>> i);
			if((stateVal & 0x01) == 1) {
				msg = FRUSTATE_NAMES[i];
				return msg;
			}
		}
		// Reached when no bit below FRUSTATE_NAMES.length is set, including state 0.
		return "Unknown";
	}
	
	public String getSerialNumber() {
		return serialNum;
	}
	
	public String getLastEventTime() {
		return lastEveTime;
	}
	
	public String toString() {
		return new StringBuffer().
			append("FWFruAlarm[elemId=").append(elemId).
			append("; state=").append(state).
			append("; serial=").append(serialNum).
			append("; evetTime=").append(lastEveTime).append("]\n").toString();
	}
	
	/**
	 * Orders by element id only; null or any other type returns -1.
	 */
	public int compareTo(Object obj) {
		if(obj == null || !(obj instanceof FWFruAlarm))
			return -1;
		return (new Integer(elemId)).compareTo(new Integer(((FWFruAlarm)obj).getElementId()));
	}

}
