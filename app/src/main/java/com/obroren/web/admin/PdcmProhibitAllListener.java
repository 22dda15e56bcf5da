/*
 * Checkbox handler that passes its selected state to the prohibit table model's prohibitAllCells.
 */
package com.obroren.web.admin;

import com.obroren.web.admin.FiconCUPPanel.PdcmDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

class PdcmProhibitAllListener implements ActionListener
{

    PdcmProhibitAllListener(PdcmDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        dialog.portTable.getModel();
        // The event source is cast to JCheckBox, so this listener must be registered only on a
        // checkbox.
        dialog.prohibitTableModel.prohibitAllCells(((JCheckBox)e.getSource()).isSelected());
    }

    private final PdcmDialog dialog;
}
