/*
 * Table model that lists the switches that have an event exception, adding, updating or removing
 * one row per switch as the listener callbacks arrive. Two parallel lists hold each switch and its
 * reason at the same index. Every access locks the switch list, so row indexes stay in step with
 * the table events that are fired.
 */
package com.obroren.web.switchexplorer.model;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class EventExceptionModel extends AbstractTableModel implements EventExceptionListener {

	private String[] columnNames = new String[] { "Switch Name"};

	/**
	 * Rows in arrival order. A switch appears at most once, because a repeat report updates its
	 * row in place.
	 */
	ArrayList exceptions = new ArrayList();
	ArrayList exceptionsReason = new ArrayList();
	
	/**
	 * A repeat report for a known switch replaces its reason and fires a row update. A new switch
	 * is appended and fires an insert for the last index.
	 */
	public void foundEventException(SwitchModel switchM, String reason) {
		synchronized (exceptions) {
			if (exceptions.contains(switchM)) {
				int index = exceptions.indexOf(switchM);
				exceptionsReason.set(index, reason);
				fireTableRowsUpdated(index, index);							
			} else {
				exceptions.add(switchM);
				exceptionsReason.add(reason);
				fireTableRowsInserted(exceptions.size() - 1, exceptions.size() - 1);							
			}
		}
	}

	/**
	 * Does nothing for a switch with no row. Otherwise both lists drop the same index, and the
	 * later rows shift up by one.
	 */
	public void clearEventException(SwitchModel switchM) {
		synchronized (exceptions) {
			if (exceptions.contains(switchM)) {
				int index = exceptions.indexOf(switchM);
				exceptions.remove(index);
				exceptionsReason.remove(index);
				fireTableRowsDeleted(index, index);							
			}
		}
	}
	
	public int getRowCount() {
		synchronized (exceptions) {
			return exceptions.size();
		}
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int col) {
		if (col < columnNames.length) {
			return columnNames[col];	
		}
		return "Column # not recognized";
	}

	/**
	 * Returns the value at the specified column and row.
	 * @param row Row number.
	 * @param col Column number.
	 * @return The value at the specified column/row.
	 */
	public Object getValueAt(int row, int col) {
		synchronized (exceptions) {
			switch (col) {
				case 0 : return ((SwitchModel)exceptions.get(row)).getSwitchName();
				case 1 : return exceptionsReason.get(row);
				default :
					return "Unknown";				
			}
		}
	}

}
