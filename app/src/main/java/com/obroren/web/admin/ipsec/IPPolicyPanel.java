package com.obroren.web.admin.ipsec;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.ip.ipsec.SecurityPolicy;
import com.obroren.web.admin.IPSecPolicyAdminPanel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class represents the IPSec and the IKE policies
 *  
 */
public class IPPolicyPanel extends JPanel {
	private javax.swing.JTabbedPane policyTabPane = null;
	private javax.swing.JPanel ikePolicyPanel = null; 
    private javax.swing.JPanel ipsecPolicyPanel = null;
	private BSortedTable  ikePolicyTable = null;
	private BSortedTable  ipsecPolicyTable = null;
	private javax.swing.table.TableModel  ikePolicyTableModel = null;
	private javax.swing.table.TableModel  ipsecPolicyTableModel = null;
	private Frame parent = null;
	private IPSecPolicyAdminPanel parentPnl = null;
	/**
	 * Stores the index of the tab currently selected. Either IKE , IPSec
	 */
	private int selectedTabIndex = 0;
		
	/**
	 * Constructor
	 * @param frm ,Reference to the Frame
	 * @param pnl , Reference to the active IPSecPolicyAdminPanel in the DM
	 * @param selectedTab , which tab selected
	 */
	public IPPolicyPanel(Frame frm, IPSecPolicyAdminPanel pnl,String selectedTab){
		this.parent = frm;
		this.parentPnl = pnl;
		// Any other selectedTab value leaves the IKE tab (index 0) selected.
		if("IKE".equals(selectedTab)) selectedTabIndex = 0;
		if("IPSec".equals(selectedTab)) selectedTabIndex = 1;
		initialize();
	}
	
