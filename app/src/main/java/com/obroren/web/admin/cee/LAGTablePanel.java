/*
 * Shows LAG objects in a table under an Add/Edit/Delete action bar, and connects those buttons to
 * dialogs and to deletion through CEEController. The two-argument constructor creates the inner
 * menu listener first. buildLAGTable then lays out the bar, creates the table model and table, and
 * hooks a selection listener to both. Add and Edit build a LAGAddEditDialog in a SwingWorker
 * behind a progress dialog. Delete confirms, deletes the selected rows' objects and fires a model
 * change. modelChanged reloads the model and restores the selection, and applyRBAC wraps the
 * buttons in context renderers that finalize releases.
 */
package com.obroren.web.admin.cee;

import com.obroren.web.admin.MainPanel;
import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dm.DaoException;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.cee.LAG;
import com.obroren.dm.cee.dao.CEEController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

public class LAGTablePanel extends JPanel {

	/**
	 * Stays null until setModel stores a map; buildLAGTable passes whatever value it holds at that
	 * moment, which in the constructor path is null.
	 */
	private Object domainObj = null;

	private LAGTableModel lagTableModel = null;

	private LAGTable lagTable = null;

	/**
	 * Must be set before buildLAGTable runs, because addButtons registers this listener on each of
	 * the three buttons.
	 */
	private CEEMenuButtonListener menuActionLister = null;

	/**
	 * The renderers are kept in fields so that finalize can call afterDeactive on each one that
	 * applyRBAC created.
	 */
	private UIContextRenderer r_addBtn;

	private UIContextRenderer r_editBtn;

	private UIContextRenderer r_deleteBtn;

	private UIContextRenderer r_addBtnMenuItem;

	private UIContextRenderer r_editMenuItem;

	private UIContextRenderer r_deleteMenuItem;

	/**
	 * Static and shared by all instances; every confirmed delete sets it to true, including one
	 * that fails. This class never sets it back to false.
	 */
	public static boolean saveConfig = false;

	private static final String ADD_BUTTON = "Add...";

	private static final String EDIT_BUTTON = "Edit...";

	private static final String DELETE_BUTTON = "Delete";

	public static final String DEL_CONFIRM = "Are you sure that you want to delete the selected LAG?";

	/**
	 * 
	 * Constructor. Builds no table.
	 */
	/** The Switch Admin panel the LAG dialogs report to. */
	private MainPanel mainPanel = null;

	/**
	 * Builds nothing, so lagTable and lagTableModel stay null, and every method that uses them
	 * needs the other constructor.
	 */
	public LAGTablePanel() {

	}

	/**
	 * 
	 * Constructor
	 * 
	 * @param listener
	 * @throws Exception
	 */
	public LAGTablePanel(CEEMenuButtonListener listener, MainPanel mainPanel) throws Exception {
		this.mainPanel = mainPanel;
		// Created before buildLAGTable, which hands it to the buttons. The listener argument
		// itself is not stored.
		this.menuActionLister = new LAGMenuActionListener();
		buildLAGTable();
	}

