/*
 * A lazy tree node holding one inspected object and a label. Its children are built from
 * ReflectHelper's complex map only when explore is first called, and the explored flag keeps that
 * from repeating.
 */
package com.obroren.common.gui.reflect;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.tree.DefaultMutableTreeNode;

public class ReflectNode extends DefaultMutableTreeNode
{
    private boolean explored = false;
    private String label;

    public ReflectNode(String text, Object o)
    {
        this.label = text;
        setUserObject(o);
    }

    public String getLabel()
    {
        return label;
    }

    public boolean getAllowsChildren()
    {
        return true;
    }

    /**
     * Always false, so every node shows an expand handle even if exploring finds no children.
     */
    public boolean isLeaf()
    {
        return false;
    }

    public Object getObject()
    {
        return getUserObject();
    }

    public boolean isExplored()
    {
        return explored;
    }

    /**
     * Shows the label followed by the class, for example "Root(class java.lang.Object)"; it
     * assumes a non-null user object.
     */
    public String toString()
    {
        return label+"("+getUserObject().getClass().toString()+")";
    }

    public void explore()
    {
        // A second call does nothing, so expanding a node again never adds duplicate children.
        if (!isExplored())
        {
            TreeMap map = ReflectHelper.getComplexFields(getUserObject());
            Set set = map.entrySet();
            Iterator it = set.iterator();
 
            while(it.hasNext())
            {
                Map.Entry entry = (Map.Entry)it.next();
                String name = (String)entry.getKey();
                Object value = entry.getValue();
                ReflectNode n = new ReflectNode(name, value);
                add(n);
            }
            explored = true;
        }
    }
}
