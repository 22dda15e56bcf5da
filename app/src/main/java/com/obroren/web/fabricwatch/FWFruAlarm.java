/*
 * Records one FRU alarm: its area and element index, serial number, frequency, time base, last
 * state as a bit mask, and the last event time as a string. Besides plain accessors,
 * getStateInString turns the mask into a name from FRUSTATE_NAMES.
 */
package com.obroren.web.fabricwatch;

public class FWFruAlarm implements java.io.Serializable,FabricWatchConstants
{
	private int    m_area;
	private int    m_index;
	private String m_serial;
	private int    m_freq;
	private int    m_timeBase;
	private int    m_lastState;
	private String m_lastEventTime;  //timestamp

	/**
	 * Leaves the ints at 0 and the strings null until setters fill them.
	 */
	public FWFruAlarm() {};

	public FWFruAlarm(int alarmArea,int elemId,String serialStr,int freq,int timebaseIndex,int lastState,String alarmTime)
	{
		m_area = alarmArea;
		m_index = elemId;
		m_serial = serialStr;
		m_freq = freq;
		m_lastState = lastState;
		m_timeBase = timebaseIndex;
		m_lastEventTime = alarmTime;
	}

	public String getAlarmTime()
	{
		return m_lastEventTime;
	}

	public int getArea()
	{
		return m_area;
	}

	public int getFrequency()
	{
		return m_freq;
	}

	public int getIndex()
	{
		return m_index;
	}

	public String getSerial()
	{
		return m_serial;
	}

	public int getState()
	{
		return m_lastState;
	}

	/**
	 * Scans bits 0 to 6 from the lowest and returns the name of the first set bit, so a state of
	 * 0x0C gives Ready; if none of those bits is set, it returns an empty string.
	 */
	public String getStateInString()
	{
		String stateString = "";
		for(int i=0; i<FabricWatchConstants.FRUSTATE_NAMES.length; i++)
			if((((m_lastState >>> i) & 0x01) == 0x01))
				return FabricWatchConstants.FRUSTATE_NAMES[i];

		return stateString;
	}

	public int getTimeBase()
	{
		return m_timeBase;
	}

	public void setAlarmTime(String alarmTime)
	{
		m_lastEventTime = alarmTime;
	}

	public void setArea(int alarmArea)
	{
		m_area = alarmArea;
	}

	public void setFrequency(int freq)
	{
		m_freq = freq;
	}

	public void setIndex(int elemId)
	{
		m_index = elemId;
	}

	public void setSerial(String serial)
	{
		m_serial = serial;
	}

	public void setState(int lastState)
	{
		m_lastState = lastState;
	}

	public void setTimeBase(int timeBase)
	{
		m_timeBase = timeBase;
	}

}
