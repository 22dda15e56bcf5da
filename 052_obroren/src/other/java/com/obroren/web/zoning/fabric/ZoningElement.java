/*
 * Base node of the zoning model: each element has a name, a WWN, an ordered list of children and
 * lists of parents and logical parents. addMember and addMemberAt keep links two-way by
 * registering this element as a parent of the new child, and removeMember undoes both the parent
 * and logical-parent links on the child. The child lists are turned into Swing tree nodes, and
 * recursive walks find containment and members not in the fabric. Static helpers validate names
 * and map error codes to message keys.
 */
package com.obroren.web.zoning.fabric;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public abstract class ZoningElement implements Comparable
{
  protected String name = null;
  protected String wwn = null;
  /**
   * Holds ZoningElement objects; membership is checked with contains, so equals decides what
   * counts as a duplicate.
   */
  protected Vector childrenList = new Vector();
  protected Vector parentList = new Vector();
  protected Vector logicalParentList = new Vector();
  protected DefaultMutableTreeNode node = null;
  protected DefaultMutableTreeNode memberNode = null;

  /**
   * Set through isInFabric(boolean); getMembersNotInFabric reports WWN, ZonePort and ALPA elements
   * while it is false.
   */
  protected boolean bIsInFab = false;
  /**
   * When false, createTreeNode and toMemberTreeNode build a node with no children.
   */
  protected boolean showChildren = true;

  protected ZoningElement(String name, String wwn)
  {
    this.name = name;
    this.wwn = wwn;
  }

  public void rename(String name)
  {
    this.name = name;
  }

  public String getWWN()
  {
     return wwn;
  }

  public String toString()
  {
    return name;
  }

  public String toFormatedString()
  {
    return name;
  }

  public boolean isMember(Object o)
  {
    return childrenList.contains(o);
  }

  public DefaultMutableTreeNode toTreeNode()
  {
    createTreeNode();
    return node;
  }
	
  /**
   * Builds only one level: each child gets a plain node with none of its own children, unlike
   * createTreeNode.
   */
  public DefaultMutableTreeNode toMemberTreeNode()
  {
	 DefaultMutableTreeNode root = new DefaultMutableTreeNode(this);
	 if (showChildren)
	 {
		for (Iterator itr = childrenList.iterator(); itr.hasNext();)
		{
			ZoningElement zElement = (ZoningElement)itr.next();
			root.add(new DefaultMutableTreeNode(zElement));
		}
		return root;
	 }
	 return root;
  }
  
  public DefaultTreeModel toMemberTreeModel()
  {
    // Refreshes node before the model is made.
    createTreeNode();
    return new DefaultTreeModel(memberNode);
  }

  protected void createTreeNode()
  {
    // A new root is made on each call, so nodes handed out earlier are not updated. Children are
    // added through their own toTreeNode, so subclass overrides shape each subtree.
    node = new DefaultMutableTreeNode(this);
    if (!showChildren) return;

    for (Iterator itr = childrenList.iterator(); itr.hasNext(); )
    {
      ZoningElement el = (ZoningElement) itr.next();
      node.add(el.toTreeNode());
    }
  }

  public void setShowChildren(boolean value)
  {
  	showChildren = value;
  }

  /**
   * An element already in the list is ignored. The index must lie between 0 and the current size,
   * and the member must be a ZoningElement.
   */
  public void addMemberAt(Object member, int index)
  {
    if (!isMember(member))
    {
      childrenList.insertElementAt(member, index);
      ((ZoningElement) member).addParent(this);
    }
  }

  public void addMember(Object member)
  {
    if (!isMember(member))
    {
      childrenList.addElement(member);
      ((ZoningElement) member).addParent(this);
    }
  }

  public void addToParent(ZoningElement par)
  {
    par.addMember(this);
  }

  /**
   * Records the link on this side only; going through addMember keeps both sides in step.
   */
  public void addParent(Object parent)
  {
    if (!parentList.contains(parent))
    {
      parentList.addElement(parent);
    }
  }

  public void addLogicalParent(Object parent)
  {
    if (!logicalParentList.contains(parent))
    {
      logicalParentList.addElement(parent);
    }
  }

  /**
   * Detaches the member from this element both as its parent and as its logical parent.
   */
  public void removeMember(Object member)
  {
    childrenList.removeElement(member);
    ((ZoningElement)member).removeParent(this);
    ((ZoningElement)member).removeLogicalParent(this);
  }

  public void removeParent(Object parent)
  {
    parentList.removeElement(parent);
  }

  public void removeLogicalParent(Object parent)
  {
    logicalParentList.removeElement(parent);
  }

  /**
   * Each list is copied to an array first because a parent's removeMember calls back into
   * removeParent on this element and changes parentList during the walk.
   */
  public void cleanAllRef()
  {
    ZoningElement ze = null;
    Object[] children = childrenList.toArray();
    for (int i = 0; i < children.length; i++)
    {
      ze = (ZoningElement)children[i];
      ze.removeParent(this);
      children[i] = null;
    }
    childrenList.clear();

    Object[] parents = parentList.toArray();
    for (int j = 0; j < parents.length; j++)
    {
      ze = (ZoningElement)parents[j];
      ze.removeMember(this);
      parents[j] = null;
    }
    parentList.clear();

    Object[] logicalParents = logicalParentList.toArray();
    for (int k = 0; k < logicalParents.length; k++)
    {
      ze = (ZoningElement)logicalParents[k];
      ze.removeMember(this);
      logicalParents[k] = null;
    }
    logicalParentList.clear();
  }

  public Object[] getParentArray()
  {
    return parentList.toArray();
  }

  public Object[] getLogicalParentArray()
  {
    return logicalParentList.toArray();
  }

  public Iterator getMemberList()
  {
    return childrenList.iterator();
  }

  public Object[] getMemberArray()
  {
    return childrenList.toArray();
  }

  public void removeAll()
  {
    Object[] mems = getMemberArray();
    for (int i = 0; i < mems.length; i++)
    {
      removeMember(mems[i]);
      mems[i] = null;
    }
    childrenList.clear();
  }

  public String toTypeName()
  {
    return name;
  }

  /**
   * Clears only this element's side; the former parents still list it as a member.
   */
  public void removeParents()
  {
    parentList.removeAllElements();
  }

  public void removeLogicalParents()
  {
    logicalParentList.removeAllElements();
  }

  /**
   * Depth-first search through the parent's members: true as soon as this element is a direct
   * member or is contained by any member, false once a level runs out.
   */
  public boolean isContainedBy(ZoningElement parent)
  {
    Iterator itr = parent.getMemberList();
    ZoningElement el;
    do
    {
      if (!itr.hasNext())
        return false;

      el = (ZoningElement) itr.next();
    }
    while (this != el && !isContainedBy(el));

    return true;
  }

  public boolean isInFabric()
  {
    return bIsInFab;
  }

  public void isInFabric(boolean isIn)
  {
     bIsInFab = isIn;
  }

  public void printParents()
  {
    System.out.println(new StringBuffer().append("\tParents of zoning element: ").append(this).toString());
    for (int i = 0; i < parentList.size(); i++)
    {
      System.out.println((ZoningElement) parentList.elementAt(i));
    }
  }

  public void printChildren()
  {
    System.out.println(new StringBuffer().append("\tChildren of zoning element: ").append(this).toString());
    for (int i = 0; i < childrenList.size(); i++)
    {
      System.out.println((ZoningElement) childrenList.elementAt(i));
    }
  }

  /**
   * Adds each matching member found at any depth; a member reached through several paths is added
   * once per path.
   */
  public void getMembersNotInFabric(Vector members)
  {
    for (Iterator itr = getMemberList(); itr.hasNext();)
    {
      ZoningElement el = (ZoningElement) itr.next();

      if (!(el.isInFabric()))
      {
        if ((el instanceof com.obroren.web.zoning.fabric.WWN)
           || (el instanceof com.obroren.web.zoning.fabric.ZonePort)
           || (el instanceof com.obroren.web.zoning.fabric.ALPA))
        {
          members.addElement(el);
        }
      }
      el.getMembersNotInFabric(members);
    }
  }

  public void getMembersNotInFabric(HashMap nonFabricMembers)
  {
    for (Iterator itr = getMemberList(); itr.hasNext();)
    {
      ZoningElement el = (ZoningElement) itr.next();
      if (!el.isInFabric())	
      {
        if ((el instanceof com.obroren.web.zoning.fabric.WWN)
          || (el instanceof com.obroren.web.zoning.fabric.ZonePort)
          || (el instanceof com.obroren.web.zoning.fabric.ALPA))
        {
          //Some members can have the same names
          String name = el.toString();
          if (el instanceof ZonePort)
          {
            name = ((ZonePort)el).toNamedString();
          }
          if (el instanceof WWN)
          {
            name = ((WWN)el).toNamedString();
          }

          // Example: a port first met under zone z1 maps to "name in zoning definitions: z1"; met
          // again under z2, it becomes "name in zoning definitions: z1, z2".
          if (nonFabricMembers.containsKey(el))
          {
            String newValue = new StringBuffer().append((String)nonFabricMembers.get(el)).append(", ").append(this).toString();
            nonFabricMembers.remove(el);
            nonFabricMembers.put(el, newValue);
          }
          else
          {
            nonFabricMembers.put(el, new StringBuffer().append(name).append(" in zoning definitions: ").append(this).toString());
          }
        }
      }
      el.getMembersNotInFabric(nonFabricMembers);
    }
  }

  /**
   * Orders elements by their toString text.
   */
  public int compareTo(Object obj)
  {
    ZoningElement ze = null;
    int compareIndex = -1;
    if (obj instanceof ZoningElement)
    {
      ze = (ZoningElement)obj;
    }
    compareIndex = toString().compareTo(ze.toString());
    return compareIndex;
  }
  
  /**
   * Checks run in this order, so the first failing rule decides the code: null -1, empty -2, over
   * 64 chars -3, leading digit -4, leading underscore -6, any char that is not a letter, digit or
   * underscore -5, else 0. For example, "_a!" gives -6 and "a-b" gives -5.
   */
  public static int validateName(String name)
  {
    if (name == null)
      return -1;
    if (name.length() < 1)
      return -2;
    if (name.length() > 64)
      return -3;

    char cdummy = name.charAt(0);

    if (Character.isDigit(cdummy))
      return -4;

    if (cdummy == '_')
      return -6;

    for (int i = 0; i < name.length(); i++)
    {
      cdummy = name.charAt(i);
      if (!Character.isLetterOrDigit(cdummy)
        && !(cdummy == '_'))
        return -5;
    }
    return 0;
  }
  
  /**
   * Maps each code from validateName to a message key; 0 and any other unlisted value give
   * "UNKNOWN".
   */
  public static String getNameErrorMessage(int errCode)
  {
    String errMsg = "";
    switch(errCode)
    {
      case -1:
        errMsg = "NULL_NAME";
        break;
      case -2:
        errMsg = "EMPTY_NAME";
        break;
      case -3:
        errMsg = "LONG_NAME";
        break;
      case -4:
        errMsg = "NAME_START_WITH_NUMBER";
        break;
      case -5:
        errMsg = "INVALID_CHARS_IN_NAME";
        break;
        case -6:
        errMsg = "NAME_START_WITH_UNDERSCORE";
        break;
        default:
        errMsg = "UNKNOWN";
    }
    return errMsg;
  }


}
