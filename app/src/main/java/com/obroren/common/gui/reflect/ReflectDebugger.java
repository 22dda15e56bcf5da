/*
 * Opens a window that lets a user browse an object graph: a tree on the left and a
 * name/class/value table on the right. Each tree node holds one object, and its children are that
 * object's non-primitive field and getter values, loaded only when the node is first expanded.
 * Selecting a node swaps in a fresh table model listing that object's primitive values. The table
 * field is set by initTable, so init must build both panels before any row is selected.
 */
package com.obroren.common.gui.reflect;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ReflectDebugger extends JFrame
{
    /**
     * Object under inspection; it becomes the user object of the root node and feeds the first
     * table model.
     */
    Object o;

    JPanel treePanel = null;
    JPanel tablePanel = null;

    ReflectNode top = null;
    JTree tree = null;
    DefaultTreeModel treeModel = null;
    JTable table = null;

    public ReflectDebugger(Object o)
    {
        super("Reflection Debugger");
        this.o = o;
        init();
    }

    private void initTree()
    {
        top = new ReflectNode("Root", o);

        treeModel = new DefaultTreeModel(top);
        tree = new JTree(treeModel);
        treePanel = new JPanel(new BorderLayout());
        treePanel.add(new JScrollPane(tree));

        // Only one node can be selected at a time, so the table always describes exactly one
        // object.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.addTreeSelectionListener(new TreeSelectionListener()
        {
            public void valueChanged(TreeSelectionEvent e)
            {
                // The new lead path is null when the selection is cleared; the table then keeps
                // whatever it last showed.
                TreePath p = e.getNewLeadSelectionPath();
                if (p != null)
                {
                    ReflectNode rn = (ReflectNode)p.getLastPathComponent();
                    // A new model is built on every selection, so the table shows the object's
                    // values as they are at the moment the node is clicked.
                    ReflectTableModel tm = new ReflectTableModel(rn.getUserObject());
                    table.setModel(tm);
                }
            }
        });

        // for root node
        top.explore();
        // explore() adds children straight onto the node without notifying the model, so this call
        // is what makes the tree show them. The root is explored here because the expansion
        // listener below only handles nodes expanded after it is registered.
        treeModel.nodeStructureChanged(top);

        // for other nodes
        tree.addTreeExpansionListener(new TreeExpansionListener()
        {
                public void treeExpanded(TreeExpansionEvent event)
                {
                    TreePath p = event.getPath();
                    ReflectNode rn = (ReflectNode)p.getLastPathComponent();
                    // Re-expanding a collapsed node must not explore it again, or its children
                    // would be added a second time.
                    if (!rn.isExplored())
                    {
                        rn.explore();
                        treeModel.nodeStructureChanged(rn);
                    }
                }

                public void treeCollapsed(TreeExpansionEvent event)
                {}
        });
    }

    private void initTable()
    {
        ReflectTableModel tm = new ReflectTableModel(o);
        table = new JTable(tm);
        tablePanel = new JPanel(new BorderLayout());
        tablePanel.add(new JScrollPane(table));
    }
    
    private void init()
    {
        initTree();
        initTable();

        // Runs after initTable so the selection listener finds a non-null table; it rebuilds the
        // root's table model through that listener.
        tree.setSelectionRow(0); // select root

       // Lay out the content pane.
        JPanel guiContainer = new JPanel();
        guiContainer.setLayout(new BorderLayout());

        JSplitPane leftRightSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treePanel, tablePanel);
        leftRightSplit.setContinuousLayout(true);
        leftRightSplit.setOneTouchExpandable(true);
        // Gives the tree 400 of the frame's 900 pixels of width.
        leftRightSplit.setDividerLocation(400);

        guiContainer.add(leftRightSplit, BorderLayout.CENTER);
        
        setContentPane(guiContainer);
        setBounds (100, 100, 900, 600);
        // Closing the window disposes only this frame and leaves the rest of the program running.
        setDefaultCloseOperation (JFrame.DISPOSE_ON_CLOSE);
    }
}
