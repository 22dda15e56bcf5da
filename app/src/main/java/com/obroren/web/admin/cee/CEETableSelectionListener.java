/*
 * Turns row selection in the CEE admin tables into enabled or disabled buttons on a shared action
 * bar. Swing calls valueChanged on each selection change; it checks which table subclass it was
 * built with, reads the selected rows, and either sets the buttons itself or passes the selected
 * objects to a helper for that table family. Buttons are named by their label text, and the
 * helpers clear every button through disableAllButtons before enabling the ones that fit. This way
 * no state from the last selection carries over.
 */
package com.obroren.web.admin.cee;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.cee.VLAN;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * <code>CEETableSelectionListener.java</code> This class provides logic
 * listening to certain table row selection. It distinguishes different rows in
 * difference tables, and enables or disables the corresponding actions.
 */

public class CEETableSelectionListener implements ListSelectionListener {

    /**
     * Action bar whose buttons are switched on and off; disableAllButtons tolerates it being null.
     */
    private BFoldableActionBar actionBar;

    /**
     * Table whose selection is watched; its runtime type picks the branch in valueChanged.
     */
    private BSortedTable table;

    /**
     * Labels used as keys for setButtonEnabled, so each must match the text of a button on the
     * bar.
     */
    public static final String ADD_BUTTON = "Add...";
    public static final String EDIT_BUTTON = "Edit...";
    public static final String DELETE_BUTTON = "Delete";
    public static final String FCoE_ADD_BUTTON = "New";
    /**
     * Same text as FCoE_VIEW_BUTTON, and the two delete labels also match, so either constant
     * reaches the same labelled button.
     */
    public static final String VIEW_BUTTON = "View Details";
    public static final String FCoE_RENAME_BUTTON = "Rename Group";
    public static final String FCoE_VIEW_BUTTON = "View Details";
    public static final String FCoE_VIEW_MERGE_BUTTON = "View Merge Status";
    public static final String FCoE_DELETE_BUTTON = "Delete";

    public CEETableSelectionListener(BFoldableActionBar actionBar,
            BSortedTable table) {
        this.actionBar = actionBar;
        this.table = table;
    }

    public void valueChanged(ListSelectionEvent e) {

        // VLAN and LLDP tables set the buttons inline rather than through a helper, because VLAN
        // ID 1 needs a special case.
        if (table instanceof VLANTable || table instanceof LLDPTable) {
            int[] selectedRows = table.getSelectedRows();
            if (selectedRows.length > 0) {
                // for VLAN tabel, don't show edit for multiple selection
                if (selectedRows.length == 1) {
                    // for VLAN objects, don't show edit or delete for the
                    // default VLAN
                    if (table instanceof VLANTable) {
                        // Column index getColumnCount() is one past the last listed column; the
                        // cast requires the model to return the row's VLAN object at that index.
                        VLAN v = (VLAN) table.getOriginalModel().getValueAt(
                                table.getSelectedRow(), table.getColumnCount());
                        if (v.getVlanID() != 1) {
                            actionBar.setButtonEnabled(EDIT_BUTTON, true);
                            actionBar.setButtonEnabled(DELETE_BUTTON, true);
                        } else {
                            actionBar.setButtonEnabled(EDIT_BUTTON, false);
                            actionBar.setButtonEnabled(DELETE_BUTTON, false);
                        }
                    } else {
                        actionBar.setButtonEnabled(EDIT_BUTTON, true);
                        actionBar.setButtonEnabled(DELETE_BUTTON, true);
                    }
                } else {
                    // With several rows selected, only Edit is turned off here; the other buttons
                    // keep their earlier state until the block below enables Delete.
                    actionBar.setButtonEnabled(EDIT_BUTTON, false);
                }
                if (selectedRows.length > 1) {
                    actionBar.setButtonEnabled(DELETE_BUTTON, true);
                }
            } else {
                disableAllButtons();
            }
            // Add is enabled last, so it stays on even after disableAllButtons runs for an empty
            // selection.
            actionBar.setButtonEnabled(ADD_BUTTON, true);
        } else if (table instanceof QosCEETable) {
            int[] selectedRows = table.getSelectedRows();
            // Collects the backing object of each selected row from the sorter's model, using the
            // same one-past-last column index.
            List list = new ArrayList();

            QosCEETableModel tableModel = (QosCEETableModel) table
                    .getTableSorter().getTableModel();
            for (int i = 0; i < selectedRows.length; i++) {
                list.add(tableModel.getValueAt(selectedRows[i], tableModel
                        .getColumnCount()));

            }

            if (list.size() > 0) {
                // QoS and traffic class tables share the CoS map rules, which add View Details to
                // Edit for a single row.
                setButtonStateBasedOnSelectionCosMap(list);
            } else {
                disableAllButtons();
                actionBar.setButtonEnabled(ADD_BUTTON, true);
            }
        } else if (table instanceof TrafficClassTable) {

            int[] selectedRows = table.getSelectedRows();
            List list = new ArrayList();

            TrafficClassTableModel tableModel = (TrafficClassTableModel) table
                    .getTableSorter().getTableModel();

            for (int i = 0; i < selectedRows.length; i++) {
                list.add(tableModel.getValueAt(selectedRows[i], tableModel
                        .getColumnCount()));

            }

            if (list.size() > 0) {
                setButtonStateBasedOnSelectionCosMap(list);
            } else {
                disableAllButtons();
                actionBar.setButtonEnabled(ADD_BUTTON, true);
            }
        } else if (table instanceof LAGTable) {

            int[] selectedRows = table.getSelectedRows();
            List list = new ArrayList();

            LAGTableModel tableModel = (LAGTableModel) table.getTableSorter()
                    .getTableModel();

            for (int i = 0; i < selectedRows.length; i++) {
                list.add(tableModel.getValueAt(selectedRows[i], tableModel
                        .getColumnCount()));

            }

            if (list.size() > 0) {
                // For example, three selected LAG rows give Edit off, Delete on and Add on.
                setButtonStateBasedOnSelectionLAG(list);
            } else {
                disableAllButtons();
                actionBar.setButtonEnabled(ADD_BUTTON, true);
            }
        } else if(table instanceof FCoELoginGroupTable){

            int[] selectedRows = table.getSelectedRows();
            List list = new ArrayList();

            FCoELoginGroupTableModel tableModel = (FCoELoginGroupTableModel) table
                    .getTableSorter().getTableModel();

            for (int i = 0; i < selectedRows.length; i++) {
                list.add(tableModel.getValueAt(selectedRows[i], tableModel
                        .getColumnCount()));
            }

            if(!list.isEmpty()){
                setButtonStateBasedOnSelectionFCoE(list);
            }else{
                disableAllButtons();
                actionBar.setButtonEnabled(FCoE_ADD_BUTTON, true);
                // Even with nothing selected, New and View Merge Status stay available for login
                // groups.
                actionBar.setButtonEnabled(FCoE_VIEW_MERGE_BUTTON, true);
            }
        }
    }

