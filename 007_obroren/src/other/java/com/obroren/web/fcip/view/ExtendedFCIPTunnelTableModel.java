/*
 * Backs a read-only Swing table that lists the FCIP tunnels of one GigE port, one row per tunnel.
 * The constructor reads whether the switch is Skybolt. It then asks FCIPTunnelFactory to set up
 * tunnels for the port and copies that port's entry from the factory's shared newFCIPTunnelsMap
 * into a private row list. Next it fires a data change and reports any errors to the status bar.
 * getValueAt turns each row's tunnel into display text column by column, and fireTableModelChanged
 * refills the rows from the same map for the stored port.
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

    /**
     * Column indexes run from 0 to 11 and NUM_COLS is their count; FCIPTunnelsTable uses these
     * same constants for its extended width layout.
     */
    public final static int SLOT_NUMBER          = 0;
    public final static int TUNNEL_STATUS        = 1;
    public final static int FCIP_PORTS           = 2;
    public final static int FCIP_PORT_STATUS     = 3;
    public final static int REMOTE_WWN           = 4;
    public final static int LOCAL_WWN            = 5;
    public final static int COMPRESSION          = 6;
    public final static int TAPE_PIPELINING      = 7;
    public final static int IPSECPOLICY_NUMBER   = 8;
    public final static int PRESHARED_KEY        = 9;
    public final static int IPEXTN_KEY           = 10;
    public final static int DESCRIPTION          = 11;
    public final static int NUM_COLS             = 12;
        
    /**
     * isSpike starts true and is not reassigned in this class, so the port-state column reads from
     * getPort(); isSkybolt is set once in the constructor and switches the tape and IP extension
     * columns.
     */
    private boolean isSpike = true;
    private boolean isSkybolt = false;
    
    /**
     * Each element is an FCIPTunnelImpl, and a row index equals the list position.
     */
    private ArrayList m_tunnelsModel = new ArrayList();
    GigEPort m_portObj;

    public ExtendedFCIPTunnelTableModel(GigEPort portObj) {
    	// Read from the switch once; a later change of switch type does not reach this model.
    	isSkybolt = AdvSwitchFactory.getInstance().getSwitch(false).isSkybolt();
    	m_portObj = portObj;
        createTableModel(m_portObj);
    }
    
    /**
     * Any index outside 0..11 yields "???".
     */
    public String getColumnName(int column) {
    	switch(column){	case SLOT_NUMBER: return "Slot#";	
    			case TUNNEL_STATUS: return "Status";
    			case FCIP_PORTS: return "FCIP Port";
    			case FCIP_PORT_STATUS: return "FCIP Port State";
    			case REMOTE_WWN: return "Remote WWN";
    			case LOCAL_WWN: return "Local WWN";
    			case COMPRESSION: return "Compression Mode";
    			case TAPE_PIPELINING: return "Tape Pipelining";
    			case IPSECPOLICY_NUMBER: return "IPSec Policy";
    			case PRESHARED_KEY: return "Preshared Key";
    			case DESCRIPTION: return "Description";
    			case IPEXTN_KEY: return "IP Extension";
    	}
        return "???";
    }

    public int getColumnCount() {
        return NUM_COLS;
    }

    public int getRowCount() {
        return m_tunnelsModel.size();
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    /**
     * rowIndex must lie within 0..getRowCount()-1, or ArrayList throws.
     */
    public FCIPTunnel getRowObject(int rowIndex) {
        return ((FCIPTunnel)m_tunnelsModel.get(rowIndex));
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        // Each cell is computed from the live tunnel object on every call, so shown values follow
        // the tunnel without a reload; an unknown column falls to the default and returns the
        // tunnel itself.
        FCIPTunnelImpl tun = (FCIPTunnelImpl)m_tunnelsModel.get(rowIndex);
        switch (columnIndex) {
        case SLOT_NUMBER:
            return tun.getSlotNum();
        case TUNNEL_STATUS:
            return tun.getStatusString();
        case FCIP_PORTS:
        	return new Integer(tun.getFCIPPortNumber());
        case FCIP_PORT_STATUS:
        {
        	if (!isSpike) {
        		return ((FCIPTunnel)tun).getFCIPPort().getPortState();
        	}
        	else {
        		return tun.getPort().getPortState();
        	}
        }
	    case REMOTE_WWN:
	    {
	        String remWwn = String.valueOf(tun.getRemoteWwn());
	        if (remWwn == null || remWwn.equals("") )
	            remWwn = "Not Configured";
	        return remWwn;
	    }
        case LOCAL_WWN:
            return String.valueOf(tun.getLocalWwn());
        case COMPRESSION:
        	return tun.getCompressionMode();
        case TAPE_PIPELINING:
        {
        	// On Skybolt, read plus write gives Read/Write, write without read gives Write-Only,
        	// and read-only or neither gives Disabled.
        	if (!isSkybolt) {
        		return tun.isTapePipeliningEnabled() ? "on" : "off";
            }
        	else {
        		if (tun.isTapeRead() && tun.isTapeWrite())
        			return "Read/Write";
            	else if (tun.isTapeWrite() && !tun.isTapeRead())
            		return "Write-Only";
            	else
            		return "Disabled";
        	}
        }
        case IPSECPOLICY_NUMBER:
        	return tun.getIPSecPolicyEnabled() ? "on" : "off";
        case PRESHARED_KEY:
	    {
	        // An empty key shows as Not Configured; getPresharedKey must not return null here.
	        if ((tun.getPresharedKey().isEmpty())) {
	            return "Not Configured";
	        }
	        else {
	            return tun.getPresharedKey();
	        }
	    }
        case DESCRIPTION:
        {
            String descr = tun.getTunnelDescription();
            if (descr == null)
            	descr = "";
            return descr;
        }
        case IPEXTN_KEY:
        {
        	// Only Skybolt shows the flag, where 1 is Enabled and any other value Disabled; other
        	// switches show NA.
        	if (isSkybolt) {
        		if (tun.getIpExtn() == 1)
        			return "Enabled";
	            else
	            	return "Disabled";
        	}
        	else {
        		return "NA";
        	}
        }
        default:
            return tun;
        }
    }
    
    /**
     * setFCIPTunnels is called on the factory before loadData reads the factory map, and listeners
     * are told only after the row list is complete.
     */
    private void loadTableModel(GigEPort tunnelGEPort) {
    	FCIPTunnelFactory.getInstance().setFCIPTunnels(tunnelGEPort);
    	loadData(tunnelGEPort);
    	fireTableDataChanged();
    }
    
    private void loadData(GigEPort tunnelGEPort) {
    	
    	// Clearing first means a missing map or a missing port entry leaves an empty table rather
    	// than stale rows.
    	m_tunnelsModel.clear();
    	
    	// Static map shared through FCIPTunnelFactory and keyed by GigEPort; each value is cast to
    	// an ArrayList of FCIPTunnelImpl.
    	HashMap fcipTunnelMap = FCIPTunnelFactory.newFCIPTunnelsMap;
    	logger.debug("tunnelGEPort is :{0}/{1}", tunnelGEPort.getSlotNumber(), tunnelGEPort.getPortNumber());
    	if(fcipTunnelMap != null){
    		ArrayList tunnelList = (ArrayList) fcipTunnelMap.get(tunnelGEPort);
    		if(tunnelList != null){
    			Iterator iter = tunnelList.iterator();
    			while (iter.hasNext()){
    				FCIPTunnelImpl fcipTunImpl = (FCIPTunnelImpl) iter.next();
    				// object state 3 marks a deleted tunnel
	        		if( fcipTunImpl.getObjectState() != 3) {
	        	
	        			m_tunnelsModel.add(fcipTunImpl);
        			}
        		}
    		}
    	}
    	
    }

    private void createTableModel(GigEPort tunnelGEPort) {
	loadTableModel(tunnelGEPort);
        
            // check for populated error list
            HashMap errList = tunnelGEPort.getErrorsFor(FCIPTunnel.class.getName());
            if (errList == null) {
                errList = tunnelGEPort.getErrorsFor(FCIPTunnelImpl.class.getName());
            }
		if (errList != null  && errList.size() > 0) {
			StatusBar.getInstance().setStatusBar(errList.values());
			Debug.print("FCIPTunnelTableModel.createTableModel() - error: " + errList.values());
		}
		else {
			GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
		}
    }
    

    /**
     * Refills the row list from the factory map for the port given at construction; setFCIPTunnels
     * is not called here.
     */
    public void fireTableModelChanged() {
    	loadData(m_portObj);
    	}
}
