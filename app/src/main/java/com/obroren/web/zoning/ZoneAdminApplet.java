package com.obroren.web.zoning;

import com.obroren.common.ui.components.BStatusBar;
import com.obroren.web.common.fabric.SwitchFactory;
import com.obroren.web.common.Debug;
import com.obroren.web.common.InterruptionException;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.SwitchTimeInfoListener;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.common.gui.WTStatusBar;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.zoning.fabric.AuthenticationFailedException;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.NotPrimarySwitchException;
import com.obroren.web.zoning.fabric.ParseHelper;
import com.obroren.web.zoning.fabric.SecurityStateChangedException;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZoningLicenseMissingException;
import com.obroren.web.zoning.wizards.addunzoneddevice.AddUnzonedDevicesWizardDlg;
import com.obroren.web.zoning.wizards.devicealias.DefineDeviceAliasWizardDlg;
import com.obroren.web.zoning.wizards.remofflinedevice.RemoveOfflineDevicesWizardDlg;
import com.obroren.web.zoning.wizards.rplofflinedevice.ReplaceOfflineDevicesWizardDlg;
import com.obroren.wtcommon.access.ADContext;
import com.obroren.wtcommon.access.AccessContext;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.TimeZone;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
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
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

public class ZoneAdminApplet extends WTApplet implements ZoneAdminViewer, ZoneConstants, SwitchTimeInfoListener

{


	protected Hashtable parameters = null;
	protected ZoneAdministration admin = null;

	private ZoneAdminPanel adminPanel = null;
	private JTextArea messageBox = null;
	private BStatusBar bStatusBar = null;

	private JLabel zoningModeLabel = null;
	private JLabel effectiveCfgLabel = null;
	private JButton effectiveCfgBtn = null;
	private JLabel refreshLabel = null;
	protected JPanel statusPanel;

	protected JMenuBar menuBar = null;
	private JMenu fileMenu = null;
	private JMenu editMenu = null;
	private JMenu viewMenu = null;
	private JMenu actionsMenu = null;
	private JMenu toolsMenu = null;
	private JMenu default_ModeMenu = null;
	private boolean defModeNoAccess = false;
	protected String switchTime;
	JScrollPane msgPane = null;
	boolean isDisposeCalled = false;

	private JMenuItem addWWNItem;
	private JMenuItem deleteWWNItem;
	private JMenuItem replaceWWNItem;
	private JMenuItem enableItem;
	private JMenuItem disableItem;
	private JMenuItem saveItem;
	private JMenuItem clearItem;
	private JMenuItem addUnzonedItem;
	private JMenuItem removeOffineDeviceItem;
	private JMenuItem deviceAliasItem;
	private JMenuItem replaceOfflineDeviceItem;
	private JMenuItem noAccessItem;
	private JMenuItem allAccessItem;
	private JMenuItem printItem;
	private JMenuItem closeItem;
	private JMenuItem searchItem;
	private JMenuItem refreshZoneItem;
	private JMenuItem refreshFabricItem;
	private JMenuItem aboutItem;
	private JMenuItem activeCfgItem;
	private JMenuItem resourceViewItem;
	private Map r_menuItemMap = new HashMap();

