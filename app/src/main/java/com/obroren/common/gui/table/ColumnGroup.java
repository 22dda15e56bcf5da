package com.obroren.common.gui.table;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A titled group of header columns (TableColumns or nested ColumnGroups) that a
 * GroupableTableHeader draws above its columns.
 */
public class ColumnGroup
{
	protected TableCellRenderer m_renderer;
	protected Vector m_items = new Vector();
	protected String m_text;
	protected int m_margin = 0;

	public ColumnGroup(String text)
	{
		this(new GroupableTableHeaderRenderer(), text);
	}

	public ColumnGroup(TableCellRenderer renderer, String text)
	{
		m_renderer = renderer;
		m_text = text;
	}

	/**
	 * @param obj a TableColumn or a ColumnGroup
	 */
	public void add(Object obj)
	{
		if (obj != null)
			m_items.addElement(obj);
	}

	/**
	 * Returns the groups, outermost first, that lead from this group down to column, or null when
	 * column is not in this group.
	 */
	public Vector getColumnGroups(TableColumn column, Vector groups)
	{
		groups.addElement(this);
		if (m_items.contains(column))
			return groups;
		Enumeration e = m_items.elements();
		while (e.hasMoreElements())
		{
			Object obj = e.nextElement();
			if (obj instanceof ColumnGroup)
			{
				Vector found = ((ColumnGroup)obj).getColumnGroups(column, (Vector)groups.clone());
				if (found != null)
					return found;
			}
		}
		return null;
	}

	public TableCellRenderer getHeaderRenderer()
	{
		return m_renderer;
	}

	public Object getHeaderValue()
	{
		return m_text;
	}

	/**
	 * Height of the group's own cell; width of all its columns plus their margins.
	 */
	public Dimension getSize(JTable table)
	{
		Component comp = m_renderer.getTableCellRendererComponent(
			table, getHeaderValue(), false, false, -1, -1);
		int height = comp.getPreferredSize().height;
		int width = 0;
		Enumeration e = m_items.elements();
		while (e.hasMoreElements())
		{
			Object obj = e.nextElement();
			if (obj instanceof TableColumn)
				width += ((TableColumn)obj).getWidth() + m_margin;
			else
				width += ((ColumnGroup)obj).getSize(table).width;
		}
		return new Dimension(width, height);
	}

	public void setColumnMargin(int margin)
	{
		m_margin = margin;
		Enumeration e = m_items.elements();
		while (e.hasMoreElements())
		{
			Object obj = e.nextElement();
			if (obj instanceof ColumnGroup)
				((ColumnGroup)obj).setColumnMargin(margin);
		}
	}
}
