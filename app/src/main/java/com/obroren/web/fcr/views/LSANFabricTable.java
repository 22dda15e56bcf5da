/*
 * Sortable, filterable table of LSAN fabrics with fixed column widths; its preferred viewport size
 * is derived from those widths and the row count.
 */
package com.obroren.web.fcr.views;

import com.obroren.web.common.gui.table.SortFilterTable;
import com.obroren.web.common.gui.table.SortFilterTableModel;

import java.awt.Dimension;

/**
 * Table listing the LSAN fabrics
 */
public class LSANFabricTable extends SortFilterTable
{
	private int m_tableWidth = 35;
	//Column index and preferred width for each column
	private static int [][] m_colsWidths = {{0, 60, 2},
											{1, 100, 2},
											{2, 135, 2},
											{3, 150, 2},
											{4, 120, 2}};

	public LSANFabricTable(SortFilterTableModel model) throws Exception
	{
		super(model, m_colsWidths);
		// Width is 35 plus all preferred widths: 35+60+100+135+150+120 = 600.
		for (int i = 0; i < m_colsWidths.length; i++)
			m_tableWidth += m_colsWidths[i][1];
	}
	
	public Dimension getPreferredScrollableViewportSize()
	{
		int numRows = getModel().getRowCount();
		// Height leaves two spare rows; for example, 3 rows at 16 pixels gives (3+2)*16 = 80.
		return new Dimension(m_tableWidth, (numRows + 2) * getRowHeight());
	}
}
