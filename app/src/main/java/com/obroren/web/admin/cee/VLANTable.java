package com.obroren.web.admin.cee;

import com.obroren.common.ui.table.BSortedTable;

/** The sorted table of the CEE panel's VLAN rows (the model's rows, the row object one past the last column). */
public class VLANTable extends BSortedTable {

    public VLANTable(VLANTableModel model) {
        super(model);
    }
}
