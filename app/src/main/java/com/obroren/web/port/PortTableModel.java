/*
 * Presents the ports of one slot, or of every slot of a switch, as rows of a Swing table whose
 * columns depend on the switch's features and on two flags for VE and ICL port views. The
 * constructor first builds the column header lists from the switch the factory returns, then loads
 * Port objects into the row list and notifies an optional sort/filter wrapper. getValueAt picks
 * one of five value methods for each cell. Each maps the visible column index onto fixed case
 * numbers, either by shifting the index past columns left out of the header list or, for logical
 * ports, by looking the header name up in a fixed name list. Header building and value mapping
 * therefore have to stay in step: adding or reordering a header needs the matching shift or case
 * change.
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

import javax.swing.table.AbstractTableModel;

/**
 * This class provides description on table model for port table. In this class, column data will be set dynamically.
 */
public class PortTableModel extends AbstractTableModel implements PortConstants {
	/**
	 * Row store. After a load it holds Port objects. The add methods put caller-built Object[]
	 * arrays in it instead, and getValueAt casts each row it reads to Port.
	 */
	private ArrayList dataModel = new ArrayList();
	/**
	 * Set only when the model is built from a Slot. getValueAt uses it, together with
	 * Port.isLogicalPort, to route cells to getValueForLogicalPort.
	 */
	private boolean isFromSlotSelection = false;
	/**
	 * The headers the table shows. getColumnCount and getColumnName read this list, not
	 * basicColHeaders.
	 */
	private ArrayList colHeaders = new ArrayList();
	/**
	 * Fixed header names whose positions are the case numbers of getValueForLogicalPort, which
	 * finds a column's position through headerList.indexOf. Reordering this array, or changing a
	 * name or its trailing space, remaps those cells.
	 */
	private String[] colHdr = { "Slot#", "Port#", "Port Index", "Port Id", "Physical Port", "Port Type",
			"Speed (Gb/s)", "Speed Combination", "Port Status", "Additional Port Info", "Health",
			"Ingress Rate Limit (Gb/s)", "QoS Status", "Controllable ", "Licensed", "Trunking ", "NPIV ",
			"Remote Node", "Remote Port", "Trunk Port State", "Master Port", "Trunk Index", "F-Port BB Credit",
			"E-Port Credit", "Port Beaconing", "Port Peer Beacon", "NPIV Max Login", "CSCTL Mode", "Compression",
			"Encryption", "Compression Ratio", "Forward Error Correction", "Non DFE", "Target Driven Zoning Mode ","FEC via TTS"};
		
	/**
	 * Copy of colHdr used only for indexOf. A header missing from it, such as "Port Name" or "Port
	 * protocol", yields -1 and reaches the default case, which returns the Port itself.
	 */
	private ArrayList<String> headerList = new ArrayList<String>(Arrays.asList(colHdr));
	/**
	 * Reduced header list handed out by getBasicColumns. Apart from the AG mapping columns, its
	 * content does not depend on the VE, ICL or feature checks.
	 */
	private ArrayList basicColHeaders = new ArrayList();
	private SortFilterTableModel m_encapsulatingTableModel = null;
	/**
	 * True when the Slot# header was removed. The VE, ICL, non-AG and AG value methods then add 1
	 * to the column index so that case 0 still means Slot#.
	 */
	boolean isNonChassisBased = false;
	private boolean basicMode = true;
	/**
	 * Taken from the switch factory in the constructor, not from the constructor argument. Every
	 * header decision and every column shift consults it.
	 */
	private Switch switchObject = null;
    private static Logger logger = WTLoggerFactory.getLogger(PortTableModel.class);	
    
    /**
     * Boolean flag which tells VE port support
     */
    private boolean isVePortSupport;
    /**
     * Boolean flag which tells ICL port support
     */
    private boolean isICLPortSupport;
    

	/**
	 * The object may be a Slot or a Switch; for any other type only the headers are built and no
	 * rows are loaded.
	 */
	public PortTableModel(Object object, boolean isVePortSupport, boolean isICLPortSupport) {
		this.isVePortSupport = isVePortSupport;
		this.isICLPortSupport	= isICLPortSupport;
		// Must be set before setColHeaders, which calls isAGEnabled and the PortViewUtil checks on
		// it.
		switchObject = AdvSwitchFactory.getInstance().getSwitch(false);
		setColHeaders(); 
		if (object instanceof Slot){
			if(!((Slot) object).getSwitch().isChassisBased()){
				isNonChassisBased = true;
				// Both header lists start with Slot#, so removing index 0 drops that column for a
				// switch that is not chassis based.
				colHeaders.remove(0);	
			    basicColHeaders.remove(0);		    
			}
			
			// Set before loading so that later getValueAt calls route logical ports of this slot
			// to getValueForLogicalPort.
			isFromSlotSelection = true;
			// Slot number -1 marks the slot of logical ports. The header change must happen before
			// the first cell is read; loadTableModel then reads getLogicalPorts instead of
			// getPorts.
			if(((Slot)object).getSlotNumber() == -1){
				removeColumnforLogicalPort();
			}
			loadTableModel((Slot) object);
			
			
		}
		// Loads every slot of the switch. isFromSlotSelection stays false, so logical ports are
		// shown through the non-AG or AG mapping.
		if (object instanceof Switch){
			Switch s = (Switch)object;
			if(!s.isChassisBased()){
				isNonChassisBased = true;				
				colHeaders.remove(0);
				basicColHeaders.remove(0);
			}
			
			loadTableModel((Switch) object);
		}
	}
	
	/**
	 * Returns column class
	 */
	public Class getColumnClass(int column) {
		// Port Id cells are hex strings such as "0x010A00", so this column reports String. Other
		// columns fall back to AbstractTableModel, which reports Object.
		if(getColumnName(column).equalsIgnoreCase("Port Id")){
			return String.class;
		}
		else return super.getColumnClass(column);
	}
	/**
	 * Set encapsulating tablemodel object
	 * 
	 * @param m_encapsulatingTableModel
	 */
	public void setEncapsulatingTableModel(SortFilterTableModel m_encapsulatingTableModel) {
		this.m_encapsulatingTableModel = m_encapsulatingTableModel;
	}

