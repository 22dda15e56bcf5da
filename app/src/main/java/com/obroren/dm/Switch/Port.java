/*
 * Holds the values read for one Fibre Channel port of a slot. Status, state, health, speed,
 * licensing and online state come from its PortStatusModel, with empty or default text when no
 * model is set. The two-argument setters pass the old and new value to updatePropertyMap before
 * assigning, and only when the user-change flag is set, so the inherited property map collects
 * what the user edited. EX-port values are read on demand through the EX-port DAO and cached.
 * updateFrom and clone copy every instance field declared here by reflection, and ports are keyed
 * and ordered by slot number, then port number.
 */
package com.obroren.dm.Switch;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.fcr.ExPortProperties;
import com.obroren.web.switchview.PortGbicModel;
import com.obroren.web.switchview.PortStatusModel;

/**
 * An FC port of a switch slot, as AdvPortFactory builds it from a PORT_STATUS block of switch.html.
 * Its status, state, type, health and speed are read from its PortStatusModel. The setters with a
 * trailing "user change" flag record the change among the modified properties (the wizard saves
 * those through the EX-port DAO).
 */
public class Port extends DomainObject implements Comparable, Cloneable {

    private int m_portNumber;

    private int m_areaId;

    private Slot m_slot;

    /** The speed chosen by the user (setPortSpeed); null while the switch's reading applies. */
    private String m_speed;

    private int m_speedNegotiatedValue;

    /**
     * Starts true, so a port counts as physical until setPhysicalStatus says otherwise.
     */
    private boolean m_physicalStatus = true;

    private boolean m_isMasterPort;

    private boolean m_isEPortLocked;

    private boolean m_trunkMasterPort;

    private boolean m_fTrunkOnline;

    private boolean m_topTalkerEnabled;

    /**
     * Starts at -1 so that isIndexSameAsTrunkGroupIndex is false for a new port whose index is
     * still 0 and that has no trunk area set.
     */
    private int m_trunkAreaId = -1;

    private int m_defaultAreaID;

    /**
     * Written by setNPIVCapability and read by isNPIVCapable; m_nPIVCapability below is a separate
     * field that neither of them touches.
     */
    private int m_npivCapability;

    private int m_npivEnabled;

    private int m_qosCapable;

    private int m_rateLimitCapability;

    private String m_linkCostMode;

    private String m_autoMax;

    /**
     * Cache for getExPortProperties, where null means not read yet; updateFrom keeps this value
     * rather than taking the other port's.
     */
    private ExPortProperties m_exPortProperties;

    /**
     * Only these five identity values are set here; every other field keeps its Java default or
     * initializer until its setter runs, and m_slot stays null until setSlot.
     */
    public Port(int domainId, int userPortNumber, String portName, int portNumber, int slotNumber) {
        m_domainId = domainId;
        m_userPortNumber = userPortNumber;
        m_portName = portName;
        m_portNumber = portNumber;
        m_slotNumber = slotNumber;
    }

    private String m_accessLevel;
    private String m_additionalPortInfo;
    private String m_allowPortType;
    private String m_authenticationType;
    private String m_bandwidth;
    private int m_bufferReserved;
    private String m_buffersNeeded;
    private String m_controllable;
    private String m_deviceId;
    private int m_domainId;
    private String m_estimatedDistance;
    private boolean m_fCFastWriteEnabled;
    private boolean m_failBack;
    private boolean m_failOver;
    private String m_fillWord;
    private String m_frameSize;
    private Integer m_intPortId;
    private boolean m_isEPortDisabled;
    private boolean m_isExPortLocked;
    private boolean m_isGPortLocked;
    private boolean m_isLPortLocked;
    private boolean m_isLogicalPort;
    private int m_isQOSCapable;
    private boolean m_islRRdyEnabled;
    private boolean m_isnPortTrunkPresent;
    private String m_linkDistance;
    private String m_lockedPortType;
    private String m_logicalPortWWN;
    private String m_masterPort;
    private boolean m_memberOfPrimaryNPort;
    private boolean m_memberofSecondaryNPort;
    private int m_nPIVCapability;
    private int m_nPIVEnabled;
    private String m_nPortGroupID;
    private boolean m_nportCfgEnabled;
    private boolean m_nportEnabled;
    private String m_onlineFportNums;
    private boolean m_persistentDisable;
    private String m_physicalState;
    private boolean m_portBeaconEnabled;
    private boolean m_portEnabled;
    private PortGbicModel m_portGbicModel;
    private String m_portId;
    private int m_portIndex;
    private String m_portKind;
    private String m_portName;
    private PortStatusModel m_portStatusModel;
    private String m_portType;
    private String m_primaryNPort;
    private String m_primaryPortNums;
    private String m_protocol;
    private boolean m_qOSEnabled;
    private int m_rateLimit;
    private String m_rateLimitsSupported;
    private String m_recommendedBuffer;
    private String m_remainingBuff;
    private String m_remoteNode;
    private String m_remotePort;
    private String m_remotePortId;
    private String m_secondaryNPort;
    private String m_secondaryPortNums;
    private int m_slotNumber;
    private String m_slotPort;
    private boolean m_speedNegotiated;
    private String m_speedSupported;
    private boolean m_swapped;
    private String m_systemName;
    private boolean m_trunkAreaPresent;
    private boolean m_trunkEnabled;
    private String m_trunkMasterPortId;
    private int m_userPortNumber;
    private String m_wwn;
    private boolean m_vcLinkInit;

