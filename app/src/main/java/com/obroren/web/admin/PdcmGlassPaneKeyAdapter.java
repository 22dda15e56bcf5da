/*
 * Keeps a glass pane but overrides no KeyAdapter method, so key events reach only empty handlers.
 */
package com.obroren.web.admin;

import com.obroren.web.admin.FiconCUPPanel.PdcmDialog.PdcmGlassPane;

import java.awt.event.KeyAdapter;

class PdcmGlassPaneKeyAdapter extends KeyAdapter
{

    PdcmGlassPaneKeyAdapter(PdcmGlassPane glassPane)
    {
        this.glassPane = glassPane;
    }

    private final PdcmGlassPane glassPane;
}
