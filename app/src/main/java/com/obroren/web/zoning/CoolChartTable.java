/*
 * Draws a square-celled chart of row objects against column objects in a JTable, with an X and an
 * icon in each marked cell. The constructor sets up the table and then calls updateData.
 * updateData stores the rows, columns and boolean map that ChartModel reads, rebuilds the columns,
 * and refills the row-label and column-label panels. Those panels and the caption label are public
 * to the package so that the enclosing scroll pane can show them as its row header, column header
 * and corner. The component determinator supplies label colours, tooltips and cell icons. When it
 * is null, labels are blue and cells show only the X.
 */
package com.obroren.web.zoning;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A chart of row objects against column objects: a cell is marked where map[row][col] is true, with an X and the
 * icon that the component determinator gives. The row labels (m_rowHeader), the turned column labels
 * (m_columnHeader) and the caption (m_corner) go into the row header, column header and corner of a JScrollPane;
 * each label is as high (row) or as wide (column) as its cell, and a header wider or higher than the chart keeps
 * its labels at the start, so that they stay beside their cells.
 */
public class CoolChartTable extends JTable {
    /**
     * Used both as the row height and as the fixed column width, so every cell is 22 by 22 and
     * each column label can be given exactly the width of its column.
     */
    private static final int CELL_SIZE = 22;
    private static final Font LABEL_FONT = new Font("Dialog", Font.PLAIN, 11);

    JComponent m_rowHeader = new JPanel();
    JComponent m_columnHeader = new JPanel();
    JLabel m_corner = new JLabel();

    private String m_rowTitle;
    private String m_colTitle;
    private Object[] m_rows;
    private Object[] m_cols;
    private boolean[][] m_map;
    private CoolChartTableComponentDeterminator m_determinator;
    private int m_cellType;
    private boolean m_editable;
    private Dialog m_parentDialog;

    public CoolChartTable(String caption, String rowTitle, String colTitle, Object[] rows, Object[] cols,
                          boolean[][] map, CoolChartTableComponentDeterminator determinator, int cellType,
                          boolean editable, Dialog parentDialog) {
        m_rowTitle = rowTitle;
        m_colTitle = colTitle;
        m_determinator = determinator;
        m_cellType = cellType;
        m_editable = editable;
        m_parentDialog = parentDialog;
        // ChartModel reads m_rows and m_cols, which are still null here, so the table has no rows
        // or columns until updateData runs.
        setModel(new ChartModel());
        setAutoResizeMode(AUTO_RESIZE_OFF);
        setRowHeight(CELL_SIZE);
        setShowGrid(true);
        setGridColor(Color.lightGray);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setCellSelectionEnabled(true);
        setTableHeader(null);
        setDefaultRenderer(Object.class, new ChartCellRenderer());
        m_corner.setFont(LABEL_FONT);
        m_corner.setVerticalAlignment(SwingConstants.BOTTOM);
        m_corner.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        // Reads m_rowTitle and m_colTitle, so they must already be assigned.
        setCaption(caption);
        updateData(rows, cols, map, null, null);
    }

    public void setCaption(String caption) {
        // The caption is placed into HTML as given, so a caption of "Access Map" with titles A and
        // B shows "Access Map" above "A \ B" (the Java literal is a single backslash).
        m_corner.setText("<html>" + caption + "<br>" + m_rowTitle + " \\ " + m_colTitle + "</html>");
    }

    public void setComponentDeterminator(CoolChartTableComponentDeterminator determinator) {
        // Labels take their colours and tooltips only in updateData, so they change at the next
        // updateData call; cell icons change at the next repaint, because the renderer asks the
        // determinator for each cell.
        m_determinator = determinator;
    }

    public Dialog getParentDialog() {
        return m_parentDialog;
    }

