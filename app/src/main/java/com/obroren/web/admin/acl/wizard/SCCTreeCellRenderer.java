/*
 * Replaces the default label text of tree cells that hold an ACLSwitch with its display string;
 * all other cells keep the default rendering.
 */
package com.obroren.web.admin.acl.wizard;

import com.obroren.dm.acl.ACLSwitch;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/** Shows the switches of the SCC policy dialog's trees by WWN, name and domain. */
public class SCCTreeCellRenderer extends DefaultTreeCellRenderer {
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        // Unwraps a DefaultMutableTreeNode to its user object, and tests any other value as it is.
        Object obj = value instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) value).getUserObject() : value;
        if (obj instanceof ACLSwitch) {
            setText(((ACLSwitch) obj).todisplayString());
        }
        return this;
    }
}
