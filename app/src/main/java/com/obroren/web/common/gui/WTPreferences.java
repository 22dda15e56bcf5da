package com.obroren.web.common.gui;

import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.common.ui.property.BCategoryPanel;
import com.obroren.common.ui.property.BPropertyPanel;
import com.obroren.common.ui.table.BTablePersister;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * This class is to manage the window preferences, row, column preferences, and
 * etc.
 */
public class WTPreferences {

	// Debug
	private static Logger logger = WTLoggerFactory.getLogger(WTPreferences.class);

	// Preferences constants
	public static final String DELIMITER = ",";
	/**
	 * Keys are built by appending a suffix to a caller's key, e.g. MAIN_FRAME + WINDOW_SIZE gives
	 * "main.frame.size".
	 */
	public static final String SEPARATOR = ".";

	// Frame attributes
	public static final String WINDOW_SIZE = SEPARATOR + "size";
	public static final String WINDOW_LOCATION = SEPARATOR + "loc";
	public static final String STATE = SEPARATOR + "state";

	// JSplitPane divider locations
	public static final String DIVIDER_LOCATION = SEPARATOR + "div.loc";
	public static final String LAST_DIVIDER_LOCATION = SEPARATOR + "div.last.loc";
	public static final String TOP_COMPONENT_COLLAPSED = SEPARATOR + "top.collapsed";
	public static final String BOTTOM_COMPONENT_COLLAPSED = SEPARATOR + "bottom.collapsed";

	// Tabbed panes
	public static final String SELECTED_INDEX = SEPARATOR + "index";

	/** Event filter **/
	public static final String EVENT_FILTER = "event.filter";
	// event severity types
	public static final String FAN = "fan";
	public static final String POWER = "power";
	public static final String TEMPERATURE = "temperature";

	// SAN Main
	public static final String MAIN_FRAME = "main.frame";
	public static final String MAIN_SPLITPANE = "main.sp";
	public static final String LEFT_SPLITPANE = "left.sp";
	public static final String RIGHT_SPLITPANE = "right.sp";
	public static final String PORT_MAIN_TAB = "port.maintab";
	public static final String PORT_MAIN_TAB_TEST = "port.maintabtest";
	public static final String PORT_ADMIN_TABLE = "fcport.table";
	public static final String PORT_GIGE_TABLE = "gigeport.table";
	public static final String PORT_IPINTERFACE_TABLE = "port.ipiftable";
	public static final String PORT_IPROUTE_TABLE = "port.routetable";
	public static final String PORT_FCoE_TABLE = "port.fcoetable";
	public static final String PORT_CEE_TABLE = "port.ceetable";
	public static final String PORT_TUNNEL_TABLE = "port.tunneltable";
	public static final String PORT_FCPORT_TAB = "port.fctab";
	public static final String PORT_GIGE_PORT_TAB = "port.gigetab";
	public static final String PORT_STATS_TAB = "port.gige.statstab";
	public static final String PORT_FC_STATS_TAB = "port.fc.statstab";
	public static final String PORT_CEE_TAB = "port.ceetab";
	public static final String PORT_CEE_STATS_TAB = "port.cee.statstab";
	public static final String PORT_FcOE_TAB = "port.fcoetab";
	public static final String SWITCH_DETAILS = "switch.details";
	public static final String SWITCH_INFO = "switch.info";
	public static final String SWITCH_EVENTS_TABLE = "switch.events";
	public static final String FABRIC_EVENTS_TABLE = "fabric.events";

	/** Port mode (Basic/Advanced). **/
	public static final String PORT_ADMIN_MODE = "port.mode";

	/** Admin Services UI mode **/
	public static final String SWITCH_ADMIN_MODE = "switch.mode";

	/** Task Operations **/
	public static final String TASK_MANAGE = "task.manage";
	public static final String TASK_MONITOR = "task.monitor";
	public static final String TASK_OTHER = "task.other";

