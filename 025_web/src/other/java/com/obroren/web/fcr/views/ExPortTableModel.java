package com.obroren.web.fcr.views;

import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcr.ExPortProperties;
import com.obroren.web.common.fabric.Port;
import com.obroren.web.common.fabric.Slot;
import com.obroren.web.common.fabric.Switch;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.table.SortFilterTableModel;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The EX Port table model. 
 * This class loads the table with the EX and VEX Ports of a slot or switch.
 */

public class ExPortTableModel extends AbstractTableModel {

    private Object domainObject = null;
    private ArrayList dataModel = new ArrayList();
    private Vector colHeaders = new Vector();
    /**
     * One row per displayed column. The first value of each row is that column's index.
     */
    private int [][] columnWidths = null;
    private SortFilterTableModel m_encapsulatingTableModel = null;
    private Vector m_devlist = new Vector();
    /**
     * When false, the Slot# header is dropped and getValueAtColumn shifts column indexes up by
     * one.
     */
    private boolean isSwitchChassis = true;
    /**
     * Errors from loading and cell reads are reported through this applet.
     */
    private FCRAdminApplet parentApplet ;

    /**
     * Constructor
     * @param obj  Object
     **/    
    public ExPortTableModel(Object obj) {
        domainObject = obj;
        // Headers must be filled before the Switch branch removes header 0.
        setColHeaders();
	setColumnWidths(obj);
	// Set before loading, because load failures call parentApplet.handleError. A top-level parent
	// of another type throws ClassCastException here.
	parentApplet = (FCRAdminApplet)GUIServices.getInstance().getTopLevelParent();

	// Neither a Slot nor a Switch leaves the rows empty and columnWidths null.
	if (obj instanceof Slot) {
	    loadTableModel((Slot)obj);
	}

	if (obj instanceof Switch) {
	    if(!((Switch)obj).isChassisBased()) {
		isSwitchChassis = false;
		// Removing "Slot#" leaves 10 headers, matching the 10-entry non-chassis width table.
		colHeaders.remove(0);
	    }	
	    loadTableModel((Switch)obj);	    
	}

    }

    /**
     * Associates the EncapsulatingTableModel to the  EX Port table.
     * @param  sftm  SortFilterTableModel 
     **/
    public void setEncapsulatingTableModel(SortFilterTableModel sftm) {
        m_encapsulatingTableModel = sftm;
    }    
    
    /**
     * Sets the columns headers in the EX Port table.
     **/
    private void setColHeaders() {
        colHeaders.add("Slot#");
        colHeaders.add("Port#");
        colHeaders.add("Name");
        colHeaders.add("Port Status");        
        colHeaders.add("Health");
        colHeaders.add("Additional Port Info");
        colHeaders.add("Fabric ID");
        colHeaders.add("Neighbor Switch Name");
        colHeaders.add("Neighbor Switch WWN");                        
        colHeaders.add("Neighbor Switch IP Address");
        colHeaders.add("Speed (Gb/s)");        
    }

    /**
     * Sets the column widths for the columns in the EX Port table.
     * @param obj Object    
     **/
    private void setColumnWidths(Object obj) {
	// Non-chassis entry i carries the width of chassis entry i+1. For example, non-chassis {2,80}
	// is Port Status, the same as chassis {3,80}.
	if (obj instanceof Switch) {
	    if (((Switch)obj).isChassisBased()) {
		int [][] cwtemp = {{0,60,2},{1,60,2},{2,60,2},{3,80,2},{4,60,2},
 			   {5,120,2},{6,80,2},{7,150,2},{8,150,2},
                           {9,180,2},{10,100,2}};
            
                columnWidths = cwtemp;
	    } else {
		int [][] cwtemp = {{0,60,2},{1,60,2},{2,80,2},{3,60,2},
				   {4,120,2},{5,80,2},{6,150,2},{7,150,2},
				   {8,180,2},{9,100,2}};
            
                columnWidths = cwtemp;
	    }	    	    
	} else if (obj instanceof Slot) {
	    int [][] cwtemp = {{0,60,2},{1,60,2},{2,60,2},{3,80,2},{4,60,2},
                       {5,120,2},{6,80,2},{7,150,2},{8,150,2},
                       {9,180,2},{10,100,2}};
            
            columnWidths = cwtemp;
	}
    }

    /**
     * Returns the column widths for the table.
     * @return  int[][]  
     **/
    public int[][] getColumnWidths() {
        return columnWidths;
    }
    
