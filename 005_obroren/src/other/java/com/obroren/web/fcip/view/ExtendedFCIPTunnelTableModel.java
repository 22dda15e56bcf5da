/*
 * Builds a read-only Swing table listing the FCIP tunnels of one GigE port, one tunnel per row.
 * The constructor first reads the switch-type flags and the IP extension mode from the switch,
 * because the column headers depend on them. On switches that are not chassis based it then drops
 * the first header, and finally loads the rows. Loading asks FCIPTunnelFactory to set up the
 * tunnels for the port, then reads the factory's shared map for that port, skips tunnels in object
 * state 3, and fires a table-changed event. getValueAt shifts the visible column index by one when
 * the slot header was dropped, so that each case still matches its header.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.util.debug.Debug;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Switch;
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
     * Never reassigned in this class, so column 3 reads the state through getPort() rather than
     * getFCIPPort().
     */
    private boolean isSpike 		 = true;

    private boolean isSkybolt        = false;
	private boolean isHarpoon    	 = false;
	private boolean isAwing     	 = false;
    private boolean isIPExtEnabled   = false;

    private ArrayList colHeaders = new ArrayList();
   
    /**
     * Holds FCIPTunnelImpl rows in the order of the factory's list for the port; loadData empties
     * and refills it.
     */
    private ArrayList m_tunnelsModel = new ArrayList();

    GigEPort      m_portObj;

    /**
     * Set only in the constructor; getValueAt uses it to undo the header shift caused by removing
     * "Slot#".
     */
    private boolean isNonChassisBased = false;

    public ExtendedFCIPTunnelTableModel(GigEPort portObj) {
       
        Switch switchObject = AdvSwitchFactory.getInstance().getSwitch(false);
        
        // These flags must be set before setColHeaders runs, since the two compression headers are
        // added only when one of the three flags holds and the IP extension mode is 2.
        isSkybolt      = switchObject.isSkybolt();          
		isHarpoon 	   = switchObject.isHarpoon();
		isAwing 	   = switchObject.isAwing();

        isIPExtEnabled = switchObject.getIPExtnMode() == 2;
        
        m_portObj = portObj;
        
        setColHeaders();

		// non-chassis switches have no slot column
		if (!switchObject.isChassisBased()) {
			isNonChassisBased = true;
			// Removing index 0 drops "Slot#" and moves every other header down one place, so
			// visible column 0 becomes "Status".
			colHeaders.remove(0);
		}
        // Loads the rows and then reports any tunnel errors on the status bar.
        createTableModel(m_portObj);
    }

   
    public String getColumnName(int col) {
        return (String) colHeaders.get(col);
    }
   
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
        
		// Without this branch there are 12 headers, matching cases 0 to 11; with it there are 14.
		// Removing the slot header leaves 11 or 13.
		if((isSkybolt || isHarpoon || isAwing) && isIPExtEnabled) {
            colHeaders.add("FC Compression");
            colHeaders.add("IP Compression");
        }
    }
   
    public int getColumnCount() {
        return colHeaders.size();
    }

    public int getRowCount() {
        return m_tunnelsModel.size();
    }

    public boolean isCellEditable(int row, int col) {
        return false;
    }

    public FCIPTunnel getRowObject(int row) {
        return (FCIPTunnel) m_tunnelsModel.get(row);
    }

    public Object getValueAt(int row, int col) {
        
        // The cast holds because loadData casts each entry to FCIPTunnelImpl before adding it.
        FCIPTunnelImpl tunnelObj = (FCIPTunnelImpl) m_tunnelsModel.get(row);
        
		// the slot column is missing on non-chassis switches
		if (isNonChassisBased)
			col++;
		
		// Example: on a non-chassis switch, visible column 0 becomes case 1, which returns the
		// status string, and visible column 10 becomes case 11, the compression mode.
		switch (col) {

        case 0:{
           return tunnelObj.getSlotNum();
        }
        case 1:{
            return tunnelObj.getStatusString();
        }
		case 2:{
			return new Integer(tunnelObj.getFCIPPortNumber());
		}
		case 3: {
			if (!isSpike)
				return tunnelObj.getFCIPPort().getPortState();
			else
				return tunnelObj.getPort().getPortState();
		}       
        case 4:
        {
			String remWWN = String.valueOf(tunnelObj.getRemoteWwn());

			if (remWWN == null || remWWN.equals(""))
				remWWN = "Not Configured";
			
            return remWWN;
        }
		case 5: {
			return String.valueOf(tunnelObj.getLocalWwn());
		}
		case 6: {
			// Switches that are not Skybolt show on or off. Skybolt maps read plus write to
			// "Read/Write" and write without read to "Write-Only". Every other combination,
			// including read without write, shows "Disabled".
			if (!isSkybolt) {
				String tapePipelining = "off";

				if (tunnelObj.isTapePipeliningEnabled())
					tapePipelining = "on";

				return tapePipelining;
			} else {
				if (tunnelObj.isTapeRead() && tunnelObj.isTapeWrite())
					return "Read/Write";
				else if (tunnelObj.isTapeWrite() && !tunnelObj.isTapeRead())
					return "Write-Only";
				else
					return "Disabled";
			}
		}
        case 7:{
            String policy = "off";
            
			if (tunnelObj.getIPSecPolicyEnabled())
                policy = "on";            
           
            return policy;
        }
        case 8:
		{
			String psk = tunnelObj.getPresharedKey();
			if (psk.isEmpty())
				psk = "Not Configured";
			else
				psk = tunnelObj.getPresharedKey().replaceAll(".", "*");
			
            return psk;
        }
		case 9: {
			if (!isSkybolt && !isHarpoon && !isAwing)
				return "NA";

			// An IP extension value of 1 means enabled; any other value shows "Disabled".
			if ((tunnelObj.getIpExtn() == 1))
				return "Enabled";
			else
				return "Disabled";
		}
		case 10: 
		{
			String desc = tunnelObj.getTunnelDescription();
			
			if (desc == null)
				desc = "";
			
			return desc;
		}
        case 11:{
            
            return tunnelObj.getCompressionMode();			
        }
		case 12: {
			// Only the three newer switch types can reach this case with real data, and even then
			// the cell shows "N/A" unless the tunnel's IP extension is 1.
			if (!isSkybolt && !isHarpoon && !isAwing)
                return "N/A";
			
			if (tunnelObj.getIpExtn() != 1)
				return "N/A";
			
			return tunnelObj.getSkyboltCompressionMode(tunnelObj.getFcCompression());
		}
		case 13: {
			if (!isSkybolt && !isHarpoon && !isAwing)
                return "N/A";
			
			if (tunnelObj.getIpExtn() != 1)
				return "N/A";
			
			return tunnelObj.getSkyboltCompressionMode(tunnelObj.getIpCompression());
		}
        default:
		{
			// Reached only for a column index beyond case 13.
			return tunnelObj;
		}
      }
    }

    private void loadTableModel(GigEPort tunnelGEPort) {
        
    	// loadData reads the factory's static newFCIPTunnelsMap, so the factory is set up for this
    	// port before it is read.
    	FCIPTunnelFactory.getInstance().setFCIPTunnels(tunnelGEPort);
    	loadData(tunnelGEPort);
        fireTableDataChanged();
    }

    private void loadData(GigEPort tunnelGEPort) {
        
        // Cleared first, so a null map or a port with no entry leaves an empty table.
        m_tunnelsModel.clear();
        
        ArrayList tunnelList = null;
        
        HashMap tunnelsMap = FCIPTunnelFactory.newFCIPTunnelsMap;

        logger.debug("tunnelGEPort is :{0}/{1}", new Object[] { Integer.valueOf(tunnelGEPort.getSlotNumber()),
                Integer.valueOf(tunnelGEPort.getPortNumber()) });
        
        if(tunnelsMap != null)
        {	
	    	// The lookup uses the port object itself as the map key.
	    	tunnelList = (ArrayList) tunnelsMap.get(tunnelGEPort);	   
		    if(tunnelList != null)
		    {				        
		    	Iterator it = tunnelList.iterator();
		        FCIPTunnelImpl obj;
		        while (it.hasNext()) 
		        {
		            obj = (FCIPTunnelImpl) it.next();
		            // skip tunnels in object state 3
		            if (obj.getObjectState() != 3) {
			            m_tunnelsModel.add(obj);
		            }
		        }
		    }
        }
    }
  
    private void createTableModel(GigEPort tunnelGEPort) {
       
        loadTableModel(tunnelGEPort);
        
        // Errors are looked up under the interface name first and under the implementation name
        // only if that returns null. A non-empty map goes to the status bar; otherwise
        // switch-level errors are checked.
        HashMap genErr = tunnelGEPort.getErrorsFor(FCIPTunnel.class.getName());
        
        if (genErr == null)
        	genErr = tunnelGEPort.getErrorsFor(FCIPTunnelImpl.class.getName());
        
        if ((genErr != null) && ((genErr.size() > 0))) {
        	StatusBar.getInstance().setStatusBar(genErr.values());
            Debug.print("FCIPTunnelTableModel.createTableModel() - error: " + genErr.values());
        }
        else {
			GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
		}
    }

    public void fireTableModelChanged() 
    {
        // Reloads the rows only: unlike loadTableModel, it does not set up the factory again and
        // fires no table event.
        loadData(m_portObj);
    }   
}
