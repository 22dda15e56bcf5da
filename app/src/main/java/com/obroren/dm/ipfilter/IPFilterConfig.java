package com.obroren.dm.ipfilter;

import java.util.List;

/** A request to the switch about its IP filter policies as a whole: the action (distribute) and the target switches. */
public class IPFilterConfig {
    private String action;
    private List switchList;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /** The WWNs of the switches to distribute to; null for every switch of the fabric. */
    public List getSwitchList() {
        return switchList;
    }

    public void setSwitchList(List switchList) {
        this.switchList = switchList;
    }
}
