/*
 * Lazily loads and caches the rectangle-shaped port LED images for each blink or colour state, and
 * keeps one model per calling thread in a static Hashtable keyed by Thread. getInstance creates
 * the thread's model with a base URL. Each getter fetches its GIF through ImageDownLoader on its
 * first call and reuses the cached Image afterwards, and cleanUp removes the thread's entry and
 * clears the cached images. Several states share a field, so loading one also satisfies the other.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

public class Dragon2TPortLedImageModel implements LedImageModelIntf {
    private static Logger logger = WTLoggerFactory.getLogger(Dragon2TPortLedImageModel.class);
    private URL imageUrl;
    /**
     * Getters read this array by fixed index. The names at 4 and 10 are the same file, as are the
     * names at 8 and 9.
     */
    private static final String[] imageNames = {
        "rectangle_led_flick_green.gif", //flickGreen
        "rectangle_led_fast_green.gif",  //fastGreen
        "rectangle_led_slow_green.gif",  //slowGreen
        "rectangle_led_solid_green.gif", //solidGreen
        "rectangle_led_slow_yellow_g.gif",//yellowGreen
        "rectangle_led_fast_amber.gif",  //fastAmber
        "rectangle_led_slow_amber.gif",  //slowAmber
        "rectangle_led_solid_amber.gif", //solidAmber
        "rectangle_led_solid_black.gif", //solidBlack
        "rectangle_led_solid_black.gif",  //solidBlue
        "rectangle_led_slow_yellow_g.gif",//slowYellowGreen         
    };

    /**
     * There are nine cache fields for eleven states: blue shares solidBlack, and yellowGreen
     * shares slowYellowGreen.
     */
    private Image flickGreen;
    private Image fastGreen;
    private Image slowGreen;
    private Image solidGreen;
    private Image fastAmber;
    private Image slowAmber;
    private Image solidAmber;
    private Image solidBlack;
    private Image slowYellowGreen;
    /**
     * Ids come from a shared counter read and incremented under the class lock, and they appear
     * only in the constructor's debug log.
     */
    private static int gid = 0;
    private int id = getID();
    private static synchronized int getID() {
        return gid++;
    }

    private Dragon2TPortLedImageModel(URL url) {
        this.imageUrl = url;
        logger.debug("created PortLedImageModel " + id);
    }

    private static transient Hashtable instances = new Hashtable();

    /**
     * One model per calling thread, keyed by the thread itself. The url only matters when the
     * model is first created.
     */
    public static synchronized Dragon2TPortLedImageModel getInstance(URL url) {
        Thread k = Thread.currentThread();
        if (instances.containsKey(k)) {
            return (Dragon2TPortLedImageModel)instances.get(k);
        } else {
            Dragon2TPortLedImageModel model = new Dragon2TPortLedImageModel(url);
            instances.put(k, model);
            return model;
        }
    }

    /**
     * Removes only the current thread's model, leaving other threads' models in the table. All
     * nine cache fields are cleared, so a holder of the removed model reloads on its next getter
     * call.
     */
    public static synchronized void cleanUp(){
        Thread k = Thread.currentThread();
        if (instances.containsKey(k)) {
            Dragon2TPortLedImageModel model =
                (Dragon2TPortLedImageModel)instances.get(k);
            instances.remove(k);
            if (model != null) {
                model.flickGreen = null;
                model.fastGreen = null;
                model.slowGreen = null;
                model.solidGreen = null;
                model.fastAmber = null;
                model.slowAmber = null;
                model.solidAmber = null;
                model.solidBlack = null;
                model.slowYellowGreen = null;
            }
        }
    }
    
    public Image getFastAmber() {
        // A null result from loadSingleImage leaves the field null, so each later call retries the
        // download; the other getters behave the same way.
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
     * This model has no green-amber image and always returns null.
     */
    public Image getGreenAmber() {
        return null;
    }
    
    public Image getSolidBlack() {
        if (solidBlack == null) solidBlack=loadSingleImage(imageNames[8]);
        return solidBlack;
    }
    
    // no blue LED on this model; shares the black image
    public Image getSolidBlue() {
        if (solidBlack == null) solidBlack=loadSingleImage(imageNames[8]);
        return solidBlack;
    }
    
    public Image getSolidGreen() {
        if (solidGreen == null) solidGreen=loadSingleImage(imageNames[3]);
        return solidGreen;
    }
    
    /**
     * Reads index 10 into slowYellowGreen, so yellow-green and slow yellow-green return the same
     * cached Image.
     */
    public Image getYellowGreen() {
        if (slowYellowGreen == null) slowYellowGreen=loadSingleImage(imageNames[10]);
        return slowYellowGreen;
     }

     public Image getSlowYellowGreen() {
         if (slowYellowGreen == null) slowYellowGreen=loadSingleImage(imageNames[10]);
         return slowYellowGreen;
     }
            
    /**
     * Returns null without calling the downloader when the model's url or the name is null.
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
