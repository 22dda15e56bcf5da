package com.obroren.web.zoning.fabric;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.access.EMMode;
import com.obroren.web.common.ZoningElementComparator;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.ZonePanel;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Base class of all zoning related objects
 *
 */
public abstract class ZoningElement implements Comparable, ZoneConstants {

	/**
	 * Logger
	 */
	private static Logger logger = WTLoggerFactory.getLogger(ZoningElement.class);

	/**
	 * Unknown Member State
	 */
	public static final int STATE_UNKNOWN = 1;
	/**
	 * Nomal State
	 */
	public static final int STATE_NORMAL = 2;
	/**
	 * Available State
	 */
	public static final int STATE_AVAILABLE = 3;
	/**
	 * UnAvailable State
	 */
	public static final int STATE_UNAVAILABLE = 4;

	/**
	 * display name e.g.:alias
	 */
	protected String name = null;

	/**
	 * WWN name
	 */
	protected String wwn = null;

	/**
	 * Children
	 */
	protected Vector childrenList = new Vector();

	/**
	 * Parents [may be more than one]
	 */
	protected Vector parentList = new Vector();

	/**
	 * Logical Parents [aliases, zones]
	 */
	protected Vector logicalParentList = new Vector();

	/**
	 * List that contains all principal members - specifically for peer zoning
	 */
	protected ArrayList principalList = new ArrayList();

	/**
	 * Tree node representation of the ZoningElement
	 */
	protected DefaultMutableTreeNode node = null;

	/**
	 * Tree node representation of the member of ZoningElement
	 */
	protected DefaultMutableTreeNode memberNode = null;

	/**
	 * Is present in fabric?
	 */
	protected boolean bIsInFab = false;

	/**
	 * Do we want to show the children in tree structure
	 */
	protected boolean showChildren = true;
	
	/**
	 * logical child count
	 */
	private int childrenCount = -1;

	/**
	 * Attached only through addZonePanelToZE. While it is non-null, removeMember may delete the
	 * peer zone.
	 */
	private ZonePanel zonePanel;
	
	/**
	 * Member State
	 */
	private int state = STATE_NORMAL;

	/**
	 * Zoneable State
	 */
	private int zoneableState = STATE_UNKNOWN;

	/**
	 * Flag for Add or Remove Operation
	 */
	private boolean isAddOrRem = false;

	/**
	 * Constant Comparator for ZoningElement
	 */
	final ZoningElementComparator COMPARATOR = new ZoningElementComparator();

	/**
	 * Constructor
	 *
	 * @param name
	 * @param wwn
	 */
	protected ZoningElement(String name, String wwn) {
		this.name = name;
		this.wwn = wwn;
	}

	/**
	 * Renames this Element
	 *
	 * @param name
	 *            new name for this element
	 */
	public void rename(String name) {
		this.name = name;
	}

	/**
	 * Returns wwn of a Object
	 *
	 * @return wwn of a object
	 */
	public String getWWN() {
		return wwn;
	}

	/**
	 * @return a string representation of a object
	 */
	@Override
	public String toString() {
		return name;
	}

	/**
	 * Returns NS formated string represenation
	 *
	 * @return
	 */
	public String toFormatedString() {
		return name;
	}

	/**
	 * Returns true if the given object is a member of this object
	 *
	 * @param obj
	 */
	public boolean isMember(Object obj) {
		return childrenList.contains(obj);
	}

	/**
	 * Returns a tree node representation
	 *
	 * @return DefaultMutableTreeNode
	 */
	public DefaultMutableTreeNode toTreeNode() {
		createTreeNode();	
		return node;
	}

	/**
	 * Returns a tree node representation of the member contents of the selected
	 * base element, e.g.: alias, zone config
	 */
	public DefaultMutableTreeNode toMemberTreeNode() {
		// Builds a one-level tree: children get plain nodes without their own subtrees. The local
		// node leaves the field node untouched.
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(this);
		if (!showChildren) {
			return node;
		}

		DefaultMutableTreeNode childNode;
		ZoningElement element;
		// Sorts the shared childrenList in place, so later getMemberList iterations follow the
		// sorted order.
		Collections.sort(childrenList, COMPARATOR);

		for (Iterator it = childrenList.iterator(); it.hasNext();) { // iterate on percolated list
            element = (ZoningElement) it.next();
            childNode = new DefaultMutableTreeNode(element);
            node.add(childNode);
        }
        return node;
    }
	
