/*
 * Lists every Discovery Domain in a table under an action bar with View DD, Create, Edit and
 * Delete. The constructor disables View DD, Edit and Delete, and attaches a selection listener
 * that receives the action bar and table. It then sets up the permission renderers for all four
 * buttons. When the DD container reports a change, the table rows are rebuilt from its DD map on
 * the event thread. The inner listener opens the details view or the create/edit wizard, or
 * deletes the selected DDs through DDDaoImpl.
 */
package com.obroren.web.iscsi.views.dd;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.iscsi.DD;
import com.obroren.dm.ip.iscsi.DDContainer;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;
import com.obroren.dm.ip.iscsi.dao.DDDaoImpl;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.event.ISCSITableSelectionListener;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.dd.wizard.CreateDDWizardDlg;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Discovery Domain's main view
 * 
 */
public class DDGeneralView extends BrcdJPanel implements ModelChangeListener {
	private BFoldableActionBar		actionBar			= null;

	private DDGeneralMenuListener	menulistener		= null;

	private DDGeneralPanel			generalTablePanel	= null;

	private DDContainer ddContainer = null;

	/**
	 * Uicontext control of create dd button
	 */
	private UIContextRenderer		r_createDDButton;

	/**
	 * Uicontext control of view dd button
	 */
	private UIContextRenderer		r_viewDDButton;

	/**
	 * Uicontext control of edit dd button
	 */
	private UIContextRenderer		r_editDDButton;

	/**
	 * Uicontext control of delete dd button
	 */
	private UIContextRenderer		r_deleteDDButton;

	private JButton					viewDDButton		= null;
	private JButton					createDDButton		= null;
	private JButton					editDDButton		= null;
	private JButton					deleteDDButton		= null;

	public DDGeneralView( DDContainer ddContainer ) {
		super( new BorderLayout() );
		
		this.ddContainer = ddContainer;

		menulistener = new DDGeneralMenuListener();
		setLayout( new BorderLayout() );
		try {
			// Resets the shared DDTreeView.lastSelectedNode to a node wrapping the DD tree's root
			// node.
			DDTreeView.lastSelectedNode = new DefaultMutableTreeNode( ( (IscsiAdminApplet) GUIServices.getInstance()
					.getTopLevelParent() ).getMainPanel().getDDTab()
					.getTreeView().getDDRootNode() );
			createActionBar();
			// View DD, Edit and Delete start disabled because no row is selected yet; Create stays
			// enabled.
			updateMenuButtons();
			add( actionBar, BorderLayout.NORTH );

			generalTablePanel = new DDGeneralPanel( this.ddContainer );

			generalTablePanel.addTableSelectionListener( new ISCSITableSelectionListener(
					actionBar, generalTablePanel.getTable() ) );

			add( generalTablePanel, BorderLayout.CENTER );
			initializeRenderer();

			// Renderers are applied only after beforeActive in initializeRenderer; finalize later
			// calls afterDeactive on each.
			render();

		} catch( Exception ex ) {
			( (IscsiAdminApplet) GUIServices.getInstance()
					.getTopLevelParent() ).getMainPanel().handleError( ex );
		}
	}

	/**
	 * Non-container arguments are silently ignored.
	 */
	public void setModel( Object dataModel ) {
		if( dataModel instanceof DDContainer ) {
			ddContainer = (DDContainer)dataModel;
		}
	}

	/**
	 * Rows are rebuilt before the change event fires, so the table reads the new row count;
	 * updateUI then repaints.
	 */
	public void updateGUI() {
		generalTablePanel.getTableModel().setModel( ddContainer.getDDs() );
		generalTablePanel.getTableModel().fireTableDataChanged();
		generalTablePanel.getTable().updateUI();
	}

	private void createActionBar() {
		actionBar = new BFoldableActionBar();
		// The commands are "DDView", "DDCreate", "DDEdit" and "Delete"; the labels must match the
		// strings used in updateMenuButtons.
		viewDDButton = actionBar.addActionButton( "View DD", "View Discovery Domain", "DDView", 'V', menulistener );
		createDDButton = actionBar.addActionButton( "Create", "Create Discovery Domain", "DDCreate", 'R', menulistener );
		editDDButton = actionBar.addActionButton( "Edit", "Edit the selected Discovery Domain", "DDEdit",
				'D', menulistener );
		deleteDDButton = actionBar.addActionButton( "Delete", "Delete Discovery Domain", "Delete", 'T', menulistener );

	}

