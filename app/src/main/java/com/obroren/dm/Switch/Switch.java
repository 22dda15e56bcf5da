/*
 * Holds one switch reading: identity, licence and feature values filled in through setters, plus a
 * map of Slot objects that carry the FC, GigE, ICL and logical ports. Most slot and port queries
 * go through sortedSlots, which rebuilds an array ordered by slot number on each call, so results
 * follow slot order and always reflect the map's current contents. Some feature flags are kept as
 * raw text and read through isTrue, while licence checks search the free-text licensed-feature
 * string. Equality, hashing and updateFrom all work by reflection over the declared non-static
 * fields; the slot map and FCoE port list are left out of comparison and kept across an update.
 */
package com.obroren.dm.Switch;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.hc.BladeId;
import com.obroren.web.common.hc.SwType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The SAN switch as AdvSwitchFactory builds it from switch.html: its identity and feature flags
 * (SWITCH_INFORMATION block) and its slots, each holding the FC, GigE and ICL ports of the
 * PORT_STATUS, GIGEPORT_STATUS and ICLPORT_STATUS blocks. Fixed-port switches have one slot 0.
 */
public class Switch extends DomainObject {

    /**
     * Forms the key returned by getKey, so two readings of the same domain share a key.
     */
    private int m_domainId;

    /**
     * Set only by the busy constructor or setSwitchBusy; a busy placeholder keeps domain id 0 and
     * all other defaults.
     */
    private boolean m_switchBusy;

    /**
     * Free text searched by hasFeature; null means no licence check succeeds.
     */
    private String m_licensedFeature;

    /** Slots keyed by Slot.getKey(). */
    private HashMap m_slotsMap = new HashMap();

    /**
     * Stored by reference from setFCoEPortList, which also accepts null, unlike setSlotsMap.
     */
    private ArrayList m_fcoePortList = new ArrayList();

    public Switch(int domainId) {
        m_domainId = domainId;
    }

    /** A placeholder for a switch that answered busy. */
    public Switch(boolean busy) {
        // The domain id stays 0 here, so a busy placeholder's key is "Domain Id=0".
        m_switchBusy = busy;
    }

    private static boolean isTrue(String value) {
        // The value is trimmed before each test; "true" and "yes" ignore case but "1" must match
        // exactly, so " Yes " gives true while "0", "on" and null give false.
        return value != null && ("true".equalsIgnoreCase(value.trim()) || "1".equals(value.trim())
                || "yes".equalsIgnoreCase(value.trim()));
    }

    public int getDomainId() {
        return m_domainId;
    }

    public boolean isSwitchBusy() {
        return m_switchBusy;
    }

    public void setSwitchBusy(boolean busy) {
        m_switchBusy = busy;
    }

    /**
     * Each non-static field of this class, these included, is copied by updateFrom and written
     * into toChecksumString through reflection, so adding a field here changes equality and
     * hashing with no further code.
     */
    private boolean m_aGEnabled;
    private boolean m_aGSupported;
    private boolean m_amIFCS;
    private int m_availableLicense;
    private int m_availableLicenseQSFP;
    private int m_availableLicenseSFP;
    private boolean m_baseSwitch;
    private boolean m_chassisBased;
    private boolean m_dHCPCapable;
    private boolean m_dPODSupported;
    private boolean m_defaultSwitch;
    private int m_domainIdOffset;
    private boolean m_ePODSupported;
    private boolean m_fCFastWriteModeEnabled;
    /**
     * Kept as text and read through isTrue by isFCREnabled, as are the other String-typed flags
     * below that have an is-method.
     */
    private String m_fCREnabled;
    private String m_fCRFeatureSupport;
    private boolean m_fCRLicensed;
    private boolean m_fCSEnabled;
    private boolean m_fCSPresent;
    private boolean m_fCoEEnabled;
    private boolean m_fCoELoginMgmtEnabled;
    private boolean m_fCoESupported;
    private boolean m_fmsMode;
    private String m_fosVersion;
    private String m_iPExtnMode;
    private String m_iSCSIEnabled;
    private String m_iSCSIFeatureSupport;
    private boolean m_interOpMode;
    private int m_isQLSupported;
    private boolean m_lFEnabled;
    private int m_maxLicensedPort;
    private int m_maxLicensedPortQSFP;
    private int m_maxLicensedPortSFP;
    private int m_mcDataFabricMode;
    private int m_modelType;
    private String m_morphedWWN;
    private int m_numSlots;
    private boolean m_podDynamic;
    private boolean m_podSupported;
    private int m_portAddressingMode;
    private String m_portSwapFeatureEnabled;
    private boolean m_primaryFCS;
    private String m_securedFabric;
    private boolean m_slotPresenceOnChassis;
    private String m_switchEtherIP;
    private String m_switchEtherIPv6;
    private String m_switchMinorType;
    private String m_switchName;
    private String m_switchState;
    private int m_switchType;
    private boolean m_tapQos;
    private boolean m_uSBSupported;
    private boolean m_vFEnabled;
    private String m_wwn;

