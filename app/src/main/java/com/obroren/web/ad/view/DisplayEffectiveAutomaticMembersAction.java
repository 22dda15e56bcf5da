/*
 * A Swing action with a fixed label and tooltip. Each trigger starts a new
 * EffectiveAutomaticMembersWorker and hands it this action as its only argument.
 */
package com.obroren.web.ad.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Lists the automatic members of the effective configuration.
 */
class DisplayEffectiveAutomaticMembersAction extends AbstractAction {

    final ADMainPanel panel;

    DisplayEffectiveAutomaticMembersAction(ADMainPanel panel) {
        super("Automatic Members");
        this.panel = panel;
        putValue(SHORT_DESCRIPTION, "List the automatic members of AD0 in the effective configuration");
    }

    public void actionPerformed(ActionEvent e) {
        // A new worker is created per click, so repeated clicks start separate workers.
        new EffectiveAutomaticMembersWorker(this).start();
    }
}