	private void buildLAGTable() throws Exception {

		try {
			// The guard makes building happen once per instance, even if the method runs again.
			if (lagTable == null) {
				this.setLayout(new GridBagLayout());

				BFoldableActionBar menu = addButtons();
				// The model must exist before the table, and the table must exist before
				// addTableSelectionListener, which reads lagTable.
				lagTableModel = new LAGTableModel(domainObj);
				lagTable = new LAGTable(lagTableModel);

				addTableSelectionListener(new CEETableSelectionListener(menu,
						lagTable));

				GridBagConstraints gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.gridx = 0;
				gridBagConstraints.gridy = 0;
				gridBagConstraints.gridwidth = 1;
				gridBagConstraints.gridheight = 1;
				gridBagConstraints.fill = GridBagConstraints.BOTH;
				gridBagConstraints.weightx = 1;
				// Row 0 gets weighty 0, so the action bar keeps its preferred height. Row 1 below
				// gets weighty 1 and takes all the extra vertical space.
				gridBagConstraints.weighty = 0;
				this.add(menu, gridBagConstraints);

				// Reusing the same constraints object is fine because GridBagLayout copies the
				// constraints when a component is added.
				gridBagConstraints.gridx = 0;
				gridBagConstraints.gridy = 1;
				gridBagConstraints.weightx = 1;
				gridBagConstraints.weighty = 1;
				this.add(lagTable.getTableWithCustomHeader(),
						gridBagConstraints);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The stack trace is printed here; the new exception carries only the original message
			// plus a fixed line.
			throw new Exception(e.getMessage() + "\n"
					+ "Error encountered in building table.");
		}
	}

	/**
	 * 
	 * Returns the tablemodel for this table
	 * 
	 * @return TableModel
	 */
	public LAGTableModel getTableModel() {
		return lagTableModel;
	}

	public void modelChanged(ModelChangeEvent event) {
		if (event.getModel() instanceof LAG) {
			// For LAG events this reloads the model once; the posted task below reloads it again
			// for every event type.
			refresh();
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					ListSelectionModel lsm = lagTable.getSelectionModel();
					// View rows are captured before the reload because fireTableDataChanged clears
					// the selection. They are re-added by position, not by identity: if rows 2 and
					// 5 were selected, rows 2 and 5 are selected afterwards, whichever LAGs now
					// sit there.
					int[] selectedRows = lagTable.getSelectedViewRows();
					lagTableModel.setModel();
					lagTableModel.fireTableDataChanged();
					lagTable.updateUI();
					for (int i = 0; i < selectedRows.length; i++) {
						lsm.addSelectionInterval(selectedRows[i],
								selectedRows[i]);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private BFoldableActionBar addButtons() throws Exception {

		BFoldableActionBar menu = new BFoldableActionBar();
		menu.addActionButton(ADD_BUTTON, "Add LAG", "Add", 'A',
				menuActionLister);
		menu.addActionButton(EDIT_BUTTON, "Edit LAG", "Edit", 'E',
				menuActionLister);
		menu.addActionButton(DELETE_BUTTON, "Delete LAG", "Delete", 'D',
				menuActionLister);

		// Only Add starts out enabled. Edit and Delete start disabled until a selection exists.
		menu.setButtonEnabled(ADD_BUTTON, true);
		menu.setButtonEnabled(EDIT_BUTTON, false);
		menu.setButtonEnabled(DELETE_BUTTON, false);

		applyRBAC(menu);

		return menu;
	}

	private void addTableSelectionListener(ListSelectionListener listener) {

		lagTable.getSelectionModel().addListSelectionListener(listener);
	}

	private class LAGMenuActionListener extends CEEMenuButtonListener {

		/**
		 * Climbs the parent chain recursively until it reaches a Frame, so the panel must sit
		 * inside a Frame when an action fires.
		 */
		public Frame getParentFrame(Component c) {
			Container p = c.getParent();
			if (p instanceof Frame)
				return (Frame) p;
			else
				return getParentFrame(p);
		}

		protected void addAction(ActionEvent event) {

			try {

				// isDialogOpened comes from CEEMenuButtonListener. While it is set, further Add or
				// Edit clicks return at once instead of building a second dialog.
				if (isDialogOpened) {
					return;
				}

				isDialogOpened = true;
				String waitText = "Please Wait";
				String obText = "LAG";
				final ProgressDialog pdialog = new ProgressDialog(waitText,
						obText, getParentFrame(LAGTablePanel.this));

				final SwingWorker worker = new SwingWorker() {
					public Object construct() {

						// create the add ui
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								pdialog.start(5);

							}
						});

						pdialog.setCursor(Cursor
								.getPredefinedCursor(Cursor.WAIT_CURSOR));
						LAGAddEditDialog dialog = new LAGAddEditDialog(
								lagTable, "Add", getParentFrame(LAGTablePanel.this),
								pdialog, mainPanel);
						pdialog.setActivity("Completed");
						pdialog.increaseProgress();
						return dialog;

					}

					// Runs on the event-dispatching thread.
					public void finished() {

						LAGAddEditDialog dlg = (LAGAddEditDialog) get();
						pdialog.stop();
						pdialog.setCursor(Cursor
								.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						dlg.setVisible(true);
						// Here the flag is cleared only after setVisible returns; in editAction it
						// is cleared before the dialog is shown.
						isDialogOpened = false;
					}
				};
				worker.start();

			} catch (Exception e) {
				// This catch only covers setup before worker.start(). Exceptions thrown inside
				// construct or finished are not caught here.
				isDialogOpened = false;
			}
		}

		protected void editAction(ActionEvent event) {

			try {
				if (isDialogOpened) {
					return;
				}
				isDialogOpened = true;
				String waitText = "Please Wait";
				String obText = "LAG";
				final ProgressDialog pdialog = new ProgressDialog(waitText,
						obText, getParentFrame(LAGTablePanel.this));

				final SwingWorker worker = new SwingWorker() {
					public Object construct() {

						// create the edit ui
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								pdialog.start(5);

							}
						});

						pdialog.setCursor(Cursor
								.getPredefinedCursor(Cursor.WAIT_CURSOR));
						LAGAddEditDialog dialog = new LAGAddEditDialog(
								lagTable, "Edit", getParentFrame(LAGTablePanel.this), pdialog, mainPanel);
						pdialog.setActivity("Completed");
						pdialog.increaseProgress();
						return dialog;

					}

					// Runs on the event-dispatching thread.
					public void finished() {

						isDialogOpened = false;
						LAGAddEditDialog dlg = (LAGAddEditDialog) get();
						pdialog.stop();
						pdialog.setCursor(Cursor
								.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						dlg.setVisible(true);
					}
				};
				worker.start();
			} catch (Exception e) {
				isDialogOpened = false;
			}
		}

		protected void deleteAction(ActionEvent event) {

			// selectedRows.length feeds the count in the prompt, so "Are you sure to delete 3
			// LAG(s)?" means three selected rows.
			int[] selectedRows = lagTable.getSelectedRows();
			int option = JOptionPane.showConfirmDialog(LAGTablePanel.this,
					"Are you sure to delete " + selectedRows.length
							+ " LAG(s)?", "Confirm Action",
					JOptionPane.YES_NO_OPTION);
			if (option == JOptionPane.YES_OPTION) {

				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

				try {
					ArrayList lags = new ArrayList();
					for (int i = 0; i < selectedRows.length; i++) {
						// Each selected row index is turned into its row object, and the whole
						// list goes to a single deleteLAGs call.
						lags.add(lagTableModel
								.getRowObject(selectedRows[i]));
					}
					CEEController.getCEEController().deleteLAGs(lags);
				} catch (DaoException daoe) {					
					// A DaoException is shown to the user with its message. Any other exception is
					// only printed.
					JOptionPane.showMessageDialog(LAGTablePanel.this,
							"Failed to delete LAG.\nReason: "
									+ daoe.getMessage(), "Error",
							JOptionPane.ERROR_MESSAGE);
					daoe.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The finally block runs after success or failure. It marks the configuration
					// as needing a save, fires a model change so listeners reload, and restores
					// the cursor; exceptions at this step are ignored.
					saveConfig = true;
					try {
						lagTableModel.fireModelchanged();
						setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					} catch (Exception e2) {

					}
				}
			}
		}
	}