	/** Name Server table, interval checkbox and interval */
	public static final String NAME_SERVER_TAB = "nameserver.table";
	public static final String NAME_SERVER_AUTOINTERVAL_CHECKBOX = "nameserver.autointervalcb";
	public static final String NAME_SERVER_AUTOINTERVAL = "nameserver.autointerval";

	// Singleton pattern, so there is only one instance
	private static WTPreferences wtPrefs;

	// Preferences instance
	private Preferences prefs;

	// Persister Map
	private Map<String, BTablePersister> persisterMap = new HashMap<String, BTablePersister>();

	/**
	 * The singleton stores entries under the user node for this class's package.
	 */
	private WTPreferences() {
		prefs = Preferences.userNodeForPackage(this.getClass());
	}

	/**
	 * Returns the singleton instance.
	 */
	public static synchronized WTPreferences getInstance() {

		// getInstance is synchronized so that two first calls cannot create two instances.
		if (wtPrefs == null) {
			wtPrefs = new WTPreferences();
		}
		return wtPrefs;
	}

	/**
	 * Instances built here use the given class's package node and have their own persister map,
	 * separate from the singleton's.
	 */
	public WTPreferences(Class clazz) {
		prefs = Preferences.userNodeForPackage(clazz);
	}

	/**
	 * This method is used to save user preferences for the specified window.
	 */
	public void saveGeometry(Window w, String key) {

		// Attempt to save window location and size
		try {
			// Location is stored as "x,y" and size as "width,height", e.g. an 800 by 600 window
			// gives "800,600".
			prefs.put(key + WINDOW_LOCATION, getLocation(w.getLocation()));
			prefs.put(key + WINDOW_SIZE, getSize(w.getSize()));
		} catch (Exception e) {
			// Do nothing
		}

		// Attempt to save window frame state
		try {
			// Only a JFrame has an extended state, so other windows store only location and size.
			if (w instanceof JFrame) {
				JFrame f = (JFrame) w;
				prefs.putInt(key + STATE, f.getExtendedState());
			}
		} catch (Exception e) {
			// Do nothing
		}
	}

	/**
	 * This method is used to restore user preferences for the specified window.
	 */
	public void restoreGeometry(Window w, String key) {

		// Attempt to restore location and size
		// Make sure size is set first, then location
		try {
			// The current location and size are the defaults when nothing is stored or the stored
			// text cannot be parsed.
			Point p = w.getLocation();
			Dimension d = w.getSize();
			w.setSize(getSizeFromStore(key + WINDOW_SIZE, d));
			w.setLocation(getLocationFromStore(key + WINDOW_LOCATION, p));
		} catch (Exception e) {
			// Do nothing
		}

		// Attempt to restore frame state
		try {
			if (w instanceof JFrame) {
				JFrame f = (JFrame) w;
				int state = prefs.getInt(key + STATE, f.getExtendedState());
				// An iconified state is never re-applied, so a window does not reopen minimized.
				if (!(state == Frame.ICONIFIED)) {
					state &= ~Frame.ICONIFIED;
					f.setExtendedState(state);
				}
				// A maximized frame first gets a centered 600x500 size and is then maximized
				// again. Leaving maximized state then returns to that size rather than to the
				// full-screen bounds.
				if (state == Frame.MAXIMIZED_BOTH) {
					f.setSize(600, 500);
					positionContainer(f, SwingConstants.CENTER);
					f.setExtendedState(state);
				}
			}
		} catch (Exception e) {
			// Do nothing
		}
	}

	/**
	 * This method is used to save user preferences for the specified split
	 * pane.
	 */
	public void save(JSplitPane sp, String key) {

		prefs.putInt(key + LAST_DIVIDER_LOCATION, sp.getLastDividerLocation());
		prefs.putInt(key + DIVIDER_LOCATION, sp.getDividerLocation());
	}

