/*
 * Shows one Discovery Domain: an action bar with Edit and Delete, a property table holding its
 * name, a table of its members and a table of the DD sets that contain it. The constructor first
 * loads, through DiscoveryDomainFactory, the DD's members and the members of every DD set. Only
 * then does it build the components from those loaded objects and apply permission renderers to
 * the two buttons. Once registerWithDomainObject has been called, model changes on the DD refresh
 * both tables on the Swing event thread. The inner listener maps button commands to the edit
 * wizard or to a confirmed delete through DDDaoImpl.
 */
package com.obroren.web.iscsi.views.dd;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.iscsi.DD;
import com.obroren.dm.ip.iscsi.DDContainer;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;
import com.obroren.dm.ip.iscsi.dao.DDDaoImpl;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.PropertyTable;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.dd.wizard.CreateDDWizardDlg;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The GUI to display Discovery Domain details.
 * 
 */
public class DDDetailPanel extends JPanel implements ModelChangeListener {
	/**
	 * Table of the DD's members; updateGUI hands it the current dd again before refreshing it.
	 */
	private DDMemberTablePanel	memberPanel			= null;
	private DDMemberSetsTablePanel	ddSetPanel			= null;
	private JLabel						membersLabel		= null;
	private JLabel						ddSetsLabel			= null;

	/**
	 * Replaced by setModel and modelChanged, and read by getDDInfo, editDD and deleteDD, so those
	 * act on whichever DD was set last.
	 */
	private DD							dd						= null;

	private PropertyTable			nameProperties		= null;

	/**
	 * Order matters to PropertyTable.updateData: caption marker, caption text, property-values
	 * marker, then the rows array.
	 */
	private Vector						namePropertyVector	= null;

	/**
	 * Collects the labels of the action buttons; initPanel must create it before createActionBar
	 * adds to it.
	 */
	private ArrayList					menuList				= null;

	private DDDetailMenuListener	menuListener		= null;

	private static final String	DD_DETAILS			= "DD Details";
	private static final String	DD_NAME				= "DD Name";
	private static final String	MEMBERS				= " Members  ";
	private static final String	MEMBER_OF_DDSETS	= " Member of DD Sets ";

	private BFoldableActionBar		actionBar			= null;

	/**
	 * Holds label, tooltip and action command; index 2 is the command that doAction compares
	 * case-insensitively.
	 */
	private final String[]			EDIT_DD				= { "Edit",
			"Edit the Discovery Domain ",
			"EditDD" };

	private final String[]			DELETE_DD			= { "Delete",
			"Delete the Discovery Domain ",
			"DeleteDD" };

	private UIContextRenderer		r_editDDButton;

	private UIContextRenderer		r_deleteDDButton;

	private JButton					editDDButton		= null;

	private JButton					deleteDDButton		= null;
	
	private DDContainer ddContainer = null;

	/**
	 * Constructor
	 * 
	 * @param ddObj
	 * @param ddContainer
	 */
	public DDDetailPanel(DD ddObj, DDContainer ddContainer) {
		dd = ddObj;
		// Points the shared static DDTreeView.lastSelectedNode at a new node wrapping this DD.
		DDTreeView.lastSelectedNode = new DefaultMutableTreeNode( dd );
		this.ddContainer = ddContainer;
		// Members are fetched before initPanel, because the member table is built from dd there.
		DiscoveryDomainFactory.getInstance().getAllMembersForDD( dd, true );
		( (IscsiAdminApplet) GUIServices.getInstance()
				.getTopLevelParent() ).getDDUpdater()
				.setDDForMembersRetrieval( dd );

		menuListener = new DDDetailMenuListener();

		try {

			// Every DD set known to the factory gets its members loaded before
			// DDMemberSetsTablePanel is built from dd.
			HashMap ddSetMap = DiscoveryDomainFactory.getInstance().getAllDDSets( false ).getDDSets();
			Iterator itr = ddSetMap.values().iterator();
			while( itr.hasNext() ) {
				DDSet ddSet = (DDSet) itr.next();
				DiscoveryDomainFactory.getInstance().getAllMembersForDDSet( ddSet, true );
			}

			// The order is required: initPanel creates the buttons through createActionBar,
			// initializeRenderer wraps them, and render applies them; wrapping first would pass
			// null buttons.
			initPanel();
			initializeRenderer();
			r_editDDButton.render();
			r_deleteDDButton.render();

		} catch( Exception ex ) {
			( (IscsiAdminApplet) GUIServices.getInstance()
					.getTopLevelParent() ).getMainPanel().handleError( ex );
		}

	}

