/*
 * Builds the LLDP admin panel: a foldable action bar with Add, Edit and Delete above a table
 * backed by LLDPTableModel. Each button is wrapped in a role-based UIContextRenderer, and the
 * table's selection listener enables Edit and Delete. Add and Edit share the inherited
 * isDialogOpened flag, so only one dialog is built at a time. Each builds an LLDPAddEditDialog
 * inside a SwingWorker while a progress dialog runs, and shows the dialog when the worker
 * finishes. Delete asks for confirmation, removes the selected profiles through CEEController,
 * writes a summary to the main panel's log, sets the static saveConfig flag and reloads the model.
 */
package com.obroren.web.admin.cee;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.cee.LLDP;
import com.obroren.dm.cee.dao.CEEController;
import com.obroren.web.admin.MainPanel;
import com.obroren.web.admin.SwitchAdminConstantsIf;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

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
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

/**
 * This class represents the panel where the table and the buttons for LLDP are present.
 */
public class LLDPTablePanel extends JPanel implements SwitchAdminConstantsIf {

    /**
     * One logger shared by every instance; each caught exception is logged with its message only.
     */
    private static Logger logger = WTLoggerFactory.getLogger(LLDPTablePanel.class);
    /**
     * Passed to the table model and tested by the domain-object hooks; nothing in this class
     * assigns it, so it stays null.
     */
    private Object domainObj = null;
    private LLDPTableModel lldpTableModel = null;
    private LLDPTable lldpTable = null;
    /**
     * Receives clicks from all three action buttons; the constructor always sets it to a new
     * LLDPMenuActionListener.
     */
    private CEEMenuButtonListener menuActionLister = null;

    // Security Roles
	private UIContextRenderer r_addBtn;
	private UIContextRenderer r_editBtn;
	private UIContextRenderer r_deleteBtn;
	private UIContextRenderer r_addBtnMenuItem;
	private UIContextRenderer r_editMenuItem;
	private UIContextRenderer r_deleteMenuItem;
	
    private static final String ADD_BUTTON = "Add...";
    private static final String EDIT_BUTTON = "Edit...";
    private static final String DELETE_BUTTON = "Delete";
    
    /**
     * Static, so it is shared across all panels; set to true after every confirmed delete, whether
     * the delete worked or failed.
     */
    public static boolean saveConfig = false;

	/**
	 * Used to open the add/edit dialogs, write change logs and show delete errors.
	 */
	private MainPanel mainPanel = null;

    /**
     * The listener argument is ignored; clicks go to the inner LLDPMenuActionListener, and the
     * table is built at once, so any load failure makes construction fail.
     */
    public LLDPTablePanel(CEEMenuButtonListener menuActionListener, MainPanel panel) throws Exception {
        menuActionLister = new LLDPMenuActionListener();
        mainPanel = panel;
        buildLLDPTable();
    }

    /**
     * Creates the Table and Buttons.
     */
	private void buildLLDPTable() throws Exception {
        try {
            // Guards against building twice; a second call leaves the panel as it is.
            if (lldpTable == null) {
                setLayout(new GridBagLayout());
                // The action bar is created before the table so the selection listener can get a
                // reference to it.
                BFoldableActionBar foldableActionBar = addButtons();
                lldpTableModel = new LLDPTableModel(domainObj);
                lldpTable = new LLDPTable(lldpTableModel);
                lldpTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
                addTableSelectionListener(new CEETableSelectionListener(foldableActionBar, lldpTable));

                GridBagConstraints con = new GridBagConstraints();
                con.gridx = 0;
                con.gridy = 0;
                con.gridwidth = 1;
                con.gridheight = 1;
                con.fill = GridBagConstraints.BOTH;
                con.weightx = 1;
                // Row 0 has zero vertical weight, so the action bar keeps its natural height and
                // row 1's table takes all extra space.
                con.weighty = 0.0;
                add(foldableActionBar, con);

                con.gridx = 0;
                con.gridy = 1;

                con.weightx = 1;
                con.weighty = 1;
                add(lldpTable.getTableWithCustomHeader(), con);
                
                // Restores saved table settings under this key after the table is in the panel.
                WTPreferences.getInstance().restore(lldpTable, "switch.admin.cee.lldp.table");
            }
        } catch (Exception e) {
            logger.error("Error encountered in building LLDP table.", new Object[] { e.getMessage() });
            // Wraps the error with an extra line, so only the original message survives, not its
            // stack trace.
            throw new Exception(e.getMessage() + "\n" + "Error encountered in building table.");
        }
    }

