/*
 * Fetches PDCM data through the owner's pdcmGet with no file name, then fills the dialog and shows
 * it. finished() shows an Exception result as an error. It reads a HashMap result into the dialog,
 * and the finally block disables the glass pane on every path.
 */
package com.obroren.web.admin;

import com.obroren.util.SwingWorker;

import java.util.ArrayList;
import java.util.HashMap;

/** Loads the current PDCM data and shows the dialog. */
class CfgDefaultShowWorker extends SwingWorker {

    private final FiconCUPPanel.PdcmDialog dialog;
    private final FiconCUPPanel.CUPCfgPanel cfgPanel;

    CfgDefaultShowWorker(FiconCUPPanel.CUPCfgPanel cfgPanel, FiconCUPPanel.PdcmDialog dialog) {
        this.cfgPanel = cfgPanel;
        this.dialog = dialog;
    }

    @Override
    public Object construct() {
        // Passes null where PdcmGetShowWorker passes a configuration name.
        return this.cfgPanel.owner.pdcmGet(null);
    }

    @Override
    public void finished() {
        try {
            Object ret = getValue();
            // A result that is neither an Exception nor a HashMap, null included, is ignored and
            // the dialog is not shown.
            if (ret instanceof Exception) {
                this.cfgPanel.owner.getContext().showError(((Exception) ret).getMessage());
            } else if (ret instanceof HashMap) {
                HashMap map = (HashMap) ret;
                // If totalNumPdcmPorts is missing, unboxing throws NullPointerException before
                // show(); the finally block still disables the glass pane.
                int totalPorts = ((Integer) map.get("totalNumPdcmPorts")).intValue();
                ArrayList ports = (ArrayList) map.get("ports");
                // Here the code page and switch name are set before the port count and ports, the
                // reverse of PdcmGetShowWorker's order.
                this.dialog.setCodePage((String) map.get("currentCodePage"));
                this.dialog.setSwitchName((String) map.get("switchName"));
                this.dialog.setTotalPorts(totalPorts);
                this.dialog.setPorts(ports);
                this.dialog.show();
            }
        } finally {
            ((SwitchAdminContextIf) this.cfgPanel.owner.getContext()).enableGlassPane(false);
        }
    }
}
