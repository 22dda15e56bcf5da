/*
 * Holds one FCoE login group as plain fields, keyed by login name plus source, for example
 * "grp1:SAVED". The same name read from two sources therefore gives two keys. updateFrom copies
 * every field except renameLoginName, takes over the other group's member list instance rather
 * than its contents, and fires no change event.
 */
package com.obroren.dm.cee;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.ArrayList;
import java.util.List;

/** Domain object of one FCoE login group, keyed by its login name and source. */
public class FCoELoginGroupImpl extends DomainObject implements FCoELoginGroup {

    private String loginName;
    private String renameLoginName;
    private String switchWWN;
    private boolean allowAll;
    private String source;
    private int state;
    /**
     * Starts empty so that toChecksumString, which reads its size, works before any setMember
     * call.
     */
    private List<FCoELoginMember> member = new ArrayList<FCoELoginMember>();

    public String getLoginName() { return loginName; }
    public void setLoginName(String loginName) { this.loginName = loginName; }
    public String getRenameLoginName() { return renameLoginName; }
    public void setRenameLoginName(String renameLoginName) { this.renameLoginName = renameLoginName; }
    public String getSwitchWWN() { return switchWWN; }
    public void setSwitchWWN(String switchWWN) { this.switchWWN = switchWWN; }
    public boolean getAllowAll() { return allowAll; }
    public void setAllowAll(boolean allowAll) { this.allowAll = allowAll; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public List<FCoELoginMember> getMember() { return member; }
    public void setMember(List<FCoELoginMember> member) { this.member = member; }

    public Object getKey() {
        return loginName + ":" + source;
    }

    public void updateFrom(DomainObjectI other) {
        FCoELoginGroup o = (FCoELoginGroup) other;
        setLoginName(o.getLoginName());
        setSwitchWWN(o.getSwitchWWN());
        setAllowAll(o.getAllowAll());
        setSource(o.getSource());
        setState(o.getState());
        setMember(o.getMember());
    }

    public String toChecksumString() {
        // Members count only by number, so replacing one member with another leaves the checksum
        // unchanged. Name g1, switch sw, allowAll true, source SAVED, state 1 and two members give
        // "g1|sw|true|SAVED|1|2".
        return loginName + "|" + switchWWN + "|" + allowAll + "|" + source + "|" + state + "|" + member.size();
    }

    public String toString() {
        return loginName;
    }
}
