package com.obroren.gui.common;

import javax.swing.JRadioButton;

/**
 * The program's JRadioButton: a plain JRadioButton.
 */
public class BrcdJRadioButton extends JRadioButton {

    public BrcdJRadioButton() {
    }

    public BrcdJRadioButton(String text) {
        super(text);
    }

}
