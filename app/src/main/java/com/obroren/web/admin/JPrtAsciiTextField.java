package com.obroren.web.admin;

import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Class: JPrtAsciiTextField<br>
 * Description: This class extends the JTextField to provide validation checking
 * of input string.
 * 
 * This class accpetes DEC 32 to 126 characters, tab and line feed only.<br>
 * The usage of commas, semicolons, and @ signs are forbidden.
 * 
 * An user-defined length is also required. (optional).
 */
public class JPrtAsciiTextField extends JTextField {

    /**
     * Marks characters the field rejects. Accepted entries hold their own code, which is never -1.
     */
    public static final byte NON_PRINTABLE_MARK = -1;

    public static final int DEFAULT_MAX_LENGTH = 32;

    /** Initilization of the printable character set */
    public static final byte[] PRINTABLE_CHAR_SET = new byte[128];

    static {
        // Marks codes 0 to 127 as non-printable before the printable band is filled in.
        for (byte i = 0; i < 0x7f; i++) {
            PRINTABLE_CHAR_SET[i] = NON_PRINTABLE_MARK;
        }
        PRINTABLE_CHAR_SET[0x7f] = NON_PRINTABLE_MARK;
        // Codes 32 to 126 map to themselves. The counter is a byte, so the bound must stay below
        // 127; i <= 127 would wrap to -128 and never end.
        for (byte i = 32; i < 127; i++) {
            PRINTABLE_CHAR_SET[i] = i;
        }
        // Tab and line feed are the only control characters accepted.
        PRINTABLE_CHAR_SET[9] = 9;
        PRINTABLE_CHAR_SET[10] = 10;
    }

    /* max length of the text field */
    private int maxLen = DEFAULT_MAX_LENGTH;

    /* original string */
    private String origStr = null;

    private String fieldName = "Text field";

    /**
     * Constructor: JPrtAsciiTextField()
     * 
     * The default maximum length is 32.
     */
    public JPrtAsciiTextField() {
        this("", DEFAULT_MAX_LENGTH, null);
    }

    /**
     * Constructor: JPrtAsciiTextField(int maxLen)
     * <p>
     * This method creates a text field with a user specified maximum length.
     * 
     * @param maxLen
     */
    public JPrtAsciiTextField(int maxLen) {
        this("", maxLen, null);
    }

    /**
     * Constructor: JPrtAsciiTextField(String initialString)
     * <p>
     * This method creates a text field with the default maximum length and an
     * initial string.
     * 
     * @param initialString
     */
    public JPrtAsciiTextField(String initialString) {
        this(initialString, DEFAULT_MAX_LENGTH, null);
    }

    /**
     * Constructor: JPrtAsciiTextField(int maxLen, String fieldName)
     * <p>
     * This method creates a text field with a user specified maximum length and
     * a user defined field name. The field name is used to identify the field
     * when there is an exception.
     * 
     * @param maxLen
     * @param fieldName
     */
    public JPrtAsciiTextField(int maxLen, String fieldName) {
        this("", maxLen, fieldName);
    }

    /**
     * Constructor: JPrtAsciiTextField(String initialString, int maxLen, String
     * fieldName)
     * <p>
     * This method creates a text field with an initial string, a user specified
     * maximum length and a user defined field name. The field name is used to
     * identify the field when there is an exception.
     * 
     * @param initialString
     * @param maxLen
     * @param fieldName
     */
    public JPrtAsciiTextField(String initialString, int maxLen, String fieldName) {
        // JTextField's constructor calls the overridden setText before the field initializers and
        // the lines below run, so that call takes the plain-document branch.
        super(initialString, maxLen);

        if (fieldName != null) {
            this.fieldName = fieldName;
        }

        /* check for exception */
        if (initialString == null) {
            throw new IllegalArgumentException("String cannot be null");
        }
        if (maxLen < 0) {
            throw new IllegalArgumentException(
                    "Maximum length cannot be negative number");
        }

        /* the validating document checks the initial string */
        this.maxLen = maxLen;
        origStr = initialString;
        setScrollOffset(0);
        // maxLen must be assigned first, because building the document inserts origStr and that
        // insert is checked against owner.maxLen. An initial string that fails the check leaves
        // the field empty after a dialog.
        setDocument(new PrtAsciiPlainDocument(this, origStr));
    }

