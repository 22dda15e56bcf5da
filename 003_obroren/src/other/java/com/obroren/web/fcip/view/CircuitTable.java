/*
 * Builds a read-only Swing table that shows each FCIP circuit of a tunnel as one column, with one
 * row per attribute. The constructor creates both DAOs from the current session. circuitDtails
 * fetches the circuits through the tunnel DAO and asks getCircuitData for each column's cells.
 * getCircuitData calls getGigEPortOfCircuit, which stores the matched IP interface in
 * ipInterfaceObject, and the VLAN and MTU cells after it read that interface back. Skybolt
 * switches get five extra HA rows.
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

class  CircuitTable {
	
	 private static Logger logger = WTLoggerFactory.getLogger(CircuitTable.class);
	
	ArrayList circuits = new ArrayList();
	
	/**
	 * Static, so each new CircuitTable replaces the tunnel DAO that every instance uses.
	 */
	private static FCIPTunnelDao FCIPTunnelDao;
	
	private IPInterfaceDao ipInterfaceDao;
	
	/**
	 * Holds the interface last matched by getGigEPortOfCircuit. When a lookup finds no match, the
	 * value from an earlier call stays.
	 */
	private IPInterface ipInterfaceObject;
	
	/**
	 * Filled only when FCIPTunnelFactory.ipInterfaces is null; it is then read instead of that
	 * shared list.
	 */
	private ArrayList<IPInterface>ipInterfaces;
	
	CircuitTable() {

		ipInterfaceDao = new IPInterfaceDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()), 
				new  DefaultResponseFilter());
		
		FCIPTunnelDao = new FCIPTunnelDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()),
				new DefaultResponseFilter());

	}
	
	@SuppressWarnings("serial")
	protected  BSortedTable circuitDtails(FCIPTunnel tunnel){
		
		
		  DefaultTableModel m_tableModel = new DefaultTableModel();
		  		
		  // The anonymous subclass reports every cell as not editable.
		  BSortedTable table = new BSortedTable(m_tableModel) {

			  	@Override
			  	public boolean isCellEditable(int row, int column) {

                 return false;

             }
		  };
		  table.getTableSorter().setTableHeader(null);
		  table.getTableSorter().setSortingStatus(0, 0);
		  
		  circuits.clear();
		 
		  int col1=0;
		  table.setRowHeight(18);
				
		 ArrayList circuitsList = getCircuitList(tunnel);

		    // col1 names the columns Circuit0, Circuit1, and so on, one per circuit in list order.
		    for(Iterator i = circuitsList.iterator(); i.hasNext(); col1++) {
  	    	    FCIPCircuit circuit = (FCIPCircuit)i.next();
  	    	    
			 	    // DefaultTableModel.addColumn grows the row count to the array length, so each
			 	    // cell lines up with one of DefaultTable's 19 labels, or 24 on Skybolt.
			 	    m_tableModel.addColumn("Circuit"+col1, getCircuitData(circuit));
  	     }
		   		
		    return table;	    
	   }
	
	private Object[]  getCircuitData(FCIPCircuit circuit)
	{
		boolean isHAEnabled=true;
		boolean isSkybolt = AdvSwitchFactory.getInstance().getSwitch(false).isSkybolt();
		ArrayList circuitData = new ArrayList(); 
		
		circuitData.add(circuit.getCircuitNumber());
		circuitData.add(circuit.getVEPortNumber());
		circuitData.add(circuit.isEnabled()?"Enabled":"Disabled");
		if (isSkybolt) {
			circuitData.add(circuit.getCircuitStatusSkybolt());
		}else {
			circuitData.add(circuit.getCircuitStatus());
		}
		// The lookup must come before the VLAN and MTU cells, because it sets the interface they
		// read.
		circuitData.add(getGigEPortOfCircuit(circuit.getLocalIPAddressString()));
		circuitData.add(circuit.getLocalIPAddressString());
		circuitData.add(circuit.getRemoteIPAddressString());
		if (isSkybolt){
			if(getIPInterface() != null && getIPInterface().getVlanId() != 0){
				circuitData.add(getIPInterface().getVlanId());
			}else{
				circuitData.add("Not Configured");
			}
		} else{
			if(circuit.getVlanId() !=0){
				circuitData.add(circuit.getVlanId());
			}else{
				circuitData.add("Not Configured");
			}
		}
		if (getIPInterface() == null){
			circuitData.add("Not Configured");
		} else if (getIPInterface().getMtuSize()==1){
				circuitData.add("AUTO");
		} else{
			circuitData.add(getIPInterface().getMtuSize());
		}		
		if (isSkybolt) {
			if(circuit.getLocalHAIPAddressString().equalsIgnoreCase("0.0.0.0")){
				circuitData.add("Not Configured");
				isHAEnabled = false;
			}else {
				circuitData.add(getGigEPortOfCircuit(circuit.getLocalHAIPAddressString()));
			}
			circuitData.add(circuit.getLocalHAIPAddressString());
			circuitData.add(circuit.getRemoteHAIpAddress());
			if(isHAEnabled && getIPInterface() != null && getIPInterface().getVlanId() != 0){
				circuitData.add(getIPInterface().getVlanId());
			}else{
				circuitData.add("Not Configured");
			}		
			if(isHAEnabled && getIPInterface() != null){
				circuitData.add(getIPInterface().getMtuSize());
			}else{
				circuitData.add("Not Configured");
			}
		}
		circuitData.add(circuit.getFCIPTunnel().getCompressionMode());
		// The L2 CoS value is shown only when the circuit's own VLAN ID is non-zero, even on
		// Skybolt.
		if(circuit.getVlanId() == 0){
			circuitData.add("VLAN Not Configured");
		}else{
			circuitData.add(circuit.getControlL2Cos());
		}
		circuitData.add(circuit.getDSCPData());
		circuitData.add(circuit.getKeepAliveTimeout());
		// The rates are divided by 1000 to fill the Mbps rows.
		circuitData.add(circuit.getMaxCommunRate()/1000);
		circuitData.add(circuit.getMinCommunRate()/1000);
		circuitData.add(circuit.getMaxRetransmitTime());
		circuitData.add(circuit.getMinRetransmitTime());
		circuitData.add(circuit.getMetric());				
		circuitData.add(circuit.isSelectiveAckEnabled());
		
		return circuitData.toArray();
		
	}
	
	/**
	 * When the DAO throws, the error is logged and an empty list is returned, so the table has no
	 * columns.
	 */
	private  ArrayList getCircuitList(FCIPTunnel tunnel){
		
		ArrayList circuits =  new ArrayList();
		
		try {
			
			 circuits = (ArrayList)FCIPTunnelDao.getCircuits(tunnel);
			 
		} catch (DaoException e) {
		    logger.error("Failed to get Circuit list", e);
		}
		
		return circuits;
	}

	/**
	 * Returns the GigE port number of the interface whose address matches, as text. Port 10
	 * becomes xge0 and 11 becomes xge1, so a match on port 11 gives "xge1". If nothing matches or
	 * the fetch fails, the result is "0".
	 */
	public String getGigEPortOfCircuit(String ipAddress) {

		int num = 0;

		try {

			// While the shared list stays null, every call fetches all interfaces again.
			if(null == FCIPTunnelFactory.ipInterfaces){
				
				ipInterfaces = (ArrayList)ipInterfaceDao.getAllIPInterfaces();
			}
			// Use the cached interfaces when present, else the ones just fetched
			for(IPInterface ipi : FCIPTunnelFactory.ipInterfaces != null ? FCIPTunnelFactory.ipInterfaces : ipInterfaces) {
				
				// A match is either an exact equal or the address found as a whole token inside
				// the interface's address string.
				if(ipi.getIPAddressStr().equals(ipAddress)||containsAddress(ipi.getIPAddressStr(), ipAddress))
				{
					setIPInterface(ipi);
					num = ipi.getGigEPortNum();					
					break;
				}
			}

		} catch (DaoException e) {
					logger.error("Failed get GiGE port of circuit", e);
		}

		if (num == 10){
			return "xge0";

		} else if(num ==11){
			return "xge1";

		}
			
		return Integer.toString(num);		
	}
	
	public IPInterface getIPInterface(){
		
		return ipInterfaceObject;
	}

	private static boolean containsAddress(String str, String addr) {
		return str.matches("(?s).*(?<![0-9A-Fa-f.:])" + Pattern.quote(addr) + "(?![0-9A-Fa-f.:]).*");
	}
	
	public void setIPInterface(IPInterface ipi){
		
		ipInterfaceObject = ipi;
	}

	/**
	 * Paints cells in the two fixed colors, replacing the colors the parent renderer picked,
	 * including those for a selected row.
	 */
	class ColorColumnRenderer extends DefaultTableCellRenderer {

		Color bkgndColor, fgndColor;

	    public ColorColumnRenderer(Color bkgnd, Color foregnd) {
	    	
	    	super();
	    	bkgndColor = bkgnd;
	    	fgndColor = foregnd;
	    }

	    
	    @Override
	    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	    	
	    	Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	    	c.setBackground(bkgndColor);
	    	c.setForeground(fgndColor);
	    	
	        return c;
	    }
	}
}
