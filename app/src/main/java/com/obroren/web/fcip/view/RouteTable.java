/*
 * Shows route rows in a sortable, filterable Swing table with four left-aligned columns, sizing
 * its scroll viewport from the column widths and the model's current row count.
 */
package com.obroren.web.fcip.view;

import com.obroren.web.common.gui.table.SortFilterTable;
import com.obroren.web.common.gui.table.SortFilterTableModel;

import java.awt.Dimension;

import javax.swing.JLabel;

public class RouteTable extends SortFilterTable {

  /**
   * Starts at 35 and the constructor adds each column width, so the width becomes 35 + 4 × 100 =
   * 435.
   */
  private int m_tableWidth = 35;

  /**
   * Each row holds a column index, a width and a JLabel alignment.
   */
  private static int m_colsWidths[][] = {
      { RouteTableModel.DESTINATION_IP_COL, 100, JLabel.LEFT }, // ipaddress
      { RouteTableModel.SUBNET_MASK_COL, 100, JLabel.LEFT }, // netmask
      { RouteTableModel.GATEWAY_IP_COL, 100, JLabel.LEFT }, // gateway
      { RouteTableModel.METRIC_COL, 100, JLabel.LEFT }, // metric
  };
  
  public RouteTable(SortFilterTableModel model) {
    super(model, m_colsWidths);

    for (int i = 0; i < m_colsWidths.length; i++) {
      m_tableWidth += m_colsWidths[i][1];
    }
  }

  public Dimension getPreferredScrollableViewportSize() {
    int numRows = getModel().getRowCount();
    // Two extra rows are added, so a model with 3 rows asks for 5 row heights.
    return new Dimension(m_tableWidth, (numRows + 2) * getRowHeight());
  }
}
