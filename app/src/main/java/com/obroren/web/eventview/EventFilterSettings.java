package com.obroren.web.eventview;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * This class store the filter settings for user to filter the displayed content. 
 */
public class EventFilterSettings{

	/*
	 * constructor
	 * initiate a new last modified time 
	 */
	public EventFilterSettings(){
		// Every instance starts with a stamp, so hasFilterChanged always has something to compare.
		setLastModifiedTime(Calendar.getInstance());
	}

	/*
	 * Set the display name of this filter
	 */
	public void setName(String innerName){
		m_name = innerName;
	}
	
	/*
	 * get the earlier date filter
	 * @return A calendar object holding the earlier date/time
	 */
	public Calendar getCalFrom(){
		return m_calFrom;
	}

	/*
	 * get the later date filter
	 * @return A calendar object holding the later date/time
	 */
	public Calendar getCalTo(){
		return m_calTo;
	}

	/*
	 * check whether the earlier date filter is turned on
	 * @return true->filter is on; false->filter is off
	 */
	public boolean isFromDateSelected(){
		return m_fromDateSelected;
	}
	
	/*
	 * get the level filter
	 * @return an int[] holding all levels to filter
	 */
	public int[] getLevel(){
		return m_levels;
	}

	/*
	 * check whether the level filter is turned on
	 * @return true->filter is on; false->filter is off
	 */
	public boolean isLevelSelected(){
		return m_levelSelected;
	}
	
	/*
	 * check whether the later date filter is turned on
	 * @return true->filter is on; false->filter is off
	 */
	public boolean isToDateSelected(){
		return m_toDateSelected;
	}

	/*
	 * set the earlier date filter
	 * @param calendar the earlier date filter
	 */
	public void setCalFrom(Calendar calendar){
		m_calFrom = calendar;
	}

	/*
	 * set the later date filter
	 * @param calendar the later date filter
	 */
	public void setCalTo(Calendar calendar){
		m_calTo = calendar;
	}
	
	/*
	 * set the earlier date filter on/off
	 * @param isSelected the indicator to turn on/off 
	 */
	public void setFromDateSelected(boolean isSelected){
		m_fromDateSelected = isSelected;
	}
	
	/*
	 * set the level filter
	 * @param levels the array of all the levels to be filtered
	 */
	public void setLevel(int[] levels){
		// The array is stored as given, not copied; only copyTo makes independent copies.
		m_levels = levels;
	}
	
	/*
	 * set the level filter on/off
	 * @param isSelected the indicator to turn on/off
	 */
	public void setLevelSelected(boolean isSelected){
		m_levelSelected = isSelected;
	}
	
	/*
	 * get the service filter
	 */
	public String getService() {
		return m_service;
	}

	/*
	 * set the service filter
	 * @param service The service to be filtered
	 */
	public void setService(String service) {
		m_service = service;
	}
	
	/*
	 * turn on/off the service filter
	 * @param value The indicator of the service filter
	 */
	public void setServiceSelected(boolean value) {
		m_serviceSelected = value;
	}

	/*
	 * check whether the service filter is turned on
	 * @return true->filter is on; false->filter is off
	 */
	public boolean isServiceSelected() {
		return m_serviceSelected;
	}
	
	/*
	 * get the MSGID filter
	 * @return a String[] containing all MSGID need to be filtered
	 */
	public String[] getMsgID() {
		return m_msgID;
	}

	/*
	 * set the MSGID filter
	 * @param msgID The MSGID to be filtered
	 */
	public void setMsgID(String[] msgID) {
		m_msgID = msgID;
	}

	/*
	 * turn on/off the MSGID filter
	 * @param value The indicator of the MSGID filter
	 */
	public void setMsgIDSelected(boolean value) {
		m_msgIDSelected = value;
	}

	/*
	 * check whether the MSGID filter is turned on
	 * @return true->filter is on; false->filter is off
	 */
	public boolean isMsgIDSelected() {
		return m_msgIDSelected;
	}
	
	/*
	 * turn on/off the later date filter
	 * @param isSelected The indicator of the later date filter
	 */
	public void setToDateSelected(boolean isSelected){
		m_toDateSelected = isSelected;
	}
	
	
	/*
	 * turn off all the filters
	 */
	public void turnOffSelectors(){
		setLevelSelected(false);
		setFromDateSelected(false);
		setToDateSelected(false);
		setServiceSelected(false);
		setMsgIDSelected(false);
		// Turning filters off counts as a change and renews the stamp. Dates, levels, service and
		// message IDs are kept for when a filter is turned back on.
		setLastModifiedTime(Calendar.getInstance());
	}

	/*
	 * get the indicator of what to restore to
	 * @return 0->restore to the filters; 
	 * 	       1->show all events
	 */
	public int getRestoreTo() {
		return m_restoreTo;
	}
	
	/*
	 * set the indicator of what to restore to
	 * @param value The indicator to be set. 
	 */
	public void setRestoreTo(int value) {
		// Not range-checked. The default is 0, RESTORE_TO_FILTER, and toString treats every value
		// but RESTORE_TO_SHOWALL that way.
		m_restoreTo = value;
	}
	
	/*
	 * get the last date/time when filters are changed
	 * @return a calendar object which is the last date/time.
	 */
	public Calendar getLastModifiedTime() {
		return m_lastModifiedTime;
	}
	
	/*
	 * set the last date/time when filters are changed
	 * @param value The date/time  to be set.
	 */
	public void setLastModifiedTime(Calendar value) {
		m_lastModifiedTime = value;
	}
	
	/*
	 * check whether filters are changed
	 * @param time The date/time to compare
	 */
	public boolean hasFilterChanged(Calendar time) {
		// Compares milliseconds. Only the constructor, turnOffSelectors and setLastModifiedTime
		// replace the stamp; the other setters leave it unchanged. A null argument throws.
		return getLastModifiedTime().getTime().getTime() != time.getTime().getTime();
	}
	
