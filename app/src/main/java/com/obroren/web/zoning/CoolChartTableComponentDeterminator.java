package com.obroren.web.zoning;

import java.awt.Color;

import javax.swing.ImageIcon;

/**
 * Supplies what a CoolChartTable shows in a cell and on its row and column labels.
 */
public interface CoolChartTableComponentDeterminator {
    ImageIcon getImageIcon(int row, int col);

    String getImageIconToolTipText(int row, int col);

    int getCheckBoxState(int row, int col);

    String getCheckBoxToolTipText(int row, int col);

    Color getRowLabelColor(int row);

    String getRowLabelToolTipText(int row);

    Color getColLabelColor(int col);

    String getColLabelToolTipText(int col);
}
