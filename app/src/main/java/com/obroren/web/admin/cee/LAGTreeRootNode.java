package com.obroren.web.admin.cee;

/** The root of the port channels (LAGs) in the member selection tree of the VLAN dialog. */
public class LAGTreeRootNode {
    public String toString() {
        return "Port Channels";
    }
}
