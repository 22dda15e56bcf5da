package com.obroren.dm.acl;

/** A device member of a DCC policy: its port WWN and, where the name server knows it, its name. */
public class ACLDevice {
    private String wwn = "";
    private String name = "";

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

    public String todisplayString() {
        return name.length() > 0 ? wwn + " (" + name + ")" : wwn;
    }

    /** The WWN: DCC members are compared and sent by it. */
    public String toString() {
        return wwn;
    }
}
