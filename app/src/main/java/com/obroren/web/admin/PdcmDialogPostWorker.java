/*
 * Posts the dialog's edited port map for its current file name in the background, with no new name
 * or description and save-active false. On a result that isPostDone accepts, the dialog is hidden
 * and disposed and the panel refreshed. The dialog's own glass pane is hidden in the finally on
 * every path.
 */
package com.obroren.web.admin;

import com.obroren.util.SwingWorker;
import com.obroren.web.admin.FiconCUPPanel.PdcmDialog;

import java.util.HashMap;

class PdcmDialogPostWorker extends SwingWorker
{

    PdcmDialogPostWorker(PdcmDialog dialog, HashMap map, String action)
    {
        this.dialog = dialog;
        this.map = map;
        this.action = action;
    }

    public Object construct()
    {
        return dialog.panel.pdcmPost(map, action, dialog.fileName, null, null, false);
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
}
