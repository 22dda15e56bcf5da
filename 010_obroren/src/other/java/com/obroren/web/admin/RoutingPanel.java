package com.obroren.web.admin;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.BTablePersister;
import com.obroren.common.ui.tree.BTree;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.fcip.view.MessageLinkButton;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Acts as its own tree selection listener: TreePanel registers this instance, so every selection
 * change in the routing tree reaches valueChanged.
 */
public class RoutingPanel extends DocPanel implements SwitchAdminConstantsIf, TreeSelectionListener {
	private static Logger logger = WTLoggerFactory.getLogger(RoutingPanel.class);
	private static final String DISPLAY_NAME = "Routing";
	private static final String DOC_TIP = "Configure Routing Information";
	private static final String ROOT_NAME = "Routing";
	/**
	 * Indexed by the table id kept in Selection, where id 1 labels FSPF route nodes and id 3
	 * labels link-cost nodes, so the array order must stay in step with those ids.
	 */
	private static final String TABLE_NAMES[] = { "", "FSPF Route", "Static Route", "Link Cost" };
	/**
	 * Shown by the Info link beside the port-based radio button; this and the other two policy
	 * texts are static help only and are never parsed.
	 */
	private static final String PortRoute_Msg = "Port Based Routing Policy has the choice of routing path based only "
			+ "on the incoming port and the destination domain. "
			+ "To optimize port-based routing, the Dynamic Load Sharing feature (DLS) can be enabled "
			+ "to balance the load across the available output ports within a domain. "
			+ "All frames received on an ingress port destined for a destination domain are guaranteed to exit the switch "
			+ "in the same order in which they were received." + "\n\nNote: Require to disable switch first before making change.";

	private static final String ExchangeRoute_Msg = "Exchange Based Routing Policy has the choice of routing path "
			+ "based on the SID, DID and Fibre Channel originator exchange ID (OXID), "
			+ "optimizing path utilization for the best performance. "
			+ "Thus every exchange can take a different path through the fabric. "
			+ "All frames received on an ingress port for a given exchange are guaranteed to exit the switch "
			+ "in the same order in which they were received. "
			+ "Because different paths are chosen for different exchanges, this policy does not maintain the order of frames across exchanges. "
			+ "\n\nNote: Require to disable switch first before making change." + "\nNote: Exchange-based routing requires the use of DLS; "
			+ "when these policies are in effect, you cannot disable the DLS feature.";
	private static final String DeviceRoutr_Msg = "Device Based Routing uses the address of the source and destination devices "
			+ "(SID, DID)to determine the path inside a switch. Therefore, traffic between different "
			+ "(SID, DID) pair will use different path to better utilize the available paths in the system. But for the same (SID,DID) pair, "
			+ "traffic will use a single path regardless of " + "theexchange ID (OXID). This will eliminate the out of order problem.";

	/**
	 * Shown by changeDLSAction and changeAPTAction when checkAPTwithDLS reports a conflict.
	 */
	private static final String DLS_Warning_Msg = "Exchange Based Routing requires Dynamic Load Sharing is enabled.";
	/**
	 * Action commands tie each policy and DLS radio button to RouteActionListener;
	 * prevAPTSelection holds one of the three policy commands, and changeAPTAction compares
	 * against them to put the previous button back.
	 */
	private static final String Cmd_PortBasedRouting = "PortBasedRouting";
	private static final String Cmd_ExchangeBasedRouting = "ExchangeBasedRouting";
	private static final String Cmd_DeviceBasedRouting = "DeviceBasedRouting";
	private static final String Cmd_DLSOn = "DLSOn";
	private static final String Cmd_DLSOff = "DLSOff";

	/**
	 * Each group also holds a hidden toggle button that is never added to a container; selecting
	 * it deselects both visible choices, which the no-access views use to show no value at all.
	 */
	private ButtonGroup dlsGroup;
	private ButtonGroup iodGroup;
	private ButtonGroup aptPolicyGroup;
	private ButtonGroup lossLessGroup;
	private ButtonGroup eportGroup;
	private JToggleButton aptHiddenBtn;
	private JToggleButton dlsHiddenBtn;
	private JToggleButton iodHiddenBtn;
	private JToggleButton lossLessHiddenBtn;
	private JToggleButton eportBalHidddenButton;
	private JRadioButton portRoutePolicyBtn;
	private JRadioButton exchangeRoutePolicyBtn;
	private JRadioButton deviceRoutePolicyBtn;
	private JRadioButton dlsOnBtn;
	private JRadioButton dlsOffBtn;
	private JRadioButton iodOnBtn;
	private JRadioButton iodOffBtn;
	private JRadioButton lossLessOnBtn;
	private JRadioButton lossLessOffBtn;
	private JRadioButton eportOnBtn;
	private JRadioButton eportOffBtn;
	private JPanel dlsPanel;
	private JPanel iodPanel;
	private JPanel aptPolicyPanel;
	private JPanel lossLessPanel;
	private JPanel eportBalPanel;
	private JPanel reBalancePanel;
	/**
	 * The action command of this button is set to "Rebalance"; reBalanceAll gets none, so Swing
	 * reports its label "Rebalance All" as the command, and doRebalanceOperation receives
	 * whichever one arrives.
	 */
	private JButton reBalance = null;
	private JButton reBalanceAll = null;

	/**
	 * The left side holds the tree; the right side starts as a placeholder label and is replaced
	 * by the selected table's component in valueChanged, or by a message when no slot has ports.
	 */
	private JSplitPane splitPane;
	private TreePanel treePanel;
	// The Selection is attached to leaf of tree, this is to map tree selection
	// event to the table
	private RoutingPanel.Selection currentSelection = null;

	// Set when no blade with ports was found
	private boolean noBladeFound = true;
	private JPanel northPanel;
	private JTable fspfTables[];
	private JTable linkCostTables[];

	// Added maps to maintain the table for fcpfTable, LinkCost
	private HashMap<String, BSortedTable> fspf_tableMap = new HashMap();
	/**
	 * Both table maps are keyed by "Slot_" plus the blade number, for example "Slot_-1" for blade
	 * -1; setPanelFromDoc replaces the entry of each slot it rebuilds, and the persister maps use
	 * the same keys.
	 */
	private HashMap<String, BSortedTable> lc_tableMap = new HashMap();

	// Added maps for persistence of fcpf and LinkCost tables
	private HashMap<String, BTablePersister> fcpfPersister = new HashMap();
	/**
	 * Filled at the end of setPanelFromDoc with one BTablePersister per table; the next load puts
	 * the selected slot's persister into the WTPreferences map before saving.
	 */
	private HashMap<String, BTablePersister> lcPersister = new HashMap();

	private RoutingPanel.RouteActionListener actionListener;

	private boolean prevIsPortRouteSelected;
	/**
	 * Last accepted DLS state, set on load and by changeDLSAction; RouteActionListener only reacts
	 * to a DLS click when the new state differs from this value.
	 */
	private boolean prevIsDLSOnSelected;
	/**
	 * Action command of the policy button selected at load, or null when the doc's policy matched
	 * none; changeAPTAction uses it to put the previous choice back.
	 */
	private String prevAPTSelection = null;
	/**
	 * Compared case-insensitively by hasUserConfirmed, so the "Rebalance" command from the
	 * single-switch button matches it.
	 */
	private final String REBALANCE = "ReBalance";
	private final String Rebalance_btn = "Rebalance";

	// UI Context Renderer;
	private UIContextRenderer r_linkCostTable;
	/**
	 * One renderer per permission entity; its permission decides whether setDocFromPanel copies
	 * that area into the doc and, for the link-cost renderer, whether cost cells are editable.
	 */
	private UIContextRenderer r_fspfTable;
	private UIContextRenderer r_applyButton;
	private UIContextRenderer r_aptPolicyPanel;
	private UIContextRenderer r_dlsPanel;
	private UIContextRenderer r_iodPanel;
	private UIContextRenderer r_lossLessPanel;
	private UIContextRenderer r_eportBalancePanel;
	private UIContextRenderer r_rebalanceButton;
	private UIContextRenderer r_rebalanceAllButton;

	/**
	 * Passed unchanged, together with setKey, to getSwitchClient().doSet by doRebalanceOperation.
	 */
	private String swHtml = "RoutingConfig.html";
	private String setKey = "RoutingConfig";
	/**
	 * Name used in the --BEGIN and --END framing lines of the rebalance request.
	 */
	private static final String DataKey_Header = "SWITCH";
	private static final String REBALANCE_BTN = "Rebalance     "; // It has 5 spaces
	private static final String REBALANCEALL_BTN = "Rebalance All";
	private static final String EPORTBALANCE_ENTITY = "SA_Routing_EPortBalance_Action";
	private static final String REBALANCE_ENTITY = "SA_Rebalance_Field";
	/**
	 * Both rebalance buttons resolve to the same permission entity string.
	 */
	private static final String REBALANCEALL_ENTITY = "SA_Rebalance_Field";

	/**
	 * Confirmation text that hasUserConfirmed picks for the single-switch command; any other
	 * command gets RebalanceAllMsg.
	 */
	private static final String RebalanceMsg = "This operation will perform rebalance on the current Logical Switch";
	private static final String RebalanceAllMsg = "This operation will perform rebalance on all the logical switches";

