/*
 * Shows the initiators of an ISCSIInitiatorContainer as children of a single labelled root in a
 * SortableTree, on a white, left-aligned panel. The constructor builds the tree once through
 * TreeGenerator. Later updates keep that tree, swap in a new model built around the same root, and
 * then reselect the previously selected user object. Updates come either from modelChanged, which
 * runs only between registerWithDomainObject and removeNotify and is deferred to the event thread,
 * or from direct updateGUI calls. removeNotify also detaches the stored tree selection listener.
 */
package com.obroren.web.iscsi.views.initiator;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.iscsi.ISCSIInitiator;
import com.obroren.dm.ip.iscsi.ISCSIInitiatorContainer;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.IscsiMainPanel;
import com.obroren.web.iscsi.views.common.IscsiTreeRenderer;

import java.awt.Color;
import java.awt.FlowLayout;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

public class InitiatorTreePanel extends JPanel implements ModelChangeListener {
    
    /**
     * Stays null if makeTreePanel throws during construction.
     */
    private SortableTree initiatorTree      = null;
    
    /**
     * Created before makeTreePanel because tree generation needs it, then reused for every later
     * model, so the tree keeps one root object across rebuilds.
     */
    private InitiatorTreeRootNode rootNode  = null;
    
    private ISCSIInitiatorContainer initiatorContainer = null;
    
    /**
     * Kept for removeNotify; setTreeSelectionListener overwrites it, so only the latest listener
     * is removed there.
     */
    private TreeSelectionListener selectionListener = null;
	
	private final IscsiAdminApplet parentApplet;
    
    /**
     * Constructor
     */
    public InitiatorTreePanel(ISCSIInitiatorContainer initiators) {
        
        initiatorContainer = initiators;
        
        parentApplet = (IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent();
        
        setLayout(new FlowLayout(FlowLayout.LEFT));
        setBackground(Color.WHITE);
        
        rootNode = new InitiatorTreeRootNode();
        
        IscsiMainPanel.scanErrorsInDataModel(initiatorContainer);
        
        // A failure leaves the panel constructed but without a tree, and the exception goes to the
        // main panel's handler.
        try {
            makeTreePanel();
        } catch (Exception ex) {
            parentApplet.getMainPanel().handleError(ex);
        }
    }
    
    /**
     * Creates the initiator tree panel.
     */
    private void makeTreePanel() throws Exception {
        
        // The null check keeps a repeated call from adding a second tree.
        if (initiatorTree == null) {
            initiatorTree = createInitiatorTree();
            
            add(initiatorTree);
        }
    }
    
    /**
     * Creates the initiator tree.
     * @return the initiator tree 
     */
    private SortableTree createInitiatorTree() throws Exception {
        
        SortableTree tree = null;
        
        // Stays empty when no container was given, and is still passed to TreeGenerator.
        Vector nodes = new Vector();    // used for child nodes
        
        if (initiatorContainer != null) {
            
            Collection initiators = initiatorContainer.getISCSIInitiators();
            
            Iterator it = initiators.iterator();
            
            while (it.hasNext()) {
                // The cast makes any element that is not an ISCSIInitiator fail here with
                // ClassCastException, before the tree is generated.
                nodes.add((ISCSIInitiator)it.next());
            }
        }
        
        // Generate Tree
        tree = TreeGenerator.generateTree(nodes, rootNode, rootNode);
        
        tree.setCellRenderer(new IscsiTreeRenderer());
        
        return tree;
    }
    
    /**
     * Gets the initiator tree.
     * 
     * @return the initiator tree
     */
    public SortableTree getInitiatorTree() {
        return initiatorTree;
    }
    
    /**
     * Updates the initiator tree model.
     * 
     * @param model the updated model
     * @throws Exception the exception
     */
    public void updateInitiatorTree(Object model) throws Exception {
        
        // getLastSelectedPathComponent() returns null when nothing is selected; then nothing is
        // reselected. Only the user object is kept, because the nodes
        // themselves are replaced below.
        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)initiatorTree.getLastSelectedPathComponent();
        Object selectedObj = (selectedNode != null) ? selectedNode.getUserObject() : null;
        
        // The model argument is passed to TreeGenerator unchanged, and rootNode is reused as the
        // root. Callers in this class pass a Vector copy of the container's initiators.
        TreeModel treeModel = TreeGenerator.createTreeModel(model, rootNode);
        
        initiatorTree.setModel(treeModel);
        
        // updateUI reinstalls the tree's look-and-feel delegate so it lays out the new model.
        initiatorTree.updateUI();
        
        // reselect the user object that was selected before the model was replaced
        if (selectedNode != null) {
            initiatorTree.setNodeSelected(new Object[] { selectedObj });
        }
    }
    
