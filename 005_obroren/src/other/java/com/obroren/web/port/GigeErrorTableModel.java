/*
 * Serves per-port GigE traffic and error counters to a Swing table as a read-only model. The
 * constructor picks the column headers from the type of the current switch. It then drops the slot
 * column when the selected Slot or Switch is not chassis based, and loads the statistics list as
 * rows. getValueAt maps each column index to a counter getter, using one of two mappings depending
 * on whether the slot column exists, while rows added as Object[] are returned as stored. The
 * headers, the chassis flag and the row list are the state these methods share.
 */
package com.obroren.web.port;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.GigEStatistics;
import com.obroren.web.common.gui.table.SortFilterTableModel;
import com.obroren.web.port.view.PortViewUtil;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.table.AbstractTableModel;

/** Table model for GigE error statistics.
 * @Note This deals with the *Statitstics* Object
 */
public class GigeErrorTableModel extends AbstractTableModel implements PortConstants {
	/**
	 * Holds GigEStatistics rows after loading; add() works on Object[] rows instead, and remove() takes either.
	 */
	private ArrayList dataModel;
	private boolean isFromSlotSelection = false;
	/**
	 * Column names actually shown, filled by setColHeaders and, for non-chassis switches, stripped
	 * of their first entry; its size sets the column count and its order must match the switch
	 * cases in both value getters.
	 */
	private ArrayList colHeaders;
	private String[] colHdr = { "Slot#","Port#", "Frames Transmitted", "Frames Received",
			"Carrier Loss Error", "CRC Error", "Jabber Error", "Abort Error","Overrun Error","FIFO Overflow Error" };
	private ArrayList<String> headerList = new ArrayList<String>(Arrays.asList(colHdr));
	private ArrayList basicColHeaders;
	private SortFilterTableModel m_encapsulatingTableModel = null;
	/**
	 * Selects which column mapping getValueAt uses, and is set together with dropping the Slot#
	 * header.
	 */
	boolean isNonChassisBased = false;
	private boolean basicMode = true;
	private Switch switchObject = null;

	private static Logger logger = WTLoggerFactory
			.getLogger(PortTableModel.class);

	/**
	 * Headers must exist before the chassis check, because remove(0) drops the Slot# entry that
	 * setColHeaders puts first; rows load only when the object is a Slot or a Switch, so any other
	 * object leaves the table empty.
	 */
	public GigeErrorTableModel(ArrayList<GigEStatistics> statistics, Object object){

		dataModel = new ArrayList();
		colHeaders = new ArrayList();
		basicColHeaders = new ArrayList();
		// setColHeaders reads this switch, so it has to be fetched first.
		switchObject = AdvSwitchFactory.getInstance().getSwitch(false);
		setColHeaders(object);

		if (object instanceof Slot) {
			if (!((Slot) object).getSwitch().isChassisBased()) {
				isNonChassisBased = true;
				colHeaders.remove(0);
			}

			isFromSlotSelection = true;
			loadTableModel(statistics);
		}

		if (object instanceof Switch) {
			if (!((Switch) object).isChassisBased()) {
				isNonChassisBased = true;
				colHeaders.remove(0);
			}

			loadTableModel(statistics);
		}
	}

	/**
	 * Striker switches get six columns ending at Carrier Loss Error, while Skybolt, Harpoon and
	 * Awing add Jabber Error as a seventh; any other switch gets no headers, and the argument is
	 * not read.
	 */
	private void setColHeaders(Object object) {
		if(switchObject.isStriker()){
			colHeaders.add("Slot#");
			colHeaders.add("Port#");
			colHeaders.add("Frames Transmitted");
			colHeaders.add("Frames Received");
			colHeaders.add("CRC Error");
			colHeaders.add("Carrier Loss Error");
		}else if (switchObject.isSkybolt() || switchObject.isHarpoon() || switchObject.isAwing()) {
			colHeaders.add("Slot#");
			colHeaders.add("Port#");
			colHeaders.add("Frames Transmitted");
			colHeaders.add("Frames Received");
			colHeaders.add("CRC Error");
			colHeaders.add("Carrier Loss Error");
			colHeaders.add("Jabber Error");
		}
	}

	public void setBasicMode(boolean tf) {
		basicMode = tf;
	}

