/*
 * Shows a switch's EX-Ports and VEX-Ports as a tree and keeps the tree in step with model events.
 * On a chassis switch, each slot that supports EX-Ports becomes a branch built from the slot and
 * port rows in m_exports; on any other switch the tree is built from one sorted list of ports.
 * loadComponents must be called first: it builds the tree and registers listeners on the switch
 * and its slots. modelChanged then either patches one slot's branch in place or rebuilds the tree
 * on the event thread, and afterwards selects the previously selected node again.
 */
package com.obroren.web.fcr.views;

import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.common.gui.tree.TreeRenderer;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Tree panel listening to the switch and its slots; removeNotify removes those listeners.
 */
public class ExPortTreePanel extends JPanel implements ModelChangeListener {
    
    /**
     * Static, so every instance shares it; it holds the node that modelChanged selects again after
     * a refresh.
     */
    public static DefaultMutableTreeNode lastExSelectedNode  = null;
    
    private MouseAdapter m_treeMouseListener = null;
    private SortableTree m_exPortsTree = null;
    private Switch m_switch = null;
    private FCRAdminApplet parentApplet;
    /**
     * Each row holds a slot and the sorted Vector of its EX and VEX ports, and row i is used as
     * the tree root's child i. Rows past the last EX-capable slot stay null.
     */
    private Object [][] m_exports;
    /**
     * Set only for switch events and copied into the deferred task, where it triggers a full
     * rebuild.
     */
    private boolean modelUpdate = false;
    private static Logger logger = WTLoggerFactory.getLogger(ExPortTreePanel.class);
    
    /**
     * The object must be a Switch. The mouse adapter is kept, but no code here attaches it to the
     * tree.
     */
    public ExPortTreePanel(MouseAdapter treeMouseListenerAdptr, Object obj)  {
        
        m_treeMouseListener = treeMouseListenerAdptr;
        m_switch = (Switch)obj;
        
        parentApplet = (FCRAdminApplet)GUIServices.getInstance().getTopLevelParent();
        // FlowLayout applies until the tree is built; addFeaturesForExPortTree then switches to
        // BorderLayout.
        this.setLayout(new FlowLayout(FlowLayout.LEFT)) ; 
        
    }
    
