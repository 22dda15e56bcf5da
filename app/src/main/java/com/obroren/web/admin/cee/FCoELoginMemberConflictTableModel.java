/*
 * Supplies a read-only Swing table of the members that CEEController.getAllFcoeLoginConflictMember
 * returns for one FCoE login group, looked up by that group's login name and source. The
 * constructor casts its argument to FCoELoginGroup, builds the four column headers and loads the
 * rows. fireModelchanged swaps in another group and reloads the same way. Each row is one
 * FCoELoginMember, and getValueForColumn turns its type, WWN, slot and trunk index into cell
 * values, showing null text and the value 0xFFFF as empty cells.
 */
package com.obroren.web.admin.cee;

import com.obroren.dm.cee.FCoELoginGroup;
import com.obroren.dm.cee.FCoELoginMember;
import com.obroren.dm.cee.dao.CEEController;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * This model is used for FcoeLogin member table.
 *
 */
public class FCoELoginMemberConflictTableModel extends AbstractTableModel { 
    /**
     * Backing row list, one member per row; setModel creates it when null, and each load clears it
     * and then, when a group is set, replaces it with the controller's list.
     */
    private List<FCoELoginMember> dataModel = null; 
    private FCoELoginGroup domainObj = null;
    private List<String> colHeaders = new ArrayList<String>();
    private String loginName = "";
    private String source="";
    
    private final String type = "Type";
    private final String memberWwn = "Member WWN/MAC";
    private final String slotNumber = "Slot No";
    private final String trunkIndex = "Trunk Index";
   
    /**
     * A null argument leaves the group unset and the table empty; an object of any other type
     * fails the cast with ClassCastException.
     */
    public FCoELoginMemberConflictTableModel(Object domainObject) throws Exception {
    	super();
        this.domainObj = (FCoELoginGroup) domainObject;
        setColHeaders();
        setModel(); 
    }
    private void setColHeaders() {
    	colHeaders.add(type);
    	colHeaders.add(memberWwn);
    	colHeaders.add(slotNumber);
    	colHeaders.add(trunkIndex);
    }
    
    @Override
    public String getColumnName(int column) {
        return colHeaders.get(column);
    }

    public void setModel() throws Exception {
        if(dataModel==null)dataModel = new ArrayList<FCoELoginMember>();
        setTableModel();
        fireTableDataChanged();
    }
    public List<FCoELoginMember> getDataModel(){
    	return dataModel;
    }
    private void setTableModel() throws Exception {
        // Clearing first means a null group leaves an empty table rather than the previous group's
        // members.
        dataModel.clear();

        // Load the conflicting members of the login group
        if (domainObj != null) {
        	loginName=domainObj.getLoginName();
        	source=domainObj.getSource();
        	// The controller's list becomes the backing list itself, so a list obtained earlier
        	// from getDataModel is the old one that was just cleared.
        	dataModel = CEEController.getAllFcoeLoginConflictMember(loginName,source);
            
        }
    }

	@Override
	public int getColumnCount() {
		return colHeaders.size();
	}

	  @Override
	public int getRowCount() {
	        return dataModel.size();
	    }

	
    @Override
    public Object getValueAt(int row, int column) {
        Object value = null;
        // A row index at or past the row count yields null instead of an
        // IndexOutOfBoundsException.
        if (row < getRowCount()) {
            value = getValueForColumn(dataModel.get(row), column);
        }
        return value;
    }

    public FCoELoginMember getRowObject(int row) {
        return dataModel.get(row);
    }
    
    @Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}
    
    /**
     * The same cast rule as the constructor applies; the reload ends in fireTableDataChanged, so
     * attached tables redraw.
     */
    public void fireModelchanged(Object domainObject) throws Exception {
    		this.domainObj = (FCoELoginGroup) domainObject;
    		setModel();
     }

    /**
     * Returns the data object for the column specified.
     * @param row login member
     * @param column
     * @return Object
     */
    private Object getValueForColumn(FCoELoginMember row, int column) {
        Object value = null;
        switch (column) {
            
            case 0: //Type
                value = (row.getType()!= null)?row.getType():""; 
                break;
            case 1: //MEMBER WWN
                value = (row.getWwn()!= null)?row.getWwn():"";
                break;
            case 2: //Slot Number
                int slotNo = row.getSlotNo();
                // 0xFFFF (65535) is shown as an empty cell; any other slot, such as 3, is shown as
                // its integer.
                value = (slotNo == 0xFFFF)?"":slotNo;
                break;
            case 3: //Trunk Index
                int trunkIndexVal = row.getTrunkIndex();
                value = (trunkIndexVal == 0xFFFF)?"":trunkIndexVal;
                break;
                
                
            default:
                value = (row != null) ? row : "";
                break;
        }
        return value;
    }
}
