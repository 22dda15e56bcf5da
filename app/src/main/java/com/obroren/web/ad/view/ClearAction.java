package com.obroren.web.ad.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Clears the admin domain configuration (every admin domain but AD0, and every alias) in the AD
 * transaction, after the user agrees.
 */
class ClearAction extends AbstractAction {

    final ADMainPanel panel;

    ClearAction(ADMainPanel panel) {
        super("Clear All");
        this.panel = panel;
        putValue(SHORT_DESCRIPTION, "Remove all Admin Domains except AD0, and all aliases");
    }

    public void actionPerformed(ActionEvent e) {
        int choice = JOptionPane.showConfirmDialog(panel.getParentContainer(),
            "All Admin Domains except AD0 and all aliases will be removed.\n"
                + "The change takes effect when it is applied.\n\nDo you want to continue?",
            "Clear Admin Domain Configuration", JOptionPane.YES_NO_OPTION);
        if (choice != JOptionPane.YES_OPTION) {
            return;
        }
        new ClearADWorker(this).start();
    }
}
