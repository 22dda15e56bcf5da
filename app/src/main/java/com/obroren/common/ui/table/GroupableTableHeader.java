/*
 * Replaces the header's UI with one that stacks group cells above the ordinary column header
 * cells. Groups are added as trees of ColumnGroup, and getColumnGroups finds the path of groups
 * above each column. The deepest such path over the visible columns decides how many extra rows of
 * header height the UI reserves. The UI paints columns left to right, drawing each group once at
 * the first of its columns it meets, with the combined width of the group's visible columns.
 */
package com.obroren.common.ui.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table header that can show column groups: a cell spanning the grouped columns above their own
 * header cells.
 */
public class GroupableTableHeader extends JTableHeader {

    private final List<ColumnGroup> columnGroups = new ArrayList<ColumnGroup>();

    public GroupableTableHeader(TableColumnModel model) {
        super(model);
        setUI(new GroupableTableHeaderUI());
    }

    public void updateUI() {
        // Overridden so that a look-and-feel change reinstalls the group UI instead of the default
        // header UI.
        setUI(new GroupableTableHeaderUI());
    }

    public void addColumnGroup(ColumnGroup group) {
        columnGroups.add(group);
        // The header height can change with group depth, so layout is redone, not just the
        // painting.
        resizeAndRepaint();
    }

    /** The groups above the column, outermost first. */
    public List<ColumnGroup> getColumnGroups(TableColumn column) {
        // The first added top-level group whose tree holds the column wins, so a column placed in
        // two top-level groups shows only under the earlier one.
        for (ColumnGroup group : columnGroups) {
            List<ColumnGroup> path = group.getGroupPath(column);
            if (!path.isEmpty()) {
                return path;
            }
        }
        return Collections.emptyList();
    }

    int getGroupLevels() {
        int levels = 0;
        TableColumnModel cm = getColumnModel();
        for (int i = 0; i < cm.getColumnCount(); i++) {
            // The depth of the deepest path; 0 when no column is grouped, which gives a normal
            // one-row header.
            levels = Math.max(levels, getColumnGroups(cm.getColumn(i)).size());
        }
        return levels;
    }

    /** Paints the group cells on top and the column cells below them. */
    static class GroupableTableHeaderUI extends BasicTableHeaderUI {

        private int rowHeight() {
            int height = 0;
            TableColumnModel cm = header.getColumnModel();
            for (int i = 0; i < cm.getColumnCount(); i++) {
                // Each header row takes the height of the tallest column header cell, and group
                // cells reuse this height instead of ColumnGroup.getHeight.
                height = Math.max(height, renderer(cm.getColumn(i))
                        .getTableCellRendererComponent(header.getTable(), cm.getColumn(i).getHeaderValue(), false,
                                false, -1, i).getPreferredSize().height);
            }
            return height;
        }

        private TableCellRenderer renderer(TableColumn column) {
            TableCellRenderer r = column.getHeaderRenderer();
            return r != null ? r : header.getDefaultRenderer();
        }

        public Dimension getPreferredSize(JComponent c) {
            // Summed in a long and clamped so that many wide columns cannot overflow an int.
            long width = 0;
            TableColumnModel cm = header.getColumnModel();
            for (int i = 0; i < cm.getColumnCount(); i++) {
                width += cm.getColumn(i).getPreferredWidth();
            }
            int levels = ((GroupableTableHeader) header).getGroupLevels();
            // e.g. a 20-pixel row with two group levels gives a height of 60.
            return new Dimension((int) Math.min(width, Integer.MAX_VALUE), rowHeight() * (levels + 1));
        }

        public void paint(Graphics g, JComponent c) {
            GroupableTableHeader h = (GroupableTableHeader) header;
            TableColumnModel cm = h.getColumnModel();
            int cellHeight = rowHeight();
            int levels = h.getGroupLevels();
            int x = 0;
            List<ColumnGroup> painted = new ArrayList<ColumnGroup>();
            for (int i = 0; i < cm.getColumnCount(); i++) {
                TableColumn column = cm.getColumn(i);
                List<ColumnGroup> groups = h.getColumnGroups(column);
                int y = 0;
                for (ColumnGroup group : groups) {
                    int width = group.getSize(h.getTable()).width;
                    // A group spanning several columns is met again at each of them; this list
                    // stops it being painted twice, while y still moves down past its row.
                    if (!painted.contains(group)) {
                        paintCell(g, h.getDefaultRenderer(), group.getHeaderValue(), -1,
                                new Rectangle(x, y, width, cellHeight));
                        painted.add(group);
                    }
                    y += cellHeight;
                }
                // The column cell fills from below its own groups to the bottom, so with two
                // levels of 20 pixels, a column under one group gets y 20 and height 40.
                Rectangle cell = new Rectangle(x, y, column.getWidth(), cellHeight * (levels + 1) - y);
                paintCell(g, renderer(column), column.getHeaderValue(), i, cell);
                x += column.getWidth();
            }
        }

        private void paintCell(Graphics g, TableCellRenderer r, Object value, int column, Rectangle cell) {
            Component comp = r.getTableCellRendererComponent(header.getTable(), value, false, false, -1,
                    Math.max(column, 0));
            rendererPane.paintComponent(g, comp, header, cell.x, cell.y, cell.width, cell.height, true);
        }
    }
}
