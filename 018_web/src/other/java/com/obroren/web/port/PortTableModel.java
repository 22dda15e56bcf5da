/*
 * Presents the ports of one slot, or of every slot of a switch, as rows of a read-only Swing
 * table. The constructor builds two header lists from the switch returned by the factory, drops
 * the first column for switches that are not chassis based, and loads Port objects into dataModel.
 * getValueAt then turns each Port into a cell value through one of two column maps, picked by
 * whether that factory switch has AG enabled. basicMode chooses between the short and the full
 * header list; the short list repeats the start of the full one, so both maps index columns the
 * same way in either mode. When a SortFilterTableModel wraps this model, each load asks it to
 * refresh its rows, and getRowObject converts its row numbers back.
 */
package com.obroren.web.port;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.table.SortFilterTableModel;
import com.obroren.web.port.view.PortAdminApplet;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Class to provide Table model
 */

public class PortTableModel extends AbstractTableModel implements PortConstants {
    /**
     * Holds one entry per row: Port objects from loadTableModel, or Object[] arrays passed to add.
     */
    private ArrayList dataModel = new ArrayList();

    /**
     * Full header list; its order has to match the case numbers of the column map used for the
     * current AG mode.
     */
    private ArrayList colHeaders = new ArrayList();

    /**
     * Short header list shown while basicMode is true; it repeats the first entries of colHeaders,
     * so the same column maps serve both modes.
     */
    private ArrayList basicColHeaders = new ArrayList();

    /**
     * Set from outside after construction, so the loads made by the constructor do not notify it.
     */
    private SortFilterTableModel m_encapsulatingTableModel = null;

    /**
     * True once the Slot# header has been removed; the column maps then add one to each column
     * index to skip the slot case.
     */
    boolean isNonChassisBased = false;

    /**
     * Only set when the top-level parent is a PortAdminApplet; the Licensed columns use it to
     * refresh toolbar buttons.
     */
    private PortAdminApplet ap = null;

    /**
     * Starts in basic mode, so only the short header list is reported until setBasicMode(false) is
     * called.
     */
    private boolean basicMode = true;

    /**
     * Switch from the factory, consulted for AG and DPOD support; it is separate from the object
     * passed to the constructor.
     */
    private Switch switchObject = null;

    /**
     * Constructor
     */

    public PortTableModel(Object obj) {
        // Has to be fetched before setColHeaders, which reads its AG flag to choose the headers.
        switchObject = AdvSwitchFactory.getInstance().getSwitch(false);
        setColHeaders();
        Object parentApp = GUIServices.getInstance().getTopLevelParent();
        if (parentApp instanceof PortAdminApplet) {
            ap = (PortAdminApplet) parentApp;
        }
        // For a slot, the switch that owns it decides whether the Slot# column is shown; removing
        // index 0 from both lists drops that header. An object that is neither a Slot nor a Switch
        // leaves the table empty.
        if (obj instanceof Slot) {
            Slot slotObj = (Slot) obj;
            if (!slotObj.getSwitch().isChassisBased()) {
                isNonChassisBased = true;
                colHeaders.remove(0);
                basicColHeaders.remove(0);
            }

            loadTableModel((Slot) obj);
        }

        // A switch is loaded slot by slot, and a non-chassis switch loses the Slot# column the
        // same way.
        if (obj instanceof Switch) {
            Switch switchObj = (Switch) obj;
            if (!switchObj.isChassisBased()) {
                isNonChassisBased = true;
                colHeaders.remove(0);
                basicColHeaders.remove(0);
            }
            loadTableModel(switchObj);
        }

    }

    public void setEncapsulatingTableModel(SortFilterTableModel sftm) {
        m_encapsulatingTableModel = sftm;
    }

