/*
 * Base node of the zoning model, linking each element both ways: adding a member appends it to
 * childrenList and records this element in the member's parentList, while removing a member drops
 * this element from the member's parent and logical-parent lists. The isAddOrRem flag makes the
 * next add or remove re-sort the children, and addToParent lends a child's flag to its parent for
 * exactly one add. Sorted Swing tree nodes are built from the children, and static helpers turn a
 * candidate name into an error code and the code into a message key.
 */
package com.obroren.web.zoning.fabric;

import com.obroren.web.common.fabric.Port;
import com.obroren.web.common.ZoningElementComparator;
import com.obroren.web.zoning.ZoneConstants;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/*Zoning model will have the following heirarchical structure
 *FABRIC
 * 	|-Switch
 * 		|- Port
 *					|- PortAlias
 *					|- Zone
 *							|- wwn/ALPA
 *									|- PortAlias
 * WWN/ALPA can exist in multiple places in the tree and form different 
 * levels of the hierarchy. 
 *
 * Need to be able to search for a Port, or a wwn or a zone etc and manage it in different contexts.
 * The complexity here is making sure that we don't create instances and instead remove redundancy.
 * Eg: a member of a zone may be an alias --> it's possible that this alias's members are the same 
 * instances of wwns in another zone -- so appropriate referencing need to commence.
 *
 */
abstract public class ZoningElement implements Comparable, ZoneConstants {
                //state defn
                public static final int STATE_UNKNOWN = 1;
                public static final int STATE_NORMAL = 2;
                public static final int STATE_AVAILABLE = 3;
                public static final int STATE_UNAVAILABLE = 4;

		protected  String		name	= null;
		protected  String		wwn		= null;

		//a list of members
		protected Vector	childrenList	= new Vector(); 

		//a list of parents 
		protected Vector	parentList	= new Vector(); 
		protected Vector	logicalParentList	= new Vector(); 

		protected DefaultMutableTreeNode	node = null;

		protected DefaultMutableTreeNode	memberNode = null;

		protected boolean bIsInFab				= false;
		protected boolean showChildren = true;
                /**
                 * General display state, separate from zoneableState; the callers shown test
                 * zoneableState against STATE_UNKNOWN to decide which ports to add.
                 */
                private int state = STATE_NORMAL;
                private int zoneableState = STATE_UNKNOWN;

                private boolean isAddOrRem = false;
                /**
                 * Stays -1 until setChildrenCount is called.
                 */
                private int childrenCount = -1;
	final ZoningElementComparator COMPARATOR = new ZoningElementComparator();