	/**
	 * This method is used to restore user preferences for the specified split
	 * pane.
	 */
	public void restore(JSplitPane sp, String key) {

		// Each stored value falls back to the pane's current one when absent.
		sp.setLastDividerLocation(prefs.getInt(key + LAST_DIVIDER_LOCATION, sp.getLastDividerLocation()));
		sp.setDividerLocation(prefs.getInt(key + DIVIDER_LOCATION, sp.getDividerLocation()));
	}

	/**
	 * This method is used to save user preferences for the specified key.
	 */
	public void save(String key) {

		// Only keys registered through restore(JTable, String) have a persister. Any other key
		// saves nothing.
		if (persisterMap.containsKey(key)) {
			Map map = persisterMap.get(key).getProperties();
			Set<String> nset = map.keySet();
			for (String name : nset) {
				// Each property value is cast to String, so the persister's map must hold only
				// strings.
				prefs.put(name, (String) map.get(name));
			}
		}
	}

	/**
	 * This method is used to save the mode of the specified main panel.
	 */
	public void save(MainPanel mainPanel, String key) {
		prefs.putBoolean(key, mainPanel.isCurrentModeIsBasic());
	}

	/**
	 * This method is used to restore the mode of the specified main panel.
	 */
	public void restore(MainPanel mainPanel, String key) {
		// Defaults to basic mode (true) when nothing is stored.
		mainPanel.setMode(prefs.getBoolean(key, true));
	}

	/**
	 * This method is used to save user preferences for the specified checkbox.
	 */
	public void save(JCheckBox cBox, String key) {

		prefs.putBoolean(key, cBox.isSelected());
	}

	/**
	 * This method is used to restore user preferences for the specified
	 * checkbox.
	 */
	public void restore(JCheckBox cBox, String key) {

		cBox.setSelected(prefs.getBoolean(key, false));
	}

	/**
	 * This method is used to save user preferences for the specified text
	 * field.
	 */
	public void save(JTextField field, String key) {

		prefs.put(key, field.getText());
	}

	/**
	 * This method is used to restore user preferences for the specified text
	 * field.
	 */
	public void restore(JTextField field, String key) {

		field.setText(prefs.get(key, new String()));
	}

	/**
	 * This method is used to restore user preferences for the specified table.
	 */
	public void restore(JTable t, String key) {

		// The persister starts from every stored entry whose name begins with key. It is kept so
		// that save(key) can write its properties back. Because this is a prefix match,
		// "port.fcoetab" also picks up entries of "port.fcoetable".
		BTablePersister btp = new BTablePersister(t, key, getProperties(key));
		persisterMap.put(key, btp);
	}

	/**
	 * This returns the live map, not a copy.
	 */
	public Map<String, BTablePersister> getMap() {
		return persisterMap;
	}

	/**
	 * This method is used to save user preferences for the specified tabbed
	 * pane.
	 */
	public void save(JTabbedPane tp, String key) {

		// save and saveTab use the same suffix with different formats. Read a key written here
		// with restore, and one written by saveTab with restoreTab.
		prefs.putInt(key + SELECTED_INDEX, tp.getSelectedIndex());
	}

	/**
	 * This method is used to save user preferences for the specified tabbed
	 * pane.
	 */
	public void saveTab(JTabbedPane tp, String key) {

		// The value is "index.title", e.g. "2.Stats" for a third tab titled Stats.
		prefs.put(key + SELECTED_INDEX, tp.getSelectedIndex() + "." + tp.getTitleAt(tp.getSelectedIndex()));
	}

	/**
	 * This method is used to restore user preferences for the specified tabbed
	 * pane.
	 */
	public void restore(JTabbedPane tp, String key) {

		// Preferences.getInt returns the default when the stored text is not an integer.
		tp.setSelectedIndex(prefs.getInt(key + SELECTED_INDEX, tp.getSelectedIndex()));
	}

	/**
	 * Saves the title of the tab at index of a sub-tabbed pane under key.
	 */
	public void saveTabPreferences(JTabbedPane tp, String key, int index) {
		if (index >= 0 && index < tp.getTabCount()) {
			prefs.put(key, tp.getTitleAt(index));
		}
	}

