/*
 * Places Swing components on a FixedGridLayout by wrapping each one's row, column, spans and
 * padding in a FixGridBagConstraint. The button helpers all route through addComponent and differ
 * only in the column span they pass; they share one row span and padding.
 */
package com.obroren.web.zoning;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Panel laid out on a fixed grid, with helpers to place
 * components and buttons on it.
 */
public class GridBagPanel extends JPanel {
    
    /**
     * The grid's row and column counts go straight to the FixedGridLayout.
     */
    protected GridBagPanel(int row, int column, int padding) {
       setLayout(new FixedGridLayout(row, column));
    }
    
    /**
     * Each call builds a fresh constraint and hands it to JPanel.add, so the layout decides the
     * final position and size.
     */
    protected void addComponent(Component control, int row, int column, int rowSpan,
                                int colSpan, int padding) {
        FixGridBagConstraint constraints = new FixGridBagConstraint(row, column, rowSpan, colSpan, padding);
        add(control, constraints);
    }
    
    /**
     * Uses the shared row span (3, or 4 on SunOS 5.8 and 5.9), 5 columns and padding 6.
     */
    protected void addButtonComponent(JButton button, int row, int column) {
        addComponent(button, row, column, BUTTON_ROWSPAN, BUTTON_COLSPAN, BUTTON_PADDING);
    }
    
    /**
     * The caller's colspan replaces the default 5; row span and padding stay shared.
     */
    protected void addButtonComponent(JButton button, int row, int column, int colspan) {
        addComponent(button, row, column, BUTTON_ROWSPAN, colspan, BUTTON_PADDING);
    }
    
    /**
     * Spans 7 columns.
     */
    protected void addWideButtonComponent(JButton button, int row, int column) {
        addComponent(button, row, column, BUTTON_ROWSPAN, BUTTON_WIDE_COLSPAN, BUTTON_PADDING);
    }
    
    /**
     * Spans 3 columns.
     */
    protected void addNarrowButtonComponent(JButton button, int row, int column) {
        addComponent(button, row, column, BUTTON_ROWSPAN, BUTTON_NARROW_COLSPAN, BUTTON_PADDING);
    }
    
    // Buttons need one more row on Solaris 8 and 9
    private static final int BUTTON_ROWSPAN     = (((System.getProperty("os.name").equals("SunOS")) &&
                                                    ((System.getProperty("os.version").equals("5.8")) || System.getProperty("os.version").equals("5.9"))) ? 4 : 3);
    private static final int BUTTON_COLSPAN = 5;
    private static final int BUTTON_WIDE_COLSPAN = 7;
    private static final int BUTTON_NARROW_COLSPAN = 3;
    private static final int BUTTON_PADDING = 6;
}
