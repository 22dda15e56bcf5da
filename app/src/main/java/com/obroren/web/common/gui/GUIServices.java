package com.obroren.web.common.gui;

import com.obroren.gui.common.BrcdJDialog;
import com.obroren.gui.common.BrcdJFrame;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.Switch.AdvSwitchFactory;

import java.awt.Container;
import java.util.Collection;

import javax.swing.JApplet;

/**
 * This class provides a collection of general helpful methods used.
 */
public class GUIServices {

  /**
   * Lazily created single instance; after clearInstance the next getInstance builds a new one, and
   * the top-level parent is lost.
   */
  private static GUIServices m_instance;
  // ==== This is part of gui package
  // ==== We can't assume the container is a JFrame anymore
  // ==== It might be JDialog or JApplet
  private Container m_parent = null;

  /**
   * Gets singleton instance.
   *
   * @return <code>GUIServices</code>
   */

  public static GUIServices getInstance() {
    if (m_instance == null) {
      GUIServices instance = new GUIServices();
      m_instance = instance;
    }

    return (m_instance);
  }

  /**
   * Clears the instance
   */

  public static void clearInstance() {
    m_instance = null;
  }

  /**
   * Gets the reference to the top level container typically running
   * Allows abstraction of use from the small details of whether it is a
   * JFrame, JApplet, or JDialog
   *
   * @return    Container
   */

  public Container getTopLevelParent() {
    return m_parent;
  }

  /**
   * The top level container, for the callers that name their module (e.g. "SwitchExplorer",
   * "FCR"): the container whose cursor the views set, whichever applet runs them. A caller that
   * needs its module's own applet checks the container's type.
   */
  public Container getTopLevelParent(String moduleName) {
    return m_parent;
  }

  /**
   * Sets the reference to the top level container.
   *
   * @param parent - Top level container
   */

  public void setTopLevelParent(Container parent) {
    m_parent = parent;
  }

  /**
   * This method will display a <code>BrcdJDialog</code> on the screen.
   *
   * @param dialog BrcdJDialog
   * @param parent Parent container
   */

  public void showDialog(BrcdJDialog dialog, Container parent) {
    if (parent instanceof BrcdJFrame) {
      dialog.setLocationRelativeTo((BrcdJFrame) parent);
    } else if (parent instanceof BrcdJDialog) {
      dialog.setLocationRelativeTo((BrcdJDialog) parent);
    } else if (parent instanceof JApplet) {
      dialog.setLocationRelativeTo((JApplet) parent);
    }

    dialog.setVisible(true);
  }

  /**
   * An error collection that is null or empty clears the status bar; otherwise the errors are
   * shown.
   */
  public void checkSwitchErrorAndSetStatusBar() {
    Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
    Collection errors = switchObj.getAllErrors();
    if (errors != null && errors.size() > 0) {
      StatusBar.getInstance().setStatusBar(errors);
    } else {
      StatusBar.getInstance().setStatusBar(null);
    }
  }

  // Ports up to 23 are counted from 16, higher ones from 24.
  public int getTunnelIndex(int fcipPortNumber) {
    int tunnelIndex = -1;
    if (fcipPortNumber <= 23) {
      tunnelIndex = fcipPortNumber - 16;
    } else {
      tunnelIndex = fcipPortNumber - 24;
    }
    return tunnelIndex;
  }

  /**
   * Selects the first row of the table whose value in the given column reads as the key, and
   * scrolls it into view (after a row was added). No matching row: nothing changes.
   */
  public void selectAndScrollAddedRowInTable(String key, javax.swing.JTable table, int column) {
    for (int row = 0; row < table.getRowCount(); row++) {
      Object value = table.getValueAt(row, column);
      if (value != null && value.toString().equals(key)) {
        table.setRowSelectionInterval(row, row);
        table.scrollRectToVisible(table.getCellRect(row, column, true));
        return;
      }
    }
  }
}
