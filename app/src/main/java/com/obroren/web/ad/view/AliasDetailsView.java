/*
 * Shows one alias: an action bar with Modify and Delete wired to an AliasDetailsController, a
 * general section with the name and the port and device member counts, a usage section, and two
 * collapsible member tables. The alias must be set, as the constructor does, before
 * createMainPanel runs, because every builder reads it. Before the tables are built, port-list
 * members that are not yet populated are filled in from the inherited mainPanel's fabric tree.
 * Device members get name-server data from the fabric. Both are changed in place, so the table
 * models see the filled values. updateValues relies on the labels that createMainPanel creates.
 */
package com.obroren.web.ad.view;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.components.BTitledSeparator;
import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.ColumnGroup;
import com.obroren.common.ui.table.GroupableTableHeader;
import com.obroren.dm.ad.ADAlias;
import com.obroren.dm.ad.ADMember;
import com.obroren.dm.ad.ADMemberType;
import com.obroren.dm.ad.DeviceMember;
import com.obroren.dm.ad.PortMember;
import com.obroren.dm.ad.SwitchMember;
import com.obroren.dm.datatypes.WWN;
import com.obroren.web.ad.ResourceManager;
import com.obroren.web.ad.controller.AliasDetailsController;
import com.obroren.web.ad.model.DeviceTableModel;
import com.obroren.web.ad.model.PortTableModel;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZoneSwitch;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.table.TableColumnModel;

/**
 * ADAlias Details View
 */


public class AliasDetailsView extends ADBasicView implements ActionListener {
  public static final String STR_RENAME_ALIAS_TEXT = ResourceManager.getString("AdminDomain.Rename_Text");
  public static final String STR_RENAME_ALIAS_TOOL_TIP = ResourceManager.getString("AdminDomain.Rename_Alias_Tooltip");
  public static final String STR_MODIFY_ALIAS_TEXT = ResourceManager.getString("AdminDomain.Modify_Text");
  public static final String STR_MODIFY_ALIAS_TOOL_TIP = ResourceManager.getString("AdminDomain.Modify_Alias_Tooltip");
  public static final String STR_DELETE_ALIAS_TEXT = ResourceManager.getString("AdminDomain.Delete_Text");
  public static final String STR_DELETE_ALIAS_TOOL_TIP = ResourceManager.getString("AdminDomain.Delete_Alias_Tooltip");


  private ADAlias alias;
  private NameValuePanel namePanel;
  private NameValuePanel portsPanel;
  private NameValuePanel devicesPanel;
  private NameValuePanel adPanel;

  private BFoldableActionBar actionBar;
  private PortTableModel portModel;
  private BSortedTable portTable;

  private DeviceTableModel deviceModel;
  private BSortedTable deviceTable;




  /**
   * Constructor
   * @param name
   * @param alias
   */
  public AliasDetailsView(String name, ADAlias alias) {
    super(name);
    setAlias(alias);
  }

  /* (non-Javadoc)
   * @see com.obroren.web.ad.view.ADBasicView#updateValues()
   */
  public void updateValues() {
    // Requires createDetailsPanel to have run; it only refreshes the three labels it created.
    namePanel.setValueText(alias.getName());
    portsPanel.setValueText(new Integer(alias.getPortMembersCount()));
    devicesPanel.setValueText(new Integer(alias.getDeviceMembersCount()));
  }

  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void  actionPerformed(ActionEvent e) {
  }

  public void setAlias(ADAlias alias) {
    this.alias = alias;
  }

  /* (non-Javadoc)
   * @see com.obroren.web.ad.view.ADBasicView#createMainPanel()
   */
  protected JPanel createMainPanel() {
    // Summary tables are built before the details and usage sections, but placement is fixed
    // below: the bar, details and usage stack in the north and the tables fill the center.
    JPanel panel = super.createMainPanel();
    createComponents();
    JPanel summaryPanel = createSummaryPanel();
    BFoldableActionBar bar = createActionBar();
    GridBagConstraints gc = new GridBagConstraints();
    // REMAINDER puts each added component on its own row; horizontal fill with zero weighty
    // stretches rows across without letting them grow taller.
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.gridwidth = GridBagConstraints.REMAINDER;
    gc.weightx = 1.0;
    gc.weighty = 0;
    gc.insets = new Insets(5, 5, 5, 5);
    panel.add(bar, gc);
    panel.add(createDetailsPanel(), gc);
    panel.add(createUsagePanel(), gc);

    JPanel mainPanel = new JPanel(new BorderLayout());
    mainPanel.add(BorderLayout.NORTH, panel);
    mainPanel.add(BorderLayout.CENTER, summaryPanel);
    return mainPanel;

  }

