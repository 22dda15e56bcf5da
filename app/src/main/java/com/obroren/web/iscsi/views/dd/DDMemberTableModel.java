package com.obroren.web.iscsi.views.dd;

import com.obroren.dm.ip.iscsi.DDImpl;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class DDMemberTableModel extends AbstractTableModel {

    private Vector iqn = null;

    private int numCol = 1;
    final private String NAME = "Name";

    public DDMemberTableModel (Object ddObj)
    {
        // The list is created once here because setModel clears it in place instead of replacing
        // it.
        iqn = new Vector ();
        setModel (ddObj);
    }

    public void setModel (Object ddObj)
    {
        // The cast comes before the clear, so a wrong type keeps the old rows. A null argument
        // fails after the clear, outside the try, and propagates.
        DDImpl ddImpl = (DDImpl)ddObj;
        iqn.clear();
        Vector tempIQNList = ddImpl.getMembers ();

        if (tempIQNList != null) {

            try {
                for (int i  = 0; i < tempIQNList.size (); i++) {
                    // Members are kept as their toString text. A failure here keeps the names
                    // already added.
                    iqn.add (tempIQNList.get(i).toString());
                }
            } catch (Exception e) {
                e.printStackTrace ();
            }
        }
    }

    /** This method returns the column name.
     * @param column column number.
     */
    public String getColumnName(int column) {

        switch(column) {
            case 0: return NAME;
            default:return "";
        }
    }

    /** This method returns total number of columns */
    public int getColumnCount() {
        return numCol;
    }

    /** This method returns total number of rows in the table */
    public int getRowCount() {
        return iqn.size();
    }

     /** This method returns the content of the cell.
     * @param row Row number
     * @param column Column Number
     */
    public Object getValueAt(int row, int column) {
        return (String)iqn.get (row);
    }

    /** This method returns whether the table cell is editable.
     * @param rowIndex Row Number
     * @param columnIndex Column Number
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }


}
