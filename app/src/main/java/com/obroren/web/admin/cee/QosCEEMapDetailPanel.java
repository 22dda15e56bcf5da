/*
 * Shows one QoS CEE map in a Swing panel made of three tables. The general table lists name and
 * precedence. An eight-row table maps each priority to the map's priority group ID. A
 * priority-group table is built from the map's DWRR and strict group strings, which are parsed
 * into the shared group list. setDomainObject swaps in another map, rebuilds that list and
 * refreshes all three tables. The "View All" and "Edit..." buttons go to an inner listener that
 * runs a SwingWorker, guarded by a re-entry flag, to either replace the view with the map list
 * panel or open the edit dialog behind a progress dialog.
 */
package com.obroren.web.admin.cee;

import com.obroren.web.admin.MainPanel;
import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dm.cee.QosCEEMap;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class QosCEEMapDetailPanel extends JPanel  
{
	private CEEMenuButtonListener menuActionListener = null;

	/**
	 * Every use casts this to QosCEEMap, so passing any other object type throws
	 * ClassCastException in the constructor or in setDomainObject.
	 */
	private Object domainObj = null;

	JLabel nameLabel;
	QosCEEMap qosCEEMap = null;
	/** The Switch Admin panel the CEE map dialogs report to. */
	private MainPanel mainPanel = null;
	QosCEEMapTablePanel qosCEEMapTablePanel;
	/**
	 * Reassigned three times while the view is built; after construction it holds the outermost
	 * titled panel, which viewAllAction hides.
	 */
	private TitledPanel tPanel;

	QosCEEMapTable qosCEEMapTable;
	QosCEEMapGroupTable qosCEEMapGroupTable;
	QosCEETable table;

	// fields
	private String[][] propVals = new String[0][0];

	private BPropertyTable generalTable = null;

	/**
	 * PriorityGroup rows, with DWRR entries first and strict entries after; createPriorityGroup
	 * replaces the list and the group table model reads and edits it in place.
	 */
	private ArrayList group;
	/**
	 * Kept so finalize can call afterDeactive on whichever edit control applyRBAC wrapped.
	 */
	private UIContextRenderer r_editBtn;
	private UIContextRenderer r_editMenuItem;

	QosCEEMapGroupTableModel qosCEEMapGroupTableModel;
	QosCEEMapTableModel qosCEEMapTableModel;

	/**
	 * Constructs QosCEEMap Detail Panel
	 * 
	 * @param menuActionListener
	 * @param domainObj
	 * @throws Exception
	 */
	public QosCEEMapDetailPanel(CEEMenuButtonListener menuActionListener, Object domainObj, QosCEETable table, MainPanel mainPanel) throws Exception
	{
		// The fields must be set before buildTrafficDetailTable, which reads qosCEEMap and
		// domainObj; the menuActionListener argument is replaced, so the buttons always get a new
		// TrafficClassMenuActionListener.
		this.domainObj = domainObj;
		this.qosCEEMap = (QosCEEMap) domainObj;
		this.table = table;
		this.mainPanel = mainPanel;
		this.menuActionListener = new TrafficClassMenuActionListener();
		buildTrafficDetailTable();
	}

	public void setDomainObject(Object domainObj)
	{
		this.domainObj = domainObj;
		this.qosCEEMap = (QosCEEMap) domainObj;
		// The group model's fireModelchanged below rebuilds the list from domainObj again; any
		// refresh failure is printed and not passed to the caller.
		createPriorityGroup((QosCEEMap) domainObj);
		try
		{
			final List lst = this.getCEEMap();
			generalTable.updateData(lst.toArray());

			qosCEEMapGroupTableModel.fireModelchanged();

			qosCEEMapTableModel.fireModelchanged();

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Builds up GUI for TrafficClass details table panel
	 * 
	 * @throws Exception
	 *             Exception is thrown if any error occurs while constructing GUI
	 */
	private void buildTrafficDetailTable() throws Exception
	{
		try
		{
			nameLabel = new JLabel();

			JPanel cardPanel = new JPanel();
			cardPanel.setLayout(new GridBagLayout());

			setLayout(new BorderLayout());

			// Layout: general table at column 0 row 0, map table at column 0 row 1, group table at
			// column 1 spanning both rows, button bar at column 2; gbc is reused, so gridheight 2
			// also applies to the button bar.
			JPanel p = new JPanel();
			p.setLayout(new BorderLayout());
			generalTable = new BPropertyTable("General", propVals);
			p.add(generalTable, BorderLayout.CENTER);

			final List lst = this.getCEEMap();
			generalTable.updateData(lst.toArray());
			String objName = "";
			if (qosCEEMap != null)
				objName = qosCEEMap.getMapName();

			// GEN_TABLE
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weightx = 1.0;
			gbc.weighty = 0.0;
			gbc.gridwidth = 1;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			p.setPreferredSize(new Dimension(100, 100));
			p.setMinimumSize(new Dimension(100, 100));
			cardPanel.add(p, gbc);

			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.gridwidth = 1;
			gbc.anchor = GridBagConstraints.WEST;
			qosCEEMapTableModel = new QosCEEMapTableModel();
			qosCEEMapTable = new QosCEEMapTable(qosCEEMapTableModel);
			tPanel = new TitledPanel(qosCEEMapTable.getTableWithCustomHeader(), "Priority-Priority Group Map");
			tPanel.setPreferredSize(new Dimension(300, 600));
			tPanel.setMinimumSize(new Dimension(300, 600));
			cardPanel.add(tPanel, gbc);

			// Priority group table
			gbc.gridx = 1;
			gbc.gridy = 0;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.gridheight = 2;
			gbc.anchor = GridBagConstraints.EAST;
			// group must exist before the group model is attached to a table, because its
			// getRowCount reads group.size().
			createPriorityGroup((QosCEEMap) domainObj);

			qosCEEMapGroupTableModel = new QosCEEMapGroupTableModel();
			qosCEEMapGroupTable = new QosCEEMapGroupTable(qosCEEMapGroupTableModel);
			tPanel = new TitledPanel(qosCEEMapGroupTable.getTableWithCustomHeader(), "Priority Group");
			tPanel.setPreferredSize(new Dimension(300, 300));
			tPanel.setMinimumSize(new Dimension(300, 300));
			cardPanel.add(tPanel, gbc);

			// Action Buttons
			gbc.gridx = 2;
			gbc.gridy = 0;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.anchor = GridBagConstraints.EAST;
			cardPanel.add(addButtons(), gbc);

			cardPanel.setPreferredSize(new Dimension(950, 300));
			cardPanel.setMinimumSize(new Dimension(950, 300));

			// The outer title is the map name, or "" when no map was given.
			tPanel = new TitledPanel(cardPanel, objName);
			add(tPanel, BorderLayout.WEST);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Only the message text is carried into the new Exception; the original stack trace is
			// printed here and not attached.
			throw new Exception(e.getMessage() + "\n" + "Error encountered in building View.");
		}
	}	

	/**
	 * Builds the two label/value rows for the general table; with a null map the rows are {"Name",
	 * ""} and {"Precedence", ""}.
	 */
	private List<Object[]> getCEEMap()
	{
		List<Object[]> list = new ArrayList<Object[]>();
		String objName = qosCEEMap != null ? qosCEEMap.getMapName() : null;
		
		list.add(new Object[] { "Name", objName != null ? objName : "" });
		
		// Precedence is shown as the Integer when a map is present, otherwise as "".
		list.add(new Object[] { "Precedence", qosCEEMap != null ? Integer.valueOf(qosCEEMap.getPrecedence()) : "" });
		
		return list;
	}

	/**
	 * Constructs and adds action buttons for all operations.
	 */
	private BFoldableActionBar addButtons() throws Exception
	{
		final BFoldableActionBar actionBar = new BFoldableActionBar();
		// Both buttons report to menuActionListener, and each carries its own action command
		// ("ViewAll", "Edit") and mnemonic.
		actionBar.addActionButton("View All", "View All CEE Maps", "ViewAll", 'i', menuActionListener);		
		actionBar.addActionButton("Edit...", "Edit CEE Map", "Edit", 'E', menuActionListener);
		applyRBAC(actionBar);
		return actionBar;
	}
	/**
	 * Finds the button whose text equals "Edit..." ignoring case, wraps it with a
	 * DefaultUIContextRenderer keyed "SA_CEE_Edit_Btn" and calls beforeActive; any exception is
	 * swallowed, so addButtons still returns the bar.
	 */
	private void applyRBAC(final BFoldableActionBar actionBar)
	{
		try{
			Collection buttons = actionBar.getButtons();
			if(buttons!=null){
				for(Iterator iter = buttons.iterator();iter.hasNext();){
					AbstractButton button  = (AbstractButton)iter.next();
					if("Edit...".equalsIgnoreCase(button.getText())){
						if(button instanceof JButton){
							r_editBtn = new DefaultUIContextRenderer(button,"SA_CEE_Edit_Btn");
							r_editBtn.beforeActive();
						}
						else if(button instanceof JMenuItem){
							r_editMenuItem = new DefaultUIContextRenderer((JMenuItem)button,"SA_CEE_Edit_Btn");
							r_editMenuItem.beforeActive();
						}

					}
				}
			}
		}catch(Exception e){}
	}

    /**
     * Runs only when the garbage collector finalizes this panel, and calls afterDeactive on each
     * renderer that applyRBAC created.
     */
    protected void finalize() throws Throwable
	{
    	if (r_editBtn != null)
    		r_editBtn.afterDeactive();
    	if (r_editMenuItem != null)
    		r_editMenuItem.afterDeactive();
    	super.finalize();
	}

	/** Menu Item ActionListener class . */
	private class TrafficClassMenuActionListener extends CEEMenuButtonListener
	{
		/**
		 * Get a reference to the containing frame.
		 * 
		 * @param component
		 *            component
		 * @return containing frame as a <code>Frame</code>
		 */
		public Frame getParentFrame(Component component)
		{
			// Tests the parent, not the component itself, and recurses upward; if the chain ends
			// before a Frame, component becomes null and getParent throws NullPointerException.
			Container parent = component.getParent();
			if (parent instanceof Frame)
				return (Frame) parent;
			return getParentFrame(parent);
		}

		protected void viewAllAction(ActionEvent event)
		{
			try
			{
				// The isDialogOpened flag blocks a second click while a worker is pending; it is
				// cleared in finished, or in the catch if starting fails.
				if (isDialogOpened)
					return;
				isDialogOpened = true;
				SwingWorker worker = new SwingWorker()
				{
					// Nothing is done in the construct step; all the view switching happens in
					// finished.
					public Object construct()
					{
						return null;
					}

					public void finished()
					{
						try
						{
							// The static isShowing flag is reset before the list panel is created.
							QosCEEMapTablePanel.isShowing = false;
							qosCEEMapTablePanel = new QosCEEMapTablePanel(new CEEMenuButtonListener(), mainPanel);
							// Hides the outer titled panel and adds the list panel with no
							// constraint, which BorderLayout places in CENTER.
							tPanel.setVisible(false);
							add(qosCEEMapTablePanel);
							qosCEEMapTablePanel.setVisible(true);

						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						isDialogOpened = false;
					}
				};
				worker.start();
			}
			catch (Exception e)
			{
				isDialogOpened = false;
			}
		}

		protected void editAction(ActionEvent event)
		{
			try
			{
				if (isDialogOpened)
					return;
				isDialogOpened = true;
				final ProgressDialog pdialog = new ProgressDialog("Please Wait", "TrafficClass", getParentFrame(QosCEEMapDetailPanel.this));
				SwingWorker worker = new SwingWorker()
				{
					public Object construct()
					{
						// start(5) is queued onto the event thread with invokeLater, while
						// setCursor is called directly from the worker.
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								pdialog.start(5);
							}
						});					
						pdialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						QosCEEMapAddEditDialog ad = null;
						try
						{
							// A RuntimeException leaves ad null, so finished still stops the
							// progress dialog and clears the flag but shows no dialog.
							ad = new QosCEEMapAddEditDialog(table, "Edit", getParentFrame(QosCEEMapDetailPanel.this), pdialog, true, domainObj,generalTable,qosCEEMapTable,qosCEEMapGroupTable, mainPanel);
						}
						catch (RuntimeException e)
						{
							e.printStackTrace();
						}
						pdialog.setActivity("Completed");
						pdialog.increaseProgress();
						return ad;
					}

					public void finished()
					{
						// get() returns the dialog built in construct, or null if that failed.
						QosCEEMapAddEditDialog ad = (QosCEEMapAddEditDialog) get();
						pdialog.stop();
						pdialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						if (ad != null)
							ad.setVisible(true);
						isDialogOpened = false;
					}
				};
				worker.start(); // required for ProgressDialog
			}
			catch (Exception e)
			{
				isDialogOpened = false;
			}
		}
	}

	public class QosCEEMapTable extends BSortedTable
	{
		public QosCEEMapTable(TableModel objModel)
		{
			super(objModel, 0, 1, true, true);
		}
	}

	/**
	 * Always exposes 8 rows: column 0 is the row index and column 1 is getPtPgid()[row], so row 3
	 * shows 3 and ptPgid[3]; with no map every cell is null, and an array shorter than 8 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public class QosCEEMapTableModel extends AbstractTableModel
	{
		private List<String> colHeaders = new ArrayList<String>();

		private final String COS = "Cos";
		private final String TRAFFICCLASS = "Priority Group ID";

		public QosCEEMapTableModel() throws Exception
		{
			setColHeaders();
			setTableModel();
		}

		private void setColHeaders()
		{
			colHeaders.add(COS);
			colHeaders.add(TRAFFICCLASS);
		}

		/**
		 * Only signals a data change; cell values are read live from domainObj, so nothing has to
		 * be copied.
		 */
		public void fireModelchanged() throws Exception
		{
			setTableModel();
		}

		private void setTableModel() throws Exception
		{
			fireTableDataChanged();
		}

		public String getColumnName(int col)
		{
			return colHeaders.get(col);
		}

		public int getColumnCount()
		{
			return colHeaders.size();
		}

		public int getRowCount()
		{
			return 8;
		}

		public Object getValueAt(int row, int col)
		{
			Object obj = null;
			if (row < getRowCount() && domainObj != null)
				obj = getValueForColumn(((QosCEEMap) domainObj).getPtPgid(), col, row);
			return obj;
		}

		private Object getValueForColumn(String[] qosCEEMap, int column, int row)
		{

			Object obj = null;
			switch (column)
			{
			case 0:
				obj = row;
				break;
			case 1:
				obj = qosCEEMap[row];
				break;
			// Any column past 1 returns the whole ptPgid array.
			default:
				obj = qosCEEMap;
			}
			return obj;
		}
	}

	/**
	 * With a null map, fills 8 defaults "15.0" to "15.7" with empty bandwidth and status "0".
	 * Otherwise each DWRR string is "id;bandwidth;status" and each strict string is "id;status",
	 * leaving bandwidth null. For example, "2;30;1" gives ID 2, bandwidth 30 and status 1.
	 * StringTokenizer skips empty tokens, so "2;;1" yields only two tokens and the third nextToken
	 * throws NoSuchElementException.
	 */
	public void createPriorityGroup(QosCEEMap qosCEEMap)
	{
		ArrayList<String> dwrrPriorityGroupTable = new ArrayList<String>();
		String[] ptPgid = null;
		String[] pgPfcEnbDis = null;
		group = new ArrayList<PriorityGroup>();
		int cnt = 0;

		if (qosCEEMap == null)
		{// when qosCEEMap is null, we fill the default value
			for (int i = 0; i < 8; i++)
			{
				PriorityGroup prioritygroup = new PriorityGroup("15."+i,"", "0");
				group.add(prioritygroup);				
			}
		} else
		{
			//deal with the dwrrPriorityGroupTable
			for (Iterator iterator = qosCEEMap.getDwrrPriorityGroupTable().iterator(); iterator.hasNext();)
			{
				PriorityGroup prioritygroup = new PriorityGroup();
				String pgstr = (String) iterator.next();
				StringTokenizer stringTokenizer = new StringTokenizer(pgstr,";");
				prioritygroup.setGroupID(stringTokenizer.nextToken());
				prioritygroup.setBandWidth(stringTokenizer.nextToken());
				prioritygroup.setStatus(stringTokenizer.nextToken());
				group.add(prioritygroup);
			}
			//deal with the strictPriorityGroupTable
			for (Iterator iterator = qosCEEMap.getStrictPriorityGroupTable().iterator(); iterator.hasNext();)
			{
				PriorityGroup prioritygroup = new PriorityGroup();
				String pgstr = (String) iterator.next();
				StringTokenizer stringTokenizer = new StringTokenizer(pgstr,";");
				prioritygroup.setGroupID(stringTokenizer.nextToken());
				prioritygroup.setStatus(stringTokenizer.nextToken());
				group.add(prioritygroup);
			}
		}

	}
	/**
	 * One row of the group table; status holds "1" or "0", which the table shows as Enable or
	 * Disable.
	 */
	private class PriorityGroup{
		private String groupID;
		private String bandWidth;
		private String status;

		public PriorityGroup() {}

		public PriorityGroup(String groupID,String bandWidth,String status) {
			this.bandWidth = bandWidth;
			this.groupID = groupID;
			this.status = status;
		}

		public String getGroupID() {
			return groupID;
		}

		public void setGroupID(String groupID) {
			this.groupID = groupID;
		}

		public String getBandWidth() {
			return bandWidth;
		}

		public void setBandWidth(String bandWidth) {
			this.bandWidth = bandWidth;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String toString(){
			return "[" + groupID + ";" + bandWidth + ";" + status + "]";
		}
	}

	public class QosCEEMapGroupTable extends BSortedTable
	{
		public QosCEEMapGroupTable(TableModel objModel)
		{
			super(objModel, 0, 1, true, true);
		}
	}

	public class QosCEEMapGroupTableModel extends AbstractTableModel
	{
		private List<String> colHeaders = new ArrayList<String>();

		private final String PGID = "Priority Group ID";
		private final String BANDWIDTH = "Bandwidth";
		private final String PFC = "Priority Flow Control Status";

		private PriorityGroup[] priorityGroups = null;

		public QosCEEMapGroupTableModel() throws Exception
		{
			setColHeaders();
			setModel();
		}

		private void setColHeaders()
		{
			colHeaders.add(PGID);
			colHeaders.add(BANDWIDTH);
			colHeaders.add(PFC);
		}

		public void setModel()
		{
			setTableModel();
		}

		public void fireModelchanged() throws Exception
		{
			// Rebuilds group from domainObj, so edits made through setValueAt, addRow or removeRow
			// are replaced by the map's stored values.
			createPriorityGroup((QosCEEMap) domainObj);
			setTableModel();
		}

		private void setTableModel()
		{
			try
			{
				fireTableDataChanged();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}

		public String getColumnName(int col)
		{
			return colHeaders.get(col);
		}

		public int getColumnCount()
		{
			return colHeaders.size();
		}

		public int getRowCount()
		{
			return group.size();
		}

		public Object getValueAt(int row, int col)
		{
			Object obj = null;
			if (row < getRowCount())
				obj = getValueForColumn(group, col, row);
			return obj;
		}
		/**
		 * Column 1 stores the bandwidth string; column 2 stores "1" for "Enable" in any case and
		 * "0" for anything else; column 0 is not changed, but a whole-table change is still fired.
		 */
		public void setValueAt(Object aValue, int row, int column){
			PriorityGroup pg = (PriorityGroup)group.get(row);
			if(column == 1)
				pg.setBandWidth((String)aValue);
			else if(column == 2)
				pg.setStatus(((String) aValue).equalsIgnoreCase("Enable") ? "1" : "0");
			fireTableChanged(new TableModelEvent(this));
		}
		/**
		 * While size is at most 15, inserts a new row at index size-8 with that index as its ID:
		 * for size 10, a row with ID "2" goes at index 2 and size becomes 11. At size 16 nothing
		 * is added, but the event still fires; below size 8 the index is negative and add throws.
		 */
		public void addRow(){
			if(group.size()<=15)
				group.add(group.size()-8,new PriorityGroup(new Integer(group.size()-8).toString(),"","0"));
			fireTableChanged(new TableModelEvent(this));
		}
		/**
		 * Removes only while more than 8 rows exist; PriorityGroup does not override equals, so
		 * the match is by identity.
		 */
		public void removeRow(PriorityGroup o){
			if(group.size()>8)
				group.remove(o);
			fireTableChanged(new TableModelEvent(this));
		}

		private Object getValueForColumn(ArrayList qosCEEMapGroup, int column, int row)
		{

			Object obj = null;
			switch (column)
			{
			case 0:
				obj = ((PriorityGroup) qosCEEMapGroup.get(row)).getGroupID();
				break;
			case 1:
				obj = ((PriorityGroup) qosCEEMapGroup.get(row)).getBandWidth();
				break;
			case 2:
				// Status "1", ignoring case, is shown as "Enable" and every other value as
				// "Disable", which setValueAt turns back into "1" or "0".
				obj = ((PriorityGroup) qosCEEMapGroup.get(row)).getStatus().equalsIgnoreCase("1") ? "Enable" : "Disable";
				break;
			// Any column past 2 returns the PriorityGroup itself, whose toString gives
			// "[id;bandwidth;status]".
			default:
				obj = (PriorityGroup) qosCEEMapGroup.get(row);
			}
			return obj;
		}
	}
}
