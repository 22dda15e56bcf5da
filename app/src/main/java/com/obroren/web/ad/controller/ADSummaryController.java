/*
 * Drives the admin-domain summary table by turning mouse, key, selection and action-bar events
 * into button states, dialogs and configuration changes. Each handler maps the selected rows to AD
 * objects through the table model and applies the change through ADConfig. It then keeps the
 * inherited tree model and tree in step and fires table events so the view redraws. Read-only
 * mode, set through update, hides the editing buttons and makes the modify, delete and rename
 * handlers return early. All button enabling and visibility goes through the action bar handed to
 * setActionBar.
 */
package com.obroren.web.ad.controller;

import com.obroren.common.ui.components.BActionBarI;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dm.ad.AD;
import com.obroren.dm.ad.ADConfig;
import com.obroren.web.ad.dialog.ADRenameDialog;
import com.obroren.web.ad.dialog.CreateAdminDomain;
import com.obroren.web.ad.dialog.MultipleSelectionDialog;
import com.obroren.web.ad.model.ADSummaryTableModel;
import com.obroren.web.ad.model.ADTreeNode;
import com.obroren.web.ad.view.ADDetailsView;
import com.obroren.web.ad.view.ADMainPanel;
import com.obroren.web.ad.view.ADSummaryView;
import com.obroren.wtcommon.debug.Debug;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ADSummaryController extends BasicController {

	/**
	 * Labels of the editing buttons (create, modify, rename, delete, activate, deactivate), passed
	 * as one list to setButtonVisible so they can be hidden or shown together when read-only mode
	 * changes.
	 */
	private static final List READ_ONLY_EXCLUSION_LIST = new ArrayList();
	
	static {
		READ_ONLY_EXCLUSION_LIST.add(ADSummaryView.STR_NEW_AD_TEXT);
		READ_ONLY_EXCLUSION_LIST.add(ADSummaryView.STR_MODIFY_TEXT);
		READ_ONLY_EXCLUSION_LIST.add(ADSummaryView.STR_RENAME_TEXT);
		READ_ONLY_EXCLUSION_LIST.add(ADSummaryView.STR_DELETE_TEXT);
		READ_ONLY_EXCLUSION_LIST.add(ADDetailsView.STR_ACTIVATE_TEXT);
		READ_ONLY_EXCLUSION_LIST.add(ADDetailsView.STR_DEACTIVATE_TEXT);
	}
    BSortedTable summaryTable;
    ADSummaryTableModel summaryTableModel;
    
    /**
     * The sorter's underlying model must be an ADSummaryTableModel, or the cast throws
     * ClassCastException; every row lookup below goes through this model.
     */
    public ADSummaryController(BSortedTable table){
        summaryTable = table;
        summaryTableModel = (ADSummaryTableModel)table.getTableSorter().getTableModel();
    }
    
    public void setActionBar(BActionBarI actionBar)
    {
        super.setActionBar(actionBar);
        // No row is selected when the bar is attached, so all selection-dependent buttons start
        // disabled until valueChanged runs.
        enableButtons(false);
    }
    
    /**
     * Stores the flag first because the visibility call reads it back through isReadOnly().
     */
    public void update(boolean readOnly)
    {
        this.setReadOnly(readOnly);
        actionBar.setButtonVisible(READ_ONLY_EXCLUSION_LIST, !isReadOnly());
    }
    
    public void mousePressed(MouseEvent e){
        // Swing reports the popup trigger on press on some platforms and on release on others, so
        // both events run the same check.
        mouseReleased(e);
    }

    public void mouseReleased(MouseEvent e){
        if(e.isPopupTrigger()){
            JPopupMenu popup = actionBar.getPopup();
            if(popup != null ){
                // The event source is cast to JComponent, so this listener only works on Swing
                // components such as the summary table.
                popup.show((JComponent)e.getSource(),e.getX(),e.getY());
            }
        }
    }

    public void mouseClicked(MouseEvent e)
    {
        // A double-click selects the domain's node in the tree, the same as F3, Enter or the
        // view-details command.
        if(e.getClickCount()==2){
            handleViewDetailsAction();
        }
    }
    
    /**
     * Keyboard shortcuts: Delete removes, F3 and plain Enter show details, F2 renames, and
     * Ctrl+Enter modifies. Exceptions thrown by the handlers are shown to the user as error
     * dialogs.
     */
    public void keyPressed(KeyEvent e)
    {
        if(e.getKeyCode() == KeyEvent.VK_DELETE)
        {
            try{
                handleDeleteAction();
            }
            catch(Exception e1)
            {
                JOptionPane.showMessageDialog(mainPanel.getParentFrame(),e1.getMessage(),"Error",JOptionPane.ERROR_MESSAGE);
            }
        }
        else if(e.getKeyCode() == KeyEvent.VK_F3)
        {
            handleViewDetailsAction();
        }
        else if(e.getKeyCode() == KeyEvent.VK_F2)
        {
            try{
                 handleRenameAction();
            }
            catch(Exception e1)
            {
                e1.printStackTrace();
                JOptionPane.showMessageDialog(mainPanel.getParentFrame(),e1.getMessage(),"Error",JOptionPane.ERROR_MESSAGE);
            }
        }
        else if(e.getKeyCode()==KeyEvent.VK_ENTER)
        {
            if(e.isControlDown()){
                try{
                    handleModifyAction();
                }
                catch(Exception e1){
                    JOptionPane.showMessageDialog(mainPanel.getParentFrame(),e1.getMessage(),"Error",JOptionPane.ERROR_MESSAGE);
                }
            }
            else
                handleViewDetailsAction();
        }
    }
    
    /**
     * Dispatches on the button or menu label text. Exceptions from create, delete, rename and
     * modify become error dialogs; a rename failure, including the AD0 and auto-assigned-ID
     * refusals, gets an extra prefix.
     */
    public void actionPerformed(ActionEvent e)
    {
        String command = e.getActionCommand();
        if(ADSummaryView.STR_NEW_AD_TEXT.equals(command))
        {
            try{
                handleCreateAction();
            }
            catch(Exception e1){
                JOptionPane.showMessageDialog(mainPanel.getParentFrame(),e1.getMessage(),"Error",JOptionPane.ERROR_MESSAGE);
            }
        }
        else if(ADSummaryView.STR_DELETE_TEXT.equals(command))
        {
            try{
                handleDeleteAction();
            }
            catch(Exception e1){
                JOptionPane.showMessageDialog(mainPanel.getParentFrame(),e1.getMessage(),"Error",JOptionPane.ERROR_MESSAGE);
            }
        }
        else if(ADSummaryView.STR_RENAME_TEXT.equals(command))
        {
            try{
                handleRenameAction();
            }
            catch(Exception e1){
                JOptionPane.showMessageDialog(mainPanel.getParentFrame(),"Unable to rename Admin Domain.\n"+e1.getMessage(),"Error",JOptionPane.ERROR_MESSAGE);
            }
        }
        else if(ADSummaryView.STR_VIEW_DETAILS_TEXT.equals(command))
        {
            handleViewDetailsAction();
        }
        else if(ADSummaryView.STR_MODIFY_TEXT.equals(command))
        {
            try{
                handleModifyAction();
            }
            catch(Exception e1){
                JOptionPane.showMessageDialog(mainPanel.getParentFrame(),e1.getMessage(),"Error",JOptionPane.ERROR_MESSAGE);
            }
        }
        else if(ADSummaryView.STR_ACTIVATE_TEXT.equals(command))
        {
            activate(true);
        }
        else if(ADSummaryView.STR_DEACTIVATE_TEXT.equals(command))
        {
            activate(false);
        }
        else if (command.equals("DEBUG_MODE"))
        {
            // Flips the "DA" debug module. The message reports the new state, so a module that was
            // enabled before the click reports "disabled".
            boolean enabled = Debug.isModuleEnabled("DA");
            Debug.setDebug("DA", enabled == false);
            JOptionPane.showMessageDialog(mainPanel.getParentFrame(),
                    "Debug mode "+(enabled ? "disabled" : "enabled"), "Debug Mode", JOptionPane.INFORMATION_MESSAGE);
        }

    }
    
    public void valueChanged(ListSelectionEvent e) {
        // Adjusting events arrive while a drag selection is still changing; skipping them
        // recomputes the buttons only once the selection settles.
        if (e.getValueIsAdjusting())
            return;
        ListSelectionModel lsm = (ListSelectionModel)e.getSource();
        
        if (lsm.isSelectionEmpty()) {
            enableButtons(false);
        } 
        else {
        	// A non-empty selection with a count other than one means two or more rows. Only
        	// delete, activate and deactivate can then be enabled; view details, modify and rename
        	// stay off.
        	if(summaryTable.getSelectedRowCount() != 1)
        	{
        		enableButtons(false);
        		actionBar.setButtonEnabled(ADSummaryView.STR_DELETE_TEXT, true);
        		
                // Each active row clears allInactive and each inactive row clears allActive. For
                // example, two active rows and one inactive row clear both flags, so the mixed
                // branch enables both activate and deactivate. AD0 rows also count here.
                boolean allActive = true;
                boolean allInactive = true;
        		int[] selectedRows = summaryTable.getSelectedRows();
                for(int i=0;i<selectedRows.length;i++)
                {
                    AD adminDomain = summaryTableModel.getAdminDomainAt(selectedRows[i]); 
            
                    if(adminDomain.isActive())
                        allInactive = false;
                    else
                        allActive = false;
                }
                if(allActive){
                    //if all ADs are active
                    actionBar.setButtonEnabled(ADSummaryView.STR_ACTIVATE_TEXT, false);
                    actionBar.setButtonEnabled(ADSummaryView.STR_DEACTIVATE_TEXT, true);
                    // Each early return reapplies visibility itself, because it skips the shared
                    // call at the end of the method.
                    actionBar.setButtonVisible(READ_ONLY_EXCLUSION_LIST, !isReadOnly());
                    return;
                }
                else if(allInactive){
                    //if all ADs are inactive
                    actionBar.setButtonEnabled(ADSummaryView.STR_ACTIVATE_TEXT, true);
                    actionBar.setButtonEnabled(ADSummaryView.STR_DEACTIVATE_TEXT, false);
                    actionBar.setButtonVisible(READ_ONLY_EXCLUSION_LIST, !isReadOnly());
                    return;
                }
                else{
                    //if some of ADs are active and some are inactive
                    actionBar.setButtonEnabled(ADSummaryView.STR_ACTIVATE_TEXT, true);
                    actionBar.setButtonEnabled(ADSummaryView.STR_DEACTIVATE_TEXT, true);
                    actionBar.setButtonVisible(READ_ONLY_EXCLUSION_LIST, !isReadOnly());
                    return;
                }
        	}
        	// Single selection: everything is enabled first, then narrowed for AD0 (ID 0), which
        	// can still be viewed and modified but not activated, deactivated, deleted or renamed.
        	enableButtons(true);
        	AD adminDomain = summaryTableModel.getAdminDomainAt(summaryTable.getSelectedRow());
        	if(adminDomain.getId()!=0)
        	{
                // Exactly one of activate or deactivate is enabled, whichever would change the
                // domain's current state.
                actionBar.setButtonEnabled(ADSummaryView.STR_ACTIVATE_TEXT, !adminDomain.isActive());
                actionBar.setButtonEnabled(ADSummaryView.STR_DEACTIVATE_TEXT, adminDomain.isActive());
        	}
        	else{
        		actionBar.setButtonEnabled(ADSummaryView.STR_ACTIVATE_TEXT, false);
        		actionBar.setButtonEnabled(ADSummaryView.STR_DEACTIVATE_TEXT, false);
        	}
        	actionBar.setButtonEnabled(ADSummaryView.STR_DELETE_TEXT, adminDomain.getId()!=0);
        	actionBar.setButtonEnabled(ADSummaryView.STR_RENAME_TEXT, adminDomain.getId()!=0);
        } 
        // Reapplied last so read-only mode still hides the editing buttons after the enable calls
        // above.
        actionBar.setButtonVisible(READ_ONLY_EXCLUSION_LIST, !isReadOnly());
    }
    
    /**
     * Sets the enabled state of all six selection-dependent buttons at once; callers then override
     * individual buttons as needed.
     */
    void enableButtons(boolean enable)
    {
        actionBar.setButtonEnabled(ADSummaryView.STR_VIEW_DETAILS_TEXT, enable);
        actionBar.setButtonEnabled(ADSummaryView.STR_RENAME_TEXT, enable);
        actionBar.setButtonEnabled(ADSummaryView.STR_MODIFY_TEXT, enable);
        actionBar.setButtonEnabled(ADSummaryView.STR_DELETE_TEXT, enable);
        actionBar.setButtonEnabled(ADSummaryView.STR_ACTIVATE_TEXT, enable);
        actionBar.setButtonEnabled(ADSummaryView.STR_DEACTIVATE_TEXT, enable);
    }

    /**
     * The worker's construct builds the modify dialog for the selected row while the progress bar
     * shows. On failure it reports the error and returns null. finished hides the bar and, only
     * when a dialog was built, shows it and then refreshes the whole table.
     */
    private void handleModifyAction() throws Exception
    {
    	if(isReadOnly())
    		return;
        SwingWorker modifyADworker;
        try{
            modifyADworker = new SwingWorker(){
                        public Object construct(){
                            try{
                                showProgressBar(true);
                                // The selected row is read when the worker runs, not when the
                                // command was issued.
                                int selectedRow = summaryTable.getSelectedRow();
                                AD currentAD = summaryTableModel.getAdminDomainAt(selectedRow);
                                CreateAdminDomain dialog = new CreateAdminDomain(mainPanel.getParentFrame(),"Modify Admin Domain",currentAD, mainPanel.getFabricTree());
                                dialog.setADTree(adTree);
                                return dialog;
                            }
                            catch(Exception e1){
                                e1.printStackTrace();
                                showProgressBar(false);
                                JOptionPane.showMessageDialog(getParentContainer(),e1.getMessage(),"Error",JOptionPane.ERROR_MESSAGE);
                            }
                            return null;
                        }
                        public void finished()
                        {
                            showProgressBar(false);
                            if(get()!=null)
                            {
                                CreateAdminDomain dialog = (CreateAdminDomain)(get());
                                dialog.showDialog();
                                summaryTableModel.fireTableDataChanged();
                            }
                        }
                };
            // The anonymous worker does nothing until start is called.
            modifyADworker.start();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Follows the same worker pattern as modify but needs no selected row. It has no read-only
     * check, so it relies on the create button being hidden in read-only mode.
     */
    private void handleCreateAction() throws Exception
    {
        SwingWorker createADworker;
        try{
                createADworker = new SwingWorker(){
                            public Object construct(){
                                try{
                                    showProgressBar(true);
                                    CreateAdminDomain dialog = new CreateAdminDomain(mainPanel.getParentFrame(),"Create Admin Domain", mainPanel.getFabricTree());
                                    dialog.setADTree(adTree);
                                    return dialog;
                                }
                                catch(Exception e1){
                                    e1.printStackTrace();
                                    showProgressBar(false);
                                    JOptionPane.showMessageDialog(mainPanel.getParentFrame(),e1.getMessage(),"Error",JOptionPane.ERROR_MESSAGE); 
                                }
                                return null;
                            }
                            public void finished()
                            {
                                showProgressBar(false);
                                if(get()!=null)
                                {
                                    CreateAdminDomain dialog = (CreateAdminDomain)(get());
                                    dialog.showDialog();
                                    summaryTableModel.fireTableDataChanged();
                                }
                            }
                    };
                createADworker.start();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Deletion in two passes. AD0 rows are dropped with one error message per occurrence, then a
     * checklist dialog lets the user choose which of the rest to delete. For example, selecting
     * AD0, AD1 and AD2 shows one AD0 message and offers AD1 and AD2.
     */
    private void handleDeleteAction() throws Exception
    {
    	if(isReadOnly())
    		return;
        int[] selectedRows = summaryTable.getSelectedRows();
        
        List adList = new ArrayList();
        for(int i=0;i<selectedRows.length;i++)
        {
            AD adminDomain = summaryTableModel.getAdminDomainAt(selectedRows[i]);    
            if(adminDomain.getId()==0)
        	{
        		JOptionPane.showMessageDialog(mainPanel.getParentFrame(),"Cannot delete AD0.\nIt will be removed from the list.","Error",JOptionPane.ERROR_MESSAGE);
        	}
            else
        		adList.add(adminDomain);
        }
        // Nothing to offer when the selection held only AD0, so no dialog opens.
        if(adList.isEmpty())
        	return;
        if(selectedRows.length>0)
        {
            int clickedButton = 0;
            try{
                MultipleSelectionDialog dialog = 
	                new MultipleSelectionDialog(mainPanel.getParentFrame(),
	                        true, "Delete Admin Domains", false, adList, "Select Admin Domains to delete:");
	            dialog.setVisible(true);
	
	            clickedButton = dialog.getClickedButtonId();
	            // 1 is the OK button
	            if(clickedButton == 1){
	                List listToDelete = dialog.getSelectedList();
	                Iterator iter = listToDelete.iterator();
    
	                while(iter.hasNext())
	                {
	                    // Each chosen domain is removed from the configuration first, then its
	                    // level-1 node is found by name and removed from the tree.
	                    AD ad = (AD)iter.next();
	                    try{
	                    	ADConfig.getInstance().removeAdminDomain(ad);
		                    // level 1 holds the admin domain nodes
		                    ADTreeNode aliasNode = adTreeModel.getNode(1, ad.getName());
		                    adTreeModel.removeNode(aliasNode);
	                    }
	                    catch(Exception e1)
				        {
				        	// A failure on one domain is reported and the loop continues with the
				        	// next one.
				        	e1.printStackTrace();
		                    JOptionPane.showMessageDialog(mainPanel.getParentFrame(),
			                    		"Unable to delete Admin Domain \""+ad.getName()+"\".\n" 
		                    			+e1.getMessage(),
		                                "Error deleting Admin Domain", JOptionPane.ERROR_MESSAGE);
				        }
	                    // Refreshes the table after each domain, so rows already deleted disappear
	                    // even if a later deletion fails.
	                    summaryTableModel.fireTableDataChanged();
	                }
	            }
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Renames the selected domain. AD0 and domains whose ID is -1 (auto-assigned, not yet saved)
     * are refused with exceptions that the callers show as error dialogs. Cancel, or an unchanged
     * name, ends the method without any change.
     */
    private void handleRenameAction() throws Exception
    {
    	if(isReadOnly())
    		return;
        int selectedRow = summaryTable.getSelectedRow();
        AD currentAD = summaryTableModel.getAdminDomainAt(selectedRow);
        String currentName = currentAD.getName();
        if(currentAD.getId() == 0)
        {
            throw new Exception("Cannot rename AD0.");
        }
		if(currentAD.getId() == -1) 
		{
		    throw new Exception("Cannot rename an admin domain with auto-assigned ID.\n Please save or apply the changes before renaming.");
		}
        int clickedButton = 0;
        String string = null;
        try{
            ADRenameDialog dlg = new ADRenameDialog(mainPanel.getParentFrame(),currentName);
            dlg.initialize();
            dlg.setVisible(true);
            // Any button other than OK (ID 1) counts as cancel.
            clickedButton = dlg.getClickedButtonId();
            // 1 is the OK button
            if(clickedButton!=1)
            	return;
            
            string = dlg.getNewName();
            if (string.equals(currentName))
            	return;
        }
        catch(Exception e){
            // Dialog failures, including a null new name reaching equals, are logged and abandon
            // the rename.
            e.printStackTrace();
            return;
        }
             
        if(string!=null)
        {
            // A blank or whitespace-only name is rejected, and calling this method again reopens
            // the dialog on the same row. This repeats until the user enters a valid name or
            // cancels.
            if(string.trim().length() == 0) 
            {
                String message ="Admin domain name cannot be empty. ";
                message += "Please enter a valid name.";
                JOptionPane.showMessageDialog(mainPanel.getParentFrame(), message, "Error", JOptionPane.ERROR_MESSAGE);
                handleRenameAction();
                return;
            }
            
            // Rejects the new name when ADMainPanel.isValidRename reports a clash; the call again
            // reopens the dialog.
            boolean isValid = ADMainPanel.isValidRename(currentAD, string);
            if(!isValid) 
            {
                String message ="Admin domain already exists. ";
                message += "Please specify a different name.";
                JOptionPane.showMessageDialog(mainPanel.getParentFrame(), message, "Error", JOptionPane.ERROR_MESSAGE);
                handleRenameAction();
                return;
            }
                    
            // The tree node is looked up under the old name, so this must happen before any
            // setName call. The configuration rename runs first, and if it throws, neither the
            // tree nor the table is changed.
            ADTreeNode adNode = adTreeModel.getNode(1, currentName);
            AD ad = (AD)adNode.getUserObject();
            
            ADConfig.getInstance().renameAD(ad, string);
            ad.setNameAutoAssigned(false);
            ad.setName(string);
            // The node is removed and inserted again under the admin-domain parent node so the
            // tree shows it under its new name. If no parent node is found, it stays removed.
            adTreeModel.removeNode(adNode);
            
            ADTreeNode adParentNode = adTreeModel.getADParentNode();
            
            if(adParentNode!=null)   
            {
            	adTreeModel.insertNodeInto(adNode, adParentNode); 
            }
            // The table row's AD is renamed as well as the tree node's AD, which covers the case
            // where they are separate objects. Only that one row is redrawn.
            currentAD.setName(string);
            summaryTableModel.fireTableRowsUpdated(selectedRow,selectedRow);
        }

    }
    
    /**
     * Activates or deactivates every selected domain except AD0 after one confirmation. The HTML
     * prompt lists each name, with "*" after auto-assigned names.
     */
    private void activate(boolean active)
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<html>You are about to ");
        buffer.append(active?"activate":"deactivate").append(" the following Admin Domain(s).");
        buffer.append("<br><br>");
        int[] selectedRows = summaryTable.getSelectedRows();
        
        List adList = new ArrayList();
        for(int i=0;i<selectedRows.length;i++)
        {
            AD adminDomain = summaryTableModel.getAdminDomainAt(selectedRows[i]);    
            if(adminDomain.getId()==0)
        	{
        		JOptionPane.showMessageDialog(mainPanel.getParentFrame(),"Cannot "+(active?"activate":"deactivate")+" AD0.\nIt will be removed from the list.","Error",JOptionPane.ERROR_MESSAGE);
        	}
            else
            {
        		adList.add(adminDomain);
        		buffer.append("&nbsp;&nbsp;&nbsp;&nbsp;").append(adminDomain.getName());
        		buffer.append(adminDomain.isNameAutoAssigned()?"*":"").append("<br>");
            }
        }
        // The zone-configuration note is added only for deactivation, so the ternary inside always
        // yields "Deactivate".
        if(!active)
        {
            buffer.append("<br><b>Note:</b> ").append(active?"Activate":"Deactivate");
            buffer.append(" will fail if an effective zone configuration exists in the AD");

        }
        buffer.append("<br><br>Do you want to continue?</html>");
        int choice = JOptionPane.showConfirmDialog(mainPanel.getParentFrame(),
        		buffer,(active?"Activate":"Deactivate")+" Admin Domain(s)",JOptionPane.YES_NO_OPTION);
        // 0 is YES_OPTION; No or closing the dialog cancels without changes.
        if(choice!=0)
        	return;
        Iterator iter = adList.iterator();
        while(iter.hasNext())
        {
            AD ad = (AD)iter.next();
            try{
                // The local active flag changes only after the configuration call succeeds. A
                // failure is reported and the loop moves on to the next domain.
                ADConfig.getInstance().activateAD(ad,active);
                ad.setActive(active);
            }
            catch(Exception ex)
	        {
	        	ex.printStackTrace();
	        	String action = active?"Activate":"Deactivate";
	            JOptionPane.showMessageDialog(mainPanel.getParentFrame(),
	                    "Unable to "+action+" Admin Domain \""+ad.getName()+"\"\n"
	                    +ex.getMessage(),"Error ",JOptionPane.ERROR_MESSAGE);
	        }
        }
        
        // Redraws the affected rows and adds each one back to the selection through its view
        // index, so the same domains stay selected after the update events.
        if(selectedRows.length==1)
        {
                    int selectedRow = summaryTable.getSelectedRow();
                    summaryTableModel.fireTableRowsUpdated(selectedRow, selectedRow);
                    
                    int viewIndex = summaryTable.getViewIndex(selectedRow);
                    summaryTable.getSelectionModel().addSelectionInterval(viewIndex, viewIndex);
        }
        else
        {
                    for(int i=0;i<selectedRows.length;i++)
                    {
                        int selectedRow = selectedRows[i];
                        summaryTableModel.fireTableRowsUpdated(selectedRow, selectedRow);
                    }
                    for(int i=0;i<selectedRows.length;i++)
                    {
                        int selectedRow = selectedRows[i];
                        int viewIndex = summaryTable.getViewIndex(selectedRow);
                        summaryTable.getSelectionModel().addSelectionInterval(viewIndex, viewIndex);
                    }
        }
             
    }
    
    /**
     * Selects the first selected row's domain in the tree by finding its level-1 node by name,
     * building the path from the root and scrolling it into view. With no selection (row -1),
     * nothing happens.
     */
    private void handleViewDetailsAction()
    {
        int selectedRow = summaryTable.getSelectedRow();
        if(selectedRow < 0)
            return;
        AD ad = summaryTableModel.getAdminDomainAt(selectedRow);
        ADTreeNode adNode = adTreeModel.getNode(1, ad.getName());
        TreeNode[] nodes = adTreeModel.getPathToRoot(adNode);
        TreePath path = new TreePath(nodes);
        adTree.scrollPathToVisible(path);
        adTree.setSelectionPath(path);
    }

}
