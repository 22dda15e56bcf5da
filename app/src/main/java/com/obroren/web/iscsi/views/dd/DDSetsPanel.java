/*
 * Shows the Discovery Domain sets in a table under an action bar of six buttons and turns each
 * button press into a dialog, a detail view or a controller call. The constructor builds the bar
 * and table, wraps each button in a UIContextRenderer keyed by an access action name, renders
 * them, and then listens to the DD set container. Each model change rebuilds the bar, re-enables
 * buttons in updateMenu, recreates the renderers and reloads the table from the container. The
 * inner listener reads the selected rows from the table and sends view, create, edit, delete,
 * enable and disable requests on to DDTab, DDSetConfigureDialog or DDSetController.
 */
package com.obroren.web.iscsi.views.dd;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.da.TransactionInProgressException;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.iscsi.DDContainer;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DDSetContainer;
import com.obroren.dm.ip.iscsi.DDSetImpl;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.event.ISCSITableSelectionListener;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class DDSetsPanel extends BrcdJPanel implements ModelChangeListener {

	private DDSetTablePanel ddSetTablePanel = null;

	private DDSetContainer ddSetContainer;

	/**
	 * Button labels in the order they were added; updateMenu passes this list to disable every
	 * button at once.
	 */
	private ArrayList menuList = new ArrayList();

	private DDSetsMenuListener ddSetsMenuListener = null;

	private BFoldableActionBar actionBar = null;

	private DDContainer ddContainer = null;
	
	private IscsiAdminApplet parentApplet;
	
	private UIContextRenderer r_createDDsetButton ;

	private UIContextRenderer r_viewDDsetButton ;

	private UIContextRenderer r_editDDsetButton ;

	private UIContextRenderer r_deleteDDsetButton ;

	private UIContextRenderer r_enableDDsetButton ;

	private UIContextRenderer r_disableDDsetButton ;
	
	private JButton viewDDsetButton = null;

	private JButton createDDsetButton = null;

	private JButton editDDsetButton = null;

	private JButton deleteDDsetButton = null;

	private JButton enableDDsetButton = null;

	private JButton disableDDsetButton = null;

	/**
	 * Each action array holds the button label, its tooltip and the action command that doAction
	 * matches; the label doubles as the key for setButtonEnabled.
	 */
	private final String[] VIEW_DDSET = new String[] { "View DDSet",
			"View DDSet details", "ViewDDSet" };

	private final String[] CREATE_DDSET = new String[] { "Create DDSet",
			"Create a new Discovery Domain set", "CreateDDSet" };

	private final String[] EDIT_DDSET = new String[] { "Edit DDSet",
			"Edit the selected Discovery Domain set", "EditDDSet" };

	private final String[] DELETE_DDSET = new String[] { "Delete DDSet",
			"Delete the selected Discovery Domain set", "Delete" };

	private final String[] ENABLE_DDSET = new String[] { "Enable DDSet",
			"Enable the selected Discovery Domain set", "EnableDDSet" };

	private final String[] DISABLE_DDSET = new String[] { "Disable DDSet",
			"Disable the selected Discovery Domain set", "DisableDDSet" };

	private final String DELETE_MSG = "Are you sure, you want to delete this ddset ?";
	
	private final String DELETE_TITLE = "Delete DD Set";

	public DDSetsPanel(DDSetContainer ddSetContainer, DDContainer ddContainer) {
		super(new BorderLayout());
		this.ddSetContainer = ddSetContainer;
		this.ddContainer = ddContainer;
		try {
			parentApplet = (IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent();
			// Points the DD tree's shared last-selected node at a new node wrapping the DD set
			// root node.
			DDTreeView.lastSelectedNode = new DefaultMutableTreeNode(parentApplet.getMainPanel().getDDTab().getTreeView().getDDSetRootNode());
			// The listener must exist before createGUI, because createActionBar hands it to every
			// button; made later, the buttons would get a null listener.
			this.ddSetsMenuListener = new DDSetsMenuListener();

			this.createGUI();
			// Must follow createGUI, since the renderers wrap the button fields that
			// createActionBar assigns.
			initializeRenderer();
			render();
			registerWithDomainObject();
			
		} catch (Exception ex) {
			parentApplet.getMainPanel().handleError(ex);
		}

	}

	private void createActionBar() {
		// On a rebuild the same bar is cleared and refilled, so the component already placed in
		// the NORTH slot stays in place.
		if (actionBar == null) {
			actionBar = new BFoldableActionBar();
		}else{
			actionBar.removeAll();
		}
		viewDDsetButton = actionBar.addActionButton(VIEW_DDSET[0],
				VIEW_DDSET[1], VIEW_DDSET[2], 'V', ddSetsMenuListener);
		menuList.add(VIEW_DDSET[0]);

		createDDsetButton = actionBar.addActionButton(CREATE_DDSET[0],
				CREATE_DDSET[1], CREATE_DDSET[2], 'R', ddSetsMenuListener);
		menuList.add(CREATE_DDSET[0]);

		editDDsetButton = actionBar.addActionButton(EDIT_DDSET[0],
				EDIT_DDSET[1], EDIT_DDSET[2], 'D', ddSetsMenuListener);
		menuList.add(EDIT_DDSET[0]);

		deleteDDsetButton = actionBar.addActionButton(DELETE_DDSET[0],
				DELETE_DDSET[1], DELETE_DDSET[2], 'T', ddSetsMenuListener);
		menuList.add(DELETE_DDSET[0]);

		enableDDsetButton = actionBar.addActionButton(ENABLE_DDSET[0],
				ENABLE_DDSET[1], ENABLE_DDSET[2], 'N', ddSetsMenuListener);
		menuList.add(ENABLE_DDSET[0]);

		disableDDsetButton = actionBar.addActionButton(DISABLE_DDSET[0],
				DISABLE_DDSET[1], DISABLE_DDSET[2], 'I', ddSetsMenuListener);
		menuList.add(DISABLE_DDSET[0]);
	}

	private void createGUI() {
		setLayout(new BorderLayout());

		createActionBar();

		HashMap ddSets = null;
		if(ddSetContainer != null) {
			ddSets = ddSetContainer.getDDSets();
		}	
		ddSetTablePanel = new DDSetTablePanel(ddSets);
		// The selection listener gets both the action bar and the table, so changing the row
		// selection can act on the buttons.
		ddSetTablePanel.addTableSelectionListener(new ISCSITableSelectionListener(actionBar,ddSetTablePanel.getTable()));
		add(actionBar, BorderLayout.NORTH);
		add(ddSetTablePanel, BorderLayout.CENTER);
		// Runs after the table panel exists, because updateMenu reads its selected value.
		updateMenu();
		
	}

	private void initializeRenderer(){
		// Create, edit and delete share the "IA_DD_EditDDSet_Action" key, and enable and disable
		// share one key, so each group is governed by the same access rule.
		r_createDDsetButton = new DefaultUIContextRenderer (createDDsetButton, "IA_DD_EditDDSet_Action");
		r_viewDDsetButton = new DefaultUIContextRenderer (viewDDsetButton, "IA_DD_ViewDDSet_Action");
		r_editDDsetButton = new DefaultUIContextRenderer (editDDsetButton, "IA_DD_EditDDSet_Action");
		r_deleteDDsetButton = new DefaultUIContextRenderer (deleteDDsetButton, "IA_DD_EditDDSet_Action");
		r_enableDDsetButton = new DefaultUIContextRenderer (enableDDsetButton, "IA_DD_Enable/DisableDDSet_Action");
		r_disableDDsetButton = new DefaultUIContextRenderer (disableDDsetButton, "IA_DD_Enable/DisableDDSet_Action");
		
		r_createDDsetButton.beforeActive();
		r_viewDDsetButton.beforeActive();
		r_editDDsetButton.beforeActive();
		r_deleteDDsetButton.beforeActive();
		r_enableDDsetButton.beforeActive();
		r_disableDDsetButton.beforeActive();
		
	}
	private void render(){
		r_createDDsetButton.render();
		r_viewDDsetButton.render();
		r_editDDsetButton.render();
		r_deleteDDsetButton.render();
		r_enableDDsetButton.render();
		r_disableDDsetButton.render();
	}

	class DDSetsMenuListener extends ISCSIMenuButtonListener {

		/**
		 * Commands are compared case-insensitively with the third element of each action array;
		 * Delete is not in this chain, and deletion runs through deleteAction instead.
		 */
		protected void doAction(ActionEvent ae) {
			if (ae.getActionCommand().equalsIgnoreCase(VIEW_DDSET[2])) {
				viewDDset(ae);
			} else if (ae.getActionCommand().equalsIgnoreCase(CREATE_DDSET[2])) {
				createDDset(ae);
			} else if (ae.getActionCommand().equalsIgnoreCase(EDIT_DDSET[2])) {
				editDDset(ae);
			} else if (ae.getActionCommand().equalsIgnoreCase(ENABLE_DDSET[2])) {
				enableDDset(ae);
			} else if (ae.getActionCommand()
					.equalsIgnoreCase(DISABLE_DDSET[2])) {
				disableDDset(ae);
			}
		}

		public void deleteAction(ActionEvent ae) {
			deleteDDset(ae);
		}

		private void viewDDset(ActionEvent ae) {
			DDSet ddSet = null;
			try {
				ddSet = (DDSet) ddSetTablePanel.getSelectedValue();
				if (ddSet != null) {
					parentApplet.getMainPanel().getDDTab().showDetails(ddSet);
				}
			} catch (Exception ex) {
				parentApplet.getMainPanel().handleError(ex);
			}
		}

		private void createDDset(ActionEvent ae) {
			try {
				// A null set opens the dialog in create mode; editDDset passes the selected set
				// instead.
				new DDSetConfigureDialog(ddContainer, "Create DDSet", null);
			} catch (Exception ex) {				
				parentApplet.getMainPanel().handleError(ex);
			}
		}

		private void editDDset(ActionEvent ae) {
			try {
				DDSetImpl ddSet = (DDSetImpl) ddSetTablePanel
						.getSelectedValue();
				new DDSetConfigureDialog(ddContainer, "Edit DDSet", ddSet);
			} catch (Exception ex) {
				parentApplet.getMainPanel().handleError(ex);
			}
		}

		private void deleteDDset(ActionEvent ae) {
			// Only the rows confirmed for deletion are collected; with no rows selected the
			// controller is still called, with an empty list.
			List ddSetList = new ArrayList();

			int result = JOptionPane.showConfirmDialog(GUIServices.getInstance().getTopLevelParent(), DELETE_MSG, DELETE_TITLE,
					JOptionPane.YES_NO_OPTION);
			if(result == JOptionPane.YES_OPTION) {	
				try {
					int[] selectedIndex = ddSetTablePanel.getTable().getSelectedRows();
					// Every selected row is deleted, not just the first, and rows whose value is
					// null are skipped.
					for (int i = 0; i < selectedIndex.length; i++) {
						DDSet ddSet = (DDSet)ddSetTablePanel.getSelectedValue(selectedIndex[i]);
						if(ddSet != null) {
							// 3 marks the object as deleted
							ddSet.setObjectState(3);
							ddSetList.add(ddSet);
						}
					}
					DDSetController.getInstance().deleteDDSets(ddSetList);	
				} catch (Exception ex) {
					parentApplet.getMainPanel().handleError(ex);
				}
			}
		}
		
		/**
		 * Looks at most one level deep: an exception with a cause is judged by that cause alone,
		 * otherwise by the exception itself.
		 */
		public boolean isTransactionInProgressException(Exception ex){
			if(ex.getCause() == null) {
				return ex instanceof TransactionInProgressException;
			}else {
				return ex.getCause() instanceof TransactionInProgressException;
			}
		}	

		private void enableDDset(ActionEvent ae) {
			try {
				DDSetImpl ddSetImpl = (DDSetImpl) ddSetTablePanel
						.getSelectedValue();

				// Whatever set is currently effective is disabled first, before the selected set
				// is enabled.
				DDSetController.getInstance().disableEffectiveDDset();

				// The status and state are set on the object returned by clone(), and that object
				// is what goes to the controller.
				DDSetImpl ddSetClone = (DDSetImpl) ddSetImpl.clone();
				ddSetClone.setStatus(true);
				// 2 marks the object as modified
				ddSetClone.setObjectState(2);
				DDSetController.getInstance().enableDDSet(ddSetClone);
				
			} catch (Exception ex) {
				// A transaction still in progress is passed over without an error dialog; every
				// other failure is reported.
				if(!isTransactionInProgressException(ex)){	
					parentApplet.getMainPanel().handleError(ex);
				}
			}
		}

		/**
		 * Same steps as enableDDset with status false, sent through the same enableDDSet call, but
		 * with no prior call to disableEffectiveDDset.
		 */
		private void disableDDset(ActionEvent ae) {
			try {
				DDSetImpl ddSetImpl = (DDSetImpl) ddSetTablePanel
						.getSelectedValue();
				DDSetImpl ddSetClone = (DDSetImpl) ddSetImpl.clone();
				ddSetClone.setStatus(false);
				ddSetClone.setObjectState(2);
				DDSetController.getInstance().enableDDSet(ddSetClone);
				
				
			} catch (Exception ex) {
				if(!isTransactionInProgressException(ex)){	
					parentApplet.getMainPanel().handleError(ex);
				}
			}
		}
	}

	public String toString() {
		return "DDSets General View";
	}
	
	
	public void registerWithDomainObject(){
		// Registration only happens for a non-null container, so modelChanged is only called once
		// a container exists, and the unguarded uses of ddSetContainer there depend on this.
		if(ddSetContainer != null) {
			ddSetContainer.addModelChangeListener(this);
		}
	}
	
	/**
	 * Removes the listener when the panel leaves the component tree, pairing with
	 * registerWithDomainObject.
	 */
	public void removeNotify(){
		if(ddSetContainer != null) {
			ddSetContainer.removeModelChangeListener(this);
		}
		super.removeNotify();
	}

	public void modelChanged(ModelChangeEvent mce) {
		//First time also same functionality will work. So no need of extra check.
		r_createDDsetButton.afterDeactive();
		r_viewDDsetButton.afterDeactive();
		r_editDDsetButton.afterDeactive();
		r_deleteDDsetButton.afterDeactive();
		r_enableDDsetButton.afterDeactive();
		r_disableDDsetButton.afterDeactive();
		createActionBar();
		updateMenu();
		initializeRenderer();
		render();

		 // The table model gets the container's current map, and fireTableDataChanged makes the
		 // table read it again.
		 ddSetTablePanel.getTableModel().setModel(ddSetContainer.getDDSets());
		 ddSetTablePanel.getTableModel().fireTableDataChanged();
		 ddSetTablePanel.updateUI();
	}

	private void updateMenu() {
		// Starts with every button off and Create on; other buttons stay off unless a check below
		// turns them on.
		actionBar.setButtonEnabled(menuList, false);
		actionBar.setButtonEnabled(CREATE_DDSET[0], true);

		// Create is turned off when the container holds exactly 4 sets; with 3 sets it stays on.
		if (ddSetContainer != null && ddSetContainer.getDDSetCount() == 4) {
			actionBar.setButtonEnabled(CREATE_DDSET[0], false);
		}

		DDSetImpl ddSet = (DDSetImpl) ddSetTablePanel.getSelectedValue();
		if (ddSet != null) {
			// For a selected set that is enabled, Enable goes off and Disable goes on; a disabled
			// or missing selection changes nothing here.
			if (ddSet.isEnabled()) {
				actionBar.setButtonEnabled(ENABLE_DDSET[0], false);
				actionBar.setButtonEnabled(DISABLE_DDSET[0], true);
			}
		}
	}
	
	/**
	 * Deactivates the six renderers if the panel is garbage-collected without a model change
	 * having done it first.
	 */
	protected void finalize() throws Throwable {
		super.finalize();
		r_createDDsetButton.afterDeactive();
		r_viewDDsetButton.afterDeactive();
		r_editDDsetButton.afterDeactive();
		r_deleteDDsetButton.afterDeactive();
		r_enableDDsetButton.afterDeactive();
		r_disableDDsetButton.afterDeactive();
	}

}
