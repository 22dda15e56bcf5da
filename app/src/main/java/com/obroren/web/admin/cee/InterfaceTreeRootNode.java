package com.obroren.web.admin.cee;

/** The root of the CEE interfaces in the member selection trees of the VLAN and LAG dialogs. */
public class InterfaceTreeRootNode {
    public String toString() {
        return "Interfaces";
    }
}
