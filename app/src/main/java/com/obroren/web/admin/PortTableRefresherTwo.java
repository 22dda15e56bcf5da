package com.obroren.web.admin;

/** Fires a data change on the port table model. */
class PortTableRefresherTwo implements Runnable {

    private final FiconCUPPanel.PdcmDialog.CUPPortTableModel portTableModel;

    /**
     * Every listener redraws all rows; row count may change, columns may not.
     */
    PortTableRefresherTwo(FiconCUPPanel.PdcmDialog.CUPPortTableModel portTableModel) {
        this.portTableModel = portTableModel;
    }

    @Override
    public void run() {
        this.portTableModel.fireTableDataChanged();
    }
}
