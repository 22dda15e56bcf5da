/*
 * Posts the settings map under an action with no file names or description, passing the
 * NoticePanel's save-active choice as the last flag. Once isPostDone accepts the result the dialog
 * closes and the owner refreshes.
 */
package com.obroren.web.admin;

import com.obroren.util.SwingWorker;

import java.util.HashMap;

/**
 * Post the current pdcm settings, optionally saving them as active.
 */
class PdcmSaveWorker extends SwingWorker {
    private final FiconCUPPanel.PdcmDialog dialog;
    private final HashMap map;
    private final String action;
    private final FiconCUPPanel.NoticePanel activePanel;

    PdcmSaveWorker (FiconCUPPanel.PdcmDialog dialog, HashMap map, String action, FiconCUPPanel.NoticePanel activePanel) {
        this.dialog = dialog;
        this.map = map;
        this.action = action;
        this.activePanel = activePanel;
    }


    public Object construct () {
        return dialog.owner.pdcmPost (map, action, null, null, null,
                                      activePanel.isSaveActive());
    }

    public void finished () {
        try {
            if (dialog.owner.isPostDone (getValue(), action)) {
                dialog.setVisible(false);
                dialog.dispose ();
                dialog.owner.refresh();
            }
        } finally {
            // The dialog's own glass pane is hidden whether or not the post succeeded.
            dialog.gpane.setVisible (false);
        }
    }
}
