/*
 * Hides columns by removing their TableColumn objects from the table's column model, while keeping
 * all of them in a list stored as a client property so they can be added back. install records
 * that list and enables the header menu item. showChooser shows a check box per listed column and
 * rebuilds the model from the ticked ones. uninstall puts every listed column back. Each rebuild
 * re-adds columns in list order.
 */
package com.obroren.common.ui.table;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Lets the user hide and show the columns of a BSortedTable through the "Customize..." item of
 * its header menu. Columns whose model indices are in the table's client property
 * "FixedColumns" (an int[]) cannot be hidden.
 */
public class TableColumnChooser {

    /**
     * Holds a List<TableColumn> in the order the columns had when recorded; every rebuild restores
     * this order.
     */
    private static final String ALL_COLUMNS = "TableColumnChooser.allColumns";
    public static final String FIXED_COLUMNS = "FixedColumns";

    private TableColumnChooser() {
    }

    /** Turns the chooser on for the table (the "Customize..." item of its header menu). */
    public static void install(BSortedTable table) {
        // Taken from the model as it is now, so columns already removed at this point would not be
        // listed.
        List<TableColumn> all = new ArrayList<TableColumn>();
        TableColumnModel cm = table.getColumnModel();
        for (int i = 0; i < cm.getColumnCount(); i++) {
            all.add(cm.getColumn(i));
        }
        table.putClientProperty(ALL_COLUMNS, all);
        table.getTableMenuOptions().showCustomizeColumns = true;
        table.installTableHeaderContextMenuListener(new BSortedTableHeaderListener(table, table.getTableMenuOptions()));
    }

    /** Turns the chooser off and shows every column again. */
    public static void uninstall(BSortedTable table) {
        List<TableColumn> all = allColumns(table);
        if (all != null) {
            // A null shown list means every column is shown.
            showColumns(table, all, null);
        }
        table.putClientProperty(ALL_COLUMNS, null);
        table.getTableMenuOptions().showCustomizeColumns = false;
    }

    /** Asks which columns to show and shows those. */
    static void showChooser(BSortedTable table) {
        List<TableColumn> all = allColumns(table);
        // Without install, the list is taken from the columns shown now and stored for later
        // calls.
        if (all == null) {
            all = new ArrayList<TableColumn>();
            TableColumnModel cm = table.getColumnModel();
            for (int i = 0; i < cm.getColumnCount(); i++) {
                all.add(cm.getColumn(i));
            }
            table.putClientProperty(ALL_COLUMNS, all);
        }
        JPanel panel = new JPanel(new GridLayout(0, 1));
        List<JCheckBox> boxes = new ArrayList<JCheckBox>();
        int[] fixed = (int[]) table.getClientProperty(FIXED_COLUMNS);
        for (TableColumn column : all) {
            // Checked when that same TableColumn object is currently in the model.
            JCheckBox box = new JCheckBox(String.valueOf(column.getHeaderValue()), isShown(table, column));
            // Fixed columns get a disabled box, so OK keeps their current shown or hidden state.
            box.setEnabled(!isFixed(fixed, column.getModelIndex()));
            boxes.add(box);
            panel.add(box);
        }
        int answer = JOptionPane.showConfirmDialog(table, new JScrollPane(panel), "Customize Columns",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (answer == JOptionPane.OK_OPTION) {
            List<TableColumn> shown = new ArrayList<TableColumn>();
            // boxes and all share indices, since one box was added for each listed column in
            // order.
            for (int i = 0; i < all.size(); i++) {
                if (boxes.get(i).isSelected()) {
                    shown.add(all.get(i));
                }
            }
            showColumns(table, all, shown);
        }
    }

    private static void showColumns(BSortedTable table, List<TableColumn> all, List<TableColumn> shown) {
        TableColumnModel cm = table.getColumnModel();
        // Emptying the model and re-adding resets any order the user dragged columns into back to
        // list order.
        while (cm.getColumnCount() > 0) {
            cm.removeColumn(cm.getColumn(0));
        }
        for (TableColumn column : all) {
            // A null shown list means every column.
            if (shown == null || shown.contains(column)) {
                cm.addColumn(column);
            }
        }
    }

    private static boolean isShown(BSortedTable table, TableColumn column) {
        TableColumnModel cm = table.getColumnModel();
        for (int i = 0; i < cm.getColumnCount(); i++) {
            // Compared by identity, since the same TableColumn objects move in and out of the
            // model.
            if (cm.getColumn(i) == column) {
                return true;
            }
        }
        return false;
    }

    /**
     * Without a FixedColumns property, no column is fixed.
     */
    private static boolean isFixed(int[] fixed, int modelIndex) {
        if (fixed != null) {
            for (int i = 0; i < fixed.length; i++) {
                if (fixed[i] == modelIndex) {
                    return true;
                }
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static List<TableColumn> allColumns(BSortedTable table) {
        return (List<TableColumn>) table.getClientProperty(ALL_COLUMNS);
    }
}
