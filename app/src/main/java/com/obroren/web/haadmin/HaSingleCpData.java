/*
 * Holds the string fields of one CP entry: name, role, status, slot, event, event time, status
 * details, version and type. getCpStatusDetails reformats the stored details into lines for
 * display. equals compares every field except cpFOSVersion, while compareTo orders entries by role
 * alone. The class is Serializable.
 */
package com.obroren.web.haadmin;

import java.io.Serializable;
import java.util.StringTokenizer;

class HaSingleCpData implements Serializable, Comparable {
    private String cpName;
    private String cpRole;
    private String cpStatus;
    private String cpSlot;
    private String haEvent;
    private String haEventTime;
    private String cpStatusDetails;
    private String cpFOSVersion;
    private String cpType;
	
    public HaSingleCpData(String cpName, String cpRole, String cpStatus, String cpSlot, String haEvent, String haEventTime, String cpStatusDetails, String cpFOSVersion) {
        // Defaults cpType to an empty string so that equals can call cpType.equals without meeting
        // null.
        this(cpName, cpRole, cpStatus, cpSlot, haEvent, haEventTime, cpStatusDetails, cpFOSVersion, "");
    }

    public HaSingleCpData(String cpName, String cpRole, String cpStatus, String cpSlot, String haEvent, String haEventTime, String cpStatusDetails, String cpFOSVersion, String cpType) {
        this.cpName = cpName;
        this.cpRole = cpRole;
        this.cpStatus = cpStatus;
        this.cpSlot = cpSlot;
        this.haEvent = haEvent;
        this.haEventTime = haEventTime;
        this.cpStatusDetails = cpStatusDetails;
        this.cpFOSVersion = cpFOSVersion;
        this.cpType = cpType;
        
    }
    
    public String getCpName() {
        return cpName;
    }
    
    public String getCpRole() {
        return cpRole;
    }
    
    public String getCpStatus() {
        return cpStatus;
    }
    
    public String getCpSlot() {
        return cpSlot;
    }
    
    public String getHaEvent() {
        return haEvent;
    }
    
    public String getHaEventTime() {
        return haEventTime;
    }
    
    public String getCpFOSVersion() {
        return cpFOSVersion;
    }
    
    public String getCpType() {
        return cpType;
    }
 
    /**
     * Splits the details on apostrophes and puts each piece on its own line, indenting every piece
     * after the first by ten spaces, then adds a trailing blank line; "a'b" gives "a\n
     * b\n\n" and an empty value gives "\n". A null value throws NullPointerException in
     * StringTokenizer.
     */
    public String getCpStatusDetails() {
    	
    	int counter = 0;
    	StringTokenizer strTokens = new StringTokenizer(this.cpStatusDetails, "'");
   	    
   	    String detailStr = new String();
   	    
    	while (strTokens.hasMoreTokens()) {
    	    if (counter != 0)
    	    	detailStr = detailStr + "          ";
    	    
    	    detailStr = detailStr + strTokens.nextToken() + "\n";
    	    counter++;
    	}
    	detailStr = detailStr + "\n";
    	return detailStr;
    }
	        
    public boolean equals(Object o) {
       // A non-matching type, including null, throws IllegalArgumentException instead of returning
       // false.
       if(!(o instanceof HaSingleCpData))
            throw new IllegalArgumentException("Not a HaSingleCpData");
        
        HaSingleCpData tmp = (HaSingleCpData)o;
        
        // A null field on this object throws NullPointerException here.
        if (cpName.equals(tmp.cpName)
            && cpRole.equals(tmp.cpRole)
            && cpSlot.equals(tmp.cpSlot)
            && cpStatus.equals(tmp.cpStatus)
            && haEvent.equals(tmp.haEvent)
            && haEventTime.equals(tmp.haEventTime)
            && cpStatusDetails.equals(tmp.cpStatusDetails)
            && cpType.equals(tmp.cpType))
            return true;
        else
            return false;
    }
    
    /**
     * cpRole is compared alphabetically so "Active", then "Standby".
     */
    public int compareTo(Object o) {
        if(!(o instanceof HaSingleCpData))
            throw new IllegalArgumentException("Not a HaSingleCpData");
        
        HaSingleCpData tmp = (HaSingleCpData)o;
        // Only the role is compared, so two entries with the same role compare as 0 even when
        // equals returns false.
        return cpRole.compareTo(tmp.cpRole);
    }
}
