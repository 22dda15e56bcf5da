package com.obroren.web.zoningview;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** 
 * Provides support functions for Zones.
*/

//Note- Standard format for representing the  members of zone object from zone obj info file
//<domain>:<port> <LUN> <WWN> <Alias> <QuickLoop>

public class ZoneObj implements Comparable
{
    String ZoneName = null;
	String QloopName = null;
	           
    // list of swithports which are members of this zone
    Vector SPlist= new Vector();
   
    // list of wwn members in this zone
    Vector wwnlist = new Vector();
   
    // list of alias members in this zone
    Vector aliaslist = new Vector();

    // list of quickloop members in this zone
    Vector QLlist = new Vector();
   
    /**
     * These flags are set only by the set...Changed methods. Nothing in this class clears them or
     * sets them when members are added or removed.
     */
    boolean SPlistChanged =false;
    boolean wwnlistChanged =false;
    boolean aliaslistChanged =false;
    boolean QLlistChanged =false;


    /**
     * Maps a member name to its own Hashtable of LunObj keyed by lun.toString(). A member has an
     * entry only while it has at least one lun, so hasLuns reflects the whole zone.
     */
    private Hashtable masterLunTable = new Hashtable();

    /**
     * Start-of-zone marker written before the zone name in getFormattedString.
     */
    final char ZONE='\02';

    public ZoneObj() { }
    /**
     * A null name leaves ZoneName null; getFormattedString then returns null and compareTo throws.
     */
    public ZoneObj(String name)
    {
        if (name != null) {
			ZoneName = new String (name);
		}
    }

