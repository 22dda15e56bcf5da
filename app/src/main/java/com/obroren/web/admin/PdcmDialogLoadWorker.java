/*
 * Reloads port data for the dialog's current file name in the background and updates the dialog in
 * place. An Exception result goes to showError and other non-map results are ignored. A map fills
 * in the total ports, port list, code page and switch name.
 */
package com.obroren.web.admin;

import com.obroren.util.SwingWorker;
import com.obroren.web.admin.FiconCUPPanel.PdcmDialog;

import java.util.ArrayList;
import java.util.HashMap;

class PdcmDialogLoadWorker extends SwingWorker
{

    PdcmDialogLoadWorker(PdcmDialog dialog)
    {
        this.dialog = dialog;
    }

    public Object construct()
    {
        return dialog.panel.pdcmGet(dialog.fileName);
    }

    public void finished()
    {
        try
        {
            Object ret = getValue();
            if(ret instanceof Exception)
            {
                dialog.panel.getContext().showError(((Exception)ret).getMessage());
                return;
            }
            if(!(ret instanceof HashMap))
                return;
            HashMap map = (HashMap)ret;
            int totalPorts = ((Integer)map.get("totalNumPdcmPorts")).intValue();
            ArrayList ports = (ArrayList)map.get("ports");
            dialog.setTotalPorts(totalPorts);
            dialog.setPorts(ports);
            dialog.setCodePage((String)map.get("currentCodePage"));
            dialog.setSwitchName((String)map.get("switchName"));
            // validate and repaint make the dialog lay out and redraw its new contents, because it
            // is not shown again here.
            dialog.validate();
            dialog.repaint();
        }
        finally
        {
            ((SwitchAdminContextIf)dialog.panel.getContext()).enableGlassPane(false);
        }
    }

    private final PdcmDialog dialog;
}
