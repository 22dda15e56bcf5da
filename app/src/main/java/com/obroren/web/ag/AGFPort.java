package com.obroren.web.ag;

import com.obroren.dm.Switch.Port;

/**
 * An Access Gateway F-port: the N-ports it is mapped to, its preferred N-port and its port group.
 */
public class AGFPort extends Port {

    private String mappedNPorts = "";
    private String preferredNPort = "";
    private int portGroupID;
    private String portGroupName = "";

    public AGFPort() {
        super(-1, -1, "", -1, -1);
    }

    public String getMappedNPorts() { return mappedNPorts; }
    public void setMappedNPorts(String s) { mappedNPorts = s; }
    public String getPreferredNPort() { return preferredNPort; }
    public void setPreferredNPort(String s) { preferredNPort = s; }
    public int getPortGroupID() { return portGroupID; }
    public void setPortGroupID(int id) { portGroupID = id; }
    public String getPortGroupName() { return portGroupName; }
    public void setPortGroupName(String s) { portGroupName = s; }
}
