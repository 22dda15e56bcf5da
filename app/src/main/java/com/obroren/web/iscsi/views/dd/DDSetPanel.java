/*
 * Shows one DD set with a button bar, a name/status property table and a table of its DDs, and
 * turns button clicks into controller calls. The constructor asks the factory to load the set's
 * members, reads the set's DDs from the container, builds the layout, binds each button to an
 * access renderer and registers as a model listener. Change events swap in the new set or
 * container and then, on the Swing event thread, reset the buttons, reload the DD table and
 * rebuild the property table. Enable and disable requests are sent as a modified clone of the set.
 */
package com.obroren.web.iscsi.views.dd;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.da.TransactionInProgressException;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.iscsi.DDContainer;
import com.obroren.dm.ip.iscsi.DDImpl;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DDSetContainer;
import com.obroren.dm.ip.iscsi.DDSetImpl;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.PropertyTable;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.event.ISCSITableSelectionListener;
import com.obroren.web.iscsi.viewadapter.DDViewAdapter;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Detail view of one DD set: an action bar, a name/status table and a table of its DDs. While it is
 * in the component tree it listens to the DD set and its container and refreshes itself on change
 * events.
 */
public class DDSetPanel extends JPanel implements ModelChangeListener {
    /**
     * DDs of the set as read from the container in the constructor; it only seeds the DD table,
     * and later refreshes load the set's associated DDs instead.
     */
    private HashMap                 ddModel                     = null;
    private DDGeneralTablePanel     ddTablePanel                = null;
    private DDSet                   ddSet                       = null;
    /**
     * Labels of every button added by createActionBar, so updateMenu can enable them all in one
     * call.
     */
    private ArrayList               menuList                    = new ArrayList();
    private DDSetContainer          ddSetContainer              = null;
    private DDContainer             ddContainer                 = null;
    
    
    /**
     * Each action array holds label, tooltip and action command in that order; the menu listener
     * compares index 2 with the event's command, ignoring case.
     */
    private final String[] VIEW_DD      =   {"View DD", "View details of selected DD associated with this Discovery Domain set", "ViewDD"};
    private final String[] EDIT_DDSET   =   {"Edit DDSet", "Edit the Discovery Domain set", "EditDDSet"};
    private final String[] DELETE_DDSET =   {"Delete DDSet", "Delete the Discovery Domain set", "DeleteDDSet"};
    private final String[] ENABLE_DDSET =   {"Enable DDSet", "Enable the Discovery Domain set", "EnableDDSet"};
    private final String[] DISABLE_DDSET =  {"Disable DDSet", "Disable the Discovery Domain set", "DisableDDSet"};
    
    private final String DDSET_DETAILS  = "DDSet Details";
    private final String DDSET_NAME     = "DDSet Name";
    private final String DDSET_STATUS   = "DDSet Status";
    private final String ENABLED        = "Enabled";
    private final String DISABLED       = "Disabled";
    private final String DELETE_MSG     = "Are you sure, you want to delete this ddset ?";
    private final String DELETE_TITLE   = "Delete DD Set";
    
    private IscsiAdminApplet         parentApplet                = null;
    private DDSetDetailMenuListener ddSetDetailMenuListener     = null;
    private PropertyTable           properties                  = null;
    private Vector                  propertyVector              = null;
    private BFoldableActionBar      actionBar                   = null;
    
    private UIContextRenderer       r_viewDDButton              = null;
    private UIContextRenderer       r_editDDsetButton           = null;
    private UIContextRenderer       r_deleteDDsetButton         = null;
    private UIContextRenderer       r_enableDDsetButton         = null;
    private UIContextRenderer       r_disableDDsetButton        = null;
    
    private JButton                 viewDDButton                = null;
    private JButton                 editDDSetButton             = null;
    private JButton                 deleteDDSetButton           = null;
    private JButton                 enableDDSetButton           = null;
    private JButton                 disableDDSetButton          = null;

