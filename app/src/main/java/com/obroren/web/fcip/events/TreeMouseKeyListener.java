/*
 * Changes the right-hand pane of the shared split pane to a view for whatever is selected in the
 * fabric tree. Only tree selection changes do anything, because the mouse and key callbacks are
 * empty. valueChanged reads the last selected node and skips empty selections. performAction then
 * records the node in FCIPTreeVA.lastSelectedNode and picks a view adapter by the node's user
 * object type.
 */
package com.obroren.web.fcip.events;

import com.obroren.dm.Switch.GigEPort;
import com.obroren.gui.common.BrcdJTree;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.fcip.FCIPMain;
import com.obroren.web.fcip.view.FCIPSplitPane;
import com.obroren.web.fcip.view.FCIPTreeVA;
import com.obroren.web.fcip.view.SlotGigEVAImpl;
import com.obroren.web.fcip.view.SwitchGigEVAImpl;

import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Listener for managing events on Fabric tree structure
 *
 *
 */
public class TreeMouseKeyListener extends MouseAdapter implements
KeyListener, TreeSelectionListener
{
    public void mouseClicked(MouseEvent e)
    {
    }

    /**
     * Makes three independent type checks. A Switch, Slot or GigEPort user object gets the view
     * adapter registered under the matching key, has its model set, and its component placed on
     * the right. Any other type leaves the right component as it was, though it is still
     * repainted.
     */
    private void performAction(DefaultMutableTreeNode treeSelectedObj)
    {
        //Remember the last selected tree node
        FCIPTreeVA.lastSelectedNode = treeSelectedObj;

        if(treeSelectedObj.getUserObject() instanceof Switch)
        {
            Switch  switchObj  = (Switch)treeSelectedObj.getUserObject();

            SwitchGigEVAImpl switchVA = (SwitchGigEVAImpl)
            ViewAdapterFactory.getInstance().getViewAdapter(
                "GigESwitchInfo",switchObj);
            switchVA.setModel( switchObj );

            FCIPSplitPane.getInstance().setRightComponent(
                switchVA.getComponent() );
        }

        if(treeSelectedObj.getUserObject() instanceof Slot)
        {
            Slot  slotObj  = (Slot)treeSelectedObj.getUserObject();

            SlotGigEVAImpl slotVA = (SlotGigEVAImpl)
            ViewAdapterFactory.getInstance().getViewAdapter(
                "GigESlotInfo",slotObj);
            slotVA.setModel( slotObj );

            FCIPSplitPane.getInstance().setRightComponent(
                slotVA.getComponent() );
        }

        if(treeSelectedObj.getUserObject() instanceof GigEPort)
        {
            GigEPort  gigEportObj  = (GigEPort)treeSelectedObj.getUserObject();

            FCIPMain fcipMain = (FCIPMain)
            ViewAdapterFactory.getInstance().getViewAdapter(
                "FCIPMain", gigEportObj );
            fcipMain.setModel( gigEportObj );

            FCIPSplitPane.getInstance().setRightComponent(
                fcipMain.getComponent() );
        }

        // Repaint and updateUI refresh the split pane after the right component has been swapped.
        FCIPSplitPane.getInstance().getRightComponent().repaint();
        FCIPSplitPane.getInstance().updateUI();
    }

    public void keyPressed( KeyEvent event )
    {
    }

    public void keyReleased( KeyEvent event )
    {
    }

    public void keyTyped( KeyEvent event )
    {
    }

    public void valueChanged(TreeSelectionEvent event)
    {   
        // The source must be a BrcdJTree; the tree shows a wait cursor while the view is built.
        BrcdJTree tree = (BrcdJTree)event.getSource();
        Cursor prevCursor = tree.getCursor();
        tree.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        try
        {
            DefaultMutableTreeNode treeSelectedObj = (DefaultMutableTreeNode)
            tree.getLastSelectedPathComponent();

            // A deselection, or a node with no user object, returns without touching the right
            // pane.
            if( treeSelectedObj == null || treeSelectedObj.getUserObject() == null )
            {
                tree.setCursor(prevCursor);
                return;
            }

            performAction( treeSelectedObj);
        }
        catch(Exception  ex)
        {
            // Exceptions from building a view are printed and swallowed, so the cursor is still
            // restored below.
            System.out.println("TreeListener.valueChanged(), error "+ex);
            ex.printStackTrace();
        }
        tree.setCursor(prevCursor);
    }
}
