package com.obroren.dm.acl;

import java.util.Vector;

/** A switch member of a DCC policy: its WWN and the port indexes (areas) of it that the policy names. */
public class Switch {
    public String wwn;
    public Vector areaVector = new Vector();
    private String name = "";

    public Switch(String wwn) {
        this.wwn = wwn;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public String getName() {
        return name;
    }

    public void addArea(String area) {
        areaVector.add(area);
    }

    public String toDisplayString() {
        return name.length() > 0 ? wwn + " (" + name + ")" : wwn;
    }

    /** The member as the switch keeps it: wwn(area/area/...), or the WWN alone for the whole switch. */
    public String toMemberString() {
        if (areaVector.isEmpty()) {
            return wwn;
        }
        StringBuffer sb = new StringBuffer(wwn).append('(');
        for (int i = 0; i < areaVector.size(); i++) {
            if (i > 0) {
                sb.append('/');
            }
            sb.append(areaVector.get(i).toString());
        }
        return sb.append(')').toString();
    }

    public static Switch fromMemberString(String member) {
        int open = member.indexOf('(');
        if (open < 0) {
            return new Switch(member.trim());
        }
        Switch sw = new Switch(member.substring(0, open).trim());
        String areas = member.substring(open + 1, member.endsWith(")") ? member.length() - 1 : member.length());
        String[] parts = areas.split("/");
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].trim().length() > 0) {
                sw.addArea(parts[i].trim());
            }
        }
        return sw;
    }

    public String toString() {
        return wwn;
    }
}
