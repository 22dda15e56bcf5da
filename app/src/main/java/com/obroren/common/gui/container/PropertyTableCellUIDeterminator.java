package com.obroren.common.gui.container;

import java.awt.Color;

/**
 * Chooses the background of the value cells of a PropertyPanel row; null keeps the default.
 */
public interface PropertyTableCellUIDeterminator {
  public Color getValueBackground(int row);
}
