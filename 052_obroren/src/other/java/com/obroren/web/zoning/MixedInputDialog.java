/*
 * Reads one mixed zone member from a single text field and turns it into a Port, a WWN or an
 * AL_PA. getInputs tries these in order, and each format's IllegalArgumentException falls through
 * to the next try. The result is kept in input, which getInputZoneMember hands back. When no
 * format fits, an error dialog is shown and getInputs returns false.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.ALPA;
import com.obroren.web.zoning.fabric.Port;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZoneMember;

import java.awt.Color;
import java.awt.Frame;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * MixedInputDialog is a text field in a dialog box where you enter an input string
 * for a mixed zone member: a port, a WWN or an AL_PA.
 */
public class MixedInputDialog extends ZoningOtherElementInputDialog
    implements ZoneConstants
{

    /**
     * Set by whichever parse succeeds first. It stays null until getInputs has parsed something.
     */
    private ZoneMember input = null;
    private JTextField textField;

    public MixedInputDialog(Frame frame, String title)
    {
        super(frame, title);

        textField = new JTextField();

        // The prompt, the field and the two inherited buttons (buttons[0] and buttons[1]) are
        // placed on the dialog's grid through addComponent.
        ResourceBundle resource = ZoneAdministration.getInstance().getResource();
        addComponent(new ZLabel(resource.getString("MIXED_INPUT_PROMPT")), 8, 8, 6, 80, 4);
        addComponent(textField, 14, 22, 6, 40, 4);
        addComponent(buttons[0], 24, 22, 6, 20, 4);
        addComponent(buttons[1], 24, 42, 6, 20, 4);

        // The dialog itself gets the field's key events.
        textField.addKeyListener(this);
        textField.setBackground(Color.white);
    }

    public boolean getInputs()
    {
        String inputString = textField.getText();
        Frame frame = ZoneAdministration.getInstance().getTopMostFrame();

        try
        {
            // Text with no comma cannot be a "domain,port" pair, so throwing here sends it
            // straight to the WWN and AL_PA attempts in the catch blocks.
            if (inputString.indexOf(",") < 0)
            {
                throw new IllegalArgumentException(" \",\" missing in port string");
            }
            StringTokenizer stString = new StringTokenizer(inputString, ",");
            // StringTokenizer drops empty tokens. So "1,,2" counts as two tokens ("1" and "2"),
            // while ",5" counts as one and is rejected.
            if (stString.countTokens() != 2)
            {
                throw new IllegalArgumentException("Port not in Domain,port format.");
            }
            String domain_part = stString.nextToken();
            String port_part = stString.nextToken();
            // A part longer than three characters ends the whole attempt with an error. It returns
            // false here instead of throwing, so WWN and AL_PA are never tried for such text.
            if (domain_part.length() > 3 || port_part.length() > 3)
            {
                JOptionPane.showMessageDialog(frame, res.getString("INVALID_ZONE_MEMBER"), "Error",
                                              JOptionPane.ERROR_MESSAGE);
                textField.requestFocus();
                return false;
            }
            // Each part goes through Integer first, which trims leading zeros ("007" becomes "7").
            // A non-numeric part throws NumberFormatException, which is an
            // IllegalArgumentException and so lands in the catch below.
            input = Port.fromString((new Integer(domain_part)).toString() + "," + (new Integer(port_part)).toString());
            // Ports above 255 are refused after parsing. Port.fromString has already assigned
            // input by this point.
            if ((new Integer(((Port) input).getPort())).intValue() > 255)
            {
                JOptionPane.showMessageDialog(frame, res.getString("TOO_LARGE_PORT_NUMBER"), "Error",
                                              JOptionPane.ERROR_MESSAGE);
                return false;
            }
            return true;
        } catch (IllegalArgumentException e)
        {
            try
            {
                // When the exception text is the localized DOMAIN_NUMBER_OUT_OF_BOUND message,
                // that error is reported as is, and the text is not re-read as a WWN or AL_PA.
                if (e.getMessage().equals(res.getString("DOMAIN_NUMBER_OUT_OF_BOUND")))
                {
                    JOptionPane.showMessageDialog(frame, res.getString("DOMAIN_NUMBER_OUT_OF_BOUND"), "Error",
                                                  JOptionPane.ERROR_MESSAGE);
                    return false;
                }
                // Only text that passes the strict WWN format check is handed to WWN.fromString.
                if (!WWN.isFormatStrictlyValid(inputString))
                {
                    throw new IllegalArgumentException("Wrong WWN format");
                }
                input = WWN.fromString(inputString);
                return true;
            } catch (IllegalArgumentException e1)
            {
                try
                {
                    // ALPA.fromString must accept the text first. The block below then checks each
                    // bracketed value on its own.
                    input = ALPA.fromString(inputString);
                    try
                    {
                        inputString = inputString.trim();
                        //extract member string from the qualifier string
                        String memberStr = inputString.substring(inputString.indexOf("[")
                                + 1, inputString.length()-1);
                        
                        //There should be a ']' at the end.
                        if(!inputString.endsWith("]"))
                        {
                            throw new NumberFormatException("");
                        }
                        
                        // Each comma-separated value may carry a 0x/0X prefix and is read as hex.
                        // "0x1e" is 30 and "ef" is 239, so both pass, while "1ff" is 511 and
                        // fails. A value that is not hex makes parseInt throw, and that becomes
                        // the IllegalArgumentException below.
                        StringTokenizer members = new StringTokenizer(
                                memberStr, ",");
                        //each of these tokens should be valid AL_PA values.
                        while (members.hasMoreTokens())
                        {
                            String thisMember = members.nextToken().trim();
                            if(thisMember.startsWith("0x") ||
                                thisMember.startsWith("0X"))
                            {
                                thisMember = thisMember.substring(2);
                            }

                            if(thisMember != null && !thisMember.equals("") &&
                                    Integer.parseInt(thisMember, 16) > 255)
                            {
                                throw new NumberFormatException("Wrong AL_PA");
                            }
                            
                        }
                    }
                    catch(NumberFormatException nfe)
                    {
                        throw new IllegalArgumentException("Wrong AL_PA code.");
                    }
                } catch (IllegalArgumentException e1a)
                {
                    // Every format has failed at this point, so the user gets one generic
                    // invalid-member message and focus goes back to the field.
                    JOptionPane.showMessageDialog(frame, res.getString("INVALID_ZONE_MEMBER"), "Error",
                                                  JOptionPane.ERROR_MESSAGE);
                    textField.requestFocus();
                    return false;
                }
            }
        }
        return true;
    }

    public ZoneMember getInputZoneMember()
    {
        return input;
    }
}
