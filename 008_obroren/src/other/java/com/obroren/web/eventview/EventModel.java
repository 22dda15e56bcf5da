/*
 * Holds switch event rows for a Swing table. Each row is an ArrayList of six visible cells
 * (Switch, Number, Time, Count, Level, Message) followed by a hidden WWN cell. replace() selects
 * the stored rows whose cell matches a key and diffs them against incoming rows, after converting
 * the incoming Time, Number, Count and Level strings; it then removes the stale rows, adds the new
 * ones and re-sorts. Each mutator re-sorts on the remembered column and order, then posts its
 * table event with SwingUtilities.invokeLater, so listeners hear of it later on the Swing event
 * thread.
 */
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

public class EventModel extends AbstractTableModel implements EventModelAdmin, SortableTableModel {

  /**
   * Rows in display order; privateSortOnColumn swaps in a new list, so a reference to this list
   * must not be kept across a sort.
   */
  private ArrayList m_rows;
  private ArrayList m_columns;
  /**
   * Columns kept in every row but not shown; getColumnIndex numbers them after the visible ones,
   * so WWN is index 6 and a row holds 7 cells.
   */
  private ArrayList m_hiddenColumns;
  private int m_sortColumn;
  /**
   * Order flag passed to ArrayListComparator together with m_sortColumn; privateSortOnColumn is
   * the only place either is changed.
   */
  private boolean m_sortType;
  /**
   * The pattern has no year, so parsed Dates all land in SimpleDateFormat's default year and
   * differ only by month, day and time.
   */
  private SimpleDateFormat m_inFormat;
  private transient PropertyChangeSupport propertyChangeListeners = new PropertyChangeSupport(this);

    public static final String EVENT_NUMBER = "Number";
    public static final String EVENT_LEVEL = "Level";
    public static final String EVENT_MESSAGE = "Message";
    public static final String EVENT_TYPE = "Type";
    public static final String EVENT_COUNT = "Count";
    public static final String MACHINE_NAME = "Switch";
    public static final String EVENT_TIMESTAMP = "Time";
    public static final String WWN = "WWN";
    private static final String TIMESTAMP_INFORMAT = "MMM d HH:mm:ss";

  public EventModel() {
    m_rows = new ArrayList();
    m_columns = new ArrayList();
    m_hiddenColumns = new ArrayList();
    m_columns.add(MACHINE_NAME);
    m_columns.add(EVENT_NUMBER);
    m_columns.add(EVENT_TIMESTAMP);
    m_columns.add(EVENT_COUNT);
    m_columns.add(EVENT_LEVEL);
    m_columns.add(EVENT_MESSAGE);
    m_hiddenColumns.add(WWN);
    // Number is index 1, so the table starts sorted on event number.
    m_sortColumn = getColumnIndex(EVENT_NUMBER);
    m_sortType = false;
    m_inFormat = new SimpleDateFormat(TIMESTAMP_INFORMAT);
  }

  public void addPropertyChangeListener(PropertyChangeListener l) {
    synchronized (propertyChangeListeners) {
      propertyChangeListeners.addPropertyChangeListener(l);
    }
  }

  public void addRow(ArrayList aRow) throws IllegalArgumentException {

    // Rows added here skip convertData, so their cells stay exactly as passed.
    privateAddRow(aRow);
    privateSortOnColumn(m_sortColumn, m_sortType);
    // The sort has replaced m_rows, so the position is looked up afterwards; indexOf compares by
    // content, so an equal earlier row yields that row's index instead.
    int idx = m_rows.indexOf(aRow);
    if (idx >= 0) {
      tableRowsInserted(idx, idx);
    }
  }

  public void clear() {

    if (m_rows.size() > 0) {
      // The count is taken before clearing so the event covers rows 0 to n-1; an empty model fires
      // nothing.
      int numRows = m_rows.size();
      m_rows.clear();
      tableRowsDeleted(0, numRows - 1);
    }
  }

