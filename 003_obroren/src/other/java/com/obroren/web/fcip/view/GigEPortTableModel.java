package com.obroren.web.fcip.view;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.gui.table.SortFilterTableModel;
import com.obroren.web.fcip.GigEUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * 
 * 
 * This is the table model for the GigE port table that is displayed on the
 * GigE blade and GigE chassis page as well as on the GigE blade view page
 */

public class GigEPortTableModel extends AbstractTableModel
{
    /* The data model for this table */
    private ArrayList dataModel = new ArrayList();
    /**
     * The full header list; getValueAt case indexes follow this list. basicColHeaders is the fixed
     * seven-column subset.
     */
    private ArrayList colHeaders = new ArrayList();
    private ArrayList basicColHeaders = new ArrayList();
    
    // reference to a JTable. This is used within the class to be able to
    // figure out which row is selected
    private JTable table = null;
    private SortFilterTableModel encapsulatingTableModel = null;
    private Vector m_devlist = new Vector();
	

    boolean isNonChassisBased = false;
    private boolean basicMode = true;
    boolean isInbandMgmtSupported = false;
    boolean isStrikerBlade = false;
    private String gigeMode = null;
    
    /**
     * GigE port table model constructor
     * 
     * @param obj 
     */
    public GigEPortTableModel(Object obj)
    {  
    	// Must run before setColHeaders, which reads this flag to decide whether to add the inband
    	// column.
    	isInbandMgmtSupported = isInbandMgmtSupported(obj);
    	
        setColHeaders();
        if (obj instanceof Slot)
        {
            if(!((Slot)obj).getSwitch().isChassisBased()) {
                isNonChassisBased = true;
            	// A non-chassis switch drops Slot# from both header lists. getValueAt shifts the
            	// column index by one to compensate.
            	colHeaders.remove(0);
                basicColHeaders.remove(0);
            } 
            loadTableModel((Slot)obj);
        } 
        // A Slot or a Switch loads rows; any other object leaves the model empty.
        if (obj instanceof Switch)
        {
            if(!((Switch)obj).isChassisBased()) {
                isNonChassisBased = true;
                colHeaders.remove(0);
                basicColHeaders.remove(0);
            } 
            loadTableModel((Switch)obj);
        }
    }

     /**
     * @param model the encapsulating table model to set
     */
    public void setEncapsulatingTableModel(SortFilterTableModel model) {
        this.encapsulatingTableModel = model;
    }
	

    private void setColHeaders() {
    	
    	colHeaders.add("Slot#");
        colHeaders.add("Port#");
        colHeaders.add("MAC Address");      
        colHeaders.add("Port Type");
        colHeaders.add("Status");
        colHeaders.add("State");
        colHeaders.add("Speed(Gb/s)");
        int switchType = AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType();
        // Media Type is added only for switch types 83 and 148, Mode only when the switch reports
        // isStriker, and the inband column last.
        if( switchType == 83 
        		|| switchType == 148) {
        	colHeaders.add("Media Type");
        }
        if(AdvSwitchFactory.getInstance().getSwitch(false).isStriker()) {
        	colHeaders.add("Mode");
        }
        if(isInbandMgmtSupported) {
        	colHeaders.add("Inband Management Status");
        }
        
        basicColHeaders.add("Slot#");
        basicColHeaders.add("Port#");
        basicColHeaders.add("MAC Address");      
        basicColHeaders.add("Port Type");
        basicColHeaders.add("Status");
        basicColHeaders.add("State");
        basicColHeaders.add("Speed");
    }
    
    public void setBasicMode(boolean mode) {
        basicMode = mode;
        // non-basic mode is only available on switch type 83 or
        // when inband management is supported
        if(!basicMode && 
                (AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType() != 83)
                && !isInbandMgmtSupported)
            basicMode = true;
    }
    
    /**
     * @return the encapsulatingTableModel
     */
    public SortFilterTableModel getEncapsulatingTableModel() {
        return encapsulatingTableModel;
    }

    /**
     * Cell editability
     */
    public boolean isCellEditable(int row, int col)
    {
        return false;
    }

    /**
     * Add data to the table model (used when the table model is built
     */
    public void add(Object rowData[])
    {
        dataModel.add(rowData);
    }

    /**
     * Add data to the table model (used when the table model is built
     */
    public void add(int rowIndex, Object rowData[])
    {
        dataModel.add(rowIndex, rowData);
    }

    /**
     * return column count
     */
    public int getColumnCount()
    {
    	// The column count follows the current mode. Basic mode has 7 columns, or 6 without the
    	// slot column.
    	if(!basicMode)
            return colHeaders.size();
    	else
    		return basicColHeaders.size();
    }

    /**
     * Return the column name
     */
    public String getColumnName(int col)
    {
    	if(!basicMode)
    	return (String) colHeaders.get(col);
    	else
    		return (String) basicColHeaders.get(col);
    }

    /**
     * Get the row object
     */
    public GigEPort getRowObject(int row)
    {
        if (dataModel == null)
            ;
        // A row given to add as its cells has no port object.
        return dataModel.get(row) instanceof GigEPort ? (com.obroren.dm.Switch.GigEPort) dataModel.get(row) : null;
    }

    public void setTable(JTable table) {
        this.table = table;
    }
    

    /**
     * Get the model value. This function is used locally in the class as well
     * as by the view activators for checking rows for port types, etc. when
     * users make menu selections, etc.
     */
    public Object[] getRowAt(int row)
    {
        Object rowObj = dataModel.get(row);
        if (rowObj instanceof Object[])
            return (Object[]) rowObj;
        Object[] values = new Object[getColumnCount()];
        for (int c = 0; c < values.length; c++)
            values[c] = getValueAt(row, c);
        return values;
    }

