/*
 * Defines a sortable, filterable table for FCIP tunnel rows; a static table gives each column's
 * width and alignment, and the preferred viewport size is derived from those widths and the
 * current row count.
 */
package com.obroren.web.fcip.view;

import com.obroren.web.common.gui.table.SortFilterTable;
import com.obroren.web.common.gui.table.SortFilterTableModel;

import java.awt.Dimension;

import javax.swing.SwingConstants;

/**
 * <P>Description: Used to create a table for FCIP panel</P>
 */

public class FCIPTunnelsTable extends SortFilterTable  {

  private int m_tableWidth = 35;

  /**
   * Each row holds a column index, a width in pixels and a horizontal alignment, and is handed to
   * the superclass constructor.
   */
  private static int[][] m_colsWidths = {
    /* col# */  /* width (pixels) */  /*alignment*/
    {0,          35,                     SwingConstants.RIGHT},
    {1,          50,                     SwingConstants.LEFT},
    {2,          60,                     SwingConstants.RIGHT},
    {3,          80,                     SwingConstants.LEFT},
    {5,          90,                     SwingConstants.LEFT},
    {4,          90,                     SwingConstants.LEFT},
    {6,          140,                    SwingConstants.LEFT},
    {7,          140,                    SwingConstants.LEFT},
    {8,          90,                     SwingConstants.LEFT},
    {9,          110,                    SwingConstants.RIGHT},
  };

  /**
   * create the table for FCIP panel
   * @param model the table model
   */
  public FCIPTunnelsTable(SortFilterTableModel model){
    super(model, m_colsWidths);
    // Adds every column width to the starting 35, giving 35 + 885 = 920 pixels.
    for (int i= 0; i<m_colsWidths.length; i++) {
      m_tableWidth += m_colsWidths[i][1];
    }
  }

  public Dimension getPreferredScrollableViewportSize() {
    int numRows = getModel().getRowCount();
    // Height reserves four extra rows, so 6 rows at 16 pixels each gives (6+4)*16 = 160.
    return new Dimension(m_tableWidth, (numRows+4)*getRowHeight());
  }

}
