/*
 * Converts DCC policies into Swing tree nodes and back. Each policy becomes a node holding the
 * policy, with an optional "Devices" child listing ACLDevice nodes and an optional "Switches"
 * child listing Switch nodes whose children are ACLArea nodes; names and port details come from
 * the ACLFabric singleton. getPolicy walks that same shape to refill the policy's device and
 * switch vectors from whatever the tree now holds.
 */
package com.obroren.web.admin.acl.model;

import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.dm.acl.ACLArea;
import com.obroren.dm.acl.ACLDevice;
import com.obroren.dm.acl.DCCPolicy;
import com.obroren.dm.acl.Switch;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 
 * Class to generate  the trees.Facade Class between DCCPolicy and trees and node
 * construction.
 *
 */
public class ACLTreeGenerator {
 
    /**
     * Central tree construction method for creating the policy treenodes.
     * It inserts the nodes of the policies with the given status into the sorted tree model.
     * @param dccPolicies
     * @param status
     * @return
     */
    public static BSortedTreeModel createTreeNode(Collection dccPolicies, int status){
        // Forces the singleton fabric to be created and loaded before any policy is processed; the
        // first call fetches name server and switch data from the session switch.
        ACLFabric.getInstance();
    	// The root is a placeholder so that several policies can sit side by side as its children.
    	DefaultMutableTreeNode rootNode= new DefaultMutableTreeNode("DummyRoot");
        BSortedTreeModel model = new BSortedTreeModel(rootNode);
        Iterator itr = dccPolicies.iterator();
        DefaultMutableTreeNode policyNode = null;
        while(itr.hasNext()){
            DCCPolicy dccPolicy = (DCCPolicy) itr.next();
            // Only policies whose status equals the requested one get a node; a collection with no
            // match yields a model holding only the placeholder root.
            if(dccPolicy.getStatus()!=status) {
                continue;
            }
            // createTreeNode has already put the policy node under the root
            policyNode  = createTreeNode(model, dccPolicy);
        }
      return model;
    }
    
    /**
     * Builds one policy in a throwaway model; the returned node still has the placeholder root as
     * its parent.
     */
    public static DefaultMutableTreeNode createTreeNode(DCCPolicy dccPolicy){
        DefaultMutableTreeNode rootNode= new DefaultMutableTreeNode("DummyRoot");
        BSortedTreeModel model = new BSortedTreeModel(rootNode);
        return createTreeNode(model, dccPolicy);
    }
    
