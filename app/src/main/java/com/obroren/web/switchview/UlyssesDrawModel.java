/*
 * Describes the chassis picture as ten blade slots spread across left, middle and right background
 * sections, with four power indicators and an OEM logo area. The constructor passes oemName and
 * these static tables to DrawModelAdapter, and getSwitchType reports 10.
 */
package com.obroren.web.switchview;

import java.awt.Dimension;
import java.awt.Rectangle;

public class UlyssesDrawModel extends DrawModelAdapter
{
	private static final Rectangle[] ledBounds = {};
	private static final Rectangle[] speedLedBounds = {};

	/**
	 * One entry per slot, in the same order as moduleBounds. The value 4 is what
	 * UlyssesFcBladeDrawModel.getDeviceType returns, and 2 is what UlyssesCpBladeDrawModel
	 * returns, so slots 4 and 5 carry the CP blade type.
	 */
	private static final int[] bladeTypes =
							   {
								   4, 4,
								   4, 4,
								   2, 2,
								   4, 4,
								   4, 4,
							   };

	/**
	 * Slot x offsets restart in each section: four slots at a 49-pixel pitch span 4 * 49 = 196,
	 * the left and right background widths, and two slots span 98, the middle width. Each slot is
	 * 50 wide, so neighbours overlap by one pixel, and each starts at y 17 with a height of 500,
	 * the FC blade background size.
	 */
	private static final Rectangle[] moduleBounds = {
											new Rectangle(0, 17, 50, 500),
											new Rectangle(49, 17, 50, 500),
											new Rectangle(98, 17, 50, 500),
											new Rectangle(147, 17, 50, 500),
											new Rectangle(0, 17, 50, 500),
											new Rectangle(49, 17, 50, 500),
											new Rectangle(0, 17, 50, 500),
											new Rectangle(49, 17, 50, 500),
											new Rectangle(98, 17, 50, 500),
											new Rectangle(147, 17, 50, 500),
										};
	/**
	 * Spaced 16 pixels apart along y 523, below the slots, which end at 17 + 500 = 517 inside the
	 * 534-pixel-high backgrounds.
	 */
	private static final Rectangle[] powerBounds = {
										   new Rectangle(118, 523, 7, 7),
										   new Rectangle(134, 523, 7, 7),
										   new Rectangle(150, 523, 7, 7),
										   new Rectangle(166, 523, 7, 7),
									   };
	private static final Rectangle oemLogoBound = new Rectangle(169, 17, 119, 23);
	private static final String[] ledImageNames = {};
	private static final String[] moduleImageNames = {};
	private static final String[] powerImageNames = {};
	private String oemLogoImageName = null;
	private static final String[] backgroundImageNames = {
													   "ulysses_left.gif",
													   "ulysses_middle.gif",
													   "ulysses_right.gif",
												   };
	private static final Dimension[] backgroundImageSizes = {
														new Dimension(196, 534),
														new Dimension(98, 534),
														new Dimension(196, 534),
													};
	public UlyssesDrawModel(String oemName)
	{
		super(oemName);
		super.ledBounds = UlyssesDrawModel.ledBounds;
		super.powerBounds = UlyssesDrawModel.powerBounds;
		super.moduleBounds = UlyssesDrawModel.moduleBounds;
		super.oemLogoBound = UlyssesDrawModel.oemLogoBound;
		super.ledImageNames = UlyssesDrawModel.ledImageNames;
		super.powerImageNames = powerImageNames;
		super.moduleImageNames = moduleImageNames;
		super.backgroundImageNames = backgroundImageNames;
		super.backgroundImageSizes = backgroundImageSizes;
		super.bladeTypes = UlyssesDrawModel.bladeTypes;
	}

	public int getSwitchType()
	{
		return 10;
	}

}
