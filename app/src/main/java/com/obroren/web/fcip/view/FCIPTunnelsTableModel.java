package com.obroren.web.fcip.view;

import com.obroren.common.util.debug.Debug;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.fcip.FCIPTunnelImpl;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.table.SortFilterTableModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

/**
 * Provides the table model for a GigEPort's FCIP Tunnel table.
 *
 */
public class FCIPTunnelsTableModel extends AbstractTableModel
{
    /**
     * Column indexes shared by getColumnName and getValueAt. NUM_COLS must stay one past the last
     * index: here 10 columns, numbered 0 to 9.
     */
    public static final int TUNNEL_ID = 0;
    public static final int TUNNEL_STATUS = 1;
    public static final int FCIP_PORTS = 2;
    public static final int FCIP_PORT_STATUS = 3;
    public static final int LOCAL_IP = 4;
    public static final int REMOTE_IP = 5;
    public static final int REMOTE_WWN = 6;
    public static final int LOCAL_WWN = 7;
    public static final int COMPRESSION = 8;
    public static final int COMMITTED = 9;
    public static final int NUM_COLS = 10;

    private SortFilterTableModel m_encapsulatingTableModel = null;  // reference to SortFilterTableModel that embeds this panel
    /**
     * Holds only FCIPTunnelImpl objects, which getValueAt relies on when it casts each row.
     */
    private ArrayList  m_tunnelsModel  = new ArrayList();

    GigEPort m_portObj=null;

    /**
     * Rows load here, before setEncapsulatingTableModel can have run, so this first load skips
     * updateRows.
     */
    public FCIPTunnelsTableModel(GigEPort portObj)
    {
        m_portObj    = portObj;
        createTableModel(m_portObj);
    }

    /**
     * @param sftm the table model that will become the Filtered JPanel's encapsulating table model.
     */
    public void setEncapsulatingTableModel(SortFilterTableModel sftm)
    {
        m_encapsulatingTableModel = sftm;
    }

    /**
     * @return the Filtered JPanel's enscapsulating table model.
     */
    public SortFilterTableModel getEncapsulatingTableModel() {
        return m_encapsulatingTableModel;
    }

    /**
     * Overrides the super class method to return the column names for this table model.
     * @return the name of the given column to display in the table header
     */
    public String getColumnName(int column)
    {
        switch(column)
        {
			case TUNNEL_ID:       return "ID";
            case TUNNEL_STATUS:   return "Status";
            case FCIP_PORTS:       return "FCIP Port";
            case FCIP_PORT_STATUS: return "FCIP Port State";
            case LOCAL_IP:        return "Local IP";
            case REMOTE_IP:       return "Remote IP";
            case REMOTE_WWN:      return "Remote WWN";
            case LOCAL_WWN:       return "Local WWN";
            case COMPRESSION:     return "Compression";
            case COMMITTED:       return "Communication Rate";
        }
        // Any index outside 0..9 gets this placeholder header instead of an exception.
        return "???";
    }

    /**
     * Overrides the super class method to return number of columns for this table model.
     * @return the number of columns
     */
    public int getColumnCount()
    {
        return NUM_COLS;
    }

    /**
     * Overrides the super class method to return number of rows for this table model.
     * @return the number of rows
     */
    public int getRowCount()
    {
        return m_tunnelsModel.size();
    }

    /**
     * Overrides the super class method to return the flag that indicates whether a cell can be edited or not.
     * @return the flag that indicates whether a cell can be edited or not.
     */
    public boolean isCellEditable(int row, int col)
    {
        return false;
    }

    /**
     * Gets the whole row as an Object, converting the row number through the encapsulating table model if set.
     * @return the object for the row number passed in.
     */
    public FCIPTunnel getRowObject(int row) {
        // row is a row number in the sorted/filtered view. When an encapsulating model is set, it
        // is first mapped back to an index in m_tunnelsModel.
        if (m_encapsulatingTableModel != null) {
            row = m_encapsulatingTableModel.convertSFTMRowNumToActualModelRowNum(row);
        }

        return (FCIPTunnel)m_tunnelsModel.get(row);
    }

