package com.obroren.gui.common;

import javax.swing.JComboBox;

/**
 * The program's JComboBox: a plain JComboBox.
 */
public class BrcdJComboBox extends JComboBox {

    public BrcdJComboBox() {
    }

    public BrcdJComboBox(Object[] items) {
        super(items);
    }

}
