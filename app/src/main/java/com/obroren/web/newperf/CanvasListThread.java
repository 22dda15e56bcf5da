/*
 * Runs off the event thread to show the canvas-configuration list window that PerfFrame keeps in
 * m_canvasFrame, with a wait cursor on the frame meanwhile. If that window exists and is visible,
 * its contents are reloaded in place and it is brought forward. Otherwise a new window is built,
 * given a CanvasListWindowListener that clears the field on close, loaded and shown. An empty list
 * discards the window and tells the user. In both paths an IllegalStateException whose message is
 * SWITCH_STATUS_BAD leads to the frame's connection-lost handling.
 */
package com.obroren.web.newperf;

import java.awt.Cursor;

import javax.swing.JOptionPane;

class CanvasListThread extends Thread {
  final PerfFrame frame;

  CanvasListThread(PerfFrame frame) {
    this.frame = frame;
  }
  public void run() {
    frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    // The field is read once into a local, so the checks below still refer to the window that
    // existed at the start even if closing it nulls the field during the reload.
    CanvasListFrame canvasFrame = frame.m_canvasFrame;
    if (canvasFrame != null && canvasFrame.isVisible() ) {
      try {
        canvasFrame.showContentSync();
        if (canvasFrame.getCanvasCount() == 0) {
          canvasFrame.setVisible(false);
          canvasFrame.dispose();
          frame.m_canvasFrame = null;
          JOptionPane.showMessageDialog(frame,
                                  "No Canvas configuration to display.",
                                  "Message", JOptionPane.INFORMATION_MESSAGE);
          // This early return skips the cursor reset at the end of run, so the cursor is restored
          // here.
          frame.setCursor(Cursor.getDefaultCursor());
          return;
        }
        // A list closed during the reload stays closed.
        if (frame.m_canvasFrame == canvasFrame)
          canvasFrame.show();
      }
      catch (IllegalStateException e) {
        String exceptionMsg = e.getMessage();
        // Any other status message in this branch is dropped without a message, and the existing
        // window stays as it is.
        if ("SWITCH_STATUS_BAD".equals(exceptionMsg)) {
          frame.handleConnectionLost();
        }
      }
      catch (Exception e) {
        frame.showError(canvasFrame, "Error", e.getMessage());
      }
    }
    else {
        try {
          frame.m_canvasFrame = new CanvasListFrame(frame);
          frame.m_canvasFrame.addWindowListener(new CanvasListWindowListener(this));

          // showContentSync runs before the window is made visible, so a failed load never shows
          // an empty window.
          frame.m_canvasFrame.showContentSync();

          if (frame.m_canvasFrame.getCanvasCount() == 0) {
              JOptionPane.showMessageDialog(frame,
                                  "No Canvas configuration to display.",
                                  "Message", JOptionPane.INFORMATION_MESSAGE);
              frame.setCursor(Cursor.getDefaultCursor());
              // The unused window is dropped from the field so the next request builds a fresh
              // one.
              frame.m_canvasFrame = null;
              return;
          }

          frame.m_canvasFrame.setVisible(true);
        }
        catch (IllegalStateException e) {
          String exceptionMsg = e.getMessage();
          if ("SWITCH_STATUS_GOOD".equals(exceptionMsg) ||
              "SWITCH_STATUS_UNKNOWN".equals(exceptionMsg)) {
            frame.m_canvasFrame = null;
          }
          else if ("SWITCH_STATUS_BAD".equals(exceptionMsg)) {
            frame.handleConnectionLost();
          }
        }
        catch (Exception e) {
            frame.showError(frame, "Error", e.getMessage());
            frame.m_canvasFrame = null;
        }
    }
    frame.setCursor(Cursor.getDefaultCursor());
  }
}
