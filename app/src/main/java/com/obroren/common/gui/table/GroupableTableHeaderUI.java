/*
 * Lays out and paints a table header in which columns can sit under stacked ColumnGroup cells.
 * paint walks the columns left to right, drawing each column's groups top to bottom and then the
 * column's own cell in the height left beneath them. getPreferredSize sums the preferred column
 * widths and takes the height from getHeaderHeight. Both rely on the header being a
 * GroupableTableHeader, which supplies each column's groups.
 */
package com.obroren.common.gui.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class GroupableTableHeaderUI extends BasicTableHeaderUI
{
	@Override
	public void paint(Graphics g, JComponent c)
	{
		Rectangle clipBounds = g.getClipBounds();
		if (header.getColumnModel() == null)
			return;
		
		((GroupableTableHeader)header).setColumnMargin();
		int column = 0;
		Dimension size = header.getSize();
		Rectangle cellRect = new Rectangle(0,0,size.width, size.height);
		// Maps each group to its rectangle, fixed the first time a column in that group is met. A
		// group spanning several columns therefore keeps the x of its first column and its full
		// width on every later column.
		Hashtable headerHeight = new Hashtable();
  
		int columnMargin = header.getColumnModel().getColumnMargin();
  
		Enumeration enumeration = header.getColumnModel().getColumns();
  
		while (enumeration.hasMoreElements())
		{
			cellRect.height = size.height;
			cellRect.y = 0;
			TableColumn aColumn = (TableColumn)enumeration.nextElement();
      
			Enumeration cGroups = ((GroupableTableHeader) header).getColumnGroups(aColumn);
			if (cGroups != null)
			{
				int groupHeight = 0;
				while (cGroups.hasMoreElements())
				{
					ColumnGroup cGroup = (ColumnGroup)cGroups.nextElement();
					Rectangle groupRect = (Rectangle)headerHeight.get(cGroup);
					if (groupRect == null)
					{
						groupRect = new Rectangle(cellRect);
						Dimension size1 = cGroup.getSize(header.getTable());  
						groupRect.width = size1.width;
						groupRect.height = size1.height;
						headerHeight.put(cGroup, groupRect);
					}
					paintCell(g, groupRect, cGroup);
					// Each group pushes the column cell down. In a 40-high header under one
					// 20-high group, the column cell gets y 20 and height 20.
					groupHeight += groupRect.height;
					cellRect.height = size.height - groupHeight;
					cellRect.y = groupHeight;
				}
			}
      
			// The margin is added back to each column width so that cells abut. Only column cells
			// are skipped when they fall outside the clip.
			cellRect.width = aColumn.getWidth() + columnMargin;
			if (cellRect.intersects(clipBounds))
				paintCell(g, cellRect, column);
			cellRect.x += cellRect.width;
			column++;
		}
	}
  
	@Override
	public Dimension getPreferredSize(JComponent c)
	{
		// Widths are summed as a long and clamped to Integer.MAX_VALUE in createHeaderSize, so
		// very wide tables do not overflow.
		long width = 0;
		Enumeration enumeration = header.getColumnModel().getColumns();
		while (enumeration.hasMoreElements())
			width += ((TableColumn)enumeration.nextElement()).getPreferredWidth();
 
		return createHeaderSize(width);
	}

	/**
	 * Return the height of the header, including the column groups
     */
	private int getHeaderHeight()
	{
		int height = 0;
		TableColumnModel columnModel = header.getColumnModel();
		
		for (int column = 0; column < columnModel.getColumnCount(); column++)
		{
			TableColumn aColumn = columnModel.getColumn(column);
			TableCellRenderer renderer = aColumn.getHeaderRenderer();
			Component comp = renderer.getTableCellRendererComponent(
				header.getTable(), aColumn.getHeaderValue(), false, false,
				-1, column);
			
			int cHeight = comp.getPreferredSize().height;
			Enumeration enumeration = ((GroupableTableHeader)header).getColumnGroups(aColumn);
			if (enumeration != null)
			{
				while (enumeration.hasMoreElements())
				{
					ColumnGroup cGroup = (ColumnGroup)enumeration.nextElement();
					int groupHeight = cGroup.getSize(header.getTable()).height;
					cHeight += groupHeight;
				}
			}
			
			// The header is as tall as its tallest stack. A column whose label needs 18 under
			// groups of 20 and 16 gives 54, which wins over a bare 18-high column.
			height = Math.max(height, cHeight);
		}
		
		return height;
	}
  
	private Dimension createHeaderSize(long width)
	{
		TableColumnModel columnModel = header.getColumnModel();
    
		if (width > Integer.MAX_VALUE)
			width = Integer.MAX_VALUE;
		
		return new Dimension((int)width, getHeaderHeight());
	}
  
	private void paintCell(Graphics g, Rectangle cellRect, int columnIndex)
	{
		TableColumn aColumn = header.getColumnModel().getColumn(columnIndex);
		TableCellRenderer renderer = aColumn.getHeaderRenderer();
    
		Component component = renderer.getTableCellRendererComponent(
			header.getTable(), aColumn.getHeaderValue(), false, false,
			-1, columnIndex);
    
		// The renderer component is added to the shared renderer pane before being painted there.
		// Row -1 marks a header cell, and group cells also pass column -1.
		rendererPane.add(component);
		rendererPane.paintComponent(g, component, header, cellRect.x,
			cellRect.y, cellRect.width, cellRect.height, true);
	}
  
	private void paintCell(Graphics g, Rectangle cellRect, ColumnGroup cGroup)
	{
		TableCellRenderer renderer = cGroup.getHeaderRenderer();
    
		Component component = renderer.getTableCellRendererComponent(
			header.getTable(), cGroup.getHeaderValue(), false, false, -1, -1);
    
		rendererPane.add(component);
		rendererPane.paintComponent(g, component, header, cellRect.x,
			cellRect.y, cellRect.width, cellRect.height, true);
	}
}
