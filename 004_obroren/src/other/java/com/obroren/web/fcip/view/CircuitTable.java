package com.obroren.web.fcip.view;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.fcip.FCIPCircuit;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.fcip.dao.FCIPTunnelDao;
import com.obroren.dm.ip.fcip.dao.FCIPTunnelDaoImpl;
import com.obroren.dm.ip.fcip.dao.IPInterfaceDao;
import com.obroren.dm.ip.fcip.dao.IPInterfaceDaoImpl;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/*
 * Class to generate the circuit details for a Tunnel.
 * The value of the properties are obtained for each of the circuits
 * and consolidated into a table and returned for the tunnel details panel.  
 * 
 */


class CircuitTable {

    private static Logger logger = WTLoggerFactory
            .getLogger(CircuitTable.class);
   
    ArrayList circuits = new ArrayList();

    /**
     * Static and reassigned by every constructor, so all instances use the DAO of the most
     * recently created CircuitTable.
     */
    private static FCIPTunnelDao FCIPTunnelDao;
    /**
     * Built per instance at construction, so the session context and URL must already be set.
     */
    private IPInterfaceDao ipInterfaceDao = new IPInterfaceDaoImpl(
            SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo
                    .getSessionUrl()), new DefaultResponseFilter());
    
    private IPInterface ipInterfaceObject;
    private ArrayList<IPInterface> ipInterfaces;

    CircuitTable() {
        /* Used for getCircuitList(tunnelInstance) Method */
        FCIPTunnelDao = new FCIPTunnelDaoImpl(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()),
                new DefaultResponseFilter());

    }

    /**
     * This method displays circuits details for all the circuits under that
     * Tunnel
     * 
     * @param FCIPTunnel
     *            -- Tunnel whose circuit details are needed
     * @return a table containing the details of the circuits for the a given
     *         tunnel
     */
    protected BSortedTable circuitDtails(final FCIPTunnel tunneInstance) {

        // Table containing the circuitdata to be returned
        BSortedTable circuitTable;
        // The anonymous subclass below keeps every cell read-only whatever the model allows.
        final DefaultTableModel circuitTableModel = new DefaultTableModel();
        circuitTable = new BSortedTable(circuitTableModel) {
            //Our columns shouldn't be editable
            public boolean isCellEditable(final int row, final int column) {
                return false;
            }//end isCellEditable
        }; // end BSortedTable

        //Sorting of the columns is disabled
        circuitTable.getTableSorter().setTableHeader(null);
        circuitTable.getTableSorter().setSortingStatus(0, 0);

        circuits.clear();
        int columnCount = 0;
        circuitTable.setRowHeight(18);

        // Each circuit becomes one column and each property a row. For example, three circuits
        // give columns "Circuit0" to "Circuit2". An empty list gives a table with no columns.
        final ArrayList circuitList = getCircuitList(tunneInstance);
        // Unchecked cast: every element the DAO returns must be an FCIPCircuit or the loop throws
        // ClassCastException.
        for (FCIPCircuit circuit : (ArrayList<FCIPCircuit>) circuitList) {
            circuitTableModel.addColumn("Circuit" + columnCount,
                    getCircuitData(circuit));
            columnCount++;
        }
        return circuitTable;
    }

    /**
     * Method to get a circuit's properties
     * 
     * @param tunnelCircuitInstance
     *            --Circuit whose details are to be displayed.
     * @return -- An object containing the circuits details.
     */
    private Object[] getCircuitData(final FCIPCircuit tunnelCircuitInstance) {

        // The order of the adds is the row order. It matches DefaultTable.rowList, with 19 entries
        // each, so a row added or moved here must be added or moved there too.
        final ArrayList circuitdata = new ArrayList();

        /*
         * Calling the method to obtain the value of the properties of the
         * circuit and adding them to the table that needs to be returned
         */
        circuitdata.add(tunnelCircuitInstance.getCircuitNumber());
        circuitdata.add(tunnelCircuitInstance.getVEPortNumber());
        circuitdata.add(tunnelCircuitInstance.isEnabled() ? "Enabled" : "Disabled");
        circuitdata.add(tunnelCircuitInstance.getCircuitStatus());

        // This must run before the MTU row, because it stores the matched interface that
        // getIPInterface() reads. When nothing matches, no interface is stored and the MTU row is
        // left blank.
        circuitdata.add(getGigEPortOfCircuit(tunnelCircuitInstance.
				getLocalIPAddressString()));
		circuitdata.add(tunnelCircuitInstance.getLocalIPAddressString());

		circuitdata.add(tunnelCircuitInstance.getRemoteIPAddressString());
        // A VLAN id of 0 is shown as unset. The same test below replaces the L2 CoS row with text.
        if (tunnelCircuitInstance.getVlanId() != 0) {
            circuitdata.add(tunnelCircuitInstance.getVlanId());
        } else {
            circuitdata.add("Not Configured");
        }

        circuitdata.add(getIPInterface() != null ? getIPInterface().getMtuSize() : "");
        circuitdata.add(tunnelCircuitInstance.getFCIPTunnel().isCompressionEnabled());
        if (tunnelCircuitInstance.getVlanId() == 0) {
            circuitdata.add("VLAN Not Configured");
        } else {
            circuitdata.add(tunnelCircuitInstance.getControlL2Cos());
        }

        circuitdata.add(tunnelCircuitInstance.getDSCPData());
        circuitdata.add(tunnelCircuitInstance.getKeepAliveTimeout());        
        circuitdata.add(tunnelCircuitInstance.getMaxCommunRate());
        circuitdata.add(tunnelCircuitInstance.getMinCommunRate());
        circuitdata.add(tunnelCircuitInstance.getMaxRetransmitTime());
        circuitdata.add(tunnelCircuitInstance.getMinRetransmitTime());
        circuitdata.add(tunnelCircuitInstance.getMetric());
        circuitdata.add(tunnelCircuitInstance.isSelectiveAckEnabled());


        return circuitdata.toArray();
    }

    /**
     * Method to get the list of circuits for a Tunnel
     * 
     * @param FCIPTunnel
     *            --Tunnel whose circuit details are to be displayed
     * @return -- An Arraylist containing all the circuits under a particular
     *         tunnel.
     */
    private ArrayList getCircuitList(final FCIPTunnel tunnel) {

        ArrayList circuitList = new ArrayList();

        // On DaoException the empty list is returned, so the table has no circuit columns. The DAO
        // result must be an ArrayList for the cast.
        try {
            //dao method used to get the circuits
            circuitList = (ArrayList) FCIPTunnelDao.getCircuits(tunnel);
        } catch (DaoException daoException) {
            logger.error("Failed to get Circuit list", daoException);
        }

        return (circuitList);
    }

    /**
     * This method is to get the GiGE port of a circuit It loops through all
     * IPInterafce objects gets the ip adressof that object and if it matches
     * that of the circuits then it gets the GigEport number.
     * 
     * @param ipAddress
     * @return the GigE port name ("xge0", "xge1") or number as a string
     */

    public String getGigEPortOfCircuit(String ipAddress) {
		
        int gigEport = 0;
        setIPInterface(null);
		
        try {
			// The interface list is fetched once per instance and reused for every circuit. If the
			// fetch throws, it stays null and the next call tries again.
			if(ipInterfaces == null){
				ipInterfaces = (ArrayList) ipInterfaceDao.getAllIPInterfaces();
			}

			for (IPInterface ipInterface : ipInterfaces) {
				// A substring match also counts when it is not part of a longer number, so the
				// first interface in list order whose address text holds ipAddress whole wins.
				if (ipInterface.getIPAddressStr().equals(ipAddress)
						|| ipInterface.getIPAddressStr().matches("(.*\\D)?"
								+ Pattern.quote(ipAddress) + "(\\D.*)?")){
					setIPInterface(ipInterface);
					gigEport = ipInterface.getGigEPortNum();
					break;
				}
			}          
        } catch (DaoException e) {
            logger.error("Failed get GiGE port of circuit", e);
        }

		// Port numbers 10 and 11 map to "xge0" and "xge1", and any other number is printed as is,
		// e.g. 3 gives "3". With no match or on a DAO error the result is "0".
		if (gigEport == 10) {
			return "xge0";
		}else if (gigEport == 11) {
			return "xge1";
		}else
			return Integer.toString(gigEport);
    }

    public IPInterface getIPInterface() {
        return ipInterfaceObject;
    }

    public void setIPInterface(IPInterface ifs) {
        ipInterfaceObject = ifs;
    }

    /**
     * Overwrites setForeground and setBackground methods of the
     * DefaultTableCellRenderer class to color the cells with fixed
     * background and foreground colors
     */
    class ColorColumnRenderer extends DefaultTableCellRenderer {
        Color bkgndColor, fgndColor;

        public ColorColumnRenderer(Color bkgnd, Color foregnd) {
            bkgndColor = bkgnd;
            fgndColor = foregnd;
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                    boolean isSelected, boolean hasFocus, int row, int column) {

            // super applies the value text. The fixed colors then override the selection highlight
            // as well.
            Component cell = super.getTableCellRendererComponent(table,
                    value, isSelected, hasFocus, row, column);

            cell.setBackground(bkgndColor); //For background color
            cell.setForeground(fgndColor);//for foreground color

            return cell;
        }
    }
}