  /**
   * True only when d1 lies strictly within 2000 ms of d2: for d2 at 10000 ms the open window is
   * 8000 to 12000, so exactly 12000 gives false.
   */
  private boolean compareDate(Date d1, Date d2) {

    long tempL = d2.getTime();
    long t1 = tempL - 2000;
    long t2 = tempL + 2000;
    Date tempDL = new Date(t1);
    Date tempDH = new Date(t2);

    if (d1.after(tempDL) && d1.before(tempDH)) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Converts in place so equals checks and sorting see Date and Integer cells; an already
   * converted cell throws ClassCastException and an unparseable one throws a parse error, and
   * either way the cell is left as it was.
   */
  private void convertData(ArrayList aRow) {

    try {
      int arrayPos = getColumnIndex(EVENT_TIMESTAMP);
      String td1 = (String) aRow.get(arrayPos);
      Date temp = m_inFormat.parse(td1);
      aRow.set(arrayPos, temp);
    } catch (ClassCastException cnv) {
    } catch (ParseException pe) {
    }
    try {
      int arrayPos = getColumnIndex(EVENT_NUMBER);
      String numf = (String) aRow.get(arrayPos);
      Integer intValue = new Integer(numf);
      aRow.set(arrayPos, intValue);
    } catch (ClassCastException cnv) {
    } catch (NumberFormatException nfe) {
    }

    try {
      int arrayPos = getColumnIndex(EVENT_COUNT);
      String numf = (String) aRow.get(arrayPos);
      Integer intValue = new Integer(numf);
      aRow.set(arrayPos, intValue);
    } catch (ClassCastException cnv) {
    } catch (NumberFormatException nfe) {
    }

    try {
      int arrayPos = getColumnIndex(EVENT_LEVEL);
      String numf = (String) aRow.get(arrayPos);
      Integer intValue = new Integer(numf);
      aRow.set(arrayPos, intValue);
    } catch (ClassCastException cnv) {
    } catch (NumberFormatException nfe) {
    }
  }

  public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
      System.out.println("firing prop change");
    propertyChangeListeners.firePropertyChange(propertyName, oldValue, newValue);
  }

  /**
   * Returns the new rows that have no match in currentRows and removes the matched ones from
   * currentRows, leaving there only stored rows with no counterpart. A match needs equal WWN,
   * number, message, timestamp and switch name. Example: stored events 1 and 2, new events 2 and 3
   * give [3], and currentRows becomes [1].
   */
  private ArrayList getAdditionsAndDeletions(ArrayList currentRows, ArrayList newRows) {

    int wwnCol = getColumnIndex(WWN);
    int eventNumberCol = getColumnIndex(EVENT_NUMBER);
    int eventTimestampCol = getColumnIndex(EVENT_TIMESTAMP);
    int machineNameCol = getColumnIndex(MACHINE_NAME);
    int eventMessageCol = getColumnIndex(EVENT_MESSAGE);

    ArrayList adds = new ArrayList(newRows);

    // Walks backwards so removing index i leaves the indices still to visit unchanged.
    for (int i = adds.size() - 1; i >= 0; i--) {

      ArrayList currentRow, newRow = (ArrayList) adds.get(i);
      // Mutates the caller's row objects, which are the same objects privateAdd later stores.
      convertData(newRow);

      for (int n = currentRows.size() - 1; n >= 0; n--) {

        currentRow = (ArrayList) currentRows.get(n);

        if (newRow.get(wwnCol).equals(currentRow.get(wwnCol)) &&
                newRow.get(eventNumberCol).equals(currentRow.get(eventNumberCol)) &&
                ((newRow.get(eventMessageCol)).equals(currentRow.get(eventMessageCol))) &&
                ((newRow.get(eventTimestampCol)).equals(currentRow.get(eventTimestampCol))) &&
                newRow.get(machineNameCol).equals(currentRow.get(machineNameCol))) {

          adds.remove(i);
          currentRows.remove(n);

          // One new row cancels at most one stored row, so duplicates on either side survive the
          // diff.
          break;
        }
      }
    }
    return adds;
  }

