package com.obroren.web.fcip.view;

import com.obroren.common.util.debug.Debug;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.IPInterfaceImpl;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.StatusBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

/**
 * Table model listing the IP interfaces of a GigE port
 */
public class IPInterfaceTableModel extends AbstractTableModel 
                            
{

    /**
     * IP Address column
     */
    public static final int IP_ADDRESS_COL = 0;

    /**
     * Value for column of net mask
     */
    public static final int SUBNET_MASK_COL = 1;

	/**
	 * Value for column of MTU size
	 */
	public static final int MTU_SIZE_COL = 2;
  
    /**
     * Maximum number of columns
     */
    public static final int NUM_COLS = 3;
    
    /**
     * Read once per instance, when the model is created.
     */
    private boolean isSkybolt = AdvSwitchFactory.getInstance().getSwitch(false).isSkybolt();

    /**
     * Data Model
     */
    private ArrayList m_interfacesModel = new ArrayList();
    
    private  boolean isInbandIPInterfacePanel = false;

    GigEPort m_portObj = null;

    /**
     * Parameterized Constructor
     * 
     * @param portObj - the port object linked to this table model
     * @param isInbandIPInterfacePanel - whether the inband IP interfaces
     *            are shown
     */
    public IPInterfaceTableModel(GigEPort portObj, boolean isInbandIPInterfacePanel)
    {
        this.m_portObj = portObj;

        this.isInbandIPInterfacePanel = isInbandIPInterfacePanel;

        // Loads the rows and posts any port errors to the status bar at construction.
        createTableModel(m_portObj);
    }

    public String getColumnName(int col)
    {
        switch (col)
        {
            case IP_ADDRESS_COL:
                return "IP Address";
            case SUBNET_MASK_COL:
            	// The inband panel shows only a subnet mask in this column.
            	if(isInbandIPInterfacePanel)
            	{
            		return "Subnet Mask";
            	} else {
            		return "Subnet Mask(IPv4) or Prefix(IPv6)";
            	}
            case MTU_SIZE_COL:
                return "MTU Size";
            default:
                return "???";
        }
    }

    /**
     * Return the number of columns in the model
     */
    public int getColumnCount()
    {
        return NUM_COLS;
    }

    /**
     * Return the number of interfaces in the model
     */
    public int getRowCount()
    {
        return m_interfacesModel.size();


    }

    /**
     * Cell editability
     */
    public boolean isCellEditable(int rowIndex, int colIndex)
    {
        return false;
    }

    /**
     * Get value at a particular row and column
     */
    public Object getValueAt(int rowIndex, int colIndex)
    {
        
        IPInterface rowObj = (IPInterface) m_interfacesModel.get(rowIndex);

        // Defaults so that indexes 0 and 1 exist for addresses that are not split.
        String[] ipAddress = {"",""};


        // A colon marks an IPv6 string, expected as "address/prefix": "fe80::1/64" gives "fe80::1"
        // and "64". Without a "/", only index 0 exists, so column 1 throws.
        if(rowObj.getIPAddressStr().contains(":"))
        {
        	ipAddress = 
        		rowObj.getIPAddressStr().split("/");
        }
        
        switch (colIndex)
        {
            case IP_ADDRESS_COL:
		            {
		            	if(isSkybolt) {
		            		int dataPath = rowObj.getDP();
		            		if(rowObj.getIPAddressStr().contains(":")) {
				            	// Data path 1 is shown with an "(HA)" suffix.
				            	if(dataPath == 1) {
		    						return (ipAddress[0]+"(HA)");
		    					} else {
		    						return ipAddress[0];
		    					}
		            		} else {
		            			if(dataPath == 1) {
		    						return (new String(rowObj.getIpAddress().toString()) + "(HA)");
		    					} else {
		    						return new String(rowObj.getIpAddress().toString());
		    					}
		            		}
		            	} else {
		            		if(rowObj.getIPAddressStr().contains(":")) {
		            			return ipAddress[0];
		            		} else {
		            			return new String(rowObj.getIpAddress().toString());
		            		}
		            	}
		            }
            case SUBNET_MASK_COL:
		            {
		            	if(isSkybolt) {
		            		// Skybolt shows the prefix value for both address families.
		            		return rowObj.getPrefix();
		            	} else {
		            		if(rowObj.getIPAddressStr().contains(":")) {
		            			return ipAddress[1];
		            	} else {
		            		return new String(rowObj.getNetMask().toString());
		            	}

		            	}
		            }
            case MTU_SIZE_COL:
		            {
		        	    Integer mtu = rowObj.getMtuSize();
		        	    
		        	    // MTU 1 is shown as "AUTO", -1 as an empty cell, and any other value as
		        	    // the number.
		        	    if( mtu == 1 )
		        	    {
		        		return "AUTO";
		        	    }
		        	    else if( mtu != -1 )
		        	    {
		        	    	return mtu;
		        	    }
		        	    else
		        	    {
		        	    	return null;
		        	    }
		            }
            
            default:
                return rowObj;
        }
       
    }

   
    /**
     * Get the data object for the selected row
     */
    public IPInterface getRowObject(int rowIndex)
    {
        return (IPInterface) m_interfacesModel.get(rowIndex);
    }
    


	/**
	 * Initialize the table model with data
	 */
	private void loadTableModel(GigEPort m_portObj)
	{
		/* clear the interfaces model. */
		
		m_interfacesModel.clear();

		/* Get the interfaces for the port object and iterate through each 
		 * interface and add them to the model and remove the ones which are 
		 * marked for deletion.
		 */

		HashMap interfaces = new HashMap();

		if (isInbandIPInterfacePanel)
		{
			interfaces = m_portObj.getInbandIPInterfaces(false);
		} else {
			interfaces = m_portObj.getIPInterfaces(false);
		}

		Iterator iter = interfaces.values().iterator();

		while (iter.hasNext())
		{
			IPInterface ipInterface = (IPInterface) iter.next();

			// Interfaces in object state 3 are left out of the model.
			if (ipInterface.getObjectState() != 3)
			{
				m_interfacesModel.add(ipInterface);
			}
		}

		// Without this event the JTable keeps showing the old rows after a reload.
		fireTableDataChanged();

	}
    
    

	/**
	 * Create the table model
	 * 
	 * @param portObj - the port object linked to this table model
	 */
	private void createTableModel(GigEPort portObj)
	{
		HashMap fippTunnels;

		// get updates here.
		loadTableModel(portObj);

		// if there is an error, we get the error.
		fippTunnels = portObj.getErrorsFor(IPInterface.class.getName());

		// Errors are looked up under the interface class name first, then the implementation name.
		// Without any, the switch-level error check sets the status bar.
		if (fippTunnels == null)
		{
			fippTunnels = portObj.getErrorsFor(IPInterfaceImpl.class
					.getName());
		}

		if (fippTunnels != null && fippTunnels.size() > 0)
		{
			StatusBar.getInstance()
			.setStatusBar(
					fippTunnels.values());
			Debug
					.print("IPInterfaceTableModel.createTableModel() - error: "
							+ fippTunnels.values());
		}
		else
		{
			GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
		}
	}
	
	/**
	 * Get the GigEPort object that this table model is linked to
	 */
	public GigEPort getGigEPort()
	{
		return this.m_portObj;
	}

	/**
	 * fire a table data changed event
	 */
	public void fireTableModelChanged()
	{
		// Reloads from the port; loadTableModel fires the data-changed event itself.
		loadTableModel(m_portObj);
	}
}
