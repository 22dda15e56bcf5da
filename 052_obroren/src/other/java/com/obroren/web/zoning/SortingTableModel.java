/*
 * Wraps another TableModel and shows its rows in sorted order without moving them. rows holds one
 * Row per source row, and every view row index is mapped through it to the source row for reads,
 * writes and editability. setModel registers this object as a listener, so any change in the
 * source rebuilds and resorts the index array. A header mouse listener, installed with
 * addMouseListener, toggles the direction and sorts by the clicked model column.
 */
package com.obroren.web.zoning;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * grid sorting utility
 */
public class SortingTableModel
    extends AbstractTableModel
    implements TableModelListener {
  private TableModel model = null;
  private int sortColumn = 0;
  private Row[] rows = null;
  private int sortOrder = 1;
  private boolean ascending = false;

  public SortingTableModel() {
  }

  public SortingTableModel(TableModel model) {
    setModel(model);
  }

  public void setModel(TableModel model) {
    this.model = model;
    model.addTableModelListener(this);
    refresh();
  }

  public TableModel getOriginalModel() {
    return model;
  }

  public void refresh() {
    // The index array is rebuilt with source rows in their original order, which discards any
    // earlier sort before sort reapplies the current column.
    rows = new Row[model.getRowCount()];
    for (int i = 0; i < rows.length; i++)
      rows[i] = new Row(i);

    sort(sortColumn);
  }

  public void sort(int column) {
    sortColumn = column;
    // Row.compareTo reads sortColumn and ascending while the sort runs, so both must be set before
    // this call. Arrays.sort on objects is stable, which keeps equal rows in source order.
    Arrays.sort(rows);
    // Firing a data change makes the table reread every cell through the new mapping.
    fireTableDataChanged();
  }

  public void addMouseListener(JTable table) {
    table.getTableHeader().addMouseListener(new ColumnListener(this, table));
  }

  public Object getValueAt(int rowIndex, int columnIndex) {
    return model.getValueAt(
        rows[rowIndex].getIndex(), columnIndex);
  }

  /**
   * Callers use this to turn a view row, such as a selected one, back into the row of the wrapped
   * model.
   */
  public int getOriginalModelRowIndex(int rowIndex) {
    return rows[rowIndex].getIndex();
  }

  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return model.isCellEditable(rows[rowIndex].getIndex(), columnIndex);
  }

  public void setValueAt(Object obj, int rowIndex, int columnIndex) {
    model.setValueAt(obj, rows[rowIndex].getIndex(), columnIndex);
  }

  public int getRowCount() {
    return model.getRowCount();
  }

  public int getColumnCount() {
    return model.getColumnCount();
  }

  public String getColumnName(int columnIndex) {
    return model.getColumnName(columnIndex);
  }

  public Class getColumnClass(int columnIndex) {
    return model.getColumnClass(columnIndex);
  }

  public int getSortColumn() {
    return sortColumn;
  }

  public boolean getAscending() {
    return ascending;
  }

  public void tableChanged(TableModelEvent event) {
    refresh();
  }

  /**
   * Listens to clicks on the table header and sorts by the clicked column,
   * toggling the sort order on each click
   */
  private static class ColumnListener extends MouseAdapter {
    private JTable table;
    private final SortingTableModel sortingModel;

    ColumnListener(SortingTableModel sortingModel, JTable table) {
      this.sortingModel = sortingModel;
      this.table = null;
      this.table = table;
    }

    public void mouseClicked(MouseEvent event) {
      int viewColumn = table.columnAtPoint(event.getPoint());
      if (viewColumn == -1) return;
      // Converting the view column to the model column keeps the sort on the right data after the
      // user reorders columns.
      int modelColumn = table.convertColumnIndexToModel(viewColumn);
      // Each click flips the direction, even when a different column is clicked; because ascending
      // starts false, the first click sorts ascending.
      if (sortingModel.ascending)
        sortingModel.ascending = false;
      else
        sortingModel.ascending = true;
      sortingModel.sort(modelColumn);
    }
  }

  private class Row
      implements Comparable {
    private int index = 0;

    public Row(int index) {
      setIndex(index);
    }

    public int getIndex() {
      return index;
    }

    public void setIndex(int index) {
      this.index = index;
    }

    /**
     * Equal values compare as equal, so the stable sort keeps such rows in model order.
     */
    public int compareTo(Object obj) {
      Row row = (Row) obj;
      Object value = model.getValueAt(index, sortColumn);
      Object otherValue = model.getValueAt(row.getIndex(), sortColumn);
      if (value instanceof Comparable) {
        // signum limits the result to -1, 0 or 1 before the sign is flipped for descending order.
        int c = Integer.signum(((Comparable) value).compareTo(otherValue));
        return ascending ? c : -c;
      } else {
        // Values that are not Comparable, null included, fall back to source row order, because
        // sortOrder stays 1.
        int i = index - row.index;
        return i * sortOrder;
      }
    }
  }
}
