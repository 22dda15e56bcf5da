package com.obroren.common.ui.components;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.text.Document;

/**
 * Text field with a help text (shown as its tool tip) and an error text. showError(true) marks
 * the field with a red border and shows the error text as the tool tip; showError(false) puts
 * the help text back. A BBasicDocument that refuses an entry shows the help text as the error.
 */
public class BTextField extends JTextField {

    private static final Border ERROR_BORDER = BorderFactory.createLineBorder(Color.RED, 2);

    private String helpText;
    private String errorText;
    private boolean errorShown;
    private Border normalBorder;

    public BTextField() {
        super();
    }

    public BTextField(int columns) {
        super(columns);
    }

    public BTextField(String text) {
        super(text);
    }

    public BTextField(Document doc, String text, int columns) {
        super(doc, text, columns);
    }

    public void setHelpText(String helpText) {
        this.helpText = helpText;
        if (!errorShown) {
            setToolTipText(helpText);
        }
    }

    public String getHelpText() {
        return helpText;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
        if (errorShown) {
            setToolTipText(errorText);
        }
    }

    public String getErrorText() {
        return errorText;
    }

    /** Shows or clears the error mark and the error text. */
    public void showError(boolean show) {
        if (show == errorShown) {
            if (show) {
                setToolTipText(errorText);
            }
            return;
        }
        errorShown = show;
        if (show) {
            normalBorder = getBorder();
            setBorder(ERROR_BORDER);
            setToolTipText(errorText);
        } else {
            setBorder(normalBorder != null ? normalBorder : UIManager.getBorder("TextField.border"));
            setToolTipText(helpText);
        }
    }

    public boolean isErrorShown() {
        return errorShown;
    }
}
