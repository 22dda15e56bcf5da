/*
 * Holds the values behind a tabbed switch Configure page: fabric parameters, VC priorities, AL_PA
 * options, system daemons, host transfer details and the numeric bounds used for BB credit and
 * data field size. The selected tab is shared state that decides which group getAttributeCount,
 * getAttributeLabel and getAttributes read, so setSelectedTab must be called before those three.
 * Within a group, each FIELD_ constant is both the label's index in that group's name array and
 * the value's position in the list getAttributes returns. Numeric settings are kept as Strings as
 * entered, switches as nullable Booleans.
 */
package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.DataConflictException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;

import java.util.ArrayList;

/**
 * ConfigureDoc.java - Doc for Configure page
 *
 */

public class ConfigureDoc extends Doc implements ChangeLoggableIf, SwitchAdminConstantsIf {
    // Fabric Params fields
    protected static final int FIELD_BBCREDIT			= 0;
	/**
	 * The FIELD_ groups each restart at 0, so a constant only means something together with the
	 * selected tab; for tab 0 these ten indexes match the ten entries of fabricFieldNames.
	 */
	protected static final int FIELD_RATOV				= 1;
	protected static final int FIELD_EDTOV				= 2;
	protected static final int FIELD_DATAFIELDSIZE		= 3;
	protected static final int FIELD_NONSCSITACHYON		= 4;
	protected static final int FIELD_DISABLEDEVICEPROBING = 5;
	protected static final int FIELD_PERFRAMEROUTING	= 6;
	protected static final int FIELD_PIDFORMAT			= 7;
	protected static final int FIELD_SUPRESSCLASSFTRAFFIC = 8;
	protected static final int FIELD_INSISTENTDOMAINIDMODE = 9;

    // VC Priority fields
	protected static final int FIELD_VCPRIORITY2		= 0;
	/**
	 * VC priority indexes for tab 1 run 0 to 5 while the priorities they name run 2 to 7, so index
	 * n holds priority n + 2.
	 */
	protected static final int FIELD_VCPRIORITY3		= 1;
	protected static final int FIELD_VCPRIORITY4		= 2;
	protected static final int FIELD_VCPRIORITY5		= 3;
	protected static final int FIELD_VCPRIORITY6		= 4;
	protected static final int FIELD_VCPRIORITY7		= 5;

    // AL_PA fields
	protected static final int FIELD_SENDFANFRAMES		= 0;
	/**
	 * AL_PA indexes for tab 2, matching the three entries of alFieldNames.
	 */
	protected static final int FIELD_ALWAYSSENDRSCN		= 1;
	protected static final int FIELD_DONOTALLOWALPA		= 2;

    // Sys Params fields
    protected static final int FIELD_RSTATD				= 0;
	/**
	 * System parameter indexes for tab 3, matching the four entries of sysFieldNames.
	 */
	protected static final int FIELD_RAPID				= 1;
	protected static final int FIELD_RUSERSD			= 2;
	protected static final int FIELD_RLSPROBING			= 3;

	protected static final int MAX_FIELD				= 22;


    /**
     * Labels for tab 0, read by position, so entry 4 is the label shown beside the
     * getNonSCSITachyon value; reordering this array changes which value each label sits next to.
     */
    private static final String [] fabricFieldNames = {"BB Credit",
                                                "R_A_TOV",
        										"E_D_TOV",
        										"Datafield Size",
        										"Sequence Level Switching",
        										"Disable Device Probing",
        										"Per-Frame Route Priority",
        										"Switch PID Format",
        										"Supress Class F Traffic",
        										"Insistent Domain ID Mode"
    											};

    /**
     * Labels for tab 1; its length of 6 is what getAttributeCount reports for that tab.
     */
    private static final String [] vcFieldNames = {"VC Priority 2",
			     										"VC Priority 3",
														"VC Priority 4",
														"VC Priority 5",
														"VC Priority 6",
														"VC Priority 7",
													 };

    /**
     * Labels for tab 2, length 3.
     */
    private static final String [] alFieldNames = {
    												"Send Fan Frames",
			     									"Always send RSCN",
			     									"Do not allow AL_PA"
												  };
    /**
     * Labels for tab 3, length 4.
     */
    private static final String [] sysFieldNames = {"rstatd",
														"rapid",
														"rusersd",
														"RLS Probing"
												  };

    private String domainID;

    // fabricParams
    private String bbCredit;
    private String ratov;
    private String edtov;
    private String dataFieldSize;

    // VC Priority
    private String vcPriority2;
    private String vcPriority3;
    private String vcPriority4;
    private String vcPriority5;
    private String vcPriority6;
    private String vcPriority7;

