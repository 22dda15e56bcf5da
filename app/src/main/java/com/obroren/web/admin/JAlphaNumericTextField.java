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
 * A JTextField subclass which can be restricted to accept text up to a given
 * length. By default, this class accepts 40 characters.
 */
public class JAlphaNumericTextField extends JTextField 
{
    /**
     * A PlainDocument that rejects insertions beyond a maximum length.
     */
    private static class AlphaNumericDocument extends PlainDocument 
    {
        private int maxLength;
        private final JAlphaNumericTextField owner;

        /**
         * Instantiate a AlphaNumericDocument that accepts up to <CODE>maxLength</CODE> 
         * characters.
         */
        public AlphaNumericDocument(JAlphaNumericTextField owner, int maxLength, String an) 
        {
            // The owner is stored but not read by this document.
            this.owner = owner;
            this.maxLength = maxLength;
			try
			{
            	// The initial text goes straight to the superclass, so it bypasses the length
            	// limit and is kept even if it is longer than maxLength.
            	super.insertString(0, an, null);
			}
			catch(BadLocationException e)
			{
			}
        }

        /**
         * Inserts a String into the document.
         *
         * @param offset  the starting offset >= 0
         * @param str     the string to insert
         * @param a       the attributes to associate with the inserted content
         * @exception BadLocationException  thrown if the offset is an invalid
         *                                  location in the document
         */
        public void insertString(int offset, String str, AttributeSet a)
            throws BadLocationException 
        {
            // Only the length is restricted, and any characters are accepted despite the name. An
            // insertion that would pass the limit is rejected whole, not truncated. For example,
            // pasting 5 characters into 38 of 40 beeps and inserts nothing.
            if (getLength() + str.length() > maxLength) 
            {
                Toolkit.getDefaultToolkit().beep();
                return;
            }
            // setText removes the old text before inserting, so a setText longer than maxLength
            // leaves the field empty.
            super.insertString(offset, str, a);
        }
    }
    /**
     * Constructors that take no length keep this default of 40.
     */
    private int maxLength = 40;
    private String quickHelpText = null;
    private SwitchContextIf saci = null;
    private String alphaNumericString = "";
    private Color defaultColor = getBackground();

    /**
     * Instantiate a JAlphaNumericTextField that accepts up to 40 characters.
     */
    public JAlphaNumericTextField() 
    {
        commonConstructor();
    }

    /**
     * Instantiate a JAlphaNumericTextField that accepts up to 40 characters.
     */
    public JAlphaNumericTextField(String an) 
    {
        alphaNumericString = an;
        commonConstructor();
    }

    /**
     * Instantiate a JAlphaNumericTextField that accepts up to <CODE>maxLength</CODE>
     *  characters.
     */
    public JAlphaNumericTextField(int maxLength) 
    {
        // The 10 sets the display width in columns, independently of maxLength. Constructors that
        // do not call super(int) keep JTextField's default width.
        super(10);
		this.maxLength = maxLength;
        commonConstructor();
    }

    /**
     * Instantiate a JAlphaNumericTextField that accepts up to <CODE>maxLength</CODE>
     *  characters and initialized with <CODE>an</CODE>
     */
    public JAlphaNumericTextField(int maxLength, String an) 
    {
        super(10);
        alphaNumericString = an;
		this.maxLength = maxLength;
        commonConstructor();
    }

    /**
     * Instantiate a JAlphaNumericTextField that accepts up to 40 characters, uses <CODE>saci</CODE>
     * as its context (for quick help).
     */
    public JAlphaNumericTextField(SwitchContextIf saci) 
    {
        this.saci = saci;
        commonConstructor();
    }

    /**
     * Instantiate a JAlphaNumericTextField that uses <CODE>saci</CODE>
     * as its context, accepts up to 40 characters and initialized with <CODE>an</CODE>
     */
    public JAlphaNumericTextField(SwitchContextIf saci, String an) 
    {
        alphaNumericString = an;
        this.saci = saci;
        commonConstructor();
    }

    /**
     * Instantiate a JAlphaNumericTextField that uses <CODE>saci</CODE> as its context (for
     * quick help), accepts up to <CODE>maxLength</CODE> characters.
     */
    public JAlphaNumericTextField(SwitchContextIf saci, int maxLength) 
    {
        super(10);
        this.maxLength = maxLength;
        this.saci = saci;
        commonConstructor();
	}

    /**
     * Instantiate a JAlphaNumericTextField that uses <CODE>saci</CODE> as its context (for
     * quick help), accepts up to <CODE>maxLength</CODE>characters and initialized with <CODE>an</CODE>.
     */
    public JAlphaNumericTextField(SwitchContextIf saci, int maxLength, String an) 
    {
        // Here the display width equals maxLength instead of 10.
        super(maxLength);
        this.maxLength = maxLength;
        alphaNumericString= an;
        this.saci = saci;
        commonConstructor();
	}

    private void commonConstructor() 
    {
        // Field initializers run before each constructor body, so maxLength and alphaNumericString
        // must be assigned before this call for the document to use them.
        setDocument(new AlphaNumericDocument(this, maxLength, alphaNumericString));
    }

    /**
     * Sets the text to be displayed when this object grabs focus.
     *
     * @param quickHelpText the text to display when this object grabs focus
     */
    public void setQuickHelpText(String quickHelpText) 
    {
        this.quickHelpText = quickHelpText;
    }

    public void focusGained(FocusEvent e) 
    {
        // Quick help appears only when both a context and help text are set.
        if (saci != null && quickHelpText != null) 
        {
			saci.setQuickHelp(quickHelpText);
        } 
    }

    public void showDialogBox(String message) 
    {
        // Without a context the dialog has no parent frame. With one, the field also beeps and
        // repeats the message in quick help.
        if (saci==null)
        {
            JOptionPane.showMessageDialog(null, message, "String Validate",
                                          JOptionPane.INFORMATION_MESSAGE);
	    } 
        else 
        {
            JOptionPane.showMessageDialog(saci.getAppletParentFrame(), message, "String Validate",
                                      JOptionPane.INFORMATION_MESSAGE);
            Toolkit.getDefaultToolkit().beep();
            saci.setQuickHelp(message);
        }

        // Focus returns to the field so the user can correct the value.
        requestFocus();
	}

    public void focusLost(FocusEvent e) 
    {
		if(!e.isTemporary())
        {
		}
	}

    /**
     * Sets the context that this object is in.
     */
    public void setContext(SwitchContextIf saci) 
    {
        this.saci = saci;
	}

}
