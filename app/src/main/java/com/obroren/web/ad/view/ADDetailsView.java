/*
 * Builds the detail pane for one AD: a grid of general name/value fields, an action bar wired to
 * an ADDetailsController, and tables for switch, port and device members plus an alias table.
 * createMainPanel is called from the base class's initialize() and runs createComponents before
 * any panel is built, so the controller, action bar and alias button exist when the panels use
 * them. The tree, model and main-panel setters must run before initialize(), because
 * createComponents hands those fields to the controller and the table builders read the fabric
 * tree from mainPanel. Members are filled in from the fabric topology and from name-server entries
 * before they are shown. setExpandedView changes the flag passed to getMembers, then refreshes the
 * counts and reloads the member tables.
 */
package com.obroren.web.ad.view;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.components.BTitledSeparator;
import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.ColumnGroup;
import com.obroren.common.ui.table.GroupableTableHeader;
import com.obroren.dm.ad.AD;
import com.obroren.dm.ad.ADAlias;
import com.obroren.dm.ad.ADConfig;
import com.obroren.dm.ad.ADMember;
import com.obroren.dm.ad.ADMemberPersonality;
import com.obroren.dm.ad.ADMemberType;
import com.obroren.dm.ad.AliasMember;
import com.obroren.dm.ad.DeviceMember;
import com.obroren.dm.ad.PortMember;
import com.obroren.dm.ad.SwitchMember;
import com.obroren.dm.datatypes.WWN;
import com.obroren.web.ad.ResourceManager;
import com.obroren.web.ad.controller.ADDetailsController;
import com.obroren.web.ad.model.AliasSummaryTableModel;
import com.obroren.web.ad.model.DeviceTableModel;
import com.obroren.web.ad.model.PortTableModel;
import com.obroren.web.ad.model.SwitchTableModel;
import com.obroren.web.ad.model.UserTableModel;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZoneSwitch;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

public class ADDetailsView extends ADBasicView {
	public static final String STR_RENAME_TEXT = ResourceManager.getString("AdminDomain.Rename_Text");
	public static final String STR_RENAME_TOOL_TIP = STR_RENAME_TEXT;
	public static final String STR_MODIFY_TEXT = ResourceManager.getString("AdminDomain.Modify_Text");
	public static final String STR_MODIFY_TOOL_TIP = STR_MODIFY_TEXT;
	public static final String STR_DELETE_TEXT = ResourceManager.getString("AdminDomain.Delete_Text");
	public static final String STR_DELETE_TOOL_TIP = STR_DELETE_TEXT;
	public static final String STR_ACTIVATE_TEXT = ResourceManager.getString("AdminDomain.Activate_Text");
	public static final String STR_ACTIVATE_TOOL_TIP = STR_ACTIVATE_TEXT;
	public static final String STR_DEACTIVATE_TEXT = ResourceManager.getString("AdminDomain.Deactivate_Text");
	public static final String STR_DEACTIVATE_TOOL_TIP = STR_DEACTIVATE_TEXT;
	
	/**
	 * The button shows one of these two labels: while expandedView is true it offers to exclude,
	 * otherwise it offers to include.
	 */
	public static final String STR_INCLUDE_ALIAS_MEMBERS_TEXT = "Include Alias Members";
	public static final String STR_EXCLUDE_ALIAS_MEMBERS_TEXT = "Exclude Alias Members";

	private BFoldableActionBar actionBar;	
	private AD ad;
	private NameValuePanel namePanel;
	private NameValuePanel idPanel;
	private NameValuePanel statePanel;
	private NameValuePanel switchCountPanel;
	private NameValuePanel portCountPanel;
	private NameValuePanel deviceCountPanel;
	private NameValuePanel effectiveZoneConfigPanel;
	private NameValuePanel hasNoZoneConfigPanel;
	private SwitchTableModel switchModel;
	private PortTableModel portModel;
	private BSortedTable portTable;
	private DeviceTableModel deviceModel;
	private BSortedTable deviceTable;
	private AliasSummaryTableModel aliasModel;
	private BSortedTable aliasTable;
	/**
	 * Passed to ad.getMembers when the port and device tables are built and on every refresh. It
	 * is false until setExpandedView is called, so the first build uses the non-expanded lists.
	 */
	private boolean expandedView;
	private BButton expandAliasButton;
	
