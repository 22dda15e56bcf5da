/*
 * Callback that ZoomChangeHandler invokes with each new zoom factor.
 */
package com.obroren.web.switchview;

public interface ZoomChangeListener {
	public void zoomfactorChanged(int zoomfactor);
}
