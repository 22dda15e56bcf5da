/*
 * Panel that sums up the discovery-domain tab: a property table with the DDSet count, DD count and
 * effective DDSet name, under an action bar with buttons to create a DDSet or a DD. It registers
 * as a model-change listener on both containers at construction and unregisters in removeNotify;
 * each change event stores the new container and schedules updateGUI on the Swing event thread,
 * which rebuilds the table and the action bar. Each button is wrapped in a UIContextRenderer keyed
 * to an access action, and the old renderers are deactivated before new ones are built for the
 * fresh buttons.
 */
package com.obroren.web.iscsi.views.dd;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.iscsi.DDContainer;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DDSetContainer;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.PropertyTable;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.dd.wizard.CreateDDWizardDlg;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * General information panel of the DD tab: shows the DDSet and DD counts and the
 * effective DDSet, and offers actions to create DDSets and DDs.
 */
public class DDInfoPanel extends JPanel implements ModelChangeListener {
	private DDSetContainer ddSetContainer;
	private DDContainer ddContainer;
	private PropertyTable properties;
	private Vector propertyVector;
	private BFoldableActionBar actionBar = null;
	private DDInfoMenuListener ddInfoMenuListener = null;
	private JButton createDDSetButton = null;
	private JButton createDDButton = null;
	/**
	 * Element 2 is the action command that DDInfoMenuListener.doAction compares against, ignoring
	 * case.
	 */
	private final String[] DDSET_BUTTON  = {"Create DDset", "Create a new Discovery Domain Set", "CreateDDSet"};
	private final String[] DD_BUTTON  = {"Create DD", "Create a new Discovery Domain", "CreateDD"};
	private final String DDSET_COUNT = "DDSet Count";
	private final String DD_COUNT = "DD Count";
	private final String EFFECTIVE_DDSET = "Effective DDSet";
	private final String NO_EFFECTIVE_DDSET = "No Effective DDSet";
	private UIContextRenderer r_createDDSetButton;
	private UIContextRenderer r_createDDButton;
	
