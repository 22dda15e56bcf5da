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
import java.util.Collection;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The GigEPortTableModel class is the TableModel for the GigE Port table
 * created at the slot or switch element.
 * 
 */
public class GigEPortTableModel extends AbstractTableModel {


    /**
     * Rows filled by loadTableModel are GigEPort objects, which getRowObject returns. A row given
     * to add is an Object[] of its cells, which getValueAt reads as they are.
     */
    private ArrayList dataModel = new ArrayList();

    private ArrayList colHeaders = new ArrayList();
    private ArrayList basicColHeaders = new ArrayList();

    private JTable table = null;

    private SortFilterTableModel encapsulatingTableModel = null;

    private Vector m_devlist = new Vector();

    /**
     * When true, Slot# is dropped from both header lists and getValueAt shifts every column index
     * up by one, so the remaining columns keep their fields.
     */
    boolean isNonChassisBased=false;

    private boolean basicMode = true;
    
    /************************************************************************/
    /* PUBLIC INTERFACE */
    /************************************************************************/

    public GigEPortTableModel(Object source) {

        super();
        // Headers must be filled before the removals below, which take index 0 ("Slot#") out of
        // both lists.
        setColHeaders();

        if (source instanceof Slot) {
        	if(!((Slot)source).getSwitch().isChassisBased()){
        		isNonChassisBased=true;
        		// Both lists lose Slot# together so the column count stays consistent in basic and
        		// advanced mode.
        		colHeaders.remove(0);
        		basicColHeaders.remove(0);
        	}
            this.loadTableModel((Slot) source);
        }
        if (source instanceof Switch) {
        	if(!((Switch)source).isChassisBased()){
        		isNonChassisBased=true;
        		colHeaders.remove(0);
        		basicColHeaders.remove(0);
        	}
            this.loadTableModel((Switch) source);
        }
    }

    /*
     * Sets the encapsulating table model. This instance is sent by the Table
     * Panel for this table to the Table Model. These instances are for the dual
     * table case. This is used as it is sometimes necessary to disable the
     * Table model while changes the encapsulated GigEPortTableModel.
     */
    public void setEncapsulatingTableModel(
            SortFilterTableModel encapsulatingTableModel) {
        this.encapsulatingTableModel = encapsulatingTableModel;
    }

    /*
     * Sets the column headers for the table
     */
    private void setColHeaders() {

        // Please dont change the order; getValueAt relies on it.
       colHeaders.add("Slot#");
       colHeaders.add("Port#");
       colHeaders.add("MAC Address");
       colHeaders.add("Port Type");
       colHeaders.add("Status");
       colHeaders.add("State");
       colHeaders.add("Speed");
       colHeaders.add("Media Type");


       basicColHeaders.add("Slot#");
       basicColHeaders.add("Port#");
       basicColHeaders.add("MAC Address");
       basicColHeaders.add("Port Type");
       basicColHeaders.add("Status");
       basicColHeaders.add("State");
       basicColHeaders.add("Speed");

    }
    
    //Sets the table to basic mode. Basic mode shows only small subset of the columns.
    //If requested to go to advanced mode, ensure that the switch type supports it.
    public void setBasicMode(boolean basicMode) {
        this.basicMode = basicMode;
        
        // Advanced mode is kept only when the current switch reports type 83; any other type
        // forces basic mode, whatever the caller asked for.
        if (!this.basicMode && AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType() != 83)
        {
            this.basicMode = true;
        }
    }
    
    /**
     * Returns the encapsulating table model.
     * 
     * @return SortFilterTableModel - Table model for the GigE Port Table
     */
    public SortFilterTableModel getEncapsulatingTableModel() {
        return encapsulatingTableModel;
    }

    /**
     * Returns false for cell comps. as no editing of the cells are allowed
     * 
     * @return boolean - returns false
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {

        return false;
    }

    /*
     * Public method to add the row items to the table
     */
    public void add(Object[] row) {
        dataModel.add(row);

    }

    /*
     * Public method to add the row items at the row index specified
     */
    public void add(int index, Object[] row) {
        dataModel.add(index, row);
    }

    public int getColumnCount() {
	// Advanced mode adds Media Type as the last column: 8 columns against 7 in basic mode, one
	// fewer each when not chassis based.
	if (!basicMode) {
	    return colHeaders.size();
	}
        return basicColHeaders.size();
    }

    public String getColumnName(int columnIndex) {
	if (!basicMode) {
	    return (String) colHeaders.get(columnIndex);
	}

        return (String) basicColHeaders.get(columnIndex);
    }

