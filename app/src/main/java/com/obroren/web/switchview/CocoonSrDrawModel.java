/*
 * Supplies the geometry and image file names for a sixteen-port blade layout drawn over a 625×133
 * background. The image name arrays hold the same entries as CocoonJrDrawModel, while the port
 * rectangles sit lower and come in twice the number. The constructor hands the static arrays to
 * DrawModelAdapter by reference, so every instance shares them.
 */
package com.obroren.web.switchview;

import java.awt.Dimension;
import java.awt.Rectangle;

public class CocoonSrDrawModel extends DrawModelAdapter {
	/**
	 * Sixteen LEDs alternate between y 87 and y 100, matching the index order of moduleBounds.
	 */
	private static final Rectangle[] ledBounds = {
		  new Rectangle(63, 87, 8, 8), new Rectangle(99,100, 8, 8),
		  new Rectangle(133,87, 8, 8), new Rectangle(168,100, 8, 8),
		  new Rectangle(204,87, 8, 8), new Rectangle(239,100, 8, 8),
		  new Rectangle(274,87, 8, 8), new Rectangle(310,100, 8, 8),
		  new Rectangle(345,87, 8, 8), new Rectangle(381,100, 8, 8),
		  new Rectangle(415,87, 8, 8), new Rectangle(450,100, 8, 8),
		  new Rectangle(485,87, 8, 8), new Rectangle(518,100, 8, 8),
		  new Rectangle(552,87, 8, 8), new Rectangle(585,100, 8, 8),
	};
	/**
	 * Modules alternate between y 76 and y 100 and are about 35 pixels apart; module 0 spans x 10
	 * to 60, and LED 0 sits at x 63 beside it.
	 */
	private static final Rectangle[] moduleBounds = {
		  new Rectangle(10,76, 50, 20), new Rectangle(47, 100, 50, 20),
		  new Rectangle(80, 76, 50, 20), new Rectangle(117,100, 50, 20),
		  new Rectangle(150,76, 50, 20), new Rectangle(186,100, 50, 20),
		  new Rectangle(221,76, 50, 20), new Rectangle(257,100, 50, 20),
		  new Rectangle(292,76, 50, 20), new Rectangle(327,100, 50, 20),
		  new Rectangle(361,76, 50, 20), new Rectangle(398,100, 50, 20),
		  new Rectangle(430,76, 50, 20), new Rectangle(466,100, 50, 20),
		  new Rectangle(500,76, 50, 20), new Rectangle(533,100, 50, 20),
	};
    /**
     * Power areas are 67 pixels tall, so they cover only the top half of the 133-pixel background.
     */
    private static final Rectangle[] powerBounds = {
		new Rectangle(0,0, 133, 67), new Rectangle(493,0, 133, 67),
	};
	private static final Rectangle oemLogoBound = new Rectangle(169, 17, 119, 23);
	private static final String[] ledImageNames = {
		"flick_green_cocoon.gif",   "fast_green_cocoon.gif",
		"slow_green_cocoon.gif",    "solid_green_cocoon.gif",
		"yellow_green_cocoon.gif",
		"fast_amber_cocoon.gif",   "slow_amber_cocoon.gif",
		"solid_amber_cocoon.gif",
		"solid_black_cocoon.gif",
	};
	private static final String[] moduleImageNames = {
		"blk_cover_cocoon.jpg",  "silver_cover_cocoon.jpg",
		"cu_gbic_cocoon.jpg",    "sw_gbic_cocoon.jpg",    "lw_gbic_cocoon.jpg",
		"cu_id_hport.gif",  "sw_id_hport.gif",   "lw_id_hport.gif",
		"sw_gbic_eclipse.gif",
	};
	private static final String[] powerImageNames = {
		"ps_cover.jpg", "ps_faulty.jpg", "ps_nominal.jpg",   
	};
    private String oemLogoImageName = null;
	private static final String[] backgroundImageNames = {
		"cocoon_sr.jpg",
	};
	/**
	 * Twice the height of the CocoonJr background, at the same width.
	 */
	private static final Dimension[] backgroundImageSizes = {
		new Dimension(625,133),
	};

	public CocoonSrDrawModel(String oemID) {
		super(oemID);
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
	 * Returns 2, unlike CocoonJrDrawModel, which returns 3.
	 */
	public int getSwitchType() {
		return 2;
	}
}