	public DefaultMutableTreeNode toPrincipalMemberTreeNode() {
		 DefaultMutableTreeNode node = new DefaultMutableTreeNode(this);
		 return node;
	}
	
	public DefaultMutableTreeNode toNonPrincipalMemberTreeNode() {
		 DefaultMutableTreeNode node = new DefaultMutableTreeNode(this);
		 return node;
	}

	/**
	 * Returns a tree model for the base element, e.g.: alias, zone config.
	 * This presents the tree in a tree structure.
	 *
	 * @return DefaultTreeModel
	 */
	public DefaultTreeModel toMemberTreeModel() {
		createTreeNode();
		return new DefaultTreeModel(memberNode);
	}

	/**
	 * Creates a tree node representation
	 *
	 */
	protected void createTreeNode() {
		// Recursive: each child builds its own subtree through toTreeNode. Membership must be
		// acyclic, or this recursion never ends.
		node = new DefaultMutableTreeNode(this);
		if (!showChildren) {
			return;
        }
        DefaultMutableTreeNode tmpNode;
        ZoningElement element;
		Collections.sort(childrenList, COMPARATOR);

		for (Iterator it = childrenList.iterator(); it.hasNext();) { // iterate on percolated list
            element = (ZoningElement) it.next();
            tmpNode = element.toTreeNode();
            node.add(tmpNode);
        }
	}

	/**
	 * Controls the display of children in tree structure
	 *
	 * @param showChildren
	 */
	public void setShowChildren(boolean showChildren) {
		this.showChildren = showChildren;
	}

	/**
	 * Adds a member to ZoningElement at given position
	 */
	public void addMemberAt(Object obj, int index) {
		// Duplicates are ignored and the list is not sorted here. The index must lie between 0 and
		// the current size.
		if (!isMember(obj)) {
			childrenList.insertElementAt(obj, index);
			((ZoningElement) obj).addParent(this);
		}
	}
	
	/**
	 * Adds a member to ZoningElement
	 *
	 * @param obj a ZoningElement
	 */
	public void addMember(Object obj) {
		// Duplicates are ignored. The list is re-sorted only while isAddOrRem is set, and the
		// parent back-link keeps both sides in step.
		if (!isMember(obj)) {
			childrenList.addElement(obj);
			if (isAddOrRem) {
				Collections.sort(childrenList, COMPARATOR);
			}
			((ZoningElement) obj).addParent(this);
		}
	}
	
	/**
	 * Adds a member to ZoningElement If a Directly admitted member is added to
	 * the zone we need to check if it is directly ad or not
	 *
	 * @param obj a ZoningElement
	 */
	public void addMemberInAD(Object obj) {
		// A ZonePort is added only when its port object is a direct AD member. Any exception is
		// logged and the member is not added.
		boolean b = true;
		try {
			if (obj instanceof ZonePort) {
				if (!((ZonePort) obj).getPortObj().isDirectADMember()) {
					b = false;
                }
            }
            if (!isMember(obj) && b == true) {
                childrenList.addElement(obj);
                if (isAddOrRem) {
                    Collections.sort(childrenList, COMPARATOR);
                }
                ((ZoningElement) obj).addParent(this);
            }
		} catch (Exception e) {
			logger.error("Failed to add member in AD", e);
        }
    }

	/**
	 * Sets whether the children list is sorted on the next add or remove
	 * operation.
	 *
	 * @param isSort
	 */
	public void updateAddRemButton(boolean isSort) {
		// Only sets the sort-on-change flag used by addMember and removeMember.
		this.isAddOrRem = isSort;
	}

	/**
	 * sets this element as a parent of another
	 *
	 * @param obj
	 */
	public void addToParent(ZoningElement obj) {
		// Passes this element's sort flag to the parent for a single add, then sets the parent's
		// flag to false whatever it was before.
		obj.isAddOrRem = this.isAddOrRem;
		obj.addMember(this);
		obj.isAddOrRem = false;
	}

	/**
	 * sets a parent of an element
	 *
	 * @param obj
	 */
	public void addParent(Object obj) {
		if (!parentList.contains(obj)) {
			parentList.addElement(obj);
		}
	}

