/*
 * Shows the traffic class map table under a foldable bar of View, Add, Edit and Delete buttons,
 * gated per user permission, and runs those actions. Construction builds the bar first, then the
 * table model and table, and wires a selection listener that receives both the bar and the table.
 * The inner listener class handles each button. View swaps the titled table for a detail panel.
 * Add and Edit build a dialog inside a SwingWorker behind a progress dialog. Delete removes the
 * selected rows through CEEController. Three static fields, saveConfig, isShowing and
 * preSelMapIndex, carry state that getSelectedMap and refresh read and that is shared by every
 * instance.
 */
package com.obroren.web.admin.cee;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dm.DaoException;
import com.obroren.dm.cee.QosCosMap;
import com.obroren.dm.cee.dao.CEEController;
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

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

/**
 * Panel containing the traffic class menu action buttons on top and wrapping
 * the traffic class table below it
 */

public class TrafficClassMapTablePanel extends JPanel {
    /**
     * Action listener handed to every bar button. The constructor always sets it to a new inner
     * TrafficClassMenuActionListener.
     */
    private CEEMenuButtonListener menuActionListener = null;

    /**
     * Passed to the table model when the table is built; no code in this class assigns it, so the
     * model is built with null.
     */
    private Object domainObj = null;

    private TrafficClassTableModel trafficClassTableModel = null;

    private TrafficClassTable trafficClassTable = null;

    /**
     * Titled wrapper around the bar and table; viewAction hides it while the detail panel is
     * shown.
     */
    private TitledPanel tPanel;
    
    /**
     * Static, so shared by all instances; deleteAction sets it to true after every confirmed
     * delete attempt, whether or not the delete succeeded.
     */
    public static boolean saveConfig = false;

    /**
     * Permission renderers built in applyRBAC, one per button or menu item that matches a label;
     * finalize calls afterDeactive on all eight.
     */
    private UIContextRenderer r_addBtn, r_editBtn, r_deleteBtn, r_viewBtn,
            r_addBtnMenuItem, r_editMenuItem, r_deleteMenuItem, r_viewMenuItem;

    /**
     * These four labels are both the bar keys passed to addActionButton and the text that
     * applyRBAC matches, ignoring case, to pick a permission key.
     */
    private final static String ADD_BUTTON = "Add...";

    private final static String EDIT_BUTTON = "Edit...";

    private final static String DELETE_BUTTON = "Delete";

    private final static String VIEW_BUTTON = "View Details";

    /**
     * Detail panel created by viewAction; it stays null until View is first used, and refresh
     * checks it before delegating.
     */
    private TrafficClassDetailPanel trafficPanel = null;
    
    /**
     * Static flag set by viewAction; when true, refresh pushes the currently selected map into
     * trafficPanel.
     */
    public static boolean isShowing = false;
    
    /**
     * Static row index recorded by viewAction and read by getSelectedMap; -1 means no row, so
     * getSelectedMap returns null.
     */
    public static int preSelMapIndex = -1;

    /**
     * Instantiates a new traffic class table panel.
     * 
     * @param listener
     *                the menu action listener for traffic class panel menu item
     *                action events
     * @throws Exception
     *                 the exception
     */
    public TrafficClassMapTablePanel(CEEMenuButtonListener listener)
            throws Exception {
        // The listener argument is not stored; the panel always uses its own inner listener for
        // the bar buttons.
        menuActionListener = new TrafficClassMenuActionListener();
        buildTrafficClassTable();
    }

    /**
     * 
     * Build traffic class table.
     * 
     * @throws Exception
     *                 the exception
     */
    private void buildTrafficClassTable() throws Exception {
        try {
            // Guard so the layout and table are built only once, even if this method is called
            // again.
            if (trafficClassTable == null) {
                this.setLayout(new BorderLayout());
                JPanel panel = new JPanel();
                panel.setLayout(new GridBagLayout());
                // The bar is created before the table because the selection listener below takes
                // it as an argument.
                BFoldableActionBar bar = addButtons();
                
                trafficClassTableModel = new TrafficClassTableModel(
                        domainObj);
                trafficClassTable = new TrafficClassTable(
                        trafficClassTableModel);
                addTableSelectionListener(new CEETableSelectionListener(bar,
                        trafficClassTable));
                // The bar goes in row 0 with weighty 0, so it keeps its preferred height. The
                // table goes in row 1 with weighty 1, so it takes all the extra vertical space;
                // both fill horizontally with weightx 1.
                GridBagConstraints c1 = new GridBagConstraints();
                c1.gridx = 0;
                c1.gridy = 0;
                c1.gridwidth = 1;
                c1.gridheight = 1;
                c1.fill = GridBagConstraints.BOTH;
                c1.weightx = 1.0;
                c1.weighty = 0.0;
                panel.add(bar, c1);
                c1.gridx = 0;
                c1.gridy = 1;
                c1.weightx = 1.0;
                c1.weighty = 1.0;
                panel.add(trafficClassTable.getTableWithCustomHeader(), c1);
                tPanel = new TitledPanel(panel, "Traffic Class Maps");
                // The titled panel sits in the WEST region and an empty panel fills EAST.
                add(tPanel, BorderLayout.WEST);
                add(new JPanel(), BorderLayout.EAST);
            }
        } catch (Exception e) {
            // The trace is printed here and the exception is then rethrown, so the caller's
            // constructor also fails.
            e.printStackTrace();
            // The cause is wrapped in a new Exception that adds a context line to its message.
            throw new Exception(e.getMessage() + "\n"
                    + "Error encountered in building table.", e);
        }
    }

