package com.obroren.web.switchview;

import com.obroren.web.common.Debug;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

/**
 * Used to retrieve the various port LED Images from the server. One
 * instance is kept per thread.
 * 
 */
public class BlazerExtPortLedImageModel implements LedImageModelIntf
{
    /** URL of server to retrieve Images from. */
    private URL imageUrl;

    /** Must be in the order of fields below. */
    private static final String[] imageNames = 
    {
        "blazer_ext_led_flick_green.gif",
        "blazer_ext_led_fast_green.gif",
        "blazer_ext_led_slow_green.gif",
        "blazer_ext_led_solid_green.gif",
        "blazer_ext_led_yellow_green.gif",
        "blazer_ext_led_fast_amber.gif",
        "blazer_ext_led_slow_amber.gif", 
        "blazer_ext_led_solid_amber.gif",
        "blazer_ext_led_solid_black.gif",
        "blazer_ext_led_solid_blue.gif"
    };

    /** The flick green. */
    private Image flickGreen;

    /** The fast green. */
    private Image fastGreen;

    /** The yellow green. */
    private Image yellowGreen;

    /** The slow green. */
    private Image slowGreen;

    /** The solid green. */
    private Image solidGreen;
    
    /** The fast amber. */
    private Image fastAmber;
    
    /** The slow amber. */
    private Image slowAmber;
    
    /** The solid amber. */
    private Image solidAmber;
    
    /** The solid black. */
    private Image solidBlack;
    
    /** The solid blue. */
    private Image solidBlue;
    
    /** Get a unique id. */
    private static int gid = 0;
    /**
     * Shared by all instances of this class; the id only appears in the debug message.
     */
    private static synchronized int getID() { return gid++; } 
    
    /** Unique id of this instance. */
    private int id = getID();

    /** The instances, keyed by thread. */
    private static transient Hashtable instances = new Hashtable();
    
    /** The MODELNAME. */
    private static final String MODELNAME = "Port Led Image Model";
    
    /**
     * Constructor, called once per thread.
     * 
     * @param imageUrl
     *            - URL of server to retrieve Images from.
     */

    private BlazerExtPortLedImageModel(URL imageUrl)
    {
        // Only the URL is stored; no image is fetched until a getter asks for it.
        this.imageUrl = imageUrl;
        Debug.print("created PortLedImageModel " + id);
    }

    /**
     * get an instance of the BlazerExtPortLedImageModel, one shall be created
     * for each thread.
     * 
     * @param  imageUrl  image url
     * 
     * @return the instance of the BlazerExtPortLedImageModel for this thread
     */
    public static synchronized BlazerExtPortLedImageModel getInstance(URL imageUrl)
    {
        // Keyed by the calling thread itself, so each thread gets its own instance and image
        // cache. The URL is used only when this thread has no instance yet; a later call with
        // another URL gets the existing instance.
        Thread key = Thread.currentThread();
        // return instance if one has already been allocated to this thread
        if (instances.containsKey(key))
            return ((BlazerExtPortLedImageModel) instances.get(key));

        // else, first time called for this particular thread
        BlazerExtPortLedImageModel m = new BlazerExtPortLedImageModel( imageUrl );
        instances.put(key, m);
        return m;
    }
    
    /**
     * Release the instance of the current thread and its images so they
	 * can be garbage collected.
     */
    public static synchronized void cleanUp()
    {
        // Only the calling thread's instance is released; other threads keep theirs.
        Thread key = Thread.currentThread();
        // return if no Instance associated with current thread
        if (!instances.containsKey(key))
            return;
        
		// get instance and null all of the image references        
        BlazerExtPortLedImageModel m = 
        	(BlazerExtPortLedImageModel) instances.get(key);

        // remove  association with the current thread
        instances.remove(key);
        // The instance is already out of the table; any holder still using it keeps imageUrl, so
        // the cleared images are reloaded on next use.
        if( m == null )
        	return;
        	
        // ok, get rid of all of the images held to be garbage collected
        m.flickGreen = null;
        m.fastGreen = null;
        m.yellowGreen = null;
        m.slowGreen = null;
        m.solidGreen = null;    
        m.fastAmber = null;    
        m.slowAmber = null;    
        m.solidAmber = null;    
        m.solidBlack = null;    
        m.solidBlue = null;    
    }

