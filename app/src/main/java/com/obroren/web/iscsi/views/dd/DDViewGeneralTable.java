package com.obroren.web.iscsi.views.dd;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.table.TableModel;

/**
 * Sortable table of the discovery domains (sorted by the first column).
 */
public class DDViewGeneralTable extends BSortedTable {

    public DDViewGeneralTable(TableModel tm) {
        super(tm, 0, 1, true, true);
    }
}
