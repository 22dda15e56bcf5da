/*
 * A sortable table for LLDP neighbours that sorts on the local port column at start and again
 * after a basic/advanced mode switch, and keeps a list of previously selected rows for its owner.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.table.BSortedTable;

import java.util.List;
import java.util.Vector;

import javax.swing.JTable;

public class LLDPNbrsTable extends BSortedTable {
    List previousRowsSelected = null;

    public LLDPNbrsTable(LLDPNbrsTableModel tableModel) {
        super(tableModel);
        /* Default sort of table is by 0th column "Local port". */
        getTableSorter().setSortingStatus(0, 1);
        this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        previousRowsSelected = new Vector();
    }

    public void setBasicMode(boolean isBasicMode) {
        /* Update advanced table model when switching between basic 
         * and adv modes */
        LLDPNbrsTableModel portTableModel = (LLDPNbrsTableModel)
                                                        getOriginalModel();
        portTableModel.setBasicMode(isBasicMode);
        portTableModel.fireTableStructureChanged();        
        // The sort is set again after the structure change so the table stays ordered by local
        // port.
        getTableSorter().setSortingStatus(0, 1);
    }

    public void setPreviousSelectedRows(List rowsSelected) {
        previousRowsSelected.clear();
        // An empty list only clears the stored rows; otherwise the elements are copied into this
        // table's own list, so later changes to the argument list do not affect it.
        if (!rowsSelected.isEmpty())
            previousRowsSelected.addAll(rowsSelected);
    }

    public List getPreviousSelectedRows() { return previousRowsSelected; }
}
