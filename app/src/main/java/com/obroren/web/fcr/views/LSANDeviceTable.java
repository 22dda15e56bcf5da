/*
 * Sortable table that adds the second element of each column-width pair to a starting total of 35,
 * and sizes its preferred viewport to a fixed width with a height that fits every row plus two.
 */
package com.obroren.web.fcr.views;

import com.obroren.web.common.gui.table.SortFilterTable;
import com.obroren.web.common.gui.table.SortFilterTableModel;

import java.awt.Dimension;

/**
 * This extends SortFilterTable , implements sorting of the table.
 **/

public class LSANDeviceTable extends SortFilterTable {

    private int m_tableWidth = 35;

    public LSANDeviceTable(SortFilterTableModel model, int[][] colsWidths) throws Exception{
        super(model, colsWidths);
        // For pairs {x,100} and {y,200} the total becomes 35+100+200 = 335.
        for(int i=0; i<colsWidths.length; i++){
            m_tableWidth += colsWidths[i][1];
        }

    }


    /**
     * The width is fixed at 600; with 5 rows of height 16 the height is (5+2)*16 = 112.
     */
    public Dimension getPreferredScrollableViewportSize ()
    {
        int numRows = getModel().getRowCount();
        return new Dimension (600, (numRows+2) * getRowHeight());

    }

}
