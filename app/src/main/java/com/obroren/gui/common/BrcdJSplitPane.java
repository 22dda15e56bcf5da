package com.obroren.gui.common;

import javax.swing.JSplitPane;

/**
 * The program's JSplitPane: a plain JSplitPane.
 */
public class BrcdJSplitPane extends JSplitPane {

    public BrcdJSplitPane() {
    }

}
