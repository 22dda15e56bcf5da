package com.obroren.web.ad.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Applies the AD transaction: saves it to the defined configuration and enforces it.
 */
class ApplyAction extends AbstractAction {

    final ADMainPanel panel;

    ApplyAction(ADMainPanel panel) {
        super("Apply");
        this.panel = panel;
        putValue(SHORT_DESCRIPTION, "Save the pending changes and make them effective");
    }

    public void actionPerformed(ActionEvent e) {
        new ApplyADWorker(this).start();
    }
}
