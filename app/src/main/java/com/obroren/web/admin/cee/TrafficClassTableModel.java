/*
 * Keeps a copy of the switch's CoS maps, fetched through QosCosMapDaoImpl with the session context
 * and URL, and shows each map's name and traffic classes as read-only cells. The constructor and
 * every refresh run the same fetch, so a read failure is thrown to the caller and the previous
 * rows stay in place.
 */
package com.obroren.web.admin.cee;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.cee.QosCosMap;
import com.obroren.dm.cee.dao.QosCosMapDaoImpl;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only table model of the CEE panel's QosCosMap rows. Column getColumnCount() gives the row
 * object itself; fireModelchanged() reads the rows again from the switch.
 */
public class TrafficClassTableModel extends AbstractTableModel {

    private static final String[] COLUMNS = { "Name", "Traffic Classes" };
    private List<QosCosMap> dataModel = new ArrayList<QosCosMap>();

    public TrafficClassTableModel(Object parent) throws Exception {
        setModel();
    }

    public void setModel() throws Exception {
        List<QosCosMap> rows = QosCosMapDaoImpl.getQosCosMapDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl())).getAllCosMaps();
        // A null result gives an empty table, and the copy keeps later changes to the fetched list
        // out of the rows.
        dataModel = (rows == null) ? new ArrayList<QosCosMap>() : new ArrayList<QosCosMap>(rows);
        fireTableDataChanged();
    }

    public void fireModelchanged() throws Exception {
        setModel();
    }

    public List<QosCosMap> getDataModel() {
        return dataModel;
    }

    public QosCosMap getRowObject(int row) {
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
        QosCosMap r = dataModel.get(row);
        switch (col) {
        case 0: return r.getMapName();
        // Arrays.toString renders the array in brackets with ", " between items, for example "[0,
        // 1]", and gives "null" for a null array.
        case 1: return java.util.Arrays.toString(r.getTrafficClass());
        default:
            return r;
        }
    }
}
