/*
 * Runs off the event thread to show the resource usage window that PerfFrame keeps in
 * m_activeFrame, with a wait cursor meanwhile. A visible window is brought forward and reloaded;
 * otherwise a new window is built, given a ResourceUsageWindowListener that clears the field on
 * close, loaded and then shown. A SWITCH_STATUS_BAD message from an IllegalStateException leads to
 * the frame's connection-lost handling.
 */
package com.obroren.web.newperf;

import java.awt.Cursor;

class ResourceUsageThread extends Thread {
  final PerfFrame frame;

  ResourceUsageThread(PerfFrame frame) {
    this.frame = frame;
  }
  public void run() {
    frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    ResourceUsageFrame activeFrame = frame.m_activeFrame;
    if (activeFrame != null && activeFrame.isVisible()) {
      Debug.print("active frame is visible");
      try {
        activeFrame.show();
        activeFrame.showContentSync();
      }
      catch (IllegalStateException e) {
        String exceptionMsg = e.getMessage();
        if (exceptionMsg.equals("SWITCH_STATUS_BAD")) {
          frame.handleConnectionLost();
        }
      }
      catch (Exception e) {
          frame.showError(activeFrame, "Error", e.getMessage());
      }
    }
    else {
      try {
        frame.m_activeFrame = new ResourceUsageFrame(frame);
        frame.m_activeFrame.addWindowListener(new ResourceUsageWindowListener(this));
        // Contents are loaded before the new window is made visible, so a failed load never shows
        // it.
        frame.m_activeFrame.showContentSync();
        frame.m_activeFrame.setVisible(true);
      }
      catch (IllegalStateException e) {
        String exceptionMsg = e.getMessage();
        // On a good or unknown status the half-built window is dropped without a message, so the
        // next request starts over.
        if (exceptionMsg.equals("SWITCH_STATUS_GOOD") ||
            exceptionMsg.equals("SWITCH_STATUS_UNKNOWN")) {
          frame.m_activeFrame = null;
        }
        else if (exceptionMsg.equals("SWITCH_STATUS_BAD")) {
          frame.handleConnectionLost();
        }
      }
      catch (Exception e) {
          frame.showError(frame, "Error", e.getMessage());
          frame.m_activeFrame = null;
      }
    }

    frame.setCursor(Cursor.getDefaultCursor());
  }
}
