/*
 * Forwards clicks and pointer enter and exit events from the component it is attached to onto the
 * matching portModuleViews_ handlers of one BladeView.
 */
package com.obroren.web.switchview;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class BladeMouseAdapter extends MouseAdapter {
    
    private BladeView bladeView = null;

    /**
     * Constructor for BladeMouseAdapter.
     */
    public BladeMouseAdapter(BladeView bladeView) {
        this.bladeView = bladeView;
    }

    public void mouseClicked(MouseEvent e) {
        bladeView.portModuleViews_mouseClicked(e);
    }

    public void mouseEntered(MouseEvent e) {
        bladeView.portModuleViews_mouseEntered(e);
    }
    
    public void mouseExited(MouseEvent e) {
        bladeView.portModuleViews_mouseExited(e);
    }
    
}
