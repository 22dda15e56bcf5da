package com.obroren.web.iscsi.views.chap;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.table.TableModel;

/**
 * Sortable table of the CHAP records (sorted by the first column).
 */
public class CHAPTable extends BSortedTable {

    public CHAPTable(TableModel tm) {
        super(tm, 0, 1, true, true);
    }
}
