/*
 * Supplies the inherited drawing tables for one fixed switch layout: sixteen LED and sixteen
 * module rectangles, a logo rectangle, image file names for LEDs and modules, and a single 625x93
 * background image. The constructor copies these static tables into the adapter's fields, and
 * getSwitchType reports a constant type code.
 */
package com.obroren.web.switchview;

import java.awt.Dimension;
import java.awt.Rectangle;


public class MidasDrawModel extends DrawModelAdapter
{
  
  /**
   * Sixteen 5x5 LED rectangles whose y alternates between 60 and 69, so even indexes form the
   * upper row and odd indexes the lower one.
   */
  private static final Rectangle[] ledBounds = {
    new Rectangle(62, 60, 5, 5),
    new Rectangle(98, 69, 5, 5),
    new Rectangle(132, 60, 5, 5),
    new Rectangle(168, 69, 5, 5),
    new Rectangle(202, 60, 5, 5),
    new Rectangle(238, 69, 5, 5),
    new Rectangle(272, 60, 5, 5),
    new Rectangle(308, 69, 5, 5),
    new Rectangle(342, 60, 5, 5),
    new Rectangle(378, 69, 5, 5),
    new Rectangle(412, 60, 5, 5),
    new Rectangle(448, 69, 5, 5),
    new Rectangle(482, 60, 5, 5),
    new Rectangle(518, 69, 5, 5),
    new Rectangle(552, 60, 5, 5),
    new Rectangle(588, 69, 5, 5)
  };
  
  /**
   * Sixteen 50x20 module rectangles with y alternating between 44 and 68, the same even/odd
   * staggering as the LED table.
   */
  private static final Rectangle[] moduleBounds = {
    new Rectangle(9, 44, 50, 20),
    new Rectangle(47, 68, 50, 20),
    new Rectangle(80, 44, 50, 20),
    new Rectangle(115, 68, 50, 20),
    new Rectangle(150, 44, 50, 20),
    new Rectangle(185, 68, 50, 20),
    new Rectangle(221, 44, 50, 20),
    new Rectangle(255, 68, 50, 20),
    new Rectangle(292, 44, 50, 20),
    new Rectangle(326, 68, 50, 20),
    new Rectangle(361, 44, 50, 20),
    new Rectangle(395, 68, 50, 20),
    new Rectangle(430, 44, 50, 20),
    new Rectangle(465, 68, 50, 20),
    new Rectangle(500, 44, 50, 20),
    new Rectangle(535, 68, 50, 20)
  };
  
  /**
   * Empty, so this layout supplies no power-supply regions and, through powerImageNames, no power
   * images.
   */
  private static final Rectangle[] powerBounds = {};
  private static final Rectangle oemLogoBound = new Rectangle(0, 0, 68, 18);

  private static final String[] ledImageNames = {
    "flick_green_eclipse.gif",
    "fast_green_eclipse.gif",
    "slow_green_eclipse.gif",
    "solid_green_eclipse.gif",
    "yellow_green_eclipse.gif",
    "fast_amber_eclipse.gif",
    "slow_amber_eclipse.gif",
    "solid_amber_eclipse.gif",
    "solid_black_eclipse.gif"
  };
  
  private static final String[] moduleImageNames = {
    "blk_cover_cocoon.jpg",
    "silver_cover_cocoon.jpg",
    "cu_gbic_cocoon.jpg",
    "sw_gbic_cocoon.jpg",
    "lw_gbic_cocoon.jpg",
    "cu_id_hport.gif",
    "sw_id_hport.gif",
    "lw_id_hport.gif",
    "sw_gbic_cocoon.gif"
  };
  
  private static final String[] powerImageNames = {};
  private String oemLogoImageName = null; 

  private static final String[] backgroundImageNames = {"midas.jpg"};
  /**
   * One size per entry of backgroundImageNames, matched by index.
   */
  private static final Dimension[] backgroundImageSizes = {
    new Dimension(625, 93)
  };
	
  public MidasDrawModel(String url)
  {
    // super(url) must run first; the assignments below then overwrite the adapter's fields with
    // references to these static arrays, so every instance shares the same tables.
    super(url);
    super.ledBounds = ledBounds;
    super.powerBounds = powerBounds;
    super.moduleBounds = moduleBounds;
    super.oemLogoBound = oemLogoBound;
    super.ledImageNames = ledImageNames;
    super.powerImageNames = powerImageNames;
    super.moduleImageNames = moduleImageNames;
    super.backgroundImageNames = backgroundImageNames;
    super.backgroundImageSizes = backgroundImageSizes;
  }
  
  /**
   * Constant type code for this layout.
   */
  public int getSwitchType()
  { 
    return 5;
  }
	
}
