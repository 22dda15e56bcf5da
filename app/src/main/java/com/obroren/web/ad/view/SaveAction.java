package com.obroren.web.ad.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Saves the AD transaction to the defined configuration without enforcing it.
 */
class SaveAction extends AbstractAction {

    final ADMainPanel panel;

    SaveAction(ADMainPanel panel) {
        super("Save");
        this.panel = panel;
        putValue(SHORT_DESCRIPTION, "Save the pending changes without making them effective");
    }

    public void actionPerformed(ActionEvent e) {
        new SaveADWorker(this).start();
    }
}