    /**
     * Builds the tree once, expands the selected row, refreshes the general tab and registers
     * listeners. With no switch it shows only a label, returns early and registers nothing.
     */
    public void loadComponents() {
        if(m_switch != null){
            if(m_exPortsTree == null) {
                m_exPortsTree = getTree(m_switch);
                addFeaturesForExPortTree();
            }
        }else{
            this.add(new JLabel("Switch not available"));
            return;
        }
        
        
//      expand the row of the last selected node.
        m_exPortsTree.expandRow(m_exPortsTree.getMaxSelectionRow());
        
        //and update General panel
        FCTabRefreshController.getInstance().generalTab(m_switch);
        // Ports are not registered here, so port-level events do not reach this panel; slot events
        // cover port changes.
        m_switch.addModelChangeListener(this);
        registerAllSlots(m_switch, true);
        
        this.setBackground(Color.WHITE);
        
    }
     
    
     /**
      * The custom header goes at the top and the scrollable tree fills the centre.
      */
     private void addFeaturesForExPortTree() {
        
        this.setLayout(new BorderLayout());
        this.add(m_exPortsTree.getTreeWithCustomHeader(), BorderLayout.NORTH);
        this.add(new JScrollPane(m_exPortsTree), BorderLayout.CENTER); 
        
        this.setBackground(Color.WHITE);   
        
    }
    
     
    /**
     * Handles every event on the event thread, so tree changes never race with painting. A slot
     * change on a chassis switch patches that slot's branch directly; other events fall through to
     * a deferred refresh.
     */
    public void modelChanged(final ModelChangeEvent evt)  {
    	
	// Re-posts the same event to the event thread and stops handling it here.
	if(!SwingUtilities.isEventDispatchThread()){
	  SwingUtilities.invokeLater(new Runnable() {
	    public void run() {
	      modelChanged(evt);
	    }
	  });
	  return;
	}
	// Events that arrive while the panel is hidden are dropped, and nothing is queued for later.
	if(!isShowing()){
	  return;
	}	
    	
    	ModelChangeEventSource model =  evt.getModel();
    	// The flag is reset for each event, and only switch events set it. The deferred task reads a
    	// copy taken when that task is scheduled.
    	modelUpdate = false;
    	// The selection is saved before any node is removed, so it can be restored or moved up to
    	// the parent.
    	lastExSelectedNode = (DefaultMutableTreeNode)m_exPortsTree.getLastSelectedPathComponent();
    	
    	//find whatever changed and only update that
    	
    	if(model instanceof Slot){
            
    		
    		// Only changes that name a child class are diffed; the rest go straight to the
    		// deferred refresh.
    		String childClassName = evt.getChildClassName();
    		
    		if(childClassName != null && !childClassName.trim().equals("")){
    			
    			if(evt.getChangeType() == evt.EVENT_TYPE_CHANGED){
    				
    				
    				//get the root node of the tree.
    				
    				DefaultMutableTreeNode root = (DefaultMutableTreeNode)getRootNode();
    				
    				boolean treeUpdated = false; 
    					
    					// On a non-chassis switch the deferred task rebuilds the whole tree, so no
    					// diff is needed here.
    					if(m_switch.isChassisBased()){
    						
    						boolean portFound = false;
    						Port singlePort = null;
    						DefaultMutableTreeNode treeNode = null;
    						Vector existingPorts = null;
    						
    						//get the current set of ex ports given from the port
    						Vector newExPorts = new Vector();
    						
    						
    						// The slot's current EX and VEX ports, sorted so the insert indexes
    						// below match the tree order.
    						newExPorts.addAll(Arrays.asList(((Slot)model).getPorts("EX-Port")));
    						newExPorts.addAll(Arrays.asList(((Slot)model).getPorts("VEX-Port")));
    						
    						//sort the ports
    						Collections.sort(newExPorts);
    						
    						Slot slot = null;
    						
    						//find the tree node corresponding to the slot being modified
    						for(int i=0; i < m_exports.length; i++){
    							// Null rows are the unused tail of m_exports for slots that do not
    							// support EX-Ports.
    							slot = (Slot)m_exports[i][0];
    							
    							if(slot == null){
    								continue;
    							}
    							
    							// Slots are matched by slot number, not by object identity.
    							if(((Slot)model).getSlotNumber() == slot.getSlotNumber()){
    								//The user object contains the list of existing ex ports.
    								//update the object in the m_exports with the new set of ex ports
    								//(ofcourse, remove and insert nodes too).
    								
    								existingPorts = (Vector)m_exports[i][1];
    								
    								// Sorted so index i in this list lines up with child i of the
    								// slot node.
    								Collections.sort(existingPorts);
    								
    								int existingPortCnt = existingPorts.size();
    								// Relies on root child i being the branch for row i of
    								// m_exports.
    								DefaultMutableTreeNode slotNode = (DefaultMutableTreeNode)root.getChildAt(i);
    								
    								treeNode = slotNode;
    								//update the Vector that contains the new set of Ex ports
    								m_exports[i][1] = newExPorts;
    								break;
    							}
    						} 
    						
    						// The slot has no branch, so nothing changes and no refresh is
    						// scheduled.
    						if(treeNode == null){
    							//no tree node for this slot, nothing to update
    							return;
    						}
    						
    						lastExSelectedNode = (DefaultMutableTreeNode)this.m_exPortsTree.getLastSelectedPathComponent();
    						
    						DefaultTreeModel model1 = (DefaultTreeModel)m_exPortsTree.getModel();
    						Port portExisting = null;
    						DefaultMutableTreeNode child = null;
    						//iterate thru both new and existing port sets
    						int newSize = newExPorts.size();
    						int existingSize = existingPorts.size();
    						
    						// First pass removes nodes whose port number is gone. Example: old
    						// ports 1, 3, 5 and new ports 1, 5, 7: port 3 at index 1 is removed,
    						// and i steps back so the shifted port 5 is checked at index 1.
    						for(int i=0; i < existingSize; i++){
    							
    							portFound = false;
    							portExisting = (Port)existingPorts.get(i);
    							child = (DefaultMutableTreeNode)treeNode.getChildAt(i);
    							
    							for(int j=0; j < newSize; j++){
    								Port portNew = (Port)newExPorts.get(j);
    								
    								if(portExisting.getPortNumber() == portNew.getPortNumber()){
    									
    									portFound = true;
    									break;
    								}
    							}
    							
    							//remove from parent
    							
    							if(!portFound){
    								
    							 // If the removed node was selected, the selection moves up to the
    							 // slot node so it can be restored.
    							 if(lastExSelectedNode == child){
    								lastExSelectedNode = (DefaultMutableTreeNode)child.getParent();
    							 }		
    								// Node and list are removed together to keep index i of both
    								// in step.
    								model1.removeNodeFromParent(child);
    								existingPorts.remove(portExisting);
    								//MUST --> adjust only after remove
    								existingSize = existingPorts.size();
    								newSize = newExPorts.size();
    								treeUpdated = true;
    								//repeat the lastindex to reexamine new set of index.
    								--i;
    								
    							}
    						}
    						
    					
//    					now do we have any added ports?
    						newSize = newExPorts.size();
    						existingSize = existingPorts.size();
    						
    						Port portNew = null;
    						
    						// Second pass inserts ports that are new. In the example, port 7 is
    						// missing from the remaining 1, 5 and is inserted at index 2, its
    						// place in the sorted new list, giving 1, 5, 7.
    						for(int i=0; i < newSize; i++){
    							
    							portFound = false;
    							portNew = (Port)newExPorts.get(i);
    							
    							for(int j=0; j < existingSize; j++){
    								portExisting = (Port)existingPorts.get(j);
    								if(portExisting.getPortNumber() == portNew.getPortNumber()){
    									
    									portFound = true;
    									break;
    								}
    							}
    							
    							if(!portFound){
    								DefaultMutableTreeNode nn = new DefaultMutableTreeNode(portNew);
    								
    								model1.insertNodeInto(nn, treeNode, i);
    								treeUpdated = true;
    								existingSize = existingPorts.size();
    								newSize = newExPorts.size();
    							}
    						}
    						
    						// Nothing was removed or inserted, so the deferred refresh is skipped.
    						if(!treeUpdated){
    							//nothing to be drawn again
    							return;
    						}
    						
    					}
    			}
    		}
    	}
   	
    	
    	if(model instanceof Switch){
    		// New slots are hooked so their later changes reach this panel; their ports are not.
    		if(evt.getChangeType() == evt.EVENT_TYPE_ADD){
    			
    			for(Object key: evt.getChildModelKeys()){
    				((Slot)(m_switch.getSlotsMap().get(key))).addModelChangeListener(this);
    			}
    		}
    		
    		//rebuild the tree
    		modelUpdate = true;
    		
   	}
        
        // The values are copied because the task runs later, after other events may have changed
        // the fields.
        final boolean rebuild = modelUpdate;
        final DefaultMutableTreeNode selectedNode = lastExSelectedNode;
        SwingUtilities.invokeLater(new Runnable() {
                public void run(){
                    
                    BSortedTreeModel treeModel = null;
                    // Switch events regenerate all slot rows and replace the tree model.
                    if(rebuild){
                    	Object [][] exPorts = getExPortsForChassisSwitch(m_switch);
                    	m_exports = exPorts;
                    	treeModel = TreeGenerator.createTreeModel(exPorts,  m_switch);
                    	m_exPortsTree.setModel(treeModel);
                    }
                    
                    // Non-chassis trees are rebuilt on every deferred refresh, whatever the event.
                    if(!m_switch.isChassisBased()){
                        treeModel = TreeGenerator.createTreeModel(getExPortsForNONChassisSwitch(m_switch), m_switch);
    		        m_exPortsTree.setModel(treeModel);
              }
    		
    		// Selection is restored by the node's path of user objects, so it works after the
    		// model is replaced.
    		if(selectedNode != null){
    		
    		m_exPortsTree.setNodeSelected(selectedNode.getUserObjectPath());
    		
    		 }
    		
                   // Expands the row of the restored selection.
                   m_exPortsTree.expandRow(m_exPortsTree.getMaxSelectionRow());
                   m_exPortsTree.updateUI();   
             }                                                
       });
             
         validate();
    }
    
