/*
 * When the user closes the resource usage window, hides and disposes PerfFrame.m_activeFrame and
 * clears the field, so the next request builds a fresh one.
 */
package com.obroren.web.newperf;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ResourceUsageWindowListener extends WindowAdapter {
  private final ResourceUsageThread thread;

  ResourceUsageWindowListener(ResourceUsageThread thread) {
    this.thread = thread;
  }

  public void windowClosing(WindowEvent e) {
    thread.frame.m_activeFrame.setVisible(false);
    thread.frame.m_activeFrame.dispose();
    thread.frame.m_activeFrame = null;
  }

}
