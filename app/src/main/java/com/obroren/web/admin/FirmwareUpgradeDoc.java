/*
 * Holds the settings for one firmware or firmware-key download: source, host, credentials and file
 * path. It also carries firmware type, protocol, version strings for CPs and slots, and flags such
 * as dual CP, HA and secure config. fileSource decides what the change-log methods report.
 * "network" in any case yields four attributes, user name, host, password and path, with the
 * password masked in logs. "usb" yields only the path, and any other value, null included, yields
 * none. fileSource should therefore be set before getAttributeCount, getAttributes or
 * getAttributeLabel are called.
 */
package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.Doc;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The doc class to contain firmware download information
 */
public final class FirmwareUpgradeDoc
    extends Doc
    implements ChangeLoggableIf {
    private String userName;
    private String hostIP;
    private String password;
    private String fileName;
    private String fileSource;
    private int actionType;
    private boolean softUpgrade;
    private String primaryFOSVersion;
    private String secondaryFOSVersion;
    private String remotePrimaryFOSVersion;
    private String remoteSecondaryFOSVersion;
    /**
     * These two start as empty strings, while the FOS version fields start null. A version never
     * set therefore reads as "" here but null from getFOSVersion.
     */
    private String primaryVersion = "";
    private String secondaryVersion = "";
    private boolean dualCP;
    private String firmwareType;
    private String protocol;
    private boolean apBladeSelected;
    private ArrayList<String> apBladeList;
    /**
     * Keeps insertion order. There is no setter: callers fill the live map returned by
     * getApplFWMap.
     */
    private LinkedHashMap<String,String> fwMap = new LinkedHashMap<String,String>();
    private boolean  skipVersionCheck  = false;
    private boolean eraseSA = false;
    private String  firmwarekeyContent;
    private boolean  isHADownload  = false;
    private boolean  skipHADownloadCheck  = false;   	// To skip the check for performing FirmwareKey Download on Active and Standby in an HA setup.
    private boolean isCfgSecure = false;
    
    // Two options supported: Network, USB
    public final static  int FIELD_USERNAME         = 0;
    public final static  int FIELD_HOSTIP           = 1;
    public final static  int FIELD_PASSWORD         = 2;
    public final static  int FIELD_FILENAME         = 3;
    /**
     * Highest field index, not a count: getAttributeCount adds one to get 4.
     */
    private final static int   MAX_FIELD               = 3;
    private final String[] fields = new String[]{ "User Name",
                                                  "Host Name or IP",
                                                  "Password",
                                                  "Firmware Path"
    };
    //USB Options
    public final static  int FIELD_FILENAME_FOR_USB = 0;
    private final String[] filedsForUSB= new String[]{
                                                "Firmware Path"
    };


    public boolean isSkipVersionCheck() {
        return skipVersionCheck;
    }

    public void setSkipVersionCheck(boolean skipVersionCheck) {
        this.skipVersionCheck = skipVersionCheck;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String name) {
        userName = name;
    }

    public String getHostIP() {
        return hostIP;
    }

    public void setHostIP(String name) {
        hostIP = name;
    }

    public String getFirmwareType() {
        return firmwareType;
    }

    public void setFirmwareType(String firmwareType) {
        this.firmwareType = firmwareType;
    }
    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public ArrayList<String> getApBladeList() {
        return apBladeList;
    }

    public void setApBladeList(ArrayList<String> apBladeList) {
        this.apBladeList = apBladeList;
    }

    public boolean isAPBladeSelected() {
        return apBladeSelected;
    }

    public void setAPBladeSelected(boolean apBladeSelected) {
        this.apBladeSelected = apBladeSelected;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String name) {
        password = name;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String name) {
        fileName = name;
    }

    public String getFileSource() {
        return fileSource;
    }

    public void setFileSource(String fileSource) {
        this.fileSource = fileSource;
    }

    public void setActionType(int type) {
        actionType = type;
    }

    public void setSoftUpgrade(boolean soft) {
        softUpgrade = soft;
    }

    public boolean isSoftUpgrade() {
        return softUpgrade;
    }

    public int getActionType() {
        return actionType;
    }

    /**
     * equalsIgnoreCase is called on the literal, so a null fileSource gives false on both tests
     * and a count of 0. For example "Network" gives 3 + 1 = 4, "USB" gives 1 and "ftp" gives 0.
     */
    public final int getAttributeCount() {
        int attributCount = 0;
        if("network".equalsIgnoreCase(fileSource)) {
            attributCount = MAX_FIELD + 1;
        }
        else if("usb".equalsIgnoreCase(fileSource)){
            attributCount = 1;
        }
        return attributCount;
    }

    /**
     * Values are added in index order to line up with getAttributeLabel. Unset fields go in as
     * null, and an unknown source returns an empty list.
     */
    public ArrayList getAttributes() {
        ArrayList al = new ArrayList();
        if("network".equalsIgnoreCase(fileSource)){
            al.add( getUserName() );
            al.add( getHostIP() );
            al.add( getPassword() );
            al.add( getFileName() );
        }
        else if("usb".equalsIgnoreCase(fileSource)){
            al.add( getFileName() );
        }

        return al;
    }

    /**
     * Left empty, along with validate; values enter only through the individual setters.
     */
    public void setAttributes(ArrayList al) {
    }

    public void validate() {
    }

    /**
     * In USB mode only index 0 is valid. Every other source, including null, uses the four network
     * labels even though getAttributeCount then reports 0. An index past the chosen array throws
     * ArrayIndexOutOfBoundsException.
     */
    public final String getAttributeLabel(int index) {
        if("usb".equalsIgnoreCase(fileSource)){
            return filedsForUSB[index];
        }
        return fields[index];
    }

    /**
     * The mask depends on the index alone. In network mode index 2 is the password. USB mode
     * reports a count of 1, so index 2 is outside its range.
     */
    public final Object getAttributeLogValue(int index, Object value) {
        if (index == FIELD_PASSWORD) {
            return "xxxxxxxx";
        }
        return value;
    }

    public boolean isDualCP() {
        return dualCP;
    }

    public void setIsDualCP(boolean dual) {
        dualCP = dual;
    }

    /**
     * Index 0 and 1 give primary and secondary, and 2 and 3 give their remote versions. For
     * example getFOSVersion(2) returns remotePrimaryFOSVersion. Any other index returns "".
     */
    public String getFOSVersion(int index) {
        String ret = "";

        switch (index) {
            case 0:
                ret = primaryFOSVersion;
                break;
            case 1:
                ret = secondaryFOSVersion;
                break;
            case 2:
                ret = remotePrimaryFOSVersion;
                break;
            case 3:
                ret = remoteSecondaryFOSVersion;
                break;
        }

        return ret;
    }

    /**
     * Indexes outside 0 to 3 are ignored with no error.
     */
    public void setFOSVersion(int index, String ver) {
        switch (index) {
            case 0:
                primaryFOSVersion = ver;
                break;
            case 1:
                secondaryFOSVersion = ver;
                break;
            case 2:
                remotePrimaryFOSVersion = ver;
                break;
            case 3:
                remoteSecondaryFOSVersion = ver;
                break;
        }
    }

    /**
     * Method to get the existing appl firmware version in slots.
     */
    public String getApplFWVersion(int index){
        String ret = "";
        switch (index) {
            case 0:
                ret = primaryVersion;
                break;
            case 1:
                ret = secondaryVersion;
                break;
        }
        return ret;
    }


    /**
     * Indexes other than 0 and 1 are ignored with no error.
     */
    public void setApplFWVersion(int index, String ver){
        switch(index){
            case 0:
                primaryVersion=ver;
                break;
            case 1:
                secondaryVersion=ver;
                break;
        }
    }

    public boolean isEraseSA() {
        return eraseSA;
    }

    public void setEraseSA(boolean eraseSA) {
        this.eraseSA = eraseSA;
    }

    /**
     * Returns the field itself as a raw type, so changes by callers show up in this doc.
     */
    public LinkedHashMap getApplFWMap(){
        return fwMap;
    }
    public String getFirmwarekeyContent() {
        return firmwarekeyContent;
    }

    public void setFirmwarekeyContent(String firmwarekeyContent) {
        this.firmwarekeyContent = firmwarekeyContent;
    }

    public boolean isHADownload() {
        return isHADownload;
    }

    public void setHADownload(boolean HADownload) {
        isHADownload = HADownload;
    }

    public boolean isSkipHADownloadCheck() {
        return skipHADownloadCheck;
    }

    public void setSkipHADownloadCheck(boolean skipHADownloadCheck) {
        this.skipHADownloadCheck = skipHADownloadCheck;
    }

	/**
	 * Set secure config status
	 *  
	 * @param isSecure True for secured configuration.
	 */
    public void setCFGSecured(boolean isSecure) {
        this.isCfgSecure = isSecure;
    }

	/**
	 * Provide secure config status
	 * 
	 * @return  The isCfgSecure, true for secured configuration.
	 */
    public boolean isConfigSecured() {
        return this.isCfgSecure;
    }
}
