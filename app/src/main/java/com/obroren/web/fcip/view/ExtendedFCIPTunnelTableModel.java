package com.obroren.web.fcip.view;

import com.obroren.common.util.debug.Debug;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.fcip.FCIPTunnelFactory;
import com.obroren.dm.ip.fcip.FCIPTunnelImpl;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

/**
 * Model for FCIP table.
 * 
 * 
 */
public class ExtendedFCIPTunnelTableModel extends AbstractTableModel {

	/**
	 * Logger instance.
	 */
	private static Logger logger = WTLoggerFactory
	.getLogger(ExtendedFCIPTunnelTableModel.class);
	/**
	 * Column indices must stay contiguous from 0 to NUM_COLS - 1. Adding a column means updating
	 * NUM_COLS, getColumnName and getValueAt together.
	 */
	public static final int SLOT_NUMBER = 0;
	public static final int TUNNEL_STATUS = 1;
	public static final int FCIP_PORTS = 2;
	public static final int FCIP_PORT_STATUS = 3;
	public static final int REMOTE_WWN = 4;
	public static final int LOCAL_WWN = 5;
	public static final int COMPRESSION = 6;
	public static final int COMMITTED = 7;
	public static final int FASTWRITE = 8;
	public static final int TAPE_PIPELINING = 9;
	public static final int IPSECPOLICY_NUMBER = 10;
	public static final int PRESHARED_KEY = 11;
	public static final int VLAN_ID = 12;
	public static final int DESCRIPTION = 13;

	/**
	 * Number of columns
	 */
	public static final int NUM_COLS = 14;
	/**
	 * Starts true; while it stays true, FCIP port state is read through getPort(), not
	 * getFCIPPort().
	 */
	private boolean isSpike = true;

	/**
	 * Tunnel list.
	 */
	private ArrayList m_tunnelsModel = new ArrayList();
	GigEPort m_portObj;

	

	/**
	 * Constructor.
	 * 
	 * @param portObj --
	 *            GigEPort object to create table model for.
	 */
	public ExtendedFCIPTunnelTableModel(final GigEPort portobj) {
		// Construction loads the tunnels at once and may write to the status bar.
		super();
		m_portObj = portobj;
		// Create model.
		createTableModel(m_portObj);
	}

	/**
	 * Returns the column name of the specific column number.
	 * 
	 * @param column --
	 *            the column number being queried.
	 * 
	 * @return String -- value of property.
	 */
	public String getColumnName(final int column) {
		switch (column) {
		case ExtendedFCIPTunnelTableModel.SLOT_NUMBER:
			return "SLOT #";
		case ExtendedFCIPTunnelTableModel.TUNNEL_STATUS:
			return "Status";
		case ExtendedFCIPTunnelTableModel.FCIP_PORTS:
			return "FCIP Port";
		case ExtendedFCIPTunnelTableModel.FCIP_PORT_STATUS:
			return "FCIP Port State";
		case ExtendedFCIPTunnelTableModel.REMOTE_WWN:
			return "Remote WWN";
		case ExtendedFCIPTunnelTableModel.LOCAL_WWN:
			return "Local WWN";
		case ExtendedFCIPTunnelTableModel.COMPRESSION:
			return "Compression";
		case ExtendedFCIPTunnelTableModel.COMMITTED:
			return "Communication Rate";
		case ExtendedFCIPTunnelTableModel.FASTWRITE:
			return "Fastwrite";
		case ExtendedFCIPTunnelTableModel.TAPE_PIPELINING:
			return "Tape Pipelining";
		case ExtendedFCIPTunnelTableModel.IPSECPOLICY_NUMBER:
			return "IPSec Policy";
		case ExtendedFCIPTunnelTableModel.PRESHARED_KEY:
			return "Preshared Key";
		case ExtendedFCIPTunnelTableModel.VLAN_ID:
			return "VLan Tagging ID";
		case ExtendedFCIPTunnelTableModel.DESCRIPTION:
			return "Description";
		default:
			return "???";
		}
	}

