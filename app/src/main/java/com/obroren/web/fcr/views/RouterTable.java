package com.obroren.web.fcr.views;

import com.obroren.web.common.gui.table.SortFilterTable;
import com.obroren.web.common.gui.table.SortFilterTableModel;

import java.awt.Dimension;

import javax.swing.JLabel;

/**
 * Table displaying FC routers.
 * 
 */
public class RouterTable extends SortFilterTable {
    /**
     * Base width plus each column's width from colsWidths: 35 + 150 * 3 = 485.
     */
    private int tableWidth = 35;
    /**
     * Each row holds the column index, the column width and the text alignment.
     */
    private static int[][] colsWidths = { { RouterTableModel.ROUTER_DOMAINID_COL, 150, JLabel.LEFT }, 
                                          { RouterTableModel.ROUTER_WWN_COL, 150, JLabel.LEFT},
                                          { RouterTableModel.ROUTER_BACKBONEFABRICID_COL, 150, JLabel.LEFT}
                                        };
    /**
     * <p>
     * Constructor: RouterTable
     * </p>
     * 
     * @param model
     * @throws Exception
     */
    public RouterTable(SortFilterTableModel model) throws Exception {
        super(model, colsWidths);
        for (int i = 0; i < colsWidths.length; i++) {
            tableWidth += colsWidths[i][1];
        }
        // Rows cannot be selected in this table.
        setRowSelectionAllowed(false);
    }

    /**
     * <p>
     * Description: This method returns the preferred table size.
     * </p>
     * 
     * @return Dimension - table preferred dimension
     */
    public Dimension getPreferredScrollableViewportSize() {
        int numRows = getModel().getRowCount();
        // Leaves room for two extra rows; for example, 3 rows of height 16 give a height of (3 +
        // 2) * 16 = 80.
        return new Dimension(tableWidth, (numRows + 2) * getRowHeight());
    }
}
