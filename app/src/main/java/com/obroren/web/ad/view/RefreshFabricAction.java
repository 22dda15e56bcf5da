/*
 * A Swing action whose label and tooltip are the same fixed text. Each trigger starts a new
 * RefreshFabricWorker, passing this action, which carries the panel.
 */
package com.obroren.web.ad.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Reads the fabric (switches, ports, devices) again.
 */
class RefreshFabricAction extends AbstractAction {

    final ADMainPanel panel;

    RefreshFabricAction(ADMainPanel panel) {
        super("Refresh Fabric");
        this.panel = panel;
        putValue(SHORT_DESCRIPTION, "Refresh Fabric");
    }

    public void actionPerformed(ActionEvent e) {
        new RefreshFabricWorker(this).start();
    }
}