	/**
	 * Constructor
	 * @param pnl, Reference to the AdminPanel in the DM
	 * @param selectedTab, which tab was selected
	 */
	public IPPolicyPanel(IPSecPolicyAdminPanel pnl,String selectedTab){
		// With a null frame, the message dialogs fall back to the default JOptionPane frame.
		this((Frame)null,pnl,selectedTab);
	}
	/**
	 * Method is called when Edit Policy button is pressed. This opens up the Dialog to edit a selected policy.
	 * @param dlg Reference to the <code>IPSecPolicyAddEditDialog</code> to modify the policy.
	 * @throws Exception
	 */
	public void editButtonAction(IPSecPolicyAddEditDialog dlg) throws Exception{
		// selectedTabIndex is kept current by TabChangeListener.
		SecurityPolicy policy = getSelectedPolicy(selectedTabIndex);
		dlg.setPolicy(policy);
		dlg.create();
		dlg.showDialog();
	}
	/**
	 * Method is called when Add Policy button is pressed. This opens up the Dialog to add new IPSec or IKE policy
	 * @param dlg Reference to the <code>IPSecPolicyAddEditDialog</code> to create new policy.
	 * @throws Exception
	 */
	public void addButtonAction(IPSecPolicyAddEditDialog dlg)throws Exception{		
		// An empty array means no policy numbers of that kind are left to create.
		int[] uncreatedIpsec = com.obroren.dm.ip.ipsec.SecurityPolicyFactory.getInstance().getAllSecurityPolicies(false).getUnCreatedIPSecPolicyNum();
		int[] uncreatedIke = com.obroren.dm.ip.ipsec.SecurityPolicyFactory.getInstance().getAllSecurityPolicies(false).getUnCreatedIKEPolicyNum();
		
		if(uncreatedIpsec.length == 0 && uncreatedIke.length == 0){
			JOptionPane.showMessageDialog(parent,"Cannot create new IPSec or IKE policy as maximum limit is reached.",
					"Maximum policy limit reached",JOptionPane.ERROR_MESSAGE);
				return;
		  }
		// Tab 0 is IKE. If only IPSec numbers are left, the user is warned and the dialog adds an
		// IPSec policy instead.
		if(policyTabPane.getSelectedIndex() == 0){
			if(uncreatedIpsec.length >0 && uncreatedIke.length == 0){
				JOptionPane.showMessageDialog(parent,"Cannot create new IKE policy as maximum limit is reached.",
					  "Maximum policy limit reached",JOptionPane.ERROR_MESSAGE);	
			     dlg.setAddedPolicyType("IPSEC");
			}
			else dlg.setAddedPolicyType("IKE");
			
		}
		else if(policyTabPane.getSelectedIndex() == 1){			
			// Tab 1 is IPSec. If only IKE numbers are left, the dialog adds an IKE policy instead.
			if(uncreatedIpsec.length == 0 && uncreatedIke.length >0){
				JOptionPane.showMessageDialog(parent,"Cannot create new IPSec policy as maximum limit is reached.",
						"Maximum policy limit reached",JOptionPane.ERROR_MESSAGE);	
						dlg.setAddedPolicyType("IKE");
			}
			else dlg.setAddedPolicyType("IPSEC");
		}
				
		// The dialog is reached only when at least one policy type still has a free number.
		dlg.create();
		dlg.showDialog();
	}
	/**
	 * Method is called when Delete Policy button is pressed. 
	 * The selected policies are deleted in a background thread after confirmation.
	 */
	public void deleteButtonAction() throws Exception{
		int res = 0;		
		final Collection policyList = new ArrayList();
		SecurityPolicy[] policies  = getSelectedPolicies(selectedTabIndex);
			for(int i=0;i<policies.length;i++){
				// State 3 is set on each selected policy before the list is passed to
				// saveIPSecPolicies.
				policies[i].setObjectState(3);
				policyList.add(policies[i]);
			}
			res = JOptionPane.showConfirmDialog(parent,"Are you sure you want to delete " + policies.length 
					+ " policy(s)" ,"Confirmation",JOptionPane.YES_NO_OPTION);	
		if(res == JOptionPane.YES_OPTION){
			// The save runs off the event thread so the panel does not freeze while policies are
			// deleted.
			setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
			Thread workerThread = new Thread(new Runnable(){
				public void run(){
					StringBuffer sb = new StringBuffer("Failed deletion of policy ");
					boolean isError = false;
					String errMsg = "";
					try {
						IPSecController.getInstance().saveIPSecPolicies(policyList);
						// After the save, each policy is checked for its own error. Failed keys
						// are gathered, and only the last error message is kept.
						for(Iterator it = policyList.iterator() ; it.hasNext() ;) {
						SecurityPolicy spol = (SecurityPolicy) it.next();
							if (spol.hasError()) {
								isError = true;
								errMsg = spol.getSelfError().getError().getMessage();
								sb.append(spol.getKey() + " ");
							}
						}
						final boolean failed = isError;
						final String failMsg = errMsg + "\n " + sb.toString();
						SwingUtilities.invokeLater(new Runnable(){
							public void run(){
								try {
									// The tables are refreshed before any error is reported, so rows deleted
									// before a failure disappear either way.
									refreshAction();
									// Errors are thrown into the catch so they go through handleError like
									// other failures.
									if(failed) throw new Exception(failMsg);
									else{
										parentPnl.showLogMsg(policyList.size() + " Policies are deleted successfully");
									}
								} catch (Exception e) {
									handleError(e);
								}
								finally{
									// The cursor is restored even when the refresh throws.
									setCursor(Cursor.getDefaultCursor());
								}
							}
						});
					} catch (final Exception e) {
						SwingUtilities.invokeLater(new Runnable(){
							public void run(){
								handleError(e);
								// The cursor is restored even when the save throws.
								setCursor(Cursor.getDefaultCursor());
							}
						});
					}
				}
			});
			workerThread.start();			
		}
	}
	/**
	 * Action Method to refresh the Policy Table
	 */
	public void refreshAction(){
		// Either model is null until its panel has been built.
		if(ikePolicyTableModel != null){
			((IKEPolicyTableModel)ikePolicyTableModel).updateTableModel();
			ikePolicyTable.updateUI();
		}
		if(ipsecPolicyTableModel != null){
			((IPSecPolicyTableModel)ipsecPolicyTableModel).updateTableModel();
			ipsecPolicyTable.updateUI();
		}
		
	}
	/**
	 * Method used to select either the IKE tab or the IPSec Tab, displaying them accordingly.
	 */
	public void switchTab(int tabIndex){
		// The tab is set only when it differs from the current one.
		if(tabIndex != policyTabPane.getSelectedIndex()) {
			this.policyTabPane.setSelectedIndex(tabIndex);
		}
	}

