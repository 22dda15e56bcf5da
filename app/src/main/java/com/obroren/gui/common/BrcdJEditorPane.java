package com.obroren.gui.common;

import javax.swing.JEditorPane;

/**
 * The program's JEditorPane: a plain JEditorPane.
 */
public class BrcdJEditorPane extends JEditorPane {

    public BrcdJEditorPane() {
    }

}