	private void initializeRenderer() {
		r_viewDDButton = new DefaultUIContextRenderer( viewDDButton, "IA_DD_ViewDD_Action" );
		r_createDDButton = new DefaultUIContextRenderer( createDDButton, "IA_DD_EditDD_Action" );
		r_editDDButton = new DefaultUIContextRenderer( editDDButton, "IA_DD_EditDD_Action" );
		r_deleteDDButton = new DefaultUIContextRenderer( deleteDDButton, "IA_DD_EditDD_Action" );

		r_viewDDButton.beforeActive();
		r_createDDButton.beforeActive();
		r_editDDButton.beforeActive();
		r_deleteDDButton.beforeActive();
	}

	private void render() {
		r_viewDDButton.render();
		r_createDDButton.render();
		r_editDDButton.render();
		r_deleteDDButton.render();
	}

	private void updateMenuButtons() {
		// These labels must match the ones given in createActionBar, or the calls miss their
		// buttons.
		actionBar.setButtonEnabled( "View DD", false );
		actionBar.setButtonEnabled( "Edit", false );
		actionBar.setButtonEnabled( "Delete", false );
	}

	/**
	 * Pairs with removeNotify, which detaches the view again; a view that is added again has to
	 * register again.
	 */
	public void registerWithDomainObject() {
		if( ddContainer != null )
			ddContainer.addModelChangeListener( this );
	}

