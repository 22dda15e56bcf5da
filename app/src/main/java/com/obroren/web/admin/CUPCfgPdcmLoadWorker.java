/*
 * Fetches port data with pdcmGet(null) off the event thread, then fills the dialog from the
 * returned map and shows it. An Exception result is shown through showError, and any other
 * non-HashMap result is dropped without a message. Both of those paths, like success, end with the
 * glass pane disabled in the finally.
 */
package com.obroren.web.admin;

import com.obroren.util.SwingWorker;
import com.obroren.web.admin.FiconCUPPanel.CUPCfgPanel;
import com.obroren.web.admin.FiconCUPPanel.PdcmDialog;

import java.util.ArrayList;
import java.util.HashMap;

class CUPCfgPdcmLoadWorker extends SwingWorker
{

    CUPCfgPdcmLoadWorker(CUPCfgPanel cfgPanel, PdcmDialog dialog)
    {
        this.cfgPanel = cfgPanel;
        this.dialog = dialog;
    }

    public Object construct()
    {
        return cfgPanel.panel.pdcmGet(null);
    }

    public void finished()
    {
        try
        {
            Object ret = getValue();
            if(ret instanceof Exception)
            {
                cfgPanel.panel.getContext().showError(((Exception)ret).getMessage());
                return;
            }
            if(!(ret instanceof HashMap))
                return;
            HashMap map = (HashMap)ret;
            // This line expects an Integer under totalNumPdcmPorts. If the key is missing, a
            // NullPointerException leaves finished, though the finally still clears the glass
            // pane.
            int totalPorts = ((Integer)map.get("totalNumPdcmPorts")).intValue();
            ArrayList ports = (ArrayList)map.get("ports");
            dialog.setCodePage((String)map.get("currentCodePage"));
            dialog.setSwitchName((String)map.get("switchName"));
            dialog.setTotalPorts(totalPorts);
            dialog.setPorts(ports);
            dialog.show();
        }
        finally
        {
            ((SwitchAdminContextIf)cfgPanel.panel.getContext()).enableGlassPane(false);
        }
    }

    private final CUPCfgPanel cfgPanel;
    private final PdcmDialog dialog;
}
