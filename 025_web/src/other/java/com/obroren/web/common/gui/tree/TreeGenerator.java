package com.obroren.web.common.gui.tree;

import com.obroren.gui.common.BrcdJTree;

import java.awt.Color;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * This class is used to build a TreeModel using a combination of:
 * Hashtables, Vectors and/or Object[][]. This class is called
 * using one of the four ways shown in the following constructors:
 * TreeGenerator( vector,         "Root Node", keyListener, selectedNodeId);
 * TreeGenerator( objectArray,    "Root Node", mouseListener, selectedNodeId);
 * TreeGenerator( vector,         "Root Node", mouseListener, selectedNodeId);
 * TreeGenerator( table,          "Root Node", mouseListener, selectedNodeId);
 * "Root Node" is the user object of the root node of the tree.
 * mouseListener or keyListener is the mouse or key handler that
 * has been passed to this class to enable the tree to do something
 * with the selected node when the node is pressed.
 * "selectedNodeId" is the id or name of a node that should be preselected.
 * It may be null.
 */
public class TreeGenerator extends BrcdJTree{
  /**
   * Object preselected when setSelectedLastNode gets null. May be null.
   */
  private Object           m_defaultSelectObject = null;
  private int              m_count = 0;

  public TreeGenerator( Vector table, Object tree_text, KeyAdapter keyL, Object defaultSelectDevice ) {
      TreeModel model = TreeGenerator.createTreeModel(table, tree_text);
      createTree(model, keyL, defaultSelectDevice );
  }
  public TreeGenerator( Object[][] table, Object tree_text, MouseAdapter mickeyL, Object defaultSelectDevice ) {
      TreeModel model = TreeGenerator.createTreeModel(table, tree_text);
      createTree(model, mickeyL, defaultSelectDevice );
  }
  public TreeGenerator( Vector table, Object tree_text, MouseAdapter mickeyL, Object defaultSelectDevice ) {
      TreeModel model = TreeGenerator.createTreeModel(table, tree_text);
      createTree(model, mickeyL, defaultSelectDevice );
  }
  public TreeGenerator( Hashtable table, Object tree_text, MouseAdapter mickeyL, Object defaultSelectDevice ) {
      TreeModel model = TreeGenerator.createTreeModel(table, tree_text);
      createTree(model, mickeyL, defaultSelectDevice );
  }
  private void createTree(TreeModel model, KeyAdapter keyL, Object defaultSelectDevice){
      m_defaultSelectObject = defaultSelectDevice;
      addKeyListener(keyL);
      setTreeModel(model);
      // Single selection, so setSelectionPath replaces any earlier selection.
      getSelectionModel().setSelectionMode
         (TreeSelectionModel.SINGLE_TREE_SELECTION);
      setBackground(Color.white);
  }
  private void createTree(TreeModel model, MouseAdapter mickeyL, Object defaultSelectDevice){
      m_defaultSelectObject = defaultSelectDevice;
      addMouseListener(mickeyL);
      setTreeModel(model);
      getSelectionModel().setSelectionMode
         (TreeSelectionModel.SINGLE_TREE_SELECTION);
      setBackground(Color.white);
  }

  public void setTreeBackgroundColor( Color newColor ) {
     setBackground( newColor );
  }

  /**
   * Use this function when we are trying to restore a tree selection
   * from more than one point in the hierarchy of the tree including the root node.
   * @param     selectedNodes: An array of object from top to bottom of the
   *   tree branch that we want preselected.
   *
   * The following is what the path to a user's objext might look like:
   *	Node tree is: lsanDevice node
   *		"LSAN DEVICES"
   *			"LSAN PROXY DEVICES"
   *				"Device: host(10:00:00:60:69:C0:C6:78)"
   *					"Device: host(10:00:00:60:69:C0:C6:78)"
   *						"VN-11/0: BR1550-A[1]"
   *							"Fabric[1] Fabric A"
   *                 if selectedNodes is == null then calll setDefaultSelectedNode() to
   *                 find the default node with preselect it and make sure it is visible.
   */
	public void setSelectedLastNode( Object[] selectedNodes )
	{
      // Null falls back to the object given to the constructor.
      if (selectedNodes == null){
         setDefaultSelectedNode(m_defaultSelectObject);
         return;
      }
		Enumeration breadth;
		if ( this != null )
		{
			int visibleRowCount = getComponentCount();
			// This cast holds for models built here because TreeGeneratorModel extends
			// DefaultTreeModel.
			DefaultTreeModel model = (DefaultTreeModel)this.getModel();
			DefaultMutableTreeNode root = (DefaultMutableTreeNode)model.getRoot();

            boolean breakWhile = false;
            // Walks selectedNodes from last to first, so the deepest listed object that exists in
            // the tree wins. Only one path is ever selected.
            for (int i = selectedNodes.length-1; i >= 0; i--)
            {
               breadth = root.breadthFirstEnumeration();
			      DefaultMutableTreeNode node=null;
               // Once a match is found, the next outer pass exits. If nothing matches, the current
               // selection is left unchanged.
               if (breakWhile){
                  break;
               }
   		      while ( breadth.hasMoreElements() )
   	         {
                  node = (DefaultMutableTreeNode) breadth.nextElement();
                  // Every node's user object must be non-null, since equals is called on it.
                  // Within one pass the first breadth-first match, the shallowest one, is taken.
                  if (node.getUserObject().equals(selectedNodes[i]))
                  {
                     TreeNode[] nodes = model.getPathToRoot(node);
                     TreePath path = new TreePath(nodes);
                     // Ancestors are expanded so the row exists before it is scrolled to and
                     // selected.
                     this.makeVisible(path);
   				      this.scrollPathToVisible(path);
                     this.setSelectionPath(path);
                     breakWhile = true;
                     break;
                  }
               }
			   }
			}
			this.repaint();
  	}