	public DDInfoPanel(DDSetContainer ddsetCont, DDContainer ddCont) {
		super(new BorderLayout());
		
		ddSetContainer = ddsetCont;
		ddContainer = ddCont;
	
		ddInfoMenuListener = new DDInfoMenuListener();

		properties = new PropertyTable();
		propertyVector = new Vector();
		try
		{

			// Resets the tree view's shared last-selected node to a node wrapping the DD tab's
			// tree root, reached through the applet's main panel.
			DDTreeView.lastSelectedNode = new DefaultMutableTreeNode(
					((IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent()).
					getMainPanel().getDDTab().getTreeView().getRootNode());
		
		
		// Order matters: createGUI builds the buttons, initializeRenderer wraps them and render
		// applies the access rules; if any step throws, the error goes to the main panel's handler
		// and the panel is not registered as a listener.
		createGUI();
		initializeRenderer();
		r_createDDSetButton.render(); 
		r_createDDButton.render();
		    
		registerWithDomainObject();
		}catch(Exception ex)
		{
			((IscsiAdminApplet)GUIServices.getInstance().
					getTopLevelParent()).
					getMainPanel().handleError(ex);		
		}
	}
	
	/**
	 * The parameter is already typed DDContainer, so the instanceof check only rejects null.
	 */
	public void setDDContainer(DDContainer dataModel) {
		if (dataModel instanceof DDContainer)
			ddContainer = dataModel;
	}

	public void setDDSetContainer(DDSetContainer dataModel) {
		if (dataModel instanceof DDSetContainer)
			ddSetContainer = dataModel;
	}
	
	public void updateGUI() {
		createPropertyTable();
		createActionBar();
		// The old renderers still refer to the buttons that createActionBar has just replaced, so
		// they are deactivated before initializeRenderer wraps the new buttons.
		r_createDDSetButton.afterDeactive();
		r_createDDButton.afterDeactive();
		initializeRenderer();
		r_createDDSetButton.render();
		r_createDDButton.render();
		updateUI();
	}
	
	private void createActionBar() {
		// The bar is built once and emptied on later calls, so the same component stays in the
		// layout while its buttons are recreated.
		if (actionBar == null) {
			actionBar = new BFoldableActionBar();
		} else {
			actionBar.removeAll();		
		}
		
		createDDSetButton = actionBar.addActionButton(
							DDSET_BUTTON[0],
							DDSET_BUTTON[1],
							DDSET_BUTTON[2],
							'R',
							ddInfoMenuListener);
		createDDButton = actionBar.addActionButton(
							DD_BUTTON[0],
							DD_BUTTON[1],
							DD_BUTTON[2],
							'A',
							ddInfoMenuListener);

		// Create DDset is disabled once the container reports exactly 4 DDSets; a null container
		// leaves it enabled.
		if ((ddSetContainer != null) && ( ddSetContainer.getDDSetCount() == 4))
		{
			createDDSetButton.setEnabled(false);
		}
	}

	private void createGUI() {
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		setLayout(gb);
		Insets insets = new Insets(0,5,10,5);
		gbc.insets = insets;
		
		createPropertyTable();

		// The action bar sits at row 0 with no vertical weight; the property table at row 1 takes
		// all extra height.
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		createActionBar();
		add(actionBar, gbc);

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weighty = 1.0;
		add(properties,gbc);
	}
	
	private void initializeRenderer()
	{
		r_createDDSetButton = new DefaultUIContextRenderer(createDDSetButton,"IA_DD_EditDDSet_Action");
		r_createDDButton = new DefaultUIContextRenderer(createDDButton,"IA_DD_EditDD_Action");
				
		r_createDDSetButton.beforeActive();
		r_createDDButton.beforeActive();
	}

	private void createPropertyTable() { 
		// The vector is built as marker and value pairs: the caption marker and its text, then the
		// property-values marker and the rows.
		propertyVector.clear();	
		propertyVector.add(PropertyTable.ET_CAPTION);
		propertyVector.add("General");
		propertyVector.add(PropertyTable.ET_PROP_VALS);
		propertyVector.add(getDDInfo());
		properties.updateData(propertyVector);
	}

	private Object[][] getDDInfo() {
		Object[][] propVals = null;
		DDSet ddSetEffective = null;
		int 	ddSetCount = 0,
				ddCount = 0;
		
		// A null container contributes a count of 0, and with no effective DDSet the third row
		// shows NO_EFFECTIVE_DDSET; for example 2 sets, 5 domains and no effective set give the
		// rows "2", "5" and "No Effective DDSet".
		if (ddSetContainer != null) {
			ddSetEffective = ddSetContainer.getEffectiveDDSet();
			ddSetCount = ddSetContainer.getDDSetCount();
		}
		if (ddContainer != null) {
			ddCount = ddContainer.getDDCount();
		}

		propVals = new Object[][] {
												{DDSET_COUNT,Integer.toString(ddSetCount)},
												{DD_COUNT,Integer.toString(ddCount)},
												{EFFECTIVE_DDSET,ddSetEffective != null ? ddSetEffective.getName() : NO_EFFECTIVE_DDSET}
											};

		return propVals;
	}

	public String toString() {
		return "General";
	}
	public void registerWithDomainObject() {
		if (ddSetContainer != null) {
			ddSetContainer.addModelChangeListener(this);
		}
		if (ddContainer != null) {
			ddContainer.addModelChangeListener(this);
		}
	}
	/**
	 * Unregistering when the panel leaves its parent stops later model events from scheduling
	 * updateGUI on a detached panel.
	 */
	public void removeNotify() {
		if (ddSetContainer != null) {
			ddSetContainer.removeModelChangeListener(this);
		}
		if (ddContainer != null) {
			ddContainer.removeModelChangeListener(this);
		}
		super.removeNotify();		
	}
	public void modelChanged(ModelChangeEvent mce) {
		Object dm = mce.getModel();
		
		// Only container events replace a model; any other model still triggers a refresh with the
		// current containers.
		if (dm instanceof DDContainer) {
			ddContainer = (DDContainer)dm;
			setDDContainer(ddContainer);
		}
		else if (dm instanceof DDSetContainer) {
			ddSetContainer = (DDSetContainer)dm;
			setDDSetContainer(ddSetContainer);
		}

		// refresh the properties and the action bar on the event thread
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				updateGUI();
			}
        });	
	}
	
    protected void finalize() throws Throwable
    {
        super.finalize();
		// Deactivates the renderers created most recently, by the constructor or the last
		// updateGUI.
		r_createDDSetButton.afterDeactive();	
		r_createDDButton.afterDeactive();	
    }
	
	
	class DDInfoMenuListener extends ISCSIMenuButtonListener
	{
		protected void doAction(ActionEvent ae) {

			// Commands matching neither button are ignored.
			if ( ae.getActionCommand().equalsIgnoreCase(DDSET_BUTTON[2])) {
				createDDSet(ae);
			}
			else if ( ae.getActionCommand().equalsIgnoreCase(DD_BUTTON[2])) {
				createDD(ae);
			}
		}

		private void createDDSet(ActionEvent ae) {
			try {
				// The dialog reference is not kept, so nothing here interacts with the dialog
				// after construction.
				DDSetConfigureDialog ddSetDlg = new DDSetConfigureDialog(ddContainer,"Create DDset",null);
			}catch(Exception ex)
			{
				((IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent()).
					getMainPanel().handleError(ex);
			}
		}
		
		
		private void createDD(ActionEvent ae) {
			IscsiAdminApplet applet = (IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent();
			try {
				CreateDDWizardDlg createDDWizardDlg;
				// The wizard gets the main panel's parent frame and a null second argument; errors
				// from its construction go to the main panel's handler.
				createDDWizardDlg = new CreateDDWizardDlg(applet.getMainPanel().getParentFrame(), null);
			} catch (Exception ex) {
				applet.getMainPanel().handleError(ex);
			}
		}
	}

}
