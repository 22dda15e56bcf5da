package com.obroren.gui.common;

import javax.swing.JLabel;

/**
 * The program's JLabel: a plain JLabel.
 */
public class BrcdJLabel extends JLabel {

    public BrcdJLabel() {
    }

    public BrcdJLabel(String text) {
        super(text);
    }

}
