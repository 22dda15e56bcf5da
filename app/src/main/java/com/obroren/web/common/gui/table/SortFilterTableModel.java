package com.obroren.web.common.gui.table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Sorting view over an encapsulated ("actual") table model. SFTM rows are the actual model's rows
 * in sort order; SFTM columns are the actual model's columns (there is no row header column).
 * The view follows the actual model's change events, and updateRows rebuilds it on request.
 */
public class SortFilterTableModel extends AbstractTableModel implements TableModelListener {

    private TableModel m_model;
    private boolean    m_allowSorting;
    private int        m_sortColNum   = -1;   // SFTM column, -1 = unsorted
    private boolean    m_descending   = false;
    private int[]      m_rows         = new int[0];   // SFTM row -> actual model row

    public SortFilterTableModel( TableModel model ) {
        this( model, true );
    }

    public SortFilterTableModel( TableModel model, boolean allowSorting ) {
        m_allowSorting = allowSorting;
        m_model        = model;
        m_model.addTableModelListener( this );
        buildRows();
    }

    public TableModel
    getEncapsulatedModel() {
        return m_model;
    }

    public boolean
    allowSorting() {
        return m_allowSorting;
    }

    public boolean
    hasRowHeader() {
        return false;
    }

    public int
    getSortColNum() {
        return m_sortColNum;
    }

    public boolean
    isDescending() {
        return m_descending;
    }

    public int
    getSFTMColNum( int actualModelCol ) {
        return actualModelCol;
    }

    public int
    getActualModelColNum( int sftmCol ) {
        return sftmCol;
    }

    /**
     * @return the actual model row shown at the SFTM row, or -1 for a row outside the table.
     */
    public int
    convertSFTMRowNumToActualModelRowNum( int sftmRow ) {
        if ( ( sftmRow < 0 ) || ( sftmRow >= m_rows.length ) ) {
            return -1;
        }
        return m_rows[ sftmRow ];
    }

    /**
     * @return the SFTM row that shows the actual model row, or -1 when it is not shown.
     */
    public int
    getSFTMRowNum( int actualModelRow ) {
        for ( int i = 0; i < m_rows.length; i++ ) {
            if ( m_rows[ i ] == actualModelRow ) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sorts on the SFTM column: ascending first, a second sort on the same column reverses.
     */
    public void
    sort( int sftmCol ) {
        if ( !m_allowSorting ) {
            return;
        }
        m_descending = ( sftmCol == m_sortColNum ) && !m_descending;
        m_sortColNum = sftmCol;
        buildRows();
        fireTableDataChanged();
    }

    /**
     * Takes the rows of the (changed) actual model again and keeps the current sort.
     */
    public void
    updateRows( TableModel model ) {
        if ( model != m_model ) {
            m_model.removeTableModelListener( this );
            m_model = model;
            m_model.addTableModelListener( this );
        }
        buildRows();
        fireTableDataChanged();
    }

    public void
    tableChanged( TableModelEvent e ) {
        buildRows();
        if ( e.getFirstRow() == TableModelEvent.HEADER_ROW ) {
            fireTableStructureChanged();
        } else {
            fireTableDataChanged();
        }
    }

    private void
    buildRows() {
        List rows = new ArrayList();
        for ( int i = 0; i < m_model.getRowCount(); i++ ) {
            rows.add( new Integer( i ) );
        }
        if ( ( m_sortColNum >= 0 ) && ( m_sortColNum < m_model.getColumnCount() ) ) {
            final int col = getActualModelColNum( m_sortColNum );
            Collections.sort( rows, new Comparator() {
                public int compare( Object o1, Object o2 ) {
                    int c = compareValues( m_model.getValueAt( ( (Integer) o1 ).intValue(), col ),
                                           m_model.getValueAt( ( (Integer) o2 ).intValue(), col ) );
                    return m_descending ? -c : c;
                }
            } );
        }
        m_rows = new int[ rows.size() ];
        for ( int i = 0; i < m_rows.length; i++ ) {
            m_rows[ i ] = ( (Integer) rows.get( i ) ).intValue();
        }
    }

    /**
     * Nulls first; values of one Comparable class by compareTo, anything else by its text.
     */
    private static int
    compareValues( Object v1, Object v2 ) {
        if ( v1 == null || v2 == null ) {
            return ( v1 == null ? 0 : 1 ) - ( v2 == null ? 0 : 1 );
        }
        if ( ( v1 instanceof Comparable ) && v1.getClass() == v2.getClass() ) {
            return ( (Comparable) v1 ).compareTo( v2 );
        }
        return v1.toString().compareTo( v2.toString() );
    }

    public int
    getRowCount() {
        return m_rows.length;
    }

    public int
    getColumnCount() {
        return m_model.getColumnCount();
    }

    public String
    getColumnName( int sftmCol ) {
        return m_model.getColumnName( getActualModelColNum( sftmCol ) );
    }

    public Class
    getColumnClass( int sftmCol ) {
        return m_model.getColumnClass( getActualModelColNum( sftmCol ) );
    }

    public Object
    getValueAt( int sftmRow, int sftmCol ) {
        return m_model.getValueAt( m_rows[ sftmRow ], getActualModelColNum( sftmCol ) );
    }

    public boolean
    isCellEditable( int sftmRow, int sftmCol ) {
        return m_model.isCellEditable( m_rows[ sftmRow ], getActualModelColNum( sftmCol ) );
    }

    public void
    setValueAt( Object value, int sftmRow, int sftmCol ) {
        m_model.setValueAt( value, m_rows[ sftmRow ], getActualModelColNum( sftmCol ) );
    }
}
