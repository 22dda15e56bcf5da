/*
 * A JTextField subclass adding no behavior; both constructors pass the column count, or document,
 * text and columns, to JTextField.
 */
package com.obroren.gui.common;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * The program's JTextField: a plain JTextField.
 */
public class BrcdJTextField extends JTextField {

    public BrcdJTextField(int columns) {
        super(columns);
    }

    public BrcdJTextField(Document doc, String text, int columns) {
        super(doc, text, columns);
    }

}
