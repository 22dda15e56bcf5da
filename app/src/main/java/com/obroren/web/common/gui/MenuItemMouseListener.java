/*
 * Shows a hand cursor over a button when the mouse enters it, but only while that button is
 * enabled.
 */
package com.obroren.web.common.gui;

import com.obroren.gui.common.BrcdJButton;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * This class provides mouse event listener for button default mouse listener
 */

class MenuItemMouseListener extends MouseAdapter {
    public void mouseOver(MouseEvent e) {
        // Attach this listener only to a BrcdJButton, because the event source is cast without a
        // check.
        BrcdJButton button = (BrcdJButton)e.getSource();
        if(button.isEnabled())
            button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        mouseOver(e);
    }
}
