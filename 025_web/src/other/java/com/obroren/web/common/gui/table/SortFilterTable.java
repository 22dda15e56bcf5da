/*
 * Shows a SortFilterTableModel in a Swing table. It applies per-column widths and alignments from
 * an optional attribute array, and installs a shared header renderer plus mouse handlers for
 * sorting. It also lets callers hide, restore and group columns. Callers pass encapsulated-model
 * column numbers, while each TableColumn carries a sort-filter model column number as its model
 * index, and m_sftm translates between the two. Hidden TableColumns wait in m_hiddenTableColumns
 * until unHideColumns merges them back in model-index order. The table also handles its own mouse
 * and key events to show a popup menu and to jump to a row by its first character.
 */
package com.obroren.web.common.gui.table;

import com.obroren.common.gui.table.GroupableTableHeader;
import com.obroren.gui.common.BrcdJTable;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class SortFilterTable extends BrcdJTable implements
        MouseListener, KeyListener, MouseMotionListener, RowFontStyle {

    /*
     * All column numbers are zero based. Each row of the column attribute
     * array describes one column of the encapsulated model:
     * 
     * columnAttrs[i][COL_NUMBER]    // encapsulated model column number
     * columnAttrs[i][COL_WIDTH]     // preferred column width
     * columnAttrs[i][COL_ALIGNMENT] // column alignment (SwingConstants value)
     */
    protected static final int HEADER_COLUMN_WIDTH = 35;

    /**
     * Indexes into one row of the column attribute array: a row {3, 120, SwingConstants.RIGHT}
     * gives encapsulated column 3 a preferred width of 120 and right alignment.
     */
    protected static final int COL_NUMBER = 0;

    protected static final int COL_WIDTH = 1;

    protected static final int COL_ALIGNMENT = 2;
    
    /**
     * Same object that setModel installs, kept with its own type so row and column conversions
     * need no cast.
     */
    private SortFilterTableModel m_sftm;

    private JPopupMenu m_popupMenu = null;

    /**
     * Maps an Integer sort-filter column number to the TableColumn taken out of the column model;
     * the key must equal that column's model index, which retrieveHiddenTableColumns checks.
     */
    private Hashtable m_hiddenTableColumns = new Hashtable();

    private int m_autoResizeMode;

    /**
     * Created in setTableAttributes and kept so sort can drive the same code path as a header
     * click.
     */
    private HeaderMouseHandler m_headerMouseHandler;

    // A vector of Integers - just a list of the columns that at least
    // one Column Group has.
    private Vector m_columnsInColGroups = new Vector();

    /**
     * May be null, in which case getColumnWidth and getColumnAlignment return their defaults for
     * every column.
     */
    private int[][] m_columnAttrs = null;

    private int[] m_columns = null;

    private RowFontStyle m_rowFontStyleDeterminator = null;

    /**
     * While true, hiding and unhiding print traces to standard output, and
     * retrieveHiddenTableColumns ends the process when a saved column's model index differs from
     * its key.
     */
    boolean debug = true;

    /**
     * Encapsulated-model row numbers from the last saveSelectedRows call; null until that call.
     */
    private int[] m_selectedRows = null;

    /**
     * Tracks whether the pointer is over the table, set by mouseEntered and cleared by
     * mouseExited.
     */
    boolean hasMouse = false;

    // Column numbers in the column attribute array must be the column
    // numbers of the encapsulated table model, not the table column
    // numbers exposed by this table.
    public SortFilterTable(SortFilterTableModel m) {
        this(m, (int[][]) null);
    }

    public SortFilterTable(SortFilterTableModel m,
            RowFontStyle rowFontStyleDeterminator) {
        this(m, (int[][]) null, rowFontStyleDeterminator);
    }

    public SortFilterTable(SortFilterTableModel m, int[][] columnAttrs) {
        // An autoResizeMode of 0 is JTable.AUTO_RESIZE_OFF, so columns keep their preferred widths
        // and the table may grow wider than its viewport.
        this(m, 0, columnAttrs);
    }

    public SortFilterTable(SortFilterTableModel m, int[][] columnAttrs,
            RowFontStyle rowFontStyleDeterminator) {
        this(m, 0, columnAttrs, rowFontStyleDeterminator);
    }

    public SortFilterTable(SortFilterTableModel m, int autoResizeMode) {
        this(m, autoResizeMode, (int[][]) null);
    }

    public SortFilterTable(SortFilterTableModel m, int autoResizeMode,
            RowFontStyle rowFontStyleDeterminator) {
        this(m, autoResizeMode, (int[][]) null, rowFontStyleDeterminator);
    }

    public SortFilterTable(SortFilterTableModel m, int autoResizeMode,
            int[][] columnAttrs) {
        this(m, autoResizeMode, columnAttrs, null);        
    }

    public SortFilterTable(SortFilterTableModel m, int autoResizeMode,
            int[][] columnAttrs, RowFontStyle rowFontStyleDeterminator) {
        // setModel runs first so the column model holds TableColumns, and m_sftm and m_columnAttrs
        // are assigned before setTableAttributes reads them through getColumnWidth and
        // hasRowHeader.
        setModel(m);
        m_sftm = m;
        m_autoResizeMode = autoResizeMode;
        m_columnAttrs = columnAttrs;
        m_rowFontStyleDeterminator = rowFontStyleDeterminator;
        setTableAttributes();
    }

    /**
     * The header draws the column groups that addGroup adds above the column titles.
     */
    protected JTableHeader createDefaultTableHeader() {
        return new GroupableTableHeader(getColumnModel());
    }

    /**
     * Scans the attribute rows for the first one whose COL_NUMBER matches, so with rows {0,80,..}
     * and {3,120,..} column 3 gets 120. It returns 0 when there is no array or no match, which
     * setTableAttributes reads as keeping the default width.
     */
    public int getColumnWidth(int encapsulatedCol) {
        if (m_columnAttrs != null) {
            for (int i = 0; i < m_columnAttrs.length; i++) {
                if (m_columnAttrs[i][SortFilterTable.COL_NUMBER] == encapsulatedCol) {
                    return m_columnAttrs[i][SortFilterTable.COL_WIDTH];
                }
            }
            return 0;
        } else {
            return 0;
        }
    }

    /**
     * Same lookup as getColumnWidth, but it falls back to SwingConstants.LEFT when no row names
     * the column.
     */
    public int getColumnAlignment(int encapsulatedCol) {
        if (m_columnAttrs != null) {
            for (int i = 0; i < m_columnAttrs.length; i++) {
                if (m_columnAttrs[i][SortFilterTable.COL_NUMBER] == encapsulatedCol) {
                    return m_columnAttrs[i][SortFilterTable.COL_ALIGNMENT];
                }
            }
            return SwingConstants.LEFT;
        } else {
            return SwingConstants.LEFT;
        }
    }

    /**
     * Sets the look of the body, sets column widths, then sets up the header. It runs once, from
     * the constructor, after the model and attribute array are in place.
     */
    private void setTableAttributes() {
        // The autoResizeMode is tied to the horizontal scrollbar for the
        // table, if the user wants more columns in the table than it can
        // be displayed in the visible width
        setAutoResizeMode(m_autoResizeMode);

        setShowVerticalLines(false);
        
        setGridColor(ColorAndFont.TABLE_GRID_COLOR);
        setRowHeight(20);
        setForeground(ColorAndFont.TABLE_NO_HYPERLINK_FG);
        // no spacing between cells
        setIntercellSpacing(new Dimension(0, 0));
        setSelectionForeground(ColorAndFont.TABLE_NO_HYPERLINK_SEL_FG);
        Font tableFont = new Font("SansSerif", Font.PLAIN, 12);
        setFont(tableFont);

        // Cells of every column class that has no more specific renderer are drawn by
        // RowFontStyleTableCellRenderer.
        setDefaultRenderer(Object.class, new RowFontStyleTableCellRenderer());

        addMouseListener(this);
        addMouseMotionListener(this);
        addKeyListener(this);

        // Set the column widths
        SortPanelRenderer renderer = new SortPanelRenderer(false);
        int width;
        TableColumnModel tcm = getColumnModel();
        int firstCol = 0;
        // With a row header, column 0 is pinned to HEADER_COLUMN_WIDTH pixels by setting equal min
        // and max widths, and the width loop starts at 1 so the attribute array cannot override
        // it.
        if (m_sftm.hasRowHeader()) {
            // fixed width column for the row header
            tcm.getColumn(0).setMaxWidth(HEADER_COLUMN_WIDTH);
            tcm.getColumn(0).setMinWidth(HEADER_COLUMN_WIDTH);
            
            firstCol = 1;
        }

        for (int i = firstCol; i < tcm.getColumnCount(); i++) {
            // The view index is converted with getActualModelColNum to the encapsulated column
            // number the attribute array is keyed on; only positive widths are applied.
            if ((width = getColumnWidth(m_sftm
                    .getActualModelColNum(i))) > 0) {
                tcm.getColumn(i).setPreferredWidth(width);
            }
        }

        // modifies the header
        for (int i = 0; i < tcm.getColumnCount(); i++) {
            // Every column shares one SortPanelRenderer, so the pressed and selected column set on
            // it below affect the whole header.
            tcm.getColumn(i).setHeaderRenderer(renderer);
        }
        JTableHeader header = getTableHeader();
        Dimension oldD = header.getPreferredSize();
        Dimension newD = new Dimension((int) oldD.getWidth(),
                HEADER_COLUMN_WIDTH);
        // Column dragging is disabled; unHideColumns rebuilds column order by model index, so a
        // user's order would not survive it anyway.
        header.setReorderingAllowed(false);
        header.setFont(new Font("SansSerif", Font.BOLD, header.getFont()
                .getSize()));
        
        // Initialize handler
        if (m_sftm.allowSorting()) {
            // When sorting is allowed, the current sort column is marked on the renderer before
            // the handler takes over header clicks.
            renderer.setPressedColumn(m_sftm.getSortColNum());
            renderer.setSelectedColumn(m_sftm.getSortColNum());
        }
        header.addMouseListener(m_headerMouseHandler = new HeaderMouseHandler(
                this, renderer));
        header.addMouseMotionListener(new HeaderMouseMotionHandler(this));
    } // END: setTableAttributes()

    public void setPopupMenu(JPopupMenu popup) {
        m_popupMenu = popup;
    }

    public void sort(int column) {
        // Delegates to the header handler, so a call made in code sorts exactly as a click on that
        // column's header would.
        m_headerMouseHandler.sort(column);
    }

    public TableModel getEncapsulatedModel() {
        return m_sftm.getEncapsulatedModel();
    }

    public SortFilterTableModel getSortFilterTableModel() {
        return m_sftm;
    }
    
    /**
     * Reads one value from the first selected row, converting the encapsulated column to its
     * sort-filter number; returns null when no row is selected.
     */
    public Object getColValForSelectedRow(int encapsulatedCol) {
        Object retval = null;
        int row = getSelectedRow();
        if (row != -1) {
            retval = m_sftm.getValueAt(row, m_sftm.getSFTMColNum(encapsulatedCol));
        }
        return retval;
    }

    /**
     * Stores the selection as encapsulated-model rows so it can survive a sort or filter that
     * reorders the sort-filter rows. Call it before such a change and call restoreSelectedRows
     * after.
     */
    public void saveSelectedRows() {
	int[] sftmSelectedRows = getSelectedRows();
	m_selectedRows = new int[sftmSelectedRows.length];
	for (int i = 0; i < sftmSelectedRows.length; i++) {
	    m_selectedRows[i] = getSortFilterTableModel()
	            .convertSFTMRowNumToActualModelRowNum(sftmSelectedRows[i]);
	}
    }

    /**
     * Needs a prior saveSelectedRows call, since m_selectedRows starts null. Each saved row is
     * mapped back to its current sort-filter row and added to the selection, which is not cleared
     * first.
     */
    public void restoreSelectedRows() {
        if (m_selectedRows.length > 0) {
            ListSelectionModel lsm = getSelectionModel();
            for (int i = 0; i < m_selectedRows.length; i++) {
                int sftmRowIndex = getSortFilterTableModel().getSFTMRowNum(
                        m_selectedRows[i]);
                lsm.addSelectionInterval(sftmRowIndex, sftmRowIndex);
            }
        }
    }

    public void printExposedColumns() {
        TableColumnModel m = getColumnModel();
        Enumeration columns = m.getColumns();
        System.out.println("exposed columns are: ");
        while(columns.hasMoreElements()) {
            TableColumn tc = (TableColumn) columns.nextElement();
            System.out.println(tc.getHeaderValue().toString() + ", ");
        }
        System.out.println();
    }
    
    public void printColumnNames(int[] encapsulatedCols)  {
        printColumnNames(m_sftm.getEncapsulatedModel(), encapsulatedCols);
    }
    
    /**
     * Prints the quoted names on one line separated by commas, e.g. "Name", "Port", "Speed".
     */
    public static void printColumnNames(TableModel model, int[] cols)  {
        for (int i = 0; i < cols.length; i++) {
            System.out.print("\"" + model.getColumnName(cols[i]) + "\"");
	    if (i != cols.length - 1) {
		System.out.print(", ");
	    }
        }
        System.out.println("");
    }
    
    /**
     * A range that is out of bounds or reversed is ignored without error. For 2..4 the loop hides
     * columns 4, 3 and 2, in that order.
     */
    public void hideColumns(int startEncapsulatedCol, int endEncapsulatedCol) {
        int nColumns = getEncapsulatedModel().getColumnCount();
        if (startEncapsulatedCol >= 0 && startEncapsulatedCol <= nColumns - 1 &&
                endEncapsulatedCol >= 0 && endEncapsulatedCol <= nColumns - 1 
                && startEncapsulatedCol <= endEncapsulatedCol) {
            int nhide = endEncapsulatedCol - startEncapsulatedCol + 1;
            // hide from the last column backwards
            for(int i = endEncapsulatedCol; i >= startEncapsulatedCol; i--) {
                hideColumn(i);
            }
        }
        
    }

    /**
     * Arrays.sort reorders the caller's array in place before hiding from the highest column down.
     */
    public void hideColumns(int[] encapsulatedCols) {
        if (encapsulatedCols == null || encapsulatedCols.length == 0) {
            return;
        }
        Arrays.sort(encapsulatedCols);
        if (debug) {
            System.out.println("columns to hide:");
            printColumnNames(encapsulatedCols);
        }
	// hide from the last column backwards
	for (int i = encapsulatedCols.length - 1; i >= 0; i--) {
	    hideColumn(encapsulatedCols[i]);
	}
    }

    /**
     * Finds the shown TableColumn whose model index is this column's sort-filter number, saves it
     * under that number and removes it from the view. If the column is already hidden, no shown
     * column matches and nothing changes.
     */
    public void hideColumn(int encapsulatedCol) {
        if (debug) {
            System.out.println("hiding column: " + 
                    getEncapsulatedModel().getColumnName(encapsulatedCol));
        }
	TableColumnModel tcm = getColumnModel();
        int sftmModelCol = m_sftm.getSFTMColNum(encapsulatedCol);
        boolean found = false;
        Enumeration columns = tcm.getColumns();
        while (columns.hasMoreElements()) {
            TableColumn tc = (TableColumn) columns.nextElement();
            if (tc.getModelIndex() == sftmModelCol) {
                found = true;
                m_hiddenTableColumns.put(new Integer(sftmModelCol), tc);
                removeColumn(tc);
                break;
            }
        }
    }

    /**
     * return true if column encapsulatedCol is currently hidden
     * 
     */
    public boolean isColumnHidden(int encapsulatedCol) {
	// Checks the hidden map by key, so a column counts as hidden only after hideColumn has taken
	// it out of the view.
	int sftmModelCol = m_sftm.getSFTMColNum(encapsulatedCol);

	return m_hiddenTableColumns.containsKey(new Integer(sftmModelCol));
    }

    public boolean isColumnHidden(TableColumn sftmTc) {
	// Hashtable.contains searches the values, and TableColumn does not override equals, so this
	// matches only the same TableColumn object.
	return m_hiddenTableColumns.contains(sftmTc);
    }
    
    /**
     * Turns a valid range into an explicit list, e.g. 1..3 becomes {1, 2, 3}; out-of-range or
     * reversed ranges are ignored.
     */
    public void unhideColumns(int startEncapsulatedCol, int endEncapsulatedCol) {
        int nEncapsulatedColumns = getEncapsulatedModel().getColumnCount();
        if (startEncapsulatedCol >= 0 && startEncapsulatedCol <= nEncapsulatedColumns - 1 &&
                endEncapsulatedCol >= 0 && endEncapsulatedCol <= nEncapsulatedColumns - 1 
                && startEncapsulatedCol <= endEncapsulatedCol) {
            int columns[] = new int [endEncapsulatedCol - startEncapsulatedCol + 1];
            int i = 0;
            for (int j = startEncapsulatedCol; j <= endEncapsulatedCol; j++) {
                columns[i++] = j;
            }
            unHideColumns(columns);
        }
    }
    
    public void unHideColumn(int encapsulatedCol) {
	int[] c = new int[] { encapsulatedCol };
	unHideColumns(c);
    }

    /*
     * New columns are added to the right of the existing columns, so to put
     * the currently hidden columns back in the correct place we remove all
     * the columns, insert the hidden ones by model index, then add them all
     * back in that order.
     */
    public void unHideColumns(int[] encapsulatedCols) {
        // Columns that are not hidden are skipped, because retrieveHiddenTableColumns returns only
        // the columns it finds in the map.
        if (debug) {
            System.out.println("columns to unhide:");
            printColumnNames(encapsulatedCols);
        }
	Vector columnsToExpose = retrieveHiddenTableColumns(encapsulatedCols);
        if (debug) {
            System.out.println("columns to expose from the saved hidden column list:");
            printTableColumnVector(columnsToExpose);
        }

	// Insert the hidden column back in the table model in it's same
	// relative position to the visible columns
	Vector v = removeAllColumns();
    int ncolumnsToExpose = columnsToExpose.size();
    for (int i = 0; i < ncolumnsToExpose; i++) {
        TableColumn columnToExpose = (TableColumn) columnsToExpose.elementAt(i);
	    // With shown model indexes [0, 2, 5], restoring 3 places it before 5, giving [0, 2, 3, 5].
	    addColumn(columnToExpose, v);
    }
	// finally add all the columns back to the table model
	addColumns(v);
    }

    /*
     * removes the requested columns from the saved list of hidden columns
     * and returns the columns thus removed.
     */
    private Vector retrieveHiddenTableColumns(int[] encapsulatedCols) {
        // Each requested column is removed from the hidden map as it is looked up. Only columns
        // whose model index equals their key are returned, in request order.
        int nEncapsulatedCols = encapsulatedCols.length;
	Vector columnsToExpose = new Vector();
	for (int i = 0; i < nEncapsulatedCols; i++) {
	    int sftmCol = m_sftm.getSFTMColNum(encapsulatedCols[i]);
	    TableColumn columnToExpose = (TableColumn) m_hiddenTableColumns
		    .remove(new Integer(sftmCol));
	    if (columnToExpose != null) {
		if (columnToExpose.getModelIndex() != sftmCol) {
		    System.out.println("****** programming error");
		    System.out.println("expecting sftmCol " + sftmCol
			    + ", got col = " + columnToExpose.getModelIndex());
		    System.out.println("columns are: "
			    + m_sftm.getColumnName(sftmCol) + ", "
			    + m_sftm.getColumnName(columnToExpose
				    .getModelIndex()));
		    printHiddenColumns();
		    if (debug) {
                System.exit(1);
            }
		} else {
		    columnsToExpose.addElement(columnToExpose);
		}
	    }
	}
	return columnsToExpose;
    }

    /*
     * add all the columns in the vector back to the JTableHeader in the order
     * they are already in, we don't change it's order via insert
     */
    private void addColumns(Vector v) {
        if (debug) {
            System.out.println("adding columns:");
        }
        // Appends in vector order; the merge in unHideColumns has already placed each column.
        int ncolumns = v.size();
	for (int i = 0; i < ncolumns; i++) {
	    TableColumn tc = (TableColumn) v.elementAt(i);
	    addColumn(tc);
            if (debug) {
                System.out.print(tc.getHeaderValue() + ",");
            }
        }
        if (debug) {
            System.out.println();
        }
    }

    private Vector removeAllColumns() {
	// The columns are copied into v first, so the column model is not enumerated while
	// removeColumn shrinks it.
	Enumeration e = getColumnModel().getColumns();
	Vector v = new Vector();
	while (e.hasMoreElements()) {
	    TableColumn tc = (TableColumn) e.nextElement();
	    v.add(tc);
	}

        if (debug) {
            System.out.println("columns to remove:");
            printTableColumnVector(v);
        }
        int nColumns = v.size();
	for (int i = 0; i < nColumns; i++) {
	    TableColumn tc = (TableColumn) v.elementAt(i);
	    removeColumn(tc);
	}
	return v;
    }

    // this method does NOT add the column column to the table model
    private void addColumn(TableColumn column, Vector columns) {
        
	// Inserts before the first column with a larger model index and appends if there is none. A
	// column whose model index matches an existing one therefore goes after it.
	int sftmCol = column.getModelIndex();
	int ncolumns = columns.size();
        int i;
	for (i = 0; i < ncolumns; i++) {
	    TableColumn tc = (TableColumn) columns.elementAt(i);
	    if (tc.getModelIndex() > sftmCol) {
		columns.insertElementAt(column, i);
		break;
	    }
	}
	if (i == ncolumns) {
	    columns.addElement(column);
	}
    }

    public void printHiddenColumns() {
	System.out.println("hidden columns are: ");
	// Prints each hidden column's key and header text; Hashtable enumeration order is not sorted.
	Enumeration objects = m_hiddenTableColumns.keys();
	while (objects.hasMoreElements()) {
	    Object key = (Integer) objects.nextElement();
	    TableColumn column = (TableColumn) m_hiddenTableColumns.get(key);
	    System.out.print("sftm column=" + key + ", name="
		    + column.getHeaderValue() + ", ");
	}
	System.out.println();
    }
    
    public static void printTableColumnVector(Vector columns) {
        int ncolumns = columns.size();
        System.out.println("size=" + ncolumns);
        for (int i = 0; i < ncolumns; i++) {
            System.out.print(
                    ((TableColumn) columns.elementAt(i)).getHeaderValue() +
                    ", ");
        }
        System.out.println();
    }

    public void addGroup(int startEncapsulatedCol, int endEncapsulatedCol,
            String groupName) {
        addGroup(startEncapsulatedCol, endEncapsulatedCol, groupName, 0);
    }

    public void addGroup(int startEncapsulatedCol, int endEncapsulatedCol,
            String groupName, int colWidth) {
        // The group range is given in encapsulated columns and walked in sort-filter numbers. For
        // addGroup(2, 4, "Ports", 80), each of the three columns gets width 80 and joins the
        // group.
        int startSftmCol = m_sftm.getSFTMColNum(startEncapsulatedCol);
        int endSftmCol = m_sftm.getSFTMColNum(endEncapsulatedCol);
        ColumnGroup colGroup = new ColumnGroup(groupName);
        for (int i = startSftmCol; i <= endSftmCol; i++) {
            // i is a model index: a shown column is found at its view position, a hidden one
            // among the hidden columns.
            TableColumn column = convertColumnIndexToView(i) >= 0
                    ? getColumnModel().getColumn(convertColumnIndexToView(i))
                    : (TableColumn) m_hiddenTableColumns.get(new Integer(i));
            // A colWidth of 0, as the three-argument addGroup passes, keeps each column's current
            // width.
            if (colWidth != 0) {
                column.setPreferredWidth(colWidth);
            }
            colGroup.add(column);
            // A column in overlapping groups is recorded once per group; inColumnGroup only tests
            // membership.
            m_columnsInColGroups.add(new Integer(i));
        }
        ((GroupableTableHeader) getTableHeader()).addColumnGroup(colGroup);
    }

    public void removeAllGroups() {
        // To Do
    }

    public boolean inColumnGroup(int encapsulatedCol) {
        return m_columnsInColGroups.contains(new Integer(m_sftm.getSFTMColNum(encapsulatedCol)));
    }

    /**
     * A popup trigger on an unselected row first selects just that row, so the menu acts on the
     * clicked row; on an already selected row the current multi-row selection is kept.
     */
    public void popupMenu(MouseEvent e) {
        if (m_popupMenu != null) {
            Point pt = new Point(e.getX(), e.getY());
            int row = rowAtPoint(pt);
            if (row >= 0 && !isRowSelected(row)) {
                setRowSelectionInterval(row, row);
            }
            m_popupMenu.show(this, e.getX(), e.getY());
        }
    }

    public void keyPressed(KeyEvent e) {
	// only letter (A-Z) and digit (0-9) keys select a row
	if (e.getKeyCode() >= 65 && e.getKeyCode() <= 90
		|| e.getKeyCode() >= 48 && e.getKeyCode() <= 57) {
	    for (int row = 0; row < m_sftm.getRowCount(); row++) {
		// The match always uses sort-filter column 1 and scans from the top. Pressing "b" selects
		// the first row whose value there starts with b or B; a null value becomes an empty
		// string, which never matches.
		Object obj = m_sftm.getValueAt(row, 1);
		String strName = (obj == null) ? "" : obj.toString();

		// match the first character ignoring case
		StringBuffer keyEntered = new StringBuffer();
		keyEntered.append(e.getKeyChar());
		if (!strName.regionMatches(true, 0, keyEntered.toString(), 0, 1)) {
		    continue;
		}
		// Once it matches, select the row & quit the for loop
		setRowSelectionInterval(row, row);
		break;
	    }
	}
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
        // The popup trigger is checked on press, release and click because platforms differ on
        // which mouse event reports it.
        if (e.isPopupTrigger()) {
            popupMenu(e);
        }
    }

    public void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger()) {
            popupMenu(e);
        }
    }

    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            popupMenu(e);
        }
    }

    public void mouseEntered(MouseEvent e) {
        hasMouse = true;
    }

    public void mouseExited(MouseEvent e) {
        hasMouse = false;
    }

    public void mouseDragged(MouseEvent e) {
    }
    
    /**
     * Maps a view column to its model index, which is the sort-filter column number; a view index
     * outside 0..getColumnCount()-1 throws IllegalArgumentException.
     */
    public int getActualSftmColumnNum(int col) {
        if (col < 0 || col >= getColumnCount()) {
            throw new IllegalArgumentException("illegal column: " + col);
        }
        int sftmCol;
        TableColumn column = getColumnModel().getColumn(col);
        sftmCol = column.getModelIndex();
        return sftmCol;
    }

    public void mouseMoved(MouseEvent e) {
    }
    
    /**
     * Returns Font.PLAIN for every row; m_rowFontStyleDeterminator is not consulted here.
     */
    public int getRowFontStyle(int row) {
        return Font.PLAIN;
    }
}
