package com.obroren.web.port;

import com.obroren.dm.Switch.AdvPortFactory;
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
 * Model for containing a listing of the ports for a slot or a switch.
 *
 */
public class PortTableModel extends AbstractTableModel implements PortConstants {
	private ArrayList dataModel = new ArrayList(); // contains objects
	// representing
	// rows

	private ArrayList colHeaders = new ArrayList();

	private ArrayList basicColHeaders = new ArrayList();

	private SortFilterTableModel m_encapsulatingTableModel = null;

	boolean isNonChassisBased = false;

	private PortAdminApplet ap = null;

	private boolean basicMode = true;

	private Switch switchObject = null;

	/**
	 * Builds the table model from a slot or a switch.
	 *
	 * @param obj
	 *            slot or switch whose ports are listed
	 */
	public PortTableModel( Object obj ) {
		// Fetched before setColHeaders because the header layout depends on whether AG is enabled.
		switchObject = AdvSwitchFactory.getInstance().getSwitch( false );
		setColHeaders();
		Object parentApp = GUIServices.getInstance().getTopLevelParent();
		if( parentApp instanceof PortAdminApplet ) {
			ap = ( PortAdminApplet ) parentApp;
		}
		if( obj instanceof Slot ) {
			Slot slotObj = ( Slot ) obj;
			if( !slotObj.getSwitch().isChassisBased() ) {
				isNonChassisBased = true;
				// Removes Slot# from both lists; the value lookups add one to the column number to
				// make up for it.
				colHeaders.remove( 0 );
				basicColHeaders.remove( 0 );
			}
			// An object that is neither a Slot nor a Switch leaves the model with no rows.
			loadTableModel( ( Slot ) obj );
		}

		if( obj instanceof Switch ) {
			Switch switchObj = ( Switch ) obj;
			if( !switchObj.isChassisBased() ) {
				isNonChassisBased = true;
				colHeaders.remove( 0 );
				basicColHeaders.remove( 0 );
			}
			loadTableModel( ( Switch ) obj );
		}
	}

	public void setEncapsulatingTableModel( SortFilterTableModel sftm ) {
		m_encapsulatingTableModel = sftm;
	}

	private void setColHeaders() {
		colHeaders.add( "Slot#" );
		colHeaders.add( "Port#" );
		colHeaders.add( "Port Index" );
		// Header order here must match the case numbers in the value lookups below; AG state is
		// read from the factory switch, not from the object passed to the constructor.
		if( switchObject.isAGEnabled() ) {
			colHeaders.add( "Primary N-Port Mapping" );
			colHeaders.add( "Secondary N-Port Mapping" );
		}
		colHeaders.add( "Port Name" );
		colHeaders.add( "Port Type" );
		colHeaders.add( "Speed (Gb/s)" );
		colHeaders.add( "Port Status" );
		colHeaders.add( "Health" );
		colHeaders.add( "Ingress Rate Limit (Gb/s)" );
		if( !switchObject.isAGEnabled() ) {
			colHeaders.add( "QOS Status" );
		}
		if( switchObject.isAGEnabled() ) {
			colHeaders.add( "Online F-Port Mapping" );
			colHeaders.add( "Primary F-Port Mapping" );
			colHeaders.add( "Secondary F-Port Mapping" );
			colHeaders.add( "Failover Policy" );
			colHeaders.add( "Failback Policy" );
			colHeaders.add( "Trunk ID" );
		}
		colHeaders.add( "Controllable " );
		colHeaders.add( "Licensed" );
		if( !switchObject.isAGEnabled() ) {
			colHeaders.add( "Trunking Enabled" );
		}
		colHeaders.add( "NPIV Enabled" );
		colHeaders.add( "Additional Port Info" );
		if( !switchObject.isAGEnabled() ) {
			colHeaders.add( "FC Fast Write Enabled" );
		}
		colHeaders.add( "Remote Node" );
		colHeaders.add( "Remote Port" );
		colHeaders.add( "Trunk Port State" );
		colHeaders.add( "Master Port" );
		if( !switchObject.isAGEnabled() ) {
			colHeaders.add( "Trunk Index" );
		}

		// The basic list leaves out Port Index, which is why the value lookups skip column 2 in
		// basic mode.
		basicColHeaders.add( "Slot#" );
		basicColHeaders.add( "Port#" );
		if( switchObject.isAGEnabled() ) {
			basicColHeaders.add( "Primary N-Port Mapping" );
			basicColHeaders.add( "Secondary N-Port Mapping" );
		}
		basicColHeaders.add( "Port Name" );
		basicColHeaders.add( "Port Type" );
		basicColHeaders.add( "Speed (Gb/s)" );
		basicColHeaders.add( "Port Status" );
		basicColHeaders.add( "Health" );
	}

