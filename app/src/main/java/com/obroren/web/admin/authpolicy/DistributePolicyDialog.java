/*
 * Lets the user either send the authentication policy to fabric switches or pick a single switch,
 * with the mode fixed by isForBrowsing before initialize() runs. createMainPanel and
 * getFabricSwitchesPanel read that flag to build either a single-selection tree of the fabric
 * (browse mode) or a checkbox list with a select-all box (distribute mode). On OK, browse mode
 * stores the chosen node's user object as text in selectedWWN. Distribute mode passes either
 * everything or the checked switches' WWNs to PolicyDistributionController. OK and Cancel both end
 * by hiding and disposing the dialog.
 */
package com.obroren.web.admin.authpolicy;

import com.obroren.common.ui.components.BCheckBoxList;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.common.ui.tree.BTree;
import com.obroren.dm.acl.ACLSwitch;
import com.obroren.dm.acl.PolicyDistributionController;
import com.obroren.web.admin.MainPanel;
import com.obroren.web.admin.acl.model.ACLFabric;
import com.obroren.web.common.fabric.Switch;
import com.obroren.web.common.gui.BCloseOptionPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Dialog to distribute the Authentication policy to switches in the Fabric.
 * It can also be used for browsing, to select a single switch from the
 * Fabric.
 */
public class DistributePolicyDialog extends BOkCancelDialog {
    /** checkbox to distribute to all switches */
    private JCheckBox distributeAllChk;

    /** To display the switches in SCC's Fabric */
    private BCheckBoxList switchList;

    /** to specify whether to use this dialog for browsing or distributing */
    private boolean isForBrowsing = false;

    /** list of switches in Fabric */
    private Vector<Switch> switchesInFabric;

    /** fabric tree to be shown */
    private BTree fabricTree;

    /**
     * Set only by a successful OK in browse mode; the browsing constructor starts it as an empty
     * string, while the Frame constructor leaves it null.
     */
    private String selectedWWN;

    /**
     * Distribute mode: isForBrowsing keeps its default false. A failure in initialize() is
     * rethrown as an unchecked exception, so no partly built dialog is returned.
     */
    public DistributePolicyDialog(Frame owner, String title) {
        super(owner, true, title, 300, 400, false);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        try {
            initialize();
            displayErrorMessagesInDialog(true);
        } catch (Exception e) {
            dispose();
            throw new RuntimeException(e);
        }
    }

    /**
     * isBrowse is stored before initialize() because the panel builders read isForBrowsing to
     * decide which widgets exist. Unlike the Frame constructor, a failure in initialize() is
     * printed and the dialog is still returned.
     */
    public DistributePolicyDialog(JDialog owner, String title, boolean isBrowse) {
        super(owner, true, title, 300, 400, false);
        isForBrowsing = isBrowse;
        selectedWWN = "";
        try {
            initialize();
            displayErrorMessagesInDialog(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read after the dialog closes; it keeps its starting value when the user cancels or the
     * dialog was built for distributing.
     */
    public String getSelectedSwitchWWN() {
        return selectedWWN;
    }

    @Override
    protected BPanel createMainPanel() throws Exception {
        BPanel pnl = new BPanel();

        distributeAllChk = new JCheckBox("<HTML>Distribute to all "
                + "Authentication policy supported switches in Fabric"
                + "</HTML>");
        distributeAllChk.setToolTipText("Select to distribute to all "
                + "Authentication policy supported switches in Fabric");

        // Checking the box ticks every row and disables the list so single rows cannot be
        // unchecked; unchecking clears all rows and re-enables it. switchList exists only in
        // distribute mode, and in browse mode this box is never added to the panel.
        distributeAllChk.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Object source = e.getItemSelectable();

                if (source == distributeAllChk) {
                    boolean isSelected = distributeAllChk.isSelected();
                    if (isSelected) {
                        switchList.selectAllIndices();
                    } else {
                        switchList.clearCheckBoxIndices();
                    }
                    switchList.setEnabled(!isSelected);
                }
            }
        });

        // Cloning matters because GridBagConstraints.clone also copies its Insets, so the margin
        // changes below do not alter the shared BPanel.FILLER_CONSTRAINTS.
        GridBagConstraints gbc = (GridBagConstraints) BPanel.FILLER_CONSTRAINTS
                .clone();
        gbc.insets.left = 5;
        gbc.insets.right = 5;

        // Browse mode picks exactly one switch from the tree, so the select-all box is left out.
        if (!isForBrowsing)
            pnl.add(distributeAllChk, BPanel.H_FILLER_CONSTRAINTS);
        pnl.add(new TitledPanel(getFabricSwitchesPanel(), "Switches for "
                + "Selection"), gbc);
        return pnl;
    }

