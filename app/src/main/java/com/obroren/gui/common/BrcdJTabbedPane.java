package com.obroren.gui.common;

import javax.swing.JTabbedPane;

/**
 * The program's JTabbedPane: a plain JTabbedPane.
 */
public class BrcdJTabbedPane extends JTabbedPane {

    public BrcdJTabbedPane() {
    }

}
