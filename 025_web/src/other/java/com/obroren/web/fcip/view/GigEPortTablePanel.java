/*
 * Shows the GigE ports of a slot or switch in a sortable, filterable table. createTableModel
 * builds the port model from the given object. createTable links that model to the panel's m_sftm,
 * builds the table on m_sftm and registers the panel for selection changes. The listener methods,
 * getTable and getSelectedValue all use the table built there, so createTable must run before
 * them.
 */
package com.obroren.web.fcip.view;

import com.obroren.web.common.gui.table.SortFilterTable;
import com.obroren.web.common.gui.table.SortFilterTablePanel;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

public class GigEPortTablePanel extends SortFilterTablePanel {
    private GigEPortTable m_gigePortTable;

    /**
     * Constructs a GigEPortTablePanel object with GigEPortTableModel.
     *
     * @param obj slot or switch whose GigE ports are shown
     */

    public GigEPortTablePanel(Object obj) {
       super(obj);  
    }

    public void createTableModel(Object obj) {
        m_tableModel = new GigEPortTableModel(obj);
    }

    public SortFilterTable createTable() {
		((GigEPortTableModel)m_tableModel).setEncapsulatingTableModel(m_sftm);
        m_gigePortTable = new GigEPortTable(m_sftm);
        ListSelectionModel lsm = m_gigePortTable.getSelectionModel();
        lsm.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        lsm.addListSelectionListener(this);
        m_gigePortTable.setSelectionModel(lsm);
        return m_gigePortTable;
    }

    public GigEPortTable getTable() {
        return m_gigePortTable;
    }

    public void addTableSelectionListener(ListSelectionListener l) {
        ListSelectionModel lsm = m_gigePortTable.getSelectionModel();
        lsm.addListSelectionListener(l);
    }

    public void removeTableSelectionListener(ListSelectionListener l) {
        ListSelectionModel lsm = m_gigePortTable.getSelectionModel();
        lsm.removeListSelectionListener(l);
    }
    
    /**
     * Gets the selected object from table. Can be used as a
     * convenience at selection listener.
     */
    public Object getSelectedValue(int col) {
        int row = m_gigePortTable.getSelectedRow();
        // The caller's column number is translated through getSFTMColNum before reading m_sftm, so
        // col is not used on m_sftm directly.
        int sftmcol = m_sftm.getSFTMColNum(col);
        return m_sftm.getValueAt(row, sftmcol);
    }
}
