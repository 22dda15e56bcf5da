/*
 * Builds and runs the switch view's controls: a status toolbar, a collapsible action bar of
 * link-style buttons, and a menu bar whose items mirror those buttons. All of these are wired to
 * shared action handlers and gated by role-based renderers. The constructor fixes the build order:
 * event models, then components, menu items, renderers, listeners, the glass pane, the menu bar
 * and finally license-driven visibility. Later steps read fields set by earlier ones and skip
 * controls that were never created. Which controls exist depends on access-gateway mode, FCR and
 * iSCSI support, and the environment monitors the hardware reports. The panel also handles logout,
 * switching the admin-domain or virtual-fabric context with a full reload of the main panel, and
 * teardown of listeners, dialogs and shared models.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.border.BShadowBorder;
import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.components.ShadowedIcon;
import com.obroren.common.ui.layout.BWrapLayout;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.common.ui.panel.CollapsiblePanelContainer;
import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.common.ui.resource.IImageManager;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.common.util.ArrayUtil;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.access.EMMode;
import com.obroren.web.common.BlurGlassPane;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.gui.AlphaNumericSorter;
import com.obroren.web.common.hc.EnvType;
import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.eventview.EventModel;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.secsan.SessionEvent;
import com.obroren.web.secsan.SessionEventType;
import com.obroren.web.switchexplorer.job.FabricEventsPoller;
import com.obroren.web.switchexplorer.model.EventExceptionModel;
import com.obroren.web.switchview.actions.BeaconActionHandler;
import com.obroren.web.switchview.actions.FabricGeneralActionHandler;
import com.obroren.web.switchview.actions.FanActionHandler;
import com.obroren.web.switchview.actions.PowerActionHandler;
import com.obroren.web.switchview.actions.SwitchGeneralActionHandler;
import com.obroren.web.switchview.actions.ThermoActionHandler;
import com.obroren.wtcommon.access.ADContext;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.gui.AwtUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class SwitchActionPanel extends BPanel
		implements ActionListener, SwitchViewConstants {
	private static Logger logger = WTLoggerFactory.getLogger(SwitchActionPanel.class);

	/**
	 * Cursors that setBusy switches between; the wait cursor shows while a context change holds
	 * the panel busy.
	 */
	private Cursor WAIT_CURSOR = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
	private Cursor DEFAULT_CURSOR = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);

	/**
	 * Foreground colour given to every BButton that prepareButton or prepareSyncUpImgButton turns
	 * into a link-style button.
	 */
	private static Color BUTTON_FOREGROUND = new Color(0x16, 0x38, 0x7c);

	/**
	 * Grid of status icons and labels shown inside the legend popup; addLegend always writes its
	 * rows here.
	 */
	private BPanel legendPanel = null;

	// Components in status tool bar (the upfront panel shows their models in the switch view's button bar too)
	StatusView statusView = null;

	/**
	 * Created only when the hardware reports a fan monitor, so it stays null otherwise and every
	 * use checks for null.
	 */
	FanView fanView = null;

	/**
	 * Created only when the hardware reports a power-supply monitor; null otherwise, and every use
	 * checks for that.
	 */
	PowerIconView powerIconView = null;

	/**
	 * Always created, so the temperature button, menu item and handler are used without null
	 * checks.
	 */
	ThermoView thermoView = null;

	/**
	 * Created only for chassis-based hardware; its menu item, action command and renderers exist
	 * only when it does.
	 */
	private HaView hiAvailView = null;

	/**
	 * Always created; its button and the Beacon menu item share one BeaconActionHandler.
	 */
	BeaconView beaconView = null;

	/**
	 * Second beacon view whose chassis button joins the toolbar and the Tools menu only when
	 * virtual fabrics are enabled, though it is always built and wired.
	 */
	private BeaconView chassisBeaconView = null;

	/**
	 * Its button opens a new status policy dialog through showView each time it is clicked.
	 */
	private SwitchStatusPolicy policyButton = null;

	// end status

	// Action Panel Components

	private BButton jbtnPerf;

	private BButton jbtnAdmin;

	private BButton telJButton;

	/**
	 * Name server and zoning buttons exist only when access-gateway mode is off; the admin-domain
	 * button always exists but is hidden when the session is not AD capable.
	 */
	private BButton jbtnNameServer, jbtnZoning, jbtnADAdmin;

	/**
	 * Created only when the switch supports FCR and access-gateway mode is off.
	 */
	private BButton jbtnFCR;

	/**
	 * Created only when the switch supports iSCSI.
	 */
	private BButton jbtniSCSI = null;

	private BButton jbtnPortAdmin;

	/**
	 * Created only in access-gateway mode, where it takes the place of the name server and zoning
	 * buttons.
	 */
	private BButton agDeviceDisplayBtn;

	private BButton jbtnFabricWatch = null; // Fabric Watch

	/**
	 * Plain JButton handed out through getLogoutBtn; its clicks come back to this panel's
	 * actionPerformed under the Log Out command.
	 */
	private JButton logoutBtn;

	// Menu
	private JMenuItem adminMenuBtn;


	private JMenuItem nameServerMenuBtn;

	private JMenuItem telnetMenuBtn;

	private JMenuItem fcrMenuBtn;

	private JMenuItem zoneMenuBtn;

	private JMenuItem adMenuBtn;

	private JMenuItem iscsiMenuBtn;

	private JMenuItem pmMenuBtn;

	private JMenuItem fabricWatchMenuBtn; // Fabric Watch

	private JMenuItem agDeviceDisplayMenuBtn;

	private JMenuItem portAdminMenuBtn; // Port Admin

	/**
	 * Items built by getMenuItem copy text, tooltip, action command and the listeners present at
	 * copy time from the matching toolbar button.
	 */
	private JMenuItem statusMenuBtn;

	private JMenuItem fanMenuBtn;

	private JMenuItem powerMenuBtn;

	private JMenuItem tempMenuBtn,haMenuBtn = null;

	private JMenuItem systemMonitorMenuBtn;

	/**
	 * Check-box items showing beacon state; ActionMenuLstener resets their check mark and icon
	 * from the beacon models each time the Tools menu opens.
	 */
	private JCheckBoxMenuItem beaconMenuBtn = null, chassisBeaconMenuBtn = null;

	/**
	 * Holds admin-domain names, or integer logical-switch ids when virtual fabrics are on; any
	 * selection change fires the Admin Domain command to this panel.
	 */
	private JComboBox adCombo = null;

	// End Action

	// images and labels
	private Icon healthyIcon;

	/**
	 * Each icon is paired with the label of the same status to form one legend row.
	 */
	private Icon marginalIcon;

	private Icon criticalIcon;

	private Icon unmonitoredIcon = null;

	private JLabel healthyLbl;

	private JLabel marginalLbl;

	private JLabel criticalLbl;

	private JLabel unmonitoredLbl = null;

	/**
	 * Hosting applet, used for the code base, parameters, glass and content panes, parent frames
	 * and the app context that performs context changes.
	 */
	private SwitchExplorerApplet context;

	/**
	 * Set later through setSwitchParser, which gives it the view models; destroy detaches those
	 * models and drops the reference.
	 */
	private SwitchParser switchParser;

	/**
	 * Fabric event models come from the poller registered for this applet instance id.
	 */
	private EventModel fabricEventModel = null;

	private EventExceptionModel eventExceptionModel = null;

	/**
	 * Environment handlers; the fan and power handlers stay null when the matching view was not
	 * created, and destroy checks for that.
	 */
	private FanActionHandler fanActionHandler = null;

	private ThermoActionHandler thermoActionHandler = null;

	private PowerActionHandler powerActionHandler = null;

	/**
	 * Created on the first System Monitor request and reset to null when its window is destroyed,
	 * so the next request builds a fresh dialog.
	 */
	private SystemMonitorDialog systemMonitorDialog = null;

	/**
	 * Replaced by a new dialog each time the policy button is clicked;
	 * destroySwitchStatusPolicyWindow disposes the latest one.
	 */
	private SwitchStatusPolicyDialog switchStatusPolicyDialog = null;

	/**
	 * Together with isTargetSwitchFcs, decides whether the zoning button is enabled.
	 */
	private boolean isSecurityEnabled = false;

	private boolean isTargetSwitchFcs = false;

	/**
	 * License flags start false, so zoning and fabric watch controls stay hidden until a setter
	 * reports the license.
	 */
	private boolean isZALicensePresent = false;

	private boolean isFWLicensePresent = false;

	/**
	 * Role-based renderers, one per control, each bound to a permission key; beforeActive or
	 * render applies that key's access level to its component. Fields for optional controls stay
	 * null when the control does not exist.
	 */
	private UIContextRenderer r_jbtnPerf, r_jbtnAdmin, r_jbtnFCR, r_jbtnADAdmin, r_jbtniSCSI,

			r_jHaView, r_jFanView, r_jTempView, r_jBeaconView, r_jChassisBeaconView, r_jStatusView,
			r_jPowerView, r_jWatchView;

	private UIContextRenderer r_nsButton, r_zoneButton, r_agDeviceButton, r_portAdminBtn,
			r_portAdminMenuBtn;

	/**
	 * Created only when createStatusToolBar hides the selector panel, so showAD checks it for null
	 * before rendering.
	 */
	private UIContextRenderer r_adPanel;


	private UIContextRenderer r_switchStatusPolicyBtn;

	/**
	 * Shared image source for status badges and the zone and port admin icons; other icons load
	 * from the class path through getImage.
	 */
	IImageManager imageManager = CommonImageManager.getInstance();

	private UIContextRenderer r_adminMenuBtn, r_nameServerMenuBtn, r_fcrMenuBtn, r_zoneMenuBtn,
			r_adMenuBtn, r_iscsiMenuBtn, r_pmMenuBtn,

			r_fabricWatchMenuBtn, r_agDeviceMenuBtn, r_statusMenuBtn, r_fanMenuBtn, r_powerMenuBtn,
			r_tempMenuBtn, r_beaconMenuBtn, r_haMenuBtn, r_chassisbeaconMenuBtn, r_systemMonitorMenuBtn;

	// Switch Icon Panel
	private static final String SELECT_AD = "Admin Domain";

	/**
	 * Selector label texts: the admin-domain one by default, swapped for the logical-switch one
	 * when virtual fabrics are on.
	 */
	private static final String SELECT_LS = "Logical Switch";

	/**
	 * Icons cached by file name by getImage; a file that fails to load is not stored, so it is
	 * looked up again on the next call.
	 */
	private Hashtable<String, ImageIcon> imageTable = new Hashtable<String, ImageIcon>();

	private HardwareCapWrapper wrapper = null;

	/**
	 * Shared handler for switch-level actions; each source sets an action command so the handler
	 * can tell them apart.
	 */
	private SwitchGeneralActionHandler actionListener = null;

	/**
	 * One beacon handler per view, so switch and chassis beacon clicks act on their own view.
	 */
	private BeaconActionHandler beaconHandler = null, chassisBeaconHandler = null;

	/**
	 * Handles zoning, name server and access-gateway device commands.
	 */
	private FabricGeneralActionHandler fabricActionHandler = null;

	/**
	 * Read from the applet's chassisname parameter with Chassis as the default, and passed to each
	 * environment handler.
	 */
	private String chassisName = "";

	/**
	 * Set while updateADList or updateVFList rebuilds the combo box so actionPerformed ignores the
	 * selection events the rebuild fires; cleared only when the session's current selection is
	 * still in the new list.
	 */
	private boolean updateList = false;

	/**
	 * Reported by isLogOutCalled; set once confirmAndLogout has been confirmed.
	 */
	private boolean logOutCalled = false;

	/**
	 * Built by createMenuBar during construction and handed out by getMenuBar; destroy drops it.
	 */
	private JMenuBar menuBar;

	/**
	 * Any exception from a build step is logged and swallowed, so the panel can exist with later
	 * fields still null.
	 */
	public SwitchActionPanel(HardwareCapWrapper wrapper, SwitchExplorerApplet context) {
		try {
			this.context = context;
			this.wrapper = wrapper;
			// Read first because the environment handlers created later take the chassis name.
			this.chassisName = context.getParameter("chassisname", "Chassis");

			// Event models are fetched before any component is built, from the poller keyed by the
			// applet instance id.
			initFabricEventsModel();
			initFabricEventsExceptionModel();

			// createMenuButtons copies text and listeners from the view buttons built here, and
			// initRBACRenderers, createActionListeners and createMenuBar need both buttons and
			// items, so these calls depend on this order.
			initComponents();
			createMenuButtons();
			initRBACRenderers();
			createActionListeners();
			createGUI();
			createMenuBar();

			// Runs last because it renders the fabric watch renderers created by
			// initRBACRenderers; with isFWLicensePresent still false it hides the fabric watch and
			// system monitor controls.
			initButtonsAsPerLicense();
		} catch (Exception e) {
			logger.error("Failed initialize the switch action panel", e);
		}

	}

	/**
	 * Applies license-driven visibility at construction; only fabric watch is handled here, zoning
	 * follows setZALicensePresent.
	 */
	private void initButtonsAsPerLicense() {
		// show Fab watch
		showFabricWatchButton();
	}

	/**
	 * Builds the real content of the panel.
	 *
	 */
	public void initComponents() {
		// Each status view loads its images relative to the applet code base.
		statusView = new StatusView();
		statusView.setImageUrl(context.getCodeBase());

		thermoView = new ThermoView();
		thermoView.setImageUrl(context.getCodeBase());
		// Fan and power views depend on the monitors the hardware wrapper reports; thermo, status
		// and both beacon views are always built.
		if (wrapper.hasEnvMonitor(EnvType.FAN)) {
			fanView = new FanView();
			fanView.setImageUrl(context.getCodeBase());
		}
		policyButton = new SwitchStatusPolicy();

		if (wrapper.hasEnvMonitor(EnvType.POWERSUPPLY)) {
			powerIconView = new PowerIconView();
			powerIconView.setImageUrl(context.getCodeBase());
		}
		beaconView = new BeaconView();
		beaconView.setImageUrl(context.getCodeBase());

		chassisBeaconView = new BeaconView("ChassisBeacon");
		chassisBeaconView.setImageUrl(context.getCodeBase());

		jbtnAdmin = new BButton("Switch Admin");
		telJButton = new BButton("Telnet/SSH Client");
		jbtnPortAdmin = new BButton("Port Admin"); // Port Admin
		jbtnADAdmin = new BButton("Admin Domain");

		// The admin-domain button is created in every case, so later code uses it without null
		// checks; only its visibility follows isADCapable.
		if (isADCapable())
			jbtnADAdmin.setVisible(true);
		else
			jbtnADAdmin.setVisible(false);

		// Perf Tool Bar
		jbtnPerf = new BButton("Performance Monitor");

		jbtnFabricWatch = new BButton("Fabric Watch");

		logoutBtn = new JButton("Log Out");

		// Init status
		healthyIcon = imageManager.getIcon("badges/status/operational.gif");
		// Badge icons for the four legend rows, taken from the shared image manager.
		marginalIcon = imageManager.getIcon("badges/status/degraded.gif");
		criticalIcon = imageManager.getIcon("badges/status/failed.gif");
		unmonitoredIcon = imageManager.getIcon("badges/status/unknown.gif");

		healthyLbl = new JLabel("Healthy");
		marginalLbl = new JLabel("Marginal");
		criticalLbl = new JLabel("Critical");
		unmonitoredLbl = new JLabel("Unmonitored");


		// The HA view exists only for chassis-based hardware; createStatusToolBar,
		// createMenuButtons and the renderers all check for it.
		if (wrapper.isChassisBased())
			hiAvailView = new HaView();

		// Access-gateway mode picks the fabric buttons: name server and zone admin when off, the
		// device list when on; createMenuButtons repeats the same test for the menu items.
		if (!AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()) {
			jbtnNameServer = new BButton("Name Server");
			jbtnZoning = new BButton("Zone Admin");
		}
		else {
			agDeviceDisplayBtn = new BButton("Access Gateway Devices");
		}
		// FCR needs both feature support and access-gateway mode off.
		if (AdvSwitchFactory.getInstance().getSwitch(false).isFCRFeatureSupported() && !AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled())
			jbtnFCR = new BButton("FCR");
		// iSCSI depends only on feature support.
		if (AdvSwitchFactory.getInstance().getSwitch(false).isISCSIFeatureSupported())
			jbtniSCSI = new BButton("iSCSI");
	}

	/**
	 * Builds the menu items under the same conditions initComponents uses for the buttons, so each
	 * optional item exists exactly when its button does.
	 */
	private void createMenuButtons() {
		logger.info("Creating Menu buttons...");

		logger.info("Creating Menu button <--> {0}", new Object[] {"Switch Admin"});
		adminMenuBtn = new JMenuItem("Switch Admin");
		adminMenuBtn.setMnemonic(KeyEvent.VK_S);

		logger.info("Creating Menu button <--> {0}", new Object[] {"Telnet/SSH Client"});
		telnetMenuBtn = new JMenuItem("Telnet/SSH Client");
		telnetMenuBtn.setMnemonic(KeyEvent.VK_T);

		logger.info("Creating Menu button <--> {0}", new Object[] {"Admin Domain"});
		adMenuBtn = new JMenuItem("Admin Domain");
		adMenuBtn.setMnemonic(KeyEvent.VK_A);
		// Created in every case like its button; only visibility follows isADCapable.
		if (isADCapable())
			adMenuBtn.setVisible(true);
		else
			adMenuBtn.setVisible(false);

		logger.info("Creating Menu button <--> {0}", new Object[] {"Performance Monitor"});
		pmMenuBtn = new JMenuItem("Performance Monitor");
		pmMenuBtn.setMnemonic(KeyEvent.VK_M);

		logger.info("Creating Menu button <--> {0}", new Object[] {"Fabric Watch"});
		fabricWatchMenuBtn = new JMenuItem("Fabric Watch");
		fabricWatchMenuBtn.setMnemonic(KeyEvent.VK_W);

		portAdminMenuBtn = new JMenuItem("Port Admin");
		portAdminMenuBtn.setMnemonic(KeyEvent.VK_O);

		// Same access-gateway test as initComponents, so the zone and name server items pair with
		// their buttons.
		if (!AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()) {
			logger.info("Creating Menu button <--> {0}", new Object[] {"Name Server"});
			nameServerMenuBtn = new JMenuItem("Name Server");
			nameServerMenuBtn.setMnemonic(KeyEvent.VK_N);
			logger.info("Creating Menu button <--> {0}", new Object[] {"Zone Admin"});
			zoneMenuBtn = new JMenuItem("Zone Admin");
			zoneMenuBtn.setMnemonic(KeyEvent.VK_Z);
		}
		else {
			logger.info("Creating Menu button <--> {0}", new Object[] {"Access Gateway Devices"});
			agDeviceDisplayMenuBtn = new JMenuItem("Access Gateway Devices");
			agDeviceDisplayMenuBtn.setMnemonic(KeyEvent.VK_D);
		}
		if (AdvSwitchFactory.getInstance().getSwitch(false).isFCRFeatureSupported() && !AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()) {
			logger.info("Creating Menu button <--> {0}", new Object[] {"FCR"});
			fcrMenuBtn = new JMenuItem("FCR");
			fcrMenuBtn.setMnemonic(KeyEvent.VK_F);
		}
		if (AdvSwitchFactory.getInstance().getSwitch(false).isISCSIFeatureSupported()) {
			logger.info("Creating Menu button <--> {0}", new Object[] {"iSCSI"});
			iscsiMenuBtn = new JMenuItem("iSCSI");
			iscsiMenuBtn.setMnemonic(KeyEvent.VK_I);
		}

		// getMenuItem copies only the listeners the view button has now; the fan and power
		// handlers are added to the items separately in createListenersForEnvMonitors.
		if (fanView != null) {
			fanMenuBtn = getMenuItem(fanView.getButton());
			fanMenuBtn.setMnemonic(KeyEvent.VK_F);
		}

		logger.info("Creating Menu button <--> System Monitor");
		systemMonitorMenuBtn = new JMenuItem("System Monitor");
		systemMonitorMenuBtn.setMnemonic(KeyEvent.VK_O);

		if (powerIconView != null) {
			powerMenuBtn = getMenuItem(powerIconView.getButton());
			powerMenuBtn.setMnemonic(KeyEvent.VK_P);
		}

		// Temperature, status and beacon items are built unconditionally because those views
		// always exist.
		tempMenuBtn = getMenuItem(thermoView.getButton());
		tempMenuBtn.setMnemonic(KeyEvent.VK_T);
		// The label from the thermo button is replaced with a fixed menu text.
		tempMenuBtn.setText("Temperature");

		// The check-box copy carries no listeners; the beacon handlers are attached in
		// createListenersForSwitchActions.
		beaconMenuBtn = getCheckBoxMenuItem(beaconView.getButton());
		beaconMenuBtn.setMnemonic(KeyEvent.VK_B);
		beaconMenuBtn.setText("Beacon");
		// Built for every session, though the Tools menu adds it only when virtual fabrics are on.
		chassisBeaconMenuBtn = getCheckBoxMenuItem(chassisBeaconView.getChassisButton());

		statusMenuBtn = getMenuItem(statusView.getButton());
		statusMenuBtn.setMnemonic(KeyEvent.VK_S);

		if (hiAvailView != null) {
			haMenuBtn = getMenuItem(hiAvailView.getButton());
			haMenuBtn.setMnemonic(KeyEvent.VK_H);
		}

		// Setting Images
		prepareButton(adminMenuBtn, "switch_admin_16.gif");
		prepareButton(telnetMenuBtn, "telnet_16.gif");
		prepareButton(adMenuBtn, "com/obroren/web/ad/images/ob_ad_16.gif");
		prepareButton(pmMenuBtn, "perf_monitor_16.gif");
		// Zone and port admin icons come from the shared image manager through
		// prepareSyncUpImgButton, the rest load from the class path; both helpers do nothing for a
		// null item, so items not created here can still be passed.
		Icon zoneIcon = imageManager.getIcon("devices/small/zone_3.gif");
		prepareSyncUpImgButton(zoneMenuBtn, zoneIcon);
		prepareButton(nameServerMenuBtn, "tool_nameserver_16.gif");
		Icon portAdminIcon = imageManager.getIcon("devices/small/port_admin_16.gif");
		prepareSyncUpImgButton(portAdminMenuBtn, portAdminIcon);
		prepareButton(fabricWatchMenuBtn, "fabric_watch_16.gif");
		prepareButton(jbtnADAdmin, "com/obroren/web/ad/images/ob_ad_16.gif");
		prepareButton(iscsiMenuBtn, "iSCSI_16.gif");
		prepareButton(fcrMenuBtn, "FCR_16.gif");
		prepareButton(agDeviceDisplayMenuBtn, "tool_nameserver_16.gif");
		prepareButton(systemMonitorMenuBtn, "perf_monitor_16.gif");
		prepareButton(fanMenuBtn, "fan_16.gif");
		prepareButton(powerMenuBtn, "power_16.gif");
		prepareButton(tempMenuBtn, "temp_16.gif");
		prepareButton(haMenuBtn, "HA_16.gif");
		prepareButton(beaconMenuBtn, "beacon_on_16.gif");
		prepareButton(chassisBeaconMenuBtn, "beacon_on_16.gif");
	}


	/**
	 * Vertical divider 1 pixel wide and 20 high placed between toolbar groups.
	 */
	private JSeparator getSeparator() {
		JSeparator separator = new JSeparator(SwingConstants.VERTICAL);
		separator.setPreferredSize(new Dimension(1, 20));
		return separator;
	}

	/**
	 * Copies text, tooltip, action command and the listeners attached at call time; listeners
	 * added to the button afterwards do not reach the item.
	 */
	private JMenuItem getMenuItem(AbstractButton btn) {
		JMenuItem menuItem = new JMenuItem(btn.getText());
		menuItem.setToolTipText(btn.getToolTipText());
		menuItem.setActionCommand(btn.getActionCommand());
		ActionListener actionListeners[] = btn.getActionListeners();
		for (int i = 0; i < actionListeners.length; i++)
			menuItem.addActionListener(actionListeners[i]);
		return menuItem;
	}

	/**
	 * Unlike getMenuItem, copies no listeners, so the caller attaches handlers itself.
	 */
	private JCheckBoxMenuItem getCheckBoxMenuItem(AbstractButton btn) {
		JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(btn.getText());
		menuItem.setToolTipText(btn.getToolTipText());
		menuItem.setActionCommand(btn.getActionCommand());
		return menuItem;
	}

	
	/**
	 * Lays out the status buttons with separators, then the legend, policy button and AD/VF
	 * selector, and wires the legend popup. It builds adPanel and adCombo, so setSwitchManager and
	 * the selector updates need it to have run first.
	 */
	public JComponent createStatusToolBar() {
		BPanel jtbStatus = new BPanel();
		jtbStatus.setLayout(new BWrapLayout());
		// Add elements
		jtbStatus.add((JButton) statusView.getButton());
		jtbStatus.add(getSeparator());
		jtbStatus.add((JButton) thermoView.getButton()); // thermoview
		if (powerIconView != null)
			jtbStatus.add((JButton) powerIconView.getButton()); // powerview
		if (fanView != null)
			jtbStatus.add((JButton) fanView.getButton()); // fanview
		if (hiAvailView != null) {
			jtbStatus.add(getSeparator());
			jtbStatus.add((JButton)hiAvailView.getButton());
		}
		jtbStatus.add(getSeparator());

		jtbStatus.add(beaconView.getButton());
		// The chassis beacon button joins the toolbar only when virtual fabrics are on.
		if (AccessController.getContext().getSessionContext().isVFEnabled())
			jtbStatus.add(chassisBeaconView.getChassisButton());
		jtbStatus.add(getSeparator());

		final JButton legend = new JButton("Legend");
		jtbStatus.add(legend); // legend button

		legend.setIcon(getImage("legend_16.gif"));
		legend.setToolTipText("Display Legend"); // Tooltip for legend

		jtbStatus.add(getSeparator());
		jtbStatus.add(policyButton.getButton());

		jtbStatus.add(getSeparator());



		// Add Selection of Admin domain
		jtbStatus.add(getSelectADPanel());

		// adPanel was just set by getSelectADPanel. The selector is hidden when the session has
		// neither AD capability nor virtual fabrics, or when WTWithoutEGMLicense mode is on; only
		// then is r_adPanel created and applied.
		if ((!isADCapable() && !isVFEnabled()) || isWTWithoutEGMLicense()) {
			adPanel.setVisible(false);
			r_adPanel = new DefaultUIContextRenderer(adPanel, "SV_SwitchCtr_ADSelecton_Btn");
			r_adPanel.beforeActive();
		}
		else
			adPanel.setVisible(true);

		// Rows are added in status order: healthy, marginal, critical, then unmonitored.
		legendPanel = new BPanel();

		// healthy
		addLegend(legendPanel, healthyIcon, healthyLbl);
		// marginal
		addLegend(legendPanel, marginalIcon, marginalLbl);
		// critical
		addLegend(legendPanel, criticalIcon, criticalLbl);


		// unmonitored
		addLegend(legendPanel, unmonitoredIcon, unmonitoredLbl);

		legendPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		// The popup, its legend panel and bottom row all take the look and feel's
		// ToolTip.background colour.
		final JPopupMenu popup = new JPopupMenu();
		popup.setFocusable(false); // Don't want the popup to get focus
		popup.setLayout(new BorderLayout());


		final JButton closeButton = new JButton("Close");
		closeButton.setToolTipText("Close");

		// Bottom row of the popup: separator, glue, then the close button at the end.
		BPanel jp1 = new BPanel();
		jp1.add(new JSeparator(), BPanel.H_FILLER_CONSTRAINTS);

		jp1.add(Box.createHorizontalGlue(), BPanel.TEXT_FILED_CONSTRAINTS);
		jp1.add(closeButton, BPanel.LABEL_CONSTRAINTS);

		jp1.setBackground(UIManager.getColor("ToolTip.background"));
		legendPanel.setBackground(UIManager.getColor("ToolTip.background"));
		popup.setBackground(UIManager.getColor("ToolTip.background"));

		popup.add(jp1, BorderLayout.SOUTH);

		popup.add(legendPanel, BorderLayout.CENTER);

		popup.setBorder(new BShadowBorder());

		// The close button only hides the popup, so the same popup is reused on the next legend
		// click.
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				popup.setVisible(false);
			}
		});

		// Legend toggles the popup; it opens to the right of the button at the button width plus 3
		// pixels, so a 70 pixel wide button places it at x 73 relative to the button.
		legend.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (popup.isShowing())
					popup.setVisible(false);
				else
					popup.show(legend, ((JComponent) e.getSource()).getBounds().width + 3, 0);
			}
		});

		// To show the Switch status view listener
		policyButton.getButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				showView();
			}
		});

		// Left and right margins are widened to 6 pixels on the status button's Insets, and that
		// one Insets object is then passed to every other toolbar button, logout and legend.
		Insets margin = statusView.getButton().getMargin();
		margin.right = 6;
		margin.left = 6;

		statusView.getButton().setMargin(margin);
		if (fanView != null)
			fanView.getButton().setMargin(margin);
		if (powerIconView != null)
			powerIconView.getButton().setMargin(margin);
		thermoView.getButton().setMargin(margin);
		beaconView.getButton().setMargin(margin);
		chassisBeaconView.getChassisButton().setMargin(margin);
		if (hiAvailView != null)				
			hiAvailView.getButton().setMargin(margin);

		logoutBtn.setMargin(margin);

		legend.setMargin(margin);

		return jtbStatus;

	}

	/**
	 * Adds one legend row to legendPanel: icon, a 5 pixel strut, then the label with the filler
	 * constraint.
	 */
	private void addLegend(BPanel panel, Icon icon, JLabel label) {
		legendPanel.add(new JLabel(icon), BPanel.LABEL_CONSTRAINTS);
		legendPanel.add(Box.createHorizontalStrut(5), BPanel.LABEL_CONSTRAINTS);
		legendPanel.add(label, BPanel.H_FILLER_CONSTRAINTS);

	}

	/**
	 * Adds a component then horizontal glue with the filler constraint, the pattern every
	 * action-bar row uses.
	 */
	private void addRow(JComponent comp, JPanel panel) {
		panel.add(comp, BPanel.TEXT_FILED_CONSTRAINTS);
		panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
	}

	/**
	 * Assembles the Manage, Monitor, Reports and Tools menus from the items built earlier,
	 * skipping any optional item that was not created.
	 */
	private void createMenuBar() {
		logger.info("Creating menu bar..");

		// Manage
		JMenu manageMenu = new JMenu("Manage");
		manageMenu.setMnemonic(KeyEvent.VK_M);
		if (zoneMenuBtn != null)
			manageMenu.add(zoneMenuBtn);
		manageMenu.add(adminMenuBtn);
		manageMenu.add(portAdminMenuBtn);
		SessionContext sCtx = AccessController.getContext().getSessionContext();
		if (isADCapable() && !sCtx.isVFEnabled()) // AD switching is not offered when VF is enabled
			manageMenu.add(adMenuBtn);
		// The HA item is guarded by its view and the FCR and iSCSI items by their buttons; items
		// and guards are created under the same conditions, so the checks agree.
		if (hiAvailView!=null)
			manageMenu.add(haMenuBtn);
		if (jbtnFCR != null)
			manageMenu.add(fcrMenuBtn);
		if (jbtniSCSI != null)
			manageMenu.add(iscsiMenuBtn);
		manageMenu.add(fabricWatchMenuBtn);
		
		// Monitor
		JMenu monitorMenu = new JMenu("Monitor");
		monitorMenu.setMnemonic(KeyEvent.VK_O);
		monitorMenu.add(pmMenuBtn);
		// Separators split the Monitor menu into performance, environment and fabric groups.
		monitorMenu.addSeparator();
		
		if (fanMenuBtn != null)
			monitorMenu.add(fanMenuBtn);
		monitorMenu.add(tempMenuBtn);
		if (powerMenuBtn != null)
			monitorMenu.add(powerMenuBtn);
		if (systemMonitorMenuBtn != null)
			monitorMenu.add(systemMonitorMenuBtn);
		
		monitorMenu.addSeparator();
		if (nameServerMenuBtn != null)
			monitorMenu.add(nameServerMenuBtn);

		if (agDeviceDisplayMenuBtn != null)
			monitorMenu.add(agDeviceDisplayMenuBtn);
		
		// Reports
		JMenu reportsMenu = new JMenu("Reports");
		reportsMenu.setMnemonic(KeyEvent.VK_R);
		reportsMenu.add(statusMenuBtn);
		
		// Tools
		JMenu toolsMenu = new JMenu("Tools");
		toolsMenu.setMnemonic(KeyEvent.VK_T);
		// The listener refreshes beacon check marks from the models each time Tools opens.
		toolsMenu.addMenuListener(new ActionMenuLstener() );
		toolsMenu.add(telnetMenuBtn);
		toolsMenu.add(beaconMenuBtn);
        if (sCtx.isVFEnabled())
        	toolsMenu.add(chassisBeaconMenuBtn);

		// Menu Bar
		menuBar = new JMenuBar();
		// Menus are added in the order Manage, Reports, Monitor, Tools.
		menuBar.add(manageMenu);
		menuBar.add(reportsMenu);
		menuBar.add(monitorMenu);
		menuBar.add(toolsMenu);
	}

	public JMenuBar getMenuBar() {
		return menuBar;
	}

	
	/**
	 * Builds a new action bar on each call: three collapsible groups of left-aligned link buttons
	 * inside a scroll pane. It reuses the same button instances, so a second call takes them out
	 * of the first bar, as Swing allows a component only one parent.
	 */
	public JPanel getActionBar() {
		CollapsiblePanelContainer cpContainer = new CollapsiblePanelContainer(5);
		BPanel managePanel = new BPanel();
		BPanel monitorPanel = new BPanel();
		BPanel otherPanel = new BPanel();
		Color color = new Color(0xff, 0xff, 0xff);
		managePanel.setBackground(color);
		monitorPanel.setBackground(color);
		otherPanel.setBackground(color);
		if (jbtnZoning != null)
			addRow(jbtnZoning, managePanel);

		addRow(jbtnAdmin, managePanel);
		addRow(jbtnPortAdmin, managePanel);
		SessionContext sCtx = AccessController.getContext().getSessionContext();
		// Same condition as the Manage menu, so the admin-domain row and menu item appear
		// together.
		if (isADCapable() && !sCtx.isVFEnabled()) // AD switching is not offered when VF is enabled
			addRow(jbtnADAdmin, managePanel);
		if (jbtnFCR != null)
			addRow(jbtnFCR, managePanel);

		if (jbtniSCSI != null)
			addRow(jbtniSCSI, managePanel);

		addRow(jbtnFabricWatch, managePanel);
		addRow(jbtnPerf, monitorPanel);

		if (jbtnNameServer != null)
			addRow(jbtnNameServer, monitorPanel);

		// Telnet is the only entry in the Other group.
		addRow(telJButton, otherPanel);

		if (agDeviceDisplayBtn != null)
			addRow(agDeviceDisplayBtn, monitorPanel);
		// The collapsible panels are kept in protected fields and replaced on each call.
		manageCollapsiblePanel = new CollapsiblePanel(managePanel, "Manage");
		monitorCollapsiblePanel = new CollapsiblePanel(monitorPanel, "Monitor");
		otherCollapsiblePanel = new CollapsiblePanel(otherPanel, "Other");
		cpContainer.add(manageCollapsiblePanel);
		cpContainer.add(monitorCollapsiblePanel);
		cpContainer.add(otherCollapsiblePanel);
		cpContainer.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
		// Buttons are left-aligned so icons and texts line up down each group.
		jbtnAdmin.setHorizontalAlignment(SwingConstants.LEFT);
		telJButton.setHorizontalAlignment(SwingConstants.LEFT);
		jbtnPerf.setHorizontalAlignment(SwingConstants.LEFT);
		jbtnPortAdmin.setHorizontalAlignment(SwingConstants.LEFT);
		jbtnFabricWatch.setHorizontalAlignment(SwingConstants.LEFT);
		if (jbtnZoning != null)
			jbtnZoning.setHorizontalAlignment(SwingConstants.LEFT);
		if (jbtnNameServer != null)
			jbtnNameServer.setHorizontalAlignment(SwingConstants.LEFT);
		jbtnADAdmin.setHorizontalAlignment(SwingConstants.LEFT);
		if (jbtnFCR != null)
			jbtnFCR.setHorizontalAlignment(SwingConstants.LEFT);
		if (jbtniSCSI != null)
			jbtniSCSI.setHorizontalAlignment(SwingConstants.LEFT);
		if (agDeviceDisplayBtn != null)
			agDeviceDisplayBtn.setHorizontalAlignment(SwingConstants.LEFT);
		
		// Setting Images
		prepareButton(jbtnAdmin,"switch_admin_16.gif");
		prepareButton(telJButton,"telnet_16.gif");
		prepareButton(jbtnPerf,"perf_monitor_16.gif");
		// These icons come from the common image manager
		Icon tempIcon = imageManager.getIcon("devices/small/zone_3.gif");
		// Zone and port admin icons go through prepareSyncUpImgButton since they are already
		// loaded Icons.
		prepareSyncUpImgButton(jbtnZoning, tempIcon);
		
		prepareButton(jbtnNameServer,"tool_nameserver_16.gif");
		tempIcon = imageManager.getIcon("devices/small/port_admin_16.gif");
		prepareSyncUpImgButton(jbtnPortAdmin, tempIcon);
		prepareButton(jbtnFabricWatch,"fabric_watch_16.gif");
		prepareButton(jbtnADAdmin, "com/obroren/web/ad/images/ob_ad_16.gif");
		prepareButton(jbtniSCSI,"iSCSI_16.gif");
		prepareButton(jbtnFCR,"FCR_16.gif");
		prepareButton(agDeviceDisplayBtn,"tool_nameserver_16.gif");
	
		JPanel contentPanel = new JPanel(new BorderLayout());
		contentPanel.add(new JScrollPane(cpContainer), BorderLayout.CENTER);
		return contentPanel;
	}

	/**
	 * Sets the icon and a shadowed rollover copy when both button and image exist, then gives any
	 * BButton the link look: linkable, shared foreground, bold font. A missing image leaves the
	 * button without an icon but still styled.
	 */
	private void prepareButton(AbstractButton button, String path) {

		ImageIcon buttonIcon = getImage(path);

		if (button != null  && buttonIcon != null) {

			button.setIcon(buttonIcon);
			button.setRolloverEnabled(true);
			button.setRolloverIcon(new ShadowedIcon(buttonIcon));
		}
		// link-style appearance for action buttons
		if (button != null && button instanceof BButton) {
			BButton btn = (BButton) button;
			btn.makeLinkable(true);
			btn.setForeground(BUTTON_FOREGROUND);
			btn.setFont(button.getFont().deriveFont(Font.BOLD));
		}
	}

	/**
	 * Like prepareButton, but takes an icon already loaded; the cast for the rollover copy means
	 * the icon passed must be an ImageIcon.
	 */
	private void prepareSyncUpImgButton(AbstractButton button, Icon btnIcon) {

		if (button != null && btnIcon != null) {
			button.setIcon(btnIcon);
			button.setRolloverEnabled(true);
			button.setRolloverIcon(new ShadowedIcon((ImageIcon) btnIcon));
		}
		// link-style appearance for action buttons
		if (button != null && button instanceof BButton) {
			BButton btn = (BButton) button;
			btn.makeLinkable(true);
			btn.setForeground(BUTTON_FOREGROUND);
			btn.setFont(button.getFont().deriveFont(Font.BOLD));
		}
	}

	/**
	 * Blur pane installed as the glass pane while setBusy(true) is in effect.
	 */
	private BlurGlassPane gp = null;

	/**
	 * Glass pane saved by createGUI and put back by setBusy(false).
	 */
	private Component oldGP = null;

	/**
	 * Keeps the current glass pane so setBusy(false) can restore it. The blur pane covers the
	 * frame in application mode and the applet root pane otherwise. The glass pane kept is the
	 * applet's own, which is the one setBusy replaces (the frame is null in a browser page).
	 */
	public void createGUI() {
		oldGP = context.getGlassPane();
		// context.frame is read only in application mode.
		gp = new BlurGlassPane(context.isApplication() ? context.frame.getRootPane() : context.getRootPane());

	}

	/**
	 * Collapsible groups set by getActionBar; they stay null until it runs.
	 */
	protected CollapsiblePanel manageCollapsiblePanel;

	protected CollapsiblePanel monitorCollapsiblePanel;

	protected CollapsiblePanel otherCollapsiblePanel;

	/**
	 * Selector panel built by getSelectADPanel during createStatusToolBar; showAD checks it for
	 * null, while setSwitchManager needs the toolbar built first.
	 */
	private JPanel adPanel;

	/**
	 * Binds each control to a permission key and applies the access level at once through
	 * beforeActive. A button and its menu item share a key, so both show the same access;
	 * renderers for optional controls are created only when the control exists.
	 */
	private void initRBACRenderers() {

		// The fabricWatchButton must be initialized first.
		r_jWatchView = new DefaultUIContextRenderer(jbtnFabricWatch, "SV_SwitchCtr_FabricWatch_Btn");
		r_fabricWatchMenuBtn = new DefaultUIContextRenderer(fabricWatchMenuBtn, "SV_SwitchCtr_FabricWatch_Btn");
		// The System Monitor item uses the fabric watch key, so it gets the same access as Fabric
		// Watch.
		r_systemMonitorMenuBtn = new DefaultUIContextRenderer(systemMonitorMenuBtn, "SV_SwitchCtr_FabricWatch_Btn");

		r_jbtnPerf = new DefaultUIContextRenderer(jbtnPerf, "SV_SwitchCtr_PerfMonitor_Btn");
		r_pmMenuBtn = new DefaultUIContextRenderer(pmMenuBtn, "SV_SwitchCtr_PerfMonitor_Btn");

		// Switch Admin Button
		r_jbtnAdmin = new DefaultUIContextRenderer(jbtnAdmin, "SV_SwitchCtr_SwitchAdmin_Btn");
		r_adminMenuBtn = new DefaultUIContextRenderer(adminMenuBtn, "SV_SwitchCtr_SwitchAdmin_Btn");

		// Port admin button and item use the physical port module key rather than a switch-centre
		// button key.
		r_portAdminBtn = new DefaultUIContextRenderer(jbtnPortAdmin, "SV_PhyPort_Module");
		r_portAdminMenuBtn = new DefaultUIContextRenderer(portAdminMenuBtn, "SV_PhyPort_Module");

		// AD renderers are applied at once, unlike most others, which wait for the final pass at
		// the end.
		r_jbtnADAdmin = new DefaultUIContextRenderer(jbtnADAdmin, "SV_SwitchCtr_ADAdmin_Btn");
		r_jbtnADAdmin.beforeActive();
		r_adMenuBtn = new DefaultUIContextRenderer(adMenuBtn, "SV_SwitchCtr_ADAdmin_Btn");
		r_adMenuBtn.beforeActive();

		// Beacon renderers keep the button's status item listener only with access: read-only and
		// full access remove then re-add it so it is attached once; no access removes it, disables
		// the button and clears its selection. The filter view does nothing.
		r_jBeaconView = new DefaultUIContextRenderer(beaconView.getButton(), "SV_SwitchCtr_Beacon_Btn") {

			@Override
			public void renderReadOnlyView() {
				((AbstractButton) getComponent()).removeItemListener(beaconView.getButtonStatusListener());
				((AbstractButton) getComponent()).addItemListener(beaconView.getButtonStatusListener());
				((AbstractButton) getComponent()).setEnabled(false);
				attachPermissionInToolTip((AbstractButton) getComponent(),
						ReadOnly_Tip);

			}

			@Override
			public void renderNoAccessView() {
				((AbstractButton) getComponent()).removeItemListener(beaconView.getButtonStatusListener());
				((AbstractButton) getComponent()).setEnabled(false);
				((AbstractButton) getComponent()).setSelected(false);
				attachPermissionInToolTip((AbstractButton) getComponent(),
						NoAccess_Tip);
			}

			@Override
			public void renderFullAccessView() {
				((AbstractButton) getComponent()).removeItemListener(beaconView.getButtonStatusListener());
				((AbstractButton) getComponent()).addItemListener(beaconView.getButtonStatusListener());
				attachPermissionInToolTip((AbstractButton) getComponent(),
						FullAccess_Tip);
			}

			@Override
			public void renderFilterNeededView() {
			}
		};

		// The Beacon menu item gets the same treatment, using the switch beacon view's status
		// listener.
		r_beaconMenuBtn = new DefaultUIContextRenderer(beaconMenuBtn, "SV_SwitchCtr_Beacon_Btn") {

			@Override
			public void renderReadOnlyView() {
				((AbstractButton) getComponent()).removeItemListener(beaconView.getButtonStatusListener());
				((AbstractButton) getComponent()).addItemListener(beaconView.getButtonStatusListener());
				((AbstractButton) getComponent()).setEnabled(false);
				attachPermissionInToolTip((AbstractButton) getComponent(),
						ReadOnly_Tip);

			}

			@Override
			public void renderNoAccessView() {
				((AbstractButton) getComponent()).removeItemListener(beaconView.getButtonStatusListener());
				((AbstractButton) getComponent()).setEnabled(false);
				((AbstractButton) getComponent()).setSelected(false);
				attachPermissionInToolTip((AbstractButton) getComponent(),
						NoAccess_Tip);
			}

			@Override
			public void renderFullAccessView() {
				((AbstractButton) getComponent()).removeItemListener(beaconView.getButtonStatusListener());
				((AbstractButton) getComponent()).addItemListener(beaconView.getButtonStatusListener());
				attachPermissionInToolTip((AbstractButton) getComponent(),
						FullAccess_Tip);
			}

			@Override
			public void renderFilterNeededView() {
			}
		};

		// Chassis beacon renderers do the same with the chassis beacon view's status listener and
		// their own permission key.
		r_jChassisBeaconView = new DefaultUIContextRenderer(chassisBeaconView.getChassisButton(), "SV_SwitchCtrl_ChassisBeacon_Btn") {
			@Override
			public void renderReadOnlyView() {
				((AbstractButton) getComponent()).removeItemListener(chassisBeaconView.getButtonStatusListener());
				((AbstractButton) getComponent()).addItemListener(chassisBeaconView.getButtonStatusListener());
				((AbstractButton) getComponent()).setEnabled(false);
				attachPermissionInToolTip((AbstractButton) getComponent(),
						ReadOnly_Tip);
			}

			@Override
			public void renderNoAccessView() {
				((AbstractButton) getComponent()).removeItemListener(chassisBeaconView.getButtonStatusListener());
				((AbstractButton) getComponent()).setEnabled(false);
				((AbstractButton) getComponent()).setSelected(false);
				attachPermissionInToolTip((AbstractButton) getComponent(),
						NoAccess_Tip);
			}

			@Override
			public void renderFullAccessView() {
				((AbstractButton) getComponent()).removeItemListener(chassisBeaconView.getButtonStatusListener());
				((AbstractButton) getComponent()).addItemListener(chassisBeaconView.getButtonStatusListener());
				attachPermissionInToolTip((AbstractButton) getComponent(),
						FullAccess_Tip);
			}

			@Override
			public void renderFilterNeededView() {
			}
		};

		r_chassisbeaconMenuBtn = new DefaultUIContextRenderer(chassisBeaconMenuBtn, "SV_SwitchCtrl_ChassisBeacon_Btn") {
			@Override
			public void renderReadOnlyView() {
				((AbstractButton) getComponent()).removeItemListener(chassisBeaconView.getButtonStatusListener());
				((AbstractButton) getComponent()).addItemListener(chassisBeaconView.getButtonStatusListener());
				((AbstractButton) getComponent()).setEnabled(false);
				attachPermissionInToolTip((AbstractButton) getComponent(),
						ReadOnly_Tip);
			}

			@Override
			public void renderNoAccessView() {
				((AbstractButton) getComponent()).removeItemListener(chassisBeaconView.getButtonStatusListener());
				((AbstractButton) getComponent()).setEnabled(false);
				((AbstractButton) getComponent()).setSelected(false);
				attachPermissionInToolTip((AbstractButton) getComponent(),
						NoAccess_Tip);
			}

			@Override
			public void renderFullAccessView() {
				((AbstractButton) getComponent()).removeItemListener(chassisBeaconView.getButtonStatusListener());
				((AbstractButton) getComponent()).addItemListener(chassisBeaconView.getButtonStatusListener());
				attachPermissionInToolTip((AbstractButton) getComponent(),
						FullAccess_Tip);
			}

			@Override
			public void renderFilterNeededView() {
			}
		};

		// Status and temperature controls always exist, so their renderers are created without
		// checks.
		r_jStatusView = new DefaultUIContextRenderer(statusView.getButton(), "SV_SwitchCtr_Status_Btn");

		if (fanView != null) {
			r_jFanView = new DefaultUIContextRenderer(fanView.getButton(), "SV_SwitchCtr_Fan_Btn");
			r_jFanView.beforeActive();

		}

		r_jTempView = new DefaultUIContextRenderer(thermoView.getButton(), "SV_SwitchCtr_Temp_Btn");

		if (powerIconView != null) {
			r_jPowerView = new DefaultUIContextRenderer(powerIconView.getButton(), "SV_SwitchCtr_Power_Btn");
			r_jPowerView.beforeActive();
		}

		// Status and temperature renderers are applied here, after the optional fan and power
		// ones.
		r_jStatusView.beforeActive();
		r_jTempView.beforeActive();

		r_statusMenuBtn = new DefaultUIContextRenderer(statusMenuBtn, "SV_SwitchCtr_Status_Btn");

		if (fanMenuBtn != null) {
			r_fanMenuBtn = new DefaultUIContextRenderer(fanMenuBtn, "SV_SwitchCtr_Fan_Btn");
			r_fanMenuBtn.beforeActive();
		}
		r_tempMenuBtn = new DefaultUIContextRenderer(tempMenuBtn, "SV_SwitchCtr_Temp_Btn");
		if (powerMenuBtn != null) {
			r_powerMenuBtn = new DefaultUIContextRenderer(powerMenuBtn, "SV_SwitchCtr_Power_Btn");
			r_powerMenuBtn.beforeActive();
		}

		r_statusMenuBtn.beforeActive();
		r_tempMenuBtn.beforeActive();

		// HA button and menu item exist together, so one check covers both renderers.
		if (hiAvailView != null) {
			r_jHaView = new DefaultUIContextRenderer(hiAvailView.getButton(), "SV_SwitchCtr_HA_Btn");
			r_jHaView.beforeActive();
			// Menu
			r_haMenuBtn = new DefaultUIContextRenderer(haMenuBtn, "SV_SwitchCtr_HA_Btn");
			r_haMenuBtn.beforeActive();
		}

		if (jbtnFCR != null) {
			r_jbtnFCR = new DefaultUIContextRenderer(jbtnFCR, "SV_SwitchCtr_FCR_Btn");
			r_jbtnFCR.beforeActive();
		}
		if (fcrMenuBtn != null) {
			r_fcrMenuBtn = new DefaultUIContextRenderer(fcrMenuBtn, "SV_SwitchCtr_FCR_Btn");
			r_fcrMenuBtn.beforeActive();
		}

		if (jbtniSCSI != null) {
			r_jbtniSCSI = new DefaultUIContextRenderer(jbtniSCSI, "SV_SwitchCtr_ISCSI_Btn");
			r_jbtniSCSI.beforeActive();
		}

		if (iscsiMenuBtn != null) {
			r_iscsiMenuBtn = new DefaultUIContextRenderer(iscsiMenuBtn, "SV_SwitchCtr_ISCSI_Btn");
			r_iscsiMenuBtn.beforeActive();
		}

		if (jbtnNameServer != null) {
			r_nsButton = new DefaultUIContextRenderer(jbtnNameServer, "SV_SwitchCtr_NameServer_Btn");
			r_nsButton.beforeActive();
		}
		if (nameServerMenuBtn != null) {
			r_nameServerMenuBtn = new DefaultUIContextRenderer(nameServerMenuBtn, "SV_SwitchCtr_NameServer_Btn");
			r_nameServerMenuBtn.beforeActive();
		}
		if (jbtnZoning != null) {
			r_zoneButton = new DefaultUIContextRenderer(jbtnZoning, "SV_SwitchCtr_ZoneAdmin_Btn");
			r_zoneButton.beforeActive();
		}
		if (zoneMenuBtn != null) {
			r_zoneMenuBtn = new DefaultUIContextRenderer(zoneMenuBtn, "SV_SwitchCtr_ZoneAdmin_Btn");
			r_zoneMenuBtn.beforeActive();
		}

		if (agDeviceDisplayBtn != null) {
			// The device-list button and item use the name server permission key.
			r_agDeviceButton = new DefaultUIContextRenderer(agDeviceDisplayBtn, "SV_SwitchCtr_NameServer_Btn");
			r_agDeviceButton.beforeActive();
		}
		if (agDeviceDisplayMenuBtn != null) {
			r_agDeviceMenuBtn = new DefaultUIContextRenderer(agDeviceDisplayMenuBtn, "SV_SwitchCtr_NameServer_Btn");
			r_agDeviceMenuBtn.beforeActive();
		}

		// The policy renderer is created only when the policy object supplies a button.
		if (policyButton.getButton() != null) {
			r_switchStatusPolicyBtn = new DefaultUIContextRenderer(policyButton.getButton(), "SV_SwitchCtr_SwitchStatusPolicy_Btn");
			r_switchStatusPolicyBtn.beforeActive();
		}

		// Remaining renderers, whose controls always exist, are applied in one pass.
		r_jBeaconView.beforeActive();
		r_jChassisBeaconView.beforeActive();
		r_jWatchView.beforeActive();
		r_jbtnPerf.beforeActive();
		r_jbtnAdmin.beforeActive();
		r_portAdminBtn.beforeActive();
		r_beaconMenuBtn.beforeActive();
		r_chassisbeaconMenuBtn.beforeActive();
		r_fabricWatchMenuBtn.beforeActive();
		r_pmMenuBtn.beforeActive();
		r_adminMenuBtn.beforeActive();
		r_portAdminMenuBtn.beforeActive();
		r_systemMonitorMenuBtn.beforeActive();
	}

	// EventsModel
	private void initFabricEventsModel() {

		// Both models come from the same poller instance for this applet.
		fabricEventModel = FabricEventsPoller.getInstance(context.getAppInstanceId()).getEventModel();
	}

	private void initFabricEventsExceptionModel() {
		eventExceptionModel = FabricEventsPoller.getInstance(context.getAppInstanceId()).getEventExceptionModel();
	}

	/**
	 * Environment handlers come first; the switch, beacon and fabric handlers must exist before
	 * the two attach methods that follow run.
	 */
	private void createActionListeners() {
		createListenersForEnvMonitors();
		actionListener = new SwitchGeneralActionHandler(context, true);
		beaconHandler = new BeaconActionHandler(context, beaconView);
		chassisBeaconHandler = new BeaconActionHandler(context, chassisBeaconView);
		fabricActionHandler = new FabricGeneralActionHandler(context, true);
		createListenersForSwitchActions();
		createListenersForFabricActions();
	}

	private void createListenersForEnvMonitors() {
		// Each environment handler gets the hardware wrapper, chassis name, code base, switch
		// model, its view's model and the application frame.
		if (fanView != null)
			fanActionHandler = new FanActionHandler(wrapper, chassisName, context.getCodeBase(), context.getSwitchModel(),
				fanView.getModel(),context.frame);

		thermoActionHandler = new ThermoActionHandler(wrapper, chassisName, context.getCodeBase(), context.getSwitchModel(),
				thermoView.getModel(),context.frame);

		if (powerIconView != null)
			powerActionHandler = new PowerActionHandler(wrapper, chassisName, context.getCodeBase(), context.getSwitchModel(),
				powerIconView.getModel(),context.frame);

		// Add Listeners
		if (fanView != null)
			fanView.getButton().addActionListener(fanActionHandler);
		thermoView.getButton().addActionListener(thermoActionHandler);
		if (powerIconView != null)
			powerIconView.getButton().addActionListener(powerActionHandler);

		// Menu items get the same handler instance as their toolbar buttons, so both open the same
		// window.
		if (fanMenuBtn != null)
			fanMenuBtn.addActionListener(fanActionHandler);
		if (powerMenuBtn != null)
			powerMenuBtn.addActionListener(powerActionHandler);
		tempMenuBtn.addActionListener(thermoActionHandler);

	}

	/**
	 * Gives each button and its menu item the same action command and the shared switch handler,
	 * so either source triggers the same action.
	 */
	private void createListenersForSwitchActions() {
		jbtnAdmin.setActionCommand("Switch Admin");
		jbtnAdmin.addActionListener(actionListener);
		adminMenuBtn.setActionCommand("Switch Admin");
		adminMenuBtn.addActionListener(actionListener);
		if (hiAvailView != null) {
			hiAvailView.getButton().setActionCommand("HA");
			hiAvailView.getButton().addActionListener(actionListener);
			haMenuBtn.setActionCommand("HA");
			haMenuBtn.addActionListener(actionListener);
		}
		
		jbtnPerf.setActionCommand("Performance Monitor");
		jbtnPerf.addActionListener(actionListener);
		pmMenuBtn.setActionCommand("Performance Monitor");
		pmMenuBtn.addActionListener(actionListener);
		
		jbtnPortAdmin.setActionCommand("Port Admin");
		jbtnPortAdmin.addActionListener(actionListener);
		portAdminMenuBtn.setActionCommand("Port Admin");
		portAdminMenuBtn.addActionListener(actionListener);
		
		if (jbtniSCSI != null) {
			jbtniSCSI.setActionCommand("iSCSI");
			jbtniSCSI.addActionListener(actionListener);
		}
		if (iscsiMenuBtn != null) {
			iscsiMenuBtn.setActionCommand("iSCSI");
			iscsiMenuBtn.addActionListener(actionListener);
		}
		
		if (jbtnFCR != null) {
			jbtnFCR.setActionCommand("FCR");
			jbtnFCR.addActionListener(actionListener);
		}
		if (fcrMenuBtn != null) {
			fcrMenuBtn.setActionCommand("FCR");
			fcrMenuBtn.addActionListener(actionListener);
		}
		
		jbtnADAdmin.setActionCommand("Admin Domain");
		jbtnADAdmin.addActionListener(actionListener);
		adMenuBtn.setActionCommand("Admin Domain");
		adMenuBtn.addActionListener(actionListener);

		// Fabric Watch
		jbtnFabricWatch.setActionCommand("Fabric Watch");
		jbtnFabricWatch.addActionListener(actionListener);
		
		fabricWatchMenuBtn.setActionCommand("Fabric Watch");
		fabricWatchMenuBtn.addActionListener(actionListener);


		// The status view receives the handler both directly and on its button; removeListeners
		// undoes both.
		statusView.addActionListener(actionListener);
		statusView.getButton().addActionListener(actionListener);
		// Only the menu item sets a Status command here; the status button keeps the command it
		// already had.
		statusMenuBtn.setActionCommand("Status");
		statusMenuBtn.addActionListener(actionListener);

		// Beacon clicks go to the handler built for the matching view, so switch and chassis
		// beacons stay separate.
		beaconView.getButton().addActionListener(beaconHandler);
		beaconMenuBtn.addActionListener(beaconHandler);
		chassisBeaconView.getChassisButton().addActionListener(chassisBeaconHandler);
		chassisBeaconMenuBtn.addActionListener(chassisBeaconHandler);


		// Telnet
		telJButton.setActionCommand("Telnet/SSH Client");
		telJButton.addActionListener(actionListener);
		// The telnet item sets no command of its own; a Swing button then reports its text, which
		// equals the button's command.
		telnetMenuBtn.addActionListener(actionListener);

		// Log Out
		logoutBtn.setActionCommand("Log Out");
		logoutBtn.setToolTipText("Log Out");

		// Logout is handled by this panel rather than a shared handler.
		logoutBtn.addActionListener(this);
	}

	/**
	 * Zoning, name server and device-list commands go to the fabric handler; every source is
	 * optional and checked for null.
	 */
	private void createListenersForFabricActions() {
		if (jbtnZoning != null) {
			jbtnZoning.setActionCommand("Zone Admin");
			jbtnZoning.addActionListener(fabricActionHandler);
		}
		if (zoneMenuBtn != null) {
			zoneMenuBtn.setActionCommand("Zone Admin");
			zoneMenuBtn.addActionListener(fabricActionHandler);
		}

		if (jbtnNameServer != null) {
			jbtnNameServer.setActionCommand("Name Server");
			jbtnNameServer.addActionListener(fabricActionHandler);
		}
		if (nameServerMenuBtn != null) {
			nameServerMenuBtn.setActionCommand("Name Server");
			nameServerMenuBtn.addActionListener(fabricActionHandler);
		}

		if (systemMonitorMenuBtn!=null) {
			systemMonitorMenuBtn.setActionCommand("System Monitor");
			// System Monitor goes to this panel's actionPerformed, which opens showSystemMonitor.
			systemMonitorMenuBtn.addActionListener(this);
		}
		
		if (agDeviceDisplayBtn != null) {
			agDeviceDisplayBtn.setActionCommand("Access Gateway Devices");
			agDeviceDisplayBtn.addActionListener(fabricActionHandler);
		}
		if (agDeviceDisplayMenuBtn != null) {
			agDeviceDisplayMenuBtn.setActionCommand("Access Gateway Devices");
			agDeviceDisplayMenuBtn.addActionListener(fabricActionHandler);
		}

	}

	/*
	 * To logout from the switch explorer.
	 */
	public void logOut_actionPerformed() {
		// In application mode a confirmed logout destroys this panel, then the applet, and exits
		// the JVM; in a browser the page navigates to the applet's code base in the same frame.
		if (confirmAndLogout()) {
			if (context.isApplication()) {
				destroy();
				context.destroy();
				System.exit(0);
			} else {
				context.getAppletContext().showDocument(context.getCodeBase(), "_self");
			}
		}
	}

	/**
	 * Pop up a dialog and asks the user whether or not to log out.
	 * @return true if logged out
	 */
	public boolean confirmAndLogout(){

		// Declining leaves logOutCalled false and the secure session untouched.
		if (!shouldLogout())
			return false;

		// Set before the session logout; isLogOutCalled reports it.
		logOutCalled = true;
		SecureSANManager.getInstance().logout();

		return true;
	}

	/*
	 * Asks the user to confirm the log out and saves the preferences if confirmed.
	 */
	public boolean shouldLogout() {

		// An expired session skips the dialog: preferences are saved and logout goes ahead.
		if (context.isSessionExpired()) {
			context.getMainPanelObj().savePreferences();
			return true;
		}

		StringBuffer sb = new StringBuffer();

		// Without open sub-modules a short question is asked with Log Out as default; with some,
		// they are listed as to be closed and Cancel is the default. Only index 0, Log Out,
		// confirms; closing the dialog returns -1 and cancels.
		if (context.isApplication()) {
			Set openModulesDesc = context.getOpenModulesDesc();
			if (openModulesDesc.isEmpty()) {
				logger.info("Are you sure you want to log out?");
				sb.append("Are you sure you want to log out?");
				String options[] = { "Log Out", "Cancel" };
				int selected = JOptionPane.showOptionDialog(
					context.getParentFrame(this),
					sb.toString(), "Confirm Log Out",
					JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE,
					null, options, options[0]);
				if (selected != 0) {
					logger.info("Selected : NO/CANCEL");
					return false;
				}
			}
			else {
				Object array[] = openModulesDesc.toArray();
				JList jlist = new JList(array);
				// Selection colours equal the normal ones and focus is off, so the module list
				// cannot show a selection.
				jlist.setSelectionBackground(jlist.getBackground());
				jlist.setSelectionForeground(jlist.getForeground());
				jlist.setFocusable(false);	
				BPanel panel = new BPanel();
				panel.add(
						new JLabel("Are you sure you want to log out?"),
						BPanel.H_FILLER_CONSTRAINTS);
				panel.add(Box.createVerticalStrut(15),BPanel.H_FILLER_CONSTRAINTS);
				panel.add(
						new JLabel("The following sub-modules opened during this session will be closed."),
						BPanel.H_FILLER_CONSTRAINTS);
				panel.add(new JScrollPane(jlist), BPanel.H_FILLER_CONSTRAINTS);
				panel.add(
						new JLabel("Any unsaved changes in these modules will be lost."),
						BPanel.H_FILLER_CONSTRAINTS);
				Object options[] = {"Log Out", "Cancel" };
				int selected = JOptionPane.showOptionDialog(
						context.getParentFrame(this),
					panel,
					"Confirm Log Out",
					JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE,
					null, options, options[1]);
				if (selected != 0)
					return false;
			}
		}
		else {
			// In a browser the dialog warns that applets launched this session become
			// inaccessible; only OK confirms.
			sb.append("Are you sure you want to navigate away from this page?");
			sb.append("\n");
			sb.append("Warning: All applets launched during this session will become inaccessible. Please save your changes before exiting.");
			sb.append("\n");
			sb.append("Press OK to continue, or Cancel to stay on the current page.");
			int selected = JOptionPane.showConfirmDialog(
				context.getParentFrame(this),
				sb.toString(),
				"Log Out", JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.INFORMATION_MESSAGE);
			if (selected != JOptionPane.OK_OPTION)
				return false;
		}
		// Preferences are saved only after the user confirms.
		logger.info("Saving MainUpfrontPanel preferences");
		context.getMainPanelObj().savePreferences();
		return true;
	}

	public boolean isLogOutCalled() {
		return logOutCalled;
	}

	/**
	 * Builds the selector label and combo box. With virtual fabrics on, the label reads Logical
	 * Switch and the combo holds integer fabric ids; otherwise it holds sorted AD names. An empty
	 * list falls back to a fixed default list.
	 */
	private JPanel getSelectADPanel() {
		adPanel = new BPanel();
		adPanel.setLayout(new FlowLayout(FlowLayout.LEADING));
		JLabel selectAdLabel = new JLabel(SELECT_AD);
		adPanel.add(selectAdLabel);

		String[] selectADs = { "AD0", "AD1", "AD2", "AD3", "AD4" };

		String[] selectVFs = { "128" };
		Vector adListVec;
		String defaultAD = null;

		int vfId = -1;
		SessionContext sCtx = AccessController.getContext().getSessionContext();
		// The session context is refreshed before its VF and AD state is read.
		sCtx.updateContext();
		if (sCtx.isVFEnabled()) {
			Vector lfListVec = getLoginUserVFList();
			vfId = sCtx.getSelectedVFId();
			logger.info("Selected VF={0}", new Object[] {vfId});
			logger.info("VF List= {0}", new Object[] {lfListVec});
			selectAdLabel.setText(SELECT_LS);
			if (lfListVec != null && lfListVec.size() > 0) {
				adCombo = new JComboBox(lfListVec);
				// vfId is boxed to an Integer, matching the list's Integer entries, so the current
				// fabric is preselected.
				adCombo.setSelectedItem(vfId);
			}
			else
				adCombo = new JComboBox(selectVFs);

		}else {
			adListVec = getLoginUserADList();
			// AD names are re-sorted with AlphaNumericSorter after getLoginUserADList's plain
			// sort.
			Collections.sort(adListVec,new AlphaNumericSorter());
			defaultAD = sCtx.getSelectedADName();

			logger.info("selectedAD=" + defaultAD);
			logger.info("AD list =" + adListVec);
			if (adListVec != null && adListVec.size() > 0) {
				adCombo = new JComboBox(adListVec);
				adCombo.setSelectedItem(defaultAD);
			}
			else
				adCombo = new JComboBox(selectADs);
		}

		// Action command and listener are set after the initial selection, so building the combo
		// fires nothing to this panel.
		selectAdLabel.setLabelFor(adCombo);
		adCombo.setActionCommand("Admin Domain");
		adCombo.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
		// Selection changes go to actionPerformed under the Admin Domain command in both AD and VF
		// mode.
		adCombo.addActionListener(this);
		adPanel.add(adCombo);
		return adPanel;
	}

	/**
	 * Intersection of two id lists as strings in a TreeSet, so order is lexical: {"10","2","128"}
	 * kept against {"2","128"} gives ["128","2"]; callers parse and re-sort numerically.
	 */
	private Set<String> getAccessibleVFList(String[] userAccessibleLFList, String[] activeLFList) {
		Set<String> st1 = new TreeSet<String>(Arrays.asList(userAccessibleLFList));
		Set<String> st2 = new TreeSet<String>(Arrays.asList(activeLFList));
		st1.retainAll(st2);
		return st1;
	}

	/**
	 * Get the vector of VF ids that is accessible to the login user
	 *
	 * @return Vector
	 */
	public Vector<Integer> getLoginUserVFList() {
		// Parses each accessible id and sorts numerically, so ["128","2"] becomes [2, 128]; a
		// non-numeric id throws NumberFormatException.
		SessionContext sCtx = AccessController.getContext().getSessionContext();
		String userAccessibleLFList[] = sCtx.getEffectiveVFList();
		String activeLFList[] = sCtx.getDefinedVFList();
		Set<String> tempSet = getAccessibleVFList(userAccessibleLFList, activeLFList);
		Vector<Integer> lfList = new Vector<Integer>();
		Iterator<String> iter = tempSet.iterator();
		while (iter.hasNext()) {
			String idStr = iter.next();
			int lid = Integer.parseInt(idStr);
			lfList.add(lid);
		}
		Collections.sort(lfList);
		return lfList;
	}

	/**
	 * Get the vector of AD Names that is accessible to the login user
	 *
	 * @return Vector
	 */

	public Vector getLoginUserADList() {
		// Reads the session's effective AD names and returns them as a plainly sorted Vector.
		SessionContext sCtx = AccessController.getContext().getSessionContext();
		String userEffectiveADList[] = sCtx.getUserEffectiveADList();
		Vector res = getUserEffectiveADVector(userEffectiveADList);
		return res;
	}

	/**
	 * Sorts the given array in place, so the caller's array changes order, then copies it into a
	 * Vector.
	 */
	private Vector getUserEffectiveADVector(String userEffectiveADList[]) {
		Arrays.sort(userEffectiveADList);
		Vector userEffectiveADs = new Vector(userEffectiveADList.length);
		for (int i = 0; i < userEffectiveADList.length; i++) {
			userEffectiveADs.add(userEffectiveADList[i]);
		}
		return userEffectiveADs;
	}


	/**
	 * Rebuilds the AD combo from the userEffectiveADList attribute. An empty list, or one missing
	 * the session's selected AD, reports an invalid session through the app context instead of
	 * selecting anything.
	 */
	public synchronized void updateADList(Map attribute) {
		logger.debug("updating the AD list");
		// Set before removeAllItems so the action events the rebuild fires are ignored by
		// actionPerformed.
		updateList = true;
		logger.info("Updating AD list");
		
		SessionContext sCtx = AccessController.getContext().getSessionContext();

		Vector adListVec = getUserEffectiveADVector((String[]) attribute
			.get("userEffectiveADList"));
		
		if (adListVec.size() == 0) {
			SessionEvent event = new SessionEvent(SessionEventType.INVALID_SESSION_EVENT, attribute, null);
			context.getAppContext().sessionInvalid(event);
			return;
		}
		
		// Sorted before the combo is refilled so entries appear in the same order as in
		// getSelectADPanel.
		Collections.sort(adListVec,new AlphaNumericSorter());
		adCombo.removeAllItems();
		for (int j = 0; j < adListVec.size(); j++)
			adCombo.addItem(adListVec.elementAt(j));
		if (adListVec.contains(sCtx.getSelectedADName())) {
			adCombo.setSelectedItem(sCtx.getSelectedADName());
			// The Thread object serves only as a Runnable; invokeLater runs it on the event thread
			// and no new thread starts.
			SwingUtilities.invokeLater(new Thread() {
				public void run() {
					adCombo.repaint();
				}
			});
			updateList = false;
		}
		else {
			SessionEvent event = new SessionEvent(SessionEventType.INVALID_SESSION_EVENT, attribute, null);
			context.getAppContext().sessionInvalid(event);
		}
	}

	/**
	 * VF counterpart of updateADList: fabric ids come from the userAccessibleLFList and
	 * activeLFList attributes, intersected, parsed to integers and sorted.
	 */
	public synchronized void updateVFList(Map attributes) {
		updateList = true;
		logger.info("Updating VF list..");

		SessionContext sCtx = AccessController.getContext().getSessionContext();

		Set<String> tempSet = getAccessibleVFList(sCtx.getArrayAttribute(attributes, "userAccessibleLFList"), sCtx.getArrayAttribute(attributes, "activeLFList"));
		Vector lfListVec = new Vector(tempSet.size());
		Iterator<String> iter = tempSet.iterator();
		while (iter.hasNext()) {
			String idStr = iter.next();
			int lid = Integer.parseInt(idStr);
			lfListVec.add(lid);
		}

		if (lfListVec.size() == 0) {
			SessionEvent event = new SessionEvent(SessionEventType.INVALID_SESSION_EVENT, attributes, null);
			context.getAppContext().sessionInvalid(event);
			return;
		}
		
		adCombo.removeAllItems();
		Collections.sort(lfListVec);
		for (int j = 0; j < lfListVec.size(); j++)
			adCombo.addItem(lfListVec.elementAt(j));
		// The selected id is boxed to an Integer, matching the entries, so contains finds it.
		if (lfListVec.contains(sCtx.getSelectedVFId())) {
			adCombo.setSelectedItem(sCtx.getSelectedVFId());
			SwingUtilities.invokeLater(new Thread() {
				public void run() {
					adCombo.repaint();
				}
			});
			updateList = false;
		}
		else {
			SessionEvent event = new SessionEvent(SessionEventType.INVALID_SESSION_EVENT, attributes, null);
			context.getAppContext().sessionInvalid(event);
		}
	}
	
	
	/**
	 * Handles Log Out, selector changes under Admin Domain, and System Monitor; any other command
	 * is ignored.
	 */
	public void actionPerformed(ActionEvent e) {

		String action = e.getActionCommand();
		if ("Log Out".equals(action)) {
			logOut_actionPerformed();
		} else if ("Admin Domain".equals(action)) {

			// Events fired while updateADList or updateVFList rebuilds the combo are dropped here.
			if (updateList)
				return;
			JComboBox cb = (JComboBox) e.getSource();

			// The new context is always compared as text, so a fabric id of 128 becomes "128".
			String newContext = adCombo.getSelectedItem().toString();
			int selectedVF = -1;
			String currentContext = "";
			SessionContext sCtx = AccessController.getContext().getSessionContext();

			boolean isVFEnabled = sCtx.isVFEnabled();
			StringBuffer dialogMessage = new StringBuffer("Switch ");

			
			// The current context comes from the session: the selected fabric id as text in VF
			// mode, the selected AD name otherwise.
			if (isVFEnabled) {
				selectedVF = sCtx.getSelectedVFId();
				currentContext = String.valueOf(sCtx.getSelectedVFId());
				dialogMessage.append("Virtual Fabric Context");
			} else {
				currentContext = sCtx.getSelectedADName();
				dialogMessage.append("Admin Domain Context");
			}

			boolean confirmed = false;

			// Nothing happens when the selection equals the current context, for example
			// reselecting "128" while fabric 128 is active.
			if ((newContext != null) && !newContext.equals(currentContext)) {
				Set openModulesDesc = context.getOpenModulesDesc();
				// With no open sub-modules a plain question is shown; otherwise the modules that
				// will close are listed first.
				if (openModulesDesc.isEmpty()) {
					StringBuffer message = new StringBuffer();
					message
						.append("<html>Are you sure you want to switch from <b>")
						.append(currentContext)
						.append("</b> to <b>")
						.append(newContext)
						.append("</b>?");
					logger.info(message.toString());
					int selected = JOptionPane.showConfirmDialog(
							context.getParentFrame(this),
						message.toString(),
						dialogMessage.toString(),
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE);
					if (selected == JOptionPane.YES_OPTION)
						confirmed = true;
				}
				else {
					Object array[] = openModulesDesc.toArray();
					JList jlist = new JList(array);
					jlist.setSelectionBackground(jlist.getBackground());
					jlist.setSelectionForeground(jlist.getForeground());	
					BPanel panel = new BPanel();
					panel.add(
						new JLabel("<html>Are you sure you want to switch from <b>"+currentContext+"</b> to <b>"+newContext+"</b>?"),
						BPanel.H_FILLER_CONSTRAINTS);
					panel.add(Box.createVerticalStrut(15), BPanel.H_FILLER_CONSTRAINTS);
					JLabel l;
					if (isVFEnabled)
						l = new JLabel("The following sub-modules opened in the current VF context will be closed.");
					else
						l = new JLabel("The following sub-modules opened in the current AD context will be closed.");
					panel.add(l, BPanel.H_FILLER_CONSTRAINTS);
					panel.add(new JScrollPane(jlist), BPanel.H_FILLER_CONSTRAINTS);
					panel.add(
						new JLabel("Any unsaved changes in these modules will be lost."),
						BPanel.H_FILLER_CONSTRAINTS);
					int selected = JOptionPane.showConfirmDialog(
						context.getParentFrame(this),
						panel,
						dialogMessage.toString(),
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE);
					if (selected==JOptionPane.YES_OPTION)
						confirmed = true;
				}


				// The change is handed to a SwingWorker whose construct step closes sub-modules,
				// then calls the VF or AD change; the change methods show their own error dialog
				// and this step logs the rethrown exception.
				if (confirmed) {
					final String adName = newContext;
					final boolean isVFCtx = isVFEnabled;
					new SwingWorker() {
						public Object construct() {
							context.closeSubModules();
							try {
								if (isVFCtx)
									changeVFContext(adName);
								else
									changeADContext(adName);
							} catch (Exception ex) {
								logger.error("Error occurred in Changing VF/AD context", ex);
							}
							return null;
						}
					}.start();
				} else {
					// On decline the combo is set back to the current context: the int id in VF
					// mode, the name otherwise. That fires another Admin Domain event, which finds
					// both contexts equal and stops.
					if (isVFEnabled)
						cb.setSelectedItem(selectedVF);
					else
						cb.setSelectedItem(currentContext);
				}
			}
			return;
        } else if (action.equalsIgnoreCase("System Monitor")) {  // System Monitor
			showSystemMonitor();
			
		}
	}


	/**
	 * Shows the blur glass pane and wait cursor while busy and restores the glass pane saved by
	 * createGUI afterwards, so each true call needs a matching false call.
	 */
	public void setBusy(boolean bool) {
		context.setCursor(bool ? WAIT_CURSOR : DEFAULT_CURSOR);

		if (bool) {
			context.setGlassPane(gp);
			gp.setVisible(true);
		} else {
			gp.setVisible(false);
			context.setGlassPane(oldGP);
		}

	}

	/**
	 * Switches the app context to newAD, or only reloads when newAD is null, then rebuilds the
	 * main panel and content pane. Failures are shown in a dialog and rethrown; the cursor is
	 * reset in every case.
	 */
	public void changeADContext(final String newAD) throws Exception {

		MainUpfrontPanel mainUpfrontPanelObj = context.getMainPanelObj();
		if (newAD!=null)
			logger.info("Changing AD context to " + newAD);
		else
			logger.info("AD context was changed from other sources. Refresh Switch Explorer...");

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		BProgressWindow pw = null;
		try {

			ADContext adc = AccessController.getContext().getADContext();
			logger.info("current adc = " + adc);
			
			Frame parentFrame = context.getParentFrame(this);
			if (newAD!=null)
				pw = new BProgressWindow("Changing AD Context", "Switch Explorer", parentFrame);
			else
				pw = new BProgressWindow("Reloading AD Context", "Switch Explorer", parentFrame);

			setBusy(true);
			// Three progress steps; two increaseProgress calls follow before stop.
			pw.start(3);
			pw.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			
			if (newAD!=null)
				context.getAppContext().changeContext(newAD);
			logger.info("new adc = " + adc);
			
			pw.increaseProgress();
			pw.setActivity("Loading Switch Explorer");
			
			// Alerts are cleared before the main panel is torn down and rebuilt.
			SwitchAlertModel.clear();
			// Preferences are saved before the old panel stops and restored only after the rebuilt
			// panel starts and the switch reloads.
			mainUpfrontPanelObj.savePreferences();
			
			mainUpfrontPanelObj.stop();
			mainUpfrontPanelObj.destroy();
			
			mainUpfrontPanelObj.clear();
			mainUpfrontPanelObj.setPlatform(SwitchHAMonitor.getHardwareCapWrapper());
			mainUpfrontPanelObj.showInitialDocument();
			
			// The rebuilt main panel is wrapped in a fresh scroll pane that replaces everything in
			// the applet's content pane.
			JScrollPane scrollPane = new JScrollPane(mainUpfrontPanelObj);
			context.getContentPane().removeAll();
			context.getContentPane().setLayout(new BorderLayout());
			context.getContentPane().add(BorderLayout.CENTER, scrollPane);

			context.getContentPane().add(scrollPane);
			context.repaint();
			context.getContentPane().repaint();
			context.getContentPane().validate();
			context.getRootPane().repaint();
			context.getRootPane().validate();
			// In application mode the frame's content pane also gets the same scroll pane.
			if (context.isApplication()) {
				context.frame.getContentPane().removeAll();
				context.frame.getContentPane().setLayout(new BorderLayout());
				context.frame.getContentPane().add(BorderLayout.CENTER, scrollPane);
			}
			
			mainUpfrontPanelObj.start();
			pw.increaseProgress();
			pw.setActivity("Loading Switch Model");

			// Here the switch is reloaded after the panel restarts; changeVFContext reloads it
			// before showInitialDocument instead.
			AdvSwitchFactory.getInstance().getSwitch(true);
			mainUpfrontPanelObj.restorePreferences();
			setBusy(false);
			pw.stop();

			System.gc();

		} catch (Exception ex) {
			logger.error("Failed to change the AD context", ex);
			setBusy(false);
			if (pw != null)
				pw.stop();
			// Shows the exception message followed by stack text built by ArrayUtil, then rethrows
			// so the calling worker logs it too.
			JOptionPane.showMessageDialog(
				context,
				ex.getMessage() + "Detail:\n"
				+ ArrayUtil.toString(ex.getStackTrace(), 1));

			throw ex;
		} finally {
			
			// Runs on success and failure alike, so the wait cursor never stays.
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));			
		}

	}

	/**
	 * Same rebuild as changeADContext for virtual fabrics: newAD carries the fabric id as text, so
	 * "128" becomes 128, and null means reload only.
	 */
	public void changeVFContext(final String newAD) throws Exception {


		MainUpfrontPanel mainUpfrontPanelObj = context.getMainPanelObj();
		if (newAD!=null)
			logger.info("Changing VF context to " + newAD);
		else
			logger.info("VF context was changed from other sources. Refresh Switch Explorer...");
		
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		BProgressWindow pw = null;
		try {
			// a null context means reload only, so there is nothing to parse
			int vfId = (newAD != null) ? Integer.parseInt(newAD) : -1;
			
			Frame parentFrame = context.getParentFrame(this);
			if (newAD!=null)
				pw = new BProgressWindow("Changing VF Context", "Switch Explorer", parentFrame);
			else
				pw = new BProgressWindow("Reloading VF Context", "Switch Explorer", parentFrame);
			setBusy(true);

			pw.start(3);
			pw.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			
			// The app context is told the new fabric only when an id was given.
			if (newAD!=null)
				context.getAppContext().changeVFContext(vfId);
			pw.increaseProgress();
			pw.setActivity("Loading Switch Explorer");
			
			SwitchAlertModel.clear();
			
			mainUpfrontPanelObj.savePreferences();
			mainUpfrontPanelObj.stop();
			mainUpfrontPanelObj.destroy();

			mainUpfrontPanelObj.clear();
			mainUpfrontPanelObj.setPlatform(SwitchHAMonitor.getHardwareCapWrapper());
			
			// The switch model is reloaded before the initial document is shown.
			AdvSwitchFactory.getInstance().getSwitch(true);
			
			mainUpfrontPanelObj.showInitialDocument();
			
			JScrollPane scrollPane = new JScrollPane(mainUpfrontPanelObj);
			context.getContentPane().removeAll();
			context.getContentPane().setLayout(new BorderLayout());
			context.getContentPane().add(BorderLayout.CENTER, scrollPane);

			context.getContentPane().add(scrollPane);
			context.repaint();
			context.getContentPane().repaint();
			context.getContentPane().validate();
			context.getRootPane().repaint();
			context.getRootPane().validate();
			if (context.isApplication()) {
				context.frame.getContentPane().removeAll();
				context.frame.getContentPane().setLayout(new BorderLayout());
				context.frame.getContentPane().add(BorderLayout.CENTER, scrollPane);
			}
				
			mainUpfrontPanelObj.start();
			pw.increaseProgress();
			pw.setActivity("Loading Switch Model");
			mainUpfrontPanelObj.restorePreferences();
			setBusy(false);

			pw.stop();

			System.gc();

		} catch (Exception ex) {
			// Unlike changeADContext, the failure is logged at debug level before the dialog is
			// shown.
			logger.debug("changeVFContext", ex);
			setBusy(false);
			if (pw != null)
				pw.stop();
			JOptionPane.showMessageDialog(
				context,
				ex.getMessage() + "Detail:\n"
				+ ArrayUtil.toString(ex.getStackTrace(), 1));
			throw ex;
		} finally {
			
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));			
		}

	}

	/**
	 * Recomputes zoning and AD control state whenever the security flag changes.
	 */
	public void setSecurityEnabled(boolean isSecurityEnabled) {
		this.isSecurityEnabled = isSecurityEnabled;
		showZoneAdminButton();
		showAD();
	}

	/**
	 * Does nothing unless both zoning controls exist, which is only outside access-gateway mode.
	 * Visibility follows the zoning license; the button, not the menu item, is enabled when
	 * security is off or the target is FCS, and the renderers then reapply access rules.
	 */
	private void showZoneAdminButton() {
		if (jbtnZoning==null || zoneMenuBtn==null)
			return;
			jbtnZoning.setVisible(isZALicensePresent);
			zoneMenuBtn.setVisible(isZALicensePresent);
			jbtnZoning.setEnabled(!isSecurityEnabled || isTargetSwitchFcs);
			r_zoneButton.render();
			r_zoneMenuBtn.render();
	}

	/**
	 * Fabric watch, its menu item and the System Monitor item all follow the fabric watch license;
	 * the renderers then reapply access rules.
	 */
	private void showFabricWatchButton() {
		jbtnFabricWatch.setVisible(isFWLicensePresent);
		fabricWatchMenuBtn.setVisible(isFWLicensePresent);
		systemMonitorMenuBtn.setVisible(isFWLicensePresent);
		r_jWatchView.render();
		r_fabricWatchMenuBtn.render();
		r_systemMonitorMenuBtn.render();
		
	}

	/**
	 * Creates a new policy dialog on each call, replacing the previous reference; a construction
	 * failure is only logged.
	 */
	private void showView() {
		try {
			switchStatusPolicyDialog = new SwitchStatusPolicyDialog(AwtUtil.getParentFrame(context));
		}
		catch (Exception ex) {
			logger.error("Failed to show the view", ex);
		}
	}


	/**
	 * Reuses the dialog while it exists; the first call creates it, places it by the parent frame
	 * and registers close handling, and every call brings it to the front. Failures are logged at
	 * debug level.
	 */
	private void showSystemMonitor(){
		try {
			if (systemMonitorDialog == null) {
				systemMonitorDialog = new SystemMonitorDialog();
				systemMonitorDialog.setLocationRelativeTo(AwtUtil.getParentFrame(context));
				// Closing the window or pressing its close button both destroy the dialog and
				// clear the field; each activation restarts its refresh.
				systemMonitorDialog.addWindowListener(new WindowAdapter() {
					public void windowClosing(WindowEvent e) {
						destroySystemMonitorWindow();
					}
					public void windowActivated(WindowEvent e) {
						systemMonitorDialog.startRefreshing();
					}
				});
				systemMonitorDialog.getCloseButton().addActionListener(
					new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							destroySystemMonitorWindow();
						}
					});
			}
			systemMonitorDialog.toFront();
		} catch (Exception e) {
			logger.debug("showSystemMonitor", e);
		}
	}

	/**
	 *
	 * @return true if security is off and the session is AD capable
	 */
	private boolean isADCapable(){
		SessionContext sCtx = AccessController.getContext().getSessionContext();
		// AND the result with the sessionContext capability.
		SecureSANManager ssm = SecureSANManager.getInstance();
		// Read fresh on each call, so the result changes once showAD refreshes the session.
		return (!ssm.isSecurityEnabled() && sCtx.isADCapable());
	}

	/**
	 * Return WTWithoutEGMLicense state
	 *
	 */
	private boolean isWTWithoutEGMLicense(){
		// Reads the mode matrix from the access controller's mode context.
		return AccessController.getContext().getModeContext().getModeMatrix().isModeOn(EMMode.WTWithoutEGMLicense);
	}
	
	private boolean isVFEnabled(){
		SessionContext sCtx = AccessController.getContext().getSessionContext();
		boolean vfEnabled = sCtx.isVFEnabled();
		return vfEnabled;
	}
	/**
	 * Control visibility of the AD controls.
	 */
	private void showAD() {
		// Refreshes the session from the security manager so isADCapable sees current state; a
		// failure is logged and the old session data is used.
		try {
			AccessController.getContext().getSessionContext().updateSession(
					SecureSANManager.getInstance().getSessionInfo());
		} catch (SecureSANException e) {
			logger.error("Error: show AD", e);
		}
		// The selector shows when AD or VF applies, the zoning license is present and
		// WTWithoutEGMLicense mode is off.
		jbtnADAdmin.setVisible(isADCapable());
		adMenuBtn.setVisible(isADCapable());
		if (adPanel != null)
			adPanel.setVisible((isADCapable() || isVFEnabled()) && isZALicensePresent && !isWTWithoutEGMLicense());

		r_adMenuBtn.render();
		r_jbtnADAdmin.render();
		if (r_adPanel != null)
			r_adPanel.render();
	}

	/**
	 * Removes listeners, closes the environment, monitor and policy windows, detaches view models
	 * from the parser, clears shared image and alert models and unregisters from the license
	 * handler. Logout calls it before the applet is destroyed.
	 */
	public void destroy() {
		logger.debug("Destorying...)");
		removeListeners();
		if (fanActionHandler != null)
			fanActionHandler.destroyFanWindow();
		if (powerActionHandler != null)
			powerActionHandler.destroyPowerWindow();
		thermoActionHandler.destroyThermoWindow();
		destroySystemMonitorWindow();
		destroySwitchStatusPolicyWindow();

		// The parser is detached only when setSwitchParser had set it.
		if (switchParser != null) {
			switchParser.setStatusModel(null);
			switchParser.setFanModel(null);
			switchParser.setPowerIconModel(null);
			switchParser.setThermoModel(null);
			switchParser.setHaModel(null);
			switchParser = null;
		}

		menuBar = null;

		// These static cleanUp calls clear shared models for the whole application, not only this
		// panel.
		PortLedImageModel.cleanUp();
		BladeImageModel.cleanUp();
		PowerImageModel.cleanUp();
		SwitchAlertModel.cleanUp();
		logger.info("Destroy SwitchApplet " + this);

		LicenseHandler.getInstance().removeWebLicenseListener(this);
		logger.info("Deregister SwitchApplet from License Handler");

		System.gc();
	}

	/**
	 * Stops the dialog's refresher before disposal and clears the field so showSystemMonitor
	 * builds a new one.
	 */
	public void destroySystemMonitorWindow() {
		if (systemMonitorDialog != null) {
			systemMonitorDialog.setVisible(false);
			systemMonitorDialog.destroyRefresher();
			systemMonitorDialog.dispose();
			systemMonitorDialog = null;
		}
	}

	/**
	 * True while Port Admin was last left in basic mode, false for advanced mode.
	 */
	private static boolean selectedMode = true;

	/**
	 * Static, so the mode is shared by every panel instance.
	 */
	public static void setSelectedMode(boolean basic) {
		selectedMode = basic;
	}

	/**
	 * Hides and disposes the latest policy dialog and clears the reference.
	 */
	public void destroySwitchStatusPolicyWindow() {
		if (switchStatusPolicyDialog != null) {
			switchStatusPolicyDialog.setVisible(false);
			switchStatusPolicyDialog.dispose();
			switchStatusPolicyDialog = null;
		}
	}


	/**
	 * Mirrors the wiring in the createListenersFor methods, with the same null checks for optional
	 * controls.
	 */
	private void removeListeners() {
		logger.debug("Removing the listeners");
		if (fanView != null)
			fanView.getButton().removeActionListener(fanActionHandler);
		thermoView.getButton().removeActionListener(thermoActionHandler);
		if (powerIconView != null)
			powerIconView.getButton().removeActionListener(powerActionHandler);

		if (fanMenuBtn != null)
			fanMenuBtn.removeActionListener(fanActionHandler);
		if (powerMenuBtn != null)
			powerMenuBtn.removeActionListener(powerActionHandler);
		tempMenuBtn.removeActionListener(thermoActionHandler);
		
		jbtnAdmin.removeActionListener(actionListener);
		adminMenuBtn.removeActionListener(actionListener);
		if (hiAvailView != null) {
			hiAvailView.getButton().removeActionListener(actionListener);	
			haMenuBtn.removeActionListener(actionListener);
		}
		jbtnPerf.removeActionListener(actionListener);
		pmMenuBtn.removeActionListener(actionListener);
		
		jbtnPortAdmin.removeActionListener(actionListener);
		portAdminMenuBtn.removeActionListener(actionListener);

		if (jbtniSCSI != null)
			jbtniSCSI.removeActionListener(actionListener);
		if (iscsiMenuBtn != null)
			iscsiMenuBtn.removeActionListener(actionListener);
		
		if (jbtnFCR != null)
			jbtnFCR.removeActionListener(actionListener);
		if (fcrMenuBtn != null)
			fcrMenuBtn.removeActionListener(actionListener);
		
		jbtnADAdmin.removeActionListener(actionListener);
		adMenuBtn.removeActionListener(actionListener);
		jbtnFabricWatch.removeActionListener(actionListener);
		fabricWatchMenuBtn.removeActionListener(actionListener);

		statusView.removeActionListener(actionListener);
		statusView.getButton().removeActionListener(actionListener);
		statusMenuBtn.removeActionListener(actionListener);
		
		beaconView.getButton().removeActionListener(beaconHandler);
		beaconMenuBtn.removeActionListener(beaconHandler);		
		chassisBeaconView.getChassisButton().removeActionListener(chassisBeaconHandler);
		chassisBeaconMenuBtn.removeActionListener(chassisBeaconHandler);
		
		telJButton.removeActionListener(actionListener);
		telnetMenuBtn.removeActionListener(actionListener);

		logoutBtn.removeActionListener(this);

		if (jbtnZoning != null)
			jbtnZoning.removeActionListener(fabricActionHandler);
		if (zoneMenuBtn != null)
			zoneMenuBtn.removeActionListener(fabricActionHandler);
		if (jbtnNameServer != null)
			jbtnNameServer.removeActionListener(fabricActionHandler);
		if (nameServerMenuBtn != null)
			nameServerMenuBtn.removeActionListener(fabricActionHandler);
		if (agDeviceDisplayBtn != null)
			agDeviceDisplayBtn.removeActionListener(fabricActionHandler);
		if (agDeviceDisplayMenuBtn != null)
			agDeviceDisplayMenuBtn.removeActionListener(fabricActionHandler);

	}

	/**
	 * Returns the cached icon for a class-path resource, looking up "fan_16.gif" as "/fan_16.gif";
	 * a missing resource returns null and is not cached.
	 */
	private ImageIcon getImage(String filename) {
		if (imageTable.get(filename) == null) {
			URL url = null;
			try {
				url = getClass().getResource("/" + filename);

			} catch (Exception e) {
				logger.error("Failed to open {0}", new Object[] {url
				});
			}
			if (url != null) {
				ImageIcon ic = new ImageIcon(url);
				imageTable.put(filename, ic);
				return ic;
			} else
				return null;
		} else
			return imageTable.get(filename);

	}

	/**
	 * Gives the parser the model of each view that exists, so parsed switch data updates the
	 * toolbar buttons.
	 */
	public void setSwitchParser(SwitchParser switchParser) {
		this.switchParser = switchParser;
		if (statusView!=null)
			this.switchParser.setStatusModel(statusView.getModel());
		if (fanView!=null)
			this.switchParser.setFanModel(fanView.getModel());
		if (powerIconView!=null)
			this.switchParser.setPowerIconModel(powerIconView.getModel());
		if (thermoView!=null)
			this.switchParser.setThermoModel(thermoView.getModel());
		if (hiAvailView!=null)
			this.switchParser.setHaModel(hiAvailView.getModel());
		if (beaconView!=null)				
			this.switchParser.setBeaconModel(beaconView.getModel());
		if (chassisBeaconView!=null)
			this.switchParser.setChassisBeaconModel(chassisBeaconView.getModel());
	}

	/**
	 * The zoning license affects the zoning controls and the selector's visibility, so both are
	 * recomputed.
	 */
	public void setZALicensePresent(boolean isZALicensePresent) {
		this.isZALicensePresent = isZALicensePresent;
		showZoneAdminButton();
		showAD();// AD panel visibility also depends on the ZA license
	}

	/**
	 * Recomputes fabric watch and System Monitor visibility.
	 */
	public void setFWLicensePresent(boolean isFWLicensePresent) {
		this.isFWLicensePresent = isFWLicensePresent;
		showFabricWatchButton(); // Fabric Watch
	}
	
	/**
	 * An FCS target lets the zoning button stay enabled with security on.
	 */
	public void setTargetSwitchFcs(boolean isTargetSwitchFcs) {
		this.isTargetSwitchFcs = isTargetSwitchFcs;
		showZoneAdminButton();
		showAD();
	}

	/**
	 * Hides the selector panel and its combo box; both exist only after createStatusToolBar has
	 * run.
	 */
	public void setSwitchManager(boolean b) {
		adPanel.setVisible(false);
		adCombo.setVisible(false);
	}


	/**
	 * Exposed so the hosting view can place the logout button; its listener is this panel.
	 */
	public JButton getLogoutBtn() {
		return logoutBtn;
	}

	/**
	 * Syncs the beacon check items with the beacon models when the Tools menu opens; errors are
	 * logged so the menu still opens.
	 */
	class ActionMenuLstener implements MenuListener {

		public void menuSelected(MenuEvent e) {
			try{
				JMenu menu = (JMenu)e.getSource();
	            String menuText=menu.getText();
	            // Only the menu titled Tools is handled, matched ignoring case.
	            if ("Tools".equalsIgnoreCase(menuText)) {
					// state 1 means the beacon is on
					if (beaconView.getModel().getState() == 1) {
						beaconMenuBtn.setSelected(true);
						beaconMenuBtn.setIcon(getImage("beacon_on_16.gif"));
					}
					else {
						beaconMenuBtn.setSelected(false);
						beaconMenuBtn.setIcon(getImage("beacon_off_16.gif"));
					}		
					// The chassis item is refreshed even when virtual fabrics are off and it is
					// not in the menu.
					if (chassisBeaconView.getModel().getState() == 1) {
						chassisBeaconMenuBtn.setSelected(true);
						chassisBeaconMenuBtn.setIcon(getImage("beacon_on_16.gif"));
					}
					else {
						chassisBeaconMenuBtn.setSelected(false);
						chassisBeaconMenuBtn.setIcon(getImage("beacon_off_16.gif"));
					}
	            }
			}
			catch (Exception ex){
				logger.error("Error in performing menu listener",ex);
			}
		}
		public void menuDeselected(MenuEvent e) {
		}
		public void menuCanceled(MenuEvent e) {			
		}
		
	};
}
