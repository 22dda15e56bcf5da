/*
 * Reacts to a selection change in a JTree of switches, slots and ports. It asks ViewAdapterFactory
 * for the view adapter that matches the selected node's user object and puts that adapter's
 * component on the right side of the shared PortSplitPane. While the view is built the tree shows
 * a wait cursor, and the tree's earlier cursor is put back at the end. Each view is also told
 * whether the main panel is currently in basic mode.
 */
package com.obroren.web.port.event;

import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.view.PortSplitPane;
import com.obroren.web.port.view.PortVAImpl;
import com.obroren.web.port.view.SlotVAImpl;
import com.obroren.web.port.view.SwitchVAImpl;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class listens for selection changes in the port tree and shows
 * the view of the selected switch, slot or port.
 *
 */
public class TreeMouseListener extends MouseAdapter
                                implements TreeSelectionListener, PortConstants {
    /**
     * This method is called when a selection has changed.The method
     * checks the node selected in the tree displays the selected node
     * info
     *
     * @param event TreeSelectionEvent
     */
    public void valueChanged(TreeSelectionEvent event) {
        // The event source is cast to JTree, so this listener must only be registered on a JTree.
        JTree tree = (JTree)event.getSource();
        // Keeps the tree's current cursor so that it can be put back once the view has been built.
        Cursor tempCursor = tree.getCursor();
        tree.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    	// The last selected node is null when the selection is cleared, and in that case no view
    	// is built.
    	DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.
                                            getLastSelectedPathComponent();
    	// The divider goes back to 150 pixels on every selection change, even when no node is
    	// selected.
    	PortSplitPane.getInstance().setDividerLocation(150);

        if( node != null && node.getUserObject() != null) {
    	    if( node.getUserObject() instanceof Switch) {
	    		Switch swchInfo =  null;
                swchInfo = (Switch)node.getUserObject();
                // The key "SwitchInfo" together with the switch picks the adapter, and the cast
                // expects the factory to return a SwitchVAImpl for that key.
                SwitchVAImpl switchVA = (SwitchVAImpl)ViewAdapterFactory.getInstance()
                                    .getViewAdapter("SwitchInfo", swchInfo);
                PortSplitPane.getInstance().setRightComponent(switchVA.getComponent());
                switchVA.setBasicMode(MainPanel.isCurrentModeIsBasic());
                
            }
            if( node.getUserObject() instanceof Slot) {
                Slot slotInfo = null;
                slotInfo = (Slot)node.getUserObject();
                // The preferences under "fcport.table" are saved before the slot view is built.
                WTPreferences.getInstance().save("fcport.table");
                SlotVAImpl slotVA = (SlotVAImpl)ViewAdapterFactory.getInstance()
                        .getViewAdapter("SlotInfo", slotInfo);
                                
                PortSplitPane.getInstance().setRightComponent(slotVA.getComponent());
                slotVA.setBasicMode(MainPanel.isCurrentModeIsBasic());
            }            
    	    if( node.getUserObject() instanceof Port ) {
                Port portInfo = null;
                portInfo = (Port)node.getUserObject();
                // For a port, the basic mode is set before the component goes into the split pane;
                // for a switch or a slot it is set afterwards.
                PortVAImpl portVAImpl = (PortVAImpl)ViewAdapterFactory.getInstance().
                            getViewAdapter("PortInfo", portInfo);        
                portVAImpl.setBasicMode(MainPanel.isCurrentModeIsBasic());
                PortSplitPane.getInstance().setRightComponent(portVAImpl.getComponent());
    	    } 	    
        }
        // Puts back the cursor saved at the start, so the wait cursor lasts only as long as this
        // method runs.
        tree.setCursor(tempCursor);
    }
}
