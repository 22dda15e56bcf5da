package com.obroren.web.switchview;

import java.util.EventListener;

/** Listener for model changes that might effect the Power Supply Image View
 */
public interface PowerImageListener extends EventListener {

	abstract public void modelChanged(PowerImageEvent event);
}
