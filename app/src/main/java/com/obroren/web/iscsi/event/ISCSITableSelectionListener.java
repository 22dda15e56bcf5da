/*
 * Enables and disables action bar buttons whenever the row selection of one table changes. One
 * listener is bound to one bar and one table. On each change it picks a branch by the table's
 * concrete class and sets buttons by name. Most branches follow one rule: Delete needs at least
 * one selected row, and view or edit actions need exactly one. The port table instead reads each
 * selected row's port object and derives the enable and disable buttons from the ports' states.
 * The discovery domain set table looks up the selected set to choose between Enable and Disable.
 * Button names here must match the labels on the bar.
 */
package com.obroren.web.iscsi.event;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;
import com.obroren.web.iscsi.views.chap.CHAPTable;
import com.obroren.web.iscsi.views.common.SessionsTable;
import com.obroren.web.iscsi.views.dd.DDSetTable;
import com.obroren.web.iscsi.views.dd.DDViewGeneralTable;
import com.obroren.web.iscsi.views.initiator.InitiatorTable;
import com.obroren.web.iscsi.views.ports.IPInterfaceTable;
import com.obroren.web.iscsi.views.ports.IPRoutesTable;
import com.obroren.web.iscsi.views.ports.ISCSIPortTable;
import com.obroren.web.iscsi.views.ports.ISCSIPortTableModel;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ISCSITableSelectionListener implements ListSelectionListener {

    private BFoldableActionBar actionBar;

    private BSortedTable table;

    /**
     * Both references are fixed for the life of the listener.
     */
    public ISCSITableSelectionListener(BFoldableActionBar actionBar,
            BSortedTable table) {
        this.actionBar = actionBar;
        this.table = table;
    }

    /*
     * Implementation of Listener interface. First find out which type of table
     * this listener is meant for, then enable or disable the action bar
     * buttons according to the current selection. There is one listener per
     * table instance.
     */
    public void valueChanged(ListSelectionEvent e) {

        // Indices of the selected rows of the model. An empty array means nothing is selected.
        int[] selectedRows = table.getSelectedRows();
        // The first matching class wins; for a table of any other class the buttons are left as
        // they are.
        if (table instanceof InitiatorTable) {
            // Example: 0 or 2 selected rows switch View Details off, 1 row switches it on.
            if (selectedRows.length == 1) {
                actionBar.setButtonEnabled("View Details", true);
            }
            else {
                actionBar.setButtonEnabled("View Details", false);
            }
        }
        else if (table instanceof CHAPTable) {
            // Example: 3 selected rows turn Delete on and Change CHAP Secret off.
            if (selectedRows.length > 0) {
                actionBar.setButtonEnabled("Delete", true);
            }
            else {
                actionBar.setButtonEnabled("Delete", false);
            }

            if (selectedRows.length == 1) {
                actionBar.setButtonEnabled("Change CHAP Secret", true);
            }
            else {
                actionBar.setButtonEnabled("Change CHAP Secret", false);
            }
        }
        else if (table instanceof ISCSIPortTable) { // port table
            Vector selectedPorts = new Vector();
            // The model is reached through the sorter, and the selected indices are used on it
            // directly.
            ISCSIPortTableModel tm = (ISCSIPortTableModel) table
                    .getTableSorter().getTableModel();
            // The GigEPort of a row is read at the column index one past the
            // last column
            for (int i = 0; i < selectedRows.length; i++) {
                selectedPorts.add(tm.getValueAt(selectedRows[i], tm
                        .getColumnCount()));
            }
            // An empty selection switches off every button the bar returns, including Refresh and
            // Delete All.
            if (selectedPorts.size() > 0) {
                setButtonStateBasedOnPorts(selectedPorts);
            }
            else {
                disableAllButtons();
            }
        }

        else if (table instanceof IPInterfaceTable) {
            // Same rule as the CHAP table, but with Edit... as the single-row action.
            if (selectedRows.length > 0) {
                actionBar.setButtonEnabled("Delete", true);
            }
            else {
                actionBar.setButtonEnabled("Delete", false);
            }

            if (selectedRows.length == 1) {
                actionBar.setButtonEnabled("Edit...", true);
            }
            else {
                actionBar.setButtonEnabled("Edit...", false);
            }
        }
        else if (table instanceof IPRoutesTable) {
            if (selectedRows.length > 0) {
                actionBar.setButtonEnabled("Delete", true);
            }
            else {
                actionBar.setButtonEnabled("Delete", false);
            }

            if (selectedRows.length == 1) {
                actionBar.setButtonEnabled("Edit...", true);
            }
            else {
                actionBar.setButtonEnabled("Edit...", false);
            }
        }

        else if (table instanceof DDSetTable) {

            // Unlike the other branches, the name is read through the table's view row from column
            // 0; a negative row means nothing is selected and no lookup is made.
            int selectedRow = table.getSelectedViewRow();
            String name = null;
            DDSet ddSet = null;
            if (selectedRow >= 0) {
                name = (String) table.getValueAt(selectedRow, 0);
                ddSet = DiscoveryDomainFactory.getInstance().getAllDDSets(false)
                        .getDDSet(name);
            }

            // Delete DDSet accepts any number of selected sets.
            if (selectedRows.length > 0) {
                actionBar.setButtonEnabled("Delete DDSet", true);
            }
            else {
                actionBar.setButtonEnabled("Delete DDSet", false);
            }

            // With one row, Enable is on and Disable is off unless the looked-up set exists and is
            // enabled. A name that is not found leaves Enable on.
            if (selectedRows.length == 1) {
                actionBar.setButtonEnabled("View DDSet", true);
                actionBar.setButtonEnabled("Edit DDSet", true);
                actionBar.setButtonEnabled("Enable DDSet", true);
                actionBar.setButtonEnabled("Disable DDSet", false);

                if (ddSet != null && ddSet.isEnabled()) {
                    actionBar.setButtonEnabled("Enable DDSet", false);
                    actionBar.setButtonEnabled("Disable DDSet", true);
                }

            }
            else {
                actionBar.setButtonEnabled("View DDSet", false);
                actionBar.setButtonEnabled("Edit DDSet", false);
                actionBar.setButtonEnabled("Enable DDSet", false);
                actionBar.setButtonEnabled("Disable DDSet", false);
            }
        }
        else if (table instanceof DDViewGeneralTable) {
            if (selectedRows.length > 0) {
                actionBar.setButtonEnabled("Delete", true);
            }
            else {
                actionBar.setButtonEnabled("Delete", false);
            }

            // One row turns on both View DD and Edit; any other count turns both off.
            if (selectedRows.length == 1) {
                actionBar.setButtonEnabled("View DD", true);
                actionBar.setButtonEnabled("Edit", true);
            }
            else {
                actionBar.setButtonEnabled("View DD", false);
                actionBar.setButtonEnabled("Edit", false);
            }
        }
        else if (table instanceof SessionsTable) {
            // One row turns on View Statistics; Delete accepts any number.
            if (selectedRows.length > 0) {
                actionBar.setButtonEnabled("Delete", true);
            }
            else {
                actionBar.setButtonEnabled("Delete", false);
            }

            if (selectedRows.length == 1) {
                actionBar.setButtonEnabled("View Statistics", true);
            }
            else {
                actionBar.setButtonEnabled("View Statistics", false);
            }
        }

    }

    /**
     * Starts from every button off and switches buttons on port by port. The result can depend on
     * port order. Example: persistently disabled port P, then plain disabled port D. P turns
     * Persistent Enable on and sets both flags. D then skips Enable Port because its flag is set,
     * but turns Persistent Disable on and Persistent Enable off. Only Persistent Disable ends up
     * enabled.
     */
    private void setButtonStateBasedOnPorts(Vector ports) {
        boolean isEnabled = false, isDisabled = false;
        boolean isPersistentDisabled = false, isPersistentEnabled = false;

        // Dis-abling and re-enabling as selections change
        disableAllButtons();

        // Set after everything was switched off, so View Details is enabled only when exactly one
        // port is selected.
        if (ports.size() == 1)
            // only has meaning for a single port
            actionBar.setButtonEnabled("View Details", true);
        else
            // not valid for multiple ports
            actionBar.setButtonEnabled("View Details", false);

        for (int i = 0; i < ports.size(); i++) {
            GigEPort port = (GigEPort) ports.get(i);

            // Checked before isEnabled, so a persistently disabled port never reaches the other
            // two branches. The flags it sets keep later ports from turning Enable Port or Disable
            // Port back on.
            if (port.isPersistentDisabled()) {
                // Some are disabled persistently

                if (!isPersistentDisabled) {
                    // only want to set the button once
                    actionBar.setButtonEnabled("Persistent Enable", true);
                }

                // Cannot enable or disable ports if some are persistently
                // disabled
                actionBar.setButtonEnabled("Enable Port", false);
                actionBar.setButtonEnabled("Disable Port", false);
                isEnabled = true;
                isDisabled = true;
            }
            else if (!port.isEnabled()) {
                // Some are disabled

                if (!isDisabled) {
                    // only want to set the button once
                    actionBar.setButtonEnabled("Enable Port", true);
                }
                // isPersistentEnabled is not set anywhere in this method, so this branch runs for
                // every port that is disabled but not persistently disabled.
                if (!isPersistentEnabled) {
                    // only want to set the button once
                    actionBar.setButtonEnabled("Persistent Disable", true);
                    // Can no longer "persistent enable" if some ports are
                    // not persistently disabled
                    actionBar.setButtonEnabled("Persistent Enable", false);
                }
            }
            else {
                // Some are enabled

                if (!isEnabled) {
                    // only want to set the button once
                    actionBar.setButtonEnabled("Disable Port", true);
                }
                if (!isPersistentEnabled) {
                    // only want to set the button once
                    actionBar.setButtonEnabled("Persistent Disable", true);
                }
            }
        }

        return;
    }

    /**
     * Loops through the ActionBar buttons and sets all of them to disabled.
     */
    private void disableAllButtons() {

        // A null bar is skipped; every element the bar returns must be an AbstractButton for the
        // cast below.
        if (actionBar != null) {
            Iterator it = actionBar.getButtons().iterator();

            AbstractButton butt = null;
            while (it.hasNext()) {
                butt = (AbstractButton) it.next();
                butt.setEnabled(false);
            }
        }
        return;
    }
}
