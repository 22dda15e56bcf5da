package com.obroren.dm.acl;

import java.util.Vector;

/** A member of the SCC policy: a switch by WWN, with its name and domain where the fabric knows them. */
public class ACLSwitch {
    private String wwn = "";
    private String name = "";
    private int domain = -1;

    public String getWwn() {
        return wwn;
    }

    public void setWwn(String wwn) {
        this.wwn = wwn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public int getDomain() {
        return domain;
    }

    public void setDomain(int domain) {
        this.domain = domain;
    }

    public String todisplayString() {
        StringBuffer sb = new StringBuffer(wwn);
        if (name.length() > 0) {
            sb.append(" (").append(name);
            if (domain >= 0) {
                sb.append(", domain ").append(domain);
            }
            sb.append(')');
        }
        return sb.toString();
    }

    /** The WWN: SCC members are compared and sent by it. */
    public String toString() {
        return wwn;
    }

    /** The WWNs of members given as ACLSwitch objects or WWN strings. */
    public static Vector toWwns(Vector members) {
        Vector wwns = new Vector();
        for (int i = 0; i < members.size(); i++) {
            wwns.add(members.get(i).toString());
        }
        return wwns;
    }
}
