/*
 * Turns an FCR EX-Port model into Swing views. One call builds a tree panel; another builds a
 * right-hand panel with a foldable action bar above an EX-Port table. Both store their result in
 * the shared component field, so getComponent returns whichever view was built last, and setModel
 * must run before either builder. The action bar's button definitions come from the static
 * getToolBarButtonCreationList, and applyRBAC gives each button a renderer keyed by an access
 * string. Every selection-dependent button is then disabled, and a table selection listener
 * receives the panel, the shared button list and the table.
 */
package com.obroren.web.fcr.viewadapters;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.fcr.refresh.FCRGuiRefreshController;
import com.obroren.web.common.gui.MenuItemButton;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcr.views.ExPortTable;
import com.obroren.web.fcr.views.ExPortTablePanel;
import com.obroren.web.fcr.views.ExPortTreePanel;
import com.obroren.web.fcr.views.FCRTableSelectionListener;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * View adapter for the FCR EX-Port views. Builds the EX-Port tree and the
 * EX-Port table together with its action menu panel, applying the RBAC
 * renderers to the menu buttons.
 */
public class FCRExPortViewAdapter implements ViewAdapter {

	// Server side Model control object.
	private Object model = null;

	/**
	 * Null until getFCREXPortsTree or getFCRExPortTable runs; each call overwrites it with the
	 * view it just built.
	 */
	private JComponent component = null;
	
	// UI Component members
	private ExPortTablePanel exportTablePanel = null;
	private ExPortTreePanel exportTreePanel = null;
	private ExPortTable exPortTable = null;
	private JPanel rightComponent = null;
	private MenuItemPanel buttonPanel = null;
	/**
	 * Shared by reference with FCRTableSelectionListener; getFCRExPortMenuPanel clears it on every
	 * rebuild, and this class adds nothing to it.
	 */
	private ArrayList menuButtons = new ArrayList();
	

	// RBAC members
	private UIContextRenderer r_newBtn;

	/**
	 * Each renderer field is assigned in applyRBAC only when its button exists in the panel's
	 * button map; otherwise it keeps its previous value, null on first build.
	 */
	private UIContextRenderer r_renameBtn;

	/**
	 * Stays null when the menu is built without the Properties group, for example with type
	 * "PORT".
	 */
	private UIContextRenderer r_viewDetailsBtn;

	private UIContextRenderer r_editConfigurationBtn;

	private UIContextRenderer r_portEnableBtn;

	private UIContextRenderer r_portDisableBtn;

	private UIContextRenderer r_persistEnableBtn;

	private UIContextRenderer r_persistDisableBtn;

	private UIContextRenderer r_trunkingEnableBtn;

	private UIContextRenderer r_trunkingDisableBtn;

	private UIContextRenderer r_fcrRouterPortCostBtn;

    private UIContextRenderer r_portSwapBtn;

	/**
	 * Returns a new empty panel on every call, unrelated to the model or to any view already
	 * built.
	 */
	public JComponent getDefaultView() {

		return new JPanel();
	}

	/**
	 * The tree panel is created once, with the model current at that first call, and reused
	 * afterwards, so a later setModel does not reach an existing tree panel.
	 */
	public void getFCREXPortsTree() throws Exception {

		if (this.exportTreePanel == null) {
			this.exportTreePanel = new ExPortTreePanel(null, this.model);
		}
		// Runs on every call, including calls that reuse an existing panel.
		this.exportTreePanel.loadComponents();
		this.component = this.exportTreePanel;
	}