	/**
	 * Switches both the header list and the column remapping used by the value lookups.
	 */
	public void setBasicMode( boolean mode ) {
		basicMode = mode;
	}

	public SortFilterTableModel getEncapsulatingTableModel() {
		return m_encapsulatingTableModel;
	}

	@Override
	public boolean isCellEditable( int row, int col ) {
		return false;
	}

	public void add( Object[] rowData ) {
		dataModel.add( rowData );
	}

	public void add( int fromIndex, Object[] rowData ) {
		dataModel.add( fromIndex, rowData );
	}

	// Inherited methods
	public int getColumnCount() {
		if( !basicMode ) {
			return colHeaders.size();
		} else {
			return basicColHeaders.size();
		}
	}

	@Override
	public String getColumnName( int col ) {
		if( !basicMode ) {
			return ( String ) colHeaders.get( col );
		} else {
			return ( String ) basicColHeaders.get( col );
		}
	}

	/**
	 * Returns an Object representation of one row.
	 *
	 * @param index
	 * @return <code>Object</code> Array in the table model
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
		return (Object[]) rowObj;
	}

	public int getRowCount() {
		return dataModel.size();
	}

	public Object[] remove( int index ) {
		if( index < dataModel.size() ) {
			Object[] rowData = getRowAt( index );
			dataModel.remove( index );
			return rowData;
		} else {
			return null;
		}
	}

	public void removeAll() {
		dataModel.clear();
	}

	/**
	 * Loads Ports for a specified slot.
	 *
	 * @param slotObj
	 *            Slot object to be loaded in to table model
	 */
	public void loadTableModel( Slot slotObj ) {
		// Cleared first, so the switch loader must copy the rows out after each slot.
		dataModel.clear();
		// Iterate through each port of the slot and add it to the port table
		// model
		boolean fastWriteEnabled = slotObj.isFcFastWriteModeEnabled();
		Port[] portArray = slotObj.getPorts();
		int portCount = portArray.length;
		for( int k = 0; k < portCount; k++ ) {
			Port portObj = portArray[ k ];

			// skip missing ports and ports with a negative port number

			if( portObj != null && portObj.getPortNumber() >= 0 ) {
				// With FC fast write mode on for the slot, only physical ports are listed;
				// otherwise every valid port is.
				if( ( portObj.isPhysical() ) || !fastWriteEnabled ) {
					dataModel.add( portObj );
				}
			}
		}
		if( m_encapsulatingTableModel != null ) {
			m_encapsulatingTableModel.updateRows( this );
		}
	}

	/**
	 * Loads Ports for a specified switch
	 *
	 * @param switchObj
	 *            Switch object to be loaded in to table model
	 */
	public void loadTableModel( Switch switchObj ) {
		ArrayList allPortList = new ArrayList();
		Slot[] slotArray = null;
		try {
			// On SwitchException slotArray stays null, and the model ends up empty.
			slotArray = switchObj.getSlots();
		} catch( SwitchException e ) {
			// ignore
		}
		for( int i = 0; slotArray != null && i < slotArray.length; i++ ) {
			// Each call replaces dataModel and also notifies the encapsulating model once per
			// slot, before the final combined notification below.
			loadTableModel( slotArray[ i ] );
			allPortList.addAll( dataModel );
		}
		dataModel.clear();
		dataModel.addAll( allPortList );
		if( m_encapsulatingTableModel != null ) {
			m_encapsulatingTableModel.updateRows( this );
		}
	}

