/*
 * Fetches the pdcm settings of one named configuration with pdcmGet and, when the result is a
 * HashMap, fills the dialog's port count, port list, code page and switch name before showing it.
 * An Exception result is reported as an error and the dialog is not shown.
 */
package com.obroren.web.admin;

import com.obroren.util.SwingWorker;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Load the pdcm settings of the given configuration and show them in the dialog.
 */
class CUPCfgEditWorker extends SwingWorker {
    private final String cfgName;
    private final FiconCUPPanel.PdcmDialog dialog;
    private final FiconCUPPanel.CUPCfgPanel owner;
    
    CUPCfgEditWorker (FiconCUPPanel.CUPCfgPanel owner, String cfgName, FiconCUPPanel.PdcmDialog dialog) {
        this.owner = owner;
        this.cfgName = cfgName;
        this.dialog = dialog;
    }

    public Object construct() {
        return owner.owner.pdcmGet (cfgName);
    }

    public void finished () {
        try {
            Object obj = getValue();
            if (obj instanceof Exception) {
                owner.owner.getContext().showError (((Exception)obj).getMessage());
            } else if (obj instanceof HashMap) {
                HashMap map = (HashMap) obj;
                // The map must hold an Integer under totalNumPdcmPorts; ports is read as an
                // ArrayList and the other two keys as Strings.
                int numPorts = ((Integer)map.get("totalNumPdcmPorts")).intValue();
                ArrayList array = (ArrayList) map.get("ports");
                dialog.setTotalPorts (numPorts);
                dialog.setPorts (array);
                dialog.setCodePage ((String)map.get("currentCodePage"));
                dialog.setSwitchName ((String)map.get("switchName"));
                dialog.show();
            }
        } finally {
            ((SwitchAdminContextIf)owner.owner.getContext()).enableGlassPane (false);
        }
    }
}
