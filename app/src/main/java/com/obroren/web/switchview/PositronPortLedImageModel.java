package com.obroren.web.switchview;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

/**
 * LED image set for Positron ports. Each getter loads its image on first use and caches it in a
 * field of the parent class.
 */
public class PositronPortLedImageModel extends PortLedImageModel 
{

	private URL imageUrl;

     //Images
    private static final String[] imageNames = {
        "cylon_led_flick_green.gif",
        "cylon_led_fast_green.gif",
        "cylon_led_slow_green.gif",
        "cylon_led_solid_green.gif",
        "cylon_led_yellow_green.gif",
        "cylon_led_fast_amber.gif",
        "cylon_led_slow_amber.gif",
        "cylon_led_solid_amber.gif",
        "cylon_led_solid_black.gif",
        "cylon_led_solid_blue.gif"
    };
    
    /**
     * Private, so models are obtained only through getInstance.
     */
    private PositronPortLedImageModel (URL url)
    {
        super (url);
    }
    
    // one model per thread, keyed by the thread itself
    private static transient Hashtable instances = new Hashtable();

    /**
    * Method to get this model.
    */
    public static synchronized PortLedImageModel getInstance(URL url)
    {
        // use this thread to store/retrieve from the hashtable
        Thread key = Thread.currentThread();
        // The key is the calling thread itself, so each thread gets its own model.
        if (instances.containsKey(key)) {
                return (PositronPortLedImageModel)instances.get(key);
	    }
	    // The url is used only on a thread's first call. Later calls from the same thread return
	    // the cached model, whatever url they pass.
	    PositronPortLedImageModel instance = new PositronPortLedImageModel(url);
	    instances.put(key, instance);

	    return instance;

	}
    
    /**
    * Method to get fast amber
    */
    public Image getFastAmber()
    {
        // Each getter reads a fixed position in imageNames (here 5 for fast amber), so reordering
        // the array changes every getter. While a load yields null, the field stays null and every
        // call tries the load again.
        if (this.fastAmber == null)
            this.fastAmber = loadSingleImage(imageNames[5]);
            
        return this.fastAmber;
    }

    /**
    * Method to get fast green
    */
    public Image getFastGreen()
    {
        if (this.fastGreen == null)
            this.fastGreen = loadSingleImage(imageNames[1]);
    
        return this.fastGreen;
    }
    
    /**
    * Method to get flicker green
    */
    public Image getFlickGreen()
    {
        if (this.flickGreen == null)
            this.flickGreen = loadSingleImage(imageNames[0]);
    
        return this.flickGreen;
    }
    
    /**
    * Method to get slow amber
    */
    public Image getSlowAmber()
    {
        if (this.slowAmber == null)
            this.slowAmber = loadSingleImage(imageNames[6]);
        
        return this.slowAmber;
    }
    
    /**
    * Method to get slow green
    */
    public Image getSlowGreen()
    {
        if (this.slowGreen == null)
            this.slowGreen = loadSingleImage(imageNames[2]);
            
        return this.slowGreen;
    }
    
    /**
    * Method to get solid amber
    */
    public Image getSolidAmber()
    {
        if (this.solidAmber == null)
            this.solidAmber = loadSingleImage(imageNames[7]);
            
        return this.solidAmber;
    }
    
    /**
    * Method to get solid black
    */
    public Image getSolidBlack()
    {
        if (this.solidBlack == null)
            this.solidBlack = loadSingleImage(imageNames[8]);
            
        return this.solidBlack;
    }
    
    /**
    * Method to get solid blue
    */
    public Image getSolidBlue()
    {
        if (this.solidBlue == null)
            this.solidBlue = loadSingleImage(imageNames[9]);
            
        return this.solidBlue;
    }

    /**
    * Method to get solid green
    */
    public Image getSolidGreen()
    {
        if (this.solidGreen == null)
            this.solidGreen = loadSingleImage(imageNames[3]);
            
        return this.solidGreen;
    }
    
    /**
    * Method to get yellow green
    */
    public Image getYellowGreen()
    {
        if (this.yellowGreen == null)
           this.yellowGreen = loadSingleImage(imageNames[4]);
           
        return this.yellowGreen;
    }

}
