/*
 * Paints a separator as one horizontal line in a fixed RGB color, at the thickness given to the
 * constructor.
 */
package com.obroren.web.zoning;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.plaf.SeparatorUI;

class PropertyTableSeparatorUI extends SeparatorUI {

    private BasicStroke m_stroke;
    private int m_lineWidth;

    PropertyTableSeparatorUI(int lineWidth) {
        m_lineWidth = lineWidth;
        m_stroke = new BasicStroke(lineWidth);
    }

    public void paint(Graphics g, JComponent c) {
        Graphics2D g2d = (Graphics2D) g;
        g2d.setColor(new Color(0xBEC9DF));
        g2d.setStroke(m_stroke);
        Dimension s = c.getSize();
        // When the width is above one, the component's height is set to exactly the line width.
        // The line is drawn at y = width / 2, and the stroke is centred on that y so it fills the
        // height. For example, width 4 gives y 2, covering rows 0 to 4. With width 1 the size is
        // left alone and the line sits at y 0.
        if (m_lineWidth > 1) {
            s.height = m_lineWidth;
            c.setSize(s);
        }
        int y = m_lineWidth / 2;
        g2d.drawLine(0, y, s.width, y);
    }
}
