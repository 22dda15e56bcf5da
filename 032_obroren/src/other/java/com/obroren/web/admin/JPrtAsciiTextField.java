package com.obroren.web.admin;

import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Provides JTextField with input limited to printable ASCII characters
 * (plus tab and new line), excluding commas, semicolons and '@' signs.
 * Default max length is 32 characters.
 * An invalid input beeps and shows a warning dialog naming the field.
 */
public class JPrtAsciiTextField extends JTextField {
    // NON_PRINTABLE characters marker
    public static final byte NON_PRINTABLE_MARK = -1;

    // table contains ascii character codes and their representations
    // which are themselves except non-printable characters.
    // The line feed and tab characters are accepted as well.
    public static final byte[] PRINTABLE_CHAR_SET =
           new byte[128];

    public static final int DEFAULT_MAX_LENGTH = 32;

    private int maxLen = DEFAULT_MAX_LENGTH;

    private String origStr = null;
    private String fieldName = new String("Text field");

    // Construct the printable character set
    // by turning on corresponding field's decimal value
    // if it is printable. If it isn't, turn off its value.
    // Printable ASCII characters start from 0x20 and end in 0x7e.
    // However, we're interpreting the tab and new line characters as well.
    static {
        // Turn printable character values off as a default
        for (byte i = 0; i < PRINTABLE_CHAR_SET.length - 1; i++) {
            // Every entry is marked first, so the next loop only has to turn the printable range
            // back on.
            PRINTABLE_CHAR_SET[i] = NON_PRINTABLE_MARK;
        }
        PRINTABLE_CHAR_SET[0x7f] = NON_PRINTABLE_MARK;
        // Turn on the printable character code value
        for (byte i = 0x20; i < PRINTABLE_CHAR_SET.length - 1; i++) {
            // A printable entry holds its own code, so any value other than NON_PRINTABLE_MARK
            // means the character is accepted.
            PRINTABLE_CHAR_SET[i] = i;
        }
        // Interpret the tab and new line
        PRINTABLE_CHAR_SET['\t'] = '\t';
        PRINTABLE_CHAR_SET['\n'] = '\n';
    }

    public JPrtAsciiTextField() {
        this("", DEFAULT_MAX_LENGTH, null);
    }

    public JPrtAsciiTextField(int maxLen) {
        this("", maxLen, null);
    }

    public JPrtAsciiTextField(String s) {
        this(s, DEFAULT_MAX_LENGTH, null);
    }

    public JPrtAsciiTextField(int maxLen, String s) {
        this("", maxLen, s);
    }

    public JPrtAsciiTextField(String origStr, int maxLen, String fieldName) {
        // The superclass uses maxLen as the column count, so the visible width follows the length
        // limit.
        super(origStr, maxLen);

        if (fieldName != null) {
            this.fieldName = fieldName;
        }

        if (origStr == null) {
            throw new IllegalArgumentException("String cannot be null");
        }
        if (maxLen < 0) {
            throw new IllegalArgumentException(
                  "Maximum length cannot be negative number");
        }
        // This must be set before setDocument, because the document's insertString reads
        // owner.maxLen while it loads the initial text.
        this.maxLen = maxLen;
        this.origStr = origStr;
        setScrollOffset(0);
        // The initial text goes through the same checks as typed input. If it is invalid or too
        // long, a warning is shown and the field starts empty.
        setDocument(new PrtAsciiPlainDocument(this, this.origStr));
    }

    public void setMaxLen(int maxLen) {
        // Existing text is not trimmed when the limit shrinks. Only later inserts are checked
        // against the new limit.
        setColumns(maxLen);
        this.maxLen = maxLen;
        validate();
    }

    public void setText(String s) {
        origStr = s;

        // if it's the instance of PrtAsciiPlainDocument
        // the original string is passed on to the document.
        // Otherwise, the view's own setText() method is called.
        if (getDocument() instanceof PrtAsciiPlainDocument == true) {
            ((PrtAsciiPlainDocument) getDocument()).setText(s);
        } else {
            super.setText(s);
        }
    }

    public void handleException(String s) {
        Toolkit.getDefaultToolkit().beep();
        JOptionPane.showMessageDialog(this, s, "Input Error",
              JOptionPane.WARNING_MESSAGE);
    }

    // only printable ASCII is allowed; commas, semicolons and '@' are rejected
    public boolean isValidChar(char c) {
        // The range test must come first because the table has only 128 entries. Any char above
        // 0x7f would otherwise index past its end.
        if (c > 0x7f || PRINTABLE_CHAR_SET[c] == NON_PRINTABLE_MARK) {
            handleException("Invalid Input:\n" + fieldName
                  + " only accepts printable ASCII characters.");
            return false;
        }
        if (c == '@' || c == ',' || c == ';') {
            handleException("Invalid Input:\n" + fieldName
                  + " cannot have commas, semicolons or '@' signs.");
            return false;
        }
        return true;
    }

    /**
        for testing
    */
    public static void main(String[] args) {
        JFrame f = new JFrame();
        JPrtAsciiTextField field = new JPrtAsciiTextField("text", 10, "Test");

        f.getContentPane().add(field);
        f.pack();
        f.setVisible(true);
        field.setText("lsdjflsf");
    }

    static class PrtAsciiPlainDocument extends PlainDocument {
        private final JPrtAsciiTextField owner;
        private PrtAsciiPlainDocument(JPrtAsciiTextField owner, String s) {
            super();
            this.owner = owner;
            setText(s);
        }

        public void setText(String s) {
            try {
                // Removing from 0 for the current length is always in range, so the swallowed
                // exception is not expected from this call.
                remove(0, getLength());
                insertString(0, s, null);
            } catch (javax.swing.text.BadLocationException e) {
                // do nothing. Don't handle this as the usage is limited.
            }
        }

        public void insertString(int offs, String s, AttributeSet attr)
               throws BadLocationException {
            if (s == null) {
                return;
            }
            // if string length is bigger then disallow
            if (getLength() + s.length() > owner.maxLen) {
                owner.handleException("Invalid Input:\n" + owner.fieldName
                      + " only allows 0 to " + owner.maxLen + " characters.");
                return;
            }

            // go through the string one by one
            for (int i = 0; i < s.length(); i++) {
                // The first bad character rejects the whole insert, and only one warning dialog is
                // shown for it.
                if (!owner.isValidChar(s.charAt(i))) {
                    return;
                }
            }
            super.insertString(offs, s, attr);
        }
    }
}
