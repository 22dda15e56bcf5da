/*
 * Lazily loads and caches the GIF images used to draw a port LED in each blink or colour state,
 * with one Image field per state. Each calling thread gets its own model through a static
 * Hashtable keyed by Thread. The first getInstance on a thread fixes the base URL for that model.
 * Each getter then loads its image through ImageDownLoader on its first call and returns the
 * cached Image afterwards, and cleanUp drops the thread's entry and clears all cached images.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

public class BlazerTIntPortLedImageModel implements LedImageModelIntf {
    private static Logger logger = WTLoggerFactory.getLogger(BlazerTIntPortLedImageModel.class);
    private URL imageUrl;
    /**
     * Getters read this array by fixed index, 0 to 10, so the order must match the getters.
     * Indices 4 and 10 name the same file but are cached in separate fields.
     */
    private static final String[] imageNames = {
        "blazer_t_int_led_flick_green.gif", //flickGreen
        "blazer_t_int_led_fast_green.gif",  //fastGreen
        "blazer_t_int_led_slow_green.gif",  //slowGreen
        "blazer_t_int_led_solid_green.gif", //solidGreen
        "blazer_t_int_led_yellow_green.gif",//yellowGreen
        "blazer_t_int_led_fast_amber.gif",  //fastAmber
        "blazer_t_int_led_slow_amber.gif",  //slowAmber
        "blazer_t_int_led_solid_amber.gif", //solidAmber
        "blazer_t_int_led_solid_black.gif", //solidBlack
        "blazer_t_int_led_solid_blue.gif",  //solidBlue
        "blazer_t_int_led_yellow_green.gif",//slowYellowGreen         
    };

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
     * Shared id counter, bumped under the class lock; the id only appears in the constructor's
     * debug log.
     */
    private static int gid = 0;
    private int id = getID();
    private static synchronized int getID() {
        return gid++;
    }

    private BlazerTIntPortLedImageModel(URL url) {
        this.imageUrl = url;
        logger.debug("created PortLedImageModel " + id);
    }

    /**
     * Keyed by the calling thread itself, so each thread gets and reuses its own model.
     */
    private static transient Hashtable instances = new Hashtable();

    /**
     * The url is used only when this thread has no model yet. A later call with a different url
     * returns the existing model with its original url.
     */
    public static synchronized BlazerTIntPortLedImageModel getInstance(URL url) {
        Thread k = Thread.currentThread();
        if (instances.containsKey(k)) {
            return (BlazerTIntPortLedImageModel)instances.get(k);
        } else {
            BlazerTIntPortLedImageModel model = new BlazerTIntPortLedImageModel(url);
            instances.put(k, model);
            return model;
        }
    }

    /**
     * Does nothing if the current thread has no entry. Otherwise the model is removed from the
     * table and its fields are cleared, so any holder of that model object reloads images on its
     * next getter call.
     */
    public static synchronized void cleanUp(){
        Thread k = Thread.currentThread();
        if (instances.containsKey(k)) {
            BlazerTIntPortLedImageModel model =
                (BlazerTIntPortLedImageModel)instances.get(k);
            instances.remove(k);
            if (model != null) {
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
    }
    
    public Image getFastAmber() {
        // If loadSingleImage returns null, the field stays null and the next call tries the load
        // again; the other getters work the same way.
        if (fastAmber == null) fastAmber =loadSingleImage(imageNames[5]);
        return fastAmber;
    }
    
    public Image getFastGreen() {
        if (fastGreen == null) fastGreen=loadSingleImage(imageNames[1]);     
        return fastGreen;
    }
    
    public Image getFlickGreen() {
        if (flickGreen == null) flickGreen=loadSingleImage(imageNames[0]);
        return flickGreen;
    }
    
    public Image getSlowAmber() {
        if (slowAmber == null) slowAmber=loadSingleImage(imageNames[6]);
        return slowAmber;
    }
    
    public Image getSlowGreen() {
        if (slowGreen == null) slowGreen=loadSingleImage(imageNames[2]);
        return slowGreen;
    }
    
    public Image getSolidAmber() {
        if (solidAmber == null) solidAmber=loadSingleImage(imageNames[7]);
        return solidAmber;
    }
    
    /**
     * There is no image for this state: it always returns null and caches nothing.
     */
    public Image getGreenAmber() {
        return null;
    }
    
    public Image getSolidBlack() {
        if (solidBlack == null) solidBlack=loadSingleImage(imageNames[8]);
        return solidBlack;
    }
    
    public Image getSolidBlue() {
        if (solidBlue == null) solidBlue=loadSingleImage(imageNames[9]);
        return solidBlue;
    }
    
    public Image getSolidGreen() {
        if (solidGreen == null) solidGreen=loadSingleImage(imageNames[3]);
        return solidGreen;
    }
    
    public Image getYellowGreen() {
        if (yellowGreen == null) yellowGreen=loadSingleImage(imageNames[4]);
        return yellowGreen;
     }

     public Image getSlowYellowGreen() {
         if (slowYellowGreen == null) slowYellowGreen=loadSingleImage(imageNames[10]);
         return slowYellowGreen;
     }
            
    /**
     * Returns null without calling the downloader when the model was created with a null url or
     * the name is null.
     */
    private synchronized Image loadSingleImage(String imageName){
        if ((imageUrl != null) && (imageName != null)) {
            return ImageDownLoader.getSingleImage(imageUrl, imageName);
        }
        return null;
    }

    protected String getName() {
        return MODELNAME;
    }
    private static final String MODELNAME = "Port Led Image Model";
}
