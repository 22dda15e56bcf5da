package com.obroren.web.fcr.viewadapters;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.fcr.refresh.FCRGuiRefreshController;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcr.views.ExPortTable;
import com.obroren.web.fcr.views.ExPortTablePanel;
import com.obroren.web.fcr.views.ExPortTreePanel;
import com.obroren.web.fcr.views.FCRTableSelectionListener;
import com.obroren.web.secsan.SecureSANManager;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Implementation of the ViewAdapter interface for EX Port.
 */
public class FCRExPortViewAdapter implements ViewAdapter {
    /**
     * Null until setModel is called. The tree and table panels get whatever model is held when
     * they are built.
     */
    private Object model = null;
    private JComponent component = null;
    private ExPortTablePanel exportTablePanel = null;
    private ExPortTreePanel exportTreePanel = null;    
    private ExPortTable exPortTable = null;
    private BrcdJPanel rightComponent = null;
    private MenuItemPanel buttonPanel = null;
    /**
     * This one list is reused across calls and handed to each table's selection listener.
     * FCRExPortMenuPanel clears and refills it.
     */
    private ArrayList menuButtons = new ArrayList();

    /**
     * Constructor
     */
    public FCRExPortViewAdapter() {
    }

    /**
     * Returns a component that represents the "default view" 
     * for the specified domain model.
     * @return the default view component for the domain model.
     */    
    public JComponent getDefaultView() {
        return new JPanel();
    }

    /**
     * Loads the EX Ports tree and makes it the current component.
     */  
    public void getFCREXPortsTree()
      throws Exception {
        // The tree panel is built once and kept. This adapter never hands a later model to an
        // existing tree, but loadComponents runs on every call.
        if (exportTreePanel == null) {
            exportTreePanel = new ExPortTreePanel(null,model);
        }
        exportTreePanel.loadComponents();        
        component = exportTreePanel;
    }

    /**
     * Builds the EX Ports table view and makes it the current component.
     */ 
    public void getFCRExPortTable(ActionListener menulistener)
       throws Exception {
          // Unlike the tree, each call builds a new menu, table panel and wrapper, replacing the
          // ones held in the fields.
          rightComponent = new BrcdJPanel(new BorderLayout());
	  // The menu must exist before the table panel, which takes it as a constructor argument.
	  buttonPanel =FCRExPortMenuPanel(menulistener);
          rightComponent.add(buttonPanel, BorderLayout.NORTH);
	  exportTablePanel = new ExPortTablePanel(model,buttonPanel);
	  JPanel pnl = new JPanel(new BorderLayout());    
	  pnl.add(exportTablePanel, BorderLayout.NORTH);    
	  JScrollPane jsp = new JScrollPane(pnl);	
	  rightComponent.add(jsp, BorderLayout.CENTER);
	  SecureSANManager smgr = SecureSANManager.getInstance();
	  // New is disabled for the "User" role (case-insensitive) and whenever no session is
	  // authenticated. Other authenticated roles keep it as built.
	  if(smgr.isAuthenticated()){
		  boolean isUserRole=("User".equalsIgnoreCase(smgr.getAuthenRole()))? true:false;
		  if(isUserRole){
			  // The label must stay identical to the first string of the New entry in
			  // FCRExPortMenuPanel.
			  buttonPanel.setButtonEnabled("<html><body>Ne<U>w</U><br></body></html>", false);		   
		  }
	  }else{
		  buttonPanel.setButtonEnabled("<html><body>Ne<U>w</U><br></body></html>", false);		   
	  }						
	  // Turns off the other buttons. New is not in that list, so the role-based state set above
	  // stands.
	  disableAllMenuButtons();
          exportTablePanel.addTableSelectionListener(
	   		new FCRTableSelectionListener(buttonPanel,menuButtons,exportTablePanel.getTable()));
           exportTablePanel.registerWithDomainObject();
           exportTablePanel.registerAllPorts(true);
          
           // Tell the refresher which EX-Ports tab is in focus
	   		 FCRGuiRefreshController.getInstance().exPortsTab((DomainObjectI) model);
           // The current component is replaced only after all wiring succeeds. An exception above
           // leaves the previous component in place.
           component = rightComponent;
    }