	/**
	 * Constructor without arguments
	 */
	public RoutingPanel() {

		// The center panel is built here, before any load, so r_fspfTable and r_linkCostTable
		// already exist when renderUnicastRouteTable and renderLinkCostTable check them for null.
		setLayout(new BorderLayout(0, 5));
		setBorder(getTabPanelBorder());
		add(getNorthPanel(), BorderLayout.NORTH);
		add(getCenterPanel(), BorderLayout.CENTER);
		add(getSouthPanel(), BorderLayout.SOUTH);
	}

	/**
	 * One GridBagConstraints is reused for every add; GridBagLayout copies the constraints on each
	 * add, so later changes to gbc do not move components already placed, but values left over
	 * from one panel (gridy, anchor, insets) carry into the next.
	 */
	private JPanel getNorthPanel() {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NORTHWEST;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;

		// The listener must exist before the radio buttons below register it.
		actionListener = new RouteActionListener();
		// The hidden buttons are only group members; none is ever added to a panel.
		aptHiddenBtn = new JToggleButton();
		aptHiddenBtn.setVisible(false);
		dlsHiddenBtn = new JToggleButton();
		dlsHiddenBtn.setVisible(false);
		iodHiddenBtn = new JToggleButton();
		iodHiddenBtn.setVisible(false);
		lossLessHiddenBtn = new JToggleButton();
		lossLessHiddenBtn.setVisible(false);
		eportBalHidddenButton = new JToggleButton();
		eportBalHidddenButton.setVisible(false);

		portRoutePolicyBtn = new JRadioButton("Port-Based-Routing", false);
		portRoutePolicyBtn.setActionCommand(Cmd_PortBasedRouting);
		portRoutePolicyBtn.addActionListener(actionListener);
		exchangeRoutePolicyBtn = new JRadioButton("Exchange-Based-Routing", false);
		exchangeRoutePolicyBtn.setActionCommand(Cmd_ExchangeBasedRouting);
		exchangeRoutePolicyBtn.addActionListener(actionListener);
		deviceRoutePolicyBtn = new JRadioButton("Device-Based-Routing", false);
		deviceRoutePolicyBtn.setActionCommand(Cmd_DeviceBasedRouting);
		deviceRoutePolicyBtn.addActionListener(actionListener);
		// Starts disabled, though setPanelFromDoc and reset can still select it when the doc holds
		// Device_Based.
		deviceRoutePolicyBtn.setEnabled(false);

		aptPolicyGroup = new ButtonGroup();
		aptPolicyGroup.add(portRoutePolicyBtn);
		aptPolicyGroup.add(exchangeRoutePolicyBtn);
		aptPolicyGroup.add(deviceRoutePolicyBtn);
		// With aptHiddenBtn in the group, selecting it clears all three visible policies, as
		// renderNoAccessView does.
		aptPolicyGroup.add(aptHiddenBtn);

		MessageLinkButton portInfoButton = new MessageLinkButton("Info", PortRoute_Msg,
				JOptionPane.INFORMATION_MESSAGE);

		MessageLinkButton exchangeInfoButton = new MessageLinkButton("Info", ExchangeRoute_Msg,
				JOptionPane.INFORMATION_MESSAGE);

		MessageLinkButton deviceInfoButton = new MessageLinkButton("Info", DeviceRoutr_Msg,
				JOptionPane.INFORMATION_MESSAGE);

		// Each row pairs a policy button with its Info link; gridy is bumped per row and gridx
		// stays relative, so each link sits to the right of its button.
		JPanel aptPolicyPnlBody = new BPanel(new GridBagLayout());

		gbc.gridwidth = 1;
		gbc.gridy = 0;
		aptPolicyPnlBody.add(portRoutePolicyBtn, gbc);
		aptPolicyPnlBody.add(portInfoButton, gbc);

		gbc.gridy++;
		aptPolicyPnlBody.add(exchangeRoutePolicyBtn, gbc);
		aptPolicyPnlBody.add(exchangeInfoButton, gbc);

		gbc.gridy++;
		aptPolicyPnlBody.add(deviceRoutePolicyBtn, gbc);
		aptPolicyPnlBody.add(deviceInfoButton, gbc);

		aptPolicyPanel = new TitledPanel(aptPolicyPnlBody, "Advanced Performance Tuning (APT) Policy");

		dlsOnBtn = new JRadioButton("On", false);
		dlsOnBtn.setActionCommand(Cmd_DLSOn);
		dlsOnBtn.addActionListener(actionListener);
		dlsOffBtn = new JRadioButton("Off", false);
		dlsOffBtn.setActionCommand(Cmd_DLSOff);
		dlsOffBtn.addActionListener(actionListener);

		dlsGroup = new ButtonGroup();
		dlsGroup.add(dlsOnBtn);
		gbc.gridy = 1;
		dlsGroup.add(dlsOffBtn);
		dlsGroup.add(dlsHiddenBtn);

		// The same two-row layout is used for DLS, IOD, loss-less and E-port: On in row 0, then
		// Off in row 1 with REMAINDER width.
		JPanel dlsPnlBody = new BPanel(new GridBagLayout());
		gbc.gridwidth = 1;
		gbc.gridy = 0;
		dlsPnlBody.add(dlsOnBtn, gbc);
		gbc.gridwidth = GridBagConstraints.REMAINDER;

		gbc.gridy = 1;
		dlsPnlBody.add(dlsOffBtn, gbc);
		this.dlsPanel = new TitledPanel(dlsPnlBody, "Dynamic Load Sharing ");

		// The IOD, loss-less and E-port buttons get no action listener; only setDocFromPanel reads
		// their state.
		iodOnBtn = new JRadioButton("On", false);
		iodOffBtn = new JRadioButton("Off", false);

		iodGroup = new ButtonGroup();
		iodGroup.add(iodOnBtn);
		iodGroup.add(iodOffBtn);
		iodGroup.add(iodHiddenBtn);
		JPanel iodPnlBody = new BPanel(new GridBagLayout());
		gbc.gridwidth = 1;
		gbc.gridy = 0;
		iodPnlBody.add(iodOnBtn, gbc);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridy = 1;
		iodPnlBody.add(iodOffBtn, gbc);
		iodPanel = new TitledPanel(iodPnlBody, "In Order Delivery (IOD)");

		lossLessOnBtn = new JRadioButton("On", false);
		lossLessOffBtn = new JRadioButton("Off", false);

		lossLessGroup = new ButtonGroup();
		lossLessGroup.add(lossLessOnBtn);
		lossLessGroup.add(lossLessOffBtn);
		lossLessGroup.add(lossLessHiddenBtn);

		JPanel lossLessPnlBody = new BPanel(new GridBagLayout());
		gbc.gridwidth = 1;
		gbc.gridy = 0;
		lossLessPnlBody.add(lossLessOnBtn, gbc);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridy = 1;
		lossLessPnlBody.add(lossLessOffBtn, gbc);

		lossLessPanel = new TitledPanel(lossLessPnlBody, "Loss Less ");

		eportOnBtn = new JRadioButton("On", false);
		eportOffBtn = new JRadioButton("Off", false);

		eportGroup = new ButtonGroup();
		eportGroup.add(eportOnBtn);
		eportGroup.add(eportOffBtn);
		eportGroup.add(eportBalHidddenButton);

		JPanel eportPnlBody = new BPanel(new GridBagLayout());
		gbc.gridwidth = 1;
		gbc.gridy = 0;
		eportPnlBody.add(eportOnBtn, gbc);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridy = 1;
		eportPnlBody.add(eportOffBtn, gbc);

		eportBalPanel = new TitledPanel(eportPnlBody, "E-port Balance Priority");

		// One listener instance serves both rebalance buttons and tells them apart by action
		// command.
		RoutingPanel.RebalanceListener rebalance = new RoutingPanel.RebalanceListener();
		reBalancePanel = new BPanel(new GridBagLayout());
		reBalance = new JButton(REBALANCE_BTN);
		reBalance.setActionCommand("Rebalance");
		reBalance.setToolTipText("Rebalance");
		reBalance.addActionListener(rebalance);
		reBalanceAll = new JButton(REBALANCEALL_BTN);
		reBalanceAll.addActionListener(rebalance);
		reBalanceAll.setToolTipText("Rebalance All");

		gbc.gridwidth = 1;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.CENTER;
		reBalancePanel.add(reBalance, gbc);
		gbc.gridwidth = 1;
		gbc.gridy = 1;
		// This top inset stays in gbc and so also applies to the six titled panels added to
		// northPanel below.
		gbc.insets = new Insets(4, 0, 0, 0);
		reBalancePanel.add(reBalanceAll, gbc);

		TitledPanel rebalancePanel = new TitledPanel(reBalancePanel, "Rebalance/Rebalance All");

		// All six titled panels share one row: gridy is still 1 from the rebalance layout, gridx
		// is relative, and the last add uses REMAINDER to close the row.
		this.northPanel = new BPanel(new GridBagLayout());
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.BOTH;
		northPanel.add(aptPolicyPanel, gbc);

		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		northPanel.add(dlsPanel, gbc);

		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.BOTH;
		northPanel.add(iodPanel, gbc);

		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.BOTH;
		northPanel.add(lossLessPanel, gbc);

		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.BOTH;
		northPanel.add(eportBalPanel, gbc);

		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		northPanel.add(rebalancePanel, gbc);
		// The overrides either hide the panel or disable the three policy buttons with a
		// permission tooltip; in the no-access case they are also cleared by selecting the hidden
		// button.
		r_aptPolicyPanel = new DefaultUIContextRenderer(aptPolicyPanel, "SA_Routing_Policy_Action") {
			public void renderInvisibleView() {
				super.renderInvisibleView();
				aptPolicyPanel.setVisible(false);
			}

			public void renderNoAccessView() {
				super.renderNoAccessView();

				String tip = DefaultUIContextRenderer.NoAccess_Tip;
				portRoutePolicyBtn.setEnabled(false);
				portRoutePolicyBtn.setSelected(false);
				DefaultUIContextRenderer.attachPermissionInToolTip(portRoutePolicyBtn, tip);
				exchangeRoutePolicyBtn.setEnabled(false);
				exchangeRoutePolicyBtn.setSelected(false);
				DefaultUIContextRenderer.attachPermissionInToolTip(exchangeRoutePolicyBtn, tip);
				deviceRoutePolicyBtn.setEnabled(false);
				deviceRoutePolicyBtn.setSelected(false);
				DefaultUIContextRenderer.attachPermissionInToolTip(deviceRoutePolicyBtn, tip);
				aptHiddenBtn.setSelected(true);
			}

			public void renderReadOnlyView() {
				super.renderReadOnlyView();
				String tip = DefaultUIContextRenderer.ReadOnly_Tip;
				portRoutePolicyBtn.setEnabled(false);
				DefaultUIContextRenderer.attachPermissionInToolTip(portRoutePolicyBtn, tip);
				exchangeRoutePolicyBtn.setEnabled(false);
				DefaultUIContextRenderer.attachPermissionInToolTip(exchangeRoutePolicyBtn, tip);
				deviceRoutePolicyBtn.setEnabled(false);
				DefaultUIContextRenderer.attachPermissionInToolTip(deviceRoutePolicyBtn, tip);
			}

		};
		// beforeActive is called once per renderer at build time; finalize pairs each call with
		// afterDeactive.
		r_aptPolicyPanel.beforeActive();
		// Gives the DLS On/Off pair the same three views as the policy renderer.
		r_dlsPanel = new DefaultUIContextRenderer(dlsPanel, "SA_Routing_DLS_Action") {
			public void renderInvisibleView() {
				super.renderInvisibleView();
				dlsPanel.setVisible(false);
			}

			public void renderNoAccessView() {
				super.renderNoAccessView();

				String tip = DefaultUIContextRenderer.NoAccess_Tip;
				dlsOnBtn.setEnabled(false);
				dlsOnBtn.setSelected(false);
				DefaultUIContextRenderer.attachPermissionInToolTip(dlsOnBtn, tip);
				dlsOffBtn.setEnabled(false);
				dlsOffBtn.setSelected(false);
				DefaultUIContextRenderer.attachPermissionInToolTip(dlsOffBtn, tip);
				dlsHiddenBtn.setSelected(true);
			}

			public void renderReadOnlyView() {
				super.renderReadOnlyView();
				String tip = DefaultUIContextRenderer.ReadOnly_Tip;
				dlsOnBtn.setEnabled(false);
				DefaultUIContextRenderer.attachPermissionInToolTip(dlsOnBtn, tip);
				dlsOffBtn.setEnabled(false);
				DefaultUIContextRenderer.attachPermissionInToolTip(dlsOffBtn, tip);
			}
		};
		r_dlsPanel.beforeActive();
		// Gives the IOD pair the same invisible, no-access and read-only views.
		r_iodPanel = new DefaultUIContextRenderer(iodPanel, "SA_Routing_IOD_Action") {
			public void renderInvisibleView() {
				super.renderInvisibleView();
				iodPanel.setVisible(false);
			}

			public void renderNoAccessView() {
				super.renderNoAccessView();
				String tip = DefaultUIContextRenderer.NoAccess_Tip;
				iodOnBtn.setEnabled(false);
				iodOnBtn.setSelected(false);
				DefaultUIContextRenderer.attachPermissionInToolTip(iodOnBtn, tip);
				iodOffBtn.setEnabled(false);
				iodOffBtn.setSelected(false);
				DefaultUIContextRenderer.attachPermissionInToolTip(iodOffBtn, tip);
				iodHiddenBtn.setSelected(true);
			}

			public void renderReadOnlyView() {
				super.renderReadOnlyView();
				String tip = DefaultUIContextRenderer.ReadOnly_Tip;
				iodOnBtn.setEnabled(false);
				DefaultUIContextRenderer.attachPermissionInToolTip(iodOnBtn, tip);
				iodOffBtn.setEnabled(false);
				DefaultUIContextRenderer.attachPermissionInToolTip(iodOffBtn, tip);

			}
		};
		r_iodPanel.beforeActive();

		// Gives the loss-less pair the same three views.
		r_lossLessPanel = new DefaultUIContextRenderer(lossLessPanel, "SA_Routing_LossLess_Action") {
			public void renderInvisibleView() {
				super.renderInvisibleView();
				lossLessPanel.setVisible(false);
			}

			public void renderNoAccessView() {
				super.renderNoAccessView();
				String tip = DefaultUIContextRenderer.NoAccess_Tip;
				lossLessOnBtn.setEnabled(false);
				lossLessOnBtn.setSelected(false);
				DefaultUIContextRenderer.attachPermissionInToolTip(lossLessOnBtn, tip);
				lossLessOffBtn.setEnabled(false);
				lossLessOffBtn.setSelected(false);
				DefaultUIContextRenderer.attachPermissionInToolTip(lossLessOffBtn, tip);
				lossLessHiddenBtn.setSelected(true);

			}

			public void renderReadOnlyView() {
				super.renderReadOnlyView();
				String tip = DefaultUIContextRenderer.ReadOnly_Tip;
				lossLessOnBtn.setEnabled(false);
				DefaultUIContextRenderer.attachPermissionInToolTip(lossLessOnBtn, tip);
				lossLessOffBtn.setEnabled(false);
				DefaultUIContextRenderer.attachPermissionInToolTip(lossLessOffBtn, tip);
			}
		};
		r_lossLessPanel.beforeActive();

		// Gives the E-port balance pair the same three views.
		r_eportBalancePanel = new DefaultUIContextRenderer(eportBalPanel, EPORTBALANCE_ENTITY) {
			public void renderInvisibleView() {
				super.renderInvisibleView();
				eportBalPanel.setVisible(false);
			}

			public void renderNoAccessView() {
				super.renderNoAccessView();

				String tip = DefaultUIContextRenderer.NoAccess_Tip;
				eportOnBtn.setEnabled(false);
				eportOnBtn.setSelected(false);
				DefaultUIContextRenderer.attachPermissionInToolTip(eportOnBtn, tip);
				eportOffBtn.setEnabled(false);
				eportOffBtn.setSelected(false);
				DefaultUIContextRenderer.attachPermissionInToolTip(eportOffBtn, tip);
				eportBalHidddenButton.setSelected(true);
			}

			public void renderReadOnlyView() {
				super.renderReadOnlyView();
				String tip = DefaultUIContextRenderer.ReadOnly_Tip;
				eportOnBtn.setEnabled(false);
				DefaultUIContextRenderer.attachPermissionInToolTip(eportOnBtn, tip);
				eportOffBtn.setEnabled(false);
				DefaultUIContextRenderer.attachPermissionInToolTip(eportOffBtn, tip);
			}
		};
		r_eportBalancePanel.beforeActive();

		// The rebalance buttons use the plain renderer with no overridden views.
		r_rebalanceButton = new DefaultUIContextRenderer(reBalance, "SA_Rebalance_Field");
		r_rebalanceButton.beforeActive();

		// Attaching REBALANCEALL Entity to Rebalance ALL button
		r_rebalanceAllButton = new DefaultUIContextRenderer(reBalanceAll, REBALANCEALL_ENTITY);
		r_rebalanceAllButton.beforeActive();

		return northPanel;
	}

