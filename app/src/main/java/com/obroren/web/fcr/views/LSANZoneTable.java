package com.obroren.web.fcr.views;

import com.obroren.web.common.gui.table.SortFilterTable;
import com.obroren.web.common.gui.table.SortFilterTableModel;

import java.awt.Dimension;

public class LSANZoneTable extends SortFilterTable {

	/**
	 * Starts at 35 and adds each column's width from entry [1]. For the default view that gives
	 * 35+150+100+135+100 = 520.
	 */
	private int m_tableWidth = 35;

	/**
	 * Constructs a LSANZoneTable with the specified sftm and columnWidths.
	 * 
	 * @param sftm
	 *            the sftm.
	 * @param columnWidths
	 *            the headers columns widths.
	 * @throws Exception
	 */
	public LSANZoneTable(SortFilterTableModel sftm, int[][] columnWidths) throws Exception {
		super(sftm, columnWidths);
		for (int i = 0; i < columnWidths.length; i++) {
			m_tableWidth += columnWidths[i][1];
		}
	}

	/**
	 * Returns the preferred scrollable view dimensions
	 * 
	 * @return the size of the grid as defined by this instance
	 */
	public Dimension getPreferredScrollableViewportSize() {
		int numRows = getModel().getRowCount();
		// Leaves room for two rows beyond the data. For example, 3 rows at 16 px high gives
		// (3+2)*16 = 80.
		return new Dimension(m_tableWidth, (numRows + 2) * getRowHeight());
	}

}
