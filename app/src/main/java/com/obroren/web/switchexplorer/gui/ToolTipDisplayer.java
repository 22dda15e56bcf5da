package com.obroren.web.switchexplorer.gui;

import java.applet.AppletContext;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 *	ToolTipDisplayer - Displays text on the status bar when the hovering over
 *	a component is done.
 */
 
class ToolTipDisplayer extends MouseAdapter {
  private AppletContext appContext = null;
  private String toolTip = "";

  public ToolTipDisplayer(AppletContext appContext, String toolTip) {
    this.appContext = appContext;
    this.toolTip = toolTip;
  }

  public void mouseEntered(MouseEvent e)
  {
    // With no applet context there is no status bar, so hovering does nothing.
    if (appContext != null)
      appContext.showStatus(toolTip);
  }

  public void mouseExited(MouseEvent e)
  {
    // Clearing on exit stops the tip from staying after the pointer leaves.
    if (appContext != null)
      appContext.showStatus("");
  }

  public void setToolTip(String toolTip)
  {
    this.toolTip = toolTip;
  }
  
}

/* END ToolTipDisplayer */
