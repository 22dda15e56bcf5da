/*
 * Shows the EX-Ports of a switch or slot model in a table and keeps it current while the model
 * changes. The constructor stores the model, enables the shared "New" button through
 * isExPortConfigSupported, and builds the table through buildExPortTable and createTable.
 * modelChanged listens to the switch, its slots and their ports; when the panel is showing, it
 * rebuilds the table on the event thread and restores the selected ports. registerWithDomainObject
 * and registerAllPorts(true) add the listeners, and removeNotify removes them when the panel
 * leaves the component hierarchy.
 */
package com.obroren.web.fcr.views;

import com.obroren.common.ui.table.BTableListener;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MenuItemPanel;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

/**
 * Table panel that listens for model changes; it shares the button panel's actions and popup menu
 * with the table.
 */
public class ExPortTablePanel extends JPanel implements ModelChangeListener {
    
    
    /**
     * Created once by createTable; the selection helpers skip their work while this is null.
     */
    private ExPortTable exPortTable;
    private DomainObjectI model = null;
    
    private MenuItemPanel buttonPanel = null;
    private FCRAdminApplet parentApplet;
    private ExPortTableModel exPortTableModel;
    
    /**
     * Set as a side effect of each isExPortConfigSupported call and read right after it to choose
     * the "New" button tooltip.
     */
    private boolean isFCRLicensePresent = false; //Default value
    
    
    /**
     * Context-menu listener, created on the first createTable call and reused after that.
     */
    private BTableListener listener = null;
    

    /**
     * The object must be a DomainObjectI, and the button panel must offer a "New" action. Listener
     * registration is left to registerWithDomainObject and registerAllPorts.
     */
    public ExPortTablePanel(Object object, MenuItemPanel buttonPanel)  {
        this.setLayout(new BorderLayout());
        this.setModel((DomainObjectI)object);
        this.buttonPanel = buttonPanel;
        buttonPanel.setButtonEnabled("New", isExPortConfigSupported());
                
        
        
        // Must follow the isExPortConfigSupported call, which refreshes isFCRLicensePresent.
        buttonPanel.getBFoldableActionBar().getButton("New").setToolTipText(isFCRLicensePresent?"Configure New EX-Port":"Configure New EX-Port (FCR License not available)");
        
        
        
        
        // The top-level parent must be an FCRAdminApplet, or the cast throws.
        parentApplet = (FCRAdminApplet)GUIServices.getInstance().getTopLevelParent();
        buildExPortTable();
        
    }
    
    /**
     * Builds the table only once, because the null check keeps repeat calls from adding a second
     * table to the centre of the layout.
     */
    private void buildExPortTable()  {
        try{
            if(exPortTable == null){
                exPortTableModel = new ExPortTableModel(model );
                createTable();
                this.add(exPortTable.getTableWithCustomHeader(), BorderLayout.CENTER);
            }
        }catch(Exception e){
            parentApplet.handleError(new Exception(e.getMessage() + "\n" + "Error encountered in building LSANFabric table.", e) );
        }
    }
    
    
    
