/*
 * A JButton subclass that adds no behavior; each constructor passes its argument to JButton.
 */
package com.obroren.gui.common;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * The program's JButton: a plain JButton.
 */
public class BrcdJButton extends JButton {

    public BrcdJButton() {
    }

    public BrcdJButton(String text) {
        super(text);
    }

    public BrcdJButton(Icon icon) {
        super(icon);
    }

}
