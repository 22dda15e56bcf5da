/*
 * Saves the dialog's port map in the background, passing no file name, new name or description. It
 * also passes the notice panel's save-active setting, read inside construct rather than when the
 * worker is built. A result accepted by isPostDone hides and disposes the dialog and refreshes the
 * panel, and the glass pane is hidden in the finally.
 */
package com.obroren.web.admin;

import com.obroren.util.SwingWorker;
import com.obroren.web.admin.FiconCUPPanel.NoticePanel;
import com.obroren.web.admin.FiconCUPPanel.PdcmDialog;

import java.util.HashMap;

class PdcmDialogSaveWorker extends SwingWorker
{

    PdcmDialogSaveWorker(PdcmDialog dialog, HashMap map, String action, NoticePanel active)
    {
        this.dialog = dialog;
        this.map = map;
        this.action = action;
        activePanel = active;
    }

    public Object construct()
    {
        return dialog.panel.pdcmPost(map, action, null, null, null, activePanel.isSaveActive());
    }

    public void finished()
    {
        boolean done;
        try
        {
            done = dialog.panel.isPostDone(getValue(), action);
            if(done)
            {
                dialog.setVisible(false);
                dialog.dispose();
                dialog.panel.refresh();
            }
        }
        finally
        {
            dialog.gpane.setVisible(false);
        }
    }

    private final PdcmDialog dialog;
    private final HashMap map;
    private final String action;
    private final NoticePanel activePanel;
}
