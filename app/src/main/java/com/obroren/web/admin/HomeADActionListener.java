/*
 * Action listener that refreshes the dialog's home AD combo box each time an action event arrives.
 */
package com.obroren.web.admin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HomeADActionListener implements ActionListener {
    private final BasicUserAdminPanel.AccountDialog dialog;

    HomeADActionListener(BasicUserAdminPanel.AccountDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.updateHomeADCB();
    }
}
