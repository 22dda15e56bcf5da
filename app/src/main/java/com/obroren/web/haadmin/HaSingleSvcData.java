/*
 * Holds the string fields of one service entry plus a standby count, read by HaServicePanel and
 * HaSingleServicePanel. getSvcStatusDetails normalizes the stored details for dialog display.
 * equals compares every field, and compareTo orders entries by block id alone. The class is
 * Serializable.
 */
package com.obroren.web.haadmin;

import java.io.Serializable;

class HaSingleSvcData implements Serializable, Comparable {
    private String svcBlockId;
    private String svcName;
    private String svcRole;
    private String svcStatus;
    private String svcLocation;
    private String haEvent;
    private String haEventTime;
    private String svcLastSyncTime;
    private String svcLastOutSyncTime;
	private String svcStatusDetails;
	private int svcStandbyCount = 0;
   
    public HaSingleSvcData() {
        // Defaults every string to empty and the count to 0, so equals and compareTo do not meet
        // null on a default instance.
        this("", "", "", "", "", "", "", "", "", "", 0);
    }
    
    public HaSingleSvcData(String svcBlockId, String svcName, String svcRole, String svcStatus, String svcLocation, String haEvent, String haEventTime, String svcLastSyncTime, String svcLastOutSyncTime, String svcStatusDetails, int svcStandbyCount) {
        this.svcBlockId = svcBlockId;
        this.svcName = svcName;
        this.svcRole = svcRole;
        this.svcStatus = svcStatus;
        this.svcLocation = svcLocation;
        this.haEvent = haEvent;
        this.haEventTime = haEventTime;
        this.svcLastSyncTime = svcLastSyncTime;
        this.svcLastOutSyncTime = svcLastOutSyncTime;
        this.svcStatusDetails = svcStatusDetails;
        this.svcStandbyCount = svcStandbyCount;
        
    }
    
    
    public String getSvcBlockId() {
        return svcBlockId;
    }
    
    public String getSvcName() {
        return svcName;
    }
    
    public String getSvcRole() {
        return svcRole;
    }
    
    public String getSvcStatus() {
        return svcStatus;
    }
    
    public String getSvcLocation() {
        return svcLocation;
    }
    
    public String getHaEvent() {
        return haEvent;
    }
    
    public String getHaEventTime() {
        return haEventTime;
    }
    
    public String getSvcLastSyncTime() {
        return svcLastSyncTime;
    }
    
    public String getSvcLastOutSyncTime() {
        return svcLastOutSyncTime;
    }
    public String getSvcStatusDetails() {
    	
      	String emptyString = "                "; // 8+8=16 space

       	// Trims, then appends 16 spaces and stores the result back in the field; because the old
       	// padding is trimmed first, repeated calls give the same value. For example, "  ok "
       	// becomes "ok" followed by 16 spaces.
       	svcStatusDetails = svcStatusDetails.trim();
       	svcStatusDetails = svcStatusDetails + emptyString;

    	return svcStatusDetails;
    }
    
    public int getSvcStandbyCount() {
        return svcStandbyCount;
    }
    
    public boolean equals(Object o) {
       // A non-matching type, including null, throws IllegalArgumentException instead of returning
       // false.
       if(!(o instanceof HaSingleSvcData))
            throw new IllegalArgumentException("Not a HaSingleSvcData");
        
        HaSingleSvcData tmp = (HaSingleSvcData)o;
        
       
        // A null string field on this object throws NullPointerException here.
        if  (svcBlockId.equals(tmp.svcBlockId)
            && svcName.equals(tmp.svcName)
            && svcRole.equals(tmp.svcRole)
            && svcLocation.equals(tmp.svcLocation)
            && svcStatus.equals(tmp.svcStatus)
            && haEvent.equals(tmp.haEvent)
            && haEventTime.equals(tmp.haEventTime)
            && svcLastSyncTime.equals(tmp.svcLastSyncTime)
            && svcLastOutSyncTime.equals(tmp.svcLastOutSyncTime)
            && svcLastOutSyncTime.equals(tmp.svcLastOutSyncTime)
            && svcStatusDetails.equals(tmp.svcStatusDetails)
			&& svcStandbyCount == tmp.svcStandbyCount)
            return true;
        else
            return false;
    }
 
   public int compareTo(Object o) {
        if(!(o instanceof HaSingleSvcData))
            throw new IllegalArgumentException("Not a HaSingleSvcData");
        
        HaSingleSvcData tmp = (HaSingleSvcData)o;
        // Block ids are compared as strings, so the order is lexicographic: "10" sorts before "9".
        return svcBlockId.compareTo(tmp.svcBlockId);
    }
}
