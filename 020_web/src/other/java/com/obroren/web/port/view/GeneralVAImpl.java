/*
 * Shows the general properties of one switch port as a name/value table under a foldable action
 * bar of port commands, and keeps that view current while it is displayed. A caller passes a Port
 * through setModel and then calls getComponent. updateGUI then rebuilds the rows from
 * getFCPortValues, plus getEXPortValues for EX or VEX ports, and sets which menu buttons are
 * visible, enabled or removed for the port, the switch mode and the hosting applet. The button set
 * comes from the static getToolBarButtonCreationList, and applyRBAC wraps the created buttons in
 * context renderers keyed by action strings. Model change events queue a new updateGUI on the
 * Swing event thread, and removeNotify detaches the listener; the VE and ICL flags and
 * displayLevelButtons are static, so every instance shares them.
 */
package com.obroren.web.port.view;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.fcr.ExPortProperties;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.CustomFoldableActionBar;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MenuItemButton;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.PropertyTable;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.hc.SwType;
import com.obroren.web.fcr.views.FCRAdminApplet;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.event.GeneralActionListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.switchview.PortAdminPanel;
import com.obroren.web.switchview.SwitchExplorerApplet;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.util.SwitchUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Implements the adapter interfaces through which the hosting port view switches between basic and
 * advanced mode, sets VE and ICL support, passes in the model and obtains the component.
 */