    public void setAccessLevel(String value) {
        m_accessLevel = value;
    }

    public String getAccessLevel() {
        return m_accessLevel;
    }

    public void setAdditionalPortInfo(String value) {
        m_additionalPortInfo = value;
    }

    public String getAdditionalPortInfo() {
        return m_additionalPortInfo;
    }

    public void setAllowPortType(String value) {
        m_allowPortType = value;
    }

    public String getAllowPortType() {
        return m_allowPortType;
    }


    public void setAuthenticationType(String value) {
        m_authenticationType = value;
    }

    public String getAuthenticationType() {
        return m_authenticationType;
    }


    public void setBandwidth(String value) {
        m_bandwidth = value;
    }

    public String getBandwidth() {
        return m_bandwidth;
    }

    public void setBufferReserved(int value) {
        m_bufferReserved = value;
    }

    public int getBufferReserved() {
        return m_bufferReserved;
    }

    public void setBuffersNeeded(String value) {
        m_buffersNeeded = value;
    }

    public String getBuffersNeeded() {
        return m_buffersNeeded;
    }

    public void setControllable(String value) {
        m_controllable = value;
    }

    public String getControllable() {
        return m_controllable;
    }


    public void setDeviceId(String value) {
        m_deviceId = value;
    }

    public void setDomainId(int value) {
        m_domainId = value;
    }

    public int getDomainId() {
        return m_domainId;
    }

    public void setEstimatedDistance(String value) {
        m_estimatedDistance = value;
    }

    public String getEstimatedDistance() {
        return m_estimatedDistance;
    }

    public void setFCFastWriteEnabled(boolean value) {
        m_fCFastWriteEnabled = value;
    }

    public boolean isFCFastWriteEnabled() {
        return m_fCFastWriteEnabled;
    }


    public void setFailBack(boolean value) {
        m_failBack = value;
    }

    public boolean isFailBack() {
        return m_failBack;
    }

    public void setFailOver(boolean value) {
        m_failOver = value;
    }

    public boolean isFailOver() {
        return m_failOver;
    }

    public void setFillWord(String value) {
        m_fillWord = value;
    }

    public String getFillWord() {
        return m_fillWord;
    }

    public void setFrameSize(String value) {
        m_frameSize = value;
    }

    public String getFrameSize() {
        return m_frameSize;
    }

    public void setIntPortId(Integer value) {
        m_intPortId = value;
    }








    public void setIslRRdyEnabled(boolean value) {
        m_islRRdyEnabled = value;
    }

    public boolean isIslRRdyEnabled() {
        return m_islRRdyEnabled;
    }

    public void setIsnPortTrunkPresent(boolean value) {
        m_isnPortTrunkPresent = value;
    }

    public boolean isIsnPortTrunkPresent() {
        return m_isnPortTrunkPresent;
    }

    public void setLinkDistance(String value) {
        m_linkDistance = value;
    }

    public String getLinkDistance() {
        return m_linkDistance;
    }

    public void setLockedPortType(String value) {
        m_lockedPortType = value;
    }

    public String getLockedPortType() {
        return m_lockedPortType;
    }

    public void setLogicalPortWWN(String value) {
        m_logicalPortWWN = value;
    }

    public String getLogicalPortWWN() {
        return m_logicalPortWWN;
    }

    public void setMasterPort(String value) {
        m_masterPort = value;
    }

    public String getMasterPort() {
        return m_masterPort;
    }


    public void setMemberOfPrimaryNPort(boolean value) {
        m_memberOfPrimaryNPort = value;
    }

    public boolean isMemberOfPrimaryNPort() {
        return m_memberOfPrimaryNPort;
    }