	/**
	 * Returns the number of columns in the table.
	 * 
	 * @return int -- number of columns.
	 */
	public int getColumnCount() {
		return ExtendedFCIPTunnelTableModel.NUM_COLS;
	}

	/**
	 * Returns the current number of rows in the table.
	 * 
	 * @return int -- number of rows.
	 */
	public int getRowCount() {
		return m_tunnelsModel.size();
	}

	/**
	 * Returns if specific cell is editable. (No.)
	 * 
	 * @param row --
	 *            row number of cell.
	 * @param column --
	 *            column number of cell.
	 * 
	 * @return boolean -- specific cell is editable.
	 */
	public boolean isCellEditable(final int row, final int column) {
		return false;
	}

	/**
	 * Returns object associated with row.
	 * 
	 * @param row --
	 *            row number to be queried.
	 * 
	 * @return Object -- FCIPTunnel object that correspond to row number.
	 */
	public FCIPTunnel getRowObject(final int row) {
		// Throws IndexOutOfBoundsException for a row outside 0 to getRowCount() - 1.
		return (FCIPTunnel) m_tunnelsModel.get(row);
	}

	/**
	 * Returns the value in the specific cell of the table.
	 * 
	 * @param row --
	 *            row number of queried cell.
	 * @param column --
	 *            column number of queried cell.
	 * 
	 * @return Object -- value in cell.
	 */
	public Object getValueAt(final int row, final int column) {
		// The cast holds because loadTableModel only adds FCIPTunnelImpl objects.
		final FCIPTunnelImpl tunneltable = (FCIPTunnelImpl) m_tunnelsModel
		.get(row);
		String RemoteWWNStr;
		String SelectedString;
		String vLanEnableString;

		switch (column) {
		case ExtendedFCIPTunnelTableModel.SLOT_NUMBER:
			return tunneltable.getSlotNum();
		case ExtendedFCIPTunnelTableModel.TUNNEL_STATUS:
			return tunneltable.getStatusString();
		case ExtendedFCIPTunnelTableModel.FCIP_PORTS:
			return new Integer(tunneltable.getFCIPPortNumber());
		case ExtendedFCIPTunnelTableModel.FCIP_PORT_STATUS:
			if(!isSpike){
			return tunneltable.getFCIPPort().getPortState();
			}
			 return tunneltable.getPort().getPortState();
		case ExtendedFCIPTunnelTableModel.REMOTE_WWN:
			RemoteWWNStr = String.valueOf(tunneltable.getRemoteWwn());
			if (RemoteWWNStr == null || RemoteWWNStr.equals("")) {
				RemoteWWNStr = "Not Configured";
			}
			return RemoteWWNStr;

		case ExtendedFCIPTunnelTableModel.LOCAL_WWN:
			return String.valueOf(tunneltable.getLocalWwn());

		case ExtendedFCIPTunnelTableModel.COMPRESSION:
			if (tunneltable.isCompressionEnabled()) {
				return "on";
			} else {
				return "off";
			}//end if-else

		case ExtendedFCIPTunnelTableModel.COMMITTED:
			// A rate of 0 is shown as uncommitted text, while a nonzero rate is returned as a Long
			// (e.g. 5000 gives Long 5000). This column mixes String and Long values.
			String commitString = String.valueOf(tunneltable.getCommunicationRate());
			if(commitString.equals("0")){
				commitString = "Uncommitted bandwidth, minimum of 1000 Kbps (0.001000 Gbps)";
			}
			else{
				return new Long(tunneltable.getCommunicationRate());
			}
			return commitString;

		case ExtendedFCIPTunnelTableModel.FASTWRITE:
			if (tunneltable.isFastWriteEnabled()) {
				SelectedString = "on";
			} else {
				SelectedString = "off";
			}
			return SelectedString;
		case ExtendedFCIPTunnelTableModel.TAPE_PIPELINING:
			if (tunneltable.isTapePipeliningEnabled()) {
				SelectedString = "on";
			} else {
				SelectedString = "off";
			}
			return SelectedString;
		case ExtendedFCIPTunnelTableModel.IPSECPOLICY_NUMBER:
			if(tunneltable.getIPSecPolicyEnabled()) {
				SelectedString = "on";
			} else {
				SelectedString = "off";
			}
			return SelectedString;
		case ExtendedFCIPTunnelTableModel.PRESHARED_KEY:
			// getPresharedKey() must not return null, since isEmpty() is called on it.
			if(tunneltable.getPresharedKey().isEmpty()){
				return "Not Configured";
			}
			else{
				return tunneltable.getPresharedKey();
			}

		case ExtendedFCIPTunnelTableModel.VLAN_ID:
			// Here a VLAN id of -1 means unset. CircuitTable treats 0 as unset for circuits.
			vLanEnableString = String.valueOf(tunneltable.getVlanId());
			if (vLanEnableString.equalsIgnoreCase("-1")) {
				vLanEnableString = "Not Configured";
			}
			return vLanEnableString;

		case ExtendedFCIPTunnelTableModel.DESCRIPTION:
			String tunnelDescription = (tunneltable.getTunnelDescription());
			// A null description is shown as an empty cell.
			if (tunnelDescription == null) {
				tunnelDescription = "";
			}
			return tunnelDescription;
		}

		// Columns outside 0 to 13 return the tunnel object itself.
		return tunneltable;
	}

