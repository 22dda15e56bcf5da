package com.obroren.common.gui.wizard;

/**
 * Something that shows an exception message and summary/detail information to the user.
 */
public interface StatusWindow {
  public void showException(String exMsg);
  public void showInfo(String summaryInfo, String detailedInfo);
}
