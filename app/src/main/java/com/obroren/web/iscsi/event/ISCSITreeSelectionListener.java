/*
 * Routes a tree selection to the detail view of the owning tab, chosen by the tab's runtime type.
 */
package com.obroren.web.iscsi.event;

import com.obroren.web.iscsi.views.dd.DDTab;
import com.obroren.web.iscsi.views.initiator.InitiatorTab;
import com.obroren.web.iscsi.views.ports.ISCSIPortTab;
import com.obroren.web.iscsi.views.target.TargetTab;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Shows the details of the node selected in the tree of an iSCSI tab. Selecting the node that is
 * already showing does nothing.
 */
public class ISCSITreeSelectionListener implements TreeSelectionListener {

    private final Object tab;
    /**
     * Compared by identity, so a different but equal user object still counts as a new selection.
     */
    private Object prevSelected;

    public ISCSITreeSelectionListener(Object tab, Object prevSelected) {
        this.tab = tab;
        this.prevSelected = prevSelected;
    }

    public void valueChanged(TreeSelectionEvent e) {
        TreePath path = e.getNewLeadSelectionPath();
        // A cleared selection gives a null path and is ignored.
        if (path == null || !(path.getLastPathComponent() instanceof DefaultMutableTreeNode)) {
            return;
        }
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
        Object selected = node.getUserObject();
        if (selected == prevSelected) {
            return;
        }
        prevSelected = selected;
        // The port tab receives the user object. The other three tabs receive the node. A tab of
        // any other type only updates prevSelected.
        if (tab instanceof TargetTab) {
            ((TargetTab) tab).launchVTDetailView(node);
        } else if (tab instanceof InitiatorTab) {
            ((InitiatorTab) tab).launchInitiatorDetailView(node);
        } else if (tab instanceof DDTab) {
            ((DDTab) tab).launchDetailView(node);
        } else if (tab instanceof ISCSIPortTab) {
            ((ISCSIPortTab) tab).launchISCSIPortPropertiesView(selected);
        }
    }
}
