/*
 * One class serves two entries. The txn flag chosen at construction picks the resource key for the
 * label and the tooltip text, and it is passed on to each PrintEffectiveWorker the action starts.
 */
package com.obroren.web.ad.view;

import com.obroren.web.ad.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Shows the effective configuration, or the transaction's (txn), for printing.
 */
class PrintEffectiveAction extends AbstractAction {

    final ADMainPanel panel;

    /**
     * This is fixed for the action's lifetime. True selects the transaction variant, false the
     * effective one.
     */
    private final boolean txn;

    PrintEffectiveAction(ADMainPanel panel, boolean txn) {
        super(ResourceManager.getString(txn ? "ADMainPanel.Print_Transaction_Config_Text"
            : "ADMainPanel.Print_Effective_Config_Text"));
        this.panel = panel;
        this.txn = txn;
        putValue(SHORT_DESCRIPTION, txn ? "Print the configuration with the pending changes"
            : "Print the effective Admin Domain configuration");
    }

    public void actionPerformed(ActionEvent e) {
        new PrintEffectiveWorker(this, txn).start();
    }
}
