package com.obroren.web.port;

import com.obroren.web.common.SwitchException;
import com.obroren.web.common.fabric.Port;
import com.obroren.web.common.fabric.Slot;
import com.obroren.web.common.fabric.Switch;
import com.obroren.web.common.gui.table.SortFilterTableModel;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Table model whose rows are Port objects, one per row, with cells derived per column. For
 * switches that are not chassis based the "Slot#" header is dropped, and getValueForColumn shifts
 * column indexes to match.
 */
public class PortTableModel extends AbstractTableModel implements PortConstants {

    private ArrayList dataModel = new ArrayList();
    private ArrayList colHeaders = new ArrayList();
    private JTable table = null;
    private SortFilterTableModel m_encapsulatingTableModel = null;
    boolean isNonChassisBased = false;
    private Vector m_devlist = new Vector();

    public PortTableModel(Object obj) {
        setColHeaders();
        if (obj instanceof Slot) {
            Slot slotObj = (Slot) obj;
            if (!((Slot) obj).getSwitch().isChassisBased()) {
                isNonChassisBased = true;
                // Removing index 0 shifts every header left by one. isNonChassisBased must be set
                // together with this so cell values stay under the right header.
                colHeaders.remove(0); //Remove slot column
            }
            loadTableModel((Slot) obj);
        }
        if (obj instanceof Switch) {
            Switch switchObj = (Switch) obj;
            if (!switchObj.isChassisBased()) {
                isNonChassisBased = true;
                colHeaders.remove(0); //Remove slot column
            }
            // Any argument other than a Slot or Switch leaves the model with full headers and no
            // rows.
            loadTableModel((Switch) obj);
        }
    }

    public void setEncapsulatingTableModel(SortFilterTableModel sftm) {
        m_encapsulatingTableModel = sftm;
    }

    private void setColHeaders() {
        colHeaders.add("Slot#");
        colHeaders.add("Port#");
        colHeaders.add("Port Name");
        colHeaders.add("Port Status");
        colHeaders.add("Health");
        colHeaders.add("Port Type");
        colHeaders.add("Speed (Gb/s)");
        colHeaders.add("Licensed");
        colHeaders.add("Trunking Enabled");
        colHeaders.add("Additional Port Info");
    }

    public SortFilterTableModel getEncapsulatingTableModel() {
        return m_encapsulatingTableModel;
    }

    public boolean isCellEditable(int row, int col) {
        return false;
    }

    /**
     * append the row data to the model
     *
     * @param rowData Object[]
     */
    public void add(Object[] rowData) {
        dataModel.add(rowData);
    }

    /**
     * insert row data to the model
     *
     * @param rowData Object[]
     */
    public void add(int fromIndex, Object[] rowData) {
        dataModel.add(fromIndex, rowData);
    }

    public int getColumnCount() {
        return colHeaders.size();
    }

    public String getColumnName(int col) {
        return (String) colHeaders.get(col);
    }

    public void setTable(JTable tbl) {
        table = tbl;
    }

    public Object[] getRowAt(int index) {
        Object row = dataModel.get(index);
        if (row instanceof Port) {
            Object[] values = new Object[getColumnCount()];
            for (int c = 0; c < values.length; c++) {
                values[c] = getValueForColumn((Port) row, c);
            }
            return values;
        }
        return (Object[]) row;
    }

    public int getRowCount() {
        return dataModel.size();
    }

    /**
     * remove the specified row from the model
     *
     * @param index int
     * @return Object[]
     */
    public Object[] remove(int index) {

        // An index at or past the row count returns null instead of throwing. A negative index
        // still throws from ArrayList.
        if (index < dataModel.size()) {
            return (Object[]) dataModel.remove(index);
        } else
            return null;
    }

    /**
     * remove all rows data from the model
     */
    public void removeAll() {

        dataModel.clear();
    }

