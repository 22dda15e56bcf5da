/*
 * Displays IP interface rows (address, subnet mask, MTU size, state) in a sort/filter table with
 * four left-aligned columns, and sizes its scroll viewport from those column widths and the row
 * count.
 */
package com.obroren.web.fcip.view;

import com.obroren.web.common.gui.table.SortFilterTable;
import com.obroren.web.common.gui.table.SortFilterTableModel;

import java.awt.Dimension;

import javax.swing.SwingConstants;

public class IPInterfaceTable extends SortFilterTable  {
    private int m_tableWidth = 35;
    
    private static int[][] m_colsWidths = {
            {0, 100, SwingConstants.LEFT},  //IP Address
            {1, 100, SwingConstants.LEFT},  //Subnet Mask
            {2, 100, SwingConstants.LEFT},   //MTU Size
            {3, 100, SwingConstants.LEFT}   //State
    };

	public IPInterfaceTable(SortFilterTableModel model) {
		super(model, m_colsWidths);
		// Starting from 35 and adding four widths of 100 gives 435, once per instance.
		for (int i = 0; i < m_colsWidths.length; i++) 
			m_tableWidth += m_colsWidths[i][1];
	}

	public Dimension getPreferredScrollableViewportSize() {
		int numRows = getModel().getRowCount();
		// For 3 rows this asks for a width of 535 and a height of 5 row heights, leaving room for
		// two rows beyond the data.
		return new Dimension(m_tableWidth+100, (numRows+2)*getRowHeight());
	}
}
