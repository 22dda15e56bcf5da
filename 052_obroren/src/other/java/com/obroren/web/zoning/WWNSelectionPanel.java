/*
 * Lets the user pick WWNs from the fabric's member tree (left) into a sorted list (right), which
 * the owning dialog reads back through getSelectedWWNs. refresh takes the left model from the
 * current document, Add copies selected WWN nodes into selectedWWNs, Remove deletes them, and
 * every change rebuilds the right tree from that vector. Selection listeners on both trees keep
 * only one tree selected at a time and re-evaluate Add and Remove. The Search button opens a modal
 * dialog that matches left-tree nodes through search and highlights a hit with setSelection.
 * Right-clicking a single WWN in the left tree opens a popup with its details and the aliases that
 * contain it.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.Port;
import com.obroren.web.zoning.fabric.SCSIString;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZoneMember;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The WWN Selection Panel.
 */
class WWNSelectionPanel extends GridBagPanel implements ZoneConstants, Searchable {
    private JTree rightView = new MemberListTree(this);
    private JTree leftView = new JTree();
    private JScrollPane leftPane = new JScrollPane();
    private JScrollPane rightPane = new JScrollPane();
    private DefaultTreeModel leftTreeModel = null;
    private Fabric fabric = null;
    private ResourceBundle res = null;
    private ImageIcon deviceIcon = null;
    private ImageIcon hostIcon = null;
    private ImageIcon scsiString = null;
    /**
     * Only the ADD, REMOVE and SEARCH slots are filled by the constructor; the other two stay
     * null, so code touching buttons must index only those three.
     */
    private JButton buttons[] = new JButton[BUTTONS];
    /**
     * Chosen WWNs, the single source for the right tree (rebuilt from it by refreshRightTree) and
     * for getSelectedWWNs; it survives refresh, which replaces only the left model.
     */
    private Vector selectedWWNs = new Vector();
    private Dialog parentDlg = null;

    private static final int BUTTONS = 5;

    private static final int ADD = 0;
    private static final int REMOVE = 1;
    private static final int ADDALL = 2;
    private static final int REMOVEALL = 3;
    private static final int SEARCH = 4;

    private final Color NAVY_BLUE = new Color(10, 36, 106);

    /**
     * Constructs a WWN Selection Panel.
     */
    public WWNSelectionPanel(Dialog parent) {
		super(32, 32, 6);
		loadImages();
		this.parentDlg = parent;
		this.res = ZoneAdministration.getInstance().getResource();

		addComponent(leftPane, 3, 2, 29, 11, 1);
		addComponent(rightPane, 3, 20, 29, 11, 4);
		addComponent(new ZLabel("Select Devices from the following list:"), 0, 1, 3, 10, 4);
		addComponent(new ZLabel("Devices to be evaluated for accessibility:"), 0, 20, 3, 11, 4);

		leftView.setCellRenderer(new LeftTreeCellRenderer(this));
		leftView.setBackground(Color.white);
		leftPane.setViewportView(leftView);

		rightPane.setViewportView(rightView);

		leftView.addTreeSelectionListener(new TreeViewListener());
		leftView.addMouseListener(new TreeViewMouseAdapter(this));
		rightView.addTreeSelectionListener(new TreeViewListener());

		this.buttons[ADD] = new Add(this);
		addComponent(this.buttons[ADD], 10, 14, 3, 5, 6);

		this.buttons[REMOVE] = new Remove(this);
		addComponent(this.buttons[REMOVE], 13, 14, 3, 5, 6);

		this.buttons[SEARCH] = new Search(this);
		addComponent(this.buttons[SEARCH], 19, 14, 3, 5, 6);

		setBorder(BorderFactory.createEtchedBorder());

		// Runs last because updateButtons writes to buttons[ADD] and buttons[REMOVE], which must
		// already exist.
		refresh();
    }

    /**
     * Loads tree icons.
     */
    private void loadImages() {
		deviceIcon = ZoneAdministration.getInstance().getImageIcon("DEVICE_ICON");
		hostIcon = ZoneAdministration.getInstance().getImageIcon("HOST_ICON");
		scsiString = ZoneAdministration.getInstance().getImageIcon("SCSI_STRING");
    }

    /**
     * This method refreshes the data in the tree.
     */
    public void refresh() {
		fabric = ZoneAdministration.getInstance().getDocument();

		// Get the left tree model
		leftTreeModel = fabric.getWWNAliasMemberSelectionModel();
		leftView.setModel(leftTreeModel);
		leftView.setRootVisible(false);

		updateButtons();
    }

