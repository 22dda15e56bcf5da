package com.obroren.common.gui.table;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * RowHeaderScrollTablePane is a scroll pane with two tables:
 * <ul>
 *   <li>The <code>origTable</code> which is a {@link SortFilterTable}
 *       and
 *   <li>The <code>fixedTable</code> which is a {@link JTable}
 *       and
 * </ul>
 * The <code>fixedTable</code> is used as a row header on this scroll
 * pane.  It contains a numbered column (just like a spread sheet).
 * <p>
 * When the model of the <code>m_origTable</code> changes, the row
 * numbers are repainted.  There is also tooltip functionality applied
 * to each cell in the m_origTable.  This will display the row determined
 * by the row the mouse is on when hovering over a cell.
 *
 * @see SortFilterTable
 */
public class RowHeaderScrollTablePane extends JScrollPane
{
    /*-------------------------------------------------------------------------
    Protected members
    -------------------------------------------------------------------------*/    

    /**
     * Internal SortFilter table in the middle of the scrollable frame
     * (<code>viewportView</code>.
     */
    SortFilterTable      m_origTable;

    /*-------------------------------------------------------------------------
    Private members
    -------------------------------------------------------------------------*/    

    /**
     * Table used as the row header, showing the row numbers.
     */
    private JTable                     m_fixedTable;

    /**
     * Table model for the row header table.
     */
    private AbstractTableModel         m_fixedModel;

    /**
     * Listener that listens for changes in the table selections.
     */
    private SelectionListener          m_fixedListener;

    /**
     * Listener that listens for changes in the table selections.
     */
    private SelectionListener          m_origListener;

    /**
     * Listener that listens for changes in the original table model.
     */
    private TableModelListener         m_modelListener;

    /*-------------------------------------------------------------------------
    Static
    -------------------------------------------------------------------------*/    

    static Class objectClass;

    /*-------------------------------------------------------------------------
    Public methods
    -------------------------------------------------------------------------*/    

    /**
     * Instantiates a table with row indice shown and assigns it to
     * the <code>JScrollPane</code> as the viewport view.
     *
     * @param   a_origTable  Table to be enclosed in scroll pane.
     */
    public void setViewportView(SortFilterTable a_origTable)
    {
        // Defaults to showing cell tooltips and single-row selection.
        setViewportView(a_origTable, true);
    }

    /**
     * Instantiates a table with row indice shown and assigns it to
     * the <code>JScrollPane</code> as the viewport view.
     *
     * @param   a_origTable      Table to be enclosed in scroll pane.
     * @param   a_bCellToolTip   Display cell tooltip (display the row) if true.
     */
    public void setViewportView(SortFilterTable a_origTable, boolean a_bCellToolTip)
    {
        setViewportView(a_origTable, a_bCellToolTip, false);
    }

