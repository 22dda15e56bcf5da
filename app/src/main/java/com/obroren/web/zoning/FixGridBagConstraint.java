package com.obroren.web.zoning;

/**
 * The cell of a component in a FixedGridLayout: first row and column, number of rows and columns it spans, and the
 * padding taken off its left and top.
 */
public class FixGridBagConstraint {
    private int row;
    private int column;
    private int rowSpan;
    private int columnSpan;
    private int padding;

    public FixGridBagConstraint(int row, int column, int rowSpan, int columnSpan, int padding) {
        this.row = row;
        this.column = column;
        this.rowSpan = rowSpan;
        this.columnSpan = columnSpan;
        this.padding = padding;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public int getRowSpan() {
        return rowSpan;
    }

    public int getColumnSpan() {
        return columnSpan;
    }

    public int getPadding() {
        return padding;
    }
}