    /**
     * Return the row count - this could be more than what the user sees if
     * a filter is applied
     */
    public int getRowCount()
    {
        return dataModel.size();
    }

    /**
     * The table contents are displayed using the entries in the model data.
     */
    public Object getValueAt(int row, int col)
    {
        // Rows past the end, null ports and negative port numbers give an empty cell instead of an
        // exception.
        if (row >= dataModel.size())
        {
            return null;
        }
        if (dataModel.get(row) instanceof Object[])
            return ((Object[]) dataModel.get(row))[col];
        GigEPort port = (GigEPort) dataModel.get(row);
        if(port == null || port.getPortNumber() < 0)
            return null;
        // On a non-chassis switch, view column 0 reads case 1 (the port number), and so on.
        if(isNonChassisBased)col++;
        switch (col)
        {
            case 0:
                return new Integer(port.getSlotNumber());
            case 1:
                return GigEUtil.getGigEPortDisplayNumber(port);
            case 2:
                return port.getMACAddress();
            case 3:
                return port.getPortType();
            case 4:
                return port.getStatus();
            case 5:
                return port.isOnline() ? "Online" : "Offline";
            case 6:
                return String.valueOf(port.getSpeed());
            case 7:
            case 8:
            case 9:
            {
                // Optional columns are resolved by their header name.
                int headerIndex = isNonChassisBased ? col - 1 : col;
                String header = headerIndex < colHeaders.size() ? (String) colHeaders.get(headerIndex) : null;
                if ("Media Type".equals(header))
                {
                    return port.getMediaType();
                }
                if ("Mode".equals(header))
				{
					gigeMode = port.getSlot().getGigeMode();
					return gigeMode;
				}
                if (!"Inband Management Status".equals(header))
                {
                    return port;
                }
                	if(GigEUtil.isInbandMgmtSupported(port.getSlot().getBladeId(),
                		  AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType()))
                		
                			{
                					// The status string is parsed as an integer: 1 shows "Enabled"
                					// and any other number "Disabled". A non-numeric string throws
                					// NumberFormatException.
                					return Integer.parseInt(port.getINBANDMgmtPortStatus()) == 1 ? "Enabled" : "Disabled";
                			}
                	       return "N/A";
            }
                default:
                {
                    return port;
                }
        }
    }

    /**
     * Remove the row at the given index
     */
    public Object[] remove(int rowIndex)
    {
        
        // An index at or past the size returns null; a negative index still throws.
        if (rowIndex < dataModel.size())
        {
            Object[] rowData = getRowAt(rowIndex);
            dataModel.remove(rowIndex);
            return rowData;
        }
        
        return null;
    }

    /**
     * Clear all rows from the table model
     */
    public void removeAll()
    {
        dataModel.clear();
    }

    /**
     * This method is called to refresh the table model after events such as
     * enable port, disable port, remove port, remove port and determine route.
     */
    public void loadTableModel(Slot slot)
    {
        GigEPort port = null;
        dataModel.clear();
        // Let us add the row objects to the model
        Object[] portsObjs = slot.getGigEPortsMap().values().toArray();
        // Arrays.sort uses natural ordering, so the port objects must be Comparable with each
        // other.
        Arrays.sort(portsObjs);
        int size = portsObjs.length;
        for (int index = 0; index < size; index++)
        {
            port = (GigEPort) portsObjs[index];
            // For Striker Blade we have 2 type of Ports -
            // virtual 10G ports and virtual 1G ports.

            // If 10G license is present add virtual 10G ports.
            if((slot.getBladeId() == 75))
            {
            	if(port.getSpeed()==10)
            	{
            		if ((slot.getSlotLicenseStatus()) && (slot.getTenGigSupport()))
            		{
            			dataModel.add(port);
            		}
            	}
            	else if(port.getSpeed()==1)
            	{
            		dataModel.add(port);
            	}
            }
            else if(slot.getBladeId() != 75)
                dataModel.add(port);
        }
			
    }


    /**
     * This method is called to refresh the table model after events such as
     * enable port, disable port, remove port, remove port and determine route.
     */
    public void loadTableModel(com.obroren.dm.Switch.Switch swbj)
    {
        // loadTableModel(Slot) clears dataModel on each call, so per-slot rows are collected here
        // and copied back at the end.
        ArrayList tempModel = new ArrayList();
         Slot[] slots = null;
        try {
            // If getSlots throws, slots stays null, the loop is skipped and the model ends empty.
            slots = swbj.getSlots();
        }
        catch (SwitchException e) {
        }
                
        for(int i=0;slots != null && i<slots.length;i++){
                // Slots with FC fast write mode enabled contribute no rows.
                if(slots[i].isFcFastWriteModeEnabled()){
                        continue;
                }
                loadTableModel(slots[i]);
                tempModel.addAll(dataModel);
        }
        dataModel.clear();
        dataModel.addAll(tempModel);
    }
    
    /* This method returns the datamodel to its corresponding 
     * ViewActivator class, GigEPortsVA for its further operation.
     */
	public ArrayList getDomainModel() {
		// Returns the live list, so callers that change it change this model.
		return dataModel;
	}
	
	private boolean isInbandMgmtSupported(Object obj)
	{
        // True for a slot with blade id 75. A switch defers to GigEUtil; any other object gives
        // false.
        if(obj instanceof Slot) {
        	if(((Slot)obj).getBladeId() == 75)
        		return true;
        }
        
        else if(obj instanceof Switch)
        {
        	return GigEUtil.isInbandMgmtSupported(((Switch)obj));
        }
        
		return false;
	}


}
