package com.obroren.web.haadmin;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The tree on the left of the service tab: one node per service group (named by its key in the
 * doc's service data), under it one node per service of the group, named by the service name.
 * The service panel listens to its selection.
 */
public class HaSvcTreePanel extends JPanel {

    private final HaServicePanel listener;

    private final DefaultMutableTreeNode root = new DefaultMutableTreeNode("Services");

    private final JTree tree = new JTree(new DefaultTreeModel(root));

    public HaSvcTreePanel(HaServicePanel listener) {
        super(new BorderLayout());
        this.listener = listener;
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.addTreeSelectionListener(listener);
        add(new JScrollPane(tree), BorderLayout.CENTER);
    }

    /**
     * Rebuilds the tree from the service groups and selects the group shown before (the first
     * group when it is gone), which tells the service panel its current group.
     */
    public void setPanel(HashMap svcData) {
        String selectedKey = listener.getCurSvcKey();
        tree.removeTreeSelectionListener(listener);
        root.removeAllChildren();
        DefaultMutableTreeNode select = null;
        Iterator keys = svcData.keySet().iterator();
        while (keys.hasNext()) {
            Object key = keys.next();
            DefaultMutableTreeNode group = new DefaultMutableTreeNode(key);
            ArrayList svcGroup = (ArrayList) svcData.get(key);
            for (int i = 0; i < svcGroup.size(); i++) {
                HaSingleSvcData data = (HaSingleSvcData) svcGroup.get(i);
                if (data != null) {
                    group.add(new DefaultMutableTreeNode(data.getSvcName(), false));
                }
            }
            root.add(group);
            if (select == null || key.equals(selectedKey)) {
                select = group;
            }
        }
        ((DefaultTreeModel) tree.getModel()).reload();
        for (int row = 0; row < tree.getRowCount(); row++) {
            tree.expandRow(row);
        }
        tree.addTreeSelectionListener(listener);
        if (select != null) {
            tree.setSelectionPath(new TreePath(select.getPath()));
        }
    }

    /**
     * Sets the icon of the service nodes; null keeps the tree's own icons.
     */
    public void setSvcIcons(Icon icon) {
        DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
        if (icon != null) {
            renderer.setLeafIcon(icon);
        }
        tree.setCellRenderer(renderer);
    }

    /**
     * The row of the selected node, -1 when none is selected.
     */
    public int getSelectedRowIndex() {
        return tree.getLeadSelectionRow();
    }
}