    @Override
    protected void okButtonHandler() throws Exception {
        if (isForBrowsing) {
            TreePath selectionPath = fabricTree.getSelectionPath();

            // A null path means no node is selected; showing the error and returning before
            // dispose keeps the dialog open for another try.
            if (selectionPath == null) {
                BCloseOptionPane
                        .showCloseOptionDialog(this,
                                "Please select a switch from the list",
                                "Error", JOptionPane.ERROR_MESSAGE);
                return;
            } else {
                // The root is hidden and selection is single, so this is the one visible node the
                // user clicked; its user object's toString() becomes the result.
                selectedWWN = ((DefaultMutableTreeNode) selectionPath
                        .getLastPathComponent()).getUserObject().toString();
            }
        } else {
            // With select-all checked the controller is asked to distribute to all switches
            // itself, so the checkbox list is not read.
            if (distributeAllChk.isSelected()) {
                PolicyDistributionController.getInstance()
                        .distributeAuthPolicyToAll();
            } else {
                /*
                 * initialize the target switches for the AUTH policy
                 * transfer
                 */
                ArrayList<String> switches = new ArrayList<String>();

                int[] selectedCheckBoxIndices = switchList
                        .getSelectedCheckBoxIndices();
                // Returning here skips dispose, so the dialog stays open until at least one switch
                // is ticked.
                if (selectedCheckBoxIndices.length == 0) {
                    BCloseOptionPane.showCloseOptionDialog(this,
                            "Please select at least one switch from the list",
                            "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }

                // Checkbox indices index straight into switchesInFabric because BCheckBoxList was
                // built from that same Vector; e.g. checked indices {0, 2} yield the WWNs of the
                // first and third listed switches.
                for (int idx = 0; idx < selectedCheckBoxIndices.length; idx++) {
                    String wwn = switchesInFabric.get(
                            selectedCheckBoxIndices[idx]).getWwn();
                    switches.add(wwn);
                }

                PolicyDistributionController.getInstance()
                        .distributeAuthPolicy(switches);
            }
        }
        // Reached only after a selection was stored or a distribution call returned; an exception
        // from the controller leaves this method before the dialog is hidden.
        this.setVisible(false);
        this.dispose();
    }

    @Override
    protected void cancelButtonHandler() throws Exception {
        this.setVisible(false);
        this.dispose();
    }

    /*
     * Create + Populate Switches panel. This contains the list of switches in
     * SCC fabric.
     */
    private JPanel getFabricSwitchesPanel() {
        JPanel pnl = null;

        if (isForBrowsing) {
            // Single-tree selection is required because okButtonHandler reads only one selection
            // path.
            fabricTree = new BTree();

            fabricTree.setModel(getSwitchesForSelectionModel());

            FabricTreeRenderer renderer = new FabricTreeRenderer();
            fabricTree.setCellRenderer(renderer);
            fabricTree.setRootVisible(false);
            fabricTree.getSelectionModel().setSelectionMode(
                    javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION);

            pnl = fabricTree.getTreeWithCustomHeader();
        } else {
            // Kept in a field so okButtonHandler can map checked indices back to Switch objects.
            switchesInFabric = getFabricSwitchesList();

            switchList = new BCheckBoxList(switchesInFabric);
            pnl = new JPanel(new BorderLayout());
            pnl.add(switchList.getCheckBoxList(), BorderLayout.CENTER);
        }
        return pnl;
    }

    /**
     * The tree shows ACLFabric's switch node through a sorted model, so child order follows
     * BSortedTreeModel rather than insertion.
     */
    private TreeModel getSwitchesForSelectionModel() {
        DefaultMutableTreeNode node = ACLFabric.getInstance()
                .getSCCSwitchNode();

        TreeModel model = new BSortedTreeModel(node);

        return model;
    }

    /**
     * Kept switches stay in the same relative order as ACLFabric's array, which fixes the row
     * order of the checkbox list.
     */
    private Vector getFabricSwitchesList() {

        Switch[] switchArray = ACLFabric.getInstance()
                .getSwitchArray();
        Vector<Switch> switches = new Vector<Switch>();

        for (int i = 0; i < switchArray.length; i++) {
            int switchType = switchArray[i].getSwitchType();
            // skip switches of type 40 and 41
            if (switchType != 40
                    && switchType != 41) {
                switches.add(switchArray[i]);
            }
        }
        return switches;
    }

    /*
     * Cell Renderer for the Tree
     */
    private class FabricTreeRenderer extends DefaultTreeCellRenderer {
        private ImageIcon switchIcon;

        /**
         * If building the icon throws, the error is printed and switchIcon stays null, so setIcon
         * shows no image for switch nodes.
         */
        public FabricTreeRenderer() {
            try {
                switchIcon = new ImageIcon(
                        Toolkit.getDefaultToolkit().getImage(
                                MainPanel.class
                                        .getResource("images/ob_switch_16.gif")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value,
                boolean sel, boolean expanded, boolean leaf, int row,
                boolean hasFocus) {
            // The default renderer runs first to apply selection colours and focus; only nodes
            // holding an ACLSwitch then get their text from todisplayString and the switch icon,
            // and any other node keeps the default look.
            super.getTreeCellRendererComponent(tree, value, sel, expanded,
                    leaf, row, hasFocus);

            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
            Object obj = node.getUserObject();

            if (obj instanceof ACLSwitch) {
                ACLSwitch sw = (ACLSwitch) obj;
                setText(sw.todisplayString());
                setIcon(switchIcon);
            }
            return this;
        }
    }
}
