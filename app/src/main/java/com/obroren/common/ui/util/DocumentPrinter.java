package com.obroren.common.ui.util;

import java.awt.print.PrinterException;

import javax.swing.JEditorPane;

/**
 * Prints the document of an editor pane through the printer dialog.
 */
public class DocumentPrinter {

    /**
     * @return true if the document was printed, false if the user cancelled the printing or it
     *         failed
     */
    public boolean print(JEditorPane editorPane) {
        try {
            return editorPane.print();
        } catch (PrinterException e) {
            return false;
        }
    }
}
