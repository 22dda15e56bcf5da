/*
 * Renders every table cell with one reused label. getTableCellRendererComponent turns the value
 * into text or an icon, and formatCell then resets every visual property for that cell. Colors,
 * alignment and the label UI depend on selection and on whether the value is a HeaderRow. For a
 * SortFilterTable they also depend on the column's alignment and on whether the cell is in the
 * first or last view column. The row header UI and the three CellSelectedUI instances are built
 * once and swapped in with setUI for each cell.
 */
package com.obroren.common.gui.table;

import com.obroren.common.gui.tools.ColorAndFont;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.LabelUI;
import javax.swing.table.TableCellRenderer;

public class CellRenderer extends JLabel implements TableCellRenderer
{
	/**
	 * Holds the label's default UI, captured in the constructor before any swap, so unselected
	 * non-header cells can go back to plain painting.
	 */
	private LabelUI m_baseUI = null;
	private CellRowHeaderUI m_rhUI = new CellRowHeaderUI();
	private CellSelectedUI m_selUI = null;
	private CellSelectedUI m_selLEUI = null;
	private CellSelectedUI m_selREUI = null;
	private boolean m_showGrid = true;

	public CellRenderer(boolean showGrid)
	{
		super();
		m_baseUI = getUI();
		m_showGrid = showGrid;
		m_selUI = new CellSelectedUI(false, false, m_showGrid);
		m_selLEUI = new CellSelectedUI(true, false, m_showGrid);
		m_selREUI = new CellSelectedUI(false, true, m_showGrid);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column)
	{
		String valueStr = "";
		ImageIcon imgIcon = null;
		if (value != null)
		{
			// An ImageIcon value is shown as an icon with empty text. Any other non-null value is
			// shown through toString, and null leaves both text and icon blank.
			if (value instanceof ImageIcon)
				imgIcon = (ImageIcon)value;
			else
				valueStr = value.toString();
		}
		
		formatCell(table, value, valueStr, imgIcon, isSelected, hasFocus, row, column);

		return this;
	}

	protected void formatCell(JTable table, Object value, String valueStr,
		ImageIcon image, boolean isSelected, boolean hasFocus, int row, int column)
	{
		setText(valueStr);
		setIcon(image);
		
		// A tooltip with the full text is set only when the cell is narrower than the label's
		// minimum width. For example, a minimum width of 120 in an 80-wide cell gets one. The
		// tooltip is cleared otherwise because this label is reused for every cell.
		Dimension d = getMinimumSize();
		Rectangle r = table.getCellRect(row, column, true);
		if (r.getWidth() < (int)d.getWidth())
			setToolTipText(valueStr);
		else
			setToolTipText(null);

		int hAlignment = SwingConstants.CENTER;
		boolean isHeaderRow = false;
		boolean isRightMost = false;
		boolean isLeftMost = false;
		
		if (value instanceof HeaderRow)
		{
			hAlignment = SwingConstants.CENTER;
			isHeaderRow = true;
		}

		if (table instanceof SortFilterTable)
		{
			SortFilterTable sTable = (SortFilterTable)table;
			sTable.getSortFilterTableModel().getActualTableModel();
			
			if (value instanceof HeaderRow)
				hAlignment = SwingConstants.CENTER;
			else
				hAlignment = sTable.getColumnAlignment(sTable.convertColumnIndexToModel(column));

			isHeaderRow = (value instanceof HeaderRow);
			isRightMost = (column == table.getColumnCount()-1);
			isLeftMost = (column == 0);
		}

		setHorizontalAlignment(hAlignment);
		if (isSelected)
		{
			if (isHeaderRow)
				setForeground(ColorAndFont.TABLE_ROW_HEADER_SEL_FG);
			else
				setForeground(table.getSelectionForeground());

			if (isHeaderRow)
				setBackground(ColorAndFont.TABLE_ROW_HEADER_SEL_BG);
			else
				setBackground(table.getSelectionBackground());

			// Leftmost is tested before rightmost, so a one-column table uses the left-end
			// outline.
			if (isHeaderRow)
				setUI(m_rhUI);
			else if (isLeftMost)
				setUI(m_selLEUI);
			else if (isRightMost)
				setUI(m_selREUI);
			else
				setUI(m_selUI);
		}
		else
		{
			if (isHeaderRow)
				setForeground(ColorAndFont.TABLE_ROW_HEADER_FG);
			else
				setForeground(table.getForeground());

			if (isHeaderRow)
				setBackground(ColorAndFont.TABLE_ROW_HEADER_BG);
			else
				setBackground(table.getBackground());

			if (isHeaderRow)
				setUI(m_rhUI);
			else
				setUI(m_baseUI);
		}
		setFont(table.getFont());

		if (hasFocus)
		{
			setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 2));
			// Only an editable focused cell takes the look-and-feel focus colors, and these
			// override the selection or row header colors set above.
			if (table.isCellEditable(row, column))
			{
				setForeground( UIManager.getColor("Table.focusCellForeground"));
				setBackground( UIManager.getColor("Table.focusCellBackground"));
			}
		}
		else
		{
			setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 2));
		}

		// only paint our own background when it differs from the opaque table's
		Color bg = getBackground();
		boolean colorMatch = (bg != null && bg.equals( table.getBackground()) && table.isOpaque());
		setOpaque(!colorMatch);
	}

}
