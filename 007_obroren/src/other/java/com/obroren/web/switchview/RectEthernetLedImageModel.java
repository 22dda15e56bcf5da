/*
 * Supplies the LED pictures for an Ethernet port, one instance per thread. Each picture is fetched
 * from a base URL the first time its getter asks for it and is then kept in a field. getInstance
 * creates the calling thread's instance with the URL it is given, each getter loads its file by a
 * fixed index into imageNames, and cleanUp removes the thread's instance and clears every cached
 * picture.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

public class RectEthernetLedImageModel implements LedImageModelIntf

{

    private static Logger logger = WTLoggerFactory.getLogger (RectEthernetLedImageModel.class);
	/**
	 * Set once in the constructor; while it is null every getter returns null.
	 */
	private URL imageUrl;

    /**
     * Getters read this by fixed index, so the order here must match them; for example
     * getSolidBlue reads index 9. Indexes 4 and 10 name the same file, so getYellowGreen and
     * getSlowYellowGreen show the same picture.
     */
    private static final String[] imageNames = {
        "ethernet_led_flick_green.gif",
        "ethernet_led_fast_green.gif",
        "ethernet_led_slow_green.gif",
        "ethernet_led_solid_green.gif",
        "ethernet_led_yellow_green.gif",
        "ethernet_led_fast_amber.gif",
        "ethernet_led_slow_amber.gif",
        "ethernet_led_solid_amber.gif",
        "ethernet_led_solid_black.gif",
        "ethernet_led_solid_blue.gif",
        "ethernet_led_yellow_green.gif"
    };

    // Variables for opt LED images.
    private Image flickGreen;
    private Image fastGreen;
    private Image yellowGreen;
    private Image slowGreen;
    private Image solidGreen;
    private Image fastAmber;
    private Image slowAmber;
    private Image solidAmber;
    private Image solidBlack;
    private Image solidBlue;
    private Image slowYellowGreen;

    /**
     * Each new instance takes the next value as its id for the debug message; getID is
     * synchronized so parallel construction still gives distinct ids.
     */
    private static int gid = 0;
    private int id = 0;
    {
        id = getID();
    }


    private static synchronized int getID ()
    {
        return gid++;
    }


	/**
	 * Keyed on the Thread object itself, so an entry stays in the table until that thread calls
	 * cleanUp.
	 */
	private static transient Hashtable instances = new Hashtable ();
    private static final String MODELNAME = "Ethernet Led Image Model";

    private RectEthernetLedImageModel( URL imageUrl)
	{
		this.imageUrl = imageUrl;
        logger.debug ("created RectEthernetLedImageModel " + id);
	}

    /**
     * The url is used only when this thread has no instance yet; later calls return the existing
     * instance and ignore the argument.
     */
    public static synchronized RectEthernetLedImageModel getInstance(URL url)
	{
		   final Thread key = Thread.currentThread();
		   if (instances.containsKey(key))
			   return (RectEthernetLedImageModel) instances.get(key);
		   else
		   {
                RectEthernetLedImageModel instance = new RectEthernetLedImageModel(url);
			   instances.put(key, instance);
			   return instance;

		   }

	}

    public static synchronized void cleanUp ()
    {
        final Thread key = Thread.currentThread();

        // Returns early when this thread has no instance, so nothing is created just to be
        // removed.
        if (instances.containsKey (key) == false)
           return;

        RectEthernetLedImageModel instance = (RectEthernetLedImageModel)instances.get (key);
        instances.remove (key);
        if (instance != null)
        {
            // Clearing the fields makes a caller that still holds the instance reload each picture
            // on its next getter call.
            instance.flickGreen = null;
            instance.fastGreen = null;
            instance.yellowGreen = null;
            instance.slowGreen = null;
            instance.solidGreen = null;
            instance.fastAmber = null;
            instance.slowAmber = null;
            instance.solidAmber = null;
            instance.solidBlack = null;
            instance.solidBlue = null;
            instance.slowYellowGreen = null;
        }
    }

	public Image getGreenAmber() {
		// Always null; this model has no green/amber picture.
		return null;
	}


	public Image getFastAmber() {
		// A null from the loader is not cached, so the next call tries the fetch again; the same
		// holds for every getter below.
		if (fastAmber == null)
			fastAmber = loadSingleImage(imageNames[5]);
		return fastAmber;
	}

	public Image getFastGreen() {
		if (fastGreen == null)
			fastGreen = loadSingleImage(imageNames[1]);
		return fastGreen;
	}

	public Image getFlickGreen() {
		if (flickGreen == null)
			flickGreen = loadSingleImage(imageNames[0]);
		return flickGreen;
	}
	
	public Image getSlowAmber() {
		if (slowAmber == null)
			slowAmber = loadSingleImage(imageNames[6]);
		return slowAmber;
	}
	

	public Image getSlowGreen() {
		if (slowGreen == null)
			slowGreen = loadSingleImage(imageNames[2]);
		return slowGreen;
	}

	public Image getSolidAmber() {
		if (solidAmber == null)
			solidAmber = loadSingleImage(imageNames[7]);
		return solidAmber;
	}

	public Image getSolidBlack() {
		if (solidBlack == null)
			solidBlack = loadSingleImage(imageNames[8]);
		return solidBlack;
	}

	public Image getSolidBlue() {
		if (solidBlue == null)
			solidBlue = loadSingleImage(imageNames[9]);
		return solidBlue;
	}

	public Image getSolidGreen() {
		if (solidGreen == null)
			solidGreen = loadSingleImage(imageNames[3]);
		return solidGreen;
	}

	public Image getYellowGreen() {
		if (yellowGreen == null)
			yellowGreen = loadSingleImage(imageNames[4]);
		return yellowGreen;
	}

	public Image getSlowYellowGreen() {
		if (slowYellowGreen == null)
			slowYellowGreen = loadSingleImage(imageNames[10]);
		return slowYellowGreen;
	}

	
	private synchronized Image loadSingleImage(String imageName)
	{
		if ((imageUrl == null) || (imageName == null))
			return null;

		return ImageDownLoader.getSingleImage(imageUrl,imageName);

	}

    protected String getName ()
    {
        return MODELNAME;
    }

	
}
