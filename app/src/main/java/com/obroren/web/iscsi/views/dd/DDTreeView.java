package com.obroren.web.iscsi.views.dd;

import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.dm.DomainObject;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.iscsi.DDContainer;
import com.obroren.dm.ip.iscsi.DDImpl;
import com.obroren.dm.ip.iscsi.DDSetContainer;
import com.obroren.dm.ip.iscsi.DDSetImpl;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.common.IscsiTreeRenderer;

import java.awt.Color;
import java.awt.FlowLayout;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

/** Tree to display DDs and DDSets.
 */

public class DDTreeView extends JPanel implements ModelChangeListener {
    
    /**
     * Static, so every DDTreeView shares one remembered selection; modelChanged reselects it after
     * each rebuild.
     */
    public static DefaultMutableTreeNode lastSelectedNode = null;
    
    private SortableTree tree = null;
    
    private Vector ddSets = null;    
    private DDSetContainer ddSetContainer = null;
    
    private Vector dds = null;
    private DDContainer ddContainer = null;    
    
    //Object array with ddset and dd
    private Object m_ddInfo[][] = null;
    
    //String for the root node
    private final String DDINFO = "DDInfo";
    
    //String for ddset
    private final String DDSET = "DDSets";
	
    //String for dd
    private final String DD = "DDs";
    
    //Root for DDSet and DD
    private DDInfo ddInfoRootNode = null;
	

	private TreeSelectionListener selectionListener = null;
    
    /** Creates new DDTreeView
     * @param ddContainer DDContainer Object
     * @param ddSetContainer DDSetContainer Object
     */
    
    public DDTreeView(DDSetContainer ddSetContainer, DDContainer ddContainer) throws Exception {
        this.setBackground(Color.WHITE);
        this.ddSetContainer = ddSetContainer;
        this.ddContainer = ddContainer;
        loadComponents();
    }
    
    /** Loads GUI Components onto DDTreeView
     */
    
