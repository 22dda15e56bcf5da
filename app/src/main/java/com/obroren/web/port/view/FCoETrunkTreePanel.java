/*
 * Shows a titled tree of the switch and its FCoE ports, and opens a matching detail view on the
 * right side of the FCoE split pane when a node is selected. setModel must supply the Switch
 * before getComponent, because getTreePanel builds the tree from the sorted FCoE port list and
 * that switch, then asks the tree to select the switch node. updateTreeModel later swaps a freshly
 * generated model into the same tree; model change events queue it on the Swing event thread.
 * Other views can call selectTreeNode or selectNode to highlight a port, and both depend on the
 * tree having been built first.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.FCoEPort;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.EventHandler;
import com.obroren.web.common.ImageUtil;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.port.PortConstants;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * One instance serves as the view adapter that supplies the component and as the listener that
 * registerWithDomainObject attaches to the switch.
 */
public class FCoETrunkTreePanel extends JPanel implements ViewAdapter, ModelChangeListener {

    
    private static Logger logger = WTLoggerFactory.getLogger(FCoETrunkTreePanel.class);

    /**
    * Switch Object 
    **/
    private Switch m_switchObj = null;
    
    /**
    *  The tree for FCoE port related information
    */
    private SortableTree m_tree = null;

    /**
    *   Main panel containing 'FCoE port Info Tree' information.
    */
    private JPanel treePanel = null;
    
    /**
     * Listens to treeview 
    */
    private EventHandler eventHandler;
    
    /** 
     * Last selected Node
    */
    public static DefaultMutableTreeNode lastSelectedNode = null;

       
    /**
     * Only the titled frame and an empty holder are built here; the tree itself is created later
     * in getTreePanel, once the switch model is known.
     */
    public FCoETrunkTreePanel()  {
        
       this.setLayout(new BorderLayout());

       treePanel = new JPanel();
       treePanel.setLayout(new BorderLayout());

       this.add(new TitledPanel(treePanel, "FCoE Ports Explorer"),
                BorderLayout.CENTER);
    }

    /**
     * Method to return component 
     **/
    public JComponent getComponent() {

        // Each call regenerates m_tree from the current port list and switch, so setModel has to
        // run first.
        getTreePanel();
        return this;
    }
    
    /**
     * Method to set model
    */
    public void setModel(Object model) {
        // A null model is ignored and any switch set earlier is kept.
        if (model != null) {
            // The cast assumes the model is a Switch; any other type throws ClassCastException.
            m_switchObj = (Switch) model;
        }
    }
    
    /**
     * Method to get Tree
    */     
    public JTree getTree() {return m_tree;}

    
    /**
     * Method to update tree model
    */
    public void updateTreeModel() {

        try {
            // Builds a new model from the same sorted port list used by getTreePanel and installs
            // it in the existing tree, which keeps its renderer. m_tree must already exist;
            // otherwise the NullPointerException is caught and printed.
            BSortedTreeModel model = TreeGenerator.createTreeModel(
                                     getFCoEPortsForNONChassisSwitch(),m_switchObj);
			m_tree.removeTreeSelectionListener(new TreeMouseListener());
            m_tree.setModel(model);

        } catch (Exception e) {
            e.printStackTrace();
        }        
    }

/**
  
  * Method to select Node 
*/     
public void selectTreeNode(String portNumber) {

    List portList = null;      
    try {
	    // The port list is read again from the factory rather than from the tree, and ports are
	    // then matched by the decimal text of their port number.
	    portList = AdvSwitchFactory.getInstance().getFCoEPortList();
    } catch (Exception e ) {

        // When the list cannot be fetched, nothing is selected.
        logger.error("Error getting all fcoe ports",e);
        return;
    }
    
    FCoEPort fcoeport = null;  
	int size=portList.size();
    for(int i=0;i<size;i++)
    {
        FCoEPort port = (FCoEPort)portList.get(i);
        String num = String.valueOf(port.getPortNumber());
        // The comparison is on strings, so portNumber must be in plain decimal form: "12" matches
        // port 12 but "012" does not.
        if((num.compareTo(portNumber)==0))
        {
            fcoeport=port;
            break;
        }
        
    }
   
    
    // When no port matches, fcoeport is still null, and null is what gets passed on as the node to
    // select.
    selectNode(fcoeport);  
    
}
    /**
     * Creating tree here 
     */
   public JPanel getTreePanel() {
       
        try {

               // The switch is passed both as the model argument and as the root object of the
               // generated tree.
               m_tree = TreeGenerator.generateTree(
                                    getFCoEPortsForNONChassisSwitch(),m_switchObj,m_switchObj);
               
        } catch (Exception e) {
		 // On failure the holder is returned without a tree, and m_tree keeps its earlier value.
		 logger.error("Error while getting tree panel", e);
		 return treePanel;
        }
        
        m_tree.addTreeSelectionListener(new TreeMouseListener());
        m_tree.setCellRenderer(new TreeRenderer());

        if(treePanel == null) {

            treePanel = new JPanel();
            treePanel.setLayout(new BorderLayout());
        }
        
        // The tree goes in wrapped with its custom header, in the center of the holder.
        treePanel.add(m_tree.getTreeWithCustomHeader(),BorderLayout.CENTER);
		
		// The switch node starts out selected, using the same one-element array form that
		// selectNode uses for ports.
		Object[] nodes = new Object[1];
		nodes[0] = m_switchObj;
		m_tree.setNodeSelected(nodes);

        return treePanel;      
    }

