/*
 * Serves a read-only, one-column table of fixed row labels whose blank header comes from column,
 * and whose rows follow the order of the 19 values getCircuitData adds for each circuit.
 */
package com.obroren.web.fcip.view;

import javax.swing.table.AbstractTableModel;

class DefaultTable extends AbstractTableModel {

	public static String[][] rowList = { { "Circuit Number" },
			{ "Tunnel ID" }, { "Administrator Status" },
			{ "Operational Status" }, { "GigePort" }, { "Source IP" },
			{ "Gateway" }, { "VLAN ID" }, { "MTU Size" }, 
			{ "Compression Enabled" },
			{ "Data L2COS Value" }, { "DSCP Data" }, { "Keep Alive Timeout (ms)" },
			{ "Maximum Communication Rate (Kbps)" }, { "Minimum Communication Rate (Kbps)" },
			{ "Max Retransmits" }, { "Min RetransmitRate(ms)" }, 
			{ "Metric" }, { "Selective Ack" } 
			};

	private String[] column = { " " };

	@Override
	public int getColumnCount() {
		return column.length;
	}

	@Override
	public String getColumnName(int index) {
		return column[index];
	}

	public int getRowCount() {
		return rowList.length;
	}

	/**
	 * Only col 0 exists in each row, so any other col throws ArrayIndexOutOfBoundsException.
	 */
	public Object getValueAt(int row, int col) {
		return rowList[row][col];
	}
}