    public void setTreeSelectionListener(TreeSelectionListener listener){
        this.m_exPortsTree.addTreeSelectionListener(listener);
        
    }
    
     
    /**
     * Builds the tree from slot rows on a chassis switch or from a flat port list otherwise; it
     * returns null when building fails.
     */
    private SortableTree getTree(Switch sw) {
        
        SortableTree exPorts = null;
        try{
            if(sw.isChassisBased()){
        		
                m_exports = getExPortsForChassisSwitch(sw);
                exPorts = TreeGenerator.generateTree(m_exports, sw, sw);
                
            }else{
                exPorts = TreeGenerator.generateTree(getExPortsForNONChassisSwitch(sw), sw, sw);
            }
            
            if(exPorts != null){
                exPorts.setCellRenderer(new TreeRenderer()); 
            }
            
        }catch(Exception e){
            parentApplet.handleError(e);
        }
        
        return exPorts;
    }
    
    
    /**
     * Collects the EX and VEX ports of every slot into one sorted list; on failure it returns the
     * ports gathered up to that point.
     */
    private Vector getExPortsForNONChassisSwitch(Switch sw){
        Vector ports = new Vector();
        
        try{
            Slot[] slots  = sw.getSlots();
            for(int i=0; i <slots.length; i++){
                
                ports.addAll(Arrays.asList(slots[i].getPorts("EX-Port")));
                ports.addAll(Arrays.asList(slots[i].getPorts("VEX-Port")));
            }
            
            Collections.sort(ports);
        }catch(Exception e){
            parentApplet.handleError(e);
        }
        
        return ports;
    }
    