    public void setAGEnabled(boolean value) {
        m_aGEnabled = value;
    }

    public boolean isAGEnabled() {
        return m_aGEnabled;
    }

    public void setAGSupported(boolean value) {
        m_aGSupported = value;
    }

    public boolean isAGSupported() {
        return m_aGSupported;
    }

    public void setAmIFCS(boolean value) {
        m_amIFCS = value;
    }

    public void setAvailableLicense(int value) {
        m_availableLicense = value;
    }

    public int getAvailableLicense() {
        return m_availableLicense;
    }

    public void setAvailableLicenseQSFP(int value) {
        m_availableLicenseQSFP = value;
    }

    public int getAvailableLicenseQSFP() {
        return m_availableLicenseQSFP;
    }

    public void setAvailableLicenseSFP(int value) {
        m_availableLicenseSFP = value;
    }

    public int getAvailableLicenseSFP() {
        return m_availableLicenseSFP;
    }

    public void setBaseSwitch(boolean value) {
        m_baseSwitch = value;
    }

    public boolean isBaseSwitch() {
        return m_baseSwitch;
    }

    public void setChassisBased(boolean value) {
        m_chassisBased = value;
    }

    public boolean isChassisBased() {
        return m_chassisBased;
    }

    public void setDHCPCapable(boolean value) {
        m_dHCPCapable = value;
    }

    public void setDPODSupported(boolean value) {
        m_dPODSupported = value;
    }

    public boolean isDPODSupported() {
        return m_dPODSupported;
    }

    public void setDefaultSwitch(boolean value) {
        m_defaultSwitch = value;
    }

    public boolean isDefaultSwitch() {
        return m_defaultSwitch;
    }

    public void setDomainIdOffset(int value) {
        m_domainIdOffset = value;
    }

    public void setEPODSupported(boolean value) {
        m_ePODSupported = value;
    }

    public boolean isEPODSupported() {
        return m_ePODSupported;
    }

    public void setFCFastWriteModeEnabled(boolean value) {
        m_fCFastWriteModeEnabled = value;
    }

    public void setFCREnabled(String value) {
        m_fCREnabled = value;
    }

    public boolean isFCREnabled() {
        // A null or unrecognised value such as "enabled" reads as false.
        return isTrue(m_fCREnabled);
    }

    public void setFCRFeatureSupport(String value) {
        m_fCRFeatureSupport = value;
    }

    public void setFCRLicensed(boolean value) {
        m_fCRLicensed = value;
    }

    public void setFCSEnabled(boolean value) {
        m_fCSEnabled = value;
    }

    public boolean isFCSEnabled() {
        return m_fCSEnabled;
    }

    public void setFCSPresent(boolean value) {
        m_fCSPresent = value;
    }

