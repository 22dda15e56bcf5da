/*
 * Port table panel for the sort/filter table framework: the given model is wrapped in a
 * PortTableModel, which is linked to the inherited sort/filter model m_sftm. A PortTable built on
 * m_sftm is shown, and this panel listens to its selections.
 */
package com.obroren.web.port.view;

import com.obroren.web.common.gui.table.SortFilterTable;
import com.obroren.web.common.gui.table.SortFilterTablePanel;
import com.obroren.web.port.PortTableModel;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

public class PortTablePanel extends SortFilterTablePanel {

    private PortTable m_portTable;
    
    public PortTablePanel(Object tableModel) {
        super(tableModel);
    }

    public void createTableModel(Object tableModel) {
        // The wrapper is kept in the inherited m_tableModel, and createTable casts it back, so
        // this must run first.
        m_tableModel = new PortTableModel(tableModel);
    }

    public SortFilterTable createTable() {
        ((PortTableModel) m_tableModel).setEncapsulatingTableModel(m_sftm);
        m_portTable = new PortTable(m_sftm);
        ListSelectionModel lsm = m_portTable.getSelectionModel();
        lsm.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        lsm.addListSelectionListener(this);
        m_portTable.setSelectionModel(lsm);
        return m_portTable;
    }

    public PortTable getTable() {
        return m_portTable;
    }

    /**
     * Needs createTable to have run, since m_portTable is null until then.
     */
    public void addTableSelectionListener(ListSelectionListener l) {
        ListSelectionModel lsm = m_portTable.getSelectionModel();
        lsm.addListSelectionListener(l);
    }

    public void removeTableSelectionListener(ListSelectionListener l) {
        ListSelectionModel lsm = m_portTable.getSelectionModel();
        lsm.removeListSelectionListener(l);
    }
    
    /**
     * col is translated through getSFTMColNum, but the selected row is passed to m_sftm unchanged.
     */
    public Object getSelectedValue(int col) {
		int row = m_portTable.getSelectedRow();
        int sftmcol = m_sftm.getSFTMColNum(col);
		return m_sftm.getValueAt(row,sftmcol);
    }
}
