/*
 * Loads and shows port data for a named configuration: pdcmGet(cfgName) runs in the background.
 * Then finished reports an Exception result through showError and ignores any non-HashMap result.
 * Otherwise it copies the total port count, port list, code page and switch name into the dialog
 * and shows it. The glass pane is disabled in the finally on every path.
 */
package com.obroren.web.admin;

import com.obroren.util.SwingWorker;
import com.obroren.web.admin.FiconCUPPanel.CUPCfgPanel;
import com.obroren.web.admin.FiconCUPPanel.PdcmDialog;

import java.util.ArrayList;
import java.util.HashMap;

class CUPCfgPdcmShowWorker extends SwingWorker
{

    CUPCfgPdcmShowWorker(CUPCfgPanel cfgPanel, String fileName, PdcmDialog dialog)
    {
        this.cfgPanel = cfgPanel;
        cfgName = fileName;
        this.dialog = dialog;
    }

    public Object construct()
    {
        return cfgPanel.panel.pdcmGet(cfgName);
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
            // The cast assumes an Integer under totalNumPdcmPorts; any other type throws
            // ClassCastException out of finished.
            int totalPorts = ((Integer)map.get("totalNumPdcmPorts")).intValue();
            ArrayList ports = (ArrayList)map.get("ports");
            dialog.setTotalPorts(totalPorts);
            dialog.setPorts(ports);
            dialog.setCodePage((String)map.get("currentCodePage"));
            dialog.setSwitchName((String)map.get("switchName"));
            dialog.show();
        }
        finally
        {
            ((SwitchAdminContextIf)cfgPanel.panel.getContext()).enableGlassPane(false);
        }
    }

    private final CUPCfgPanel cfgPanel;
    private final String cfgName;
    private final PdcmDialog dialog;
}
