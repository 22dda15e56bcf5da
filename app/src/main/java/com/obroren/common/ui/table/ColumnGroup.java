package com.obroren.common.ui.table;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A header cell over several columns (or nested groups) of a GroupableTableHeader.
 */
public class ColumnGroup {

    private final String text;
    private final List<Object> members = new ArrayList<Object>();

    public ColumnGroup(String text) {
        this.text = text;
    }

    public String getHeaderValue() {
        return text;
    }

    /** Adds a TableColumn or a nested ColumnGroup. */
    public void add(Object member) {
        if (member instanceof TableColumn || member instanceof ColumnGroup) {
            members.add(member);
        }
    }

    public boolean contains(TableColumn column) {
        for (Object m : members) {
            if (m == column || (m instanceof ColumnGroup && ((ColumnGroup) m).contains(column))) {
                return true;
            }
        }
        return false;
    }

    /** The groups from this one down to the one that holds the column directly, or empty. */
    public List<ColumnGroup> getGroupPath(TableColumn column) {
        List<ColumnGroup> path = new ArrayList<ColumnGroup>();
        if (contains(column)) {
            path.add(this);
            for (Object m : members) {
                if (m instanceof ColumnGroup && ((ColumnGroup) m).contains(column)) {
                    path.addAll(((ColumnGroup) m).getGroupPath(column));
                }
            }
        }
        return path;
    }

    /** Height of the group's cell. */
    public int getHeight(JTableHeader header) {
        TableCellRenderer renderer = header.getDefaultRenderer();
        Component c = renderer.getTableCellRendererComponent(header.getTable(), text, false, false, -1, 0);
        return c.getPreferredSize().height;
    }

    /** Width of the group's cell: the widths of the visible columns it holds. */
    public Dimension getSize(JTable table) {
        int width = 0;
        for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
            TableColumn column = table.getColumnModel().getColumn(i);
            if (contains(column)) {
                width += column.getWidth();
            }
        }
        return new Dimension(width, getHeight(table.getTableHeader()));
    }
}
