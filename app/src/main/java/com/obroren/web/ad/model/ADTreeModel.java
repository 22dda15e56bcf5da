package com.obroren.web.ad.model;

import com.obroren.common.ui.tree.BSortedTreeModel;

import java.util.Comparator;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Sorted model of the admin domain tree: a hidden root with the "Admin Domains" folder (type 2) and,
 * where aliases are supported, the "Aliases" folder (type 4); admin domains (type 1) and aliases
 * (type 3) below them.
 */
public class ADTreeModel extends BSortedTreeModel {

    public ADTreeModel(TreeNode root, Comparator comparator) {
        super(root, comparator);
    }

    /** The node of that member type whose key is name, or null. */
    public ADTreeNode getNode(int type, String name) {
        Enumeration e = ((DefaultMutableTreeNode) getRoot()).breadthFirstEnumeration();
        while (e.hasMoreElements()) {
            Object node = e.nextElement();
            if (node instanceof ADTreeNode) {
                Object uo = ((ADTreeNode) node).getUserObject();
                if (uo instanceof MemberTypeIntf && ((MemberTypeIntf) uo).getMemberType() == type
                        && ((MemberTypeIntf) uo).getKey().equals(name)) {
                    return (ADTreeNode) node;
                }
            }
        }
        return null;
    }

    /** The "Admin Domains" folder, or null. */
    public ADTreeNode getADParentNode() {
        return folder(2);
    }

    /** The "Aliases" folder, or null when aliases are not shown. */
    public ADTreeNode getAliasParentNode() {
        return folder(4);
    }

    private ADTreeNode folder(int type) {
        TreeNode root = (TreeNode) getRoot();
        for (int i = 0; i < root.getChildCount(); i++) {
            TreeNode child = root.getChildAt(i);
            if (child instanceof ADTreeNode) {
                Object uo = ((ADTreeNode) child).getUserObject();
                if (uo instanceof MemberTypeIntf && ((MemberTypeIntf) uo).getMemberType() == type) {
                    return (ADTreeNode) child;
                }
            }
        }
        return null;
    }
}