    public void setFCoEEnabled(boolean value) {
        m_fCoEEnabled = value;
    }

    public boolean isFCoEEnabled() {
        return m_fCoEEnabled;
    }

    public void setFCoELoginMgmtEnabled(boolean value) {
        m_fCoELoginMgmtEnabled = value;
    }

    public boolean isFCoELoginMgmtEnabled() {
        return m_fCoELoginMgmtEnabled;
    }

    public void setFCoESupported(boolean value) {
        m_fCoESupported = value;
    }

    public boolean isFCoESupported() {
        return m_fCoESupported;
    }

    public void setFmsMode(boolean value) {
        m_fmsMode = value;
    }

    public boolean isFmsMode() {
        return m_fmsMode;
    }

    public void setFosVersion(String value) {
        m_fosVersion = value;
    }

    public void setIPExtnMode(String value) {
        m_iPExtnMode = value;
    }

    public void setISCSIEnabled(String value) {
        m_iSCSIEnabled = value;
    }

    public boolean isISCSIEnabled() {
        return isTrue(m_iSCSIEnabled);
    }

    public void setISCSIFeatureSupport(String value) {
        m_iSCSIFeatureSupport = value;
    }

    public void setInterOpMode(boolean value) {
        m_interOpMode = value;
    }

    public boolean isInterOpMode() {
        return m_interOpMode;
    }

    public void setIsQLSupported(int value) {
        m_isQLSupported = value;
    }

    public void setLFEnabled(boolean value) {
        m_lFEnabled = value;
    }

    public void setMaxLicensedPort(int value) {
        m_maxLicensedPort = value;
    }

    public int getMaxLicensedPort() {
        return m_maxLicensedPort;
    }

    public void setMaxLicensedPortQSFP(int value) {
        m_maxLicensedPortQSFP = value;
    }

    public int getMaxLicensedPortQSFP() {
        return m_maxLicensedPortQSFP;
    }

    public void setMaxLicensedPortSFP(int value) {
        m_maxLicensedPortSFP = value;
    }

    public int getMaxLicensedPortSFP() {
        return m_maxLicensedPortSFP;
    }

    public void setMcDataFabricMode(int value) {
        m_mcDataFabricMode = value;
    }

    public void setModelType(int value) {
        m_modelType = value;
    }

    public int getModelType() {
        return m_modelType;
    }

    public void setMorphedWWN(String value) {
        m_morphedWWN = value;
    }

    public String getMorphedWWN() {
        return m_morphedWWN;
    }

    public void setNumSlots(int value) {
        m_numSlots = value;
    }

    public void setPodDynamic(boolean value) {
        m_podDynamic = value;
    }

    public boolean isPodDynamic() {
        return m_podDynamic;
    }

    public void setPodSupported(boolean value) {
        m_podSupported = value;
    }

    public void setPortAddressingMode(int value) {
        m_portAddressingMode = value;
    }

    public int getPortAddressingMode() {
        return m_portAddressingMode;
    }

    public void setPortSwapFeatureEnabled(String value) {
        m_portSwapFeatureEnabled = value;
    }

    public boolean isPortSwapFeatureEnabled() {
        return isTrue(m_portSwapFeatureEnabled);
    }

    public void setPrimaryFCS(boolean value) {
        m_primaryFCS = value;
    }

    public void setSecuredFabric(String value) {
        m_securedFabric = value;
    }

    public boolean isSecuredFabric() {
        return isTrue(m_securedFabric);
    }

    public void setSlotPresenceOnChassis(boolean value) {
        m_slotPresenceOnChassis = value;
    }

    public void setSwitchEtherIP(String value) {
        m_switchEtherIP = value;
    }

    public String getSwitchEtherIP() {
        return m_switchEtherIP;
    }

    public void setSwitchEtherIPv6(String value) {
        m_switchEtherIPv6 = value;
    }

    public String getSwitchEtherIPv6() {
        return m_switchEtherIPv6;
    }

