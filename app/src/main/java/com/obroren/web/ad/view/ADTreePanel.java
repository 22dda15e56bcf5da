/*
 * Owns the tree and its model. A hidden root holds an "Admin Domains" folder and, when ADMainPanel
 * reports alias support, an "Aliases" folder. loadConfiguration fills the folders through ADTree
 * from the aliases and domains of the ADConfig singleton, and removeAllConfiguration empties them
 * again. A command row above the scrolling tree holds a find button bound to the tree's find
 * action, and listeners registered through this panel go straight to the tree.
 */
package com.obroren.web.ad.view;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.layout.EqualsLayout;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.util.NaturalOrderComparator;
import com.obroren.dm.ad.AD;
import com.obroren.dm.ad.ADAlias;
import com.obroren.dm.ad.ADConfig;
import com.obroren.web.ad.model.ADTreeModel;
import com.obroren.web.ad.model.ADTreeNode;
import com.obroren.web.ad.model.TreeNodeUserObject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ADTreePanel extends JPanel {

    private ADTree tree;
    private ADTreeModel treeModel;
    private ADTreeNode rootNode;
    /**
     * A natural-order comparator handed to ADTreeModel when the model is built.
     */
    private NaturalOrderComparator comparator;

    /**
     * Type 2 gets the admin-domain folder icon in ADTreeCellRenderer and enables the Ctrl+F1 debug
     * toggle in ADTree.
     */
    private TreeNodeUserObject adParentUO = new TreeNodeUserObject("Admin Domains", "Admin Domains",
            2);
    private ADTreeNode adParentNode = new ADTreeNode(adParentUO);

    /**
     * Type 4 gets the alias folder icon in ADTreeCellRenderer.
     */
    private TreeNodeUserObject aliasParentUO = new TreeNodeUserObject("Aliases", "Aliases",
            4);
    private ADTreeNode aliasParentNode = new ADTreeNode(aliasParentUO);

    public ADTreePanel() {
        super(new BorderLayout(0, 0));
        initialize();
    }

    public ADTree getTree() {
        return tree;
    }

    public ADTreeModel getTreeModel() {
        return treeModel;
    }

    public void addTreeSelectionListener(TreeSelectionListener listener) {
        tree.addTreeSelectionListener(listener);
    }

    public void removeTreeSelectionListener(TreeSelectionListener listener) {
        tree.removeTreeSelectionListener(listener);
    }

    /**
     * Removes each configured alias by looking up its type 3 node by name, then clears both
     * folders and reloads the model. Any exception is printed and swallowed, so a failure part way
     * through leaves the tree partly cleared.
     */
    public void removeAllConfiguration() {
        try {
            List aliases = ADConfig.getInstance().getAliases();
            if (aliases != null) {
                for (Iterator iter = aliases.iterator(); iter.hasNext();) {
                    ADAlias alias = (ADAlias) iter.next();
                    ADTreeNode node = treeModel.getNode(3, alias.getName());
                    treeModel.removeNode(node);
                }
            }

            if (ADMainPanel.isADAliasSupported()) {
                // Remove all alias nodes.
                ADTreeNode aliasParent = treeModel.getAliasParentNode();
                // The alias folder is in the tree only when aliases are supported, so it is
                // cleared only in that case.
                aliasParent.removeAllChildren();
            }

            // Remove all AD nodes.
            ADTreeNode node = treeModel.getADParentNode();
            node.removeAllChildren();

            // Children were removed from the nodes directly, so the model is reloaded to refresh
            // the view.
            treeModel.reload();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public ADTreeNode getADParentNode() {
        return adParentNode;
    }

    /**
     * Adds aliases before domains, and each add expands the whole tree. A null list is skipped. An
     * exception stops loading and is printed, and the nodes already added stay in the tree.
     */
    public void loadConfiguration() {
        try {
            List aliases = ADConfig.getInstance().getAliases();
            if (aliases != null) {
                for (Iterator iter = aliases.iterator(); iter.hasNext();) {
                    ADAlias alias = (ADAlias) iter.next();
                    tree.addAliasNode(alias);
                }
            }

            List adminDomains = ADConfig.getInstance().getAdminDomains();
            if (adminDomains != null) {
                for (Iterator iter = adminDomains.iterator(); iter.hasNext();) {
                    AD ad = (AD) iter.next();
                    tree.addAdminDomainNode(ad);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initialize() {
        // The root has type 0, which gets no custom icon in the renderer; it is hidden further
        // down.
        TreeNodeUserObject rootUO = new TreeNodeUserObject("Root", "Root", 0);
        rootNode = new ADTreeNode(rootUO);

        comparator = new NaturalOrderComparator();
        treeModel = new ADTreeModel(rootNode, comparator);
        tree = new ADTree(treeModel);
        tree.setCellRenderer(new ADTreeCellRenderer());

        // Insert the AD parent node and the alias parent node into the root node
        treeModel.insertNodeInto(adParentNode, rootNode);
        // The Admin Domains folder is always inserted; the Aliases folder is inserted only when
        // aliases are supported.
        if (ADMainPanel.isADAliasSupported()) {
            treeModel.insertNodeInto(aliasParentNode, rootNode);
        }

        // Expand all rows.
        for (int i = 0; i < tree.getRowCount(); i++) {
            // The row count is re-read on each pass, so newly shown rows are expanded too; this
            // runs while the root is still visible.
            tree.expandRow(i);
        }

        tree.setRootVisible(false);
        tree.setRowHeight(18);
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // Only one node can be selected at a time, and the Admin Domains folder starts selected.
        tree.setSelectionPath(new TreePath(adParentNode.getPath()));

        add(BorderLayout.NORTH, createCommandPanel());
        add(BorderLayout.CENTER, tree.createScrollPane());
        // An empty outer border of 3, 5, 3 and 0 pixels surrounds a gray line border.
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(3, 5, 3, 0), BorderFactory
                .createLineBorder(Color.GRAY)));
    }

    private BPanel createCommandPanel() {
        BPanel panel = new BPanel();
        panel.setLayout(new EqualsLayout(3));
        panel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY));

        BButton button = new BButton(tree.getFindAction());
        button.setToolTipText("24 chars maximum and wildcard chars: ? for single and  * for string");
        button.makeLinkable();
        // The tree is stored on the button under the "COMPONENT" client property.
        button.putClientProperty("COMPONENT", tree);
        panel.add(button);

        return panel;
    }
}