    public void setMemberofSecondaryNPort(boolean value) {
        m_memberofSecondaryNPort = value;
    }




    public void setNPortGroupID(String value) {
        m_nPortGroupID = value;
    }

    public String getNPortGroupID() {
        return m_nPortGroupID;
    }

    public void setNportCfgEnabled(boolean value) {
        m_nportCfgEnabled = value;
    }

    public boolean isNportCfgEnabled() {
        return m_nportCfgEnabled;
    }

    public void setNportEnabled(boolean value) {
        m_nportEnabled = value;
    }

    public void setOnlineFportNums(String value) {
        m_onlineFportNums = value;
    }

    public String getOnlineFportNums() {
        return m_onlineFportNums;
    }

    public void setPersistentDisable(boolean value) {
        m_persistentDisable = value;
    }

    public boolean isPersistentDisable() {
        return m_persistentDisable;
    }

    public void setPhysicalState(String value) {
        m_physicalState = value;
    }

    public String getPhysicalState() {
        return m_physicalState;
    }


    public void setPortBeaconEnabled(boolean value) {
        m_portBeaconEnabled = value;
    }

    public boolean isPortBeaconEnabled() {
        return m_portBeaconEnabled;
    }

    public void setPortEnabled(boolean value) {
        m_portEnabled = value;
    }

    public boolean isPortEnabled() {
        return m_portEnabled;
    }

    public void setPortGbicModel(PortGbicModel value) {
        m_portGbicModel = value;
    }

    public PortGbicModel getPortGbicModel() {
        return m_portGbicModel;
    }

    public void setPortId(String value) {
        m_portId = value;
    }

    public String getPortId() {
        return m_portId;
    }

    public void setPortIndex(int value) {
        m_portIndex = value;
    }

    public int getPortIndex() {
        return m_portIndex;
    }

    public void setPortKind(String value) {
        m_portKind = value;
    }

    public String getPortKind() {
        return m_portKind;
    }

    public void setPortName(String value) {
        m_portName = value;
    }

    public String getPortName() {
        return m_portName;
    }

    public void setPortStatusModel(PortStatusModel value) {
        m_portStatusModel = value;
    }

    public PortStatusModel getPortStatusModel() {
        return m_portStatusModel;
    }

    public void setPortType(String value) {
        m_portType = value;
    }

    public String getPortType() {
        return m_portType;
    }

    public void setPrimaryNPort(String value) {
        m_primaryNPort = value;
    }

    public String getPrimaryNPort() {
        return m_primaryNPort;
    }

    public void setPrimaryPortNums(String value) {
        m_primaryPortNums = value;
    }

    public String getPrimaryPortNums() {
        return m_primaryPortNums;
    }

    public void setProtocol(String value) {
        m_protocol = value;
    }

    public String getProtocol() {
        return m_protocol;
    }

    public void setQOSEnabled(boolean value) {
        m_qOSEnabled = value;
    }

    public boolean isQOSEnabled() {
        return m_qOSEnabled;
    }

    public void setRateLimit(int value) {
        m_rateLimit = value;
    }

    public int getRateLimit() {
        return m_rateLimit;
    }


    public void setRateLimitsSupported(String value) {
        m_rateLimitsSupported = value;
    }

    public String getRateLimitsSupported() {
        return m_rateLimitsSupported;
    }

    public void setRecommendedBuffer(String value) {
        m_recommendedBuffer = value;
    }

    public String getRecommendedBuffer() {
        return m_recommendedBuffer;
    }

    public void setRemainingBuff(String value) {
        m_remainingBuff = value;
    }

    public String getRemainingBuff() {
        return m_remainingBuff;
    }

    public void setRemoteNode(String value) {
        m_remoteNode = value;
    }

    public String getRemoteNode() {
        return m_remoteNode;
    }

    public void setRemotePort(String value) {
        m_remotePort = value;
    }

    public String getRemotePort() {
        return m_remotePort;
    }

    public void setRemotePortId(String value) {
        m_remotePortId = value;
    }

    public String getRemotePortId() {
        return m_remotePortId;
    }

    public void setSecondaryNPort(String value) {
        m_secondaryNPort = value;
    }

    public String getSecondaryNPort() {
        return m_secondaryNPort;
    }

    public void setSecondaryPortNums(String value) {
        m_secondaryPortNums = value;
    }

    public String getSecondaryPortNums() {
        return m_secondaryPortNums;
    }

    public void setSlotNumber(int value) {
        m_slotNumber = value;
    }

    public int getSlotNumber() {
        return m_slotNumber;
    }

    public void setSlotPort(String value) {
        m_slotPort = value;
    }

