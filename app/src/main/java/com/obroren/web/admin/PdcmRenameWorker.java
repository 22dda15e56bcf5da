/*
 * Posts the settings map under an action with no current file name but a new file name and
 * description, then hides, disposes and refreshes as the other pdcm post workers do when
 * isPostDone accepts the result.
 */
package com.obroren.web.admin;

import com.obroren.util.SwingWorker;

import java.util.HashMap;

/**
 * Post the pdcm settings under a new file name and description.
 */
class PdcmRenameWorker extends SwingWorker {
    private final FiconCUPPanel.PdcmDialog dialog;
    private final HashMap map;
    private final String action;
    private final String newFileName;
    private final String newFileDesp;

    PdcmRenameWorker (FiconCUPPanel.PdcmDialog dialog, HashMap map, String action,
                      String newFileName, String newFileDesp) {
        this.dialog = dialog;
        this.map = map;
        this.action = action;
        this.newFileName = newFileName;
        this.newFileDesp = newFileDesp;
    }


    public Object construct () {
        return dialog.owner.pdcmPost (map, action, null, newFileName, newFileDesp, false);
    }

    public void finished () {
        try {
            if (dialog.owner.isPostDone (getValue(), action)) {
                dialog.setVisible(false);
                dialog.dispose ();
                dialog.owner.refresh();
            }
        } finally {
            // The dialog's glass pane is hidden even when the post fails and the dialog stays
            // open.
            dialog.gpane.setVisible (false);
        }
    }
}
