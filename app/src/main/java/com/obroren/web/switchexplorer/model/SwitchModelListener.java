package com.obroren.web.switchexplorer.model;

/**
 * Told when a switch model has been updated from the switch.
 */
public interface SwitchModelListener {
	public void switchModelChanged(SwitchModel switchModel);
}