    /**
     * Called once from the constructor, since a second call would append the headers again. For a
     * non-AG switch the full list has 17 entries and the basic list 7; with AG enabled they have
     * 21 and 9.
     */
    private void setColHeaders() {
        colHeaders.add("Slot#");
        colHeaders.add("Port#");
        if (switchObject.isAGEnabled()) {
            colHeaders.add("Primary N-Port Mapping");
            colHeaders.add("Secondary N-Port Mapping");
        }
        colHeaders.add("Port Name");
        colHeaders.add("Port Type");
        colHeaders.add("Speed (Gb/s)");
        colHeaders.add("Port Status");
        colHeaders.add("Health");
        colHeaders.add("Ingress Rate Limit (Gb/s)");
        if (!switchObject.isAGEnabled()) {
            colHeaders.add("QOS Status");
        }

        if (switchObject.isAGEnabled()) {
            colHeaders.add("Online F-Port Mapping");
            colHeaders.add("Primary F-Port Mapping");
            colHeaders.add("Secondary F-Port Mapping");
            colHeaders.add("Failover Policy");
            colHeaders.add("Failback Policy");
        }
        colHeaders.add("Controllable ");
        colHeaders.add("Licensed");
        if (!switchObject.isAGEnabled()) {
            colHeaders.add("Trunking Enabled");
        }
        colHeaders.add("NPIV Enabled");

        colHeaders.add("Additional Port Info");
        if (!switchObject.isAGEnabled()) {
            colHeaders.add("FC Fast Write Enabled");
        }

        colHeaders.add("Remote Node");
        colHeaders.add("Remote Port");

        basicColHeaders.add("Slot#");
        basicColHeaders.add("Port#");
        if (switchObject.isAGEnabled()) {
            basicColHeaders.add("Primary N-Port Mapping");
            basicColHeaders.add("Secondary N-Port Mapping");
        }
        basicColHeaders.add("Port Name");
        basicColHeaders.add("Port Type");
        basicColHeaders.add("Speed (Gb/s)");
        basicColHeaders.add("Port Status");
        basicColHeaders.add("Health");
    }

    /**
     * Only changes which header list getColumnCount and getColumnName read; no table event is
     * fired.
     */
    public void setBasicMode(boolean mode) {
        basicMode = mode;
    }

    public SortFilterTableModel getEncapsulatingTableModel() {

        return m_encapsulatingTableModel;
    }

    /**
     * Returns whether the cell is editable. No cell is editable.
     * 
     * @arg int row the row whose value is to be queried
     * @arg int col the column whose value is to be queried
     */
    public boolean isCellEditable(int row, int col) {
        return false;

    }

    /**
     * Adds a row to the data model.
     * 
     * @arg Object[] rowData the Object[] array to be added.
     */
    public void add(Object[] rowData) {
        dataModel.add(rowData);
    }

    /**
     * Adds a row in particular position to the data model.
     * 
     * @param fromIndex
     *                index position at which we need add
     * @param rowData
     *                the Object[] array to be added.
     */
    public void add(int fromIndex, Object[] rowData) {
        dataModel.add(fromIndex, rowData);
    }

    /**
     * Returns the number of columns in the table.
     */
    public int getColumnCount() {

        // Example: a non-AG switch that is not chassis based reports 6 columns in basic mode, the
        // 7 basic headers minus the removed Slot#.
        if (!basicMode)
            return colHeaders.size();
        else
            return basicColHeaders.size();

    }

    public String getColumnName(int col) {

        if (!basicMode)
            return (String) (colHeaders.get(col));
        else
            return (String) (basicColHeaders.get(col));
    }

    /**
     * Returns the row at the given index.
     * 
     * @param index
     *                The row index.
     * @rtn Object[] The row data.
     */
    public Object[] getRowAt(int index) {
        Object rowObj = dataModel.get(index);
        // Rows loaded from a slot or switch hold Port objects; their cells are read as the table reads them.
        if (rowObj instanceof Port) {
            Object[] values = new Object[getColumnCount()];
            for (int c = 0; c < values.length; c++)
                values[c] = getValueAt(index, c);
            return values;
        }
        // Rows added through add are returned as stored, while Port rows get a fresh array of
        // their visible cell values.
        return (Object[]) rowObj;
    }

    /**
     * get row count
     */
    public int getRowCount() {
        return dataModel.size();
    }

    /**
     * remove
     * 
     */
    public Object[] remove(int index) {
        // An index at or past the end returns null and leaves the rows unchanged.
        if (index < dataModel.size()) {
            return (Object[]) dataModel.remove(index);
        }
        return null;
    }

    /**
     * remove all
     * 
     */
    public void removeAll() {
        dataModel.clear();
    }

