/*
 * Shows a RoutingDoc's routing settings in the Routing tab and writes the edits back. The top row
 * has On/Off radio buttons for In-Order Delivery, and also for Dynamic Load Sharing when the doc
 * reports support for it. Below is a split pane: a tree on the left and, on the right, the table
 * for the selected tree node. setPanelFromDoc rebuilds the tree on each load, giving every blade
 * with ports an FSPF route table (read-only), a static route table (editable, with add and delete)
 * and a link cost table, whose models change the lists the doc returns. valueChanged swaps the
 * right-hand view and asks what to do with unapplied changes; setDocFromPanel and reset move data
 * between the panel, the doc and the backup doc.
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
 * This class extends DocPanel and provides panel elements to configure
 * Switch Routing parameters. These include DLS, IOD, Unicast Route,
 * Static Route, and Link Cost.
 *
 * @see DocPanel
 *
 */
public class RoutingPanel extends DocPanel implements SwitchAdminConstantsIf,
						      TreeSelectionListener {

    private static final String DISPLAY_NAME = "Routing";
    private static final String DOC_TIP =
	"Configure Routing Information";

    private static final String ROOT_NAME = "Routing";
    /**
     * Indexed by table id: 1 is the FSPF (unicast) route table, 2 the static route table and 3 the
     * link cost table. Slot 0 is an empty placeholder so the ids can be used directly as indexes,
     * as Selection(int) does.
     */
    private static final String[] TABLE_NAMES = { "",
						  "FSPF Route",
						  "Static Route",
						  "Link Cost" };

    private ButtonGroup dlsGroup, iodGroup;
    private JRadioButton dlsOn, dlsOff, iodOn, iodOff;
    private JSplitPane splitPane;
    private TreePanel treePanel;
    /**
     * Tree item whose component is shown on the right, or null before the first pick. It survives
     * the tree rebuild in setPanelFromDoc, so the same table and blade can be reselected after a
     * reload.
     */
    private Selection currentSelection = null;
    /**
     * Reset to true at the start of each setPanelFromDoc and cleared once a blade with a positive
     * port count is found; while true, setDocFromPanel saves only the start blade.
     */
    private boolean noBladeFound = true;
    private JPanel northPanel, DLSPanel, IODPanel;
    /**
     * Tracks whether DLSPanel is currently inside northPanel, so the north row is rebuilt only
     * when the doc's support bit changes, not on every load.
     */
    private boolean isDLSEnabled = false;

    /**
     * User object of every tree node; toString supplies the node label. The root uses table id 0.
     * Group nodes carry blade id 0 and no table or component, and valueChanged uses the null
     * component to tell them apart from nodes that can be shown.
     */
    private class Selection {
 	private String name;
 	private int tableId;
 	private int bladeId;
	private JTable table;
 	private JComponent component;

	public Selection(String name, int tableId, int bladeId,
			 JTable table, JComponent component) {
	    this.name = name;
	    this.tableId = tableId;
	    this.bladeId = bladeId;
	    this.table = table;
	    this.component = component;
	}

	/**
	 * Labels the node with the table name, as used for per-blade nodes placed directly under the
	 * root.
	 */
	public Selection(int tableId, int bladeId,
			 JTable table, JComponent component) {
	    this(TABLE_NAMES[tableId], tableId, bladeId, table, component);
	}

	/**
	 * Builds a group node with only a table name, holding no table, component or blade.
	 */
	public Selection(int tableId) {
	    this(TABLE_NAMES[tableId], tableId, 0, null, null);
	}

	public Selection(String name) {
	    this(name, 0, 0, null, null);
	}

	public int getTableId() {
	    return tableId;
	}

	public int getBladeId() {
	    return bladeId;
	}

	public JTable getTable() {
	    return table;
	}

	public JComponent getComponent() {
	    return component;
	}

	public String toString() {
	    return name;
	}
    }

    private static class TreePanel extends JPanel {

	private final RoutingPanel routingPanel;
	private DefaultMutableTreeNode root;
	/**
	 * These hold the node most recently added for table ids 1, 2 and 3. addTableChild hangs slot
	 * nodes under them, and setTreeSelection starts its search from them.
	 */
	private DefaultMutableTreeNode urNode;
	private DefaultMutableTreeNode srNode;
	private DefaultMutableTreeNode lcNode;
	private DefaultTreeModel model;
	public JTree tree;
	private JScrollPane scrollPane;

	public TreePanel(RoutingPanel routingPanel) {
	    this.routingPanel = routingPanel;
	    root = new DefaultMutableTreeNode(routingPanel.new Selection(ROOT_NAME));
	    model = new DefaultTreeModel(root);
	    tree = new JTree(model);
	    tree.addTreeSelectionListener(routingPanel);

	    TreeSelectionModel selectModel = tree.getSelectionModel();

	    selectModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

	    scrollPane = new JScrollPane( tree );

	    setLayout( new BorderLayout() );
	    add( scrollPane, BorderLayout.CENTER );
	}

	/**
	 * Table ids outside 1 to 3 are ignored. Each call replaces the stored field, so in the flat
	 * layout the fields end up holding the last blade's nodes. Reloading the root tells the JTree
	 * about the new structure.
	 */
	public void addRootChild(Selection s) {
	    DefaultMutableTreeNode node;
	    switch (s.getTableId()) {
	    case 1:
		node = new DefaultMutableTreeNode(s);
		urNode = node;
		root.add(node);
		model.reload(root);
		break;
	    case 2:
		node = new DefaultMutableTreeNode(s);
		srNode = node;
		root.add(node);
		model.reload(root);
		break;
	    case 3:
		node = new DefaultMutableTreeNode(s);
		lcNode = node;
		root.add(node);
		model.reload(root);
		break;
	    }
	}

	/**
	 * Puts a slot node under its table's group node. If that group was never added (for example
	 * the static route group when static routes are unsupported), the node is dropped.
	 */
	public void addTableChild(Selection s) {
	    switch (s.getTableId()) {
	    case 1:
		if (urNode != null) {
		    urNode.add(new DefaultMutableTreeNode(s));
		    model.reload(urNode);
		}
		break;
	    case 2:
		if (srNode != null) {
		    srNode.add(new DefaultMutableTreeNode(s));
		    model.reload(srNode);
		}
		break;
	    case 3:
		if (lcNode != null) {
		    lcNode.add(new DefaultMutableTreeNode(s));
		    model.reload(lcNode);
		}
		break;
	    }
	}

	/**
	 * Clears the three node fields as well as the children, so a rebuild cannot attach slot nodes
	 * to groups that are no longer in the tree.
	 */
	void removeAllNodes() {
	    root.removeAllChildren();
	    urNode = null;
	    srNode = null;
	    lcNode = null;
	    model.reload(root);
	}

	public void expandTree() {
	    // getRowCount is read again on every pass. Expanding row i inserts its children as the
	    // rows after it, so nested rows are reached within the same loop.
	    for (int i = 0; i < tree.getRowCount(); i++){
		tree.expandRow(i);
	    }
	}

	public void setDefaultSelection() {
	    // Row 0 is the root and row 1 is its first child, the FSPF route node. If that node has
	    // slot children, row 2 is the first slot under it, so a view with a table is selected.
	    // This assumes the tree was already expanded by expandTree.
	    if (urNode != null) {
		if (urNode.isLeaf()) {
		    tree.setSelectionRow( 1 );
		} else {
		    tree.setSelectionRow( 2 );
		}
	    }

	    // Width to fit the tree: its scroll pane's preferred width plus the divider, plus the
	    // vertical scrollbar when it is showing. The divider is placed there.
	    int width = scrollPane.getPreferredSize().width +
		routingPanel.splitPane.getDividerSize();

	    JScrollBar vbar = scrollPane.getVerticalScrollBar();

	    if (vbar.isShowing()) {
		width += vbar.getSize().width;
	    }

	    routingPanel.splitPane.setDividerLocation(width);
	}

	/**
	 * Blade id 0 selects a table node that has no slot children itself; otherwise the slot child
	 * with the matching table and blade id is selected. Returns false when no child has them.
	 */
	public boolean setTreeSelection(Selection s) {
	    if (s == null) return false;

	    // Set only when a child matches, or when the table node itself is selected.
	    boolean isFoundSelection = false;
	    TreePath path = new TreePath (root);

	    DefaultMutableTreeNode node = null;
	    switch (s.getTableId()) {
	    case 1:
		path = path.pathByAddingChild(urNode);
		node = urNode;
		break;
	    case 2:
		if (srNode == null) return false;
		path = path.pathByAddingChild(srNode);
		node = srNode;
		break;
	    case 3:
		path = path.pathByAddingChild(lcNode);
		node = lcNode;
		break;
	    }

	    // In the flat layout the node fields hold the last blade's table nodes, so the match is
	    // made among the root's children instead.
	    if (node != null && ((Selection)node.getUserObject()).getComponent() != null) {
		node = root;
		path = new TreePath(root);
	    }

	    // Example in the slot layout: a selection for table 2, blade 3 starts at the static route
	    // group node, which has children. The search finds the child "Slot_3" with the same ids
	    // and selects root / Static Route / Slot_3.
	    if (node != null && (s.getBladeId() != 0 || !node.isLeaf())) {
		for (int i = 0; i < node.getChildCount(); i++) {
		    DefaultMutableTreeNode child =
			(DefaultMutableTreeNode)node.getChildAt(i);
		    Selection childSelection = (Selection)child.getUserObject();

		    // There is no break, so if several children matched, the last one would stay selected.
		    if (childSelection.getBladeId() == s.getBladeId()
			&& childSelection.getTableId() == s.getTableId()) {
			path = path.pathByAddingChild(child);
			tree.setSelectionPath(path);
			isFoundSelection = true;
		    }
		}

	    } else {
		tree.setSelectionPath(path);
		isFoundSelection = true;
	    }

	    return isFoundSelection;
	}
    }

    /**
     * Holds the static route table and its OK, Cancel, Add and Delete buttons. Adding a route
     * appends a blank row to the model, which is edited in place and then either committed or
     * removed. While a row is being added, the parent's shared action buttons are disabled and OK
     * and Cancel replace Add.
     */
    static class StaticRoutePanel extends JPanel{

	private final RoutingPanel routingPanel;
	private JButton ok;
	private JButton cancel;
	private JButton add;
	private JButton delete;

	private JTable table;
	private JScrollPane scrollPane;

	private StaticRouteModel model;

	public StaticRoutePanel(RoutingPanel routingPanel, JTable t) {

	    this.routingPanel = routingPanel;

	    // The table is expected to use a StaticRouteModel; the button setup and every action below
	    // call into that model.
	    table = t;
	    if (table.getModel() instanceof StaticRouteModel) {
		model = (StaticRouteModel)table.getModel();
	    }

	    scrollPane = new JScrollPane(table);

	    setLayout( new BorderLayout() );

	    add(scrollPane, BorderLayout.CENTER);
	    // This must run after the model is assigned, because getSouthPanel reads the model's row
	    // count.
	    add(getSouthPanel(), BorderLayout.SOUTH);

	}

	/**
	 * Called by reset: ends any open cell editor and throws away a pending new row, without the
	 * validation dialogs.
	 */
	public void giveupEditing() {
	    routingPanel.stopTableEdits(table);
	    if (model.isAdding()) {
		cancelAddRoute();
	    }
	}

	/**
	 * Called by setDocFromPanel before the doc is stored. A pending row is committed quietly if it
	 * is complete, its In Port is in range and it is not a duplicate; otherwise one message is
	 * shown and the row is removed. Unlike okAddRoute, the domain and out port are only checked
	 * for being filled in.
	 */
	public void exitSelection() {
	    routingPanel.stopTableEdits(table);
	    if (model.isAdding()) {
		boolean isValid = false;

		StaticRoute route = model.getNewRoute();
		int inPort = route.getInPort();
		int destDomain = route.getDestDomain();
		int outPort = route.getOutPort();

		if (inPort != -1
		    && destDomain != -1
		    && outPort != - 1
		    && inPort >= 0
		    && inPort < model.getNumPorts()
		    && !model.isNewRouteDuplicated()) {

		    model.commitAdding();

		} else {
		    JOptionPane.showMessageDialog(routingPanel.getContext().getAppletParentFrame(),
 			"The new route is not a valid static route.\nIt will be removed from the table.",
 			"Information Dialog",
 			JOptionPane.INFORMATION_MESSAGE);
 		    model.cancelAdding();
		}

		afterAdd();
	    }
	}

	/**
	 * OK and Cancel start hidden and appear only during an add. Delete starts disabled when there
	 * are no routes.
	 */
	private JPanel getSouthPanel() {

	    ok = new JButton("OK");
	    cancel = new JButton("Cancel");
	    add = new JButton("Add");
	    delete = new JButton("Delete");

	    ok.setToolTipText("Add the new route");
	    cancel.setToolTipText("Cancel the new route");
	    add.setToolTipText("Add a new route");
	    delete.setToolTipText("Delete the selected route");

	    ok.setVisible(false);
	    cancel.setVisible(false);

	    if (model.getRowCount() == 0) {
		delete.setEnabled(false);
	    }

	    add.addActionListener( new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			addRoute();
		    }
		});

	    delete.addActionListener( new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			deleteRoute();
		    }
		});

	    ok.addActionListener( new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			okAddRoute();
		    }
		});

	    cancel.addActionListener( new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			cancelAddRoute();
		    }
		});

	    JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	    p.setBorder(routingPanel.getCommonButtonBorder());

	    p.add(ok);
	    p.add(cancel);
	    p.add(add);
	    p.add(delete);

	    return p;
	}

	/**
	 * beforeAdd runs first so the buttons switch before the blank row is appended; the new last
	 * row is then opened for editing at In Port.
	 */
	final void addRoute() {
	    beforeAdd();
	    model.startAdding();
	    editLastRowAt(0);
	}

	final void deleteRoute() {
	    int selectedRow = table.getSelectedRow();

	    // If the selected row is the pending new route, the add is cancelled instead of removing
	    // the row from the list directly.
	    if (model.isAdding() && selectedRow == model.getRowCount()-1) {
		cancelAddRoute();

	    } else {

		if (selectedRow >= 0 && selectedRow < model.getRowCount()) {
		    model.deleteRoute(selectedRow);
		} else {
		    JOptionPane.showMessageDialog(routingPanel.getContext().getAppletParentFrame(),
 			"Pleae select a row in the table to delete.",
 			"Error Dialog",
 			JOptionPane.ERROR_MESSAGE);
		}
	    }

	    // Delete is disabled once the last route is gone; addRoute re-enables it through
	    // beforeAdd.
	    if (model.getRowCount() == 0) {
		delete.setEnabled(false);
	    }
	}

	/**
	 * Checks the fields in order: In Port, Destination Domain, Out Port, then duplicates. The
	 * first failure shows a dialog and reopens the failing cell, leaving add mode on. Only a route
	 * that passes every check is committed and ends add mode. A value of -1 is what the model
	 * shows as an empty cell.
	 */
	final void okAddRoute() {
	    boolean isValid = false;
	    routingPanel.stopTableEdits(table);

	    StaticRoute route = model.getNewRoute();
	    int inPort = route.getInPort();
	    int destDomain = route.getDestDomain();
	    int outPort = route.getOutPort();
	    // Out ports count over every Fibre Channel slot. For example, 3 slots of 16 ports give a
	    // valid range of 0 to 47.
	    int maxOutPort = model.getNumSots() * model.getNumPorts() - 1;

	    if (inPort == -1) {
		showErrorDialog("In Port is empty.");
		editLastRowAt(0);

	    } else if (inPort < 0 || inPort >= model.getNumPorts()) {
		showErrorDialog("In Port is not in the valid range[0 - " +
				(model.getNumPorts() - 1) +
				"]");
		editLastRowAt(0);

	    } else if (destDomain == -1) {
		showErrorDialog("Destination Domain ID is empty.");
		editLastRowAt(1);

	    } else if (destDomain < 1 ||
		       destDomain > 239) {
		showErrorDialog("Destination Domain ID is not in " +
				"the valid range[1 - 239]");
		editLastRowAt(1);

	    } else if (outPort == -1) {
		showErrorDialog("Out Port is empty.");
		editLastRowAt(2);

	    } else if (outPort < 0 || outPort > maxOutPort) {
		showErrorDialog("Out Port is not in the valid range[0 -" +
				maxOutPort +
				"]");
		editLastRowAt(2);

	    } else {
		// Two routes count as duplicates by their key; the message names In Port and Destination
		// Domain ID as that key.
		if (model.isNewRouteDuplicated()) {
		    showErrorDialog("The route with In Port " +
				    inPort +
				    " and Destination Domain ID " +
				    destDomain +
				    " exists in\n" +
				    "the table.  Please enter the new In Port or Destination Domain ID,\n" +
				    "or cancel the new route and modify the route with the same\n" +
				    "In Port and Destination Domain ID in the table.");

		    editLastRowAt(0);
		} else {
		    model.commitAdding();
		    isValid = true;
		}

	    }

	    if (isValid) {
		afterAdd();
	    }
	}

	/**
	 * Editing stops first so the open cell editor cannot write into the row that is about to be
	 * removed.
	 */
	final void cancelAddRoute() {
	    routingPanel.stopTableEdits(table);
	    model.cancelAdding();
	    afterAdd();
	}

	/**
	 * Add stays disabled until the new row is committed or cancelled, so only one pending row
	 * exists at a time.
	 */
	private final void beforeAdd() {
	    routingPanel.setActionPanel(false);
	    add.setEnabled(false);
	    if (model.getRowCount() == 0) {
		delete.setEnabled(false);
	    } else {
		delete.setEnabled(true);
	    }
	    ok.setVisible(true);
	    cancel.setVisible(true);
	}

	/**
	 * Undoes beforeAdd and re-enables the parent's action buttons.
	 */
	private final void afterAdd() {
	    add.setEnabled(true);
	    if (model.getRowCount() == 0) {
		delete.setEnabled(false);
	    } else {
		delete.setEnabled(true);
	    }
	    ok.setVisible(false);
	    cancel.setVisible(false);
	    routingPanel.setActionPanel(true);
	}

	/**
	 * Columns 3 and above are ignored. validate runs first so the scrollbar maximum includes the
	 * new row; scrolling to the bottom then brings the last row into view before it is selected,
	 * repainted and opened for editing.
	 */
	private void editLastRowAt(int col) {
	    if (col < 3) {
		scrollPane.validate();
		JScrollBar vbar = scrollPane.getVerticalScrollBar();
		vbar.setValue(vbar.getMaximum());
		table.addRowSelectionInterval(model.getRowCount()-1,
					      model.getRowCount()-1);
		table.addColumnSelectionInterval(col, col);

		table.paintImmediately(0,0, table.getWidth(), table.getHeight());

		table.editCellAt(model.getRowCount()-1, col);
	    }
	}

	private void showErrorDialog(String message) {
	    JOptionPane.showMessageDialog(routingPanel.getContext().getAppletParentFrame(),
					  message,
					  "Error Dialog",
					  JOptionPane.ERROR_MESSAGE);
	}
    }


    /**
     * Read-only model for the FSPF route list of one blade: isCellEditable is always false and
     * setValueAt does nothing.
     */
    private static class UnicastRouteModel extends AbstractTableModel {

	private final RoutingPanel routingPanel;
	private String[] unicastRouteHeaders;
	private ArrayList unicastRoute;

	private UnicastRouteModel(RoutingPanel routingPanel) {
	    this.routingPanel = routingPanel;

	    unicastRouteHeaders =
		new String[] {
		    "In Port",
		    "Destination Domain",
		    "Out Port",
		    "Metric",
		    "Hops",
		    "Flags",
		    "Next Domain",
		    "Next Port"
		};
	}

	public void setUnicastRoute(ArrayList data) {
	    unicastRoute = data;
	}

	public int getColumnCount() {
	    return unicastRouteHeaders.length;
	}

	public Class getColumnClass(int col) {
	    // Uses row 0 to pick the column type. With no routes, getValueAt returns "", so the column
	    // is treated as String.
	    return getValueAt(0, col).getClass();
	}

	public int getRowCount() {
	    // Needs setUnicastRoute to have been called with a list; getValueAt alone tolerates a
	    // missing list.
	    return unicastRoute.size();
	}

	public Object getValueAt(int row, int col) {
	    // Rows past the end and column numbers without a case give an empty string. Flags are
	    // returned as they are, and the other columns are boxed ints.
	    Object ret = "";

	    if (unicastRoute!=null  && row < unicastRoute.size()) {

		UnicastRoute r =
		    (UnicastRoute)unicastRoute.get(row);

		switch (col) {
		case 0:
		    ret = new Integer(r.getInPort());
		    break;
		case 1:
		    ret = new Integer(r.getDestDomain());
		    break;
		case 2:
		    ret = new Integer(r.getOutPort());
		    break;
		case 3:
		    ret = new Integer(r.getMetric());
		    break;
		case 4:
		    ret = new Integer(r.getHops());
		    break;
		case 5:
		    ret = r.getFlags();
		    break;
		case 6:
		    ret = new Integer(r.getNextDomain());
		    break;
		case 7:
		    ret = new Integer(r.getNextPort());
		    break;
		}
	    }

	    return ret;
	}

	public String getColumnName(int col) {
	    return unicastRouteHeaders[col];
	}

	public boolean isCellEditable(int row, int col) {
	    return false;
	}

	public void setValueAt(Object aValue, int row, int col) {

	}
    }

    /**
     * While isAdding is true, newRoute is always the last element of the list. cancelAdding and
     * isNewRouteDuplicated depend on that position.
     */
    private static class StaticRouteModel extends AbstractTableModel {

	private final RoutingPanel routingPanel;
	private String[] staticRouteHeaders;
	private int numPorts, numSlots;
	private RouteList staticRoute;
	private StaticRoute newRoute;
	private boolean isAdding;

	private StaticRouteModel(RoutingPanel routingPanel) {
	    this.routingPanel = routingPanel;

	    staticRouteHeaders =
		new String[] {
		    "In Port",
		    "Destination Domain",
		    "Out Port",
		};
	    isAdding = false;
	}

	public void setStaticRoute(RouteList data) {
	    staticRoute = data;
	}

	public void setNumPorts(int np) {
	    numPorts = np;
	}

	public int getNumPorts() {
	    return numPorts;
	}

	public void setNumSlots(int ns) {
	    numSlots = ns;
	}

	/**
	 * Number of Fibre Channel slots, used to bound Out Port.
	 */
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
	 * Appends a fresh route at the end and refreshes the view, so the table shows a new last row
	 * for editing.
	 */
	public void startAdding() {
	    isAdding = true;
	    newRoute = new StaticRoute();
	    staticRoute.add(newRoute);
	    fireTableDataChanged();
	}

	public void commitAdding() {
	    if (isAdding) {
		// Sorting moves the new route to its place among the others. After this it is no longer
		// necessarily last, which is why isAdding is cleared here.
		Collections.sort(staticRoute);
		fireTableDataChanged();
		isAdding = false;
	    }
	}

	public void cancelAdding() {
	    if (isAdding) {
		// Removes the last element, which is the pending route while adding.
		staticRoute.remove(staticRoute.size()-1);
		newRoute = null;
		fireTableDataChanged();
		isAdding = false;
	    }
	}

	public boolean isNewRouteDuplicated() {
	    boolean ret = false;

	    if (isAdding) {
		// The pending route is taken off the list so it is not compared against itself, then
		// appended again so it stays last.
		StaticRoute tempRoute = (StaticRoute)staticRoute.remove(staticRoute.size()-1);

		ret = staticRoute.containsByKey(tempRoute);

		staticRoute.add(tempRoute);
	    }

	    return ret;
	}

	public void deleteRoute(int row) {
	    // Out-of-range rows are ignored without a message; the panel checks the selection before
	    // calling.
	    if (row>=0 && row <staticRoute.size()) {
		staticRoute.remove(row);
		fireTableDataChanged();
	    }
	}

	public int getColumnCount() {
	    return staticRouteHeaders.length;
	}

	public Class getColumnClass(int col) {
	    return getValueAt(0, col).getClass();
	}

	public int getRowCount() {
	    return staticRoute.size();
	}

	/**
	 * Every value comes back as a String, and -1 (also used for a missing route or unknown column)
	 * shows as an empty cell. getColumnClass therefore always gives String.
	 */
	public Object getValueAt(int row, int col) {
	    int value = -1;

	    if (staticRoute!=null  && row < staticRoute.size()) {
		StaticRoute route = (StaticRoute)(staticRoute.get(row));
		if (route != null) {
		    switch (col) {
		    case 0:
			value = route.getInPort();
			break;
		    case 1:
			value = route.getDestDomain();
			break;
		    case 2:
			value = route.getOutPort();
			break;
		    }
		}
	    }

	    if (value == -1) {
		return "";
	    } else {
		return String.valueOf(value);
	    }
	}

	public String getColumnName(int col) {
	    return staticRouteHeaders[col];
	}

	public boolean isCellEditable(int row, int col) {
	    boolean ret = false;

	    // During an add, every cell of the last (new) row is editable and no other row is.
	    // Otherwise, only Out Port can change on existing routes, because In Port and Destination
	    // Domain form the key checked for duplicates.
	    if (isAdding) {
		if (row == getRowCount()-1) {
		    ret = true;
		} else {
		    ret = false;
		}
	    } else {
		switch (col) {
		case 0:
		case 1:
		    ret = false;
		    break;
		case 2:
		    ret = true;
		    break;
		}
	    }

	    return ret;
	}

	public void setValueAt(Object aValue, int row, int col) {

	    // The numeric cell editors hand over Strings. Non-numeric text shows an error and leaves
	    // the route unchanged, and blank text is ignored, so the cell keeps its previous value.
	    if (aValue == null) return;
	    String s = (String)aValue;
	    if (!SwitchAdminUtil.isNumber(s)) {
		routingPanel.showException("Must be a valid digit.");
		return;
	    }

	    if (s != null
		&& !s.trim().equals("")
		&& row < staticRoute.size()) {

		StaticRoute route =
		    (StaticRoute)staticRoute.get(row);

		if (route != null) {
		    int value = Integer.parseInt(s);
		    switch (col) {
		    case 0:
			route.setInPort(value);
			break;
		    case 1:
			route.setDestDomain(value);
			break;
		    case 2:
			route.setOutPort(value);
			break;
		    }
		}
	    }
	}
    }

    /**
     * Link cost model for one blade. The row count comes from the port count, not the list size.
     * Column 0 shows the row index as the port number, and column 1 shows the cost stored at that
     * index, or "" past the end of the list.
     */
    private static class LinkCostModel extends AbstractTableModel {

	private final RoutingPanel routingPanel;
	private String[] linkCostHeaders;
	private int numPorts;
	private ArrayList linkCost;

	private LinkCostModel(RoutingPanel routingPanel) {
	    this.routingPanel = routingPanel;
	    linkCostHeaders = new String[] {"Port Number", "Cost"};
	}

	public void setLinkCost(ArrayList data) {
	    linkCost = data;
	}

	public void setNumPorts(int np) {
	    numPorts = np;
	}

	public int getNumPorts() {
	    return numPorts;
	}

	public ArrayList getLinkCost() {
	    return linkCost;
	}

	public int getColumnCount() {
	    return linkCostHeaders.length;
	}

	public int getRowCount() {
	    return numPorts;
	}

	public Object getValueAt(int row, int col) {
	    Object ret = "";
	    if (col == 0) {
		ret = new Integer(row);
	    } else {
		if (linkCost!=null  && row < linkCost.size()) {
		    ret = linkCost.get(row);
		}
	    }
	    return ret;
	}

	public String getColumnName(int col) {
	    return linkCostHeaders[col];
	}

	public boolean isCellEditable(int row, int col) {
	    return !(col==0);
	}

	public void setValueAt(Object aValue, int row, int col) {

	    // The port number column cannot be edited.
	    if (col == 0) return;

	    if (aValue == null) return;
	    String s = (String)aValue;
	    if (!SwitchAdminUtil.isNumber(s)) {
		routingPanel.showException("Must be a valid digit.");
		return;
	    }

	    if (s != null
		&& !s.trim().equals("")
		&& row < linkCost.size()) {

		// Stores the cost as an Integer, replacing the entry for that port in the list.
		linkCost.set(row, new Integer(s));

	    }
	}
    }

    /**
     * This constructs a routing panel for the routing tab in the
     * Switch administration window.
     *
     */
    public RoutingPanel() {

	// Order matters: getCenterPanel creates treePanel and splitPane, which setPanelFromDoc and
	// valueChanged use later.
	setLayout(new BorderLayout());
	setBorder(getTabPanelBorder());

	add(getNorthPanel(), BorderLayout.NORTH);
	add(getCenterPanel(), BorderLayout.CENTER);
 	add(getSouthPanel(), BorderLayout.SOUTH);
    }

    private JPanel getNorthPanel() {

	// All four buttons start unselected; setPanelFromDoc selects one in each group from the doc.
	dlsOn = new JRadioButton("On", false);
	dlsOff = new JRadioButton("Off", false);

	iodOn = new JRadioButton("On", false);
	iodOff = new JRadioButton("Off", false);

	dlsGroup = new ButtonGroup();
	iodGroup = new ButtonGroup();

	dlsGroup.add(dlsOn);
	dlsGroup.add(dlsOff);

	iodGroup.add(iodOn);
	iodGroup.add(iodOff);

	DLSPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	DLSPanel.add(dlsOn);
	DLSPanel.add(dlsOff);
	DLSPanel.setBorder(new TitledBorder("Dynamic Load Sharing (DLS)"));

	IODPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	IODPanel.add(iodOn);
	IODPanel.add(iodOff);
	IODPanel.setBorder(new TitledBorder("In-Order Delivery (IOD)"));

	// Starts with only the IOD box; setPanelFromDoc switches to a two-column grid and adds
	// DLSPanel when the doc supports it.
	northPanel = new JPanel(new GridLayout(1, 1, 10, 10));

	northPanel.add(IODPanel);

	return northPanel;
    }

    private JPanel getCenterPanel() {

	treePanel = new TreePanel(this);
	JPanel p = new JPanel();

	splitPane = new JSplitPane();
	splitPane.setLeftComponent(treePanel);

	// Placeholder shown until setPanelFromDoc or a tree selection puts a table here.
	splitPane.setRightComponent(new JLabel("Initiating...",
					       SwingConstants.CENTER));

	p = new JPanel();
	p.setLayout(new BorderLayout());
	p.add(splitPane, BorderLayout.CENTER);

	return p;
    }

    private JPanel getSouthPanel() {

	JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	p.setBorder(getCommonButtonBorder());

	// Bits 1, 2 and 4 choose which of the common buttons provided by DocPanel appear in this
	// panel's button row.
	BitSet membership = getEmptyCommonButtons();
	membership.set(1);
	membership.set(2);
	membership.set(4);

	appendCommonButtons(p, membership);

	return p;
    }

    private void renderUnicastRouteTable(JTable t) {
	t.setColumnSelectionAllowed(false);
	UnicastRouteModel urm = (UnicastRouteModel)t.getModel();

	// Columns are looked up by header name, so the header names must be unique. Each column gets
	// its own centred renderer with the header as its tooltip.
	for (int i = 0; i < urm.getColumnCount(); i++) {
	    DefaultTableCellRenderer dtcr =
		new DefaultTableCellRenderer();
	    dtcr.setHorizontalAlignment(SwingConstants.CENTER);
	    dtcr.setToolTipText(urm.getColumnName(i));
	    TableColumn col = t.getColumn(urm.getColumnName(i));
	    col.setCellRenderer(dtcr);
	}
    }

    private void renderStaticRouteTable(JTable t) {

	t.setColumnSelectionAllowed(false);
	t.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

	StaticRouteModel srm =
	    (StaticRouteModel)t.getModel();

	TableColumn sr0 = t.getColumn(srm.getColumnName(0));
	TableColumn sr1 = t.getColumn(srm.getColumnName(1));
	TableColumn sr2 = t.getColumn(srm.getColumnName(2));

	// All three columns use numeric text fields, so setValueAt receives the typed text as a
	// String.
	sr0.setCellEditor(new DefaultCellEditor(new JNumericTextField()));
	sr1.setCellEditor(new DefaultCellEditor(new JNumericTextField()));
	sr2.setCellEditor(new DefaultCellEditor(new JNumericTextField()));

	DefaultTableCellRenderer dtcr =
	    new DefaultTableCellRenderer();
	dtcr.setHorizontalAlignment(SwingConstants.CENTER);
	sr0.setCellRenderer(dtcr);
	sr1.setCellRenderer(dtcr);
	sr2.setCellRenderer(dtcr);
    }

    private void renderLinkCostTable(JTable t) {
	// Selection is turned off; only the Cost column has an editor, matching isCellEditable.
	t.setRowSelectionAllowed(false);
	t.setColumnSelectionAllowed(false);
	LinkCostModel lcm = (LinkCostModel)t.getModel();

	TableColumn lc0 = t.getColumn(lcm.getColumnName(0));
	TableColumn lc1 = t.getColumn(lcm.getColumnName(1));

	lc1.setCellEditor(new DefaultCellEditor(new JNumericTextField()));

	DefaultTableCellRenderer lctr1 = new DefaultTableCellRenderer();
	lctr1.setToolTipText("Link Cost");
	lctr1.setHorizontalAlignment(SwingConstants.CENTER);

	lc0.setCellRenderer(lctr1);
	lc1.setCellRenderer(lctr1);
    }

    /**
     * This returns the display name of the panel. This should match the
     * tab name it defines. The implementation simply returns the string
     * constant "Routing".
     *
     * @return The string "Routing".
     */
    public String getDisplayName() {
	return DISPLAY_NAME;
    }

    /**
     * This returns the doctip of the panel. This usually is a short
     * description. The implementation simply returns the string
     * constant "Configure Routing Information".
     *
     * @return The string "Configure Routing Information".
     */
    public String getTip() {
	return DOC_TIP;
    }

    /**
     * This takes information from the document object and displays it
     * for editing.
     */
    public void setPanelFromDoc() {
	// Clears and rebuilds the whole tree and every table model from the doc. Any exception is
	// reported through showException instead of being thrown.
	Debug.print("Entering setPanelfromDoc");
	RoutingDoc rd = null;
	int n, bladeCount = 0;
	int startBlade = -1;
	int notFcBladeCount = 0;

	try {
	    rd = (RoutingDoc) getDoc();
	    if (rd == null) {
		showException("RoutingDoc is null");
		return;
	    }

	    Debug.print("in setPanelfromDoc. rd=" + rd);

	    noBladeFound = true;

	    // Enable / disable Dynamic Load Sharing
	    Debug.print("in setPanelfromDoc. isDLSEnabled=" + isDLSEnabled);
	    BitSet srs = rd.isStaticRouteSupported();
	    Debug.print("in setPanelfromDoc. srs=" + srs);

	    // Bit 1 of the doc's static route support set controls both the DLS box and whether the
	    // static route tables appear in the tree.
	    if (srs != null && srs.get(1)) {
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

	    // Get information for In-Order Delivery
	    BitSet iod = rd.getIod();
	    Debug.print("in setPanelfromDoc. iod=" + iod);
	    // Bit 0 of each BitSet is the on/off flag, for IOD here and for DLS below.
	    if (iod.get(0)) {
		iodOn.setSelected(true);
	    } else {
		iodOff.setSelected(true);
	    }

	    // Get information for Dynamic Load Sharing
	    if (isDLSEnabled) {
		BitSet dls = rd.getDls();
		Debug.print("in setPanelfromDoc. dls=" + dls);
		if (dls.get(0)) {
		    dlsOn.setSelected(true);
		} else {
		    dlsOff.setSelected(true);
		}
		Debug.print("in setPanelfromDoc. before iod=");
	    }

	    treePanel.removeAllNodes();

	    bladeCount = rd.getBladeCount();

	    startBlade = rd.getStartBlade();

	    // Blades that report a negative port count are not Fibre Channel blades and are left out
	    // of the slot count used for Out Port ranges.
	    for (int i = startBlade; i <= bladeCount; i++) {
		n = rd.getNumPorts(i);
		if (n < 0) {
		    notFcBladeCount ++;
		}
	    }

	    // A start blade other than 0 gives the slot layout: table group nodes under the root, with
	    // one "Slot_n" child per blade. A start blade of 0 gives the flat layout, where each
	    // blade's table nodes sit directly under the root.
	    if (startBlade != 0) {
		treePanel.addRootChild(new Selection(1));

		if (srs != null && srs.get(1)) {
		    treePanel.addRootChild(new Selection(2));
		}

		treePanel.addRootChild(new Selection(3));
	    }

	    for (int i = startBlade; i <= bladeCount; i++) {
		n = rd.getNumPorts(i);
		// Blades with zero or negative ports get no tables and no tree nodes.
		if (n > 0) {
		    noBladeFound = false;

		    String id = "Slot_" + i;

		    UnicastRouteModel urModel =
			new UnicastRouteModel(this);
		    StaticRouteModel srModel =
			new StaticRouteModel(this);
		    LinkCostModel lcModel =
			new LinkCostModel(this);

		    urModel.setUnicastRoute(rd.getUnicastRoute(i));

		    srModel.setNumPorts(rd.getNumPorts(i));
		    srModel.setStaticRoute(rd.getStaticRoute(i));
		    // Example: blades 1 to 4 with one non-Fibre Channel blade give 4 - 1 + 1 - 1 = 3
		    // slots.
		    srModel.setNumSlots(bladeCount - startBlade + 1 -
					notFcBladeCount);


		    lcModel.setNumPorts(rd.getNumPorts(i));
		    lcModel.setLinkCost(rd.getLinkCost(i));

		    JTable urTable = new JTable(urModel);
		    JTable srTable = new JTable(srModel);
		    JTable lcTable = new JTable(lcModel);

		    urTable.setRowHeight(21);
		    srTable.setRowHeight(21);
		    lcTable.setRowHeight(21);

		    renderUnicastRouteTable(urTable);
		    renderStaticRouteTable(srTable);
		    renderLinkCostTable(lcTable);

		    JScrollPane urScrollPane = new JScrollPane(urTable);
		    StaticRoutePanel srPanel =
			new StaticRoutePanel(this, srTable);
		    JScrollPane lcScrollPane = new JScrollPane(lcTable);

		    Selection urSel, srSel, lcSel;

		    if (startBlade == 0) {
			urSel = new Selection(1, i, urTable, urScrollPane);
			srSel = new Selection(2, i, srTable, srPanel);
			lcSel = new Selection(3, i, lcTable, lcScrollPane);

			treePanel.addRootChild(urSel);
			if (srs.get(1)) {
			    treePanel.addRootChild(srSel);
			}
			treePanel.addRootChild(lcSel);

		    } else {
			urSel = new Selection(id, 1, i, urTable, urScrollPane);
			srSel = new Selection(id, 2, i, srTable, srPanel);
			lcSel = new Selection(id, 3, i, lcTable, lcScrollPane);

			treePanel.addTableChild(urSel);
			if (srs != null && srs.get(1)) {
			    treePanel.addTableChild(srSel);
			}
			treePanel.addTableChild(lcSel);
		    }
		}
	    }

	    if (noBladeFound) {
		splitPane.setRightComponent(new JLabel("No ports found in the system!!!",
						       SwingConstants.CENTER));
	    } else {
		treePanel.expandTree();

		// Reselects the table that was shown before the reload if it still exists; otherwise falls
		// back to the first table.
		if (currentSelection == null ) {
		    treePanel.setDefaultSelection();
		} else if (!treePanel.setTreeSelection(currentSelection)) {
		    currentSelection = null;
		    treePanel.setDefaultSelection();
		}
	    }

	    ((SwitchAdminContextIf)getContext()).enableAll(!noBladeFound, treePanel);

	} catch (Exception e) {
	    Debug.print("Routing: Exception in setPanelFromDoc: " + e.getMessage());
	    Debug.printTrace(e);

	    showException(e.getMessage());
	}
    }

    /**
     * This parses information from the panel and stores the data.
     */
    protected void setDocFromPanel() {

	// Moves the radio buttons into the doc's BitSets, ends pending table edits, then records the
	// selected table and blade in both the doc and the backup doc.
	RoutingDoc rd = null;
	RoutingDoc brd = null;

	try {
	    rd = (RoutingDoc)getDoc();

	    // Write information for In-Order Delivery
	    BitSet iod = rd.getIod();

	    if (iodOn.isSelected()) {
		iod.set(0);
	    } else if (iodOff.isSelected()) {
		// Bit 0 is cleared only when some bit is set.
		if (iod.length() >0) {
		    iod.clear(0);
		}
	    }

	    // Write information for Dynamic Load Sharing
 	    if (isDLSEnabled) {
		BitSet dls = rd.getDls();

		if (dlsOn.isSelected()) {
		    dls.set(0);
		} else if (dlsOff.isSelected()) {
		    if (dls.length() > 0) {
			dls.clear(0);
		    }
		}
	    }

	    // With no tables there is no selection to save, so only the start blade is recorded in
	    // both docs.
	    if (noBladeFound) {
		rd.setSelectedBlade(rd.getStartBlade());
		brd = (RoutingDoc)getBackupDoc();
		brd.setSelectedBlade(rd.getStartBlade());
		return;
	    }

	    if (currentSelection == null) {
		return;
	    } else {
		// Pending edits are flushed so they reach the models and lists before the doc is used. For
		// static routes this also commits or discards a row that is being added.
		if (currentSelection.getTableId() == 2) {
		    if (currentSelection.getComponent() instanceof StaticRoutePanel) {
			StaticRoutePanel tp =
			    (StaticRoutePanel)currentSelection.getComponent();
			tp.exitSelection();
		    }
		} else if (currentSelection.getTableId() == 3) {
		    stopTableEdits(currentSelection.getTable());
		}
	    }

	} catch (Exception e) {
	    Debug.print("Routing: Error in setDocFromPanel: " + e.getMessage());

	    Debug.printTrace(e);
	    return;
	}

	// The selection is stored in the doc and in the backup doc.
	rd.setSelectedTable(currentSelection.getTableId());
	rd.setSelectedBlade(currentSelection.getBladeId());

	brd = (RoutingDoc)getBackupDoc();
	brd.setSelectedTable(currentSelection.getTableId());
	brd.setSelectedBlade(currentSelection.getBladeId());
    }

    //implement TreeSelectionListener
    /**
     * This method is invoked when switching between different items
     * in the Routing panel.  It changes the view of the display
     * area on the right of this panel.
     *
     * @param te A TreeSelectionEvent.
     */
    public void valueChanged(TreeSelectionEvent te) {
	// Selecting a node that has a component shows it on the right, after settling unapplied
	// changes from the previous view. Selecting a group node sends the selection back to the
	// current or default table.
	TreePath path = te.getPath();
	DefaultMutableTreeNode node =
	    (DefaultMutableTreeNode)path.getLastPathComponent();
	Selection selection = (Selection)node.getUserObject();

	JComponent component = selection.getComponent();

	boolean keepCurrent = false;
	int retOfDialog = -1;

 	if (component != null) {
 	    if (currentSelection != null && currentSelection != selection) {

 		try {
 		    // Signals unapplied changes with ChangesNotAppliedException. Dialog result 0 applies
 		    // them, result 1 resets them, and any other result keeps the current view. A failed
 		    // apply (non-zero result) also keeps it.
 		    verifyApplied();
 		} catch (ChangesNotAppliedException e) {

 		    retOfDialog = showDialog("Changes not applied", null);

 		    if (retOfDialog == 0) {
			if (apply(null, null, false) != 0) {
			    keepCurrent = true;
			}
 		    } else if (retOfDialog == 1) {
 			reset();
 		    } else {
			keepCurrent = true;
		    }
		} catch (Exception e) {
		    Debug.print("RoutingPanel: Exception in stateChanged method.");
		    getContext().showException(e.getMessage());
		    Debug.printTrace(e);
		}
 	    }

	    if (!keepCurrent) {
		// The divider position is saved and restored because swapping the right component and
		// validating would otherwise move it.
		int location = splitPane.getDividerLocation();
		splitPane.setRightComponent(component);
		splitPane.validate();
		splitPane.setDividerLocation(location);

		currentSelection = selection;

	    } else {
  		// Reselecting the old node calls this method again. This time currentSelection equals the
  		// selection, so no dialog appears and the old view stays.
  		treePanel.setTreeSelection(currentSelection);
 	    }

  	} else {

 	    // Group nodes cannot be shown, so the tree is moved back to the current table, or to the
 	    // default one when that node no longer exists.
 	    if (currentSelection == null) {
 		treePanel.setDefaultSelection();
 	    } else if (!treePanel.setTreeSelection(currentSelection)) {
 		treePanel.expandTree();
 		currentSelection = null;
 		treePanel.setDefaultSelection();
 	    }
 	}
    }

    /**
     * This reloads information from the backup Doc, overwriting changes
     * made in the panel and the doc.
     */
    public void reset() {

	// Requires currentSelection to be set, because its fields are read before the try block. Only
	// the IOD and DLS flags and the table that is currently shown are restored.
	RoutingDoc rd = null;
	RoutingDoc brd = null;

	Selection saveSelection = currentSelection;

	int tableId = currentSelection.getTableId();
	int bladeId = currentSelection.getBladeId();
	JTable table = currentSelection.getTable();
	JComponent component = currentSelection.getComponent();

	try {
	    rd = (RoutingDoc)getDoc();
	    brd = (RoutingDoc)getBackupDoc();

	    if (rd == null || brd == null) return;

	    // Reset for In-Order Delivery
	    BitSet iod = new BitSet();
	    iod.or(brd.getIod());

	    // Reset for DLS
	    BitSet dls = new BitSet();
	    dls.or(brd.getDls());

	    rd.setIod(iod);
	    rd.setDls(dls);

	    // Reset for Dynamic Load Sharing
	    if (dls.get(0)) {
		dlsOn.setSelected(true);
	    } else {
		dlsOff.setSelected(true);
	    }

	    // Reset for In-Order Delivery
	    if (iod.get(0)) {
		iodOn.setSelected(true);
	    } else {
		iodOff.setSelected(true);
	    }

	    // The FSPF route table (id 1) is read-only, so it needs no reset.
	    switch (tableId) {

	    case 2:
		if (component instanceof StaticRoutePanel) {
		    StaticRoutePanel panel =
			(StaticRoutePanel)component;
		    // Any pending new row is dropped before the list is replaced, so the model's add state
		    // does not point into the old list.
		    panel.giveupEditing();
		}

		// reset static routes
		RouteList sr = brd.getStaticRoute(bladeId);
		if (sr != null) {
		    RouteList newSr = (RouteList)Doc.deepCopy(sr);

		    rd.setStaticRoute(bladeId, newSr);
		    // The model is pointed at the same new list that the doc now holds and is then
		    // refreshed, so the table and the doc stay in step.
		    if (table.getModel() instanceof StaticRouteModel) {
			StaticRouteModel model =
			    (StaticRouteModel)table.getModel();
			model.setStaticRoute(newSr);
			model.fireTableDataChanged();
		    }
		}
		break;

	    case 3:
		// Editing stops first so an open cost cell is not written into the list that is being
		// replaced.
		stopTableEdits(table);

		// reset link costs
		ArrayList lc = brd.getLinkCost(bladeId);
		if (lc != null) {
		    ArrayList newlc = (ArrayList)Doc.deepCopy(lc);

		    rd.setLinkCost(bladeId, newlc);
		    if (table.getModel() instanceof LinkCostModel) {
			LinkCostModel model =
			    (LinkCostModel)table.getModel();
			model.setLinkCost(newlc);
			model.fireTableDataChanged();
		    }
		}
		break;
	    }
	} catch (Exception e) {
	    Debug.print("Exception in reset: " + e.getMessage());
	}
    }
}
