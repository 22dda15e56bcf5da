/*
 * Shows the current class and area's FRU alarms as a read-only table with name, state and time
 * columns. setPanelFromDoc rebuilds the table model from the document on each refresh. A one-shot
 * Swing timer calls showContent when it fires, and setContentVisible starts it when the panel is
 * shown and stops it when hidden.
 */
package com.obroren.web.newfw;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.Timer;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class FRUAlarmPanel extends DocPanel implements 
   FabricWatchConstants
{
	private JTable eventTable;
   /**
    * Created on first use by getPollTask.
    */
   private Timer pollTask;
   /**
    * Read once from the context's "Polling Interval" attribute and used as the timer delay in
    * milliseconds.
    */
   private int pollingInterval;    
	        
	public FRUAlarmPanel()
	{
		super();      
		initComponents();
	}
		
	public void initComponents()
   {
		setLayout(new BorderLayout());  

		eventTable = new JTable();
		eventTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		JScrollPane pane = new JScrollPane(eventTable);
		add(pane, BorderLayout.CENTER);   
			
	}
	
	protected void setDocFromPanel() throws DataFormatException
	{
	}

	public void setPanelFromDoc()
	{
		FRUAlarmDoc doc = (FRUAlarmDoc)getDoc();			
		ArrayList list;

		try
		{
			list = doc.getAlarmNotification();

			// A missing list shows as an empty table.
			if(list == null)
			{
				list = new ArrayList();
			}
			FWFruAlarm[] alarms = new FWFruAlarm[list.size()];
			for (int i=0; i<list.size(); i++)	{
				alarms[i] = (FWFruAlarm)list.get(i);
			}

			// A fresh model replaces the old one on each refresh. JTable then rebuilds its
			// columns, so the State renderer must be installed again below.
			eventTable.setModel(new EventTableModel(this, alarms));
			TableModel model = eventTable.getModel();
			String colName;
			TableColumn col;
			// Use a custom renderer for the state column
			for (int i=0; i<model.getColumnCount();i++) {
				colName = model.getColumnName(i);
				col = eventTable.getColumn(colName);
				if (colName.equals("State")) {
					col.setCellRenderer(new StateCellRenderer(this));
				}
			}
			// Fits all columns to the width once, then lets only the last column absorb later
			// resizes.
			eventTable.sizeColumnsToFit(-1);
			eventTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		}
		// catch all Exception
		catch(Exception e)
		{
			showException(e);
		}
	}		


	private synchronized Timer getPollTask()
	{
		if(pollTask == null)
		{
         pollingInterval = ((Integer) getContext().getAttribute("Polling Interval")).intValue();
			pollTask = new Timer(pollingInterval, new ActionListener() 
			{
				public void actionPerformed(ActionEvent ae) 
				{
					Debug.traceTask(getDisplayName()+" is refreshing ...");
					getContext().setQuickHelp("Poll threshold alarm notification events ...");
					showContent();
				}
			});			
		}
		// Non-repeating, so each start or restart fires once after the interval.
		pollTask.setRepeats(false);
		return pollTask;
	}    


   public void startPolling()
   {
      // A pending countdown is left alone, so repeated shows do not push the refresh back.
      if(getPollTask().isRunning())
      {
         return;
      }
      Debug.traceTask(getDisplayName()+" started polling");
      getPollTask().restart();
   }

   public void stopPolling()
   {
      if(!getPollTask().isRunning())
      {
         return;
      }
      Debug.traceTask(getDisplayName()+" stopped polling");
      getPollTask().restart();
      getPollTask().stop();
   }


   /**
    * Whenever panel is set visible, polling
    * mechanism should be set on and when it's turned
    * invisible, polling should be set off.
    *
    * @param visible If set to <tt>true</tt>, panel visibility is on; otherwise, it's off.
    */
   public void setContentVisible(boolean visible)
   {
      Debug.traceTask(getDisplayName()+" set visible "+visible);		         	   

      // Polling is started or stopped on every call, even when visibility did not change.
      if (visible)
      {
         startPolling();
      }
      else
      {
         stopPolling();
      }
        
      if (this.visible == visible)
      {
         // if no state change, do nothing
         return;
      }
      this.visible = visible;
        
      // Content is loaded at once only when the panel goes from hidden to shown.
      if(visible)
      {
         getContext().setQuickHelp("Display FRU alarm notification events ...");
         showContent();
      }		
   }
		
	public String getDisplayName()
	{
      return "FRU Alarms";
	}

   public String getTip()
   {
      return "Display FRU alarm notification events";
   }
   
	static class EventTableModel extends AbstractTableModel 
	{
		String colTitles[];	
		private FWFruAlarm rowEntries[];
		private final FRUAlarmPanel panel;

		public FWFruAlarm[] getRowEntries() { return rowEntries; }

		public void setRowEntries(FWFruAlarm[] entries) { rowEntries = entries; }

		/**
		 * Indexes at or past the array length are ignored.
		 */
		public void setRowEntry(int index, FWFruAlarm rowEntry)
		{
			if (index < rowEntries.length)
			{
				rowEntries[index] = rowEntry;
			}
		}

		public EventTableModel(FRUAlarmPanel panel, FWFruAlarm[] alarms)
		{

			this.panel = panel;

			colTitles = new String[] {"Name", "State","Time"};
			
			rowEntries = alarms;
		}

		public int getRowCount() { return rowEntries.length; }

		public int getColumnCount() {	return colTitles.length; }

		public Object getValueAt(int row, int col)
		{
			Object value=null;

			FWFruAlarm alarm = rowEntries[row];

			switch(col)
			{
			case 0:
				// Joins the element name for the document's class/area and the alarm's element id
				// with a space.
				value = FabricWatchUtil.getElementName(panel.getDoc().getClassId(), panel.getDoc().getAreaId())
					+ " " + alarm.getElementId();
				break;
			case 1:
				value = alarm.getStateString();
				break;
			case 2:
				value = alarm.getLastEventTime();
				break;
			default:
				value = alarm;
				break;
			}
			return value;
		}

		public String getColumnName(int col) {return colTitles[col];}

		public Class getColumnClass(int col) 
		{
			return getValueAt(0, col).getClass();
		}

		public boolean isCellEditable(int row, int col) { return false; }
	}

	static class StateCellRenderer extends DefaultTableCellRenderer 
	{
		private final FRUAlarmPanel panel;
		StateCellRenderer(FRUAlarmPanel panel)
		{
			this.panel = panel;
		}
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int col) {
			// The State column's value is the alarm's state string, so it is cast to String here.
			String text = (String) value;
			// Selection colours win; otherwise "Faulty" is drawn white on red and other states use
			// the table colours. Colours are set on every call because one renderer component
			// paints all cells of the column.
			if (isSelected) {
				setBackground(table.getSelectionBackground());
				setForeground(table.getSelectionForeground());
			}
			else if (text.equals("Faulty")) {
				setBackground(Color.red);
				setForeground(Color.white);
			}
			else { 
				setBackground(table.getBackground());
				setForeground(table.getForeground());
			}
			setText(text);
			return this;
		}
	}
}
