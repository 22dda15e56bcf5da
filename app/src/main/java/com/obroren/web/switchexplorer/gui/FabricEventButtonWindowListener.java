/*
 * Keeps FabricEventButton's window fields in step with the window. Iconifying saves the window's
 * size and location on the button. Closing disposes the window, clears it and the saved geometry,
 * and removes the event filter.
 */
package com.obroren.web.switchexplorer.gui;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FabricEventButtonWindowListener extends WindowAdapter {
	private final FabricEventButton button;
    FabricEventButtonWindowListener(FabricEventButton button) {
        this.button = button;
    }
	public void windowClosing(WindowEvent e) {
		button.eventWindow.setVisible(false);
		button.eventWindow.dispose();
		// Null here is what makes the button's next click build a new window.
		button.eventWindow = null;
		button.eventWindowSize = null;
		button.eventWindowLocation = null;
		//Clear filter on close
		button.eventModel.setEventFilter(null);
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
		Point loc = button.eventWindow.getLocation();
		Dimension d = button.eventWindow.getSize();
		button.setEventWindowSize(d);
		button.setEventWindowLocation(loc);				
	}
}
