/*
 * Supplies the fixed layout tables for a CP blade picture: one status LED, one speed LED, two
 * power indicators and no modules, on a 50 by 250 background. The constructor copies these static
 * arrays into DrawModelAdapter fields. getDeviceType reports 2, the value that UlyssesDrawModel's
 * bladeTypes holds for its two middle slots.
 */
package com.obroren.web.switchview;

import java.awt.Dimension;
import java.awt.Rectangle;

public class UlyssesCpBladeDrawModel extends DrawModelAdapter
{
	private static final Rectangle[] ledBounds = {
									 new Rectangle(9, 212, 7, 7),
									};
	/**
	 * Sits 9 pixels below the status LED at y 212, so the two 7-pixel squares leave a 2-pixel gap
	 * between them.
	 */
	private static final Rectangle[] speedLedBounds = {
											new Rectangle(9, 221, 7, 7),
										   };
	private static final Rectangle[] moduleBounds = {};
	/**
	 * Two indicators share the x 9 column at y 4 and y 14, and with a height of 7 they leave a
	 * 3-pixel gap.
	 */
	private static final Rectangle[] powerBounds = {
										   new Rectangle(9, 4, 7, 7),
										   new Rectangle(9, 14, 7, 7),
									   };
	private static final String[] ledImageNames = {
										"cylon_led_flick_green.gif",	// Flicker Green
										"cylon_led_fast_green.gif",		// Fast Green
										"cylon_led_slow_green.gif",		// Slow Green
										"cylon_led_solid_green.gif",	// Solid Green
										"cylon_led_yellow_green.gif",		// Yellow/Green
										"cylon_led_fast_amber.gif",		// Fast Yellow
										"cylon_led_slow_amber.gif",		// Slow Yellow
										"cylon_led_solid_amber.gif",	// Solid Yellow
										"cylon_led_solid_black.gif",		// Off
									};
	private static final String[] moduleImageNames = {};
	private static final String[] powerImageNames = {};
	private String oemLogoImageName = null;

	/**
	 * All three backgrounds share the single size in backgroundImageSizes.
	 */
	private static final String[] backgroundImageNames = {
													   "ulysses_cp_blade_empty.gif",
													   "ulysses_cp_blade_off_line.gif",
													   "ulysses_cp_blade.gif",
												   };
	private static final Dimension[] backgroundImageSizes = {
														new Dimension(50, 250)
													};
	public UlyssesCpBladeDrawModel()
	{
		super(null);
		super.ledBounds = UlyssesCpBladeDrawModel.ledBounds;
		super.powerBounds = UlyssesCpBladeDrawModel.powerBounds;
		super.moduleBounds = UlyssesCpBladeDrawModel.moduleBounds;
		this.oemLogoBound = oemLogoBound;
		super.speedLedBounds = speedLedBounds;
		super.ledImageNames = UlyssesCpBladeDrawModel.ledImageNames;
		super.powerImageNames = powerImageNames;
		super.moduleImageNames = moduleImageNames;
		super.backgroundImageNames = backgroundImageNames;
		super.backgroundImageSizes = backgroundImageSizes;
	}


	public int getDeviceType()
	{
		return 2;
	}
}
