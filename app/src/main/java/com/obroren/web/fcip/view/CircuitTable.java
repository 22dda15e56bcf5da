/*
 * Builds a read-only table in which each circuit of an FCIP tunnel is one column and each circuit
 * attribute is one row. The circuits come from FCIPTunnelDao, and getCircuitData lists one
 * circuit's values in the same order as the row labels in DefaultTable: 19 rows, or 24 on Skybolt
 * or Harpoon, which add five HA rows. To fill the port, VLAN and MTU rows, getGigEPortOfCircuit
 * finds the IP interface whose address matches the circuit's. It stores that interface in
 * ipInterfaceObject, and getCircuitData then reads it back, so the lookup must run before those
 * rows are built.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.fcip.FCIPCircuit;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.fcip.FCIPTunnelFactory;
import com.obroren.dm.ip.fcip.dao.FCIPTunnelDao;
import com.obroren.dm.ip.fcip.dao.FCIPTunnelDaoImpl;
import com.obroren.dm.ip.fcip.dao.IPInterfaceDao;
import com.obroren.dm.ip.fcip.dao.IPInterfaceDaoImpl;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

class CircuitTable {

    private static Logger logger = WTLoggerFactory.getLogger(CircuitTable.class);

    ArrayList circuits = new ArrayList();

    /**
     * This field is static and each constructor replaces it, so every instance uses the DAO made
     * by the most recently created CircuitTable.
     */
    private static FCIPTunnelDao FCIPTunnelDao = null;

    private IPInterfaceDao ipInterfaceDao = new IPInterfaceDaoImpl(SessionInfo.getSessionContext(),
        new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());

    // add the following members for the lazy loading
    private IPInterface ipInterfaceObject;
    /**
     * Holds the list loaded from ipInterfaceDao when FCIPTunnelFactory has no cached interfaces.
     */
    private ArrayList<IPInterface> ipInterfaces;
    CircuitTable() {
        FCIPTunnelDao = new FCIPTunnelDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(
            SessionInfo.getSessionUrl()), new DefaultResponseFilter());

    }

    /**
     * @return The Circuit Details Table
     */
    protected BSortedTable circuitDtails(FCIPTunnel fcipTunnel) {
        DefaultTableModel defaultTableModel = new DefaultTableModel();

        BSortedTable table = new BSortedTable(defaultTableModel) {   // Cells are read-only
            public boolean isCellEditable(int rowIndex, int vColIndex) {
                return false;
            }
        };

        table.getTableSorter().setTableHeader(null);

        // disable sort
        table.getTableSorter().setSortingStatus(0, 0);

        circuits.clear();
        int i = 0;
        table.setRowHeight(18);

        ArrayList circuitList = getCircuitList(fcipTunnel);

        for (Iterator it = circuitList.iterator(); it.hasNext();) {
            FCIPCircuit circuit = (FCIPCircuit) it.next();
            // Each circuit becomes one column, and the length of its value array sets the row
            // count. For example, three circuits give columns "Circuit0" to "Circuit2" in DAO
            // order, numbered by position rather than by circuit number.
            defaultTableModel.addColumn("Circuit" + i, getCircuitData(circuit));

            i++;
        }

        return table;
    }

    private Object[] getCircuitData(FCIPCircuit circuit) {
        boolean isSkybolt = AdvSwitchFactory.getInstance().getSwitch(false).isSkybolt();
        boolean isHarpoon = AdvSwitchFactory.getInstance().getSwitch(false).isHarpoon();
        boolean isHAConfigured = true;
        ArrayList rowData = new ArrayList();

        rowData.add(new Integer(circuit.getCircuitNumber()));
        rowData.add(new Integer(circuit.getVEPortNumber()));

        if (circuit.isEnabled()) {
            rowData.add("Enabled");
        }
        else {
            rowData.add("Disabled");
        }

        // Skybolt and Harpoon switches take the operational status from a separate getter.
        if (!isSkybolt && !isHarpoon) {
            rowData.add(circuit.getCircuitStatus());
        }
        else {
            rowData.add(circuit.getCircuitStatusSkybolt());
        }

        // This call also sets the IP interface that getIPInterface() returns for the VLAN and MTU
        // below, so it must run first. The interface is cleared first, so with no match it is null.
        setIPInterface(null);
        String portName = getGigEPortOfCircuit(circuit.getLocalIPAddressString());
        rowData.add(portName);
        rowData.add(circuit.getLocalIPAddressString());
        rowData.add(circuit.getRemoteIPAddressString());

        if (!isSkybolt && !isHarpoon) {
            if (circuit.getVlanId() != 0) {
                rowData.add(new Integer(circuit.getVlanId()));
            }
            else {
                rowData.add("Not Configured");
            }
        }
        else {
            // On Skybolt or Harpoon, the VLAN comes from the interface matched above rather than
            // from the circuit. A missing interface or a VLAN of 0 reads "Not Configured".
            if (getIPInterface() != null && getIPInterface().getVlanId() != 0) {
                rowData.add(new Integer(getIPInterface().getVlanId()));
            }
            else {
                rowData.add("Not Configured");
            }
        }

        if (getIPInterface() == null) {
            rowData.add("Not Configured");
        }
        else if (getIPInterface().getMtuSize() == 1) {
            rowData.add("AUTO");
        }
        else {
            rowData.add(new Integer(getIPInterface().getMtuSize()));
        }

        if (isSkybolt || isHarpoon) {
            if (circuit.getLocalHAIPAddressString().equalsIgnoreCase("0.0.0.0")) {
                rowData.add("Not Configured");
                isHAConfigured = false;
            }
            else {
                // This switches the current IP interface to the one matching the HA address, so
                // the HA VLAN and MTU below come from it; with no match it is null.
                setIPInterface(null);
                rowData.add(getGigEPortOfCircuit(circuit.getLocalHAIPAddressString()));
            }

            rowData.add(circuit.getLocalHAIPAddressString());
            rowData.add(circuit.getRemoteHAIpAddress());

            if (isHAConfigured && getIPInterface() != null && (getIPInterface().getVlanId() != 0)) {
                rowData.add(new Integer(getIPInterface().getVlanId()));
            }
            else {
                rowData.add("Not Configured");
            }

            if (isHAConfigured && getIPInterface() != null) {
                rowData.add(new Integer(getIPInterface().getMtuSize()));
            }
            else {
                rowData.add("Not Configured");
            }
        }

        rowData.add(circuit.getFCIPTunnel().getCompressionMode());

        // Whether L2 CoS is shown depends on the circuit's own VLAN id, even on Skybolt, where the
        // VLAN row came from the interface.
        if (circuit.getVlanId() == 0) {
            rowData.add("VLAN Not Configured");
        }
        else {
            rowData.add(circuit.getControlL2Cos());
        }

        rowData.add(circuit.getDSCPData());
        rowData.add(new Integer(circuit.getKeepAliveTimeout()));
        // Integer division truncates, so a rate of 2999 is shown as 2.
        rowData.add(new Integer(circuit.getMaxCommunRate() / 1000));
        rowData.add(new Integer(circuit.getMinCommunRate() / 1000));
        rowData.add(new Integer(circuit.getMaxRetransmitTime()));
        rowData.add(new Integer(circuit.getMinRetransmitTime()));
        rowData.add(new Integer(circuit.getMetric()));
        
        rowData.add(new Boolean(circuit.isSelectiveAckEnabled()));

        return rowData.toArray();
    }

    private ArrayList getCircuitList(FCIPTunnel fcipTunnel) {
        ArrayList circuitList = new ArrayList();

        try {
            // On a DaoException the failure is logged and the empty list is kept, so the table
            // then has no columns.
            circuitList = (ArrayList) FCIPTunnelDao.getCircuits(fcipTunnel);
        }
        catch (DaoException e) {
            logger.error("Failed to get Circuit list", e);
        }

        return circuitList;
    }

    /**
     * Returns the GigE port of the first interface whose address matches. Port 10 maps to "xge0",
     * port 11 to "xge1", and others print as decimals. When nothing matches, or the DAO fails, the
     * result is "0", and ipInterfaceObject keeps whatever was set before the call.
     */
    public String getGigEPortOfCircuit(String ipAddressStr) {
        int portName = 0;

        try {
        	  //Lazy load is implemented here
        	Iterable<IPInterface> interfaces = FCIPTunnelFactory.ipInterfaces;
        	// The null check reads only the factory's cached list, so each call made while that
        	// cache is null loads the interfaces from the DAO again.
        	if (interfaces == null) {
				  ipInterfaces = (ArrayList<IPInterface>)ipInterfaceDao.getAllIPInterfaces();
				  interfaces = ipInterfaces;
			}
            for (IPInterface interface2 : interfaces) {
                // Besides equality, any interface whose address string contains ipAddressStr as a
                // whole address (e.g. with its prefix) matches. The first match in iteration order wins.
                if (interface2.getIPAddressStr().equals(ipAddressStr) ||
                        containsAddress(interface2.getIPAddressStr(), ipAddressStr)) {
                    this.setIPInterface(interface2);
                    portName = interface2.getGigEPortNum();

                    break;
                }
            }
        }
        catch (DaoException e) {
            logger.error("Failed get GiGE port of circuit", e);
        }

        if(portName == 10){
        	return "xge0";
        } else if (portName == 11){
        	return "xge1";
        } else {
        	return Integer.toString(portName);
        }
    }

	public IPInterface getIPInterface() {
		return ipInterfaceObject;
	}

	private static boolean containsAddress(String str, String addr) {
		return str.matches("(?s).*(?<![0-9A-Fa-f.:])" + Pattern.quote(addr) + "(?![0-9A-Fa-f.:]).*");
	}

	public void setIPInterface(IPInterface interface1) {
		this.ipInterfaceObject = interface1;
	}

    // Inner class
    class ColorColumnRenderer extends DefaultTableCellRenderer {
        Color bkgndColor, fgndColor;

        public ColorColumnRenderer(Color bkgnd, Color foregnd) {
            super();
            bkgndColor = bkgnd;
            fgndColor = foregnd;
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
            // The fixed colors are applied after the default rendering, so they also replace the
            // selection colors on selected cells.
            Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            cell.setBackground(bkgndColor);
            cell.setForeground(fgndColor);

            return cell;
        }
    }
}
