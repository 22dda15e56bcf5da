package com.obroren.web.common.gui;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.cee.refresh.CEEGuiRefreshController;
import com.obroren.dm.cee.refresh.LLDPRefreshController;
import com.obroren.dm.fcoe.FCoETrunk;
import com.obroren.web.admin.DCBConstants;
import com.obroren.web.ag.PortGroupFactory;
import com.obroren.web.ag.PortGroupPolicy;
import com.obroren.web.common.BlurGlassPane;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.hc.SwType;
import com.obroren.web.fcip.FCIPMain;
import com.obroren.web.fcip.Message;
import com.obroren.web.fcip.view.FCIPSplitPane;
import com.obroren.web.fcip.view.FCIPTreeVA;
import com.obroren.web.fcip.view.SwitchGigEVAImpl;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.PostController;
import com.obroren.web.port.event.ToolBarBtnListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.CEEInterfaceSplitPane;
import com.obroren.web.port.view.CEEInterfaceTablePanel;
import com.obroren.web.port.view.CEEInterfaceTreePanel;
import com.obroren.web.port.view.ErrorDetailsTablePanel;
import com.obroren.web.port.view.ErrorTabbedPane;
import com.obroren.web.port.view.FCoEMainTabPanel;
import com.obroren.web.port.view.FCoESplitPane;
import com.obroren.web.port.view.FCoETrunkTablePanel;
import com.obroren.web.port.view.FCoETrunkTreePanel;
import com.obroren.web.port.view.GigeErrorTablePanel;
import com.obroren.web.port.view.ICLPortSplitePane;
import com.obroren.web.port.view.LLDPNeighboursTablePanel;
import com.obroren.web.port.view.ModeAdapter;
import com.obroren.web.port.view.PortAdminAutoRefresh;
import com.obroren.web.port.view.PortSplitPane;
import com.obroren.web.port.view.PortVAImpl;
import com.obroren.web.port.view.SwitchVAImpl;
import com.obroren.web.port.view.TreeVAImpl;
import com.obroren.web.port.view.VEPortSplitPane;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MainPanel extends DocPanel implements ModelChangeListener,
		PortConstants, DCBConstants {

	/**
	 * One logger shared by all instances, used for progress, debug and failure messages.
	 */
	private static Logger logger = WTLoggerFactory.getLogger(MainPanel.class);

	/**
	 * Port found by the last createGUI(slot, port, type) call that located one; later calls read
	 * it in the slot 0 branch.
	 */
	private Port m_portObj;

	/**
	 * FC port tree adapter. createTabs treats null here as meaning the tabs have not been built
	 * yet, so it also guards against building them twice.
	 */
	private TreeVAImpl m_portTreeVA = null;

	/**
	 * GigE port tree; created only when the GigE tab is built, and updateGigEPortPane reads its
	 * selection.
	 */
	private FCIPTreeVA m_gigEPortTreeVA = null;

	/**
	 * Main tabbed pane of the port admin main panel.
	 */
	private MainTabbedPane m_tabbedPane = null;

	/**
	 * Set through setLaunchedFromAdminModule and consulted only in the slot 0 branch of
	 * createGUI(slot, port, type).
	 */
	private boolean m_isAdMinModuleLaunch = false;

	/**
	 * Becomes true once getHorizontalBtnPanel has created the DPOD button and state label; the
	 * DPOD branch of updateToolBarBtns only runs when it is set.
	 */
	private boolean isTBShown = false;

	/**
	 * Holds the auto refresh panel, the optional policy panel and the manual refresh panel with
	 * the mode button. Its BoxLayout places children left to right in the order they are added and
	 * ignores the BorderLayout constraints passed with them.
	 */
	private JPanel modePanel = null;

	private JButton modeButton = null;

	/**
	 * The mode button's text is compared with ADV_STR to decide which way a click switches, so the
	 * text doubles as the mode state of the button.
	 */
	private static final String BASIC_STR = "Show Basic Mode";

	private static final String ADV_STR = "Show Advanced Mode";

	private static final String BASIC_STR_TIP = "Switch to Basic Mode";

	private static final String ADV_STR_TIP = "Switch to Advanced Mode";

	/**
	 * Static, so the mode is shared by every MainPanel and read by the update*PortPane methods
	 * through isCurrentModeIsBasic; each constructor resets it to basic.
	 */
	private static boolean currentModeIsBasic = true;

	/**
	 * Progress window that setActivity reports to; it may be null, in which case progress
	 * reporting is skipped.
	 */
	private BProgressWindow progressbarWindow;

	/**
	 * When true, the create*Tree methods only rebind an existing tree to the new switch and skip
	 * its GUI update.
	 */
	private boolean reload = false;

	/**
	 * Last license text built by updateToolBarBtns for the state label.
	 */
	String licenseValue;

	/**
	 * Created only by getHorizontalBtnPanel, so it stays null when the switch has no DPOD support.
	 */
	JLabel stateDisplayLbl = null;

	/**
	 * Also created only by getHorizontalBtnPanel; updateToolBarBtns sets its text and action
	 * command to enable or disable DPOD.
	 */
	JButton DPODStateBtn = null;

	/**
	 * Unfiltered switch fetched once in the constructor. It drives the capability checks for the
	 * toolbar, policy combo and CEE views, and backs the ICL and VE switch-level right panes.
	 */
	Switch switchObj = null;

	/**
	 * Permission renderer that enables or restricts the DPOD button under the
	 * "PA_DPOD_Enable_Disable_Action" context.
	 */
	private UIContextRenderer r_DPODStateBtn;

	/**
	 * Background poller for the port group policy; it exists only when the policy panel was built,
	 * so addNotify and removeNotify skip it when null.
	 */
	PolicyRefresher policyRefresher = null;

	/**
	 * Offers "Automatic" at index 0 and "Advanced" at index 1; both the action listener and
	 * setPolicyItem select items by these strings.
	 */
	JComboBox policyGroupCombo = null;

	/**
	 * Policy read by the last setPolicyItem call; the combo's action listener compares the user's
	 * choice against it to decide what to post.
	 */
	PortGroupPolicy pgPolicy = null;

	/**
	 * Kept in a field so setPolicyItem can detach it while it changes the selection in code,
	 * otherwise setSelectedItem would fire it and start a post.
	 */
	private ActionListener policyActionListener = null;

	/**
	 * FCoE trunk tree; updateFCoEPortPane reads its selection and restartRefresh restarts its
	 * refresher with the trunk table.
	 */
	private FCoETrunkTreePanel fcoeTrunkTreeVA = null;

	/**
	 * Most recently created FCoE trunk table; restartRefresh stops this instance's refresher when
	 * the FCoE tab is left.
	 */
	private FCoETrunkTablePanel fcoETrunkTableVA = null;

	/**
	 * CEE interface table shown on the right of the CEE split pane; restartRefresh stops its
	 * refresher when another tab is selected.
	 */
	private CEEInterfaceTablePanel ceeInterfaceTableVA = null;

	/**
	 * LLDP neighbours table, which is itself a main tab rather than a split pane's right side.
	 */
	private LLDPNeighboursTablePanel lldpNbrsTableVA = null;

	private CEEInterfaceTreePanel ceeInterfaceTreeVA = null;

	/**
	 * VE port tree, built from the same "FCTreeInfo" adapter as the FC tree but switched to VE
	 * ports.
	 */
	private TreeVAImpl ve_portTreeVA = null;

	/**
	 * ICL port tree, built from the same "FCTreeInfo" adapter but switched to ICL ports.
	 */
	private TreeVAImpl treeVAImpl_ICL = null;

	/**
	 * Item the user just picked in the policy combo. While it is non-null, setPolicyItem leaves
	 * the combo untouched so a poll cannot overwrite a choice still being confirmed or posted.
	 */
	private String selectedString = null;

	private PortAdminAutoRefresh autoRefresh = null;

	/**
	 * True while restartRefresh has the FCoE trunk table's refresher running; cleared once it is
	 * stopped.
	 */
	private boolean passFlag1 = false;

	/**
	 * True while restartRefresh has the CEE interface table's refresher running; cleared once it
	 * is stopped.
	 */
	private boolean passFlag2 = false;

	/**
	 * True while restartRefresh has the LLDP neighbours table's refresher running; cleared once it
	 * is stopped.
	 */
	private boolean passFlag3 = false;

	private UIContextRenderer r_resetButton;

	/**
	 * Static and public, reassigned by whichever of getHorizontalBtnPanel or getResetBtnPanel ran
	 * last; restartRefresh shows it only on the error tab.
	 */
	public static JButton resetBtn;

	/**
	 * Tab titles used both with setTitleAt when a tab is appended and with indexOfTab when one is
	 * searched for or removed.
	 */
	private static final String GIGEPORTS = "GigE Ports";

	private static final String VEPORTS = "VE / VEx Ports";

	private static final String ICLPORTS = "ICL Ports";

	public static boolean isCurrentModeIsBasic() {
		return currentModeIsBasic;
	}

	public static void setCurrentModeIsBasic(boolean currentModeIsBasic) {
		MainPanel.currentModeIsBasic = currentModeIsBasic;
	}

	/** The Constructor for the MainPanel class. */
	public MainPanel() {

		logger.info("Initializing the port admin main panel");

		setLayout(new BorderLayout());
		modePanel = new JPanel();
		// The unfiltered switch must be loaded before any capability check below, including those
		// made inside getPortGroupPolicyPanel.
		switchObj = AdvSwitchFactory.getInstance().getSwitch(false);

		// The button starts by offering advanced mode, matching the basic mode set at the end of
		// the constructor.
		modeButton = new JButton(ADV_STR);
		modeButton.setToolTipText(ADV_STR_TIP);

		modePanel.setLayout(new BoxLayout(modePanel, BoxLayout.LINE_AXIS));
		autoRefresh = new PortAdminAutoRefresh();

		// With BoxLayout the order of add calls decides placement: auto refresh first, then the
		// policy panel, then manual refresh with the mode button, then a 10-pixel strut.
		modePanel.add(autoRefresh.getAutoRefreshPanel(), BorderLayout.EAST);

		// add policy selection component
		if (switchObj.isAGEnabled()) {
			// Building this panel also starts the policy poller, so the poller runs only on Access
			// Gateway switches.
			modePanel.add(getPortGroupPolicyPanel(), BorderLayout.CENTER);
		}
		// The mode button is appended to the manual refresh panel so the two sit side by side.
		JPanel panel = autoRefresh.getManualRefreshPanel();
		panel.add(modeButton);
		modePanel.add(panel, BorderLayout.WEST);
		modePanel.add(Box.createHorizontalStrut(10));
		// With DPOD supported, the top shows the license and DPOD toolbar together with Clear
		// Counters in a borderless scroll pane. Otherwise it shows only Clear Counters. Both end
		// with the mode panel (Refresh, Auto Refresh, the mode button, the AG policy).
		if(switchObj.isDPODSupported()){
			// The horizontal glue takes up the free width and pushes the mode panel to the right
			// edge of the toolbar.
			JPanel modeTBPanel = new JPanel();
			modeTBPanel.setLayout(new BoxLayout(modeTBPanel, BoxLayout.LINE_AXIS));
			modeTBPanel.add(getHorizontalBtnPanel());
			modeTBPanel.add(Box.createHorizontalGlue());
			modeTBPanel.add(modePanel);
			// Scroll bars appear only when the toolbar is wider than the panel; the empty border
			// keeps the scroll pane from drawing a frame.
			JScrollPane modeTBPanelScrollPane = new JScrollPane(modeTBPanel);
			modeTBPanelScrollPane.setBorder(BorderFactory.createEmptyBorder());
			this.add(modeTBPanelScrollPane, BorderLayout.NORTH);
		}else{
			// Without DPOD support there is no glue, so the mode panel follows the Clear Counters
			// button directly.
			JPanel resetTBPanel = new JPanel();
			resetTBPanel.setLayout(new BoxLayout(resetTBPanel, BoxLayout.LINE_AXIS));
			resetTBPanel.add(getResetBtnPanel());
			resetTBPanel.add(modePanel);
			this.add(resetTBPanel, BorderLayout.NORTH);
		}

		// A new panel always starts in basic mode, even if an earlier instance left the shared
		// static flag set to advanced.
		currentModeIsBasic = true;

		// Hooked up last, after modeButton has been created above.
		addChangeModeListener();
	}

	public PortAdminAutoRefresh getAutoRefreshObject() {
		return autoRefresh;
	}

	/**
	 * Builds the label and policy combo, starts the 15-second policy poller and wires the combo so
	 * that a change away from the device's current policy is confirmed if needed, turned into a
	 * key=value request and posted in the background.
	 */
	private BPanel getPortGroupPolicyPanel() {
		BPanel panel = new BPanel();
		panel.add(new JLabel("Port Configuration Policy"),
				BPanel.LABEL_CONSTRAINTS);
		panel.add(Box.createHorizontalStrut(10));
		policyGroupCombo = new JComboBox();
		policyGroupCombo.addItem("Automatic");
		policyGroupCombo.addItem("Advanced");
		// When FCoE is enabled or the switch type is MACE, the combo only shows the current policy
		// and cannot be changed.
		if (switchObj.isFCoEEnabled()) {
			policyGroupCombo.setEnabled(false);
		} else if (switchObj.getSwitchType() == SwType.MACE.getType()) {
			policyGroupCombo.setEnabled(false);
		}
		// Applies the user's permission for "PA_AG_GUI_Component_Selection" to the combo;
		// beforeActive renders it in the current state.
		UIContextRenderer policyRight = new DefaultUIContextRenderer(
				policyGroupCombo, "PA_AG_GUI_Component_Selection");
		policyRight.beforeActive();
		policyRefresher = new PolicyRefresher();
		// Polling period in milliseconds, so the policy is re-read every 15 seconds.
		policyRefresher.setPollingPeriod(15000L);
		policyRefresher.start();
		// Sets the first selection from the device before the action listener exists, so this
		// initial selection posts nothing.
		setPolicyItem();
		panel.add(policyGroupCombo, BPanel.LABEL_CONSTRAINTS);
		policyActionListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Remembered before anything else so that a concurrent setPolicyItem, such as one
				// triggered by a poll, keeps the user's choice.
				selectedString = policyGroupCombo.getSelectedItem().toString();
				boolean flg = "Automatic".equals(policyGroupCombo
						.getSelectedItem().toString());
				// The exclusive-or is true only when the choice differs from the device's auto
				// state. Example: auto enabled and "Automatic" chosen gives true ^ true = false,
				// so nothing happens; auto disabled and "Automatic" chosen gives false ^ true =
				// true and the change proceeds.
				if (pgPolicy.isAutoEnabled() ^ flg) {
					// Only a switch to Automatic asks for confirmation. If the user declines, the
					// pending choice is dropped and setPolicyItem puts the combo back to the
					// device's policy.
					if (flg == true && !hasUserConfirmed()) {
						selectedString = null;
						setPolicyItem();
						return;
					}
					// Cleared before the post so later polls may again update the combo from the
					// device.
					selectedString = null;
					// Lists only the flags that must change. Example: auto on and PGRP off,
					// choosing Advanced gives "isAutoEnabled=0\nisPGRPEnabled=1\n"; PGRP on and
					// auto off, choosing Automatic gives "isPGRPEnabled=0\nisAutoEnabled=1".
					StringBuffer strBuf = new StringBuffer();
					if ("Advanced".equals(policyGroupCombo.getSelectedItem()
							.toString())) {
						// disable auto policy and enable PGRP
						if (pgPolicy.isAutoEnabled()) {
							strBuf.append("isAutoEnabled=0\n");
						}
						if (!pgPolicy.isPGRPEnabled()) {
							strBuf.append("isPGRPEnabled=1\n");
						}
					} else if (flg) {
						// disable PGRP and enable auto policy
						if (pgPolicy.isPGRPEnabled()) {
							strBuf.append("isPGRPEnabled=0\n");
						}
						if (!pgPolicy.isAutoEnabled()) {
							strBuf.append("isAutoEnabled=1");
						}
					}
					final String postingString = getPostingRequest(strBuf
							.toString());
					// The glass pane covers the root pane and blocks input while the post runs.
					final BlurGlassPane glassPane = new BlurGlassPane(
							getRootPane());
					// The wait cursor and the glass pane are shown here; construct() does the post
					// and finished() hides the glass pane and restores the cursor.
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					getRootPane().setGlassPane(glassPane);
					glassPane.setVisible(true);
					final SwingWorker worker = new SwingWorker() {
						public Object construct() {
							doPost(postingString);
							return null;
						}

						public void finished() {
							setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							glassPane.setVisible(false);
						}
					};
					// doPost reports its own failures through invokeLater, so finished() only has
					// to restore the cursor and hide the glass pane.
					worker.start();
				}
			}
		};
		policyGroupCombo.addActionListener(policyActionListener);
		return panel;
	}

	/**
	 * Wraps the request body in marker lines. Example: "isPGRPEnabled=0\n" becomes
	 * "--BEGIN\nisPGRPEnabled=0\n\n--END\n"; an empty body gives "--BEGIN\n\n--END\n".
	 */
	private String getPostingRequest(String content) {
		StringBuffer strBuf = new StringBuffer("--BEGIN");
		strBuf.append("\n");
		strBuf.append(content);
		strBuf.append("\n");
		strBuf.append("--END");
		strBuf.append("\n");
		return strBuf.toString();
	}

	/**
	 * Posts the request to agportgroup.html in the switch factory's context and returns true on
	 * success. On any exception it logs the error, restores the combo from the device and shows
	 * the message in an error dialog, returning false.
	 */
	private boolean doPost(String postingString) {
		boolean flg = false;
		try {
			PostController.getInstance().postData(
					"agportgroup.html", postingString,
					AdvSwitchFactory.getInstance().getContext());
			flg = true;
			// enforce refresh immediately
			policyRefresher.runImmediately();
			// Reloads the Access Gateway port details of the unfiltered switch after the policy
			// change.
			AdvSwitchFactory.getInstance().loadAGPortDetails(
					AdvSwitchFactory.getInstance().getSwitch(false));
		} catch (Exception e) {

			logger.error("Error occurred when requested the page:{0}",
					e, "agportgroup.html");
			final String msg = e.getMessage();
			// doPost runs inside the worker, so the combo reset and dialog are handed to the Swing
			// event thread.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					setPolicyItem();
					BCloseOptionPane.showCloseOptionDialog(MainPanel.this, msg,
							"Error", 64);
				}
			});
		}
		return flg;
	}

	/**
	 * Returns true only when the user answers Yes; No or closing the dialog returns false.
	 */
	private boolean hasUserConfirmed() {
		int option = JOptionPane.showConfirmDialog(this,
				"Existing Access Gateway configurations will be over-written. To save them,\nplease exit this dialog and perform a config upload from Switch Admin before proceeding.\nDo you want to continue?",
				"Confirm", JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE);
		return JOptionPane.YES_OPTION == option;
	}

	/**
	 * Reads the policy from PortGroupFactory (passing false, where the poller passes true) and
	 * selects "Automatic" if auto is enabled, otherwise "Advanced", but only while no user choice
	 * is pending. It also registers this panel for the policy's model changes, which route back
	 * here through modelChanged.
	 */
	private void setPolicyItem() {
		try {
			// The listener is removed so the setSelectedItem calls below do not trigger a post.
			policyGroupCombo.removeActionListener(policyActionListener);
			pgPolicy = PortGroupFactory.getInstance().getPortGroupPolicyInfo(
					false);
			if (pgPolicy.isAutoEnabled() && selectedString == null) {
				policyGroupCombo.setSelectedItem("Automatic");
			} else {
				if (selectedString == null)
					policyGroupCombo.setSelectedItem("Advanced");
			}
			pgPolicy.addModelChangeListener(this);
		} catch (Exception e) {
			logger.error("Error occurred while setting the policy item:", e);
		} finally {
			// Re-attached in finally so the combo keeps working even when reading the policy
			// fails.
			policyGroupCombo.addActionListener(policyActionListener);
		}
	}

	/**
	 * Builds the DPOD state label, DPOD button and Clear Counters button, and applies permissions
	 * to both buttons.
	 */
	public JPanel getHorizontalBtnPanel() {
		// Must be set before updateToolBarBtns runs, or that method would skip the DPOD button and
		// label.
		isTBShown = true;
		stateDisplayLbl = new JLabel();
		JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		DPODStateBtn = new JButton();
		resetBtn = new JButton("Clear Counters");
		updateToolBarBtns();

		// The DPOD button is only added to the panel when EPOD is not supported, though its
		// listener and permission are still set up.
		if(!switchObj.isEPODSupported()){
			statusPanel.add(DPODStateBtn);
		}
		
		DPODStateBtn.setMnemonic('D');
		// Bold blue text makes the license or DPOD state stand out from the buttons.
		Font boldFont = new Font("Arial", Font.BOLD, 12);
		stateDisplayLbl.setFont(boldFont);
		stateDisplayLbl.setForeground(Color.BLUE);

		// The listener is given this panel; the action command that updateToolBarBtns sets tells
		// "EnableDPOD" from "DisableDPOD".
		DPODStateBtn.addActionListener(new ToolBarBtnListener(this));

		statusPanel.add(stateDisplayLbl);
		if (DPODStateBtn != null) {
			r_DPODStateBtn = new DefaultUIContextRenderer(DPODStateBtn,
					"PA_DPOD_Enable_Disable_Action");
			r_DPODStateBtn.beforeActive();
		}

		// Clear Counters is governed by the "PA_ClearStats_Action" permission, here and in
		// getResetBtnPanel.
		r_resetButton = new DefaultUIContextRenderer(resetBtn,
				"PA_ClearStats_Action");
		r_resetButton.beforeActive();

		// Added last, so it follows the state label; restartRefresh later shows it only on the
		// error tab.
		statusPanel.add(resetBtn);

		return statusPanel;
	}

	/**
	 * Used when DPOD is not supported: only Clear Counters is built, so the state label and DPOD
	 * button stay null and isTBShown stays false.
	 */
	public JPanel getResetBtnPanel() {

		JPanel resetPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		resetBtn = new JButton("Clear Counters");
		r_resetButton = new DefaultUIContextRenderer(resetBtn,
				"PA_ClearStats_Action");
		r_resetButton.beforeActive();
		resetPanel.add(resetBtn);
		return resetPanel;
	}

	public void setReload(boolean isTrue) {
		this.reload = isTrue;
	}

	private void addChangeModeListener() {
		// The button's text tells the current mode: while it reads ADV_STR the panel is basic, so
		// a click switches to advanced and the button then offers BASIC_STR, and the other way
		// round.
		modeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (modeButton.getText().equals(ADV_STR)) {
					modeButton.setText(BASIC_STR);
					modeButton.setToolTipText(BASIC_STR_TIP);
					StatusBar.getPortInstance().setModeText("Advanced");
					// The static flag changes before updateTabs because the update*PortPane
					// methods read it through isCurrentModeIsBasic.
					currentModeIsBasic = false;
					updateTabs(false);

				} else {
					modeButton.setText(ADV_STR);
					modeButton.setToolTipText(ADV_STR_TIP);
					StatusBar.getPortInstance().setModeText("Basic");
					currentModeIsBasic = true;
					updateTabs(true);

				}

			}
		});
	}

	/**
	 * Sets the mode in code: updates the status bar text, the static flag and every view, but
	 * leaves the mode button's text and tooltip as they are.
	 */
	public void setMode(boolean isBasicMode) {
		if (isBasicMode) {
			StatusBar.getPortInstance().setModeText("Basic");
			currentModeIsBasic = true;
			updateTabs(true);
		} else {
			StatusBar.getPortInstance().setModeText("Advanced");
			currentModeIsBasic = false;
			updateTabs(false);
		}
	}

	/**
	 * Walks the FC, ICL, VE, GigE, FCoE and CEE split panes. Where a pane's right side is a
	 * MainTabbedPane, it rebuilds the port view (except for CEE) and passes the mode to each
	 * ModeAdapter tab in it; where the right side is itself a ModeAdapter, it passes the mode
	 * directly. It then restarts the refresher of the selected main tab.
	 */
	private void updateTabs(boolean isBasicMode) {

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			Component rightComp;
			// For FC, ICL and VE the port pane is rebuilt before the loop, which re-reads the
			// right component so it visits the tabs of the new pane.
			rightComp = PortSplitPane.getInstance().getRightComponent();
			if (rightComp instanceof MainTabbedPane) {
				updateFCPortPane(isBasicMode);
				MainTabbedPane tabbedPane = (MainTabbedPane) PortSplitPane
						.getInstance().getRightComponent();
				int count = tabbedPane.getComponentCount();
				for (int i = 0; i < count; i++) {

					Component comp = tabbedPane.getComponentAt(i);

					/**
					 * If the component is a ModeAdapter, call its setBasicMode method
					 */
					if (comp instanceof ModeAdapter) {
						((ModeAdapter) comp).setBasicMode(isBasicMode);
					}

				}
			}

			if (rightComp instanceof ModeAdapter) {
				((ModeAdapter) rightComp).setBasicMode(isBasicMode);
			}
			Component currentiCL_RightComp;
			currentiCL_RightComp = ICLPortSplitePane.getInstance()
					.getRightComponent();
			if (currentiCL_RightComp instanceof MainTabbedPane) {
				updateICLPortPane(isBasicMode);
				MainTabbedPane iCLTabbedPane = (MainTabbedPane) ICLPortSplitePane
						.getInstance().getRightComponent();
				int count = iCLTabbedPane.getComponentCount();
				for (int i = 0; i < count; i++) {

					Component comp = iCLTabbedPane.getComponentAt(i);

					/**
					 * If the component is a ModeAdapter, call its setBasicMode method
					 */
					if (comp instanceof ModeAdapter) {
						((ModeAdapter) comp).setBasicMode(isBasicMode);
					}

				}
			}

			if (currentiCL_RightComp instanceof ModeAdapter) {
				((ModeAdapter) currentiCL_RightComp).setBasicMode(isBasicMode);
			}
			Component currentVE_RightComp;
			currentVE_RightComp = VEPortSplitPane.getInstance()
					.getRightComponent();
			if (currentVE_RightComp instanceof MainTabbedPane) {
				updateVEPortPane(isBasicMode);
				MainTabbedPane veTabbedPane = (MainTabbedPane) VEPortSplitPane
						.getInstance().getRightComponent();
				int count = veTabbedPane.getComponentCount();
				for (int i = 0; i < count; i++) {

					Component comp = veTabbedPane.getComponentAt(i);

					/**
					 * If the component is a ModeAdapter, call its setBasicMode method
					 */
					if (comp instanceof ModeAdapter) {
						((ModeAdapter) comp).setBasicMode(isBasicMode);
					}

				}
			}

			if (currentVE_RightComp instanceof ModeAdapter) {
				((ModeAdapter) currentVE_RightComp).setBasicMode(isBasicMode);
			}
			// For GigE and FCoE the loop runs on the current tabs first and the port pane is
			// rebuilt afterwards.
			rightComp = FCIPSplitPane.getInstance().getRightComponent();

			if (rightComp instanceof MainTabbedPane) {
				MainTabbedPane tabbedPane = (MainTabbedPane) FCIPSplitPane
						.getInstance().getRightComponent();
				int count = tabbedPane.getComponentCount();
				for (int i = 0; i < count; i++) {

					Component comp = tabbedPane.getComponentAt(i);

					/**
					 * If the component is a ModeAdapter, call its setBasicMode method
					 */
					if (comp instanceof ModeAdapter) {
						((ModeAdapter) comp).setBasicMode(isBasicMode);
					}

				}
				updateGigEPortPane(isBasicMode);
			}

			if (rightComp instanceof ModeAdapter) {
				((ModeAdapter) rightComp).setBasicMode(isBasicMode);
			}

			rightComp = FCoESplitPane.getInstance().getRightComponent();

			if (rightComp instanceof MainTabbedPane) {
				MainTabbedPane tabbedPane = (MainTabbedPane) FCoESplitPane
						.getInstance().getRightComponent();
				int count = tabbedPane.getComponentCount();
				for (int i = 0; i < count; i++) {

					Component comp = tabbedPane.getComponentAt(i);

					/**
					 * If the component is a ModeAdapter, call its setBasicMode method
					 */
					if (comp instanceof ModeAdapter) {
						((ModeAdapter) comp).setBasicMode(isBasicMode);
					}

				}
				updateFCoEPortPane(isBasicMode);
			}

			if (rightComp instanceof ModeAdapter) {
				((ModeAdapter) rightComp).setBasicMode(isBasicMode);
			}

			// The CEE pane gets no rebuild and no direct ModeAdapter check, only its tabs are
			// updated.
			rightComp = CEEInterfaceSplitPane.getInstance()
					.getRightComponent();
			if (rightComp instanceof MainTabbedPane) {
				MainTabbedPane tabbedPane = (MainTabbedPane) CEEInterfaceSplitPane
						.getInstance().getRightComponent();
				int count = tabbedPane.getComponentCount();
				for (int i = 0; i < count; i++) {

					Component comp = tabbedPane.getComponentAt(i);

					/**
					 * If the component is a ModeAdapter, call its setBasicMode method
					 */
					if (comp instanceof ModeAdapter) {
						((ModeAdapter) comp).setBasicMode(isBasicMode);
					}

				}
			}
			// Restarts the refresher of whatever main tab is selected, so the view just rebuilt
			// starts polling again.
			restartRefresh(m_tabbedPane);
		} finally {
			// The cursor is restored in finally, so it is reset even if a rebuild throws.
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Rebuilds the FCoE right pane only when the tree's selection is an FCoETrunk; for any other
	 * selection, including null, the pane is left alone.
	 */
	private void updateFCoEPortPane(boolean isBasicMode) {

		if (!(fcoeTrunkTreeVA.getSelectedObject() instanceof FCoETrunk)) {
			return;
		}

		FCoETrunk trunk = (FCoETrunk) fcoeTrunkTreeVA.getSelectedObject();
		// Gets the trunk's tab panel from ViewAdapterFactory, applies the mode, installs it as the
		// right component and refreshes the split pane.
		FCoEMainTabPanel adapterFCoETrunkTab = (FCoEMainTabPanel) ViewAdapterFactory
				.getInstance().getViewAdapter("FCoEMainTabPanel", trunk);

		adapterFCoETrunkTab.setBasicMode(isBasicMode);
		FCoESplitPane.getInstance().setRightComponent(
				adapterFCoETrunkTab.getComponent());
		FCoESplitPane.getInstance().getRightComponent().repaint();
		FCoESplitPane.getInstance().updateUI();
	}

	/**
	 * Rebuilds the GigE right pane only when the tree's selection is a GigEPort. The mode comes
	 * from the static flag, which callers have already set to the new value.
	 */
	private void updateGigEPortPane(boolean isBasicMode) {

		if (!(m_gigEPortTreeVA.getSelectedObject() instanceof GigEPort)) {
			return;
		}
		GigEPort gigePort = (GigEPort) m_gigEPortTreeVA.getSelectedObject();

		FCIPMain adapterFCIPTab = (FCIPMain) ViewAdapterFactory.getInstance()
				.getViewAdapter("FCIPMain", gigePort);

		adapterFCIPTab.setBasicMode(isCurrentModeIsBasic());
		adapterFCIPTab.setModel(gigePort);
		FCIPSplitPane.getInstance().setRightComponent(
				adapterFCIPTab.getComponent());
		FCIPSplitPane.getInstance().getRightComponent().repaint();
		FCIPSplitPane.getInstance().updateUI();

	}

	/**
	 * Rebuilds the FC right pane for the tree's selected port; the selection is cast to Port, so
	 * the FC tree must have a port or null selected when updateTabs finds a tabbed pane on that
	 * side.
	 */
	private void updateFCPortPane(boolean isBasicMode) {
		Port port = (Port) m_portTreeVA.getSelectedObject();
		PortVAImpl portAdapter = (PortVAImpl) ViewAdapterFactory.getInstance()
				.getViewAdapter("PortInfo", port);
		// The adapter's component is installed once with the current mode, then again after the
		// new mode and the port model have been set.
		portAdapter.setBasicMode(isCurrentModeIsBasic());
		PortSplitPane.getInstance().setRightComponent(
				portAdapter.getComponent());
		portAdapter.setBasicMode(isBasicMode);
		portAdapter.setModel(port);
		PortSplitPane.getInstance().setRightComponent(
				portAdapter.getComponent());
		PortSplitPane.getInstance().getRightComponent().repaint();
		PortSplitPane.getInstance().updateUI();
	}

	/**
	 * Same rebuild as updateFCPortPane for the VE tree, with the adapter switched to VE ports
	 * before the mode is applied.
	 */
	private void updateVEPortPane(boolean isBasicMode) {
		Port port = (Port) ve_portTreeVA.getSelectedObject();
		PortVAImpl portAdapter = (PortVAImpl) ViewAdapterFactory.getInstance()
				.getViewAdapter("PortInfo", port);
		portAdapter.setVEPortsSupport(true);
		portAdapter.setBasicMode(isCurrentModeIsBasic());
		VEPortSplitPane.getInstance().setRightComponent(
				portAdapter.getComponent());
		portAdapter.setBasicMode(isBasicMode);
		portAdapter.setModel(port);
		VEPortSplitPane.getInstance().setRightComponent(
				portAdapter.getComponent());
		VEPortSplitPane.getInstance().getRightComponent().repaint();
		VEPortSplitPane.getInstance().updateUI();
	}

	/**
	 * Same rebuild as updateFCPortPane for the ICL tree, with the adapter switched to ICL ports
	 * before the mode is applied.
	 */
	private void updateICLPortPane(boolean isBasicMode) {
		Port port = (Port) treeVAImpl_ICL.getSelectedObject();
		PortVAImpl portAdapter = (PortVAImpl) ViewAdapterFactory.getInstance()
				.getViewAdapter("PortInfo", port);
		portAdapter.setICLPortsSupport(true);
		portAdapter.setBasicMode(isCurrentModeIsBasic());
		ICLPortSplitePane.getInstance().setRightComponent(
				portAdapter.getComponent());
		portAdapter.setBasicMode(isBasicMode);
		portAdapter.setModel(port);
		ICLPortSplitePane.getInstance().setRightComponent(
				portAdapter.getComponent());
		ICLPortSplitePane.getInstance().getRightComponent().repaint();
		ICLPortSplitePane.getInstance().updateUI();
	}

	public void createFCRPanel() {
	}

	/**
	 * Creates the default Tabs for the port admin pages.
	 * 
	 */
	public void createTabs() {
		// Runs its body only while m_portTreeVA is null; createPortTree sets that field at the
		// end, so the tabs are built once. Tabs are added in the order FC, ICL, VE, GigE, CEE,
		// FCoE, LLDP, errors, each optional one only when the switch supports it.
		logger.info("Creating the port admin tabs");

		if (m_portTreeVA == null) {

			ArrayList tabPanes = new ArrayList();
			ArrayList allErrorTabs = new ArrayList();

			logger.debug("Creating the FC tree panel");

			setActivity("Creating FC Tree Panel", progressbarWindow);

			// The FC tab is always first, which is why other code treats index 0 as the FC tab and
			// never removes it.
			tabPanes.add(PortSplitPane.getInstance(switchObj.isFCoEEnabled()));

			boolean isGigEPortPres = false, isICLPortPres = false, isVEPortPres = false;

			setActivity("Operating on Switch Data", progressbarWindow);

			/*
			 * The ICL, VE, GigE and CEE tabs are added only when the switch
			 * supports them.
			 */
			Switch sw = AdvSwitchFactory.getInstance().getADFilterSwitch(true);

			// The filtered switch (getADFilterSwitch(true)) decides which optional tabs exist.
			if (sw.hasICLPortsPresent()) {

				logger.debug("Adding ICL-Ports Data");

				setActivity("Adding ICL-Ports Data", progressbarWindow);

				tabPanes.add(ICLPortSplitePane.getInstance());

				isICLPortPres = true;
			}

			if (sw.isVEPortsPresent()) {

				logger.debug("Adding VE-Ports Data");

				setActivity("Adding VE-Ports Data", progressbarWindow);

				tabPanes.add(VEPortSplitPane.getInstance());

				isVEPortPres = true;
			}

			// Display the GigE ports related features only if the switch has
			// the GigE ports and is not fastwrite enabled on all slots.
			if (sw.hasGigePorts() && !sw.isFastWriteEnabledOnAllSlots()) {

				logger.debug("Adding GigE Data");

				setActivity("Adding GigE Data", progressbarWindow);

				// The GigE tab is added only when the switch has GigE ports and fast write is not
				// enabled on every slot.
				tabPanes.add(FCIPSplitPane.getInstance());

				isGigEPortPres = true;

			}

			if (sw.isFCoEEnabled()) {
				logger.debug("Adding the {0} data", "CEE Interface");
				setActivity("Adding CEE Interface Data", progressbarWindow);
				tabPanes.add(CEEInterfaceSplitPane.getInstance());

				logger.debug("Adding the FCoE Ports data");
				setActivity("Adding FCoE Port Data", progressbarWindow);
				tabPanes.add(FCoESplitPane.getInstance());

				logger.debug("Adding the LLDP Neighboursdata");
				setActivity("Adding LLDP Neighbors Data", progressbarWindow);
				tabPanes.add(LLDPNeighboursTablePanel.getInstance());
			}

			/**
			 * Error tab. The GigE errors are included in a tabbed pane only
			 * when GigE ports are present.
			 */
			try {
				// With GigE ports the general and GigE error tables are grouped in a nested tabbed
				// pane; without them the general error table is the tab itself.
				if (isGigEPortPres) {
					allErrorTabs
							.add(ErrorDetailsTablePanel.getInstance(sw));
					allErrorTabs.add(GigeErrorTablePanel
							.getInstance(sw));
					ErrorTabbedPane errorTabbedPane = ErrorTabbedPane
							.getInstance(allErrorTabs);
					tabPanes.add(errorTabbedPane);
				} else {
					ErrorDetailsTablePanel errorDetailsTablePanel = ErrorDetailsTablePanel
							.getInstance(sw);
					tabPanes.add(errorDetailsTablePanel);
				}
			} catch (Exception e) {
				// If building the error views fails, the stack trace is printed and the remaining
				// tabs are still built, just without an error tab.
				e.printStackTrace();
			}
			// m_tabbedPane must be assigned before updateRBAC, because the renderers created there
			// look up tab indexes in it.
			m_tabbedPane = new MainTabbedPane(tabPanes);

			/** Add change listeners to main tab pane. */
			m_tabbedPane.addChangeListener(new MainTabPaneChangeListener());

			/** Update the RBAC for the main tab panes. */
			updateRBAC(tabPanes);

			// The tabbed pane fills the centre, below the toolbar placed north by the constructor.
			this.add(m_tabbedPane, BorderLayout.CENTER);

			/**
			 * Creates the tree views on the left side of the split panes.
			 */
			if (m_portTreeVA == null)
				createPortTree();

			// Trees are created only for tabs that were actually added, so their left panes are
			// never filled for absent tabs.
			if (treeVAImpl_ICL == null && isICLPortPres)
				createICLPortTree();

			if (ve_portTreeVA == null && isVEPortPres)
				createVEPortTree();

			if (m_gigEPortTreeVA == null && isGigEPortPres)
				createGigETree();

			// CEE and FCoE trees are created only when FCoE is enabled, each once.
			if (sw.isFCoEEnabled()) {
				if (ceeInterfaceTreeVA == null) {

					logger.debug("Adding the {0} tree", "CEE Interface");

					createCeeTree();
				}
				if (fcoeTrunkTreeVA == null) {

					logger.debug("Adding the FCoE Ports tree");

					createFCoETrunkTree();
				}
			}
		}
	}

	/**
	 * Updates the RBAC privileges for various port admin split panes. Checks if
	 * the input component is an object of one of the split panes and then
	 * applies the RBAC on it.
	 */
	private void updateRBAC(Collection tabPanes) {
		// For each tab, picks its permission context by type and applies it to the matching
		// singleton: CEE, FC, FCoE, GigE, VE/VEx and ICL panes, the error views (both under
		// "PA_Port_Error_Details") and LLDP neighbours.
		Iterator itr = tabPanes.iterator();
		while (itr.hasNext()) {
			Object tempObj = itr.next();
			if (tempObj instanceof CEEInterfaceSplitPane) {
				UIContextRenderer splitPaneRight = applyRBAC(
						CEEInterfaceSplitPane.getInstance(), "SA_CEE_Panel");
				splitPaneRight.beforeActive();
			}
			if (tempObj instanceof PortSplitPane) {
				UIContextRenderer splitPaneRight = applyRBAC(PortSplitPane
						.getInstance(), "SV_FCPort_Management");
				splitPaneRight.beforeActive();
			}

			if (tempObj instanceof FCoESplitPane) {
				UIContextRenderer splitPaneRight = applyRBAC(FCoESplitPane
						.getInstance(), "SV_FCoEPort_Management");
				splitPaneRight.beforeActive();
			}

			if (tempObj instanceof FCIPSplitPane) {
				UIContextRenderer splitPaneRight = applyRBAC(FCIPSplitPane
						.getInstance(), "SV_GigEPort_Management");
				splitPaneRight.beforeActive();
			}

			if (tempObj instanceof VEPortSplitPane) {
				UIContextRenderer splitPaneRight = applyRBAC(VEPortSplitPane
						.getInstance(), "SV_VE_VEXPort_Management");
				splitPaneRight.beforeActive();
			}

			if (tempObj instanceof ICLPortSplitePane) {
				UIContextRenderer splitPaneRight = applyRBAC(ICLPortSplitePane
						.getInstance(), "SV_ICLPort_Management");
				splitPaneRight.beforeActive();
			}

			// Update UI Context ID ErrorDetailsTablePanel based on Permission.

			if (tempObj instanceof ErrorDetailsTablePanel) {
				UIContextRenderer splitPaneRight = applyRBAC(
						ErrorDetailsTablePanel.getInstance(),
						"PA_Port_Error_Details");
				splitPaneRight.beforeActive();
			}

			// Update UI Context ID ErrorTabbedPane based on Permission.

			if (tempObj instanceof ErrorTabbedPane) {
				UIContextRenderer splitPaneRight = applyRBAC(
						ErrorTabbedPane.getInstance(), "PA_Port_Error_Details");
				splitPaneRight.beforeActive();
			}

			if (tempObj instanceof LLDPNeighboursTablePanel) {
				UIContextRenderer splitPaneRight = applyRBAC(
						LLDPNeighboursTablePanel.getInstance(), "PA_LLDP_Nbrs");
				splitPaneRight.beforeActive();
			}

		}
	}

	/**
	 * Creates a renderer that enables or disables the tab of the given
	 * component according to its RBAC permission.
	 */
	private UIContextRenderer applyRBAC(Component comp, String context) {
		// Only read-only and no-access states change the tab; the remaining render methods do
		// nothing, so full access leaves the tab as built. The component is cast to JComponent to
		// attach the permission tooltip.
		return new AbstractUIContextRenderer(comp, context) {

			public void addStateChangeListener() {
			}

			public void removeStateChangeListener() {
			}

			public void renderReadOnlyView() {
				/*
				 * Enable the tab and set the tool tip to indicate the read only
				 * mode to the user.
				 */
				int tabIndex = m_tabbedPane.indexOfComponent(getComponent());
				// indexOfComponent returns -1 when the component is not a direct tab, in which
				// case only the tooltip is attached.
				if (tabIndex != -1) {
					m_tabbedPane.setEnabledAt(tabIndex, true);
				}
				DefaultUIContextRenderer
						.attachPermissionInToolTip(
								(JComponent) getComponent(),
								DefaultUIContextRenderer.ReadOnly_Tip);
			}

			public void renderNoAccessView() {
				/* Disable the tab for no access mode */
				int tabIndex = m_tabbedPane.indexOfComponent(getComponent());
				// A no-access tab is disabled but kept, so tab indexes do not shift.
				if (tabIndex != -1) {
					m_tabbedPane.setEnabledAt(tabIndex, false);
				}

				/* Set tool tip to indicate no access to the user */
				DefaultUIContextRenderer
						.attachPermissionInToolTip(
								(JComponent) getComponent(),
								DefaultUIContextRenderer.NoAccess_Tip);
			}

			public void renderInvisibleView() {
			};

			public void renderFullAccessView() {
			};

			public void renderFilterNeededView() {
			};
		};
	}

	/**
	 * Creates the FC tree in the Port Admin GUI.
	 */
	private void createPortTree() {
		// The first call creates the FC tree from the "FCTreeInfo" adapter and installs it as the
		// FC split pane's left side; later calls rebind it to the current filtered switch and
		// refresh it unless reload is set.
		Switch sw = AdvSwitchFactory.getInstance().getADFilterSwitch(false);

		setActivity("Loading FC Port Tree Information", progressbarWindow);

		if (m_portTreeVA == null) {

			/*
			 * Note: FCTREE View will create the tree, so don't need to do
			 * anything else.
			 */
			m_portTreeVA = (TreeVAImpl) ViewAdapterFactory.getInstance()
					.getViewAdapter("FCTreeInfo", sw);

			PortSplitPane.getInstance().setLeftComponent(
					m_portTreeVA.getComponent());
		} else {

			m_portTreeVA.setModel(sw);
			if (!reload) {
				m_portTreeVA.updateGUI(sw);
			}
		}

		setActivity("Loading FC Port Tree Done", progressbarWindow);
	}

	/**
	 * Creates the VE port tree in the Port Admin GUI.
	 */
	private void createVEPortTree() {
		// Same as createPortTree but flags the tree for VE ports and installs it in the VE split
		// pane.
		Switch sw = AdvSwitchFactory.getInstance().getADFilterSwitch(false);

		setActivity("Loading VE Port Tree Information", progressbarWindow);

		if (ve_portTreeVA == null) {

			/*
			 * Note: FCTREE View will create the tree, so don't need to do
			 * anything else.
			 */
			ve_portTreeVA = (TreeVAImpl) ViewAdapterFactory.getInstance()
					.getViewAdapter("FCTreeInfo", sw);
			// Marks the tree for VE ports; the FC tree uses the same adapter without this flag.
			ve_portTreeVA.setVEPortsSupport(true);
			VEPortSplitPane.getInstance().setLeftComponent(
					ve_portTreeVA.getComponent());
		} else {

			ve_portTreeVA.setModel(sw);
			if (!reload) {
				ve_portTreeVA.updateGUI(sw);
			}
		}

		setActivity("Loading VE Port Tree Done", progressbarWindow);
	}

	/**
	 * Creates the ICL tree in the Port Admin GUI.
	 */
	private void createICLPortTree() {
		// Same as createPortTree but flags the tree for ICL ports and installs it in the ICL split
		// pane.
		Switch sw = AdvSwitchFactory.getInstance().getADFilterSwitch(false);

		setActivity("Loading ICL Port Tree Information", progressbarWindow);

		if (treeVAImpl_ICL == null) {

			/*
			 * Note: FCTREE View will create the tree, so don't need to do
			 * anything else.
			 */
			treeVAImpl_ICL = (TreeVAImpl) ViewAdapterFactory.getInstance()
					.getViewAdapter("FCTreeInfo", sw);
			treeVAImpl_ICL.setICLPortsSupport(true);
			ICLPortSplitePane.getInstance().setLeftComponent(
					treeVAImpl_ICL.getComponent());
		} else {

			treeVAImpl_ICL.setModel(sw);
			if (!reload) {
				treeVAImpl_ICL.updateGUI(sw);
			}
		}

		setActivity("Loading VE Port Tree Done", progressbarWindow);
	}

	/**
	 * Creates the GigE tree in the GigE Ports tab.
	 */
	private void createGigETree() {
		// Creates the GigE tree from the "FCIPTreeInfo" adapter on first use and installs it in
		// the GigE split pane; later calls rebind the model and refresh it unless reload is set.
		setActivity("Checking for GiG Port Information", progressbarWindow);
		Switch sw = AdvSwitchFactory.getInstance().getADFilterSwitch(false);

		if (m_gigEPortTreeVA == null) {

			m_gigEPortTreeVA = (FCIPTreeVA) ViewAdapterFactory.getInstance()
					.getViewAdapter("FCIPTreeInfo", sw);

			FCIPSplitPane.getInstance().setLeftComponent(
					m_gigEPortTreeVA.getComponent());

		} else {
			/*
			 * Tree is already present; update it.
			 */
			m_gigEPortTreeVA.setModel(sw);
			if (!reload) {
				m_gigEPortTreeVA.updateGUI(sw);
			}
		}

		setActivity("Loading Port Tree Done", progressbarWindow);
	}

	/**
	 * Creates the CEE tree in the CEE Port tab.
	 */
	private void createCeeTree() {
		// Creates the CEE interface tree on first use and sets its model explicitly before
		// installing it in the CEE split pane.
		setActivity("Checking forCEE InterfaceInformation", progressbarWindow);
		Switch sw = AdvSwitchFactory.getInstance().getADFilterSwitch(false);
		if (ceeInterfaceTreeVA == null) {
			ceeInterfaceTreeVA = (CEEInterfaceTreePanel) ViewAdapterFactory
					.getInstance().getViewAdapter("CEETreeInfo", sw);
			ceeInterfaceTreeVA.setModel(sw);
			CEEInterfaceSplitPane.getInstance().setLeftComponent(
					ceeInterfaceTreeVA.getComponent());

		} else {
			/*
			 * Tree is already present; update it.
			 */
			ceeInterfaceTreeVA.setModel(sw);
			if (!reload) {
				ceeInterfaceTreeVA.getTreePanel();
			}

		}
		setActivity("Loading Port Tree Done", progressbarWindow);
	}

	/**
	 * Creates the FCoE trunk tree on first use, registers it with its domain object and installs
	 * it in the FCoE split pane; later calls only rebind the model.
	 */
	private void createFCoETrunkTree() {

		Switch sw = AdvSwitchFactory.getInstance().getADFilterSwitch(false);
		setActivity("Loading FCoE Port Tree Information", progressbarWindow);
		if (fcoeTrunkTreeVA == null) {
			fcoeTrunkTreeVA = (FCoETrunkTreePanel) ViewAdapterFactory
					.getInstance().getViewAdapter("FCoETreeInfo", sw);

			fcoeTrunkTreeVA.setModel(sw);
			// Registration happens only when the tree is first created, not on later rebinds.
			fcoeTrunkTreeVA.registerWithDomainObject();
			FCoESplitPane.getInstance().setLeftComponent(
					fcoeTrunkTreeVA.getComponent());
		} else {
			/*
			 * Tree is already present; update it.
			 */
			fcoeTrunkTreeVA.setModel(sw);
			if (!reload) {
				fcoeTrunkTreeVA.getTreePanel();
			}

		}
		setActivity("Loading Port Tree Done", progressbarWindow);
	}

	/**
	 * Creates the tabs and their contents for the given switch. Does nothing
	 * if the switch is null.
	 */
	public void createDefaultGUI(Switch sw) throws Exception {
		// Does nothing for a null switch. Otherwise it builds the tabs and switch-level views, and
		// any failure is logged and rethrown wrapped in a new Exception.
		try {
			if (sw != null) {
				logger.info("Creating Port Admin Tabs from MainPanel createDefaultGUI");
				createTabs();
				createGUI(sw);
			}
		} catch (Exception e) {
			logger.error("Error occurred while creating the default UI", e);
			throw new Exception(e);
		}
	}

	/**
	 * Each call shows the step text and advances the progress bar by one; with no window it does
	 * nothing, so every create method works without one.
	 */
	public void setActivity(String activity, BProgressWindow window) {
		if (window != null) {
			window.setActivity(activity);
			window.increaseProgress();
		}
	}

	/**
	 * Creates the port admin GUI with the given slot, port and port type
	 * information. If no port is found, the switch level views are shown.
	 */
	public void createGUI(int slot, int port, String type) {

		// Builds or refreshes the tabs, then selects according to the type: "Error" opens the
		// error tab, "GigE-Port" selects that GigE port, and anything else looks up the FC or ICL
		// port. "TE-Port" and "FCOE-Port" first pass through that port branch and are then also
		// handled by the checks after it.
		try {
			logger.info(
					"creating UI => slot: {0}, port={1} ,type={2}",
					new Object[] { Integer.valueOf(slot),
							Integer.valueOf(port), type });

			setActivity("Obtaining Switch Filtered Data", progressbarWindow);

			// Works on the filtered switch, passing true, unlike the constructor's unfiltered
			// switch.
			Switch sw = AdvSwitchFactory.getInstance().getADFilterSwitch(true);

			setActivity("Adding Switch Data Listener", progressbarWindow);

			GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();

			// Registers for model changes so modelChanged can add or remove tabs as the switch
			// changes.
			sw.addModelChangeListener(this);

			Port portObj = null;

			// The first call builds the tabs and their trees. Later calls refresh every tree, and
			// the VE, GigE and ICL trees are created if missing even when their tabs are absent.
			if (m_tabbedPane == null) {
				logger.info("Creating Port Admin Tabs from MainPanel createGUI1");
				createTabs();
				setActivity("Creating Split Panes", progressbarWindow);
			} else {

				setActivity("Setting Split Panes", progressbarWindow);

				createPortTree();
				createVEPortTree();
				createGigETree();
				createICLPortTree();
				if (sw.isFCoEEnabled()) {
					createCeeTree();
					createFCoETrunkTree();
				}
			}
			setActivity("Indentifying Port Type", progressbarWindow);
			// The type is compared without regard to case, so "error" and "ERROR" also select the
			// error tab.
			if (type.equalsIgnoreCase("Error")) {

				if (m_tabbedPane != null) {
					// The error tab is looked up by type, since tabs added later by modelChanged
					// follow it. If none is found, the last tab is used.
					int errorTabIndex = m_tabbedPane.getComponentCount() - 1;
					for (int i = 0; i < m_tabbedPane.getTabCount(); i++) {
						Component tabComp = m_tabbedPane.getComponentAt(i);
						if (tabComp instanceof ErrorDetailsTablePanel
								|| tabComp instanceof ErrorTabbedPane) {
							errorTabIndex = i;
							break;
						}
					}
					m_tabbedPane.setSelectedIndex(errorTabIndex);
					m_tabbedPane.revalidate();
				}

				// The FC and VE right panes are reset to switch-level views, and the ICL pane
				// through updateICLRightPane.
				SwitchVAImpl myadapter = (SwitchVAImpl) ViewAdapterFactory
						.getInstance().getViewAdapter("SwitchInfo", sw);

				myadapter.setModel(sw);
				PortSplitPane.getInstance().setRightComponent(
						myadapter.getComponent());

				SwitchVAImpl myRightPaneVe = (SwitchVAImpl) ViewAdapterFactory
						.getInstance().getViewAdapter("SwitchInfo", sw);
				myRightPaneVe.setModel(sw);
				myRightPaneVe.setVEPortsSupport(true);
				VEPortSplitPane.getInstance().setRightComponent(
						myRightPaneVe.getComponent());
				updateICLRightPane();
			} else if(type.equalsIgnoreCase("GigE-Port")){
				setActivity("Located GigE Port", progressbarWindow);
				// Only an existing GigE port in that slot leads to any change; a null port leaves
				// the panel as built above.
				GigEPort gigEPort = sw.getSlot(slot).getGigEPort(port);
				if (gigEPort != null) {
					setActivity("Selecting Port", progressbarWindow);

					// Linear search by title. If no tab is titled GIGEPORTS the index ends at the
					// tab count, which setSelectedIndex rejects with an exception that the handler
					// below turns into an error dialog.
					int gigeTabIndex = 0;
					while ((gigeTabIndex < m_tabbedPane.getTabCount())
							&& !m_tabbedPane.getTitleAt(gigeTabIndex)
									.equalsIgnoreCase(GIGEPORTS)) {
						gigeTabIndex++;
					}
					m_tabbedPane.setSelectedIndex(gigeTabIndex);
					m_tabbedPane.revalidate();

					SwitchVAImpl myadapter = (SwitchVAImpl) ViewAdapterFactory
							.getInstance().getViewAdapter("SwitchInfo", sw);
					myadapter.setModel(sw);
					PortSplitPane.getInstance().setRightComponent(
							myadapter.getComponent());

					SwitchVAImpl myRightPaneVe = (SwitchVAImpl) ViewAdapterFactory
							.getInstance().getViewAdapter("SwitchInfo", sw);
					myRightPaneVe.setModel(sw);
					myRightPaneVe.setVEPortsSupport(true);
					VEPortSplitPane.getInstance().setRightComponent(
							myRightPaneVe.getComponent());
					updateICLRightPane();
					// The GigE tree node is selected after the right panes are reset, so the
					// tree's own selection handling has the final say on that pane.
					m_gigEPortTreeVA.selectNode(gigEPort);
				}
			} else{
				// The FC tab is selected by default before the port is looked up.
				m_tabbedPane.setSelectedIndex(0);
				if (slot == 0) {
					// On a chassis-based switch slot 0 finds no port, so portObj stays null and
					// switch-level views are shown instead.
					if (!sw.isChassisBased()) {

						if (m_portObj != null) {
							portObj = sw.getSlot(slot).getPort(port);
						} else if (m_isAdMinModuleLaunch && port == 0) {
							portObj = m_portObj;
						} else {
							portObj = sw.getSlot(slot).getPort(port);
						}
					}
				} else {
					portObj = sw.getSlot(slot).getPort(port);
				}
				// When no port is found, createGUI(Switch) fills every split pane with its
				// switch-level view.
				if (portObj == null) {
					setActivity("Selecting Guardian", progressbarWindow);
					createGUI(sw);
				}

				if (portObj != null) {
					setActivity("Located Port Object", progressbarWindow);
					m_portObj = portObj;

					// ICL ports select tab index 1, where createTabs places the ICL tab right
					// after FC, and select the port's slot in the ICL tree; the FC right pane then
					// shows the switch view.
					if (portObj.getPortKind().equals("ICL")) {
						int iClTabIndex = 1;
						m_tabbedPane.setSelectedIndex(iClTabIndex);
						treeVAImpl_ICL.selectNode(portObj.getSlot());

						/*
						 * Refresh the right side of the FC Port Split Panel
						 */
						SwitchVAImpl myadapter = (SwitchVAImpl) ViewAdapterFactory
								.getInstance().getViewAdapter("SwitchInfo", sw);
						myadapter.setModel(sw);
						PortSplitPane.getInstance().setRightComponent(
								myadapter.getComponent());
					} else {
						// Other ports are selected in the FC tree, and the ICL right pane is reset
						// to its switch view.
						m_portTreeVA.selectNode(portObj);
						updateICLRightPane();
					}

					/*
					 * Refresh the right side of the GigE Ports Split Panel
					 */
					SwitchGigEVAImpl myGigEAdapter = (SwitchGigEVAImpl) ViewAdapterFactory
							.getInstance().getViewAdapter("GigESwitchInfo", sw);
					myGigEAdapter.setModel(sw);
					FCIPSplitPane.getInstance().setRightComponent(
							myGigEAdapter.getComponent());

					/*
					 * Refresh the right side of the VE Ports Split Panel
					 */
					updateeVERightPane();
					/* Right component of the CEE interface and FCoE port tabs */
					createCeeTabRightComponent();
				}
			}
			// TE-Port also finds the "CEE Interfaces" tab by title, selects the slot and port in
			// the CEE tree and gives the FCoE pane a fresh trunk table.
			if (type.compareToIgnoreCase("TE-Port") == 0) {

				setActivity("Located TE Port", progressbarWindow);

				int dccePortNum = 0;
				while ((dccePortNum < m_tabbedPane.getTabCount())
						&& (m_tabbedPane.getTitleAt(dccePortNum)
								.compareToIgnoreCase("CEE Interfaces") != 0)) {
					dccePortNum++;
				}
				m_tabbedPane.setSelectedIndex(dccePortNum);
				m_tabbedPane.revalidate();
				ceeInterfaceTreeVA.selectTreeNode(slot, port);

				// A new table is created and registered with its domain object each time;
				// createCeeTabRightComponent does not register its table.
				fcoETrunkTableVA = new FCoETrunkTablePanel();
				fcoETrunkTableVA.setModel(sw);
				fcoETrunkTableVA.registerWithDomainObject();
				FCoESplitPane.getInstance().setRightComponent(
						fcoETrunkTableVA.getComponent());
			}

			/**
			 * Select the FCoE Trunks tab and the given FCoE port.
			 */
			if (type
					.compareToIgnoreCase("FCOE-Port") == 0) {
				setActivity("Located Fcoe Port", progressbarWindow);

				// Same title search as for TE-Port, this time for the "FCoE Trunks" tab.
				int dccePortNum = 0;
				while ((dccePortNum < m_tabbedPane.getTabCount())
						&& (m_tabbedPane.getTitleAt(dccePortNum)
								.compareToIgnoreCase("FCoE Trunks") != 0)) {
					dccePortNum++;
				}

				m_tabbedPane.setSelectedIndex(dccePortNum);
				m_tabbedPane.revalidate();

				// The trunk node is looked up by the port number as a string, for example port 5
				// as "5".
				fcoeTrunkTreeVA.selectTreeNode(String.valueOf(port));

			}
		} catch (Exception e) {
			// Any failure here is logged and shown to the user rather than rethrown.
			logger.error("Error occurred while creaitng port admin UI", e);
			String errMsg = e.getMessage();

			// A null message, an empty one or the text "null" is replaced by "Switch not
			// reachable." before it is shown.
			if (errMsg != null) {
				if (errMsg.equals("") || errMsg.equalsIgnoreCase("null")) {
					errMsg = "Switch not reachable.";
				}
			} else {
				errMsg = "Switch not reachable.";
			}

			logger.error("Showing the error:{0}",
					errMsg);

			Message.show(GUIServices.getInstance().getTopLevelParent(),
					ErrorInfo.getGUIFriendlyString(errMsg, 40),
					"Error");

		}
	}

	/**
	 * Returns the main tabbed pane.
	 */
	public MainTabbedPane getMainTabbedPane() {
		return m_tabbedPane;
	}

	@Override
	public String getDisplayName() {
		return "Port";
	}

	@Override
	public String getTip() {
		return "Port Administration";
	}

	protected void setDocFromPanel() throws DataFormatException {
	}

	public void setPanelFromDoc() {
	}

	/**
	 * Sets the switch level views as the right components of the split panes.
	 */
	private void createGUI(Switch sw) {

		// Fills the FC, VE, ICL and GigE split panes with switch-level views, giving VE and ICL
		// their own adapters with the matching port flag, then registers for model changes and
		// builds the CEE and FCoE right sides.
		SwitchVAImpl myadapter = (SwitchVAImpl) ViewAdapterFactory.getInstance()
				.getViewAdapter("SwitchInfo", sw);
		myadapter.setModel(sw);
		PortSplitPane.getInstance().setRightComponent(myadapter.getComponent());

		SwitchVAImpl myRightPaneVe = (SwitchVAImpl) ViewAdapterFactory
				.getInstance().getViewAdapter("SwitchInfo", sw);

		myRightPaneVe.setModel(sw);
		myRightPaneVe.setVEPortsSupport(true);
		VEPortSplitPane.getInstance().setRightComponent(
				myRightPaneVe.getComponent());

		SwitchVAImpl myRightPanelICL = (SwitchVAImpl) ViewAdapterFactory
				.getInstance().getViewAdapter("SwitchInfo", sw);
		myRightPanelICL.setModel(sw);
		myRightPanelICL.setICLPortsSupport(true);
		ICLPortSplitePane.getInstance().setRightComponent(
				myRightPanelICL.getComponent());

		SwitchGigEVAImpl myGigEAdapter = (SwitchGigEVAImpl) ViewAdapterFactory
				.getInstance().getViewAdapter("GigESwitchInfo", sw);
		myGigEAdapter.setModel(sw);
		FCIPSplitPane.getInstance().setRightComponent(
				myGigEAdapter.getComponent());

		sw.addModelChangeListener(this);

		/* Right component of the CEE interface and FCoE port tabs */
		createCeeTabRightComponent();
	}

	/**
	 * Creates the right components of the CEE interface and FCoE port tabs
	 * and the LLDP neighbours table.
	 */
	private void createCeeTabRightComponent() {
		// The unfiltered switch decides whether FCoE views are built; the filtered switch supplies
		// their data.
		if (switchObj.isFCoEEnabled()) {

			Switch sw = AdvSwitchFactory.getInstance().getADFilterSwitch(true);

			ceeInterfaceTableVA = CEEInterfaceTablePanel
					.getInstance();

			ceeInterfaceTableVA.setModel(sw);
			CEEInterfaceSplitPane.getInstance().setRightComponent(
					ceeInterfaceTableVA.getComponent());

			// A new trunk table replaces the field each time, so restartRefresh stops the
			// refresher of the most recent one.
			fcoETrunkTableVA = new FCoETrunkTablePanel();

			fcoETrunkTableVA.setModel(sw);

			FCoESplitPane.getInstance().setRightComponent(
					fcoETrunkTableVA.getComponent());

			// The LLDP table only gets its model here; it is already a main tab and needs no split
			// pane.
			lldpNbrsTableVA = LLDPNeighboursTablePanel
					.getInstance();
			lldpNbrsTableVA.setModel(sw);
		}
	}

	/**
	 * Resumes policy polling when the panel is added to a displayed hierarchy, before the Swing
	 * peer is created.
	 */
	public void addNotify() {
		if (policyRefresher != null) {
			// A poller whose thread has ended on the stop of removeNotify cannot start again.
			if (!policyRefresher.isAlive()) {
				policyRefresher = new PolicyRefresher();
				policyRefresher.setPollingPeriod(15000L);
				policyRefresher.start();
			}
			// Restarts the polling that removeNotify paused.
			policyRefresher.startPolling();
		}
		super.addNotify();
	}

	/**
	 * Pauses policy polling and stops and destroys all FC tab refreshers when the panel leaves the
	 * display, then lets Swing release the peer.
	 */
	public void removeNotify() {
		if (policyRefresher != null) {
			policyRefresher.stopPolling();
		}
		FCTabRefreshController.getInstance().stopAndDestroyAllRefreshers();
		super.removeNotify();
	}

	/**
	 * Policy events refresh the combo right away. Other events are ignored while the panel is not
	 * showing; error events update the status bar; add, change and remove events adjust the tabs
	 * on the event thread. A CHANGED event runs both the add and the remove pass.
	 */
	public void modelChanged(final ModelChangeEvent event) {

		if (event.getModel() instanceof PortGroupPolicy) {
			setPolicyItem();
			return;
		}

		if (!isShowing())
			return;

		// This local filtered switch hides the field of the same name for the rest of the method
		// and inside the Runnable.
		final Switch switchObj = AdvSwitchFactory.getInstance()
				.getADFilterSwitch(true);

		if (event.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR) {
			Collection collection = switchObj.getAllErrors();
			// An empty or null error collection clears the status bar by passing null.
			if (collection != null && collection.size() > 0) {
				StatusBar.getInstance().setStatusBar(collection);
			} else {
				StatusBar.getInstance().setStatusBar(null);
			}
			return;
		}

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {

				MainTabbedPane tabbedPane = getMainTabbedPane();

				int eventType = event.getChangeType();

				/**
				 * On add or change, add the tabs that are now supported.
				 */
				if (eventType == ModelChangeEvent.EVENT_TYPE_ADD
						|| eventType == ModelChangeEvent.EVENT_TYPE_CHANGED) {

					// Tracks the index of the last tab while tabs are appended, so setTitleAt
					// names the new one. Example: with 4 tabs it starts at 3, and appending VE
					// makes it 4, titled VEPORTS.
					int latest_Index = m_tabbedPane.getTabCount() - 1;

					// A tab is added only if no tab's title equals the pane's toString(), so
					// repeated events do not add it twice.
					if (switchObj.isVEPortsPresent()
							&& m_tabbedPane
									.indexOfTab(VEPortSplitPane.getInstance()
											.toString()) < 0) {
						logger.info("Adding VE / VEx Ports tab");
						tabbedPane.add(VEPortSplitPane.getInstance());
						latest_Index++;
						tabbedPane.setTitleAt(latest_Index, VEPORTS);
						createVEPortTree();
						tabbedPane.revalidate();
					}

					// gigeTabUpdate works out its own insertion index from the tab count.
					gigeTabUpdate();

					if (switchObj.isICLPresent()
							&& m_tabbedPane.indexOfTab(ICLPortSplitePane
									.getInstance().toString()) < 0) {
						logger.info("Adding ICL Ports tab");
						tabbedPane.add(ICLPortSplitePane.getInstance());
						latest_Index++;
						tabbedPane.setTitleAt(latest_Index, ICLPORTS);
						createICLPortTree();
						tabbedPane.revalidate();
					}

					if (switchObj.isFCoEEnabled()) {

						// The CEE and FCoE tabs are checked separately, so either one can be
						// re-added alone.
						if (m_tabbedPane.indexOfTab(CEEInterfaceSplitPane
								.getInstance().toString()) < 0) {
							logger.info("Adding DCB Ports tab");
							tabbedPane.add(CEEInterfaceSplitPane.getInstance());
							latest_Index++;
							tabbedPane.setTitleAt(latest_Index,
									CEEInterfaceSplitPane.getInstance()
											.toString());
							createCeeTree();
						}
						if (m_tabbedPane.indexOfTab(FCoESplitPane
								.getInstance().toString()) < 0) {
							logger.info("Adding TE Ports tab");
							tabbedPane.add(FCoESplitPane.getInstance());
							latest_Index++;
							tabbedPane.setTitleAt(latest_Index, FCoESplitPane
									.getInstance().toString());
							createFCoETrunkTree();
						}
						tabbedPane.revalidate();
					}
				}

				/**
				 * On remove or change, remove the tabs that are no longer
				 * supported.
				 */
				if (eventType == ModelChangeEvent.EVENT_TYPE_REMOVE
						|| eventType == ModelChangeEvent.EVENT_TYPE_CHANGED) {

					gigeTabUpdate();

					// When FCoE is gone, the CEE tab and the tab after it are removed, and the
					// LLDP tab is then looked up again.
					if (!switchObj.isFCoEEnabled()) {
						/**
						 * Remove the CEE Interfaces tab along with the
						 * following FCoE tab, then the LLDP Neighbors tab.
						 */
						int ceeTabIndex = m_tabbedPane
								.indexOfTab("CEE Interfaces");
						// An index above 0 is required, so the FC tab at index 0 is never removed.
						if (ceeTabIndex > 0) {
							// The higher index is removed first so ceeTabIndex stays valid.
							// Example: CEE at 3 and FCoE at 4, so 4 is removed, then 3.
							tabbedPane.remove(ceeTabIndex + 1);
							tabbedPane.remove(ceeTabIndex);
							int lldpTabIndex = m_tabbedPane
									.indexOfTab("LLDP Neighbors");
							if (lldpTabIndex > 0) {
								tabbedPane.remove(lldpTabIndex);
							}
							// After any removal the FC tab is selected, since the removed tab may
							// have been the selected one.
							tabbedPane.setSelectedIndex(0);
							tabbedPane.revalidate();
						}
					}

					if (!switchObj.isVEPortsPresent()) {
						int veTabIndex = m_tabbedPane.indexOfTab(VEPORTS);
						if (veTabIndex > 0) {
							tabbedPane.remove(veTabIndex);
							tabbedPane.setSelectedIndex(0);
							tabbedPane.revalidate();
						}
					}

					if (!switchObj.isICLPresent()) {
						int iclPortTabIndex = m_tabbedPane.indexOfTab(ICLPORTS);
						if (iclPortTabIndex > 0) {
							tabbedPane.remove(iclPortTabIndex);
							tabbedPane.setSelectedIndex(0);
							tabbedPane.revalidate();
						}
					}

				}
				// Runs after every add, change or remove event, whether or not a tab changed.
				updateUI();
			}

		});
	}

	/**
	 * Removes the GigE Ports tab when the unfiltered switch has no GigE ports. When it has them,
	 * fast write is not enabled on all slots and the tab is missing, adds the tab at the end
	 * together with its tree. Nothing happens
	 * before the tabs are created.
	 */
	public void gigeTabUpdate() {
		/**
		 * Adds or removes the GigE Ports tab depending on whether the switch
		 * has GigE ports.
		 */
		Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);

		MainTabbedPane tabbedPane = getMainTabbedPane();

		if (m_tabbedPane == null) {
			return;
		}
		// The new tab is appended at the end, so its index is one past the current last tab.
		int latest_Index = m_tabbedPane.getTabCount() - 1;

		if (!sw.hasGigePorts()) {

			int gigeTabIndex = m_tabbedPane.indexOfTab(GIGEPORTS);
			// Index 0 is excluded, so the FC tab is never removed here.
			if (gigeTabIndex > 0) {
				tabbedPane.remove(gigeTabIndex);
				tabbedPane.setSelectedIndex(0);
				tabbedPane.revalidate();
			}
		}

		// Adds the tab only when it is missing, matched by the pane's toString(), so calling this
		// repeatedly adds it at most once.
		if (sw.hasGigePorts() && !sw.isFastWriteEnabledOnAllSlots()
				&& m_tabbedPane.indexOfTab(FCIPSplitPane.getInstance()
						.toString()) < 0) {
			logger.info("Adding GigE Ports tab");
			tabbedPane.add(FCIPSplitPane.getInstance());
			latest_Index++;
			tabbedPane.setTitleAt(latest_Index, GIGEPORTS);
			createGigETree();
			tabbedPane.revalidate();

		}
		updateUI();
	}

	public void setLaunchedFromAdminModule(boolean isFlagOn) {
		m_isAdMinModuleLaunch = isFlagOn;
	}

	public boolean getLaunchedFromAdminModule() {
		return m_isAdMinModuleLaunch;
	}

	public void setWindow(BProgressWindow window) {
		progressbarWindow = window;
	}

	public BProgressWindow getWindow() {
		return progressbarWindow;
	}

	/**
	 * For switch types 162 and 173 the label shows SFP and QSFP license counts whether or not
	 * isTBShown is set. Otherwise, once the toolbar exists, the DPOD button and label follow the
	 * dynamic POD state.
	 */
	public void updateToolBarBtns() {
		
		if(switchObj.getSwitchType() == 162 || switchObj.getSwitchType() == 173){
			String maxSfpPortLicense = String.valueOf(switchObj.getMaxLicensedPortSFP());
			String maxQsfpPortLicense  = String.valueOf(switchObj.getMaxLicensedPortQSFP());
			String multipleSFPPortLicense = null;
			String SFPPortLicense = String.valueOf(switchObj.getAvailableLicenseSFP());
			String multipleQSFPPortLicense = null;
			String QSFPPortLicense = String.valueOf(switchObj.getAvailableLicenseQSFP());
			// Builds a single wide line. Example: 4 SFP available of 24 and 2 QSFP of 8 gives
			// "Available License SFP:4 ... Total License SFP:24 ... Available License QSFP:2 ...
			// Total License QSFP:8", with wide spacing between the fields.
			licenseValue = "Available License SFP:" + SFPPortLicense
					+ "            Total License SFP:"
					+ maxSfpPortLicense + "            Available License QSFP:"+QSFPPortLicense + "            Total License QSFP:"+ maxQsfpPortLicense;
			stateDisplayLbl.setText(licenseValue);
		}else if (isTBShown) {
			/**
			 * If the DPOD licensed feature was enabled then only display the
			 * related info with the given details
			 */
			if (switchObj.isPodDynamic()) {

				// With DPOD on, the button offers to disable it and the label shows counts, for
				// example "Available License:8            Total License:24".
				DPODStateBtn.setText("Disable DPOD");
				DPODStateBtn.setActionCommand("DisableDPOD");
				String maxPortLicense = String.valueOf(switchObj
						.getMaxLicensedPort());
				String multipleLicenseValue = null;
				String totalLicenseValue = String.valueOf(switchObj
						.getAvailableLicense());
				licenseValue = "Available License:" + totalLicenseValue
						+ "            Total License:"
						+ maxPortLicense;
				stateDisplayLbl.setText(licenseValue);
			} else {
				// With DPOD off, the button offers to enable it and the label only says so.
				DPODStateBtn.setActionCommand("EnableDPOD");
				DPODStateBtn.setText("Enable DPOD");
				stateDisplayLbl.setText("DPOD is disabled.");
			}
		}
	}

	/**
	 * On every tab selection change it tells the CEE or LLDP refresh controller when their tab is
	 * chosen, then restarts the selected tab's refreshers and stops the ones left behind.
	 */
	class MainTabPaneChangeListener implements ChangeListener {
		public void stateChanged(ChangeEvent e) {

			MainTabbedPane mainTabbedPane = (MainTabbedPane) e.getSource();
			/**
			 * Notify the refresh controller of the selected CEE or LLDP tab
			 */
			if (mainTabbedPane.getSelectedIndex() != -1
					&& mainTabbedPane
							.getTitleAt(mainTabbedPane.getSelectedIndex())
							.compareToIgnoreCase("CEE Interfaces") == 0) {
				CEEGuiRefreshController newController = CEEGuiRefreshController
						.getInstance();
				newController.generalTab();
			} else if (mainTabbedPane.getSelectedIndex() != -1
					&& mainTabbedPane.getTitleAt(mainTabbedPane
							.getSelectedIndex()).compareToIgnoreCase("LLDP Neighbors") == 0) {
				LLDPRefreshController refreshController = LLDPRefreshController
						.getInstance();
				refreshController.lldpNbrs();
			}
			restartRefresh(mainTabbedPane);
		}
	}

	/**
	 * Restarts the refresher behind the selected main tab and stops the FCoE, CEE and LLDP table
	 * refreshers once their tab is no longer shown, using the pass flags to remember which ones
	 * were started. Example: selecting FCoE restarts its table and sets passFlag1; moving to the
	 * error tab stops that table, clears the flag and shows Clear Counters.
	 */
	private void restartRefresh(MainTabbedPane mainTabbedPane) {
		Component currentComponent = mainTabbedPane.getSelectedComponent();
		// Only split pane tabs have a right side whose refresher can be restarted here; LLDP and
		// error tabs are handled further down.
		if (currentComponent instanceof JSplitPane) {
			JSplitPane currentSplitPane = (JSplitPane) currentComponent;
			Component splitComponentRight1 = currentSplitPane
					.getRightComponent();

			/**
			 * Restart the corresponding refresher associated with the
			 * current tab.
			 */

			if (splitComponentRight1 instanceof ModeAdapter) {
				ModeAdapter currentRefreshAdapter = (ModeAdapter) splitComponentRight1;
				currentRefreshAdapter.restartRefresher();
			}
			// When the right side is a port's tabbed view, only the refresher of its selected
			// sub-tab is restarted.
			if (splitComponentRight1 instanceof MainTabbedPane) {
				Component currentRefreshComp = ((MainTabbedPane) splitComponentRight1)
						.getSelectedComponent();
				if (currentRefreshComp instanceof ModeAdapter) {
					ModeAdapter currentRefreshAdapter = (ModeAdapter) currentRefreshComp;
					currentRefreshAdapter.restartRefresher();
				}

			}

			if (splitComponentRight1 instanceof FCoETrunkTablePanel) {
				((FCoETrunkTablePanel) splitComponentRight1)
						.restartRefresher();
				// The FCoE trunk tree's refresher restarts together with the table's.
				fcoeTrunkTreeVA.restartRefresher();
				passFlag1 = true;
			}
			// The field's refresher is stopped only when the FCoE trunk table is no longer the
			// right side.
			if (passFlag1) {
				if (!(splitComponentRight1 instanceof FCoETrunkTablePanel)) {

					if (fcoETrunkTableVA != null) {
						fcoETrunkTableVA.stopRefresher();
						passFlag1 = false;
					}

				}
			}

			if (splitComponentRight1 instanceof CEEInterfaceTablePanel) {
				((CEEInterfaceTablePanel) splitComponentRight1)
						.restartRefresher();
				passFlag2 = true;
			}

			if (passFlag2) {
				if (!(splitComponentRight1 instanceof CEEInterfaceTablePanel)) {

					if (ceeInterfaceTableVA != null) {
						ceeInterfaceTableVA.stopRefresher();
						passFlag2 = false;
					}

				}
			}

		} else {
			// A tab that is not a split pane stops any FCoE or CEE table refresher still marked as
			// running.
			if (passFlag1 && fcoETrunkTableVA != null) {
				fcoETrunkTableVA.stopRefresher();
				passFlag1 = false;
			}
			if (passFlag2 && ceeInterfaceTableVA != null) {
				ceeInterfaceTableVA.stopRefresher();
				passFlag2 = false;
			}
		}

		// The LLDP table is a main tab itself, so it is checked against the selected component and
		// not a split pane's right side.
		if (currentComponent instanceof LLDPNeighboursTablePanel) {
			((LLDPNeighboursTablePanel) currentComponent)
					.restartRefresher();
			passFlag3 = true;
		}

		if (passFlag3) {
			if (!(currentComponent instanceof LLDPNeighboursTablePanel)) {

				if (lldpNbrsTableVA != null) {
					lldpNbrsTableVA.stopRefresher();
					passFlag3 = false;
				}

			}
		}
		if (currentComponent instanceof ErrorDetailsTablePanel
				|| currentComponent instanceof ErrorTabbedPane) {
			// Clear Counters is visible only while the general or the nested error tab is
			// selected.
			resetBtn.setVisible(true);
		} else {
			resetBtn.setVisible(false);
		}
	}

	/**
	 * Puts a switch-level view flagged for ICL ports in the ICL split pane, built from the
	 * unfiltered switch field.
	 */
	private void updateICLRightPane() {
		SwitchVAImpl iCLPortAdaptr = (SwitchVAImpl) ViewAdapterFactory
				.getInstance().getViewAdapter("SwitchInfo", switchObj);
		iCLPortAdaptr.setModel(switchObj);
		iCLPortAdaptr.setICLPortsSupport(true);
		ICLPortSplitePane.getInstance().setRightComponent(
				iCLPortAdaptr.getComponent());
	}

	/**
	 * Puts a switch-level view flagged for VE ports in the VE split pane, built from the
	 * unfiltered switch field.
	 */
	private void updateeVERightPane() {
		SwitchVAImpl veAdapter = (SwitchVAImpl) ViewAdapterFactory
				.getInstance().getViewAdapter("SwitchInfo", switchObj);
		veAdapter.setModel(switchObj);
		veAdapter.setVEPortsSupport(true);
		VEPortSplitPane.getInstance().setRightComponent(
				veAdapter.getComponent());

	}

	/**
	 * Poller task that re-reads the port group policy from the switch, passing true. Failures are
	 * logged inside the task, so the task returns normally after an error.
	 */
	private class PolicyRefresher extends AbstractRefresher {
		@Override
		public void doRefreshTask() {
			try {
				PortGroupFactory.getInstance().getPortGroupPolicyInfo(true);
			} catch (Exception e) {
				logger.error(
						"Error occurred in getting the Port group policy info",
						e);
			}
		}
	}
}
