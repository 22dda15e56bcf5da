/*
 * Supplies the fixed layout tables for an FC blade picture: sixteen ports, each with a status LED,
 * a speed LED and a module socket, plus two power indicators on a 50 by 500 background. The
 * constructor copies the static arrays into DrawModelAdapter fields. getDeviceType reports 4, the
 * value in most entries of UlyssesDrawModel's bladeTypes. Port index 0 sits at the bottom of the
 * blade, and indices climb toward the top.
 */
package com.obroren.web.switchview;

import java.awt.Dimension;
import java.awt.Rectangle;

public class UlyssesFcBladeDrawModel extends DrawModelAdapter
{
	/**
	 * Sixteen LEDs in one column at x 9, spaced 28 pixels apart, running from index 0 at y 487 up
	 * to index 15 at y 487 - 15 * 28 = 67.
	 */
	private static final Rectangle[] ledBounds = {
									 new Rectangle(9, 487, 7, 7),
									 new Rectangle(9, 459, 7, 7),
									 new Rectangle(9, 431, 7, 7),
									 new Rectangle(9, 403, 7, 7),
									 new Rectangle(9, 375, 7, 7),
									 new Rectangle(9, 347, 7, 7),
									 new Rectangle(9, 319, 7, 7),
									 new Rectangle(9, 291, 7, 7),
									 new Rectangle(9, 263, 7, 7),
									 new Rectangle(9, 235, 7, 7),
									 new Rectangle(9, 207, 7, 7),
									 new Rectangle(9, 179, 7, 7),
									 new Rectangle(9, 151, 7, 7),
									 new Rectangle(9, 123, 7, 7),
									 new Rectangle(9, 95, 7, 7),
									 new Rectangle(9, 67, 7, 7),
									};
	/**
	 * Each speed LED sits 8 pixels above the status LED with the same index, for example 479
	 * against 487, which leaves a 1-pixel gap between the 7-pixel squares.
	 */
	private static final Rectangle[] speedLedBounds = {
											new Rectangle(9, 479, 7, 7),
											new Rectangle(9, 451, 7, 7),
											new Rectangle(9, 423, 7, 7),
											new Rectangle(9, 395, 7, 7),
											new Rectangle(9, 367, 7, 7),
											new Rectangle(9, 339, 7, 7),
											new Rectangle(9, 311, 7, 7),
											new Rectangle(9, 283, 7, 7),
											new Rectangle(9, 255, 7, 7),
											new Rectangle(9, 227, 7, 7),
											new Rectangle(9, 199, 7, 7),
											new Rectangle(9, 171, 7, 7),
											new Rectangle(9, 143, 7, 7),
											new Rectangle(9, 115, 7, 7),
											new Rectangle(9, 87, 7, 7),
											new Rectangle(9, 59, 7, 7),
										   };
	/**
	 * Sockets sit at x 19, right of the LED column that ends at 9 + 7 = 16, on the same 28-pixel
	 * pitch. Each socket's 21-pixel height spans both LEDs of its port; index 0, for example,
	 * covers y 474 to 495, and its LEDs sit at 479 and 487.
	 */
	private static final Rectangle[] moduleBounds = {
											new Rectangle(19, 474, 13, 21),
											new Rectangle(19, 446, 13, 21),
											new Rectangle(19, 418, 13, 21),
											new Rectangle(19, 390, 13, 21),
											new Rectangle(19, 362, 13, 21),
											new Rectangle(19, 334, 13, 21),
											new Rectangle(19, 306, 13, 21),
											new Rectangle(19, 278, 13, 21),
											new Rectangle(19, 250, 13, 21),
											new Rectangle(19, 222, 13, 21),
											new Rectangle(19, 194, 13, 21),
											new Rectangle(19, 166, 13, 21),
											new Rectangle(19, 138, 13, 21),
											new Rectangle(19, 110, 13, 21),
											new Rectangle(19, 82, 13, 21),
											new Rectangle(19, 54, 13, 21),
										};
	/**
	 * Two indicators share the x 9 column at y 4 and y 14, above the topmost port, which starts at
	 * y 54.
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
	/**
	 * Indices 0, 1 and 8 use the same blank picture, so a socket that is not installed looks the
	 * same as one with an invalid value.
	 */
	private static final String[] moduleImageNames = {
											"ulysses_gbic_blank.gif",					// 0 not installed
											"ulysses_gbic_blank.gif",					// 1 not installed
											"ulysses_gbic_cu.gif",						// 2 1000BaseT ( CU )
											"ulysses_gbic_sw.gif",						// 3 1000BaseSX ( SW )
											"ulysses_gbic_lw.gif",						// 4 1000BaseLX ( LW )
											"ulysses_gbic_cu_id.gif",					// 5 ID
											"ulysses_gbic_sw_id.gif",					// 6 ID
											"ulysses_gbic_lw_id.gif",					// 7 ID
											"ulysses_gbic_blank.gif",					// 8 not valid
										};
	private static final String[] powerImageNames = {};
	private String oemLogoImageName = null;

	private static final String[] backgroundImageNames = {
													   "ulysses_fc_blade_empty.gif",
													   "ulysses_fc_blade_off_line.gif",
													   "ulysses_fc_blade.gif",
												   };
	/**
	 * One size serves all three backgrounds, and it matches the 50 by 500 slot that
	 * UlyssesDrawModel's moduleBounds gives each blade.
	 */
	private static final Dimension[] backgroundImageSizes = {
														new Dimension(50, 500)
													};
	public UlyssesFcBladeDrawModel()
	{
		super(null);
		super.ledBounds = UlyssesFcBladeDrawModel.ledBounds;
		super.powerBounds = UlyssesFcBladeDrawModel.powerBounds;
		super.moduleBounds = UlyssesFcBladeDrawModel.moduleBounds;
		this.oemLogoBound = oemLogoBound;
		super.speedLedBounds = speedLedBounds;
		super.ledImageNames = UlyssesFcBladeDrawModel.ledImageNames;
		super.powerImageNames = powerImageNames;
		super.moduleImageNames = moduleImageNames;
		super.backgroundImageNames = backgroundImageNames;
		super.backgroundImageSizes = backgroundImageSizes;
	}


	public int getDeviceType()
	{
		return 4;
	}
}
