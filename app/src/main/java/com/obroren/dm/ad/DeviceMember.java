/*
 * Describes a device member by its WWN, parsed once at construction, plus optional details filled
 * in through setters. Only the WWN forms the key, so equality, hashing and sorting in
 * BaseADMember, and the WWN that ADMemberDao sends, depend on it alone.
 */
package com.obroren.dm.ad;

import com.obroren.dm.datatypes.WWN;

/**
 * A device member of an admin domain, named by its port WWN.
 */
public class DeviceMember extends BaseADMember {

    private WWN wwn;
    private boolean initiator;
    /**
     * Separate from wwn: changing it alters neither the key nor equality.
     */
    private String portWwn;
    private String nodeWwn;
    private String symbolicNodeName;
    /**
     * Both connection fields start at -1 and keep that value until a setter runs.
     */
    private int domainConnectedTo = -1;
    private int portConnectedTo = -1;

    public DeviceMember(String wwn) {
        this.wwn = WWN.fromString(wwn);
    }

    public WWN getWwn() {
        return wwn;
    }

    public boolean isInitiator() {
        return initiator;
    }

    public void setInitiator(boolean initiator) {
        this.initiator = initiator;
    }

    public String getPortWwn() {
        return portWwn;
    }

    public void setPortWwn(String portWwn) {
        this.portWwn = portWwn;
    }

    public String getNodeWwn() {
        return nodeWwn;
    }

    public void setNodeWwn(String nodeWwn) {
        this.nodeWwn = nodeWwn;
    }

    public String getSymbolicNodeName() {
        return symbolicNodeName;
    }

    public void setSymbolicNodeName(String symbolicNodeName) {
        this.symbolicNodeName = symbolicNodeName;
    }

    public int getDomainConnectedTo() {
        return domainConnectedTo;
    }

    public void setDomainConnectedTo(int domainConnectedTo) {
        this.domainConnectedTo = domainConnectedTo;
    }

    public int getPortConnectedTo() {
        return portConnectedTo;
    }

    public void setPortConnectedTo(int portConnectedTo) {
        this.portConnectedTo = portConnectedTo;
    }

    public int getMemberType() {
        return ADMemberType.DEVICE;
    }

    public String getKey() {
        return String.valueOf(wwn);
    }
}
