package com.obroren.web.iscsi.views.ports;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.table.TableModel;

/**
 * IPInterfaceTable is a Sortable table that can display all the available IPInterface
 * Extends BSortedTabel<br>
 * Table is table with sort support and cell render support.
 *
 */
public class IPInterfaceTable extends BSortedTable {

    /**
     * Constructor with table model
     * 
     * @param tm
     *            table model object
     */    
    public IPInterfaceTable(TableModel tm) {
        // IPInterfaceTab casts getTableSorter().getTableModel() back to IPInterfaceTableModel, so
        // the model given here must be one.
        super(tm, 0, 
        		1, true, true);
    }

}
