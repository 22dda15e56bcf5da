/*
 * Sets column 2 of every port row to the check box state and then notifies the table.
 */
package com.obroren.web.admin;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.table.TableModel;

/** Sets column 2 of every port row to the check box state. */
class SelectAllPortsListener implements ItemListener {

    private final FiconCUPPanel.PdcmDialog pdcmDialog;

    SelectAllPortsListener(FiconCUPPanel.PdcmDialog pdcmDialog) {
        this.pdcmDialog = pdcmDialog;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        TableModel model = this.pdcmDialog.portTable.getModel();
        for (int i = 0; i < this.pdcmDialog.portTable.getRowCount(); ++i) {
            // Every row is written, with no editable check, unlike EditablePortSelectListener's
            // column 3 loop.
            model.setValueAt(new Boolean(e.getStateChange() == ItemEvent.SELECTED), i, 2);
        }
        // A single data-changed event after the loop redraws the whole table once.
        this.pdcmDialog.portTableModel.fireTableDataChanged();
    }
}