	/**
	 * Sets a logical parent of an element Suppose a zone z1 has obj (a wwn or a
	 * domain,port) and alias al1 contains obj, al1 will refer as logical
	 * parent, but z1 will be visible in parent list.
	 *
	 * @param obj
	 */
	public void addLogicalParent(Object obj) {
		if (!logicalParentList.contains(obj)) {
			logicalParentList.addElement(obj);
		}
	}

	/**
	 * Removes a member from an object
	 *
	 * @param obj
	 */
	public void removeMember(Object obj) {
		// When a panel is attached and obj is the only principal member, removing it also clears
		// principalList and asks the panel to delete the peer zone. The size check runs before the
		// contains check.
		childrenList.removeElement(obj);
		if(zonePanel != null && principalList.size() == 1) {
			if(principalList.contains((ZoneMember) obj)){
				try {
					removeMemToPrincipalList((ZoneMember) obj);
					zonePanel.deletePeerZone();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} 
		}
		// Sorting on remove is one-shot: the flag is cleared after use, unlike addMember, which
		// leaves it set.
		if (isAddOrRem) {
			Collections.sort(childrenList, COMPARATOR);
			isAddOrRem = false;
		}
		((ZoningElement) obj).removeParent(this);
		((ZoningElement) obj).removeLogicalParent(this);
		((ZoningElement) obj).setState(STATE_AVAILABLE);
	}

	/**
	 * removes a parent to this object
	 *
	 * @param obj
	 */
	public void removeParent(Object obj) {
		parentList.removeElement(obj);
	}

	/**
	 * Removes a logical parent of this object
	 *
	 * @param obj
	 */
	public void removeLogicalParent(Object obj) {
		logicalParentList.removeElement(obj);
	}
	

	/**
	 * cleans up all the references related to this object
	 */
	public void cleanAllRef() {
		ZoningElement element;
		Object  parentArray[] = null;
		Object  logicalParentArray[] = null;

		// Children are unlinked from a snapshot. Their own parent lists change, and childrenList
		// is cleared afterwards.
		Object  elementArray[] = childrenList.toArray();

		//remove it from member object or percolated object
		for (int j = 0; j < elementArray.length; j++) {
			element = (ZoningElement) elementArray[j];
			element.removeParent(this);
			element.removeLogicalParent(this);
			elementArray[j] = null;
		}
		childrenList.clear();

		//remove it as parent object or percolated object
		parentArray = parentList.toArray();
		// This loop walks a copy because each parent's removeMember calls removeParent on this
		// element, which shrinks parentList during the loop. It also sets this element's state to
		// STATE_AVAILABLE.
		for (int j = 0; j < parentArray.length; j++) {
			((ZoningElement) parentArray[j]).removeMember(this);
			parentArray[j] = null;
		}
		parentList.clear();
		//remove it as logical parent object or percolated object
		logicalParentArray = logicalParentList.toArray();
		// Logical parents are detached the same way, from a copy. Their removeMember drops the
		// logical link back to this element.
		for (int j = 0; j < logicalParentArray.length; j++) {
			((ZoningElement) logicalParentArray[j]).removeMember(this);
			logicalParentArray[j] = null;
		}
		logicalParentList.clear();
	}

	/**
	 * Returns a array of parent
	 *
	 * @return
	 */
	public Object[] getParentArray() {
		return parentList.toArray();
	}

	/**
	 * Returns a array of logical parent
	 *
	 * @return
	 */
	public Object[] getLogicalParentArray() {
		return logicalParentList.toArray();
	}

	/**
	 * Returns Iterator for members in this obj
	 *
	 * @return
	 */
	public Iterator getMemberList() {
		return childrenList.iterator();
	}

	/**
	 * Returns Iterator for members in this obj
	 *
	 * @return
	 */
	public Iterator getSortedMemberList() {
		Collections.sort(childrenList, COMPARATOR);
		return childrenList.iterator();
	}

	/**
	 * @return Vector containing the children of this ZoningElement
	 */
	public Vector getChildrenList() {
		// Returns the live Vector. Changes made through it skip the parent bookkeeping.
		return childrenList;
	}

	/**
	 * Returns a array of members
	 *
	 * @return
	 */
	public Object[] getMemberArray() {
		return childrenList.toArray();
	}

	/**
	 * Removes all member from this obj
	 */
	public void removeAll() {
		// Members are removed one by one through removeMember so that each child's links and state
		// are updated. The loop uses a snapshot because removeMember changes childrenList.
		Object  memberArray[] = this.getMemberArray();
		for (int j = 0; j < memberArray.length; j++) {
			removeMember(memberArray[j]);
			memberArray[j] = null;
		}
		childrenList.clear();
	}

	/**
	 * Returns a string representation of a object
	 */
	public String toTypeName() {
		return name;
	}

	/**
	 * removes all parents to this obj
	 */
	public void removeParents() {
		parentList.removeAllElements();
	}

	/**
	 * removes all logical parents to this obj
	 */
	public void removeLogicalParents() {
		logicalParentList.removeAllElements();
	}

	/**
	 * returns true if this element is in list of percolated object
	 *
	 * @param e
	 * @return
	 */
	public boolean isContainedBy(ZoningElement e) {
		// Depth-first search: true if this element is a direct or nested member of e. Requires
		// acyclic membership.
		ZoningElement le;
		for (Iterator i = e.getMemberList(); i.hasNext();) {
			le = (ZoningElement) i.next();
			if ((this == le) || (this.isContainedBy(le))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return true if this Zoning Element is in fabric
	 */
	public boolean isInFabric() {
		return bIsInFab;
	}

	/**
	 * Sets isInFabric flag to true/false
	 *
	 * @param b
	 */
	public void isInFabric(boolean b) {
		bIsInFab = b;
	}

	/**
	 * for testing prints the parents of a object
	 */
	public void printParents() {
		logger.debug("\tParents of zoning element:{0} ", this);
		for (int i = 0; i < parentList.size(); i++) {
			logger.debug("{0}:", (ZoningElement)parentList.elementAt(i));
        }
    }

	/**
	 * for testing, prints the children of a object
	 *
	 */
	public void printChildren() {
		logger.debug("\tChildren of zoning element:{0} ", this);
		for (int i = 0; i < childrenList.size(); i++) {
			logger.debug("{0}:" ,(ZoningElement)childrenList.elementAt(i));
        }
    }
	
	/**
	 * upon loading a persistent configuration, an zoning obj (pwwn,alias,domain,port) may
	 * not in fabric.
	 *
	 * @param vector
	 */
	public void getMembersNotInFabric(Vector vector) {
		// Recurses into every member, whether in the fabric or not. An element reached through
		// several paths is added once per path.
		ZoningElement element;
		for (Iterator i = this.getMemberList(); i.hasNext();) {
			element = (ZoningElement) i.next();
			if (!element.isInFabric()) {
				if ((element instanceof WWN) || (element instanceof ZonePort) || (element instanceof ALPA)) {
						vector.addElement(element);
				}
			}
			element.getMembersNotInFabric(vector);
		}
	}

	/**
	 * upon loading a persistent configuration, an zoning obj (pwwn,alias,domain,port) may
	 * not in fabric.
	 *
	 * @param hashMap
	 */
	public void getMembersNotInFabric(HashMap hashMap) {
		// Keyed by element, and the value collects every referencing element, e.g. "X in zoning
		// definitions: z1, z2". Ports and WWNs use their named strings.
		ZoningElement element;
		for (Iterator i = this.getMemberList(); i.hasNext();) {
			element = (ZoningElement) i.next();
			if (!element.isInFabric()) {
				String s = element.toString();
				if (element instanceof ZonePort) {
					ZonePort p = (ZonePort) element;
					s = p.toNamedString();
                }
                if (element instanceof WWN) {
                    WWN w = (WWN) element;
                    s = w.toNamedString();
                }
                if ((element instanceof WWN) || (element instanceof ZonePort) || (element instanceof ALPA)) {
                    if (hashMap.containsKey(element)) {
                        ZoningElement e = element;
                        String str = (String) hashMap.get(e);
                        str += ", " + this;
                        hashMap.remove(e);
                        hashMap.put(e, str);
                    } else {
                        hashMap.put(element, s + " in zoning definitions: " + this);
                    }
                }

            }
            element.getMembersNotInFabric(hashMap);
        }
    }

    /**
     * compares this object with pass <code>obj</code>
     *
     * @param obj
     * @return
     */
    @Override
    public int compareTo(Object obj) {
        // Ordering follows toString, which is the name.
        ZoningElement ze = null;
        int retVal = -1;
        if (obj instanceof ZoningElement) {
            ze = (ZoningElement) obj;
        }
        retVal = this.toString().compareTo(ze.toString());
        return retVal;
    }

    /**
     * a string needs to be validated before it can be set a name for
     * zoningElement
     *
     * @param str
     * @return integer
     */
    public static int validateName(String str) {
        // Checks run in a fixed order and return the first failure. -1 null, -7 reserved prefix
        // (checked before length), -2 empty, -3 over 64 chars, -6 leading underscore, -5 bad
        // character, 0 valid.
        int RetVal = 0;
        if (str == null) {
            return -1;
        } else if (str.startsWith("d__efault__")) {
            return -7;
        } else if (str.length() < 1) { // empty string
            return -2;
        } else if (str.length() > 64) { // greater that 64 chars
            return -3;
        } else if (str.charAt(0) == '_') { // first character as underscore
            return -6;
        } else {
            for (int i = 0; i < str.length(); i++) {
                char ch = str.charAt(i);
                // In the default mode, letters, digits, '_', '-', '^' and '$' are allowed, but the
                // first character must be a letter, digit or underscore. In the McDATA and open
                // fabric modes, '-', '^' and '$' may also come first. The mode is read again for
                // every character.
                if (!AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAFabric)
                        && !AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAOpenFabric)
                        && !AccessController.getContext().getModeContext().isModeOn(EMMode.Type.OpenFabric)) {
                    if (!Character.isLetterOrDigit(ch) && ch != '_') {
                        if (i == 0) {
                            return -5;
                        } else if (!Character.isLetterOrDigit(ch) && ch != '^' && ch != '$' && ch != '-' && ch != '_') {
                            return -5;
                        }
                    }
                } else {
                    if (!Character.isLetterOrDigit(ch) && ch != '_' && ch != '-' && ch != '^' && ch != '$') {
                        return -5;
                    }
                }
            }
        }
        return RetVal;
    }

    /**
     * returns the error message for name validation error code
     *
     * @param errorCode
     * @return
     */
    public static String getNameErrorMessage(int errorCode) {
        // Maps validateName codes to message keys. 0 and any unlisted code give "UNKNOWN".
        String retVal = "";
        switch (errorCode) {
            case -7:
                retVal = "DEFAULT_CFG";
                break;
            case -6:
                retVal = "NAME_START_WITH_UNDERSCORE";
                break;
            case -5:
                retVal = "INVALID_CHARS_IN_NAME";
                break;
            case -4:
                retVal = "NAME_START_WITH_NUMBER";
                break;
            case -3:
                retVal = "LONG_NAME";
                break;
            case -2:
                retVal = "EMPTY_NAME";
                break;
            case -1:
                retVal = "NULL_NAME";
                break;
            default:
                retVal = "UNKNOWN";
        }
        return retVal;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getZoneableState() {
        return zoneableState;
    }

    public void setZoneableState(int zoneableState) {
        this.zoneableState = zoneableState;
    }

    /**
     * Interface to update the child count of the logical objects like Alias,
     * WWPN
     *
     * @param childrenCount
     */
    public void setChildrenCount(int childrenCount) {
        // -1 means no count is set; getCountString then shows only the name.
        this.childrenCount = childrenCount;
    }

    /**
     *
     * interface to get the child count of the logical objects like Alias, WWPN
     *
     * @return
     */
	public int getChildrenCount() {
		return this.childrenCount;
	}

	/**
	 * Set semantics: a member already in principalList is not added again.
	 */
	public void addMemToPrincipalList(ZoneMember member) {
		if(!this.principalList.contains(member)){
			this.principalList.add(member);
		}
	}
	
	public void removeMemToPrincipalList(ZoneMember member) {
		if(this.principalList.contains(member)){
			this.principalList.remove(member);
		}
	}
	
	public ArrayList getPrincipalList() {
		return this.principalList;
	}
	
	public void addZonePanelToZE(ZonePanel zonePanel) {
		this.zonePanel = zonePanel;
	}
	
	public ZonePanel getZonePanel() {
		return this.zonePanel;
	}
}
