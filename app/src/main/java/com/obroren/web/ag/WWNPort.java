package com.obroren.web.ag;

import com.obroren.dm.Switch.Port;

/**
 * A device WWN mapped to N-ports (Obroren_AGWWNPort): its primary and failover N-port and port group,
 * each with the value read from the switch (old) to tell what the user changed, and its failover,
 * failback and rule flags.
 */
public class WWNPort extends Port {

    private String wwn = "";
    private String oldPrimaryNPort = "";
    private String oldSecondaryNPort = "";
    private int portGroupId = -1;
    private int oldPortGroupId = -1;
    private boolean failoverEnabled;
    private boolean failBackEnabled;
    private boolean ruleEnabled;

    public WWNPort() {
        super(-1, -1, "", -1, -1);
    }

    public String getWWN() { return wwn; }
    public void setWWN(String s) { wwn = s; }
    public String getOldPrimaryNPort() { return oldPrimaryNPort; }
    public void setOldPrimaryNPort(String s) { oldPrimaryNPort = s; }
    public String getOldSecondaryNPort() { return oldSecondaryNPort; }
    public void setOldSecondaryNPort(String s) { oldSecondaryNPort = s; }
    public int getPortGroupId() { return portGroupId; }
    public void setPortGroupId(int id) { portGroupId = id; }
    public int getOldPortGroupId() { return oldPortGroupId; }
    public void setOldPortGroupId(int id) { oldPortGroupId = id; }
    public boolean isFailoverEnabled() { return failoverEnabled; }
    public void setFailoverEnabled(boolean b) { failoverEnabled = b; }
    public boolean isFailBackEnabled() { return failBackEnabled; }
    public void setFailBackEnabled(boolean b) { failBackEnabled = b; }
    public boolean isRuleEnabled() { return ruleEnabled; }
    public void setRuleEnabled(boolean b) { ruleEnabled = b; }
}
