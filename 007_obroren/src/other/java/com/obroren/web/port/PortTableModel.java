/*
 * Serves a read-only Swing table of switch ports, for either one slot or a whole switch. The
 * constructor reads the current switch from the factory and builds the advanced and basic header
 * lists from that switch's AG, speed-combination, compression and FEC support and from the VE/ICL
 * flags. It drops Slot# on non-chassis switches, then loads Port rows. Cells are worked out on
 * demand: getValueAt picks one of five mappers that turn a visible column into a fixed case
 * number, so header order in setColHeaders and the case numbering must change together. A
 * SortFilterTableModel wrapper, when set, is told of each reload and translates rows in
 * getRowObject.
 */
package com.obroren.web.port;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvPortFactory;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.ag.AGDeviceFactory;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.table.SortFilterTableModel;
import com.obroren.web.common.hc.SwType;
import com.obroren.web.port.view.PortViewUtil;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

/**
 * 
 *         The Table Model - Which holds port data for the Table (JTable) which
 *         displays PortView for Slot or Switch
 * 
 */

public class PortTableModel extends AbstractTableModel implements PortConstants {
	/**
	 * The rows. The load methods store Port objects here, and the add methods insert Object[]
	 * arrays exactly as they are given.
	 */
	private ArrayList dataModel = new ArrayList();

	/**
	 * Set only when the model is built from a Slot. With AG off, getValueAt needs this flag and a
	 * logical port before it uses the logical-port mapper.
	 */
	private boolean isFromSlotSelection = false;

	/**
	 * Column Headers
	 */
	private ArrayList colHeaders = new ArrayList();
	/**
	 * Reference order for the logical-port mapper, which switches on a visible header's position
	 * in this list. The strings must match the header text in setColHeaders exactly, including
	 * trailing spaces such as "Controllable ". Any header absent from this list maps to -1.
	 */
	private String colHdr[] = { "Slot#", "Port#", "Port Index", "Port Id",
			"Physical Port", "Port Type", "Speed (Gb/s)", "Speed Combination",
			"Port Status", "Additional Port Info", "Health",
			"Ingress Rate Limit (Gb/s)", "QoS Status", "Controllable ",
			"Licensed", "Trunking ", "NPIV ", "Remote Node", "Remote Port",
			"Trunk Port State", "Master Port", "Trunk Index",
			"F-Port BB Credit", "Port Beaconing", "Port Peer Beacon",
			"NPIV Max Login", "CSCTL Mode", "Compression", "Encryption",
			"Compression Ratio", "Forward Error Correction", "Non DFE", "Target Driven Zoning Mode" };
	/**
	 * A list view of colHdr, kept so that indexOf can find a header's fixed position.
	 */
	private ArrayList<String> headerList = new ArrayList<String>(Arrays
			.asList(colHdr));
	/**
	 * The reduced header set returned by getBasicColumns; the column count and names never read
	 * it.
	 */
	private ArrayList basicColHeaders = new ArrayList();

	private SortFilterTableModel m_encapsulatingTableModel = null;

	/**
	 * When true, Slot# is gone from both header lists, so the VE, ICL, non-AG and AG mappers add
	 * one to the column and case 0 still means Slot#.
	 */
	boolean isNonChassisBased = false;

	private boolean basicMode = true;

	/**
	 * Fetched once in the constructor and read by the header builder and every mapper. Inside
	 * loadTableModel(Switch) the parameter of the same name hides this field.
	 */
	private Switch switchObject = null;

	private static Logger logger = WTLoggerFactory
			.getLogger(PortTableModel.class);
	/**
	 * The VE and ICL flags decide which protocol or kind of port is loaded, which headers are
	 * added and which mapper is used. When both are set, VE wins in getValueAt.
	 */
	private boolean isVePortSupport;
	private boolean isICLPortSupport;

	/**
	 * The order of steps matters: the flags and switchObject must be set before setColHeaders
	 * reads them, and the headers must be trimmed before rows are loaded. An object that is
	 * neither a Slot nor a Switch leaves no rows but keeps the full headers.
	 */
	public PortTableModel(Object object, boolean isVePortSupport,
			boolean isICLPortSupport) {
		this.isVePortSupport = isVePortSupport;
		this.isICLPortSupport = isICLPortSupport;
		switchObject = AdvSwitchFactory.getInstance().getSwitch(false);
		setColHeaders();
		if (object instanceof Slot) {
			if (!((Slot) object).getSwitch().isChassisBased()) {
				isNonChassisBased = true;
				// remove(0) is the index form and removes Slot#, which is first in both lists.
				colHeaders.remove(0);
				basicColHeaders.remove(0);
			}
			isFromSlotSelection = true;
			// A slot numbered -1 is loaded from its logical ports, so its advanced headers are
			// rearranged for that layout before loading; the basic list is left alone.
			if (((Slot) object).getSlotNumber() == -1) {
				removeColumnforLogicalPort();
			}
			loadTableModel((Slot) object);

		}

		if (object instanceof Switch) {
			Switch switchObj = ((Switch) object);

			if (!switchObj.isChassisBased()) {
				isNonChassisBased = true;
				colHeaders.remove(0);
				basicColHeaders.remove(0);
			}
			loadTableModel(switchObj);
		}
	}

	/**
	 * The match is on the header text, case-insensitive, so Port Id reports String wherever it
	 * sits. Every other column falls back to AbstractTableModel, which reports Object.
	 */
	public Class getColumnClass(int col) {
		if (getColumnName(col).equalsIgnoreCase("Port Id")) {
			return String.class;
		}

		return super.getColumnClass(col);
	}

	/**
	 * @param encapsulatingTableModel
	 *            The encapsulatingTableModel to set.
	 */
	public void setEncapsulatingTableModel(
			SortFilterTableModel encapsulatingTableModel) {
		m_encapsulatingTableModel = encapsulatingTableModel;
	}