	/**
	 * Unlike the tree, the right panel and table panel are rebuilt on each call and replace the
	 * previous ones. The button panel must be created first, because the table panel takes it in
	 * its constructor and disableAllMenuButtons dereferences it.
	 */
	public void getFCRExPortTable(ActionListener l) throws Exception {

		rightComponent = new JPanel(new BorderLayout());

		// menu panel
		this.buttonPanel = getFCRExPortMenuPanel(l);
		this.rightComponent.add(this.buttonPanel.getBFoldableActionBar(),
				BorderLayout.NORTH);

		exportTablePanel = new ExPortTablePanel(this.model, this.buttonPanel);
		this.rightComponent.add(this.exportTablePanel, BorderLayout.CENTER);

		// Only "New" depends on authentication; disableAllMenuButtons below never touches it, so
		// an authenticated user keeps "New" enabled with no selection.
		if (!SecureSANManager.getInstance().isAuthenticated()) {
			this.buttonPanel.setButtonEnabled("New", false);
		}

		this.disableAllMenuButtons();

		// The listener gets the same button panel and list, so selection changes act on the
		// buttons disabled above.
		exportTablePanel
				.addTableSelectionListener(new FCRTableSelectionListener(
						this.buttonPanel, this.menuButtons, exportTablePanel
								.getTable()));
		exportTablePanel.registerWithDomainObject();
		exportTablePanel.registerAllPorts(true);
		// The cast throws ClassCastException unless the model is a DomainObjectI; a null model
		// passes the cast and is handed on as null.
		FCRGuiRefreshController.getInstance().exPortsTab(
				(DomainObjectI) this.model);

		this.component = this.rightComponent;
	}

	/**
	 * Always builds the "Switch" variant, so the Properties group is always present here. The list
	 * is cleared before the new panel is built, so nothing from an earlier build remains in it.
	 */
	private MenuItemPanel getFCRExPortMenuPanel(ActionListener l) {

		this.menuButtons.clear();

		MenuItemPanel p = new MenuItemPanel(
				getToolBarButtonCreationList("Switch"), l);

		applyRBAC(p.getButtonMap(), p);

		return p;
	}

	/**
	 * Builds the toolbar button groups for the EX-Port menu panel, keyed by
	 * group name in display order.
	 * 
	 * @param type
	 *            the view type; the "Properties" group is left out for "PORT"
	 * @return the button groups, each a list of button definitions
	 */
	public static Map<String, List<String[]>> getToolBarButtonCreationList(String type) {

		AdvSwitchFactory.getInstance().getSwitch(false);

		final ArrayList actionList = new ArrayList();
		final ArrayList propertiesList = new ArrayList();
		final ArrayList viewList = new ArrayList();
		// LinkedHashMap keeps insertion order, so groups appear as Actions, Enable / Disable,
		// Persistent Enable / Disable, Trunking, then Properties when included. Each definition
		// holds four strings. The first is the name later passed to getButtonMap lookups and
		// setButtonEnabled.
		final Map listOfLists = new LinkedHashMap();

		// Define items
		final String newBtnText[] = { "New", "Configure New EX-Port", "W",
				"New" };

		final String renameBtnText[] = { "Rename", "Rename EX-Port", "R",
				"Rename" };

		final String editBtnText[] = { "Edit", "Edit EX-Port Configurations",
				"E", "EditConfiguration" };

		final String swapBtnText[] = {"Swap", "Swap",
	                "S", "Swap"};

		final String routerPortCostBtnText[] = { "Router Port Cost",
				"Set FCR Router Port Cost", "C", "RouterPortCost" };

		final String portEnableBtnText[] = { "Port Enable", "Enable EX-Port",
				"n", "EnablePort" };

		final String portDisableBtnText[] = { "Port Disable", "Disable EX-Port",
				"D", "DisablePort" };

		final String persistEnableBtnText[] = { "Persistent Enable",
				"Persistent Enable EX-Port", "P", "PersistentEnable" };

		final String persistDisableBtnText[] = { "Persistent Disable",
				"Persistent Disable EX-Port", "I", "PersistentDisable" };

		final String trunkEnableBtnText[] = { "Trunking Enable",
				"Enable Trunking on EX-Port", "T", "EnableTrunking" };

		final String trunkDisableBtnText[] = { "Trunking Disable",
				"Disable Trunking on EX-Port", "u", "DisableTrunking" };

		final String propertiesBtnText[] = { "Properties",
				"View EX-Port Details", "V", "ViewDetails" };

		// Button putting order is important
		actionList.add(newBtnText);
		// Order within a list is display order: New, Edit, Rename, Swap, Router Port Cost. Edit
		// precedes Rename here even though they are declared the other way round.
		actionList.add(editBtnText);
		actionList.add(renameBtnText);
		actionList.add(swapBtnText);
		actionList.add(routerPortCostBtnText);
		
		listOfLists.put("Actions", actionList);

		// Enable Disable buttons
		final ArrayList enableDisableList = new ArrayList();
		enableDisableList.add(portEnableBtnText);
		enableDisableList.add(portDisableBtnText);
		listOfLists.put("Enable / Disable", enableDisableList);

		// Persist Enable Disable buttons
		final ArrayList persistEnableDisableList = new ArrayList();
		persistEnableDisableList.add(persistEnableBtnText);
		persistEnableDisableList.add(persistDisableBtnText);
		listOfLists.put("Persistent Enable / Disable", persistEnableDisableList);

		// Trunking Buttons
		final ArrayList trunkingList = new ArrayList();
		trunkingList.add(trunkEnableBtnText);
		trunkingList.add(trunkDisableBtnText);
		listOfLists.put("Trunking", trunkingList);

		// The literal is the receiver, so a null type gives false without a NullPointerException
		// and Properties is included. "port" or "Port" leaves Properties out case-insensitively;
		// "Switch" keeps it.
		if (!"PORT".equalsIgnoreCase(type)) {
			propertiesList.add(propertiesBtnText);
			listOfLists.put("Properties", propertiesList);
		}

		return listOfLists;
	}

