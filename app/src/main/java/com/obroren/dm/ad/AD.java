package com.obroren.dm.ad;

import com.obroren.web.ad.model.MemberTypeIntf;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An admin domain: its name, its id (0..254; -1 until the switch assigns one), whether it is active,
 * and its members (switches, ports, devices and AD aliases), direct and implicit.
 */
public class AD implements MemberTypeIntf, Cloneable {

    private String name;
    private int id;
    private boolean active;
    private boolean nameAutoAssigned;
    private String effectiveZoneConfig = "";
    private boolean noZoneConfig = true;
    private List members = new ArrayList();

    public AD(String name, int id, boolean active) {
        this.name = name;
        this.id = id;
        this.active = active;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** True when the switch made up the name (an AD created by number only). */
    public boolean isNameAutoAssigned() {
        return nameAutoAssigned;
    }

    public void setNameAutoAssigned(boolean nameAutoAssigned) {
        this.nameAutoAssigned = nameAutoAssigned;
    }

    /** The zone configuration in effect in this AD, or "" when there is none. */
    public String getEffectiveZoneConfig() {
        return effectiveZoneConfig;
    }

    public void setEffectiveZoneConfig(String effectiveZoneConfig) {
        this.effectiveZoneConfig = effectiveZoneConfig == null ? "" : effectiveZoneConfig;
    }

    /** True when no zones are defined in this AD. */
    public boolean hasNoZoneConfig() {
        return noZoneConfig;
    }

    public void setNoZoneConfig(boolean noZoneConfig) {
        this.noZoneConfig = noZoneConfig;
    }

    public void addMember(ADMember member) {
        if (!members.contains(member)) {
            members.add(member);
        }
    }

    public void clearMembers() {
        members.clear();
    }

    /** All members, direct and implicit. */
    public List getMembers() {
        return new ArrayList(members);
    }

    public List getMembers(ADMemberPersonality personality) {
        List l = new ArrayList();
        for (Iterator i = members.iterator(); i.hasNext();) {
            ADMember m = (ADMember) i.next();
            if (personality != ADMemberPersonality.EXPLICIT || !m.isImplicit()) {
                l.add(m);
            }
        }
        return l;
    }

    /** All members of one type (ADMemberType). */
    public List getMembers(int memberType) {
        return getMembers(memberType, ADMemberPersonality.ALL);
    }

    public List getMembers(int memberType, ADMemberPersonality personality) {
        List l = new ArrayList();
        for (Iterator i = getMembers(personality).iterator(); i.hasNext();) {
            ADMember m = (ADMember) i.next();
            if (m.getMemberType() == memberType) {
                l.add(m);
            }
        }
        return l;
    }

    /** The members of one type; with expanded false only the explicit ones. */
    public List getMembers(int memberType, boolean expanded) {
        return getMembers(memberType, expanded ? ADMemberPersonality.ALL : ADMemberPersonality.EXPLICIT);
    }

    public int getNumberOfSwitches() {
        return getMembers(ADMemberType.SWITCH).size();
    }

    public int getNumberOfPorts() {
        return getMembers(ADMemberType.PORT).size();
    }

    public int getNumberOfDevices() {
        return getMembers(ADMemberType.DEVICE).size();
    }

    /** The number of port members; with expanded false only the explicit ones. */
    public int getNumberOfPorts(boolean expanded) {
        return getMembers(ADMemberType.PORT, expanded).size();
    }

    /** The number of device members; with expanded false only the explicit ones. */
    public int getNumberOfDevices(boolean expanded) {
        return getMembers(ADMemberType.DEVICE, expanded).size();
    }

    public int getMemberType() {
        return 1;
    }

    public String getDisplayName() {
        return name;
    }

    public String getKey() {
        return name;
    }

    public String toString() {
        return name;
    }

    /** A copy with its own member list (the members themselves are copied too). */
    public Object clone() {
        try {
            AD ad = (AD) super.clone();
            ad.members = new ArrayList();
            for (Iterator i = members.iterator(); i.hasNext();) {
                ad.members.add(((BaseADMember) i.next()).clone());
            }
            return ad;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
