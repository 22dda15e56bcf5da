/*
 * Shows a table of iSCSI ports for a switch or slot object, below a foldable bar of five port
 * actions, and keeps that table current as the domain model changes. The constructor builds the
 * bar, the table model and the table, and wires a selection listener and the given menu listener.
 * applyRBAC then attaches an access renderer to each action, found by its label. Callers must
 * invoke registerWithDomainObject before any model events arrive; modelChanged then listens to new
 * slots and reloads the table on the Swing event thread, re-selecting the previously selected
 * rows. removeNotify detaches the listeners, and the two selection getters map table rows back to
 * ISCSIPort objects for the action handlers.
 */
package com.obroren.web.iscsi.views.ports;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.dm.DomainObject;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.event.ISCSITableSelectionListener;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.IscsiMainPanel;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

public class ISCSIPortTablePanel extends JPanel implements ModelChangeListener {

    /**
     * The switch or slot whose ports are listed. registerWithDomainObject and removeNotify only
     * act when it is a Switch or a Slot, and updateView can replace it later.
     */
    private Object   domainObj         = null;

    private ISCSIPortTable     iscsiPortTable   = null;

    private ISCSIPortTableModel iscsiTableModel  = null;

    /**
     * Shared by all five action buttons; the constructor casts the ActionListener it receives to
     * this type.
     */
    private ISCSIMenuButtonListener  menuActionLister = null;

    /**
     * Access renderers, two per action: one for the button form and one for the menu-item form.
     * applyRBAC fills whichever form the bar returns, and finalize releases every non-null one.
     */
    private UIContextRenderer r_viewDetailsBtn;
    private UIContextRenderer r_portEnableBtn;
    private UIContextRenderer r_portDisableBtn;
    private UIContextRenderer r_persistEnableBtn;
    private UIContextRenderer r_persistDisableBtn;

    private UIContextRenderer r_viewDetailsMenuItem;
    private UIContextRenderer r_portEnableMenuItem;
    private UIContextRenderer r_portDisableMenuItem;
    private UIContextRenderer r_persistEnableMenuItem;
    private UIContextRenderer r_persistDisableMenuItem;

    public ISCSIPortTablePanel(Object domainObj, ActionListener menuActionListener) throws Exception {

        // Rejected early because the table model, the refresh in modelChanged and
        // registerWithDomainObject all read this object.
        if (domainObj == null) {
            throw new Exception("The domain model received is null.");
        }

        this.domainObj = domainObj;
        // A listener of any other type fails here with a ClassCastException, while null passes the
        // cast unchanged.
        this.menuActionLister = (ISCSIMenuButtonListener) menuActionListener;
        buildISCSIPortTable();
    }

    private void buildISCSIPortTable() throws Exception {
        try {
            // The guard means the layout and table are built only once, even if this method were
            // called again.
            if (iscsiPortTable == null) {
                setLayout(new GridBagLayout());

                // The bar is created before the table because the selection listener built below
                // is handed both of them.
                BFoldableActionBar menuButtonActionBar
                            = createMenuItemPanelForGeneralInfoPanel();

                iscsiTableModel = new ISCSIPortTableModel(domainObj);
                iscsiPortTable  = new ISCSIPortTable(iscsiTableModel);
                addTableSelectionListener(
                   new ISCSITableSelectionListener(menuButtonActionBar, iscsiPortTable));

                GridBagConstraints gbc = new GridBagConstraints();
                gbc.gridx      = 0;
                gbc.gridy      = 0;
                gbc.gridwidth  = 1;
                gbc.gridheight = 1;
                gbc.fill       = GridBagConstraints.BOTH;
                gbc.weightx    = 1.0;
                // Zero vertical weight keeps the action bar at its preferred height, so the table
                // row below takes all extra space.
                gbc.weighty    = 0.0;
                this.add(menuButtonActionBar, gbc);

                gbc.gridx      = 0;
                gbc.gridy      = 1;
                gbc.weightx    = 1.0;
                gbc.weighty    = 1.0;

                // The constraints object is reused, so fill BOTH and the single-cell width and
                // height carry over to the table row.
                add(iscsiPortTable.getTableWithCustomHeader(), gbc);
            }
        } catch(Exception ex) {
            // Wraps any failure, appending a context line to the original message and keeping the
            // cause, so the constructor reports it as one Exception.
            throw new Exception(ex.getMessage() + "\n"
                                + "Error encountered in building iSCSI Port table.", ex);
        }
    }

