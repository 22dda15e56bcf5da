/*
 * Central set of shared AWT colors and fonts for the GUI, held as public static final constants
 * with no methods or instance state. A few base colors are built first. Most later entries are
 * aliases of those or of library Color constants, so changing one base value moves every alias
 * with it. Entries are grouped by screen area: tables, navigation tree, property tabs, status bar,
 * wizard and dialogs.
 */
package com.obroren.common.gui.tools;

import java.awt.Color;
import java.awt.Font;

/**
 * A second class with this simple name lives in the wizard package and has its own ROADMAP_ and
 * STATUS_BAR_ values. Which one a file gets depends on its import or package, and ROADMAP_BG and
 * ROADMAP_FG_DISABLED differ between the two.
 */
public class ColorAndFont {

  /**
   * Base colors come first because the aliases below read them by simple name in their
   * initializers, and Java rejects such a forward reference; keep any new alias below the constant
   * it copies.
   */
  public static final Color DEFAULTGRAY   = new Color(0xd4d0c8);
  public static final Color LIGHTGRAY     = new Color(0xcecece);
  public static final Color GRAY          = new Color(0x848484);
  /**
   * Color.darkGray is the library's shared constant, so DARKGRAY and every alias of it are that
   * same instance.
   */
  public static final Color DARKGRAY      = Color.darkGray;
  public static final Color DARKBLUE      = new Color(0x11558c);
  public static final Color LIGHTBLUE     = new Color(0xd1dfe8);
  public static final Color ORANGE        = new Color(0xbf7213);
  public static final Color ERROR         = Color.red;
  public static final Color MARGINAL      = Color.yellow;
  public static final Color OK            = Color.green;
  
  public static final Color HYPERLINK     = new Color(0x0F00FD);
  
  /**
   * darker() scales each RGB component by 0.7 and truncates, so Color.gray's 128 becomes 89 here.
   */
  public static final Color CAP_BAR_BG = Color.gray.darker();
  /**
   * brighter() divides each component by 0.7 and caps the result at 255, so lightGray's 192 (about
   * 274) ends up as 255 in all three, the same as white.
   */
  public static final Color CAP_BAR_FG_LIGHT = Color.lightGray.brighter();
  public static final Color CAP_BAR_FG_DARK = Color.lightGray;
  
  /**
   * Same Color object as DEFAULTGRAY; Color is immutable, so sharing one instance among aliases
   * has no side effect.
   */
  public static final Color PAGE_BG         = DEFAULTGRAY;
  public static final Color PAGE_FG         = Color.black; 
  
  public static final Color COOL_TAB_BG                     = DEFAULTGRAY;
  public static final Color COOL_TAB_CAPTION                = DARKGRAY;
  public static final Color COOL_TAB_ROW_COL_HDRS           = GRAY;
  public static final Color COOL_TAB_HYPERLINK              = HYPERLINK;
  public static final Color COOL_TAB_NO_HYPERLINK           = Color.black;
  public static final Color COOL_TAB_ERROR_BG               = Color.red;
  public static final Color COOL_TAB_PANE_FG                = Color.black;
  public static final Color COOL_TAB_PANE_BG                = LIGHTGRAY;
  public static final Color COOL_TAB_PANE_SEL_FG            = Color.white;
  public static final Color COOL_TAB_PANE_SEL_BG            = GRAY;

  public static final Color TABLE_COL_HEADER_BG             = LIGHTGRAY;
  public static final Color TABLE_COL_HEADER_FG             = DARKGRAY;
  public static final Color TABLE_COL_HEADER_MARGIN         = GRAY;
  
  public static final Color TABLE_ROW_HEADER_BG             = LIGHTGRAY;
  public static final Color TABLE_ROW_HEADER_FG             = DARKGRAY;
  public static final Color TABLE_ROW_HEADER_SEL_BG         = DARKGRAY;
  public static final Color TABLE_ROW_HEADER_SEL_FG         = Color.white;
  public static final Color TABLE_ROW_HEADER_MARGIN         = GRAY;

  public static final Color TABLE_HYPERLINK_FG              = HYPERLINK;
  public static final Color TABLE_NO_HYPERLINK_FG           = Color.black;
  public static final Color TABLE_CELL_BG                   = DEFAULTGRAY;
  public static final Color TABLE_CELL_SEL_BG               = Color.white;
  public static final Color TABLE_CELL_SEL_BORDER           = Color.black;

  public static final Color TABLE_HYPERLINK_SEL_FG          = HYPERLINK;
  public static final Color TABLE_NO_HYPERLINK_SEL_FG       = Color.black;
  
  public static final Color TABLE_GRID_COLOR                = DEFAULTGRAY;

  public static final Color TABLE_DISABLED_FG               = Color.lightGray;
  public static final Color TABLE_DISABLED_SEL_FG           = Color.lightGray;
  
  /**
   * Shared point size for the table and navigation tree fonts; the tree's small fonts use two
   * points less, 10 with the current value.
   */
  private static final int FONT_SIZE = 12;
  /**
   * Built once at class load and shared by every user; SansSerif is a Java logical font name,
   * while the Arial fonts below name a physical font.
   */
  public static final Font TABLE_DEFAULT_FONT      = new Font("SansSerif", Font.PLAIN, FONT_SIZE);
  public static final Font TABLE_HEADER_FONT       = new Font("SansSerif", Font.BOLD, FONT_SIZE);

  public static final int  TABLE_CELL_HEIGHT = 20;
  public static final int  TABLE_ROW_HEADER_WIDTH = 35;
  
