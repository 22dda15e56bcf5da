package com.obroren.common.gui.table;

import javax.swing.JMenuItem;

/**
 * Header popup entry that filters one column on the value shown as its text.
 */
public class ColumnFilterItem extends JMenuItem
{
	private int m_columnIndex;

	public ColumnFilterItem(String text, int columnIndex)
	{
		super(text);
		m_columnIndex = columnIndex;
	}

	public int getColumnIndex()
	{
		return m_columnIndex;
	}
}
