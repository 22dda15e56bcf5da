/*
 * Lets the user pick WWN devices from a tree of the fabric's devices (left) into a sorted list of
 * devices to check for accessibility (right). The left model comes from the current Fabric
 * document on each refresh(). The selectedWWNs vector is the shared state: Add and Remove change
 * it, refreshRightTree() rebuilds the right tree from it, and getSelectedWWNs() hands it out as an
 * array. The two trees keep exclusive selections, and button states are recomputed after every
 * selection change. Search runs through the Searchable methods, which scan the left tree and then
 * select a matching node in it.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.SCSIString;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZoneMember;
import com.obroren.web.zoning.fabric.ZonePort;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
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
 * WWNSelectionPanel
 * Device Accessibility Selection panel
 */

class WWNSelectionPanel extends GridBagPanel 
    implements ZoneConstants, Searchable {

    // Components
    private JTree       rightView  = new MemberListTree(this);

    /**
     * Device tree built from the fabric's accessibility model. It is the only tree the search and
     * the right-click popup act on.
     */
    private JTree       leftView   = new JTree();
    private JScrollPane leftPane   = new JScrollPane();
    private JScrollPane rightPane  = new JScrollPane();

    // Data properties
    private DefaultTreeModel       leftTreeModel = null;
    /**
     * Fabric document loaded by refresh(); the popup menu reads it to show device details.
     */
    private Fabric                 fabric        = null;
    private ResourceBundle         res           = null;

    // These 2 icons are used for WWN devices
    private ImageIcon deviceIcon    = null;
    private ImageIcon hostIcon      = null;

    // Icon for SCSIString
    private ImageIcon scsiString    = null;

    // Components Data
    private JButton []              buttons        = new JButton[BUTTONS];
    /**
     * WWNs chosen for evaluation, in the order they were added until refreshRightTree() sorts
     * them. Add is disabled for a WWN already in the list, so entries added through the button are
     * not repeated.
     */
    private Vector                  selectedWWNs   = new Vector();

    // Parent dialog
    private Dialog                  parentDlg      = null;

    /**
     * Constructor
     */
    public WWNSelectionPanel(Dialog parent) {
        // refresh() must come after loadImages() and after the trees and buttons exist, because it
        // sets the left model and enables or disables the buttons.
        super(32, 32, 6);
        loadImages();
        parentDlg = parent;

        res = ZoneAdministration.getInstance().getResource();
        
        addComponent(leftPane,          3, 2,  29, 11, 1);
        addComponent(rightPane,         3, 20, 29, 11, 4);

        addComponent(new ZLabel("Select Devices from the following list:"),    0, 1,  3, 10, 4);
        addComponent(new ZLabel("Devices to be evaluated for accessibility:"), 0, 20, 3, 11, 4);

        // tree view management
        leftView.setCellRenderer(new LeftTreeCellRenderer(this));
        leftView.setBackground(Color.white);

        leftPane.setViewportView(leftView);
        rightPane.setViewportView(rightView);
        leftView.addTreeSelectionListener(new TreeViewListener());
        leftView.addMouseListener(new TreeViewMouseAdapter(this));
        rightView.addTreeSelectionListener(new TreeViewListener());

        // Buttons are stored at their index constants so updateButtons() and updateDisabledPanel()
        // can reach them by slot.
        buttons[ADD] = new Add(this);
        addComponent(buttons[ADD],   10, 14, 3, 5, 6);
        buttons[REMOVE] = new Remove(this);
        addComponent(buttons[REMOVE],13, 14, 3, 5, 6);

        buttons[SEARCH] = new Search(this);
        addComponent(buttons[SEARCH],19, 14, 3, 5, 6);

        setBorder(BorderFactory.createEtchedBorder());
        refresh();
    }


    /**
     * Load all images for this panel.
     */
    private void loadImages() {
        deviceIcon = ZoneAdministration.getInstance().getImageIcon("DEVICE_ICON");
        hostIcon = ZoneAdministration.getInstance().getImageIcon("HOST_ICON");
        scsiString = ZoneAdministration.getInstance().getImageIcon("SCSI_STRING");
    }

    
    /**
     * Refresh the device selection panel.
     */
    public void refresh() {
        // Reloads the left model from the current document. selectedWWNs is kept, so devices
        // already chosen stay in the right list across refreshes.
        fabric = ZoneAdministration.getInstance().getDocument();
        leftTreeModel = fabric.getDeviceAccessibilitySelectionModel();
        leftView.setModel(leftTreeModel);
        // The root is hidden, so every visible node has a parent; updateAddButtons() relies on
        // this when it reads the parent's user object.
        leftView.setRootVisible(false);
        updateButtons();
    }


    /**
     * Enables or disables all components of this panel.
     *
     * @param turnon true/false
     */
    public void updateDisabledPanel(boolean turnon) {
        rightView.setEnabled(turnon);
        leftView.setEnabled(turnon);
        leftPane.setEnabled(turnon);
        rightPane.setEnabled(turnon);

        buttons[ADD].setEnabled(turnon);
        buttons[REMOVE].setEnabled(turnon);
        buttons[SEARCH].setEnabled(turnon);

        // Search is left enabled, but Add and Remove are recalculated from the current selections
        // instead of being switched on blindly.
        if (turnon) {
            updateButtons();
        }
    }


    /**
     * Refresh right tree root panel
     */
    private void refreshRightTree() {
        // Builds a new model on each call instead of editing the old one, so the right tree always
        // matches the sorted vector exactly. The vector is sorted in place, so getSelectedWWNs()
        // also returns this order afterwards.
        DefaultMutableTreeNode rootRight = new DefaultMutableTreeNode();
        
        // sort base on WWN
        Collections.sort(selectedWWNs);
        for (int i=0; i<selectedWWNs.size(); i++) {
            WWN wwn = (WWN)selectedWWNs.get(i);
            rootRight.add(new DefaultMutableTreeNode(wwn));
        }

        DefaultTreeModel  rightModel = new DefaultTreeModel(rootRight);
        rightView.setModel(rightModel);
        updateButtons();
    }

    /**
     * Update all buttons enable/disable state.
     */
    protected void updateButtons() {
        updateAddButtons();
        updateRemoveButtons();
    }

    /**
     * Update add buttons enable/disable states
     */
    protected void updateAddButtons() {
        // Add is enabled only if every selected node holds a WWN, that WWN's parent node does not
        // itself hold a WWN, and the WWN is not already chosen. Example: selecting two WWNs where
        // one is already in the right list disables Add.
        boolean enable = false;
        TreePath paths[]  = leftView.getSelectionPaths();
        DefaultMutableTreeNode node = null;
        DefaultMutableTreeNode parentNode = null;
        Object selected;

        // With nothing selected, getSelectionPaths() returns null and the loop throws; the catch
        // turns that into a disabled button.
        try {
            enable = true;
            for (int i=0; i<paths.length; i++){
                node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
                parentNode = (DefaultMutableTreeNode)node.getParent();
                selected = node.getUserObject();
                // The check stops at the first node that fails, so one bad node in a
                // multi-selection is enough to disable Add.
                enable = (selected instanceof WWN) &&
                    (!(parentNode.getUserObject() instanceof WWN)) &&
                    (!selectedWWNs.contains(selected));
                if (!enable)
                    break;
            }
        } catch(Exception e) {
            enable = false;
        }
        buttons[ADD].setEnabled(enable);
    }


    /**
     * Update remove buttons enable/disable states
     */
    protected void updateRemoveButtons() {
        boolean enable = true;
        TreePath paths[]  = rightView.getSelectionPaths();
        // Remove needs only some selection in the right tree; every node there holds a chosen WWN.
        if(paths == null)
            enable = false;
        buttons[REMOVE].setEnabled(enable);
    }


    /**
     * Add members from left tree to right view
     */
    protected void addMembers() {
        // Non-WWN nodes in the selection are skipped without notice. A null selection throws into
        // the empty catch, so nothing is added.
        TreePath paths[]  = leftView.getSelectionPaths();
        DefaultMutableTreeNode node = null;
        Object selected;

        try {
            for (int i=0; i<paths.length; i++){
                node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
                selected = node.getUserObject();
                if(selected instanceof WWN)
                    selectedWWNs.add(selected);
            }
            refreshRightTree();
            updateButtons();
        } catch(Exception e) {
        }
    }


    /**
     * Remove members from right view
     */
    protected void removeMembers() {
        try {
            TreePath paths[]  = rightView.getSelectionPaths();
            DefaultMutableTreeNode node = null;
            Object selected;

            for (int i=0; i<paths.length; i++){
                node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
                selected = node.getUserObject();
                // Removes the object from the vector by equality; the loop runs once per selected
                // right-tree node.
                selectedWWNs.remove(selected);
            }
            refreshRightTree();
            updateButtons();
        } catch(Exception e) {
        }
    }


    /**
     * Returns a new array of the chosen WWNs, sorted only once refreshRightTree() has run.
     */
    public Object [] getSelectedWWNs() {
        return selectedWWNs.toArray();
    }

    /**
     * Collect the given node and all nodes below it
     */
    private void getAllTreeNodes(DefaultMutableTreeNode root, Vector list) {
        // Preorder walk: the node is added before its children, so search results follow the
        // tree's top-to-bottom order.
        list.add(root);
        if (!root.isLeaf()) {
            Enumeration e = root.children();
            while (e.hasMoreElements()) {
                DefaultMutableTreeNode next = (DefaultMutableTreeNode) e.nextElement();
                getAllTreeNodes(next, list);
            }
        }
    }

    /**
     * search managed object by the given string
     *
     * @param name Search keyword.
     * @param bMatchCase true if search is case sensitive.
     * @param bWholeWord true to match the whole word
     * @return the search result.
     */
    public Object[] search(String name, boolean bMatchCase, boolean bWholeWord) {
        Vector list = new Vector();
        // Scans the whole left model, including collapsed branches, not just the rows currently
        // shown.
        getAllTreeNodes((DefaultMutableTreeNode)leftView.getModel().getRoot(), list);

        Enumeration nodes = list.elements();
        Vector result = new Vector();
        DefaultMutableTreeNode next = null;
        while (nodes.hasMoreElements()) {
            next = (DefaultMutableTreeNode)nodes.nextElement();
            // The root is skipped because it is hidden and is not a device.
            if(!next.isRoot()) {
                Object oNext = next.getUserObject();
                String sNext = oNext.toString();
                // Ports and WWNs are compared by their named form, which is also what the renderer
                // shows for WWNs; other nodes use toString().
                if (oNext instanceof ZonePort) {
                    sNext = ((ZonePort)oNext).toNamedString();
                } else if (oNext instanceof WWN) {
                    sNext = ((WWN)oNext).toNamedString();
                }
                // Case-insensitive search upper-cases both sides. Example: the keyword "ab"
                // matches the text "xAbz" when bMatchCase is false.
                if (false == bMatchCase) {
                    sNext = sNext.toUpperCase();
                    name = name.toUpperCase();
                }

                // "Whole word" here means the entire displayed string must equal the keyword;
                // otherwise any substring match counts.
                if (bWholeWord) {
                    if (sNext.equals(name)) {
                        result.addElement(next);
                    }
                } else {
                    if (sNext.indexOf(name) != -1) {
                        result.addElement(next);
                    }
                }
            }
        }

        // clean up here.
        list = null;
        nodes = null;
        // Returns the tree nodes themselves, so a result can be passed straight back to
        // setSelection().
        return result.toArray();
    }


    /**
     * select the given managed object in this page
     *
     * @param o  The object to be selected
     */
    public void setSelection(Object o) {
        // o must be a node from this panel's left model, such as an entry returned by search();
        // the casts fail for anything else.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) o;
        TreeNode[] nodes = ((DefaultTreeModel)leftView.getModel()).getPathToRoot(node);
        TreePath path = new TreePath(nodes);
        leftView.makeVisible(path);
        leftView.scrollPathToVisible(path);
        // The path is expanded and scrolled into view first so the selected node is visible to the
        // user.
        leftView.setSelectionPath(path);
    }


    /**
     * Reset another tree if clicked
     */
    private void resetSelections(TreeSelectionEvent e) {
          // The paths are saved first because clearing the other tree may fire that tree's
          // listener, which can clear this tree in turn. Restoring them afterwards keeps the
          // clicked tree's selection.
          JTree selectedTree = (JTree)e.getSource();
          TreePath paths[] = selectedTree.getSelectionPaths();
          if(selectedTree == leftView)
              rightView.setSelectionPath(null);
          else
              leftView.setSelectionPath(null);

          // reselect the tree selections
          selectedTree.setSelectionPaths(paths);
    }

    //
    //JTree selection listener
    //
    protected class TreeViewListener implements TreeSelectionListener {
        /**
         * Buttons are updated before the other tree is cleared, and again through the listeners
         * that fire during resetSelections().
         */
        public void valueChanged(TreeSelectionEvent e) {
            updateButtons();
            resetSelections(e);
        }
    }

    // 
    // Cell renderer
    //
    protected static class LeftTreeCellRenderer extends DefaultTreeCellRenderer {
        /**
         * Shared by both trees, so a device looks the same in the source and in the chosen list.
         */
        private final WWNSelectionPanel panel;
        
        protected LeftTreeCellRenderer(WWNSelectionPanel panel) {
            this.panel = panel;
        }
        
        public Component getTreeCellRendererComponent(JTree tree, Object value, 
            boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {

            super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
            Object obj = node.getUserObject();

            // Selection colors are set on every call, before the device-specific text and icon are
            // applied.
            setBackgroundSelectionColor(panel.NAVY_BLUE);
            setTextSelectionColor(Color.white);

            if (obj instanceof WWN) {
                WWN device =  (WWN)obj;
                setText(device.toNamedString());
                // Initiators get the host icon and all other WWNs the device icon; the text
                // becomes the named form instead of toString().
                ImageIcon icon = device.isInitiator() ? panel.hostIcon : panel.deviceIcon;
                setIcon(icon);
            } else if (obj instanceof SCSIString) {
                // SCSIString nodes only change their icon and keep the default text; other nodes
                // render unchanged.
                setIcon(panel.scsiString);
            }
            return this;
        }
    }

    //
    // Tree mouse listener
    //
    protected static class TreeViewMouseAdapter extends MouseAdapter {
        private final WWNSelectionPanel panel;
        
        protected TreeViewMouseAdapter(WWNSelectionPanel panel) {
            this.panel = panel;
        }
        
        /**
         * Acts on the tree's current selection, not on the row under the pointer.
         */
        public void mouseClicked(MouseEvent me) {
            int x = me.getX();
            int y = me.getY();   
            int mod = me.getModifiers();
            TreePath paths[]  = null;
            JPopupMenu popUp = null;
            Object selected;

            // The modifiers must equal the right-button mask exactly, so a right click with a
            // modifier key held shows no menu.
            if (mod == InputEvent.BUTTON3_MASK) {
                paths = panel.leftView.getSelectionPaths();
                // The popup appears only for exactly one selected node, and only if it holds a
                // WWN.
                if ( (paths != null) && (paths.length == 1) ) {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[0].getLastPathComponent();
                    selected = node.getUserObject();
                    if (!(selected instanceof WWN))
                        return;

                    boolean showPopup = false;
                    JPopupMenu.Separator separator = null;
                    if (selected instanceof WWN) {
                        // Starts from the device-detail menu, then adds a separator and an
                        // "Aliases containing" heading for the alias list.
                        popUp = new ViewDeviceDetailPopupMenu(panel.parentDlg, panel.fabric, (WWN)selected);
                        separator = new JPopupMenu.Separator();
                        popUp.add(separator);
                    }
                    JMenuItem menuItem = new JMenuItem("Aliases containing " + selected.toString() + ":");
                    if (popUp == null) {
                        popUp = new JPopupMenu();
                    }
                    popUp.add(menuItem);
                    // The parents are sorted so aliases are listed in order, and only Alias
                    // parents are added as rows.
                    Object [] parents = ((ZoneMember)selected).getLogicalParentArray();
                    Arrays.sort(parents);
                    for (int i=0; i < parents.length; ++ i) {
                        if (parents[i] instanceof Alias) {
                            popUp.add(new JMenuItem("    " + parents[i].toString()));
                            showPopup = true;
                        } 
                    }
                    
                    //Display the popup menu
                    
                    if (showPopup) {
                        // Shows the full menu when the device belongs to at least one alias.
                        popUp.show(panel.leftView, x, y);
                    } else if (selected instanceof WWN) {
                        // With no alias, the heading and separator are removed so only the
                        // device-detail menu appears.
                        popUp.remove(menuItem);
                        if (separator != null) {
                            popUp.remove(separator);
                        }
                        popUp.show(panel.leftView, x, y);
                    }
                }
            }
        }
    }

    //
    // member list tree
    //
    protected static class MemberListTree extends JTree {
        private final WWNSelectionPanel panel;
        
        public MemberListTree(WWNSelectionPanel panel) {
            // Starts with an empty model; refreshRightTree() replaces it once devices are added.
            super(new Vector());
            this.panel = panel;
            setCellRenderer(new LeftTreeCellRenderer(panel));
            setBackground(Color.white);
        }
    }

    //
    // ADD button
    //
    static class Add extends ActionButton {
        private final WWNSelectionPanel panel;
        
        public Add(WWNSelectionPanel panel) {
            super("ADD", null, "ADD_TOOLTIP", 'a');
            this.panel = panel;
        }

        /**
         * Add, Remove and Search only forward their clicks to the panel, which holds all the
         * state.
         */
        public void actionPerformed(ActionEvent eve) {
            panel.addMembers();
        }
    }

    //
    // REMOVE button
    //
    static class Remove extends ActionButton {
        private final WWNSelectionPanel panel;
        
        public Remove(WWNSelectionPanel panel) {
            super("REMOVE", null, "REMOVE_TOOLTIP", 'r');
            this.panel = panel;
        }

        public void actionPerformed(ActionEvent eve) {
            panel.removeMembers();
        }
    }

    //
    // SEARCH button
    //
    static class Search extends ActionButton {
        private final WWNSelectionPanel panel;
        
        public Search(WWNSelectionPanel panel) {
            super("SEARCH_WWN", null, "SEARCH_WWN_TOOLTIP", 'S');
            this.panel = panel;
        }

        public void actionPerformed(ActionEvent eve) {
            // A new modal dialog is created on each click and searches this panel through
            // getCurrentPageToSearch().
            WWNSearchDialog m_searchDlg = new WWNSearchDialog(panel);
            m_searchDlg.show();
        }
    }

    //
    // SearchDialog for WWN page 
    //
    static class WWNSearchDialog extends GeneralSearchDialog {
        private final WWNSelectionPanel panel;
        
        public WWNSearchDialog(WWNSelectionPanel panel) {
            super(null, ZoneAdministration.getInstance().getResource().getString("SEARCH_MEMBER"));
            this.panel = panel;
            this.setModal(true);
        }
        protected Searchable getCurrentPageToSearch() {
            return panel;
        }
    }

    /**
     * Slot indexes into the buttons array, which BUTTONS sizes.
     */
    private static final int BUTTONS = 5;
    private static final int ADD    = 0;
    private static final int REMOVE = 1;
    private static final int ADDALL = 2;
    private static final int REMOVEALL = 3;
    private static final int SEARCH = 4;
    
    /**
     * Selection background used by LeftTreeCellRenderer.
     */
    private final Color NAVY_BLUE = new Color(10, 36, 106);
}
