/*
 * Builds a two-tree Swing panel for picking administrative-domain members: the left tree shows the
 * fabric's switches, slots, ports, devices and optionally aliases, and the right tree shows the
 * chosen members. The panel must be built first, then initialize loads the fabric, fills the left
 * tree and sets the switch and WWN lookup maps that the lookup methods rely on. Button, key and
 * mouse handlers move tree selections into memberParentNode, which holds the member set. After
 * each change the member tree is rebuilt from that set, the matching fabric nodes get a state
 * value, and the buttons are enabled again from the current selections.
 */
package com.obroren.web.ad.view;

import com.obroren.common.ui.actions.TreeSearchAction;
import com.obroren.common.ui.border.BShadowBorder;
import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.layout.EqualsLayout;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.common.ui.tree.BTree;
import com.obroren.da.SessionInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.ad.ADAlias;
import com.obroren.dm.ad.ADConfig;
import com.obroren.dm.ad.ADMember;
import com.obroren.dm.ad.AliasMember;
import com.obroren.dm.ad.BaseADMember;
import com.obroren.dm.ad.DeviceMember;
import com.obroren.dm.ad.PortMember;
import com.obroren.dm.ad.SwitchMember;
import com.obroren.web.ad.dialog.AddAliasDevice;
import com.obroren.web.ad.model.ADAliasZoneMember;
import com.obroren.web.ad.model.FabricTreeModel;
import com.obroren.web.ad.model.MemberParentNode;
import com.obroren.web.zoning.ZoneAdminViewer;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZoneMember;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZoneSlot;
import com.obroren.web.zoning.fabric.ZoneSwitch;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.wtcommon.access.ADContext;
import com.obroren.wtcommon.access.AccessContext;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.Position;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Panel that presents the user with choices as to which Switches, Ports, Devices and Aliases
 * should be defined as Members of the Administrative Domain. Members must be unique.
 */

public class FabricTreePanel extends JPanel implements TreeSelectionListener, ActionListener
{
	// DATA
	private ZoneAdminViewer viewer;
	// Tree that displays Switches, Slots, Ports and Devices in Fabric
	private BTree fabricTree;
	/**
	 * Model of the left tree; its hidden root gets the switch subtree, then the "Devices" subtree,
	 * then the "Aliases" node.
	 */
	private FabricTreeModel fabricTreeModel;
	// Tree that displays Members
	private BTree memberTree;
	/**
	 * Model that carries the count listener; refreshMemberTree reloads it but gives the tree a new
	 * model each time.
	 */
	private BSortedTreeModel memberTreeModel;
	// Command Buttons

	private JButton addButton;
	private JButton addPortsButton;
	private JButton addDevicesButton;
	private JButton removeButton;
	private JButton manualButton;
	private JButton makeFixedButton;
	/**
	 * Set at the end of initialize(boolean) so later calls return at once and nothing is loaded or
	 * inserted twice.
	 */
	private boolean initialized;
	/**
	 * Parent for the confirm dialog in removeMembers and for the manual-entry dialog.
	 */
	private JDialog owner;
	/**
	 * Filled by addFabric only when the AD id is other than 255; otherwise it stays empty and both
	 * lookups return null.
	 */
	private Map wwnToMorphedWWNMap = new TreeMap();
	private Map morphedWWNToWWNMap = new TreeMap();
	// Indicate if Switches can be added to the Member List
	private boolean addSwitch = true;
	/**
	 * Set by addFabric; null until then.
	 */
	private Fabric fabric;
	// This is the "Aliases" node under the root node.
	private DefaultMutableTreeNode aliasParentNode;
	// this is the number of items label
	private JLabel itemCountLabel;
	/**
	 * Both switch maps come from the fabric in addFabric, so getFabricData, getPort and
	 * populateDeviceList need addFabric to have run first.
	 */
	private Map switchMapByWwn;
	private Map switchMapByDomainID;
	/**
	 * Cache from a "domain::area" key to a port, created lazily by getPort(int, int) and filled as
	 * the recursive search passes ports.
	 */
	private Map portMapByDomainArea;
	/**
	 * Rebuilt from scratch on each populateDeviceList call.
	 */
	private List deviceList;
	/**
	 * Both createTreePanel calls overwrite this field and makeFixedButton, so they keep the member
	 * panel's copies because that panel is built second.
	 */
	private JPanel buttonPanel;
	/**
	 * A single handler is shared by both trees so removeAliases can remove and add it again by
	 * identity.
	 */
	private MouseEventHandler handler = new MouseEventHandler(this);

	/**
	 * Switch subtree put in by addFabric; selectFirstSwitchNode reads its first child.
	 */
	private DefaultMutableTreeNode fabricNode;
	private TitledPanel memberPanel;
	/**
	 * Holds the set of chosen members and is the source each time the member tree is rebuilt.
	 */
	private MemberParentNode memberParentNode;
	private DefaultMutableTreeNode memberRoot;

	/**
	 * Standard constructor. The data is loaded from the fabric when the panel is initialized.
	 *
	 * @param owner Dialog which owns this panel.
	 * @param viewer Viewer used to load the fabric.
	 */
	public FabricTreePanel(JDialog owner, ZoneAdminViewer viewer) {
		// We use a Border Layout, add the Fabric and Member List
		// Widget to the center of the Panel
		super(new BorderLayout());

		// Owner and viewer are stored before createMembersPanel runs; the trees, buttons and maps
		// are filled in later by initialize.
		this.owner = owner;
		this.viewer = viewer;
		add("Center", createMembersPanel());
	}

	public void setOwner(JDialog owner)
	{
		this.owner = owner;

		// Runs on the fabric model, so initialize must have built the tree before this is called.
		fabricTreeModel.makeNodesAvailable();
	}

	public void selectFirstSwitchNode()
	{
		// Needs addFabric to have set fabricNode with at least one child; getChildAt(0) throws on
		// an empty node.
		DefaultMutableTreeNode switchNode = (DefaultMutableTreeNode) fabricNode.getChildAt(0);
		TreePath path = new TreePath(switchNode.getPath());
		fabricTree.setSelectionPath(path);
		fabricTree.scrollPathToVisible(path);
		// Called directly so the buttons match the new selection at once.
		handleFabricTreeValueChanged(fabricTree);
	}
	
	public void showMakeFixedButton(boolean show)
	{
		// Both the button and the panel that holds it are toggled, so hiding leaves no empty row
		// under the member tree.
		makeFixedButton.setVisible(show);
		buttonPanel.setVisible(show);
	}
	
