package com.obroren.web.fcip.view;

import com.obroren.dm.fcip.GigEPort;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.fabric.Slot;
import com.obroren.web.common.fabric.Switch;
import com.obroren.web.common.gui.table.SortFilterTableModel;
import com.obroren.web.fcip.GigEUtil;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * This class provides specific data model for a GigE Port Table.  This
 * class works with a SortFilterTable for displaying an easy-to-use list of ports.
 *
 */
public class GigEPortTableModel extends AbstractTableModel {

    private ArrayList dataModel = new ArrayList();
    /**
     * Header order must match the column numbers in getValueAt: 0 is Slot# through 6 for Speed.
     */
    private ArrayList colHeaders = new ArrayList();
    private JTable table = null;

    private SortFilterTableModel encapsulatingTableModel = null;  // reference to SortFilterTableModel that embeds this panel
    private Vector m_devlist = new Vector();

    /**
     * @param obj the Slot or Switch for which the table model is created
     */
    public GigEPortTableModel(Object obj){
        // Headers are set first. An object that is neither a Slot nor a Switch leaves an empty
        // model that still has its headers.
        setColHeaders();
        if(obj instanceof Slot) {
            loadTableModel((Slot)obj);
        }
        if(obj instanceof Switch) {
            loadTableModel((Switch)obj);
        }
    }

    /**
     * @param sftm the table model that will become the Filtered JPanel's enscapsulating table model.
     */
    public void setEncapsulatingTableModel(SortFilterTableModel sftm){
        encapsulatingTableModel = sftm;
    }

    /**
     * Loads the arrayList that should be used as the table header.
     */
    private void setColHeaders(){
        colHeaders.add("Slot#");
        colHeaders.add("Port#");
        colHeaders.add("MAC Address");
        colHeaders.add("Port Type");
        colHeaders.add("Status");
        colHeaders.add("State");
        colHeaders.add("Speed");
    }

    /**
     * @return the Filtered JPanel's enscapsulating table model.
     */
    public SortFilterTableModel getEncapsulatingTableModel() {
        return encapsulatingTableModel;
    }

    /**
     * Overrides the super class method to return the flag that indicates whether a cell can be edited or not.
     * @return the flag that indicates whether a cell can be edited or not.
     */
    public boolean isCellEditable(int row, int col) {
        return false;
    }

    /**
     * Adds a row object to the dataModel ArrayList.
     */
    public void add(Object[] rowData){
        dataModel.add(rowData);
    }

    /**
     * Adds a row object at a certain index to the dataModel ArrayList.
     */
    public void add(int fromIndex, Object[] rowData){
        dataModel.add(fromIndex, rowData);
    }

    /**
     * Overrides the super class method to get the number of columns for this table model.
     * @return the column counts.
     */
    public int getColumnCount(){
        return colHeaders.size();
    }

    /**
     * Overrides the super class method to get the column name for this table model.
     * @return the column names
     */
    public String getColumnName(int col){
        return (String)colHeaders.get(col);
    }

    /**
     * Gets the whole row as an Object, converting the row number through the encapsulating table model if set.
     * @return the object for the row number passed in.
     */
    public GigEPort getRowObject(int row) {
        // Maps a sorted/filtered view row back to its index in dataModel.
        if(encapsulatingTableModel != null) {
            row = encapsulatingTableModel.convertSFTMRowNumToActualModelRowNum(row);
        }

        // A row given to add as its cells has no port object.
        return dataModel.get(row) instanceof GigEPort ? (GigEPort) dataModel.get(row) : null;
    }

    /**
     * Sets JTable that this table will use.
     */
    public void setTable(JTable tbl){
        table = tbl;
    }

    /**
     * Gets an object at the specified index.
     */
    public Object[] getRowAt(int index){
        return toRowArray(dataModel.get(index));
    }

    /**
     * Returns a row entry as an array, wrapping a single object such as a GigEPort.
     */
    private Object[] toRowArray(Object row){
        if(row == null || row instanceof Object[]) {
            return (Object[])row;
        }
        return new Object[]{row};
    }

