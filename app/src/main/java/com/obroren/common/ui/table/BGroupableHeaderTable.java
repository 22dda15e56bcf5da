/*
 * Passes all settings to BSortedTable, which installs a GroupableTableHeader.
 * getGroupableTableHeader casts the current header back to that type, which holds only while that
 * header has not been replaced.
 */
package com.obroren.common.ui.table;

import javax.swing.table.TableModel;

/**
 * Sorted table meant for column groups on its GroupableTableHeader.
 */
public class BGroupableHeaderTable extends BSortedTable {

    public BGroupableHeaderTable(TableModel model, int sortColumn, int sortStatus, boolean sortable,
            boolean showDefaultMenu) {
        super(model, sortColumn, sortStatus, sortable, showDefaultMenu);
    }

    public GroupableTableHeader getGroupableTableHeader() {
        return (GroupableTableHeader) getTableHeader();
    }
}