    /**
     * Get list of fcoe ports
     **/
    private Vector getFCoEPortsForNONChassisSwitch() {
        // When the factory fails, this returns an empty vector rather than null, and the tree is
        // then built with no ports.
        Vector ports = new Vector();
        
        try {

            ports.addAll(AdvSwitchFactory.getInstance().getFCoEPortList());
            // FCoEPort's natural ordering sets the order of the port nodes in the tree.
            Collections.sort(ports);
        
        }  catch (Exception e) {
            logger.error("Error while getting tree panel",e);
        }
	    return ports;
    
   }   
    
     
    /**
     * Groups the ports by slot; each row holds the slot and a vector of its ports
     */
    public Object[][] getFCoEInterfacesSlotWise(List<FCoEPort> ports) {
    	// Groups the ports by slot number and keeps each slot's ports in input order. For example,
    	// ports in slots 1, 1 and 2 give two rows: slot 1 with two ports and slot 2 with one. An
    	// empty list gives a zero-length array.
    	Map<Integer, List<FCoEPort>> portMap = new HashMap<Integer, List<FCoEPort>>();
    	for (FCoEPort fcoePort : ports) {
    		if (portMap.containsKey(fcoePort.getSlotNumber())) {
    			portMap.get(fcoePort.getSlotNumber()).add(fcoePort);
    		} else {
    			List<FCoEPort> tObj = new ArrayList<FCoEPort>();
    			tObj.add(fcoePort);
    			portMap.put(fcoePort.getSlotNumber(), tObj);
    		}
    	}
    	
    	// There is one row per distinct slot: column 0 holds the Slot object and column 1 holds a
    	// Vector of that slot's ports.
    	Object[][] arr = new Object[portMap.size()][2];
    	
    	
    	// Row order follows HashMap key order, not input order, so callers must not rely on the
    	// order of slots.
    	Object[] keys = portMap.keySet().toArray();

    	for (int index = 0 ; index < keys.length;index++) {
    		Slot slot = AdvSwitchFactory.getInstance().getSwitch(false).getSlot((Integer)keys[index]);
    		Object[] ls = portMap.get(keys[index]).toArray();
    		Vector vec = new Vector();
    		for (int x = 0;x < ls.length;x++) 
    		{
    			vec.add(ls[x]);
    		}
    		arr[index][0] = slot;
    		arr[index][1] = vec;
    	}
    	
    	
    	return arr;
    	
    }
    
    /**
     * Method to get title of tree 
     **/    
    public String toString() {
         return "FCoE Tree";
    }

    /**
     * Method to select node selection
     **/
    public void selectNode(FCoEPort neighbour) {
        // setNodeSelected takes an array of the objects to select, so the single port is wrapped
        // in a one-element array.
        FCoEPort[] portValue = new FCoEPort[1];    
        portValue[0] = neighbour;
        m_tree.setNodeSelected(portValue);
    }    
        
    /**
    * Method to get Selected object 
    **/
    public Object getSelectedObject() { 
    
        // A selection is required, because JTree.getSelectionPath returns null when there is none.
        return ((DefaultMutableTreeNode)m_tree.getSelectionPath().
            getLastPathComponent()).getUserObject();
    }

    /**
     * Draws switch, slot and FCoE port nodes with their own icons and a navy-and-white selection
     * scheme; other nodes keep the default look.
     */
    class TreeRenderer extends DefaultTreeCellRenderer {
    
        /**
         * Method to change icon
         */
         
         private ImageIcon switchIcon = null;
         private ImageIcon slotIcon = null;
         private ImageIcon fabricIcon = null;
         private Color NAVY_BLUE = new Color(10, 36, 106);

        TreeRenderer() {}

