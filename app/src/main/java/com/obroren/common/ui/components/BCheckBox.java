package com.obroren.common.ui.components;

import javax.swing.JCheckBox;

/** Plain check box of the UI kit. */
public class BCheckBox extends JCheckBox {

    public BCheckBox() {
        super();
    }
}