   /**
    * Given the following node tree: lsanDevice node
    *
    *         "LSAN DEVICES"
    *             "LSAN PROXY DEVICES"
    *                 "Device: host(10:00:00:60:69:C0:C6:78)"
    *                     "VN-11/0: BR1550-A[1]"
    *             "LSAN PHYSICAL DEVICES"
    *                 "Device: host(10:00:00:00:C9:35:88:31)"
    *                     "VN-12/0: BR1550-A[1]"
    *   Typically, the default param would represent the topmost node "LSAN DEVICES" that should be made visible,
    *   because if that node is visible then its child nodes can be made visible be clicking on the expansion (-) button.
    *   defaultS is compared against each node in a breadth-first enumeration to find a match.
    */
   public void setDefaultSelectedNode(Object defaultS){
      Enumeration breadth;

      DefaultTreeModel model = (DefaultTreeModel)this.getModel();
      DefaultMutableTreeNode root = (DefaultMutableTreeNode)model.getRoot();

      breadth = root.breadthFirstEnumeration();
      DefaultMutableTreeNode node=null;
      while ( breadth.hasMoreElements() ){
         // With a null target nothing is selected.
         if (defaultS == null){
            break;
         }
         node = (DefaultMutableTreeNode) breadth.nextElement();
         if (node.getUserObject().equals(defaultS))
         {
            TreeNode[] nodes = model.getPathToRoot(node);
            TreePath path = new TreePath(nodes);
            this.makeVisible(path);
            this.scrollPathToVisible(path);
            this.setSelectionPath(path);
            break;
         }
      }
   }

   private void setTreeModel( TreeModel model ) {
      setCellRenderer( new TreeRenderer() );
      setModel( model );
      setRootVisible( true );
      setShowsRootHandles( true );
   }
   /**
    * Create a TreeModel which is used by the draging and cellRendering methods.
    * hashTab can be a Object[][], Hashtable or a Vector; for any other argument
    * the returned model has no root.
    *
    * @param: hashTab: represents a Hashtable, Vector or a Object[][]
    *        rootText: The name of the top node.
    *
    * @return a TreeModel, or null if rootText is null
    */
   public static TreeModel createTreeModel( Object hashTab, Object rootText ) {
      // For any other argument type the root stays null, no dialog is shown, and the model has no
      // root.
      DefaultMutableTreeNode root = null;
      if ((hashTab instanceof Object[][]) || (hashTab instanceof Hashtable) || (hashTab instanceof Vector)){
         // Shows a modal dialog and returns null without building any node.
         if (rootText == null){
            JOptionPane.showMessageDialog(null,"Root Node can't be null");
            return null;
         }
         else{
            root = new DefaultMutableTreeNode(rootText);
            createChildren(root, hashTab);
         }
      }
      // With asksAllowsChildren false, a node counts as a leaf exactly when it has no children.
      TreeModel model = new TreeGeneratorModel(root,false);
      return model;
   }
   /**
    * Adds the nodes built from hashTab (a Vector, Hashtable or Object[][])
    * as children of theRoot; any other argument is reported in a dialog.
    */
   private static void createChildren(DefaultMutableTreeNode theRoot, Object hashTab){
      // Elements go through a TreeMap so children come out in natural sort order with duplicates
      // dropped, e.g. ["b","a","b"] gives children "a","b". Elements must be mutually comparable,
      // and a null element throws NullPointerException.
      if (hashTab instanceof Vector){
         Vector nodeObjects = (Vector)hashTab;
         TreeMap map = new TreeMap();
         for (int z = 0; z < nodeObjects.size(); z++){
            map.put(nodeObjects.get(z),nodeObjects.get(z));
         }
         Set sets = map.keySet();
         Iterator iter = sets.iterator();
         while (iter.hasNext()){
            Object key = iter.next();
            Object value = map.get(key);
            // Each element is both the label and the children source, so only an element that is a
            // Vector, Hashtable or array gets child nodes, loaded when first needed.
            JTree.DynamicUtilTreeNode node = new JTree.DynamicUtilTreeNode(value,value);
            theRoot.add(node);
         }
      }
      else if (hashTab instanceof Hashtable){
         Hashtable nodeObjects = (Hashtable)hashTab;
         TreeMap map = new TreeMap(nodeObjects);
         Iterator each = map.keySet().iterator();
         while (each.hasNext()) {
           Object aKey = each.next();
           JTree.DynamicUtilTreeNode node = new JTree.DynamicUtilTreeNode(aKey, nodeObjects.get(aKey));
           theRoot.add(node);
         }
      }
      else if (hashTab instanceof Object[][]){
         Object[][] nodeObjects = (Object[][])hashTab;
         int maxCounter = nodeObjects.length;
         for (int i = 0; i < maxCounter; i++){
            if (nodeObjects[i][0] == null){
               continue;
            }
            DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(nodeObjects[i][0]);
            int k = i + 1;
            if (nodeObjects[i][1] != null){
               theRoot.add(childNode);
               // The children cell must itself be a Vector, Hashtable or Object[][]. Otherwise the
               // dialog below is shown and the node already added stays childless.
               createChildren(childNode,nodeObjects[i][1]);
            }
         }
      }
      else{
         JOptionPane.showMessageDialog(null,
            "Check Tree building argument, cannot include "+hashTab+" in argument");
      }
   }
   /**
    * Returns the value passed at construction, possibly null.
    */
   public Object getDefaultNodeObject(){
      return m_defaultSelectObject;
   }
}
