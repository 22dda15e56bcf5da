/*
 * Draws every header cell of a table with one shared label: each call resets font, colours, text,
 * icon and border from the header, then marks the sort column with the look-and-feel's ascending
 * or descending arrow and darkens the pressed one. The setters only store state, so the header has
 * to be repainted before a change shows.
 */
package com.obroren.web.common.gui.table;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Header renderer shared by all columns of a SortFilterTable. The selected (sort) column shows an
 * arrow for the sort direction, the pressed column is drawn pressed. Columns are SFTM column
 * numbers; -1 marks none.
 */
public class SortPanelRenderer extends JLabel implements TableCellRenderer {

    private int     m_pressedColumn  = -1;
    private int     m_selectedColumn = -1;
    private boolean m_descending;

    public SortPanelRenderer( boolean descending ) {
        m_descending = descending;
        setHorizontalAlignment( SwingConstants.CENTER );
        setHorizontalTextPosition( SwingConstants.LEFT );
        setOpaque( true );
    }

    public void setPressedColumn( int sftmCol ) {
        m_pressedColumn = sftmCol;
    }

    public void setSelectedColumn( int sftmCol ) {
        m_selectedColumn = sftmCol;
    }

    public void setDescending( boolean descending ) {
        m_descending = descending;
    }

    public Component
    getTableCellRendererComponent( JTable table, Object value, boolean isSelected,
                                   boolean hasFocus, int row, int column ) {
        // Matches on the model index, so a column keeps its arrow or pressed look after it is
        // dragged to another view position; with no table, the view index is used instead.
        int sftmCol = ( table == null ) ? column
                : table.getColumnModel().getColumn( column ).getModelIndex();
        JTableHeader header = ( table == null ) ? null : table.getTableHeader();

        if ( header != null ) {
            setFont( header.getFont() );
            setForeground( header.getForeground() );
            setBackground( header.getBackground() );
        }
        setText( value == null ? "" : value.toString() );
        setIcon( sftmCol == m_selectedColumn
                 ? UIManager.getIcon( m_descending ? "Table.descendingSortIcon"
                                                   : "Table.ascendingSortIcon" )
                 : null );
        setBorder( UIManager.getBorder( "TableHeader.cellBorder" ) );
        // This is applied after the header colours so it overrides them; without a header there is
        // no colour to darken.
        if ( sftmCol == m_pressedColumn && header != null ) {
            setBackground( header.getBackground().darker() );
        }

        return this;
    }
}