  public int getColumnCount() {
    return m_columns.size();
  }

  /**
   * Visible names map to 0-5 and hidden names follow them; an unknown name gives -1, which makes
   * the row lookups in this class throw.
   */
  public int getColumnIndex(Object columnName) {
    int idx = -1;
    if (m_columns.contains(columnName)) {
      idx = m_columns.indexOf(columnName);
    } else if (m_hiddenColumns.contains(columnName)) {
      idx = m_columns.size() + m_hiddenColumns.indexOf(columnName);
    }
    return idx;
  }

  public String getColumnName(int idx) {
    return (String) m_columns.get(idx);
  }

  /**
   * Collects stored rows whose cell in columnName equals value; rows whose cell is null are
   * skipped.
   */
  private ArrayList getDeleteRows(Object columnName, Object value) {
    ArrayList rowsToRemove = new ArrayList();
    int colIdx = getColumnIndex(columnName);
    ArrayList tempRow;
    Object testVal;
    Iterator itr = m_rows.iterator();
    while (itr.hasNext()) {
      tempRow = (ArrayList) itr.next();
      testVal = tempRow.get(colIdx);
      if (testVal != null && testVal.equals(value)) {
        rowsToRemove.add(tempRow);
      }
    }
    return rowsToRemove;
  }

  public int getKeyColumn() {
    return m_sortColumn;
  }

  public int getRowCount() {
    return m_rows.size();
  }

  public boolean getSortType() {
    return m_sortType;
  }

  public Object getValueAt(int x, int y) {
    ArrayList tempRow = (ArrayList) m_rows.get(x);
    return tempRow.get(y);
  }

  /**
   * True if at least one row was stored; a wrongly sized row throws midway and leaves the earlier
   * rows added.
   */
  private boolean privateAdd(ArrayList newRows) {
    boolean res = false;
    ArrayList temp;
    Iterator itr = newRows.iterator();
    while (itr.hasNext()) {
      temp = (ArrayList) itr.next();
      if (privateAddRow(temp)) {
        res = true;
      }
    }
    return res;
  }

  private boolean privateAddRow(ArrayList aRow) throws IllegalArgumentException {

    // One cell per visible column plus the single hidden WWN cell: 6 + 1 = 7.
    if (aRow.size() != m_columns.size() + 1) {
      throw new IllegalArgumentException("Wrong number of columns in row");
    }
    return m_rows.add(aRow);
  }

  /**
   * For each given row, removes every stored row with equal WWN, number, message and timestamp, so
   * stored duplicates all go; switch name is not compared, and a null key cell in a given row
   * matches nothing.
   */
  private boolean privateRemove(ArrayList rows) {
    ArrayList testRow, tempRow;
    Object wwnValue, numValue, tsValue, msgValue, testVal;
    boolean removed = false;

    int wwnCol = getColumnIndex(WWN);
    int numCol = getColumnIndex(EVENT_NUMBER);
    int timeCol = getColumnIndex(EVENT_TIMESTAMP);
    int msgCol = getColumnIndex(EVENT_MESSAGE);

    for (int i = rows.size() - 1; i >= 0; i--) {
      tempRow = (ArrayList) rows.get(i);
      // Scans backwards so removal at n doesn't shift the rows still to check.
      for (int n = m_rows.size() - 1; n >= 0; n--) {
        testRow = (ArrayList) m_rows.get(n);
        wwnValue = tempRow.get(wwnCol);
        numValue = tempRow.get(numCol);
        tsValue = tempRow.get(timeCol);
        msgValue = tempRow.get(msgCol);
        if (wwnValue != null && wwnValue.equals(testRow.get(wwnCol)) &&
                numValue != null && numValue.equals(testRow.get(numCol)) &&
                msgValue != null && msgValue.equals(testRow.get(msgCol)) &&
                tsValue != null && tsValue.equals(testRow.get(timeCol))) {
          m_rows.remove(n);
          removed = true;
        }
      }
    }
    return removed;
  }