	/**
	 * The tree panel must exist before setPanelFromDoc, which removes and re-adds its nodes.
	 */
	private JPanel getCenterPanel() {
		treePanel = new TreePanel();
		splitPane = new JSplitPane();
		// At the begin, just set tree at left panel, after all other tables are
		// built, the right component will be initialized
		splitPane.setLeftComponent(treePanel);
		splitPane.setRightComponent(new JLabel("Initiating...", SwingConstants.CENTER));

		JPanel centerPanel = new TitledPanel(splitPane, "Routing Table");

		// Both table renderers wrap the whole titled center panel, not individual tables; their
		// permissions reach the tables through renderUnicastRouteTable and renderLinkCostTable.
		r_fspfTable = new DefaultUIContextRenderer(centerPanel, "SA_Routing_FSPS_Table");
		r_fspfTable.beforeActive();

		r_linkCostTable = new DefaultUIContextRenderer(centerPanel, "SA_Routing_LinkCost_Table");
		r_linkCostTable.beforeActive();
		return centerPanel;
	}

	private JPanel getSouthPanel() {
		JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		p.setBorder(getCommonButtonBorder());

		// Bits 1, 2 and 4 choose which shared DocPanel buttons appendCommonButtons adds.
		BitSet btnSet = getEmptyCommonButtons();
		btnSet.set(1);
		btnSet.set(2);
		btnSet.set(4);
		appendCommonButtons(p, btnSet);

		// The apply button comes from DocPanel and is guarded by its own permission entity.
		r_applyButton = new DefaultUIContextRenderer(this.getApplyButton(), "SA_Routing_Apply_Btn");
		r_applyButton.beforeActive();
		return p;
	}

