/*
 * Re-fetches PDCM data for the file the dialog already holds and puts it into the open dialog. The
 * flow matches PdcmGetShowWorker, except that the dialog is revalidated and repainted instead of
 * shown. The glass pane is disabled through the owner's context.
 */
package com.obroren.web.admin;

import com.obroren.util.SwingWorker;

import java.util.ArrayList;
import java.util.HashMap;

/** Reloads the PDCM data of the dialog's file into the dialog. */
class PdcmLoadWorker extends SwingWorker {

    private final FiconCUPPanel.PdcmDialog pdcmDialog;

    PdcmLoadWorker(FiconCUPPanel.PdcmDialog pdcmDialog) {
        this.pdcmDialog = pdcmDialog;
    }

    @Override
    public Object construct() {
        // The dialog's fileName is read when construct() runs, so a change made before that moment
        // is picked up.
        return this.pdcmDialog.owner.pdcmGet(this.pdcmDialog.fileName);
    }

    @Override
    public void finished() {
        try {
            Object ret = getValue();

            // On an Exception, the message is shown and the dialog keeps its earlier data.
            if (ret instanceof Exception) {
                this.pdcmDialog.owner.getContext().showError(((Exception) ret).getMessage());
            } else if (ret instanceof HashMap) {
                HashMap map = (HashMap) ret;

                // A missing totalNumPdcmPorts entry throws NullPointerException; the finally block
                // still disables the glass pane.
                int totalPorts = ((Integer) map.get("totalNumPdcmPorts")).intValue();
                ArrayList ports = (ArrayList) map.get("ports");
                this.pdcmDialog.setTotalPorts(totalPorts);
                this.pdcmDialog.setPorts(ports);
                this.pdcmDialog.setCodePage((String) map.get("currentCodePage"));
                this.pdcmDialog.setSwitchName((String) map.get("switchName"));
                // validate() and repaint() redraw the already visible dialog with the new data;
                // show() is not called.
                this.pdcmDialog.validate();
                this.pdcmDialog.repaint();
            }
        } finally {
            ((SwitchAdminContextIf) this.pdcmDialog.owner.getContext()).enableGlassPane(false);
        }
    }
}