    /**
     * Instantiates a table with row indice shown and assigns it to
     * the <code>JScrollPane</code> as the viewport view.
     *
     * @param   a_origTable      Table to be enclosed in scroll pane.
     * @param   a_bCellToolTip   Display cell tooltip (display the row) if true.
     * @param   a_bMultiSelect   Allow selection of multiple rows if true.
     */
    public void setViewportView(SortFilterTable a_origTable,
                                boolean         a_bCellToolTip,
                                boolean         a_bMultiSelect)
    {
        if (m_origTable != null)
        {
            m_origTable.getSelectionModel().removeListSelectionListener(m_origListener);
            m_origTable.getModel().removeTableModelListener(m_modelListener);
        }
        m_origTable = a_origTable;
        // A null table only replaces the viewport view. No row header is built, and the one
        // installed earlier is not removed.
        if (m_origTable == null)
        {
            super.setViewportView(m_origTable);
            return;
        }

        // Create model which simply shows sequential row indexes
        m_fixedModel = new AbstractTableModel()
        {
            public int getColumnCount()
            {
                return 1;
            }
            // The row count is read from m_origTable on every call, so the header grows and
            // shrinks with that table.
            public int getRowCount()
            {
                if (m_origTable == null)
                    return 0;
                else
                    return m_origTable.getRowCount();
            }
            public String getColumnName(int col)
            {
                return "#";
            }
            public Object getValueAt(int row, int col)
            {
               // Numbers are 1-based and positional: view row 0 shows 1. After a sort, row 1 is
               // still the top displayed row.
               return new HeaderRow(row + 1);
            }
            public boolean isCellEditable(int row, int col)
            {
                return false;
            }
        };

        m_fixedTable = new JTable(m_fixedModel);

        m_fixedTable.setGridColor(m_origTable.getGridColor());
        // The row height and spacing must match the original table, or the numbers drift out of
        // line with their rows.
        m_fixedTable.setRowHeight(m_origTable.getRowHeight());
        m_fixedTable.setBackground(m_origTable.getBackground());
        m_fixedTable.setForeground(m_origTable.getForeground());
        m_fixedTable.setIntercellSpacing(m_origTable.getIntercellSpacing());
        m_fixedTable.setSelectionBackground(m_origTable.getSelectionBackground());
        m_fixedTable.setSelectionForeground(m_origTable.getSelectionForeground());
        m_fixedTable.setFont(m_origTable.getFont());

        // Keep the selection of the fixed table in sync with the original table
        ListSelectionModel selectionModel = m_fixedTable.getSelectionModel();

        // Resizing is disabled because the width is fixed at 35 pixels, and the viewport takes its
        // preferred size only once, below.
        m_fixedTable.getTableHeader().setResizingAllowed(false);
        m_fixedListener = new SelectionListener(true);
        selectionModel.addListSelectionListener(m_fixedListener);

        m_fixedTable.getColumnModel().getColumn(0).setPreferredWidth(35);
        // Arguments are evaluated left to right. The first one loads and caches objectClass, and
        // the second reuses it. The numbers are drawn with the original table's Object renderer.
        m_fixedTable.setDefaultRenderer(objectClass == null ?
                                          (objectClass = classForName("java.lang.Object")) :
                                          objectClass,
                                        m_origTable.getDefaultRenderer(objectClass == null ?
                                        (objectClass = 
                                         classForName("java.lang.Object")) :
                                        objectClass));

        // Use the multi-line renderer for the header
        m_fixedTable.getColumnModel().getColumn(0).setHeaderRenderer(
                                                            new MultiLineTableHeaderRenderer());

        // Keep the selection of the original table in sync with the fixed table
        selectionModel = m_origTable.getSelectionModel();
        m_origListener = new SelectionListener(false);
        selectionModel.addListSelectionListener(m_origListener);

        // With auto resize off, the number column keeps its 35-pixel width instead of stretching
        // to the viewport.
        m_fixedTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Both tables get the same mode, so any selection mirrored by SelectionListener can be
        // represented on either side.
        if (!a_bMultiSelect)
        {
                m_fixedTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                m_origTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        } else {
                m_fixedTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
         	m_origTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);	
        }

        //
        // Install cell renderers
        //
        TableColumnModel colModel = m_origTable.getColumnModel();
        // Pins each column's resolved renderer onto the column, so the tooltip pass below has that
        // renderer to wrap.
        int nCols = colModel.getColumnCount();
        for (int ii=0; ii<nCols; ii++)
            m_origTable.getColumnModel().getColumn(ii).setCellRenderer(m_origTable.getCellRenderer(0, ii));

        //
        // Install the new tooltip cell renderers
        //
        if (a_bCellToolTip)
        {
            for (int ii=0; ii<nCols; ii++)
            {
                TableColumn tableCol = colModel.getColumn(ii);
                TableCellRenderer defaultCellRenderer = tableCol.getCellRenderer();

                // Make sure we only do this if needed
                if (defaultCellRenderer instanceof TooltipCellRenderer)
                    continue;
                    
                tableCol.setCellRenderer(new TooltipCellRenderer(defaultCellRenderer));
            }
        }

        // Register a listener for table model events from the orig table, so the fixed
        // table (with the row indexes), can be updated when table is sorted
        m_modelListener = new TableModelListener()
        {
            // m_fixedModel fires no events of its own. This listener is what makes the row header
            // pick up new row counts and repaint after a sort or filter.
            public void tableChanged(TableModelEvent e)
            {
                m_fixedTable.revalidate();
                m_fixedTable.repaint();
            }
        };
        m_origTable.getModel().addTableModelListener(m_modelListener);

        super.setViewportView(m_origTable);

