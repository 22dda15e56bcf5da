/*
 * Builds the Discovery Domain tab: the tree of domains and domain sets on the left, and a detail
 * panel on the right for the selected node. The constructor loads the DD and DD set containers,
 * checks them for data errors and obtains a view adapter for them. loadComponents builds both
 * sides once, and showDetails swaps the right panel according to the type of object selected. Each
 * adapter builder call (getDDTreeView, getDDInfoPanel and the others) is followed by getComponent,
 * and the casts depend on that order.
 */
package com.obroren.web.iscsi.views.dd;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.ip.iscsi.DD;
import com.obroren.dm.ip.iscsi.DDContainer;
import com.obroren.dm.ip.iscsi.DDImpl;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DDSetContainer;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;
import com.obroren.gui.common.BrcdJSplitPane;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.iscsi.event.ISCSITreeSelectionListener;
import com.obroren.web.iscsi.viewadapter.DDViewAdapter;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.IscsiMainPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A split pane with the discovery domain tree at the left and the details
 * of the selected node at the right.
 */

public class DDTab extends BrcdJSplitPane {

	private DDViewAdapter ddVA;

	private DDContainer ddContainer;

	private DDSetContainer ddSetContainer;

	private DDTreeView treePanel;

	private DDInfoPanel ddInfoPanel;

	private SortableTree tree;

	private TitledPanel leftTitledPanel, rightTitledPanel;

	private JPanel rightInnerPanel;

	/**
	 * Object stored by the most recent launchDetailView, first taken from the tree's initial
	 * selection.
	 */
	private Component rightComponent;

	private Object prevSelectedObject;

	/**
	 * Cleared in the finally block, so loadComponents builds only once, even if the first attempt
	 * failed.
	 */
	private boolean isLoadingFirstTime = true;

	private IscsiAdminApplet parentApplet;

	public final static String DDVIEWINFORMATION = "ISCSIDDInformation";

	public DDTab() {
		try {
			parentApplet = (IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent();
			this.ddSetContainer = DiscoveryDomainFactory.getInstance().getAllDDSets(true);
			this.ddContainer = (DiscoveryDomainFactory.getInstance().getAllDDs(true));
			// Scan the datamodel for the errors.
			IscsiMainPanel.scanErrorsInDataModel(ddSetContainer);
			
			IscsiMainPanel.scanErrorsInDataModel(ddContainer);
			
			HashMap elementMap = new HashMap();
			// The adapter receives both containers in one map, under the keys "DDSetContainer" and
			// "DDContainer".
			elementMap.put("DDSetContainer", ddSetContainer);
			elementMap.put("DDContainer", ddContainer);
			ddVA = (DDViewAdapter) ViewAdapterFactory.getInstance()
					.getViewAdapter(DDVIEWINFORMATION, elementMap);
		} catch (Exception ex) {
			parentApplet.getMainPanel().handleError(ex);
		}
	}

	public String toString() {
		return "Discovery Domains";
	}

	
	
	public void loadComponents() {
		if (isLoadingFirstTime) {
			try {

				ddVA.getDDTreeView();
				treePanel = (DDTreeView) ddVA.getComponent();
				tree = treePanel.getDDTree();
				// Reads the tree's current selection so the selection listener starts from the
				// node already shown.
				prevSelectedObject = ((DefaultMutableTreeNode) tree
						.getLastSelectedPathComponent()).getUserObject();
				treePanel
						.setTreeSelectionListener(new ISCSITreeSelectionListener(
								this, prevSelectedObject));

				// getTreePanel needs tree and treePanel, so it must come after the two assignments
				// above.
				leftTitledPanel = new TitledPanel(getTreePanel(),"DD Info");
				rightInnerPanel = new JPanel(new BorderLayout(0, 0));

				// Starts the right side on the DD info panel, which matches the "DD Info" title it
				// gets.
				ddVA.getDDInfoPanel(ddSetContainer, ddContainer);
				ddInfoPanel = (DDInfoPanel) ddVA.getComponent();

				rightInnerPanel.add(ddInfoPanel, BorderLayout.CENTER);

				rightTitledPanel = new TitledPanel(rightInnerPanel,
						"DD Info");

				rightTitledPanel.setMinimumSize(new Dimension(100, 100));

				setLeftComponent(leftTitledPanel);
				setRightComponent(rightTitledPanel);
				ddVA.registerWithDomainObject();
				setDividerLocation(150);

			} catch (Exception e) {
				parentApplet.getMainPanel().handleError(e);
			} finally {
				isLoadingFirstTime = false;
			}
		}
	}

	private JPanel getTreePanel() {
		BPanel searchPanel = new BPanel();
		searchPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0,
				Color.LIGHT_GRAY));
		GridBagConstraints gc = new GridBagConstraints();
		gc.insets = new Insets(0, 4, 0, 4);
		gc.weightx = 1;
		gc.weighty = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		// The glue takes all the spare width, which pushes the search button, with weight 0, to
		// the right edge.
		searchPanel.add(Box.createHorizontalGlue(), gc);

