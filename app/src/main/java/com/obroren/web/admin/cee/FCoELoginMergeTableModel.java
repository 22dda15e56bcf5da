/*
 * Builds a read-only Swing table of every FCoE login group from CEEController.getAllFcoeLogins,
 * expanding groups that have conflict members into one row per member. For each group it asks
 * getAllFcoeLoginConflictMember for the login name with source "CONFLICT". A group with none
 * becomes one row. Otherwise each conflict member becomes a new FCoELoginGroupImpl row carrying
 * the group's name, source, switch WWN and state plus only that member. getValueForColumn draws
 * the member columns from the first member of each row object, and setModel and fireModelchanged
 * reload everything and notify listeners.
 */
package com.obroren.web.admin.cee;

import com.obroren.dm.cee.FCoELoginGroup;
import com.obroren.dm.cee.FCoELoginGroupImpl;
import com.obroren.dm.cee.FCoELoginMember;
import com.obroren.dm.cee.dao.CEEController;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class FCoELoginMergeTableModel extends AbstractTableModel {
	private List<FCoELoginGroup> dataModel = null;
	private List<String> colHeaders = new ArrayList<String>();

	// Merge headers

	private final String groupName = "Login Group Name";
	private final String switchWwn = "Switch WWN";
	private final String state = "State";
	private final String type = "Type";
	private final String memberWwn = "Member WWN";
	private final String slotNumber = "Slot No";
	private final String trunkIndex = "Trunk Index";
	private final String memberState = "Member State";

	/**
	 * Headers are built before setModel, and the rows are loaded from the controller during
	 * construction, so the constructor throws whatever the controller throws.
	 */
	public FCoELoginMergeTableModel(Object domainObject) throws Exception {
		super();
		setColHeaders();
		setModel();

	}

	private void setColHeaders() {
		colHeaders.add(groupName);
		colHeaders.add(switchWwn);
		colHeaders.add(state);
		colHeaders.add(type);
		colHeaders.add(memberWwn);
		colHeaders.add(slotNumber);
		colHeaders.add(trunkIndex);
		colHeaders.add(memberState);

	}

	@Override
	public String getColumnName(int column) {
		return colHeaders.get(column);
	}

	public void setModel() throws Exception {
		if (dataModel == null)
			dataModel = new ArrayList<FCoELoginGroup>();
		setTableModel();
		fireTableDataChanged();
	}

	@SuppressWarnings("unchecked")
	private void setTableModel() throws Exception {
		// Clearing keeps the same list object, so a reload replaces the rows in place.
		dataModel.clear();
		Collection<FCoELoginGroup> fcoeAllLogin = new ArrayList<FCoELoginGroup>();
		
		fcoeAllLogin = CEEController.getAllFcoeLogins();
		
		// Example: group A with no conflict members gives one row, while group B with three gives
		// three rows, one per member, and B itself is not added.
		for (FCoELoginGroup list : fcoeAllLogin) {			
			List <FCoELoginMember> fcoeLoginConflictMembers = CEEController.getAllFcoeLoginConflictMember(list
					.getLoginName(),"CONFLICT");
			if(fcoeLoginConflictMembers.isEmpty()){
			dataModel.add(list);
			}
			else{
			dataModel.addAll(getDataRowsForLoginGroupMembers(list,fcoeLoginConflictMembers));
			}
		}
	}

	/**
	 * Each returned row copies the group's name, source, switch WWN and state but lists just one
	 * conflict member, in the order the controller returned them. An empty list gives no rows.
	 */
	private Collection<FCoELoginGroup> getDataRowsForLoginGroupMembers(
			FCoELoginGroup list, List <FCoELoginMember> fcoeLoginConflictMembers) {
		Collection<FCoELoginGroup> resultSet = new ArrayList<FCoELoginGroup>();
		
		if (fcoeLoginConflictMembers.isEmpty())
			return resultSet;
		
		Iterator<FCoELoginMember> it = fcoeLoginConflictMembers.iterator();

		while (it.hasNext()) {
			FCoELoginGroup fcoeLoginGroup = new FCoELoginGroupImpl();
			FCoELoginMember fcoeLoginMember = it.next();
			fcoeLoginGroup.setLoginName(list.getLoginName());
			fcoeLoginGroup.setSource(list.getSource());
			fcoeLoginGroup.setSwitchWWN(list.getSwitchWWN());
			fcoeLoginGroup.setState(list.getState());
			List fcoeLoginMemberList = new ArrayList<FCoELoginMember>();
			fcoeLoginMemberList.add(fcoeLoginMember);
			fcoeLoginGroup.setMember(fcoeLoginMemberList);
			
			resultSet.add(fcoeLoginGroup);
		}
		return resultSet;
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
		if (row < getRowCount()) {
			value = getValueForColumn(dataModel.get(row), column);
		}
		return value;
	}

	public FCoELoginGroup getRowObject(int row) {
		return dataModel.get(row);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	public void fireModelchanged() throws Exception {
		setModel();
	}

	/**
	 * Returns the data object for the column specified.
	 * 
	 * @param row
	 *            login group row
	 * @param column
	 * @return Object
	 */
	private Object getValueForColumn(FCoELoginGroup row, int column) {
		Object value = null;

		switch (column) {

		case 0: // Login Group Name
			value = row.getLoginName();
			break;
		case 1: 
			value = row.getSwitchWWN();
			break;
		case 2: // State
			// State 1 shows "Active", 0 shows "Conflicted", and any other value leaves the cell
			// null.
			if (row.getState() == 1)
				value = "Active";
			else if (row.getState() == 0) {
				value = "Conflicted";
			}
			break;
		case 3: // Type
			value = "";
			// Columns 3 to 7 read only the row's first member, and a row with no members shows
			// empty text. For an unexpanded group that is its own first member; for an expanded
			// row it is the single conflict member.
			if (row.getMember() != null && !row.getMember().isEmpty()) {
				FCoELoginMember fcoeLoginMember = row.getMember().get(0);
				value = fcoeLoginMember.getType();
			}
			break;
		case 4: // Member WWN
			value = "";
			if (row.getMember() != null && !row.getMember().isEmpty()) {
				FCoELoginMember fcoeLoginMember = row.getMember().get(0);
				value = fcoeLoginMember.getWwn();
			}
			break;
		case 5: // Slot No
			value = "";
			if (row.getMember() != null && !row.getMember().isEmpty()) {
				FCoELoginMember fcoeLoginMember = row.getMember().get(0);
				int slotNo = fcoeLoginMember.getSlotNo();
				// 0xFFFF (65535) is shown as an empty cell; other numbers are shown as themselves.
				value = (slotNo == 0xFFFF) ? "" : slotNo;
			}
			break;
		case 6: // Trunk Index
			value = "";
			if (row.getMember() != null && !row.getMember().isEmpty()) {
				FCoELoginMember fcoeLoginMember = row.getMember().get(0);
				int trunkIndexVal = fcoeLoginMember.getTrunkIndex();
				value = (trunkIndexVal == 0xFFFF) ? "" : trunkIndexVal;
			}
			break;
		case 7: // Member State
			value = "";
			if (row.getMember() != null && !row.getMember().isEmpty()) {
				FCoELoginMember fcoeLoginMember = row.getMember().get(0);
				// Member state comes from isConflict, not from the group state shown in column 2.
				value = ((fcoeLoginMember.isConflict()) ? "Conflicted"
						: "Active");
			}
			break;

		default:
			value = row;
			break;
		}
		return value;
	}
}