    public void setSwitchMinorType(String value) {
        m_switchMinorType = value;
    }

    public void setSwitchName(String value) {
        m_switchName = value;
    }

    public String getSwitchName() {
        return m_switchName;
    }

    public void setSwitchState(String value) {
        m_switchState = value;
    }

    public String getSwitchState() {
        return m_switchState;
    }

    public void setSwitchType(int value) {
        m_switchType = value;
    }

    public int getSwitchType() {
        return m_switchType;
    }

    public void setTapQos(boolean value) {
        m_tapQos = value;
    }

    public void setUSBSupported(boolean value) {
        m_uSBSupported = value;
    }

    public void setVFEnabled(boolean value) {
        m_vFEnabled = value;
    }

    public boolean isVFEnabled() {
        return m_vFEnabled;
    }

    public void setWwn(String value) {
        m_wwn = value;
    }

    public String getWwn() {
        return m_wwn;
    }


    // ---------------------------------------------------------------- flags read from string values

    public boolean isFCRFeatureSupported() {
        return isTrue(m_fCRFeatureSupport);
    }

    public boolean isISCSIFeatureSupported() {
        return isTrue(m_iSCSIFeatureSupport);
    }

    public boolean isSlotPresentOnChassis() {
        return m_slotPresenceOnChassis;
    }

    public boolean isFcFastWriteModeEnabled() {
        return m_fCFastWriteModeEnabled;
    }

    /** "copper" or "optical": the GigE media mode of the slots' ports. */
    public String getGigeMode() {
        // The first slot in slot-number order with a non-empty mode wins: with slot 0 holding null
        // and slot 1 "optical", the result is "optical"; with no such slot it is the empty string.
        Slot[] slots = sortedSlots();
        for (int i = 0; i < slots.length; i++) {
            if (slots[i].getGigeMode() != null && slots[i].getGigeMode().length() > 0) {
                return slots[i].getGigeMode();
            }
        }
        return "";
    }

    // ---------------------------------------------------------------- licences (licensedFeature text)

    public String getLicensedFeature() {
        return m_licensedFeature;
    }

    public void setLicensedFeature(String licensedFeature) {
        m_licensedFeature = licensedFeature;
    }

    /** True when the switch's licensed-feature list names the feature (case ignored). */
    private boolean hasFeature(String feature) {
        // Matches any substring with case ignored, so a licence text "Trunking, Extended Fabric"
        // satisfies hasTrunkingLicense and hasExtendedFabricLicense, and any feature name
        // containing "upgrade" satisfies isFullyLoadedSpike.
        return m_licensedFeature != null && m_licensedFeature.toLowerCase().indexOf(feature.toLowerCase()) != -1;
    }

    public boolean hasTrunkingLicense() {
        return hasFeature("Trunking");
    }

    public boolean hasQOSLicense() {
        return hasFeature("QoS");
    }

    public boolean hasExtendedFabricLicense() {
        return hasFeature("Extended Fabric");
    }

    public boolean hasFCFastWriteLicense() {
        return hasFeature("FC-FastWrite");
    }

    public boolean hasFCRLicense() {
        return hasFeature("Integrated Routing");
    }

    public boolean hasFCoEBaseLicense() {
        return hasFeature("FCoE");
    }

    // ---------------------------------------------------------------- switch models (SwType names)

    private boolean isModel(String name) {
        // Compares against the text form of the SwType that getInstance returns for the current
        // switch type, ignoring case.
        return name.equalsIgnoreCase(SwType.getInstance(getSwitchType()).toString());
    }

    public boolean isSpike() {
        return isModel("Spike");
    }

    public boolean isStriker() {
        return isModel("Striker");
    }

    public boolean isSkybolt() {
        return isModel("Skybolt");
    }

    public boolean isHarpoon() {
        return isModel("Harpoon");
    }

    public boolean isAwing() {
        return isModel("Awing");
    }

