/*
 * Sorted table over a CEETableModel that keeps sorting on the interface column across mode changes
 * and holds a reusable list of previously selected rows.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.table.BSortedTable;

import java.util.List;
import java.util.Vector;

import javax.swing.JTable;

/**
 * The CEE interfaces table of port administration (rows of CEETableModel), sorted by the first
 * column (the interface).
 */
public class CEETable extends BSortedTable {
    List previousRowsSelected = null;

    public CEETable(CEETableModel tableModel) {
        super(tableModel);
        // Sorts on column 0 when the table is built. Auto-resize is off, so columns keep their
        // widths.
        getTableSorter().setSortingStatus(0, 1);
        this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        previousRowsSelected = new Vector();
    }

    public void setBasicMode(boolean isBasicMode) {
        CEETableModel model = (CEETableModel) getOriginalModel();
        model.setBasicMode(isBasicMode);
        model.fireTableStructureChanged();
        // A structure change rebuilds the columns, so sorting on column 0 is set again.
        getTableSorter().setSortingStatus(0, 1);
    }

    public void setPreviousSelectedRows(List rowsSelected) {
        // Copies the given rows into the same list object that getPreviousSelectedRows returns. A
        // null argument throws.
        previousRowsSelected.clear();
        if (!rowsSelected.isEmpty())
            previousRowsSelected.addAll(rowsSelected);
    }

    public List getPreviousSelectedRows() { return previousRowsSelected; }
}
