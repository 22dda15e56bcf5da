/*
 * For each column, finds the widest preferred width among its header renderer and the renderers of
 * all its cells, adds MARGIN and sets the sum as the column's preferred width. For example, a
 * header 60 wide with cells at most 85 wide gives 95.
 */
package com.obroren.common.ui.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/** Sets each column's preferred width to fit its header and its widest cell. */
public class BColumnResizer {

    private static final int MARGIN = 10;

    private BColumnResizer() {
    }

    public static void adjustColumnPreferredWidths(JTable table) {
        for (int col = 0; col < table.getColumnCount(); col++) {
            TableColumn column = table.getColumnModel().getColumn(col);
            int width = 0;
            TableCellRenderer headerRenderer = column.getHeaderRenderer();
            // A column without its own header renderer falls back to the table header's default
            // renderer; with no header at all, only the cells count.
            if (headerRenderer == null && table.getTableHeader() != null) {
                headerRenderer = table.getTableHeader().getDefaultRenderer();
            }
            if (headerRenderer != null) {
                Component c = headerRenderer.getTableCellRendererComponent(table, column.getHeaderValue(), false,
                        false, -1, col);
                width = c.getPreferredSize().width;
            }
            for (int row = 0; row < table.getRowCount(); row++) {
                Component c = table.prepareRenderer(table.getCellRenderer(row, col), row, col);
                width = Math.max(width, c.getPreferredSize().width);
            }
            column.setPreferredWidth(width + MARGIN);
        }
    }
}
