/*
 * Wraps another table model and presents its rows in sorted order without reordering that model.
 * The view-to-model row array is built lazily on first access, and the reverse array is built from
 * it. Every sort change, model event or model swap drops both arrays, so the next read re-sorts.
 * Header clicks reach headerClicked, which edits the sort list and calls sortingChanged.
 * sortingChanged re-sorts and fires a data change; when a table was given with setTable, it also
 * re-selects the previously selected model rows at their new view rows. All cell access by view
 * row goes through modelIndex.
 */
package com.obroren.common.ui.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Table model that shows the rows of another model in sorted order. Sorting is a list of
 * (column, status) entries, the first one deciding first; status is ASCENDING, DESCENDING or
 * NOT_SORTED. A click on a header column of the table header given with setTableHeader makes
 * that column the only sort column and moves it on from ascending to descending to unsorted;
 * a click with Ctrl held adds the column to the sort. Values compare with the comparator set for
 * their column class, else as Comparable, else by their text.
 */
public class BTableSorter extends AbstractTableModel implements TableModelListener {

    /**
     * compareRows negates a column's result only when its stored status is DESCENDING; any other
     * stored status keeps the result as it is.
     */
    public static final int DESCENDING = -1;
    public static final int NOT_SORTED = 0;
    public static final int ASCENDING = 1;

