package com.obroren.gui.common;

import java.awt.LayoutManager;
import javax.swing.JPanel;

/**
 * The program's JPanel: a plain JPanel.
 */
public class BrcdJPanel extends JPanel {

    public BrcdJPanel() {
    }

    public BrcdJPanel(LayoutManager layout) {
        super(layout);
    }

}
