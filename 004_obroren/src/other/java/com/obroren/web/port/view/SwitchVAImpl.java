/*
 * Shows every FC port of one switch in a port table, with an action bar of port operations above
 * it and a panel for turning the switch's FC FastWrite feature on or off. setModel stores the
 * switch and subscribes to its slots, and it must run before getComponent, which dereferences that
 * switch. getComponent then builds or reloads the table through updateGUI, subscribes to the
 * switch and, when AG is enabled, to the port group policy, and starts the refresh controller.
 * modelChanged reacts to those subscriptions by updating button state, repainting, or rebuilding
 * on the event thread, and removeNotify undoes the subscriptions. Basic mode hides the advanced
 * action buttons and the FastWrite panel; advanced mode shows them.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.table.BTableListener;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.ag.PortGroupFactory;
import com.obroren.web.ag.PortGroupPolicy;
import com.obroren.web.common.BrcdException;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.PortTableModel;
import com.obroren.web.port.PostController;
import com.obroren.web.port.event.GeneralActionListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/*
 * View adapter showing the FC ports of the entire switch.
 */

public class SwitchVAImpl extends JPanel
		implements ViewAdapter, ModeAdapter, ModelChangeListener, PortConstants {

	private static Logger logger = WTLoggerFactory.getLogger(SwitchVAImpl.class);
	/**
	 * Switch model set by setModel; it stays null until then, and getComponent,
	 * setAGActionButtonStatus and modelChanged all dereference it.
	 */
	Switch m_switchObj = null;
	/**
	 * Created on the first updateGUI call; whether it is null is what separates the first build of
	 * the table from a later reload.
	 */
	PortTablePanel tabelPanel = null;

	/**
	 * Null until the first updateGUI call, and taken again from tabelPanel on each reload and in
	 * updateTableUI.
	 */
	private PortTable m_portTable;

	/**
	 * Starts true, so the constructor's setBasicMode(true) skips both mode-change branches, which
	 * would otherwise use m_portTable while it is still null.
	 */
	private boolean basicMode = true;

	/**
	 * Holds the FastWrite feature panel at NORTH and, once updateGUI runs, the port table at
	 * CENTER.
	 */
	JPanel brcdPanel = null;
	MenuItemPanel mpanel = null;

	private JPanel featurePanel;

	private JButton featureToggleButton;

	private JLabel featureText;

	/**
	 * Confirmation text shown before the feature is turned on; a YES answer leads to
	 * setFeatureEnable(true) and a reboot.
	 */
	private static final String ENABLING_FC_FAST_WRITE_FEATURE = "Enabling FC FastWrite Feature will require a reboot of the switch\r\n"
			+ "and it may take upto 5 minutes.Data traffic will be distrupted.\r\n"
			+ "FCIP Features cannot be used anymore.\r\n\r\n"
			+ "Port Administration module would be closed and session will be invalidated.\r\n"
			+ "Please close Webtools and its associated windows\r\n" + "Do you wish to Continue?";

	/**
	 * Confirmation text shown before the feature is turned off; it is reached only after
	 * checkIfAllPortsFCFastWriteDisabled finds no port with FastWrite enabled.
	 */
	private static final String DISABLING_FC_FAST_WRITE_FEATURE = "Disabling FC FastWrite Feature will require a reboot of the switch\r\n"
			+ "and it may take upto 5 minutes.Data traffic will be distrupted\r\n"
			+ "FCIP Features will be allowed after the operation\r\n\r\n"
			+ "Port Administration module would be closed and session will be invalidated.\r\n"
			+ "Please close Webtools and its associated windows\r\n" + "Do you wish to Continue?";

	/**
	 * Button names for the "Switch" view; the same list builds the action bar and is handed to
	 * TableSelectionListener.
	 */
	ArrayList buttonList = null;
	/**
	 * Each renderer ties one action button to a permission key in applyRBAC; a renderer stays null
	 * when its button is missing from the map.
	 */
	private UIContextRenderer r_viewDetailsBtn;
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
	private UIContextRenderer r_portSwapBtn;
	private UIContextRenderer r_reservePortBtn;
	private UIContextRenderer r_releasePorBtn;
	private UIContextRenderer r_qosEnableBtn;
	private UIContextRenderer r_qosDisableBtn;
	private UIContextRenderer r_reAuthenticateBtn;
	private UIContextRenderer r_enableFastWriteBtn;
	private UIContextRenderer r_disableFastWriteBtn;
	private UIContextRenderer r_fcfastWriteFeatureBtn;
	private UIContextRenderer r_portGroupConfigBtn;
	private UIContextRenderer r_PortMappingConfigBtn;
	private UIContextRenderer r_WWNNPortMappingConfigBtn;

	private UIContextRenderer r_FPortTrunkingBtn;

	private UIContextRenderer r_PortAddressBindingBtn;

	private UIContextRenderer r_FPortBBCreditBtn;

	private UIContextRenderer r_enablePortBeaconBtn;

	private UIContextRenderer r_disablePortBeaconBtn;

	/**
	 * Created once in addTableMenuListener, so repeated updateGUI calls don't install more
	 * context-menu listeners on the table.
	 */
	private BTableListener listener = null;

	public SwitchVAImpl() {
		setLayout(new BorderLayout());
		setPreferredSize(new Dimension(350, 350));
		brcdPanel = new JPanel();
		brcdPanel.setLayout(new BorderLayout());

		// The action bar starts with every menu disabled; menus are enabled later, from the
		// selected ports, by TableSelectionListener.
		buttonList = GeneralVAImpl.getToolBarButtonCreationList("Switch");
		mpanel = new MenuItemPanel(buttonList, new GeneralActionListener(this));
		mpanel.disableAllMenus();
		brcdPanel.setBackground(ColorAndFont.LABEL_BAR_BG);
		this.add(mpanel.getBFoldableActionBar(), BorderLayout.NORTH);

		// The feature panel must exist before setBasicMode runs, because
		// checkIFSwitchFCIPFeatureCapable calls setVisible on featurePanel.
		brcdPanel.add(getFCFastWritePanel(), BorderLayout.NORTH);
		this.add(brcdPanel, BorderLayout.CENTER);
		setBasicMode(true);
		// setBasicMode(true) changes no buttons here, because basicMode was already true; this
		// call hides the advanced buttons at startup.
		toggleMenuItemButtons(true);
		// Runs last because it also wraps featureToggleButton, which getFCFastWritePanel created.
		// A failure is only logged, and the panel is still built.
		try {
			applyRBAC(mpanel.getButtonMap());
		} catch (Exception e) {
			logger.error("Failed to apply RBAC", new Object[0]);
		}

	}

	/**
	 * Acts on the table only when the mode actually flips. Both directions restore the saved
	 * "fcport.table" preferences and redraw.
	 */
	public void setBasicMode(boolean basicMode) {

		boolean previousBasicMode = this.basicMode;
		this.basicMode = basicMode;

		// Basic to advanced: the table switches to its full column set and the advanced buttons
		// are shown.
		if (previousBasicMode && !basicMode) {
			m_portTable.setBasicMode(false);
			m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			toggleMenuItemButtons(this.basicMode);
			m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			WTPreferences.getInstance().restore(m_portTable, "fcport.table");
			updateUI();

		}

		// Advanced to basic: the table returns to basic columns and the advanced buttons are
		// hidden.
		if (!previousBasicMode && basicMode) {

			m_portTable.setBasicMode(true);
			m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			toggleMenuItemButtons(this.basicMode);
			WTPreferences.getInstance().restore(m_portTable, "fcport.table");
			updateUI();

		}

		// Recomputed on every call, even when the mode did not change, so the feature panel
		// follows the current mode.
		checkIFSwitchFCIPFeatureCapable();
		// Guarded because the table does not exist until the first updateGUI call.
		if (m_portTable != null) {
			if (basicMode) {
				m_portTable.setBasicMode(true);
			}
		}

	}

	/**
	 * Built once and cached. The label and button start with the "On"/"Disable" text until
	 * setFCFastWriteButtonStatus sets them from the switch. Until then the button's action command
	 * is its label text, which fastWriteFeatureAction reads as a disable request.
	 */
	public JPanel getFCFastWritePanel() {
		if (featurePanel == null) {
			featurePanel = new JPanel();
			// Hidden by default; only checkIFSwitchFCIPFeatureCapable makes it visible.
			featurePanel.setVisible(false);
			featurePanel.setLayout(new FlowLayout(FlowLayout.LEADING));
			featureText = new JLabel();
			featureText.setText("FC FastWrite Feature On");
			featureToggleButton = new JButton("Disable FCFastWrite Feature");
			featureToggleButton.setToolTipText("Disable FCFastWrite Feature");
			featureToggleButton.setMnemonic('f');
			featureToggleButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					fastWriteFeatureAction(event);
				}
			});

			featurePanel.add(featureText);
			featurePanel.add(featureToggleButton);
			checkIFSwitchFCIPFeatureCapable();
		}
		return featurePanel;
	}

	/**
	 * Method to enable/disable the FastWrite Switch Feature.
	 * 
	 * @param e
	 *            is the ActionEvent of the event which occured.
	 */
	private void fastWriteFeatureAction(final ActionEvent e) {

		// Runs on a new thread, so waiting for the confirmation and the HTTP posts don't block the
		// event thread; each dialog is sent back to that thread.
		new Thread(new Runnable() {
			public void run() {

				try {

					// The action command, set by setFCFastWriteButtonStatus, decides the
					// direction: an exact match means disable, and any other command means enable.
					if (e.getActionCommand().equals("Disable FCFastWrite Feature")) {

						// Check if there is any port with FC FastWrite enabled
						checkIfAllPortsFCFastWriteDisabled();

						// Only YES continues; NO or a closed dialog (CLOSED_OPTION) does nothing.
						// The feature is posted before the reboot, so if setFeatureEnable throws,
						// no reboot is requested.
						if (showConfirmationMessage(DISABLING_FC_FAST_WRITE_FEATURE) == JOptionPane.YES_OPTION) {

							// Set the FastWrite feature.
							setFeatureEnable(false);

							// Reboot the switch.
							rebootSwitch();
						}

					} else {

						if (showConfirmationMessage(ENABLING_FC_FAST_WRITE_FEATURE) == JOptionPane.YES_OPTION) {

							// Set the FastWrite feature.
							setFeatureEnable(true);

							// Reboot the switch.
							rebootSwitch();
						}
					}
				} catch (Exception exception) {
					// Any exception, including the one for ports that still have FastWrite, ends
					// up here and is shown in an error dialog on the event thread, because this
					// code runs on the worker thread.
					final String errorText = exception.getLocalizedMessage();
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							JOptionPane.showMessageDialog(SwitchVAImpl.this, errorText, "Error Message",
									JOptionPane.ERROR_MESSAGE);
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Can be called from any thread. On the event thread it shows the dialog directly; on any
	 * other thread it waits for the dialog through invokeAndWait.
	 */
	public int showConfirmationMessage(String message) {
		if (SwingUtilities.isEventDispatchThread()) {
			return JOptionPane.showConfirmDialog(this, message, "Confirm Action", JOptionPane.YES_NO_OPTION,
					JOptionPane.INFORMATION_MESSAGE);
		}
		final String dialogMessage = message;
		// A one-element array lets the inner Runnable write the answer back. It starts as
		// CLOSED_OPTION, so a failed or interrupted invokeAndWait returns a value that callers
		// treat as "no".
		final int[] result = { JOptionPane.CLOSED_OPTION };
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					result[0] = JOptionPane.showConfirmDialog(SwitchVAImpl.this, dialogMessage, "Confirm Action",
							JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
				}
			});
		} catch (Exception e) {
			logger.error("Error:", e, new Object[0]);
		}
		return result[0];
	}

	/**
	 * Changes visibility only for switch type 46 with a FastWrite license, and shows the panel
	 * only in advanced mode; for other switches the panel stays hidden as created.
	 */
	private void checkIFSwitchFCIPFeatureCapable() {
		Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
		if (switchObj.getSwitchType() == 46) {
			if (switchObj.hasFCFastWriteLicense()) {

				if (!basicMode) {
					featurePanel.setVisible(true);
				} else {
					featurePanel.setVisible(false);
				}
			}

		}

	}

	/**
	 * Sets the action command that fastWriteFeatureAction compares. The "Disable FCFastWrite
	 * Feature" string must match that comparison exactly, or a disable click would run the enable
	 * branch.
	 */
	public void setFCFastWriteButtonStatus() {
		if (isSwitchFCIPFeatureEnabled()) {
			featureText.setText("FC FastWrite Feature On");
			featureToggleButton.setText("Disable FCFastWrite Feature");
			featureToggleButton.setActionCommand("Disable FCFastWrite Feature");
			featureToggleButton.setToolTipText("Disable FCFastWrite Feature");
		} else {
			featureText.setText("FC FastWrite Feature Off");
			featureToggleButton.setText("Enable FCFastWrite Feature");
			featureToggleButton.setActionCommand("Enable FCFastWrite Feature");
			featureToggleButton.setToolTipText("Enable FCFastWrite Feature");
		}
	}

	/**
	 * Check if all ports FC FastWrite Disabled.
	 * @throws Exception if one or more port is having FC Fastwrite enabled.
	 */
	private void checkIfAllPortsFCFastWriteDisabled() throws Exception {
		// Applies only to switch type 46 with a license; otherwise it returns normally. It scans
		// slot 0, ports 0 to getPortCount()-1, skips null ports, and throws at the first port
		// whose FastWrite is enabled.
		Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
		if (switchObj.getSwitchType() == 46) {
			if (switchObj.hasFCFastWriteLicense()) {
				// Get the Ports from the Switch
				Slot slot = switchObj.getSlot(0);
				for (int i = 0; i < slot.getPortCount(); i++) {
					Port port = slot.getPort(i);
					if (port != null && port.isFCFastWriteEnabled()) {
						throw new Exception(
								"FC FastWrite configured on few ports.\r\n"
										+ "Please clear the FC FastWrite on these ports before disabling the feature");
					}

				}
			}

		}
	}

	/**
	 * Returns false unless the switch is type 46 and licensed; in that case it returns the
	 * switch's FastWrite mode flag.
	 */
	private boolean isSwitchFCIPFeatureEnabled() {
		Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
		boolean fcipSwitchFeatureEnabled = false;
		if (switchObj.getSwitchType() == 46) {
			if (switchObj.hasFCFastWriteLicense()) {
				fcipSwitchFeatureEnabled = switchObj.isFcFastWriteModeEnabled();
			}
		}
		return fcipSwitchFeatureEnabled;
	}

	/**
	 * show is the inverse of basicMode. All menus are disabled first, so their enabled state is
	 * worked out again on the next selection. Buttons not named here, such as View Details, Rename
	 * and Enable/Disable, stay visible in both modes.
	 */
	private void toggleMenuItemButtons(boolean basicMode) {

		boolean show = basicMode ? false : true;
		mpanel.disableAllMenus();
		// Port Buttons
		mpanel.setButtonVisible("Port Swap", show);
		mpanel.setButtonVisible("Reserve License", show);
		mpanel.setButtonVisible("Release License", show);

		// Trunking Buttons
		mpanel.setButtonVisible("Enable Trunking", show);
		mpanel.setButtonVisible("Disable Trunking", show);

		// QOS Buttons
		mpanel.setButtonVisible("QoS Enable", show);
		mpanel.setButtonVisible("QoS Disable", show);

		// NPIV Buttons
		mpanel.setButtonVisible("Enable NPIV", show);
		mpanel.setButtonVisible("Disable NPIV", show);

		// Authentication Buttons
		mpanel.setButtonVisible("Re-Authenticate", show);

		// Fastwrite Buttons
		mpanel.setButtonVisible("FastWrite Enable", show);
		mpanel.setButtonVisible("FastWrite Disable", show);

		// FPort Trucking Button
		mpanel.setButtonVisible("F-Port Trunking", show);

		// FPort Address Binding Buttons
		mpanel.setButtonVisible("Bind PID", show);
		mpanel.setButtonVisible("Un-Bind PID", show);

		// FPort BB Credit Button
		mpanel.setButtonVisible("F-Port BB Credit", show);

		// Port Beacon
		mpanel.setSeparatorVisible(show);
		mpanel.setButtonVisible("Port Beacon Enable", show);
		mpanel.setButtonVisible("Port Beacon Disable", show);

	}

	/**
	 * For each named button, wraps it in a DefaultUIContextRenderer with a permission key, calls
	 * beforeActive, and registers it with mpanel under the same name. A missing entry gives null,
	 * which fails instanceof and is skipped. A value that is not an AbstractButton fails the cast
	 * and throws, and the constructor logs that.
	 */
	private void applyRBAC(Map<?, ?> buttonMap) throws Exception {
		AbstractButton comp = null;

		if (buttonMap != null) {
			comp = (AbstractButton) buttonMap.get("View Details");
			if (comp instanceof JButton) {
				r_viewDetailsBtn = new DefaultUIContextRenderer(comp, "PA_FCPort_ViewDetails_Action");
				r_viewDetailsBtn.beforeActive();
				mpanel.addMenuRenderer("View Details", r_viewDetailsBtn);
			}

			comp = (AbstractButton) buttonMap.get("Rename");
			if (comp instanceof JButton) {
				r_renameBtn = new DefaultUIContextRenderer(comp, "PA_FCPort_Rename_Action");
				r_renameBtn.beforeActive();
				mpanel.addMenuRenderer("Rename", r_renameBtn);
			}

			comp = (AbstractButton) buttonMap.get("Edit Configuration");
			if (comp instanceof JButton) {
				r_editConfigurationBtn = new DefaultUIContextRenderer(comp, "PA_FCPort_Edit_Action");
				r_editConfigurationBtn.beforeActive();
				mpanel.addMenuRenderer("Edit Configuration", r_editConfigurationBtn);
			}

			comp = (AbstractButton) buttonMap.get("Enable");
			if (comp instanceof JButton) {
				// Enable and Disable share one permission key, as do the other enable/disable
				// pairs below.
				r_portEnableBtn = new DefaultUIContextRenderer(comp, "PA_FCPort_EnableDisable_Action");
				r_portEnableBtn.beforeActive();
				mpanel.addMenuRenderer("Enable", r_portEnableBtn);
			}

			comp = (AbstractButton) buttonMap.get("Disable");
			if (comp instanceof JButton) {
				r_portDisableBtn = new DefaultUIContextRenderer(comp, "PA_FCPort_EnableDisable_Action");
				r_portDisableBtn.beforeActive();
				mpanel.addMenuRenderer("Disable", r_portDisableBtn);
			}

			comp = (AbstractButton) buttonMap.get("Persistent Enable");
			if (comp instanceof JButton) {
				r_persistEnableBtn = new DefaultUIContextRenderer(comp, "PA_FCPort_PersisEnableDisable_Action");
				r_persistEnableBtn.beforeActive();
				mpanel.addMenuRenderer("Persistent Enable", r_persistEnableBtn);
			}

			comp = (AbstractButton) buttonMap.get("Persistent Disable");
			if (comp instanceof JButton) {
				r_persistDisableBtn = new DefaultUIContextRenderer(comp, "PA_FCPort_PersisEnableDisable_Action");
				r_persistDisableBtn.beforeActive();
				mpanel.addMenuRenderer("Persistent Disable", r_persistDisableBtn);
			}

			comp = (AbstractButton) buttonMap.get("Enable Trunking");
			if (comp instanceof JButton) {
				r_enableTrunkBtn = new DefaultUIContextRenderer(comp, "PA_FCPort_EnableDisableTrunk_Action");
				r_enableTrunkBtn.beforeActive();
				mpanel.addMenuRenderer("Enable Trunking", r_enableTrunkBtn);
			}

			comp = (AbstractButton) buttonMap.get("Disable Trunking");
			if (comp instanceof JButton) {
				r_disableTrunkBtn = new DefaultUIContextRenderer(comp, "PA_FCPort_EnableDisableTrunk_Action");
				r_disableTrunkBtn.beforeActive();
				mpanel.addMenuRenderer("Disable Trunking", r_disableTrunkBtn);
			}

			comp = (AbstractButton) buttonMap.get("Enable NPIV");
			if (comp instanceof JButton) {
				r_enableNPIVBtn = new DefaultUIContextRenderer(comp, "PA_FCPort_EnableDisableNPIV_Action");
				r_enableNPIVBtn.beforeActive();
				mpanel.addMenuRenderer("Enable NPIV", r_enableNPIVBtn);
			}

			comp = (AbstractButton) buttonMap.get("Disable NPIV");
			if (comp instanceof JButton) {
				r_disableNPIVBtn = new DefaultUIContextRenderer(comp, "PA_FCPort_EnableDisableNPIV_Action");
				r_disableNPIVBtn.beforeActive();
				mpanel.addMenuRenderer("Disable NPIV", r_disableNPIVBtn);
			}

			comp = (AbstractButton) buttonMap.get("Port Swap");
			if (comp instanceof JButton) {
				r_portSwapBtn = new DefaultUIContextRenderer(comp, "PA_Port_PortSwap_Action");
				r_portSwapBtn.beforeActive();
				mpanel.addMenuRenderer("Port Swap", r_portSwapBtn);
			}

			comp = (AbstractButton) buttonMap.get("Bind PID");
			if (comp instanceof JButton) {
				r_PortAddressBindingBtn = new DefaultUIContextRenderer(comp, "PA_Port_PortAddressBinding_Action");
				r_PortAddressBindingBtn.beforeActive();
				mpanel.addMenuRenderer("Bind PID", r_PortAddressBindingBtn);
			}

			comp = (AbstractButton) buttonMap.get("Un-Bind PID");
			if (comp instanceof JButton) {
				r_PortAddressBindingBtn = new DefaultUIContextRenderer(comp, "PA_Port_PortAddressBinding_Action");
				r_PortAddressBindingBtn.beforeActive();
				mpanel.addMenuRenderer("Un-Bind PID", r_PortAddressBindingBtn);
			}

			comp = (AbstractButton) buttonMap.get("Reserve License");
			if (comp instanceof JButton) {
				r_reservePortBtn = new DefaultUIContextRenderer(comp, "PA_Port_Reserve_Action");
				r_reservePortBtn.beforeActive();
				mpanel.addMenuRenderer("Reserve License", r_reservePortBtn);
			}

			comp = (AbstractButton) buttonMap.get("Release License");
			if (comp instanceof JButton) {
				r_releasePorBtn = new DefaultUIContextRenderer(comp, "PA_Port_Release_Action");
				r_releasePorBtn.beforeActive();
				mpanel.addMenuRenderer("Release License", r_releasePorBtn);
			}

			comp = (AbstractButton) buttonMap.get("QoS Enable");
			if (comp instanceof JButton) {
				r_qosEnableBtn = new DefaultUIContextRenderer(comp, "PA_FCPort_QOS_EnableDisable_Action");
				r_qosEnableBtn.beforeActive();
				mpanel.addMenuRenderer("QoS Enable", r_qosEnableBtn);
			}

			comp = (AbstractButton) buttonMap.get("QoS Disable");
			if (comp instanceof JButton) {
				r_qosDisableBtn = new DefaultUIContextRenderer(comp, "PA_FCPort_QOS_EnableDisable_Action");
				r_qosDisableBtn.beforeActive();
				mpanel.addMenuRenderer("QoS Disable", r_qosDisableBtn);
			}

			comp = (AbstractButton) buttonMap.get("Re-Authenticate");
			if (comp instanceof JButton) {
				r_reAuthenticateBtn = new DefaultUIContextRenderer(comp, "PA_ReAuthenticate_Action");
				r_reAuthenticateBtn.beforeActive();
				mpanel.addMenuRenderer("Re-Authenticate", r_reAuthenticateBtn);
			}

			comp = (AbstractButton) buttonMap.get("FastWrite Enable");
			if (comp instanceof JButton) {
				r_enableFastWriteBtn = new DefaultUIContextRenderer(comp, "PA_FCPort_FastWrite_Enable_Action");
				r_enableFastWriteBtn.beforeActive();
				mpanel.addMenuRenderer("FastWrite Enable", r_enableFastWriteBtn);
			}

			comp = (AbstractButton) buttonMap.get("FastWrite Disable");
			if (comp instanceof JButton) {
				r_disableFastWriteBtn = new DefaultUIContextRenderer(comp, "PA_FCPort_FastWrite_Disable_Action");
				r_disableFastWriteBtn.beforeActive();
				mpanel.addMenuRenderer("FastWrite Disable", r_disableFastWriteBtn);
			}

			// The feature toggle button is not in the action-bar map, so it is wrapped directly
			// and is not registered with mpanel.
			comp = (AbstractButton) featureToggleButton;
			if (comp instanceof JButton) {
				r_fcfastWriteFeatureBtn = new DefaultUIContextRenderer(comp, "PA_FCPort_FastWriteFeature_Action");
				r_fcfastWriteFeatureBtn.beforeActive();
			}

			comp = (AbstractButton) buttonMap.get("Configure N-Port Groups");
			if (comp instanceof JButton) {
				r_portGroupConfigBtn = new DefaultUIContextRenderer(comp, "PA_Port_Group_Config_Action");
				r_portGroupConfigBtn.beforeActive();
				mpanel.addMenuRenderer("Configure N-Port Groups", r_portGroupConfigBtn);
			}

			comp = (AbstractButton) buttonMap.get("Configure F-N Port Mappings");
			if (comp instanceof JButton) {
				r_PortMappingConfigBtn = new DefaultUIContextRenderer(comp, "PA_Port_Mapping_Config_Action");
				r_PortMappingConfigBtn.beforeActive();
				mpanel.addMenuRenderer("Configure F-N Port Mappings", r_PortMappingConfigBtn);
			}

			comp = (AbstractButton) buttonMap.get("Configure WWN-N Port Mappings");
			if (comp instanceof JButton) {
				r_WWNNPortMappingConfigBtn = new DefaultUIContextRenderer(comp, "PA_Port_Mapping_Config_Action");
				r_WWNNPortMappingConfigBtn.beforeActive();
				mpanel.addMenuRenderer("Configure WWN-N Port Mappings", r_WWNNPortMappingConfigBtn);
			}

			comp = (AbstractButton) buttonMap.get("F-Port Trunking");
			if (comp instanceof JButton) {
				r_FPortTrunkingBtn = new DefaultUIContextRenderer(comp, "PA_FPort_Trunking_Action");
				r_FPortTrunkingBtn.beforeActive();
				mpanel.addMenuRenderer("F-Port Trunking", r_FPortTrunkingBtn);
			}

			comp = (AbstractButton) buttonMap.get("F-Port BB Credit");
			if (comp instanceof JButton) {
				r_FPortBBCreditBtn = new DefaultUIContextRenderer(comp, "PA_FPort_BBCredit_Action");
				r_FPortBBCreditBtn.beforeActive();
				mpanel.addMenuRenderer("F-Port BB Credit", r_FPortBBCreditBtn);
			}

			comp = (AbstractButton) buttonMap.get("Port Beacon Enable");
			if (comp instanceof JButton) {
				r_enablePortBeaconBtn = new DefaultUIContextRenderer(comp, "PA_FCPort_PortBeacon_EnableDisable_Action");
				r_enablePortBeaconBtn.beforeActive();
				mpanel.addMenuRenderer("Port Beacon Enable", r_enablePortBeaconBtn);
			}

			comp = (AbstractButton) buttonMap.get("Port Beacon Disable");
			if (comp instanceof JButton) {
				r_disablePortBeaconBtn = new DefaultUIContextRenderer(comp, "PA_FCPort_PortBeacon_EnableDisable_Action");
				r_disablePortBeaconBtn.beforeActive();
				mpanel.addMenuRenderer("Port Beacon Disable", r_disablePortBeaconBtn);
			}
		}
	}

	/**
	 * Calls afterDeactive on the feature-toggle and port-group renderers, when they exist, before
	 * the superclass finalizer.
	 */
	protected void finalize() throws Throwable {
		if (r_fcfastWriteFeatureBtn != null) {
			r_fcfastWriteFeatureBtn.afterDeactive();
		}
		if (r_portGroupConfigBtn != null) {
			r_portGroupConfigBtn.afterDeactive();
		}
		super.finalize();
	}

	/**
	 * Empty hook, called after each updateGUI and on each selection change; a subclass can
	 * override it to re-apply permissions.
	 */
	protected void renderRBAC() {
	}

	public PortTable getTable() {
		return m_portTable;
	}

	/**
	 * On the first call it creates the table, places it in CENTER with its custom header, attaches
	 * the selection listener and restores the saved column preferences. On later calls it reloads
	 * the existing model from the switch and restores the earlier selection.
	 */
	private void updateGUI(Switch switchObj) {
		if (tabelPanel == null) {
			tabelPanel = new PortTablePanel(switchObj);
			brcdPanel.add(tabelPanel.getTable().getTableWithCustomHeader(), BorderLayout.CENTER);
			m_portTable = tabelPanel.getTable();
			m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			logger.debug("Column name here is :::::: {0}", m_portTable.getColumnName(0));
			m_portTable.getSelectionModel()
					.addListSelectionListener(new TableSelectionListener(mpanel, buttonList, m_portTable));
			WTPreferences.getInstance().restore(m_portTable, "fcport.table");
			logger.debug("Column name :{0}", m_portTable.getColumnName(0));
			updateUI();
		} else {
			m_portTable = tabelPanel.getTable();
			PortTableModel pm = (PortTableModel) m_portTable.getOriginalModel();
			pm.loadTableModel(switchObj);

			// retaining selected ports
			Vector selectedPorts = m_portTable.getPreviousSelectedRows();
			pm.getColumnCount();
			int rowCount = pm.getRowCount();
			int selectedPortCount = selectedPorts.size();
			Port portObj = null;
			Port portselected = null;
			// Example: ports 3 and 7 were selected. Each reloaded row with port number 3 or 7 is
			// added back to the selection, and no more rows are added once the selected-row count
			// reaches the saved count of 2.
			for (int i = 0; i < rowCount; i++) {
				portObj = (Port) ((PortTableModel) m_portTable.getOriginalModel()).getRowObject(i);
				for (int j = 0; j < selectedPortCount; j++) {
					portselected = (Port) selectedPorts.get(j);
					if (portObj.getPortNumber() == portselected.getPortNumber()) {
						if (selectedPortCount != m_portTable.getSelectedRowCount()) {
							m_portTable.addRowSelectionInterval(i, i);
							break;
						}
					}
				}
			}
			if (m_portTable != null) {
				m_portTable.updateUI();
			}
		}
		// With the switch feature off, the per-port FastWrite buttons are removed from the bar.
		if (!isSwitchFCIPFeatureEnabled()) {
			mpanel.removeButton("FastWrite Enable");
			mpanel.removeButton("FastWrite Disable");
		}
		// After each build or reload, the AG mapping buttons, the FastWrite label and button, the
		// context menu and the permission hook are all brought up to date.
		setAGActionButtonStatus();
		setFCFastWriteButtonStatus();
		addTableMenuListener(mpanel);
		renderRBAC();
	}

	/**
	 * When AG is enabled, the three mapping/group buttons are enabled only while the policy's auto
	 * mode is off. Exceptions are dropped, and the buttons keep their previous state.
	 */
	private void setAGActionButtonStatus() {
		try {
			if (m_switchObj.isAGEnabled()) {
				PortGroupPolicy agPolicy = PortGroupFactory.getInstance().getPortGroupPolicyInfo(false);
				BFoldableActionBar actionbar = mpanel.getBFoldableActionBar();
				actionbar.setButtonEnabled("Configure F-N Port Mappings", !agPolicy.isAutoEnabled());
				actionbar.setButtonEnabled("Configure N-Port Groups", !agPolicy.isAutoEnabled());
				actionbar.setButtonEnabled("Configure WWN-N Port Mappings", !agPolicy.isAutoEnabled());
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Builds the listener once. Each popup reuses the action bar's popup and appends a "Default"
	 * submenu from BTableListener.
	 */
	private void addTableMenuListener(final MenuItemPanel mpanel) {

		if (listener == null) {
			listener = new BTableListener(m_portTable) {
				JMenu defaultMenu = null;

				protected JPopupMenu buildPopupMenu(MouseEvent e) {
					JPopupMenu popup = mpanel.getBFoldableActionBar().getPopup();
					// The separator is added only the first time. Later popups remove the previous
					// Default submenu before adding a new one, so the submenus don't pile up.
					if (defaultMenu == null) {
						defaultMenu = super.getDefaultMenu(e);
						defaultMenu.setText("Default");
						popup.addSeparator();
						popup.add(defaultMenu);
					} else {
						popup.remove(defaultMenu);
						defaultMenu = super.getDefaultMenu(e);
						defaultMenu.setText("Default");
						popup.add(defaultMenu);
					}
					return popup;
				}
			};
			m_portTable.installTableContextMenuListener(listener);
		}
	}

	/**
	 * Requires setModel to have supplied a switch. It builds or reloads the table and subscribes
	 * this panel to the switch, and to the port group policy only when AG is enabled.
	 */
	public JComponent getComponent() {
		updateGUI(m_switchObj);
		m_switchObj.addModelChangeListener(this);
		try {
			if (m_switchObj.isAGEnabled()) {
				PortGroupPolicy agpolicy = PortGroupFactory.getInstance().getPortGroupPolicyInfo(false);
				agpolicy.addModelChangeListener(this);
			}

		} catch (Exception e) {
			logger.error("Error:", e, new Object[0]);
		}
		// Hands the switch to the refresh controller; restartRefresher makes the same call later.
		FCTabRefreshController.getInstance().generalTab(m_switchObj);
		setMinimumSize(new Dimension(200, 100));
		return this;
	}

	public Switch getSwitch() {
		return m_switchObj;
	}

	public MenuItemPanel getMenuItemPanel() {
		return mpanel;
	}

	public String toString() {
		return "Switch";
	}

	/**
	 * Keeps the table's saved selection and the action-bar enabled state in step with the rows the
	 * user selects.
	 */
	class TableSelectionListener implements ListSelectionListener {

		private MenuItemPanel m_menuItemPanel;
		private ArrayList m_buttonNames;
		private PortTable m_table;

		public TableSelectionListener(MenuItemPanel menuItemPanel, ArrayList buttonNames, PortTable table) {
			m_menuItemPanel = menuItemPanel;
			m_buttonNames = buttonNames;
			m_table = table;
		}

		/**
		 * Saves the selected Port objects in the table so that updateGUI and updateTableUI can use
		 * them later. Menu updates wait until the selection stops adjusting; an empty selection
		 * disables all menus at once.
		 */
		public void valueChanged(ListSelectionEvent e) {
			Vector ports = new Vector();
			int[] selected = m_table.getSelectedRows();
			PortTableModel pm = (PortTableModel) m_table.getOriginalModel();
			Port port = null;
			pm.getColumnCount();

			// retaining selected ports
			for (int i = 0; i < selected.length; i++) {
				port = (Port) pm.getRowObject(selected[i]);
				ports.add(port);
			}
			m_table.setPreviousSelectedRows(ports);

			if (ports.size() > 0) {
				if (!e.getValueIsAdjusting()) {
					m_menuItemPanel.setMenuItemsBasedOnPorts(ports);
				}
			} else {
				m_menuItemPanel.disableAllMenus();
			}

			renderRBAC();
		}
	}

	/**
	 * The order matters. Policy events only update the AG buttons. CHANGED events only repaint.
	 * Slot ADD and REMOVE events on the switch adjust the slot subscriptions before a full
	 * rebuild.
	 */
	public void modelChanged(ModelChangeEvent mce) {
		ModelChangeEventSource source = mce.getModel();

		if (source instanceof PortGroupPolicy) {
			setAGActionButtonStatus();
			return;
		}

		if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED) {
			updateTableUI();

			return;
		}

		if (source instanceof Switch && mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD) {
			Object[] slotNumbers = mce.getChildModelKeys();
			// Each added slot is looked up in the switch's slot map by its event key and
			// subscribed, so its changes reach this panel too.
			for (Object objKey : slotNumbers) {
				((Slot) m_switchObj.getSlotsMap().get(objKey)).addModelChangeListener(this);
			}
		}
		if (source instanceof Switch && mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_REMOVE) {
			Object[] slotNumbers = mce.getChildModelKeys();
			Slot slot;
			for (Object objKey : slotNumbers) {
				slot = (Slot) m_switchObj.getSlotsMap().get(objKey);
				// A removed slot may no longer be in the map, so null results are skipped.
				if (slot != null) {
					slot.removeModelChangeListener(this);
				}
			}
		}
		// The rebuild touches Swing components, so it is queued on the event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				updateGUI(m_switchObj);
			}
		});
	}

	/**
	 * Does nothing until the switch and the table exist. On the event thread it sets the menu
	 * enabled state from the last saved selection and repaints the table.
	 */
	public void updateTableUI() {
		if (m_switchObj != null && tabelPanel != null) {
			m_portTable = tabelPanel.getTable();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if (m_portTable != null) {

						mpanel.setMenuItemsBasedOnPorts(m_portTable.getPreviousSelectedRows());

						m_portTable.updateUI();
					}
				}
			});
		}
	}

	/**
	 * Unsubscribes from the switch, all of its slots and the port group policy when the panel
	 * leaves the component tree.
	 */
	public void removeNotify() {
		if (m_switchObj != null) {
			m_switchObj.removeModelChangeListener(this);
			registerAllSlots(m_switchObj, false);
			try {
				// The policy listener is removed under the same AG condition that getComponent
				// used to add it.
				if (m_switchObj.isAGEnabled()) {
					PortGroupPolicy agpolicy = PortGroupFactory.getInstance().getPortGroupPolicyInfo(false);
					agpolicy.removeModelChangeListener(this);
				}
			} catch (Exception e) {
				logger.error("Error:", e, new Object[0]);
			}
		}
		// Calls the superclass removeNotify last, so Swing's own removal still takes place after
		// the unsubscriptions.
		super.removeNotify();
	}

	/**
	 * A null or non-Switch argument is ignored and the earlier model is kept. Slots are subscribed
	 * here, while the switch itself is subscribed in getComponent.
	 */
	public void setModel(Object obj) {
		if (obj != null && obj instanceof Switch) {
			m_switchObj = (Switch) obj;
			registerAllSlots(m_switchObj, true);
		}
	}

	/**
	 * Adds or removes this panel as a listener on every slot of the switch. Exceptions are
	 * dropped, so a failure partway through leaves the earlier slots changed and the later ones
	 * unchanged.
	 */
	private void registerAllSlots(Switch switchObj, boolean boolSubscribe) {
		try {
			if (switchObj != null) {
				Slot[] slots = switchObj.getSlots();
				for (int slotNbr = 0; slotNbr < slots.length; slotNbr++) {
					if (boolSubscribe) {
						slots[slotNbr].addModelChangeListener(this);
					} else {
						slots[slotNbr].removeModelChangeListener(this);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Does nothing before setModel; otherwise it hands the switch to the refresh controller again.
	 */
	public void restartRefresher() {
		if (m_switchObj != null) {
			FCTabRefreshController.getInstance().generalTab(m_switchObj);
		}
	}

	/**
	 * This method will reboot the Switch.
	 * 
	 * @throws BrcdException
	 *             if any problem occurs during rebooting the switch
	 */
	private void rebootSwitch() throws BrcdException {

		// A failing reboot post is ignored, so the time polling is still stopped and the applet is
		// still torn down.
		String operation = "RebootSwitch";

		try {
			PostController.getInstance().postData(operation, "rebootAdmin.html", operation,
					AdvSwitchFactory.getInstance().getContext());
		} catch (Exception exception) {
		}
		// Stop the switch time polling service
		SwitchTimeInfoHandler.getInstance().stopService();

		// On the event thread, stops and destroys the parent applet, and closes it as well when it
		// is a PortAdminApplet.
		SwingUtilities.invokeLater(new Thread() {
			public void run() {
				WTApplet applet = WTApplet.getParentWTApplet(SwitchVAImpl.this);
				applet.stop();
				applet.destroy();

				if (applet instanceof PortAdminApplet) {
					((PortAdminApplet) applet).close();
				}
			}
		});
	}

	/**
	 * This method will enable/disable the FastWrite feature.
	 * 
	 * @param enable -
	 *            The enable status of the FastWrite Feature.
	 * @throws BrcdException
	 *             if any problem occurs during setting the feature.
	 */
	private void setFeatureEnable(boolean enable) throws BrcdException {

		// Example: enable=false posts "\n--BEGIN SWITCH_SETTING\nFCFastwriteFeature=No\n--END
		// SWITCH_SETTING\n" to SwitchSetting.html. A failing post propagates, so rebootSwitch is
		// never reached.
		String status = "FCFastwriteFeature=Yes";

		if (!enable) {
			status = "FCFastwriteFeature=No";
		}
		// Set the settings for the FC FastWrite Feature.
		StringBuffer fastWriteFeatureSettings = new StringBuffer();
		fastWriteFeatureSettings.append("\n--BEGIN SWITCH_SETTING\n");
		fastWriteFeatureSettings.append(status + "\n");
		fastWriteFeatureSettings.append("--END SWITCH_SETTING\n");
		PostController.getInstance().postData("SwitchSetting", "SwitchSetting.html",
				fastWriteFeatureSettings.toString(), AdvSwitchFactory.getInstance().getContext());
	}

}
