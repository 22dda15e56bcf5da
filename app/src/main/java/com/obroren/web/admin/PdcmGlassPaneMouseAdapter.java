/*
 * Keeps a glass pane but overrides no MouseAdapter method, so the mouse events it receives reach
 * only empty handlers.
 */
package com.obroren.web.admin;

import com.obroren.web.admin.FiconCUPPanel.PdcmDialog.PdcmGlassPane;

import java.awt.event.MouseAdapter;

class PdcmGlassPaneMouseAdapter extends MouseAdapter
{

    PdcmGlassPaneMouseAdapter(PdcmGlassPane glassPane)
    {
        this.glassPane = glassPane;
    }

    private final PdcmGlassPane glassPane;
}
