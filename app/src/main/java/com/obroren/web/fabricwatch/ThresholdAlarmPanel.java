/*
 * Shows the threshold alarms of the selected class and area in a read-only table. setClassIndex
 * and setAreaIndex write the selection into the panel's ThresholdAlarmDoc, where the alarm client
 * reads the indices and files the fetched list; setPanelFromDoc then reads that same pair's list
 * back, wraps it in EventTableModel and attaches StateCellRenderer to the State column. Both index
 * setters do nothing until a doc is attached.
 */
package com.obroren.web.fabricwatch;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class ThresholdAlarmPanel
	extends DocPanel
{

	/* VARIABLES */
	JTable jTable1;


	/* INSTANCE METHODS */

	/**
	 * Constructor for the ThresholdAlarmPanel object
	 */
	public ThresholdAlarmPanel()
	{
		setLayout(new GridBagLayout());
		jTable1 = new JTable();
		// This mode holds until the first setPanelFromDoc, which fits the columns and then
		// switches to last-column resizing.
		jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		add(new JScrollPane(jTable1), AwtUtil.getGBConstraints(0, 0, 1.0, 1.0, 1, 1, true, true));
	}

	/**
	 * Gets the displayName of this panel for use on a label, tab, etc.
	 *
	 * @return   The displayName value
	 */
	public String getDisplayName()
	{
		return "Threshold Alarms";
	}

	/**
	 * Gets the tip to show as tooltip text for this panel.
	 *
	 * @return   The tip value
	 */
	public String getTip()
	{
		return "Display threshold alarm notification events";
	}

	/**
	 * Sets the index of the area (column) to be displayed, if any.
	 *
	 * @param areaIndex  The new currAreaIndex value
	 */
	public void setAreaIndex(int areaIndex)
	{
	    ThresholdAlarmDoc doc = (ThresholdAlarmDoc) getDoc();
	    if (doc != null)
	    {
			doc.setCurrentAreaIndex (areaIndex);
	    }
	}

	/**
	 * Sets the index of the class to be displayed, if any.
	 *
	 * @param classIndex  The new currClassIndex value
	 */
	public void setClassIndex(int classIndex)
	{
	    ThresholdAlarmDoc doc = (ThresholdAlarmDoc) getDoc();
	    if (doc != null)
	    {
			doc.setCurrentClassIndex(classIndex);
	    }
	}

	/**
	 * Empty because alarms are read-only; nothing on the panel is written back to the doc.
	 */
	protected void setDocFromPanel()
		throws DataFormatException
	{
	}

	/**
	 * Sets the panel to reflect the values in the <code>ThresholdAlarmDoc</code>.
	 */
	public void setPanelFromDoc()
	{
		ThresholdAlarmDoc doc = (ThresholdAlarmDoc) getDoc ();

		try
		{
		  int index = 0;

		  // Null when the doc holds no list under the current class/area key.
		  ArrayList arr = doc.getAttributes ();
		  // With no list for the current pair, the table is given an empty model.
		  if (arr == null)
		  {
			arr = new ArrayList ();
		  }
		  if (arr != null)
		  {
			// The array is sized from the list and filled in iteration order, so table rows follow
			// the order the alarms were stored.
			FWAlarm[] alarms = new FWAlarm[arr.size ()];

			Iterator iter = arr.iterator ();
			while (iter.hasNext ())
			{
			  FWAlarm a = (FWAlarm)iter.next ();

			  Debug.print ("FWAlarm[" + index + "].name=" + a.getThresholdName ());
			  alarms[index] = a;

			  index++;
			}

			// A new model replaces the old one on every refresh, which rebuilds the table's
			// columns, so the renderer must be attached again below.
			jTable1.setModel (new EventTableModel (this,
			                                      alarms));

			// highlight faulty states in the "State" column
			TableModel tm = jTable1.getModel();
			for (int i = 0; i < tm.getColumnCount(); i++)
			{
			  String cname = tm.getColumnName(i);
			  // getColumn looks up by identifier, which for auto-created columns is the header
			  // name, so the title finds its column.
			  TableColumn col = jTable1.getColumn(cname);
			  if (cname.equals("State"))
			  {
				col.setCellRenderer(new StateCellRenderer(this));
			  }
			}
		  }

		  // Fits the columns once, then limits later resizing to the last column.
		  jTable1.sizeColumnsToFit(-1);
		  jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		}
		catch (Exception e)
		{
		  // Any failure while rebuilding, such as an element that is not an FWAlarm, is reported
		  // here instead of propagated.
		  showException("ThresholdAlarmPanel: Error in setPanelFromDoc(): " +
				e.getMessage ());
		}
	}

	/**
	 * Read-only model over a fixed FWAlarm array: one row per alarm, six columns whose order in
	 * colTitles must match the switch in getValueAt.
	 */
	static class EventTableModel
		extends AbstractTableModel
	{
	  private final ThresholdAlarmPanel panel;
	  String[] colTitles;
	  private FWAlarm[] rowEntries;

	  public EventTableModel(ThresholdAlarmPanel panel, FWAlarm[] rowEntries)
	  {

	        this.panel = panel;
			colTitles = new String[] {"Name",
									  "State",
									  "Reason",
									  "Old Value",
									  "New Value",
									  "Time"};
		this.rowEntries = rowEntries;
	  }

	  @Override
	  public Class getColumnClass(int c)
	  {
		// The column class comes from the value in row 0, so it reflects whatever type that row's
		// getter returns.
		return getValueAt(0, c).getClass();
	  }

	  @Override
	  public int getColumnCount()
	  {
		return colTitles.length;
	  }

	  @Override
	  public String getColumnName(int c)
	  {
		return colTitles[c];
	  }

	  @Override
	  public int getRowCount()
	  {
		return rowEntries.length;
	  }

	  public FWAlarm[] getRowEntries()
	  {
		return rowEntries;
	  }

	  @Override
	  public Object getValueAt(int rowIndex, int columnIndex)
	  {
		Object cellValue = null;
		switch (columnIndex)
		{
		case 0:
		  cellValue = rowEntries[rowIndex].getThresholdName ();
		  break;
		case 1:
		  cellValue = rowEntries[rowIndex].getStateInString ();
		  break;
		case 2:
		  cellValue = rowEntries[rowIndex].getReasonInString ();
		  break;
		case 3:
		  cellValue = rowEntries[rowIndex].getOldValue ();
		  break;
		case 4:
		  cellValue = rowEntries[rowIndex].getNewValue ();
		  break;
		case 5:
		  cellValue = rowEntries[rowIndex].getAlarmTime ();
		  break;
		default:
		  cellValue = rowEntries[rowIndex];
		  break;
		}
		return cellValue;
	  }
	  @Override
	  public boolean isCellEditable(int rowIndex, int columnIndex)
	  {
			return false;
	  }

	  public void setRowEntries(FWAlarm[] e)
	  {
		this.rowEntries = e;
	  }

	  public void setRowEntry(int index, FWAlarm toSet)
	  {
			if (index < rowEntries.length)
				rowEntries[index] = toSet;
	  }
	}

	/**
	 * Paints "Faulty" states white on red unless the row is selected, where selection colors take
	 * over.
	 */
	static class StateCellRenderer
		extends DefaultTableCellRenderer
	{
	  private final ThresholdAlarmPanel panel;
	  StateCellRenderer(ThresholdAlarmPanel panel)
	  {
		super();
		this.panel = panel;
	  }

	  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	  {
		String stateStr = (String)value;
		if (isSelected)
		{
		  setBackground(table.getSelectionBackground());
		  setForeground(table.getSelectionForeground());
		}
		else
		{
		  if (stateStr.equals("Faulty"))
		  {
			setBackground(Color.red);
			setForeground(Color.white);
		  }
		  else
		  {
			// Reset to table colors because one renderer component paints every cell in the column
			// and would otherwise keep the red left by an earlier Faulty cell.
			setBackground(table.getBackground());
			setForeground(table.getForeground());
		  }
		}
		setText(stateStr);
		return this;
	  }
	}
}