	private void applyRBAC(BFoldableActionBar fab) {

		/*
		 * Wraps each action bar button in a DefaultUIContextRenderer for its
		 * role action, stores the renderer and calls beforeActive on it. The
		 * renderers are released with afterDeactive in finalize.
		 */

		Collection collection;
		AbstractButton button;

		try {
			collection = fab.getButtons();

			if (collection != null) {
				Iterator iterator = collection.iterator();

				for (; iterator.hasNext();) {
					button = (AbstractButton) iterator.next();
					// Buttons are matched by their text against the constants, ignoring case. A
					// JButton and a JMenuItem for the same action get separate renderers stored in
					// separate fields, both using the same role action name.
					if (ADD_BUTTON.equalsIgnoreCase(button.getText())) {
						if (button instanceof JButton) {
							r_addBtn = new DefaultUIContextRenderer(button,
									"SA_CEE_Add_Btn");
							r_addBtn.beforeActive();
						} else if (button instanceof JMenuItem) {
							r_addBtnMenuItem = new DefaultUIContextRenderer(
									button, "SA_CEE_Add_Btn");
							r_addBtnMenuItem.beforeActive();
						}
					} else if (EDIT_BUTTON.equalsIgnoreCase(button
							.getText())) {
						if (button instanceof JButton) {
							r_editBtn = new DefaultUIContextRenderer(
									button, "SA_CEE_Edit_Btn");
							r_editBtn.beforeActive();
						} else if (button instanceof JMenuItem) {
							r_editMenuItem = new DefaultUIContextRenderer(
									button, "SA_CEE_Edit_Btn");
							r_editMenuItem.beforeActive();
						}
					} else if (DELETE_BUTTON.equalsIgnoreCase(button
							.getText())) {
						if (button instanceof JButton) {
							r_deleteBtn = new DefaultUIContextRenderer(
									button, "SA_CEE_Delete_Btn");
							r_deleteBtn.beforeActive();
						} else if (button instanceof JMenuItem) {
							r_deleteMenuItem = new DefaultUIContextRenderer(
									button, "SA_CEE_Delete_Btn");
							r_deleteMenuItem.beforeActive();
						}
					}
				}
			}
		} catch (Exception uce) {
		}
	}

