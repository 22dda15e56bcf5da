package com.obroren.web.switchexplorer.gui;

/**
 * A screen of the Switch Explorer whose data refreshes: told when the explorer stops, holds or
 * updates the refreshing.
 */
public interface SwitchExplorerRefreshListener {
	public void stopRefresh();

	public void holdRefresh();

	public void updateRefresh();
}
