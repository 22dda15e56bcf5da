package com.obroren.web.iscsi.views.dd;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.event.ListSelectionListener;

/**
 * Panel holding the sortable table of DD sets (DDSet objects by name).
 */
public class DDSetTablePanel extends JPanel {

    private final DDSetTableModel tableModel;
    private final DDSetTable table;

    public DDSetTablePanel(Object model) {
        super(new BorderLayout());
        tableModel = new DDSetTableModel(model);
        table = new DDSetTable(tableModel);
        add(table.getTableWithCustomHeader(), BorderLayout.CENTER);
    }

    public void addTableSelectionListener(ListSelectionListener l) {
        table.getSelectionModel().addListSelectionListener(l);
    }

    public DDSetTable getTable() {
        return table;
    }

    public DDSetTableModel getTableModel() {
        return tableModel;
    }

    /** The object of the (first) selected row, or null. */
    public Object getSelectedValue() {
        int row = table.getSelectedRow();
        return row < 0 ? null : getSelectedValue(row);
    }

    /** The object of a row of the model. */
    public Object getSelectedValue(int row) {
        return tableModel.getSelectedDDSet(row);
    }
}
