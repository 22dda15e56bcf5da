package com.obroren.web.switchview;

import java.util.EventListener;

/** Listener for model changes that might effect the Power Supply Icon View
 */
	public interface PowerIconListener extends EventListener {

	abstract public void modelChanged(PowerIconEvent event);
}
