/*
 * Holds a snapshot of the login groups fetched from CEEController and shows four display columns
 * over it; setModel() replaces the snapshot and tells listeners that the whole table changed.
 */
package com.obroren.web.admin.cee;

import com.obroren.dm.cee.FCoELoginGroup;
import com.obroren.dm.cee.dao.CEEController;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only table model of the CEE panel's FCoELoginGroup rows. Column getColumnCount() gives the row
 * object itself; fireModelchanged() reads the rows again from the switch.
 */
public class FCoELoginGroupTableModel extends AbstractTableModel {

    private static final String[] COLUMNS = { "Login Group Name", "Switch WWN", "Allow All", "Source" };
    private List<FCoELoginGroup> dataModel = new ArrayList<FCoELoginGroup>();

    public FCoELoginGroupTableModel(Object parent) throws Exception {
        setModel();
    }

    public void setModel() throws Exception {
        List<FCoELoginGroup> rows = CEEController.getAllFcoeLogins();
        // A null result becomes an empty table, and the copy gives the model its own list rather
        // than the controller's.
        dataModel = (rows == null) ? new ArrayList<FCoELoginGroup>() : new ArrayList<FCoELoginGroup>(rows);
        fireTableDataChanged();
    }

    public void fireModelchanged() throws Exception {
        setModel();
    }

    /**
     * Returns the model's live list, so changes made through it show in the table without a table
     * event.
     */
    public List<FCoELoginGroup> getDataModel() {
        return dataModel;
    }

    public FCoELoginGroup getRowObject(int row) {
        // Unlike getValueAt, an index out of range throws IndexOutOfBoundsException from the list.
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
        // Rows past the end give null instead of an exception.
        if (row >= getRowCount()) {
            return null;
        }
        FCoELoginGroup r = dataModel.get(row);
        switch (col) {
        case 0: return r.getLoginName();
        case 1: return r.getSwitchWWN();
        case 2: return r.getAllowAll() ? "Yes" : "No";
        case 3: return r.getSource();
        default:
            return r;
        }
    }
}
