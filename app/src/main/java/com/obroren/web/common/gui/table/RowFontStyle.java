package com.obroren.web.common.gui.table;

/**
 * Gives the font style (Font.PLAIN, Font.BOLD, ...) of a table row.
 */
public interface RowFontStyle {

    public int getRowFontStyle( int row );
}
