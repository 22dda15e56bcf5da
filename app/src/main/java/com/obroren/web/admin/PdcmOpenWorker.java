/*
 * Fetches pdcm settings with pdcmGet given no file name and, for a HashMap result, sets the
 * dialog's code page, switch name, port count and port list before showing it. An Exception result
 * is shown as an error and the dialog stays hidden.
 */
package com.obroren.web.admin;

import com.obroren.util.SwingWorker;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Load the current pdcm settings and show them in the dialog.
 */
class PdcmOpenWorker extends SwingWorker {
    private final FiconCUPPanel.PdcmDialog dialog;
    private final FiconCUPPanel.CUPCfgPanel owner;
    
    PdcmOpenWorker (FiconCUPPanel.CUPCfgPanel owner, FiconCUPPanel.PdcmDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public Object construct() {
        return owner.owner.pdcmGet (null);
    }

    public void finished () {
        try {
            // Neither branch runs for another result type, and the finally block clears the
            // context's glass pane whatever happened.
            Object obj = getValue();
            if (obj instanceof Exception) {
                owner.owner.getContext().showError (((Exception)obj).getMessage());
            } else if (obj instanceof HashMap) {
                HashMap map = (HashMap) obj;
                int numPorts = ((Integer)map.get("totalNumPdcmPorts")).intValue();
                ArrayList array = (ArrayList) map.get("ports");
                dialog.setCodePage ((String)map.get("currentCodePage"));
                dialog.setSwitchName ((String) map.get("switchName"));
                dialog.setTotalPorts (numPorts);
                dialog.setPorts (array);
                dialog.show();
            }
        } finally {
            ((SwitchAdminContextIf)owner.owner.getContext()).enableGlassPane (false);
        }
    }
}
