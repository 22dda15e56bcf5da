package com.obroren.web.ad.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Reads the admin domains and aliases again from the switch.
 */
class RefreshADAction extends AbstractAction {

    final ADMainPanel panel;

    RefreshADAction(ADMainPanel panel) {
        super("Refresh");
        this.panel = panel;
        putValue(SHORT_DESCRIPTION, "Refresh the Admin Domains");
    }

    public void actionPerformed(ActionEvent e) {
        new RefreshADWorker(this).start();
    }

    /** Runs in the worker's thread. */
    void refreshAdminDomains() {
        panel.showProgressBar(true);
        panel.refreshADDetails();
    }
}
