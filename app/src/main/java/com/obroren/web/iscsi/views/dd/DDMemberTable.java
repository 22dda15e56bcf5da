package com.obroren.web.iscsi.views.dd;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.table.TableModel;

/**
 * Sortable table of the member IQN names of a DD (sorted by the first column).
 */
public class DDMemberTable extends BSortedTable {

    public DDMemberTable(TableModel tm) {
        super(tm, 0, 1, true, true);
    }
}