  private void createComponents() {
    // A new controller is made on each build. It receives the tree, tree model, inherited main
    // panel, action bar and parent container, so these must already be set on the view.
    controller = new AliasDetailsController(alias);
    actionBar = new BFoldableActionBar();
    actionBar.addActionButton(STR_MODIFY_ALIAS_TEXT, STR_MODIFY_ALIAS_TOOL_TIP, controller);
    actionBar.addActionButton(STR_DELETE_ALIAS_TEXT, STR_DELETE_ALIAS_TOOL_TIP, controller);
    controller.setADTree(adTree);
    controller.setADTreeModel(adTreeModel);
    controller.setMainPanel(mainPanel);
    controller.setActionBar(actionBar);
    controller.setParentContainer(getParentContainer());
  }


  private BFoldableActionBar createActionBar() {
    return actionBar;
  }



  private JPanel createDetailsPanel() {
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(BorderLayout.NORTH, new BTitledSeparator(ResourceManager.getString("AliasDetailsView.General_Text")));
    // Three labels in a 2 by 2 grid: name and port count fill the first row and the device count
    // sits alone on the second.
    JPanel detailsPanel = new JPanel(new GridLayout(2,2));
    namePanel = new NameValuePanel(ResourceManager.getString("AdminDomain.Name"), alias.getName());
    detailsPanel.add(namePanel);
    portsPanel = new NameValuePanel(ResourceManager.getString("AdminDomain.Number_of_Ports"), new Integer(alias.getPortMembersCount()));
    detailsPanel.add(portsPanel);
    devicesPanel = new NameValuePanel(ResourceManager.getString("AdminDomain.Number_of_Devices"), new Integer(alias.getDeviceMembersCount()));
    detailsPanel.add(devicesPanel);
    panel.add(BorderLayout.CENTER, detailsPanel);
    return panel;
  }

  private JPanel createUsagePanel() {
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(BorderLayout.NORTH, new BTitledSeparator(ResourceManager.getString("AliasDetailsView.ADs_Using_Alias")));
    JPanel detailsPanel = new JPanel(new GridLayout(1,2));
    adPanel = new NameValuePanel(ResourceManager.getString("AliasDetailsView.Admin_Domains"),"");
    detailsPanel.add(adPanel);
    // Glue occupies the second column so the Admin Domains label keeps only half the width.
    detailsPanel.add(Box.createHorizontalGlue());
    panel.add(BorderLayout.CENTER, detailsPanel);
    return panel;
  }


