/*
 * Sorted table over an FCoETableModel that starts sorted on column 0 and turns off column
 * auto-resizing. WWN columns are ordered with a WWN comparator. It also keeps a list of previously
 * selected row IDs, which callers store and read back.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.util.WWNComparator;
import com.obroren.dm.datatypes.WWN;
import com.obroren.web.port.FCoETableModel;

import java.util.List;
import java.util.Vector;

import javax.swing.JTable;

public class FCoETable extends BSortedTable
{

  List   previousRowsSelected = null;
  public FCoETable(FCoETableModel model)
  {
    super(model);
    getTableSorter().setSortingStatus(0, 1);
    setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    previousRowsSelected = new Vector();
    getTableSorter().setColumnComparator(WWN.class, new WWNComparator());
  }
  
  public void setBasicMode(boolean basicMode)
  {
    FCoETableModel model=(FCoETableModel)getOriginalModel();
    model.setBasicMode(basicMode);
    
    model.fireTableStructureChanged();
    
    // The sort on column 0 is set again after the structure change, so the table keeps the same
    // ordering when switching modes.
    getTableSorter().setSortingStatus(0, 1);
  }
  
  public void setPreviousSelectedRows(List rowIDs)
  {
    // The list is cleared first, so an empty rowIDs leaves nothing stored. A null rowIDs throws at
    // isEmpty.
    previousRowsSelected.clear();
    if(!rowIDs.isEmpty())
      previousRowsSelected.addAll(rowIDs);
  }
  
  /**
   * Returns the field itself, so changes a caller makes to it change the stored selection.
   */
  public List getPreviousSelectedRows()
  {
    return previousRowsSelected;
  }
  
}
