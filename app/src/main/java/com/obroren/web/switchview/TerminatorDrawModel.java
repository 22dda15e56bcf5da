/*
 * Fixed geometry and image names for switch type 12, handed to DrawModelAdapter fields in the
 * constructor. It lays out 32 port slots in two rows of 16, each slot having a module rectangle, a
 * status LED and a speed LED, on a 627 by 93 background. There are no power supplies and no logo.
 */
package com.obroren.web.switchview;

import java.awt.Dimension;
import java.awt.Rectangle;

public class TerminatorDrawModel
  extends DrawModelAdapter
{
  /**
   * Entries 0 to 15 form the lower row at y 56 and entries 16 to 31 the upper row at y 32. Both
   * rows step 35 pixels in x: the lower row runs from x 68 to 593 and the upper row from 57 to
   * 582. Index i must match the same slot in moduleBounds and speedLedBounds.
   */
  private static final Rectangle ledBounds[] =
  {
    new Rectangle(68, 56, 7, 7), new Rectangle(103, 56, 7, 7),
    new Rectangle(138, 56, 7, 7), new Rectangle(173, 56, 7, 7),
    new Rectangle(208, 56, 7, 7), new Rectangle(243, 56, 7, 7),
    new Rectangle(278, 56, 7, 7), new Rectangle(313, 56, 7, 7),
    new Rectangle(348, 56, 7, 7), new Rectangle(383, 56, 7, 7),
    new Rectangle(418, 56, 7, 7), new Rectangle(453, 56, 7, 7),
    new Rectangle(488, 56, 7, 7), new Rectangle(523, 56, 7, 7),
    new Rectangle(558, 56, 7, 7), new Rectangle(593, 56, 7, 7),

    new Rectangle(57, 32, 7, 7), new Rectangle(92, 32, 7, 7),
    new Rectangle(127, 32, 7, 7), new Rectangle(162, 32, 7, 7),
    new Rectangle(197, 32, 7, 7), new Rectangle(232, 32, 7, 7),
    new Rectangle(267, 32, 7, 7), new Rectangle(302, 32, 7, 7),
    new Rectangle(337, 32, 7, 7), new Rectangle(372, 32, 7, 7),
    new Rectangle(407, 32, 7, 7), new Rectangle(442, 32, 7, 7),
    new Rectangle(477, 32, 7, 7), new Rectangle(512, 32, 7, 7),
    new Rectangle(547, 32, 7, 7), new Rectangle(582, 32, 7, 7) };

  /**
   * Uses the same x positions as ledBounds. In the lower row each speed LED sits 8 pixels above
   * its status LED (y 48 against 56), and in the upper row 8 pixels below it (y 40 against 32).
   */
  private static final Rectangle speedLedBounds[] =
  {
    new Rectangle(68, 48, 7, 7), new Rectangle(103, 48, 7, 7),
    new Rectangle(138, 48, 7, 7), new Rectangle(173, 48, 7, 7),
    new Rectangle(208, 48, 7, 7), new Rectangle(243, 48, 7, 7),
    new Rectangle(278, 48, 7, 7), new Rectangle(313, 48, 7, 7),
    new Rectangle(348, 48, 7, 7), new Rectangle(383, 48, 7, 7),
    new Rectangle(418, 48, 7, 7), new Rectangle(453, 48, 7, 7),
    new Rectangle(488, 48, 7, 7), new Rectangle(523, 48, 7, 7),
    new Rectangle(558, 48, 7, 7), new Rectangle(593, 48, 7, 7),

    new Rectangle(57, 40, 7, 7), new Rectangle(92, 40, 7, 7),
    new Rectangle(127, 40, 7, 7), new Rectangle(162, 40, 7, 7),
    new Rectangle(197, 40, 7, 7), new Rectangle(232, 40, 7, 7),
    new Rectangle(267, 40, 7, 7), new Rectangle(302, 40, 7, 7),
    new Rectangle(337, 40, 7, 7), new Rectangle(372, 40, 7, 7),
    new Rectangle(407, 40, 7, 7), new Rectangle(442, 40, 7, 7),
    new Rectangle(477, 40, 7, 7), new Rectangle(512, 40, 7, 7),
    new Rectangle(547, 40, 7, 7), new Rectangle(582, 40, 7, 7) };

  /**
   * Each module is 21 by 13 pixels, in the same 35-pixel steps. In the lower row the LED at x 68
   * lies to the right of its module at 41 to 62; in the upper row the LED at x 57 lies to the left
   * of its module starting at 70.
   */
  private static final Rectangle moduleBounds[] =
         {new Rectangle(41, 49, 21, 13), new Rectangle(76, 49, 21, 13),
          new Rectangle(111, 49, 21, 13), new Rectangle(146, 49, 21, 13),
          new Rectangle(181, 49, 21, 13), new Rectangle(216, 49, 21, 13),
          new Rectangle(251, 49, 21, 13), new Rectangle(286, 49, 21, 13),
          new Rectangle(321, 49, 21, 13), new Rectangle(356, 49, 21, 13),
          new Rectangle(391, 49, 21, 13), new Rectangle(426, 49, 21, 13),
          new Rectangle(461, 49, 21, 13), new Rectangle(496, 49, 21, 13),
          new Rectangle(531, 49, 21, 13), new Rectangle(566, 49, 21, 13),

          new Rectangle(70, 33, 21, 13), new Rectangle(105, 33, 21, 13),
          new Rectangle(140, 33, 21, 13), new Rectangle(175, 33, 21, 13),
          new Rectangle(210, 33, 21, 13), new Rectangle(245, 33, 21, 13),
          new Rectangle(280, 33, 21, 13), new Rectangle(315, 33, 21, 13),
          new Rectangle(350, 33, 21, 13), new Rectangle(385, 33, 21, 13),
          new Rectangle(420, 33, 21, 13), new Rectangle(455, 33, 21, 13),
          new Rectangle(490, 33, 21, 13), new Rectangle(525, 33, 21, 13),
          new Rectangle(560, 33, 21, 13), new Rectangle(595, 33, 21, 13) };

  /**
   * Left empty, so this switch has no power rectangles to lay out.
   */
  private static final Rectangle powerBounds[] = new Rectangle[0];

  private static final Rectangle oemLogoBound = null;

  /**
   * Nine names in a fixed order; the LED image model resolves image positions against this order.
   */
  private static final String ledImageNames[] =
         {"cylon_led_flick_green.gif",
          "cylon_led_fast_green.gif",
          "cylon_led_slow_green.gif",
          "cylon_led_solid_green.gif",
          "cylon_led_yellow_green.gif",
          "cylon_led_fast_amber.gif",
          "cylon_led_slow_amber.gif",
          "cylon_led_solid_amber.gif",
          "cylon_led_solid_black.gif"};

  /**
   * Nine entries; the first and last are the same file.
   */
  private static final String moduleImageNames[] =
         {"cylon_gbic_blank.gif",
          "cylon_gbic_cover.gif",
          "cylon_gbic_cu.gif",
          "cylon_gbic_sw.gif",
          "cylon_gbic_lw.gif",
          "cylon_gbic_cu_id.gif",
          "cylon_gbic_sw_id.gif",
          "cylon_gbic_lw_id.gif",
          "cylon_gbic_blank.gif"};

  private static final String powerImageNames[] = new String[0];

  private String oemLogoImageName = null;

  private static final String backgroundImageNames[] =
         {"terminator.gif"};

  private static final Dimension backgroundImageSizes[] =
         {new Dimension(627, 93)};


  /**
   * Each static table is shared by reference with the superclass, so every instance uses the same
   * arrays.
   */
  public TerminatorDrawModel(String oemModel)
  {
    super(oemModel);
    super.ledBounds = TerminatorDrawModel.ledBounds;
    super.powerBounds = TerminatorDrawModel.powerBounds;
    super.moduleBounds = TerminatorDrawModel.moduleBounds;
    super.oemLogoBound = TerminatorDrawModel.oemLogoBound;
    super.speedLedBounds = TerminatorDrawModel.speedLedBounds;
    super.ledImageNames = TerminatorDrawModel.ledImageNames;
    super.powerImageNames = TerminatorDrawModel.powerImageNames;
    super.moduleImageNames = TerminatorDrawModel.moduleImageNames;
    super.backgroundImageNames = TerminatorDrawModel.backgroundImageNames;
    super.backgroundImageSizes = TerminatorDrawModel.backgroundImageSizes;
  }


  /**
   * Type 12 takes the port-view branch and the power-view branch of SwitchView.start.
   */
  public int getSwitchType()
  {
    return 12;
  }
}
