package com.obroren.common.ui.tree;

import java.util.Comparator;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

import com.obroren.common.ui.util.NaturalOrderComparator;

/**
 * Tree model that keeps the children of each node sorted, by default by their text in natural
 * order ("port2" before "port10").
 */
public class BSortedTreeModel extends DefaultTreeModel {

    private Comparator comparator = new NaturalOrderComparator();

    public BSortedTreeModel(TreeNode root) {
        super(root);
    }

    /** Children sorted by the comparator, which is given the nodes' texts. */
    public BSortedTreeModel(TreeNode root, Comparator comparator) {
        super(root);
        this.comparator = comparator;
    }

    public void setComparator(Comparator comparator) {
        this.comparator = comparator;
    }

    /**
     * Inserts the child among the parent's children at its sorted place. The comparator is
     * given the nodes' user objects (the nodes themselves when they have none).
     */
    public void insertNodeInto(MutableTreeNode child, MutableTreeNode parent) {
        int index = 0;
        int count = parent.getChildCount();
        Object key = sortKey(child);
        while (index < count && comparator.compare(sortKey(parent.getChildAt(index)), key) <= 0) {
            index++;
        }
        insertNodeInto(child, parent, index);
    }

    private static Object sortKey(TreeNode node) {
        if (node instanceof DefaultMutableTreeNode && ((DefaultMutableTreeNode) node).getUserObject() != null) {
            return ((DefaultMutableTreeNode) node).getUserObject();
        }
        return node;
    }

    /** Removes the node from its parent. */
    public void removeNode(MutableTreeNode node) {
        if (node.getParent() != null) {
            removeNodeFromParent(node);
        }
    }

    /** The node after this one under the same parent, else the one before, else null. */
    public MutableTreeNode getSibling(DefaultMutableTreeNode node) {
        DefaultMutableTreeNode sibling = node.getNextSibling();
        if (sibling == null) {
            sibling = node.getPreviousSibling();
        }
        return sibling;
    }
}
