/*
 * Posts the PDCM change map under the dialog's own file name. When isPostDone accepts the result,
 * it closes the dialog and refreshes the owner.
 */
package com.obroren.web.admin;

import com.obroren.util.SwingWorker;

import java.util.HashMap;

/** Posts PDCM changes to the dialog's file. */
class PdcmPostFileWorker extends SwingWorker {

    private final FiconCUPPanel.PdcmDialog pdcmDialog;
    private final HashMap map;
    private final String action;

    PdcmPostFileWorker(FiconCUPPanel.PdcmDialog pdcmDialog, HashMap map, String action) {
        this.pdcmDialog = pdcmDialog;
        this.map = map;
        this.action = action;
    }

    @Override
    public Object construct() {
        // The name and description slots are null and the save flag is false, so only the dialog's
        // file is written.
        return this.pdcmDialog.owner.pdcmPost(this.map, this.action, this.pdcmDialog.fileName,
                null, null, false);
    }

    @Override
    public void finished() {
        try {
            // Hide, dispose and refresh run only on success; on failure the dialog stays open with
            // its edits.
            if (this.pdcmDialog.owner.isPostDone(getValue(), this.action)) {
                this.pdcmDialog.setVisible(false);
                this.pdcmDialog.dispose();
                this.pdcmDialog.owner.refresh();
            }
        } finally {
            // This hides the dialog's own glass pane, not the owner context's pane that the
            // configuration workers disable.
            this.pdcmDialog.gpane.setVisible(false);
        }
    }
}
