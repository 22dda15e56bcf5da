/*
 * Renders table header cells for a table whose model is a SortingTableModel. It takes the default
 * cell label, puts an arrow icon on the column the model reports as sorted and clears it on the
 * others, then copies the header's colors, font and cell border.
 */
package com.obroren.web.zoning;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Table header renderer. Shows an arrow for the sort direction on the sorted
 * column and uses the colors and font of the header
 */
public class TableHeaderRenderer
    extends DefaultTableCellRenderer {
  final ArrowIcon ascendingIcon = new ArrowIcon(
      1);
  final ArrowIcon descendingIcon = new ArrowIcon(
      5);

  public TableHeaderRenderer() {
  }

  public Component getTableCellRendererComponent(
      JTable table, Object value, boolean isSelected, boolean hasFocus,
      int row, int column) {
    JLabel label = (JLabel) super.getTableCellRendererComponent(
        table, value, isSelected, hasFocus, row, column);
    // The cast means this renderer works only on a table whose model is a SortingTableModel; any
    // other model throws ClassCastException.
    SortingTableModel sortingModel = (SortingTableModel) table
        .getModel();

    if (column == sortingModel.getSortColumn()) {
      // Ascending order shows descendingIcon, and descending order shows ascendingIcon.
      if (sortingModel.getAscending())
        label.setIcon(descendingIcon);
      else
        label.setIcon(ascendingIcon);
    } else if (label.getIcon() != null) {
      // The icon must be cleared here because the same label is reused for every header cell.
      label.setIcon(null);
    }

    label.setHorizontalAlignment(SwingConstants.LEFT);
    JTableHeader header = table.getTableHeader();
    if (header != null) {
      label.setForeground(header.getForeground());
      label.setBackground(header.getBackground());
      label.setFont(header.getFont());
      // The border is set on the renderer itself, which is the same label super returned.
      if (label instanceof JComponent)
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    }
    return label;
  }
}
