package com.obroren.common.gui.container;

import com.obroren.common.gui.tools.ColorAndFont;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.plaf.SeparatorUI;

/**
 * This class is used to paint separator lines in the property table to break
 * the rows from each other, or to separate the title from the first row.
 */
class PropertyTableSeparatorUI extends SeparatorUI {
  private BasicStroke m_stroke;
  private int         m_lineWidth;
        
  /**
   * The line width sets both the stroke and, above 1, the component height.
   */
  PropertyTableSeparatorUI(int lineWidth) {
    m_lineWidth = lineWidth;
    m_stroke = new BasicStroke(lineWidth);
  }

  public void paint(Graphics g, JComponent c) {
    // Since we want to manipulate the size of the line through the stroke,
    // I paint directly to the graphics object instead of coloring in
    // a specific space in the graphics object.
    Graphics2D g2 = (Graphics2D)g; // Yes, we know it is instance of Graphics2D
    g2.setColor(ColorAndFont.PROP_TAB_LINE);
    g2.setStroke(m_stroke);
    Dimension dim = c.getSize();
    // A 1 px line keeps the height the layout gave the component.
    if(m_lineWidth > 1) {  // thicker lines get a component height matching the line width
      dim.height = m_lineWidth;
      c.setSize(dim);
    }
    // Centres the stroke in the resized height: width 3 gives y = 1, width 1 gives y = 0.
    int y = (m_lineWidth/2);
    g2.drawLine(0, y, dim.width, y);
  }
}
