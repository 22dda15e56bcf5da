/*
 * Paints the wrapped image icon twice: first a copy at 30% opacity shifted down and right, then
 * the icon itself on top, so the copy reads as a shadow.
 */
package com.obroren.common.ui.components;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/** The given icon with a faint copy of it offset behind, as a shadow (a rollover look). */
public class ShadowedIcon implements Icon {

    private static final int OFFSET = 2;
    private final ImageIcon icon;

    public ShadowedIcon(ImageIcon icon) {
        this.icon = icon;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        // Only the copied graphics gets the translucent composite, so the second paint on g stays
        // opaque.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f));
        icon.paintIcon(c, g2, x + OFFSET, y + OFFSET);
        g2.dispose();
        icon.paintIcon(c, g, x, y);
    }

    /**
     * The offset is added so the shifted copy fits: 16x16 reports 18x18.
     */
    public int getIconWidth() {
        return icon.getIconWidth() + OFFSET;
    }

    public int getIconHeight() {
        return icon.getIconHeight() + OFFSET;
    }
}
