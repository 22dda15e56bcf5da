/*
 * Mouse handler that refreshes the dialog's home AD combo box on every click. It logs each click
 * before the refresh.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Debug;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HomeADMouseAdapter extends MouseAdapter {
    private final BasicUserAdminPanel.AccountDialog dialog;

    HomeADMouseAdapter(BasicUserAdminPanel.AccountDialog dialog) {
        this.dialog = dialog;
    }

    public void mouseClicked(MouseEvent e) {
        Debug.print("Mouse click Home AD******* ");
        dialog.updateHomeADCB();
    }
}
