package com.obroren.web.port.view;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.cee.CEEPhysicalInterface;
import com.obroren.web.common.gui.table.SortFilterTableModel;
import com.obroren.web.port.CEEController;
import com.obroren.web.port.PortConstants;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * This Class is Model Class for CEETable Class.
 * 
 */
 @SuppressWarnings({"serial","unchecked"})
public class CEETableModel extends AbstractTableModel implements PortConstants {
    private static Logger logger = WTLoggerFactory.getLogger(CEETableModel.class);
    // Each row is one CEEPhysicalInterface. Every refresh clears and refills this list, and
    // callers must fire a table change event afterwards, as CEETablePanel does.
    private final ArrayList dataModel = new ArrayList();
    private ArrayList<String> basicColHeaders = new ArrayList<String>();
    private SortFilterTableModel m_encapsulatingTableModel = null;
    private boolean basicMode = true;
    
    List<CEEPhysicalInterface> ceeVector=null;
    List<CEEPhysicalInterface> ceeDummyVector = null;

    // Indexed by the interface's DCBX version code, so 0 to 4 map in order; for example code 3 is
    // shown as "Auto: CEE". The edit dialog offers only the first three.
    final Object[] dcbxValues = {"Auto", "CEE", "pre-CEE", "Auto: CEE", "Auto: pre-CEE"};

    // Loads every interface with the argument false, whereas the refresh methods pass true.
    // Headers must be set before any row is read.
    public CEETableModel() {
    	
        try {
        	ceeVector = CEEController.getAllCEEInterface(false);
        } catch (Exception e) {
            logger.error("Error in getting the interface values", e, new Object[] { });
        }
        
        if (ceeVector == null)
        	ceeVector = new ArrayList<CEEPhysicalInterface>();
        setColHeaders();
        dataModel.addAll(ceeVector);
    }

    
	// Shows only the interfaces of one slot. If the lookup throws, slotNumber stays 0 and
	// filtering uses slot 0.
	public CEETableModel(Slot slot) {
		int slotNumber = 0;
		try {
			ceeVector = CEEController.getAllCEEInterface(false);
			slotNumber = slot.getSlotNumber();
		} catch (Exception e) {
			logger.error("Error in getting the interface values", e,
					new Object[] {});
		}
		if (ceeVector == null)
			ceeVector = new ArrayList<CEEPhysicalInterface>();
		ceeDummyVector = getCEEInterfacesSlotWise(ceeVector, slotNumber);
		setColHeaders();
		dataModel.addAll(ceeDummyVector);
	}
	
	
    // Returns a new list and leaves the input unchanged. The result is empty when no interface is
    // on the slot.
    public List<CEEPhysicalInterface> getCEEInterfacesSlotWise(List<CEEPhysicalInterface> ceeVector, int slotNumber ){
    	List<CEEPhysicalInterface> ceeVectorSlotWise = new ArrayList<CEEPhysicalInterface>();
		for (CEEPhysicalInterface ceePI : ceeVector) {
			// One side is a primitive int, so the Integer is unboxed and the numbers are compared
			// by value, not by reference.
			if (Integer.valueOf(ceePI.getSlotNumber()) == slotNumber) {
				ceeVectorSlotWise.add(ceePI);
			}
		}
		return ceeVectorSlotWise;
    }
    
    
    /**
     * This method sets the <code>m_encapsulatingTableModel</code>
     */
    public void setEncapsulatingTableModel(SortFilterTableModel encapsulatingTableModel) {
        this.m_encapsulatingTableModel = encapsulatingTableModel;
    }

    /**
     * This method adds the columns to the model.
     */
    private void setColHeaders() {
        basicColHeaders.add("Port#");
        basicColHeaders.add("MAC");
        basicColHeaders.add("Port Status");
        basicColHeaders.add("Operational Status");
        basicColHeaders.add("Speed (Gb/s)");
        basicColHeaders.add("Port Channel Name");
        basicColHeaders.add("FCoE Provisioned");
        basicColHeaders.add("LLDP Status");
        basicColHeaders.add("LLDP Profile");
        basicColHeaders.add("DCBX Version");
    }

    /**
     * According to mode set
     * @param flag
     */
    public void setBasicMode(boolean flag){
        this.basicMode = flag;
    }

    /**
     * This method returns the <code>encapsulatingTableModel</code>
     * 
     * @return the encapsulatingTableModel
     */
    public SortFilterTableModel getEncapsulatingTableModel() {
        return m_encapsulatingTableModel;
    }

