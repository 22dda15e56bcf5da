package com.obroren.web.admin.cee;

import com.obroren.dm.cee.FCoELoginGroup;
import com.obroren.dm.cee.FCoELoginMember;
import com.obroren.dm.cee.dao.CEEController;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only table of the active members of one login group, reloaded from CEEController whenever
 * the group changes.
 */
public class FCoELoginMemberActiveTableModel extends AbstractTableModel {

	/** Holds the list of objects being displayed. */
	private List<FCoELoginMember> dataModel = null;
	
	/** Object chosen for displaying member info. */
	private FCoELoginGroup domainObj = null;
	
	/** Holds the header names of columns */
	private List<String> colHeaders = new ArrayList<String>();
	
	private String loginName = "";
	private String source = "";
	
	private final String type = "Type";
	
	private final String memberWwn = "Member WWN/MAC";
	
	private final String slotNumber = "Slot No";
	
	private final String trunkIndex = "Trunk Index";

	public FCoELoginMemberActiveTableModel (Object domainObj) throws Exception {
		this.domainObj = (FCoELoginGroup) domainObj;
		setColHeaders();
		setModel();
	}	
	
	private void setColHeaders(){
		colHeaders.add(type);
		colHeaders.add(memberWwn);
		colHeaders.add(slotNumber);
		colHeaders.add(trunkIndex);
	}

	public String getColumnName(int column){
		return colHeaders.get(column);
	}
	
	/**
	 * Returns list of objects being presented by the table model.
	 * 
	 * @return list of domain objects.
	 */
	public List<FCoELoginMember> getDataModel() {
		return this.dataModel;
	}

	/**
	 * Fetch data to be presented by the table model.
	 */
	public void setModel() throws Exception {
		if (dataModel == null) {
			dataModel = new ArrayList<FCoELoginMember>();
		}
		setTableModel();
		}

	
	
	/**
	 * Loads the active members of the chosen login group.
	 */
	private void setTableModel () throws Exception {
		// Clearing first means a null domainObj leaves an empty table. A non-null one replaces
		// dataModel with the controller's list.
		dataModel.clear();
		
		if(domainObj !=null) {
			
			loginName = domainObj.getLoginName();
			source = domainObj.getSource();
			dataModel = CEEController.getAllFcoeLoginActiveMember(loginName,source);
		}
		fireTableDataChanged();
	}
	
	/**
	 * returns where the number of columns.
	 */
	public int getColumnCount(){
		return colHeaders.size();
	}
	

	/**
	 * returns where the number of rows.
	 */
	public int getRowCount(){
		return dataModel.size();
	}
	
	/**
	 * returns the cell value for a column in a row.
	 */
	public Object getValueAt(int row, int column) { 
		Object returnObject = null;
		// Rows past the end give null instead of throwing.
		if(row < getRowCount()) {
			FCoELoginMember aObj = dataModel.get(row);
			returnObject = getValueForColumn(aObj, column);
		}
		return returnObject;
	}

	/*
	 * returns the row object for a row.
	 */
	public FCoELoginMember getRowObject(int row){
		return dataModel.get(row);	    				
	}

	public boolean isCellEditable(int row, int col){
		return false;
	}

	/**
	 * A null group empties the table but leaves the previous group stored in domainObj.
	 */
	public void fireModelchanged (Object newDomainObj) throws Exception {
		if(newDomainObj != null) {
			this.domainObj = (FCoELoginGroup) newDomainObj;
			setModel();
		}else{
			dataModel.clear();
			fireTableDataChanged();
		}
	}

	private Object getValueForColumn(FCoELoginMember obj, int col) {
		Object returnObject = null;
		FCoELoginMember domainObj = obj;
		switch (col) {

		case 0:
			// Type
			returnObject = (domainObj.getType() != null ? domainObj.getType() : "");
			break;
		case 1:
			// Member WWN
			returnObject = domainObj.getWwn();
			break;
		case 2:
			// Slot Number
			if(domainObj.getSlotNo() == 65535 || (domainObj.getType() != null && domainObj.getType().startsWith("model2")))
			{
				returnObject = "";
			} else {
				returnObject = domainObj.getSlotNo();
			}
			break;
		case 3:
			// Trunk Index
			if(domainObj.getTrunkIndex() == 65535 || (domainObj.getType() != null && domainObj.getType().startsWith("model2")))
			{
				returnObject = "";
			} else {
				returnObject = domainObj.getTrunkIndex();
			}
			break;
		default:
			returnObject = (domainObj != null ? domainObj : "");
		break;
		}
		return returnObject;
	}
}
