package com.obroren.web.eventview;

import com.obroren.util.ArrayListComparator;
import com.obroren.util.SortableTableModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * Table model for event rows. Each row is an ArrayList of seven cells: the six visible columns in
 * m_columns order, then the hidden WWN cell at index 6. Views only see getColumnCount(), so WWN is
 * never displayed.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class EventModel extends AbstractTableModel implements EventModelAdmin, SortableTableModel
{

	// Starts sorted ascending on Time (index 2). m_inFormat reads incoming time strings in
	// convertData.
	public EventModel()
	{
		m_rows = new ArrayList();
		m_columns = new ArrayList();
		m_hiddenColumns = new ArrayList();
		m_columns.add("Switch");
		m_columns.add("Number");
		m_columns.add("Time");
		m_columns.add("Count");
		m_columns.add("Level");
		m_columns.add("Message");
		m_hiddenColumns.add("WWN");
		m_sortColumn = getColumnIndex("Time");
		m_sortType = false;
		m_inFormat = new SimpleDateFormat("MMddyyyy HHmmss");
	}

	// Hidden columns are numbered after the visible ones, so WWN maps to 6. Any other unknown name
	// gives -1; getDeleteRows uses that directly, so an unknown match column throws once any row
	// exists.
	public int getColumnIndex(Object colName)
	{
		int colIndex = -1;
		if(m_columns.contains(colName))
			colIndex = m_columns.indexOf(colName);
		else
		if(m_hiddenColumns.contains(colName))
			colIndex = m_columns.size() + m_hiddenColumns.indexOf(colName);
		return colIndex;
	}

    /**
     * Notify all PropertyChange listeners that a property has changed.
     * 
     * @param propertyName the property identifier.
     * @param oldValue the old value.
     * @param newValue the new value.
     */
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
	System.out.println("firing prop change");
        propertyChangeListeners.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * Remove a property change listener from the table model.
     * This method made thread safe by synchronizing on the listener list.
     * 
     * @param Listener the listener to remove.
     */
    public void removePropertyChangeListener(PropertyChangeListener Listener) {
        synchronized(propertyChangeListeners) {
            propertyChangeListeners.removePropertyChangeListener(Listener);
        }
    }
    
    /**
     * Add a property change listener to the model. Any changes in certain properties
     * will cause a property change event object to be delivered to all registered
     * clients. This method is made thread safe by synchronizing on the listener list.
     * 
     * @param Listener the listener to add
     */
    public void addPropertyChangeListener(PropertyChangeListener Listener) {
        synchronized(propertyChangeListeners) {
            propertyChangeListeners.addPropertyChangeListener(Listener);
        }
    }

	public int getColumnCount()
	{
		return m_columns.size();
	}

	public int getRowCount()
	{
		return m_rows.size();
	}

	// Date cells are formatted only on read. The stored row keeps the Date, so sorting and
	// matching compare real times.
	public Object getValueAt(int rowIndex, int colIndex)
	{
		Object obj = ((ArrayList)m_rows.get(rowIndex)).get(colIndex);
		if(obj instanceof Date)
		{
			SimpleDateFormat sdf = new SimpleDateFormat(TIME_DISPLAY_FORMAT);
			return sdf.format((Date)obj);
		} 
		else
			return obj;
		
	}

	public String getColumnName(int colIndex)
	{
		return (String)m_columns.get(colIndex);
	}

	// The row is stored unconverted and must have seven cells, else IllegalArgumentException
	// before anything changes. The list is re-sorted before the insert event is posted.
	public void addRow(ArrayList row) throws IllegalArgumentException
	{
		privateAddRow(row);
		privateSortOnColumn(m_sortColumn, m_sortType);
		int index = m_rows.indexOf(row);
		if(index >= 0){
			tableRowsInserted(index, index);		
		}
	}

	public void clear()
	{
		if(m_rows.size() > 0)
		{
			// Take the last index before clearing, because the delete event needs the old range
			// and fires later on the event thread.
			int last = m_rows.size() - 1;
			m_rows.clear();
			tableRowsDeleted(0, last);
		}
	}

	// Removes every row whose matchColumn cell equals value. Listeners get a full data-changed
	// event even when nothing was removed.
	public boolean remove(Object matchColumn, Object value)
	{
		boolean changed = false;
		changed = privateRemove(getDeleteRows(matchColumn, value));
		privateSortOnColumn(m_sortColumn, m_sortType);
		tableDataChanged();
		return changed;
	}

	// Applies only the difference between the rows now matching matchColumn/value and the new
	// rows. Rows equal on WWN, number, message, time and switch name stay in place. New rows are
	// converted in place, so the caller's lists hold Integer and Date cells afterwards.
	public synchronized boolean replace(Object matchColumn, Object value, ArrayList rows) throws IllegalArgumentException
	{	
		try
		{
			// With no new rows there is nothing to pair, so every matching row is removed.
			if(rows.size() < 1 && m_rows.size() > 0){
				boolean changed = privateRemove(getDeleteRows(matchColumn, value));
				tableDataChanged();
				return changed;
			}else{
				ArrayList deletes = getDeleteRows(matchColumn, value);			
				// Must run before privateRemove: it drops paired rows from deletes, leaving only
				// rows with no counterpart.
				ArrayList additions = getAdditionsAndDeletions(deletes, rows);
				
				boolean deletions = false;
				boolean additionsMade = false;
				
				if(deletes.size() > 0){
					deletions = privateRemove(deletes);								
				}
				if(additions.size() > 0){
					// A new row with the wrong cell count throws here after deletions are applied,
					// and no sort or event follows.
					additionsMade = privateAdd(additions);					
				}
				
				if(deletions || additionsMade){
					privateSortOnColumn(m_sortColumn, m_sortType);
					tableDataChanged();
				}
				
				return (deletions || additionsMade);
			}
		}
		catch(ClassCastException e)
		{
			// Raised when an element of rows fails its ArrayList cast during pairing.
			throw new IllegalArgumentException("All objects in newRows must be ArrayLists.");
		}
	}

	/**
	 * Shows only the events that the filter passes: their level is one of its levels and their
	 * time lies within its dates, where those are selected. Rows already shown that it does not
	 * pass are removed; the next poll brings back the rows of a wider filter. A filter set back to
	 * show all events (Show All) passes every event.
	 */
	public synchronized void setEventFilter(EventFilterSettings filter)
	{
		m_filter = filter;
		ArrayList out = new ArrayList();
		for (Iterator rowIter = m_rows.iterator(); rowIter.hasNext();)
		{
			ArrayList row = (ArrayList) rowIter.next();
			if (!passesFilter(row))
				out.add(row);
		}
		if (privateRemove(out))
			tableDataChanged();
	}

	private boolean passesFilter(ArrayList row)
	{
		if (m_filter == null || m_filter.getRestoreTo() == EventFilterSettings.RESTORE_TO_SHOWALL)
			return true;
		if (m_filter.isLevelSelected())
		{
			int[] levels = m_filter.getLevel();
			Object level = row.get(getColumnIndex(EVENT_LEVEL));
			boolean found = false;
			for (int i = 0; levels != null && i < levels.length; i++)
			{
				if (String.valueOf(levels[i]).equals(String.valueOf(level)))
					found = true;
			}
			if (!found)
				return false;
		}
		Object time = row.get(getColumnIndex(EVENT_TIMESTAMP));
		if (time instanceof Date)
		{
			if (m_filter.isFromDateSelected() && m_filter.getCalFrom() != null
					&& ((Date) time).before(m_filter.getCalFrom().getTime()))
				return false;
			if (m_filter.isToDateSelected() && m_filter.getCalTo() != null
					&& ((Date) time).after(m_filter.getCalTo().getTime()))
				return false;
		}
		return true;
	}

	// A data-changed event is posted even when colIndex is out of range and false is returned.
	public boolean sortOnColumn(int colIndex, boolean desc)
	{
		boolean changed = false;
		changed = privateSortOnColumn(colIndex, desc);
		tableDataChanged();
		return changed;
	}

	public int getKeyColumn()
	{
		return m_sortColumn;
	}

	public boolean getSortType()
	{
		return m_sortType;
	}

	// Only visible indexes 0 to 5 are accepted, so WWN cannot be a sort key. Key and direction are
	// stored first, so later adds and replaces keep this order.
	private boolean privateSortOnColumn(int colIndex, boolean desc)
	{
		if(colIndex >= 0 && colIndex < getColumnCount())
		{
			m_sortColumn = colIndex;
			m_sortType = desc;
			
			try{
				java.lang.Object[] objects = m_rows.toArray();
				// If the comparator throws, m_rows keeps its old order because it is only replaced
				// after a full sort, yet true is still returned.
				Arrays.sort(objects, new ArrayListComparator(colIndex, desc));
				m_rows = new ArrayList(Arrays.asList(objects));
			} catch (Exception e){}
			return true;
		} else
		{
			return false;
		}
		
		
	}

	
	// Turns the string forms of Time, Number, Count and Level into Date and Integer in place, e.g.
	// "42" becomes Integer 42. Each cell is handled on its own; one that fails to convert is left
	// as it was.
	private void convertData(ArrayList row){
		// Convert Time
		try{
			int colIndex = getColumnIndex(EVENT_TIMESTAMP);
			Object date = row.get(colIndex);
			if(date instanceof Date){
				row.set(colIndex, date);
			}else{
				date = m_inFormat.parse((String)date);
				row.set(colIndex, date);
			}
		} catch (ClassCastException e){
			// if the object is not a string and not a date then we have bad data coming from device
		} catch (ParseException e){
			// ignore this exception, because it can only be thrown if the string is not a valid Date
		}
							
		// Convert Number
		try{
			int colIndex = getColumnIndex(EVENT_NUMBER);
			String num = (String)row.get(colIndex);
			Integer iNum = new Integer(num);
			row.set(colIndex,iNum); // this will not throw an exception
		} catch (ClassCastException e) {
			// if the object is not a string, then the object should be an integer anyway
		} catch (NumberFormatException e){
			// ignore this exception, because the string is not a valid number
		}
							
		// Convert Count
		try{
			int colIndex = getColumnIndex(EVENT_COUNT);
			String count = (String)row.get(colIndex);
			Integer iCount = new Integer(count);
			row.set(colIndex, iCount); // will not throw an exception
		} catch (ClassCastException e){
			// ignore this, because the object should be an integer anyways
		} catch (NumberFormatException e){
			// ignore this, because the string is not a valid number
		}
							
							
		// Convert Level
		try{
			int colIndex = getColumnIndex(EVENT_LEVEL);
			String level = (String)row.get(colIndex);
			Integer iLevel = new Integer(level);
			row.set(colIndex, iLevel); // will not throw the exception
		} catch (ClassCastException e){
			// ignore this, because the object should be an integer anyways
		} catch (NumberFormatException e){
			// ignore this, because the string is not a valid number
		}
	}
	
	private boolean privateAddRow(ArrayList newRow) throws IllegalArgumentException{
		
		// rows carry the visible columns plus the hidden WWN column
		if(newRow.size() != (m_columns.size() + 1)){
			throw new IllegalArgumentException("Wrong number of columns in row");
		}
		return m_rows.add(newRow);
	}
	
	// Null cells never match. The returned entries are the stored row objects themselves.
	private ArrayList getDeleteRows(Object matchColumn, Object value){
		ArrayList deletes = new ArrayList();
		int colIndex = getColumnIndex(matchColumn);
		
		
		for (Iterator rowIter = m_rows.iterator(); rowIter.hasNext();)
		{
			ArrayList row = (ArrayList) rowIter.next();
			Object rowVal = row.get(colIndex);
			if(rowVal != null && rowVal.equals(value)){
				deletes.add(row);
			}
		}
		return deletes;
	}
	
	private ArrayList getAdditionsAndDeletions(ArrayList deletes, ArrayList newRows){
		int wwnColumn = getColumnIndex(WWN);
		int numberColumn = getColumnIndex(EVENT_NUMBER);
		int timeColumn = getColumnIndex(EVENT_TIMESTAMP);
		int switchNameColumn = getColumnIndex(MACHINE_NAME);
		int messageColumn = getColumnIndex(EVENT_MESSAGE);     

		// rows present in both lists are neither added nor deleted
		ArrayList additions = new ArrayList(newRows);
		// Both lists are walked backwards so removing entry i or j does not shift entries not yet
		// visited. The break lets one new row cancel at most one old row.
		for(int i = additions.size()-1; i >= 0; i--){
			ArrayList newRow = (ArrayList) additions.get(i);
			// Convert first so Time and Number compare as Date and Integer, the types held by rows
			// stored through replace.
			convertData(newRow);
	
			for(int j = (deletes.size()-1); j >= 0; j--){
				ArrayList delRow = (ArrayList) deletes.get(j);
				
				// equals is called on the new row's cells, so a null in any of these five cells
				// throws NullPointerException.
				if( newRow.get(wwnColumn).equals(delRow.get(wwnColumn))
					&& newRow.get(numberColumn).equals(delRow.get(numberColumn))
					&& newRow.get(messageColumn).equals(delRow.get(messageColumn))
					&& newRow.get(timeColumn).equals(delRow.get(timeColumn))
					&& newRow.get(switchNameColumn).equals(delRow.get(switchNameColumn))){
	
					additions.remove(i);
					deletes.remove(j);
				
				
					break;
				}
			}
		}
		return additions;	
	}
	
	// Matches on WWN, number, message and time only, not switch name, and removes every stored row
	// that matches. A remove row with a null in any of those cells removes nothing.
	private boolean privateRemove(ArrayList rows){
		int wwnColumn = getColumnIndex(WWN);
		int numberColumn = getColumnIndex(EVENT_NUMBER);
		int timeColumn = getColumnIndex(EVENT_TIMESTAMP);
		int messageColumn = getColumnIndex(EVENT_MESSAGE);
		boolean remove = false; // set when at least one row was removed
		for(int i = rows.size()-1; i >= 0; i--){
			ArrayList removeRow = (ArrayList) rows.get(i);
			
			// Backwards so m_rows.remove(j) does not skip the following row.
			for(int j = m_rows.size()-1; j >= 0; j--){
				ArrayList existingRow = (ArrayList) (m_rows.get(j));
				Object wwn = removeRow.get(wwnColumn);
				Object number = removeRow.get(numberColumn);
				Object time = removeRow.get(timeColumn);
				Object message = removeRow.get(messageColumn);
				if(wwn != null && wwn.equals( existingRow.get(wwnColumn) )
					&& number != null && number.equals( existingRow.get(numberColumn) )
					&& message != null && message.equals( existingRow.get(messageColumn) )
					&& time != null && time.equals( existingRow.get(timeColumn) )){
						remove = true;
						m_rows.remove(j);						
					}		
				}

			}//end i loop
		return remove;
	}
	// Returns true if any row was added. A wrong-length row throws partway, leaving earlier rows
	// added.
	private boolean privateAdd(ArrayList rows){
		boolean add = false;
		for (Iterator iter = rows.iterator(); iter.hasNext();) {
			ArrayList row = (ArrayList) iter.next();
			// Rows that the event filter does not pass are left out.
			if(passesFilter(row) && privateAddRow(row)){
				add = true;
			}
		}
		return add;		
	}
	
	
	private boolean compareDate(Date newDate, Date oldDate){		
		long oldWithin2SecondsMinus = oldDate.getTime() - 2000;
		long oldWithin2SecondsPlus = oldDate.getTime() + 2000;
		Date dateWithin2Minus = new Date(oldWithin2SecondsMinus);
		Date dateWithin2Plus = new Date(oldWithin2SecondsPlus);
		
		if(newDate.after(dateWithin2Minus) && newDate.before(dateWithin2Plus)){
			return true;
		}else{
			return false;
		}
	}
	
	// Events run later on the Swing event thread. The data has already changed by then, so
	// listeners read the model as it is when they run.
	private void tableDataChanged(){
		SwingUtilities.invokeLater(new Runnable() {
				public void run()
				{
					fireTableDataChanged();
				}

		});		
	}
	
	private void tableRowsInserted(final int start, final int end){
		SwingUtilities.invokeLater(new Runnable() {
				public void run()
				{
					fireTableRowsInserted(start, end);
				}

		});		
	}
	
	private void tableRowsDeleted(final int start, final int end){
		SwingUtilities.invokeLater(new Runnable() {
				public void run()
				{
					fireTableRowsDeleted(start, end);
				}

		});		
	}
	
	private ArrayList m_rows;
	private ArrayList m_columns;
	private ArrayList m_hiddenColumns;
	private int m_sortColumn;
	private boolean m_sortType;
	private SimpleDateFormat m_inFormat;
    // transient: after deserialization this field is null, because field initializers do not run
    // for a deserialized object.
    private transient PropertyChangeSupport propertyChangeListeners = new PropertyChangeSupport(this);
	private EventFilterSettings m_filter = null;

	public static final String EVENT_NUMBER = "Number";
	public static final String EVENT_LEVEL = "Level";
	public static final String EVENT_MESSAGE = "Message";
	public static final String EVENT_TYPE = "Type";
	public static final String EVENT_COUNT = "Count";
	public static final String MACHINE_NAME = "Switch";
	public static final String EVENT_TIMESTAMP = "Time";
	public static final String WWN = "WWN";
	private static final String TIMESTAMP_INFORMAT = "MMddyyyy HHmmss";
	private static final String TIME_DISPLAY_FORMAT = "MMM d yyyy HH:mm:ss";
}