    public void loadTableModel(Slot slotObj) {

        // Clears existing rows first, so each call replaces the model contents with this slot's
        // ports only.
        dataModel.clear();
        Port[] portArray = slotObj.getPorts();
        int portCount = portArray.length;

        for (int k = 0; k < portCount; k++) {
            Port portObj = (Port) portArray[k];
            // Null entries and ports with a negative port number are skipped and never become
            // rows.
            if ((portObj != null) && (portObj.getPortNumber() >= 0)) {
                dataModel.add(portObj);
            }
        }
        if (m_encapsulatingTableModel != null) {
            m_encapsulatingTableModel.updateRows(this);
        }
    }

    // Collects the ports of all slots of the switch into the model
    public void loadTableModel(Switch switchObj) {
        ArrayList allPortList = new ArrayList();
        // If the slots cannot be read, the loop runs zero times and the model ends up empty.
        Slot[] slotArray = null;
        try {
            slotArray = switchObj.getSlots();
        } catch (SwitchException e) {
            //TODO Should show user that port info couldn't be retrieved.
            slotArray = new Slot[0];
        }
        for (int i = 0; i < slotArray.length; i++) {
            // Each call clears dataModel and notifies the wrapping model, so this slot's rows are
            // copied out before the next slot overwrites them. Three slots with 16 ports each give
            // 48 rows.
            this.loadTableModel(slotArray[i]);
            allPortList.addAll(dataModel);
        }
        dataModel.clear();
        dataModel.addAll(allPortList);
        if (m_encapsulatingTableModel != null) {
            m_encapsulatingTableModel.updateRows(this);
        }
    }

    /**
     * get table cell data at the specified row and col
     *
     * @param row int
     * @param col int
     * @return Object
     */
    public Object getValueAt(int row, int col) {
        // A row past the end yields a null cell instead of throwing.
        Object value = null;
        if (row < dataModel.size()) {
            Port portObj = (Port) dataModel.get(row);
            value = getValueForColumn(portObj, col);
        }
        return value;
    }

    /**
     * @param row
     * @return The Port object
     */
    public Object getRowObject(int row) {
        // The incoming row is in the wrapping sort/filter model's order. It is mapped back to the
        // index in dataModel, which getValueAt does not do.
        if (m_encapsulatingTableModel != null) {
            row = m_encapsulatingTableModel.convertSFTMRowNumToActualModelRowNum(row);
        }
        return dataModel.get(row);
    }


    /**
     * @param portObj
     * @param column
     * @return The Object that represents the value
     *         for the specific column for the Port Object passed
     *         in.
     */
    private Object getValueForColumn(Port portObj, int column) {
        Object value = portObj;
        // Keeps case numbers tied to the full header list. With the slot column removed, view
        // column 0 ("Port#") becomes case 1.
        if (isNonChassisBased) column++;
        switch (column) {
            case 0: //SlotNumber
                value = new Integer(portObj.getSlotNumber());
                break;
            case 1: //Port Number
                value = new Integer(portObj.getPortNumber());
                break;
            case 2: //Port name
                value = portObj.getPortName();
                break;
            case 3: //Port Status
                value = String.valueOf(portObj.getStatus());
                break;
            case 4: //Health
                value = portObj.getHealth();
                break;
            case 5: //Port Type
                value = portObj.getPortType();
                if ("offline".equalsIgnoreCase(portObj.getPortState()))
                    value = portObj.getAllowPortType();  // allowed_port_type is only applicable when port status is offline.
                break;
            case 6: //Speed
                value = portObj.getSpeed();
                // A leading minus is shown as "N", so "-4" becomes "N4".
                if (portObj.getSpeed().startsWith("-")) value = "N" + portObj.getSpeed().trim().substring(1);
                break;
            case 7: //Licensed
                value = portObj.isLicensed();
                break;
            case 8: //Trunking Enabled
                value = String.valueOf(portObj.isTrunkEnabled());
                break;
            case 9: //Additional Port Info
                value = portObj.getAdditionalPortInfo();
                break;
            default:
                value = portObj;
        }
        return value;
    }

}
