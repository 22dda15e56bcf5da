/*
 * Lists the CEE interfaces of a switch or of one slot in a table, with an action bar whose menu
 * items follow the row selection. One shared panel comes from getInstance, and setModel gives it a
 * Switch or a Slot. getComponent builds the table on its first call and, on later calls, restores
 * the rows that were selected before. TableSelectionListener records each selection on the table
 * and updates the menu panel. restartRefresher reloads the rows and registers for CEE events from
 * a polling EventHandler; each such event makes handleSwitchEvent reload the rows from
 * CEEController until stopRefresher unregisters.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BTableListener;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.cee.CEEPhysicalInterface;
import com.obroren.web.admin.DCBConstants;
import com.obroren.web.common.EventHandler;
import com.obroren.web.common.SwitchEvent;
import com.obroren.web.common.SwitchEventListener;
import com.obroren.web.common.SwitchEventType;
import com.obroren.common.gui.tools.ColorAndFont;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.port.CEEController;
import com.obroren.web.switchview.SwitchExplorerApplet;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * <CODE>CEEInterfaceTablePanel</CODE> is a class that lists the  CEE interfaces  on 
 * the switch in a table format. 
 *
 */
public class CEEInterfaceTablePanel extends JPanel implements ViewAdapter, SwitchEventListener, DCBConstants{
    
    private static Logger logger = WTLoggerFactory.getLogger(CEEInterfaceTablePanel.class);
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static CEEInterfaceTablePanel m_instance = null;
    private JPanel brcdPanel = null;
    /**
     * setModel fills either this field or m_slotObj without clearing the other, and getModel
     * prefers this one when both are set.
     */
    private Switch m_switchObj = null;
    private Slot m_slotObj = null;
    //local variable to store mpanel object.
    private CEEButtonPanel mpanel = null;
    /**
     * Stays null until the first updateGUI call; handleSwitchEvent skips its refresh while it is
     * null.
     */
    private CEETablePanel tabelPanel = null;
    private CEETable m_portTable;
    //Basic mode flag
    private final static boolean BASICMODE = true;
    private SwitchExplorerApplet ap = null;
    private EventHandler eventHandler;
    //BTable listener
    private BTableListener listener = null;
    /**
     * Built on the first addTableMenuListener call and reused by every later updateGUI call.
     */
    private BTableSelectionListener btsl = null;
    /**
     * constructor
     */
    public CEEInterfaceTablePanel() {
     
        this.setLayout(new BorderLayout());
        setPreferredSize(new Dimension(350,350));
        brcdPanel = new JPanel();
        brcdPanel.setLayout(new BorderLayout());
        mpanel =new CEEButtonPanel(this);
        TitledPanel tPanel = new TitledPanel(brcdPanel, "CEE Interfaces Configuration and Management");
       
        // Menus start disabled because no CEE row is selected yet.
        mpanel.disableAllMenus();
        //set the color of the panel same as of Label bar
        brcdPanel.setBackground(ColorAndFont.LABEL_BAR_BG);
       
        //Adding a title
        this.add(tPanel, BorderLayout.NORTH);
         // The action bar sits at the top of brcdPanel; updateGUI later puts the table in its
         // center.
         brcdPanel.add(mpanel.getBFoldableActionBar() ,BorderLayout.NORTH);
        
        //Adding the report panel
        this.add(brcdPanel, BorderLayout.CENTER);
        toggleMenuItemButtons();
    }
    
    /**
     * toggleMenuItemButtons.
     */
    
    private void  toggleMenuItemButtons(){
       
            
            // Runs at the end of construction, so no menu action is available before the user
            // selects a row.
            mpanel.disableAllMenus();
        
    } 
     
        /**
         * Returns The CEE table.
         * @return CEETable The CEE table.
         */
        public CEETable getTable(){
            return m_portTable;
        }
       
        /**
         * Updates the table panel attributes
         * 
         */

