package com.obroren.common.ui.components;

import javax.swing.JLabel;

/** Plain label of the UI kit. */
public class BLabel extends JLabel {

    public BLabel(String text) {
        super(text);
    }
}
