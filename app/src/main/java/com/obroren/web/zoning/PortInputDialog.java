/*
 * Collects a domain and a port number in two integer fields and, when getInputs succeeds, builds a
 * ZonePort through ZonePortFactory. Validation checks, in order: the domain is blank or longer
 * than 3 characters, the port is blank or longer than 3 characters, the domain is outside 1 to
 * 239, and the port is outside 0 to the fabric maximum. It stops at the first failure and shows an
 * error message. getInputPort and getInputZoneMember return the same stored port.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.ZoneMember;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZonePortFactory;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Set Port dialog
 */
public class PortInputDialog extends ZoningOtherElementInputDialog
                             implements ZoneConstants {

    /**
     * input port
     */
    private ZonePort input = null;

    /**
     * input text fields
     */
    private JTextField[] textFields = new IntTextField[2];


    /**
     * constructor
     *
     * @param owner Frame
     * @param title dialog title
     */
    public PortInputDialog(Frame owner, String title) {
        super(owner, title);
        this.addComponent(new ZLabel(res.getString("DOMAIN")),
                            11, 22, 6, 13, 4);

        this.addComponent(new ZLabel(res.getString("PORT")),
                            11, 45, 6, 8, 4);

        textFields[0] = new IntTextField(5, 3, 10);
        textFields[1] = new IntTextField(5, 3, 10);

        // The dialog itself is the key listener for both fields.
        textFields[0].addKeyListener(this);
        textFields[1].addKeyListener(this);
        textFields[0].setBackground(Color.white);
        textFields[1].setBackground(Color.white);

        this.addComponent(textFields[0], 11, 34, 6, 8, 4);
        this.addComponent(textFields[1], 11, 52, 6, 8, 4);

        // OK and Cancel buttons come from the superclass and sit below the fields.
        this.addComponent(buttons[0], 24, 22, 6, 20, 4);
        this.addComponent(buttons[1], 24, 42, 6, 20, 4);
    }

    /*
     * obtain user inputs by text fields
     *
     * @return true if discrete inputs obtained
     *         false otherwise
     */
    public boolean getInputs() {
        // The top-most frame is the parent for every error message below.
        Frame parent =  ZoneAdministration.getInstance().getTopMostFrame();
        String domain = textFields[0].getText();
        String port = textFields[1].getText();


       // Verifies if domain is valid or not

       if (domain == null || domain.trim().length() == 0 || (domain.trim().length() > 3)) {
           // Rejects text such as "1000" by length before any numeric parsing.
           JOptionPane.showMessageDialog(parent, res.getString("INVALID_DOMAIN"), "Error", JOptionPane.ERROR_MESSAGE);
           return false;
       }
       if (port == null || port.trim().length() == 0 || (port.trim().length() > 3)) {
           JOptionPane.showMessageDialog(parent, res.getString("INVALID_PORT"), "Error", JOptionPane.ERROR_MESSAGE);
           return false;
       }

       // Accepts 1 to 239 only; for example, 0 and 240 are both rejected.
       if ((new Integer(domain).intValue() > 239)  || (new Integer(domain).intValue() < 1)) {
           JOptionPane.showMessageDialog(parent, res.getString("DOMAIN_NUMBER_OUT_OF_BOUND"), "Error", JOptionPane.ERROR_MESSAGE);
           return false;
       }

       // The port upper bound comes from the shared Fabric instance. For example, a maximum of 255
       // gives the message suffix " 0-255.".
       int maxZonePort = Fabric.getInstance().getZoneMaxPort();

       if ((new Integer(port).intValue() > maxZonePort) || ((new Integer(port).intValue() < 0))) {
           String range = new StringBuffer()
            .append(" 0-").append(maxZonePort).append(".").toString();
           JOptionPane.showMessageDialog(parent, res.getString("TOO_LARGE_PORT_NUMBER") + range, "Error", JOptionPane.ERROR_MESSAGE);
           return false;
       }


       // Converting through Integer normalizes the text, so "007" is stored as "7".
       input = ZonePortFactory.getInstance().createPort(new Integer(domain).toString(),
                                                        new Integer(port).toString(), null, "");
       return true;
    }

    /**
     * get input zone port member.
     */
    public ZonePort getInputPort() {
        // Null until getInputs has succeeded at least once.
        return this.input;
    }

    /**
     * get input zone port member.
     */
    public ZoneMember getInputZoneMember() {
        return this.input;
    }
} // class PortInputDialog