        public Component getTreeCellRendererComponent(JTree tree, Object value,
                                             boolean selected, boolean expanded,
                                              boolean leaf, int row, boolean hasFocus) {

     
	    // The icons are loaded through ImageUtil inside each render call; if loading fails, the
	    // error is logged and the fields keep their earlier values, which start as null.
	    try {
            switchIcon = ImageUtil.loadImage("ob_switch_16.gif");
            slotIcon = ImageUtil.loadImage("ob_ulyssesblade_161.gif");
	    fabricIcon = ImageUtil.loadImage("ob_lsanfabric_child_16.gif");

	    } catch (Exception e) {
		logger.error("Failed to get images",e);
	    }    
            // The default renderer runs first, so the label text, icon and colours set below
            // override its choices.
            super.getTreeCellRendererComponent(tree, value, selected, 
                                               expanded,leaf, row, hasFocus);
    
             DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
    
             Object userObj = node.getUserObject();

             // Slot labels are tested against this text, which comes from the user object's
             // toString.
             String name = userObj.toString();
             setBackgroundSelectionColor(NAVY_BLUE);
             setTextSelectionColor(Color.white);
             setBackgroundNonSelectionColor(Color.white);
 
    
             if (userObj instanceof Switch ) {
            
                    setIcon(switchIcon);
           
	     } else if(userObj instanceof Slot) {
		   
                    // A Slot whose text does not start with "Slot" keeps the icon chosen by the
                    // default renderer.
                    if(name.startsWith("Slot")) {
		
                          setIcon(slotIcon);
                    }
                                  
             } else if (userObj instanceof FCoEPort) {

                    FCoEPort port = (FCoEPort)userObj;
                    // Port nodes show only the port number instead of the port's toString.
                    setText(port.getPortNumber() + "");
                    setIcon(fabricIcon);
            }
         
            return this;
        }
        
        /**
         *  Hashtable for maintaining slot wise images
         */
        private Hashtable hash = new Hashtable();

    	
        /**
         * Caches icons by file name: the first request resolves the name under the tree images
         * resource folder and stores the icon, and later requests return the stored one. A missing
         * resource returns null and is not cached, so it is looked up again on the next call.
         */
        public ImageIcon getImage(String name) {
    		if(hash.get(name) == null) {
	        
                URL url = null;
 		        String path = "/com/obroren/web/common/gui/tree/images/" + name; 
		        try {
                    url = new TreeRenderer().getClass().getResource(path);        
	        
                } 
                catch (Exception e) {
		
                    logger.error("Failed to open :{0}", path);
                }
    
                if(url != null) {

                    ImageIcon icon = new ImageIcon(url);
                    hash.put(name,icon);
                    return icon;
                }
                return null;
             } else {
                    return (ImageIcon)hash.get(name);
            }

        }
        
    }

    /**
     * Listener for tree selection changes.
     *
     */
    private class TreeMouseListener extends MouseAdapter 
        implements TreeSelectionListener,PortConstants  {
			
        /**
         * Shows a wait cursor while the right-hand view is rebuilt, then restores the tree's
         * earlier cursor.
         */
        public void valueChanged(TreeSelectionEvent e) {

            JTree tree = (JTree)e.getSource();
            Cursor origCursor = tree.getCursor();    
            tree.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            final DefaultMutableTreeNode node = (DefaultMutableTreeNode)
    	                    tree.getLastSelectedPathComponent();
		
		    // A new table panel is created on every selection event, even when the node turns out
		    // to be a port or nothing is selected.
		    FCoETrunkTablePanel  tablePanel = new FCoETrunkTablePanel();
			// The port split pane's divider is moved to 150 pixels on every selection.
			PortSplitPane.getInstance().setDividerLocation(150);
		
		    // Clearing the selection gives a null node, and then the right pane is left as it was.
		    if((node != null) && (node.getUserObject() != null)) {
		   	
                if(node.getUserObject() instanceof Switch) {
					tablePanel.setModel((Switch)node.getUserObject());
   					FCoESplitPane.getInstance().setRightComponent(tablePanel.getComponent());
					tablePanel.restartRefresher();
		        
                } else if(node.getUserObject() instanceof FCoEPort) {
    			
                    FCoEPort port = (FCoEPort)node.getUserObject();
                    FCoEMainTabPanel fPanel = new FCoEMainTabPanel(port);
                    fPanel.setModel((FCoEPort)node.getUserObject());
                    // The port panel opens in the main panel's current basic or advanced mode.
                    fPanel.setBasicMode(MainPanel.isCurrentModeIsBasic());
                    FCoESplitPane.getInstance().setRightComponent(fPanel.getComponent());
                    fPanel.restartRefresher();
            	
                } else if(node.getUserObject() instanceof Slot) {
				
			        tablePanel.setModel((Slot)node.getUserObject());
			        FCoESplitPane.getInstance().setRightComponent(tablePanel.getComponent());
				    tablePanel.restartRefresher();
                }

            } 
	        tree.setCursor(origCursor);
        }
    }

    /**
     * Update the panel
     */
    public void restartRefresher() { updateTreeModel(); }

    /**
     * Handle model changed event
    */

    public void modelChanged(ModelChangeEvent evt) {

        // The rebuild is queued on the Swing event thread, which must own every change to the tree
        // model.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {

                updateTreeModel();
            }
        });
    }
    
    /**
     * Register with model
     */
    public void registerWithDomainObject() {
        // Without a switch from setModel, nothing is registered.
        if (m_switchObj != null)
            m_switchObj.addModelChangeListener(this);
    }

    /**
     * Unregisters from the switch when the panel is removed
     */ 
    public void removeNotify() {
        // Removing the listener when the panel leaves its container stops model events from
        // rebuilding a tree that is no longer shown.
        m_switchObj.removeModelChangeListener(this);
        super.removeNotify();
    }
}
