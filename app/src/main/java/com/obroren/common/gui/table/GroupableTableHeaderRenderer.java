/*
 * Renders column header and column group cells as centered text on a raised bevel. It uses the
 * column header colors when the table has a header and shows an empty label for a null value.
 */
package com.obroren.common.gui.table;

import com.obroren.common.gui.tools.ColorAndFont;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableCellRenderer;

public class GroupableTableHeaderRenderer extends DefaultTableCellRenderer
{
	public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column)
	{
		if (table.getTableHeader() != null)
		{
			setForeground(ColorAndFont.TABLE_COL_HEADER_FG);
			setBackground(ColorAndFont.TABLE_COL_HEADER_BG);
		}
		setHorizontalAlignment(SwingConstants.CENTER);
		setText(value == null? "" : value.toString());
		setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

		return this;
	}
}