	public void removeNotify() {
		if( ddContainer != null )
			ddContainer.removeModelChangeListener( this );
		super.removeNotify();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obroren.dm.ModelChangeListener#modelChanged(com.obroren.dm.ModelChangeEvent)
	 */
	public void modelChanged( ModelChangeEvent mce ) {
		// There is no check on the change type here, so any event whose model is a DDContainer
		// triggers a rebuild.
		Object dataModel = mce.getModel();
		if( dataModel instanceof DDContainer ) {
			ddContainer = (DDContainer) dataModel;
			SwingUtilities.invokeLater( new Runnable() {
				public void run() {
					setModel( ddContainer );
					updateGUI();
				}
			} );
		}
	}
	
	protected void finalize() throws Throwable {
		super.finalize();
		
		r_viewDDButton.afterDeactive();
		r_createDDButton.afterDeactive();
		r_editDDButton.afterDeactive();
		r_deleteDDButton.afterDeactive();
	}

	/**
	 * Creates the response (business logics) to be executed for each menu buttons (button in folding bar) clicked.
	 */
	class DDGeneralMenuListener extends ISCSIMenuButtonListener {
		/*
		 * (non-Javadoc)
		 * 
		 * @see com.obroren.web.iscsi.event.ISCSIMenuButtonListener#doAction(java.awt.event.ActionEvent)
		 */
		protected void doAction( ActionEvent ae ) {
			// The cast assumes every source is a button; only that button shows the wait cursor
			// until the action returns.
			JButton button = (JButton) ae.getSource();
			Cursor prevCursor = button.getCursor();
			button.setCursor( new Cursor( Cursor.WAIT_CURSOR ) );

			if( ae.getActionCommand().equalsIgnoreCase( "DDEdit" ) ) {
				editDD( ae );
			}
			else if( ae.getActionCommand().equalsIgnoreCase( "DDView" ) ) {
				viewDD( ae );
			}
			else {
				// Every command other than DDEdit and DDView, DDCreate included, opens the create
				// wizard.
				createDD( ae );
			}

			button.setCursor( prevCursor );
		}

		/**
		 * A public entry that runs deleteDD; doAction does not call it.
		 */
		public void deleteAction( ActionEvent ae ) {
			deleteDD( ae );
		}

		/**
		 * Method : viewDD Shows the details of the selected DD
		 * 
		 * @param ae
		 */
		private void viewDD( ActionEvent ae ) {
			DDViewGeneralTable table = generalTablePanel.getTable();
			// Uses only the first selected row, since getSelectedRow returns the lowest selected
			// index.
			DD dd = generalTablePanel.getTableModel().getSelectedDD( table.getSelectedRow() );
			IscsiAdminApplet applet = (IscsiAdminApplet) GUIServices.getInstance()
					.getTopLevelParent();
			if( dd != null ) {
				try {
					applet.getMainPanel().getDDTab().showDetails( dd );
				} catch( Exception e ) {
					applet.getMainPanel().handleError( e );
				}
			}
		}

		/**
		 * Method : createDD Method to create DD
		 * 
		 * @param ae
		 */
		private void createDD( ActionEvent ae ) {
			IscsiAdminApplet applet = (IscsiAdminApplet) GUIServices.getInstance()
					.getTopLevelParent();
			// Unlike editDD, no DD is passed to the wizard.
			new CreateDDWizardDlg( applet.getMainPanel().getParentFrame(), null );
		}

		/**
		 * Method : editDD Method to edit the selected DD
		 * 
		 * @param ae
		 */
		private void editDD( ActionEvent ae ) {
			DDViewGeneralTable table = generalTablePanel.getTable();
			DD dd = generalTablePanel.getTableModel().getSelectedDD( table.getSelectedRow() );

			// As in the DDDetailPanel constructor, every DD set's members and then this DD's
			// members are loaded before the wizard opens; this call passes false for the DD where
			// the detail panel passes true.
			HashMap ddSetMap = DiscoveryDomainFactory.getInstance().getAllDDSets( false ).getDDSets();
			Iterator itr = ddSetMap.values().iterator();
			while( itr.hasNext() ) {
				DDSet ddSet = (DDSet) itr.next();
				DiscoveryDomainFactory.getInstance().getAllMembersForDDSet( ddSet, true );
			}

			IscsiAdminApplet applet = (IscsiAdminApplet) GUIServices.getInstance()
					.getTopLevelParent();
			DiscoveryDomainFactory.getInstance().getAllMembersForDD( dd, false );

			new CreateDDWizardDlg( applet.getMainPanel().getParentFrame(), dd );
		}

		/**
		 * Method : deleteDD Method to delete DD
		 * 
		 * @param ae
		 */
		private void deleteDD( ActionEvent ae ) {
			int m = JOptionPane.showConfirmDialog( GUIServices.getInstance()
					.getTopLevelParent(), "Are you sure want to delete?", "Delete", JOptionPane.YES_NO_OPTION );
			// 0 is JOptionPane.YES_OPTION; all selected rows are removed in one DAO call.
			if( m == 0 ) {
				try {
					DDDaoImpl ddDaoImpl = new DDDaoImpl(
							SessionInfo
								.getSessionContext(),
							new UrlDataSource(
								SessionInfo.getSessionUrl() ),
							new DefaultResponseFilter() );
					ddDaoImpl.removeDomainObjects( getRowsSelected() );

				} catch( Exception ex ) {
					// Shows the exception message under "Failed to delete DD.", prints the stack
					// trace and returns.
					JOptionPane.showMessageDialog(
							GUIServices.getInstance()
									.getTopLevelParent(),
							"Failed to delete DD."
									+ "\nReason: "
									+ ex
											.getMessage(),
							"Delete",
							JOptionPane.ERROR_MESSAGE );

					ex.printStackTrace();
					return;
				}
			}
		}

		/**
		 * Method : getRowsSelected Returns array list of domain objects (DDs) selected for the applied action.
		 * 
		 * @return array list of selected rows
		 */
		private ArrayList getRowsSelected() {
			DDViewGeneralTable ddTable = generalTablePanel.getTable();
			ArrayList ddList = new ArrayList();
			// View row indices are used directly as model rows, which holds while the table is
			// neither sorted nor filtered.
			int[] selRow = ddTable.getSelectedRows();
			for( int i = 0; i < selRow.length; i++ ) {
				DDGeneralTableModel ddTableModel = generalTablePanel.getTableModel();
				DD selectedDD = ddTableModel.getRowObject( selRow[ i ] );
				ddList.add( selectedDD );
			}
			return ddList;
		}
	}
}
