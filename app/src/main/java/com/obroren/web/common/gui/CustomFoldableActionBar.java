package com.obroren.web.common.gui;

import com.obroren.common.gui.tools.ColorAndFont;
import com.obroren.common.ui.components.BActionBarI;
import com.obroren.common.ui.components.BDropDownButton;
import com.obroren.common.ui.layout.BWrapLayout;
import com.obroren.web.fcip.FCIPStringConstants;
import com.obroren.web.port.PortConstants;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

public class CustomFoldableActionBar extends JPanel implements BActionBarI,
		PortConstants {

	private static final long serialVersionUID = 1L;
	/** Map to store the menu item names and corresponding menu items **/
	private Map<String, AbstractButton> menuItemMap = new HashMap<String, AbstractButton>(
			20);
	
	/** Map to store name for properties action**/
	private Map<String, String> subMenuItemMap = new HashMap<String, String>();

	/** Map to store unfolded button names and corresponding buttons **/
	private Map<String, JButton> buttonMap = new HashMap<String, JButton>(20);

	/**
	 * Map to store drop down menu item names and corresponding drop down menu
	 * items
	 **/
	private Map<String, JMenuItem> dropMenuItemMap = new HashMap<String, JMenuItem>(
			20);

	/** Map to store drop down button and corresponding popup menu **/
	private Map<JPopupMenu, JComponent> dropDownMap = new HashMap<JPopupMenu, JComponent>();

	/** Map to store drop down button and corresponding popup menu **/
	private Map<JPopupMenu, JComponent> dropDownMap1 = new HashMap<JPopupMenu, JComponent>();

	/** Map to store drop down sub menu names and corresponding sub menus **/
	public Map<String, JMenu> dropDownMenuMap = new HashMap<String, JMenu>();

	/**
	 * The main pop up menu with all the items (no drop down). This is to be
	 * shown when mouse right click occurs over the title/info panel
	 **/
	private JPopupMenu popupMenu = null;

	/** The component children count **/
	int count = 0;

	/** The drop down menu for the drop down buttons **/
	JPopupMenu dropDownPopupMenu;

	/** Separator for Basic mode **/
	private JSeparator[] basicModeSeparator = new JSeparator[12];

	/**
	 * Constructor
	 */
	public CustomFoldableActionBar() {
		super(new BWrapLayout());
		popupMenu = new JPopupMenu();
	}

	public void setButtonEnabled(String name, boolean enabled) {
		// enable the corresponding menu item
		if (menuItemMap.containsKey(name)) {
			menuItemMap.get(name).setEnabled(enabled);
		}

		// enable the corresponding button
		if (buttonMap.containsKey(name)) {
			buttonMap.get(name).setEnabled(enabled);
		}

		// enable the corresponding menu item in the drop down menu list
		if (dropMenuItemMap.containsKey(name)) {
			JMenuItem item = dropMenuItemMap.get(name);
			item.setEnabled(enabled);
			Container parent = item.getParent();
			// Only popups built by addActionDropButton are keys in dropDownMap. Items whose parent
			// is another popup change only themselves.
			if (dropDownMap.containsKey(parent)) {
				boolean hasEnabled = false;
				Component children[] = parent.getComponents();
				for (Component child : children) {
					if (child.isEnabled()) {
						hasEnabled = true;
						break;
					}
				}
				JComponent pi = dropDownMap.get(parent);
				// Every child of the drop-down button follows hasEnabled, so the button is usable
				// only while at least one item in its popup is enabled.
				Component btnChildren[] = pi.getComponents();
				for (Component child : btnChildren) {
					child.setEnabled(hasEnabled);
				}
			}
		}
	}

	/**
	 * Enables or disables the given button.
	 * 
	 * @param name
	 *            the text of the menu item
	 * @param enabled
	 *            true to enable the button, false to disable
	 */
	public void setDropDownMenuEnabled(String name, boolean enabled) {
		// Only the popup created most recently is searched. Items are matched by their displayed
		// text, which has the drop-down name stripped, not by the full button text.
		if (dropDownPopupMenu != null) {
			int i = 0;
			Component children[] = dropDownPopupMenu.getComponents();
			int componentCount = dropDownPopupMenu.getComponentCount();
			for (i = 0; i < componentCount; i++) {
				Component child = children[i];
				if (child instanceof JMenu) {
					// enable the sub menu only if one of its items is enabled
					JMenu menu = (JMenu) child;
					Component menuItems[] = menu.getMenuComponents();
					if (menuItems.length != 0) {
						for (Component menuItem : menuItems) {
							if (menuItem instanceof JMenuItem) {
								JMenuItem menuItem1 = (JMenuItem) menuItem;
								// The sub menu is disabled before each check, so it ends enabled
								// only if some item is enabled. A sub menu with no items keeps its
								// state.
								menu.setEnabled(false);
								if (menuItem1.isEnabled()) {
									menu.setEnabled(true);
									break;
								}
							}
						}
					}
				} else if (child instanceof JMenuItem) {
					// find if the menuItem exists in the dropdown item
					JMenuItem menuItem = (JMenuItem) child;
					if (name.equals(menuItem.getText())) {
						menuItem.setEnabled(enabled);
						// The search stops at the first matching item, so sub menus after it are
						// not re-evaluated.
						break;
					}
					else if (dropDownMap.containsValue(name)) {
					}
				}
			}
		}

	}

	public void setButtonVisible(String name, boolean visible) {
		// set the corresponding menu item visible
		if (menuItemMap.containsKey(name)) {
			menuItemMap.get(name).setVisible(visible);
		}

		// set the corresponding button visible
		if (buttonMap.containsKey(name)) {
			buttonMap.get(name).setVisible(visible);
		}

		// set the corresponding menu item visible if it exists in the drop
		// down
		// menu list
		if (dropMenuItemMap.containsKey(name)) {
			JMenuItem item = dropMenuItemMap.get(name);
			item.setVisible(visible);
			Container parent = item.getParent();
			if (dropDownMap.containsKey(parent)) {
				boolean hasVisible = false;
				Component children[] = parent.getComponents();
				for (Component child : children) {
					if (child.isVisible()) {
						hasVisible = true;
						break;
					}
				}
				JComponent pi = dropDownMap.get(parent);
				// The whole drop-down button is hidden once none of its popup entries is visible.
				pi.setVisible(hasVisible);
			}
		}		
		if (dropDownMenuMap.containsKey(name)) {
			JMenu item = dropDownMenuMap.get(name);
			item.setVisible(visible);
			Container parent = item.getParent();
			if (dropDownMap.containsKey(parent)) {
				boolean hasVisible = false;
				Component children[] = parent.getComponents();
				for (Component child : children) {
					if (child.isVisible()) {
						hasVisible = true;
						break;
					}
				}
				JComponent pi = dropDownMap.get(parent);
				pi.setVisible(hasVisible);
			}
		}	
	}

	/**
	 * Shows or hide the given button depending on the string value passed to
	 * this method.
	 * 
	 * @param name
	 *            the text of the menu item
	 * @param visible
	 *            true to show the button, false to hide
	 */
	public void setButtonVisibleDropDownMenu(String name, boolean visible) {
		if (dropDownPopupMenu != null) {

			int i = 0;
			Component children[] = dropDownPopupMenu.getComponents();
			int componentCount = dropDownPopupMenu.getComponentCount();
			for (i = 0; i < componentCount; i++) {
				Component child = children[i];
				if (child instanceof JMenuItem) {
					// find if the menuItem exists in the dropdown item
					JMenuItem menuItem = (JMenuItem) child;
					if (name.equals(menuItem.getText())) {
						menuItem.setVisible(visible);
					}
				}
			}

		}

	}

	/**
	 * Not required to work for this implementation.
	 */

	public void setButtonVisible(List items, boolean visible) {

	}

	/**
	 * @see com.obroren.common.ui.components.BActionBarI#getPopup
	 */
	public JPopupMenu getPopup() {
		// Callers get null while the bar is hidden, so no context menu is shown.
		if (this.isVisible()) {
			return popupMenu;
		} else {
			return null;
		}
	}

	public JPopupMenu getDropDownPopup() {
		return dropDownPopupMenu;
	}

	public AbstractButton addActionButton(AbstractButton item) {
		// Entries are keyed by text, so a repeated text replaces the map entries while both
		// components stay added.
		menuItemMap.put(item.getText(), item);

		// The button copies the text, tooltip, action command and listeners present at this
		// moment. It is a menu bar button as MenuItemPanel.createButtons makes them: listeners
		// take the event source as a MenuItemButton (the FCR views) or a BrcdJButton (FCIP).
		JButton btn = new MenuItemButton(item.getText(), item.getToolTipText(), " ",
				item.getActionCommand(), false, ColorAndFont.LABEL_BAR_BG);
		ActionListener listeners[] = item.getActionListeners();
		for (int i = 0; i < listeners.length; i++) {
			btn.addActionListener(listeners[i]);
		}
		buttonMap.put(item.getText(), btn);
		popupMenu.add(item);
		this.add(btn);
		return item;
	}

	public void addActionDropButton(String name, List<MenuItemButton> items) {
		// Each call replaces dropDownPopupMenu. Earlier popups stay reachable only as keys of
		// dropDownMap.
		dropDownPopupMenu = new JPopupMenu();
		if (items != null) {
			Iterator iterator = items.iterator();
			JMenuItem menuItem = null;
			while (iterator.hasNext()) {
				MenuItemButton button = (MenuItemButton) iterator.next();
				String buttonText = button.getText();
				menuItemMap.put(buttonText, button);

				// The three GigE mode actions stay out of the right-click popup but still get
				// drop-down entries.
				if (!(buttonText
						.equalsIgnoreCase(FCIPStringConstants.GIGE_ONE_G_MODE)
						|| buttonText
								.equalsIgnoreCase(FCIPStringConstants.GIGE_TEN_G_MODE) || buttonText
							.equalsIgnoreCase(FCIPStringConstants.GIGE_DUAL_MODE))) {
					popupMenu.add(button);
				}
				// now, for each button, create a separate menu item
				String menuText = buttonText.replaceAll(name, "");
				menuText = menuText.trim();
				menuItem = new JMenuItem(menuText);
				if (menuItem != null) {
					menuItem.setActionCommand(button.getActionCommand());
					menuItem.setToolTipText(menuText);
					dropMenuItemMap.put(buttonText, menuItem);
					dropDownPopupMenu.add(menuItem);
					if(menuText.contains("F-Port")) {
						// An index of -1 appends, so a separator follows every entry whose text
						// contains "F-Port".
						dropDownPopupMenu.add(new JSeparator(),-1);
					}

					// Only the listeners registered by now are copied. Listeners added to the
					// button later do not reach this entry.
					ActionListener listeners[] = button.getActionListeners();
					for (int i = 0; i < listeners.length; i++) {
						menuItem.addActionListener(listeners[i]);
					}
				}

			}
		}

		// finally, add the drop down action button
		BDropDownButton dropDownBtn = new BDropDownButton(name, dropDownPopupMenu);
		dropDownBtn.setToolTipText(name);
		JComponent item = dropDownBtn.getComponent();
		dropDownMap.put(dropDownPopupMenu, item);
		item.setName(name);
		this.add(item);
	}

	public void addActionDropButtonSubMenus(String name,
			List<MenuItemButton> dropDownItems) {
		Iterator iterator = dropDownItems.iterator();
		JMenu menuItem = null;
		JMenuItem propertiesMenuItem = null;
	
		if (!name.equals("Properties")) {
			menuItem = new JMenu(name);
			dropDownMenuMap.put(name, menuItem);
		} else {
			propertiesMenuItem = new JMenuItem(
					"Properties");
		}

		while (iterator.hasNext()) {
			MenuItemButton button = (MenuItemButton) iterator.next();
			String buttonText = button.getText();
			// add this button to popup menu and button set
			menuItemMap.put(buttonText, button);
			if (!(buttonText.equalsIgnoreCase(FCIPStringConstants.GIGE_ONE_G_MODE)
					|| buttonText
							.equalsIgnoreCase(FCIPStringConstants.GIGE_TEN_G_MODE) || buttonText
						.equalsIgnoreCase(FCIPStringConstants.GIGE_DUAL_MODE))) {
				popupMenu.add(button);
			}
			if (buttonText.equals("NPIV Max Login")) {// then next is NPIV
				// drop down menu
				// so, add a separator
				menuItem.addSeparator();
			}
			// now, for each button, create a separate menu item
			String menuText = buttonText.replaceAll(name, "");
			menuText = menuText.trim();
			if ((name.equals("Persistent Enable / Disable"))
					|| (name.equals("Enable / Disable") && !menuText
							.equals("Router Port Cost"))) {
				// For these names the entry shows only the second space-separated word, for
				// example "Port Enable" gives "Enable". The button text needs at least two words.
				menuText = buttonText.split(" ")[1].toString();
			}
			JMenuItem newMenuItem = new JMenuItem(menuText);
			newMenuItem.setActionCommand(button.getActionCommand());
			newMenuItem.setToolTipText(menuText);
			if (!(name.equals("Properties")))
			menuItem.add(newMenuItem);

			if (menuItem != null) {
				// The sub menu takes its action command from the last button handled.
				menuItem.setActionCommand(button.getActionCommand());
				menuItem.setToolTipText(name);
				dropMenuItemMap.put(buttonText, newMenuItem);
				if (dropDownPopupMenu != null) {
					// Container.add first removes a component from its current parent, so adding
					// the same JMenu on every pass keeps a single entry, moved to the end of the
					// popup.
					dropDownPopupMenu.add(menuItem);
				} else {
					// A popup created here is not a key in dropDownMap.
					dropDownPopupMenu = new JPopupMenu();
					dropDownPopupMenu.add(menuItem);
				}

				ActionListener menuItemlisteners[] = button.getActionListeners();
					for (int i = 0; i < menuItemlisteners.length; i++) {
						newMenuItem.addActionListener(menuItemlisteners[i]);
					}
					
			} 
			else {
				propertiesMenuItem.setActionCommand(button.getActionCommand());
				propertiesMenuItem.setToolTipText(name);
				dropMenuItemMap.put(buttonText, propertiesMenuItem);
				// The one Properties item is re-added on every pass and so stays a single entry.
				// Every button text maps to it, and it collects the listeners of every button, so
				// one click fires them all.
				if (dropDownPopupMenu == null) {
					dropDownPopupMenu = new JPopupMenu();
				}
				dropDownPopupMenu.add(propertiesMenuItem);
				ActionListener buttonListeners[] = button.getActionListeners();
				for (int i = 0; i < buttonListeners.length; i++) {
					propertiesMenuItem.addActionListener(buttonListeners[i]);
				}
								
			}	

		}
		if (name.equals("Properties")) {
			if (dropDownPopupMenu != null) {
				dropDownPopupMenu.addSeparator();
			}
		}
		
	}

	public void addSeparator() {
		popupMenu.addSeparator();
	}

	public JSeparator[] getBasicSeparator() {
		// The array itself is returned. None of its 12 slots are filled here.
		return basicModeSeparator;
	}

	public JButton getButton(String name) {
		if (buttonMap.containsKey(name)) {
			return buttonMap.get(name);
		}
		return null;
	}

	public Collection<JButton> getButtons() {
		// This is a live view backed by a HashMap, so the order is not the order the buttons were
		// added.
		return buttonMap.values();
	}

	public void setButtonEnabled(List items, boolean enabled) {
		
	}
}
