package com.obroren.web.switchexplorer.gui;

import java.util.Vector;

/**
 * Keeps the screens that refresh their data, so that the Switch Explorer can tell them all to
 * stop, hold or update the refreshing.
 */
public class SwitchExplorerRefreshListenerHandler {
	private static SwitchExplorerRefreshListenerHandler instance = null;

	private final Vector listeners = new Vector();

	public static synchronized SwitchExplorerRefreshListenerHandler getInstance() {
		if (instance == null) {
			instance = new SwitchExplorerRefreshListenerHandler();
		}
		return instance;
	}

	public synchronized void addSwitchExplorerRefreshListener(SwitchExplorerRefreshListener listener) {
		if (!listeners.contains(listener)) {
			listeners.addElement(listener);
		}
	}
}