	/**
	 * Requires t to be a BSortedTable whose sorter wraps a UnicastRouteModel, otherwise the casts
	 * throw ClassCastException. Each column is found by header name and gets its own centered
	 * renderer whose tooltip is that header.
	 */
	private void renderUnicastRouteTable(JTable t) {
		t.setColumnSelectionAllowed(false);
		UnicastRouteModel m = (UnicastRouteModel) ((BSortedTable) t).getTableSorter().getTableModel();

		for (int idx = 0; idx < m.getColumnCount(); idx++) {
			DefaultTableCellRenderer r = new DefaultTableCellRenderer();
			r.setHorizontalAlignment(SwingConstants.CENTER);
			r.setToolTipText(m.getColumnName(idx));
			t.getColumn(m.getColumnName(idx)).setCellRenderer(r);
		}
		// Hands the FSPF permission to the model, though the model's isCellEditable still returns
		// false for every cell.
		if (this.r_fspfTable != null) {
			m.setContextRenderer(this.r_fspfTable);
			((DefaultUIContextRenderer) this.r_fspfTable).attachPermissionInToolTip(t);
		}
	}

	/**
	 * Sets up the look of the link cost edit table.
	 */
	private void renderLinkCostTable(JTable t) {
		// Columns are looked up by header name: model column 0 is the port number and column 1 the
		// cost.
		t.setColumnSelectionAllowed(false);
		t.setToolTipText("Link Cost");
		LinkCostModel m = (LinkCostModel) ((BSortedTable) t).getTableSorter().getTableModel();

		TableColumn portNum = t.getColumn(m.getColumnName(0));
		TableColumn linkCost = t.getColumn(m.getColumnName(1));

		// Cost cells are edited through a JNumericTextField given 0 and 0xFFFF (65535), the same
		// upper limit that LinkCostModel.setValueAt checks.
		linkCost.setCellEditor(new DefaultCellEditor(new JNumericTextField(0, 0xFFFF)));
		DefaultTableCellRenderer r = new DefaultTableCellRenderer();
		r.setHorizontalAlignment(SwingConstants.CENTER);
		portNum.setCellRenderer(r);
		linkCost.setCellRenderer(r);

		// Attach UIContextRenderer to renderer
		if (this.r_linkCostTable != null) {
			// The renderer is stored on the model; whether a cell is editable is decided by the
			// isCellEditable override set up in setPanelFromDoc.
			m.setUIContextRender(this.r_linkCostTable);
			((DefaultUIContextRenderer) this.r_linkCostTable).attachPermissionInToolTip(t);
		}
	}

	// ************************************************************************
	// Public Methods
	// ************************************************************************
	public String getDisplayName() {
		return DISPLAY_NAME;
	}

	public String getTip() {
		return DOC_TIP;
	}

	/**
	 * Reloads the panel from the RoutingDoc; a null doc shows a message and leaves the panel as it
	 * was, and any exception is logged and shown.
	 */
	public void setPanelFromDoc() {
		RoutingDoc r = null;
		int blade = -1;
		int startBlade = 0;
		int bladeCount = 0;
		int noOfLogicalPorts = 0;
		try {
			r = (RoutingDoc) getDoc();
			if (r == null) {
				this.showException("Cannot get routing related data");
				return;
			}
			// Reset before the slot scan; any slot with ports clears it again.
			noBladeFound = true;

			MainPanel.debug("APT Policy Value =>" + r.getAptPolicyValue());
			// Only the button for the doc's policy is set, from the doc's enabled flag, and the
			// ButtonGroup deselects the others; an unknown policy clears the group, so
			// prevAPTSelection becomes null.
			if (r.getAptPolicyValue() == RoutingDoc.APTPolicy.Port_Based) {
				portRoutePolicyBtn.setSelected(r.isPortRoutingPolicyEnabled());
			} else if (r.getAptPolicyValue() == RoutingDoc.APTPolicy.Exchange_Based) {
				exchangeRoutePolicyBtn.setSelected(r.isExchangeRoutingPolicyEnabled());
			} else if (r.getAptPolicyValue() == RoutingDoc.APTPolicy.Device_Based) {
				deviceRoutePolicyBtn.setSelected(r.isDeviceBasedRoutingPolicyEnabled());
			} else {
				portRoutePolicyBtn.setSelected(false);
				exchangeRoutePolicyBtn.setSelected(false);
				deviceRoutePolicyBtn.setSelected(false);
				aptPolicyGroup.clearSelection();
			}
			prevIsPortRouteSelected = portRoutePolicyBtn.isSelected();
			// the group has no selection when the policy is unknown
			prevAPTSelection = this.aptPolicyGroup.getSelection() == null ? null
					: this.aptPolicyGroup.getSelection().getActionCommand();

			MainPanel.debug("DSL Enabled=>" + r.isDLSEnabled());
			// Both buttons are set, so a group whose hidden button was selected shows the doc
			// value again.
			dlsOnBtn.setSelected(r.isDLSEnabled());
			dlsOffBtn.setSelected(!r.isDLSEnabled());
			prevIsDLSOnSelected = dlsOnBtn.isSelected();

			MainPanel.debug("IOD Enabled=>" + r.isIODEnabled());
			iodOnBtn.setSelected(r.isIODEnabled());
			iodOffBtn.setSelected(!r.isIODEnabled());

			MainPanel.debug("Lossless Enabled=>" + r.isLossLessEnabled());
			lossLessOnBtn.setSelected(r.isLossLessEnabled());
			lossLessOffBtn.setSelected(!r.isLossLessEnabled());

			MainPanel.debug("EPort Balance Enable=>" + r.isEportBalanceEnabled());
			// When E-port balance is not supported, both buttons are disabled and keep whatever
			// selection they had.
			if (r.isEportBalanceSupported()) {
				eportOnBtn.setSelected(r.isEportBalanceEnabled());
				eportOffBtn.setSelected(!r.isEportBalanceEnabled());
			} else {
				eportOnBtn.setEnabled(false);
				eportOffBtn.setEnabled(false);
			}
			// The tree is emptied but currentSelection is kept, so the same table id and blade can
			// be selected again after the rebuild.
			treePanel.removeAllNodes();
			BSortedTable table = null;

			// bladeCount is an inclusive upper bound, and blades may start below zero.
			bladeCount = r.getBladeCount();
			startBlade = r.getStartBlade();
			for (blade = startBlade; blade <= bladeCount; blade++) {
				if (r.getNumPorts(blade) < 0)
					noOfLogicalPorts++;
			}
			// A nonzero start blade selects the nested layout: the root holds an "FSPF Route"
			// group and a "Link Cost" group, each with one child per slot. With startBlade 0, the
			// slot tables go straight under the root in FSPF/Link Cost pairs.
			if (startBlade != 0) {
				treePanel.addRootChild(new Selection(1));
				treePanel.addRootChild(new Selection(3));

			}
			int numberOfBlades = 0;
			// Slots with no ports are skipped. Example: startBlade -1, bladeCount 2 and port
			// counts 4, 0, 8, 8 give tables for slots -1, 1 and 2 under each group, labelled
			// "Logical E_Ports", "Slot_1" and "Slot_2".
			for (blade = startBlade; blade <= bladeCount; blade++) {
				if (r.getNumPorts(blade) <= 0) {
					continue;
				}
				noBladeFound = false;
				String bName = "Slot_" + blade;

				// Each slot gets fresh models and tables; the FSPF table is put into fspf_tableMap
				// before the variable is reused for the link-cost table.
				UnicastRouteModel urModel = new UnicastRouteModel();
				LinkCostModel lcModel = new LinkCostModel();

				urModel.setUnicastRoute(r.getUnicastRoute(blade));
				lcModel.setNumPorts(r.getNumPorts(blade));
				lcModel.setLinkCost(r.getLinkCost(blade));
				lcModel.setPortNo(r.getPortNo(blade));

				table = new BSortedTable(urModel);
				fspf_tableMap.put(bName, (BSortedTable) table);
				table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
				// Link costs of logical E-ports (negative blade) are never editable. For real
				// slots, the port-number column (model index 0) is read-only, and the cost column
				// is editable only while the link-cost permission is writable, which is checked on
				// every call.
				if (blade < 0) {
					table = new BSortedTable(lcModel) {
						public boolean isCellEditable(int row, int col) {
							return false;
						}

					};
				} else {
					table = new BSortedTable(lcModel) {
						public boolean isCellEditable(int row, int col) {
							boolean ret = (convertColumnIndexToModel(col) != 0);
							if (r_linkCostTable != null) {
								ret &= r_linkCostTable.getPermission().isWritable();
							}
							return ret;
						}
					};
				}

				table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
				lc_tableMap.put(bName, (BSortedTable) table);

				// Row height and tooltips are set on both tables of the slot before the render
				// helpers add renderers and permissions.
				table.setRowHeight(21);
				((BSortedTable) fspf_tableMap.get(bName)).setRowHeight(21);

				((BSortedTable) fspf_tableMap.get(bName)).setToolTipAlwaysOn(true);
				((BSortedTable)table).setToolTipAlwaysOn(true);
				// Render the tables
				this.renderUnicastRouteTable((BSortedTable) fspf_tableMap.get(bName));
				this.renderLinkCostTable((BSortedTable) table);

				// Flat layout: the Selection takes its label from TABLE_NAMES, so every slot's
				// pair shows as "FSPF Route" and "Link Cost" directly under the root.
				if (startBlade == 0) {

					Selection fspf_s = new Selection(1, blade, (BSortedTable) fspf_tableMap.get(bName),
							((BSortedTable) fspf_tableMap.get(bName)).getTableWithCustomHeader());
					Selection lc_s = new Selection(3, blade, (BSortedTable) table, table.getTableWithCustomHeader());
					treePanel.addRootChild(fspf_s);
					treePanel.addRootChild(lc_s);

				} else {

					// Nested layout labels: a negative blade is "Logical E_Ports", blade 0 is
					// "Ports", and any other blade is "Slot_" plus its number.
					String childName = bName;
					if (blade < 0) {
						childName = "Logical E_Ports";
					} else if (blade == 0) {
						childName = "Ports";
					}
					Selection fspf_l = new Selection(childName, 1, blade,
							(BSortedTable) fspf_tableMap.get(bName), ((BSortedTable) fspf_tableMap.get(bName)).getTableWithCustomHeader());
					Selection lc_l = new Selection(childName, 3, blade, (BSortedTable) table, table.getTableWithCustomHeader());
					treePanel.addTableChild(fspf_l);
					treePanel.addTableChild(lc_l);

				}
			}
			// With no slot found, the right pane gets a message and no tree row is selected.
			if (noBladeFound) {
				splitPane.setRightComponent(new JLabel("No ports found in the system!!!", SwingConstants.CENTER));
			} else {
				treePanel.expandTree();
				// A previous selection is restored by table id and blade; if that slot no longer
				// exists, the default first table is chosen.
				if (currentSelection == null) {
					treePanel.setDefaultSelection();
				} else {
					if (!treePanel.setTreeSelection(currentSelection)) {
						currentSelection = null;
						treePanel.setDefaultSelection();
					}
				}
			}

			((SwitchAdminContextIf) getContext()).enableAll(!noBladeFound, treePanel);

			// Single selection mode keeps this to at most one path, and it is null when nothing is
			// selected.
			TreePath[] seletedTreePath = treePanel.tree.getSelectionPaths();
			DefaultMutableTreeNode node = null;
			JTable seltable = null;
			// nothing is selected when no ports were found
			String nodeName = null;
			if (seletedTreePath != null && seletedTreePath.length > 0) {
				nodeName = ((DefaultMutableTreeNode) seletedTreePath[0].getLastPathComponent()).toString();
			}

			// Turns the selected node's label back into a map key: "Logical E_Ports" becomes
			// "Slot_-1", and "Ports" or the flat-layout labels become "Slot_0"; a "Slot_n" label
			// already matches.
			if ("Logical E_Ports".equals(nodeName)) {
				nodeName = "Slot_-1";
			} else if ("Ports".equals(nodeName) || "FSPF Route".equals(nodeName) || "Link Cost".equals(nodeName)) {
				nodeName = "Slot_0";
			}

			// The selected slot's persister from the previous load, if any, is put into the
			// preferences map before both keys are saved.
			if (nodeName != null) {
				BTablePersister fcpfPersister = this.fcpfPersister.get(nodeName);
				if (fcpfPersister != null) {
					WTPreferences.getInstance().getMap().put("switch.admin.fcpf.table", fcpfPersister);
				}

				BTablePersister lcPersister = this.lcPersister.get(nodeName);
				if (lcPersister != null) {
					WTPreferences.getInstance().getMap().put("switch.admin.routing.link.cost.table", lcPersister);
				}

			}
			// save the properties first time
			WTPreferences.getInstance().save("switch.admin.fcpf.table");
			WTPreferences.getInstance().save("switch.admin.routing.link.cost.table");

			// The selected slot's tables are restored from the saved preferences; a null nodeName
			// finds no table and skips the restore.
			if (fspf_tableMap.get(nodeName) != null)
				WTPreferences.getInstance().restore(fspf_tableMap.get(nodeName), "switch.admin.fcpf.table");

			// register persistent device table
			for (String bname : fspf_tableMap.keySet()) {
				// A new persister is registered for every slot table, each reading the current
				// preference properties; the next load uses them in the step above.
				BTablePersister fcpfPersist = new BTablePersister(fspf_tableMap.get(bname), "switch.admin.fcpf.table",
						WTPreferences.getInstance().getProperties("switch.admin.fcpf.table"));
				this.fcpfPersister.put(bname, fcpfPersist);
			}
			if (lc_tableMap.get(nodeName) != null)
				WTPreferences.getInstance().restore(lc_tableMap.get(nodeName), "switch.admin.routing.link.cost.table");

			for (String bname : lc_tableMap.keySet()) {
				BTablePersister lcPersist = new BTablePersister(lc_tableMap.get(bname), "switch.admin.routing.link.cost.table",
						WTPreferences.getInstance().getProperties("switch.admin.routing.link.cost.table"));
				this.lcPersister.put(bname, lcPersist);
			}

			// Renderers run last so their permission views override the values just loaded, for
			// example clearing a no-access group through its hidden button.
			this.r_aptPolicyPanel.render();
			this.r_iodPanel.render();
			this.r_dlsPanel.render();
			this.r_lossLessPanel.render();
			this.r_linkCostTable.render();
			this.r_fspfTable.render();
			this.r_eportBalancePanel.render();
			this.r_rebalanceButton.render();
			this.r_rebalanceAllButton.render();

		} catch (Exception e) {
			logger.error("Error Occurred:", e);
			showException(e.getMessage());
		}
	}

