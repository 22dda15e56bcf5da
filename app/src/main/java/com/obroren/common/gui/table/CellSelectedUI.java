/*
 * Paints a selected label normally, then outlines it in the selection border color. The top and
 * bottom lines are always drawn. With the grid shown, every cell also gets both side lines.
 * Without the grid, only the row's left-end and right-end cells get a side line, so the selection
 * reads as one band.
 */
package com.obroren.common.gui.table;

import com.obroren.common.gui.tools.ColorAndFont;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicLabelUI;

class CellSelectedUI extends BasicLabelUI
{
	boolean	m_leftEnd;
	boolean	m_rightEnd;
	boolean	m_showGrid;

	Color	m_bgColor = ColorAndFont.TABLE_CELL_SEL_BG;
	
	public CellSelectedUI(boolean leftEnd, boolean rightEnd, boolean showGrid)
	{
		m_leftEnd	= leftEnd;
		m_rightEnd	= rightEnd;
		m_showGrid	= showGrid;
	}

	public void paint(Graphics g, JComponent c)
	{
		super.paint(g, c);
		
		Dimension d = c.getSize();
		g.setColor(ColorAndFont.TABLE_CELL_SEL_BORDER);
		g.drawLine(0, 0, d.width, 0);
		g.drawLine(0, d.height-1, d.width, d.height-1);
		
		if (m_showGrid)
		{
			g.drawLine(0, 0, 0, d.height);
			g.drawLine(d.width-1, 0, d.width-1, d.height);
		}
		else
		{
			if (m_leftEnd)
				g.drawLine(0, 0, 0, d.height);
			
			if (m_rightEnd)
				g.drawLine(d.width-1, 0, d.width-1, d.height);
		}
	}

}
