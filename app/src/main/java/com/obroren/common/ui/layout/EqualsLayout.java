/*
 * Sizes every visible component to one cell, made of the largest preferred width and the largest
 * preferred height among them, and lines the cells up along one axis with a fixed gap.
 * preferredLayoutSize and layoutContainer derive the same run length from cellSize and
 * visibleCount. layoutContainer then shifts that run by the alignment within the space inside the
 * parent's insets. Components are read from the parent on every call, so the add and remove hooks
 * keep nothing.
 */
package com.obroren.common.ui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays out the visible components in a row (HORIZONTAL) or a column (VERTICAL), all of the same
 * size (the largest preferred size), with a gap between them, placed at the LEADING, CENTER or
 * TRAILING end of the container.
 */
public class EqualsLayout implements LayoutManager {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public static final int LEADING = 0;
    public static final int CENTER = 1;
    public static final int TRAILING = 2;

    private final int orientation;
    private final int alignment;
    private final int gap;

    /** A row at the leading end, with the given gap. */
    public EqualsLayout(int gap) {
        this(HORIZONTAL, LEADING, gap);
    }

    public EqualsLayout(int orientation, int alignment, int gap) {
        this.orientation = orientation;
        this.alignment = alignment;
        this.gap = gap;
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    /**
     * Hidden components do not count toward the cell, so hiding the widest one shrinks the others.
     */
    private Dimension cellSize(Container parent) {
        int w = 0;
        int h = 0;
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component c = parent.getComponent(i);
            if (c.isVisible()) {
                Dimension d = c.getPreferredSize();
                w = Math.max(w, d.width);
                h = Math.max(h, d.height);
            }
        }
        return new Dimension(w, h);
    }

    private int visibleCount(Container parent) {
        int n = 0;
        for (int i = 0; i < parent.getComponentCount(); i++) {
            if (parent.getComponent(i).isVisible()) {
                n++;
            }
        }
        return n;
    }

    public Dimension preferredLayoutSize(Container parent) {
        Dimension cell = cellSize(parent);
        int n = visibleCount(parent);
        Insets in = parent.getInsets();
        // Example: 3 cells 80 wide with gap 5 give 3*80 + 2*5 = 250; with no visible component,
        // max(0, -1) keeps the gap term at 0.
        int length = n * (orientation == HORIZONTAL ? cell.width : cell.height) + Math.max(0, n - 1) * gap;
        if (orientation == HORIZONTAL) {
            return new Dimension(in.left + in.right + length, in.top + in.bottom + cell.height);
        }
        return new Dimension(in.left + in.right + cell.width, in.top + in.bottom + length);
    }

    public Dimension minimumLayoutSize(Container parent) {
        // The minimum equals the preferred size, so the cells never shrink below it.
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent) {
        Dimension cell = cellSize(parent);
        int n = visibleCount(parent);
        Insets in = parent.getInsets();
        int step = orientation == HORIZONTAL ? cell.width : cell.height;
        int length = n * step + Math.max(0, n - 1) * gap;
        int space = orientation == HORIZONTAL ? parent.getWidth() - in.left - in.right
                : parent.getHeight() - in.top - in.bottom;
        // Example: space 300 and length 250 give offset 25 for CENTER and 50 for TRAILING. When
        // the run is longer than the space, the offset turns negative and the run spills past both
        // ends or past the leading end.
        int offset = alignment == CENTER ? (space - length) / 2 : alignment == TRAILING ? space - length : 0;
        int x = in.left + (orientation == HORIZONTAL ? offset : 0);
        int y = in.top + (orientation == VERTICAL ? offset : 0);
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component c = parent.getComponent(i);
            if (c.isVisible()) {
                // Hidden components get no bounds and take no slot.
                c.setBounds(x, y, cell.width, cell.height);
                if (orientation == HORIZONTAL) {
                    x += step + gap;
                } else {
                    y += step + gap;
                }
            }
        }
    }
}
