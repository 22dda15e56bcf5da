package com.obroren.web.switchview;

import java.util.EventListener;

/**
 * CpBladeImageListener is notified when a draw image has been updated.
 */
public interface CpBladeImageListener extends EventListener {
	/**
	 * Called once the images load, then again for each later loadImages call.
	 */
	void modelChanged(CpBladeImageEvent event);
}