    //chassis based switch
    private Object[][] getExPortsForChassisSwitch(Switch sw){
        
        // Returns null if reading the slots fails before the array is allocated.
        Object [][] sets = (Object[][])null;
        try{

            Slot[]slots = sw.getSlots();
            // Sized for every slot, but only EX-capable slots fill rows, and they fill them from
            // the top.
            sets = new Object[slots.length][2];
            int slotCnt = 0;
            
            for(int i=0; i <slots.length; i++){
            	
            	// EX and VEX ports are both listed for the slot, then sorted by the ports' natural
            	// order.
            	if(slots[i].isExPortSupported()){
            			sets[slotCnt][0] = slots[i];
                		Vector exPorts = new Vector();
                    
            			exPorts.addAll(Arrays.asList(slots[i].getPorts("EX-Port")));
            			exPorts.addAll(Arrays.asList(slots[i].getPorts("VEX-Port")));
            			Collections.sort(exPorts);
            			
            			sets[slotCnt][1] = exPorts;
            			slotCnt++;
                }
            }
        }catch(Exception e){
            parentApplet.handleError(e);
        }
        
        return sets;
    }
    
    /**
     * Returns null until the tree has been built.
     */
    public Object getRootNode() {
        if(m_exPortsTree != null){
            return m_exPortsTree.getModel().getRoot();
        }
        return null;
    }
    
    public SortableTree getExPortTree() {
        return this.m_exPortsTree;
    }
    
    /**
     * Adds or removes this panel as a listener on every slot, with no effect when the switch is
     * null.
     */
    private void registerAllSlots(Switch sw, boolean register) {
        //register all slots for model update
        try{
            if(sw != null){
                Slot[] slots = sw.getSlots(); 
                for(int i=0; i< slots.length; i++){
                    
                    if(register){
                        slots[i].addModelChangeListener(this);
                    }else{
                        slots[i].removeModelChangeListener(this);
                    }
                }
            }
        }catch(Exception e){
            parentApplet.handleError(e);
        }
    }
    
    /**
     * Adds or removes this panel as a listener on every port of every slot.
     */
    private void registerAllPorts(Switch sw, boolean register) {
    	try{
    		if(sw != null){
    			Slot[] slots = sw.getSlots(); 
    			for(int i=0; i< slots.length; i++){
    				
    				Port [] ports = slots[i].getPorts();
    				
    				for(int j=0; j < ports.length; j++){
    					if(register){
    						ports[j].addModelChangeListener(this);
    					}else{
    						ports[j].removeModelChangeListener(this);
    					}
    				}
    			}
    		}
    	}catch(Exception e){
    		parentApplet.handleError(e);
    	}
    }
    
    /**
     * Undoes the switch and slot registration made in loadComponents, so a detached panel gets no
     * more events.
     */
    public void removeNotify(){
        
        if(m_switch != null){
            m_switch.removeModelChangeListener(this); 
            registerAllSlots(m_switch, false); 
        }
        super.removeNotify();
    }
    
}
