/*
 * A sortable table for FCoE trunk rows that sorts WWN columns with a WWN comparator and keeps its
 * own copy of the last selected row objects. Switching basic mode rebuilds the model's columns and
 * then sorts on the first column.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.util.WWNComparator;
import com.obroren.dm.datatypes.WWN;
import com.obroren.web.port.FCoETableModel;
import com.obroren.web.port.PortTableModel;

import java.util.List;
import java.util.Vector;

import javax.swing.JTable;

public class FCoETable extends BSortedTable 
{
	List previousRowsSelected = null;
	
	public FCoETable(FCoETableModel ptm)
	{
		super(ptm);
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		previousRowsSelected = new Vector();
		getTableSorter().setColumnComparator(WWN.class, new WWNComparator());
	}
	
	public void setBasicMode(boolean isBasicMode)
	{
		// The original model must be a PortTableModel or this cast fails.
		PortTableModel portTableModel = (PortTableModel)this.getOriginalModel();
		portTableModel.setBasicMode(isBasicMode);
		portTableModel.fireTableStructureChanged();
		// sort the first column ascending
		this.getTableSorter().setSortingStatus(0, 1);
	}
	
	public void setPreviousSelectedRows(List rowsToBeSelected)
	{
		// Copies into the table's own list, so the caller's list can change afterwards without
		// affecting it.
		previousRowsSelected.clear();
		if(!rowsToBeSelected.isEmpty())
		{
			previousRowsSelected.addAll(rowsToBeSelected);
		}
	}
	
	/**
	 * Returns the internal list itself, so the next setPreviousSelectedRows call changes what
	 * callers hold.
	 */
	public List getPreviousSelectedRows()
	{
		return previousRowsSelected;
	}
}