	/**
	 * Constructor.
	 * @param title Title.
	 * @param ad AD object.
	 */
	public ADDetailsView(String title, AD ad) {
		super(title);
		// Only stores the AD; the panels are built later in initialize(), so the AD must be set
		// before then.
		setAdminDomain(ad);
	}
	
	/**
	 * Sets the AD.
	 * @param ad The AD.
	 */
	public void setAdminDomain(AD ad) {
		this.ad = ad;
	}
	
	/**
	 * Order matters here: createComponents must run before createSummaryPanel and createActionBar,
	 * since both read fields it creates. The shared constraints use REMAINDER, so each part gets
	 * its own row; the bar and the details grid keep their preferred height, and the summary takes
	 * all extra vertical space through weighty 1.0.
	 */
	protected JPanel createMainPanel() {
		JPanel panel = super.createMainPanel();
		
		createComponents();
		
		JComponent summaryPanel = createSummaryPanel();
		BFoldableActionBar bar = createActionBar();
		
		GridBagConstraints gc = new GridBagConstraints();
		
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.weightx = 1.0D;
		gc.weighty = 0.0;
		gc.insets = new Insets(5, 5, 5, 5);
		panel.add(bar, gc);
		
		panel.add(createDetailsPanel(), gc);

		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		panel.add(summaryPanel, gc);
		
		return panel;
	}
	
	public void updateValues() {
		// An auto-assigned name gets a trailing asterisk, so "zoneA" is shown as "zoneA*"; the
		// same text also becomes the view title further down.
		namePanel.setValueText(ad.getName() + (ad.isNameAutoAssigned() ? "*" : ""));		
		if(ad.getId() == -1) {
		    //ID = -1 displayed as Auto
		    idPanel.setValueText("Auto");
		}
		else {
		    idPanel.setValueText(new Integer(ad.getId()));
		}
		// createDetailsPanel() shows the state at creation time; this keeps it current.
		if(ad.isActive()) {
			statePanel.setValueText(ResourceManager.getString("AdminDomain.Active"));			
		} else {
			statePanel.setValueText(ResourceManager.getString("AdminDomain.Inactive"));
		}
		switchCountPanel.setValueText(new Integer(ad.getNumberOfSwitches()));
		// The counts use the same true argument as createDetailsPanel, so the figures match those
		// shown when the grid was first built.
		portCountPanel.setValueText(new Integer(ad.getNumberOfPorts(true)));
		deviceCountPanel.setValueText(new Integer(ad.getNumberOfDevices(true)));
		setTitle(ad.getName() + (ad.isNameAutoAssigned() ? "*" : ""));
		effectiveZoneConfigPanel.setValueText(ad.getEffectiveZoneConfig());
		// The field is labelled "Has Zones", so the AD's hasNoZoneConfig flag is negated before it
		// is displayed.
		hasNoZoneConfigPanel.setValueText(new Boolean(!(ad.hasNoZoneConfig())));
	}
	
	/**
	 * Sets the flag, relabels the button, then refreshes the fields and reloads the switch, port
	 * and device models. The alias table is not reloaded here.
	 */
	public void setExpandedView(boolean expanded) {
		expandedView = expanded;
		expandAliasButton.setText(expandedView ? 
				STR_EXCLUDE_ALIAS_MEMBERS_TEXT : STR_INCLUDE_ALIAS_MEMBERS_TEXT);
		updateValues();
		updateSummaryPanel();
	}
	
	public boolean getExpandedView() {
		return expandedView;
	}
	
