/*
 * When the user closes the canvas list window, hides and disposes PerfFrame.m_canvasFrame and
 * clears the field, so the next CanvasListThread run builds a new window.
 */
package com.obroren.web.newperf;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CanvasListWindowListener extends WindowAdapter {
  private final CanvasListThread thread;

  CanvasListWindowListener(CanvasListThread thread) {
    this.thread = thread;
  }

  public void windowClosing(WindowEvent e) {
    thread.frame.m_canvasFrame.setVisible(false);
    thread.frame.m_canvasFrame.dispose();
    thread.frame.m_canvasFrame = null;
  }
}
