/*
 * Holds one zone's members and presents them three ways: as a Swing tree grouped by member type,
 * as a second flat grouped tree, and as a formatted string. Members live in childrenList. Both
 * tree builders reuse fixed group nodes that are emptied before each build, so repeated calls
 * replace children instead of duplicating them. getNodeWWNMembers gathers node WWNs that can be
 * reached from the members: directly, through a port WWN's parents, through a zone port's members,
 * or through an alias.
 */
package com.obroren.web.zoning.fabric;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Zone represents a Zone in a Fabric. A Zone
 * consists of a name and a list of alias identifiers, WWN,
 * port identifiers, and/or AL-PAs.
 *
 */

public class Zone extends ConfigurationMember implements Formatable{
	/**
	 * There are two roots because a Swing tree node can have only one parent; with separate roots
	 * and group nodes, both trees can exist at the same time.
	 */
	protected DefaultMutableTreeNode root = null;
	protected DefaultMutableTreeNode root2 = null;
	
	private DefaultMutableTreeNode aliasNode = new DefaultMutableTreeNode("Aliases");
	private DefaultMutableTreeNode qlNode = new DefaultMutableTreeNode("AL_PAs");
	private DefaultMutableTreeNode swNode = new DefaultMutableTreeNode("Switch Ports");
	private DefaultMutableTreeNode wwnNode = new DefaultMutableTreeNode("WWNs");
	private DefaultMutableTreeNode aliasNode2 = new DefaultMutableTreeNode("Aliases");
	private DefaultMutableTreeNode qlNode2 = new DefaultMutableTreeNode("AL_PAs");
	private DefaultMutableTreeNode swNode2 = new DefaultMutableTreeNode("Switch Ports");
	private DefaultMutableTreeNode wwnNode2 = new DefaultMutableTreeNode("WWNs");
	
	/**
	 * Kind marker passed to ParseHelper.formatZoneComponent by toFormatedString.
	 */
	private static final char ZONE = 0x02;
	/**
     * Default constructor creates a Zone with a given name.
     *
     * @param name the zone name.
     */
    public Zone(String name){
    	super(name);
		root = new DefaultMutableTreeNode (this);
		root2 = new DefaultMutableTreeNode (this);
    }
/**
 * Builds the tree of members grouped by type, using each member's own tree node.
*/
    public DefaultMutableTreeNode toTreeNode() {
    	// Empties the reused root and group nodes first; without this, each call would append
    	// another copy of every member.
    	clearTreeNode();
    	Iterator itr = childrenList.iterator();
			while(itr.hasNext()){
				ZoneMember member = (ZoneMember)itr.next();
					    			// Each of the four casts is tried in turn. A failing cast
					    			// throws ClassCastException, which is swallowed, so a member
					    			// lands only in the groups whose type it matches. Exceptions
					    			// thrown from a member's own toTreeNode are swallowed the same
					    			// way.
					    			try{
					    				swNode.add ( ((ZonePort)member).toTreeNode() );
					    			}catch(Exception e){
					    			//ignore
					    			}
					    			try{
					    				qlNode.add ( ((ALPA)member).toTreeNode() );
					    			}catch(Exception e){
					    			//ignore
					    			}
					    			try{
					    				wwnNode.add ( ((WWN)member).toTreeNode() );
					    			}catch(Exception e){
					    			//ignore
					    			}
					    			try{
					    				aliasNode.add ( ((Alias)member).toTreeNode() );
					    			}catch(Exception e){
					    			//ignore
					    			}
    		}
    		// Empty groups are left out, and the groups that are present appear in the order
    		// Switch Ports, Aliases, AL_PAs, WWNs.
    		if ( swNode.getChildCount() > 0 )
    			root.add ( swNode );
    		if ( aliasNode.getChildCount() > 0 )
    			root.add ( aliasNode );
    		if ( qlNode.getChildCount() > 0 ) {
    			root.add ( qlNode );
		}
    		if ( wwnNode.getChildCount() > 0 )
    			root.add ( wwnNode );
		return root;
	}
    /**
	 * Builds a second, flat tree of members grouped by type,
	 * independent of the tree returned by toTreeNode.
	*/
    public DefaultMutableTreeNode toMemberTreeNode() {
    	clearTreeNode2();
    	Iterator itr = childrenList.iterator();
			while(itr.hasNext()){
				ZoneMember member = (ZoneMember)itr.next();
    			try{
    				// Unlike toTreeNode, each member is wrapped in a new leaf node, so this tree
    				// shows none of the members' own children.
    				swNode2.add (new DefaultMutableTreeNode( (ZonePort)member));
    			}catch(Exception e){
    			//ignore
    			}
    			try{
    				qlNode2.add (new DefaultMutableTreeNode( (ALPA)member));	
    			}catch(Exception e){
    			//ignore
    			}
    			try{
    				wwnNode2.add (new DefaultMutableTreeNode( (WWN)member));
    			}catch(Exception e){
    			//ignore
    			}
    			try{
    				aliasNode2.add (new DefaultMutableTreeNode( (Alias)member));
    			}catch(Exception e){
    			//ignore
    			}
		}
		if ( swNode2.getChildCount() > 0 )
			root2.add ( swNode2 );
		if ( aliasNode2.getChildCount() > 0 )
			root2.add ( aliasNode2 );
		if ( qlNode2.getChildCount() > 0 ) {
			root2.add ( qlNode2 );	
		}
		if ( wwnNode2.getChildCount() > 0 )
			root2.add ( wwnNode2 );
		return root2;
	}
 	protected void clearTreeNode (){
		// removeAllChildren detaches the group nodes from root, and the builder re-adds only the
		// non-empty ones.
		root.removeAllChildren();
		swNode.removeAllChildren();
		qlNode.removeAllChildren();
		wwnNode.removeAllChildren();
		aliasNode.removeAllChildren();
  	}
 	protected void clearTreeNode2 (){
		root2.removeAllChildren();
		swNode2.removeAllChildren();
		qlNode2.removeAllChildren();
		wwnNode2.removeAllChildren();
		aliasNode2.removeAllChildren(); 	
  	}
    public String toFormatedString(){
    	Iterator itr = childrenList.iterator();
    	return ParseHelper.formatZoneComponent(name, itr, ZONE);
    } 
    
