/*
 * Cleans up after a graph's internal frame closes: it stops the panel with exit(), removes it from
 * the frame's panel list and panel-to-frame map, and removes its Window menu entry.
 */
package com.obroren.web.newperf;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class PanelFrameCloseListener extends InternalFrameAdapter {
  private final PerfPanel p;
  private final PerfFrame perfFrame;

  PanelFrameCloseListener(PerfFrame perfFrame, PerfPanel p) {
    this.perfFrame = perfFrame;
    this.p = p;
  }

  public void internalFrameClosed(InternalFrameEvent e) {
    p.exit();
    perfFrame.m_panels.remove(p);
    perfFrame.m_zoomFrames.remove(p);
    perfFrame.updateWindowListMenu(p, false);
  }



}
