/*
 * Enables or disables the four buttons of the configuration panel from the row selected in its
 * file table. The name in column 0 of that row decides which buttons turn on.
 */
package com.obroren.web.admin;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

/**
 * Enables the configuration buttons according to the selected file.
 */
class CfgSelectionListener implements ListSelectionListener {

    private final FiconCUPPanel.CUPCfgPanel cfgPanel;

    CfgSelectionListener(FiconCUPPanel.CUPCfgPanel cfgPanel) {
        this.cfgPanel = cfgPanel;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Events fired while the selection is still moving are skipped, so the buttons change once
        // per settled selection.
        if (e.getValueIsAdjusting()) {
            return;
        }

        TableModel model = cfgPanel.fileTable.getModel();
        int row = cfgPanel.fileTable.getSelectedRow();

        // No selected row gives -1, and all four buttons are disabled.
        if (row < 0) {
            cfgPanel.buttons[0].setEnabled(false);
            cfgPanel.buttons[1].setEnabled(false);
            cfgPanel.buttons[2].setEnabled(false);
            cfgPanel.buttons[3].setEnabled(false);
        } else {
            // String.valueOf turns a null cell into "null", which matches neither name below and
            // so enables every button.
            String value = String.valueOf(model.getValueAt(row, 0));

            // For the row equal to ACTIVE_CUPCFG[0], buttons 0 and 2 are off and buttons 1 and 3
            // are on.
            if (value.equals(FiconCUPPanel.ACTIVE_CUPCFG[0])) {
                cfgPanel.buttons[0].setEnabled(false);
                cfgPanel.buttons[1].setEnabled(true);
                cfgPanel.buttons[2].setEnabled(false);
                cfgPanel.buttons[3].setEnabled(true);
            } else if (value.equals("IPL")) {
                cfgPanel.buttons[0].setEnabled(true);
                cfgPanel.buttons[1].setEnabled(true);
                cfgPanel.buttons[2].setEnabled(false);
                cfgPanel.buttons[3].setEnabled(true);
            } else {
                cfgPanel.buttons[0].setEnabled(true);
                cfgPanel.buttons[1].setEnabled(true);
                cfgPanel.buttons[2].setEnabled(true);
                cfgPanel.buttons[3].setEnabled(true);
            }
        }
    }
}
