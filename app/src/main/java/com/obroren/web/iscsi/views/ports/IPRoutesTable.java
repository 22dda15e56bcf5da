/*
 * Sortable table for IP route rows, built over the given table model.
 */
package com.obroren.web.iscsi.views.ports;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.table.TableModel;

public class IPRoutesTable extends BSortedTable {
  
    public IPRoutesTable(TableModel tm)
    {
        super(tm,0,1,true,true);
    }

}