    private void loadComponents() {
        this.setLayout(new FlowLayout(FlowLayout.LEFT));
        // The tree is built only once. Later calls only refresh its look, and the lists change
        // through modelChanged.
        if (tree == null) {
            
            ddInfoRootNode = new DDInfo();
            ddSets = new Vector();
            dds = new Vector();
            m_ddInfo = new Object[2][2];
            
            //Massage into Object[][] for tree generation
            //[0] is the name, [1] is the value object of the name
            m_ddInfo[0][0] = new DDSet();
            m_ddInfo[1][0] = new DD();
            
            //Load all the DDSets into Vector ddSets
            loadDDSets();
            
            //Load all the DDs into Vector dds
            loadDDs();
            
            //Create a tree based on the above massages object
            //DDInfo is the root, dds and ddsets are the leaf nodes
            tree = TreeGenerator.generateTree(
                    m_ddInfo,
                    ddInfoRootNode,
                    ddInfoRootNode);
            
            tree.setCellRenderer(new IscsiTreeRenderer());
            
            DefaultMutableTreeNode obj =
            		(DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
            if (obj != null) {
                lastSelectedNode = obj;
            } 
            
            this.add(tree);
        }
        tree.updateUI();
    }
    
    /** Loads All DDSets into Vector ddSets.
     *  Contructs m_ddInfo[0][1] with value is Vector class variable ddSets
     */
    private void loadDDSets() {
        
        // The same Vector is cleared and refilled, not replaced, so m_ddInfo[0][1] keeps pointing
        // at it. A null container leaves the branch empty.
        ddSets.clear();
        
        if(ddSetContainer != null) {
            for (Iterator iter = ddSetContainer.getDDSets().values().iterator();
            		   iter.hasNext(); ) {
                // Every value in the container must be a DDSetImpl, or this cast throws.
                ddSets.add((DDSetImpl)iter.next());
            }
        }
        //DD Sets as the first node
        m_ddInfo[0][1] = ddSets;
    }
    
    /** Loads All DDs into Vector dds.
     *  Contructs m_ddInfo[1][1] with value is Vector class variable dds
     */	
    private void loadDDs() {
        
        dds.clear();
        
        if(ddContainer != null) {
            for (Iterator iter = ddContainer.getDDs().values().iterator();
            		   iter.hasNext(); ) {
                // Every value in the container must be a DDImpl, or this cast throws.
                dds.add((DDImpl)iter.next());
            }
        }
        //DDs as the second node
        m_ddInfo[1][1] = dds;
    }

    
    /** Gets DDTree
     * @return SortableTree
     */    
    public SortableTree getTree() {
        return tree;	
    }	
       
     /** Model change listener for DDContainer and DDSetContainer.
     *  Refreshes the DD tree upon DD or DDSet changes.
     * @param mce Contains information about model change event
     */
    public void modelChanged(final ModelChangeEvent mce) {
        // The tree and the Vectors are rebuilt only on the event dispatch thread, so a change from
        // either container never touches Swing from another thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    // Both lists are reloaded whatever the event's source, because the whole model
                    // is replaced below.
                    loadDDSets();
                    loadDDs();
                    BSortedTreeModel treeModel =
                    	TreeGenerator.createTreeModel(m_ddInfo, ddInfoRootNode);
                    // Replacing the model drops the current selection, so it is restored below
                    // from lastSelectedNode.
                    tree.setModel(treeModel);
                    if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_REMOVE
                            && lastSelectedNode != null) {
                        Object obj = lastSelectedNode.getUserObject();
                        if (obj instanceof com.obroren.dm.ip.iscsi.DDSet
              		            && !ddSets.contains((com.obroren.dm.ip.iscsi.DDSet)obj) ) {
                            // The selected DDSet is gone, so selection falls back to the DDSets
                            // category. A parentless node's user object path is just that category
                            // object, which matches the tree's category through DDSet.equals.
                            lastSelectedNode = new DefaultMutableTreeNode(m_ddInfo[0][0]);
                        } else if (obj instanceof com.obroren.dm.ip.iscsi.DD
          		                   && !dds.contains((com.obroren.dm.ip.iscsi.DD)obj)) {
                            // The selected DD is gone, so selection falls back to the DDs category
                            // in the same way.
                            lastSelectedNode = new DefaultMutableTreeNode(m_ddInfo[1][0]);
						}
                    }
                    if (lastSelectedNode != null) {
                        tree.setNodeSelected(lastSelectedNode.getUserObjectPath());
                    }
                    tree.updateUI();
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    
    /** Registers with domain objects DDContainer and DDSetContainer
     */
     public void registerWithDomainObject() {
        if (ddContainer != null) {
            ddContainer.addModelChangeListener(this);
        }
        if(ddSetContainer != null) {
            ddSetContainer.addModelChangeListener(this);
        }
    }

    
    /** Set Tree Selction Listener
     * @param treeSelectionListener Handles tree selection events.
     */
    
    public void setTreeSelectionListener(TreeSelectionListener treeSelectionListener) {
        
        // Kept so removeNotify can detach it from the tree.
        selectionListener = treeSelectionListener;
        tree.addTreeSelectionListener(selectionListener);
        
    }

    /** Removes Listeners
     */    
    public void removeNotify() {
        
        if(ddSetContainer != null) {
        
            ddSetContainer.removeModelChangeListener(this);
        }
        if (ddContainer != null) {
        
            ddContainer.removeModelChangeListener(this);
        }
        if (selectionListener != null) {
            tree.removeTreeSelectionListener(selectionListener);
        }
        super.removeNotify();
    }
  
    /** Gets DDTree
     * @return SortableTree 
     */
    public SortableTree getDDTree() {
        return tree;
    }

    /** Gets Tree Root Node
     * @return Object root node object
     */
    
    public Object getRootNode() {
        if (tree != null) {
            return tree.getModel().getRoot();
        } else {
            return null;
        }
    }
    
    /** Get DDSet Root Node
     * @return Object m_ddInfo[0][0]
     */    
    public Object getDDSetRootNode() {        
        return m_ddInfo[0][0];
    }
    
    /** Get DD Root Node
     * @return Object m_ddInfo[1][0]
     */    
    public Object getDDRootNode() {
        return m_ddInfo[1][0];	
    }
    
    /**
     * Gets a tree node by DD or DDSet name.
     *
     * @param nodeName name of node to find
     */
    public DefaultMutableTreeNode getNode(String nodeName) {
        
        DefaultMutableTreeNode rootNode = null;
        DefaultMutableTreeNode treeNode = null;
        Object userObject = null;
        DDSetImpl ddSet = null;
        DDImpl dd = null;
		
        try {
            rootNode = (DefaultMutableTreeNode)tree.getModel().getRoot();
            // The search is breadth-first, so a matching node nearer the root is found before a
            // deeper one with the same name.
            Enumeration enumeration = rootNode.breadthFirstEnumeration();
            while(enumeration.hasMoreElements()) {
                treeNode = (DefaultMutableTreeNode)enumeration.nextElement();
                userObject = treeNode.getUserObject();
				
                if (userObject instanceof DDSetImpl) {
                    ddSet = (DDSetImpl)userObject;
                    if (nodeName.equals(ddSet.getName())) {
                        return treeNode;
                    }
                } else if(userObject instanceof DDImpl) {
                    dd = (DDImpl)userObject;
					
                    if(nodeName.equals(dd.getName())) {
                        return treeNode;
                    }
                }
            }
        } catch(Exception ex) {
            ((IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent()).
                    getMainPanel().handleError(ex);		
        }
        return null;
    }  
  
    /** Selects a node corresponding to DomainObject dobject parameter
	 * @param dobject is the domain object which equals node's user object
     */
    public void selectNode(DomainObject dobject) {       
        // setNodeSelected takes a user object path. A one-element path holding the domain object
        // is passed here.
        DomainObject[] array = new DomainObject[1];
        array[0] = dobject;
        tree.setNodeSelected(array);
    }

    /**
     * Any two DDTreeView instances compare equal, whatever their contents.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
		
        if (this.getClass() == o.getClass()) {
            return true;
        } else {
            return false;
        }
    }
	
    /**
     * Branch label for the DDSets row of m_ddInfo.
     */
    class DDSet {

		private String toNameString() {
            return DDSET;
        }
        public String toString() {
            return toNameString();
        }

        public Object getObject() {
            return this;
        }

        /**
         * Any two DDSet instances compare equal, so a new node wrapping m_ddInfo[0][0] still
         * matches the tree's category when it is reselected.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }

            if (getClass() == obj.getClass()) {
                return true;
            } else {
                return false;
            }
        }
    }    
	/**
	 * Branch label for the DDs row of m_ddInfo.
	 */
	class DD {
		
		private String toNameString() {
			return DD;
		}
		public String toString() {
            return toNameString();
		}
		
		public Object getObject() {
            return this;
		}
		
		/**
		 * Any two DD instances compare equal, which lets the DDs category be matched again after
		 * the model is rebuilt.
		 */
		public boolean equals(Object obj) {
            if (this == obj) {
                return true;
			}
			
            if (getClass() == obj.getClass()) {
                return true;
            } else {
                return false;
            }
		}
	}
	
	/**
	 * Root label of the tree; the same instance is passed to TreeGenerator as both root arguments.
	 */
	class DDInfo {		

		private String toNameString() {
            return DDINFO;
        }
        public String toString() {
            return toNameString();
        }

        public Object getObject() {
            return this;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }

            if (getClass() == obj.getClass()) {
                return true;
            } else {
                return false;
            }
        }
    }
}