    /**
     * Loads the table model data related to slot
     * 
     */
    public void loadTableModel(Slot slotObj) {
        // Clearing first makes each call replace the rows; loadTableModel(Switch) depends on this
        // to collect one slot at a time.
        dataModel.clear();
        boolean fastWriteEnabled = slotObj.isFcFastWriteModeEnabled();
        Port[] portArray = slotObj.getPorts();
        int portCount = portArray.length;

        for (int k = 0; k < portCount; k++) {
            Port portObj = portArray[k];
            // Keeps ports that exist and have a non-negative number; when the slot has FC fast
            // write mode on, only physical ports are kept, otherwise virtual ports are listed too.
            if (portObj != null && portObj.getPortNumber() >= 0
                    && (portObj.isPhysical() || !fastWriteEnabled))
                dataModel.add(portObj);

        }
        if (m_encapsulatingTableModel != null) {
            m_encapsulatingTableModel.updateRows(this);
        }
    } // loadTableModel

    /**
     * Loads the table model data related to switch
     * 
     */
    public void loadTableModel(Switch switchObj) {
        ArrayList allPortList = new ArrayList();
        Slot[] slotArray = new Slot[0];
        // A SwitchException while reading the slots is ignored, leaving an empty slot array and so
        // an empty table.
        try {
            slotArray = switchObj.getSlots();
        } catch (SwitchException e) {
        }
        for (int i = 0; i < slotArray.length; i++) {
            // Each slot load clears dataModel and, when a wrapper is set, refreshes it, so that
            // slot's rows are copied out before the next slot is loaded.
            loadTableModel(slotArray[i]);
            allPortList.addAll(dataModel);
        }
        // Replaces the last slot's rows with the ports of all slots, in slot order.
        dataModel.clear();
        dataModel.addAll(allPortList);
        if (m_encapsulatingTableModel != null) {
            m_encapsulatingTableModel.updateRows(this);
        }

    } // loadTableModel

    /**
     * get the value at
     */
    public Object getValueAt(int row, int col) {

        // Use the passed in row to determine which row is being queried:

        Object value = null;
        // A row at or past the end gives null; the entry is read as a Port, as loadTableModel
        // stores it.
        if (row < dataModel.size()) {
            Port portObj = (Port) dataModel.get(row);

            // The AG flag of the factory switch, not of the loaded slot or switch, picks the
            // column map.
            if (!switchObject.isAGEnabled()) {
                value = getValueForColumnInNonAGMode(portObj, col);
            } else {
                value = getValueForColumnInAGMode(portObj, col);
            }

        }
        return value;

    }

    public Object getRowObject(int row) {
        if (m_encapsulatingTableModel != null) {
            // Translates a row number of the wrapping sorted or filtered view into the matching
            // index in dataModel; without a wrapper the number is used as given.
            row = m_encapsulatingTableModel
                    .convertSFTMRowNumToActualModelRowNum(row);
        }
        return dataModel.get(row);
    }

    /**
     * get the value for column in non AG mode
     */

    private Object getValueForColumnInNonAGMode(Port portObj, int column) {

        // Left as the Port for column numbers past the last case, so a caller can ask for the Port
        // itself through an extra column.
        Object value = portObj;
        if (isNonChassisBased) {
            // Without the Slot# column, visible column 0 is Port#, so the index moves up one:
            // column 0 becomes case 1 and column 15 becomes case 16.
            column++;
        }

        switch (column) {

        case 0:
            value = new Integer(portObj.getSlotNumber());
            break;
        case 1:
            value = new Integer(portObj.getPortNumber());
            break;
        case 2:
            value = portObj.getPortName();
            break;
        case 3:
            value = portObj.getPortType();
            break;

        case 4:
            value = portObj.getSpeed();
            // The speed text has to parse as an integer, or Integer.valueOf throws
            // NumberFormatException. Example: speed 0 shows "--", while speed 4 shows "N4" on a
            // negotiated port and "4" on a fixed one.
            int intVal = Integer.valueOf(value.toString()).intValue();
            if (intVal < 1) {
                value = "--";
            } else {
                // Have N before the speed.
                if (portObj.isSpeedNegotiated())
                    value = "N" + value;
            }
            break;

        case 5:
            value = String.valueOf(portObj.getStatus());
            break;
        case 6:
            value = portObj.getHealth();
            break;

        case 7:
            // A rate limit of 0 on a capable port is shown as not initialized rather than as a
            // zero rate.
            if (portObj.isRateLimitCapable()) {
                if (portObj.getRateLimit() == 0)
                    value = "Not Initialized";
                else
                    value = portObj.getRateLimitInGbps();
            } else
                value = "Not Available";
            break;
        case 8:
            value = "Disabled";
            if (portObj.isQOSEnabled())
                value = "Enabled";
            break;
        case 9:
            value = portObj.getControllable();
            break;
        case 10:
            value = portObj.isLicensable();
            // Reading this cell also asks the applet's main panel to refresh its toolbar buttons
            // when an applet is present and the switch supports DPOD, so this happens each time
            // the cell is read.
            if (ap != null && switchObject.isDPODSupported()) {
                ap.getMainPanel().updateToolBarBtns();
            }
            break;
        case 11:
            // Ports that are not physical show N/A for trunking.
            if (!portObj.isPhysical())
                value = "N/A";
            else
                value = String.valueOf(portObj.isTrunkEnabled());
            break;
        case 12:
            value = String.valueOf(portObj.isNPIVEnabled());
            break;

        case 13:
            value = portObj.getAdditionalPortInfo();
            break;
        case 14:
            value = portObj.isFCFastWriteEnabled();
            break;

        case 15:
            value = portObj.getRemoteNode();
            break;

        case 16:
            value = portObj.getRemotePort();
            break;

        default:
            value = portObj;
            break;
        }
        return value;

    }