    /**
     * Gets the EX Port table model.
     * @return  SortFilterTableModel  Table model.
     **/
    public SortFilterTableModel getEncapsulatingTableModel() {
        return m_encapsulatingTableModel;
    }    

    /**
     * Determines whether a cell in the table is editable or not.
     * @param row    Table row position
     * @param col    Table column position
     * @return boolean Always false; cells are not editable.
     */
    public boolean isCellEditable(int row, int col) {
        return false;
    }

    /**
     * Adds a row to the table model.
     * @param rowData  An array of objects which make up the columns
     *                 of the new row
     */
    public void add(Object[] rowData) {
        dataModel.add(rowData);
    }

    /**
     * Adds a row to the table model.
     * @param rowData  An array of objects which make up the columns
     *                 of the new row
     * @param fromIndex The row position of the new addition
     */
    public void add(int fromIndex, Object[] rowData) {       
        dataModel.add(fromIndex,rowData);
    }
    
    /**
     * Returns the number of columns in the table model.
     * @return int   The number of columns
     */
    public int getColumnCount() {
        return colHeaders.size();
    }

    /**
     * Gets the name of the column at the specified column index.
     * @param col    The column index
     * @return String  The column name
     */
    public String getColumnName(int col) {
        return (String) colHeaders.get(col);
    }

    /**
     * Returns the cell values of the row at the specified index.
     * @param index  The row index
     * @return Object[]  The values of the row
     */
    public Object[] getRowAt(int index) throws Exception {
      // The row array is sized by the current header count: 11 columns, or 10 without Slot#.
      Object[] row = new Object[getColumnCount()];  
      getPort(index);
        for (int i=0; i<getColumnCount(); i++) {
            row[i] = getValueAt(index,i);
        }
        return row;
    }

    /**
     * Gets the number of rows in the model. 
     * A JTable uses this method to determine the default size of
     * the table.
     *
     * @return int    The number of rows in the table model.
     */
    public int getRowCount() {
        return dataModel.size();
    }

    /**
     * Returns the value of the cell at the specified row and column position.
     * @param row   The row position of the table cell.
     * @param col	The column position of the table cell.
     * @return Object  The value contained by the cell represented
     *                 by the row and column values.
     */
    public Object getValueAt(int row, int col) {
        Object value = null;
	try {
        // A row at or past the end yields null. A negative row throws, is reported, and also
        // yields null.
        if (row < dataModel.size()) {
            // A row that is not a Port fails this cast. The error is reported and null is
            // returned.
            Port port = (Port ) dataModel.get(row);			
            value = getValueAtColumn(port, col);	
        }
	}catch(Exception ex) {
	      parentApplet.handleError(ex);
	}
        return value;
    }

    /**
     * Gets the value for the respective column in the row.
     * @param port   The port of the row.
     * @param column The column position of the table cell.
     * @return Object  The value contained by the cell represented
     *                 by the row and column values.
     */
    private Object  getValueAtColumn(Port port, int column) {
        // Unknown columns, and any getter that throws below, leave the port itself as the cell
        // value.
        Object value = port;
	// Without a slot column, shift to the chassis column numbering
	if (!isSwitchChassis) {
	    // Example: displayed column 0 is Port# (case 1), and displayed 2 is Port Status (case 3).
	    column++;
	}	
	try {
	    // May be null. In that case the EX-specific columns 6 to 9 show "".
	    ExPortProperties exProp=port.getExPortProperties(false);

            switch (column) {
            case 0:
		value = new Integer(port.getSlotNumber());
                break;
            case 1:
		value = new Integer(port.getPortNumber());
                break;
            case 2:
		value = port.getPortName();
                break;		
	    case 3:
		value = port.getStatus();				
                break;
            case 4:
		value = port.getHealth();		
                break;
            case 5:
		value = port.getAdditionalPortInfo();
                break;		
            case 6:
		if (exProp != null) {
		    // Fabric ID is an Integer when present but "" when absent, so this column mixes types.
		    value = new Integer(exProp.getFabricID());
		} else {
		    value ="";
		}
                break;
	    case 7:
		if (exProp != null) {
		    value = exProp.getNeighborSwitchName();
		} else {
		    value ="";
		}		
                break;
	    case 8:
		String wwnStr = "";
		if (exProp!= null) {		    
		    WWN wwn = exProp.getNeighborSwitchWWN();
		    if (wwn != null) {
			wwnStr = wwn.toString();
		    }		    
		} 
		value = wwnStr;
                break;
	    case 9:
		String ipStr = "";
		if (exProp!= null) {		    
		    IpAddress ip = exProp.getNeighborSwitchIP();
		    if (ip != null) {
			ipStr = ip.toString();
		    }		    
		} 
		value = ipStr;		
                break;		    	    
		case 10:
			value = getPortSpeed(port.getSpeed());						
			break;
	    default:			            		
                value =  port;
                break;
            }	    
	}catch(Exception ex) {
	    parentApplet.handleError(ex);
	}	
        return value;	    
    }	   
    
