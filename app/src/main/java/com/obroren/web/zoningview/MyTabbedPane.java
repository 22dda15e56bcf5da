/*
 * Tabbed pane whose findComponentAt returns the first visible child under the point, in tab order,
 * with coordinates shifted into each child's space. A point outside the pane gives null, and a
 * point inside that hits no visible child gives the pane itself.
 */
package com.obroren.web.zoningview;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTabbedPane;

class MyTabbedPane extends JTabbedPane {
    public Component findComponentAt(int x, int y) {
        if (!contains(x, y)) 
	    return null;
        int ncomponents = this.getComponentCount();
        for (int i = 0; i < ncomponents; i++) {
            Component component = this.getComponentAt(i);
            if (component != null) {
                if (component instanceof Container) {
                    // Don't findComponentAt hidden components.
                    if (component.isVisible()) {
                        // A hidden container is not searched and stays the candidate, which the
                        // visibility test below then rejects.
                        component = ((Container) component).findComponentAt(x - component.getX(), y - component.getY());
                    }
                }
		else {
                    component = component.getComponentAt(x - component.getX(), y - component.getY());
                }
                if (component != null && component.isVisible()){
		    return component;
                }
            }
        }
        return this;
    }
}
