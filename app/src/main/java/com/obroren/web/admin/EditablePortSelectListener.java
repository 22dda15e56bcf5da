/*
 * Applies the check box state to column 3 of the PDCM port table, but only for rows the dialog
 * reports as editable.
 */
package com.obroren.web.admin;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.table.TableModel;

/** Sets column 3 of every editable port row to the check box state. */
class EditablePortSelectListener implements ItemListener {

    private final FiconCUPPanel.PdcmDialog pdcmDialog;

    EditablePortSelectListener(FiconCUPPanel.PdcmDialog pdcmDialog) {
        this.pdcmDialog = pdcmDialog;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        TableModel model = this.pdcmDialog.portTable.getModel();
        // The loop bound is the table's row count and i is used directly as a model row.
        for (int i = 0; i < this.pdcmDialog.portTable.getRowCount(); ++i) {
            if (this.pdcmDialog.isRowEditable(i)) {
                // Rows that are not editable keep their column 3 value. Unlike
                // SelectAllPortsListener, no fireTableDataChanged follows here.
                model.setValueAt(new Boolean(e.getStateChange() == ItemEvent.SELECTED), i, 3);
            }
        }
    }
}
