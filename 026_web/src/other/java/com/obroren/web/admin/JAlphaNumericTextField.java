package com.obroren.web.admin;

import com.obroren.web.common.SwitchContextIf;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * <p>A text field that limits the length of its input and beeps when an insert
 * would exceed the maximum length.</p>
 * <p>The class also allows showing a dialog box whose text is also displayed
 * in the quick help area.</p>
 */
@SuppressWarnings("serial")
public class JAlphaNumericTextField extends JTextField {
    private int maxLength = 40;
    private String quickHelpText = null;
    private  SwitchContextIf saci = null;
    private String alphaNumericString = "";
    private Color defaultColor = this.getBackground();

    public JAlphaNumericTextField() {
        super();

        commonConstructor();


    }
    /**
     * The no-argument super() is used here, so no column count is set.
     */
    public JAlphaNumericTextField(String alphaNumericString) {
    	this.alphaNumericString=alphaNumericString;
    	commonConstructor();
    }

    public JAlphaNumericTextField(int maxLength) {
        // The width is fixed at 10 columns whatever maxLength is. Only the context, length and
        // text constructor sizes the field by maxLength.
        super(10);

        this.maxLength = maxLength;

        commonConstructor();
    }

    public JAlphaNumericTextField(int maxLength, String alphaNumericString) {
        super(10);
        this.alphaNumericString=alphaNumericString;
        this.maxLength = maxLength;

        commonConstructor();
    }


    public JAlphaNumericTextField(SwitchContextIf sac) {
        super();

        saci = sac;

        commonConstructor();


    }
    public JAlphaNumericTextField(SwitchContextIf sac,String alphaNumericString) {
        super();

        this.alphaNumericString=alphaNumericString;
        saci = sac;

        commonConstructor();


    }    

    public JAlphaNumericTextField(SwitchContextIf sac, int maxLength) {
        super(10);

        this.maxLength = maxLength;
        saci = sac;
        commonConstructor();
    }
    
    public JAlphaNumericTextField(SwitchContextIf sac, int maxLength, String alphaNumericString) {
        super(maxLength);

        this.maxLength = maxLength;
        this.alphaNumericString=alphaNumericString;
        saci = sac;
        commonConstructor();
    }    

    /**
     * Must run after maxLength and the initial text are assigned, because the document copies both
     * when it is created. Later changes to either field have no effect on it.
     */
    private void commonConstructor() {
        setDocument(new AlphaNumericDocument(this, maxLength, alphaNumericString));
    }

    public void setQuickHelpText(String quickHelpText) {
        this.quickHelpText = quickHelpText;
    }


    /**
     * Shows the quick help text, if a context and a quick help text are set.
     */
    public void focusGained(FocusEvent fe) {
        // Needs both a context and a text; otherwise nothing happens.
        if (saci != null && quickHelpText != null ) {
              saci.setQuickHelp(quickHelpText);
          }
    }

    /**
     * Displays a dialog messagebox that requires OK acknowledgement. When a context
     * is set, the same text is also written to the quick help section.
     * Focus is restored to this field after the dialog is closed.
     */
    public void showDialogBox(String text) {
        // Write the text to the quick help area, only if a context is set
       if (null == saci) {
         // Without a context, the dialog has no parent frame, there is no beep and quick help is
         // not updated.
         JOptionPane.showMessageDialog(null, text, "String Validate", JOptionPane.INFORMATION_MESSAGE);
       } else {
         JOptionPane.showMessageDialog(saci.getAppletParentFrame(), text, "String Validate", JOptionPane.INFORMATION_MESSAGE);
         Toolkit.getDefaultToolkit().beep();
         saci.setQuickHelp(text);
       }

        // Make sure that focus is returned back to this component
        requestFocus();
    }

    /**
     * Does nothing when the focus passes away from this component.
     */
    public void focusLost(FocusEvent fe) {
        if (!fe.isTemporary()) {
        }
    }

    public void setContext(SwitchContextIf ctx) {
        saci = ctx;
    }
    
    private static class AlphaNumericDocument extends PlainDocument {
        private int maxLength;
        private final JAlphaNumericTextField owner;
        

        public AlphaNumericDocument(JAlphaNumericTextField owner, int max, String str) {
            super();
            this.owner = owner;
            maxLength = max;
            try{
            	// The initial text bypasses the length check, so a starting string longer than
            	// maxLength is kept in full. A null or empty string inserts nothing.
            	super.insertString(0, str, null);
            }
            catch(BadLocationException e) {}
        }

        /**
         * Rejects inserts that would exceed the maximum length.
         */
        public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
            // First check if this insert will produce a string that is too long
            if (getLength() + str.length() > maxLength) {
                Toolkit.getDefaultToolkit().beep();
                return;
            }

            super.insertString(offs, str, a);
        }
    }
}
