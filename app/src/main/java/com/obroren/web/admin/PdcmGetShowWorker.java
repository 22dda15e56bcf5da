/*
 * Fetches PDCM data for a named configuration through the owner's pdcmGet and opens the dialog
 * with it. An Exception result is shown as an error message. A HashMap result sets the dialog's
 * port count, ports, code page and switch name before show(). The finally block disables the
 * owner's glass pane on every outcome.
 */
package com.obroren.web.admin;

import com.obroren.util.SwingWorker;

import java.util.ArrayList;
import java.util.HashMap;

/** Loads the PDCM data of the named file and shows the dialog. */
class PdcmGetShowWorker extends SwingWorker {

    private final FiconCUPPanel.CUPCfgPanel cfgPanel;
    private final String cfgName;
    private final FiconCUPPanel.PdcmDialog dialog;

    PdcmGetShowWorker(FiconCUPPanel.CUPCfgPanel cfgPanel, String cfgName,
            FiconCUPPanel.PdcmDialog dialog) {
        this.cfgPanel = cfgPanel;
        this.cfgName = cfgName;
        this.dialog = dialog;
    }

    @Override
    public Object construct() {
        // Unlike CfgDefaultShowWorker, which passes null, this passes the file name given at
        // construction.
        return this.cfgPanel.owner.pdcmGet(this.cfgName);
    }

    @Override
    public void finished() {
        try {
            Object ret = getValue();
            // Results that are neither an Exception nor a HashMap, null included, leave the dialog
            // hidden.
            if (ret instanceof Exception) {
                this.cfgPanel.owner.getContext().showError(((Exception) ret).getMessage());
            } else if (ret instanceof HashMap) {
                HashMap map = (HashMap) ret;
                // A missing totalNumPdcmPorts entry throws during unboxing, and show() is then
                // skipped.
                int totalPorts = ((Integer) map.get("totalNumPdcmPorts")).intValue();
                ArrayList ports = (ArrayList) map.get("ports");
                this.dialog.setTotalPorts(totalPorts);
                this.dialog.setPorts(ports);
                this.dialog.setCodePage((String) map.get("currentCodePage"));
                this.dialog.setSwitchName((String) map.get("switchName"));
                // show() runs only after all four setters, so the dialog opens with its data
                // filled in.
                this.dialog.show();
            }
        } finally {
            ((SwitchAdminContextIf) this.cfgPanel.owner.getContext()).enableGlassPane(false);
        }
    }
}