    public String toTypeName() {
		return "Zone " + name;
    }
    
    /**
     * Returns node WWNs without duplicates, since each add is guarded by contains. Example: a zone
     * holding port WWN P, whose parent is node WWN N, and an alias that also holds N, yields N
     * only once.
     */
    public Object[] getNodeWWNMembers() {
        Vector wwnMembers = new Vector();
        
        Iterator itr = childrenList.iterator();
        while(itr.hasNext()){
            ZoneMember member  = (ZoneMember)itr.next();
            if (member instanceof WWN) {
                WWN wwnMember = (WWN)member;
                // Handle WWNs
                if (wwnMember.isNodeWWN()) {
                    // A direct member that is a node WWN is added as is.
                    if (!wwnMembers.contains(wwnMember))
                        wwnMembers.add(wwnMember);
                } else {
                    //Check pid parent
                    Object[] parents = wwnMember.getParentArray();
                    // A WWN that is not a node WWN contributes those of its parents that are node
                    // WWNs; parents of other types are skipped.
                    for(int i = 0; i < parents.length; i++) {
                        if (parents[i] instanceof com.obroren.web.zoning.fabric.WWN) {
                            WWN parentNode = (WWN)parents[i];
                            if (parentNode.isNodeWWN() && !wwnMembers.contains(parentNode)) {
                                wwnMembers.add(parentNode);
                            }
                        }
                    }
                }
            } else if (member instanceof ZonePort) {
                // Handle zone ports (look for WWNs that are under them)
                Iterator itr2 = member.getMemberList();
                // For a zone port, every WWN under it is added, whether or not it is a node WWN.
                while(itr2.hasNext()){
                    ZoneMember ze = (ZoneMember)itr2.next();
				        			if (ze instanceof WWN && !wwnMembers.contains(ze))
				        				wwnMembers.add(ze);
				        		}
            } else if (member instanceof Alias) {
                // Handle aliases (look for nodes)
                Object[] aliasMembers = ((Alias)member).getMemberArray();
                // Alias members follow the same WWN and zone port rules as direct members; alias
                // members of other types are ignored.
                for(int i = 0; i < aliasMembers.length; i++) {
                    if (aliasMembers[i] instanceof WWN) {
                        WWN wwnMember = (WWN)aliasMembers[i];
                        // Handle WWNs
                        if (wwnMember.isNodeWWN() && !wwnMembers.contains(wwnMember)) {
                            // When the WWN is a node WWN that was already collected, control falls
                            // to the else branch and its node WWN parents are checked too.
                            wwnMembers.add(wwnMember);
                        } else {
                            //Check pid parent
                            Object[] parents = wwnMember.getParentArray();
                            for(int j = 0; j < parents.length; j++) {
                                if (parents[j] instanceof com.obroren.web.zoning.fabric.WWN) {
			        						WWN parentNode = (WWN)parents[j];
                                    if (parentNode.isNodeWWN() && !wwnMembers.contains(parentNode)) {
                                        wwnMembers.add(parentNode);
                                    }
                                }
        				        }
        				    }
        				} else if (aliasMembers[i] instanceof ZonePort) {
				        	Iterator itr2 = ((ZoneMember)aliasMembers[i]).getMemberList();
				        	while(itr2.hasNext()){
				        		ZoneMember ze = (ZoneMember)itr2.next();
				        		if (ze instanceof WWN && !wwnMembers.contains(ze))
				        			wwnMembers.add(ze);
				        	}
    				    }
                }
        	}
        }
        // Vector.toArray returns Object[], so callers cast the elements to WWN.
        return wwnMembers.toArray();
    }
} // end of Zone