	/**
	 * Twelve button names are handled the same way: look up, wrap in a DefaultUIContextRenderer
	 * with an access key, call beforeActive, then register the renderer with the panel under the
	 * same name. beforeActive runs before registration for each button.
	 */
	private void applyRBAC(Map buttonMap, MenuItemPanel panel) {

		UIContextRenderer r = null;

		if (buttonMap != null) {

			MenuItemButton btn = null;

			// The cast happens before the instanceof test, so a missing name gives null and the
			// test skips it. A value of another type would throw ClassCastException at the cast
			// instead.
			btn = (MenuItemButton) buttonMap.get("New");
			if (btn instanceof MenuItemButton) {
				r_newBtn = new DefaultUIContextRenderer(btn,
						"RA_ExPort_New_Btn");
				r_newBtn.beforeActive();
				panel.addMenuRenderer("New", r_newBtn);
			}

			btn = (MenuItemButton) buttonMap.get("Rename");
			if (btn instanceof MenuItemButton) {
				r_renameBtn = new DefaultUIContextRenderer(btn,
						"PA_FCPort_Rename_Action");
				r_renameBtn.beforeActive();
				panel.addMenuRenderer("Rename", r_renameBtn);
			}	
			
			btn = (MenuItemButton) buttonMap.get("Properties");
			if (btn instanceof MenuItemButton) {
				r_viewDetailsBtn = new DefaultUIContextRenderer(btn,
						"PA_FCPort_ViewDetails_Action");
				r_viewDetailsBtn.beforeActive();
				panel.addMenuRenderer("Properties", r_viewDetailsBtn);
			}	
			
			btn = (MenuItemButton) buttonMap.get("Edit");
			if (btn instanceof MenuItemButton) {
				r_editConfigurationBtn = new DefaultUIContextRenderer(btn,
						"PA_FCPort_Edit_Action");
				r_editConfigurationBtn.beforeActive();
				panel.addMenuRenderer("Edit", r_editConfigurationBtn);
			}

			// Port Enable button
			btn = (MenuItemButton) buttonMap.get("Port Enable");
			if (btn instanceof MenuItemButton) {
				// Port Enable and Port Disable share one access key, so a single permission
				// governs both; the persistent and trunking pairs below do the same.
				r_portEnableBtn = new DefaultUIContextRenderer(btn,
						"PA_FCPort_EnableDisable_Action");
				r_portEnableBtn.beforeActive();
				panel.addMenuRenderer("Port Enable", r_portEnableBtn);
			}
			
			// Port Disable button
			btn = (MenuItemButton) buttonMap.get("Port Disable");
			if (btn instanceof MenuItemButton) {
				r_portDisableBtn = new DefaultUIContextRenderer(btn,
						"PA_FCPort_EnableDisable_Action");
				r_portDisableBtn.beforeActive();
				panel.addMenuRenderer("Port Disable", r_portDisableBtn);
			}

			// Persistent enable button
			btn = (MenuItemButton) buttonMap.get("Persistent Enable");
			if (btn instanceof MenuItemButton) {
				r_persistEnableBtn = new DefaultUIContextRenderer(btn,
						"PA_FCPort_PersisEnableDisable_Action");
				r_persistEnableBtn.beforeActive();
				panel.addMenuRenderer("Persistent Enable", r_persistEnableBtn);
			}

			// Persistent disable button
			btn = (MenuItemButton) buttonMap.get("Persistent Disable");
			if (btn instanceof MenuItemButton) {
				r_persistDisableBtn = new DefaultUIContextRenderer(btn,
						"PA_FCPort_PersisEnableDisable_Action");
				r_persistDisableBtn.beforeActive();
				panel.addMenuRenderer("Persistent Disable",
						r_persistDisableBtn);
			}

			// Trunking Enable button
			btn = (MenuItemButton) buttonMap.get("Trunking Enable");
			if (btn instanceof MenuItemButton) {
				r_trunkingEnableBtn = new DefaultUIContextRenderer(btn,
						"PA_FCPort_EnableDisableTrunk_Action");
				r_trunkingEnableBtn.beforeActive();
				panel.addMenuRenderer("Trunking Enable", r_trunkingEnableBtn);
			}

			// Trunking Disable button
			btn = (MenuItemButton) buttonMap.get("Trunking Disable");
			if (btn instanceof MenuItemButton) {
				r_trunkingDisableBtn = new DefaultUIContextRenderer(btn,
						"PA_FCPort_EnableDisableTrunk_Action");
				r_trunkingDisableBtn.beforeActive();
				panel.addMenuRenderer("Trunking Disable", r_trunkingDisableBtn);
			}
			
			// fcr router port cost button
			btn = (MenuItemButton) buttonMap.get("Router Port Cost");
			// The Router Port Cost and New buttons use keys prefixed "RA_", while the other
			// buttons use "PA_" keys.
			if (btn instanceof MenuItemButton) {
				r_fcrRouterPortCostBtn = new DefaultUIContextRenderer(btn,
						"RA_RouterPortCost_Btn");
				r_fcrRouterPortCostBtn.beforeActive();
				panel.addMenuRenderer("Router Port Cost", r_fcrRouterPortCostBtn);
			}
			
			// Port swap button

            btn = (MenuItemButton) buttonMap.get("Swap");
			if (btn instanceof MenuItemButton) {
			    r_portSwapBtn = new DefaultUIContextRenderer(btn, "PA_Port_PortSwap_Action");
			    r_portSwapBtn.beforeActive();
                panel.addMenuRenderer("Swap", r_portSwapBtn);
			}
		}
	}

