/*
 * Loads the object picked in a tree into the ICL admin window. A connector, slot or switch becomes
 * the table's model and the right-hand panel is refreshed; any other object updates the port view
 * tabs. Selecting the same object again does nothing, and the tree shows a wait cursor while the
 * work runs.
 */
package com.obroren.web.port.event;

import com.obroren.dm.Switch.ICLConnector;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.port.view.ICLAdminWindow;
import com.obroren.web.port.view.ICLPortTableModel;

import java.awt.Cursor;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class ICLTreeSelectionListener implements TreeSelectionListener {
    /**
     * Starts as the object given to the constructor, so selecting that object first is ignored.
     */
    Object prevSelectedObject = null;

    Object iclFrame = null;

    ICLPortTableModel tblModel = null;

    public ICLTreeSelectionListener(Object iclFrame, Object previousNodeObject) {
        this.prevSelectedObject = previousNodeObject;
        this.iclFrame = iclFrame;
    }

    public void valueChanged(TreeSelectionEvent e) {
        // Fetched on each event, so the model of the window's current table panel is used.
        tblModel = ((ICLAdminWindow) iclFrame).getTablePanel().getTableModel();
        // Returns the last path component of the selected path
        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) ((JTree) e
                .getSource()).getLastSelectedPathComponent();
        JTree tree = (JTree) e.getSource();
        Cursor prevCursor = tree.getCursor();
        tree.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        if ((selectedNode != null)
                && !(selectedNode.getUserObject()).equals(prevSelectedObject)) {
            // Recorded before loading, so reselecting the same object after a failed load is
            // skipped.
            prevSelectedObject = selectedNode.getUserObject();

            try {

                final Object selectedObject = prevSelectedObject;
                if ((selectedObject instanceof ICLConnector)
                        || (selectedObject instanceof Slot)
                        || selectedObject instanceof Switch) {

                    tblModel.setModel(selectedObject);
                    ((ICLAdminWindow) iclFrame).updateRightComponent();
                    // Fired after the model change so the table redraws its rows.
                    tblModel.fireTableDataChanged();
                } else {
                    ((ICLAdminWindow) iclFrame)
                            .updateICLPortViewTabs(selectedObject);

                }

            } catch (Exception mc) {
                System.out
                        .println("ICLTreeSelectionListener.valueChanged(), error "
                                + mc);
                ((ICLAdminWindow) iclFrame).handleError(mc);
            }

        }
        // Exceptions are caught above, so the saved cursor is restored after those failures too.
        tree.setCursor(prevCursor);

    } // valueChanged
}
