/*
 * "Port Details" entry in a port's popup menu, with mnemonic E. Choosing it opens a
 * PortDetailsDialog for this action's port model, parented to the frame that contains the context
 * component. Any failure is printed and shown to the user as an error dialog over the context.
 */
package com.obroren.web.switchview.actions;

import com.obroren.web.newfw.AwtUtil;
import com.obroren.web.switchview.PortDetailsDialog;
import com.obroren.web.switchview.PortStatusModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 *
 * Implementation of the Port Details option being shown in the port's pop menu
 */
public class PortDetailsAction extends PortAction
{
    public PortDetailsAction(URL baseURL, PortStatusModel psm, Component context)
    {
        super(baseURL, psm, context);
        putValue(Action.NAME, "Port Details");
        putValue(Action.MNEMONIC_KEY, new Integer('E'));
    }

    public void actionPerformed(ActionEvent e)
    {
        try {
            // getParentFrame walks up from the context component so the dialog stays attached to
            // the window that holds the port.
            PortDetailsDialog dialog =
                new PortDetailsDialog(AwtUtil.getParentFrame(context), portStatusModel);
            dialog.setVisible(true);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            JOptionPane.showMessageDialog(context, exception.getMessage(),
                                          "Error", JOptionPane.ERROR_MESSAGE);
        }
    }
}
