/*
 * Turns the port-entry dialog into one that picks a single slot, typed in, chosen from a tree of
 * the switch's slots or dragged in. buildTree lists the slots, and addSlot copies the selected
 * node's number into the entry field. OK accepts only when isSlotValid both parses the number and
 * finds it valid for the switch. After that, getSlot returns it and the registered listener is
 * notified.
 */
package com.obroren.web.newperf;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class SlotDlg extends PerfDataEntryDlg
{
    /**
     * Holds the last slot that passed isSlotValid; a failed check leaves it unchanged.
     */
    int m_slot;
    
    public SlotDlg(Frame parentFrame, PerfContext context, boolean modal) throws Exception
    {
       super(parentFrame,context,15,modal);
       // Relabels the inherited fields after the base constructor has built them.
       initSlot();
       setSize(390,280);
    }

    public SlotDlg(Dialog parentDialog, PerfContext context, boolean modal) throws Exception
    {
       super(parentDialog,context,15,modal);
       initSlot();
       setSize(390,280);
    }


    public void initSlot()
    {
       m_portListLabel.setText("Slot Selection List");
       m_portEnterLabel.setText("Drag/enter slot :");
    }
    
    protected void buildTree(DefaultMutableTreeNode top, DefaultTreeModel model)
    {
        DefaultMutableTreeNode carbon =
         addTreeNode(model,top,
                         "Domain_" + this.m_pf.getDomainId() +
                         "(" + this.m_pf.getSwitchname() + ")");
       // The array index is the slot number and only entries above zero get a node, so {0, 2, 1}
       // yields Slot1 and Slot2.
       int[] slots = this.m_pf.getSlots();

       for(int i=0;i<slots.length;i++)
       {
           Debug.print("slots = " + slots[i]);
          if(slots[i]>0)
          {
              String slotStr ="Slot" + i;
              addTreeNode(model,carbon,slotStr);
          }
       }
    }

    public boolean isSlotValid()
    {
          String sStr = m_portField.getText().trim();

          // Text that does not parse maps to -1, so it fails the same check as a negative number:
          // both "abc" and "-3" get the format error.
          int slot = PerfMonUtil.getInt(sStr,10,-1);

          if(slot<0)
          {
            Debug.print("Incorrect slot  string");

            String err_str = "Slot number " + sStr + " does not have a valid (Numeric) format.\n"  ;

            JOptionPane.showMessageDialog(this,err_str + "Please enter a valid slot number.", "Error",JOptionPane.ERROR_MESSAGE);
            m_portField.requestFocus();
            return false;
          }
          
          // A well-formed number is still rejected unless the switch reports it as a valid slot.
          if( !m_pf.isValidSlot(slot)) {
          
             String err_str = "Slot number " + slot + " is invalid.\n"  ;
             JOptionPane.showMessageDialog(this,err_str + "Valid slots are " + 
                                           m_pf.getValidSlotsStr() + ".", "Error",JOptionPane.ERROR_MESSAGE);
            m_portField.requestFocus();
            return false; 
          }
        
        m_slot = slot;
        return true;
    }

    public int getSlot()
    {
        return m_slot;
    }

    private void addSlot()
    {
        Debug.print("add slot called");
        TreePath path = m_tree.getSelectionPath();
        if(path==null) 
            return;
        // Node labels are "Slot" plus the index, so "Slot12" becomes "12"; labels of four
        // characters or fewer pass through unchanged.
        String sStr = path.getLastPathComponent().toString();
        // strip the "Slot" prefix of the tree node label
        if(sStr.length()>= 5) 
          sStr = sStr.substring(4);
        m_portField.setText(sStr);
    }

    
    public void actionPerformed(ActionEvent evt)
    {
        String cmd = evt.getActionCommand();
        if (cmd.equals("OK"))
          {
            // The dialog closes and the listener fires only after validation, so getSlot is
            // already set inside perfActionPerformed.
            if(isSlotValid()) 
            {
              m_validated = true;
              this.dispose();
              
              plistener.perfActionPerformed();
           }
        }  
        else super.actionPerformed(evt);
    
    }

    public void drop(DropTargetDropEvent dte)
    {
        System.out.println("Target: Dropped");
        // No data from the drop is read; the value comes from the tree selection at drop time.
        dte.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
        this.addSlot();
        dte.dropComplete(true);
    }
}
