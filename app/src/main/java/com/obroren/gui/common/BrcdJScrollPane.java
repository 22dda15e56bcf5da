package com.obroren.gui.common;

import java.awt.Component;
import javax.swing.JScrollPane;

/**
 * The program's JScrollPane: a plain JScrollPane.
 */
public class BrcdJScrollPane extends JScrollPane {

    public BrcdJScrollPane() {
    }

    public BrcdJScrollPane(Component view) {
        super(view);
    }

}
