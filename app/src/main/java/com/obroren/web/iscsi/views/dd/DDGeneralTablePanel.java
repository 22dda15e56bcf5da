package com.obroren.web.iscsi.views.dd;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.event.ListSelectionListener;

/**
 * Panel holding the sortable table of discovery domains (DD objects by name).
 */
public class DDGeneralTablePanel extends JPanel {

    private final DDGeneralTableModel tableModel;
    private final DDViewGeneralTable table;

    public DDGeneralTablePanel(Object model) {
        super(new BorderLayout());
        tableModel = new DDGeneralTableModel(model);
        table = new DDViewGeneralTable(tableModel);
        add(table.getTableWithCustomHeader(), BorderLayout.CENTER);
    }

    public void addTableSelectionListener(ListSelectionListener l) {
        table.getSelectionModel().addListSelectionListener(l);
    }

    public DDViewGeneralTable getTable() {
        return table;
    }

    public DDGeneralTableModel getTableModel() {
        return tableModel;
    }

    /** The object of the (first) selected row, or null. */
    public Object getSelectedValue() {
        int row = table.getSelectedRow();
        return row < 0 ? null : getSelectedValue(row);
    }

    /** The object of a row of the model. */
    public Object getSelectedValue(int row) {
        return tableModel.getSelectedDD(row);
    }
}
