package com.obroren.web.iscsi.views.ports;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.table.TableModel;

/**
 * Sortable table of the iSCSI GigE ports (sorted by the first column).
 */
public class ISCSIPortTable extends BSortedTable {

    public ISCSIPortTable(TableModel tm) {
        super(tm, 0, 1, true, true);
    }
}
