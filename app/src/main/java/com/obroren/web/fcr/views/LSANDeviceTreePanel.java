package com.obroren.web.fcr.views;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.fcr.LsanDevicesContainer;
import com.obroren.dm.fcr.LsanPhysicalDevicePortImpl;
import com.obroren.dm.fcr.LsanProxyDevicePortImpl;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.tree.TreeGenerator;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

/**
 *
 * LSANDeviceTreePanel renders a tree UI in the view panel for LSAN Devices.
 *
 *
 */
public class LSANDeviceTreePanel extends BrcdJPanel implements ModelChangeListener 
{ 
	/**
	 * The lastSelectedNode of the tree node.
	 */
	public static DefaultMutableTreeNode lastSelectedNode = null;
	/**
	 * The treeMouseListener of the LSAN Device Tree.
	 */
	private MouseAdapter treeMouseListener = null;		

	/**
	 * The lsanDeviceTree for LSAN Device Tree.
	 */
	private TreeGenerator lsanDeviceTree = null;
	/**
	 * The lsanDevicesRootNode for root node of LSAN Device Tree.
	 */
	private LSANDevices lsanDevicesRootNode = null;
	/**
	 * The lsanProxyDevicesRootNode for  LSAN Proxy Device Tree Node.
	 */
	private LSANProxyDevices lsanProxyDevicesRootNode = null;
	/**
	 * The lsanPhysicalDevicesRootNode for   LSAN Physical Device Tree Node.
	 */
	private LSANPhysicalDevices lsanPhysicalDevicesRootNode = null;

	       
	/**
	 * The lsanDevices for  LSAN Device Tree .
	 */
	private Object[][] lsanDevices = null; 
	/**
	 * The lsanProxyDevices for  LSAN Proxy Device Tree.
	 */
	private Vector lsanProxyDevices = null;
	/**
	 * The lsanPhysicalDevices for  LSAN Physical Device Tree.
	 */
	private Vector lsanPhysicalDevices = null;

	/**
	 * The lsanDevicesContainer for  LSAN Devices Container.
	 */
	private LsanDevicesContainer lsanDevicesContainer = null;
	
	/**
	 * The boolean isLoadingFirstTime for   toggle first time load components.
	 */
	private boolean isLoadingFirstTime = true;
	/**
	 * The FCR admin parentApplet class.
	 */
	private FCRAdminApplet parentApplet; 
		
        
	/**
	 * Constructor that initializes the member variable.
	 *
	 * @param treeMouseListener for LSAN Device tree.
	 * @param domainObject for  LSAN Device domain model object.
	 * @exception Exception
	 */
	public LSANDeviceTreePanel(MouseAdapter treeMouseListener, Object domainObject) throws Exception 
	{
	    this.treeMouseListener = treeMouseListener;
            // domainObject must be an LsanDevicesContainer, or this cast throws.
            lsanDevicesContainer = (LsanDevicesContainer)domainObject;	    
	    // The top-level parent must be an FCRAdminApplet, or this cast throws.
	    parentApplet = (FCRAdminApplet) GUIServices.getInstance().getTopLevelParent(); 
	    setLayout(new FlowLayout(FlowLayout.LEFT));
	    setBackground(Color.WHITE); 
	    parentApplet.scanErrorsInLSANDevicesConainer(lsanDevicesContainer);
	}  
	/**
	 * The loadComponents method for loading the tree Nodes.
	 */
	public void loadComponents() throws Exception
	{
	    // The first call creates the vectors, the folder nodes and the two-row table. Later calls
	    // reuse them, because model events refresh the contents through modelChanged.
	    if (isLoadingFirstTime) {
	        //initial LSAN Devices value,set the LSAN Devices Table content,inital value will be loaded  when at first time, 
		//following update operation will be trigger by modelChange Event call , so no need laod it again

		    
	        isLoadingFirstTime = false;
		
                lsanProxyDevices = new Vector();
	   	lsanPhysicalDevices = new Vector(); 
	        lsanDevicesRootNode = new LSANDevices();

	        lsanProxyDevicesRootNode = new LSANProxyDevices();
	        lsanPhysicalDevicesRootNode = new LSANPhysicalDevices();
	     
	        // Each row pairs a folder node with the vector of its children: row 0 holds the
	        // physical devices and row 1 the proxy devices. This row order fixes the order of the
	        // folders in the tree.
	        lsanDevices = new Object[2][2];
 
                lsanDevices[0][0] = new LSANPhysicalDevices();
		//lsanDevices[0][1] is lsanPhysicalDevices vector,will be loaded by  loadLsanDevices method
			    
                lsanDevices[1][0] = new LSANProxyDevices();
		//lsanDevices[1][1] is  lsanProxyDevices vector,will be loaded  by loadLsanDevices method
	    }
               
	    // The tree is built only once. loadLsanDevices must run first so that column 1 of both
	    // rows holds the filled vectors when TreeGenerator reads them.
	    if (lsanDeviceTree == null) {                     
		    loadLsanDevices();	            
		    lsanDeviceTree = new TreeGenerator(lsanDevices, lsanDevicesRootNode, treeMouseListener, lsanDevicesRootNode);
		    add (lsanDeviceTree);
	    }	    
	    lsanDeviceTree.updateUI(); 
	    parentApplet.scanErrorsInLSANDevicesConainer(lsanDevicesContainer);
	    // The listener is registered after the tree exists, so a modelChanged call that reaches
	    // line 201 finds lsanDeviceTree set.
	    lsanDevicesContainer.addModelChangeListener(this);
	}
    
