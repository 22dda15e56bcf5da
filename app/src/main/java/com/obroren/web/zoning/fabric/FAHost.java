/*
 * Wraps one zone member (a port, WWN or ALPA) as a fabric-assist host, taking its WWN and
 * rendering as "H{member}". Parsing picks the member type by marker character and reuses an object
 * already held in the matching factory before creating a new one. When added to a parent, a host
 * attaches itself through the FA-host slot of an Alias or FabricAssistZone.
 */
package com.obroren.web.zoning.fabric;

public class FAHost extends ZoneMember
{

    private ZoneMember theMember = null;

    public FAHost(ZoneMember member)
    {
        super(member.toString(), member.getWWN());
        theMember = member;
        // Runs after theMember is assigned, because toString reads it; the name then becomes
        // "H{member}" instead of the bare member string given to super.
        name = toString();
    }

    public static FAHost fromString(String str)
    {
        //for FAhost: can only parse full H { W/P/A }
        // in fact the string here could just be W/P/A
        int start = str.indexOf("{");
        int end = str.indexOf("}");
        // With no braces, or braces in the wrong order, the whole string is treated as the member.
        // For "H{1,4}", start is 1 and end is 5, so "1,4" is parsed as a port.
        if((start == -1) || (end == -1) || (start >= end))
        {
            return internalFromString(str);
        }

        String memberStr = str.substring(start + 1, end);
        return internalFromString(memberStr);
    }

    private static FAHost internalFromString(String memberStr)
    {
        // The comma test comes first, so a string holding both a comma and a bracket becomes a
        // port. A string with none of the three markers yields null.
        if(memberStr.indexOf(",") != -1)
        {
            ZonePort port = (ZonePort)ZonePortFactory.getInstance().get(memberStr);
            if(port == null)
                port = ZonePort.fromString(memberStr);
            return new FAHost(port);
        } else if(memberStr.indexOf(":") != -1)
        {
            WWN wwn = (WWN)WWNFactory.getInstance().get(memberStr);
            if(wwn == null)
                wwn = WWN.fromString(memberStr);
            return new FAHost(wwn);
        } else if(memberStr.indexOf("[") != -1)
        {
            ALPA alpa = (ALPA)ALPAFactory.getInstance().get(memberStr);
            if(alpa == null)
                alpa = ALPA.fromString(memberStr);
            return new FAHost(alpa);
        } else
        {
            System.err.println("Error parsing in FAHost/fromString()");
            return null;
        }
    }

    public String toString()
    {
        return new StringBuffer().append("H{").append(theMember.toString()).append("}").toString();
    }

    public String toFormatedString()
    {
        return toString();
    }

    /**
     * Parents other than FabricAssistZone or Alias are ignored, as is a null parent.
     */
    public void addToParent(ZoningElement par)
    {
        if(par == null)
        	return;
        if(par instanceof FabricAssistZone)
        {
            ((FabricAssistZone)par).addFAHost(this);
        }
        if(par instanceof Alias)
        	((Alias)par).addFAHost(this);
    }
    
    public boolean isInFabric()  
    {
	return theMember.isInFabric();
    }
    
    public ZoningElement getFAMember() {
      return theMember;
    }
}
