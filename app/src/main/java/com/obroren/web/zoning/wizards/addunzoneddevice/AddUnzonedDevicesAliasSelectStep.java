package com.obroren.web.zoning.wizards.addunzoneddevice;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.web.zoning.TabPage;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;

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

/**
 * Step 3B of the Add Un-zoned Devices wizard: pick existing aliases (already zoned in the selected configuration)
 * that the selected devices are added to.
 */
public class AddUnzonedDevicesAliasSelectStep extends AbstractWizardStep
		implements ZoneConstants, AddUnzonedDevicesWizardConstants {

	AddUnzonedDevicesRequest theRequest;
	JTree aliasTree = new JTree();
	
	public AddUnzonedDevicesAliasSelectStep(WizardDlg dlg) {

		super(dlg, ADD_UNZONED_DEVICES_ALIAS_SELECT_STEP_TITLE, ADD_UNZONED_DEVICES_ALIAS_SELECT_STEP_TITLE);
		this.setLayout(new BorderLayout());
		
		// initialize general description for this step
		JPanel panel = new JPanel();
		JTextArea description = new JTextArea(ADD_UNZONED_DEVICES_ALIAS_SELECT_STEP_LABEL);
		description.setLineWrap(true);
		description.setWrapStyleWord(true);
		description.setEditable(false);
		description.setBackground(new JLabel().getBackground());

		panel.setLayout(new BorderLayout());
		panel.add(description, BorderLayout.CENTER);
		
		JPanel aliasTreePanel = new JPanel();
		ZoneAdministration.getInstance().getDocument();
		TabPage tabPage = ZoneAdministration.getInstance().getCurrentPage();
		// Uses the current page's renderer so aliases are drawn as on that page.
		aliasTree.setCellRenderer(new TabPage.LeftTreeCellRenderer(tabPage));
		JScrollPane treeView = new JScrollPane(aliasTree);
		aliasTreePanel.add(treeView);
		
		this.add(panel, BorderLayout.NORTH);
		this.add(treeView, BorderLayout.CENTER);
	}

	public void preNextStep() throws ValidationError {

		// JTree returns null when nothing is selected. The resulting exception is caught below,
		// leaving vAlias empty so the validation error is raised.
		TreePath[] tpArray = aliasTree.getSelectionPaths();
		Vector vAlias = new Vector();
		Object userObject;

		try {
			for (int i = 0; i < tpArray.length; i++) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)tpArray[i].getLastPathComponent();
				userObject = node.getUserObject();
				// Only Alias nodes count. Selecting the root or member nodes adds nothing.
				if (userObject instanceof Alias)
					vAlias.add(userObject);
			}
		}
		catch (Exception e) {
		}

		if (vAlias.isEmpty()) {
			throw new ValidationError("Please select aliases to add the devices\nselected previously. ", this, aliasTree);
		}

		theRequest.setExistingAliases(vAlias);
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
			// Returns when no request has arrived yet, since there is nothing to preselect.
			return;
		}

		// The tree is rebuilt from the fabric on every activation, so it reflects aliases saved in
		// earlier rounds.
		DefaultTreeModel tModel = getAliasTreeModel();
		aliasTree.setModel(tModel);
		aliasTree.validate();

		Vector aliases = theRequest.getExistingAliases();
		
		if (aliases == null || aliases.size() == 0)
			return;			//do not continue

		//
		// select the tree nodes of the previously chosen aliases
		//
		for (int i = 0; i < aliases.size(); i++) {
			Vector vNodes = new Vector();
			
			getAllTreeNodes((DefaultMutableTreeNode)tModel.getRoot(), vNodes);
			
			Enumeration e = vNodes.elements();
			DefaultMutableTreeNode node = null;
			while (e.hasMoreElements()) {
				node = (DefaultMutableTreeNode)e.nextElement();
				if (node.isRoot()) continue;		// the root is not an alias
				if (node.getUserObject() == aliases.get(i)) {
					setSelection(node);
					break;
				}
			}
		}
	}
	
	/**
	 * Collects nodes depth first, each parent before its children.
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
	
	private void setSelection(Object obj) {
		TreeNode[] nodes = ((DefaultTreeModel)aliasTree.getModel()).getPathToRoot((DefaultMutableTreeNode) obj);
		TreePath tp = new TreePath(nodes);
		// Expands the parents and scrolls so the selected zone is visible.
		aliasTree.makeVisible(tp);
		aliasTree.scrollPathToVisible(tp);
		aliasTree.addSelectionPath(tp);
	}	
	
	private DefaultTreeModel getAliasTreeModel() {
		Fabric doc = ZoneAdministration.getInstance().getDocument();
		Object[] aliases = doc.getAliasArray();
		Configuration cfg = theRequest.getCfg();

		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Existing aliases in Config " + cfg);

		for (int i = 0; i < aliases.length; i++) {
			Alias alias = (Alias)aliases[i];
			// Only aliases already zoned in the request's configuration are offered.
			if (alias.isContainedBy(cfg)) {
				root.add(alias.toTreeNode());
			}
		}

		return new DefaultTreeModel(root);
	}

}