    public void setSpeedNegotiated(boolean value) {
        m_speedNegotiated = value;
    }

    public boolean isSpeedNegotiated() {
        return m_speedNegotiated;
    }

    public void setSpeedSupported(String value) {
        m_speedSupported = value;
    }

    public String getSpeedSupported() {
        return m_speedSupported;
    }

    public void setSwapped(boolean value) {
        m_swapped = value;
    }

    public boolean isSwapped() {
        return m_swapped;
    }

    public void setSystemName(String value) {
        m_systemName = value;
    }


    public void setTrunkAreaPresent(boolean value) {
        m_trunkAreaPresent = value;
    }

    public boolean isTrunkAreaPresent() {
        return m_trunkAreaPresent;
    }

    public void setTrunkEnabled(boolean value) {
        m_trunkEnabled = value;
    }

    public boolean isTrunkEnabled() {
        return m_trunkEnabled;
    }


    public void setTrunkMasterPortId(String value) {
        m_trunkMasterPortId = value;
    }

    public String getTrunkMasterPortId() {
        return m_trunkMasterPortId;
    }

    public void setUserPortNumber(int value) {
        m_userPortNumber = value;
    }

    public int getUserPortNumber() {
        return m_userPortNumber;
    }

    public void setWwn(String value) {
        m_wwn = value;
    }

    public String getWwn() {
        return m_wwn;
    }

    public void setvcLinkInit(boolean value) {
        m_vcLinkInit = value;
    }


    // ---------------------------------------------------------------- identity

    public int getPortNumber() {
        return m_portNumber;
    }

    public void setAreaId(int areaId) {
        m_areaId = areaId;
    }

    public Slot getSlot() {
        return m_slot;
    }

    public void setSlot(Slot slot) {
        m_slot = slot;
    }

    /** The port number shown to the user: "07" for port 7 with 2 places. */
    public String setPortIDPortNumberDisplayFormat(int number, int places) {
        StringBuffer sb = new StringBuffer(String.valueOf(number));
        // Pads with leading zeros only: 7 with 2 places becomes "07", while 123 with 2 places
        // stays "123" because nothing is cut.
        while (sb.length() < places) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }

    public String toLeftTreeNodeString() {
        // Port 3 named "host" in area 3 reads "Port3 (host) - area # 3"; a null or empty name
        // drops the part in parentheses.
        return (m_portName != null && m_portName.length() != 0)
                ? "Port" + m_portNumber + " (" + m_portName + ")" + " - area # " + m_areaId
                : "Port" + m_portNumber + " - area # " + m_areaId;
    }

    // ---------------------------------------------------------------- readings of the status model

    public String getStatus() {
        // Without a status model the status, state and health readers return "" rather than null,
        // so callers can compare the result without a null check.
        return m_portStatusModel == null ? "" : m_portStatusModel.getStatus();
    }

    public String getPortState() {
        return m_portStatusModel == null ? "" : m_portStatusModel.getPortState();
    }

    public String getHealth() {
        return m_portStatusModel == null ? "" : m_portStatusModel.getFwHealth();
    }

    /** The speed in Gb/s as text ("4"); a negative reading (negotiated) counts by its value. */
    public String getSpeed() {
        if (m_speed != null) {
            return m_speed;
        }
        // A user speed from setPortSpeed takes precedence; otherwise a model reading of -8 gives
        // "8", and no model gives "0".
        return m_portStatusModel == null ? "0" : String.valueOf(Math.abs(m_portStatusModel.getPortSpeed()));
    }

    public int getSpeedNegotiatedValue() {
        return m_speedNegotiatedValue;
    }

    /** Online when the port's state says so. */
    public boolean isOnline() {
        // Either the state or the status matching "Online" in any case is enough; with no model
        // both are "" and the port counts as offline.
        return "Online".equalsIgnoreCase(getPortState()) || "Online".equalsIgnoreCase(getStatus());
    }

    public boolean isOffline() {
        return !isOnline();
    }

    public boolean isPhysical() {
        return m_physicalStatus;
    }

    public void setPhysicalStatus(Boolean physical) {
        // Unboxes the argument, so a null Boolean throws NullPointerException.
        m_physicalStatus = physical.booleanValue();
    }

    /** "yes" unless the switch reported the port as not licensed ("no"). */
    public String isLicensed() {
        // Only the exact text "0" from the model means not licensed; a missing model, a null
        // reading or any other text yields "yes".
        return m_portStatusModel == null || !"0".equals(m_portStatusModel.getLicensedPort()) ? "yes" : "no";
    }

    public String isLicensable() {
        return isLicensed();
    }