	public LLDPTableModel getTableModel() {
		return lldpTableModel;
	}
    
    /**
     * Reloads rows from the factory; a failure is only logged and the table keeps its old rows.
     */
    public void refresh() {
        try {
            getTableModel().setModel();
        } catch (Exception e) {
            logger.error("Error encountered in refresh LLDP.", new Object[] { e.getMessage() });
        }
    }    

	/**
	 * This method adds the Buttons to the Panel.
	 */
	private BFoldableActionBar addButtons() throws Exception {

		BFoldableActionBar lldpButtonPanel = new BFoldableActionBar();
		lldpButtonPanel.addActionButton(ADD_BUTTON, "Add LLDP", "Add", 'A', menuActionLister);
		lldpButtonPanel.addActionButton(EDIT_BUTTON, "Edit LLDP", "Edit", 'E', menuActionLister);
		lldpButtonPanel.addActionButton(DELETE_BUTTON, "Delete LLDP", "Delete", 'D', menuActionLister);
		// Edit and Delete start disabled until a row is selected; the selection listener controls
		// them.
		lldpButtonPanel.setButtonEnabled(ADD_BUTTON, true);
		lldpButtonPanel.setButtonEnabled(EDIT_BUTTON, false);
		lldpButtonPanel.setButtonEnabled(DELETE_BUTTON, false);

		applyRBAC(lldpButtonPanel);

		return lldpButtonPanel;
	}

	/**
	 * This method adds the required listener to the table selection changes.
	 * 
	 * @param eventListener
	 */
	private void addTableSelectionListener(ListSelectionListener eventListener) {
        lldpTable.getSelectionModel().addListSelectionListener(eventListener);
	}

	/**
	 * Matches buttons to roles by their text, ignoring case, so button labels must equal the
	 * ADD/EDIT/DELETE constants. A JButton and a JMenuItem with the same label get separate
	 * renderers, and each renderer is activated at once with beforeActive.
	 */
	private void applyRBAC(BFoldableActionBar bctlActionPnl) {
		try {
			Collection buttons = bctlActionPnl.getButtons();
			// A bar that returns no button collection is left without role checks.
			if (buttons == null) {
				return;
			}
			Iterator<AbstractButton> it = buttons.iterator();
			while (it.hasNext()) {
				AbstractButton button = it.next();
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
		} catch (Exception e) {
			logger.error("Error encountered in LLDP RBAC.", new Object[] { e.getMessage() });
		}
	}

	@Override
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
        if (domainObj instanceof LLDP) {
        }
    }

    @Override
    public void removeNotify() {
        if (domainObj instanceof LLDP) {
        }
        super.removeNotify();
    }

    /**
     * With no row selected, row 0 is used. Asking for the column at getColumnCount() lands in the
     * model's default case, which returns the LLDP object instead of a cell value.
     */
    public LLDP getSelectedLLDP() throws Exception {
        LLDP lldp = null;
        int selectedRow = lldpTable.getSelectedRow();
        if (selectedRow == -1) {
            selectedRow = 0;
        }
        lldp = (LLDP) lldpTableModel.getValueAt(selectedRow, lldpTableModel.getColumnCount());
        return lldp;
    }
    