	/**
	 * Used to initialize the main panel
	 * 
	 */
	private void initialize() {
		this.setLayout(new BorderLayout());
		this.add(getPolicyTabPane(), BorderLayout.CENTER);
	}
	/**
	 * Method to return the Tab panel holding the table to display the IKE and IPSec policies
	 */
	private JTabbedPane getPolicyTabPane() {
		if(policyTabPane == null){
		  policyTabPane = new javax.swing.JTabbedPane();
		  policyTabPane.setTabPlacement(javax.swing.JTabbedPane.BOTTOM);
		  // Both tables are built by getIKEPolicyPanel and getIPSecPolicyPanel before addTab,
		  // because adding the first tab fires this listener and it reads both tables.
		  policyTabPane.addChangeListener(new TabChangeListener());
		  TitledPanel ikeTP = new TitledPanel(getIKEPolicyPanel(), "IKE Policies");
		  TitledPanel ipsecTP = new TitledPanel(getIPSecPolicyPanel(), "IPSec Policies");
		  policyTabPane.addTab("IKE", null, ikeTP, "View IKE Policies");
		  policyTabPane.addTab("IPSec", null ,ipsecTP, "View IPSec Policies");
		  // Setting the index fires TabChangeListener, which stores it back into selectedTabIndex.
		  policyTabPane.setSelectedIndex(this.selectedTabIndex);
		}
		return policyTabPane;
	}
	/**
	 * Method to return the panel displaying the IKE policy. 
	 */
	private javax.swing.JPanel getIKEPolicyPanel() {
	 
	  if(ikePolicyPanel == null){
	  	 ikePolicyTableModel = new IKEPolicyTableModel();
	  	 ikePolicyTable = new BSortedTable(ikePolicyTableModel);
	  	 ikePolicyTable.getSelectionModel().addListSelectionListener(new IPSecTableSelectionListener(ikePolicyTable));
	  	 ikePolicyPanel = ikePolicyTable.getTableWithCustomHeader();
	    }
	    return ikePolicyPanel;	
	}

