package com.obroren.web.zoning;

import javax.swing.JLabel;

/**
 * A label of the zoning dialogs.
 */
public class ZLabel extends JLabel {
    public ZLabel() {
        super();
    }

    public ZLabel(String text) {
        super(text);
    }
}