    private TableModel tableModel;
    private JTableHeader tableHeader;
    /**
     * A single listener instance, so setTableHeader can remove exactly the one it added when the
     * header is replaced.
     */
    private final MouseAdapter headerListener = new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
            headerClicked(e);
        }
    };
    /**
     * Each entry is {model column, status}, and list order is priority, with the earliest entry
     * deciding first. NOT_SORTED is never stored, so an empty list means unsorted.
     */
    private final List<int[]> sortingColumns = new ArrayList<int[]>();
    /**
     * Looked up by the model's exact column class, so a subclass does not pick up a comparator
     * registered for its superclass.
     */
    private final Map<Class, Comparator> columnComparators = new HashMap<Class, Comparator>();
    /**
     * Null means stale, and getViewToModel rebuilds it. It is boxed so Arrays.sort can take a
     * comparator.
     */
    private Integer[] viewToModel;
    /**
     * Built from viewToModel on the first viewIndex call and cleared together with it.
     */
    private int[] modelToView;
    private JTable table;

    public BTableSorter() {
    }

    public BTableSorter(TableModel tableModel) {
        setTableModel(tableModel);
    }

    public TableModel getTableModel() {
        return tableModel;
    }

    /**
     * Moves this listener from the old model to the new one. Sort columns are dropped because the
     * old model's column indices need not fit the new model, and the structure-changed event lets
     * views rebuild their columns.
     */
    public void setTableModel(TableModel model) {
        if (tableModel != null) {
            tableModel.removeTableModelListener(this);
        }
        tableModel = model;
        if (tableModel != null) {
            tableModel.addTableModelListener(this);
        }
        sortingColumns.clear();
        clearMapping();
        fireTableStructureChanged();
    }

    /** The table that shows this model; its selection is kept across re-sorting. */
    void setTable(JTable table) {
        this.table = table;
    }

    public JTableHeader getTableHeader() {
        return tableHeader;
    }

    /** Header whose clicks sort; null turns click sorting off. */
    public void setTableHeader(JTableHeader header) {
        if (tableHeader != null) {
            tableHeader.removeMouseListener(headerListener);
        }
        tableHeader = header;
        if (tableHeader != null) {
            tableHeader.addMouseListener(headerListener);
        }
    }

    public boolean isSorting() {
        return !sortingColumns.isEmpty();
    }

    public int getSortingStatus(int column) {
        for (int[] d : sortingColumns) {
            if (d[0] == column) {
                return d[1];
            }
        }
        return NOT_SORTED;
    }

    /** Sets the status of one column, keeping the other sort columns. */
    public void setSortingStatus(int column, int status) {
        // Any existing entry for the column is removed first, so the new status is appended at the
        // end and the column becomes the last deciding column; e.g. [(0,ASC),(2,DESC)] with
        // setSortingStatus(0, DESCENDING) becomes [(2,DESC),(0,DESC)].
        for (int i = 0; i < sortingColumns.size(); i++) {
            if (sortingColumns.get(i)[0] == column) {
                sortingColumns.remove(i);
                break;
            }
        }
        if (status != NOT_SORTED) {
            sortingColumns.add(new int[] { column, status });
        }
        sortingChanged();
    }

    public void cancelSorting() {
        sortingColumns.clear();
        sortingChanged();
    }

    /**
     * A null comparator removes the one registered for that class and restores the default
     * comparison; either way the rows are re-sorted.
     */
    public void setColumnComparator(Class type, Comparator comparator) {
        if (comparator == null) {
            columnComparators.remove(type);
        } else {
            columnComparators.put(type, comparator);
        }
        sortingChanged();
    }

    /** Model row shown at the given view row. */
    public int modelIndex(int viewIndex) {
        // Triggers the lazy sort if needed. A view row outside 0..rowCount-1 throws
        // ArrayIndexOutOfBoundsException.
        return getViewToModel()[viewIndex].intValue();
    }

    /** View row that shows the given model row. */
    public int viewIndex(int modelIndex) {
        // Inverts the permutation: viewToModel [2,0,1] gives modelToView [1,2,0].
        if (modelToView == null) {
            Integer[] v2m = getViewToModel();
            modelToView = new int[v2m.length];
            for (int i = 0; i < v2m.length; i++) {
                modelToView[v2m[i].intValue()] = i;
            }
        }
        return modelToView[modelIndex];
    }

    private void clearMapping() {
        viewToModel = null;
        modelToView = null;
    }

    private Integer[] getViewToModel() {
        if (viewToModel == null) {
            // With no model the order is empty rather than failing.
            int rows = tableModel == null ? 0 : tableModel.getRowCount();
            Integer[] order = new Integer[rows];
            for (int i = 0; i < rows; i++) {
                order[i] = Integer.valueOf(i);
            }
            // Without sort columns the identity order stays, so each view row equals its model
            // row.
            if (isSorting()) {
                Arrays.sort(order, new Comparator<Integer>() {
                    public int compare(Integer r1, Integer r2) {
                        return compareRows(r1.intValue(), r2.intValue());
                    }
                });
            }
            viewToModel = order;
        }
        return viewToModel;
    }

    private int compareRows(int row1, int row2) {
        for (int[] d : sortingColumns) {
            int column = d[0];
            // Entries for columns the model no longer has are skipped, not removed.
            if (column < 0 || column >= tableModel.getColumnCount()) {
                continue;
            }
            Object o1 = tableModel.getValueAt(row1, column);
            Object o2 = tableModel.getValueAt(row2, column);
            int result;
            // A null cell sorts before any non-null cell when ascending and after it when
            // descending, because the result is negated afterwards.
            if (o1 == null && o2 == null) {
                result = 0;
            } else if (o1 == null) {
                result = -1;
            } else if (o2 == null) {
                result = 1;
            } else {
                result = getComparator(column).compare(o1, o2);
            }
            if (result != 0) {
                return d[1] == DESCENDING ? -result : result;
            }
        }
        // Rows equal in every sort column keep model order, and this tie-break is not negated for
        // descending; e.g. tied rows 3 and 1 give 2, so row 1 comes first in both directions. Row
        // indices are non-negative, so the subtraction cannot overflow.
        return row1 - row2;
    }

    /**
     * Chosen by the model's declared column class, not by each value's runtime class.
     */
    protected Comparator getComparator(int column) {
        Class type = tableModel.getColumnClass(column);
        Comparator comparator = columnComparators.get(type);
        if (comparator != null) {
            return comparator;
        }
        return new Comparator() {
            public int compare(Object o1, Object o2) {
                // Comparable is used only when o2 is an instance of o1's class; otherwise the
                // texts are compared, so Integer 10 against String "9" compares "10" with "9" and
                // puts 10 first.
                if (o1 instanceof Comparable && o1.getClass().isInstance(o2)) {
                    return ((Comparable) o1).compareTo(o2);
                }
                return o1.toString().compareTo(o2.toString());
            }
        };
    }

    /** Re-sorts and shows the new order, keeping the table's selected rows selected. */
    private void sortingChanged() {
        // The selection is read while view rows still map the old way, before the mapping is
        // cleared and the data-changed event goes out.
        int[] selectedModelRows = selectedModelRows();
        clearMapping();
        fireTableDataChanged();
        restoreSelection(selectedModelRows);
        if (tableHeader != null) {
            tableHeader.repaint();
        }
    }

    private int[] selectedModelRows() {
        if (table == null || tableModel == null) {
            return new int[0];
        }
        // the table (a BSortedTable) gives the selected rows of the model
        return table.getSelectedRows();
    }

    private void restoreSelection(int[] modelRows) {
        // With nothing selected, the table's selection is left untouched.
        if (table == null || modelRows.length == 0) {
            return;
        }
        table.clearSelection();
        for (int i = 0; i < modelRows.length; i++) {
            // Model rows past the current row count, such as rows since deleted, are dropped,
            // because viewIndex would index past its array.
            if (modelRows[i] >= 0 && modelRows[i] < getRowCount()) {
                int view = viewIndex(modelRows[i]);
                table.addRowSelectionInterval(view, view);
            }
        }
    }

    private void headerClicked(MouseEvent e) {
        JTableHeader header = (JTableHeader) e.getSource();
        TableColumnModel columnModel = header.getColumnModel();
        // The index is -1 when the click lies right of the last column; clicks with any button
        // other than the left one are also ignored.
        int viewColumn = columnModel.getColumnIndexAtX(e.getX());
        if (viewColumn < 0 || e.getButton() != MouseEvent.BUTTON1) {
            return;
        }
        // Converted to the model index so sorting follows the data column even after the user
        // drags columns into another order.
        int column = columnModel.getColumn(viewColumn).getModelIndex();
        // The status is read before clearing, so a plain click continues the column's own cycle: a
        // column sorted ascending alongside others goes to descending and becomes the only sort
        // column.
        int status = getSortingStatus(column);
        if (!e.isControlDown()) {
            sortingColumns.clear();
        }
        // ascending -> descending -> not sorted -> ascending
        int next = status == ASCENDING ? DESCENDING : status == DESCENDING ? NOT_SORTED : ASCENDING;
        // setSortingStatus re-sorts; NOT_SORTED only removes the entry.
        setSortingStatus(column, next);
    }

    // TableModel

    public int getRowCount() {
        return tableModel == null ? 0 : tableModel.getRowCount();
    }

    public int getColumnCount() {
        return tableModel == null ? 0 : tableModel.getColumnCount();
    }

    public String getColumnName(int column) {
        return tableModel.getColumnName(column);
    }

    public Class getColumnClass(int column) {
        return tableModel.getColumnClass(column);
    }

    public boolean isCellEditable(int row, int column) {
        // Reads and edits are routed through modelIndex so a view row reaches the model row it
        // shows.
        return tableModel.isCellEditable(modelIndex(row), column);
    }

    public Object getValueAt(int row, int column) {
        return tableModel.getValueAt(modelIndex(row), column);
    }

    public void setValueAt(Object value, int row, int column) {
        tableModel.setValueAt(value, modelIndex(row), column);
    }

    // TableModelListener

    public void tableChanged(TableModelEvent e) {
        // A header-row event means the structure changed, so the event is forwarded unchanged.
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            clearMapping();
            fireTableChanged(e);
            return;
        }
        // When unsorted, view rows equal model rows, so the same row range can be re-announced
        // with this model as the source.
        if (!isSorting()) {
            clearMapping();
            fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
            return;
        }
        // While sorting, any insert, update or delete can move rows anywhere, so the whole table
        // is reported as changed.
        clearMapping();
        fireTableDataChanged();
    }
}
