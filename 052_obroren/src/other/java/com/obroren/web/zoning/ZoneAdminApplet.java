/*
 * Hosts a zoning administration screen as an applet. init creates the ZoneAdministration model,
 * then checks authentication, primary-switch status and the zoning license, and only then builds
 * the menus, header labels, ZoneAdminPanel and the commit-message log. Static nested menu-item
 * classes hold the applet and call back into it. Commits and refreshes run on new threads, which
 * report through displayStatusMessage, appendMessage and updateActionMenus. The admin field, the
 * action menu items and the static log buffer are shared across these paths. Closing leads through
 * dispose or disposeWithNoConfirmation to closeWin, which navigates the browser away.
 */
package com.obroren.web.zoning;

import com.obroren.web.common.WebLicenseCtrl;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.zoning.fabric.AuthenticationFailedException;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.NotPrimarySwitchException;
import com.obroren.web.zoning.fabric.SecurityStateChangedException;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.web.zoning.fabric.ZoningLicenseMissingException;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

/**
 * Also acts as the ZoneAdminViewer callback target, so ZoneAdministration reports load status,
 * zone changes and commit results through the public methods below.
 */
public class ZoneAdminApplet extends JApplet implements ZoneAdminViewer {

	/**
	 * Filled once by populateParameters and handed to admin; its entries depend on the version
	 * parameter.
	 */
	protected Hashtable parameters = null;
	/**
	 * Set in init and cleared by closeWin and destroy, so methods reached after closing can find
	 * it null.
	 */
	protected ZoneAdministration admin = null;
	private ZoneAdminPanel adminPanel = null;
	/**
	 * Read-only log of commit progress, 4 rows by 20 columns; appendMessage keeps it scrolled to
	 * the newest line.
	 */
	private JTextArea messageBox = new JTextArea("Switch Commit Messages:\n", 4, 20);
	private JLabel statusBar = new JLabel();
	private JLabel zoningModeLabel = new JLabel();
	private JLabel effectiveCfgLabel = new JLabel("Enabled Config: none  ");
	private JLabel refreshLabel = new JLabel();
	private JMenuBar menuBar = new JMenuBar();
	private JMenu fileMenu = new JMenu("File");
	private JMenu editMenu = new JMenu("Edit");
	private JMenu viewMenu = new JMenu("View");
	private JMenu actionsMenu = new JMenu("Actions");
	JScrollPane msgPane = null;

	private JMenuItem printItem;
	private JMenuItem closeItem;
	private JMenuItem searchItem;
	private JMenuItem addWWNItem;
	private JMenuItem deleteWWNItem;
	private JMenuItem replaceWWNItem;

	private JMenuItem enableItem;
	private JMenuItem disableItem;
	private JMenuItem saveItem;
	private JMenuItem clearItem;
	private JMenuItem refreshZoneItem;
	private JMenuItem refreshFabricItem;
	private JMenuItem aboutItem;

	private JCheckBoxMenuItem portItem;
	private JCheckBoxMenuItem wwnItem;
	private JCheckBoxMenuItem deviceItem;
	private JCheckBoxMenuItem mixedItem;