  // Button toolbar
  public static final Color LABEL_BAR_BG            = GRAY;
  /**
   * Color.white.brighter() stays white, since 255 divided by 0.7 is capped back to 255; darker()
   * on the next line gives 178 per component.
   */
  public static final Color LABEL_BAR_ENABLED_FG    = Color.white.brighter();
  public static final Color LABEL_BAR_DISABLED_FG   = Color.white.darker();
  
  // For images and for xxx:selected indicators in tabs
  public static final Color IMG_IND_RNDR_BG             = DEFAULTGRAY;
  public static final Color IMG_IND_RNDR_SEL_BG         = Color.white;
  public static final Color SEL_IND_RNDR_BG             = DEFAULTGRAY;
  public static final Color SEL_IND_RNDR_SEL_BG         = Color.white;
  
  // The navigation tree
  public static final Color NAV_TREE_BG                 = Color.white;
  public static final Color NAV_TREE_FG                 = Color.black;
  public static final Color NAV_TREE_SEL_BG             = Color.white;
  public static final Color NAV_TREE_SEL_FG             = Color.black;
  public static final Color NAV_TREE_GRID               = Color.white;
  public static final Color NAV_TREE_SEL_BORDER         = Color.black;
  
  public static final Font  NAV_TREE_DEFAULT_FONT       = new Font("Arial", Font.PLAIN, FONT_SIZE);
  public static final Font  NAV_TREE_SMALL_FONT         = new Font("Arial", Font.PLAIN, FONT_SIZE-2);
  public static final Font  NAV_TREE_DEFAULT_BOLD_FONT  = new Font("Arial", Font.BOLD, FONT_SIZE);
  public static final Font  NAV_TREE_SMALL_BOLD_FONT    = new Font("Arial", Font.BOLD, FONT_SIZE-2);

  // Properties page tabs
  public static final Color PROP_TAB_BG                 = DEFAULTGRAY;
  public static final Color PROP_TAB_FG                 = Color.black;
  public static final Color PROP_TAB_HYPERLINK          = HYPERLINK;
  /**
   * brighter() on pure black does not stay black: with all components zero it returns an equal
   * gray of 3 per component.
   */
  public static final Color PROP_TAB_HEADER             = Color.black.brighter();
  public static final Color PROP_TAB_LABEL              = DARKGRAY;
  public static final Color PROP_TAB_LINE               = GRAY;
  public static final Color PROP_TAB_BTN_BG             = Color.black;
  public static final Color PROP_TAB_BTN_FG             = Color.white;
  
  // Status Bar
  public static final Color STATUS_BAR_SRVR_BG = Color.white;
  public static final Color STATUS_BAR_SRVR_FG = Color.black;
  public static final Color STATUS_BAR_STATUS_BG = Color.white;
  /**
   * The single-int Color constructor reads bits 16-23 as red, 8-15 as green and 0-7 as blue and
   * forces full opacity, so the leading 00 byte is ignored rather than making the color
   * transparent.
   */
  public static final Color STATUS_BAR_STATUS_FG_ERROR = new Color(0x00e50000); 
  public static final Color STATUS_BAR_STATUS_FG = Color.black; 
  
  // Wizard Dialog
  public static final Color WIZ_DLG_EXCEPTION_FG = Color.red;
  public static final Color WIZ_DLG_FG = Color.black;
  public static final Color WIZ_DLG_CAPTION_FG = Color.black;
  public static final Color ROADMAP_BG         = DEFAULTGRAY;
  public static final Color ROADMAP_FG         = Color.black;
  public static final Color ROADMAP_FG_DISABLED  = Color.lightGray;

  /**
   * Port colors are given as separate red, green and blue values, each in 0-255; PORT_RED and
   * PORT_YELLOW match the components of Color.red and Color.yellow but are distinct objects.
   */
  public static final Color PORT_GREEN  = new Color( 0, 204, 51);
  public static final Color PORT_RED    = new Color(255,   0,  0);
  public static final Color PORT_YELLOW = new Color(255, 255,  0);
  public static final Color PORT_GREY   = new Color(179, 179,179);
  public static final Color PORT_BLACK =  Color.black;
  
  // Admin Dlg
  public static final Color ADMIN_PORTS_TAB_LEGEND_BG      = GRAY;
  public static final Color ADMIN_TRUNKING_TAB_LABEL_FG    = new Color(0x7CA1BF);
  
  // Login Dlg
  public static final Color LOGIN_DLG_FG                   = new Color(0x7A91BB);
  /**
   * Alias of PAGE_BG, which is itself an alias of DEFAULTGRAY, so it resolves to that same object
   * two steps down.
   */
  public static final Color LOGIN_DLG_BG                   = PAGE_BG;
  
  // Switch View Dlg
  public static final Color SWITCH_VIEW_BG                 = Color.black;
  public static final Color SWITCH_VIEW_FG                 = Color.white;
  public static final Color SWITCH_VIEW_LEGENDS_BG         = DEFAULTGRAY;
  public static final Color SWITCH_VIEW_LEGENDS_FG         = Color.black;
  
  // Device Page
  public static final Color DEVICE_PAGE_LEGENDS_TITLE      = DARKGRAY;
  
  // Perseus blade and port
  public static final Color PERSEUS_PSNUM_FG               = new Color(0xcccccc);
  public static final Color PORT_PAGE_ICON_PORT_NUM_FG     = new Color(0x7A91BB);
}