    /**
     * Overrides the super class method to get the Object for a certain col and row and return the Object.
     * @return the object for the row and col number passed in.
     */
    public Object getValueAt(int row, int col) {
        // Unlike getRowObject, row is used directly as an index into m_tunnelsModel. A column
        // number outside 0..9 returns the tunnel object itself.
        FCIPTunnelImpl fcipTunnel = (FCIPTunnelImpl) m_tunnelsModel.get(row);
        switch (col) {
			case TUNNEL_ID:
                return new Integer(fcipTunnel.getTunnelIndex());
			case TUNNEL_STATUS:
                return fcipTunnel.getStatusDescription();
			case FCIP_PORTS:
                return new Integer(fcipTunnel.getFCIPPortNumber());
			case FCIP_PORT_STATUS:
                // Every listed tunnel needs a non-null FCIP port for this column.
                return fcipTunnel.getFCIPPort().getPortState();
			case LOCAL_IP:
                return String.valueOf(fcipTunnel.getLocalIpAddress());
            case REMOTE_IP:
                return String.valueOf(fcipTunnel.getRemoteIpAddress());
            case REMOTE_WWN:
                return String.valueOf(fcipTunnel.getRemoteWwn());
            case LOCAL_WWN:
                return String.valueOf(fcipTunnel.getLocalWwn());
            case COMPRESSION:
                return String.valueOf(fcipTunnel.isCompressionEnabled());
            case COMMITTED:
                return new Long(fcipTunnel.getCommunicationRate());
                }
        return fcipTunnel;
    }

    /**
     * Loads the table model with the info required from the GigEPort object and calls updateRows of the
     * encapsulating table model to load the rows in the table.
     * @param portObj the GigEPort for which the model should be loaded.
     */
    private void loadTableModel(GigEPort portObj)
    {
        // The list is emptied before refilling, so rows from an earlier load never linger. A port
        // with no tunnels gives an empty table.
        m_tunnelsModel.clear();
        HashMap routes = portObj.getFCIPTunnels(false);
        Debug.print("FCIPTunnelsTableModel.createTableModel() - routes "+routes);
        Iterator iter = routes.values().iterator();
        while (iter.hasNext()) {
            FCIPTunnelImpl fcipTunnel = (FCIPTunnelImpl) iter.next();
            if(fcipTunnel.getObjectState()!=3)//skip tunnels in object state 3
            {
                m_tunnelsModel.add(fcipTunnel);
            }
        }

        // The sorted/filtered view is told to rebuild only once the list is complete.
        if(m_encapsulatingTableModel!=null)
            m_encapsulatingTableModel.updateRows(this);
    }

    /**
     * @param portObj the GigEPort object for which the table should be generated
     */
    private void createTableModel(GigEPort portObj)
    {
        // Rows load first; the error lookup afterwards decides what the status bar shows.
        loadTableModel(portObj);
        //check for error
        HashMap errors = portObj.getErrorsFor((fcipTunnelClass==null?
                                             (fcipTunnelClass=loadClass("com.obroren.dm.ip.fcip.FCIPTunnel"))
                                             :fcipTunnelClass).getName());
        // Errors are filed under a class name. The FCIPTunnel interface name is tried first, and
        // the FCIPTunnelImpl name only when that lookup returns null, not when it returns an empty
        // map.
        if(errors == null) {
            errors = portObj.
               getErrorsFor((fcipTunnelImplClass==null?
                             (fcipTunnelImplClass=loadClass("com.obroren.dm.ip.fcip.FCIPTunnelImpl"))
                             :fcipTunnelImplClass).getName());
        }

        // A null map and an empty map both lead to the switch-wide error check instead.
        if(errors!=null && errors.size()>0){
                StatusBar.getInstance().setStatusBar(errors.values());
                Debug.print("FCIPTunnelTableModel.createTableModel() - error: "+errors.values());
        } else {
            GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
        }
    }

    /**
     * Reloads rows from m_portObj. No AbstractTableModel fire method is called, so the table
     * learns of the change only through updateRows on the encapsulating model.
     */
    public void fireTableModelChanged()
    {
        loadTableModel(m_portObj);
    }

    /**
     * Filled lazily on first use and reused after that.
     */
    static Class fcipTunnelClass;
    static Class fcipTunnelImplClass;

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so this can
     * be called inside the conditional expressions above.
     */
    static Class loadClass(String className) {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
