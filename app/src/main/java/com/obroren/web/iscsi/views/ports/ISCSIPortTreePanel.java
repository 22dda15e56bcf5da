package com.obroren.web.iscsi.views.ports;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.Debug;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.common.gui.tree.TreeRenderer;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.IscsiMainPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

/**
 * Tree of the switch's slots and their GigE ports, with a Find control above it, rebuilt on model
 * change events.
 */
public class ISCSIPortTreePanel extends JPanel implements ModelChangeListener {

    //Switch object that this view is instantiated by
    private Switch switchObj = null;
    //GigE ports tree view
    private SortableTree  iscsiPortTree   = null;
    //tree selection listener
    private TreeSelectionListener selectionListener = null;

    /**
     * Creates new iSCSI ports tree panel.
     */
    public ISCSIPortTreePanel(Switch switchObj) throws Exception {

        // Rejects a null switch. From here on switchObj is never null, which removeNotify relies
        // on.
        if(switchObj == null) {
            throw new Exception("The switch object received is null.");
        }

        this.switchObj = switchObj;

        IscsiMainPanel.scanErrorsInDataModel(this.switchObj);

        // The tree must exist before addFeaturesForISCSIPortTree, which takes its Find action and
        // wraps it in the scroll pane.
        buildISCSIPortTree();

        addFeaturesForISCSIPortTree();
    }

    /**
     * Method to build iSCSI Port Tree panel.
     */
    private void buildISCSIPortTree() throws Exception {
        try {
            if(iscsiPortTree == null) {
               iscsiPortTree = TreeGenerator.generateTree(getSwitchSlotGigEPortMapArray(), switchObj, this.switchObj);
               iscsiPortTree.setCellRenderer(new TreeRenderer());
            }
        } catch(Exception ex) {
            throw new Exception(ex.getMessage() + "\n"
                                + "Error encountered in building iSCSI Port tree.", ex);
        }
    }

    /**
     * Returns one row per slot, at the slot's own index: {slot, Vector of its GigE ports}. For
     * example, with 4 slots where only slot 2 supports iSCSI and has 3 ports, row 2 is {slot2, 3
     * ports} and rows 0, 1 and 3 stay {null, null}. If a SwitchException occurs, it is rethrown
     * to the caller.
     */
    private Object [][] getSwitchSlotGigEPortMapArray() throws Exception{

        Object [][] parentObj = null;

        try {
            Slot [] slots = this.switchObj.getSlots();
            parentObj = new Object[slots.length][2];
 
            for(int i = 0; i < slots.length; i++) {

                Slot slot = slots[i];

                if(slot.isISCSISupported()) {
                    Vector gigePortsVector = new Vector();

                    // Port order follows the iteration order of the slot's port map.
                    Object[] gigEPorts = slot.getGigEPortsMap().values().toArray();

                    if(gigEPorts != null) {
                        for(int j = 0; j < gigEPorts.length; j++) {
                            GigEPort gigEObj = (GigEPort) gigEPorts[j];
                            gigePortsVector.add(gigEObj);
                        }
                    }

                    // A slot that supports iSCSI but has no GigE ports leaves its row null.
                    if(gigePortsVector.size() != 0) {
                        parentObj[i][0] = slot;
                        parentObj[i][1] = (Object)gigePortsVector;
                    }
                }
            }
        } catch(SwitchException e) {
            Debug.print("FCIPTreeVA.getObjectArray(), Error" + e);
            throw e;
        }

        return parentObj;
    }

    /**
     * Method that returns the Tree view of iSCSI Ports built in
     * the panel.
     */
   public SortableTree getISCSIPortTree() {
      return iscsiPortTree;
   }

    /**
     * Method to set TreeSelectionListener to iSCSI Port Tree panel.
     */

   public void setTreeSelectionListener(TreeSelectionListener listener) {
       selectionListener = listener;
       iscsiPortTree.addTreeSelectionListener(selectionListener);
   }
    
    /**
     * Interface method defined in ModelChangeListener.
     */
   public void modelChanged(ModelChangeEvent mce) {

     // Events are ignored while the tree is not showing.
     if(!this.isShowing()) {
        return;
     }

     ModelChangeEventSource mces = mce.getModel();

     // ERROR events only rescan the model for errors; the tree is not rebuilt.
     if(mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR) {
       IscsiMainPanel.scanErrorsInDataModel(this.switchObj);
       return;
     }

     if(mces instanceof Switch) {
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
                  HashMap map = this.switchObj.getSlotsMap();
                  //get the slot for the new slot key
                  slot = (Slot) map.get(slotKey);
                  //add model change listeners to all the slots added
                  slot.addModelChangeListener(this);
          }  
      }
     }

     // The rebuild is posted to the Swing event thread.
     SwingUtilities.invokeLater(
        new Runnable() {
            public void run() {
                try {
                    updateView();
                } catch(Exception e) {
                    logException(e);
                }
            }
        }
     );

   }

    /**
     * Rebuilds the iSCSI tree model and restores the previous selection.
     */
   public void updateView() throws Exception {
      TreeModel updatedModel =  TreeGenerator.createTreeModel(getSwitchSlotGigEPortMapArray(), switchObj);
      DefaultMutableTreeNode prevSelectedObject = (DefaultMutableTreeNode) iscsiPortTree.getLastSelectedPathComponent();
      iscsiPortTree.setModel(updatedModel);  
      if(prevSelectedObject != null) {
         iscsiPortTree.setNodeSelected(prevSelectedObject.getUserObjectPath());
      }
      iscsiPortTree.updateUI();     
   }

   private void logException(Exception ex){
       IscsiAdminApplet parentApplet = (IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent();
       parentApplet.getMainPanel().handleError(ex);
   }

     /**
     * Method to add features to iSCSI Port Tree, like Find
     */

    private void addFeaturesForISCSIPortTree() throws Exception {

        BPanel searchPanel = new BPanel();
        // A 1-pixel bottom line separates the search row from the tree.
        searchPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY));
        GridBagConstraints gc = new GridBagConstraints();
        gc.insets = new Insets(0,4,0,4);
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        searchPanel.add(Box.createHorizontalGlue(), gc);
               
        gc.weightx = 0.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.NONE;
    
        // REMAINDER ends the row after the search button.
        gc.gridwidth = GridBagConstraints.REMAINDER;
        BButton searchButton = 
                             new BButton(iscsiPortTree.getFindAction());
        searchButton.setToolTipText("24 chars maximum and wildcard chars: ? for single and  * for string");
        searchButton.makeLinkable();
        searchButton.putClientProperty("COMPONENT", iscsiPortTree);
        searchPanel.add(searchButton, gc);   

        this.setLayout(new BorderLayout());
        this.add(searchPanel, BorderLayout.NORTH);

        JScrollPane jsp = new JScrollPane(iscsiPortTree);
        this.add(jsp, BorderLayout.CENTER);

        setBackground(Color.WHITE);
    }

    /**
     * Method by which this panel gets registered with underlying domain obj.
     */
    public void registerWithDomainObject() throws Exception {   
        if(this.switchObj != null) {
           this.switchObj.addModelChangeListener(this);
        }
    }

   public void removeNotify(){
      this.switchObj.removeModelChangeListener(this);
      super.removeNotify();
   }
}
