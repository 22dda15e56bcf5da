/*
 * Holds one trunk group: its number, its master port and its member ports. The two lookup methods
 * tell callers whether a port is a non-master member, so a trunk is reported once through its
 * master. toString lists the members for graph labels.
 */
package com.obroren.web.newperf;

import java.util.ArrayList;

public class PerfTrunkData {

    private int groupNo;
    private Port masterPort;
    private ArrayList memberPorts;

    public PerfTrunkData() {
        memberPorts = new ArrayList();
    }

    public int getGroupNo() {
        return groupNo;
    }

    public void setGroupNo(int groupno) {
        groupNo = groupno;
    }


    public Port getMasterPort() {
        return masterPort;
    }

    public void setMasterPort(Port port) {
        masterPort = port;
    }

    public ArrayList getMemberPorts() {
        return memberPorts;
    }

    public void setMemberPorts(ArrayList ar) {
        memberPorts = ar;
    }


    /**
     * Returns null for the master itself and for ports outside the group. contains relies on
     * Object.equals, since Port defines no equals, so the member must be the very instance stored
     * here.
     */
    public Port getMasterPortForMember(Port member) {

        Port master = null;
        if (member == masterPort)
            return master; // null, don't dupe report

        if (memberPorts.contains(member))
            return masterPort;

        return master; // null
    }


    /**
     * Group 2 with ports 4 and 5 on slot 0 gives "  Trunk Grp2: (Port4,Port5)".
     */
    public String toString() {

        String s = "  Trunk Grp" + groupNo + ": (";

        int len = memberPorts.size();
        if (len > 0)
            s += ((Port) memberPorts.get(0)).toRightTreeNodeString();

        for (int i = 1; i < len; i++) {

            s += "," + ((Port) memberPorts.get(i)).toRightTreeNodeString();

        }

        s += ")";

        return s;
    }

    /**
     * The master's user port when the user port is a member of this group other than its
     * master, else -1.
     */
    public int isNonMasterMember(int userPort) {
        // Matches on user port numbers rather than instances, and returns -1 when no master is
        // set.
        if (masterPort == null || masterPort.getUserPort() == userPort)
            return -1;
        for (int i = 0; i < memberPorts.size(); i++) {
            if (((Port) memberPorts.get(i)).getUserPort() == userPort)
                return masterPort.getUserPort();
        }
        return -1;
    }
}