        //
        // Add the fixed table as a row header
        //
        JViewport viewport = new JViewport();
        viewport.setView(m_fixedTable);
        // The preferred size is taken once. Later changes in height rely on the revalidate in the
        // model listener above.
        viewport.setPreferredSize(m_fixedTable.getPreferredSize());
        setRowHeader(viewport);
        // The fixed table's "#" header fills the upper-left corner, level with the column headers.
        setCorner(JScrollPane.UPPER_LEFT_CORNER, m_fixedTable.getTableHeader());
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so callers
     * need no try block.
     */
    static Class classForName(String class_name)
    {
        try
        {
            return Class.forName(class_name);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /*-------------------------------------------------------------------------
    Private classes
    -------------------------------------------------------------------------*/    

    // Listener for selections in the main table or index (fixed) table
    class SelectionListener implements ListSelectionListener
    {
        boolean m_bFixedTable = true;

        public SelectionListener(boolean a_bFixedTable)
        {
            m_bFixedTable = a_bFixedTable;
        }

        /**
         * Row indices are shared directly between the tables. This relies on both tables having
         * the same row count and order.
         */
        public void valueChanged(ListSelectionEvent e)
        {
            if (m_bFixedTable)
            {
                int[] rows = m_fixedTable.getSelectedRows();

                // Avoid cascading selection events by temporarily removing this listener
                m_fixedTable.getSelectionModel().removeListSelectionListener(m_fixedListener);

                // The other table is cleared first and rebuilt row by row. Disjoint selections are
                // copied as single-row intervals.
                m_origTable.clearSelection();
                for (int ii=0; ii<rows.length; ii++)
                {
                    if (!m_origTable.isRowSelected(rows[ii]))
                    {
                        m_origTable.getSelectionModel().addSelectionInterval(rows[ii], rows[ii]);
                    }
                }

                m_fixedTable.getSelectionModel().addListSelectionListener(m_fixedListener);
            } else {
                int[] rows = m_origTable.getSelectedRows();

                // Avoid cascading selection events by temporarily removing this listener
                m_origTable.getSelectionModel().removeListSelectionListener(m_origListener);

                m_fixedTable.clearSelection();
                for (int ii=0; ii<rows.length; ii++)
                {
                    if (!m_fixedTable.isRowSelected(rows[ii]))
                    {
                        m_fixedTable.getSelectionModel().addSelectionInterval(rows[ii], rows[ii]);
                    }
                }

                m_origTable.getSelectionModel().addListSelectionListener(m_origListener);
            }
        }
    };

    // Tooltip cell renderer that uses a parent cell renderer (that is passed in)
    // in order to draw the cell
    class TooltipCellRenderer implements TableCellRenderer
    {
        private TableCellRenderer defaultCellRenderer;

        /**
         * A null renderer falls back to a DefaultTableCellRenderer, so rendering always has a
         * delegate.
         */
        public TooltipCellRenderer(TableCellRenderer adaptee)
        {
            if (adaptee == null)
                defaultCellRenderer = new DefaultTableCellRenderer();
            else
                defaultCellRenderer = adaptee;
        }

        /**
         * Rebuilds the tooltip on every render. It lists each view column's name and its value in
         * the rendered row, separated by line breaks. For columns Name and Port it gives "&nbsp
         * Name: &nbsp &nbsp a<br>&nbsp Port: &nbsp &nbsp 3". A null value appears as the text
         * "null".
         */
        public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int rowIndex, int vColIndex) 
        {
            StringBuffer  rowBuf  = new StringBuffer("<HTML><BODY>");
            int           cols    = table.getColumnCount();
            for (int ii=0; ii<cols; ii++)
            {
                if (ii != 0)
                    rowBuf.append("<br>");
                    rowBuf.append("&nbsp " + table.getColumnName(ii) + ": &nbsp &nbsp ");
                rowBuf.append(table.getValueAt(rowIndex, ii));
            }
            rowBuf.append("</HTML></BODY>");

            // The wrapped renderer must return a JComponent, because the result is cast so the
            // tooltip can be set.
            JComponent c = (JComponent)defaultCellRenderer.getTableCellRendererComponent(
                          table, value, isSelected, hasFocus, rowIndex, vColIndex);
            // With no columns, the component's tooltip is left unchanged.
            if (cols > 0)
                c.setToolTipText(rowBuf.toString());
            return c;
        }
    };
}
