package com.obroren.web.admin.cee;

import com.obroren.common.ui.table.BSortedTable;

/** The sorted table of the CEE panel's QosCEE rows (the model's rows, the row object one past the last column). */
public class QosCEETable extends BSortedTable {

    public QosCEETable(QosCEETableModel model) {
        super(model);
    }
}