    /**
     * Returns one LLDP per selected row, in the order the table gives; an empty selection gives an
     * empty array.
     */
    public LLDP[] getSelectedLLDPs() throws Exception {
    	int[] selectedRows = lldpTable.getSelectedRows();
    	LLDP[] selectedLldps = new LLDP[selectedRows.length];
    	for (int i = 0; i < selectedRows.length; i++) {
    		LLDP lldp = (LLDP) lldpTableModel.getValueAt(selectedRows[i], lldpTableModel.getColumnCount());
    		selectedLldps[i] = lldp;
    	}
    	return selectedLldps;
    }

    /**
     * This class is an implementation of the CEEMenuButtonListener. This is initialized in the
     * LLDPTablePanel and used by the Buttons' listeners.
     */
    private class LLDPMenuActionListener extends CEEMenuButtonListener {

        @Override
        protected void addAction(ActionEvent e) {
            try {
                // Drops a click while another add or edit dialog is being built; the flag is
                // cleared in finished or when setup fails.
                if (isDialogOpened) {
                    return;
                }
                isDialogOpened = true;
                final ProgressDialog pdialog = new ProgressDialog("Please Wait", "LLDP", getParentFrame(LLDPTablePanel.this));
                SwingWorker worker = new SwingWorker() {
                    public Object construct() {
                        // The progress dialog's start call is posted to the Swing event queue with
                        // invokeLater.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                pdialog.start(5);
                            }
                        });
                        pdialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        LLDPAddEditDialog addEditDialog = null;
                        try {
                            addEditDialog = new LLDPAddEditDialog(lldpTable, "Add", getParentFrame(LLDPTablePanel.this), mainPanel);
                        } catch (Exception ex) {
                            logger.error("Error encountered in LLDP add dialog.", new Object[] { ex.getMessage() });
                        }
                        pdialog.setActivity("Completed");
                        pdialog.increaseProgress();
                        return addEditDialog;
                    }

