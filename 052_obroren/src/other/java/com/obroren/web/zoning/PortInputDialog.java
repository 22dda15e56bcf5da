/*
 * Dialog that asks for a domain number and a port number, which getInputs validates and turns into
 * a Port through PortFactory. Both text fields report key events to the dialog itself. A
 * successful getInputs stores the port, which getInputPort and getInputZoneMember then return;
 * before that, both return null.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Port;
import com.obroren.web.zoning.fabric.PortFactory;
import com.obroren.web.zoning.fabric.ZoneMember;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class PortInputDialog extends ZoningOtherElementInputDialog 
implements ZoneConstants {

    private Port input = null;
    /**
     * Index 0 is the domain field and index 1 is the port field.
     */
    private JTextField[] textFields  = new IntTextField[2];

 
    public PortInputDialog(Frame owner, String title) {
        super(owner, title);
        addComponent(new ZLabel(res.getString("DOMAIN")), 
                     11, 22, 6, 13, 4);
        addComponent(new ZLabel(res.getString("PORT")), 
                     11, 45, 6, 8, 4);
        textFields[0] = new IntTextField(5, 3, 10);
        textFields[1] = new IntTextField(5, 3, 10);
	//listen for key events
        textFields[0].addKeyListener(this);
        textFields[1].addKeyListener(this);
	//to make the textfield white background
        textFields[0].setBackground(Color.white);
        textFields[1].setBackground(Color.white);
	//spot for the input
        addComponent(textFields[0], 11, 34, 6, 8, 4);
        addComponent(textFields[1], 11, 52, 6, 8, 4);
        addComponent(buttons[0], 24, 22, 6, 20, 4);
        addComponent(buttons[1], 24, 42, 6, 20, 4);

    }
    
    /**
     * Checks run in order and stop at the first failure with an error box. Each field must be
     * non-blank and at most three characters long, the domain must then lie in 1 to 239, and the
     * port in 0 to 255. The method returns true only after a port has been stored.
     */
    public boolean getInputs() {
        // Get root window for message dialog
        Frame root = ZoneAdministration.getInstance().getTopMostFrame();
       
        String input1 = textFields[0].getText();
        String input2 = textFields[1].getText();
        //make sure the domain input is a valid number
        if ((input1 == null) || ((input1.trim()).length() == 0) || 
            (input1.trim()).length() > 3) {
            JOptionPane.showMessageDialog(root, res.getString("INVALID_DOMAIN"),
                                          "Error", JOptionPane.ERROR_MESSAGE);
            return false; 
        }
        //check the validation of the port input
        if ((input2 == null) || ((input2.trim()).length() == 0) ||
            (input2.trim()).length() > 3) {
            JOptionPane.showMessageDialog(root, res.getString("INVALID_PORT"),
                                          "Error", JOptionPane.ERROR_MESSAGE);
            return false; 
        }
        //making sure the domain is within the valid range
        if (new Integer(input1).intValue() > 239 ||
            new Integer(input1).intValue() < 1) {
            JOptionPane.showMessageDialog (root,
                res.getString("DOMAIN_NUMBER_OUT_OF_BOUND"), "Error", 
                                           JOptionPane.ERROR_MESSAGE);
            return false;
        }
        //making sure the port is within the valid range
        if (new Integer(input2).intValue() > 255 ||
            new Integer(input2).intValue() < 0) {
            JOptionPane.showMessageDialog (root, res.getString
                ("TOO_LARGE_PORT_NUMBER"),  "Error",  
                                           JOptionPane.ERROR_MESSAGE);
            return false;
        }
        //create the port using the inputs
        input = PortFactory.getInstance().createPort
            (new Integer(input1).toString(), 
             new Integer(input2).toString(), null, "");                
        return true;
    }
    
   public Port getInputPort() {
        return input;
    }
    
    /**
     * Returns the same object as getInputPort, viewed as a ZoneMember, or null if no input has
     * been accepted yet.
     */
    public ZoneMember getInputZoneMember() {
        return (ZoneMember) input;
    }
}
