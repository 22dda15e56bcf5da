package com.obroren.web.switchview;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 *  The actual draw model for Silkworm Express.
 *
 *  @see         com.obroren.web.switchview.DrawModelAdapter
 */
public class SilkwormExpressDrawModel extends DrawModelAdapter {
  /**
   * Eight LEDs: even indexes on the top row (y 8), odd on the bottom row (y 68), in four columns.
   */
  private static final Rectangle[] ledBounds =
    // port status LED region graphic
    // the graphic is fixed for supplied switches
    new Rectangle[] { new Rectangle(25, 8, 5, 8),
                      new Rectangle(25, 68, 5, 8),
                      new Rectangle(61, 8, 5, 8),
                      new Rectangle(61, 68, 5, 8),
                      new Rectangle(98, 8, 5, 8),
                      new Rectangle(98, 68, 5, 8),
                      new Rectangle(135, 8, 5, 8),
                      new Rectangle(135, 68, 5, 8)
    };
  /**
   * Index i is the same port as ledBounds[i]. Each module sits 5 px right of its LED, e.g. 25
   * against 30.
   */
  private static final Rectangle[] moduleBounds =
    // port GBIC/id region graphic
    // the graphic is fixed for supplied switches
    new Rectangle[] { new Rectangle(30, 8, 19, 49),
                      new Rectangle(30, 68, 19, 49),
                      new Rectangle(66, 8, 19, 49),
                      new Rectangle(66, 68, 19, 49),
                      new Rectangle(103, 8, 19, 49),
                      new Rectangle(103, 68, 19, 49),
                      new Rectangle(140, 8, 19, 49),
                      new Rectangle(140, 68, 19, 49)
  };
  private static final Rectangle[] powerBounds =
    // power installed region graphic
    // the graphic is fixed for supplied switches
    new Rectangle[] { };
  /**
   * Smaller than the Silkworm logo area (142x31) and placed further left.
   */
  private static final Rectangle oemLogoBound =
    new Rectangle(213, 26, 95, 23);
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
  private static final String[] powerImageNames =
    new String[] { };

  /**
   *  OEM logo file name. For OEM logo not displayed,
   *  simply set oemLogoImageName to null.
   */
  private String oemLogoImageName = null;

  private static final String[] backgroundImageNames =
    new String[] { "silk_express.jpg" };
  /**
   * Same 625x125 size as the Silkworm background. It pairs by index with silk_express.jpg.
   */
  private static final Dimension[] backgroundImageSizes =
    new Dimension[] { new Dimension(625, 125) };


  /**
   * Shares the static arrays with the superclass without copying, so all instances see any change
   * to an element.
   */
  public SilkwormExpressDrawModel(String switchName) {
    super(switchName);
    super.ledBounds = SilkwormExpressDrawModel.ledBounds;
    super.powerBounds = SilkwormExpressDrawModel.powerBounds;
    super.moduleBounds = SilkwormExpressDrawModel.moduleBounds;
    super.oemLogoBound = SilkwormExpressDrawModel.oemLogoBound;

    super.ledImageNames = SilkwormExpressDrawModel.ledImageNames;
    super.powerImageNames = SilkwormExpressDrawModel.powerImageNames;
    super.moduleImageNames = SilkwormExpressDrawModel.moduleImageNames;
    super.backgroundImageNames = SilkwormExpressDrawModel.backgroundImageNames;
    super.backgroundImageSizes = SilkwormExpressDrawModel.backgroundImageSizes;
  }

  /**
   * Override this method to provide a specific switch type.
   * @return      the type of specific switch draw model.
   */
  public int getSwitchType() {
    // Distinguishes this model from SilkwormDrawModel, which returns 1.
    return 0;
  }
}
