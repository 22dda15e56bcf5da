/*
 * Declares what a switch view drawing model must supply: pixel rectangles for port LEDs, speed
 * LEDs, port modules and power units, an optional OEM logo area, the image file names to draw in
 * them, background images with their sizes, and a device type code from DeviceType. The integer
 * constants are positions in the matching image-name arrays, and each *_ELEMENT_COUNT is the
 * length such an array needs. DrawModelAdapter gives empty defaults that per-switch subclasses
 * such as CylonDrawModel replace, and DrawModelFactory picks the subclass.
 */
package com.obroren.web.switchview;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 *
 * The DrawModel interfaces defines a model for
 * drawing obroren switch view components.
 *
 * Classes implementing this interface serve as
 * concrete Switch Draw Models.
 *
 */
public interface DrawModel {

    /* LED IMAGE CONSTANTS */

    public static final int LED_FLICK_GREEN = 0;
    /**
     * LED states index getLedImageNames: CylonDrawModel lists its nine LED images in exactly this
     * order, so LED_SOLID_AMBER (7) selects its solid amber file.
     */
    public static final int LED_FAST_GREEN = 1;
    public static final int LED_SLOW_GREEN = 2;
    public static final int LED_SOLID_GREEN = 3;
    public static final int LED_YELLOW_GREEN = 4;
    public static final int LED_FAST_AMBER = 5;
    public static final int LED_SLOW_AMBER = 6;
    public static final int LED_SOLID_AMBER = 7;
    public static final int LED_SOLID_BLACK = 8;
    public static final int LED_ELEMENT_COUNT = 9;

    /* MODULE IMAGE CONSTANTS */

    public static final int MODULE_NO_PORT = 0;
    /**
     * Module states index getModuleImageNames the same way, and CylonDrawModel supplies nine names
     * to match MODULE_ELEMENT_COUNT.
     */
    public static final int MODULE_NO_GBIC = 1;
    public static final int MODULE_CU_GBIC = 2;
    public static final int MODULE_SW_GBIC = 3;
    public static final int MODULE_LW_GBIC = 4;
    public static final int MODULE_ID_CU_GBIC = 5;
    public static final int MODULE_ID_SW_GBIC = 6;
    public static final int MODULE_ID_LW_GBIC = 7;
    public static final int MODULE_SW_GBIC_ECLIPSE = 8;
    public static final int MODULE_ELEMENT_COUNT = 9;

    /* POWER IMAGE CONSTANTS */

    public static final int POWER_ABSENT = 0;
    public static final int POWER_FAULTY = 1;
    public static final int POWER_NOMINAL = 2;
    public static final int POWER_ELEMENT_COUNT = 3;

    /* BLADE IMAGE CONSTANTS */

    public static final int BLADE_ABSENT = 0;
    public static final int BLADE_FAULTY = 1;
    public static final int BLADE_NOMINAL = 2;
    public static final int BLADE_ELEMENT_COUNT = 3;

    /* PUBLIC PROPERTY ACCESSOR METHODS */

    public int[] getBladeTypes();

    public Rectangle[] getLedBounds();

    /**
     * In DrawModelAdapter each max count is the length of the matching bounds array, not of the
     * image-name array.
     */
    public int getMaxLeds();

    public int getMaxModules();

    public int getMaxPowers();

    public Rectangle[] getModuleBounds();

    public Rectangle[] getSpeedLedBounds();

    public int getMaxSpeedLeds();

    public Rectangle getOemLogoBound();

    public String getOemLogoImageName();

    public Rectangle[] getPowerBounds();

    public String[] getLedImageNames();

    public String[] getModuleImageNames();

    public String[] getPowerImageNames();

    public String[] getSpeedLedImageNames();

    public String[] getBackgroundImageNames();

    public Dimension[] getBackgroundImageSizes();

    public int getSwitchType();

}
