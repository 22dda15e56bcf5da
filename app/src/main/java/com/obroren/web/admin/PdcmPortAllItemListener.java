/*
 * Sets column 2 of every port row to match the new state of a select-all control, then tells the
 * table its data changed.
 */
package com.obroren.web.admin;

import com.obroren.web.admin.FiconCUPPanel.PdcmDialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.table.TableModel;

class PdcmPortAllItemListener implements ItemListener
{

    PdcmPortAllItemListener(PdcmDialog dialog)
    {
        this.dialog = dialog;
    }

    public void itemStateChanged(ItemEvent e)
    {
        TableModel model = dialog.portTable.getModel();
        // getStateChange() == 1 is ItemEvent.SELECTED, so checking the control writes true and
        // unchecking writes false.
        for(int i = 0; i < dialog.portTable.getRowCount(); i++)
            model.setValueAt(new Boolean(e.getStateChange() == 1), i, 2);

        dialog.portTableModel.fireTableDataChanged();
    }

    private final PdcmDialog dialog;
}
