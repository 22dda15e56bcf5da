/*
 * Serves per-port error counters to a Swing table, one ErrorDetails object per row. Given a Slot
 * or a Switch, the constructor builds the 25 column headers, drops the leading slot column when
 * the switch is not chassis based, and loads the rows. Given any other object, the full headers
 * stay and no rows are loaded. getValueAt then picks one of two column mappings by the same
 * chassis flag, so header position and cell content stay aligned. When a SortFilterTableModel
 * wraps this model, loads notify it and getRowObject translates its row numbers back to this
 * model's own.
 */
package com.obroren.web.port;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.gui.table.SortFilterTableModel;
import com.obroren.web.switchview.ErrorDetails;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.table.AbstractTableModel;

public class ErrorTableModel extends AbstractTableModel implements PortConstants {

    /**
     * Row list; getValueAt casts each entry to ErrorDetails.
     */
    private ArrayList dataModel = new ArrayList();

    /**
     * Set only when the constructor receives a Slot.
     */
    private boolean isFromSlotSelection = false;

    /**
     * Filled by setColHeaders with 25 names; for a switch that is not chassis based, entry 0 is
     * removed, leaving 24.
     */
    private ArrayList colHeaders = new ArrayList();

    private String[] colHdr = { "Slot#", "Port#", "Link Failure", "Loss of Sync ",
            "Loss of Signal", "Protocol Error", "Invalid Transmitted Word",
            "Invalid CRC", "Delimiter Error", "Address Error", "Inbound Link Reset",
            "Outbound Link Reset", "Inbound Offline Sequence",
            "Outbound Offline Sequence", "Frames Transmitted", "Frames Received",
            "Long Frames", "Bad End-of-Frames", "Encd Errs Outside Frames",
            "C3 Frames Discarded", "Frames Rejected", "Frames Busied",
            "Tx Discarded Frames", "Rx Discarded Frames","FEC Uncorrected" };

    private ArrayList<String> headerList = new ArrayList<String>(Arrays.asList(colHdr));

    private ArrayList basicColHeaders = new ArrayList();

    private SortFilterTableModel m_encapsulatingTableModel = null;

    /**
     * When true, getValueAt uses the mapping without a slot column; the constructor sets it from
     * the switch's isChassisBased.
     */
    boolean isNonChassisBased = false;

    private boolean basicMode = true;

    private Switch switchObject = null;

    private static Logger logger = WTLoggerFactory.getLogger(PortTableModel.class);

    /**
     * obj decides both the header set and whether rows load: a Slot is checked through its own
     * switch, a Switch directly. The switch kept in switchObject is fetched with getSwitch(false).
     */
    public ErrorTableModel(final ArrayList portList, final Object obj) {

        switchObject = AdvSwitchFactory.getInstance().getSwitch(false);

        // Headers must exist before the remove(0) calls below, which rely on "Slot#" being at
        // index 0.
        setColHeaders(obj);
        if (obj instanceof Slot) {

            if (!((Slot) obj).getSwitch().isChassisBased()) {
                isNonChassisBased = true;
                // After this removal column 0 is "Port#", which matches case 0 of
                // getValueForColumn.
                colHeaders.remove(0);
            }
            isFromSlotSelection = true;

            loadTableModel(portList);
        }

        if (obj instanceof Switch) {

            if (!((Switch) obj).isChassisBased()) {
                isNonChassisBased = true;
                colHeaders.remove(0);
            }
            loadTableModel(portList);

        }

    }

    @Override
    public Class getColumnClass(final int col) {
        if (getColumnName(col).equalsIgnoreCase("Port Id")) {
            return String.class;
        }
        return super.getColumnClass(col);
    }

    public void setEncapsulatingTableModel(
            final SortFilterTableModel m_encapsulatingTableModel) {
        this.m_encapsulatingTableModel = m_encapsulatingTableModel;
    }

    /**
     * The order here must match getValueForColumnForChassis. Some names, such as "Loss of Sync "
     * and "Frames Rejected ", end in a space, so an exact-name lookup must include it.
     */
    private void setColHeaders(final Object obj) {
        colHeaders.add("Slot#");
        colHeaders.add("Port#");
        colHeaders.add("Link Failure");
        colHeaders.add("Loss of Sync ");
        colHeaders.add("Loss of Signal");
        colHeaders.add("Protocol Error");
        colHeaders.add("Invalid Transmitted Word");
        colHeaders.add("Invalid CRC");
        colHeaders.add("Delimiter Error");
        colHeaders.add("Address Error");
        colHeaders.add("Inbound Link Reset");
        colHeaders.add("Outbound Link Reset");
        colHeaders.add("Inbound Offline Sequence");
        colHeaders.add("Outbound Offline Sequence");
        colHeaders.add("Frames Transmitted");
        colHeaders.add("Frames Received");
        colHeaders.add("Long Frames");
        colHeaders.add("Bad End-of-Frames");
        colHeaders.add("Encd Errs Outside Frames");
        colHeaders.add("C3 Frames Discarded");
        colHeaders.add("Frames Rejected ");
        colHeaders.add("Frames Busied ");
        colHeaders.add("Tx Discarded Frames");
        colHeaders.add("Rx Discarded Frames");
        colHeaders.add("FEC Uncorrected");
    }