	/**
	 * 
	 * Sets the column headers.
	 */
	private void setColHeaders() {
		// Headers are appended in display order, and the non-AG, VE, ICL and AG mappers rely on
		// that order by position. The trailing index comments hold for a chassis switch with AG
		// enabled. Example, chassis and non-AG with speed-combination support: Port Name is 4,
		// Speed Combination 7, Port Status 8, which match the non-AG cases.
		colHeaders.add("Slot#"); // 0
		colHeaders.add("Port#"); // 1
		colHeaders.add("Port Index"); // 2
		colHeaders.add("Port Id"); // 3
		// The three N-Port mapping columns sit right after Port Id, which is why the AG mapper
		// uses cases 4 to 6 for them.
		if (switchObject.isAGEnabled()) {
			colHeaders.add("Primary N-Port Mapping"); // 4
			colHeaders.add("Static N-Port Mapping"); // 5
			colHeaders.add("Secondary N-Port Mapping"); // 6
		}
		colHeaders.add("Port Name");
		colHeaders.add("Port Type");
		colHeaders.add("Speed (Gb/s)");
		// Speed Combination appears only outside VE/ICL mode and only when PortViewUtil reports
		// support for this switch.
		if (!isVePortSupport && !isICLPortSupport) {
			if (PortViewUtil.isSpeedComboSupported(switchObject)) {
				colHeaders.add("Speed Combination");
			}
		}
		colHeaders.add("Port Status");
		colHeaders.add("Additional Port Info");
		colHeaders.add("Health");
		if (!isVePortSupport && !isICLPortSupport) {
			colHeaders.add("Ingress Rate Limit (Gb/s)");
			colHeaders.add("QoS Status");
		}
		// AG Related cols
		if (switchObject.isAGEnabled()) {
			// In AG mode these seven columns come after QoS Status and line up with AG mapper
			// cases 16 to 22.
			colHeaders.add("Online F-Port Mapping");
			colHeaders.add("Primary F-Port Mapping");
			colHeaders.add("Static F-Port Mapping");
			colHeaders.add("Secondary F-Port Mapping");
			colHeaders.add("Failover Policy");
			colHeaders.add("Failback Policy");
			colHeaders.add("Trunk ID");
		}
		colHeaders.add("Controllable ");
		if (!isVePortSupport && !isICLPortSupport) {
			colHeaders.add("Licensed");
		}
		if (!switchObject.isAGEnabled() && !isVePortSupport
				&& !isICLPortSupport)
			colHeaders.add("Trunking ");
		if (!isVePortSupport && !isICLPortSupport)
			colHeaders.add("NPIV ");
		// In VE mode Remote Node and Remote Port are the last headers, at VE cases 11 and 12. ICL
		// mode may add Forward Error Correction after them as case 13.
		colHeaders.add("Remote Node");
		colHeaders.add("Remote Port");
		if (!isVePortSupport && !isICLPortSupport) {
			if (!isICLPortSupport) {
				// Trunk Port State and Master Port appear only when neither VE nor ICL mode is on.
				colHeaders.add("Trunk Port State");
				colHeaders.add("Master Port");
			}
		}
		if (!switchObject.isAGEnabled() && !isVePortSupport
				&& !isICLPortSupport) {
			colHeaders.add("Trunk Index");
		}
		if(!isVePortSupport && !isICLPortSupport){
		  colHeaders.add("F-Port BB Credit");
		  colHeaders.add("Port Beaconing");
		  colHeaders.add("Port Peer Beacon");
		  colHeaders.add("NPIV Max Login");
		}
           
        // Target Driven Zoning Mode is added before CSCTL Mode. The non-AG mapper follows this
        // order (cases 26 and 27), while the logical mapper finds both by name.
        if (!isVePortSupport && !isICLPortSupport && !switchObject.isAGEnabled()) {
                colHeaders.add("Target Driven Zoning Mode");
        }
        if(!switchObject.isAGEnabled() && !isVePortSupport && !isICLPortSupport)
                colHeaders.add("CSCTL Mode");
		// With AG, VE and ICL off and C3 support present, these become non-AG cases 28
		// (Compression), 29 (Compression Ratio) and 30 (Encryption). Switch type 150 leaves out
		// Encryption.
		if (PortViewUtil.isC3Supported(switchObject)
				&& !switchObject.isAGEnabled() && !isVePortSupport
				&& !isICLPortSupport) {
			colHeaders.add("Compression");
			colHeaders.add("Compression Ratio");
			if (switchObject.getSwitchType() != 150)
				colHeaders.add("Encryption");
		}
		// FEC is held back only in VE mode, so ICL tables can carry it.
		if (PortViewUtil.isFECSupported(switchObject)) {
			if (!isVePortSupport)
				colHeaders.add("Forward Error Correction");
		}
		if (!isVePortSupport && !isICLPortSupport && !switchObject.isAGEnabled()) {
			// Switch type 118 has no Physical Port column.
			if (switchObject.getSwitchType() != 118)
				colHeaders.add("Physical Port");
		}
		// Non DFE, when present, is the last advanced header.
		if (PortViewUtil.isC3Supported(switchObject)) {
			if (!isVePortSupport && !isICLPortSupport)
				colHeaders.add("Non DFE");
		}
		// Basic
		basicColHeaders.add("Slot#");
		// Together with Slot#, the basic list keeps only the identity and status columns up to
		// Health. It leaves out Port Index, so its AG mapping columns fall at 3 to 5, not at the 4
		// to 6 noted.
		basicColHeaders.add("Port#");
		basicColHeaders.add("Port Id");
		if (switchObject.isAGEnabled()) {
			basicColHeaders.add("Primary N-Port Mapping"); // 4
			basicColHeaders.add("Static N-Port Mapping"); // 5
			basicColHeaders.add("Secondary N-Port Mapping"); // 6
		}
		basicColHeaders.add("Port Name");
		basicColHeaders.add("Port Type");
		basicColHeaders.add("Speed (Gb/s)");
		basicColHeaders.add("Port Status");
		basicColHeaders.add("Additional Port Info");
		basicColHeaders.add("Health");
	}

	public void setBasicMode(boolean basicMode) {
		this.basicMode = basicMode;
	}

	/**
	 * @return Returns the encapsulatingTableModel.
	 */
	public SortFilterTableModel getEncapsulatingTableModel() {
		return m_encapsulatingTableModel;
	}

	/**
	 * Every cell is read-only, whatever the row or column.
	 */
	public boolean isCellEditable(int i, int j) {
		return false;
	}

	/**
	 * Appends the array as a row. No table change event is fired here, so callers must notify the
	 * table themselves.
	 */
	public void add(Object[] row) {
		dataModel.add(row);
	}

	/**
	 * Inserts at index i and shifts later rows down. ArrayList throws if i is negative or greater
	 * than the row count.
	 */
	public void add(int i, Object[] row) {
		dataModel.add(i, row);
	}

