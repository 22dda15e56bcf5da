/*
 * Colors for the wizard's status bar, dialog text and step roadmap, kept apart from the tools
 * class of the same simple name; LayoutHelper, in this package, reads its roadmap colors from
 * here.
 */
package com.obroren.common.gui.wizard;

import java.awt.Color;

public class ColorAndFont {

  
  public static final Color STATUS_BAR_SRVR_BG        = Color.white;
  public static final Color STATUS_BAR_SRVR_FG        = Color.black;
  public static final Color STATUS_BAR_STATUS_BG      = Color.white;
  public static final Color STATUS_BAR_STATUS_FG_ERROR= new Color(0x00e50000);
  public static final Color STATUS_BAR_STATUS_FG      = Color.black;
  
  public static final Color WIZ_DLG_EXCEPTION_FG      = Color.red;
  public static final Color WIZ_DLG_FG                = Color.black;
  public static final Color WIZ_DLG_CAPTION_FG        = Color.black;
  public static final Color ROADMAP_BG                = Color.white;
  public static final Color ROADMAP_FG                = Color.black;
  /**
   * Equal to ROADMAP_FG, so setStepsColor tells steps apart only by font weight and background.
   */
  public static final Color ROADMAP_FG_DISABLED       = Color.black;
  public static final Color ROADMAP_HIGHLIGHT         = new Color(0xccccff);
}
