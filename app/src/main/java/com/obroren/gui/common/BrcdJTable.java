package com.obroren.gui.common;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * The program's JTable: a plain JTable.
 */
public class BrcdJTable extends JTable {

    public BrcdJTable() {
    }

    public BrcdJTable(TableModel model) {
        super(model);
    }

}