    // ---------------------------------------------------------------- flags

    public boolean isMasterPort() {
        return m_isMasterPort;
    }

    public void setIsMasterPort(boolean value) {
        m_isMasterPort = value;
    }

    public boolean isTrunkMaster() {
        return m_trunkMasterPort;
    }

    public void setTrunkMasterPort(boolean value) {
        m_trunkMasterPort = value;
    }

    public void setFTrunkOnline(boolean value) {
        m_fTrunkOnline = value;
    }

    public boolean isFPortTrunkEligible() {
        return m_trunkAreaPresent;
    }

    public void setTopTalkerEnabled(boolean value) {
        m_topTalkerEnabled = value;
    }

    public int getTrunkAreaId() {
        return m_trunkAreaId;
    }

    public void setTrunkAreaId(int value) {
        m_trunkAreaId = value;
    }

    public void setDefaultAreaID(int value) {
        m_defaultAreaID = value;
    }

    public boolean isIndexSameAsTrunkGroupIndex() {
        // True only when the trunk area id equals the port index; because the area id starts at
        // -1, a non-negative index needs setTrunkAreaId first.
        return m_trunkAreaId == m_portIndex;
    }

    public boolean isLogicalPort() {
        return m_isLogicalPort;
    }

    public void setIsLogicalPort(boolean value) {
        m_isLogicalPort = value;
    }

    public void setNPIVCapability(int value) {
        m_npivCapability = value;
    }

    public boolean isNPIVCapable() {
        // Values other than 1, such as 0 or 2, count as not capable; isNPIVEnabled, isQOSCapable
        // and isRateLimitCapable apply the same 1-only rule.
        return m_npivCapability == 1;
    }

    public void setNPIVEnabled(int value) {
        m_npivEnabled = value;
    }

    public boolean isNPIVEnabled() {
        return m_npivEnabled == 1;
    }

    public void setIsQOSCapable(int value) {
        m_qosCapable = value;
    }

    public boolean isQOSCapable() {
        return m_qosCapable == 1;
    }

    public void setRateLimitCapability(int value) {
        m_rateLimitCapability = value;
    }

    public boolean isRateLimitCapable() {
        return m_rateLimitCapability == 1;
    }

    public boolean isEPortDisabled() {
        return m_isEPortDisabled;
    }

    public void setIsEPortDisabled(boolean value) {
        m_isEPortDisabled = value;
    }

    public boolean isExPortLocked() {
        return m_isExPortLocked;
    }

    public void setIsExPortLocked(boolean value) {
        m_isExPortLocked = value;
    }

    public boolean isGPortLocked() {
        return m_isGPortLocked;
    }

    public void setIsGPortLocked(boolean value) {
        m_isGPortLocked = value;
    }

    public boolean isLPortLocked() {
        return m_isLPortLocked;
    }

    public void setIsLPortLocked(boolean value) {
        m_isLPortLocked = value;
    }

    public boolean isEPortLockCapable() {
        // The inverse of the EX-port lock flag: a port already locked as an EX-port reports false.
        return !m_isExPortLocked;
    }

    public boolean isMapedToPrimaryNPort() {
        // Mapped as soon as the primary N-port text is non-empty; null or "" means not mapped.
        return m_primaryNPort != null && m_primaryNPort.length() > 0;
    }

    public boolean isFlexPort() {
        // Matches "Flex" in any case; a null kind gives false because equalsIgnoreCase accepts
        // null.
        return "Flex".equalsIgnoreCase(m_portKind);
    }

    // ---------------------------------------------------------------- changes made by the user

    /** Records a change the user made (flag true) among the properties to save. */
    private void userChange(boolean isUserChange, String name, Object oldValue, Object newValue) {
        // With the flag false, the setters below only assign and nothing is recorded.
        if (isUserChange) {
            updatePropertyMap(name, oldValue, newValue);
        }
    }

    public void setPortSpeed(int speed, boolean isUserChange, boolean fireChange) {
        // The old value is read through getSpeed, so on the first user change it is the model's
        // reading (or "0"), not null.
        String old = getSpeed();
        // Once set, this text overrides the model reading in getSpeed; updateFrom copies the fresh
        // port's m_speed, so a fresh port without a user speed brings the model reading back.
        m_speed = String.valueOf(speed);
        userChange(isUserChange, "PortSpeed", old, m_speed);
        if (fireChange) {
            // This is the only user-change setter that can notify listeners; the others leave
            // firing to the caller.
            fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
        }
    }

