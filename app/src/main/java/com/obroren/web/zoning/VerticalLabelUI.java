/*
 * Paints a JLabel's icon and text turned a quarter turn. getPreferredSize swaps the width and
 * height of the basic label's size, and paint lays the label out in a view rectangle with swapped
 * sides through layoutCL, moves the text to one end, rotates the Graphics, paints, and then
 * restores the original transform.
 */
package com.obroren.web.zoning;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * Paints a label's text turned by 90 degrees (the column labels of a CoolChartTable): clockwise reads top down,
 * otherwise bottom up. topAligned puts the text at the top of the label, else at the bottom.
 */
public class VerticalLabelUI extends BasicLabelUI {
    private final boolean clockwise;
    private final boolean topAligned;

    /**
     * These rectangles are static, so every instance reuses them; paint resets them on each call
     * before layout.
     */
    private static final Rectangle paintIconR = new Rectangle();
    private static final Rectangle paintTextR = new Rectangle();
    private static final Rectangle paintViewR = new Rectangle();

    public VerticalLabelUI(boolean clockwise, boolean topAligned) {
        this.clockwise = clockwise;
        this.topAligned = topAligned;
    }

    public Dimension getPreferredSize(JComponent c) {
        Dimension dim = super.getPreferredSize(c);
        // A label whose basic preferred size is 80x16 asks for 16x80.
        return new Dimension(dim.height, dim.width);
    }

    public void paint(Graphics g, JComponent c) {
        JLabel label = (JLabel) c;
        String text = label.getText();
        Icon icon = label.isEnabled() ? label.getIcon() : label.getDisabledIcon();
        if (icon == null && text == null) {
            return;
        }
        FontMetrics fm = g.getFontMetrics();
        Insets insets = c.getInsets();
        // the view is laid out with width and height swapped, then turned
        paintViewR.x = insets.left;
        paintViewR.y = insets.top;
        paintViewR.height = c.getWidth() - (insets.left + insets.right);
        paintViewR.width = c.getHeight() - (insets.top + insets.bottom);
        paintIconR.x = paintIconR.y = paintIconR.width = paintIconR.height = 0;
        paintTextR.x = paintTextR.y = paintTextR.width = paintTextR.height = 0;
        String clippedText = layoutCL(label, fm, text, icon, paintViewR, paintIconR, paintTextR);
        // Clockwise, view x runs top to bottom, so top alignment keeps the text at the view's
        // start; counterclockwise, view x runs bottom to top, so top alignment needs the far end.
        if (topAligned != clockwise) {
            paintTextR.x = paintViewR.x + paintViewR.width - paintTextR.width;
        } else {
            paintTextR.x = paintViewR.x;
        }

        Graphics2D g2 = (Graphics2D) g;
        AffineTransform tr = g2.getTransform();
        if (clockwise) {
            g2.rotate(Math.PI / 2);
            // After rotate(π/2), this translate maps view point (x, y) to device (width - y, x),
            // so the swapped view fills the component.
            g2.translate(0, -c.getWidth());
        } else {
            g2.rotate(-Math.PI / 2);
            // This maps view point (x, y) to device (y, height - x), so the text reads bottom up.
            g2.translate(-c.getHeight(), 0);
        }
        if (icon != null) {
            icon.paintIcon(c, g, paintIconR.x, paintIconR.y);
        }
        if (text != null) {
            int textX = paintTextR.x;
            // paintTextR.y is the top of the text, but text is drawn at its baseline, so the
            // ascent is added.
            int textY = paintTextR.y + fm.getAscent();
            if (label.isEnabled()) {
                paintEnabledText(label, g, clippedText, textX, textY);
            } else {
                paintDisabledText(label, g, clippedText, textX, textY);
            }
        }
        // Restoring the transform keeps later painting on this Graphics from being rotated.
        g2.setTransform(tr);
    }
}
