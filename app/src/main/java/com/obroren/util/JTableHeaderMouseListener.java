package com.obroren.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * Sorts the table model when a column header is clicked and marks the sort
 * direction in the header.
 */
public class JTableHeaderMouseListener extends MouseAdapter
{
    /**
     * @param table
     *            JTable to report
     * @param model
     *            SortableTableModel to use on the table.
     */
    public JTableHeaderMouseListener(JTable table, SortableTableModel model)
    {
        super();
        m_table = table;
        m_model = model;

        // Constructing the listener is enough to activate it. Constructing a second one for the
        // same table adds a second header listener.
        m_table.getTableHeader().addMouseListener(this);
    }

    /**
     * Mouse event for when a column is clicked.
     */
    public void mouseClicked(MouseEvent ev)
    {
        // Set the column selected for sorting
        // Select that column
        int selectedColumn = m_table.getColumnModel()
                .getColumnIndexAtX(ev.getX());
        if (selectedColumn < 0)
        {
            return;
        }
        // The column index is converted from view to model because the user may have dragged
        // columns into a new order.
        int modelIndex = m_table.convertColumnIndexToModel(selectedColumn);
        // Clicking the already sorted column flips the order. A column clicked for the first time
        // always starts ascending.
        if (m_model.getKeyColumn() == modelIndex)
        {
            // Same column so reorder
            m_model.sortOnColumn(modelIndex, !m_model.getSortType());
        }
        else
        {
            // New column so sort ascending
            m_model.sortOnColumn(modelIndex, true);
        }
        // Create sort display information
        TableColumn currentColumn = m_table.getColumnModel().getColumn(
                selectedColumn);

        // This title may already end with an arrow from an earlier click on the same column.
        String newTitle = (String) currentColumn.getHeaderValue();

        // Restore the original header of the previously sorted column
        if ((_lastSortedColumn != null) && (_lastSortedColumnHd != null) && (_lastSortedColumn != currentColumn))
        {
            _lastSortedColumn.setHeaderValue(_lastSortedColumnHd);
        }

        // The header is saved only when a different column becomes the sorted one, before an arrow
        // is appended. Restoring it later gives the bare title.
        if ((_lastSortedColumn == null) || (_lastSortedColumn != currentColumn))
        {
            _lastSortedColumn = currentColumn;
            _lastSortedColumnHd = (String) currentColumn.getHeaderValue();
        }

        // Repeated clicks cycle the title, for example "Name" to "Name ^" to "Name V" to "Name ^".
        // The arrow is built from the saved bare title, so the title text itself is never changed.
        if (newTitle.equals(_lastSortedColumnHd + " " + UP))
        {
            currentColumn.setHeaderValue(_lastSortedColumnHd + " " + DOWN);
        }
        else if (newTitle.equals(_lastSortedColumnHd + " " + DOWN))
        {
            currentColumn.setHeaderValue(_lastSortedColumnHd + " " + UP);
        }
        else
        {
            String tmp = newTitle + " " + UP;
            currentColumn.setHeaderValue(tmp);
        }
        // Force paint of the column headers
        m_table.getTableHeader().repaint();
    }

    private TableColumn _lastSortedColumn = null;
    private String _lastSortedColumnHd = null;
    private static final char UP = '^';
    private static final char DOWN = 'V';
    private final JTable m_table;
    private final SortableTableModel m_model;
}
