/*
 * Keeps zoning elements in a list ordered by name text alongside a Hashtable for lookup by key,
 * and builds a Swing tree under a root node labelled with the list name. put feeds both
 * structures, and remove clears both using the element's toString as the table key, so keys should
 * match the elements' toString.
 */
package com.obroren.web.zoning.fabric;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.tree.DefaultMutableTreeNode;

public class ZoningComponentList
{
	private LinkedList sorted;
	private Hashtable 	searchTable;
	private DefaultMutableTreeNode node = null;

	public ZoningComponentList(String listName)
	{
		sorted=new LinkedList();
		searchTable=new Hashtable();
	  node = new DefaultMutableTreeNode(listName);
	}

    /**
     * Each element is detached from its parents and children with cleanAllRef before both
     * collections and the tree children are emptied; every element must be a ZoningElement.
     */
    public void clear()
    {
      Object[] items = sorted.toArray();
      for (int i = 0; i < items.length; i++)
      {
        ZoningElement ze = (ZoningElement)items[i];
        ze.cleanAllRef();
        ze = null;
        items[i] = null;
      }
      sorted.clear();
      searchTable.clear();
      if (node != null)
      {
        node.removeAllChildren();
      }
    }

    private void removeAllNodes(DefaultMutableTreeNode root)
    {
      if (root.isLeaf())
      {
        root.removeFromParent();
        root.setUserObject(null);
        root = null;
        return ;
      }
      Enumeration children = root.children();
      while (children.hasMoreElements())
      {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) children.nextElement();
        removeAllNodes(node);
      }
    }

	public Object put(String key, Object value)
	{
	   insertToSorted(key, value);
	   Object added= searchTable.put(key, value);
	   return added;
	}

	public Object get(Object key)
	{
	  return searchTable.get(key);
	}

    public String toFormatedString()
    {
    	Formatable member;
        StringBuffer buffer=new StringBuffer();

        for(Iterator itr=sorted.iterator(); itr.hasNext();)
        {
          // Every element in the list must be castable to Formatable.
          member=(Formatable)itr.next();
          buffer.append(member.toFormatedString());
        }

       	return buffer.toString();

    }


    /**
     * Places value before the first element whose toString is at or after key. With "a" and "c"
     * present, key "b" goes at index 1 and key "d" is appended; on an empty list the value goes at
     * index 0.
     */
    private void insertToSorted(Object key, Object value)
    {
      int i=0;
      Object o;
      for (Iterator itr=sorted.iterator();itr.hasNext();)
      {
        o= itr.next();

        if (key.toString().compareTo(o.toString()) <= 0)
        {
          break;
        }
        else if (!itr.hasNext())
        {
      	  sorted.addLast(value);
      	  return;
    	}
        i++;
      }

      sorted.add(i, value);
      return;
    }

	public Object remove(Object obj)
	{
	   sorted.remove(obj);
	   Object removed= searchTable.remove(obj.toString());
	   return removed;
	}

	public Iterator iterator()
	{
		return sorted.iterator();
	}

    public Object[] toArray()
    {
    	return sorted.toArray();
    }


	/**
	 * Returns the same root node each time, with its children rebuilt to full depth, whereas
	 * toTreeNode1 adds just one plain level.
	 */
	public DefaultMutableTreeNode toTreeNode()
	{
		createTreeNode();
		return node;
	}
	public DefaultMutableTreeNode toTreeNode1()
	{
	  node.removeAllChildren();
	  for (Iterator itr= sorted.iterator(); itr.hasNext();)
	  {
		node.add(new DefaultMutableTreeNode(itr.next()));
	  }
	  return node;
	}

	public void createTreeNode()
	{
	  node.removeAllChildren();
	  for (Iterator itr= sorted.iterator(); itr.hasNext();)
	  {
	    DefaultMutableTreeNode child = ((ZoningElement)itr.next()).toTreeNode();
		node.add(child);
	  }
	}

}
