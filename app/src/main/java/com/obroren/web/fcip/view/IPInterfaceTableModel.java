/*
 * Read-only table model listing one GigE port's IP interfaces in three columns: address, IPv4 mask
 * or IPv6 prefix, and MTU. The constructor loads the port's interfaces and reports any errors the
 * port holds for them to the status bar. fireTableModelChanged reloads rows from the same port
 * later. getValueAt derives each cell from the row's IPInterface, splitting IPv6 strings at '/'.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.util.debug.Debug;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.IPInterfaceImpl;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.StatusBar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

/**
 * The IPInterfaceTableModel class is the TableModel for the IP interfaces of a GigE port.
 *
 */
public class IPInterfaceTableModel extends AbstractTableModel {

	  public static final int IP_ADDRESS_COL  = 0;

	  public static final int SUBNET_MASK_COL = 1;

	  public static final int MTU_SIZE_COL   = 2;

	  public static final int NUM_COLS       = 3;


	  /**
	   * Holds only IPInterface objects, filled by loadTableModel; row indexes are model order, not
	   * the sorted view order.
	   */
	  private ArrayList m_interfacesModel = new ArrayList();
	  GigEPort m_portObj;
	  

	/** PUBLIC INTERFACE **/
    public IPInterfaceTableModel(GigEPort gigeport) {
        super();
        m_portObj = gigeport;
        createTableModel(m_portObj);
    }
 
    public String getColumnName(int columnIndex){
    	switch (columnIndex) {
    	case IPInterfaceTableModel.IP_ADDRESS_COL:
    		return "IP Address";
    	case IPInterfaceTableModel.SUBNET_MASK_COL:
    		return "Subnet Mask(IPv4) or Prefix(IPv6)";
    	case IPInterfaceTableModel.MTU_SIZE_COL:
    		return "MTU Size";
    	default:
    		return "???";
    	}

    }

    public int getColumnCount() {
    	return IPInterfaceTableModel.NUM_COLS;
    }

    public int getRowCount() {
        return m_interfacesModel.size();
    }

    public boolean isCellEditable(int nRow, int nCol) {
    	return false;
    }
    
 
 
	    public Object getValueAt(int nRow, int nCol) {

	    	IPInterface ipiObj = (IPInterface) m_interfacesModel.get(nRow);
	    	String address[] = {"",""};
	    	
        	// A string containing ':' is treated as IPv6 text of the form address/prefix, so
        	// "fe80::1/64" gives "fe80::1" and "64"; IPv4 cells come from getIpAddress and
        	// getNetMask instead.
        	if(ipiObj.getIPAddressStr().contains(":")) {
        		address = ipiObj.getIPAddressStr().split("/");
        	}
	        switch (nCol) {
	           
	        case IPInterfaceTableModel.IP_ADDRESS_COL:
	        	if(ipiObj.getIPAddressStr().contains(":")) {
	        		return address[0];
	        	}
	            return new String(ipiObj.getIpAddress().toString());

	        case IPInterfaceTableModel.SUBNET_MASK_COL:
	        	if(ipiObj.getIPAddressStr().contains(":")) {
	        		return address[1];
	        	}
	            return new String(ipiObj.getNetMask().toString());

	        case IPInterfaceTableModel.MTU_SIZE_COL:
	        	int iMTUSize = ipiObj.getMtuSize();
	            // An MTU of -1 yields null rather than a number.
	            if (iMTUSize != -1) {
	                return new Integer(iMTUSize);
		        } else {
		            return null;
	            }
	            // Any other column index returns the whole IPInterface object.
	            default:
	            return ipiObj;
	            }
		        
	    }
	    
	    public IPInterface getRowObject(int nRow) 
	    {
			return (IPInterface)m_interfacesModel.get(nRow);
	    }
	    
	    
	    /**
	     * Rebuilds the rows in the order the port's collection iterates, then fires a data-changed
	     * event so attached tables redraw.
	     */
	    private void loadTableModel(GigEPort gigeport) {                                         
	           m_interfacesModel.clear();
	           
	           Collection ipiColln =  gigeport.getIPInterfaces(false).values();
	           Iterator ipiIter = ipiColln.iterator();
	           while(ipiIter.hasNext()) {
	        	   IPInterface ipiObj = (IPInterface)ipiIter.next();
	               // skip interfaces marked as deleted
	               if(ipiObj.getObjectState() != 3) {
		        	   m_interfacesModel.add(ipiObj) ;;
	               }
	           }

	       // fire the Table Data Changed event to update the table
	           fireTableDataChanged();
	    }
	    
	    
	   private void createTableModel(GigEPort gigeport) {
		   loadTableModel(gigeport);
		   
		   // Errors filed under the interface name win; the implementation class name is tried
		   // only when the first lookup returns null, not when it returns an empty map.
		   HashMap errors = gigeport.getErrorsFor(IPInterface.class.getName());
		   if(errors == null) {
			   errors = gigeport.getErrorsFor(IPInterfaceImpl.class.getName());
		   }
		   if(errors != null && errors.size() > 0) {
			   StatusBar.getInstance().setStatusBar(errors.values());
			   Debug.print("IPInterfaceTableModel.createTableModel() - error: " + errors.values());
		   } 
		   else {
	            // With no interface errors, the general switch error check decides what the status
	            // bar shows.
	            GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
		  }
		   
	   }
	   
	   public GigEPort getGigEPort(){
		   return m_portObj;
	   }

	   /**
	    * Reloads from the port given at construction; the panel calls this on IPInterfaceImpl
	    * child events.
	    */
	   public void fireTableModelChanged() {
		   loadTableModel(m_portObj);
	   }
	   
}