    /**
     * Sets the tree selection listener.
     * 
     * @param listener the new tree selection listener
     */
    public void setTreeSelectionListener(TreeSelectionListener listener) {
        
        // Each call adds a listener to the tree without removing the earlier one.
        selectionListener = listener;
        
        initiatorTree.addTreeSelectionListener(selectionListener);
    }
    
    /**
     * Registers with the data model as ModelChangeListener
     */
    public void registerWithDomainObject() {
        
        // The constructor does not call this; it does nothing when there is no container.
        if (initiatorContainer != null) {
            initiatorContainer.addModelChangeListener(this);
        }
    }
    
    /**
     * De-registers from the data model as ModelChangeListener and removes the tree selection listener
     */
    public void removeNotify() {
        
        if (initiatorContainer != null) {
            initiatorContainer.removeModelChangeListener(this);
        }
        
        if (selectionListener != null) {
            initiatorTree.removeTreeSelectionListener(selectionListener);
        }
        
        super.removeNotify();
    }
    
    /**
     * @see com.obroren.dm.ModelChangeListener#modelChanged(com.obroren.dm.ModelChangeEvent)
     */
    public void modelChanged(ModelChangeEvent mce) {
        
        // Events of type EVENT_TYPE_CHANGED are dropped; every other change type rebuilds the
        // tree.
        if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED) {
            return;
        }
        
        Object dm = mce.getModel();
        
        // A model that is not a container still triggers a rebuild, using the container already
        // held.
        if (dm instanceof ISCSIInitiatorContainer) {
            // update tree model
            initiatorContainer = (ISCSIInitiatorContainer)dm;
        }
        
        // The copy into a Vector happens inside run on the event dispatch thread, so the tree
        // shows the container's initiators at that moment, not at event time.
        SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					if (initiatorContainer != null) {
						updateInitiatorTree(new Vector(initiatorContainer.getISCSIInitiators()));
					}
				} catch (Exception ex) {
					parentApplet.getMainPanel().handleError(ex);
				}
			}
		});
    }
    
    /**
     * Updates the tree data.
     * 
     * @param dataModel the new data model
     */
    public void updateGUI(Object dataModel) {
        
        // A null or differently typed argument fails the instanceof test and leaves the tree
        // unchanged; exceptions go to the main panel's handler.
        if (dataModel instanceof ISCSIInitiatorContainer) {
            
            initiatorContainer = (ISCSIInitiatorContainer)dataModel;
            
            try { 
                
                if (initiatorContainer != null) {
                    updateInitiatorTree(new Vector(initiatorContainer.getISCSIInitiators()));
                }
            } catch(Exception ex) {
                parentApplet.getMainPanel().handleError(ex);
            }
        }
    }
    
    /**
     * Root user object: its toString gives the label shown for the root, and its equality depends
     * only on its class.
     */
    class InitiatorTreeRootNode {
		
        /**
         * @see java.lang.Object#toString()
         */
        public String toString() {           
            return "iSCSI Initiators";
        }
        
        public Object getObject() {
            return this;
        }
        
        public boolean equals(Object o) {
			
            if (this == o) {
                return true;
            }
			
            if (o == null) {
                return false;
            }
			
            // Any instance of exactly this class equals any other, so two separately created root
            // nodes compare equal.
            if (getClass() == o.getClass()) {
                return true;
            }
			
            return false;
        }
    } 
}