        /**
	 * The loadLsanDevice method for loding the Lsan Device family Node.
	 */	
	private void loadLsanDevices() throws Exception{		    
	    // Clearing and refilling keeps the same Vector objects, so the references stored in
	    // lsanDevices stay valid. Devices removed from the container drop out instead of piling
	    // up.
	    lsanProxyDevices.clear();
	    lsanPhysicalDevices.clear();
	    Iterator it = lsanDevicesContainer.getProxyDevices().values().iterator();
	    while(it.hasNext()) {
	        // The cast throws ClassCastException if the map holds any other type. The exception
	        // propagates to the caller of loadLsanDevices.
	        lsanProxyDevices.add((LsanProxyDevicePortImpl)it.next());
	    }   
            	    
	    it = lsanDevicesContainer.getPhysicalDevices().values().iterator(); 
	    while(it.hasNext()) {
	        lsanPhysicalDevices.add((LsanPhysicalDevicePortImpl)it.next());
	    }
             
	    lsanDevices[0][1] = lsanPhysicalDevices;           
	    lsanDevices[1][1] = lsanProxyDevices;
	}
	        	       
	/** * Gets the root node of the Device tree.	 * @return The root node object, or null if the tree is not loaded	 */
	public Object getRootNode() 
	{
	    if (lsanDeviceTree != null) {
	        return lsanDeviceTree.getModel().getRoot();    
	    } else 
	        return null;
	}

	/**	 * Sets the tree selection listener	 * @param treeSelectionListener
	 */
	public void setTreeSelectionListener(TreeSelectionListener treeSelectionListener) 
	{    
		// Precondition: loadComponents must already have run, because lsanDeviceTree is created
		// there.
		lsanDeviceTree.addTreeSelectionListener(treeSelectionListener);		
	}
	    
	/**	 * Removes the model change listener.	 */
	public void removeNotify() 
	{	          
		if (lsanDevicesContainer != null) {
		    lsanDevicesContainer.removeModelChangeListener(this);
	        }
		super.removeNotify();
	}

	/** * The modelChanged method  from the ModelChangeListener interface, * which enables the LSAN Device Tree to receive	 * events whenever the  LSAN Device model objects are updated.	 * If a model has changed, the method retrieves the event information 	 * and sets the updated LSAN Device items in the object tree.	 * @param mce ModelChangeEvent object 	 */
	public void modelChanged(final ModelChangeEvent mce) 
	{	
	        // Events that arrive while the panel is not on screen are dropped, not queued.
	        if(!this.isShowing()) {
	            return;
	        }
			// Error events skip the rebuild and only rescan the container for the alert panel.
			// This runs on the caller's thread, not the event thread.
			if(mce.getChangeType() ==  ModelChangeEvent.EVENT_TYPE_ERROR) {
				      // displays error message on the alert panel
					  parentApplet.scanErrorsInLSANDevicesConainer(lsanDevicesContainer);
					  return;
			}
			// Tree work is deferred to the Swing event thread. mce is final so the Runnable can
			// read it there.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
							try {						
								// A plain CHANGED event only repaints. Any other non-error type
								// rebuilds the model from the container's current maps.
								if (mce.getChangeType() !=  ModelChangeEvent.EVENT_TYPE_CHANGED ) {
								    loadLsanDevices();
				                                    TreeModel updatedModel = TreeGenerator.createTreeModel(lsanDevices, lsanDevicesRootNode);
						        	    lsanDeviceTree.setModel(updatedModel);
				                                    
				                                    // lastSelectedNode is static and shared by every
				                                    // instance. Its path is reapplied here because
				                                    // replacing the model drops the current selection.
				                                    if(LSANDeviceTreePanel.lastSelectedNode != null) {
								        lsanDeviceTree.setSelectedLastNode(LSANDeviceTreePanel.lastSelectedNode.getUserObjectPath()); 
								    }
                                                                }
                                                                
								lsanDeviceTree.updateUI();
							}
							catch(Exception ex) {
								parentApplet.handleError(ex);
							}
				}
			});
	}

	/**	 * The equals method determines if the object that was passed as the argument 	 * is equal to this object. Objects of the same class are treated as equal.
	 *
	 * @param o The Object to compare with
	 * @return boolean value ture/false.
	 */
	public boolean equals(Object o){
		if(this==o){
			return true;
		}
		// Two panels are equal on class alone. The three nested folder classes use the same rule.
		if(this.getClass()==o.getClass()){
				return true;
		} else{
			return false;
		}
	}
		        
	/**
	 * Provides Logic to Display the LSAN Proxy Devices folder in Tree
	 */
	class LSANProxyDevices{
		public String toNameString() {
				return "Proxy Devices";
		}
		public String toString() {
			return toNameString();
		}
		public Object getObject() {
			return this;
		}
		public boolean equals(Object o){
			if(this==o){
				return true;
			}
			// Every LSANProxyDevices instance equals every other one, so any instance stands for
			// the single proxy folder.
			if(this.getClass()==o.getClass()){
				return true;
			} else{
				return false;
			}
		}
	}
	
	/** * Provides Logic to Display the LSAN Physical Devices folder in Tree	 */
	class LSANPhysicalDevices
	{
		public String toNameString() {
				return "Physical Devices";
		}
		public String toString() {
			return toNameString();
		}
		public Object getObject() {
			return this;
		}
		public boolean equals(Object o){
			if(this==o){
				return true;
			}
			if(this.getClass()==o.getClass()){
				return true;
			} else{
				return false;
			}
		}
	}
	
	/**	 * Provides Logic to Display the LSAN Devices root folder in Tree */
	class LSANDevices
	{
		public String toNameString() {
				return "LSAN Devices";
		}
		public String toString() {
			return toNameString();
		}
		public Object getObject() {
			return this;
		}
		public boolean equals(Object o){
			if(this==o){
				return true;
			}
			if(this.getClass()==o.getClass()){
				return true;
			} else{
				return false;
			}
		}
	}   
}