        private void  updateGUI() {
            
            // The first call builds the table, so setModel must already have supplied a Switch or
            // a Slot.
            if (tabelPanel == null) {
                    
                    if(getModel() instanceof Switch){
                        // A Switch model uses the no-argument constructor, and a Slot model passes
                        // the slot so that only its interfaces are loaded.
                        tabelPanel = new CEETablePanel();
                    }else if(getModel() instanceof Slot){
                        tabelPanel = new CEETablePanel((Slot)getModel());
                    }
                    brcdPanel.add(tabelPanel.getTable().getTableWithCustomHeader() ,BorderLayout.CENTER);
                     m_portTable =tabelPanel.getTable();           
                     m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
                     // This branch runs only once, so the selection listener is attached a single
                     // time.
                     m_portTable.getSelectionModel().addListSelectionListener(new TableSelectionListener(m_portTable , mpanel));
                     
                     updateUI();
                     
                } else {
                 m_portTable =tabelPanel.getTable();
                 CEETableModel model = (CEETableModel) m_portTable.getOriginalModel();
                 // The rows that TableSelectionListener stored on the last selection change.
                 List<CEEPhysicalInterface> prevSelRowVec = m_portTable.getPreviousSelectedRows();
                 
                 // restore the previous row selection
                 int numRows = model.getRowCount();
                 int numPrevSelRows = prevSelRowVec.size();
                 // Each model row is compared by equals with each stored row, and matches are
                 // added to the selection. For example, with rows A, B, C and stored [C, A], rows
                 // 0 and 2 end up selected.
                 for (int i = 0; i < numRows; i++) {
                     CEEPhysicalInterface ceeInt = (CEEPhysicalInterface)((CEETableModel)m_portTable.getOriginalModel()).getRowObject(i);
                     for (int j = 0; j < numPrevSelRows; j++) {
                         CEEPhysicalInterface prevSelCEEInt = prevSelRowVec.get(j);
                         if (ceeInt.equals(prevSelCEEInt)) {
                             m_portTable.addRowSelectionInterval(i,i);
                             break;
                         }
                     }
                 }
                 if (m_portTable != null)
                     m_portTable.updateUI();
                }
               
              // Runs on every updateGUI call and uses the single btsl instance.
              addTableMenuListener(mpanel);   
         
        }
    
        /**
         * This method will be called to enable/disable Menu items.
         * 
         */
        
        private void addTableMenuListener(CEEButtonPanel mpanel) {
                
               
                if (btsl == null) {
                    btsl = new BTableSelectionListener(listener, m_portTable, mpanel);
                }
                btsl.addTableMenuListener();
                
             
            }
            
        /**
         * Scans every item and keeps the index of the last one whose text matches. For example,
         * with items [Copy, separator, Customize], index 2 is removed, and then the separator now
         * at index 1 is removed as well. Components that are not menu items come back as null from
         * getItem and are skipped.
         */
        protected static void removeCustomizeOption(JMenu menu, String menuItemText) {
                boolean found = false;
                int itemIndex = 0;
                for(int i =0;i<menu.getItemCount();i++){
                    JMenuItem item = menu.getItem(i);
                    if( item != null && item.getText().equals(menuItemText)){
                        itemIndex = i;
                        found =true;
                    }
                }
                if(found){
                    menu.remove(itemIndex);
                    // Removing the item does not shift the positions before it, so itemIndex - 1
                    // still points to the component that came right before the item.
                    if(itemIndex > 0 && menu.getPopupMenu().getComponent(itemIndex - 1) instanceof JSeparator){
                        menu.remove(itemIndex - 1);
                    }
                }
                
            }
        public JComponent getComponent() {
            
            // Every call either builds or refreshes the table, so the selection is restored each
            // time the view is shown.
            updateGUI();
            this.setMinimumSize(new Dimension(200,100));
            return this; 
        }
        /**
         * Sets model of the view with the supplied instance from outside this controller
         * @param model model of the view 
         */
        public void setModel(Object model) {    
            // Null and any other type are ignored, and the current model stays.
            if (model != null) {
                if (model instanceof Switch) {
                    m_switchObj = (Switch) model;
                } else if (model instanceof Slot) {
                    m_slotObj = (Slot) model;
                } 
            }        
        }
   
        /**
         * Returns model of the view.
         * @return model of the view 
         */
        public Object getModel() {        
            return (m_switchObj != null)  ? (Object)m_switchObj : (Object)m_slotObj;
        }
            
