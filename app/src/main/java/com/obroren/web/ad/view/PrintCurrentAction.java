/*
 * A Swing action labelled from ResourceManager. Each trigger starts a new PrintCurrentWorker with
 * this action, which carries the panel.
 */
package com.obroren.web.ad.view;

import com.obroren.web.ad.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Shows the defined (saved) configuration for printing.
 */
class PrintCurrentAction extends AbstractAction {

    final ADMainPanel panel;

    PrintCurrentAction(ADMainPanel panel) {
        super(ResourceManager.getString("ADMainPanel.Print_Current_Config_Text"));
        this.panel = panel;
        putValue(SHORT_DESCRIPTION, "Print the defined Admin Domain configuration");
    }

    public void actionPerformed(ActionEvent e) {
        // No confirmation or state check comes first, so every click starts another worker.
        new PrintCurrentWorker(this).start();
    }
}
