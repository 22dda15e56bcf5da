/*
 * Shows the virtual targets of a VTContainer as a sortable tree under a single "Virtual Targets"
 * root node. The constructor builds the tree once from the container's targets through
 * TreeGenerator. Once registerWithDomainObject has been called, each event other than
 * EVENT_TYPE_CHANGED replaces the container reference. It then builds a fresh tree model on the
 * Swing event thread, reusing the same rootNode, installs it and selects the root.
 */
package com.obroren.web.iscsi.views.target;

import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.iscsi.VTContainer;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.common.IscsiTreeRenderer;

import java.awt.Color;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionListener;

public class VTTreePanel extends BrcdJPanel implements ModelChangeListener{
	
	private SortableTree vtTree = null;
	private VTTreeRootNode rootNode = null;
	private TreeSelectionListener selectionListener = null;
	private VTContainer vtContainer = null;
	

	public VTTreePanel(Object vtContr) {
		// The cast accepts null but throws ClassCastException for any other non-VTContainer
		// argument.
		vtContainer = (VTContainer)vtContr;
		setLayout(new FlowLayout(FlowLayout.LEFT));
		setBackground(Color.WHITE);
		rootNode = new VTTreeRootNode();
		createGUI();
	}
	
	private void createGUI() {
		if(vtTree == null) {
			Vector nodes  = new Vector();
			// When the container or its target list is null, no tree is built and vtTree stays
			// null. In that state setTreeSelectionListener cannot be used, and later rebuilds do
			// nothing.
			if(vtContainer != null && vtContainer.getVirtualTargets() != null){
				nodes.addAll(vtContainer.getVirtualTargets());
				vtTree = TreeGenerator.generateTree(nodes, rootNode, rootNode);
				vtTree.setCellRenderer(new IscsiTreeRenderer());
			}
		}
		if(vtTree != null)
			add(vtTree);
	}
	
	public SortableTree getVtTree() {
		return vtTree;
	}
	
	public void setTreeSelectionListener(TreeSelectionListener listener) {
		selectionListener = listener;
		vtTree.addTreeSelectionListener(selectionListener);
	}	
	
	
	public void registerWithDomainObject() {
		if (vtContainer != null) {
			vtContainer.addModelChangeListener(this);
		}
	}
	
	public void modelChanged(ModelChangeEvent mce) {
		
		
		if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED)
			return;
		
		Object mod = mce.getModel();
		if(mod instanceof VTContainer) {
			this.vtContainer = (VTContainer)mod ;
			fireTreeModelChanged();
		}
	}
	
	/**
	 * The rebuild is queued with invokeLater, so the model swap runs on the Swing event thread
	 * whichever thread delivered the event.
	 */
	void fireTreeModelChanged () {
	    SwingUtilities.invokeLater(new Runnable() { 
	      public void run() {
	        try {
	        	if(vtTree != null){
	        		Vector nodes  = new Vector();
		    		
		    		if(vtContainer != null && vtContainer.getVirtualTargets() != null){
		    			nodes.addAll(vtContainer.getVirtualTargets());    		
		    		}	
		    		else
		    			return;
		    		
		    		BSortedTreeModel model = TreeGenerator.createTreeModel(nodes, rootNode);
		 	        vtTree.setModel(model);
		 	        // Selects the root before reload, so after a rebuild the selection points at
		 	        // the root node rather than at a target that may no longer exist.
		 	        vtTree.setNodeSelected(new Object[] {rootNode});
		 	        model.reload();
		 	        vtTree.revalidate();
	  	         }
	        } catch (Exception ex) {
	           ((IscsiAdminApplet)((GUIServices.getInstance()).getTopLevelParent())).getMainPanel().handleError(ex);                               
	        } 
	      }
	      });
	  }
	
	/**
	 * Serves as the tree's root object, labelled by toString.
	 */
	class VTTreeRootNode { 		
		 public String toString(){
			 return "Virtual Targets";
		 }
		 
		 public Object getObject() {
			 return this;
		 }
		 
		 /**
		  * Treats every VTTreeRootNode instance as equal to any other, so a root node from an
		  * earlier build still matches the current one.
		  */
		 public boolean equals(Object o) {	
	    	if ( this == o )
	          return true;
	        if (getClass() == o.getClass())
	          return true;
	        return false;
	      }		 

	}
	
}