        /**
         * The class <code>TableSelectionListener<code> implements
         * <code>ListSelectionListener<code> for this table's selection model. The implementation of 
         * valueChanged(<code>ListSelectionEvent<code>) method gives an opportunity to
         * listen to changes in selection.
         */
        class TableSelectionListener implements ListSelectionListener {
            
            private CEETable m_table;
            
            private CEEButtonPanel m_menuItemPanel;
            /**
             * Holds the table whose selection it reads and the panel whose menu items it updates.
             */
            public TableSelectionListener(CEETable table, CEEButtonPanel menuItemPanel) {
                m_table = table;
                m_menuItemPanel = menuItemPanel;
            }
            
            /**
             * Implements the method <code>valueChanged<code>
             * @param <code>ListSelectionEvent<code>
             */
            public void valueChanged(ListSelectionEvent e) {
                // Re-evaluating menu items every time
               
                Vector<CEEPhysicalInterface> selVec = new Vector<CEEPhysicalInterface>();
                // The selected indexes are passed straight to getRowObject on the original model.
                int[] selRows = m_table.getSelectedRows();
                CEETableModel model = (CEETableModel) m_table.getOriginalModel();
                CEEPhysicalInterface ceeInterface = null;
                for (int i = 0 ; i < selRows.length; i++) {
                    ceeInterface = (CEEPhysicalInterface)model.getRowObject(selRows[i]);
                    selVec.add(ceeInterface);
                }
                
                // set the selected rows to  table
                m_table.setPreviousSelectedRows(selVec);
                
                if (!selVec.isEmpty()) {
                    // Menu items are re-evaluated only after the selection stops adjusting, but
                    // clearing the selection disables the menus at once.
                    if (!e.getValueIsAdjusting()) {
                        // Re-evaluating menu items based on the selected CEE Ports
                        m_menuItemPanel.setMenuItemsBasedOnPorts(selVec);
                        
                    }                                
                } else {
                    m_menuItemPanel.disableAllMenus();
                }
            }
        } 
       
        /**
         * Invoked when event occurs on the switch.
         * @param event switch event
         */
        public void handleSwitchEvent(SwitchEvent event) {
          
            // The table reloads when the static saveconfig flag is set or a CEE event arrives, but
            // only after updateGUI has built the table.
            if((CEEButtonPanel.saveconfig || (event!=null && event.getEventType() == SwitchEventType.CEE_EVENT)) && tabelPanel!=null) {
                // re-render the table
                try {
                      //get latest information for CEE Ports
                     tabelPanel.updateTableModel(CEEController.getAllCEEInterface(true), 0);
                 } catch (DaoException ex) {
                     logger.error("Failed to update the table model", ex);
                 }finally{
                     // The finally block restores the default cursor on the top-level parent and
                     // on this panel even when the fetch fails.
                     GUIServices.getInstance().getTopLevelParent("SwitchExplorer").setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
                    this.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
                 }
            }          
        }         
        /**
         * This method Starts the Port Refresher
         *
         */
        public void restartRefresher() {
            
            // This dereferences tabelPanel, so getComponent must have run first.
            if (getModel() instanceof Switch) {
                tabelPanel.refreshTable();
            } else if (getModel() instanceof Slot) {
                tabelPanel.refreshTable((Slot) getModel());
            }
            
            Container parent = GUIServices.getInstance().getTopLevelParent();
             // Polling is set up only when the top-level parent is the applet; otherwise no CEE
             // events are registered.
             if (parent instanceof SwitchExplorerApplet) {
                    ap = (SwitchExplorerApplet) parent;
                    // EventHandler responsible to fire port event repeatedly periodically.
              eventHandler = new EventHandler(ap.getAppContext().getSessionContext());
              eventHandler.addListener(this, SwitchEventType.CEE_EVENT);
              // Sets the handler's polling interval to 3000.
              eventHandler.setPollingInterval(3000);
              }
        }
        /**
         * This method stops the Port Refresher
         *
         */
        public void stopRefresher() {
           
                // The null check covers the case where restartRefresher never registered a
                // handler.
                if (eventHandler != null)
                eventHandler.removeListener(this, SwitchEventType.CEE_EVENT);
        }

        public static CEEInterfaceTablePanel getInstance() {
            if (m_instance == null) {
                m_instance = new CEEInterfaceTablePanel();
            }
            return m_instance;
        }  
    
}
