/*
 * Posts edited port data from the dialog as a copy in the background. pdcmPost gets the map, the
 * action, no current file name, the new name and description, and save-active false. When
 * isPostDone accepts the result, the dialog is hidden and disposed and the owning panel refreshed.
 * The dialog's own glass pane is hidden in the finally either way.
 */
package com.obroren.web.admin;

import com.obroren.util.SwingWorker;
import com.obroren.web.admin.FiconCUPPanel.PdcmDialog;

import java.util.HashMap;

class PdcmDialogCopyWorker extends SwingWorker
{

    PdcmDialogCopyWorker(PdcmDialog dialog, HashMap map, String action, String name, String desp)
    {
        this.dialog = dialog;
        this.map = map;
        this.action = action;
        newFileName = name;
        newFileDesp = desp;
    }

    public Object construct()
    {
        return dialog.panel.pdcmPost(map, action, null, newFileName, newFileDesp, false);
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
    private final String newFileName;
    private final String newFileDesp;
}
