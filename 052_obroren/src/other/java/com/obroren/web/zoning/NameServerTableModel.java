/*
 * Table model over a list of rows, where each row is a Vector of values in NS_COLUMN_NAMES order;
 * NS_COLUMN_NAMES also supplies the column count and names.
 */
package com.obroren.web.zoning;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class NameServerTableModel extends AbstractTableModel implements ZoneConstants {
    private Vector records = new Vector();

    public NameServerTableModel() {
    }
    
    public int getRowCount() {
        return records.size();
    }
    
    /**
     * Empties every row Vector and then the list itself, which also clears a Vector handed in
     * through setData. No table event is fired here or in addRecord, unlike setData.
     */
    public void clearData() {
        Vector rec;
        int size = records.size();
        for (int i=0; i< size; i++) { 
           rec = (Vector) records.elementAt(i);
           rec.clear();
           rec = null;
        }
        records.clear();
    }

    public int getColumnCount() {
        return NS_COLUMN_NAMES.length;
    }

    public Object getValueAt(int row, int col) {
       
         return ((Vector)(records.elementAt(row))).elementAt(col);         
    }
    
    public void addRecord(Vector rec) {
        records.addElement(rec);
    }

    public void setData(Vector rec) {
        records = rec;
        fireTableDataChanged();
    }
    
    protected Object getRecord(int index) {
        return records.elementAt(index);
    }

    public String getColumnName(int col) {
        return NS_COLUMN_NAMES[col];
    }
    
    public void refresh() {
    }

}
