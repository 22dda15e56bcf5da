/*
 * Keeps two row sets for a table model: m_allTableObject holds the records that pass every
 * TableFilter, and m_tableObjects holds those further narrowed to one column value. updateData
 * rebuilds both sets, recomputes the distinct values for each column and notifies the linked
 * SortFilterTableModel. filterOnColumn also notifies that model. Both methods need setSftModel to
 * have been called first, and updateData also needs setSortFilterTable.
 */
package com.obroren.common.gui.table;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;

public abstract class FilterTableModel extends AbstractTableModel
{
	private Vector		m_filters			= new Vector();
	protected Object[]  m_tableObjects		= null;
	protected Object[]  m_allTableObject	= null;

	private SortFilterTableModel	m_sftModel	= null;
	private SortFilterTable			m_table		= null;

	private Hashtable				m_columnFilters	= new Hashtable();

	private int						m_filterColumnIndex	= -1;
	private String					m_filterColumnValue	= null;

	public void updateData(Object[] data)
	{
		Vector objectKept = new Vector();
		for (int i = 0; i < data.length; i++)
			if (includeObject(data[i]))
				objectKept.add(data[i]);

		m_allTableObject = new Object[objectKept.size()];
		objectKept.toArray(m_allTableObject);
		m_tableObjects = new Object[objectKept.size()];
		objectKept.toArray(m_tableObjects);
		
		// Distinct column values are gathered while m_tableObjects still holds every kept record,
		// so the active column filter does not cut down a column's choices. For example, 5 records
		// with 3 kept and 1 matching the column value give 3 rows counted here and 1 shown.
		updateColumnFilters();
		if (m_filterColumnIndex != -1)
			objectKept = getColumnFilteredObjects();
		
		m_tableObjects = new Object[objectKept.size()];
		objectKept.toArray(m_tableObjects);

		m_sftModel.tableChanged(new TableModelEvent(this));
	}

	public void addFilter(TableFilter filter)
	{
		m_filters.add(filter);
	}

	public void removeFilter(TableFilter filter)
	{
		m_filters.remove(filter);
	}

	public int getRowCount()
	{
		return m_tableObjects == null? 0 : m_tableObjects.length;		
	}

	public void setSftModel(SortFilterTableModel sftModel)
	{
		m_sftModel = sftModel;
	}

	public void setSortFilterTable(SortFilterTable table)
	{
		m_table = table;
	}

	private boolean includeObject(Object record)
	{
		// Vector's own methods lock on the vector, so holding its lock here stops addFilter or
		// removeFilter from changing it mid-loop. With no filters, every record is kept.
		synchronized (m_filters)
		{
			for (int i = 0; i < m_filters.size(); i++)
			{
				TableFilter filter = (TableFilter)m_filters.get(i);
				if (!filter.isRowIncluded(record))
					return false;
			}
		}
		
		return true;
	}

	/**
	 * Returns the distinct string values seen in a column at the last updateData, in first-seen
	 * order, or null for a column index with no entry.
	 */
	public Vector getFiltersForColumn(int col)
	{
		return (Vector)m_columnFilters.get(new Integer(col));
	}

	public void filterOnColumn(int colIndex, String colValue)
	{
		// The value All clears the column filter and restores every record kept by updateData,
		// which must already have run.
		if (colValue.equals("All"))
		{
			m_filterColumnIndex = -1;
			m_filterColumnValue = null;
			m_tableObjects = new Object[m_allTableObject.length];
			System.arraycopy(m_allTableObject, 0, m_tableObjects, 0, m_allTableObject.length);
		}
		else
		{
			m_filterColumnIndex = colIndex;
			m_filterColumnValue = colValue;
			Vector filtered = getColumnFilteredObjects();
			m_tableObjects = new Object[filtered.size()];
			filtered.toArray(m_tableObjects);
		}
		m_sftModel.tableChanged(new TableModelEvent(this));
	}

	private Vector getColumnFilteredObjects()
	{
		Vector filtered = new Vector();
		m_tableObjects = new Object[m_allTableObject.length];
		System.arraycopy(m_allTableObject, 0, m_tableObjects, 0, m_allTableObject.length);
			
		for (int i = 0; i < m_allTableObject.length; i++)
		{
			Object  val = getValueAt(i, m_filterColumnIndex);
			String  str = val.toString();
			
			if (!m_filterColumnValue.equals(str))
				continue;
			
			filtered.add(m_allTableObject[i]);
		}

		return filtered;
	}

	private void updateColumnFilters()
	{
		m_columnFilters.clear();

		TableColumnModel cModel = m_table.getColumnModel();
		for (int i = 0; i < cModel.getColumnCount(); i++)
		{
			Vector columnVector = new Vector();
			for (int j = 0; j < getRowCount(); j++)
			{
				Object  val = getValueAt(j, i);
				String  str = val.toString();
				if (!columnVector.contains(str))
					columnVector.add(str);
			}

			m_columnFilters.put(new Integer(i), columnVector);
		}
	}
}
