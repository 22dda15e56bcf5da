/*
 * Loads and caches ten LED images for BlazerT external ports, fetched from a base URL. getInstance
 * gives each calling thread its own instance from a static Hashtable keyed by the Thread. Each
 * getter downloads its image through ImageDownLoader on first use and keeps it in a field. cleanUp
 * removes the current thread's instance and clears its cached images.
 */
package com.obroren.web.switchview;

import com.obroren.web.common.Debug;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

/**
 * Port LED image files, loaded lazily from the image URL.
 */
public class BlazerTExtPortLedImageModel implements LedImageModelIntf {
    
    /**
     * A null URL makes every getter return null, and each later call tries again.
     */
    private URL imageUrl;

    /**
     * The getters refer to these names by index, for example index 4 for getYellowGreen.
     * Reordering the array changes which image each getter returns.
     */
    private static final String []imageNames = {
    "blazer_t_ext_led_flick_green.gif",
    "blazer_t_ext_led_fast_green.gif",
    "blazer_t_ext_led_slow_green.gif",
    "blazer_t_ext_led_solid_green.gif",
    "blazer_t_ext_led_yellow_green.gif",
    "blazer_t_ext_led_fast_amber.gif",
    "blazer_t_ext_led_slow_amber.gif",
    "blazer_t_ext_led_solid_amber.gif",
    "blazer_t_ext_led_solid_black.gif",
    "blazer_t_ext_led_solid_blue.gif"
    };
    
    private Image flickGreen, fastGreen, yellowGreen, slowGreen, solidGreen;
    private Image fastAmber, slowAmber, solidAmber;
    private Image solidBlack, solidBlue;
        
    /**
     * Counter that gives each instance an id. The id is used only in the creation debug message.
     */
    private static int gid = 0;
    private int     id = getID();
    private static synchronized int getID() 
    {
        int rid = gid;
        gid++;
        return rid;
    }
    
    /**
     * One instance per thread, keyed by the thread itself.
     */
    private static transient Hashtable instances = new Hashtable();
    
    private static final String MODELNAME = "Port Led Image Model";

    /**
     *  Private constructor called by getInstance()
     */
    private BlazerTExtPortLedImageModel(URL url ) 
    {
        imageUrl = url;
        Debug.print("created PortLedImageModel "+id);
    }

    /**
     *  Access point to get an instance of this model for a thread.
     */
    public static synchronized BlazerTExtPortLedImageModel getInstance(URL url)
    {
        // A thread that already has an instance gets it back even when it passes a different URL,
        // because the first URL is kept.
        Thread key = Thread.currentThread();
        
        if( instances.containsKey(key))
            return (BlazerTExtPortLedImageModel)instances.get(key);
        
        BlazerTExtPortLedImageModel instance = new BlazerTExtPortLedImageModel(url);
        // The entry, and the Thread key it holds, stays in the table until that same thread calls
        // cleanUp.
        instances.put(key, instance );
        return instance;
    }

    public static synchronized void cleanUp() 
    {
        Thread key = Thread.currentThread();
        // Only the calling thread's instance is removed. Instances owned by other threads are not
        // touched.
        if( !instances.containsKey(key)) return;
        BlazerTExtPortLedImageModel instance = (BlazerTExtPortLedImageModel)instances.get(key);
        instances.remove(key);
        if( instance != null ){
            // If a caller still holds this instance, its getters download the images again after
            // the fields are cleared.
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
        }
        
    }
    
    public Image getFastAmber() 
    {
        // A null result from the download is not cached, so the next call retries the download.
        if( fastAmber == null )
            fastAmber = loadSingleImage(imageNames[5]);
        return fastAmber;
    }

    public Image getFastGreen() 
    {
        if( fastGreen == null )
            fastGreen = loadSingleImage( imageNames[1]);
        return fastGreen;
    }

    public Image getFlickGreen() 
    {
        if( flickGreen == null )
            flickGreen = loadSingleImage( imageNames[0]);
        return flickGreen;
    }

    public Image getSlowAmber() 
    {
        if( slowAmber == null )
            slowAmber = loadSingleImage( imageNames[6]);
        return slowAmber;
    }

    public Image getSlowGreen() 
    {
        if( slowGreen == null )
            slowGreen = loadSingleImage( imageNames[2]);
        return slowGreen;
    }

    public Image getSolidAmber() 
    {
        if( solidAmber == null )
            solidAmber = loadSingleImage( imageNames[7]);
        return solidAmber;
    }

    public Image getSolidBlack() 
    {
        if( solidBlack == null )
            solidBlack = loadSingleImage( imageNames[8]);
        return solidBlack;
    }

    public Image getSolidBlue() 
    {
        if( solidBlue == null )
            solidBlue = loadSingleImage( imageNames[9]);
        return solidBlue;
    }

    public Image getSolidGreen() 
    {
        if( solidGreen == null )
            solidGreen = loadSingleImage( imageNames[3]);
        return solidGreen;
    }
    public Image getYellowGreen()
    {
        if( yellowGreen == null )
            yellowGreen = loadSingleImage( imageNames[4]);
        return yellowGreen;
    }
    
    private synchronized Image loadSingleImage( String imageName )
    {
        // Returns null without downloading when either the URL or the name is null.
        if( imageUrl == null || imageName == null ) return null;
        return ImageDownLoader.getSingleImage( imageUrl, imageName );
    }

    protected String getName()
    {
        return MODELNAME;
    }
    

    
}
