/*
 * Drives the alias summary table and its action bar. The constructor takes the sorted table and
 * the AliasSummaryTableModel behind it. valueChanged enables row actions by how many rows are
 * selected, update and valueChanged hide the editing buttons in read-only mode, and the mouse
 * handlers open the action bar's popup menu. Create and modify build a CreateADAlias dialog in a
 * SwingWorker and show it from finished; delete lets the user narrow the selected aliases and
 * removes each from the tree model and the ADConfig singleton. View details selects the alias node
 * in the tree, and mainPanel, adTree, adTreeModel and actionBar are inherited from
 * BasicController.
 */
package com.obroren.web.ad.controller;

import com.obroren.common.ui.components.BActionBarI;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dm.ad.ADAlias;
import com.obroren.dm.ad.ADConfig;
import com.obroren.web.ad.dialog.CreateADAlias;
import com.obroren.web.ad.dialog.MultipleSelectionDialog;
import com.obroren.web.ad.model.ADTreeNode;
import com.obroren.web.ad.model.AliasSummaryTableModel;
import com.obroren.web.ad.view.AliasSummaryView;

import java.awt.event.ActionEvent;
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

/**
 *  This is the controller class for alias summary panel
 */
public class AliasSummaryController extends BasicController {    
    /**
     * Labels hidden in read-only mode; view details is not in the list, so it stays visible for
     * browsing.
     */
    private static final List READ_ONLY_EXCLUSION_LIST = new ArrayList();
	    
    static {
    	READ_ONLY_EXCLUSION_LIST.add(AliasSummaryView.STR_NEW_ALIAS_TEXT);
    	READ_ONLY_EXCLUSION_LIST.add(AliasSummaryView.STR_RENAME_ALIAS_TEXT);
    	READ_ONLY_EXCLUSION_LIST.add(AliasSummaryView.STR_DELETE_ALIAS_TEXT);
    	READ_ONLY_EXCLUSION_LIST.add(AliasSummaryView.STR_MODIFY_ALIAS_TEXT);
    }
    
    BSortedTable summaryTable;
    
    /**
     * Model behind the sorter; the handlers map a selected row to its alias with getAliasAt.
     */
    AliasSummaryTableModel summaryTableModel;
    
    /**
     * @param bsortedTable
     */
    public AliasSummaryController (BSortedTable bsortedTable) {
        summaryTable = bsortedTable;
        // The cast needs the sorter to wrap an AliasSummaryTableModel; any other model fails here
        // with a ClassCastException.
        summaryTableModel = (AliasSummaryTableModel)
                            bsortedTable.getTableSorter().getTableModel();
    }
    
    public void setActionBar (BActionBarI actionBar) {
        super.setActionBar(actionBar);
        // Row actions start disabled and are enabled only once valueChanged sees a selection.
        enableButtons(false);
    }
    
    /**
     * Shows or hides the editing actions depending on the read-only state
     */
    public void update (boolean isReadOnly) {
    	setReadOnly(isReadOnly);
    	actionBar.setButtonVisible(READ_ONLY_EXCLUSION_LIST, !isReadOnly());
    }
    
    /**
     * Shows the action bar popup menu on a popup trigger, on press or on release
     */
    public void mousePressed (MouseEvent e) {
        // Whether press or release is the popup trigger differs by platform, so both events run
        // the same check.
        mouseReleased(e);
    }

    public void mouseReleased (MouseEvent e) {
        if (e.isPopupTrigger()) {
            JPopupMenu popup = actionBar.getPopup();
            if (popup != null) {
                // The popup opens at the click point inside the component that fired the event; a
                // null popup means the bar has none to show.
                popup.show((JComponent)e.getSource(), e.getX(), e.getY());
            }
        }
    }
       
