package com.obroren.common.ui.components;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document of a BTextField that refuses an insertion when the resulting text is longer than
 * the limit or when isValid(resulting text) is false. A refused entry beeps and shows the
 * field's help text as its error; the next accepted change clears it.
 */
public class BBasicDocument extends PlainDocument {

    private final BTextField textField;
    private int limit = -1;
    private boolean refused;

    public BBasicDocument(BTextField textField) {
        this.textField = textField;
    }

    /** Maximum number of characters; a negative value means no limit. */
    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getLimit() {
        return limit;
    }

    /** Whether the text the field would hold after an insertion is acceptable. */
    public boolean isValid(String text) {
        return true;
    }

    public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
        if (str == null || str.length() == 0) {
            return;
        }
        String current = getText(0, getLength());
        String result = current.substring(0, offset) + str + current.substring(offset);
        if ((limit >= 0 && result.length() > limit) || !isValid(result)) {
            refuse();
            return;
        }
        clearRefusal();
        super.insertString(offset, str, attr);
    }

    /**
     * A replacement (typing over a selection) is checked as a whole: a refused text leaves the
     * selection in place.
     */
    public void replace(int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
        if (length > 0 && text != null && text.length() > 0) {
            String current = getText(0, getLength());
            String result = current.substring(0, offset) + text + current.substring(offset + length);
            if ((limit >= 0 && result.length() > limit) || !isValid(result)) {
                refuse();
                return;
            }
        }
        super.replace(offset, length, text, attrs);
    }

    public void remove(int offset, int len) throws BadLocationException {
        clearRefusal();
        super.remove(offset, len);
    }

    private void refuse() {
        Toolkit.getDefaultToolkit().beep();
        if (textField != null) {
            refused = true;
            textField.setErrorText(textField.getHelpText());
            textField.showError(true);
        }
    }

    private void clearRefusal() {
        if (refused) {
            refused = false;
            textField.showError(false);
        }
    }

    protected BTextField getTextField() {
        return textField;
    }
}