    public static DefaultMutableTreeNode createTreeNode(BSortedTreeModel model, DCCPolicy dccPolicy){
    	ACLFabric dccFabric = ACLFabric.getInstance();
    	DefaultMutableTreeNode policyNode = new DefaultMutableTreeNode(dccPolicy);
        // The policy node is attached before its children are built, so it is the root's child
        // even when the policy has no devices or switches.
        model.insertNodeInto(policyNode,(DefaultMutableTreeNode) model.getRoot());
        DefaultMutableTreeNode deviceCollectionNode = null;
        DefaultMutableTreeNode switchollectionNode = null;
    	Vector devices = dccPolicy.getDevices();
        // The "Devices" group is created only when the policy has devices; getPolicy finds the
        // groups by these label strings.
        if(devices.size()>0){
           deviceCollectionNode = new DefaultMutableTreeNode("Devices");
           model.insertNodeInto(deviceCollectionNode,policyNode);
           Iterator deviceItr = devices.iterator();
           while(deviceItr.hasNext()){
               String deviceWWNString = deviceItr.next().toString();
               // Looks up the device name in the name server data; an unknown WWN yields an
               // ACLDevice with only its WWN set.
               ACLDevice acldevice = dccFabric.getACLDevice(deviceWWNString);
               DefaultMutableTreeNode deviceNode = new DefaultMutableTreeNode(acldevice);
               model.insertNodeInto(deviceNode,deviceCollectionNode);
            }
        }
        Vector switches = dccPolicy.getSwitches();
        if(switches.size()>0) {
            switchollectionNode = new DefaultMutableTreeNode("Switches");
            model.insertNodeInto(switchollectionNode,policyNode);
            Iterator swItr = switches.iterator();
            while(swItr.hasNext()) {
                    Switch sw = (Switch) swItr.next();
                    // Overwrites the name on the policy's own Switch object; a WWN missing from
                    // the fabric map gives an empty name.
                    sw.setName(dccFabric.getSwitchName(sw.wwn));
                    DefaultMutableTreeNode switchNode = new DefaultMutableTreeNode(sw);
                    model.insertNodeInto(switchNode,switchollectionNode);
                    Vector areaVector = sw.areaVector;
                    for(int i = 0; i < areaVector.size(); i++){
                        String portIndex = areaVector.elementAt(i).toString();
                        // getACLArea looks up the port by the key WWN-index, for example "wwn-7",
                        // and returns a new ACLArea built from the Port when one is found.
                        ACLArea aclArea = dccFabric.getACLArea(sw.wwn,portIndex);    
                        // Sets the index from the policy again, since a found port replaces the
                        // area object that first held it.
                        aclArea.setPortIndex(portIndex);
                        DefaultMutableTreeNode areaNode = new DefaultMutableTreeNode(aclArea);
                        model.insertNodeInto(areaNode,switchNode);
                    }
            }
         return policyNode;
          } else return policyNode;
        
}
    
     /**
      * Create the DCCPolicy from the DCCPolicy Tree node object.
      * @param node
      * @return
      */
     public static  DCCPolicy getPolicy(DefaultMutableTreeNode node){
         // The node must hold a DCCPolicy; its device and switch vectors are cleared in place, so
         // the same policy object is refilled and returned, not a copy.
         DCCPolicy policy = (DCCPolicy)node.getUserObject();
         Vector deviceVector = policy.getDevices();
         Vector switchVector = policy.getSwitches();
         deviceVector.clear();
         switchVector.clear();
         int count = node.getChildCount();
         for(int i=0;i<count;i++){
             DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)node.getChildAt(i);
             // Every child of a policy node must hold a String label or the cast throws
             // ClassCastException; labels other than "Devices" and "Switches" are ignored.
             String childString = (String)childNode.getUserObject();
             if(childString.equals("Devices")){
                 int deviceCount = childNode.getChildCount();
                 for(int j=0;j<deviceCount;j++){
                     DefaultMutableTreeNode deviceNode = (DefaultMutableTreeNode) childNode.getChildAt(j);
                     Object device = deviceNode.getUserObject();
                     // The node's user object is stored as is, so for a tree from createTreeNode
                     // the vector receives ACLDevice objects.
                     deviceVector.add(device);
                 }
             }
             if(childString.equals("Switches")){
                 int switchCount = childNode.getChildCount();
                 for(int j=0;j<switchCount;j++){
                     DefaultMutableTreeNode switchNode = (DefaultMutableTreeNode) childNode.getChildAt(j);
                     Object switc = switchNode.getUserObject();
                     String switcWWN = "";
                     switcWWN = ((Switch) switc).wwn;
                     // A fresh Switch carries only the WWN and the areas added below, so names set
                     // while building the tree are not kept.
                     Switch switchObject = new Switch(switcWWN);
                     for(int k=0;k<switchNode.getChildCount();k++){
                         DefaultMutableTreeNode areaNode = (DefaultMutableTreeNode) switchNode.getChildAt(k);
                         Object area = areaNode.getUserObject();
                         String areaWWN = ((ACLArea) area).getPortIndex();
                         // Areas are added in child order, so a switch with area nodes for ports 3
                         // and 7 gets "3" then "7".
                         switchObject.addArea(areaWWN);
                     }
                     switchVector.add(switchObject);
                 }
              }
         }
         return policy;
     }
}
