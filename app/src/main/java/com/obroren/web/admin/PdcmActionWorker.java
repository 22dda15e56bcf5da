/*
 * Posts the settings map under an action for the dialog's file name, with no new name or
 * description and a false flag. On success the dialog is hidden, disposed and its owner refreshed;
 * on failure it stays open. The dialog's own glass pane is hidden in every case.
 */
package com.obroren.web.admin;

import com.obroren.util.SwingWorker;

import java.util.HashMap;

/**
 * Post the pdcm settings for the file shown in the dialog.
 */
class PdcmActionWorker extends SwingWorker {
    private final FiconCUPPanel.PdcmDialog dialog;
    private final HashMap map;
    private final String action;

    PdcmActionWorker (FiconCUPPanel.PdcmDialog dialog, HashMap map, String action) {
        this.dialog = dialog;
        this.map = map;
        this.action = action;
    }


    public Object construct () {
        return dialog.owner.pdcmPost (map, action, dialog.fileName, null,
                                      null, false);
   }

    public void finished () {
        try {
            if (dialog.owner.isPostDone (getValue(), action)) {
                dialog.setVisible(false);
                dialog.dispose ();
                dialog.owner.refresh();
            }
        } finally {
            dialog.gpane.setVisible (false);
        }
    }
}