    /**
     * New rows, columns and marks; the labels show rowHeaders/colHeaders (null: the objects' own text).
     */
    public void updateData(Object[] rows, Object[] cols, boolean[][] map, String[] rowHeaders, String[] colHeaders) {
        // The map must be at least rows.length by cols.length, because getValueAt indexes it
        // directly; non-null rowHeaders and colHeaders must be at least as long as rows and cols.
        m_rows = rows;
        m_cols = cols;
        m_map = map;
        ((AbstractTableModel) getModel()).fireTableStructureChanged();
        for (int c = 0; c < getColumnCount(); c++) {
            getColumnModel().getColumn(c).setPreferredWidth(CELL_SIZE);
            getColumnModel().getColumn(c).setMinWidth(CELL_SIZE);
            // Equal minimum, maximum and preferred widths, together with AUTO_RESIZE_OFF, keep
            // every column at CELL_SIZE.
            getColumnModel().getColumn(c).setMaxWidth(CELL_SIZE);
        }

        m_rowHeader.removeAll();
        m_rowHeader.setLayout(new BoxLayout(m_rowHeader, BoxLayout.Y_AXIS));
        m_rowHeader.setBackground(Color.white);
        // Starting from the corner's width keeps the row header at least as wide as the caption
        // above it. For example, with a 120-pixel corner and a widest label of 80 + 6 = 86, the
        // width stays 120.
        int headerWidth = m_corner.getPreferredSize().width;
        for (int r = 0; r < rows.length; r++) {
            CoolChartLabel label = new CoolChartLabel(rows[r], rowHeaders == null ? null : rowHeaders[r], LABEL_FONT,
                    rowColor(r), true, false, this);
            label.setToolTipText(m_determinator == null ? null : m_determinator.getRowLabelToolTipText(r));
            label.setOpaque(true);
            headerWidth = Math.max(headerWidth, label.getPreferredSize().width + 6);
            // An unbounded maximum width lets BoxLayout stretch each label to the header width;
            // the height of getRowHeight keeps label r beside row r.
            label.setMaximumSize(new Dimension(Integer.MAX_VALUE, getRowHeight()));
            label.setPreferredSize(new Dimension(label.getPreferredSize().width, getRowHeight()));
            m_rowHeader.add(label);
        }
        // Five rows at 22 pixels give a header 110 pixels high.
        m_rowHeader.setPreferredSize(new Dimension(headerWidth, rows.length * getRowHeight()));

        m_columnHeader.removeAll();
        m_columnHeader.setLayout(new BoxLayout(m_columnHeader, BoxLayout.X_AXIS));
        m_columnHeader.setBackground(Color.white);
        // Ends as the preferred height of the tallest column label.
        int headerHeight = 0;
        for (int c = 0; c < cols.length; c++) {
            CoolChartLabel label = new CoolChartLabel(cols[c], colHeaders == null ? null : colHeaders[c], LABEL_FONT,
                    colColor(c), false, true, this);
            label.setToolTipText(m_determinator == null ? null : m_determinator.getColLabelToolTipText(c));
            label.setOpaque(true);
            headerHeight = Math.max(headerHeight, label.getPreferredSize().height);
            // Fixing the width at CELL_SIZE puts label c directly above column c.
            label.setMaximumSize(new Dimension(CELL_SIZE, Integer.MAX_VALUE));
            label.setPreferredSize(new Dimension(CELL_SIZE, label.getPreferredSize().height));
            m_columnHeader.add(label);
        }
        m_columnHeader.setPreferredSize(new Dimension(cols.length * CELL_SIZE, headerHeight));
        // The panels may already be on screen with their old children, so their layout must be
        // redone.
        m_rowHeader.revalidate();
        m_columnHeader.revalidate();
    }

    /** JTable puts its table header (none here) above the chart; the column labels go there instead. */
    protected void configureEnclosingScrollPane() {
        super.configureEnclosingScrollPane();
        // The table's parent is the viewport, and the viewport's parent is the scroll pane.
        if (getParent() != null && getParent().getParent() instanceof JScrollPane) {
            ((JScrollPane) getParent().getParent()).setColumnHeaderView(m_columnHeader);
        }
    }

    private Color rowColor(int row) {
        Color c = m_determinator == null ? null : m_determinator.getRowLabelColor(row);
        // No determinator, or a null colour from it, gives blue.
        return c == null ? Color.blue : c;
    }

    private Color colColor(int col) {
        Color c = m_determinator == null ? null : m_determinator.getColLabelColor(col);
        return c == null ? Color.blue : c;
    }

    class ChartModel extends AbstractTableModel {
        public int getRowCount() {
            return m_rows == null ? 0 : m_rows.length;
        }

        public int getColumnCount() {
            return m_cols == null ? 0 : m_cols.length;
        }

        public Object getValueAt(int row, int col) {
            // Throws if the map is smaller than the row and column counts.
            return Boolean.valueOf(m_map[row][col]);
        }

        public boolean isCellEditable(int row, int col) {
            // Cells are never editable here, whatever was passed to the constructor.
            return false;
        }
    }

    class ChartCellRenderer extends DefaultTableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                       boolean hasFocus, int row, int col) {
            // Passing "" instead of the Boolean stops the default renderer from showing "true" or
            // "false"; the text is set below.
            super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, col);
            setHorizontalAlignment(CENTER);
            boolean marked = Boolean.TRUE.equals(value);
            // The renderer is one component reused for every cell, so unmarked cells must clear
            // the icon, text and tooltip that a marked cell left behind.
            setIcon(marked && m_determinator != null ? m_determinator.getImageIcon(row, col) : null);
            setText(marked ? "X" : "");
            setToolTipText(marked && m_determinator != null ? m_determinator.getImageIconToolTipText(row, col) : null);
            return this;
        }
    }
}