	private void createComponents() {
		// A new controller is created for the current ad on each build. It listens to every
		// action-bar button and to the alias button, so all of them go to one handler.
		controller = new ADDetailsController(ad);
		controller.setView(this);
		
		actionBar = new BFoldableActionBar();
		actionBar.addActionButton(STR_RENAME_TEXT, STR_RENAME_TEXT,controller);		
		actionBar.addActionButton(STR_MODIFY_TEXT, STR_MODIFY_TEXT,controller);
		actionBar.addActionButton(STR_DELETE_TEXT, STR_DELETE_TEXT,controller);
		actionBar.addSeparator();		
		actionBar.addActionButton(STR_ACTIVATE_TEXT,
				STR_ACTIVATE_TOOL_TIP,controller);
		actionBar.addActionButton(STR_DEACTIVATE_TEXT,
				STR_DEACTIVATE_TOOL_TIP,controller);
		
		expandAliasButton = new BButton(expandedView ? 
				STR_EXCLUDE_ALIAS_MEMBERS_TEXT : STR_INCLUDE_ALIAS_MEMBERS_TEXT);
		expandAliasButton.addActionListener(controller);
				
		// These values come from the base-class setters. If those setters run after initialize(),
		// the controller receives nulls.
		controller.setADTree(adTree);
		controller.setADTreeModel(adTreeModel);
		controller.setActionBar(actionBar);
		controller.setParentContainer(getParentContainer());
		controller.setMainPanel(mainPanel);
	}
	
	private JPanel createDetailsPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(BorderLayout.NORTH, new BTitledSeparator(
			ResourceManager.getString("AdminDomain.General")));
		// A three-by-three grid that holds the eight fields added below, which leaves the last
		// cell empty.
		JPanel detailsPanel = new JPanel(new GridLayout(3, 3, 4, 6));
		
		// Starts from the title rather than the AD name, and the ID is shown raw (for example -1).
		// The asterisk and the "Auto" text appear only once updateValues runs.
		namePanel = new NameValuePanel(ResourceManager.getString("AdminDomain.Name"), getTitle());
		
		detailsPanel.add(namePanel);

		idPanel = new NameValuePanel(ResourceManager.getString("AdminDomain.ID"), new Integer(ad.getId()));
		detailsPanel.add(idPanel);
		
		statePanel = new NameValuePanel(ResourceManager.getString("AdminDomain.State"),
					ResourceManager.getString(ad.isActive() ? "AdminDomain.Active" : "AdminDomain.Inactive"));
		
		detailsPanel.add(statePanel);
		
		switchCountPanel = new NameValuePanel(
				ResourceManager.getString("AdminDomain.Number_of_Switches"),
				new Integer(ad.getNumberOfSwitches()));
		detailsPanel.add(switchCountPanel);
		
		portCountPanel = new NameValuePanel(
				ResourceManager.getString("AdminDomain.Number_of_Ports"),
				new Integer(ad.getNumberOfPorts(true)));
		detailsPanel.add(portCountPanel);
		
		deviceCountPanel = new NameValuePanel(
				ResourceManager.getString("AdminDomain.Number_of_Devices"),
				new Integer(ad.getNumberOfDevices(true)));
		detailsPanel.add(deviceCountPanel);
		
		
		effectiveZoneConfigPanel = new NameValuePanel("<html>Effective Zone<br>Configuration</html>",
				ad.getEffectiveZoneConfig());
		detailsPanel.add(effectiveZoneConfigPanel);	
		
		hasNoZoneConfigPanel = new NameValuePanel("Has Zones", new Boolean(!(ad.hasNoZoneConfig())));
		detailsPanel.add(hasNoZoneConfigPanel);
		
		panel.add(BorderLayout.WEST, detailsPanel);
		// The glue takes the spare width, so the grid stays at its preferred width on the left.
		panel.add(BorderLayout.CENTER, Box.createHorizontalGlue());
		
