package com.obroren.web.admin;

/** Fires a data change on the port table model. */
class PortTableRefresher implements Runnable {

    private final FiconCUPPanel.PdcmDialog.CUPPortTableModel portTableModel;

    /**
     * All rows and values count as changed; the column structure stays the same.
     */
    PortTableRefresher(FiconCUPPanel.PdcmDialog.CUPPortTableModel portTableModel) {
        this.portTableModel = portTableModel;
    }

    @Override
    public void run() {
        this.portTableModel.fireTableDataChanged();
    }
}