	/**
	 * Only swaps the reference; updateGUI must follow to push the new DD into the tables.
	 */
	public void setModel( Object model ) {
		dd = (DD) model;

	}

	/**
	 * Only the two tables are refreshed; the name row built once in initPanel stays as it was.
	 */
	public void updateGUI() {
		memberPanel.setModel(dd);
		memberPanel.updateGUI();
		
		ddSetPanel.setModel(dd);
		ddSetPanel.updateGUI();
	}

	/**
	 * Method : createActionBar Creates the action bar for the panel.
	 */
	private void createActionBar() {
		actionBar = new BFoldableActionBar();

		// The mnemonic keys are 'D' for Edit and 'T' for Delete.
		editDDButton = actionBar.addActionButton( EDIT_DD[ 0 ], EDIT_DD[ 1 ], EDIT_DD[ 2 ], 'D', menuListener );
		menuList.add( EDIT_DD[ 0 ] );

		deleteDDButton = actionBar.addActionButton( DELETE_DD[ 0 ], DELETE_DD[ 1 ], DELETE_DD[ 2 ], 'T', menuListener );
		menuList.add(DELETE_DD[0]);
	}

	/**
	 * Method : initPanel Initializes the components of the panel with the property data.
	 */
	private void initPanel() {

		nameProperties = new PropertyTable();
		namePropertyVector = new Vector();

		// Must exist before createActionBar runs further down, which adds both button labels to
		// it.
		menuList = new ArrayList();

		namePropertyVector.add( PropertyTable.ET_CAPTION );
		namePropertyVector.add( DD_DETAILS );
		namePropertyVector.add( PropertyTable.ET_PROP_VALS );

		// Supplies one row, the DD name.
		namePropertyVector.add( getDDInfo() );

		nameProperties.updateData( namePropertyVector );

		GridBagLayout gb = new GridBagLayout();
		setLayout( gb );

		membersLabel = new JLabel();
		membersLabel.setFont( new Font( "Arial", Font.PLAIN, 12 ) );
		membersLabel.setText( MEMBERS );
		memberPanel = new DDMemberTablePanel( dd );

		ddSetsLabel = new JLabel();
		ddSetsLabel.setFont( new Font( "Arial", Font.PLAIN, 12 ) );
		ddSetsLabel.setText( MEMBER_OF_DDSETS );
		ddSetPanel = new DDMemberSetsTablePanel( dd );
		
		// With gridwidth REMAINDER, every add starts a new row, so components stack in add order:
		// action bar, name table, members label, members table, sets label, sets table.
		GridBagConstraints gc = new GridBagConstraints();

		gc.fill = GridBagConstraints.HORIZONTAL;

		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.weightx = 1.0;
		gc.weighty = 0.0;


		createActionBar();
		add( actionBar, gc );

		add( nameProperties, gc );

		// GridBagLayout keeps a copy of the constraints at each add, so the later edits to gc and
		// gc.insets only affect components added after them.
		gc.insets = new Insets( 10, 8, 5, 5 );
		add( membersLabel, gc );
		// Both tables get weighty 1.0 while the labels keep 0, so extra height is split between
		// the two tables; insets.top 0 puts each table directly under its label.
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets.top = 0;
		add( memberPanel, gc );
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets.top = 10;
		add( ddSetsLabel, gc );		
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets.top = 0;
		add( ddSetPanel, gc );		


	}

	/**
	 * Method : getDDInfo Retrieves DD information
	 * 
	 * @return
	 */
	private Object[][] getDDInfo() {
		Object[][] propVals = null;

		propVals = new Object[][] { { DD_NAME, dd.getName() } };

		return propVals;
	}

