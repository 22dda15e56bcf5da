package com.obroren.web.admin;

import java.awt.event.MouseAdapter;

/** Swallows mouse events on the glass pane. */
class GlassPaneMouseAdapter extends MouseAdapter {

    private final FiconCUPPanel.PdcmDialog.PdcmGlassPane glassPane;

    /**
     * A component with mouse listeners takes the events from components beneath.
     */
    GlassPaneMouseAdapter(FiconCUPPanel.PdcmDialog.PdcmGlassPane glassPane) {
        this.glassPane = glassPane;
    }

}
