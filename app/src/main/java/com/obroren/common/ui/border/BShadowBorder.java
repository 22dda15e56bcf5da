/*
 * Draws a grey outline inset by SHADOW pixels on the right and bottom, and fills those strips with
 * translucent black as the shadow.
 */
package com.obroren.common.ui.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/** Thin line with a grey shadow on the right and bottom sides. */
public class BShadowBorder extends AbstractBorder {

    private static final int SHADOW = 3;

    public BShadowBorder() {
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        g.setColor(Color.GRAY);
        // The outline stops SHADOW pixels short of the right and bottom edges, leaving room for
        // the shadow.
        g.drawRect(x, y, width - SHADOW - 1, height - SHADOW - 1);
        g.setColor(new Color(0, 0, 0, 60));
        g.fillRect(x + SHADOW, y + height - SHADOW, width - SHADOW, SHADOW);
        // The right strip starts SHADOW pixels down and is 2 * SHADOW shorter, so it does not
        // overlap the bottom strip.
        g.fillRect(x + width - SHADOW, y + SHADOW, SHADOW, height - 2 * SHADOW);
    }

    public Insets getBorderInsets(Component c) {
        // Right and bottom insets of 4 cover the 1-pixel line plus the 3-pixel shadow.
        return new Insets(1, 1, SHADOW + 1, SHADOW + 1);
    }
}
