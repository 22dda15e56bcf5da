package com.obroren.web.admin.cee;

import com.obroren.common.ui.table.BSortedTable;

/** The sorted table of the CEE panel's LAG rows (the model's rows, the row object one past the last column). */
public class LAGTable extends BSortedTable {

    public LAGTable(LAGTableModel model) {
        super(model);
    }
}
