package com.obroren.web.iscsi.views.dd;

import com.obroren.dm.ip.iscsi.DDImpl;
import com.obroren.dm.ip.iscsi.DDSetImpl;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class DDMemberSetsTableModel extends AbstractTableModel {

    private Vector ddSets = null;

    private int numCol = 2;

    public DDMemberSetsTableModel (Object ddObj)
    {
        setModel (ddObj);
    }

    /**
     * Rebuilds the rows without firing a table event, so callers refresh afterwards, as the
     * panel's updateGUI does.
     */
    public void setModel (Object ddObj)
    {
        // The cast runs before the list is replaced, so a non-DDImpl argument throws and leaves
        // the old rows in place.
        DDImpl dd = (DDImpl)ddObj;
        ddSets = new Vector ();

        try {
            Iterator ddSetsItr =
                DiscoveryDomainFactory.getInstance ().
                    getAllDDs (false).getAllDDSetsForDD(dd.getName()).iterator();
            while (ddSetsItr.hasNext ()) {
                ddSets.add ((DDSetImpl)ddSetsItr.next ());
            }
        } catch (Exception e) {
            // A failed lookup is only printed. Sets added before the failure stay, and the table
            // may be left empty.
            e.printStackTrace ();
        }
    }

    /** This method returns the column name.
     * @param column column number.
     */
    public String getColumnName(int column) {

        switch(column) {
            case 0: return "DDSet Name";
            case 1: return "Status";
            default:return "";
        }
    }

    /** This method returns total number of columns */
    public int getColumnCount() {
        return numCol;
    }

    /** This method returns total number of rows in the table */
    public int getRowCount() {
        return ddSets.size();
    }

       /** This method returns the content of the cell.
        * @param row Row number
        * @param column Column Number
        */
    public Object getValueAt(int row, int column) {
        DDSetImpl dd = (DDSetImpl)ddSets.get(row);

        Object value = null;
        switch(column) {
            case 0: value = dd.getName();
            break;
            case 1: value = dd.getFormattedConfigStatus ();
            break;
            // Reached only past column 1, which getColumnCount never reports. It yields the set
            // object itself.
            default: value = dd;
            break;
        }

       return value;
    }

    /** This method returns whether the table cell is editable.
     * @param rowIndex Row Number
     * @param columnIndex Column Number
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

}
