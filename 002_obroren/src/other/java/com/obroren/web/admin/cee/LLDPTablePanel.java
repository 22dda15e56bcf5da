/*
 * Builds a Swing panel that shows an action bar with Add, Edit and Delete above an LLDP table, and
 * handles those actions in an inner listener. Add and Edit create an LLDPAddEditDialog on a
 * SwingWorker while a progress dialog runs, then show the dialog in finished(). The inherited
 * isDialogOpened flag blocks a second dialog from being requested while one is loading. Delete
 * asks for confirmation and passes the selected row objects to CEEController.deleteLLDPs. It then
 * sets the static saveConfig flag and fires a model change. Each button is wrapped in a
 * DefaultUIContextRenderer that is activated at build time and deactivated in finalize().
 */
package com.obroren.web.admin.cee;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dm.DaoException;
import com.obroren.dm.cee.LLDP;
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
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

public class LLDPTablePanel extends JPanel {
	private Object domainObj = null;
	private LLDPTableModel lldpTableModel = null;
	private LLDPTable lldpTable = null;
	private CEEMenuButtonListener menuActionLister = null;
	/**
	 * One renderer per button label and per component kind, JButton or JMenuItem, kept in fields
	 * so finalize() can call afterDeactive on each one that was created.
	 */
	private UIContextRenderer r_addBtn, r_editBtn, r_deleteBtn, r_addBtnMenuItem, r_editMenuItem, r_deleteMenuItem;
	private static final String ADD_BUTTON = "Add...";
	private static final String EDIT_BUTTON = "Edit...";
	private static final String DELETE_BUTTON = "Delete";

	/**
	 * Static, so it is shared by every instance; deleteAction sets it to true after every
	 * confirmed delete, whether or not the delete succeeded.
	 */
	public static boolean saveConfig = false;
	
	public LLDPTablePanel(CEEMenuButtonListener menuActionListener) throws Exception {
		// The actions are handled by the inner LLDPMenuActionListener, which reaches this panel's
		// table and model through the enclosing instance.
		this.menuActionLister = new LLDPMenuActionListener();
		buildLLDPTable();

	}