    public boolean isSprint() {
        return isModel("Sprint");
    }

    /** The 7500E: switch type 46, model type 1 (as has7500UpgradeLicense tells it). */
    public boolean is7500E() {
        return getSwitchType() == 46 && getModelType() == 1;
    }

    /** A Spike with its upgrade licence; every other switch counts as fully loaded. */
    public boolean isFullyLoadedSpike() {
        // A non-Spike returns true at once without looking at the licence; a Spike returns true
        // only when the licence text contains "upgrade" in any case.
        return !isSpike() || hasFeature("Upgrade");
    }

    /** 0 when persistent ALPA is off (Access Gateway). */
    private int m_persistantALPAEnabled;

    public int isPersistantALPAEnabled() {
        return m_persistantALPAEnabled;
    }

    public void setPersistantALPAEnabled(int value) {
        m_persistantALPAEnabled = value;
    }

    /** Dynamic POD state can be set when POD is supported and dynamic. */
    public boolean isDPODStateConfigurable() {
        return isDPODSupported() && isPodDynamic();
    }

    // ---------------------------------------------------------------- slots and ports

    public HashMap getSlotsMap() {
        return m_slotsMap;
    }

    public void setSlotsMap(HashMap slotsMap) {
        // Null is replaced by an empty map so later iteration over the slots never meets a null
        // map.
        m_slotsMap = slotsMap == null ? new HashMap() : slotsMap;
    }

    /** The slots, sorted by slot number (the callers handle a SwitchException of the switch data). */
    public Slot[] getSlots() throws SwitchException {
        // Each call returns a new array, so reordering it does not touch the slot map.
        return sortedSlots();
    }

    private Slot[] sortedSlots() {
        // Values that are not Slot instances are skipped, so foreign entries in the map never
        // reach callers.
        ArrayList list = new ArrayList();
        for (Iterator it = m_slotsMap.values().iterator(); it.hasNext();) {
            Object o = it.next();
            if (o instanceof Slot) {
                list.add(o);
            }
        }
        Slot[] slots = (Slot[]) list.toArray(new Slot[list.size()]);
        // Sorting uses Slot's natural ordering, which the class comments describe as slot-number
        // order.
        Arrays.sort(slots);
        return slots;
    }

    public Slot getSlot(int slotNumber) {
        // A linear scan over a freshly sorted copy; a missing slot number gives null rather than
        // an exception.
        Slot[] slots = sortedSlots();
        for (int i = 0; i < slots.length; i++) {
            if (slots[i].getSlotNumber() == slotNumber) {
                return slots[i];
            }
        }
        return null;
    }

    public Slot getSlot(Integer slotNumber) {
        // A null argument makes intValue throw NullPointerException before any lookup.
        return getSlot(slotNumber.intValue());
    }

    public boolean isValidSlot(int slotNumber) {
        return getSlot(slotNumber) != null;
    }

    /** The FC port of the given key ("SlotNumber=s, portNumber=p"), in any slot. */
    public Port getPort(String key) {
        for (Iterator it = m_slotsMap.values().iterator(); it.hasNext();) {
            // Iterates the HashMap in no set order, so if the same key appeared in two slots,
            // which one wins is unspecified; within one slot the physical ports map is checked
            // before the logical one.
            Slot slot = (Slot) it.next();
            Object port = slot.getPortsMap().get(key);
            if (port instanceof Port) {
                return (Port) port;
            }
            // The logical ports map is tested for null first, since a slot may have none.
            if (slot.getLogicalPortsMap() != null && slot.getLogicalPortsMap().get(key) instanceof Port) {
                return (Port) slot.getLogicalPortsMap().get(key);
            }
        }
        return null;
    }

    public Port getPortBasedOnSlot(int slotNumber, int portNumber) {
        Slot slot = getSlot(slotNumber);
        // Null covers a missing slot; for an existing slot the result is whatever Slot.getPort
        // returns for that number.
        return slot == null ? null : slot.getPort(portNumber);
    }