	/**
	 * Method to return the panel displaying the IPSec policy.
	 */
	private javax.swing.JPanel getIPSecPolicyPanel() {
	
		if(ipsecPolicyPanel == null){
		  ipsecPolicyTableModel = new IPSecPolicyTableModel();
	   	  ipsecPolicyTable = new BSortedTable(ipsecPolicyTableModel);
	   	  ipsecPolicyTable.getSelectionModel().addListSelectionListener(new IPSecTableSelectionListener(ipsecPolicyTable));
	   	  ipsecPolicyPanel = ipsecPolicyTable.getTableWithCustomHeader();
		}
		return ipsecPolicyPanel;
	}
	/**
	 * Method to return the current selected Security policy.
	 */
	private SecurityPolicy getSelectedPolicy(int selectedTab){
		int viewRowIndex = 0;
		SecurityPolicy policy = null;   
		if(selectedTab == 0){
		    viewRowIndex = ikePolicyTable.getSelectedRow();
		    // With no selection, row 0 is used.
		    if(viewRowIndex == -1) viewRowIndex = 0;
		    // Column getColumnCount() hits the model's default case, which returns the row's
		    // SecurityPolicy itself.
		    policy = (SecurityPolicy) ikePolicyTableModel.getValueAt(viewRowIndex, ikePolicyTableModel.getColumnCount());
	    }
		
		else if(selectedTab == 1) {
			viewRowIndex = ipsecPolicyTable.getSelectedRow();
			if(viewRowIndex == -1) viewRowIndex = 0;
			policy = (SecurityPolicy) ipsecPolicyTableModel.getValueAt(viewRowIndex, ipsecPolicyTableModel.getColumnCount());
		}
		return policy;
	}
	/**
	 * Method to return the current selected Security policies
	 */
	private SecurityPolicy[] getSelectedPolicies(int selectedTab){
		int[] selectedRows = null;
		SecurityPolicy[] policies = null;
		
		if(selectedTab == 0){
		    selectedRows = ikePolicyTable.getSelectedRows();
		    policies = new SecurityPolicy[selectedRows.length];
		   	for (int idx = 0; idx < selectedRows.length; idx++) {
		   	  // Selected row indexes are passed straight to the model, and the extra column
		   	  // returns each policy object.
		   	  policies[idx] = (SecurityPolicy) ikePolicyTableModel.getValueAt(selectedRows[idx], ikePolicyTableModel.getColumnCount());
		   	}   
		   	return policies;
	    }
		
		else if(selectedTab == 1){
			selectedRows = ipsecPolicyTable.getSelectedRows();
		    policies = new SecurityPolicy[selectedRows.length];
		   	for (int idx = 0; idx < selectedRows.length; idx++) {
		   	  policies[idx] = (SecurityPolicy) ipsecPolicyTableModel.getValueAt(selectedRows[idx], ipsecPolicyTableModel.getColumnCount());
		   	}   
		   	return policies;
		}
        // Reached only for a tab index other than 0 or 1, and then returns null.
        return policies;
	}
	
	
	/**
	 * Method to handle the error messages. A popup dialog is displayed with the error message,
	 * and the error message is then shown in the parent panel.
	 * @param e - Reference to the exception encountered
	 * 
	 */
	private void handleError(Exception e) {
		String errorDialogTitle = "Error";
		// The message gets a leading space and is shown both in a dialog and in the parent panel.
		StringBuffer userMessage = new StringBuffer(" ");
		userMessage.append(e.getMessage());			
		JOptionPane.showMessageDialog(this, userMessage.toString(),
				errorDialogTitle, JOptionPane.ERROR_MESSAGE);
		parentPnl.showErrorMsg(userMessage.toString());
	}
	/**
	 * Inner class to enable or disable the Buttons in the Main Panel
	 * 
	 */
	private class IPSecTableSelectionListener implements ListSelectionListener {
		JTable table;

		public IPSecTableSelectionListener(JTable table) {
			this.table = table;
		}
		public void  valueChanged(ListSelectionEvent  event) {
			int[] selectedRows = table.getSelectedRows();
			// Both buttons are disabled first. Edit is then enabled for exactly one selected row,
			// and Delete for one or more.
			if(parentPnl.getEditButton() != null) parentPnl.getEditButton().setEnabled(false);
			if(parentPnl.getDeleteButton() != null) parentPnl.getDeleteButton().setEnabled(false);
			if(selectedRows.length == 1) parentPnl.getEditButton().setEnabled(true);
			if(selectedRows.length > 0) parentPnl.getDeleteButton().setEnabled(true);
		}
	}
	/**
	 * Inner class to handle the event of changed tabs
	 * 
	 */
	private class TabChangeListener implements ChangeListener {  
	     public void stateChanged(ChangeEvent evt) {     
	     	JTabbedPane pane = (JTabbedPane) evt.getSource();     	
	     	// Stored so that the edit, add and delete actions act on the visible tab.
	     	selectedTabIndex = pane.getSelectedIndex(); 
	     	if(selectedTabIndex == 1){//IPSec Tab
	     	     int[] selectedRows = ikePolicyTable.getSelectedRows();
	     	     if(selectedRows.length > 0){
					// Clearing the hidden tab's selection makes the buttons reflect only the
					// visible table's rows.
					ikePolicyTable.getSelectionModel().removeSelectionInterval(0, ikePolicyTable.getRowCount());
					ikePolicyTable.updateUI();
	     	     }
			}
			else if(selectedTabIndex == 0){//IKE
			         int[] selectedRows = ipsecPolicyTable.getSelectedRows();
	     	     if(selectedRows.length > 0){
					// Same as above for the IPSec table when the IKE tab is shown.
					ipsecPolicyTable.getSelectionModel().removeSelectionInterval(0, ipsecPolicyTable.getRowCount());
					ipsecPolicyTable.updateUI();
	     	     }
			}
		}  
		
		 
	}
}