    /**
     * 
     * Table selection listener.
     * 
     * @param listener
     *                the listener class for table
     */
    private void addTableSelectionListener(ListSelectionListener listener) {
        trafficClassTable.getSelectionModel().addListSelectionListener(listener);
    }

    /**
     * 
     * Gets the previously selected traffic class map.
     * 
     * @return the selected traffic class map, or null if none is selected
     * 
     * @throws Exception
     *                 the exception
     */
    public QosCosMap getSelectedMap() throws Exception {
        QosCosMap eIntf = null;
        // Reads the static index set by viewAction, not the table's live selection.
        int idx = preSelMapIndex;
        if (idx == -1)
            return null;
        // Passes getColumnCount() as the column index, one past the last visible column (for
        // example 4 with four columns), and casts whatever the model returns for that index to
        // QosCosMap.
        eIntf = (QosCosMap) trafficClassTableModel.getValueAt(idx, trafficClassTableModel
                .getColumnCount());
        return eIntf;
    }

    /**
     * 
     * Adds the buttons.
     * 
     * @return the foldable action bar
     * 
     * @throws Exception
     *                 the exception
     */
    private BFoldableActionBar addButtons() throws Exception {
        // All four buttons share menuActionListener, which dispatches to the view, add, edit and
        // delete methods of the inner class.
        BFoldableActionBar bar = new BFoldableActionBar();
        bar.addActionButton(VIEW_BUTTON, "View Traffic Class", "View",
                'V', menuActionListener);
        bar.addActionButton(ADD_BUTTON, "Add Traffic Class", "Add",
                'A', menuActionListener);
        bar.addActionButton(EDIT_BUTTON, "Edit Traffic Class", "Edit",
                'E', menuActionListener);
        bar.addActionButton(DELETE_BUTTON, "Delete Traffic Class", "Delete",
                'D', menuActionListener);
        // Only Add starts enabled, since View, Edit and Delete need a selected row. applyRBAC runs
        // after this and may change button state again according to permissions.
        bar.setButtonEnabled(VIEW_BUTTON, false);
        bar.setButtonEnabled(EDIT_BUTTON, false);
        bar.setButtonEnabled(DELETE_BUTTON, false);
        applyRBAC(bar);
        return bar;
    }