    /** The FC port with the given port id (PID), case ignored. */
    public Port getPortBasedOnPortId(String portId) {
        for (Iterator it = allPorts().iterator(); it.hasNext();) {
            Port p = (Port) it.next();
            // Ports with no port id are skipped; a null argument never matches, so the method then
            // returns null.
            if (p.getPortId() != null && p.getPortId().equalsIgnoreCase(portId)) {
                return p;
            }
        }
        return null;
    }

    public Port getPortBasedOnPortWWn(String wwn) {
        for (Iterator it = allPorts().iterator(); it.hasNext();) {
            Port p = (Port) it.next();
            // First match in slot order wins, compared with case ignored, so "10:00:AA" and
            // "10:00:aa" are the same WWN.
            if (p.getWwn() != null && p.getWwn().equalsIgnoreCase(wwn)) {
                return p;
            }
        }
        return null;
    }

    private List allPorts() {
        ArrayList list = new ArrayList();
        Slot[] slots = sortedSlots();
        for (int i = 0; i < slots.length; i++) {
            // Concatenates each slot's port array in slot order, giving the search order of the
            // lookups above.
            list.addAll(Arrays.asList(slots[i].getPorts()));
        }
        return list;
    }

    /** Every GigE port, keyed "slot:port". */
    public HashMap getAllGigEPorts() {
        HashMap map = new HashMap();
        Slot[] slots = sortedSlots();
        for (int i = 0; i < slots.length; i++) {
            // Later slots overwrite equal keys, but the "slot:port" keys differ between slots; the
            // result is a new map, so adding or removing entries does not change any slot.
            map.putAll(slots[i].getGigEPortsMap());
        }
        return map;
    }

    public HashMap getAllGigEPortsOnSlot(int slotNumber) {
        Slot slot = getSlot(slotNumber);
        // A copy of that slot's map, or an empty map when the slot is missing, so callers may
        // change the result freely.
        return slot == null ? new HashMap() : new HashMap(slot.getGigEPortsMap());
    }

    public boolean hasGigePorts() {
        return !getAllGigEPorts().isEmpty();
    }

