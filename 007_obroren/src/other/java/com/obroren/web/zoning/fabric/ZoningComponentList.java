/*
 * Holds zoning elements keyed by name in two structures: a name-sorted linked list for ordered
 * iteration, formatting and tree building, and a hashtable for lookup by name. put inserts into
 * both. The tree methods turn the sorted elements into a Swing tree under a root node whose label
 * reports member counts. Zones get their member counts computed here before their own subtrees are
 * built.
 */
package com.obroren.web.zoning.fabric;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class ZoningComponentList {

    /**
     * Elements in the ascending name order set by insertToSorted; drives iteration, formatting and
     * tree building.
     */
    private LinkedList sorted = new LinkedList();
    private Hashtable searchTable = new Hashtable();
    /**
     * Root of the display tree; createTreeNode replaces this object, so a root fetched earlier is
     * not the one returned later.
     */
    private DefaultMutableTreeNode node = null;

    public ZoningComponentList(String typeName) {
        node = new DefaultMutableTreeNode(typeName);
    }

    /**
     * Lets every element drop its references before both collections are emptied; the root keeps
     * its label but loses all children.
     */
    public void clear() {
        Object[] objects = sorted.toArray();
        for (int i = 0; i < objects.length; i++) {
            ((ZoningElement)objects[i]).cleanAllRef();
            objects[i] = null;
        }

        sorted.clear();
        searchTable.clear();

        if (node != null) {
            node.removeAllChildren();
        }
    }

    private void removeAllNodes(DefaultMutableTreeNode root) {
        if (root.isLeaf()) {
            root.removeFromParent();
            root.setUserObject(null);
            root = null;
            return;
        }

        Enumeration tree = root.children();
        while (tree.hasMoreElements()) {
            DefaultMutableTreeNode temp = (DefaultMutableTreeNode) tree
                    .nextElement();
            removeAllNodes(temp);
        }
    }

    /**
     * Returns the element previously stored under the name in the lookup table, or null.
     */
    public Object put(String name, Object data) {
        insertToSorted(name, data);

        return searchTable.put(name, data);
    }

    public Object get(Object name) {
        return searchTable.get(name);
    }

    public String toFormatedString() {
        StringBuffer sb = new StringBuffer();
        Iterator zones = sorted.iterator();
        while (zones.hasNext()) {
            Formatable zone = (Formatable) zones.next();
            sb.append(zone.toFormatedString());
        }
        return sb.toString();
    }

    /**
     * Walks the list, counting i, until it meets the first element whose toString is not less than
     * id, then inserts there; if every element is smaller, it appends. Example: with "a" and "c"
     * stored, id "b" stops at i = 1 and lands between them, while id "d" reaches the last element
     * and is appended. An empty list skips the loop and inserts at 0.
     */
    private void insertToSorted(Object id, Object zone) {

        int i = 0;
        Iterator itr = sorted.iterator();
        while (itr.hasNext()) {
            Object idx = itr.next();
            if (!(id.toString().compareTo(idx.toString()) > 0)) {
                break;
            } else if (!itr.hasNext()) {
                sorted.addLast(zone);
                return;
            }

            i++;
        }

        sorted.add(i, zone);
    }

    public Object remove(Object name) {
        sorted.remove(name);
        return searchTable.remove(name.toString());
    }

    public Iterator iterator() {
        return sorted.iterator();
    }

    public Object[] toArray() {
        return sorted.toArray();
    }

    public DefaultMutableTreeNode toTreeNode() {
        createTreeNode();

        return node;
    }

    /**
     * Treats every element as an Alias. The "(" test keeps repeated calls from appending the count
     * to a name twice, e.g. alias "al1" with 2 children becomes "al1(2 Members)" only once.
     */
    public DefaultMutableTreeNode toTreeNode1() {
        this.node.removeAllChildren();

        int count = 0;
        Iterator zones = sorted.iterator();
        while (zones.hasNext()) {
            Object element = zones.next();
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(element);
            Alias aliasObj=(Alias)node.getUserObject();
            int memCount=0;
            if ((aliasObj.getChildrenList().size()>0) && (!aliasObj.name.contains("("))){
            	aliasObj.name=aliasObj.name+"("+aliasObj.childrenList.size()+" Members)";
            	node.setUserObject(aliasObj);
            	
            }
            this.node.add(node);
            count++;
        }
        // With no elements, the root keeps its earlier label.
        if (count > 0) {
            this.node.setUserObject("Aliases("+ count +" Members)");
        }
        return this.node;
    }

    public void createTreeNode() {
        ArrayList subTrees = new ArrayList();
        DefaultMutableTreeNode topNode = null;

        node.removeAllChildren();

        Iterator zones = sorted.iterator();
        while (zones.hasNext()) {
            Object element = zones.next();
            if (element instanceof Zone) {
            	int memCount=0;
                Zone zne= (Zone)element;
                Vector members=zne.getChildrenList();                     
                // Alias members add their own child count, WWNs and switch ports add one each, and
                // any other member type adds nothing; e.g. an alias of 3 plus one WWN gives 4.
                for (int j=0;j<members.size();j++){
    
    								ZoneMember mem=(ZoneMember)members.get(j);
    								if (mem instanceof Alias)
    									memCount=memCount+((Alias)mem).getChildrenList().size();
    								else if (mem instanceof WWN)
    									memCount++;
    								else if (mem instanceof ZonePort)
    									memCount++;
                                    
                }
                // The count is set only when positive and while the name carries no parenthesis
                // yet.
                if ((memCount >0) && (!zne.name.contains("("))){
                	zne.setChildrenCount(memCount);
                }
                
            }
            topNode = ((ZoningElement) element).toTreeNode();
            subTrees.add(topNode);
        }

        // A fresh root is built for each element and handed all subtrees. Adding a node moves it
        // from its previous parent, so the root made for the last element ends up holding them
        // all, and that element's type decides whether the label reads Peer Zones or Zones.
        if (subTrees.size() > 0) {
        	zones = sorted.iterator();
        	while (zones.hasNext()) {
        		Object element = zones.next();
        		if (element instanceof PeerZone) {
        			node = new DefaultMutableTreeNode("Peer Zones (" + subTrees.size()
        				+ " Zones)");
        		}else {
        			node = new DefaultMutableTreeNode("Zones (" + subTrees.size()
        				+ " Zones)");
        		}
        		for (int i = 0; i < subTrees.size(); i++) {
        			node.add((DefaultMutableTreeNode) subTrees.get(i));
        		}
        	}
        	
        } else {
            // With no elements, the root is a bare "Zones" node with no children.
            node = new DefaultMutableTreeNode("Zones");
        }
    }
}
