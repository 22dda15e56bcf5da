/*
 * Posts the PDCM change map under a new file name and description instead of the dialog's file. On
 * a result accepted by isPostDone, it closes the dialog and refreshes the owner. The dialog's
 * glass pane is hidden on every outcome.
 */
package com.obroren.web.admin;

import com.obroren.util.SwingWorker;

import java.util.HashMap;

/** Posts PDCM changes under a new file name and description. */
class PdcmSaveAsWorker extends SwingWorker {

    private final FiconCUPPanel.PdcmDialog pdcmDialog;
    private final HashMap map;
    private final String action;
    private final String newFileName;
    private final String newFileDesp;

    PdcmSaveAsWorker(FiconCUPPanel.PdcmDialog pdcmDialog, HashMap map, String action,
            String nfname, String nfdesp) {
        this.pdcmDialog = pdcmDialog;
        this.map = map;
        this.action = action;
        this.newFileName = nfname;
        this.newFileDesp = nfdesp;
    }

    @Override
    public Object construct() {
        // The file name slot is null, so the target comes only from newFileName and newFileDesp;
        // the save flag is false.
        return this.pdcmDialog.owner.pdcmPost(this.map, this.action, null,
                this.newFileName, this.newFileDesp, false);
    }

    @Override
    public void finished() {
        try {
            // On failure the dialog is not disposed, so the user can adjust the name or data and
            // try again.
            if (this.pdcmDialog.owner.isPostDone(getValue(), this.action)) {
                this.pdcmDialog.setVisible(false);
                this.pdcmDialog.dispose();
                this.pdcmDialog.owner.refresh();
            }
        } finally {
            // Only the dialog's glass pane is hidden here; the owner context's glass pane is left
            // untouched.
            this.pdcmDialog.gpane.setVisible(false);
        }
    }
}
