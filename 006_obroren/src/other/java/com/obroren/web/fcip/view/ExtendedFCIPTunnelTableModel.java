/*
 * Supplies a read-only Swing table of the FCIP tunnels on one GigE port, one FCIPTunnelImpl per
 * row. The constructor first reads the switch's Skybolt, Harpoon and IP extension flags from
 * AdvSwitchFactory. It then builds the column headers from those flags and loads the rows. Loading
 * asks FCIPTunnelFactory to refresh its tunnels for the port, copies that port's list from the
 * factory's static newFCIPTunnelsMap, and fires a data-changed event. Errors recorded on the port
 * are then sent to the status bar. getValueAt turns each tunnel into display text column by
 * column, and fireTableModelChanged rereads the shared map later.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.util.debug.Debug;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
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

public class ExtendedFCIPTunnelTableModel extends AbstractTableModel {
    private static Logger logger = WTLoggerFactory.getLogger(ExtendedFCIPTunnelTableModel.class);

    private boolean isSpike = true;

    private boolean isSkybolt = false;
    private boolean isHarpoon = false;
    private boolean isIPExtEnabled = false;

    public ExtendedFCIPTunnelTableModel(GigEPort gigePort) {
        super();

        isSpike = true;

        // These flags must be set before setColHeaders runs, because the two compression headers
        // depend on them. The field initializers for colHeaders and m_tunnelsModel run before this
        // body even though they are declared further down, so both lists already exist here.
        isSkybolt = AdvSwitchFactory.getInstance().getSwitch(false).isSkybolt();
        isHarpoon = AdvSwitchFactory.getInstance().getSwitch(false).isHarpoon();
        isIPExtEnabled = (AdvSwitchFactory.getInstance().getSwitch(false).getIPExtnMode() == 2);

        m_portObj = gigePort;
        setColHeaders();
        createTableModel(m_portObj);
    }

    /**
     * The position of each header here is the column index that getValueAt switches on, so adding
     * or reordering headers needs a matching change there.
     */
    private ArrayList colHeaders = new ArrayList();

    public String getColumnName(int col) {
        return (String) colHeaders.get(col);
    }

    /**
     * Each call appends another full set of headers, so a second call would double the column
     * count. The result is 14 columns when the switch is Skybolt or Harpoon with IP extension mode
     * 2, and 12 otherwise.
     */
    public void setColHeaders() {
        colHeaders.add("Slot#");
        colHeaders.add("Status");
        colHeaders.add("FCIP Port");
        colHeaders.add("FCIP Port State");
        colHeaders.add("Remote WWN");
        colHeaders.add("Local WWN");
        colHeaders.add("Tape Pipelining");
        colHeaders.add("IPSec Policy");
        colHeaders.add("Preshared Key");
        colHeaders.add("IP Extension");
        colHeaders.add("Description");
        colHeaders.add("Compression Mode");

        if ((isSkybolt || isHarpoon) && isIPExtEnabled) {
            colHeaders.add("FC Compression");
            colHeaders.add("IP Compression");
        }
    }
    
    public int getColumnCount() {
        return colHeaders.size();
    }

    private ArrayList m_tunnelsModel = new ArrayList();
    GigEPort m_portObj;

    public int getRowCount() {
        return m_tunnelsModel.size();
    }

    public boolean isCellEditable(int row, int col) {
        return false;
    }

    public FCIPTunnel getRowObject(int rowIndex) {
        return (FCIPTunnel) m_tunnelsModel.get(rowIndex);
    }

    /**
     * The row must be below getRowCount, and each row is cast to FCIPTunnelImpl. A JTable asks
     * only for columns below getColumnCount, so columns 12 and 13 are requested only when the
     * compression headers were added.
     */
    public Object getValueAt(int row, int col) {
        FCIPTunnelImpl fcipTunnelImpl = (FCIPTunnelImpl) m_tunnelsModel.get(row);

        switch (col) {
        case 0:
            return fcipTunnelImpl.getSlotNum();

        case 1:

            return fcipTunnelImpl.getStatusString();

        case 2:

            return new Integer(fcipTunnelImpl.getFCIPPortNumber());

        case 3: // portstatus
            // isSpike is set true in the constructor and is not changed in this class, so the port
            // state is read through getPort().
            if (!isSpike)
                return fcipTunnelImpl.getFCIPPort().getPortState();
            else
                return fcipTunnelImpl.getPort().getPortState();

        case 4: {
            String remoteWwn = String.valueOf(fcipTunnelImpl.getRemoteWwn());

            if ((remoteWwn == null) || remoteWwn.equals("")) {
                remoteWwn = "Not Configured";
            }

            return remoteWwn;
        }
        
        case 5:

            return String.valueOf(fcipTunnelImpl.getLocalWwn());

        case 6:
            if (!isSkybolt) {
                return fcipTunnelImpl.isTapePipeliningEnabled() ? "on" : "off";
            }
            else {
                // On Skybolt the two tape flags give three texts. For example, read off with write
                // on gives "Write-Only", and read on with write off falls through to "Disabled".
                if (fcipTunnelImpl.isTapeRead() && (fcipTunnelImpl.isTapeWrite())) {
                    return "Read/Write";
                }
                else if (fcipTunnelImpl.isTapeWrite() && !(fcipTunnelImpl.isTapeRead())) {
                    return "Write-Only";
                }
                else
                    return "Disabled";
            }

        case 7:

            return fcipTunnelImpl.getIPSecPolicyEnabled() ? "on" : "off";

        case 8:
            // An empty key shows as "Not Configured"; any other key is shown as stored.
            if (fcipTunnelImpl.getPresharedKey().isEmpty())
                return "Not Configured";
            else
                return fcipTunnelImpl.getPresharedKey();
            
            
        case 9:
            if (isSkybolt || isHarpoon) {
                // Only an IP extension value of 1 reads "Enabled". Switches that are neither
                // Skybolt nor Harpoon show "NA" whatever the tunnel holds.
                if (fcipTunnelImpl.getIpExtn() == 1)
                    return "Enabled";
                else
                    return "Disabled";
            }
            else {
                return "NA";
            }

        case 10: {
            String description = fcipTunnelImpl.getTunnelDescription();

            if (description == null)
                description = "";

            return description;
        }

        case 11:
            
            if (isSkybolt || isHarpoon)
                return fcipTunnelImpl.getCompressionMode();
            else
                return fcipTunnelImpl.getCompressionMode();

        // This column exists only when Skybolt or Harpoon is true, so the first branch is the one
        // reached. It passes the tunnel's FC compression value (IP compression in column 13)
        // through getSkyboltCompressionMode.
        case 12:
            if (isSkybolt || isHarpoon) {
                            return fcipTunnelImpl.getSkyboltCompressionMode(fcipTunnelImpl.getFcCompression());
            }
            else
                return fcipTunnelImpl;
        case 13:
            if (isSkybolt || isHarpoon)
                return fcipTunnelImpl.getSkyboltCompressionMode(fcipTunnelImpl.getIpCompression());
            else
                return fcipTunnelImpl;

        // Any column without a case gets the tunnel object itself.
        default:
            return fcipTunnelImpl;
        }
    }

    private void loadTableModel(GigEPort portObj) {
        // The factory's tunnel data for this port is refreshed before loadData reads the shared
        // static map; fireTableModelChanged skips this refresh.
        FCIPTunnelFactory.getInstance().setFCIPTunnels(portObj);

        loadData(portObj);
        fireTableDataChanged();

    }

    private void loadData(GigEPort portObj) {
        // The rows are cleared first so that tunnels from an earlier load do not stay. A null map
        // or a port with no entry leaves the table empty.
        m_tunnelsModel.clear();

        HashMap model = FCIPTunnelFactory.newFCIPTunnelsMap;

        logger.debug("tunnelGEPort is :{0}/{1}", portObj.getSlotNumber(), portObj.getPortNumber());

        if (model != null) {
            // The lookup is keyed by the port object itself, so it depends on GigEPort's equals
            // and hashCode matching the key the factory stored.
            ArrayList list = (ArrayList) model.get(portObj);

            if (list != null) {
                for (Iterator it = list.iterator(); it.hasNext();) {
                    FCIPTunnelImpl tunnel = (FCIPTunnelImpl) it.next();
                    // tunnels in object state 3 are left out
                    if (tunnel.getObjectState() != 3) {
                        m_tunnelsModel.add(tunnel);
                    }
                }
            }
        }

    }

    private void createTableModel(GigEPort portObj) {
        //set status bar errrors from switch to status bar
        loadTableModel(portObj);

        // Errors are looked up under the interface's class name first, falling back to the
        // implementation's class name only when that gives null.
        HashMap tunnelErrors = portObj.getErrorsFor(FCIPTunnel.class.getName());

        if (tunnelErrors == null) {
            tunnelErrors = portObj.getErrorsFor(FCIPTunnelImpl.class.getName());
        }

        if ((tunnelErrors != null) && (tunnelErrors.size() > 0)) {
            // A non-empty error map goes to the status bar as its values. Otherwise the general
            // switch error check decides the status bar.
            StatusBar.getInstance().setStatusBar(tunnelErrors.values());
            Debug.print("FCIPTunnelTableModel.createTableModel() - error: " + tunnelErrors.values());
        } else {
            GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
        }
    }

    /**
     * Rereads the factory map without refreshing it and tells listeners the rows were replaced.
     */
    public void fireTableModelChanged() {
        // The rows come from whatever the shared map holds now, which reflects the last
        // setFCIPTunnels call made anywhere.
        loadData(m_portObj);
        fireTableDataChanged();
    }
}