    /**
     * This method returns the total columns count. 
     * @return the total columns count.
     */
    @Override
    public int getColumnCount() {
        return basicColHeaders.size();
    }

    /**
     * This method returns the column header at particular index.
     * 
     * @param column of which column header is required
     * @return column header
     */
    @Override
    public String getColumnName(int column) {
        return basicColHeaders.get(column);
    }

    /**
     * This method returns rows object at particular index
     * @param index of which rows is required
     * @return Object[] of rows
     */
    public Object[] getRowAt(int index) {
        final Object[] rowAt = new Object[getColumnCount()];
        for (int col = 0; col < rowAt.length; col++) {
            rowAt[col] = getValueAt(index, col);
        }
        return rowAt;
    }

    /**
     * This method returns the total rows count.
     * @return the total rows count
     */
    @Override
    public int getRowCount() {
        return dataModel.size();
    }

    /**
     *  This method returns the value at column * row index
     *
     *@param rowIndex : index of the row
     *@param columnIndex : index of the column
     *@return returns the value @ rowIndex, columnIndex
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Returns null for a row at or past the end and for any column outside 0 to 9, instead of
        // throwing.
        Object param = null;
        if (rowIndex < dataModel.size()){
        	final CEEPhysicalInterface ceeInterface = (CEEPhysicalInterface) dataModel.get(rowIndex);        
            switch(columnIndex){
            case 0:
                param = ceeInterface.getName();
                break;
            case 1:
                param = ceeInterface.getMacAdress();
                break;	
            case 2:
            	param=ceeInterface.isState()?"Enabled":"Disabled";
               break;
            case 3:
            	param=ceeInterface.isPortStatus()?"Enabled":"Disabled";
                break;
            case 4:
            			param = ceeInterface.getMaxSpeed();
            		break;
            case 5:
            		param=ceeInterface.getLagName();
            	break;
            case 6:
            	// Code 0 shows "Disabled" and 1 shows "Enabled". Any other code, such as the 3 the
            	// edit dialog stores, shows "Enabled (UCS)".
            	int i=ceeInterface.getFCoEProvisioned();
            	if(i==0)
                    param="Disabled";
            	else if(i==1)
            		param="Enabled";
            	else
            		param="Enabled (UCS)";
            	break;
            case 7:
                param = ceeInterface.isLldpStatus() ? "Enabled" : "Disabled";
                break;
            case 8:
                param = ceeInterface.getLldpProfile();
                break;
            case 9:
                param = dcbxValues[ceeInterface.getLldpDcbVer()];
                break;
            }
        }
        return param;
    }

    public Object getRowObject(int rowIndex) {
        return (CEEPhysicalInterface) dataModel.get(rowIndex);
    }

    /**
     * This method returns the row of that CEEPhysicalInterface.
     *
     * @param cee : the CEEPhysicalInterface object
     * @return int: row number of CEEPhysicalInterface in the model.
     */
    public int getRow(CEEPhysicalInterface cee) {
        // Matches by port number rather than object identity, so a freshly fetched copy still
        // finds its row. The first match wins, and -1 means not found.
        int row = -1;
        int i = 0;
        final List dummyList = new ArrayList();
        dummyList.addAll(dataModel);
        for (i = 0; i < dataModel.size(); i++){
        	if (((CEEPhysicalInterface)dummyList.get(i)).getPortNumber()==cee.getPortNumber()){
        		row = i;
        		break;
        	}
        }
        return row;
    }

    // Replaces all rows but fires no event; the caller must call fireTableDataChanged.
    public void updateTableData(List<CEEPhysicalInterface> updatedVector)
    { 
    	dataModel.clear();
    	dataModel.addAll(updatedVector);
    }


    // Refetches with true. If the fetch throws, ceeVector keeps its last value and the rows are
    // rebuilt from that.
    public void updateModel() { 
        try {
        	ceeVector  = CEEController.getAllCEEInterface(true);
        } catch (Exception e) {
        	 logger.error("Error in getting the interface values", e, new Object[] { });
        }
        dataModel.clear();
    	dataModel.addAll(ceeVector);
    }
    
    // Same as updateModel(), then keeps only the interfaces of the given slot.
    public void updateModel(Slot slot) { 

        try {
        	ceeVector = CEEController.getAllCEEInterface(true);
        } catch (Exception e) {
        	logger.error("Error in getting the interface values", e, new Object[] { });            
        }
        ceeDummyVector = getCEEInterfacesSlotWise(ceeVector, slot.getSlotNumber());
        dataModel.clear();
    	dataModel.addAll(ceeDummyVector);
    }

}