    public void setPortId(String value, boolean isUserChange) {
        // The change is recorded before the assignment, while the field still holds the old value;
        // reversing the two lines would record the new value as both old and new. Each setter
        // below keeps this order.
        userChange(isUserChange, "PortID", m_portId, value);
        m_portId = value;
    }

    public void setLinkDistance(String value, boolean isUserChange) {
        userChange(isUserChange, "LinkDistance", m_linkDistance, value);
        m_linkDistance = value;
    }

    public void setEstimatedDistance(String value, boolean isUserChange) {
        userChange(isUserChange, "EstimatedDistance", m_estimatedDistance, value);
        m_estimatedDistance = value;
    }

    public void setBuffersNeeded(String value, boolean isUserChange) {
        userChange(isUserChange, "BuffersNeeded", m_buffersNeeded, value);
        m_buffersNeeded = value;
    }

    public void setFillWord(String value, boolean isUserChange) {
        userChange(isUserChange, "FillWord", m_fillWord, value);
        m_fillWord = value;
    }

    public void setFrameSize(String value, boolean isUserChange) {
        userChange(isUserChange, "FrameSize", m_frameSize, value);
        m_frameSize = value;
    }

    public void setAutoMax(String value) {
        m_autoMax = value;
    }

    public void setAutoMax(String value, boolean isUserChange) {
        userChange(isUserChange, "AutoMax", m_autoMax, value);
        m_autoMax = value;
    }

    public void setLinkCostMode(String value, boolean isUserChange) {
        userChange(isUserChange, "LinkCostMode", m_linkCostMode, value);
        m_linkCostMode = value;
    }

    public void setRateLimit(int value, boolean isUserChange) {
        // Primitive old and new values are boxed because the property map takes objects; the
        // boolean setters below box with Boolean.valueOf in the same way.
        userChange(isUserChange, "RateLimit", Integer.valueOf(m_rateLimit), Integer.valueOf(value));
        m_rateLimit = value;
    }

    public void setvcLinkInit(boolean value, boolean isUserChange) {
        userChange(isUserChange, "vcXltLinkInit", Boolean.valueOf(m_vcLinkInit), Boolean.valueOf(value));
        m_vcLinkInit = value;
    }

    public boolean getVcLinkInit() {
        return m_vcLinkInit;
    }

    public void setIsEPortDisabled(boolean value, boolean isUserChange) {
        userChange(isUserChange, "ePortDisabled", Boolean.valueOf(m_isEPortDisabled), Boolean.valueOf(value));
        m_isEPortDisabled = value;
    }

    public void setIsEPortLocked(boolean value, boolean isUserChange) {
        userChange(isUserChange, "EPortLocked", Boolean.valueOf(m_isEPortLocked), Boolean.valueOf(value));
        m_isEPortLocked = value;
    }

    public void setIsExPortLocked(boolean value, boolean isUserChange) {
        userChange(isUserChange, "EXPortLocked", Boolean.valueOf(m_isExPortLocked), Boolean.valueOf(value));
        m_isExPortLocked = value;
    }

    public void setIsGPortLocked(boolean value, boolean isUserChange) {
        userChange(isUserChange, "GPortLocked", Boolean.valueOf(m_isGPortLocked), Boolean.valueOf(value));
        m_isGPortLocked = value;
    }

    public void setIsLPortLocked(boolean value, boolean isUserChange) {
        userChange(isUserChange, "LPortLocked", Boolean.valueOf(m_isLPortLocked), Boolean.valueOf(value));
        m_isLPortLocked = value;
    }

    // ---------------------------------------------------------------- EX-port (FC routing) values

    /** Set while the EX-port DAO reads this port's values (the DAO returns them through this getter). */
    private transient boolean m_readingExPort;

    /**
     * The EX-port values of this port: read from the switch through the EX-port DAO when refresh is set or none
     * were read yet, else the values read last.
     */
    public ExPortProperties getExPortProperties(boolean refresh) {
        // Reads when asked to refresh or when nothing is cached, but not while a read of this port
        // is already under way. A nested call made during the read therefore gets the current
        // field instead of starting another read.
        if ((refresh || m_exPortProperties == null) && !m_readingExPort) {
            m_readingExPort = true;
            try {
                // A fresh DAO is built from the current session context and URL for each read, and
                // the read is made for this port.
                new com.obroren.dm.fcr.dao.EXPortDaoImpl(com.obroren.da.SessionInfo.getSessionContext(),
                        new com.obroren.da.UrlDataSource(com.obroren.da.SessionInfo.getSessionUrl()),
                        new com.obroren.web.common.DefaultResponseFilter()).getExPortPropertiesForPort(this);
            } finally {
                // Cleared in finally, so a read that throws does not block all later reads of this
                // port.
                m_readingExPort = false;
            }
        }
        // Returns whatever the field holds after the read, which stays null if the read stored
        // nothing; an exception from the read propagates out of this method.
        return m_exPortProperties;
    }