    /**
     * Edit needs exactly one row, Delete needs at least one, and Add is always on.
     */
    private void setButtonStateBasedOnSelection(List list) {
        disableAllButtons();

        if (list.size() == 1) {
            actionBar.setButtonEnabled(EDIT_BUTTON, true);
        }

        if (list.size() >= 1) {
            actionBar.setButtonEnabled(DELETE_BUTTON, true);
        }

        actionBar.setButtonEnabled(ADD_BUTTON, true);

    }

    /**
     * Same rules as setButtonStateBasedOnSelection: one row enables Edit, one or more enables
     * Delete, and Add is always enabled.
     */
    private void setButtonStateBasedOnSelectionLAG(List list) {
        disableAllButtons();

        if (list.size() == 1) {
            actionBar.setButtonEnabled(EDIT_BUTTON, true);
        }

        if (list.size() >= 1) {
            actionBar.setButtonEnabled(DELETE_BUTTON, true);
        }

        actionBar.setButtonEnabled(ADD_BUTTON, true);

    }

    /**
     * A single selection enables both Edit and View Details; a multiple selection leaves both off
     * but enables Delete.
     */
    private void setButtonStateBasedOnSelectionCosMap(List list) {
        disableAllButtons();

        if (list.size() == 1) {
            actionBar.setButtonEnabled(EDIT_BUTTON, true);
            actionBar.setButtonEnabled(VIEW_BUTTON, true);
        }

        if (list.size() >= 1) {
            actionBar.setButtonEnabled(DELETE_BUTTON, true);
        }

        actionBar.setButtonEnabled(ADD_BUTTON, true);
    }

    /**
     * Login group rules: View Details and Rename Group need exactly one row, Delete needs at least
     * one, and New and View Merge Status are always enabled.
     */
    private void setButtonStateBasedOnSelectionFCoE(List<Object> list){
        disableAllButtons();

        if(list.size() == 1){
            actionBar.setButtonEnabled(FCoE_VIEW_BUTTON, true);
            actionBar.setButtonEnabled(FCoE_RENAME_BUTTON, true);
        }

        if(list.size() >= 1){
            actionBar.setButtonEnabled(FCoE_DELETE_BUTTON, true);
        }

        actionBar.setButtonEnabled(FCoE_ADD_BUTTON, true);
        actionBar.setButtonEnabled(FCoE_VIEW_MERGE_BUTTON, true);
    }

    /**
     * Resets every button on the bar, including ones no branch turns back on, so each caller must
     * re-enable what it wants afterwards.
     */
    private void disableAllButtons() {

        if (actionBar != null) {
            // The cast assumes getButtons returns AbstractButton instances.
            for (AbstractButton ab : (Collection<AbstractButton>) actionBar.getButtons()) {
                ab.setEnabled(false);
            }

        }

    }

}
