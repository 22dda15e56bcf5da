package com.obroren.web.switchexplorer.model;

/**
 * Told when the events of a switch could not be read, and when they can be read again.
 */
public interface EventExceptionListener {
	public void foundEventException(SwitchModel switchModel, String reason);

	public void clearEventException(SwitchModel switchModel);
}
