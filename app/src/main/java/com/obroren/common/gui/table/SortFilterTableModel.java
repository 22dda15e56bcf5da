/*
 * Presents the rows of a wrapped FilterTableModel in sorted order without moving its data:
 * m_indexes maps each view row to a model row, and m_reverseIndexes maps back. The table header's
 * mouse listener drives sorting. A left click sorts by one column. Other single clicks open a
 * popup of filter values whose items report to the owning SortFilterTable. multiColumnSort and
 * tableChanged both end in sort, which runs a stable merge sort over the index array and then
 * rebuilds the reverse map. Every row lookup goes through the index arrays, so they must be
 * reallocated whenever the wrapped model's row count changes.
 */
package com.obroren.common.gui.table;

import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Vector;

import java.awt.event.MouseAdapter;

import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * SortFilterTableModel is used internally by the SortFilterTable to wrap its data.
 * Rows of the wrapped FilterTableModel are sorted through an index map.
 *
 */
public final class SortFilterTableModel extends AbstractTableModel
    implements TableModelListener
{
    /**
     * The actual TableModel this model acts as a proxy for
     */
    private FilterTableModel m_actualModel =null;
    /**
     * Maps index of internal row index to corresponding row
     * index into actual TableModel
     */
    private int[] m_indexes = null;
    /**
     * Reversed m_indexes. Serves as fast map from the index in actual model
     * to the internal index
     */
    private int[] m_reverseIndexes = null;
    /**
     * Currently most recently sorted column (-1 if none)
     */
    private int m_sortingColumn = -1;
    /**
     * Direction of the single-column sort; multi-column directions are kept per column in
     * m_multiColumnAscending.
     */
    private boolean m_ascending = true;
    /**
     * Multicolumn sort switch
     */
    boolean m_multiColumnSort = false;
    /**
     * Array of columns to be sorted
     */
    private int[] m_sortingMColumns = null;
    /**
     * Array of sort descending or ascending for each column
     */
    private boolean[] m_multiColumnAscending = null;

    /**
     * Counts calls to compare during one sort; sort resets it to zero before starting.
     */
    private int m_comparesCount;

    /**
     * Both index arrays start as the identity order, and no sort column is set, so rows show in
     * model order until the first sort.
     */
    public SortFilterTableModel(FilterTableModel actualModel)
    {
                m_actualModel = actualModel;
                m_actualModel.setSftModel(this);
        reallocateIndexes();
        m_sortingColumn = -1;
        fireTableStructureChanged();
    }

    public int getRowCount()
    {
                return m_actualModel.getRowCount();
    }

    public int getColumnCount()
    {
        return m_actualModel.getColumnCount();
    }

    public Object getValueAt(int aRow, int aColumn)
    {
                // The view row is translated through m_indexes, so aRow must be below the row
                // count seen at the last reallocateIndexes call.
                return m_actualModel.getValueAt(m_indexes[aRow],
                                                 aColumn);
    }

    public boolean isCellEditable(int row, int column)
    {
        return false;
    }

    public String getColumnName(int columnIndex)
    {
        return m_actualModel.getColumnName(columnIndex);
    }

    public Class getColumnClass(int columnIndex)
    {
        return m_actualModel.getColumnClass(columnIndex);
    }

    public FilterTableModel getActualTableModel()
    {
        return m_actualModel;
    }

    public boolean isMultiSort()
    {
        return m_multiColumnSort;
    }

    public int[] getCurrentSortingColumns()
    {
        // In multi-column mode this returns the stored array itself; otherwise it builds a
        // one-element array that may hold -1 when nothing is sorted.
        if ( m_multiColumnSort )
            return m_sortingMColumns;
        else
            return new int[] {m_sortingColumn};
    }

    public boolean[] getCurrentAscendingPerColumn()
    {
        if ( m_multiColumnSort )
            return m_multiColumnAscending;
        else
            return new boolean[] {m_ascending};
    }

    public boolean isSortedColumn( int currColumnIndex )
    {
        if ( m_multiColumnSort )
        {
            int[] sortingColumns = getCurrentSortingColumns();
            // Each column in the multi-column list counts as sorted, not only the first one.
            for (int i = 0; i < sortingColumns.length; i++)
            {
                if (sortingColumns[i] == currColumnIndex)
                    return true;
            }
            return false;
        }
        else
            return currColumnIndex == m_sortingColumn;
    }

    public boolean isAscending( int currColumnIndex )
    {
        if ( m_multiColumnSort )
        {
            int[] sortingColumns = getCurrentSortingColumns();
            boolean[] columnsAscending = getCurrentAscendingPerColumn();
            // Returns the direction paired with the column's position in the sort list. A column
            // outside the list reports false.
            for ( int i=0; i < sortingColumns.length; i++ )
            {
                if ( sortingColumns[i] == currColumnIndex)
                    return columnsAscending[i];
            }
            return false;
        }
        else
            return m_ascending;
    }

    public void multiColumnSort( int[] columns,
                                 boolean ascending[],
                                 final SortFilterTable table )
    {
        // Calls with mismatched array lengths are ignored entirely. An empty pair clears the
        // selection but changes no sort state.
        if ( columns.length == ascending.length )
        {
            table.clearSelection();
            if ( columns.length > 1 )
            {
                m_multiColumnSort = true;
                // The caller's arrays are kept by reference, so later changes to them affect every
                // later resort.
                m_sortingMColumns = columns;
                m_multiColumnAscending = ascending;
                resortByColumn();
            }
            else if ( columns.length == 1 )
            {
                m_multiColumnSort = false;
                // A single column drops back to single-column mode, which makes the header-click
                // toggle logic and getSortedColumnIndex apply again.
                sortByColumn( columns[0], ascending[0] );
            }
        }
    }

    /**
     * TableModelListener interface method implementation
     */
    public void tableChanged(TableModelEvent tableModelEvent)
    {
        synchronized( m_actualModel )
        {
            // The index map is reset to identity first, because the wrapped model's row count may
            // have changed. The current sort is then rebuilt from scratch before the event is
            // forwarded.
            reallocateIndexes();
            resortByColumn();
            fireTableChanged( tableModelEvent );
        }
    }
    public int getBasedRowIndex( int row )
    {
        // Converts a view row to a model row. With no index entries, an in-range row passes
        // through unchanged. Any other row beyond the array, or a negative row, yields -1; for
        // example, with m_indexes {2,0,1}, row 0 gives 2 and row 3 gives -1.
        if (m_indexes.length == 0 && row < getRowCount() && row >=0)
        {
            return row;
        }
        else if (m_indexes.length > row && row >= 0)
        {
            return m_indexes[row];
        }
        else return -1;
    }
    /**
     * @param basedRow The selected index depending on the actual passed model.
     * @return The selected index depending on the sorted model.
     */
    public int getSortedRowIndex( int basedRow )
    {
    // This is the inverse of getBasedRowIndex. With m_reverseIndexes {1,2,0}, model row 0 is shown
    // at view row 1.
    if (m_reverseIndexes.length == 0  && basedRow < getRowCount() && basedRow >=0)
        return basedRow;
    else if (m_reverseIndexes.length > basedRow && basedRow >= 0)
        return m_reverseIndexes[basedRow];
    else return -1;
    }
    /**
     * @return The column index being sorted.
     */
    public int getSortedColumnIndex()
    {
    return m_sortingColumn;
    }
    /**
     * @return If certain columns are sorting in ascending order.
     */
    public boolean getSortAsending()
    {
    return m_ascending;
    }
    public void sortByColumn(int column)
    {
            // Clicking the column already sorted flips its direction. Any other column starts
            // ascending.
            if (getSortedColumnIndex() == column)
                    sortByColumn (column, !m_ascending); //reverse order
            else
        sortByColumn(column, true);
    }
    public void addMouseListenerToHeaderInTable(final SortFilterTable t)
    {
        final SortFilterTable tableView = t;
        // Header clicks are used for sorting and filtering, so whole-column selection is switched
        // off.
        tableView.setColumnSelectionAllowed(false);
        MouseAdapter listMouseListener = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                TableColumnModel columnModel = tableView.getColumnModel();
                // The click's x position gives a view column, which is converted to a model index
                // so that hidden or moved columns still sort the right data. A click outside any
                // column gives -1 and is ignored.
                int viewColumn = columnModel.getColumnIndexAtX(e.getX());
                int column = tableView.convertColumnIndexToModel(viewColumn);
                if(e.getClickCount() == 1 && column != -1)
                {
                    // Any single click that is not the left button opens a popup. It holds an
                    // "All" item and one item per filter value of that column, and each item
                    // notifies the table's actionPerformed, which filters the model.
                    if ( e.getButton() != MouseEvent.BUTTON1 )
                    {
                        // Any non-left click: offer the column's filter values from the model
                        Vector filters = getActualTableModel().getFiltersForColumn(column);

                        JPopupMenu popper = new JPopupMenu();
                        ColumnFilterItem item =
                            new ColumnFilterItem(/*text*/"All", column);
                        popper.add(item);
                        popper.addSeparator();

                        item.addActionListener(tableView);
                        for ( int i=0; i<filters.size(); i++ )
                        {
                            item= new ColumnFilterItem(/*text*/filters.get(i).toString(), column);
                            popper.add(item);
                            item.addActionListener(tableView);
                        }

                        popper.show(e.getComponent(), e.getX(), e.getY());
                        return;
                    }
                    // A left click always returns to single-column sorting, even after a
                    // multi-column sort. The selection is cleared because row positions are about
                    // to change.
                    m_multiColumnSort = false;
                    tableView.clearSelection();
                    sortByColumn(column);
                    tableView.getTableHeader().repaint();
                }
            }
        };
        JTableHeader th = tableView.getTableHeader();
        th.addMouseListener(listMouseListener);
    }
    /**
     * Compares two rows of the actual model by the given column,
     * returning -1, 0 or 1 (or the Comparable result).
     */
    private int compareRowsByColumn(int row1, int row2, int column)
    {
        // A column of -1 means nothing is sorted. Every pair compares equal, so the stable merge
        // keeps the current order.
        if (column == -1)
        {
            return 0;
        }
        Class type = m_actualModel.getColumnClass(column);
        Object o1 = m_actualModel.getValueAt(row1, column);
        Object o2 = m_actualModel.getValueAt(row2, column);

// Check for nulls
        if ((o1 == null) && (o2 == null))
        return 0;
        else if (o1 == null) //Define null less than everything.
        return -1;
        else if (o2 == null)
        return 1;
        // Values that are Comparable are checked first, so the typed branches below are reached
        // only for values that are not Comparable. Nulls come before everything in ascending
        // order.
        if (o1 instanceof Comparable && o2 instanceof Comparable)
        {
        return ((Comparable) o1).compareTo(o2);
        }
        else if (o1 instanceof Number && o2 instanceof Number)
    {
                // Numbers are compared as doubles, so an Integer 3 and a Long 3 compare equal.
                double d1 = ((Number) o1).doubleValue();
                double d2 = ((Number) o2).doubleValue();
                if (d1 < d2)
                    return -1;
                else if (d1 > d2)
                    return 1;
                else
                    return 0;
        }
        else if (type ==
                   (dateClass == null ? (dateClass = SortFilterTableModel.classForName("java.util.Date")) : dateClass))
        {
        long n1 = ((Date) o1).getTime();
        long n2 = ((Date) o2).getTime();
        if (n1 < n2)
        return -1;
        else if (n1 > n2)
        return 1;
        else
        return 0;
        }
        else if (type ==
                   (stringClass == null ? (stringClass = SortFilterTableModel.classForName("java.lang.String")) : stringClass))
        {
        String s1 = (String) o1;
        String s2 = (String) o2;
        int comparisonResult = s1.compareTo(s2);
        if (comparisonResult < 0)
        return -1;
        else if (comparisonResult > 0)
        return 1;
        else
        return 0;
        }
        else if (type ==
                   (textAreaClass == null ? (textAreaClass = SortFilterTableModel.classForName("javax.swing.JTextArea")) : textAreaClass))
        {
            JTextArea t1 = (JTextArea) o1;
        JTextArea t2 = (JTextArea) o2;
        String s1 = t1.getText();
        String s2 = t2.getText();
        int comparisonResult = s1.compareTo(s2);
        if (comparisonResult < 0)
        return -1;
        else if (comparisonResult > 0)
        return 1;
        else
        return 0;
        }
        else if (type == (booleanClass == null ? (booleanClass = SortFilterTableModel.classForName("java.lang.Boolean")) : booleanClass))
        {
        boolean b1 = ((Boolean) o1).booleanValue();
        boolean b2 = ((Boolean) o2).booleanValue();
        // Booleans are ordered with false before true.
        if (b1 == b2)
        return 0;
        else if (b1) //Define false < true
        return 1;
        else
        return -1;
        }
        else if (type == (numberClass == null ? (numberClass = SortFilterTableModel.classForName("java.lang.Number")) : numberClass))
        {
        try
        {
        // For a column declared as Number, both values are parsed from their text. If either fails
        // to parse, the code falls through to the plain string comparison below.
        double n1 = Double.parseDouble(o1.toString());
        double n2 = Double.parseDouble(o2.toString());
        if (n1 < n2)
        return -1;
        else if (n1 > n2)
        return 1;
        else
        return 0;
        }
        catch (NumberFormatException e)
        {
        //Cannot parse into number ... treat as string
        }
        }

        String s1 = o1.toString();
        String s2 = o2.toString();
        //Check for nulls
        if (s1 == null && s2 == null)
        return 0;
        else if (s1 == null) //Define null greater than everything.
        return 1;
        else if (s2 == null)
        return -1;
        // As a last resort, values are compared by their toString text, and the result is reduced
        // to -1, 0 or 1.
        int comparisonResult = s1.compareTo(s2);
        if (comparisonResult < 0)
        return -1;
        else if (comparisonResult > 0)
        return 1;
        else
        return 0;
    }
    private int compare(int row1, int row2, int column, boolean ascending )
    {
        m_comparesCount++;
        int result = compareRowsByColumn(row1, row2, column);
        // Descending order negates a nonzero result only. Equal rows stay equal, which keeps the
        // merge sort stable in both directions.
        if (result != 0)
            //Reverse the result for descending order
            return ascending ? result : -result;
        return result;
    }
    private void reallocateIndexes()
    {
        // Resets both maps to the identity order sized to the wrapped model's current row count.
        // This drops any previous sort.
        int rowCount = m_actualModel.getRowCount();
        m_indexes = new int[rowCount];
        m_reverseIndexes = new int[rowCount];
        for (int i = 0; i < rowCount; i++)
        {
            m_indexes[i] = i; //Fill the indexes in the current order
            m_reverseIndexes[i] = i; //Initialy destination is the same as index
        }
    }
    /**
     * @param aModel The SortFilterTableModel
     */
    private void sort(Object aModel)
    {
        synchronized( m_actualModel )
        {
        checkModel();
        m_comparesCount = 0;

        // Multi-column sorting first orders all rows by the first column, then refines groups of
        // tied rows column by column.
        if ( m_multiColumnSort && m_sortingMColumns.length > 0 )
        {
            shuttlesort(
                m_indexes.clone (),
                m_indexes,
                0,
                m_indexes.length,
                m_sortingMColumns[0], m_multiColumnAscending[0]);

            if ( m_sortingMColumns.length > 1 )
            {
                // Re-sort each run of rows equal on all previous columns by the next column
                for ( int i=1; i < m_sortingMColumns.length; i++ )
                {
                    // For each further column i, rows are scanned for runs that are equal on
                    // columns 0 to i-1, and each run is re-sorted by column i. lastNotMatching
                    // marks the first row of the current run, or -1 when there is none.
                    int lastNotMatching = -1;
                    // Example with first-column keys A,A,B,B,B at i=1. At j=0 the pair ties, so
                    // the run starts at 0. At j=1 (A against B) rows 0 to 1 are re-sorted by the
                    // second column. At j=2 a new run starts at 2 and is still open when the loop
                    // ends.
                    for ( int j=0; j < m_indexes.length-1; j++ )
                    {
                        int result = 0;
                        // Two adjacent rows belong to the same run only when they tie on every
                        // earlier sort column.
                        for ( int k=0; k < i && result == 0; k++ )
                            result = compare(
                                        m_indexes[j],
                                        m_indexes[j+1],
                                        m_sortingMColumns[k],
                                        m_multiColumnAscending[k]);
                        if ( result == 0 )
                        {
                            if (lastNotMatching == -1 )
                                lastNotMatching = j;
                        }
                        else
                        {
                            if ( lastNotMatching != -1 )
                            {
                                shuttlesort(
                                    m_indexes.clone() ,
                                    m_indexes,
                                    lastNotMatching,
                                    j+1,
                                    m_sortingMColumns[i], m_multiColumnAscending[i]);
                                lastNotMatching = -1;
                            }
                        }
                    }
                    // A run that reaches the last row never meets a differing pair inside the
                    // loop, so it is sorted here up to the end of the array.
                    if (lastNotMatching != -1)
                    {
                        shuttlesort(
                            m_indexes.clone (),
                            m_indexes,
                            lastNotMatching,
                            m_indexes.length,
                            m_sortingMColumns[i], m_multiColumnAscending[i]);
                    }
                }
            }
        }
        else
        {
            // Single-column sorting works on a copy of the current order as the source. Because
            // the merge is stable, rows that tie keep their relative order from before the sort.
            shuttlesort( m_indexes.clone(),
                         m_indexes,
                         0,
                         m_indexes.length,
                         m_sortingColumn,
                         m_ascending);
        }
        // The reverse map is rebuilt after every sort so that getSortedRowIndex stays consistent
        // with m_indexes.
        shuffleReverseIndexes();
        }
    }
    private void shuffleReverseIndexes()
    {
        // Inverts the permutation. m_indexes {2,0,1} produces m_reverseIndexes {1,2,0}.
        for(int i = 0; i < m_indexes.length; i++)
                m_reverseIndexes[m_indexes[i]] = i;
    }
    /**
     * Stable merge sort shuttling row indexes between two arrays.
     *
     * @param source The source index array
     * @param dest The destination index array
     * @param low0 Starting offset
     * @param high0 Ending offset
     * @param column The column to be sorted
     */
    private void shuttlesort(final int[] source,
                             final int[] dest,
                         final int low0,
                         final int high0,
                         final int column, final boolean ascending)
    {
        int low  = low0;
        int high = high0;

        // Ranges of zero or one element are already sorted.
        if (high - low < 2) {
        return;
        }
        int middle = (low + high)/2;
        // The two arrays swap roles at each recursion level. Each half is sorted into source so
        // that this level can merge from source into dest. This is why the top-level call passes a
        // copy of m_indexes as source.
        shuttlesort(dest, source, low, middle, column, ascending);
        shuttlesort(dest, source, middle, high, column, ascending);

        int destLow = low;
        int destHigh = high;
        low = destLow;
        high = middle;
        // Shortcut for ranges of four or more: if the last element of the lower half is not
        // greater than the first of the upper half, the halves are already in order and are copied
        // across unchanged.
        if ( ((destHigh-destLow) >= 4)
              && (compare(source[middle-1], source[middle], column, ascending) <= 0))
        {
            for(int i = destLow; i < destHigh; i++) dest[i] = source[i];
            return;
        }
        for(int i = destLow; i < destHigh; i++)
        {
        // The lower half wins ties (<= 0), which keeps the merge stable. Once the upper half is
        // used up (high reaches destHigh), the rest comes from the lower half.
        if  (high >= destHigh
                  || (low < middle
                      && compare(source[low], source[high], column, ascending) <= 0))
        {
            dest[i] = source[low++];
        }
        else
        {
        dest[i] = source[high++];
        }
    }
    }
    /**
     * Re-applies the current sort.
     */
    private void resortByColumn()
    {
        // In single-column mode with no sort column set, nothing is sorted and no event is fired.
        if ( !m_multiColumnSort )
        {
            int sortCol = getSortedColumnIndex();
            if( sortCol != -1 )
                sortByColumn (sortCol, m_ascending);
        }
        else
        {
            // In multi-column mode the stored column list is re-applied, and listeners are told
            // that all data may have changed.
            sort(this);
            fireTableChanged(new TableModelEvent(this));
        }
    }
    /**
     * Sorts by the given column in the given direction.
     */
    private void sortByColumn(int column, boolean ascending)
    {
            // The direction and column are stored before sorting, because sort reads them from the
            // fields.
            m_ascending = ascending;
            m_sortingColumn = column;
            sort(this);
            fireTableChanged(new TableModelEvent(this));
    }
    private void checkModel() { }
    /**
     * These class objects are looked up by name on first use in compareRowsByColumn and cached for
     * later comparisons.
     */
    static Class dateClass;
    static Class stringClass;
    static Class textAreaClass;
    static Class booleanClass;
    static Class numberClass;
    static Class classForName(String t0) { try { return Class.forName(t0); } catch (ClassNotFoundException _x) { throw new NoClassDefFoundError(_x.getMessage()); } }
}