	public void changeMemberPanelText(boolean isAD0)
	{
		// True gives "Fixed Members", false gives "Selected Members"; the tree is rebuilt so it
		// shows the current set.
		memberPanel.setTitle(isAD0 ? "Fixed Members" : "Selected Members");
		refreshMemberTree();
	}

	/**
	 * Callback method to respond to Buttons Event
	 *
	 * @param event action event The thing that generated the Event
	 */
	public void actionPerformed(ActionEvent event) {
		// Each button is matched by identity against the event source; makeFixedButton is the
		// member panel's copy, the only one with this listener.
		if (event.getSource() == addButton) {
			addMembers();
		}
		else if (event.getSource() == addPortsButton) {
			addPortMembers();
		}
		else if (event.getSource() == addDevicesButton) {
			addDeviceMembers();
		}
		else if (event.getSource() == removeButton) {
			removeMembers();
		}
		else if (event.getSource() == makeFixedButton) {
			makeFixed(false);
		}
		else if (event.getSource() == manualButton) {
			try {
				AddAliasDevice dialog = new AddAliasDevice(owner, this);
				// The alias option is offered only after addAliases has created the "Aliases"
				// node.
				if (aliasParentNode != null)
				{
					dialog.showSwitch(true);
					dialog.showAdminDomainAlias(true);
				}
				dialog.showSwitch(true);
				dialog.showPort(true);
				dialog.showDevice(true);
				dialog.initialize();
				dialog.pack();
				dialog.setVisible(true);
			} catch (Exception e) {
				// Any failure in building or showing the dialog is printed and the panel stays as
				// it was.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Callback method to respond to changes in Tree Selection
	 *
	 * @param e A tree selection event from either the fabric tree or the member tree.
	 */

	public void valueChanged(TreeSelectionEvent e) {
		// Both trees register this panel, so the source tells which handler runs.
		JTree tree = (JTree) e.getSource();
		if (tree == fabricTree) {
			// Updating the buttons may move the focus away, so
			// give it back to the previous focus owner if that
			// component is still enabled.

			KeyboardFocusManager currentManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
			// The focus owner is read before the buttons change, because enabling or disabling
			// them can move the focus.
			Component comp = currentManager.getFocusOwner();
			handleFabricTreeValueChanged(tree);
			// Focus goes back only if that component is still enabled after the update.
			if (comp != null && comp.isEnabled())
			{
				comp.requestFocus();
				comp.requestFocusInWindow();
			}
		}
		else if (tree == memberTree) {
			handleMemberTreeValueChanged(tree);
		}
	}

	/**
	 * Initialize the Panel
	 */

	public void initialize() throws Exception
	{
		// The no-argument form always includes aliases.
		initialize(true);
	}

	public void initialize(boolean includeAliases) throws Exception
	{
		if (initialized)
		{
			return;
		}

		// Order matters: loadFabric creates the ZoneAdministration instance that addFabric reads,
		// and addDevices and addAliases add their nodes after the switch subtree.
		loadFabric();
		addFabric();
		addDevices();
		if (includeAliases)
		{
			addAliases();
		}

		initialized = true;
	}

	public void loadFabric() throws Exception {
		// The session URL is used both to create the ZoneAdministration instance and as the code
		// base for the switch factory, before any images are loaded.
		URL url = new URL(SessionInfo.getSessionUrl());
		ZoneAdministration zoneAdministration = ZoneAdministration.createInstance(viewer, url);
		AdvSwitchFactory.getInstance().setCodeBase(url);
		zoneAdministration.loadImages();
		FabricTreeCellRenderer.loadImages();
	}

	public ZonePort getPort(int domain, int area) {
		// Lazy creation here is what the recursive overload relies on, since that overload writes
		// into the map without a null check.
		if (portMapByDomainArea == null) {
			portMapByDomainArea = new TreeMap();
		}

	    // For example domain 1 and area 5 give the key "1::5"; a cached hit skips the switch scan.
	    String key = domain + "::" + area;
		if (portMapByDomainArea.containsKey(key)) {
		   return (ZonePort)portMapByDomainArea.get(key);
		}

		// Switches are searched in the map's value order, and the first port found wins.
		Iterator iterator = switchMapByDomainID.values().iterator();
		while (iterator.hasNext()) {
			ZoneMember m = (ZoneMember) iterator.next();
			WTLogger.getLogger(WTModule.AdminDomain).debug("Looking for ports under " + m);
			ZonePort port = getPort(m, domain, area);
			if (port != null) {
				return port;
			}
		}
		// Null means no switch subtree held a port whose domain and index match.
		System.err.println("***** Unable to get port details for " + key);

		return null;
	}

	/**
	 * Depth-first search of one element and its children; it expects portMapByDomainArea to exist
	 * already.
	 */
	public ZonePort getPort(ZoningElement member, int domain, int area) {
		if (member instanceof ZonePort) {
		   ZonePort port = (ZonePort)member;
	       String key = domain + "::" + area;
	       // When the requested key is not cached yet, the visited port is cached under its own
	       // domain and index, so later lookups for it skip the scan.
	       if (!portMapByDomainArea.containsKey(key)) {
              String dc = port.getDomain() + "::" + port.getPortIndexAsInt();
	    	  portMapByDomainArea.put(dc, port);
	       }
		   String d = port.getDomain();
		   // The port's domain is kept as a string and parsed here for the numeric comparison.
		   int did = Integer.parseInt(d);
		   int aid = port.getPortIndexAsInt();

		   if (domain == did && area == aid) {
			   return port;
		   }
		}
		// Ports are checked before their children, and the loop stops at the first match in any
		// child.
		Vector childrenList = member.getChildrenList();
		Iterator memberList = childrenList.iterator();
		while (memberList.hasNext()) {
			ZoningElement m = (ZoningElement) memberList.next();
			ZonePort port = getPort(m, domain, area);
			if (port != null) {
				return port;
			}
		}
		return null;
	}

	public ZoneSwitch getFabricData(int domain) {
		// Keys in this map are Integer domain IDs, so the int is boxed before the lookup; an
		// unknown domain gives null.
		if (switchMapByDomainID.containsKey(new Integer(domain))) {
		   return (ZoneSwitch)switchMapByDomainID.get(new Integer(domain));
		}
		return null;
	}

	public ZoneSwitch getFabricData(String wwn) {
		if (switchMapByWwn.containsKey(wwn)) {
		   return (ZoneSwitch)switchMapByWwn.get(wwn);
		}
		return null;
	}

	public void addFabric() throws Exception {
		// The fabric must be loaded before its switch maps and switch subtree are read.
		fabric = ZoneAdministration.getInstance().getDocument();
		fabric.load();
		switchMapByWwn = fabric.getSwitchMapByWwn();
		switchMapByDomainID = fabric.getSwitchMapByDomainID();
		// Get the switch subtree and insert it into the tree
		try {
			// A failure in building or inserting the subtree is printed, and the listeners below
			// are still added.
			fabricNode = fabric.getSwitchSubTree("Switches, Ports & Devices");
			fabricTreeModel.insertNodeInto(fabricNode, (MutableTreeNode) fabricTreeModel.getRoot());
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// The listeners are added here, so they are registered once because initialize runs this
		// only once.
		fabricTree.addMouseListener(handler);
		memberTree.addMouseListener(handler);
		memberTree.addKeyListener(new KeyHandler(this));
		fabricTree.addKeyListener(new KeyHandler(this));

		try {
			AccessContext c = AccessController.getContext();
			ADContext adContext = c.getADContext();
			int adID = adContext.getADId();

			// The WWN translation maps are filled only when the AD id is not 255; if they are not
			// filled, the original empty TreeMaps stay in place.
			if (adID != 255) {
				fabric.populateMorphedWWNMap();
				wwnToMorphedWWNMap = fabric.getWWNToMorphedWWNMap();
				morphedWWNToWWNMap = fabric.getMorphedWWNToWWNMap();
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public String getMorphedWWN(String name) {
		// Returns null for names not in the map, including every name when the map was never
		// filled.
		if (wwnToMorphedWWNMap.containsKey(name)) {
			return (String)wwnToMorphedWWNMap.get(name);
		}
		return null;
	}

	public String getWWN(String morphedWWN) {
		if (morphedWWNToWWNMap.containsKey(morphedWWN)) {
			return (String)morphedWWNToWWNMap.get(morphedWWN);
		}
		return null;
	}

	public void addDevices() throws Exception
	{
		DefaultMutableTreeNode subTree = fabric.getWWNSubTree("Devices");
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) fabricTreeModel.getRoot();
		// Appended as the last child of the root, after the switch subtree.
		fabricTreeModel.insertNodeInto(subTree, root, root.getChildCount());
	}

	public void addAliases() throws Exception
	{
		// Does nothing when aliases are not supported, so aliasParentNode stays null and the
		// manual dialog hides its alias option.
		if (ADMainPanel.isADAliasSupported())
		{
			// Any earlier "Aliases" node is removed first, so calling this again rebuilds the list
			// without a second node.
			removeAliases();

			aliasParentNode = new DefaultMutableTreeNode("Aliases");
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) fabricTreeModel.getRoot();
			fabricTreeModel.insertNodeInto(aliasParentNode, root, root.getChildCount());

			// One node per alias, each wrapping the alias in an ADAliasZoneMember so the fabric
			// tree can render it and keep its state.
			List aliasList = ADConfig.getInstance().getAliases();
			Iterator iter = aliasList.iterator();
			while (iter.hasNext())
			{
				ADAlias alias = (ADAlias) iter.next();
				ADAliasZoneMember aliasMember = new ADAliasZoneMember(alias);
				DefaultMutableTreeNode aliasNode = new DefaultMutableTreeNode(aliasMember);
				fabricTreeModel.insertNodeInto(aliasNode, aliasParentNode);
			}
		}
	}

	public void removeAliases() throws Exception
	{
		if (ADMainPanel.isADAliasSupported() && aliasParentNode != null)
		{
			// Remove the existing alias node.

			fabricTreeModel.removeNode(aliasParentNode);

			// Clearing the field tells addAliases and the manual dialog that no alias node exists.
			aliasParentNode = null;

			// Each tree loses one copy of the shared handler and gets it back, so each ends with
			// the handler registered once.
			fabricTree.removeMouseListener(handler);
			fabricTree.addMouseListener(handler);
			memberTree.removeMouseListener(handler);
			memberTree.addMouseListener(handler);
		}
	}

	public void clearMemberTree() {
		// Buttons are all disabled afterwards, because nothing selected can still be added.
		memberParentNode.removeAll();
		refreshMemberTree();
		enableAllButtons(false);
	}

	public void reloadFabricTree() {
		fabricTreeModel.reload((TreeNode) fabricTreeModel.getRoot());
	}

	/**
	 * Replace the current members with the given list of ADMember objects.
	 */
	public void setMemberList(List memberList) {
		Iterator iterator = memberList.iterator();

		WTLogger.getLogger(WTModule.AdminDomain).debug("Got member list " + memberList);

		// The old members are dropped first, so the list replaces the set and is not merged with
		// it.
		memberParentNode.removeAll();
		while (iterator.hasNext()) {
			ADMember member = (ADMember) iterator.next();

		    if (member instanceof DeviceMember) {
		    	DeviceMember deviceMember = (DeviceMember) member;
		    	WWN wwn = null;
                // If the WWN cannot be parsed (an exception or a null), the raw WWN string is
                // shown instead of the named form.
                try {
                	wwn = WWN.fromString(deviceMember.getWwn().toString());
                } catch (Exception ex) {
                	wwn = null;
                }

		    	if (wwn != null) {
                   member.setDisplayText(wwn.toNamedString());
		    	}
		    	else {
		    		member.setDisplayText(deviceMember.getWwn().toString());
		    	}
		    }
		    else if (member instanceof SwitchMember) {
		    	// The switch is first matched against the fabric; only when that leaves no display
		    	// text do the fallbacks apply, e.g. domain 12 shows as "12", then a WWN, then
		    	// toString.
		    	ADDetailsView.updateManualMember(member, this);
		    	String text = member.getDisplayText();
		    	if (text == null || "".equals(text)) {
		    		SwitchMember sm = (SwitchMember) member;
		    		if (sm.getDomainId() != -1) {
		    			sm.setDisplayText("" + sm.getDomainId());
		    		}
		    		else if (!sm.getWwn().equals("")) {
		    			sm.setDisplayText(sm.getWwn().toString());
		    		}
		    		else {
		    		   sm.setDisplayText(sm.toString());
		    		}

		    	}
		    }
		    else if (member instanceof PortMember) {
		    	// An unmatched port falls back to "domain,port", e.g. domain 3 and port 15 give
		    	// "3,15".
		    	ADDetailsView.updateManualMember(member, this);
		    	String text = member.getDisplayText();
		    	if (text == null || "".equals(text)) {
		    		PortMember port = (PortMember)member;
		    		port.setDisplayText("" + port.getDomainId() + "," + port.getPortNumber());
		    	}
		    }


			memberParentNode.addMember(member);
			// State 4 is put on the matching fabric node so the left tree shows the member as
			// chosen.
			updateState(member, 4);
			WTLogger.getLogger(WTModule.AdminDomain).debug("member " + member.getDisplayText());
		}
		// The tree is rebuilt once after the whole list, not after each member.
		refreshMemberTree();
	}

	/**
	 * @return a list of ADMember objects.
	 */
	public List getMemberList() {
		// A new list is returned, so callers can change it without changing the member set.
		List list = new ArrayList();
		Iterator iter = memberParentNode.getMembers().iterator();
		while (iter.hasNext()) {
			ADMember member = (ADMember) iter.next();
			list.add(member);
		}
		return list;
	}

	public Fabric getFabric()
	{
		return fabric;
	}

	public boolean getAddSwitch()
	{
		return addSwitch;
	}

	public void addToAdminDomainMember(Object object) throws Exception
	{
		// Reject members that are already in the list
		if (memberParentNode.isMember(object)) {
			// Unlike addToSelection, a duplicate here is an error that the caller must handle.
			throw new Exception("Member already exists.");
		}

		memberParentNode.addMember(object);
		// Only ADMember objects get a fabric state; other objects are only added to the set.
		if (object instanceof ADMember) {
			ADMember adMember = (ADMember) object;
			updateState(adMember, 4);
		}

		refreshMemberTree();
		updateButtons();
	}

	/**
	 * Set the flag if the member list permits Switches to be added.
	 *
	 * @param addSwitch Flag indicating the Switches are permitted
	 */
	public void setAddSwitch(boolean addSwitch)
	{
		this.addSwitch = addSwitch;
	}

	public void populateDeviceList()
	{
		// Collects every WWN under every switch, at any depth, into a new list.
		deviceList = new ArrayList();
		Iterator iterator = switchMapByDomainID.values().iterator();
		while (iterator.hasNext()) {
			ZoneMember m = (ZoneMember) iterator.next();
			addDevice(m);
		}
	}

	private void addDevice(ZoningElement member) {
		// A WWN is added and its children are still searched, so nested WWNs are collected too.
		if (member instanceof WWN) {
			WWN wwn = (WWN)member;
			deviceList.add(wwn);
		}
		Vector childrenList = member.getChildrenList();
		Iterator memberList = childrenList.iterator();
		while (memberList.hasNext()) {
			ZoningElement m = (ZoningElement) memberList.next();
			addDevice(m);
		}
	}

	private void enableButtonsForSwitch()
	{
		// Switches can be added only when addSwitch allows it; the port and device buttons are
		// always enabled for a switch.
		if (addSwitch)
		{
			addButton.setEnabled(true);
		}
		addPortsButton.setEnabled(true);
		addDevicesButton.setEnabled(true);
	}

	private void enableButtonsForSlot()
	{
		addButton.setEnabled(false);
		addPortsButton.setEnabled(true);
		addDevicesButton.setEnabled(true);
	}

	private void enableButtonsForPort()
	{
		addButton.setEnabled(true);
		addPortsButton.setEnabled(false);
		addDevicesButton.setEnabled(false);
	}

	private void enableButtonsForWWN()
	{
		addButton.setEnabled(true);
		addPortsButton.setEnabled(false);
		addDevicesButton.setEnabled(false);
	}

	private void enableAllButtons(boolean addEnabled)
	{
		addButton.setEnabled(addEnabled);
		addPortsButton.setEnabled(addEnabled);
		addDevicesButton.setEnabled(addEnabled);
	}

	private void enableButtonsForAlias()
	{
		addButton.setEnabled(true);
		addPortsButton.setEnabled(false);
		addDevicesButton.setEnabled(false);
	}

	private int getCount()
	{
		int count =0;
		Set members = memberParentNode.getMembers();
		// A null member set counts as zero.
		if (members != null)
		{
			count = members.size();
		}
		return count;
	}

	/**
	 * A little routine to create and return a Panel for any one of the Two Tree Display Panels.
	 *
	 * @param title Title of the Panel
	 * @param tree The tree that should be placed in the panel
	 * @param isMemberPanel Indicates if it is the Right side panel (Members)
	 */
	private TitledPanel createTreePanel(String title, BTree tree, boolean isMemberPanel)
	{
		BPanel commandPanel = new BPanel();
		commandPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY));

		GridBagConstraints gc = new GridBagConstraints();

		gc.weightx = 0;
		gc.weighty = 1;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0,4,0,4);

		// Each call makes a new label, so the field ends up with the member panel's label, the
		// only one added to a panel.
		itemCountLabel = new JLabel(new StringBuffer().append(getCount()).append(" Items").toString());
		if (isMemberPanel)
		{
			commandPanel.add(itemCountLabel, gc);
		}

		gc.weightx = 1;
		gc.weighty = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		commandPanel.add(Box.createHorizontalGlue(), gc);

		gc.weightx = 0;
		gc.weighty = 1;
		gc.fill = GridBagConstraints.NONE;
		gc.gridwidth = GridBagConstraints.REMAINDER;

		BButton searchButton = new BButton(tree.getFindAction());
		// Both trees get a search link wired to their own find action; the tree is stored as a
		// client property on the button.
		searchButton.setToolTipText("24 chars maximum and wildcard chars: ? for single and  * for string");
		searchButton.makeLinkable();
		searchButton.putClientProperty("COMPONENT", tree);
		commandPanel.add(searchButton);

		JPanel treePanel = new JPanel(new BorderLayout(0, 0));
		treePanel.add("North", commandPanel);

		JScrollPane pane = tree.createScrollPane();
		// The scroll pane is 187 pixels wide, with a 350-pixel preferred height and a 50-pixel
		// minimum.
		pane.setMinimumSize(new Dimension(187, 50));
		pane.setPreferredSize(new Dimension(187, 350));
		treePanel.add("Center", pane);
		
		buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		makeFixedButton = new JButton("Make Fixed");
		buttonPanel.add(makeFixedButton);
		// The "Make Fixed" row is made for both panels but shown and wired only under the member
		// tree.
		if (isMemberPanel)
		{
			makeFixedButton.addActionListener(this);
			treePanel.add("South", buttonPanel);
		}

		TitledPanel panel = new TitledPanel(treePanel, title);

		return panel;
	}

	/**
	 * This routine creates the main Panel for showing the two views of Possible Domain Members Left panel lists all
	 * Switches, Slots, Ports, and Devices contained in the fabric Right panel lists all current members
	 */
	private JPanel createMembersPanel() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Root");

		fabricTreeModel = new FabricTreeModel(root);
		fabricTree = new BTree(fabricTreeModel);
		fabricTree.setShowsRootHandles(true);
		// The root is hidden, so the switch, "Devices" and "Aliases" nodes appear as top-level
		// rows.
		fabricTree.setRootVisible(false);
		fabricTree.addTreeSelectionListener(this);
		fabricTree.setCellRenderer(new FabricTreeCellRenderer());

		memberParentNode = new MemberParentNode("Members");
		// The member tree's root wraps memberParentNode itself and not a plain label.
		memberRoot = new DefaultMutableTreeNode(memberParentNode);
		memberTreeModel = new BSortedTreeModel(memberRoot);
		memberTree = new BTree(memberTreeModel);

		memberTree.putClientProperty("MEMBER_TREE", Boolean.TRUE);
		memberTree.setShowsRootHandles(false);
		memberTree.setCellRenderer(new FabricTreeCellRenderer());
		memberTree.setRootVisible(false);
		memberTree.addTreeSelectionListener(this);
		// The count listener is on this first model only; refreshMemberTree reloads it so the
		// count still updates.
		memberTreeModel.addTreeModelListener(new FabricTreeModelListener());

		// Both trees allow multi-selection, which is why the add and remove handlers loop over
		// every selected path.
		fabricTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		memberTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

		// Left Side Layout

		JPanel leftPanel = createTreePanel("Available Members", fabricTree, false);
		// The member panel is created second, so its label and "Make Fixed" row are the ones kept
		// in the shared fields.
		memberPanel = createTreePanel("Selected Members", memberTree, true);

		// Main Layout

		BPanel panel = new BPanel();

		GridBagConstraints gc = new GridBagConstraints();

		gc.weightx = 1;
		gc.weighty = 1;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(0,0,0,0);
		panel.add(leftPanel, gc);

		// The command column keeps its preferred size with 5-pixel insets, while both tree panels
		// share the extra space equally.
		gc.weightx = 0;
		gc.weighty = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(5,5,5,5);
		panel.add(createCommandPanel(), gc);

		gc.weightx = 1;
		gc.weighty = 1;
		gc.insets = new Insets(0,0,0,0);
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.fill = GridBagConstraints.BOTH;
		panel.add(memberPanel, gc);

		return panel;
	}

	/**
	 * The center Panel containing the "Action Buttons" that help in constructing the list.
	 *
	 * @return a parent panel.
	 */
	private JPanel createCommandPanel() {
		JPanel panel = new JPanel();

		panel.setLayout(new EqualsLayout(1, 1, 5));

		addButton = new JButton("Add >");
		addPortsButton = new JButton("Add Ports >>");
		addDevicesButton = new JButton("Add Devices >>");
		removeButton = new JButton("Remove <<");
		manualButton = new JButton("Manual ...");

		// Set Mnemonics
		addButton.setMnemonic('A');
		addPortsButton.setMnemonic('O');
		addDevicesButton.setMnemonic('D');
		removeButton.setMnemonic('R');
		manualButton.setMnemonic('M');

		panel.add(addButton);
		panel.add(addPortsButton);
		panel.add(addDevicesButton);
		panel.add(removeButton);
		panel.add(manualButton);

		// All five buttons report to actionPerformed, which tells them apart by source.
		addButton.addActionListener(this);
		addPortsButton.addActionListener(this);
		addDevicesButton.addActionListener(this);
		removeButton.addActionListener(this);
		manualButton.addActionListener(this);

		enableAllButtons(false);

		// Runs after memberTree exists, because updateButtons reads its selection.
		updateButtons();

		return panel;
	}

	private MutableTreeNode getSibling(DefaultMutableTreeNode selNode)
	{
		// Prefers the next sibling, falls back to the previous one, and gives null for an only
		// child.
		MutableTreeNode sibling = selNode.getNextSibling();
		if (sibling == null)
		{
			sibling = selNode.getPreviousSibling();
		}
		return sibling;
	}

	/**
	 * Add Chosen Members to "Fabric Member List"
	 */

	private void addMembers() {
		TreePath[] paths = fabricTree.getSelectionPaths();

		if (paths == null) {
			return;
		}

		try {
			MutableTreeNode sibling = null;
			// A member already in the list is skipped, and the loop goes on with the rest.
			for (int idx = 0; idx < paths.length; idx++) {
				// The sibling is taken again for each path, so only the last selected node's
				// sibling is used to move the selection afterwards.
				DefaultMutableTreeNode node = ((DefaultMutableTreeNode) paths[idx].getLastPathComponent());
				sibling = getSibling(node);
				Object member = node.getUserObject();
				addToSelection(member);
			}

			refreshMemberTree();
			updateButtons();

			// The buttons are recomputed before the selection moves, so Add reflects the new
			// member set.
			handleFabricTreeValueChanged(fabricTree);
			if (sibling != null)
			{
				DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)sibling;
				TreePath path = new TreePath(dmtn.getPath());
				int row = fabricTree.getRowForPath(path);
				// The member tree's renderer is used for a fabric-tree node; both trees were given
				// a FabricTreeCellRenderer.
				TreeCellRenderer renderer = memberTree.getCellRenderer();
				Component c = renderer.getTreeCellRendererComponent(fabricTree,
																	sibling,
																	fabricTree.isRowSelected(row),
																	fabricTree.isExpanded(row),
																	true,
																	row,
																	false);
				String text = null;
				if (c instanceof JLabel)
				{
					JLabel label = (JLabel)c;
					text = label.getText();
				}
				else
				{
		    		text = fabricTree.convertValueToText(path.getLastPathComponent(),
											   			 fabricTree.isRowSelected(row),
											   			 fabricTree.isExpanded(row), true, row, false);
				}

				// Each bracket gets a backslash before the search, e.g. "Port 3 (F)" becomes "Port
				// 3 \(F\)".
				if (text != null && text.length() > 0)
				{
					text = text.replaceAll("\\(", "\\\\(");
	                text = text.replaceAll("\\)", "\\\\)");
				}

				TreeSearchAction action = fabricTree.getFindAction();
			    // The search starts at row 0, so the first row with the same text is selected,
			    // which may come before the sibling.
			    TreePath path1 = action.getNextMatch(fabricTree, text, 0, Position.Bias.Forward);
			    if (path1 != null)
			    {
			        fabricTree.setSelectionPath(path1);
			        fabricTree.scrollPathToVisible(path1);
			    }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Set getPortsUnderSlot(ZoneSlot slot) {
		// A TreeSet sorts the ports and drops duplicates, so its elements must be comparable with
		// each other.
		Set list = new TreeSet();
		Vector childrenList = slot.getChildrenList();
		Iterator memberList = childrenList.iterator();
		while (memberList.hasNext()) {
			ZoningElement element = (ZoningElement) memberList.next();
			if (element instanceof ZonePort) {
				ZonePort zp = (ZonePort)element;
				list.add(zp);
			}
		}
		return list;
	}

	private void addPortMembers() {
		try {
			TreePath[] paths = fabricTree.getSelectionPaths();
			// Null comes back only when nothing is selected in the fabric tree.
			Set members = getPortMembers(paths);
			if (members == null) {
				return;
			}
			memberParentNode.addAll(members);
			// The fabric tree is repainted so newly added ports show their new look.
			refreshFabricTree();
			refreshMemberTree();
			updateButtons();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void refreshFabricTree() 
	{
		fabricTree.repaint(fabricTree.getVisibleRect());
	}


	private Set getPortMembers(TreePath[] paths) {
		if (paths == null) {
			return null;
		}

		Set members = new TreeSet();

		for (int idx = 0; idx < paths.length; idx++) {
			DefaultMutableTreeNode node = ((DefaultMutableTreeNode) paths[idx].getLastPathComponent());

			Object member = node.getUserObject();
			// A slot gives its direct ports; a switch gives its direct ports plus those in its
			// slots; any other node, such as a port, WWN or alias, is added as it is.
			if (member instanceof ZoneSlot) {
				ZoneSlot slot = (ZoneSlot) member;
				members.addAll(getPortsUnderSlot(slot));
			}
			else if (member instanceof ZoneSwitch) {
				ZoneSwitch zoneSwitch = (ZoneSwitch) member;
				Vector childrenList = zoneSwitch.getChildrenList();
				Iterator list = childrenList.iterator();
				while (list.hasNext()) {
					ZoneMember zoneMember = (ZoneMember) list.next();
					if (zoneMember instanceof ZoneSlot) {
						ZoneSlot slot = (ZoneSlot) zoneMember;
						members.addAll(getPortsUnderSlot(slot));
					} else if (zoneMember instanceof ZonePort) {
						members.add(zoneMember);
					}
				}
			}
			else {
			    members.add(member);
			}
		}
		return members;
	}

	/**
	 * Goes two levels down: slot, then each child of the slot, then the WWN children of each
	 * child.
	 */
	private void addDevicesUnderSlot(ZoneSlot slot) throws Exception {
		Vector childrenList = slot.getChildrenList();
		Iterator memberList = childrenList.iterator();

		while (memberList.hasNext()) {
			ZoningElement element = (ZoningElement) memberList.next();
			Vector childrenList2 = element.getChildrenList();

			Iterator deviceList = childrenList2.iterator();
			while (deviceList.hasNext()) {
				ZoningElement device = (ZoningElement) deviceList.next();
				if (device instanceof WWN) {
					WWN wwn = (WWN) device;
					// Each device is added, then any WWNs directly under it.
					addToSelection(wwn);
					addDevicesUnderWWN(wwn);
				}
			}
		}
	}

	/**
	 * A member already in the list is skipped, so the caller's loop goes on with the rest.
	 */
	private void addToSelection(Object member) throws Exception {
		// A member already in the set is skipped without error, so bulk adds keep going.
		if (memberParentNode.isMember(member)) {
			return;
		}
		memberParentNode.addMember(member);
		// Only the visible part of the fabric tree is repainted; the caller rebuilds the member
		// tree once after its loop.
		fabricTree.repaint(fabricTree.getVisibleRect());
		updateButtons();
	}

	private void addDevicesUnderPort(ZonePort port) throws Exception {
		Vector childrenList = port.getChildrenList();
		Iterator memberList = childrenList.iterator();

		while (memberList.hasNext()) {
			ZoningElement device = (ZoningElement) memberList.next();
			if (device instanceof WWN) {
				WWN wwn = (WWN) device;
				addToSelection(wwn);
				addDevicesUnderWWN(wwn);
			}
		}
	}

	private void addDevicesUnderWWN(WWN wwn) throws Exception {
		// Only one level of nested WWNs is added here.
		Vector childrenList = wwn.getChildrenList();
		Iterator deviceList = childrenList.iterator();
		while (deviceList.hasNext()) {
			ZoningElement device = (ZoningElement) deviceList.next();
			if (device instanceof WWN) {
				WWN child = (WWN) device;
				addToSelection(child);
			}
		}
	}

	private void addDeviceMembers() {
		TreePath[] paths = fabricTree.getSelectionPaths();
		if (paths == null) {
			return;
		}
		try {
			for (int idx = 0; idx < paths.length; idx++) {
				DefaultMutableTreeNode node = ((DefaultMutableTreeNode) paths[idx].getLastPathComponent());

				Object member = node.getUserObject();
				// A switch adds devices from its slots and ports; a slot adds its own; a selected
				// port is handled by the separate check below.
				if (member instanceof ZoneSwitch) {
					ZoneSwitch zoneSwitch = (ZoneSwitch) member;
					Vector childrenList = zoneSwitch.getChildrenList();
					Iterator list = childrenList.iterator();

					while (list.hasNext()) {
						ZoneMember zoneMember = (ZoneMember) list.next();
						if (zoneMember instanceof ZoneSlot) {
							ZoneSlot slot = (ZoneSlot) zoneMember;
							addDevicesUnderSlot(slot);
						} else if (zoneMember instanceof ZonePort) {
							ZonePort port = (ZonePort) zoneMember;
							addDevicesUnderPort(port);
						}
					}
				} else if (member instanceof ZoneSlot) {
					ZoneSlot slot = (ZoneSlot) member;
					addDevicesUnderSlot(slot);
				}

				if (member instanceof ZonePort) {
					ZonePort port = (ZonePort) member;
					addDevicesUnderPort(port);
				}
			}

			// The member tree is rebuilt once after all paths, not for each device.
			refreshMemberTree();
			updateButtons();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Update the state of the fabric tree node that matches the member and repaint the fabric tree.
	 *
	 * @param member The member node being modified.
	 * @param state The state to set
	 */
	private void updateState(ADMember member, int state) {
		if (member instanceof SwitchMember) {
			SwitchMember switchMember = (SwitchMember) member;
			// Switches are matched by domain ID first and by WWN only when that fails.
			ZoneSwitch zs = fabricTreeModel.getSwitchNode(switchMember.getDomainId());
			if (zs == null && switchMember.getWwn() != null) {
				zs = fabricTreeModel.getSwitchNode(switchMember.getWwn().toString());
			}

			if (zs != null) {
				zs.setState(state);
			}
		}
		else if (member instanceof PortMember) {
			PortMember portMember = (PortMember) member;
			ZonePort zp = fabricTreeModel.getPortNode(portMember.getDomainId(), portMember.getPortNumber());
			if (zp != null) {
				zp.setState(state);
			}
		}
		else if (member instanceof DeviceMember) {
			DeviceMember deviceMember = (DeviceMember) member;
			WWN node = fabricTreeModel.getWWNNode(deviceMember.getWwn().toString());
			if (node != null) {
				node.setState(state);
			}
		}
		else if (member instanceof AliasMember) {
			AliasMember alias = (AliasMember) member;
			ADAliasZoneMember aliasNode = fabricTreeModel.getAliasNode(alias.getName());
			if (aliasNode != null) {
				aliasNode.setState(state);
			}
		}
		// The fabric tree is repainted even when no node matched.
		refreshFabricTree();
	}

	private void removeMembers() {
		try {
			TreePath[] paths = memberTree.getSelectionPaths();

			if (paths == null) {
				return;
			}

			MutableTreeNode sibling = null;
			for (int idx = 0; idx < paths.length; idx++) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[idx].getLastPathComponent();
				// The sibling is read before the node leaves the model, so it still has a parent.
				sibling = memberTreeModel.getSibling(node);

				Object userObject = node.getUserObject();

				if (userObject instanceof ADMember) {
					ADMember member = (ADMember) userObject;
					// State 3 is put back on the fabric node after the member leaves both the set
					// and the tree.
					memberParentNode.removeMember(userObject);
					memberTreeModel.removeNode(node);

					updateState(member, 3);
				}
				else {
					String message = new StringBuffer().append("Are you sure you want to remove all ").append(userObject).append("?").toString();
					String title = "Remove Members";
					// A non-member node is a group, so removing it needs confirmation and removes
					// every member below it.
					int choice = JOptionPane.showConfirmDialog(owner, message, title, JOptionPane.YES_NO_OPTION);
					if (choice == JOptionPane.YES_OPTION)
					{
						// The group node is detached first; its children stay attached to it, so
						// the loop below can still walk them.
						memberTreeModel.removeNodeFromParent(node);
						Enumeration enumeration = (Enumeration) node.children();
						while (enumeration.hasMoreElements())
						{
							DefaultMutableTreeNode child = (DefaultMutableTreeNode)enumeration.nextElement();
							// Each child is cast to ADMember, so group children must all be
							// members.
							ADMember member = (ADMember) child.getUserObject();
							memberParentNode.removeMember(member);
							updateState(member, 3);
						}
					}
				}
			}

			refreshMemberTree();
			updateButtons();

			handleFabricTreeValueChanged(fabricTree);
			// With no sibling left, the first row is selected instead so the tree keeps a
			// selection.
			if (sibling != null)
			{
				DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)sibling;
				TreePath path = new TreePath(dmtn.getPath());
				int row = memberTree.getRowForPath(path);
				TreeCellRenderer renderer = memberTree.getCellRenderer();
				Component c = renderer.getTreeCellRendererComponent(memberTree,
																	sibling,
																	memberTree.isRowSelected(row),
																	memberTree.isExpanded(row),
																	true,
																	row,
																	false);
				String text = null;
				if (c instanceof JLabel)
				{
					JLabel label = (JLabel)c;
					text = label.getText();
				}
				else
				{
		    		text = memberTree.convertValueToText(path.getLastPathComponent(),
											   			 memberTree.isRowSelected(row),
											   			 memberTree.isExpanded(row), true, row, false);
				}

				if (text != null && text.length() > 0)
				{
					text = text.replaceAll("\\(", "\\\\(");
	                text = text.replaceAll("\\)", "\\\\)");
				}

				TreeSearchAction action = memberTree.getFindAction();
			    // The member tree is searched from row 0 as in addMembers, and the match is also
			    // expanded.
			    TreePath path1 = action.getNextMatch(memberTree, text, 0, Position.Bias.Forward);
			    if (path1 != null)
			    {
			        memberTree.setSelectionPath(path1);
			        memberTree.scrollPathToVisible(path1);
			        memberTree.expandPath(path1);
			    }
			}
			else
			{
				TreePath path = memberTree.getPathForRow(0);
				if (path != null)
				{
			        memberTree.setSelectionPath(path);
			        memberTree.scrollPathToVisible(path);
			        memberTree.expandPath(path);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void makeFixed(boolean make) {
		try {
			TreePath[] paths = memberTree.getSelectionPaths();
			if (paths == null) {
				return;
			}

			for (int idx = 0; idx < paths.length; idx++) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[idx].getLastPathComponent();

				Object userObject = node.getUserObject();
				// Only BaseADMember selections are changed; group nodes and other objects are
				// skipped.
				if ((userObject instanceof BaseADMember)) {
					BaseADMember member = (BaseADMember)userObject;
					// The button passes false, which sets each selected member's implicit flag to
					// false.
					member.setImplicit(make);
				}
			}
			refreshMemberTree();
			updateButtons();
			handleFabricTreeValueChanged(fabricTree);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Used to refresh the Tree Display of Members. This is done when we add or remove a node.
	 */

	private void refreshMemberTree()
	{
		// Reloading the original model fires its listener, which refreshes the item count before
		// the tree gets a new sorted model built from memberParentNode.
		memberTreeModel.reload((TreeNode) memberTreeModel.getRoot());
		memberTree.setModel(new BSortedTreeModel(memberParentNode.getTreeNode()));
		// getRowCount is read again on each pass, so rows revealed by an expansion are expanded
		// too.
		for (int row = 0; row < memberTree.getRowCount(); row++)
		{
			memberTree.expandRow(row);
		}
	}

	/**
	 * Enables the Remove button when something is selected in the member tree.
	 */

	private void updateButtons() {
		TreePath[] paths = memberTree.getSelectionPaths();
		// Only Remove is updated here; the add buttons follow the fabric selection instead.
		removeButton.setEnabled(paths != null);
	}

	private void handleFabricTreeValueChanged(JTree tree)
	{
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
		if (node == null) {
			return;
		}

		Object userObject = node.getUserObject();
		// All add buttons start disabled, then the last selected node's type turns some back on.
		enableAllButtons(false);
		if (userObject instanceof ZoneSwitch) {
			enableButtonsForSwitch();
		}
		else if (userObject instanceof ZoneSlot) {
			enableButtonsForSlot();
		}
		else if (userObject instanceof ZonePort) {
			ZonePort port = (ZonePort) userObject;
			enableButtonsForPort();
			// A port with at least one device also enables "Add Devices".
			if (port.getMemberArray().length > 0)
			{
				addDevicesButton.setEnabled(true);
			}
		}
		else if (userObject instanceof ZoneSlot) {
			enableButtonsForSwitch();
		}
		else if (userObject instanceof WWN) {
			enableButtonsForWWN();
		}
		else if (userObject instanceof ADAliasZoneMember) {
			enableButtonsForAlias();
		}

		// "Add" is enabled only if some selected node is not yet a member.

		try {
			TreePath[] paths = fabricTree.getSelectionPaths();

			if (paths == null) {
				return;
			}
			boolean canAdd = false;
			for (int idx = 0; idx < paths.length; idx++) {

				DefaultMutableTreeNode sn = ((DefaultMutableTreeNode) paths[idx].getLastPathComponent());

				Object member = sn.getUserObject();
				// Slots are skipped, and switches are skipped when addSwitch is false; for example
				// a selection of only slots leaves Add disabled.
				if (member instanceof ZoneMember && !(member instanceof ZoneSlot)) {
					ZoneMember ze = (ZoneMember) member;
					if (ze instanceof ZoneSwitch && !addSwitch) {
						continue;
					}
					// Each fabric element is turned into an ADMember so it can be checked against
					// the member set.
					ADMember adMember = MemberParentNode.convertToADMember(ze);
					if (!memberParentNode.isMember(adMember)) {
						canAdd = true;
					}
				}
			}
			// This result replaces whatever the type-based step set for Add.
			addButton.setEnabled(canAdd);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handleMemberTreeValueChanged(JTree tree) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
		removeButton.setEnabled(node != null);
	}

	private void updateCount() {
		if (itemCountLabel != null) {
			int count = getCount();
			// For example 1 shows "1 Item.", 3 shows "3 Items." and 0 clears the label.
			if (count > 0) {
				itemCountLabel.setText(new StringBuffer().append(getCount()).append(" Item").append(count > 1 ? "s." : ".").toString());
			}
			else {
				itemCountLabel.setText("");
			}
		}
	}

	static class KeyHandler extends KeyAdapter {
		private final FabricTreePanel panel;

		KeyHandler(FabricTreePanel panel) {
			this.panel = panel;
		}

		public void keyReleased(KeyEvent e) {
			// Delete removes from the member tree and Insert adds from the fabric tree; both act
			// on key release.
			if (e.getSource().equals(panel.memberTree)) {
				if (e.getKeyCode() == KeyEvent.VK_DELETE) {
					panel.removeMembers();
				}
			}
			else if (e.getSource().equals(panel.fabricTree)) {
				if (e.getKeyCode() == KeyEvent.VK_INSERT) {
					panel.addMembers();
				}
			}
		}
	}

	static class MouseEventHandler extends MouseAdapter {
		private final FabricTreePanel panel;

		MouseEventHandler(FabricTreePanel panel) {
			this.panel = panel;
		}

		public void mousePressed(MouseEvent e) {
			// isPopupTrigger is true on press on some platforms and on release on others, so both
			// events go through the same check.
			mouseReleased(e);
		}

		/**
		 * {@inheritDoc}
		 */
		public void mouseReleased(MouseEvent e) {
			// On a popup trigger over an alias, show the alias members in a popup.
			JTree tree = (JTree) e.getSource();
			if (e.isPopupTrigger()) {
				// The popup uses the tree's last selected node, not the node under the pointer.
				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
				if (selectedNode == null) {
					return;
				}
				Object userObject = selectedNode.getUserObject();

				List list = null;
				// Only alias nodes from either tree show a popup; every other node returns without
				// one.
				if (userObject instanceof ADAliasZoneMember)
				{
					ADAliasZoneMember member = (ADAliasZoneMember)userObject;
					ADAlias alias = member.getAlias();
					list = alias.getMembers();
				}
				else if (userObject instanceof AliasMember)
				{
					AliasMember member = (AliasMember)userObject;
					ADAlias alias = member.getAlias();
					list = alias.getMembers();
				}
				else
				{
					return;
				}

				JPopupMenu popup = new JPopupMenu();

				popup.setLayout(new BorderLayout(0, 0));
				popup.setBorder(new BShadowBorder());
				popup.setFocusable(false);

				MemberTreePanel treePanel = new MemberTreePanel();
				treePanel.setMemberList(list);
				// An alias with no members shows a small empty "Members" panel instead of a tree.
				if (list == null || list.size() == 0)
				{
					popup.add("Center", new TitledPanel(Box.createVerticalStrut(4), "Members"));
				}
				else
				{
					popup.add("Center", new TitledPanel(treePanel, "Members"));
				}

				if (popup != null) {
					popup.pack();
					// The popup opens at the pointer over the tree that raised the event.
					popup.show((JComponent) e.getSource(), e.getX(), e.getY());
				}
			}
		}
	}

	class FabricTreeModelListener implements TreeModelListener
	{
		public void treeNodesChanged(TreeModelEvent e)
		{
			// Any change to the first member model recomputes the count label.
			updateCount();
		}

		public void treeNodesInserted(TreeModelEvent e)
		{
			updateCount();
		}

		public void treeNodesRemoved(TreeModelEvent e)
		{
			updateCount();
		}

		public void treeStructureChanged(TreeModelEvent e)
		{
			updateCount();
		}
	}
}
