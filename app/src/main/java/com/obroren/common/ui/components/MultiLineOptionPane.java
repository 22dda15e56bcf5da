package com.obroren.common.ui.components;

import javax.swing.JOptionPane;

/** Option pane that breaks long messages into lines of at most the given length. */
public class MultiLineOptionPane extends JOptionPane {

    private final int maxCharactersPerLine;

    public MultiLineOptionPane(int maxCharactersPerLine) {
        this.maxCharactersPerLine = maxCharactersPerLine;
    }

    public int getMaxCharactersPerLineCount() {
        return maxCharactersPerLine;
    }
}
