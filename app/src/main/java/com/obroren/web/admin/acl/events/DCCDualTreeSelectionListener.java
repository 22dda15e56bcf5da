package com.obroren.web.admin.acl.events;

import com.obroren.common.ui.tree.BTree;
import com.obroren.web.common.fabric.Port;
import com.obroren.web.common.fabric.Slot;
import com.obroren.web.admin.acl.wizard.DCCPolicyConfigurationDialog;
import com.obroren.web.zoning.fabric.WWN;

import javax.swing.JButton;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * 
 * The DCCDualTreeSelectionListener Listener listens for the valueChanged
 * events triggered when a tree node is selected or selection is cleared
 * on a switch/device tree. Buttons are enabled or disabled based on selection.
 * Selection is restricted to only one tree at a time.
 */
public class DCCDualTreeSelectionListener implements TreeSelectionListener {

    /**
     * 
     * Swtiches and Devices control Button
     */
    private JButton addDeviceSwitchBtn = null;
    
    
    /**
     * Reference to WWN add button selected switch/device
     */
    private JButton addWWNBtn = null;
    
    /**
     * 
     * Remove Button
     */
    private JButton removeBtn = null;

    /**
     * 
     * Reference to Left tree
     */
    private BTree leftTree = null;
    /**
     * 
     * Reference to Right tree
     */
    private BTree rightTree = null;
    
    private DCCPolicyConfigurationDialog parent = null;

    /**
     * 
     * @param parent
     * @param addDeviceSwitchBtn
     * @param addWWNBtn
     * @param removeBtn
     * @param leftTree
     * @param rightTree
     */
    public DCCDualTreeSelectionListener(DCCPolicyConfigurationDialog parent,
    		JButton addDeviceSwitchBtn,
            JButton addWWNBtn, 
            JButton removeBtn,
            BTree leftTree,
            BTree rightTree
            ){
       
        this.addDeviceSwitchBtn  = addDeviceSwitchBtn;
        this.addWWNBtn = addWWNBtn;
        this.removeBtn = removeBtn;
        this.leftTree  = leftTree;
        this.rightTree = rightTree;
        this.parent = parent;
        
    }
    /**
     * 
     * Action handler for valueChanged event triggered on tree selection
     * and deselection.
     * @param e
     */
    public void valueChanged(TreeSelectionEvent e){
        // The selection captured here is reapplied at the end, after the other tree's selection
        // has been cleared.
        JTree selectedTree=(JTree)e.getSource();
        TreePath[] paths = selectedTree.getSelectionPaths();
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) 
                                      selectedTree.getLastSelectedPathComponent();
        // Every change starts with add and remove disabled. An empty selection (null node) returns
        // here and leaves both off.
        enableAllButtons(false);
        if (node == null) 
                    return;
            
      Object userObject = node.getUserObject();
      
      if(selectedTree == leftTree){
          // Only one tree may hold a selection, so a pick in the left tree clears the right one.
          rightTree.setSelectionPath(null);
          boolean inRightTree = false;
          // Every selected path is checked, not only the last one. A single member that is already
          // in the right tree is enough to block adding.
          TreePath[] p = leftTree.getSelectionModel().getSelectionPaths();
          DefaultMutableTreeNode selectednode = null;
          Object leftuserObject  = null;
          if (p != null) {
              for(int i=0;i<p.length;i++) {
                   selectednode = (DefaultMutableTreeNode)p[i].getLastPathComponent();
                   leftuserObject = selectednode.getUserObject();
                   if(leftuserObject instanceof WWN ) {
                   	String text =((WWN)leftuserObject).getWWN();
                   	if(parent.isDeviceMember(text)) {
                   		inRightTree = true;
                        break;
                   	}
                   }
                   if (leftuserObject instanceof Port) {
                	   if (parent.isPortPresent(p[i])) {
                		   inRightTree = true;
                           break;
                	   }
                   }
                   if (leftuserObject instanceof Slot) {
                	   if (parent.isSlotPresent(p[i])) {
                		   inRightTree = true;
                           break;
                	   }
                   }
              }
          }
          
          // A WWN node enables adding only when its parent is also a WWN node, so the "Devices"
          // group level alone does not count.
          DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)node.getParent(); 
          
          if (userObject instanceof Slot) {
              enableLeftToRight(true);
          }
          if (userObject instanceof Port) {
              enableLeftToRight(true);
          }
          if(userObject instanceof WWN && parentNode.getUserObject() instanceof WWN){
              enableLeftToRight(true);
          }
          
          // This overrides the enable made just above, because part of the multi-selection is
          // already present in the right tree.
          if(inRightTree){
              addDeviceSwitchBtn.setEnabled(false);
          }
      }else{
          leftTree.setSelectionPath(null);
          // In the right tree, picking a member enables remove and disables add. Picking the
          // "Switches" or "Devices" group node leaves both disabled.
          String userObjectString = userObject.toString();
          if(!(userObjectString.equals("Switches")
               ||userObjectString.equals("Devices"))){
              enableLeftToRight(false);
          }
      
      }
      selectedTree.setSelectionPaths(paths);
    }

    /**
     * 
     * Enables or disables the add and remove buttons.
     * @param enable
     */
    private void enableAllButtons(boolean enable){
        // The add-WWN button is never touched here.
        addDeviceSwitchBtn.setEnabled(enable);
        removeBtn.setEnabled(enable);
    
    }

    /**
     * 
     * Enables or disables the left to right add button; the remove button
     * gets the opposite state.
     * @param enable
     */
    private void enableLeftToRight(boolean enable){
        // Add and remove always get opposite states.
        addDeviceSwitchBtn.setEnabled(enable);
        removeBtn.setEnabled(!enable);
    
    }
    
}
