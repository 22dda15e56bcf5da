/*
 * Keeps the four configuration file buttons in step with the table selection. With no selected
 * row, all four are disabled. Otherwise the column 0 value picks the set: the active entry
 * disables buttons 0 and 2, IPL disables only button 2, and any other row enables all four. Each
 * of the five button renderers is then asked to render.
 */
package com.obroren.web.admin;

import com.obroren.web.admin.FiconCUPPanel.CUPCfgPanel;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

class CUPFileSelectionListener implements ListSelectionListener
{

    CUPFileSelectionListener(CUPCfgPanel cfgPanel)
    {
        this.cfgPanel = cfgPanel;
    }

    public void valueChanged(ListSelectionEvent e)
    {
        // Intermediate events are skipped while the selection is still changing, so the buttons
        // update once per settled selection.
        if(e.getValueIsAdjusting())
            return;
        TableModel model = cfgPanel.fileTable.getModel();
        int row = cfgPanel.fileTable.getSelectedRow();
        if(row < 0)
        {
            cfgPanel.buttons[0].setEnabled(false);
            cfgPanel.buttons[1].setEnabled(false);
            cfgPanel.buttons[2].setEnabled(false);
            cfgPanel.buttons[3].setEnabled(false);
        } else
        {
            // String.valueOf turns a null cell into the text "null", so the equals checks below
            // never throw.
            String action = String.valueOf(model.getValueAt(row, 0));
            if(action.equals(FiconCUPPanel.ACTIVE_CUPCFG[0]))
            {
                cfgPanel.buttons[0].setEnabled(false);
                cfgPanel.buttons[1].setEnabled(true);
                cfgPanel.buttons[2].setEnabled(false);
                cfgPanel.buttons[3].setEnabled(true);
            } else
            if(action.equals("IPL"))
            {
                cfgPanel.buttons[0].setEnabled(true);
                cfgPanel.buttons[1].setEnabled(true);
                cfgPanel.buttons[2].setEnabled(false);
                cfgPanel.buttons[3].setEnabled(true);
            } else
            {
                cfgPanel.buttons[0].setEnabled(true);
                cfgPanel.buttons[1].setEnabled(true);
                cfgPanel.buttons[2].setEnabled(true);
                cfgPanel.buttons[3].setEnabled(true);
            }
        }
        // Rendering runs after the enable flags are set, on every settled event, including an
        // empty selection.
        cfgPanel.panel.r_activateBtn.render();
        cfgPanel.panel.r_editBtn.render();
        cfgPanel.panel.r_deleteBtn.render();
        cfgPanel.panel.r_copyBtn.render();
        cfgPanel.panel.r_newBtn.render();
    }

    private final CUPCfgPanel cfgPanel;
}
