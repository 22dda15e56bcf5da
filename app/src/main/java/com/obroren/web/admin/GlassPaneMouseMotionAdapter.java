package com.obroren.web.admin;

import java.awt.event.MouseMotionAdapter;

/** Swallows mouse motion events on the glass pane. */
class GlassPaneMouseMotionAdapter extends MouseMotionAdapter {

    private final FiconCUPPanel.PdcmDialog.PdcmGlassPane glassPane;

    /**
     * Registering a motion listener keeps drag and move events on this pane.
     */
    GlassPaneMouseMotionAdapter(FiconCUPPanel.PdcmDialog.PdcmGlassPane glassPane) {
        this.glassPane = glassPane;
    }
}