                    public void finished() {
                        // Reads the dialog that construct returned, stops the progress dialog,
                        // then shows the edit form.
                        LLDPAddEditDialog addEditDialog = (LLDPAddEditDialog) this.get();
                        pdialog.stop();
                        pdialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        if (addEditDialog != null) addEditDialog.setVisible(true);
                        isDialogOpened = false;
                    }
                };
                worker.start();
            } catch (Exception ex) {
                logger.error("Error encountered in LLDP add action.", new Object[] { ex.getMessage() });
                isDialogOpened = false;
            }
        }

        /**
         * Walks up the parent chain until it reaches a Frame, which then owns the progress and
         * add/edit dialogs.
         */
        public Frame getParentFrame(Component c) {
            Container parent = c.getParent();
            if (parent instanceof Frame) {
                return (Frame) parent;
            } else {
                return getParentFrame(parent);
            }
        }

        /**
         * Same flow as addAction; only the "Edit" mode string passed to the dialog differs.
         */
        @Override
        protected void editAction(ActionEvent e) {
            try {
                if (isDialogOpened) {
                    return;
                }
                isDialogOpened = true;
                final ProgressDialog pdialog = new ProgressDialog("Please Wait", "LLDP", getParentFrame(LLDPTablePanel.this));
                SwingWorker worker = new SwingWorker() {
                    public Object construct() {
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                pdialog.start(5);
                            }
                        });
                        pdialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        LLDPAddEditDialog addEditDialog = null;
                        try {
                            addEditDialog = new LLDPAddEditDialog(lldpTable, "Edit", getParentFrame(LLDPTablePanel.this), mainPanel);
                        } catch (Exception ex) {
                            logger.error("Error encountered in LLDP edit dialog.", new Object[] { ex.getMessage() });
                        }
                        pdialog.setActivity("Completed");
                        pdialog.increaseProgress();
                        return addEditDialog;
                    }

                    public void finished() {
                        LLDPAddEditDialog addEditDialog = (LLDPAddEditDialog) this.get();
                        pdialog.stop();
                        pdialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        if (addEditDialog != null) addEditDialog.setVisible(true);
                        isDialogOpened = false;
                    }
                };
                worker.start();
            } catch (Exception ex) {
                logger.error("Error encountered in edit LLDP.", new Object[] { ex.getMessage() });
                isDialogOpened = false;
            }
        }

        @Override
        protected void deleteAction(ActionEvent e) {
            // The count of selected rows is read before the prompt and shown in the confirmation
            // text.
            int[] selectedRows = lldpTable.getSelectedRows();
            int n = JOptionPane.showConfirmDialog(LLDPTablePanel.this, "Are you sure to delete " + selectedRows.length + " LLDP(s)?", "Confirm Action", JOptionPane.YES_NO_OPTION,
                    JOptionPane.INFORMATION_MESSAGE);
            if (n == JOptionPane.YES_OPTION) {
            	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                try {
                	// The row objects are collected before the delete, since the reload in finally
                	// replaces the model's list.
                	ArrayList<LLDP> lldpList = new ArrayList();
                	for (int i = 0; i < selectedRows.length; i++) {
                		LLDP lldp = lldpTableModel.getRowObject(selectedRows[i]);
                		lldpList.add(lldp);
                	}
                	CEEController.getCEEController().deleteLLDPs(lldpList);
                	// The change log is written only after deleteLLDPs returns without throwing.
                	String logMsg = getRemoveLLDPLogMessage(lldpList);
                	showLogMsg(logMsg);
                } catch (DaoException ex) {
                	JOptionPane.showMessageDialog(LLDPTablePanel.this, "Failed to delete LLDP.\nReason: " + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                	logger.error("Error encountered in delete LLDP.", new Object[] { ex.getMessage() });
                    mainPanel.showError("Failed to delete LLDP.\n" + "Reason: " + ex.getMessage());
                    // Even with this return, the finally block still runs, so saveConfig is set
                    // and the table reloads after a failed delete.
                    return;
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(LLDPTablePanel.this, "Failed to delete LLDP.\nReason: " + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                    logger.error("Error encountered in delete LLDP.", new Object[] { ex.getMessage() });
                } finally {
                    // Reloading here makes the table match the store after both success and
                    // failure; the default cursor comes back only if the reload works.
                    saveConfig = true;
                    try {
                        lldpTableModel.fireModelchanged();
                        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    } catch (Exception ex) {
                        logger.error("Error encountered in delete LLDP.", new Object[] { ex.getMessage() });
                    }
                }
            }
        }
        
        /**
         * Builds one line per profile; for profiles p1 and p2 it gives "Removed LLDP:p1\nRemoved
         * LLDP:p2\n".
         */
        private String getRemoveLLDPLogMessage(ArrayList<LLDP> lldpList) {
    		StringBuffer logMsg = new StringBuffer();
    		Iterator<LLDP> objs = lldpList.iterator();
    		while (objs.hasNext()) {
    			LLDP lldp = objs.next();
    			logMsg.append("Removed").append(' ').append("LLDP").append(':');
    			logMsg.append(lldp.getProfileName()).append('\n');
    		}
    		return logMsg.toString();
    	}
        
        /**
         * Puts dashed lines above and below the message and a "Changes to LLDP Profile" heading;
         * an empty or null message writes nothing to the log.
         */
        public void showLogMsg(String msgText) {
        	if (msgText != null && msgText.length() > 0) {
        		StringBuffer logMsg = new StringBuffer();
        		logMsg.append("--------------------------------------------------------------\n");
        		logMsg.append("Changes to").append(' ').append("LLDP Profile").append(' ').append('\n').append('\n');
        		logMsg.append(msgText).append(' ');
        		logMsg.append("--------------------------------------------------------------\n");
        		mainPanel.addLog(logMsg.toString());
        	}
        }
    }
}
