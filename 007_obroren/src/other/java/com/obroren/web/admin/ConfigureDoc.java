package com.obroren.web.admin;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.DataConflictException;
import com.obroren.web.common.Doc;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * This class is the data object for the switch configuration.
 *
 * This data object will validate the switch configuration data.
 *
 */
public class ConfigureDoc extends Doc
    implements ChangeLoggableIf, SwitchAdminConstantsIf {

    private static Logger logger=WTLoggerFactory.getLogger(ConfigurePanel.class);
    /**
     * Fabric tab field positions. Each value indexes fabricFieldNames and is also the position of
     * the matching entry built in getAttributes. The constants, the name array and the order of
     * the add calls must stay aligned.
     */
    protected static final int FIELD_BBCREDIT          = 0;
    protected static final int FIELD_RATOV             = 1;
    protected static final int FIELD_EDTOV             = 2;
    protected static final int FIELD_DATAFIELDSIZE     = 3;
    protected static final int FIELD_NONSCSITACHYON    = 4;
    protected static final int FIELD_DISABLEDEVICEPROBING    = 5;
    protected static final int FIELD_PERFRAMEROUTING   = 6;
    protected static final int FIELD_PIDFORMAT         = 7;
    protected static final int FIELD_SUPRESSCLASSFTRAFFIC   = 8;
    protected static final int FIELD_INSISTENTDOMAINIDMODE = 9;
    protected static final int FIELD_PERSISTENTPID         = 10;
    protected static final int FIELD_DYNAMICPORTNAME       = 11;

    /**
     * Virtual Channel positions restart at 0 and index vcFieldNames the same way the Fabric
     * constants index fabricFieldNames.
     */
    protected static final int FIELD_VCPRIORITY2       = 0;
    protected static final int FIELD_VCPRIORITY3       = 1;
    protected static final int FIELD_VCPRIORITY4       = 2;
    protected static final int FIELD_VCPRIORITY5       = 3;
    protected static final int FIELD_VCPRIORITY6       = 4;
    protected static final int FIELD_VCPRIORITY7       = 5;

    /**
     * Arbitrated Loop positions, restarting at 0 and indexing alFieldNames.
     */
    protected static final int FIELD_SENDFANFRAMES     = 0;
    protected static final int FIELD_ALWAYSSENDRSCN    = 1;
    protected static final int FIELD_DONOTALLOWALPA    = 2;

    /**
     * System tab positions, restarting at 0 and indexing sysFieldNames.
     */
    protected static final int FIELD_RSTATD            = 0;
    protected static final int FIELD_RAPID             = 1;
    protected static final int FIELD_RUSERSD           = 2;
    protected static final int FIELD_RLSPROBING        = 3;

    /**
     * Interoperability positions. FIELD_INTEROP and FIELD_DOMAINOFFSET index interopFieldName and
     * order the entries built in getAttributes.
     */
    protected static final int FIELD_INTEROP           = 0;
    protected static final int FIELD_DOMAINOFFSET      = 1;

    /**
     * Third position in the Interoperability attribute list, following FIELD_INTEROP and
     * FIELD_DOMAINOFFSET.
     */
    protected static final int FIELD_MCDATAMODE        = 2;

    /**
     * Single-entry group, position 0 in fwFieldNames.
     */
    protected static final int FIELD_SIGN_FWDL        = 0;

    /**
     * Single-entry group, position 0 in avqFieldNames and in the Slow Drain Device Quarantine
     * attribute list.
     */
    protected static final int FIELD_AVQ               = 0;

    /**
     * Single-entry group, position 0 in csctlQosMode and in the CSCTL QoS Mode attribute list.
     */
    protected static final int FIELD_CSCTL_DEFAULT_MODE     = 0;

    protected static final int MAX_FIELD               = 22;

    private static final String []fabricFieldNames = {
        "BB Credit",
        "R_A_TOV",
        "E_D_TOV",
        "Datafield Size",
        "Sequence Level Switching",
        "\"Disable Device Probing\"",
        "Per-Frame Route Priority",
        "Switch PID Format",
        "Supress Class F Traffic",
        "Insistent Domain ID Mode",
        "WWN Based Persistent PID",
        "Dynamic Port Name"
    };

    private static final String []vcFieldNames = {
        "VC Priority 2",
        "VC Priority 3",
        "VC Priority 4",
        "VC Priority 5",
        "VC Priority 6",
        "VC Priority 7"
    };

    private static final String []alFieldNames = {
        "Send Fan Frames",
        "Always send RSCN",
        "Do not allow AL_PA"
    };

    private static final String []sysFieldNames = {
        "rstatd",
        "rapid",
        "rusersd",
        "\"Disable RLS Probing\""
    };

    private static final String []fwFieldNames = {
        "Signed Firmware Feature"
    };

    private static final String []avqFieldNames = {
        "Slow Drain Device Quarantine"
    };

    private static final String []interopFieldName = {
        "Interop Mode",
        "Domain ID Offset"
    };

    /**
     * Display names for the interop mode, indexed directly by interopMode. The position of each
     * entry fixes which number means which mode, so reordering them changes what every stored mode
     * displays as.
     */
    private static final String []interopType = {
        "Obroren Native Fabric Mode",
        "Open Mode",
        "McDATA Fabric Mode",
        "McDATA Open Fabric Mode"
    };

    private static final String []csctlQosMode = {
        "CSCTL Mode"
    };

    private String domainID;
    private String bbCredit;
    private String ratov;
    private String edtov;
    private String dataFieldSize;
    private String vcPriority2;
    private String vcPriority3;
    private String vcPriority4;
    private String vcPriority5;
    private String vcPriority6;
    private String vcPriority7;
    private Boolean nonSCSITachyon;
    private Boolean disableDeviceProbing;
    private Boolean perFrameRouting;
    private Boolean suppressClassFTraffic;
    private Boolean sendFanFrames;
    private Boolean alwaysSendRSCN;
    private Boolean doNotAllowALPA;
    private Boolean rstatd;
    private Boolean rapid;
    private Boolean rusersd;
    private Boolean rlsProbing;
    private Boolean insistentDomainIdMode;
    private Boolean persistentPID;
    private Boolean dynamicPortName;

    private int selectedTab;
    private int minBBCredit;
    private int maxBBCredit;
    private int autoVCQ;
    private int minDFSize;
    private int maxDFSize;
    private int pidFormat;
    private int interopMode;
    private int mcdataMode;
    private int domainOffset;
    private int domainId;
    private int csctlMode;
    private boolean agMode;

    private boolean fcrEnable;
    private boolean adEnvironment;

    private String fileSource;
    private ArrayList attributes;
    private boolean isCfgSecure;

    private String fileName;

    /**
     * Positions in fieldsForNetworkOption, used when fileSource is "Network"; FIELD_PASSWORD (2)
     * selects "Password".
     */
    public static final int FIELD_USERNAME = 0;
    public static final int FIELD_HOSTIP = 1;
    public static final int FIELD_PASSWORD = 2;
    public static final int FIELD_FILENAME = 3;
    public static final int FIELD_PROTOCOL = 4;
    public static final int FIELD_FABRIC_ID = 5;
    public static final int FIELD_TEMPLATE_ID = 6;

    /**
     * Positions in fieldsForUSBOption, used when fileSource is "USB"; FIELD_USB_FILE_NAME (0)
     * selects "Filename".
     */
    public static final int FIELD_USB_FILE_NAME = 0;
    public static final int FIELD_USB_FABRIC_ID = 1;
    public static final int FIELD_USB_TEMPLATE_ID = 2;

    /**
     * Order must match the FIELD_USERNAME..FIELD_TEMPLATE_ID constants, since those values index
     * this array.
     */
    private static final String []fieldsForNetworkOption = {
        "UserName",
        "Host IP",
        "Password",
        "Filename",
        "Protocol",
        "FabricID",
        "TemplateFabricID"
    };

    /* Field names for the USB option */
    private static final String []fieldsForUSBOption = {
        "Filename",
        "FabricID",
        "TemplateFabricID"
    };

    private String protocol;
    private String userName;
    private String hostIP;
    private String password;

    private int actionType;
    private int forceInstall;
    private int reboot;
    private int autoCommit;
    /**
     * Starts empty rather than null, so no tab branch matches until a name is set.
     */
    private String selectedTabName = "";
    /**
     * Compared case-insensitively with fileSource, so "network" or "NETWORK" also selects the
     * network field set.
     */
    private final String NETWORK = "Network";
    private final String USB = "USB";

    /**
     * Both IDs start as "-1" rather than null, so the getters return null only if null is set
     * explicitly.
     */
    private String fabricID = "-1";
    private String templateID = "-1";
    private int uploadZoneInfo = 0;

    /**
     * This method returns the protocol.
     *
     * @return <code>String</code> value of protocol
     */
    public String getProtocol() {
        return protocol;
    }

    /**
     * This method sets the protocol.
     *
     * @param protocol <code>String</code> value of protocol
     */
    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    /**
     * This method returns the user name.
     *
     * @return <code>String</code> value of user name
     */
    public String getUserName() {
        return userName;
    }

    /**
     * This method sets the user name.
     *
     * @param userName <code>String</code> value of user name
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * This method returns the host IP.
     *
     * @return <code>String</code> value of host IP
     */
    public String getHostIP() {
        return hostIP;
    }

    /**
     * This method sets the host IP.
     *
     * @param hostIP <code>String</code> value of host IP
     */
    public void setHostIP(String hostIP) {
        this.hostIP = hostIP;
    }

    /**
     * This method returns the password.
     *
     * @return <code>String</code> value of password
     */
    public String getPassword() {
        return password;
    }

    /**
     * This method sets the password.
     *
     * @param password <code>String</code> value of password
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * this method returns the file name.
     *
     * @return String value of filename
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * This method sets the file name
     *
     * @param fileName <code>String</code> value of file name
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * this method return the file source
     * possible values are "Network","USB"
     *
     * @return <code>String</code> value of file source
     */
    public String getFileSource() {
        return fileSource;
    }
    /**
     * this method sets the file source
     * Possible values are "Network","USB"
     *
     * @param fileSource <code>String</code> value of file source
     */
    public void setFileSource(String fileSource) {
        this.fileSource = fileSource;
    }

    /**
     * This method sets the action type.
     *
     * @param actionType <code>int</code> value of action type
     */
    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    /**
     * This method returns the action type.
     *
     * @return <code>int</code> value of action type
     */
    public int getActionType() {
        return actionType;
    }

    /**
     * Get the BB credit value.
     *
     * @return bbCredit
     */
    public String getBBCredit() {
        return bbCredit;
    }

    /**
     * Set the BB credit value.
     *
     * @param bbCredit BB Credit value
     */
    public void setBBCredit(String bbCredit) {
        this.bbCredit = bbCredit;
    }

    /**
     * Get the R_A_TOV.
     *
     * @return ratov
     */
    public String getRATov() {
        return ratov;
    }

    /**
     * Set the R_A_TOV
     *
     * @param ratov R_A_TOV
     */
    public void setRATov(String ratov) {
        this.ratov = ratov;
    }

    /**
     * Get the E_D_TOV.
     *
     * @return edtov
     */
    public String getEDTov() {
        return edtov;
    }

    /**
     * Set the E_D_TOV
     *
     * @param edtov E_D_TOV
     */
    public void setEDTov(String edtov) {
        this.edtov = edtov;
    }

    /**
     * Get the data Field Size.
     *
     * @return dataFieldSize
     */
    public String getDataFieldSize() {
        return dataFieldSize;
    }

    /**
     * Set the data Field Size.
     *
     * @param dataSize DataFieldSize
     */
    public void setDataFieldSize(String dataSize) {
        dataFieldSize = dataSize;
    }

    /**
     * Set the Insistent Domain Id Mode.
     *
     * @param insistentDomainIdMode InsistentDomainIdMode
     */
    public void setInsistentDomainIdMode(Boolean insistentDomainIdMode) {
        this.insistentDomainIdMode = insistentDomainIdMode;
    }

    /**
     * Get the insistent Domain Id Mode.
     *
     * @return insistentDomainIdMode
     */
    public Boolean getInsistentDomainIdMode() {
        return insistentDomainIdMode;
    }

    /**
     * Set the VC Priority 2.
     *
     * @param vcPriority2 VC Priority
     */
    public void setVCPriority2(String vcPriority2) {
        this.vcPriority2 = vcPriority2;
    }

    /**
     * Get the VC Priority 2.
     *
     * @return VC Priority 2
     */
    public String getVCPriority2() {
        return vcPriority2;
    }

    /**
     * Set the VC Priority 3.
     *
     * @param vcPriority3 VC Priority
     */
    public void setVCPriority3(String vcPriority3) {
        this.vcPriority3 = vcPriority3;
    }

    /**
     * Get the VC Priority 3.
     *
     * @return VC Priority 3
     */
    public String getVCPriority3() {
        return vcPriority3;
    }

    /**
     * Set the VC Priority 4.
     *
     * @param vcPriority4 VC Priority
     */
    public void setVCPriority4(String vcPriority4) {
        this.vcPriority4 = vcPriority4;
    }

    /**
     * Get the VC Priority 4.
     *
     * @return VC Priority 4
     */
    public String getVCPriority4() {
        return vcPriority4;
    }

    /**
     * Set the VC Priority 5.
     *
     * @param vcPriority5 VC Priority
     */
    public void setVCPriority5(String vcPriority5) {
        this.vcPriority5 = vcPriority5;
    }

    /**
     * Get the VC Priority 5.
     *
     * @return VC Priority 5
     */
    public String getVCPriority5() {
        return vcPriority5;
    }

    /**
     * Set the VC Priority 6.
     *
     * @param vcPriority6 VC Priority
     */
    public void setVCPriority6(String vcPriority6) {
        this.vcPriority6 = vcPriority6;
    }

    /**
     * Get the VC Priority 6.
     *
     * @return VC Priority 6
     */
    public String getVCPriority6() {
        return vcPriority6;
    }

    /**
     * Set the VC Priority 7.
     *
     * @param vcPriority7 VC Priority
     */
    public void setVCPriority7(String vcPriority7) {
        this.vcPriority7 = vcPriority7;
    }

    /**
     * Get the VC Priority 7.
     *
     * @return VC Priority 7
     */
    public String getVCPriority7() {
        return vcPriority7;
    }

    /**
     * Set the non-SCSI Tachyon indicator.
     *
     * @param nonSCSITachyon non-SCSI Tachyon indicator
     */
    public void setNonSCSITachyon(Boolean nonSCSITachyon) {
        this.nonSCSITachyon = nonSCSITachyon;
    }

    /**
     * Get the non-SCSI Tachyon indicator.
     *
     * @return nonSCSITachyon
     */
    public Boolean getNonSCSITachyon() {
        return nonSCSITachyon;
    }

    /**
     * Set the disable device probing indicator.
     *
     * @param disableDeviceProbing disableDeviceProbing indicator
     */
    public void setDisableDeviceProbing(Boolean disableDeviceProbing) {
        this.disableDeviceProbing = disableDeviceProbing;
    }

    /**
     * Get the disableDeviceProbing indicator.
     *
     * @return disableDeviceProbing
     */
    public Boolean getDisableDeviceProbing() {
        return disableDeviceProbing;
    }

    /**
     * Set the per frame routing indicator.
     *
     * @param perFrameRouting per frame routing
     */
    public void setPerFrameRouting(Boolean perFrameRouting) {
        this.perFrameRouting = perFrameRouting;
    }

    /**
     * Get the per frame routing indicator.
     *
     * @return perFrameRouting
     */
    public Boolean getPerFrameRouting() {
        return perFrameRouting;
    }

    /**
     * Set the PID format. Values outside 1..3 are stored as 3.
     *
     * @param pidFormat PIDFormat
     */
    public void setPIDFormat(int pidFormat) {
        // Values below 1 or above 3 are stored as 3, so 0 or 4 becomes 3, while 2 is kept as
        // given.
        if (pidFormat < 1 || pidFormat > 3)
            pidFormat = 3;

        this.pidFormat = pidFormat;
    }

    /**
     * Get the PID format.
     *
     * @return pidFormat
     */
    public int getPIDFormat() {
        return pidFormat;
    }

    /**
     * Set the Persistent PID indicator.
     *
     * @param persistentPID
     */
    public void setPersistentPID(Boolean persistentPID) {
        this.persistentPID = persistentPID;
    }

    /**
     * Get the Persistent PID indicator.
     *
     * @return persistentPID
     */
    public Boolean getPersistentPID() {
        return persistentPID;
    }

    /**
     * Set the Dynamic Port Name indicator.
     *
     * @param dynamicPortName
     */
    public void setDynamicPortName(Boolean dynamicPortName) {
        this.dynamicPortName = dynamicPortName;
    }

    /**
     * Get the Dynamic Port Name indicator.
     *
     * @return dynamicPortName
     */
    public Boolean getDynamicPortName() {
        return dynamicPortName;
    }

    /**
     * Set the Suppress Class F traffic indicator.
     *
     * @param suppressClassFTraffic Suppress Class F traffic
     */
    public void setSuppressClassFTraffic(Boolean suppressClassFTraffic) {
        this.suppressClassFTraffic = suppressClassFTraffic;
    }

    /**
     * Get the Suppress Class F traffic indicator.
     *
     * @return suppressClassFTraffic
     */
    public Boolean getSuppressClassFTraffic() {
        return suppressClassFTraffic;
    }

    /**
     * Set the SendFanFrames indicator.
     *
     * @param sendFanFrames send fan frames
     */
    public void setSendFanFrames(Boolean sendFanFrames) {
        this.sendFanFrames = sendFanFrames;
    }

    /**
     * Get the Send Fan Frames indicator.
     *
     * @return sendFanFrames
     */
    public Boolean getSendFanFrames() {
        return sendFanFrames;
    }

    /**
     * Set the always send rscn indicator.
     *
     * @param alwaysSendRSCN always send RSCN indicator
     */
    public void setAlwaysSendRSCN(Boolean alwaysSendRSCN) {
        this.alwaysSendRSCN = alwaysSendRSCN;
    }

    /**
     * Get the alwaysSendRSCN indicator.
     *
     * @return alwaysSendRSCN
     */
    public Boolean getAlwaysSendRSCN() {
        return alwaysSendRSCN;
    }

    /**
     * Set the CSCTL Mode.
     *
     * @param csctlMode csctl mode (0 is default)
     */
    public void setCSCTLMode(int csctlMode) {
        this.csctlMode = csctlMode;
    }

    /**
     * Get the CSCTL Mode.
     *
     * @return csctl mode
     */
    public int getCSCTLMode() {
        return csctlMode;
    }

    /**
     * Get the CSCTL Mode label.
     *
     * @return (Default/Auto)
     */
    public String getCSCTLModeString() {
        // Only 0 maps to "Default". Every other value, such as 1 or 5, is shown as "Auto".
        if (csctlMode == 0)
          return "Default";
        else
          return "Auto";
    }

    /**
     * Set the do not allow ALPA indicator.
     *
     * @param doNotAllowALPA (do not allow ALPA)
     */
    public void setDoNotAllowALPA(Boolean doNotAllowALPA) {
        this.doNotAllowALPA = doNotAllowALPA;
    }

    /**
     * Get the doNotAllowALPA indicator.
     *
     * @return doNotAllowALPA
     */
    public Boolean getDoNotAllowALPA() {
        return doNotAllowALPA;
    }


    /**
     * Set the rstatd indicator.
     *
     * @param rstatd
     */
    public void setRstatd(Boolean rstatd) {
        this.rstatd = rstatd;
    }

    /**
     * Get the rstatd indicator.
     *
     * @return rstatd
     */
    public Boolean getRstatd() {
        return rstatd;
    }

    /**
     * Set the rapid indicator.
     *
     * @param rapid
     */
    public void setRapid(Boolean rapid) {
        this.rapid = rapid;
    }

    /**
     * Get the rapid indicator.
     *
     * @return rapid
     */
    public Boolean getRapid() {
        return rapid;
    }

    /**
     * Set the rusersd indicator.
     *
     * @param rusersd
     */
    public void setRusersd(Boolean rusersd) {
        this.rusersd = rusersd;
    }

    /**
     * Get the rusersd indicator.
     *
     * @return rusersd
     */
    public Boolean getRusersd() {
        return rusersd;
    }

    /**
     * Set the RLS probing indicator.
     *
     * @param rlsProbing
     */
    public void setRLSProbing(Boolean rlsProbing) {
        this.rlsProbing = rlsProbing;
    }

    /**
     * Get the RLS Probing indicator.
     *
     * @return rlsProbing
     */
    public Boolean getRLSProbing() {
        return rlsProbing;
    }

    /**
     * Set the minBBCredit.
     */
    public void setMinBBCredit(int minBBCredit) {
        this.minBBCredit = minBBCredit;
    }

    /**
     * Get the minBBCredit.
     */
    public int getMinBBCredit() {
        return minBBCredit;
    }

    /**
     * Set the autoVC Queue.
     */
    public void setAVQ(int autoVCQ) {
        this.autoVCQ = autoVCQ;
    }

    /**
     * Get the autoVCQ.
     */
    public int getAVQ() {
        return autoVCQ;
    }

    /**
     * Set the maxBBCredit.
     */
    public void setMaxBBCredit(int maxBBCredit) {
        this.maxBBCredit = maxBBCredit;
    }

    /**
     * Get the maxBBCredit.
     */
    public int getMaxBBCredit() {
        return maxBBCredit;
    }

    /**
     * Set the minimum DataField Size.
     */
    public void setMinDFSize(int minDFSize) {
        this.minDFSize = minDFSize;
    }

    /**
     * Get the minimum Datafield Size.
     */
    public int getMinDFSize() {
        return minDFSize;
    }

    /**
     * Set the maximum DataField Size.
     */
    public void setMaxDFSize(int maxDFSize) {
        this.maxDFSize = maxDFSize;
    }

    /**
     * Get the maximum Datafield Size.
     */
    public int getMaxDFSize() {
        return maxDFSize;
    }

    /**
     *  Get the interop mode
     */
    public int getInteropMode() {
        return interopMode;
    }

    /**
     * set the interop mode
     */
    public void setInteropMode(int interopMode) {
        this.interopMode = interopMode;
    }

    /**
     *  get the AG Mode Status
     */
    public boolean getAGMode() {
        return agMode;
    }
    /**
     * Set whether AG mode enabled or not
     *@param agMode true if enabled else false
     */
    public void setIsAGEnabled(boolean agMode) {
        this.agMode=agMode;
    }

    /**
     *  get the fcr status
     */
    public boolean getFCREnable() {
        return fcrEnable;
    }
    /**
     * Set FCR enabled or not
     *@param fcrEnable true if enabled else false
     */
    public void setIsFCREnabled(boolean fcrEnable) {
        this.fcrEnable=fcrEnable;
    }

    /**
     * Get the Admin Domain Environment
     * @return adEnvironment
     */
    public boolean getADEnvironment() {
        return adEnvironment;
    }
    /**
     * Set the Admin Domain Environment
     * @param adEnvironment
     */
    public void setADEnvironment(boolean adEnvironment) {
        this.adEnvironment=adEnvironment;
    }


    /**
     * Get the number of attributes for the selected tab.
     *
     * @return attributeCount
     */
    @Override
    public int getAttributeCount() {
        int count = 0;
        // Tab names are compared case-insensitively. The default empty name, or null, matches no
        // branch and the count stays 0.
        if ("Fabric".equalsIgnoreCase(selectedTabName))
            count = fabricFieldNames.length;
        else if ("Virtual Channel".equalsIgnoreCase(selectedTabName)) {
            count = vcFieldNames.length;
                }
                else if ("Arbitrated Loop".equalsIgnoreCase(selectedTabName)) {
            count = alFieldNames.length;
                }
                else if ("System".equalsIgnoreCase(selectedTabName)) {
            count = sysFieldNames.length;
                }
                else if ("Slow Drain Device Quarantine".equalsIgnoreCase(selectedTabName)) {
            count = avqFieldNames.length;
                }
                else if ("Upload/Download".equalsIgnoreCase(selectedTabName)) {
            // For Upload/Download the count depends on fileSource: "Network" gives 7, "USB" gives
            // 3, and any other value, including null, gives 0.
            if (NETWORK.equalsIgnoreCase(fileSource)) {
                count = fieldsForNetworkOption.length;
            }
            else if (USB.equalsIgnoreCase(fileSource)) {
                count = fieldsForUSBOption.length;
            }
                }
                else if ("Interoperability".equalsIgnoreCase(selectedTabName)) {
            count = interopFieldName.length;
                }
                else if ("CSCTL QoS Mode".equalsIgnoreCase(selectedTabName)) {
            count = csctlQosMode.length;
                }
                return count;
    }


    /**
     * Get the attributes for the selected tab.
     *
     * @return attributes
     */
    @Override
    public ArrayList getAttributes() {
        // A new list is built on every call, so a list returned earlier is not changed by later
        // calls.
        attributes = new ArrayList();
        // A tab name that matches none of the branches below, including "Upload/Download", leaves
        // the list empty.
        try {
            if ("Fabric".equalsIgnoreCase(selectedTabName)) {
                // Each index is the field constant minus the first constant of its group, giving a
                // zero-based position within this tab: FIELD_RATOV - FIELD_BBCREDIT is 1 - 0 = 1.
                // ArrayList.add(index, value) requires the index to be no larger than the current
                // size, so these calls must stay in ascending index order. Adding index 3 before
                // index 2 throws IndexOutOfBoundsException, which the catch below turns into a log
                // entry and a partly filled list.
                attributes.add(FIELD_BBCREDIT-FIELD_BBCREDIT, getBBCredit() );
                attributes.add(FIELD_RATOV-FIELD_BBCREDIT, getRATov());
                attributes.add(FIELD_EDTOV-FIELD_BBCREDIT, getEDTov());
                attributes.add(FIELD_DATAFIELDSIZE-FIELD_BBCREDIT, getDataFieldSize());
                // Boolean fields that were never set are null and are added as null elements;
                // ArrayList accepts them.
                attributes.add(FIELD_NONSCSITACHYON-FIELD_BBCREDIT,getNonSCSITachyon());
                attributes.add(FIELD_DISABLEDEVICEPROBING-FIELD_BBCREDIT, getDisableDeviceProbing());
                attributes.add(FIELD_PERFRAMEROUTING-FIELD_BBCREDIT,getPerFrameRouting());
                attributes.add(FIELD_PIDFORMAT-FIELD_BBCREDIT, new Integer(getPIDFormat()));
                attributes.add(FIELD_SUPRESSCLASSFTRAFFIC-FIELD_BBCREDIT,getSuppressClassFTraffic());
                attributes.add(FIELD_INSISTENTDOMAINIDMODE-FIELD_BBCREDIT,getInsistentDomainIdMode());
                attributes.add(FIELD_PERSISTENTPID-FIELD_BBCREDIT, getPersistentPID());
                attributes.add(FIELD_DYNAMICPORTNAME-FIELD_BBCREDIT, getDynamicPortName());
            }
            else if ("Virtual Channel".equalsIgnoreCase(selectedTabName)) {
                attributes.add(FIELD_VCPRIORITY2-FIELD_VCPRIORITY2, getVCPriority2());
                attributes.add(FIELD_VCPRIORITY3-FIELD_VCPRIORITY2, getVCPriority3());
                attributes.add(FIELD_VCPRIORITY4-FIELD_VCPRIORITY2, getVCPriority4());
                attributes.add(FIELD_VCPRIORITY5-FIELD_VCPRIORITY2, getVCPriority5());
                attributes.add(FIELD_VCPRIORITY6-FIELD_VCPRIORITY2, getVCPriority6());
                attributes.add(FIELD_VCPRIORITY7-FIELD_VCPRIORITY2, getVCPriority7());
            }
            else if ("Arbitrated Loop".equalsIgnoreCase(selectedTabName)) {
                attributes.add(FIELD_SENDFANFRAMES-FIELD_SENDFANFRAMES, getSendFanFrames());
                attributes.add(FIELD_ALWAYSSENDRSCN-FIELD_SENDFANFRAMES, getAlwaysSendRSCN());
                attributes.add(FIELD_DONOTALLOWALPA-FIELD_SENDFANFRAMES, getDoNotAllowALPA());
            }
            else if ("System".equalsIgnoreCase(selectedTabName)) {
                attributes.add(FIELD_RSTATD-FIELD_RSTATD, getRstatd());
                attributes.add(FIELD_RAPID-FIELD_RSTATD, getRapid());
                attributes.add(FIELD_RUSERSD-FIELD_RSTATD, getRusersd());
                attributes.add(FIELD_RLSPROBING-FIELD_RSTATD, getRLSProbing());
            }
            else if ("Interoperability".equalsIgnoreCase(selectedTabName)) {
                // interopMode is used directly as an index into interopType, so it must lie in
                // 0..3; mode 2 gives "McDATA Fabric Mode". Any other value throws
                // ArrayIndexOutOfBoundsException before anything is added, so this tab's list
                // comes back empty.
                attributes.add(FIELD_INTEROP-FIELD_INTEROP, interopType[getInteropMode()]);
                // The int values are autoboxed to Integer when added.
                attributes.add(FIELD_DOMAINOFFSET-FIELD_INTEROP, getDomainOffset());
                attributes.add(FIELD_MCDATAMODE-FIELD_INTEROP, getMcdataMode());
            }
            else if ("Slow Drain Device Quarantine".equalsIgnoreCase(selectedTabName)) {
                attributes.add(FIELD_AVQ-FIELD_AVQ,getAVQ());
            }
            else if ("CSCTL QoS Mode".equalsIgnoreCase(selectedTabName)) {
                attributes.add(FIELD_CSCTL_DEFAULT_MODE-FIELD_CSCTL_DEFAULT_MODE,getCSCTLModeString());
            }
        }//try
        catch (Exception e) {
            // Logs the numeric tab from setSelectedTab, not the tab name that chose the branch.
            // The two are set separately and need not agree.
            logger.error("Selected tab:{0}", new Object[]{getSelectedTab()});
            logger.error("Exception in getAttributes: {0}", new Object[]{e.getMessage()});
        }
        // If an exception was caught, the list holds only the entries added before the failure.
        return attributes;
    }

    /**
     * Not supported; the given list is ignored.
     *
     * @param attributes <code>ArrayList</code> of attributes
     */
    @Override
    public void setAttributes(ArrayList attributes) {
    }

    /**
     * Set the tab value.
     *
     * @param selectedTab selectedTab
     */
    public void setSelectedTab(int selectedTab) {
        // Within this class the numeric tab is read only for log messages.
        this.selectedTab = selectedTab;
    }

    /**
     * Set the selected tab name.
     *
     * @param selectedTabName selectedTabName
     */
    public void setSelectedTabName(String selectedTabName) {
        // The name, not the numeric tab, drives getAttributeCount, getAttributes,
        // getAttributeLabel and validate. Matching is case-insensitive.
        this.selectedTabName = selectedTabName;
    }


    /**
     * Get the selected tab value.
     *
     * @return <code>int</code> selectedTab
     */
    public int getSelectedTab() {
        return selectedTab;
    }

    /**
     *
     * @return <code>String</code> selectedTabName
     */
    public String getSelectedTabName() {
        return selectedTabName;
    }

    /**
     * Validate the interoperability settings against the switch state.
     *
     * @exception DataConflictException If one or more values are invalid.
     */
    @Override
    public void validate()
    throws DataConflictException {
        String errorMessage = "";
        String errorMessage2 = "";
        // Only the Interoperability tab is validated. For any other tab name this method returns
        // without checking anything.
        if ("Interoperability".equalsIgnoreCase(selectedTabName)) {
            // Every mode above 0 is one of interopType entries 1 to 3. Each is checked against AG
            // mode, Admin Domains and FCR, while mode 0 passes without checks.
            if (getInteropMode() > 0) {
               if (getAGMode()) {
                    errorMessage = "For McDATA Native and Open Fabric mode the \n" +
			"switch should not be configured in Access Gateway mode";
                }
                if (getADEnvironment()){
                    // All conflicts are collected before anything is thrown, so one message
                    // reports every problem. The newline separator is added only when an earlier
                    // message exists, so the text never starts with an empty line.
                    if (!errorMessage.trim().equals("")) {
                        errorMessage = errorMessage + "\n";
                    }
                    errorMessage = errorMessage + "For McDATA Native and Open Fabric mode the \n" +
			"switch should not have any Admin Domains configured";
                }
                if (getFCREnable()) {
                    if (!errorMessage.trim().equals("")) {
                        errorMessage = errorMessage + "\n";
                    }
                    errorMessage = errorMessage + "For McDATA Native and Open Fabric mode \n" +
			"the switch should not have FCR Enabled";
                }
            }//mcdata

            if (!errorMessage.trim().equals("")) {
                DataConflictException ex = new DataConflictException(
                        errorMessage);
                ex.setTitle("Data Conflict Error");
                throw ex;
            }
            if (!errorMessage2.trim().equals("")) {
                JOptionPane.showMessageDialog(null,errorMessage2);
            }
        }	      //interop
    }//validate

    /**
     * Get the attribute label for the given index.
     *
     * @param  fieldIndex fieldIndex
     */
    @Override
    public final String getAttributeLabel(int fieldIndex) {
        // An index outside the selected array throws ArrayIndexOutOfBoundsException, which is
        // caught and logged, so the method returns "" rather than failing. An unmatched tab name
        // also returns "".
        String attributeLabel = "";
        try {
            if ("Fabric".equalsIgnoreCase(selectedTabName))
                attributeLabel = fabricFieldNames[fieldIndex];
            else if ("Virtual Channel".equalsIgnoreCase(selectedTabName)) {
                attributeLabel = vcFieldNames[fieldIndex];
            }
            else if ("Arbitrated Loop".equalsIgnoreCase(selectedTabName)) {
                attributeLabel = alFieldNames[fieldIndex];
            }
            else if ("System".equalsIgnoreCase(selectedTabName)) {
                attributeLabel = sysFieldNames[fieldIndex];
            }
            else if ("Slow Drain Device Quarantine".equalsIgnoreCase(selectedTabName)) {
                attributeLabel = avqFieldNames[fieldIndex];
            }
            else if ("Upload/Download".equalsIgnoreCase(selectedTabName)) {
                // Same fileSource rule as getAttributeCount. With neither "Network" nor "USB" the
                // label stays "".
                if (NETWORK.equalsIgnoreCase(fileSource)) {
                    attributeLabel = fieldsForNetworkOption[fieldIndex];
                }
                else if (USB.equalsIgnoreCase(fileSource)) {
                    attributeLabel = fieldsForUSBOption[fieldIndex];
                }
            }
            else if ("Interoperability".equalsIgnoreCase(selectedTabName)) {
                attributeLabel = interopFieldName[fieldIndex];
            }
            else if ("CSCTL QoS Mode".equalsIgnoreCase(selectedTabName)) {
                attributeLabel = csctlQosMode[fieldIndex];
            }
        }//try
        catch (Exception e) {
            // Logs the numeric selected tab together with the index that failed.
            logger.error("selectedTab: {0},index:{1} ", new Object[]{selectedTab, fieldIndex});
            logger.error("Exception in getAttributeLabel:{0} ", new Object[]{e.getMessage()});
        }
        return attributeLabel;
    }


    public void setCFGSecured(boolean isCfgSecure) {
        this.isCfgSecure = isCfgSecure;
    }

    public boolean isConfigSecured() {
        return this.isCfgSecure;
    }

    /**
     * getFabricID
     *
     * @return FabricID
     */
    public String getFabricID() {
        return fabricID;
    }

    /**
     * setFabricID
     */
    public void setFabricID(String fabricID) {
        this.fabricID = fabricID;
    }

    /**
     * getTemplateID
     *
     * @return TemplateID
     */
    public String getTemplateID() {
        return templateID;
    }

    /**
     * setTemplateID
     */
    public void setTemplateID(String templateID) {
        this.templateID = templateID;
    }
    /**
     * Get the McDataNative mode
     *
     * @return  mcdataMode
     */
    protected int getMcdataMode() {
        return mcdataMode;
    }
    /**
     * Set the McData Native Mode index
     */
    protected void setMcdataMode(int mcdataMode) {
        this.mcdataMode = mcdataMode;
    }
    /**
     * Get the domain Offset
     */
    protected int getDomainOffset() {
        return domainOffset;
    }
    /**
     * Set the domain Offset
     */
    protected void setDomainOffset(int domainOffset) {
        this.domainOffset = domainOffset;
    }

    /**
     * set Domain Id
     *
     * @param domainId
     */
    public void setDomainId(int domainId) {
        this.domainId = domainId;
    }

    /**
     * get domainId
     *
     * @return domain id
     */
    public int getDomainId() {
        return domainId;
    }

    public int getUploadZoneInfo() {
        return uploadZoneInfo;
    }

    public void setUploadZoneInfo(int uploadZoneInfo) {
        this.uploadZoneInfo = uploadZoneInfo;
    }
} // ConfigureDoc
