/*
 * Reacts to tree selection changes by showing a detail view for the selected switch, slot or port
 * in the right half of the shared PortSplitPane. The view component comes from the
 * ViewAdapterFactory singleton, keyed by SwitchInfo, SlotInfo or PortInfo together with the
 * selected object.
 */
package com.obroren.web.port.event;

import com.obroren.gui.common.BrcdJTree;
import com.obroren.web.common.fabric.Port;
import com.obroren.web.common.fabric.Slot;
import com.obroren.web.common.fabric.Switch;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.view.PortSplitPane;
import com.obroren.web.port.view.PortVAImpl;
import com.obroren.web.port.view.SlotVAImpl;
import com.obroren.web.port.view.SwitchVAImpl;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class TreeMouseListener extends MouseAdapter implements TreeSelectionListener, PortConstants {

    public void valueChanged(TreeSelectionEvent event) {
        BrcdJTree tree = (BrcdJTree) event.getSource();
        // A wait cursor is shown while the view is built, and the previous cursor is put back at
        // the end.
        Cursor prevCursor = tree.getCursor();
        tree.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        //Returns the last path component(in the first path) in the selection
        DefaultMutableTreeNode obj =
                (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        // The divider is moved back to 130 pixels on every selection change, including when
        // nothing is selected.
        PortSplitPane.getInstance().setDividerLocation(130);

        // When the selection is cleared, or the node has no user object, the right component is
        // left as it was.
        if ((obj != null) && (obj.getUserObject() != null)) {
            if (obj.getUserObject() instanceof Switch) {
                Switch switchObj = (Switch) obj.getUserObject();

                SwitchVAImpl switchVA =
                        (SwitchVAImpl) ViewAdapterFactory.getInstance().getViewAdapter("SwitchInfo", switchObj);

                PortSplitPane.getInstance().setRightComponent(switchVA.getComponent());
            }
            if (obj.getUserObject() instanceof Slot) {
                Slot slotObj = (Slot) obj.getUserObject();

                SlotVAImpl slotVA =
                        (SlotVAImpl) ViewAdapterFactory.getInstance().getViewAdapter("SlotInfo", slotObj);

                PortSplitPane.getInstance().setRightComponent(slotVA.getComponent());
            }
            if (obj.getUserObject() instanceof Port) {
                Port portObj = (Port) obj.getUserObject();
                PortVAImpl portVA =
                        (PortVAImpl) ViewAdapterFactory.getInstance().getViewAdapter("PortInfo", portObj);
                PortSplitPane.getInstance().setRightComponent(portVA.getComponent());
            }
        }
        tree.setCursor(prevCursor);
    }

}
