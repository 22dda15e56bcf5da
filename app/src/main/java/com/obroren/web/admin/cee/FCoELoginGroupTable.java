package com.obroren.web.admin.cee;

import com.obroren.common.ui.table.BSortedTable;

/** The sorted table of the CEE panel's FCoELoginGroup rows (the model's rows, the row object one past the last column). */
public class FCoELoginGroupTable extends BSortedTable {

    public FCoELoginGroupTable(FCoELoginGroupTableModel model) {
        super(model);
    }
}
