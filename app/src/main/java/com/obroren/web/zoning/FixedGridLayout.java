/*
 * Places a container's visible children on a grid of equal cells, using the row, column, spans and
 * padding stored for each child when it was added. Constraints live in a table keyed by component,
 * so every child needs a FixGridBagConstraint registered before layout or size queries run. Size
 * queries take the largest per-cell share of each child's chosen size and scale it by the grid's
 * row and column counts.
 */
package com.obroren.web.zoning;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.util.Hashtable;

public class FixedGridLayout implements LayoutManager2 {

  protected int row = 1;
  protected int column = 1;
  protected Hashtable compTable = new Hashtable();

  private static final byte MAX = 0;
  private static final byte MIN = 1;
  private static final byte PREFERRED = 2;

  public FixedGridLayout(int row, int column) {
    this.row = row;
    this.column = column;
  }

  public void addLayoutComponent(Component comp, Object constraints) {
    compTable.put(comp, constraints);
  }

  public float getLayoutAlignmentX(Container target) {
    return 0.0F;
  }

  public float getLayoutAlignmentY(Container target) {
    return 0.0F;
  }

  public void invalidateLayout(Container target) {
  }

  public Dimension maximumLayoutSize(Container target) {
    return getSpecifiedSize(target, MAX);
  }

  public void addLayoutComponent(String str, Component comp) {
    addLayoutComponent(comp, str);
  }

  public void layoutContainer(Container parent) {
    Dimension pd = parent.getSize();                   //parent's bounds
    // Integer division drops the remainder, so 305 px across 3 columns gives 101 px cells and
    // leaves 2 px unused at the right edge.
    int cellW = pd.width / column;
    int cellH = pd.height / row;

    int count = parent.getComponentCount();
    for (int i = 0; i < count; i++) {
      Component comp = parent.getComponent(i);
      if (comp.isVisible()) {
        FixGridBagConstraint gbc = (FixGridBagConstraint) compTable.get(comp);

        int row = gbc.getRow();
        int col = gbc.getColumn();
        int rowSpan = gbc.getRowSpan();
        int colSpan = gbc.getColumnSpan();

        // Padding moves the origin right and down and trims width and height by the same amount;
        // column 1, cellW 100, span 2 and padding 5 give x 105 and w 195.
        int x = col * cellW + gbc.getPadding();
        int y = row * cellH + gbc.getPadding();
        int w = colSpan * cellW - gbc.getPadding();
        int h = rowSpan * cellH - gbc.getPadding();

        comp.setBounds(x, y, w, h);
      }
    }
  }

  public Dimension minimumLayoutSize(Container target) {
    return getSpecifiedSize(target, MIN);
  }

  public Dimension preferredLayoutSize(Container target) {
    return getSpecifiedSize(target, PREFERRED);
  }

  public void removeLayoutComponent(Component comp) {
    compTable.remove(comp);
  }

  private Dimension getSpecifiedSize(Container target, byte compSize) {
    int w = 0;
    int h = 0;
    int count = target.getComponentCount();
    for (int i = 0; i < count; i++) {
      Component c = target.getComponent(i);
      FixGridBagConstraint gbc = (FixGridBagConstraint) compTable.get(c);
      Dimension d = getComponentSize(c, compSize);
      // Dividing by the span gives the per-cell share, so a 300 px child spanning 2 columns asks
      // for 150 px per cell.
      w = Math.max(w, d.width / gbc.getColumnSpan());
      h = Math.max(h, d.height / gbc.getRowSpan());
    }
    // Unlike layoutContainer, this counts invisible children too.
    return new Dimension(w * column, h * row);
  }

  private Dimension getComponentSize(Component c, byte compSize) {
    if (compSize == MAX)
      return c.getMaximumSize();
    else if (compSize == PREFERRED)
      return c.getPreferredSize();
    else if (compSize == MIN)
      return c.getMinimumSize();
    // Reached only for a selector other than MAX, PREFERRED or MIN.
    return new Dimension(0, 0);
  }
}