	/**
     * getFastAmber if necessary, load the image for this LED.
     * 
     * @return the fast amber image
     */
    public Image getFastAmber()
    {
        // Each getter reads a fixed index of imageNames, 5 here; reordering the array means
        // changing every getter.
        if (fastAmber == null)
            fastAmber = loadSingleImage(imageNames[5]);
        return fastAmber;
    }

	/**
     * getFastGreen if necessary, load the image for this LED.
     * 
     * @return the fast green image
     */
    public Image getFastGreen()
    {
        if (fastGreen == null)
            fastGreen = loadSingleImage(imageNames[1]);
        return fastGreen;
    }
    
    /**
     * getFlickGreen if necessary, load the image for this LED.
     * 
     * @return the flick green image
     */
    public Image getFlickGreen()
    {
        if (flickGreen == null)
            flickGreen = loadSingleImage(imageNames[0]);
        return flickGreen;
    }
    
    /**
	 * getSlowAmber if necessary, load the image for this LED.
	 *  
	 * @return the slow amber image
     */
    public Image getSlowAmber()
    {
        if (slowAmber == null)
            slowAmber = loadSingleImage(imageNames[6]);
        return slowAmber;
    }
    
    /**
	 * getSlowGreen if necessary, load the image for this LED.
	 *  
	 * @return the slow green image
	 */
    public Image getSlowGreen()
    {
        if (slowGreen == null)
            slowGreen = loadSingleImage(imageNames[2]);
        return slowGreen;
    }

	/**
     * getSolidAmber if necessary, load the image for this LED.
     *  
     * @return the solid amber image
     */
    public Image getSolidAmber()
    {
        if (solidAmber == null)
            solidAmber = loadSingleImage(imageNames[7]);
        return solidAmber;
    }
    
	/**
     * getSolidBlack if necessary, load the image for this LED.
     *  
     * @return the solid black image
     */
    public Image getSolidBlack()
    {
        if (solidBlack == null)
            solidBlack = loadSingleImage(imageNames[8]);
        return solidBlack;
    }
    
	/**
	 * getSolidBlue if necessary, load the image for this LED.
	 * 
	 * @return the solid blue image
	 */
	public Image getSolidBlue()
	{
		if (solidBlue == null)
			solidBlue = loadSingleImage(imageNames[9]);
		return solidBlue;
	}
    
	/**
     * getSolidGreen if necessary, load the image for this LED.
     *  
     * @return the solid green image
     */
    public Image getSolidGreen()
    {
        if (solidGreen == null)
            solidGreen = loadSingleImage(imageNames[3]);
        return solidGreen;
    }
    
	/**
     * getYellowGreen if necessary, load the image for this LED.
     *  
     * @return the yellow green image
     */
    public Image getYellowGreen()
    {
        if (yellowGreen == null)
            yellowGreen = loadSingleImage(imageNames[4]);
        return yellowGreen;
    }
    
    /**
     * Load a single image.
     * 
     * @param  imageName  image name
     * 
     * @return the loaded image
     */
    private synchronized Image loadSingleImage(String imageName)
    {
        // With no URL every call returns null, and since null is not cached, the getters try again
        // on each call.
        if (imageUrl == null || imageName == null)
            return (Image) null;
        // The getters are not synchronized, so two threads sharing an instance can both load the
        // same image; the last result is kept.
        return ImageDownLoader.getSingleImage(imageUrl, imageName);
    }
    
    /**
     * Get the model name.
     * 
     * @return the name string
     */
    protected String getName() { return MODELNAME; }
}