    /**
     * Set the enable state of the components in this panel.<br>
     * @param state	true for enabled, false for disabled
     */
    public void updateDisabledPanel(boolean state) {
		rightView.setEnabled(state);
		leftView.setEnabled(state);
		leftPane.setEnabled(state);
		rightPane.setEnabled(state);
		this.buttons[ADD].setEnabled(state);
		this.buttons[REMOVE].setEnabled(state);
		this.buttons[SEARCH].setEnabled(state);
		// Re-enabling sets Add and Remove from the current selections instead of leaving them on
		// unconditionally.
		if (state)
			updateButtons();
    }

    /**
     * Builds a fresh model on each call, so any selection in the right tree is lost. The root node
     * holds no user object and stays hidden, because MemberListTree uses JTree's Vector
     * constructor, which turns root display off.
     */
    private void refreshRightTree() {
		DefaultMutableTreeNode aNode = new DefaultMutableTreeNode();

		// Sorting needs the WWNs to be mutually Comparable; it also leaves selectedWWNs itself
		// sorted, so getSelectedWWNs returns them in this order.
		Collections.sort(selectedWWNs);
		for (int i = 0; i < selectedWWNs.size(); i++) {
			WWN wwn = (WWN)selectedWWNs.get(i);
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(wwn);
			aNode.add(node);
		}

		DefaultTreeModel treeModel = new DefaultTreeModel(aNode);
		rightView.setModel(treeModel);
		updateButtons();
    }

    protected void updateButtons() {
		updateAddButtons();
		updateRemoveButtons();
    }

    protected void updateAddButtons() {
		boolean enabled = true;

		// With nothing selected this is null and the loop throws; as when the hidden root (no
		// parent) is selected, the catch turns that into a disabled Add.
		TreePath[] selectedPaths = leftView.getSelectionPaths();
		try {
			for (int i = 0; i < selectedPaths.length; i++) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)selectedPaths[i].getLastPathComponent();
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)node.getParent();
				Object obj = node.getUserObject();
				// A node qualifies only if it holds a WWN, its parent does not hold a WWN, and it
				// is not already chosen: a WWN listed under an alias can be added, one nested
				// under another WWN cannot. Any failing node disables Add for the whole selection.
				enabled = obj instanceof WWN && !(parentNode.getUserObject() instanceof WWN) && !selectedWWNs.contains(obj);

