/*
 * Copies the VLAN list from the VLANFactory singleton and maps each VLAN to five display columns
 * for a Swing table. setModel runs in the constructor and on every refresh, then fires a
 * data-changed event so attached views redraw.
 */
package com.obroren.web.admin.cee;

import com.obroren.dm.cee.VLAN;
import com.obroren.dm.cee.VLANFactory;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only table model of the CEE panel's VLAN rows. Column getColumnCount() gives the row
 * object itself; fireModelchanged() reads the rows again from the switch.
 */
public class VLANTableModel extends AbstractTableModel {

    private static final String[] COLUMNS = { "VLAN ID", "Name", "Admin Status", "FCoE", "Members" };
    private List<VLAN> dataModel = new ArrayList<VLAN>();

    public VLANTableModel(Object parent) throws Exception {
        setModel();
    }

    public void setModel() throws Exception {
        List<VLAN> rows = VLANFactory.getInstance().getAllVLANs();
        // The copy turns a null result into an empty list and keeps the factory's list separate
        // until the next refresh.
        dataModel = (rows == null) ? new ArrayList<VLAN>() : new ArrayList<VLAN>(rows);
        fireTableDataChanged();
    }

    public void fireModelchanged() throws Exception {
        setModel();
    }

    public List<VLAN> getDataModel() {
        return dataModel;
    }

    public VLAN getRowObject(int row) {
        return dataModel.get(row);
    }

    public String getColumnName(int col) {
        return COLUMNS[col];
    }

    public int getColumnCount() {
        return COLUMNS.length;
    }

    public int getRowCount() {
        return dataModel.size();
    }

    public boolean isCellEditable(int row, int col) {
        return false;
    }

    public Object getValueAt(int row, int col) {
        // Rows at or past the end give null rather than throwing, but negative rows still reach
        // get.
        if (row >= getRowCount()) {
            return null;
        }
        VLAN r = dataModel.get(row);
        switch (col) {
        case 0: return Integer.valueOf(r.getVlanID());
        case 1: return r.getVLANName();
        case 2: return r.getAdminStatus() ? "Enabled" : "Disabled";
        case 3: return r.isFCOEEnabled() ? "Enabled" : "Disabled";
        // Members are joined with bare commas, so eth1 and eth2 become "eth1,eth2".
        case 4: return r.getInterfaces() == null ? "" : String.join(",", r.getInterfaces());
        // Any other column, such as 5, returns the VLAN itself.
        default:
            return r;
        }
    }
}
