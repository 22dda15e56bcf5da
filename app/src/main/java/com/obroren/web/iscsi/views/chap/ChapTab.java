/*
 * Builds the CHAP tab. The constructor loads the CHAP container and its view adapter, and
 * buildCHAPTabComponents later lays out a title panel, an action bar and the CHAP table, but only
 * on its first call. After layout, the action bar's controls are wrapped in access-control
 * renderers, which finalize deactivates. The inner listener handles create, delete and
 * change-secret actions: it reads the selected rows through the table panel's model and hands
 * records to a dialog or to CHAPController.
 */
package com.obroren.web.iscsi.views.chap;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.ip.iscsi.CHAPContainer;
import com.obroren.dm.ip.iscsi.CHAPFactory;
import com.obroren.dm.ip.iscsi.CHAPRecord;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.viewadapter.CHAPViewAdapter;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.IscsiMainPanel;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class ChapTab extends BPanel {

    /**
     * Container loaded in the constructor. createAction reads its record count to enforce the
     * entry limit.
     */
    private CHAPContainer chapContainer = null;
    // CHAP View Adapter
    private CHAPViewAdapter chapViewAdapter = null;
    /**
     * Guards buildCHAPTabComponents so components are added to this panel only on the first call.
     */
    private boolean isBuildingFirstTime = true;

    private BFoldableActionBar actionBar;
	private CHAPTablePanel chapTablePanel = null;
	private CHAPMenuActionListener actionListener = null;
	
	// reference to parent applet
	private IscsiAdminApplet parentApplet;
    /**
     * Renderers created by applyRBAC for matching toolbar buttons or menu items. Each stays null
     * if no control with that label was found, which finalize checks.
     */
    private UIContextRenderer r_createBtn;
    private UIContextRenderer r_deleteBtn;
    private UIContextRenderer r_editBtn;
    private UIContextRenderer r_createMenuItem;
    private UIContextRenderer r_deleteMenuItem;
    private UIContextRenderer r_editMenuItem;
    
    

    /**
     * Throws a plain Exception with no message when the factory returns no CHAPViewAdapter for the
     * key, so the tab is never built without an adapter.
     */
    public ChapTab() throws Exception {

        

        // The container must exist before the error scan and the adapter lookup below, because
        // both take it.
        chapContainer = CHAPFactory.getInstance().getAllCHAPRecords(true);
        parentApplet = (IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent();
        
        IscsiMainPanel.scanErrorsInDataModel(chapContainer);

        // Create CHAP view adapter
      chapViewAdapter = (CHAPViewAdapter)ViewAdapterFactory.getInstance().getViewAdapter(
        "ISCSICHAPInformation", chapContainer);

        if (chapViewAdapter == null) {
            throw new Exception();
        }
    }

    /**
     * Initialize (build) the UI components for CHAP tab.
     */
    public void buildCHAPTabComponents() {
        if (isBuildingFirstTime) {
            actionListener = new CHAPMenuActionListener();

            // The flag is cleared before building, so if any later step throws, further calls do
            // not retry the layout.
            isBuildingFirstTime = false;

            setLayout(new GridBagLayout());

            // Use CHAP view adapter to construct GUI components
            GridBagConstraints gc = new GridBagConstraints();
            // Rows 1 and 2 stretch only horizontally and have weighty 0, so all extra height goes
            // to the table in row 3, which has weighty 1 and fills both ways.
            gc.fill = GridBagConstraints.HORIZONTAL;
            
            gc.gridwidth = GridBagConstraints.REMAINDER;
            gc.gridheight = 1;
            gc.gridx = 0;
            gc.gridy = 1;
            gc.weightx = 1.0;
            gc.weighty = 0.0;
            add(chapViewAdapter.createTitlePanel(), gc);

            gc.gridx = 0;
            gc.gridy = 2;
            chapViewAdapter.constructButtonToolBarPanel(actionListener);
            // getComponent is read right after each construct call and cast to the type that call
            // builds, so each pair must stay together and in this order.
            actionBar = (BFoldableActionBar) chapViewAdapter.getComponent();
            add(actionBar, gc);
            
            gc.weighty = 1.0;
            gc.gridx = 0;
            gc.gridy = 3;
            gc.fill = GridBagConstraints.BOTH;
			chapViewAdapter.constructCHAPTablePanel();
            chapTablePanel = (CHAPTablePanel) chapViewAdapter.getComponent();
            add(chapTablePanel, gc);

            setBorder(BorderFactory.createCompoundBorder(
                        BorderFactory.createEmptyBorder(3, 2, 4, 4), 
                        BorderFactory.createLineBorder(Color.GRAY)));
						chapTablePanel.registerWithDomainObject();
						
            // Access-control failures are reported through the main panel's error handler and do
            // not stop the tab from showing.
            try {
                applyRBAC();
            } catch (Exception ex) {
                logException(ex);
            }
        }
    }

    
    
    /**
     * Returns the title of the CHAP tab.
     */
    public String toString() {
        return "CHAP";
    }

    /**
     * Log the Exception
     * @param ex The Exception to be logged
     */
    private void logException(Exception ex) {
			parentApplet.getMainPanel().handleError(ex);
    }

    /**
     * Make changes for Role Based Access Control (RBAC)
     *
     * @throws Exception
     */
    private void applyRBAC() throws Exception {
        // get toolbar buttons

        Collection buttons = actionBar.getButtons();

        // Controls are matched by case-insensitive label text. Each label maps to a JButton field
        // or a JMenuItem field, and all of them use the same action key. A later control with the
        // same label replaces the earlier renderer in that field.
        if (buttons != null) {
        	Iterator it = buttons.iterator() ;

        	while(it.hasNext()) { 
        		AbstractButton butt = ((AbstractButton) it.next());
        		if ("Create...".equalsIgnoreCase(butt.getText())) {
        			// apply UI DRA
        			if (butt instanceof javax.swing.JButton) {
        				r_createBtn = new DefaultUIContextRenderer(butt, 
                        "IA_CHAP_EditCHAP_Action");
        				r_createBtn.beforeActive();
        			} else if (butt instanceof javax.swing.JMenuItem) {
        				r_createMenuItem = new DefaultUIContextRenderer(butt,
                        "IA_CHAP_EditCHAP_Action");
        				r_createMenuItem.beforeActive();
        			}
        		} else if ("Delete".equalsIgnoreCase(butt.getText())) {
        			// apply UI DRA
        			if (butt instanceof javax.swing.JButton) {
        				r_deleteBtn = new DefaultUIContextRenderer(butt,
                        "IA_CHAP_EditCHAP_Action");
        				r_deleteBtn.beforeActive();
        			} else if (butt instanceof javax.swing.JMenuItem) {
        				r_deleteMenuItem = new DefaultUIContextRenderer(butt,
                        "IA_CHAP_EditCHAP_Action");
        				r_deleteMenuItem.beforeActive();
        			}
        		} else if ("Change CHAP Secret".equalsIgnoreCase(butt.getText())) {
        			// apply UI DRA
        			if (butt instanceof javax.swing.JButton) {
        				r_editBtn = new DefaultUIContextRenderer(butt,
                        "IA_CHAP_EditCHAP_Action");
        				r_editBtn.beforeActive();
        			} else if (butt instanceof javax.swing.JMenuItem) {
        				r_editMenuItem = new DefaultUIContextRenderer(butt,
                        "IA_CHAP_EditCHAP_Action");
        				r_editMenuItem.beforeActive();
        			}
        		}
        		
        	}
        }
    }
    
    
    
    /**
     * Deactivates every renderer that applyRBAC created, then runs the superclass finalizer.
     */
    protected void finalize() throws Throwable {
            
            if (r_createBtn != null) r_createBtn.afterDeactive();
            if (r_deleteBtn != null) r_deleteBtn.afterDeactive();
            if (r_editBtn != null) r_editBtn.afterDeactive();
            if (r_createMenuItem != null) r_createMenuItem.afterDeactive();
            if (r_deleteMenuItem != null) r_deleteMenuItem.afterDeactive();
            if (r_editMenuItem != null) r_editMenuItem.afterDeactive();
            
            super.finalize();
            
    }

    /**
     * Keeps the last table and record it used in fields, so both hold values from the most recent
     * delete or edit.
     */
    private class CHAPMenuActionListener extends ISCSIMenuButtonListener {
    		private BSortedTable m_table=null;
        private CHAPRecord chapRecord = null;
 

        /**
         * Handle the &quot;Create...&quot;
         * (create a new CHAP password) toolbar button clicks.
         *
         * @param ae The ActionEvent associated with the event
         */
        public void createAction(ActionEvent ae) {

	    // Creation is refused only when the count exceeds 4096. At exactly 4096 records the check
	    // 4096 > 4096 is false, so the dialog still opens.
	    if (chapContainer.getCHAPCount() > 4096) {
		String errMsg = "Max number of CHAP entries has been reached.\n";
		errMsg+="Please delete one of your existing records and retry.";
		JOptionPane.showMessageDialog(parentApplet, errMsg, "Error",
					      JOptionPane.ERROR_MESSAGE);
	    } else {
	        // Opened with true and no record here, while editAction passes false and the chosen
	        // record.
	        new CHAPPasswordChangeDlg(parentApplet.getMainPanel().
                    getParentFrame(), true);
            }
        }

        /**
         * Handle the &quot;Delete&quot;
         * (delete the selected CHAP password(s)) toolbar button clicks.
         *
         * @param ae The ActionEvent associated with the event
         */
        public void deleteAction(ActionEvent ae) {
           m_table =  chapViewAdapter.getCHAPTablePanel().getTable();
            
          	ArrayList chapRecords = new ArrayList();
          	// Selected row indices are read before the confirmation dialog and passed directly to
          	// the model's getSelectedCHAP, one record per index.
          	int[] selRow = m_table.getSelectedRows();
          	int result = JOptionPane.showConfirmDialog(parentApplet,
          		"Are you sure want to " + "delete selected records?", "Delete",
          		JOptionPane.YES_NO_OPTION);
          	
          	if ( result == JOptionPane.YES_OPTION) {
          		for(int i=0; i<selRow.length; i++) {
          			
          			CHAPTableModel chapTableModel = (CHAPTableModel) m_table.getTableSorter().getTableModel();
          			chapRecord = chapTableModel.getSelectedCHAP(selRow[i]);
            
          			// mark the record as deleted
          			chapRecord.setObjectState(3);
          			chapRecords.add(chapRecord);
            
          		}
          	
	    // Records go to CHAPController only after the user answers Yes. With no rows selected, an
	    // empty list is still passed.
	    try {
		CHAPController chapController = CHAPController.getInstance(parentApplet.getMainPanel().getParentFrame());
      	chapController.deleteCHAPRecords(chapRecords);
        }catch(Exception ex){
            logException(ex);
        }
          	}
        }

        /**
         * Handle the &quot;Change CHAP Secret&quot;
         * (edit the selected CHAP password) toolbar button clicks.
         *
         * @param ae The ActionEvent associated with the event
         */
        public void editAction(ActionEvent ae) {
           m_table =  chapViewAdapter.getCHAPTablePanel().getTable();
           // With no row selected, getSelectedRow returns -1, and the model's Vector.get then
           // throws ArrayIndexOutOfBoundsException before any dialog opens.
           int selRow = m_table.getSelectedRow();
           
            CHAPTableModel chapTableModel = (CHAPTableModel) m_table.getTableSorter().getTableModel();
           chapRecord = chapTableModel.getSelectedCHAP(selRow);
            // Open the secret change dialog for the selected record
            new CHAPPasswordChangeDlg(parentApplet.getMainPanel().
                    getParentFrame(), false ,chapRecord);
        }
		
    }

}
