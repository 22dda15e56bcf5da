/*
 * Callback that ThermoModel runs on the Swing event thread after its data changes.
 */
package com.obroren.web.switchview;

import java.util.EventListener;

public interface ThermoListener extends EventListener {
	public void modelChanged(ThermoEvent ev);
}
