/*
 * Builds Swing tree views of a peer zone's members, split into principal and non-principal groups
 * that PeerZoneUtil supplies. Each builder clears its reused root and category nodes first. It
 * then sorts members into switch-port, WWN and alias nodes by trial casts, labels each non-empty
 * category with a count and attaches it to the root. The principal builder also records WWN
 * members in the inherited principal list, which removeMember checks before deleting the zone
 * through its panel.
 */
package com.obroren.web.zoning.fabric;

import com.obroren.web.zoning.PeerZoneUtil;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class PeerZone extends Zone {

	/**
	 * Principal and non-principal roots returned by the two builders; each call rebuilds and
	 * returns the same node objects rather than new ones.
	 */
	protected DefaultMutableTreeNode root1 = null;
	protected DefaultMutableTreeNode root3 = null;
	
	private DefaultMutableTreeNode principalAliasNode = new DefaultMutableTreeNode("Aliases");
	private DefaultMutableTreeNode principalQlNode = new DefaultMutableTreeNode("AL_PAs");
	private DefaultMutableTreeNode principalSwitchNode = new DefaultMutableTreeNode("Switch Ports");
	private DefaultMutableTreeNode principalWwnNode = new DefaultMutableTreeNode("WWNs");
	
	private DefaultMutableTreeNode nonPrincipalAliasNode = new DefaultMutableTreeNode("Aliases");
	private DefaultMutableTreeNode nonPrincipalQlNode = new DefaultMutableTreeNode("AL_PAs");
	private DefaultMutableTreeNode nonPrincipalSwitchNode = new DefaultMutableTreeNode("Switch Ports");
	private DefaultMutableTreeNode nonPrincipalWwnNode = new DefaultMutableTreeNode("WWNs");
	
	/**
	 * Marker handed to ParseHelper when this zone is formatted.
	 */
	private static final char ZONE = '\002';

	public PeerZone(String name) {
		super(name);
		// Both roots hold this zone as user object, so a tree shows them by toString, which is the
		// name.
		root1 = new DefaultMutableTreeNode(this);
		root3 = new DefaultMutableTreeNode(this);
	}

	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public DefaultMutableTreeNode toPrincipalMemberTreeNode() {
		// The root and category nodes are fields reused across calls, so without this clear every
		// rebuild would append a second copy of each child.
		clearTreeNode2();
		Vector members = PeerZoneUtil.getPrincipalZoneMembers(this);
		try{
			if(!members.isEmpty()){
				for(Object member : members){
					// Only WWN members go into the principal list; repeat calls add no duplicates
					// because addMemToPrincipalList checks contains first.
					if(member instanceof WWN){
						addMemToPrincipalList((WWN)member);
					}
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		// Each member is tried against three casts; a wrong cast throws ClassCastException, which
		// is swallowed, so a member lands only in the category matching its type.
		for(ZoneMember member : (Vector<ZoneMember>) members) {
			try {
				principalSwitchNode.add(new DefaultMutableTreeNode((ZonePort)member));
			}catch(Exception e) {
				// do nothing if it is not of type ZonePort
			}
			try {
				principalWwnNode.add(new DefaultMutableTreeNode((WWN)member));
			}catch(Exception e) {
				// do nothing if it is not of type WWN
			}
			try {
				principalAliasNode.add(new DefaultMutableTreeNode((Alias)member));
			}catch(Exception e) {
				// do nothing if it is not of type Alias
			}
		}

		// Empty categories are left off the root; for example, two ports give the label "Switch
		// Ports(2 Ports)" under root1.
		if(principalSwitchNode.getChildCount() > 0) {
			principalSwitchNode.setUserObject("Switch Ports("+principalSwitchNode.getChildCount()+" Ports)");
			root1.add(principalSwitchNode);
		}
		if(principalWwnNode.getChildCount() > 0) {
			principalWwnNode.setUserObject("WWNs (" + principalWwnNode.getChildCount() + " Members)");
			root1.add(principalWwnNode);
		}
		if(principalAliasNode.getChildCount() > 0) {
			principalAliasNode.setUserObject("Aliases (" + principalAliasNode.getChildCount() + " Members)");
			root1.add(principalAliasNode);
		}
		return root1;
	}

	public DefaultMutableTreeNode toNonPrincipalMemberTreeNode() {
		// Same clearing as the principal builder, for the same reason, on root3 and its
		// categories.
		clearTreeNode3();
		Vector<ZoneMember> members = (Vector<ZoneMember>)PeerZoneUtil.getNonPrincipalZoneMembers(this);
		for(ZoneMember member : members) {
			try {
				nonPrincipalSwitchNode.add(new DefaultMutableTreeNode((ZonePort)member));
			}catch(Exception e) {
				// do nothing if it is not of type ZonePort
			}
			try {
				nonPrincipalWwnNode.add(new DefaultMutableTreeNode((WWN)member));
			}catch(Exception e) {
				// do nothing if it is not of type WWN
			}
			try {
				nonPrincipalAliasNode.add(new DefaultMutableTreeNode((Alias)member));
			}catch(Exception e) {
				// do nothing if it is not of type Alias
			}
		}

		if(nonPrincipalSwitchNode.getChildCount() > 0) {
			nonPrincipalSwitchNode.setUserObject("Switch Ports("+nonPrincipalSwitchNode.getChildCount()+" Ports)");
			root3.add(nonPrincipalSwitchNode);
		}
		if(nonPrincipalWwnNode.getChildCount() > 0) {
			nonPrincipalWwnNode.setUserObject("WWNs (" + nonPrincipalWwnNode.getChildCount() + " Members)");
			root3.add(nonPrincipalWwnNode);
		}
		if(nonPrincipalAliasNode.getChildCount() > 0) {
			nonPrincipalAliasNode.setUserObject("Aliases (" + nonPrincipalAliasNode.getChildCount() + " Members)");
			root3.add(nonPrincipalAliasNode);
		}
		return root3;
	}
	
	protected void clearTreeNode3() {
		root3.removeAllChildren();
		nonPrincipalSwitchNode.removeAllChildren();
		nonPrincipalQlNode.removeAllChildren();
		nonPrincipalWwnNode.removeAllChildren();
		nonPrincipalAliasNode.removeAllChildren();
	}
	
	protected void clearTreeNode2() {
		root1.removeAllChildren();
		principalSwitchNode.removeAllChildren();
		principalQlNode.removeAllChildren();
		principalWwnNode.removeAllChildren();
		principalAliasNode.removeAllChildren();
	}
	
	public String getCountString(){
		// -1 is the default childrenCount, meaning no count was set, so only the name shows; with
		// name "pz1" and count 3 the result is "pz1(3 Members)".
		if (getChildrenCount() == -1) {
			return name;
		}
        return name + "(" + getChildrenCount() + " Members)";
	}
	
	public String toFormatedString() {
		// Children are formatted in their current list order, since the list is not sorted here.
		Iterator<ZoningElement> i = childrenList.iterator();
		return ParseHelper.formatZoneComponent(name, i, ZONE);
    }

	@Override
	public String toTypeName() {
		return "Peer Zone " + name;
	}
	
}
