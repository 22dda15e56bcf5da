/*
 * Implements DrawModel as a bucket of protected fields that subclass constructors overwrite, with
 * each getter returning the stored array itself rather than a copy. Arrays start empty, so a
 * subclass that sets nothing reports zero LEDs, modules and powers and returns no image names
 * instead of failing; the logo bound starts null. The getMax methods take their counts from the
 * bounds arrays' lengths, and getSwitchType reports UNKNOWN until a subclass overrides it.
 */
package com.obroren.web.switchview;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * Each draw model interface defines properties
 * for drawing obroren switch view components.
 * <p>
 * Sub-classes implementing this interface serve as buckets
 * for these properties.
 */
public class DrawModelAdapter implements DrawModel {

    /* IVARS */

    protected int[] bladeTypes = new int[0];
    protected Rectangle [] ledBounds = new Rectangle[0];
    protected Rectangle [] bladeBounds = new Rectangle[0];
    protected Rectangle [] powerBounds = new Rectangle[0];
    protected Rectangle [] moduleBounds = new Rectangle[0];
    protected Rectangle [] speedLedBounds = new Rectangle[0];
    protected Rectangle oemLogoBound = null;
    protected String [] ledImageNames = new String[0];
    protected String [] speedLedImageNames = new String[0];
    protected String [] moduleImageNames = new String[0];
    protected String [] powerImageNames = new String[0];
    protected String [] backgroundImageNames = new String[0];
    protected Dimension [] backgroundImageSizes = new Dimension[0];
    /**
     * Private, so only the constructor argument sets it; subclasses cannot replace it the way they
     * replace the protected fields.
     */
    private String oemLogoImageName = null;

    /* CONSTRUCTORS */

    public DrawModelAdapter(String oemLogoImageName) {
        this.oemLogoImageName = oemLogoImageName;
    }

    /* PUBLIC METHODS */

    public String [] getBackgroundImageNames() {
        // The caller receives the live array; editing its elements changes what this model, and
        // any model sharing the same array, draws.
        return backgroundImageNames;
    }

    public Dimension [] getBackgroundImageSizes() {
        return backgroundImageSizes;
    }

    public int[] getBladeTypes() {
        return bladeTypes;
    }

    public Rectangle [] getLedBounds() {
        return ledBounds;
    }

    public String [] getLedImageNames() {
        return ledImageNames;
    }

    public int getMaxLeds() {
        // A model with 16 LED rectangles reports 16, whatever the length of ledImageNames.
        return ledBounds.length;
    }

    public int getMaxModules() {
        return moduleBounds.length;
    }

    public int getMaxPowers() {
        return powerBounds.length;
    }

    public int getMaxSpeedLeds() {
        return speedLedBounds.length;
    }

    public Rectangle [] getModuleBounds() {
        return moduleBounds;
    }

    public String [] getModuleImageNames() {
        return moduleImageNames;
    }

    public Rectangle getOemLogoBound() {
        return oemLogoBound;
    }

    public String getOemLogoImageName() {
        return oemLogoImageName;
    }

    public Rectangle [] getPowerBounds() {
        return powerBounds;
    }

    public String [] getPowerImageNames() {
        return powerImageNames;
    }

    public Rectangle [] getSpeedLedBounds() {
        return speedLedBounds;
    }

    public String [] getSpeedLedImageNames() {
        return speedLedImageNames;
    }

    public int getSwitchType() {
        // UNKNOWN is -1; CylonDrawModel overrides this to return SWITCH_CYLON.
        return DeviceType.UNKNOWN;
    }

}
