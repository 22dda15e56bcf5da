/*
 * Keeps a glass pane but overrides no MouseMotionAdapter method, so the move and drag events it
 * receives reach only empty handlers.
 */
package com.obroren.web.admin;

import com.obroren.web.admin.FiconCUPPanel.PdcmDialog.PdcmGlassPane;

import java.awt.event.MouseMotionAdapter;

class PdcmGlassPaneMouseMotionAdapter extends MouseMotionAdapter
{

    PdcmGlassPaneMouseMotionAdapter(PdcmGlassPane glassPane)
    {
        this.glassPane = glassPane;
    }

    private final PdcmGlassPane glassPane;
}
