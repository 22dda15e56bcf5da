/*
 * Sorted table of IP interfaces that sizes its own scroll viewport: the constructor adds the
 * preferred widths in m_colsWidths to the header width once, and
 * getPreferredScrollableViewportSize pairs that sum with the model's current row count.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.table.BSortedTable;

import java.awt.Dimension;

public class IPInterfaceTable extends BSortedTable {

  protected static final int     HEADER_COLUMN_WIDTH = 35;

  private   int                  m_tableWidth        = HEADER_COLUMN_WIDTH;

  // column #  |  preferred width | height
  private static int m_colsWidths[][] = { 
                                         { IPInterfaceTableModel.IP_ADDRESS_COL, 100, 2 },        // IP address col
                                         { IPInterfaceTableModel.SUBNET_MASK_COL, 100, 2 },        // Subnet mask col
                                         { IPInterfaceTableModel.MTU_SIZE_COL, 100, 2 },        // MTU size col
                                         { 3, 100, 2 },
                                       };

  
  public IPInterfaceTable(IPInterfaceTableModel ipiTableModel) {
    
    super(ipiTableModel);
    
    for (int i = 0;i < m_colsWidths.length; i++)
    {
      m_tableWidth += m_colsWidths[i][1];
    }
  }

  public Dimension getPreferredScrollableViewportSize() {

   int numRows = getModel().getRowCount();
   // With four entries of 100 the width is 35 + 400 + 100 = 535, and the height leaves two spare
   // rows, so 3 interfaces give 5 row heights.
   return new Dimension(m_tableWidth + 100, (numRows + 2) * getRowHeight());
  }

}