    /**
     * Overrides the super class method to get number of rows for this table model.
     * @return the number of rows
     */
    public int getRowCount(){
        return dataModel.size();
    }

    /**
     * Overrides the super class method to get the Object for a certain col and row.
     * @return the object for the row and col number passed in.
     */
    public Object getValueAt(int row, int col){
        // Rows past the end, null entries and ports with a negative port number give null in every
        // column rather than an exception.
        if(row < dataModel.size())
        {
            if(dataModel.get(row) instanceof Object[])
                return ((Object[])dataModel.get(row))[col];
            GigEPort gigEPortObj = (GigEPort)dataModel.get(row);

            if(gigEPortObj != null && gigEPortObj.getPortNumber()>=0)
            {
                switch(col)
                {
                case 0:
                    return String.valueOf(gigEPortObj.getSlotNumber());
                case 1:
                    return GigEUtil.
                        getGigEPortDisplayNumber(gigEPortObj.getPortNumber());
                case 2:
                    return gigEPortObj.getMACAddress();
                case 3:
                    return gigEPortObj.getPortType();
                case 4:
                    return gigEPortObj.getStatus();

                case 5:
                    return gigEPortObj.isOnline() ? "Online" : "Offline";
                case 6:
                    return String.valueOf(gigEPortObj.getSpeed());
                }
                // A column number above 6 returns the port itself.
                return gigEPortObj;
            }
            else
            {
                return null;
            }
        }

        return null;
    }

    /**
     * Removes the specified row from the dataModel ArrayList.
     */
    public Object[] remove(int index){
        // An index at or past the end returns null; a negative index is passed on to
        // ArrayList.remove.
        if(index < dataModel.size())
        {
            return toRowArray(dataModel.remove(index));
        }
        return null;
    }

    /**
     * Removes all rows from the dataModel ArrayList.
     */
    public void removeAll(){
        dataModel.clear();
    }

    /**
     * Loads the arrayList that represents the actual data model that will be displayed in the JTable.
     * This just creates the data and inserts the data into the dataModel.  It does not set the headers.
     * @param slotObj the slot to use for initializing the JTable.
     */
    public void loadTableModel(Slot slotObj){
        // Replaces any previous rows. Row order follows the values() iteration of the slot's port
        // map.
        dataModel.clear();

        Object[] portArray = slotObj.getGigEPortsMap().values().toArray();
        int portCount = portArray.length;

        for(int k=0;k<portCount;k++)
        {
            GigEPort portObj = (GigEPort)portArray[k];

            dataModel.add(portObj);

        }

    }

    /**
     * Loads the arrayList that represents the actual data model that will be displayed in the JTable.
     * This just creates the data and inserts the data into the dataModel.  It does not set the headers.
     * @param switchObj the switch to use for initializing the JTable.
     */
    public void loadTableModel(Switch switchObj){
        int i;
        ArrayList allPortList = new ArrayList();
        Slot[] slotArray = null;

        try
        {
            slotArray = switchObj.getSlots();
        }
        catch(SwitchException e)
        {
            // no slots could be read; the model is left empty
        }

        // dataModel is scratch space here: each slot load clears and refills it, and its contents
        // are then appended to allPortList. For example, slots with 2 and 4 ports end with 6 rows,
        // grouped slot by slot.
        for(i=0;slotArray!=null && i<slotArray.length;i++)
        {

            loadTableModel(slotArray[i]);
            allPortList.addAll(dataModel);
        }

        // Swaps the last slot's rows for the collected ones. If getSlots threw, slotArray stays
        // null, the loop never runs and the model ends empty.
        dataModel.clear();
        dataModel.addAll(allPortList);
    }

    /**
     * @return the list of GigEPorts backing this table model
     */
    public ArrayList getDomainModel(){
        // Returns the list itself rather than a copy, so changes made through it show up in the
        // table.
        return dataModel;
    }

}
