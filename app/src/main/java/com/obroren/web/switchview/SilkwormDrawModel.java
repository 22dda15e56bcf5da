/*
 * Supplies the layout data for a sixteen-slot switch picture: a rectangle for each port's LED and
 * module area, the OEM logo area, image file names, and one background image with its size. The
 * constructor first runs the superclass constructor, then hands each of these static values to the
 * matching DrawModelAdapter field, so the adapter draws with them. getSwitchType reports 1 for
 * this model.
 */
package com.obroren.web.switchview;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 *  Defaults for Silkworm
 *
 *  @see         com.obroren.web.switchview.DrawModelAdapter
 */
public class SilkwormDrawModel extends DrawModelAdapter {
  /**
   * Sixteen 5x8 LED areas in eight columns. Within each column the even index is on the top row (y
   * 7) and the odd index is on the bottom row (y 67); index 2, for example, is the top LED of the
   * second column at x 62. Entry i belongs to the same port as entry i of moduleBounds.
   */
  private static final Rectangle[] ledBounds =
    new Rectangle[] { new Rectangle(26, 7, 5, 8),
                      new Rectangle(26, 67, 5, 8),
                      new Rectangle(62, 7, 5, 8),
                      new Rectangle(62, 67, 5, 8),
                      new Rectangle(100, 7, 5, 8),
                      new Rectangle(100, 67, 5, 8),
                      new Rectangle(135, 7, 5, 8),
                      new Rectangle(135, 67, 5, 8),
                      new Rectangle(171, 7, 5, 8),
                      new Rectangle(171, 67, 5, 8),
                      new Rectangle(208, 7, 5, 8),
                      new Rectangle(208, 67, 5, 8),
                      new Rectangle(244, 7, 5, 8),
                      new Rectangle(244, 67, 5, 8),
                      new Rectangle(281, 7, 5, 8),
                      new Rectangle(281, 67, 5, 8)
  };
  /**
   * Sixteen 19x49 module areas in the same order as ledBounds: top row at y 6, bottom row at y 65.
   * Each sits a few pixels right of its LED, for example 30 against 26 and 66 against 62.
   */
  private static final Rectangle[] moduleBounds =
    new Rectangle[] { new Rectangle(30, 6, 19, 49),
                      new Rectangle(30, 65, 19, 49),
                      new Rectangle(66, 6, 19, 49),
                      new Rectangle(66, 65, 19, 49),
                      new Rectangle(103, 6, 19, 49),
                      new Rectangle(103, 65, 19, 49),
                      new Rectangle(138, 6, 19, 49),
                      new Rectangle(138, 65, 19, 49),
                      new Rectangle(175, 6, 19, 49),
                      new Rectangle(175, 65, 19, 49),
                      new Rectangle(211, 6, 19, 49),
                      new Rectangle(211, 65, 19, 49),
                      new Rectangle(248, 6, 19, 49),
                      new Rectangle(248, 65, 19, 49),
                      new Rectangle(285, 6, 19, 49),
                      new Rectangle(285, 65, 19, 49)
  };
  /**
   * Empty, so this model defines no power area; powerImageNames is empty to match.
   */
  private static final Rectangle[] powerBounds =
    // power installed region graphic
    // the graphic is fixed for supplied switches
    new Rectangle[] { };
  /**
   * The logo area starts right of the last module column, which ends at 285 + 19 = 304, and is
   * 142x31 at x 308.
   */
  private static final Rectangle oemLogoBound =
    new Rectangle(308, 18, 142, 31);
  /**
   * Nine LED image names, in the same order as the Express draw model uses.
   */
  private static final String[] ledImageNames =
    new String[] { "flick_green_silk.gif",
                   "fast_green_silk.gif",
                   "slow_green_silk.gif",
                   "solid_green_silk.gif",
                   "yellow_green_silk.gif",
                   "fast_amber_silk.gif",
                   "slow_amber_silk.gif",
                   "solid_amber_silk.gif",
                   "solid_black_silk.gif" };
  /**
   * Nine module image names; the last entry is null. The list is the same as the Express draw
   * model's.
   */
  private static final String[] moduleImageNames =
    new String[] { "blk_cover_silk.jpg",
                   "silver_cover_silk.jpg",
                   "cu_gbic_silk.jpg",
                   "sw_gbic_silk.jpg",
                   "lw_gbic_silk.jpg",
                   "cu_id_vport.gif",
                   "sw_id_vport.gif",
                   "lw_id_vport.gif",
                   null };
  /**
   * Empty, matching the empty powerBounds.
   */
  private static final String[] powerImageNames =
    new String[] { };

  /**
   *  OEM logo file name. For OEM logo not displayed,
   *  simply set oemLogoImageName to null.
   */
  private String oemLogoImageName = null;

  /**
   *  Initialized with default graphics for Silkworm; change names as appropriate
   */
  private static final String[] backgroundImageNames =
    new String[] { "silkworm.jpg" };
  /**
   * One size for each background name, at the same index: silkworm.jpg is taken as 625x125.
   */
  private static final Dimension[] backgroundImageSizes =
    new Dimension[] { new Dimension(625, 125) };


  /**
   * The assignments below replace the adapter's fields only after super(switchName) has run. The
   * arrays are assigned by reference, so every SilkwormDrawModel shares the same array objects,
   * and a write into one of them through the adapter would show in all instances.
   */
  public SilkwormDrawModel(String switchName) {
    super(switchName);
    super.ledBounds = SilkwormDrawModel.ledBounds;
    super.powerBounds = SilkwormDrawModel.powerBounds;
    super.moduleBounds = SilkwormDrawModel.moduleBounds;
    super.oemLogoBound = SilkwormDrawModel.oemLogoBound;

    super.ledImageNames = SilkwormDrawModel.ledImageNames;
    super.powerImageNames = SilkwormDrawModel.powerImageNames;
    super.moduleImageNames = SilkwormDrawModel.moduleImageNames;
    super.backgroundImageNames = SilkwormDrawModel.backgroundImageNames;
    super.backgroundImageSizes = SilkwormDrawModel.backgroundImageSizes;
  }

  /**
   * Override this method to provide a specific switch type.
   * @return      the type of specific switch draw model.
   */
  public int getSwitchType() {
    // Type code 1; SilkwormExpressDrawModel returns 0.
    return 1;
  }
}
