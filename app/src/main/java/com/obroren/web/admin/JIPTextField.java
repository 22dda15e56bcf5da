package com.obroren.web.admin;

import com.obroren.web.common.SwitchContextIf;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Class: JIPTextField<br>
 * Description: This class extends the JTextField to provided additional
 * functinality of intorducing integers and '.' only within the textfield.
 */
public class JIPTextField extends JTextField implements FocusListener, KeyListener {

    /**
     * Caps the document at 15 characters, the length of a dotted quad such as 255.255.255.255. The
     * value is read only once, when commonConstructor builds the document.
     */
    private int maxLength = 15;

    private SwitchContextIf saci = null;

    // Text in the text field
    private String ipString = "";

    // Quick Help Text that will be displayed in the status bar when this field
    // is selected
    private String quickHelpText = null;

    private String tag = null;

    // Default Color of the text field
    private Color defaultColor = this.getBackground();

    // Document Reference for the underlying Text Field.
    private IPDocument ipDocument;

    // Implements the style contraints on the text field
    private static class IPDocument extends PlainDocument {

        // Length of the text field
        private int maxLength;

        // None string
        private final String NoneString;

        private final JIPTextField owner;

        /**
         * Seeds the initial text through the superclass insert, so ipString skips this class's
         * character filter and length cap.
         */
        public IPDocument(JIPTextField owner, int maxLength, String ipString) {
            this.owner = owner;
            this.NoneString = "none";
            this.maxLength = maxLength;
            try {
                super.insertString(0, ipString, null);
            } catch (BadLocationException ble) {
                // Do nothing.
            }
        }

        /**
         * Rejects the whole insert if it would exceed maxLength (with a beep) or if it holds a
         * disallowed character (silently). In an empty field only the first character is checked,
         * and it must be a digit or 'n'/'N', so "none" set as a whole string passes.
         */
        public void insertString(int offs, String str, AttributeSet a)
                throws BadLocationException {

            char chNew;
            // Check for the max Length
            if (getLength() + str.length() > maxLength) {
                Toolkit.getDefaultToolkit().beep();
                return;
            }

            // An empty field accepts a digit or the start of "none"
            if (getLength() == 0) {
                if (str.length() > 0 && str != null) {
                    chNew = str.charAt(0);
                    if ((chNew < '0' || chNew > '9') && chNew != 'n'
                            && chNew != 'N') {
                        return;
                    } else {
                        super.insertString(offs, str, a);
                    }
                } else {
                    return;
                }
            } else {
                // Once text exists, any character other than a digit or '.' drops the whole string
                // without a beep.
                for (int i = 0; i < str.length(); i++) {
                    chNew = str.charAt(i);
                    if (!((chNew >= '0' && chNew <= '9') || chNew == '.')) {
                        return;
                    }
                }
                super.insertString(offs, str, a);
            }
            return;
        }

    }

    public JIPTextField() {
        super();
        commonConstructor();
    }

    public JIPTextField(String ipString) {
        super();
        this.ipString = ipString;
        commonConstructor();

    }

    public JIPTextField(SwitchContextIf saci) {
        super();
        this.saci = saci;
        commonConstructor();
    }

    public JIPTextField(SwitchContextIf saci, String ipString) {
        super();
        this.saci = saci;
        this.ipString = ipString;
        commonConstructor();
    }

    /**
     * Installs the filtering document holding ipString and registers this field as its own focus
     * and key listener.
     */
    private void commonConstructor() {
        ipDocument = new IPDocument(this, maxLength, ipString);
        setDocument(ipDocument);
        addKeyListener(this);
        addFocusListener(this);
    }

    /**
     * The dialog is parented to the applet frame when a context exists, and the context also gets
     * the message as quick help. Focus is requested back so the user stays on the field.
     */
    private void showDialogBox(String Message) {
        if (saci == null) {
            JOptionPane.showMessageDialog(null, Message, "IP Validate",
                    JOptionPane.INFORMATION_MESSAGE);
        } else {
            JOptionPane.showMessageDialog(saci.getAppletParentFrame(), Message,
                    "IP Validate", JOptionPane.INFORMATION_MESSAGE);
            saci.setQuickHelp(Message);
            Toolkit.getDefaultToolkit().beep();
        }
        requestFocus();
    }

    /**
     * Shows quick help only when both a context and help text are set.
     */
    public void focusGained(FocusEvent fe) {
        if (saci != null && quickHelpText != null) {
            saci.setQuickHelp(quickHelpText);
        }
    }

    /**
     * Temporary focus loss, such as to the dialog this method opens, is ignored. Blank text and
     * "none" in any case are accepted as they are.
     */
    public void focusLost(FocusEvent fe) {
        if (fe.isTemporary()) {
            return;
        } else {
            if (getText() != null && !getText().trim().equals("")) {
                if (getText().trim().equalsIgnoreCase("none")) {
                    return;
                }
                if (!SwitchAdminUtil.isValidIpAddress(getText())) {
                    Toolkit.getDefaultToolkit().beep();
                    showDialogBox("Invalid IP Address: " + getText());
                    return;
                } else {
                    return;
                }

            }
        }
    }

    /**
     * @see java.awt.event.KeyListener#keyTyped(KeyEvent)
     */
    public void keyTyped(KeyEvent ke) {
    }

    /**
     * @see java.awt.event.KeyListener#keyReleased(KeyEvent)
     */
    public void keyReleased(KeyEvent ke) {
    }

    /**
     * @see java.awt.event.KeyListener#keyPressed(KeyEvent)
     */
    public void keyPressed(KeyEvent ke) {
        // Typing 'n' or 'N' replaces the whole field with "none". That text goes through the
        // document, whose empty-field rule accepts it.
        if (ke.getKeyChar() == 'N' || ke.getKeyChar() == 'n') {
            setText("none");
        }
    }

    /**
     * Method: setContext
     * 
     * <p>
     * Ties this JIPTextField to a Context Object.
     * </p>
     * 
     * @param ctx
     *            a the Context
     */
    public void setContext(SwitchContextIf ctx) {
        // Later dialogs and quick help go through ctx. A null ctx gives an owner-less dialog with
        // no quick help.
        this.saci = ctx;
    }

}