	/**
	 * Set column headers for table model
	 * 
	 */
	private void setColHeaders(){
		// The order of adds below sets the visible column order. The non-AG and AG value methods
		// assume this order when they shift indexes.
		colHeaders.add("Slot#");
		colHeaders.add("Port#");
		colHeaders.add("Port Index");
		colHeaders.add("Port Id");
		// The three N-Port mapping columns exist only in AG mode; getValueForColumnInAGMode reads
		// them as cases 4 to 6.
		if(switchObject.isAGEnabled()) {
			colHeaders.add("Primary N-Port Mapping");
            colHeaders.add("Static N-Port Mapping");
            colHeaders.add("Secondary N-Port Mapping");
		}
		colHeaders.add("Port Name");
		colHeaders.add("Port Type");
		// The VE and ICL views leave out the protocol column; their value methods have no protocol
		// case.
		if(!(isVePortSupport || isICLPortSupport)) {
			colHeaders.add( "Port protocol");
		}
		colHeaders.add("Speed (Gb/s)");
		// 'Speed Combination' column only when the switch supports it
		if( !(isVePortSupport || isICLPortSupport) && PortViewUtil.isSpeedComboSupported(switchObject))
			colHeaders.add("Speed Combination");
		// The speed column above is always added; the Speed Combination column before this line is
		// optional. The non-AG method adds 1 to indexes from 8 and the AG method to indexes from
		// 10 when the combination column is absent.
		colHeaders.add("Port Status");
		colHeaders.add("Additional Port Info");
		colHeaders.add("Health");
		if(!(isVePortSupport || isICLPortSupport)) {
			colHeaders.add("Ingress Rate Limit (Gb/s)");
			colHeaders.add("QoS Status");
		}
		// F-Port mapping, failover, failback and Trunk ID columns exist only in AG mode and map to
		// AG cases 16 to 22.
		if(switchObject.isAGEnabled()){
            colHeaders.add("Online F-Port Mapping");
            colHeaders.add("Primary F-Port Mapping");
            colHeaders.add("Static F-Port Mapping");
            colHeaders.add("Secondary F-Port Mapping");
            colHeaders.add("Failover Policy");
            colHeaders.add("Failback Policy");
            colHeaders.add("Trunk ID");
        }
		colHeaders.add("Controllable ");
		if(!(isVePortSupport || isICLPortSupport))
			colHeaders.add("Licensed");
		// In AG mode the Trunking and Trunk Index columns are left out, which is why the AG case
		// numbers skip them.
		if(!switchObject.isAGEnabled()&& !(isVePortSupport	|| isICLPortSupport))
			colHeaders.add("Trunking ");
		if(!(isVePortSupport || isICLPortSupport))
			colHeaders.add("NPIV ");
		colHeaders.add("Remote Node");
		colHeaders.add("Remote Port");
		if(!(isVePortSupport || isICLPortSupport || isICLPortSupport)){
			colHeaders.add("Trunk Port State");
			colHeaders.add("Master Port");
		}
		if(!switchObject.isAGEnabled()&& !(isVePortSupport || isICLPortSupport))
			colHeaders.add("Trunk Index");
		if(!(isVePortSupport || isICLPortSupport)){
			colHeaders.add("F-Port BB Credit");
			colHeaders.add("E-Port Credit");
			colHeaders.add("Port Beaconing");
			colHeaders.add("Port Peer Beacon");
			colHeaders.add("NPIV Max Login");
		}
		if(!(isVePortSupport || isICLPortSupport) && !switchObject.isAGEnabled()){
			colHeaders.add("Target Driven Zoning Mode ");
		}
        if(!switchObject.isAGEnabled() && !(isVePortSupport || isICLPortSupport)){
        	colHeaders.add("CSCTL Mode");
        }
        
        // Compression columns need C3 support or switch type 173, with AG mode off and neither VE
        // nor ICL set. The non-AG shifts at 30 and 31 test the same conditions.
        if((PortViewUtil.isC3Supported(switchObject) || switchObject.getSwitchType() == 173) 
				&& !switchObject.isAGEnabled()&& !(isVePortSupport  || isICLPortSupport)){
        	colHeaders.add("Compression");
        	colHeaders.add("Compression Ratio");
        }
        
		// Encryption adds one more exclusion, switch type 150, which the non-AG shift at 32 also
		// tests.
		if((PortViewUtil.isC3Supported(switchObject) || switchObject.getSwitchType() == 173) 
				&& !switchObject.isAGEnabled()
				&& !(isVePortSupport  || isICLPortSupport) && (switchObject.getSwitchType() != 150))
		colHeaders.add("Encryption");		
		
		// FEC depends only on FEC support and the VE flag, not on ICL, so the ICL view can end
		// with the FEC and FEC via TTS columns.
		if(PortViewUtil.isFECSupported(switchObject) && !isVePortSupport )
			colHeaders.add("Forward Error Correction");
		
		// Physical Port is left out in AG mode and for switch type 118, matching the non-AG shift
		// at 34.
		if (!(isVePortSupport  || isICLPortSupport) && !switchObject.isAGEnabled() && (switchObject.getSwitchType() != 118 )) {
			colHeaders.add("Physical Port");
		}
        // Non DFE checks C3 support only, without the type 173 alternative that the compression
        // columns accept.
        if(  PortViewUtil.isC3Supported(switchObject) && !(isVePortSupport  || isICLPortSupport)){
			colHeaders.add("Non DFE");
		}
        if(PortViewUtil.isFECSupported(switchObject) && !isVePortSupport) {
        	colHeaders.add("FEC via TTS");
        }

		// Basic headers always include Slot# and Port protocol and never Port Index, whatever the
		// VE or ICL flags.
		basicColHeaders.add("Slot#");

		basicColHeaders.add("Port#");
		basicColHeaders.add("Port Id");
		 if(switchObject.isAGEnabled()) {
			basicColHeaders.add("Primary N-Port Mapping");
			 basicColHeaders.add("Static N-Port Mapping");
			 basicColHeaders.add("Secondary N-Port Mapping");
		 }
		basicColHeaders.add("Port Name");
		basicColHeaders.add("Port Type");
		basicColHeaders.add( "Port protocol");
		basicColHeaders.add("Speed (Gb/s)");
		basicColHeaders.add("Port Status");
		basicColHeaders.add("Additional Port Info");
		basicColHeaders.add("Health");
	}
	
	/**
	 * Sets basic mode for port info
	 */
	public void setBasicMode(boolean basicMode){
		this.basicMode = basicMode;
	}
	
	/**
	 * Get Encapsulating table model object
	 */
	public SortFilterTableModel getEncapsulatingTableModel() {
		return m_encapsulatingTableModel;
	}
	
	/**
	 * Validate whether cell is editable or not 
	 */
	public boolean isCellEditable(int row, int column) {
		return false;
	}
	
	/**
	 * Adds row
	 * 
	 * @param o
	 */
	public void add(Object[] o) {
		// Appends a caller-built row. getRowAt returns such a row as it is, while Port rows are
		// rebuilt cell by cell.
		dataModel.add(o);
	}
	
	/**
	 * Add object at a particular position
	 */
	public void add(int i, Object[] o) {
		// Inserts at model position i; ArrayList throws IndexOutOfBoundsException when i is
		// greater than the row count.
		dataModel.add(i,o);
	}
	
	/**
	 * Get columns
	 */
	public int getColumnCount() {
		// Always counts the full header list, whatever basicMode holds.
		return colHeaders.size();
	}
 	
	/**
	 * Get Column name
	 */
	public String getColumnName(int column) {
		// An index outside the header list throws IndexOutOfBoundsException from ArrayList.
		return (String)colHeaders.get(column);
	}
	
	/**
	 * Get basic mode column data
	 * @return
	 */
	public ArrayList getBasicColumns()
	{
		// Returns the list itself, so changes a caller makes alter this model's basic headers.
		return basicColHeaders;
	}
	
	/**
	 * Get advance mode data
	 */
	public ArrayList getAdvanceColumns()
	{
		// Returns the live header list that getColumnCount and getColumnName read, so edits by a
		// caller change the table's columns.
		return colHeaders;
	}
	