	/**
	 * Copies each settings group into the doc only when its renderer grants full access; read-only
	 * or no-access groups leave the doc untouched.
	 */
	protected void setDocFromPanel() {
		RoutingDoc r = null;
		try {
			r = (RoutingDoc) getDoc();
			if (r == null) {
				throw new Exception("Cannot get Route data object to set.");
			}
			if (this.r_aptPolicyPanel.getPermission().isFullAccess()) {
				// If no policy button is selected, for example when the hidden button is, the
				// doc's policy stays as it was.
				if (this.portRoutePolicyBtn.isSelected()) {
					r.setAptPolicyValue(RoutingDoc.APTPolicy.Port_Based);
				} else if (this.exchangeRoutePolicyBtn.isSelected()) {
					r.setAptPolicyValue(RoutingDoc.APTPolicy.Exchange_Based);
				} else if (this.deviceRoutePolicyBtn.isSelected()) {
					r.setAptPolicyValue(RoutingDoc.APTPolicy.Device_Based);
				}
			}

			if (this.r_iodPanel.getPermission().isFullAccess()) {
				r.setIODEnabled(iodOnBtn.isSelected());
			}

			if (this.r_dlsPanel.getPermission().isFullAccess()) {
				r.setDLSEnabled(dlsOnBtn.isSelected());
			}

			if (this.r_lossLessPanel.getPermission().isFullAccess()) {
				r.setLossLessEnabled(lossLessOnBtn.isSelected());
			}

			if (this.r_eportBalancePanel.getPermission().isFullAccess()) {
				r.setEportBalanceEnabled(eportOnBtn.isSelected());
			}

			// Refreshes the permission tooltip on both rebalance buttons; rebalancing itself is
			// not part of the doc.
			if (this.r_rebalanceButton != null) {
				DefaultUIContextRenderer ctx = (DefaultUIContextRenderer) this.r_rebalanceButton;
				ctx.attachPermissionInToolTip(this.reBalance);
			}
			if (this.r_rebalanceAllButton != null) {
				DefaultUIContextRenderer ctx = (DefaultUIContextRenderer) this.r_rebalanceAllButton;
				ctx.attachPermissionInToolTip(this.reBalanceAll);
			}
			// With no slots, both the doc and the backup record the start blade, and no table is
			// recorded.
			if (noBladeFound) {
				r.setSelectedBlade(r.getStartBlade());
				RoutingDoc b = (RoutingDoc) getBackupDoc();
				b.setSelectedBlade(r.getStartBlade());
				return;
			}

			if (currentSelection == null)
				return;

			// Only link-cost tables (id 3) can be edited, so only they are passed to
			// stopTableEdits before the selection is recorded.
			if (currentSelection.getTableId() == 3) {
				stopTableEdits(currentSelection.getTable());
			}

		} catch (Exception e) {
			logger.error("Error Occurred:", e);
		}

		// Also reached after an exception in the block above; the selection is recorded only when
		// both the doc and a selection exist.
		if (r == null || currentSelection == null) {
			return;
		}

		// Set currently selected Table ID and blade info
		r.setSelectedTable(currentSelection.getTableId());
		r.setSelectedBlade(currentSelection.getBladeId());
		// The backup doc gets the same table and blade as the doc, so the two agree on them.
		RoutingDoc b = (RoutingDoc) getBackupDoc();
		b.setSelectedTable(currentSelection.getTableId());
		b.setSelectedBlade(currentSelection.getBladeId());

		return;
	}

