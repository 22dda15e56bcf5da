/*
 * A tree node that keeps the switch URL it was built with and a settable switch name, and always
 * displays as the label Fabric.
 */
package com.obroren.web.switchexplorer.gui;

import javax.swing.tree.DefaultMutableTreeNode;

public class FabricNode extends DefaultMutableTreeNode {
    private java.net.URL switchUrl = null;
    private String switchName = null;

    public FabricNode(java.net.URL switchUrl) {
        this.switchUrl = switchUrl;
    }

    public java.net.URL getUrl() {
        return switchUrl;
    }

    public void setSwitchName(String switchName) {
        this.switchName = switchName;
    }

    /**
     * JTree's default renderer uses this text as the node's label.
     */
    public String toString() {
        return "Fabric";
    }

}