    /**
     * Decides whether new EX-Ports can be configured. A standalone Sprint switch always allows it;
     * any other standalone switch needs FCR feature support and a license. On a chassis, a server
     * blade alone is enough; otherwise some slot must support EX-Ports and a license must be
     * present. Example: a chassis with no server blade and one EX-capable slot but no license
     * returns false.
     */
    private boolean isExPortConfigSupported(){
        boolean support = false;
        int eportCnt  = 0;
        boolean serverBladeFound = false;
        Switch sw = AdvSwitchFactory.getInstance().getSwitch(false); 
        isFCRLicensePresent = sw.hasFCRLicense();
       
            
            if (  !sw.isChassisBased()  ) {
            	if (  sw.isSprint() ) {
            		support = true;
            	} else {
            		support = (sw.isFCRFeatureSupported() && isFCRLicensePresent);
            	}
                
            } else { //Chassis based switch
                try{
                    
                    // A failure while scanning the slots is reported, and the result is then
                    // computed from whatever the scan found up to that point.
                    Slot[] slotsTab = sw.getSlots();
                    for(int i= 0; i <slotsTab.length; i++)  {
                        
                        // blade id 24 is treated as a server blade
                        if(slotsTab[i].getBladeId() == 24){
                            serverBladeFound = true;
                            continue;
                        }
                        
                        // The flag only records that at least one slot qualifies, so the value is
                        // set rather than counted.
                        if(slotsTab[i].isExPortSupported())  {
                            eportCnt = 1;
                        }
                        
                    }
                    
                }catch(Exception e) {
                    parentApplet.handleError(new Exception(e.getMessage() + "\n" + "Error encountered in building Ex-Port table.", e) );
                }
                
                support = serverBladeFound || ((eportCnt !=0) && isFCRLicensePresent);
                
            }
        
       
        
        return support;
    }
        
    
    /**
     * Creates a new table over the current table model and installs the context-menu listener only
     * once, so later calls do not stack listeners. The table is returned even if setup failed part
     * way.
     */
    public ExPortTable createTable() {
        try{
            
            exPortTable = new ExPortTable(exPortTableModel);
           
            ListSelectionModel lsm = exPortTable.getSelectionModel();   
            
            // Multiple interval selection lets modelChanged and the button panel work on several
            // selected ports at once.
            lsm.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            
            
            
            exPortTable.setSelectionModel(lsm);
            
            if(listener == null){
                listener = new BTableListener(exPortTable){
                    JMenu defaultMenu = null;
                    // Reuses the action bar's popup, so the row menu offers the same actions as
                    // the buttons. A new "Default" submenu replaces the previous one on each
                    // opening, and the separator is added only the first time.
                    protected JPopupMenu buildPopupMenu(MouseEvent e){
                        
                        
                        JPopupMenu myPop =buttonPanel.getBFoldableActionBar().getPopup();
                        
                        
                            
                            if(defaultMenu == null ){
                                defaultMenu = getDefaultMenu(e);
                                defaultMenu.setText("Default");
                           
                                myPop.addSeparator();
                                myPop.add(defaultMenu);
                            }else{
                                // The old submenu is removed first so the popup never holds two
                                // "Default" entries.
                                myPop.remove(defaultMenu);
                            
                                defaultMenu = getDefaultMenu(e);
                                defaultMenu.setText("Default");
                            
                                myPop.add(defaultMenu);
                            } 
                  
                        return myPop;
                    } 
                    
                };
    
                exPortTable.installTableContextMenuListener(listener);
            }
            
        }catch(Exception e){
            parentApplet.handleError(e);
        }
        
        return exPortTable;
    }
    
    public ExPortTable getTable() {
        return this.exPortTable;
    }
    
    
    /**
     * Has no effect until the table exists, so listeners added earlier are not attached.
     */
    public void addTableSelectionListener(ListSelectionListener listener) {
        if(this.exPortTable != null)
            this.exPortTable.getSelectionModel().addListSelectionListener(listener);
    }
    
    public void removeTableSelectionListener(ListSelectionListener listener) {
        if(this.exPortTable != null)
            this.exPortTable.getSelectionModel().removeListSelectionListener(listener);
    }
    
    
    
    /**
     * Returns the port at the lead selected row, or null when no row is selected or the lookup
     * fails.
     */
    public Object getSelectedPort() {
        
        
        Port port =null;
        int selectedRow = exPortTable.getSelectedRow();
        
        try{
            if(selectedRow >=0)
                port = exPortTableModel.getPort(selectedRow);
        }catch(Exception e){
            parentApplet.handleError(e );
        }
        
        return port;
        
    }
    
    
    /**
     * Subscribes only to the domain object itself; slot and port listeners come from
     * registerAllPorts.
     */
    public void registerWithDomainObject() {
        if(model !=null)
            model.addModelChangeListener(this);
    }
    
    /**
     * Adds or removes this panel as a listener on every port of every slot and on the slots
     * themselves for a switch model, or on the ports only for a slot model; other model types are
     * ignored.
     */
    public void registerAllPorts(boolean add){
        
        
        try{
            if(model instanceof Switch){
                Slot[] slots = ((Switch)model).getSlots();
                for(int i=0; i < slots.length; i++){
                    Port[] ports = slots[i].getPorts();
                    for(int j=0; j <ports.length; j++){
                        if(add){
                            ports[j].addModelChangeListener(this);
                        }else{
                            ports[j].removeModelChangeListener(this);
                        }
                    }
                    if(add){
                        slots[i].addModelChangeListener(this);
                    }else{
                        slots[i].removeModelChangeListener(this);
                    }
                }
                
            }else if(model instanceof Slot){
                Port[] ports = ((Slot)model).getPorts();
                for(int i=0; i <ports.length; i++){
                    if(add){
                        ports[i].addModelChangeListener(this);
                    }else{
                        ports[i].removeModelChangeListener(this);
                    }
                }
            }            
        }catch(Exception e) {
            parentApplet.handleError(e);
        }        
    }
            
            

