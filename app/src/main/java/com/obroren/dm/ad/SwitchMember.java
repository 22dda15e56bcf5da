package com.obroren.dm.ad;

import com.obroren.dm.datatypes.WWN;

/**
 * A switch member of an admin domain, named by its domain id or, where that is -1, by its WWN.
 */
public class SwitchMember extends BaseADMember {

    private int domainId = -1;
    private WWN wwn;
    private String name;
    private String ipAddress;

    public SwitchMember(int domainId) {
        this.domainId = domainId;
    }

    public SwitchMember(String wwn) {
        setWwn(wwn);
    }

    public SwitchMember(int domainId, boolean controllable, boolean direct, boolean implicit, boolean online) {
        super(controllable, direct, implicit, online);
        this.domainId = domainId;
    }

    public int getDomainId() {
        return domainId;
    }

    public void setDomainId(int domainId) {
        this.domainId = domainId;
    }

    public WWN getWwn() {
        return wwn;
    }

    public void setWwn(WWN wwn) {
        this.wwn = wwn;
    }

    /** A WWN given as text (hh:hh:...); null or empty clears it. */
    public void setWwn(String wwn) {
        this.wwn = wwn == null || wwn.length() == 0 ? null : WWN.fromString(wwn);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public int getMemberType() {
        return ADMemberType.SWITCH;
    }

    public String getKey() {
        return domainId != -1 ? String.valueOf(domainId) : String.valueOf(wwn);
    }
}
