/*
 * Exposes the FCIP tunnels of one GigE port as a read-only Swing table model. The constructor
 * keeps the port and loads its tunnels into a row list, then reports any tunnel errors recorded on
 * the port to the status bar. fireTableModelChanged rebuilds the list from the same port but does
 * not repeat the error check. getValueAt turns each tunnel into one display value per column and
 * shows placeholder text for fields that are not set.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.util.debug.Debug;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.fcip.FCIPGigEPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.fcip.FCIPTunnelImpl;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.StatusBar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

public class FCIPTunnelsTableModel extends AbstractTableModel {
	/**
	 * Column indexes 0 to 16 are shared by getColumnName and getValueAt, and NUM_COLS must stay
	 * one past the highest index so that getColumnCount includes DESCRIPTION.
	 */
	public static final int TUNNEL_ID 			= 0;
	public static final int TUNNEL_STATUS 		= 1;
	public static final int FCIP_PORTS 			= 2;
	public static final int FCIP_PORT_STATUS 	= 3;
	public static final int LOCAL_IP 			= 4;
	public static final int REMOTE_IP 			= 5;
	public static final int REMOTE_WWN 			= 6;
	public static final int LOCAL_WWN 			= 7;
	public static final int COMPRESSION 		= 8;
	public static final int COMMITTED 			= 9;
	public static final int FASTWRITE 			= 10;
	public static final int TAPE_PIPELINING 	= 11;
	public static final int IPSECPOLICY_NUMBER 	= 12;
	public static final int IKEPOLICY_NUMBER 	= 13;
	public static final int PRESHARED_KEY 		= 14;
	public static final int VLAN_ID 			= 15;
	public static final int DESCRIPTION 		= 16;
	public static final int NUM_COLS 			= 17;
	
	/**
	 * Rows are kept in load order and are filled only by loadTableModel with FCIPTunnelImpl
	 * instances, which getValueAt and getRowObject cast back.
	 */
	private ArrayList m_tunnelsModel = new ArrayList();
	
	/**
	 * Kept so that fireTableModelChanged can reload rows from the same port.
	 */
	GigEPort m_portObj; 
	
	public FCIPTunnelsTableModel(GigEPort portObj) {
		m_portObj = portObj;
		createTableModel(m_portObj);
	}

	public String getColumnName(int column) {
		switch (column) {
			case TUNNEL_ID: return "ID";
			case TUNNEL_STATUS: return "Status";
			case FCIP_PORTS: return "FCIP Port";
			case FCIP_PORT_STATUS: return "FCIP Port State";
			case LOCAL_IP: return "Local IP";
			case REMOTE_IP: return "Remote IP";
			case REMOTE_WWN: return "Remote WWN";
			case LOCAL_WWN: return "Local WWN";
			case COMPRESSION: return "Compression";
			case COMMITTED: return "Communication Rate";
			case FASTWRITE: return "Fastwrite";
			case TAPE_PIPELINING: return "Tape Pipelining";
			case IPSECPOLICY_NUMBER: return "IPSec Policy #";
			case IKEPOLICY_NUMBER: return "IKE Policy #";
			case PRESHARED_KEY: return "Preshared Key";
			case VLAN_ID: return "VLan Tagging ID";
			case DESCRIPTION: return "Description";
		}
		// An index outside 0 to 16 gets this placeholder header instead of an exception.
		return "???";
	}
	
	public int getColumnCount() {
		return NUM_COLS;
	}

	// return the # of rows
	public int getRowCount() {
		return m_tunnelsModel.size();
	}

	// are cells editable
	public boolean isCellEditable(int row, int col) {
		return false;
	}

	// return the real object that occupies a given row
	public FCIPTunnel getRowObject(int row) {
		return (FCIPTunnel)m_tunnelsModel.get(row);
	}
	
	public Object getValueAt(int row, int column) {
		// A row outside 0 to size-1 throws IndexOutOfBoundsException, and any column not matched
		// below returns the tunnel object itself.
		FCIPTunnelImpl tunnelObj = (FCIPTunnelImpl)m_tunnelsModel.get(row);

		switch (column) {
			case TUNNEL_ID:
				return new Integer(tunnelObj.getTunnelIndex());
				
			case TUNNEL_STATUS:
				return tunnelObj.getStatusDescription();
				
			case FCIP_PORTS:
				return new Integer(tunnelObj.getFCIPPortNumber());
				
			case FCIP_PORT_STATUS:
				return tunnelObj.getFCIPPort().getPortState();

			case LOCAL_IP:
				return String.valueOf(tunnelObj.getLocalIPAddressString());
				
			case REMOTE_IP:
				return String.valueOf(tunnelObj.getRemoteIPAddressString());
				
			case REMOTE_WWN:
				// A null WWN stays null instead of becoming the text "null", so both a null WWN
				// and an empty string form show as Not Configured.
				String ipsecAdd = tunnelObj.getRemoteWwn() == null ? null : String.valueOf(tunnelObj.getRemoteWwn());
				if (ipsecAdd == null || ipsecAdd.equals("")) { //$NON-NLS-1$
					ipsecAdd = "Not Configured"; //$NON-NLS-1$
				}
				return ipsecAdd;

			case LOCAL_WWN:
				return String.valueOf(tunnelObj.getLocalWwn());
				
			case COMPRESSION:
				return tunnelObj.isCompressionEnabled() ? "on" : "off";
				
			case COMMITTED:
				// The rate is compared as text. A rate of 0 yields an explanatory String, and any
				// other rate yields a Long parsed back from the same text, so this column mixes
				// types; for example, a rate of 5000 returns Long 5000.
				String commstr = String.valueOf(tunnelObj.getCommunicationRate());
				if (commstr.equals("0"))
					return "Uncommitted bandwidth, minimum of 1000 Kbps (0.001000 Gbps)";
				else 
					return new Long(commstr);

			case FASTWRITE:
				return tunnelObj.isTurbowriteEnabled() ? "on" : "off";
				
			case TAPE_PIPELINING:
				return tunnelObj.isTapePipeliningEnabled() ? "on" : "off";
	
			case IPSECPOLICY_NUMBER:
				// A policy number of zero or below shows Not Configured, and a positive one is
				// boxed as an Integer.
				return tunnelObj.getIPSecPolicyNumber() > 0 ? new Integer(tunnelObj.getIPSecPolicyNumber()) : "Not Configured"; //$NON-NLS-1$
	
			case IKEPOLICY_NUMBER:
				return tunnelObj.getIKEPolicy() > 0 ? new Integer(tunnelObj.getIKEPolicy()) : "Not Configured"; //$NON-NLS-1$
				
			case PRESHARED_KEY:
				// The key is shown only when the IKE policy number is positive; the IPSec policy
				// is not checked.
				return tunnelObj.getIKEPolicy() > 0 ? tunnelObj.getPresharedKey() : "Not Configured"; //$NON-NLS-1$

			case VLAN_ID:
				String vlanIdstr = String.valueOf(tunnelObj.getVlanId());
				// Only exactly -1 maps to Not Configured, and any other negative ID is shown as
				// its number.
				if (vlanIdstr.equalsIgnoreCase("-1"))
					return "Not Configured";
				else 
					return vlanIdstr;
				
			case DESCRIPTION:
				String description = tunnelObj.getTunnelDescription();
				if (description == null)
					description = "";
				return description;
		}
		
		return tunnelObj;
	}
	
	private void loadTableModel(GigEPort portObj) {
		m_tunnelsModel.clear();
		
		// Row order follows the iteration order of the collection returned by
		// getFCIPTunnels(false), and the cast requires the port to be an FCIPGigEPort.
		Collection tunnelsList = ((FCIPGigEPort)portObj).getFCIPTunnels(false).values();
		for (Iterator i = tunnelsList.iterator(); i.hasNext();) {
			FCIPTunnelImpl tunnelObj = (FCIPTunnelImpl)i.next();

			// tunnels in object state 3 are left out of the table
			if (tunnelObj.getObjectState() != 3) {
				m_tunnelsModel.add(tunnelObj);
			}		
		}
		// Listeners are notified once, after the whole list is rebuilt, so an attached JTable
		// re-reads the row count and every cell.
		fireTableDataChanged();
	}
	
	private void createTableModel(GigEPort portObj) {
		loadTableModel(portObj);
		
		HashMap errorMap = null;
		
		// Errors may be filed under the interface name or under the implementation name. The
		// implementation key is tried only when the first lookup returns null, not when it returns
		// an empty map.
		errorMap = portObj.getErrorsFor(FCIPTunnel.class.getName());
		if (errorMap==null) {
			errorMap = portObj.getErrorsFor(FCIPTunnelImpl.class.getName());
		}
		
		if (errorMap != null && (errorMap.size() > 0)) {
			StatusBar.getInstance().setStatusBar(errorMap.values());
			Debug.print("FCIPTunnelTableModel.createTableModel() - error: " + errorMap.values());
		} else {
			// When there are no tunnel errors, the status bar falls back to the switch-wide error
			// check.
			GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
		}
	}
	
	public void fireTableModelChanged() {
		// Only the rows are reloaded; unlike the constructor, this does not recheck tunnel errors
		// for the status bar.
		loadTableModel(m_portObj);
	}
}