    /**
     * Keeps slot and port listeners current, then, only while the panel is showing, refreshes the
     * "New" button state and schedules a table rebuild.
     */
    public void modelChanged(ModelChangeEvent evt)  {

        // When slots are added to the switch, each new slot and its ports are registered, so their
        // later changes reach this panel, also while it is hidden.
        if((evt.getModel()) instanceof Switch ) {
           // The cast relies on the panel's own model being the switch that sent the event.
           if(evt.getChangeType() == evt.EVENT_TYPE_ADD){
              for(Object key: evt.getChildModelKeys()){
                 Slot sl = (Slot)((((Switch)model).getSlotsMap()).get(key));
                 sl.addModelChangeListener(this);
                 
                 Port[] ports = sl.getPorts();
                 for(int i =0; i < ports.length; i++){
                    ports[i].addModelChangeListener(this);
                 }
              }
            }
       }
        
	// Other than that, events that arrive while the panel is hidden are dropped. The panel does
	// not refresh until a later event comes in while it is visible.
	if(!isShowing()){
	  return;
	}	

        // Runs again on each visible change, because licenses and blades can change at runtime.
        buttonPanel.setButtonEnabled("New", isExPortConfigSupported());
        
        buttonPanel.getBFoldableActionBar().getButton("New").setToolTipText(isFCRLicensePresent?"Configure New EX-Port":"Configure New EX-Port (FCR License not available)");
     
        
 	// Deferred to the event thread, so the rebuild runs after this event is handled.
 	SwingUtilities.invokeLater(new Runnable(){
        public void run(){
		Vector selectedPorts = new Vector();
		Port port = null;

                try
                {
                     
                    ListSelectionModel selModel = exPortTable.getSelectionModel();              
                    // Ports are captured before the data refresh, because fireTableDataChanged
                    // clears the table selection.
                    int [] selectedRows = exPortTable.getSelectedRows();
                     
                    for(int i =0; i <selectedRows.length; i++){
                        selectedPorts.add((exPortTableModel.getPort(selectedRows[i])));
                     }
                     
                     // Re-reads the domain model so rows reflect the ports as they are now.
                     exPortTableModel.setDomainModel(model);
                     exPortTableModel.fireTableDataChanged();
                     exPortTable.updateUI(); 
                     
                    //reselect the previously selected ports at the view rows
                    //that show them now.
                    
                    for(int i =0; i <exPortTableModel.getRowCount(); i++){
                        // Matching uses the port objects' equals, so a port still present after
                        // the refresh is selected again even if its row moved.
                        if(selectedPorts.contains(exPortTableModel.getPort(i))){
                            // Converts the model index to the view index, since the view order can
                            // differ from the model order.
                            int viewRow = exPortTable.getViewIndex(i);
                            selModel.addSelectionInterval(viewRow, viewRow);
                        }
                     }
                    
                   // Lets the button panel enable its menu items for the ports selected before the
                   // refresh.
                   buttonPanel.setMenuItemsBasedOnPorts(selectedPorts);
                
             }catch(Exception e) {
         	    parentApplet.handleError(e);
             }        
      }                                                
     });
     
     // Runs right away, before the deferred rebuild has finished.
     revalidate();   
             
        

    }
    
    
    public void setModel(DomainObjectI model) {
        this.model = model;
    }
    
    /**
     * Removes the model and all slot and port listeners when the panel leaves its parent, so a
     * discarded panel gets no more events; registering again takes registerWithDomainObject and
     * registerAllPorts(true).
     */
    public void removeNotify(){
    
       if(model != null){
         model.removeModelChangeListener(this); 
         // For a switch model this also unhooks the slots that were hooked when slots were added.
         registerAllPorts(false); 
       }
       super.removeNotify();
       
    }
    
    
}
