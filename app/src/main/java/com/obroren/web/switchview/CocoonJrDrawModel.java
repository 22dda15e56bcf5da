/*
 * Supplies the fixed geometry and image file names for an eight-port blade layout drawn over a
 * 625×67 background. The constructor copies the static arrays into DrawModelAdapter's fields, and
 * callers read them back through the adapter. Because the arrays are static and assigned by
 * reference, every instance shares them, so changing an element through one instance changes it
 * for all of them.
 */
package com.obroren.web.switchview;

import java.awt.Dimension;
import java.awt.Rectangle;

public class CocoonJrDrawModel extends DrawModelAdapter {
	/**
	 * Port LEDs are staggered on two rows, y 46 and y 22, at the same indices as the module rows;
	 * LED 0 at x 227 sits just right of module 0, which spans x 174 to 224.
	 */
	private static final Rectangle[] ledBounds = {
		  new Rectangle(227, 46, 8, 8), new Rectangle(262, 22, 8, 8),
		  new Rectangle(295, 46, 8, 8), new Rectangle(330, 22, 8, 8),
		  new Rectangle(362, 46, 8, 8), new Rectangle(398, 22, 8, 8),
		  new Rectangle(430, 46, 8, 8), new Rectangle(466, 22, 8, 8),
	};
	/**
	 * Modules alternate y 33 and y 12 and are about 34 pixels apart, so neighbours overlap
	 * horizontally but sit on different rows.
	 */
	private static final Rectangle[] moduleBounds = {
		  new Rectangle(174, 33, 50, 20), new Rectangle(208, 12, 50, 20),
		  new Rectangle(242, 33, 50, 20), new Rectangle(277, 12, 50, 20),
		  new Rectangle(311, 33, 50, 20), new Rectangle(346, 12, 50, 20),
		  new Rectangle(380, 33, 50, 20), new Rectangle(415, 12, 50, 20),
	};
    /**
     * Two 133×67 areas, one at each end, each as tall as the 67-pixel background.
     */
    private static final Rectangle[] powerBounds = {
		new Rectangle(0,0, 133, 67), new Rectangle(493,0, 133, 67),
	};
	private static final Rectangle oemLogoBound = new Rectangle(140, 7, 68, 18);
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
	private static final String[] backgroundImageNames = {
		"cocoon_jr.jpg",
	};
	private static final Dimension[] backgroundImageSizes = {
		new Dimension(625,67),
	};

	public CocoonJrDrawModel(String oemID) {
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
	 * Returns 3, unlike CocoonSrDrawModel, which returns 2, so callers can tell the two layouts
	 * apart.
	 */
	public int getSwitchType() {
		return 3;
	}
}
