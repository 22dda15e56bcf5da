/*
 * Table model that lists DD sets from a map, one row per map value, in three read-only columns:
 * name, member count and status. Row order is the map's iteration order.
 */
package com.obroren.web.iscsi.views.dd;

import com.obroren.dm.ip.iscsi.DDSetImpl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class DDSetTableModel extends AbstractTableModel {
	private Vector	ddSets			= null;
	private	int		numCol			= 3;

	/**
	 * This constructor calls set model
	 */
	public DDSetTableModel(Object model) {
		setModel(model);
	}

	/**
	 *  This method sets the model with the map containing all DD sets
	 *
	 * @return void
	 */
	public void setModel(Object model) {
		// A null or empty map gives an empty vector and zero rows; each value must be a DDSetImpl,
		// or the cast throws.
		HashMap hba_hash_map = (HashMap)model;
		ddSets = new Vector();
		if (hba_hash_map != null && hba_hash_map.size() > 0) {
			for (Iterator iterator = hba_hash_map.values().iterator(); iterator.hasNext();) {
				ddSets.add((DDSetImpl)iterator.next());
			}
		}
	}

	/**
	 * This method returns  selected ddset
	 *
	 * @return DDSetImpl
	 */
	public Object getSelectedDDSet(int selectedIndex) {
		int index = selectedIndex;
		// The index is not checked; an index outside the rows makes Vector throw.
		return ddSets.get(index);
	}

	public String getColumnName(int col) {
		switch(col) {
		case 0:	return "DDSet Name";
		case 1:	return "Members Count";
		case 2:	return "Status";
		default:return "";
		}
	}

	public int getColumnCount() {
		return numCol;
	}

	public int getRowCount() {
		return ddSets.size();
	}

	public Object getValueAt(int row, int col) {
		Object		value = null;
		DDSetImpl	ddSet = (DDSetImpl)ddSets.get(row);
		switch(col) {
		case 0:	value = ddSet.getName();
				break;
		// Member count is boxed so the table gets an Integer object.
		case 1:	value = new Integer(ddSet.getMemberCount());
				break;
		case 2: value = ddSet.getFormattedConfigStatus();
				break;
		default:break;
		}
		return value;
	}

	public boolean isCellEditable(int row, int col) {
		return false;
	}
}
