package com.obroren.web.iscsi.views.dd;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.table.TableModel;

/**
 * Sortable table of the DD sets of a DD (sorted by the first column).
 */
public class DDMemberSetsTable extends BSortedTable {

    public DDMemberSetsTable(TableModel tm) {
        super(tm, 0, 1, true, true);
    }
}
