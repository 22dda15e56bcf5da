package com.obroren.web.admin.cee;

import com.obroren.common.ui.table.BSortedTable;

/** The sorted table of the CEE panel's LLDP rows (the model's rows, the row object one past the last column). */
public class LLDPTable extends BSortedTable {

    public LLDPTable(LLDPTableModel model) {
        super(model);
    }
}
