/*
 * Controls the action bar of a panel that shows one alias, which is fixed when the controller is
 * built. update shows or hides the rename, delete and modify buttons according to the read-only
 * state. actionPerformed routes each button by comparing its action command with the view's text
 * constants. Modify builds a CreateADAlias dialog for the alias inside a SwingWorker and shows it
 * from finished. Delete asks for confirmation, removes the alias from the ADConfig singleton and
 * the tree model, then selects the parent node. mainPanel, adTree, adTreeModel and actionBar are
 * inherited from BasicController.
 */
package com.obroren.web.ad.controller;

import com.obroren.common.ui.components.BActionBarI;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dm.ad.AD;
import com.obroren.dm.ad.ADAlias;
import com.obroren.dm.ad.ADConfig;
import com.obroren.web.ad.dialog.CreateADAlias;
import com.obroren.web.ad.model.ADTreeNode;
import com.obroren.web.ad.view.AliasDetailsView;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 *  This is the controller class for the collapse panel with
 *  details on an alias
 */
public class AliasDetailsController extends BasicController {    
    /**
     * Labels of the buttons hidden in read-only mode; the same view constants serve as action
     * commands in actionPerformed, so a label and its handler share one string.
     */
    private static final List READ_ONLY_EXCLUSION_LIST = new ArrayList();
	    
    static {
    	READ_ONLY_EXCLUSION_LIST.add(AliasDetailsView.STR_RENAME_ALIAS_TEXT);
    	READ_ONLY_EXCLUSION_LIST.add(AliasDetailsView.STR_DELETE_ALIAS_TEXT);
    	READ_ONLY_EXCLUSION_LIST.add(AliasDetailsView.STR_MODIFY_ALIAS_TEXT);
    }

    /**
     * Set once in the constructor; modify hands it to the dialog, and delete reads its name and
     * the domains that refer to it.
     */
    ADAlias alias;
    
    /**
     * @param alias
     */
    public AliasDetailsController (ADAlias alias) {
        this.alias = alias;
    }
    
    public void setActionBar (BActionBarI actionBar) {
        super.setActionBar(actionBar);        
    }
    
    /**
     * Shows or hides the editing actions depending on the read-only state
     */
    public void update (boolean isReadOnly) {
    	setReadOnly(isReadOnly);
    	// Each listed button is visible only when the panel is not read-only, so read-only mode
    	// hides all three together.
    	actionBar.setButtonVisible(READ_ONLY_EXCLUSION_LIST, !isReadOnly());
    }
    
    /**
     *  
     *  This is invoked when an alias action is clicked
     *  
     */
    public void actionPerformed(ActionEvent e) {                                
        // Any command other than modify or delete, rename included, falls through and does
        // nothing.
        String command = e.getActionCommand();
        
        if (AliasDetailsView.STR_MODIFY_ALIAS_TEXT.equals(command)) {
            // handle a modify button click
            handleModifyAction();
        }
        else if (AliasDetailsView.STR_DELETE_ALIAS_TEXT.equals(command)) {
            // handle a delete button click
            try {
                handleDeleteAction();
            }
            catch (Exception e1) {
                e1.printStackTrace();
                // Delete errors are printed and shown in a modal error box over the main frame
                // rather than passed on.
                JOptionPane.showMessageDialog(mainPanel.getParentFrame(), 
                        	e1.getMessage(),
                            "Error",
                            JOptionPane.ERROR_MESSAGE);
            }            
        }
        
    }
    
    private void handleModifyAction() {
    	try {
        	
        	// construct builds the dialog and returns it as the worker's value; finished reads it
        	// back through get() and shows it only when it is non-null.
        	SwingWorker worker = new SwingWorker () {
        	    public Object construct() {
        	        try {
        	            showProgressBar (true);        	        
        	            CreateADAlias dialog = new CreateADAlias(mainPanel.getParentFrame(),
                                                                 "Modify Alias",
                            alias,
                                                                 mainPanel.getFabricTree());
        	            dialog.setADTree (adTree);
        	            return dialog;        	        		       	        		        	        		        	    
        	        }
        	        catch (Exception e1) {        	            
        	            // On failure the progress bar is hidden here and null is returned, so
        	            // finished opens no dialog.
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
    	
        // The <html> prefix makes JOptionPane render the text as HTML, so <b> and <br> take
        // effect. For alias A1 referred to by domains X and Y, the text is A1 in bold, the heading
        // line, X, Y, a blank line, then the question.
        String message = "<html>You are about to delete the alias ";
        message = message + "<b>" + alias.getName() + "</b>\n\n";
       
        List adList = alias.getReferringADs();
        // The domain list is added only when the alias has referring domains; a null or empty list
        // goes straight to the question.
        if (adList != null && adList.size() != 0) {
            message = message + "This alias is associated with the following Admin Domains:<br>";
            Iterator iter = adList.iterator();
            while (iter.hasNext()) {
                AD ad = (AD) iter.next();
                message = message + ad.getDisplayName() + "<br>";
            }
            message = message + "<br>";
        }

        message = message + "Do you want to continue?";
        String title = "Delete Admin Domain Alias";
        int choice = JOptionPane.showConfirmDialog(mainPanel.getParentFrame(),
                                                   message,
                                                   title,
                                                   JOptionPane.YES_NO_OPTION,
                                                   JOptionPane.QUESTION_MESSAGE);

        if (choice == JOptionPane.YES_OPTION) {          
            // delete the alias from the model and the tree
            System.out.println ("Before Aliases>>"+ADConfig.getInstance().getAliases());
            // The alias leaves the shared configuration before the tree is touched; the printouts
            // on either side log the alias collection to standard output.
            ADConfig.getInstance().removeADAlias(alias);
            System.out.println ("After Aliases>>"+ADConfig.getInstance().getAliases());
            ADTreeNode aliasNode = adTreeModel.getNode(3, 
                                                       alias.getName());
            // The parent is read before the node is removed, so that the selection can move to it
            // afterwards.
            ADTreeNode parent = (ADTreeNode) aliasNode.getParent();
            adTreeModel.removeNode(aliasNode);
            TreeNode nodes[] = adTreeModel.getPathToRoot(parent);
            // Selecting the parent's path from the root keeps the tree on the enclosing node in
            // place of the deleted alias.
            adTree.setSelectionPath(new TreePath(nodes));            
            
        }
    }
}
