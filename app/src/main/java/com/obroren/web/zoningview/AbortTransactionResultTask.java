/*
 * Shows the user the result of aborting a zoning transaction. A return code of 0 brings an
 * information dialog and a success status line; any other code brings an error dialog and a
 * failure status. The code, the token and the admin are fixed at construction and read once in
 * run.
 */
package com.obroren.web.zoningview;

import javax.swing.JOptionPane;

final class AbortTransactionResultTask implements Runnable {
        
    private final ZoneAdmin zoneAdmin;
    private final int transToken;
    private final int retcode;
        
    AbortTransactionResultTask(final int retcode, final ZoneAdmin zoneAdmin, final int transToken) {
        this.retcode = retcode;
        this.zoneAdmin = zoneAdmin;
        this.transToken = transToken;
    }
    
    @Override
    public void run() {
        if (retcode == 0) {
            final String msg = "The zoning transaction: " + transToken +
                                " has been successfully terminated.\n" +
                                "You can now re-apply your zoning changes to the switch.";
            JOptionPane.showMessageDialog(zoneAdmin.getRootPane(), msg, "Abort Transaction", JOptionPane.INFORMATION_MESSAGE);
            zoneAdmin.setStatusMessage("The existing open zoning transaction is aborted.");
        } else {
            // zoneErrMsg is read when run executes, so the dialog shows whatever error text the
            // admin holds at that moment.
            final String msg = "Fail to abort the zoning transaction: " + transToken + ".\n"+ zoneAdmin.zoneErrMsg;
            JOptionPane.showMessageDialog(zoneAdmin.getRootPane(), msg, "Abort Failed", JOptionPane.ERROR_MESSAGE);
            zoneAdmin.setStatusMessage("Failed to terminate the open zoning transaction owned by others.");
        }
    }
}
