/*
 * Keeps the top-level ColumnGroups of a header and, for a column, returns the chain of groups
 * holding it by asking each top-level group in the order added. It installs GroupableTableHeaderUI
 * and turns off column dragging. setColumnMargin copies the column model's current margin into
 * every group, so it must run again after that margin changes.
 */
package com.obroren.common.gui.table;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table header that draws ColumnGroups above the column titles (see GroupableTableHeaderUI).
 */
public class GroupableTableHeader extends JTableHeader
{
	protected Vector m_columnGroups = null;

	public GroupableTableHeader(TableColumnModel model)
	{
		super(model);
		setReorderingAllowed(false);
	}

	public void updateUI()
	{
		setUI(new GroupableTableHeaderUI());
	}

	public void addColumnGroup(ColumnGroup group)
	{
		// The list is made on first use; null means no group was added, which both lookups check.
		if (m_columnGroups == null)
			m_columnGroups = new Vector();
		m_columnGroups.addElement(group);
	}

	/**
	 * The groups above column, outermost first, or null when it is in no group.
	 */
	public Enumeration getColumnGroups(TableColumn column)
	{
		if (m_columnGroups == null)
			return null;
		Enumeration e = m_columnGroups.elements();
		while (e.hasMoreElements())
		{
			// Each top-level group starts a fresh Vector, and the first group holding the column
			// wins, so a column in two groups reports only the earlier one.
			Vector groups = ((ColumnGroup)e.nextElement()).getColumnGroups(column, new Vector());
			if (groups != null)
				return groups.elements();
		}
		return null;
	}

	public void setColumnMargin()
	{
		if (m_columnGroups == null)
			return;
		int margin = getColumnModel().getColumnMargin();
		Enumeration e = m_columnGroups.elements();
		while (e.hasMoreElements())
			((ColumnGroup)e.nextElement()).setColumnMargin(margin);
	}
}
