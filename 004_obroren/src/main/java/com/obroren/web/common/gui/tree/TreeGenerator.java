package com.obroren.web.common.gui.tree;

import com.obroren.common.ui.tree.BSortedTreeModel;

import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

/**
 * Builds sorted Swing trees from a Vector, a Hashtable or a nested Object[][] of child values.
 */
public abstract class TreeGenerator {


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