	/**
	 * The index of the tab whose title was saved under key; else of the tab titled
	 * fallbackTabName; else 0.
	 */
	public int getTabPreferenceIndex(JTabbedPane tp, String key, String fallbackTabName) {
		int index = tp.indexOfTab(prefs.get(key, fallbackTabName == null ? "" : fallbackTabName));
		if (index < 0 && fallbackTabName != null) {
			index = tp.indexOfTab(fallbackTabName);
		}
		return index < 0 ? 0 : index;
	}

	/**
	 * This method is used to restore the last selected tab.
	 */
	public String restoreTab(JTabbedPane tp, String key) {

		// Returns the raw "index.title" text, or an empty string when nothing is stored; the
		// caller parses it.
		return prefs.get(key + SELECTED_INDEX, new String());
	}

	/**
	 * This method is used to remember the collapsed state of the collapsible
	 * panel
	 */
	public void save(CollapsiblePanel cp, String key) {

		prefs.putBoolean(key + STATE, cp.isCollapsed());
	}

	/**
	 * This method is used to restore the collapsed state of the collapsible
	 * panel
	 */
	public void restore(CollapsiblePanel cp, String key) {

		// This only ever collapses. A stored expanded state does not expand a panel that is
		// already collapsed.
		if (prefs.getBoolean(key + STATE, cp.isCollapsed())) {
			cp.collapse();
		}
	}

	/**
	 * This method is used to remember the collapsed state of all category
	 * panels
	 */
	public void save(BPropertyPanel pp, String key) {

		if (pp == null) {
			return;
		}

		// Nothing is stored when the property panel is in mode 2
		int ppMode = pp.getMode();
		if (ppMode == 2) {
			return;
		}

		// The raw cast requires every element to be a BCategoryPanel.
		List<BCategoryPanel> clist = (List<BCategoryPanel>) (List) pp.getCategoryPanels();
		for (BCategoryPanel bc : clist) {
			// Blank category names are skipped because they would not give a distinct key.
			if (bc.getCategory() == null || bc.getCategory().trim().length() == 0) {
				continue;
			}
			// The key is key + "." + category + ".state", e.g. "switch.info.General.state".
			prefs.putBoolean(key + SEPARATOR + bc.getCategory() + STATE, bc.isCollapsed());
		}
	}

	/**
	 * This method is used to restore the collapsed state of the category panels
	 */
	public void restore(BPropertyPanel pp, String key) {

		if (pp == null) {
			return;
		}

		// Nothing is restored when the property panel is in mode 2
		int ppMode = pp.getMode();
		if (ppMode == 2) {
			return;
		}

		List<BCategoryPanel> clist = (List<BCategoryPanel>) (List) pp.getCategoryPanels();
		for (BCategoryPanel bc : clist) {
			if (bc.getCategory() == null || bc.getCategory().trim().length() == 0) {
				continue;
			}
			if (prefs.getBoolean(key + SEPARATOR + bc.getCategory() + STATE, bc.isCollapsed())) {
				bc.collapse();
			}
		}
	}

	/**
	 * This method is used to save user preferences for the mainpanel
	 */
	public void saveSwitchAdminMode(com.obroren.web.admin.MainPanel mainPanel, String key) {
		prefs.putBoolean(key, mainPanel.isCurrentModeIsBasic());
	}

	/**
	 * This method is used to restore user preferences for the mainpanel
	 */
	public void restoreSwitchAdminMode(com.obroren.web.admin.MainPanel mainPanel, String key) {
		mainPanel.setCurrentModeIsBasic(prefs.getBoolean(key, true));
	}

	/**
	 * Returns Preferences.
	 */
	public Preferences getPreferences() {

		return prefs;
	}

