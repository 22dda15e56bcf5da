package com.obroren.web.iscsi.views.ports;

import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPRoute;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only table model with one IPRoute per row, in the order held by _ipRoute.
 */
public class IPRoutesTableModel extends AbstractTableModel {

    // Column Members
    public static final int DESTINATION_IPADDRESS_COLUMN = 0;

    public static final int SUBNET_MASK_COLUMN = 1;

    public static final int GATEWAY_IPADDRESS_COLUMN = 2;

    public static final int METRIC_COLUMN = 3;

    /**
     * Must match the four column constants 0 to 3.
     */
    private int numCol = 4;

    /**
     * Stays null if the constructor gets a null port, and getRowCount would then throw.
     */
    Vector _ipRoute = null;

    GigEPort _container;

    public IPRoutesTableModel(GigEPort container)
    {
        _container = container;
        setModel(container);
    }

    /**
     * Like updateTableModel, this skips routes marked as deleted (object state 3). Arguments of
     * other types leave the current rows unchanged.
     */
    public void setModel(Object model)
    {
        if (model instanceof GigEPort)
        {
            _ipRoute = new Vector();
            Iterator it = ((GigEPort) model).getIPRoutes(false).values().iterator();
            while (it.hasNext())
            {
                IPRoute route = (IPRoute) it.next();
                if (route.getObjectState() != 3)
                {
                    _ipRoute.add(route);
                }
            }
        }
        else if (model instanceof Collection)
        {
            _ipRoute = new Vector((Collection) model);
        }
    }

    public String getColumnName(int col)
    {
        switch (col)
        {
            case DESTINATION_IPADDRESS_COLUMN:
                return "Destination IP";
            case SUBNET_MASK_COLUMN:
                return "Subnet Mask";
            case GATEWAY_IPADDRESS_COLUMN:
                return "Gateway IP";
            case METRIC_COLUMN:
                return "Metric";
            default:
                return "";
        }
    }

    /**
     * Get the number of columns for this table
     * 
     * @return amount of columns
     */
    public int getColumnCount()
    {
        return numCol;
    }

    public GigEPort getGigEPort()
    {
        return _container;
    }
    
    /**
     * Get the number of rows for this table
     * 
     * @return amount of rows
     */
    public int getRowCount()
    {
        return _ipRoute.size();
    }

    /**
     * Return created row count for this table
     *
     * @return number of routes whose flag is not set
     */
    public int getCreatedRowCount()
    {
        // Counts routes whose flag is false. createAction compares this count against the limit of
        // 32.
        int count = 0;
        Iterator iter = _ipRoute.iterator();
        while (iter.hasNext())
        {
            IPRoute element = (IPRoute) iter.next();
            if (!element.getFlag())
            {
                ++count;
            }
        }
        return count;
    }

    public IPRoute getRowObject(int row)
    {
        return (IPRoute) _ipRoute.get(row);
    }

    /**
     * Return a cell value in the table
     * 
     * @param row
     *            zero based row number
     * @param column
     *            zero based column number
     * @return the value of the requested cell
     */
    public Object getValueAt(int row, int column)
    {
        // Any column beyond 3 returns the IPRoute itself.
        IPRoute routeObj = (IPRoute) _ipRoute.get(row);
        switch (column)
        {
            case DESTINATION_IPADDRESS_COLUMN:
                return new String(routeObj.getIpAddress().toString());
            case SUBNET_MASK_COLUMN:
                return new String(routeObj.getNetMask().toString());
            case GATEWAY_IPADDRESS_COLUMN:
                return new String(routeObj.getGateway().toString());
            case METRIC_COLUMN:
                int temp = routeObj.getMetric();
                // A metric of -1 is shown as an empty cell.
                if (temp != -1)
                    return new Integer(temp);
                else
                    return null;
            default:
                return routeObj;
        }
    }

    public boolean isCellEditable(int row, int col)
    {
        // Cells are never edited in place. Changes go through the add/edit dialog.
        return false;
    }

    public void updateTableModel(Object model)
    {
        // Rows are cleared first, so an argument that is not a GigEPort leaves the table empty.
        _ipRoute.clear();
        if (model instanceof GigEPort)
        {
            _container = (GigEPort) model;
            HashMap routes = _container.getIPRoutes(false);
            Iterator it = routes.values().iterator();
            while (it.hasNext())
            {
                IPRoute route = (IPRoute) it.next();
                // skip routes marked as deleted
                if (route.getObjectState() != 3)
                {
                    _ipRoute.add(route);
                }
            }
        }
        
    }


}
