/*
 * Shows the configuration file list in a table that refuses editing of every cell, whatever the
 * model would allow.
 */
package com.obroren.web.admin;

import com.obroren.web.admin.FiconCUPPanel.CUPCfgPanel;

import javax.swing.JTable;
import javax.swing.table.TableModel;

class CUPCfgTable extends JTable
{

    CUPCfgTable(CUPCfgPanel cfgPanel, TableModel model)
    {
        super(model);
        this.cfgPanel = cfgPanel;
    }

    public boolean isCellEditable(int row, int column)
    {
        return false;
    }

    private final CUPCfgPanel cfgPanel;
}