    public void setBasicMode(final boolean basicMode) {

        this.basicMode = basicMode;

    }

    public SortFilterTableModel getEncapsulatingTableModel() {
        return m_encapsulatingTableModel;
    }

    /**
     * Every cell is read-only.
     */
    public boolean isCellEditable(final int rowIndex, final int columnIndex) {
        return false;
    }

    /**
     * Appends without firing table events or notifying the wrapper; the same holds for the indexed
     * add below.
     */
    public void add(final Object[] object) {
        dataModel.add(object);
    }

    public void add(final int rowNum, final Object[] object) {
        dataModel.add(rowNum, object);
    }

    /**
     * 25 columns for a chassis-based switch, 24 otherwise.
     */
    public int getColumnCount() {
        return colHeaders.size();

    }

    public String getColumnName(final int columnIndex) {
        return (String) colHeaders.get(columnIndex);
    }

    public ArrayList getBasicColumns() {
        return basicColHeaders;
    }

    /**
     * Returns the live header list, so a caller's change alters this model's columns.
     */
    public ArrayList getAdvanceColumns() {
        return colHeaders;
    }

    public Object[] getRowAt(final int rowIndex) {
        return (Object[]) dataModel.get(rowIndex);
    }

    public int getRowCount() {
        return (dataModel.size());
    }

    /**
     * Rows at or past the end return null; a negative row still throws IndexOutOfBoundsException
     * from ArrayList.
     */
    public Object[] remove(final int row) {
        if (row < dataModel.size()) {
            return (Object[]) dataModel.remove(row);
        } else {
            return null;
        }
    }

    public void removeAll() {
        dataModel.clear();
    }

    /**
     * Replaces the rows with the entries of errVector, copied into this model's own list, so later
     * changes to errVector do not show here.
     */
    public void loadTableModel(final ArrayList errVector) {
        ArrayList row = new ArrayList();
        Object value = null;

        dataModel.clear();
        dataModel.addAll(errVector);
        // The constructor loads before any wrapper can be set, so that first load notifies nobody;
        // later loads call updateRows on the wrapper.
        if (m_encapsulatingTableModel != null) {
            m_encapsulatingTableModel.updateRows(this);
        }
    }

    /**
     * A row index past the end yields null for every column.
     */
    public Object getValueAt(final int rowIndex, final int columnIndex) {

        Object retObject = null;
        if (rowIndex < dataModel.size()) {
            ErrorDetails errObj = (ErrorDetails) dataModel.get(rowIndex);

            if (isNonChassisBased) {
                retObject = getValueForColumn(errObj, columnIndex);
            } else {
                retObject = getValueForColumnForChassis(errObj, columnIndex);
            }

        }
        return retObject;
    }

    private Object getValueForColumn(final ErrorDetails errObj,
            final int columnIndex) {

        // Starting from errObj means an index outside 0 to 23 returns the ErrorDetails object
        // itself.
        Object retObject = errObj;

        // Without the slot column each counter sits one index lower than in
        // getValueForColumnForChassis: link failure is column 1 here and column 2 there.
        switch (columnIndex) {

        case 0:
            // Display format 2 shows decimal and hex together, so port 12 becomes "12(0xC)".
            retObject = setPortNumberDisplayFormat(errObj.getPort()
                    .getPortNumber(), 2);
            break;

        case 1:
            retObject = errObj.getLinkFailure();
            break;

        case 2:
            retObject = errObj.getLossOfSync();
            break;

        case 3:
            retObject = errObj.getLossOfSignal();
            break;

        case 4:
            retObject = errObj.getProtocolError();
            break;

        case 5:
            retObject = errObj.getInvalidTransmittedError();
            break;

        case 6:
            retObject = errObj.getInvalidCRC();
            break;

        case 7:
            retObject = errObj.getDelimitedError();
            break;

        case 8:
            retObject = errObj.getAddressError();
            break;

        case 9:
            retObject = errObj.getInboundLinkReset();
            break;

        case 10:
            retObject = errObj.getOutboundLinkReset();
            break;

        case 11:
            retObject = errObj.getInboundOfflineSequence();
            break;

        case 12:
            retObject = errObj.getOutboundOfflineSequence();
            break;

        case 13:
            retObject = errObj.getFramesTransmitted();
            break;

        case 14:
            retObject = errObj.getFramesReceived();
            break;

        case 15:
            retObject = errObj.getFramesTooLong();
            break;

        case 16:
            retObject = errObj.getBadEOF();
            break;

        case 17:
            retObject = errObj.getEncOutFrames();
            break;

        case 18:
            retObject = errObj.getClass3Discards();
            break;

        case 19:
            retObject = errObj.getFrjtFrames();
            break;

        case 20:
            retObject = errObj.getFrbsyFrames();
            break;

        case 21:
            retObject = errObj.getTxDiscardedFrames();
            break;

        case 22:
            retObject = errObj.getRxDiscardedFrames();
            break;
            
        case 23:
            retObject = errObj.getFECUncorrected();
            break; 

        default:
            break;
        }

        return retObject;
    }

