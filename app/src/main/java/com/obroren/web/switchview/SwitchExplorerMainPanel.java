package com.obroren.web.switchview;

import java.util.BitSet;

/**
 * What the Switch Explorer's main window shows, for the data refreshers: bit i of bitSet is set while
 * the view i is shown (the refreshers refresh while view 0, 1 or 3 is); and its status bar.
 */
public class SwitchExplorerMainPanel {
	public static BitSet bitSet = new BitSet();

	/**
	 * Shows the time of the last refresh in the main window's status bar. The upfront panel built
	 * here has no status bar, so there is nothing to update.
	 */
	public static void updateStatusBar() {
	}

	/**
	 * Shows the basic or advanced mode in the main window's status bar; as above, there is none.
	 */
	public static void updateStatusBarMode(boolean basic) {
	}
}