    public boolean hasICLPortsPresent() {
        Slot[] slots = sortedSlots();
        for (int i = 0; i < slots.length; i++) {
            // A null ICL map counts as no ICL ports; the scan stops at the first slot with any.
            if (slots[i].getICLPortsMap() != null && !slots[i].getICLPortsMap().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public boolean isICLPresent() {
        return hasICLPortsPresent();
    }

    /** True when some slot holds a core blade (BladeId.MARATHON). */
    public boolean isMarathonPresent() {
        Slot[] slots = sortedSlots();
        for (int i = 0; i < slots.length; i++) {
            if (slots[i].getBladeId() == BladeId.MARATHON) {
                return true;
            }
        }
        return false;
    }

    public boolean isVEPortsPresent() {
        Slot[] slots = sortedSlots();
        for (int i = 0; i < slots.length; i++) {
            if (slots[i].isVEPortsSupported()) {
                return true;
            }
        }
        return false;
    }

    /** True when every slot with GigE ports has the FC fast-write feature on. */
    public boolean isFastWriteEnabledOnAllSlots() {
        Slot[] slots = sortedSlots();
        for (int i = 0; i < slots.length; i++) {
            // Slots without GigE ports are not checked, so a switch with no GigE slots, or no
            // slots at all, gives true; one GigE slot with fast-write off gives false.
            if (!slots[i].getGigEPortsMap().isEmpty() && !slots[i].isFcFastWriteModeEnabled()) {
                return false;
            }
        }
        return true;
    }

    /** The slots whose blades support EX-ports (FC routing). */
    public Collection getFCRSupportingBlades() {
        ArrayList list = new ArrayList();
        Slot[] slots = sortedSlots();
        for (int i = 0; i < slots.length; i++) {
            // The list is in slot order and holds the Slot objects themselves, not copies.
            if (slots[i].isExPortSupported()) {
                list.add(slots[i]);
            }
        }
        return list;
    }

    /**
     * The iSCSI (GigE) ports of the slots with iSCSI blades: slot number (text) to that slot's ports,
     * keyed "slot:port".
     */
    public Map getISCSIPorts() {
        HashMap map = new HashMap();
        Slot[] slots = sortedSlots();
        for (int i = 0; i < slots.length; i++) {
            if (slots[i].isISCSISupported()) {
                // Keys are the slot number as text, e.g. slot 3 gives "3"; each value is a copy of
                // that slot's GigE map, so slots without iSCSI support are absent rather than
                // mapped to empty maps.
                map.put(String.valueOf(slots[i].getSlotNumber()), new HashMap(slots[i].getGigEPortsMap()));
            }
        }
        return map;
    }

    public void setFCoEPortList(ArrayList list) {
        m_fcoePortList = list;
    }

    public ArrayList getFCoEPortList() {
        return m_fcoePortList;
    }

    // ---------------------------------------------------------------- DomainObject

    public Object getKey() {
        // For domain 5 the key is "Domain Id=5".
        return "Domain Id=" + m_domainId;
    }

    /** Takes the identity and feature values of a freshly read switch; slots are merged by the factory. */
    public void updateFrom(DomainObjectI other) {
        // The argument must be a Switch; any other DomainObjectI makes this cast throw
        // ClassCastException.
        Switch s = (Switch) other;
        // The current slot map and FCoE list are saved because the loop below copies every field,
        // these two included, from the other reading.
        Map slots = m_slotsMap;
        ArrayList fcoe = m_fcoePortList;
        java.lang.reflect.Field[] fields = Switch.class.getDeclaredFields();
        try {
            for (int i = 0; i < fields.length; i++) {
                if (!java.lang.reflect.Modifier.isStatic(fields[i].getModifiers())) {
                    // This runs inside Switch, so its private fields can be read and written
                    // without setAccessible; domain id and busy flag are copied too.
                    fields[i].set(this, fields[i].get(s));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // Restoring the saved references undoes the copy above, so slots merged into this object
        // by the factory survive the update.
        m_slotsMap = (HashMap) slots;
        m_fcoePortList = fcoe;
        // A change event is fired after every update, even when the copied values equal the old
        // ones.
        fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
    }

    public String toChecksumString() {
        StringBuffer sb = new StringBuffer();
        java.lang.reflect.Field[] fields = Switch.class.getDeclaredFields();
        try {
            for (int i = 0; i < fields.length; i++) {
                // Static fields and the two collection fields are skipped, so slot and port
                // contents never affect equality or the hash.
                if (!java.lang.reflect.Modifier.isStatic(fields[i].getModifiers())
                        && !fields[i].getName().equals("m_slotsMap") && !fields[i].getName().equals("m_fcoePortList")) {
                    // Each entry reads like "m_domainId=5, "; null values appear as "null". Both
                    // sides of a comparison build the string from the same field list, so equal
                    // values give equal strings.
                    sb.append(fields[i].getName()).append('=').append(fields[i].get(this)).append(", ");
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /** Two switch readings are equal when their identity and feature values are. */
    public boolean equals(Object o) {
        // Slots are ignored here, so two readings with the same scalar values are equal even when
        // their ports differ.
        return o instanceof Switch && toChecksumString().equals(((Switch) o).toChecksumString());
    }

    public int hashCode() {
        // The hash follows every scalar field, so a Switch held as a hash key must not be changed
        // through a setter while it is stored.
        return toChecksumString().hashCode();
    }

    /** The tree of the port admin shows the switch under its name (TreeRenderer labels a node by toString). */
    public String toString() {
        // String.valueOf turns an unset name into the text "null" instead of throwing.
        return String.valueOf(getSwitchName());
    }
}