    private Object getValueForColumnForChassis(final ErrorDetails errObj,
            final int columnIndex) {
        Object retObject = errObj;

        // Here index 0 is the slot, 1 the port and 2 to 24 the counters, in setColHeaders order;
        // other indexes return the ErrorDetails object itself.
        switch (columnIndex) {

        case 0:
            // The slot number is boxed as an Integer.
            retObject = new Integer(errObj.getPort().getSlotNumber());

            break;

        case 1:
            retObject = setPortNumberDisplayFormat(errObj.getPort()
                    .getPortNumber(), 2);
            break;

        case 2:
            retObject = errObj.getLinkFailure();
            break;

        case 3:
            retObject = errObj.getLossOfSync();
            break;

        case 4:
            retObject = errObj.getLossOfSignal();
            break;

        case 5:
            retObject = errObj.getProtocolError();
            break;

        case 6:
            retObject = errObj.getInvalidTransmittedError();
            break;

        case 7:
            retObject = errObj.getInvalidCRC();
            break;

        case 8:
            retObject = errObj.getDelimitedError();
            break;

        case 9:
            retObject = errObj.getAddressError();
            break;

        case 10:
            retObject = errObj.getInboundLinkReset();
            break;

        case 11:
            retObject = errObj.getOutboundLinkReset();
            break;

        case 12:
            retObject = errObj.getInboundOfflineSequence();
            break;

        case 13:
            retObject = errObj.getOutboundOfflineSequence();
            break;

        case 14:
            retObject = errObj.getFramesTransmitted();
            break;

        case 15:
            retObject = errObj.getFramesReceived();
            break;

        case 16:
            retObject = errObj.getFramesTooLong();
            break;

        case 17:
            retObject = errObj.getBadEOF();
            break;

        case 18:
            retObject = errObj.getEncOutFrames();
            break;

        case 19:
            retObject = errObj.getClass3Discards();
            break;

        case 20:
            retObject = errObj.getFrjtFrames();
            break;

        case 21:
            retObject = errObj.getFrbsyFrames();
            break;

        case 22:
            retObject = errObj.getTxDiscardedFrames();
            break;

        case 23:
            retObject = errObj.getRxDiscardedFrames();
            break;

        case 24:
            retObject = errObj.getFECUncorrected();
            break;
            
        default:
            break;
        }

        return retObject;
    }

    /**
     * A wrapper's row number refers to its sorted or filtered view, so it is converted to this
     * model's index first; with no wrapper the row is used as is.
     */
    public Object getRowObject(final int row) {
        int rowAt = 0;
        if (m_encapsulatingTableModel != null) {
            rowAt = m_encapsulatingTableModel
                    .convertSFTMRowNumToActualModelRowNum(row);
        } else {
            rowAt = row;
        }

        return dataModel.get(rowAt);
    }

    // displayFormat: 0 = number, 1 = hex index, 2 = both, 3 = both, swapped
    public String setPortNumberDisplayFormat(final int portNumber,
            final int displayFormat) {
        // Any format outside 0 to 3 returns the empty string. Port 255 with format 3 gives
        // "255(0xFF) (Swapped)", with hex digits in upper case.
        String retVal = "";
        if (displayFormat == 0) {
            retVal = String.valueOf(portNumber);
        } else if (displayFormat == 1) {
            // Format 1 gives only the hex part, such as "(0xFF)" for 255.
            retVal = "(0x" + Integer.toHexString(portNumber).toUpperCase() + ")";
        } else if (displayFormat == 2) {
            retVal = String.valueOf(portNumber) + "(0x"
                    + Integer.toHexString(portNumber).toUpperCase() + ")";
        } else if (displayFormat == 3) {
            retVal = String.valueOf(portNumber) + "(0x"
                    + Integer.toHexString(portNumber).toUpperCase()
                    + ") (Swapped)";
        }
        return retVal;

    }

    public void updateData(final ArrayList al) {
        // Unlike loadTableModel, this keeps the caller's list itself, so later changes to al show
        // in the table, and no wrapper is notified.
        dataModel = al;
    }

}
