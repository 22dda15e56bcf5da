/*
 * Marks a row as a header row by its number, which toString shows.
 */
package com.obroren.common.gui.table;

public class HeaderRow
{
	private int		m_rowNum = 0;

	public HeaderRow(int rowNum)
	{
		m_rowNum = rowNum;
	}

	public int getRowNo()
	{
		return m_rowNum;
	}

	public String toString()
	{
		return String.valueOf(m_rowNum);
	}
}
