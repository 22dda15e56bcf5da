/*
 * Holds one area's threshold settings: low and high bounds, buffer size, time base, unit, a
 * valid-actions value, boundary and alarm levels, and an alarm-event array indexed by event type.
 * Accessors read and write single fields. getAttributes flattens the values into a list that lines
 * up with the static label table, and equals compares every field including the array contents.
 * The alarm-event array is kept by reference, so the caller's array, getAlarmEvents and
 * setAlarmEventConfig all share the same storage.
 */
package com.obroren.web.fabricwatch;

public class FWArea implements java.io.Serializable,FabricWatchConstants
{
	private int 				 m_low, m_high;
	private int 				 m_bufferSize;
	private int 				 m_timeBase;
	private String 				 m_unit;
	private int[]   			 m_alarmEvents;

	/**
	 * Set only through the constructor; no setter changes it after creation.
	 */
	private int					 m_validActions;

	private int					 m_boundaryLevel;
	private int					 m_alarmLevel;

	/**
	 * The alarmevents array is stored as given, not copied, so later writes by the caller show up
	 * in this object.
	 */
	public FWArea(int low,int high,int bufferSize,int timeBase,String unit,int validations,int[] alarmevents,int bl,int al){
		m_low 			= low;
		m_high 			= high;
		m_bufferSize 	= bufferSize;
		m_timeBase 		= timeBase;
		m_unit   		= unit;
		m_validActions 	= validations;
		m_alarmEvents 	= alarmevents;
		m_boundaryLevel = bl;
		m_alarmLevel    = al;
	}
	
	public boolean equals(Object obj){
		if(obj == null || !(obj instanceof FWArea))
			return false;
		
		FWArea a = (FWArea)obj;

		// Arrays match only when both are null or both hold the same values in the same order; a
		// null array and an empty array differ.
		if(m_alarmEvents != null){
			if(a.getAlarmEvents() == null)
				return false;
			else if(m_alarmEvents.length != a.getAlarmEvents().length)
				return false;
			else {
				for(int i=0; i<m_alarmEvents.length; i++)
					if(m_alarmEvents[i] != a.getAlarmEvents()[i])
						return false;
			}
		}else if(a.getAlarmEvents() != null)
			return false;

		if(m_unit == null){
			if(a.getUnit() != null)
				return false;
		}else if(!m_unit.equals(a.getUnit()))
			return false;
		
		if(m_low != a.getLowBound() || m_high != a.getHighBound() ||
			m_bufferSize != a.getBufferSize() || m_timeBase != a.getTimeBase() ||
			m_validActions != a.getValidActions() || m_boundaryLevel != a.getBoundaryLevel() ||
			m_alarmLevel != a.getAlarmLevel())
			return false;

		return true;
	}

	/**
	 * Returns -1 when there is no array or when type falls outside it; with a six-slot array, type
	 * 6 gives -1.
	 */
	public int getAlarmEventConfig(int type)
	{
		if(m_alarmEvents == null || type < 0 || type >= m_alarmEvents.length)
			return -1;
		else
			return m_alarmEvents[type];
	}
	
	public int[] getAlarmEvents(){
		return m_alarmEvents;
	}

	public int getAlarmLevel()
	{
		return m_alarmLevel;
	}

	/**
	 * Seven fixed labels followed by five event labels, 12 in all, in the same order in which
	 * getAttributes adds values.
	 */
	private static final String[] attrLabels = {
	"Unit","Time Base","High","Low","BufferSize","Boundary Level","Alarm Level",
	"Changed","Exceeded","Below","Above","Inbetween"
	};
	
	public static int getAttributeCount(){
		return attrLabels.length;
	}
	
	public static String getAttributeLabel(int index){
		return attrLabels[index];
	}

	public java.util.ArrayList getAttributes(){
		java.util.ArrayList v = new java.util.ArrayList();
		v.add(m_unit);
		v.add(new Integer(m_timeBase));
		v.add(new Integer(m_high));
		v.add(new Integer(m_low));
		v.add(new Integer(m_bufferSize));
		v.add(new Integer(m_boundaryLevel));
		v.add(new Integer(m_alarmLevel));
		// Starts at 1, so slot 0 (EVENT_START) is left out; with a six-slot array this adds five
		// values and brings the list to 12 entries, matching attrLabels. Expects m_alarmEvents to
		// be non-null.
		for(int i=1; i<m_alarmEvents.length; i++)
			v.add(new Integer(m_alarmEvents[i]));

		return v;
	}

	public int getBoundaryLevel()
	{
		return m_boundaryLevel;
	}
	
	public int getBufferSize(){
		return m_bufferSize;
	}

	public int getHighBound(){
		return m_high;
	}

	public int getLowBound(){
		return m_low;
	}

	public int getTimeBase(){
		return m_timeBase;
	}

	public String getUnit(){
		return m_unit;
	}

	public int getValidActions(){
		return m_validActions;
	}
	
	/**
	 * Writes only when the array exists and type lies inside it; any other type is ignored without
	 * notice.
	 */
	public void setAlarmEventConfig(int type,int config)
	{
		if(m_alarmEvents != null && type >= 0 && type < m_alarmEvents.length)
			m_alarmEvents[type] = config;
	}
	
	public void setAlarmLevel(int level)
	{
		m_alarmLevel = level;
	}
	
	public void setBoundaryLevel(int level)
	{
		m_boundaryLevel = level;
	}
	
	public void setBufferSize(int bufferSize){
		m_bufferSize = bufferSize;
	}

	public void setHighBound(int high){
		m_high = high;
	}

	public void setLowBound(int low){
		m_low = low;
	}

	public void setTimeBase(int timeBase){
		m_timeBase = timeBase;
	}

	public void setUnit(String unit){
		m_unit = unit;
	}

	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("FWArea[low=").append(m_low);
		sb.append(", high=").append(m_high);
		sb.append(", buffersz=").append(m_bufferSize);
		sb.append(", timebase=").append(m_timeBase);
		sb.append(",boudaryLevel=").append(m_boundaryLevel);
		sb.append(",alarmLevel=").append(m_alarmLevel);
		sb.append(",validActions=").append(m_validActions);
		if(m_alarmEvents != null){
			sb.append("alarmEvents(");
			for(int i=0; i<m_alarmEvents.length; i++)
				sb.append(m_alarmEvents[i]).append(", ");

			sb.append(")]\n");
		}else
			sb.append(",alarmEvents=null\n");

		return sb.toString();
	}
}
