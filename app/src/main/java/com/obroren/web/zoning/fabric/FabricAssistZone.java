/*
 * Extends a zone with one optional FA host, tracked in faHost and also added as an ordinary
 * member. hasFaHost also counts an FA host held by any Alias member. The tree-node builders place
 * the host node first, and the formatted form starts with the IPO marker character.
 */
package com.obroren.web.zoning.fabric;

import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;

public class FabricAssistZone extends Zone
{
    private FAHost faHost = null;
    private final static char IPO = 6;

    public FabricAssistZone(String name)
    {
        super(name);
    }

    public void addFAHost(FAHost fa)
    {
        // Any previous host reference is overwritten here without being removed from the member
        // list.
        faHost = fa;
        addMember(fa);
    }

    public void removeFAHost(FAHost host)
    {
        if(host == faHost)
        {
            faHost = null;
        }
        // The member is removed even when it is not the tracked host.
        removeMember(host);
    }
    
    public boolean hasFaHost()
    {
    	if (faHost!=null)
           return true;

	// an alias member carrying an FA host also counts
	Iterator it = getMemberList();
	ZoningElement ze;
     	while (it.hasNext())
     	{
         	ze = (ZoningElement) it.next();
         	if (ze instanceof Alias && ((Alias)ze).hasFAHost())
		    return true;
        }
        return false;
    }
    
    public FAHost getFAHost()
    {
        return faHost;
    }


    public DefaultMutableTreeNode toTreeNode()
    {
        DefaultMutableTreeNode r = super.toTreeNode();
        if(faHost != null)
            r.insert(new DefaultMutableTreeNode(faHost), 0);
        return r;
    }

    public DefaultMutableTreeNode toMemberTreeNode()
    {
        DefaultMutableTreeNode r = super.toMemberTreeNode();
        if(faHost != null)
            r.insert(new DefaultMutableTreeNode(faHost), 0);
        return r;
    }


    /**
     * Each child's toString is used, not its formatted form. A zone "z1" with children a and b
     * gives the IPO character followed by "z1 a;b ", including the trailing space.
     */
    public String toFormatedString()
    {
        Iterator itr = childrenList.iterator();
        StringBuffer buffer = new StringBuffer(1024);
        buffer.append(IPO);
        buffer.append(new StringBuffer().append(name).append(" ").toString());
        while(itr.hasNext())
        {
            buffer.append(itr.next().toString());
            if(itr.hasNext()) buffer.append(";");
        }
	buffer.append(" ");
        return buffer.toString();
    }

    public String toTypeName()
    {
        return new StringBuffer().append("FA Zone ").append(name).toString();
    }
}
