package com.obroren.web.admin;

import java.awt.event.MouseAdapter;

/**
 * Empty mouse listener for the pdcm glass pane.
 */
class PdcmGlassMouseAdapter extends MouseAdapter {
    private final FiconCUPPanel.PdcmDialog.PdcmGlassPane glassPane;

    /**
     * Overrides no MouseAdapter method, so every mouse event is ignored.
     */
    PdcmGlassMouseAdapter (FiconCUPPanel.PdcmDialog.PdcmGlassPane glassPane) {
        this.glassPane = glassPane;
    }
}
