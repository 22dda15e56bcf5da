/*
 * A data holder for an Access Gateway N-port, built on Port, with only getters and setters and no
 * logic. The mapped and preferred F-port lists each sit beside an add and a delete string, so a
 * change can be given as the ports to add and remove instead of a whole new list. The flags start
 * false and every string starts as "".
 */
package com.obroren.web.ag;

import com.obroren.dm.Switch.Port;

/**
 * An Access Gateway N-port (Obroren_AGNPort): its failover/failback flags, its mapped, current and
 * preferred F-ports (with the additions and deletions to send), its port group and fabric.
 */
public class AGNPort extends Port {

    /**
     * Both flags start false until a setter changes them.
     */
    private boolean failoverEnabled;
    private boolean failBackEnabled;
    /**
     * Port lists are kept as plain text, in whatever form the setter was given; nothing here
     * splits or checks them.
     */
    private String mappedFPorts = "";
    /**
     * An empty string stands for nothing to add; the same holds for the other add and delete
     * fields.
     */
    private String addMappedFPorts = "";
    private String deleteMappedFPorts = "";
    private String currentFPorts = "";
    private String preferredFPorts = "";
    private String addPreferredFPorts = "";
    private String deletePreferredFPorts = "";
    /**
     * A string here, while AGFPort stores its port group ID as an int.
     */
    private String portGroupID = "";
    private String portGroupName = "";
    private String fabricName = "";

    /**
     * Passes -1, -1, "", -1, -1 to Port; nothing in this class changes those values afterwards.
     */
    public AGNPort() {
        super(-1, -1, "", -1, -1);
    }

    public boolean isFailoverEnabled() { return failoverEnabled; }
    public void setFailoverEnabled(boolean b) { failoverEnabled = b; }
    public boolean isFailBackEnabled() { return failBackEnabled; }
    public void setFailBackEnabled(boolean b) { failBackEnabled = b; }
    public String getMappedFPorts() { return mappedFPorts; }
    public void setMappedFPorts(String s) { mappedFPorts = s; }
    public String getAddMappedFPorts() { return addMappedFPorts; }
    public void setAddMappedFPorts(String s) { addMappedFPorts = s; }
    public String getDeleteMappedFPorts() { return deleteMappedFPorts; }
    public void setDeleteMappedFPorts(String s) { deleteMappedFPorts = s; }
    public String getCurrentFPorts() { return currentFPorts; }
    public void setCurrentFPorts(String s) { currentFPorts = s; }
    public String getPreferredFPorts() { return preferredFPorts; }
    public void setPreferredFPorts(String s) { preferredFPorts = s; }
    public String getAddPreferredFPorts() { return addPreferredFPorts; }
    public void setAddPreferredFPorts(String s) { addPreferredFPorts = s; }
    public String getDeletePreferredFPorts() { return deletePreferredFPorts; }
    public void setDeletePreferredFPorts(String s) { deletePreferredFPorts = s; }
    public String getPortGroupID() { return portGroupID; }
    public void setPortGroupID(String s) { portGroupID = s; }
    public String getPortGroupName() { return portGroupName; }
    public void setPortGroupName(String s) { portGroupName = s; }
    public String getFabricName() { return fabricName; }
    public void setFabricName(String s) { fabricName = s; }
}
