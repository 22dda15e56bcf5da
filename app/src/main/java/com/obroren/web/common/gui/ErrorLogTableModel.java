package com.obroren.web.common.gui;

import com.obroren.dm.ErrorInfo;

import java.util.Collection;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

/**
 * Table model of the ErrorViewDialog: one row per error, with the time first occurred, the
 * number of times and the message. An ErrorInfo gives its count and message; any other error
 * gives its text, once. The errors carry no time, so the time column stays empty.
 */
public class ErrorLogTableModel extends AbstractTableModel {

  private static final String[] COLUMN_NAMES = {"Time", "Count", "Message"};

  private Object[] m_errors;

  public ErrorLogTableModel(Collection errors) {
    m_errors = errors.toArray();
  }

  public int getRowCount() {
    return m_errors.length;
  }

  public int getColumnCount() {
    return COLUMN_NAMES.length;
  }

  public String getColumnName(int column) {
    return COLUMN_NAMES[column];
  }

  public Object getValueAt(int row, int column) {
    Object error = m_errors[row];
    if (column == 0)
      return "";
    if (column == 1)
      return String.valueOf((error instanceof ErrorInfo) ? ((ErrorInfo) error).getNumOccurences() : 1);
    if (error instanceof ErrorInfo)
      return String.valueOf(((ErrorInfo) error).getErrorMessage());
    return String.valueOf(error);
  }

  /**
   * Only the message column is editable, so its scroll pane can take mouse input.
   */
  public boolean isCellEditable(int row, int column) {
    return column == 2;
  }

  /**
   * The message is left aligned, time and count are centered.
   */
  public int getColumnAlignment(int column) {
    return (column == 2) ? SwingConstants.LEFT : SwingConstants.CENTER;
  }
}
