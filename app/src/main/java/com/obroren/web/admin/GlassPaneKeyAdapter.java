package com.obroren.web.admin;

import java.awt.event.KeyAdapter;

/** Swallows key events on the glass pane. */
class GlassPaneKeyAdapter extends KeyAdapter {

    private final FiconCUPPanel.PdcmDialog.PdcmGlassPane glassPane;

    /**
     * The inherited handlers are empty; registering the adapter is what counts.
     */
    GlassPaneKeyAdapter(FiconCUPPanel.PdcmDialog.PdcmGlassPane glassPane) {
        this.glassPane = glassPane;
    }
}