    /**
     * These switches are Boolean objects rather than primitives, so an unset one stays null and
     * goes into the attribute list as null.
     */
    private Boolean nonSCSITachyon;
    private Boolean disableDeviceProbing;
    private Boolean perFrameRouting;
    private Boolean suppressClassFTraffic;

    // AL_PA
    private Boolean sendFanFrames;
    private Boolean alwaysSendRSCN;
    private Boolean doNotAllowALPA;

    // sys Params
    private Boolean rstatd;
    private Boolean rapid;
    private Boolean rusersd;
    private Boolean rlsProbing;

    // software control
    private Boolean interOpMode;
    /**
     * Insistent domain ID mode is reported on tab 0, at position 9; interOpMode is read through
     * isInterOpMode.
     */
    private Boolean insistentDomainIdMode;

    // internal : selcted Tab
    private int selectedTab;

    // parameters set for bbcredit and data field size
    private int minBBCredit;
    /**
     * Bounds are stored for callers only; setBBCredit and setDataFieldSize store their text
     * without comparing it to these.
     */
    private int maxBBCredit;
    private int minDFSize;
    private int maxDFSize;

    // internal use
    private int pidFormat;
    /**
     * Rebuilt from scratch on every getAttributes call, so an earlier list handed out is not
     * updated by later calls.
     */
    private ArrayList attributes;

    /**
     * Public indexes into hostDetails for tab 4, where getAttributeLabel and getAttributeCount
     * read the host labels.
     */
    public final static int FIELD_USERNAME	   = 0;
    public final static int FIELD_HOSTIP	   = 1;
    public final static int FIELD_PASSWORD	   = 2;
    public final static int FIELD_FILENAME	   = 3;
    public final static int FIELD_PROTOCOL	   = 4;

    /**
     * Labels for tab 4, length 5.
     */
    private static final String[] hostDetails = {
                                                "UserName",
                                                "Host IP",
                                                "Password",
                                                "Filename",
                                                "Protocol"
                                                };

    // host / transfer details
    private String protocol;
    private String userName;
    private String hostIP;
    private String password;
    private String fileName;

	/**
	 * Holds whatever code the caller sets; no method here reads it besides getActionType.
	 */
	private int actionType;
	private int forceInstall;
	private int reboot;
	private int autoCommit;

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHostIP() {
        return hostIP;
    }

