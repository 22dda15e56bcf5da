package com.obroren.web.admin.acl.view;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;

import java.awt.Graphics;
import java.util.regex.Pattern;

import javax.swing.JButton;

/**
 * TextField for WWN.
 */
public class ACLWWNTextField extends BTextField
{
    /**
     * Eight hex pairs joined by seven colons, 23 characters in all.
     */
    public static final String WWN_REG_EX = "([0-9a-fA-F]{2}\\:){7}[0-9a-fA-F]{2}";

    private WWNDocument document = new WWNDocument(this, this);

    private JButton assocButton = null;

    /**
     * Construct a JTextField using the custom WWN Document.
     * 
     * @param assocButton
     *            button enabled only while the text is a complete WWN
     */
    public ACLWWNTextField(JButton assocButton)
    {
        super();
        this.assocButton = assocButton;
        // Stays disabled until the text forms a complete WWN.
        assocButton.setEnabled(false);
        initialize();
    }

    /**
     * Construct a JTextField using the custom WWN Document and the given text
     * 
     * @param text
     */
    public ACLWWNTextField(String text)
    {
        // No button is given, so the document only filters input and toggles nothing.
        super(text);
        initialize();
        // The custom document replaced the one that held the text, so the text is set again.
        setText(text);
    }

    /**
     * <p>
     * Test if the text is a valid WWN String e.g.
     * <code>aa:bb:cc:dd:ee:ff:00:11</code>
     * </p>
     * <p>
     * This version uses a regular expression for the test
     * </p>
     * 
     * @return <code>true</code> the text is valid,<code>false</code> the text
     *         is not valid
     */
    public boolean isValid()
    {
        // The component constructor already asks isValid(), before the field has its document.
        if (getDocument() == null) return super.isValid();
        // The whole text must match, so empty text is invalid here even though the document
        // accepts it.
        return Pattern.matches(WWN_REG_EX, this.getText());
    }

    public void paint(Graphics g)
    {
        super.paint(g);
    }

    private void initialize()
    {
        super.setDocument(document);
    }

    static class WWNDocument extends BBasicDocument
    {
        private final ACLWWNTextField textField;

        public WWNDocument(ACLWWNTextField acwwntextfield, BTextField bTextField)
        {
            super(bTextField);
            textField = acwwntextfield;
            // 16 hex digits + 7 ':'
            setLimit(23);
        }

        /**
         * Accepts any prefix of a WWN, so "1" and "10:" pass, while "10-" fails at index 2, where
         * a colon is expected.
         */
        public boolean isValid(String string)
        {
            // empty or null is allowed
            if (string == null || string.length() == 0)
            {
                return true;
            }
            String hex = new String("[0-9a-fA-F]");
            String colon = new String("\\:");
            int length = string.length();
            String mask = "";
            // this is the input string converted character by character and
            // compared to the mask
            String tested = "";
            //
            // Build the mask character by character: every third character
            // must be a colon, all others hex digits. Each prefix of the
            // input is tested against the mask built so far.
            //
            for (int i = 0; i < length; i++)
            {
                tested = tested + string.charAt(i);

                // Positions 2, 5, 8 and so on must be colons; every other position must be a hex
                // digit.
                if (i == 0 || (i + 1) % 3 != 0)
                    mask = mask + hex;
                else
                    // (i + 1) % 3 == 0, i.e. i = 2, 5, 8, 11, ...
                    mask = mask + colon;

                if (!Pattern.matches(mask, tested))
                    return false;
            }

            // With no button there is nothing to toggle, so a valid prefix is simply accepted.
            if (this.textField.assocButton == null)
            {
                return true;
            }

            // length 23 -> WWN is Complete
            if (Pattern.matches(WWN_REG_EX, string))
            {
                // enable the associate button
                this.textField.assocButton.setEnabled(true);
            }// if
            else
                this.textField.assocButton.setEnabled(false);
            return true;
        }
    }
}
