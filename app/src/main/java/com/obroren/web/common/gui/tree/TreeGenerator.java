package com.obroren.web.common.gui.tree;

import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.gui.common.BrcdJTree;

import java.awt.Color;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.util.Enumeration;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

/**
 * Builds sorted Swing trees from a Vector, a Hashtable or a nested Object[][] of child values: as
 * a tree of its own (the constructors: single selection, the TreeRenderer, a default node to
 * select), or as a SortableTree or a model (the static methods).
 */
public class TreeGenerator extends BrcdJTree {

  // ---- the tree itself (built from the same kinds of children as the static methods make models of)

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

   public Object getDefaultNodeObject(){
      return m_defaultSelectObject;
   }

  // ---- the static tree and model builders



    /**
     * The result allows single selection only, with valueToSelect preselected.
     */
    public static SortableTree generateTree(Object children, Object rootName,
                                            Object valueToSelect)
    {

        BSortedTreeModel myTreeModel = createTreeModel(children, rootName);
        SortableTree t = new SortableTree(myTreeModel);
        t.setNodeSelected(new Object[]{valueToSelect});
        t.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        return t;
    }

    public static SortableTree generateTree(Object children, Object rootName,
                                            Object valueToSelect,
                                            Comparator comparator)
    {

        BSortedTreeModel myTreeModel = createTreeModel(children, rootName, comparator);
        SortableTree t = new SortableTree(myTreeModel);
        t.setNodeSelected(new Object[]{valueToSelect});
        t.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        return t;
    }

    public static BSortedTreeModel createTreeModel(Object children,
                                                   Object rootName)
    {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(rootName);
        BSortedTreeModel b = new BSortedTreeModel(root);
        createChildNodes(root, children, b);
        return b;
    }

    public static BSortedTreeModel createTreeModel(Object children,
                                                   Object rootName,
                                                   Comparator comparator)
    {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(rootName);
        BSortedTreeModel b = new BSortedTreeModel(root, comparator);
        createChildNodes(root, children, b);

        return b;
    }


    private static void createChildNodes(DefaultMutableTreeNode parent,
                                         Object children, BSortedTreeModel b)
    {

        // A null argument leaves the parent with no children, so the model holds only the root.
        if (children == null)
            return;

        if (children instanceof Vector) {
            Vector allChildren = (Vector)children;
            for (int i = 0; i < allChildren.size(); i++) {
                DefaultMutableTreeNode child =
                        new DefaultMutableTreeNode(allChildren.get(i));
                b.insertNodeInto(child, parent);
            }
        }
        else if (children instanceof Hashtable) {

            // Only the values become nodes; keys are ignored and sibling order comes from the
            // sorted model.
            Iterator i = ((Hashtable)children).values().iterator();
            while (i.hasNext()) {
                DefaultMutableTreeNode child =
                        new DefaultMutableTreeNode(i.next());
                b.insertNodeInto(child, parent);

            }
        }



        else if (children instanceof Object[][]) {
            // each row is {node value, its children}; a null value hangs the children on the parent
            Object[][] allChildren = ((Object[][])children);
            // Every row needs at least two elements, or indexing [1] throws
            // ArrayIndexOutOfBoundsException.
            for (int i = 0; i < allChildren.length; i++) {
                if (allChildren[i][0] != null) {

                    DefaultMutableTreeNode child =
                            new DefaultMutableTreeNode(allChildren[i][0]);
                    // A value whose children entry is null is not added at all, so a leaf needs an
                    // empty container, such as an empty Vector.
                    if (allChildren[i][1] != null) {
                        b.insertNodeInto(child, parent);
                        // Children may again be any supported form, so nesting can go to any
                        // depth.
                        createChildNodes(child, allChildren[i][1], b);
                    }
                }
                else {
                    createChildNodes(parent, allChildren[i][1], b);
                }

            }
        }
        else {
            // Any other type, such as an ArrayList, adds nothing and shows a modal dialog instead
            // of throwing.
            JOptionPane.showMessageDialog(null,
                                          "Check Tree building argument, cannot include " +
                                          children + " in argument");
        }


    }

}
