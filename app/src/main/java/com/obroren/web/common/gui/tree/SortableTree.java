package com.obroren.web.common.gui.tree;

import com.obroren.common.ui.tree.BTree;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The program's tree (find action and header panel from BTree) that can select a node by its user
 * objects.
 */
public class SortableTree extends BTree {

    public SortableTree() {
        super();
    }

    public SortableTree(DefaultTreeModel model) {
        super();
        setModel(model);
    }

    /**
     * Sets the selection mode (TreeSelectionModel.SINGLE_TREE_SELECTION, ...) of the tree's
     * selection model.
     */
    public void setSelectionMode(int mode) {
        getSelectionModel().setSelectionMode(mode);
    }

    /**
     * Selects and shows the first node whose user object path ends with the given user objects:
     * the full path from the root, or only the node's own user object. Nothing changes when no
     * node matches.
     */
    public void setNodeSelected(Object[] userObjects) {
        if (userObjects == null || userObjects.length == 0
                || !(getModel().getRoot() instanceof DefaultMutableTreeNode)) {
            return;
        }
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) getModel().getRoot();
        for (Enumeration e = root.breadthFirstEnumeration(); e.hasMoreElements(); ) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            Object[] path = node.getUserObjectPath();
            if (endsWith(path, userObjects)) {
                TreePath treePath = new TreePath(node.getPath());
                setSelectionPath(treePath);
                scrollPathToVisible(treePath);
                return;
            }
        }
    }

    private static boolean endsWith(Object[] path, Object[] tail) {
        if (tail.length > path.length) {
            return false;
        }
        int offset = path.length - tail.length;
        for (int i = 0; i < tail.length; i++) {
            Object p = path[offset + i];
            if (p == null ? tail[i] != null : !p.equals(tail[i])) {
                return false;
            }
        }
        return true;
    }
}