    public void setHostIP(String hostIP) {
        this.hostIP = hostIP;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getActionType() {
        return actionType;
    }

    public String getDomainID() {
        return domainID;
    }

    public void setDomainID(String domainID) {
        this.domainID = domainID;
    }

    /**
     * @return Returns the bbCredit.
     */
    public String getBBCredit() {
        return bbCredit;
    }

    /**
     * @param bbCredit The bbCredit to set.
     */
    public void setBBCredit(String bbCredit) {
        this.bbCredit = bbCredit;
    }

    /**
     * @return Returns the ratov.
     */
    public String getRATov() {
        return ratov;
    }

    /**
     * @param ratov The ratov to set.
     */
    public void setRATov(String ratov) {
        this.ratov = ratov;
    }


    /**
     * @return Returns the edtov.
     */
    public String getEDTov() {
        return edtov;
    }

    /**
     * @param edtov The edtov to set.
     */
    public void setEDTov(String edtov) {
        this.edtov = edtov;
    }

    /**
     * @return Returns the dataFieldSize.
     */
    public String getDataFieldSize() {
        return dataFieldSize;
    }

    /**
     * @param dataFieldSize The dataFieldSize to set.
     */
    public void setDataFieldSize(String dataFieldSize) {
        this.dataFieldSize = dataFieldSize;
    }

    /**
     * @param insistentDomainIdMode The insistent domain ID mode to set.
     */
    public void setInsistentDomainIdMode(Boolean insistentDomainIdMode) {
        this.insistentDomainIdMode = insistentDomainIdMode;
    }

    public Boolean getInsistentDomainIdMode(){
    	return insistentDomainIdMode;
    }

	public void setVCPriority2(String vcPriority2) {
		this.vcPriority2 = vcPriority2;
	}

	public String getVCPriority2() {
		return vcPriority2;
	}

	public void setVCPriority3(String vcPriority3) {
		this.vcPriority3= vcPriority3;
	}

	public String getVCPriority3() {
		return vcPriority3;
	}

	public void setVCPriority4(String vcPriority4) {
		this.vcPriority4 = vcPriority4;
	}

	public String getVCPriority4() {
		return vcPriority4;
	}

	public void setVCPriority5(String vcPriority5) {
		this.vcPriority5 = vcPriority5;
	}

	public String getVCPriority5() {
		return vcPriority5;
	}

	public void setVCPriority6(String vcPriority6) {
		this.vcPriority6 = vcPriority6;
	}

	public String getVCPriority6() {
		return vcPriority6;
	}

	public void setVCPriority7(String vcPriority7) {
		this.vcPriority7 = vcPriority7;
	}

	public String getVCPriority7() {
		return vcPriority7;
	}

	public void setNonSCSITachyon(Boolean nonSCSITachyon) {
		this.nonSCSITachyon = nonSCSITachyon;
	}

	public Boolean getNonSCSITachyon() {
		return nonSCSITachyon;
	}

	public void setDisableDeviceProbing(Boolean disableDeviceProbing) {
		this.disableDeviceProbing = disableDeviceProbing;
	}

	public Boolean getDisableDeviceProbing() {
		return disableDeviceProbing;
	}

	public void setPerFrameRouting(Boolean perFrameRouting) {
		this.perFrameRouting = perFrameRouting;
	}

	public Boolean getPerFrameRouting() {
		return perFrameRouting;
	}

	public void setPIDFormat(int pidFormat) {
		// PID Format must be 1 to 3; anything else falls back to 3
		if (pidFormat <= 0 || pidFormat > 3) {
			pidFormat = 3;
		}
		this.pidFormat = pidFormat;
	}

	public int getPIDFormat() {
		return pidFormat;
	}

	public void setSuppressClassFTraffic(Boolean suppressClassFTraffic) {
		this.suppressClassFTraffic = suppressClassFTraffic;
	}

	public Boolean getSuppressClassFTraffic() {
		return suppressClassFTraffic;
	}

	public void setSendFanFrames(Boolean sendFanFrames) {
		this.sendFanFrames= sendFanFrames;
	}

	public Boolean getSendFanFrames() {
		return sendFanFrames;
	}

	public void setAlwaysSendRSCN(Boolean alwaysSendRSCN) {
		this.alwaysSendRSCN= alwaysSendRSCN;
	}

	public Boolean getAlwaysSendRSCN() {
		return alwaysSendRSCN;
	}

	public void setDoNotAllowALPA(Boolean doNotAllowALPA) {
		this.doNotAllowALPA = doNotAllowALPA;
	}

	public Boolean getDoNotAllowALPA() {
		return doNotAllowALPA;
	}

	public void setRstatd(Boolean rstatd) {
		this.rstatd = rstatd;
	}

	public Boolean getRstatd() {
		return rstatd;
	}

	public void setRapid(Boolean rapid) {
		this.rapid = rapid;
	}

	public Boolean getRapid() {
		return rapid;
	}

	public void setRusersd(Boolean rusersd) {
		this.rusersd = rusersd;
	}

	public Boolean getRusersd() {
		return rusersd;
	}

	public void setRLSProbing(Boolean rlsProbing) {
		this.rlsProbing = rlsProbing;
	}

	public Boolean getRLSProbing() {
		return rlsProbing;
	}

	public void setInterOpMode(Boolean interOpMode) {
        this.interOpMode = interOpMode;
    }

    public boolean isInterOpMode() {
        // A null setting, meaning never set, reads as false.
        return (interOpMode != null) ? interOpMode.booleanValue() : false;
    }

    public void setMinBBCredit(int minBBCredit) {
        this.minBBCredit = minBBCredit;
    }

    public int getMinBBCredit() {
        return minBBCredit;
    }

    public void setMaxBBCredit(int maxBBCredit) {
        this.maxBBCredit = maxBBCredit;
    }

    public int getMaxBBCredit() {
        return maxBBCredit;
    }

    public void setMinDFSize(int minDFSize){
		this.minDFSize = minDFSize;
	}

    public int getMinDFSize(){
		return minDFSize;
	}

	public void setMaxDFSize(int maxDFSize){
		this.maxDFSize = maxDFSize;
	}

    public int getMaxDFSize(){
		return maxDFSize;
	}

    // tabs: 0 fabric params, 1 VC priority, 2 AL_PA, 3 sys params, 4 host details
    public int getAttributeCount(){

		// Reports the length of the selected tab's label array, so tab 0 gives 10, tab 1 gives 6,
		// tab 2 gives 3, tab 3 gives 4 and tab 4 gives 5; any other tab value leaves count at 0.
		int count = 0;
		switch(getSelectedTab()) {
        case 1:
			count = vcFieldNames.length;
			break ;
		case 0:
			count = fabricFieldNames.length;
			break ;
		case 2:
			count = alFieldNames.length;
			break ;
		case 3:
			count = sysFieldNames.length;
			break ;
		case 4 :
		   	count = hostDetails.length;
		   	break;
	    }
		return count;

	}

    public ArrayList getAttributes() {
    	  // A new list each call; callers get a fresh instance and the field is overwritten.
    	  attributes = new ArrayList();
    	  try {
	    	  // Only tabs 0 to 3 add values; any other tab value returns the list empty.
	    	  switch(getSelectedTab()) {
	          case 1:
                     // ArrayList.add(index, value) only accepts an index from 0 to the current
                     // size, so these calls work because each FIELD_ constant equals the number of
                     // items already added; adding out of order or skipping an index throws
                     // IndexOutOfBoundsException, which the catch below turns into a shorter list.
                     attributes.add(FIELD_VCPRIORITY2, getVCPriority2());
                     attributes.add(FIELD_VCPRIORITY3, getVCPriority3());
                     attributes.add(FIELD_VCPRIORITY4, getVCPriority4());
                     attributes.add(FIELD_VCPRIORITY5, getVCPriority5());
                     attributes.add(FIELD_VCPRIORITY6, getVCPriority6());
                     attributes.add(FIELD_VCPRIORITY7, getVCPriority7());
		         break ;
	          case 0:
	                 // Ten values in index order 0 to 9, matching the ten fabric labels; the
	                 // strings may be null if never set.
	                 attributes.add(FIELD_BBCREDIT, getBBCredit());
	                 attributes.add(FIELD_RATOV, getRATov());
	                 attributes.add(FIELD_EDTOV, getEDTov());
	                 attributes.add(FIELD_DATAFIELDSIZE, getDataFieldSize());
	                 attributes.add(FIELD_NONSCSITACHYON, getNonSCSITachyon());
	                 attributes.add(FIELD_DISABLEDEVICEPROBING, getDisableDeviceProbing());
	                 attributes.add(FIELD_PERFRAMEROUTING, getPerFrameRouting());
	                 // The int is boxed here because the list holds objects; the value is the
	                 // clamped 1 to 3, or 0 if setPIDFormat was never called.
	                 attributes.add(FIELD_PIDFORMAT, new Integer(getPIDFormat()));
	                 attributes.add(FIELD_SUPRESSCLASSFTRAFFIC, getSuppressClassFTraffic());
	                 attributes.add(FIELD_INSISTENTDOMAINIDMODE, getInsistentDomainIdMode());

			     break ;
	          case 2:
	                     // Three AL_PA switches at positions 0, 1 and 2, as Booleans that may be
	                     // null.
	                     attributes.add(FIELD_SENDFANFRAMES, getSendFanFrames());
	                     attributes.add(FIELD_ALWAYSSENDRSCN, getAlwaysSendRSCN());
	                     attributes.add(FIELD_DONOTALLOWALPA, getDoNotAllowALPA());
			     break ;
	          case 3:
	                     // Four system switches at positions 0 to 3.
	                     attributes.add(FIELD_RSTATD, getRstatd());
	                     attributes.add(FIELD_RAPID, getRapid());
	                     attributes.add(FIELD_RUSERSD, getRusersd());
	                     attributes.add(FIELD_RLSPROBING, getRLSProbing());
	    	     		break ;
	         }
         } catch (Exception e) {
           // Failures are logged and not rethrown, so the caller still gets the list holding
           // whatever was added before the exception.
           Debug.print("Selected tab: " + getSelectedTab());
           Debug.print("Exception in getAttributes: " + e.getMessage());
         }
    	  return attributes;
     }

     public void setAttributes(ArrayList id) {
	 }

    /**
     * @param selectedTab The selected tab to set.
     */
    public void setSelectedTab(int selectedTab) {
        // Expected values are 0 to 4, as noted above getAttributeCount; other values make the
        // three tab-driven methods return 0, an empty label and an empty list.
        this.selectedTab = selectedTab;
    }

    /**
     * @return Returns the selected tab.
     */
    public int getSelectedTab() {
        return selectedTab;
    }

	public void validate() throws DataConflictException {
    }

    public final String getAttributeLabel(int index) {
	  // Stays empty when the tab is unknown or the index is out of range, so callers always get a
	  // non-null String.
	  String label = "";
	  try {
    	  // Example: tab 2 with index 1 gives "Always send RSCN"; tab 2 with index 3 runs past the
    	  // three-entry array, throws ArrayIndexOutOfBoundsException, and the catch leaves "".
    	  switch(getSelectedTab()) {
          case 1:
            label = vcFieldNames[index];
	         break ;
          case 0 :
    	     label = fabricFieldNames[index];
	         break ;
          case 2 :
    	     label = alFieldNames[index];
    	     break;
          case 3 :
    	     label = sysFieldNames[index];
    	     break;
          case 4 :
    	     // Tab 4 has labels here but no values in getAttributes, so a loop over
    	     // getAttributeCount on that tab gets labels only.
    	     label = hostDetails[index];
    	     break;
         }
      } catch (Exception e) {
        // Logs the tab and index together so an out-of-range pair can be traced; the exception is
        // not rethrown.
        Debug.print("selectedTab: " + selectedTab + "  index: " +index);
        Debug.print("Exception in getAttributeLabel: " + e.getMessage());
      }
      return label;
	}
}