	/**
	 * Returns the value of one column for the port in the given row.
	 *
	 * @param row
	 *            row of the port
	 * @param col
	 *            column to read
	 *
	 * @return <code>Object</code> based on row and column
	 */
	public Object getValueAt( int row, int col ) {
		Object value = null;
		// A row past the end yields null; a negative row throws from ArrayList.
		if( row < dataModel.size() ) {
			Object rowObj = dataModel.get( row );
			if( rowObj instanceof Object[] ) {
				Object[] rowData = ( Object[] ) rowObj;
				return col < rowData.length ? rowData[ col ] : null;
			}
			Port portObj = ( Port ) rowObj;
			if( !switchObject.isAGEnabled() )
				return value = getValueForColumnInNonAGMode( portObj, col );
			else
				return value = getValueForColumnInAGMode( portObj, col );
		}
		return value;
	}

	public Object getRowObject( int row ) {
		if( m_encapsulatingTableModel != null ) {
			// The incoming row is a row in the sort/filter view and is mapped back to a row in
			// this model.
			row = m_encapsulatingTableModel.convertSFTMRowNumToActualModelRowNum( row );
		}
		return dataModel.get( row );
	}

	private Object getValueForColumnInNonAGMode( Port portObj, int column ) {
		Object value = portObj;
		// Non-chassis lists have no Slot#, so this shift must come before the basic-mode check.
		// For example, on a non-chassis switch in basic mode, column 1 becomes 2, then 3 (Port
		// Name).
		if( isNonChassisBased ) {
			column++;
		}
		// Basic lists have no Port Index, so any column from 2 on moves one place further.
		if( ( column >= 2 ) && ( basicMode ) ) {
			column++;
		}

		switch( column ) {
		case 0:
			// Slot Number
			value = new Integer( portObj.getSlotNumber() );
			break;
		case 1:
			value = setPortNumberDisplayFormat( portObj.getPortNumber(), 2 );
			break;
		case 2:
			value = setPortNumberDisplayFormat( portObj.getPortIndex(), 2 );
			break;
		case 3:
			// simple port name retrieval.
			value = portObj.getPortName();
			break;
		case 4:
			// simple port type retrieval.
			value = portObj.getPortType();
			break;
		case 5:
			value = portObj.getSpeed();
			// The speed must parse as an int or this throws NumberFormatException. Below 1 shows
			// "--", an offline copper port shows "AN", and a negotiated 8 shows "N8".
			int intVal = Integer.valueOf( value.toString() ).intValue();
			if( intVal < 1 ) {
				value = "--";
			} else if( ( "cu".equalsIgnoreCase( portObj.getPortStatusModel().getGbicType() ) ) && ( portObj.isOffline() ) ) {
				value = "AN";
			} else if( portObj.isSpeedNegotiated() ) {
				value = "N" + value;
			}
			break;

		case 6:
			// simple port status retrieval.
			value = String.valueOf( portObj.getStatus() );
			break;
		case 7:
			// retrieving port health status
			value = portObj.getHealth();
			break;
		case 8:
			// Ingress Rate Limit
			if( portObj.isRateLimitCapable() ) {
				// A capable port with a limit of 0 is shown as not initialized rather than as 0
				// Gb/s.
				if( portObj.getRateLimit() == 0 ) {
					value = "Not Initialized";
				} else {
					value = portObj.getRateLimitInGbps();
				}
			} else {
				value = "Not Available";
			}
			break;
		case 9:
			value = "Disabled";
			if( portObj.isQOSEnabled() ) {
				value = "Enabled";
			}
			break;
		case 10:
			// retrieving port controllable status
			value = portObj.getControllable();
			break;
		case 11:
			// retrieving port licensable status
			value = portObj.isLicensable();
			// Every time this cell is rendered, the toolbar buttons are refreshed as a side
			// effect.
			if( ap != null && switchObject.isDPODSupported() ) {
				ap.getMainPanel().updateToolBarBtns();
			}
			break;
		case 12:
			if( !portObj.isPhysical() ) {
				value = "N/A";
			} else value = String.valueOf( portObj.isTrunkEnabled() );
			break;
		case 13:
			value = String.valueOf( portObj.isNPIVEnabled() );
			break;
		case ( 14 ):
			value = portObj.getAdditionalPortInfo();
			break;
		case ( 15 ):
			value = portObj.isFCFastWriteEnabled();
			break;
		case ( 16 ):
			// Remote Node
			value = portObj.getRemoteNode();
			break;
		case ( 17 ):
			// Remote Port
			value = portObj.getRemotePort();
			break;
		case ( 18 ):
			// Trunk Port State
			value = "";
			// With no master port the state is blank; otherwise the port is labelled Master or
			// Slave.
			if( ( portObj.getMasterPort() != null ) && ( portObj.getMasterPort().length() > 0 ) ) {
				if( portObj.isMasterPort() ) {
					value = "Master";
				} else {
					value = "Slave";
				}
			}
			break;
		case ( 19 ):
			// Master Port
			if( ( portObj.getMasterPort() != null ) && ( portObj.getMasterPort().length() > 0 ) ) {
				value = portObj.getMasterPort();
			} else {
				value = "";
			}
			break;
		case ( 20 ):
			// Trunk Index
			if( portObj.getTrunkAreaId() > -1 ) {
				value = portObj.getTrunkAreaId();
			} else {
				value = "";
			}
			break;
		default:
			value = portObj;
		}
		return value;
	}

