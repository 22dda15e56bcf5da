/*
 * Collects one zone member from a single text field and works out its kind by trying parsers in
 * turn: a domain,port pair first, then a WWN, then an AL_PA form ending in a bracketed list. A
 * stage that does not match throws IllegalArgumentException, and NumberFormatException counts
 * because it is a subclass. That throw moves control into the next stage's catch block. Range
 * errors in a well-formed port return false at once instead of falling through. getInputs shows an
 * error dialog and returns false, or stores the member and returns true; getInputZoneMember then
 * hands back what was stored.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.ALPA;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZoneMember;
import com.obroren.web.zoning.fabric.ZonePort;

import java.awt.Color;
import java.awt.Frame;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class MixedInputDialog extends ZoningOtherElementInputDialog
                                    implements ZoneConstants {


        /**
         * Member stored by getInputs; null until a parse succeeds, and never set back to null
         * afterwards.
         */
        private ZoneMember input = null;
        private JTextField textField = new JTextField();       

        public MixedInputDialog(Frame parent,String title) {

            super(parent, title);
            ResourceBundle res = ZoneAdministration.getInstance().getResource();

            addComponent(new ZLabel(res.getString("MIXED_INPUT_PROMPT")),8, 8, 6, 80, 4);
            addComponent(textField,                               14, 22, 6, 40, 4);

            addComponent(buttons[0],                              24, 22, 6, 20, 4);
            addComponent(buttons[1],                              24, 42, 6, 20, 4);

            // Key events typed into the field go to the dialog itself.
            textField.addKeyListener(this);
            textField.setBackground(Color.white);
        }

        public boolean getInputs() {

            String inputString = textField.getText();
            Frame parent = ZoneAdministration.getInstance().getTopMostFrame();

            try {

                // Check whether input is port first
                if (inputString.indexOf(",") < 0) {
                    // Without a comma the text cannot be a port, so this throw goes straight to
                    // the WWN and AL_PA checks in the catch below.
                    throw new IllegalArgumentException(" \",\" missing in port string");
                }
                StringTokenizer sk = new StringTokenizer(inputString, ",");
                int tokenCount = sk.countTokens();

                // StringTokenizer drops empty tokens, so "5,,3" yields 2 tokens and passes, while
                // "5," yields 1 and is tried as a WWN instead.
                if (tokenCount != 2)   {
                    throw new IllegalArgumentException("Port not in Domain,port format.");
                }

                String domainStr = sk.nextToken().trim();
                String portStr = sk.nextToken().trim();

                // The domain must lie in 1..239. A non-numeric domain throws NumberFormatException
                // here, so it is treated as not-a-port and tried as a WWN. An out-of-range number
                // returns false without trying the other forms.
                if ((new Integer(domainStr)).intValue() > 239 ||
                    (new Integer(domainStr)).intValue() < 1) {

                    JOptionPane.showMessageDialog(parent,
                             res.getString("DOMAIN_NUMBER_OUT_OF_BOUND"),
                                    "Error", JOptionPane.ERROR_MESSAGE);

                    return false;
                }

                int maxZonePort = Fabric.getInstance().getZoneMaxPort();
                // Bad port text is caught locally, so after a valid domain it reports the allowed
                // range instead of being tried as a WWN; with getZoneMaxPort returning 15 the
                // message ends in " 0-15.".
                try {
                    if ((new Integer(portStr)).intValue() > maxZonePort ||
                        (new Integer(portStr)).intValue() <  0) {

                        String range =  new StringBuffer().append(" 0-").append(maxZonePort).append(".").toString();
                        JOptionPane.showMessageDialog(parent,
                             (new StringBuffer().append(res.getString("TOO_LARGE_PORT_NUMBER")).
                                                  append(range)).toString(),
                                    "Error", JOptionPane.ERROR_MESSAGE);

                        return false;
                    }
                } catch (NumberFormatException e) {
                    String range =  new StringBuffer().append(" 0-").append(maxZonePort).append(".").toString();
                    JOptionPane.showMessageDialog(parent,
                           (new StringBuffer().append(res.getString("TOO_LARGE_PORT_NUMBER")).
                                               append(range)).toString(),
                                    "Error", JOptionPane.ERROR_MESSAGE);
                    return false;
                }

                // The length test runs on the trimmed text, so "0012" passes the range check as 12
                // but is rejected here, while "012" is accepted.
                if (domainStr.length() > 3 ) {
                    JOptionPane.showMessageDialog(parent,
                            res.getString("INVALID_ZONE_MEMBER"),
                                    "Error", JOptionPane.ERROR_MESSAGE);
                    textField.requestFocus();
                    return false;
                }

                // Both parts are rebuilt from their int values, so " 012 , 07" is stored as the
                // port "12,7".
                input = ZonePort.fromString((new StringBuffer().
                               append((new Integer(domainStr)).toString()).append(",")).
                               append((new Integer(portStr)).toString()).toString());

                return true;

            } catch(IllegalArgumentException e) {

                 try {
                    // Check whether input is WWN 
                    if (e.getMessage().equals(res.getString("DOMAIN_NUMBER_OUT_OF_BOUND"))) {
                        JOptionPane.showMessageDialog(parent,
                             res.getString("DOMAIN_NUMBER_OUT_OF_BOUND"),
                             "Error", JOptionPane.ERROR_MESSAGE);

                        return false;
                    }   

                    // Only text that passes the strict format test reaches WWN.fromString; failing
                    // it throws into the AL_PA branch below.
                    if (! WWN.isFormatStrictlyValid(inputString) ) {
                        throw new IllegalArgumentException("Wrong WWN format");
                    }

                    input =  WWN.fromString(inputString);

                    return true;

                } catch (IllegalArgumentException e2) {

                     String msg = e2.getMessage(); 
                     // A duplicate WWN is reported with its own message and is not tried as an
                     // AL_PA; every other WWN failure falls through to the AL_PA parse.
                     if (msg.equals("WWN already Present in Fabric")) {
                        JOptionPane.showMessageDialog(parent,
                             msg,
                             "Error", JOptionPane.ERROR_MESSAGE);
                        textField.requestFocus();
                        return false;
                    }
                    
                    try {
                        // Check for ALPA or Sub-AL_PA
                        input = ALPA.fromString(inputString);

                        // input is already set from ALPA.fromString at this point; the steps below
                        // only check the bracketed list, and a failure there still returns false.
                        try {
                            String str = inputString.trim();
                            int bracketIndex = str.indexOf("[");
                            // Takes the text between the first "[" and the last character; the
                            // endsWith check that follows rejects a string not closed by "]".
                            String alpaString = str.substring(bracketIndex+1, str.length()-1);

                            if (! str.endsWith("]")) {
                                throw new NumberFormatException("");
                            } 

                            StringTokenizer stk = new StringTokenizer(alpaString, ",");
                            String alpaToken = null;
                            // Each comma-separated entry may carry a 0x or 0X prefix and is read
                            // as hex. For a list "[0x1F, EF]" the values are 31 and 239, both
                            // within 255, so the input is accepted. An entry that is only "0x"
                            // becomes empty and is skipped.
                            while (stk.hasMoreTokens()) {
                                alpaToken = stk.nextToken().trim();
                                if(alpaToken.startsWith("0x") || alpaToken.startsWith("0X")){
                                    alpaToken = alpaToken.substring(2);
                                }

                                if (alpaToken != null && !alpaToken.equals("")) {
                                    if (!(Integer.parseInt(alpaToken, 16) <=255)) {
                                         throw new NumberFormatException("Wrong AL_PA");
                                    }
                                }
                            }

                            return true;
                                
                        } catch (NumberFormatException excp) {
                                                // Turning number errors into
                                                // IllegalArgumentException routes them to the catch
                                                // below, which reports an invalid zone member.
                                                throw new IllegalArgumentException("Wrong AL_PA code.");
                        }


                    } catch (IllegalArgumentException e3) {

                         JOptionPane.showMessageDialog(parent,
                                res.getString("INVALID_ZONE_MEMBER"),
                                    "Error", JOptionPane.ERROR_MESSAGE);
                         textField.requestFocus();
                         return false;
                    }
                }
            }
        }

        /**
         * Returns the member stored by getInputs, or null if nothing has been stored.
         */
        public ZoneMember getInputZoneMember() 
        {
            return input;
        }  
             
}
