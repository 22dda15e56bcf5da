package com.obroren.web.common.gui.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer that draws each row in the font style its table gives for it, when the table is a
 * RowFontStyle.
 */
public class RowFontStyleTableCellRenderer extends DefaultTableCellRenderer {

    public Component
    getTableCellRendererComponent( JTable table, Object value, boolean isSelected,
                                   boolean hasFocus, int row, int column ) {
        super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );

        if ( table instanceof RowFontStyle ) {
            setFont( table.getFont().deriveFont( ( (RowFontStyle) table ).getRowFontStyle( row ) ) );
        }

        return this;
    }
}
