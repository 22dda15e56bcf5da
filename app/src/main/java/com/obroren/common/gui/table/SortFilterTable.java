package com.obroren.common.gui.table;

import com.obroren.common.gui.tools.ColorAndFont;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This is abstract class that implement below features
 *
 * It is the model base table class that handle
 *  the below model tasks:
 *  - column show/hidden
 *  - cell render to hightlight the current selected row
 *  - column sort
 *  - event handler to support column filter
 *
 *  @see GroupableTableHeader
 *  @see ColumnFilterItem
 */
public abstract class SortFilterTable extends JTable
    implements ActionListener
{
    // ----------------------------------------------
    // Data Members
    // ----------------------------------------------
    private GroupableTableHeader m_groupHeader;
    private Vector m_columnsInGroups = new Vector();
    /** Hastable used to hide a particular column from the JTable.
     * used for hiding/unhideing columns
     */
    private Hashtable m_hiddenTableColumns = null;
    /**
     * Each row is {column index, preferred width, SwingConstants alignment}.
     */
    private int m_tableAttributes[][] = null;
    private Vector m_filters = new Vector();
    private boolean m_cellGrid = true;

    /**
     * Creates a sortable, filterable table over the given model,
     * with the cell grid shown.
     */
    public SortFilterTable( FilterTableModel model,
                            int [][] attributes )
    {
        this(model, attributes, true);
    }

    public SortFilterTable( 
        FilterTableModel model, int [][] attributes, boolean bCellGrid )
    {
        super(new SortFilterTableModel(model));
        m_tableAttributes = attributes;
        m_cellGrid = bCellGrid;

        initTable();

        // The wrapped model is linked back to this table only after initTable has set up the
        // columns and the header.
        model.setSortFilterTable( this );
    }

    // ------------------------------------------
    // Public Methods
    // ------------------------------------------

    public int getColumnWidth( int columnIndex )
    {
        // A column with no attribute row reports a width of 0.
        int width = 0;
        if ( m_tableAttributes != null )
        {
            for (int i=0; i<m_tableAttributes.length; i++)
            {
                if ( m_tableAttributes[i][0] == columnIndex )
                {
                    width = m_tableAttributes[i][1];
                    break;
                }
            }
        }
        return width;
    }
    public int getColumnAlignment( int columnIndex )
    {
        // A column with no attribute row is left aligned.
        int align = SwingConstants.LEFT;
        if ( m_tableAttributes != null )
        {
            for (int i=0; i<m_tableAttributes.length; i++)
            {
                if ( m_tableAttributes[i][0] == columnIndex )
                {
                    align = m_tableAttributes[i][2];
                    break;
                }
            }
        }
        return align;
    }
    /**
     * The JTable constructor already calls this before initTable runs, so the header is built once
     * and cached. Later calls return that same GroupableTableHeader, which addGroup writes its
     * groups into.
     */
    protected JTableHeader createDefaultTableHeader()
    {
        if (m_groupHeader == null)
        {
                m_groupHeader = new GroupableTableHeader (getColumnModel());
        }
        return m_groupHeader;
    }
    /**
     * Hides a single column based on the model index of the colun provided
     * <br> When the method returns <tt>value = tableModel.getValueAt(row, column); </tt>,
     * column is the index of the ith column shown on the GUI screen and not the true table
     * column corresponding to this column.
     * <br><br>
     * The <tt>modelIndex</tt> provided should correspond to the index of column in
     * getModel().getValueAt()
     */
    public void hideColumn (int modelIndex)
    {
        int targetModelIndex;
        for (Enumeration e = getColumnModel().getColumns(); e.hasMoreElements(); )
        {
            TableColumn aColumn = (TableColumn)e.nextElement();
            targetModelIndex = aColumn.getModelIndex();
            if (targetModelIndex == modelIndex)
            {
                // The column is keyed by model index so it can be found and restored later. An
                // index with no visible column leaves everything unchanged.
                m_hiddenTableColumns.put (new Integer (modelIndex), aColumn);
                removeColumn (aColumn);
                break;
            }
        }
    }

    /**
     * Hides multiple columns such that they become invisible in the GUI
     * The table model column index and modelIndex should relate 1 to 1
     */
    public void hideColumns (int modelIndex[])
    {
        if (modelIndex == null)
            return;
        for (int counter=0 ; counter < modelIndex.length ; counter++)
            hideColumn (modelIndex[counter]);
    }

    /**
     * Hide all columns between indices <tt>start</tt> and </tt>end</tt>,
     * both start & end indice values inclusive.
     */
    public void hideColumns (int start, int end)
    {
        // Both ends are inclusive. Indexes with no visible column are passed over by hideColumn,
        // so no bounds check is needed.
        for (int counter=start ; counter <=end ; counter ++)
            hideColumn (counter);
    }

    /**
     * Test to see if a column is hidden
     */
    public boolean isColumnHidden (int modelIndex)
    {
        return m_hiddenTableColumns.containsKey (new Integer(modelIndex));
    }

    /**
     * Test to see if a column is hidden
     */
    public boolean isColumnHidden (TableColumn aColumn)
    {
        // Hashtable.contains searches the stored columns, not the model-index keys.
        return m_hiddenTableColumns.contains (aColumn);
    }

    /**
     * @param startIndex start of range of columns to show
     * @param endIndex end range of column to show
     */
    public void unhideColumns (int startIndex, int endIndex)
    {
        int range = endIndex - startIndex+1;
        int maxColumns = getModel().getColumnCount();
        // An index outside the model's columns, or a reversed range, makes the call do nothing.
        // For example, 2 and 4 give {2, 3, 4}.
        if (startIndex < 0 || startIndex > maxColumns-1 ||
            endIndex < 0 || endIndex > maxColumns-1  || startIndex > endIndex)
            return;
        int columnNumbers[] = new int[range];
        for (int ctr = startIndex, counter=0; ctr <= endIndex; ctr++)
            columnNumbers [counter++] = ctr;
        unhideColumns (columnNumbers);
    }

    /**
     * Unhides the column specified by the index <tt>column</tt>.
     * shows the column such that it is same as it was before
     * any certain columns were shown hidden.
     * <br>
     * Calls <tt>unhideColumns</tt> internally.
     *
     */
    public void unhideColumn (int column)
    {
       int columns[] = { column };
       unhideColumns (columns);
    }

    /**
     * Unhides column such that they are same as in <tt>columns</tt> array
     * shows the column such that it is same as it was before
     * any certain columns were shown hidden.
     */
    public void unhideColumns (int[] columns)
    {
        // A restore takes every visible column out of view. It merges the restored ones into that
        // list by model index, then adds the whole list back.
        Vector hiddenColumns = getHiddenTableColumns (columns);
        Vector removedColumns = removeAllColumns();
        // Indexes that were not hidden were already dropped by getHiddenTableColumns, so only
        // columns that really were hidden come back.
        int max = hiddenColumns.size();
        for (int ctr = 0; ctr < max; ctr++)
        {
            // Each restored column goes before the first listed column with a larger model index,
            // or at the end. Columns already shown keep their current relative order.
            addColumn (removedColumns,
                       (TableColumn)hiddenColumns.elementAt (ctr)
                       );
        }

        // This calls the one-argument JTable addColumn, so the columns reappear in list order.
        addColumns (removedColumns);
    }

    /**
     * Shows only those columns that correspond to the <tt>columns</tt> array.
     *
     */
    public void showOnlyColumns (int[] columns)
    {
        // This sorts the caller's array in place.
        Arrays.sort(columns);

        int maxColumns = getModel().getColumnCount();
        // Hiding everything first leaves any column absent from the array hidden. Columns that are
        // already hidden are simply not found.
        for (int ctr = 0; ctr < maxColumns; ctr++)
            hideColumn (ctr);
        unhideColumns (columns);
    }

    public boolean inColumnGroup(int column)
    {
    return m_columnsInGroups.contains (new Integer (column));
    }

    public SortFilterTableModel getSortFilterTableModel()
    {
         return (SortFilterTableModel) getModel();
    }

    /** Sorts table by column descending or ascending . Multiple columns can be selected
     * and they have the following meaning. The first element of the arrays is the column
     * sorted. The next one is the column the previosu one is sorted etc..<br>
     * <b>NOTE:</b> If indexes columns are used instead sorting by one column then it will be done
     * by single column
     *
     * <b>NOTE:</b> To switch off multicolumn functionality pass only one column
     * to this method
     *
     * @param columns Columns to be sorted
     * @param ascending as isc or dsc
     */
    public void multiColumnSort( int[] columns, boolean ascending[] )
    {
        SortFilterTableModel tsfm = getSortFilterTableModel();
        tsfm.multiColumnSort(columns, ascending, this);
    }

    public void actionPerformed(ActionEvent event)
    {
        if ( event.getSource() instanceof ColumnFilterItem )
        {
            ColumnFilterItem item =(ColumnFilterItem)event.getSource();
            // The "All" entry is passed on by its text like any other entry, so filterOnColumn
            // decides what it means.
            getSortFilterTableModel()
                .getActualTableModel()
                .filterOnColumn(item.getColumnIndex(),
                                item.getText());
            invalidate();
            repaint();
        }
    }
    // ------------------------------------------
    // Protected Methods
    // ------------------------------------------
    protected void addGroup ( int start, int end, String title )
    {
        ColumnGroup g_name = new ColumnGroup(title);
        // start and end are inclusive view column positions. They are recorded as plain integers,
        // which inColumnGroup compares against.
        for (int i = start; i <= end; i++)
        {
            g_name.add (getColumnModel().getColumn(i));
            m_columnsInGroups.add ( new Integer( i ) );
        }

    // Once any group exists, column dragging is turned off for the whole header.
    m_groupHeader.setReorderingAllowed(false);
    m_groupHeader.addColumnGroup (g_name);
    }
    // ------------------------------------------
    // Private Methods
    // ------------------------------------------
    private void initTable()
    {
        m_hiddenTableColumns = new Hashtable();
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setShowGrid( m_cellGrid );
        setGridColor( ColorAndFont.DARKGRAY );
        setRowHeight( 20 );
        setBackground( ColorAndFont.TABLE_CELL_BG );
        setForeground( ColorAndFont.TABLE_NO_HYPERLINK_FG );
        // Zero spacing leaves no gap between cells.
        setIntercellSpacing( new Dimension(0,0) );
        setSelectionBackground( ColorAndFont.TABLE_CELL_SEL_BG );
        setSelectionForeground( ColorAndFont.TABLE_NO_HYPERLINK_SEL_FG);
        setFont( ColorAndFont.TABLE_DEFAULT_FONT );

        // Object covers every column class that has no more specific renderer. The renderer is
        // told whether the grid is shown.
        setDefaultRenderer(objectClass == null ? (objectClass = SortFilterTable.classForName("java.lang.Object")) : objectClass, new CellRenderer(m_cellGrid));
        createDefaultTableHeader();

        // Attribute row i is applied to view column i whatever its first entry says. The rows must
        // therefore be in column order and no more numerous than the columns. A width of 0 or less
        // keeps the default width.
        int size = (m_tableAttributes == null) ? 0 : m_tableAttributes.length;
        int width = 0;
        TableColumnModel columnModel = getColumnModel();
        for ( int index = 0; index < size; index++ )
        {
            width = m_tableAttributes[index][1];
            TableColumn column = columnModel.getColumn(index);
            if ( width > 0 )
                column.setPreferredWidth(width);
            column.setHeaderRenderer( new MultiLineTableHeaderRenderer() );
        }

        JTableHeader header = this.getTableHeader();
        header.setBackground( ColorAndFont.TABLE_COL_HEADER_BG );
        header.setForeground( ColorAndFont.TABLE_COL_HEADER_FG );
        header.setFont( ColorAndFont.TABLE_HEADER_FONT );

        getSortFilterTableModel().addMouseListenerToHeaderInTable(this);
    }
    private Vector removeAllColumns()
    {
        TableColumnModel tcmodel = getColumnModel(); // get the column model
        // Build a vector of the columns currently in view
        Enumeration e = tcmodel.getColumns();
        Vector removedColumns = new Vector();
        for(;e.hasMoreElements(); removedColumns.add(e.nextElement()));

        // Every column is collected before any is removed, so removing them does not change the
        // column model while it is being enumerated.
        int max = removedColumns.size();
        for (int ctr = 0; ctr < max ;ctr++)
            removeColumn ((TableColumn)removedColumns.elementAt (ctr));
        return removedColumns;
    }

    /**
     * Inserts col into cols by model index. For example, with model indexes 0, 3, 5 listed, a
     * column with index 4 goes in at position 2.
     */
    private void addColumn( Vector cols,
                            TableColumn col )
    {
        // We need this to find out where to add it
        int modelIndex = col.getModelIndex();
        // Loop on the columns in vector, incrementing index, till we
        // find a column with modelIndex greater than ours, then break loop
        int currIndex=0;
        int colCount = cols.size();
        for(;currIndex < colCount; currIndex++)
        {
            TableColumn c = (TableColumn)cols.elementAt(currIndex);
            if (c.getModelIndex() > modelIndex)
                break;
        }
        // insert column
        if (currIndex == colCount)
            cols.addElement(col);
        else
            cols.insertElementAt(col, currIndex);
    }

    private void addColumns( Vector cols )
    {
        if ( cols == null  )
            return;
        int maxCount = cols.size();
        for(int ctr = 0; ctr < maxCount; ctr++)
            addColumn (((TableColumn)cols.elementAt(ctr) ));
    }

    private Vector getHiddenTableColumns (int[] columnsToRemoveFromHiddenTable)
    {
        Vector hiddenColumns = new Vector();
        TableColumn tcol;
        int max = columnsToRemoveFromHiddenTable.length;
        for (int ctr = 0; ctr < max ; ctr++)
        {
            // remove both fetches the column and forgets it, so an index listed twice is restored
            // only once.
            tcol  =(TableColumn) m_hiddenTableColumns.remove (new Integer (columnsToRemoveFromHiddenTable[ctr]));
            if (tcol != null)
                hiddenColumns.addElement (tcol);
        }
        return hiddenColumns;
    }

    // cached class lookup used for the default renderer
    static Class objectClass;
    /**
     * Turns the checked lookup failure into an unchecked error. Callers cache the result in a
     * static field.
     */
    static Class classForName(String t0) { try { return Class.forName(t0); } catch (ClassNotFoundException _x) { throw new NoClassDefFoundError(_x.getMessage()); } }
}
