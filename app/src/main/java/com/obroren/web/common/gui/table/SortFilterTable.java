/*
 * Wraps a SortFilterTableModel in a Swing table that can sort from its header, hide and restore
 * columns, group columns under shared headings, show a popup menu and jump to a row by its first
 * letter. Callers mostly pass actual model column numbers, and getSFTMColNum turns them into the
 * sort-filter column numbers that the TableColumns use as model indexes. A removed TableColumn is
 * kept in a table keyed by its sort-filter number so it can be added back. Unhiding removes every
 * shown column, merges in the restored ones by ascending model index and re-adds them all.
 * saveSelectedRows must run before restoreSelectedRows, which maps the saved model rows back to
 * rows of the sort-filter model.
 */
package com.obroren.web.common.gui.table;

import com.obroren.common.gui.table.GroupableTableHeader;
import com.obroren.common.gui.tools.ColorAndFont;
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

import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * The table listens to its own mouse, mouse-motion and key events, which setTableAttributes
 * registers. Header clicks and drags go to separate handler objects.
 */
public class SortFilterTable extends BrcdJTable implements MouseListener,
                                                           KeyListener,
                                                           MouseMotionListener,
                                                            RowFontStyle {
    /**
     * Used as both the minimum and maximum width of view column 0 when the model has a row header,
     * which pins that column at 35 pixels.
     */
    protected final static int HEADER_COLUMN_WIDTH = 35;

    /**
     * Index into each row of m_columnAttrs, where a row is {actual model column number, preferred
     * width, alignment}.
     */
    protected static final int COL_NUMBER    = 0;
    protected static final int COL_WIDTH     = 1;
    protected static final int COL_ALIGNMENT = 2;

    private SortFilterTableModel            m_sftm;
    private JPopupMenu                      m_popupMenu = null;
    /**
     * Each key is an Integer sort-filter column number and each value is the TableColumn removed
     * from the column model for it. hideColumn adds entries and retrieveHiddenTableColumns removes
     * them.
     */
    private Hashtable                       // hashtable of TableColumn indexed
        m_hiddenTableColumns   // by SftmColNum
                        = new Hashtable();
    private int                             m_autoResizeMode;
    private HeaderMouseHandler              m_headerMouseHandler;
    /**
     * Holds Integer sort-filter column numbers that addGroup has placed in a group. A column put
     * into two groups appears twice.
     */
    private Vector                          m_columnsInColGroups = new Vector();
    /**
     * May be null, in which case getColumnWidth gives 0 and getColumnAlignment gives JLabel.LEFT
     * for every column.
     */
    private int[][]                         m_columnAttrs        = null;

    private int[] m_columns = (int[]) null;

    private RowFontStyle m_rowFontStyleDeterminator = null;
    boolean              debug                      = true;
    private
        int[] m_selectedRows = null;   // actual model rows of the saved selection

    /**
     * Each shorter constructor chains to the four-argument one, filling in AUTO_RESIZE_OFF, no
     * column attributes or no row-font-style object.
     */
    public
    SortFilterTable( SortFilterTableModel sftm ) {
        this( sftm, (int[][]) null );
    }

    public
    SortFilterTable( SortFilterTableModel sftm,
                      RowFontStyle         degit ) {
        this( sftm, (int[][]) null, degit );
    }

    public
    SortFilterTable( SortFilterTableModel sftm,
                     int[][]              columnAttrs ) {
        this( sftm, JTable.AUTO_RESIZE_OFF, columnAttrs );
    }

    public
    SortFilterTable( SortFilterTableModel sftm,
                     int[][]              columnAttrs,
                     RowFontStyle         degit ) {
        this( sftm, JTable.AUTO_RESIZE_OFF, columnAttrs, degit );
    }

    public
    SortFilterTable( SortFilterTableModel sftm,
                      int                  autoResizeMode ) {
        this( sftm, autoResizeMode, (int[][]) null );
    }

    public
    SortFilterTable( SortFilterTableModel sftm,
                      int                  autoResizeMode,
                      RowFontStyle         degit ) {
        this( sftm, autoResizeMode, (int[][]) null, degit );
    }

    public
    SortFilterTable( SortFilterTableModel sftm,
                     int                  autoResizeMode,
                     int[][]              columnAttrs ) {
        this( sftm, autoResizeMode, columnAttrs, null );
    }

    public
    SortFilterTable( SortFilterTableModel sftm,
                      int                  autoResizeMode,
                      int[][]              columnAttrs,
                      RowFontStyle         rowFontStyleDegit ) {
        // setModel builds the TableColumns from the model. setTableAttributes must come last
        // because it reads m_sftm, m_autoResizeMode and m_columnAttrs and sizes the columns that
        // setModel made.
        super();

        setModel( sftm );
        m_sftm                      = sftm;
        m_autoResizeMode            = autoResizeMode;
        m_columnAttrs               = columnAttrs;
        m_rowFontStyleDeterminator  = rowFontStyleDegit;
        setTableAttributes();
    }

    /**
     * The header draws the column groups that addGroup adds above the column titles.
     */
    protected JTableHeader
    createDefaultTableHeader() {
        return new GroupableTableHeader( getColumnModel() );
    }

    /**
     * Searches the attribute rows in order for the given actual column number, and the first match
     * wins. For {{3, 120, LEFT}}, column 3 gives 120 and column 4 gives 0. setTableAttributes
     * treats 0 as "leave the preferred width alone".
     */
    public int
    getColumnWidth( int columnNum ) {
        if ( m_columnAttrs != null ) {
            for ( int i = 0; i < m_columnAttrs.length; i++ ) {
                if ( m_columnAttrs[ i ][ COL_NUMBER ] == columnNum ) {
                    return m_columnAttrs[ i ][ COL_WIDTH ];
                }
            }
        }

        return 0;
    }

    /**
     * Looks up the alignment in the same way as getColumnWidth, falling back to JLabel.LEFT when
     * there is no attribute row for the column.
     */
    public int
    getColumnAlignment( int columnNum ) {
        if ( m_columnAttrs != null ) {
            for ( int i = 0; i < m_columnAttrs.length; i++ ) {
                if ( m_columnAttrs[ i ][ COL_NUMBER ] == columnNum ) {
                    return m_columnAttrs[ i ][ COL_ALIGNMENT ];
                }
            }
        }

        return JLabel.LEFT;
    }

    /**
     * Applies the fixed look, registers the listeners, sizes the columns and installs one
     * SortPanelRenderer on every header, along with the header mouse handlers.
     */
    private void
    setTableAttributes() {
        this.setAutoResizeMode( m_autoResizeMode );
        this.setShowVerticalLines( false );
        this.setGridColor( ColorAndFont.TABLE_GRID_COLOR );
        this.setRowHeight( 20 );
        this.setForeground( ColorAndFont.TABLE_NO_HYPERLINK_FG );
        this.setIntercellSpacing( new Dimension( 0, 0 ) );
        this.setSelectionForeground( ColorAndFont.TABLE_NO_HYPERLINK_SEL_FG );
        this.setFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
        this.setDefaultRenderer( Object.class,
                new RowFontStyleTableCellRenderer() );
        this.addMouseListener( this );
        this.addMouseMotionListener( this );
        this.addKeyListener( this );

        SortPanelRenderer tcr = new SortPanelRenderer( false );

        TableColumnModel tcm = this.getColumnModel();
        int              i   = 0;

        // A row-header column is held at a fixed width, and the width loop below then starts at 1
        // so the attributes cannot resize it.
        if ( m_sftm.hasRowHeader() ) {
            tcm.getColumn( 0 ).setMaxWidth( HEADER_COLUMN_WIDTH );
            tcm.getColumn( 0 ).setMinWidth( HEADER_COLUMN_WIDTH );
            i = 1;
        }

        for ( ; i < tcm.getColumnCount(); i++ ) {
            // Converts the view position to an actual model column, because m_columnAttrs is keyed
            // by actual column numbers.
            int width =
                this.getColumnWidth( m_sftm.getActualModelColNum( i ) );

            if ( width > 0 ) {
                tcm.getColumn( i ).setPreferredWidth( width );
            }
        }

        // All headers share a single renderer instance, so the pressed and selected column state
        // is held in one place, and the header mouse handler gets that same instance.
        for ( i = 0; i < tcm.getColumnCount(); i++ ) {
            tcm.getColumn( i ).setHeaderRenderer( tcr );
        }

        JTableHeader th = this.getTableHeader();

        Dimension  d               = th.getPreferredSize();
        Dimension  headerDimension = new Dimension( (int) d.getWidth(),
                HEADER_COLUMN_WIDTH );

        // Dragging columns is off, and unhiding re-adds columns in model-index order in any case.
        th.setReorderingAllowed( false );
        th.setFont( new Font( "SansSerif", Font.BOLD, th.getFont().getSize() ) );

        // Marks the model's current sort column on the shared renderer so the header shows the
        // initial sort.
        if ( m_sftm.allowSorting() ) {
            tcr.setPressedColumn( m_sftm.getSortColNum() );
            tcr.setSelectedColumn( m_sftm.getSortColNum() );
        }

        // The handler is kept in a field because sort() delegates to it.
        th.addMouseListener( m_headerMouseHandler = new HeaderMouseHandler( this,
                tcr ) );
        th.addMouseMotionListener( new HeaderMouseMotionHandler( this ) );
    }

    public void
    setPopupMenu( JPopupMenu pm ) {
        m_popupMenu = pm;
    }

    /**
     * sftmCol is a sort-filter column number. Sorting goes through the same handler that header
     * clicks use.
     */
    public void
    sort( int sftmCol ) {
        m_headerMouseHandler.sort( sftmCol );
    }

    public TableModel
    getEncapsulatedModel() {
        return m_sftm.getEncapsulatedModel();
    }

    public SortFilterTableModel
    getSortFilterTableModel() {
        return m_sftm;
    }

    /**
     * Returns the colVal corresponding to ActualModelCol <code> actualModelCol
     * </code> for the currently selected row.  Returns null if no row is
     * currently selected
     *
     * @param actualModelCol
     *
     * @return the column value of the selected row.
     */
    public Object
    getColValForSelectedRow( int actualModelCol ) {
        Object result = null;
        // getSelectedRow gives the lowest selected row, or -1. That row is passed to the
        // sort-filter model unchanged, and only the column is converted from actual to sort-filter
        // numbering.
        int    row    = getSelectedRow();

        if ( row != -1 ) {
            result = m_sftm.getValueAt( row,
                    m_sftm.getSFTMColNum( actualModelCol ) );
        }

        return result;
    }

    /**
     * Stores actual model rows instead of view rows so the selection can be found again after a
     * re-sort or refilter. For example, selected rows 0 and 2 that map to model rows 5 and 1 are
     * saved as {5, 1}.
     */
    public void
    saveSelectedRows() {
        int[] rows = getSelectedRows();

        m_selectedRows = new int[rows.length];

        for ( int i = 0; i < rows.length; i++ ) {
            m_selectedRows[ i ] =
                this.getSortFilterTableModel()
                    .convertSFTMRowNumToActualModelRowNum( rows[ i ] );
        }
    }

    /**
     * Adds each saved row back to the current selection without clearing it first. Each actual
     * model row is converted to its current sort-filter row through getSFTMRowNum.
     */
    public void
    restoreSelectedRows() {
        if ( m_selectedRows.length > 0 ) {
            ListSelectionModel selectionModel = this.getSelectionModel();

            for ( int i = 0; i < m_selectedRows.length; i++ ) {
                int row =
                    this.getSortFilterTableModel()
                        .getSFTMRowNum( m_selectedRows[ i ] );

                selectionModel.addSelectionInterval( row, row );
            }
        }
    }

    /**
     * Prints the header value of each shown column, in view order, to standard output.
     */
    public void
    printExposedColumns() {
        Enumeration    columns = getColumnModel().getColumns();
        TableColumn    tc;

        System.out.println( "exposed columns are: " );

        while ( columns.hasMoreElements() ) {
            tc = (TableColumn) columns.nextElement();

            System.out.println( tc.getHeaderValue().toString() + ", " );
        }

        System.out.println();
    }

    public void
    printColumnNames( int[] columns ) {
        printColumnNames( m_sftm.getEncapsulatedModel(), columns );
    }

    /**
     * Prints the names of the given actual columns from tm, each in quotes, separated by commas,
     * and ends the line.
     */
    public static void
    printColumnNames( TableModel tm, int[] columns ) {
        for ( int i = 0; i < columns.length; i++ ) {
            System.out.print( "\"" + tm.getColumnName( columns[ i ] ) + "\"" );

            if ( i != columns.length - 1 ) {
                System.out.print( ", " );
            }
        }

        System.out.println( "" );
    }

    /**
     * The range is in actual column numbers and is checked against the encapsulated model's column
     * count. A reversed or out-of-range pair hides nothing.
     */
    public void
    hideColumns( int firstCol, int lastCol ) {
        int actualModelColCount =
            getEncapsulatedModel().getColumnCount();

        if (    ( firstCol >= 0 )
             && ( firstCol <= ( actualModelColCount - 1 ) )
             && ( lastCol >= 0 )
             && ( lastCol <= ( actualModelColCount - 1 ) )
             && ( firstCol <= lastCol ) ) {
            int   size    = lastCol - firstCol + 1;

            // columns in descending order.
            for ( int i = lastCol; i >= firstCol; i-- ) {
                hideColumn( i );
            }
        }
    }

    /**
     * Arrays.sort reorders the caller's array in place before the columns are hidden from the
     * highest number down. A null or empty array does nothing.
     */
    public void
    hideColumns( int[] columns ) {
        if ( ( columns == null ) || ( columns.length == 0 ) ) {
            return;
        }

        Arrays.sort( columns );

        if ( debug ) {
            System.out.println( "columns to hide:" );
            printColumnNames( columns );
        }

        for ( int i = columns.length - 1; i >= 0; i-- ) {
            hideColumn( columns[ i ] );
        }
    }

    /**
     * Converts the actual column to its sort-filter number, then removes the first shown
     * TableColumn with that model index and records it as hidden. If no shown column matches, as
     * when it is already hidden, nothing changes.
     */
    public void
    hideColumn( int actualColNum ) {
        if ( debug ) {
            System.out.println(
                "hiding column: "
                + getEncapsulatedModel().getColumnName( actualColNum ) );
        }

        TableColumnModel tcm       = getColumnModel();
        int              modelCol  = m_sftm.getSFTMColNum( actualColNum );
        int              columnPos = 0;
        Enumeration      columns   = tcm.getColumns();
        TableColumn      column;

        while ( columns.hasMoreElements() ) {
            column = (TableColumn) columns.nextElement();

            if ( column.getModelIndex() == modelCol ) {
                Integer key = new Integer( modelCol );

                m_hiddenTableColumns.put( key, column );
                removeColumn( column );

                break;
            }
        }
    }

    /**
     * Takes an actual column number and checks the hidden table by that column's sort-filter key.
     */
    public boolean
    isColumnHidden( int columnNum ) {
        int     sftmCol       = m_sftm.getSFTMColNum( columnNum );
        boolean columnHidden =
            m_hiddenTableColumns.containsKey( new Integer( sftmCol ) );

        return columnHidden;
    }

    /**
     * Searches the hidden table's values rather than its keys, so this matches a TableColumn
     * object and not a number.
     */
    public boolean
    isColumnHidden( TableColumn column ) {
        boolean columnHidden = m_hiddenTableColumns.contains( column );

        return columnHidden;
    }

    /**
     * Turns the checked range into an explicit list, so 2..4 becomes {2, 3, 4}, and passes it to
     * unHideColumns.
     */
    public void
    unhideColumns( int firstCol, int lastCol ) {
        int actualModelColCount =
            getEncapsulatedModel().getColumnCount();

        if (    ( firstCol >= 0 )
             && ( firstCol <= ( actualModelColCount - 1 ) )
             && ( lastCol >= 0 )
             && ( lastCol <= ( actualModelColCount - 1 ) )
             && ( firstCol <= lastCol ) ) {
            int   count   = lastCol - firstCol + 1;
            int[] columns = new int[count];
            int   index   = 0;

            for ( int i = firstCol; i <= lastCol; i++ ) {
                columns[ index++ ] = i;
            }

            unHideColumns( columns );
        }
    }

    public void
    unHideColumn( int actualColNum ) {
        unHideColumns( new int[] { actualColNum } );
    }

    /**
     * Columns that are not hidden are dropped by retrieveHiddenTableColumns. The rest are merged
     * by model index with every shown column, and the shown columns are removed and re-added in
     * the merged order. With shown model indexes [0, 1, 4] and hidden 2 restored, the result is
     * [0, 1, 2, 4].
     */
    public void
    unHideColumns( int[] columns ) {
        if ( debug ) {
            System.out.println( "columns to unhide:" );
            printColumnNames( columns );
        }

        Vector vHideCols = retrieveHiddenTableColumns( columns );

        if ( debug ) {
            System.out.println(
                "columns to expose from the saved hidden column list:" );
            printTableColumnVector( vHideCols );
        }

        Vector vColsToAdd = removeAllColumns();

        int    size       = vHideCols.size();

        for ( int i = 0; i < size; i++ )
            addColumn( (TableColumn) vHideCols.elementAt( i ), vColsToAdd );

        addColumns( vColsToAdd );
    }

    /**
     * Removes each requested column from the hidden table as it goes. A stored column whose model
     * index differs from its key is reported to standard output instead of being returned.
     */
    private Vector
    retrieveHiddenTableColumns( int[] actualModelColNums ) {
        int    size       = actualModelColNums.length;
        Vector vHideCols  = new Vector();

        int    sftmColNum;

        for ( int i = 0; i < size; i++ ) {
            sftmColNum =
                m_sftm.getSFTMColNum(
                    actualModelColNums[
                        i ] );// remove from the hidden columns hashtable

            TableColumn tc =
                (TableColumn) m_hiddenTableColumns.remove( new Integer(
                    sftmColNum ) );

            if ( tc != null ) {
                if ( tc.getModelIndex() != sftmColNum ) {
                    System.out.println( "****** programming error" );
                    System.out.println(
                        "expecting sftmCol "
                        + sftmColNum + ", got col = "
                        + tc.getModelIndex() );
                    System.out.println(
                        "columns are: " + m_sftm.getColumnName( sftmColNum )
                        + ", " + m_sftm.getColumnName( tc.getModelIndex() ) );
                    printHiddenColumns();
                    if ( debug )
                        System.exit( 1 );
                } else {
                    vHideCols.addElement( tc );
                }
            }
        }

        return vHideCols;
    }

    /**
     * Appends the columns to the column model in the order of the vector, which unHideColumns has
     * already sorted.
     */
    private void
    addColumns( Vector cols ) {
        if ( debug ) {
            System.out.println( "adding columns:" );
        }

        int size = cols.size();

        for ( int i = 0; i < size; i++ ) {
            TableColumn tc = (TableColumn) cols.elementAt( i );

            addColumn( tc );

            if ( debug ) {
                System.out.print( tc.getHeaderValue() + "," );
            }
        }

        if ( debug ) {
            System.out.println();
        }
    }

    /**
     * Collects every column before removing any, so the removals do not change the enumeration
     * still being walked. It returns the columns in their former view order.
     */
    private Vector
    removeAllColumns() {
        Enumeration columns   = getColumnModel().getColumns();
        Vector      vColsRem  = new Vector();
        int         size;

        while ( columns.hasMoreElements() ) {
            vColsRem.add( (TableColumn) columns.nextElement() );
        }

        if ( debug ) {
            System.out.println( "columns to remove:" );
            printTableColumnVector( vColsRem );
        }

        size = vColsRem.size();

        for ( int i = 0; i < size; i++ ) {
            removeColumn( (TableColumn) vColsRem.elementAt( i ) );
        }

        return vColsRem;
    }

    /**
     * Inserts tc before the first element with a larger model index, or appends it when there is
     * none. When vTc is already in ascending order, it stays that way.
     */
    private void
    addColumn( TableColumn tc, Vector vTc ) {
        int    modelCol = tc.getModelIndex();
        int    size     = vTc.size();
        int    i        = 0;

        for ( i = 0; i < size; i++ ) {
            if ( ( (TableColumn) vTc.elementAt( i ) ).getModelIndex()
                    > modelCol ) {
                vTc.insertElementAt( tc, i );

                break;
            }
        }

        if ( i == size )
            vTc.addElement( tc );// append to Vector
    }

    /**
     * Prints each hidden column's sort-filter key and header value. Hashtable keys come in no
     * particular order.
     */
    public void
    printHiddenColumns() {
        System.out.println( "hidden columns are: " );

        Enumeration keys = m_hiddenTableColumns.keys();
        TableColumn tc;
        Integer     key;

        while ( keys.hasMoreElements() ) {
            key = (Integer) keys.nextElement();
            tc  = (TableColumn) m_hiddenTableColumns.get( key );
            System.out.print(
                "sftm column=" + key + ", name=" + tc.getHeaderValue() + ", " );
        }

        System.out.println();
    }

    public static void
    printTableColumnVector( Vector v ) {
        int    size = v.size();

        System.out.println( "size=" + size );

        for ( int i = 0; i < size; i++ ) {
            System.out.print( ( (TableColumn) v.elementAt( i ) ).getHeaderValue()
                              + ", " );
        }

        System.out.println();
    }


    /**
     * A width of 0 leaves each column's preferred width as it is.
     */
    public void
    addGroup( int colNumBegin, int colNumEnd, String name ) {
        addGroup( colNumBegin, colNumEnd, name, 0 );
    }

    /**
     * @param   colNumBegin the starting actual column number.
     * @param   colNumEnd the ending actual column number.
     * @param   name the name of the group.
     * @param   width the width of each column in the group.
     */
    public void
    addGroup( int colNumBegin, int colNumEnd, String name, int width ) {
        // Both ends are turned into sort-filter numbers, and the loop walks that inclusive range
        // of model indexes. If end is less than begin, the group is added with no columns.
        int begin = m_sftm.getSFTMColNum( colNumBegin );
        int end   = m_sftm.getSFTMColNum( colNumEnd );

        ColumnGroup g_name    = new ColumnGroup( name );
        TableColumn tc;

        for ( int i = begin; i <= end; i++ ) {
            // i is a model index: a shown column is found at its view position, a hidden one
            // among the hidden columns.
            tc = convertColumnIndexToView( i ) >= 0
                 ? getColumnModel().getColumn( convertColumnIndexToView( i ) )
                 : (TableColumn) m_hiddenTableColumns.get( new Integer( i ) );

            if ( width != 0 ) {
                tc.setPreferredWidth( width );
            }

            g_name.add( tc );
            // Recorded so that inColumnGroup can answer without going through the header's groups.
            m_columnsInColGroups.add( new Integer( i ) );
        }

        ( (GroupableTableHeader) getTableHeader() ).addColumnGroup( g_name );
    }

    public void
    removeAllGroups() {}

    /**
     * Takes an actual column number and converts it to the sort-filter number stored by addGroup.
     */
    public boolean
    inColumnGroup( int colNum ) {
        return m_columnsInColGroups.contains( new Integer( m_sftm.getSFTMColNum( colNum ) ) );
    }

    /**
     * Does nothing without a menu. A trigger on an unselected row first selects only that row, so
     * the menu acts on it. A trigger on a selected row, or below the last row (row -1), leaves the
     * selection as it was.
     */
    public void
    popupMenu( MouseEvent me ) {
        if ( m_popupMenu != null ) {
            int row = rowAtPoint( new Point( me.getX(), me.getY() ) );

            if ( row >= 0 && !isRowSelected( row ) ) {
                setRowSelectionInterval( row, row );
            }

            m_popupMenu.show( this, me.getX(), me.getY() );
        }
    }

    /**
     * Selects the first row whose second column starts with the typed
     * letter or digit.
     * @param e KeyEvent
     */
    public void
    keyPressed( KeyEvent e ) {
        // 65 - 90 = A - Z; 48 - 57 = 0 - 9
        if (    ( ( e.getKeyCode() >= 65 ) && ( e.getKeyCode() <= 90 ) )
             || ( ( e.getKeyCode() >= 48 ) && ( e.getKeyCode() <= 57 ) ) ) {
            // Scans from the top and reads sort-filter column 1. It compares only the first
            // character, ignoring case, with the typed character. An empty or null cell never
            // matches, and the first matching row wins.
            for ( int i = 0; i < m_sftm.getRowCount(); i++ ) {
                Object cols = m_sftm.getValueAt( i, 1 );
                String str  = ( cols == null ) ? "" : cols.toString();
                StringBuffer key = new StringBuffer();

                key.append( e.getKeyChar() );

                if ( str.regionMatches( true, 0, key.toString(), 0, 1 ) ) {
                    // The loop index is used directly as the table row to select.
                    this.setRowSelectionInterval( i, i );

                    break;
                }
            }
        }
    }

    public void
    keyReleased( KeyEvent e ) {

    }

    public void
    keyTyped( KeyEvent e ) {

    }

    /**
     * The popup trigger is checked on click, press and release because platforms differ in which
     * mouse event reports it.
     */
    public void
    mouseClicked( MouseEvent me ) {
        if ( me.isPopupTrigger() ) {
            popupMenu( me );
        }
    }

    public void
    mousePressed( MouseEvent me ) {
        if ( me.isPopupTrigger() ) {
            popupMenu( me );
        }
    }

    public void
    mouseReleased( MouseEvent me ) {
        if ( me.isPopupTrigger() ) {
            popupMenu( me );
        }
    }

    /**
     * Sets hasMouse while the pointer is over the table, and mouseExited clears it.
     */
    public void
    mouseEntered( MouseEvent me ) {
        hasMouse = true;
    }

    public void
    mouseExited( MouseEvent me ) {
        hasMouse = false;
    }

    public void
    mouseDragged( MouseEvent me ) {
    }

    /**
     * Given the view column number, returns the model column number
     * of the sort filter table model.
     */
    public int 
    getActualSftmColumnNum( int column ) {
        int result = -1;

        if ( ( column >= 0 ) && ( column < getColumnCount() ) ) {
            result = getColumnModel().getColumn( column ).getModelIndex();
        } else {
            throw new IllegalArgumentException( "illegal column: " + column );
        }

        return result;
    }

    public void
    mouseMoved( MouseEvent me ) {

    }

    /**
     * Returns Font.PLAIN for every row.
     */
    public int
    getRowFontStyle( int row ) {
        return Font.PLAIN;
    }


    /**
     * True between mouseEntered and mouseExited on the table.
     */
    boolean hasMouse = false;

}
