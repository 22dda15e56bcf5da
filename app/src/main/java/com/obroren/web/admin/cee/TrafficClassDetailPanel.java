/*
 * Shows one traffic-class map: a property table with its name, an action bar with View All and
 * Edit, and a read-only eight-row table of priority to traffic class. The eight-row table reads
 * its values live from the current map on each call. setDomainObject swaps the map and refreshes
 * both tables. Edit builds a TrafficClassAddEditDialog on a SwingWorker behind a progress dialog,
 * passing this panel's map and table so the dialog can refresh them after saving. View All hides
 * the titled view and adds a TrafficClassMapTablePanel. The Edit button is registered with a UI
 * context renderer under a permission key and released in finalize.
 */
package com.obroren.web.admin.cee;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dm.cee.QosCosMap;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class TrafficClassDetailPanel extends JPanel {
	private CEEMenuButtonListener menuActionListener = null;
	private Object domainObj = null;
	JLabel nameLabel;
	/**
	 * The same object as domainObj. The name row and every map-table value are read from it, and
	 * getTrafficMap dereferences it directly.
	 */
	QosCosMap qosCosMap = null;
	TrafficClassMapTablePanel trafficClassMapTablePanel;
	private TitledPanel tPanel;
	TrafficClassMapTable trafficClassMapTable;
	TrafficClassTable table;
	private String[][] propVals = new String[][] {};
	private BPropertyTable generalTable = null;
	
	private UIContextRenderer r_editBtn;
	private UIContextRenderer r_editMenuItem;

	/**
	 * Installs its own TrafficClassMenuActionListener for the buttons in place of the listener
	 * argument.
	 */
	public TrafficClassDetailPanel(CEEMenuButtonListener menuActionListener,
			Object domainObj, TrafficClassTable table) throws Exception {
		this.domainObj = domainObj;
		this.qosCosMap = (QosCosMap) domainObj;
		this.table = table;
		this.menuActionListener = new TrafficClassMenuActionListener();
		buildTrafficDetailTable();
	}

	/**
	 * Updates the name row and signals the map table, which re-reads qosCosMap. Exceptions from
	 * either step are swallowed.
	 */
	public void setDomainObject(Object object) {
		try {
			domainObj = object;
			qosCosMap = (QosCosMap) domainObj;
			List data = getTrafficMap();
			generalTable.updateData(data.toArray());

			try {
				((TrafficClassMapTableModel) trafficClassMapTable
						.getOriginalModel()).fireModelchanged();
			} catch (Exception e) {
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Row 0 of the grid holds the info panel with no vertical weight. Row 1 holds the map table
	 * and takes any extra height. The whole grid is titled with the map name.
	 */
	private void buildTrafficDetailTable() throws Exception {
		try {
			String name = "";
			nameLabel = new JLabel();

			JPanel mainpanel = new JPanel();
			GridBagConstraints gc;
			GridBagLayout gridbag = new GridBagLayout();

			mainpanel.setLayout(gridbag);
			setLayout(new BorderLayout());

			JPanel maininfopanel = new JPanel();
			maininfopanel.setLayout(new BorderLayout());

			BFoldableActionBar menuBar = addButtons();
			maininfopanel.add(menuBar, BorderLayout.EAST);

			generalTable = new BPropertyTable("General", propVals);
			maininfopanel.add(generalTable, BorderLayout.CENTER);

			List data = getTrafficMap();
			generalTable.updateData(data.toArray());

			if (qosCosMap != null) {
				name = qosCosMap.getMapName();
			}

			// Add general info panel
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.gridwidth = 1;
			gc.gridheight = 1;
			gc.fill = GridBagConstraints.BOTH;
			gc.weightx = 1.0;
			gc.weighty = 0.0;
			mainpanel.add(maininfopanel, gc);

			// TrafficClass map information
			gc.gridx = 0;
			gc.gridy = 1;
			gc.weightx = 1.0;
			gc.weighty = 1.0;
			TrafficClassMapTableModel tableModel = new TrafficClassMapTableModel();
			trafficClassMapTable = new TrafficClassMapTable(tableModel);
			mainpanel.add(new TitledPanel(trafficClassMapTable
					.getTableWithCustomHeader(), "Priority-Traffic Class Map"), gc);
			tPanel = new TitledPanel(mainpanel, name);
			add(tPanel, BorderLayout.WEST);
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e.getMessage() + "\n"
					+ "Error encountered in building View.");
		}
	}

	/**
	 * Returns a single "Name" row, with a null map name shown as "".
	 */
	private List<Object[]> getTrafficMap() {
		List data = new ArrayList();
		String name = qosCosMap.getMapName();
		name = (qosCosMap.getMapName() != null) ? qosCosMap.getMapName() : "";
		data.add(new Object[] { "Name", name });
		return data;
	}

	private BFoldableActionBar addButtons() throws Exception {
		BFoldableActionBar menuBar = new BFoldableActionBar();
		menuBar.addActionButton("View All", "View All Traffic Classes",
				"ViewAll", 'i', menuActionListener);
		menuBar.addActionButton("Edit...", "Edit Traffic Class", "Edit", 'E',
				menuActionListener);
		
		// Runs after both buttons are added; otherwise there would be nothing for it to match.
		applyRBAC(menuBar);
		
		return menuBar;
	}
	
	/**
	 * Matches the button labelled "Edit..." case-insensitively and registers it under
	 * "SA_CEE_Edit_Btn", as a JButton or a JMenuItem. Any exception is ignored.
	 */
	private void applyRBAC(BFoldableActionBar menuBar) {
		// apply RBAC on edit btn
		try {
			Collection btnList = menuBar.getButtons();
			if (btnList == null) return;
			Iterator menuIter = btnList.iterator();
			while (menuIter.hasNext()) {
				AbstractButton button = (AbstractButton) menuIter.next();
				if ("Edit...".equalsIgnoreCase(button.getText())) {
					if (button instanceof JButton) {
						r_editBtn = new DefaultUIContextRenderer(button, "SA_CEE_Edit_Btn");
						r_editBtn.beforeActive();					  
					} else if (button instanceof JMenuItem) {
						r_editMenuItem = new DefaultUIContextRenderer(button, "SA_CEE_Edit_Btn");
						r_editMenuItem.beforeActive();					  
					}
				}
			}
		} catch (Exception ex) {
			
		}
	}
	
	/**
	 * Releases whichever renderers were registered, and only when the collector finalizes this
	 * panel.
	 */
	protected void finalize() throws Throwable {
		try {
			if (r_editBtn != null) {
				r_editBtn.afterDeactive();
			}
			if (r_editMenuItem != null) {
				r_editMenuItem.afterDeactive();
			}
		} finally {
			super.finalize();
		}
	}

	private class TrafficClassMenuActionListener extends
			CEEMenuButtonListener {

		/**
		 * Walks up the parent chain until it reaches a Frame. If there is none, a null parent is
		 * reached and the next call throws NullPointerException.
		 */
		public Frame getParentFrame(Component c) {
			Container parent = c.getParent();
			if (parent instanceof Frame) {
				return (Frame) parent;
			}
			return getParentFrame(parent);
		}

		/**
		 * Clears the static isShowing flag before building the list panel. Each click adds a new
		 * panel to the centre, and revalidate and repaint make the change show.
		 */
		protected void viewAllAction(ActionEvent ae) {
			try {
				TrafficClassMapTablePanel.isShowing = false;
				trafficClassMapTablePanel = new TrafficClassMapTablePanel(new CEEMenuButtonListener());
				tPanel.setVisible(false);
				TrafficClassDetailPanel.this.add(trafficClassMapTablePanel);
				trafficClassMapTablePanel.setVisible(true);
				TrafficClassDetailPanel.this.revalidate();
				TrafficClassDetailPanel.this.repaint();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * isDialogOpened blocks a second Edit while one is being built or shown. It clears in
		 * finished after the modal dialog closes, or in the catch if setup throws.
		 */
		protected void editAction(ActionEvent ae) {
			try {
				if (isDialogOpened) {
					return;
				}
				isDialogOpened = true;
				final ProgressDialog pdialog = new ProgressDialog("Please Wait",
						"TrafficClass", getParentFrame(TrafficClassDetailPanel.this));
				SwingWorker worker = new SwingWorker() {
					public Object construct() {
						try {
						// pdialog.start is queued onto the event thread instead of being called
						// here.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								pdialog.start(5);
							}
						});
						pdialog.setCursor(Cursor
								.getPredefinedCursor(Cursor.WAIT_CURSOR));
						// Passes flag true with this panel's map and table, so the dialog edits
						// domainObj and refreshes this panel's table on OK.
						TrafficClassAddEditDialog createfpoDialog = new TrafficClassAddEditDialog(
								table,
								"Edit",
								getParentFrame(TrafficClassDetailPanel.this),
								pdialog, true, domainObj, trafficClassMapTable);
						pdialog.setActivity("Completed");
						pdialog.increaseProgress();
						return createfpoDialog;
						} catch (Exception e) {
							e.printStackTrace();
							// A null result makes finished skip showing the dialog.
							return null;
						}
					}

					// Runs on the event-dispatching thread.
					public void finished() {
						TrafficClassAddEditDialog createfpoDialog = (TrafficClassAddEditDialog) get();
						pdialog.stop();
						pdialog.setCursor(Cursor
								.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						if (createfpoDialog != null) {
							createfpoDialog.setVisible(true);
						}
						// Reached only after the modal setVisible returns, which means the dialog
						// has closed.
						isDialogOpened = false;
					}
				};
				worker.start();
			} catch (Exception e) {
				isDialogOpened = false;
			}
		}
	}

	/**
	 * Public because the add/edit dialog casts to this type and its model to refresh it.
	 */
	public class TrafficClassMapTable extends BSortedTable {
		public TrafficClassMapTable(TableModel tableModel) {
			super(tableModel, 0, 1, true, true);
		}
	}

	/**
	 * Holds no data of its own. Each getValueAt reads the outer qosCosMap, so after the map
	 * changes, firing fireModelchanged is enough.
	 */
	public class TrafficClassMapTableModel extends AbstractTableModel {

		private List<String> colHeaders = new ArrayList<String>();
		private final String COS = "Cos";
		private final String TRAFFICCLASS = "Traffic Class";

		public TrafficClassMapTableModel() throws Exception {
			setColHeaders();
			setTableModel();
		}

		private void setColHeaders() {
			colHeaders.add(COS);
			colHeaders.add(TRAFFICCLASS);
		}

		public void fireModelchanged() throws Exception {
			setTableModel();
		}

		private void setTableModel() throws Exception {
			fireTableDataChanged();
		}

		@Override
		public String getColumnName(int arg0) {
			return colHeaders.get(arg0);
		}

		public int getColumnCount() {
			return colHeaders.size();
		}

		public int getRowCount() {
			return 8;
		}

		public Object getValueAt(int row, int col) {
			Object obj = null;
			if (row < getRowCount()) {
				obj = getValueForColumn(qosCosMap.getTrafficClass(), col, row);
			}
			return obj;
		}

		private Object getValueForColumn(int[] dataModel, int col, int row) {
			Object obj = null;
			switch (col) {
			case 0:
				obj = row;
				break;
			case 1:
				obj = dataModel[row];
				break;
			// Any column past 1 returns the whole array.
			default:
				obj = dataModel;
				break;
			}
			return obj;
		}
	}
}
