package com.obroren.common.gui.container;

import javax.swing.JPanel;

/**
 * A tree node that brings its own page; TreePagePanel shows that page when the node is selected.
 */
public interface TreePageNode {
  public JPanel getNodePage();
}