	/**
	 * Returns DocPanel.apply's result unchanged.
	 */
	public int apply() {
		int ret = -8;
		return super.apply();
	}

	/**
	 * Each node's user object is a Selection; slot tables carry a component, while the root and
	 * the nested-layout group nodes carry none and are redirected below.
	 */
	public void valueChanged(TreeSelectionEvent e) {

		RoutingPanel.Selection s = (RoutingPanel.Selection) ((DefaultMutableTreeNode) e.getPath().getLastPathComponent()).getUserObject();
		JComponent comp = s.getComponent();

		// 0 switches to the new selection, 1 keeps the current one
		int retVal = 0;
		if (comp != null) {
			int tid = -1;

			// Moving to a different table first checks for unapplied edits; verifyApplied signals
			// them by throwing ChangesNotAppliedException.
			if (currentSelection != null && currentSelection != s) {
				try {
					this.verifyApplied();

				} catch (ChangesNotAppliedException ex) {

					// Choice 0 applies, and a nonzero apply result keeps the old table; choice 1
					// resets and moves on; any other choice keeps the old table.
					int choice = showDialog("Changes not applied", null);
					if (choice == 0) {
						if (apply(null, null, false) != 0) {
							retVal = 1;
						}
					} else if (choice == 1) {
						// reset unapplied change
						this.reset();
					} else {
						retVal = 1;
					}
				} catch (Exception exce) {
					logger.error("Error Occurred:", exce);
					this.getContext().showException(exce.getMessage());
				}

			}

			if (retVal == 0) {

				// The divider position is saved and put back because replacing the right component
				// and validating can move it.
				int divLoc = splitPane.getDividerLocation();
				splitPane.setRightComponent(comp);
				splitPane.validate();
				splitPane.setDividerLocation(divLoc);
				currentSelection = s;
			} else {
				// Selecting the previous node again fires valueChanged once more; since s then
				// equals currentSelection, no dialog is shown and its component is shown again.
				treePanel.setTreeSelection(currentSelection);
			}
		} else {

			// Root or group clicked: with no selection, take the default; otherwise go back to the
			// current table, and if it is gone, fall back to the default.
			if (currentSelection == null)
				treePanel.setDefaultSelection();
			else if (treePanel.setTreeSelection(currentSelection))
				return;
			else {
				treePanel.expandTree();
				currentSelection = null;
				treePanel.setDefaultSelection();
			}
			return;

		}

	}

	/**
	 * Requires a current selection, because its fields are read before the try and a null
	 * currentSelection throws NullPointerException. Every settings group is copied from the backup
	 * doc into the doc and the buttons, but link costs only for the selected slot's table.
	 */
	public void reset() {

		JComponent comp = null;
		RoutingPanel.Selection selectedT = currentSelection;
		int tableId = currentSelection.getTableId();
		int blade = currentSelection.getBladeId();
		JTable table = currentSelection.getTable();
		comp = currentSelection.getComponent();
		try {
			RoutingDoc r = (RoutingDoc) getDoc();
			RoutingDoc b = (RoutingDoc) getBackupDoc();
			if (r == null || b == null) {
				return;
			}
			// Restore the APT Policy
			r.setAptPolicyValue(b.getAptPolicyValue());
			MainPanel.debug("Restore APT Policy Value =>" + r.getAptPolicyValue());
			// Unlike setPanelFromDoc, the policy button is selected outright rather than from the
			// doc's enabled flag.
			if (r.getAptPolicyValue() == RoutingDoc.APTPolicy.Port_Based) {
				portRoutePolicyBtn.setSelected(true);
				exchangeRoutePolicyBtn.setSelected(false);
				deviceRoutePolicyBtn.setSelected(false);
			} else if (r.getAptPolicyValue() == RoutingDoc.APTPolicy.Exchange_Based) {
				portRoutePolicyBtn.setSelected(false);
				exchangeRoutePolicyBtn.setSelected(true);
				deviceRoutePolicyBtn.setSelected(false);
			} else if (r.getAptPolicyValue() == RoutingDoc.APTPolicy.Device_Based) {
				portRoutePolicyBtn.setSelected(false);
				exchangeRoutePolicyBtn.setSelected(false);
				deviceRoutePolicyBtn.setSelected(true);
			} else {
				portRoutePolicyBtn.setSelected(false);
				exchangeRoutePolicyBtn.setSelected(false);
				deviceRoutePolicyBtn.setSelected(false);
				aptPolicyGroup.clearSelection();
			}

			// The DLS supported flag is restored too, though no button shows it.
			r.setDLSEnabled(b.isDLSEnabled());
			r.setDLSSupported(b.isDLSSupported());
			MainPanel.debug("Restore DSL Enabled=>" + r.isDLSEnabled());
			dlsOnBtn.setSelected(r.isDLSEnabled());
			dlsOffBtn.setSelected(!r.isDLSEnabled());

			r.setIODEnabled(b.isIODEnabled());
			MainPanel.debug("Restore IOD Enabled=>" + r.isIODEnabled());
			iodOnBtn.setSelected(r.isIODEnabled());
			iodOffBtn.setSelected(!r.isIODEnabled());

			r.setLossLessEnabled(b.isLossLessEnabled());
			MainPanel.debug("Restore Lossless Enabled=>" + r.isLossLessEnabled());
			lossLessOnBtn.setSelected(r.isLossLessEnabled());
			lossLessOffBtn.setSelected(!r.isLossLessEnabled());

			r.setEportBalanceEnabled(b.isEportBalanceEnabled());
			MainPanel.debug("EPort Balance Enable=>" + r.isEportBalanceEnabled());
			eportOnBtn.setSelected(r.isEportBalanceEnabled());
			eportOffBtn.setSelected(!r.isEportBalanceEnabled());

			// Only a link-cost selection restores table data; FSPF tables are never edited, so
			// nothing is copied for them.
			switch (tableId) {
			case 3:
				stopTableEdits(table);
				// The backup list is passed through Doc.deepCopy, and the result goes to both the
				// doc and the table model, which is then told to redraw; a slot with no backup
				// list is left alone.
				ArrayList l = b.getLinkCost(blade);
				if (l != null) {
					l = (ArrayList) Doc.deepCopy(l);
					r.setLinkCost(blade, l);
					if (((BSortedTable) table).getTableSorter().getTableModel() instanceof LinkCostModel) {
						LinkCostModel m = ((LinkCostModel) ((BSortedTable) table).getTableSorter().getTableModel());
						m.setLinkCost(l);
						m.fireTableDataChanged();
					}
				}
				break;
			default:

			}

			// Renderers run again so permission views override the restored values.
			this.r_aptPolicyPanel.render();
			this.r_dlsPanel.render();
			this.r_iodPanel.render();
			this.r_lossLessPanel.render();
			this.r_linkCostTable.render();
			this.r_fspfTable.render();
			this.r_eportBalancePanel.render();
			this.r_rebalanceButton.render();
			this.r_rebalanceAllButton.render();

			return;
		} catch (Exception e) {
			logger.error("Error Occurred:", e);
		}

	}

	/**
	 * True only when Exchange-based routing and DLS On are both selected; false in every other
	 * combination, including when no policy is selected.
	 */
	public boolean validateExchangeRoutingAndDLS() {
		return this.exchangeRoutePolicyBtn.isSelected() && this.dlsOnBtn.isSelected();
	}

	// ************************************************************************
	// Internal Classes
	// ************************************************************************

	class UnicastRouteModel extends AbstractTableModel {
		/**
		 * Read-only model over the doc's list of RoutingDoc.UnicastRoute rows; this header order
		 * fixes the column indices used in getValueAt.
		 */
		private String unicastRouteHeaders[] = { "In Port", "Destination Domain", "Out Port", "Metric", "Hops", "Flags", "Next Domain", "Next Port" };

		private ArrayList unicastRoute;
		private UIContextRenderer ctxRenderer;

		public void setContextRenderer(UIContextRenderer ctxRenderer) {
			this.ctxRenderer = ctxRenderer;
		}

		public void setUnicastRoute(ArrayList uniRoute) {
			unicastRoute = uniRoute;
		}

		public int getColumnCount() {
			return unicastRouteHeaders.length;
		}

		/**
		 * Takes the class from row 0; with an empty or missing list, getValueAt returns "", so
		 * every column reports String.
		 */
		public Class getColumnClass(int column) {
			return getValueAt(0, column).getClass();
		}

		/**
		 * Needs setUnicastRoute to have been called with a list, whose size is the row count.
		 */
		public int getRowCount() {
			return unicastRoute.size();
		}

