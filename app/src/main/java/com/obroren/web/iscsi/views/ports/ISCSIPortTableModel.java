package com.obroren.web.iscsi.views.ports;

import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * This is the table model for the iSCSI ports shown in an iSCSI port table.
 */
public class ISCSIPortTableModel extends AbstractTableModel {
    /**
     * The actual row values of the Table model.
     */
    private Vector dataModel = null;

    /**
     * The column headers.
     */
    private ArrayList colHeaders = new ArrayList();

    /**
     * Constructor.
     *
     * @param domainObj
     * @throws Exception when the domain model is null.
     */
    public ISCSIPortTableModel(Object domainObj) throws Exception {
        // Null is rejected. Objects other than Slot or Switch give an empty table.
        if (domainObj == null) {
            throw new Exception("The domain model received is null.");
        }
        setColHeaders();
        setModel(domainObj);
    }

    /**
     * It adds the string values of all the Column headings to the colHeaders ArrayList.
     */
    private void setColHeaders() {
        // The order must match the case numbers in getValueForColumn.
        colHeaders.add("Slot Number");
        colHeaders.add("Port Number");
        colHeaders.add("MAC Address");
        colHeaders.add("Port Type");
        colHeaders.add("Port State");
        colHeaders.add("Speed (Gb/s)");
    }

    /**
     * @inheritDoc
     */
    public String getColumnName(int colNumber) {
        return (String) colHeaders.get(colNumber);
    }

    /**
     * Set the domain model to the table model.
     *
     * @param domainObj
     * @throws Exception when any exception occurs while resetting the table model.
     */
    public void setModel(Object domainObj) throws Exception {
        // A new vector on every call, so an unsupported type leaves zero rows.
        dataModel = new Vector();
        if (domainObj instanceof Slot) {
            setTableModel((Slot) domainObj);
        }
        else if (domainObj instanceof Switch) {
            setTableModel((Switch) domainObj);
        }
    }

    private void setTableModel(Slot slotObj) throws Exception {
        // Clears dataModel, so the switch overload must copy the rows out after each slot.
        dataModel.clear();
        // Slots without iSCSI support add no rows.
        if (slotObj.isISCSISupported()) {
            HashMap slotMap = slotObj.getGigEPortsMap();
            dataModel.addAll(slotMap.values());
            // The ports must be mutually Comparable. Their natural order sets the row order.
            Collections.sort(dataModel);
        }
    }

    private void setTableModel(Switch switchObj) throws Exception {
        Slot[] slotArray = switchObj.getSlots();
        Vector iscsiPortsOnSlots = new Vector();
        // Each slot call overwrites dataModel. Its rows are collected and then sorted once across
        // all slots.
        for (int i = 0; i < slotArray.length; i++) {
            setTableModel(slotArray[i]);
            iscsiPortsOnSlots.addAll(dataModel);
        }
        Collections.sort(iscsiPortsOnSlots);
        dataModel.clear();
        dataModel.addAll(iscsiPortsOnSlots);
    }

    /**
     * @inheritDoc
     */
    public int getColumnCount() {
        return colHeaders.size();
    }

    /**
     * @inheritDoc
     */
    public int getRowCount() {
        return dataModel.size();
    }

    /**
     * @inheritDoc
     */
    public Object getValueAt(int rowNumber, int colNumber) {
        Object value = null;
        // Rows past the end return null instead of throwing. Negative rows are not guarded.
        if (rowNumber < getRowCount()) {
            GigEPort iscsiPortObj = (GigEPort) dataModel.get(rowNumber);
            value = getValueForColumn(iscsiPortObj, colNumber);
        }
        return value;
    }

    /**
     * Returns the value of the given column for the given port.
     */
    private Object getValueForColumn(GigEPort iscsiPortObj, int colNumber) {
        Object colValue = null;
        switch (colNumber) {
            case 0:
                colValue = new Integer(iscsiPortObj.getSlotNumber());
                break;
            case 1:
                colValue = new Integer(iscsiPortObj.getPortNumber());
                break;
            case 2:
                colValue = iscsiPortObj.getMACAddress();
                break;
            case 3:
                colValue = iscsiPortObj.getPortType();
                break;
            case 4:
                colValue = iscsiPortObj.getPortStatusModel().getPortState();
                break;
            case 5:
                colValue = new Integer(iscsiPortObj.getPortStatusModel().getPortSpeed());
                break;
            default:
                // Unreachable through the table, since getColumnCount is 6. Direct callers get the
                // port itself.
                colValue = iscsiPortObj;
                break;
        }
        return colValue;
    }

    /**
     * @inheritDoc
     */
    public boolean isCellEditable(int rowNumber, int colNumber) {
        return false;
    }
}
