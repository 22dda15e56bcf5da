/*
 * Keeps a copy of the switch's CEE maps, fetched through QosCEEMapDaoImpl with the session context
 * and URL, and shows their name, precedence and priority groups as read-only cells. The
 * constructor and every refresh run the same fetch, so a read failure is thrown to the caller and
 * the previous rows stay in place.
 */
package com.obroren.web.admin.cee;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.cee.QosCEEMap;
import com.obroren.dm.cee.dao.QosCEEMapDaoImpl;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only table model of the CEE panel's QosCEEMap rows. Column getColumnCount() gives the row
 * object itself; fireModelchanged() reads the rows again from the switch.
 */
public class QosCEETableModel extends AbstractTableModel {

    private static final String[] COLUMNS = { "Name", "Precedence", "Priority Groups" };
    private List<QosCEEMap> dataModel = new ArrayList<QosCEEMap>();

    public QosCEETableModel(Object parent) throws Exception {
        setModel();
    }

    public void setModel() throws Exception {
        List<QosCEEMap> rows = QosCEEMapDaoImpl.getQosCEEMapDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl())).getAllCEEMaps();
        // A null result gives an empty table, and the copy keeps later changes to the fetched list
        // out of the rows.
        dataModel = (rows == null) ? new ArrayList<QosCEEMap>() : new ArrayList<QosCEEMap>(rows);
        fireTableDataChanged();
    }

    public void fireModelchanged() throws Exception {
        setModel();
    }

    public List<QosCEEMap> getDataModel() {
        return dataModel;
    }

    public QosCEEMap getRowObject(int row) {
        // row indexes this list directly; an index outside it throws IndexOutOfBoundsException.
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
        // A row at or past the count gives null instead of throwing.
        if (row >= getRowCount()) {
            return null;
        }
        QosCEEMap r = dataModel.get(row);
        switch (col) {
        case 0: return r.getMapName();
        case 1: return Integer.valueOf(r.getPrecedence());
        // Joins the priority groups with commas, for example "15.0,15.1".
        case 2: return String.join(",", r.getPtPgid());
        default:
            return r;
        }
    }
}
