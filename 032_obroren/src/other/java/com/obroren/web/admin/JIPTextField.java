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
 * Provides a variation on JTextField so that text entered is restricted to
 * valid IP address values.
 */
public class JIPTextField extends JTextField implements FocusListener, KeyListener 
{
    /**
     * Provides a specialized type of PlainDocument so that text is restricted
     * to valid IP address values.
     */
    private static class IPDocument extends PlainDocument 
    {
        private int maxLength;
        private final String NoneString = "none";
        private final JIPTextField owner;

        /**
         * Instantiate an IPDocument that accepts up to <CODE>maxLength</CODE> characters.
         */
        public IPDocument(JIPTextField owner, int maxLength, String ip) 
        {
            this.owner = owner;
            this.maxLength = maxLength;
            try
            {
            	// The initial text bypasses every check below, so a value such as "none" can be
            	// preloaded.
            	super.insertString(0, ip, null);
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
            if (getLength() + str.length() > maxLength) 
            {
                Toolkit.getDefaultToolkit().beep();
                return;
            }

            // Once the field holds text, only digits and '.' are accepted. Any other character
            // rejects the whole string silently.
            if (getLength() != 0) 
            {
                for (int i = 0; i < str.length(); i++ ) 
                {
                    if (((str.charAt(i) < '0') || (str.charAt(i) > '9')) &&
                        (str.charAt(i) != decimalPoint)) 
                    {
                        return;
                    }
                }
                super.insertString(offset, str, a);
            }
            else 
            {
				if (str.length() <= 0 || str == null) 
                {
                	return;
				}
				// In an empty field only the first character is checked. It must be a digit, 'n'
				// or 'N', which lets "none" be set as a whole.
				if (((str.charAt(0) < '0') || (str.charAt(0) > '9')) &&
					(str.charAt(0) != 'n') && (str.charAt(0) != 'N')) 
                {
						return;
				}
                super.insertString(offset, str, a);
            }
        }
    }
    /**
     * No constructor changes this limit.
     */
    private int maxLength = 15;
    /**
     * This is static because the static nested IPDocument reads it.
     */
    private static final char decimalPoint = '.';
    private SwitchContextIf saci = null;
    private String ipString = "";
    private String quickHelpText = null;
    private String tag = null;
    private Color defaultColor = getBackground();
    private IPDocument ipDocument;

    /**
     * Instantiate a JIPTextField that accepts a maximum of 15 IP text
     * characters (i.e., four 1-to-3 digit fields separated by decimal
     * points).
     */
    public JIPTextField() 
    {
        commonConstructor();
    }

    /**
     * Instantiate a JIPTextField that accepts a maximum of 15 IP text
     * characters (i.e., four 1-to-3 digit fields separated by decimal
     * points).
     */
    public JIPTextField(String ip) 
    {
        ipString = ip;
        commonConstructor();
    }

    /**
     * Instantiate a JIPTextField that accepts a maximum of 15 IP text
     * characters (i.e., four 1-to-3 digit fields separated by decimal
     * points). 
     */
    public JIPTextField(SwitchContextIf saci) 
    {
        this.saci = saci;
        commonConstructor();
	}

    /**
     * Instantiate a JIPTextField that accepts a maximum of 15 IP text
     * characters (i.e., four 1-to-3 digit fields separated by decimal
     * points). 
     */
    public JIPTextField(SwitchContextIf saci, String ip) 
    {
        this.saci = saci;
        ipString = ip;
        commonConstructor();
    }

    private void commonConstructor() 
    {
        ipDocument = new IPDocument(this, maxLength, ipString);
		setDocument(ipDocument);
        // The field listens to its own keys so it can handle the 'n' shortcut.
        this.addKeyListener(this);
        this.addFocusListener(this);
    }

    private void showDialogBox(String message) 
    {
        if (saci == null)
        {
            JOptionPane.showMessageDialog(null, message, "IP Validate",
                                          JOptionPane.INFORMATION_MESSAGE);
	    } 
        else 
        {
            JOptionPane.showMessageDialog(saci.getAppletParentFrame(), message, "IP Validate",
                                      JOptionPane.INFORMATION_MESSAGE);
            saci.setQuickHelp(message);
            Toolkit.getDefaultToolkit().beep();
		}

        requestFocus();
	}

    public void focusGained(FocusEvent e) 
    {
        if (saci != null && quickHelpText != null) 
        {
            saci.setQuickHelp(quickHelpText);
        } 
    }

    public void focusLost(FocusEvent e) 
    {
		// A temporary focus loss, such as switching windows, skips validation.
		if(!e.isTemporary())
        {
			// Blank text and "none" (any case) count as no address. Anything else must pass
			// isValidIpAddress.
			if (getText() != null && !getText().trim().equals("") &&
				!getText().trim().equalsIgnoreCase("none") &&
			    !SwitchAdminUtil.isValidIpAddress(getText()))
            {
				Toolkit.getDefaultToolkit().beep();
                showDialogBox("Invalid IP Address: " + getText());
            }
	    }
	}

    public void keyTyped(KeyEvent e)
    {
	}

    public void keyReleased(KeyEvent e)
    {
	}

    public void keyPressed(KeyEvent e)
    {
		// Pressing n or N replaces the whole text with "none". setText empties the document first,
		// so the 'n' rule lets it in, and the typed 'n' that follows is rejected because the field
		// is no longer empty.
		if((e.getKeyChar() == 'N') || (e.getKeyChar() == 'n'))
		{
			setText("none");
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
