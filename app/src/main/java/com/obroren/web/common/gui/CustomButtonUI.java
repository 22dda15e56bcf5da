/*
 * Paints a button's background as a flat rectangle in one colour, darker while held down, then has
 * the basic look draw the rest over it.
 */
package com.obroren.web.common.gui;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * Button look with a flat background in the given colour, drawn darker while pressed.
 */
public class CustomButtonUI extends BasicButtonUI {

    private Color m_buttonColor;

    public CustomButtonUI(Color buttonColor) {
        m_buttonColor = buttonColor;
    }

    public void update(Graphics g, JComponent c) {
        if (m_buttonColor != null) {
            // Both flags are needed, so dragging off a held button clears armed and brings back
            // the normal colour.
            boolean pressed = ((AbstractButton) c).getModel().isArmed()
                    && ((AbstractButton) c).getModel().isPressed();
            g.setColor(pressed ? m_buttonColor.darker() : m_buttonColor);
            g.fillRect(0, 0, c.getWidth(), c.getHeight());
        }
        // paint is called instead of super.update, so the default opaque background fill cannot
        // cover the flat colour.
        paint(g, c);
    }
}
