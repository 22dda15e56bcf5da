package com.obroren.web.fcr.views;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.fcr.LsanDevicesContainer;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.table.SortFilterTable;
import com.obroren.web.common.gui.table.SortFilterTablePanel;

import java.util.HashMap;

import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

//-------------------------------------------------------------------------
// public class LSANDeviceTablePanel
//
/**
 * LSANDeviceTablePanel encapsulates a {@link LSANDeviceTable}.
 */
//-------------------------------------------------------------------------
public class LSANDeviceTablePanel extends SortFilterTablePanel implements ModelChangeListener {
   /** 
    * The device type shown by the table, either 'Physical Device' or 'Proxy Device'.
    */
   public static String m_deviceType = null;
   /** 
    * The view mode of the table.
    */
   public static String m_viewMode = null;
   
   private static final boolean DEBUG = true;
   private static final String PHYSICAL_DEVICE = "Physical Device";
   private static final String PROXY_DEVICE = "Proxy Device";
   private LsanDevicesContainer deviceContainer = null;
   private HashMap m_model = null;
   private FCRAdminApplet parentApplet;
   private LSANDeviceTable m_table;
   private String m_panelDeviceType;

   //-------------------------------------------------------------------------
   /**
    * This is the only constructor for the LSANDeviceTablePanel class to force a model to be passed in.
    * @param model This is the domain model object (a HashMap of devices)
    * @exception Exception 
   */
   public LSANDeviceTablePanel(Object model) throws Exception {
      // The type and mode statics are read when the table model is created, so set m_deviceType
      // and m_viewMode before constructing a panel.
      super(model);

      setModel((HashMap)model);
      m_panelDeviceType = m_deviceType;
      parentApplet = (FCRAdminApplet)GUIServices.getInstance().getTopLevelParent();
   }

   /**
    * Creates a LSANDeviceTableModel with the domain model specified.
    * @param model - domain model object. 
    */
   public void createTableModel(Object model) {
    try{
      // Both values are static fields, so every panel gets whatever was last assigned, not a
      // per-panel value.
      m_tableModel = new LSANDeviceTableModel(false, (HashMap) model, m_deviceType, m_viewMode);
    }
    catch(Exception ex){
       parentApplet.handleError(ex);      	
    }
   }

   /**
    * Factory method to create the LSANDeviceTable.
    * @return the newly created SortFilterTable.
    */
   public SortFilterTable createTable() {
    // The table model needs its encapsulating model before the table is built, and it also
    // supplies the column widths.
    try{
      ((LSANDeviceTableModel)m_tableModel).setEncapsulatingTableModel(m_sftm);
      m_table = new LSANDeviceTable(m_sftm, 
                                                  ((LSANDeviceTableModel)m_tableModel).getColoumnwidths());
      ListSelectionModel lsm = m_table.getSelectionModel();
      // Single selection means at most one row is selected, which getSelectedRow and
      // getSelectedValue rely on.
      lsm.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      m_table.setSelectionModel(lsm);
    }
    catch(Exception ex){
       parentApplet.handleError(ex);      	
    }
    // May be null if an exception occurred before m_table was first assigned.
    return m_table;
   }

   /**
    * This method is used to get a reference to the actual LSANDeviceTable object.
    * @return the LSANDeviceTable 
    * @exception Exception
   */
   public LSANDeviceTable getTable() throws Exception {
    return m_table;
   }

   /**
    * sets the domain model object to be a HashMap
    * @param model - the HashMap that is the domain model.
    * @exception Exception
    */
   public void setModel(HashMap model) throws Exception {
    m_model = model;
   }

   /**
    * This method gets the selected row from the encapsulated LSANDeviceTable.
    * @return the domain model object of the selected row.
    * @exception Exception
    */
   public Object getSelectedRow()  throws Exception {
    Object selectedObject = null;
    
    // Requires createTable to have run, since m_table is not checked for null here. A result of -1
    // means nothing is selected, and null is returned.
    int row = m_table.getSelectedRow();
    if (row >= 0) {
      selectedObject = ((LSANDeviceTableModel)m_tableModel).getDomainModel(row);
    }
    
    return selectedObject;
   }

   /**
    * Add a listener to the table selection model.
    * @param l - The ListSelectionListener to add to be notified when the selection on the
    *            table changes (allows reference panels to update themselves).
    */
   public void addTableSelectionListener(ListSelectionListener l) {
    // Listeners added before createTable are dropped without notice.
    if (m_table != null) {
      ListSelectionModel lsm = m_table.getSelectionModel();
      lsm.addListSelectionListener(l);
    }
   }

   /**
    * Remove the listener from the table selection model.
    * @param l - The ListSelectionListener to remove to be notified when the selection on the
    *            table changes (allows reference panels to update themselves).
    */
   public void removeTableSelectionListener(ListSelectionListener l) {
    if (m_table != null) {
      ListSelectionModel lsm = m_table.getSelectionModel();
      lsm.removeListSelectionListener(l);
    }
   }

   /**
    * Return the Object value at the specified table column of the selected row.
    * @param col - the column to get the value from.
    * @return the Object value at the specified table column of the selected row.
    */
   //-------------------------------------------------------------------------
   public Object getSelectedValue(int col) throws Exception {
    Object selectedObject = null;
    
    if (m_table != null) {
      int row = m_table.getSelectedRow();
      // Only the column is mapped to the sort-filter model's numbering; the row index is passed as
      // the table reports it.
      int sftmcol = m_sftm.getSFTMColNum(col);
      
      if (row >= 0) {
        selectedObject = m_sftm.getValueAt(row, sftmcol);
      }
    }   
    return selectedObject;
   }
      
      public void registerWithDomainObject (LsanDevicesContainer domainModel){
         deviceContainer = domainModel;
         if (deviceContainer != null) {
            deviceContainer.addModelChangeListener(this);
         }
      }
   
   /**
    * Unregisters so the container stops notifying a panel that has left the component hierarchy.
    */
   public void removeNotify(){
      if (deviceContainer != null) {
         deviceContainer.removeModelChangeListener(this);
      }
      super.removeNotify();
   }

      public void modelChanged(final ModelChangeEvent mce) {
          // Events arriving while hidden are lost, not queued; the table only catches up on a
          // later event.
          if (!isShowing()) {
            // Don't update swing components if not displayed.
            return;
          }   
         
         // Model events may come from any thread, so Swing components are changed only on the
         // event-dispatch thread.
         SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              try {
                 // If it was just an update DO NOT CHANGE!!!
                if(mce.getChangeType() != ModelChangeEvent.EVENT_TYPE_CHANGED) {

                  // Any type other than 'Physical Device', compared ignoring case, selects the
                  // proxy devices; a null type throws and is passed to handleError.
                  if(m_panelDeviceType.equalsIgnoreCase(PHYSICAL_DEVICE)){
                    m_model = deviceContainer.getPhysicalDevices();
                  }
                  else{
                    m_model = deviceContainer.getProxyDevices();
                  }

                  //Set the domain model with the modified devices.
                  ((LSANDeviceTableModel)m_tableModel).setDomainModel(m_model);
                  
                  //Notify the encapsulating table model that the contents of the table changed, so it
                  //can regenerate its model.
                  ((LSANDeviceTableModel )m_tableModel).getEncapsulatingTableModel().updateRows((LSANDeviceTableModel )m_tableModel);
                 }
                  // Refresh the table display on every model change.
                  m_table.updateUI();

              }
              catch (Exception ex) {
                 parentApplet.handleError(ex);         
              }
    
           }
        }); 
        validate();
      }
}