    /**
     *  
     *  This is invoked when an alias action is clicked
     *  
     */
    public void actionPerformed(ActionEvent e) {                
                
        // Errors from create, delete and rename are shown in an error box; modify errors are only
        // printed, and unknown commands are ignored.
        String command = e.getActionCommand();
        if (AliasSummaryView.STR_NEW_ALIAS_TEXT.equals(command)) {
            // handle create button click action
            try {
                handleCreateAction();
            }
            catch (Exception e1) {
                JOptionPane.showMessageDialog(mainPanel.getParentFrame(), 
                		e1.getMessage(),
                        "Error",
                        JOptionPane.ERROR_MESSAGE);
            }
        }
        else if (AliasSummaryView.STR_DELETE_ALIAS_TEXT.equals(command)) {
            // handle a delete button click
            try {
                handleDeleteAction();
            }
            catch (Exception e1) {
                e1.printStackTrace();
                JOptionPane.showMessageDialog(mainPanel.getParentFrame(), 
                        	e1.getMessage(),
                            "Error",
                            JOptionPane.ERROR_MESSAGE);
            }            
        }
        else if (AliasSummaryView.STR_RENAME_ALIAS_TEXT.equals(command)) {
            try {
                handleRenameAction();
            }
            catch (Exception e1) {                
                e1.printStackTrace();
                JOptionPane.showMessageDialog(mainPanel.getParentFrame(), 
                            e1.getMessage(),
                            "Error",
                            JOptionPane.ERROR_MESSAGE);
            }
        }
        else if (AliasSummaryView.STR_VIEW_ALIAS_DETAILS_TEXT.equals(command)) {
        	handleViewDetailsAction();
        }
        else if (AliasSummaryView.STR_MODIFY_ALIAS_TEXT.equals(command)) {
            // handle a modify button click
        	try {
        		handleModifyAction();
        	}
        	catch (Exception e1) {
        		e1.printStackTrace();
        	}
        }
    }

    /**
     * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
     */
    public void valueChanged (ListSelectionEvent e) {
        //Ignore extra messages.

        if (e.getValueIsAdjusting()) return;

        // Only the last event of a selection gesture gets here, because adjusting events have
        // already returned. With no rows selected every row action is disabled; with one row,
        // view, rename, modify and delete are enabled; with, say, three rows only delete stays
        // enabled, because the other actions work on a single selected row.
        ListSelectionModel lsm = (ListSelectionModel)e.getSource();
        if (lsm.isSelectionEmpty()) {
            enableButtons(false);
                                
       	} else if (summaryTable.getSelectedRowCount() == 1) {
            enableButtons(true);
            
	    } else {
	        enableButtons(false);
	        actionBar.setButtonEnabled(AliasSummaryView.STR_DELETE_ALIAS_TEXT, 
	                                   true);	        	        	        
       	}
        
        // Visibility is applied again after the enable pass, so read-only mode keeps the editing
        // buttons hidden whatever the selection.
        actionBar.setButtonVisible(READ_ONLY_EXCLUSION_LIST, !isReadOnly());
        
    }

    
    /**
     * Gives all four row-level actions the same enabled state; new alias is not touched here.
     */
    void enableButtons (boolean enable) {                
        actionBar.setButtonEnabled(AliasSummaryView.STR_VIEW_ALIAS_DETAILS_TEXT,
                                   enable);
        
        actionBar.setButtonEnabled(AliasSummaryView.STR_RENAME_ALIAS_TEXT, 
                                    enable);
        actionBar.setButtonEnabled(AliasSummaryView.STR_MODIFY_ALIAS_TEXT, 
                                    enable);    
        actionBar.setButtonEnabled(AliasSummaryView.STR_DELETE_ALIAS_TEXT, 
                enable);	                                       
    }
       
    private void handleCreateAction() throws Exception {
        
        try {
        	
        	SwingWorker worker = new SwingWorker () {
        	    // Builds the create dialog and returns it as the worker's value; on failure it
        	    // hides the progress bar, shows the error and returns null.
        	    public Object construct() {
        	        try {
        	            showProgressBar (true);        	        
        	            CreateADAlias dialog = new CreateADAlias(mainPanel.getParentFrame(),
                                                                 "Create Alias",
                                                                 mainPanel.getFabricTree());
        	            dialog.setADTree (adTree);
        	            return dialog;        	        		       	        		        	        		        	    
        	        }
        	        catch (Exception e1) {        	            
        	            e1.printStackTrace();
        	            showProgressBar (false);
                                JOptionPane.showMessageDialog(mainPanel.getParentFrame(), 
                            		e1.getMessage(),
                                "Error",
                                JOptionPane.ERROR_MESSAGE);            	            
        	        }       	                        	               	        
        	        return null;
        	       
          	    }
          	       
          	    public void finished () {
          	        showProgressBar (false);
          	        // The dialog is shown only when construct produced one, and a table data
          	        // change is then fired so that the summary rereads its rows.
          	        if (get() != null) {
                		CreateADAlias dialog = (CreateADAlias) get();
                		dialog.setVisible(true);
                		
                		summaryTableModel.fireTableDataChanged();
                		
          	        }
          	    }
          	};
    	  
    	  	worker.start();
            
           
        }
        catch (Exception e) {       
            e.printStackTrace();                
        }
    }
    
