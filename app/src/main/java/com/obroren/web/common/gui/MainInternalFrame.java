package com.obroren.web.common.gui;

import com.obroren.gui.common.BrcdJFrame;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.Box;
import javax.swing.WindowConstants;

/**
 * Frame container for <code>MainPanel</code>
 */


public class MainInternalFrame extends BrcdJFrame {

  /**
   * Static, so getMainPanel returns the panel of the frame built last; it is null until the
   * six-argument constructor has run.
   */
  private static MainPanel mpanel = null;
  Box m_sbar = null;

  /**
   * Constructor
   */

  public MainInternalFrame() {
    m_sbar = StatusBar.getInstance().getStatusBar();
  }

  /**
   * Constructor.
   *
   * @param title Frame title
   * @param isIconificable flag whether the frame can be iconified
   * @param isClosable flag whether the frame can be closed
   * @param isMaximizable flag whether the frame can be maximized
   * @param width Width of frame
   * @param height Height of frame
   */

  public MainInternalFrame(String title,
                           boolean isIconificable,
                           boolean isClosable,
                           boolean isMaximizable,
                           double width,
                           double height) {

    // The close button does nothing unless a window listener closes the frame.
    this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    getContentPane().setLayout(new BorderLayout());
    this.setTitle(title);

    Dimension dim = new Dimension();
    dim.setSize(width, height);
    this.setSize(dim);

    mpanel = new MainPanel();
    getContentPane().add(mpanel, BorderLayout.CENTER);

    m_sbar = StatusBar.getInstance().getStatusBar();
    // This frame becomes the container that later dialogs and bring-to-front calls use.
    GUIServices.getInstance().setTopLevelParent(this);
    getContentPane().add(m_sbar, BorderLayout.SOUTH);
    StatusBar.getInstance().setStatusBar(null);

    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

    // Centring uses the size set above, so the location must be computed after setSize.
    setLocation((screenSize.width - getSize().width) / 2,
                (screenSize.height - getSize().height) / 2);
  }

  /**
   * Gets <code>MainPanel</code> instance.
   */

  public static MainPanel getMainPanel() {
    return mpanel;
  }
}
