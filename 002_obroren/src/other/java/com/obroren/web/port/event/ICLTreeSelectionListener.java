/*
 * Reacts to tree selection changes. When the selected node holds a connector, slot or switch, it
 * points the port table model at that object, updates the right-hand view and refreshes the table.
 * Any other selected object is handed to the window's port view tabs. The last selected user
 * object is kept, so selecting the same object again does nothing. A wait cursor shows on the tree
 * while this runs.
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

  Object prevSelectedObject = null;

 Object iclFrame = null;

 ICLPortTableModel tblModel = null;

  public ICLTreeSelectionListener(Object iFrame, Object obj){
       prevSelectedObject = obj;
       iclFrame = iFrame;
  }

 /**
  * Assuming "iclFrame" is a valid ICLAdminWindow object.
  */
  public void valueChanged(TreeSelectionEvent e) {
       // The table model is fetched from the window on every event, so it tracks whichever table
       // panel the window currently holds.
       this.tblModel = ((ICLAdminWindow)iclFrame).getTablePanel().getTableModel();
	   DefaultMutableTreeNode node = (DefaultMutableTreeNode)((JTree)e.getSource()).getLastSelectedPathComponent();

	   JTree tree = (JTree)e.getSource();
	   Cursor cursor = tree.getCursor();
	   tree.setCursor(new Cursor(Cursor.WAIT_CURSOR));

	   // A cleared selection or a repeat of the current object returns early, restoring the saved
	   // cursor first.
	   if (node == null || node.getUserObject().equals(prevSelectedObject)) {
		   tree.setCursor(cursor);
		   return;
	   }

       // The object is recorded before the model update, so if that update throws, reselecting the
       // same object is still ignored.
       prevSelectedObject = node.getUserObject();
       try {
			if (prevSelectedObject instanceof ICLConnector || prevSelectedObject instanceof Slot || prevSelectedObject instanceof Switch) {
                 // The model must be switched before the right component is updated and before the
                 // change event fires, so listeners read the new object's data.
                 tblModel.setModel(prevSelectedObject);
				 ((ICLAdminWindow)iclFrame).updateRightComponent();
                 tblModel.fireTableDataChanged();
			} else {
               ((ICLAdminWindow)iclFrame).updateICLPortViewTabs(prevSelectedObject);
            }
       } catch (Exception exp) {
            // Failures are logged and passed to the window. Execution then falls through, so the
            // cursor below is still restored.
            System.out.println("ICLTreeSelectionListener.valueChanged(), error "+exp);
            ((ICLAdminWindow)iclFrame).handleError(exp);
       }
	   tree.setCursor(cursor);
  }
}