    private BFoldableActionBar createMenuItemPanelForGeneralInfoPanel() throws Exception {

        BFoldableActionBar buttonPanel =  new BFoldableActionBar();

        // The label passed first here must match the strings used in setButtonEnabled and in
        // applyRBAC's text match; renaming it in one place only breaks the other two.
        buttonPanel.addActionButton("View Details", 
                                    "View Details of an iSCSI Port",
                                    "View Details",
                                    'V',
                                    menuActionLister);

        buttonPanel.addActionButton("Enable Port", 
                                    "Enable iSCSI Port",
                                    "Enable Port",
                                    'E',
                                    menuActionLister);

        buttonPanel.addActionButton("Disable Port", 
                                    "Disable iSCSI Port",
                                    "Disable Port",
                                    'D',
                                    menuActionLister);

        buttonPanel.addActionButton("Persistent Enable", 
                                    "Persistently Enable iSCSI Port",
                                    "Persistent Enable",
                                    'P',
                                    menuActionLister);

        buttonPanel.addActionButton("Persistent Disable",
                                    "Persistently Disable iSCSI Port",
                                    "Persistent Disable",
                                    'I',
                                    menuActionLister);

         // All five actions start disabled, and nothing else in this class enables them; the only
         // component that gets the bar afterwards is the selection listener.
         buttonPanel.setButtonEnabled("View Details", false);
         buttonPanel.setButtonEnabled("Enable Port", false);
         buttonPanel.setButtonEnabled("Disable Port", false);
         buttonPanel.setButtonEnabled("Persistent Enable", false);
         buttonPanel.setButtonEnabled("Persistent Disable", false);

         // Access rules are attached after the buttons are created and disabled, so every button
         // the bar reports can be matched.
         applyRBAC(buttonPanel);
   
         return buttonPanel;
   }