	/**
	 * The count and names always come from colHeaders, the advanced list, after the constructor
	 * has trimmed it.
	 */
	public int getColumnCount() {
		return colHeaders.size();
	}

	public String getColumnName(int col) {
		return (String) colHeaders.get(col);
	}

	/**
	 * Returns the live list, so any change a caller makes also alters this model's basic headers.
	 */
	public ArrayList getBasicColumns() {
		return basicColHeaders;
	}

	/**
	 * Returns the live advanced list; a caller that changes it changes getColumnCount and
	 * getColumnName too.
	 */
	public ArrayList getAdvanceColumns() {
		return colHeaders;
	}

	public Object[] getRowAt(int row) {
		Object rowObj = dataModel.get(row);
		// Rows loaded from a slot or switch hold Port objects; their cells are read as the table reads them.
		if (rowObj instanceof Port) {
			// The array length is the current column count, and each cell is built with the model
			// row index, not the wrapper's view index.
			Object[] values = new Object[getColumnCount()];
			for (int c = 0; c < values.length; c++)
				values[c] = getValueAt(row, c);
			return values;
		}
		// Any other row is returned as the stored array itself.
		return (Object[]) rowObj;
	}

	public int getRowCount() {
		return dataModel.size();
	}

	public Object[] remove(int row) {
		// A row at or past the end gives null. A negative row is passed to ArrayList.remove, which
		// throws.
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
	 * For Slot Table model get rows.
	 * 
	 * @param slot
	 */
	public void loadTableModel(Slot slot) {
		// Clearing first makes each call replace the rows. loadTableModel(Switch) depends on this
		// and copies dataModel after every slot.
		dataModel.clear();

		// Read once per load. When it is on, non-physical ports are skipped on every blade except
		// 75.
		boolean isFCFast = slot.isFcFastWriteModeEnabled();
		Port[] ports = slot.getPorts();
		// A slot numbered -1 shows its logical ports in place of getPorts.
		if (slot.getSlotNumber() == -1) {
			ports = slot.getLogicalPorts();
		}
		for (int i = 0, size = ports.length; i < size; ++i) {
			Port port = ports[i];
			// Null entries and ports with negative numbers never become rows.
			if (port == null || port.getPortNumber() < 0) {
				continue;
			}
			// On blade 75 the FC fast write check is not applied. VE mode takes only FCIP ports,
			// plain mode takes only non-FCIP ports, and ICL mode adds nothing from this blade.
			if (slot.getBladeId() == 75) {
				if (isVePortSupport && port.getProtocol().equals("FCIP"))
					dataModel.add(port);
				else if (!isVePortSupport && !port.getProtocol().equals("FCIP")
						&& !isICLPortSupport) {
					dataModel.add(port);
				}

			} else {
				if (slot.getBladeId() != 75
						&& !port.isPhysical() && isFCFast) {
					continue;
				}

				// Protocol and kind filter: VE mode keeps FCIP ports only. Otherwise FCIP is
				// dropped, ICL mode keeps only kind "ICL", and plain mode drops that kind.
				// Example: a port with protocol "FC" and kind "icl" appears only when ICL is true
				// and VE is false.
				if (isVePortSupport && port.getProtocol().equals("FCIP"))
					dataModel.add(port);
				else if (!isVePortSupport && !port.getProtocol().equals("FCIP")) {
					if (isICLPortSupport
							&& port.getPortKind().equalsIgnoreCase("ICL"))
						dataModel.add(port);
					else if (!isICLPortSupport
							&& !port.getPortKind().equalsIgnoreCase("ICL"))
						dataModel.add(port);
				}

			}
		}

		// The wrapper is told to rebuild its rows from this model after every load.
		if (m_encapsulatingTableModel != null) {
			m_encapsulatingTableModel.updateRows(PortTableModel.this);
		}
	}

	/**
	 * For Switch Table model get rows.
	 * 
	 * @param switchObject
	 */
	public void loadTableModel(Switch switchObject) {
		// Each slot from the switch's map is loaded in turn through the slot loader, and its rows
		// are gathered in tempDataModel. Rows follow HashMap key order, not slot number. The
		// wrapper is notified once per slot and again at the end.
		ArrayList tempDataModel = new ArrayList();
		Iterator itr;
		try {
			HashMap slotHashMap = switchObject.getSlotsMap();
			itr = slotHashMap.keySet().iterator();
			while (itr.hasNext()) {
				Object key = itr.next();
				Slot slotObject = (Slot) slotHashMap.get(key);
				loadTableModel(slotObject);
				// Copies the rows of the slot just loaded before the next slot call clears
				// dataModel.
				tempDataModel.addAll(dataModel);
			}
		} catch (Exception e) {
			// If any slot fails, the loop ends, the error is logged and the rows gathered so far
			// are still shown.
			logger.error("PortTableModel: Exception in loadTableModel", e);
		}
		// The combined rows replace whatever the last slot call left in dataModel.
		dataModel.clear();
		dataModel.addAll(tempDataModel);

		if (m_encapsulatingTableModel != null) {
			m_encapsulatingTableModel.updateRows(PortTableModel.this);
		}

	}

	/**
	 * The row is a model index, not the wrapper's view index; rows at or past the end give null.
	 * Mappers are tried in order: VE, ICL, logical port on a slot table with AG off, non-AG, then
	 * AG.
	 */
	public Object getValueAt(int row, int col) {
		Object temp = null;
		Port port = null;
		if (row < dataModel.size()) {
			port = (Port) dataModel.get(row);
			if (isVePortSupport) {
				temp = getValueForColumnInVEPorts(port, col);
			} else if (isICLPortSupport) {
				temp = getValueForColumnInICLPorts(port, col);
			} else if (!switchObject.isAGEnabled() && isFromSlotSelection
					&& port.isLogicalPort()) {
				// Only slot tables take this path; a logical port in a switch-wide table goes to
				// the non-AG mapper.
				temp = getValueForLogicalPort(port, col);
			} else if (!switchObject.isAGEnabled()) {
				temp = getValueForColumnInNonAGMode(port, col);
			} else {
				temp = getValueForColumnInAGMode(port, col);
			}
		}
		return temp;
	}

	/**
	 * Unlike getValueAt, this takes a view row. When a wrapper is set the row is first converted
	 * to the model row, and the stored Port or array is returned.
	 */
	public Object getRowObject(int row) {
		if (m_encapsulatingTableModel != null) {
			row = m_encapsulatingTableModel
					.convertSFTMRowNumToActualModelRowNum(row);
		}
		Object obj = dataModel.get(row);
		return obj;
	}

	/**
	 * VE layout: cases 0 to 12 follow the VE headers. The Slot# shift keeps case 0 as Slot#, and
	 * any column past 12 returns the Port itself.
	 */
	private Object getValueForColumnInVEPorts(Port port, int col) {
		Object temp = null;

		if (isNonChassisBased) {
			col++;
		}

		switch (col) {
		case 0:
			temp = new Integer(port.getSlotNumber());
			break;
		case 1:
			// Format 2 shows decimal and hex, so port 17 reads "17(0x11)".
			temp = setPortNumberDisplayFormat(port.getPortNumber(),
					2);
			break;
		case 2:
			// A swapped port uses format 3, which adds " (Swapped)" after the index.
			if (port.isSwapped()) {
				temp = setPortNumberDisplayFormat(port.getPortIndex(),
						3);
			} else {
				temp = setPortNumberDisplayFormat(port.getPortIndex(),
						2);
			}
			break;
		case 3:
			// An ICL port on the default switch, or where VF is disabled, shows dashes in place of
			// its Port Id.
			if (port.getPortKind().equalsIgnoreCase("ICL")
					&& (switchObject.isDefaultSwitch() || !switchObject
							.isVFEnabled())) {
				temp = "------";
			} else
				temp = getPortIndex(port);
			break;
		case 4:
			temp = port.getPortName();
			break;
		case 5:
			temp = port.getPortType();
			break;
		case 6:
			// Speed display, traced: speed 0 and negotiated gives "AN"; 0 and not negotiated gives
			// "--"; 8 and negotiated gives "N8"; 8 otherwise gives "8". The value is parsed with
			// Integer.valueOf, so speed text that is not an integer throws NumberFormatException.
			temp = port.getSpeed();
			int speed = Integer.valueOf(temp.toString());
			if (speed == 0)
				temp = "AN";
			if (speed == 0 && !port.isSpeedNegotiated()) {
				temp = "--";
			} else if (port.isSpeedNegotiated() && speed != 0) {
				temp = "N" + temp;
			}
			break;
		case 7:
			temp = String.valueOf(port.getStatus());
			// UNKNOWN in any letter case is shown as N/A; any other status is shown as it is.
			if (port.getStatus().equalsIgnoreCase("UNKNOWN")) {
				temp = "N/A";
			} else {
				temp = port.getStatus();
			}
			break;
		case 8:
			// SFP type 0 puts the 10G SFP+ tag in front of the info.
			if (port.getSFPType() == 0) { // Add (10G SFP+) details if SFP type
											// is 0
				temp = addtionnalPortInfoFor10G(port);
			} else
				temp = port.getAdditionalPortInfo();
			break;
		case 9:
			temp = port.getHealth();
			break;
		case 10:
			temp = port.getControllable();
			break;
		case 11:
			temp = port.getRemoteNode();
			break;
		case 12:
			temp = port.getRemotePort();
			break;
		default:
			temp = port;
			break;
		}
		return temp;
	}

	/**
	 * Elements are removed by value, so a header that is already gone is simply skipped. Physical
	 * Port is then put at index 3 whether or not it was there. Example, chassis non-AG with speed
	 * combination: Port#, Port Index, Port Type, Physical Port, Speed Combination, and so on.
	 */
	private void removeColumnforLogicalPort() {
		if (colHeaders.contains("Slot#"))
			colHeaders.remove("Slot#");
		colHeaders.remove("Speed (Gb/s)");
		colHeaders.remove("Port Name");
		colHeaders.remove("Port Id");
		colHeaders.remove("Physical Port");
		colHeaders.add(3, "Physical Port");
	}

	/**
	 * Cases are found by header name through colHdr, so no shifting is needed. Example: visible
	 * column 3 "Physical Port" has index 4 in colHdr and shows the port's XISL list. A header not
	 * in colHdr, such as Port Name, falls to default and returns the Port.
	 */
	private Object getValueForLogicalPort(Port port, int col) {
		Object temp = null;
		int colMapped = headerList.indexOf(colHeaders.get(col));
		switch (colMapped) {
		case 0:
			temp = new Integer(port.getSlotNumber());
			break;
		case 1:
			temp = setPortNumberDisplayFormat(port.getPortNumber(),
					2);
			break;
		case 2:
			if (port.isSwapped()) {
				temp = setPortNumberDisplayFormat(port.getPortIndex(),
						3);
			} else {
				temp = setPortNumberDisplayFormat(port.getPortIndex(),
						2);
			}
			break;
		case 3:
			if (port.getPortKind().equalsIgnoreCase("ICL")
					&& (switchObject.isDefaultSwitch() || !switchObject
							.isVFEnabled())) {
				temp = "------";
			} else {
				temp = getPortIndex(port);
			}
			break;
		case 4:
			temp = port.getXislList(); 
			break;
		case 5:
			temp = port.getPortType();
			break;
		case 6:
			temp = port.getSpeed();
			int speed = Integer.valueOf(temp.toString());
			if (speed == 0)
				temp = "AN";
			if (speed == 0 && !port.isSpeedNegotiated()) {
				temp = "--";
			} else if (port.isSpeedNegotiated() && speed != 0) {
				temp = "N" + temp;
			}
			break;
		case 7:
			// Case 7 is the Speed Combination column, filled from the port's octet speed text.
			temp = port.getOctetSpeedInString();
			break;
		case 8:
			temp = String.valueOf(port.getStatus());
			if (port.getStatus().equalsIgnoreCase("UNKNOWN")) {
				temp = "N/A";
			} else {
				temp = port.getStatus();
			}
			break;
		case 9:
			if (port.getSFPType() == 0) { // Add (10G SFP+) details if SFP type
											// is 0
				temp = addtionnalPortInfoFor10G(port);
			} else
				temp = port.getAdditionalPortInfo();
			break;
		case 10:
			temp = port.getHealth();
			break;
		case 11:
			if (port.isRateLimitCapable()) {
				if (port.getRateLimit() == 0) {
					temp = "Not Initialized";
				} else {
					temp = port.getRateLimitInGbps();
				}
			} else {
				temp = "Not Available";
			}
			break;
		case 12:
			temp = "Disabled";
			if (port.isQOSEnabled()) {
				temp = "Enabled";
			}
			break;
		case 13:
			temp = port.getControllable();
			break;
		case 14:
			// Licensed always shows N/A here. When the switch supports DPOD, reading the cell also
			// asks the main panel, if there is one, to refresh its toolbar buttons.
			temp = "N/A";
			if (switchObject.isDPODSupported()) {
				MainPanel mp = PortController.getInstance().getMainPanel();
				if (mp != null) {
					mp.updateToolBarBtns();
				}
			}
			break;
		case 15:
			// Trunking is N/A for non-physical ports; otherwise it shows the port's trunk flag.
			if (!port.isPhysical()) {
				temp = "N/A";
			} else {
				temp = "Disabled";
				if (port.isTrunkEnabled()) {
					temp = "Enabled";
				}
			}
			break;
		case 16:
			temp = "Disabled";
			if (port.isNPIVEnabled()) {
				temp = "Enabled";
			}
			break;
		case 17:
			temp = port.getRemoteNode();
			break;
		case 18:
			temp = port.getRemotePort();
			break;
		case 19:
			// Master or Slave appears only when a master port name is set and not empty; otherwise
			// the cell is blank.
			temp = "";
			if (port.getMasterPort() != null
					&& port.getMasterPort().length() > 0) {
				if (port.isMasterPort()) {
					temp = "Master";
				} else {
					temp = "Slave";
				}
			}
			break;
		case 20:
			if (port.getMasterPort() != null
					&& port.getMasterPort().length() > 0) {
				temp = port.getMasterPort();
			} else {
				temp = "";
			}
			break;
		case 21:
			// A trunk area id below zero shows as blank; zero and above show the number.
			if (port.getTrunkAreaId() > -1) {
				temp = port.getTrunkAreaId();
			} else {
				temp = "";
			}
			break;
		case 22:
			if ("F-Port".equalsIgnoreCase(port.getPortType())) {
				temp = port.getBufferReserved();
			} else {
				temp = port.getBufferReserved();
			}
			break;
		case 23:
			// Each beacon column is three-way: N/A when unsupported, otherwise Enabled or
			// Disabled.
			temp = port.isPortBeaconingSupported() ? (port
					.isPortBeaconEnabled() ? "Enabled" : "Disabled") : "N/A";
			break;
		case 24:
			temp = port.isLCBSupported() ? (port.isLinkCableBeaconEnabled() ? "Enabled"
					: "Disabled")
					: "N/A";
			break;
		case 25:
			// Ports that are not NPIV-capable show a fixed 126.
			if (port.isNPIVCapable()) {
				temp = port.getPortNpivLimit();
			} else {
				temp = 126;
			}
			break;

		case 26:
			if (port.isCSCTLCapable()) {
				if (port.getCSCTLEnabled()) {
					temp = "Enabled";
				} else
					temp = "Disabled";
			} else {
				temp = "N/A";
			}
			break;

		case 27:
			// When the port does not support encryption and compression, these columns show "NA".
			// Otherwise PortViewUtil turns the raw mode into a display state.
			if (!port.isPortEncAndCompressionSupported()) {
				temp = "NA";
			} else {
				String compressionMode = port.getCompression();
				temp = PortViewUtil.getEncAndCompressionState(compressionMode);
			}
			break;

		case 28:
			if (!port.isPortEncAndCompressionSupported()) {
				temp = "NA";
			} else {
				String encAndCompression = port.getEncryption();
				temp = PortViewUtil.getEncAndCompressionState(encAndCompression);
			}
			break;

		case 29:
			// The ratio is worked out from the compression state that PortViewUtil gives for the
			// port's compression mode.
			if (port.isCondor3Supported()) {
				String compressionMode = port.getCompression();
				temp = PortViewUtil.getCompressionRatioValue(PortViewUtil
						.getEncAndCompressionState(compressionMode), port);
			} else {
				temp = "N/A";
			}
			break;
		case 30:
			temp = getFECValue(port);
			break;
		case 31:
			temp = getNonDfeValue(port);
			break;
		case 32:
			temp = port.isTdzSupported() ? (port.isTdzEnabled() ? "Enabled"
					: "Disabled") : "N/A";
			break;
		default:
			temp = port;
			break;
		}
		return temp;
	}

	/**
	 * ICL layout matches the VE one up to case 12, and adds FEC at case 13; columns past that
	 * return the Port.
	 */
	private Object getValueForColumnInICLPorts(Port port, int col) {
		Object temp = null;

		if (isNonChassisBased) {
			col++;
		}

		switch (col) {
		case 0:
			temp = new Integer(port.getSlotNumber());
			break;
		case 1:
			temp = setPortNumberDisplayFormat(port.getPortNumber(),
					2);
			break;
		case 2:
			if (port.isSwapped()) {
				temp = setPortNumberDisplayFormat(port.getPortIndex(),
						3);
			} else {
				temp = setPortNumberDisplayFormat(port.getPortIndex(),
						2);
			}
			break;
		case 3:
			// Port Id shows only for a port of kind ICL whose locked type is exactly "EX-Port".
			// Every other port gets dashes.
			if (!port.getPortKind().equalsIgnoreCase("ICL")
					|| !port.getLockedPortType().equals("EX-Port")) {
				temp = "------";
			} else {
				temp = getPortIndex(port);
			}
			break;
		case 4:
			temp = port.getPortName();
			break;
		case 5:
			temp = port.getPortType();
			break;
		case 6:
			temp = port.getSpeed();
			int speed = Integer.valueOf(temp.toString());
			if (speed == 0)
				temp = "AN";
			if (speed == 0 && !port.isSpeedNegotiated()) {
				temp = "--";
			} else if (port.isSpeedNegotiated() && speed != 0) {
				temp = "N" + temp;
			}
			break;
		case 7:
			temp = String.valueOf(port.getStatus());
			if (port.getStatus().equalsIgnoreCase("UNKNOWN")) {
				temp = "N/A";
			} else {
				temp = port.getStatus();
			}
			break;
		case 8:
			if (port.getSFPType() == 0) { // Add (10G SFP+) details if SFP type
											// is 0
				temp = addtionnalPortInfoFor10G(port);
			} else
				temp = port.getAdditionalPortInfo();
			break;
		case 9:
			temp = port.getHealth();
			break;
		case 10:
			temp = port.getControllable();
			break;
		case 11:
			temp = port.getRemoteNode();
			break;
		case 12:
			temp = port.getRemotePort();
			break;
		case 13:
			temp = getFECValue(port);
			break;
		default:
			temp = port;
			break;
		}
		return temp;
	}

	/**
	 * Besides the shifting described below, logical ports in this layout get blanks for Slot#,
	 * Port Id, name and speed, and show their XISL list under Physical Port.
	 */
	private Object getValueForColumnInNonAGMode(Port port, int col) {
		Object temp = null;
		// Case numbers follow the full non-AG layout, which starts with Slot# and includes Speed
		// Combination at 7. A non-chassis table has no Slot# column, so the index moves up one.
		// Without speed combination support, indexes from 7 on move up once more. Example:
		// non-chassis with no combination support, visible column 6 becomes 7 and then 8, which is
		// Port Status. Missing compression columns, and a missing Encryption column on type 150,
		// shift the later cases too; other optional headers are assumed present.
		if (isNonChassisBased) {
			col++;
		}
		if (col >= 7 && !PortViewUtil.isSpeedComboSupported(switchObject)) {
			col++;
		}
		// The type-150 shift is checked only when C3 is supported. Example: C3 supported on type
		// 150, visible column 30 is FEC, becomes 31 and is read by getFECValue.
		if (col >= 28 && !PortViewUtil.isC3Supported(switchObject)) {
			col += 3;
		} else if (col >= 30 && switchObject.getSwitchType() == 150) {
			col++;
		}
		switch (col) {
		case 0:
			if (!port.isLogicalPort()) {
				temp = new Integer(port.getSlotNumber());
			} else {
				temp = "";
			}
			break;
		case 1:
			temp = setPortNumberDisplayFormat(port.getPortNumber(),
					2);
			break;
		case 2:
			if (port.isSwapped()) {
				temp = setPortNumberDisplayFormat(port.getPortIndex(),
						3);
			} else {
				temp = setPortNumberDisplayFormat(port.getPortIndex(),
						2);
			}
			break;
		case 3:
			if (port.getPortKind().equalsIgnoreCase("ICL")
					&& (switchObject.isDefaultSwitch() || !switchObject
							.isVFEnabled())) {
				temp = "------";
			} else if (!port.isLogicalPort()) {
				temp = getPortIndex(port);
			} else {
				temp = "";
			}
			break;
		case 4:
			if (!port.isLogicalPort()) {
				temp = port.getPortName();
			} else {
				temp = "";
			}
			break;
		case 5:
			temp = port.getPortType();
			break;
		case 6:
			if (!port.isLogicalPort()) {
				temp = port.getSpeed();
				int speed = Integer.valueOf(temp.toString());
				if (speed == 0)
					temp = "AN";
				if (speed == 0 && !port.isSpeedNegotiated()) {
					temp = "--";
				} else if (port.isSpeedNegotiated() && speed != 0) {
					temp = "N" + temp;
				}
			} else {
				temp = "";
			}
			break;
		case 7:
			temp = port.getOctetSpeedInString();
			break;
		case 8:
			temp = String.valueOf(port.getStatus());
			if (port.getStatus().equalsIgnoreCase("UNKNOWN")) {
				temp = "N/A";
			} else {
				temp = port.getStatus();
			}
			break;
		case 9:
			if (port.getSFPType() == 0) { // Add (10G SFP+) details if SFP type
											// is 0
				temp = addtionnalPortInfoFor10G(port);
			} else
				temp = port.getAdditionalPortInfo();
			break;
		case 10:
			temp = port.getHealth();
			break;
		case 11:
			if (port.isRateLimitCapable()) {
				if (port.getRateLimit() == 0) {
					temp = "Not Initialized";
				} else {
					temp = port.getRateLimitInGbps();
				}
			} else {
				temp = "Not Available";
			}
			break;
		case 12:
			temp = "Disabled";
			if (port.isQOSEnabled()) {
				temp = "Enabled";
			}
			break;
		case 13:
			temp = port.getControllable();
			break;
		case 14:
			// Licensed shows N/A for logical ports. Reading the cell may also refresh the main
			// panel's toolbar, as in the logical mapper.
			if (port.isLogicalPort()) {
				temp = "N/A";
			} else {
				temp = port.isLicensable();
			}
			if (switchObject.isDPODSupported()) {
				MainPanel mp = PortController.getInstance().getMainPanel();
				if (mp != null) {
					mp.updateToolBarBtns();
				}
			}
			break;
		case 15:
			if (!port.isPhysical()) {
				temp = "N/A";
			} else {
				temp = "Disabled";
				if (port.isTrunkEnabled()) {
					temp = "Enabled";
				}
			}
			break;
		case 16:
			temp = "Disabled";
			if (port.isNPIVEnabled()) {
				temp = "Enabled";
			}
			break;
		case 17:
			temp = port.getRemoteNode();
			break;
		case 18:
			temp = port.getRemotePort();
			break;
		case 19:
			temp = "";
			if (port.getMasterPort() != null
					&& port.getMasterPort().length() > 0) {
				if (port.isMasterPort()) {
					temp = "Master";
				} else {
					temp = "Slave";
				}
			}
			break;
		case 20:
			if (port.getMasterPort() != null
					&& port.getMasterPort().length() > 0) {
				temp = port.getMasterPort();
			} else {
				temp = "";
			}
			break;
		case 21:
			if (port.getTrunkAreaId() > -1) {
				temp = port.getTrunkAreaId();
			} else {
				temp = "";
			}
			break;
		case 22:
			// Logical ports have no reserved buffer count to show, so BB credit reads N/A.
			if (port.isLogicalPort()) {
				temp = "N/A";
			} else {
				temp = port.getBufferReserved();
			}
			break;
		case 23:
			temp = port.isPortBeaconingSupported() ? (port
					.isPortBeaconEnabled() ? "Enabled" : "Disabled") : "N/A";
			break;
		case 24:
			temp = port.isLCBSupported() ? (port.isLinkCableBeaconEnabled() ? "Enabled"
					: "Disabled")
					: "N/A";
			break;
		case 25:
			if (port.isNPIVCapable()) {
				temp = port.getPortNpivLimit();
			} else {
				temp = 126;
			}
			break;
		case 26:
			temp = port.isTdzSupported() ? (port.isTdzEnabled() ? "Enabled"
					: "Disabled") : "N/A";
			break;
		case 27:

			if (port.isCSCTLCapable()) {
				if (port.getCSCTLEnabled()) {
					temp = "Enabled";
				} else {
					temp = "Disabled";
				}
			} else {
				temp = "N/A";
			}

			break;

		// The case labels are out of order, but a switch matches by value: 28 is Compression, 29
		// the ratio, 30 Encryption.
		case 28:
			if (!port.isPortEncAndCompressionSupported()) {
				temp = "NA";
			} else {
				String compressionMode = port.getCompression();
				temp = PortViewUtil.getEncAndCompressionState(compressionMode);
			}
			break;
		case 30:
			if (!port.isPortEncAndCompressionSupported()) {
				temp = "NA";
			} else {
				String encAndCompression = port.getEncryption();
				temp = PortViewUtil.getEncAndCompressionState(encAndCompression);
			}
			break;
		case 29:
			if (port.isCondor3Supported()) {
				String compressionMode = port.getCompression();
				temp = PortViewUtil.getCompressionRatioValue(PortViewUtil
						.getEncAndCompressionState(compressionMode), port);
			} else {
				temp = "N/A";
			}
			break;
		case 31:
			temp = getFECValue(port);
			break;
		case 32:
			// Physical Port holds the XISL list only for logical ports; physical ports read N/A.
			if (port.isLogicalPort()) {
				temp = port.getXislList();
			} else {
				temp = "N/A";
			}
			break;

		        case 33:
		        temp = getNonDfeValue(port);
		        break;

		default:
			temp = port;
			break;
		}
		return temp;
	}

	/**
	 * The port id is read as hexadecimal, then written back in upper-case hex, padded to six
	 * digits and given a 0x prefix. Example: "a0b00" becomes "0x0A0B00", and a bound port gets "
	 * (Bound) " added. Text that is not hex throws NumberFormatException.
	 */
	private Object getPortIndex(Port port) {
		Integer num = (Integer) Integer.valueOf(port.getPortId(), 16);
		String str1 = "0x";
		
		String str = Integer.toHexString(num.intValue());
		StringBuilder mboxn = new StringBuilder(str);
		StringBuilder mboxn1 = new StringBuilder("0");
		while (mboxn.length() < 6)
			mboxn.insert(0, '0');
		str = "" + mboxn;
		str = str1 + str.toUpperCase();

		if (PortViewUtil.getBoundStatus(port)) {
			str = str + " (Bound) ";
		}
		return str;
	}

	/**
	 * AG layout, chassis numbering: mappings at 4 to 6, F-port mapping columns at 16 to 22, FEC at
	 * 34 and Non DFE at 35. Every visible column from 10 on moves up one, so case 10 is skipped.
	 * Example: non-chassis, visible 9 is Port Status; it becomes 10, then 11.
	 */
	private Object getValueForColumnInAGMode(Port port, int col) {
		Object temp = null;
		if (isNonChassisBased) {
			col++;
		}
		if (col >= 10) {
			col++;
		}
		switch (col) {
		case 0:
			temp = new Integer(port.getSlotNumber());
			break;
		case 1:
			temp = setPortNumberDisplayFormat(port.getPortNumber(),
					2);
			break;
		case 2:
			if (port.isSwapped()) {
				temp = setPortNumberDisplayFormat(port.getPortIndex(),
						3);
			} else {
				temp = setPortNumberDisplayFormat(port.getPortIndex(),
						2);
			}
			break;
		case 3:
			temp = getPortIndex(port);
			break;
		case 4:
			temp = "";
			// N-Port rows show "--". Otherwise the primary N-port shows here only when the port is
			// mapped to it, and the cell is blank if not.
			if ("N-Port".equalsIgnoreCase(port.getPortType())) {
				temp = "--";
			} else if (port.isMapedToPrimaryNPort()) {
				temp = port.getPrimaryNPort();
			}
			break;
		case 5:
			temp = "";
			// This column shows the same primary N-port value, but only when the port is not
			// mapped to its primary; it is blank otherwise.
			if ("N-Port".equalsIgnoreCase(port.getPortType())) {
				temp = "--";
			} else if (!port.isMapedToPrimaryNPort()) {
				temp = port.getPrimaryNPort();
			}
			break;
		case 6:
			if ("N-Port".equalsIgnoreCase(port.getPortType())) {
				temp = "--";
			} else {
				temp = port.getSecondaryNPort();
			}
			break;
		case 7:
			temp = port.getPortName();
			break;
		case 8:
			temp = port.getPortType();
			break;
		case 9:
			temp = port.getSpeed();
			int speed = Integer.valueOf(temp.toString());
			// Unlike the other mappers, AG shows "--" for any speed below 1 and never "AN".
			// Negotiated speeds get the N prefix.
			if (speed < 1) {
				temp = "--";
			} else if (port.isSpeedNegotiated()) {
				temp = "N" + temp;
			}
			break;
		case 10:
			temp = port.getOctetSpeedInString();
			break;
		case 11:
			// In AG mode the status is shown raw; UNKNOWN is not turned into N/A.
			temp = String.valueOf(port.getStatus());
			break;
		case 12:
			if (port.getSFPType() == 0) { // Add (10G SFP+) details if SFP type
											// is 0
				temp = addtionnalPortInfoFor10G(port);
			} else
				temp = port.getAdditionalPortInfo();
			break;
		case 13:
			temp = port.getHealth();
			break;
		case 14:
			if (port.isRateLimitCapable()) {
				if (port.getRateLimit() == 0) {
					temp = "Not Initialized";
				} else {
					temp = port.getRateLimitInGbps();
				}
			} else {
				temp = "Not Available";
			}
			break;
		case 15:
			temp = "Disabled";
			if (port.isQOSEnabled()) {
				temp = "Enabled";
			}
			break;
		case 16:
			// F-port mapping columns apply only to N-Port rows; all other rows show "--".
			if (!"N-Port".equalsIgnoreCase(port.getPortType())) {
				temp = "--";
			} else {
				temp = port.getOnlineFportNums();
			}

			break;

		case 17:
			if (!"N-Port".equalsIgnoreCase(port.getPortType())) {
				temp = "--";
			} else {
				temp = port.getPrimaryPortNums();
			}
			break;
		case 18:
			{
				String portNums = "";

				// On the ELARA switch type the static mapping reads N/A for every port.
				if (switchObject.getSwitchType() != SwType.ELARA.getType()) {
					if (!"N-Port".equalsIgnoreCase(port.getPortType())) {
						temp = "--";
					} else {
						temp = port.getStaticPortNums();
					}
				} else {
					temp = "N/A";
				}
			}
			break;
		case 19:
			if (!"N-Port".equalsIgnoreCase(port.getPortType())) {
				temp = "--";
			} else {
				temp = port.getSecondaryPortNums();
			}
			break;
		case 20:
			temp = "Disabled";
			if (port.isFailOver()) {
				temp = "Enabled";
			}
			break;
		case 21:
			temp = "Disabled";
			if (port.isFailBack()) {
				temp = "Enabled";
			}
			break;
		case 22:
			temp = "N/A";
			// Needs a remote port id that is not empty and a trunk on the N-port. The domain and
			// area are shown as "domain,area" when either one is non-negative. Example: domain 5
			// and area -1 give "5,-1".
			if (port.getRemotePortId() != null
					&& port.getRemotePortId().length() != 0
					&& port.isIsnPortTrunkPresent()) {
				int domain = AdvPortFactory.calculateDomain(port
						.getRemotePortId());
				int area = AdvPortFactory.calculateArea(port.getRemotePortId());
				if (domain >= 0 || area >= 0) {
					temp = (domain + "," + area);
				}
			}
			break;
		case 23:
			temp = port.getControllable();
			break;
		case 24:
			temp = port.isLicensable();
			if (switchObject.isDPODSupported()) {
				MainPanel mp = PortController.getInstance().getMainPanel();
				if (mp != null) {
					mp.updateToolBarBtns();
				}
			}
			break;
		case 25:
			temp = "Disabled";
			if (port.isNPIVEnabled()) {
				temp = "Enabled";
			}
			break;
		case 26:
			temp = port.getRemoteNode();
			break;
		case 27:
			// In AG mode the Remote Port column shows the remote WWN from AGDeviceFactory.
			temp = AGDeviceFactory.getInstance().getRemoteWWN(
					port);
			break;
		case 28:
			temp = "";
			if (port.getMasterPort() != null
					&& port.getMasterPort().length() > 0) {
				if (port.isMasterPort()) {
					temp = "Master";
				} else {
					temp = "Slave";
				}
			}
			break;
		case 29:
			if (port.getMasterPort() != null
					&& port.getMasterPort().length() > 0) {
				temp = port.getMasterPort();
			} else {
				temp = "";
			}
			break;
		case 30:
			if ("F-Port".equalsIgnoreCase(port.getPortType())) {
				temp = port.getBufferReserved();
			} else {
				temp = port.getBufferReserved();
			}
			break;
		case 31:
			temp = port.isPortBeaconingSupported() ? (port
					.isPortBeaconEnabled() ? "Enabled" : "Disabled") : "N/A";
			break;
		case 32:
			temp = port.isLCBSupported() ? (port.isLinkCableBeaconEnabled() ? "Enabled"
					: "Disabled")
					: "N/A";
			break;
		case 33:

			// Here the NPIV limit is read with no capability check and no fixed fallback.
			temp = port.getPortNpivLimit();

			break;
		case 34:
			temp = getFECValue(port);
			break;
		case 35:
			temp = getNonDfeValue(port);
			break;
		default:
			temp = port;
			break;
		}
		return temp;
	}

	/**
	 * Gives NA when FEC is unsupported. Otherwise it returns the port's FEC text, and "Enabled"
	 * gets the FEC state added in brackets, as in "Enabled (state)".
	 */
	private String getFECValue(Port port) {
		String fecvalue = null;
		if (!port.isPortFECSupported())
			fecvalue = "NA";
		else {
			fecvalue = port.getFEC();
			if (fecvalue.equals("Enabled")) { // need to add FEC state
				fecvalue = fecvalue + " (" + port.getFECState() + ")";

			}
		}
		return fecvalue;
	}

	/**
	 * Gives NA when the port lacks Condor3 support. Otherwise it shows Enabled only for the exact
	 * text "ON"; null or any other value reads Disabled.
	 */
	private String getNonDfeValue(Port port) {
		String value = "Disabled";
                if(!port.isCondor3Supported()) { 
                        value = "NA"; 
                }
                else { 
                if((port.getNonDfe() != null) && (port.getNonDfe()).equals("ON"))
                        value = "Enabled";
                }
		return value;
	}

	private boolean isProteusSlot(int slotNum) {
		boolean proteusSlot = false;
		if (slotNum == 5 || slotNum == 8) {
			proteusSlot = true;
		}
		return proteusSlot;
	}

	/**
	 * Sets the format of the cell display: 0 integer, 1 (hexadecimal),
	 * 2 integer (hexadecimal), 3 integer (hexadecimal) (Swapped).
	 * 
	 * @param dummyPortIndex
	 * @param format
	 * @return String modified display format
	 */
	public String setPortNumberDisplayFormat(int dummyPortIndex, int format) {
		String displayString = "";
		if (format == 0) {
			displayString = String.valueOf(dummyPortIndex);
		} else if (format == 1) {
			displayString = "(0x"
					+ Integer.toHexString(dummyPortIndex).toUpperCase() + ")";
		} else if (format == 2) {
			displayString = dummyPortIndex + "(0x"
					+ Integer.toHexString(dummyPortIndex).toUpperCase() + ")";
		} else if (format == 3) { // Swaped port
			displayString = dummyPortIndex + "(0x"
					+ Integer.toHexString(dummyPortIndex).toUpperCase() + ")"
					+ " (Swapped)";
		}
		return displayString;

	}

	/*
	 * Prefixes the additional port info with the 10G SFP+ tag.
	 */
	private String addtionnalPortInfoFor10G(Port port) {
		// Empty info gives just the tag and a space, "(10G SFP+) ". Info such as "Laser Flt" gives
		// "(10G SFP+) - Laser Flt".
		String additionalPortInfo = null;
		if (port.getAdditionalPortInfo().length() == 0) {
			additionalPortInfo = "(10G SFP+) "
					+ port.getAdditionalPortInfo();
		} else {
			additionalPortInfo = "(10G SFP+) - "
					+ port.getAdditionalPortInfo();
		}

		return additionalPortInfo;

	}

}
