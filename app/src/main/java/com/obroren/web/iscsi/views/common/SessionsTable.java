package com.obroren.web.iscsi.views.common;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.table.TableModel;

/**
 * Sortable table of the iSCSI sessions (sorted by the first column).
 */
public class SessionsTable extends BSortedTable {

    public SessionsTable(TableModel tm) {
        super(tm, 0, 1, true, true);
    }
}
