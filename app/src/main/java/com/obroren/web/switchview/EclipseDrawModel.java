/*
 * Supplies the fixed drawing geometry and image file names for one switch model, a single 625 by
 * 67 background. The constructor copies the class's shared static tables into the adapter's
 * fields, so every instance draws the same layout. Only the name varies between instances.
 */
package com.obroren.web.switchview;

import java.awt.Dimension;
import java.awt.Rectangle;

public class EclipseDrawModel extends DrawModelAdapter {
    /**
     * Eight LED squares, one per module slot, each 5 pixels square and 46 pixels apart; LED 0 at x
     * 239 sits just right of module 0, which spans x 200 to 237.
     */
    private static final Rectangle[] ledBounds = {
        new Rectangle(239,  55,  5,  5),
        new Rectangle(285,  55,  5,  5),
        new Rectangle(331,  55,  5,  5),
        new Rectangle(377,  55,  5,  5),
        new Rectangle(423,  55,  5,  5),
        new Rectangle(469,  55,  5,  5),
        new Rectangle(515,  55,  5,  5),
        new Rectangle(572,  55,  5,  5)
    };

    /**
     * Seven equal 38 by 16 slots at 46 pixel steps, then an eighth, wider slot of 49 by 20 that
     * starts 4 pixels higher, at y 30.
     */
    private static final Rectangle[] moduleBounds = {
        new Rectangle(200,  34, 38, 16),
        new Rectangle(246,  34, 38, 16),
        new Rectangle(292,  34, 38, 16),
        new Rectangle(338,  34, 38, 16),
        new Rectangle(384,  34, 38, 16),
        new Rectangle(430,  34, 38, 16),
        new Rectangle(476,  34, 38, 16),
        new Rectangle(522,  30, 49, 20)
    };

    /**
     * Empty, so no power-supply areas exist for this model; powerImageNames below is empty to
     * match.
     */
    private static final Rectangle[] powerBounds = {};

    /**
     * Covers the whole background, the same size as the one entry in backgroundImageSizes.
     */
    private static final Rectangle oemLogoBound = new Rectangle(0, 0, 625, 67);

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
        "sw_gbic_eclipse.gif"
    };

    private static final String[] powerImageNames = {};

    private String oemLogoImageName = null;

    /**
     * One background, paired by index with the one size in backgroundImageSizes, so both arrays
     * must keep the same length.
     */
    private static final String[] backgroundImageNames = {
        "eclipse.jpg"
    };

    private static final Dimension[] backgroundImageSizes = {
        new Dimension(625,  67)
    };

    /**
     * The arrays are assigned, not copied, so all instances share them, and changing an element
     * through the adapter's fields changes it for every instance.
     */
    public EclipseDrawModel(String name) {
        super(name);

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
     * Fixed code returned for every instance, whatever name was passed to the constructor.
     */
    public int getSwitchType() {
        return 4;
    }
}
