/*
 * Declares what a drawing model must report to lay out a switch or blade picture. For each kind of
 * element, such as power supplies, status and beacon lights, UID, port modules, and port,
 * Ethernet, copper, ICL and USB LEDs, it pairs a getMax count with an array of Rectangle bounds.
 * It also adds int shape arrays, image name arrays and background image sizes.
 */
package com.obroren.web.switchview;

import java.awt.Dimension;
import java.awt.Rectangle;

public interface DrawModel {

    public int getMaxPowers();
    public int getMaxLeftPSUs();
    public int getMaxRightPSUs();
    public Rectangle[] getPowerBounds();
    public String[] getPowerImageNames();
    public Rectangle[] getPSULeftLedBounds();
    public Rectangle[] getPSURightLedBounds();

    public int getMaxStatus();
    public Rectangle[] getStatusBounds();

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

    public int getMaxLedShapes();
    /**
     * Shape groups return int arrays instead of Rectangles, each with its own getMax count.
     */
    public int[] getLedShapes();

    public int getMaxStatusShapes();
    public int[] getStatusShapes();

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
    /**
     * Background image names and their Dimension sizes come back as two separate arrays.
     */
    public String[] getBackgroundImageNames();
    public Dimension[] getBackgroundImageSizes();
    
    public int getMaxAmberLeds();
    public Rectangle[] getAmberLedBounds();
    public int getMaxGreenLeds();
    public Rectangle[] getGreenLedBounds();

    /**
     * DIP bounds come with no count getter, unlike most groups.
     */
    public Rectangle[] getDIPBounds();
    public Rectangle[] getCopperSpeedLedBounds();
    public int getMaxCopperSpeedLeds();
    public Rectangle[] getCopperStatusBounds();
    public int getMaxCopperStatus();
    public Rectangle[] getCopperPortModuleBounds();
    public int getMaxCopperPortModuleBounds();
	/**
	 * This is the only setter in the interface; every other member is a getter, so background
	 * image names are the one part of a model a caller can replace through this type.
	 */
	public void setBackgroundImageNames(String[] imageNames);
	/**
	 * This count has no matching bounds getter.
	 */
	public int getMaxFCPortCount();
}
