package com.obroren.web.switchview;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

/**
 * LED images whose cached fields come from PortLedImageModel, with one instance per calling
 * thread.
 */
public class QuattroPortLedImageModel extends PortLedImageModel {

	
private URL imageUrl;
	

    /**
     * Indexes 0 and 1 name the same file, so flick green and fast green show the same image.
     */
    private static final String[] imageNames = {
"mini_fast_green_led.gif",
        "mini_fast_green_led.gif",
        "mini_slow_green_led.gif",
        "mini_solid_green_led.gif",
        "mini_yellow_green_led.gif",
        "mini_fast_amber_led.gif",
        "mini_slow_amber_led.gif",
        "mini_solid_amber_led.gif",
        "mini_solid_black_led.gif",
        "cylon_led_solid_blue.gif",
        "mini_slow_yellow_green_led.gif",
        "mini_green_amber_peer.gif"
    };


	private static transient Hashtable instances = new Hashtable ();

	private QuattroPortLedImageModel(URL imageUrl) {
		super(imageUrl);
	}
	
	/**
	 * The url is used only when the calling thread has no instance yet. Later calls from that
	 * thread return the existing instance and ignore the url passed.
	 */
	public static synchronized PortLedImageModel getInstance(URL url)
	{
		   // Keyed on the current thread itself, so instances are kept per thread.
		   final Thread key = Thread.currentThread();
		   if (instances.containsKey(key))
			   return (QuattroPortLedImageModel) instances.get(key);
		   else
		   {
			   QuattroPortLedImageModel instance = new QuattroPortLedImageModel(url);
			   instances.put(key, instance);
			   return instance;
		   }
			  
		}

	/**
	 * Returns image for fast-blinking amberish color.
	 */
	public Image getFastAmber() {
		// Each getter loads its image on the first call and caches it in its field; while the
		// field is null, every call loads again. The index must match the intended entry in
		// imageNames.
		if (fastAmber == null)
			fastAmber = loadSingleImage(imageNames[5]);
		return fastAmber;
	}

	/**
	 * Returns image for fast-blinking greenish color.
	 */
	public Image getFastGreen() {
		if (fastGreen == null)
			fastGreen = loadSingleImage(imageNames[1]);
		return fastGreen;
	}

	/**
	 * Returns image for flicking greenish color.
	 */
	public Image getFlickGreen() {
		if (flickGreen == null)
			flickGreen = loadSingleImage(imageNames[0]);
		return flickGreen;
	}

	/**
	 * Returns image for slow-blinking amberish color.
	 */
	public Image getSlowAmber() {
		if (slowAmber == null)
			slowAmber = loadSingleImage(imageNames[6]);
		return slowAmber;
	}
	

	/**
	 * Returns image slow-blinking greenish color.
	 */
	public Image getSlowGreen() {
		if (slowGreen == null)
			slowGreen = loadSingleImage(imageNames[2]);
		return slowGreen;
	}

	/**
	 * Returns image for solid amberish color.
	 */
	public Image getSolidAmber() {
		if (solidAmber == null)
			solidAmber = loadSingleImage(imageNames[7]);
		return solidAmber;
	}

	/**
	 * Returns image for solid black color.
	 */
	public Image getSolidBlack() {
		if (solidBlack == null)
			solidBlack = loadSingleImage(imageNames[8]);
		return solidBlack;
	}

	/**
	 * Returns image for solid blue color.
	 */
	public Image getSolidBlue() {
		if (solidBlue == null)
			solidBlue = loadSingleImage(imageNames[9]);
		return solidBlue;
	}

	/**
	 * Returns image for solid greenish color.
	 */
	public Image getSolidGreen() {
		if (solidGreen == null)
			solidGreen = loadSingleImage(imageNames[3]);
		return solidGreen;
	}

	/**
	 * Returns image for yellowish green color.
	 */
	public Image getYellowGreen() {
		if (yellowGreen == null)
			yellowGreen = loadSingleImage(imageNames[4]);
		return yellowGreen;
	}
	
	/**
	 * Returns image for slow yellow/green color.
	 */
	public Image getSlowYellowGreen() {
		if (slowYellowGreen == null)
			slowYellowGreen = loadSingleImage(imageNames[10]);
		return slowYellowGreen;
	}

	/**
	 * Returns image for green/amber color.
	 */
	public Image getGreenAmber() {
		if (greenAmber == null)
			greenAmber = loadSingleImage(imageNames[11]);
		return greenAmber;
	}
	}
