package com.obroren.web.admin;

/** Fires a data change on the port table model. */
class PortTableRefresherThree implements Runnable {

    private final FiconCUPPanel.PdcmDialog.CUPPortTableModel portTableModel;

    /**
     * Listeners treat every cell as changed; column order is assumed unchanged.
     */
    PortTableRefresherThree(FiconCUPPanel.PdcmDialog.CUPPortTableModel portTableModel) {
        this.portTableModel = portTableModel;
    }

    @Override
    public void run() {
        this.portTableModel.fireTableDataChanged();
    }
}
