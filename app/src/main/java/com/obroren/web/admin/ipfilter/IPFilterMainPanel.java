/*
 * Lists the policies read from IPFilterPolicyDaoImpl in a sortable table, under a two-row bar of
 * action buttons. All seven buttons share one IPFilterPolicyEvents listener. That listener
 * receives this panel and reads the frame, the log panel, the table and the selected policies back
 * through its getters. loadData replaces the model's list and refreshes the table. Each reload and
 * each selection change sets the buttons' enabled state from the number of selected rows, so the
 * selection-based actions follow the selection.
 */
package com.obroren.web.admin.ipfilter;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.DaoException;
import com.obroren.dm.ipfilter.IPFilterPolicy;
import com.obroren.dm.ipfilter.dao.IPFilterPolicyDaoImpl;
import com.obroren.web.admin.IPFilterAdminPanel;
import com.obroren.web.admin.ipfilter.events.IPFilterPolicyEvents;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * The IP filter policies of the switch in a table, with the policy actions above it. The actions are
 * handled by IPFilterPolicyEvents; messages go to the log of the admin tab that hosts this panel.
 */
public class IPFilterMainPanel extends JPanel {
    private Frame parentFrame;
    private IPFilterAdminPanel logPanel;
    private BFoldableActionBar actionBar;
    private BSortedTable ipFilterTable;
    /**
     * Created when the field is initialised, so the model exists before the constructor builds the
     * table on it.
     */
    private PolicyTableModel tableModel = new PolicyTableModel();

    public IPFilterMainPanel(Frame parentFrame, IPFilterAdminPanel logPanel) {
        this.parentFrame = parentFrame;
        this.logPanel = logPanel;
        setLayout(new BorderLayout());
        // Created before the buttons because each addActionButton call takes this same listener;
        // it gets the panel itself so it can reach the table and the log.
        IPFilterPolicyEvents events = new IPFilterPolicyEvents(this);
        actionBar = new BFoldableActionBar();
        actionBar.addActionButton("Create Policy ...", "Create an IP filter policy", events);
        actionBar.addActionButton("Edit Policy ...", "Edit the rules of the selected policy", events);
        actionBar.addActionButton("Show Policy ...", "Show the rules of the selected policy", events);
        actionBar.addActionButton("Clone Policy ...", "Copy the selected policy under a new name", events);
        actionBar.addActionButton("Delete Policy", "Delete the selected policies", events);
        actionBar.addActionButton("Activate Policy", "Make the selected policy the active one of its type", events);
        actionBar.addActionButton("Distribute Policy ...", "Distribute the active policies to switches", events);
        ipFilterTable = new BSortedTable(tableModel);
        // Without this listener, the buttons would keep the state they had at the last reload
        // whenever the user changes the selection.
        ipFilterTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                evaluateButtonStatus();
            }
        });
        // the actions in two rows above the table, so that all of them show in the tab's width
        actionBar.setLayout(new GridLayout(2, 0, 4, 4));
        add(actionBar, BorderLayout.NORTH);
        add(new TitledPanel(ipFilterTable.getTableWithCustomHeader(), "IP Filter Policies"), BorderLayout.CENTER);
        // Runs with an empty table, so Edit, Show, Clone, Activate and Delete start disabled.
        // Create and Distribute are never changed by evaluateButtonStatus.
        evaluateButtonStatus();
    }

    /** Reads the policies from the switch again; a failure goes to the log. */
    public void loadData() {
        try {
            // If the read fails, the earlier list stays in the model and the table is still
            // refreshed below.
            tableModel.policies = IPFilterPolicyDaoImpl.getIPFilterPolicyDaoImpl().getAllPolicies();
        } catch (DaoException e) {
            logPanel.showErrorMsg("Failed to read the IP filter policies: " + e.getMessage());
        }
        // Runs after either outcome. The button check that follows uses the selection as it stands
        // after the refresh.
        tableModel.fireTableDataChanged();
        evaluateButtonStatus();
    }

    /** Edit, Show, Clone and Activate need one selected policy, Delete at least one. */
    private void evaluateButtonStatus() {
        int selected = ipFilterTable.getSelectedRowCount();
        actionBar.setButtonEnabled("Edit Policy ...", selected == 1);
        actionBar.setButtonEnabled("Show Policy ...", selected == 1);
        actionBar.setButtonEnabled("Clone Policy ...", selected == 1);
        actionBar.setButtonEnabled("Activate Policy", selected == 1);
        actionBar.setButtonEnabled("Delete Policy", selected > 0);
    }

    public Frame getParentFrame() {
        return parentFrame;
    }

    public IPFilterAdminPanel getLogPanel() {
        return logPanel;
    }

    public BSortedTable getIpFilterTable() {
        return ipFilterTable;
    }

    public IPFilterPolicy getSelectedPolicy() {
        // -1 means no row is selected, which gives null. Otherwise the row index is used directly
        // as the position in the model's list.
        int row = ipFilterTable.getSelectedRow();
        return row < 0 ? null : (IPFilterPolicy) tableModel.policies.get(row);
    }

    /**
     * Returns a raw list with one policy per selected row, in the order getSelectedRows gives. The
     * list is empty when nothing is selected.
     */
    public ArrayList getSelectedPolicies() {
        ArrayList selected = new ArrayList();
        int[] rows = ipFilterTable.getSelectedRows();
        for (int i = 0; i < rows.length; i++) {
            selected.add(tableModel.policies.get(rows[i]));
        }
        return selected;
    }

    /** One row per policy: name, type and status. */
    private static class PolicyTableModel extends AbstractTableModel {
        private final String[] colNames = {"Policy Name", "Policy Type", "Status"};
        /**
         * Starts empty so the table shows zero rows until loadData replaces the whole list.
         */
        private List policies = new ArrayList();

        public int getColumnCount() {
            return colNames.length;
        }

        public int getRowCount() {
            return policies.size();
        }

        public String getColumnName(int col) {
            return colNames[col];
        }

        /**
         * Column 0 gives the name and column 1 the type; every other column index falls to the
         * status.
         */
        public Object getValueAt(int row, int col) {
            IPFilterPolicy p = (IPFilterPolicy) policies.get(row);
            switch (col) {
                case 0:
                    return p.getIpFilterPolicyName();
                case 1:
                    return p.getIpFilterPolicyType();
                default:
                    return p.getIpFilterPolicyStatus();
            }
        }
    }
}