	/*
	 * copy the current settings into an exsisting filter
	 */
	public void copyTo(EventFilterSettings filter) {
		
		// Null is refused here rather than failing partway through the copy.
		if (filter == null) {
			throw new IllegalArgumentException("Input filter is null");
		}
		
		// Calendars and arrays are copied so the two filters can change independently; Strings are
		// immutable and shared.
		filter.setCalFrom((Calendar)(this.getCalFrom() == null ? null : this.getCalFrom().clone()));
		filter.setCalTo((Calendar)(this.getCalTo() == null ? null : this.getCalTo().clone()));
		filter.setLastModifiedTime( (Calendar)(this.getLastModifiedTime() == null ? null :
			this.getLastModifiedTime().clone()) );
		
		filter.setRestoreTo(this.getRestoreTo());
		
		if ( this.getLevel() != null ) {
			int[] arrayLevel = new int[this.getLevel().length]; 
			System.arraycopy( this.getLevel(), 0, arrayLevel, 0, arrayLevel.length );
			
			filter.setLevel( arrayLevel );
		} else {
			filter.setLevel( (int[])null );
		}
		
		filter.setService(this.getService());
	
		if (this.getMsgID() != null) {
		
			String[] msgID = new String[this.getMsgID().length];
			System.arraycopy( this.getMsgID(), 0, msgID, 0, msgID.length );
			filter.setMsgID(msgID);
		}
		else {
			filter.setMsgID((String[])null);
		}

		filter.setFromDateSelected(this.isFromDateSelected());
		filter.setToDateSelected(this.isToDateSelected());
		filter.setLevelSelected(this.isLevelSelected());
		filter.setServiceSelected(this.isServiceSelected());
		filter.setMsgIDSelected(this.isMsgIDSelected());
	}
	
	/*
	 * duplicate  the current settings into an new filter
	 */
	public Object clone(){

		// copyTo overwrites this instance's fresh stamp, so the clone reports the original's
		// modification time.
		EventFilterSettings tempFilterSettings = new EventFilterSettings();
	 
		this.copyTo(tempFilterSettings);		
		return tempFilterSettings;
	}
	
	/*
	 * get the filter string in a human-readable form
	 */
	public String toString(){
		
		if (m_restoreTo == RESTORE_TO_SHOWALL) {
			return "Show all events"; 
		}
		else {
			StringBuffer result = new StringBuffer();
			
			// A selected date filter needs its Calendar set, or this throws.
			result.append((m_fromDateSelected? " After [" + this.timeFormat.format(m_calFrom.getTime()) +"]":"") +
					(m_toDateSelected?" Before [" + this.timeFormat.format(m_calTo.getTime()) + "]":""));
			if(m_levelSelected){
				result.append(" Severity_Level [");				
				// Each level but the last gets a trailing comma, e.g. {0, 2} gives "[" +
				// LEVEL_NAMES[0] + "," + LEVEL_NAMES[2] + "]". A selected level filter needs a
				// non-empty array of valid indexes.
				for(int i = 0; i < m_levels.length - 1; ++i){
					result.append(EventsTable.LEVEL_NAMES[m_levels[i]] + ",");
				}
				result.append(EventsTable.LEVEL_NAMES[m_levels[m_levels.length-1]] + "]");
			}
			if(m_serviceSelected){
				result.append(" Service [" + m_service + "]");
			}
			if (m_msgIDSelected){
				result.append(" Message_ID [");
				// Same pattern with ", " as separator: {"A", "B"} gives " Message_ID [A, B]". An
				// empty array throws.
				for(int i = 0; i < m_msgID.length - 1; ++i){
					result.append(m_msgID[i] + ", ");
				}
				result.append(m_msgID[m_msgID.length-1] + "]");
			}
			return result.toString();
		 }
	}
	
	/*
	 * a calendar object holding the start date/time
	 */
	private Calendar m_calFrom;	
	
	/*
	 * a calendar object holding the end date/time
	 */
	private Calendar m_calTo;
	
	/*
	 * The last modified date/time when filters are changed
	 */
	private Calendar m_lastModifiedTime;
	
	/*
	 * an int[] holding the levels to be filtered
	 */
	private int[] m_levels = null;
	
	/*
	 * a String containing the service to be filtered
	 */
	private String m_service;
	
	/*
	 * a String[] containing all MSGID to be filtered
	 */
	private String[] m_msgID;
	
	/*
	 * an int indicating whether to restore to fliters or show all events
	 */
	private int m_restoreTo;
	
	/*
	 * an indicator whether  the earlier date filter is turned on
	 */
	private boolean  m_fromDateSelected;
	
	/*
	 * an indicator whether  the later date filter is turned on
	 */
	private boolean m_toDateSelected;
	
	/*
	 * an indicator whether  the level filter is turned on
	 */
	private boolean m_levelSelected;
	
	/*
	 * an indicator whether  the service filter is turned on
	 */
	private boolean m_serviceSelected;
	
	/*
	 * an indicator whether  the MSGID filter is turned on
	 */
	private boolean m_msgIDSelected;
	
	/*
	 * a String holding the display name for the filter
	 */
	private String m_name;
	
	/*
	 * A SimpleDateFormat to display the filters date/time
	 */
	private final SimpleDateFormat timeFormat =  new SimpleDateFormat(DateCellRenderer.DISPLAY_FORMAT);
	
	/*
	 * constant indicator to show we should restore to filters
	 */
	public static final int RESTORE_TO_FILTER = 0;

	/*
	 * constant indicator to show we should  turn off all filters
	 */
	public static final int RESTORE_TO_SHOWALL = 1;
}
