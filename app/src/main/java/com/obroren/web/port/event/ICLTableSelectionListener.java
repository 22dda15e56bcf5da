package com.obroren.web.port.event;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.Switch.Port;
import com.obroren.web.port.view.ICLPortTable;
import com.obroren.web.port.view.ICLPortTableModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/*
 * Only to enable or disable the actions in Action bar
 */
public class ICLTableSelectionListener implements ListSelectionListener {

    private BFoldableActionBar actionBar;

    /**
     * Selection only drives button state when this is an ICLPortTable.
     */
    private BSortedTable table;

    public ICLTableSelectionListener(BFoldableActionBar actionBar,
            BSortedTable table) {
        this.actionBar = actionBar;
        this.table = table;
    }

    @Override
    public void valueChanged(ListSelectionEvent event) {

        int[] selectedRows = table.getSelectedRows();
        if (table instanceof ICLPortTable) {

            List selectedPorts = new ArrayList();
            ICLPortTableModel tm = (ICLPortTableModel) table.getTableSorter()
                    .getTableModel();

            for (int i = 0; i < selectedRows.length; i++) {
                // The column index equals getColumnCount, one past the last column. The result is
                // treated as a Port below.
                selectedPorts.add(tm.getValueAt(selectedRows[i], tm
                        .getColumnCount()));
            }

            if (selectedPorts.size() > 0) {
                // Enable disable menu items and buttons
                setButtonStateBasedOnPorts(selectedPorts);
            } else {
                // An empty selection leaves every action button disabled.
                disableAllButtons();
            }

        }

    }

    private void setButtonStateBasedOnPorts(List ports) {

        // State enabled
        boolean isEnabled = false;
        // State disabled
        boolean isDisabled = false;
        // State persistent disabled
        boolean isPersistentDisabled = false;
        // State persistent enabled
        boolean isPersistentEnabled = false;

        // Clears everything first, so only the rules below decide what is enabled.
        disableAllButtons();
        // View Details and Rename need exactly one port. Re-Authenticate starts enabled and is
        // turned off if any selected port is not an E-Port.
        if (ports.size() == 1) {
            actionBar.setButtonEnabled("View Details", true);
            actionBar.setButtonEnabled("Rename", true);
            actionBar.setButtonEnabled("Re-Authenticate", true);
        } else {
            actionBar.setButtonEnabled("View Details", false);
            actionBar.setButtonEnabled("Rename", false);
            actionBar.setButtonEnabled("Re-Authenticate", true);
        }
        for (int i = 0; i < ports.size(); i++) {
            Port port = (Port) ports.get(i);
            if (!"E-Port".equalsIgnoreCase(port.getPortType())) {
                actionBar.setButtonEnabled("Re-Authenticate", false);
            }
            // A persistently disabled port turns off Enable and Disable for the whole selection.
            // It sets its flags so later ports cannot turn them back on.
            if (port.isPersistentDisable()) {
                if (!isPersistentDisabled) {

                    // Enable menu and button only if not set previously
                    actionBar.setButtonEnabled("Persistent Enable", true);
                }
                actionBar.setButtonEnabled("Enable Port", false);
                actionBar.setButtonEnabled("Disable Port", false);

                isEnabled = true;
                isDisabled = true;
                isPersistentDisabled = true;
            } else {
                if (!port.isPortEnabled()) {

                    if (!isDisabled) {
                        // Enable menu and button only if not set previously
                        actionBar.setButtonEnabled("Enable Port", true);

                    }
                    if (!isPersistentEnabled) {
                        actionBar.setButtonEnabled("Persistent Disable", true);
                        // A later disabled port leaves Persistent Enable on when a persistently
                        // disabled port is already selected.
                        if (!isPersistentDisabled) {
                            actionBar.setButtonEnabled("Persistent Enable", false);
                        }
                    }
                } else {
                    if (!isEnabled) {
                        // Enable menu and button only if not set previously
                        actionBar.setButtonEnabled("Disable Port", true);
                    }
                    if (!isPersistentEnabled) {
                        // Enable menu and button only if not set previously
                        actionBar.setButtonEnabled("Persistent Disable", true);
                    }

                }
            }
        }

    }

    /**
     * Disables every button in the bar, not only the ones named above. A null bar is ignored.
     */
    private void disableAllButtons() {
        if (actionBar != null) {
            Iterator it = actionBar.getButtons().iterator();
            AbstractButton butt;
            while (it.hasNext()) {
                butt = (AbstractButton) it.next();
                butt.setEnabled(false);
            }
        }
    }

}
