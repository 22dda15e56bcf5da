/*
 * Passes mouse events from port module components to a BladeView: enter and exit go straight
 * through, and a left click goes to the click handler. A right click also sends the source's
 * PortStatusModel, or null when the source is not a PortModuleView. Other buttons are ignored.
 */
package com.obroren.web.switchview;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class BladeMouseAdapter extends MouseAdapter {
    private BladeView bladeView = null;
    public BladeMouseAdapter(BladeView bladeView) {
        this.bladeView  = bladeView;
    }
    public void mouseEntered(MouseEvent e) {
        bladeView.portModuleViews_mouseEntered(e);
    }
    public void mouseExited(MouseEvent e) {
        bladeView.portModuleViews_mouseExited(e);
    }
    public void mouseClicked(MouseEvent e) {
        PortStatusModel portStatusModel = null;
        if (e.getButton() == MouseEvent.BUTTON1) { // left click
            bladeView.portModuleViews_mouseClicked(e);
        }
        else if (e.getButton() == MouseEvent.BUTTON3){ // right click
            Object source = e.getSource();
            if(source instanceof PortModuleView){
                portStatusModel = ((PortModuleView)source).getPortStatusModel();
            }
            bladeView.portModuleViews_mouse_Right_Clicked(e,portStatusModel);
        }
    }
}