	private void buildLLDPTable() throws Exception {
		try {
			// The guard means a second call adds no second bar or table to the layout.
			if (this.lldpTable == null) {
				setLayout(new GridBagLayout());
				// The bar is built before the table because the selection listener needs both the
				// bar and the table.
				BFoldableActionBar menuBar = addButtons();
				lldpTableModel = new LLDPTableModel(domainObj);
				lldpTable = new LLDPTable(lldpTableModel);
				CEETableSelectionListener listener = new CEETableSelectionListener(menuBar, lldpTable);
				addTableSelectionListener(listener);
				// Row 0 holds the bar with weighty 0, so it keeps its preferred height; row 1
				// reuses the same constraints with weighty 1.0, so the table takes all extra
				// vertical space.
				GridBagConstraints c = new GridBagConstraints();
				c.gridx = 0;
				c.gridy = 0;
				c.gridwidth = 1;
				c.gridheight = 1;
				c.fill = GridBagConstraints.BOTH;
				c.weightx = 1.0;
				c.weighty = 0;
				this.add(menuBar, c);
				c.gridx = 0;
				c.gridy = 1;
				c.weightx = 1.0;
				c.weighty = 1.0;
				add(lldpTable.getTableWithCustomHeader(),c);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The new exception carries only the original message plus a suffix; the original
			// stack trace is only printed.
			throw new Exception(e.getMessage() + "\n" + "Error encountered in building table.");
		}
	}

	public LLDPTableModel getTableModel() {
		return lldpTableModel;
	}

	private class LLDPMenuActionListener extends CEEMenuButtonListener {
		protected void addAction(ActionEvent e) {
			try {
				// The flag is set before the worker starts and cleared in finished() or in the
				// catch block, so repeated clicks while a dialog is being built are ignored.
				if(isDialogOpened) return;
				isDialogOpened = true;
				final ProgressDialog pdialog =  new ProgressDialog("Please Wait", "LLDP-DCBX", getParentFrame(LLDPTablePanel.this));
				SwingWorker worker = new SwingWorker() {
					public Object construct() { 
						// start(5) is posted with invokeLater, while setActivity and
						// increaseProgress are called directly from construct().
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								pdialog.start(5);
							}
						});
						pdialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						LLDPAddEditDialog add = null;
						try {
							// If construction throws, add stays null; finished() then shows
							// nothing and only resets the progress dialog and the flag.
							add = new LLDPAddEditDialog(lldpTable, "Add", getParentFrame(LLDPTablePanel.this));
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						pdialog.setActivity("Completed");
						pdialog.increaseProgress();
						return add;
					}
					public void finished() {
						// finished() receives the value returned by construct() through get().
						LLDPAddEditDialog dialog = (LLDPAddEditDialog) get();
						pdialog.stop();
						pdialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						if (dialog != null) dialog.setVisible(true);
						isDialogOpened = false;
					}
				};
				worker.start();
			} catch (Exception ex) {
				isDialogOpened = false;
				ex.printStackTrace();
				JOptionPane.showMessageDialog(LLDPTablePanel.this, "Failed to open the LLDP dialog.\nReason: " + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			}
		}
		
		/**
		 * Climbs the parent chain recursively until it reaches a Frame. For example, a panel
		 * inside a tabbed pane inside a frame resolves in two steps.
		 */
		public java.awt.Frame getParentFrame(Component component) {
            Container container = component.getParent();
            if (container instanceof Frame) return (Frame) container;
            else return getParentFrame(container);
        }

		/**
		 * Same flow as addAction, except the dialog is built in "Edit" mode.
		 */
		protected void editAction(ActionEvent e) {
			try {
				if(isDialogOpened) return;
				isDialogOpened = true;
				final ProgressDialog pdialog =  new ProgressDialog("Please Wait", "LLDP", getParentFrame(LLDPTablePanel.this));
				SwingWorker worker = new SwingWorker() {
					public Object construct() { 
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								pdialog.start(5);
							}
						});
						pdialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						LLDPAddEditDialog add = null;
						try {
							add = new LLDPAddEditDialog(lldpTable, "Edit",getParentFrame(LLDPTablePanel.this));
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						pdialog.setActivity("Completed");
						pdialog.increaseProgress();
						return add;
					}
					public void finished() {
						LLDPAddEditDialog dialog = (LLDPAddEditDialog) get();
						pdialog.stop();
						pdialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						if (dialog != null) dialog.setVisible(true);
						isDialogOpened = false;
					}
				};
				worker.start();
			} catch (Exception ex) {
				isDialogOpened = false;
				ex.printStackTrace();
				JOptionPane.showMessageDialog(LLDPTablePanel.this, "Failed to open the LLDP dialog.\nReason: " + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			}
		}
		protected void deleteAction(ActionEvent e) {
			int[] rows = lldpTable.getSelectedRows();
			// The count comes from the selection. For example, three selected rows produce "Are
			// you sure to delete 3 LLDP(s)?".
			int ret = JOptionPane.showConfirmDialog(LLDPTablePanel.this, "Are you sure to delete " + rows.length + " LLDP(s)?", "Confirm Action", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			if ( ret == JOptionPane.YES_OPTION) {
				LLDPTablePanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				try {
					ArrayList lldps = new ArrayList();
					for (int i =0; i < rows.length; i++){
						lldps.add(lldpTableModel.getRowObject(rows[i]));
					}
					// All selected objects are deleted in a single controller call.
					CEEController.getCEEController().deleteLLDPs(lldps);
				} catch (DaoException dex){
					JOptionPane.showMessageDialog(LLDPTablePanel.this, "Failed to delete LLDP.\nReason: "+dex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
					dex.printStackTrace();
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
				 	// The finally block runs after success, after a DaoException or after any
				 	// other exception, so the model is refreshed and the cursor is restored in
				 	// every case; errors from that refresh are swallowed.
				 	LLDPTablePanel.saveConfig = true;
	        	 	try {
	        	 		lldpTableModel.fireModelchanged();
	        	 		LLDPTablePanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	        	 	}catch(Exception x) {}
				}
			}
		}
	}

	/**
	 * Reloads through the model's setModel; failures are printed and not rethrown.
	 */
	public void refresh() {
		try {
			getTableModel().setModel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private BFoldableActionBar addButtons() throws Exception {
		BFoldableActionBar menuBar = new BFoldableActionBar();
		menuBar.addActionButton(LLDPTablePanel.ADD_BUTTON, "Add LLDP", "Add", 'A', menuActionLister);
		menuBar.addActionButton(LLDPTablePanel.EDIT_BUTTON, "Edit LLDP", "Edit", 'E', menuActionLister);
		menuBar.addActionButton(LLDPTablePanel.DELETE_BUTTON, "Delete LLDP", "Delete", 'D', menuActionLister);
		// Only Add starts enabled; Edit and Delete start disabled because nothing is selected yet.
		menuBar.setButtonEnabled(LLDPTablePanel.ADD_BUTTON, true);
		menuBar.setButtonEnabled(LLDPTablePanel.EDIT_BUTTON, false);
		menuBar.setButtonEnabled(LLDPTablePanel.DELETE_BUTTON, false);
		applyRBAC(menuBar);
		return menuBar;
	}

	private void addTableSelectionListener(ListSelectionListener listener) {

		lldpTable.getSelectionModel().addListSelectionListener(listener);
	}

	/**
	 * Matches each button to a label by its text, ignoring case. It attaches a renderer keyed by a
	 * permission id and calls beforeActive. Any exception is swallowed, so building the panel
	 * still continues.
	 */
	private void applyRBAC(BFoldableActionBar menuBar) {
		try {
			Collection allButtons = menuBar.getButtons();
			if (allButtons != null) {
				AbstractButton button;
				for (Iterator iterator = allButtons.iterator(); iterator.hasNext();) {
					button = (AbstractButton) iterator.next();
					if (ADD_BUTTON.equalsIgnoreCase(button.getText())) {
						if (button instanceof JButton) {
							r_addBtn = new DefaultUIContextRenderer(button, "SA_CEE_Add_Btn");
							r_addBtn.beforeActive();
						} else if (button instanceof JMenuItem) {
							r_addBtnMenuItem = new DefaultUIContextRenderer(button, "SA_CEE_Add_Btn");
							r_addBtnMenuItem.beforeActive();
						}
					} else if (EDIT_BUTTON.equalsIgnoreCase(button.getText())) {
						if (button instanceof JButton) {
							r_editBtn = new DefaultUIContextRenderer(button, "SA_CEE_Edit_Btn");
							r_editBtn.beforeActive();
						} else if (button instanceof JMenuItem) {
							r_editMenuItem = new DefaultUIContextRenderer(button, "SA_CEE_Edit_Btn");
							r_editMenuItem.beforeActive();
						}
					} else if (DELETE_BUTTON.equalsIgnoreCase(button.getText())) {
						if (button instanceof JButton) {
							r_deleteBtn = new DefaultUIContextRenderer(button, "SA_CEE_Delete_Btn");
							r_deleteBtn.beforeActive();
						} else if (button instanceof JMenuItem) {
							r_deleteMenuItem = new DefaultUIContextRenderer(button, "SA_CEE_Delete_Btn");							
							r_deleteMenuItem.beforeActive();
						}
					}
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Deactivates each renderer that applyRBAC created before handing off to the superclass
	 * finalizer.
	 */
	protected void finalize() throws Throwable {
		if (r_addBtn != null) r_addBtn.afterDeactive();
		if (r_editBtn != null) r_editBtn.afterDeactive();
		if (r_deleteBtn != null) r_deleteBtn.afterDeactive();
		if (r_addBtnMenuItem != null) r_addBtnMenuItem.afterDeactive();
		if (r_editMenuItem != null) r_editMenuItem.afterDeactive();
		if (r_deleteMenuItem != null) r_deleteMenuItem.afterDeactive();
		super.finalize();
	}

	public void registerWithDomainObject() throws Exception {
		if (this.domainObj instanceof LLDP) {

		}
	}

	public void removeNotify() {
		if (this.domainObj instanceof LLDP) {

		}
		super.removeNotify();
	}

	public LLDP getSelectedLLDP() throws Exception {
		Object returnObj = null;
		int selectedRow = lldpTable.getSelectedRow();
		// With no selection, row 0 is used. For example, getSelectedRow() returning -1 yields the
		// first row's object.
		if (selectedRow == -1) {
			selectedRow = 0;
		}
		return (LLDP)lldpTableModel.getValueAt(selectedRow, lldpTableModel.getColumnCount());
	}

	/**
	 * An empty selection returns an empty array, not null.
	 */
	public LLDP[] getSelectedLLDPs() throws Exception {
		LLDP[] returnObjs = null;
		int[] selectedRows = this.lldpTable.getSelectedRows();
		returnObjs = new LLDP[selectedRows.length];
		for (int i = 0; i < selectedRows.length; i++) {
			returnObjs[i] = (LLDP) this.lldpTableModel.getValueAt(selectedRows[i], this.lldpTableModel.getColumnCount());
		}
		return returnObjs;
	}
}
