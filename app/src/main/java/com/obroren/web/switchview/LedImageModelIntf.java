package com.obroren.web.switchview;

import java.awt.Image;

/**
 * The LED images of one kind of port: one image per LED state.
 */
public interface LedImageModelIntf
{
	public Image getFlickGreen();

	public Image getFastGreen();

	public Image getSlowGreen();

	public Image getSolidGreen();

	public Image getYellowGreen();

	public Image getFastAmber();

	public Image getSlowAmber();

	public Image getSolidAmber();

	public Image getSolidBlack();
}
