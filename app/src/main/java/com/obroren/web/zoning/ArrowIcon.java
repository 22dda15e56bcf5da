/*
 * Paints a fixed 16×20 icon holding a small triangle that points up or down. The direction comes
 * from a SwingConstants value given to the constructor. paintIcon sizes the triangle and centres
 * it, and paintTriangle draws it row by row in the look-and-feel shadow and highlight colours.
 * Both methods undo their translations, and paintTriangle also restores the colour it found, so
 * the Graphics is handed back as it came in.
 */
package com.obroren.web.zoning;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

class ArrowIcon implements Icon, SwingConstants {
    /**
     * Only NORTH and SOUTH draw anything. Any other value paints nothing.
     */
    int direction;
    public ArrowIcon(int n) {

        direction = n;
    }
    public void paintIcon(
        Component component,
        Graphics graphics,
        int x,
        int y) {
        JComponent c = (JComponent) component;
        int iconWidth = getIconWidth();
        int iconHeight = getIconHeight();

        int w = iconWidth;
        int h = iconHeight;
        graphics.setColor(component.getBackground());

        graphics.translate(x, y);
        // The triangle size is a third of the smaller inner dimension, but at least 2. At 16×20
        // this gives max(min(5, 4), 2) = 4, drawn from (6, 8).
        int s = Math.max(Math.min((h - 4) / 3, (w - 4) / 3), 2);

        //paint the triangle for both SwingConstants.NORTH and SwingConstants.SOUTH
        paintTriangle(graphics, (w - s) / 2, (h - s) / 2, s);

        graphics.translate(-x, -y);

    }
    /**
     * Draws a triangle of a specified size in an appropriate direction.
     */
    public void paintTriangle(Graphics g, int x, int y, int size) {

        Color oldColor = g.getColor();
        int mid, i, j;

        j = 0;
        size = Math.max(size, 2);
        mid = size / 2;

        g.translate(x, y);

        g.setColor(UIManager.getColor("controlShadow"));

        // Each row is a horizontal line that grows one pixel on each side per step, centred on
        // mid.
        switch (direction) {

            case SwingConstants.NORTH :
                for (i = 0; i < size; i++) {
                    g.drawLine(mid - i, i, mid + i, i);
                }
                g.setColor(UIManager.getColor("controlLtHighlight"));
                // After the loop i equals size, so this highlight line sits one row below the
                // widest shadow row.
                g.drawLine(mid - i + 2, i, mid + i, i);
                break;

            case SwingConstants.SOUTH :
                // The highlight copy is drawn first, offset by one pixel. The shadow triangle is
                // then drawn over it, leaving a light edge below and to the right.
                g.translate(1, 1);
                g.setColor(UIManager.getColor("controlLtHighlight"));
                for (i = size - 1; i >= 0; i--) {
                    g.drawLine(mid - i, j, mid + i, j);
                    j++;
                }
                g.translate(-1, -1);
                g.setColor(UIManager.getColor("controlShadow"));

                j = 0;
                for (i = size - 1; i >= 0; i--) {
                    g.drawLine(mid - i, j, mid + i, j);
                    j++;
                }
                break;
        }

        g.translate(-x, -y);
        g.setColor(oldColor);
    }

    public int getIconWidth() {
        return 16;
    }

    public int getIconHeight() {
        return 20;
    }


}
