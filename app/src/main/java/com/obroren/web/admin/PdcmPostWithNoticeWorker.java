/*
 * Posts the PDCM change map with no file name, new name or description, adding a save flag read
 * from a notice panel. When isPostDone accepts the result, the dialog is hidden, disposed and the
 * owner refreshed. Otherwise the dialog stays open; the dialog's glass pane is hidden either way.
 */
package com.obroren.web.admin;

import com.obroren.util.SwingWorker;

import java.util.HashMap;

/** Posts PDCM changes, optionally saving the active configuration. */
class PdcmPostWithNoticeWorker extends SwingWorker {

    private final FiconCUPPanel.PdcmDialog pdcmDialog;
    private final HashMap map;
    private final String action;
    private final FiconCUPPanel.NoticePanel activePanel;

    PdcmPostWithNoticeWorker(FiconCUPPanel.PdcmDialog pdcmDialog, HashMap map,
            String action, FiconCUPPanel.NoticePanel activePanel) {
        this.pdcmDialog = pdcmDialog;
        this.map = map;
        this.action = action;
        this.activePanel = activePanel;
    }

    @Override
    public Object construct() {
        // isSaveActive() is read when construct() runs. The three nulls leave out the file name,
        // new name and description.
        return this.pdcmDialog.owner.pdcmPost(this.map, this.action, null, null, null,
                this.activePanel.isSaveActive());
    }

    @Override
    public void finished() {
        try {
            // Dispose follows setVisible(false), and refresh comes last so the owner reloads after
            // the dialog is gone.
            if (this.pdcmDialog.owner.isPostDone(getValue(), this.action)) {
                this.pdcmDialog.setVisible(false);
                this.pdcmDialog.dispose();
                this.pdcmDialog.owner.refresh();
            }
        } finally {
            // The finally block hides the glass pane even when the post fails or refresh throws.
            this.pdcmDialog.gpane.setVisible(false);
        }
    }
}
