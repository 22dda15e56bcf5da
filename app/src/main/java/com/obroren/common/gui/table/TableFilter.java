package com.obroren.common.gui.table;

/**
 * Decides which records a FilterTableModel keeps.
 */
public interface TableFilter
{
	public boolean isRowIncluded(Object record);
}
