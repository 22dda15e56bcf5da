package com.obroren.web.perfview;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Internal class to dispose of window on close.
 * @see perfDataEntry
 */
final class DisposeOnClose extends WindowAdapter {
    private final perfDataEntry owner;

    DisposeOnClose(perfDataEntry owner) {
        this.owner = owner;
    }		

	/**
	 * Disposes the owning entry window when the user closes it.
	 */
	public void windowClosing(WindowEvent e) {
		owner.dispose();
	}
}