	public SortFilterTableModel getEncapsulatingTableModel() {
		return m_encapsulatingTableModel;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	public void add(Object[] port) {
		dataModel.add(port);
	}

	public void add(int rowIndex, Object[] port) {
		dataModel.add(rowIndex, port);
	}

	/**
	 * Replaces every row with the given statistics objects, kept as GigEStatistics rather than
	 * arrays, and lets the wrapping sort/filter model rebuild its rows when one is attached.
	 */
	private void loadTableModel(ArrayList<GigEStatistics> statistics) {
		ArrayList portsList = new ArrayList();
		Port[] currentPortSet = null;
		dataModel.clear();
		dataModel.addAll(statistics);

		if (m_encapsulatingTableModel != null) {
			m_encapsulatingTableModel.updateRows(this);
		}

	}

	/**
	 * Keeps the caller's list itself, so later changes to that list show in the table; rows may
	 * mix Object[] and GigEStatistics because getValueAt handles both.
	 */
	public void updateData(ArrayList dataList) {
		dataModel = dataList;
	}

	@Override
	public int getColumnCount() {
		return colHeaders.size();
	}

	@Override
	public int getRowCount() {
		return dataModel.size();
	}

	/**
	 * An index at or past the end returns null; a statistics row comes back wrapped in a
	 * one-element array, so a removed row is always returned as an array.
	 */
	public Object[] remove(int rowIndex) {
		if (rowIndex < dataModel.size()) {
			Object row = dataModel.remove(rowIndex);
			return row instanceof Object[] ? (Object[]) row : new Object[] { row };
		}

		return null;
	}

	public void removeAll() {
		dataModel.clear();
	}

	@Override
	public String getColumnName(int column) {
		return (String) colHeaders.get(column);
	}

	@Override

	public Object getValueAt(int rowIndex, int columnIndex) {
		Object result = null;

		// Rows past the end yield null instead of throwing.
		if (rowIndex < dataModel.size()) {
			// Array rows are read by position, with no column remapping.
			if (dataModel.get(rowIndex) instanceof Object[]) {
				return ((Object[]) dataModel.get(rowIndex))[columnIndex];
			}
			GigEStatistics stats = (GigEStatistics) dataModel.get(rowIndex);

			// Non-chassis tables lack the Slot# column, so their mapping is shifted left by one.
			if (isNonChassisBased) {
				result = getValueForColumn(stats, columnIndex);
			} else {
				result = getValueForColumnForChassis(stats, columnIndex);
			}
		} 

		return result;
	}

	/**
	 * Column 0 is the slot, 1 the port as decimal plus hex, then frames sent, frames received,
	 * CRC, carrier loss and jabber, matching the header order; an index outside 0 to 6 returns the
	 * statistics object itself.
	 */
	private Object getValueForColumnForChassis(GigEStatistics stats,int colIndex) {

		Object retVal = stats;
		switch (colIndex) {
		case 0:
			retVal = new Integer(stats.getGigEPort().getSlotNumber());
			break;
		case 1:
			retVal = setPortNumberDisplayFormat(stats.getGigEPort().getPortNumber(), 2);
			break;
		case 2:
			retVal = stats.getFramesTransmitted();
			break;
		case 3:
			retVal = stats.getFramesReceived();
			break;
		case 4:
			retVal = stats.getErrorCrc();
			break;
		case 5:
			retVal = stats.getCarrierLossErr();
			break;
		case 6:
			retVal = stats.getErrorJabber();
			break;
		default:
			break;
		}
		return retVal;
	}

	/**
	 * Same counters without the slot column, so column 0 is the port and 5 is jabber; indexes
	 * above 5 return the statistics object.
	 */
	private Object getValueForColumn(GigEStatistics stats, int colIndex){

		Object retVal = stats;

		switch (colIndex) {

		case 0:
			retVal = setPortNumberDisplayFormat(stats.getGigEPort().getPortNumber(), 2);
			break;
		case 1:
			retVal = stats.getFramesTransmitted();
			break;
		case 2:
			retVal = stats.getFramesReceived();
			break;
		case 3:
			retVal = stats.getErrorCrc();
			break;
		case 4:
			retVal = stats.getCarrierLossErr();
			break;
		case 5:
			retVal = stats.getErrorJabber();
			break;
		default:
			break;
		}
		return retVal;
	}

	/**
	 * Parses the port id as hex and rebuilds it as upper-case hex padded to six digits, e.g. id
	 * "1a2b" gives "0x001A2B", appending " (Bound) " when the port is bound; a non-hex id makes
	 * Integer.valueOf throw NumberFormatException.
	 */
	private Object getPortIndex(Port p) {
		Integer originalStatusNum = Integer.valueOf(p.getPortId(), 16);
		Integer sn = (Integer) originalStatusNum.intValue();

		StringBuilder hexStr = new StringBuilder(Integer.toHexString(sn));
		// pad with leading zeros to six hex digits
		while (hexStr.length() < 6) {
			hexStr.insert(0, "0");
		}
		String portIndex = "0x" + ("" + hexStr).toUpperCase();
		boolean portBound = PortViewUtil.getBoundStatus(p);
		if (portBound) {
			portIndex += " (Bound) ";
		}
		return portIndex;
	}

	// selectedType: 0 = decimal, 1 = hex, 2 = both, 3 = both with swapped marker
	public String setPortNumberDisplayFormat(int mappedPortNum, int selectedType) {

		// For 12, type 0 gives "12", 1 gives "(0xC)", 2 gives "12(0xC)" and 3 gives "12(0xC)
		// (Swapped)"; any other type gives an empty string, and both value getters use type 2.
		String displayText = "";
		if (selectedType == 0) {
			displayText = String.valueOf(mappedPortNum);
		} else if (selectedType == 1) {
			displayText = "(0x"+ Integer.toHexString(mappedPortNum).toUpperCase() + ")";
		} else if (selectedType == 2) {
			displayText = mappedPortNum + "(0x"+ Integer.toHexString(mappedPortNum).toUpperCase()+ ")";
		} else if (selectedType == 3) {
			displayText = mappedPortNum + "(0x"+ Integer.toHexString(mappedPortNum).toUpperCase()+ ") (Swapped)";
		}
		return displayText;
	}
}
