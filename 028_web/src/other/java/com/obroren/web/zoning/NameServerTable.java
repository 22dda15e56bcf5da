package com.obroren.web.zoning;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.table.TableModel;

/**
 * 
 * NameServerTable class is a sorted table.
 * 
 */

public class NameServerTable extends BSortedTable {

	public NameServerTable() {
		super();
	}

	public NameServerTable(TableModel model) {
		super(model);
	}

	protected void setColumnPreferredWidth(final String refName,
			final int prefWidth) {
		// JTable.getColumn throws IllegalArgumentException when no column has this identifier.
		getColumn(refName).setPreferredWidth(prefWidth);
	}
	
	/**
	 * Columns are matched by header text, so the header must read "Port ID" (case ignored).
	 */
	public Class getColumnClass(int col) {

		/*
		 * Port ID values are formatted hex strings, so they are treated as text.
		 */
		if (getColumnName(col).equalsIgnoreCase("Port ID")) {
			return String.class;
		}



		return super.getColumnClass( col);
	}

	protected void setColumnMinWidth(final String refName, final int minWidth) {

		getColumn(refName).setMinWidth(minWidth);
	}

	public boolean isCellEditable(int row, int col) {
		// Editability is decided by the underlying unsorted model.
		return this.getOriginalModel().isCellEditable(row, col);
	}

	public void refresh() {

	}

}
