/*
 * Thread whose run repaints the dialog's home AD combo box once.
 */
package com.obroren.web.admin;

/*
 * Repaints the home AD combo box.
 */

class HomeADRepaintThread extends Thread {
    private final BasicUserAdminPanel.AccountDialog dialog;

    HomeADRepaintThread(BasicUserAdminPanel.AccountDialog dialog) {
        this.dialog = dialog;
    }

    public void run() {
        dialog.cbHomeAD.repaint();
    }
}