	public void addAlias(Object a)
	{
		// indexOf tests a.equals(element); the loop also tests element.equals(a), so an argument
		// that only the stored element recognizes still counts as a duplicate.
		if(aliaslist.indexOf(a) == -1) {
			Enumeration eAlias = aliaslist.elements();
			while(eAlias.hasMoreElements()) {
				AliasObj aliasMember = (AliasObj) eAlias.nextElement();
				if(aliasMember.equals(a)) {
					return;
				}
			}
			aliaslist.addElement(a);
		}
	}

	
	/**
	 * Add the specifed lunData to the lun Hashtable.
	 * If the lun entry already exist just return// otherwise add
	 * it to table.
	 * @param name
	 * @param lun
	**/
    public void addLun(String name, LunObj lun)
    {
        Hashtable lunTable = null;
        try {
            if ( name == null)
                return;
            // Member tables are created on first use. A null lun throws inside the try and is only
            // printed.
            lunTable = (Hashtable) masterLunTable.get( name );
	        if ( lunTable == null) {
		        lunTable = new Hashtable();
		        masterLunTable.put(name,lunTable);
	        }
            // Luns are keyed by toString, so two LunObj with the same text count as one.
            if (lunTable.containsKey( lun.toString()))
                return;
            lunTable.put(lun.toString(),lun);
        }
        catch(Exception e) {
            System.out.println("ZoneObj/addLun() Exception: ");
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
    }
   
    public void addQL(QloopObj q)
	{
	    // Same two-way duplicate check as addAlias.
	    if(QLlist.indexOf(q) == -1){
	        Enumeration eQL = QLlist.elements();
	        while(eQL.hasMoreElements()){
		        QloopObj qlMember = (QloopObj) eQL.nextElement();
		        if(qlMember.equals(q)) return;
	        }
	        QLlist.addElement(q);
	    }
	}

        public void addSP(SwitchPort sp)
	{
	    // Same two-way duplicate check as addAlias.
	    if(SPlist.indexOf(sp) == -1){
                Enumeration eSPlist = SPlist.elements();
	        while(eSPlist.hasMoreElements()){
		        SwitchPort spMember = (SwitchPort) eSPlist.nextElement();
		        if(spMember.equals(sp)) return;
	        }   
                SPlist.addElement(sp);
	    }
	}
    public void addWWN(Object wwnstring)
	{
	    // Same two-way duplicate check as addAlias.
	    if(wwnlist.indexOf(wwnstring) == -1){
		Enumeration eWwns = wwnlist.elements();
		while(eWwns.hasMoreElements()){
		    // Every element is cast to String, so the list must hold only strings.
		    String wwnMember = (String) eWwns.nextElement();
		    if(wwnMember.equals(wwnstring)) return;
	        }   
		wwnlist.addElement(wwnstring);
	    }
	}

   
    public int compareTo (Object obj)
    {
        // Ordering is by name only, and both zones need a non-null ZoneName or this throws.
        ZoneObj sobj = (ZoneObj)obj;
        return (ZoneName.compareTo(sobj.ZoneName));
    }


    public boolean equals(Object obj)
    {
        // A zone equals another zone or a String with the same name. For a ZoneObj argument, the
        // other side is read through its toString, which is its name.
        if (obj instanceof ZoneObj)
            return (ZoneName.equals(obj.toString()));
        else if (obj instanceof String)
            return (obj.equals(ZoneName));
        else
           return false;        
    }
   
    /**
     * getFormattedLunString()
     * This method formats the luns of a member in the final string format
     * @param ZoneMemberName
     *
     * @return String (formatted luns to be displayed)
     */
    public String getFormattedLunString(String ZoneMemberName)
    {
        String stringToReturn = null;
		int totalLunsInString=0;
	    // Returns null when the member has no luns, and callers then print the bare name. Each lun
	    // repeats the member name, so member A with luns 0 and 1 yields "A(0);A(1)" in Hashtable
	    // order, which is not fixed.
	    Hashtable lunTable = getLunList(ZoneMemberName);
	        
        if ( lunTable == null)
            return stringToReturn;
        else if( lunTable.isEmpty())
            return stringToReturn;

		boolean firstElement=true;
         
		StringBuffer stringToAppend=new StringBuffer(50);
        LunObj lunZoneobj=null;
        for( Enumeration e = lunTable.elements() ; e.hasMoreElements() ;)
        {
            lunZoneobj = (LunObj)e.nextElement();
            if ( (firstElement) == false ) {
                stringToAppend.append(";"); 
            }
   
            stringToAppend.append(ZoneMemberName);
            stringToAppend.append("(");
            String holder = lunZoneobj.getLunName();
            holder = holder.trim();
            stringToAppend.append(holder);
            stringToAppend.append(")");
            firstElement = false;
        
        } // end of for( Enumeration e = lunTable.elements() ; e.hasMoreElements() ;)
             
        stringToReturn=stringToAppend.toString();
        return stringToReturn;
    }
    public String getFormattedString()
    {
        char [] zStart = new char[1];
        zStart[0] = ZONE;
		String stringToReturn=null;	
 
		// zone start delimiter
		// Since we are appending zone delimiter in front of
		// each zone and therefore whenever we are about to append the first
		// members into our final string we will use the ";" as delimiter
		// between the 2 members. So the first member won't get any ";" as 
		// prefix.
		
        if(ZoneName == null) return null;
		// Output is the ZONE char, the name, one space, then the members joined by ';'. For zone Z
		// with ports A and B, wwn W and no luns, the result is the ZONE char followed by "Z
		// A;B;W".
		stringToReturn = new String(String.copyValueOf(zStart,0,1)+ZoneName);
        
        String OneMemberStr=null;
        Vector SPMembers = getZoneSPMembers();
        Vector WwnMembers = getZoneWwnMembers();
        Vector AliasMembers = getZoneAliasMembers();
        Vector QLMembers = getZoneQLMembers();

		if((SPMembers==null) && (WwnMembers==null) &&
		   (AliasMembers==null) && (QLMembers==null)) return "";

		// A zone with no members gives an empty string rather than null, unlike a nameless zone.
		if((SPMembers!=null) && (SPMembers.size()==0) &&
		   (WwnMembers!=null) && (WwnMembers.size()==0) &&
		   (AliasMembers!=null) && (AliasMembers.size()==0) &&
		   (QLMembers!=null) && (QLMembers.size()==0)) return "";
       
        // firstmember records whether a member was already written. That decides between the space
        // after the zone name and the ';' separator.
        int firstmember=0;
        
        String finalAppendedString1=null; //zone string to return
        String finalAppendedString2=null; //zone string to return
        
		//**********************************************************
		// For each zone append the string in this order:
		// - switchport members
		// - wwn members
		// - alias members
		// - qloop member
        //**********************************************************
        if(SPMembers != null && SPMembers.size() > 0 )
	    {
			//Get the lun formatted string for this member
			String firstMemberName = ((SwitchPort)SPMembers.elementAt(0)).getDomainPortString();
			//apply the lun format as appropriate
			String FinalMemberString = getFormattedLunString(firstMemberName);
			// Ports are looked up for luns by their domain-port string, wwns by their own string.
			if(FinalMemberString != null )  stringToReturn = stringToReturn + " " + FinalMemberString;
			else stringToReturn = stringToReturn + " " + firstMemberName;
			firstmember=1;	

	        for(int i = 1; i< SPMembers.size(); i++ ){
				String MemberName = ((SwitchPort) SPMembers.elementAt(i)).getDomainPortString();
				//Apply the lun format as appropriate
				FinalMemberString = getFormattedLunString(MemberName);
				
				if(FinalMemberString != null )
				    stringToReturn = stringToReturn+ ";" + FinalMemberString;
		        else stringToReturn = stringToReturn + ";" + MemberName;
            }// end of for(int i = 1; i< spmembers...
        
		} // end of if(SPMembers != null && SPMembers.size() > 0 )


        if(WwnMembers != null && WwnMembers.size() > 0 )
	    {
			//If SPmembers ==0 then append WWNMember without any delimiter prefix
        	if(firstmember == 0) {
            	OneMemberStr = stringToReturn + " ";
	            firstmember=1;
        	} else {
            	OneMemberStr=stringToReturn + ";";
        	}
	
		//Append the first WWN Member to the String to be returned
		String firstMemberName = (String)WwnMembers.elementAt(0);
		//apply the lun format to the wwn member
		String FinalMemberString = getFormattedLunString(firstMemberName);
		if(FinalMemberString != null )
			stringToReturn = OneMemberStr + FinalMemberString;
		else
			stringToReturn = OneMemberStr + firstMemberName;


		for(int i = 1; i< WwnMembers.size(); i++ ){
				
			String MemberName = (String)WwnMembers.elementAt(i);
			//Apply the lun format to this member name
			FinalMemberString = getFormattedLunString(MemberName);
            if(FinalMemberString != null )
				stringToReturn = stringToReturn + ";" + FinalMemberString;
            else stringToReturn = stringToReturn + ";" + MemberName;
		} // end of for(int i = 1; i< WwnMembers.size(); i++ )
	    } /* if(WwnMembers != null && WwnMembers.size() > 0 ) */

        
        if( AliasMembers != null && AliasMembers.size() > 0 )
		{
			if(firstmember == 0)
			{
				OneMemberStr = stringToReturn+" ";
				firstmember=1;
			}
			else
			    OneMemberStr=stringToReturn+";";
        	
			// Aliases and quickloops are written without lun suffixes.
			finalAppendedString2 = ((AliasObj)AliasMembers.elementAt(0)).toString();
			finalAppendedString1 = OneMemberStr ;
			stringToReturn = finalAppendedString1 + finalAppendedString2;

			for(int i = 1; i < AliasMembers.size(); i++ )
			{
		        finalAppendedString1 = stringToReturn + ";";
				finalAppendedString2 = ((AliasObj)AliasMembers.elementAt(i)).toString();
				stringToReturn = finalAppendedString1+finalAppendedString2;
			}
        }
        
 
        if( QLMembers != null && QLMembers.size() > 0 )
		{
			if(firstmember == 0)
			{
				OneMemberStr = stringToReturn+" ";
		        firstmember=1;
			}
			else
			    OneMemberStr=stringToReturn+";";
        
            // Quickloop members are written by their ALPA string, not their name.
            finalAppendedString2 = ((QloopObj)QLMembers.elementAt(0)).getQlAlpaString();
			finalAppendedString1 = OneMemberStr ;
			stringToReturn = finalAppendedString1 + finalAppendedString2;
			
			for(int i = 1; i < QLMembers.size(); i++ ) {
				
				finalAppendedString1 = stringToReturn + ";";
				finalAppendedString2 = ((QloopObj)QLMembers.elementAt(i)).getQlAlpaString();
				stringToReturn = finalAppendedString1 + finalAppendedString2;
			}
        }
        
       return stringToReturn;        
     }
     
    public Hashtable getLunList(String ZoneMemberName)
     {   
        Hashtable lunTable = null;
        
        try {
            if ( ZoneMemberName == null)
                return null;
            // Returns the stored table, not a copy, so changes to it change this zone's luns.
            lunTable = (Hashtable) masterLunTable.get( ZoneMemberName );
	        if ( lunTable == null) {
                return null;
            }
        
        }
        catch(Exception e) {
            System.out.println("ZoneObj/addLun() Exception: ");
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
        
        return lunTable;
        
     }
   
    public Vector getMemberAlias()
    {
		return aliaslist;
    }      
    
	public QloopObj getQL(String q)
    {
		Enumeration eQL = QLlist.elements();
        while(eQL.hasMoreElements()) 
		{
			QloopObj qlMember = (QloopObj)eQL.nextElement();
			if(qlMember.equals(q)) return qlMember;
        }
        return null;
    }      

	public String getQlName ()
    {
		return QloopName;
    }

	/**
	 * These getters return the live vectors; adding through them skips the duplicate checks.
	 */
	public Vector getZoneAliasMembers()
	{
	    return aliaslist;
    }

	public Vector getZoneQLMembers()
	{
	    return QLlist;
    }

	public Vector getZoneSPMembers()
	{
	    return SPlist;
    }
    
	public Vector getZoneWwnMembers()
	{
	    return wwnlist;
    }
      

    public boolean hasLuns() {
      
        boolean stringToReturn=false;
        
        if ( masterLunTable.size() > 0 )
             stringToReturn = true;
        return stringToReturn;
    }
   
    public boolean hasZoneSettingChanged()
    {
	return (SPlistChanged || wwnlistChanged || aliaslistChanged || QLlistChanged);
    }
    
    /**
     * @return true if this zone is a member of the enabled configuration
     */
    public boolean isMemberOfActiveCfg()
	{
    	// With no enabled configuration, no zone is active. Elements are matched with this zone's
    	// equals, so they may be zones or names.
    	ZConfig celem = ZConfig.getEnabledCfg();
        if(celem == null) return false;
	    Vector activeZones = celem.getMemberZones();
        for(int i = 0; i < activeZones.size(); i++ )
	    {
            if(equals(activeZones.elementAt(i))) return true;       
        }    
		return false;
	}

	/**
	 * @param sp member name to look for
	 * @return true if the name is a port, wwn, alias or quickloop member of this zone
	 */
	public boolean isObjectAMember(String sp)
	{
		Enumeration eSP = SPlist.elements();
		while(eSP.hasMoreElements()){
                        SwitchPort spMember = (SwitchPort) eSP.nextElement();
                        //If names match
                        if(spMember.getDomainPortString().equals(sp))
			{
                           return true;
                         }
                 }

        Enumeration eWwn = wwnlist.elements();
        while(eWwn.hasMoreElements()){
                String wwnMember = (String) eWwn.nextElement();
                if(wwnMember.equals(sp)) return true;
        }
        Enumeration eAlias = aliaslist.elements();
        while(eAlias.hasMoreElements()){
                AliasObj aliasMember = (AliasObj) eAlias.nextElement();
                // An alias member matches when AliasObj finds the name inside the alias, not only
                // by the alias name.
                if(aliasMember.isObjectAMember(sp)) return true;
        }

        Enumeration eQL = QLlist.elements();
        while(eQL.hasMoreElements()){
                QloopObj qlMember = (QloopObj) eQL.nextElement();
                // Quickloops are compared by QloopObj.equals against the name string.
                if(qlMember.equals(sp)) return true;
        }

        return false;
	}

	/**
	 * @param q quickloop to look for
	 * @return true if the quickloop is a member of the enabled configuration
	 */
	public boolean isQlOfActiveCfg(QloopObj q)
	{
		ZConfig celem = ZConfig.getEnabledCfg();

		if(celem == null) return false;
		Vector activeQloops = celem.getMemberQloops();
		for(int i = 0; i < activeQloops.size(); i++ )
		{
			if(q.equals(activeQloops.elementAt(i))) return true;
	    }
		return false;
	}

	
	/**
	 * Remembers the name of the first quickloop not in the enabled configuration.
	 * @return true if every quickloop member is in the enabled configuration
	 */
	public boolean isZoneQlListed()
	{		
	    Enumeration e = QLlist.elements();
		while(e.hasMoreElements()) {
			QloopObj qobj = (QloopObj)e.nextElement();
			// Stops at the first quickloop outside the enabled configuration, and getQlName then
			// names it. With no quickloops this returns true.
			if(!isQlOfActiveCfg(qobj))
			{
				setQlName(qobj.toString());
				return false;
			}
		} // end of while(e.hasMoreElements())
        return true;
	}

    public boolean removeAlias(Object obj)
    {
        boolean stringToReturn = false ;
		Enumeration eAlias = aliaslist.elements();
		while(eAlias.hasMoreElements()) {
			AliasObj aliasMember = (AliasObj) eAlias.nextElement();
			if(aliasMember.equals(obj)) {
				stringToReturn = aliaslist.removeElement(aliasMember);
				return stringToReturn;
			}
		}
        return stringToReturn;
    }
    
   

    public boolean removeAllLuns(String ZoneMemberName)
     {
        Hashtable lunTable = null;
        boolean stringToReturn=false;
        try {
            // A null name throws inside the try and is printed, and the method then returns false.
            lunTable = (Hashtable) masterLunTable.get( ZoneMemberName );
            if ( lunTable == null) {
                return stringToReturn;
            }
            // The table is cleared before it is dropped, so any holder of it from getLunList sees
            // it empty.
            lunTable.clear();
        	if ( masterLunTable.remove(ZoneMemberName) == null) {
            	stringToReturn = false;
        	} else {
            	stringToReturn = true;
	    	}     
			lunTable=null;
        }
        catch(Exception e) {
            System.out.println("ZoneObj/removeAllLuns() Exception: ");
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
        return stringToReturn;
     }
    
    public boolean removeLun(String ZoneMemberName, LunObj lun) {
        
        Hashtable lunTable = null;
        boolean stringToReturn=false;
        try {
            if ( ZoneMemberName == null)
                return stringToReturn;
	    if(masterLunTable == null) {
		return stringToReturn;
	    }
            lunTable = (Hashtable) masterLunTable.get( ZoneMemberName );
            if ( lunTable == null) {
                return stringToReturn;
            }
        	if ( lunTable.remove(lun.toString()) == null) {
           		stringToReturn = false;
        	} else {
            	stringToReturn = true;
	    	}
	        // Dropping the member when its last lun goes keeps hasLuns true only while some member
	        // has luns.
	        if ( lunTable.size() == 0 ) {
	            masterLunTable.remove(ZoneMemberName);
				lunTable=null;
	        }
        }
        catch(Exception e) {
            System.out.println("ZoneObj/removeLun() Exception: ");
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
        return stringToReturn;
    }
   
 


	public boolean removeQL(QloopObj q)
    {
		Enumeration eQL = QLlist.elements();
        while(eQL.hasMoreElements()) {
			QloopObj qlMember = (QloopObj) eQL.nextElement();
			if(qlMember.equals(q)) {
				q.removeAllALPA();
				return QLlist.removeElement(qlMember);
			}
        }
        return false;
    }   

	public void removeSD(int domain)
	{
		// walk backwards so removals don't skip the following port
		for(int i = SPlist.size() - 1; i >= 0; i--){
	        SwitchPort spMember = (SwitchPort) SPlist.elementAt(i);
			// Removes every port whose switch has the given domain; getSwitch must not return
			// null.
			if (spMember.getSwitch().getDomain()== domain) {
		     SPlist.removeElementAt(i);
			}
        }   

		return;
	}
   
   
    public boolean removeSP(SwitchPort sp)
    {
        Enumeration eSPlist = SPlist.elements();
        while(eSPlist.hasMoreElements()){
		 SwitchPort spMember = (SwitchPort) eSPlist.nextElement();
		
		 if(spMember.equals(sp)) {
			return SPlist.removeElement(spMember);
           }
        }   
		
		return false;
    }
    
    
        
    public boolean removeWWN(Object wwnstring)
    {
	Enumeration eWwns = wwnlist.elements();
	while(eWwns.hasMoreElements()){
	    String wwnMember = (String) eWwns.nextElement();
	    if(wwnMember.equals(wwnstring)) return wwnlist.removeElement(wwnMember);
        }   
	return false;
    }


	/**
     * If Qloop is the member of zone, then its name has been changed after
	 * mapping the alpa's to the qloop, then we have to update the qloop name
	 * as member in this zone
	 * 
     * @param oldname
     * @param newname
	 */
	public void renameQloopInZone(String oldname, String newname)
	{ 	
		if(QLlist.size() == 0) return;
        Enumeration e = QLlist.elements();

        while(e.hasMoreElements()) {
		QloopObj qobj = (QloopObj)e.nextElement();
	
		// Every quickloop named oldname is renamed, not only the first. A quickloop with a null
		// name throws here.
		if(qobj.getQloopName().equals(oldname)) {
			qobj.setName(newname);
		}
           
        } // end of while(e.hasMoreElements())	

		return;
	}

      
    
    public void setName( String name) { 
		// Unlike the constructor, this throws on a null name.
		ZoneName = new String (name);  
	}

	public void setQLlistChanged(){
	    QLlistChanged=true;
	}
	
	public void setQlName ( String name )
	{
		QloopName = new String (name);
	}
	
	
	public void setSPlistChanged(){
	    SPlistChanged=true;
	}

	public void setaliaslistChanged(){
	    aliaslistChanged=true;
	}

	public void setwwnlistChanged(){
	    wwnlistChanged=true;
	}

    public String toString()
    {
          return ZoneName;
    }
    
}
