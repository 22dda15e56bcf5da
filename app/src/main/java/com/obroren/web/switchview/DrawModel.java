/*
 * Describes the fixed drawing layout of a switch model, apart from live status. For each kind of
 * LED, module, power supply, fan or port it gives a count and an array of bounding Rectangles, and
 * it adds int shape codes, image names and background image sizes. In DrawModelAdapter each getMax
 * value is simply the length of the matching array, so a count and its bounds always agree.
 * setBackgroundImageNames is the only method here that changes a model.
 */
package com.obroren.web.switchview;

import java.awt.Rectangle;

/**
 * Hold common context information that is independent of switch state.
 * For example, bounds for ports on a blade in a model or the shape of the ports on the blade.
 * However, actual status is not part of this.
 *
 */
public interface DrawModel
{
    /**
     * Each getMax method pairs with a bounds method for the same subject, such as getMaxPowers
     * with getPowerBounds.
     */
    public int getMaxPowers();
    public int getMaxLeftPSUs();
    public int getMaxRightPSUs();
    public Rectangle[] getPowerBounds();
    public String[] getPowerImageNames();
    public Rectangle[] getPSULeftLedBounds();
    public Rectangle[] getPSURightLedBounds();
    public int getMaxStatus();
    public int getMaxFanStatus();
    public int getMaxFanError();
    public Rectangle[] getStatusBounds();
    public Rectangle[] getFanStatusBounds();
    public Rectangle[] getFanErrorBounds();
    public int getMaxUid();
    public Rectangle[] getUidBounds();
    public int getMaxBeaconStatus();
    public Rectangle[] getBeaconBounds();
    
    public int getMaxModules();
    public Rectangle[] getModuleBounds();
    public int getMaxTEModules();
    public Rectangle[] getTEModuleBounds();
    public int getMaxLeds();
    public Rectangle[] getLedBounds();
    public int getMaxTELeds();
    public Rectangle[] getTELedBounds();    
    public int getMaxUSBLeds();
    public Rectangle[] getUSBLedBounds();
    public Rectangle[] getICLAttentionLedBounds();
    public int getMaxICLAttentionLeds();
    public Rectangle[] getICLLinkLedBounds();
    public int getMaxICLLinkLeds();

    /**
     * Shape arrays hold int codes per indicator rather than geometry; DrawModelAdapter fills
     * missing ones with default codes, one per related bound.
     */
    public int getMaxLedShapes();
    public int[] getLedShapes();
    public int getMaxStatusShapes();
    public int[] getStatusShapes();
    public int getMaxFanShapes();
    public int[] getFanShapes();
    
    public int getMaxEthernetLedShapes();
    public int[] getEthernetLedShapes();
  
    public int getMaxServiceEthernetLedShapes();
    public int[] getServiceEthernetLedShapes();
    
    public int getMaxModuleShapes();
    public int[] getModuleShapes();
    public int getMaxSpeedLeds();
    public Rectangle[] getSpeedLedBounds();  
    
    public int getMaxEthernetStatus();
    public Rectangle[] getEthernetStatusBounds();
    public int getMaxEthernetSpeedLeds();
    public Rectangle[] getEthernetSpeedLedBounds();
    
    public int getMaxServiceEthernetStatus();
    public Rectangle[] getServiceEthernetStatusBounds();
    public int getMaxServiceEthernetSpeedLeds();
    public Rectangle[] getServiceEthernetSpeedLedBounds();
    
    public int getMaxActiveLeds();
    public Rectangle[] getActiveLedBounds();  
    public int getMaxChassisBeaconLeds();
    public Rectangle[] getChassisBeaconLedBounds();
    public int getMaxActiveCPInd();
    public Rectangle[] getActiveCPIndBounds();
    public String[] getActiveCPIndImageNames();
    public String[] getBackgroundImageNames();
    /**
     * This setter is the only mutator in the interface; in DrawModelAdapter it does not touch the
     * background image sizes.
     */
    public void setBackgroundImageNames(String[] names);
    public java.awt.Dimension[] getBackgroundImageSizes();
    
    public int getMaxAmberLeds();
    public Rectangle[] getAmberLedBounds();
    public int getMaxGreenLeds();
    public Rectangle[] getGreenLedBounds();
   
    public Rectangle[] getDIPBounds();
   
    /**
     * The copper group has its own bounds; the two module-bound counts cover the blade and chassis
     * module arrays separately.
     */
    public Rectangle[] getCopperSpeedLedBounds();;
    public int getMaxCopperSpeedLeds();
    public Rectangle[] getCopperStatusBounds();
    public int getMaxCopperStatus();
    public Rectangle[] getCopperPortModuleBounds();
    public Rectangle[] getChassisCopperPortModuleBounds();
    public int getMaxCopperPortModuleBounds();
    public int getMaxChassisCopperPortModuleBounds();
    
    /**
     * In DrawModelAdapter this is the first configured maxFCPortCount value, or the module count
     * when none is set.
     */
    public int getMaxFCPortCount();

    /**
     * The older draw models (one class per switch) answer their DeviceType; others UNKNOWN.
     */
    public int getSwitchType();
}
