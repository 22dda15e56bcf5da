package com.obroren.web.fcip.view;

import com.obroren.common.ui.table.BSortedTable;

/**
 * Table of the GigE ports of a switch or slot; in basic mode it shows the model's basic columns.
 */
public class GigEPortTable extends BSortedTable {

    public GigEPortTable(GigEPortTableModel model) {
        super(model);
    }

    /** The model picks the columns of the mode; the table is rebuilt from them. */
    public void setBasicMode(boolean basicMode) {
        GigEPortTableModel model = (GigEPortTableModel) getOriginalModel();
        model.setBasicMode(basicMode);
        model.fireTableStructureChanged();
    }
}
