package com.obroren.web.common.gui.table;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Shows the full name of the column under the mouse as the header's tool tip, so that narrow
 * columns can be read.
 */
public class HeaderMouseMotionHandler extends MouseMotionAdapter {

    private SortFilterTable m_table;

    public HeaderMouseMotionHandler( SortFilterTable table ) {
        m_table = table;
    }

    public void
    mouseMoved( MouseEvent e ) {
        int viewCol = m_table.getTableHeader().columnAtPoint( e.getPoint() );

        m_table.getTableHeader().setToolTipText(
            viewCol == -1 ? null : m_table.getColumnName( viewCol ) );
    }
}
