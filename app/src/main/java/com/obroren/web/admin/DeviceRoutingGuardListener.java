/*
 * Guards the device routing check box: while the switch is enabled, a click is undone from the
 * document's value and a warning dialog appears. While the switch is disabled, the listener does
 * nothing and the click stands.
 */
package com.obroren.web.admin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Reverts the device routing check box and warns while the switch is enabled.
 */
class DeviceRoutingGuardListener implements ActionListener {

    private final FiconCUPPanel.FMSPanel fmsPanel;

    DeviceRoutingGuardListener(FiconCUPPanel.FMSPanel fmsPanel) {
        this.fmsPanel = fmsPanel;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        if (fmsPanel.owner.getContext().isSwitchEnabled()) {
            FiconCUPDoc doc = (FiconCUPDoc) fmsPanel.owner.getDoc();
            // When the owner has no document, the box keeps its clicked state, but the warning
            // still appears.
            if (doc != null) {
                fmsPanel.devRoutChb.setSelected(doc.getDeviceRouting());
            }
            JOptionPane.showMessageDialog(fmsPanel.devRoutChb,
                "Please disable the switch prior to making change.",
                "Warning",
                JOptionPane.WARNING_MESSAGE
            );
        }
    }
}