  private JPanel createSummaryPanel() {
    // This local shadows the inherited mainPanel; the fabric lookups in updateManualMember use the
    // field, not this panel.
    JPanel mainPanel = new JPanel();
    mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS));
    mainPanel.add(createPortMembersTable());
    mainPanel.add(Box.createVerticalStrut(5));
    mainPanel.add(createDeviceMembersTable());
    return mainPanel;
  }

  private CollapsiblePanel createPortMembersTable() {
    List dataList = alias.getMembers(ADMemberType.PORT);
    // Members are filled in before the model is created, so the table shows fabric values from the
    // start.
    updateManualMembers(dataList);
    portModel = new PortTableModel(dataList);
    portTable = new BSortedTable(portModel);

    JPanel panel = new JPanel(new BorderLayout());
    panel.add(BorderLayout.CENTER, portTable.getTableWithCustomHeader());
    CollapsiblePanel p = new CollapsiblePanel(panel, "Port Members");
    return p;
  }


  private void updateManualMembers(List list) {
    // A null list is skipped; every element must be an ADMember or the cast fails.
    if(list == null) return;
    Iterator iterator = list.iterator();
    while(iterator.hasNext()){
      ADMember member = (ADMember)iterator.next();
      updateManualMember(member);
    }
  }

  private void updateManualMember(ADMember adMember) {
    // Already populated members are left as they are; others are only changed when the fabric has
    // a match.
    if(adMember.isPopulated()) return;
    if(adMember instanceof SwitchMember) {
      SwitchMember member = (SwitchMember)adMember;
      int domain = member.getDomainId();
      String wwn = null;
      if(member.getWwn() != null) wwn = member.getWwn().toString();
      ZoneSwitch zs = null;
      // Domain id -1 switches to lookup by WWN text, and only if that text is non-empty. Domain 3
      // looks up switch 3 directly and ignores the WWN. With no match the member stays unchanged.
      if(domain != -1) {
        zs = mainPanel.getFabricTree().getFabricData(domain);
      } else if(wwn != null && wwn.length() != 0){
        zs = mainPanel.getFabricTree().getFabricData(wwn);
      }
      if(zs == null) return;
      member.setDomainId(zs.getDomainId());
      member.setWwn(WWN.fromString(zs.getWwn()));
      member.setName(zs.getSwitch().getSwitchName());
      member.setIpAddress(zs.getSwitch().getSwitchEtherIP());
      member.setDisplayText(zs.toString());
    } else if(adMember instanceof PortMember) {
      PortMember member = (PortMember)adMember;
      // Looked up by domain id and port number; the slot, port type, port number and name then
      // come from the fabric's port object.
      ZonePort zp = mainPanel.getFabricTree().getPort(member.getDomainId(), member.getPortNumber());
      if(zp == null) return;
      member.setPortName(zp.getPortName());
      member.setSlot(zp.getPortObj().getSlot().getSlotNumber());
      member.setPortType(zp.getPortObj().getPortType());
      member.setPort(zp.getPortObj().getPortNumber());
      member.setDisplayText(zp.toNamedString()); 
    }
  }

  private CollapsiblePanel createDeviceMembersTable() {
    // A null or empty member list is passed through as is.
    List dataList = populateDeviceList(alias.getMembers(ADMemberType.DEVICE));
    deviceModel = new DeviceTableModel(dataList);
    deviceTable = new BSortedTable(deviceModel);
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(BorderLayout.CENTER, deviceTable.getTableWithCustomHeader());
    TableColumnModel cm = deviceTable.getColumnModel();
    ColumnGroup group = new ColumnGroup("Connected To");
    // The 0-based columns 4 and 5 share a Connected To group header; the cast requires the table's
    // header to be a GroupableTableHeader.
    group.add(cm.getColumn(4));
    group.add(cm.getColumn(5));
    GroupableTableHeader header = (GroupableTableHeader)deviceTable.getTableHeader();
    header.addColumnGroup(group);

    CollapsiblePanel p = new CollapsiblePanel(panel, "Device Members");
    // Collapsed only when the list exists and is empty; a null list leaves the panel expanded.
    if(dataList != null && dataList.size() == 0) { //collapse this panel
      p.collapse();
    }
    return p;
  }

  private List populateDeviceList(List list) {
    if(list == null || list.size() == 0) return list;
    List dataList = new ArrayList(list.size());
    Iterator iterator = list.iterator();
    // Fetched once and reused for every member's name-server lookup.
    Fabric fabric = mainPanel.getFabricTree().getFabric();
    while(iterator.hasNext()) {
      DeviceMember member = (DeviceMember)iterator.next();
      String wwn = member.getWwn().toString();
      // Entry slots as read here: 0 domain, 1 node WWN, 2 port WWN, 3 symbolic node name, 4 area
      // used as the connected port.
      String connectedTo[] = fabric.getNSEntry(wwn);
      if(connectedTo != null) {
        member.setPortWwn(connectedTo[2]);
        member.setNodeWwn(connectedTo[1]);
        member.setSymbolicNodeName(connectedTo[3]);
        String domain = connectedTo[0];
        String area = connectedTo[4];

        // Non-numeric or null text leaves that field unchanged. An entry with "2" and "14" in
        // slots 0 and 4 gives domain 2, port 14.
        if(domain != null) try {
          int d = Integer.parseInt(domain);
          member.setDomainConnectedTo(d);
        } catch (NumberFormatException nfe) {}
        if(area != null) try {
          int a = Integer.parseInt(area);
          member.setPortConnectedTo(a);
        } catch (NumberFormatException nfe) {}


      }
      // Members without a name-server entry are still added, so the result keeps the input size
      // and order.
      dataList.add(member);
    }
    return dataList;
  }


}