	/**
	 * Method : initializeRenderer Initializes the renderers for the GUI component based on permissions.
	 */
	private void initializeRenderer() {
		// Both renderers use the same key, so the Delete button follows the same permission check
		// as Edit.
		r_editDDButton = new DefaultUIContextRenderer( editDDButton, "IA_DD_EditDD_Action" );
		r_deleteDDButton = new DefaultUIContextRenderer( deleteDDButton, "IA_DD_EditDD_Action" );

		// beforeActive runs before render in the constructor; finalize pairs it with
		// afterDeactive.
		r_editDDButton.beforeActive();
		r_deleteDDButton.beforeActive();
	}

	/**
	 * The constructor does not register, so modelChanged fires only after the owner calls this.
	 */
	public void registerWithDomainObject() {
		if( dd != null ) {
			dd.addModelChangeListener( this );
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obroren.dm.ModelChangeListener#modelChanged(com.obroren.dm.ModelChangeEvent)
	 */
	public void modelChanged( ModelChangeEvent mce ) {

		// Remove events are ignored, and the panel keeps showing the last DD.
		if( mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_REMOVE ) {
			return;
		}
		Object model = mce.getModel();
		if( model instanceof DD ) {
			dd = (DD) model;

			// The refresh is queued on the event dispatch thread so Swing components are only
			// changed there; failures are only printed.
			SwingUtilities.invokeLater( new Runnable() {
				public void run() {
					try {
						setModel( dd );
						updateGUI();
					} catch( Exception ex ) {
						ex.printStackTrace();
					}
				}
			} );
		}
	}

	protected void finalize() throws Throwable {
		super.finalize();
		
		r_editDDButton.afterDeactive();
		r_deleteDDButton.afterDeactive();
	}

	/**
	 * Class : DDDetailMenuListener Creates the response (business logics) to be executed for each menu buttons (button in
	 * folding bar) clicked.
	 */
	class DDDetailMenuListener extends ISCSIMenuButtonListener {

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.obroren.web.iscsi.event.ISCSIMenuButtonListener#doAction(java.awt.event.ActionEvent)
		 */
		protected void doAction( ActionEvent ae ) {
			// Commands are matched case-insensitively against "EditDD" and "DeleteDD"; any other
			// command does nothing.
			if( ae.getActionCommand().equalsIgnoreCase( EDIT_DD[ 2 ] ) ) {
				editDD( ae );
			}
			else if( ae.getActionCommand().equalsIgnoreCase( DELETE_DD[ 2 ] ) ) {
				deleteDD( ae );
			}
		}
		
		private void editDD( ActionEvent ae ) {
			IscsiAdminApplet applet = (IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent();
			// Opens the create wizard on the current dd.
			new CreateDDWizardDlg( applet.getMainPanel().getParentFrame(), dd );
		}
		
		private void deleteDD( ActionEvent ae ) {
			int m = JOptionPane.showConfirmDialog( GUIServices.getInstance().getTopLevelParent(), "Are you sure want to delete?", "Delete", JOptionPane.YES_NO_OPTION );
			// 0 is JOptionPane.YES_OPTION; No or closing the dialog skips the delete.
			if( m == 0 ) {
				try {
					// The DAO is built from the session context and URL, and the single DD is
					// wrapped in a list because removeDomainObjects takes a list.
					DDDaoImpl ddDaoImpl = new DDDaoImpl(
							SessionInfo
								.getSessionContext(),
							new UrlDataSource(
								SessionInfo.getSessionUrl() ),
							new DefaultResponseFilter() );
					ArrayList ddList = new ArrayList();
					ddList.add( dd );
					ddDaoImpl.removeDomainObjects( ddList );

				} catch( Exception ex ) {

					// On failure the user sees a "Failed" dialog with the reason text passed
					// through ErrorInfo.getGUIFriendlyString, and the stack trace is printed.
					String errorDialogTitle = "Failed";
					StringBuffer userMessage = new StringBuffer();
					userMessage
							.append( "\nReason: " )
							.append(
								ErrorInfo.getGUIFriendlyString( ex
										.getMessage(), 40 ) );

					JOptionPane.showMessageDialog( GUIServices.getInstance().getTopLevelParent(),
							userMessage.toString(),
							errorDialogTitle,
							JOptionPane.ERROR_MESSAGE );
					ex.printStackTrace();

				}
			}
		}
	}
}