    public GigEPort getRowObject(int rowIndex) {
        if (dataModel != null) {

        }
        // A row given to add as its cells has no port object.
        return dataModel.get(rowIndex) instanceof GigEPort ? (GigEPort) (dataModel.get(rowIndex)) : null;

    }

   public void setTable(JTable table) {
        this.table = table;
    }

    public Object[] getRowAt(int rowIndex) {
        Object row = dataModel.get(rowIndex);
        if (row instanceof Object[]) {
            return (Object[]) row;
        }
        Object[] values = new Object[getColumnCount()];
        for (int i = 0; i < values.length; i++) {
            values[i] = getValueAt(rowIndex, i);
        }
        return values;
    }

    public int getRowCount() {
        return dataModel.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        // Row indexes past the end give null rather than an exception.
        if (rowIndex < dataModel.size()) {
            if (dataModel.get(rowIndex) instanceof Object[]) {
                return ((Object[]) dataModel.get(rowIndex))[columnIndex];
            }
            GigEPort gigePort = (GigEPort) dataModel.get(rowIndex);
            // A null entry or a negative port number blanks every cell in that row.
            if (gigePort == null || gigePort.getPortNumber() < 0) {
                return null;
            }
            // Example: without Slot#, visible column 0 becomes case 1 and shows the port display
            // number.
            if (isNonChassisBased) {
            	columnIndex = columnIndex + 1;
            }
            switch (columnIndex) {
            case 0:
                return new Integer(gigePort.getSlotNumber());
            case 1:
                return GigEUtil.getGigEPortDisplayNumber(gigePort);
            case 2:
                return gigePort.getMACAddress();
            case 3:
                return gigePort.getPortType();
            case 4:
                return gigePort.getStatus();
            case 5:
                return ((gigePort.isOnline()) ? "Online" : "Offline");
            case 6:
                return String.valueOf(gigePort.getSpeed());
            case 7:
            	return gigePort.getMediaType();
            // Any index past 7 returns the port object itself.
            default:
                return gigePort;
            }

        } else {
            return null;
        }

    }

   
    /*
     * Remove method for the row number specified from the table
     */
    public Object[] remove(int rowNumber) {
        if (rowNumber < dataModel.size()) {
            Object[] remRow = getRowAt(rowNumber);
            dataModel.remove(rowNumber);
            return remRow;
        } else {
            return null;
        }
    }

    /*
     * Method to remove all the rows from the table
     */
    public void removeAll() {
        dataModel.clear();

    }

    /*
     * Method to load the model with GigE Ports for the slot
     */
    public void loadTableModel(Slot slot) {
        // Clearing first matters to loadTableModel(Switch), which copies each slot's rows out
        // before the next call replaces them.
        dataModel.clear();
        Collection c = slot.getGigEPortsMap().values();
        Object[] ar = c.toArray();
        // Arrays.sort on Object[] uses natural ordering, so GigEPort entries must be Comparable or
        // the sort throws ClassCastException.
        Arrays.sort(ar);

        for (int i = 0, l = ar.length; i < l; i++) {

            GigEPort a = (GigEPort) (ar[i]);
            // On blade 75, ports with speed 10 are listed only if the slot is licensed and has
            // ten-gig support, speed 1 ports always, any other speed never; other blades list
            // every port.
            if (slot.getBladeId() == 75) {
            	if (a.getSpeed() == 10) {
            		if (slot.getSlotLicenseStatus() && slot.getTenGigSupport()) {
            			dataModel.add(a);
            		}
            	} else if (a.getSpeed() == 1) {
            		dataModel.add(a);
            	}
            } else if (slot.getBladeId() != 75){
            	dataModel.add(a);
            }
        }

    }

    /*
     * Method to laod the model with GigE Ports for the switch
     */
    public void loadTableModel(Switch networkSwitch) {
        ArrayList tempList = new ArrayList();
        Slot[] slots = null;
        // If getSlots throws, slots stays null and the table ends up empty.
        try {
			slots = networkSwitch.getSlots();
		} catch (SwitchException ex) {
		}

        if (slots != null) {
            for (int i = 0; i < slots.length; i++) {
                // Slots with FC FastWrite mode enabled contribute no ports.
                if (slots[i].isFcFastWriteModeEnabled()) {
                	continue;
                }
                // load data into temp list
                loadTableModel(slots[i]);
                // Copied now because the next slot's load clears dataModel.
                tempList.addAll(dataModel);
            }
        }
        dataModel.clear();
        // Final order: slots in array order, ports sorted within each slot.
        dataModel.addAll(tempList);
    }

    // Method to return the dataModel of the table
    public ArrayList getDomainModel() {
        // Returns the live list, so changes to it change the table rows directly.
        return dataModel;
    }
}