	protected ZoningElement(String name, String wwn) {
		this.name	= name;
		this.wwn	= wwn;
	}
	public void rename(String name) {
		this.name = name;
	}
	public String getWWN() { 
		return wwn;
	}
	public String toString() {
		return name;
	}
	public String toFormatedString() {
		return name;
	}
	public boolean isMember(Object o) {
		return childrenList.contains(o);
	}
	public DefaultMutableTreeNode toTreeNode() {
		createTreeNode();
		return node;
	}
	public DefaultMutableTreeNode toMemberTreeNode() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(this);
		if(showChildren){
			// Sorts childrenList in place, so the member order seen later through getMemberList
			// changes too; the children are wrapped as leaves without their own members, giving a
			// single-level tree.
			Collections.sort(childrenList, COMPARATOR);
			Iterator itr = childrenList.iterator();
			ZoningElement zElement;
			while(itr.hasNext()){
				zElement = (ZoningElement)itr.next();
				root.add(new DefaultMutableTreeNode(zElement));
			}
			return root;
		}else
			return root;
	}
  

	public DefaultTreeModel toMemberTreeModel() {
		// createTreeNode refreshes node, while the model is rooted at memberNode, which this class
		// initialises to null and never assigns.
		createTreeNode();
		return new DefaultTreeModel (memberNode);
	}
	/**
	 * Rebuilds node on every call and recurses through each child's toTreeNode, so a subclass
	 * override of toTreeNode decides how its own subtree looks; with showChildren false the node
	 * is a leaf.
	 */
	protected void createTreeNode() {
		node = new DefaultMutableTreeNode(this);
		if(!showChildren){
			return;
		}
		Collections.sort(childrenList, COMPARATOR);
		Iterator itr = childrenList.iterator();
		while(itr.hasNext()){
			ZoningElement el = (ZoningElement)itr.next();
			node.add(el.toTreeNode());
		}
	}

	public void setShowChildren(boolean value) {
		showChildren = value;
	}

    public void addMemberAt(Object member, int index){
                // Duplicates are ignored; no sorting happens here, so the given index is kept, and
                // it must lie between 0 and the current size or Vector throws.
                if (!isMember(member)) {
                        childrenList.insertElementAt(member, index);
                        ((ZoningElement)member).addParent(this);
                }
        }

    public void addMember(Object member) {
		// Membership is tested with Vector.contains, so equals decides what counts as a duplicate.
		if (!isMember(member)) {
			childrenList.addElement(member);
            if(isAddOrRem)
		        Collections.sort(childrenList, COMPARATOR);
			((ZoningElement)member).addParent(this);
		}
	}

	public void addMemberInAD(Object member) {
		try {
			boolean zoneable = true;
                        // Only ZonePort members are filtered: a port whose Port is not a direct AD
                        // member is skipped, while any other element type is eligible.
                        if(member instanceof ZonePort){
                            Port p = ((ZonePort)member).getPortObj();
                            if(!p.isDirectADMember()) zoneable = false;
                        }
			if (!isMember(member) && zoneable) {
				childrenList.addElement(member);
                        if(isAddOrRem)
                                Collections.sort(childrenList, COMPARATOR);
				((ZoningElement)member).addParent(this);
			}
		} catch(Exception e){ e.printStackTrace(); }
	}

    public void updateAddRemButton(boolean addRemButn){
            isAddOrRem = addRemButn;
    }

    public void addToParent(ZoningElement par) {
            // Copies this child's flag to the parent so that the parent's addMember sorts, then
            // clears the parent's flag; the child's own flag is left as it was.
            par.isAddOrRem = isAddOrRem;
            par.addMember(this);
            par.isAddOrRem = false;
    }

	public void addParent(Object parent) {
		if (!parentList.contains(parent)) {
			parentList.addElement(parent);
		}
	}
	public void addLogicalParent(Object parent) {
		if (!logicalParentList.contains(parent)) {
			logicalParentList.addElement(parent);
		}
	}

	public void removeMember(Object member) {
		childrenList.removeElement(member);
                // After one sorted removal the flag is cleared, so the next removal keeps the
                // current order unless the flag is set again.
                if(isAddOrRem){
                        Collections.sort(childrenList, COMPARATOR);
                        isAddOrRem = false;
                }
		((ZoningElement)member).removeParent(this);
		((ZoningElement)member).removeLogicalParent(this);
	}
	public void removeParent(Object parent) {
		parentList.removeElement(parent);
	}
	public void removeLogicalParent(Object parent) {
		logicalParentList.removeElement(parent);
	}
	/**
	 * Works on array snapshots because the calls below change these lists while they run: a
	 * parent's removeMember calls back into this element's removeParent and removeLogicalParent.
	 * Children lose only their parent link here, not any logical-parent link.
	 */
	public void cleanAllRef() {
		ZoningElement ze = null;
		Object[]	childArray = childrenList.toArray();
		for (int i=0; i<childArray.length; i++) { 
			ze = (ZoningElement) childArray[i];
			ze.removeParent(this);
			childArray[i] = null;
		}
		childrenList.clear();
		
		Object[]	parentArray = parentList.toArray();
		for (int j=0; j<parentArray.length; j++) { 
			ze = (ZoningElement) parentArray[j];
			ze.removeMember(this);
			parentArray[j] = null;
		}
		parentList.clear();
		
		Object[]	logicalParentArray = logicalParentList.toArray();
		for (int k=0; k<logicalParentArray.length; k++) { 
			ze = (ZoningElement) logicalParentArray[k];
			ze.removeMember(this);
			logicalParentArray[k] = null;
		}
		logicalParentList.clear();
	}
	
	public Object[] getParentArray() {
		return parentList.toArray();
	}
	public Object[] getLogicalParentArray() {
		return logicalParentList.toArray();
	}
	public Iterator getMemberList() {
		return childrenList.iterator();
	}

	public Vector getChildrenList() {
		return childrenList;
	}

	public Object[] getMemberArray() {
		return childrenList.toArray();
	}
	public void removeAll() {
		// Iterates a snapshot because removeMember shrinks childrenList on each call.
		Object[] mems = getMemberArray();
		for (int i=0; i<mems.length; i++) { 
			removeMember(mems[i]);
			mems[i]=null;
		}
		childrenList.clear();
	}

	public String toTypeName() {
		return name;
	}
	public void removeParents() {
		parentList.removeAllElements();
	}
	public void removeLogicalParents() {
		logicalParentList.removeAllElements();
	}

	//searches the members of parent recursively for this element
	public boolean isContainedBy(ZoningElement parent) {
		Iterator itr = parent.getMemberList();
		ZoningElement el = null;
		while (itr.hasNext()) { 
			el = (ZoningElement) itr.next();
			if (this == el || isContainedBy(el)) { 
				return true;
			}
		}
		return false;
	}
	

	public boolean isInFabric() { 
		return bIsInFab;
	}
	public void isInFabric(boolean isIn) { 
		bIsInFab = isIn;
	}


	public void printParents() { 
		System.out.println("\tParents of zoning element: " + this);
		for (int i=0; i<parentList.size(); i++) { 
			System.out.println((ZoningElement) parentList.elementAt(i));
		}
	}

	public void printChildren() { 
		System.out.println("\tChildren of zoning element: " + this);
		for (int i=0; i<childrenList.size(); i++) { 
			System.out.println((ZoningElement) childrenList.elementAt(i));
		}
	}

	/**
	 * Recurses into every member, whether it matched or not, so an element reachable through
	 * several paths is added to the vector once per path.
	 */
	public void getMembersNotInFabric(Vector v) {
		Iterator itr = getMemberList();
		ZoningElement el = null;
		while (itr.hasNext()) { 
			el = (ZoningElement) itr.next();
			if (!el.isInFabric() && (el instanceof WWN || el instanceof ZonePort || el instanceof ALPA)) { 
				v.addElement(el);
			}
			el.getMembersNotInFabric(v);
		}
	}

	public void getMembersNotInFabric(HashMap nonFabricMembers) {
		Iterator itr = getMemberList();
		ZoningElement el = null;
		while (itr.hasNext()) { 
			el = (ZoningElement) itr.next();
			// Maps each out-of-fabric WWN, ZonePort or ALPA to text naming every element that
			// holds it; for example, a port found first under z1 and then under z2 ends up as its
			// named string followed by " in zoning definitions: z1, z2".
			if (!el.isInFabric() && (el instanceof WWN || el instanceof ZonePort || el instanceof ALPA)) { 
				String name = el.toString();
				if (el instanceof ZonePort) { 
					name = ((ZonePort) el).toNamedString();
				}
				if (el instanceof WWN) { 
					name = ((WWN) el).toNamedString();
				}
				if (nonFabricMembers.containsKey(el)) { 
					String newValue = (String) nonFabricMembers.get(el) + ", " + this;
					nonFabricMembers.remove(el);
					nonFabricMembers.put(el, newValue);
				} else { 
					nonFabricMembers.put(el, name + " in zoning definitions" + ": " + this);
				}

			}
			el.getMembersNotInFabric(nonFabricMembers);
		}
	}

    /**
     * Orders elements lexicographically by toString, so "alpha" sorts before "beta"; the
     * COMPARATOR field, not this method, is what the child sorts use.
     */
    public int compareTo(Object obj) {
        ZoningElement ze  = null;
        int compareIndex = -1;
        if(obj instanceof ZoningElement)
            ze = (ZoningElement)obj;
        compareIndex = this.toString().compareTo(ze.toString());
        return compareIndex;
    }

	/**
	 * The checks run in this order, and the first failure decides the code: null -1, reserved
	 * prefix -7, empty -2, longer than 64 characters -3, leading digit -4, leading underscore -6,
	 * any character that is neither a letter, a digit nor an underscore -5, otherwise 0. For
	 * example, "1zone" gives -4, "_z" gives -6 and "zone-a" gives -5. Character.isLetterOrDigit
	 * also accepts non-ASCII letters.
	 */
	public static int validateName(String name) {
		    if(name==null)
                return -1;
            if(name.startsWith("d__efault__"))
                return -7;
            if (name.length() < 1) 
                return -2;
            if (name.length() > 64)
                return -3;
            char cdummy = name.charAt(0);
            if (Character.isDigit(cdummy))
                return -4;
		    if (cdummy == '_')
		        return -6;
    	    for (int i = 0; i < name.length();i++) {
                cdummy = name.charAt(i);
                if (!Character.isLetterOrDigit(cdummy) && cdummy != '_') 
                    return -5;
            }
            return 0;
    }

    public static String getNameErrorMessage(int errCode){
            String errMsg = "";
          // Turns a validateName code into a message key; 0 and any code not listed map to
          // "UNKNOWN".
          switch (errCode){
              case -2:
                    errMsg = "EMPTY_NAME";
                    break;
              case -1:
                    errMsg = "NULL_NAME";
                    break;
              case -3:
                    errMsg = "LONG_NAME";
                    break;
              case -7:
                    errMsg = "DEFAULT_CFG";
                    break;
              case -6:
                    errMsg = "NAME_START_WITH_UNDERSCORE";
                    break;
              case -4:
                    errMsg = "NAME_START_WITH_NUMBER";
                    break;
              case -5:
                    errMsg = "INVALID_CHARS_IN_NAME";
                    break;
		default:
                    errMsg = "UNKNOWN";
          }
            return errMsg;
    }
      public int getState() {
        return state;
      }
      public void setState(int state) {
        this.state=state;
      }
      public int getZoneableState() {
        return zoneableState;
      }
      public void setZoneableState(int zstate) {
        this.zoneableState=zstate;
      }

    public void setChildrenCount(int childrenCount) {
        this.childrenCount = childrenCount;
    }

    /**
     * interface to get the child count of the logical objects like Alias, WWPN
     */
    public int getChildrenCount() {
        return this.childrenCount;
    }
}
