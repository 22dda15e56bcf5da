/*
 * Wizard step that lists the zones of the request's configuration in a tree and stores the zones
 * the user selects back into the shared request. Each activation rebuilds the tree from the fabric
 * and reselects zones chosen earlier, so coming back to this step keeps the earlier choice. On
 * Next at least one zone must be selected.
 */
package com.obroren.web.zoning.wizards.addunzoneddevice;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.web.zoning.TabPage;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.Zone;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class AddUnzonedDevicesZoneSelectStep extends AbstractWizardStep
		implements ZoneConstants, AddUnzonedDevicesWizardConstants {

	AddUnzonedDevicesRequest theRequest;
	JTree zoneTree = new JTree();
	
	public AddUnzonedDevicesZoneSelectStep(WizardDlg dlg) {

		super(dlg, "Step 4B - Select Existing Zones", "Step 4B - Select Existing Zones");
		this.setLayout(new BorderLayout());
		
		// initialize general description for this step
		JPanel panel = new JPanel();
		JTextArea description = new JTextArea("\nPlease select zones from the following tree to include previously selected aliases or devices.\n\n");
		description.setLineWrap(true);
		description.setWrapStyleWord(true);
		description.setEditable(false);
		description.setBackground(new JLabel().getBackground());

		panel.setLayout(new BorderLayout());
		panel.add(description, BorderLayout.CENTER);
		
		JPanel aliasTreePanel = new JPanel();
		ZoneAdministration.getInstance().getDocument();
		TabPage tabPage = ZoneAdministration.getInstance().getCurrentPage();
		zoneTree.setCellRenderer(new TabPage.LeftTreeCellRenderer(tabPage));
		JScrollPane treeView = new JScrollPane(zoneTree);
		aliasTreePanel.add(treeView);
		
		this.add(panel, BorderLayout.NORTH);
		this.add(treeView, BorderLayout.CENTER);
	}

	public void preNextStep() throws ValidationError {

		// getSelectionPaths returns null when nothing is selected. The loop then throws, the catch
		// swallows it, and the empty vector triggers the validation error below.
		TreePath[] tpArray = zoneTree.getSelectionPaths();
		Vector vZone = new Vector();
		Object userObject;

		try {
			for (int i = 0; i < tpArray.length; i++) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)tpArray[i].getLastPathComponent();
				userObject = node.getUserObject();
				// Only nodes whose user object is a Zone count; the root and any other nodes add
				// nothing.
				if (userObject instanceof Zone)
					vZone.add(userObject);
			}
		}
		catch (Exception e) {
		}

		if (vZone.isEmpty()) {
			throw new ValidationError("Please select zones to include those devices\nor aliases selected previously. ", this, zoneTree);
		}

		theRequest.setExistingZones(vZone);
	}

	public Object getCurrentStepInfo() {
		return theRequest;
	}

	public void setPreviousStepInfo(Object obj) {

		//
		// keep the current request unless a new one is passed in
		//
		if (obj != null && obj instanceof AddUnzonedDevicesRequest)
			theRequest = (AddUnzonedDevicesRequest) obj;

		//
		// nothing to preselect without a request
		//
		if (theRequest == null) {
			return;
		}

		// The model is rebuilt on every activation, so zones added to or removed from the
		// configuration since the last visit are reflected.
		DefaultTreeModel tModel = getZoneTreeModel();
		zoneTree.setModel(tModel);
		zoneTree.validate();

		Vector zones = theRequest.getExistingZones();
		
		if (zones == null || zones.size() == 0)
			return;			//do not continue

		//
		// select the tree nodes of the previously chosen zones
		//
		for (int i = 0; i < zones.size(); i++) {
			// The tree is flattened once per stored zone, and the first node holding that same
			// Zone instance (identity, not equals) is selected. A stored zone no longer in the
			// configuration simply stays unselected.
			Vector vNodes = new Vector();
			
			getAllTreeNodes((DefaultMutableTreeNode)tModel.getRoot(), vNodes);
			
			Enumeration e = vNodes.elements();
			DefaultMutableTreeNode node = null;
			while (e.hasMoreElements()) {
				node = (DefaultMutableTreeNode)e.nextElement();
				if (node.isRoot()) continue;		// the root is not a zone
				if (node.getUserObject() == zones.get(i)) {
					setSelection(node);
					break;
				}
			}
		}
	}
	
	/**
	 * Adds parent and then every descendant in pre-order by recursing into each child.
	 */
	private void getAllTreeNodes(DefaultMutableTreeNode parent, Vector nodes) {
		nodes.add(parent);
		if ( !parent.isLeaf() ) {
			Enumeration e = parent.children();
			while (e.hasMoreElements()) {
				getAllTreeNodes((DefaultMutableTreeNode)e.nextElement(), nodes);
			}
		}
	}
	
	/**
	 * Builds the path from the root to the node, expands and scrolls to it, and adds it to the
	 * selection instead of replacing it, so several zones end up selected together.
	 */
	private void setSelection(Object obj) {
		TreeNode[] nodes = ((DefaultTreeModel)zoneTree.getModel()).getPathToRoot((DefaultMutableTreeNode) obj);
		TreePath tp = new TreePath(nodes);
		zoneTree.makeVisible(tp);
		zoneTree.scrollPathToVisible(tp);
		zoneTree.addSelectionPath(tp);
	}	
	
	/**
	 * The root label is "Existing zones in Config " plus the configuration's string form. Only
	 * zones for which isContainedBy(cfg) is true become children, each as the subtree from
	 * toTreeNode. theRequest must be set, which setPreviousStepInfo checks before calling this.
	 */
	private DefaultTreeModel getZoneTreeModel() {
		Fabric doc = ZoneAdministration.getInstance().getDocument();
		Object[] zones = doc.getZoneArray();
		Configuration cfg = theRequest.getCfg();

		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Existing zones in Config " + cfg);

		for (int i = 0; i < zones.length; i++) {
			Zone zone = (Zone)zones[i];
			if (zone.isContainedBy(cfg)) {
				root.add(zone.toTreeNode());
			}
		}

		return new DefaultTreeModel(root);
	}

}