    public DDSetPanel(DDSetContainer ddSetContainer, DDSet ddSet, DDContainer ddContainer) {
        super(new BorderLayout());
        // The top-level parent must be an IscsiAdminApplet, or this cast throws before any try
        // block is reached.
        this.parentApplet               = (IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent();
        this.ddSetContainer             = ddSetContainer;
        this.ddSet                      = ddSet;
        //get all the members for the DDSet
        try{
	        // Member loading errors are only printed, so the panel is still built when members
	        // could not be fetched; the DD updater is also told which set to retrieve members for.
	        DiscoveryDomainFactory.getInstance().getAllMembersForDDSet(this.ddSet,true);
	        ((IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent()).getDDUpdater().setDDSetForMembersRetrieval(ddSet);
        }catch(Exception e){
        	e.printStackTrace();
        }
        
        this.ddContainer                = ddContainer;
        // Records this set in DDTreeView's static last-selected node, shared by every user of that
        // class.
        DDTreeView.lastSelectedNode = new DefaultMutableTreeNode(ddSet);
        
        properties                      = new PropertyTable();
        propertyVector                  = new Vector();
        ddSetDetailMenuListener         = new DDSetDetailMenuListener();
        
        // Order matters: ddModel must exist before createGUI builds the DD table from it, the
        // renderers need the buttons that createGUI makes, and render needs the renderers. Any
        // failure goes to the main panel's error handler and skips the remaining steps, so the
        // listeners are then not registered here.
        try {
            ddModel     = this.ddSetContainer.getAllDDsForDDSet(ddSet.getName());
            createGUI();
            initializeRenderer();
            render();
            registerWithDomainObject();
        }catch(Exception ex) {
            parentApplet.getMainPanel().handleError(ex);
        }
    }
    
    /**
     * Adds the five buttons with mnemonics V, D, T, N and I, all routed to the one menu listener.
     */
    private void createActionBar() {
        actionBar = new BFoldableActionBar();
        viewDDButton = actionBar.addActionButton(VIEW_DD[0], VIEW_DD[1],VIEW_DD[2] , 'V', ddSetDetailMenuListener);
    	menuList.add(VIEW_DD[0]);
    	
    	editDDSetButton = actionBar.addActionButton(EDIT_DDSET[0], EDIT_DDSET[1],EDIT_DDSET[2] , 'D', ddSetDetailMenuListener);
    	menuList.add(EDIT_DDSET[0]);
    	
    	deleteDDSetButton = actionBar.addActionButton(DELETE_DDSET[0], DELETE_DDSET[1],DELETE_DDSET[2] , 'T', ddSetDetailMenuListener);
    	menuList.add(DELETE_DDSET[0]);
    	
    	enableDDSetButton = actionBar.addActionButton(ENABLE_DDSET[0], ENABLE_DDSET[1],ENABLE_DDSET[2] , 'N', ddSetDetailMenuListener);
    	menuList.add(ENABLE_DDSET[0]);

        disableDDSetButton = actionBar.addActionButton(DISABLE_DDSET[0], DISABLE_DDSET[1],DISABLE_DDSET[2] , 'I', ddSetDetailMenuListener);
	    menuList.add(DISABLE_DDSET[0]);

    }

    private void createGUI() {
        
        createActionBar();
        // Sets the initial enabled state right after the buttons exist, before the layout is
        // built.
        updateMenu();

        GridBagLayout   gb      = new GridBagLayout();
        GridBagConstraints  gbc = new GridBagConstraints();
        // Replaces the BorderLayout passed to super with a one-column GridBagLayout.
        setLayout(gb);
        Insets          insets = new Insets(0,5,10,5); 

        gbc.insets = insets;

        ddTablePanel = new DDGeneralTablePanel(ddModel);
        // The selection listener on the DD table is given the action bar as well as the table.
        ddTablePanel.addTableSelectionListener(new ISCSITableSelectionListener(actionBar, ddTablePanel.getTable()));

        gbc.gridx       = 0;
        gbc.gridy       = 0;
        gbc.fill        = GridBagConstraints.BOTH;
        gbc.weightx     = 1.0;
        // Bar and properties get no vertical weight, so only the DD table in row 2 (weighty 1.0)
        // grows with the panel; all three rows fill the full width.
        gbc.weighty     = 0.0;
        add(actionBar, gbc);
        
        gbc.gridy       = 1;
        createPropertyVector();
        add(properties, gbc);
        
        gbc.gridy       = 2;
        gbc.weighty     = 1.0;
        add(ddTablePanel, gbc);

        
    }   
    
    /**
     * Property data is a flat sequence: caption marker, caption text, values marker, value rows.
     * Clearing first keeps repeated calls from appending a second block.
     */
    private void createPropertyVector() {
        propertyVector.clear();
        propertyVector.add(PropertyTable.ET_CAPTION);
        propertyVector.add(DDSET_DETAILS);
        propertyVector.add(PropertyTable.ET_PROP_VALS);
        propertyVector.add(getDDSetInfo());
        properties.updateData(propertyVector);
    }

    /**
     * Enables every button, then turns View DD off; Enable and Disable follow the set's status, so
     * an enabled set leaves only Disable active and a disabled one only Enable.
     */
    private void updateMenu() {
        actionBar.setButtonEnabled(menuList, true);
        actionBar.setButtonEnabled(VIEW_DD[0], false);
        if (ddSet.isEnabled()) {
            actionBar.setButtonEnabled(ENABLE_DDSET[0], false);
            actionBar.setButtonEnabled(DISABLE_DDSET[0], true);
        }
        else {
            actionBar.setButtonEnabled(ENABLE_DDSET[0], true);
            actionBar.setButtonEnabled(DISABLE_DDSET[0], false);
        }
    }
    
    /**
     * Two rows, name and status; the status text comes from DDSetImpl, so ddSet must be a
     * DDSetImpl or the cast throws.
     */
    private Object[][] getDDSetInfo() {
        Object[][] propVals = null;
        propVals = new Object[][]{
                { DDSET_NAME, ddSet.getName() },
                { DDSET_STATUS, ((DDSetImpl)ddSet).getFormattedConfigStatus() },
        };
        return propVals;
    }

    /**
     * Each button gets a renderer bound to an access key; Delete uses the same key as Edit, and
     * Enable and Disable share one key. beforeActive runs on all of them before render is called.
     */
    private void initializeRenderer() {
        r_viewDDButton =new DefaultUIContextRenderer(viewDDButton, "IA_DD_ViewDD_Action");
        r_editDDsetButton = new DefaultUIContextRenderer(editDDSetButton, "IA_DD_EditDDSet_Action");
        r_deleteDDsetButton = new DefaultUIContextRenderer(deleteDDSetButton, "IA_DD_EditDDSet_Action");
        r_enableDDsetButton = new DefaultUIContextRenderer(enableDDSetButton, "IA_DD_Enable/DisableDDSet_Action");
        r_disableDDsetButton    = new DefaultUIContextRenderer(disableDDSetButton, "IA_DD_Enable/DisableDDSet_Action");
        r_viewDDButton.beforeActive();
        r_editDDsetButton.beforeActive();
        r_deleteDDsetButton.beforeActive();
        r_enableDDsetButton.beforeActive();
        r_disableDDsetButton.beforeActive();
    }   
    
    /**
     * Runs once from the constructor, after updateMenu has already set the buttons' enabled
     * states.
     */
    private void render() {
        r_viewDDButton.render();
        r_editDDsetButton.render();
        r_deleteDDsetButton.render();
        r_enableDDsetButton.render();
        r_disableDDsetButton.render();
    }

    /**
     * Remove events are ignored. Other events replace the container or the set when the event's
     * model is one of them; any other model keeps both but still triggers the refresh.
     */
    public void modelChanged(final ModelChangeEvent mce) {
        if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_REMOVE)
            return;
        Object dm = mce.getModel();
        if (dm instanceof DDSetContainer) {
            ddSetContainer = (DDSetContainer)dm;
        }
        else if (dm instanceof DDSet) {
            ddSet = (DDSet)dm;
        }
        
        // The refresh runs through invokeLater, so Swing components are touched on the event
        // dispatch thread whatever thread delivered the event.
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                updateMenu();
                try{
	                // If this fails, the error is shown and the table is emptied, while the menu
	                // and properties still refresh.
	                ddTablePanel.getTableModel().setModel(ddSet.getAssociatedDDs());
                }catch(Exception ex){
                	ex.printStackTrace();
                	ddTablePanel.getTableModel().setModel(new HashMap());
                	parentApplet.getMainPanel().handleError(ex);
                }
                // Fired after the new map is set, so the table re-reads its rows and columns.
                ddTablePanel.getTableModel().fireTableDataChanged();
                ddTablePanel.getTable().updateUI();
                ddTablePanel.updateUI();
                // Rebuilds the name and status rows from the possibly replaced ddSet.
                createPropertyVector();
                updateUI();
            }
        });
    }

    /**
     * Returns a fixed label, independent of the set shown.
     */
    public String toString() {
        return "General";
    }
    /**
     * Null checks let either model be absent; called from the constructor and again from
     * addNotify.
     */
    public void registerWithDomainObject() {
        if (ddSetContainer != null)
            ddSetContainer.addModelChangeListener(this);
        if (ddSet != null)
            ddSet.addModelChangeListener(this);
    }

    /** A re-added panel listens again. */
    public void addNotify() {
        super.addNotify();
        registerWithDomainObject();
    }

    /** Drops the listeners when the panel leaves the component tree; addNotify adds them again. */
    public void removeNotify() {
        if (ddSetContainer != null)
            ddSetContainer.removeModelChangeListener(this);
        if (ddSet != null)
            ddSet.removeModelChangeListener(this);
        super.removeNotify();
    }

    /**
     * Calls afterDeactive on each renderer, pairing the beforeActive calls from
     * initializeRenderer, only when the garbage collector finalizes the panel.
     */
    protected void finalize() throws Throwable {
        super.finalize();
        r_viewDDButton.afterDeactive();
        r_editDDsetButton.afterDeactive();
        r_deleteDDsetButton.afterDeactive();
        r_enableDDsetButton.afterDeactive();
        r_disableDDsetButton.afterDeactive();
    }
    /**
     * Maps each button's action command to its handler; a command matching no button is ignored.
     */
    class DDSetDetailMenuListener extends ISCSIMenuButtonListener {
        protected void doAction(ActionEvent ae) {
            if (ae.getActionCommand().equalsIgnoreCase(VIEW_DD[2])) {
                viewDD();
            } else if (ae.getActionCommand().equalsIgnoreCase(EDIT_DDSET[2])) {
                editDDSet(ae);
            } else if (ae.getActionCommand().equalsIgnoreCase(DELETE_DDSET[2])) {
                deleteDDset(ae);
            } else if (ae.getActionCommand().equalsIgnoreCase(ENABLE_DDSET[2])) {
                enableDDset(ae);
            } else if (ae.getActionCommand().equalsIgnoreCase(DISABLE_DDSET[2])) {
                disableDDset(ae);
            }
        }

        /**
         * Takes the DD selected in the table, looks up the container's copy by that name and
         * selects it in the DD tab's tree; when the container returns null, nothing is selected.
         * Errors are printed and reported.
         */
        private void viewDD() {
            new DDViewAdapter();
            DDImpl dd = null;
            try {
                dd = (DDImpl)ddTablePanel.getSelectedValue();
                dd = (DDImpl)ddContainer.getDD(dd.getName());
                if(dd !=null) {
                    DDTreeView treeView = parentApplet.getMainPanel().getDDTab().getTreeView();
                    treeView.selectNode(dd);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                parentApplet.getMainPanel().handleError(ex);
            }
        }
        private void editDDSet(ActionEvent ae) {
            try{
                // The dialog is only constructed here, with the container and the current set;
                // construction errors go to the error handler.
                new DDSetConfigureDialog(ddContainer, "Edit DDSet", ddSet); 
            }catch(Exception ex){
                parentApplet.getMainPanel().handleError(ex);
            }
        }

        private void deleteDDset(ActionEvent ae) {
            // Only YES proceeds; NO or closing the dialog leaves the set untouched.
            int m = JOptionPane.showConfirmDialog(GUIServices.getInstance().getTopLevelParent(), DELETE_MSG, DELETE_TITLE, JOptionPane.YES_NO_OPTION);
            if (m == JOptionPane.YES_OPTION) {
                try {
                    if (ddSet != null) {
                        // object state 3: marked for deletion
                        ddSet.setObjectState(3);
                        DDSetController.getInstance().deleteDDSet(ddSet);
                    }
                }
                catch(Exception ex) {
                    parentApplet.getMainPanel().handleError(ex);
                }
            }
        }

        /**
         * Looks at the direct cause only when one exists: a wrapping exception counts only if its
         * cause is a TransactionInProgressException. For example, a TransactionInProgressException
         * that wraps an IOException gives false.
         */
        public boolean isTransactionInProgressException(Exception ex) {
            if (ex.getCause() == null) {
                return (ex instanceof TransactionInProgressException);
            }
            else {
                return (ex.getCause() instanceof TransactionInProgressException);
            }
        }

        /**
         * The current effective set is disabled first, so if a later step throws, that set stays
         * disabled and this one is not enabled. Status and object state are set on a clone, not on
         * ddSet.
         */
        private void enableDDset(ActionEvent ae) {
            try {
                //Disable the existing effective DDSet first.
                DDSetController.getInstance().disableEffectiveDDset();
                //Now enable the ddset selected.
                DDSet ddSetClone = (DDSet)((DDSetImpl)ddSet).clone();
                ddSetClone.setStatus(true);
                // object state 2: modified
                ddSetClone.setObjectState(2);
                DDSetController.getInstance().enableDDSet(ddSetClone);
            }
            catch(Exception ex) {
                // Transaction-in-progress failures are dropped silently; every other failure is
                // reported.
                if(!isTransactionInProgressException(ex))
                    parentApplet.getMainPanel().handleError(ex);
            }
        }

        private void disableDDset(ActionEvent ae) {
            try{
                DDSet ddSetClone = (DDSet)((DDSetImpl)ddSet).clone();
                ddSetClone.setStatus(false);
                ddSetClone.setObjectState(2);
                // Disabling also goes through enableDDSet; the clone's status of false carries the
                // change, and no effective-set step is taken.
                DDSetController.getInstance().enableDDSet(ddSetClone);
            }catch(Exception ex){
                if(!isTransactionInProgressException(ex))
                    parentApplet.getMainPanel().handleError(ex);
            }
        }
    }
}