		/**
		 * Returns an Integer for every column except Flags, which passes getFlags through as it
		 * is; a row past the end returns "".
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			Object obj = "";
			RoutingDoc.UnicastRoute uniRoute;
			if (unicastRoute != null && rowIndex < unicastRoute.size()) {
				uniRoute = (RoutingDoc.UnicastRoute) unicastRoute.get(rowIndex);
				switch (columnIndex) { // set column
				case 0:
					obj = new Integer(uniRoute.getInPort());
					break;
				case 1:
					obj = new Integer(uniRoute.getDestDomain());
					break;
				case 2:
					obj = new Integer(uniRoute.getOutPort());
					break;
				case 3:
					obj = new Integer(uniRoute.getMetric());
					break;
				case 4:
					obj = new Integer(uniRoute.getHops());
					break;
				case 5:
					obj = uniRoute.getFlags();
					break;
				case 6:
					obj = new Integer(uniRoute.getNextDomain());
					break;
				case 7:
					obj = new Integer(uniRoute.getNextPort());
					break;
				}
			}
			return obj;
		}

		public String getColumnName(int columnIndex) {
			return unicastRouteHeaders[columnIndex];
		}

		/**
		 * writable starts false and &= cannot raise it, so every cell is read-only whatever the
		 * permission.
		 */
		public boolean isCellEditable(int rowIndex, int colIndex) {
			boolean writable = false;
			if (this.ctxRenderer != null) {
				writable &= this.ctxRenderer.getPermission().isWritable();
			}
			return writable;
		}

		/**
		 * Empty body, so any value handed to the FSPF route model is dropped.
		 */
		public void setValueAt(Object value, int row, int col) {
		}
	}

	/**
	 * Two-column model over one slot's port numbers and link costs; rows follow the cost list, and
	 * the port column shows "" where the port list is shorter.
	 */
	class LinkCostModel extends AbstractTableModel {
		private String linkCostHeaders[] = { "Port Number", "Cost" };

		private int numPorts;
		private ArrayList linkCost;
		private ArrayList portNo;
		private UIContextRenderer ctxRenderer;

		public void setUIContextRender(UIContextRenderer ctx) {
			this.ctxRenderer = ctx;
		}

		public void setLinkCost(ArrayList linkCost) {
			this.linkCost = linkCost;

		}

		public void setPortNo(ArrayList portNo) {

			this.portNo = portNo;
		}

		public void setNumPorts(int numPorts) {
			this.numPorts = numPorts;
		}

		public int getNumPorts() {
			return numPorts;
		}

		public ArrayList getLinkCost() {
			return linkCost;
		}

		public ArrayList getPortNo() {
			return portNo;
		}

		public int getColumnCount() {
			return linkCostHeaders.length;
		}

		/**
		 * Needs setLinkCost to have been called with a list.
		 */
		public int getRowCount() {
			return linkCost.size();
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			Object obj = "";
			if (columnIndex == 0) {
				if (portNo != null && rowIndex < portNo.size()) {
					obj = portNo.get(rowIndex);
				}
			} else {
				if (linkCost != null && rowIndex < linkCost.size()) {
					// Costs are parsed through toString into an Integer, so a stored 500 displays
					// as 500 whatever its element type.
					obj = new Integer(linkCost.get(rowIndex).toString());
				}
			}
			return obj;
		}

		public String getColumnName(int columnIndex) {
			return linkCostHeaders[columnIndex];
		}

		/**
		 * Accepts edits to the cost column only, where the value arrives as the editor's String.
		 * Example: 100 is stored without a prompt, 40000 asks for confirmation, 65535 warns that
		 * the port becomes unusable, and 65536 is refused.
		 */
		public void setValueAt(Object value, int row, int col) {
			if (col != 0) {

				if (value == null) {
					return;
				}

				String sval = (String) value;
				// Non-numeric text shows an error and leaves the cost unchanged.
				if (!SwitchAdminUtil.isNumber(sval)) {
					showException("Must be a valid digit.");
					return;
				}
				if (sval == null || sval.trim().equals("")) {
					return;
				}

				// Check if the User really need to change the cost
				String message = null;
				String title = "Link Cost";
				int lCost = Integer.parseInt(sval.trim());
				// Anything above 65535 is refused; the dialog only reports it, and the cell keeps
				// its old value.
				if (lCost > 65535) {
					JOptionPane.showConfirmDialog(null, "Link cost must be a less than 65535.", title, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
					return;
				}
				if (lCost == 65535) {
					message = "Setting the Link Cost as 65535 will make the port unusable.\nDo you want to continue?";
				} else if ((lCost >= 32766) && (lCost <= 65534)) {
					message = "Setting Link Cost within the range 32766 to 65534 may prevent some parts of fabric from being accessible.\nDo you want to continue?";
				}
				if (message != null) {
					int ConfirmResult = JOptionPane.showConfirmDialog(null, message.toString(), title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
					// Answering No keeps the old cost.
					if (ConfirmResult == JOptionPane.NO_OPTION)
						return;
				}

				// The cost is stored as an Integer in the model's list; a row past its end is
				// ignored.
				if (row < linkCost.size())
					linkCost.set(row, lCost);

			}
		}
	}

	/**
	 * Returns the JOptionPane result of an OK/Cancel dialog; OK_OPTION is 0, which
	 * doRebalanceOperation requires before sending. Any command other than "ReBalance" (ignoring
	 * case) gets the rebalance-all text and title.
	 */
	private int hasUserConfirmed(String action) {
		StringBuffer message = new StringBuffer();
		String command = "";
		if (action.equalsIgnoreCase(REBALANCE)) {
			message.append(RebalanceMsg);
			command = Rebalance_btn;
		} else {
			message.append(RebalanceAllMsg);
			command = REBALANCEALL_BTN;
		}

		int confirm = JOptionPane.showConfirmDialog(this, message, command, JOptionPane.OK_CANCEL_OPTION);
		return confirm;
	}

	/**
	 * Holds the routing tree. urNode and lcNode point at the FSPF and link-cost nodes most
	 * recently added under the root: the two groups in the nested layout, or the last slot's pair
	 * in the flat layout.
	 */
	class TreePanel extends JPanel {

		private DefaultMutableTreeNode root;
		private DefaultMutableTreeNode urNode;
		private DefaultMutableTreeNode lcNode;
		private DefaultTreeModel model;
		public BTree tree;
		private JPanel treePnl;

		public TreePanel() {
			// The root is a Selection with table id 0 and no component, so valueChanged redirects
			// clicks on it.
			root = new DefaultMutableTreeNode(new Selection(ROOT_NAME));

			model = new DefaultTreeModel(root);
			tree = new BTree(model);
			// Registers the enclosing panel, so selection changes reach RoutingPanel.valueChanged;
			// single selection keeps getSelectionPaths to one path.
			tree.addTreeSelectionListener(RoutingPanel.this);
			tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
			setLayout(new BorderLayout());
			treePnl = tree.getTreeWithCustomHeader();
			add(treePnl, BorderLayout.CENTER);
		}

		/**
		 * Adds a node under the root and remembers it as urNode or lcNode by table id; any other
		 * id adds nothing.
		 */
		public void addRootChild(RoutingPanel.Selection s) {
			switch (s.getTableId()) {
			case 1:
				urNode = new DefaultMutableTreeNode(s);
				root.add(urNode);
				model.reload(root);
				break;
			case 3:
				lcNode = new DefaultMutableTreeNode(s);
				root.add(lcNode);
				model.reload(root);
				break;
			}
		}

		/**
		 * Adds a slot node under the matching group; if that group does not exist yet, the
		 * Selection is dropped, so addRootChild must run first.
		 */
		public void addTableChild(RoutingPanel.Selection s) {
			DefaultMutableTreeNode node = null;
			switch (s.getTableId()) {
			case 1:
				if (urNode != null) {
					node = new DefaultMutableTreeNode(s);
					urNode.add(node);
					model.reload(urNode);
				}
				break;
			case 3:
				if (lcNode != null) {
					node = new DefaultMutableTreeNode(s);
					lcNode.add(node);
					model.reload(lcNode);
				}
				break;
			}
		}

		/**
		 * Clears the root's children; urNode and lcNode keep pointing at the detached nodes until
		 * the next addRootChild.
		 */
		void removeAllNodes() {
			root.removeAllChildren();
			model.reload(root);
		}

		/**
		 * getRowCount grows as rows expand, so nested children are reached and expanded in the
		 * same loop.
		 */
		public void expandTree() {
			// expand the tree completely
			for (int i = 0; i < tree.getRowCount(); i++) {
				tree.expandRow(i);
			}
		}

		/**
		 * Row 0 is the root. If urNode is a leaf, as in the flat layout, row 1 is the first slot's
		 * FSPF table; otherwise row 2 is the first child of the expanded FSPF group, which depends
		 * on expandTree having run. With no urNode, nothing is selected.
		 */
		public void setDefaultSelection() {
			if (urNode != null) {
				if (urNode.isLeaf()) {
					tree.setSelectionRow(1);
				} else {
					tree.setSelectionRow(2);
				}

			}
			// The divider is placed at the tree's preferred width plus the divider size plus 25
			// pixels.
			int divLoc = treePnl.getPreferredSize().width + splitPane.getDividerSize();
			splitPane.setDividerLocation(divLoc + 25);

		}

		// Try to restore currentSelection to the tree.
		// @return whether currentSelection can be found in the tree or not

		public boolean setTreeSelection(RoutingPanel.Selection t) {
			// Finds the node for t by table id and blade id under urNode or lcNode; returns false
			// for null, or when no child matches, for example after a slot loses its ports.
			if (t == null)
				return false;
			boolean ret = false;
			TreePath p = new TreePath(root);
			DefaultMutableTreeNode n = null;
			switch (t.getTableId()) {
			case 1:
				p = p.pathByAddingChild(urNode);
				n = urNode;
				break;
			case 3:
				p = p.pathByAddingChild(lcNode);
				n = lcNode;
			}
			// In the flat layout the node fields hold the last blade's table nodes, so the match
			// is made among the root's children instead.
			if (n != null && ((Selection) n.getUserObject()).getComponent() != null) {
				n = root;
				p = new TreePath(root);
			}
			// A blade-0 selection whose group has no children selects the group itself; an unknown
			// table id leaves n null, selects the root and returns true. When several children
			// match, the last match wins.
			if (n != null && (t.getBladeId() != 0 || !n.isLeaf())) {
				DefaultMutableTreeNode s = null;
				for (int i = 0; i < n.getChildCount(); i++) {
					s = (DefaultMutableTreeNode) n.getChildAt(i);
					if (((Selection) s.getUserObject()).getBladeId() == t.getBladeId()
							&& ((Selection) s.getUserObject()).getTableId() == t.getTableId()) {
						p = p.pathByAddingChild(s);
						tree.setSelectionPath(p);
						ret = true;
					}
				}
			} else {
				tree.setSelectionPath(p);
				ret = true;
			}
			return ret;
		}

	}

	/**
	 * Tree user object pairing a label with a table id, blade id, table and the component shown on
	 * the right; the tree displays the label through toString.
	 */
	class Selection {
		public Selection(String bladeName, int tableId, int bladeId, JTable table, JComponent comp) {
			this.name = bladeName;
			this.tableId = tableId;
			this.bladeId = bladeId;
			this.table = table;
			this.component = comp;
		}

		public Selection(int tableId, int bladeId, JTable table, JComponent comp) {
			// The label is taken from TABLE_NAMES by id; used for flat-layout slot nodes.
			this(RoutingPanel.TABLE_NAMES[tableId], tableId, bladeId, table, comp);
		}

		public Selection(int tableId) {
			// Group node: blade 0 and no component, so valueChanged treats a click on it as a
			// redirect.
			this(RoutingPanel.TABLE_NAMES[tableId], tableId, 0, null, null);
		}

		public Selection(String displayName) {
			// Root node, with table id 0 and no component.
			this(displayName, 0, 0, null, null);
		}

		public int getTableId() {
			return this.tableId;
		}

		public int getBladeId() {
			return this.bladeId;
		}

		public javax.swing.JTable getTable() {
			return table;
		}

		public JComponent getComponent() {
			return this.component;
		}

		public String toString() {
			return name;
		}

		private String name;
		private int tableId;
		private int bladeId;
		private JTable table;
		private JComponent component;
	}

	/**
	 * True when the context reports the switch disabled; changeAPTAction allows a policy change
	 * only then.
	 */
	protected boolean checkSwitchDisabled() {
		return !getContext().isSwitchEnabled();
	}

	/**
	 * Returns true here, so the DLS warning branches in changeDLSAction and changeAPTAction run
	 * only in a subclass that overrides this to return false.
	 */
	protected boolean checkAPTwithDLS() {
		return true;
	}

	/*
	 * after disable enable button check with APT policy
	 */
	protected void changeDLSAction() {
		// On conflict, the DLS pair is put back to prevIsDLSOnSelected; otherwise the new state
		// becomes the reference for the next click.
		if (!checkAPTwithDLS()) {
			MainPanel.debug("Reverse DLS to previous enable=" + this.prevIsDLSOnSelected);
			this.dlsOnBtn.setSelected(this.prevIsDLSOnSelected);
			this.dlsOffBtn.setSelected(!this.prevIsDLSOnSelected);
			JOptionPane.showMessageDialog(this, DLS_Warning_Msg, "Warning", JOptionPane.WARNING_MESSAGE);
		} else {
			this.prevIsDLSOnSelected = this.dlsOnBtn.isSelected();
		}
	}

	/*
	 * after select APT policy, check if with DLS
	 */
	protected void changeAPTAction() {
		// While the switch is enabled, the previous policy is put back, or the group is cleared if
		// there was none, and the user is told to disable the switch first.
		if (!this.checkSwitchDisabled()) {
			if (this.prevAPTSelection == null) {
				this.aptPolicyGroup.clearSelection();
			} else if (this.prevAPTSelection.equals(Cmd_PortBasedRouting)) {
				this.portRoutePolicyBtn.setSelected(true);
			} else if (this.prevAPTSelection.equals(Cmd_ExchangeBasedRouting)) {
				this.exchangeRoutePolicyBtn.setSelected(true);
			} else {
				this.deviceRoutePolicyBtn.setSelected(true);
			}
			JOptionPane.showMessageDialog(this, "Please disable the switch before make changes", "Warning", JOptionPane.WARNING_MESSAGE);
		} else if (!this.checkAPTwithDLS()) {
			if (this.prevAPTSelection.equals(Cmd_PortBasedRouting)) {
				this.portRoutePolicyBtn.setSelected(true);
			} else if (this.prevAPTSelection.equals(Cmd_ExchangeBasedRouting)) {
				this.exchangeRoutePolicyBtn.setSelected(true);
			} else {
				this.deviceRoutePolicyBtn.setSelected(true);
			}
			JOptionPane.showMessageDialog(this, DLS_Warning_Msg, "Warning", JOptionPane.WARNING_MESSAGE);
		} else {
			// On an accepted change only prevIsPortRouteSelected is updated; prevAPTSelection
			// keeps the value from the last load.
			prevIsPortRouteSelected = this.portRoutePolicyBtn.isSelected();
		}
	}

	class RouteActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Policy commands lead to changeAPTAction; DLS commands lead to changeDLSAction only
			// when the DLS state differs from prevIsDLSOnSelected.
			String cmd = e.getActionCommand();
			Object source = e.getSource();
			if (cmd.equals(Cmd_PortBasedRouting) || cmd.equals(Cmd_ExchangeBasedRouting) || cmd.equals(Cmd_DeviceBasedRouting)) {
				if (prevAPTSelection != cmd) {
					RoutingPanel.this.changeAPTAction();
				}
			} else if (cmd.equals(Cmd_DLSOn) || cmd.equals(Cmd_DLSOff)) {
				if (prevIsDLSOnSelected != RoutingPanel.this.dlsOnBtn.isSelected()) {
					RoutingPanel.this.changeDLSAction();
				}
			}
		}
	}

