/*
 * A button whose click opens its popup menu below itself.
 */
package com.obroren.common.ui.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * Button that opens its popup menu below itself.
 */
public class BDropDownButton extends JButton {

    private final JPopupMenu popup;

    public BDropDownButton(String text, JPopupMenu popupMenu) {
        // A small down-pointing triangle is appended to the text to mark the button as a
        // drop-down.
        super(text + " \u25BE");
        this.popup = popupMenu;
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (popup != null) {
                    // Offset (0, height) places the popup's top-left corner at the button's
                    // bottom-left; with a null menu a click does nothing.
                    popup.show(BDropDownButton.this, 0, getHeight());
                }
            }
        });
    }

    public JPopupMenu getPopupMenu() {
        return popup;
    }

    /** The component to add to a panel. */
    public JComponent getComponent() {
        // Returns the button itself, since it is already the component to place.
        return this;
    }
}
