package com.obroren.web.zoning;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Name Server Main table model
 */
public class NameServerTableModel extends AbstractTableModel
                                  implements ZoneConstants{

    /**
     * table data
     */
    private Vector records = new Vector();


    /**
     * Returns the number of rows in the model.
     *
     */
    public int getRowCount() {
        return records.size();
    }


    /**
     * clears the all the data in the table
     */
     public void clearData() {
         // Row vectors are emptied in place, so any other code that still holds one of these rows
         // sees it empty.
         for (int i = 0, size = records.size(); i < size; ++i) {
             Vector v = (Vector)this.records.elementAt(i);
             v.clear();
             v = null;
         }
         this.records.clear();
     }


    /**
     * Returns the number of columns in the model.
     *
     */

    public int getColumnCount() {
        return NS_COLUMN_NAMES.length;
    }



    /**
     * Returns the value for the cell at col
     * and row.
     *
     * @param row  the row whose value is to be
     *             queried
     * @param col  the column whose value is
     *             to be queried
     * @return  the value Object at the specified cell
     */
    public Object getValueAt(int row, int col) {
        Vector rowVec = (Vector)records.elementAt(row);
        // The column is matched by name, ignoring case, not by position.
        if (this.getColumnName(col).equalsIgnoreCase("Device Name")) {
            String origDevName = rowVec.elementAt(col).toString();
            // A bracketed name keeps the text after the first quote and drops the last character.
            // For example, [4]"abcd" gives abcd. With no quote present, only the last character is
            // removed.
            if (origDevName != null && origDevName.length() != 0 && origDevName.startsWith("[")) {
                int index = origDevName.indexOf("\"");
                String devNameWithoutLenByte = origDevName.substring(index+1, origDevName.length()-1);
                return devNameWithoutLenByte;
            }
        }
        if (this.getColumnName(col).equalsIgnoreCase("Port #")) {
            String portNumber = rowVec.elementAt(col).toString();
            // A port number of -1 is shown as "Virtual".
            if ("-1".equals(portNumber)) {
                return "Virtual";
            }
        }
        return rowVec.elementAt(col);
    }


    /**
     * add record
     *
     * @param rec record to add
     */
    public void addRecord(Vector rec) {
        // No table event is fired here. Listeners only see the new row after a later change
        // notification.
        records.addElement(rec);
    }

    /**
     * set data
     *
     * @param records table data
     */
    public void setData(Vector records)  {
        // Keeps the caller's vector without copying it, so later changes the caller makes to it
        // show in the table.
        this.records = records;
        fireTableDataChanged();
    }

    /**
     * get record at specified row
     *
     * @param index row index
     */
    protected Object getRecord(int index) {
        return records.elementAt(index);
    }


    /**
     * get column name
     *
     * @param i column index
     */
    public String getColumnName(int i) {
        return NS_COLUMN_NAMES[i];
    }

    public void refresh() {

    }


} // class NameServerTableModel
