/*
 * A Swing text field for typing an IPv4 address or the word NONE. Its private document filters
 * every insertion. It rejects any insertion that would push the text past 15 characters, allows
 * only digits and dots once the field has text, and checks just the first character when the field
 * is empty. Pressing N or n replaces the text with NONE. When focus leaves for good, text that is
 * not blank, not NONE and fails FabricWatchUtil.isValidIpAddress causes a beep and a dialog, and
 * focus is pulled back. The optional context receives quick help on focus gain and the error text
 * on a failed check.
 */
package com.obroren.web.fabricwatch;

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

/////////////////////////////////////////////////////////////////////////////////////
//  	Description:
//  		This is an IP address based custom Swing text field. This field is to be
//          used by the user to enter IP addresses
/////////////////////////////////////////////////////////////////////////////////////

//*******************************************************************************
//  Class JIPTextField
//*******************************************************************************
public class JIPTextField extends JTextField implements FocusListener, KeyListener
{
    private int maxLength = 15;
    private IPDocument ipDocument;
    private  FabricWatchContext fwc = null;
    private String ipString = "";
    private String quickHelpText = null;
    private String tag = null;
    private Color defaultColor = getBackground();

    //*******************************************************************************
    //  Function:       JIPTextField()
    //  Description:    Class Constructors
    //*******************************************************************************
    public JIPTextField()
    {
        commonConstructor();
    }
    public JIPTextField(String s)
    {
        ipString = s;
        commonConstructor();
    }
    public JIPTextField(FabricWatchContext fwc)
    {
        this.fwc = fwc;
        commonConstructor();
    }
    public JIPTextField(FabricWatchContext fwc, String s)
    {
        this.fwc = fwc;
        ipString = s;
        commonConstructor();
    }

    //*******************************************************************************
    //  Function:       commonConstructor()
    //  Description:    Initializations that are done generally by all constructors
    //*******************************************************************************
    private void commonConstructor()
    {
        // Must run after ipString is assigned, because the document inserts ipString as its
        // initial text. The constructors taking a string set it first for that reason.
        ipDocument = new IPDocument(this, maxLength, ipString);
        // With this document installed, typed keys, pastes and setText all reach
        // IPDocument.insertString, so the filter covers every path.
        this.setDocument(ipDocument);
        addKeyListener(this);
        addFocusListener(this);
    }

    //*******************************************************************************
    //  Function:       focusGained()
    //  Description:    Shows the quick help text in the context, if any.
    //*******************************************************************************
    public void focusGained(FocusEvent event)
    {
        if (fwc != null)
                if (quickHelpText != null) fwc.setQuickHelp(quickHelpText);
    }

    //*******************************************************************************
    //  Function:       focusLost()
    //  Description:    Called when the focus leaves this field. We do the IpAddress
    //                  field validations here.
    //*******************************************************************************
    public void focusLost(FocusEvent event)
    {
    
        // Temporary losses, such as switching to another window, skip the check. The dialog
        // therefore appears only when focus moves to another component.
        if(!event.isTemporary())
        {
            if((getText() != null) && !(getText().trim().equals("")) && !(getText().trim().equalsIgnoreCase("NONE")) && !(FabricWatchUtil.isValidIpAddress(getText())))
            {
                Toolkit.getDefaultToolkit().beep();
                showDialogBox(new StringBuffer("Invalid IP Address: ").append(getText()).toString());
            }
        }
    }

    //*******************************************************************************
    //  Function:       keyPressed()
    //  Description:    Typing 'N' or 'n' sets the field to NONE.
    //*******************************************************************************
    public void keyPressed(KeyEvent event)
    {
        // The 'n' keystroke is handled here before the character itself is inserted. setText
        // leaves "NONE" in the document, and the later insert of 'n' is then refused by the
        // digits-and-dots rule.
        if (event.getKeyChar() == 'N' || event.getKeyChar() == 'n') {
            setText("NONE");
        }
    }
    public void keyReleased(KeyEvent event) {}
    public void keyTyped(KeyEvent event){}

    //*******************************************************************************
    //  Function:       setContext()
    //  Description:    Sets the context to the Applet
    //*******************************************************************************
    public void setContext(FabricWatchContext fwc)
    {
        this.fwc = fwc;
    }

    //*******************************************************************************
    //  Function:       showDialogBox()
    //  Description:    Shows the user text in a dialog box
    //*******************************************************************************
    private void showDialogBox(String text)
    {
        if(fwc == null)
            JOptionPane.showMessageDialog(null, text, "IP Validate", JOptionPane.INFORMATION_MESSAGE);
        else{
            // With a context, the dialog is parented to the field's frame and the message is also
            // shown as quick help. This adds a second beep after the one in focusLost.
            JOptionPane.showMessageDialog(AwtUtil.getParentFrame(this), text, "IP Validate", JOptionPane.INFORMATION_MESSAGE);
            fwc.setQuickHelp(text);
            Toolkit.getDefaultToolkit().beep();
        }
        // The message dialog is modal, so this runs after the user dismisses it and returns them
        // to the field to correct the entry.
        requestFocus();
    }

    //*******************************************************************************
    //  Class IPDocument
    //*******************************************************************************
    private static class IPDocument extends PlainDocument
    {
        private final JIPTextField textField;
        private int maxLength;
        private final String NoneString;

        public IPDocument(JIPTextField textField, int maxLength, String initString)
        {
            this.textField = textField;
            NoneString = "NONE";
            this.maxLength = maxLength;
            try
            {
                // Calling the superclass skips this document's filter, so the initial string is
                // inserted unchecked. An empty initial string inserts nothing.
                super.insertString(0, initString, null);
            }catch(BadLocationException ex){}
        }

        public void insertString(int offset, String str, AttributeSet aset)
                         throws BadLocationException
        {
            int length = getLength();
            if(length + str.length() > maxLength)
            {
                Toolkit.getDefaultToolkit().beep();
                return;
            }
            if( length != 0)
            {
                int i = 0;
                while( i < str.length())
                {
                    // A single disallowed character rejects the whole insertion without a beep.
                    // Pasting "1a" into non-empty text inserts nothing.
                    if((str.charAt(i) >= '0') && (str.charAt(i) <= '9') || str.charAt(i) == '.')
                    {
                        i++;
                    }
                    else
                        return;
                }
                super.insertString(offset, str, aset);
                return;
            }
            else if (str.length() > 0 && str != null)
            {
                // Only the first character is checked on an empty field. This lets setText("NONE")
                // and a typed leading digit through, but the rest of a pasted string is not
                // checked here.
                if((str.charAt(0) >= '0') && (str.charAt(0) <= '9') || str.charAt(0) == 'n' || str.charAt(0) == 'N')
                    super.insertString(offset, str, aset);
                return;
            }
            return;
        }
    }
}