    /**
     * 
     * Controls the traffic_class menu items states based on user permissions
     * 
     * @param bar
     *                the bar
     */
    private void applyRBAC(BFoldableActionBar bar) {
        try {
            // A bar item can be a JButton or a JMenuItem; each kind gets its own renderer field,
            // so a label present in both forms yields two renderers with the same permission key.
            Collection btnList = bar.getButtons();
            if (btnList != null) {
                for (Iterator i = btnList.iterator(); i.hasNext();) {
                    AbstractButton c = (AbstractButton) i.next();
                    if (ADD_BUTTON.equalsIgnoreCase(c.getText())) {
                        if (c instanceof JButton) {
                            r_addBtn = new DefaultUIContextRenderer(c,
                                    "SA_CEE_Add_Btn");
                            // beforeActive is called right after each renderer is built, so
                            // permission state applies before the bar is shown.
                            r_addBtn.beforeActive();
                        } else if (c instanceof JMenuItem) {
                            r_addBtnMenuItem = new DefaultUIContextRenderer(c,
                                    "SA_CEE_Add_Btn");
                            r_addBtnMenuItem.beforeActive();
                        }
                    } else if (EDIT_BUTTON.equalsIgnoreCase(c.getText())) {
                        if (c instanceof JButton) {
                            r_editBtn = new DefaultUIContextRenderer(c,
                                    "SA_CEE_Edit_Btn");
                            r_editBtn.beforeActive();
                        } else if (c instanceof JMenuItem) {
                            r_editMenuItem = new DefaultUIContextRenderer(c,
                                    "SA_CEE_Edit_Btn");
                            r_editMenuItem.beforeActive();
                        }

                    } else if (DELETE_BUTTON.equalsIgnoreCase(c.getText())) {
                        if (c instanceof JButton) {
                            r_deleteBtn = new DefaultUIContextRenderer(c,
                                    "SA_CEE_Delete_Btn");
                            r_deleteBtn.beforeActive();
                        } else if (c instanceof JMenuItem) {
                            r_deleteMenuItem = new DefaultUIContextRenderer(c,
                                    "SA_CEE_Delete_Btn");
                            r_deleteMenuItem.beforeActive();
                        }

                    } else if (VIEW_BUTTON.equalsIgnoreCase(c.getText())) {
                        if (c instanceof JButton) {
                            r_viewBtn = new DefaultUIContextRenderer(c,
                                    "SA_CEE_View_Btn");
                            r_viewBtn.beforeActive();
                        } else if (c instanceof JMenuItem) {
                            r_viewMenuItem = new DefaultUIContextRenderer(c,
                                    "SA_CEE_View_Btn");
                            r_viewMenuItem.beforeActive();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
    
    /*
     * (non-Javadoc)
     * @see java.lang.Object#finalize()
     */
    protected void finalize() throws Throwable {
        // Each renderer built in applyRBAC gets afterDeactive before the superclass finalizer
        // runs.
        r_addBtn.afterDeactive();
        r_editBtn.afterDeactive();
        r_deleteBtn.afterDeactive();
        r_viewBtn.afterDeactive();
        r_addBtnMenuItem.afterDeactive();
        r_editMenuItem.afterDeactive();
        r_deleteMenuItem.afterDeactive();
        r_viewMenuItem.afterDeactive();
        super.finalize();
    }

    public void refresh() {
        try {
            // When a detail panel holds its own table panel reference, the refresh is delegated to
            // it; otherwise this panel's model is told to refire its data.
            if ( trafficPanel != null && trafficPanel.trafficClassMapTablePanel != null) {
                trafficPanel.trafficClassMapTablePanel.refresh();
            } else {
                trafficClassTableModel.fireModelchanged();
            }
            // After a View, the detail panel is reloaded with the map at preSelMapIndex, so it
            // reflects the refreshed data.
            if (isShowing) {
                trafficPanel.setDomainObject(getSelectedMap());
            }
        } catch (Exception ex) { 
            ex.printStackTrace();
        }
    }

    /**
     * 
     * Handles the view, add, edit and delete actions of the traffic class
     * map panel.
     */
    private class TrafficClassMenuActionListener extends CEEMenuButtonListener {

        public TrafficClassMenuActionListener() {
        }
        
        /**
         * Get parentFrame 
         * */
        public Frame getParentFrame(Component curComp) {
            // Walks up the container chain recursively and returns the first ancestor that is a
            // Frame, which is used as the dialog owner.
            Container parent = curComp.getParent();
            if (parent instanceof Frame) {
                return (Frame)parent;
            } else {
                return getParentFrame(parent);
            }
        }

        /**
         * @see #CEEMenuButtonListener.viewAction(ActionEvent)
         */
        protected void viewAction(ActionEvent arg0) {
            try {
                CEEMenuButtonListener menuactionListener = new CEEMenuButtonListener();
                try {
                    // isShowing and preSelMapIndex must be set before getSelectedMap is called,
                    // because that method reads the static index rather than the table.
                    isShowing = true;
                    preSelMapIndex = trafficClassTable.getSelectedRow();
                    trafficPanel = new TrafficClassDetailPanel(
                            menuactionListener, getSelectedMap(), trafficClassTable);
                    // The titled table is hidden and the detail panel is added to this
                    // BorderLayout panel without a constraint, which places it in CENTER.
                    tPanel.setVisible(false);
                    add(trafficPanel);
                    trafficPanel.setVisible(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         *
         * @see #CEEMenuButtonListener.addAction(ActionEvent)
         */
        protected void addAction(ActionEvent arg0) {
            try{
                // isDialogOpened blocks a second Add or Edit while a dialog is being built. It is
                // cleared in finished, or in the catch if setup throws.
                if (isDialogOpened)
                    return;
                isDialogOpened = true;
                final ProgressDialog pdialog = new ProgressDialog ("Please Wait", "TrafficClass", 
                                                                getParentFrame(TrafficClassMapTablePanel.this));
                SwingWorker worker = new SwingWorker(){
                    public Object construct(){
                        // The progress dialog's start is posted through invokeLater, while
                        // construct itself goes on to build the Add dialog.
                        SwingUtilities.invokeLater(new Runnable(){
                            public void run(){
                                pdialog.start(5);
                            }
                        });
                        pdialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        TrafficClassAddEditDialog addDialog = null;
                        try {
                            // A failure building the dialog is printed and leaves addDialog null,
                            // so finished shows nothing but still resets the progress dialog and
                            // the flag.
                            addDialog = new TrafficClassAddEditDialog(trafficClassTable, "Add",
                                          getParentFrame(TrafficClassMapTablePanel.this), pdialog, false,null, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        pdialog.setActivity("Completed");
                        pdialog.increaseProgress();
                        return  addDialog;
                    }

                    public void finished() {
                        // get returns the dialog that construct built. It is shown only after the
                        // progress dialog stops and the cursor is restored.
                        TrafficClassAddEditDialog addDialog = (TrafficClassAddEditDialog)get();
                        pdialog.stop();
                        pdialog.setCursor(Cursor.getDefaultCursor());
                        if (addDialog != null)
                            addDialog.setVisible(true);
                        isDialogOpened = false;
                    }
                };
                worker.start();
           }catch (Exception ex) { 
               isDialogOpened = false;
          }
        }

        /**
         * @see #CEEMenuButtonListener.editAction(java.awt.event.ActionEvent)
         */
        protected void editAction(ActionEvent arg0) {
            try {   
                if (isDialogOpened)
                   return;
                isDialogOpened = true;
                final ProgressDialog pdialog = new ProgressDialog ("Please Wait", "TrafficClass", 
                                                               getParentFrame(TrafficClassMapTablePanel.this));
                SwingWorker worker = new SwingWorker(){
                    public Object construct(){
                        SwingUtilities.invokeLater(new Runnable(){
                             public void run(){
                                pdialog.start(5);
                             }
                        });
                        pdialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        TrafficClassAddEditDialog addEditDialog = null;
                        try {
                            // Same flow as Add, but the dialog is opened in "Edit" mode on the
                            // same table.
                            addEditDialog = new TrafficClassAddEditDialog( trafficClassTable, "Edit",
                                               getParentFrame(TrafficClassMapTablePanel.this), pdialog, false, null, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        pdialog.setActivity("Completed");
                        pdialog.increaseProgress();
                        return  addEditDialog;
                    }

                    public void finished(){
                        // The dialog is shown only when construct managed to build it;
                        // isDialogOpened is cleared either way.
                        TrafficClassAddEditDialog editDialog = (TrafficClassAddEditDialog)get();
                        pdialog.stop();
                        pdialog.setCursor(Cursor.getDefaultCursor());
                        if (editDialog != null)
                            editDialog.setVisible(true);
                        isDialogOpened = false;
                   }
                };
                worker.start();
            }catch (Exception ex) { 
                isDialogOpened = false;
            }
           
        }

        /**
         * @see #CEEMenuButtonListener.deleteAction(java.awt.event.ActionEvent)
         */
        protected void deleteAction(ActionEvent arg0) {
            // The count in the prompt comes from the selected rows; for example, 3 selected rows
            // give "Are you sure to delete 3 Traffic Class Map(s)?".
            int rows[] = trafficClassTable.getSelectedRows();
            if (JOptionPane.showConfirmDialog(TrafficClassMapTablePanel.this,
                    "Are you sure to delete " + rows.length
                            + " Traffic Class Map(s)?", "Confirm Action",
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                try {
                    // The row objects are collected first, so all selected maps go to the
                    // controller in one deleteCosMaps call.
                    ArrayList removeBufList = new ArrayList();
                    for (int i = 0; i < rows.length; i++) {
                        removeBufList.add(trafficClassTableModel.getRowObject(rows[i]));
                    }
                    CEEController.getCEEController().deleteCosMaps(removeBufList);
                } catch (DaoException e) {
                    // A DaoException is shown to the user with its message; any other exception is
                    // only printed.
                    JOptionPane.showMessageDialog(TrafficClassMapTablePanel.this,
                            "Failed to delete Traffic Class Map.\nReason: " + e.getMessage()
                                    ,
                            "Error", JOptionPane.ERROR_MESSAGE);
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // The finally block sets saveConfig, refreshes the model and restores the
                        // default cursor after every confirmed delete, including one that failed.
                        saveConfig = true;
                        trafficClassTableModel.fireModelchanged();
                        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    } catch (Exception e2) {
                    }
                }
            }
        }
    }
    
}
