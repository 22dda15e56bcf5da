package com.obroren.web.common.gui.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Sorts a SortFilterTable on the column whose header is clicked, keeping the selected rows
 * selected.
 */
public class HeaderMouseHandler extends MouseAdapter {

    private SortFilterTable   m_table;
    private SortPanelRenderer m_renderer;

    public HeaderMouseHandler( SortFilterTable table, SortPanelRenderer renderer ) {
        m_table    = table;
        m_renderer = renderer;
    }

    public void
    mouseClicked( MouseEvent e ) {
        int viewCol = m_table.getTableHeader().columnAtPoint( e.getPoint() );

        if ( e.getButton() == MouseEvent.BUTTON1 && viewCol != -1 ) {
            sort( m_table.getActualSftmColumnNum( viewCol ) );
        }
    }

    /**
     * Sorts on the SFTM column, marks it in the header, and selects the same rows again.
     */
    public void
    sort( int sftmCol ) {
        SortFilterTableModel sftm = m_table.getSortFilterTableModel();

        if ( !sftm.allowSorting() ) {
            return;
        }
        m_table.saveSelectedRows();
        sftm.sort( sftmCol );
        m_renderer.setPressedColumn( sftmCol );
        m_renderer.setSelectedColumn( sftmCol );
        m_renderer.setDescending( sftm.isDescending() );
        m_table.clearSelection();
        m_table.restoreSelectedRows();
        m_table.getTableHeader().repaint();
    }
}
