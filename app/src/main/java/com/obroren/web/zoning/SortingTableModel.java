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
 * Class that permits the dynamic sorting of a TableModel by column.
 *
 */
public class SortingTableModel extends AbstractTableModel implements TableModelListener {
    /** The internal "model" i.e. the TableModel to be sorted. */
    private TableModel model = null;
    /** The column by which the model should be sorted. */
    private int sortColumn = 0;
    /** The array in which the row order (the sort, if you will) is kept. */
    private Row[] rows = null;

    /**
     * Sort direction is taken from ascending, not from this field.
     */
    private int sortOrder = 1;
    
    private boolean ascending = false;
    /**
     * Construct a SortingTableModel with no base table model.
     */
    public SortingTableModel() {
    }

    /**
     * Construct a SortingTableModel.
     *
     * @param model The TableModel that this table model is wrapping.
     */
    public SortingTableModel(TableModel model) {
        setModel(model);
    }

    /**
     * Set the model that this table model should reference.
     */
    public void setModel(TableModel model) {
        this.model = model;
        // This registers as a listener, so any change in the wrapped model rebuilds and resorts
        // the rows through tableChanged.
        model.addTableModelListener(this);
        refresh();
    }

    /**
     * Return the model that this SortingTableModel is wrapping.
     */
    public TableModel getOriginalModel() {
        return model;
    }

    /**
     * Refresh this model, in case the original model has changed.
     */
    public void refresh() {
        // create a new array the same size as the wrapped table
        rows = new Row[model.getRowCount()];
        // add rows
        for(int i=0;i<rows.length;i++) {
            // Each Row holds an index into the wrapped model; the view row r maps to model row
            // rows[r].getIndex().
            rows[i] = new Row(i);
        }
        // sort
        sort(sortColumn);
    }

    /**
     * Sort the model by the given column in the current direction.
     */
    public void sort(int c) {
        sortColumn = c;
        // Row.compareTo reads sortColumn and ascending, so both must be set before the sort runs.
        Arrays.sort(rows);
        fireTableDataChanged();
    }

    /**
     * Install a column header click listener on the table.
     */
    public void addMouseListener(JTable table) {
        table.getTableHeader().addMouseListener(new ColumnListener(this, table));
    }

    /**
     * Return the value from the row/column from the base table model,
     * based on the sorted order of the table view's rows.
     */
    public Object getValueAt(int r, int c) {
        // r is a view (sorted) row index; it is translated to the wrapped model's row before the
        // value is read.
        return model.getValueAt(rows[r].getIndex(), c);
    }

    /*
    * Returns the index of the nth row as sorted by column
    */
    public int getOriginalModelRowIndex(int r) {
        return rows[r].getIndex();
    }


    /**
     * Return <code>true</code> if the row/column in the base table model
     * is editable, based on the sorted order of the table view's rows.
     */
    public boolean isCellEditable(int r, int c) {
        return model.isCellEditable(rows[r].getIndex(), c);
    }

    /**
     * Set the value at the given row/column in the base table model,
     * based on the sorted order of the table view's rows.
     */
    public void setValueAt(Object value, int r, int c) {
        model.setValueAt(value, rows[r].getIndex(), c);
    }

    /**
     * Return the number of rows in the base table model.
     */
    public int getRowCount() {
        return model.getRowCount();
    }

    /**
     * Return the number of columns in the base table model.
     */
    public int getColumnCount() {
        return model.getColumnCount();
    }

    /**
     * Return the name of the column in the base table model.
     */
    public String getColumnName(int c) {
        return model.getColumnName(c);
    }

    /**
     * Return the class of the column in the base table model.
     */
    public Class getColumnClass(int c) {
        return model.getColumnClass(c);
    }

    public int getSortColumn(){ return sortColumn;}
    public boolean getAscending(){ return ascending;}    

    /**
     * Catch <code>TableModelEvent</code>s from the internal table model
     * and rebuild and resort the rows.
     */
    public void tableChanged(TableModelEvent e) {
        // rebuild the table
        refresh();
    }

    /**
     * Inner class representing a row in the model.
     */
    private class Row implements Comparable {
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

	    public int compareTo(Object other) {
		    // A null other sorts after this row.
		    if(other == null) return(-1);
		    Row otherRow = (Row)other;
		    Object valueA = model.getValueAt(index, sortColumn);
		    Object valueB = model.getValueAt(otherRow.getIndex(), sortColumn);
		    int retval = 0;

		    // nulls sort first when ascending, last when descending
		    if(valueA == null || valueB == null) {
			    if(valueA == null && valueB != null) {
				    if(!ascending) return(1);
				    return(-1);
			    }
			    if(valueA != null && valueB == null) {
				    if(ascending) return(1);
				    return(-1);
			    }
		    }
		    else {
			    // if the first value is Comparable, use that functionality
			    if(valueA instanceof Comparable) {
                                // values containing a comma are not ordered by value; they follow the others in model order
                                boolean commaA = valueA.toString().indexOf(",") != -1;
                                boolean commaB = valueB.toString().indexOf(",") != -1;
                                if(commaA || commaB) {
                                  if(!commaB) return 1;
                                  if(!commaA) return -1;
                                  return index - otherRow.index;
                                }
				    // For descending order the operands are swapped, not negated. Values of
				    // different classes fall back to comparing their strings.
				    if(ascending) {
					    if(valueA.getClass().isInstance(valueB)) {
						    retval = ((Comparable)valueA).compareTo(valueB);
					    }
					    else {
						    // second is not of the first one's class so
						    // string compare the two
						    retval = valueA.toString().compareTo(valueB.toString());
					    }
				    }
				    else if(!ascending) {
					    if(valueB.getClass().isInstance(valueA)) {
						    retval = ((Comparable)valueB).compareTo(valueA);
					    }
					    else {
						    retval = valueB.toString().compareTo(valueA.toString());
					    }
				    }
			    }
			    // valueA is not Comparable, so
			    // what else can we do but compare this
			    // row and the other row by sort order
			    // in the model
			    else {
				    // For values that are not Comparable, the rows keep the wrapped model's order,
				    // reversed when descending. For example, rows 2 and 5 give -3 ascending and 3
				    // descending.
				    if(ascending) {
					    retval = index - otherRow.index;
				    }
				    else if(!ascending) {
					    retval = otherRow.index - index;
				    }
			    }
		    }
		    return(retval);
	    }
    }

    /**
     * Inner class for handling Column Header mouse
     * clicks: toggles the sort direction and resorts the model.
     */
    private static class ColumnListener extends MouseAdapter {
        private JTable table;
        private final SortingTableModel model;
        ColumnListener(SortingTableModel model, JTable table) {
	        this.model = model;
            this.table = null;
	        this.table = table;
        }

        public void mouseClicked(MouseEvent event) {
            int columnClicked = table.columnAtPoint(event.getPoint());
            if(columnClicked == -1) return;
            // The view column can differ from the model column after the user drags columns, so
            // the click is converted first.
            int modelColumn = table.convertColumnIndexToModel(columnClicked);
            // Every header click flips the direction, even when the clicked column differs from
            // the current sort column.
            if(model.ascending) {
	            model.ascending = false;
            }
            else {
	            model.ascending = true;
            }
            model.sort(modelColumn);
        }
    }
}