   private void applyRBAC(BFoldableActionBar actionBar) {
       // Any exception here goes to the main panel's handleError instead of propagating, so the
       // panel is still built without some renderers.
       try {
           // Each button is matched against the five labels by its text, ignoring case; a button
           // whose text matches none of them gets no renderer.
           Collection buttons = actionBar.getButtons();
           if(buttons != null) {
               Iterator it = buttons.iterator();
               while(it.hasNext()) {
                   AbstractButton button = (AbstractButton)it.next();
                   if("View Details".equalsIgnoreCase(button.getText())) {
                       // Which field is filled depends on whether the bar holds the action as a
                       // JButton or a JMenuItem; any other AbstractButton subtype is skipped.
                       if(button instanceof JButton) {
                           // Enable and disable share one action key, and the two persistent
                           // actions share another, so both members of each pair follow the same
                           // permission.
                           r_viewDetailsBtn = new DefaultUIContextRenderer(button, 
                                                                           "PA_GigE_ViewDetails_Action"); 
                           // beforeActive is called right after each renderer is created; finalize
                           // makes the matching afterDeactive call.
                           r_viewDetailsBtn.beforeActive();
                        } else if(button instanceof JMenuItem) {
                           r_viewDetailsMenuItem = new DefaultUIContextRenderer(button, 
                                                                           "PA_GigE_ViewDetails_Action"); 
                           r_viewDetailsMenuItem.beforeActive();
                        }
                   } else if("Enable Port".equalsIgnoreCase(button.getText())) {
                       if(button instanceof JButton) {
                           r_portEnableBtn = new DefaultUIContextRenderer(button, 
                                                                       "PA_GigE_EnableDisable_Action"); 
                           r_portEnableBtn.beforeActive();
                        } else if(button instanceof JMenuItem) {
                           r_portEnableMenuItem = new DefaultUIContextRenderer(button, 
                                                                       "PA_GigE_EnableDisable_Action"); 
                           r_portEnableMenuItem.beforeActive();
                        }
                   } else if("Disable Port".equalsIgnoreCase(button.getText())) {
                       if(button instanceof JButton) {
                           r_portDisableBtn = new DefaultUIContextRenderer(button, 
                                                                       "PA_GigE_EnableDisable_Action"); 
                           r_portDisableBtn.beforeActive();
                        } else if(button instanceof JMenuItem) {
                           r_portDisableMenuItem = new DefaultUIContextRenderer(button, 
                                                                       "PA_GigE_EnableDisable_Action"); 
                           r_portDisableMenuItem.beforeActive();
                        }
                   } else if("Persistent Enable".equalsIgnoreCase(button.getText())) {
                       if(button instanceof JButton) {
                           r_persistEnableBtn = new DefaultUIContextRenderer(button, 
                                                                   "PA_GigE_PersisEnableDisable_Action"); 
                           r_persistEnableBtn.beforeActive();
                        } else if(button instanceof JMenuItem) {
                           r_persistEnableMenuItem = new DefaultUIContextRenderer(button, 
                                                                   "PA_GigE_PersisEnableDisable_Action"); 
                           r_persistEnableMenuItem.beforeActive();
                        }
                   } else if("Persistent Disable".equalsIgnoreCase(button.getText())) {
                       if(button instanceof JButton) {
                           r_persistDisableBtn = new DefaultUIContextRenderer(button, 
                                                                   "PA_GigE_PersisEnableDisable_Action"); 
                           r_persistDisableBtn.beforeActive();
                        } else if(button instanceof JMenuItem) {
                           r_persistDisableMenuItem = new DefaultUIContextRenderer(button, 
                                                                   "PA_GigE_PersisEnableDisable_Action"); 
                           r_persistDisableMenuItem.beforeActive();
                        }
                   }
               }
           }
       } catch(Exception ex) {
           ((IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent()).getMainPanel().handleError(ex);
       }
   }

   /**
    * As a finalizer this runs only when the garbage collector reclaims the panel, not when the
    * panel leaves the screen. Until then, the renderers stay active.
    */
   protected void finalize() throws Throwable {
       if (r_viewDetailsBtn != null) r_viewDetailsBtn.afterDeactive();
       if (r_portEnableBtn != null) r_portEnableBtn.afterDeactive();
       if (r_portDisableBtn != null) r_portDisableBtn.afterDeactive();
       if (r_persistEnableBtn != null) r_persistEnableBtn.afterDeactive();
       if (r_persistDisableBtn != null) r_persistDisableBtn.afterDeactive();
       if (r_viewDetailsMenuItem != null) r_viewDetailsMenuItem.afterDeactive();
       if (r_portEnableMenuItem != null) r_portEnableMenuItem.afterDeactive();
       if (r_portDisableMenuItem != null) r_portDisableMenuItem.afterDeactive();
       if (r_persistEnableMenuItem != null) r_persistEnableMenuItem.afterDeactive();
       if (r_persistDisableMenuItem != null) r_persistDisableMenuItem.afterDeactive();        
       
       // The superclass finalizer runs after every renderer has been released.
       super.finalize();
   }

    /**
     * Interface method defined in ModelChangeListener.
     */
    public void modelChanged(ModelChangeEvent mce) {

       // The event source decides the path: only a Switch source triggers the error scan and
       // registration of added slots.
       ModelChangeEventSource mces = mce.getModel();

       // While the panel is showing, the error scan runs for every event whose source is a Switch,
       // not only for ADD events.
       if(mces instanceof Switch) {
           if(isShowing()) {
               // The source is cast to DomainObject, so this line assumes every Switch is one.
               IscsiMainPanel.scanErrorsInDataModel((DomainObject)mces);
           }
           //Listen to events coming from a switch's slot, if the event is EVENT_TYPE_ADD
               if(mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD) {
                   //get the keys for new slots
                   Collection newSlotKeys = mce.getChildModelKeys();
                  //Iterator to iterate over all the keys for the new slots 
                   Iterator it = newSlotKeys.iterator();
                   //variable to hold each slot key for the slot that was added
                   Object slotKey;
                   //variable for Slot
                   Slot slot;
                   //iterate through all the new slot keys
                   while(it.hasNext()) {
                        //get the new slot key 
                        slotKey = it.next();
                        //get a HashMap from domain object that maps slot key with a slot
                        HashMap map = ((Switch)mces).getSlotsMap();
                        //get the slot for the new slot key
                        slot = (Slot) map.get(slotKey);
                        //add model change listeners to all the slots added
                       slot.addModelChangeListener(this);
                   }  
               }
           }
       
       // Registration of added slots above still happens while the panel is hidden. Only the error
       // scan and the table reload wait for the panel to be visible.
       if(!isShowing()) {
            return;
       }

       // Posting to the event dispatch thread keeps the table model and selection changes on the
       // thread Swing requires, whatever thread delivered the event.
       SwingUtilities.invokeLater(
            new Runnable() {
                public void run() {
                    try {
                        ListSelectionModel lsm =
                            iscsiPortTable.getSelectionModel();

                        // Captured before the reload because a full data change makes JTable clear
                        // its selection. For example, rows 1 and 3 selected come back as the
                        // intervals 1 to 1 and 3 to 3.
                        int[] selectedRows = iscsiPortTable.getSelectedViewRows();

                        // Reloads from domainObj, which updateView may have replaced with another
                        // switch or slot since registration.
                        iscsiTableModel.setModel(domainObj);
                        iscsiTableModel.fireTableDataChanged();
                        iscsiPortTable.updateUI();

                        // Rows are restored by index, not by port. If rows were added or removed,
                        // a different port can end up selected.
                        for (int i = 0; i < selectedRows.length; i++) {
                            lsm.addSelectionInterval(selectedRows[i],
                                                     selectedRows[i]);
                        }
                    } catch (Exception e) {
                        // A failure inside the posted task cannot reach the caller, so it is sent
                        // to the main panel's error handler.
                        logException(e);
                    }
                }
            }
        );

    }

    /**
     * Error reports go to the main panel through the top-level parent; if that parent is not an
     * IscsiAdminApplet, this cast throws.
     */
    private void logException(Exception ex){
        IscsiAdminApplet parentApplet = (IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent();
        parentApplet.getMainPanel().handleError(ex);
    }

    /**
     * Method to update different components of iSCSI Port table, with the switch/slot object given.
     */
    public void updateView(Object model) throws Exception {
        
        // domainObj changes only when the table model already exists. After that, later model
        // events reload the new object rather than the old one.
        if(iscsiTableModel != null) {
            domainObj = model;                 
        } 
        iscsiTableModel.setModel(model);
        iscsiTableModel.fireTableDataChanged();

        updateUI();
    }

    /**
     * Returns the selected iscsi port Obj.
     */
    public ISCSIPort getSelectedISCSIPort() throws Exception {

        ISCSIPort selectedISCSIPort = null;

        int viewRowIndex = iscsiPortTable.getSelectedRow();

        // With no selection (-1), row 0 is used, so the first row's port is returned instead of
        // null.
        if(viewRowIndex == -1) {
            viewRowIndex = 0;
        }        

        // The column index passed equals getColumnCount(); the model's value there is cast to
        // ISCSIPort, and any other value type throws ClassCastException.
        selectedISCSIPort = (ISCSIPort) iscsiTableModel.getValueAt(viewRowIndex,  iscsiTableModel.getColumnCount());

        return selectedISCSIPort;
    }

    /**
     * Returns the selected iscsi ports.
     */
    public ISCSIPort[] getSelectedISCSIPorts() throws Exception {

        // The table gives the selected rows of the model. An empty selection gives an empty array.
        int[] selectedRows = iscsiPortTable.getSelectedRows();
        ISCSIPort [] selectedISCSIPorts = new ISCSIPort[selectedRows.length];

        for(int idx = 0; idx < selectedRows.length; idx++) {
            // Each selected row is read through the same column index as getSelectedISCSIPort, so
            // both getters return the same object for the same row.
            selectedISCSIPorts[idx] = (ISCSIPort) iscsiTableModel.getValueAt(selectedRows[idx],  iscsiTableModel.getColumnCount());
        }        

        return selectedISCSIPorts;
    }

    /**
     * Add listener to iSCSI Port table.
     */
    private void addTableSelectionListener(ListSelectionListener lsl) {
      // The listener goes on the table's selection model, so it also sees the selections that
      // modelChanged re-adds after a reload.
      iscsiPortTable.getSelectionModel().addListSelectionListener(lsl);
    }

    /**
      * Method by which this panel gets registered with underlying domain obj.
     */
    public void registerWithDomainObject() throws Exception {

        // For a switch, this listens to the switch and to each slot it has now; slots added later
        // are picked up through ADD events in modelChanged. The constructor does not call this, so
        // until it is called the panel gets no model events.
        if(domainObj instanceof Switch) {
            ((Switch)domainObj).addModelChangeListener(this);
            Slot [] slotObj = ((Switch)domainObj).getSlots();
            for(int i = 0; i < slotObj.length; i++) {
                slotObj[i].addModelChangeListener(this);
            }
        } else if (domainObj instanceof Slot) {
            ((Slot)domainObj).addModelChangeListener(this);
        }
    }

    public void removeNotify() {
        // Mirrors registerWithDomainObject when the panel leaves its container hierarchy, so a
        // removed panel stops receiving model events.
        if(domainObj instanceof Switch) {
            ((Switch)domainObj).removeModelChangeListener(this);
            try {
                Slot [] slotObj = ((Switch)domainObj).getSlots();
                for(int i = 0; i < slotObj.length; i++) {
                    slotObj[i].removeModelChangeListener(this);
                }
            } catch(Exception ex) {
                // A failure while reading the slots is logged rather than thrown, so removal from
                // the component tree still completes.
                logException(ex);
            }
        } else if (domainObj instanceof Slot) {
            ((Slot)domainObj).removeModelChangeListener(this);
        }        
        // Called last and unconditionally, so Swing's own cleanup always runs after the listeners
        // are detached.
        super.removeNotify();
   }
}
