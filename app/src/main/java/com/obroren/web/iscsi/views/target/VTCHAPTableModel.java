/*
 * Table model for a virtual target's associated CHAP users, with one row per CHAP record and two
 * columns, user name and status. setTableModel copies the target's CHAP collection into a list,
 * and the getters read from it by row and column.
 */
package com.obroren.web.iscsi.views.target;

import com.obroren.dm.ip.iscsi.CHAPRecord;
import com.obroren.dm.ip.iscsi.VirtualTarget;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Class to provide the Table model for the CHAP table in the VTDetailsTabbedPane
 */
public class VTCHAPTableModel extends AbstractTableModel {
	private static final int USER_NAME_COLUMN = 0;
	private static final int STATUS_COLUMN = 1;
	private static final int TOTAL_NUM_COLS = 2;
	/**
	 * Starts empty, so a model built with no target has zero rows.
	 */
	private List vtchapModel = new ArrayList() ;

	public VTCHAPTableModel (Object model) {
		setTableModel(model);
	}

	/**
	 * A null target or a null CHAP collection leaves the previous list in place. Otherwise the
	 * collection is copied into a new list. No table event is fired here, so the owner must fire
	 * one.
	 */
	public void setTableModel(Object virtualTarget) {
		Collection assocCHAPs = null;
		if (virtualTarget != null) {
			assocCHAPs = ((VirtualTarget)virtualTarget).getAssociatedCHAPs();
			if (assocCHAPs != null) {
				vtchapModel = Collections
						.list(Collections.enumeration(
								((VirtualTarget)virtualTarget).getAssociatedCHAPs()));
			}//End of if(assocCHAPs != null)
		}//End of if(virtualTarget != null)
	}


	public Object getValueAt(int row, int column) {
		Object val = null;
		CHAPRecord chapRecord = (CHAPRecord)vtchapModel.get(row);
		switch (column) {
			case USER_NAME_COLUMN:
					val = chapRecord.getUserName();
					break;
			case STATUS_COLUMN:
					val = chapRecord.getCHAPStatus();
					break;
			default:
				// Any column index other than 0 or 1 returns the whole CHAPRecord.
				val = chapRecord;
				break;
		}//End of switch(column)
		return val;
	}

	public String getColumnName(int col) {
		String object = null;
		switch (col) {
			case USER_NAME_COLUMN:
					object = "CHAP User";
					break;
			case STATUS_COLUMN:
					object = "CHAP User Status";
					break;
			default:
					object = "";
					break;
		}//End of switch(col)
		return object;
	}


	public int getColumnCount() {
		return TOTAL_NUM_COLS;
	}


	public int getRowCount() {
		return vtchapModel.size();
	}
}
