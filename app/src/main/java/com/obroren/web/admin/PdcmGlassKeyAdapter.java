package com.obroren.web.admin;

import java.awt.event.KeyAdapter;

/**
 * Empty key listener for the pdcm glass pane.
 */
class PdcmGlassKeyAdapter extends KeyAdapter {
    private final FiconCUPPanel.PdcmDialog.PdcmGlassPane glassPane;

    /**
     * Overrides no KeyAdapter method, so every key event is ignored.
     */
    PdcmGlassKeyAdapter (FiconCUPPanel.PdcmDialog.PdcmGlassPane glassPane) {
        this.glassPane = glassPane;
    }
}
