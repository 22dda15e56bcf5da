package com.obroren.web.port.event;

import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.ViewAdapterFactory;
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
 * TreeMouseListener class is to listen to tree events. When user selects a node in the tree, this class shows
 * the matching view on the right side.
 */
public class TreeMouseListener extends MouseAdapter implements TreeSelectionListener,PortConstants {

	/**
	 * This method indicate which onject been selected in the tree.
	 * 
	 * @param treeSelectionEvent
	 *            Tree event indicate which object has been selected
	 */

	public void valueChanged(TreeSelectionEvent treeSelectionEvent) {
		JTree treeComp = (JTree) treeSelectionEvent.getSource();
		Cursor cursor = treeComp.getCursor();
		
		// Display a waiting cursor when the value changes
		treeComp.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		
		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) treeComp.getLastSelectedPathComponent();
		// The divider is reset to 150 on every selection change, including an empty one.
		PortSplitPane.getInstance().setDividerLocation(150);
		// An empty selection or a node without a user object leaves the right pane unchanged.
		if (selectedNode == null || (selectedNode.getUserObject()) == null) {
			treeComp.setCursor(cursor);
			return;
		}
		Object object = selectedNode.getUserObject();
		// These are independent checks. A user object that is not a Switch, Slot or Port leaves
		// the right pane as it was.
		if (object instanceof Switch) {
			Switch sw = (Switch) object;
			// The adapter is fetched by key and domain object. The cast assumes the factory
			// returns the matching implementation for that key.
			SwitchVAImpl switchVA = (SwitchVAImpl) ViewAdapterFactory.getInstance().getViewAdapter(
					"SwitchInfo", sw);
			PortSplitPane.getInstance().setRightComponent(switchVA.getComponent());
			switchVA.setBasicMode(MainPanel.isCurrentModeIsBasic());
		}
		if (object instanceof Slot) {
			Slot current = (Slot) object;
			SlotVAImpl slotVA = (SlotVAImpl) ViewAdapterFactory.getInstance().getViewAdapter(
					"SlotInfo", current);
			PortSplitPane.getInstance().setRightComponent(slotVA.getComponent());
			slotVA.setBasicMode(MainPanel.isCurrentModeIsBasic());
		}
		if (object instanceof Port) {
			Port port = (Port) object;
			PortVAImpl portVA = (PortVAImpl) ViewAdapterFactory.getInstance().getViewAdapter(
					"PortInfo", port);
			// For ports, basic mode is set before the component is placed. Switch and slot views
			// set it afterward.
			portVA.setBasicMode(MainPanel.isCurrentModeIsBasic());
			PortSplitPane.getInstance().setRightComponent(portVA.getComponent());
		}
		treeComp.setCursor(cursor);
	}
}