	private Object getValueForColumnInAGMode( Port portObj, int column ) {
		Object value = portObj;

		// Same column remapping as the non-AG lookup; in AG basic mode, column 2 maps to the
		// Primary N-Port mapping.
		if( isNonChassisBased ) {
			column++;
		}

		if( ( column >= 2 ) && ( basicMode ) ) {
			column++;
		}

		switch( column ) {
		case 0:
			// Slot Number
			value = new Integer( portObj.getSlotNumber() );
			break;
		case 1:
			// Port Number
			value = setPortNumberDisplayFormat( portObj.getPortNumber(), 2 );
			break;
		case 2:
			// Port Index
			value = setPortNumberDisplayFormat( portObj.getPortIndex(), 2 );
			break;
		case 3:
			// Primary N-Port Mapping
			if( "N-Port".equalsIgnoreCase( portObj.getPortType() ) ) {
				value = "--";
			} else {
				value = portObj.getPrimaryNPort();
			}
			break;
		case 4:
			// Secondary N-Port Mapping
			if( "N-Port".equalsIgnoreCase( portObj.getPortType() ) ) {
				value = "--";
			} else {
				value = portObj.getSecondaryNPort();
			}
			break;
		case 5:
			// Port Name
			value = portObj.getPortName();
			break;
		case 6:
			// Port Type
			// simple port type retrieval.
			value = portObj.getPortType();
			break;
		case 7:
			// Port Speed
			value = portObj.getSpeed();
			int intVal = Integer.valueOf( value.toString() ).intValue();
			if( intVal < 1 ) {
				value = "--";
			} else if( portObj.isSpeedNegotiated() ) {
				value = "N" + value;
			}
			break;
		case 8:
			// Port Status
			// simple port status retrieval.
			value = String.valueOf( portObj.getStatus() );
			break;
		case 9:
			// Port Health
			value = portObj.getHealth();
			break;
		case 10:
			// Ingress Rate Limit
			if( portObj.isRateLimitCapable() ) {
				if( portObj.getRateLimit() == 0 ) {
					value = "Not Initialized";
				} else {
					value = portObj.getRateLimitInGbps();
				}
			} else {
				value = "Not Available";
			}
			break;
		case 11:
			// Online F-Port Mapping
			if( !"N-Port".equalsIgnoreCase( portObj.getPortType() ) ) {
				value = "--";
			} else {
				value = portObj.getOnlineFportNums();
			}
			break;
		case 12:
			// Primary F-Port Mapping
			if( !"N-Port".equalsIgnoreCase( portObj.getPortType() ) ) {
				value = "--";
			} else {
				value = portObj.getPrimaryPortNums();
			}
			break;
		case 13:
			// Secondary F-Port Mapping
			if( !"N-Port".equalsIgnoreCase( portObj.getPortType() ) ) {
				value = "--";
			} else {
				value = portObj.getSecondaryPortNums();
			}
			break;
		case 14:
			// Failover Policy
			value = "Disabled";
			if( portObj.isFailOver() ) {
				value = "Enabled";
			}
			break;
		case 15:
			// Failback Policy
			value = "Disabled";
			if( portObj.isFailBack() ) {
				value = "Enabled";
			}
			break;
		case 16:
			// Trunk ID as "domain,area" of the remote port
			value = "N/A";
			// Needs a non-empty remote port id and an ISN trunk; otherwise the cell is "N/A".
			if( ( portObj.getRemotePortId() != null ) && ( portObj.getRemotePortId().length() != 0 ) && portObj.isIsnPortTrunkPresent() ) {
				int domainID = AdvPortFactory.calculateDomain( portObj.getRemotePortId() );
				int areaID = AdvPortFactory.calculateArea( portObj.getRemotePortId() );
				// "N/A" stays only when both parts are negative, so a single negative part still
				// appears, e.g. "-1,5".
				if( ( domainID < 0 ) && ( areaID < 0 ) ) {
					break;
				}
				value = ( domainID + "," + areaID );
			}
			break;
		case 17:
			// Ports Controllable
			value = portObj.getControllable();
			break;
		case 18:
			// Ports Licensable
			value = portObj.isLicensable();
			// Every time this cell is rendered, the toolbar buttons are refreshed as a side
			// effect.
			if( ap != null && switchObject.isDPODSupported() ) {
				ap.getMainPanel().updateToolBarBtns();
			}
			break;
		case 19:
			// NPIV Enabled
			value = String.valueOf( portObj.isNPIVEnabled() );
			break;
		case 20:
			// Additional Port Info
			value = portObj.getAdditionalPortInfo();
			break;
		case 21:
			// Remote Node
			value = portObj.getRemoteNode();
			break;
		case 22:
			// Remote Port
			value = portObj.getRemotePort();
			break;
		case 23:
			// Trunk Port State
			value = "";
			if( ( portObj.getMasterPort() != null ) && ( portObj.getMasterPort().length() > 0 ) ) {
				if( portObj.isMasterPort() ) {
					value = "Master";
				} else {
					value = "Slave";
				}
			}
			break;
		case 24:
			// Master Port
			if( ( portObj.getMasterPort() != null ) && ( portObj.getMasterPort().length() > 0 ) ) {
				value = portObj.getMasterPort();
			} else {
				value = "";
			}
			break;
		default:
			value = portObj;
		}

		return value;
	}