	private Font menuFont = new Font("Arial", Font.PLAIN, 12);
	private static final ImageIcon refreshOnIcon =
				new ImageIcon(Toolkit.getDefaultToolkit().getImage(
						(ZoneAdminApplet.programResourceClass == null?
								ZoneAdminApplet.programResourceClass = ZoneAdminApplet.classForName("com.obroren.web.zoning.ProgramResource") :
								ZoneAdminApplet.programResourceClass).getResource("images/tool_refreshview_animation.gif")));
	private static final ImageIcon refreshOffIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
            (ZoneAdminApplet.programResourceClass == null?
                    ZoneAdminApplet.programResourceClass = ZoneAdminApplet.classForName("com.obroren.web.zoning.ProgramResource") :
                    ZoneAdminApplet.programResourceClass).getResource("images/tool_refresh1_26.gif")));
	private static final ImageIcon diffOffIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
            (ZoneAdminApplet.programResourceClass == null?
                    ZoneAdminApplet.programResourceClass = ZoneAdminApplet.classForName("com.obroren.web.zoning.ProgramResource") :
                    ZoneAdminApplet.programResourceClass).getResource("images/tool_view_effectiveconfig_26.gif")));

	private boolean initDone = false;
	private boolean pollingOn = false;

	private static StringBuffer STATIC_BUFFER = new StringBuffer();

	/**
	 * Resource keys of the zoning types, indexed by the zoning type value.
	 */
	public static final String[] zoneModeNames =
			{ "PORT_ZONING", "WWN_ZONING", "ALPA_ZONING", "MIXED_ZONING" };

	private static final String PARAM_TOKEN = "token";
	private static final String PARAM_KEY = "key";
	private static final String PARAM_VERSION = "version";

	protected static final String secMessage =

			"The security state on the fabric has changed. \n"
					+ "Zone Admin application will be closed now.\n"
					+ "Please close all webtools windows and re-launch again.";

	private static final String saveOnlyWarning =
			"You are about to save the defined zoning configurations.\n"
					+ "This action will only save the changes on defined configurations.\n"
					+ "Any changes made on the Effective Configuration will not take effect\n"
					+ "until it is re-enabled.\nDo you want to save Defined zoning configurations only?";

	public ZoneAdminApplet()
	{
		super(WTModule.ZoneAdmin);
	}

	public void init()
	{
		SwitchFactory.getInstance().setCodeBase(getCodeBase());
		super.init();

		//	 setup the status bar
		refreshLabel = new JLabel();
		bStatusBar = new WTStatusBar(new JComponent[]{refreshLabel}, null);

		SwitchTimeInfoHandler.init(getCodeBase());
		SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);
		switchTime = SwitchTimeInfoHandler.getInstance().getSwitchTime();
		getContentPane().setLayout(new BorderLayout());
		displayStatusMessage("Loading information from Fabric...");
		admin = ZoneAdministration.createInstance(this, getCodeBase());
		ZoneAdministration.setVersion(getParameter(PARAM_VERSION));
		ZoneAdministration.setZoneApplet(this);
		populateParameters();
		try {

			if (admin.init() < 0)
				return;
			// Check for Primary FCS switch
			admin.checkPrimarySwitch();

		} catch (AuthenticationFailedException e) {
			e.printStackTrace();
			reloadZoneAdmin();
			return;
		} catch (NotPrimarySwitchException e) {
			String msg =
					"This switch is not a Primary FCS switch in a secured fabric.\n";
			msg +=
					"Please launch Zone Administration from the Primary FCS switch.";
			JOptionPane.showConfirmDialog(
					getRootPane(),
					msg,
					"Not Primary FCS Switch",
					JOptionPane.DEFAULT_OPTION,
					JOptionPane.ERROR_MESSAGE, null);
			closeWin();
			return;
		}

		ZoneAdministration.setIsNameServer(false);

		// Check for Zoning License key
		if (!admin.isZoneLicensed()) {

			String msg = "This switch does not have a ZONING License key.\n";
			msg += "You must have a zoning license key to administrate\n";
			msg += "fabric zoning.";
			JOptionPane.showConfirmDialog(
					getRootPane(),
					msg,
					"No Zoning License",
					JOptionPane.DEFAULT_OPTION,
					JOptionPane.ERROR_MESSAGE, null);
			closeWin();
			return;
		}

		displayStatusMessage("Loading information from Fabric... Done");
		//		 setup the menu bar
		if (admin.getInteropMode()) {
			admin.getAppCfg().setZoningType(1);
		}
		else {
			admin.getAppCfg().setZoningType(3);
		}
		menuBar = new JMenuBar();
		setJMenuBar(menuBar);
		fileMenu = new JMenu("File");
		editMenu = new JMenu("Edit");
		viewMenu = new JMenu("View");
		actionsMenu = new JMenu("Zoning Actions");
		toolsMenu = new JMenu("Tools");
		default_ModeMenu = new JMenu("Set Default Mode");
		fileMenu.setFont(menuFont);
		fileMenu.setMnemonic('F');
		editMenu.setFont(menuFont);
		editMenu.setMnemonic('E');
		viewMenu.setFont(menuFont);
		viewMenu.setMnemonic('V');
		actionsMenu.setFont(menuFont);
		actionsMenu.setMnemonic('A');
		toolsMenu.setFont(menuFont);
		toolsMenu.setMnemonic('T');
		menuBar.add(fileMenu);
		menuBar.add(editMenu);
		menuBar.add(viewMenu);
		menuBar.add(actionsMenu);
		menuBar.add(toolsMenu);

		printItem = fileMenu.add(new Summary(this));
		activeCfgItem = fileMenu.add(new ShowActiveCfg(this));
		fileMenu.addSeparator();
		closeItem = fileMenu.add(new Close(this));

		addWWNItem = editMenu.add(new AddWWN(this));
		deleteWWNItem = editMenu.add(new DeleteWWN(this));
		replaceWWNItem = editMenu.add(new ReplaceWWN(this));
		editMenu.addSeparator();
		searchItem = editMenu.add(new SearchMember(this));	

		resourceViewItem = viewMenu.add(new ResourceViewType(this));
		viewMenu.addSeparator();
		refreshZoneItem = viewMenu.add(new RefreshZone(this));
		refreshFabricItem = viewMenu.add(new RefreshFabric(this));

		enableItem = actionsMenu.add(new EnableCfg(this));
		disableItem = actionsMenu.add(new DisableCfg(this));
		saveItem = actionsMenu.add(new Save(this));
		clearItem = actionsMenu.add(new ClearAll(this));
		actionsMenu.add(default_ModeMenu);
		noAccessItem = default_ModeMenu.add(new NoAccess(this));
		allAccessItem = default_ModeMenu.add(new AllAccess(this));

		addUnzonedItem = toolsMenu.add(new AddUnZonedDevices(this));
		removeOffineDeviceItem = toolsMenu.add(new RemoveOfflineDevices(this));
		replaceOfflineDeviceItem =
			toolsMenu.add(new ReplaceOfflineDevices(this));
		deviceAliasItem = toolsMenu.add(new DefineDeviceAlias(this));

		JPanel modePanel = new JPanel();
		modePanel.setLayout(new BorderLayout());
		modePanel.setBorder(BorderFactory.createEtchedBorder());
		zoningModeLabel = new JLabel();
		modePanel.add(zoningModeLabel, BorderLayout.WEST);


		JPanel effectiveCfgPanel = new JPanel();
		effectiveCfgBtn = new JButton(diffOffIcon);
		effectiveCfgPanel.add(effectiveCfgBtn);
		effectiveCfgBtn.setPreferredSize(new Dimension(30, 30));
		effectiveCfgLabel =
				new JLabel("Effective Zone Config: none  ");
		effectiveCfgPanel.add(effectiveCfgLabel);
		modePanel.add(effectiveCfgPanel, BorderLayout.EAST);

		effectiveCfgBtn.setToolTipText(admin.getResource().getString(
				"SHOW_ACTIVE_CFG_TOOLTIP"));
		zoningModeLabel.setFont(new Font(null, Font.BOLD, 12));

		getContentPane().add(modePanel, BorderLayout.NORTH);

		if (admin.getInteropMode()) {
			admin.getAppCfg().setZoningType(1);
		}
		adminPanel = new ZoneAdminPanel(this, admin);
		adminPanel.setPreferredSize(new Dimension(500, 460));
		adminPanel.setMinimumSize(new Dimension(500, 460));
		adminPanel.setMaximumSize(new Dimension(800, 460));
		JScrollPane scrollPane = new JScrollPane(adminPanel);
		scrollPane
		.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane
		.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		getContentPane().add(scrollPane, BorderLayout.CENTER);

		JPanel lowerPanel = new JPanel();

		messageBox =
				new JTextArea("Switch Commit Messages:\n", 4, 20);
		msgPane = new JScrollPane(messageBox);
		msgPane.setBorder(BorderFactory.createEtchedBorder());
		messageBox.setEditable(false);
		messageBox.setLineWrap(true);

		refreshLabel.setIcon(refreshOffIcon);
		bStatusBar.addRightComponent(refreshLabel);

		lowerPanel.setLayout(new BorderLayout());
		lowerPanel.add(msgPane, BorderLayout.NORTH);
		lowerPanel.add(bStatusBar, BorderLayout.SOUTH);
		getContentPane().add(lowerPanel, BorderLayout.SOUTH);

		refreshLabel.addMouseListener(new RefreshZoningMouseListener(this));

		effectiveCfgBtn.addMouseListener(new ShowActiveCfgMouseListener(this));
		updateEnabledCfgLabel();
		adminPanel.requestFocus();
		adminPanel.requestDefaultFocus();
		String persistentMsg = STATIC_BUFFER.toString();
		if (persistentMsg.length() != 0)
			messageBox.append(STATIC_BUFFER.toString() + "\n");
		appendMessage("Zone Admin opened at " + switchTime);
		updateMenus();
		initDone = true;
		setVisible(true);
		if (admin.getDocument().hasZeroWWNEntries()) {
			getTopMostFrame();
			StringBuffer sb = new StringBuffer();
			sb
			.append("The Zone database loaded from the switch has following invalid entries:\n");
			sb.append(admin.getDocument().getAllZeroWWNEntries());
			sb
			.append("\nYou may remove these invalid entries by selecting them"
					+ " and \nclicking on 'Remove Member' button.");
			JOptionPane.showMessageDialog(getTopMostFrame(), sb.toString());
		}

	}

	/**
	 * @see com.obroren.web.common.SwitchTimeInfoListener#switchTimeInfoChanged(java.lang.String, long, java.util.TimeZone)
	 */
	public void switchTimeInfoChanged(
			String switchTime,
			long inSeconds,
			TimeZone timeZone)
	{
		this.switchTime = switchTime;
	}

	/**
	 * @return the latest switch time 
	 */
	public synchronized String getLatestSwitchTime()
	{
		String time = switchTime;
		try {
			time = SwitchTimeInfoHandler.getInstance().getLatestSwitchTime();
			switchTime = time;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	public void destroy()
	{
		try {
			SwitchTimeInfoHandler.getInstance().stopService();

			if (admin != null && isDirty())
				appendMessage("Warning: Forced closure. Unsaved zoning changes will be lost.");
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (adminPanel != null) {
			adminPanel.dispose();
			adminPanel = null;
		}

		if (admin != null) {
			admin.dispose();
			admin = null;
		}
		if (msgPane != null)
			appendMessage("Zone Admin closed at " + switchTime);
		Debug.print("Destroy ZoneAdminApplet " + this);
		super.destroy();
	}

	private void populateParameters()
	{
		parameters = new Hashtable();
		parameters.put("CodeBase", getCodeBase());
		if (!ZoneAdministration.getVersion().equals("4.1")) {
			parameters.put("EncryptionKey", "");
			parameters.put("Authorization", "Basic ");
		}
		admin.setParameters(parameters);
	}

	public boolean isDefModeNoAccess() {
		return defModeNoAccess;
	}

	private void updateEnabledCfgLabel()
	{
		Fabric fabric = admin.getDocument();
		String cfgname = null;
		String defString = null;
		String defAccessString = null;
		defModeNoAccess = false;
		try {
			String rawdata = fabric.getActiveZoneInfo();
			StringTokenizer linedefTok =
					new StringTokenizer(rawdata, "\n\r");
			if (linedefTok.countTokens() != 0) {
				while (linedefTok.hasMoreTokens()) {
					defString = linedefTok.nextToken();
					if (!defString.trim().equals(""))
						if (defString.length() != 0)

							if (defString.startsWith("Def")) {

								StringTokenizer tok =
										new StringTokenizer(
												defString,
												"=");
								tok.nextToken();
								defAccessString = tok.nextToken();
								if (defAccessString
										.equalsIgnoreCase("noaccess")) {
									defAccessString = "No Access";
									allAccessItem.setEnabled(true);
									noAccessItem.setEnabled(false);
									defModeNoAccess = true;
								} else if (
										defAccessString.equalsIgnoreCase(
										"allaccess")) {
									defAccessString = "All Access";
									noAccessItem.setEnabled(true);
									allAccessItem.setEnabled(false);
									defModeNoAccess = false;
								}

							}
				}
			}
			String cfgsetRaw =
					ParseHelper.getTextBetween(
							rawdata,
							"--BEGIN ZONE INFO",
							"--END ZONE INFO");
			StringTokenizer lineTok =
					new StringTokenizer(cfgsetRaw, "\n\r");
			if (lineTok.countTokens() != 0) {

				String cfgset = null;
				while (lineTok.hasMoreTokens()) {
					cfgset = lineTok.nextToken();
					if (!cfgset.trim().equals(""))
						break;
				}
				if (!cfgset.trim().equals("")) {
					StringTokenizer tok =
							new StringTokenizer(
									cfgset,
									"|");
					if (tok.countTokens() != 0) {
						if (tok.hasMoreTokens()) {
							cfgname = tok.nextToken().trim();
						}
					}
				}
			}
		} catch (Exception e) {
			return; // Do nothing here
		}
		if (cfgname == null) {
			cfgname = "Default," + defAccessString;
			AccessContext context = AccessController.getContext();
			ADContext adContext = context.getADContext();
			int adID = adContext.getADId();
			if (adID != 0) {
				cfgname = "Default,No Access";
			}
			disableItem.setEnabled(false);
		} else
			disableItem.setEnabled(true);
		effectiveCfgLabel.setText(
				"Effective Zone Config: " + cfgname + "  ");
	}

	/**
	 * @param msg
	 */
	public void displayStatusMessage(String msg)
	{
		if (msg.length() > 123) {
			msg = msg.substring(0, 120);
			msg += "...";
		}
		bStatusBar.displayMessage(msg);
	}

	/**
	 * @param msg
	 */
	protected void appendMessage(String msg)
	{
		messageBox.append(msg + "\n");
		JScrollBar scb = msgPane.getVerticalScrollBar();
		scb.setValue(scb.getMaximum());
		STATIC_BUFFER.append(msg + "\n");
	}

	protected String getDateTime()
	{
		Response resp = null;
		Request req = new Request("DynamicData.html", null);
		resp = req.sendWithRetry(getCodeBase());
		int status = resp.getStatus();

		if (status < 0 || !LicenseHandler
				.getInstance()
				.hasWebLicense(resp)) {
			
			return "Unknown";
		}

		String retData = resp.getData();		
		retData = ParseHelper.getTextBetween(retData, "--BEGIN SWITCH INFO", "--END SWITCH INFO");
		
		StringTokenizer stk = new StringTokenizer(retData, "\r\n");
		String nvPair = null;
		while (stk.hasMoreTokens()) {
			String token = stk.nextToken();
			if (token.indexOf("swTime=") != -1 || token.indexOf("swDateTime=") != -1) {
				nvPair = token;
				break;
			}
		}
		if (nvPair == null)
			return "Unknown";
		try {
			String sTime = null;
			if (nvPair.indexOf("swTime=") != -1)
				sTime = nvPair.substring(nvPair.indexOf("swTime=") + "swTime=".length());
			else
				sTime = nvPair.substring(nvPair.indexOf("swDateTime=") + "swDateTime=".length());
			
			long lswTime = 1000L * Long.parseLong(sTime.trim());
			Date d = new Date(lswTime);
			String dateFormat = "EEE MMM d  yyyy, h:mm a zzz";
			SimpleDateFormat fmt = new SimpleDateFormat(dateFormat);
			return fmt.format(d);
		} catch (Exception e) {
			e.printStackTrace();
			return "Unknown";
		}
	}

	public boolean isPollingOn()
	{
		return pollingOn;
	}

	public void setPollingOn(boolean on)
	{
		pollingOn = on;
	}

	public void zoneModeChanged()
	{
		String zoningModeLabelText =
				ProgramResource.getBundle().getString("CURRENT_VIEW")
				+ admin.getString(
				zoneModeNames[admin
				.getAppCfg()
				.getZoningType()]);
		if (admin.getInteropMode()) {
			zoningModeLabelText += " (Interop Mode)";
		}

		zoningModeLabel.setText("  " + zoningModeLabelText);
	}

	public void refresh()
	{
		if (adminPanel != null)
			adminPanel.refresh();
		if (!initDone) // Event may arrive when init() is not finished
			return;
		if ((admin != null) && (admin.getInteropMode())) {
			admin.getAppCfg().setZoningType(1);
		}
	}

	public Frame getTopMostFrame()
	{
		Component c = getParent();
		while (c != null) {
			if (c instanceof Frame) {
				break;
			}
			c = c.getParent();
		}
		return (Frame) c;
	}

	public TabPage getCurrentPage()
	{
		return adminPanel.getCurrentPage();
	}

	/**
	 * @param status
	 */
	public void fabricLoadStatus(int status)
	{
		if (status != 0) {
			Frame parent = getTopMostFrame();
			JOptionPane
			.showMessageDialog(
					parent,
					"Cannot load information from the Fabric, the\n"
					+ "web server on the switch might be down, you\n"
					+ "can try later or click refresh button later");
			return;

		}
		SwingUtilities.invokeLater(new Refresher());

	}
	private class Refresher implements Runnable {
		public void run() {
			refresh();
			displayStatusMessage("Fabric and Zoning information loaded");
		}
	}

	public void zoneStatusChanged()
	{
		setRefreshOn(true);
		adminPanel.notifyZoneChange();
		updateEnabledCfgLabel();
	}

	public void zoneActiveCfgChanged()
	{
		updateEnabledCfgLabel();
	}

	public void commitSucceeded()
	{
		displayStatusMessage("Commit succedded");
		updateActionMenus(true);
	}

	public void commitFailed()
	{
		displayStatusMessage("Commit failed");
		updateActionMenus(true);
	}

	public void dispose()
	{
		if (isDirty()) {
			String tempStr = admin.getString("CONFIRM_EXIT");
			int reply =
					JOptionPane.showConfirmDialog(
							getRootPane(),
							tempStr,
							"Confirm Closing",
							JOptionPane.OK_CANCEL_OPTION,
							JOptionPane.WARNING_MESSAGE);
			if (reply != JOptionPane.OK_OPTION)
				return;
		}
		disposeWithNoConfirmation();
	}

	public void disposeWithNoConfirmation()
	{
		setVisible(false);

		if (adminPanel != null) {
			adminPanel.dispose();
			adminPanel = null;
		}

		if (admin != null) {
			admin.dispose();
			adminPanel = null;
		}
		closeWin();
	}

	protected void closeWin()
	{
		String closewinURL = admin.getString("CLOSE_URL");
		admin = null;
		try {
			isDisposeCalled = true;
			URL url = new URL(getDocumentBase(), closewinURL);
			getAppletContext().showDocument(url);

		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

	}

	public boolean isWarnDlgRequired()
	{
		boolean isWarnDlgRequired = false;
		if (!isDisposeCalled) {
			isWarnDlgRequired = isDirty();
		}
		return isWarnDlgRequired;
	}


	public boolean getIsDisposeCalled()
	{
		return isDisposeCalled;
	}

	public boolean isDirty()
	{
		Fabric fabric = admin.getDocument();
		Configuration cfg = fabric.getCurrentEnabledCFG();
		String originalCopy = fabric.getZoneRawData();
		String currentCopy = fabric.getZoneInfoString();
		if (cfg != null) {
			currentCopy += '\u0007' + cfg.toString() + " " + null + " " + '\u0005';
		}
		else {
			currentCopy += '\u0005';
		}
		if (currentCopy != null)
			currentCopy = currentCopy.trim();
		if (originalCopy != null)
			originalCopy = originalCopy.trim();
		int lastIndex = originalCopy.lastIndexOf('\u0005');
		if (lastIndex != -1)
			originalCopy = originalCopy.substring(0, lastIndex).trim();
		else
			originalCopy = "";

		if (currentCopy
				.equals(originalCopy)) {
			return false;
		}
		return true;
	}

	public void reload()
	{
		reloadZoneAdmin();
	}

	/**
	 * Shows the effective configuration dialog.
	 */

	public void showActiveCfgInfo()
	{
		Frame parent = ZoneAdministration.getInstance().getTopMostFrame();

		admin.getDocument();

		ActiveCfgDialog dlg =
				new ActiveCfgDialog(
						parent,
						admin.getResource().getString("ACTIVE_CFG"));
		dlg.show();
	}

	final void refreshZoning()
	{
		try {
			displayStatusMessage("Trying to refresh zoning information...");

			synchronized (zoneAdminAppletClass == null?
							zoneAdminAppletClass = ZoneAdminApplet.classForName("com.obroren.web.zoning.ZoneAdminApplet") :
							zoneAdminAppletClass) {
				ZoneAdministration.getInstance().refreshZone();
			}

			setRefreshOn(false);
			updateEnabledCfgLabel();
			refresh();
			displayStatusMessage("Zoning information refreshed.");
		} catch (InterruptionException e) {
			Debug.printTrace(e);
			return;
		} catch (IllegalStateException ie) {
			displayStatusMessage(
					"Failed to refresh zone information. Switch is not reachable.");
		} catch (WebLicenseMissingException e) {
			displayStatusMessage(
					"Failed to refresh zone information. Web License is missing.");
		} catch (AuthenticationFailedException e) {
			reloadZoneAdmin();
		} catch (SwitchException se) {
            se.printStackTrace();
            switchErrorDialog(se.getMessage());
		}
	}

	final void reloadZoneAdmin()
	{
		Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
		String msg =
				"Authentication failed.\n"
				+ "Click OK to reload the current application.";
		String title = "Authentication Error";
		JOptionPane.showMessageDialog(parent, msg, title, JOptionPane.ERROR_MESSAGE);
		URL url = null;
		try {
			url =
					new URL(
							getDocumentBase(),
							admin.getString("ZONE_ADMIN_URL"));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		getAppletContext().showDocument(url);

	}

	public void setRefreshOn(boolean arg)
	{
		String message = "Zoning configuration changed on the switch";

		if (arg) {
			refreshLabel.setIcon(refreshOnIcon);
			displayStatusMessage(message);
		} else {
			refreshLabel.setIcon(refreshOffIcon);
			String text = ((JLabel) bStatusBar.getMessageLabel()).getText();

			if (text != null && text.equals(message)) {
				displayStatusMessage(
						"Zone configuration restored on the switch ");
			}
		}
	}

	public String validateZoneSettings()
	{
		return admin.validateZoneSettings();
	}

	public void defineDeviceAlias()
	{
		DefineDeviceAliasWizardDlg dlg =
				new DefineDeviceAliasWizardDlg(getTopMostFrame());
		dlg.showDialog();
	}

	public void addUnzonedDevices()
	{
		AddUnzonedDevicesWizardDlg dlg =
				new AddUnzonedDevicesWizardDlg(getTopMostFrame());
		dlg.showDialog();
	}

	public void removeOfflineDevices()
	{
		RemoveOfflineDevicesWizardDlg dlg =
				new RemoveOfflineDevicesWizardDlg(getTopMostFrame());
		dlg.showDialog();
	}

	public void replaceOfflineDevices()
	{
		ReplaceOfflineDevicesWizardDlg dlg =
				new ReplaceOfflineDevicesWizardDlg(getTopMostFrame());
		dlg.showDialog();
	}

	/**
	 * Commits the zoning changes in a background thread.
	 * Flags: 0 save, 1 enable, 2 disable, 3 clear all, 4 no access, 5 all access.
	 */
	public void doCommit(final int flag)
	{
		if (ZoneAdministration.getVersion().equals("4.1")) {
			doCommitV4x(flag);
			return;
		}
		
		Runnable commit = new Runnable() {
			public void run()
			{
				String failed = "Failed to commit changes to fabric: ";

				Fabric fabric = admin.getDocument();
				ZoneAdministration.getInstance().getTopMostFrame();
				displayStatusMessage("Starting the Commit process...");
				appendMessage(
						"--- start of commit ("
						+ ZoneConstants.COMMIT_TYPE[flag]
						+ ") at: "
						+ getLatestSwitchTime());

				updateActionMenus(false);
				Response resp = null;
				try {
					resp =
							ZoneAdministration
							.getInstance()
							.commit(flag);
					admin.refreshALPAList();
				} catch (CfgBufferOverflowException e) {
					handleExceptionMsg(e.getMessage());
					return;
				} catch (WebLicenseMissingException e) {
					String msg =
							failed
							+ "Web License is missing on the switch.";
					handleExceptionMsg(msg);
					return;
				} catch (ZoningLicenseMissingException e) {
					String msg = failed + e.getMessage();
					handleExceptionMsg(msg);
					return;
				} catch (NotPrimarySwitchException e) {
					String msg =
							failed
							+ "Not the primary FCS switch in the fabric";
					handleExceptionMsg(msg);
					return;
				} catch (SecurityStateChangedException e) {
					String msg =
							failed
							+ "Security state changed in the fabric";
					handleExceptionMsg(msg);
					return;
				} catch (AuthenticationFailedException e) {
					reloadZoneAdmin();
					return;
				} catch (SwitchException se) {
					switchErrorDialog(se.getMessage());
					return;
				}

				if (resp.getStatus() == -1) {
					String msg = "Failed to connect to switch: Please try again later";
					handleExceptionMsg(msg);
					return;
				}

				String retData = resp.getData();
				appendMessage("Commit changes: " + retData);
				int code = getReturnCode(retData);
				if (code != 0) {
					String msg =
							failed
							+ getReasonText(retData);
					handleExceptionMsg(msg);
					return;
				}

				if (flag == 1)
					fabric.setCurrentEnabeledCFG(fabric.getCfgToEnable());
				if (flag == 2 || flag == 3) {
					if (isDefModeNoAccess()) {
						fabric.setCurrentEnabeledCFG(new Configuration("d__efault__Cfg"));
						fabric.setZoneRawData(fabric.getBufferedZoneInfoString().trim() + " " +
									'\u0007' +
									fabric.getCurrentEnabledCFG() +
									" " +
									null +
									" " +
									'\u0005' +
									fabric.getMaxBufferSizeAllowed());
					}
					else {
						fabric.setCurrentEnabeledCFG(null);
						fabric.setZoneRawData(fabric.getBufferedZoneInfoString() +
								fabric.getMaxBufferSizeAllowed());
					}
				} else if (flag == 4) {
					if (fabric.getCurrentEnabledCFG() == null)
						fabric.setCurrentEnabeledCFG(
								new Configuration(
										"d__efault__Cfg"));
					else
						fabric.setCurrentEnabeledCFG(
								fabric
								.getCurrentEnabledCFG());
				} else if (flag == 5) {

					if ("d__efault__Cfg".equalsIgnoreCase(
							fabric
							.getCurrentEnabledCFG()
							.toString())) {
						fabric.setCurrentEnabeledCFG(null);
					} else
						fabric.setCurrentEnabeledCFG(
								fabric
								.getCurrentEnabledCFG());
				}

				updateEnabledCfgLabel();

				updateActionMenus(true);
				if (flag != 2 && flag != 3)
					fabric.setZoneRawData(fabric.getBufferedZoneInfoString() +
							fabric.getMaxBufferSizeAllowed());
				displayStatusMessage(
						"Successfully committed the changes to the fabric");
				appendMessage("Commit succeeded.");
				appendMessage(
						"--- end of commit at: " + getLatestSwitchTime());

			}

		};
		Thread commitThread = new Thread(commit);
		commitThread.start();
	}

	/**
	 * Handles Exception messages i.e. updates status message,text area and action menues
	 * 
	 * @param msg
	 */
	private void handleExceptionMsg(String msg)
	{
		displayStatusMessage(msg);
		appendMessage(msg);
		appendMessage("Commit Failed.");
		appendMessage("--- end of commit at: " + getLatestSwitchTime());
		updateActionMenus(true);
	}
	public void switchErrorDialog(String errorMesage)
    {
        Frame parent = getTopMostFrame();
        JOptionPane.showMessageDialog(parent, errorMesage, "Switch Error", JOptionPane.ERROR_MESSAGE, null);   
    }
	void updateActionMenus(boolean on)
	{
	}

	public void doCommitV4x(int flag)
	{
	}
	
	/**
	 * Checks for WebLicense and if present sends the request
	 * 
	 * @param req
	 * @return
	 * @throws WebLicenseMissingException
	 */
	public Response checkWebLicenseAndSendRequest(final Request req)
	throws WebLicenseMissingException
	{
		ZoneAdministration.getInstance().getDocument();
		final Response resp = req.send(Fabric.getBaseUrl());
		if (!LicenseHandler.getInstance().hasWebLicense(resp))
			throw new WebLicenseMissingException("Web License Missing - Secure Request");
		else {
			return resp;
		}
	}

	public Response checkWebLicenseAndSendRequest(final SecureRequest req)
	throws WebLicenseMissingException
	{
		ZoneAdministration.getInstance().getDocument();
		final Response resp = req.send(Fabric.getBaseUrl());
		if (!LicenseHandler.getInstance().hasWebLicense(resp))
			throw new WebLicenseMissingException("Web License Missing - Secure Request");
		else {
			return resp;
		}
	}
	private int getReturnCode(String data)
	{
		StringTokenizer st = new StringTokenizer(data, "=");
		if (st.countTokens() != 2)
			return -1;
		try {
			st.nextToken();
			String codeStr = st.nextToken();

			st = new StringTokenizer(codeStr, "\r\n\t");
			int code = Integer.parseInt(st.nextToken());
			return code;
		} catch (Exception e) {
			return -1;
		}
	}

	private String getReasonText(String data)
	{
		try {
			StringTokenizer st = new StringTokenizer(data, "=");
			String junk = st.nextToken();
			String codeStr = st.nextToken();
			st = new StringTokenizer(codeStr, "\r\n\t");
			junk = st.nextToken();
			String reason = "";
			while (st.hasMoreTokens())
				reason += st.nextToken();
			return reason;
		} catch (Exception e) {
			return "details unavailable.";
		}
	}

	protected void updateMenus()
	{
		if (r_menuItemMap.size() < 1) {
			Object[][] menuItem_EntityID =
					{
				{
					addWWNItem, "ZA_ChangeWWN_Action" }
			, {
				deleteWWNItem, "ZA_ChangeWWN_Action" }
			, {
				replaceWWNItem, "ZA_ChangeWWN_Action" }
			, {
				enableItem, "ZA_EnableCfg_Action" }
			, {
				disableItem, "ZA_DisableZone_Action" }
			, {
				saveItem, "ZA_SaveCfg_Action" }
			, {
				clearItem, "ZA_ClearCfg_Action" }
			, {
				addUnzonedItem, "ZA_EditDevice_Action" }
			, {
				removeOffineDeviceItem, "ZA_EditDevice_Action" }
			, {
				deviceAliasItem, "ZA_EditDevice_Action" }
			, {
				default_ModeMenu, "ZA_DefaultMode_Action" }
			, {
				replaceOfflineDeviceItem, "ZA_EditDevice_Action" }
					};

			for (int i = 0; i < menuItem_EntityID.length; i++) {
				if (menuItem_EntityID[i][0] == null)
					continue;
				UIContextRenderer r =
						new DefaultUIContextRenderer(
								((AbstractButton) menuItem_EntityID[i][0]),
								((String) menuItem_EntityID[i][1]));
				r_menuItemMap.put(menuItem_EntityID[i][0], r);
				r.beforeActive();
			}
		} else {
			Iterator it = r_menuItemMap.values().iterator();
			while (it.hasNext())
				((UIContextRenderer) it.next()).render();
		}
		AccessContext context = AccessController.getContext();
		ADContext adContext = context.getADContext();
		int adID = adContext.getADId();
		if (adID != 0) {
			default_ModeMenu.setEnabled(false);
			default_ModeMenu.setToolTipText("[NoAccess]");
		} else {
			default_ModeMenu.setEnabled(true);
		}

	}
	protected void updateButtons()
	{
		if (adminPanel != null) {
			adminPanel.refresh();
		}

	}

	private JMenuItem getDummyMenuItem()
	{
		JMenuItem menuItem = new JMenuItem(".");
		Dimension newDimension = new Dimension(0, 0);
		menuItem.setMaximumSize(newDimension);
		menuItem.setMinimumSize(newDimension);
		return menuItem;
	}

	private static class ShowActiveCfgMouseListener extends MouseAdapter {
		private final ZoneAdminApplet applet;
		private ShowActiveCfgMouseListener(ZoneAdminApplet applet) {
			this.applet = applet;
		}

		public void mouseClicked(MouseEvent e)
		{
			applet.showActiveCfgInfo();
		}
	}

	private static class RefreshZoningMouseListener extends MouseAdapter {
		final ZoneAdminApplet applet;
		private RefreshZoningMouseListener(ZoneAdminApplet applet) {
			this.applet = applet;
		}

		public void mouseClicked(MouseEvent e)
		{
			Frame parent =
					ZoneAdministration.getInstance().getTopMostFrame();
			String msg =
					"The Refresh Zone function would overwrite all unsaved local Zoning changes.\n"
					+ "Are you sure you want to get a fresh Zoning config copy?";
			int ret =
					JOptionPane.showConfirmDialog(
							parent,
							msg,
							"Refresh Zoning",
							JOptionPane.YES_NO_OPTION);
			if (ret != JOptionPane.YES_OPTION)
				return;

			Thread refresher = new Thread() {
				public void run()
				{
					applet.refreshZoning();
				}
			};
			refresher.start();
		}
	}

	public ZoneAdministration getAdmin()
	{
		return admin;
	}

	public ZoneAdminPanel getAdminPanel()
	{
		return adminPanel;
	}
	private static class DefineDeviceAlias extends ZoningActionMenuItem {
		private final ZoneAdminApplet applet;

		public DefineDeviceAlias(ZoneAdminApplet applet) {
			super(
					"DEFINE_DEVICE_ALIAS",
					KeyEvent.VK_L,
					"DEFINE_DEVICE_ALIAS_TOOLTIP",
					KeyStroke.getKeyStroke(KeyEvent.VK_L, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK));
			this.applet = applet;
		}

		public void actionPerformed(ActionEvent eve)
		{
			applet.defineDeviceAlias();
		}

	}
	private static class ReplaceOfflineDevices extends ZoningActionMenuItem {
		private final ZoneAdminApplet applet;

		public ReplaceOfflineDevices(ZoneAdminApplet applet) {
			super(
					"REPLACE_OFFLINE_DEVICES",
					KeyEvent.VK_I,
					"REPLACE_OFFLINE_DEVICES_TOOLTIP",
					KeyStroke.getKeyStroke(KeyEvent.VK_I, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK));
			this.applet = applet;
		}

		public void actionPerformed(ActionEvent eve)
		{
			applet.replaceOfflineDevices();
		}

	} 

	private static class RemoveOfflineDevices extends ZoningActionMenuItem {
		private final ZoneAdminApplet applet;
		public RemoveOfflineDevices(ZoneAdminApplet applet) {
			super(
					"REMOVE_OFFLINE_DEVICES",
					KeyEvent.VK_O,
					"REMOVE_OFFLINE_DEVICES_TOOLTIP",
					KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK));
			this.applet = applet;
		}

		public void actionPerformed(ActionEvent eve)
		{
			applet.removeOfflineDevices();
		}

	} 

	private static class AddUnZonedDevices extends ZoningActionMenuItem {
		private final ZoneAdminApplet applet;
		public AddUnZonedDevices(ZoneAdminApplet applet) {
			super(
					"ADD_UNZONED_DEVICES",
					KeyEvent.VK_U,
					"ADD_UNZONED_DEVICES_TOOLTIP",
					KeyStroke.getKeyStroke(KeyEvent.VK_U, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK));
			this.applet = applet;
		}

		public void actionPerformed(ActionEvent eve)
		{
			applet.addUnzonedDevices();
		}

	} // end class AddUnZonedDevices
	private static class ResourceViewType extends ZoningActionMenuItem {
		private final ZoneAdminApplet applet;

		public ResourceViewType(ZoneAdminApplet applet) {
			super(
					"ZONING_TYPE",
					KeyEvent.VK_V,
					"ZONING_TYPE_TOOLTIP",
					KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.CTRL_MASK));
			this.applet = applet;
		}

		public void actionPerformed(ActionEvent eve)
		{
			try{
				new ZoningTypeDialog(ZoneAdministration.getInstance().getTopMostFrame());	
				
			}catch(Exception e)
			{
				Debug.print("ZoneAdminApplet.ZoningType> " + e);
			}
		}
	} // end class ResourceViewType 
	private static class ShowActiveCfg extends ZoningActionMenuItem {
		private final ZoneAdminApplet applet;

		public ShowActiveCfg(ZoneAdminApplet applet) {
			super(
					"ACTIVE_CFG",
					KeyEvent.VK_E,
					"SHOW_ACTIVE_CFG_TOOLTIP",
					KeyStroke.getKeyStroke(KeyEvent.VK_E, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK));
			this.applet = applet;
		}

		public void actionPerformed(ActionEvent eve)
		{
			applet.showActiveCfgInfo();
		}

	} // end class ShowActiveCfg 

	private static class EnableCfg extends ZoningActionMenuItem {
		private final ZoneAdminApplet applet;

		public EnableCfg(ZoneAdminApplet applet) {
			super(
					"ENABLE_CFG",
					KeyEvent.VK_N,
					"ENABLE_CFG_TOOLTIP",
					KeyStroke.getKeyStroke(KeyEvent.VK_E, ActionEvent.CTRL_MASK));
			this.applet = applet;
		}

		public void actionPerformed(ActionEvent eve)
		{
			Frame parent =
					ZoneAdministration.getInstance().getTopMostFrame();
			EnableCfgDialog dlg =
					new EnableCfgDialog(
							parent,
							applet.admin.getResource().getString("ENABLE_CFG"));
			if (dlg.showDialog()) {
				Configuration cfg = dlg.getInputConfig();
				String enableWarning =
						"You are about to enable the Zoning Configuration: "
						+ cfg
						+ ".\n"
						+ "This action will replace the old zoning configuration\n"
						+ "with the current configuration selected.\n"
						+ "This could be a lengthy process and may result in\n"
						+ "temporary interruption of I/O.\n"
						+ "Do you want to enable configuration "
						+ cfg
						+ "?";

				int ret =
						JOptionPane.showConfirmDialog(
								parent,
								enableWarning,
								"Enable Config " + cfg,
								JOptionPane.YES_NO_OPTION);
				if (ret == JOptionPane.YES_OPTION) {
					Fabric fabric = applet.admin.getDocument();
					fabric.setCfgToEnable(cfg);
					String error = applet.validateZoneSettings();
					if (error.equals("OK"))
						applet.doCommit(1);
					else
						applet.displayStatusMessage(
								"Error: "
								+ error
								+ ". Please correct the problem and try again.");
				}
			}
		}
	}

	private static class Summary extends ZoningActionMenuItem {
		private final ZoneAdminApplet applet;

		public Summary(ZoneAdminApplet applet) {
			super(
					"SUMMARY",
					KeyEvent.VK_S,
					"SUMMARY_TOOLTIP",
					KeyStroke.getKeyStroke(KeyEvent.VK_P, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK));
			this.applet = applet;
		}

		public void actionPerformed(ActionEvent eve)
		{
			Frame parent =
					ZoneAdministration.getInstance().getTopMostFrame();
			SummaryDialog dlg =
					new SummaryDialog(parent, "Zoning Configuration summary");
			dlg.show();
		}

	} // end class Summary

	private static class DisableCfg extends ZoningActionMenuItem {
		private final ZoneAdminApplet applet;

		public DisableCfg(ZoneAdminApplet applet) {
			super(
					"DISABLE_CFG",
					KeyEvent.VK_D,
					"DISABLE_CFG_TOOLTIP",
					KeyStroke.getKeyStroke(KeyEvent.VK_D, ActionEvent.CTRL_MASK));
			this.applet = applet;
		}

		public void actionPerformed(ActionEvent eve)
		{
			applet.admin
					.getDocument()
					.getCurrentEnabledCFG();
			Frame parent =
					ZoneAdministration.getInstance().getTopMostFrame();
			String disableWarning =
					"You are about to disable Zoning.\n"
					+ "This action will disable any previously enabled zoning configuration.\n"
					+ "Do you want to disable zoning?";

			if (!ZoneAdministration.showConfirmDialog(
					parent,
					disableWarning,
					"Disable Config"))
				return;

			String error = applet.validateZoneSettings();
			if (error.equals("OK")) {
				applet.admin.getDocument().setCfgToEnable(null);
				applet.doCommit(2);
			} else
				applet.displayStatusMessage(
						"Error: "
						+ error
						+ ". Please correct the problem and try again.");
		}
	}

	private static class AllAccess extends ZoningActionMenuItem {
		private final ZoneAdminApplet applet;

		public AllAccess(ZoneAdminApplet applet) {
			super(
					"ALLACCESS",
					KeyEvent.VK_A,
					"ALLACCESS_TOOLTIP",
					KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.CTRL_MASK | ActionEvent.ALT_MASK));
			this.applet = applet;
		}

		public void actionPerformed(ActionEvent eve)
		{
			ZoneAdministration.getInstance().getTopMostFrame();
			Fabric fabric = applet.admin.getDocument();
			fabric.setCfgToEnable(null);
			applet.doCommit(5);
		}
	}

	private static class NoAccess extends ZoningActionMenuItem {
		private final ZoneAdminApplet applet;

		public NoAccess(ZoneAdminApplet applet) {
			super(
					"NOACCESS",
					KeyEvent.VK_N,
					"NOACCESS_TOOLTIP",
					KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK));
			this.applet = applet;
		}

		public void actionPerformed(ActionEvent eve)
		{
			ZoneAdministration.getInstance().getTopMostFrame();
			Fabric fabric = applet.admin.getDocument();
			fabric.setCfgToEnable(null);

			applet.doCommit(4);

		}

	} // end class NoAccess

	private static class Save extends ZoningActionMenuItem {
		private final ZoneAdminApplet applet;

		public Save(ZoneAdminApplet applet) {
			super(
					"SAVE",
					KeyEvent.VK_S,
					"SAVE_TOOLTIP",
					KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
			this.applet = applet;
		}

		public void actionPerformed(ActionEvent eve)
		{
			Frame parent =
					ZoneAdministration.getInstance().getTopMostFrame();

			if (!ZoneAdministration.showConfirmDialog(
					parent,
					saveOnlyWarning,
					"Save Config"))
				return;

			String error = applet.validateZoneSettings();
			if (error.equals("OK")) {

				applet.admin.getDocument().setCfgToEnable(null);
				applet.doCommit(0);
			} else
				applet.displayStatusMessage(
						"Error: "
						+ error
						+ ". Please correct the error and try again.");
		}

	} // end class Save

	private static class RefreshFabric extends ZoningActionMenuItem {
		final ZoneAdminApplet applet;

		public RefreshFabric(ZoneAdminApplet applet) {
			super(
					"REFRESH_FABRIC",
					KeyEvent.VK_R,
					"REFRESH_FABRIC_TOOLTIP",
					KeyStroke.getKeyStroke(KeyEvent.VK_F, ActionEvent.CTRL_MASK));
			this.applet = applet;
		}

		public void actionPerformed(ActionEvent eve)
		{
			new Thread(new Runnable() {
				public void run()
				{
					applet.displayStatusMessage(
							"Trying to load information from Fabric...");
					try {
						ZoneAdministration.getInstance().refreshFabric();
						applet.displayStatusMessage(
								"Fabric information loaded");
						applet.getTopMostFrame().setCursor(
								Cursor.getDefaultCursor());
					} catch (IOException | WebLicenseMissingException e) {
						applet.displayStatusMessage(
								"Error in loading fabric information.");
						applet.getTopMostFrame().setCursor(
								Cursor.getDefaultCursor());
					} catch (SwitchException se) {
						se.printStackTrace();
						applet.switchErrorDialog(se.getMessage());
					}
				}
			})
			.start();
		}

	} // end class RefreshFabric

	private static class RefreshZone extends ZoningActionMenuItem {
		final ZoneAdminApplet applet;

		public RefreshZone(ZoneAdminApplet applet) {
			super(
					"REFRESH_ZONE",
					KeyEvent.VK_Z,
					"REFRESH_ZONE_TOOLTIP",
					KeyStroke.getKeyStroke(KeyEvent.VK_Z, ActionEvent.CTRL_MASK));
			this.applet = applet;
		}

		public void actionPerformed(ActionEvent eve)
		{
			Frame parent =
					ZoneAdministration.getInstance().getTopMostFrame();
			String msg =
					"The Refresh Zone function would overwrite all unsaved local Zoning changes.\n"
					+ "Are you sure you want to get a fresh Zone Database copy?";
			int ret =
					JOptionPane.showConfirmDialog(
							parent,
							msg,
							"Refresh Zoning",
							JOptionPane.YES_NO_OPTION);
			if (ret != JOptionPane.YES_OPTION)
				return;

			Thread refresher = new Thread() {
				public void run()
				{
					applet.refreshZoning();
				}
			};
			refresher.start();
		}
	} // end class RefreshZone

	private static class ClearAll extends ZoningActionMenuItem {
		private final ZoneAdminApplet applet;

		public ClearAll(ZoneAdminApplet applet) {
			super(
					"CLEAR_ALL",
					KeyEvent.VK_C,
					"CLEAR_ALL_TOOLTIP",
					KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.CTRL_MASK));
			this.applet = applet;
		}

		public void actionPerformed(ActionEvent eve)
		{
			try {
				Frame parent =
						ZoneAdministration.getInstance().getTopMostFrame();
				String msg =
						"The Clear All action will clear all Aliases, Zones, FA Zones and Zone Configs,\n"
						+ "and save the cleared Zone DB. In addition, if an effective zone \n"
						+ "config exists, this action will disable the effective zone config\n"
						+ "in the fabric.\n"
						+ "Do you want to continue?";

				if (!ZoneAdministration.showConfirmDialog(
						parent,
						msg,
						"Clear All"))
					return;

				ZoneAdministration.getInstance().clearZoneInfo();

				applet.doCommit(3);
				applet.refresh();
			} catch (Exception e) {
				Debug.printTrace(e);
				applet.displayStatusMessage(
						"Clear All failed: " + e.getMessage());
			}
		}

	} // end class ClearAll

	private static class DeleteWWN extends ZoningActionMenuItem {
		private final ZoneAdminApplet applet;

		public DeleteWWN(ZoneAdminApplet applet) {
			super(
					"DELETE_WWN",
					KeyEvent.VK_D,
					"DELETE_WWN_TOOLTIP",
					KeyStroke.getKeyStroke(KeyEvent.VK_D, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK));
			this.applet = applet;
		}

		public void actionPerformed(ActionEvent eve)
		{
			ZoningTabbedPane mainPane = applet.adminPanel.getTabbedPabe();
			WWN wwn = null;
			Frame parent =
					ZoneAdministration.getInstance().getTopMostFrame();
			ResourceBundle res =
					ZoneAdministration.getInstance().getResource();
			WWNInputDialog dlg =
					new WWNInputDialog(
							parent,
							res.getString("DELETE_WWN"),
							res.getString("WWN"),
							false);
			dlg.chkDuplicateRequired = false;

			if (dlg.showDialog()) {
				wwn = dlg.getInputWWN();
				WWNDeleteDialog raDlg =
						new WWNDeleteDialog(
								parent,
								wwn,
								mainPane,
								res.getString("DELETE_WWN"));
				raDlg.show();
			}
		}

	} // end class DeleteWWN

	private static class ReplaceWWN extends ZoningActionMenuItem {
		private final ZoneAdminApplet applet;

		public ReplaceWWN(ZoneAdminApplet applet) {
			super(
					"REPLACE_WWN",
					KeyEvent.VK_R,
					"REPLACE_WWN_TOOLTIP",
					KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK));
			this.applet = applet;
		}

		public void actionPerformed(ActionEvent eve)
		{
			ZoningTabbedPane mainPane = applet.adminPanel.getTabbedPabe();
			WWN wwnOld = null;
			WWN wwnNew = null;
			Frame parent =
					ZoneAdministration.getInstance().getTopMostFrame();
			ResourceBundle res =
					ZoneAdministration.getInstance().getResource();
			WWNDoubleInputDialog dlg =
					new WWNDoubleInputDialog(
							parent,
							res.getString("REPLACE_WWN"));
			if (dlg.showDialog()) {
				wwnOld = dlg.getInputWWNOld();
				wwnNew = dlg.getInputWWNNew();
				WWNRplDialog raDlg =
						new WWNRplDialog(
								parent,
								wwnOld,
								wwnNew,
								mainPane,
								res.getString("REPLACE_WWN"));
				raDlg.show();

			}
		}

	} // end class ReplaceWWN

	private static class AddWWN extends ZoningActionMenuItem {
		private final ZoneAdminApplet applet;

		public AddWWN(ZoneAdminApplet applet) {
			super(
					"ADD_WWN",
					KeyEvent.VK_W,
					"ADD_WWN_TOOLTIP",
					KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK));
			this.applet = applet;
		}

		public void actionPerformed(ActionEvent eve)
		{
			ZoningTabbedPane mainPane = applet.adminPanel.getTabbedPabe();
			WWN wwn = null;
			Frame parent =
					ZoneAdministration.getInstance().getTopMostFrame();
			ResourceBundle res =
					ZoneAdministration.getInstance().getResource();
			WWNInputDialog dlg =
					new WWNInputDialog(
							parent,
							res.getString("ADD_WWN"),
							res.getString("WWN"));
			dlg.chkDuplicateRequired = true;

			if (dlg.showDialog()) {
				wwn = dlg.getInputWWN();

				WWNAddDialog raDlg =
						new WWNAddDialog(
								parent,
								wwn,
								mainPane,
								res.getString("ADD_WWN"));
				raDlg.show();
			}
		}
	} 

	private static class Close extends ZoningActionMenuItem {
		private final ZoneAdminApplet applet;

		public Close(ZoneAdminApplet applet) {
			super(
					"CLOSE",
					KeyEvent.VK_C,
					"CLOSE_TOOLTIP",
					KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK));
			this.applet = applet;
		}

		public void actionPerformed(ActionEvent eve)
		{
			applet.dispose();
		}

	} // end class Close

	private static class SearchMember extends ZoningActionMenuItem {
		private final ZoneAdminApplet applet;

		public SearchMember(ZoneAdminApplet applet) {
			super(
					"SEARCH_MEMBER",
					KeyEvent.VK_S,
					"SEARCH_MEMBER_TOOLTIP",
					KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK));
			this.applet = applet;
		}

		public void actionPerformed(ActionEvent eve)
		{
			SearchDialog dlg = SearchDialog.getInstance();
			dlg.clearInputText();
			dlg.show();
		}

	} // end class SearchMember

	static Class programResourceClass;
	static Class zoneAdminAppletClass;
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		}catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
