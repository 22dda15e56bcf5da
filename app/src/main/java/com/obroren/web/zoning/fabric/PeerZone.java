/*
 * Extends a zone with two extra display trees that split its members into principal and
 * non-principal groups, as PeerZoneUtil decides. Each tree root wraps this zone and is rebuilt on
 * every call. Its category nodes are cleared first, then filled with the switch ports and WWNs of
 * the matching group, and each is attached only when non-empty. Formatting and display names
 * follow the zone conventions, with a peer-zone type label.
 */
package com.obroren.web.zoning.fabric;

import com.obroren.web.zoning.PeerZoneUtil;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class PeerZone extends Zone {
    /**
     * Root of the principal-member tree; root3 holds the non-principal members.
     */
    protected DefaultMutableTreeNode root1 = null;
    protected DefaultMutableTreeNode root3 = null;
    private DefaultMutableTreeNode principalAliasNode = new DefaultMutableTreeNode("Aliases");
    private DefaultMutableTreeNode principalQlNode = new DefaultMutableTreeNode("AL_PAs");
    private DefaultMutableTreeNode principalSwNode = new DefaultMutableTreeNode("Switch Ports");
    private DefaultMutableTreeNode principalWwnNode = new DefaultMutableTreeNode("WWNs");
    private DefaultMutableTreeNode nonPrincipalAliasNode = new DefaultMutableTreeNode("Aliases");
    private DefaultMutableTreeNode nonPrincipalQlNode = new DefaultMutableTreeNode("AL_PAs");
    private DefaultMutableTreeNode nonPrincipalSwNode = new DefaultMutableTreeNode("Switch Ports");
    private DefaultMutableTreeNode nonPrincipalWwnNode = new DefaultMutableTreeNode("WWNs");
    /**
     * Type code passed to ParseHelper when formatting this zone.
     */
    private final static char ZONE = 2;

    public PeerZone(String name) {
        super(name);
        root1 = new DefaultMutableTreeNode(this);
        root3 = new DefaultMutableTreeNode(this);
    }

    public String getName() {
        return name;
    }
 
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Clears before filling, so repeated calls do not duplicate children. Each member is tried as
     * a switch port and then as a WWN. A failed cast throws before any node is made and is
     * ignored, so each member lands under the category its type matches and other types are
     * dropped. Example: 3 ports give the label "Switch Ports(3 Ports)".
     */
    public DefaultMutableTreeNode toPrincipalMemberTreeNode() {
    	 clearTreeNode2();
         Vector list = PeerZoneUtil.getPrincipalZoneMembers(this);
         for (Iterator i = list.iterator(); i.hasNext();) {
             ZoneMember member = (ZoneMember) i.next();
             try {
                 principalSwNode.add(new DefaultMutableTreeNode((ZonePort) member));
             } catch (Exception e) {
             }
             try {
                 principalWwnNode.add(new DefaultMutableTreeNode((WWN) member));
             } catch (Exception e) {
             }

         }

         if (principalSwNode.getChildCount() > 0) {
        	 principalSwNode.setUserObject("Switch Ports" + "(" + principalSwNode.getChildCount() + " Ports)");
        	 root1.add(principalSwNode);
         }        
         if (principalWwnNode.getChildCount() > 0) {
        	 principalWwnNode.setUserObject("WWNs" + " (" + principalWwnNode.getChildCount() + " Members)");
        	 root1.add(principalWwnNode);
         }   
        
         return root1;
    }

    /**
     * Mirrors the principal tree for the non-principal members, filling root3 and its own category
     * nodes.
     */
    public DefaultMutableTreeNode toNonPrincipalMemberTreeNode() {
    	 clearTreeNode3();
         Vector list = PeerZoneUtil.getNonPrincipalZoneMembers(this);
         for (Iterator i = list.iterator(); i.hasNext();) {
             ZoneMember member = (ZoneMember) i.next();
             try {
            	 nonPrincipalSwNode.add(new DefaultMutableTreeNode((ZonePort) member));
             } catch (Exception e) {
             }
             try {
            	 nonPrincipalWwnNode.add(new DefaultMutableTreeNode((WWN) member));
             } catch (Exception e) {
             }

         }

         if (nonPrincipalSwNode.getChildCount() > 0) {
        	 nonPrincipalSwNode.setUserObject("Switch Ports" + "(" + nonPrincipalSwNode.getChildCount() + " Ports)");
        	 root3.add(nonPrincipalSwNode);
         }        
         if (nonPrincipalWwnNode.getChildCount() > 0) {
        	 nonPrincipalWwnNode.setUserObject("WWNs" + " (" + nonPrincipalWwnNode.getChildCount() + " Members)");
        	 root3.add(nonPrincipalWwnNode);
         }   
        
         return root3;
    }

    /**
     * Empties root3 and all four non-principal category nodes, because they are reused between
     * builds.
     */
    protected void clearTreeNode3() {   	 
    	root3.removeAllChildren();
    	nonPrincipalSwNode.removeAllChildren();
    	nonPrincipalQlNode.removeAllChildren();
    	nonPrincipalWwnNode.removeAllChildren();
    	nonPrincipalAliasNode.removeAllChildren();
    }
  
    protected void clearTreeNode2() {   	 
    	root1.removeAllChildren();
    	principalSwNode.removeAllChildren();
    	principalQlNode.removeAllChildren();
    	principalWwnNode.removeAllChildren();
    	principalAliasNode.removeAllChildren();
    }

    /**
     * A children count of -1 shows the bare name; otherwise the count is appended, e.g. "pz1" with
     * 4 gives "pz1(4 Members)".
     */
    public String getCountString() {
    	String displayStr = "";
        if (getChildrenCount() == -1){
        	displayStr = name ;
        }else{
        	displayStr = name + "(" + getChildrenCount() + " Members)";
        }
    	
    	return displayStr;
    }

    /**
     * Members are formatted in their stored child order.
     */
    public String toFormatedString() {
        Iterator childs = childrenList.iterator();
        return ParseHelper.formatZoneComponent(name, childs, ZONE);
    }
    
    public String toTypeName() {
		return "Peer Zone "+name;
	}

}
