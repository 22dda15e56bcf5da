/*
 * Builds a Swing admin page that shows and edits the routing settings held in a RoutingDoc: On/Off
 * switches at the top, a tree of per-blade tables on the left of a split pane, and the chosen
 * table on the right. setPanelFromDoc rebuilds the switches and the whole tree from the doc,
 * making a read-only FSPF route table, an editable static route table and a link cost table for
 * each blade that has ports. setDocFromPanel writes the switches back and records the shown table
 * and blade in both the doc and the backup doc, and reset copies values back from the backup doc.
 * valueChanged asks about unapplied changes before it swaps the right-hand component. The nested
 * table models edit the list objects the doc hands them, and StaticRoutePanel runs a two-step add
 * in which a blank route is appended as the last row and later committed or removed.
 */
package com.obroren.web.admin;

import com.obroren.web.admin.RoutingDoc.RouteList;
import com.obroren.web.admin.RoutingDoc.StaticRoute;
import com.obroren.web.admin.RoutingDoc.UnicastRoute;
import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;

import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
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
 * Routing page.
 */
public class RoutingPanel extends DocPanel 
  implements SwitchAdminConstantsIf, TreeSelectionListener {

  private static final String DISPLAY_NAME = "Routing"; //$NON-NLS-1$
  private static final String DOC_TIP = "Configure Routing Information"; //$NON-NLS-1$
  private static final String ROOT_NAME = "Routing"; //$NON-NLS-1$
  /**
   * Indexed by table id: 1 FSPF route, 2 static route, 3 link cost, the same ids used by
   * Selection, TreePanel and every switch on table id; entry 0 names no table.
   */
  private static final String[] TABLE_NAMES = {
    "",  //$NON-NLS-1$
    "FSPF Route", //$NON-NLS-1$
    "Static Route", //$NON-NLS-1$
    "Link Cost"}; //$NON-NLS-1$

  /**
   * Each On/Off pair shares a ButtonGroup, so selecting one button deselects the other;
   * setPanelFromDoc and reset set them from doc bits, and setDocFromPanel reads them back.
   */
  private ButtonGroup dlsGroup;
  private ButtonGroup iodGroup;
  private JRadioButton dlsOn;
  private JRadioButton dlsOff;
  private JRadioButton iodOn;
  private JRadioButton iodOff;

  private JSplitPane splitPane;
  private TreePanel treePanel;
  /**
   * The table node now shown on the right, or null until one is chosen; setDocFromPanel and reset
   * read its table and blade ids, and setPanelFromDoc tries to reselect it after a rebuild.
   */
  private Selection currentSelection = null;
  /**
   * True when the last rebuild found no blade with ports; setDocFromPanel then records only the
   * start blade.
   */
  private boolean noBladeFound = true;

  private JPanel northPanel;
  /**
   * Built once in getNorthPanel but placed in northPanel only while the doc reports DLS support.
   */
  private JPanel DLSPanel; 
  private JPanel IODPanel; 
  /**
   * Whether DLSPanel is currently in northPanel; it also gates reading and writing the DLS bit.
   */
  private boolean isDLSEnabled = false; 

  /**
   * The north and center panels are built here because setPanelFromDoc uses the radio buttons,
   * northPanel, treePanel and splitPane without null checks.
   */
  public RoutingPanel() {
    setLayout(new BorderLayout());
    setBorder(this.getTabPanelBorder());
    add(getNorthPanel(), BorderLayout.NORTH);
    add(getCenterPanel(), BorderLayout.CENTER);
    add(getSouthPanel(), BorderLayout.SOUTH);
  }

  /**
   * Starts with only the IOD box in a one-cell grid; setPanelFromDoc switches to a two-cell grid
   * holding the DLS box too when the doc reports support.
   */
  private JPanel getNorthPanel() {
    dlsOn = new JRadioButton("On", false); //$NON-NLS-1$
    dlsOff = new JRadioButton("Off", false); //$NON-NLS-1$
    iodOn = new JRadioButton("On", false); //$NON-NLS-1$
    iodOff = new JRadioButton("Off", false); //$NON-NLS-1$

    dlsGroup = new ButtonGroup();
    iodGroup = new ButtonGroup();

    dlsGroup.add(dlsOn);
    dlsGroup.add(dlsOff);
    iodGroup.add(iodOn);
    iodGroup.add(iodOff);

    // To align the nested buttons to the left, the parent panel should be left aligned (centered by default)
    DLSPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    DLSPanel.add(dlsOn);
    DLSPanel.add(dlsOff);
    DLSPanel.setBorder(new TitledBorder("Dynamic Load Sharing (DLS)")); //$NON-NLS-1$

    IODPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    IODPanel.add(iodOn);
    IODPanel.add(iodOff);
    IODPanel.setBorder(new TitledBorder("In-Order Delivery (IOD)")); //$NON-NLS-1$

    northPanel = new JPanel(new GridLayout(1, 1, 10, 10));
    northPanel.add(IODPanel);

    return northPanel;
  }

  private JPanel getCenterPanel() {
    // TreePanel registers this page as its tree selection listener, so node clicks reach
    // valueChanged.
    treePanel = new TreePanel(this);
    JPanel rightPanel = new JPanel();

    splitPane = new JSplitPane();
    splitPane.setLeftComponent(treePanel);
    // Placeholder until setPanelFromDoc shows a table or the no-ports notice.
    splitPane.setRightComponent(new JLabel("Initiating...", JLabel.CENTER)); //$NON-NLS-1$

    JPanel center = new JPanel();
    center.setLayout(new BorderLayout());
    center.add(splitPane, BorderLayout.CENTER);
    return center;
  }

  private JPanel getSouthPanel() {
    JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    southPanel.setBorder(this.getCommonButtonBorder());
    BitSet spButtons = this.getEmptyCommonButtons();
    // The bit indices pick entries of the inherited common button set passed to
    // appendCommonButtons.
    spButtons.set(1);
    spButtons.set(2);
    spButtons.set(4);
    this.appendCommonButtons(southPanel, spButtons);
    return southPanel;
  }

  /**
   * Gives every column its own centred renderer whose tooltip is the column header; columns are
   * looked up by header name, so the header names must stay distinct.
   */
  private void renderUnicastRouteTable(JTable table) {
    table.setColumnSelectionAllowed(false);

    UnicastRouteModel model = (UnicastRouteModel)table.getModel();
    DefaultTableCellRenderer renderer;
    for (int i = 0; i < model.getColumnCount(); i++) {
      renderer = new DefaultTableCellRenderer();
      renderer.setHorizontalAlignment(SwingConstants.CENTER);
      renderer.setToolTipText(model.getColumnName(i));

      table.getColumn(model.getColumnName(i)).setCellRenderer(renderer);
    }
  }

  private void renderStaticRouteTable(JTable table) {
    table.setColumnSelectionAllowed(false);
    // Single-row selection fits StaticRoutePanel.deleteRoute, which removes only getSelectedRow.
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    StaticRouteModel model = (StaticRouteModel)table.getModel();
    TableColumn inPortCol = table.getColumn(model.getColumnName(0));
    TableColumn destDomainCol = table.getColumn(model.getColumnName(1));
    TableColumn outPortCol = table.getColumn(model.getColumnName(2));

    // Edits go through JNumericTextField editors, and StaticRouteModel.setValueAt still checks
    // each value it receives.
    inPortCol.setCellEditor(new DefaultCellEditor(new JNumericTextField()));
    destDomainCol.setCellEditor(new DefaultCellEditor(new JNumericTextField()));
    outPortCol.setCellEditor(new DefaultCellEditor(new JNumericTextField()));

    // One centred renderer instance is shared by all three columns.
    DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
    renderer.setHorizontalAlignment(SwingConstants.CENTER);
    inPortCol.setCellRenderer(renderer);
    destDomainCol.setCellRenderer(renderer);
    outPortCol.setCellRenderer(renderer);
  }

  private void renderLinkCostTable(JTable table) {
    // Neither rows nor columns are selectable here; only the Cost column has an editor, which
    // matches LinkCostModel.isCellEditable rejecting column 0.
    table.setRowSelectionAllowed(false);
    table.setColumnSelectionAllowed(false);
    LinkCostModel model = (LinkCostModel)table.getModel();
    TableColumn portCol = table.getColumn(model.getColumnName(0));
    TableColumn costCol = table.getColumn(model.getColumnName(1));

    costCol.setCellEditor(new DefaultCellEditor(new JNumericTextField()));

    DefaultTableCellRenderer renderer;
    renderer = new DefaultTableCellRenderer();
    renderer.setToolTipText("Link Cost"); //$NON-NLS-1$
    renderer.setHorizontalAlignment(SwingConstants.CENTER);
    portCol.setCellRenderer(renderer);
    costCol.setCellRenderer(renderer);
  }

  public String getDisplayName() {
    return DISPLAY_NAME;
  }

  public String getTip() {
    return DOC_TIP;
  }

  /**
   * Sets the gui display based on the doc values.
   */
  public void setPanelFromDoc() {
    Debug.print("Entering setPanelfromDoc");
    JScrollPane rightComponent = null;

    JTable unicastRouteTable = null;
    JTable staticRouteTable = null;
    JTable linkCostTable = null;

    JScrollPane unicastRoutePane = null;
    JPanel staticRoutePanel = null;
    JScrollPane linkCostPane = null;

    int numBlades = 0;
    int startBlade = -1;
    int offsetStaticRoute = 0;


    try {
      RoutingDoc rd = (RoutingDoc)getDoc(); 
		  // A null doc is reported and the page is left as it was.
		  if (rd == null) {
			  showException("RoutingDoc is null");
			  return;
		  }

      Debug.print("in setPanelfromDoc. rd="+rd);
      // Reset before the scan; the blade loop clears it on the first blade that has ports.
      noBladeFound = true;

      Debug.print("in setPanelfromDoc. isDLSEnabled="+isDLSEnabled);

      // Bit 1 of this set gates both the DLS box and the static route nodes in the tree.
      BitSet srs = rd.isStaticRouteSupported();

      Debug.print("in setPanelfromDoc. srs="+srs);
      
      // Show the DLS panel only when the doc reports support for it.
      if (srs != null && srs.get(1)) {
        // The layout is rebuilt only when support changes between calls, so repeated rebuilds
        // leave northPanel alone.
        if (!isDLSEnabled) {
  	Debug.print("add DLSPanel");
     	  northPanel.removeAll();
          northPanel.setLayout(new GridLayout(1, 2, 10, 10));
          northPanel.add(IODPanel);
          northPanel.add(DLSPanel);
          isDLSEnabled = true;
        }
      } else { 
        if (isDLSEnabled) {
          northPanel.removeAll();
	  northPanel.setLayout(new GridLayout(1, 1, 10, 10));
          northPanel.add(IODPanel);
     	  Debug.print("remove DLSPanel");
          isDLSEnabled = false; 
        }
      }

      // Bit 0 of the IOD set picks the selected radio button; DLS below follows the same rule but
      // only while its box is shown.
      BitSet iod =  rd.getIod();
      Debug.print("in setPanelfromDoc. iod="+iod);
      if (iod.get(0)) {
        iodOn.setSelected(true);
      } else { 
        iodOff.setSelected(true);
      }

      if (isDLSEnabled) {
        BitSet dls = rd.getDls();
        Debug.print("in setPanelfromDoc. dls="+dls);
        if (dls.get(0)) {
          dlsOn.setSelected(true);
        } else {
          dlsOff.setSelected(true);
        }

        Debug.print("in setPanelfromDoc. before iod=");
      }

      // The tree is rebuilt from scratch on every call; removeAllNodes also drops the header
      // references so later adds cannot attach to old nodes.
      treePanel.removeAllNodes();
      startBlade = rd.getStartBlade();
      numBlades = rd.getBladeCount();

      // Counts blades in the inclusive range whose port count is negative; the count is subtracted
      // from the slot count given to each static route model.
      int numRealBlades = 0;
      for (int i=startBlade; i <= numBlades; i++) {
        if (rd.getNumPorts(i) < 0) {
          numRealBlades++;
        } 
      }

      // Slot numbering from a non-zero start gets top-level table nodes with one child per slot.
      if (startBlade != 0) {
        // These header nodes carry only a table id and label, with no table or component, so
        // valueChanged treats a click on them as a non-content node.
        treePanel.addRootChild(new Selection(1));
        if (srs != null && srs.get(1)) {
          treePanel.addRootChild(new Selection(2));
        }
        treePanel.addRootChild(new Selection(3));
      }

      String key = null;
      int slotCount = 0;
 
      // Add the tables for every blade that has ports.
      for (int i = startBlade; i <=numBlades; i++) {
        if (rd.getNumPorts(i) <= 0) {
          continue;
        }

        noBladeFound = false;
        // Slot_ plus the blade number becomes the label of each per-slot node in the nested
        // layout.
        key = "Slot_" + i; //$NON-NLS-1$

        // Each blade gets fresh models and tables, so switching nodes swaps whole components
        // instead of reloading data.
        final UnicastRouteModel urModel = new UnicastRouteModel(this);
        final StaticRouteModel srModel = new StaticRouteModel(this);
        final LinkCostModel lcModel = new LinkCostModel(this);

        urModel.setUnicastRoute(rd.getUnicastRoute(i));
        srModel.setNumPorts(rd.getNumPorts(i));
        srModel.setStaticRoute(rd.getStaticRoute(i));
        // Slots exclude blades with negative port counts; for example startBlade 1, numBlades 4
        // and one blade reporting -1 ports give 4 - 1 + 1 - 1 = 3.
        srModel.setNumSlots(numBlades - startBlade + 1 - numRealBlades);
        lcModel.setNumPorts(rd.getNumPorts(i));
        lcModel.setLinkCost(rd.getLinkCost(i));

        unicastRouteTable = new JTable(urModel);
        staticRouteTable = new JTable(srModel);
        linkCostTable = new JTable(lcModel);

        unicastRouteTable.setRowHeight(21);
        staticRouteTable.setRowHeight(21);
        linkCostTable.setRowHeight(21);

        this.renderUnicastRouteTable(unicastRouteTable);
        this.renderStaticRouteTable(staticRouteTable);
        this.renderLinkCostTable(linkCostTable);

        unicastRoutePane = new JScrollPane(unicastRouteTable);
        // The static route table is wrapped in StaticRoutePanel, which adds its own button bar;
        // the other two tables get only scroll panes.
        staticRoutePanel = new StaticRoutePanel(this, staticRouteTable);
        linkCostPane = new JScrollPane(linkCostTable);

        // With start blade 0 the tables go straight under the root, one set per blade, so
        // TreePanel's header fields end up pointing at the last blade's table nodes.
        if (startBlade == 0) {
          Selection urSel = new Selection(1, i, unicastRouteTable, unicastRoutePane);
          Selection srSel = new Selection(2, i, staticRouteTable, staticRoutePanel);
          Selection lcSel = new Selection(3, i, linkCostTable, linkCostPane);
          treePanel.addRootChild(urSel);
          if (srs.get(1)) {
            treePanel.addRootChild(srSel);
          }
          treePanel.addRootChild(lcSel);
        } else {
          // In the nested layout each Selection is labelled with the slot key and added under the
          // header for its table id.
          Selection urSel = new Selection(key, 1, i, unicastRouteTable, unicastRoutePane);
          Selection srSel = new Selection(key, 2, i, staticRouteTable, staticRoutePanel);
          Selection lcSel = new Selection(key, 3, i, linkCostTable, linkCostPane);
          treePanel.addTableChild(urSel);
          if (srs != null && srs.get(1)) {
            treePanel.addTableChild(srSel);
          }
          treePanel.addTableChild(lcSel);
        }
      }

      // Show a notice when no blade has ports.
      if (noBladeFound) {
        // Shown in place of any table; enableAll below is also passed false in this case.
        JLabel lbl = new JLabel("No ports found in the system!!!", JLabel.CENTER); //$NON-NLS-1$
        splitPane.setRightComponent(lbl);
      } else {
		    // Expansion must come before setDefaultSelection, which selects by row number and
		    // relies on the slot rows being visible.
		    treePanel.expandTree();
		    if (currentSelection == null) {
			    treePanel.setDefaultSelection();
		    } else {
			    // Try to restore the previous selection.
			    if (!treePanel.setTreeSelection(currentSelection)) {
				    // The previous node no longer exists in the rebuilt tree, so the default row
				    // is chosen instead.
				    currentSelection = null;
				    treePanel.setDefaultSelection();
			    }
		    }
      }

      ((SwitchAdminContextIf) getContext()).enableAll(!noBladeFound, treePanel);
    } catch (Exception e) {
      // Any failure during the rebuild is logged and shown, leaving whatever part of the tree was
      // already built.
      Debug.print("Routing: Exception in setPanelFromDoc: " + e.getMessage()); //$NON-NLS-1$
      Debug.printTrace(e);
      showException(e.getMessage());
    }
  }

  /**
   * Set doc to panel states.
   */
  protected void setDocFromPanel() {
    RoutingDoc rd = null;
    JComponent component = null;

    try {
      rd = (RoutingDoc)getDoc();

      // The switches are written by changing the BitSet objects the doc returns; no setter is
      // called afterwards.
      BitSet iod = rd.getIod();
      if (iodOn.isSelected()) {
        iod.set(0);
      }
      else if (iodOff.isSelected()) {
        // length() is 0 when no bit is set, so the clear is skipped when bit 0 is already off.
        if (iod.length() > 0) {
          iod.clear(0);
        }
      }

      // The DLS bit is written only while its box is shown, so an unsupported setting keeps its
      // doc value.
      if (isDLSEnabled) {
        BitSet dls = rd.getDls();
        if (dlsOn.isSelected()) {
          dls.set(0);
        }
        else if (dlsOff.isSelected()) {
          if (dls.length() > 0) {
            dls.clear(0);
          }
        }
      }

      // With no tables there is no selection to record, so the start blade is stored as the
      // selected blade in both docs.
      if (noBladeFound) {
        rd.setSelectedBlade(rd.getStartBlade());
        RoutingDoc backupDoc = (RoutingDoc)getBackupDoc();
        backupDoc.setSelectedBlade(rd.getStartBlade()); 
        return;
      }

      if (currentSelection == null) {
		    return;
      }

      // Leaving the static route table commits or discards a pending new route through
      // exitSelection, so the route list keeps no half-filled row.
      if (currentSelection.getTableId() == 2){
	      if (currentSelection.getComponent() instanceof StaticRoutePanel) {
		      ((StaticRoutePanel) currentSelection.getComponent()).exitSelection();
	      }
      } else if  (currentSelection.getTableId() == 3) {
	      // Link cost values reach the list only through LinkCostModel.setValueAt, so
	      // stopTableEdits is called on the table before the doc is used; the FSPF table is
	      // read-only and needs nothing.
	      stopTableEdits(currentSelection.getTable());
      }
    } catch (Exception e) {
      // On failure the method returns before any selection is recorded.
      Debug.print("Routing: Error in setDocFromPanel: " + e.getMessage()); //$NON-NLS-1$
      Debug.printTrace(e);
      return;
    }

    // Both docs receive the same table and blade ids, so they stay equal in these fields.
    rd.setSelectedTable(currentSelection.getTableId());
    rd.setSelectedBlade(currentSelection.getBladeId());
    RoutingDoc backupDoc = (RoutingDoc)getBackupDoc();
    backupDoc.setSelectedTable(currentSelection.getTableId());
    backupDoc.setSelectedBlade(currentSelection.getBladeId());

  }

  /**
   * Invokes when a treenode is selected.
   *
   * @param e the event that characterizes the selection change.
   */
  public void valueChanged(TreeSelectionEvent e) {
    // Every node's user object is a Selection; only per-blade table nodes carry a component, so a
    // null component marks the root or a header.
    TreePath path = e.getPath();
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)(path.getLastPathComponent());
    Selection nextSelection = (Selection) node.getUserObject();
    JComponent component = nextSelection.getComponent();
    boolean abort = false;

    if (component != null) {
      int result = -1;
      // check if any changes made
      if (currentSelection != null && currentSelection != nextSelection) {
        try {
          // verifyApplied reports unapplied edits by throwing ChangesNotAppliedException.
          verifyApplied();
        } catch (ChangesNotAppliedException ce) {
          result = showDialog("Changes not applied", null); //$NON-NLS-1$
  		    // YES applies and aborts the switch if apply returns non-zero; NO discards through
  		    // reset, which still works on the current selection; any other answer, such as closing
  		    // the dialog, aborts.
  		    if (result == JOptionPane.YES_OPTION) {
            if(apply(null, null, false) != 0) {
              abort = true;
            }
          } else if (result == JOptionPane.NO_OPTION) {
            reset();
          } else {
            abort = true;
          }
        } catch (Exception ee) {
	        // Other failures are shown but do not set abort, so the switch still goes ahead.
	        Debug.print("RoutingPanel: Exception in stateChanged method."); //$NON-NLS-1$
          getContext().showException(ee.getMessage());
          Debug.printTrace(ee);
        }
      }

      if (!abort) {
        // Get current divider location.
        int dividerLocation = splitPane.getDividerLocation();
        // setRightComponent and validate can relayout the split pane, so the divider position is
        // read before them and put back after, keeping the tree width the user set.
        splitPane.setRightComponent(component);
        splitPane.validate();
        // Restore the divider location saved before the switch.
        splitPane.setDividerLocation(dividerLocation);

        // Remember the new selection.
        currentSelection = nextSelection;

      } else {
        // Set the selection in the tree back to the previous selection.
        treePanel.setTreeSelection(currentSelection);
      }
    } else {
	    // Current node is a top-level node.
	    if (currentSelection == null) {
		    // A root or header click is redirected to a table node, the first FSPF row when
		    // nothing has been shown yet.
		    treePanel.setDefaultSelection();
	    } else {
		    // Try to restore the previous selection.
		    if (!treePanel.setTreeSelection(currentSelection)) {
			    // The old node is gone, so the tree is expanded again before the default row is
			    // selected by number.
			    treePanel.expandTree();
			    currentSelection = null;
			    treePanel.setDefaultSelection();
		    }
      }
    }
  }

  /**
   * GUI action to handle when Reset button clicked.
   */

  public void reset() {
	  JTable table = null;
	  JTable newTable = null;
	  RoutingDoc doc = null;
	  RoutingDoc backupDoc = null;

	  // The selection that needs to be resetted.
	  Selection resetSelection = currentSelection;
	  // Precondition: currentSelection is non-null, since it is read before the try block.
	  int tableId = currentSelection.getTableId();
	  int bladeId = currentSelection.getBladeId();
	  table = currentSelection.getTable();
	  JComponent component = currentSelection.getComponent();

	  try {
		  doc = (RoutingDoc)getDoc();
		  backupDoc = (RoutingDoc)getBackupDoc();
		  // Without both docs there is nothing to restore from.
		  if ((doc == null) || (backupDoc == null)) {
			  return;
		  }
				
		  // New BitSets filled by or() give the doc its own sets with the backup's bits, so later
		  // changes to the doc's sets leave the backup's objects untouched.
		  BitSet iodCopy = new BitSet();
		  iodCopy.or(backupDoc.getIod());
		  BitSet dlsCopy = new BitSet();
		  dlsCopy.or(backupDoc.getDls());
		  doc.setIod(iodCopy); 
		  doc.setDls(dlsCopy); 

      // The DLS buttons are set even while the DLS box is hidden; setDocFromPanel ignores them
      // then.
      if (dlsCopy.get(0)) {
        dlsOn.setSelected(true);
      }
      else {
        dlsOff.setSelected(true);
      }

      if (iodCopy.get(0)) {
        iodOn.setSelected(true);
      }
      else {
        iodOff.setSelected(true);
      }

      // Only the shown table is restored; the read-only FSPF table (id 1) falls through to
      // default.
      switch (tableId) {
        case 2:
          // A pending new row is dropped first so it does not stay in the model when the list is
          // replaced.
          if (component instanceof StaticRoutePanel) {
            ((StaticRoutePanel) component).giveupEditing();
          }
          RouteList backupRouteList = backupDoc.getStaticRoute(bladeId);
          if (backupRouteList != null) {
            // The list from Doc.deepCopy is stored in the doc and handed to the model, so later
            // table edits go to the same list the doc holds.
            RouteList routeList = (RouteList)Doc.deepCopy(backupRouteList);
            doc.setStaticRoute(bladeId, routeList);
            if (table.getModel() instanceof StaticRouteModel) {
              StaticRouteModel model = (StaticRouteModel)table.getModel();
              model.setStaticRoute(routeList);
              // Makes the JTable reread every row from the replaced list.
              model.fireTableDataChanged();
            }
          }
        break;
        case 3:
          // Edits are stopped before the list is swapped, as in setDocFromPanel.
          stopTableEdits(table);
          ArrayList backupLinkCost = backupDoc.getLinkCost(bladeId);
          if (backupLinkCost != null) {
            ArrayList linkCost = (ArrayList)Doc.deepCopy(backupLinkCost);
            doc.setLinkCost(bladeId, linkCost);
            if (table.getModel() instanceof LinkCostModel) {
              LinkCostModel model = (LinkCostModel)table.getModel();
              model.setLinkCost(linkCost);
              model.fireTableDataChanged();
            }
          }
        break;
        default:
          break;
      }
    } catch (Exception e) {
      // Failures are only logged; the panel may then be partly restored.
      Debug.print("Exception in reset: " + e.getMessage()); //$NON-NLS-1$
    }
  }

  /**
   * Holds the JTree of routing nodes and its scroll pane. The three header fields point at the
   * latest node added for each table id: a header in the nested layout, or the last blade's table
   * node in the flat layout; addTableChild and setTreeSelection depend on them.
   */
  private static class TreePanel extends JPanel {
    private DefaultMutableTreeNode root;
    private DefaultMutableTreeNode urNode;
    private DefaultMutableTreeNode srNode;
    private DefaultMutableTreeNode lcNode;
    private DefaultTreeModel model;
    public JTree tree;
    private JScrollPane sp;
    private final RoutingPanel rp;

    public TreePanel(RoutingPanel rp) {
	    super();
	    this.rp = rp;
	    // The root's Selection has table id 0 and no component, so valueChanged handles a root
	    // click like a header click.
	    root = new DefaultMutableTreeNode(rp.new Selection(ROOT_NAME));
	    model = new DefaultTreeModel(root);
	    tree = new JTree(model);
	    tree.addTreeSelectionListener(rp);
	    // One node at a time, matching valueChanged, which reads only the single path in the
	    // event.
	    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
	    sp = new JScrollPane(tree);

	    setLayout(new BorderLayout());
	    add(sp, BorderLayout.CENTER);
    }

    /**
     * Adds a node to the root. 
     */
    public void addRootChild(final Selection selection) {
	    // Ids other than 1 to 3 are ignored; each add reloads the model so the JTree shows the new
	    // node.
	    switch (selection.getTableId()) {
		    case 1:
			    urNode = new DefaultMutableTreeNode(selection);
			    root.add(urNode);
			    model.reload(root);
			    break;
		    case 2:
			    srNode = new DefaultMutableTreeNode(selection);
			    root.add(srNode);
			    model.reload(root);
			    break;
		    case 3:
			    lcNode = new DefaultMutableTreeNode(selection);
			    root.add(lcNode);
			    model.reload(root);
			    break;
	    }
    }

    /**
     * Adds a node for the selection under the node of its table.
     * @param selection the selection to add; ignored if its table node does not exist.
     */
    public void addTableChild(final Selection selection) {
	    switch (selection.getTableId()) {
      case 1:
        if (urNode != null) {
          DefaultMutableTreeNode table = new DefaultMutableTreeNode(selection);
          urNode.add(table);
          // reload on the header refreshes only that subtree in the JTree.
          model.reload(urNode);
        }
        break;
      case 2:
        if (srNode != null) {
          DefaultMutableTreeNode table = new DefaultMutableTreeNode(selection);
          srNode.add(table);
          model.reload(srNode);
        }
        break;
      case 3:
        if (lcNode != null) {
          DefaultMutableTreeNode table = new DefaultMutableTreeNode(selection);
          lcNode.add(table);
          model.reload(lcNode);
        }
        break;
	    }
    }

    /**
     * Removes all child nodes from root.
     */
    void removeAllNodes() {
	    // Header references are cleared with the children so later calls cannot reach nodes that
	    // are no longer in the tree.
	    root.removeAllChildren();
	    urNode = null;
	    srNode = null;
	    lcNode = null;
	    model.reload(root);
    }

    /**
     * Expands the tree.
     */
    public void expandTree() {
	    // getRowCount is read again each pass, so rows revealed by an expansion are expanded later
	    // in the same loop; for example root and three headers fill rows 0 to 3, expanding row 1
	    // with two slot children moves the other headers to rows 4 and 5, and the loop still
	    // reaches them.
	    for (int i = 0; i < tree.getRowCount(); i++) {
		    tree.expandRow(i);
	    }
    }

    /**
     * Sets the treePanel with a default selection.
     */
    public void setDefaultSelection() {
	    // Row 0 is the root. A leaf urNode means the flat layout or an empty header, so row 1 is
	    // the first FSPF table; otherwise row 2 is the first slot under the expanded FSPF header.
	    // Nothing is selected when urNode is null.
	    if (urNode != null) {
		    if (urNode.isLeaf()) {
			    tree.setSelectionRow(1);
		    } else {
			    tree.setSelectionRow(2);
		    }
	    }

	    // The divider goes just past the tree: the scroll pane's preferred width plus the divider
	    // size, plus the vertical scrollbar width while it shows; for example 160 + 8 + 16 puts it
	    // at 184 pixels.
	    int pw = sp.getPreferredSize().width + rp.splitPane.getDividerSize();
	    JScrollBar sb = sp.getVerticalScrollBar();
	    if (sb.isShowing()) {
		    pw += sb.getSize().width;
	    }
	    rp.splitPane.setDividerLocation(pw);
    }

    /**
     * Tries to set the treePanel with the specified selection.
     */
    public boolean setTreeSelection(Selection selection) {
	    // Returns true if a node was selected. Blade 0 selects a table node without slot children
	    // itself; otherwise it looks for a slot child with the same blade id, and the last match
	    // wins.
	    if (selection == null) {
		    return false;
	    }

	    boolean ret = false;
	    TreePath tp = new TreePath(root);
	    DefaultMutableTreeNode node = null;
	    switch (selection.getTableId()) {
		    case 1:
			    tp = tp.pathByAddingChild(urNode);
			    node = urNode;
			    break;
		    case 2:
			    // No static route header exists when the doc lacks support, so such a selection
			    // cannot be restored.
			    if (srNode == null) {
				    return false;
			    }
			    tp = tp.pathByAddingChild(srNode);
			    node = srNode;
			    break;
		    case 3:
			    tp = tp.pathByAddingChild(lcNode);
			    node = lcNode;
			    break;
	    }

	    // In the flat layout the node fields hold the last blade's table nodes, so the match is
	    // made among the root's children instead.
	    if (node != null && ((Selection) node.getUserObject()).getComponent() != null) {
		    node = root;
		    tp = new TreePath(root);
	    }

	    // In the nested layout the header is not a leaf, so the loop below looks for the slot
	    // child with matching ids; in the flat layout node is the root and the same loop matches
	    // among its children.
	    if ((node == null || selection.getBladeId() == 0 && node.isLeaf())) {
		    tree.setSelectionPath(tp);
		    ret = true;
	    } else {
		    DefaultMutableTreeNode child = null;
		    // Ids are unique per blade and table in both layouts, so at most one child matches and
		    // the path is extended once.
		    for (int i = 0; i < node.getChildCount(); i++) {
			    child = (DefaultMutableTreeNode) node.getChildAt(i);
			    Selection childSel = (Selection) child.getUserObject();
		        if (childSel.getBladeId() == selection.getBladeId()
		                && childSel.getTableId() == selection.getTableId()) { 
			        tp = tp.pathByAddingChild(child);
			        tree.setSelectionPath(tp);
			        ret = true;
		        }
		    }
	    }
	    return ret;
    }
  }

  /**
   * Class to store selection info.
   */
  private class Selection {
    private String name;
    private int tableId;
    private int bladeId;
    private JComponent component;
    private JTable table;

    /**
     * Constructor.
     */
    public Selection(String name, int tableId, int bladeId, JTable table, JComponent component) {
      this.name = name;
      this.tableId = tableId;
      this.bladeId = bladeId;
      this.table = table;
      this.component = component;
    }

    /**
     * Constructor.
     */
    public Selection(int tableId, int bladeId, JTable table, JComponent component) {
	    // tableId indexes TABLE_NAMES, so it must be 0 to 3.
	    this(TABLE_NAMES[tableId], tableId, bladeId, table, component);
    }

    /**
     * Constructor.
     */
    public Selection(int tableId) {
	    // Header node: blade 0 and no table or component.
	    this(TABLE_NAMES[tableId], tableId, 0, null, null);
    }

    /**
     * Constructor.
     */
    public Selection(String name) {
	    this(name, 0, 0, null, null);
    }

    /**
     * Returns the table id.
     */
    public int getTableId() {
	    return tableId;
    }

    /**
     * Returns the blade id.
     */
    public int getBladeId() {
	    return bladeId;
    }

    /**
     * Returns the table.
     */
    public JTable getTable() {
	    return table;
    }

    /**
     * Returns the component.
     */
    public JComponent getComponent() {
	    return component;
    }

    /**
     * Returns the node name.
     */
    public String toString() {
	    // JTree shows this value as the node label.
	    return name;
    }
  }

  /**
   * Read-only view of one blade's FSPF route list, one UnicastRoute per row in eight columns.
   */
  private static class UnicastRouteModel extends AbstractTableModel {
    private String[] unicastRouteHeaders;
    private ArrayList unicastRoute;

    private final RoutingPanel rp;

    /**
     * Does not allow users to edit any values.
     *
     * @param row row of the cell to be edited.
     * @param column column of the cell to be edited.
     * @return false, always
     */
    public boolean isCellEditable(int row, int column) { 
      return false;
    }

    public void setUnicastRoute(ArrayList unicastRoute) {
      // Must be called before the table asks for rows; setPanelFromDoc sets the list before
      // building the JTable.
      this.unicastRoute = unicastRoute;
    }

    /**
     * Constructor.
     */
    private UnicastRouteModel(RoutingPanel rp) {
      this.rp = rp;
      this.unicastRouteHeaders = new String[] { 
		    "In Port", //$NON-NLS-1$
		    "Destination Domain", //$NON-NLS-1$
		    "Out Port", //$NON-NLS-1$
		    "Metric", //$NON-NLS-1$
		    "Hops", //$NON-NLS-1$
		    "Flags", //$NON-NLS-1$
		    "Next Domain", //$NON-NLS-1$
		    "Next Port"}; //$NON-NLS-1$
    }

    public int getColumnCount() {
      return unicastRouteHeaders.length;
    }

    public Class getColumnClass(int col) {
      // The class comes from row 0; with an empty list getValueAt returns the empty string, so the
      // class is String.
      return getValueAt(0,col).getClass();
    }

    public int getRowCount() {
      return unicastRoute.size();
    }

    public Object getValueAt(int row, int col) {
      Object ret = ""; //$NON-NLS-1$
      // Rows past the list end show as empty strings; numeric fields are boxed as Integer, and
      // Flags is passed on as getFlags returns it.
      if ((unicastRoute != null) && (row < unicastRoute.size())) {
        UnicastRoute ur = (UnicastRoute)unicastRoute.get(row);
        switch (col) {
          case 0: ret = new Integer(ur.getInPort());
                  break;
          case 1: ret = new Integer(ur.getDestDomain());
                  break;
          case 2: ret = new Integer(ur.getOutPort());
                  break;
          case 3: ret = new Integer(ur.getMetric());
                  break;
          case 4: ret = new Integer(ur.getHops());
                  break;
          case 5: ret = ur.getFlags();
                  break;
          case 6: ret = new Integer(ur.getNextDomain());
                  break;
          case 7: ret = new Integer(ur.getNextPort());
                  break;
        }
      }
      return ret;
    }

    public String getColumnName(int col) {
      return unicastRouteHeaders[col];
    }

    /**
     * Does nothing.
     */
    public void setValueAt(Object value, int row, int col) {
    }
  }

  /**
   * Editable view of one blade's static route list. While isAdding is set, a blank StaticRoute
   * from startAdding is the last row until commitAdding sorts it into place or cancelAdding
   * removes it; cancelAdding and isNewRouteDuplicated rely on the new route being last.
   */
  private static class StaticRouteModel extends AbstractTableModel {
    private String[] staticRouteHeaders;
    private int numPorts;
    /**
     * Feeds the Out Port upper bound computed in StaticRoutePanel.okAddRoute.
     */
    private int numSlots;
    private RouteList staticRoute;
    private StaticRoute newRoute;
		private boolean isAdding;
    private final RoutingPanel rp;

    /**
     * @param row row of the cell to be edited.
     * @param column column of the cell to be edited.
     * @return while adding, true for the last row only; otherwise true for the Out Port column only.
     */
    public boolean isCellEditable(int row, int column) { 
			boolean ret = false;
			if (isAdding) {
				if (row == getRowCount() - 1) {
					ret = true;
				} else {
					ret = false;
				}
			} else {
      	// Outside adding, In Port and Destination Domain stay fixed; the duplicate message in
      	// okAddRoute names these two as the pair that identifies a route.
      	switch (column) {
        	case 0:
        	case 1: ret = false;
                break;
        	case 2: ret = true;
      	}
			}
			return ret;
    }
    

    public void setStaticRoute(RouteList staticRoute) {
      this.staticRoute = staticRoute;
    }

    public void setNumPorts(int numPorts) {
      this.numPorts = numPorts;
    }

    public int getNumPorts() {
      return numPorts;
    }

    public void setNumSlots(int numSlots) {
      this.numSlots = numSlots;
    }

    public int getNumSots() {
      return numSlots;
    }

    public StaticRoute getNewRoute() {
      return newRoute;
    }

    public boolean isAdding() {
			return isAdding;
    }

		/**
		 * The new row is appended, so it shows at the bottom and stays last until commit or
		 * cancel.
		 */
		public void startAdding() {
			isAdding = true;
			newRoute = new StaticRoute();
			staticRoute.add(newRoute);
			fireTableDataChanged();
		}

		public void commitAdding() {
			if (isAdding) {
				// Sorting by the elements' natural order moves the new route among the others, so
				// after commit it is usually no longer last.
				Collections.sort(staticRoute);
				fireTableDataChanged();
				isAdding = false;
			}
		}

		public void cancelAdding() {
			if (isAdding) {
				// Removes the last element, which is the new route because nothing reorders the
				// list before commit.
				staticRoute.remove(staticRoute.size() - 1);
				newRoute = null;
				fireTableDataChanged();
				isAdding = false;
			}
		}

		/**
		 * Removes the last entry before calling containsByKey().
		 */
		public boolean isNewRouteDuplicated() {
			boolean ret = false;
			if (isAdding) {
				// Taking the new route out first keeps containsByKey from matching the route
				// itself; it is put back at the end, so the list ends unchanged.
				StaticRoute sr = (StaticRoute) staticRoute.remove(staticRoute.size() - 1);
				ret = staticRoute.containsByKey(sr);
				staticRoute.add(sr);
			}
			return ret;
		}

    public void deleteRoute(int idx) {
      // Out-of-range indexes are ignored.
      if (idx >= 0 && idx < staticRoute.size()) {
        staticRoute.remove(idx);
        fireTableDataChanged();
      }
    }

    /**
     * Constructor.
     */
    private StaticRouteModel(RoutingPanel rp) {
      this.rp = rp;
      this.staticRouteHeaders = new String[] { 
		    "In Port", //$NON-NLS-1$
		    "Destination Domain", //$NON-NLS-1$
		    "Out Port"}; //$NON-NLS-1$
			isAdding = false;
    }

    public int getColumnCount() {
      return staticRouteHeaders.length;
    }

    public Class getColumnClass(int col) {
      // getValueAt returns a String on every path, so every column reports String.
      return getValueAt(0,col).getClass();
    }

    public int getRowCount() {
      return staticRoute.size();
    }

    public Object getValueAt(int row, int col) {
      // -1 stands for an unset field, as in a blank new route, and also covers rows or columns out
      // of range; it shows as an empty cell.
      int ret = -1;
      if (staticRoute != null && row < staticRoute.size()) {
        StaticRoute sr = (StaticRoute)staticRoute.get(row);
        if (sr != null) {
          switch (col) {
            case 0: ret = sr.getInPort();
                    break;
            case 1: ret = sr.getDestDomain();
                    break;
            case 2: ret = sr.getOutPort();
                    break;
          }
        }
      }

      if (ret == -1) {
        return "";
      }
      return String.valueOf(ret);
    }

    public String getColumnName(int col) {
      return staticRouteHeaders[col];
    }

    /**
     * Values arrive as Strings from the cell editors. Non-numeric text shows an error and keeps
     * the old value; empty text or a row past the list end is ignored; otherwise parseInt stores
     * the number in the column's field with no range check here.
     */
    public void setValueAt(Object value, int row, int col) {
      if (value == null) {
        return;
      }

      String valStr = (String) value;
      if (! SwitchAdminUtil.isNumber(valStr)) {
        rp.showException("Must be a valid digit."); //$NON-NLS-1$
        return;
      }

      if ((valStr == null) || (valStr.trim().equals(""))
				|| (row >= staticRoute.size())) {
        return;
      } 

      StaticRoute sr = (StaticRoute)staticRoute.get(row);
      if (sr != null) {
        int val = Integer.parseInt(valStr);
        switch (col) {
          case 0: sr.setInPort(val);
                  break;
          case 1: sr.setDestDomain(val);
                  break;
          case 2: sr.setOutPort(val);
                  break;
        }
      }
    }
  }

  /**
   * Shows one row per port with the port number in column 0 and its cost from the link cost list
   * in column 1.
   */
  private static class LinkCostModel extends AbstractTableModel {
    private String[] linkCostHeaders;
    private int numPorts;
    private ArrayList linkCost;

    private final RoutingPanel rp;

    /**
     * @param row row of the cell to be edited
     * @param column column of the cell to be edited
     * @return false for the first column, true otherwise.
     */
    public boolean isCellEditable(int row, int column) {
      return (column != 0);
    }

    public void setLinkCost(ArrayList linkCost) {
      this.linkCost = linkCost;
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

    /**
     * Constructor.
     */
    private LinkCostModel(RoutingPanel rp) {
      this.rp = rp;
      this.linkCostHeaders = new String[] { 
	      "Port Number", //$NON-NLS-1$
	      "Cost"}; //$NON-NLS-1$
    }

    public int getColumnCount() {
      return linkCostHeaders.length;
    }

    public int getRowCount() {
      // The row count comes from numPorts, not the list size; for example 16 ports and an 8-entry
      // list show rows 8 to 15 with blank costs, and setValueAt ignores edits there.
      return numPorts;
    }

    public Object getValueAt(int row, int col) {
      Object ret = ""; //$NON-NLS-1$
      if (col == 0) {
        // Column 0 is the row index itself, so port numbers start at 0.
        ret = new Integer(row);
      }
      else if (linkCost != null && row < linkCost.size()) {
        ret = linkCost.get(row);
      }
      return ret;
    }

    public String getColumnName(int col) {
      return linkCostHeaders[col];
    }

    public void setValueAt(Object value, int row, int col) {
      if (col == 0) {
				return;
      }

      if (value == null) {
        return;
      }

      String valStr = (String) value;
      // Non-numeric text shows an error and keeps the old cost; empty text or a row past the list
      // end is ignored below.
      if (! SwitchAdminUtil.isNumber(valStr)) {
        rp.showException("Must be a valid digit."); //$NON-NLS-1$
        return;
      }

      if ((valStr == null) || (valStr.trim().equals(""))
	|| (row >= linkCost.size())) {
        return;
      }
	
      // The parsed Integer replaces the cost stored for that port.
      linkCost.set(row, new Integer(valStr));
    }
  }

  /**
   * This panel contains static route entry table and buttons.
   */
  static class StaticRoutePanel extends JPanel {
    private JButton ok;
    private JButton cancel;
    private JButton add;
    private JButton delete;
    private JTable table;
    private JScrollPane scrollPane;
    private StaticRouteModel model;

    private final RoutingPanel rp;

    public StaticRoutePanel(RoutingPanel rp, JTable table) {
      this.rp = rp;
      this.table = table;
      // model must be set before getSouthPanel below, which reads its row count.
      if (this.table.getModel() instanceof StaticRouteModel) {
        model = (StaticRouteModel) this.table.getModel();
      }
      scrollPane = new JScrollPane(this.table);
      setLayout(new BorderLayout());
      add(scrollPane, BorderLayout.CENTER);
      add(getSouthPanel(), BorderLayout.SOUTH);
    }

    /**
     * Give up editing, remove unfinished new route.
     */
    public void giveupEditing() {
      rp.stopTableEdits(table);
      if (model.isAdding()) {
				cancelAddRoute();
      }
    }

    /**
     * Exit selection. A valid new route is committed, an invalid one is removed.
     */
    public void exitSelection() {
      // The check here is narrower than in okAddRoute: all three fields set, In Port from 0 to
      // numPorts - 1, and no duplicate; the Destination Domain and Out Port ranges are not tested.
      rp.stopTableEdits(table);
      if (model.isAdding()) {
				boolean committed = false;
				StaticRoute sr = model.getNewRoute();
				int inPort = sr.getInPort();
				int destDomain = sr.getDestDomain();
				int outPort = sr.getOutPort();
				if ((inPort != -1) && (destDomain != -1) && (outPort != -1)
						&& (inPort >= 0) && (inPort < model.getNumPorts())
						&& !model.isNewRouteDuplicated()) {
					model.commitAdding();
				} else {
          // An invalid new route is reported and removed instead of being kept for correction.
          JOptionPane.showMessageDialog(rp.getContext().getAppletParentFrame(),
            "The new route is not a valid static route.\nIt will be removed from the table.", //$NON-NLS-1$
	          "Information Dialog", JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$
					model.cancelAdding();
				}
				afterAdd();
      }
    }

    // Returns a panel containing OK, Cancel, ADD and DELETE buttons
    // but only ADD and DELETE buttons are visible by default
    private JPanel getSouthPanel() {
      // Initialize buttons
      this.ok = new JButton("OK"); //$NON-NLS-1$
      this.cancel = new JButton("Cancel"); //$NON-NLS-1$
      this.add = new JButton("Add"); //$NON-NLS-1$
      this.delete = new JButton("Delete"); //$NON-NLS-1$

      // Tooltips
      ok.setToolTipText("Add the new route"); //$NON-NLS-1$
      cancel.setToolTipText("Cancel the new route"); //$NON-NLS-1$
      add.setToolTipText("Add a new route"); //$NON-NLS-1$
      delete.setToolTipText("Delete the selected route"); //$NON-NLS-1$

      // Invisible
      ok.setVisible(false);
      // OK and Cancel show only while adding; beforeAdd shows them and afterAdd hides them again.
      cancel.setVisible(false);

      // DELETE disabled if table is empty
			if (model.getRowCount() == 0) {
      	delete.setEnabled(false);
			}

      // Register button event listeners
			add.addActionListener(new ActionListener() {
				// Each button delegates to one method of this panel.
				public void actionPerformed(ActionEvent e) {
					addRoute();
				}
			});

			delete.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					deleteRoute();
				}
			});

			ok.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					okAddRoute();
				}
			});

			cancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					cancelAddRoute();
				}
			});

      // Create the button panel
      JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      southPanel.setBorder(this.rp.getCommonButtonBorder());

      // Add buttons to the panel
      southPanel.add(ok);
      southPanel.add(cancel);
      southPanel.add(add);
      southPanel.add(delete);

      return southPanel;
    }

    /**
     * Add a static route.
     */
    final void addRoute() {
			// The Delete state is set from the row count before the blank route is added.
			beforeAdd();
			model.startAdding();
			// Opens the editor on In Port of the new last row.
			editLastRowAt(0);
    }

    /**
     * Delete a static route.
     */
    final void deleteRoute() {
      int selectedRow = table.getSelectedRow();
			// Delete on the pending row cancels the add; any other valid selected row is removed
			// from the list, and no selection gives an error dialog.
			if (model.isAdding() && selectedRow == model.getRowCount() - 1) {
				cancelAddRoute();
			} else if (selectedRow < 0 || selectedRow >= model.getRowCount()) {
        JOptionPane.showMessageDialog(rp.getContext().getAppletParentFrame(),
          "Pleae select a row in the table to delete.", //$NON-NLS-1$
	        "Error Dialog", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
      } else {
        model.deleteRoute(selectedRow);
      }

			// Delete is disabled once the list is empty; beforeAdd and afterAdd enable it again
			// when rows exist.
			if (model.getRowCount() == 0) {
      	delete.setEnabled(false);
			}
    }

		/**
		 * Checks the new route field by field in column order; the first failure shows a message
		 * and reopens the editor on that column, leaving adding mode on so the user can correct
		 * the row or cancel it.
		 */
		final void okAddRoute() {
			rp.stopTableEdits(table);
			boolean committed = false;
			StaticRoute sr = model.getNewRoute();
			int inPort = sr.getInPort();
			int destDomain = sr.getDestDomain();
			int outPort = sr.getOutPort();
			// Slots times ports minus one; for example 3 slots of 16 ports give 47, so valid Out
			// Ports are 0 to 47.
			int oufPortUpper = model.getNumSots() * model.getNumPorts() - 1;

			if (inPort == -1) {
				showErrorDialog("In Port is empty."); //$NON-NLS-1$
				editLastRowAt(0);
			} else if ((inPort < 0) || (inPort >= model.getNumPorts())) {
				showErrorDialog("In Port is not in the valid range[0 - " //$NON-NLS-1$
	      			 + (model.getNumPorts()-1) + "]"); //$NON-NLS-1$
				editLastRowAt(0);
			} else if (destDomain == -1) {
				showErrorDialog("Destination Domain ID is empty."); //$NON-NLS-1$
				editLastRowAt(1);
			} else if ((destDomain < 1) || (destDomain > 239)) {
				showErrorDialog("Destination Domain ID is not in the valid range[1 - 239]"); //$NON-NLS-1$
				editLastRowAt(1);
			} else if (outPort == -1) {
				showErrorDialog("Out Port is empty."); //$NON-NLS-1$
				editLastRowAt(2);
			} else if ((outPort < 0) || (outPort > oufPortUpper)) {
				showErrorDialog("Out Port is not in the valid range[0 -" //$NON-NLS-1$
	       		+ oufPortUpper + "]"); //$NON-NLS-1$
				editLastRowAt(2);
			} else if (model.isNewRouteDuplicated()) {
        // The route counts as duplicated when containsByKey finds a matching route among the
        // others; the message names In Port and Destination Domain as the matched pair.
        final StringBuffer sb = new StringBuffer();
        sb.append("The route with In Port ").append(inPort); //$NON-NLS-1$
        sb.append(" and Destination Domain ID ").append(destDomain).append(" exists in\n"); //$NON-NLS-1$ //$NON-NLS-2$
        sb.append("the table.  Please enter the new In Port or Destination Domain ID,\n"); //$NON-NLS-1$
        sb.append("or cancel the new route and modify the route with the same\n"); //$NON-NLS-1$
        sb.append("In Port and Destination Domain ID in the table."); //$NON-NLS-1$
				showErrorDialog(sb.toString());
				editLastRowAt(0);
			} else {
				model.commitAdding();
				committed = true;
			}

			// afterAdd runs only after a commit, so on error the buttons stay in adding mode.
			if (committed) {
				afterAdd();
			}
    }

		/**
		 * Ends adding mode every time: cancelAdding removes the pending row if one exists, and
		 * afterAdd restores the buttons.
		 */
		final void cancelAddRoute() {
			rp.stopTableEdits(table);
			model.cancelAdding();
			afterAdd();
		}

    private final void beforeAdd() {
			// The page's action panel is switched off while a route is pending and back on in
			// afterAdd.
			rp.setActionPanel(false);
			add.setEnabled(false);

			if (model.getRowCount() == 0) {
        delete.setEnabled(false);
      } else {
        delete.setEnabled(true);
      }

			ok.setVisible(true);
			cancel.setVisible(true);
    }

    private final void afterAdd() {
			add.setEnabled(true);

      if (model.getRowCount() == 0) {
        delete.setEnabled(false);
      } else {
        delete.setEnabled(true);
      }
			
			ok.setVisible(false);
			cancel.setVisible(false);

			rp.setActionPanel(true);
    }

    /**
     * Column indexes of 3 or more are ignored. validate lets the scrollbar maximum include a newly
     * added row before scrolling to the bottom; under single selection addRowSelectionInterval
     * replaces the selection, and the cell is painted at once so the editor opens on a visible
     * row.
     */
    private void editLastRowAt(int col) {
			if (col < 3) {
				scrollPane.validate();
   			JScrollBar verticalScrollBar = scrollPane.getVerticalScrollBar();
				verticalScrollBar.setValue(verticalScrollBar.getMaximum());
				table.addRowSelectionInterval(model.getRowCount() -1, model.getRowCount() -1);
      	table.addColumnSelectionInterval(col, col);
      	table.paintImmediately(0,0,table.getWidth(), table.getHeight());
				table.editCellAt(model.getRowCount() -1, col);
			}
    }

    /**
     * Modal error dialog over the applet's parent frame; returns once the user closes it.
     */
    private void showErrorDialog(String msg) {
      JOptionPane.showMessageDialog(rp.getContext().getAppletParentFrame(), msg,
      "Error Dialog", //$NON-NLS-1$
	    JOptionPane.ERROR_MESSAGE);
    }
  }
}