public class GeneralVAImpl extends JPanel implements
		ModelChangeListener, ModeAdapter, ViewAdapter, PortConstants,
		VEPortAdapter {
	/**
	 * Port currently shown. Every row builder and button rule reads it. updateGUI, getComponent
	 * and a basic/advanced mode change dereference it without a null check, so setModel must
	 * supply a Port before any of them run.
	 */
	Port m_portObj = null;
	/**
	 * Menu panel built in the constructor. It owns the buttons, their drop-down groups and popups,
	 * and every visibility, enable and removal call in this class reaches them through it by
	 * button key or group name.
	 */
	MenuItemPanel mpanel = null;
	/**
	 * Table that receives the rows built in updateGUI; it starts with no rows.
	 */
	BPropertyTable m_tblModule = null;
	/**
	 * Selection handed to setMenuItemsBasedOnPorts. updateGUI clears it and adds back just the
	 * current port, so it never holds more than one entry.
	 */
	Vector portSelected = null;

	private static Logger logger = WTLoggerFactory
			.getLogger(GeneralVAImpl.class);

	/**
	 * Renderer fields, one per wrapped button. applyRBAC fills each one only when the matching key
	 * exists in the button map, so fields for buttons that were never created stay null.
	 */
	private UIContextRenderer r_renameBtn;

	private UIContextRenderer r_editConfigurationBtn;

	private UIContextRenderer r_portEnableBtn;

	private UIContextRenderer r_portDisableBtn;

	private UIContextRenderer r_persistEnableBtn;

	private UIContextRenderer r_persistDisableBtn;

	private UIContextRenderer r_enableTrunkBtn;

	private UIContextRenderer r_disableTrunkBtn;

	private UIContextRenderer r_enableNPIVBtn;

	private UIContextRenderer r_disableNPIVBtn;

	private UIContextRenderer r_loginNPIVBtn;

	private UIContextRenderer r_portSwapBtn;

	private UIContextRenderer r_fcrRouterPortCostBtn;

	private UIContextRenderer r_reservePortBtn;

	private UIContextRenderer r_releasePorBtn;

	private UIContextRenderer r_qosEnableBtn;

	private UIContextRenderer r_qosDisableBtn;

	private UIContextRenderer r_qosDefaultBtn;

	private UIContextRenderer r_reAuthenticateBtn;

	private UIContextRenderer r_FPortTrunkingBtn;

	private UIContextRenderer r_speedCombintaionBtn;

	private UIContextRenderer r_PortAddressBindingBtn;

	private UIContextRenderer r_FPortBBCreditBtn;

	private UIContextRenderer r_enablePortBeaconBtn;

	private UIContextRenderer r_disablePortBeaconBtn;

	private UIContextRenderer r_enableLCBBtn;

	private UIContextRenderer r_disableLCBBtn;

	private UIContextRenderer r_enableCSCTLBtn;

	private UIContextRenderer r_disableCSCTLBtn;

	private UIContextRenderer r_enableTTSBtn;

	private UIContextRenderer r_disableTTSBtn;

	private UIContextRenderer r_persistenAlpaMapBtn;

	private UIContextRenderer r_persistenAlpaDeleteBtn;

	private UIContextRenderer r_compressionEnable;

	private UIContextRenderer r_compressionDisable;

	private UIContextRenderer r_encryptionEnable;

	private UIContextRenderer r_encryptionDisable;

	private UIContextRenderer r_fecEnable;

	private UIContextRenderer r_fecDisable;

	private UIContextRenderer r_nonDfeEnable;

	private UIContextRenderer r_nonDfeDisable;

	private UIContextRenderer r_enableTDZBtn;

	private UIContextRenderer r_disableTDZBtn;

	/**
	 * Starts true, so a new panel opens in basic mode with the advanced-only buttons hidden.
	 */
	private boolean basicMode = true;

	/**
	 * Static, so a value set through any instance applies to all instances and to
	 * getToolBarButtonCreationList, which reads it while building the button map.
	 */
	private static boolean isVePortSupport = false;

	/**
	 * Static like the VE flag. getFCPortValues also reads it to drop or change rows, so setting it
	 * changes the table of every instance at its next rebuild.
	 */
	private static boolean isICLPortSupport = false;
	
	/**
	 * Holds the last level string passed to getToolBarButtonCreationList. The text "Port",
	 * compared ignoring case, selects the port-level button set.
	 */
	public static String displayLevelButtons = null;

	/**
	 * Builds the layout. This panel holds the action bar in its north slot and an inner panel in
	 * its center, and the inner panel holds the menu panel above the table. The menu is created
	 * for the "Port" level, so displayLevelButtons becomes "Port" as a side effect of
	 * construction.
	 */
	public GeneralVAImpl() {

		portSelected = new Vector();
		setLayout(new BorderLayout());
		JPanel panel = new JPanel();

		mpanel = new MenuItemPanel(getToolBarButtonCreationList("Port"),
				new GeneralActionListener(this));

		// The table starts with zero rows; it gets content only when updateGUI runs.
		String[][] data = new String[0][0];

		new PropertyTable("General", data);
		m_tblModule = new BPropertyTable("General", data);

		panel.setLayout(new BorderLayout());
		panel.add(m_tblModule, "Center");
		panel.add(mpanel, "North");
		
		
		add(mpanel.getBFoldableActionBar(), "North");

		// basicMode is passed its own value, so neither transition branch runs. With m_portObj
		// still null the listener block is skipped as well, so this call changes nothing, and the
		// explicit toggle below does the hiding.
		setBasicMode(this.basicMode);
		// Passing true (basic mode) hides the advanced-only buttons, matching the initial mode.
		toggleMenuItemButtons(true);

		add(panel, "Center");

		// Any exception while wrapping buttons, including one from fetching the switch, is logged
		// and construction continues. Renderers registered before the failure stay in place.
		try {
			applyRBAC(mpanel.getButtonMap());
		} catch (Exception e) {
			logger.error("Error occured ", e,new Object[0]);
		}
	}

	/**
	 * Writes the shared static flag, so the new VE setting reaches every instance at its next
	 * updateGUI and the next toolbar build.
	 */
	@Override
	public void setVEPortsSupport(boolean isVePortSupport) {
		GeneralVAImpl.isVePortSupport = isVePortSupport;
	}

	/**
	 * Reads the shared static flag, so it reflects the last value set through any instance.
	 */
	public boolean isVePortSupported() {
		return isVePortSupport;
	}

	/**
	 * Writes the shared static ICL flag. getFCPortValues reads it for row choices and
	 * getToolBarButtonCreationList reads it for group choices.
	 */
	@Override
	public void setICLPortsSupport(boolean isICLPortSupport) {
		GeneralVAImpl.isICLPortSupport = isICLPortSupport;
	}

	/**
	 * Switches between basic and advanced display.
	 */
	@Override
	public void setBasicMode(boolean basicMode) {
		boolean currentMode = this.basicMode;
		this.basicMode = basicMode;

		// The view is rebuilt only on a real change of mode; setting the current mode again skips
		// the toggle and the rebuild. Both transition branches need m_portObj set, because
		// updateGUI dereferences it.
		if ((currentMode == true) && (basicMode == false)) {
			toggleMenuItemButtons(this.basicMode);
			updateGUI(m_portObj);

			updateUI();
		}

		if ((currentMode == false) && (basicMode == true)) {
			toggleMenuItemButtons(this.basicMode);
			updateGUI(m_portObj);
			updateUI();
		}

		// Runs on every call once a port is known, even without a mode change. It registers this
		// panel as a listener of the port and asks the refresh controller to refresh the general
		// tab for it.
		if (m_portObj != null) {

			m_portObj.addModelChangeListener(this);
			FCTabRefreshController.getInstance().generalTab(m_portObj);
		}
	}

	/**
	 * Shows or hides the advanced-only buttons and groups. The argument means basic mode and is
	 * inverted at once, so true hides them and false shows them.
	 */
	private void toggleMenuItemButtons(boolean visible) {
		visible = false == visible;

		// Basic Mode
		mpanel.disableAllMenus();
		// Names must match button keys or group names from getToolBarButtonCreationList exactly,
		// including case such as "Port peer Beacon Enable". Group names like "QoS" and the keys of
		// their buttons like "QoS Enable" are both toggled.
		mpanel.setButtonVisible("Swap", visible);
		mpanel.setButtonVisible("Reserve License", visible);
		mpanel.setButtonVisible("Release License", visible);
		mpanel.setButtonVisible("Trunking", visible);
		mpanel.setButtonVisible("NPIV", visible);
		mpanel.setButtonVisible("Re-Authenticate", visible);
		mpanel.setButtonVisible("F-Port Trunking", visible);

		mpanel.setButtonVisible("Binding", visible);
		mpanel.setButtonVisible("BB Credit", visible);

		mpanel.setButtonVisible("Port Beacon", visible);
		mpanel.setButtonVisible("Port Peer Beacon", visible);

		mpanel.setButtonVisible("QoS", visible);
		mpanel.setButtonVisible("CSCTL", visible);
		mpanel.setButtonVisible("FEC via TTS", visible);

		mpanel.setButtonVisible("Speed Combination", visible);
		mpanel.setButtonVisible("Compression", visible);
		mpanel.setButtonVisible("Encryption", visible);
		mpanel.setButtonVisible("Forward Error Correction", visible);
		mpanel.setButtonVisible("Non DFE", visible);
		mpanel.setButtonVisible("Target Driven Zoning Mode", visible);

		// Individual buttons inside the groups are toggled too, not only the group entries above.
		mpanel.setButtonVisible("NPIV Enable", visible);
		mpanel.setButtonVisible("NPIV Disable", visible);
		mpanel.setButtonVisible("QoS Enable", visible);
		mpanel.setButtonVisible("QoS Disable", visible);
		mpanel.setButtonVisible("QoS Default", visible);
		mpanel.setButtonVisible("CSCTL Enable", visible);
		mpanel.setButtonVisible("CSCTL Disable", visible);
		mpanel.setButtonVisible("FEC via TTS Enable", visible);
		mpanel.setButtonVisible("FEC via TTS Disable", visible);
		mpanel.setButtonVisible("Port Beacon Enable", visible);
		mpanel.setButtonVisible("Port Beacon Disable", visible);
		mpanel.setButtonVisible("Port peer Beacon Enable", visible);
		mpanel.setButtonVisible("Port peer Beacon Disable", visible);
		mpanel.setButtonVisible("Trunking Enable", visible);
		mpanel.setButtonVisible("Trunking Disable", visible);
		mpanel.setButtonVisible("NPIV Max Login", visible);
		mpanel.setButtonVisible("Binding Bind PID", visible);
		mpanel.setButtonVisible("Binding Un-Bind PID", visible);
		mpanel.setButtonVisible("F-Port Trunking",
				visible);
		mpanel.setButtonVisible("Compression Enable", visible);
		mpanel.setButtonVisible("Compression Disable", visible);
		mpanel.setButtonVisible("Encryption Enable", visible);
		mpanel.setButtonVisible("Encryption Disable", visible);
		mpanel.setButtonVisible("Forward Error Correction Enable",
				visible);
		mpanel.setButtonVisible("Forward Error Correction Disable",
				visible);
		mpanel.setButtonVisible("Non DFE Enable", visible);
		mpanel.setButtonVisible("Non DFE Disable", visible);
		mpanel.setButtonVisible("Target Driven Zoning Mode Enable", visible);
		mpanel.setButtonVisible("Target Driven Zoning Mode Disable", visible);

		mpanel.removeExtraSeperator();
	}

	/**
	 * For each known key, takes the button from the map, wraps it in a DefaultUIContextRenderer
	 * with an action string, calls beforeActive on it, and registers it with the menu panel under
	 * the same key. A key absent from the map gives null, which fails the instanceof test, so
	 * buttons not built for this switch are skipped. The cast runs before that test, so a value of
	 * another type throws, and the constructor logs that.
	 */
	private void applyRBAC(Map menuButtons) throws Exception {
		MenuItemButton btn = null;
		// The switch is fetched once here and is used only to choose the action string for Edit.
		Switch switchInfo = AdvSwitchFactory.getInstance().getSwitch(false);
		if (menuButtons != null) {
			btn = (MenuItemButton) menuButtons.get("Rename");
			if (btn instanceof MenuItemButton) {
				this.r_renameBtn = new DefaultUIContextRenderer(
						btn,
						"PA_FCPort_Rename_Action");
				this.r_renameBtn.beforeActive();
				mpanel
						.addMenuRenderer("Rename",
								this.r_renameBtn);
			}
			btn = (MenuItemButton) menuButtons.get("Edit");
			if (btn instanceof MenuItemButton) {
				// On an AG-enabled switch the Edit button gets its own action string, distinct
				// from the one used in other modes.
				if (switchInfo.isAGEnabled()) {
					this.r_editConfigurationBtn = new DefaultUIContextRenderer(
						btn,
						"PA_FCPort_AG_Mode_Edit_Action");
				} else {
					this.r_editConfigurationBtn = new DefaultUIContextRenderer(
							btn,
							"PA_FCPort_Edit_Action");
				}
				this.r_editConfigurationBtn.beforeActive();
				mpanel.addMenuRenderer("Edit",
						this.r_editConfigurationBtn);
			}
			// The two buttons of a pair share one action string: port enable/disable here, and
			// likewise persistent enable, trunking, NPIV, QoS, beacons, CSCTL, TTS and TDZ.
			// Compression, encryption, FEC and Non DFE use a separate string for each button.
			btn = (MenuItemButton) menuButtons.get("Port Enable");
			if (btn instanceof MenuItemButton) {
				this.r_portEnableBtn = new DefaultUIContextRenderer(
						btn,
						"PA_FCPort_EnableDisable_Action");
				this.r_portEnableBtn.beforeActive();
				mpanel.addMenuRenderer("Port Enable",
						this.r_portEnableBtn);
			}
			btn = (MenuItemButton) menuButtons.get("Port Disable");
			if (btn instanceof MenuItemButton) {
				this.r_portDisableBtn = new DefaultUIContextRenderer(
						btn,
						"PA_FCPort_EnableDisable_Action");
				this.r_portDisableBtn.beforeActive();
				mpanel.addMenuRenderer("Port Disable",
						this.r_portDisableBtn);
			}
			btn = (MenuItemButton) menuButtons.get("Persistent Enable");
			if (btn instanceof MenuItemButton) {
				this.r_persistEnableBtn = new DefaultUIContextRenderer(
						btn,
						"PA_FCPort_PersisEnableDisable_Action");
				this.r_persistEnableBtn.beforeActive();
				mpanel.addMenuRenderer("Persistent Enable",
						this.r_persistEnableBtn);
			}
			btn = (MenuItemButton) menuButtons.get("Persistent Disable");
			if (btn instanceof MenuItemButton) {
				this.r_persistDisableBtn = new DefaultUIContextRenderer(
						btn,
						"PA_FCPort_PersisEnableDisable_Action");
				this.r_persistDisableBtn.beforeActive();
				mpanel.addMenuRenderer("Persistent Disable",
						this.r_persistDisableBtn);
			}
			btn = (MenuItemButton)menuButtons.get("Trunking Enable");
		    if (btn instanceof MenuItemButton) {
			    r_enableTrunkBtn = new DefaultUIContextRenderer(
					    btn,"PA_FCPort_EnableDisableTrunk_Action");
			    r_enableTrunkBtn.beforeActive();
			    mpanel.addMenuRenderer("Trunking Enable", r_enableTrunkBtn);
		}
		   btn = (MenuItemButton)menuButtons.get("Trunking Disable");
		    if (btn instanceof MenuItemButton){
			    r_disableTrunkBtn = new DefaultUIContextRenderer(
					    btn,"PA_FCPort_EnableDisableTrunk_Action");
			    r_disableTrunkBtn.beforeActive();
			    mpanel.addMenuRenderer("Trunking Disable", r_disableTrunkBtn);
		    }
		    
		    
			btn = (MenuItemButton) menuButtons.get("NPIV Enable");
			if (btn instanceof MenuItemButton) {
				this.r_enableNPIVBtn = new DefaultUIContextRenderer(
						btn,
						"PA_FCPort_EnableDisableNPIV_Action");
				this.r_enableNPIVBtn.beforeActive();
				mpanel.addMenuRenderer("NPIV Enable",
						this.r_enableNPIVBtn);
			}
			btn = (MenuItemButton) menuButtons.get("NPIV Disable");
			if (btn instanceof MenuItemButton) {
				this.r_disableNPIVBtn = new DefaultUIContextRenderer(
						btn,
						"PA_FCPort_EnableDisableNPIV_Action");
				this.r_disableNPIVBtn.beforeActive();
				mpanel.addMenuRenderer("NPIV Disable",
						this.r_disableNPIVBtn);
			}
			btn = (MenuItemButton) menuButtons.get("NPIV Max Login");
			if (btn instanceof MenuItemButton) {
				
				this.r_loginNPIVBtn = new DefaultUIContextRenderer(
						btn,
						"PA_FCPort_NPIVLogin_Action");
				this.r_loginNPIVBtn.beforeActive();
				mpanel.addMenuRenderer(
						"NPIV Max Login", this.r_loginNPIVBtn);
				
			}
			btn = (MenuItemButton) menuButtons.get("Swap");
			if (btn instanceof MenuItemButton) {
				this.r_portSwapBtn = new DefaultUIContextRenderer(
						btn,
						"PA_Port_PortSwap_Action");
				this.r_portSwapBtn.beforeActive();
				mpanel.addMenuRenderer("Swap",
						this.r_portSwapBtn);
			}

			// Both binding buttons are stored in the same renderer field, so once both are wrapped
			// the field refers to the Un-Bind renderer. Each renderer is still registered with the
			// panel under its own key.
			btn = (MenuItemButton) menuButtons.get("Binding Bind PID");
			if (btn instanceof MenuItemButton) {
				this.r_PortAddressBindingBtn = new DefaultUIContextRenderer(btn, "PA_Port_PortAddressBinding_Action");
				this.r_PortAddressBindingBtn.beforeActive();				
				mpanel.addMenuRenderer("Binding Bind PID", this.r_PortAddressBindingBtn);
			}
			btn = (MenuItemButton) menuButtons.get("Binding Un-Bind PID");
			if (btn instanceof MenuItemButton) {
				this.r_PortAddressBindingBtn = new DefaultUIContextRenderer(
						btn,
						"PA_Port_PortAddressBinding_Action");				
				this.r_PortAddressBindingBtn.beforeActive();
				mpanel.addMenuRenderer("Binding Un-Bind PID",
						this.r_PortAddressBindingBtn);				
			}
			// This key exists only in the "Port"-level button set built by
			// getToolBarButtonCreationList.
			btn = (MenuItemButton) menuButtons.get("Router Port Cost");
			if (btn instanceof MenuItemButton) {
				this.r_fcrRouterPortCostBtn = new DefaultUIContextRenderer(
						btn, "RA_RouterPortCost_Btn");
				this.r_fcrRouterPortCostBtn.beforeActive();
				mpanel.addMenuRenderer("Router Port Cost",
						this.r_fcrRouterPortCostBtn);
			}
			btn = (MenuItemButton) menuButtons.get("Reserve License");
			if (btn instanceof MenuItemButton) {
				this.r_reservePortBtn = new DefaultUIContextRenderer(
						btn,
						"PA_Port_Reserve_Action");
				
				this.r_reservePortBtn.beforeActive();
				mpanel.addMenuRenderer("Reserve License", this.r_reservePortBtn);
			}
			btn = (MenuItemButton) menuButtons.get("Release License");
			if (btn instanceof MenuItemButton) {
				this.r_releasePorBtn = new DefaultUIContextRenderer(
						btn,
						"PA_Port_Release_Action");				
				this.r_releasePorBtn.beforeActive();
				mpanel.addMenuRenderer("Release License", this.r_releasePorBtn);
			}
			
			btn = (MenuItemButton) menuButtons.get("QoS Enable");
			if (btn instanceof MenuItemButton) {
				this.r_qosEnableBtn = new DefaultUIContextRenderer(
						btn,
						"PA_FCPort_QOS_EnableDisable_Action");
				this.r_qosEnableBtn.beforeActive();
				mpanel.addMenuRenderer("QoS Enable",
						this.r_qosEnableBtn);
			}
			
			btn = (MenuItemButton) menuButtons.get("QoS Disable");
			if (btn instanceof MenuItemButton) {
				this.r_qosDisableBtn = new DefaultUIContextRenderer(
						btn,
						"PA_FCPort_QOS_EnableDisable_Action");
				this.r_qosDisableBtn.beforeActive();
				mpanel.addMenuRenderer("QoS Disable",
						this.r_qosDisableBtn);
			}
			
			btn = (MenuItemButton) menuButtons.get("QoS Default");
			if (btn instanceof MenuItemButton) {
				this.r_qosDefaultBtn = new DefaultUIContextRenderer(
						btn,
						"PA_FCPort_QOS_EnableDisable_Action");
				this.r_qosDefaultBtn.beforeActive();
				mpanel.addMenuRenderer("QoS Default",
						this.r_qosDefaultBtn);
			}			
			
			btn = (MenuItemButton) menuButtons.get("Re-Authenticate");
			if (btn instanceof MenuItemButton) {
				this.r_reAuthenticateBtn = new DefaultUIContextRenderer(
						btn,
						"PA_ReAuthenticate_Action");
				this.r_reAuthenticateBtn.beforeActive();
				mpanel.addMenuRenderer(
						"Re-Authenticate",
						this.r_reAuthenticateBtn);
			}
			
			btn = (MenuItemButton) menuButtons.get("F-Port Trunking");
			if (btn instanceof MenuItemButton) {
				this.r_FPortTrunkingBtn = new DefaultUIContextRenderer(
						btn,
						"PA_FPort_Trunking_Action");
				this.r_FPortTrunkingBtn.beforeActive();
				mpanel.addMenuRenderer("F-Port Trunking",
						this.r_FPortTrunkingBtn);
			}
			btn = (MenuItemButton) menuButtons.get("BB Credit");
			if (btn instanceof MenuItemButton) {
				this.r_FPortBBCreditBtn = new DefaultUIContextRenderer(
						btn,
						"PA_FPort_BBCredit_Action");
				this.r_FPortBBCreditBtn.beforeActive();
				mpanel.addMenuRenderer("BB Credit",						
						this.r_FPortBBCreditBtn);
			}			
			btn = (MenuItemButton) menuButtons.get("Port Beacon Enable");
			if (btn instanceof MenuItemButton) {
				this.r_enablePortBeaconBtn = new DefaultUIContextRenderer(
						btn,
						"PA_FCPort_PortBeacon_EnableDisable_Action");
				this.r_enablePortBeaconBtn.beforeActive();
				mpanel.addMenuRenderer("Port Beacon Enable",
						this.r_enablePortBeaconBtn);
			}
			btn = (MenuItemButton) menuButtons.get("Port Beacon Disable");
			if (btn instanceof MenuItemButton) {
				this.r_disablePortBeaconBtn = new DefaultUIContextRenderer(
						btn,
						"PA_FCPort_PortBeacon_EnableDisable_Action");
				this.r_disablePortBeaconBtn.beforeActive();
				mpanel.addMenuRenderer("Port Beacon Disable",
						this.r_disablePortBeaconBtn);
			}
			btn = (MenuItemButton) menuButtons
					.get("Port peer Beacon Enable");
			if (btn instanceof MenuItemButton) {
				this.r_enableLCBBtn = new DefaultUIContextRenderer(
						btn,
						"PA_FCPort_LinkCableBeacon_EnableDisable_Action");
				this.r_enableLCBBtn.beforeActive();
				mpanel.addMenuRenderer("Port peer Beacon Enable",
						this.r_enableLCBBtn);
			}
			btn = (MenuItemButton) menuButtons
					.get("Port peer Beacon Disable");
			if (btn instanceof MenuItemButton) {
				this.r_disableLCBBtn = new DefaultUIContextRenderer(
						btn,
						"PA_FCPort_LinkCableBeacon_EnableDisable_Action");
				this.r_disableLCBBtn.beforeActive();
				mpanel.addMenuRenderer("Port peer Beacon Disable",
						this.r_disableLCBBtn);
			}
			btn = (MenuItemButton) menuButtons
					.get("CSCTL Enable");
			if (btn instanceof MenuItemButton) {
				this.r_enableCSCTLBtn = new DefaultUIContextRenderer(
						btn,
						"PA_FCPort_CSCTL_EnableDisable_Action");
				this.r_enableCSCTLBtn.beforeActive();
				mpanel.addMenuRenderer("CSCTL Enable",
						this.r_enableCSCTLBtn);
			}
			btn = (MenuItemButton) menuButtons
					.get("CSCTL Disable");
			if (btn instanceof MenuItemButton) {
				this.r_disableCSCTLBtn = new DefaultUIContextRenderer(
						btn,
						"PA_FCPort_CSCTL_EnableDisable_Action");
				this.r_disableCSCTLBtn.beforeActive();
				mpanel.addMenuRenderer("CSCTL Disable",
						this.r_disableCSCTLBtn);
			}
			btn = (MenuItemButton) menuButtons
					.get("FEC via TTS Enable");
			if (btn instanceof MenuItemButton) {
				this.r_enableTTSBtn = new DefaultUIContextRenderer(
						btn,
						"PA_FCPort_TTS_EnableDisable_Action");
				this.r_enableTTSBtn.beforeActive();
				mpanel.addMenuRenderer("FEC via TTS Enable",
						this.r_enableTTSBtn);
			}
			btn = (MenuItemButton) menuButtons
					.get("FEC via TTS Disable");
			if (btn instanceof MenuItemButton) {
				this.r_disableTTSBtn = new DefaultUIContextRenderer(
						btn,
						"PA_FCPort_TTS_EnableDisable_Action");
				this.r_disableTTSBtn.beforeActive();
				mpanel.addMenuRenderer("FEC via TTS Disable",
						this.r_disableTTSBtn);
			}
			btn = (MenuItemButton) menuButtons
					.get("Target Driven Zoning Mode Enable");
			if (btn instanceof MenuItemButton) {
				this.r_enableTDZBtn = new DefaultUIContextRenderer(
						btn,
						"PA_FCPort_TDZ_EnableDisable_Action");
				this.r_enableTDZBtn.beforeActive();
				mpanel.addMenuRenderer("Target Driven Zoning Mode Enable",
						this.r_enableTDZBtn);
			}
			btn = (MenuItemButton) menuButtons
					.get("Target Driven Zoning Mode Disable");
			if (btn instanceof MenuItemButton) {
				this.r_disableTDZBtn = new DefaultUIContextRenderer(
						btn,
						"PA_FCPort_TDZ_EnableDisable_Action");
				this.r_disableTDZBtn.beforeActive();
				mpanel.addMenuRenderer("Target Driven Zoning Mode Disable",
						this.r_disableTDZBtn);
			}
			// ALPA Map is created only on AG-enabled switches other than SwType.ELARA. Delete Port
			// WWN also needs a level other than "Port", which the constructor never uses, so that
			// lookup finds nothing in this class's own map.
			btn = (MenuItemButton) menuButtons
			.get("ALPA Map");
	if (btn instanceof MenuItemButton) {
		this.r_persistenAlpaMapBtn = new DefaultUIContextRenderer(
				btn,
				"Persistent_Alpha_Map");
		this.r_persistenAlpaMapBtn.beforeActive();
		mpanel.addMenuRenderer("ALPA Map",
				this.r_persistenAlpaMapBtn);
	}
	
	btn = (MenuItemButton) menuButtons
			.get("Delete Port WWN");
	if (btn instanceof MenuItemButton) {
		this.r_persistenAlpaDeleteBtn = new DefaultUIContextRenderer(
				btn,
				"Persistent_Alpha_Delete_Port_WWN");
		this.r_persistenAlpaDeleteBtn.beforeActive();
		mpanel.addMenuRenderer("Delete Port WWN",
				this.r_persistenAlpaDeleteBtn);
	}
	
	btn = (MenuItemButton) menuButtons
	.get("Speed Combination");
	if (btn instanceof MenuItemButton) {
		this.r_speedCombintaionBtn = new DefaultUIContextRenderer(
				btn,
				"PA_OCTET_Btn");
		this.r_speedCombintaionBtn.beforeActive();
		mpanel.addMenuRenderer("Speed Combination",
				this.r_speedCombintaionBtn);
	}
		btn = (MenuItemButton) menuButtons.get("Compression Enable");
		if (btn instanceof MenuItemButton) {
			this.r_compressionEnable = new DefaultUIContextRenderer(
					btn,
					"PA_Compression_Enable_Btn");
			this.r_compressionEnable.beforeActive();
			mpanel.addMenuRenderer("Compression Enable",
					this.r_compressionEnable);
		}
		btn = (MenuItemButton) menuButtons.get("Compression Disable");
		if (btn instanceof MenuItemButton) {
			this.r_compressionDisable = new DefaultUIContextRenderer(
					btn,
					"PA_Compression_Disable_Btn");
			this.r_compressionDisable.beforeActive();
			mpanel.addMenuRenderer("Compression Disable",
					this.r_compressionDisable);
		}

		btn = (MenuItemButton) menuButtons.get("Encryption Enable");
		if (btn instanceof MenuItemButton) {
			this.r_encryptionEnable = new DefaultUIContextRenderer(btn,
					"PA_Encryption_Enable_Btn");
			this.r_encryptionEnable.beforeActive();
			mpanel.addMenuRenderer("Encryption Enable",
					this.r_encryptionEnable);
		}
		btn = (MenuItemButton) menuButtons.get("Encryption Disable");
		if (btn instanceof MenuItemButton) {
			this.r_encryptionDisable = new DefaultUIContextRenderer(btn,
					"PA_Encryption_Disable_Btn");
			this.r_encryptionDisable.beforeActive();
			mpanel.addMenuRenderer("Encryption Disable",
					this.r_encryptionDisable);
		}

		btn = (MenuItemButton) menuButtons.get("Forward Error Correction Enable");
		if (btn instanceof MenuItemButton) {
			this.r_fecEnable = new DefaultUIContextRenderer(btn,
					"PA_FEC_Enable_Btn");
			this.r_fecEnable.beforeActive();
			mpanel.addMenuRenderer("Forward Error Correction Enable",
					this.r_fecEnable);
		}
		btn = (MenuItemButton) menuButtons.get("Forward Error Correction Disable");
		if (btn instanceof MenuItemButton) {
			this.r_fecDisable = new DefaultUIContextRenderer(btn,
					"PA_FEC_Disable_Btn");
			this.r_fecDisable.beforeActive();
			mpanel.addMenuRenderer("Forward Error Correction Disable",
					this.r_fecDisable);
		}

		btn = (MenuItemButton) menuButtons.get("Non DFE Enable");
		if (btn instanceof MenuItemButton) {
			this.r_nonDfeEnable = new DefaultUIContextRenderer(btn,
					"PA_NONDFE_Enable_Btn");
			this.r_nonDfeEnable.beforeActive();
			mpanel.addMenuRenderer("Non DFE Enable",
					this.r_nonDfeEnable);
		}
		btn = (MenuItemButton) menuButtons.get("Non DFE Disable");
		if (btn instanceof MenuItemButton) {
			this.r_nonDfeDisable = new DefaultUIContextRenderer(btn,
					"PA_NONDFE_Disable_Btn");
			this.r_nonDfeDisable.beforeActive();
			mpanel.addMenuRenderer("Non DFE Disable",
					this.r_nonDfeDisable);
		}
		}
	}

	/**
	 * Builds the extra rows for EX or VEX ports and returns an empty list when no ExPortProperties
	 * can be obtained.
	 */
	private ArrayList<String[]> getEXPortValues() {
		ArrayList<String[]> lst = new ArrayList<String[]>();
		ExPortProperties exPortProperties = null;

		// Trunk master port id of this port; it is used below both as a lookup key and in a
		// comparison with a literal id.
		String trunkNumber = m_portObj.getTrunkMasterPortId();
		String fcrRouterPortCost = "";

		// An online trunk member that is not the master, and whose master id is not the literal
		// "fffffffe", takes fabric, interop and neighbour details from its trunk master, looked up
		// on the same slot by that id. Its router port cost still comes from its own properties.
		if (m_portObj.isTrunkEnabled()
				&& m_portObj.getPortState().equalsIgnoreCase("Online")
				&& !m_portObj.isTrunkMaster()
				&& !trunkNumber.equalsIgnoreCase("fffffffe")) {
			Port trunkMasterPortObj = m_portObj.getSlot().getPort(
					trunkNumber);
			exPortProperties = trunkMasterPortObj.getExPortProperties(false);
			ExPortProperties portExProperties = m_portObj.getExPortProperties(false);
			if (portExProperties != null) {
				fcrRouterPortCost = String.valueOf(portExProperties.getFCRRouterPortCost());
			}
		} else {
			// Otherwise both the details and the cost come from this port. The cost stays an empty
			// string when the properties are null.
			exPortProperties = m_portObj.getExPortProperties(false);
			if (exPortProperties != null) {
				fcrRouterPortCost = String.valueOf(exPortProperties
						.getFCRRouterPortCost());
			}
		}

		// The fabric id, interop mode and router cost rows appear whenever properties exist. In
		// the trunk-member case the cost can be empty while the other rows are filled from the
		// master.
		if (exPortProperties != null) {
			lst.add(new String[] { "Fabric Id",
					String.valueOf(exPortProperties.getFabricID()) });
			lst.add(new String[] {
					"Interopmode",
					getInteropModeString(exPortProperties.getInteropMode()) });
			// The domain id mode row is added only for values above zero.
			if (exPortProperties.getInteropModeDomainIdMode() > 0)
				lst.add(new String[] { "Domain Id Mode",
						String.valueOf(exPortProperties
								.getInteropModeDomainIdMode()) });

			lst.add(new String[] { "FCR Router Port Cost",
					String.valueOf(fcrRouterPortCost) });

			// Neighbour rows need the port to be both online and enabled. "Neighbor Domain"
			// carries an empty value and heads the indented rows that follow, each of which is
			// added only when its value is non-null.
			if (m_portObj.isOnline() && m_portObj.isPortEnabled()) {
				lst.add(new String[] { "Neighbor Domain", "" });
				if (exPortProperties.getNeighborSwitchWWN() != null) {
					lst.add(new String[] { "         WWN",
							exPortProperties.getNeighborSwitchWWN().toString() });
				}
				String name = exPortProperties.getNeighborSwitchName();
				if (name != null) {
					lst.add(new String[] { "         Name", name });
				}
				if (exPortProperties.getNeighborSwitchIP() != null) {
					lst.add(new String[] {
							"         IPv4 Address",
							exPortProperties.getNeighborSwitchIP()
									.toString() });
				}
				if (exPortProperties.getNeighborSwitchIPv6() != null) {
					lst.add(new String[] {
							"         IPv6 Address",
							exPortProperties.getNeighborSwitchIPv6()
									.toString() });
				}
			}

		}

		return lst;
	}

	/**
	 * Maps an interop mode code to its display text. Codes 0, 1, 2, 3 and 5 have their own text;
	 * 4, negative codes and any other value fall through to the same text as code 0.
	 */
	private String getInteropModeString(int mode) {
		String interopMode = null;

		switch (mode) {
		case 0:
			interopMode = "Obroren Native";
			break;
		case 1:
			interopMode = "Open";
			break;
		case 2:
			interopMode = "McDATA Fabric";
			break;
		case 3:
			interopMode = "McDATA Fabric Legacy";
			break;
		case 5:
			interopMode = "Obroren NOS Fabric";
			break;
		default:
			interopMode = "Obroren Native";
		}

		return interopMode;
	}

	/**
	 * Builds the property rows for the current port. It first derives three display strings
	 * (speed, configured speed and allowed port type). It then emits either the full advanced list
	 * or a shorter basic list, and finally appends remote port and node rows for ICL ports in both
	 * modes. Rows are added in the order the table shows them.
	 */
	private ArrayList<String[]> getFCPortValues() {
		Switch s = AdvSwitchFactory.getInstance().getSwitch(false);

		String speedDisplay = m_portObj.getSpeed();

		// The speed text must parse as an integer; otherwise Integer.valueOf throws
		// NumberFormatException out of updateGUI.
		int speed = Integer.valueOf(speedDisplay.toString());

		// Worked cases: speed "0" and negotiated gives "AN"; "0" and not negotiated gives "--";
		// "8" and negotiated gives "N8"; "8" and not negotiated stays "8".
		if (speed == 0) {
			speedDisplay = "AN";
		}

		if (speed == 0 && !m_portObj.isSpeedNegotiated()) {
			speedDisplay = "--";
		} else if (m_portObj.isSpeedNegotiated() && speed != 0) {
			speedDisplay = "N" + speedDisplay;
		}

		String speedConfigured = speedDisplay; /*
												 * Initially, speedConfigured =
												 * speedDisplay, later they can
												 * be changed.
												 */

		if (m_portObj.isSpeedNegotiated()) {
			// A negotiated port replaces the configured text with its negotiated value: 1 gives
			// "Auto", 2 "Auto (s)", 3 "Auto (ax)". Any other value keeps the speed display, for
			// example "N8".
			int speedValue = m_portObj.getSpeedNegotiatedValue();
			if (speedValue == 1) {
				speedConfigured = "Auto";
			} else if (speedValue == 2) {
				speedConfigured = "Auto (s)";
			} else if (speedValue == 3) {
				speedConfigured = "Auto (ax)";
			}

		}

		int pn = m_portObj.getPortNumber();
		String portNo = String.valueOf(pn);

		// The number is formatted by the port itself with a second argument of 2. On a non-zero
		// slot it is prefixed with the slot and a slash, so slot 3 gives "3/" followed by the
		// formatted number, while slot 0 keeps the bare number.
		portNo = m_portObj.setPortIDPortNumberDisplayFormat(m_portObj
				.getPortNumber(), 2);

	
		if (m_portObj.getSlotNumber() != 0) {
			portNo = String.valueOf(m_portObj.getSlotNumber()) + "/" + portNo;
		}
		
		

		/* allowed port type */

		String allowPortType = m_portObj.getAllowPortType();

		// Allowed port type passes through a chain of independent steps, and a later step
		// overwrites an earlier one. This first step narrows the combined types of non-ICL FC
		// ports on copper media when SwitchUtil.is8GEmbeddedSwitch holds.
		if ("FC".equalsIgnoreCase(m_portObj.getProtocol())) {

			// 8G embedded switch with copper SFP

			String interfaceKind = m_portObj.getPortKind();
			if (!"ICL".equals(interfaceKind)) {
				String copper = "cu";
				String interfaceType = m_portObj.getPortStatusModel()
						.getGbicType();
				if (copper.equalsIgnoreCase(interfaceType)) {
					if (SwitchUtil.is8GEmbeddedSwitch(s.getSwitchType())) {
						if ("E-Port,L-Port".equalsIgnoreCase(allowPortType)) {
							allowPortType = "L-Port";
						} else if ("E-Port,F-Port"
								.equalsIgnoreCase(allowPortType)) {
							allowPortType = "F-Port";
						}
					}
				}

			}
		}


		// An FC port reported as U-Port becomes F-Port on an AG switch and N/A on an ICL port.
		// Otherwise it gets a full list that depends on copper media, the embedded-switch test and
		// the two Condor checks.
		if ("FC".equalsIgnoreCase(m_portObj.getProtocol())) {
			if("U-Port".equalsIgnoreCase(allowPortType)) {
				if (m_portObj.getSlot().getSwitch().isAGEnabled())
				{
					allowPortType = "F-Port";
				}
			else if ("ICL".equals(m_portObj.getPortKind())) {
				allowPortType = "N/A";
			} else {
				// 8G embedded switch with copper SFP

				String copper = "cu";
				String interfaceType = m_portObj.getPortStatusModel()
						.getGbicType();
				if (copper.equalsIgnoreCase(interfaceType)) {
					if (SwitchUtil.is8GEmbeddedSwitch(s.getSwitchType())) {

						// Example: a copper port on a switch that is not embedded, with
						// isCondor3Supported true, gets "E-Port,F-Port" here. The copper step near
						// the end then narrows it to "F-Port".
						if (m_portObj.isCondor3Supported()
								|| m_portObj.isCondor4Support()) {
							allowPortType = "F-Port";
						} else {
							allowPortType = "F-Port,L-Port";
						}

					} else {
						if (m_portObj.isCondor3Supported()
								|| m_portObj.isCondor4Support()) {
							allowPortType = "E-Port,F-Port";
						} else {
							allowPortType = "E-Port,F-Port,L-Port";
						}
					}
				} else {
					if (m_portObj.isCondor3Supported()
							|| m_portObj.isCondor4Support()) {
						allowPortType = "E-Port,F-Port";
					} else {
						allowPortType = "E-Port,F-Port,L-Port";
					}
				}
			}
			}
		}

		
		// AG mode replaces the result of all earlier steps based on the current port type: N-Port
		// stays "N-Port", U-Port becomes "F-Port,N-Port", and anything else becomes "F-Port".
		if (m_portObj.getSlot().getSwitch().isAGEnabled()) {
			String currentPortType = m_portObj.getPortType();
			if(currentPortType.equalsIgnoreCase("N-Port"))
			{
				allowPortType = "N-Port";
			}
			else if (currentPortType.equalsIgnoreCase("U-Port")) {
				allowPortType = "F-Port,N-Port";
			} else {
				allowPortType = "F-Port";
			}
		}

		// An FCIP port still reported as U-Port is shown as VE-Port.
		if ("FCIP".equalsIgnoreCase(m_portObj.getProtocol())) {

			if ("U-Port".equalsIgnoreCase(allowPortType)) {
				allowPortType = "VE-Port";
			}
		}

		// Allowed port type on emulating ports

		if (m_portObj.isOnPositron() || m_portObj.isOnTriton()) {
			// When isOnPositron or isOnTriton holds, the locked port type decides. With E-Port
			// disabled, only a G-Port lock changes the value, to F-Port. Otherwise G-Port and
			// U-Port locks both give "E-Port,F-Port".
			if (m_portObj.isEPortDisabled()) {
				if ("G-Port".equalsIgnoreCase(m_portObj.getLockedPortType())) {
					allowPortType = "F-Port";
				}
			} else {
				if ("G-Port".equalsIgnoreCase(m_portObj.getLockedPortType())) {
					allowPortType = "E-Port,F-Port";
				}

				if ("U-Port".equalsIgnoreCase(m_portObj.getLockedPortType())) {
					allowPortType = "E-Port,F-Port";
				}
			}
		}

		// isOnXenon forces E-Port, overriding every earlier step; only the copper step below can
		// still change it.
		if (m_portObj.isOnXenon()) {
			allowPortType = "E-Port";

		}

		// Final copper step, for any switch type. Only the exact strings "E-Port,L-Port" and
		// "E-Port,F-Port" are narrowed, each to its second member; longer lists such as
		// "E-Port,F-Port,L-Port" pass through unchanged.
		String copper = "cu";
		String interfaceType = m_portObj.getPortStatusModel()
				.getGbicType();
		if (copper.equalsIgnoreCase(interfaceType)) {
			
				if ("E-Port,L-Port".equalsIgnoreCase(allowPortType)) {
					allowPortType = "L-Port";
				} else if ("E-Port,F-Port"
						.equalsIgnoreCase(allowPortType)) {
					allowPortType = "F-Port";
				}			
		}

		// Label of the port index row, used near the end of the advanced list.
		String propertyValue = "Port Index";

		ArrayList<String[]> lst = new ArrayList<String[]>();

		// Advanced mode: the full property list.
		if (!basicMode) {

			// Logical ports show the raw port number and get no name row; physical ports show the
			// formatted slot/port text.
			if (!m_portObj.isLogicalPort()) {
				lst.add(new String[] { "Port Number", portNo });
			} else {

				lst.add(new String[] { "Port Number",
						String.valueOf(m_portObj.getPortNumber()) });

			}
			if (!m_portObj.isLogicalPort()) {
				lst.add(new String[] { "Port Name", m_portObj.getPortName() });
			}
			lst.add(new String[] { "Port WWN", m_portObj.getWwn() });

			lst.add(new String[] { "Port Media",
					String.valueOf(m_portObj.getPortStatusModel().getGbicType()) });

			lst.add(new String[] { "Port Type", m_portObj.getPortType() });

			if (m_portObj.isCondor3Supported() || m_portObj.isCondor4Support()) {
				lst.add(new String[] { "D-Port over DWDM",
						PortViewUtil.getDWDMStatus(m_portObj) });
			}			
			// ICL ports, matched ignoring case, get no bound status row.
			if(!m_portObj.getPortKind().equalsIgnoreCase("ICL")){
				lst.add(new String[] { "Bound Status",
					PortViewUtil.getBoundStatus(m_portObj) ? "Yes" : "No" });			
			}
			lst.add(new String[] { "Port protocol", m_portObj.getProtocol() });
			lst.add(new String[] { "Allowed Port Type", allowPortType });

			// FCIP ports show the allocated bandwidth instead of the speed rows.
			if ("FCIP".equalsIgnoreCase(m_portObj.getProtocol())) {
				lst.add(new String[] { "Bandwidth Allocated",
						m_portObj.getBandwidth() });
			} else {
				if (!m_portObj.isLogicalPort()) {
					lst.add(new String[] { "Speed (Gb/s)", speedDisplay });
				}
				// The speed combination row also needs the ICL flag off and a switch that
				// PortViewUtil reports as supporting speed combinations.
				if (!isICLPortSupport) {
					if (PortViewUtil.isSpeedComboSupported(m_portObj.getSlot()
							.getSwitch())) {
						lst.add(new String[] { "Speed Combination",
								m_portObj.getOctetSpeedInString() });
					}
				}
				lst.add(new String[] { "Speed Configured", speedConfigured });
			}

			// Logical ports list their physical ports from getXislList; physical ports show N/A.
			if (m_portObj.isLogicalPort()) {
				lst.add(new String[] { "Physical Port",
						m_portObj.getXislList() });
			} else {

				lst.add(new String[] { "Physical Port", "N/A" });
			}

			// The rate limit, QoS and CSCTL rows are all left out when either the VE flag or the
			// ICL flag is set.
			if (!isVePortSupport && !isICLPortSupport) {
				if (m_portObj.isRateLimitCapable()) {

					// A capable port with a rate limit of 0 shows "Not Initialized"; any other
					// limit is shown in Gb/s.
					if (m_portObj.getRateLimit() == 0) {
						lst.add(new String[] {
								"Ingress Rate Limit (Gb/s)",
								String.valueOf("Not Initialized") });
					} else {
						lst
								.add(new String[] {
										"Ingress Rate Limit (Gb/s)",
										String.valueOf(m_portObj
												.getRateLimitInGbps()) });
					}
				} else {
					lst
							.add(new String[] { "Ingress Rate Limit (Gb/s)",
									String
											.valueOf("Not Available") });
				}

				// QoS code 1 shows Enabled, 2 shows AE, and any other value shows Disabled.
				if (m_portObj.getQos() == 1) {
					lst.add(new String[] { "QoS Status", "Enabled" });
				} else if (m_portObj.getQos() == 2) {
					lst.add(new String[] { "QoS Status", "AE" });
				} else {
					lst.add(new String[] { "QoS Status", "Disabled" });
				}
				if(!m_portObj.getSlot().getSwitch().isAGEnabled()) /* Except AG Mode */
				{
				if (m_portObj.getCSCTLEnabled()) {
					lst.add(new String[] { "CSCTL Mode", "Enabled" });
				} else {
					lst.add(new String[] { "CSCTL Mode", "Disabled" });
				}
				}
			}

			// The link distance code is converted by convertLinkDistanceToMaxDistance, so for
			// example "3" is shown as "LE:<=10 Km".
			if (!isVePortSupport && !isICLPortSupport) {
				lst.add(new String[] { "Long Distance Mode",
						convertLinkDistanceToMaxDistance(m_portObj
								.getLinkDistance()) });
			}

			// Desired distance is shown only outside AG mode and with neither flag set.
			if (!m_portObj.getSlot().getSwitch().isAGEnabled() && !isVePortSupport && !isICLPortSupport) {
				lst.add(new String[] { "Desired Distance (km)",
						m_portObj.getEstimatedDistance() });

			}

			// The status text "UNKNOWN", in any case, is shown as N/A.
			if (m_portObj.getStatus().equalsIgnoreCase("UNKNOWN")) {
				lst.add(new String[] { "Port Status", "N/A" });
			} else {
				lst.add(new String[] { "Port Status", m_portObj.getStatus() });
			}

			lst.add(new String[] { "Health", m_portObj.getHealth() });

			// When getSFPType returns 0, the info is prefixed with "(10G SFP+) ", and a non-empty
			// info string gets "- " before it. So info "abc" gives "(10G SFP+) - abc", and empty
			// info gives "(10G SFP+) ".
			if (m_portObj.getSFPType() == 0) {
				lst
						.add(new String[] {
								"Additional Port Info",
								String
										.valueOf("(10G SFP+) "
												+ (m_portObj
														.getAdditionalPortInfo()
														.length() == 0 ? m_portObj
														.getAdditionalPortInfo()
														: "- "
																+ m_portObj
																		.getAdditionalPortInfo())) });
			} else {
				lst.add(new String[] { "Additional Port Info",
						String.valueOf(m_portObj.getAdditionalPortInfo()) });
			}

			lst.add(new String[] { "Controllable ",
					m_portObj.getControllable() });

			// Licensed shows isLicensable for physical ports and N/A for logical ones. The row is
			// omitted with either flag set.
			if (!isVePortSupport && !isICLPortSupport) {
				if (!m_portObj.isLogicalPort()) {
					lst.add(new String[] { "Licensed",
							m_portObj.isLicensable() });
				} else {
					lst.add(new String[] { "Licensed", "N/A" });
				}
			}

			// The port index uses the same formatting call as the port number, with " (Swapped)"
			// appended for swapped ports.
			String portIdx = m_portObj.setPortIDPortNumberDisplayFormat(
					m_portObj.getPortIndex(), 2);
			if (m_portObj.isSwapped()) {
				lst.add(new String[] { propertyValue, portIdx + " (Swapped)" });
			} else {
				lst.add(new String[] { propertyValue, portIdx });
			}

			// Trunking shows N/A for non-physical ports, and the row is omitted in AG mode or with
			// either flag set.
			if (!m_portObj.getSlot().getSwitch().isAGEnabled() && !isVePortSupport && !isICLPortSupport)
			{
			String trunkEnallable = "N/A";
			if (m_portObj.isPhysical()) {
				if (m_portObj.isTrunkEnabled()) {
					trunkEnallable = "Enabled";
				} else {
					trunkEnallable = "Disabled";
				}

			}
			lst.add(new String[] { "Trunking ", trunkEnallable });
			}
			// The trunk state, master port and logical WWN rows need both flags off.
			if (!isVePortSupport && !isICLPortSupport) {
				String trunkPortState = "";
				// Trunk port state stays empty when the port has no master port; otherwise it is
				// Master or Slave according to isMasterPort.
				if ((m_portObj.getMasterPort() != null)
						&& (m_portObj.getMasterPort().length() > 0)) {
					if (m_portObj.isMasterPort()) {
						trunkPortState = "Master";
					} else {
						trunkPortState = "Slave";
					}
				}
				lst.add(new String[] { "Trunk Port State", trunkPortState });

				String masterPort = "";
				if ((m_portObj.getMasterPort() != null)
						&& (m_portObj.getMasterPort() != "")) {
					masterPort = m_portObj.getMasterPort();
				}
				lst.add(new String[] { "Master Port", masterPort });
				masterPort = "";

				// In AG mode the trunk index row is skipped and the reused variable stays empty.
				// The Logical Port WWN row below still appears, with an empty value.
				if (!m_portObj.getSlot().getSwitch().isAGEnabled())
				{
				String trunkIndex = "";
				// A trunk area id of -1 shows as an empty index.
				if (m_portObj.getTrunkAreaId() != -1) {
					trunkIndex = String.valueOf(m_portObj.getTrunkAreaId());
				}
				lst.add(new String[] { "Trunk Index", trunkIndex });

				masterPort = "";
				if ((m_portObj.getLogicalPortWWN() != null)
						&& (m_portObj.getLogicalPortWWN() != "")) {
					masterPort = m_portObj.getLogicalPortWWN();
				}
				}
				lst.add(new String[] { "Logical Port WWN", masterPort });
			}

			if (!isVePortSupport && !isICLPortSupport) {

				// The NPIV, NPIV Max Login and Authentication rows need both flags off.
				if (m_portObj.isNPIVEnabled()) {
					lst.add(new String[] { "NPIV ", "Enabled" });
				} else {
					lst.add(new String[] { "NPIV ", "Disabled" });
				}

				// Ports that are not NPIV capable show the fixed text 126 instead of a value read
				// from the port.
				if (m_portObj.isNPIVCapable()) {
					lst.add(new String[] { "NPIV Max Login",
							String.valueOf(m_portObj.getPortNpivLimit()) });
				} else {
					lst.add(new String[] { "NPIV Max Login", "126" });
				}

				lst.add(new String[] { "Authentication",
						m_portObj.getAuthenticationType() });
			}

			// AG mapping rows go in at this point, before the Port Id rows, and nothing is added
			// unless the port's switch is in AG mode.
			loadAGDetails(lst);

			// With the ICL flag set, this adds a Port Id row that shows the hex id only for ICL
			// ports locked as EX-Port, and dashes otherwise. The next block can add a second Port
			// Id row for non-logical, non-ICL ports.
			if (isICLPortSupport) {
				if (m_portObj.getPortKind().equalsIgnoreCase("ICL")
						&& m_portObj.getLockedPortType().equals("EX-Port")) {
					lst.add(new String[] { "Port Id",
							"0x" + m_portObj.getPortId().toUpperCase() });
				} else {
					lst.add(new String[] { "Port Id", "------" });
				}

			}

			// The id is shown as "0x" followed by the id in upper case.
			if (!m_portObj.isLogicalPort()
					&& !m_portObj.getPortKind().equalsIgnoreCase("ICL")) {
				lst.add(new String[] { "Port Id",
						"0x" + m_portObj.getPortId().toUpperCase() });
			}

			// The beacon rows read N/A when the port lacks the feature, and Enabled or Disabled
			// otherwise.
			if (!isVePortSupport && !isICLPortSupport)
				lst
						.add(new String[] {
								"Port Beaconing",
								(m_portObj.isPortBeaconingSupported()) ? ((m_portObj
										.isPortBeaconEnabled()) ? "Enabled"
										: "Disabled")
										: "N/A" });

			if (!isVePortSupport && !isICLPortSupport)
				lst.add(new String[] { "Port Peer Beacon",
						(m_portObj.isLCBSupported()) ? ((m_portObj
								.isLinkCableBeaconEnabled()) ? "Enabled"
								: "Disabled") : "N/A" });

			// Ports supporting encryption and compression, outside AG and without the VE flag, get
			// the live compression and encryption states plus a compression ratio. If that test
			// fails and either flag is set, none of these rows appear. With neither flag set,
			// blade ids 178 and 186 still show compression and its ratio while others show NA, and
			// encryption is NA.
			if (m_portObj.isPortEncAndCompressionSupported()
					&& !s.isAGEnabled()  && !isVePortSupport) {

				lst.add(new String[] {
						"Compression",
						PortViewUtil.getEncAndCompressionState(m_portObj
								.getCompression()) });

				lst.add(new String[] {
						"Encryption",
						PortViewUtil.getEncAndCompressionState(m_portObj
								.getEncryption()) });
				
				String strCompressionRatio = PortViewUtil.getCompressionRatioValue(
						PortViewUtil.getEncAndCompressionState(m_portObj
								.getCompression()),m_portObj);
				lst.add(new String[] {
						"Compression Ratio",strCompressionRatio });

			} else if (!isVePortSupport && !isICLPortSupport) {
				if ((m_portObj.getSlot().getBladeId() == 178) || (m_portObj.getSlot().getBladeId() == 186)) {
				lst.add(new String[] {
						"Compression",
						PortViewUtil.getEncAndCompressionState(m_portObj
								.getCompression()) });
				
				String strCompressionRatio = PortViewUtil.getCompressionRatioValue(
						PortViewUtil.getEncAndCompressionState(m_portObj
								.getCompression()),m_portObj);
				lst.add(new String[] {
						"Compression Ratio",strCompressionRatio });
				} else {
					lst.add(new String[] { "Compression", "NA" });
					lst.add(new String[] {"Compression Ratio", "NA" });
				}
				lst.add(new String[] { "Encryption", "NA" });
			}
			// A supported port shows its FEC text, and "Enabled" gets the FEC state appended in
			// parentheses. An unsupported port shows NA unless the VE flag is set, in which case
			// the row is omitted.
			if (m_portObj.isPortFECSupported()) {
				String str = m_portObj.getFEC();
				if (str.equals("Enabled")) {
					str += " (" + m_portObj.getFECState() + ")";
				}
				lst.add(new String[] {
						"Forward Error Correction",
						str });
			} else if(!isVePortSupport) {
				lst.add(new String[] { "Forward Error Correction", "NA" });
			}
			// FEC via TTS is always listed in advanced mode, whatever the flags.
			lst.add(new String[] { "FEC via TTS",
					(m_portObj.isTTSEnabled()) ? "Enabled" : "Disabled" });

			// Non DFE counts as Enabled only for the exact text "ON", and a null value adds no
			// row. Ports without isCondor3Supported show NA.
			if (m_portObj.isCondor3Supported()) {
				if (m_portObj.getNonDfe() != null) {
					if (m_portObj.getNonDfe().equals("ON")) {
						lst.add(new String[] { "Non DFE", "Enabled" });
					} else {
						lst.add(new String[] { "Non DFE", "Disabled" });
					}

				}

			}

			else {
				lst.add(new String[] { "Non DFE", "NA" });
			}
			
			// The TDZ row appears only with neither flag set and outside AG mode.
			if (!isVePortSupport && !isICLPortSupport && !s.isAGEnabled()) {
				lst
						.add(new String[] {
								"Target Driven Zoning Mode ",
								(m_portObj.isTdzSupported()) ? ((m_portObj
										.isTdzEnabled()) ? "Enabled"
										: "Disabled") : "N/A" });
			}

		}

		else {

			// Basic mode: a shorter list with the protocol placed before the WWN and no configured
			// speed. It adds an F-Port BB Credit row that the advanced list does not have.
			if (!m_portObj.isLogicalPort()) {
				lst.add(new String[] { "Port Number", portNo });
			} else {

				lst.add(new String[] { "Port Number",
						String.valueOf(m_portObj.getPortNumber()) });

			}
			if (!m_portObj.isLogicalPort()) {
				lst.add(new String[] { "Port Name", m_portObj.getPortName() });
			}
			lst.add(new String[] { "Port protocol", m_portObj.getProtocol() });

			lst.add(new String[] { "Port WWN", m_portObj.getWwn() });

			lst.add(new String[] { "Port Media",
					String.valueOf(m_portObj.getPortStatusModel().getGbicType()) });

			lst.add(new String[] { "Port Type", m_portObj.getPortType() });
			if(!m_portObj.getPortKind().equalsIgnoreCase("ICL")){
				lst.add(new String[] { "Bound Status",
						PortViewUtil.getBoundStatus(m_portObj) ? "Yes" : "No" });			
			}
			lst.add(new String[] { "Allowed Port Type", allowPortType });

			if ("FCIP".equalsIgnoreCase(m_portObj.getProtocol())) {
				lst.add(new String[] { "Bandwidth Allocated",
						m_portObj.getBandwidth() });
			} else {
				if (!m_portObj.isLogicalPort()) {
					lst.add(new String[] { "Speed (Gb/s)", speedDisplay });
				}
			}

			if (m_portObj.getStatus().equalsIgnoreCase("UNKNOWN")) {
				lst.add(new String[] { "Port Status", "N/A" });
			} else {
				lst.add(new String[] { "Port Status", m_portObj.getStatus() });
			}

			lst.add(new String[] { "Health", m_portObj.getHealth() });

			if (m_portObj.getSFPType() == 0) {
				lst
						.add(new String[] {
								"Additional Port Info",
								String
										.valueOf("(10G SFP+) "
												+ (m_portObj
														.getAdditionalPortInfo()
														.length() == 0 ? m_portObj
														.getAdditionalPortInfo()
														: "- "
																+ m_portObj
																		.getAdditionalPortInfo())) });
			} else {
				lst.add(new String[] { "Additional Port Info",
						String.valueOf(m_portObj.getAdditionalPortInfo()) });
			}

			// The BB credit row is omitted only when either flag is set.
			if (!isVePortSupport && !isICLPortSupport) {
			lst
					.add(new String[] {
							"F-Port BB Credit",
							Integer.toString(m_portObj.getBufferReserved()) });
			}
			loadAGDetails(lst);

		}
		// ICL ports get remote port and remote node rows in both modes, at the very end.
		if ("ICL".equals(m_portObj.getPortKind())) {
			lst.add(new String[] { "Remote Port", m_portObj.getRemotePort() });
			lst.add(new String[] { "Remote Node", m_portObj.getRemoteNode() });
		}
		return lst;
	}

	/**
	 * Appends AG mapping rows and does nothing unless the port's own switch has AG enabled.
	 * N-Ports list the F-Ports mapped to them plus their failover and failback policies; other
	 * ports list the N-Ports they map to.
	 */
	private void loadAGDetails(ArrayList<String[]> lst) {
		// The switch from the factory is used only for the switch type test below; the AG test
		// uses the port's own switch.
		Switch switchInfo = AdvSwitchFactory.getInstance().getSwitch(false);
		if (m_portObj.getSlot().getSwitch().isAGEnabled()) {
			if ("N-Port".equalsIgnoreCase(m_portObj.getPortType())) {
				String failOver = "Disabled", failBack = "Disabled";

				if (m_portObj.isFailOver()) {
					failOver = "Enabled";
				}

				if (m_portObj.isFailBack()) {
					failBack = "Enabled";
				}
				lst.add(new String[] { "Online F-Port Mapping",
						m_portObj.getOnlineFportNums() });

				lst.add(new String[] { "Primary F-Port Mapping",
						m_portObj.getPrimaryPortNums() });

				// On the SwType.ELARA switch type, the static mapping row shows N/A instead of the
				// port's value.
				if(switchInfo.getSwitchType()!=SwType.ELARA.getType())
				{
					lst.add(new String[] { "Static F-Port Mapping",
							m_portObj.getStaticPortNums() });
				
				}else{
					lst.add(new String[] { "Static F-Port Mapping","N/A" });
				}
				lst.add(new String[] { "Secondary F-Port Mapping",
						m_portObj.getSecondaryPortNums() });

				lst.add(new String[] { "Failover Policy", failOver });

				lst.add(new String[] { "Failback Policy", failBack });
			} else {

				// The first row is labelled Primary or Static according to isMapedToPrimaryNPort,
				// but both labels show getPrimaryNPort.
				if (m_portObj.isMapedToPrimaryNPort()) {
					lst.add(new String[] { "Primary N-Port Mapping",
							m_portObj.getPrimaryNPort() });
				} else {
					lst.add(new String[] { "Static N-Port Mapping",
							m_portObj.getPrimaryNPort() });
				}

				lst.add(new String[] { "Secondary Failover N-Port Mapping",
						m_portObj.getSecondaryNPort() });

			}

		}
	}

	/*
	 * L0:Normal (link distance = 0) LD:Auto (link distance = 5) LE:<=10 Km
	 * (link distance = 3) L0.5:<=25 Km (link distance = 4) L1:<=50 Km (link
	 * distance = 1) L2:<=100 Km (link distance = 2) LS:Static (link distance =
	 * 6)
	 */
	public static String convertLinkDistanceToMaxDistance(String tempValue) {
		// Only "0", "3", "5" and "6" are matched, and a value starting with "-" gives N/A. Every
		// other value, including "1", "2" and "4", keeps the default "L0:Normal". A null argument
		// throws at startsWith.
		String linkedDistance = "L0:Normal";

		if ("0".equalsIgnoreCase(tempValue))
			linkedDistance = "L0:Normal";
		else if ("3".equalsIgnoreCase(tempValue))
			linkedDistance = "LE:<=10 Km";
		else if ("5".equalsIgnoreCase(tempValue))
			linkedDistance = "LD:Auto";
		else if ("6".equalsIgnoreCase(tempValue))
			linkedDistance = "LS:Static";
		else if (tempValue.startsWith("-")) {
			linkedDistance = "N/A";
		} 

		return linkedDistance;
	}

	/**
	 * Maps all seven labels in the block comment above back to their codes, ignoring case. An
	 * unknown label gives "0", and a null argument throws. For the labels produced by
	 * convertLinkDistanceToMaxDistance the round trip returns the original code, except N/A, which
	 * gives "0".
	 */
	public static String convertLDModeToLinkedDistance(String linkDistance) {
		String ld = "0";
		if (linkDistance.equalsIgnoreCase("L0:Normal"))
			ld = "0";
		else if (linkDistance.equalsIgnoreCase("L1:<=50 Km"))
			ld = "1";
		else if (linkDistance.equalsIgnoreCase("L2:<=100 Km"))
			ld = "2";
		else if (linkDistance.equalsIgnoreCase("LE:<=10 Km"))
			ld = "3";
		else if (linkDistance.equalsIgnoreCase("L0.5:<=25 Km"))
			ld = "4";
		else if (linkDistance.equalsIgnoreCase("LD:Auto"))
			ld = "5";
		else if (linkDistance.equalsIgnoreCase("LS:Static"))
			ld = "6";
		return ld;
	}

	/**
	 * Builds the menu definition: an ordered map from group name to its buttons, each button a
	 * four-string array of key, label, shortcut and tooltip. The key is the name the rest of this
	 * class passes to setButtonVisible, setButtonEnabled, addMenuRenderer and the removal calls.
	 * The result depends on the switch, the static VE and ICL flags and the level argument, which
	 * is also stored in displayLevelButtons.
	 */
	public static Map<String, List<String[]>> getToolBarButtonCreationList(String displayButtonLevels) {
		displayLevelButtons = displayButtonLevels;
		Switch s = AdvSwitchFactory.getInstance().getSwitch(false);
		// LinkedHashMap keeps groups in insertion order, so the order of the put calls below is
		// the order handed to the menu panel.
		Map<String, List<String[]>> mlst = new LinkedHashMap<String, List<String[]>>();
		/* 0=buttonKey, 1=button name, 2=shortcuttext, 3=tooltiptext */
		String[] properties = new String[] { "Properties", "Properties", "V",
				"Properties" };
		String[] rename = new String[] { "Rename", "Rename", "R", "Rename" };
		String[] editConf = new String[] { "Edit", "Edit", "E", "Edit" };
		String[] reAuthenticate = new String[] { "Re-Authenticate",
				"Initialize Authentication", "H", "Re-Authenticate" };
		/* DPOD related buttons */
		String[] rsvLicense = new String[] { "Reserve License", "Reserve Port",
				"S", "Reserve Port" };
		String[] relLicense = new String[] { "Release License", "Release Port",
				"C", "Release Port" };
		String[] deviceDetails = new String[] { "Device Details",
				"DeviceDetails", "T", "DeviceDetails" };
		String[] PESLF_Config = new String[] { "Configure F-N Port Mappings",
				"Configure F-N Port Mappings", "M",
				"Configure F-N Port Mappings" };
		String[] PESLWWN_Config = new String[] {
				"Configure WWN-N Port Mappings",
				"Configure WWN-NPort Mappings", "W",
				"Configure WWN-N Port Mappings" };
		String[] AG_Config = new String[] { "Configure N-Port Groups",
				"Configure N-Port Groups and Port Group Policy", "F",
				"Configure N-Port Groups" };
		
		String[] speedCombination = new String[] { "Speed Combination","Speed Combination", "C","Speed Combination" };
		String[] persistentalpa = new String[] { "Delete Port WWN", "Delete Port WWN", "T", "Delete Port WWN" };
		String[] alpaButton = new String[] { "ALPA Map","ALPA Map", "A", "ALPA Map"};
		String[] fportBBCredit = new String[] { "BB Credit",
				"Configure F-Port BB Credit", "B", "BB Credit" };
		String[] swapDisable = new String[] { "Swap", "Swap", "W",
				"Swap" };
		
		String[] fportTrunking = new String[] {"F-Port Trunking","F-Port Trunking","K","F-Port Trunking"};
		
		String[] NPIVEnable = new String[] { "NPIV Enable",
				"Enable NPIV", "P", "Enable NPIV" };
		String[] NPIVDisable = new String[] { "NPIV Disable",
				"Disable NPIV", "L", "Disable NPIV" };
		String[] NPIVLogin = new String[] { "NPIV Max Login",
				"NPIV Max Login", "X", "NPIV Max Login" };
		String[] PORTEnable = new String[] { "Port Enable",
				"Enable", "N", "Enable" };
		String[] PORTDisable = new String[] { "Port Disable",
				"Disable", "D", "Disable" };
		String[] enableQOS = new String[] { "QoS Enable",
				"QoS Enable", "Q", "QoS Enable" };
		String[] disableQOS = new String[] { "QoS Disable",
				"QoS Disable", "O", "QoS Disable" };
		String[] defaultQOS = new String[] { "QoS Default",
				"QoS Default", "D", "QoS Default" };
		String[] peristentenable = new String[] { "Persistent Enable",
				"Persistent Enable", "S", "PersistentEnable" };
		String[] persistentdisable = new String[] {
				"Persistent Disable", "Persistent Disable", "I",
				"PersistentDisable" };
		String[] trunkEnable = new String[] { "Trunking Enable",
				"Enable Trunk", "U", "EnableTrunk" };
		String[] trunkDisable = new String[] { "Trunking Disable",
				"Disable Trunk", "G", "DisableTrunk" };
		String[] bindPid = new String[] { "Binding Bind PID",
				"PID Bind(Alt+Y)", "Y", "PID Bind(Alt+Y)" };
		String[] unBindPid = new String[] { "Binding Un-Bind PID",
				"PID Un-Bind(Alt+Z)", "Z", "PID Un-Bind(Alt+Z)" };

		String[] portBeaconEnable = new String[] { "Port Beacon Enable",
				"Port Beacon Enable", "P", "Port Beacon Enable" };
		String[] portBeaconDisable = new String[] { "Port Beacon Disable",
				"Port Beacon Disable", "O", "Port Beacon Disable" };
		String[] peerBeaconEnable = new String[] { "Port peer Beacon Enable",
				"Port peer Beacon Enable", "L", "Port peer Beacon Enable" };
		String[] peerBeaconDisable = new String[] { "Port peer Beacon Disable",
				"Port peer Beacon Disable", "C", "Port peer Beacon Disable" };
		String[] csctlTableEnable = new String[] { "CSCTL Enable",
				"CSCTL Enable", "Q", "CSCTL Enable" };
		String[] csctlTableDisable = new String[] { "CSCTL Disable",
				"CSCTL Disable", "O", "CSCTL Disable" };
		String[] ttsTableEnable = new String[] { "FEC via TTS Enable",
				"FEC via TTS Enable", "T", "FEC via TTS Enable" };
		String[] ttsTableDisable = new String[] { "FEC via TTS Disable",
				"FEC via TTS Disable", "S", "FEC via TTS Disable" };
		String[] compressionButtonEnable = new String[] {
				"Compression Enable", "Compression Enable", "C",
				"Compression Enable" };
		String[] compressionButtonDisable = new String[] {
				"Compression Disable", "Compression Disable", "D",
				"Compression Disable" };

		String[] encryptionButtonEnable = new String[] {
				"Encryption Enable", "Encryption Enable", "E",
				"Encryption Enable" };
		String[] encryptionButtonDisable = new String[] {
				"Encryption Disable", "Encryption Disable", "D",
				"Encryption Disable" };
		String[] fecButtonEnable = new String[] {
				"Forward Error Correction Enable", "Forward Error Correcton Enable", "F",
				"Forward Error Correcton Enable" };
		String[] fecButtonDisable = new String[] {
				"Forward Error Correction Disable", "Forward Error Correcton Disable", "E",
				"Forward Error Correcton Disable" };
		String[] nonDfeButtonEnable = new String[] {
			"Non DFE Enable", "Non Dfe Enable", "N",
			"Non Dfe Enable" };
		String[] nonDfeButtonDisable = new String[] {
			"Non DFE Disable", "Non Dfe Disable", "O",
			"Non Dfe Disable" };
		String[] tdzButtonEnable = new String[] { "Target Driven Zoning Mode Enable",
				"Target Driven Zoning Mode Enable", "T",
				"Target Driven Zoning Mode Enable" };
		String[] tdzButtonDisable = new String[] { "Target Driven Zoning Mode Disable",
				"Target Driven Zoning Mode Disable", "D",
				"Target Driven Zoning Mode Disable" };

		// The Actions group starts with five fixed buttons; the conditional ones follow.
		List<String[]> actionBtns = new ArrayList<String[]>();
		actionBtns.add(editConf);
		actionBtns.add(rename);
		actionBtns.add(fportBBCredit);
		actionBtns.add(reAuthenticate);
		actionBtns.add(swapDisable);

		if (PortViewUtil.isSpeedComboSupported(s)) {
			actionBtns.add(speedCombination);
		}

		// The reserve and release buttons appear only when the switch reports isDPODSupported.
		if (s.isDPODSupported()) {

			actionBtns.add(rsvLicense);
			actionBtns.add(relLicense);
		}
		// At any level other than "Port", AG switches also get group and mapping configuration
		// buttons. The WWN mapping is left out on the SwType.MACE and SwType.ELARA types.
		if (!"Port".equalsIgnoreCase(displayLevelButtons)) {
			if (s.isAGEnabled()) {
				actionBtns.add(AG_Config);
				actionBtns.add(PESLF_Config);
				if(s.getSwitchType()!=SwType.MACE.getType() && s.getSwitchType()!= SwType.ELARA.getType()){
				actionBtns.add(PESLWWN_Config);
				}

			}
		}
	    // At the "Port" level, router port cost and device details are added. updateGUI later
	    // shows router port cost only for EX or VEX ports, and device details only for online F or
	    // L ports.
	    if("Port".equalsIgnoreCase(displayLevelButtons)){
		 actionBtns.add(new String[]{"Router Port Cost", "Set FCR Router Port Cost", "C", "RouterPortCost"});
	    }

		if ("Port".equalsIgnoreCase(displayLevelButtons)) {
			actionBtns.add(deviceDetails);
		} 
		// ALPA Map is added on AG switches other than SwType.ELARA at every level; Delete Port WWN
		// also needs a level other than "Port".
		if (s.isAGEnabled()) {	
			if (s.getSwitchType()!= SwType.ELARA.getType()) {
				actionBtns.add(alpaButton);
			}
		}		
		if (!"Port".equalsIgnoreCase(displayLevelButtons)) {
			if (s.isAGEnabled()) {
				if (s.getSwitchType()!=SwType.ELARA.getType()) {
					actionBtns.add(persistentalpa);
				}
			}	
		}
		// F-Port Trunking is the last action button, added at every level.
		actionBtns.add(fportTrunking);
		mlst.put("Actions", actionBtns);

		List<String[]> enableDisableBtns = new ArrayList<String[]>();
		enableDisableBtns.add(PORTEnable);
		enableDisableBtns.add(PORTDisable);
		mlst.put("Enable / Disable", enableDisableBtns);

		List<String[]> persitentBtns = new ArrayList<String[]>();
		persitentBtns.add(peristentenable);
		persitentBtns.add(persistentdisable);
		mlst.put("Persistent Enable / Disable", persitentBtns);

		// The Binding group is never built on AG switches; elsewhere it is built only when
		// enableBindUnbindButton returns true.
		if (!s.isAGEnabled()) {
			if (enableBindUnbindButton()) {
				List<String[]> bindingBtns = new ArrayList<String[]>();
				bindingBtns.add(bindPid);
				bindingBtns.add(unBindPid);
				mlst.put("Binding", bindingBtns);
			}
			}

		List<String[]> portBeaconBtns = new ArrayList<String[]>();
		portBeaconBtns.add(portBeaconEnable);
		portBeaconBtns.add(portBeaconDisable);
		mlst.put("Port Beacon", portBeaconBtns);

		List<String[]> peerBeaconBtns = new ArrayList<String[]>();
		peerBeaconBtns.add(peerBeaconEnable);
		peerBeaconBtns.add(peerBeaconDisable);
		mlst.put("Port Peer Beacon", peerBeaconBtns);
		if (!s.isAGEnabled()) {
			List<String[]> CSCTLBtns = new ArrayList<String[]>();
			CSCTLBtns.add(csctlTableEnable);
			CSCTLBtns.add(csctlTableDisable);
			mlst.put("CSCTL", CSCTLBtns);
		}
		// Compression needs PortViewUtil.isC3Supported, a switch type other than 162 and AG off.
		// Encryption drops the AG condition.
		if (PortViewUtil.isC3Supported(s) && s.getSwitchType()!=162 && !s.isAGEnabled() ) {
			List<String[]> compressionBtns = new ArrayList<String[]>();
			compressionBtns.add(compressionButtonEnable);
			compressionBtns.add(compressionButtonDisable);
			mlst.put("Compression", compressionBtns);
		}
		if (PortViewUtil.isC3Supported(s)&& s.getSwitchType()!=162 ) {
			List<String[]> encryptionBtns = new ArrayList<String[]>();
			encryptionBtns.add(encryptionButtonEnable);
			encryptionBtns.add(encryptionButtonDisable);
			mlst.put("Encryption", encryptionBtns);
		}
		// Disable Non DFE for Virtual ports
		if ((PortViewUtil.isC3Supported(s) && (!isVePortSupport && !isICLPortSupport)) || (s.isAGEnabled())) {
			// The Non DFE group needs C3 support with neither flag set, or any AG switch.
			List<String[]> nonDfeBtns = new ArrayList<String[]>();
			nonDfeBtns.add(nonDfeButtonEnable);
			nonDfeBtns.add(nonDfeButtonDisable);
			mlst.put("Non DFE", nonDfeBtns);
		}

		// The FEC and FEC via TTS groups are added together, and only when
		// PortViewUtil.isFECSupported holds.
		if (PortViewUtil.isFECSupported(s)) {
			List<String[]> fecBtns = new ArrayList<String[]>();
			fecBtns.add(fecButtonEnable);
			fecBtns.add(fecButtonDisable);
			mlst.put("Forward Error Correction", fecBtns);

			List<String[]> fecttsBtns = new ArrayList<String[]>();
			fecttsBtns.add(ttsTableEnable);
			fecttsBtns.add(ttsTableDisable);
			mlst.put("FEC via TTS", fecttsBtns);
		}
		List<String[]> npivBtns = new ArrayList<String[]>();
		npivBtns.add(NPIVEnable);
		npivBtns.add(NPIVDisable);
		npivBtns.add(NPIVLogin);
		mlst.put("NPIV", npivBtns);

		List<String[]> trunkingBtns = new ArrayList<String[]>();
		trunkingBtns.add(trunkEnable);
		trunkingBtns.add(trunkDisable);
		mlst.put("Trunking", trunkingBtns);

		List<String[]> qosBtns = new ArrayList<String[]>();
		qosBtns.add(enableQOS);
		qosBtns.add(disableQOS);
		qosBtns.add(defaultQOS);
		mlst.put("QoS", qosBtns);
		// Disable TDZ Mode for Virtual ports
		if (!isVePortSupport &&  (!isICLPortSupport) && (!s.isAGEnabled())) {
			// The TDZ group is built only with neither flag set and outside AG mode.
			List<String[]> tdzBtns = new ArrayList<String[]>();
			tdzBtns.add(tdzButtonEnable);
			tdzBtns.add(tdzButtonDisable);
			mlst.put("Target Driven Zoning Mode", tdzBtns);
		}
		// The Properties group is left out at the "Port" level, which is the level the constructor
		// uses.
		if (!"Port".equalsIgnoreCase(displayLevelButtons)) {
			List<String[]> propertiesBtns = new ArrayList<String[]>();
			propertiesBtns.add(properties);
			mlst.put("Properties", propertiesBtns);
		}

		return mlst;

	}

	/**
	 * Rebuilds the table and the button states for portObj, which becomes the current port and
	 * must not be null. It is called on mode changes, from getComponent, and through invokeLater
	 * on model change events.
	 */
	private void updateGUI(Port portObj) {

		m_portObj = portObj;

		// The trunk buttons are disabled when the port's slot reports Xenon support.
		if (m_portObj.getSlot().isXenonSupported()) {
			mpanel.setButtonEnabled("Trunking Enable", false);
			mpanel.setButtonEnabled("Trunking Disable", false);
		}

		// Rows are built before the button logic, and EX rows are appended below when the port is
		// EX or VEX.
		ArrayList<String[]> lst = getFCPortValues();
		// Router Port Cost is hidden first and shown again only for EX or VEX ports, so it does
		// not stay visible after switching away from such a port.
		mpanel.setButtonVisible("Router Port Cost", false);
		// Device Details is shown only for F-Port or L-Port ports in the Online state. It is
		// hidden again for a port in a trunk area whose index differs from the trunk group index.
		if (("F-Port".equals(m_portObj.getPortType())
				|| "L-Port".equals(m_portObj.getPortType()))
				&& "Online".equalsIgnoreCase(m_portObj.getPortState()))
			mpanel.setButtonVisible("Device Details", true);
		else
			mpanel.setButtonVisible("Device Details", false);

		if (m_portObj.isTrunkAreaPresent()
				&& (!m_portObj.isIndexSameAsTrunkGroupIndex())) {
			mpanel.setButtonVisible("Device Details", false);
		}
		
		// A port counts as EX when either its allowed type or its current type is EX-Port or
		// VEX-Port, ignoring case.
		boolean isEXPort = ("EX-Port".equalsIgnoreCase(m_portObj
				.getAllowPortType())
				|| "VEX-Port".equalsIgnoreCase(m_portObj.getAllowPortType())
				|| "EX-Port".equalsIgnoreCase(m_portObj.getPortType()) || "VEX-Port"
					.equalsIgnoreCase(m_portObj.getPortType()));

		if (isEXPort) {
			mpanel.setButtonVisible("Router Port Cost", true);
			lst.addAll(getEXPortValues());
		}

		portSelected.clear();
		portSelected.add(m_portObj);

		// When the top-level container registered as "SwitchExplorer" is a SwitchExplorerApplet,
		// the toolbar of its port admin panel is refreshed. Each link in that chain is checked for
		// null first.
		Container c = GUIServices.getInstance().getTopLevelParent(
				"SwitchExplorer");
		if (c != null) {
			if (c instanceof SwitchExplorerApplet) {
				SwitchExplorerApplet se = (SwitchExplorerApplet) c;
				PortAdminPanel pap = se.getMainPanelObj().getPortAdminPanelObj();
				if (pap != null) {
					if (pap.getMainPanel() != null) {
						pap.getMainPanel().updateToolBarBtns();
					}
				}
			}
		}

		// Inside an FCRAdminApplet the two license buttons are hidden.
		c = GUIServices.getInstance().getTopLevelParent(
				"FCR");
		if (c != null) {
			if (c instanceof FCRAdminApplet) {
				mpanel.setButtonVisible("Reserve License", false);
				mpanel.setButtonVisible("Release License", false);
			}
		}

		

		// Menu items are set from the one-port selection before the AG disables below, so those
		// disables are applied last.
		mpanel.setMenuItemsBasedOnPorts(portSelected);

		// The table receives the rows as an Object array of two-string arrays.
		m_tblModule.updateData(lst.toArray());
		m_tblModule.updateUI();
		// On AG switches the swap, NPIV, BB credit, re-authenticate and CSCTL buttons are
		// disabled.
		if (this.m_portObj.getSlot().getSwitch().isAGEnabled() ) {
			mpanel.setButtonEnabled("Swap", false);
			mpanel.setButtonEnabled("NPIV Disable", false);
			mpanel.setButtonEnabled("NPIV Enable", false);
			mpanel.setButtonEnabled("BB Credit", false);
			mpanel.setButtonEnabled("Re-Authenticate", false);
			mpanel.setButtonEnabled("CSCTL Enable", false);
			mpanel.setButtonEnabled("CSCTL Disable", false);
		}
		
		// The VE and ICL removals run last, after all visibility and enable changes.
		setVEPortsButtonStatus();
		
		/* update the ICL status */
		removeICLPortUnSupportedComponent();
	}

	/**
	 * Does nothing while the static VE flag is off. When it is on, it removes the speed
	 * combination button and the drop-down groups and popup entries for features excluded here,
	 * then passes the action bar popup and the current mode to removeExtraSeperator.
	 */
	private void setVEPortsButtonStatus() {
		if (isVePortSupport) {
			mpanel.removeButton("Speed Combination");

			CustomFoldableActionBar actionBarMenu = mpanel.getBFoldableActionBar();
			mpanel.removeMenuFromDropDown("QoS");
			mpanel.removeMenuFromDropDown("CSCTL");
			mpanel.removeMenuFromDropDown("FEC via TTS");
			mpanel.removeMenuFromDropDown("Compression");
			mpanel.removeMenuFromDropDown("Encryption");
			mpanel.removeMenuFromDropDown("Forward Error Correction");
			mpanel.removeMenuFromDropDown("Trunking");
			mpanel.removeMenuFromDropDown("F-Port");
			
			mpanel.removeMenuFromDropDown("NPIV");
			mpanel.removeMenuFromDropDown("Port Beacon");
			mpanel.removeMenuFromDropDown("Port Peer Beacon");
			
			mpanel.removeMenuFromDropDown("BB Credit");
			mpanel.removeMenuFromDropDown("F-Port Trunking");
			mpanel.removeMenuFromDropDown("Target Driven Zoning Mode");
			
			mpanel.removeMenuFromPopup("QoS Enable");
			mpanel.removeMenuFromPopup("QoS Disable");
			mpanel.removeMenuFromPopup("QoS Default");
			mpanel.removeMenuFromPopup("CSCTL Enable");
			mpanel.removeMenuFromPopup("CSCTL Disable");
			mpanel.removeMenuFromPopup("FEC via TTS Enable");
			mpanel.removeMenuFromPopup("FEC via TTS Disable");
			mpanel.removeMenuFromPopup("Compression Enable");
			mpanel.removeMenuFromPopup("Compression Disable");
			mpanel.removeMenuFromPopup("Encryption Enable");
			mpanel.removeMenuFromPopup("Encryption Disable");
			mpanel.removeMenuFromPopup("Trunking Enable");
			mpanel.removeMenuFromPopup("Trunking Disable");
			mpanel.removeMenuFromPopup("BB Credit");
			mpanel.removeMenuFromPopup("F-Port Trunking");
			mpanel.removeMenuFromPopup("NPIV Enable");
			mpanel.removeMenuFromPopup("NPIV Disable");
			mpanel.removeMenuFromPopup("NPIV Max Login");
			mpanel.removeMenuFromPopup("Port Beacon Enable");
			mpanel.removeMenuFromPopup("Port Beacon Disable");
			mpanel.removeMenuFromPopup("Port peer Beacon Enable");
			mpanel.removeMenuFromPopup("Port peer Beacon Disable");
			
			mpanel.removeMenuFromPopup("Target Driven Zoning Mode Enable");
			mpanel.removeMenuFromPopup("Target Driven Zoning Mode Disable");
			
			mpanel.removeExtraSeperator(actionBarMenu.getPopup(),basicMode);
		}
	}

	/**
	 * Leaves non-ICL ports untouched; getPortKind must not return null, since equals is called on
	 * it. For an ICL port it removes binding, Non DFE, speed combination and feature menus, and
	 * hides Swap. Edit is removed too, unless the switch is a base switch whose slot passes
	 * PortViewUtil.isC3ICLSlots.
	 */
	private void removeICLPortUnSupportedComponent() {
		Switch s = AdvSwitchFactory.getInstance().getSwitch(false);
		if (m_portObj.getPortKind().equals("ICL")) {

			mpanel.removeButton("Binding Bind PID");
			mpanel.removeButton("Binding Un-Bind PID");

			if (s.isBaseSwitch()) {
				if (!PortViewUtil.isC3ICLSlots(m_portObj.getSlot()))
				{
					mpanel.removeButton("Edit");	
					mpanel.removeMenuFromDropDown("Edit");
					
				}
			}
			else {
				mpanel.removeButton("Edit");	
				mpanel.removeMenuFromDropDown("Edit");
			}
			
			mpanel.removeButton("Non DFE Enable");
			mpanel.removeButton("Non DFE Disable");
			
			mpanel.removeButton("Speed Combination");
			mpanel.setButtonVisible("Swap", false);
			CustomFoldableActionBar actionBarMenu = mpanel.getBFoldableActionBar();
			mpanel.removeMenuFromDropDown("Speed Combination");
            mpanel.removeMenuFromDropDown("Swap");
			mpanel.removeMenuFromDropDown("QoS");
			mpanel.removeMenuFromDropDown("CSCTL");
			mpanel.removeMenuFromDropDown("FEC via TTS");
			mpanel.removeMenuFromDropDown("Compression");
			mpanel.removeMenuFromDropDown("Encryption");
			mpanel.removeMenuFromDropDown("Trunking");
			
			mpanel.removeMenuFromDropDown("BB Credit");
			mpanel.removeMenuFromDropDown("F-Port Trunking");
			mpanel.removeMenuFromDropDown("NPIV");
			mpanel.removeMenuFromDropDown("Port Beacon");
			mpanel.removeMenuFromDropDown("Port Peer Beacon");
			
			mpanel.removeMenuFromDropDown("Binding");
			mpanel.removeMenuFromDropDown("Non DFE");
			mpanel.removeMenuFromDropDown("Non DFE Enable");
			mpanel.removeMenuFromDropDown("Non DFE Disable");
			
			
			mpanel.removeMenuFromDropDown("Target Driven Zoning Mode Enable");
			mpanel.removeMenuFromDropDown("Target Driven Zoning Mode Disable");
			mpanel.removeMenuFromPopup("QoS Enable");
			mpanel.removeMenuFromPopup("QoS Disable");
			mpanel.removeMenuFromPopup("QoS Default");
			mpanel.removeMenuFromPopup("CSCTL Enable");
			mpanel.removeMenuFromPopup("CSCTL Disable");
			mpanel.removeMenuFromPopup("FEC via TTS Enable");
			mpanel.removeMenuFromPopup("FEC via TTS Disable");
			mpanel.removeMenuFromPopup("Compression Enable");
			mpanel.removeMenuFromPopup("Compression Disable");
			mpanel.removeMenuFromPopup("Encryption Enable");
			mpanel.removeMenuFromPopup("Encryption Disable");
			mpanel.removeMenuFromPopup("Trunking Enable");
			mpanel.removeMenuFromPopup("Trunking Disable");
			mpanel.removeMenuFromPopup("BB Credit");
			mpanel.removeMenuFromPopup("F-Port Trunking");
			mpanel.removeMenuFromPopup("NPIV Enable");
			mpanel.removeMenuFromPopup("NPIV Disable");
			mpanel.removeMenuFromPopup("NPIV Max Login");
			mpanel.removeMenuFromPopup("Port Beacon Enable");
			mpanel.removeMenuFromPopup("Port Beacon Disable");
			mpanel.removeMenuFromPopup("Port peer Beacon Enable");
			mpanel.removeMenuFromPopup("Port peer Beacon Disable");
			mpanel.removeMenuFromPopup("Binding Bind PID");
			mpanel.removeMenuFromPopup("Binding Un-Bind PID");
			
			mpanel.removeMenuFromPopup("Non DFE Enable");
			mpanel.removeMenuFromPopup("Non DFE Disable");
			mpanel.removeMenuFromPopup("Target Driven Zoning Mode Enable");
			mpanel.removeMenuFromPopup("Target Driven Zoning Mode Disable");
			
			
			mpanel.removeExtraSeperator(actionBarMenu.getPopup(),basicMode);
		}
	}

	/**
	 * Returns the same "General" text that the constructor gives the table as its title.
	 */
	public String toString() {
		return "General";
	}

	/**
	 * Needs setModel to have supplied a Port first. It rebuilds the view, registers as a listener
	 * of the port, asks the refresh controller to refresh this tab, and returns this panel.
	 */
	public JComponent getComponent() {
		updateGUI(m_portObj);

		m_portObj.addModelChangeListener(this);
		FCTabRefreshController.getInstance().generalTab(m_portObj);
		return this;
	}

	/**
	 * Accepts only Port objects, so anything else, including null, leaves the current port
	 * unchanged. It does not refresh the view; that happens in getComponent, on a mode change or
	 * on the next model event.
	 */
	public void setModel(Object modelObject) {
		if (modelObject instanceof Port) {
			m_portObj = (Port) modelObject;
		}
	}

	public Port getPort() {
		return m_portObj;
	}

	public MenuItemPanel getMenuItemPanel() {
		return mpanel;
	}

	/**
	 * Acts only while the panel is showing. The rebuild is queued with SwingUtilities.invokeLater
	 * so table and button changes happen on the Swing event thread, and it reads m_portObj when it
	 * runs, not when the event arrived.
	 */
	public void modelChanged(ModelChangeEvent arg0) {

		if (isShowing()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					updateGUI(m_portObj);
				}
			});
		}
	}

	/**
	 * Detaches from the port when the panel leaves its container hierarchy, so a removed panel
	 * gets no model events. getComponent or setBasicMode registers it again.
	 */
	public void removeNotify() {
		if (m_portObj != null) {
			m_portObj.removeModelChangeListener(this);
		}
		super.removeNotify();
	}

	/**
	 * Asks the refresh controller to refresh the general tab for the current port again, and does
	 * nothing without a port.
	 */
	public void restartRefresher() {
		if (m_portObj != null) {
			FCTabRefreshController.getInstance().generalTab(m_portObj);
		}
	}

	/**
	 * Decides whether the Binding group is built. The ten listed switch types always qualify. Any
	 * other switch needs VF enabled and must be either a non-default switch or one whose port
	 * addressing mode is non-zero.
	 */
	private static boolean enableBindUnbindButton() {
		boolean isEnabled = false;
		Switch s = AdvSwitchFactory.getInstance().getSwitch(false);
		int switchType = s.getSwitchType();
		if (      switchType == 64
				||switchType == 66 
				||switchType == 71
				||switchType == 92
				||switchType == 83 
				||switchType == 109
				||switchType == 118
				||switchType == 133
				||switchType == 148
				||switchType == 162) {
			isEnabled = true;
		} else if (s.isVFEnabled()) {
			if (!s.isDefaultSwitch()) {
				isEnabled = true;
			} else if (s.getPortAddressingMode() != 0) {
				isEnabled = true;
			}
		}
		return isEnabled;
	}
}
