/*
 * Shows EX-port rows from an ExPortTableModel in a sorted table with automatic resizing off, and
 * sizes the columns from the model's width rows.
 */
package com.obroren.web.fcr.views;

import com.obroren.common.ui.table.BSortedTable;

/**
 * Table listing the EX-ports; the column widths come from the model (ExPortTableModel.getColumnWidths).
 */
public class ExPortTable extends BSortedTable {

    public ExPortTable(ExPortTableModel model) {
        super(model);
        setAutoResizeMode(AUTO_RESIZE_OFF);
        int[][] widths = model.getColumnWidths();
        if (widths != null) {
            // Each row gives a column index and then a width. The loop stops at the first index
            // the table lacks, so no row after it is applied.
            for (int i = 0; i < widths.length && widths[i][0] < getColumnModel().getColumnCount(); i++) {
                getColumnModel().getColumn(widths[i][0]).setPreferredWidth(widths[i][1]);
            }
        }
    }
}