  private boolean privateSortOnColumn(int colIdx, boolean sortType) {
    // Only visible columns can be sort keys, so WWN at index 6 is refused with false.
    if (colIdx >= 0 && colIdx < getColumnCount()) {
      // Column and order are stored before sorting, so they stick even if the comparator throws;
      // that exception is swallowed, m_rows keeps its old order and true is still returned.
      m_sortColumn = colIdx;
      m_sortType = sortType;
      try {
        Object[] temp = m_rows.toArray();
        Arrays.sort(temp, new ArrayListComparator(colIdx, sortType));
        m_rows = new ArrayList(Arrays.asList(temp));
      } catch (Exception e) {
      }
      return true;
    } else {
      return false;
    }
  }

  public boolean remove(Object columnName, Object value) {
    boolean res = privateRemove(getDeleteRows(columnName, value));
    // The re-sort and a full data-changed event follow whether or not any row matched.
    privateSortOnColumn(m_sortColumn, m_sortType);
    tableDataChanged();
    return res;
  }

  public void removePropertyChangeListener(PropertyChangeListener l) {
    synchronized (propertyChangeListeners) {
      propertyChangeListeners.removePropertyChangeListener(l);
    }
  }

  public boolean replace(Object columnName, Object value, ArrayList newRows) throws IllegalArgumentException {
    try {
      // With no new rows every stored row matching the key is dropped, and no re-sort is needed
      // because removal keeps the order; an empty model with no new rows goes to the else branch
      // and returns false.
      if (newRows.size() < 1 && m_rows.size() > 0) {
        boolean res = privateRemove(getDeleteRows(columnName, value));
        tableDataChanged();
        return res;
      } else {
        ArrayList rows = getDeleteRows(columnName, value);
        // Afterwards rows holds only the stored rows lacking a matching new row, and adds only the
        // new rows not yet stored.
        ArrayList adds = getAdditionsAndDeletions(rows, newRows);
        boolean removed = false, added = false;
        if (rows.size() > 0) {
          removed = privateRemove(rows);
        }
        if (adds.size() > 0) {
          added = privateAdd(adds);
        }
        // Re-sort and notify only when something actually changed.
        if (removed || added) {
          privateSortOnColumn(m_sortColumn, m_sortType);
          tableDataChanged();
        }
        return removed || added;
      }
    } catch (ClassCastException cce) {
      // A non-ArrayList element in newRows fails a cast in the diff or in privateAdd and is
      // reported as IllegalArgumentException.
      throw new IllegalArgumentException("All objects in newRows must be ArrayLists.");
    }
  }

  public boolean sortOnColumn(int colIdx, boolean sortType) {
    boolean result;
    result = privateSortOnColumn(colIdx, sortType);
    tableDataChanged();
    return result;
  }

  /**
   * invokeLater defers fireTableDataChanged to the Swing event thread instead of running it inside
   * the mutating call.
   */
  private void tableDataChanged() {
    SwingUtilities.invokeLater(new Runnable() {

      public void run() {
        fireTableDataChanged();
      }
    });
  }

  private void tableRowsDeleted(final int firstRow, final int lastRow) {
    SwingUtilities.invokeLater(new Runnable() {

      public void run() {
        fireTableRowsDeleted(firstRow, lastRow);
      }
    });
  }

  private void tableRowsInserted(final int firstRow, final int lastRow) {
    SwingUtilities.invokeLater(new Runnable() {

      public void run() {
        fireTableRowsInserted(firstRow, lastRow);
      }
    });
  }
}
