/*
 * Read-only Swing table model that lists the FCIP tunnels of one GigE port, with one tunnel per
 * row and fourteen columns chosen by the index constants. The tunnel factory loads tunnels for the
 * port, and the port's list is copied out of the factory's shared map, leaving out tunnels whose
 * object state is 3. getValueAt turns each tunnel property into display text and puts placeholders
 * in place of unset values. After the first load, the constructor reports any tunnel errors stored
 * on the port to the status bar, and fireTableModelChanged reloads the rows.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.util.debug.Debug;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.fcip.FCIPTunnelFactory;
import com.obroren.dm.ip.fcip.FCIPTunnelImpl;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.StatusBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

public class ExtendedFCIPTunnelTableModel extends AbstractTableModel {

    /**
     * Column indexes that getColumnName and getValueAt switch on. NUM_COLS must equal the highest
     * index plus one, because getColumnCount returns it.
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
    
    // VLan Tagging ID column
    public static final int VLAN_ID = 12;

    public static final int DESCRIPTION = 13;

    public static final int NUM_COLS = 14;
    
    /**
     * Chooses which port object the FCIP_PORT_STATUS column reads. It starts true and nothing in
     * this class changes it, so getPort() is used.
     */
    private boolean isSpike = true; 

    /**
     * The table rows, filled only by loadTableModel. It holds FCIPTunnelImpl objects, which
     * getValueAt and getRowObject cast back.
     */
    private ArrayList m_tunnelsModel = new ArrayList();
    

    GigEPort m_portObj;
    
    public ExtendedFCIPTunnelTableModel(GigEPort portObj) {       
    	
    	this.m_portObj = portObj;
        createTableModel(m_portObj);
        
    }

    public String getColumnName(int col) {
        switch (col) {
            case SLOT_NUMBER:
                return "SLOT #";
            case TUNNEL_STATUS:
                return "Status";
            case FCIP_PORTS:
                return "FCIP Port";
            case FCIP_PORT_STATUS:
                return "FCIP Port State";
            case REMOTE_WWN:
                return "Remote WWN";
            case LOCAL_WWN:
                return "Local WWN";
            case COMPRESSION:
                return "Compression";
            case COMMITTED:
                return "Communication Rate";
            case FASTWRITE:
                return "Fastwrite";
            case TAPE_PIPELINING:
                return "Tape Pipelining";
            case IPSECPOLICY_NUMBER:
                return "IPSec Policy";
            case PRESHARED_KEY:
                return "Preshared Key";
            case VLAN_ID:
                return "VLan Tagging ID";
            case DESCRIPTION:
                return "Description";
            default:
                return "???";
        }
    }
    
    public int getColumnCount() {
        return NUM_COLS;
    }
    
    public int getRowCount() {
        return m_tunnelsModel.size();
    }

    public boolean isCellEditable(int row, int column){
    	return false;
    }
    
    /**
     * Returns the tunnel at a model row. An index outside 0 to getRowCount()-1 throws from the
     * list.
     */
    public FCIPTunnel getRowObject(int row) {
        return (FCIPTunnel) (m_tunnelsModel.get(row));
    }

    
    public Object getValueAt(int row, int column) {
        Object value = null;
        FCIPTunnelImpl fcip = ((FCIPTunnelImpl) m_tunnelsModel.get(row));

        switch (column) {
            case SLOT_NUMBER:
                value = fcip.getSlotNum();
                break;
            case TUNNEL_STATUS:
                value = fcip.getTunnelStatusDescription();
                break;
            case FCIP_PORTS:
                value = new Integer(fcip.getFCIPPortNumber());
                break;
            case FCIP_PORT_STATUS:
                if(!isSpike){
                	value = fcip.getFCIPPort().getPortState();
                }
                else{
                	value = fcip.getPort().getPortState();
                }
                break;
            case REMOTE_WWN:
                // String.valueOf renders a null WWN as the text "null". An empty WWN is shown as
                // Not Configured.
                String remoteWwn = String.valueOf(fcip.getRemoteWwn());
                if (remoteWwn == null || remoteWwn.equals("")) {
                    remoteWwn = "Not Configured";
                }
                value = remoteWwn;
                break;
            case LOCAL_WWN:
                value = String.valueOf(fcip.getLocalWwn());
                break;
            case COMPRESSION:
                value = (fcip.isCompressionEnabled()) ? "on" : "off";
                break;
            case COMMITTED:
                // A rate of 0 is shown as the uncommitted-bandwidth text. Any other rate is
                // returned as a Long parsed from its string, so 1000 becomes the Long 1000.
                String rate = String.valueOf(fcip.getCommunicationRate());
                if (rate.equals("0")) {
                    value = "Uncommitted bandwidth, minimum of 1000 Kbps (0.001000 Gbps)";
                } else {
                    value = new Long(rate);
                }
                break;
            case FASTWRITE:
                value = (fcip.isFastWriteEnabled()) ? "on" : "off";
                break;
            case TAPE_PIPELINING:
                value = (fcip.isTapePipeliningEnabled()) ? "on" : "off";
                break;
            case IPSECPOLICY_NUMBER:
                value = fcip.getIPSecPolicyEnabled() ? "on" : "off";
                break;
            case PRESHARED_KEY:
            	String presharedKey = fcip.getPresharedKey();
            	// An empty key is shown as Not Configured; otherwise the key text itself appears
            	// in the table.
            	if (presharedKey.isEmpty()) {
            		value = "Not Configured";		
            	} else {
            		value = presharedKey;
            	}
            	break;
            case VLAN_ID:
            	String vlanId = String.valueOf(fcip.getVlanId());
            	// A VLAN ID of -1 is shown as Not Configured, and any other ID as its decimal
            	// text, so 100 becomes "100".
            	if (vlanId.equalsIgnoreCase("-1")){
            		vlanId = "Not Configured";
            	}
                value = vlanId;
            	break;
            case DESCRIPTION:
                String description = fcip.getTunnelDescription();
                if (description == null) {
                    description = "";
                }
                value = description;
                break;
            // Reached only for an index outside the fourteen columns, and then returns the tunnel
            // object itself.
            default:
                value = fcip;
        }
        return value;
    }
    
    /**
     * Clears the rows first so that a reload replaces them rather than appending. The factory
     * fills its static newFCIPTunnelsMap, keyed by port object, and a missing map or entry leaves
     * the table empty. Tunnels with object state 3 are left out. Listeners are told the data
     * changed in every case, including an empty result.
     */
    private void loadTableModel(GigEPort portObj){
    	
    	m_tunnelsModel.clear();
    	
    	FCIPTunnelFactory.getInstance().setFCIPTunnels((GigEPort) portObj);
    	HashMap tunnelGEPort = FCIPTunnelFactory.newFCIPTunnelsMap;
    	System.out.println("tunnelGEPort is "); 
 
    	if (tunnelGEPort != null){
			ArrayList newTunnelsList = (ArrayList) tunnelGEPort.get(portObj);
			if(newTunnelsList != null){
				Iterator it = newTunnelsList.iterator();
				
				while(it.hasNext()){
					FCIPTunnelImpl tunnelObj = (FCIPTunnelImpl) it.next();
					if (tunnelObj.getObjectState() != 3)
						m_tunnelsModel.add(tunnelObj);
				}
			}
    	}
			fireTableDataChanged();
    }
    

    /**
     * After loading, looks up errors on the port under the interface class name. It falls back to
     * the implementation class name only when the first lookup returns null. Non-empty errors go
     * to the status bar and debug output; otherwise the switch-wide error check sets the status
     * bar.
     */
    private void createTableModel(GigEPort portObj) {
        loadTableModel(portObj);
        //  Inform status bar if error, else clear status bar
        final  String comp1 = FCIPTunnel.class.getName();
        final  String comp2 = FCIPTunnelImpl.class.getName();
        
        HashMap map1 = m_portObj.getErrorsFor(comp1);
        if (map1 == null)
            map1 = m_portObj.getErrorsFor(comp2);

        if (map1 != null && map1.size() > 0) {
            StatusBar.getInstance().setStatusBar(map1.values());
            Debug.print("FCIPTunnelTableModel.createTableModel() - error: " + map1.values());
        } else {
            GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
        }
        
    }
    
    /**
     * Reloads rows for the port given to the constructor but does not repeat the error reporting.
     */
    public void fireTableModelChanged() {
    	loadTableModel(m_portObj);
    }

}
