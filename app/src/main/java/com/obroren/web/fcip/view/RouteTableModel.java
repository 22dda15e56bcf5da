package com.obroren.web.fcip.view;

import com.obroren.common.util.debug.Debug;
import com.obroren.dm.Switch.GigEPortImpl;
import com.obroren.dm.ip.IPRoute;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.table.SortFilterTableModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

/**
 * Table model listing the IP routes of a GigE port.
 * 
 */
public class RouteTableModel extends AbstractTableModel {
    /**
     * Column indices 0 to 3. NUM_COLS and the switches in getColumnName and getValueAt must stay
     * in step with them.
     */
    public static final int DESTINATION_IP_COL = 0;

    public static final int SUBNET_MASK_COL = 1;

    public static final int GATEWAY_IP_COL = 2;

    public static final int METRIC_COL = 3;

    public static final int NUM_COLS = 4;

    // this is just in-memory list of IPRoute obj for given port
    private ArrayList m_routesModel = new ArrayList();

    private SortFilterTableModel m_encapsulatingTableModel = null;

    GigEPortImpl m_portObj;

    /**
     * Constructor for IP Route Table Model.
     * 
     * @param portObj
     *            Gige port object
     * 
     */
    public RouteTableModel(GigEPortImpl portObj) {
        super();
        m_portObj = portObj;
        createTableModel(m_portObj);
    }

    /**
     * @param tableModel
     *            sort/filter model wrapping this model
     */
    public void setEncapsulatingTableModel(SortFilterTableModel tableModel) {
        m_encapsulatingTableModel = tableModel;
    }

    /**
     * @return sort/filter model wrapping this model
     */
    public SortFilterTableModel getEncapsulatingTableModel() {
        return m_encapsulatingTableModel;
    }

    /**
     * Returns columns names for ipRoute Table
     * 
     * @param col
     *            column number
     * @return Column name
     */
    public String getColumnName(int col) {
        switch (col) {
        case DESTINATION_IP_COL:
            return "Destination IP";
        case SUBNET_MASK_COL:
            return "Subnet Mask";
        case GATEWAY_IP_COL:
            return "Gateway IP";
        case METRIC_COL:
            return "Metric";
        default:
            return "???";
        }
    }

    /** {@inheritDoc} */
    public int getColumnCount() {
        return NUM_COLS;
    }

    /** {@inheritDoc} */
    public int getRowCount() {
        int size = m_routesModel.size();

        return size;
    }

    /** {@inheritDoc} */
    public boolean isCellEditable(int rowIndex, int colIndex) {
        return false;
    }

    /**
     * Returns the value at the cell
     * 
     * @param row
     *            Row Number
     * @param col
     *            Column Number
     * @return the IPRoute object, cell colmn value.
     */
    public Object getValueAt(int row, int col) {
        // row is an index into the underlying list. Callers holding a sorted or filtered view row
        // must go through getRowObject instead.
        IPRoute ipRouteObj = (IPRoute) m_routesModel.get(row);
        switch (col) {
        case DESTINATION_IP_COL:
            return new String(ipRouteObj.getIpAddress().toString());
        case SUBNET_MASK_COL:
            return new String(ipRouteObj.getNetMask().toString());
        case GATEWAY_IP_COL:
            return new String(ipRouteObj.getGateway().toString());
        case METRIC_COL:
            // A metric of -1 shows as an empty cell.
            int temp = ipRouteObj.getMetric();
            if (temp != -1)
                return new Integer(temp);
            return null;
        }

        // Reached only for a column outside 0 to 3, which returns the route object itself.
        return ipRouteObj;
    }

    /**
     * Return IPRoute object for a given row
     * 
     * @param selectedRow
     * @return Object
     */
    public IPRoute getRowObject(int selectedRow) {
        // Maps a row of the sort/filter view to the row in m_routesModel. Without a wrapper the
        // index is used as is.
        if (m_encapsulatingTableModel != null) {
            selectedRow = m_encapsulatingTableModel.convertSFTMRowNumToActualModelRowNum(selectedRow);
        }
        IPRoute route = (IPRoute) m_routesModel.get(selectedRow);
        return route;
    }

    /**
     * Loads the ipRoute object to table model.
     * 
     * @param portObj
     *            Gige Port Object
     */
    private void loadTableModel(GigEPortImpl portObj) {
        // Cleared first so a reload never keeps routes the port no longer reports.
        m_routesModel.clear();
        HashMap routes = portObj.getIPRoutes(false);

        Debug.print("RouteTableModel.loadTableModel() - routes " + routes);
        // HashMap order is unspecified, so the raw row order can change between reloads; display
        // order comes from the wrapping sort model.
        for (Iterator it = routes.values().iterator(); it.hasNext(); ) {
            IPRoute ipRoute = (IPRoute) it.next();
            // Routes in object state 3 are left out of the table.
            if (ipRoute.getObjectState() != 3) {
                m_routesModel.add(ipRoute);
            }
        }
        // The wrapper is not set yet during construction, so the first load skips this
        // notification.
        if (m_encapsulatingTableModel != null) {
            m_encapsulatingTableModel.updateRows(this);
        }
    }

    /**
     * Create Table Model
     * 
     * @param portObj
     *            Gige Port Object
     */
    private void createTableModel(GigEPortImpl portObj) {
        loadTableModel(portObj);
        // The Class objects are looked up once and cached in the static fields.
        HashMap errors = portObj.getErrorsFor((ipRouteClass == null ? (ipRouteClass = classForName("com.obroren.dm.ip.IPRoute")) : ipRouteClass).getName());

        // If there are no errors on the route class, then check to see if their are any errors on
        // the implementation class. Either class could contain the switch error,
        // so we need to check both classes for switch error.
        if (errors == null) {
            errors = portObj.getErrorsFor((ipRouteImplClass == null ? (ipRouteImplClass = classForName("com.obroren.dm.ip.IPRouteImpl")) : ipRouteImplClass).getName());
        }

        // if there are any errors then show them
        if (errors != null && errors.size() > 0) {
            // Route errors take over the status bar; otherwise the switch-level check decides what
            // it shows.
            StatusBar.getInstance().setStatusBar(errors.values());
            Debug.print("RouteTableModel.createTableModel() - error: " + errors.values());
        } else {
            GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
        }
    }

    /**
     * Returns the GigE port object.
     * 
     * @return Gige Port object
     */
    public GigEPortImpl getGigEPort() {
        return m_portObj;
    }

    /**
     * Reloads from the port. Views learn of the change only through the wrapper's updateRows; no
     * AbstractTableModel event is fired here.
     */
    public void fireTableModelChanged() {
        loadTableModel(m_portObj);
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError so callers need no try
     * block.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static Class ipRouteClass;

    static Class ipRouteImplClass;

}
