/*
 * Turns a HashMap of CHAPRecord values into a read-only two-column Swing table model. The map's
 * values are copied into a Vector, and rows are read by index from that Vector.
 * fireTableModelChanged rebuilds the Vector from the map stored at construction.
 */
package com.obroren.web.iscsi.views.chap;

import com.obroren.dm.ip.iscsi.CHAPRecord;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class CHAPTableModel extends AbstractTableModel {

    private static final int CHAP_USERNAME = 0;
    private static final int CHAP_STATUS = 1;
    /**
     * Column count. Any column index other than 0 or 1 reaches the default branches, which return
     * the whole record from getValueAt and "???" from getColumnName.
     */
    private static final int CHAP_NUM_COLS = 2;

    /**
     * The CHAP Vector containing all local CHAPRecord objects
     * &quot;presented&quot; in the CHAP table.
     */
    private Vector chapModel = null;
    
    /**
     * Reference to the map of CHAP records this model is built from.
     */
    private Object model;

    /**
     * CHAPTableModel constructor.
     */
    public CHAPTableModel(Object model) {
        constructCHAPTableModel(model);
        this.model=model;
    }

    /**
     * Replaces the row Vector with the map's current values in HashMap iteration order, so row
     * order may differ between rebuilds. No table event is fired here.
     */
    public void constructCHAPTableModel(Object model) {
        HashMap chapMap = ((HashMap) model);
        Iterator it = chapMap.values().iterator();

        chapModel = new Vector();

        while (it.hasNext()) {
            chapModel.add((CHAPRecord) it.next());
        }
    }

    public int getColumnCount() {
        return CHAP_NUM_COLS;
    }

    public int getRowCount() {
        return chapModel.size();
    }

    public Object getValueAt(int row, int column) {
        Object val = null;
        CHAPRecord chapRecord = (CHAPRecord) chapModel.get(row);

        switch (column) {
            case CHAP_USERNAME:
                val = chapRecord.getUserName();
                break;
            case CHAP_STATUS:
                val = chapRecord.getCommitStatus();
                break;
            default:
                val = chapRecord;
                break;
        }

        return val;
    }


    public CHAPRecord getSelectedCHAP(int selectedIndex) {
				int index = selectedIndex;
        return (CHAPRecord) chapModel.get(index);
    }

    public String getColumnName(int column) {
        switch (column) {
            case CHAP_USERNAME:
                return "User Name";
            case CHAP_STATUS:
                return "Status";
            default:
                return "???";
        }
    }

    public boolean isCellEditable(int row, int col) {
        return false;
    }
    
    /**
     * Only rebuilds the rows from the stored map and sends no table event, so a view refreshes
     * only when something else notifies it.
     */
    public void fireTableModelChanged() {
        constructCHAPTableModel(model);
    }
}