	private Font menuFont = new Font("Arial", Font.PLAIN, 12);
	/**
	 * Both refresh icons are loaded once per class through the lazily cached ProgramResource
	 * class; the "on" icon marks a zoning change reported by the switch.
	 */
	private static final ImageIcon refreshOnIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
			(ZoneAdminApplet.programResourceClass == null ? (ZoneAdminApplet.programResourceClass = ZoneAdminApplet.classForName("com.obroren.web.zoning.ProgramResource")) : ZoneAdminApplet.programResourceClass).getResource("images/tool_refreshview_animation.gif")));
	private static final ImageIcon refreshOffIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
			(ZoneAdminApplet.programResourceClass == null ? (ZoneAdminApplet.programResourceClass = ZoneAdminApplet.classForName("com.obroren.web.zoning.ProgramResource")) : ZoneAdminApplet.programResourceClass).getResource("images/tool_refresh1_26.gif")));

	/**
	 * Becomes true only at the end of a fully successful init; refresh checks it before touching
	 * menu items that may not exist yet.
	 */
	private boolean initDone = false;
	/**
	 * Only read and written through isPollingOn and setPollingOn.
	 */
	private boolean pollingOn = false;
	/**
	 * Static, so the log outlives a single applet instance in the same class loader; init replays
	 * it into the new message box. Every appendMessage adds to it.
	 */
	private static StringBuffer STATIC_BUFFER = new StringBuffer();

	/**
	 * The four arrays are indexed by zoning type 0 to 3 and must stay aligned with each other;
	 * ZoneMode and zoneModeChanged use the type as the index.
	 */
	private static final String[] zoneModeNames = { "PORT_ZONING", "WWN_ZONING", "ALPA_ZONING", "MIXED_ZONING" };
	private static final String[] zoneModeToolTips = { "PORT_ZONING_TOOLTIP", "WWN_ZONING_TOOLTIP", "ALPA_ZONING_TOOLTIP", "MIXED_ZONING_TOOLTIP" };
	private static final KeyStroke[] zoneModeAccelerators = { KeyStroke.getKeyStroke(KeyEvent.VK_P, ActionEvent.CTRL_MASK), KeyStroke.getKeyStroke(KeyEvent.VK_W, ActionEvent.CTRL_MASK), KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.CTRL_MASK), KeyStroke.getKeyStroke(KeyEvent.VK_M, ActionEvent.CTRL_MASK) };
	private static final char[] zoneModeMnemonics = { 'P', 'W', 'L', 'M' };

	private static final String PARAM_TOKEN = "token";
	private static final String PARAM_KEY = "key";
	private static final String PARAM_VERSION = "version";
	protected static final String secMessage = "The security state on the fabric has changed. \n" + "Zone Admin application will be closed now.\n" + "Please close all webtools windows and re-launch again.";
	/**
	 * Shown by the Save action before a commit of type 0.
	 */
	private static final String saveOnlyWarning = "You are about to save the defined zoning configurations.\n" + "This action will only save the changes on defined configurations.\n" + "Any changes made on the Effective Configuration will not take effect\n" + "until it is re-enabled.\n" + "Do you want to save Defined zoning configurations only?";
	/**
	 * Lazily filled by classForName; zoneAdminAppletClass also serves as the lock shared by the
	 * zone and fabric refreshes.
	 */
	static Class programResourceClass;
	static Class zoneAdminAppletClass;

	@Override
	public void init() {
		this.getRootPane().putClientProperty("defeatSystemEventQueueCheck", Boolean.TRUE);
		this.getContentPane().setLayout(new BorderLayout());

		// Shown before the model exists, because statusBar is a field initializer and is ready at
		// this point.
		displayStatusMessage("Loading information from Fabric...");

		admin = ZoneAdministration.createInstance(this, this.getCodeBase());
		// The version must be set before populateParameters, which reads it back to decide which
		// request parameters to add.
		ZoneAdministration.setVersion(this.getParameter(PARAM_VERSION));
		populateParameters();

		try {
			// On a negative status, init returns with an empty content pane; initDone stays false
			// and no menus exist.
			int status = admin.init();
			if (status < 0) {
				return;
			}

			admin.checkPrimarySwitch();
		} catch (AuthenticationFailedException e) {
			// On an authentication failure init also stops here without building the UI.
			e.printStackTrace();

			return;
		} catch (NotPrimarySwitchException e) {
			String msg = "This switch is not a Primary FCS switch in a secured fabric.\n";

			msg += "Please launch Zone Administration from the Primary FCS switch.";
			JOptionPane.showConfirmDialog(this.getRootPane(), msg, "Not Promary FCS Switch", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);

			// closeWin reads CLOSE_URL from admin and then clears it, so nothing after this may
			// use admin.
			closeWin();

			return;
		}

		ZoneAdministration.setIsNameServer(false);

		// Without a zoning license, init closes the page before any menu is built.
		if (!admin.isZoneLicensed()) {
			String msg = ("This switch does not have a ZONING License key.\n");
			msg += ("You must have a zoning license key to administrate\n");
			msg += ("fabric zoning.");
			JOptionPane.showConfirmDialog(this.getRootPane(), msg, "No Zoning License", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);

			closeWin();

			return;
		}

		displayStatusMessage("Loading information from Fabric... Done");

		// The menus are built only after every check above has passed.
		this.setJMenuBar(menuBar);

		menuBar.setBorder(new EtchedBorder());
		fileMenu.setFont(menuFont);
		fileMenu.setMnemonic('F');
		editMenu.setFont(menuFont);
		editMenu.setMnemonic('E');
		viewMenu.setFont(menuFont);
		viewMenu.setMnemonic('V');
		actionsMenu.setFont(menuFont);
		actionsMenu.setMnemonic('A');

		menuBar.add(fileMenu);
		menuBar.add(editMenu);
		menuBar.add(viewMenu);
		menuBar.add(actionsMenu);

		printItem = fileMenu.add(new Summary(this));
		fileMenu.addSeparator();
		closeItem = fileMenu.add(new Close(this));

		addWWNItem = editMenu.add(new AddWWN(this));
		deleteWWNItem = editMenu.add(new DeleteWWN(this));
		replaceWWNItem = editMenu.add(new ReplaceWWN(this));
		editMenu.addSeparator();
		searchItem = editMenu.add(new SearchMember(this));

		// Mixed mode (index 3) comes first in the View menu. In interop mode the mixed, port and
		// device items are disabled, which leaves WWN mode (index 1) as the only choice.
		viewMenu.add(this.mixedItem = new ZoneMode(this, 3));
		if (admin.getInteropMode()) {
			mixedItem.setEnabled(false);
		}

		viewMenu.add(this.portItem = new ZoneMode(this, 0));
		if (admin.getInteropMode()) {
			portItem.setEnabled(false);
		}

		viewMenu.add(this.wwnItem = new ZoneMode(this, 1));
		viewMenu.add(this.deviceItem = new ZoneMode(this, 2));
		if (admin.getInteropMode()) {
			deviceItem.setEnabled(false);
		}

		// The group makes the four mode items mutually exclusive, so setting one item's state
		// clears the others.
		ButtonGroup grp = new ButtonGroup();

		grp.add(mixedItem);
		grp.add(portItem);
		grp.add(wwnItem);
		grp.add(deviceItem);

		// The initial check mark matches the zoning type: interop forces WWN, and otherwise mixed
		// is selected.
		if (admin.getInteropMode()) {
			this.wwnItem.setState(true);
		} else {
			mixedItem.setState(true);
		}

		viewMenu.addSeparator();

		refreshZoneItem = viewMenu.add(new RefreshZone(this));
		refreshFabricItem = viewMenu.add(new RefreshFabric(this));

		enableItem = actionsMenu.add(new EnableCfg(this));
		disableItem = actionsMenu.add(new DisableCfg(this));
		saveItem = actionsMenu.add(new Save(this));
		clearItem = actionsMenu.add(new ClearAll(this));

		JPanel headerpanel = new JPanel();

		headerpanel.setLayout(new BorderLayout());
		headerpanel.setBorder(BorderFactory.createEtchedBorder());
		headerpanel.add(zoningModeLabel, BorderLayout.WEST);
		headerpanel.add(effectiveCfgLabel, BorderLayout.EAST);
		headerpanel.add(Box.createVerticalStrut(10), BorderLayout.NORTH);
		headerpanel.add(Box.createVerticalStrut(5), BorderLayout.SOUTH);
		zoningModeLabel.setFont(new Font(null, Font.BOLD, 12));

		getContentPane().add(headerpanel, BorderLayout.NORTH);

		// The type is forced to WWN before ZoneAdminPanel is constructed, so the panel is created
		// after the model already holds that type.
		if (admin.getInteropMode()) {
			admin.getAppCfg().setZoningType(1);
		}

		adminPanel = new ZoneAdminPanel(this, admin);
		getContentPane().add(adminPanel, "Center");

		JPanel panel = new JPanel();

		msgPane = new JScrollPane(messageBox);
		msgPane.setBorder(BorderFactory.createEtchedBorder());
		messageBox.setEditable(false);
		messageBox.setLineWrap(true);

		JPanel msgpane = new JPanel();

		msgpane.setLayout(new BorderLayout());
		msgpane.setBorder(BorderFactory.createEtchedBorder());

		// The refresh label starts with the static icon; setRefreshOn swaps the icons, and a click
		// goes through the confirm-then-refresh listener.
		refreshLabel.setIcon(refreshOffIcon);

		msgpane.add(statusBar, BorderLayout.WEST);
		msgpane.add(refreshLabel, BorderLayout.EAST);
		panel.setLayout(new BorderLayout());

		panel.add(msgPane, BorderLayout.NORTH);
		panel.add(msgpane, BorderLayout.SOUTH);

		getContentPane().add(panel, BorderLayout.SOUTH);

		refreshLabel.addMouseListener(new RefreshZoningMouseListener(this));

		// Must come after the Actions menu is built, because it can disable disableItem.
		updateEnabledCfgLabel();
		adminPanel.requestFocus(); // focus is on adminPanel not on Checkbox menu
		adminPanel.requestDefaultFocus();
		// Runs after the whole component tree exists, so updateComponentTreeUI reaches every
		// component.
		setLookAndFeel();

		// Replays log lines from an earlier applet instance before the new "opened" line.
		if (STATIC_BUFFER.toString().length() != 0) {
			messageBox.append(STATIC_BUFFER.toString() + "\n");
		}

		appendMessage("Zone Admin opened at " + getDateTime());

		// Set last, so a refresh arriving during init refreshes only the panel and skips the menu
		// items.
		initDone = true;
	}

	@Override
	public void destroy() {
		// isDirty uses admin, which closeWin may already have cleared; any exception is swallowed
		// so that teardown continues.
		try {
			if (isDirty()) {
				appendMessage("Warning: Forced closure. Unsaved zoning changes will be lost.");
			}
		} catch (Exception localException) {
		}

		if (adminPanel != null) {
			adminPanel.dispose();
			adminPanel = null;
		}

		if (admin != null) {
			admin.dispose();
			admin = null;
		}

		// msgPane is still null when init returned early, so the closing line is logged only when
		// the UI was built.
		if (msgPane != null) {
			appendMessage("Zone Admin closed at " + getDateTime());
		}
	}

	/**
	 * For version "4.1" only CodeBase is stored. Every other version also stores the key parameter
	 * and an Authorization value formed as "Basic " plus the token parameter.
	 */
	private void populateParameters() {
		this.parameters = new Hashtable();
		this.parameters.put("CodeBase", getCodeBase());

		if (!ZoneAdministration.getVersion().equals("4.1")) {
			this.parameters.put("EncryptionKey", getParameter(PARAM_KEY));
			this.parameters.put("Authorization", "Basic " + getParameter(PARAM_TOKEN));
		}

		admin.setParameters(this.parameters);
	}

	/**
	 * A null enabled config shows "None" and disables the Disable item. A non-null config does not
	 * re-enable that item here; updateActionMenus does that.
	 */
	private void updateEnabledCfgLabel() {
		ZoningElement cfg = admin.getDocument().getCurrentEnabledCFG();
		String cfgname = null;

		if (cfg == null) {
			cfgname = "None";
			disableItem.setEnabled(false);
		} else {
			cfgname = cfg.toString();
		}

		effectiveCfgLabel.setText("Enabled Config: " + cfgname + "  ");
	}

	/**
	 * Text longer than 123 characters is cut to its first 120 plus "...". For example, a
	 * 150-character message shows 123 characters, while a message of exactly 123 is shown
	 * unchanged.
	 */
	public void displayStatusMessage(String message) {
		if (message.length() > 123) {
			String str = message.substring(0, 120);

			message = str + "...";
		}

		statusBar.setText(message);
	}

	/**
	 * Besides logging, the method moves the vertical scroll bar to its maximum so the newest line
	 * is visible, and mirrors the line into STATIC_BUFFER.
	 */
	protected void appendMessage(String msg) {
		this.messageBox.append(msg + "\n");

		JScrollBar bar = this.msgPane.getVerticalScrollBar();
		int maxVal = bar.getMaximum();

		bar.setValue(maxVal);
		this.msgPane.updateUI();
		STATIC_BUFFER.append(msg + "\n");
	}

	/**
	 * The result has the weekday and month abbreviations, the day, the year, and a 12-hour time
	 * with seconds and an AM/PM marker.
	 */
	protected String getDateTime() {
		Date today = new Date(System.currentTimeMillis());
		SimpleDateFormat df = new SimpleDateFormat("EEE MMM d yyyy, hh:mm:ss a");

		return df.format(today);
	}

	public boolean isPollingOn() {
		return this.pollingOn;
	}

	public void setPollingOn(boolean toPoll) {
		this.pollingOn = toPoll;
	}

	public void zoneModeChanged() {
		// The current zoning type indexes zoneModeNames directly, so it must be between 0 and 3.
		String typeStr = admin.getString(zoneModeNames[admin.getAppCfg().getZoningType()]);

		if (admin.getInteropMode()) {
			typeStr += " (Interop Mode)";
		}

		zoningModeLabel.setText("  " + typeStr);
	}

	/**
	 * The panel refreshes even before initDone; the menu part follows the interop rule from init.
	 * In interop mode it forces type 1 and the WWN check mark, and otherwise it re-enables the
	 * three items that interop disables.
	 */
	public void refresh() {
		if (adminPanel != null) {
			adminPanel.refresh();
		}

		if (!initDone) {
			return;
		}

		if (admin.getInteropMode()) {
			mixedItem.setEnabled(false);
			deviceItem.setEnabled(false);
			portItem.setEnabled(false);
			admin.getAppCfg().setZoningType(1);
			wwnItem.setState(true);
		} else {
			mixedItem.setEnabled(true);
			deviceItem.setEnabled(true);
			portItem.setEnabled(true);
		}
	}

	/**
	 * Walks up the parent chain to the first Frame and returns null when no ancestor is a Frame.
	 */
	public Frame getTopMostFrame() {
		Container container = this.getParent();

		while ((container != null) && (!(container instanceof Frame))) {
			container = container.getParent();
		}

		return (Frame) container;
	}

	public TabPage getCurrentPage() {
		return adminPanel.getCurrentPage();
	}

	/**
	 * A non-zero status only shows a dialog. Zero queues Refresher on the event thread, which
	 * refreshes the views and reports the load as done.
	 */
	public void fabricLoadStatus(int status) {
		if (status != 0) {
			JOptionPane.showMessageDialog(getTopMostFrame(), "Cannot load information from the Fabric, the\n" + "web server on the switch might be down, you\n" + "can try later or click refresh button later");
			return;
		}

		SwingUtilities.invokeLater(new Refresher());
	}

	/**
	 * Switches to the animated refresh icon and lets the panel react, then re-reads the enabled
	 * config for the header.
	 */
	public void zoneStatusChanged() {
		setRefreshOn(true);
		adminPanel.notifyZoneChange();
		updateEnabledCfgLabel();
	}

	public void zoneActiveCfgChanged() {
		updateEnabledCfgLabel();
	}

	/**
	 * Both outcomes re-enable the action menus that a commit disables.
	 */
	public void commitSucceeded() {
		statusBar.setText("Commit succedded");
		updateActionMenus(true);
	}

	public void commitFailed() {
		statusBar.setText("Commit failed");
		updateActionMenus(true);
	}

	/**
	 * Asks for confirmation only when isDirty finds local changes; declining leaves the applet
	 * open.
	 */
	public void dispose() {
		if (isDirty()) {
			String msg = admin.getString("CONFIRM_EXIT");
			boolean ok = ZoneAdministration.showConfirmDialog(this.getRootPane(), msg, "Confirm Closing");

			if (!ok) {
				return;
			}
		}

		disposeWithNoConfirmation();
	}

	/**
	 * admin is disposed here but not cleared, because closeWin still reads CLOSE_URL from it.
	 */
	public void disposeWithNoConfirmation() {
		this.setVisible(false);

		if (adminPanel != null) {
			adminPanel.dispose();
			adminPanel = null;
		}

		if (admin != null) {
			admin.dispose();
		}

		closeWin();
	}

	protected void closeWin() {
		// The close page is read before admin is cleared, and the URL is resolved against the
		// page's document base.
		String closePage = admin.getString("CLOSE_URL");

		admin = null;

		try {
			URL targetURL = new URL(this.getDocumentBase(), closePage);

			getAppletContext().showDocument(targetURL);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds a raw-data string from the current model and compares it with the stored raw data.
	 * With an enabled config the string is zoneData, the control character \007, the config name,
	 * " null ", the control character \005 and the maximum buffer size. Without one it is
	 * zoneData, \005 and the size. For example, zoneData "A", config "c1" and size 100 give
	 * "A\007c1 null \005100". Any difference counts as dirty.
	 */
	private boolean isDirty() {
		Fabric doc = admin.getDocument();
		ZoningElement enabledCfg = doc.getCurrentEnabledCFG();
		String defaultRawData = doc.getZoneRawData();
		String zoneData = doc.getZoneInfoString();
		String parsedZoneData = null;

		if (enabledCfg != null) {
			String cfgStr = enabledCfg.toString();

			parsedZoneData = zoneData + '\007' + cfgStr + " null " + '\005';
		} else {
			parsedZoneData = zoneData + '\005';
		}

		parsedZoneData = parsedZoneData + doc.getMaxBufferSizeAllowed();

		return !parsedZoneData.equals(defaultRawData);
	}

	public void reload() {
		reloadZoneAdmin();
	}

	/**
	 * Applies the system look and feel only if it is among the installed ones. If setting it
	 * throws, the loop moves on to the later entries.
	 */
	private void setLookAndFeel() {
		UIManager.LookAndFeelInfo[] features = UIManager.getInstalledLookAndFeels();
		String systemDefault = UIManager.getSystemLookAndFeelClassName();

		int i = 0;

		while (i < features.length) {
			if (systemDefault.equals(features[i].getClassName())) {
				try {
					UIManager.setLookAndFeel(systemDefault);
					SwingUtilities.updateComponentTreeUI(this);
					break;
				} catch (Exception e) {
				}
			}

			i++;
		}
	}

	/**
	 * Called on worker threads by both refresh-zone paths. The refresh itself runs under the
	 * class-object lock that RefreshFabric also uses, so a zone refresh and a fabric refresh never
	 * overlap.
	 */
	final void refreshZoning() {
		try {
			displayStatusMessage("Trying to refresh zoning information...");

			synchronized (zoneAdminAppletClass == null ? (zoneAdminAppletClass = classForName("com.obroren.web.zoning.ZoneAdminApplet"))
					: zoneAdminAppletClass) {

				// This local variable shadows the admin field and takes the shared instance from
				// ZoneAdministration.
				ZoneAdministration admin = ZoneAdministration.getInstance();
				admin.refreshZone();
			}

			// After a successful refresh, the change icon is cleared and the header, action menus
			// and mode items are re-synced to the new data.
			setRefreshOn(false);
			updateEnabledCfgLabel();
			updateActionMenus(true);
			refresh();
			displayStatusMessage("Zoning information refreshed.");
		} catch (IllegalStateException e) {
			displayStatusMessage("Failed to refresh zone information. Switch is not reachable.");
		} catch (WebLicenseMissingException e) {
			displayStatusMessage("Failed to refresh zone information. Web License is missing.");
		} catch (AuthenticationFailedException e) {
			// An authentication failure goes to the reload prompt instead of a status message.
			reloadZoneAdmin();
		}
	}

	/**
	 * After the user acknowledges the error, the browser is pointed at ZONE_ADMIN_URL, resolved
	 * against the document base.
	 */
	final void reloadZoneAdmin() {
		JOptionPane.showMessageDialog(ZoneAdministration.getInstance().getTopMostFrame(), "Authentication failed.\nClick OK to reload the current application.", "Authentication Error", JOptionPane.ERROR_MESSAGE);

		URL targetURL = null;

		try {
			targetURL = new URL(this.getDocumentBase(), this.admin.getString("ZONE_ADMIN_URL"));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		getAppletContext().showDocument(targetURL);
	}

	public void setRefreshOn(boolean flag) {
		if (flag) {
			refreshLabel.setIcon(refreshOnIcon);
			displayStatusMessage("Zoning configuration changed on the switch");
		} else {
			refreshLabel.setIcon(refreshOffIcon);
		}
	}

	private String validateZoneSettings() {
		return admin.validateZoneSettings();
	}

	/**
	 * The commit type comes from the callers: 0 from Save, 1 from Enable, 2 from Disable and 3
	 * from Clear All. For version "4.1" the commit is handed to doCommitV4x.
	 */
	public void doCommit(final int type) {
		if (ZoneAdministration.getVersion().equals("4.1")) {
			doCommitV4x(type);

			return;
		}

		// The commit runs on its own thread, so the event thread stays free while the switch
		// answers.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String errorMsg = "Failed to commit changes to fabric: ";
				Fabric doc = ZoneAdminApplet.this.admin.getDocument();
				ZoneAdministration.getInstance().getTopMostFrame();

				ZoneAdminApplet.this.displayStatusMessage("Starting the Commit process...");
				ZoneAdminApplet.this.appendMessage("--- start of commit (" + ZoneAdministration.COMMIT_TYPE[type] + ") at: " + ZoneAdminApplet.this.getDateTime());
				// The action menus stay disabled until the commit ends; handleExceptionMsg and the
				// success path both re-enable them.
				ZoneAdminApplet.this.updateActionMenus(false);

				String replyString = null;
				Response reply = null;

				try {
					// The ALPA list is reloaded only after commit returns without an exception.
					reply = ZoneAdministration.getInstance().commit(type);
					ZoneAdminApplet.this.admin.refreshALPAList();
				} catch (CfgBufferOverflowException ex) {
					ZoneAdminApplet.this.handleExceptionMsg(ex.getMessage());

					return;
				} catch (WebLicenseMissingException ex) {
					String msg1 = errorMsg + "Web License is missing on the switch.";

					ZoneAdminApplet.this.handleExceptionMsg(msg1);

					return;
				} catch (ZoningLicenseMissingException ex) {
					String msg1 = errorMsg + ex.getMessage();

					ZoneAdminApplet.this.handleExceptionMsg(msg1);

					return;
				} catch (NotPrimarySwitchException ex) {
					String msg1 = errorMsg + "Not the primary FCS switch in the fabric";

					ZoneAdminApplet.this.handleExceptionMsg(msg1);

					return;
				} catch (SecurityStateChangedException ex) {
					String msg1 = errorMsg + "Security state changed in the fabric";

					ZoneAdminApplet.this.handleExceptionMsg(msg1);

					return;
				} catch (AuthenticationFailedException e) {
					ZoneAdminApplet.this.reloadZoneAdmin();

					return;
				}

				// A status of -1 is treated as a connection failure.
				if (reply.getStatus() == -1) {
					ZoneAdminApplet.this.handleExceptionMsg("Failed to connect to switch: Please try again later");

					return;
				}

				replyString = reply.getData();
				ZoneAdminApplet.this.appendMessage("Commit changes: " + replyString);

				// The reply text must parse to return code 0; -1 from a parse failure also counts
				// as a failed commit.
				if (ZoneAdminApplet.this.getReturnCode(replyString) != 0) {
					String msg1 = errorMsg + ZoneAdminApplet.this.getReasonText(replyString);

					ZoneAdminApplet.this.handleExceptionMsg(msg1);

					return;
				}

				// Type 1 makes the config chosen by EnableCfg the enabled one. Types 2 and 3 clear
				// it, and type 0 leaves it as it was.
				if (type == 1) {
					doc.setCurrentEnabeledCFG(doc.getCfgToEnable());
				} else if ((type == 2) || (type == 3)) {
					doc.setCurrentEnabeledCFG(null);
				}

				ZoneAdminApplet.this.updateEnabledCfgLabel();
				ZoneAdminApplet.this.updateActionMenus(true);

				// The stored raw data is reset from the committed state, which resets the baseline
				// that isDirty compares against.
				doc.setZoneRawData(doc.getBufferedZoneInfoString() + doc.getMaxBufferSizeAllowed());

				ZoneAdminApplet.this.displayStatusMessage("Successfully committed the changes to the fabric");
				ZoneAdminApplet.this.appendMessage("Commit succeeded.");
				ZoneAdminApplet.this.appendMessage("--- end of commit at: " + ZoneAdminApplet.this.getDateTime());
			}
		}).start();
	}

	/**
	 * Closes a failed commit: status bar, log lines, then the menus are re-enabled.
	 */
	private void handleExceptionMsg(String msg) {
		displayStatusMessage(msg);
		appendMessage(msg);
		appendMessage("Commit Failed.");
		appendMessage("--- end of commit at: " + getDateTime());
		updateActionMenus(true);
	}

	/**
	 * When enableFlag is true, Disable is enabled only if a config is currently enabled. When it
	 * is false, all four action items are disabled.
	 */
	void updateActionMenus(boolean enableFlag) {
		this.enableItem.setEnabled(enableFlag);

		ZoningElement enabledCfg = admin.getDocument().getCurrentEnabledCFG();

		this.disableItem.setEnabled(enableFlag);

		if (enableFlag) {
			if (enabledCfg == null) {
				this.disableItem.setEnabled(false);
			} else {
				this.disableItem.setEnabled(true);
			}
		} else {
			this.disableItem.setEnabled(false);
		}

		this.saveItem.setEnabled(enableFlag);
		this.clearItem.setEnabled(enableFlag);
	}

	public void doCommitV4x(int type) {
	}

	/**
	 * Sends the request and asks WebLicenseCtrl what to do with the reply. Decision 2 throws
	 * WebLicenseMissingException, decisions 1 and 3 send the request again, and any other value
	 * ends the loop and returns that reply. A status of -1 throws IllegalStateException.
	 */
	public Response checkWebLicenseAndSendRequest(Request request) throws WebLicenseMissingException {
		ZoneAdministration.getInstance().getDocument();
		int decision = 1;
		Response reply = null;

		while (decision == 1) {
			reply = request.send(Fabric.getBaseUrl());

			if (reply.getStatus() == -1) {
				throw new IllegalStateException();
			}

			decision = WebLicenseCtrl.checkWebLicense(reply, this, "Zone Admin", true, true);

			switch (decision) {
			case 2:
				throw new WebLicenseMissingException("Web License Missing");
			case 1:
			case 3:
				decision = 1;
				reply = null;
			default:
			}
		}

		return reply;
	}

	/**
	 * Splits the reply on '=' and needs exactly two tokens. The first CR/LF/tab-separated token
	 * after '=' is parsed as the code. For example, "rc=0\nok" gives 0, "a=b=c" gives -1, and
	 * "rc=x" gives -1 because the parse fails.
	 */
	private int getReturnCode(String reply) {
		StringTokenizer st = new StringTokenizer(reply, "=");

		if (st.countTokens() != 2) {
			return -1;
		}

		try {
			st.nextToken();

			String rcStr = st.nextToken();
			StringTokenizer st1 = new StringTokenizer(rcStr, "\r\n\t");
			int rc = Integer.parseInt(st1.nextToken());

			return rc;
		} catch (Exception e) {
		}

		return -1;
	}

	/**
	 * Skips the code after '=' and joins the remaining CR/LF/tab tokens without separators. For
	 * example, "rc=5\nbad\tcfg" gives "badcfg". A reply with no '=' or no text after the code
	 * gives "details unavailable.".
	 */
	private String getReasonText(String reply) {
		try {
			StringTokenizer st = new StringTokenizer(reply, "=");

			st.nextToken();

			String reasonString = st.nextToken();
			StringTokenizer st1 = new StringTokenizer(reasonString, "\r\n\t");

			st1.nextToken();

			String text = "";

			while (st1.hasMoreTokens()) {
				text = text + st1.nextToken();
			}

			return text;
		} catch (Exception ex) {
		}

		return "details unavailable.";
	}

	/**
	 * Turns the checked ClassNotFoundException into an Error, so the static icon initializers and
	 * the lock expressions need no try block.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException localClassNotFoundException) {
			throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
		}
	}

	/**
	 * Handles clicks on the refresh icon.
	 */
	private static class RefreshZoningMouseListener extends MouseAdapter {
		final ZoneAdminApplet applet;

		private RefreshZoningMouseListener(ZoneAdminApplet applet) {
			this.applet = applet;
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			Frame f = ZoneAdministration.getInstance().getTopMostFrame();

			int ret = JOptionPane.showConfirmDialog(f, "The Refresh Zone function would overwrite all unsaved local Zoning changes.\n" + "Are you sure you want to get a fresh Zoning config copy?", "Refresh Zoning", JOptionPane.YES_NO_OPTION);

			// Only a Yes (0) goes on to refresh; No or closing the dialog cancels.
			if (ret != 0) {
				return;
			}

			// The refresh runs off the event thread; refreshZoning then serializes with any other
			// refresh.
			new Thread() {
				@Override
				public void run() {
					applet.refreshZoning();
				}
			}.start();
		}
	}

	/**
	 * Enables a chosen configuration through a type 1 commit; the mnemonic is N and the
	 * accelerator is Ctrl+E.
	 */
	private static class EnableCfg extends ZoningActionMenuItem {
		private final ZoneAdminApplet applet;

		public EnableCfg(ZoneAdminApplet applet) {
			super("ENABLE_CFG", KeyEvent.VK_N, "ENABLE_CFG_TOOLTIP", KeyStroke.getKeyStroke(KeyEvent.VK_E, ActionEvent.CTRL_MASK));
			this.applet = applet;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			Frame f = ZoneAdministration.getInstance().getTopMostFrame();

			EnableCfgDialog dialog = new EnableCfgDialog(f, applet.admin.getResource().getString("ENABLE_CFG"));
			boolean ok = dialog.ShowDialog();

			if (ok) {
				Configuration cfg = dialog.getInputConfig();
				String msg = "You are about to enable the Zoning Configuration: " + cfg + ".\n";

				msg += "This action will replace the old zoning configuration\n";
				msg += "with the current configuration selected.\n";
				msg += "This could be a lengthy process and may result in\n";
				msg += "temporary interruption of I/O.\n";
				msg += "Do you want to enable configuration " + cfg + "?";

				int ret = JOptionPane.showConfirmDialog(f, msg, "Enable Config " + cfg, JOptionPane.YES_NO_OPTION);

				if (ret != 0) {
					return;
				}

				// cfgToEnable must be set before the commit, because the commit thread reads it
				// back when the switch accepts.
				applet.admin.getDocument().setCfgToEnable(cfg);

				String result = applet.validateZoneSettings();

				// Only the exact string "OK" from validation leads to a commit; any other text is
				// shown as the error.
				if (result.equals("OK")) {
					applet.doCommit(1);
				} else {
					applet.displayStatusMessage("Error: " + result + ". Please correct the problem and try again.");
				}
			}
		}
	}

	private static class Summary extends ZoningActionMenuItem {
		private final ZoneAdminApplet applet;

		public Summary(ZoneAdminApplet applet) {
			super("SUMMARY", KeyEvent.VK_S, "SUMMARY_TOOLTIP", KeyStroke.getKeyStroke(KeyEvent.VK_P, ActionEvent.CTRL_MASK + ActionEvent.SHIFT_MASK));
			this.applet = applet;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			Frame f = ZoneAdministration.getInstance().getTopMostFrame();

			SummaryDialog sum = new SummaryDialog(f, "Zoning Configuration summary");

			sum.show();
		}
	}

	/**
	 * Disables zoning through a type 2 commit after confirmation and validation.
	 */
	private static class DisableCfg extends ZoningActionMenuItem {
		private final ZoneAdminApplet applet;

		public DisableCfg(ZoneAdminApplet applet) {
			super("DISABLE_CFG", KeyEvent.VK_D, "DISABLE_CFG_TOOLTIP", KeyStroke.getKeyStroke(KeyEvent.VK_D, ActionEvent.CTRL_MASK));
			this.applet = applet;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			ZoningElement cfg = applet.admin.getDocument().getCurrentEnabledCFG();
			Frame f = ZoneAdministration.getInstance().getTopMostFrame();
			String msg = "You are about to disable Zoning.\n";

			msg += "This action will disable any previously enabled zoning configuration.\n";
			msg += "Do you want to disable zoning?";

			boolean ok = ZoneAdministration.showConfirmDialog(f, msg, "Disable Config");

			if (!ok) {
				return;
			}

			String result = applet.validateZoneSettings();

			if (result.equals("OK")) {
				// Clearing cfgToEnable before the commit ensures no config is marked for enabling.
				applet.admin.getDocument().setCfgToEnable(null);
				applet.doCommit(2);
			} else {
				applet.displayStatusMessage("Error: " + result + ". Please correct the problem and try again.");
			}
		}
	}

	/**
	 * Saves the defined configurations with a type 0 commit, after the saveOnlyWarning prompt.
	 */
	private static class Save extends ZoningActionMenuItem {
		private final ZoneAdminApplet applet;

		public Save(ZoneAdminApplet applet) {
			super("SAVE", KeyEvent.VK_S, "SAVE_TOOLTIP", KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
			this.applet = applet;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			Frame f = ZoneAdministration.getInstance().getTopMostFrame();
			String msg = ZoneAdminApplet.saveOnlyWarning;
			boolean ok = ZoneAdministration.showConfirmDialog(f, msg, "Save Config");

			if (!ok) {
				return;
			}

			String result = applet.validateZoneSettings();

			if (result.equals("OK")) {
				applet.admin.getDocument().setCfgToEnable(null);
				applet.doCommit(0);
			} else {
				applet.displayStatusMessage("Error: " + result + ". Please correct the error and try again.");
			}
		}
	}

	/**
	 * Reloads fabric data on a worker thread under the same class lock as refreshZoning.
	 */
	private static class RefreshFabric extends ZoningActionMenuItem {
		final ZoneAdminApplet applet;

		public RefreshFabric(ZoneAdminApplet applet) {
			super("REFRESH_FABRIC", KeyEvent.VK_R, "REFRESH_FABRIC_TOOLTIP", KeyStroke.getKeyStroke(KeyEvent.VK_F, ActionEvent.CTRL_MASK));
			this.applet = applet;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						applet.displayStatusMessage("Trying to refresh Fabric information...");

						synchronized (zoneAdminAppletClass == null ? (zoneAdminAppletClass = classForName("com.obroren.web.zoning.ZoneAdminApplet"))
								: zoneAdminAppletClass) {

							ZoneAdministration admin = ZoneAdministration.getInstance();
							admin.refreshFabric();
						}

						applet.refresh();
						applet.displayStatusMessage("Fabric information refreshed.");
					} catch (IllegalStateException exp) {
						applet.displayStatusMessage("Failed to refresh fabric information. Switch is not reachable.");
					} catch (WebLicenseMissingException exp) {
						applet.displayStatusMessage("Failed to refresh fabric information. Web License is missing.");
					} catch (AuthenticationFailedException e) {
						applet.reloadZoneAdmin();
					}
				}
			}).start();
		}
	}

	/**
	 * Menu route to refreshZoning with the same overwrite prompt as the refresh icon.
	 */
	private static class RefreshZone extends ZoningActionMenuItem {
		final ZoneAdminApplet applet;

		public RefreshZone(ZoneAdminApplet applet) {
			super("REFRESH_ZONE", KeyEvent.VK_Z, "REFRESH_ZONE_TOOLTIP", KeyStroke.getKeyStroke(KeyEvent.VK_Z, ActionEvent.CTRL_MASK));
			this.applet = applet;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			Frame f = ZoneAdministration.getInstance().getTopMostFrame();

			int ret = JOptionPane.showConfirmDialog(f, "The Refresh Zone function would overwrite all unsaved local Zoning changes.\n" + "Are you sure you want to get a fresh Zoning config copy?", "Refresh Zoning", JOptionPane.YES_NO_OPTION);

			if (ret != 0) {
				return;
			}

			new Thread() {
				@Override
				public void run() {
					applet.refreshZoning();
				}
			}.start();
		}
	}

	/**
	 * Clears all local zoning data, then commits with type 3.
	 */
	private static class ClearAll extends ZoningActionMenuItem {
		private final ZoneAdminApplet applet;

		public ClearAll(ZoneAdminApplet applet) {
			super("CLEAR_ALL", KeyEvent.VK_C, "CLEAR_ALL_TOOLTIP", KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.CTRL_MASK));
			this.applet = applet;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				Frame f = ZoneAdministration.getInstance().getTopMostFrame();
				String msg = "The Clear All action will clear all Aliases, Zones, FA Zones and Configs,\n";

				msg += "and save the cleared configuration. In addition, if an effective zoning \n";
				msg += "configuration exists, this action will disable the effective zoning config\n";
				msg += "in the fabric.\nDo you want to continue?";
				boolean ok = ZoneAdministration.showConfirmDialog(f, msg, "Clear All");

				if (!ok) {
					return;
				}

				ZoneAdministration admin = ZoneAdministration.getInstance();
				admin.clearZoneInfo();
				// doCommit returns as soon as its thread starts, so refresh shows the locally
				// cleared data without waiting for the switch reply.
				applet.doCommit(3);
				applet.refresh();
			} catch (Exception ex) {
				ex.printStackTrace();
				applet.displayStatusMessage("Clear All failed: " + ex.getMessage());
			}
		}
	}

	/**
	 * Reads one WWN and opens a delete dialog over the current tabbed pane. The extra false
	 * argument is the only difference from the Add input dialog.
	 */
	private static class DeleteWWN extends ZoningActionMenuItem {
		private final ZoneAdminApplet applet;

		public DeleteWWN(ZoneAdminApplet applet) {
			super("DELETE_WWN", KeyEvent.VK_D, "DELETE_WWN_TOOLTIP", KeyStroke.getKeyStroke(KeyEvent.VK_D, ActionEvent.CTRL_MASK + ActionEvent.SHIFT_MASK));
			this.applet = applet;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			ZoningTabbedPane pane = applet.adminPanel.getTabbedPabe();

			JDialog dialog = null;
			Frame f = ZoneAdministration.getInstance().getTopMostFrame();
			ResourceBundle res = ZoneAdministration.getInstance().getResource();
			WWNInputDialog wwndialog = new WWNInputDialog(f, res.getString("DELETE_WWN"), res.getString("WWN"), false);
			boolean ok = wwndialog.ShowDialog();

			if (ok) {
				WWN wwn = wwndialog.getInputWWN();
				dialog = new WWNDeleteDialog(f, wwn, pane, res.getString("DELETE_WWN"));
				dialog.show();
			}
		}
	}

	/**
	 * Reads an old and a new WWN in one dialog and passes both to the replace dialog.
	 */
	private static class ReplaceWWN extends ZoningActionMenuItem {
		private final ZoneAdminApplet applet;

		public ReplaceWWN(ZoneAdminApplet applet) {
			super("REPLACE_WWN", KeyEvent.VK_R, "REPLACE_WWN_TOOLTIP", KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.CTRL_MASK + ActionEvent.SHIFT_MASK));
			this.applet = applet;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			ZoningTabbedPane pane = applet.adminPanel.getTabbedPabe();

			JDialog dialog = null;
			WWN r1WWNold = null;
			WWN r1WWNnew = null;
			Frame f = ZoneAdministration.getInstance().getTopMostFrame();
			ResourceBundle res = ZoneAdministration.getInstance().getResource();
			WWNDoubleInputDialog wwndialog = new WWNDoubleInputDialog(f, res.getString("REPLACE_WWN"));
			boolean ok = wwndialog.ShowDialog();

			if (ok) {
				r1WWNold = wwndialog.getInputWWNOld();
				r1WWNnew = wwndialog.getInputWWNNew();
				dialog = new WWNRplDialog(f, r1WWNold, r1WWNnew, pane, res.getString("REPLACE_WWN"));
				dialog.show();
			}
		}
	}

	/**
	 * Reads a WWN and opens the add dialog over the current tabbed pane.
	 */
	private static class AddWWN extends ZoningActionMenuItem {
		private final ZoneAdminApplet applet;

		public AddWWN(ZoneAdminApplet applet) {
			super("ADD_WWN", KeyEvent.VK_W, "ADD_WWN_TOOLTIP", KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.CTRL_MASK + ActionEvent.SHIFT_MASK));
			this.applet = applet;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			ZoningTabbedPane pane = applet.adminPanel.getTabbedPabe();

			JDialog dialog = null;
			Frame f = ZoneAdministration.getInstance().getTopMostFrame();
			ResourceBundle res = ZoneAdministration.getInstance().getResource();
			WWNInputDialog wwndialog = new WWNInputDialog(f, res.getString("ADD_WWN"), res.getString("WWN"));
			boolean ok = wwndialog.ShowDialog();

			if (ok) {
				WWN wwn = wwndialog.getInputWWN();
				dialog = new WWNAddDialog(f, wwn, pane, res.getString("ADD_WWN"));
				dialog.show();
			}
		}
	}

	/**
	 * Each item stores its mode index, which selects its label, tooltip, accelerator and mnemonic
	 * from the aligned static arrays. The one-argument constructor defaults to mode 3, mixed.
	 */
	private static class ZoneMode extends JCheckBoxMenuItem implements ActionListener {
		private int mode;
		private final ZoneAdminApplet applet;

		public ZoneMode(ZoneAdminApplet applet) {
			this(applet, 3);
		}

		public ZoneMode(ZoneAdminApplet applet, int m) {
			super(ProgramResource.getBundle().getString(ZoneAdminApplet.zoneModeNames[m]));
			this.applet = applet;

			this.mode = m;
			setToolTipText(ProgramResource.getBundle().getString(ZoneAdminApplet.zoneModeToolTips[m]));
			addActionListener(this);
			setAccelerator(ZoneAdminApplet.zoneModeAccelerators[m]);
			setMnemonic(ZoneAdminApplet.zoneModeMnemonics[m]);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// The model's zoning type is changed before the panel switches, so switchPane sees the
			// new mode.
			applet.admin.getAppCfg().setZoningType(this.mode);
			applet.adminPanel.switchPane();
		}
	}

	/**
	 * Goes through dispose, so unsaved changes trigger a confirmation.
	 */
	private static class Close extends ZoningActionMenuItem {
		private final ZoneAdminApplet applet;

		public Close(ZoneAdminApplet applet) {
			super("CLOSE", KeyEvent.VK_C, "CLOSE_TOOLTIP", KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK));
			this.applet = applet;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			applet.dispose();
		}
	}

	/**
	 * Shows the dialog returned by SearchDialog.getInstance.
	 */
	private static class SearchMember extends ZoningActionMenuItem {
		private final ZoneAdminApplet applet;

		public SearchMember(ZoneAdminApplet applet) {
			super("SEARCH_MEMBER", KeyEvent.VK_S, "SEARCH_MEMBER_TOOLTIP", KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK + ActionEvent.SHIFT_MASK));
			this.applet = applet;
		}

		@Override
		public void actionPerformed(ActionEvent ae) {
			SearchDialog dlg = SearchDialog.getInstance();

			dlg.show();
		}
	}

	/**
	 * Posted by fabricLoadStatus through invokeLater, so this refresh runs on the event thread.
	 */
	private class Refresher implements Runnable {
		Refresher() {
		}

		@Override
		public void run() {
			ZoneAdminApplet.this.refresh();
			ZoneAdminApplet.this.displayStatusMessage("Fabric and Zoning information loaded");
		}
	}
}