	protected void finalize() throws Throwable {
		// Each renderer is released only if applyRBAC created it, and super.finalize runs last.
		if (r_addBtn != null)
			r_addBtn.afterDeactive();
		if (r_editBtn != null)
			r_editBtn.afterDeactive();
		if (r_deleteBtn != null)
			r_deleteBtn.afterDeactive();
		if (r_addBtnMenuItem != null)
			r_addBtnMenuItem.afterDeactive();
		if (r_editMenuItem != null)
			r_editMenuItem.afterDeactive();
		if (r_deleteMenuItem != null)
			r_deleteMenuItem.afterDeactive();
		super.finalize();
	}

	public void registerWithDomainObject() throws Exception {

		if (this.domainObj instanceof LAG) {

		}
	}

	public void removeNotify() {
		if (this.domainObj instanceof LAG) {

		}
		// super.removeNotify must still run so Swing can release the component's native resources.
		super.removeNotify();
	}

	/**
	 * 
	 * Returns the selected LAG object
	 * 
	 * @return LAG
	 * @throws Exception
	 */
	public LAG getSelectedLAG() throws Exception {

		Object obj = null;
		// getSelectedRow gives -1 when no row is selected, and that case returns null.
		int selRow = lagTable.getSelectedRow();
		if (selRow == -1) {
			return null;
		}
		// Asks for column index getColumnCount(), one past the last visible column. This relies on
		// the model answering that index with the row's LAG object, since the result is cast to
		// LAG.
		obj = lagTableModel.getValueAt(selRow, lagTableModel.getColumnCount());
		return (LAG) obj;
	}

	/**
	 * 
	 * Returns the selected LAG objects
	 * 
	 * @return List of LAG
	 * @throws Exception
	 */
	public List<LAG> getSelectedLAGs() throws Exception {

		// With no selection, this returns an empty list. Each row uses the same extra-column
		// lookup as getSelectedLAG.
		int[] selRows = lagTable.getSelectedRows();
		List<LAG> list = new ArrayList<LAG>();
		for (int i = 0; i < selRows.length; i++) {
			list.add((LAG) lagTableModel.getValueAt(selRows[i],
					lagTableModel.getColumnCount()));
		}
		return list;
	}

	public void refresh() {

		try {
			// Only reloads the model's data; it fires no table event itself, and modelChanged's
			// posted task does that. Failures are printed, not thrown.
			getTableModel().setModel();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * This method should be called to set the parent model.
	 * 
	 * @param model
	 * @throws Exception
	 */

	public void setModel(HashMap model) throws Exception {
		// Only stores the map. The table model built in the constructor keeps the value it was
		// given then, and this method does not pass the new one on.
		this.domainObj = model;
	}
}
