/*
 * Holds the settings of a switch configuration form, grouped by tab: Fabric, Virtual Channel,
 * Arbitrated Loop, System and Upload/Download. The tab named in selectedTabName decides what
 * getAttributeCount, getAttributes and getAttributeLabel report. Each of them compares that name
 * case-insensitively against the same five tab strings. Within a tab, the FIELD_ index constants
 * tie a label array position to a position in the value list, so labels and values line up by
 * index. Callers fill the fields through setters and set the tab name before reading; until then
 * the empty name matches no tab.
 */
package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.DataConflictException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;

import java.util.ArrayList;

/**
 * A mutable bean with no validation beyond the PID format clamp, so the values are whatever
 * callers last set.
 */
public class ConfigureDoc extends Doc
    implements ChangeLoggableIf, SwitchAdminConstantsIf
{
    /**
     * Fabric indexes must run 0 to 9 without gaps and be added in ascending order.
     * ArrayList.add(index, element) throws IndexOutOfBoundsException when the index exceeds the
     * current size, so a skipped number would break getAttributes.
     */
    protected static final int FIELD_BBCREDIT               = 0;
    protected static final int FIELD_RATOV                  = 1;
    protected static final int FIELD_EDTOV                  = 2;
    protected static final int FIELD_DATAFIELDSIZE          = 3;
    protected static final int FIELD_NONSCSITACHYON         = 4;
    protected static final int FIELD_DISABLEDEVICEPROBING   = 5;
    protected static final int FIELD_PERFRAMEROUTING        = 6;
    protected static final int FIELD_PIDFORMAT              = 7;
    protected static final int FIELD_SUPRESSCLASSFTRAFFIC   = 8;
    protected static final int FIELD_INSISTENTDOMAINIDMODE  = 9;

    /**
     * Virtual Channel indexes restart at 0 because each tab builds its own fresh list in
     * getAttributes.
     */
    protected static final int FIELD_VCPRIORITY2            = 0;
    protected static final int FIELD_VCPRIORITY3            = 1;
    protected static final int FIELD_VCPRIORITY4            = 2;
    protected static final int FIELD_VCPRIORITY5            = 3;
    protected static final int FIELD_VCPRIORITY6            = 4;
    protected static final int FIELD_VCPRIORITY7            = 5;

    /**
     * Arbitrated Loop indexes, again starting from 0 for their own list.
     */
    protected static final int FIELD_SENDFANFRAMES          = 0;
    protected static final int FIELD_ALWAYSSENDRSCN         = 1;
    protected static final int FIELD_DONOTALLOWALPA         = 2;

    /**
     * System tab indexes 0 to 3, matching sysFieldNames.
     */
    protected static final int FIELD_RSTATD                 = 0;
    protected static final int FIELD_RAPID                  = 1;
    protected static final int FIELD_RUSERSD                = 2;
    protected static final int FIELD_RLSPROBING             = 3;

    protected static final int MAX_FIELD                    = 22;

    /**
     * Labels are matched to the Fabric FIELD_ constants by position only, so entry 4 labels the
     * nonSCSITachyon value whatever its text says. Reordering this array without the constants
     * shifts every later label. Some entries include literal quote characters, which appear in the
     * returned label.
     */
    private static final String[] fabricFieldNames =
        { "BB Credit",
          "R_A_TOV",
          "E_D_TOV",
          "Datafield Size",
          "Sequence Level Switching",
          "\"Disable Device Probing\"",
          "Per-Frame Route Priority",
          "Switch PID Format",
          "Supress Class F Traffic",
          "Insistent Domain ID Mode"
        };

    /**
     * The six labels line up with FIELD_VCPRIORITY2 through FIELD_VCPRIORITY7 at indexes 0 to 5.
     */
    private static final String[] vcFieldNames =
        { "VC Priority 2",
          "VC Priority 3",
          "VC Priority 4",
          "VC Priority 5",
          "VC Priority 6",
          "VC Priority 7"
        };

    private static final String[] alFieldNames =
        { "Send Fan Frames",
          "Always send RSCN",
          "Do not allow AL_PA"
        };

    private static final String[] sysFieldNames =
        { "rstatd",
          "rapid",
          "rusersd",
          "\"Disable RLS Probing\""
        };

    // Fabric Parameters
    private String domainID;
    private String bbCredit;
    private String ratov;
    private String edtov;
    private String dataFieldSize;

    // Virtual Channel
    private String vcPriority2;
    private String vcPriority3;
    private String vcPriority4;
    private String vcPriority5;
    private String vcPriority6;
    private String vcPriority7;

    /**
     * Flags are Boolean objects rather than primitives, so null means never set. getAttributes
     * passes such nulls into the list unchanged, since ArrayList accepts null elements.
     */
    private Boolean nonSCSITachyon;
    private Boolean disableDeviceProbing;
    private Boolean perFrameRouting;
    private Boolean suppressClassFTraffic;

    // Arbitrated Loop
    private Boolean sendFanFrames;
    private Boolean alwaysSendRSCN;
    private Boolean doNotAllowALPA;

    // System
    private Boolean rstatd;
    private Boolean rapid;
    private Boolean rusersd;
    private Boolean rlsProbing;

    /**
     * Only isInterOpMode reads this, and it maps null to false.
     */
    private Boolean interOpMode;
    private Boolean insistentDomainIdMode;

    // Dynamic port-name format: the field codes joined by the delimiter, e.g. "S.T.I"
    private String dynamicPortNameFormat;

    /**
     * The numeric tab is only stored and printed in debug output. Tab selection for counts, values
     * and labels goes by selectedTabName.
     */
    private int selectedTab;
    /**
     * Bounds are held as ints while bbCredit and dataFieldSize are strings, so any comparison
     * needs a parse by the caller.
     */
    private int minBBCredit;
    private int maxBBCredit;
    private int minDFSize;
    private int maxDFSize;
    /**
     * Stays 0 until setPIDFormat is called; after that it is always within 1 to 3.
     */
    private int pidFormat;

    // Values of the attributes for the selected tab
    private ArrayList attributes;

    /**
     * Public indexes into hostDetails, used as labels for the Upload/Download tab.
     */
    public static final int FIELD_USERNAME                  = 0;
    public static final int FIELD_HOSTIP                    = 1;
    public static final int FIELD_PASSWORD                  = 2;
    public static final int FIELD_FILENAME                  = 3;
    public static final int FIELD_PROTOCOL                  = 4;

    private static final String[] hostDetails =
        { "UserName", "Host IP", "Password", "Filename", "Protocol" };

    private String protocol;
    private String userName;
    private String hostIP;
    private String password;
    private String fileName;
    private int actionType;

    private int forceInstall;
    private int reboot;
    private int autoCommit;

    /**
     * The empty default matches none of the tab names, so the count is 0, the list is empty and
     * each label is "". A null name behaves the same way, because equalsIgnoreCase(null) returns
     * false.
     */
    private String selectedTabName  = "";

    /**
     * Object and Boolean fields start null, int fields start 0, and the tab name starts empty.
     */
    public ConfigureDoc()
    {
    }

    public String getProtocol()
    {
        return protocol;
    }

    public void setProtocol(String protocol)
    {
        this.protocol = protocol;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String name)
    {
        userName = name;
    }

    public String getHostIP()
    {
        return hostIP;
    }

    public void setHostIP(String name)
    {
        hostIP = name;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String name)
    {
        password = name;
    }

    public String getFileName()
    {
        return fileName;
    }

    /** Where the configuration file comes from or goes to: "Network" or "USB". */
    private String fileSource;

    public String getFileSource() {
        return fileSource;
    }

    public void setFileSource(String fileSource) {
        this.fileSource = fileSource;
    }

    public void setFileName(String name)
    {
        fileName = name;
    }

    public void setActionType(int t)
    {
        actionType = t;
    }

    public int getActionType()
    {
        return actionType;
    }

    public String getDomainID()
    {
        return domainID;
    }

    public void setDomainID(String id)
    {
        domainID = id;
    }

    public String getBBCredit()
    {
        return bbCredit;
    }

    public void setBBCredit(String bbc)
    {
        bbCredit = bbc;
    }

    public String getRATov()
    {
        return ratov;
    }

    public void setRATov(String ratov)
    {
        this.ratov = ratov;
    }

    public String getEDTov()
    {
        return edtov;
    }

    public void setEDTov(String edtov)
    {
        this.edtov = edtov;
    }

    public String getDataFieldSize()
    {
        return dataFieldSize;
    }

    public void setDataFieldSize(String dfsize)
    {
        dataFieldSize = dfsize;
    }

    public void setInsistentDomainIdMode(Boolean mode)
    {
        insistentDomainIdMode = mode;
    }

    public Boolean getInsistentDomainIdMode()
    {
        return insistentDomainIdMode;
    }

    public void setVCPriority2(String vcp2)
    {
        vcPriority2 = vcp2;
    }

    public String getVCPriority2()
    {
        return vcPriority2;
    }

    public void setVCPriority3(String vcp3)
    {
        vcPriority3 = vcp3;
    }

    public String getVCPriority3()
    {
        return vcPriority3;
    }

    public void setVCPriority4(String vcp4)
    {
        vcPriority4 = vcp4;
    }

    public String getVCPriority4()
    {
        return vcPriority4;
    }

    public void setVCPriority5(String vcp5)
    {
        vcPriority5 = vcp5;
    }

    public String getVCPriority5()
    {
        return vcPriority5;
    }

    public void setVCPriority6(String vcp6)
    {
        vcPriority6 = vcp6;
    }

    public String getVCPriority6()
    {
        return vcPriority6;
    }

    public void setVCPriority7(String vcp7)
    {
        vcPriority7 = vcp7;
    }

    public String getVCPriority7()
    {
        return vcPriority7;
    }

    public void setNonSCSITachyon(Boolean mode)
    {
        nonSCSITachyon = mode;
    }

    public Boolean getNonSCSITachyon()
    {
        return nonSCSITachyon;
    }

    public void setDisableDeviceProbing(Boolean mode)
    {
        disableDeviceProbing = mode;
    }

    public Boolean getDisableDeviceProbing()
    {
        return disableDeviceProbing;
    }

    public void setPerFrameRouting(Boolean mode)
    {
        perFrameRouting = mode;
    }

    public Boolean getPerFrameRouting()
    {
        return perFrameRouting;
    }

    /**
     * Any value outside 1 to 3 is replaced by 3, not by the nearest bound. For example, 0 becomes
     * 3, 5 becomes 3, and 2 is kept as 2.
     */
    public void setPIDFormat(int pid)
    {
        if (pid < 1 || pid > 3)
            pid = 3;

        pidFormat = pid;
    }

    public int getPIDFormat()
    {
        return pidFormat;
    }

    public void setSuppressClassFTraffic(Boolean mode)
    {
        suppressClassFTraffic = mode;
    }

    public Boolean getSuppressClassFTraffic()
    {
        return suppressClassFTraffic;
    }

    public void setSendFanFrames(Boolean mode)
    {
        sendFanFrames = mode;
    }

    public Boolean getSendFanFrames()
    {
        return sendFanFrames;
    }

    public void setAlwaysSendRSCN(Boolean mode)
    {
        alwaysSendRSCN = mode;
    }

    public Boolean getAlwaysSendRSCN()
    {
        return alwaysSendRSCN;
    }

    public void setDoNotAllowALPA(Boolean mode)
    {
        doNotAllowALPA = mode;
    }

    public Boolean getDoNotAllowALPA()
    {
        return doNotAllowALPA;
    }

    public void setRstatd(Boolean mode)
    {
        rstatd = mode;
    }

    public Boolean getRstatd()
    {
        return rstatd;
    }

    public void setRapid(Boolean mode)
    {
        rapid = mode;
    }

    public Boolean getRapid()
    {
        return rapid;
    }

    public void setRusersd(Boolean mode)
    {
        rusersd = mode;
    }

    public Boolean getRusersd()
    {
        return rusersd;
    }

    public void setRLSProbing(Boolean mode)
    {
        rlsProbing = mode;
    }

    public Boolean getRLSProbing()
    {
        return rlsProbing;
    }

    public void setDynamicPortNameFormat(String format)
    {
        dynamicPortNameFormat = format;
    }

    public String getDynamicPortNameFormat()
    {
        return dynamicPortNameFormat;
    }

    public void setInterOpMode(Boolean b)
    {
        interOpMode = b;
    }

    public boolean isInterOpMode()
    {
        // A null flag, meaning never set, counts as off.
        return ((interOpMode != null) ? interOpMode.booleanValue() : false);
    }

    public void setMinBBCredit(int bbc)
    {
        minBBCredit = bbc;
    }

    public int getMinBBCredit()
    {
        return minBBCredit;
    }

    public void setMaxBBCredit(int bbc)
    {
        maxBBCredit = bbc;
    }

    public int getMaxBBCredit()
    {
        return maxBBCredit;
    }

    public void setMinDFSize(int dfs)
    {
        minDFSize = dfs;
    }

    public int getMinDFSize()
    {
        return minDFSize;
    }

    public void setMaxDFSize(int dfs)
    {
        maxDFSize = dfs;
    }

    public int getMaxDFSize()
    {
        return maxDFSize;
    }

    /**
     * Each count is the length of that tab's label array: Fabric 10, Virtual Channel 6, Arbitrated
     * Loop 3, System 4, Upload/Download 5. For Upload/Download, getAttributes builds no values, so
     * only the labels follow this count. Any other name gives 0.
     */
    public int getAttributeCount()
    {
        int cnt = 0;

        if ( "Fabric".equalsIgnoreCase(selectedTabName) )
            cnt = fabricFieldNames.length;
        else if ( "Virtual Channel".equalsIgnoreCase(selectedTabName) )
            cnt = vcFieldNames.length;
        else if ( "Arbitrated Loop".equalsIgnoreCase(selectedTabName) )
            cnt =  alFieldNames.length;
        else if ( "System".equalsIgnoreCase(selectedTabName) )
            cnt = sysFieldNames.length;
        else if ( "Upload/Download".equalsIgnoreCase(selectedTabName) )
            cnt = hostDetails.length;

        return cnt;
    }

    /**
     * Each call replaces the attributes field with a new list built from the current field values,
     * so earlier returned lists are no longer updated. Because indexes are added in ascending
     * order starting at 0, each add acts as an append.
     */
    public ArrayList getAttributes()
    {
        attributes = new ArrayList();

        try {

            if ( "Fabric".equalsIgnoreCase(selectedTabName) ) {

                // For Fabric this yields 10 entries: four strings, Boolean flags, and the PID
                // format at index 7.
                attributes.add(FIELD_BBCREDIT, getBBCredit());
                attributes.add(FIELD_RATOV, getRATov());
                attributes.add(FIELD_EDTOV, getEDTov());
                attributes.add(FIELD_DATAFIELDSIZE, getDataFieldSize());
                attributes.add(FIELD_NONSCSITACHYON, getNonSCSITachyon());
                attributes.add(FIELD_DISABLEDEVICEPROBING,
                              getDisableDeviceProbing());
                attributes.add(FIELD_PERFRAMEROUTING, getPerFrameRouting());
                // The int is boxed because the list holds objects. It is 0 if setPIDFormat was
                // never called, and 1 to 3 otherwise.
                attributes.add(FIELD_PIDFORMAT, new Integer(getPIDFormat()));
                attributes.add(FIELD_SUPRESSCLASSFTRAFFIC,
                              getSuppressClassFTraffic());
                attributes.add(FIELD_INSISTENTDOMAINIDMODE,
                              getInsistentDomainIdMode());
            }
            else if ( "Virtual Channel".equalsIgnoreCase(selectedTabName) ) {
                attributes.add(FIELD_VCPRIORITY2, getVCPriority2());
                attributes.add(FIELD_VCPRIORITY3, getVCPriority3());
                attributes.add(FIELD_VCPRIORITY4, getVCPriority4());
                attributes.add(FIELD_VCPRIORITY5, getVCPriority5());
                attributes.add(FIELD_VCPRIORITY6, getVCPriority6());
                attributes.add(FIELD_VCPRIORITY7, getVCPriority7());
            }
            else if ( "Arbitrated Loop".equalsIgnoreCase(selectedTabName) ) {
                attributes.add(FIELD_SENDFANFRAMES, getSendFanFrames());
                attributes.add(FIELD_ALWAYSSENDRSCN, getAlwaysSendRSCN());
                attributes.add(FIELD_DONOTALLOWALPA, getDoNotAllowALPA());
            }
            else if ( "System".equalsIgnoreCase(selectedTabName) ) {
                attributes.add(FIELD_RSTATD, getRstatd());
                attributes.add(FIELD_RAPID, getRapid());
                attributes.add(FIELD_RUSERSD, getRusersd());
                attributes.add(FIELD_RLSPROBING, getRLSProbing());
            }
        }
        catch (Exception e) {
            // A failure while building is logged rather than thrown, and the list filled so far is
            // returned. For example, an out-of-order index leaves only the entries added before
            // it.
            Debug.print("Selected tab: " + getSelectedTab());
            Debug.print("Exception in getAttributes: " + e.getMessage());
        }

        return attributes;
    }

    /**
     * The argument is discarded, so edits made to a list from getAttributes never reach the
     * fields. Values change only through the individual setters.
     */
    public void setAttributes(ArrayList a)
    {
        // Attributes are rebuilt from the fields in getAttributes
    }

    /**
     * Changing the number alone does not switch the tab group; setSelectedTabName must also be
     * called.
     */
    public void setSelectedTab(int tab)
    {
        selectedTab = tab;
    }

    public void setSelectedTabName(String name)
    {
        selectedTabName = name;
    }

    public int getSelectedTab()
    {
        return selectedTab;
    }

    public String getSelectedTabName()
    {
        return selectedTabName;
    }

    public void validate()
        throws DataConflictException
    {
    }

    /**
     * Looks up the label at the same index used in getAttributes for the current tab. An index
     * past the end raises ArrayIndexOutOfBoundsException, which is caught, so the label stays "".
     * For example, System with index 4 returns "". The method is final, so subclasses cannot
     * change this mapping.
     */
    public final String getAttributeLabel(int index)
    {
        String label = "";

        try {

            if ( "Fabric".equalsIgnoreCase(selectedTabName) )
                label = fabricFieldNames[index];
            else if ( "Virtual Channel".equalsIgnoreCase(selectedTabName) )
                label = vcFieldNames[index];
            else if ( "Arbitrated Loop".equalsIgnoreCase(selectedTabName) )
                label = alFieldNames[index];
            else if ( "System".equalsIgnoreCase(selectedTabName) )
                label = sysFieldNames[index];
            else if ( "Upload/Download".equalsIgnoreCase(selectedTabName) )
                label = hostDetails[index];
        }
        catch (Exception e) {
            // Logs the numeric tab, not the name that actually chose the array.
            Debug.print("selectedTab: " + selectedTab + "  index: " + index);
            Debug.print("Exception in getAttributeLabel: " + e.getMessage());
        }

        return label;
    }
}