	/**
	 * Get row at index
	 */
	public Object[] getRowAt(int row) {
		// Takes a model row index; unlike getRowObject, it does not convert a view row through the
		// wrapper.
		Object rowObj = dataModel.get(row);
		// Rows loaded from a slot or switch hold Port objects; their cells are read as the table reads them.
		if (rowObj instanceof Port) {
			// One entry per current column, filled through getValueAt, so the array matches what
			// the table displays for that row.
			Object[] values = new Object[getColumnCount()];
			for (int c = 0; c < values.length; c++)
				values[c] = getValueAt(row, c);
			return values;
		}
		return (Object[]) rowObj;
	}
	
	/**
	 * Get row count
	 */
	public int getRowCount() {
		return dataModel.size();
	}
	
	/**
	 * Remove object at particular index
	 */
	public Object[] remove(int i) {
		// An index at or past the end returns null, but a negative index still throws from
		// ArrayList.
		if(i<dataModel.size())
		{
			return (Object[])dataModel.remove(i);
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Clear table
	 */
	public void removeAll() {
		dataModel.clear();
	}
	/**
	 * Load Table model from slots table
	 * @param slot
	 */
	public void loadTableModel(Slot slot) {
		// Each call replaces the rows. loadTableModel(Switch) depends on this and copies the rows
		// out after each slot.
		dataModel.clear();
		boolean iSFCipFwModeEnable = slot.isFcFastWriteModeEnabled() ;
		Port[] ports = slot.getPorts();
		// For the logical slot (-1) the logical port array replaces the physical one.
		if(slot.getSlotNumber()==-1){
			ports = slot.getLogicalPorts();
		}
		for (int i = 0, length = ports.length; i < length; i++) {

			Port port = ports[i];
			// Null entries and ports with a negative number never become rows.
			if(port == null ||port.getPortNumber() < 0){
				continue;
			}
			
	        // On blade 75, VE mode keeps only FCIP ports, and with both flags off only non-FCIP
	        // ports are kept. ICL mode keeps nothing from this blade, and neither port kind nor
	        // fast write mode is checked here.
	        if(slot.getBladeId() == 75) {
				
	        	if(isVePortSupport && port.getProtocol().equals("FCIP")) {
	        		dataModel.add(port);
				} else if(!(isVePortSupport  
				          || port.getProtocol().equals("FCIP")||isICLPortSupport)){ //exclude
		        	dataModel.add(port);
					
				}
			}else if(!(slot.getBladeId() == 75) && !(port.isPhysical()) && iSFCipFwModeEnable)	{
				// non-physical ports are skipped while fast write mode is enabled
			}else if(isVePortSupport && port.getProtocol().equals("FCIP")){
					// On other blades, VE mode keeps FCIP ports, except non-physical ones already
					// passed over above while fast write mode is on.
					dataModel.add(port);
			}else if(!(isVePortSupport || port.getProtocol().equals("FCIP"))){
				if(isICLPortSupport && port.getPortKind() != null && port.getPortKind().equalsIgnoreCase("ICL")){
			    	dataModel.add(port);
			    }else if(!isICLPortSupport && port.getPortKind() != null && !port.getPortKind().equalsIgnoreCase("ICL")) {
					dataModel.add(port);
			    }
				
			}
		}
		// Lets the wrapper rebuild its sorted and filtered view after the rows change.
		if (m_encapsulatingTableModel != null) {
			m_encapsulatingTableModel.updateRows(this);
		}
	}
	
	/**
	 * Load table model from switch table
	 * @param s
	 */
	public void loadTableModel(Switch s) {
		// Collects rows across slots, because each per-slot load clears dataModel.
		ArrayList tempData = new ArrayList();
		Slot slot = null;
		Object[] keys;
		try {
			HashMap slotsMap = s.getSlotsMap();
			// Slots are visited in HashMap key order, so rows are grouped by slot but the slot
			// order is not sorted.
			keys = slotsMap.keySet().toArray();
			for (Object key : keys) {
				slot = (Slot) slotsMap.get(key);
				loadTableModel(slot);
				// Copies this slot's rows before the next per-slot call clears them.
				tempData.addAll(dataModel);
			}
		} catch (Exception e) {
			// If a slot fails, the rows it may have partly loaded are discarded by the clear
			// below. Only the slots fully copied into tempData so far end up in the table.
			logger.error("PortTableModel: Exception in loadTableModel", e);
		}
		// The wrapper was already notified after each slot; this final notify reflects the
		// combined rows.
		dataModel.clear();
		dataModel.addAll(tempData);
		if (m_encapsulatingTableModel != null) {
			m_encapsulatingTableModel.updateRows(this);
		}
	}
	
	/**
	 * Get vaule for particular cell
	 */
	public Object getValueAt(int row, int column) {
		// A row at or past the end yields null rather than an exception.
		Object obj = null;
		if (row < dataModel.size()) {
			Port port = (Port) dataModel.get(row);
			// Checked in order: VE flag, ICL flag, then logical ports of a slot in non-AG mode,
			// then non-AG, then AG. A logical port in the VE view therefore uses the VE mapping.
			if (isVePortSupport) {
				obj = getValueForColumnInVEPorts(port, column);
			} else if (isICLPortSupport) {
				obj = getValueForColumnInICLPorts(port, column);
			} else if (!switchObject.isAGEnabled() && isFromSlotSelection
					&& port.isLogicalPort()) {
				obj = getValueForLogicalPort(port, column);
			} else if (!switchObject.isAGEnabled()) {
				obj = getValueForColumnInNonAGMode(port, column);
			} else {
				obj = getValueForColumnInAGMode(port, column);
			}
		}
		return obj;
	}
	
	/**
	 * Get Port object for particular row
	 * @param row
	 * @return
	 */
	public Object getRowObject(int row)
	{
		// Converts a view row of the sorted/filtered wrapper to the model row. Without a wrapper
		// the index is used as given.
		if (m_encapsulatingTableModel != null) {
			row = m_encapsulatingTableModel.convertSFTMRowNumToActualModelRowNum(row);
		}
		return dataModel.get(row);
	}

	/**
	 * Get value for column in Ve ports
	 * @param object
	 * @param col
	 * @return
	 */
	private Object getValueForColumnInVEPorts(Object object, int col) {
		Port port = (Port) object;
		// Restores the Slot# offset. For example, on a switch that is not chassis based, visible
		// column 0 (Port#) becomes case 1.
		if (isNonChassisBased)
			col += 1;
		Object obj = null;
		// Cases 0 to 12 follow the header order setColHeaders builds with the VE flag set and AG
		// mode off: slot, port, index, id, name, type, speed, status, info, health, controllable,
		// remote node and remote port.
		switch (col) {
		case 0:
			obj = Integer.valueOf(port.getSlotNumber());
			break;
		case 1:
			obj = setPortNumberDisplayFormat(port.getPortNumber(), 2);
			break;
		case 2:
			obj = setPortNumberDisplayFormat(port.getPortIndex(), 2);
			if (port.isSwapped()) {
				obj = setPortNumberDisplayFormat(port.getPortIndex(), 3);
			}
			break;
		case 3:
			// An ICL port on the default switch, or with VF disabled, shows dashes instead of its
			// port id.
			if (port.getPortKind().equalsIgnoreCase("ICL")
					&& (switchObject.isDefaultSwitch() || !switchObject
							.isVFEnabled()))
				obj = "------";
			else
				obj = getPortIndex(port);
			break;
		case 4:
			obj = port.getPortName();
			break;
		case 5:
			obj = port.getPortType();
			break;
		case 6:
				obj = port.getSpeed();
			// The speed's text must parse as an integer, or Integer.valueOf throws
			// NumberFormatException. Speed 0 unnegotiated gives "--", 0 negotiated gives "AN", 8
			// negotiated gives "N8", and 11 gives "Unknown" whatever the negotiation.
			int portSpeed = Integer.valueOf(obj.toString());
			if (portSpeed == 0) {
					obj = "AN";
			}
			if (portSpeed == 0 && !port.isSpeedNegotiated()) {
				obj = "--";
			}else if(port.isSpeedNegotiated() && portSpeed != 0) {
					obj = "N" + obj.toString();
			}
			if (portSpeed == 11) {
						obj = "Unknown";
			}

			break;
		case 7:
			String strStatus=String.valueOf(port.getStatus());
			String Status=port.getStatus();
			// A status of UNKNOWN, in any letter case, is shown as N/A.
			if(Status.equalsIgnoreCase("UNKNOWN"))
				Status="N/A";
			obj = Status;
			break;
		case 8:
			// SFP type 0 gets the "(10G SFP+)" prefix added by addtionnalPortInfoFor10G.
			if (port.getSFPType() == 0) {
				obj = addtionnalPortInfoFor10G(port);
				break;
			} else {
				obj = port.getAdditionalPortInfo();
				break;
			}
		case 9:
			obj = port.getHealth();
			break;
		case 10:
			obj = port.getControllable();
			break;
		case 11:
			obj = port.getRemoteNode();
			break;
		case 12:
			obj = port.getRemotePort();
			break;
		default:
			// Any column beyond the mapped cases shows the Port object itself.
			obj = port;
		}
		return obj;
	}
	
	/**
	 * Removes slot#, speed, port name and port id columns and moves the physical port column to index 3
	 */
	private void removeColumnforLogicalPort() {	
		
		// Slot# may already be gone on a switch that is not chassis based, so it is removed only
		// when present.
		if(colHeaders.contains("Slot#"))
			colHeaders.remove("Slot#");
		colHeaders.remove("Speed (Gb/s)");
		colHeaders.remove("Port Name");
		colHeaders.remove("Port Id");
		// Removing and inserting moves Physical Port to index 3. In the default chassis view,
		// Port#, Port Index, Port Type, Port protocol becomes Port#, Port Index, Port Type,
		// Physical Port, Port protocol. When Physical Port was never added, the remove does
		// nothing but the insert still adds it.
		colHeaders.remove("Physical Port");
		colHeaders.add(3,"Physical Port");
		
	}
	
	private Object getValueForLogicalPort(Object object, int col) {
		Port port = (Port) object;
		Object obj = null;
		// Maps a column by its header name, not its position. For example, "Physical Port" is at
		// index 4 of colHdr, so case 4 returns the XISL list.
		int index=headerList.indexOf(colHeaders.get(col));
		switch (index) {
		case 0:
			obj = Integer.valueOf(port.getSlotNumber());
			break;
		case 1:
			obj = setPortNumberDisplayFormat(port.getPortNumber(), 2);
			break;
		case 2:
			obj = setPortNumberDisplayFormat(port.getPortIndex(), 2);
			if (port.isSwapped()) {
				obj = setPortNumberDisplayFormat(port.getPortIndex(), 3);
			}
			break;
		case 3:
			if (port.getPortKind().equalsIgnoreCase("ICL")
					&& (switchObject.isDefaultSwitch() || !switchObject
							.isVFEnabled()))
				obj = "------";
			else
				obj = getPortIndex(port);
			break;
		case 4:
			obj = port.getXislList();
			break;
		case 5:
			obj = port.getPortType();
			break;
		case 6:
				// Same speed rules as the other mappings: 0 gives "AN" or "--", negotiated
				// non-zero speeds get an "N" prefix, and 11 gives "Unknown".
				obj = port.getSpeed();
		
			int portSpeed = Integer.valueOf(obj.toString());
			if (portSpeed == 0) {
					obj = "AN";
			}
			if (portSpeed == 0 && !port.isSpeedNegotiated()) {
				obj = "--";
			}else if(port.isSpeedNegotiated() && portSpeed != 0) {
					obj = "N" + obj.toString();
			}
			if (portSpeed == 11) {
						obj = "Unknown";
			}
			break;
		case 7:
			obj = port.getOctetSpeedInString();
			break;
		case 8:
			String strStatus=String.valueOf(port.getStatus());
			String Status=port.getStatus();
			if(Status.equalsIgnoreCase("UNKNOWN"))
				Status="N/A";
			obj = Status;
			break;
		case 9:
			if (port.getSFPType() == 0) {
				obj = addtionnalPortInfoFor10G(port);
				break;
			} else {
				obj = port.getAdditionalPortInfo();
				break;
			}
		case 10:
			obj = port.getHealth();
			break;
		case 11:
			// A port that cannot limit its rate shows "Not Available"; a capable port with rate
			// limit 0 shows "Not Initialized"; otherwise the limit in Gb/s is shown.
			if (port.isRateLimitCapable()) {
				if (port.getRateLimit() == 0)
					obj = "Not Initialized";
				else
					obj = port.getRateLimitInGbps();
			} else
				obj = "Not Available";
			break;
		case 12:
			// A QoS value of 1 shows Enabled and 2 shows AE; any other value shows Disabled.
			obj = "Disabled";
			if (port.getQos() == 1)
				obj = "Enabled";
			else if (port.getQos() == 2)
				obj = "AE";
			break;
		case 13:
			obj = port.getControllable();
			break;
		case 14:

			// The licensed cell always reads "N/A" here. Reading it on a DPOD-capable switch also
			// refreshes the main panel's toolbar buttons, once per cell read.
			obj = "N/A";
			if (switchObject.isDPODSupported()) {
				MainPanel mainPanel = PortController.getInstance().getMainPanel();
				if(mainPanel != null){
					mainPanel.updateToolBarBtns();
				}
			}
			

			break;
		case 15:
			// Trunking applies only to physical ports; others show N/A.
			if (!port.isPhysical()) {
				obj = "N/A";
			} else {
				obj = "Disabled";
				if (port.isTrunkEnabled())
					obj = "Enabled";
			}
			break;
		case 16:
			obj = "Disabled";
			if (port.isNPIVEnabled())
				obj = "Enabled";
			break;
		case 17:
			obj = port.getRemoteNode();
			break;
		case 18:
			obj = port.getRemotePort();
			break;
		case 19:
			// Blank unless a master port is recorded; then it shows whether this port is the
			// master or a slave of the trunk.
			obj = "";
			if (port.getMasterPort() != null
					&& port.getMasterPort().length() > 0) {
				if (port.isMasterPort())
					obj = "Master";
				else
					obj = "Slave";
			}
			break;
		case 20:
			if (port.getMasterPort() != null
					&& port.getMasterPort().length() > 0)
				obj = port.getMasterPort();
			else
				obj = "";
			break;
		case 21:
			// A trunk area id below 0 shows blank.
			if (port.getTrunkAreaId() > -1) {
				obj = Integer.valueOf(port.getTrunkAreaId());
			} else {
				obj = "";
			}
			break;
		case 22:
			if ("F-Port".equalsIgnoreCase(port.getPortType())) {
				obj = port.getFPortCredit();
			} else {
				obj = port.getFPortCredit();
			}
			break;
		case 23:
			obj = port.getEPortCredit();
			break;
		case 24:
			obj = "N/A";
			if (port.isPortBeaconingSupported()) {
				if (port.isPortBeaconEnabled()) {
					obj = "Enabled";
				} else {
					obj = "Disabled";
				}
			}
			break;
		case 25:
			obj = "N/A";
			if (port.isLCBSupported()) {
				if (port.isLinkCableBeaconEnabled()) {
					obj = "Enabled";
				} else {
					obj = "Disabled";
				}
			}
			break;
		case 26:
			// A port that is not NPIV capable always shows 126.
			if (port.isNPIVCapable()) {
				obj = Integer.valueOf(port.getPortNpivLimit());
			}
			else
				obj = Integer.valueOf(126);
			break;
		case 27:
			if(port.isCSCTLCapable()) {
				if(port.getCSCTLEnabled()){
					obj = "Enabled";
				} else {
					obj = "Disabled";
				}
			} else {
				obj = "N/A";
			}
			break;
		case 28:
			if(!port.isPortCompressionSupported()){
				obj = "NA";
			}else{
				obj = PortViewUtil.getEncAndCompressionState(port.getCompression());
			}
			break;
		case 29:
			if(!port.isPortEncryptionSupported()){
				obj = "NA";
			}else{
				obj = PortViewUtil.getEncAndCompressionState(port.getEncryption());
			}
			break;
		case 30:
			// The compression ratio here needs Condor3 support; the non-AG mapping also accepts
			// Condor4.
			if (port.isCondor3Supported()) {
				obj = PortViewUtil.getCompressionRatioValue(PortViewUtil.getEncAndCompressionState(port.getCompression()), port);
			}else{
				obj = "N/A";
			}
			break;
		case 31:
			obj = getFECValue(port);
			
			break;

		case 32:
			obj = getNonDfeValue(port);
			break;

		case 33:
			obj = "N/A";
			if (port.isTdzSupported()) {
				if (port.isTdzEnabled())
					obj = "Enabled";
				else
					obj = "Disabled";
			}
			break;
		case 34:
            // FEC via TTS shows only Enabled or Disabled, with no support check.
            if(port.isTTSEnabled()) {
                    obj = "Enabled";
            }else {
                obj ="Disabled";
            }			
			break;
			

		default:
			obj = port;
		}

		return obj;
	}
	
	
	private Object getValueForColumnInICLPorts(Object object, int col) {
		Port port = (Port) object;
		// Same Slot# offset as the VE mapping.
		if (isNonChassisBased)
			col += 1;
		Object obj = null;
		// Cases follow the ICL header order with AG mode off. Cases 13 and 14 (FEC and FEC via
		// TTS) appear only when the switch supports FEC.
		switch (col) {
		case 0:
			obj = Integer.valueOf(port.getSlotNumber());
			break;
		case 1:
			obj = setPortNumberDisplayFormat(port.getPortNumber(), 2);
			break;
		case 2:
			obj = setPortNumberDisplayFormat(port.getPortIndex(), 2);
			if (port.isSwapped()) {
				obj = setPortNumberDisplayFormat(port.getPortIndex(), 3);
			}
			break;
		case 3:
			// Unlike the other mappings, an ICL port shows its port id only when its locked port
			// type is EX-Port; every other port shows dashes.
			if (port.getPortKind().equalsIgnoreCase("ICL") && port.getLockedPortType().equals("EX-Port"))
				obj = getPortIndex(port);
			else obj = "------";
			break;
		case 4:
			obj = port.getPortName();
			break;
		case 5:
			obj = port.getPortType();
			break;
		case 6:
				obj = port.getSpeed();
			int portSpeed = Integer.valueOf(obj.toString());
			if (portSpeed == 0) {
					obj = "AN";
			}
			if (portSpeed == 0 && !port.isSpeedNegotiated()) {
				obj = "--";
			}else if(port.isSpeedNegotiated() && portSpeed != 0) {
					obj = "N" + obj.toString();
			}
			if (portSpeed == 11) {
				obj = "Unknown";
			}
			break;
		case 7:
			String strStatus=String.valueOf(port.getStatus());
			String Status=port.getStatus();
			if(Status.equalsIgnoreCase("UNKNOWN"))
				Status="N/A";
			obj = Status;
			break;
		case 8:
			if (port.getSFPType() == 0) {
				obj = addtionnalPortInfoFor10G(port);
				break;
			} else {
				obj = port.getAdditionalPortInfo();
				break;
			}
		case 9:
			obj = port.getHealth();
			break;
		case 10:
			obj = port.getControllable();
			break;
		case 11:
			obj = port.getRemoteNode();
			break;
		case 12:
			obj = port.getRemotePort();
			break;
		case 13:
			obj = getFECValue(port);
			break;
		case 14:
            if(port.isTTSEnabled()) {
                    obj = "Enabled";
            }else {
                obj ="Disabled";
            }		
			break;

		default:
			obj = port;
		}
		return obj;
	}	

	/**
	 * Get value for column in non AG mode
	 * @param object
	 * @param col
	 * @return
	 */
	private Object getValueForColumnInNonAGMode(Object object, int col) {
		Port port = (Port) object;
		boolean isFlexEthernet = false;
		String portProtocol = port.getProtocol();

		// A FLEX-Ethernet protocol, matched in any letter case, makes most cells below read "NA".
		if (portProtocol.equalsIgnoreCase("FLEX-Ethernet"))
			isFlexEthernet = true;

		// Restores the Slot# offset. The steps after it add the width of each optional column
		// missing from the headers, so the index reaches its case number.
		if (isNonChassisBased)
			col += 1;
		// column mapping with removed speed combo column
		if (col >= 8 && !PortViewUtil.isSpeedComboSupported(switchObject)) {
			// Without Speed Combination, visible column 8 (Port Status) moves to case 9.
			col++;
		}
		// Each threshold test runs on the index already shifted by the earlier tests, so one
		// missing column pushes later ones past the next threshold. Take C3 not supported, type
		// not 173, FEC supported and the defaults otherwise: visible 30 goes to 31, 32 and 33
		// (FEC), and visible 31 goes on to 34 (Physical Port).
		if (col >= 30) {

			if (!PortViewUtil.isC3Supported(switchObject) && switchObject.getSwitchType() != 173) {
				col += 1;
			} else if (isVePortSupport || isICLPortSupport) {
				col += 1;
			} else if (switchObject.isAGEnabled()) {

				col += 1;
			}
		}
		if (col >= 31) {
		if(!PortViewUtil.isC3Supported(switchObject) && switchObject.getSwitchType() != 173){
			col +=1;
		}else if(isVePortSupport || isICLPortSupport){
			col +=1;
		}else
		if (switchObject.isAGEnabled()) {
				col += 1;
		}
		}
		// Encryption is also missing on switch type 150, which is why this step has one more test
		// than the two before it.
		if (col >= 32) {
				if(!PortViewUtil.isC3Supported(switchObject) && switchObject.getSwitchType() != 173){
					col +=1;
				}else if(isVePortSupport
				|| isICLPortSupport){
					col +=1;
				}else if (switchObject.isAGEnabled()) {
					col += 1;
				}else if(switchObject.getSwitchType() == 150){
					col +=1;
				}
		}
		// FEC and FEC via TTS columns are missing when FEC is unsupported or the VE flag is set.
		if (col >= 33) {
            if(!PortViewUtil.isFECSupported(switchObject)) {
                col +=1;
            } else if(isVePortSupport) {
            	col+=1;
            }
		}
		// Physical Port is missing for VE or ICL, in AG mode, or on switch type 118, as
		// setColHeaders decides.
		if(col >= 34 ) {
			if(isVePortSupport || isICLPortSupport) {
				col +=1;
			} else if ( switchObject.isAGEnabled()) {
				col += 1;
			} else if (switchObject.getSwitchType() == 118){
                col +=1;
            }
		}
		// Non DFE is missing when C3 is unsupported or in the VE and ICL views.
		if (col >= 35) {
			if (!PortViewUtil.isC3Supported(switchObject)) {
				col += 1;
			} 
	       else if(isVePortSupport  ||isICLPortSupport) {
	    	   col += 1;
	       }
		}
		if (col >= 36) {
            if(!PortViewUtil.isFECSupported(switchObject)) {
                col +=1;
            } else if(isVePortSupport) {
            	col+=1;
            }
		}
		
		
		
		Object obj = null;
		switch (col) {
		case 0:
			// Logical ports show a blank slot, port id, port name and speed.
			if(!port.isLogicalPort()){
				obj = Integer.valueOf(port.getSlotNumber());
			}else{
				obj ="";
			}
			break;
		case 1:
			obj = setPortNumberDisplayFormat(port.getPortNumber(), 2);
			break;
		case 2:
			obj = setPortNumberDisplayFormat(port.getPortIndex(), 2);
			if (port.isSwapped()) {
				obj = setPortNumberDisplayFormat(port.getPortIndex(), 3);
			}
			break;
		case 3:
			if (port.getPortKind().equalsIgnoreCase("ICL")
					&& (switchObject.isDefaultSwitch() || !switchObject
							.isVFEnabled())){
				obj = "------";
			}else if(!port.isLogicalPort()){
				obj = getPortIndex(port);
			}else{
				obj ="";
			}
			break;
		case 4:
			if(!port.isLogicalPort()){
				obj = port.getPortName();
			}else{
				obj ="";
			}
			break;
		case 5:
			obj = port.getPortType();
			
			break;
		case 6:
			obj = port.getProtocol();
			break;
		case 7:
			if(!port.isLogicalPort()){
				obj = port.getSpeed();
				int portSpeed = Integer.valueOf(obj.toString());
				if (portSpeed == 0) {
						obj = "AN";
				}
				if (portSpeed == 0 && !port.isSpeedNegotiated()) {
					obj = "--";
				}else if(port.isSpeedNegotiated() && portSpeed != 0) {
						obj = "N" + obj.toString();
				}
				if (portSpeed == 11) {
						obj = "Unknown";
				}
			}else{
				obj ="";
			}
			
			break;
		case 8:
			obj = port.getOctetSpeedInString();
			break;
		case 9:
			String strStatus=String.valueOf(port.getStatus());
			String Status=port.getStatus();
			if(Status.equalsIgnoreCase("UNKNOWN"))
				Status="N/A";
			obj = Status;
			break;
		case 10:
			if (port.getSFPType() == 0) {
				obj = addtionnalPortInfoFor10G(port);
				break;
			} else {
				obj = port.getAdditionalPortInfo();
				break;
			}
		case 11:
			obj = port.getHealth();
			if (isFlexEthernet)
				obj = "NA";
			break;
		case 12:
			if (port.isRateLimitCapable()) {
				if (port.getRateLimit() == 0)
					obj = "Not Initialized";
				else
					obj = port.getRateLimitInGbps();
			} else
				obj = "Not Available";
			if (isFlexEthernet)
				obj = "NA";
			break;
		case 13:
			obj = "Disabled";
			if (port.getQos() == 1)
				obj = "Enabled";
			else if (port.getQos() == 2)
				obj = "AE";
			if (isFlexEthernet)
				obj = "NA";
			break;
		case 14:
			obj = port.getControllable();
			break;
		case 15:
			if (port.isLogicalPort()) {
				obj = "N/A";
			} else {
				obj = port.isLicensable();
			}
			// Reading this cell on a DPOD-capable switch refreshes the main panel's toolbar
			// buttons.
			if (switchObject.isDPODSupported()) {

				MainPanel mainPanel = PortController.getInstance().getMainPanel();
				if(mainPanel != null)
				mainPanel.updateToolBarBtns();
			}
			
			break;
		case 16:
			if (!port.isPhysical()) {
				obj = "N/A";
			} else {
				obj = "Disabled";
				if (port.isTrunkEnabled())
					obj = "Enabled";
			}
			if (isFlexEthernet)
				obj = "NA";
			break;
		case 17:
			obj = "Disabled";
			if (port.isNPIVEnabled())
				obj = "Enabled";
			if (isFlexEthernet)
				obj = "NA";
			break;
		case 18:
			obj = port.getRemoteNode();
			break;
		case 19:
			obj = port.getRemotePort();
			break;
		case 20:
			obj = "";
			if (port.getMasterPort() != null
					&& port.getMasterPort().length() > 0) {
				if (port.isMasterPort())
					obj = "Master";
				else
					obj = "Slave";
			}
			break;
		case 21:
			if (port.getMasterPort() != null
					&& port.getMasterPort().length() > 0)
				obj = port.getMasterPort();
			else
				obj = "";
			break;
		case 22:
			if (port.getTrunkAreaId() > -1) {
				obj = Integer.valueOf(port.getTrunkAreaId());
			} else {
				obj = "";
			}
			break;
		case 23:
			// Logical and FLEX-Ethernet ports show N/A for the F-Port credit.
			if(!port.isLogicalPort() && !isFlexEthernet){
				obj = port.getFPortCredit();
			}else{
				obj = "N/A";	
			}
			break;
		case 24:
			obj = port.getEPortCredit();
			break;
		case 25:
			obj = "N/A";
			if (port.isPortBeaconingSupported()) {
				if (port.isPortBeaconEnabled()) {
					obj = "Enabled";
				} else {
					obj = "Disabled";
				}
			}
			break;
		case 26:
			obj = "N/A";
			if (port.isLCBSupported()) {
				if (port.isLinkCableBeaconEnabled()) {
					obj = "Enabled";
				} else {
					obj = "Disabled";
				}
			}
			break;
		case 27:
			if (port.isNPIVCapable()) {
				obj = Integer.valueOf(port.getPortNpivLimit());
			}
			else
				obj = Integer.valueOf(126);
			if (isFlexEthernet)
				obj = "NA";
			break;

		case 28:
			obj = "N/A";
			if (port.isTdzSupported()) {
				if (port.isTdzEnabled())
					obj = "Enabled";
				else
					obj = "Disabled";
			}
			if (isFlexEthernet)
				obj = "NA";
			break;
		case 29:
			if(port.isCSCTLCapable()) {
				if(port.getCSCTLEnabled()){
					obj = "Enabled";
				} else {
					obj = "Disabled";
				}
			} else {
				obj = "N/A";
			}
			if (isFlexEthernet)
				obj = "NA";
			break;
		case 30:
			// Blades 178 and 186 show the compression state even when the port reports no
			// compression support.
			if(!port.isPortCompressionSupported() && port.getSlot().getBladeId() != 178 && port.getSlot().getBladeId() != 186){
				obj = "NA";
			} else {
				obj = PortViewUtil.getEncAndCompressionState(port.getCompression());
			}
			if (isFlexEthernet)
				obj = "NA";
			break;
		case 31:
			// Accepts Condor3 or Condor4 ports and, unlike most columns here, ignores
			// FLEX-Ethernet.
			if(port.isCondor3Supported() || port.isCondor4Support()){
				obj = PortViewUtil.getCompressionRatioValue(PortViewUtil.getEncAndCompressionState(port.getCompression()), port);
			}else{
				obj = "N/A";
			}
			break;
		case 32:
			if(!port.isPortEncryptionSupported()){
				obj = "NA";
			} else {
				obj = PortViewUtil.getEncAndCompressionState(port.getEncryption());
			}
			if (isFlexEthernet)
				obj = "NA";
			break;
		case 33:
			obj = getFECValue(port);
			if (isFlexEthernet)
				obj = "NA";
			break;

		case 34:
			// The Physical Port column lists the XISL ports for a logical port and N/A for any
			// other port.
			if(port.isLogicalPort()){
				obj = port.getXislList();
			} else{
				obj = "N/A";	
			}		
			break;
			
		case 35:
			obj = getNonDfeValue(port);
			if (isFlexEthernet)
				obj = "NA";
			break;

		case 36:
            if(port.isTTSEnabled()) {
                    obj = "Enabled";
            }else {
                obj ="Disabled";
            }			
			if (isFlexEthernet)
				obj = "NA";
			break;

		default:
			obj = port;
		}

		return obj;
	}
	
	/**
	 * Get port index
	 */
	private Object getPortIndex(Port port) {

		// The port id is parsed as hex, so an id that is not hex throws NumberFormatException. For
		// example, "10a00" becomes 68096, is printed again as "10a00", padded to "010a00" and
		// shown as "0x010A00".
		Integer portIDInt = Integer.valueOf(port.getPortId(), 16);
		Object obj = Integer.valueOf(portIDInt.intValue());
		Integer portID = (Integer) obj;

		StringBuilder sb = new StringBuilder(Integer.toHexString(portID.intValue()));
		
		// left-pad with zeros to six hex digits
		while (sb.length() < 6) 
			sb.insert(0, '0');
		
		String portId = "0x" + ("" + sb).toUpperCase();
		obj = portId;
		// " (Bound) " is appended only when the port has a non-empty address and PortViewUtil
		// reports it bound.
		if (port.getPortAddress() != null && !port.getPortAddress().equals("")
				&& PortViewUtil.getBoundStatus(port)) {
			obj = portId + " (Bound) ";
		}
		return obj;
	}

	/**
	 * Get value of column in AG  mode
	 * @param object
	 * @param col
	 * @return
	 */
	private Object getValueForColumnInAGMode(Object object, int col) {
		Port port = (Port) object;
		// Same Slot# offset as the other mappings.
		if (isNonChassisBased)
			col += 1;

		// Port protocol (column 9) has no case below. Later columns move down by one, and up again
		// from 10 on when there is no Speed Combination column, to line up with the case numbers.
		if (col == 9)
			return port.getProtocol();
		// Past the protocol column, indexes drop by one so the speed column (visible 10 with
		// Slot#) reaches case 9. Without Speed Combination the next step adds it back from 10 on:
		// visible 11 (Port Status) becomes 10 and then 11.
		if (col >= 10)
			col -= 1;
		if (col >= 10 && !PortViewUtil.isSpeedComboSupported(switchObject))
			col += 1;
		// FEC, Non DFE and FEC via TTS follow NPIV Max Login; each missing one shifts the later
		// cases, as in the non-AG mapping.
		if (col >= 35) {
			if (!PortViewUtil.isFECSupported(switchObject)) {
				col += 1;
			} else if (isVePortSupport) {
				col += 1;
			}
		}
		if (col >= 36) {
			if (!PortViewUtil.isC3Supported(switchObject)) {
				col += 1;
			} else if (isVePortSupport || isICLPortSupport ) {
				col += 1;
			}
		}
		if (col >= 37) {
			if (!PortViewUtil.isFECSupported(switchObject)) {
				col += 1;
			} else if (isVePortSupport) {
				col += 1;
			}
		}

		Object obj = null;
		switch (col) {
		case 0:
			obj = Integer.valueOf(port.getSlotNumber());
			break;
		case 1:
			obj = setPortNumberDisplayFormat(port.getPortNumber(), 2);
			break;
		case 2:
			obj = setPortNumberDisplayFormat(port.getPortIndex(), 2);
			if (port.isSwapped()) {
				obj = setPortNumberDisplayFormat(port.getPortIndex(), 3);
			}
			break;
		case 3:
			obj = getPortIndex(port);
			break;
		case 4:
			obj = "";
			// N-Port rows show dashes. Another port shows its primary N-Port under the Primary
			// column when mapped to it, and otherwise shows it under the Static column in case 5.
			if ("N-Port".equalsIgnoreCase(port.getPortType())) {
				obj = "--";
			} else {
				if (port.isMapedToPrimaryNPort())
					obj = port.getPrimaryNPort();
			}
			break;
		case 5:
			obj = "";
			if ("N-Port".equalsIgnoreCase(port.getPortType())) {
				obj = "--";
			} else {
				if (!port.isMapedToPrimaryNPort())
					obj = port.getPrimaryNPort();
			}
			break;

		case 6:
			if ("N-Port".equalsIgnoreCase(port.getPortType())) {
				obj = "--";
			} else {
				obj = port.getSecondaryNPort();
			}
			break;
		case 7:
			obj = port.getPortName();
			break;
		case 8:
			obj = port.getPortType();
			break;
		case 9:
				obj = port.getSpeed();
			int portSpeed = Integer.valueOf(obj.toString());
			// Unlike the other mappings, speed 0 or below always shows "--" here, never "AN".
			if (portSpeed < 1) {
				obj = "--";
			} else {
				if (port.isSpeedNegotiated()) {
					obj = "N" + obj.toString();
				}
			}
			if (portSpeed == 11) {
						obj = "Unknown";
			}
			break;
		case 10:
			obj = port.getOctetSpeedInString();
			break;

		case 11:
			String strStatus=String.valueOf(port.getStatus());

			// The status is shown as it is, without turning UNKNOWN into N/A.
			obj = strStatus;

			break;

		case 12:
			if (port.getSFPType() == 0) {
				obj = addtionnalPortInfoFor10G(port);
				break;
			} else {
				obj = port.getAdditionalPortInfo();
				break;
			}

		case 13:
			obj = port.getHealth();
			break;
		case 14:
			if (port.isRateLimitCapable()) {
				if (port.getRateLimit() == 0)
					obj = "Not Initialized";
				else
					obj = port.getRateLimitInGbps();
			} else
				obj = "Not Available";
			break;
		case 15:
			obj = "Disabled";
			if (port.getQos() == 1)
				obj = "Enabled";
			else if (port.getQos() == 2)
				obj = "AE";
			break;
		case 16:
			if (!"N-Port".equalsIgnoreCase(port.getPortType())) {
				obj = "--";
			} else {
				obj = port.getOnlineFportNums();
			}
			break;
		case 17:
			if (!"N-Port".equalsIgnoreCase(port.getPortType())) {
				obj = "--";
			} else {
				obj = port.getPrimaryPortNums();
			}
			break;
		case 18:
			String value = "";
			// ELARA switches show N/A for static F-Port mapping.
			if (switchObject.getSwitchType() != SwType.ELARA.getType()) {
				if (!"N-Port".equalsIgnoreCase(port.getPortType())) {
					obj = "--";
				} else {
					obj = port.getStaticPortNums();
				}
			} else
				obj = "N/A";
			break;
		case 19:
			if (!"N-Port".equalsIgnoreCase(port.getPortType())) {
				obj = "--";
			} else {
				obj = port.getSecondaryPortNums();
			}
			break;
		case 20:
			if (port.isFailOver())
				obj = "Enabled";
			else
				obj = "Disabled";
			break;
		case 21:
			if (port.isFailBack())
				obj = "Enabled";
			else
				obj = "Disabled";
			break;

		case 22:
			obj = "N/A";
			int domainNum = -1;
			int areaNum = -1;
			// Without a remote port id, or without an N-Port trunk, the Trunk ID is N/A. Otherwise
			// it shows domain and area from AdvPortFactory as "domain,area", unless both are
			// negative.
			if (port.getRemotePortId() == null
					|| port.getRemotePortId().length() == 0 || !port.isIsnPortTrunkPresent()) {
				obj = "N/A";
			} else {
				domainNum = AdvPortFactory
				.calculateDomain(port.getRemotePortId());
				areaNum = AdvPortFactory.calculateArea(port.getRemotePortId());
				if (domainNum >= 0 || areaNum >= 0) {
					obj = domainNum + "," + areaNum;
				}
			}
			break;
		case 23:
			obj = port.getControllable();
			break;
		case 24:
			obj = port.isLicensable();
			if (switchObject.isDPODSupported()) {
				MainPanel mainPanel = PortController.getInstance().getMainPanel();
				if(mainPanel != null)
				mainPanel.updateToolBarBtns();
			}
			
			break;
		case 25:
			obj = "Disabled";
			if (port.isNPIVEnabled())
				obj = "Enabled";

			break;
		case 26:
			obj = port.getRemoteNode();
			break;
		case 27:
			// The Remote Port column in AG mode shows the remote WWN from AGDeviceFactory.
			obj = AGDeviceFactory.getInstance().getRemoteWWN(port);
			break;
		case 28:
			obj = "";
			if (port.getMasterPort() != null
					&& port.getMasterPort().length() > 0) {
				if (port.isMasterPort())
					obj = "Master";
				else
					obj = "Slave";
			}
			break;
		case 29:
			if (port.getMasterPort() != null
					&& port.getMasterPort().length() > 0)
				obj = port.getMasterPort();
			else
				obj = "";
			break;

		case 30:
			if ("F-Port".equalsIgnoreCase(port.getPortType())) {
				obj = port.getFPortCredit();
			} else {
				obj = port.getFPortCredit();
			}
			break;
		case 31:
			obj = port.getEPortCredit();
			break;
		case 32:
			obj = "N/A";
			if (port.isPortBeaconingSupported()) {
				if (port.isPortBeaconEnabled()) {
					obj = "Enabled";
				} else {
					obj = "Disabled";
				}
			}
			break;
		case 33:
			obj = "N/A";
			if (port.isLCBSupported()) {
				if (port.isLinkCableBeaconEnabled()) {
					obj = "Enabled";
				} else {
					obj = "Disabled";
				}
			}
			break;
		case 34:
			// The NPIV limit is shown here without the capability check the other mappings make.
			obj = Integer.valueOf(port.getPortNpivLimit());
			break;
		case 35:
			obj = getFECValue(port);

			break;

		case 36:
			obj = getNonDfeValue(port);
			break;

		case 37:
            if(port.isTTSEnabled()) {
                    obj = "Enabled";
            }else {
                obj ="Disabled";
            }						
			break;

		default:
			obj = port;
		}

		return obj;
	}
	
	/**
	 * Get Forward Error Correction value
	 * @param port
	 * @return
	 */
	private String getFECValue(Port port) {
		String FecValue = null;
		// FEC is read when the port supports it or is not Condor4. "Enabled" gets the FEC state
		// added in parentheses; otherwise "NA".
		if(port.isPortFECSupported() || !port.isCondor4Support()){
			FecValue = port.getFEC();
			if(FecValue.equals("Enabled")){
				FecValue = FecValue + " ("+port.getFECState()+")";
			}
		}else{
			FecValue =  "NA";
		}
		return FecValue;
	}
	
	/**
	 * Get non DFE value
	 * @param port
	 * @return
	 */
	private String getNonDfeValue(Port port) {
		// Non-C3 ports show NA. For C3 ports, ON shows Enabled, FORCE shows Force Disabled, and
		// any other value or null stays Disabled.
		String NonDfeValue = "Disabled";
		if (port.isCondor3Supported()) {
			if (port.getNonDfe() != null) {
				if (port.getNonDfe().equals("ON")) {
					NonDfeValue = "Enabled";
				} else if (port.getNonDfe().equals(
						"FORCE")) {
					NonDfeValue = "Force Disabled";
				}
			}
		} else {
			NonDfeValue = "NA";
		}
		return NonDfeValue;
	}
	
	/**
	 * Checks whether slot is proteus type
	 * @param slotNumber
	 * @return
	 */
	private boolean isProteusSlot(int slotNumber) {
		// True only for slot numbers 5 and 8.
		return (slotNumber == 5 || slotNumber == 8);
	}
	
	/**
	 * Returns string format for given port number
	 * @param portNum
	 * @param mode
	 * @return
	 */
	public String setPortNumberDisplayFormat(int portNum, int mode) {
		// For 17: mode 0 gives "17", 1 gives "(0x11)", 2 gives "17(0x11)" and 3 gives "17(0x11)
		// (Swapped)". Any other mode gives an empty string.
		String portNumber = "";
		if (mode == 0) {
			portNumber = String.valueOf(portNum);
		} else if (mode == 1) {
			portNumber = "(0x" + Integer.toHexString(portNum).toUpperCase()
					+ ")";
		} else if (mode == 2){
			portNumber = portNum + "(0x" + Integer.toHexString(portNum).toUpperCase() + ")";
		} else if (mode == 3) {
			portNumber = portNum + "(0x" + Integer.toHexString(portNum).toUpperCase() + ") "+ "(Swapped)";
		}

		return portNumber;

	}
	
	private String addtionnalPortInfoFor10G(Port port) {
		
		// Empty extra info gives "(10G SFP+) " with a trailing space; otherwise the prefix and the
		// info are joined by " - ".
		String addInfo = null;
		if (port.getAdditionalPortInfo().length() == 0) {
			addInfo = "(10G SFP+)" + " " +port.getAdditionalPortInfo();
		} else {
		addInfo = "(10G SFP+)"	+ " - " + port.getAdditionalPortInfo();
		}
		return addInfo;
	}		
}