	public class RebalanceListener implements ActionListener {

		/**
		 * Passes on the clicked button's action command: "Rebalance" for the single-switch button
		 * and the label "Rebalance All" for the other.
		 */
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() instanceof JButton) {
				JButton btn = null;
				btn = (JButton) e.getSource();
				String rbType = null;
				rbType = btn.getActionCommand();
				doRebalanceOperation(rbType);
			}
		}
	}

	// Performs the operation when the Rebalance/RebalanceAll button is pressed.
	// The given string tells Rebalance and RebalanceAll apart.
	public void doRebalanceOperation(String rebalanceType) {
		Iterator iter = null;
		HashMap row = null;
		StringBuffer key = new StringBuffer();
		// Nothing is sent unless the dialog returns 0 (OK).
		int goAhead = hasUserConfirmed(rebalanceType);
		if (goAhead != 0)
			return;
		// For the single-switch button the block reads "--BEGIN SWITCH\nRebalance=1--END
		// SWITCH\n"; for the other button, "Rebalance All=0" takes the middle.
		key.append("--BEGIN").append(" ").append(DataKey_Header).append("\n");
		if (rebalanceType.equalsIgnoreCase("ReBalance")) {
			key.append(rebalanceType + "=1");
		} else {
			key.append(rebalanceType + "=0");
		}
		key.append("--END").append(" ").append(DataKey_Header).append("\n");
		try {

			// Each result row is a HashMap read through the switch client: error 0 logs success
			// with the command name, a negative code logs the row's message, and a positive code
			// logs nothing.
			iter = getSwitchClient().doSet(setKey, key.toString(), swHtml);
			while (iter != null && iter.hasNext()) {
				row = (HashMap) iter.next();
				int error = getSwitchClient().getErrorCode(row);
				String errMsg = getSwitchClient().getErrorMessage(row);
				if (error == 0) {
					getContext().showLog("Route " + rebalanceType + " successful");
				} else if (error < 0) {
					getContext().showLog(errMsg);
				}
			}
		} catch (Exception e) {
			logger.error("Error Occurred:", e);
			showException(e.getMessage());
		}
	}

	/**
	 * Releases every renderer registered through beforeActive in this class.
	 */
	protected void finalize() throws Throwable {
		// Runs only when the garbage collector finalizes the panel, with no timing guarantee; each
		// afterDeactive matches a beforeActive in getNorthPanel, getCenterPanel or getSouthPanel,
		// and super.finalize runs last.
		this.r_fspfTable.afterDeactive();
		this.r_linkCostTable.afterDeactive();
		this.r_applyButton.afterDeactive();
		this.r_aptPolicyPanel.afterDeactive();
		this.r_dlsPanel.afterDeactive();
		this.r_iodPanel.afterDeactive();
		this.r_lossLessPanel.afterDeactive();
		this.r_eportBalancePanel.afterDeactive();
		this.r_rebalanceButton.afterDeactive();
		this.r_rebalanceAllButton.afterDeactive();
		super.finalize();
	}

}