    /**
     * get the value for column in AG mode
     */

    private Object getValueForColumnInAGMode(Port portObj, int column) {

        Object value = portObj;
        // Same index shift and Port fallback as the non-AG map, but the case numbers follow the AG
        // header order.
        if (isNonChassisBased) {
            column++;
        }

        switch (column) {

        case 0:
            value = new Integer(portObj.getSlotNumber());
            break;
        case 1:
            value = new Integer(portObj.getPortNumber());
            break;
        case 2:
            // The N-Port mapping columns only apply to ports that are not N-Ports; an N-Port shows
            // "--".
            if ("N-Port".equalsIgnoreCase(portObj.getPortType()))
                value = "--";
            else
                value = portObj.getPrimaryNPort();
            break;
        case 3:
            if ("N-Port".equalsIgnoreCase(portObj.getPortType()))
                value = "--";
            else
                value = portObj.getSecondaryNPort();
            break;
        case 4:
            value = portObj.getPortName();
            break;
        case 5:
            value = portObj.getPortType();
            break;

        case 6:
            value = portObj.getSpeed();
            int intVal = Integer.valueOf(value.toString()).intValue();
            if (intVal < 1) {
                value = "--";
            } else {
                // Have N before the speed.
                if (portObj.isSpeedNegotiated())
                    value = "N" + value;
            }
            break;

        case 7:
            value = String.valueOf(portObj.getStatus());
            break;
        case 8:
            value = portObj.getHealth();
            break;
        case 9:
            if (portObj.isRateLimitCapable()) {
                if (portObj.getRateLimit() == 0)
                    value = "Not Initialized";
                else
                    value = portObj.getRateLimitInGbps();
            } else
                value = "Not Available";
            break;
        case 10:
            // The F-Port mapping columns are the reverse case: only N-Ports list them, and other
            // port types show "--".
            if (!"N-Port".equalsIgnoreCase(portObj.getPortType()))
                value = "--";
            else
                value = portObj.getOnlineFportNums();
            break;
        case 11:
            if (!"N-Port".equalsIgnoreCase(portObj.getPortType()))
                value = "--";
            else
                value = portObj.getPrimaryPortNums();
            break;
        case 12:
            if (!"N-Port".equalsIgnoreCase(portObj.getPortType()))
                value = "--";
            else
                value = portObj.getSecondaryPortNums();
            break;

        case 13:
            // Failover and failback flags are shown as Enabled or Disabled text.
            value = "Disabled";
            if (portObj.isFailOver())
                value = "Enabled";
            break;
        case 14:
            value = "Disabled";
            if (portObj.isFailBack())
                value = "Enabled";
            break;

        case 15:
            value = portObj.getControllable();
            break;
        case 16:
            value = portObj.isLicensable();
            if (ap != null && switchObject.isDPODSupported()) {
                ap.getMainPanel().updateToolBarBtns();
            }
            break;

        case 17:
            value = String.valueOf(portObj.isNPIVEnabled());
            break;

        case 18:
            value = portObj.getAdditionalPortInfo();
            break;
        case 19:
            value = portObj.getRemoteNode();
            break;

        case 20:
            value = portObj.getRemotePort();
            break;

        default:
            value = portObj;
            break;
        }
        return value;

    }

    private boolean isProteusSlot(int slotNum) {
        boolean isProteusSlot = false;

        if (slotNum == 5 || slotNum == 8) {
            isProteusSlot = true;
        }
        return isProteusSlot;
    }
}
