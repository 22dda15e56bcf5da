package com.obroren.web.zoning.fabric;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * Provide zoning xml to java object definitions
 */

public class ZoningElementFactory
{
    /**
     * Keyed by name. Hashtable rejects null keys and values, and put replaces any element stored
     * under the same name.
     */
    protected Hashtable elements = new Hashtable();
    // to get ZoningElements by name

    protected void put(String name, Object element)
    {
        elements.put(name, element);
    }

    protected Object get(String name)
    {
        return elements.get(name);
    }

    protected void remove(String name)
    {
        elements.remove(name);
    }

    // does not remove the zoning elements, just resets them
    public void clear()
    {
        // Entries stay registered, and every value must be a ZoningElement. Each element loses its
        // parent links and members and is marked as not in the fabric.
        for (Iterator it = elements.values().iterator(); it.hasNext(); )
        {
           ZoningElement xe = (ZoningElement)it.next();
           xe.removeParents();
           xe.removeAll();
           xe.isInFabric(false);
        }
    }


    /**
     * As clear(); with includeLogicalParents the elements also lose their logical parents (the configurations
     * that list them).
     */
    public void clear(boolean includeLogicalParents)
    {
        clear();
        if (includeLogicalParents)
        {
            for (Iterator it = elements.values().iterator(); it.hasNext(); )
            {
                ((ZoningElement)it.next()).removeLogicalParents();
            }
        }
    }

    public Object[] getArray()
    {
        return elements.values().toArray();
    }

    /**
         * set the showChildren property for all fabric elements
         */
        public void setShowChildrenForAll(boolean show){
            for (Iterator it = elements.values().iterator(); it.hasNext(); )
            {
                ((ZoningElement)it.next()).setShowChildren(show);
            }
        }
}
