package com.obroren.common.ui.tree;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

import com.obroren.common.ui.actions.TreeSearchAction;
import com.obroren.gui.common.BrcdJTree;

/**
 * Tree of the UI kit, with a search action (getFindAction) that selects the next node whose
 * text matches a wildcard pattern. It is one of the program's trees (BrcdJTree), as the views that
 * take a selection event's source as a BrcdJTree expect.
 */
public class BTree extends BrcdJTree {

    private TreeSearchAction findAction;

    public BTree() {
        this(new BSortedTreeModel(new DefaultMutableTreeNode()));
    }

    public BTree(TreeModel model) {
        super(model);
    }

    public TreeSearchAction getFindAction() {
        if (findAction == null) {
            findAction = new TreeSearchAction();
            findAction.install(this);
        }
        return findAction;
    }

    public JScrollPane createScrollPane() {
        return new JScrollPane(this);
    }

    /** The tree in a scroll pane, on a panel. */
    public JPanel getTreeWithCustomHeader() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(createScrollPane(), BorderLayout.CENTER);
        return panel;
    }
}
