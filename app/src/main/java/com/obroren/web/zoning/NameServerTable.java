/*
 * A Swing table that wraps any model it is given in a SortingTableModel before installing it, and
 * lets subclasses size columns by header name.
 */
package com.obroren.web.zoning;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class NameServerTable extends JTable {
	private SortingTableModel model = null;
	
	public NameServerTable() {
		sizeColumnsToFit(JTable.AUTO_RESIZE_ALL_COLUMNS);
	}
	
	/**
	 * getColumn matches by identifier and throws IllegalArgumentException when no column matches,
	 * so colName must name an existing column.
	 */
	protected void setColumnPreferredWidth(String colName, int width) {
		getColumn(colName).setPreferredWidth(width);
	}
	
	protected void setColumnMinWidth(String colName, int width) {
		getColumn(colName).setMinWidth(width);
	}
	
	public void setModel(TableModel model) {
		this.model = new SortingTableModel(model);
		super.setModel(this.model);
	}
	
	public void refresh() {
		
	}
}
