package com.obroren.web.admin.cee;

import com.obroren.da.TransactionInProgressException;
import com.obroren.da.TransactionInProgressHandlerI;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Asks the user, when another FCoE login transaction is open on the switch, whether to abort it
 * (only when it can be aborted) and go on.
 */
public class TransactionInProgressHandler implements TransactionInProgressHandlerI {

    private final Component parent;

    public TransactionInProgressHandler(Component parent) {
        this.parent = parent;
    }

    public boolean shouldAbort(TransactionInProgressException e) {
        String message = e.getSimplifiedMessage() + "\n\n";
        if (e.isAbortable()) {
            message += "Do you want to abort this transaction and proceed with your transaction?";
            return JOptionPane.showConfirmDialog(parent, message, "Abort Transaction",
                    JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
        }
        message += "You cannot proceed until the transaction is finished.";
        JOptionPane.showMessageDialog(parent, message, "Transaction in progress", JOptionPane.ERROR_MESSAGE);
        return false;
    }
}
