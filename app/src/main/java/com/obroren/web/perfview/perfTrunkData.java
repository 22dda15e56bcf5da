/*
 * Describes one trunk group as a group number, a master port and a Vector of member port strings.
 * Members may repeat, and removeMemeberPort removes only the first equal entry.
 */
package com.obroren.web.perfview;

import java.util.Vector;

public class perfTrunkData
{
    String groupNo = null;
    String masterPort = null;
    Vector memberPorts = null;

    public perfTrunkData()
    {
        memberPorts = new Vector();
    }

    public void addMemeberPort(String mp)
    {
        memberPorts.addElement(mp);
    }

    public String getGroupNo()
    {
        return groupNo;
    }

    public String getMasterPort()
    {
        return masterPort;
    }

    public Vector getMemberPorts()
    {
        return memberPorts;
    }

    public void removeAllMemeberPorts()
    {
        memberPorts.removeAllElements();
    }

    public void removeMemeberPort(String mp)
    {
        memberPorts.removeElement(mp);
    }


    public void setGroupNo(String gno)
    {
        groupNo = gno;
    }

    public void setMasterPort(String mport)
    {
        masterPort = mport;
    }

}
