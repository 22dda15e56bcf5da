package com.obroren.web.switchexplorer.gui;

/**
 * The Switch Explorer's automatic refresh setting, which the data refreshers follow: whether the
 * views refresh by themselves, and how long they wait between refreshes (milliseconds).
 */
public class AutoRefreshAction {
	/** On unless turned off. */
	public static boolean autoRefresh = true;

	/** The switch view's polling interval, 15 seconds. */
	public static long autoRefreshInterval = 15000;
}
