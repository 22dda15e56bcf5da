/*
 * Shows LLDP neighbours in a sortable table with multi-row selection; its model loads the
 * neighbours from CEEController when it is built. refreshTable fetches the list again and passes
 * it to updateTableModel, which replaces the model's rows and redraws the table. In AG mode the
 * Trunking column is removed, and saved preferences under "port.ceetable" are applied last.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.port.CEEController;
import com.obroren.web.port.LLDPNeighbour;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

public class LLDPNbrViewTablePanel extends JPanel {
    /**
     * LLDP neighbours table
     */
    private LLDPNbrsTable lldpNbrsTable;
    private int k;
    /** 
     * LLDP neighbours table model 
    */
    private LLDPNbrsTableModel lldpTableModel;

    public LLDPNbrViewTablePanel() {
        setLayout(new BorderLayout());
        // The model has to exist before createTable wraps it in the table.
        createTableModel();
        createTable();
    }
    public void createTableModel() {
        lldpTableModel = new LLDPNbrsTableModel();
    }
    public BSortedTable createTable(){
        lldpNbrsTable = new LLDPNbrsTable(lldpTableModel);
        ListSelectionModel lsm = lldpNbrsTable.getSelectionModel();
        lsm.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        lldpNbrsTable.setSelectionModel(lsm);
        add(lldpNbrsTable.getTableWithCustomHeader(), BorderLayout.CENTER);
        // If AG mode is enabled, then remove the Trunking column.
        if (AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()) {
            TableColumnModel tcm = lldpNbrsTable.getColumnModel();
            int count = tcm.getColumnCount();
            // The break stops after the single removal, so the loop never reads past the end of
            // the column model once it has shrunk.
            for(int i=0;i<count; i++){
                if("Trunking ".equals(tcm.getColumn(i).getIdentifier())) {
                    lldpNbrsTable.removeColumn(tcm.getColumn(i));
                    break;
                }
            }
        }
        // Saved settings are applied after the optional column removal, so they match the columns
        // actually shown.
        WTPreferences.getInstance().restore(lldpNbrsTable,"port.ceetable");
        return lldpNbrsTable;
    }

    public LLDPNbrsTable getTable() {
        return lldpNbrsTable;
    }
    
    public void addTableSelectionListener(ListSelectionListener l) {
        lldpNbrsTable.getSelectionModel().addListSelectionListener(l);
    }
    public void removeTableSelectionListener(ListSelectionListener l) {
        lldpNbrsTable.getSelectionModel().removeListSelectionListener(l);
    }
    public Object getSelectedValue(int i) {
        // getSelectedViewRow returns -1 when nothing is selected, so the caller must ensure there is a
        // selection.
        int state = lldpNbrsTable.getSelectedViewRow();
        return lldpNbrsTable.getValueAt(state,i);
    }
    /**
     * Method to refresh the table from controller
     */
    public void refreshTable() {
        // The list is fetched here and handed over whole, and the selection is not restored after
        // the refresh.
        List<LLDPNeighbour> lldpList = CEEController.getCEEController().getAllLLDPNeighbours();
        updateTableModel(lldpList);
    }
    /**
     * Method to update table model
     * @param lldpDM
     */
    public void updateTableModel(List<LLDPNeighbour> lldpDM) {
        if (lldpTableModel != null) {
            lldpTableModel.updateTableData(lldpDM);
            updateTable();
        }
    }

    /**
     * Private method to update the table
     */    
    private void updateTable() {
        // This runs on the calling thread, so refreshTable has to be called on the Swing event
        // thread.
        lldpTableModel.fireTableDataChanged();
        lldpNbrsTable.updateUI();
        lldpNbrsTable.setRowSelectionAllowed(true);
    }
}