    private void handleModifyAction() throws Exception {
    	try {
        	
        	SwingWorker worker = new SwingWorker () {
        	    public Object construct() {
        	        try {
        	            showProgressBar (true);        	        	        	                           
        	            // Uses the one selected row; the modify button is enabled only when
        	            // exactly one row is selected.
        	            int row = summaryTable.getSelectedRow();
        	            ADAlias alias = summaryTableModel.getAliasAt (row);
        	            CreateADAlias dialog = new CreateADAlias(mainPanel.getParentFrame(),
                                                                 "Modify Alias",                                                                 
                            alias,
                                                                 mainPanel.getFabricTree());
        	            dialog.setADTree (adTree);
        	            return dialog;        	        		       	        		        	        		        	    
        	        }
        	        catch (Exception e1) {        	            
                        // This path shows the error without printing the stack trace; the null
                        // return then keeps finished from opening a dialog.
                        showProgressBar (false);
                        JOptionPane.showMessageDialog(mainPanel.getParentFrame(), 
                    		e1.getMessage(),
                        "Error",
                        JOptionPane.ERROR_MESSAGE);            	            
        	        }       	                        	               	        
        	        return null;

          	    }
          	       
          	    public void finished () {
          	        showProgressBar (false);     
          	        if (get() != null) {
                		CreateADAlias dialog = (CreateADAlias) get();
                		dialog.setVisible(true);
          	        }
          	    }
          	};
    	  
    	  	worker.start();               	    
        }
        catch (Exception e) {       
            e.printStackTrace();                
        }    	
    }
        
    private void handleDeleteAction() throws Exception {
       
        // Each selected row is turned into its alias first, so the dialog offers exactly the
        // current selection.
        int []selectedRows = summaryTable.getSelectedRows();
        List aliasList = new ArrayList();
        for (int idx=0; idx < selectedRows.length; idx++) { 
            ADAlias alias = summaryTableModel.getAliasAt(selectedRows[idx]);
            aliasList.add (alias);
        }
        
        // With no rows selected nothing happens; otherwise the user confirms and can narrow the
        // list in MultipleSelectionDialog.
        if (selectedRows.length > 0) {
            try {        
                MultipleSelectionDialog dialog = new MultipleSelectionDialog(mainPanel.getParentFrame(),
                        true,
                        "Delete Admin Domain Aliases",
                        false,
                        aliasList,
                        "Select Admin Domains Aliases to delete:");                
                dialog.setVisible(true);
                
                // 1 is the id of the confirming button
                if (dialog.getClickedButtonId() == 1) {
                                
                    // Only the aliases left selected in the dialog are removed; each leaves the
                    // tree model first, then the ADConfig singleton, with the alias collection
                    // printed before and after.
                    List listToDelete = dialog.getSelectedList();
                    Iterator iter = listToDelete.iterator();                
                    while(iter.hasNext()) {            
                        ADAlias alias = (ADAlias) iter.next();
                        
                        // delete the alias from the tree
                        ADTreeNode aliasNode = adTreeModel.getNode(3, 
                                                                   alias.getName());
                        adTreeModel.removeNode(aliasNode);                    
                                        
                        // Delete alias from the model
                        System.out.println ("Before Aliases>>"+ADConfig.getInstance().getAliases());
                        ADConfig.getInstance().removeADAlias(alias);
                        System.out.println ("After Aliases>>"+ADConfig.getInstance().getAliases());
                        
                        // Refresh the table
                        summaryTableModel.fireTableDataChanged();
                    }                             
                }        
            }
            catch (Exception e) {
                // A failure inside the loop is only printed; aliases removed before it stay
                // removed.
                e.printStackTrace();                
            }
        }
    }

    private void handleRenameAction() throws Exception {
        
    }
       
    // Puts the alias in the tree into selection & visible    
    private void handleViewDetailsAction () {
        
        // Maps the single selected row to its alias, looks up its tree node by 3 and the alias
        // name, and builds the path from the root to that node.
        int row = summaryTable.getSelectedRow();
        ADAlias alias = summaryTableModel.getAliasAt(row);        
        ADTreeNode aliasNode = adTreeModel.getNode (3,
        											alias.getName());
        TreeNode nodes[] = adTreeModel.getPathToRoot(aliasNode);
        TreePath path = new TreePath(nodes);
        // The path is scrolled into view before it is selected, so the alias node is both shown
        // and selected.
        adTree.scrollPathToVisible (path);
        adTree.setSelectionPath (path);
    }    
}
