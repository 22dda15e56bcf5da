package com.obroren.web.admin;

import javax.swing.JComboBox;

class HomeADComboBox extends JComboBox {
    private final BasicUserAdminPanel.AccountDialog dialog;

    HomeADComboBox(BasicUserAdminPanel.AccountDialog dialog) {
        this.dialog = dialog;
    }

    /*
     * Refreshes the home AD choices before the popup opens.
     */
    public void showPopup() {
        System.out.println("show pop up for home ad");
        // The choices are rebuilt before super.showPopup, so the popup lists the current set.
        dialog.updateHomeADCB();
        super.showPopup();
    }
}
