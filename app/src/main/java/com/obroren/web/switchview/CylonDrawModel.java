/*
 * Supplies the fixed layout for drawing a sixteen-port Cylon front panel onto a single 625 by 68
 * background image. All geometry and image names live in static arrays, and the constructor stores
 * references to them in the adapter's protected fields, so every instance shares the same arrays.
 * Through the adapter, getMaxLeds, getMaxSpeedLeds and getMaxModules each report 16 and
 * getMaxPowers reports 0.
 */
package com.obroren.web.switchview;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * The DrawModel class for the Cylon.
 */
public class CylonDrawModel extends DrawModelAdapter {

    /**
     * Port status LEDs on a 32-pixel pitch along y = 28: entry i sits at x = 73 + 32 * i, so entry
     * 15 is at 553.
     */
    private static final Rectangle[] ledBounds =
            new Rectangle[] {
                new Rectangle(73,  28, 7, 7),
                new Rectangle(105, 28, 7, 7),
                new Rectangle(137, 28, 7, 7),
                new Rectangle(169, 28, 7, 7),
                new Rectangle(201, 28, 7, 7),
                new Rectangle(233, 28, 7, 7),
                new Rectangle(265, 28, 7, 7),
                new Rectangle(297, 28, 7, 7),
                new Rectangle(329, 28, 7, 7),
                new Rectangle(361, 28, 7, 7),
                new Rectangle(393, 28, 7, 7),
                new Rectangle(425, 28, 7, 7),
                new Rectangle(457, 28, 7, 7),
                new Rectangle(489, 28, 7, 7),
                new Rectangle(521, 28, 7, 7),
                new Rectangle(553, 28, 7, 7)
            };

    /**
     * Each speed LED sits 8 pixels right of the port LED with the same index, for example 73 + 8 =
     * 81 for entry 0, keeping the 32-pixel pitch.
     */
    private static final Rectangle[] speedLedBounds =
            new Rectangle[] {
                new Rectangle(81,  28, 7, 7),
                new Rectangle(113, 28, 7, 7),
                new Rectangle(145, 28, 7, 7),
                new Rectangle(177, 28, 7, 7),
                new Rectangle(209, 28, 7, 7),
                new Rectangle(241, 28, 7, 7),
                new Rectangle(273, 28, 7, 7),
                new Rectangle(305, 28, 7, 7),
                new Rectangle(337, 28, 7, 7),
                new Rectangle(369, 28, 7, 7),
                new Rectangle(401, 28, 7, 7),
                new Rectangle(433, 28, 7, 7),
                new Rectangle(465, 28, 7, 7),
                new Rectangle(497, 28, 7, 7),
                new Rectangle(529, 28, 7, 7),
                new Rectangle(561, 28, 7, 7)
            };

    /**
     * Module slots at x = 70 + 32 * i, y = 40, 21 by 13 pixels; each starts 3 pixels left of its
     * port LED and lies below it, since the LEDs end at y = 35.
     */
    private static final Rectangle[] moduleBounds =
            new Rectangle[] {
                new Rectangle(70,  40, 21, 13),
                new Rectangle(102, 40, 21, 13),
                new Rectangle(134, 40, 21, 13),
                new Rectangle(166, 40, 21, 13),
                new Rectangle(198, 40, 21, 13),
                new Rectangle(230, 40, 21, 13),
                new Rectangle(262, 40, 21, 13),
                new Rectangle(294, 40, 21, 13),
                new Rectangle(326, 40, 21, 13),
                new Rectangle(358, 40, 21, 13),
                new Rectangle(390, 40, 21, 13),
                new Rectangle(422, 40, 21, 13),
                new Rectangle(454, 40, 21, 13),
                new Rectangle(486, 40, 21, 13),
                new Rectangle(518, 40, 21, 13),
                new Rectangle(550, 40, 21, 13)
            };

    /**
     * No power units are drawn, so getMaxPowers returns 0 and powerImageNames can stay empty.
     */
    private static final Rectangle[] powerBounds =
            new Rectangle[] {
            };

    /**
     * Left null like the adapter default, so no logo area is defined.
     */
    private static final Rectangle oemLogoBound = null;

    /**
     * Ordered to match the LED_* constants in DrawModel, so an LED state value is used directly as
     * the index; nine names for LED_ELEMENT_COUNT = 9.
     */
    private static final String[] ledImageNames =
            new String[] {
                "cylon_led_flick_green.gif",
                "cylon_led_fast_green.gif",
                "cylon_led_slow_green.gif",
                "cylon_led_solid_green.gif",
                "cylon_led_yellow_green.gif",
                "cylon_led_fast_amber.gif",
                "cylon_led_slow_amber.gif",
                "cylon_led_solid_amber.gif",
                "cylon_led_solid_black.gif"
            };

    /**
     * Ordered by the MODULE_* constants; MODULE_NO_PORT (0) and MODULE_SW_GBIC_ECLIPSE (8) both
     * draw the blank image.
     */
    private static final String[] moduleImageNames =
            new String[] {
                "cylon_gbic_blank.gif",
                "cylon_gbic_cover.gif",
                "cylon_gbic_cu.gif",
                "cylon_gbic_sw.gif",
                "cylon_gbic_lw.gif",
                "cylon_gbic_cu_id.gif",
                "cylon_gbic_sw_id.gif",
                "cylon_gbic_lw_id.gif",
                "cylon_gbic_blank.gif"
            };

    private static final String[] powerImageNames =
            new String[] {
            };

    private String oemLogoImageName = null;

    private static final String[] backgroundImageNames =
            new String[] {
                "cylon.jpg"
            };

    /**
     * Width 625 leaves room past the last speed LED, which ends at x = 561 + 7 = 568.
     */
    private static final Dimension[] backgroundImageSizes =
            new Dimension[] {
                new Dimension(625, 68)
            };

    /**
     * Inside this class the unqualified names refer to the private static arrays, which hide the
     * inherited fields, so super. is needed to fill the adapter fields its getters read;
     * super(...) runs first and stores the logo image name.
     */
    public CylonDrawModel(String oemLogoImageName) {
        super(oemLogoImageName);
        super.ledBounds            = ledBounds;
        super.powerBounds          = powerBounds;
        super.moduleBounds         = moduleBounds;
        super.oemLogoBound         = oemLogoBound;
        super.speedLedBounds       = speedLedBounds;
        super.ledImageNames        = ledImageNames;
        super.powerImageNames      = powerImageNames;
        super.moduleImageNames     = moduleImageNames;
        super.backgroundImageNames = backgroundImageNames;
        super.backgroundImageSizes = backgroundImageSizes;
    }

    /**
     * Value 9, which DeviceType also assigns to SWITCH_MOTHRA.
     */
    public int getSwitchType() {
        return DeviceType.SWITCH_CYLON;
    }

}
