package com.obroren.dm.cee;

import com.obroren.dm.DomainObjectI;

import java.util.List;

/**
 * One FCoE login group (Obroren_FCOELoginGroup): its name, the switch it belongs to, whether it
 * allows every device, its source (SAVED or the switch's merge source), its state and its members.
 */
public interface FCoELoginGroup extends DomainObjectI {

    public String getLoginName();
    public void setLoginName(String loginName);

    /** The new name of a group being renamed. */
    public String getRenameLoginName();
    public void setRenameLoginName(String renameLoginName);

    public String getSwitchWWN();
    public void setSwitchWWN(String switchWWN);

    public boolean getAllowAll();
    public void setAllowAll(boolean allowAll);

    public String getSource();
    public void setSource(String source);

    public int getState();
    public void setState(int state);

    public List<FCoELoginMember> getMember();
    public void setMember(List<FCoELoginMember> member);
}
