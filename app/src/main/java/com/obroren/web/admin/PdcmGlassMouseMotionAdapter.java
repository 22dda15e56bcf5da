package com.obroren.web.admin;

import java.awt.event.MouseMotionAdapter;

/**
 * Empty mouse motion listener for the pdcm glass pane.
 */
class PdcmGlassMouseMotionAdapter extends MouseMotionAdapter {
    private final FiconCUPPanel.PdcmDialog.PdcmGlassPane glassPane;

    /**
     * Overrides no MouseMotionAdapter method, so every motion event is ignored.
     */
    PdcmGlassMouseMotionAdapter (FiconCUPPanel.PdcmDialog.PdcmGlassPane glassPane) {
        this.glassPane = glassPane;
    }
}