	/**
	 * Only stores the reference; views already built keep the model they were constructed with.
	 */
	public void setModel(Object model) {

		this.model = model;
	}

	public JComponent getComponent() {

		return this.component;
	}

	/**
	 * Requires getFCRExPortTable to have run first; before that the table panel is null and this
	 * throws NullPointerException.
	 */
	public ExPortTable getExPortTable() {

		return this.exportTablePanel.getTable();
	}

	public ExPortTreePanel getExPortTreePanel() {

		return this.exportTreePanel;
	}

	public ExPortTablePanel getExPortTablePanel() {

		return this.exportTablePanel;
	}

	public MenuItemPanel getButtonPanel() {

		return this.buttonPanel;
	}

	public JPanel getRightComponent() {

		return this.rightComponent;
	}

	/**
	 * Requires buttonPanel to exist, so it must follow getFCRExPortMenuPanel. Group names such as
	 * "Enable / Disable" and "Trunking" are passed alongside individual button names. "New" is not
	 * touched, so its state comes only from the authentication check and its renderer.
	 */
	public void disableAllMenuButtons() {

		this.buttonPanel.setButtonEnabled("Properties", false);
		this.buttonPanel.setButtonEnabled("Rename", false);
		this.buttonPanel.setButtonEnabled("Edit", false);
		this.buttonPanel.setButtonEnabled("Enable / Disable", false);
		this.buttonPanel.setButtonEnabled("Port Enable", false);
		this.buttonPanel.setButtonEnabled("Port Disable", false);
		this.buttonPanel.setButtonEnabled("Persistent Enable / Disable", false);
		this.buttonPanel.setButtonEnabled("Persistent Enable", false);
		this.buttonPanel.setButtonEnabled("Persistent Disable", false);
		this.buttonPanel.setButtonEnabled("Trunking", false);
		this.buttonPanel.setButtonEnabled("Trunking Enable", false);
		this.buttonPanel.setButtonEnabled("Trunking Disable", false);
		this.buttonPanel.setButtonEnabled("Router Port Cost", false);
		this.buttonPanel.setButtonEnabled("Swap", false);
	}

}
