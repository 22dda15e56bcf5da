/*
 * Shows a column name as an HTML label with one word per line, and on each render takes its font
 * and colors from the table's header and returns itself.
 */
package com.obroren.util;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Column header renderer that shows the column name with one word per line, aligned as given
 * (SwingConstants.LEFT, CENTER or RIGHT).
 */
public class CommonMultiLineHeaderRenderer extends JLabel implements TableCellRenderer {

    public CommonMultiLineHeaderRenderer(String name, int alignment) {
        // Each run of whitespace becomes one break, so "Port  Name" shows as "Port" over "Name"; a
        // null name throws.
        setText("<html>" + name.trim().replaceAll("\\s+", "<br>") + "</html>");
        setHorizontalAlignment(alignment);
        // A JLabel is not opaque by default, so without this the header background would not be
        // painted.
        setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int column) {
        // With no table or header, the label keeps its earlier font and colors.
        JTableHeader header = (table == null) ? null : table.getTableHeader();
        if (header != null) {
            setFont(header.getFont());
            setForeground(header.getForeground());
            setBackground(header.getBackground());
        }
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        return this;
    }
}
