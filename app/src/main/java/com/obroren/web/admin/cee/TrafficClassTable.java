package com.obroren.web.admin.cee;

import com.obroren.common.ui.table.BSortedTable;

/** The sorted table of the CEE panel's TrafficClass rows (the model's rows, the row object one past the last column). */
public class TrafficClassTable extends BSortedTable {

    public TrafficClassTable(TrafficClassTableModel model) {
        super(model);
    }
}