	/**
	 * Load the Table Model with data.
	 * 
	 * @param gePort
	 *            --GigEPort
	 */
	private void loadTableModel(final GigEPort gePort) {
		// Clear existing model.
		m_tunnelsModel.clear();
		// This must come before reading newFCIPTunnelsMap, which this call fills. The map is keyed
		// by the GigEPort, so lookup relies on its equals and hashCode.
		FCIPTunnelFactory.getInstance().setFCIPTunnels(gePort);

		HashMap newTunnelMap = FCIPTunnelFactory.newFCIPTunnelsMap;
		FCIPTunnelImpl tunnelObj = null;

		logger.debug("tunnelGEPort is :{0}/{1}",gePort.getSlotNumber(),gePort.getPortNumber());	
		// With no map, or no entry for this port, the table is left empty but change is still
		// fired.
		if(newTunnelMap != null){

			ArrayList tempTunnelList = (ArrayList) newTunnelMap.get(gePort);

			if(tempTunnelList != null){

				Iterator<FCIPTunnelImpl> tunnelItr = tempTunnelList.iterator();

				while(tunnelItr.hasNext()){
					tunnelObj=tunnelItr.next();
					/*
					 *  Add this tunnel as long as it is not in delete state.  That means
					 *  we'll display deferred create and update items
					 */
					if (tunnelObj.getObjectState() != 3) {
						m_tunnelsModel.add(tunnelObj);
					}
				}
			}
		}

		// Fired even when empty, so a JTable drops stale rows.
		fireTableDataChanged();

	}

	/**
	 * create Table Model.
	 * 
	 * @param gePort --
	 *            the GigEPort.
	 */
	private void createTableModel(final GigEPort gePort) {

		loadTableModel(gePort);

		// Errors are looked up under the interface name first. The implementation name is only
		// tried when that returns null, not when it returns an empty map.
		HashMap errorsHash = gePort.getErrorsFor(FCIPTunnel.class.getName());

		// If errors exist, display the error in the status bar.
		if (errorsHash == null) {
			errorsHash = gePort.getErrorsFor(FCIPTunnelImpl.class.getName());
		}//end if

		// Port errors take precedence. Switch-level errors are only checked when the port has
		// none.
		if (errorsHash != null && errorsHash.size() > 0) {
			StatusBar.getInstance().setStatusBar(errorsHash.values());
			Debug.print("FCIPTunnelTableModel.createTableModel() - error: "
					+ errorsHash.values());
			// Check if there is error in switch returned.
		} else {
			GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
		}
	}

	/**
	 * Fire table changed for our model.
	 */
	public void fireTableModelChanged() {
		// Reloads tunnels only; errors are not re-read and the status bar is not updated.
		loadTableModel(m_portObj);
	}// end method

}// end class ExtendedFCIPTunnelTableModel
