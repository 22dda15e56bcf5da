package com.obroren.common.ui.table;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Table that shows its model through a BTableSorter, so that a click on a column header sorts
 * by that column; the selected rows stay selected. getOriginalModel() is the model the table was
 * given; getModel() is the sorter. getSelectedRow() and getSelectedRows() give rows of the
 * original model, getSelectedViewRow() and getSelectedViewRows() the rows as shown. The header is
 * a GroupableTableHeader, so column groups can be added to it.
 */
public class BSortedTable extends JTable {

    /** What the default context menus offer. */
    public static class TableMenuOptions {
        public boolean showDefaultMenu = true;
        public boolean showCustomizeColumns = true;
    }

    private BTableSorter sorter;
    private final TableMenuOptions menuOptions = new TableMenuOptions();
    private boolean toolTipAlwaysOn;
    private String printHeader;
    private Action searchAction;

    public BSortedTable() {
        this(new DefaultTableModel());
    }

    public BSortedTable(TableModel model) {
        super();
        sorter = new BTableSorter(model);
        sorter.setTable(this);
        super.setModel(sorter);
        setTableHeader(new GroupableTableHeader(getColumnModel()));
        sorter.setTableHeader(getTableHeader());
    }

    /**
     * @param sortColumn      column sorted first
     * @param sortStatus      BTableSorter.ASCENDING, DESCENDING or NOT_SORTED
     * @param sortable        a click on the header sorts
     * @param showDefaultMenu the context menus offer the default items
     */
    public BSortedTable(TableModel model, int sortColumn, int sortStatus, boolean sortable, boolean showDefaultMenu) {
        this(model);
        if (!sortable) {
            sorter.setTableHeader(null);
        }
        menuOptions.showDefaultMenu = showDefaultMenu;
        sorter.setSortingStatus(sortColumn, sortStatus);
    }

    /** A model other than the sorter becomes the sorter's model. */
    public void setModel(TableModel model) {
        if (sorter == null || model == sorter) {
            super.setModel(model);
        } else {
            sorter.setTableModel(model);
        }
    }

    public BTableSorter getTableSorter() {
        return sorter;
    }

    public TableModel getOriginalModel() {
        return sorter.getTableModel();
    }

    public TableModel getEncapsulatedModel() {
        return sorter.getTableModel();
    }

    /** View row that shows the given row of the original model. */
    public int getViewIndex(int modelIndex) {
        return sorter.viewIndex(modelIndex);
    }

    /** Row of the original model shown at the given view row. */
    public int getModelIndex(int viewIndex) {
        return sorter.modelIndex(viewIndex);
    }

    /** The selected row of the original model, -1 if none. */
    public int getSelectedRow() {
        int row = super.getSelectedRow();
        return row < 0 ? row : getModelIndex(row);
    }

    /** The selected rows of the original model, in ascending order. */
    public int[] getSelectedRows() {
        int[] rows = super.getSelectedRows();
        for (int i = 0; i < rows.length; i++) {
            rows[i] = getModelIndex(rows[i]);
        }
        Arrays.sort(rows);
        return rows;
    }

    /** The selected view row, -1 if none. */
    public int getSelectedViewRow() {
        return super.getSelectedRow();
    }

    /** The selected view rows. */
    public int[] getSelectedViewRows() {
        return super.getSelectedRows();
    }

    public TableMenuOptions getTableMenuOptions() {
        return menuOptions;
    }

    public void installTableContextMenuListener(BTableListener listener) {
        addMouseListener(listener);
    }

    public void installTableHeaderContextMenuListener(BTableListener listener) {
        getTableHeader().addMouseListener(listener);
    }

    /** true: every cell shows its full text as a tool tip. */
    public void setToolTipAlwaysOn(boolean on) {
        toolTipAlwaysOn = on;
        setToolTipText(on ? "" : null);
    }

    public String getToolTipText(MouseEvent e) {
        if (toolTipAlwaysOn) {
            int row = rowAtPoint(e.getPoint());
            int column = columnAtPoint(e.getPoint());
            if (row >= 0 && column >= 0) {
                Object value = getValueAt(row, column);
                return value == null ? null : value.toString();
            }
        }
        return super.getToolTipText(e);
    }

    public void setPrintHeader(String header) {
        printHeader = header;
    }

    public String getPrintHeader() {
        return printHeader;
    }

    /** The panel above the table: its print header, if one is set. */
    public JPanel createCustomHeaderPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        if (printHeader != null) {
            panel.add(new JLabel(printHeader), BorderLayout.WEST);
        }
        return panel;
    }

    /** The table in a scroll pane, with the header panel above it. */
    public JPanel getTableWithCustomHeader() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(createCustomHeaderPanel(), BorderLayout.NORTH);
        panel.add(new JScrollPane(this), BorderLayout.CENTER);
        return panel;
    }

    /**
     * The table as HTML: the title, then the column names and the rows in the order shown.
     */
    public String getTableContent(String title) {
        StringBuffer buffer = new StringBuffer();
        if (title != null) {
            buffer.append("<b>").append(escape(title)).append("</b><br>");
        }
        buffer.append("<table border=1 cellspacing=0 cellpadding=2><tr>");
        for (int c = 0; c < getColumnCount(); c++) {
            buffer.append("<th>").append(escape(getColumnName(c))).append("</th>");
        }
        buffer.append("</tr>");
        for (int r = 0; r < getRowCount(); r++) {
            buffer.append("<tr>");
            for (int c = 0; c < getColumnCount(); c++) {
                Object value = getValueAt(r, c);
                buffer.append("<td>").append(value == null ? "&nbsp;" : escape(value.toString())).append("</td>");
            }
            buffer.append("</tr>");
        }
        buffer.append("</table><br>");
        return buffer.toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Action that asks for a text and selects the next row holding it. */
    public Action getSearchAction() {
        if (searchAction == null) {
            searchAction = new AbstractAction("Search") {
                public void actionPerformed(ActionEvent e) {
                    String text = JOptionPane.showInputDialog(BSortedTable.this, "Find:");
                    if (text != null && text.length() > 0) {
                        selectNextMatch(text);
                    }
                }
            };
        }
        return searchAction;
    }

    /** Selects the first row after the selected one with a cell containing the text. */
    public boolean selectNextMatch(String text) {
        String needle = text.toLowerCase();
        int rows = getRowCount();
        int start = getSelectedViewRow();
        for (int i = 1; i <= rows; i++) {
            int r = (start + i + rows) % rows;
            for (int c = 0; c < getColumnCount(); c++) {
                Object value = getValueAt(r, c);
                if (value != null && value.toString().toLowerCase().contains(needle)) {
                    setRowSelectionInterval(r, r);
                    scrollRectToVisible(getCellRect(r, c, true));
                    return true;
                }
            }
        }
        return false;
    }
}