    public void setExPortProperties(ExPortProperties properties) {
        m_exPortProperties = properties;
    }

    // ---------------------------------------------------------------- values the switch page does not report
    // (no reader in the program sets them; the defaults are what the views show), but compression, encryption, CSCTL
    // and target driven zoning, which AdvPortFactory reads when the switch reports them

    private boolean m_csctlEnabled;
    /**
     * The empty-string defaults let the isEmpty checks below run without a null check, so
     * setCompression, setEncryption and setTdzCfg need non-null text.
     */
    private String m_compression = "";
    private int m_compressionRatio;
    private String m_encryption = "";
    private String m_fec = "";
    private String m_fecState = "";
    private String m_nonDfe;
    private int m_octetSpeed;
    private int m_portDWDM;
    private int m_portGroupId;
    private int m_portNpivLimit;
    private int m_sfpType;
    private String m_staticPortNums = "";
    private String m_xislList = "";
    private String m_dPODState = "";
    private String m_fPortCredit = "";
    private String m_ePortCredit = "";
    private String m_tdzCfg = "";

    public boolean getCSCTLEnabled() { return m_csctlEnabled; }
    public void setCSCTLEnabled(boolean value) { m_csctlEnabled = value; }
    /** Target driven zoning as switch.html reports it (portTDZcfg, 0 or 1); "" when the switch reports none. */
    public void setTdzCfg(String value) { m_tdzCfg = value; }
    public String getCompression() { return m_compression; }
    /** "enabled,active" as switch.html reports it (PortCfgCompression); "" when the switch reports none. */
    public void setCompression(String value) { m_compression = value; }
    public void setEncryption(String value) { m_encryption = value; }
    public int getCompressionRatio() { return m_compressionRatio; }
    public String getEncryption() { return m_encryption; }
    public String getFEC() { return m_fec; }
    public String getFECState() { return m_fecState; }
    public String getNonDfe() { return m_nonDfe; }
    public int getOctetSpeed() { return m_octetSpeed; }
    public String getOctetSpeedInString() { return String.valueOf(m_octetSpeed); }
    /**
     * The port address as a decimal number whose top byte is the bind flag (PortViewUtil.getBoundStatus): the port id
     * read as a number, as a bound port's id carries the flag (e.g. 01000A00); "0" (not bound) when the id is none.
     */
    public String getPortAddress() {
        // Only one to eight hex digits are parsed, which always fits a long: "0A00" gives "2560".
        // A null id, nine or more digits, or any other character gives "0".
        return m_portId != null && m_portId.matches("[0-9a-fA-F]{1,8}") ? String.valueOf(Long.parseLong(m_portId, 16)) : "0";
    }
    public int getPortDWDM() { return m_portDWDM; }
    public int getPortGroupId() { return m_portGroupId; }
    public int getPortNpivLimit() { return m_portNpivLimit; }
    /** 1 (Enabled) while the switch reports QoS on (iSQosEnabled), else 0 (Disabled). */
    public int getQos() { return m_qOSEnabled ? 1 : 0; }
    public int getSFPType() { return m_sfpType; }
    public String getStaticPortNums() { return m_staticPortNums; }
    public String getXislList() { return m_xislList; }
    public String getdPODState() { return m_dPODState; }
    public String getFPortCredit() { return m_fPortCredit; }
    public String getEPortCredit() { return m_ePortCredit; }

    public String getRateLimitInMbps() {
        return String.valueOf(m_rateLimit);
    }

    public String getRateLimitInGbps() {
        // Divides as a double, so 1500 gives "1.5" and 1000 gives "1.0"; getRateLimitInMbps
        // returns the stored value unchanged.
        return String.valueOf(m_rateLimit / 1000.0);
    }

