package com.obroren.common.ui.components;

import java.awt.Color;
import java.awt.Cursor;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Button that can be made to look like a hyperlink.
 */
public class BButton extends JButton {

    public BButton() {
        super();
    }

    public BButton(String text) {
        super(text);
    }

    public BButton(Icon icon) {
        super(icon);
    }

    public BButton(Action action) {
        super(action);
    }

    public void makeLinkable() {
        makeLinkable(true);
    }

    /** true: blue text without border or background and a hand cursor; false: a plain button. */
    public void makeLinkable(boolean linkable) {
        setBorderPainted(!linkable);
        setContentAreaFilled(!linkable);
        setFocusPainted(!linkable);
        if (linkable) {
            setForeground(Color.BLUE);
            setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        } else {
            setForeground(null);
            setCursor(Cursor.getDefaultCursor());
        }
    }
}
