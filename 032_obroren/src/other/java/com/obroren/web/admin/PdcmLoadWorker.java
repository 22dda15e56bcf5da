/*
 * Loads the pdcm settings for the dialog's file name back into the dialog. construct fetches them
 * with pdcmGet; finished shows an Exception result as an error, or copies the HashMap's port
 * count, port list, code page and switch name into the dialog and redraws it with validate and
 * repaint instead of showing it.
 */
package com.obroren.web.admin;

import com.obroren.util.SwingWorker;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Given a filename, load all the values and put them on
 * the screen.
 */
class PdcmLoadWorker extends SwingWorker {
    private final FiconCUPPanel.PdcmDialog dialog;

    PdcmLoadWorker (FiconCUPPanel.PdcmDialog dialog) {
        this.dialog = dialog;
    }
    public Object construct () {
        return dialog.owner.pdcmGet (dialog.fileName);
    }
    public void finished() {
        try {
            Object obj = getValue();
            // Any other result, such as null, leaves the dialog unchanged, and the glass pane is
            // cleared in every case.
            if (obj instanceof Exception) {
                dialog.owner.getContext().showError (((Exception)obj).getMessage());
            } else if (obj instanceof HashMap) {
                HashMap map = (HashMap) obj;
                int numPorts = ((Integer)map.get("totalNumPdcmPorts")).intValue();
                ArrayList array = (ArrayList) map.get("ports");
                dialog.setTotalPorts (numPorts);
                dialog.setPorts (array);
                dialog.setCodePage ((String)map.get("currentCodePage"));
                dialog.setSwitchName ((String) map.get("switchName"));
                dialog.validate();
                dialog.repaint();
            }
        } finally {
            ((SwitchAdminContextIf)dialog.owner.getContext()).enableGlassPane (false);
        }
    }
}