    public boolean isCSCTLCapable() { return false; }
    public boolean isCondor3Supported() { return false; }
    public boolean isCondor4Support() { return false; }
    public boolean isLCBSupported() { return false; }
    public boolean isLinkCableBeaconEnabled() { return false; }
    public boolean isOnPositron() { return false; }
    public boolean isOnTriton() { return false; }
    /**
     * Without a slot the port is never on Xenon; otherwise the slot decides.
     */
    public boolean isOnXenon() { return m_slot != null && m_slot.isXenonSupported(); }
    public boolean isPortBeaconingSupported() { return true; }
    /**
     * Compression and encryption count as supported whenever the switch reported any text for
     * them.
     */
    public boolean isPortCompressionSupported() { return !m_compression.isEmpty(); }
    public boolean isPortEncryptionSupported() { return !m_encryption.isEmpty(); }
    public boolean isPortFECSupported() { return false; }
    public boolean isPortTTSSupported() { return false; }
    public boolean isQOSDefault() { return !m_qOSEnabled; }
    public boolean isTTSEnabled() { return false; }
    /**
     * Only the exact text "1" means enabled, while isTdzSupported below is true for any reported
     * text, so "0" means supported but off.
     */
    public boolean isTdzEnabled() { return "1".equals(m_tdzCfg); }
    public boolean isTdzSupported() { return !m_tdzCfg.isEmpty(); }

    // ---------------------------------------------------------------- DomainObject

    /** "SlotNumber=<slot>, portNumber=<port>", the key the switch and slot maps use. */
    public Object getKey() {
        // Slot 1, port 5 gives "SlotNumber=1, portNumber=5"; two ports with equal slot and port
        // numbers share one key.
        return "SlotNumber=" + m_slotNumber + ", portNumber=" + m_portNumber;
    }

    /** Takes the values of a freshly read port (not its slot, nor the user's pending changes). */
    public void updateFrom(DomainObjectI other) {
        // Throws ClassCastException for a non-Port; the slot and EX-port values are saved first
        // because the loop below overwrites them.
        Port p = (Port) other;
        Slot slot = m_slot;
        ExPortProperties ex = m_exPortProperties;
        // getDeclaredFields returns only the fields declared in Port, so the inherited
        // DomainObject state, including listeners and the property map, is left alone; static
        // fields are skipped.
        java.lang.reflect.Field[] fields = Port.class.getDeclaredFields();
        try {
            for (int i = 0; i < fields.length; i++) {
                if (!java.lang.reflect.Modifier.isStatic(fields[i].getModifiers())) {
                    // Private fields can be read and written here without setAccessible because
                    // the calling code is Port itself. Each copy is a reference copy, so both
                    // ports then share the same status and GBIC model objects.
                    fields[i].set(this, fields[i].get(p));
                }
            }
        } catch (IllegalAccessException e) {
            // Wraps the checked reflection failure in an unchecked exception so updateFrom keeps
            // its signature; fields copied before the failure stay copied.
            throw new IllegalStateException(e);
        }
        // The existing slot is kept, and the fresh port's slot is taken only when this one had
        // none.
        m_slot = slot == null ? p.m_slot : slot;
        m_exPortProperties = ex;
        // Fired once after every field is in place, so listeners see the complete new state.
        fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
    }

    public String toChecksumString() {
        // Only the key, name, status, state, enabled flag and persistent-disable flag are
        // included, so ports that differ only in other fields give the same string.
        return getKey() + ", name=" + m_portName + ", status=" + getStatus() + ", state=" + getPortState()
                + ", enabled=" + m_portEnabled + ", persistentDisable=" + m_persistentDisable;
    }

    /**
     * A copy with the same values and slot (a fresh model object: no listeners, errors or pending
     * changes); the wizards and dialogs edit a copy.
     */
    public Object clone() throws CloneNotSupportedException {
        // The constructor gives the copy its own DomainObject state; the loop then overwrites
        // every declared field, including the five constructor values.
        Port p = new Port(m_domainId, m_userPortNumber, m_portName, m_portNumber, m_slotNumber);
        java.lang.reflect.Field[] fields = Port.class.getDeclaredFields();
        try {
            for (int i = 0; i < fields.length; i++) {
                if (!java.lang.reflect.Modifier.isStatic(fields[i].getModifiers())) {
                    // A shallow copy: slot, status model, GBIC model and EX-port values are shared
                    // with this port, so editing those objects through the copy changes the
                    // original too.
                    fields[i].set(p, fields[i].get(this));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return p;
    }

    /** By slot number, then port number. */
    public int compareTo(Object o) {
        Port p = (Port) o;
        // Slot is compared first, so slot 1 port 9 sorts before slot 2 port 0; a non-Port argument
        // throws ClassCastException.
        if (m_slotNumber != p.m_slotNumber) {
            return m_slotNumber < p.m_slotNumber ? -1 : 1;
        }
        // Equal slot and port numbers compare as 0, which matches ports that share a getKey value.
        return m_portNumber < p.m_portNumber ? -1 : (m_portNumber == p.m_portNumber ? 0 : 1);
    }

    public String toString() {
        return toLeftTreeNodeString();
    }
}
