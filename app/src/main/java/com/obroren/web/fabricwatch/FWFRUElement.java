/*
 * Holds the settings of one field-replaceable element: its index, states, event logs, frequency,
 * time base, status, FRU id and serial number. The element index, FRU id and serial number come
 * only from the constructor, while the other five ints have setters. equals compares all eight
 * fields, treating two null serial numbers as equal. toArrayList exports the five settable values
 * in a fixed order.
 */
package com.obroren.web.fabricwatch;

public class FWFRUElement implements java.io.Serializable
{
	/**
	 * Starts at INVALID_INDEX and every other int starts at -1, though the only constructor
	 * overwrites all of them.
	 */
	private int    elemId = FabricWatchConstants.INVALID_INDEX;
	private int    states  = -1;
	private int    eventLogs = -1;
	private int    frequency = -1;
	private int    timeBase = -1;
	private int    status = -1;
	private int    fruId = -1;
	private String serialNumber = null;
	
	/**
	 * Parameters are stored in order, so edgeState lands in states, faciLog in eventLogs, trapLog
	 * in frequency and subAreaTag in fruId.
	 */
	public FWFRUElement(int elemId,int edgeState,int faciLog,int trapLog,int timeBase,int status,int subAreaTag,String serialNumber)
	{
		this.elemId       = elemId;
		this.states       = edgeState;
		this.eventLogs    = faciLog;
		this.frequency    = trapLog;
		this.timeBase     = timeBase;
		this.status       = status;
		this.fruId        = subAreaTag;
		this.serialNumber = serialNumber;
	}

	public boolean equals(Object o)
	{
		if(o == null) {
			return false;
		} else if(!(o instanceof FWFRUElement)) {
			return false;
		} else {
			FWFRUElement fruE = (FWFRUElement)o;

			// Serial numbers are compared by value, with null matching only null; the int fields
			// are checked afterwards.
			if(serialNumber == null) {
				if(fruE.getSerialNumber() != null)
					return false;
			} else if(!serialNumber.equals(fruE.getSerialNumber()))
				return false;

			return (
				elemId == fruE.getElemId() && states == fruE.getStates() && eventLogs == fruE.getEventLogs() &&
				frequency == fruE.getFrequency() && timeBase == fruE.getTimeBase() && status == fruE.getStatus() &&
				fruId == fruE.getFRUId());
		}
	}
	
	public int getElemId()
	{
		return elemId;
	}

	public int getEventLogs()
	{
		return eventLogs;
	}

	public int getFRUId()
	{
		return fruId;
	}

	public int getFrequency()
	{
		return frequency;
	}
	
	public String getSerialNumber()
	{
		return serialNumber;
	}
	
	public int getStates()
	{
		return states;
	}

	public int getStatus(){
		return status;
	}

	public int getTimeBase()
	{
		return timeBase;
	}
	
	public void setEventLogs(int eventLogs)
	{
		this.eventLogs = eventLogs;
	}
	
	public void setFrequency(int frequency)
	{
		this.frequency = frequency;
	}
	
	public void setStates(int edgeState)
	{
		this.states = edgeState;
	}

	public void setStatus(int status){
		this.status = status;
	}

	public void setTimeBase(int timeBase)
	{
		this.timeBase = timeBase;
	}

	/**
	 * Positions 0 to 4 hold states, eventLogs, frequency, timeBase and status; elemId, fruId and
	 * serialNumber are left out.
	 */
	public java.util.ArrayList toArrayList()
	{
		java.util.ArrayList v = new java.util.ArrayList();
		v.add(0, new Integer(states));
		v.add(1, new Integer(eventLogs));
		v.add(2, new Integer(frequency));
		v.add(3, new Integer(timeBase));
		v.add(4, new Integer(status));
		return v;
	}
	
	public String toString()
	{
		StringBuffer sb = new StringBuffer();

		sb.append("FWFRUElement[elemIndex=").append(elemId);
		sb.append("; states=").append(states);
		sb.append("; eventLogs=").append(eventLogs);
		sb.append("; frequency=").append(frequency);
		sb.append("; timebase=").append(timeBase);
		sb.append("; status=").append(status).append("; fruId=").append(fruId);
		sb.append("; serialNum=").append(serialNumber);
		sb.append("]\n");
		return sb.toString();

	}
}
