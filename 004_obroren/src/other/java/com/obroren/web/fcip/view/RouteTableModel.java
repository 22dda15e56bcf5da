package com.obroren.web.fcip.view;

import com.obroren.common.util.debug.Debug;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPRoute;
import com.obroren.dm.ip.IPRouteImpl;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.StatusBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

/*
 * <p>A class to provide the data and control what is displayed
 * in the route table of a GigEPort. This is not generic, so it will need to be
 * forked if we want to reuse it w/ another type of port that has routes.</p>
 *
 */
public class RouteTableModel extends AbstractTableModel {

    /**
     * Column indexes used by getColumnName and getValueAt. NUM_COLS must stay one more than the
     * highest index.
     */
    public static final int DESTINATION_IP_COL = 0;
    public static final int SUBNET_MASK_COL = 1;
    public static final int GATEWAY_IP_COL = 2;
    public static final int METRIC_COL = 3;
    public static final int NUM_COLS = 4;

    /**
     * Rows are kept in the order the port's route map yields its values. The list is cleared and
     * refilled on every load, so a row index is only valid until the next reload.
     */
    private ArrayList m_routesModel = new ArrayList();
    GigEPort m_portObj = null;

    /**
     * Loads the routes and posts any route errors to the status bar at once.
     */
    public RouteTableModel(GigEPort port){
        m_portObj = port;
        createTableModel(m_portObj);
    }
    public String getColumnName(int columnIndex) {
        // Any index outside 0 to 3 gets "???" as its header.
        String retColumnName = "???";
        switch (columnIndex) {
        case DESTINATION_IP_COL:
            retColumnName = "Destination IP";
            break;

        case SUBNET_MASK_COL:
			retColumnName = "Subnet Mask(IPv4) or Prefix(IPv6)";
            break;

        case GATEWAY_IP_COL:
            retColumnName = "Gateway IP";
            break;

        case METRIC_COL:
            retColumnName = "Metric";
            break;
        }
        return retColumnName;
    }

    public int getColumnCount() {
        return NUM_COLS;
    }

    public int getRowCount() {
        return m_routesModel.size();
    }

    /**
     * @return the number of routes whose flag is not set
     */
    public int getCreatedRowCount() {
        int count = 0;
        // A route whose flag is set still shows as a row but is left out of this count.
        for (IPRoute ipRoute : (ArrayList<IPRoute>) m_routesModel) {
            if (!ipRoute.getFlag()) {
                count++;
            }
        }
        return count;
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        // rowIndex indexes the model list, so an out of range index throws from ArrayList.
        IPRoute theRoute = (IPRoute) m_routesModel.get(rowIndex);
		String[] tempString = { "", "" };
		// An address string with a colon is taken as IPv6 "address/prefix" and split at the slash.
		// For example, "2001:db8::1/64" gives "2001:db8::1" for column 0 and "64" for column 1.
		// Column 1 reads the second element, so such a string must carry a slash.
		if(theRoute.getIPAddressStr().contains(":") || theRoute.getIPAddressStr().contains("/")) //for ipv6 or address/prefix
			tempString = theRoute.getIPAddressStr().split("/");
        switch (columnIndex) {
        case DESTINATION_IP_COL:
            if(theRoute.getIPAddressStr().contains(":") || theRoute.getIPAddressStr().contains("/"))
			    return tempString[0];		//will return only ip in case of ipv6
            else
				return new String(theRoute.getIpAddress().toString()); //for ipv4
		    
        case SUBNET_MASK_COL:
			if(theRoute.getIPAddressStr().contains(":") || theRoute.getIPAddressStr().contains("/"))
				return tempString[1];		//will return only network mask or prefix in case of ipv6
			else
				return (theRoute.getNetMask() != null) ? new String(theRoute.getNetMask().toString()) : new String("N/A");
						// for ipv4
        case GATEWAY_IP_COL:
            return new String(theRoute.getIPGatewayStr());
        case METRIC_COL:
			int metric = theRoute.getMetric();
            // A metric of -1 leaves the cell empty.
            return (metric != -1) ? new Integer(metric) : null;

        default:
            // Any other column index returns the route object itself.
            return theRoute;
        }
    }

    public IPRoute getRowObject(int rowIndex) {
        return (IPRoute) m_routesModel.get(rowIndex);
    }

    private void loadTableModel(GigEPort port) {
        m_routesModel.clear();
        HashMap routes = port.getIPRoutes(false);
        Debug.print("RouteTableModel.loadTableModel() - routes " + routes);
        for (Iterator i = routes.values().iterator(); i.hasNext();) {
            IPRoute route = (IPRoute) i.next();
            // skip routes in object state 3
            if (route.getObjectState() != 3) {
                m_routesModel.add(route); // add to the linear collection
                // recreated from the map
            }
        }
        fireTableDataChanged(); // needed to notify table of model changes.
    }

    private void createTableModel(GigEPort port) {

        loadTableModel(port);
        // Errors may be filed under the interface name or the implementation name. The
        // implementation name is tried only when the interface lookup gives null, not when it
        // gives an empty map.
        HashMap errorsHolder = port.getErrorsFor(IPRoute.class.getName());
        if (errorsHolder == null)
            errorsHolder = port.getErrorsFor(IPRouteImpl.class.getName());
        if (errorsHolder != null && errorsHolder.size() > 0) {
            StatusBar.getInstance().setStatusBar(errorsHolder.values());
            Debug.print("RouteTableModel.createTableModel() - error: "
                    + errorsHolder.values());
            // Returning here keeps the switch-wide check below from replacing the route errors
            // just shown.
            return;
        }

        GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
    }

    public GigEPort getGigEPort() {
        return m_portObj;
    }

    /**
     * Reloads the rows and fires a data change, but does not check errors again.
     */
    public void fireTableModelChanged() {
        loadTableModel(m_portObj);
    }
}