	/**
	 * Checks if slot number is slot 5 or 8.
	 * @param slotNum
	 *            The slot number
	 *
	 * @return Boolean: whether the given slot is slot 5 or 8
	 */
	private boolean isProteusSlot( int slotNum ) {
		boolean isProteusSlot = false;
		// True only for 5 and 8.
		if( ( slotNum == 5 ) || ( slotNum == 8 ) ) {
			isProteusSlot = true;
		}
		return isProteusSlot;
	}

	/**
	 * Formats a port number for display.
	 *
	 * @param id
	 *            The number to format.
	 * @param formatValue
	 *            The desired format: 0 decimal, 1 hex, 2 decimal and hex.
	 *
	 * @return The id formatted.
	 */

	public String setPortNumberDisplayFormat( int id, int formatValue ) {

		String displayText = "";
		// Any formatValue other than 0, 1 or 2 returns an empty string. For example, id 20 with
		// format 2 gives "20(0x14)", and id -1 gives "-1(0xFFFFFFFF)" because toHexString prints
		// the two's complement.
		if( formatValue == 0 ) {
			displayText = String.valueOf( id );
		} else if( formatValue == 1 ) {
			displayText = "(0x" + Integer.toHexString( id ).toUpperCase() + ")";
		} else if( formatValue == 2 ) {
			displayText = id + "(0x" + Integer.toHexString( id ).toUpperCase() + ")";
		}
		return displayText;
	}
}
