package com.obroren.web.admin;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Table of CUP configuration files whose cells are never editable.
 */
class CUPCfgTable extends JTable {
    private final FiconCUPPanel.CUPCfgPanel owner;

    CUPCfgTable (FiconCUPPanel.CUPCfgPanel ownerPanel, TableModel model) {
        super (model);
        this.owner = ownerPanel;
    }
    /**
     * Always false, so no cell in any row or column can be edited in place.
     */
    public boolean isCellEditable (int row, int col) {
        return false;
    }
}