    /**
     * Returns the EX Ports Menu Panel.
     */
    private MenuItemPanel FCRExPortMenuPanel(final ActionListener menulistener){
    	// Cleared first so that repeated calls do not append duplicate entries.
    	menuButtons.clear();
    
        // Each entry is five strings. The first is the label that setButtonEnabled calls elsewhere
        // must match exactly.
        String[] viewInfo = {"<html><body>Ne<U>w</U><br></body></html>",
	 	             "Configure New EX-Port", "W", "<html><body>Ne<U>w</U><br></body></html>", "true"};
        menuButtons.add(viewInfo);
        	
	String[] viewInfo1 = {"<html><u>R</u>ename<br></html>",
	 	             "Rename EX-Port", "R", "Rename", "true"};
	menuButtons.add(viewInfo1);
	
	String[] viewInfo2 = {"<html><u>V</u>iew<br>Details</html>",
	 	             "View EX-Port Details", "V", "ViewDetails", "true"};
        menuButtons.add(viewInfo2);
             
        String[] viewInfo3 = {"<html><u>E</u>dit<br>Configuration</html>",
	 	             "Edit EX-Port Configurations", "E", "EditConfiguration", "true"};
	menuButtons.add(viewInfo3);
 	  
 	String[] viewInfo4 = {"<html>E<u>n</u>able<br></html>",
 	 	             "Enable EX-Port", "n", "EnablePort", "true"};
 	menuButtons.add(viewInfo4);
 	
 	String[] viewInfo5 = {"<html><u>D</u>isable<br></html>", 	 	             
	 	             "Disable EX-Port", "D", "DisablePort", "true"};
	menuButtons.add(viewInfo5);

	String[] viewInfo6 = {"<html><u>P</u>ersistent<br>Enable</html>",
	 	             "Persistant Enable EX-Port", "P", "PersistantEnable", "true"};
	menuButtons.add(viewInfo6);
	 
	String[] viewInfo7 = {"<html>Persistent<br>D<u>i</u>sable</html>",
	 	             "Persistant Disable EX-Port", "I", "PersistantDisable", "true"};
	menuButtons.add(viewInfo7);
	
	return  new MenuItemPanel(menuButtons,menulistener);
    }

    /**
     * Associates a domain model with this view adapter.
     * @param domainModel an object containing data (domain model)
     */    
    public void setModel(Object domainModel) {
        model = domainModel;
    }

    /**
     * Returns a reference to the view component wrapped by the adapter
     * instance. 
     * @return the component wrapped by the adapter instance.
     */
    public JComponent getComponent() {
        return component;
    }

    /**
     * Returns the EX Ports table.
     *@return  The EX Ports table
     **/
    public ExPortTable getExPortTable(){
	    // Throws NullPointerException until getFCRExPortTable has run.
	    return exportTablePanel.getTable();
    }    
    
    /**
     * Returns the EX Ports tree panel.
     *@return  The EX Ports tree panel
     **/
    public ExPortTreePanel getExPortTreePanel(){
	  return exportTreePanel;
    }
    
    /**
     * Returns the EX Ports table panel.
     *@return  The EX Ports table panel
     **/
    public ExPortTablePanel getExPortTablePanel() {
	    return exportTablePanel;    
    }
    
    /**
     * Returns the panel with menu buttons.
     *@return  The panel with menu buttons
     **/
    public MenuItemPanel getButtonPanel() {
	    return buttonPanel;
    }
    
    /**
     * Returns the content of this view panel.
     *@return  The content of this view panel
     **/
    public BrcdJPanel getRightComponent(){
	  return rightComponent;
    }
    
    /**
     * Disable all menu buttons.
     **/
    public void disableAllMenuButtons() {
        // Labels must match the first strings of the entries in FCRExPortMenuPanel. Calling this
        // before a menu is built throws NullPointerException.
        buttonPanel.setButtonEnabled("<html><u>V</u>iew<br>Details</html>", false);    	     		
	buttonPanel.setButtonEnabled("<html><u>R</u>ename<br></html>", false);
  	buttonPanel.setButtonEnabled("<html><u>E</u>dit<br>Configuration</html>", false);
	buttonPanel.setButtonEnabled("<html>E<u>n</u>able<br></html>", false);
	buttonPanel.setButtonEnabled("<html><u>D</u>isable<br></html>", false);
	buttonPanel.setButtonEnabled("<html><u>P</u>ersistent<br>Enable</html>", false);     		
 	buttonPanel.setButtonEnabled("<html>Persistent<br>D<u>i</u>sable</html>", false);     		
 	buttonPanel.setButtonEnabled("<html>Enable<br><u>T</u>runking</html>", false);
	buttonPanel.setButtonEnabled("<html>Disable<br>Trun<u>k</u>ing</html>", false);    
    }    
}
