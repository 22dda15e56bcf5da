/*
 * A Swing action whose label is looked up in ResourceManager when it is built. Each trigger starts
 * a new NewADWorker, passing this action, which carries the ADMainPanel.
 */
package com.obroren.web.ad.view;

import com.obroren.web.ad.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Creates an admin domain with the Create Admin Domain wizard.
 */
class NewADAction extends AbstractAction {

    final ADMainPanel panel;

    NewADAction(ADMainPanel panel) {
        super(ResourceManager.getString("ADMainPanel.Create_AD_Title_Text"));
        this.panel = panel;
        putValue(SHORT_DESCRIPTION, "Create a new Admin Domain");
        // The accelerator comes from ADMainPanel.ctrlShift applied to VK_N. Swing uses
        // ACCELERATOR_KEY for menu items that show this action.
        putValue(ACCELERATOR_KEY, ADMainPanel.ctrlShift(java.awt.event.KeyEvent.VK_N));
    }

    public void actionPerformed(ActionEvent e) {
        new NewADWorker(this).start();
    }
}