				if (!enabled)
					break;
			}
		} catch(Exception ex) {
			enabled = false;
		}

		this.buttons[ADD].setEnabled(enabled);
    }

    protected void updateRemoveButtons() {
		boolean enabled = true;

		// Remove is enabled whenever anything is selected in the right tree, regardless of what it
		// holds.
		if (rightView.getSelectionPaths() == null)
			enabled = false;

		this.buttons[REMOVE].setEnabled(enabled);
    }

    /**
     * Adds every selected WWN without checking for duplicates; duplicates are kept out only
     * because updateAddButtons disables Add when a selected WWN is already chosen. Non-WWN nodes
     * in a mixed selection are skipped.
     */
    protected void addMembers() {
		// Get the selected items from the left tree model
		TreePath[] selectedPaths = leftView.getSelectionPaths();
		try {
			for (int i = 0; i < selectedPaths.length; i++) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)selectedPaths[i].getLastPathComponent();
				Object obj = node.getUserObject();
				if (obj instanceof WWN) {
					selectedWWNs.add(obj);
				}
			}
			refreshRightTree();
			updateButtons();
		} catch(Exception ex) {
			// Unexpected exceptions are ignored.
		}
    }

    protected void removeMembers() {
		try {
			TreePath[] selectedPaths = rightView.getSelectionPaths();

			for (int i = 0; i < selectedPaths.length; i++) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)selectedPaths[i].getLastPathComponent();
				Object obj = node.getUserObject();
				// Vector.remove drops the first equal element, which is enough because addMembers
				// is guarded against duplicates.
				selectedWWNs.remove(obj);
			}
			refreshRightTree();
			updateButtons();
		} catch(Exception ex) {
			// Unexpected exceptions are ignored.
		}
    }

    /**
     * This method returns the selected WWNs
     * @return		An array of selected WWN objects
     */
    public Object[] getSelectedWWNs() {
		return selectedWWNs.toArray();
    }

    /**
     * Collects the subtree in depth-first preorder, the node itself before its children, so search
     * visits nodes in tree display order.
     */
    private void getAllTreeNodes(DefaultMutableTreeNode node, Vector nodes) {
		nodes.add(node);

		if (!node.isLeaf()) {
			for (Enumeration children = node.children(); children.hasMoreElements(); ) {
				getAllTreeNodes((DefaultMutableTreeNode)children.nextElement(), nodes);
			}
		}
    }

    /**
     * This method searches the nodes of the left tree for the specified name.
     * Case sensitive or whole word match can be specified.
     */
    public Object[] search(String name, boolean caseSensitive, boolean wholeWord) {
		Vector nodes = new Vector();
		// Matches are the tree nodes themselves, not their user objects, which is the form
		// setSelection expects back.
		getAllTreeNodes((DefaultMutableTreeNode)leftView.getModel().getRoot(), nodes);

		Enumeration allNodes = nodes.elements();
		Object[] result = null;
		Vector foundItems = new Vector();
		String s = null;

		while (allNodes.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)allNodes.nextElement();
			if (node.isRoot())
				continue;
			Object userObject = node.getUserObject();
			s = userObject.toString();
			// Ports and WWNs are matched on their named form, all other nodes on toString.
			if (userObject instanceof Port)
				s = ((Port)userObject).toNamedString();
			else if (userObject instanceof WWN)
				s = ((WWN)userObject).toNamedString();

			// Example: name "ab" and a node text "Host_AB1" become "AB" and "HOST_AB1"; the
			// substring test finds it, while wholeWord fails because it needs the entire text to
			// be equal, not a word boundary.
			if (!caseSensitive) {
				s = s.toUpperCase();
				name = name.toUpperCase();
			}
			if (wholeWord) {
				if (s.equals(name))
					foundItems.addElement(node);
			} else if (s.indexOf(name) != -1)
				foundItems.addElement(node);
		}

		s = null;
		result = null;

		return foundItems.toArray();
    }

    /**
     * This method highlights a particular object
     */
    public void setSelection(Object obj) {
		// obj must be a DefaultMutableTreeNode from the current left model; makeVisible expands
		// its ancestors before scrolling and selecting it.
		TreePath treePath = null;	
		DefaultTreeModel treeModel = (DefaultTreeModel)leftView.getModel();
		TreeNode[] treeNodeArray = treeModel.getPathToRoot((DefaultMutableTreeNode)obj);
		treePath = new TreePath(treeNodeArray);
		leftView.makeVisible(treePath);
		leftView.scrollPathToVisible(treePath);
		leftView.setSelectionPath(treePath);
    }

    private void resetSelections(TreeSelectionEvent e) {
		JTree tree = (JTree)e.getSource();
		TreePath[] paths = tree.getSelectionPaths();

		if (tree == leftView)
			rightView.setSelectionPath(null);
		else
			leftView.setSelectionPath(null);
		tree.setSelectionPaths(paths);
    }

    static class WWNSearchDialog extends GeneralSearchDialog {
		private final WWNSelectionPanel panel;

		/**
		 * Modal with no owner, so show blocks the caller until the dialog closes;
		 * getCurrentPageToSearch supplies this panel as the Searchable to query.
		 */
		public WWNSearchDialog(WWNSelectionPanel panel) {
			super(null, ZoneAdministration.getInstance().getResource().getString("SEARCH_MEMBER"));
			this.panel = panel;
			setModal(true);
		}

		protected Searchable getCurrentPageToSearch() {
			return panel;
		}
    }

    /**
     * The Search Action class.
     */
    static class Search extends ActionButton {
		private final WWNSelectionPanel panel;

		public Search(WWNSelectionPanel panel) {
			super("SEARCH_WWN", null, "SEARCH_WWN_TOOLTIP", 's');
			this.panel = panel;
		}

		public void actionPerformed(ActionEvent evt) {
			new WWNSearchDialog(panel).show();
		}
    }


    /**
     * The Remove Action class.
     */
    static class Remove extends ActionButton {
		private final WWNSelectionPanel panel;

		public Remove(WWNSelectionPanel panel) {
			super("REMOVE", null, "REMOVE_TOOLTIP", 'r');
			this.panel = panel;
		}

		public void actionPerformed(ActionEvent evt) {
			panel.removeMembers();
		}
    }

    /**
     * The Add Action class.
     */
    static class Add extends ActionButton {
		private final WWNSelectionPanel panel;

		public Add(WWNSelectionPanel panel) {
			super("ADD", null, "ADD_TOOLTIP", 'a');
			this.panel = panel;
		}

		public void actionPerformed(ActionEvent evt) {
			panel.addMembers();
		}
    }

    /**
     * The Right Tree.
     */
    protected static class MemberListTree extends JTree {
		private final WWNSelectionPanel panel;

		public MemberListTree(WWNSelectionPanel panel) {
			super(new Vector());
			this.panel = panel;
			// Shares the left tree's renderer so chosen WWNs look the same in both trees.
			setCellRenderer(new LeftTreeCellRenderer(panel));
			setBackground(Color.white);
		}
    }

    /**
     * Tree View Mouse Adapter.
     * A right-click on a single selected device raises a context
     * menu listing the device details and the aliases containing it.
     */
    protected static class TreeViewMouseAdapter extends MouseAdapter {
		private final WWNSelectionPanel panel;

		protected TreeViewMouseAdapter(WWNSelectionPanel panel) {
			this.panel = panel;
		}

		public void mouseClicked(MouseEvent e) {
			int x = e.getX();
			int y = e.getY();

			// 4 is AWT's right-button modifier mask; the exact comparison means a right-click made
			// while holding any other modifier key opens nothing.
			if (e.getModifiers() == 4) {
				TreePath[] paths = panel.leftView.getSelectionPaths();

				if (paths == null || paths.length != 1)
					return;

				Object obj = ((DefaultMutableTreeNode)paths[0].getLastPathComponent()).getUserObject();
				boolean aliasFound = false;
    			if (!(obj instanceof WWN)) {
					// not of type Device, bail out
    			    return;
				}

				JMenuItem title = null;
				JPopupMenu cmPopup = null;
				JPopupMenu.Separator separator = null;
				if (obj instanceof WWN) {
					// The popup starts with the device detail entries, then a separator and the
					// alias list below it.
					cmPopup = new ViewDeviceDetailPopupMenu(panel.parentDlg, panel.fabric, (WWN)obj);
					separator = new JPopupMenu.Separator();
					cmPopup.add(separator);
				}

				title = new JMenuItem("Aliases containing " + obj.toString() + ":");
				if (cmPopup == null)
					cmPopup = new JPopupMenu();
				cmPopup.add(title);

				// Get the logical parents of the selected item
				ZoneMember zm = (ZoneMember)obj;
				Object[] logicalParents = zm.getLogicalParentArray();
				Arrays.sort(logicalParents);
				for (int i = 0; i < logicalParents.length; i++) {
					if (logicalParents[i] instanceof Alias) {
						cmPopup.add(new JMenuItem("    " + ((Alias)logicalParents[i]).toString()));
						aliasFound = true;
					}
				}

				// Only parents that are Alias instances count; other logical parents are neither
				// listed nor make aliasFound true.
				if (aliasFound) {
					cmPopup.show(panel.leftView, x, y);
					return;
				}

				// No aliases: show the menu without the alias title
    			if (obj instanceof WWN) {
					cmPopup.remove(title);
					cmPopup.remove(separator);
					cmPopup.show(panel.leftView, x, y);
					return;
				}
			}
    	}
    }

    /**
     * The Left Tree Cell Renderer.
     */
    protected static class LeftTreeCellRenderer extends DefaultTreeCellRenderer {
		private final WWNSelectionPanel panel;

		protected LeftTreeCellRenderer(WWNSelectionPanel panel) {
			this.panel = panel;
		}

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

			DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
			Object userObject = node.getUserObject();
			// Selection colours are set on every call, so rows in either tree show white text on
			// navy when selected.
			setBackgroundSelectionColor(panel.NAVY_BLUE);
			setTextSelectionColor(Color.white);
			if (userObject instanceof WWN) {
				WWN wwn = (WWN)userObject;
				setText(wwn.toNamedString());
				// Initiator WWNs get the host icon, others the device icon; nodes that are neither
				// WWN nor SCSIString keep the default text and icon from super.
				setIcon(wwn.isInitiator()? panel.hostIcon : panel.deviceIcon);
			} else if (userObject instanceof SCSIString) {
				setIcon(panel.scsiString);
			}

			return this;
		}
    }

    /**
     * The Tree View Listener.
     */
    protected class TreeViewListener implements TreeSelectionListener {
		public void valueChanged(TreeSelectionEvent e) {
			updateButtons();
			// Clear the selection in the other tree
			resetSelections(e);
		}
    }
}