    // A leading "-" in the speed is shown as "N"
    private String getPortSpeed(String portSpeed){
		// The check runs before trim. For example, "-8 " becomes "N8", while " -8" is returned
		// unchanged. Null input throws NullPointerException.
		if(portSpeed.startsWith("-")){
			return "N" + portSpeed.trim().substring(1);
		} else {
			return portSpeed ;
		}			
	}
    /**
     * Removes a row from the model.
     * @param index   The index of the row to be removed
     * @return Object  The object representing the row 
     */
    public Object[] remove(int index) {
        Object[] rowItems = null;
	try {
        // An index past the end returns null. A negative index throws, is reported, and returns
        // null.
        if (index < dataModel.size()) {
            Object item = dataModel.remove(index);
            if (item instanceof Port) {
                rowItems = new Object[getColumnCount()];
                for (int i=0; i<rowItems.length; i++) {
                    rowItems[i] = getValueAtColumn((Port)item, i);
                }
            } else {
                rowItems = (Object[])item;
            }
        }
	}catch(Exception ex) {
	    parentApplet.handleError(ex);
	}
        return rowItems;        
    }
    
    /**
     * Removes all the rows from the model.
     */
    public void removeAll() throws Exception{

       dataModel.clear();
    }
        
    /**
     * Replaces the rows with this slot's EX-Ports followed by its VEX-Ports.
     */
    public void loadTableModel(Slot slotObj) {
	try {	    
	    Port exPortArray[] =  slotObj.getPorts("EX-Port");
	    Port vexPortArray[] =  slotObj.getPorts("VEX-Port");
	    // Cleared only after both fetches succeed. If getPorts throws, the previous rows remain.
	    dataModel.clear();
	    for (int k=0; k<exPortArray.length; k++) {
		dataModel.add(exPortArray[k]);
	    }
	    for (int k=0; k<vexPortArray.length; k++) {
		dataModel.add(vexPortArray[k]);
	    }	    
	}catch(Exception ex) {
	    parentApplet.handleError(ex);
	}
    }
    
    public void loadTableModel(Switch switchObj) {
	ArrayList allPortList = new ArrayList();
	Slot [] slotArray = null;
	try {	    
	    slotArray = switchObj.getSlots();
	    for (int i=0; i < slotArray.length ; i++) {
		Slot slotObj = slotArray[i];
		
		// dataModel is cleared before each slot, so each slot's rows are collected here and a slot
		// whose ports cannot be read adds none. For example, slots with 2 and 3 ports give 5 rows,
		// in slot order.
		dataModel.clear();
		loadTableModel(slotObj);
		allPortList.addAll(dataModel);
	    }
	    // If getSlots throws, the rows are left as they were before this call.
	    dataModel.clear();	    
	    dataModel.addAll(allPortList);
	    
	}catch(Exception ex) {
	    parentApplet.handleError(ex);
	}
    }
    
    /**
     * Function to obtain the port selected in the table.
     *
     * @param row Table row number selected.
     * @return The port at the row, or null for a negative row.
     */
    public Port getPort(int row) throws Exception{
        // Maps a view row to a model row when the table is wrapped by the sort/filter model.
        if (m_encapsulatingTableModel != null) {
            row = m_encapsulatingTableModel.convertSFTMRowNumToActualModelRowNum(row);
        }
        Port port=null;
        // A negative row gives null. A row past the end throws IndexOutOfBoundsException.
        if(row >= 0){            
		port = (Port)dataModel.get(row);
        }           
        return port;
    }
    
    /**
     * Function to set the domain model with which the table view is being 
     * built.
     *
     * @param model  A switch or slot object
     */
    public void setDomainModel(Object model) {
        // Only the rows are reloaded. Headers, widths and isSwitchChassis are set only in the
        // constructor, and no table-model event is fired here.
        if (model instanceof Slot) {
            loadTableModel((Slot)model);            	
        }
        

        if (model instanceof Switch) {
            loadTableModel((Switch)model);
        }  	    
    }

    /**
     * Function to return the loaded ports.
     * 
     * @return dataModel List of Port objects.
     */
    public ArrayList getDomainModel() {
	// Returns the live list. Changes made by callers alter the table rows directly.
	return dataModel;
    }
}
