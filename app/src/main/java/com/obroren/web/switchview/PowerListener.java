package com.obroren.web.switchview;

import java.util.EventListener;

/** Listener (PowerView) for model changes (PowerModel) that might effect the Power Supply View
 */
public interface PowerListener extends EventListener {

	abstract public void modelChanged(PowerEvent event);
}
