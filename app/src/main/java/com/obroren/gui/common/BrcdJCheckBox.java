package com.obroren.gui.common;

import javax.swing.JCheckBox;

/**
 * The program's JCheckBox: a plain JCheckBox.
 */
public class BrcdJCheckBox extends JCheckBox {

    public BrcdJCheckBox() {
    }

    public BrcdJCheckBox(String text) {
        super(text);
    }

}
