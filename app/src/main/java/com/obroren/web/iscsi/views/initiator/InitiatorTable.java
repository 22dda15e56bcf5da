package com.obroren.web.iscsi.views.initiator;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.table.TableModel;

/**
 * Sortable table of the iSCSI initiators (sorted by the first column).
 */
public class InitiatorTable extends BSortedTable {

    public InitiatorTable(TableModel tm) {
        super(tm, 0, 1, true, true);
    }
}
