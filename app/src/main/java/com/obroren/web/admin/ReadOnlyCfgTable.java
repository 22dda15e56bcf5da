/*
 * A table over the given model in which isCellEditable returns false for every cell.
 */
package com.obroren.web.admin;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/** Configuration file table whose cells cannot be edited. */
class ReadOnlyCfgTable extends JTable {

    private final FiconCUPPanel.CUPCfgPanel cfgPanel;

    ReadOnlyCfgTable(FiconCUPPanel.CUPCfgPanel cfgPanel, TableModel model) {
        super(model);
        this.cfgPanel = cfgPanel;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Because every cell returns false, a double-click never starts an editor.
        return false;
    }
}