		gc.weightx = 0;
		gc.weighty = 1;
		gc.fill = GridBagConstraints.NONE;
		gc.gridwidth = GridBagConstraints.REMAINDER;

		BButton searchButton = new BButton(tree.getFindAction());
		searchButton
				.setToolTipText("24 chars maximum and wildcard chars: ? for single and  * for string");
		searchButton.makeLinkable();
		// Stores the tree on the button under "COMPONENT", next to the tree's own find action.
		searchButton.putClientProperty("COMPONENT", tree);
		searchPanel.add(searchButton, gc);

		JPanel treepan = new JPanel(new BorderLayout(0, 0));
		treepan.add(searchPanel, BorderLayout.NORTH);

		JScrollPane jsp = new JScrollPane(treePanel);
		treepan.add(jsp, BorderLayout.CENTER);

		treePanel.registerWithDomainObject();

		return treepan;
	}

	public DDTreeView getTreeView() {
		return treePanel;
	}

	public void launchDetailView(DefaultMutableTreeNode selectedNode) {
		try {
			// A null node is ignored and leaves the stored selection unchanged.
			if (selectedNode != null) {
				prevSelectedObject = selectedNode.getUserObject();
				showDetails(prevSelectedObject);
			}
		} catch (Exception ex) {
			parentApplet.getMainPanel().handleError(ex);
		}
	}

	public void showDetails(Object selectedObj) throws Exception {

		rightInnerPanel.removeAll();
		IscsiAdminApplet iscsiApplet = (IscsiAdminApplet) GUIServices
				.getInstance().getTopLevelParent();
		// The DDImpl test comes first, and only a domain there sets the updater's member-retrieval
		// target; every other branch sets it to null.
		if (selectedObj instanceof DDImpl) {
			DD dd = (DD) selectedObj;
			iscsiApplet.getDDUpdater().setDDForMembersRetrieval(dd);
			ddVA.getDDDetailViewPanel(dd);
			this.rightTitledPanel.setTitle("DD: " + dd.getName());
		} else {
			// DDTreeView.DD, DDInfo and DDSet are tree node types, and each selects a summary
			// panel; DDTreeView.DDSet is tested before the domain DDSet type.
			if (selectedObj instanceof DDTreeView.DD) {
				iscsiApplet.getDDUpdater().setDDForMembersRetrieval(null);
				ddVA.getDDGeneralPanel(ddContainer);
				this.rightTitledPanel.setTitle("All DDs");
			}else if(selectedObj instanceof DDTreeView.DDInfo) {
				iscsiApplet.getDDUpdater().setDDForMembersRetrieval(null);
				ddVA.getDDInfoPanel(ddSetContainer, ddContainer);
				this.rightTitledPanel.setTitle("DD Info");
			} else if (selectedObj instanceof DDTreeView.DDSet) {
				iscsiApplet.getDDUpdater().setDDForMembersRetrieval(null);
				ddVA.getDDSetsPanel(ddSetContainer);
				this.rightTitledPanel.setTitle("All DDSets");
			} else if (selectedObj instanceof DDSet) {
				iscsiApplet.getDDUpdater().setDDForMembersRetrieval(null);
				DDSet ddSet = (DDSet) selectedObj;
				ddVA.getDDSetPanel(ddSetContainer, ddSet);
				this.rightTitledPanel.setTitle("DDSet: "+ ddSet.getName());
			}
		}
		// Keeps the tree selection in step when details are opened from elsewhere, such as the
		// view button of DDSetsPanel.
		tree.setNodeSelected(new Object[] { selectedObj });
		// When no branch matched, no builder was called, and whatever getComponent then returns is
		// added.
		rightInnerPanel.add(ddVA.getComponent(), BorderLayout.CENTER);
		// revalidate and repaint follow removeAll and add so Swing lays out and draws the new
		// component.
		rightInnerPanel.revalidate();
		rightInnerPanel.repaint();
		ddVA.registerWithDomainObject();
	}

	public void setRightComponent(Component component) {
		super.setRightComponent(component);
	}
}
