package com.obroren.web.ag;

/**
 * An Access Gateway port group (AGPORTCFG block of agportgroup.html): its id, name, member N-ports
 * and F-ports, and whether login balancing is on.
 */
public class PortGroup {

    private String groupID;
    private String groupName = "";
    private String groupMembers = "";
    private String fPortMembers = "";
    private boolean lbEnabled;

    public PortGroup(String groupID) {
        this.groupID = groupID;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /** The member N-ports, as the switch lists them. */
    public String getGroupMembers() {
        return groupMembers;
    }

    public void setGroupMembers(String groupMembers) {
        this.groupMembers = groupMembers;
    }

    /** The member F-ports, comma separated. */
    public String getFPortMembers() {
        return fPortMembers;
    }

    public void setFPortMembers(String fPortMembers) {
        this.fPortMembers = fPortMembers;
    }

    public boolean isLBEnabled() {
        return lbEnabled;
    }

    public void setLBEnabled(boolean lbEnabled) {
        this.lbEnabled = lbEnabled;
    }

    public String toString() {
        return groupName;
    }
}
