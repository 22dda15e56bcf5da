/*
 * Builds a read-only sorted table for the circuits of one FCIP tunnel, with one column per circuit
 * and one row per circuit attribute. Circuits come from the tunnel DAO, and getCircuitData gathers
 * each circuit's values in a fixed order. getGigEPortOfCircuit matches the circuit's local IP
 * against a cached list of IP interfaces and records the matched interface, so the MTU row can
 * read it. Both DAOs are built from the current session at construction.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.fcip.FCIPCircuit;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.fcip.dao.FCIPTunnelDao;
import com.obroren.dm.ip.fcip.dao.FCIPTunnelDaoImpl;
import com.obroren.dm.ip.fcip.dao.IPInterfaceDao;
import com.obroren.dm.ip.fcip.dao.IPInterfaceDaoImpl;
import com.obroren.web.common.DefaultResponseFilter;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

class CircuitTable {

	/**
	 * The interface matched by the latest getGigEPortOfCircuit call. getCircuitData clears it
	 * before each lookup and reads it afterwards for the MTU value.
	 */
	private IPInterface ipInterfaceObject;

	private IPInterfaceDao ipInterfaceDao = null;

	/**
	 * Loaded from the interface DAO on the first lookup and reused for every later circuit. It
	 * stays null while loading fails, so the next lookup tries again.
	 */
	private ArrayList<IPInterface> ipInterfaces;

	/**
	 * Being static, this DAO is shared by all instances and replaced by whichever instance was
	 * constructed last.
	 */
	private static FCIPTunnelDao FCIPTunnelDao;

	ArrayList circuits = new ArrayList();

    CircuitTable(){
    	
		this.ipInterfaceDao = new IPInterfaceDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
		FCIPTunnelDao = new FCIPTunnelDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
		
    }
    
	/**
	 * Each circuit becomes one column named "Circuit" plus its zero-based position, so the third
	 * circuit is "Circuit2". Its values fill that column top to bottom, so the rows are attributes
	 * in the order getCircuitData adds them. If the circuit list is empty or cannot be read, the
	 * table has no columns.
	 */
	protected BSortedTable circuitDtails(FCIPTunnel tunnel) {

		DefaultTableModel m_dtm = new DefaultTableModel();

		BSortedTable m_sortedTable1 = new BSortedTable(m_dtm) {
			// Overrides editing so every cell is read only, whatever the model says.
			public boolean isCellEditable(int rowIndex, int colIndex) {
				return false; // Disallow the editing of any cell
			}
		};

		m_sortedTable1.getTableSorter().setTableHeader(null);
		m_sortedTable1.getTableSorter().setSortingStatus(0, 0);
		
		circuits.clear();

		int index = 0;
		m_sortedTable1.setRowHeight(18);

		Iterator it = this.getCircuitList(tunnel).iterator();

		while (it.hasNext()) {

			FCIPCircuit circuit = (FCIPCircuit) it.next();

			// DefaultTableModel grows its row count to fit the longest column it is given, so the
			// first circuit's nineteen values create nineteen rows.
			m_dtm.addColumn("Circuit" + index, this.getCircuitData(circuit));

			index++;
		}
		
		

		return m_sortedTable1;

	}

	/**
	 * Returns nineteen values in a fixed order: number, VE port and status first, then the GigE
	 * port name, addresses, VLAN, MTU, compression, QoS values, rate and retransmit limits, metric
	 * and selective acknowledgement.
	 */
	private Object[] getCircuitData(FCIPCircuit circuit) {

		ArrayList circuitDataList = new ArrayList();

		circuitDataList.add(circuit.getCircuitNumber());
		
		circuitDataList.add(circuit.getVEPortNumber());

		circuitDataList.add(circuit.isEnabled() ? "Enabled" : "Disabled");

		circuitDataList.add(circuit.getCircuitStatus());

		// This must run before the MTU entry, because the lookup stores the matching interface
		// that getIPInterface returns below. The current interface is cleared first, so with no
		// match getIPInterface returns null and the MTU entry is left empty.
		this.setIPInterface(null);
		circuitDataList.add(this.getGigEPortOfCircuit(circuit.getLocalIpAddress().toString()));

		circuitDataList.add(circuit.getLocalIpAddress());

		circuitDataList.add(circuit.getRemoteIpAddress());

		circuitDataList.add(circuit.getVlanId());

		circuitDataList.add(this.getIPInterface() == null ? null : (this.getIPInterface()).getMtuSize());

		// Compression is a tunnel setting read through the circuit's owning tunnel, so all
		// circuits of one tunnel show the same value.
		circuitDataList.add(circuit.getFCIPTunnel().isCompressionEnabled());

		circuitDataList.add(circuit.getControlL2Cos());

		circuitDataList.add(circuit.getDSCPData());

		circuitDataList.add(circuit.getKeepAliveTimeout());

		circuitDataList.add(circuit.getMaxCommunRate());

		circuitDataList.add(circuit.getMinCommunRate());

		circuitDataList.add(circuit.getMaxRetransmitTime());

		circuitDataList.add(circuit.getMinRetransmitTime());

		circuitDataList.add(circuit.getMetric());

		circuitDataList.add(circuit.isSelectiveAckEnabled());

		return (Object[]) circuitDataList.toArray();

	}
    
	/**
	 * Returns the DAO result cast to ArrayList. A DaoException is printed and yields an empty
	 * list.
	 */
	private ArrayList getCircuitList(FCIPTunnel tunnel) {

		ArrayList circuits = new ArrayList();

		try {

			circuits = (ArrayList) this.FCIPTunnelDao.getCircuits(tunnel);

		} catch (DaoException e) {

			e.printStackTrace();
		}
		return circuits;
	}

	/**
	 * Finds the first interface whose address string equals circuitSrcIP, stores it with
	 * setIPInterface and takes its GigE port number. Numbers 10 and 11 are shown as "xge0" and
	 * "xge1" and anything else as decimal, so port 3 gives "3". With no match or a failed load,
	 * index stays 0, "0" is returned and the stored interface is left unchanged.
	 */
	public String getGigEPortOfCircuit(String circuitSrcIP) {

		int index = 0;

		try {

			if (this.ipInterfaces == null) {
				this.ipInterfaces = (ArrayList<IPInterface>) this.ipInterfaceDao.getAllIPInterfaces();
			}

			for (Iterator iterator = this.ipInterfaces.iterator(); iterator.hasNext();) {

				IPInterface ipi = (IPInterface) iterator.next();

				if (ipi.getIPAddressStr().equals(circuitSrcIP)) {

					this.setIPInterface(ipi);

					index = ipi.getGigEPortNum();

					break;
				}

			}

		} catch (DaoException e) {
			e.printStackTrace();
		}

		if (index == 10)
			return "xge0";
		else if (index == 11)
			return "xge1";
		else
			return Integer.toString(index);
	}

	public IPInterface getIPInterface() {
		return ipInterfaceObject;
	}

	public void setIPInterface(IPInterface ipInterfaceObject) {
		this.ipInterfaceObject = ipInterfaceObject;
	}
	
	/**
	 * Paints each cell it renders with the fixed background and foreground colours given at
	 * construction, whether or not the cell is selected.
	 */
	class ColorColumnRenderer extends DefaultTableCellRenderer {
	       Color bkgndColor, fgndColor;

	       public ColorColumnRenderer(Color bkgnd, Color foregnd) {
	          super();
	          this.bkgndColor = bkgnd;
	          fgndColor = foregnd;
	       }

	       public Component getTableCellRendererComponent
	            (JTable table, Object value, boolean isSelected,
	             boolean hasFocus, int row, int column) {
	          Component cell = super.getTableCellRendererComponent
	                       (table, value, isSelected, hasFocus, row, column);
	          
	          System.out.println("am inside");

	            cell.setBackground( bkgndColor );
	            cell.setForeground( fgndColor );
	          
	            return cell;       
	                    
	       }
	}
	

}