	/**
	 * Returns all properties that match the key.
	 */
	public Map getProperties(String key) {

		// Matches by prefix on the keys of this node only. If the backing store fails, the error
		// is logged and an empty map is returned.
		Map map = new HashMap();
		try {
			String[] keys = prefs.keys();
			for (int i = 0; i < keys.length; i++) {
				String name = keys[i];
				if (name.startsWith(key)) {
					map.put(name, prefs.get(name, ""));
				}
			}
		} catch (BackingStoreException bse) {
			logger.error("Failed to get the properties", bse);
		}

		return map;
	}

	/**
	 * Converts the size string into a dimension object
	 */
	public Dimension getSize(String key, Dimension size) {

		// A null or blank string returns the default.
		if (key == null || key.trim().length() == 0) {
			return size;
		}
		try {
			// Get the width and the height
			int delimPos = key.indexOf(DELIMITER);
			int width = Integer.parseInt(key.substring(0, delimPos));
			int height = Integer.parseInt(key.substring(delimPos + 1));
			return new Dimension(width, height);
		} catch (Exception e) {
			return size;
		}
	}

	/**
	 * Returns the stored size
	 */
	public Dimension getSizeFromStore(String key, Dimension size) {

		// When nothing is stored, the current size is formatted and parsed back, so it comes back
		// unchanged.
		String name = prefs.get(key, getSize(size));
		return getSize(name, size);
	}

	/**
	 * Returns the string that represents the specified size object
	 */
	public String getSize(Dimension d) {

		if (d != null) {
			return d.width + DELIMITER + d.height;
		}
		return "";
	}

	/**
	 * Converts the location string into a point object
	 */
	public Point getLocation(String key, Point location) {

		// There is no blank check here. A null, empty or comma-less string throws inside the try
		// and returns the default.
		try {
			// Get the x-coordinate and the y-coordinate
			int delimPos = key.indexOf(DELIMITER);
			int x = Integer.parseInt(key.substring(0, delimPos));
			int y = Integer.parseInt(key.substring(delimPos + 1));
			return new Point(x, y);
		} catch (Exception e) {
			return location;
		}
	}

	/**
	 * Returns the stored location
	 */
	public Point getLocationFromStore(String key, Point location) {
		String name = prefs.get(key, (getLocation(location)));
		return getLocation(name, location);
	}

	/**
	 * Returns the string that represents the specified point object
	 */
	public String getLocation(Point p) {

		if (p != null) {
			return p.x + DELIMITER + p.y;
		}
		return "";
	}

	public void savePreferences() {
		try {
			// flush pushes the values put by the save methods to the backing store. A failure is
			// logged, not thrown.
			prefs.flush();
		} catch (BackingStoreException bse) {
			logger.error("Failed to save the preferences");
		}
	}

	/**
	 * Positions <code>c</code> on the screen according to
	 * <code>direction</code>; 0 centers it.
	 */
	public static void positionContainer(Container c, int direction) {

		int x = 0;
		int y = 0;

		Toolkit t = Toolkit.getDefaultToolkit();
		Dimension d = c.getSize();
		Dimension ss = null;
		if (t != null) {
			ss = t.getScreenSize();
		}
		// Direction 2 is top-left, 4 bottom-left, 6 bottom-right and 8 top-right. Any other value
		// leaves the container at 0,0.
		switch (direction) {
		case SwingConstants.CENTER:
			x = 0;
			y = 0;
			if (ss != null) {
				x = (ss.width - d.width) / 2;
				y = (ss.height - d.height) / 2;
				// The position is clamped so that a container larger than the screen keeps its
				// top-left corner visible. For example, a 1000-wide frame on an 800-wide screen
				// gets x = 0 instead of -100.
				if (x < 0) {
					x = 0;
				}
				if (y < 0) {
					y = 0;
				}
			}
			break;
		case 2:
			x = 0;
			y = 0;
			break;
		case 4:
			x = 0;
			y = ss.height - d.height;
			break;
		case 6:
			x = ss.width - d.width;
			y = ss.height - d.height;
			break;
		case 8:
			x = ss.width - d.width;
			y = 0;
		}
		c.setLocation(x, y);
	}
}
