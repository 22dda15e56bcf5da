/*
 * Models a named alias whose children are its zone members, with at most one FAHost kept at index
 * 0 of the member list and also tracked in faHost. Instances are normally obtained through
 * fromString, which delegates to AliasFactory and may return an already registered alias that has
 * been refilled. AliasFactory sets the switch-alias flag when the only member is a known switch.
 */
package com.obroren.web.zoning.fabric;

import java.util.Iterator;

public class Alias extends ZoneMember
{
    private FAHost faHost = null;
    private boolean isSwitchAlias = false;
    private final static char ALIAS = 3;

    public Alias(String name)
    {
        super(name, null);
        bIsInFab = true;
    }

    
    public boolean isSwitchAlias()
    {
	return isSwitchAlias;
    }

    public void isSwitchAlias(boolean arg)
    {
	isSwitchAlias = arg;
    }


    public static Alias fromString(String aliasStr) throws IllegalArgumentException
    {
      return AliasFactory.getInstance().fromString(aliasStr);
    }

    /**
     * A second FA host is not added; only a message is printed, and the first host stays in place.
     */
    public void addFAHost(FAHost host)
    {
        if(faHost == null)
        {
            addMemberAt(host, 0);
            faHost = host;
        } else
        {
            System.out.println("Error in Alias/addFAHost()");
        }
    }

    public boolean hasFAHost()
    {
        if(faHost == null)
        {
            return false;
        }
        return true;
    }

    /**
     * Nothing happens unless the argument is the same object as the stored host.
     */
    public void removeFAHost(FAHost host)
    {
        if(host == faHost)
        {
            removeMember(host);
            faHost = null;
        }
    }

    public void removeFAHost()
    {
        if(faHost != null)
        {
            removeMember(faHost);
            faHost = null;
        }
    }

    public FAHost getFAHost()
    {
        return faHost;
    }

    public String toFormatedString()
    {
        Iterator itr = childrenList.iterator();
        // The formatted form is produced by ParseHelper from the name, the children and the ALIAS
        // marker character.
        return ParseHelper.formatZoneComponent(name, itr, ALIAS);
    }

    public String toTypeName()
    {
        return new StringBuffer().append("Alias ").append(name).toString();
    }

    public void addToParent(ZoningElement par)
    {
        super.addToParent(par);
    }




    /**
     * True when the alias holds both port and WWN members.
     */
    public boolean isMixedAlias()
    {
        boolean hasPort = false;
        boolean hasWWN = false;
        // Members of any other type, such as ALPA, Lun or FAHost, are ignored, and an empty alias
        // gives false.
        Object[] mems = getMemberArray();
        for (int i = 0; i < mems.length; i++) {
            if (mems[i] instanceof ZonePort)
                hasPort = true;
            else if (mems[i] instanceof WWN)
                hasWWN = true;
        }
        return hasPort && hasWWN;
    }
}
