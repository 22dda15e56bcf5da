/*
 * Supplies LED images for a port display, with one model per calling thread, each image fetched by
 * file name from a base URL only when first asked for and then cached in a field. getInstance(URL)
 * creates the thread's model on its first call and keeps that URL; later calls on the same thread
 * return that model and ignore the URL passed. Each getter loads through loadSingleImage and then
 * returns the cached image, and cleanUp drops the thread's model and clears its cached images.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

public class kestrelIntPortLedImageModel
    implements LedImageModelIntf
{
    private static Logger logger = WTLoggerFactory.getLogger(kestrelIntPortLedImageModel.class);
    private URL imageUrl;


    /**
     * Getters read this array by fixed index: for example, getYellowGreen reads index 4 and
     * getSolidBlue index 9. Reordering entries therefore changes what each getter returns. Entries
     * 3, 4 and 10 name the same file, as do 8 and 9.
     */
    private static final String imageNames[] =
	{
		"kestrel2_led_flick_green.gif",
		"kestrel2_led_fast_green.gif",
		"kestrel2_led_slow_green.gif",
		"kestrel2_led_solid_green.gif",
		"kestrel2_led_solid_green.gif",
		"kestrel2_led_fast_amber.gif",
		"kestrel2_led_slow_amber.gif",
		"kestrel2_led_solid_amber.gif",
		"kestrel2_led_both_off.gif",
		"kestrel2_led_both_off.gif",
		"kestrel2_led_solid_green.gif"
	};
	/**
	 * A null field means the image is not loaded yet. A failed load also yields null, so that
	 * getter tries again on its next call.
	 */
	protected Image flickGreen;
	protected Image fastGreen;
	protected Image yellowGreen;
	protected Image slowGreen;
	protected Image solidGreen;
	protected Image fastAmber;
	protected Image slowAmber;
	protected Image solidAmber;
	protected Image solidBlack;
	protected Image solidBlue;
	protected Image slowYellowGreen;

    // ID generator
    private static int gid = 0;
    
    // id of this instance for debugging reference purposes
    private int id = getID();


	/**
	 * Synchronized so that models built at the same moment still get distinct ids. The id field is
	 * set before the constructor body runs, so the debug log shows it.
	 */
	private static synchronized int getID(){
        return gid++;
    }
    
    /** per-thread instances of this model */
    private static transient Hashtable instances = new Hashtable();
    
    /** name of this model */
    private static final String MODELNAME = "Port Led Image Model";


    private kestrelIntPortLedImageModel(URL s)
    {
        imageUrl=s;
        logger.debug("created PortLedImageModel " + id);
    }

    public static synchronized kestrelIntPortLedImageModel getInstance(URL s)
    {

        // The Thread object itself is the key, so the table keeps both the thread and its model
        // until cleanUp runs on that same thread.
        Thread threadKey = Thread.currentThread();
        
    	if (instances.containsKey(threadKey))
    		return (kestrelIntPortLedImageModel)instances.get(threadKey);
    	
    	kestrelIntPortLedImageModel model = new kestrelIntPortLedImageModel(s);
    	instances.put(threadKey, model);
    	return model;
        
    }

    
    /**
     * Purge all images used in this model and set their
     * reference to null to ensure garbage collection.
     */
     public static synchronized void cleanUp() {
     	Thread threadKey = Thread.currentThread();
        
        // Returning early here means cleanUp on a thread without a model creates nothing, unlike
        // going through getInstance.
        if (!(instances.containsKey(threadKey)))
            return;
        
        kestrelIntPortLedImageModel model = (kestrelIntPortLedImageModel)instances.get(threadKey);
        
        // remove model from list
        instances.remove(threadKey);
        
        // null out references
        if (model != null) {
	        // If anything still holds this model, its getters reload images on next use, since a
	        // null field triggers a load.
	        model.flickGreen = null;
	        model.fastGreen = null;
	        model.yellowGreen = null;
	        model.slowGreen = null;
	        model.solidGreen = null;
	        model.fastAmber = null;
	        model.slowAmber = null;
	        model.solidAmber = null;
	        model.solidBlack = null;
	        model.solidBlue = null;
	        model.slowYellowGreen = null;
	    }
	}

	public Image
	getFastAmber()
	{
		// Loads only on the first call, or again after a null result, then reuses the cached
		// image.
		if (fastAmber==null) {
			fastAmber = loadSingleImage(imageNames[5]);
		}
		return fastAmber;
	}

	public Image
	getFastGreen()
	{
		if (fastGreen==null) {
			fastGreen = loadSingleImage(imageNames[1]);
		}
		return fastGreen;

    }
	public Image
	getFlickGreen()
	{
		if (flickGreen==null) {
			flickGreen = loadSingleImage(imageNames[0]);

   		}
   		return flickGreen;

	}
	public Image
	getSlowAmber()
	{
		if (slowAmber==null) {
			slowAmber = loadSingleImage(imageNames[6]);

   		}
   		return slowAmber;

	}
	public Image
	getSlowGreen()
	{
		if (slowGreen==null) {
			slowGreen = loadSingleImage(imageNames[2]);

    		}
    		return slowGreen;

	}
	public Image
	getSolidAmber()
	{
		if (solidAmber==null) {
			solidAmber = loadSingleImage(imageNames[7]);

            }
        return solidAmber;


	}
	public Image
	getSolidBlack()
	{
		if (solidBlack==null) {
			solidBlack = loadSingleImage(imageNames[8]);

    		}
    		return solidBlack;


	}

	public Image
	getSolidBlue()
	{
		if (solidBlue==null) {
			solidBlue = loadSingleImage(imageNames[9]);

		}
		return solidBlue;

	}

	public Image
	getSolidGreen()
	{
		if (solidGreen==null) {
			solidGreen = loadSingleImage(imageNames[3]);

    		}
    		return solidGreen;

	}
	public Image
	getYellowGreen()
	{
		if (yellowGreen==null) {
			yellowGreen = loadSingleImage(imageNames[4]);


			}
		return yellowGreen;

	}

    private synchronized Image
    loadSingleImage(String s)
    {
        // Yields null when the model was created with a null URL or the name is null, and the
        // calling getter then keeps its field null.
        if (imageUrl != null && s != null) {
            return ImageDownLoader.getSingleImage(imageUrl, s);
           }
        else {
           	return null;
           }
    }


    /**
     * Get name of model.
     */
    protected String getName()
    {
        return MODELNAME;
    }

	public Image getSlowYellowGreen() {
		if (slowYellowGreen==null) {
			slowYellowGreen = loadSingleImage(imageNames[10]);
		}
    return slowYellowGreen;

	}

	public Image getGreenAmber() {
		return null;
	}
}