		return panel;
	}
	
	private BFoldableActionBar createActionBar() {
		return actionBar;
	}
	
	/**
	 * With alias support, the members and aliases go into two tabs, and the include/exclude button
	 * sits above the member tables. Without it, the button is not shown. In its place is a
	 * separator titled "Fixed Members" for AD id 0 and "Members" for any other id.
	 */
	private JComponent createSummaryPanel() {
		JPanel membersPanel = new JPanel(new BorderLayout(0, 0));
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(createSwitchTable());
		panel.add(Box.createVerticalStrut(5));
		
		panel.add(createPortMembersTable());
		panel.add(Box.createVerticalStrut(5));
		
		panel.add(createDeviceMembersTable());
		
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(expandAliasButton);
		
		membersPanel.add(BorderLayout.CENTER, panel);
				
		JPanel aliasPanel = new JPanel();
		aliasPanel.setLayout(new BoxLayout(aliasPanel, BoxLayout.Y_AXIS));
		aliasPanel.add(createAliasPanel());
		
		JPanel usersPanel = new JPanel();
		usersPanel.setLayout(new BoxLayout(usersPanel, BoxLayout.Y_AXIS));
		usersPanel.add(createUsersTable());
		
		if(ADMainPanel.isADAliasSupported()) {
			membersPanel.add(BorderLayout.NORTH, buttonPanel);
			JTabbedPane tabbedPane = new JTabbedPane();
			tabbedPane.addTab("Members", membersPanel);
			tabbedPane.addTab("Aliases", aliasPanel);
			return tabbedPane;
		} else {
			if(ad.getId() == 0) {
				membersPanel.add(BorderLayout.NORTH,
						new BTitledSeparator("Fixed Members"));
			} else {
				membersPanel.add(BorderLayout.NORTH,
						new BTitledSeparator("Members"));
			}
			return membersPanel;
		}		
	}
	
	/**
	 * Reloads the three lists with the current expandedView and passes them into the existing
	 * models. It uses expandedView for every AD, including id 0, where the create methods take
	 * explicit members only. Switches and ports are completed from the fabric tree, and devices
	 * from name-server entries.
	 */
	private void updateSummaryPanel() {
		List switchList = ad.getMembers(ADMemberType.SWITCH, expandedView);
		
		updateManualMembers(switchList, mainPanel.getFabricTree());
		
		switchModel.setDataList(switchList);
		
		List portList = ad.getMembers(ADMemberType.PORT, expandedView);
		
		updateManualMembers(portList, mainPanel.getFabricTree());
		
		portModel.setDataList(portList);
		
		List deviceList = ad.getMembers(ADMemberType.DEVICE, expandedView);
		
		deviceList = populateDeviceList(deviceList);
		deviceModel.setDataList(deviceList);
	}
	
	private JPanel createUsersTable() {
		List userList = new ArrayList();
		UserTableModel userModel = new UserTableModel(userList);
		BSortedTable userTable = new BSortedTable(userModel);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(BorderLayout.CENTER, userTable.getTableWithCustomHeader());
		panel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		TitledPanel p = new TitledPanel(panel, "Users");
		return p;
	}
	
	private JPanel createAliasPanel() {
		// Each alias member is resolved to its ADAlias through populateAliasList before the model
		// is built.
		List aliasList = populateAliasList(ad.getMembers(ADMemberType.ALIAS));
		
		aliasModel = new AliasSummaryTableModel(aliasList);
		
		aliasTable = new BSortedTable(aliasModel);
		
		JPanel panel = new JPanel(new BorderLayout());
		
		panel.add(BorderLayout.CENTER, aliasTable.getTableWithCustomHeader());

		// Columns 1 and 2 share a "Number of" header group, so the model needs at least three
		// columns. The cast below requires the table header to be a GroupableTableHeader.
		TableColumnModel cm = aliasTable.getColumnModel();		
		ColumnGroup group = new ColumnGroup("Number of");
        group.add(cm.getColumn(1));
        group.add(cm.getColumn(2));
        
        GroupableTableHeader header = (GroupableTableHeader) aliasTable.getTableHeader();
		header.addColumnGroup(group);
		
		cm.getColumn(0).setPreferredWidth(120);
		cm.getColumn(1).setPreferredWidth(60);
		cm.getColumn(2).setPreferredWidth(60);
		
		TitledPanel p = new TitledPanel(panel, "Aliases");
		
		return p;
	}
	
	private CollapsiblePanel createSwitchTable() {
		
		List dataList = null;
		// An AD with id 0 is treated as fixed and shows only its explicit switches. Other ADs use
		// the one-argument getMembers, which, unlike the port and device tables, does not pass
		// expandedView.
		if(ad.getId() == 0) {
			//fixed, so always explicit
			dataList =  ad.getMembers(ADMemberType.SWITCH, 
					ADMemberPersonality.EXPLICIT);
		} else {
			dataList =  ad.getMembers(ADMemberType.SWITCH);
		}
		
		// Fills in details for members that are not yet populated, using the fabric tree, before
		// the model is built; mainPanel must already be set.
		updateManualMembers(dataList, mainPanel.getFabricTree());
		
		switchModel = new SwitchTableModel(dataList);
		
		BSortedTable switchTable = new BSortedTable(switchModel);
		
		// Sets the initial sort on column 1; the port table uses the same status value for its
		// columns.
		switchTable.getTableSorter().setSortingStatus(1, 1);
		
		JPanel panel = new JPanel(new BorderLayout());
		
		panel.add(BorderLayout.CENTER, switchTable.getTableWithCustomHeader());
		
		CollapsiblePanel p = new CollapsiblePanel(panel, "Switch Members");
		
		return p;
	}

	private CollapsiblePanel createPortMembersTable() {
		List dataList = null;
		if(ad.getId() == 0) {
			//fixed, so always explicit
			dataList =  ad.getMembers(ADMemberType.PORT, 
					ADMemberPersonality.EXPLICIT);
		} else {
			dataList =  ad.getMembers(ADMemberType.PORT, expandedView);
		}
		
		updateManualMembers(dataList, mainPanel.getFabricTree());
		
		portModel = new PortTableModel(dataList);
		
		portTable = new BSortedTable(portModel);
		
		// Two sorting statuses are set, first on column 0 and then on column 3.
		portTable.getTableSorter().setSortingStatus(0, 1);
		
		portTable.getTableSorter().setSortingStatus(3, 1);
		
		JPanel panel = new JPanel(new BorderLayout());
		
		panel.add(BorderLayout.CENTER, portTable.getTableWithCustomHeader());
		
		CollapsiblePanel p = new CollapsiblePanel(panel, "Port Members");
		
		// An empty port list starts collapsed, while a null list leaves the panel open.
		if (dataList != null && dataList.size() == 0) {
			p.collapse();
		}
		
		return p;
	}
	
	private CollapsiblePanel createDeviceMembersTable() {
		List dataList = null;
		if(ad.getId() == 0) {
			//fixed, so always explicit
			dataList =  populateDeviceList(ad.getMembers(ADMemberType.DEVICE, 
					ADMemberPersonality.EXPLICIT));
		} else {
			dataList =  populateDeviceList(ad.getMembers(ADMemberType.DEVICE, expandedView));
		}
		
		deviceModel = new DeviceTableModel(dataList);
		
		deviceTable = new BSortedTable(deviceModel);
		
		JPanel panel = new JPanel(new BorderLayout());
		
		panel.add(BorderLayout.CENTER, deviceTable.getTableWithCustomHeader());
		
		// Columns 4 and 5 are grouped under "Connected To", and their indices are stored under the
		// "FixedColumns" client property. The model needs at least six columns.
		deviceTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		TableColumnModel cm = deviceTable.getColumnModel();
		ColumnGroup group = new ColumnGroup("Connected To");
        group.add(cm.getColumn(4));
        group.add(cm.getColumn(5));
        
        int[] fixedCols = { 4, 5 };
		deviceTable.putClientProperty("FixedColumns", fixedCols);

        GroupableTableHeader header = (GroupableTableHeader) deviceTable.getTableHeader();
		header.addColumnGroup(group);
		
		CollapsiblePanel p = new CollapsiblePanel(panel, "Device Members");
		
		if(dataList != null && dataList.size() == 0) {
			p.collapse();
		}
		
		return p;
	}
	
	/**
	 * Returns one ADAlias per member, in member order. A name that ADConfig does not know gets a
	 * new ADAlias that carries only that name, so the table still has a row for it. Every element
	 * must be an AliasMember, or the cast throws ClassCastException.
	 */
	private List populateAliasList(List list) {
		List aliasList = new ArrayList();
		Iterator iterator = list.iterator();
		while(iterator.hasNext()) {
			AliasMember member = (AliasMember) iterator.next();
			
			ADAlias alias = ADConfig.getInstance().getADAlias(member.getName());
			if(alias == null) {
				alias = new ADAlias(member.getName());
			}
			
			aliasList.add(alias);
		}
		
		return aliasList;
	}
	
	/**
	 * A null list is ignored. Every element must be an ADMember, and each one is changed in place
	 * rather than copied.
	 */
	public static void updateManualMembers(List list, FabricTreePanel fabricTree) {		
		if(list == null) {
			return;
		}
		Iterator iterator = list.iterator();
		while(iterator.hasNext()) {
			ADMember member = (ADMember)iterator.next();
			updateManualMember(member, fabricTree);
		}
	}
	
	public static void updateManualMember(ADMember adMember, 
			FabricTreePanel fabricTree) {
		// Members that are already populated are left as they are, so this lookup applies only to
		// members not yet populated.
		if(adMember.isPopulated()) {
			return;
		}
		
		if(adMember instanceof SwitchMember) {
			SwitchMember member = (SwitchMember)adMember;
			
			int domain = member.getDomainId();
			String wwn = null;
			if(member.getWwn() != null) {
				wwn = member.getWwn().toString();
			}
			ZoneSwitch zs = null;
			// A domain of -1 means the domain is unknown, so the lookup falls back to the WWN
			// string. For example, domain 5 looks up getFabricData(5). With domain -1 and an empty
			// or null WWN there is no lookup, and the member stays unchanged.
			if(domain != -1) {
				zs = fabricTree.getFabricData(domain);	
			} else {
				if(wwn != null && wwn.length() != 0) {
					zs = fabricTree.getFabricData(wwn);
				}
			}
			
			if(zs == null) { //there is no such switch in the topology
				return;
			}
			
			member.setDomainId(zs.getDomainId());
			member.setWwn(
				WWN.fromString(zs.getWwn()));
			// The WWN is first set from the switch, then replaced by the fabric tree's morphed
			// form whenever one exists.
			String morphedWWN = fabricTree.getMorphedWWN(zs.getWwn());
			if(morphedWWN != null) {
				member.setWwn(morphedWWN);
			}
			
			member.setName(zs.getSwitch().getSwitchName());
			
			member.setIpAddress(zs.getSwitch().getSwitchEtherIP());			
			member.setDisplayText(zs.toString());
			
		} else if(adMember instanceof PortMember) {
			PortMember member = (PortMember)adMember;
			// Ports are found by domain and port number, and a port missing from the topology
			// leaves the member unchanged.
			ZonePort zp = 
				fabricTree.getPort(member.getDomainId(), member.getPortNumber());
			
			if(zp == null) { //there is no such port in the topology
				return;
			}
			
			member.setPortName(zp.getPortName());
			member.setSlot(zp.getPortObj().getSlot().getSlotNumber());
			member.setPortType(zp.getPortObj().getPortType());
			member.setPort(zp.getPortObj().getPortNumber());
			member.setDisplayText(zp.toNamedString());
		}
	}
	
	private List populateDeviceList(List list) {
		return populateDeviceList(list, this.mainPanel.getFabricTree());
	}
	
	/**
	 * A null or empty list is returned as it is. Otherwise a new list holds the same members, each
	 * updated in place from the name-server entry for its WWN. Every element must be a
	 * DeviceMember with a non-null WWN. Members with no entry are kept, unchanged.
	 */
	public static List populateDeviceList(List list, FabricTreePanel fabricTree) {
		if(list == null || list.size() == 0) {
			return list;
		}
		
		//Gets a new list from the original one.
		List dataList = new ArrayList(list.size());
		
		Iterator iterator = list.iterator();
		Fabric fabric = fabricTree.getFabric();
		while(iterator.hasNext()) {
			DeviceMember member = (DeviceMember) iterator.next();
			String wwn = member.getWwn().toString();
			String [] entry = fabric.getNSEntry(wwn);
			if(entry != null) {
				// The entry is read by position: 0 is the domain, 1 the node WWN, 2 the port WWN,
				// 3 the symbolic node name, and 4 the area.
				member.setPortWwn(entry[2]);
				member.setNodeWwn(entry[1]);
				member.setSymbolicNodeName(entry[3]);
				
				String domain = entry[0];
				String area = entry[4];
				if(domain != null) {
					// Text that is not a number is ignored, and the member keeps its previous
					// value. For example, "12" sets domain 12, but "" sets nothing.
					try {
						int d = Integer.parseInt(domain);
						member.setDomainConnectedTo(d);
					} catch(NumberFormatException ex) {}
				}
				
				if(area != null) {
					try {
						int a = Integer.parseInt(area);
						member.setPortConnectedTo(a);
					} catch(NumberFormatException ex) {			
					}
				}
			}
			dataList.add(member);
		}
		
		return dataList;
	}
}
