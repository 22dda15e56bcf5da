package com.obroren.dm.ad;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * Container for AD Members (switches, ports and devices).
 */
public class MemberContainer {

    /**
     * Keyed by the boxed member type; each value is the Collection holding members of that type.
     */
    HashMap memberMap = new HashMap();
    
    /**
     * Constructor.
     */
    public MemberContainer() {
    }
    
    /**
     * Add member to the container.
     * @param memberType
     * @param member
     */
    public void addMember(int memberType, Object member) {
        // The first add for a type creates the list; later adds append, so duplicates are kept.
        Collection c = (Collection) memberMap.get(new Integer(memberType));
        if ( c == null ) {
            ArrayList list = new ArrayList();
            list.add(member);
            memberMap.put(new Integer(memberType), list);
        } else {
            c.add(member);
        }
    }
    
    /**
     * Add members to the container.
     * @param memberType
     * @param members
     */
    public void addMembers(int memberType, Collection members) {
        Collection c = (Collection) memberMap.get(new Integer(memberType));
        if ( c == null ) {
            // The caller's collection is stored itself, not copied, so later changes to it show
            // through here, and it must support addAll for later additions.
            memberMap.put(new Integer(memberType), members);
        } else {
            c.addAll(members);
        }
    }
    
    
    /**
     * Remove member from the container.
     * @param memberType
     * @param member
     */
    public void removeMember(int memberType, Object member) {
        Collection c = (Collection) memberMap.get(new Integer(memberType));
        if ( c == null ) {
            memberMap.put(new Integer(memberType), new ArrayList());
        } else {
            c.remove(member);
        }
    }
    
    /**
     * Remove members from the container.
     * @param memberType
     * @param members
     */
    public void removeMembers(int memberType, Collection members) {
        Collection c = (Collection) memberMap.get(new Integer(memberType));
        if ( c == null ) {
            memberMap.put(new Integer(memberType), new ArrayList());
        } else {
            c.removeAll(members);
        }
    }

    /**
     * Set the members into the container, replacing anything that might already be there.
     * @param memberType
     * @param members
     */    
    public void setMembers(int memberType, Collection members){
        // Replaces the whole entry with the given collection itself; passing null makes getMembers
        // return null for that type.
        memberMap.put(new Integer(memberType), members);
    }
	/**
	 *  Get the members from the container
     * @param memberType
	 */     
    public Collection getMembers(int memberType) {
    	// Returns null for a type never set; the result is the stored collection, so changing it
    	// changes the container.
    	return (Collection) memberMap.get(new Integer(memberType));
    }
}