    /**
     * Method: setMaxLen
     * <p>
     * This method sets the maximum length of the text field.
     * 
     * @param maxLen
     */
    public void setMaxLen(int maxLen) {
        // Only later inserts see the new limit; text already longer than maxLen stays as it is.
        this.setColumns(maxLen);
        this.maxLen = maxLen;
        this.validate();
    }

    /**
     * Method: setText
     * <p>
     * This method sets the text in the text field.
     * 
     * @param str
     *            the text
     */
    public void setText(String str) {
        // When the validating document is installed, invalid text raises a dialog and leaves the
        // field empty.
        origStr = str;
        if (getDocument() instanceof PrtAsciiPlainDocument) {
            ((PrtAsciiPlainDocument) getDocument()).setText(str);
        } else {
            super.setText(str);
        }
    }

    /**
     * Method: handleException
     * <p>
     * Display a popup with the exception message and beep.
     * 
     * @param msg
     *            exception message
     */
    public void handleException(String msg) {
        // Called once per rejected insert, because insertString stops at the first failure.
        Toolkit.getDefaultToolkit().beep();
        JOptionPane.showMessageDialog(this, msg, "Input Error",
                JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Method: isValidChar
     * 
     * @param ch
     *            a character
     * @return true if the character is valid
     */
    public boolean isValidChar(char ch) {
        /* check if the character is printable by a printer */
        if (ch > 0x7f || PRINTABLE_CHAR_SET[ch] == NON_PRINTABLE_MARK) {
            // The ch > 0x7f test comes first because the table has only 128 entries, indices 0 to
            // 127.
            handleException("Invalid Input:\n" + fieldName
                    + " only accepts printable ASCII characters.");
            return false;
        }
        else if (ch == ',' || ch == ';' || ch == (char) 64) {
            // (char) 64 is '@'. These three characters are printable but still refused.
            handleException("Invalid Input:\n"
                    + fieldName
                    + " cannot have commas, semicolons or '@' signs.");
            return false;
        }
        return true;
    }

    /**
     * Class: PrtAsciiPlainDocument extends PlainDocument
     * <p>
     * A Class implements the style contraints on the text field
     */
    static class PrtAsciiPlainDocument extends PlainDocument {

        /* owner */
        private final JPrtAsciiTextField owner;

        /**
         * Constructor: PrtAsciiPlainDocument(JPrtAsciiTextField owner, String
         * string)
         * <p>
         * Creates the document and sets its initial text.
         * 
         * @param owner
         * @param string
         */
        private PrtAsciiPlainDocument(JPrtAsciiTextField owner, String string) {
            // owner must be set before setText, since insertString reads its maxLen and fieldName.
            this.owner = owner;
            setText(string);
        }

        /**
         * Method: setText
         * 
         * @param str
         *            a String
         */
        public void setText(String str) {
            // Clears the document first, then inserts. A rejected insert leaves the document empty
            // rather than restoring the old text.
            try {
                this.remove(0, this.getLength());
                this.insertString(0, str, null);
            } catch (BadLocationException ble) {
                // Do nothing.
            }
        }

        /**
         * Method: insertString<br>
         * Description: method to check the validity of the string that are
         * being inserted.<br>
         */
        public void insertString(int offs, String str, AttributeSet a)
                throws BadLocationException {

            if (str == null) {
                return;
            }

            /* check for the max Length */
            if (this.getLength() + str.length() > owner.maxLen) {
                // Refuses the whole insert when the result would exceed maxLen; for example, with
                // maxLen 10 and 8 characters present, a 3-character paste is rejected.
                owner.handleException("Invalid Input:\n" + owner.fieldName
                        + " only allows " + 0 + " to " + owner.maxLen
                        + " characters.");
                return;
            }

            /* for each character */
            for (int i = 0; i < str.length(); i++) {
                /* validate the character */
                if (!owner.isValidChar(str.charAt(i))) {
                    // One invalid character rejects the whole string, after that character's own
                    // dialog.
                    return;
                }
            }

            /* do the real inserting */
            super.insertString(offs, str, a);
        }

    }

    /**
     * Method: main
     * 
     * @param args
     *            a String array
     */
    public static void main(String[] args) {
        // Demo that starts with "text" under a 10-character limit; the later 8-character setText
        // replaces it and passes.
        JFrame f = new JFrame();
        JPrtAsciiTextField txt = new JPrtAsciiTextField("text", 10, "Test");
        f.getContentPane().add(txt);
        f.pack();
        f.setVisible(true);

        txt.setText("lsdjflsf");
    }
}
