package com.obroren.common.gui.table;

import com.obroren.common.gui.tools.ColorAndFont;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * Draws a row header cell with its margin line on the right and at the bottom.
 */
class CellRowHeaderUI extends BasicLabelUI
{
	public void paint(Graphics g, JComponent c)
	{
		super.paint(g, c);

		Dimension d = c.getSize();
		g.setColor(ColorAndFont.TABLE_ROW_HEADER_MARGIN);
		g.drawLine(d.width-1, 0, d.width-1, d.height-1);
		g.drawLine(0, d.height-1, d.width-1, d.height-1);
	}
}
